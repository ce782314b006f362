/*
 * Holds a PreparedStatement set only through the constructor.
 */
package pe.obnerio.utils;

import java.sql.PreparedStatement;

public class WsPreparedStatement {

	PreparedStatement stmt;

	public WsPreparedStatement(PreparedStatement stmt) {
		this.stmt = stmt;
	}

}
