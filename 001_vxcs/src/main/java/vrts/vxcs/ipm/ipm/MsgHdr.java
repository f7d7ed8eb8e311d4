/*
 * Defines the integer codes and the fixed word layout of a message header held as an int array,
 * with static helpers that read and write its words. The array belongs to the caller. Word 0 holds
 * the message code, 1 the channel, 2 the sender, 3 a number, 4 a sequence, 5 a flag bitmask, 6 a
 * packed major/minor version, 7 extended flags and 8 a reserved word. Most operation codes below
 * are a category number times 256 plus a small index, so getMajor recovers the category from bits
 * 8 to 15 of word 0. The class keeps no state of its own: every helper works on the array passed
 * in, so callers must size it first, with 7 or 9 words per LENGTH and POST_1_0_LENGTH. Two further
 * helpers move an int into and out of four big-endian bytes of a byte array.
 */
package vrts.vxcs.ipm.ipm;

public class MsgHdr
{
    /**
     * Boolean outcome pair. Their int counterparts MSG_SUCCESS and MSG_NOTFOUND use 0 and 1, so a
     * boolean status and a coded int status cannot be compared directly.
     */
    public static final boolean SUCCESS = true;
    public static final boolean NOTFOUND = false;

    /**
     * Word indexes into the header array. The get and set helpers below hard-code the same
     * numbers, 0 to 8, instead of reading these constants, so renumbering them here would not move
     * those helpers.
     */
    public static final int MESSAGE = 0;
    public static final int CHANNEL = 1;
    public static final int SENDER = 2;
    public static final int NUMBER = 3;
    public static final int SEQUENCE = 4;
    public static final int MSGFLAGS = 5;
    public static final int VERSION = 6;
    public static final int EXT_FLAGS = 7;
    public static final int RESERVED = 8;
    /**
     * LENGTH counts the words at indexes 0 through 6, ending with VERSION, so it shares the value
     * 7 with EXT_FLAGS. POST_1_0_LENGTH of 9 adds EXT_FLAGS and RESERVED. On an array sized by
     * LENGTH, getExtFlag, setExtFlag, getReserved and setReserved throw
     * ArrayIndexOutOfBoundsException.
     */
    public static final int LENGTH = 7;
    public static final int POST_1_0_LENGTH=9;

    /**
     * Values for the channel word at index 1, written with setChannel and read with getChannel.
     */
    public static final int CHN_IPM = 1;
    public static final int CHN_BCAST = 2;
    public static final int CHN_UCAST = 3;
    public static final int CHN_INTERNAL = 4;

    /**
     * Integer status codes: 0 for success, 1 for not found.
     */
    public static final int MSG_SUCCESS = 0;
    public static final int MSG_NOTFOUND = 1;

    /**
     * Single-bit masks for the flags word at index 5. Each is a power of two, from 1 at bit 0 up
     * to 262144 at bit 18 in this run. They combine with |, so FLAG_GLOBAL | FLAG_SYSTEM is 6 and
     * one setMsgFlag call sets both.
     */
    public static final int FLAG_BUILDMODE = 1;
    public static final int FLAG_GLOBAL = 2;
    public static final int FLAG_SYSTEM = 4;
    public static final int FLAG_FROMSYSTEM = 8;
    public static final int FLAG_TOSYSTEM = 16;
    public static final int FLAG_VECTOR = 32;
    public static final int FLAG_KEYLIST = 64;
    public static final int FLAG_ASSOCIATION = 128;
    public static final int FLAG_LOCAL = 256;
    public static final int FLAG_DEBUG = 512;
    public static final int FLAG_GRP_ONLOCAL = 1024;
    public static final int FLAG_GRP_ONGLOBAL = 2048;
    public static final int FLAG_GRP_ONREMOTE = 4096;
    public static final int FLAG_GRP_OFFLOCAL = 0x80000;
    public static final int FLAG_TEMPATTR = 0x80000;
    public static final int FLAG_RESSTARTAFTER = 8192;
    public static final int FLAG_RESSTOPBEFORE = 16384;
    public static final int FLAG_INTEGERVAL = 32768;
    public static final int FLAG_BOOLEANVAL = 65536;
    public static final int FLAG_STATEVAL = 131072;
    public static final int FLAG_PERMISSION = 262144;
    /**
     * Masks above the run: 0x100000 is bit 20, 0x200000 bit 21, 0x800000 bit 23 and 0x4000000 bit
     * 26.
     */
    public static final int FLAG_EVACUATE = 0x100000;
    public static final int FLAG_NOPRINT = 0x200000;
    public static final int FLAG_SITE = 0x800000;
    public static final int FLAG_TEXT_PASSWORD = 0x4000000;

    /**
     * These reuse 1024, 2048 and 4096, the values of FLAG_GRP_ONLOCAL, FLAG_GRP_ONGLOBAL and
     * FLAG_GRP_ONREMOTE. A set bit in the flags word therefore cannot by itself tell which of the
     * two names was meant.
     */
    public static final int FLAG_REMOTE = 1024;
    public static final int FLAG_CLUSTER = 2048;
    public static final int FLAG_ULOG = 4096;

    /**
     * Remote-cluster codes start at 7169, which is 0x1c01, and run to 7183, which is 0x1c0f.
     * getMajor returns 0x1c for all of them, which is 28, MSG_RCLUSTER.
     */
    public static final int RCLUSTER_DISPLAY = 7169;
    public static final int RCLUSTER_MODIFY = 7170;
    public static final int RCLUSTER_MODIFY_ADD = 7171;
    public static final int RCLUSTER_MODIFY_UPDATE = 7172;
    public static final int RCLUSTER_MODIFY_DELETE = 7173;
    public static final int RCLUSTER_MODIFY_DELETE_KEYS = 7174;
    public static final int RCLUSTER_EXITING = 7175;
    public static final int RCLUSTER_VALUE = 7176;
    public static final int RCLUSTER_ADD = 7177;
    public static final int RCLUSTER_DELETE = 7178;
    public static final int RCLUSTER_LIST = 7179;
    public static final int RCLUSTER_STATE = 7180;
    public static final int RCLUSTER_PING = 7183;

    /**
     * Same high byte 0x1c as the decimal block above, written in hex, so getMajor still yields 28
     * for each of these.
     */
    public static final int RCLUSTER_INQUIRY           = 0x1c10;
    public static final int RCLUSTER_CHECK             = 0x1c11;
    public static final int RCLUSTER_JOIN              = 0x1c12;
    public static final int RCLUSTER_SNAP_BEGIN	       = 0x1c13;
    public static final int RCLUSTER_SNAP_END	       = 0x1c14;
    public static final int RCLUSTER_SNAP_BEGIN_CTEAM  = 0x1c15;
    public static final int RCLUSTER_SNAP_END_CTEAM    = 0x1c16;
    public static final int MSG_RCLUSTER_DECLARE       = 0x1c17;

