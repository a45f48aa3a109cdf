// Stand-in of the hMod server API, written from the plug-in's calls; not shipped with the plug-in.
import java.util.ArrayList;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;

public class PluginLoader {

	public enum Hook { COMMAND, BLOCK_PLACE, BLOCK_RIGHTCLICKED, OPEN_INVENTORY, BLOCK_BROKEN }

	private final Map<Hook, List<PluginListener>> listeners = new EnumMap<>(Hook.class);

	/**
	 * The plugin and the priority are ignored here, so listeners run in the order they were added,
	 * unlike hMod, which orders them by priority.
	 */
	public void addListener(Hook hook, PluginListener listener, Plugin plugin, PluginListener.Priority priority) {
		listeners.computeIfAbsent(hook, h -> new ArrayList<>()).add(listener);
	}

	// Hands the event to every listener of the hook: true when one cancelled it, or handled the command.
	public boolean callHook(Hook hook, Object... a) {
		boolean done = false;
		for (PluginListener l : listeners.getOrDefault(hook, new ArrayList<>())) {
			switch (hook) {
			case COMMAND:
				done |= l.onCommand((Player) a[0], (String[]) a[1]);
				break;
			case BLOCK_PLACE:
				done |= l.onBlockPlace((Player) a[0], (Block) a[1], (Block) a[2], (Item) a[3]);
				break;
			case BLOCK_RIGHTCLICKED:
				l.onBlockRightClicked((Player) a[0], (Block) a[1], (Item) a[2]);
				break;
			case OPEN_INVENTORY:
				done |= l.onOpenInventory((Player) a[0], (Inventory) a[1]);
				break;
			case BLOCK_BROKEN:
				done |= l.onBlockBreak((Player) a[0], (Block) a[1]);
			}
		}
		return done;
	}
}
