// Stand-in of the hMod server API, written from the plug-in's calls; not shipped with the plug-in.
public class PluginListener {

	public enum Priority { MEDIUM }

	public boolean onBlockBreak(Player player, Block block) {
		return false;
	}

	public boolean onOpenInventory(Player player, Inventory inventory) {
		return false;
	}

	public void onBlockRightClicked(Player player, Block blockClicked, Item item) {
	}

	public boolean onBlockPlace(Player player, Block blockPlaced, Block blockClicked, Item itemInHand) {
		return false;
	}

	public boolean onCommand(Player player, String[] command) {
		return false;
	}
}
