// Stand-in of the hMod server API, written from the plug-in's calls; not shipped with the plug-in.
import java.util.HashSet;
import java.util.Set;

public class Player {
	private final String name;
	private final boolean admin;
	boolean connected = true;
	final Set<String> commands = new HashSet<>();
	int[] target = new int[3];

	public Player(String name, boolean admin) {
		this.name = name;
		this.admin = admin;
	}

	public String getName() {
		return name;
	}

	public boolean isAdmin() {
		return admin;
	}

	public boolean isConnected() {
		return connected;
	}

	public void sendMessage(String message) {
		System.out.println("to " + name + ": " + message);
	}

	public boolean canUseCommand(String command) {
		return admin || commands.contains(command);
	}
}
