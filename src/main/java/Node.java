/*
 * Models one device drawn on a canvas. It holds the device's unscaled position, a type character,
 * per-port, per-disk and per-extra status arrays, and info text parsed from comma- or
 * slash-delimited strings. paintNode first calls calculateSize, which sets width, height and
 * portSize from the type and applet.zoom. It then uses portOffset to place each port square and
 * displayStatus to colour it. inside reuses the same geometry to turn a click into a component
 * code such as "p3", "dB2", "h0" or "e", which info turns into text. Hit-testing therefore depends
 * on those size fields having been set by an earlier paint.
 */
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Point;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.StringTokenizer;
import java.util.Vector;

public class Node extends Selectable implements Serializable {
	/**
	 * Icon width at zoom level 0. It is also the first entry of iconWidth, so image sizes are
	 * scaled by iconWidth[zoom] / FULL.
	 */
	public static int FULL = 60;
	public static int DISK = 10;
	/**
	 * First port index scanned for type 's' nodes in inside and paintNode.
	 */
	static int OFF = 0;
	/**
	 * Indexed by applet.zoom, so zoom must stay within 0..4. The ratio iconWidth[zoom] /
	 * iconWidth[0] scales images, for example 40/60 at zoom 2.
	 */
	public static int iconWidth[] = { FULL, 50, 40, 30, 25 };
	/**
	 * Side of a port or disk square at each zoom level, in the same order as iconWidth.
	 */
	int iconPort[] = { 9, 8, 6, 5, 4 };
	int iconHeight[] = { 90, 75, 60, 45, 35 };
	public VertexApplet applet;
	public Vector portInfo;
	public int loop = 1;
	/**
	 * Set by calculateSize: width, height and portSize. max1 is the port count for types 'a' and
	 * 'h'; max2 is the number of disks per row for type 'a'; diskRows is the number of disk rows;
	 * status is the whole-node status, with -2 when unparsable. base is 1 when disk numbers start
	 * at 1.
	 */
	public int max1, port_rows, max2, max3, max4, height, width, base, diskRows, status, portSize;
	public String encInfo, diskInfo, otherInfo, testInfo, number, zones, ctrlNames, slotName;
	public char NodeType;
	/**
	 * Indexed by port number and holding the node linked to that port. portOffset reads it to put
	 * a port on the side that faces its peer.
	 */
	public List portNode;
	/**
	 * Per-component status codes. displayStatus paints 0 green, 1 yellow, 2 and 3 light red, and
	 * -1 as a cross. An empty or unparsable entry becomes -2 and is left unpainted.
	 */
	public int portStatus[], diskStatus[], otherStatus[];
	String code, Ecolor, gif;
	String longPrefix1, longPrefix2, others, longOthers;
	public Vector prefixV;
	/**
	 * position is in unscaled model coordinates and is multiplied by applet.scale whenever it is
	 * drawn or hit-tested. lastPosition holds the scaled corner of the last XOR drag outline.
	 */
	public Point position, lastPosition;
	/**
	 * solid selects the full icon; when false, paintNode draws only a small circle. disk_add is
	 * true only when the prefix string is exactly "+", and then disks are numbered by plain index
	 * instead of row prefix.
	 */
	public boolean solid, done, disk_add;
	public char orientation, org_orientation;
	/**
	 * clickedComponent holds a code returned by inside and read by info and clearComp. label may
	 * have the form "units:text", which info and toC split at the first colon.
	 */
	public String clickedComponent, label, label2, label3;

	/**
	 * Builds a bare node at the origin with only position, solid and label placement set. All
	 * string and array fields remain null.
	 */
	Node(int dummy) {
		solid = true;
		position = new Point(0, 0);
		lastPosition = new Point(0, 0);
		defaultLabel();
	}

	Node(VertexApplet applet, String NodeType, String code, String Ecolor, String gif, String prefix, String spare1, String spare2, String longPrefix1, String longPrefix2, String others, String longOthers, int max1, int max2, int max3, int max4, int x, int y, char orientation,
			String number, String status, String portStatusA, String diskStatusA, String othersStatusA, String encInfo, String portInfo, String diskInfo, String otherInfo, String testInfo, String zones, String name, String label, String label2, String label3, String ctrlNames, String slotName,
			int diskRows) {
		this.applet = applet;
		this.gif = "";
		// Drops the last four characters of the image name, so "sw.gif" becomes "sw". Names of
		// four characters or fewer leave gif empty.
		if (gif.length() > 4) {
			this.gif = gif.substring(0, gif.length() - 4);
		}
		this.NodeType = NodeType.charAt(0);
		this.code = code;
		this.Ecolor = Ecolor;
		// Splits the prefix at "/" into one label per disk row. inside and info match clicked disk
		// codes against these labels.
		this.prefixV = applet.parseData(prefix, "/");
		this.disk_add = false;
		if (prefix.equals("+")) {
			this.disk_add = true;
		}
		this.longPrefix1 = longPrefix1;
		this.longPrefix2 = longPrefix2;
		this.others = others;
		this.longOthers = longOthers;
		this.max1 = max1;
		base = 0;
		// At most two port rows for 'a' nodes with few ports: max1 = 5 gives 2, and max1 = 1 gives
		// 1.
		port_rows = max1 > 2 ? 2 : max1;
		this.max2 = max2;
		this.max3 = max3;
		// A negative max2 marks disks numbered from 1. For example, max2 = -8 and max3 = -2 become
		// 8 and 2 with base = 1, and inside adds base to every disk index.
		if (this.max2 < 0) {
			this.max2 = -this.max2;
			this.max3 = -this.max3;
			base = 1;
		}
		this.diskRows = diskRows;
		this.max4 = max4;
		// org_orientation keeps the value passed in, while orientation is recomputed from
		// applet.orientation at the start of every paintNode.
		org_orientation = orientation;
		this.orientation = applet.orientation == 'h' ? 'h' : 'v';
		this.orientation = 'v';
		this.number = number;
		this.ctrlNames = ctrlNames;
		this.slotName = slotName;
		// s2i yields -2 for anything that is not an integer, which matches the marker parseToInt
		// uses for empty fields.
		this.status = s2i(status);
		this.name = name;
		this.label = label;
		this.label2 = label2;
		this.label3 = label3;
		// Each status list becomes an int array with one entry per comma-separated field. An empty
		// string gives {-2}.
		portStatus = parseToInt(portStatusA, ",");
		diskStatus = parseToInt(diskStatusA, ",");
		otherStatus = parseToInt(othersStatusA, ",");
		this.encInfo = encInfo;
		this.portInfo = iValues(portInfo, ",");
		this.diskInfo = diskInfo;
		this.otherInfo = otherInfo;
		this.testInfo = testInfo;
		this.zones = zones;
		// portNode starts empty; addOutEdge fills it by port index.
		portNode = new List(10, 10);
		solid = true;
		position = new Point(x, y);
		lastPosition = new Point(0, 0);
		// Placed last because defaultLabel reads position and solid.
		defaultLabel();
	}

