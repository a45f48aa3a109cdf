// Stand-in of the hMod server API, written from the plug-in's calls; not shipped with the plug-in.
public class Block {
	private final int type, x, y, z;

	public Block(int type, int x, int y, int z) {
		this.type = type;
		this.x = x;
		this.y = y;
		this.z = z;
	}

	public int getType() {
		return type;
	}

	public int getX() {
		return x;
	}

	public int getY() {
		return y;
	}

	public int getZ() {
		return z;
	}
}
