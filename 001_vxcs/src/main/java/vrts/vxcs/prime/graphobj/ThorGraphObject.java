package vrts.vxcs.prime.graphobj;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.IdentityHashMap;
import java.util.Iterator;

import vrts.vxcs.prime.ThorList;
import vrts.vxcs.prime.ThorObject;
import vrts.vxcs.prime.resource.ContainsLoopsException;
import vrts.vxcs.prime.type.Type;
import vrts.vxcs.util.PrimeUtil;

/**
	Represents an object in graph (such as cycle graph) that provide
	methods to manipulate the links.

	The ThorGraphObject is a class that extends ThorObject. Any practical
	object in graph (such as Server, Node, Group, Resource and Process) can
	subclass ThorGraphObject and can be regarded as a object in a graph.
 */

public class ThorGraphObject extends ThorObject
{
	/**
	 * Highest depth seen since the last resetDepthVal; only setDepthVal raises it, so it holds the
	 * longest path from a root found by ThorGraphObjectList.objListsByDepth.
	 */
	private int max_depth;
	private ThorGraphObjectList children_list;
	private ThorGraphObjectList parents_list;
	/**
	 * Link and dependency types keyed by the neighbour's name, shared by children and parents, so
	 * a neighbour that is both keeps only the last type set.
	 */
	private LinkTable link_table;

	/**
		Constructs a ThorGraphObject whose name is "TGO".
	 */
	public ThorGraphObject()
	{
		init_object("TGO","ThorGraphObject");
		children_list = new ThorGraphObjectList();
		parents_list = new ThorGraphObjectList();
		link_table = new LinkTable();
	}
	/*
		Constructs a ThorGraphObject whose name is provided by the argument.

		@param resname the name of this object.
	 */
	public ThorGraphObject(String resname)
	{
		init_object(resname,"ThorGraphObject");
		children_list = new ThorGraphObjectList();
		parents_list = new ThorGraphObjectList();
		link_table = new LinkTable();
	}

	/**
		Derived class must implement this method to return its Thor Type

		@return a value which represents ThorGraphObject.
	 */
	public int thorTypeIndex()
	{
		return -1;
	}
	/**
		Derived class must implement this method to return its Type

		@return a Type object which represents ThorGraphObject.
	 */
	public Type type()
	{
		return null;
	}
	/**
		Derived class must implement this method to return the Server object list.
		Currently, ThorGraphObject doesn't use this method.

		@return a ThorList which contains the objects
	 */
	public ThorList getSysList()
	{
		return null;
	}
	/**
		Derived class may implement this method to change it's state, if it
		has. Currently, ThorGraphObject doesn't use this method.

		@param remote_node the name of the remote node
		@return the state of the remote object
	 */

	public int stateBySystem(String remote_node)
	{
		return 0;
	}

	/**
		Get the number of my children

		@return a value which represents number of my children.
	 */
	public int numOfChildren()
	{
		return children_list.count();
	}
	/**
		Get the number of father

		@return a value which represents number of parents.
	 */
	public int numOfParents()
	{
		return parents_list.count();
	}
	/**
		Determine whether this object is root object.
		@return true if no parents exists; otherwise, false
	 */
	public boolean isRoot()
	{
		if (numOfParents() == 0)
			return true;
		else
			return false;
	}

	/**
		Determine whether this object is leaf object.
		@return true if no children exists; otherwise, false
	 */
	public boolean isLeaf()
	{
		if (numOfChildren() == 0)
			return true;
		else
			return false;
	}

	/**
		Get the depth of this object.
	 */
	public int maxDepth()
	{
		return max_depth;
	}

	/**
	 	 Retrieve all the children.

	 	 @return a ThorGraphObject array of children.
	 */
	public ThorGraphObject[] myChildren()
	{
		return children_list.allThorGraphObjects();
	}

	/**
	 	 Retrieve all the parents.
	 	@return a ThorGraphObject array of parents.
	 */
	public ThorGraphObject[] myParents()
	{
		return parents_list.allThorGraphObjects();
	}

