/*
 * HTTP request body that carries a string as UTF-8 with the content type application/json.
 */
package InternetService;

import java.io.UnsupportedEncodingException;

import org.apache.http.entity.StringEntity;

public class InternetServiceStringEntity extends StringEntity{

	public InternetServiceStringEntity(String s) throws UnsupportedEncodingException {
		super(s, "utf-8");
		setContentType("application/json");
	}

}
