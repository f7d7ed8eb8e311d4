/*
 * Runs a discovery command, either as a local process or through a GuiCmdClient connection to
 * another host, and parses the tag-delimited text it prints into a Vector of values held in
 * m_attrDiscValue. Each of the two discovering constructors does the whole job. It chooses local
 * or remote by host name, runs the command, throws DiscoveryException when the return value is 1,
 * and parses the buffer when it is 0. parse walks a StringTokenizer and, depending on the
 * attribute name it reads, hands that same tokenizer to processAttribute, processDiskNoSignature
 * or processAttributeLists, which share the fields m_attrDiscValue and m_attrComplete with it.
 * discoverSharedResources repeats discovery for each cluster host and keeps the values every host
 * reports, while discoverValues runs a script and fills m_fstypes, which getFSType reads
 * afterwards.
 */
package vrts.vxcs.prime.discovery;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.ConnectException;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.Enumeration;
import java.util.NoSuchElementException;
import java.util.StringTokenizer;
import java.util.TreeMap;
import java.util.Vector;

import vrts.vxcs.ipm.ipm.CommandReturn;
import vrts.vxcs.ipm.ipm.GuiCmdClient;
import vrts.vxcs.prime.ClusterPool;
import vrts.vxcs.prime.attr.Assoc;
import vrts.vxcs.prime.attr.AssocList;
import vrts.vxcs.prime.cluster.Cluster;
import vrts.vxcs.prime.cluster.ClusterUpdateHandler;
import vrts.vxcs.util.PrimeUtil;
import vrts.vxcs.util.PseudoLogger;

/**
 *  class AttributeDiscoverer runs hadiscover locally or on a cluster host
 *  and parses the discovered attribute values
 */ 
public class AttributeDiscoverer 
{
	/**
	 * The tokenizers split on '>', so a tag arrives as a token such as "<NAME" or "</NAME"; these
	 * prefixes tell an opening tag from a closing one.
	 */
	private static final String BEGIN_TAG_OPEN = "<";
	private static final String END_TAG_OPEN = "</";
	private static final String END_TAG = ">";
	private static final String DISCOVERY = "DISCOVERY";
	private static final String ATTR_NAME = "ATTR_NAME";
	/**
	 * All tag names are compared with equalsIgnoreCase, so the case used in the command output
	 * does not matter.
	 */
	private static final String	DIS_VALUE				= "DISCOVER_VALUE";
	private static final String SCALAR_VALUE		= "SCALAR_VALUE";
	private static final String VECTOR_VALUE		= "VECTOR_VALUE";
	private static final String ASSOC_VALUE			= "ASSOC_VALUE";
	private static final String KEY					= "KEY";
	private static final String VALUE				= "VALUE";  
	private static final String VECTOR					= "VECTOR"; 
    /**
     * Together with "Disk_PartitionNo", this name sends parse to processDiskNoSignature, which
     * expects two scalars per value.
     */
    public static final String DISKNO_SIGNATURE     = "DISKNO_SIGNATURE";


	/**
	 * parse overwrites this with the attribute name read from the output, so it can differ from
	 * the name the constructor was given.
	 */
	String m_attrName;
	String m_attrType;
	/**
	 * Stays null until a value is parsed; processAttribute replaces the whole list, while
	 * processAttributeLists and processDiskNoSignature append to it.
	 */
	Vector m_attrDiscValue = null;
	/**
	 * Set only on the remote paths; on the local path of the Windows constructor it is still null
	 * when passed to createCmdForW2k, which ignores its argument.
	 */
	GuiCmdClient		m_cmdClient;
	/**
	 * Set once a DISCOVERY tag ends the output, which stops parse's main loop;
	 * discoverSharedResources clears it before each host so the next parse runs again.
	 */
	boolean m_attrComplete = false;

    private ClusterUpdateHandler clusHandler = null;

    /**
     * Maps each mount point to its file system type; discoverValues creates it, so before the
     * first call getFSType has no map to read.
     */
    TreeMap m_fstypes;

