/*
 * Shows the signed-in user's name and a bold cart count, and passes taps on those two areas to an
 * AccountInforViewerListener. The Activity constructor calls init, which inflates the layout,
 * shows 0 at once and then asks VMDCommercialService.countCart for the real count. The reply
 * overwrites totalOrder and the label. increaseOrderTotal changes the same counter locally, so a
 * later reloadData replaces any local increments with the server total. The other constructors
 * skip init and leave the views null.
 */
package com.caltanor.activity.commerce.widget;

import android.app.Activity;
import android.content.Context;
import android.text.Html;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.caltanor.R;
import com.caltanor.activity.demo.services.VMDCommercialService;
import com.caltanor.activity.demo.services.request.VMCommercialServiceHandle;
import com.caltanor.activity.demo.services.result.CmGetShoppingCarts;

import common.UserInfor;

public class AccountInforViewer extends RelativeLayout {

	public interface AccountInforViewerListener {
		public void onAccountClicked();

		public void onCartClicked();
	}

	Activity activity;
	View layoutAccountNo;
	View layoutCart;
	TextView tvAccountNo, tvCart;
	AccountInforViewerListener listener;
	ProgressBar progressBar;
	/**
	 * Count shown in the cart label; the server sets it in reloadData and increaseOrderTotal adds
	 * one to it.
	 */
	int totalOrder;

	public AccountInforViewer(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public AccountInforViewer(Activity activity,
			AccountInforViewerListener listener) {
		super(activity);
		init(activity, listener);
	}

	public AccountInforViewer(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public AccountInforViewer(Context context) {
		super(context);
	}

	/**
	 * Adds one without asking the server. From 3, for example, the label becomes a bold 4 followed
	 * by the product text. activity and tvCart are used, so init must have run.
	 */
	public void increaseOrderTotal() {
		totalOrder += 1;
		String texString = "<b>%d</b> "
				+ activity.getString(R.string.account_infor_product);
		texString = String.format(texString, totalOrder);
		tvCart.setText(Html.fromHtml(texString));
	}

	public void init(Activity activity, AccountInforViewerListener listener) {
		this.activity = activity;
		this.listener = listener;
		inflate(activity, R.layout.account_infor_viewer, this);

		tvAccountNo = (TextView) findViewById(R.id.tvAccountNo);
		tvCart = (TextView) findViewById(R.id.tvCart);

		layoutAccountNo = findViewById(R.id.layoutAccountNo);
		layoutCart = findViewById(R.id.layoutCart);

		progressBar = (ProgressBar) findViewById(R.id.progressBar);

		// Show default
		if (UserInfor.getUserName(activity) != null) {
			tvAccountNo.setText(UserInfor.getUserName(activity));
		}

		// Html.fromHtml renders the b tag, so the 0 shows in bold until the countCart reply
		// replaces it.
		String texString = "<b>0</b> "
				+ activity.getString(R.string.account_infor_product);
		tvCart.setText(Html.fromHtml(texString));

		layoutAccountNo.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (AccountInforViewer.this.listener != null) {
					AccountInforViewer.this.listener.onAccountClicked();
				}
			}
		});

		layoutCart.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (AccountInforViewer.this.listener != null) {
					AccountInforViewer.this.listener.onCartClicked();
				}
			}
		});

		// Called last so the request starts only after the views it updates exist.
		reloadData();
	}

	/**
	 * Request order total
	 */
	public void reloadData() {
		// Each call makes a new service object. On failure the label keeps its current number. On
		// success data is cast to CmGetShoppingCarts, so the service must deliver that type.
		new VMDCommercialService(this.activity,
				new VMCommercialServiceHandle() {

					@Override
					public void onComplete(Object data, boolean isSusccess) {
						if (isSusccess) {
							CmGetShoppingCarts cm = (CmGetShoppingCarts) data;

							totalOrder = cm.total;
							String texString = "<b>%d</b> "
									+ AccountInforViewer.this.activity
											.getString(R.string.account_infor_product);
							texString = String.format(texString, totalOrder);
							tvCart.setText(Html.fromHtml(texString));
						}
					}
				}).countCart();
	}

}
