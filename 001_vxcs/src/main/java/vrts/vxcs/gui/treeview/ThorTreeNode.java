package vrts.vxcs.gui.treeview;

import javax.swing.tree.DefaultMutableTreeNode;

import vrts.vxcs.prime.ThorObject;

public class ThorTreeNode extends DefaultMutableTreeNode {

    // constructor that takes ThorTreeUserObject as user object
    public ThorTreeNode(ThorTreeUserObject userObject) {
        // A userObject passed in here may be null, and getUOName then throws NullPointerException.
        super(userObject);
    }

    // constructor that takes ThorObject as user object
    public ThorTreeNode(ThorObject thorobject) {
        super();
        setUserObject(new ThorTreeUserObject(thorobject));
    }

    // constructor that takes String as user object
    public ThorTreeNode(String text) {
        super();
        setUserObject(new ThorTreeUserObject(text));
    }

    /**
     * This works only when the user object is a ThorTreeUserObject, because setUserObject can
     * replace it with any object.
     */
    public String getUOName() { // returns the name field from ThorTreeUO
        return ((ThorTreeUserObject)getUserObject()).name;
    }
}