	// the constructor will do it all at present
	public AttributeDiscoverer(String inName, String inType, String onHost, Cluster platformCluster) 
	throws UnknownHostException, IOException, ConnectException, DiscoveryException
	{
        // Looked up first because the remote path needs the command server port and the
        // credentials that come through this handler.
        clusHandler = ClusterPool.getPool().getClusterUpdaterFor( platformCluster );

		m_attrName = inName;
		m_attrType = inType;

		CommandReturn			crValue = null;

		String localHost = null;
		try{
			// The local name decides whether the command runs in-process; the comparison ignores
			// case, and the literal "localhost" also counts as local.
			localHost = InetAddress.getLocalHost().getHostName();
		}
		catch (UnknownHostException e) {
			throw e;
		}

		// if the host to discover is substantially the local machine just run it
		if ( ( onHost.equalsIgnoreCase("localhost") ) || ( onHost.equalsIgnoreCase(localHost)  ) )
		{
			// runLocally returns null only when the process could not be started, read or waited
			// for. A non-zero exit still yields a CommandReturn, with a null buffer.
			crValue = runLocally( "/opt/VRTSvcs/bin/hadiscover -discover " + inType + " " + inName );
			if ( crValue == null )
				throw new IOException( "hadiscover could not be run" );
		}
		else
		{
			try{
                // Connects to the command server on the cluster's configured port, passing the
                // credentials held by the IPM channel.
                m_cmdClient = new GuiCmdClient ( onHost,
                                                clusHandler.getCluster().getCmdServerPort(),
                                                clusHandler.getIpmChannel().getVSSCreds());
            
            }catch( ConnectException ce )
			{
				throw ce;

			}catch( UnknownHostException ue )
			{
				throw ue;
			}

			String sProg = new String(); // don't need a program for the GuiCmdServer
			String command = "/opt/VRTSvcs/bin/hadiscover -discover " + inType + " " + inName;
			crValue = m_cmdClient.sendCommand ( command, sProg, true );
		}

		// Only return values 1 and 0 are handled. Any other value, for example 2, returns without
		// an exception and leaves getDiscoveredValues returning null.
		if ( crValue.getReturnValue() == 1 )
			throw new DiscoveryException( PrimeUtil.getLocalString("common.discovery.notsupported") );
		else if ( crValue.getReturnValue() == 0 )
		{

			String ret = crValue.getReturnBuffer();
			// Whitespace-only output is not parsed, because parse's first nextToken would throw
			// NoSuchElementException on text with no tokens.
			if ( ret.trim().length() != 0 )
				parse(ret);
		}
	}

    
    /**
     * This constructor is the Windows counterpart of the one above: createCmdForW2k builds the
     * command, the connection is opened without a port, and parseW2K reads the output instead of
     * parse.
     */
    public AttributeDiscoverer(String inName, String inType, String onHost, boolean WINDOWS, Cluster platformCluster) 
                throws UnknownHostException, IOException, ConnectException, DiscoveryException
    {
        clusHandler = ClusterPool.getPool().getClusterUpdaterFor( platformCluster );
        m_attrName = inName;
        m_attrType = inType;
        
        CommandReturn crValue = null;
        
        String localHost = null;
        try{
            localHost = InetAddress.getLocalHost().getHostName();
        }
        catch (UnknownHostException e) {
            throw e;
        }

        // if the host to discover is substantially the local machine just run it
        if ( ( onHost.equalsIgnoreCase("localhost") ) || ( onHost.equalsIgnoreCase(localHost)  ) )
        {
			 // On this local path m_cmdClient has not been created yet, which works only because
			 // createCmdForW2k does not use the client.
			 String command = createCmdForW2k( m_cmdClient );
			crValue = runLocally( command + " " + inType + " " + inName );
			if ( crValue == null )
				throw new IOException( "hadiscover could not be run" );
        }
        else
        {
            try{
                m_cmdClient = new GuiCmdClient ( onHost, clusHandler.getIpmChannel().getVSSCreds(), true); 
                String command = createCmdForW2k( m_cmdClient );

                // Type and name are appended to the prefix, giving for example "Cmd /C hadiscover
                // -discover T A" for type T and attribute A.
                crValue = m_cmdClient.sendCommand ( command + " " + inType + " " + inName, null, false);

            }catch( ConnectException ce )
            {
                throw ce;
                
            }catch( UnknownHostException ue )
            {
                throw ue;
            }

            
        }
        
        if ( crValue.getReturnValue() == 1 )
            throw new DiscoveryException( PrimeUtil.getLocalString("common.discovery.notsupported") );
        else if ( crValue.getReturnValue() == 0 )
        {
            String ret = crValue.getReturnBuffer();
            if ( ret.trim().length() != 0 )
            {
                parseW2K( ret );
            }
        }
    }

    /**
     * Leaves clusHandler null; discoverSharedResources and discoverValues read clusHandler, so
     * they need an instance made by one of the other constructors.
     */
    public AttributeDiscoverer() {}

