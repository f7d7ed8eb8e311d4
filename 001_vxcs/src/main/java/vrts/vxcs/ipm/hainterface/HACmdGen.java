package vrts.vxcs.ipm.hainterface;

import java.util.Vector;

import vrts.vxcs.ipm.ipm.IpmChannel;
import vrts.vxcs.ipm.ipm.IpmMaker;
import vrts.vxcs.ipm.ipm.IpmMsgFormatException;
import vrts.vxcs.ipm.ipm.MsgHdr;
import vrts.vxcs.ipm.vlist.VList;
import vrts.vxcs.prime.ThorArgs;
import vrts.vxcs.util.PrimeUtil;

/**
 * Builds IPM command messages for the ha* command-line tools. Each public entry point picks a
 * command id from the tokens, reshapes args where the message layout needs it, and hands both to
 * the IpmMaker taken from the channel.
 */
class HACmdGen {
    IpmMaker im;

    /**
     * Row indexes into MOD_OPT, one per object class. They must stay in step with the assignments
     * in the static block below.
     */
    static int i_grp = 0;
    static int i_sys = 1;
    static int i_res = 2;
    static int i_type = 3;
    static int i_snmp = 4;
    static int i_clus = 5;
    static int i_hb = 6;
    static int i_rclus = 7;
    
    /**
     * Column indexes into each MOD_OPT row: plain modify, -add, -update, -delete and -delete
     * -keys, in that order.
     */
    static int mod = 0;
    static int mod_add = 1;
    static int mod_upd = 2;
    static int mod_del = 3;
    static int mod_dkey = 4;

    /**
     * Eight rows, one per class index i_grp through i_rclus. A class index of 8 or more would
     * throw ArrayIndexOutOfBoundsException, which callers turn into an "insufficient arguments"
     * error.
     */
    static int[][] MOD_OPT = new int[8][];

    static int[] grp_mod_opt = {
	MsgHdr.GRP_MODIFY, MsgHdr.GRP_MODIFY_ADD, MsgHdr.GRP_MODIFY_UPDATE, MsgHdr.GRP_MODIFY_DELETE, MsgHdr.GRP_MODIFY_DELETE_KEYS
    };

    static int [] sys_mod_opt = {
	MsgHdr.SYS_MODIFY, MsgHdr.SYS_MODIFY_ADD, MsgHdr.SYS_MODIFY_UPDATE, MsgHdr.SYS_MODIFY_DELETE, MsgHdr.SYS_MODIFY_DELETE_KEYS
    };

    static int [] res_mod_opt = {
	MsgHdr.RES_MODIFY, MsgHdr.RES_MODIFY_ADD, MsgHdr.RES_MODIFY_UPDATE, MsgHdr.RES_MODIFY_DELETE, MsgHdr.RES_MODIFY_DELETE_KEYS
    };

    /**
     * The column order here is not ascending like the other rows: -update maps to 0x070C while
     * -delete and -delete -keys map to 0x070A and 0x070B.
     */
    static int [] type_mod_opt = {
	MsgHdr.TYPE_MODIFY, MsgHdr.TYPE_MODIFY_ADD, MsgHdr.TYPE_MODIFY_UPDATE, MsgHdr.TYPE_MODIFY_DELETE, MsgHdr.TYPE_MODIFY_DELETE_KEYS
    };

    /**
     * This row is also out of ascending order: -update maps to 0x1708.
     */
    static int [] snmp_mod_opt = {
	MsgHdr.SNMP_MODIFY, MsgHdr.SNMP_MODIFY_ADD, MsgHdr.SNMP_MODIFY_UPDATE, MsgHdr.SNMP_MODIFY_DELETE, MsgHdr.SNMP_MODIFY_DELETE_KEYS
    };

    static int [] clus_mod_opt = {
	MsgHdr.CLUSTER_MODIFY, MsgHdr.CLUSTER_MODIFY_ADD, MsgHdr.CLUSTER_MODIFY_UPDATE, MsgHdr.CLUSTER_MODIFY_DELETE, MsgHdr.CLUSTER_MODIFY_DELETE_KEYS
    };

    static int [] hb_mod_opt = {
	MsgHdr.HB_MODIFY, MsgHdr.HB_MODIFY_ADD, MsgHdr.HB_MODIFY_UPDATE, MsgHdr.HB_MODIFY_DELETE, MsgHdr.HB_MODIFY_DELETE_KEYS
    };

    
    static int [] rclus_mod_opt = {
	MsgHdr.RCLUSTER_MODIFY, MsgHdr.RCLUSTER_MODIFY_ADD, MsgHdr.RCLUSTER_MODIFY_UPDATE, MsgHdr.RCLUSTER_MODIFY_DELETE, MsgHdr.RCLUSTER_MODIFY_DELETE_KEYS
    };
    static {
	MOD_OPT[i_grp] = grp_mod_opt;
	MOD_OPT[i_sys] = sys_mod_opt;
	MOD_OPT[i_res] = res_mod_opt;
	MOD_OPT[i_type] = type_mod_opt;
	MOD_OPT[i_snmp] = snmp_mod_opt;
	MOD_OPT[i_clus] = clus_mod_opt;
	MOD_OPT[i_hb] = hb_mod_opt;
	MOD_OPT[i_rclus] = rclus_mod_opt;
    }
    
    /***********************************************************************
     * This function is used to parse the command :$opt -modify and
     *$opt -modify $opt -add .....The different restrictions are used to verify the
     * restrictions laid down under various combinations.This method also
     * returns the header cmd token corresponding to the set of IPMCMDIDS
     * IPMCMD_MODIFY_GROUP_ATTR,IPMCMD_MODIFY_GROUP_ATTR_ADD,
     * IPMCMD_MODIFY_GROUP_ATTR_UPDATE, IPMCMD_MODIFY_GROUP_ATTR_DELETE,
     * IPMCMD_MODIFY_GROUP_ATTR_DELETE_KEYS.
     * cls is the class ie, system, cluster, resource etc.
     * tok is the list of tokens generated from the command line entries
     * args is vector holding the values of the -command generated
     * idx is the user specified command line option list ie., the number of items 
     *     that followed the command -modify group or -modify group -add or
     *     -modify group -update.....
     **************************************************************************/
    private int attrModifyCmd(int cls, String[] tok, Vector args, int idx)
	throws HACmdSyntaxException {
	// At least two args are needed, except for the local cluster class, whose modify command may
	// carry a single arg.
	if (args.size() < 2) {
	    if (cls != i_clus) {
		throw new HACmdSyntaxException(PrimeUtil.getLocalString("excp.hacmdimpl.insuffarg"));
	    }
	}

	// Plain -modify is the default. The branches below override it only when tok[2] names a
	// sub-option and idx shows that tok[2] is within the counted tokens.
	int mod_cmd = MOD_OPT[cls][mod];
	
	// -add and -update both need a third arg, the value, beyond the two that plain modify
	// requires.
	if (idx > 2 && (tok[2].equals("-add"))) {
	    if (args.size() < 3) {
		throw new HACmdSyntaxException(PrimeUtil.getLocalString("excp.hacmdimpl.insuffarg"));
	    }
	    mod_cmd = MOD_OPT[cls][mod_add];
	} else if (idx > 2 && tok[2].equals("-update")) {
	    if (args.size() < 3) {
		throw new HACmdSyntaxException(PrimeUtil.getLocalString("excp.hacmdimpl.insuffarg"));
		
	    }
	    mod_cmd = MOD_OPT[cls][mod_upd];
	} else if (idx > 2 && tok[2].equals("-delete")) {
	    // attr_nm is how many leading args to keep, and it becomes one
	    // larger when a -sys or -clus qualifier follows the option.
	    int attr_nm = 2;
	    // -delete -keys keeps 2 args, or 3 when tok[4] is -sys or -clus. Any extra args are
	    // dropped so that key values are not sent.
	    if (idx > 3 && tok[3].equals("-keys")) {
		if (tok.length > 4 && (tok[4].equals("-sys") || 
				       tok[4].equals("-clus"))) {
		    attr_nm = 3;
		}
		mod_cmd = MOD_OPT[cls][mod_dkey];
		// The cluster and snmp classes keep only the first arg for -delete -keys. For any other
		// class, fewer args than attr_nm is not rejected on this path.
		if (cls == i_clus || cls == i_snmp) {
		    // system name is not required when it is a 
		    // local cluster or snmp class
		    if (args.size() > 1) {
			args.setSize(1);
			args.trimToSize();
		    }
		} else if (args.size() > attr_nm) {
		    args.setSize(attr_nm);
		    args.trimToSize();
		}
	    } else {
		// Plain -delete keeps 3 args, or 4 when tok[3] is -sys or -clus. For any other class,
		// having fewer than that is a syntax error.
		attr_nm = 3;
		if (tok.length > 3 && (tok[3].equals("-sys") || 
				       tok[3].equals("-clus"))) {
		    attr_nm++;
		}
		mod_cmd = MOD_OPT[cls][mod_del];
		// The cluster and snmp classes are capped at 2 args and are not checked for a minimum
		// here.
		if (cls == i_clus || cls == i_snmp) {
		    // system name is not required when it is a 
		    // local cluster or snmp class
		    if (args.size() > 2) {
			args.setSize(2);
			args.trimToSize();
		    }
		} else {
		    if (args.size() > attr_nm) {
			args.setSize(attr_nm);
			args.trimToSize();
		    }
		    if (args.size() < attr_nm) {
			throw new HACmdSyntaxException(PrimeUtil.getLocalString("excp.hacmdimpl.insuffarg"));
		    }
		}
	    }
	} else {
	    mod_cmd = MOD_OPT[cls][mod];
	}
	return mod_cmd;
    }

