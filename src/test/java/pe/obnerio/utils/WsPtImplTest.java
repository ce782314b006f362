/*
 * Tests how a WsPtImpl starts from its settings folder and how its checks build error messages.
 * iniciarServicio sets the folder and file names before init, the order a service follows. The
 * tests cover the data source and logger that init sets, what init leaves unchanged when the
 * settings file is missing, and the prefix added to validation and execution messages.
 */
package pe.obnerio.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import java.io.StringWriter;

import org.apache.log4j.Logger;
import org.apache.log4j.SimpleLayout;
import org.apache.log4j.WriterAppender;
import org.junit.Test;

/**
 * Service start and input checks, on a WsPtImpl set up as a service sets itself up.
 */
public class WsPtImplTest {

	/**
	 * Package-private so that BaseDeDatosTest starts its service the same way.
	 */
	static WsPtImpl iniciarServicio(String archivoConfiguracion) {
		WsPtImpl servicio = new WsPtImpl();
		servicio.setRutaPropiedades("src/test/resources/ejemplo/");
		servicio.setArchivoConfiguracion(archivoConfiguracion);
		servicio.setArchivoLog4j("log4j.properties");
		servicio.init();
		return servicio;
	}

	@Test
	public void initLeeLaConfiguracionYElLog4jDeLaCarpeta() {
		WsPtImpl servicio = iniciarServicio("configuracion.properties");
		assertEquals("jdbc/ejemplo", servicio.getDataSource());
		// The log4j file in the folder defines a root appender named consola.
		assertNotNull(Logger.getRootLogger().getAppender("consola"));

		StringWriter salida = new StringWriter();
		servicio.getLogger().addAppender(new WriterAppender(new SimpleLayout(), salida));
		servicio.logDebug("servicio iniciado");
		servicio.logError(new IllegalStateException("sin datos"));
		// SimpleLayout writes "LEVEL - message", and logError writes the exception's toString; \r
		// is removed so Windows line ends compare equal.
		assertEquals("DEBUG - servicio iniciado\nERROR - java.lang.IllegalStateException: sin datos\n", salida.toString().replace("\r", ""));
	}

	@Test
	public void initSinArchivoDeConfiguracionNoCreaLogger() {
		WsPtImpl servicio = new WsPtImpl();
		servicio.setDataSource("jdbc/anterior");
		servicio.setRutaPropiedades("src/test/resources/ejemplo/");
		servicio.setArchivoConfiguracion("no-existe.properties");
		servicio.init();
		// With no settings file, init sets no logger and keeps the data source set earlier.
		assertNull(servicio.getLogger());
		assertEquals("jdbc/anterior", servicio.getDataSource());
	}

	@Test
	public void validacionesLlevanElPrefijo() throws EjbDAOException {
		WsPtImpl servicio = new WsPtImpl();
		servicio.setPrefijoMensaje("[WS]");
		// Messages are built as the prefix, a space, and then the base input or execution message.
		String entrada = "[WS] " + servicio.getMensajeErrorMensajeEntrada();
		String ejecucion = "[WS] " + servicio.getMensajeErrorEjecucion();

		for (Object vacio : new Object[] { null, "" }) {
			EjbDAOException e = assertThrows(EjbDAOException.class, () -> servicio.assertCampoObligatorio(vacio, "codigo"));
			assertEquals(entrada + FormatUtils.mensajeErrorValorNulo("codigo"), e.getMessage());
		}
		// Only null and empty text fail; spaces pass.
		servicio.assertCampoObligatorio("  ", "codigo");

		servicio.assertCondicion(true, "monto negativo");
		assertEquals(entrada + "monto negativo", assertThrows(EjbDAOException.class, () -> servicio.assertCondicion(false, "monto negativo")).getMessage());
		// A rule failure uses the execution message, not the input one.
		assertEquals(ejecucion + "sin stock", assertThrows(EjbDAOException.class, () -> servicio.throwRuleConditionException("sin stock")).getMessage());
		assertEquals(ejecucion + "caida", servicio.obtenerMensajeErrorEjecucion(new Exception("caida")));
		assertEquals(ejecucion + "caida", servicio.obtenerMensajeErrorEjecucion("caida"));
	}

}
