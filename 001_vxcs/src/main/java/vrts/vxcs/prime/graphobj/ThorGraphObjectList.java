package vrts.vxcs.prime.graphobj;

import java.util.Iterator;
import java.util.Vector;

import vrts.vxcs.prime.ThorList;
import vrts.vxcs.prime.resource.ContainsLoopsException;
import vrts.vxcs.prime.resource.ResNotFoundException;
import vrts.vxcs.util.PrimeUtil;

/**

	This class is derived from the ThorList class and provides ability to manage ThorGraphObject.

 */

public class ThorGraphObjectList extends ThorList
{
	private int max_depth;
	private String name;

	public ThorGraphObjectList(String nm)
	{
		super();
		name = nm;
	}
	
	/**
		Constructs an unnamed list.

	 */
	public ThorGraphObjectList()
	{
		super();
	}

	/**
		Get all the roots in this ThorGraphObjectList

		@return a ThorGraphObject array of all objects, null if none exist.
	 */
	public ThorGraphObject[] allRoots()
	{
		// As in allThorGraphObjects, no objects and no roots both yield null, not an empty array.
		if (count() == 0)
			return null;

		Vector roots = new Vector();
		ThorGraphObject so;
		Iterator itrObj = valueIterator();

		while(itrObj.hasNext()) {
			so = (ThorGraphObject)itrObj.next();
			// isRoot looks at all parents, including ones outside this list, so an object whose
			// parents live elsewhere is not counted as a root here.
			if (so.isRoot())
				roots.addElement(so);
		}
		if (roots.size() > 0) {
			ThorGraphObject[] largestRoot = new ThorGraphObject[roots.size()];
			for (int i=0; i<roots.size(); i++)
				largestRoot[i] = (ThorGraphObject)roots.elementAt(i);
			return largestRoot;
		} else
			return null;
	}

	/**
		Get all objects in this ThorGraphObjectList

		@return a ThorGraphObject array of all objects, null if none exist.
	 */
	public ThorGraphObject[] allThorGraphObjects()
	{
		if (count() == 0)
			return null;

		int i = 0;
		ThorGraphObject[] alltgo = new ThorGraphObject[count()];
		Iterator itrObj = valueIterator();
		while(itrObj.hasNext()) {
			alltgo[i] = (ThorGraphObject)itrObj.next();
			i++;
		}

		return alltgo;
	}

	/**
		Get all objects in this ThorGraphObjectList by depth level. Higher values
		in an array denote deeper level. <code>objListsByDepth()[0]</code>
		will always be the root. Objects having the same depth are resided in
		the same ThorGraphObjectList.

		@return an array of ThorGraphObjectList, null if ThorGraphObjectList
		 is empty.
	 */
	public ThorGraphObjectList[] objListsByDepth()
	throws ContainsLoopsException
	{
		if (count() == 0)
			return null;

		int depth = 0;
		int maxDepth = 0;
		ThorGraphObject[] all_objs = allThorGraphObjects();

		//Prepare for updateResDepthVal. Do not touch!
		for (int i=0; i<all_objs.length; i++)
			all_objs[i].resetDepthVal();
		
		//Update the depth
		updateResDepthVal(allRoots(), 0);
		
		// The largest depth sets the number of levels: depths 0..3 give four lists.
		for (int i=0; i<all_objs.length; i++) {
			depth = all_objs[i].maxDepth();
			maxDepth = (depth > maxDepth) ? depth : maxDepth;
		}

		ThorGraphObjectList[] objLists = new ThorGraphObjectList[maxDepth+1];
		for (int i=0; i<=maxDepth; i++)
			objLists[i] = new ThorGraphObjectList(new String("Depth="+i));

		for (int i=0; i<all_objs.length; i++) {
			depth = all_objs[i].maxDepth();
			String objName = all_objs[i].name();
			// Each object is in exactly one level, its longest distance from a root; with A->B,
			// A->C, B->C, C sits at level 2.
			objLists[depth].put(objName, all_objs[i]);
		}

		return objLists;
	}

	/*
		Internal method. Update Resource Depth value
	 */
	private void updateResDepthVal(ThorGraphObject[] list, int depth)
	{
		if (list == null) return;

		ThorGraphObject currRes;
		int k = list.length;

		for (int i=0; i<k; i++) {
			currRes = list[i];
			// A child is revisited only when a longer path is found, which keeps its depth at the
			// longest path; depth 0 always passes so every root is walked even though its reset
			// value is 0.
			if ((depth > currRes.maxDepth()) || (depth == 0)) {
				currRes.setDepthVal(depth);
				updateResDepthVal(currRes.myChildren(), depth+1);
			}
		}
	}

	/**
		This method links parent and child with default link type.
		@param parent_name The name of parent
		@param child_name The name of child
		@see ThorGraphObject
	 */
	public void link(String parent_name, String child_name)
	throws ResNotFoundException, ContainsLoopsException
	{
		link(parent_name, child_name, 0);
	}
	
	/**
		This method links parent and child with provided link type.
		@param parent_name The name of parent
		@param child_name The name of child
		@param linktype The link type
		@see ThorGraphObject
	 */
	public void link(String parent_name, String child_name, int linktype)
	throws ResNotFoundException, ContainsLoopsException
	{
		link(parent_name, child_name, linktype, 0);
	}

	/**
		This method links parent and child with provided link type and
		dependency type.
		@param parent_name The name of parent
		@param child_name The name of child
		@param linktype The link type
		@param deptype The dependency type
		@see ThorGraphObject
	 */
	public void link(String parent_name, String child_name, int linktype, int deptype)
	throws ResNotFoundException, ContainsLoopsException
	{
		ThorGraphObject parent_obj = (ThorGraphObject)get(parent_name);
		ThorGraphObject child_obj = (ThorGraphObject)get(child_name);

		// Nothing is linked unless both names are already in this list.
		if ((parent_obj == null) || (child_obj == null)) {
		Object[] args = new Object[2];
		args[0] = parent_name.toString();
		args[1] = child_name.toString();
			throw new ResNotFoundException(PrimeUtil.getLocalString("excp.thorgraphobjectlist.resnotfound", args));
	}

		// Both sides are linked before the loop test, since hasALoopbackLink walks the new child
		// edge.
		parent_obj.addChildObj(child_obj, linktype, deptype);
		child_obj.addParentObj(parent_obj, linktype, deptype);
	
		// The test starts from the child, so a loop made by this link shows up as a path from the
		// child back to itself.
		if (child_obj.hasALoopbackLink()) {
			// Undoes the link just made, leaving the graph as before, then reports the loop.
			unlink(parent_name, child_name);
			throw new ContainsLoopsException(PrimeUtil.getLocalString("excp.thorgraphobjectlist.loopback"));
		}
	}

	/**
		This method unlinks parent and child.
		@param parent_name The name of parent
		@param child_name The name of child
		@see ThorGraphObject
	 */
	public void unlink(String parent_name, String child_name)
	throws ResNotFoundException
	{
		ThorGraphObject a_parent = (ThorGraphObject)get(parent_name);
		ThorGraphObject a_child = (ThorGraphObject)get(child_name);

		// Both objects must be in this list; the removes themselves do nothing if the two were not
		// linked.
		if ((a_parent != null) && (a_child != null)) {
			a_parent.removeChildObj(child_name);
			a_child.removeParentObj(parent_name);
		} else {
			Object[] args = new Object[2];
			args[0] = parent_name;
			args[1] = child_name;
				throw new ResNotFoundException(PrimeUtil.getLocalString(
				"excp.thorgraphobjectlist.resnotfound", args));
		}
	}

}
