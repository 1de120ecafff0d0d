/*
 * Holds one account number, set through the only constructor.
 */
package globals.Object;

public class BankAcc {
    public String accountNo;

    public BankAcc(String accNo) {
        accountNo = accNo;
    }
}
