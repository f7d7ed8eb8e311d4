/*
 * Models a group template as a graph object that holds resources and the parent-child links
 * between them, and renders the template back as command text. Each resource is stored in two
 * places: in all_res_list by name, which also carries the links, and in reslist_by_type, a table
 * from type name to a name-keyed table of resources. addResource and deleteResource keep the two
 * in step. The class-wide def_attr_list supplies default attributes: each new template is given
 * them, and getCommandSet emits modify lines only for attributes that differ from their default,
 * before resource commands and then link lines.
 */
package vrts.vxcs.studio.template;

import java.util.Enumeration;
import java.util.Iterator;
import java.util.Vector;

import vrts.vxcs.prime.SortedTable;
import vrts.vxcs.prime.attr.AttrCmdOutput;
import vrts.vxcs.prime.attr.AttrList;
import vrts.vxcs.prime.attr.Attribute;
import vrts.vxcs.prime.graphobj.ThorGraphObject;
import vrts.vxcs.prime.graphobj.ThorGraphObjectList;
import vrts.vxcs.prime.resource.ContainsLoopsException;
import vrts.vxcs.prime.resource.ResNotFoundException;
import vrts.vxcs.util.PseudoLogger;

/**
 Group template holding its resources, indexed by name and by
 resource type, and the links between them.
*/
public class CTemplate extends ThorGraphObject { 

    /**
     * Keys are resource type names and values are SortedTables of name to resource. deleteResource
     * drops an inner table once it empties, so a type key exists only while that type has
     * resources.
     */
    private SortedTable reslist_by_type;

    /**
     * Main store of resources by name. Linking, unlinking, command output and deleteResource's
     * lookup all go through it.
     */
    private ThorGraphObjectList all_res_list;

    /** Default group attributes; attributes equal to these generate no modify commands */
    protected static AttrList def_attr_list = new AttrList(null);

    /**
     * Each default in def_attr_list when this constructor runs is added through
     * attr.duplicate(this). Defaults registered later through addDefaultAttribute are not added to
     * templates already built.
     */
    public CTemplate(String name) {
        init_object(name, "CTemplate");
       
        all_res_list = new ThorGraphObjectList();
        reslist_by_type = new SortedTable(); 
                
        Enumeration elements = null;
        elements = def_attr_list.getElements();
        
        while (elements.hasMoreElements()) {
            Attribute attr = (Attribute) elements.nextElement(); 
            this.addNewAttribute(attr.duplicate(this));
        }
    }

    @Override
    public boolean isAttributeDefault(String attr_name) {
        // Returns false when no default of that name exists; otherwise it compares this template's
        // attribute with the default using isEqual.
        Attribute def_attr = def_attr_list.get(attr_name);
        if(def_attr == null)  return false;
        Attribute target_attr = attr_list.get(attr_name);
        return (target_attr.isEqual(def_attr));
    }

    // Return the command set to create the group and
    // all resources & links in the template
    public StringBuffer getCommandSet() {
        StringBuffer command_set = new StringBuffer();   

        // Add group and only modify attributes
        // which are not to default values
        command_set.append("hagrp -add "+name()+"\n");
        Enumeration elements = null;
        elements = attr_list.getElements();
        
        while(elements.hasMoreElements()) {
            Attribute attr = (Attribute) elements.nextElement(); 
            if(isAttributeDefault(attr.name())) continue;

            String prepend_str = new String("hagrp -modify "+name()+" "+attr.name()+" "); 
            // The prefix already carries the group and attribute names; attrModStr appends its
            // output straight into command_set.
            AttrCmdOutput.attrModStr(command_set, prepend_str, attr);
        }

        // Now add all the resources and their attributes
        Iterator iterator = all_res_list.valueIterator();        
        // Every resource writes its own commands before writeResLink runs, so each link line comes
        // after the lines for the resources it names.
        while (iterator.hasNext()) {
            TmplResource res = (TmplResource) iterator.next();
            res.writeConfigCommands(command_set);
        }

        //Now write the linkage info
        writeResLink(command_set);

        return command_set;
    }

     /**
      * Appends one "hares -link <resource> <child>" line for each child of each resource; e.g.
      * resource A with children B and C gives "hares -link A B" and "hares -link A C". It does
      * nothing when the list is empty, and resources whose myChildren is null are skipped.
      */
     protected void writeResLink(StringBuffer sb) {
        if (all_res_list == null || all_res_list.count() == 0) return;
        
        Iterator   iterator = all_res_list.valueIterator();
        while (iterator.hasNext()) {
            TmplResource res = (TmplResource) iterator.next();
            ThorGraphObject[] children = res.myChildren();
            if (children == null) continue;

            for (int i = 0;i < children.length; i++) {
                StringBuffer res_str = new StringBuffer("hares -link ");

                res_str.append(res.name() + " " + children[i].name() + "\n");
                sb.append(res_str.toString());    
           }
       }
    }

