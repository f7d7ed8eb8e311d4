/*
 * Fetches an agent's log messages from a cluster host as an EventLogList. getAgentLogs connects a
 * GuiCmdClient, builds an hamsg command for the host's platform, sends it and hands the returned
 * text to parseAndMakeRepository, which splits it into entries and fields for makeLogMsg to turn
 * into EventLogMsg objects. Failures up to the reply surface as LogDownloadException codes, while
 * parsing errors are swallowed.
 */
package vrts.vxcs.util;

import java.util.Vector;

import vrts.vxcs.ipm.ipm.CommandReturn;
import vrts.vxcs.ipm.ipm.GuiCmdClient;
import vrts.vxcs.prime.eventlog.EventLogList;
import vrts.vxcs.prime.eventlog.EventLogMsg;

public class AgentLogUtil
{
        /**
         * Separates whole entries in the hamsg output; LOG_ENTRY_DELIMETER separates fields within
         * one entry.
         */
        private static final String LOG_DELIMETER = "{@@@}";
        private static final String LOG_ENTRY_DELIMETER = "{@@}";


        
        /**
         * numLines goes to -tail, and a non-empty resName adds -otype RES -oname; with credInfo
         * the three-argument client constructor is used.
         */
        public static EventLogList getAgentLogs(String lang,String os,String hostname,String agentType,String resName,int numLines,String credInfo) throws LogDownloadException
        {
		GuiCmdClient guiClient = null;
                try
                {
                        
                        // An empty or null hostname leaves the client null, which is reported as
                        // ERR_CMDSERVER_NOTRUNNING, the same as a connection exception.
                        if(null != hostname && hostname.length() > 0)
                        {
                                if(null == credInfo)
                                {
                                        guiClient = new GuiCmdClient(hostname);
                                }
                                else
                                {
                                        guiClient = new GuiCmdClient(hostname, credInfo, true);
                                }
                        }
                }
                catch(Exception ex)
                {
                        guiClient = null;
                }

                if(null == guiClient)
                {
                	throw new LogDownloadException(LogDownloadException.ERR_CMDSERVER_NOTRUNNING) ;
                }
                
                String osPrefix = "" ;


                // os is checked only after the client is built.
                if(null == os)
                {
			throw new LogDownloadException(LogDownloadException.ERR_PLATFORM_UNKNOWN);
                }
                String hamsgPath = null;
		// agentType gets "_A" appended, e.g. IP gives IP_A.
		String agentObject = agentType + "_A" ;
		
		// Unix hosts run hamsg by absolute path, others through cmd /C; osPrefix is empty, so it
		// adds nothing.
		if(PlatformSpec.isUnixPlat(os))
		{
			hamsgPath = "/opt/VRTSvcs/bin/hamsg";
		}
		else
		{
			hamsgPath = osPrefix + "cmd /C hamsg";
		}
        	// E.g. lang "en", 50 lines, resource ip1 and agent IP on Unix give
        	// "/opt/VRTSvcs/bin/hamsg -tail 50 -gui  -otype RES -oname ip1 -lang en IP_A", with
        	// two spaces after -gui.
        	String hamsgCommand = "" + hamsgPath + " -tail " + numLines + " -gui "  ;
                if(null != resName && resName.length() > 0)
                {
                	hamsgCommand += " -otype RES";
                        hamsgCommand += " -oname " + resName;
                }
                hamsgCommand += " -lang " + lang;
                hamsgCommand += " " + agentObject;
                
                if(PseudoLogger.isDebug())
                {
                        System.out.println("=>>Hamsg Command = " + hamsgCommand);
                }

                CommandReturn cmdReturn = guiClient.sendCommand(hamsgCommand,null,false);
                
                // A null reply and a non-zero exit status map to different codes,
                // ERR_NO_LOGS_RECEIVED and ERR_NO_LOGS_EXIST.
                if(null == cmdReturn)
                {
                	throw new LogDownloadException(LogDownloadException.ERR_NO_LOGS_RECEIVED);
                }

                if(cmdReturn.getReturnValue() != 0)
                {
                        if(PseudoLogger.isDebug())
			{
                        	System.err.println("Error from hamsg : " + cmdReturn.getReturnBuffer());
			}
			throw new LogDownloadException(LogDownloadException.ERR_NO_LOGS_EXIST);
                }

                String logBuffer = cmdReturn.getReturnBuffer();
               
                return parseAndMakeRepository(logBuffer);
        }
        
        private static EventLogList parseAndMakeRepository(String logBuffer)
        {
                EventLogList vecEventLogs = new EventLogList(1024);
                Vector vLogEntries = new Vector ();
                // Any exception ends parsing and the entries built so far are returned, so an
                // empty list can mean an empty or an unreadable buffer.
                try
                {
                        String arrEntries[] = PrimeUtil.split(logBuffer,LOG_DELIMETER);
                        for(int i = 0 ; i < arrEntries.length ; i++)
                        {
                                vLogEntries.removeAllElements();
                                vLogEntries = new Vector();
                                String Entry = arrEntries [i];
                                // Empty entries are skipped; the rest are trimmed before the field
                                // split.
                                if(Entry.length() > 0)
                                {
                                        String arrLogParts[] = PrimeUtil.split(Entry.trim(),LOG_ENTRY_DELIMETER);

                                        for(int j = 0 ; j < arrLogParts.length ; j++)
                                        {
                                                String part = arrLogParts[j] ;
                                                // Empty fields are dropped, so every later field
                                                // moves down one position.
                                                if(part.length() > 0)
                                                {
                                                        vLogEntries.addElement(part);
                                                }
                                        }
                                        EventLogMsg logmsg = null;
                                        if(vLogEntries.size() > 0)
                                        {
                                                 // makeLogMsg returns null for an entry it cannot
                                                 // read, and that null is still added.
                                                 logmsg = makeLogMsg(vLogEntries);
                                                 vecEventLogs.add(logmsg);
                                        }
                                }
                        }
                }
                catch(Exception ex)
                {
                }
                return vecEventLogs;
        }

        /**
         * Fields are id, text, type, time, weight, then substitutions; e.g. 101, "Res %s", 2,
         * 1100000000, 4, R1 gives substitutions {R1}. The constructor takes time and weight before
         * type.
         */
        private static EventLogMsg makeLogMsg(Vector vLogEntries)
        {
                try
                {
                        int nMsgID = new Integer((String) vLogEntries.elementAt(0)).intValue();
                        String strMsg = (String) vLogEntries.elementAt(1);
                        int nMsgType = new Integer((String) vLogEntries.elementAt(2)).intValue();
                        // Time is parsed as an int and widened, so a value above Integer.MAX_VALUE
                        // throws.
                        long loggingTime = (long)(new Integer((String) vLogEntries.elementAt(3))).intValue();
                        int nMsgWeight = new Integer((String) vLogEntries.elementAt(4)).intValue();

                        // Fewer than five fields throw here or at an earlier elementAt.
                        String strSubstitutions[] = new String[vLogEntries.size() - 5];
                        for(int i = 5 ; i < vLogEntries.size() ; i++)
                        {
                                strSubstitutions[i - 5] = (String) vLogEntries.elementAt(i);
                        }
                        return new EventLogMsg(nMsgID,strMsg,loggingTime,nMsgWeight, nMsgType, strSubstitutions);
                }
                catch(Exception ex)
                {
                }
                // Any failure, including NumberFormatException from a non-numeric field, ends here
                // with null.
                return null;
        }
}
