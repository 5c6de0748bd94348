import java.util.Vector;

public class List extends Vector {
	List(int initialCapacity, int capacityIncrement) {
		super(initialCapacity, capacityIncrement);
	}
	// ports are joined in any order: a port with no link holds null
	public synchronized void setElementAt(Object obj, int index) {
		// Plain Vector throws here; setSize pads the new slots with null.
		if (index >= size()) {
			setSize(index + 1);
		}
		super.setElementAt(obj, index);
	}
}
