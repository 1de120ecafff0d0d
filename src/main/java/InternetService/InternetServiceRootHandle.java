/*
 * Single completion callback: the data plus whether the request succeeded.
 */
package InternetService;

public interface InternetServiceRootHandle {
	public void onComplete(Object data, boolean isSuccess);
}
