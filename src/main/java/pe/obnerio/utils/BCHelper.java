/*
 * Base class for components that load settings from a properties file, set up log4j, validate
 * input and run JDBC work. iniciarLogger must run first: it reads the configuration file from
 * rutaPropiedades, fills dataSource from it and creates the logger that logError and logDebug
 * dereference. The assertion helpers throw EjbDAOException with text built as prefix, a space, a
 * message template and a detail. The instance JDBC helpers bind an Object array to positional
 * parameters, and the static helpers open JNDI connections and commit, roll back or close
 * resources quietly.
 */
package pe.obnerio.utils;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.HashMap;
import java.util.Properties;

import javax.naming.InitialContext;
import javax.naming.NamingException;
import javax.sql.DataSource;

import org.apache.log4j.Logger;

public class BCHelper {

	/**
	 * Starts every composed message; it already ends in a space and another is added after it, so
	 * messages read "[..]  " followed by the template.
	 */
	protected String prefijoMensaje = "[..] ";
	protected String mensajeErrorMensajeEntrada = "El contenido del mensaje de entrada no es v\u00ef\u00bf\u00bdlido. Causa: ";
	protected String mensajeErrorEjecucion = "Error durante la ejecuci\u00ef\u00bf\u00bdn. Causa: ";
	/**
	 * Concatenated directly with archivoConfiguracion and archivoLog4j with no separator added, so
	 * it must keep its trailing backslash.
	 */
	protected String rutaPropiedades = "Corp\\AppProperties\\";
	/**
	 * Overwritten by iniciarLogger with the JDBC_DATASOURCE property, which becomes null when that
	 * key is absent.
	 */
	protected String dataSource = "";
	protected String archivoConfiguracion = "";
	protected String archivoLog4j = "";

	/**
	 * Stays null until iniciarLogger finds the properties, and logError and logDebug need it
	 * non-null.
	 */
	protected Logger logger = null;

	protected static final Integer EXITO = 0;
	protected static final Integer FALLO = 1;

	protected BCHelper() {
	}

	protected void logError(Throwable e) {
		logger.error(e);
	}

	protected void logDebug(String mensaje) {
		logger.debug(mensaje);
	}

	protected void iniciarLogger() {
		Properties properties = PropertiesUtils.getProperties(rutaPropiedades, archivoConfiguracion);
		// When PropertiesUtils returns null, only the root logger records a fatal message, and
		// both dataSource and logger keep their previous values.
		if (properties != null) {
			this.dataSource = properties.getProperty("JDBC_DATASOURCE");
			LogConfigurator.initLogConfig(rutaPropiedades + archivoLog4j);
			// getClass() is the runtime subclass, so a WsPtImpl instance logs under the WsPtImpl
			// name.
			logger = Logger.getLogger(this.getClass());
		} else {
			Logger.getRootLogger().fatal(prefijoMensaje + " Falla grave: El servicio no pudo ser iniciado correctamente.");
		}
	}

	protected void assertTrue(Boolean condicion, String msg) throws EjbDAOException {
		// condicion is unboxed here, so a null Boolean throws NullPointerException instead of
		// EjbDAOException.
		if (!condicion) {
			throw new EjbDAOException(msg);
		}
	}

	protected void assertCampoObligatorio(Object valor, String nombreCampo) throws EjbDAOException {
		// Only null and the empty String fail; "  " passes, and any non-String object passes as
		// long as it is not null.
		assertTrue(valor != null && !"".equals(valor), prefijoMensaje + " " + mensajeErrorMensajeEntrada + FormatUtils.mensajeErrorValorNulo(nombreCampo));
	}

	protected String obtenerMensajeErrorEjecucion(Throwable e) {
		// A throwable with no message appends the text "null".
		return prefijoMensaje + " " + mensajeErrorEjecucion + e.getMessage();
	}

	protected String obtenerMensajeErrorEjecucion(String causa) {
		return prefijoMensaje + " " + mensajeErrorEjecucion + causa;
	}

	protected void assertCondicion(Boolean condicion, String mensaje) throws EjbDAOException {
		// Same prefix and template as assertCampoObligatorio, but the caller writes the detail
		// text.
		assertTrue(condicion, prefijoMensaje + " " + mensajeErrorMensajeEntrada + mensaje);
	}

	protected void setPrefijoMensaje(String prefijoMensaje) {
		this.prefijoMensaje = prefijoMensaje;
	}

	protected String getPrefijoMensaje() {
		return prefijoMensaje;
	}

	protected void setMensajeErrorMensajeEntrada(String mensajeErrorMensajeEntrada) {
		this.mensajeErrorMensajeEntrada = mensajeErrorMensajeEntrada;
	}

	protected String getMensajeErrorMensajeEntrada() {
		return mensajeErrorMensajeEntrada;
	}

	protected void setMensajeErrorEjecucion(String mensajeErrorEjecucion) {
		this.mensajeErrorEjecucion = mensajeErrorEjecucion;
	}

	protected String getMensajeErrorEjecucion() {
		return mensajeErrorEjecucion;
	}

	protected void setRutaPropiedades(String value) {
		rutaPropiedades = value;
	}

	protected String getRutaPropiedades() {
		return rutaPropiedades;
	}

	public void setDataSource(String value) {
		dataSource = value;
	}

	public String getDataSource() {
		return dataSource;
	}

	protected void setArchivoConfiguracion(String value) {
		archivoConfiguracion = value;
	}

	protected String getArchivoConfiguracion() {
		return archivoConfiguracion;
	}

	protected void setArchivoLog4j(String value) {
		archivoLog4j = value;
	}

	protected String getArchivoLog4j() {
		return archivoLog4j;
	}

