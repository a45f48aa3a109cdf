/*
 * Tracks who may use type-54 blocks by keeping one text record per block in Kprotect/chests.txt
 * and checking it when such blocks are placed, right-clicked, broken or opened. Placing a block
 * records the placer as owner, and right-clicking an unrecorded block records it as public. A
 * right-click that passes the owner, public or allow-list checks stores the clicker in HTchests. A
 * following inventory open of size 27 or 54 consumes that entry or is refused. Commands add names
 * to allow lists or turn an owned record public. All file access goes through WriteText.
 */
import java.io.File;
import java.io.IOException;
import java.util.Hashtable;
import java.util.logging.Logger;

public class Kprotect extends Plugin {
	private Logger log;
	/**
	 * Maps "x,y,z" without parentheses to a player name, holding a one-shot grant;
	 * onBlockRightClicked puts and onOpenInventory removes. Right-clicking must happen before the
	 * open, or the open finds no entry.
	 */
	static Hashtable<String, String> HTchests = new Hashtable<>();
	/**
	 * Bare file names, which WriteText resolves under the Kprotect/ directory.
	 */
	public static String password = "passwords.txt";
	public static String chests = "chests.txt";
	public static String name = "Kprotect";
	public static String properties = "Kprotect.properties";
	public static String version = "1.0";
	public static String AllowAllChests = "AllowAllChests.txt";
	public static String Allow1Chests = "Allow1Chests.txt";
	private KprotectListener listener = new KprotectListener();
	/**
	 * Set in enable from Kprotect.properties, with the defaults given there, and then read by the
	 * listener on every event.
	 */
	public static boolean NoOnlineProtection;
	public static boolean AdminsCanBreak;
	public static boolean AdminsCanEnter;
	public static boolean AllowlistForAllchestOf1Player;
	public static boolean AllowlistFor1chest;

	public void disable() {
	}

	public void enable() {
		// The directory must exist before any WriteText call. Appending "" creates each data file
		// if it is missing, and adds one blank line each time.
		new File("Kprotect/").mkdir();
		WriteText.writer("", Allow1Chests, true);
		WriteText.writer("", AllowAllChests, true);
		WriteText.writer("", chests, true);
		try {
			PropertiesFile file = new PropertiesFile("Kprotect/Kprotect.properties");
			// Replaces the whole properties file with this single line before load runs, since
			// append is false.
			WriteText.writer(" o 0 More features and things you can change are coming", properties, false);
			file.load();
			NoOnlineProtection = file.getBoolean("NoOnlineProtection", false);
			AdminsCanBreak = file.getBoolean("AdminsCanBreak", true);
			AdminsCanEnter = file.getBoolean("AdminsCanEnter", true);
			AllowlistForAllchestOf1Player = file.getBoolean("AllowlistForAllchestOf1Player", false);
			AllowlistFor1chest = file.getBoolean("AllowlistFor1chest", false);
			file.save();
		} catch (IOException e) {
			System.out.println("[KP]: Unable to create Kprotect.properties");
		}

		// All five hooks go to the same listener instance at medium priority.
		etc.getLoader().addListener(PluginLoader.Hook.COMMAND, this.listener, this, PluginListener.Priority.MEDIUM);
		etc.getLoader().addListener(PluginLoader.Hook.BLOCK_PLACE, this.listener, this, PluginListener.Priority.MEDIUM);
		etc.getLoader().addListener(PluginLoader.Hook.BLOCK_RIGHTCLICKED, this.listener, this, PluginListener.Priority.MEDIUM);
		etc.getLoader().addListener(PluginLoader.Hook.OPEN_INVENTORY, this.listener, this, PluginListener.Priority.MEDIUM);
		etc.getLoader().addListener(PluginLoader.Hook.BLOCK_BROKEN, this.listener, this, PluginListener.Priority.MEDIUM);
		this.log = Logger.getLogger("Minecraft");
		this.log.info(name + " version " + version + " enabled.");
	}

	private class KprotectListener extends PluginListener {

