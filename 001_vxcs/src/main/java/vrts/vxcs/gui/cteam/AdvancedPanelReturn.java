/*
 * Holds a confirmed dialog's seven parsed values and argument list.
 */
package vrts.vxcs.gui.cteam;

import java.util.Vector;

class AdvancedPanelReturn
{
	int [] val = null;
	Vector argsvec = null;
	AdvancedPanelReturn(int [] v,Vector a)
	{
		val = v;
		argsvec = a;

	}

}