    /**
     * Category value 27. The HB_ codes below start at 6913, which is 0x1b01, and their high byte
     * 0x1b is 27.
     */
    public static final int MSG_HB = 27;

    /**
     * 0xa13 and 0xb13 have high bytes 0x0a and 0x0b. getMajor therefore files them under
     * MSG_REGISTER (10) and MSG_UNREGISTER (11), not under MSG_HB.
     */
    public static final int REGISTER_HB = 0xa13;
    public static final int UNREGISTER_HB = 0xb13;

    public static final int HB_ADD = 6913;
    public static final int HB_DELETE = 6914;
    public static final int HB_DISPLAY = 6915;
    public static final int HB_LIST = 6916;
    public static final int HB_MODIFY = 6917;
    public static final int HB_MODIFY_ADD = 6918;
    public static final int HB_MODIFY_UPDATE = 6919;
    public static final int HB_MODIFY_DELETE = 6920;
    public static final int HB_MODIFY_DELETE_KEYS = 6921;
    public static final int HB_START = 6922;
    public static final int HB_STOP = 6923;
    public static final int HB_AGENT_START = 6924;
    public static final int HB_AGENT_STOP = 6925;
    public static final int HB_AGENT_I_AM_ALIVE = 6926;
    public static final int HB_IAMALIVE_TIMER = 6927;
    public static final int HB_AGENT_MODIFY = 6928;
    public static final int HB_LOCAL = 6929;
    public static final int HB_GLOBAL = 6930;

    /**
     * Category numbers, the values getMajor returns. Each operation code below is its category
     * shifted left by 8 plus a small index: GRP_ADD 257 is 1 * 256 + 1 for MSG_GRP, and RES_ADD
     * 769 is 3 * 256 + 1 for MSG_RES.
     */
    public static final int MSG_GRP = 1;
    public static final int MSG_RES = 3;


    public static final int MSG_ATTR = 4;
    public static final int MSG_DEBUG = 5;
    public static final int MSG_TYPE = 7;
    public static final int MSG_LOG = 8;
    public static final int MSG_SYS = 9;
    public static final int MSG_REGISTER = 10;
    public static final int MSG_UNREGISTER = 11;
    public static final int MSG_CLUSTER = 12;

    public static final int MSG_RCLUSTER = 28;

    /**
     * CMD_SUCCESS_ codes start at 3329, which is 0xd01 with high byte 13. CMD_ERROR_ codes start
     * at 3585, which is 0xe01 with high byte 14.
     */
    public static final int MSG_CMD_SUCCESS = 13;


    public static final int MSG_CMD_ERROR = 14;

    /**
     * INTERNAL_ codes start at 4865, which is 0x1301, so their high byte is 19.
     */
    public static final int MSG_INTERNAL = 19;


    /**
     * The category numbers 20 through 26 match the high bytes of the DUMP_CONFIG_ (0x1401), AGENT_
     * (0x1501), AGI_ (0x1601), SNMP_ (0x1701), CLI_ (0x1801), EVENT_ (0x1901) and SITE_ (0x1a01)
     * codes.
     */
    public static final int MSG_DUMP_CONFIG = 20;
    public static final int MSG_AGENT = 21;
    public static final int MSG_AGI = 22;
    public static final int MSG_SNMP = 23;
    public static final int MSG_CLI = 24;
    public static final int MSG_EVENT = 25;
    public static final int MSG_SITE = 26;

    /**
     * These category values are the high bytes of the MSG_VXTD..._ADD codes further down. 0x4101
     * gives 0x41, which is 65, and so on up to 0x5501 giving 0x55, which is 85, for
     * MSG_VXTDMONITOR.
     */
    public static final int MSG_VXTDDOMAIN = 65;
    public static final int MSG_VXTDSRVGRP = 66;
    public static final int MSG_VXTDSERVER = 67;
    public static final int MSG_VXTDSRVINST = 68;
    public static final int MSG_VXTDVIP = 69;
    public static final int MSG_VXTDPORT = 70;
    public static final int MSG_VXTDURL = 71;
    public static final int MSG_VXTDPRST = 72;
    public static final int MSG_VXTDACL = 84;
    public static final int MSG_VXTDMONITOR = 85;

    /**
     * 0xd08 has high byte 0x0d, so getMajor returns 13, the MSG_CMD_SUCCESS category.
     */
    public static final int MSG_CMD_SUCCESS_MULTI_MSG = 0xd08;

    /**
     * The ALERT_ codes use 0x1e01 to 0x1e05, whose high byte 0x1e is 30.
     */
    public static final int MSG_ALERT          = 30;

    /**
     * Group operations start at 257 (0x101). The force and anywhere variants at 294 to 310 stay
     * below 512, so their high byte is still 1.
     */
    public static final int GRP_ADD = 257;
    public static final int GRP_LOCAL = 258;
    public static final int GRP_GLOBAL = 259;
    public static final int GRP_DELETE = 260;
    public static final int GRP_RENAME = 261;
    public static final int GRP_ONLINE = 262;
    public static final int GRP_ONLINE_FORCE = 294;
       // Force Group Online
    public static final int GRP_ONLINE_ANYWHERE = 295;
    public static final int GRP_ONLINE_ANYWHERE_FORCE = 296;

    /**
     * GRP_OFFLINE is 263 (0x107). The everywhere and force forms, 304 to 307, are 0x130 to 0x133,
     * still with high byte 1.
     */
    public static final int GRP_OFFLINE = 263;
    public static final int GRP_OFFLINE_EVERYWHERE = 304;
    public static final int GRP_OFFLINE_FORCE = 306;
    public static final int GRP_OFFLINE_EVERYWHERE_FORCE = 307;
    public static final int MSG_GRP_SWITCH_ANYWHERE = 308;


    /**
     * GRP_SWITCH 264 through GRP_AUTOENABLE 285 run in sequence from 0x108 to 0x11d.
     */
    public static final int GRP_SWITCH = 264;
    public static final int GRP_DISPLAY = 265;
    public static final int GRP_RESOURCES = 266;
    public static final int GRP_LIST = 267;
    public static final int GRP_MODIFY = 268;
    public static final int GRP_MODIFY_ADD = 269;
    public static final int GRP_MODIFY_UPDATE = 270;
    public static final int GRP_MODIFY_DELETE = 271;
    public static final int GRP_MODIFY_DELETE_KEYS = 272;
    public static final int GRP_LINK = 273;
    public static final int GRP_UNLINK = 274;
    public static final int GRP_ENABLERESOURCES = 275;
    public static final int GRP_DISABLERESOURCES = 276;
    public static final int GRP_FREEZE = 277;
    public static final int GRP_FREEZE_PERSISTENT = 278;
    public static final int GRP_UNFREEZE = 279;
    public static final int GRP_UNFREEZE_PERSISTENT = 280;
    public static final int GRP_ENABLE = 281;
    public static final int GRP_DISABLE = 282;
    public static final int GRP_FLUSH = 283;
    public static final int GRP_STATE = 284;
    public static final int GRP_AUTOENABLE = 285;

