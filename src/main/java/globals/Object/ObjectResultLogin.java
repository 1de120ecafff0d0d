/*
 * Pairs a MessResult with an AccountInfor; both start null.
 */
package globals.Object;

public class ObjectResultLogin {
    public MessResult response;
    public AccountInfor userInfo;

}