   // creates an appropriate command to run for discovery on windows
    public String createCmdForW2k( GuiCmdClient client )
    {
        // Returns the fixed command prefix; both callers append the type and attribute name
        // separated by spaces.
        return "Cmd /C hadiscover -discover";
    }

	/**
	 *  This will parse the returned string from GUICmdServer
	 * this should deal with multiple instances for a given attr
	 */
	public void parse(String s)
	{
		// With '>' as a delimiter, each tag becomes its own token, and text that sits on a
		// separate line between tags becomes a plain token.
		StringTokenizer st = new StringTokenizer(s, "\n\r>" , false);

		// should get 1st token to be <DISCOVERY
		String tok = st.nextToken();
		String tag = null;

		// Tokens before the DISCOVERY tag are skipped; if none is found, the method returns and
		// leaves m_attrDiscValue unchanged.
		while ( ( st.hasMoreTokens() ) && ( ! (getTag(tok)).equalsIgnoreCase(DISCOVERY) ) )
		{
			tok = st.nextToken();
		}
		if ( ! getTag(tok).equalsIgnoreCase(DISCOVERY) ) return;

		// the token ending a value list is kept and examined on the next pass
		tok = st.nextToken();
		// Each pass expects an ATTR_NAME tag, then reads the name and its closing tag, and
		// dispatches. When a handler returns true the loop continues with tok still holding the
		// closing ATTR_NAME token, so the tag check passes and the next name is read directly from
		// st.
		while ( ! m_attrComplete )
		{

            // Empty tokens and tokens containing "Invalid argument" are skipped. If the tokens run
            // out here, the loop ends with m_attrComplete still false.
            if ((tok.indexOf("Invalid argument") >= 0) || (tok.length() == 0)) {
                if (!st.hasMoreTokens()) break;
                tok = st.nextToken();
                continue;
            }
            tag = getTag(tok);
            // getTag strips both "<" and "</", so either form of the DISCOVERY tag marks the
            // output as complete.
            if(tag.equalsIgnoreCase(DISCOVERY)) {
                m_attrComplete = true;
                break;
            }
            if(tag == null) {
                continue;
            }
			else if( ! tag.equalsIgnoreCase(ATTR_NAME) )
			{
                // Any other tag stops parsing, and the values collected so far stay in
                // m_attrDiscValue.
                if ( PseudoLogger.isDebug() ) System.out.println ("tag null error");
				break; // ?? not sure
			}
			// Switching the delimiter to "<" returns everything from the '>' left after the last
			// token up to the next tag. The new delimiter set persists for later nextToken()
			// calls, which is why it is reset below.
			tok = st.nextToken("<");

			// Three leading and two trailing characters are cut off. For a token made of '>',
			// newline, tab, "Vol", newline, tab, this leaves "Vol".
			tag  = getTag( tok.substring(3, (tok.length()-2)) );

			// isValidAttribute returns true for every name, so the loop always continues past this
			// check.
			if ( !isValidAttribute( tag ) )
			{
                if ( PseudoLogger.isDebug() ) System.out.println ("invalid tag error");
				break;
			}
			m_attrName = new String(tag);

			// Restores the usual delimiters; the next token is expected to be the closing
			// "</ATTR_NAME".
			tok = st.nextToken("\n\r>");
			if ( !tok.startsWith(END_TAG_OPEN) )
			{
                if ( PseudoLogger.isDebug() ) System.out.println ("Multiple attributes error");
				break;
			}
			else if( ! (getTag(tok)).equalsIgnoreCase(ATTR_NAME) ) continue;

			// These two names carry pairs of scalars in each DISCOVER_VALUE block and go to
			// processDiskNoSignature.
			if( ( m_attrName.equalsIgnoreCase(DISKNO_SIGNATURE)) || 
                ( m_attrName.equalsIgnoreCase("Disk_PartitionNo") ) ) 
            {
                if ( processDiskNoSignature( st ) )
                {
                    continue;
                }
                else
                    break; // not a good thing
            }
            else if((m_attrName.equalsIgnoreCase("DriveLetter_DiskNo_Signature_PrtnNo")) || 
                    (m_attrName.equalsIgnoreCase("DriveLetter_DGName_VolType_VolNo")))
            {    
                // These names may carry any number of scalars in a DISCOVER_VALUE block, and every
                // one of them is appended.
                if ( processAttributeLists( st ) )
                {
                    continue;
                }
                else
                    break; // not a good thing
            }
			else if ( processAttribute( st ) )
			{
				continue;
			}
			else
            {
                if ( PseudoLogger.isDebug() ) System.out.println ("Process attribute error");
				break;
            }

		}

		if ( ! m_attrComplete )
			return;

		return;
	}