		/**
		 * Returns true only when a non-owner is refused. Otherwise a recorded block's line is
		 * deleted from chests.txt, so a new block at the same spot starts unrecorded.
		 */
		public boolean onBlockBreak(Player player, Block block) {
			boolean Return = false;
			if (block.getType() == 54) {
				int x = block.getX();
				int y = block.getY();
				int z = block.getZ();
				String cords = "(" + Integer.toString(x) + "," + Integer.toString(y) + "," + Integer.toString(z) + ")";
				String strLine = WriteText.reader(cords, Kprotect.chests);
				if (!strLine.equals("false")) {
					// A line counts as the player's when their name, or "public", is a space-ended
					// word in it. Admins pass only while AdminsCanBreak is set.
					if ((!WriteText.CheckforWord(player.getName(), strLine)) && (!WriteText.CheckforWord("public", strLine))) {
						if ((Kprotect.AdminsCanBreak) && (player.isAdmin())) {
							WriteText.removeLineFromFile(Kprotect.chests, strLine);
						} else {
							player.sendMessage("this is not your chest");
							Return = true;
						}
					} else {
						WriteText.removeLineFromFile(Kprotect.chests, strLine);
					}
				}
			}
			return Return;
		}

		/**
		 * Only inventories of size 27 or 54 are checked. The block under the crosshair supplies
		 * the key, and its coordinates are sent to the player. Any successful check removes the
		 * HTchests entry, so each grant covers a single open.
		 */
		public boolean onOpenInventory(Player player, Inventory inventory) {
			boolean Return = false;
			if ((inventory.getContentsSize() == 27) || (inventory.getContentsSize() == 54)) {
				HitBlox hb = new HitBlox(player);
				Block block = hb.getTargetBlock();
				String BlockCords = block.getX() + "," + block.getY() + "," + block.getZ();
				player.sendMessage(BlockCords);
				// A null lookup never equals the name, so without a prior grant only admins with
				// AdminsCanEnter get in.
				if (player.getName().equals(Kprotect.HTchests.get(BlockCords))) {
					Kprotect.HTchests.remove(BlockCords);
				} else if ((player.isAdmin()) && (Kprotect.AdminsCanEnter)) {
					Kprotect.HTchests.remove(BlockCords);
				} else {
					Return = true;
				}
			}
			return Return;
		}