	/**
	 	 Retrieve all the my desendents (inclucding children and their desendents)

	 	 @return a ThorGraphObject array of my desendents.
	 */
	public ThorGraphObject[] allMyDes()
	{
		// The walk starts from this object itself, so it lands in the result and is removed by
		// name afterwards.
		ThorGraphObject[] root_node = new ThorGraphObject[1];
		root_node[0] = this;
		ThorGraphObjectList mydes = new ThorGraphObjectList();
		searchAllDesendents(root_node,mydes);
		mydes.remove(name());

		// Returns null rather than an empty array when there are no descendants, as
		// allThorGraphObjects does.
		if (mydes.count() > 0) {
			ThorGraphObject[] des = new ThorGraphObject[mydes.count()];
			Iterator itrObj = mydes.valueIterator();
			int i = 0;
			while(itrObj.hasNext()) {
				des[i] = (ThorGraphObject)itrObj.next();
				i++;
			}
			return des;
		} else
			return null;
	}

	/**
	 	 Retrieve all my parent (inclucding parents and all other ancestors)

	 	 @return a ThorGraphObject array of parent.
	 */
	public ThorGraphObject[] allMyAscendents()
	{
		ThorGraphObject[] root_node = new ThorGraphObject[1];
		root_node[0] = this;
		ThorGraphObjectList myparents = new ThorGraphObjectList();
		searchAllAsendents(root_node,myparents);
		myparents.remove(name());

		if (myparents.count() > 0) {
			ThorGraphObject[] parent = new ThorGraphObject[myparents.count()];
			Iterator itrObj = myparents.valueIterator();
			int i = 0;
			while(itrObj.hasNext()) {
				parent[i] = (ThorGraphObject)itrObj.next();
				i++;
			}
			return parent;
		}
		else
			return null;
	}

	/**
		Internal method.
	 */
	private void searchAllDesendents(ThorGraphObject[] children, ThorGraphObjectList res_list)
	{
		// myChildren and myParents return null for an empty list, so null here simply ends that
		// branch.
		if (children == null) return;

		int num = children.length;

		ThorGraphObject temp;

		for (int i=0; i<num; i++) {
			temp = children[i];
			// Checking by name before recursing visits each object once, which keeps the walk
			// finite even if the graph holds a cycle; objects sharing a name are counted once.
			if (!res_list.exists(temp.name())) {
				res_list.put(temp);
				searchAllDesendents(temp.myChildren(), res_list);
			}
		}
	}
	/**
		Internal method.
	 */
	private void searchAllAsendents(ThorGraphObject[] parents, ThorGraphObjectList res_list)
	{
		if (parents == null) return;

		int num = parents.length;

		ThorGraphObject temp;

		for (int i=0; i<num; i++) {
			temp = parents[i];
			if (!res_list.exists(temp.name())) {
				res_list.put(temp);
				searchAllAsendents(temp.myParents(), res_list);
			}
		}
	}

	/**
		Internal method.
	 */
	private void searchAllRelatives(ThorGraphObject[] relatives, ThorGraphObjectList res_list)
	{
		if (relatives == null) return;

		int num = relatives.length;

		ThorGraphObject temp;

		for (int i=0; i<num; i++) {
			temp = relatives[i];
			// Following both directions collects the whole connected component; unlike allMyDes,
			// this object stays in the result.
			if (!res_list.exists(temp.name())) {
				res_list.put(temp);
				searchAllRelatives(temp.myParents(), res_list);
				searchAllRelatives(temp.myChildren(), res_list);
			}
		}
	}
	/**
	 	 Retrieve the all relatives (including parents, children and their relatives).

	 	 @return a ThorGraphOjbectList of Relatives.
	 */
	public ThorGraphObjectList allMyRelatives()
	{
		ThorGraphObject[] root_node = new ThorGraphObject[1];
		root_node[0] = this;
		ThorGraphObjectList myrelatives = new ThorGraphObjectList();
		searchAllRelatives(root_node, myrelatives);
		return myrelatives;
	}

