/*
 * Applet that reads a pipe-separated data file into nodes and links, paints the nodes, and lets
 * the user select and drag them with the mouse. init reads the parameters, sets CANVAS and scale,
 * then loads the lines: 36 fields build a Node, and 4 fields join two existing nodes' ports in
 * both directions. Nodes stay in file order, so paint draws them in that order and mousePressed
 * hit-tests in reverse to find the topmost. A press sets pressed, each drag event draws an XOR
 * outline, and a release after a drag moves the node and repaints.
 */
import java.applet.Applet;
import java.awt.Component;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.MediaTracker;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.URL;
import java.util.Hashtable;
import java.util.Vector;

public class VertexApplet extends Applet implements MouseListener, MouseMotionListener {
	public static Component CANVAS;
	public static Font smallFont = new Font("Dialog", Font.PLAIN, 9);
	public static Font tinyFont = new Font("Dialog", Font.PLAIN, 7);
	public char orientation = 'v';
	public double scale = 1.0;
	public int zoom;
	public boolean gif_flag;
	public String circleDevice = "";
	Hashtable images = new Hashtable();
	public Vector nodes = new Vector();
	Node pressed;
	boolean dragged;

	public void init() {
		CANVAS = this;
		String s = getParameter("zoom");
		if (s != null) {
			zoom = Integer.parseInt(s);
		}
		s = getParameter("orientation");
		if (s != null && s.length() > 0) {
			orientation = s.charAt(0);
		}
		gif_flag = "true".equals(getParameter("gif_flag"));
		s = getParameter("circleDevice");
		if (s != null) {
			circleDevice = s;
		}
		// zoom defaults to 0, so with no zoom parameter the first iconWidth entry sets the scale.
		scale = Node.iconWidth[zoom] / (double) Node.FULL;
		addMouseListener(this);
		addMouseMotionListener(this);
		// The data parameter is resolved against the document base, and the reader is opened
		// inside the try, so a missing file is reported through saveInfo like any parse error.
		BufferedReader in = null;
		try {
			in = new BufferedReader(new InputStreamReader(new URL(getDocumentBase(), getParameter("data")).openStream()));
			String line;
			while ((line = in.readLine()) != null) {
				Vector v = parseData(line, "|");
				String f[] = new String[v.size()];
				v.copyInto(f);
				// Lines with any other field count are skipped; a blank line parses to one empty
				// field and is skipped too.
				if (f.length == 36) {
					nodes.addElement(new Node(this, f[0], f[1], f[2], f[3], f[4], f[5], f[6], f[7], f[8], f[9], f[10], Integer.parseInt(f[11]), Integer.parseInt(f[12]), Integer.parseInt(f[13]), Integer.parseInt(f[14]),
							Integer.parseInt(f[15]), Integer.parseInt(f[16]), f[17].charAt(0), f[18], f[19], f[20], f[21], f[22], f[23], f[24], f[25], f[26], f[27], f[28], f[29], f[30], f[31], f[32], f[33], f[34],
							Integer.parseInt(f[35])));
				}
				else if (f.length == 4) {
					// Both ends must already be loaded, so a link line has to come after its
					// nodes; an unknown number throws, ends the whole load and keeps the nodes
					// read so far.
					Node n1 = node(f[0]);
					Node n2 = node(f[2]);
					// Each side records the other node under its own port number, so one link line
					// wires both ends.
					n1.addOutEdge(Integer.parseInt(f[1]), n2);
					n2.addOutEdge(Integer.parseInt(f[3]), n1);
				}
			}
		}
		catch (Exception e) {
			// Any failure, including a bad number in Integer.parseInt, stops reading at that line.
			saveInfo("Error in VertexApplet.init:" + e);
		}
		finally {
			try {
				// If opening failed, in is still null and the resulting exception is swallowed
				// here.
				in.close();
			}
			catch (Exception e) {}
		}
	}
	/**
	 * Linear search by number text; with duplicate numbers the first loaded node wins.
	 */
	Node node(String number) throws Exception {
		for (int i = 0; i < nodes.size(); i++) {
			Node n = (Node) nodes.elementAt(i);
			if (n.number.equals(number)) {
				return n;
			}
		}
		throw new Exception("no node " + number);
	}
	public void paint(Graphics g) {
		for (int i = 0; i < nodes.size(); i++) {
			((Node) nodes.elementAt(i)).paint(g);
		}
	}

	// splits s at each mark and keeps the empty fields
	public static Vector parseData(String s, String mark) {
		// Each pass takes the text up to the next mark and then steps past the mark; looping while
		// n1 <= length yields a trailing empty field. "1--3" with "-" gives 1, "" and 3, "a-"
		// gives a and "", and "" gives one empty field.
		Vector v = new Vector();
		int n2;
		for (int n1 = 0; n1 <= s.length(); n1 = n2 + mark.length()) {
			n2 = s.indexOf(mark, n1);
			if (n2 < 0) {
				n2 = s.length();
			}
			v.addElement(s.substring(n1, n2));
		}
		return v;
	}
	public void mousePressed(MouseEvent e) {
		pressed = null;
		dragged = false;
		// the last node in file order is drawn on top
		for (int i = nodes.size() - 1; i >= 0; i--) {
			Node n = (Node) nodes.elementAt(i);
			n.selected = false;
			// Once a hit is found, lower nodes are no longer tested but are still deselected.
			String c = pressed == null ? n.inside(e.getX(), e.getY()) : null;
			if (c != null) {
				pressed = n;
				n.clickedComponent = c;
				n.selected = true;
			}
		}
		// A miss clears the status line.
		showStatus(pressed == null ? "" : pressed.info());
		repaint();
	}
	public void mouseDragged(MouseEvent e) {
		if (pressed != null) {
			Graphics g = getGraphics();
			// Drawn straight on the component's graphics, outside paint, and disposed at once.
			pressed.paintXOR(g, e.getX(), e.getY());
			g.dispose();
			dragged = true;
		}
	}
	public void mouseReleased(MouseEvent e) {
		// A plain click only selects; only a press followed by a drag moves the node.
		if (pressed != null && dragged) {
			pressed.move(e.getX(), e.getY());
			pressed.reset();
			repaint();
		}
		// Cleared even without a pressed node, so the next press starts fresh.
		dragged = false;
	}
	public void mouseClicked(MouseEvent e) {
	}
	public void mouseEntered(MouseEvent e) {
	}
	public void mouseExited(MouseEvent e) {
	}
	public void mouseMoved(MouseEvent e) {
	}
	public Image getImage(String name) {
		// Images are cached by name: the first request loads name.gif from the code base and
		// blocks until the tracker finishes, and an interrupt just stops the wait.
		Image image = (Image) images.get(name);
		if (image == null) {
			image = getImage(getCodeBase(), name + ".gif");
			MediaTracker tracker = new MediaTracker(this);
			tracker.addImage(image, 0);
			try {
				tracker.waitForID(0);
			}
			catch (InterruptedException e) {}
			images.put(name, image);
		}
		return image;
	}
	public void saveInfo(String s) {
		// Tests override this to capture the message instead of printing it.
		System.out.println(s);
	}
}