    // Create a new generator
    protected HACmdGen(IpmChannel ch) {
	// Messages are generated through the channel's sender. This class holds no other state.
	im = ch.msg_sender;
    }

    /***********************************************************************
     * This function creates the messages required for the implementation of
     * the commands-haattr -add, haattr -add -static, haattr -add -temp and 
     * haattr -default, haattr -delete. The tokens set of ipmcmds
     * is IPMCMD_ADD_ATTR_STATIC, IPMCMD_ADD_ATTR_TEMPORARY,
     * IPMCMD_DELETE_ATTR_STATIC etc.
     * tok is the List of tokens generated from the command lines
     * args is the vector filled with various entries from the command line.
     **************************************************************************/
    protected VList haattr(String[] tok, Vector args) 
	throws IpmMsgFormatException, HACmdSyntaxException {
	// 1029 is the id used when tok[1] matches no known option. In practice an unknown option
	// throws before that id could be sent.
	int cmd_id = MsgHdr.ATTR_DISPLAY;
	// flags carries the value-type and dimension bits filled in by makeAttrVargs. flags2[0] = 2
	// marks an -i18nstr attribute.
	int[] flags = {0, 0};
	int[] flags2 = {0, 0};
	boolean sendback = false;
	// Missing tokens, such as "-add -static" with nothing after it, reach tok[3] out of range.
	// That error is reported as insufficient arguments, not as a crash.
	try {
	    if (tok[1].equals("-add")) {
		if (tok[2].equals("-static")) {
		    cmd_id = MsgHdr.ATTR_ADD_STATIC;
		    if (tok[3].startsWith("-i18nstr")) {
			flags2[0] = MsgHdr.EXT_FLAG_I18N; 
		    }
		    // For -static and -temp the type options start at tok[3]. For plain -add they start at
		    // tok[2].
		    args = makeAttrVargs(tok, args, flags, 3);
		} else if (tok[2].equals("-temp")) {
		    cmd_id = MsgHdr.ATTR_ADD_TEMP;
		    if (tok[3].startsWith("-i18nstr")) {
			flags2[0] = MsgHdr.EXT_FLAG_I18N; 
		    }
		    args = makeAttrVargs(tok, args, flags, 3);
		} else {
		    cmd_id = MsgHdr.ATTR_ADD;
		    if (tok[2].startsWith("-i18nstr")) {
			flags2[0] = MsgHdr.EXT_FLAG_I18N; 
		    }
		    args = makeAttrVargs(tok, args, flags, 2);
		}
	    } else if (tok[1].equals("-default")) {
		cmd_id = MsgHdr.ATTR_DEFAULT;
	    } else if (tok[1].equals("-delete")) {
		if (tok[2].equals("-static")) {
		    cmd_id = MsgHdr.ATTR_DELETE_STATIC;
		} else {
		    cmd_id = MsgHdr.ATTR_DELETE;
		}
	    } else {
		Object[] objArray = {tok[0]};
		throw new HACmdSyntaxException(PrimeUtil.getLocalString("excp.hacmdimpl.unsuppoption1", objArray));
	    }
	} catch (ArrayIndexOutOfBoundsException aioobe) {
	    Object[] objArray = {tok[0]};
	    throw new HACmdSyntaxException(PrimeUtil.getLocalString("excp.hacmdimpl.insuffarg1", objArray));
	}
	// sendback is always false for haattr.
	return im.genMessage(cmd_id, sendback, args, flags, flags2);
    }

