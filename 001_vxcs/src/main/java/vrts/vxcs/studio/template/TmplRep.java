/*
 * Keeps an in-memory model of group templates and their resources, and applies the edit calls a
 * processor makes one at a time. Templates are kept in tmplList under the group name, and each
 * group's resources sit in a separate inner Hashtable in grpResTable. Group edits look up the
 * CTemplate and hand the work to it; resource edits look up the TmplResource through grpResTable
 * and hand the work to it. A group must exist through grpAdd, and the resource's type must be in
 * typeList, before resAdd can attach a resource. Calls that name an unknown group or resource do
 * nothing.
 */
package vrts.vxcs.studio.template;

import java.util.Collection;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import vrts.vxcs.prime.SortedTable;
import vrts.vxcs.prime.ThorList;
import vrts.vxcs.prime.attr.Attribute;
import vrts.vxcs.prime.cluster.Cluster;
import vrts.vxcs.prime.graphobj.ThorGraphObject;
import vrts.vxcs.prime.type.Type;
import vrts.vxcs.util.PseudoLogger;

public class TmplRep {

    /**
     * Resource types looked up by name in resAdd; the second constructor stores the caller's list
     * reference, so types the caller adds later can be found.
     */
    protected ThorList typeList;
    protected SortedTable tmplList;
    /**
     * Maps group name to a Hashtable of resource name to TmplResource; the inner table is created
     * only when the first resource of that group is added.
     */
    protected Hashtable grpResTable;
    protected Cluster clus = null;
    protected boolean anyErrors = false;

    public TmplRep(Cluster clus) {
        typeList = new ThorList();
        tmplList = new SortedTable();
        grpResTable = new Hashtable();
        this.clus = clus;
    }

    public TmplRep(ThorList tl, Cluster clus) {
        tmplList = new SortedTable();
        grpResTable = new Hashtable();
        typeList = tl;
        this.clus = clus;
    }

    // Returns the number of templates
    public int numTemplates() {
        return tmplList.count();
    }

    public Type getType(String tname) {
        return (Type) typeList.get(tname);
    }

    /**
     * Returns null for a group that has no resources yet, even when its template exists, because
     * only resAdd creates the inner table.
     */
    public Hashtable getResList(String gname) {
        return (Hashtable) grpResTable.get(gname);
    }

    public TmplResource getResource(String gname, String rname) {
        Hashtable rl = getResList(gname);
        if(rl != null) {
            return (TmplResource) rl.get(rname);
        }
        return null;
    }

    public StringBuffer getCommandSet(String gname) {
        CTemplate ct = getTemplate(gname);
        if(ct != null) {
            return ct.getCommandSet();
        }
        return null;
    }

    /**
     * Appends one "hares -link parent child" line for each child of each resource in the group;
     * for example, r1 with children r2 and r3 yields two lines. The order of resources follows
     * Hashtable enumeration.
     */
    protected void writeResLink(String gname, StringBuffer sb) {
        Hashtable rl = getResList(gname);

        if(rl == null) {
            return;
        }

        Enumeration e = rl.elements();

        while(e.hasMoreElements()) {
            TmplResource res = (TmplResource) e.nextElement();
            ThorGraphObject[] c = res.myChildren();

            if(c == null) {
                continue;
            }
            for(int i = 0; i < c.length; i++) {
                sb.append("hares -link " + res.name() + " " + c[i].name() + "\n");
            }
        }
    }

    /*
     * --------------------------------------------------------------------------------------------
     * Set of functions which get called from the processor. When there is a need to modify the
     * model then the corresponding get called and that functon should implement the modification
     * --------------------------------------------------------------------------------------------
     */
    public void attributeAdd(String clstype, String attrname, boolean noprint, Vector attrdata) {
        attributeAdd(clstype, attrname, noprint, attrdata, false, false);
    }

    /**
     * Only the "Group" class type is handled; any other clstype is ignored. One attribute is built
     * and then duplicated per template, so the loop reaches only templates already in tmplList and
     * not groups added later.
     */
    public void attributeAdd(String clstype, String attrname, boolean noprint, Vector attrdata, boolean tempUserAdded, boolean localizable) {
        if(clstype.equals("Group")) {
            Attribute attr = CTemplate.addDefaultAttribute(attrname, attrdata);
            attr.setNoPrint(noprint);
            attr.setLocalizable(localizable);
            if(tmplList.count() > 0) {
                for(CTemplate tp : (Collection<CTemplate>) tmplList.values()) {
                    tp.addNewAttribute(attr.duplicate(tp));
                }
            }
        }
    }

