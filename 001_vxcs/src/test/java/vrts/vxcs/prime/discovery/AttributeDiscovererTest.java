package vrts.vxcs.prime.discovery;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Assume;
import org.junit.Test;

import vrts.vxcs.EngineFixture;
import vrts.vxcs.prime.cluster.Cluster;

/** The notifier wizard's NIC discovery (ConfigNIC on a Linux cluster) through hadiscover. */
public class AttributeDiscovererTest {

	@Test
	public void nicDiscoveryOnTheLocalHostListsItsInterfaces() throws Exception {
		// Assume skips the test rather than failing it on hosts without hadiscover.
		Assume.assumeTrue(new File("/opt/VRTSvcs/bin/hadiscover").canExecute());
		Cluster c = new EngineFixture().loginAndSnapshot().getCluster();
		AttributeDiscoverer d = new AttributeDiscoverer("nic", "Application", "localhost", c);
		List expected = new ArrayList(Arrays.asList(new File("/sys/class/net").list()));
		// lo is dropped from the expected names, so discovery must not report it.
		expected.remove("lo");
		assertFalse(d.getDiscoveredValues().isEmpty());
		// Containment checked both ways makes the comparison independent of order.
		assertTrue(expected.containsAll(d.getDiscoveredValues()) && d.getDiscoveredValues().containsAll(expected));
	}

	@Test
	public void parseTakesEveryValueOfTheReply() {
		AttributeDiscoverer d = new AttributeDiscoverer();
		d.parse("<DISCOVERY>\n<ATTR_NAME>\n\tDevice\n\t</ATTR_NAME>\n"
			+ "<DISCOVER_VALUE>\n<SCALAR_VALUE>\neth0\n</SCALAR_VALUE>\n</DISCOVER_VALUE>\n"
			+ "<DISCOVER_VALUE>\n<SCALAR_VALUE>\neth1\n</SCALAR_VALUE>\n</DISCOVER_VALUE>\n</DISCOVERY>\n");
		// Values keep their order in the reply, and the newlines around eth0 and eth1 inside
		// SCALAR_VALUE are not part of them.
		assertEquals(Arrays.asList(new String[] {"eth0", "eth1"}), new ArrayList(d.getDiscoveredValues()));
	}
}