	/**
	 	 Retrieve the root objects of this object.

	 	 @return a ThorGraphOjbect array of the roots.
	 */
	public ThorGraphObject[] myRoots()
	{
		Hashtable roots = new Hashtable();
		Hashtable other_objects = new Hashtable();

		// other_objects holds every ancestor already walked, so a shared ancestor reached by two
		// paths is searched only once.
		search_root(this, other_objects, roots);
		other_objects.clear();

		// Only reachable when this object has parents but none of its ancestors is parentless; a
		// root object returns itself.
		if (!roots.isEmpty() ) {
			int i=0;
			ThorGraphObject[] retdroots = new ThorGraphObject[roots.size()];
			Enumeration enum1 = roots.elements();
			while (enum1.hasMoreElements()) {
				retdroots[i]= (ThorGraphObject)enum1.nextElement();
				i++;
			}

			roots.clear();
			return retdroots;
		}
		else {
			roots.clear();
			return null;
		}
	}
	private void search_root(ThorGraphObject thor_object, Hashtable other_objects,Hashtable roots)
	{
		// myParents gives null, not an empty array, for an object with no parents, and that is
		// what marks a root.
		ThorGraphObject[] parents = thor_object.myParents();
		if (parents == null) {
			roots.put(thor_object.name(), thor_object);
			return;
		}
		else
			for (int i=0;i<parents.length;i++)
				if (other_objects.containsKey(parents[i].name()))
					continue;
				else {
				// remember visited objects so each is walked only once
				other_objects.put(parents[i].name(), parents[i]);
				search_root(parents[i], other_objects, roots);
			}
	}

	/**
		Internal method. Add a child to this object.
	 */
	protected void addChildObj(ThorGraphObject child)
	{
		children_list.put(child);
	}
	/**
		Internal method. Add a child to this object.
	 */
	protected void addChildObj(ThorGraphObject child, int linktype)
	{
		addChildObj(child, linktype, 0);
	}
	/**
		Internal method. Add a child to this object.
	 */
	protected void addChildObj(ThorGraphObject child, int linktype, int dep_type)
	{
		// A child already in the list is replaced and its link entry overwritten, not duplicated.
		children_list.put(child);
		link_table.set(child.name(), linktype, dep_type);
	}
	/**
		Internal method. Add a parent to this object.
	 */
	protected void addParentObj(ThorGraphObject parent)
	{
		parents_list.put(parent);
	}
	/**
		Internal method. Add a parent to this object.
	 */
	protected void addParentObj(ThorGraphObject parent, int linktype)
	{
		addParentObj(parent, linktype, 0);
	}
	/**
		Internal method. Add a parent to this object.
	 */
	protected void addParentObj(ThorGraphObject parent, int linktype, int dep_type)
	{
		parents_list.put(parent);
		link_table.set(parent.name(), linktype, dep_type);
	}

	/**
		Internal method. Remove a child from this object.
	 */
	protected void removeChildObj(String childname)
	{
		// The link entry goes too, so afterwards getLinkType on this name returns 0.
		children_list.remove(childname);
		link_table.delete(childname);

	}
	/**
		Internal method. Remove a parent from this object.
	 */
	protected void removeParentObj(String parentname)
	{
		parents_list.remove(parentname);
		link_table.delete(parentname);
	}
	/**
		Get the link value to next object (child or parent)

		@param next_name The name of next object.
	 */
	public int getLinkType(String next_name)
	{
		// Returns 0 for a name with no link, the same value as the default link type.
		return link_table.get(next_name);
	}
	/**
		Get the dependency value at this link to next object (child or parent)

		@param next_name The name of next object.
	 */
	public int getDependencyType(String next_name)
	{
		return link_table.getDepType(next_name);
	}

	/**
		unlink this object with all its parents.
	 */
	public void unlinkParents()
	{
		ThorGraphObject temp;
		Iterator itrObj = parents_list.valueIterator();
		while(itrObj.hasNext()) {
			temp = (ThorGraphObject)itrObj.next();
			// Only the far side drops its entry here; this object's link_table keeps the entries
			// for the removed parents.
			temp.removeChildObj(name());
		}
		// Cleared after the loop so the iterator is not disturbed while walking parents_list.
		parents_list.removeAll();
	}
	/**
		unlink this object with all its children.
	 */
	public void unlinkChildren()
	{
		ThorGraphObject temp;
		Iterator itrObj = children_list.valueIterator();
		while(itrObj.hasNext()) {
			temp = (ThorGraphObject)itrObj.next();
			temp.removeParentObj(name());
		}
		children_list.removeAll();
	}