    // strips the tag markers from a token and returns the tag name,
    // or the token itself if it holds no tag
	public String getTag( String inToken)
	{
        // A token starts with '>' when it was read with "<" as the delimiter; the '>' is dropped
        // so the text that follows is returned.
        if (inToken.startsWith(">")) {
            inToken = inToken.substring(1, inToken.length());
        }
        else {
            // Text before the first '<' is dropped. For example, "  </KEY" becomes "</KEY" and
            // then "KEY".
            int ind = inToken.indexOf("<");
            if (ind >= 0) {
                inToken = inToken.substring(ind);
            }
        }
        inToken.replace('\n', '\0');
		

		// "</X" and "<X" both give "X", and a token with no '<' is returned as it is, so the
		// result is never null.
		if ( inToken.startsWith(END_TAG_OPEN) )
		{
			return inToken.substring(2, inToken.length());
		}
		else if ( inToken.startsWith(BEGIN_TAG_OPEN) )
		{
			return inToken.substring(1,inToken.length());
		}
		return inToken;
	}

    // parses the DISCOVER_VALUE entries that follow an attribute name
	public boolean processAttribute ( StringTokenizer st)
	{
		// Reads DISCOVER_VALUE blocks until a token that is not an opening DISCOVER_VALUE tag,
		// then returns true and replaces m_attrDiscValue with the collected list. If no block was
		// read, that list is null. Running out of tokens or a mismatched scalar tag returns false
		// and keeps the previous value.
		String tok=null;

		Vector localValues = null;

		boolean parsed = false;
		while (! parsed )
		{
			try{
				tok = st.nextToken();
			}catch(NoSuchElementException ne) {
				break;
			}
			String tag = getTag(tok);
			// The startsWith check is needed because the closing "</DISCOVER_VALUE" also produces
			// the tag DISCOVER_VALUE.
			if ( tok.startsWith(BEGIN_TAG_OPEN) && tag.equalsIgnoreCase(DIS_VALUE) )
			{
				tok = st.nextToken();

				String xx  = getTag (tok);

				if ( m_attrDiscValue == null) m_attrDiscValue = new Vector();

				if ( localValues == null) localValues = new Vector();

				// A scalar is the token after "<SCALAR_VALUE"; it must be followed by
				// "</SCALAR_VALUE" and then "</DISCOVER_VALUE", or the loop ends with parsed
				// false.
				if ( xx.equalsIgnoreCase(SCALAR_VALUE) )
				{
					tok = st.nextToken();
					localValues.addElement ( (new String(tok)));
	
					tok = st.nextToken();
					tag = getTag(tok);
	
					if ( ! (tok.startsWith(END_TAG_OPEN) ) || 
							( (tag.equalsIgnoreCase(SCALAR_VALUE)) == false ) ){
						break;
					}
			
					tok = st.nextToken();
					tag = getTag(tok);
	
					if ( (!(tok.startsWith(END_TAG_OPEN))) || 
							(( ((tag.equalsIgnoreCase(DIS_VALUE))) == false )) ) 
						break;
				}
				else if ( xx.equalsIgnoreCase(VECTOR_VALUE))
				{
					// The vector and assoc helpers read up to and including "</DISCOVER_VALUE"
					// themselves, so the next pass starts at the following block.
					localValues.addElement(processVectorValue(st));
				}
				else if ( xx.equalsIgnoreCase(ASSOC_VALUE) ) 
				{	
					localValues.addElement(processAssocValue(st));
                }
			}
			else
			{
				parsed = true;
				// When the closing DISCOVERY tag is what ended the value list, parse's loop is
				// told to stop after this attribute.
				if ( tok.startsWith(END_TAG_OPEN) && tag.equalsIgnoreCase(DISCOVERY) )
				{
					// strange but possible something was undiscoverable
					m_attrComplete = true;
				}
			}
		}
		if ( parsed )
			m_attrDiscValue = localValues;

		return parsed;
	}

