package vrts.vxcs.prime;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;

public class SortedTableTest {

	// The update thread adds and removes model entries while another thread adds to the same
	// table: no entry may be lost and neither thread may fail.
	@Test
	public void concurrentPutAndRemoveLoseNothing() throws Exception {
		final SortedTable table = new SortedTable();
		final int n = 50000;
		final Throwable[] failed = new Throwable[1];
		Thread remover = new Thread() {
			public void run() {
				try {
					for (int i = 0; i < n; i++) {
						table.put("b" + i, "b");
						table.remove("b" + i);
					}
				} catch (Throwable t) {
					failed[0] = t;
				}
			}
		};
		remover.start();
		for (int i = 0; i < n; i++)
			table.put("a" + i, "a");
		remover.join();

		assertNull(failed[0]);
		assertEquals(n, table.count());
		for (int i = 0; i < n; i++)
			assertEquals("a", table.get("a" + i));
	}

	// The event thread walks the table (a row's index) while the update thread adds to it.
	@Test
	public void walkWhileAddingDoesNotFail() throws Exception {
		final SortedTable table = new SortedTable();
		final int n = 20000;
		Thread adder = new Thread() {
			public void run() {
				for (int i = 0; i < n; i++)
					table.put("a" + i, "a");
			}
		};
		adder.start();
		while (adder.isAlive())
			table.getKeyIndex("b");
		assertEquals(n, table.getKeyIndex("b"));
	}
}
