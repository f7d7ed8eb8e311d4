/*
 * Reads a binary message catalog and returns localized message text by numeric id. The constructor
 * opens the file, reads a fixed header and then a table of id ranges ("gaps"), and keeps the file
 * handle open. findMessage binary-searches that range table and follows a 4-byte index entry to
 * the message's length-prefixed UTF-8 bytes. It then hands the text to formatMessage for parameter
 * substitution. Every lookup shares the one open handle and its seek position, and cleanup
 * releases it.
 */
package vrts.vxcs.util.i18n;

import java.io.DataInputStream;
import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.Date;
import java.util.Locale;
import java.util.Vector;

import vrts.vxcs.ipm.ipm.GuiCmdClient;
import vrts.vxcs.util.PrimeUtil;
import vrts.vxcs.util.PseudoLogger;

/**
*
*	BMC file class which is used to read a bmc file and provide the 
*	viz wrapper to call into the file and get the messages out of it
*/
public class BMCFile 
{
   
    private String		m_filename;
    private String		m_complete_path;
    /**
     * Header and range table are filled once by startReading; if the file is missing or unreadable
     * they stay null and every lookup returns the caller's default string.
     */
    private BMCHeader	m_header;
    private GapList		m_gap_list;
	private File		m_file = null;
	/**
	 * Stays open after construction because findMessage seeks and reads from it on each lookup;
	 * cleanup closes it.
	 */
	private	RandomAccessFile 	m_file_io = null;

	public static final String BMC_FILE_EXT = ".bmc";

    public BMCFile(String _filename, String _path)
    {
        m_filename = _filename;
        m_complete_path = _path + File.separator +  _filename + BMC_FILE_EXT; 
        startReading();
    }

    private void startReading()
    {
		File file  = new File(m_complete_path);
                Object[] _args = { m_filename };
		// A missing or unreadable file is reported only when debug is on; the object is still
		// created and simply answers with defaults.
		if(file != null && file.exists() && file.canRead())
		{
			try
			{
				m_file_io = new RandomAccessFile (file, "r"); 
				m_header = new BMCHeader ();
				// The header is read first because it supplies range_offset and range_count for
				// GapList.read; neither boolean result is checked, so a short file leaves whatever
				// fields were read before the failure.
				m_header.read(m_file_io);
				m_gap_list = new GapList ();
				m_gap_list.read (m_file_io ,m_header);
			}
			catch (Exception ex)
			{
				ex.printStackTrace();
				try
				{
					if (m_file_io != null)
						m_file_io.close();
				}
				catch (Exception ex1)
				{
					ex1.printStackTrace();
				}

			        if(PseudoLogger.isDebug())
				{
				      System.err.println(PrimeUtil.getLocalString("bmcfile.read.err2", _args));
				}

			}
		}
		else
		{
			if(PseudoLogger.isDebug())
			{
				System.err.println(PrimeUtil.getLocalString("bmcfile.read.err1", _args));
			}
		}
    }
	
	public String getFileName()
	{
		return m_filename;
	}

	public String getCompleteFileName()
	{
		return m_complete_path;
	}

	/**
	 * Returns the text for msgid with _parms substituted, or defaultstring when the file did not
	 * load, no range contains the id, or any read fails. The binary search relies on the ranges
	 * being sorted by start_id and not overlapping.
	 */
	public String findMessage(int msgid,String[] _parms, String defaultstring)
	{
		int				index			=				0;
		boolean			isIDFound		=				false;
		int				high			=				0;
		int				low				=				0;
		

		if(m_gap_list != null && m_gap_list.size() != 0)
		{
			high	=	m_gap_list.size()-1;


			GapInfo h = (GapInfo) m_gap_list.elementAt(low);
			GapInfo l = (GapInfo) m_gap_list.elementAt(high);
			         
            // The first and last ranges are tested directly before searching; a range contains
            // msgid when start_id <= msgid <= end_id, inclusive at both ends.
            if((msgid > (h.start_id) && msgid < (h.end_id)) || msgid == (h.start_id) || msgid == (h.end_id))
            {
                index = low;
                isIDFound = true;
            }
            else if ((msgid > (l.start_id) && msgid < (l.end_id)) || msgid == (l.start_id) || msgid == (l.end_id))
            {
                index = high;
                isIDFound = true;
            }

			/*
			* 
			*	try locating the msg id in the gap if you know where to look.
			*/
			while(low <= high && isIDFound == false)
			{
				// An id below the middle range's start moves the upper bound down and anything
				// else moves the lower bound up, so an id falling between two ranges ends the loop
				// with isIDFound still false.
				index	= (high + low)/2; 
				
				GapInfo	gap	=	(GapInfo)m_gap_list.elementAt(index);
				
				if((msgid > gap.start_id && msgid < gap.end_id) || msgid == gap.start_id || msgid == gap.end_id)
				{
					isIDFound	=	true;
					break;	     
				} 
				else if(msgid < gap.start_id)
				{
					high	=	index -1;
				}
				else
				{
					low		=	index +1;
					
				}
			}
			
			if(isIDFound)
			{
				try
				{
					// index table entry for the message: 4 bytes per id from the gap's offset
					int pos = ((GapInfo)m_gap_list.elementAt(index)).offset + (msgid - ((GapInfo)m_gap_list.elementAt(index)).start_id) * 4;
					// Worked example: a range starting at id 20 with offset 200 puts id 25's index
					// entry at 200 + (25 - 20) * 4 = 220.
					m_file_io.seek(pos);

					// The index entry holds the absolute position of the message record: a 4-byte
					// length followed by that many bytes.
					pos = m_file_io.readInt();
					m_file_io.seek(pos);
					int len = m_file_io.readInt();
					byte[]	str	=	new byte [len];
					m_file_io.read(str);
					
					String	retval	=	new String (str, "UTF8");
					return formatMessage(retval, _parms);
				}
				catch(Exception ex)
				{
					
					return defaultstring;
				}
			}
			else
                        {
                                return defaultstring;
                        }
		}
		else
		{
			return defaultstring;
		}			
    }