		/**
		 * Decides whether the clicker gets an HTchests grant for this block. The record lookup
		 * uses "(x,y,z)" with parentheses, while the grant key uses the bare "x,y,z".
		 */
		public void onBlockRightClicked(Player player, Block blockClicked, Item item) {
			if (blockClicked.getType() == 54) {
				int x = blockClicked.getX();
				int y = blockClicked.getY();
				int z = blockClicked.getZ();
				String cords = "(" + x + "," + y + "," + z + ")";
				String strLine = WriteText.reader(cords, Kprotect.chests);
				boolean blnstring = strLine.equals("false");
				// Reused as the bare form, both for the HTchests key and for the length arithmetic
				// in the Owner extraction.
				cords = x + "," + y + "," + z;
				if (blnstring) {
					player.sendMessage("§6Chest implented.");
					// The trailing " o" gives the coordinates token a following space, which
					// CheckforWord needs before it can match "(x,y,z)".
					String WriteChest = "username= public coordinates= (" + x + "," + y + "," + z + ") o";
					WriteText.writer(WriteChest, Kprotect.chests, true);
				} else {
					// Cuts the name out of "username= NAME coordinates= (x,y,z) o". For "username=
					// bob coordinates= (1,2,3) o", of length 36, the end is 36 - 5 - 18 = 13, and
					// substring(10,13) gives "bob".
					String Owner = WriteText.Mid(strLine, "username= ".length(), strLine.length() - cords.length() - " coordinates= () o".length());
					if (Owner.equalsIgnoreCase("public")) {
						Kprotect.HTchests.put(cords, player.getName());
					} else if ((Kprotect.NoOnlineProtection) && (blnstring == false)) {
						// The all-chests list takes precedence, so the per-chest list is checked
						// only when it is off.
						if (Kprotect.AllowlistForAllchestOf1Player) {
							Player p = etc.getServer().matchPlayer(Owner);
							if (p == null) {
								// Reached only when no player matches the owner. This grants the
								// clicker once any listed name matches an online, connected
								// player, and it returns without falling through.
								String allowedusers = WriteText.reader(Owner + ":", Kprotect.AllowAllChests);
								String[] alloweduser = allowedusers.split(" ");
								int i = alloweduser.length;
								for (int number = 0; number <= i - 1; number++) {
									Player ply = etc.getServer().matchPlayer(alloweduser[number]);
									if (ply != null) {
										if (ply.getName().equalsIgnoreCase(alloweduser[number])) {
											if (ply.isConnected()) {
												player.sendMessage("you are the friend off " + Owner);
												Kprotect.HTchests.put(cords, player.getName());
											} else if (number == i) {
												player.sendMessage("§4Can't touch chests from offline players");
											}
										} else if (number == i) {
											player.sendMessage("§4Can't touch chests from offline players");
										}
									} else if (number == i) {
										player.sendMessage("§4Can't touch chests from offline players");
									}
								}
								return;
							}
							if ((p.getName().equalsIgnoreCase(Owner)) && (p.isConnected())) {
								Kprotect.HTchests.put(cords, player.getName());
							}
						} else if (Kprotect.AllowlistFor1chest) {
							Player p = etc.getServer().matchPlayer(Owner);
							if (p != null) {
								if ((p.getName().equalsIgnoreCase(Owner)) && (p.isConnected())) {
									Kprotect.HTchests.put(cords, player.getName());
								}
							} else {
								// For cords "1,2,3", the +2 skips the 7 characters of "(1,2,3)",
								// so "(1,2,3) alice o" leaves " alice o", which splits into "",
								// "alice", "o".
								String allowedusers = WriteText.reader("(" + cords + ")", Kprotect.Allow1Chests);
								if (!allowedusers.equals("false")) {
									allowedusers = WriteText.Mid(allowedusers, cords.length() + 2, allowedusers.length());
									String[] alloweduser = allowedusers.split(" ");
									int i = alloweduser.length;
									for (int number = 0; number <= i - 1; number++) {
										Player ply = etc.getServer().matchPlayer(alloweduser[number]);
										if (ply != null) {
											if (ply.getName().equalsIgnoreCase(alloweduser[number])) {
												player.sendMessage("you are the friend off " + Owner);
												Kprotect.HTchests.put(cords, player.getName());
											} else if (number == i) {
												player.sendMessage("§4Can't touch chests from offline players");
											}
										} else if (number == i) {
											player.sendMessage("§4Can't touch chests from offline players");
										}
									}
									return;
								}
							}
						} else {
							// With neither list enabled, only an online, connected owner unlocks
							// the block for the clicker.
							Player p = etc.getServer().matchPlayer(Owner);
							if (p != null) {
								if ((p.getName().equalsIgnoreCase(Owner)) && (p.isConnected())) {
									Kprotect.HTchests.put(cords, player.getName());
								}
							} else {
								player.sendMessage("§4Can't touch chests from offline players");
							}
						}
					} else if ((!Kprotect.NoOnlineProtection) && (blnstring == false)) {
						// Without online protection, a player whose name appears as a word in the
						// record gets access directly.
						if (WriteText.CheckforWord(player.getName(), strLine)) {
							Kprotect.HTchests.put(cords, player.getName());
						} else {
							// Here the clicker's own name must be one of the listed tokens, and
							// that token must also match an online player.
							if (Kprotect.AllowlistForAllchestOf1Player) {
								String allowedusers = WriteText.reader(Owner + ":", Kprotect.AllowAllChests);
								String[] alloweduser = allowedusers.split(" ");
								int i = alloweduser.length;
								for (int number = 0; number <= i - 1; number++) {
									Player ply = etc.getServer().matchPlayer(alloweduser[number]);
									if (ply != null) {
										if (player.getName().equalsIgnoreCase(alloweduser[number])) {
											player.sendMessage("you are the friend off " + Owner);
											Kprotect.HTchests.put(cords, player.getName());
										} else if (number == i) {
											player.sendMessage("§4Can't touch chests from offline players");
										}
									} else if (number == i) {
										player.sendMessage("§4Can't touch chests from offline players");
									}
								}
								// Returning here means that, while this flag is on, the per-chest
								// list below is never consulted.
								return;
							}
							if (Kprotect.AllowlistFor1chest) {
								String allowedusers = WriteText.reader("(" + cords + ")", Kprotect.Allow1Chests);
								if (!allowedusers.equals("false")) {
									allowedusers = WriteText.Mid(allowedusers, cords.length(), allowedusers.length());
									String[] alloweduser = allowedusers.split(" ");
									int i = alloweduser.length;
									for (int number = 0; number <= i - 1; number++) {
										Player ply = etc.getServer().matchPlayer(alloweduser[number]);
										if (ply != null) {
											if (player.getName().equalsIgnoreCase(alloweduser[number])) {
												player.sendMessage("you are the friend off " + Owner);
												Kprotect.HTchests.put(cords, player.getName());
											} else if (number == i) {
												player.sendMessage("§4Can't touch chests from offline players");
											}
										} else if (number == i) {
											player.sendMessage("§4Can't touch chests from offline players");
										}
									}
									return;
								}
							}
						}
					}
				}
			}
		}

