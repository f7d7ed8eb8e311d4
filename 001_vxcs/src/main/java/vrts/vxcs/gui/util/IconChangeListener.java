/*
 * Builds and caches composite status icons for resources, groups, remote clusters and systems.
 * Each icon method gets a dot-separated icon name from the object and splits it into segments.
 * Segment 1 is the state, and later segments are keys into the "icons" bundle that choose overlay
 * images. The method layers these overlays on a base image and stores the result in the shared
 * IconTable under the full name, so a later call with the same name returns the cached image.
 * Graying and state marks come from getImageForState, which IconTable.createIcon also calls.
 */
package vrts.vxcs.gui.util;

import java.awt.Image;
import java.util.PropertyResourceBundle;
import java.util.ResourceBundle;
import java.util.StringTokenizer;

import vrts.vxcs.prime.ThorObject;
import vrts.vxcs.prime.cluster.Cluster;
import vrts.vxcs.prime.cluster.RCluster;
import vrts.vxcs.prime.group.Group;
import vrts.vxcs.prime.resource.Resource;
import vrts.vxcs.prime.system.CSystem;
import vrts.vxcs.util.PseudoLogger;

public class IconChangeListener
{
   Cluster clus = null ;
   /**
    * Maps logical keys such as "icon.Resource.type.<n>" to the image names that are passed to
    * IconTable.
    */
   static ResourceBundle iconNamesTable = null;
   /**
    * Shared singleton cache: every composed icon is stored here under its full icon name, and base
    * and overlay images are loaded through it.
    */
   static IconTable icontable = IconTable.getIconTable();

	static
	{
		try
		{
			// Loaded once when the class initialises; if the bundle is missing the JVM exits with
			// status -1, so no later getString call runs against a null table.
			iconNamesTable = PropertyResourceBundle.getBundle("icons");
		}
		catch (Exception ex)
		{
			if (PseudoLogger.isDebug()) {
				System.err.println("None of the icons could be loaded because the file icons.properties does not exist");
			}
			System.exit(-1);
		}
	}

	/**
	 * StringTokenizer treats consecutive dots as one delimiter, so an empty segment is dropped and
	 * later indexes shift; for example "x.2.0.1.7" gives ["x","2","0","1","7"].
	 */
	private static String[] parseIconName (String iconName)
	{

		StringTokenizer iconNameTokens = new StringTokenizer(iconName, ".");

		// The array is sized from countTokens before any token is consumed, so the loop reads
		// exactly that many tokens.
		String[] iconNameParts = new String[iconNameTokens.countTokens()];
		
		for (int i = 0; i < iconNameParts.length; i++)
		{
			iconNameParts[i] = (String) iconNameTokens.nextElement();						
		}		
		return iconNameParts;
	}

	// a propFlags value of 5 means no property flags
	public static Image getIconforResource (Resource r)
	{
		return getIconforResource(r, null, 5);
	}

    public static Image getIconforResource (Resource r, int propFlags)
	{
		return getIconforResource(r, null, propFlags);
	}	

	public static Image getIconforResource (Resource r, String system)
	{
		return getIconforResource(r, system, 5);
	}


