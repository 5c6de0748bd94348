import java.applet.Applet;
import java.awt.Component;
import java.awt.Font;
import java.awt.Image;
import java.awt.MediaTracker;
import java.util.Hashtable;
import java.util.Vector;

public class VertexApplet extends Applet {
	public static Component CANVAS;
	public static Font smallFont = new Font("Dialog", Font.PLAIN, 9);
	public static Font tinyFont = new Font("Dialog", Font.PLAIN, 7);
	public char orientation = 'v';
	public double scale = 1.0;
	public int zoom;
	public boolean gif_flag;
	public String circleDevice = "";
	Hashtable images = new Hashtable();

	// splits s at each mark and keeps the empty fields
	public static Vector parseData(String s, String mark) {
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
	public Image getImage(String name) {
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
		System.out.println(s);
	}
}