    public CTemplate getTemplate(String gname) {
        return (CTemplate) tmplList.get(gname);
    }

    /**
     * Positional access into the SortedTable, so index i follows that table's ordering rather than
     * insertion order.
     */
    public CTemplate getTemplate(int i) {
        return (CTemplate) tmplList.elementAt(i);
    }

    /**
     * Adding a name that already exists is a no-op, so the existing template and its attributes
     * are kept.
     */
    public void grpAdd(String gname) {
        CTemplate ct = null;
        if(null == getTemplate(gname)) {
            ct = new CTemplate(gname);
            tmplList.put(gname, ct);
        }
    }

    /**
     * Each grpMod*, grpLocal and grpGlobal method does nothing for an unknown group and otherwise
     * forwards its arguments unchanged to the CTemplate; the overloads that take a key pass it
     * through as given.
     */
    public void grpModify(String gname, String aname, String key, Vector va) {
        CTemplate ct = getTemplate(gname);
        if(ct != null) {
            ct.attrReplacedBy(aname, key, va);
        }
    }

    public void grpModify(String gname, String aname, Vector va) {
        CTemplate ct = getTemplate(gname);
        if(ct != null) {
            ct.attrReplacedBy(aname, va);
        }
    }

    public void grpModAdd(String gname, String aname, String key, Vector va) {
        CTemplate ct = getTemplate(gname);
        if(ct != null) {
            ct.attrAdd(aname, key, va);
        }
    }

    public void grpModAdd(String gname, String aname, Vector va) {
        CTemplate ct = getTemplate(gname);
        if(ct != null) {
            ct.attrAdd(aname, va);
        }
    }

    public void grpModUpdate(String gname, String aname, String key, Vector va) {
        CTemplate ct = getTemplate(gname);
        if(ct != null) {
            ct.attrUpdate(aname, key, va);
        }
    }

    public void grpModUpdate(String gname, String aname, Vector va) {
        CTemplate ct = getTemplate(gname);
        if(ct != null) {
            ct.attrUpdate(aname, va);
        }
    }

    public void grpModDelete(String gname, String aname, String key, Vector va) {
        CTemplate ct = getTemplate(gname);
        if(ct != null) {
            ct.attrDelete(aname, key, va);
        }
    }

    public void grpModDelete(String gname, String aname, Vector va) {
        CTemplate ct = getTemplate(gname);
        if(ct != null) {
            ct.attrDelete(aname, va);
        }
    }

    public void grpModDeleteKeys(String gname, String aname, String key) {
        CTemplate ct = getTemplate(gname);
        if(ct != null) {
            ct.attrDeleteAll(aname, key);
        }
    }

    public void grpModDeleteKeys(String gname, String aname) {
        CTemplate ct = getTemplate(gname);
        if(ct != null) {
            ct.attrDeleteAll(aname);
        }
    }

    public void grpLocal(String gname, String aname) {
        CTemplate ct = getTemplate(gname);
        if(ct != null) {
            ct.toLocal(aname);
        }
    }

    public void grpGlobal(String gname, String aname, Vector va) {
        CTemplate ct = getTemplate(gname);
        if(ct != null) {
            ct.toGlobal(aname, va);
        }
    }

    /**
     * The template and the group's resource table in grpResTable are both removed, so a group
     * re-added under the same name starts with no resources.
     */
    public void grpDelete(String gname) {
        if(getTemplate(gname) != null) {
            tmplList.remove(gname);
            grpResTable.remove(gname);
        }
    }