    public static final int GRP_CLEAR = 288;
    public static final int GRP_CLEAR_ADMIN_WAIT = 292;

    public static final int GRP_IGNORE = 305;
    public static final int GRP_MIGRATE = 310;


    /**
     * Resource operations run from 769 (0x301) to 816 (0x330), all with high byte 3.
     */
    public static final int RES_ADD = 769;
    public static final int RES_MODIFY = 770;
    public static final int RES_MODIFY_ADD = 771;
    public static final int RES_MODIFY_UPDATE = 772;
    public static final int RES_MODIFY_DELETE = 773;
    public static final int RES_MODIFY_DELETE_KEYS = 774;
    public static final int RES_LOCAL = 775;
    public static final int RES_GLOBAL = 776;
    public static final int RES_DELETE = 777;
    public static final int RES_CLEAR = 778;
    public static final int RES_LINK = 779;
    public static final int RES_UNLINK = 780;
    public static final int RES_MOVE = 781;
    public static final int RES_ONLINE = 782;
    public static final int RES_ONLINE_FORCE = 816;
       // Force Resource Online
    public static final int RES_OFFLINE = 783;
    public static final int RES_OFFPROP = 784;
    public static final int RES_DISPLAY = 785;
    public static final int RES_LIST = 786;
    public static final int RES_START = 787;
    public static final int RES_STOP = 788;
    public static final int RES_PROBE = 789;
    public static final int RES_AGENT_MODIFY = 790;
    public static final int RES_STATE = 791;
    /**
     * These use 800 to 804, that is 0x320 to 0x324, with RES_ACTION at 802 (0x322) among them, so
     * they sort apart from the consecutive 769 to 791 run.
     */
    public static final int RES_CLEAR_ADMIN_WAIT = 800;
    public static final int RES_INFO = 803;
    public static final int RES_FLUSHINFO = 804;
    public static final int RES_ACTION = 802;

    /**
     * Attribute operations start at 1025 (0x401), with high byte 4. ATTR_ADD_TEMP has the same
     * value as MSG_ATTR_ADD_TEMP declared near the end.
     */
    public static final int ATTR_ADD = 1025;
    public static final int ATTR_ADD_STATIC = 1026;
    public static final int ATTR_DEFAULT = 1027;
    public static final int ATTR_DELETE = 1028;
    public static final int ATTR_DISPLAY = 1029;
    public static final int ATTR_DELETE_STATIC = 1030;
    public static final int ATTR_ADD_TEMP = 1031;

    //Extended flags

    public static final int EXT_FLAG_NOOVERRIDE      =  0x0003;
    /**
     * Masks for the extended-flags word at index 7, tested with getExtFlag. EXT_FLAG_NOOVERRIDE
     * above is 3, which is bits 0 and 1, so it overlaps EXT_FLAG_I18N (2). getExtFlag with
     * EXT_FLAG_NOOVERRIDE as mask is nonzero when only the I18N bit is set, and equals 3 only when
     * both bits are set.
     */
    public static final int EXT_FLAG_NOOVERRIDE_VCS50=  0x0004;


    /**
     * Debug operations start at 1281 (0x501), with high byte 5, MSG_DEBUG.
     */
    public static final int DEBUG_HASH = 1281;
    public static final int DEBUG_MEMORY = 1282;
    public static final int DEBUG_TIME = 1283;
    public static final int DEBUG_HANDLE = 1284;
    public static final int DEBUG_PING = 1285;
    public static final int DEBUG_DUMMY = 1286;
    public static final int DEBUG_SAMPLE_START = 1287;
    public static final int DEBUG_SAMPLE_STOP = 1288;
    public static final int DEBUG_SAMPLE_COMPARE = 1289;
    public static final int DEBUG_SAMPLE_GENERATE = 1290;

    /**
     * Type operations start at 1793 (0x701), with high byte 7, MSG_TYPE.
     */
    public static final int TYPE_ADD = 1793;
    public static final int TYPE_DELETE = 1794;
    public static final int TYPE_DISPLAY = 1795;
    public static final int TYPE_GLOBAL = 1796;
    public static final int TYPE_HELP = 1797;
    public static final int TYPE_LIST = 1798;
    public static final int TYPE_LOCAL = 1799;
    public static final int TYPE_MODIFY = 1800;
    public static final int TYPE_MODIFY_ADD = 1801;
    public static final int TYPE_MODIFY_DELETE = 1802;
    public static final int TYPE_MODIFY_DELETE_KEYS = 1803;
    public static final int TYPE_MODIFY_UPDATE = 1804;
    public static final int TYPE_RESOURCES = 1805;

    /**
     * Log operations start at 2049 (0x801), with high byte 8, MSG_LOG.
     */
    public static final int LOG_TAGS = 2049;
    public static final int LOG_FLUSHTAGS = 2050;
    public static final int LOG_MAXSIZE = 2051;
    public static final int LOG_RECORD = 2052;
    public static final int LOG_INFO = 2053;
    public static final int LOG_CACHE = 2054;
    public static final int LOG_DELTAGS = 2055;
    public static final int LOG_ADD = 2056;
    public static final int LOG_CLEAR = 2057;


    /**
     * System operations run from 2305 (0x901) to 2325 (0x915), with high byte 9, MSG_SYS.
     */
    public static final int SYS_DISPLAY = 2305;
    public static final int SYS_LIST = 2306;
    public static final int SYS_ADD = 2307;
    public static final int SYS_DELETE = 2308;
    public static final int SYS_MODIFY = 2309;
    public static final int SYS_MODIFY_ADD = 2310;
    public static final int SYS_MODIFY_UPDATE = 2311;
    public static final int SYS_MODIFY_DELETE = 2312;
    public static final int SYS_MODIFY_DELETE_KEYS = 2313;
    public static final int SYS_NODEID = 2314;
    public static final int SYS_FREEZE = 2315;
    public static final int SYS_UNFREEZE = 2316;
    public static final int SYS_FREEZE_PERSISTENT = 2317;
    public static final int SYS_UNFREEZE_PERSISTENT = 2318;
    public static final int SYS_FREEZE_EVACUATE = 2319;
    public static final int SYS_FREEZE_PERSISTENT_EVACUATE = 2320;
    public static final int SYS_MAKERW = 2321;
    public static final int SYS_DUMP = 2322;
    public static final int SYS_DUMP_MAKERO = 2323;
    public static final int SYS_CLEARDUMP = 2324;
    public static final int SYS_STATE = 2325;