	/**
	 * A propFlags other than 5 is appended as an extra segment, so each flag variant is cached
	 * separately: "x.2.0.1.7" with flags 3 becomes "x.2.0.1.7.3". Segment 1 is the state, 2 the
	 * istate overlay, 3 the flags overlay and 4 the type overlay. The name needs at least five
	 * segments or the array indexing throws.
	 */
	public static Image getIconforResource (Resource r, String system, int propFlags)
	{
		String propString = null;
		String iconName = null;    
        
        if (system == null)
        {
            iconName = r.getConsolidatedIconName();
        }
        else // if a system is specified
        {
            iconName = r.getIconNameForSystem(system);
        }

        if (propFlags != 5) {
            propString = "." + String.valueOf(propFlags);
            iconName += propString;
        }
		
		if (!icontable.containsIcon(iconName))
		{
		
			Image mainIcon = null;
			String[] iconNameParts = null;
			String typeIconName = null;
			String istateIconName = null;
			String flagsIconName = null;			
			
			if (propFlags == 5) {
			    // The base key is "icon.Resource" or "icon.Resource.<propFlags>"; unlike the
			    // overlay lookups this one has no catch, so a missing key throws
			    // MissingResourceException to the caller.
			    mainIcon = icontable.getImageIcon(iconNamesTable.getString("icon.Resource")).getImage();
			}
			else {
			    mainIcon = icontable.getImageIcon(iconNamesTable.getString("icon.Resource." + propFlags)).getImage();			    
			}

            // The name is parsed after the flag suffix is appended; the suffix becomes the last
            // segment and leaves indexes 1 to 4 unchanged.
            iconNameParts = IconChangeListener.parseIconName(iconName);


			try
			{
				// Any type value is looked up, including "0"; a missing key leaves the type
				// overlay out instead of failing.
				typeIconName = iconNamesTable.getString("icon.Resource.type." + iconNameParts[4]);

			}
			catch (Exception e)
			{
				typeIconName = null;
			}		
			
			// A "0" segment means no overlay, and the bundle lookup is skipped.
			if (!iconNameParts[2].equals("0"))
			{
				try
				{
					istateIconName = iconNamesTable.getString("icon.Resource.istate." + iconNameParts[2]);
				}
				catch (Exception e)
				{
					istateIconName = null;
				}		
			}
			
			if (!iconNameParts[3].equals("0"))
			{
				try
				{
					flagsIconName = iconNamesTable.getString("icon.Resource.flags." + iconNameParts[3]);
				}
				catch (Exception e)
				{
					flagsIconName = null;
				}		

			}

			// add the type specific icon
			if (typeIconName != null)
				mainIcon = ImageTools.composite(mainIcon, icontable.getIcon(typeIconName));
			 		


			// gray out the main icon based on offline or faulted state
			Image retval = IconChangeListener.getImageForState(mainIcon, Integer.parseInt(iconNameParts[1]));
			
			//add the ImpactedOffline Icon
			if (istateIconName != null)
			{
				// This overlay is added after getImageForState, so it keeps its colours; the type
				// overlay was composited before graying and is grayed with the base.
				retval = ImageTools.composite(retval, icontable.getIcon(istateIconName));						
			}
			
			// add the flag specific icon
			if (flagsIconName != null) 
			{
				retval = ImageTools.composite(retval, icontable.getIcon(flagsIconName));			
			}
			
			// Flags 3 and 4 add the "mark-ad" or "mark-ai" mark last. Other non-5 values change
			// only the base image key.
			if (propFlags == 3) {
			    retval = ImageTools.composite(retval, icontable.getIcon("mark-ad"));
			}
			else if (propFlags == 4) {
			    retval = ImageTools.composite(retval, icontable.getIcon("mark-ai"));
			}
	    	
	    	// The image is cached under the name with its flag suffix, so the next call with the
	    	// same name and flags skips all composition.
	    	icontable.addImage(iconName, retval);
			return retval;
		}
		else
			return icontable.getIcon(iconName);
	}


	public static Image getIconforGroup (Group g)
	{
   		return getIconforGroup(g, null, 5);
	}


    public static Image getIconforGroup (Group g, int propFlags)
    {
        return getIconforGroup(g, null, propFlags);
    }    


