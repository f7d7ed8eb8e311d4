package vrts.vxcs.ipm.vlist;

/**
 * VType is used to represent different types of the values in the VList elements.
 */
public class VType {
  /** Null type. */
  public final static char NULL  = 0;
  /** S8 type. */
  public final static char S8    = 'A';
  /** S16 type. */
  public final static char S16   = 'B';
  /** S32 type. */
  public final static char S32   = 'C';
  /** F32 type. */
  public final static char F32   = 'P';
  /** BOOL type. */
  public final static char BOOL  = 'D';
  /** STATE type. */
  public final static char STATE = 'E';
  /** STR type. */
  public final static char STR   = 'F';
  /** PTR type. */
  public final static char PTR   = 'G';
  /** EOM type. */
  public final static char EOM   = 'H';
  /** VLIST type. */
  public final static char VLIST = 'I';
  /** NVLIST type. */
  public final static char NVLIST= 'J';
  /** ARRAY type. */
  public final static char ARRAY = 'K';
  /** HASH type. */
  public final static char HASH  = 'L';
  /** BLOB type. */
  public final static char BLOB  = 'M';
  /* BAR (Barrier) type. */
  public final static char BAR   = 'N';
  /* (Barrier Ack) type. */
  public final static char B_ACK = 'O';

  /**
   * Find out if a given character is a VTYPE.
   * @param typeToken Type character to be tested.
   * @return true if the type character is a valid VType.
   */
  public static boolean isVToken(char typeToken) {
    // Accepts S32, F32, STR, PTR, EOM, BAR and B_ACK; every other letter and any unknown char
    // returns false. Each token goes on the wire as a single byte, and all the values fit in 7
    // bits.
    boolean status = false; // assume not a VType
    switch  (typeToken) {
      case S8:
        break; // not supported yet
      case S16:
        break; // not supported yet
      case S32:
        status = true;
        break;
      case F32:
        status = true;
        break;
      case BOOL:
        break; // not supported yet
      case STATE:
        break; // not supported yet
      case STR:
        status = true;
        break;
      case PTR:
        status = true;
        break;
      case EOM:
        status = true;
        break;
      case VLIST:
        break; // not supported yet
      case NVLIST:
        break; // not supported yet
      case ARRAY:
        break; // not supported yet
      case HASH:
        break; // not supported yet
      case BLOB:
        break; // not supported yet
      case BAR:
        status = true;
        break;
      case B_ACK:
        status = true;
        break;
      default:
        status = false;
    }
    return status;
  }

  /**
   * return size of the VType token.
   * @return size of the VType token.
   */
  public static int sSize(char typeToken) throws InvalidVListValueException {
    // Only STR and PTR carry a 4-byte length prefix; every other token counts 0. Nothing here
    // throws, despite the declaration.
    int tsize = 0;
    switch (typeToken) {
      case S8:
        break; // not supported yet
      case S16:
        break; // not supported yet
      case S32:
        break;
      case F32:
        break;
      case BOOL:
        break; // not supported yet
      case STATE:
        break; // not supported yet
      case STR:
        tsize = 4;
        break;
      case PTR:
        tsize = 4;
        break;
      case EOM:
        break;
      case VLIST:
        break; // not supported yet
      case NVLIST:
        break; // not supported yet
      case ARRAY:
        break; // not supported yet
      case HASH:
        break; // not supported yet
      case BLOB:
        break; // not supported yet
      default:
        break;
    }
    return tsize;
  }
}
