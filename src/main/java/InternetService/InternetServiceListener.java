/*
 * Callbacks through which a request reports each kind of failure or its response.
 */
package InternetService;

public interface InternetServiceListener {
	public void handleTimeOut();
	
	public void handleServerErr();
	
	public void handleNetworkFailed();
	
	public void handleError(Object o);
	
	public void handleResponse(Object o);

}
