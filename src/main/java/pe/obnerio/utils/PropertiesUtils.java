package pe.obnerio.utils;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

public class PropertiesUtils {

	/**
	 * Loads the file at ruta followed by archivo. Returns null when the file can't be read, so the
	 * caller can tell that the service has no configuration.
	 */
	public static Properties getProperties(String ruta, String archivo) {
		// ruta is joined to archivo with no separator, so it must end with one, as
		// "src/test/resources/ejemplo/" does.
		try (InputStream inputStream = new FileInputStream(ruta + archivo)) {
			Properties prop = new Properties();
			prop.load(inputStream);
			return prop;
		}
		catch (IOException e) {
			return null;
		}
	}

}
