/*
 * Static conversions between strings, boxed numbers, BigInteger and XMLGregorianCalendar. Most map
 * null to null, while the nullToZero and nullToVacio helpers replace null with 0, "0" or "".
 * WsResultSet uses stringToInteger, stringToFloat and vacioToNull on column text.
 */
package pe.obnerio.utils;

import java.math.BigInteger;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.GregorianCalendar;

import javax.xml.datatype.DatatypeConfigurationException;
import javax.xml.datatype.DatatypeFactory;
import javax.xml.datatype.XMLGregorianCalendar;

public class DataTypeUtils {

	public static XMLGregorianCalendar toXMLGregorianCalendar(String fecha) throws DatatypeConfigurationException, ParseException {

		XMLGregorianCalendar result = null;
		String formato1 = "yyyy-MM-dd";
		String formato2 = "yyyy-MM-dd HH:mm:ss";
		String formato3 = "yyyy-MM-dd";
		SimpleDateFormat simpleDateFormat = null;
		if (fecha != null) {
			// The pattern is chosen by length: 10 characters is date only, 19 is date and time,
			// and anything else is cut to its first 10 characters. "1971-09-08-05:00" has 16, so
			// it parses as "1971-09-08", while a string shorter than 10 makes substring throw
			// StringIndexOutOfBoundsException.
			if (fecha.length() == formato1.length()) {
				simpleDateFormat = new SimpleDateFormat(formato1);
			} else if (fecha.length() == formato2.length()) {
				simpleDateFormat = new SimpleDateFormat(formato2);
			} else {
				fecha = fecha.substring(0,formato3.length());
				simpleDateFormat = new SimpleDateFormat(formato3);
			}
			Date date = simpleDateFormat.parse(fecha);
			// The calendar uses the default time zone, so the resulting XMLGregorianCalendar
			// carries that zone's offset.
			GregorianCalendar gregorianCalendar = (GregorianCalendar) GregorianCalendar.getInstance();
			gregorianCalendar.setTime(date);
			result = DatatypeFactory.newInstance().newXMLGregorianCalendar(gregorianCalendar);
		}
		return result;
	}

	public static BigInteger toBigInteger(Integer entero) {
		return (entero != null) ? new BigInteger(entero.toString()) : null;
	}

	public static BigInteger toBigInteger(String entero) {
		// Non-numeric text, including blanks, throws NumberFormatException.
		return (entero != null) ? new BigInteger(entero) : null;
	}

	public static Integer toInteger(BigInteger entero) {
		// Values outside the int range throw NumberFormatException.
		return (entero != null) ? new Integer(entero.toString()) : null;
	}

	public static float toFloat(Float number) {
		return number != null ? number.floatValue() : 0f;
	}

	public static String toString(XMLGregorianCalendar fecha) {
		return fecha != null ? fecha.toString() : null;
	}

	public static String vacioToNull(String cadena) {
		// Blank strings become null; other strings are returned untrimmed.
		return cadena != null && cadena.trim().length() == 0 ? null : cadena;
	}
	
	public static Integer nullToZero(Integer number) {
		return number != null ? number.intValue() : 0;
	}

	public static Float nullToZero(Float number) {
		return number != null ? number.floatValue() : 0f;
	}

	public static String nullToZero(String number) {
		// Only null and "" become "0"; whitespace is returned as it is.
		return number != null && number.length() > 0 ? number : "0";
	}

	public static String nullToVacio(String cadena) {
		return cadena != null ? cadena : "";
	}

	public static Float stringToFloat(String number) {
		// "" gives null, but "  " or non-numeric text throws NumberFormatException;
		// stringToInteger below behaves the same way.
		return number != null && number.length() > 0 ? new Float(number) : null;	}

	public static Integer stringToInteger(String number) {
		return number != null && number.length() > 0 ? new Integer(number) : null;	}

	public static void main(String[] args) {
		try {
			// This 16-character input goes through the truncation branch, and both exceptions are
			// ignored.
			toXMLGregorianCalendar("1971-09-08-05:00");
		}
		catch (DatatypeConfigurationException e) {
		}
		catch (ParseException e) {
		}
	}

}
