package vrts.vxcs.ipm.vlist;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;

import vrts.vxcs.ipm.ipm.MsgHdr;
import vrts.vxcs.ipm.vss.VCSAuthenticator;
import vrts.vxcs.util.PrimeUtil;
import vrts.vxcs.util.PseudoLogger;

/**
 *  This class is used for storing/retrieving VList objects to/from specified input and output streams.
 */
public class VListIO {
    private int[] version = null;
    public static String ENCODING_PROBLEM = "(??? STRING_CONTAINS_UNSUPPORTED_ENCODING ???) ";
    private InputStream is;
    private OutputStream os;
    private VCSAuthenticator authenticator = null;

  /**
   * Constructor
   * @param is InputStream containing VList.
   * @param os OutputStream containing VList.
   */
   public VListIO(InputStream is, OutputStream os) {
     this.is = is;
     this.os = os;
   }

  /**
   * Constructor
   * @param authenticator Secure Authenticator
   */
   public VListIO(VCSAuthenticator authenticator) {
     is = null;
     os = null;
     this.authenticator = authenticator;
   }

   /**
    * Retrieve VList from InputStream. (blocking call)
    * @return a VList.
    * @exception IOException thrown if input stream exception occurs
    * @see #getVList(long)
    */
   public VList getVList() throws IOException {
      if (authenticator != null) {
        return getSecureVList();
      } else {
        return getPlainVList();
      }
   }

   // don't block for more than <timeout> milliseconds
   /**
    * Retrieve VList from InputStream without blocking too long time.
    * @param timeout wait timeout in number of milliseconds.
    * @return a VList.
    * @exception IOException thrown if input stream exception occurs
    * @see #getVList()
    */
   public VList getVList(long timeout) throws IOException {
      if (authenticator != null) {
        return getSecureVList();
      } else {
        long i = timeout;

        while (i > 0 && is.available() <= 0) {
          try {
            Thread.sleep(50);
          } catch (Exception ex) {}

          i -= 50;
        }

        if (i <= 0) {
            if (PseudoLogger.isDebug()) {
                System.err.println(
                    "Server reply timed out. Client is connected to a pre-4.0 cluster on localhost");
            }

            throw new IOException("Server reply timed out!");
        }

        return this.getPlainVList();
      }
   }

   public VList getSecureVList() throws IOException {
      boolean validVList = false;
      VElem header = null;
      VElem velem = null;

      try {
        if (authenticator.isClosed()) {
           return null;
        }
        // validate header, acknowledging any barriers that precede it
        while (true) {
          try {
            validVList = true;
            header = getSecureVListHeader();
          } catch (BarrierException ex1) {
            validVList = false;
            sendBarAck();
          }
          if (validVList) {
           break;
          }
        }

        VList ret = new VList();
        ret.addElement(header);
        char type;

        while ((type = (char)(authenticator.readByte())) != VType.EOM) {
          try {
            velem = getSecureVElem(type, authenticator);
            if (velem != null) {
              ret.addElement(velem);
            } else {
              ret.removeAllElements();
              return null;
            }
          } catch (BarrierException ex1) {
            sendBarAck();
          }
        }

        return ret;
      // InvalidVList*Exception thrown while reading the header or the elements
      } catch (InvalidVListHeaderException ex) {
        if (PseudoLogger.isDebug()) {
        	System.err.println(ex);
        }
        return null;
      } catch (InvalidVListValueException ex2) {
        if (PseudoLogger.isDebug()) {
        	System.err.println(ex2);
        }
        return null;
      }
   }

   /**
    * Retrieve VList from InputStream. (blocking call)
    * @return retrieved VList.
    * @exception IOException thrown if input stream exception occurs
    * @see #getVList()
    */
   public VList getPlainVList() throws IOException {
      DataInputStream di = new DataInputStream(is);
      boolean validVList = false;
      VElem header = null;
      VElem velem = null;

      try {
        while (true) {
          try {
            validVList = true;
            header = getVListHeader(di);
          } catch (BarrierException ex) {
            validVList = false;
            sendBarAck();
          }
          if (validVList) {
            break;
          }
        }

        VList ret = new VList();
        ret.addElement(header);
        char type;

        while ((type = (char)(di.readByte())) != VType.EOM) {
          try {
            velem = getVElem(type, di);
            if (velem != null) {
              ret.addElement(velem);
            } else {
              ret.removeAllElements();
              return null;
            }
          } catch (BarrierException ex) {
            sendBarAck();
          }
        }

        return ret;
      } catch (InvalidVListHeaderException ex) {
        if (PseudoLogger.isDebug()) {
        	System.err.println(ex);
        }
        return null;
      } catch (InvalidVListValueException ex2) {
        if (PseudoLogger.isDebug()) {
        	System.err.println(ex2);
        }
        return null;
      }
   }

