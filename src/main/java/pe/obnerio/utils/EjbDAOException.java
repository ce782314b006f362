/*
 * Checked exception thrown by BCHelper's assertion helpers, built from a message or a cause.
 */
package pe.obnerio.utils;

public class EjbDAOException extends Exception {

	private static final long serialVersionUID = 4211392197881495629L;

	public EjbDAOException(String msg) {
		super(msg);
	}

	public EjbDAOException(Exception e) {
		super(e);
	}

}