    // collects the value preceding each </Discover_value tag
    public boolean parseW2K( String inAttrValue )
    {
        // Every token that does not begin with '<' becomes lastValue, and each exact
        // "</Discover_value" token adds the current lastValue. Tokens "<Discover_value",
        // "<Scalar_value", "C:", "</Scalar_value", "</Discover_value" add "C:". The list is reset
        // first, and the method returns true in every case.
        StringTokenizer st = new StringTokenizer(inAttrValue, "\n\r>" , false);

        String lastValue = null;

        m_attrDiscValue = new Vector();
                

        while( st.hasMoreElements() )
        {
            String parseStr = ( String ) st.nextElement();

            if(parseStr.equals("</Discover_value"))
            {
                if(lastValue != null )
                {
                    m_attrDiscValue.add( lastValue);
                }
            }
            if(parseStr.startsWith("<"))
                continue;

            lastValue = parseStr;
        }
        
        return true;
    }
    
//	 this is because it is possible to have lists for Diskno_sign_directive etc
     public boolean processAttributeLists ( StringTokenizer st)
     {
         // Appends every scalar from each DISCOVER_VALUE block to m_attrDiscValue without
         // replacing earlier values, so a block with three scalars adds three strings. A scalar
         // whose closing tag does not match is dropped and ends that block, but the outer loop
         // goes on.
         String tok=null;

		boolean parsed = false;
         
         if ( m_attrDiscValue == null) m_attrDiscValue = new Vector();

		while ( ! parsed )
		{
                    try {
                        tok = st.nextToken();
                    }catch(NoSuchElementException ne) {
                        break;
                    }
                    String tag = getTag(tok);
                    if ( tok.startsWith(BEGIN_TAG_OPEN) && tag.equalsIgnoreCase(DIS_VALUE) )
                    {
                            boolean badone = false;
                            while(!badone) {
                                tok = st.nextToken();
	
                                String xx  = getTag (tok);
	
                                
                                if ( xx.equalsIgnoreCase(SCALAR_VALUE) )
                                {
                                    tok = st.nextToken();
                                    String str = new String(tok);
                                    tok = st.nextToken();
                                    tag = getTag(tok);
		
                                    if ( ! (tok.startsWith(END_TAG_OPEN) ) || 
                                        ( (tag.equalsIgnoreCase(SCALAR_VALUE)) == false ) ) {
                                        badone = true;
                                        break;
                                    }
                                    m_attrDiscValue.addElement(str);
                                }
                                else {
                                    // </DISCOVER_VALUE or an unexpected tag ends this value
                                    badone = true;
                                    break;
                                }
                                
                            }
                    }
                    else
                    {
                        // Any token other than an opening DISCOVER_VALUE tag ends the list; it is
                        // consumed here and not handed back to parse.
                        parsed = true;
                        if ( tok.startsWith(END_TAG_OPEN) && tag.equalsIgnoreCase(DISCOVERY) )
                        {
                            // strange but possible something was undiscoverable
                            m_attrComplete = true;
                        }
                    }
		}
		return parsed;
     }

      // this fn processes disks on NT, since here we can have a lin type
     // <Discover_value>
     //   <Scalar_value>disk signature 1</
     //      <Scalar_value>partitionNo 1</
     //  </Discover_value>
     //   <Discover_value>
     //   <Scalar_value>disk signature 2<
     //      <Scalar_value>partitionNo 2</
     //  </Discover_value>
     public boolean processDiskNoSignature ( StringTokenizer st)
     {
         // Each block is expected to hold two scalars, and both are appended in order, so two
         // blocks give [sig1, part1, sig2, part2]. discoverSharedResources relies on this
         // alternating layout. A mismatched closing tag returns false, which makes parse stop.
         String tok=null;

		boolean parsed = false;
         
         if ( m_attrDiscValue == null) m_attrDiscValue = new Vector();

		while ( ! parsed )
		{
                    try {
                        tok = st.nextToken();
                    }catch(NoSuchElementException ne) {
                        break;
                    }
                    String tag = getTag(tok);
                    if ( tok.startsWith(BEGIN_TAG_OPEN) && tag.equalsIgnoreCase(DIS_VALUE) )
                    {
                            tok = st.nextToken();
	
                            String xx  = getTag (tok);
	
                            
                            if ( xx.equalsIgnoreCase(SCALAR_VALUE) )
                            {
                                tok = st.nextToken();
                                String str = new String(tok);
                                tok = st.nextToken();
                                tag = getTag(tok);
		
                                if ( ! (tok.startsWith(END_TAG_OPEN) ) || 
                                    ( (tag.equalsIgnoreCase(SCALAR_VALUE)) == false ) ){
                                    // A bad first scalar leaves the loop with parsed false, so
                                    // false is returned without appending that scalar.
                                    break;
                                }

                                m_attrDiscValue.addElement(str);
                            }
                            else continue;

                            tok = st.nextToken();
                            String xx2  = getTag (tok);
	
                            if ( xx2.equalsIgnoreCase(SCALAR_VALUE) )
                            {
                                tok = st.nextToken();
                                String str = new String(tok);

                                tok = st.nextToken();
                                tag = getTag(tok);
		
                                if ( ! (tok.startsWith(END_TAG_OPEN) ) || 
                                    ( (tag.equalsIgnoreCase(SCALAR_VALUE)) == false ) ){
                                    return parsed;
                                   
                                }
                                m_attrDiscValue.addElement(str);
                            }


                            tok = st.nextToken();
                            tag = getTag(tok);
		
                            if ( (!(tok.startsWith(END_TAG_OPEN))) || 
                                (( ((tag.equalsIgnoreCase(DIS_VALUE))) == false )) ) 
                                return parsed;

                    }
                    else
                    {
                        parsed = true;
                        if ( tok.startsWith(END_TAG_OPEN) && tag.equalsIgnoreCase(DISCOVERY) )
                        {
                            // strange but possible something was undiscoverable
                            m_attrComplete = true;
                        }
                    }
		}
		return parsed;
     }

