/*
 * String helpers; BCHelper builds required-field errors with mensajeErrorValorNulo, and the other
 * two match DataTypeUtils.vacioToNull and stringToInteger.
 */
package pe.obnerio.utils;

public class FormatUtils {

	public static String mensajeErrorValorNulo(String nombreCampo) {
		return String.format("El valor del campo - %s - contiene un valor nulo o incorrecto", nombreCampo);
	}

	public static String vaciaToNull(String cadena) {
		return cadena != null && cadena.trim().length() == 0 ? null : cadena;
	}

	public static Integer nullToInteger(String number) {
		return number != null && number.length() > 0 ? new Integer(number) : null;
	}

}
