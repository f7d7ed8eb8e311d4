package vrts.vxcs.simgui.gui.simguiframe;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;

import javax.swing.Icon;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.UIManager;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.JTableHeader;

/**
 * Header renderer of the simulator's cluster table: the column the SorterTableModel sorted last
 * shows an arrow after its title, pointing up when the rows go up from the top (ascending) and
 * down otherwise.
 */
public class SortHeaderRenderer extends DefaultTableCellRenderer {

	private static final Icon UP = new ArrowIcon(true);
	private static final Icon DOWN = new ArrowIcon(false);

	public SortHeaderRenderer() {
		super();
		setHorizontalAlignment(SwingConstants.CENTER);
		// Text on the left of the icon, so the arrow follows the title.
		setHorizontalTextPosition(SwingConstants.LEFT);
	}

	public Component getTableCellRendererComponent(JTable table, Object value,
			boolean isSelected, boolean hasFocus, int row, int column) {
		if (table != null) {
			JTableHeader header = table.getTableHeader();
			if (header != null) {
				setForeground(header.getForeground());
				setBackground(header.getBackground());
				setFont(header.getFont());
			}
		}
		setText((value == null) ? "" : value.toString());
		// One component paints every header cell, so the border and icon are reset on each call
		// before the sorted column sets its arrow.
		setBorder(UIManager.getBorder("TableHeader.cellBorder"));
		setIcon(null);

		if (table != null && table.getModel() instanceof SorterTableModel) {
			SorterTableModel model = (SorterTableModel) table.getModel();
			// The sorted index is a model index, so the view column is converted first; otherwise
			// a dragged column would show the arrow in the wrong place.
			if (table.convertColumnIndexToModel(column) == model.getSortedColumnIndex()) {
				// The model turns the column's direction round after each sort, ready for the
				// next one: "ascending" there means the rows are now in descending order.
				setIcon(model.isSortedColumnAscending() ? DOWN : UP);
			}
		}
		return this;
	}

	/**
	 * A small filled triangle in the header's text colour.
	 */
	static class ArrowIcon implements Icon {
		private static final int SIZE = 8;
		private boolean m_up;

		ArrowIcon(boolean up) {
			m_up = up;
		}

		public void paintIcon(Component c, Graphics g, int x, int y) {
			// The caller's colour is restored afterwards, so later painting on the same Graphics
			// is unaffected.
			Color old = g.getColor();
			g.setColor(c.getForeground());
			int[] xs = { x, x + SIZE / 2, x + SIZE };
			// Inside the 8-pixel square the tip sits at y+1 and the base at y+6 for up, and the
			// reverse for down; x spans x to x+8.
			int[] ys = m_up ? new int[] { y + SIZE - 2, y + 1, y + SIZE - 2 }
					: new int[] { y + 1, y + SIZE - 2, y + 1 };
			g.fillPolygon(xs, ys, 3);
			g.setColor(old);
		}

		public int getIconWidth() {
			return SIZE;
		}

		public int getIconHeight() {
			return SIZE;
		}
	}
}
