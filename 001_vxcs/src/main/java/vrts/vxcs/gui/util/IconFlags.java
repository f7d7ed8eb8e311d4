/*
 * Holds an icon's state and property code and turns them into a key suffix through hashString,
 * which IconTable appends to an icon name so that each state and property variant is cached
 * separately.
 */
package vrts.vxcs.gui.util;

import vrts.vxcs.prime.ThorObject;
import vrts.vxcs.util.Bug;

public class IconFlags {
	public static final int STATE_NONE     = -1 ;  // in case state is not explicitly defined

	public static final int PROP_NONE      = -1 ;
	
	int properties = 0 ;
	int state ;

	// Use default property parameter
	public IconFlags ( int state ) {
		this.state = state ;
	}

	// Override default property parameter
	public IconFlags ( int state, int prop ) {
		this.state = state;
		this.properties = prop ;
	}

	/**
	 * Despite its name, getFlags returns the state, not the properties.
	 */
	public int getFlags () {
		return state ;
	}

	public void setFlags ( int state ) {
		this.state = state ;
	}
	
	public int getProperties () {
		return properties ;
	}

	public void setProperties (int prop) {
		properties = prop ;
	}

	/**
	 * For example, STATE_OFFLINE with properties 3 gives "|Od". Property values other than 1 to 4
	 * add nothing, so 0 and 5 produce the same key. STATE_NONE returns "", so the bare name
	 * becomes the key.
	 */
	public String hashString () {
		if(state == STATE_NONE)    // We should never come here but incase we do ...
			return "";
		
		String hashStr = "|" ;
		switch( state ) {
		case ThorObject.STATE_OFFLINE:   
			hashStr += "O"; break;
		case ThorObject.STATE_FAULTED:   
			hashStr += "F"; break;
		case ThorObject.STATE_ONLINE:    
			hashStr += "N"; break;
		case ThorObject.STATE_PARTIAL:   
			hashStr += "P"; break;
		case ThorObject.STATE_COMING_UP:   
			hashStr += "C"; break;
		case ThorObject.STATE_FAULTING: 
			hashStr += "L" ; break;
		case ThorObject.STATE_UNKNOWN: 
			hashStr += "U" ; break;
		case ThorObject.STATE_PARTIAL_FAULTED: 
			hashStr += "PF"; break;
		default:
			Bug.fail( "IconFlags.hashString: unknown state");
		}
		switch( properties ) {
		case 1: 
			hashStr += "f"; break;
		case 2:    
			hashStr += "p"; break;
		case 3:
			hashStr += "d"; break;
		case 4:
			hashStr += "i"; break;
		}   
		return hashStr ;
	}
	
    /**
     * Leaves out properties, so two instances with different keys can print the same text.
     */
    public String toString() {
    	return "IconFlags[state=" + state + "]";
    }
    
};