    /***********************************************************************
     * This method generates the various arguments used for the message
     * generation in the haattr command.
     * tok is the List of tokens generated from the command lines
     * args is the vector filled with various entries from the command line.
     * flags is the array containing the various contents of the arguments
     * present in the command line.
     **************************************************************************/
    private Vector makeAttrVargs(String[] tok, Vector args, int[] flags, int idx) {
	// Inserts the value-type code at args[2] and the dimension code at args[3], and sets flags[0]
	// and flags[1] to match. This assumes args already holds at least two elements, or
	// insertElementAt at index 2 throws.
	int tok_size = tok.length;
	
	// With no type options, the defaults are string (12) and scalar (5), placed 12 then 5 as in
	// the other branches.
	if(tok_size - idx == 0){	
		args.insertElementAt(new Integer(ThorArgs.ARG_STRING), 2);
		flags[0] = 0x00;
		args.insertElementAt(new Integer(ThorArgs.ARG_SCALAR), 3);
		flags[1] = 0x00;
	}
	else if(tok_size - idx == 1){
		if(tok[idx].startsWith("-str")){
			args.insertElementAt(new Integer(ThorArgs.ARG_STRING), 2);
			flags[0] = 0x00;
			args.insertElementAt(new Integer(ThorArgs.ARG_SCALAR), 3);
			flags[1] = 0x00;
		}
		else if(tok[idx].startsWith("-i18nstr")){
			args.insertElementAt(new Integer(ThorArgs.ARG_STRING), 2); // value
			flags[0] = 0x00;
			args.insertElementAt(new Integer(ThorArgs.ARG_SCALAR), 3); // type
			flags[1] = 0x00;
		}
		else if(tok[idx].startsWith("-int")){
			args.insertElementAt(new Integer(ThorArgs.ARG_INTEGER), 2);
			flags[0] = MsgHdr.FLAG_INTEGERVAL;
			args.insertElementAt(new Integer(ThorArgs.ARG_SCALAR), 3);
			flags[1] = 0x00; 
		}
		else if(tok[idx].startsWith("-bool")){
			args.insertElementAt(new Integer(ThorArgs.ARG_BOOLEAN), 2);
			flags[0] = MsgHdr.FLAG_BOOLEANVAL;
			args.insertElementAt(new Integer(ThorArgs.ARG_SCALAR), 3);
			flags[1] = 0x00; 
		}
		else if(tok[idx].startsWith("-sca")){
			args.insertElementAt(new Integer(ThorArgs.ARG_STRING), 2);
			flags[0] = 0x00;
			args.insertElementAt(new Integer(ThorArgs.ARG_SCALAR), 3);
			flags[1] = 0x00;
		}
		else if(tok[idx].startsWith("-vec")){
			args.insertElementAt(new Integer(ThorArgs.ARG_STRING), 2);
			flags[0] = 0x00;
			args.insertElementAt(new Integer(ThorArgs.ARG_VECTOR), 3);
			flags[1] = MsgHdr.FLAG_VECTOR;
		}
		else if(tok[idx].startsWith("-key")){
			args.insertElementAt(new Integer(ThorArgs.ARG_STRING), 2);
			flags[0] = 0x00;
			args.insertElementAt(new Integer(ThorArgs.ARG_KEYLIST), 3);
			flags[1] = MsgHdr.FLAG_KEYLIST;
		}
		else if(tok[idx].startsWith("-asso")){
			args.insertElementAt(new Integer(ThorArgs.ARG_STRING), 2);
			flags[0] = 0x00;
			args.insertElementAt(new Integer(ThorArgs.ARG_ASSOC), 3);
			flags[1] = MsgHdr.FLAG_ASSOCIATION;
		}
	}
	else{
		if(tok[idx].startsWith("-int")){
			args.insertElementAt(new Integer(ThorArgs.ARG_INTEGER), 2);
			flags[0] = MsgHdr.FLAG_INTEGERVAL;
		}
		else if(tok[idx].startsWith("-bool")){
			args.insertElementAt(new Integer(ThorArgs.ARG_BOOLEAN), 2);
			flags[0] = MsgHdr.FLAG_BOOLEANVAL;
		}
		else{
			args.insertElementAt(new Integer(ThorArgs.ARG_STRING), 2);
			flags[0] = 0x00;
		}
		// "-sca" is tested before "-vector", "-keylist" and "-assoc", and the prefix order
		// matters. These need longer prefixes than in the single-option branch above.
		if(tok[idx+1].startsWith("-sca")){
			args.insertElementAt(new Integer(ThorArgs.ARG_SCALAR), 3);
			flags[1] = 0x00;
		}
		else if(tok[idx+1].startsWith("-vector")){
			args.insertElementAt(new Integer(ThorArgs.ARG_VECTOR), 3);
			flags[1] = MsgHdr.FLAG_VECTOR;
		}
		else if(tok[idx+1].startsWith("-keylist")){
			args.insertElementAt(new Integer(ThorArgs.ARG_KEYLIST), 3);
			flags[1] = MsgHdr.FLAG_KEYLIST;
		}
		else if(tok[idx+1].startsWith("-assoc")){
			args.insertElementAt(new Integer(ThorArgs.ARG_ASSOC), 3);
			flags[1] = MsgHdr.FLAG_ASSOCIATION;
		}
		else{
			args.insertElementAt(new Integer(ThorArgs.ARG_SCALAR), 3);
			flags[1] = 0x00;
		}
	}
	//--- convert the Integer args to strings ---//
	for (int i = 0;i < args.size(); i++) {
	    Object element = args.elementAt(i);
	    if (element instanceof Integer) {
		args.setElementAt((((Integer)element).toString()), i);
	    }
	}
	return args;
    }

