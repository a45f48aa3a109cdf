// Stand-in of the hMod server API, written from the plug-in's calls; not shipped with the plug-in.
public class HitBlox {
	private final Player player;

	public HitBlox(Player player) {
		this.player = player;
	}

	/**
	 * Unlike hMod, which traces the player's line of sight, this returns the block last set by
	 * look or click.
	 */
	public Block getTargetBlock() {
		return etc.getServer().getBlockAt(player.target[0], player.target[1], player.target[2]);
	}
}
