/*
 * Drawable item state with a name label; selection turns the colour blue, and the label size comes
 * from the small font on VertexApplet.CANVAS, so init must have run first.
 */
import java.awt.Color;
import java.awt.FontMetrics;
import java.awt.Rectangle;

public class Selectable {
	public String name;
	public Color color = Color.black;
	public int size = 4;
	public Rectangle labelBounds = new Rectangle();
	public boolean selected;

	public Color getColor(Color c) {
		return selected ? Color.blue : c;
	}
	public void moveLabel(int x, int y) {
		labelBounds.setLocation(x, y);
	}
	public void validateLabelBounds() {
		FontMetrics fm = VertexApplet.CANVAS.getFontMetrics(VertexApplet.smallFont);
		labelBounds.setSize(fm.stringWidth(name), fm.getHeight());
	}
}