    /**
     * Registration codes run from 2561 (0xa01) to 2577 (0xa11), plus REGISTER_ALERTS at 0xa15. All
     * have high byte 10, MSG_REGISTER.
     */
    public static final int REGISTER_LOG = 2561;
    public static final int REGISTER_SYSTEM = 2562;
    public static final int REGISTER_GROUP = 2563;
    public static final int REGISTER_TYPE = 2564;
    public static final int REGISTER_ATTRIBUTE = 2565;
    public static final int REGISTER_RULES = 2566;
    public static final int REGISTER_RESOURCE = 2567;
    public static final int REGISTER_GROUPRESOURCES = 2568;
    public static final int REGISTER_TYPERESOURCES = 2569;
    public static final int REGISTER_CACHE = 2570;
    public static final int REGISTER_SNMP = 2571;
    public static final int REGISTER_CLUSTER = 2572;
    public static final int REGISTER_EVENT = 2573;
    public static final int REGISTER_SITE = 2574;

    public static final int REGISTER_ALERTS    = 0xa15;

    public static final int REGISTER_RCLUSTER = 2574;
    public static final int REGISTER_RSYSTEM = 2575;
    public static final int REGISTER_RGROUP = 2576;
    public static final int REGISTER_RRESOURCE = 2577;

    /**
     * Unregistration codes start at 2817 (0xb01), with high byte 11, MSG_UNREGISTER.
     */
    public static final int UNREGISTER_LOG = 2817;
    public static final int UNREGISTER_SYSTEM = 2818;
    public static final int UNREGISTER_GROUP = 2819;
    public static final int UNREGISTER_TYPE = 2820;
    public static final int UNREGISTER_ATTRIBUTE = 2821;
    public static final int UNREGISTER_RULES = 2822;
    public static final int UNREGISTER_RESOURCE = 2823;
    public static final int UNREGISTER_GROUPRESOURCES = 2824;
    public static final int UNREGISTER_TYPERESOURCES = 2825;
    public static final int UNREGISTER_CACHE = 2826;
    public static final int UNREGISTER_SNMP = 2827;
    public static final int UNREGISTER_CLUSTER = 2828;
    public static final int UNREGISTER_EVENT = 2829;

    /**
     * Cluster operations run from 3073 (0xc01) to 3114 (0xc2a), with high byte 12, MSG_CLUSTER.
     */
    public static final int CLUSTER_RECONFIG = 3073;
    public static final int CLUSTER_CONFIG_INFO = 3074;
    public static final int CLUSTER_CONFIG_COMPLETE = 3075;
    public static final int CLUSTER_FORCE_LOCAL = 3076;
    public static final int CLUSTER_SNAP_BEGIN = 3077;
    public static final int CLUSTER_SNAP_END = 3078;
    public static final int CLUSTER_ADMIN_WAIT = 3079;
    public static final int CLUSTER_SNAP_BEGIN_UCAST = 3080;
    public static final int CLUSTER_SNAP_END_UCAST = 3081;
    public static final int CLUSTER_SHUTDOWN = 3082;
    public static final int CLUSTER_STOP_SYS = 3083;
    public static final int CLUSTER_STOP_SYS_FORCE = 3084;
    public static final int CLUSTER_STOP_ALL = 3085;
    public static final int CLUSTER_STOP_ALL_FORCE = 3086;
    public static final int CLUSTER_EXIT_FORCE = 3087;
    public static final int CLUSTER_EXIT = 3088;
    public static final int CLUSTER_RECONFIG_NOCONIN = 3089;
    public static final int CLUSTER_DISPLAY = 3090;
    public static final int CLUSTER_MODIFY = 3091;
    public static final int CLUSTER_MODIFY_ADD = 3092;
    public static final int CLUSTER_MODIFY_UPDATE = 3093;
    public static final int CLUSTER_MODIFY_DELETE = 3094;
    public static final int CLUSTER_MODIFY_DELETE_KEYS = 3095;
    public static final int CLUSTER_HACF_ERROR = 3096;
    public static final int CLUSTER_HACF_DSK_COMMIT = 3097;
    public static final int CLUSTER_HACF_SETCALLBACK = 3098;
    public static final int CLUSTER_HACF_ENOENT = 3099;
    public static final int CLUSTER_HACF_INVALID = 3100;
    public static final int CLUSTER_HACF_STALE = 3101;
    public static final int CLUSTER_HACF_CURRENT = 3102;
    public static final int CLUSTER_EXITING = 3103;
    public static final int CLUSTER_DUMP = 3104;
    public static final int CLUSTER_LOGIN = 3105;
    public static final int CLUSTER_LOGIN_SUCCESS = 3106;
    public static final int CLUSTER_LOGIN_FAILED = 3107;
    public static final int CLUSTER_SNAP_END_DELAY = 3108;
    public static final int CLUSTER_SUMMARY = 3109;
    public static final int CLUSTER_AGENTS_STOPPED = 3110;
    public static final int CLUSTER_HALOAD = 3111;
    public static final int CLUSTER_HALINK = 3112;
    public static final int CLUSTER_ENABLE = 3113;
    public static final int CLUSTER_DISABLE = 3114;


    /**
     * 3121 to 3125 are 0xc31 to 0xc35, still within the 12 category.
     */
    public static final int CLUSTER_ADD = 3121;
    public static final int CLUSTER_DELETE = 3122;
    public static final int CLUSTER_LIST = 3124;
    public static final int CLUSTER_MOD = 3125;


    public static final int CLUSTER_VALUE = 3121;
    /**
     * Success replies run from 3329 to 3335, which is 0xd01 to 0xd07. The rows here are not in
     * numeric order: CMD_SUCCESS_MSG 3332 and CMD_SUCCESS_ACTION 3335 are declared further down.
     */
    public static final int CMD_SUCCESS_NOINFO = 3329;
    public static final int CMD_SUCCESS_INFO = 3330;
    public static final int CMD_END_INFO = 3331;
    public static final int CMD_SUCCESS_AUTH = 3333;
    public static final int CMD_SUCCESS_QUERY = 3334;


    /**
     * Error replies start at 3585 (0xe01). CMD_ERROR_ACTION below is 3588 (0xe04).
     */
    public static final int CMD_ERROR_NOINFO = 3585;
    public static final int CMD_ERROR_INFO = 3586;


    public static final int CMD_SUCCESS_MSG = 3332;

    public static final int CMD_SUCCESS_ACTION = 3335;
    public static final int CMD_ERROR_ACTION = 3588;


