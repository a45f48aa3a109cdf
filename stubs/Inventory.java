// Stand-in of the hMod server API, written from the plug-in's calls; not shipped with the plug-in.
public class Inventory {
	private final int size;

	public Inventory(int size) {
		this.size = size;
	}

	public int getContentsSize() {
		return size;
	}
}
