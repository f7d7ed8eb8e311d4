package vrts.vxcs.gui.cmdlog;

import javax.swing.JComponent;
import javax.swing.plaf.basic.BasicTableUI;

/**
 * Table UI of the print tables: BasicTableUI already lays out and paints rows of different
 * heights; installing this one on a MultiLineTable fits its rows to the renderers set so far.
 */
public class MultiLineBasicTableUI extends BasicTableUI {

	public MultiLineBasicTableUI() {
		super();
	}

	public void installUI(JComponent c) {
		super.installUI(c);
		// Other tables get the plain BasicTableUI behaviour; a MultiLineTable is refitted to the
		// renderers it has at this point.
		if (c instanceof MultiLineTable)
			((MultiLineTable) c).fitRowHeights();
	}
}