    /********************************************************************
     * This function generates the messages corresponding to the command -
     * $opt -add group, add -delete group delete-modify group modify.
     *  haflush, hautoenable, hagroup -local, hagroup -global etc. and their
     * corresponding options generates the messages corresponding to
     * IPMCMDIDS IPMCMD_ADD_GROUP
     * IPMCMD_DELETE_GROUP
     * IPMCMD_MODIFY_GROUP_ATTR
     * IPMCMD_MODIFY_GROUP_ATTR_ADD
     * IPMCMD_MODIFY_GROUP_ATTR_DELETE
     * IPMCMD_GROUP_LOCAL
     * IPMCMD_GROUP_GLOBAL
     * IPMCMD_GROUP_ENABLERES
     * IPMCMD_GROUP_DISABLERES
     * IPMCMD_GROUP_START_atualdt
     * IPMCMD_GROUP_STOP_atualdt
     * IPMCMD_GROUP_FREEZE
     * IPMCMD_GROUP_UNFREEZE
     * IPMCMD_GROUP_FREEZE_PERSISTENT
     * IPMCMD_GROUP_UNFREEZE_PERSISTENT
     * IPMCMD_GROUP_ONLINE_AS_ACTIVE
     * IPMCMD_GROUP_OFFLINE_atualdt
     * IPMCMD_GROUP_CLEAR
     * IPMCMD_FLUSH_GROUP
     * IPMCMD_SET_AUTOENABLE
     * IPMCMD_LINK_GROUP_NORMAL
     * IPMCMD_LINK_GROUP_ONLIN
     * IPMCMD_UNLINK_GROUP
     * args is a vector containing the command line arguments
     * tok is token list required for the message generation
     *******************************************************************/
    protected VList hagrp(String[] tok, Vector args) 
	throws IpmMsgFormatException, HACmdSyntaxException {
	// flags[1] = 2048 marks a command aimed at a cluster (-clus, -localclus, or -any in
	// online/offline). flags[0] = 16 marks the -to form of switch and migrate.
	int[] flags = {0,0,0}; 
	boolean sysFlag = false;
	int cls = i_grp;
	int cmd_id = MsgHdr.GRP_DISPLAY;
	boolean anyflag = false;
	int tok_size = 0;
	boolean clusFlag = false;

	try {
	    // A trailing -sys is left out of tok_size, so option checks that count tokens ignore it.
	    if (tok.length > 1 && tok[tok.length-1].equals("-sys")) {
		sysFlag = true;
		tok_size = tok.length - 1;
	    } else {
		tok_size = tok.length;
	    }

	    // This re-evaluates tok_size when the last token is -clus: one is removed for -clus, and
	    // one more when -sys comes just before it. For example, "hagrp -online -sys -clus" gives
	    // tok_size 2.
	    if (tok.length > 1 && tok[tok.length-1].equals("-clus")) {
		clusFlag = true;
		if (tok.length > 1 && tok[tok.length-2].equals("-sys")) {
		    sysFlag = true;
		    tok_size = tok.length - 1;
		} else {
		    sysFlag = false;
		    tok_size = tok.length;
		}
		tok_size--;
	    } else if (tok.length > 1 && tok[tok.length-1].equals("-localclus")) {
		if (tok.length > 1 && tok[tok.length-2].equals("-sys")) {
		    sysFlag = true;
		    tok_size = tok.length - 1;
		} else {
		    sysFlag = false;
		    tok_size = tok.length;
		}
		flags[1] = MsgHdr.FLAG_CLUSTER;
		args.addElement("localclus");
		clusFlag = false;
		tok_size--;
	    }

	    
	    if (tok[1].equals("-add")){
		cmd_id = MsgHdr.GRP_ADD;
	    } else if (tok[1].equals("-delete")) {
		cmd_id = MsgHdr.GRP_DELETE;
	    } else if (tok[1].equals("-modify")) {
		cmd_id = attrModifyCmd(cls, tok, args, tok_size);
	    } else if (tok[1].equals("-switch")) {
		// A -any anywhere in the counted tokens selects the any-system switch id.
		for (int i = 0; i < tok_size; i++) {
		    if (tok[i].equals("-any")) {
			anyflag = true;
			break;
		    }
		}
		
		// Without -clus, the cluster arg defaults to "localclus". This is appended after the
		// user's args, so its position depends on how many of those args there are.
		if (!clusFlag) {
		    args.addElement("localclus");
		}

		if (anyflag) {
		    cmd_id = MsgHdr.MSG_GRP_SWITCH_ANYWHERE;
		} else {
		    cmd_id = MsgHdr.GRP_SWITCH;
		}
		
		// A three-token switch must be "-switch -to" unless -any was given. Naming a target
		// cluster needs a third arg.
		if (tok_size == 3) {
		    if (clusFlag && !anyflag) {
			if (args.size() < 3) {
			    Object[] obj = {tok[0], tok[1]};
			    throw new HACmdSyntaxException(PrimeUtil.getLocalString("excp.hacmdimpl.insuffarg2", obj));
			}
		    } else {
			if (args.size() < 2) {
			    Object[] obj = {tok[0], tok[1]};
			    throw new HACmdSyntaxException(PrimeUtil.getLocalString("excp.hacmdimpl.insuffarg2", obj));
			}
		    }

		    if (tok[2].equals("-to")) {
			flags[0] = MsgHdr.FLAG_TOSYSTEM;
		    } else if (!anyflag) {
			Object[] obj = {tok[0], tok[1]};
			throw new HACmdSyntaxException(PrimeUtil.getLocalString("excp.hacmdimpl.mustspecify", obj));
		    }
		    
		} else if (!clusFlag && tok_size < 2) {
		    Object[] obj = {tok[0], tok[1]};
		    throw new HACmdSyntaxException(PrimeUtil.getLocalString("excp.hacmdimpl.incorrectargs", obj));
		}
	    } else if (tok[1].equals("-migrate")) {
		// Migrate always targets the local cluster. anyflag is always false here, so any third
		// token other than -to is rejected.
		args.addElement("localclus");
		cmd_id = MsgHdr.GRP_MIGRATE;

		if (tok_size == 3) {
		    if (args.size() < 2) { 
			Object[] obj = {tok[0], tok[1]};
			throw new HACmdSyntaxException(PrimeUtil.getLocalString("excp.hacmdimpl.insuffarg2", obj));
		    }
		    if (tok[2].equals("-to")) {
			flags[0] = MsgHdr.FLAG_TOSYSTEM;
		    } else if (!anyflag) {
			Object[] obj = {tok[0], tok[1]};
			throw new HACmdSyntaxException(PrimeUtil.getLocalString("excp.hacmdimpl.insuffarg2", obj));
		    }
		}
	    } else if (tok[1].equals("-local")) {
		cmd_id = MsgHdr.GRP_LOCAL;
	    } else if (tok[1].equals("-global")) {
		cmd_id = MsgHdr.GRP_GLOBAL;
	    } else if (tok[1].startsWith("-enabler")) {
		cmd_id = MsgHdr.GRP_ENABLERESOURCES;
	    } else if (tok[1].startsWith("-disabler")) {
		cmd_id = MsgHdr.GRP_DISABLERESOURCES;
	    } else if (tok[1].startsWith("-enab")) {
		cmd_id = MsgHdr.GRP_ENABLE;
	    } else if (tok[1].startsWith("-disa")) {
		cmd_id = MsgHdr.GRP_DISABLE;
	    } else if (tok[1].equals("-clear")) {
		cmd_id = MsgHdr.GRP_CLEAR;
	    } else if (tok[1].equals("-freeze")) {
		if (tok_size > 2 && tok[2].startsWith("-pers")) {
		    cmd_id = MsgHdr.GRP_FREEZE_PERSISTENT;
		} else {
		    cmd_id = MsgHdr.GRP_FREEZE;
		}
	    } else if (tok[1].equals("-unfreeze")) {
		if (tok_size > 2 && tok[2].startsWith("-pers")) {
		    cmd_id = MsgHdr.GRP_UNFREEZE_PERSISTENT;
		} else {
		    cmd_id = MsgHdr.GRP_UNFREEZE;
		}
	    } else if (tok[1].startsWith("-on")) {
		if (tok.length > 2 && tok[2] != null) {
		    // When the last counted token is -any, the any-system form is used. For online, -force
		    // must also appear as tok[2] with at least four tokens overall.
		    if (tok[tok_size - 1].equals("-any")) {
			if (tok.length > 3 && tok[2].equals("-force")) {
			    cmd_id = MsgHdr.GRP_ONLINE_ANYWHERE_FORCE;
			} else {
			    cmd_id = MsgHdr.GRP_ONLINE_ANYWHERE;
			}
			if (!clusFlag) {
			    args.addElement("localclus");
			}
			flags[1] = MsgHdr.FLAG_CLUSTER;
		    } else if (tok[2].equals("-force")) {
			cmd_id = MsgHdr.GRP_ONLINE_FORCE;
		    } else {
			cmd_id = MsgHdr.GRP_ONLINE;
		    }
		}
		if (clusFlag) {
		    flags[1] = MsgHdr.FLAG_CLUSTER;
		}
	    } else if (tok[1].startsWith("-off")) {
		if (tok.length > 2 && tok[2] != null) {
		    if (tok[tok_size - 1].equals("-any")) {
			if (tok[2].equals("-force")) {
			    cmd_id = MsgHdr.GRP_OFFLINE_EVERYWHERE_FORCE;
			} else {
			    cmd_id = MsgHdr.GRP_OFFLINE_EVERYWHERE;
			}
			if (!clusFlag) {
			    args.addElement("localclus");
			}
			flags[1] = MsgHdr.FLAG_CLUSTER;
		    } else if (tok[2].equals("-force")) {
			cmd_id = MsgHdr.GRP_OFFLINE_FORCE;
		    } else {
			cmd_id = MsgHdr.GRP_OFFLINE;
		    }
		} else {
		    cmd_id = MsgHdr.GRP_OFFLINE;
		}
		if (clusFlag) {
		    flags[1] = MsgHdr.FLAG_CLUSTER;
		}
	    } else if (tok[1].startsWith("-flush")) {
		cmd_id = MsgHdr.GRP_FLUSH;
	    } else if (tok[1].startsWith("-autoenable")) {
		cmd_id = MsgHdr.GRP_AUTOENABLE;
	    } else if (tok[1].equals("-link")) {
		// -link expects the args parent, child, relation and location-or-type, then an optional
		// strength. The two middle values are pulled out and re-appended as numeric codes.
		if (args.size() < 4) {
		    Object[] obj = {tok[0], tok[1]};
		    throw new HACmdSyntaxException(PrimeUtil.getLocalString("excp.hacmdimpl.insuffarg2", obj));
		}
		cmd_id = MsgHdr.GRP_LINK;
		String grpname = (String)args.elementAt(2);
		String opt = (String)args.elementAt(3);
		boolean increment = true;
		
		args.removeElementAt(3);
		args.removeElementAt(2);
		
		// Only two args left means no strength was given, so only the relation code is appended.
		if (args.size() == 2) {
		    increment = false;
		}

 		// Relation codes: online local 1, online global 2, plain online 3, and anything else 4.
 		int relation = -1;
		if (grpname.equals("online")) {
		    if (opt.equals("local")) {
			relation = 1;
		    } else if (opt.equals("global")) {
			relation = 2;
		    } else { // relationship is just "online"
			relation = 3;
		    }
		} else {
		    relation = 4;
		}
		
		args.addElement(new Integer(relation));
		
		// The strength string is taken from index 2 and its code appended last: firm 1, soft 2,
		// hard 3. An unknown strength appends nothing.
		if (increment) {
		    String strength = (String)args.elementAt(2);
		    args.removeElementAt(2);
		    if (strength.equals("soft")) {
			args.addElement(new Integer(2));
		    } else if (strength.equals("firm")) {
			args.addElement(new Integer(1));
		    } else if (strength.equals("hard")) {
			args.addElement(new Integer(3));
		    }
		}
		
	    } else if (tok[1].equals("-unlink")) {
		if (args.size() < 2) {
		    Object[] obj = {tok[0], tok[1]};
		    throw new HACmdSyntaxException(PrimeUtil.getLocalString("excp.hacmdimpl.insuffarg2", obj));
		}
		cmd_id = MsgHdr.GRP_UNLINK;
	    } else if (tok[1].equals("-clearadminwait")) {
		cmd_id = MsgHdr.GRP_CLEAR_ADMIN_WAIT;
	    } else if (tok[1].equals("-ignore")) {
		cmd_id = MsgHdr.GRP_IGNORE;
	    } else { 
		Object[] obj  = {tok[0]};
		throw new HACmdSyntaxException(PrimeUtil.getLocalString("excp.hacmdimpl.unsuppoption1", obj));
	    }
	}
	catch (ArrayIndexOutOfBoundsException aioobe)
	{
	    Object[] obj = {tok[0]};
	    throw new HACmdSyntaxException(PrimeUtil.getLocalString("excp.hacmdimpl.insuffarg1", obj));
	}
	// sysFlag tells the generator whether -sys was the final, or -clus-preceded, option.
	return im.genMessage(cmd_id, sysFlag, args, flags);
    }