	protected void setLogger(Logger value) {
		logger = value;
	}

	protected Logger getLogger() {
		return logger;
	}

	protected void throwRuleConditionException(String causa) throws EjbDAOException {
		// Produces the same text as obtenerMensajeErrorEjecucion(String), but throws it.
		throw new EjbDAOException(prefijoMensaje + " " + mensajeErrorEjecucion + causa);
	}

	protected void executeUpdate(Connection conn, String query, Object[] parametros) throws SQLException {
		PreparedStatement stmt;
		stmt = conn.prepareStatement(query);
		// Parameter i+1 takes parametros[i], since JDBC indexes start at 1; pass an empty array
		// when there are no parameters, because length is read.
		for (int i = 0; i < parametros.length; i++) {
			stmt.setObject(i + 1, parametros[i]);
		}
		stmt.executeUpdate();
		stmt.close();
	}

	protected void executeProc(Connection conn, String proc, Object[] parametros) throws SQLException {
		PreparedStatement stmt;
		// prepareCall gets proc, so it uses JDBC call syntax such as {call name(?, ?)}, and only
		// input parameters are bound.
		stmt = conn.prepareCall(proc);
		for (int i = 0; i < parametros.length; i++) {
			stmt.setObject(i + 1, parametros[i]);
		}
		stmt.executeUpdate();
		stmt.close();
	}

	/**
	 * The statement is returned open and unexecuted; the caller executes it and must close it.
	 */
	protected PreparedStatement prepareStatement(Connection conn, String query, Object[] parametros) throws SQLException {
		PreparedStatement pstmt;
		pstmt = conn.prepareStatement(query);
		for (int i = 0; i < parametros.length; i++) {
			pstmt.setObject(i + 1, parametros[i]);
		}
		return pstmt;
	}

	protected Integer getSequence(Connection conn, String sql_sequence) throws SQLException {
		Statement stmt = conn.createStatement();
		ResultSet rs = null;
		try {
			rs = stmt.executeQuery(sql_sequence);
			// The result of next() is not checked; with no row, getInt throws SQLException, and a
			// SQL NULL reads as 0.
			rs.next();
			return rs.getInt(1);
		} finally {
			close(stmt);
			close(rs);
		}
	}

	protected Integer getCount(Connection conn, String query_count, Object[] parametros) throws SQLException {
		PreparedStatement pstmt = null;
		ResultSet rs = null;
		Integer cantidad = null;

		pstmt = conn.prepareStatement(query_count);
		try {
			for (int i = 0; i < parametros.length; i++) {
				pstmt.setObject(i + 1, parametros[i]);
			}
			rs = pstmt.executeQuery();
			rs.next();
			// The query must label its column "cantidad", e.g. SELECT COUNT(*) AS cantidad FROM t
			// WHERE x = ?; a NULL reads as 0.
			cantidad = rs.getInt("cantidad");
		} finally {
			close(pstmt);
			close(rs);
		}

		return cantidad;
	}

	protected HashMap getFirstRow(Connection conn, String query, Object[] parametros, String[] columnas) throws SQLException {
		PreparedStatement pstmt = null;
		ResultSet rs = null;
		pstmt = conn.prepareStatement(query);
		try {
			for (int i = 0; i < parametros.length; i++) {
				pstmt.setObject(i + 1, parametros[i]);
			}
			rs = pstmt.executeQuery();

			int cols = columnas.length;
			HashMap row = null;

			// Only the first row is read; with no row the method returns null instead of an empty
			// map.
			if (rs.next()) {
				row = new HashMap();
				for (int i = 0; i < cols; i++) {
					// Each requested column label maps to its value as text, and SQL NULL is
					// stored as a null value.
					row.put(columnas[i], rs.getString(columnas[i]));
				}
			}
			return row;
		} finally {
			close(pstmt);
			close(rs);
		}
	}

	// acceso a la bd

	public static Connection getConnection(String datasource) throws NamingException, SQLException {
		Connection conn = null;
		InitialContext ctx = new InitialContext();
		// lookup throws NamingException when the name is not bound; if it yields null, the method
		// returns a null connection.
		DataSource ds = (DataSource) ctx.lookup(datasource);
		if (ds != null) {
			conn = ds.getConnection();
		}
		return conn;
	}

	public static void rollback(Connection conn) {
		if (conn != null) {
			try {
				// The SQLException is discarded, so a call from a catch block cannot replace the
				// exception already being handled.
				conn.rollback();
			} catch (SQLException e) {
			}
		}
	}

	public static void commit(Connection conn) throws SQLException {
		if (conn != null) {
			// Unlike rollback, commit lets the SQLException reach the caller.
			conn.commit();
		}
	}

	public static void close(Connection conn) {
		if (conn != null) {
			try {
				// Null is skipped and close errors are discarded; the same holds for the other
				// close overloads.
				conn.close();
			} catch (SQLException e) {
			}
		}
	}

	public static void close(ResultSet rs) {
		if (rs != null) {
			try {
				rs.close();
			} catch (SQLException e) {
			}
		}
	}

	public static void close(WsResultSet rs) {
		if (rs != null) {
			try {
				// Closes the ResultSet wrapped by the WsResultSet.
				rs.getRs().close();
			} catch (SQLException e) {
			}
		}
	}

	public static void close(Statement stmt) {
		if (stmt != null) {
			try {
				stmt.close();
			} catch (SQLException e) {
			}
		}
	}

	public static PreparedStatement prepareStatement(Connection conn, String sql) throws SQLException {
		PreparedStatement pstmt = null;
		// Returns null for a null connection, and binds no parameters, unlike the instance
		// overload.
		if (conn != null) {
			pstmt = conn.prepareStatement(sql);
		}
		return pstmt;
	}

}
