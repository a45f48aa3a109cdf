// Stand-in of the hMod server API, written from the plug-in's calls; not shipped with the plug-in.
// The one server and loader that the plug-in and the host share.
public class etc {
	/**
	 * Unlike hMod's single server, these fields can be replaced, so each test gets a fresh world.
	 */
	static Server server = new Server();
	static PluginLoader loader = new PluginLoader();

	public static Server getServer() {
		return server;
	}

	public static PluginLoader getLoader() {
		return loader;
	}
}
