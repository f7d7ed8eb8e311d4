/*
 * Models one resource inside a group template: it starts with every default attribute of its Type
 * and writes the command text that recreates it. writeConfigCommands writes the add line, then
 * modify lines for argument attributes that are editable on this cluster and differ from the type
 * default, then a line setting Enabled to 0. writeConfigCommandsWithChildren walks the child graph
 * twice, first for attribute commands and then for link commands, and uses a list of visited names
 * so that no resource is written twice. getArgVector turns the type's ArgList entries into this
 * resource's own attributes.
 */
package vrts.vxcs.studio.template;

import java.util.Enumeration;
import java.util.Vector;

import vrts.vxcs.prime.ClusterPool;
import vrts.vxcs.prime.ThorArgs;
import vrts.vxcs.prime.attr.AttrCmdOutput;
import vrts.vxcs.prime.attr.AttrList;
import vrts.vxcs.prime.attr.Attribute;
import vrts.vxcs.prime.attr.AttributeUtils;
import vrts.vxcs.prime.cluster.Cluster;
import vrts.vxcs.prime.cluster.ClusterUpdateHandler;
import vrts.vxcs.prime.graphobj.ThorGraphObject;
import vrts.vxcs.prime.type.Type;

public class TmplResource extends ThorGraphObject {

    private Type type;
    private CTemplate group;
    private Cluster clus;

    public TmplResource(String name, Type type, CTemplate group, Cluster clus) {
        init_object(name, "TmplResource");
        this.clus = clus;
        this.type = type;
        this.group = group;
        // Each type default goes through duplicate(this) and is then added, so every attribute the
        // type defines is present on the new resource.
        AttrList tempList = type.getResDefAttrList();
        Attribute attr = null;
        Enumeration en = tempList.getElements();
        Attribute at;

        while(en.hasMoreElements()) {
            at = (Attribute) en.nextElement();
            addNewAttribute(at.duplicate(this));
        }
    }

    public Type type() {
        return type;
    }

    public CTemplate group() {
        return group;
    }

    /**
     * Returns false when the type has no default of that name, so such attributes count as changed
     * and get written.
     */
    public boolean isAttributeDefault(String aname) {
        Attribute at = type.getResDefAttrList().get(aname);

        if(at == null) {
            return false;
        }
        // Compares against the resource's own attribute list directly
        return attr_list.get(aname).isEqual(at);
    }

    public void writeConfigCommands(StringBuffer sb) {
        sb.append("hares -add " + name() + " " + type().name() + " " + group().name() + "\n");
        // to write attrlist commands also
        AttrList al = getArgAttrList();
        if(al == null) {
            return;
        }
        Enumeration en = al.getElements();
        while(en.hasMoreElements()) {
            Attribute attr = (Attribute) en.nextElement();
            // An attribute is written only if it is editable for this type, platform and version
            // and its value differs from the type default.
            if(isEditable(attr.name()) && !isAttributeDefault(attr.name())) {
                AttrCmdOutput.attrModStr(sb, new String("hares -modify " + name() + " " + attr.name() + " "), attr);
            }
        }
        // Appended after every modify line, in each case, so each resource created by these
        // commands ends with Enabled set to 0.
        sb.append(new String("hares -modify " + name() + " " + "Enabled" + " 0\n"));
    }

    public void writeConfigCommandsWithChildren(StringBuffer sb) {
        // One vector serves both passes; it is cleared between them so the link pass visits every
        // resource again.
        Vector v = new Vector();
        writeAttrCommandsWithChildren(sb, v);
        v.removeAllElements();
        writeLinkCommandsWithChildren(sb, v);
        v.removeAllElements();
    }

    /**
     * Visited names stop repeats and cycles; for example, with r1 to r2, r1 to r3 and r2 to r3,
     * r3's commands are written once.
     */
    public void writeAttrCommandsWithChildren(StringBuffer sb, Vector done) {
        if(done.contains(name())) {
            return;
        }
        done.addElement(name());
        writeConfigCommands(sb);
        ThorGraphObject[] tgo = myChildren();
        if(tgo == null) {
            return;
        }

        for(int i = 0; i < tgo.length; i++) {
            ((TmplResource) tgo[i]).writeAttrCommandsWithChildren(sb, done);
        }
    }

