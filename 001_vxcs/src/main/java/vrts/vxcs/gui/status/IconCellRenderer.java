/*
 * Draws a centered icon in a table cell for a cluster object, chosen by its type index and, for
 * some types, by its state. displayValue decides whether a cell gets an icon at all, and
 * getThorIcon picks the image.
 */
package vrts.vxcs.gui.status;

import java.awt.Color;

import javax.swing.ImageIcon;
import javax.swing.SwingConstants;

import vrts.vxcs.gui.table.MultiLineCellRenderer;
import vrts.vxcs.gui.util.IconChangeListener;
import vrts.vxcs.gui.util.IconFlags;
import vrts.vxcs.gui.util.IconTable;
import vrts.vxcs.prime.ThorObject;
import vrts.vxcs.prime.cluster.RCluster;
import vrts.vxcs.prime.group.Group;
import vrts.vxcs.prime.resource.Resource;
import vrts.vxcs.prime.system.CSystem;

public class IconCellRenderer extends MultiLineCellRenderer
{
	/**
	 * Icon table key used for resource type icons, combined with the type's consolidated state.
	 */
	public static String TYPE = "typeO";

	public IconCellRenderer(Color foreground, Color background)
	{
		super(foreground, background);
	    setHorizontalAlignment(SwingConstants.CENTER);

	}

	public IconCellRenderer(Color background)
	{
		super(background);
	    setHorizontalAlignment(SwingConstants.CENTER);

	}
/**
 * Displays the icon of a ThorObject value; any other value
 * clears the icon.
 */

	public void displayValue(Object objVal)
	{

		if (objVal instanceof ThorObject)
		{
			setIcon(getThorIcon((ThorObject)objVal));
		}
		else
		{
			setIcon(null);
		}
	}


	/**
	 * Switches on thorTypeIndex: remote and local clusters, groups, resources and systems use
	 * IconChangeListener images; types use IconTable with severity flags.
	 */
	public ImageIcon getThorIcon(ThorObject value)
	{
		ImageIcon result = null;
		IconTable iconTable = IconTable.getIconTable();

		switch (value.thorTypeIndex())
		{
            // cluster
            case ThorObject.INDX_CLUSTER :
                if (value instanceof RCluster)
                {
                    result = new ImageIcon(
                            IconChangeListener.getIconforRCluster((RCluster) value));
                }
                else
                {
                    result = new ImageIcon(IconChangeListener.getIconforCluster());
                }
                break;

            // group
            case ThorObject.INDX_GROUP :
                result = new ImageIcon(
                    IconChangeListener.getIconforGroup((Group) value));
                break;

            // resource
            case ThorObject.INDX_RESOURCE :
                result = new ImageIcon(
                    IconChangeListener.getIconforResource((Resource) value));
                break;

            // resource type
            case ThorObject.INDX_TYPE :
            {
                // The consolidated state becomes IconFlags, so the type icon shows that severity.
                int sev = value.getConsolidatedState();
                result = iconTable.getImageIcon(TYPE, new IconFlags(sev));
                break;
            }

            // system
            case ThorObject.INDX_SYSTEM :
                result = new ImageIcon(
                    IconChangeListener.getIconforSystem((CSystem) value));
                break;

            // Any other type index gets the open-folder icon, so a non-null value always gets some
            // image.
            default :
                result = new ImageIcon(IconChangeListener.getIconforOpenFolder());
                break;
        }

		return result;
	}
}
