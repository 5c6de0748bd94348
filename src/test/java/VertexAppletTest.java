/*
 * Runs VertexApplet inside a fake host: the test class itself is the applet stub and context,
 * serving parameters from params and the page URL as both document and code base, and capturing
 * showStatus text in status and saveInfo text in info. start loads a data file next to a page,
 * runs init and paints once into an off-screen image; press dispatches a mouse press and returns
 * the status line. The tests cover loading the example topology, a load that stops at a bad link,
 * hit-testing of ports and slots, the text shown at zoom 4, and a drag clamped to the applet.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.applet.Applet;
import java.applet.AppletContext;
import java.applet.AppletStub;
import java.applet.AudioClip;
import java.awt.Color;
import java.awt.Frame;
import java.awt.Image;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.FileWriter;
import java.io.InputStream;
import java.net.URL;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Iterator;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class VertexAppletTest implements AppletStub, AppletContext {
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();
	Hashtable params = new Hashtable();
	URL page;
	String status = "";
	String info = "";

	VertexApplet start(File file, String data) throws Exception {
		// The data parameter is resolved against this URL, so the data file is looked up in the
		// page's folder.
		page = file.toURI().toURL();
		params.put("data", data);
		// The anonymous subclass stores the last saveInfo message in info instead of printing it.
		VertexApplet applet = new VertexApplet() {
			public void saveInfo(String s) {
				info = s;
			}
		};
		// The stub must be set before init, so that getParameter, getDocumentBase and showStatus
		// all go through this test.
		applet.setStub(this);
		// The drag test keeps this 600 by 420 size as the preferred size, so x is clamped against
		// width 600.
		applet.setSize(600, 420);
		applet.init();
		applet.paint(new BufferedImage(600, 420, BufferedImage.TYPE_INT_RGB).getGraphics());
		return applet;
	}
	String press(VertexApplet applet, int x, int y) {
		mouse(applet, MouseEvent.MOUSE_PRESSED, x, y);
		// mousePressed always calls showStatus, with "" on a miss, so status reflects this press.
		return status;
	}
	static void mouse(VertexApplet applet, int id, int x, int y) {
		// dispatchEvent delivers the event synchronously to the listeners that init registered.
		applet.dispatchEvent(new MouseEvent(applet, id, 0, 0, x, y, 1, false));
	}

	@Test
	public void initReadsTheExampleAndPaintDrawsPortStatus() throws Exception {
		VertexApplet applet = start(new File("example/topology.html"), "topology.txt");
		assertEquals("", info);
		assertEquals(6, applet.nodes.size());
		Node host = applet.node("1");
		// Each link line sets both ends, so node 3's port 1 points back to the host.
		assertSame(applet.node("2"), host.portNode.elementAt(0));
		assertSame(applet.node("6"), host.portNode.elementAt(4));
		assertSame(host, applet.node("3").portNode.elementAt(1));

		// a switch with no zones draws no ports
		applet.node("2").zones = "";
		BufferedImage image = new BufferedImage(600, 420, BufferedImage.TYPE_INT_RGB);
		applet.paint(image.getGraphics());
		// The point 2 pixels inside host port 1's box must carry the colour painted for that
		// port's status.
		Point3 pp = host.portOffset(1, 0, 0, 0, null, null, host.portStatus, null);
		assertEquals(new Color(255, 120, 120).getRGB(), image.getRGB(host.position.x + pp.x + 2, host.position.y + pp.y + 2));
	}
	@Test
	public void initKeepsTheNodesBeforeABadLink() throws Exception {
		File data = folder.newFile("bad.txt");
		FileWriter out = new FileWriter(data);
		// One 36-field unit line, then a link to node 9, which does not exist, so node() throws
		// after the unit was added.
		out.write("u|unit|f0f0c0|||||||||0|0|0|0|20|300|v|6|-1|-1|||not monitored||||||lab|unit:lab|||||0\n6|0|9|0\n");
		out.close();
		VertexApplet applet = start(new File(folder.getRoot(), "page.html"), "bad.txt");
		assertEquals(1, applet.nodes.size());
		// The message doubles as the assertion text, so a failure shows what init reported.
		assertTrue(info, info.startsWith("Error in VertexApplet.init:"));
	}
	@Test
	public void pressShowsThePartsTextAndSelectsTheNode() throws Exception {
		VertexApplet applet = start(new File("example/topology.html"), "topology.txt");
		Node host = applet.node("1");
		Point3 pp = host.portOffset(1, 0, 0, 0, null, null, host.portStatus, null);
		assertEquals("host: web01 [port-1] link down", press(applet, host.position.x + pp.x + 4, host.position.y + pp.y + 4));
		assertTrue(host.selected);
		assertEquals("array: store1 [slot-A4] failed", press(applet, 440 + 4 * 9 + 4, 60 + 9 + 4));
		// Pressing another node clears host.selected because mousePressed deselects every node
		// first.
		assertFalse(host.selected);
		// the top row has no prefix of its own
		applet.node("4").prefixV.removeElementAt(1);
		assertEquals("array: store1 [slot-5] predicted failure", press(applet, 440 + 5 * 9 + 4, 60 + 4));
		// Empty space at the corner hits nothing, so the status is cleared.
		assertEquals("", press(applet, 590, 410));
		assertFalse(applet.node("4").selected);
	}
	@Test
	public void pressAtZoom4ShowsTheWorstWarning() throws Exception {
		// zoom has to be set before start, since init reads it once and derives scale from it.
		params.put("zoom", "4");
		VertexApplet applet = start(new File("example/topology.html"), "topology.txt");
		Node host = applet.node("1");
		// Positions are scaled at this zoom, so the hit point is the scaled node position plus 2.
		assertEquals("host: web01 power failed", press(applet, (int) (host.position.x * applet.scale) + 2, (int) (host.position.y * applet.scale) + 2));
	}
	@Test
	public void dragKeepsTheNodeInsideTheApplet() throws Exception {
		VertexApplet applet = start(new File("example/topology.html"), "topology.txt");
		Frame frame = new Frame();
		// Inside a packed Frame the applet is displayable, so getGraphics in mouseDragged returns
		// a Graphics rather than null.
		frame.add(applet);
		applet.setPreferredSize(applet.getSize());
		frame.pack();
		Node host = applet.node("1");
		// The press must hit node 1; otherwise pressed stays null and the drag moves nothing.
		press(applet, 125, 85);
		// Drags far past the right edge and releases at the same point.
		mouse(applet, MouseEvent.MOUSE_DRAGGED, 1000, 100);
		mouse(applet, MouseEvent.MOUSE_RELEASED, 1000, 100);
		frame.dispose();
		// x ends at the applet width less 40, while y 100 lies inside and is kept.
		assertEquals(600 - 40, host.position.x);
		assertEquals(100, host.position.y);
		assertEquals(0, host.lastPosition.x);
	}

	public boolean isActive() {
		return true;
	}
	/**
	 * Both bases are the page URL, so the data and gif files resolve next to the page.
	 */
	public URL getDocumentBase() {
		return page;
	}
	public URL getCodeBase() {
		return page;
	}
	/**
	 * Parameter names are matched exactly as they were put.
	 */
	public String getParameter(String name) {
		return (String) params.get(name);
	}
	public AppletContext getAppletContext() {
		return this;
	}
	/**
	 * From here on each method is a no-op or returns null, so an image requested through
	 * getImage(URL) comes back null.
	 */
	public void appletResize(int width, int height) {
	}
	public AudioClip getAudioClip(URL url) {
		return null;
	}
	public Image getImage(URL url) {
		return null;
	}
	public Applet getApplet(String name) {
		return null;
	}
	public Enumeration getApplets() {
		return null;
	}
	public void showDocument(URL url) {
	}
	public void showDocument(URL url, String target) {
	}
	public void showStatus(String s) {
		status = s;
	}
	public void setStream(String key, InputStream stream) {
	}
	public InputStream getStream(String key) {
		return null;
	}
	public Iterator getStreamKeys() {
		return null;
	}
}