    /**
     * Internal events start at 4865 (0x1301), with high byte 19, MSG_INTERNAL.
     */
    public static final int INTERNAL_GO_ONLINE = 4865;
    public static final int INTERNAL_GO_OFFLINE = 4866;
    public static final int INTERNAL_GO_OFFONLY = 4868;
    public static final int INTERNAL_GO_OFFPATH = 4869;
    public static final int INTERNAL_GO_NOTIFY = 4870;
    public static final int INTERNAL_IS_ONLINE = 4871;
    public static final int INTERNAL_IS_OFFLINE = 4872;
    public static final int INTERNAL_IS_UNKNOWN = 4873;
    public static final int INTERNAL_IS_FAULTED = 4880;
    public static final int INTERNAL_FAULT_SWITCHOUT = 4874;
    public static final int INTERNAL_SWITCHIN = 4875;
    public static final int INTERNAL_GROUP_OFFLINE = 4876;
    public static final int INTERNAL_GROUP_ONLINE = 4877;
    public static final int INTERNAL_SYSTEM_IS_ONLINE = 4878;
    public static final int INTERNAL_GROUP_IS_ONLINE = 4879;
    public static final int INTERNAL_GROUP_IS_OFFLINE = 4880;
    public static final int INTERNAL_GROUP_IS_FAULTED = 4881;
    public static final int INTERNAL_ENGINE_EXITING = 4882;
    public static final int INTERNAL_SYSTEM_IS_DOWN = 4883;
    public static final int INTERNAL_ENGINE_FAILED = 4884;
    public static final int INTERNAL_PM_GROUP_ONLINE = 4885;
    public static final int INTERNAL_CLI_CHECK = 4886;
    public static final int INTERNAL_PM_GROUP_PROBED = 4887;
    public static final int INTERNAL_JEOPARDY = 4888;


    /**
     * Dump requests 5121 to 5123 are 0x1401 to 0x1403, with high byte 20, MSG_DUMP_CONFIG.
     */
    public static final int DUMP_CONFIG_RESOURCES = 5121;
    public static final int DUMP_CONFIG_TYPES = 5122;
    public static final int DUMP_CONFIG_ALL = 5123;


    /**
     * Agent operations run from 5377 (0x1501) to 5384, with high byte 21, MSG_AGENT.
     */
    public static final int AGENT_START = 5377;
    public static final int AGENT_STOP = 5378;
    public static final int AGENT_IAMALIVE = 5379;
    public static final int AGENT_ID = 5380;
    public static final int AGENT_LIST = 5381;
    public static final int AGENT_DISPLAY = 5382;
    public static final int AGENT_HOWDY = 5383;
    public static final int AGENT_UP = 5384;


    /**
     * Agent-interface codes start at 5633 (0x1601), with high byte 22, MSG_AGI. The last ones,
     * 5648 to 5656, are 0x1610 to 0x1618.
     */
    public static final int AGI_ATTR_CHANGED = 5633;
    public static final int AGI_ATTR_CHANGED_TMO = 5634;
    public static final int AGI_CLEAN_TMO = 5635;
    public static final int AGI_CLOSE_TMO = 5636;
    public static final int AGI_CONF_TIMER = 5637;
    public static final int AGI_IAMALIVE_TIMER = 5638;
    public static final int AGI_MONITOR_TIMER = 5639;
    public static final int AGI_MONITOR_TMO = 5640;
    public static final int AGI_OFFLINE_DONE = 5641;
    public static final int AGI_OFFLINE_TMO = 5648;
    public static final int AGI_ONLINE_DONE = 5649;
    public static final int AGI_ONLINE_TMO = 5650;
    public static final int AGI_OPEN_TMO = 5651;
    public static final int AGI_PASSIVE = 5652;
    public static final int AGI_PROBE = 5653;
    public static final int AGI_RESET = 5654;
    public static final int AGI_START = 5655;
    public static final int AGI_STOP = 5656;



    /**
     * SNMP operations start at 5889 (0x1701), with high byte 23, MSG_SNMP.
     */
    public static final int SNMP_LOCALTRAP = 5889;
    public static final int SNMP_GLOBALTRAP = 5890;
    public static final int SNMP_DISPLAY = 5891;
    public static final int SNMP_MODIFY = 5892;
    public static final int SNMP_MODIFY_ADD = 5893;
    public static final int SNMP_MODIFY_DELETE = 5894;
    public static final int SNMP_MODIFY_DELETE_KEYS = 5895;
    public static final int SNMP_MODIFY_UPDATE = 5896;


    /**
     * CLI codes start at 6145 (0x1801), with high byte 24, MSG_CLI.
     */
    public static final int CLI_CMD = 6145;
    public static final int CLI_RESPONSE = 6146;
    public static final int CLI_RESPONSE_END = 6147;
    public static final int CLI_BREAK = 6148;
    public static final int CLI_DISPLAY = 6149;
    public static final int CLI_END = 6150;

    /**
     * Event operations start at 6401 (0x1901), with high byte 25, MSG_EVENT.
     */
    public static final int EVENT_ADD = 6401;
    public static final int EVENT_SET_ADD = 6402;
    public static final int EVENT_CONDITION_ADD = 6403;
    public static final int EVENT_ACTION_ADD = 6404;
    public static final int EVENT_DELETE = 6405;
    public static final int EVENT_SET_DELETE = 6406;
    public static final int EVENT_CONDITION_DELETE = 6407;
    public static final int EVENT_ACTION_DELETE = 6408;
    public static final int EVENT_DISPLAY = 6409;
    public static final int EVENT_LIST = 6410;
    public static final int EVENT_GROUP = 6411;
    public static final int EVENT_PROBED = 6412;

    public static final int ALERT_ADD            = 0x1e01;
    public static final int ALERT_DELETE         = 0x1e02;
    public static final int ALERT_DISPLAY        = 0x1e03;
    public static final int ALERT_TYPE_MODIFY    = 0x1e04;
    public static final int ALERT_TYPE_DISPLAY   = 0x1e05;


    /**
     * Site operations start at 6657 (0x1a01), with high byte 26, MSG_SITE.
     */
    public static final int SITE_ADD = 6657;
    public static final int SITE_DELETE = 6658;
    public static final int SITE_DISPLAY = 6659;
    public static final int SITE_LIST = 6660;
    public static final int SITE_MODIFY = 6661;
    public static final int SITE_STOP = 6662;


    /**
     * Command-session codes from 0x2001 have high byte 0x20, so getMajor returns 32 for each of
     * them.
     */
    public static final int MSG_CMD_BEGINSESSION      = 0x2001;
    public static final int MSG_CMD_BREAK             = 0x2002;
    public static final int MSG_CMD_BREAKACK          = 0x2003;
    public static final int MSG_CMD_BUSY              = 0x2004;
    public static final int MSG_CMD_COMMAND           = 0x2005;
    public static final int MSG_CMD_COMMANDEXECFAILED = 0x2006;
    public static final int MSG_CMD_ENDSESSION        = 0x2007;
    public static final int MSG_CMD_ENDSTDERR         = 0x2008;
    public static final int MSG_CMD_ENDSTDIN          = 0x2009;
    public static final int MSG_CMD_ENDSTDOUT         = 0x200A;
    public static final int MSG_CMD_NOTFOUND          = 0x200B;
    public static final int MSG_CMD_PING              = 0x200C;
    public static final int MSG_CMD_PINGACK           = 0x200D;
    public static final int MSG_CMD_PLATFORMQUERY     = 0x200E;
    public static final int MSG_CMD_PLATFORMINFO      = 0x200F;
    public static final int MSG_CMD_REJECT            = 0x2010;
    public static final int MSG_CMD_RETURNVALUE       = 0x2011;
    public static final int MSG_CMD_SLAVECONNECT      = 0x2012;
    public static final int MSG_CMD_SLAVEDIED         = 0x2013;
    public static final int MSG_CMD_SLAVEEXECFAILED   = 0x2014;
    public static final int MSG_CMD_SLAVESTART        = 0x2015;
    public static final int MSG_CMD_STDERR            = 0x2016;
    public static final int MSG_CMD_STDIN             = 0x2017;
    public static final int MSG_CMD_STDOUT            = 0x2018;
   public static final int MSG_CMD_COPYTOFILE        = 0x2019;
   public static final int MSG_CMD_APPENDTOFILE      = 0x201a;
   public static final int MSG_CMD_READFROMFILE      = 0x201b;
   public static final int MSG_CMD_FILEDATA          = 0x201c;
   public static final int MSG_CMD_FILEMOREDATA      = 0x201d;