		/**
		 * Every branch writes the same owner record. The four neighbour checks on ±x and ±z only
		 * change the message. Always returns false.
		 */
		public boolean onBlockPlace(Player player, Block blockPlaced, Block blockClicked, Item itemInHand) {
			if (blockPlaced.getType() == 54) {
				int x = blockPlaced.getX();
				int y = blockPlaced.getY();
				int z = blockPlaced.getZ();
				Block possiblechest1 = etc.getServer().getBlockAt(x + 1, y, z);
				Block possiblechest2 = etc.getServer().getBlockAt(x, y, z + 1);
				Block possiblechest3 = etc.getServer().getBlockAt(x - 1, y, z);
				Block possiblechest4 = etc.getServer().getBlockAt(x, y, z - 1);
				if (possiblechest1.getType() == 54) {
					player.sendMessage("§6DoubleChest created.");
					String WriteChest = "username= " + player.getName() + " coordinates= (" + x + "," + y + "," + z + ") o";
					WriteText.writer(WriteChest, Kprotect.chests, true);
				} else if (possiblechest2.getType() == 54) {
					player.sendMessage("§6DoubleChest created.");
					String WriteChest = "username= " + player.getName() + " coordinates= (" + x + "," + y + "," + z + ") o";
					WriteText.writer(WriteChest, Kprotect.chests, true);
				} else if (possiblechest3.getType() == 54) {
					player.sendMessage("§6DoubleChest created.");
					String WriteChest = "username= " + player.getName() + " coordinates= (" + x + "," + y + "," + z + ") o";
					WriteText.writer(WriteChest, Kprotect.chests, true);
				} else if (possiblechest4.getType() == 54) {
					player.sendMessage("§6DoubleChest created.");
					String WriteChest = "username= " + player.getName() + " coordinates= (" + x + "," + y + "," + z + ") o";
					WriteText.writer(WriteChest, Kprotect.chests, true);
				} else {
					player.sendMessage("§6Chest created.");
					String WriteChest = "username= " + player.getName() + " coordinates= (" + x + "," + y + "," + z + ") o";
					WriteText.writer(WriteChest, Kprotect.chests, true);
				}
			}
			return false;
		}

