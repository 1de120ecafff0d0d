package com.caltanor.activity.base;

import com.talvotro.widget.TokenPanel;

/**
 * Base of the commerce screens that confirm with a token (business wallet sign-up). It adds the
 * token panel, which the subclass binds from its layout (R.id.tokenPanel), to the commerce base
 * activity.
 */
public class BaseActivityComerce extends CommercialBaseActivity {

	public TokenPanel tokenPanel;

}
