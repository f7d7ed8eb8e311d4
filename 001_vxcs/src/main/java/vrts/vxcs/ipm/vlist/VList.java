package vrts.vxcs.ipm.vlist;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.Vector;

import vrts.vxcs.ipm.ipm.MsgHdr;
import vrts.vxcs.util.PrimeUtil;

/**
 * This class contains Vector of VList objects and all the operations
 * related with VList.
 */
public class VList extends Vector {
  /**
   *  Default constructor.
   */
  public VList() {
    super();
  }

  /**
   *  Constructor.
   *  @param vsize Size of VList.
   */
  public VList(int vsize) {
    super(vsize);
  }

  /**
   * Compute the size in bytes of the serialized VList.
   * @return size of the VList data including the end-of-message token.
   * @exception InvalidVListException Thrown while reading corrupted VList.
   */
  public int dataSize() throws InvalidVListException {
    // Starts at 1 for the EOM byte that data() appends. A header of 7 ints plus EOM gives
    // (1+4+28)+1 = 34.
    int sz = 1;
    for (int i=0; i<this.size(); i++) {
      sz = sz + ((VElem)this.elementAt(i)).dataSize();
    }
    return sz;
  }

  /**
   * Retrieve the header data of the VList as int array.
   * @return VList header data in an int array.
   * @exception InvalidVListException Thrown while reading corrupted VList.
   */
  public int[] header() throws InvalidVListException {
    if (this.size() == 0) {
      throw new InvalidVListException(PrimeUtil.getLocalString("excp.vlist.emptylist"));
    }
    // The header must be the first element and a PTR holding one of the two MsgHdr lengths.
    VElem helem = velemAt(0);
    if (helem.type() != VType.PTR) {
      throw new InvalidVListHeaderException(PrimeUtil.getLocalString("excp.vlist.headernotfound"));
    }
    int[] header = (int[])helem.value();
    if (header.length != MsgHdr.LENGTH && header.length != MsgHdr.POST_1_0_LENGTH) {
      throw new InvalidVListHeaderException(PrimeUtil.getLocalString("excp.vlist.headerincorsize"));
    } else {
      return header;
    }
  }

  /**
   * Return the VElem that is at a certain index position in the VList.
   * @param index Index position in this VList
   * @return VElem at the given index.
   */
  public VElem velemAt(int index) {
    return (VElem)elementAt(index);
  }

  /**
   * Retrieve data to form a byte array that contains all the data of this VList.
   * @return VList data in byte array format.
   * @exception InvalidVListException Thrown if VList is corrupted.
   * @exception IOException Thrown if I/O fails.
   */
  public byte[] data() throws IOException, InvalidVListException {
    ByteArrayOutputStream baos = new ByteArrayOutputStream();
    DataOutputStream dos = new DataOutputStream(baos);
    for (int i=0; i<this.size(); i++) {
      // An element with an unknown type throws here, so no partial buffer is returned.
      byte[] retbuf = ((VElem)this.elementAt(i)).data();
      dos.write(retbuf, 0, retbuf.length);
    }
    // The terminator is appended here, so elements must not carry their own EOM.
    dos.writeByte(VType.EOM);
    dos.flush();
    baos.flush();
    byte[] retbuf = baos.toByteArray();
    dos.close();
    baos.close();
    return retbuf;
  }

  /**
   *  Contents of VList formatted to a readable format.
   *  @return String representation of this VList.
   */
  public String contents() {
    StringBuffer buff = new StringBuffer("VLIST: ");
    for (int i=0; i<this.size(); i++) {
      buff = buff.append("|" + ((VElem)this.elementAt(i)).content());
    }
    buff = buff.append("|");
    return buff.toString();
  }
}
