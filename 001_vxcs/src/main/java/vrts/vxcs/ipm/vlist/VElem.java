package vrts.vxcs.ipm.vlist;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import vrts.vxcs.util.PrimeUtil;
import vrts.vxcs.util.PseudoLogger;

/**
 * VElem is used to represent a vlist element of various types, Object 
 * is used to hold different types of element contents.
 */
public class VElem {
  /**
   * Exactly one of _value and _bytevalue holds the payload; only the byte[] constructor sets
   * _bytevalue. _vsize is the payload byte count, and data() writes it as the length prefix for
   * STR and PTR.
   */
  private char _vtype;
  private int _vsize;
  private Object _value;
  private byte[] _bytevalue;

  /**
   *  Constructor for VElem.
   *  @param value  Input value based on data type.
   */
  public VElem(Object value) {
    // Reached only when the argument's static type is Object; a String argument selects
    // VElem(String), and an int selects VElem(int). Any other type leaves the type NULL and the
    // value null, so data() later throws.
    if (value instanceof java.lang.Integer) {
      _vtype = VType.S32;
      _vsize = 4;
      _value = (Integer)value;
    } else if (value instanceof java.lang.Float) {
      _vtype = VType.F32;
      _vsize = 4;
      _value = (Float)value;
    } else if (value instanceof java.lang.String) {
      String strval = (String)value;
      int bsize = 0;
      try {
        bsize = strval.getBytes("UTF-8").length;
      } catch (Exception ex) {}

      _vtype = VType.STR;
      // The string is stored with a trailing '\0' and _vsize counts its UTF-8 bytes plus that
      // terminator. "ab" becomes "ab\0" with size 3, "é" gives size 3, and an empty string becomes
      // "\0" with size 1.
      if (bsize == 0) {
        _value = new String("\0");
        _vsize = 1;
      } else if (strval.charAt(strval.length()-1) !='\0') {
        _value = new String(strval+'\0');
        _vsize = bsize + 1;
      } else {
        _value = strval;
        _vsize = bsize;
      }
    } else if (value instanceof char[]) {
      // Unlike String input, a char[] is not given a terminator.
      _vtype = VType.STR;
      _value = new String((char[])value);
      try {
        _vsize = ((String)_value).getBytes("UTF-8").length;
      } catch (Exception ex) {
        _vsize = ((char[])value).length;
      }
    } else if (value instanceof int[]) {
      _vtype = VType.PTR;
      _vsize = ((int[])value).length*4;
      _value = (int[])value;
    } else {
      if (PseudoLogger.isDebug()) {
        System.out.println("Error: (VElem) wrong input type.");
      }
    }
  }

  /**
   *  Constructor for VElem.
   *  @param str  Input value of type string.
   */
  public VElem(String str) {
    // Unlike the Object constructor, an empty string stays empty with size 0, so data() writes a
    // zero length prefix.
    if (str.length() == 0) {
      _value = str;
      _vsize = str.length();
    } else if (str.charAt(str.length()-1) != '\0') {
      _value = new String(str+'\0');
      try {
          _vsize = str.getBytes("UTF-8").length+1;
      } catch (Exception ex) {
          _vsize = 1;
      }
    } else {
      _value = str;
      try {
          _vsize = str.getBytes("UTF-8").length;
      } catch (Exception ex) {
          _vsize = 0;
      }
    }
    _vtype = VType.STR;
  }

  /**
   *  Constructor for VElem.
   *  @param value    Input value of type char[].
   *  @param type     Type of this VElem.
   *  @param size     Size of the value of this VElem.
   */
  public VElem(char[] value, char type, int size) {
    // The caller must pass a size that matches the bytes data() will write for this value.
    _vtype = type;
    _vsize = size;
    _value = new String(value);
  }

  /**
   *  Constructor for VElem.
   *  @param value    Input value of type string.
   *  @param type     Type of this VElem.
   *  @param size     Size of the value of this VElem.
   */
  public VElem(String value, char type, int size) {
    // The caller must pass a size that matches the UTF-8 bytes of the value.
    _vtype = type;
    _vsize = size;
    _value = value;
  }

  /**
   *  Constructor for VElem.
   *  @param value    Input value of type byte[].
   *  @param type     Type of this VElem.
   *  @param size     Size of the value of this VElem.
   */
  public VElem(byte[] value, char type, int size) {
    _vtype = type;
    _vsize = size;
    _value = null;
    // The array is copied, so later changes to the caller's array do not reach this element.
    _bytevalue = new byte[value.length];
    for (int i=0; i<value.length; i++) {
      _bytevalue[i] = value[i];
    }
  }

  /**
   *  Constructor for VElem.
   *  @param value    Input value of type int[]
   */
  public VElem(int[] value) {
    _vtype = VType.PTR;
    _vsize = value.length*4;
    _value = value;
  }

