// Stand-in of the hMod server API, written from the plug-in's calls; not shipped with the plug-in.
public class Item {
}
