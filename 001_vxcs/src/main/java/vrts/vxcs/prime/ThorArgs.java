/*
 * Defines int codes for argument scopes, value kinds and request outcomes, numbered 0 to 18 with
 * no gaps, along with argString, which names each code by its position.
 */
package vrts.vxcs.prime;

/**
 * @exclude
 *
 */
public class ThorArgs
{
  /**
   * Each value is also the index of its name in argString below.
   */
  public static final int ARG_ALL           = 0;
  public static final int ARG_LOCAL         = 1;
  public static final int ARG_GLOBAL        = 2;
  public static final int ARG_REMOTE        = 3;
  public static final int ARG_OFFLOCAL      = 4;
  public static final int ARG_SCALAR        = 5;
  public static final int ARG_ASSOC         = 6;
  public static final int ARG_KEYLIST       = 7;
  public static final int ARG_VECTOR        = 8;
  public static final int ARG_INTEGER       = 9;
  public static final int ARG_BOOLEAN       = 10;
  public static final int ARG_STATE         = 11;
  public static final int ARG_STRING        = 12;
  public static final int ARG_STARTAFTER    = 13;
  public static final int ARG_STOPBEFORE    = 14;
  public static final int ARG_REQ_ERROR     = 15;
  public static final int ARG_REQ_SUCCESS   = 16;
  public static final int ARG_ERROR         = 17;

  /*
   * This device is cluster dependent and any call to the 
   * particular device will or may fail for different back ends.
   */
  public static final int ARG_CLUSTER_SPECIFIC = 18;

  /**
   * Indexed by code value, so argString[ARG_STRING] is "ARG_STRING" at index 12; a new constant
   * needs its name at the matching index, and an index past the last entry throws
   * ArrayIndexOutOfBoundsException.
   */
  public static final String argString[] = {
				       "ARG_ALL",
				       "ARG_LOCAL",
				       "ARG_GLOBAL",
				       "ARG_REMOTE",
				       "ARG_OFFLOCAL",
				       "ARG_SCALAR",
				       "ARG_ASSOC",
				       "ARG_KEYLIST",
				       "ARG_VECTOR",
				       "ARG_INTEGER",
				       "ARG_BOOLEAN",
				       "ARG_STATE",
				       "ARG_STRING",
				       "ARG_STARTAFTER",
				       "ARG_STOPBEFORE",
				       "ARG_REQ_ERROR",
				       "ARG_REQ_SUCCESS",
				       "ARG_ERROR",
				       "ARG_CLUSTER_SPECIFIC"
				       };



}