    /*
     * example of a structure returned by hadiscover <assoc_value>: (possible in array as well)
     <KEY> key 1 </ KEY> <VALUE> 12 </ VALUE>
     <KEY> key 2 </ KEY> <VALUE> value2 </ VALUE>
     */

    public Object processAssocValue( StringTokenizer in_st )
    {
		// Collects KEY/VALUE pairs into an AssocList until "</DISCOVER_VALUE", and returns what it
		// has if the tokens run out. The key and value text is read with "<" as the delimiter, so
		// surrounding spaces are kept: "<KEY> key 1 </KEY>" gives " key 1 ".
		AssocList localValues = null;
		localValues = new AssocList();

		String tok = null;
		boolean leave = false;
		while ( ! leave )
		{
			try{
				// The delimiters must be reset on every read, because the nextToken("<") calls
				// below leave "<" as the active delimiter.
				tok = in_st.nextToken("\n\r>");
			}catch(NoSuchElementException ne) {
				return localValues;
			}

			String tag = getTag(tok);
			if( tag.equalsIgnoreCase(KEY) )
			{
				String Key = new String(getTag(in_st.nextToken("<")));
        
				tok = in_st.nextToken("\n\r>");
				tag = getTag (tok);
				// A key without a matching "</KEY", or one not followed by a VALUE tag, is skipped
				// and no Assoc is added.
				if( (tag == null) || ( !tok.startsWith(END_TAG_OPEN))|| ( !tag.equalsIgnoreCase(KEY)))
					continue;

				tok = in_st.nextToken("\n\r>");
				tag = getTag (tok);
				if( ( !tag.equalsIgnoreCase(VALUE)))
					continue;

				String Value = new String(getTag(in_st.nextToken("<")));
				localValues.addElement( new Assoc(Key, Value));

				tok = in_st.nextToken("\n\r>");
				tag = getTag(tok);

				if( (tok.startsWith(END_TAG_OPEN)) && (!tag.equalsIgnoreCase(VALUE)))
					continue;
			}
			else if ( ( tok.startsWith(END_TAG_OPEN) ) && ( tag.equalsIgnoreCase(DIS_VALUE) ) )
				leave= true;
			}

		return localValues;
    }

	/**
	 * The caller has already consumed "<VECTOR_VALUE", so the next token is the first element.
	 * After that, each further VECTOR_VALUE tag adds the token that follows it unless that token
	 * starts with '<'. Tokens "a", "</VECTOR_VALUE", "<VECTOR_VALUE", "b", "</VECTOR_VALUE",
	 * "</DISCOVER_VALUE" give [a, b].
	 */
	public Object processVectorValue(StringTokenizer in_st) {
		Vector localValues = null;

		String tok = null;
		boolean leave = false;

		if ( localValues == null) localValues = new Vector();

		tok = in_st.nextToken();
		localValues.addElement( new String(tok));

		tok = in_st.nextToken();
		String tag = getTag( tok );

		if ( (tok.startsWith(END_TAG_OPEN) ) && ( !tag.equalsIgnoreCase(VECTOR_VALUE )))
			;

		while ( ! leave )
		{
			try{
				tok = in_st.nextToken();
			}catch(NoSuchElementException ne) {
				return localValues;
			}

			tag = getTag(tok);

			if( tag.equalsIgnoreCase(VECTOR_VALUE) )
			{
				tok = in_st.nextToken();

				if ( tok.startsWith(BEGIN_TAG_OPEN) ) continue;

				localValues.addElement( new String(tok));

				tok = in_st.nextToken();
				tag = getTag(tok);
				if ( (tok.startsWith(END_TAG_OPEN)) && ( ! tag.equalsIgnoreCase(VECTOR_VALUE)) )
                    ;

			}
			else if ( ( tok.startsWith(END_TAG_OPEN) ) && ( tag.equalsIgnoreCase(DIS_VALUE) ) )
				leave= true;

		}
		return localValues;
	}
	
