/*
 * Checks the state text shown for an online resource and a running system, and that the tree's
 * icons paint without error. One explorer is opened for the class. The resource status table is
 * found under the explorer panel after the resource is selected, and its cells are compared with
 * the localized strings. Painting draws into an offscreen image while System.err is captured.
 */
package vrts.vxcs.gui.explorer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import vrts.vxcs.gui.clustermon.GuiDriver;

import java.awt.Component;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import javax.swing.JTable;

import org.junit.BeforeClass;
import org.junit.Test;

import vrts.vxcs.EngineFixture;
import vrts.vxcs.gui.status.ResStatusPanel;
import vrts.vxcs.gui.util.GuiUtil;
import vrts.vxcs.prime.attr.AttributeUtils;

/** The state values and object icons of the explorer's views on the engine stand-in's cluster. */
public class StatesAndIconsTest {

	static Explorer ex;

	@BeforeClass
	public static void open() throws Exception {
		ex = new Explorer("states");
	}

	/** Paints the component as the screen does; the JDK prints the exception of an icon drawn from a missing image. */
	static void assertPaintsCleanly(final Component c) throws Exception {
		// System.err is swapped only while painting and restored in finally, so a failing paint
		// does not leave it redirected.
		PrintStream err = System.err;
		ByteArrayOutputStream printed = new ByteArrayOutputStream();
		System.setErr(new PrintStream(printed, true));
		try {
			GuiDriver.onEdt(() -> c.paint(new BufferedImage(c.getWidth(), c.getHeight(), BufferedImage.TYPE_INT_RGB).getGraphics()));
		} finally {
			System.setErr(err);
		}
		// The captured output becomes the failure message, so a failing run shows the exception
		// that was printed.
		assertFalse(printed.toString(), printed.toString().contains("OffScreenImageSource"));
	}

	@Test
	public void onlineResourceAndRunningSystemShowTheirStates() throws Exception {
		assertTrue(ex.channel().launchCommand("hagrp -online websg -sys sysA"));
		// Waits until the model holds the state value this test expects for webip on sysA before
		// the table is read.
		assertTrue(EngineFixture.waitFor(() -> ex.cluster().getResource("webip").stateBySystem("sysA") == 2));
		ex.select("webip");
		JTable t = Explorer.find(Explorer.find(ex.panel, ResStatusPanel.class, null), JTable.class, null);
		// One row for each of the two systems.
		assertTrue(EngineFixture.waitFor(() -> t.getRowCount() == 2));
		// Row order is not fixed: sysA is row 0 if that cell names it, otherwise row 1.
		int sysA = "sysA".equals(t.getValueAt(0, 0)) ? 0 : 1;
		assertEquals(GuiUtil.getLocalString("attrutils.resistate.notwaiting"), t.getValueAt(sysA, 2));
		assertEquals(GuiUtil.getLocalString("attributes.resource.flags.normal"), t.getValueAt(sysA, 3));
		assertEquals(GuiUtil.getLocalString("attributes.system.updownstate.up"),
				AttributeUtils.getAttrValue(ex.cluster().getSystem("sysA"), "UpDownState"));
	}

	@Test
	public void treeIconsPaint() throws Exception {
		// Selecting dbproc expands the tree, so its resource rows and their icons are painted too.
		ex.select("dbproc");
		assertPaintsCleanly(ex.panel.treeController.getSelectedTree());
	}
}