	/**
	 * Merges addStr into baseList entry by entry. Each entry is a slash-separated list of integers
	 * summed field by field, and extra added entries are appended. For example, base entry "1/2"
	 * plus added entry "3/4/1" gives "4/6/1": fields missing on the base side count as 0. When add
	 * is false, baseList is not modified.
	 */
	public void addCounters(Vector baseList, String addStr, boolean add) {
		if (add) {
			Vector addList = iValues(addStr, ",");
			int size;
			if (baseList.size() > addList.size()) {
				size = baseList.size();
			}
			else {
				size = addList.size();
			}
			for (int i = 0; i < size; i++) {
				if (i < baseList.size()) {
					Vector v1 = iValues((String) baseList.elementAt(i), "/");
					// A base entry with no matching added entry is parsed against an empty string,
					// so it keeps its own values.
					Vector v2 = iValues(i < addList.size() ? (String) addList.elementAt(i) : "", "/");
					String si1 = "";
					int jsize;
					if (v1.size() > v2.size()) {
						jsize = v1.size();
					}
					else {
						jsize = v2.size();
					}
					for (int j = 0; j < jsize; j++) {
						int s1;
						if (j >= v1.size()) {
							s1 = 0;
						}
						else {
							s1 = ParseInt((String) v1.elementAt(j));
						}
						int sum = s1;
						// When the added entry has fewer fields, elementAt throws here and sum
						// keeps the base value.
						try {
							sum = s1 + ParseInt((String) v2.elementAt(j));
						}
						catch (Exception e) {}
						if (si1.equals("")) {
							si1 = String.valueOf(sum);
						}
						else {
							si1 = new StringBuffer(String.valueOf(si1)).append("/").append(sum).toString();
						}
					}
					// The rebuilt string replaces the base entry in place, so the caller's vector
					// is modified directly.
					baseList.setElementAt(si1, i);
				}
				else {
					// Added entries beyond the base list's length are copied unchanged.
					baseList.addElement(addList.elementAt(i));
				}
			}
		}
		else {
			iValues(addStr, ",");
		}
	}
	/**
	 * Returns 0 on any parse failure, unlike s2i and st_val, which return -2.
	 */
	int ParseInt(String s) {
		int i = 0;
		try {
			i = Integer.parseInt(s);
		}
		catch (Exception e) {}
		return i;
	}
	/**
	 * Records the node linked at port i. portOffset later compares that node's position with this
	 * one's.
	 */
	public final void addOutEdge(int i, Node n) {
		portNode.setElementAt(n, i);
	}
	/**
	 * Toggles between full icon and circle. The label is re-placed because defaultLabel uses a
	 * different offset for each mode.
	 */
	public final void alter() {
		solid = !solid;
		defaultLabel();
	}
	/**
	 * Converts a canvas point to model coordinates by dividing by applet.scale, then clamps it so
	 * a 40 by 50 box stays inside the canvas with at least 5 px on the left and 10 px at the top.
	 * For example, at scale 2 a click at x = 6 gives 3, which is raised to 5.
	 */
	public final void calcPosition(int xt, int yt) {
		Dimension winSize = VertexApplet.CANVAS.getSize();
		position.x = (int) (xt / applet.scale);
		position.y = (int) (yt / applet.scale);
		if (position.x < 5) {
			position.x = 5;
		}
		int w = 40;
		int h = 50;
		if ((position.x + w) > winSize.width) {
			position.x = winSize.width - w;
		}
		if (position.y < 10) {
			position.y = 10;
		}
		if ((position.y + h) > winSize.height) {
			position.y = winSize.height - h;
		}
	}
	/**
	 * Sets width, height and portSize for the current zoom and type. It returns the loaded image
	 * when applet.gif_flag is set, otherwise null. It also writes the highest port number into
	 * point.x, which stays 2 for every type except 's'. paintNode must call it before using any of
	 * these fields.
	 */
	public Image calculateSize(Point3 point) {
		Image image = null;
		int maxPort = 2;

		if (NodeType == 'h') {
			width = (int) (iconWidth[applet.zoom] * 0.8);
			portSize = iconPort[applet.zoom];
			// k = 10000 matches no port, so portOffset walks every visible port and returns the y
			// below the last one. For example, at zoom 0 (portSize 9) with max1 = 4 and no hidden
			// ports, y runs 2 + 5·9 = 47 (the loop runs 0..max1 inclusive), so height = 56.
			height = portOffset(10000, 0, 0, 0, null, null, portStatus, null).y + portSize;
			// Keeps the box at least one and a half times as tall as it is wide. For example,
			// width 48 with height 40 becomes 72.
			if (height < width) {
				height = width + width / 2;
			}
			if (applet.gif_flag) {
				image = applet.getImage(gif);
				// Scales the image's own width by the zoom ratio; a 120 px image at zoom 2 becomes
				// 40·120/60 = 80. Height then follows the aspect ratio, but only if that makes the
				// box taller.
				width = iconWidth[applet.zoom] * image.getWidth(applet) / iconWidth[0];
				int h2 = width * image.getHeight(applet) / image.getWidth(applet);
				if (height < h2) {
					height = h2;
				}
			}
		}
		else if (NodeType == 's') {
			portSize = iconPort[applet.zoom];
			int w = 9;
			if (applet.gif_flag) {
				w = 6;
			}
			// Below zoom 4 this pass gives the fallback result: y holds the highest port number in
			// zones and h holds the bottom of the port column.
			Point3 pp = portOffset(10000, 0, 0, 0, null, null, null, null);
			if (applet.zoom > 3) {
				// set_wh swaps its arguments by orientation. In 'v' the first argument becomes the
				// width; at zoom 0 without images it is 60·9/10 = 54.
				set_wh(iconWidth[applet.zoom], portSize * 5);
			}
			else {
				set_wh(iconWidth[applet.zoom] * w / 10, pp.h + portSize + portSize + 3);
			}
			if (applet.gif_flag) {
				// Each orientation has its own image, named by appending 'h' or 'v' to gif.
				image = applet.getImage(new StringBuffer(String.valueOf(gif)).append(orientation).toString());
				int w2 = iconWidth[applet.zoom] * image.getWidth(applet) / iconWidth[0];
				if (w2 > width) {
					width = w2;
				}
				if (applet.zoom > 3 && orientation == 'v') {
					// At the smallest zoom, vertical images are shown at half width before the
					// height is derived from the aspect ratio.
					width /= 2;
				}
				height = width * image.getHeight(applet) / image.getWidth(applet);
			}
			maxPort = pp.y;
		}
		else if (NodeType == 'g') {
			// Group shapes. A rack at zoom 0 gets height 60 + 20 = 80, width 40, and portSize 9 +
			// 4 = 13.
			if (code.equals("rack")) {
				height = iconWidth[applet.zoom];
				height += height / 3;
				portSize = iconPort[applet.zoom];
				width = height / 2;
				portSize += portSize / 2;
			}
			else if (code.equals("building") || code.equals("room")) {
				width = iconWidth[applet.zoom];
				height = 8 * width / 10;
				portSize = iconPort[applet.zoom];
				portSize += portSize / 2;
			}
			else if (code.equals("cloud")) {
				width = iconWidth[applet.zoom] * 12 / 10;
				height = 6 * width / 10;
				portSize = iconPort[applet.zoom];
				portSize += portSize / 2;
			}
			else {
				height = iconWidth[applet.zoom];
				height += height / 3;
				width = 2 * height / 3;
				portSize = iconPort[applet.zoom];
				portSize += portSize / 2;
			}
			if (applet.gif_flag) {
				image = applet.getImage(gif);
				// With images, height scales with the zoom and width comes from the aspect ratio,
				// but only if that widens the box.
				height = iconWidth[applet.zoom] * image.getHeight(applet) / iconWidth[0];
				int w2 = height * image.getWidth(applet) / image.getHeight(applet);
				if (width < w2) {
					width = w2;
				}
			}
		}
		else if (NodeType == 'a') {
			if (applet.gif_flag) {
				image = applet.getImage(gif);
				portSize = iconPort[applet.zoom];
				int iw = image.getWidth(applet), ih = image.getHeight(applet);
				// A landscape image is at least as wide as one row of max2 disk squares. A
				// portrait image takes its height from the zoom ratio and its width from its
				// aspect ratio.
				if (iw > ih) {
					width = portSize * max2;
					int w2 = iconWidth[applet.zoom] * image.getWidth(applet) / iconWidth[0];
					if (w2 > width) {
						width = w2;
					}
					height = width * image.getHeight(applet) / image.getWidth(applet);
				}
				else {
					height = iconWidth[applet.zoom] * ih / iconWidth[0];
					width = height * iw / ih;
				}
				// More than 20 ports fixes the height at 18 port squares, whatever the image.
				if (max1 > 20) {
					height = 18 * portSize;
				}
			}
			else {
				portSize = iconPort[applet.zoom];
				// code must have at least two characters here. "SE" codes use a grid 12 squares
				// tall (18 when max1 > 20) and 3 + diskRows squares wide.
				if (code.substring(0, 2).equals("SE")) {
					int h = 12;
					if (max1 > 20) {
						h = 18;
					}
					height = h * portSize;
					width = (3 + diskRows) * portSize;
				}
				else {
					// With no disks and max3 = 0 the box is a flat rectangle: at zoom 0, height 30
					// and width 60.
					if (max3 + max2 == 0) {
						height = iconWidth[applet.zoom] / 2;
						width = 2 * height;
					}
					else {
						// Many ports set the height to half the port count plus four squares. At
						// zoom 0 the square shrinks to 8 first, so max1 = 8 gives 8·8 = 64.
						if (max1 > 4) {
							if (applet.zoom == 0) {
								portSize--;
							}
							height = portSize * (max1 / 2 + 4);
						}
						else {
							height = iconWidth[applet.zoom];
						}
						// Each disk row beyond two adds one square of height.
						if (diskRows > 2) {
							height += portSize * (diskRows - 2);
						}

						if (max4 > 0) {
							height += 8;
						}
						// Up to four disks per row keep the zoom width; more disks make one row of
						// max2 squares set the width.
						if (max2 <= 4) {
							width = iconWidth[applet.zoom];
						}
						else {
							width = portSize * max2;
						}
					}
				}
			}
		}
		else if (NodeType == 'x') {
			// Types 'x' and the remaining types (including 'u') are half-width squares; they
			// differ only in port size.
			width = height = iconWidth[applet.zoom] / 2;
			portSize = iconPort[applet.zoom] / 3;
		}
		else {
			width = height = iconWidth[applet.zoom] / 2;
			portSize = iconPort[applet.zoom] / 2;
		}
		// point acts as an out parameter for maxPort, since the method already returns the image.
		point.x = maxPort;
		return image;
	}
	/**
	 * True when label begins with s, ignoring case. regionMatches also returns false when label is
	 * shorter than s.
	 */
	public boolean category(String s) {
		if (label.regionMatches(true, 0, s, 0, s.length())) {
			return true;
		}
		return false;
	}
	/**
	 * Refreshes status and info in place with the same parsing as the constructor. Geometry,
	 * testInfo and zones are unchanged.
	 */
	public void changeStatus(String status, String portStatus, String diskStatus, String otherStatus, String encInfo, String portInfo, String diskInfo, String otherInfo) {
		this.status = s2i(status);
		this.portStatus = parseToInt(portStatus, ",");
		this.diskStatus = parseToInt(diskStatus, ",");
		this.otherStatus = parseToInt(otherStatus, ",");
		this.encInfo = encInfo;
		this.portInfo = iValues(portInfo, ",");
		this.diskInfo = diskInfo;
		this.otherInfo = otherInfo;
	}
	public void clearComp(String s) {
		s = "";
		String ch = clickedComponent.substring(0, 1);
		int k;
		try {
			if (ch.equals("e")) {
				s = new StringBuffer(String.valueOf(label)).append(" ").append(encInfo).toString();
			}
			else if (ch.equals("d")) {
				// The single character after 'd' is compared with each row prefix. On a match the
				// disk index is the number after it plus max2 per earlier row: for "dB3" with
				// prefixes A/B and max2 = 8, k = 3 + 8 = 11.
				String ct = clickedComponent.substring(1, 2);
				k = ParseInt(clickedComponent.substring(1));
				for (int i = 1; i <= diskRows; i++) {
					if (ct.equals((String) prefixV.elementAt(i - 1))) {
						k = ParseInt(clickedComponent.substring(2)) + max2 * (i - 1);
						break;
					}
				}
				s = new StringBuffer(String.valueOf(label)).append(" disk-").append(clickedComponent.substring(1)).append(" ").append(getInfo(diskInfo, k, diskStatus)).toString();
			}
			else if (ch.equals("p") || ch.equals("h") || ch.equals("s")) {
				k = ParseInt(clickedComponent.substring(1));
				String kind;
				if (ch.equals("h")) {
					kind = "hba-";
				}
				else if (ch.equals("s")) {
					kind = "port-";
					// Codes starting with 's' number ports from 1, while the status and info
					// arrays start at 0.
					k--;
				}
				else {
					kind = "port-";
				}
				s = new StringBuffer(String.valueOf(label)).append(" ").append(kind).append(clickedComponent.substring(1)).append(" ").append(getInfo2(portInfo, k, portStatus)).toString();
			}
		}
		catch (Exception ex) {
			// Any parse or index failure, including an empty clickedComponent, is logged through
			// applet.saveInfo rather than rethrown.
			applet.saveInfo(new StringBuffer("Error in Node.info:").append(ex).toString());
		}
	}
	public void clearStatus() {
		this.status = 0;
	}
	/**
	 * Solid nodes carry their label 2 px above the corner. For circles, the label is centred on
	 * the point. For example, bounds 21 by 11 shift it left by 9 and down by 4.
	 */
	public final void defaultLabel() {
		int xt = position.x;
		int yt = position.y;
		if (solid) {
			moveLabel(xt, yt - 2);
		}
		else {
			moveLabel(xt, yt);
			validateLabelBounds();
			if (labelBounds.width > 2) {
				moveLabel(xt - ((labelBounds.width - 1) / 2 - 1), yt + ((labelBounds.height - 1) / 2 - 1));
			}
		}
	}
	public void displayCounters(Vector counters, Graphics g, int index, int x, int y, int w, int h) {
		if (index >= counters.size()) {
			return;
		}
		try {
			int sum = 0;
			Vector v = iValues((String) counters.elementAt(index), "/");
			for (int k = 0; k < v.size(); k++) {
			}

			if (sum > 0) {
				g.setColor(Color.red);
				g.fillRect(x + 2, y + 1, w - 3, h - 1);
			}
			else if (sum < 0) {
				g.setColor(Color.black);
				g.drawLine(x, y, x + w, y + h);
				g.drawLine(x + w, y, x, y + h);
			}
		}
		catch (Exception e) {}
		// Restores the node's drawing colour after any status mark.
		g.setColor(getColor(color));
	}
	/**
	 * Paints the status of entry index into the square at (x, y) and returns that status, or -2
	 * when index lies beyond the array. Widths of 2 or less are drawn as 4 by 4. The -1 cross is
	 * drawn only without images. With op == 1 a glyph is added in the outline colour: a diagonal
	 * for 1, a horizontal bar for 0, and a vertical bar for 2 and 3.
	 */
	public int displayStatus(Color color, int s[], Graphics g, int index, int x, int y, int w, int h, int op) {
		int s1 = 0;
		if (index >= s.length) {
			return -2;
		}
		if (w <= 2) {
			h = w = 4;
		}
		s1 = s[index];
		if ((s1 == -1) && (!applet.gif_flag)) {
			g.setColor(Color.black);
			g.drawLine(x + 2, y + 2, x + w - 2, y + h - 2);
			g.drawLine(x + w - 2, y + 2, x + 2, y + h - 2);
		}
		else if ((s1 == 2) || (s1 == 3)) {
			g.setColor(new Color(255, 120, 120));
			g.fillRect(x + 1, y + 1, w - 1, h - 1);
		}
		else if (s1 == 1) {
			g.setColor(Color.yellow);
			g.fillRect(x + 1, y + 1, w - 1, h - 1);
		}
		else if (s1 == 0) {
			g.setColor(Color.green);
			g.fillRect(x + 1, y + 1, w - 1, h - 1);
		}
		g.setColor(getColor(color));
		if (op != 1) {
			return s1;
		}
		if (s1 == 1) {
			g.drawLine(x + w - 2, y + 2, x + 2, y + h - 2);
		}
		else if (s1 == 0) {
			g.drawLine(x + 2, y + h / 2, x + w - 2, y + h / 2);
		}
		else if (s1 == 2) {
			g.drawLine(x + w / 2, y + 2, x + w / 2, y + h - 2);
		}
		else if (s1 == 3) {
			g.drawLine(x + w / 2, y + 2, x + w / 2, y + h - 2);
		}
		return s1;
	}
	/**
	 * Fills one box with the colour of the worst status across all three arrays, starting from -2.
	 * For example, ports {0,1} and disks {-2} give 1, drawn yellow. When everything is -1 or -2,
	 * only the colour is reset.
	 */
	public int displayWorstStatus(Color color, int a[], int d[], int o[], Graphics g, int x, int y, int w, int h) {
		int s_up = 0;
		int s = -2;
		for (int i = 0; i < a.length; i++) {
			if (a[i] > s) {
				s = a[i];
			}
		}
		for (int i = 0; i < d.length; i++) {
			if (d[i] > s) {
				s = d[i];
			}
		}
		for (int i = 0; i < o.length; i++) {
			if (o[i] > s) {
				s = o[i];
			}
		}
		if (s >= 2) {
			g.setColor(Color.black);
			g.drawRect(x, y, w, h);
			g.setColor(new Color(255, 120, 120));
			g.fillRect(x + 1, y + 1, w - 1, h - 1);
		}
		else if (s == 1) {
			g.setColor(Color.black);
			g.drawRect(x, y, w, h);
			g.setColor(Color.yellow);
			g.fillRect(x + 1, y + 1, w - 1, h - 1);
		}
		else if (s == 0) {
			g.setColor(Color.black);
			g.drawRect(x, y, w, h);
			g.setColor(Color.green);
			g.fillRect(x + 1, y + 1, w - 1, h - 1);
		}
		g.setColor(getColor(color));
		return s;
	}
	/**
	 * Euclidean distance from the unscaled position.
	 */
	public final double distance(double xt, double yt) {
		double dx = xt - position.x;
		double dy = yt - position.y;
		return Math.sqrt(dx * dx + dy * dy);
	}
	/**
	 * Draws one port square at offset (offx, offy) from (x, y) and colours it. The default label
	 * is the port number; a portInfo entry starting with "<" supplies its next two characters
	 * instead, so it needs at least three characters.
	 */
	public void drawPort(int port, int offx, int offy, int x, int y, int nodeWidth, Graphics g, Color gcolor, int ports[], FontMetrics fm) {
		g.drawRect(x + offx, y + offy, portSize, portSize);
		displayStatus(gcolor, ports, g, port, x + offx, y + offy, portSize, portSize, 1);
		String str = String.valueOf(port);
		if (port < portInfo.size()) {
			String pinfo = (String) portInfo.elementAt(port);
			if (pinfo.length() > 0 && (pinfo.substring(0, 1).equals("<"))) {
				str = pinfo.substring(1, 3);
			}
		}

		// Numbers appear only at zoom 2 or lower without images. In 'h' orientation this branch
		// only adjusts offy and draws no text.
		if (applet.zoom <= 2 && !applet.gif_flag) {
			if (orientation == 'h') {
				if (port > 9) {
					offy = -1;
				}
				else {
					offy = 1;
				}
			}

			else if (offx == 0) {
				g.drawString(str, x + offx + portSize + 1, y + offy + portSize);
			}
			else {
				g.drawString(str, (x + offx) - fm.stringWidth(str) - 1, y + offy + portSize);
			}
		}

	}

