package vrts.vxcs.gui.util;

import java.awt.Image;
import java.util.Enumeration;
import java.util.Hashtable;

import javax.swing.ImageIcon;

import vrts.vxcs.gui.prefs.Prefs;
import vrts.vxcs.util.Bug;
import vrts.vxcs.util.PseudoLogger;

/**
 * Process-wide cache of loaded and composed images, keyed by name or by name plus an IconFlags
 * suffix.
 */
public class IconTable
{
    private static IconTable iconTable;
	private Hashtable imagesHashTable = new Hashtable();

	/**
	 * Size suffix used in file names, e.g. "disk" at size 16 loads "disk_16.gif".
	 */
	private String m_16or24or32 = "16"; // defaults to 16x16 icons

	public IconTable() throws Exception
	{
		// this is here just to prevent IconTable from being instantiated
		throw new Exception("don't instantiate IconTable directly, call getIconTable()");
	}

	private IconTable(boolean x) {
		m_16or24or32 = Prefs.getPrefs().getPrefIconSize();
	}

	/**
	 * Lazily created singleton with no synchronization; concurrent first calls may build two
	 * tables.
	 */
	public static IconTable getIconTable()
	{
		if (iconTable == null) {
		    iconTable = new IconTable(true);
		}

		return iconTable;
	}

    public boolean addImage(String name, IconFlags iFlags, Image img) {
        return addImage(name + iFlags.hashString() , img) ;
    }

	/**
	 * Null keys or images are refused because Hashtable throws on null.
	 */
	public boolean addImage(String name, Image img)
	{
        if ((name == null) || (img == null))
        {
            if (Bug.DEBUGTEST) {
                Bug.test("IconTable(addImage):: either key(" + name + ") or img(" + img + ") is null.");
            }
            return false;
        }

		imagesHashTable.put(name, img);
        return true;
	}
    
    /**
     * Looks for a property variant file first: 1 appends "-f", 2 appends "-p", and 3 or 4 append
     * "-a". Any result is cached under name plus the flags suffix.
     */
    public Image getIcon(String name, IconFlags iFlags) {
        // Do we already have it ?
        Image img = (Image) imagesHashTable.get(name + iFlags.hashString());
        if (img != null) {
            return img;
        }
        
        // whether there are properties associated with this icon
        int properties = iFlags.getProperties() ;
        
        // No properties associated with this icon, return this icon
        if(properties == 0)
        	img = getIcon(name);
       	else {
        	switch( properties ) {
        	case 1:
        		img = getIcon(name + "-f"); break;
        	case 2:
        		img = getIcon(name + "-p"); break;
        	case 3:
        	case 4:
        		img = getIcon(name + "-a"); break;
        	default:
            	img = getIcon(name); break;
        	}
        }
         
        return createIcon(name, iFlags, img) ;
    }
    
    public Image getIconIgnoringProperties(String name, IconFlags iFlags) {
        // Do we already have it ?
        Image img = (Image) imagesHashTable.get(name + iFlags.hashString());
        if (img != null) {
            return img;
        }

        // Get the icon w/o trying to find the icon w/ properties
        img = getIcon(name);

        return createIcon(name, iFlags, img);
    }

    public String getIconName(String name, int properties)
    {	
    	if( properties == 0 )
    		return name;

    	switch( properties ) {
    	case 1:
    		return name + "-f"; 
    	case 2:
    		return name + "-p"; 
    	case 3:
    	case 4:
    		return name + "-a"; 
    	}

    	return name;
   }

	public Image getIcon(String name)
	{
        if (name == null) return null;
		// Is it already in the hastable ?
		Image img = (Image) imagesHashTable.get(name);
        if (img != null) return img;

		img = ImageTools.loadImage(name + "_" + m_16or24or32 + ".gif");

		// A missing file is cached as the shared empty image, so later lookups do not retry the
		// load.
		if (img == null) // fall back to the empty image if not found
		{
			if (PseudoLogger.isDebug()) {
				System.err.println("Image " + name +" not found.");
			}			
			img = ImageTools.emptyImage;
		}

		addImage(name, img);
		return img;
	}


	/**
	 * Changing the size clears every cached image, because keys without the size suffix would
	 * otherwise return images of the old size.
	 */
	public void setIconSize(String imgSize)
	{
	    if (m_16or24or32.equals(imgSize))
	        return;
	        
	    iconTable.imagesHashTable.clear();
	    m_16or24or32 = imgSize;
	}
	
    public ImageIcon getImageIcon(String name)
    {
		return new ImageIcon(getIcon(name));
    }

    public ImageIcon getImageIcon(String name, String desc)
    {
		return new ImageIcon(getIcon(name),desc);
    }

    public ImageIcon getImageIcon(String name, IconFlags iFlags)
    {
		return new ImageIcon(getIcon(name, iFlags)); 
    }
    
    public ImageIcon getImageIcon(String name, String desc, IconFlags iFlags)
    {
		return new ImageIcon(getIcon(name, iFlags),desc);
    }
    
    protected Image createIcon(String name, IconFlags iFlags, Image img) {
        // whether this icon is in any particular state
        int state = iFlags.getFlags() ;
        // whether there are properties associated with this icon
        int properties = iFlags.getProperties() ;
        
        Image returnVal = img ;
        // Create the icon for the required state and properties
        if( properties != 2) {
        	returnVal = IconChangeListener.getImageForState(img, state);
        }
        
        if( properties == 3) {
        	returnVal = ImageTools.composite( returnVal,  getIcon( "mark-ad"));
        }        
        else if( properties == 4) {
        	returnVal = ImageTools.composite( returnVal,  getIcon( "mark-ai"));
        }
        addImage(name, iFlags, returnVal) ;
         
        return returnVal;            
    }


    public boolean containsIcon(String iconName) {
        return imagesHashTable.containsKey(iconName);
    }


    /* Flush all images in the hashtable */
    public void flush() {
        Enumeration el = imagesHashTable.elements();
        while (el.hasMoreElements()) {
            Image img = (Image) el.nextElement();
            img.flush();
        }    
    }
    
    /**
     * Keys here include the size suffix, unlike the keys used by getIcon, so this check fills a
     * separate set of entries.
     */
    public boolean imageExists(String name) {
        // build the key we look in the hash table by
        String key = name + "_" + Prefs.getPrefs().getPrefIconSize();
        if (key == null) return false;
        
        // if the image exists in the hash table, return true;
        Image img = (Image) imagesHashTable.get(key);
        if ((img != null) && (!img.equals(ImageTools.emptyImage))) return true;
        
        // if not, see if we can load it
        // (append .gif if it it's not already there)
        String fileName = key;
        if (!key.endsWith(".gif")) {
            fileName += ".gif";
        }
        
        img = ImageTools.loadImage(fileName);
        if (img != null) {
            addImage(key, img);
            return true;
        }
        
        // if not, return false
        return false;
    }
    
    public void printStrings() {
        Object[] keys = imagesHashTable.keySet().toArray();
        if (PseudoLogger.isDebug()) {
        	System.out.println();
        }
        for (int i=0; i < keys.length; i++) {
        	if (PseudoLogger.isDebug()) {
        		System.out.print( ", "+keys[i]);
        	}
        	// Breaks the debug listing after index 0 and then after every eighth key.
        	if ((i % 8) == 0) {
        		if (PseudoLogger.isDebug()) {
        			System.out.println("");
        		}			    
        	}
        }
        if (PseudoLogger.isDebug()) {
        	System.out.println("");
        }			        
    }

};