   /**
    * 0x2020 through 0x2026 continue the 0x20 block, so getMajor returns 32 for them as well.
    */
   public static final int MSG_CMD_GET_AGENT_INVENTORY = 0x2020;

   public static final int MSG_CMD_NOT_SUPPORTED     = 0x2021;

   public static final int MSG_CMD_VCSHOME              = 0x2022;
   public static final int MSG_CMD_AGXML_FILESIZE       = 0x2023;
   public static final int MSG_CMD_FILESIZE             = 0x2024;
   public static final int MSG_CMD_VCSCONF              = 0x2025;

   public static final int MSG_CMD_INSUFFICIENT_PRIVILEGES = 0x2026;


   /**
    * getMajor of 0x9999 is 0x99, which is 153, apart from the 0x20 block above.
    */
   public static final int MSG_CMD_UNSUPPORTED        =       0x9999;


    /**
     * 0xc44 has high byte 0x0c, so it falls in category 12 with the cluster codes.
     */
    public static final int MSG_CLUSTER_WEB_LOGIN = 0xc44;


    /**
     * Same value as CMD_END_INFO, 3331, which is 0xd03.
     */
    public static final int MSG_CMD_END_INFO = 0xd03;


    /**
     * Session codes from 0x4001 have high byte 0x40, which is 64.
     */
    public static final int MSG_VXTD_SNAP_BEGIN = 0x4001;
    public static final int MSG_VXTD_SNAP_END = 0x4002;
    public static final int MSG_VXTD_REGISTER = 0x4003;
    public static final int MSG_VXTD_UNREGISTER = 0x4004;
    public static final int MSG_VXTD_LOGIN = 0x4005;
    public static final int MSG_VXTD_LOGIN_SUCCESS = 0x4006;
    public static final int MSG_VXTD_LOGIN_FAILURE = 0x4007;
    public static final int MSG_VXTD_SNAPSHOT = 0x4008;
    public static final int MSG_VXTD_SNAP_ERROR = 0x4009;
    public static final int MSG_VXTD_NETEVENT = 0x400a;
    public static final int MSG_VXTD_STOP = 0x400b;
    public static final int MSG_VXTD_STATE = 0x400c;

    /**
     * The domain block uses high byte 0x41, equal to MSG_VXTDDOMAIN (65).
     */
    public static final int MSG_VXTDDOMAIN_ADD = 0x4101;
    public static final int MSG_VXTDDOMAIN_DEL = 0x4102;
    public static final int MSG_VXTDDOMAIN_GET = 0x4103;
    public static final int MSG_VXTDDOMAIN_LIST = 0x4104;
    public static final int MSG_VXTDDOMAIN_SET = 0x4105;
    public static final int MSG_VXTDDOMAIN_ONLINE = 0x4106;
    public static final int MSG_VXTDDOMAIN_INFO = 0x4107;
    public static final int MSG_VXTDDOMAIN_REGISTER = 0x4108;
    public static final int MSG_VXTDDOMAIN_OFFLINE = 0x4109;
    public static final int MSG_VXTDDOMAIN_UNREGISTER = 0x410a;
    public static final int MSG_VXTDDOMAIN_SWITCH = 0x410b;
    public static final int MSG_VXTDDOMAIN_SHUTDOWN = 0x410c;

    /**
     * Each of these object blocks has its own high byte: 0x42 and 0x43 here match the category
     * constants 66 and 67 declared earlier, and so on through 0x48 for 72.
     */
    public static final int MSG_VXTDSRVGRP_ADD = 0x4201;
    public static final int MSG_VXTDSRVGRP_DEL = 0x4202;
    public static final int MSG_VXTDSRVGRP_GET = 0x4203;
    public static final int MSG_VXTDSRVGRP_SET = 0x4204;
    public static final int MSG_VXTDSRVGRP_LIST = 0x4205;
    public static final int MSG_VXTDSRVGRP_INFO = 0x4207;
    public static final int MSG_VXTDSRVGRP_REGISTER = 0x4208;
    public static final int MSG_VXTDSRVGRP_UNREGISTER = 0x4209;

    public static final int MSG_VXTDSERVER_ADD = 0x4301;
    public static final int MSG_VXTDSERVER_DEL = 0x4302;
    public static final int MSG_VXTDSERVER_GET = 0x4303;
    public static final int MSG_VXTDSERVER_SET = 0x4304;
    public static final int MSG_VXTDSERVER_LIST = 0x4305;
    public static final int MSG_VXTDSERVER_INFO = 0x4307;
    public static final int MSG_VXTDSERVER_REGISTER = 0x4308;
    public static final int MSG_VXTDSERVER_STATINFO = 0x4309;
    public static final int MSG_VXTDSERVER_STOPSTAT = 0x430a;
    public static final int MSG_VXTDSERVER_UNREGISTER = 0x430b;

    public static final int MSG_VXTDSRVINST_ADD = 0x4401;
    public static final int MSG_VXTDSRVINST_DEL = 0x4402;
    public static final int MSG_VXTDSRVINST_GET = 0x4403;
    public static final int MSG_VXTDSRVINST_SET = 0x4404;
    public static final int MSG_VXTDSRVINST_INFO = 0x4405;
    public static final int MSG_VXTDSRVINST_REGISTER = 0x4407;
    public static final int MSG_VXTDSRVINST_STATINFO = 0x4408;
    public static final int MSG_VXTDSRVINST_STOPSTAT = 0x4409;
    public static final int MSG_VXTDSRVINST_UNREGISTER = 0x440a;

    public static final int MSG_VXTDVIP_ADD = 0x4501;
    public static final int MSG_VXTDVIP_DEL = 0x4502;
    public static final int MSG_VXTDVIP_GET = 0x4503;
    public static final int MSG_VXTDVIP_SET = 0x4504;
    public static final int MSG_VXTDVIP_LIST = 0x4505;
    public static final int MSG_VXTDVIP_INFO = 0x4507;
    public static final int MSG_VXTDVIP_REGISTER = 0x4508;
    public static final int MSG_VXTDVIP_STATINFO = 0x4509;
    public static final int MSG_VXTDVIP_STOPSTAT = 0x450a;
    public static final int MSG_VXTDVIP_UNREGISTER = 0x450b;

