/**
 * Plain mutable holder of three public ints: x, y and h.
 */
public class Point3 {
	public int x, y, h;

	Point3(int x, int y, int h) {
		this.x = x;
		this.y = y;
		this.h = h;
	}
}