   /**
    * Retrieve VList element whose type of value is expected to be of a certain type.
    * @param type VList element value type.
    * @return VList entry.
    * @exception IOException thrown if input stream exception occurs
    * @exception InvalidVListException invalid VList value or VList element value type found.
    */
   private VElem getVElem(char type, DataInputStream di) throws IOException,
     InvalidVListValueException, BarrierException {
     if (!VType.isVToken(type)) {
       Object[] oa = new Object[1];
       oa[0] = ""+type;
       String errMsg = PrimeUtil.getLocalString("excp.vlistio.wrongformat", oa);
       throw new InvalidVListValueException(errMsg);
     }
     int len = -1;

     switch (type) {
       case VType.S8:
         break; // not supported
       case VType.S16:
         break; // not supported
       case VType.S32:
         len = 4;
         break;
       case VType.F32:
         len = 4;
         break;
       case VType.BOOL:
         break; // not supported
       case VType.STATE:
         break; // not supported
       case VType.STR:
         len = di.readInt();
         break;
       case VType.PTR:
         len = di.readInt();
         break;
       case VType.EOM:
         break;
       case VType.VLIST:
         break; // not supported
       case VType.NVLIST:
         break; // not supported
       case VType.ARRAY:
         break; // not supported
       case VType.HASH:
         break; // not supported
       case VType.BLOB:
         break; // not supported
       case VType.BAR:
         throw new BarrierException();
       case VType.B_ACK:
         break;
       default:
         break;
     }
     if (len < 0) {
       Object[] oa = new Object[1];
       oa[0] = Integer.toString(len);
       String errMsg = PrimeUtil.getLocalString("excp.vlistio.wrongformat", oa);
       throw new InvalidVListValueException(errMsg);
     }

     switch (type) {
       case VType.S8:
         return null; // not supported
       case VType.S16:
         return null; // not supported
       case VType.S32:
         return new VElem(di.readInt());
       case VType.F32:
        return new VElem(di.readFloat());
       case VType.BOOL:
         return null; // not supported
       case VType.STATE:
         return null; // not supported
       case VType.STR:
         byte[] b = readBytes(di, len);
         return this.getStrVElem(b);
       case VType.PTR:
         byte[] bb = readBytes(di, len);
         return new VElem(bb, type, len);
       case VType.EOM:
         return null; // return a null VElem
       case VType.VLIST:
         return null; // not supported
       case VType.NVLIST:
         return null; // not supported
       case VType.ARRAY:
         return null; // not supported
       case VType.HASH:
         return null; // not supported
       case VType.BLOB:
         return null; // not supported
       default:
         return null;
     }
   }

   /**
    * Reads the given number of bytes, growing the buffer as data arrives.
    */
   private static byte[] readBytes(DataInputStream di, int len) throws IOException {
     byte[] chunk = new byte[Math.min(len, 8192)];
     ByteArrayOutputStream bos = new ByteArrayOutputStream(chunk.length);
     int remaining = len;
     while (remaining > 0) {
       int n = Math.min(remaining, chunk.length);
       di.readFully(chunk, 0, n);
       bos.write(chunk, 0, n);
       remaining -= n;
     }
     return bos.toByteArray();
   }

   /**
    * Retrieves VElem of STR type.
    * @return VElem of STR type.
    */
   private VElem getStrVElem(byte[] b) throws UnsupportedEncodingException {
     String string = new String(b, "UTF-8");
     if (string.getBytes("UTF-8").length != b.length) {
       // Case#1 : string contains a non-terminating 0 that ends string
       if (string.endsWith("\0")) {
         if (PseudoLogger.isDebug()) {
             System.err.println(string.substring(0, string.length()-1)+ENCODING_PROBLEM+"\0");
         }

         string = new String(b);

       // Case #2: string is empty (has no characters)
       } else if (string.length() == 0) {
         if (PseudoLogger.isDebug()) {
             System.err.println(ENCODING_PROBLEM + "\0");
         }

         string = new String(b);

       // Case #3: all other cases
       } else if (string.length() > 0) {
         if (PseudoLogger.isDebug()) {
             System.err.println(ENCODING_PROBLEM + "\0");
         }

         string = new String(b);
       }
     }

     int bsize = string.length();
     return new VElem(string, VType.STR, bsize);
   }

