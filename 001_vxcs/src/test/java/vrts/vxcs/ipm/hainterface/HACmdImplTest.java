/*
 * Parses command lines with HACmdImpl.haCmd and checks the VList message that comes back. It reads
 * the message id and flags from the header through MsgHdr, and each argument by its position. A
 * single static HACmdImpl serves all five tests.
 */
package vrts.vxcs.ipm.hainterface;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import org.junit.Test;

import vrts.vxcs.ipm.ipm.MsgHdr;
import vrts.vxcs.ipm.vlist.VList;
import vrts.vxcs.prime.cluster.ClusterUpdateHandler;

/** The messages of the commands behind Save As, the alert delete, the fire drill and attribute adds. */
public class HACmdImplTest {

	/**
	 * Shared by every test. The ClusterUpdateHandler is built here only to supply the IPM channel
	 * that HACmdImpl is constructed on.
	 */
	static final HACmdImpl cmds = new HACmdImpl(new ClusterUpdateHandler("hacmdtest", "localhost", 14141, true).getIpmChannel());

	/**
	 * Returns the value of element i. The tests read only indexes from 1 upward.
	 */
	static Object arg(VList v, int i) {
		return v.velemAt(i).value();
	}

	@Test
	public void saveAsDumpsToTheGivenDirectory() throws Exception {
		VList v = cmds.haCmd("hasim -conf -dump /tmp/saved");
		assertEquals(2322, MsgHdr.getMessage(v.header())); // the haconf -dump request
		// A dump into a directory gives two elements, with the directory at index 1; the plain
		// haconf -dump below gives one.
		assertEquals(2, v.size());
		assertEquals("/tmp/saved", arg(v, 1));
		// the plain save has no directory
		assertEquals(1, cmds.haCmd("haconf -dump").size());
	}

	@Test
	public void alertDeleteSendsTheIdAsANumberAndFlagsASystemName() throws Exception {
		VList v = cmds.haCmd("haalert -delete 131329 demo west -notes \"repaired\"");
		assertEquals(7682, MsgHdr.getMessage(v.header()));
		// The alert id 131329 must arrive as an Integer, not as the string typed on the command
		// line.
		assertEquals(Integer.valueOf(131329), arg(v, 1));
		assertEquals("west", arg(v, 3));
		// With demo and west alone the system flag stays clear. The extra sysA word in the second
		// command sets the flag and moves west from index 3 to index 4.
		assertEquals(0, MsgHdr.getMsgFlag(v.header(), MsgHdr.FLAG_SYSTEM));

		v = cmds.haCmd("haalert -delete 131329 demo sysA west -notes \"repaired\"");
		assertEquals(MsgHdr.FLAG_SYSTEM, MsgHdr.getMsgFlag(v.header(), MsgHdr.FLAG_SYSTEM));
		assertEquals("west", arg(v, 4));
	}

	@Test
	public void resourceActionCarriesTheArgumentCountAsANumberAndTheSystem() throws Exception {
		VList v = cmds.haCmd("hares -action webproc program.vfd 0 -sys sysB");
		assertEquals(802, MsgHdr.getMessage(v.header()));
		assertEquals(MsgHdr.FLAG_SYSTEM, MsgHdr.getMsgFlag(v.header(), MsgHdr.FLAG_SYSTEM));
		assertEquals("program.vfd", arg(v, 2));
		// The argument count 0 is sent as an Integer, and -sys sysB both sets the system flag and
		// appends sysB after the count.
		assertEquals(Integer.valueOf(0), arg(v, 3));
		assertEquals("sysB", arg(v, 4));
	}

	@Test
	public void booleanAttributeAddSendsTheBooleanValueType() throws Exception {
		VList v = cmds.haCmd("haattr -add FileCheck Strict -boolean");
		assertEquals(1025, MsgHdr.getMessage(v.header()));
		assertEquals("10", arg(v, 3)); // boolean, as with -boolean -keylist
		assertEquals("5", arg(v, 4)); // scalar
		// Besides the value type "10" at index 3, -boolean also raises FLAG_BOOLEANVAL in the
		// header.
		assertEquals(MsgHdr.FLAG_BOOLEANVAL, MsgHdr.getMsgFlag(v.header(), MsgHdr.FLAG_BOOLEANVAL));
	}

	@Test
	public void aBlankCommandIsASyntaxError() {
		// Spaces and a tab count as an empty command, and the exact exception text is part of what
		// is checked.
		try {
			cmds.haCmd("  \t ");
			fail();
		} catch (HACmdSyntaxException e) {
			assertEquals("The command is empty.", e.getMessage());
		}
	}
}
