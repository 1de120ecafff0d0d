/*
 * Holds a single title string. The getter returns "" in place of null.
 */
package dorsabex;

public class ObjectTrueTime {

	private String Title1 = "";

	public ObjectTrueTime() {
	}

	public ObjectTrueTime(String sTitle1) {
		Title1 = sTitle1;
	}

	public String getTitle1() {
		return (Title1 == null ? "" : Title1);
	}

}