    /**
     * Writes one "haattr -add Group" line for each class-wide default, whatever this template's
     * values are. Nothing is inserted between the attribute name and the text from attrAddStr.
     */
    public void writeGrpAttrAddCommands(StringBuffer sb) {
        Enumeration genum = def_attr_list.getElements();
        while (genum.hasMoreElements()) {
            Attribute attr = (Attribute) genum.nextElement();
            sb.append("haattr -add Group "+ attr.name()+ AttrCmdOutput.attrAddStr(attr)+"\n");
        }
    }

    /**
     * Static, so it affects every template built afterwards. The attribute is always built and
     * returned, but it is stored only when no default of that name exists. On a duplicate name,
     * the returned object is not the one kept in def_attr_list.
     */
    public static Attribute addDefaultAttribute(String attr_name, Vector value_vec) {
        Attribute attr = Attribute.makeAttribute(attr_name, value_vec);

        // Put only if it does not already exist
        if (!def_attr_list.exists(attr_name)) {
            def_attr_list.put(attr_name, attr);
        }
        return attr;
     }

    /**
     * The per-type table is created on first use of a type; the resource goes into that table and
     * into all_res_list under its name.
     */
    public void addResource(TmplResource resource) {
        String resType = resource.type().name(); 
               
        SortedTable restable = (SortedTable)reslist_by_type.get(resType);
               
	if (restable != null) {
           restable.put(resource.name(), resource);
        } else {
           SortedTable sortTable = new SortedTable();
           sortTable.put(resource.name(), resource);
           reslist_by_type.put(resType, sortTable);
        }   
        all_res_list.put(resource.name(), resource);      
    }

    /**
     * Links are cleared in both directions before the resource leaves all_res_list. Its entry in
     * the type index is then removed, along with the type key if that type has no resources left.
     */
    public void deleteResource(String resname) {
       TmplResource res = (TmplResource) all_res_list.get(resname);
       String resType = res.type().name();
       
       res.unlinkParents();     //removes resource from its parents' child list
       res.unlinkChildren();    //removes resource from its children's parents' list
       
       //remove from all_res_list
       all_res_list.remove(resname);
                       
       SortedTable restable = (SortedTable)reslist_by_type.get(resType);
       if (restable != null) {          
          restable.remove(resname);
          if (restable.count() == 0) {             
             reslist_by_type.remove(resType);
          }
       }
    }
         
    /**
     * Links with link type 0. A missing resource or a link that would form a loop is caught here
     * and printed only in debug mode, so the caller gets no signal of failure.
     */
    public void linkResources(String pr, String cr) {
       try {
          all_res_list.link(pr, cr, 0);        
       } catch (ResNotFoundException resnotfoundexp) {
          if (PseudoLogger.isDebug()) System.out.println(resnotfoundexp.toString());
       } catch (ContainsLoopsException containsloopsexp) {
          if (PseudoLogger.isDebug()) System.out.println(containsloopsexp.toString());
       }
    }

    /**
     * Same as the two-argument form but passes linktype through; failures are swallowed in the
     * same way.
     */
    public void linkResources(String pr, String cr, int linktype) {
       try {
          all_res_list.link(pr, cr, linktype);        
       } catch (ResNotFoundException resnotfoundexp) {
          if (PseudoLogger.isDebug()) System.out.println(resnotfoundexp.toString());
       } catch (ContainsLoopsException containsloopsexp) {
          if (PseudoLogger.isDebug()) System.out.println(containsloopsexp.toString());
       }
    }
             
    /**
     * A ResNotFoundException from unlink is caught and printed only in debug mode.
     */
    public void unlinkResources(String pr, String cr) {
       try {
          all_res_list.unlink(pr, cr);        
       } catch (ResNotFoundException resnotfoundexp) {
          if (PseudoLogger.isDebug()) System.out.println(resnotfoundexp.toString());
       }
    }
    
    /**
     * Returns the internal list itself, so changes made through it do not update reslist_by_type.
     */
    public ThorGraphObjectList allResList() {
        return all_res_list;
    }
 
    public TmplResource getTemplateResource(String resname) {
        return (TmplResource)all_res_list.get(resname);
    }
}