    public static final int MSG_VXTDPORT_ADD = 0x4601;
    public static final int MSG_VXTDPORT_DEL = 0x4602;
    public static final int MSG_VXTDPORT_GET = 0x4603;
    public static final int MSG_VXTDPORT_SET = 0x4604;
    public static final int MSG_VXTDPORT_LIST = 0x4605;
    public static final int MSG_VXTDPORT_INFO = 0x4607;
    public static final int MSG_VXTDPORT_REGISTER = 0x4608;
    public static final int MSG_VXTDPORT_STATINFO = 0x4609;
    public static final int MSG_VXTDPORT_STOPSTAT = 0x460a;
    public static final int MSG_VXTDPORT_UNREGISTER = 0x460b;

    public static final int MSG_VXTDURL_ADD = 0x4701;
    public static final int MSG_VXTDURL_DEL = 0x4702;
    public static final int MSG_VXTDURL_GET = 0x4703;
    public static final int MSG_VXTDURL_SET = 0x4704;
    public static final int MSG_VXTDURL_LIST = 0x4705;
    public static final int MSG_VXTDURL_INFO = 0x4707;
    public static final int MSG_VXTDURL_REGISTER = 0x4708;
    public static final int MSG_VXTDURL_STATINFO = 0x4709;
    public static final int MSG_VXTDURL_STOPSTAT = 0x470a;
    public static final int MSG_VXTDURL_UNREGISTER = 0x470b;

    public static final int MSG_VXTDPRST_ADD = 0x4801;
    public static final int MSG_VXTDPRST_DEL = 0x4802;
    public static final int MSG_VXTDPRST_GET = 0x4803;
    public static final int MSG_VXTDPRST_SET = 0x4804;
    public static final int MSG_VXTDPRST_INFO = 0x4805;
    public static final int MSG_VXTDPRST_REGISTER = 0x4807;
    public static final int MSG_VXTDPRST_UNREGISTER = 0x4808;

    /**
     * The high bytes here are 0x49 (73), 0x50 (80), 0x51 (81), 0x52 (82) and 0x53 (83). The later
     * 0x54 and 0x55 blocks match MSG_VXTDACL (84) and MSG_VXTDMONITOR (85).
     */
    public static final int MSG_VXTDCLUSTER_GET = 0x4901;
    public static final int MSG_VXTDCLUSTER_SET = 0x4902;
    public static final int MSG_VXTDCLUSTER_INFO = 0x4903;
    public static final int MSG_VXTDCLUSTER_ADD = 0x4904;
    public static final int MSG_VXTDCLUSTER_RESET = 0x4905;
    public static final int MSG_VXTDCLUSTER_DEL = 0x4906;

    public static final int MSG_VXTDSYSTEM_GET = 0x5001;
    public static final int MSG_VXTDSYSTEM_SET = 0x5002;
    public static final int MSG_VXTDSYSTEM_INFO = 0x5003;
    public static final int MSG_VXTDSYSTEM_ADD = 0x5004;
    public static final int MSG_VXTDSYSTEM_LIST = 0x5005;
    public static final int MSG_VXTDSYSTEM_DEL = 0x5006;

    public static final int MSG_VXTDNIC_STATINFO = 0x5101;
    public static final int MSG_VXTDNIC_STOPSTAT = 0x5102;

    public static final int MSG_VXTDNATIP_ADD = 0x5201;
    public static final int MSG_VXTDNATIP_DEL = 0x5202;
    public static final int MSG_VXTDNATIP_GET = 0x5203;
    public static final int MSG_VXTDNATIP_SET = 0x5204;
    public static final int MSG_VXTDNATIP_INFO = 0x5205;
    public static final int MSG_VXTDNATIP_LIST = 0x5206;

    public static final int MSG_VXTDNATPORT_ADD = 0x5301;
    public static final int MSG_VXTDNATPORT_DEL = 0x5302;
    public static final int MSG_VXTDNATPORT_GET = 0x5303;
    public static final int MSG_VXTDNATPORT_SET = 0x5304;
    public static final int MSG_VXTDNATPORT_LIST = 0x5305;
    public static final int MSG_VXTDNATPORT_INFO = 0x5306;

    public static final int MSG_VXTDACL_ADD = 0x5401;
    public static final int MSG_VXTDACL_DEL = 0x5402;
    public static final int MSG_VXTDACL_GET = 0x5403;
    public static final int MSG_VXTDACL_SET = 0x5404;
    public static final int MSG_VXTDACL_LIST = 0x5405;
    public static final int MSG_VXTDACL_INFO = 0x5406;

    public static final int MSG_VXTDMONITOR_ADD = 0x5501;
    public static final int MSG_VXTDMONITOR_DEL = 0x5502;
    public static final int MSG_VXTDMONITOR_GET = 0x5503;
    public static final int MSG_VXTDMONITOR_SET = 0x5504;
    public static final int MSG_VXTDMONITOR_LIST = 0x5505;
    public static final int MSG_VXTDMONITOR_INFO = 0x5506;

    /**
     * Small event numbers, 1 to 4, not message codes; they carry no category byte.
     */
    public static final int VXTD_EVENT_CODE_CONN = 1;
    public static final int VXTD_EVENT_CODE_DISCONN = 2;
    public static final int VXTD_EVENT_CODE_HBLINK = 3;
    public static final int VXTD_EVENT_CODE_SRVLINK = 4;

    /**
     * The simulation codes 0xa001 to 0xa006 all have high byte 0xa0, which is 160. That is the
     * same number as MSG_SIMULATION_DIR, so getMajor of any of them equals MSG_SIMULATION_DIR.
     */
    public static final int MSG_SIMULATION_POWER_OFF       = 0xa001;
    public static final int MSG_SIMULATION_UP_SYS          = 0xa003;
    public static final int MSG_SIMULATION_FAULT_RES       = 0xa002;
    public static final int MSG_SIMULATION_ONLINE_RES      = 0xa005;
    public static final int MSG_SIMULATION_GET_DIR         = 0xa006;
    public static final int MSG_SIMULATION_DIR             = 0x00a0;




    /**
     * 0xc42 and 0xc41 have high byte 0x0c, category 12.
     */
    public   static final int MSG_CLUSTER_IS_LOCALROOT  = 0xc42;
    public static final int MSG_CLUSTER_CONN_INFO       = 0xc41;



    /**
     * 0x325 and 0x326 have high byte 3, so getMajor places them under MSG_RES.
     */
    public static final int MSG_RES_OVERRIDE_ATTR    = 0x325 ;
    public static final int MSG_RES_UNDO_OVERRIDE_ATTR    = 0x326 ;

    public static final int EXT_FLAG_I18N		=  2;   // I18N string key passed
    /**
     * 1031 and 1032 are 0x407 and 0x408, with high byte 4, MSG_ATTR.
     */
    public static final int MSG_ATTR_ADD_TEMP =  1031;
    public static final int MSG_ATTR_DELETE_TEMP =  1032;

