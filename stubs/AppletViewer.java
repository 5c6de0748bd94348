// A plain stand-in for the applet host (a browser's Java plug-in, or appletviewer, which this JDK no longer has).
// Run with the java source launcher: java -cp target/classes stubs/AppletViewer.java PAGE.html [name=value ...]
// It reads the applet tag and its param tags from the page, lets name=value arguments override the parameters,
// and shows the applet in a Frame of the tag's size with a status line under it.
import java.applet.Applet;
import java.applet.AppletContext;
import java.applet.AppletStub;
import java.applet.AudioClip;
import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Image;
import java.awt.Label;
import java.awt.Toolkit;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Vector;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

@SuppressWarnings({ "removal", "unchecked", "rawtypes" })
public class AppletViewer implements AppletStub, AppletContext {
	Hashtable params = new Hashtable();
	Hashtable streams = new Hashtable();
	URL page;
	Applet applet;
	Label status = new Label();

	public static void main(String args[]) throws Exception {
		new AppletViewer().open(args);
	}
	void open(String args[]) throws Exception {
		File file = new File(args[0]);
		page = file.getAbsoluteFile().toURI().toURL();
		String html = new String(Files.readAllBytes(file.toPath()));
		Matcher tag = Pattern.compile("(?is)<applet\\b([^>]*)>").matcher(html);
		if (!tag.find()) {
			throw new Exception("no applet tag in " + args[0]);
		}
		String attrs = tag.group(1);
		Matcher param = Pattern.compile("(?is)<param\\b([^>]*)>").matcher(html);
		while (param.find()) {
			params.put(attr(param.group(1), "name").toLowerCase(), attr(param.group(1), "value"));
		}
		for (int i = 1; i < args.length; i++) {
			int eq = args[i].indexOf('=');
			params.put(args[i].substring(0, eq).toLowerCase(), args[i].substring(eq + 1));
		}
		String code = attr(attrs, "code");
		if (code.endsWith(".class")) {
			code = code.substring(0, code.length() - 6);
		}
		applet = (Applet) Class.forName(code).getDeclaredConstructor().newInstance();
		applet.setStub(this);
		applet.setPreferredSize(new Dimension(Integer.parseInt(attr(attrs, "width")), Integer.parseInt(attr(attrs, "height"))));
		Frame frame = new Frame(file.getName());
		frame.add(applet, BorderLayout.CENTER);
		frame.add(status, BorderLayout.SOUTH);
		frame.addWindowListener(new WindowAdapter() {
			public void windowClosing(WindowEvent e) {
				System.exit(0);
			}
		});
		frame.pack();
		applet.init();
		frame.setVisible(true);
		applet.start();
	}
	static String attr(String attrs, String name) {
		Matcher m = Pattern.compile("(?is)\\b" + name + "\\s*=\\s*(?:\"([^\"]*)\"|'([^']*)'|([^\\s>]+))").matcher(attrs);
		if (!m.find()) {
			return null;
		}
		return m.group(1) != null ? m.group(1) : m.group(2) != null ? m.group(2) : m.group(3);
	}
	// Always true here, even before start, whereas the real stub reports active only between start
	// and stop.
	public boolean isActive() {
		return true;
	}
	public URL getDocumentBase() {
		return page;
	}
	// Always the page's folder: the tag's codebase attribute is ignored, while a browser's plug-in
	// takes the code base from it.
	public URL getCodeBase() {
		try {
			return new URL(page, ".");
		}
		catch (Exception e) {
			return page;
		}
	}
	public String getParameter(String name) {
		return (String) params.get(name.toLowerCase());
	}
	public AppletContext getAppletContext() {
		return this;
	}
	public void appletResize(int width, int height) {
		applet.setSize(width, height);
	}
	public AudioClip getAudioClip(URL url) {
		return Applet.newAudioClip(url);
	}
	public Image getImage(URL url) {
		return Toolkit.getDefaultToolkit().getImage(url);
	}
	// Always null in this stub, whereas a real applet context finds an applet on the page by its
	// name attribute.
	public Applet getApplet(String name) {
		return null;
	}
	public Enumeration getApplets() {
		Vector v = new Vector();
		v.addElement(applet);
		return v.elements();
	}
	// no browser here: documents are not shown
	public void showDocument(URL url) {
	}
	public void showDocument(URL url, String target) {
	}
	public void showStatus(String s) {
		status.setText(s);
	}
	public void setStream(String key, InputStream stream) {
		streams.put(key, stream);
	}
	public InputStream getStream(String key) {
		return (InputStream) streams.get(key);
	}
	public Iterator getStreamKeys() {
		return streams.keySet().iterator();
	}
}
