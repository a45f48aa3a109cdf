// Stand-in of the hMod server API, written from the plug-in's calls; not shipped with the plug-in.
// It holds the world's blocks and the connected players.
import java.util.HashMap;
import java.util.Map;

public class Server {
	final Map<String, Block> blocks = new HashMap<>();
	final Map<String, Player> players = new HashMap<>();

	public Player matchPlayer(String name) {
		return players.get(name.toLowerCase());
	}

	public Block getBlockAt(int x, int y, int z) {
		return blocks.getOrDefault(x + "," + y + "," + z, new Block(0, x, y, z));
	}
}
