package activity.base;

import com.talvotro.widget.TokenPanel;

/**
 * Base of the financial screens (transfers, withdrawals, linked accounts and cards, account
 * information). It adds the token panel that these screens bind from their layouts and read in
 * their token callbacks; the rest comes from BaseActivity.
 */
public class BaseActivityFinancial extends BaseActivity {

	/**
	 * Bound by the subclass from its layout (R.id.tokenPanel) before it is used.
	 */
	public TokenPanel tokenPanel;

}
