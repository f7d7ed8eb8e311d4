package vrts.vxcs.ipm.ipm;

import java.util.Vector;

import vrts.vxcs.ipm.vlist.VElem;
import vrts.vxcs.ipm.vlist.VList;
import vrts.vxcs.prime.cluster.Cluster;

/**
 * Builds IPM messages by putting a header element in front of the payload elements, with a
 * per-instance sequence number that rises by one per message.
 */
public class IpmMaker {

  private Cluster clus;
 
  private int seq_number;
  
  private boolean shouldSendBigHdr = false;

/** creates an <code>IpmMaker</code>. */

  public IpmMaker() {
	  clus = null;
	  seq_number = 0;
	  
  }

/** 
* creates an <code>IpmMaker</code>, specifying the <code>Cluster</code> 
* for the IPM messages to be sent on.
*/

  public IpmMaker(Cluster clus) {
    this.clus = clus;
    seq_number = 0;
	  
  }

/** returns current sequence number, for use with logging. */

  public int curSeqNumber() {
 	
    return seq_number;
  	
  }  

/**
* generates a message with the right header for the packet number
* and expected reply characteristics.
* @param packetType the number of the packet.
* @param expectsReply whether this message expects a reply.
* @param payload a <code>java.util.Vector</code> with the content.
* @exception IpmMsgFormatException throws a format exception
*/

  public VList genMessage(int packetType, boolean expectsReply, Vector payload) throws IpmMsgFormatException {
    // Delegates with no message or extended flags.
    return genMessage(packetType,expectsReply,payload,0,0);
  }

/**
* generates a message with the right header for the packet number,
* expected reply characteristics and message flags.
* @param packetType the number of the packet.
* @param expectsReply whether this message expects a reply.
* @param payload a <code>java.util.Vector</code> with the content.
* @param msgFlag a <code> msg flags</code> 
* @exception IpmMsgFormatException throws a format exception
*/
  public VList genMessage(int packetType, boolean expectsReply, Vector payload, int msgFlag) throws IpmMsgFormatException {
    return genMessage(packetType,expectsReply,payload,msgFlag,0);
  }

/**
 * generate a message with the right header for the packet number
 * expected reply characteristics and any message flags.
 * @param packetType the number of the packet.
 * @param expectsReply whether this message expects a reply.
 * @param payload a <code>java.util.Vector</code> with the content.
 * @param msgFlags the message flags, if no message flags it is null.
 * @exception IpmMsgFormatException throws a format exception
 */
  public VList genMessage(int packetType, boolean expectsReply, Vector payload, int[] msgFlags) throws IpmMsgFormatException {

	 // A null or empty array gives flag 0; otherwise the flags are ORed together, so {2, 4} gives
	 // 6.
	 if (msgFlags != null && msgFlags.length != 0) {
	    int msgFlag = 0;
	    
	    for(int i=0; i < msgFlags.length; i++) {
	    	msgFlag = msgFlag | msgFlags[i];
	    }
	    return genMessage(packetType,expectsReply,payload,msgFlag,0);
	 }
	 else {
	 	return genMessage(packetType,expectsReply,payload,0,0);
	 }

  }

/**
 * generates a message witht he right header for the packet number
 * expected reply characteristics and any message and extend flags.
 * @param packetType the number of the packet.
 * @param expectsReply whether this message expects a reply.
 * @param payload a <code>java.util.Vector</code> with the content.
 * @param msgFlags the message flags, if no message flags it is null.
 * @param extFlags the extend flags, if no extend flags it is null. 
 * @exception IpmMsgFormatException throws a format exception
 */
public VList genMessage(int packetType, boolean expectsReply, Vector payload, int[] msgFlags, int[] extFlags) 
    throws IpmMsgFormatException {
    
    // Both flag arrays are ORed the same way, each becoming 0 when null or empty.
    int msgFlag = 0, extFlag = 0;
    
    if (msgFlags != null && msgFlags.length != 0) {
       
        for(int i=0; i < msgFlags.length; i++) {
            msgFlag = msgFlag | msgFlags[i];
        }
    }
    else {
    	msgFlag = 0;
    }

    if (extFlags != null && extFlags.length != 0) {
        
        for(int i=0; i < extFlags.length; i++) {
            extFlag = extFlag | extFlags[i];
        }
    }
    else {
    	extFlag = 0;
    }
    
    return genMessage(packetType,expectsReply,payload,msgFlag,extFlag);
}

  
/**
 * generates a message witht he right header for the packet number
 * expected reply characteristics and any message and extend flags.
 * @param packetType the number of the packet.
 * @param expectsReply whether this message expects a reply.
 * @param payload a <code>java.util.Vector</code> with the content.
 * @param msgFlag the flag.
 * @param extFlag the extend flag. 
 * @exception IpmMsgFormatException throws a format exception
 */
public VList genMessage(int packetType, boolean expectsReply, Vector payload, int msgFlag, int extFlag) 
    throws IpmMsgFormatException {
    VList message;
    
    // Room for the header plus one element per payload entry; an empty or null payload still gets
    // a size of 2.
    if (payload != null && payload.size() >= 1) {
    	message = new VList(payload.size() + 1);
    }
    else {
    	message = new VList(2);
    }
    
    int header[];
    
    // The big header has two more ints, filled below by the version 2 and extended-flag setters.
    if (shouldSendBigHdr) {
       header = new int[MsgHdr.POST_1_0_LENGTH]; 
    }
    else {
       header = new int[MsgHdr.LENGTH];
    }
   
    MsgHdr.setMessage(header,packetType);
    MsgHdr.setChannel(header,MsgHdr.CHN_IPM);
    MsgHdr.setSender(header,4352);
    MsgHdr.setNumber(header,600);
    // Post-increment, so the first message has sequence 0 and curSeqNumber() returns the sequence
    // the next message will use.
    MsgHdr.setSequence(header,seq_number++);
    MsgHdr.setMsgFlag(header,0); //default to 0
  
    if (shouldSendBigHdr) {
      MsgHdr.setVersion(header,2,0);
      MsgHdr.setExtFlag(header,0); //default to 0
      MsgHdr.setReserved(header,0); //default to 0
      // The extended flag is written only in big headers; in the small header extFlag is ignored.
      if (extFlag != 0)
        MsgHdr.setExtFlag(header,extFlag);
    }
    else {
        MsgHdr.setVersion(header,1,0);
    }
    
    // setMsgFlag ORs, so the caller's msgFlag below is added to these reply flags.
    if (expectsReply) {
        MsgHdr.setMsgFlag(header,4);
    }
    else {
    	MsgHdr.setMsgFlag(header,2);
    }

    MsgHdr.setMsgFlag(header,msgFlag);
    
    message.addElement(new VElem(header));
    
    if (payload != null && payload.size() > 0) {
        
        for (int i = 0; i < payload.size(); i++) {
        	message.addElement(new VElem(payload.elementAt(i)));
        }
        // Empties the caller's Vector, so the same payload cannot be reused after this call.
        payload.removeAllElements();
    }
    return message;
}
 
  
  /**
   * Affects only messages generated after the call.
   */
  public void setSendBigHeader(boolean shouldSendBigHdr) {
    this.shouldSendBigHdr = shouldSendBigHdr;
    return;
  }
  
} // end public class IpmMaker