    /********************************************************************
     * This function generates the messages corresponding to the various
     * commands haclus -modify and hacluster -enable, disable etc.
     * Generates the messages corresponding to
     * IPMCMD_MODIFY_CLUSTER_ATTR
     * IPMCMD_MODIFY_CLUSTER_ATTR_ADD
     * IPMCMD_MODIFY_CLUSTER_ATTR_UPDATE
     * IPMCMD_MODIFY_CLUSTER_ATTR_DELETE
     * IPMCMD_ENABLE_CLUSTER
     * IPMCMD_DISABLE_CLUSTER
     * args is the vector having the various command line arguments
     * tok is the token list required for the command line
     *******************************************************************/
    protected VList haclus(String[] tok, Vector args) 
	throws IpmMsgFormatException, HACmdSyntaxException {
	int cls = i_clus;
	int cmd_id = MsgHdr.CLUSTER_DISPLAY;
	boolean sysFlag = false;
	int[] flags = {0,0};
	try {
	    if (tok[1].equals("-modify")) {
		if (tok.length > 2 && tok[2] != null && 
		    tok[2].equals("-clus")) {
		    // remote cluster modify command
		    cls = i_rclus;
		    // For the remote-cluster form, the cluster name arrives last in args but has to lead
		    // the message, so it is moved to index 0. If args is empty, lastElement throws
		    // NoSuchElementException, which is not caught here.
		    Object lastElement = args.lastElement();
		    // move the last element of args to the front
		    args.removeElement(lastElement);
		    args.insertElementAt(lastElement,0);
		}
		// haclus passes the full token count, so qualifiers are not trimmed before the -add,
		// -update or -delete checks.
		cmd_id = attrModifyCmd(cls, tok, args, tok.length);
	    } else if (tok[1].equals("-enable")) {
		cmd_id = MsgHdr.CLUSTER_ENABLE;
	    } else if (tok[1].equals("-disable")) {
		cmd_id = MsgHdr.CLUSTER_DISABLE;
	    } else if (tok[1].equals("-add")) {
		cmd_id = MsgHdr.RCLUSTER_ADD;
	    } else if (tok[1].equals("-delete")) {
		cmd_id = MsgHdr.RCLUSTER_DELETE;
	    } else if (tok[1].equals("-declare")) {
		if (tok.length > 2 && tok[2] != null && 
		    tok[2].equals("-clus")) {
		    // clusterstate command
		    cls = i_rclus;
		    Object lastElement = args.lastElement();
		    // move the last element of args to the front
		    args.removeElement(lastElement);
		    args.insertElementAt(lastElement,0);
		    // -declare -clus is sent as a modify of the DeclaredState attribute on the named
		    // cluster, with a trailing 0 after the state value.
		    args.insertElementAt("DeclaredState", 1);
		    args.addElement(new Integer(0));
		}
		cmd_id = MsgHdr.MSG_RCLUSTER_DECLARE;
	    } else { 
		Object[] obj  = {tok[0]};
		throw new HACmdSyntaxException(PrimeUtil.getLocalString("excp.hacmdimpl.unsuppoption1", obj));
	    }
	} catch (ArrayIndexOutOfBoundsException aioobe) {
	    Object[] obj = {tok[0]};
	    throw new HACmdSyntaxException(PrimeUtil.getLocalString("excp.hacmdimpl.insuffarg1", obj));
	}
	return im.genMessage(cmd_id, sysFlag, args, flags);
    }

    protected VList hausermgmt(String[] tok, Vector args) 
	throws IpmMsgFormatException, HACmdSyntaxException {
	int cls = i_clus;
	int cmd_id = MsgHdr.CLUSTER_DISPLAY;
	boolean sysFlag = false;
	int flags = 0x00;
	// The command name is rewritten to "haclus", so any error messages name that tool. The change
	// is visible to the caller because the array is shared.
	tok[0] = "haclus";
	try {
	    if (tok[1].equals("-modify")) {
		cmd_id = attrModifyCmd(cls, tok, args, tok.length);
		// Every modify except -delete carries flag 67108864.
		if (tok.length > 2 && tok[2].equals("-delete")) {
		    flags = 0x00;
		} else {
		    flags = MsgHdr.FLAG_TEXT_PASSWORD;
		}
	    } else { 
		Object[] obj  = {tok[0]};
		throw new HACmdSyntaxException(PrimeUtil.getLocalString("excp.hacmdimpl.unsuppoption1", obj));
	    }
	} catch (ArrayIndexOutOfBoundsException aioobe) {
	    Object[] obj = {tok[0]};
	    throw new HACmdSyntaxException(PrimeUtil.getLocalString("excp.hacmdimpl.insuffarg1", obj));
	}
	return im.genMessage(cmd_id, sysFlag, args, flags);
    }


