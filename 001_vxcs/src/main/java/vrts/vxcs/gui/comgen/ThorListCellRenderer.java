/*
 * Renders list entries as labels. A ThorObject shows an icon chosen from its type index plus its
 * name, and any other value shows its toString text padded with spaces.
 * getListCellRendererComponent records enabled, selection and focus state and the list's selection
 * background in fields. paint then reads those fields to fill the background and draw a focus
 * rectangle. Swing reuses the one returned component for every cell, so each paint reflects the
 * most recent configure call.
 */
package vrts.vxcs.gui.comgen;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Insets;

import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.ListCellRenderer;

import vrts.vxcs.gui.prefs.Prefs;
import vrts.vxcs.gui.util.IconChangeListener;
import vrts.vxcs.gui.util.IconFlags;
import vrts.vxcs.gui.util.IconTable;
import vrts.vxcs.prime.ThorObject;
import vrts.vxcs.prime.cluster.RCluster;
import vrts.vxcs.prime.group.Group;
import vrts.vxcs.prime.resource.Resource;
import vrts.vxcs.prime.system.CSystem;

public final class ThorListCellRenderer extends JLabel implements ListCellRenderer
{
	public ThorListCellRenderer()
	{
	}

	public Insets getInsets()
	{
		// Every side gets a fixed 5-pixel inset, whatever border is set.
		return new Insets(5, 5, 5, 5);
	}

	public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected, boolean cellHasFocus)
	{
		ThorObject gobjet;
		if(value instanceof ThorObject)
		{
			gobjet = (ThorObject)value;
			setIcon(getThorIcon(gobjet));
			value = gobjet.name();
		}else
		{
			value = value.toString();
		}
		setFont(Prefs.getLabelFont());
		setText(" " + value + " ");
		setEnabled(list.isEnabled());
		// paint checks enabled before using selected or drawfocus, so the early return can leave
		// those fields unset.
		if(!isEnabled())
		{
			enabled = false;
			return this;
		}
		enabled = true;
		selected = isSelected;
		drawfocus = cellHasFocus;
		if(selected)
			setForeground(list.getSelectionForeground());
		else
			setForeground(list.getForeground());
		// This field is static, so every renderer instance shares the background from the last
		// list rendered.
		SelectedBackgroundColor = list.getSelectionBackground();
		return this;
	}

	public void paint(Graphics g)
	{
		Color bkgColor;
		Icon myicon = getIcon();
		
		if(selected && isEnabled())
		{
			bkgColor = SelectedBackgroundColor;
		}else
		{
			if(getParent() != null)
			{
				bkgColor = getParent().getBackground();
			}else
			{
				bkgColor = getBackground();
			}
		}
		g.setColor(bkgColor);
		// The fill starts after the icon and its gap, so the icon area is not filled. Example: a
		// 16-pixel icon with a 4-pixel gap starts the fill at x=20.
		int leftpos = 0;
		if(myicon != null && getText() != null)
			leftpos = myicon.getIconWidth() + getIconTextGap();
		g.fillRect(leftpos, 0, (getWidth() - 1) - leftpos, getHeight() - 1);
		if(enabled && drawfocus)
		{
			g.setColor(Color.black);
			g.drawRect(leftpos, 0, (getWidth() - 1) - leftpos, getHeight() - 1);
		}
		// The label's icon and text are drawn after the custom background, so the text sits on the
		// filled rectangle.
		super.paint(g);
	}

	/**
	 * Picks the icon from thorTypeIndex. Most cases wrap an image from IconChangeListener in a new
	 * ImageIcon, the type and heartbeat cases look one up in IconTable, and any unknown index gets
	 * the open-folder icon.
	 */
	public ImageIcon getThorIcon(ThorObject obj)
	{
		ImageIcon iicon = null;
		IconTable icontable = IconTable.getIconTable();
		switch(obj.thorTypeIndex())
		{
		case ThorObject.INDX_CLUSTER: // cluster
			// Only an RCluster gets a per-object image. Other cluster objects share the generic
			// cluster image.
			if (obj instanceof RCluster)
				iicon = new ImageIcon(IconChangeListener.getIconforRCluster((RCluster) obj));
			else
				iicon = new ImageIcon(IconChangeListener.getIconforCluster());
			break;
		case ThorObject.INDX_GROUP: // group
			iicon = new ImageIcon(IconChangeListener.getIconforGroup((Group) obj));
			break;
		case ThorObject.INDX_RESOURCE: // resource
			iicon = new ImageIcon(IconChangeListener.getIconforResource((Resource) obj)); 
			break;

		case ThorObject.INDX_TYPE: // type
			int typeRep = obj.getConsolidatedState();
			// Type icons are looked up under the TYPE key, with flags built from the object's
			// consolidated state.
			iicon = icontable.getImageIcon(TYPE,new IconFlags(typeRep));
			break;

		case ThorObject.INDX_SYSTEM : iicon = new ImageIcon(IconChangeListener.getIconforSystem((CSystem) obj));
			break;

		case ThorObject.INDX_SNMP: // SNMP object
			iicon = new ImageIcon(IconChangeListener.getIconforSNMP());
			break;
		case ThorObject.INDX_HEARTBEAT: // heartbeat object
			iicon = icontable.getImageIcon("clusheartbeat");
			break;
		
		default:
			iicon = new ImageIcon(IconChangeListener.getIconforOpenFolder());
		}
		return iicon;
	}

	/**
	 * getListCellRendererComponent writes these fields and paint reads them.
	 */
	protected boolean selected;
	protected boolean enabled;
	protected boolean drawfocus;
	public static String TYPE = "typeO";
	protected static Color SelectedBackgroundColor = Color.blue;

}
