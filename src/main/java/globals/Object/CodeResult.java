/*
 * Named int codes; as static final constants they are compiled into every caller.
 */
package globals.Object;

public class CodeResult {
    public static final int SUCCESS_LOGIN = 5000;
    public static final int SUCCESS = 1;
    public static final int SUCCESS_UPDATE_PASS = 5003;
}
