/*
 * Pins down the null, empty and parse rules of DataTypeUtils and FormatUtils, the date formats
 * toXMLGregorianCalendar accepts, and the text of the null-value message. It also checks that
 * log4j gets a console appender when its file is missing.
 */
package pe.obnerio.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import javax.xml.datatype.XMLGregorianCalendar;

import org.apache.log4j.Logger;
import org.junit.Test;

/**
 * DataTypeUtils, FormatUtils and the log4j fallback of LogConfigurator.
 */
public class ConversionesTest {

	private static void assertFecha(String esperada, int hora, int minuto, int segundo, XMLGregorianCalendar fecha) {
		// Date and time fields are compared one by one, so the time zone of the result is never
		// checked.
		assertEquals(esperada, String.format("%04d-%02d-%02d", fecha.getYear(), fecha.getMonth(), fecha.getDay()));
		assertEquals(hora, fecha.getHour());
		assertEquals(minuto, fecha.getMinute());
		assertEquals(segundo, fecha.getSecond());
	}

	@Test
	public void toXMLGregorianCalendarEligeElFormatoPorLongitud() throws Exception {
		assertFecha("1971-09-08", 0, 0, 0, DataTypeUtils.toXMLGregorianCalendar("1971-09-08"));
		assertFecha("1971-09-08", 13, 45, 10, DataTypeUtils.toXMLGregorianCalendar("1971-09-08 13:45:10"));
		// A date with an offset suffix is accepted, and its time stays at midnight.
		assertFecha("1971-09-08", 0, 0, 0, DataTypeUtils.toXMLGregorianCalendar("1971-09-08-05:00"));
		assertNull(DataTypeUtils.toXMLGregorianCalendar(null));
		// A string too short for any format throws instead of returning null.
		assertThrows(StringIndexOutOfBoundsException.class, () -> DataTypeUtils.toXMLGregorianCalendar("1971-09"));
	}

	@Test
	public void reglasDeNulosYVacios() {
		assertNull(DataTypeUtils.toBigInteger((Integer) null));
		assertEquals(0f, DataTypeUtils.toFloat(null), 0f);

		assertNull(DataTypeUtils.vacioToNull("  "));
		assertNull(FormatUtils.vaciaToNull("  "));
		// Only an empty string becomes "0"; a blank one is returned unchanged, unlike vacioToNull.
		assertEquals("0", DataTypeUtils.nullToZero(""));
		assertEquals(" ", DataTypeUtils.nullToZero(" "));

		assertNull(DataTypeUtils.stringToInteger(""));
		assertNull(FormatUtils.nullToInteger(null));
		// A blank string is not treated as empty here and fails to parse.
		assertThrows(NumberFormatException.class, () -> DataTypeUtils.stringToFloat(" "));
		assertThrows(NumberFormatException.class, () -> FormatUtils.nullToInteger("uno"));
	}

	@Test
	public void mensajeDeValorNuloNombraElCampo() {
		assertEquals("El valor del campo - codigo - contiene un valor nulo o incorrecto", FormatUtils.mensajeErrorValorNulo("codigo"));
	}

	@Test
	public void log4jSinArchivoUsaLaConsola() {
		// Removing appenders first means the assertion sees only what initLogConfig adds.
		Logger.getRootLogger().removeAllAppenders();
		LogConfigurator.initLogConfig("src/test/resources/ejemplo/no-existe.properties");
		assertTrue(Logger.getRootLogger().getAllAppenders().hasMoreElements());
	}

}
