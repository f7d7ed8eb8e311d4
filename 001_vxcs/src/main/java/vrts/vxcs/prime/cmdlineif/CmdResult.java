package vrts.vxcs.prime.cmdlineif;

import vrts.vxcs.prime.SortedTable;

/**
 * The object wrap the cmd results got from different nodes.
 * It use key/value table to store cmd results, while the key is
 * node name, the value is all outputs of this cmd in that node.
 */
public class CmdResult {
    private SortedTable result;
    private int id;

    public CmdResult(int id) {
	this.id = id;
	result = new SortedTable();
    }

    public int getID(){
	return id;
    }

    public int getMark(String host) {
	ContentBuffer data = (ContentBuffer)result.get(host);
	if (data != null)
	    return data.mark;
	return -1;
    }
	

    public boolean setMark(String host, int mark) {
	ContentBuffer data = (ContentBuffer)result.get(host);
	if (data != null){
	    data.mark = mark;
	    return true;
	}
	return false;
    }

    public SortedTable getContent(){
	return result;
    }

    public String getContentByHost(String host) {
	ContentBuffer aBuffer = (ContentBuffer)result.get(host);
	// Throws on a host with no output yet, unlike getMark which returns -1.
	return aBuffer.content.toString();
    }
    
    /**
     * Text for another command id is rejected, so one result never mixes outputs of two commands.
     */
    public boolean addContent(int id, String host, String text){
	if ( this.id != id)
	    return false;
	
	if (result.exists(host) == true) 
	    ((ContentBuffer)result.get(host)).append(text);
	else
	    result.put(host, new ContentBuffer(text));

	return true;
    }
}