    /**
     * Chooses the style by whether msg contains "%s" anywhere: sequential "%s" markers, or
     * positional "%N$s" markers with a single digit N counting from 1. A null _parms returns msg
     * unchanged, parameters are trimmed before insertion, and markers without a matching parameter
     * stay in place.
     */
    public String formatMessage(String msg, String[] _parms)
	{
		if(_parms == null)
			return msg;		
			
		boolean				isNormalFormat		=		(msg.indexOf("%s") == -1) ? false : true;
		StringBuffer		oldString		=		new StringBuffer(msg);
		
		try
		{
			if(isNormalFormat)
			{
				int		i=	0;
				char	c;
	
				for(int k = 0; k < oldString.length(); k++)
				{
				   c = oldString.charAt(k); 
				   // Example: "%s failed on %s" with {"db ", "n1"} becomes "db failed on n1"; a
				   // third "%s" would remain because i has reached _parms.length.
				   if (c == '%' && oldString.charAt(k+1) == 's')
		           {
			          if(i < _parms.length)
			          {
			             oldString.replace(k, k+2, _parms[i].trim() );
			             i++;
			          }        
		           }
		        }  
			}
			else
			{
				for(int k = 0; k < oldString.length(); k++)
				{
					// Example: "%2$s before %1$s" with {"a", "b"} becomes "b before a"; one
					// parameter may be used several times.
					if (oldString.charAt(k) == '%' && oldString.charAt(k+2) == '$' && oldString.charAt(k+3) == 's')
					{
						//	take the number after % sign and subtract 1 from it to get the index 
						char	t	=	oldString.charAt(k+1);
						// A digit 0 gives index -1 and the marker is skipped; a non-digit makes
						// parseInt throw, which ends substitution through the catch below.
						int		i	=	Integer.parseInt(t+"")-1;				
						
						if(i != -1)
						{
							if(i < _parms.length)
							{
								oldString.replace(k, k+4, _parms[i].trim());
							} 
						}						
					}					
				}
			}
		}
		catch(Exception ex)
		{
			// A '%' too close to the end makes charAt throw and also lands here, returning what
			// was substituted so far.
			return oldString.toString();
		}

		return oldString.toString();
	}

	/**
	 * Once the range list is null, findMessage returns the default string; exceptions from close
	 * are swallowed.
	 */
	public void cleanup()
	{
            try
            {
                 if(m_header != null)
                 {
                        m_header = null;
                 }

                 if(m_gap_list != null)
                      m_gap_list.removeAllElements();

                 m_gap_list = null;

		 if(m_file_io != null)
	             m_file_io.close();  

		 m_file	= null;	    
			
            }
            catch(Exception ex)
            {
            }

	}

	static public void main(String args[])
	{
            try
            {
			I18NUtil.prepareForI18N(Locale.getDefault().getLanguage(), new GuiCmdClient("cluster-node.example"));

	        int ii = 0;
	        while(ii < 100)
	        {
				if(PseudoLogger.isDebug())
		        	System.out.println();
		        if(PseudoLogger.isDebug())
		        	System.out.println("*****************************");
            	DataInputStream d = new DataInputStream(System.in);
				if(PseudoLogger.isDebug())
	            	System.out.println();

	            ii++;
            } 
                
            } // try ends.
            catch(IOException ex)
            {
                ex.printStackTrace();
            }
            
	}

	/**
	 * Message ids start_id through end_id inclusive; offset is the file position of start_id's
	 * index entry.
	 */
	class GapInfo
	{
	    public int 	start_id;
	    public int 	end_id;
	    public int 	offset;	
		public GapInfo (int startid, int endid, int offset)
		{
			start_id	=	startid;
			end_id	=	endid;
			this.offset =	offset;
		}
	}


