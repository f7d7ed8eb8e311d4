package vrts.vxcs.prime.resource;

import vrts.vxcs.prime.graphobj.ThorGraphObjectList;
import vrts.vxcs.prime.group.Group;

//                      All the Resources belonging to this group
//			are in our list.
public final class ResourceList extends ThorGraphObjectList
{

/**
 * Keeps the group that owns these resources.
 */
private Group group = null;

public ResourceList(	Group		group)
{
    super();

    this.group = group;
}

} // class ResourceList
