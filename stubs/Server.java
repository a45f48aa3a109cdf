// Stand-in of the hMod server API, written from the plug-in's calls; not shipped with the plug-in.
// It holds the world's blocks and the connected players. Its main is the host: it loads a plug-in,
// enables it and fires its hooks for the actions read from standard input, a line each (see README.md).
import java.io.BufferedReader;
import java.io.InputStreamReader;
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

	public static void main(String[] args) throws Exception {
		Plugin plugin = (Plugin) Class.forName(args[0]).getDeclaredConstructor().newInstance();
		plugin.enable();
		BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
		for (String line; (line = in.readLine()) != null;) {
			try {
				etc.getServer().act(line);
			} catch (RuntimeException e) {
				System.out.println("skipped '" + line + "': " + e);
			}
		}
		plugin.disable();
	}

	// One action of a player: true when it went through (placed, broken, opened, or the command handled).
	boolean act(String line) {
		String[] w = line.trim().split(" +", 3);
		if (!w[0].matches("join|grant|leave|command|look|place|break|click")) {
			throw new IllegalArgumentException("unknown action " + w[0]);
		}
		if (w[0].equals("join")) {
			players.put(w[1].toLowerCase(), new Player(w[1], w.length > 2 && w[2].equals("admin")));
			return true;
		}
		Player player = matchPlayer(w[1]);
		if (player == null) {
			throw new IllegalArgumentException("no player " + w[1]);
		}
		PluginLoader loader = etc.getLoader();
		switch (w[0]) {
		case "grant":
			player.commands.add(w[2]);
			return true;
		case "leave":
			player.connected = false;
			players.remove(w[1].toLowerCase());
			return true;
		case "command":
			boolean handled = loader.callHook(PluginLoader.Hook.COMMAND, player, w[2].split(" +"));
			if (!handled) {
				player.sendMessage("Unknown command");
			}
			return handled;
		}
		String[] n = w[2].split(" +");
		int x = Integer.parseInt(n[0]), y = Integer.parseInt(n[1]), z = Integer.parseInt(n[2]);
		String key = x + "," + y + "," + z;
		Block block = getBlockAt(x, y, z);
		switch (w[0]) {
		case "look":
			player.target = new int[] {x, y, z};
			return true;
		case "place":
			Block placed = new Block(Integer.parseInt(n[3]), x, y, z);
			blocks.put(key, placed);
			// The block below stands in for the clicked block, which in hMod is the block the
			// player actually clicked.
			if (loader.callHook(PluginLoader.Hook.BLOCK_PLACE, player, placed, getBlockAt(x, y - 1, z), new Item())) {
				blocks.put(key, block);
				return false;
			}
			return true;
		case "break":
			boolean broken = !loader.callHook(PluginLoader.Hook.BLOCK_BROKEN, player, block);
			if (broken) {
				blocks.remove(key);
			}
			System.out.println(broken ? "block broken" : "break cancelled");
			return broken;
		default: // click
			player.target = new int[] {x, y, z};
			// This hook runs before the open, and its result never stops the chest from opening.
			loader.callHook(PluginLoader.Hook.BLOCK_RIGHTCLICKED, player, block, new Item());
			if (block.getType() != 54) {
				return false;
			}
			boolean besideChest = getBlockAt(x + 1, y, z).getType() == 54 || getBlockAt(x - 1, y, z).getType() == 54
					|| getBlockAt(x, y, z + 1).getType() == 54 || getBlockAt(x, y, z - 1).getType() == 54;
			boolean opened = !loader.callHook(PluginLoader.Hook.OPEN_INVENTORY, player, new Inventory(besideChest ? 54 : 27));
			System.out.println(opened ? "chest opened" : "chest stays shut");
			return opened;
		}
	}
}