  /**
   *  Constructor for VElem.
   *  @param value    Input int value.
   */
  public VElem(int value) {
    _vtype = VType.S32;
    _vsize = 4;
    _value = new Integer(value);
  }

  /**
   *  Constructor for VElem.
   *  @param value    Input float value.
   */
  public VElem(float value) {
    _vtype = VType.F32;
    _vsize = 4;
    _value = new Float(value);
  }

  /**
   *  Return the type of this VElem
   *  @return  Type of this VElem.
   */
  public char type() {
    return _vtype;
  }

  /**
   *  Return the size of this VElem
   *  @return  Size of this VElem.
   */
  public int size() {
    return _vsize;
  }

  /**
   *  Return the value of this VElem.
   *  @return  Value of this VElem.
   */
  public Object value() {
    // strip the terminating character of a string value
    if (_value instanceof java.lang.String) {
      String str = (String)_value;
      if (str.length() == 0) {
        return str;
      }
      // Drops the last character whatever it is, so a string stored without a terminator loses its
      // final real character.
      return str.substring(0, str.length()-1);
    }
    return _value;
  }

  /**
   *  Return the raw byte value of this VElem.
   *  @return  Byte value of this VElem.
   */
  public byte[] bytevalue() {
    return _bytevalue;
  }

  /**
   * Returns the size of the data associated with VElement.
   * @return it returns the size of the data associated with VElement.
   * @exception InvalidVListValueException Thrown when Invalid VListValue is encountered.
   */
  public int dataSize() throws InvalidVListValueException {
   // Counts the type byte, the 4-byte length prefix (STR and PTR only) and the payload. An S32
   // gives 1+0+4 = 5; "ab\0" as STR gives 1+4+3 = 8.
   return 1+VType.sSize(_vtype) + _vsize;
  }

  /**
   *  Content of the string formatted to be readable.
   *  @return  Content of the string formatted to be readable
   */
  public String content() {
    StringBuffer buff = new StringBuffer();
    switch (_vtype) {
      case VType.S32:
        buff.append("<S32> ");
        buff.append(((Integer)_value).intValue()+" ");
        return buff.toString();
      case VType.F32:
        buff.append("<F32> ");
        buff.append(((Float)_value).floatValue()+" ");
        return buff.toString();
      case VType.PTR:
        buff.append("<PTR "+_vsize+"> ");
        // PTR elements read off the wire keep their payload only in _bytevalue.
        if (_value != null) {
          int[] value = (int[])_value;
          for (int i=0; i<value.length; i++) {
            buff.append(Integer.toHexString(value[i])+" ");
          }
        } else {
          for (int i=0; i<_bytevalue.length; i++) {
            buff.append(_bytevalue[i]);
          }
        }
        return buff.toString();
      case VType.STR:
        buff.append("<STR "+_vsize+"> ");
        buff.append((String)_value);
        return buff.toString();
      case VType.EOM:
        return new String("<EOM>");
    }
    // Unknown types yield null, which contents() prints as "null".
    return null;
  }

  /**
   *  Retrieve the VElem data in byte format.
   *  @return This VElem data in byte array format.
   *  @exception IOException Thrown if I/O error occurs from handling the output stream.
   *  @exception InvalidVListException Thrown if any error occurs while preparing the outputstream.
   */
  public byte[] data() throws IOException, InvalidVListException {
    ByteArrayOutputStream baos = new ByteArrayOutputStream();
    DataOutputStream dos = new DataOutputStream(baos);
    // DataOutputStream writes big-endian, and the type char goes out as its low byte.
    dos.writeByte(_vtype);
    switch (_vtype) {
      // write _vsize for variable-length types
      case VType.S32:
      case VType.F32:
        break;
      case VType.STR:
      case VType.PTR:
        dos.writeInt(_vsize);
        break;
      case VType.EOM:
        break;
      default:
        // An unknown type is rejected here, before any payload is written.
        throw new InvalidVListValueException(PrimeUtil.getLocalString("excp.velem.err"));
    }

    // write _value
    switch (_vtype) {
      case VType.S32:
        dos.writeInt(((Integer)_value).intValue());
        break;
      case VType.F32:
        dos.writeFloat(((Float)_value).floatValue());
        break;
      case VType.STR:
        // The stored terminator is written too, which matches the size set by the String
        // constructors.
        dos.write(((String)_value).getBytes("UTF-8"));
        break;
      case VType.PTR:
        if (_value != null) {
        int[] value = (int[])_value;
        for (int i=0; i<value.length; i++) {
          dos.writeInt(value[i]);
        }
        } else {
          // Raw bytes are written unchanged; they were read using the same length that _vsize
          // holds.
          dos.write(_bytevalue);
        }
      case VType.EOM:
        break;
      default:
        throw new InvalidVListValueException(PrimeUtil.getLocalString("excp.velem.err"));
    }

    dos.flush();
    baos.flush();
    byte[] retbuf = baos.toByteArray();
    dos.close();
    baos.close();
    return retbuf;
  }
}