    /*****************************************
     * 
     * this function generates the messages corresponding to the various
     *hasys commands like hasys -add, hasys -delete, hasys -modify.
     *hasys -freeze, hasys -unfreeze etc and the corresponding
     * options
     * The ipmcmds include
     * IPMCMD_ADD_SYSTEM
     * IPMCMD_DELETE_SYSTEM
     * IPMCMD_MODIFY_SYSTEM_ATTR
     * IPMCMD_MODIFY_SYSTEM_ATTR_ADD
     * IPMCMD_MODIFY_SYSTEM_ATTR_UPDATE
     * IPMCMD_MODIFY_SYSTEM_ATTR_DELETE
     * IPMCMD_MODIFY_SYSTEM_ATTR_DELETE_KEYS
     * IPMCMD_FREEZE_SYSTEM_NORMAL
     * IPMCMD_UNFREEZE_SYSTEM_NORMAL
     * IPMCMD_FREEZE_PERSISTENT
     * IPMCMD_UNFREEZE_PERSISTENT
     * IPMCMD_FREEZE_EVACUATE
     * IPMCMD_FREEZE_PERSISTENT_EVACUATE
     * args is the vector containing the command line arguments
     * tok is the token list used for the parsing of the command line.
     ****************************************/
    protected VList hasys(String[] tok, Vector args) 
	throws IpmMsgFormatException, HACmdSyntaxException {
	int cmd_id = MsgHdr.SYS_DISPLAY;
	boolean sysFlag = false;
	int cls = i_sys;
	try {
	    if (tok[1].equals("-add")){
		cmd_id = MsgHdr.SYS_ADD;
	    } else if (tok[1].equals("-delete")) {
		cmd_id = MsgHdr.SYS_DELETE;
	    } else if (tok[1].equals("-modify")) {
		cmd_id = attrModifyCmd(cls, tok, args, tok.length);
	    } else if (tok[1].equals("-freeze")) {
		// Freeze: exactly three tokens selects persistent or evacuate by prefix, and four tokens
		// means both. A third token matching neither prefix leaves the default id 2305.
		if (tok.length == 3) {
		    if (tok[2].startsWith("-pers")) {
			cmd_id = MsgHdr.SYS_FREEZE_PERSISTENT;
		    } else if (tok[2].startsWith("-evac")) {
			cmd_id = MsgHdr.SYS_FREEZE_EVACUATE;
		    }
		} else if (tok.length == 4) {
		    cmd_id = MsgHdr.SYS_FREEZE_PERSISTENT_EVACUATE;
		} else {
		    cmd_id = MsgHdr.SYS_FREEZE;
		}
	    } else if (tok[1].equals("-unfreeze")) {
		if ((tok.length > 2) && (tok[2].startsWith("-pers"))) {
		    cmd_id = MsgHdr.SYS_UNFREEZE_PERSISTENT;
		} else {
		    cmd_id = MsgHdr.SYS_UNFREEZE;
		}
	    } else { 
		Object[] obj  = {tok[0]};
		throw new HACmdSyntaxException(PrimeUtil.getLocalString("excp.hacmdimpl.unsuppoption1", obj));
	    }
	    
	} catch (ArrayIndexOutOfBoundsException aioobe) {
	    Object[] obj = {tok[0]};
	    throw new HACmdSyntaxException(PrimeUtil.getLocalString("excp.hacmdimpl.insuffarg1", obj));
	}
	return im.genMessage(cmd_id, sysFlag, args);
    }


    /******************************************
     * This function generates the messages corresponding to the hares command
     * and their various options.
     * The ipmcmds included are
     * IPMCMD_ADD_RESOURCE
     * IPMCMD_DELETE_RESOURCE
     * IPMCMD_MODIFY_RESOURCE_ATTR
     * IPMCMD_MODIFY_RESOURCE_ATTR_ADD
     * IPMCMD_MODIFY_RESOURCE_ATTR_UPDATE
     * IPMCMD_MODIFY_RESOURCE_ATTR_DELETE
     * IPMCMD_RESOURCE_LOCAL
     * IPMCMD_RESOURCE_GLOBAL
     * IPMCMD_RESOURCE_ONLINE
     * IPMCMD_RESOURCE_OFFLINE
     * IPMCMD_RESOURCE_OFFPROP
     * IPMCMD_PROBE_RESOURCE
     * IPMCMD_RESOURCE_CLEAR
     * IPMCMD_LINK_RESOURCE
     * IPMCMD_UNLINK_RESOURCE
     * IPMCMD_RESOURCE_ACTION
     * IPMCMD_RESOURCE_REFRESHINFO
     * IPMCMD_RESOURCE_FLUSHINFO
     * IPMCMD_RESOURCE_OVERRIDE
     * IPMCMD_RESOURCE_UNDO_OVERRIDE
     * args is the vector containing the various command line arguments
     * tok is the token set required for the parsing of the command line
     ****************************************/
    protected VList hares(String[] tok, Vector args) 
	throws IpmMsgFormatException, HACmdSyntaxException {
	int flags = 0;
	int cmd_id = MsgHdr.RES_DISPLAY;
	int cls = i_res;
	boolean sysFlag = false;
	boolean clusFlag = false;
	int tok_size;

	try {
	    if (tok.length > 1 && tok[tok.length-1].equals("-sys")) {
		sysFlag = true;
		tok_size = tok.length - 1;
	    } else {
		tok_size = tok.length;
	    }

	    if (tok.length > 1 && tok[tok.length-1].equals("-clus")) {
		clusFlag = true;
		if (tok.length > 1 && tok[tok.length-2].equals("-sys")) {
		    sysFlag = true;
		    tok_size = tok.length - 1;
		} else {
		    sysFlag = false;
		    tok_size = tok.length;
		}
		tok_size--;
	    }
	    
	    if (tok[1].equals("-add")) {
		if (args.size() < 3) {
		    Object[] obj = {tok[0], tok[1]};
		    throw new HACmdSyntaxException(PrimeUtil.getLocalString("excp.hacmdimpl.insuffarg2", obj));
		}
		cmd_id = MsgHdr.RES_ADD;
	    } else if (tok[1].equals("-delete")) {
		cmd_id = MsgHdr.RES_DELETE;
	    } else if (tok[1].equals("-modify")) {
		// tok_size drops trailing -sys and -clus, so "-modify ... -sys" is not counted as an extra
		// option.
		cmd_id = attrModifyCmd(cls, tok, args, tok_size);
	    } else if (tok[1].equals("-link")) {
		if (args.size() < 2) {
		    Object[] obj = {tok[0], tok[1]};
		    throw new HACmdSyntaxException(PrimeUtil.getLocalString("excp.hacmdimpl.insuffarg2", obj));
		}
		cmd_id = MsgHdr.RES_LINK;
		// More than three counted tokens means a link option at tok[3]: -start gives 13 with flag
		// 8192, and anything else gives 14 with flag 16384. The leading spaces in these strings
		// are sent as they are.
		if (tok_size > 3) {
		    if (tok[3].startsWith("-start")) {
			args.addElement(new String(" 13"));
			flags = MsgHdr.FLAG_RESSTARTAFTER;
		    } else {
			args.addElement(new String(" 14"));
			flags = MsgHdr.FLAG_RESSTOPBEFORE;
		    }
		} else {
		    args.addElement(new String(" 0"));
		    flags = 0x00;
		}
		args.addElement(new String(" 0"));
	    } else if (tok[1].equals("-unlink")) {
		cmd_id = MsgHdr.RES_UNLINK;
	    } else if (tok[1].equals("-local")) {
		cmd_id = MsgHdr.RES_LOCAL;
	    } else if (tok[1].equals("-global")) {
		cmd_id = MsgHdr.RES_GLOBAL;
	    } else if (tok[1].equals("-online")) {
		// A three-token online must be "-online -force". Any other third token is rejected.
		if (tok_size == 3) {
		    if (tok[2].equals("-force")) {
			cmd_id = MsgHdr.RES_ONLINE_FORCE;
		    } else {
			Object[] obj = {tok[0]};
			throw new HACmdSyntaxException(PrimeUtil.getLocalString("excp.hacmdimpl.unsuppoption1", obj));
		    }
		} else {
		    cmd_id = MsgHdr.RES_ONLINE;
		}
		
	    } else if (tok[1].equals("-offline")) {
		cmd_id = MsgHdr.RES_OFFLINE;
	    } else if (tok[1].equals("-offprop")) {
		cmd_id = MsgHdr.RES_OFFPROP;
	    } else if (tok[1].equals("-probe")) {
		cmd_id = MsgHdr.RES_PROBE;
	    } else if (tok[1].equals("-clear")) {
		cmd_id = MsgHdr.RES_CLEAR;
	    } else if (tok[1].equals("-refreshinfo")) {
		cmd_id = MsgHdr.RES_INFO;
	    } else if (tok[1].equals("-flushinfo")) {
		cmd_id = MsgHdr.RES_FLUSHINFO;
		// flushinfo sets the cluster flag when -clus is last, even though clusFlag
		// was already computed.
		if (tok.length > 1 && tok[tok.length-1].equals("-clus")) {
		    flags = MsgHdr.FLAG_CLUSTER;
		}
	    } else if (tok[1].equals("-action")) {
		cmd_id = MsgHdr.RES_ACTION;
		if (args.size() > 2) {
		    if (clusFlag) { 
			flags = MsgHdr.FLAG_CLUSTER;
		    }
		    // The third arg must be numeric here. A non-numeric value throws
		    // NumberFormatException, which is not caught.
		    args.setElementAt(new Integer((String)args.elementAt(2)), 2);
		}
	    } else if (tok[1].equals("-override")) {
		cmd_id = MsgHdr.MSG_RES_OVERRIDE_ATTR;
	    } else if (tok[1].equals("-undo_override")) {
		cmd_id = MsgHdr.MSG_RES_UNDO_OVERRIDE_ATTR;
	    } else {
		Object[] obj = {tok[0]};
		throw new HACmdSyntaxException(PrimeUtil.getLocalString("excp.hacmdimpl.unsuppoption1", obj));
		
	    }
	} catch (ArrayIndexOutOfBoundsException aioobe) {
	    Object[] obj = {tok[0]};
	    throw new HACmdSyntaxException(PrimeUtil.getLocalString("excp.hacmdimpl.insuffarg1", obj));
	}
	return im.genMessage(cmd_id, sysFlag, args, flags);
    }


