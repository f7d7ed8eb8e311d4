package vrts.vxcs.prime.cmdlineif;

import java.util.Observable;
import java.util.Vector;

import vrts.vxcs.ipm.ipm.IpmChannel;
import vrts.vxcs.prime.ClusterPool;
import vrts.vxcs.prime.cluster.ClusterUpdateHandler;

/**
 * This class is the data handler of executing remote cmd.
 * It sends shell cmds through the IPM channel, collects the cmd results
 * and presents them to its users as Observable.
 */
public class CliHandler extends Observable  {

    private CmdResult result = null;
    
    private ClusterUpdateHandler m_ClusterUpdater = null;

    private IpmChannel ipm;
    
    public CliHandler(IpmChannel ipm) {
	this.ipm = ipm;
	m_ClusterUpdater = ClusterPool.getPool()
		.getClusterUpdaterFor(ipm.clus);
    }

    
    /**
     * To receive wrapped remote cmd execute result from caller.
     * To send the wrapped result out as java.util.Observable to their
     * registered observers.
     */
    public void recieve(int id, String host, String cmdResult){

	// Only one command's output is kept at a time; output for a different id replaces everything
	// gathered so far.
	if (result == null) {
	    // The first time, Need to create a new result
	    result = new CmdResult(id);
	    result.addContent(id, host, cmdResult);
	} else if (result.getID() == id){
	    result.addContent(id, host, cmdResult);
	} else {
	    // We get a cmd result which is not current one
	    // discard the old data and replace it with new data
	    result = null;
	    result = new CmdResult(id);
	    result.addContent(id, host, cmdResult);
	}
	
        // Observers are notified on every chunk with the whole accumulated result, not just the
        // new text.
        setChanged();
        notifyObservers(result);
    }
    
    public int send(String cmd){
	int id;
	// Only the command string is escaped; arguments go to the channel as given.
	String n_cmd = checkSpecialChars(cmd);
	id = ipm.channel.sendShellCmd(n_cmd, null);
	// The log records the command as typed, before escaping, keyed by the returned id.
	m_ClusterUpdater.cmdAddLog(id, cmd);
	return id;
    }

    public int send(String cmd, String arg) {
	int id;
	String n_cmd = checkSpecialChars(cmd);
        Vector args = new Vector(1);
        args.addElement(arg);
	id = ipm.channel.sendShellCmd(n_cmd, args);
	m_ClusterUpdater.cmdAddLog(id, new String(cmd + " -> " + arg));
        return id;
    }

    public int send(String cmd, Vector args){
	int i;
	
	String n_cmd = checkSpecialChars(cmd);
	
	int id = ipm.channel.sendShellCmd(n_cmd, args); 

	// Here we have to form a string who represent this
	// shell cmd with ALL it's arugments
	StringBuffer log = new StringBuffer(cmd);
	log.append(" -> ");
	// Builds "cmd -> a, b, c"; with an empty vector the log is "cmd -> ".
	for (i=0; i<args.size(); i++){
	    log.append((String)args.elementAt(i));
	    if (i != (args.size()-1))
		log.append(", ");
	}
	m_ClusterUpdater.cmdAddLog(id, log.toString());
	return id;
    }

    /**
     * Clean previous cmd execute result
     */
    public void clean() {
	result = null;
    }
    /**
     * Send a signal to user to indicate that this cmd
     * execute is finished.
     */
    public void finish() {
	// Notifies even when no output arrived, in which case observers get null.
	setChanged();
	notifyObservers(result);
    }

    /**
     * Escape the '"', ' ' ', ' \ ' characters in a cmd string.
     * A backslash already followed by one of these is kept as it is.
     */
    private String checkSpecialChars(String cmd) {
        StringBuffer new_cmd = new StringBuffer();
        char[] charArray = cmd.toCharArray();
        int i=0;
 
        // A backslash is escaped on its own unless the next char is already special, so "\\\""
        // passes through unchanged while "a\b" becomes "a\\b".
        while (i < charArray.length){
            switch (charArray[i]){
                case '\\':
                    // A trailing backslash has no next char to inspect, so it is always doubled.
                    if (i < (charArray.length-1)){
                        if (isSpecialChar(charArray[i+1])){
                            // It may be a valid combination
                            new_cmd.append(charArray[i]);
                            new_cmd.append(charArray[i+1]);
                            // Both chars of the kept pair are consumed, so the escaped char is not
                            // escaped a second time.
                            i++;
                            i++;
                        } else {
                            new_cmd.append('\\');
                            new_cmd.append('\\');
                            i++;
                        }
                    } else {
                        new_cmd.append('\\');
                        i++;
                    }
                    break;
                // Quotes are always escaped here; a quote reached only after a non-special char
                // gets one backslash, e.g. it's becomes it\'s.
                case '"':
                    new_cmd.append('\\');
                    new_cmd.append(charArray[i]);
                    i++;
                    break;
                case '\'':
                    new_cmd.append('\\');
                    new_cmd.append(charArray[i]);
                    i++;
                    break;
                default:
                    new_cmd.append(charArray[i]);
                    i++;
            }
        }
        return new_cmd.toString();
    }
 
    /**
     * check if a char is one of '\', ', "
     */
    private boolean isSpecialChar(char c) {
        char[] specialChars = { '\\', '"', '\'' };
        for (int i=0; i<specialChars.length; i++)
            if (c == specialChars[i])
                return true;
        return false;
    }
    /**
     * Clean up object reference before garbage collect this object.
     */
    public void cleanUp(){
        // After this, any send call will throw, since the updater is gone.
        m_ClusterUpdater = null;
    }
}