    /**
     * Writes the links to each direct child before recursing. In the r1, r2, r3 example, both
     * links into r3 appear, but r3's own links are written only once.
     */
    public void writeLinkCommandsWithChildren(StringBuffer sb, Vector done) {
        if(done.contains(name())) {
            return;
        }
        done.addElement(name());
        ThorGraphObject[] tgo = myChildren();

        if(tgo == null) {
            return;
        }
        for(int i = 0; i < tgo.length; i++) {
            sb.append("hares -link " + name() + " " + tgo[i].name() + "\n");
        }

        for(int i = 0; i < tgo.length; i++) {
            ((TmplResource) tgo[i]).writeLinkCommandsWithChildren(sb, done);
        }
    }

    /**
     * Reads the global value of the type's ArgList. An entry matches if it equals the name exactly
     * or matches either side of its first colon; for example, "A:B" matches "A" and "B". A
     * non-array value yields false.
     */
    public boolean isArgListMember(String an) {
        Attribute atr = type.getAttr("ArgList");
        Object obj = atr.allValues().get(ThorArgs.argString[ThorArgs.ARG_GLOBAL]);

        if(obj instanceof Object[]) {
            Object[] os = (Object[]) obj;

            for(int i = 0; i < os.length; i++) {
                String temp_att = (String) os[i];
                if(an.equals(temp_att)) {
                    return true;
                }
                int index = temp_att.indexOf(':');
                int len = temp_att.length();

                if(-1 != index) {
                    if(an.equals(temp_att.substring(0, index))) {
                        return true;
                    }
                    if(an.equals(temp_att.substring(index + 1, len))) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    /*
     * This is to see if the attribute can be modified by the user.
     */
    private boolean isEditable(String attributeName) {
        // Platform and version come from the cluster at each call, so the answer follows the
        // cluster's current state.
        ClusterUpdateHandler updater = ClusterPool.getPool().getClusterUpdaterFor(clus);
        String typeName = type().name();
        String platform = updater.getClusterPlatform();
        String version = clus.getClusterVersionNo();

        if(AttributeUtils.isAttributeEditable(attributeName, typeName, platform, version)) {
            return true;
        }
        return false;
    }

    /**
     * Return a list of all attributes that should be added in command set "hares -modify r1 a1 v1"
     */
    public AttrList getArgAttrList() {
        AttrList attrList = new AttrList(this);

        Enumeration en = getArgVector().elements();

        while(en.hasMoreElements()) {
            attrList.put((Attribute) en.nextElement());
        }

        return attrList;
    }

    /**
     * Return a Vector including the all Attribure object which should be added in command set "hares
     * -modify r1 a1 v1"
     */
    public Vector getArgVector() {
        // Only the part before the first colon is used, so "A:B" adds attribute A; names with no
        // attribute on this resource are skipped, and duplicates are dropped while ArgList order
        // is kept.
        Vector alist = new Vector();
        Attribute atr = type.getAttr("ArgList");
        Object obj = atr.allValues().get(ThorArgs.argString[ThorArgs.ARG_GLOBAL]);

        if(obj instanceof Object[]) {
            Object[] os = (Object[]) obj;

            for(int i = 0; i < os.length; i++) {
                String argName = (String) os[i];
                int index = argName.indexOf(':');
                if(index != -1) {
                    int len = argName.length();
                    String sub_name = argName.substring(0, index);

                    Attribute a = getAttr(sub_name);
                    if(null != a && !alist.contains(a)) {
                        alist.addElement(a);
                    }
                } else {
                    Attribute a = getAttr((String) os[i]);
                    if(null != a && !alist.contains(a)) {
                        alist.addElement(a);
                    }
                }
            }// end of for
        }

        // Remove the agent debug argument from the collection, if present.
        if(null != alist) {
            alist.remove(getAttr("AgentDebug"));
        }

        return alist;
    }

    public int thorTypeIndex() {
        return 22;
    }
}