    /* this function generates the messages corresponding to the hatype commands
     * hatype -add, hatype -delete, hatype -modify and their corresponding 
     * options
     * The ipmcmds included are
     * IPMCMD_ADD_RESOURCE_TYPE
     * IPMCMD_DELETE_RESOURCE_TYPE
     * IPMCMD_MODIFY_RESTYPE_ATTR
     * IPMCMD_MODIFY_RESTYPE_ATTR_ADD
     * IPMCMD_MODIFY_RESTYPE_ATTR_UPDATE
     * IPMCMD_MODIFY_RESTYPE_ATTR_DELETE
     * IPMCMD_MODIFY_RESTYPE_ATTR_DELETE_KEYS
     * args is the vector containing the various command arguments
     * tok is the token set generated for command line.
     * */

    protected VList hatype(String[] tok, Vector args) 
	throws IpmMsgFormatException, HACmdSyntaxException {
	int cmd_id = MsgHdr.TYPE_DISPLAY;
	boolean sysFlag = false;
	int cls = i_type;
	try {
	    if (tok[1].equals("-add")){
		cmd_id = MsgHdr.TYPE_ADD;
	    } else if (tok[1].equals("-delete")) {
		cmd_id = MsgHdr.TYPE_DELETE;
	    } else if (tok[1].equals("-modify")) {
		cmd_id = attrModifyCmd(cls, tok, args, tok.length);
	    } else { 
		Object[] obj  = {tok[0]};
		throw new HACmdSyntaxException(PrimeUtil.getLocalString("excp.hacmdimpl.unsuppoption1", obj));
	    }
	} catch (ArrayIndexOutOfBoundsException aioobe) {
	    Object[] obj = {tok[0]};
	    throw new HACmdSyntaxException(PrimeUtil.getLocalString("excp.hacmdimpl.insuffarg1", obj));
	}
	return im.genMessage(cmd_id, sysFlag, args);
    }

    /*
     *  this function generates the messages corresponding to the
     * haconf -makerw, haconf -dump and haconf -dump -makero
     * commands
     * The ipmcmds included are
     * IPMCMD_MAKE_CLUSTER_RW
     * IPMCMD_DUMP_CONFIG
     * IPMCMD_DUMP_CONFIG_MAKERO
     * args is the vector containing the various command arguments
     * tok is the token set generated for command line.
     * */
    protected VList haconf(String[] tok, Vector args)
	throws IpmMsgFormatException, HACmdSyntaxException {

	boolean sysFlag = false;
	int cmd_id = 5891;

	try {
	    // haconf sends no args, so any arguments parsed from the command line are discarded.
	    args.removeAllElements();
	    if(tok[1].equals("-makerw")) {
		cmd_id = MsgHdr.SYS_MAKERW;
	    } else if(tok[1].equals("-dump")) {
		if(tok.length <= 2) {
		    cmd_id = MsgHdr.SYS_DUMP;
		} else if(tok[2].equals("-makero")) {
		    cmd_id = MsgHdr.SYS_DUMP_MAKERO;
		} else {
		    Object[] obj = {tok[0],tok[2]};
		    throw new HACmdSyntaxException(PrimeUtil.getLocalString("excp.hacmdimpl.unsuppoption2", obj));
		}
	    } else {
		Object[] obj = {tok[0], tok[1]};
		throw new HACmdSyntaxException(PrimeUtil.getLocalString("excp.hacmdimpl.unsuppoption2", obj));

	    }
	} catch (ArrayIndexOutOfBoundsException aioobe) {
	    Object[] obj = {tok[0]};
	    throw new HACmdSyntaxException(PrimeUtil.getLocalString("excp.hacmdimpl.insuffarg1", obj));
	}
	return im.genMessage(cmd_id, sysFlag, args);
    }

   /*
     *  this function generates the messages corresponding to the
     * hasnmp modify, hasnmp -trap and hasnmp -trap -global commands.
     * and thier corresponding options.
     * The ipmcmds included are
     * IPMCMD_MODIFY_SNMP_ATTR
     * IPMCMD_MODIFY_SNMP_ATTR_ADD
     * IPMCMD_MODIFY_SNMP_ATTR_UPDATE
     * IPMCMD_MODIFY_SNMP_ATTR_DELETE
     * IPMCMD_MODIFY_SNMP_ATTR_DELETE_KEYS
     * IPMCMD_SNMP_TRAP_ADD
     * IPMCMD_SNMP_GLOBAL_TRAP_ADD
     * args is the vector containing the various command arguments
     * tok is the token set generated.
     * */

    protected VList hasnmp(String[] tok, Vector args) 
	throws IpmMsgFormatException, HACmdSyntaxException {
	int cls = i_snmp;
	boolean sysFlag = false;
	int cmd_id = MsgHdr.SNMP_DISPLAY;

	try {
	    if(tok[1].equals("-modify")) {
		cmd_id = attrModifyCmd(cls, tok, args, tok.length);
	    } else if(tok[1].equals("-trap")) {
		// -trap needs a third token, and -trap -global needs a fourth.
		if(tok.length < 3) {
		    Object[] obj = {tok[0]};
		    throw new HACmdSyntaxException(PrimeUtil.getLocalString("excp.hacmdimpl.insuffarg1", obj));
		}
		if(tok[2].equals("-global")) {
		    if(tok.length < 4) {
			Object[] obj = {tok[0]};
			throw new HACmdSyntaxException(PrimeUtil.getLocalString("excp.hacmdimpl.insuffarg1", obj));
		    }
		    cmd_id = MsgHdr.SNMP_GLOBALTRAP;
		} else {
		    cmd_id = MsgHdr.SNMP_LOCALTRAP;
		}
	    } else {
		Object[] obj = {tok[0]};
		throw new HACmdSyntaxException(PrimeUtil.getLocalString("excp.hacmdimpl.unsuppoption1", obj));
	    }
	} catch(ArrayIndexOutOfBoundsException e) {
	    Object[] obj = {tok[0]};
	    throw new HACmdSyntaxException(PrimeUtil.getLocalString("excp.hacmdimpl.insuffarg1", obj));

	}
	return im.genMessage(cmd_id, sysFlag, args);
    }

