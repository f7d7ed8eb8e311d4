package vrts.vxcs.prime;

import vrts.vxcs.prime.attr.Attribute;
import vrts.vxcs.prime.cluster.SnapNotifyMsg;
import vrts.vxcs.prime.eventlog.EventLogMsg;

/**
 * @exclude This is a class to be used by observers to receive updates
 * when observed objects change.
 */
public final class NotifyMsg
{
  /**
   * Action codes start at 0x10 and run consecutively; ACT_NONE is 0x10, not zero.
   */
  public final static int ACT_NONE        = 0x00010;

  /**
   * A new object has been added.
   */
  public final static int ACT_ADD         = 0x00011;

  /**
   * An object has been delete or taken offline.
   */
  public final static int ACT_DELETE      = 0x00012;

  /**
   * Some link->child (sub object) link has been added.
   */
  public final static int ACT_LINK        = 0x00013;

  /**
   * Some link->child (sub object) link has been deleted.
   */
  public final static int ACT_UNLINK      = 0x00014;

  /**
   * Codes from here on carry no meaning in this class; receivers decide how to treat them.
   */
  public final static int ACT_NOTIFY      = 0x00015;
  public final static int ACT_MODIFY      = 0x00016;
  public final static int ACT_LOG         = 0x00017;

  public final static int ACT_CMUPDATE    = 0x00018;
  public final static int ACT_POPULATE    = 0x00019;
  public final static int ACT_CLEAN       = 0x0001a;
  public final static int ACT_ERROR       = 0x0001b;
  public final static int ACT_WARNING     = 0x0001c;
  public final static int ACT_INFO        = 0x0001d;

  public final static int ACT_BEGIN_SNAPSHOT = 0x0001e;
  public final static int ACT_END_SNAPSHOT   = 0x0001f;
  /**
   * The internal snapshot pair is distinct from the plain snapshot pair above and must not share
   * its codes.
   */
  public final static int ACT_BEGIN_INT_SNAPSHOT = 0x00020;
  public final static int ACT_END_INT_SNAPSHOT = 0x00021;
  public final static int ACT_NOTIFY_CONSOLIDATED_STATE_CHANGE = 0x00022;
  public final static int ACT_ACTION_LOG  = 0x00023;
  public final static int ACT_ALERT_ADD = 0x00024;
  public final static int ACT_ALERT_DELETE = 0x00025;
  public final static int ACT_MODIFY_OVERRIDE = 0x00026;
  public final static int ACT_MODIFY_UNDOOVERRIDE = 0x00027;

  /**
   * Public mutable fields; receivers read obj, act and sub directly.
   */
  public ThorObject obj;
  public int        act;
  /**
   * sub is typed Object, so receivers must check its runtime type before casting; the typed
   * constructors only restrict what callers pass in.
   */
  public Object     sub;

  /**
   * This constructor creates a new NotifyMsg Object.
   */
  public NotifyMsg(ThorObject obj, int act, ThorObject sub)       {
    this.obj = obj;
    this.act = act;
    this.sub = sub;
  }
  public NotifyMsg(ThorObject obj, int act, Attribute sub) {
    this.obj = obj;
    this.act = act;
    this.sub = sub;
  }
  public NotifyMsg(ThorObject obj, int act, String sub)          {
    this.obj = obj;
    this.act = act;
    this.sub = sub;
  }
  public NotifyMsg(ThorObject obj, int act, Integer sub)         {
    this.obj = obj;
    this.act = act;
    this.sub = sub;
  }
  public NotifyMsg(ThorObject obj, int act, EventLogMsg sub)     {
    this.obj = obj;
    this.act = act;
    this.sub = sub;
  }
  public NotifyMsg(ThorObject obj, int act, ClusMonStates sub)   {
    this.obj = obj;
    this.act = act;
    this.sub = sub;
  }
  public NotifyMsg(ThorObject obj, int act, SnapNotifyMsg sub)   {
    this.obj = obj;
    this.act = act;
    this.sub = sub;
  }
  /**
   * Used when the action needs no sub-object; sub stays null.
   */
  public NotifyMsg(ThorObject obj, int act)                     {
    this.obj = obj;
    this.act = act;
    sub = null;
  }

  /**
   * This method returns a String representation of the object.
   *
   * @return The String representation of the object.
   */
  public String toString ( )
  {
    return "NotifyMsg["+"ThorObj="+obj+",Object="+sub+",act="+act+"]";
  }
}
