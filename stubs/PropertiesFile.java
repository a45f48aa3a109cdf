// Stand-in of the hMod server API, written from the plug-in's calls; not shipped with the plug-in.
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Properties;

public class PropertiesFile {
	private final String path;
	private final Properties props = new Properties();

	public PropertiesFile(String path) {
		this.path = path;
		try {
			load();
		} catch (IOException e) {
			// no file yet: the settings start empty
		}
	}

	public void load() throws IOException {
		try (FileInputStream in = new FileInputStream(path)) {
			props.load(in);
		}
	}

	public boolean getBoolean(String key, boolean value) {
		if (props.containsKey(key)) {
			return Boolean.parseBoolean(props.getProperty(key));
		}
		props.setProperty(key, String.valueOf(value));
		return value;
	}

	public void save() throws IOException {
		try (FileOutputStream out = new FileOutputStream(path)) {
			props.store(out, null);
		}
	}
}
