/*
 * Unchecked error that PropertiesParser throws when its file cannot be opened or read.
 */
package vrts.vxcs.util;

class PropertiesParserException extends RuntimeException{
	public PropertiesParserException(String message){
		super(message);
	}
}
