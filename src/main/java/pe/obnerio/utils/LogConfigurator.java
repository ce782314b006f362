/*
 * Configures log4j from a properties file path, such as the one BCHelper.iniciarLogger builds, by
 * loading it into Properties and passing them to PropertyConfigurator.
 */
package pe.obnerio.utils;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

import org.apache.log4j.BasicConfigurator;
import org.apache.log4j.PropertyConfigurator;

public class LogConfigurator {

	/**
	 * Any read failure falls back to BasicConfigurator, a console appender, so logging keeps
	 * working.
	 */
	public static void initLogConfig(String configFile) {

		// try-with-resources closes the stream whether or not loading succeeds; a relative path
		// resolves against the working directory.
		try (InputStream inputStream = new FileInputStream(configFile)) {
			Properties prop = new Properties();
			prop.load(inputStream);
			PropertyConfigurator.configure(prop);
		}
		catch (FileNotFoundException e) {
			// Prints to stdout because log4j is not configured yet; this catch must come first,
			// since FileNotFoundException is an IOException.
			System.out.println("[LogConfigurator] No fue posible configurar log4j. Causa: el archivo de configuracion " + configFile + " no pudo ser ubicado");
			BasicConfigurator.configure();
		}
		catch (IOException e) {
			System.out.println("[LogConfigurator] No fue posible configurar log4j. Causa: el archivo de configuracion " + configFile + " no pudo ser ubicado");
			BasicConfigurator.configure();
		}
	}

}
