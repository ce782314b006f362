/*
 * Wraps a ResultSet and reads each column as text before converting it, so numeric reads give null
 * for SQL NULL or "", and text reads give null for blanks. BCHelper.close(WsResultSet) closes the
 * wrapped set.
 */
package pe.obnerio.utils;

import java.sql.ResultSet;
import java.sql.SQLException;

public class WsResultSet {

	ResultSet rs;

	public WsResultSet(ResultSet rs) {
		this.rs = rs;
	}

	public void setRs(ResultSet rs) {
		this.rs = rs;
	}

	public ResultSet getRs() {
		return rs;
	}

	public Integer getInt(String nombreCampo) throws SQLException {
		// Reading the column as text means a value such as "3.5" throws NumberFormatException
		// instead of being truncated.
		String number = rs.getString(nombreCampo);
		return DataTypeUtils.stringToInteger(number);
	}

	public Integer getInt(int indexCampo) throws SQLException {
		String number = rs.getString(indexCampo);
		return DataTypeUtils.stringToInteger(number);
	}

	public Float getFloat(String nombreCampo) throws SQLException {
		String number = rs.getString(nombreCampo);
		return DataTypeUtils.stringToFloat(number);
	}

	public Float getFloat(int indexCampo) throws SQLException {
		String number = rs.getString(indexCampo);
		return DataTypeUtils.stringToFloat(number);
	}

	public String getString(String nombreCampo) throws SQLException {
		String cadena = rs.getString(nombreCampo);
		// Whitespace-only values become null; other text keeps its spaces.
		return DataTypeUtils.vacioToNull(cadena);
	}

	public String getString(int indexCampo) throws SQLException {
		String cadena = rs.getString(indexCampo);
		return DataTypeUtils.vacioToNull(cadena);
	}

	public boolean next() throws SQLException {
		return rs.next();
	}

}