    /**
     * The checks run in order (group, type, duplicate name), and each failure returns without a
     * change. The message prints only when debug logging is on, so in normal runs a rejected add
     * is silent.
     */
    public void resAdd(String rname, String type, String gname) {
        CTemplate ct = getTemplate(gname);

        if(ct == null) {
            if(PseudoLogger.isDebug()) {
                System.out.println("Error: non-existing group - " + gname);
            }
            return;
        }

        Type tp = getType(type);

        if(tp == null) {
            if(PseudoLogger.isDebug()) {
                System.out.println("ERROR: No such Type :" + type);
            }
            return;
        }

        Hashtable resList = getResList(gname);

        if(resList == null) {
            resList = new Hashtable();
            grpResTable.put(gname, resList);
        }

        // A duplicate name is rejected instead of replacing the entry, so the first resource and
        // its attributes stay.
        if(resList.get(rname) != null) {
            if(PseudoLogger.isDebug()) {
                System.out.println("ERROR: Resource being added twice");
            }
            return;
        }

        // The resource is registered both in its template and in resList; resDelete removes it
        // from both, and the two must stay in step for lookups and deletes to agree.
        TmplResource t = new TmplResource(rname, tp, ct, clus);
        ct.addResource(t);
        resList.put(rname, t);
    }

    public void resDelete(String gname, String rname) {
        // A non-null result means the group's inner table exists, so the lookup in the next lines
        // cannot return null.
        TmplResource tr = getResource(gname, rname);
        if(tr != null) {
            tr.group().deleteResource(rname);
            ((Hashtable) grpResTable.get(gname)).remove(rname);
        }
    }

    /**
     * Like the group edits, each resMod* method forwards to the resource only when getResource
     * finds it in that group.
     */
    public void resModify(String gname, String rname, String aname, String key, Vector va) {
        TmplResource tr = getResource(gname, rname);
        if(tr != null) {
            tr.attrReplacedBy(aname, key, va);
        }
    }

    public void resModify(String gname, String rname, String aname, Vector va) {
        TmplResource tr = getResource(gname, rname);
        if(tr != null) {
            tr.attrReplacedBy(aname, va);
        }
    }

    public void resModAdd(String gname, String rname, String aname, String key, Vector va) {
        TmplResource tr = getResource(gname, rname);
        if(tr != null) {
            tr.attrAdd(aname, key, va);
        }
    }

    public void resModAdd(String gname, String rname, String aname, Vector va) {
        TmplResource tr = getResource(gname, rname);
        if(tr != null) {
            tr.attrAdd(aname, va);
        }
    }

    public void resModUpdate(String gname, String rname, String aname, String key, Vector va) {
        TmplResource tr = getResource(gname, rname);
        if(tr != null) {
            tr.attrUpdate(aname, key, va);
        }
    }

    public void resModUpdate(String gname, String rname, String aname, Vector va) {
        TmplResource tr = getResource(gname, rname);
        if(tr != null) {
            tr.attrUpdate(aname, va);
        }
    }

    public void resModDelete(String gname, String rname, String aname, String key, Vector va) {
        TmplResource tr = getResource(gname, rname);
        if(tr != null) {
            tr.attrDelete(aname, key, va);
        }
    }

    public void resModDelete(String gname, String rname, String aname, Vector va) {
        TmplResource tr = getResource(gname, rname);
        if(tr != null) {
            tr.attrDelete(aname, va);
        }
    }

    public void resModDeleteKeys(String gname, String rname, String aname, String key) {
        TmplResource tr = getResource(gname, rname);
        if(tr != null) {
            tr.attrDeleteAll(aname, key);
        }
    }

    public void resModDeleteKeys(String gname, String rname, String aname) {
        TmplResource tr = getResource(gname, rname);
        if(tr != null) {
            tr.attrDeleteAll(aname);
        }
    }

    /**
     * Both names must resolve within the same group; the link itself is made by the owning
     * template using the names, with rname1 first.
     */
    public void resLink(String gname, String rname1, String rname2) {
        TmplResource tr1 = getResource(gname, rname1);
        TmplResource tr2 = getResource(gname, rname2);
        if(tr1 != null && tr2 != null) {
            tr1.group().linkResources(rname1, rname2);
        }
    }

    public void resUnlink(String gname, String rname1, String rname2) {
        TmplResource tr1 = getResource(gname, rname1);
        TmplResource tr2 = getResource(gname, rname2);
        if(tr1 != null && tr2 != null) {
            tr1.group().unlinkResources(rname1, rname2);
        }
    }

}
