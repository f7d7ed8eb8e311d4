/*
 * Accumulates one host's output text with a mark offset, so readers fetch only text appended since
 * their last read.
 */
package vrts.vxcs.prime.cmdlineif;

public class ContentBuffer {
    
    int mark = 0;
    StringBuffer content;

    ContentBuffer(String text){
	mark = 0;
	content = new StringBuffer(text);
    }


    void append(String text){
	content.append(text);
    }

    public int newData() {
	return (content.length() - mark);
    }

    /**
     * Returns text from mark to end and advances mark, e.g. length 10, mark 4 yields 6 characters
     * and mark 10.
     */
    public String getContentAfterMark(){
	String new_data = (content.toString()).substring(mark, content.length());
	mark = content.length();
	return new_data;
    }
}