   /**
    * Retrieve VList element whose type of value is expected to be of a certain type.
    * @param type VList element value type.
    * @return VList entry.
    * @exception IOException thrown if input stream exception occurs
    * @exception InvalidVListException invalid VList value or VList element value type found.
    */
   private VElem getSecureVElem(char type, VCSAuthenticator authenticator) throws IOException,
     InvalidVListValueException, BarrierException {
     if (!VType.isVToken(type)) {
       Object[] oa = new Object[1];
       oa[0] = ""+type;
       String errMsg = PrimeUtil.getLocalString("excp.vlistio.wrongformat", oa);
       throw new InvalidVListValueException(errMsg);
     }
     int len = -1;

     switch (type) {
       case VType.S8:
         break; // not supported
       case VType.S16:
         break; // not supported
       case VType.S32:
         len = 4;
         break;
       case VType.F32:
         len = 4;
         break;
       case VType.BOOL:
         break; // not supported
       case VType.STATE:
         break; // not supported
       case VType.STR:
         len = authenticator.readInt();
         break;
       case VType.PTR:
         len = authenticator.readInt();
         break;
       case VType.EOM:
         break;
       case VType.VLIST:
         break; // not supported
       case VType.NVLIST:
         break; // not supported
       case VType.ARRAY:
         break; // not supported
       case VType.HASH:
         break; // not supported
       case VType.BLOB:
         break; // not supported
       case VType.BAR:
         throw new BarrierException();
       case VType.B_ACK:
         break;
       default:
         break;
     }
     if (len < 0) {
       Object[] oa = new Object[1];
       oa[0] = Integer.toString(len);
       String errMsg = PrimeUtil.getLocalString("excp.vlistio.wrongformat", oa);
       throw new InvalidVListValueException(errMsg);
     }

     switch (type) {
       case VType.S8:
         return null; // not supported
       case VType.S16:
         return null; // not supported
       case VType.S32:
         return new VElem(authenticator.readInt());
       case VType.F32:
          return new VElem(authenticator.readFloat());
       case VType.BOOL:
         return null; // not supported
       case VType.STATE:
         return null; // not supported
       case VType.STR:
         byte[] b = authenticator.receiveBytes(len);
         if (b == null) {
           throw new EOFException();
         }
         return this.getStrVElem(b);
       case VType.PTR:
         ByteArrayOutputStream bos = new ByteArrayOutputStream(Math.min(len, 8192));
         for (int i = 0; i <len; i++) {
           bos.write(authenticator.readByte());
         }
         byte[] bb = bos.toByteArray();
         return new VElem(bb, type, len);
       case VType.EOM:
         return null; // return a null VElem
       case VType.VLIST:
         return null; // not supported
       case VType.NVLIST:
         return null; // not supported
       case VType.ARRAY:
         return null; // not supported
       case VType.HASH:
         return null; // not supported
       case VType.BLOB:
         return null; // not supported
       default:
         return null;
     }
   }

   /**
    * Retrieve VList header from the authenticator
    * and make sure it has a valid VList Header.
    * @return VList header element.
    * @exception IOException thrown if reading from the authenticator fails
    * @exception InvalidVListHeaderException invalid VList header.
    */
   private VElem getSecureVListHeader() throws IOException, InvalidVListHeaderException, BarrierException {
     if (authenticator == null) {
       if (PseudoLogger.isDebug()) {
         System.err.println("Authenticator not found though security is enabled");
       }
       throw new InvalidVListHeaderException("Incorrect security configuration");
     }
     char tmp = (char)authenticator.readByte();
     switch (tmp) {
       case VType.PTR:
         break;
       case VType.BAR:
         throw new BarrierException();
       default:
         throw new InvalidVListHeaderException(PrimeUtil.getLocalString("excp.vlistio.noheader"));
     }
     int size = authenticator.readInt();
     if (size != 28 && size != 36) {
       throw new InvalidVListHeaderException(PrimeUtil.getLocalString("excp.vlistio.headerincorrect"));
     }
     int[] header = new int[size/4];
     for (int i=0; i<header.length; i++) {
       header[i] = authenticator.readInt();
     }

     if (version == null) {
        // process header to check for version
        version = MsgHdr.getVersion(header);
     }

     return new VElem(header);
   }

   private VElem getVListHeader(DataInputStream di) throws IOException,
     InvalidVListHeaderException, BarrierException {
     char tmp = (char)di.readByte();
     switch (tmp) {
       case VType.PTR:
         break;
       case VType.BAR:
         throw new BarrierException();
       default:
         throw new InvalidVListHeaderException(PrimeUtil.getLocalString("excp.vlistio.noheader"));
     }
     int size = di.readInt();
     if (size != 28 && size != 36) {
       throw new InvalidVListHeaderException(PrimeUtil.getLocalString("excp.vlistio.headerincorrect"));
     }
     int[] header = new int[size/4];
     for (int i=0; i<header.length; i++) {
       header[i] = di.readInt();
     }

     if (version == null) {
        // process header to check for version
        version = MsgHdr.getVersion(header);
     }

     return new VElem(header);
   }

   public synchronized void sendBarAck() throws IOException {
     byte[] b = new byte[1];
     b[0] = (byte)VType.B_ACK;
     if (authenticator != null) {
       authenticator.sendBytes(b);
     } else {
       this.send(b);
     }
   }

   /**
    * Convert a VList to a byte array and write it to OutputStream.
    * @param vObj VList to be written/stored to an OutputStream
    * @return byte size of the sent VList
    * @exception IOException thrown if output stream exception occurs.
    * @exception InvalidVListException invalid VList found.
    */
   public synchronized int sendVList(VList vObj) throws IOException, InvalidVListException {
     if (authenticator != null) {
       authenticator.sendBytes(vObj.data());
     } else {
       this.send(vObj.data());
     }
     return vObj.dataSize();
   }

   private synchronized void send(byte[] b) throws IOException {
     os.write(b);
     os.flush();
   }


   public int[] getVersion() {
     return version;
   }
}