	/**
	 * Segment 1 is the state, 2 the concurrency overlay, 3 the autodisabled overlay and 4 the
	 * frozen overlay; a nonzero segment 5 selects the global base image. The name needs at least
	 * six segments. The name is parsed before the base is chosen because the base depends on
	 * segment 5.
	 */
	public static Image getIconforGroup (Group g, String system, int propFlags)
	{
		String iconName = null;
		String stringProp = null;		
		
		if (system == null)
		{
			iconName = g.getConsolidatedIconName();    
		}
		else // if a system is specified
		{
			iconName = g.getIconNameForSystem(system);
		}	

        if (propFlags != 5) {
            stringProp = "." + String.valueOf(propFlags);            
            iconName += stringProp;
        }		

		if (!icontable.containsIcon(iconName))
		{
			Image mainIcon = null;
			String[] iconNameParts = null;
			String autodisabledIconName = null;
			String concurrencyIconName = null;
			String frozenIconName = null;			
	
			iconNameParts = IconChangeListener.parseIconName(iconName);

            if (propFlags == 5)
            {
                if (!iconNameParts[5].equals("0")) // global group
                {
                    mainIcon = icontable.getImageIcon(iconNamesTable.
                                            getString("icon.Group.global")).getImage();
                }
                else
                {
                    mainIcon = icontable.getImageIcon(iconNamesTable.getString("icon.Group")).getImage();
                }
            } else {
                // Flagged global groups use the key "icon.Group.global.<propFlags>", for example
                // "icon.Group.global.3". A missing key here throws, because this lookup is not
                // caught.
                if (!iconNameParts[5].equals("0")) // global group
                {
                    mainIcon = icontable.getImageIcon(iconNamesTable.
                                            getString("icon.Group.global." + propFlags)).getImage();
                }
                else
                {
                    mainIcon = icontable.getImageIcon(iconNamesTable.getString("icon.Group." + propFlags)).getImage();
                }
            }
            
			
			if (!iconNameParts[2].equals("0"))
			{
				try
				{
					concurrencyIconName = iconNamesTable.getString("icon.Group.Concurrency." + iconNameParts[2]);
				}
				catch (Exception e)
				{
					concurrencyIconName = null;
				}		
			}

			if (!iconNameParts[3].equals("0"))
			{
				try
				{
					autodisabledIconName = iconNamesTable.getString("icon.Group.Autodisabled." + iconNameParts[3]);
				}
				catch (Exception e)
				{
					autodisabledIconName = null;
				}		
			}

			
			if (!iconNameParts[4].equals("0"))
			{
				try
				{
					frozenIconName = iconNamesTable.getString("icon.Group.Frozen." + iconNameParts[4]);	
				}
				catch (Exception e)
				{
					frozenIconName = null;
				}		
			}
			
						
			Image retval = IconChangeListener.getImageForState(mainIcon, Integer.parseInt(iconNameParts[1]));

			// Overlays are applied in the order autodisabled, concurrency, frozen, which differs
			// from the order they were looked up. All are added after graying, so none of them is
			// grayed.
			if (autodisabledIconName != null) 
			{             
				retval =  ImageTools.composite(retval, icontable.getIcon(autodisabledIconName));
			}             
            
			if (concurrencyIconName != null)
			{
				retval = ImageTools.composite(retval, icontable.getIcon(concurrencyIconName));
			}				
			
			if (frozenIconName != null)
			{
				retval = ImageTools.composite(retval, icontable.getIcon(frozenIconName));			
			}

            if (propFlags == 3) {
                retval = ImageTools.composite(retval, icontable.getIcon("mark-ad"));
            }                               
            else if (propFlags == 4) {
                retval = ImageTools.composite(retval, icontable.getIcon("mark-ai"));
            }                               
											

	    	icontable.addImage(iconName, retval);

			return retval;
		}
		else
			return icontable.getIcon(iconName);
	}


	/**
	 * Uses only segment 1 (the state), applied to the "remotecluster" image, which is fetched from
	 * IconTable directly instead of through the bundle. No property flags apply.
	 */
	public static Image getIconforRCluster (RCluster remCluster)
	{
		String iconName = null;

		iconName = remCluster.getConsolidatedIconName();		   

		if (!icontable.containsIcon(iconName))
		{
			// Get the current state of the cluster from the iconName
			String[] iconNameParts = null;			
			Image intermediateIcon = null;		
			iconNameParts = IconChangeListener.parseIconName(iconName);
			
			// start with remote cluster icon
		   	Image temp = IconTable.getIconTable().getImageIcon( "remotecluster").getImage();
			intermediateIcon = getImageForState(temp, Integer.parseInt(iconNameParts[1]));

	    	icontable.addImage(iconName, intermediateIcon);

			return intermediateIcon;
		}
		else
			return icontable.getIcon(iconName);
	}