   /*
     *  this function generates the messages corresponding to the
     * commands
     * hasim -poweroff, hasim -up,hasim -fault, hasim -online
     * hasim -conf, hasim -getdir, etc.
     * The ipmcmds included are
     * IPMCMD_POWERPC_OFFLINE
     * IPMCMD_POWERPC_UP
     * IPMCMD_POWERPC_FAULTED
     * IPMCMD_POWERPC_ONLINE
     * IPMCMD_DUMP_CONFIG
     * IPMCMD_GETDIR_PPC
     *
     * args is the vector containing the various command arguments
     * tok is the token set generated.
     * */
    protected VList hasim(String[] tok, Vector args)
	throws IpmMsgFormatException, HACmdSyntaxException {
	// An unknown option, or a missing tok[1], still sends with the default id 2305
	// and sendback true.
	int cmd_id = MsgHdr.SYS_DISPLAY;
	try {
	    if (tok[1].equals("-poweroff")) {
		cmd_id = MsgHdr.MSG_SIMULATION_POWER_OFF;
	    } else if (tok[1].equals("-up")) {
		cmd_id = MsgHdr.MSG_SIMULATION_UP_SYS;
	    } else if (tok[1].equals("-fault")) {
		cmd_id = MsgHdr.MSG_SIMULATION_FAULT_RES;
	    } else if (tok[1].equals("-online")) {
		cmd_id = MsgHdr.MSG_SIMULATION_ONLINE_RES;
	    } else if (tok[1].equals("-conf")) {
		cmd_id = MsgHdr.SYS_DUMP;
	    } else if (tok[1].equals("-getdir")) {
		 cmd_id = MsgHdr.MSG_SIMULATION_GET_DIR;
	    }
	} catch (ArrayIndexOutOfBoundsException aioobe) {
	    Object[] obj = {tok[0]};
	    throw new HACmdSyntaxException(PrimeUtil.getLocalString("excp.hacmdimpl.insuffarg1", obj));
	}
	return im.genMessage(cmd_id, true, args);
    }


    /*****************************************
     * this function generates the messages corresponding to hahb
     * Comamnd and the various options like hahb -add. hahb -delete
     * hahb -start etc.
     * IPMCMD_ADD_HEARTBEAT
     * IPMCMD_DELETE_HEARTBEAT
     * IPMCMD_HEARTBEAT_START
     * IPMCMD_HEARTBEAT_STOP
     * IPMCMD_HEARTBEAT_STARTHB
     * IPMCMD_HEARTBEAT_STOPHB
     * IPMCMD_MODIFY_HEARTBEAT_ATTR
     * IPMCMD_MODIFY_HEARTBEAT_ATTR_ADD
     * IPMCMD_MODIFY_HEARTBEAT_ATTR_UPDATE
     * IPMCMD_MODIFY_HEARTBEAT_ATTR_DELETE
     * IPMCMD_MODIFY_HEARTBEAT_ATTR_DELETE_KEYS
     * IPMCMD_HEARTBEAT_LOCAL
     * IPMCMD_HEARTBEAT_GLOBAL
     *
     * args is the vector containing the various command arguments
     * tok is the token set generated.
     **********************************/

    protected VList hahb(String[] tok, Vector args) 
	throws IpmMsgFormatException, HACmdSyntaxException {
	boolean sysFlag = false;
	int flags[] = {0x00,0x00,0x00};
	int tok_size = tok.length;
	int cls = i_hb;
	int cmd_id = MsgHdr.HB_DISPLAY;
	// A trailing -clus is not counted in tok_size and sets the cluster flag for every hahb option.
	if (tok.length > 1 && tok[tok.length-1].equals("-clus")) {
	    tok_size = tok.length-1;
	    flags[0] = MsgHdr.FLAG_CLUSTER;
	}
	try {
	    if (tok[1].equals("-add")) {
		cmd_id = MsgHdr.HB_ADD;
	    } else if (tok[1].equals("-delete")) {
		cmd_id = MsgHdr.HB_DELETE;
	    } else if (tok[1].equals("-modify")) {
		cmd_id = attrModifyCmd(cls, tok, args, tok_size);
	    } else if (tok[1].equals("-start")) {
		cmd_id = MsgHdr.HB_START;
	    } else if (tok[1].equals("-stop")) {
		cmd_id = MsgHdr.HB_STOP;
	    } else if (tok[1].equals("-starthb")) {
		cmd_id = MsgHdr.HB_AGENT_START;
	    } else if (tok[1].equals("-stophb")) {
		cmd_id = MsgHdr.HB_AGENT_STOP;
	    } else if (tok[1].equals("-local")) {
		cmd_id = MsgHdr.HB_LOCAL;
	    } else if (tok[1].equals("-global")) {
		cmd_id = MsgHdr.HB_GLOBAL;
	    } else {
		Object[] obj = {tok[0]};
		throw new HACmdSyntaxException(PrimeUtil.getLocalString("excp.hacmdimpl.unsuppoption1", obj));
	    }
	} catch (ArrayIndexOutOfBoundsException aioobe) {
	    Object[] obj = {tok[0]};
	    throw new HACmdSyntaxException(PrimeUtil.getLocalString("excp.hacmdimpl.insuffarg1", obj));
	}
	return im.genMessage(cmd_id, sysFlag, args, flags);
    }

    /*************************************************
     * this function generates the messages corresponding to
     * haalert and haalert -delete commands and their corresponding
     * options
     *
     * The ipmcmds included are
     * IPMCMD_ALERT_ADD_MESSAGE
     * IPMCMD_ALERT_DELETE_MESSAGE
     *
     * args is the vector containing the various command arguments
     * tok is the token set generated.
     * ************************************************/
    protected VList haalert(String[] tok, Vector args) 
	throws IpmMsgFormatException, HACmdSyntaxException {
	boolean sysFlag = false;
	int flags[] = {0x00,0x00,0x00};
	int cmd_id = MsgHdr.ALERT_DISPLAY;	
	try {
	    // A bare haalert sends the default id 7683 without looking at args.
	    if (tok.length > 1) {
		if (tok[1].equals("-delete")) {
		    cmd_id = MsgHdr.ALERT_DELETE;
		    if (args.size() > 2) {
			 // With more than two args, the first arg is turned into an Integer, so it must be
			 // numeric or NumberFormatException escapes. More than four args also sets flags[0] =
			 // 4.
			 args.setElementAt(new Integer ((String) args.elementAt(0)), 0);
		    }
		    if (args.size() > 4) {
			flags[0] = 4;
		    }
		} else {
		    Object[] obj = {tok[0]};
		    throw new HACmdSyntaxException(PrimeUtil.getLocalString("excp.hacmdimpl.unsuppoption1", obj));
		}
	    }
	} catch (ArrayIndexOutOfBoundsException aioobe) {
	    Object[] obj = {tok[0]};
	    throw new HACmdSyntaxException(PrimeUtil.getLocalString("excp.hacmdimpl.insuffarg1", obj));
	}
	return im.genMessage(cmd_id, sysFlag, args, flags);
    }
}