	/**
		Internal method. Reset depth value
		@see #setDepthVal
		@see #maxDepth
		@see ThorGraphObjectList#objListsByDepth
	 */
	protected void resetDepthVal()
	{
		max_depth = 0;
	}
	/**
		Internal method. Set depth value to highest depth.
		@see #maxDepth
		@see ThorGraphObjectList#objListsByDepth
		@see #resetDepthVal
	 */
	protected void setDepthVal(int depth)
	{
		// Keeps the largest depth seen, so an object reachable by paths of length 1 and 3 ends at
		// 3.
		max_depth = (depth > max_depth) ? depth : max_depth;
	}
	/**
		This method tests if there are any loops in a graph. A loop is a link of
		a node with itself, or through its children and so on.

		@return true when loops exist; otherwise, false
	 */
	protected boolean hasALoopbackLink()
	{
		boolean loopback = false;
		try {
			// Only the paths below this object are walked; any loop found on them makes
			// testLoop throw.
			testLoop(this, myChildren());
		} catch(ContainsLoopsException cle) {
			loopback = true;
		} // catch 
		
		return loopback;
		
	} // hasALoopbackLink
	
	/**
		Internal method.  Test the loop backs.
		@see #hasALoopbackLink
	 */
	private void testLoop(ThorGraphObject top_obj, ThorGraphObject[] children) throws ContainsLoopsException
	{
		// The walk tracks the objects on the current path and those already finished, so any
		// cycle below top_obj is reported and shared descendants are walked once.
		IdentityHashMap path = new IdentityHashMap();
		path.put(top_obj, top_obj);
		testLoop(children, path, new IdentityHashMap());
	}

	private void testLoop(ThorGraphObject[] children, IdentityHashMap path, IdentityHashMap done) throws ContainsLoopsException
	{
		if (children == null) return;

		int num = children.length;

		for (int i=0; i<num; i++) {
			if (path.containsKey(children[i])) throw new ContainsLoopsException(PrimeUtil.getLocalString("excp.thorgraphobject.loop"));
			if (done.containsKey(children[i])) continue;
			path.put(children[i], children[i]);
			testLoop(children[i].myChildren(), path, done);
			path.remove(children[i]);
			done.put(children[i], children[i]);
		}
	}

	/**
		This method write the configuration object command into a StringBuffer.
		@param cfg The StringBuffer for storing the config commands.
	*/
	public void writeConfigCommands(StringBuffer cfg)
	{
		
	}
	
	/**
		This method write the configuration object command, together with its
		children, into a StringBuffer.
		@param cfg The StringBuffer for storing the config commands.
	*/
	public void writeConfigCommandsWithChildren(StringBuffer cfg)
	{
		
	}
	
	/**
	 * Per-object table of link and dependency types, keyed by the neighbour's name.
	 */
	class LinkTable
	{
		private Hashtable lnk_table;

		LinkTable()
		{
			lnk_table = new Hashtable();
		}

		void set(String obj_name, int linktype)
		{
			set(obj_name, linktype, 0);
		}
		
		void set(String obj_name, int linktype, int dep_type)
		{
			// An existing entry is updated in place so one name never holds two LinkType values.
			if (lnk_table.containsKey(obj_name)) {
				LinkType lnk = (LinkType)lnk_table.get(obj_name);
				lnk.set(linktype, dep_type);
			}
			else {
				LinkType temp_lnk = new LinkType(linktype, dep_type);
				lnk_table.put(obj_name, temp_lnk);
			}
		}

		int get(String obj_name)
		{
			LinkType l = (LinkType)lnk_table.get(obj_name);
			if (l != null)
				return l.value();
			else return 0;
		}
		
		int getDepType(String obj_name)
		{
			LinkType l = (LinkType)lnk_table.get(obj_name);
			if (l != null) 
				return l.getDepType();
			else return 0;
		}

		void delete(String obj_name)
		{
			lnk_table.remove(obj_name);
		}

		private class LinkType
		{
			private int linktype;
			private int depType = 0;

			LinkType(int lnk)
			{
				linktype = lnk;
			}
			LinkType(int linktype, int deptype)
			{
				this.linktype = linktype;
				this.depType = deptype;
			}
			int value()
			{
				return linktype;
			}

			void set(int lnk)
			{
				set(lnk, 0);
			}
			
			void set(int lnk, int deptype)
			{
				linktype = lnk;
				depType = deptype;
			}
			
			int getDepType() {
				return depType;
			}
		}
	}

}