	/**
	 * Segment 1 is the state, segment 2 selects the UpDown overlay and segment 3 the Frozen
	 * overlay, so the name needs at least four segments.
	 */
	public static Image getIconforSystem (CSystem sys)
	{
		String iconName = null;
		iconName = sys.getConsolidatedIconName();
		
		if (!icontable.containsIcon(iconName))
		{
			Image mainIcon = icontable.getImageIcon(iconNamesTable.getString("icon.System")).getImage();					
			String[] iconNameParts = IconChangeListener.parseIconName(iconName);
			String startIconName = null;
			String waitingIconName = null;

			if (!iconNameParts[2].equals("0"))
			{
				try
				{
					startIconName = iconNamesTable.getString("icon.System.UpDown." + iconNameParts[2]);
				}
				catch (Exception e)
				{
					startIconName = null;
				}		
			}
			
			if (!iconNameParts[3].equals("0"))
			{
				try
				{
					waitingIconName = iconNamesTable.getString("icon.System.Frozen." + iconNameParts[3]);	
				}
				catch (Exception e)
				{
					waitingIconName = null;
				}		
			}
		
		
			// gray out the main icon based on offline or faulted state
			Image retval = IconChangeListener.getImageForState(mainIcon, Integer.parseInt(iconNameParts[1]));

			// add the start specific icon
			if (startIconName != null)
			{
				retval = ImageTools.composite(retval, icontable.getIcon(startIconName));
			}


			if (waitingIconName != null)
			{
				retval =ImageTools.composite(retval, icontable.getIcon(waitingIconName));						
			}
						
	    	icontable.addImage(iconName, retval);
			
			return retval;
		}
		else
			return icontable.getIcon(iconName);
	}


	
	/**
	 * The fixed icons are not composed. Each call wraps IconTable's cached image in a new
	 * ImageIcon and returns its Image.
	 */
	public static Image getIconforCluster()
	{
		return icontable.getImageIcon(iconNamesTable.getString("icon.Cluster")).getImage();
	}		


	public static Image getIconforType()
	{
		return icontable.getImageIcon(iconNamesTable.getString("icon.Type")).getImage();
	}			


	public static Image getIconforSNMP()
	{
		return icontable.getImageIcon(iconNamesTable.getString("icon.SNMP")).getImage();
	}	

    public static Image getIconforClosedFolder()
    {
        return icontable.getImageIcon(iconNamesTable.getString("icon.ClosedFolder")).getImage();
    }

    public static Image getIconforOpenFolder()
    {
        return icontable.getImageIcon(iconNamesTable.getString("icon.OpenFolder")).getImage();
    }

	 

	/**
	 * Package-private so that IconTable.createIcon can reuse it. For example, STATE_FAULTED gives
	 * a fully grayed image with the "fault" overlay, and STATE_FAULTING gives a half-grayed image
	 * with the same overlay. State values with no case fall to the default and return img
	 * unchanged, the same as NONE and ONLINE.
	 */
	static Image getImageForState (Image img, int state)
	{
		Image ret = null;	
		switch (state)
		{
			case ThorObject.STATE_NONE:
			{
				ret = img;
				break;
			}
	
			case ThorObject.STATE_ONLINE:
			{
				ret = img;
				break;
			}

			// Renders exactly like STATE_PARTIAL, so the two states cannot be told apart by icon.
			case ThorObject.STATE_PARTIAL_FAULTED:
			{
				ret = ImageTools.composite(ImageTools.halfGrayOut(img), icontable.getIcon("partial"));
				break;
			}

	
			case ThorObject.STATE_PARTIAL:
			{
				ret = ImageTools.composite(ImageTools.halfGrayOut(img), icontable.getIcon("partial"));
				break;
			}

						
			case ThorObject.STATE_OFFLINE:
			{
				ret = ImageTools.grayOut(img);
				break;
			}

	
			case ThorObject.STATE_FAULTED:
			{
				ret = ImageTools.composite(ImageTools.grayOut(img), icontable.getIcon("fault"));
				break;
			}

			case ThorObject.STATE_UNKNOWN:
			{
				ret = ImageTools.composite(ImageTools.grayOut(img), icontable.getIcon("Unknown"));
				break;
			}


			case ThorObject.STATE_FAULTING:
			{
				ret = ImageTools.composite(ImageTools.halfGrayOut(img), icontable.getIcon("fault"));
				break;
			}	

			// This is the only non-neutral state that keeps full colour; it adds just the
			// "comingup" overlay.
			case ThorObject.STATE_COMING_UP:
			{
				ret = ImageTools.composite(img, icontable.getIcon("comingup"));
				break;
			}
			
			default:
			{
				ret = img;				
				break;
			}
		}
		
		return ret;
	}

}