	class GapList extends Vector
	{
	    public GapList()
	    {
	    }

	    /**
	     * Replaces the contents with range_count 12-byte records (three big-endian ints: start id,
	     * end id, offset) read from range_offset; on a read error it returns false and keeps the
	     * records read so far.
	     */
	    public boolean read(RandomAccessFile is, BMCHeader header)
	    {
			this.removeAllElements();
			try
			{
				is.seek (header.range_offset);
				for(int i=0; i < header.range_count; i++)
				{
					int startId =(is.readInt ());
					int endId =(is.readInt ());
					int offset =(is.readInt ());
					this.add(new GapInfo(startId,  endId,  offset));
				}
			}
			catch(Exception e)
			{
	                        if(PseudoLogger.isDebug())
	                        {
					System.out.println(PrimeUtil.getLocalString("bmcfile.read.err4"));
				}
				return false;
			}

			return true;	
	    }

	    public void print()
	    {
		for(int i=0; i < this.size(); i++)
		{
			GapInfo gap = (GapInfo) this.elementAt(i);
                        if(PseudoLogger.isDebug())
                               System.out.println(PrimeUtil.getLocalString("bmcfile.read.gapinfo.startid") + gap.start_id + " " + PrimeUtil.getLocalString("bmcfile.read.gapinfo.endid") + gap.end_id + " " + PrimeUtil.getLocalString("bmcfile.read.gapinfo.offset") + gap.offset);
		}
	    }
	}

	/**
	 * Fixed header at the start of the file: four ints, two 8-byte text fields, then eight ints,
	 * 64 bytes in all, read in exactly this order.
	 */
	class BMCHeader 
	{
	    public int signature;
	    public int major_version;
	    public int minor_version;
	    public Date date;
	    public String language;
	    public String module;
	    public int range_count;
	    public int message_count;
	    public int min_msg_id;
	    public int max_msg_id;
	    public int range_offset;
	    public int index_offset;
	    public int data_offset;
		public int category_id;
	    
	    public BMCHeader()
	    {
			language = new String("");
			module	= new String("");
			date = null;
	    }
	    
	    public boolean read(RandomAccessFile is)
	    {
			byte buf[] = new byte [8];  
			try 
			{
		    	signature = (is.readInt  ());
		    	major_version = (is.readInt  ());
	    		minor_version = (is.readInt  ());
				// The date is stored as a 4-byte int and passed to Date as milliseconds since the
				// epoch.
				date = (new Date ((long)is.readInt  ()));
		    	// Language and module are 8 raw bytes each, decoded with the platform default
		    	// charset, so any padding bytes in the field stay in the string.
		    	is.read (buf);
			language =	new String (buf);
		    	is.read (buf);
			module = new String (buf);
		    	range_count = (is.readInt  ());
		    	message_count =(is.readInt  ());
		    	min_msg_id = (is.readInt  ());
		    	max_msg_id = (is.readInt  ());
		    	range_offset = (is.readInt  ());
		    	index_offset = (is.readInt  ());
		    	data_offset = (is.readInt  ());
		    	category_id = (is.readInt  ());
			} 
			catch (Exception e) 
			{
                                if(PseudoLogger.isDebug())
                                {
					System.out.println(PrimeUtil.getLocalString("bmcfile.read.err5"));
				}
                                return false;
			}

	    	return true;
	    }
	    
	    /**
	     * date.toString() needs read to have set date, so this prints only after a successful
	     * read.
	     */
	    public void print() 
	    {
	    	if(PseudoLogger.isDebug())
	    		System.out.println("Signature=" + Integer.toHexString (signature));
                if(PseudoLogger.isDebug())
			System.out.println("MajorVersion=" + major_version);
                if(PseudoLogger.isDebug())
			System.out.println("MinorVersion=" + minor_version);
                if(PseudoLogger.isDebug())
			System.out.println("Date=" + date.toString ());
                if(PseudoLogger.isDebug())
			System.out.println("Language=" + language);
                if(PseudoLogger.isDebug())
			System.out.println("Module=" + module);
                if(PseudoLogger.isDebug())
			System.out.println("Gap Count=" + range_count);
                if(PseudoLogger.isDebug())
			System.out.println("Msg Count=" + message_count);
                if(PseudoLogger.isDebug())
			System.out.println("min id=" + min_msg_id);
                if(PseudoLogger.isDebug())
			System.out.println("max id=" + max_msg_id);
                if(PseudoLogger.isDebug())
			System.out.println("Gap offset=" + range_offset);
                if(PseudoLogger.isDebug())
			System.out.println("Index offset=" + index_offset);
                if(PseudoLogger.isDebug())
			System.out.println("Data offset=" + data_offset);
                if(PseudoLogger.isDebug())
			System.out.println("Category Id=" + category_id);
	    }

	}
}
