/*
 * Callbacks through which the auto-scrolling ticker hands tapped links to its host.
 */
package dorsabex;

public interface ViewControlRealTimeListener {
	public void ViewControlRealTimeListener_playYoutube(String url);
	public void ViewControlRealTimeListener_showWeb(String url);
}