    /**
     * Every member is static and the class holds no per-instance state, so an instance carries
     * nothing. Callers use the static helpers on their own arrays.
     */
    public MsgHdr()
    {
    }

    /**
     * Returns the whole message word, category byte and operation index together, such as 258 for
     * GRP_LOCAL.
     */
    public static int getMessage(int header[])
    {
        return header[0];
    }

   /**
    * Masks bits 8 to 15 and shifts them down to give the category. For GRP_LOCAL, 258 is 0x0102,
    * and (0x0102 & 0xff00) >>> 8 is 1, MSG_GRP. The mask drops bits 16 and above, so a word of
    * 0x10102 also gives 1, and the result always lies in 0 to 255.
    */
   public static int getMajor(int header[])
   {
      return (header[0] & 0xff00) >>> 8;
   }

   public static int getMinor(int header[])
   {
      return header[0];
   }


    /**
     * Reads word 1. Like every accessor here it indexes the array directly, so a null array throws
     * NullPointerException and a short array throws ArrayIndexOutOfBoundsException, with no
     * default value.
     */
    public static int getChannel(int header[])
    {
        return header[1];
    }

    public static int getSender(int header[])
    {
        return header[2];
    }

    public static int getNumber(int header[])
    {
        return header[3];
    }

    public static int getSequence(int header[])
    {
        return header[4];
    }

    /**
     * Word 8 exists only in an array of at least POST_1_0_LENGTH words.
     */
    public static int getReserved(int header[])
    {
        return header[8];
    }

    /**
     * Returns the masked bits, not a boolean. With flags word 6, a FLAG_SYSTEM (4) mask returns 4
     * and a FLAG_BUILDMODE (1) mask returns 0, so test the result with != 0. A mask of several
     * bits returns whichever of them are set.
     */
    public static int getMsgFlag(int header[], int flag)
    {
        return header[5] & flag;
    }


    /**
     * Unpacks word 6 into a new two-element array on each call. The upper 16 bits go to element 0;
     * shifting with >>> keeps a set sign bit from making it negative. The lower 16 bits go to
     * element 1, so a packed 0x40001 yields {4, 1}.
     */
    public static int[] getVersion(int header[])
    {
        int version[] = new int[2];
        version[0] = header[6] >>> 16;
        version[1] = header[6] & 0xffff;

        return version;
    }


    /**
     * Overwrites the whole message word. Write the full code, such as GRP_ONLINE, not a bare
     * category number, since getMajor reads the category from bits 8 to 15.
     */
    public static void setMessage(int header[], int message)
    {
        header[0] = message;
    }

    public static void setChannel(int header[], int channel)
    {
        header[1] = channel;
    }

    public static void setSender(int header[], int sender)
    {
        header[2] = sender;
    }

    public static void setNumber(int header[], int number)
    {
        header[3] = number;
    }

    public static void setSequence(int header[], int sequence)
    {
        header[4] = sequence;
    }

    /**
     * ORs the mask in, so flags already set stay set and repeating a call changes nothing. To
     * replace the set of flags, call clrAllFlags first.
     */
    public static void setMsgFlag(int header[], int flag)
    {
        header[5] |= flag;
    }


    /**
     * Clears only the given bits: with word 6 and FLAG_SYSTEM (4), 6 & ~4 leaves 2. Bits not in
     * the mask are kept.
     */
    public static void clrMsgFlag(int header[], int flag)
    {
	header[5] &= ~flag;
    }


    /**
     * Zeroes every flag bit in word 5 and leaves all other words untouched.
     */
    public static void clrAllFlags(int header[])
    {
        header[5] = 0;
    }


    /**
     * Packs major into the upper 16 bits and minor into the lower; << binds tighter than |, so (4,
     * 1) gives 0x40001. Minor must lie in 0 to 0xffff. A larger or negative minor spills into the
     * major half, so (4, 0x10001) reads back as {5, 1}. Bits of major above bit 15 are shifted
     * out.
     */
    public static void setVersion(int header[], int major, int minor)
    {
        header[6] = major << 16 | minor;
    }

    /**
     * Same packing, from a two-element array in the order getVersion returns. setVersion(h,
     * getVersion(h)) therefore leaves word 6 exactly as it was.
     */
    public static void setVersion(int header[], int version[])
    {
        header[6] = version[0] << 16 | version[1];
    }


   /**
    * ORs bits into word 7, which an array of LENGTH words lacks. Bits once set stay set through
    * later calls.
    */
   public static void setExtFlag(int[] header, int flag)
   {
      header[7] |= flag;
   }

    /**
     * Returns the masked bits of word 7. With EXT_FLAG_NOOVERRIDE (3) as mask the result can be 1,
     * 2 or 3, so compare it with the mask when both bits are required.
     */
    public static int getExtFlag(int header[], int flag)
    {
        return header[7] & flag;
    }

    /**
     * ORs value into word 8 rather than assigning it, so earlier bits remain: a reserved word of 1
     * followed by setReserved(h, 2) leaves 3.
     */
    public static void setReserved(int header[], int value)
    {
        header[8] |= value;
    }

    //function to extract data from 4 bytes of byte[] from an offset into an integer from the byte array

    public static int getIntFromByteArray(byte array[], int offset) {

	// Zero is both the result for a too-short array and a genuine decoded zero. Callers that must
	// tell the two apart check the length themselves first.
	int res = 0;
	// Needs offset + 4 bytes. A negative offset passes this test and then throws
	// ArrayIndexOutOfBoundsException in the loop.
	if (array.length < (offset + 4)) {
		return res;
	}

	// i counts the four bytes, and j walks the array from offset.
	for (int i = 0, j = offset; i < 4; i++,j++) {

		// Big-endian: byte i is shifted by 8 * (3 - i), so the first byte is the most significant.
		// The & 0xff stops sign extension; without it, byte 0xff would add -1. Bytes 00 00 01 02
		// give 0x0102, which is 258, and a first byte of 0x80 or above gives a negative int. The
		// shifted bytes never overlap, so += acts as |.
		res += ((array[j] & 0xff) << (8 * (3 - i)));
	}

	return res;
    }


    //function to insert an integer into 4 bytes of byte[]

    public static boolean insertIntToByteArray (byte array[], int offset, int value) {

	// Returns false without writing any byte when fewer than four bytes remain from offset, so a
	// partial write never happens. A negative offset throws instead.
	if (array.length < (offset + 4)) {
		return false;
	}

	for (int i = 0, j = offset; i < 4; i++, j++) {

		// Writes the most significant byte first, the inverse of getIntFromByteArray: 258 becomes
		// 00 00 01 02. The shift and the byte cast keep only the 8 bits at each position, so
		// negative values round-trip too: -1 becomes four 0xff bytes and reads back as -1.
		array[j] = (byte) (value >>> (8 * (3 - i)));
	}

	return true;
    }
}