	// try and be generic here !
	public boolean isValidAttribute( String inAttr)
	{
		// Every attribute name is accepted.
		return true;
	}

	/** return the m_attrDiscValue vector */
	public Vector getDiscoveredValues()
	{
		// Returns null when nothing was parsed, when the command returned something other than 0,
		// or when parse found no DISCOVERY tag.
		return m_attrDiscValue;
	}

	/** discover shared resources: discovers the given attrName and attrType on the 
	    hosts in  cluster, then determines which discovered values are shared by all
		the cluster systems.
		@param newType - resource type
		@param attrName - attribute to discover
		@param cluster the hosts of the current cluster
		@return the values common to all hosts, or null if there are none
	*/
	public Vector discoverSharedResources( String newType, String attrName, 
						Vector cluster) {
		// retVec holds each host's list in cluster order, and the first host's list is the
		// candidate set. A candidate is kept only if every other host lists an equal string,
		// ignoring case. One unreachable host, or one host with no values, makes the whole call
		// return null.
		Vector retVec = new Vector();
		Vector sharedValues = null;
		Vector commonValues = null;
		CommandReturn crValue = null;
		m_attrName = attrName;
		m_attrType = newType;

		for(Enumeration e=cluster.elements(); e.hasMoreElements(); ) {
			String host = e.nextElement().toString();
			try {
				m_cmdClient = new GuiCmdClient(host, clusHandler.getIpmChannel().getVSSCreds());
			} catch ( UnknownHostException e1) {
				// values cannot be shared with a host that is not reached
				return null;
			} catch ( IOException e1) {
				// values cannot be shared with a host that is not reached
				return null;
			}
			String sProg = new String(); // don't need a program for the GuiCmdServer
			String command = "cmd /C hadiscover -discover " + newType + " " + attrName;
			crValue = m_cmdClient.sendCommand ( command, sProg, true );
			// Both fields are cleared before each host, so a list left from the previous host
			// cannot be mistaken for this one and parse's loop runs again.
			m_attrDiscValue = null;
			m_attrComplete = false;
			// A null return or a non-zero value leaves m_attrDiscValue null, so the check below
			// returns null.
			if ((crValue != null) && (crValue.getReturnValue() == 0) ) {
				parse( crValue.getReturnBuffer());
			}
			if(m_attrDiscValue == null)
				return null;
			if(sharedValues == null)
				sharedValues = m_attrDiscValue;
			retVec.addElement(m_attrDiscValue);
		}

		// now compare values returned for each host
		Vector allValues = sharedValues;
		// hack for disk no signature
				
		if(m_attrName.equalsIgnoreCase("DiskNo_Signature")) {
			// For this name, the first host's list is read as pairs, and only the second element
			// of each pair is compared: [s1, p1, s2, p2] gives [p1, p2]. The list needs an even
			// number of elements, or the second nextElement throws NoSuchElementException.
			Vector partValues = new Vector();

			for (Enumeration enu = sharedValues.elements(); enu.hasMoreElements();) {
				enu.nextElement();
				String s = enu.nextElement().toString();
				partValues.addElement(s);
			}
			sharedValues = partValues;
		}
		
		int idx = 0;
		// idx tracks the position in sharedValues so that the pair partner can be found at idx*2
		// in the unreduced list.
		for(Enumeration enu = sharedValues.elements(); enu.hasMoreElements(); idx++) {
			String uid = enu.nextElement().toString();
			boolean found = true;

			// The loop starts at 1 because index 0 is the first host, whose list supplied the
			// candidates; the other hosts' full lists are searched.
			for(int i=1; i < retVec.size(); i++) {
				boolean hostFound = false;  // for each node in cluster the uid must exist
				Vector tVec = (Vector)retVec.elementAt(i);
				//now check for uid in this host
				if(tVec != null) {
					for (Enumeration tEnu = tVec.elements();tEnu.hasMoreElements();) {
						
						String t=tEnu.nextElement().toString();
						if(t.equalsIgnoreCase(uid)) {
							hostFound = true;					
						}
					}
					if(!hostFound) {
						found = false;	
						break;
					}
				}
			}
			if(found) {
				if (commonValues == null) commonValues = new Vector();
				//put them into common
	if(m_attrName.equalsIgnoreCase("DiskNo_Signature")) {
	    // For this name the first element of the pair goes in before the shared one, so if p2 is
	    // shared the result gains [s2, p2].
	    commonValues.addElement(allValues.elementAt(idx*2));
	}
	commonValues.addElement(sharedValues.elementAt(idx));
			}

		}
		// The method returns null rather than an empty Vector when no value is shared.
		if ( commonValues != null)
		{
			return commonValues;
		}
		return null;
	}

