/*
 * Runs a service subclass from main: it names its settings files, creates a cliente table, a
 * sequence and a procedure, and fills them through the inherited update, procedure and sequence
 * helpers. It reads the rows back with count, first-row and plain query calls, then commits and
 * closes. main must bind the data source and call init before any database work, since the
 * connection is taken by the name that getDataSource returns. An empty name then fails the
 * mandatory-field check.
 */
package ejemplo;

import java.sql.Connection;
import java.sql.PreparedStatement;

import javax.naming.InitialContext;

import org.hsqldb.jdbc.JDBCDataSource;

import pe.obnerio.utils.BCHelper;
import pe.obnerio.utils.EjbDAOException;
import pe.obnerio.utils.WsPtImpl;
import pe.obnerio.utils.WsResultSet;

/**
 * Runs a service built on WsPtImpl as the application server would: binds an HSQLDB in-memory
 * data source by JNDI through simple-jndi, creates the service and calls init. Run it from the
 * project's root, where the service finds its settings files.
 */
public class Ejemplo {

	public static class ServicioClientes extends WsPtImpl {

		/**
		 * Each run advances seq_cliente by one, so the three inserts below take ids 1, 2 and 3 and
		 * the printed value is 4.
		 */
		private static final String SIGUIENTE = "VALUES NEXT VALUE FOR seq_cliente";

		/**
		 * These must be set before init, which reads the files they name.
		 */
		public ServicioClientes() {
			setRutaPropiedades("src/test/resources/ejemplo/");
			setArchivoConfiguracion("configuracion.properties");
			setArchivoLog4j("log4j.properties");
		}

		public void registrarClientes() throws Exception {
			Connection conn = BCHelper.getConnection(getDataSource());
			PreparedStatement pstmt = null;
			WsResultSet rs = null;
			try {
				executeUpdate(conn, "CREATE TABLE cliente (id INT PRIMARY KEY, nombre VARCHAR(20), saldo VARCHAR(10))", new Object[0]);
				executeUpdate(conn, "CREATE SEQUENCE seq_cliente START WITH 1", new Object[0]);
				// The procedure stores an empty saldo, so Luis is the row the later count leaves
				// out.
				executeUpdate(conn, "CREATE PROCEDURE agregar_cliente(IN p_id INT, IN p_nombre VARCHAR(20)) MODIFIES SQL DATA "
						+ "INSERT INTO cliente (id, nombre, saldo) VALUES (p_id, p_nombre, '')", new Object[0]);
				executeUpdate(conn, "INSERT INTO cliente VALUES (?, ?, ?)", new Object[] { getSequence(conn, SIGUIENTE), "Ana", "120.50" });
				executeUpdate(conn, "INSERT INTO cliente VALUES (?, ?, ?)", new Object[] { getSequence(conn, SIGUIENTE), "Rosa", "75" });
				executeProc(conn, "{call agregar_cliente(?, ?)}", new Object[] { getSequence(conn, SIGUIENTE), "Luis" });
				System.out.println("Siguiente valor de la secuencia: " + getSequence(conn, SIGUIENTE));
				// Ana and Rosa have a non-empty saldo, so this prints 2.
				System.out.println("Clientes con saldo: " + getCount(conn, "SELECT COUNT(saldo) AS cantidad FROM cliente WHERE saldo <> ?", new Object[] { "" }));
				System.out.println("Primera fila: " + getFirstRow(conn, "SELECT id, nombre FROM cliente WHERE id = ?", new Object[] { 1 }, new String[] { "id", "nombre" }));
				pstmt = prepareStatement(conn, "SELECT id, nombre, saldo FROM cliente ORDER BY id", new Object[0]);
				rs = new WsResultSet(pstmt.executeQuery());
				while (rs.next()) {
					System.out.println("Cliente " + rs.getInt("id") + ": " + rs.getString("nombre") + ", saldo " + rs.getFloat("saldo"));
				}
				BCHelper.commit(conn);
				logDebug("Clientes registrados");
			} finally {
				// Closed in reverse order of opening, and also when a step throws, so the
				// connection is released either way.
				BCHelper.close(rs);
				BCHelper.close(pstmt);
				BCHelper.close(conn);
			}
		}

		public void validarNombre(String nombre) throws EjbDAOException {
			assertCampoObligatorio(nombre, "nombre");
		}
	}

	public static void main(String[] args) throws Exception {
		JDBCDataSource ds = new JDBCDataSource();
		ds.setUrl("jdbc:hsqldb:mem:ejemplo");
		ds.setUser("SA");
		// The name matches the data source in configuracion.properties; bind fails if the name is
		// already bound.
		new InitialContext().bind("jdbc/ejemplo", ds);

		ServicioClientes servicio = new ServicioClientes();
		servicio.init();
		servicio.registrarClientes();
		try {
			servicio.validarNombre("");
		} catch (EjbDAOException e) {
			System.out.println("Validacion: " + e.getMessage());
		}
	}

}
