/*
 * Named numeric result codes for successful outcomes, shared as constants.
 */
package InternetService.ObjectResult;

public class RootCodeResult {
	//success
	public final static int ROOT_SUCCESS = 1;

	public final static int SUCCESS = 9000;
	public final static int SUCCESS_LOGIN = 5000;
	public final static int SUCCESS_UPDATE_PASS = 5003;
	
}