	/** discover values of type; the type has two values:
	Device or Fstype, the appropriate discovery is performed
	@param type type of values to find device or fstype
	@param host the fully qualified name of the host on which to perform
				discovery

	*/
	public Vector discoverValues(String type, String host) {
		// Runs a script on the host with argument "1" when type is "Device" and "2" otherwise. It
		// returns null if the host cannot be reached, and an empty Vector if the script returns
		// non-zero.
		GuiCmdClient cmdClient = null;
		Vector retVec = null;
		try {
      cmdClient = new GuiCmdClient(host, clusHandler.getIpmChannel().getVSSCreds());
		} catch ( UnknownHostException e1) {
			return null;
		} catch ( IOException e1) {
			return null;
		}
		String cmd;

		if(type.equals("Device"))
			cmd = "1";
		else
			cmd = "2";
		CommandReturn crVal = cmdClient.sendCommand
		("/opt/VRTSvcs/bin/myscript " + cmd, null, true);

		retVec = new Vector();
		// The map is recreated on every call, so getFSType only sees the most recent call's
		// results.
		m_fstypes = new TreeMap();

		if( crVal.getReturnValue() == 0) {
			String ret = crVal.getReturnBuffer();
			StringTokenizer st = new StringTokenizer(ret, "\n");

			while((st.hasMoreTokens())) {
				String mountPoint = st.nextToken();
                if (cmd.equals("2")) {
                    // In mode "2" each line is split on spaces: the first word is returned and
                    // used as the key, and the second is stored as its type, or "" if there is
                    // none. "/data t1" stores "/data" with "t1".
                    StringTokenizer st2 = new StringTokenizer(mountPoint, " ");
                    String mp = st2.nextToken();
                    String ft;
                    if (st2.hasMoreTokens()) {
                        ft = st2.nextToken();
                    } else {
                        ft = new String("");
                    }
                    m_fstypes.put(mp, ft);
                    mountPoint = mp;
                } else {
                    // In mode "1" only the text after the last '/' is kept and its first ':' is
                    // removed, so "/a/b/x:y" becomes "xy".
                    int indx = mountPoint.lastIndexOf('/');
                    mountPoint = (mountPoint.substring(indx+1));
                    indx = mountPoint.indexOf(':');
                    if(indx >= 0) {
                        mountPoint = mountPoint.substring(0,indx) 
                                        	+ mountPoint.substring(indx+1);
                    }
                }
                retVec.addElement(mountPoint);
			}
		}
		return retVec;
	}

    public String getFSType(String mp)
    {
        // Returns null for a mount point that the last discoverValues call did not list with type
        // "2".
        return (String) m_fstypes.get(mp);
    }

	/** runs the given command line statement locally and returns the result
             * @param command command line statement to execute on the command line
 		 	@return CommandReturn
		 */
		public CommandReturn runLocally( String command ) 
		{
			// Output is read to the end before waitFor, so the child cannot block on a full output
			// pipe; only standard output is read. Each line is re-joined with "\n". A failure to
			// start, read or wait gives null.
			CommandReturn rv  = null;

			Process        child = null;
			try
			{
				// Runtime.exec with a single string splits the command on whitespace, so arguments
				// cannot contain spaces.
				child = Runtime.getRuntime().exec( command );
			}catch( IOException ioe )
			{
				return null;
			}

			// now get the return
			String retBuffer = new String();

			try
			{
				BufferedReader ir = 
					new BufferedReader( new InputStreamReader(child.getInputStream()));

				String s = null;

				while ( ( s = ir.readLine() ) != null )
				{
					retBuffer += s;
					retBuffer += "\n";
				}
			}catch( IOException ioe )
			{
				return null;
			}

			int x = 0;
			try
			{
				x = child.waitFor();
			}catch( InterruptedException ie )
			{
				return null;
			}

			// check return for command that "ran"
			if ( x != 0 ) return new CommandReturn( null, x);
			rv = new CommandReturn( retBuffer, 0);
			return rv;
		}
}