		/**
		 * Handles "/Kprotect allow <name>" and "/Kprotect public", each gated by its own
		 * permission. It returns true once a subcommand is matched and false for everything else.
		 */
		public boolean onCommand(Player player, String[] command) {
			if ((command[0].equalsIgnoreCase("/Kprotect")) && (player.canUseCommand("/Kprotect"))) {
				if (command.length > 1) {
					if ((command[1].equalsIgnoreCase("allow")) && (player.canUseCommand("/Kprotect allow"))) {
						if (Kprotect.AllowlistForAllchestOf1Player) {
							if (command.length > 2) {
								// The owner's line looks like "Name: a b". It is rewritten by
								// removing it and appending the old text plus the new name, so
								// repeat names can pile up.
								String strline = WriteText.reader(player.getName() + ":", Kprotect.AllowAllChests);
								if (strline.equalsIgnoreCase("false")) {
									WriteText.writer(player.getName() + ": " + command[2], Kprotect.AllowAllChests, true);
									player.sendMessage("§6user:" + command[2] + " added");
								} else {
									WriteText.removeLineFromFile(Kprotect.AllowAllChests, strline);
									WriteText.writer(strline + " " + command[2], Kprotect.AllowAllChests, true);
									player.sendMessage("§6user:" + command[2] + " added");
								}
							} else {
								player.sendMessage("§4Do not forget to define a username");
							}
							return true;
						}
						if (Kprotect.AllowlistFor1chest) {
							if (command.length > 2) {
								HitBlox hb = new HitBlox(player);
								Block block = hb.getTargetBlock();
								// The target must be type 54 and already recorded in chests.txt
								// before an owner check is possible.
								if (block.getType() != 54) {
									player.sendMessage("§4Target your chest please");
									return true;
								}
								int x = block.getX();
								int y = block.getY();
								int z = block.getZ();
								String cords = "(" + x + "," + y + "," + z + ")";
								String strLine = WriteText.reader(cords, Kprotect.chests);
								boolean blnstring = strLine.equals("false");
								if (blnstring) {
									player.sendMessage("§4First right-click the chest to implent");
									return true;
								}
								cords = x + "," + y + "," + z;
								String Owner = WriteText.Mid(strLine, "username= ".length(), strLine.length() - cords.length() - " coordinates= () o".length());
								if (Owner.equalsIgnoreCase(player.getName())) {
									String BlockCords = "(" + block.getX() + "," + block.getY() + "," + block.getZ() + ")";
									String Strline = WriteText.reader(BlockCords, Kprotect.Allow1Chests);
									if (!Strline.equals("false")) {
										String CurrentUsers = WriteText.Mid(Strline, BlockCords.length(), Strline.length());
										CurrentUsers += " " + command[2];
										WriteText.removeLineFromFile(Kprotect.Allow1Chests, Strline);
										// An existing line keeps its user text after the "(x,y,z)"
										// prefix and gets the new name and " o" appended. A first
										// entry is written as "(x,y,z) name coordinates=  o".
										String WriteChest = BlockCords + CurrentUsers + " o";
										WriteText.writer(WriteChest, Kprotect.Allow1Chests, true);
										player.sendMessage("§6user:" + command[2] + " added");
									} else {
										String CurrentUsers = " " + command[2];
										String WriteChest = BlockCords + CurrentUsers + " coordinates= " + " o";
										WriteText.writer(WriteChest, Kprotect.Allow1Chests, true);
										player.sendMessage("§6user:" + command[2] + " added");
									}
								} else {
									player.sendMessage("§4target a chest you own");
								}
							} else {
								player.sendMessage("§4Do not forget to define a username");
							}
							return true;
						}
						player.sendMessage("§3you can not allow players to your chests, ask the server admin to turn it on.");
						return true;
					}
					// Replaces the owner's record with a "username= public" line for the same
					// coordinates, so anyone passes the public checks afterwards.
					if ((command[1].equalsIgnoreCase("public")) && (player.canUseCommand("/Kprotect public"))) {
						HitBlox hb = new HitBlox(player);
						Block block = hb.getTargetBlock();
						if (block.getType() == 54) {
							int x = block.getX();
							int y = block.getY();
							int z = block.getZ();
							String cords = "(" + x + "," + y + "," + z + ")";
							String strLine = WriteText.reader(cords, Kprotect.chests);
							boolean blnstring = strLine.equals("false");
							if (!blnstring) {
								cords = x + "," + y + "," + z;
								String Owner = WriteText.Mid(strLine, "username= ".length(), strLine.length() - cords.length() - " coordinates= () o".length());
								if (Owner.equalsIgnoreCase(player.getName())) {
									String BlockCords = block.getX() + "," + block.getY() + "," + block.getZ();
									WriteText.removeLineFromFile(Kprotect.chests, strLine);
									player.sendMessage("§6Chest made public.");
									String WriteChest = "username= public coordinates= (" + BlockCords + ") o";
									WriteText.writer(WriteChest, Kprotect.chests, true);
								} else {
									player.sendMessage("§4target a chest you own");
								}
							} else {
								player.sendMessage("§4First right-click the chest to implent");
							}
						} else {
							player.sendMessage("§4target the chest you want to make public");
						}
						return true;
					}
					return false;
				}
				return false;
			}
			return false;
		}
	}
}
