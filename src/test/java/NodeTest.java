/*
 * Checks the parseData and parseToInt helpers, then a Node built from 36 constructor arguments,
 * its status update, its two pipe-joined exports and counter adding.
 */
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.Vector;

import org.junit.Test;

public class NodeTest {
	@Test
	public void parsingRules() {
		Vector v = VertexApplet.parseData("1--3", "-");
		assertEquals(3, v.size());
		assertEquals("1", v.elementAt(0));
		assertEquals("", v.elementAt(1));
		assertEquals("3", v.elementAt(2));
		assertEquals(1, VertexApplet.parseData("", "/").size());
		// An empty field parses to -2 and "2.6" to 3.
		assertArrayEquals(new int[] { 0, -2, 3 }, Node.parseToInt("0,,2.6", ","));

		Node n = new Node(new VertexApplet(), "a", "FAStT", "e0e0e0", "", "+", "", "", "", "", "", "", 2, -6, -3, 0, 10, 20, 'v', "4", "1", "0,2", "0", "", "enc", "ok,down", "", "", "", "", "store1",
				"array:store1", "", "", "AB", "slot", 1);
		assertTrue(n.disk_add);
		assertEquals(1, n.base);
		assertEquals(6, n.max2);
		assertEquals(3, n.max3);
		// The four status lists come from the first four arguments: "2" sets status, "1,1" ports,
		// "3" disks and "0" others.
		n.changeStatus("2", "1,1", "3", "0", "e2", "up,slow", "d2", "o2");
		assertEquals(2, n.status);
		assertArrayEquals(new int[] { 1, 1 }, n.portStatus);
		assertArrayEquals(new int[] { 3 }, n.diskStatus);
		assertArrayEquals(new int[] { 0 }, n.otherStatus);
		assertEquals("4|v|a,2|2|1,1|3|store1|10|20|[up, slow]|d2|e2", n.toC());
		assertEquals("4|v|a|array:store1|10|20", n.toC2());

		// counters are added entry by entry; a shorter added list leaves the rest as it was
		Vector counters = VertexApplet.parseData("5/2,1", ",");
		// The first entry "5/2" plus "1" becomes "6/2", and the second entry "1" has nothing
		// added, so it stays.
		n.addCounters(counters, "1", true);
		assertEquals("6/2", counters.elementAt(0));
		assertEquals("1", counters.elementAt(1));
	}
}
