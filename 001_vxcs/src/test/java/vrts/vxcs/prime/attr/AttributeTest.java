package vrts.vxcs.prime.attr;

import static org.junit.Assert.assertEquals;

import java.util.Arrays;
import java.util.Vector;

import org.junit.Test;

import vrts.vxcs.prime.ThorArgs;

/** Attributes built from the data an attribute add brings. */
public class AttributeTest {

	@Test
	public void dataThatDoesNotFitLeavesAnEmptyValueThatLaterUpdatesFill() throws Exception {
		// a string scalar with two values, and an association with a key but no value
		Attribute scalar = Attribute.makeAttribute("Contact", new Vector(Arrays.asList(12, 5, "a", "b")));
		Attribute assoc = Attribute.makeAttribute("Env", new Vector(Arrays.asList(12, 6, "k")));
		assertEquals("[]", global(scalar));
		assertEquals("null", global(assoc));
		// what an engine modify does to them
		scalar.attrReplacedBy(new Vector(Arrays.asList("c")));
		assoc.attrAdd(new Vector(Arrays.asList("k", "v")));
		assertEquals("[c]", global(scalar));
		assertEquals("[[k, v]]", global(assoc));
	}

	static String global(Attribute a) {
		return Arrays.deepToString((Object[]) a.allValues().get(ThorArgs.argString[ThorArgs.ARG_GLOBAL]));
	}
}
