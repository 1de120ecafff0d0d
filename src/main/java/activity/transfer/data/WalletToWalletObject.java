/*
 * Serializable holder for a wallet-to-wallet transfer; amount is kept as text, while walletType is
 * an int.
 */
package activity.transfer.data;

import java.io.Serializable;

public class WalletToWalletObject implements Serializable {
	private static final long serialVersionUID = 1L;
	public String token;
	public boolean ishiden;
	public String walletNoReceiver;
	public String amount;
	public String description;
	public String notificationPhone;
	public int walletType;
}
