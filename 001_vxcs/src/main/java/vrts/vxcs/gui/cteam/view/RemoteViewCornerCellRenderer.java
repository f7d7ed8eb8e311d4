/*
 * Renders a table's corner cell as a bordered panel with two centred, bold, icon-bearing labels,
 * the upper one bottom-aligned and the lower one top-aligned, split by a separator that paints a
 * single horizontal line. Colours come from the constructor arguments or setters, unless
 * Prefs.isdefColorSelected is set, in which case Prefs colours win at render and paint time. The
 * same panel instance is returned for every cell.
 */
package vrts.vxcs.gui.cteam.view;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.awt.Graphics;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.table.TableCellRenderer;

import vrts.vxcs.gui.prefs.Prefs;
import vrts.vxcs.gui.util.GuiUtil;
import vrts.vxcs.gui.util.IconTable;

public class RemoteViewCornerCellRenderer extends JPanel 
	implements TableCellRenderer {
	
	private Color bgColor    = null;		
	private Color foreColor  = null;	
	private Color gridColor  = null; 	
	private Color sepColor   = null; 

	private JLabel upperLabel = null; 
	private JLabel lowerLabel = null;
	private JPanel sepPanel = null;
	
	public RemoteViewCornerCellRenderer(Color bgColor_, 
		Color foreColor_, Color gridColor_, Color sepColor_) {
		
		bgColor   = bgColor_;
		foreColor = foreColor_;
		gridColor = gridColor_;
		sepColor  = sepColor_;

		upperLabel = new JLabel();
		lowerLabel = new JLabel();
		
		upperLabel.setHorizontalAlignment(SwingConstants.CENTER);
		upperLabel.setHorizontalTextPosition(SwingConstants.LEADING);		

		lowerLabel.setHorizontalAlignment(SwingConstants.CENTER);
		lowerLabel.setHorizontalTextPosition(SwingConstants.LEADING);
		
		upperLabel.setVerticalAlignment(SwingConstants.BOTTOM);
		lowerLabel.setVerticalAlignment(SwingConstants.TOP);
		upperLabel.setIcon(IconTable.getIconTable().getImageIcon("arrow-rt"));
		lowerLabel.setIcon(IconTable.getIconTable().getImageIcon("arrow-dn"));
		
		upperLabel.setText(
		      GuiUtil.getLocalString("drview.cornercell.clusters"));
		lowerLabel.setText(GuiUtil.getLocalString("drview.cornercell.groups"));
		
		// Anonymous panel that draws one line at half its height, from x=0 to width-2; for a
		// 100x10 panel that is (0,5) to (98,5).
		sepPanel = new JPanel() {
				public void paint(Graphics g) {
					if(Prefs.isdefColorSelected)
						g.setColor(Prefs.getLabelFgColor());
					else
						g.setColor(sepColor);
					g.drawLine(0, getHeight()/2,  getWidth()-2, getHeight()/2);
				}
			};

		setOpaque(true);
		// Must run after both labels exist, because updateFont dereferences them.
		updateFont(Prefs.getLabelFont());
				
		setLayout(new BorderLayout());
		add(BorderLayout.NORTH, upperLabel);
		add(BorderLayout.CENTER, sepPanel);
		add(BorderLayout.SOUTH, lowerLabel);
	}

	
	/**
	 * Colours are refreshed only for a non-null value; a null value returns the panel with
	 * whatever colours the previous render left.
	 */
	public Component getTableCellRendererComponent(JTable table,
		Object value,
		boolean isSelected,
		boolean hasFocus,
		int row,
		int column) {

		// value is null, don't render
		if(null == value)
			return this;

		setColors();

		return this;
	}

	/**
	 * These setters only store the colour; it shows at the next render (background, foreground) or
	 * the next paint (grid), with no repaint triggered here.
	 */
	void setBgColor(Color bgColor_) { bgColor = bgColor_; }

	void setFgColor(Color foreColor_) { foreColor = foreColor_; }

	void setGridColor(Color gridColor_) { gridColor = gridColor_; }
	
	public void updateFont(Font font) {
    	// Keeps the given font's name and size but forces bold, so both labels stay bold whatever
    	// font Prefs supplies.
    	Font newFont = new Font(font.getName(), Font.BOLD, font.getSize());
		upperLabel.setFont(newFont);		
		lowerLabel.setFont(newFont);		
	}

	/**
	 * The border is drawn after super.paint so it lies over the children; width-1 and height-1
	 * keep it inside the bounds, e.g. a 100x40 cell gets a rectangle from (0,0) to (99,39).
	 */
	public void paint(Graphics g) {
		super.paint(g);
		int width = getWidth();
		int height = getHeight();
		
		if(Prefs.isdefColorSelected)
			g.setColor(Prefs.getLabelFgColor());
		else
			g.setColor(gridColor);
		g. drawRect(0,0,width-1,height-1);
	}
	
	/**
	 * Drops the separator and lower label from the layout and centres the upper label vertically;
	 * the lower label is not added back by this method.
	 */
	public void showOnlySystems() {
		removeAll();
		upperLabel.setVerticalAlignment(SwingConstants.CENTER);
		setLayout(new BorderLayout());
		add(BorderLayout.CENTER, upperLabel);
	}
	
	/**
	 * When the Prefs default-colour flag is set, Prefs colours override the stored bgColor and
	 * foreColor for the panel and both labels alike.
	 */
	private void setColors() {
		if(Prefs.isdefColorSelected) {
			setBackground(Prefs.getBgColor());
			setForeground(Prefs.getFgColor());
			upperLabel.setBackground(Prefs.getBgColor());
			upperLabel.setForeground(Prefs.getFgColor());
			lowerLabel.setBackground(Prefs.getBgColor());
			lowerLabel.setForeground(Prefs.getFgColor());
		} else {
			setBackground(bgColor);
			setForeground(foreColor);
			upperLabel.setBackground(bgColor);
			upperLabel.setForeground(foreColor);
			lowerLabel.setBackground(bgColor);
			lowerLabel.setForeground(foreColor);
		}
	}
}
