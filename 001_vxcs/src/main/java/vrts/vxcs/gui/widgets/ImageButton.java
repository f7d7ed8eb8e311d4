package vrts.vxcs.gui.widgets;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.border.Border;

import vrts.vxcs.gui.prefs.IUpdatePrefs;
import vrts.vxcs.gui.prefs.Prefs;
import vrts.vxcs.gui.util.IconTable;

/**
 * Toolbar button showing only an icon. Built from an IconTable name, it registers with Prefs and
 * fetches its icon again when the icon size changes; the owner unregisters it when it goes away.
 * The border is raised while the mouse is over an enabled button and lowered while it is pressed.
 */
public class ImageButton extends JButton implements IUpdatePrefs {

	/**
	 * IconTable name of the icon, or null when the icon was handed in directly.
	 */
	private String m_iconName = null;
	/**
	 * Flat while the mouse is away.
	 */
	private Border m_emptyBorder = BorderFactory.createEmptyBorder();
	private Border m_raisedBorder = new CustomBorder(true);
	private Border m_loweredBorder = new CustomBorder(false);

	public ImageButton(String iconName) {
		super();
		m_iconName = iconName;
		setIcon(IconTable.getIconTable().getImageIcon(iconName));
		init();
		// Only a named icon can be fetched again, so only this constructor registers with Prefs.
		Prefs.getPrefs().register(this);
	}

	public ImageButton(ImageIcon icon) {
		super(icon);
		init();
	}

	private void init() {
		setBorder(m_emptyBorder);
		addMouseListener(new MouseAdapter() {
			public void mouseEntered(MouseEvent e) {
				// A disabled button stays flat under the mouse.
				if (isEnabled())
					setBorder(m_raisedBorder);
			}

			public void mouseExited(MouseEvent e) {
				setBorder(m_emptyBorder);
			}

			public void mousePressed(MouseEvent e) {
				if (isEnabled())
					setBorder(m_loweredBorder);
			}

			public void mouseReleased(MouseEvent e) {
				// Released over the button it shows raised again, elsewhere flat.
				if (isEnabled() && contains(e.getPoint()))
					setBorder(m_raisedBorder);
				else
					setBorder(m_emptyBorder);
			}
		});
	}

	/**
	 * IconTable has switched to the new size by now, so the same name gives the new image.
	 */
	public void updateIconFontSize() {
		if (m_iconName != null) {
			setIcon(IconTable.getIconTable().getImageIcon(m_iconName));
			// A new icon size changes the button's preferred size, so layout runs again.
			revalidate();
		}
	}

	/**
	 * The bevel colours come from the look and feel, so the borders are made again.
	 */
	public void updateLnF() {
		m_raisedBorder = new CustomBorder(true);
		m_loweredBorder = new CustomBorder(false);
		// The current border may be one of the old instances, so the flat one is put back.
		setBorder(m_emptyBorder);
	}
}