	/**
	 * Returns the index-th comma field of info, or "" when the index is negative or past the end.
	 */
	public String getInfo(String info, int index, int a[]) {
		String next = "";
		Vector nextv = iValues(info, ",");
		if (index >= 0 && nextv.size() > index) {
			next = (String) nextv.elementAt(index);
		}
		return next;
	}
	/**
	 * Same lookup on an already split vector. A negative index passes the size check and makes
	 * elementAt throw, which the callers' catch blocks log.
	 */
	public String getInfo2(Vector nextv, int index, int a[]) {
		String next = "";
		if (nextv.size() > index) {
			next = (String) nextv.elementAt(index);
		}
		return next;
	}
	public static Vector iValues(String s, String mark) {
		return VertexApplet.parseData(s, mark);
	}
	/**
	 * Splits on mark only when it appears after the first character. For example, ",a" and "abc"
	 * each stay a single element. StringTokenizer drops empty tokens, so "a,,b" gives two
	 * elements.
	 */
	public static Vector iValuesNU(String s, String mark) {
		Vector v = new Vector();
		try {
			if (s.indexOf(mark) > 0) {
				StringTokenizer st = new StringTokenizer(s, mark);
				while (st.hasMoreTokens()) {
					v.addElement(st.nextToken());
				}
			}
			else {
				v.addElement(s);
			}
		}
		catch (Exception e) {
			// A null s throws here and yields an empty vector after printing the error.
			System.out.println(new StringBuffer("failed to iValues ").append(s).append(" ").append(e).toString());
		}
		return v;
	}
	/**
	 * Joins the array with commas: {1,-2,3} gives "1,-2,3", and an empty array gives "".
	 */
	String iVectorToString(int v[]) {
		String s = "";
		for (int i = 0; i < v.length; i++) {
			if (i == 0) {
				s = String.valueOf(v[i]);
			}
			else {
				s = new StringBuffer(String.valueOf(s)).append(",").append(v[i]).toString();
			}
		}
		return s;
	}
	/**
	 * Builds hover text headed by the units before the first colon in label (default "s") and the
	 * name, adding the rest of label in brackets when it differs from name. For example, label
	 * "disk:arr1" with name "array1" gives "disk: array1 [arr1] ".
	 */
	public String info() {
		String s = "";
		int h = label.indexOf(":");
		String units = "s";
		String warn = "";
		String lbl = label.substring(h + 1);
		if (h > 0) {
			units = label.substring(0, h);
		}
		String head = new StringBuffer(String.valueOf(units)).append(": ").append(name).toString();
		if (!name.equals(lbl)) {
			head = new StringBuffer(String.valueOf(head)).append(" [").append(lbl).append("] ").toString();
		}
		// At the smallest zoom no component is clickable, so the text reports the most severe
		// component instead. Ports, then disks, then others are scanned with a strict
		// greater-than, so the first component at the highest level supplies the warning.
		if (applet.zoom > 3) {
			int max = -2;
			int i;
			for (i = 0; i < portStatus.length; i++) {
				if (portStatus[i] > max) {
					max = portStatus[i];
					String s1 = (String) portInfo.elementAt(i);
					if (!s1.equals("")) {
						warn = s1;
					}
				}
			}
			Vector v = iValues(diskInfo, ",");
			for (i = 0; i < diskStatus.length; i++) {
				if (diskStatus[i] > max) {
					max = diskStatus[i];
					String s1 = (String) v.elementAt(i);
					if (!s1.equals("")) {
						warn = s1;
					}
				}
			}
			Vector v1 = iValues(otherInfo, ",");
			for (i = 0; i < otherStatus.length; i++) {
				if (otherStatus[i] > max) {
					max = otherStatus[i];
					String s1 = (String) v1.elementAt(i);
					if (!s1.equals("")) {
						warn = s1;
					}
				}
			}
			// A whole-node status above every component shows encInfo instead.
			if (status > max) {
				warn = encInfo;
			}
			if (label3.length() > 0) {
				return new StringBuffer(String.valueOf(head)).append(" ").append(warn).append(" [monitored by ").append(label3).append("]").toString();
			}
			else {
				return new StringBuffer(String.valueOf(head)).append(" ").append(warn).toString();
			}
		}
		else {
			char ch = clickedComponent.charAt(0);
			try {
				if (ch == 'e') {
					s = new StringBuffer(String.valueOf(head)).append(" ").append(encInfo).toString();
				}
				else if (ch == 'd') {
					String t = clickedComponent.substring(1);
					int k = 0;
					int base = 0;
					// Each row prefix in turn is tried as the start of the clicked code, and max2
					// is added to the offset per row passed. For example, with prefixes A/B and
					// max2 = 8, "dB3" gives 3 + 8 = 11. With disk_add every prefix is empty, so
					// the first row matches and the whole number is the index.
					for (int i = 1; i <= diskRows; i++) {
						String dprefix = disk_add || prefixV.size() < i ? "" : (String) prefixV.elementAt(i - 1);
						int l = dprefix.length();
						if (t.startsWith(dprefix)) {
							k = ParseInt(t.substring(l));
							break;
						}
						base += max2;
					}
					String warn2 = getInfo(diskInfo, k + base, diskStatus);
					// Info text starting with "[" supplies its own bracketed component name;
					// otherwise slotName and the clicked number are used.
					if (warn2.length() > 0 && warn2.substring(0, 1).equals("[")) {
						s = new StringBuffer(String.valueOf(head)).append(" [").append(warn2.substring(1)).toString();
					}
					else {
						s = new StringBuffer(String.valueOf(head)).append(" [").append(slotName).append("-").append(clickedComponent.substring(1)).append("]").append(" ").append(warn2).toString();
					}
				}
				else if (ch != 'p' && ch != 'h' && ch != 's') {
					// Other components are single letters listed in others. Their position there
					// selects both the long name in longOthers and the field in otherInfo.
					int k = others.indexOf(ch);
					String comp = String.valueOf(ch);
					Vector v = iValues(longOthers, "/");
					if (k >= 0 && v.size() > k) {
						comp = (String) v.elementAt(k);
					}
					s = new StringBuffer(String.valueOf(head)).append(" [").append(comp).append("]").append(" ").append(getInfo(otherInfo, k, otherStatus)).toString();
				}
				else {
					int k = ParseInt(clickedComponent.substring(1));
					String comp = "port-";
					if (ch == 'h') {
						comp = "port-";
					}
					else if (ch == 's') {
						comp = "port-";
						// 's' codes are 1-based, like in clearComp.
						k--;
					}
					String warn3 = getInfo2(portInfo, k, portStatus);
					if (warn3.length() > 0 && warn3.substring(0, 1).equals("[")) {
						s = new StringBuffer(String.valueOf(head)).append(" [").append(comp).append(warn3.substring(1)).toString();
					}
					else {
						s = new StringBuffer(String.valueOf(head)).append(" [").append(comp).append(clickedComponent.substring(1)).append("]").append(" ").append(warn3).toString();
					}
				}
			}
			catch (Exception ex) {
				applet.saveInfo(new StringBuffer("Error in Node.info:").append(ex).toString());
			}
			if (label3.length() > 0) {
				s = new StringBuffer(String.valueOf(s)).append(" [monitored by ").append(label3).append("]").toString();
			}
			return s;
		}
	}
	/**
	 * Maps a screen point to a component code, or returns null when the point is outside the
	 * scaled box. The box extends 10·scale below the icon to cover the label. Codes are "e" for
	 * the enclosure, "s"/"p"/"h" plus a number for ports, "d" plus prefix and number for disks,
	 * and a single letter from others.
	 */
	public String inside(int xt, int yt) {
		int xn = (int) (position.x * applet.scale);
		int yn = (int) (position.y * applet.scale);
		if ((xt < xn) || (xt > xn + width) || (yt < yn) || (yt > yn + height + 10f * applet.scale)) {
			return null;
		}
		if (NodeType == 'g') {
			return "p1";
		}
		if (NodeType == 'a') {
			// The others boxes are centred along the bottom edge at pitch portSize + 1. With width
			// 60, two letters and portSize 9, the first starts at 30 − 10 = 20.
			int cur_pos = width / 2 - others.length() * (portSize + 1) / 2;
			for (int i = 0; i < others.length(); i++) {
				int cur_left = xn + cur_pos;
				if ((xt >= cur_left) && (xt <= cur_left + portSize) && (yt > yn + height - portSize) && (yt < yn + height)) {
					return others.substring(i, i + 1);
				}
				cur_pos += portSize + 1;
			}
			for (int i = 1; i <= max1; i++) {
				Point3 pp = portOffset(i, 0, 0, 0, null, null, null, null);
				if ((xt >= xn + pp.x) && (xt <= xn + pp.x + portSize) && (yt >= yn + pp.y) && (yt <= yn + pp.y + portSize)) {
					return new StringBuffer("s").append(i).toString();
				}
				else if (max1 > 2 && i < 3 && (xt >= xn + pp.x + portSize) && (xt <= xn + pp.x + portSize + portSize) && (yt >= yn + pp.y) && (yt <= yn + pp.y + portSize)) {
					return new StringBuffer("s").append(i + max1 / 2).toString();
				}
			}
			int cur_top = 0;
			// "SE" disks are columns counted from the right edge, one per row, with max2 squares
			// down each. Any other point in such a node is the enclosure.
			if (code.substring(0, 2).equals("SE")) {
				for (int i = 1; i <= diskRows; i++) {
					String dp = prefixV.size() >= i ? (String) prefixV.elementAt(i - 1) : "";
					for (int k = 0; k < max2; k++) {
						int cur_left = xn + width - (diskRows + 1 - i) * portSize;
						int cur_y = yn + k * portSize;
						if ((xt >= cur_left) && (xt <= cur_left + portSize) && (yt >= cur_y) && (yt <= cur_y + portSize)) {
							return new StringBuffer("d").append(dp).append(k).toString();
						}
					}
					cur_top += portSize;
				}
				return "e";
			}
			// Other disk rows are drawn top-down from row diskRows to row 1, so cur_top grows
			// while i falls, matching paintNode.
			for (int i = diskRows; i >= 1; i--) {
				String dp = prefixV.size() >= i ? (String) prefixV.elementAt(i - 1) : "";
				for (int k = 0; k < max2; k++) {
					int cur_left = xn + k * portSize;
					if ((xt >= cur_left) && (xt <= cur_left + portSize) && (yt >= cur_top + yn) && (yt <= cur_top + yn + portSize)) {
						if (disk_add) {
							return new StringBuffer("d").append(k + base + max2 * (i - 1)).toString();
						}
						else {
							return new StringBuffer("d").append(dp).append(k + base).toString();
						}
					}
				}
				cur_top += portSize;
			}
		}
		else if (NodeType == 'x') {
			Point3 pp = portOffset(0, 0, 0, 0, null, null, null, null);
			if ((xt >= xn + pp.x) && (xt <= xn + pp.x + portSize) && (yt >= yn + pp.y) && (yt <= yn + pp.y + portSize)) {
				return "x0";
			}
			else {
				return "e";
			}
		}
		else if (NodeType == 'h') {
			// Ports are found through the same portOffset stacking used to draw them, so hidden
			// (-1) ports are never matched.
			for (int i = 0; i < max1; i++) {
				Point3 pp = portOffset(i, 0, 0, 0, null, null, portStatus, null);
				if ((xt >= xn + pp.x) && (xt <= xn + pp.x + portSize) && (yt >= yn + pp.y) && (yt <= yn + pp.y + portSize)) {
					return new StringBuffer("h").append(i).toString();
				}
			}
			int cur_pos = width / 2 - others.length() * (portSize + 1) / 2;
			for (int i = 0; i < others.length(); i++) {
				int cur_left = xn + cur_pos;
				if ((xt >= cur_left) && (xt <= cur_left + portSize) && (yt > yn + height - portSize) && (yt < yn + height)) {
					return others.substring(i, i + 1);
				}
				cur_pos += portSize + 1;
			}
			return "e";
		}
		else if (NodeType == 's') {
			if (orientation == 'h') {
				// In 'h' orientation the others boxes run down the right edge; otherwise they run
				// along the bottom.
				int cur_pos = height / 2 - others.length() * (portSize + 1) / 2;
				for (int i = 0; i < others.length(); i++) {
					if ((yt >= yn + cur_pos) && (yt <= yn + cur_pos + portSize) && (xt > xn + width - portSize) && (xt < xn + width)) {
						return others.substring(i, i + 1);
					}
					cur_pos += portSize + 1;
				}
			}
			else {
				int cur_pos = width / 2 - others.length() * (portSize + 1) / 2;
				for (int i = 0; i < others.length(); i++) {
					if ((xt >= xn + cur_pos) && (xt <= xn + cur_pos + portSize) && (yt > yn + height - portSize) && (yt < yn + height)) {
						return others.substring(i, i + 1);
					}
					cur_pos += portSize + 1;
				}
			}
			// Candidate ports run from OFF to 2·max2. portOffset returns x = -1 for numbers absent
			// from the zone layout, and those are skipped.
			for (int i = OFF; i <= max2 + max2; i++) {
				Point3 pp = portOffset(i, 0, 0, 0, null, null, null, null);
				if ((pp.x != -1) && (xt >= xn + pp.x) && (xt <= xn + pp.x + portSize) && (yt >= yn + pp.y) && (yt <= yn + pp.y + portSize)) {
					return new StringBuffer("p").append(i).toString();
				}
			}
			return "e";
		}
		return "e";
	}
	public final void move(int xt, int yt) {
		calcPosition(xt, yt);
		defaultLabel();
	}
	/**
	 * Shifts in model units without clamping or moving the label, unlike move.
	 */
	public final void moveRelative(int xoffset, int yoffset) {
		position.x += xoffset;
		position.y += yoffset;
	}
	/**
	 * Draws one status box per character of ostring, centred along the right edge for 'h' or the
	 * bottom edge otherwise, at pitch portSize + 1. Letters appear only below zoom 2 without
	 * images. In vertical layout the box is drawn one pixel taller and the status square is
	 * shifted to match.
	 */
	public void others(Color gcolor, Graphics g, String ostring, int x, int y, char orient) {
		int sizeo = ostring.length();
		int s1 = portSize + 1;
		int origin = 0;
		if (orient == 'h') {
			origin = height / 2 - sizeo * s1 / 2;
		}
		else {
			origin = width / 2 - sizeo * s1 / 2;
		}
		for (int i = 0; i < sizeo; i++) {
			int x1 = 0, y1 = 0, y_a = 0;
			if (orient == 'h') {
				x1 = x + width - s1;
				y1 = y + origin;
				y_a = y1 + s1 - 1;
				origin += s1;
			}
			else {
				x1 = x + origin;
				y1 = y + height - s1;
				y_a = y + height - 1;
				origin += s1;
			}
			int o = 0;
			if (!applet.gif_flag) {
				if (orient == 'h') {
					g.drawRect(x1, y1, s1, s1);
				}
				else {
					g.drawRect(x1, y1 - 1, s1, s1 + 1);
					o = -1;
				}
			}
			displayStatus(gcolor, otherStatus, g, i, x1, y1 + o, s1, s1 - o, 0);
			if (applet.zoom < 2 && !applet.gif_flag) {
				g.drawString(ostring.substring(i, i + 1), x1 + 1, y_a);
			}
		}
	}
	public final void paint(Graphics g) {
		paintNode(g);
	}
	/**
	 * Returns early when size is not positive. Solid nodes get a status frame, a type-specific
	 * body with its ports and disks, test counters, and name and label2 text. Non-solid nodes get
	 * a small circle.
	 */
	public final void paintNode(Graphics g) {
		if (size <= 0) {
			return;
		}
		int width1 = 2 * size + 2;
		// Orientation is refreshed before calculateSize because both the image name and set_wh
		// depend on it.
		this.orientation = applet.orientation == 'h' ? 'h' : 'v';
		Point3 pp = new Point3(0, 0, 0);
		Image image = calculateSize(pp);
		int maxPort = pp.x;
		int x = (int) (position.x * applet.scale);
		int y = (int) (position.y * applet.scale);
		Font f0 = g.getFont();
		FontMetrics fm2 = g.getFontMetrics(f0);
		FontMetrics fm1 = g.getFontMetrics(VertexApplet.smallFont);
		FontMetrics fm3 = g.getFontMetrics(VertexApplet.tinyFont);
		Font smallf = f0;
		FontMetrics fm4 = fm2;
		// fm4 measures the text drawn below the icon: the tiny font above zoom 3, the small font
		// at zoom 3, and the current font otherwise.
		if (applet.zoom > 3) {
			smallf = VertexApplet.smallFont;
			fm4 = fm3;
		}

		else if (applet.zoom == 3) {
			smallf = VertexApplet.smallFont;
			fm4 = fm1;
		}

		int R = 250, G = 250, B = 250;
		// Ecolor is read as six hex digits RRGGBB, so "FF8000" gives 255, 128, 0. Any parse
		// failure leaves the default 250, 250, 250.
		try {
			R = Integer.parseInt(Ecolor.substring(0, 2), 16);
			G = Integer.parseInt(Ecolor.substring(2, 4), 16);
			B = Integer.parseInt(Ecolor.substring(4, 6), 16);
		}
		catch (Exception e) {}
		Color ecolor = color;
		// A red component of exactly 242 switches the outline colour to gray.
		if (R == 242) {
			ecolor = Color.gray;
		}
		g.setColor(getColor(ecolor));
		int k = 0;
		if (solid) {
			int cross = 0;
			// Status 2 or 3 draws a red frame. Status 3 adds a black square with white strokes
			// just outside the top-left corner, with one stroke offset by a pixel at zoom 1 and 2.
			if ((status == 2) || (status == 3)) {
				g.setColor(Color.red);
				g.drawRect(x - 2, y - 2, width + 5, height + 5);
				if (status == 3) {
					g.drawRect(x - portSize - 3, y - portSize - 3, portSize + 1, portSize + 1);
					g.setColor(Color.black);
					g.fillRect(x - portSize - 2, y - portSize - 2, portSize, portSize);
					g.setColor(Color.white);
					g.drawLine(x - portSize / 2 - 3, (y - portSize) - 2, (x - portSize / 2) - 3, (y - 2) - 1);
					cross = (applet.zoom == 1) || (applet.zoom == 2) ? 1 : 0;
					g.drawLine((x - portSize) - 1 - cross, (y - portSize / 2) - 2, (x - portSize / 2) - 3, (y - 2) - 1);
					g.drawLine((x - 3) - 1, (y - portSize / 2) - 2, (x - portSize / 2) - 3, (y - 2) - 1);
				}
			}
			else if (status == 1) {
				g.setColor(Color.yellow);
				g.drawRect(x - 2, y - 2, width + 5, height + 5);
				g.drawRect(x - 3, y - 2, width + 7, height + 5);
			}
			else if (status == 0) {
				g.setColor(Color.green);
				g.drawRect(x - 2, y - 2, width + 5, height + 5);
				g.drawRect(x - 3, y - 2, width + 7, height + 5);
			}
			if (NodeType == 'u') {
				g.setColor(new Color(200, 200, 100));
				g.fillRoundRect(x + 1, y + 1, width - 1, height - 1, width, height);
				g.setColor(getColor(color));
				g.drawRoundRect(x, y, width, height, width, height);
				g.setFont(VertexApplet.smallFont);
			}
			else if (NodeType == 'g') {
				if (applet.gif_flag) {
					g.drawImage(image, x, y, width, height, applet);
					g.setColor(getColor(ecolor));
				}
				else {
					if (code.equals("rack")) {
						int roundness = 2;
						g.setColor(getColor(color));
						g.drawRoundRect(x - 1, y + 3, width + 2, height - 6, roundness, roundness);
						g.setColor(new Color(R, G, B));
						g.fillRoundRect(x + 1, y + 0, width - 1, height, roundness, roundness);
						g.setColor(getColor(color));
						g.drawRoundRect(x, y, width, height, roundness, roundness);
						// Four slots are spaced at fifths of the rack height.
						int segs = height / 5;
						g.drawRect(x + 3, y + segs - 3, width - 6, 4);
						g.drawRect(x + 3, y + segs + segs - 4, width - 6, 4);
						g.drawRect(x + 3, y + 3 * segs - 1, width - 6, 4);
						g.drawRect(x + 3, y + 4 * segs - 2, width - 6, 4);
					}
					else if (code.equals("cloud")) {
						int dx = width / 4;
						int dy = height / 8;
						g.setColor(getColor(color));
						g.drawOval(x + dx, y, width - dx - dx, height);
						g.drawOval(x, y + dy, width / 2, height - dy - dy);
						g.drawOval(x + width / 2, y + dy, width / 2, height - dy - dy);
						g.setColor(new Color(R, G, B));
						g.fillOval(x + dx + 1, y + 1, width - dx - dx - 1, height - 2);
						g.fillOval(x + 1, y + 1 + dy, width / 2 - 2, height - 2 - dy - dy);
						g.fillOval(x + width / 2 + 1, y + 1 + dy, width / 2 - 2, height - 2 - dy - dy);
						g.setColor(getColor(color));
					}
					else if (code.equals("building")) {
						int dh = height / 4;
						g.setColor(new Color(R, G, B));
						g.fillRect(x + 1, y + dh + 1, width - 1, height - dh - 2);
						g.setColor(getColor(color));
						g.drawRect(x, y + dh, width, height - dh);
						g.drawLine(x + width + 1, y + dh, x + width + 1, y + height);
						g.drawLine(x - 3, y + dh + 1, x + width / 2, y - 0);
						g.drawLine(x + width + 3, y + dh + 1, x + width / 2, y - 0);
						g.drawLine(x + width + 4, y + dh + 1, x + width / 2 + 1, y - 0);
					}
					else if (code.equals("room")) {
						g.setColor(getColor(color));
						g.drawRect(x - 1, y + 3, width + 2, height - 6);
						g.setColor(new Color(R, G, B));
						g.fillRect(x + 1, y + 0, width - 1, height);
						g.setColor(getColor(color));
						g.drawRect(x, y, width, height);
					}
					else {
						int roundness = width / 2;
						g.setColor(getColor(color));
						g.drawRoundRect(x - 1, y, width + 2, height, roundness, roundness);
						g.setColor(new Color(R, G, B));
						g.fillRoundRect(x, y, width, height, roundness, roundness);
						g.setColor(getColor(color));
						g.drawRoundRect(x, y, width, height, roundness, roundness);
					}
				}

				g.setFont(smallf);
				// Group nodes show their count max1 near the bottom and a single centred port that
				// uses status entry 1.
				g.drawString(String.valueOf(max1), x + width / 2 - 5, y + height - 1);
				Point3 pp1 = portOffset(1, 0, 0, 0, null, null, null, null);
				if (pp1.x != -1) {
					g.drawRect(x + pp1.x, y + pp1.y, portSize, pp1.h);
					displayStatus(ecolor, portStatus, g, 1, x + pp1.x, y + pp1.y, portSize, pp1.h, 1);
				}
			}
			else if (NodeType == 'a') {
				if (applet.gif_flag) {
					g.drawImage(image, x, y, width, height, applet);
					g.setColor(getColor(ecolor));
				}
				else {
					g.setColor(new Color(R, G, B));
					g.fillRect(x + 1, y + 1, width - 1, height - 1);
					g.setColor(getColor(ecolor));
					g.drawRect(x, y, width, height);
					g.drawLine(x + width + 1, y + 1, x + width + 1, y + height);
					if (applet.zoom > 3) {
						g.drawLine(x + 1, y + height - 1, x + width + 1, y + height - 1);
					}
					else {
						g.drawLine(x + 1, y + height + 1, x + width + 1, y + height + 1);
					}

				}

				g.setFont(VertexApplet.smallFont);
				// Offset for controller letters when a second port column is present.
				int show_name = max1 > 2 ? portSize : 0;
				if (applet.zoom < 4) {
					// More than four ports use portOffset's two-column layout, with port i taking
					// status i − 1. Otherwise each row also shows the status two entries further
					// on in a second column.
					if (max1 > 4) {
						for (int i = 1; i <= max1; i++) {
							Point3 pp1 = portOffset(i, 0, 0, 0, null, null, null, null);
							g.drawRect(x + pp1.x, y + pp1.y, portSize, this.portSize);
							displayStatus(ecolor, portStatus, g, i - 1, x + pp1.x, y + pp1.y, portSize, this.portSize, 1);
						}
					}
					else {
						for (int i = 1; i <= port_rows; i++) {
							Point3 pp1 = portOffset(i, 0, 0, 0, null, null, null, null);
							g.drawRect(x + pp1.x, y + pp1.y, portSize, this.portSize);
							displayStatus(ecolor, portStatus, g, i - 1, x + pp1.x, y + pp1.y, portSize, this.portSize, 1);
							if (max1 > i + 1) {
								g.drawRect(x + pp1.x + portSize, y + pp1.y, portSize, this.portSize);
								displayStatus(ecolor, portStatus, g, i + 1, x + pp1.x + portSize, y + pp1.y, portSize, this.portSize, 1);
							}
							// ctrlNames needs at least port_rows characters, one letter per port
							// row.
							String c_name = ctrlNames.substring(i - 1, i);
							if (applet.zoom < 3 && !applet.gif_flag) {
								if (pp1.x > 0) {
									g.drawString(c_name, x + pp1.x - portSize, y + pp1.y + portSize);
								}
								else {
									g.drawString(c_name, x + pp1.x + portSize + 2 + show_name, y + pp1.y + portSize);
								}
							}
						}
					}
					// Codes containing "tape" draw two reels instead of a disk grid.
					if (code.indexOf("tape") < 0) {
						int cur_top = 0;
						int k1 = 0;
						// "SE" disks fill columns from the right; column i uses status entries k1
						// to k1 + max2 − 1, with k1 advancing by max2 per column.
						if (code.substring(0, 2).equals("SE")) {
							for (int i = 1; i <= diskRows; i++) {
								for (int m = 0; m < max2; m++) {
									int cur_left = x + width - (diskRows + 1 - i) * portSize;
									int cur_y = y + portSize * m;
									if (!applet.gif_flag) {
										g.drawRect(cur_left, cur_y, portSize, portSize);
									}
									displayStatus(ecolor, diskStatus, g, m + k1, cur_left, cur_y, portSize, portSize, 1);
								}
								cur_top += portSize;
								k1 += max2;
							}
						}
						else {
							// Row i shows disk statuses max2·(i − 1) onward, with its prefix to
							// the right of the box at low zoom.
							for (int i = diskRows; i >= 1; i--) {
								for (int m = 0; m < max2; m++) {
									int cur_left = x + m * portSize;
									int cur_y = y + cur_top;
									if (!applet.gif_flag) {
										g.drawRect(cur_left, cur_y, portSize, portSize);
									}
									displayStatus(ecolor, diskStatus, g, m + max2 * (i - 1), cur_left, cur_y, portSize, portSize, 1);
								}
								if (!applet.gif_flag && ((applet.zoom < 3) && (prefixV.size() >= i))) {
									g.drawString((String) prefixV.elementAt(i - 1), x + width + 3, y + cur_top + portSize);
								}
								cur_top += portSize;
							}
						}
					}
					else {
						if (!applet.gif_flag) {
							int w2 = width / 2;
							g.drawOval(x + 1, y + 1, w2 - 2, w2 - 2);
							g.drawOval(x + w2, y + 1, w2 - 2, w2 - 2);
							g.drawLine(x + w2 / 2, y + w2, x + w2 + w2 / 2, y + w2);
						}

					}
					others(ecolor, g, others, x, y, 'v');
				}
				else {
					// At the smallest zoom the body is replaced by one worst-status box, centred
					// at the top.
					displayWorstStatus(ecolor, portStatus, diskStatus, otherStatus, g, x + this.width / 2 - portSize, y + 1, portSize + portSize, portSize + portSize);
				}
			}
			else if (NodeType == 'h') {
				if (applet.gif_flag) {
					g.drawImage(image, x, y, width, height, applet);
					g.setColor(getColor(ecolor));
				}
				else {
					// Shifts the name up a pixel to clear the double border of plain 'h' boxes.
					k = 1;
					g.setColor(new Color(R, G, B));
					g.fillRect(x + 1, y + 1, width - 1, height - 1);
					g.setColor(getColor(ecolor));
					g.drawRect(x, y, width, height);
					g.drawRect(x - 1, y - 1, width + 2, height + 2);
				}

				g.setFont(VertexApplet.smallFont);
				if (applet.zoom < 4) {
					for (int i = 0; i < max1; i++) {
						int status = -2;
						try {
							status = portStatus[i];
						}
						catch (Exception e) {}
						// Ports marked -1 are not drawn. portOffset skips them too, so the
						// remaining ports stack without gaps.
						if (status != -1) {
							Point3 pp1 = portOffset(i, 0, 0, 0, null, null, portStatus, null);
							if (pp1.x != -1) {
								g.drawRect(x + pp1.x, y + pp1.y, portSize, pp1.h);
								int p_name = portSize + 2;
								// Port numbers sit on the side away from the edge the port is on.
								// Single-digit numbers move 3 px further right.
								if (pp1.x != 0) {
									p_name = width - portSize - portSize - 3;
									if (i < 10) {
										p_name += 3;
									}
								}
								if (applet.zoom < 2 && !applet.gif_flag) {
									g.drawString(String.valueOf(i), x + p_name, y + pp1.y + pp1.h);
								}

								displayStatus(ecolor, portStatus, g, i, x + pp1.x, y + pp1.y, portSize, pp1.h, 1);
							}
						}
					}
					others(ecolor, g, others, x, y, 'v');
				}
				else {
					displayWorstStatus(ecolor, portStatus, diskStatus, otherStatus, g, x + this.width / 2 - portSize, y + 1, portSize + portSize, portSize + portSize);
				}
			}
			else if (NodeType == 'x') {
				g.setColor(Color.white);
				g.fillRect(x + 1, y + 1, width - 1, height - 1);
				g.setColor(new Color(250, 0, 0));
				g.drawRect(x, y, width, height);
				g.drawString(label2, x + 3, y + height - 2);
			}
			else if (NodeType == 's') {
				Color ccolor = new Color(R, G, B);

				if (applet.gif_flag) {
					g.drawImage(image, x, y, width, height, applet);
				}
				else {
					g.setColor(ccolor);
					g.fillRect(x + 1, y + 1, width - 1, height - 1);
					g.setColor(getColor(ecolor));
					g.drawRect(x, y, width, height);
				}

				g.setFont(VertexApplet.smallFont);
				if (applet.zoom < 4) {
					others(ecolor, g, others, x, y, orientation);
					String ss;
					// Without zone markers, ports from OFF to maxPort are drawn at their
					// portOffset positions, with numbers right-aligned to the left of each square.
					if (zones.indexOf(":") < 0 && !zones.startsWith("Z")) {
						for (int i = OFF; i <= maxPort; i++) {
							Point3 pp1 = portOffset(i, 0, 0, 0, g, null, null, null);
							if (pp1.x != -1) {
								if (!applet.gif_flag) {
									g.drawRect(x + pp1.x, y + pp1.y, portSize, portSize);
								}
								displayStatus(ecolor, portStatus, g, i, x + pp1.x, y + pp1.y, portSize, portSize, 1);
								if (applet.zoom < 2 && !applet.gif_flag) {
									if (i < portInfo.size()) {
										String pinfo = (String) portInfo.elementAt(i);
										if (pinfo.length() > 0 && pinfo.substring(0, 1).equals("<")) {
											ss = pinfo.substring(1, 6);
										}
									}

									if (i < 0) {
										g.drawString(String.valueOf(i), x + pp1.x + portSize + 3, y + pp1.y + portSize);
									}
									else {
										g.drawString(String.valueOf(i), (x + pp1.x) - fm1.stringWidth(String.valueOf(i)) - 1, y + pp1.y + portSize);
									}
								}
							}
						}
					}
					else {
						// zoned layout: portOffset draws the ports itself
						portOffset(OFF, x, y, width, g, ecolor, portStatus, fm1);
					}
				}
				else {
					displayWorstStatus(ecolor, portStatus, diskStatus, otherStatus, g, x + this.width / 2 - portSize, y + 1, portSize + portSize, portSize + portSize);
				}
			}
			// testInfo holds three comma-separated counts, drawn below the icon on a black strip
			// in white, green and light red. Each count gets its text width plus padding; for
			// example, 12 takes the width of "12" plus 4 px. A parse failure prints the labels and
			// leaves the remaining counts at 0.
			if (!testInfo.equals("")) {
				g.setFont(new Font(smallf.getName(), Font.BOLD, smallf.getSize()));
				Vector v = iValues(testInfo, ",");
				int req = 0, miss = 0, err = 0;
				try {
					req = Integer.parseInt((String) v.elementAt(0));
					miss = Integer.parseInt((String) v.elementAt(1));
					err = Integer.parseInt((String) v.elementAt(2));
				}
				catch (Exception e) {
					System.out.println(new StringBuffer("testinfo: ").append(label).append(",").append(label2).append(",").append(label3).toString());
				}
				if (req > 0 || miss > 0 || err > 0) {
					int cury = y + height + fm4.getHeight() - 2;
					int curx = x + 2;
					int ww1 = 0, ww2 = 0, ww3 = 0;
					if (req > 0) {
						ww1 = fm4.stringWidth(String.valueOf(req)) + 4;
					}
					if (miss > 0) {
						ww2 = fm4.stringWidth(String.valueOf(miss)) + 4;
					}
					if (err > 0) {
						ww3 = fm4.stringWidth(String.valueOf(err)) + 3;
					}
					g.setColor(Color.black);
					g.fillRect(x, cury + 2, ww1 + ww2 + ww3 + 3, fm4.getHeight());
					if (req > 0) {
						g.setColor(Color.white);
						g.drawString(String.valueOf(req), curx, cury + fm4.getHeight());
						curx += ww1;
					}
					if (miss > 0) {
						g.setColor(Color.green);
						g.drawString(String.valueOf(miss), curx, cury + fm4.getHeight());
						curx += ww2;
					}
					if (err > 0) {
						g.setColor(new Color(255, 100, 100));
						g.drawString(String.valueOf(err), curx, cury + fm4.getHeight());
						curx += ww3;
					}
					g.setColor(Color.black);
				}
			}
			g.setFont(smallf);
			g.setColor(Color.black);
			// The name goes above the icon and label2 below it. Type 'x' already draws label2
			// inside its box.
			if (NodeType != 'x') {
				if (name.length() > 0) {
					g.drawString(name, x, y - 2 - k);
				}
				if (label2.length() > 0) {
					if (applet.zoom > 3) {
						k++;
					}
					g.drawString(label2, x, y + height + fm4.getHeight() - 2 + k);
				}
			}
			// The node whose label equals applet.circleDevice is ringed with a gray oval three
			// port squares beyond its box.
			if (label.equals(applet.circleDevice)) {
				g.setColor(Color.gray);
				g.drawOval(x - portSize * 3, y - portSize * 3, width + portSize * 6, height + portSize * 6);
			}
		}
		else {
			// Circle mode draws a white disc of radius size around the position, then a one pixel
			// smaller outline.
			g.setColor(Color.white);
			g.fillArc(x - size, y - size, width1, width1, 0, 360);
			g.setColor(getColor(color));
			width1--;
			g.drawArc(x - size, y - size, width1, width1, 0, 360);
		}
		g.setFont(smallf);
	}
	/**
	 * Draws the drag outline in XOR mode. Drawing the same rectangle twice erases it, so redrawing
	 * the previous outline at lastPosition removes it. lastPosition.x > 0 means an outline is on
	 * screen, and reset zeroes it before a new drag.
	 */
	public final void paintXOR(Graphics g, int xt, int yt) {
		calcPosition(xt, yt);
		g.setXORMode(Color.gray);
		int x = (int) (position.x * applet.scale);
		int y = (int) (position.y * applet.scale);
		g.drawRect(x, y, width, height);
		if (lastPosition.x > 0) {
			g.drawRect(lastPosition.x, lastPosition.y, width, height);
		}
		lastPosition.x = x;
		lastPosition.y = y;
		g.setPaintMode();
	}
	/**
	 * Two passes over the string: the first counts fields so the array can be sized, and the
	 * second fills it. Empty fields become -2, so "1,,2" gives {1,-2,2}, "1," gives {1,-2}, and ""
	 * gives {-2}.
	 */
	static int[] parseToInt(String Astring, String separator) {
		int iResult[];
		int count = 0;
		int n1, n2;
		for (n1 = 0; n1 <= Astring.length(); n1 = n2 + 1) {
			n2 = Astring.indexOf(separator, n1);
			if (n2 < 0) {
				n2 = Astring.length();
			}
			count++;
		}
		iResult = new int[count];
		count = 0;
		for (n1 = 0; n1 <= Astring.length(); n1 = n2 + 1) {
			n2 = Astring.indexOf(separator, n1);
			if (n2 < 0) {
				n2 = Astring.length();
			}
			iResult[count] = st_val(Astring.substring(n1, n2));
			count++;
		}
		return iResult;
	}
	/**
	 * Returns the offset of port k from the node's top-left corner, with the port height in h.
	 * When no port matches, it returns x = -1 with maxPort and the bottom of the port column. For
	 * zoned 's' layouts with xt > 0 it instead draws every port at (xt, yt) and the separator
	 * lines.
	 */
	public Point3 portOffset(int k, int xt, int yt, int npwidth, Graphics g, Color edge_color, int ports[], FontMetrics tm) {
		int bottom = 0;
		int maxPort = 2;
		// At the smallest zoom every port collapses to the centre, matching the single
		// worst-status box.
		if (applet.zoom > 3) {
			xt = width / 2 - 2;
			yt = height / 2 - 2;
			return new Point3(xt, yt, portSize);
		}
		if (NodeType == 'g') {
			xt = (width - portSize) / 2;
			yt = (height - portSize) / 2;
			return new Point3(xt, yt, portSize);
		}
		if (NodeType == 'u') {
			xt = width / 2;
			yt = height / 2;
			return new Point3(xt, yt, portSize);
		}
		if (NodeType == 'a') {
			// Ports 1..max1/2 go up the left column from the bottom, and the rest go up a second
			// column portSize + 2 to the right. For example, with max1 = 8, portSize 9 and height
			// 100, k = 6 gives down 2 and y = 100 − 9 − 2 − 18 = 71.
			if (max1 > 4) {
				int base = max1 / 2;
				int down = k;
				int left = 0;
				if (k > base) {
					down = k - base;
					left = portSize + 2;
				}
				yt = height - portSize - 2 - down * portSize;
				xt = left;
			}
			else {
				// Ports above 2 move to the second column and back down two rows. y is clamped at
				// 0 for short boxes.
				int down = k;
				if (down > 2) {
					down -= 2;
				}
				yt = height - portSize - 3 - down * (portSize + 1);
				if (yt < 0) {
					yt = 0;
				}
				xt = 0;
				if (k > 2) {
					xt += portSize;
				}
			}
			return new Point3(xt, yt, portSize);
		}
		if (NodeType == 'x') {
			xt = 5;
			yt = 5;
			return new Point3(xt, yt, 5);
		}
		// Ports stack down from y = 2, skipping those marked -1. A port sits on the right edge
		// unless its linked node lies further left. For example, with statuses {0,-1,1} and
		// portSize 9, port 2 gets y = 11.
		if (NodeType == 'h') {
			yt = 2;
			for (int i = 0; i <= max1; i++) {
				xt = width - this.portSize;
				if (i >= portStatus.length || portStatus[i] != -1) {
					Node dest = null;
					if (k == i) {
						if (i < portNode.size()) {
							dest = (Node) portNode.elementAt(i);
						}
						if (dest != null && dest.position.x < position.x) {
							xt = 0;
						}
						return new Point3(xt, yt, portSize);
					}
					yt += portSize;
				}
			}
			return new Point3(-1, yt, portSize);
		}
		else if (NodeType == 's') {
			String check = ",";
			Vector sd = null;
			// with xt > 0 the zoned ports are drawn at (xt, yt), otherwise the offset of port k is returned
			if (zones.startsWith("Z")) {
				int k1 = 1, k2 = 1;
				int down = 3;
				Vector sv = iValues(zones.substring(1), "/");
				for (int i = 0; i < sv.size(); i++) {
					Vector exts = iValues((String) sv.elementAt(i), "-");
					for (int j = 0; j < exts.size(); j++) {
						String s1 = (String) exts.elementAt(j);
						if (s1.equals("")) {
							break;
						}
						int ek = ParseInt(s1);
						Node dest = null;
						if (ek < portNode.size()) {
							dest = (Node) portNode.elementAt(ek);
						}
						int px, py;
						if (orientation == 'h') {
							if (dest != null && dest.position.y > position.y) {
								py = height - portSize;
								px = (k1 - 1) * portSize + down;
								k1++;
							}
							else {
								py = 0;
								px = (k2 - 1) * portSize + down;
								k2++;
							}
						}
						else if (dest != null && dest.position.x > position.x) {
							px = width - portSize;
							py = (k2 - 1) * portSize + down;
							k2++;
						}
						else {
							px = 0;
							py = (k1 - 1) * portSize + down;
							k1++;
						}
						if (ek > maxPort) {
							maxPort = ek;
						}
						if (xt > 0) {
							drawPort(ek, px, py, xt, yt, npwidth, g, edge_color, portStatus, tm);
						}
						else if (k == ek) {
							return new Point3(px, py, portSize);
						}
					}
					k1 = k2 = Math.max(k2, k1);
					if (k1 > bottom) {
						bottom = k1;
					}
					down += 4;
					if (xt > 0 && !applet.gif_flag) {
						if ((orientation == 'h')) {
							g.drawLine(xt + (k1 - 1) * portSize + down - 1, yt + portSize + 2, xt + (k1 - 1) * portSize + down - 1, yt + height - portSize - 2);
						}
						else {
							g.drawLine(xt + portSize + 2, yt + (k1 - 1) * portSize + down - 3, xt + npwidth - portSize - 2, yt + (k1 - 1) * portSize + down - 3);
						}
					}
				}
				// Converts the deepest row count into a pixel bottom for calculateSize.
				bottom = (bottom - 1) * portSize + down;
			}
			else if (zones.indexOf(":") >= 0) {
				int k1 = 1, k2 = 1;
				int down = 3;
				Vector sv = iValues(zones, "/");
				for (int i = 0; i < sv.size(); i++) {
					Vector sv_pair = iValues((String) sv.elementAt(i), ":");
					Vector exts1 = iValues((String) sv_pair.elementAt(0), "-");
					Vector exts2 = iValues((String) sv_pair.elementAt(1), "-");
					for (int j = 0; j < exts1.size(); j++) {
						String s1 = (String) exts1.elementAt(j);
						if (s1.equals("")) {
							break;
						}
						int ek = ParseInt(s1);
						if (xt > 0) {
							drawPort(ek, 0, (k1 - 1) * portSize + down, xt, yt, npwidth, g, edge_color, portStatus, tm);
						}
						else if (k == ek) {
							return new Point3(0, (k1 - 1) * portSize + down, portSize);
						}
						if (ek > maxPort) {
							maxPort = ek;
						}
						k1++;
					}
					for (int j = 0; j < exts2.size(); j++) {
						String s2 = (String) exts2.elementAt(j);
						if (s2.equals("")) {
							break;
						}
						int ek = ParseInt(s2);
						if (xt > 0) {
							drawPort(ek, width - portSize, (k2 - 1) * portSize + down, xt, yt, npwidth, g, edge_color, portStatus, tm);
						}
						else if (k == ek) {
							return new Point3(width - portSize, (k2 - 1) * portSize + down, portSize);
						}
						if (ek > maxPort) {
							maxPort = ek;
						}
						k2++;
					}
					if (k2 > k1) {
						k1 = k2;
					}
					if (k1 > bottom) {
						bottom = k1;
					}
					down += 3;
					if (xt > 0) {
						g.drawLine(xt + portSize + 2, yt + (k1 - 1) * portSize + down - 1, xt + npwidth - portSize - 2, yt + (k1 - 1) * portSize + down - 1);
					}
				}
				bottom = (bottom - 1) * portSize + down;
			}
			else {
				// Plain zones list groups "a-b-c": the first number goes to the left column, one
				// row per group, and the rest go to the right column. A right-hand number already
				// seen (tracked in check as ",n,") reuses an earlier row. For example, with
				// "1-5/2-5", port 5 stays at y = 3. Groups with fewer than two entries are
				// skipped.
				int k1 = 0, k2 = 0;
				sd = iValues(zones, "/");
				for (int i = 0; i < sd.size(); i++) {
					Vector exts = iValues((String) sd.elementAt(i), "-");
					if (exts.size() < 2) {
						continue;
					}
					k2++;
					int yt_cur = 3 + (k2 - 1) * portSize;
					if (yt_cur > bottom) {
						bottom = yt_cur;
					}
					String s1 = (String) exts.elementAt(0);
					int ek = ParseInt(s1);
					if (ek > maxPort) {
						maxPort = ek;
					}
					if (k == ek) {
						return new Point3(0, yt_cur, portSize);
					}
					for (int j = 1; j < exts.size(); j++) {
						String s2 = (String) exts.elementAt(j);
						if (check.indexOf("," + s2 + ",") < 0) {
							k1++;
						}
						check = new StringBuffer(String.valueOf(check)).append(s2).append(",").toString();
						yt_cur = 3 + (k1 - 1) * portSize;
						if (yt_cur > bottom) {
							bottom = yt_cur;
						}
						ek = 0;
						try {
							ek = ParseInt((String) exts.elementAt(j));
							if (ek > maxPort) {
								maxPort = ek;
							}
						}
						catch (Exception e) {}
						if (k == ek) {
							return new Point3(width - portSize, yt_cur, portSize);
						}
					}
				}
			}
		}
		return new Point3(-1, maxPort, bottom);
	}
	private void readObject(ObjectInputStream s) throws IOException, ClassNotFoundException {
	}
	public void reset() {
		lastPosition.y = 0;
		lastPosition.x = 0;
	}
	/**
	 * Any non-integer, including null, gives -2, the same marker as an empty status field.
	 */
	public int s2i(String s) {
		int k = -2;
		try {
			k = Integer.parseInt(s);
		}
		catch (Exception ex) {}
		return k;
	}
	/**
	 * Replaces the Point rather than mutating it.
	 */
	public void setPosition(int xt, int yt) {
		position = new Point(xt, yt);
	}
	/**
	 * For example, set_wh(54, 30) gives width 54 and height 30 in 'v', and the reverse in 'h'.
	 */
	public void set_wh(int h, int w2) {
		if (orientation == 'h') {
			height = h;
			width = w2;
		}
		else {
			height = w2;
			width = h;
		}
	}
	/**
	 * Empty or unparsable text gives -2. A decimal point after the first character rounds to the
	 * nearest integer, so "2.6" gives 3 and "-1.6" gives -1. A leading point as in ".5" fails
	 * integer parsing and gives -2.
	 */
	static int st_val(String s) {
		int k = -2;
		if (s.length() > 0) {
			try {
				if (s.indexOf(".") > 0) {
					Float f1 = new Float(s);
					k = (int) (f1.floatValue() + 0.5f);
				}
				else {
					k = Integer.parseInt(s);
				}
			}
			catch (Exception ev) {}
		}
		return k;
	}
	/**
	 * Serialises the node as one pipe-separated record: number, "v", type with max1 (plus max2 for
	 * 's'), status, port and disk statuses, label after its colon, x, y, portInfo in Vector's
	 * bracketed form, diskInfo, and encInfo.
	 */
	public String toC() {
		String s = "";
		if (NodeType == 's') {
			s = new StringBuffer(String.valueOf(max1)).append(",").append(max2).toString();
		}
		else {
			s = String.valueOf(max1);
		}
		String lbl = label;
		int h = label.indexOf(":");
		if (h > 0) {
			lbl = label.substring(h + 1);
		}
		s = new StringBuffer(String.valueOf(number)).append("|v|").append(NodeType).append(",").append(s).append("|").append(status).append("|").append(iVectorToString(portStatus)).append("|").append(
				iVectorToString(diskStatus)).append("|").append(lbl).append("|").toString();
		s = new StringBuffer(String.valueOf(s)).append(position.x).append("|").append(position.y).append("|").append(portInfo).append("|").append(diskInfo).append("|").append(encInfo).toString();
		return s;
	}
	public String toC2() {
		String s = "";
		// Shorter record with the full label and the model position.
		s = new StringBuffer(String.valueOf(number)).append("|v|").append(NodeType).append("|").append(label).append("|").append(position.x).append("|").append(position.y).toString();
		return s;
	}
	public String toString() {
		String s = "(Node ";
		s = new StringBuffer(String.valueOf(s)).append(String.valueOf(hashCode())).toString();
		s = new StringBuffer(String.valueOf(s)).append(" ").append(position).toString();
		s = new StringBuffer(String.valueOf(s)).append(" ").append(solid).toString();
		s = new StringBuffer(String.valueOf(s)).append(" ").append(super.toString()).append(" ").toString();
		s = new StringBuffer(String.valueOf(s)).append(" )").toString();
		return s;
	}
	/**
	 * Writes only position, solid and loop, in that order.
	 */
	private void writeObject(ObjectOutputStream s) throws IOException {
		s.writeObject(position);
		s.writeBoolean(solid);
		s.writeInt(loop);
	}
}
