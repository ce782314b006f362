/*
 * Tests the database helpers of WsPtImpl and BCHelper against one in-memory HSQLDB database that
 * lasts as long as the JVM. Before each test, the service is started through
 * WsPtImplTest.iniciarServicio, and a connection is opened with auto-commit off and a fresh
 * producto table. After each test, the whole schema is dropped so the next test starts empty.
 */
package pe.obnerio.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.util.HashMap;

import javax.naming.InitialContext;

import org.hsqldb.jdbc.JDBCDataSource;
import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The JDBC helpers over a connection that BCHelper takes by JNDI, with an HSQLDB in-memory data
 * source bound by simple-jndi where the application server would bind its own.
 */
public class BaseDeDatosTest {

	private static final Object[] SIN_PARAMETROS = new Object[0];

	private WsPtImpl servicio;
	private Connection conn;

	@BeforeClass
	public static void registrarDataSource() throws Exception {
		JDBCDataSource ds = new JDBCDataSource();
		ds.setUrl("jdbc:hsqldb:mem:pruebas");
		ds.setUser("SA");
		// rebind replaces any earlier binding of the name, so the setup does not fail when an
		// earlier run in the same JVM already bound it.
		new InitialContext().rebind("jdbc/ejemplo", ds);
	}

	@Before
	public void conectar() throws Exception {
		servicio = WsPtImplTest.iniciarServicio("configuracion.properties");
		conn = BCHelper.getConnection(servicio.getDataSource());
		// With auto-commit off, inserts stay pending until commit, which the rollback test depends
		// on.
		conn.setAutoCommit(false);
		servicio.executeUpdate(conn, "CREATE TABLE producto (id INT PRIMARY KEY, nombre VARCHAR(20), precio VARCHAR(10))", SIN_PARAMETROS);
	}

	@After
	public void desconectar() throws Exception {
		// Drops the table together with any sequence or procedure a test created, so names can be
		// created again.
		servicio.executeUpdate(conn, "DROP SCHEMA PUBLIC CASCADE", SIN_PARAMETROS);
		BCHelper.close(conn);
	}

	private int contar() throws Exception {
		// Every id inserted here is positive, so this counts all rows.
		return servicio.getCount(conn, "SELECT COUNT(*) AS cantidad FROM producto WHERE id > ?", new Object[] { 0 });
	}

	@Test
	public void helpersEscribenYLeenPorJndi() throws Exception {
		servicio.executeUpdate(conn, "CREATE SEQUENCE seq_producto START WITH 5", SIN_PARAMETROS);
		servicio.executeUpdate(conn, "CREATE PROCEDURE agregar(IN p_id INT, IN p_nombre VARCHAR(20)) MODIFIES SQL DATA "
				+ "INSERT INTO producto (id, nombre) VALUES (p_id, p_nombre)", SIN_PARAMETROS);

		// A sequence that starts with 5 gives 5 on its first call.
		Integer id = servicio.getSequence(conn, "VALUES NEXT VALUE FOR seq_producto");
		assertEquals(Integer.valueOf(5), id);
		servicio.executeUpdate(conn, "INSERT INTO producto VALUES (?, ?, ?)", new Object[] { id, "arroz", "3.50" });
		// The procedure leaves precio out, so row 6 has a null precio.
		servicio.executeProc(conn, "{call agregar(?, ?)}", new Object[] { 6, "azucar" });
		assertEquals(2, contar());

		HashMap fila = servicio.getFirstRow(conn, "SELECT * FROM producto WHERE id = ?", new Object[] { 6 }, new String[] { "nombre", "precio" });
		assertEquals("azucar", fila.get("nombre"));
		assertNull(fila.get("precio"));
		// No matching row gives null, not an empty map.
		assertNull(servicio.getFirstRow(conn, "SELECT * FROM producto WHERE id = ?", new Object[] { 9 }, new String[] { "nombre" }));

		PreparedStatement pstmt = servicio.prepareStatement(conn, "SELECT nombre FROM producto WHERE precio = ?", new Object[] { "3.50" });
		WsResultSet rs = new WsResultSet(pstmt.executeQuery());
		assertTrue(rs.next());
		assertEquals("arroz", rs.getString(1));
		BCHelper.close(rs);
		// Closing the wrapper also closes the JDBC result set it holds.
		assertTrue(rs.getRs().isClosed());
		BCHelper.close(pstmt);
	}

	@Test
	public void rollbackDeshaceLoQueCommitGuardaria() throws Exception {
		servicio.executeUpdate(conn, "INSERT INTO producto VALUES (?, ?, ?)", new Object[] { 1, "arroz", "3.50" });
		BCHelper.commit(conn);
		servicio.executeUpdate(conn, "INSERT INTO producto VALUES (?, ?, ?)", new Object[] { 2, "sal", "1" });
		// Inside the same transaction the uncommitted row is visible, so the count is 2; the
		// rollback then removes only that row.
		assertEquals(2, contar());
		BCHelper.rollback(conn);
		assertEquals(1, contar());

		Connection cerrada = BCHelper.getConnection(servicio.getDataSource());
		cerrada.close();
		// A commit on a closed connection surfaces the SQLException to the caller.
		assertThrows(SQLException.class, () -> BCHelper.commit(cerrada));
	}

	@Test
	public void wsResultSetLeeTextoVacioComoNulo() throws Exception {
		servicio.executeUpdate(conn, "INSERT INTO producto VALUES (?, ?, ?)", new Object[] { 1, "", "12" });
		servicio.executeUpdate(conn, "INSERT INTO producto VALUES (?, ?, ?)", new Object[] { 2, "   ", "2.5" });
		servicio.executeUpdate(conn, "INSERT INTO producto VALUES (?, ?, ?)", new Object[] { 3, null, null });
		// This prepareStatement overload takes no parameter array.
		WsResultSet rs = new WsResultSet(BCHelper.prepareStatement(conn, "SELECT id, nombre, precio FROM producto ORDER BY id").executeQuery());

		assertTrue(rs.next());
		// Empty text reads as null, while "12" reads as both Integer 12 and Float 12.
		assertNull(rs.getString("nombre"));
		assertEquals(Integer.valueOf(12), rs.getInt("precio"));
		assertEquals(Float.valueOf(12f), rs.getFloat(3));
		assertTrue(rs.next());
		// Text made only of spaces also reads as null.
		assertNull(rs.getString(2));
		assertEquals(Float.valueOf(2.5f), rs.getFloat("precio"));
		assertTrue(rs.next());
		assertNull(rs.getString("nombre"));
		// SQL NULL gives null rather than zero.
		assertNull(rs.getInt(3));
		assertEquals(Integer.valueOf(3), rs.getInt(1));
		BCHelper.close(rs);
	}

}
