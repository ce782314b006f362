/*
 * Calls iniciarLogger after construction, so the logger and dataSource are ready.
 */
package pe.obnerio.utils;

import javax.annotation.PostConstruct;
import javax.jws.WebMethod;

public class WsPtImpl extends BCHelper {

	@PostConstruct
	@WebMethod(exclude = true)
	public void init() {
		iniciarLogger();
	}

}
