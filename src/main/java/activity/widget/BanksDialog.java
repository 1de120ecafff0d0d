/*
 * Full-screen list dialog for picking a bank. show() puts up the host's loading screen and fetches
 * banks with AsyncGetBank for a province id. When the fetch completes and the activity is still
 * alive, it hides the loading screen and opens the dialog with the result. Each row shows the
 * bank's trimmed NAME_VI, in bold when its SMS code appears in quickBanks. Tapping a row sends the
 * position and Bank to the listener and closes the dialog; the back button and title also close
 * it.
 */
package activity.widget;

import activity.base.BaseActivity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.vmfinancial.R;

import contentprovider2.bank.AsyncGetBank;
import contentprovider2.bank.data.Bank;

import java.util.ArrayList;

public class BanksDialog extends Dialog{

	/**
	 * The check is a substring test on this whole string, not a match on whole codes: an SMS value
	 * of "CB" would also be bold, because "VCB" contains it.
	 */
	public static final String quickBanks = "AGR, BID, CTG, VCB, ABB, ACB, BAB, BVB, EAB, EIB, GPB, HDB, KLB, LPB, MB, MSB, NAB, NCB, OCB, OJB, PGB, PVB, SCB, SEAB, SGB, SHB, STB, TCB, TPB, VAB, VCCB, VIB, VPB, VRB, HLB";
	ListView listView ;
	ArrayList<Bank> banks = new ArrayList<Bank>();
	BanksDialogListener listener;
	AdapterDropDown adapter;
	
	Context context;
	
	/**
	 * The activity must be a BaseActivity because of the casts. If the activity finishes before
	 * the fetch returns, the callback exits early and leaves the loading screen up.
	 */
	public static void show(final Activity activity, String provinceId, final BanksDialogListener listener) {
		((BaseActivity)activity).showLoadingScreen();
		new AsyncGetBank(activity, new AsyncGetBank.GetBankListener() {
			@Override
			public void onComplete(ArrayList<Bank> result) {
				// isDestroyed is only called on API 17 (JELLY_BEAN_MR1) and above, because the
				// method does not exist before that level.
				if (activity.isFinishing() || (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1 && activity.isDestroyed()))
					return;
				((BaseActivity)activity).hideLoadingScreen();
				new BanksDialog(activity, result, listener).show();
			}
		}).execute(provinceId);
	}
	
	/**
	 * Runs from onCreate after setContentView, so R.id.listView can be found; the adapter it
	 * attaches was already built in the constructor.
	 */
	public void inits()
	{
		listView = (ListView) findViewById(R.id.listView);
		listView.setAdapter(adapter);
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
        // requestWindowFeature must come before setContentView, or the window feature request
        // throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
    	getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        getWindow().setLayout(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        // Uses the province dialog layout, so the title text is replaced below with the bank
        // heading.
        setContentView(R.layout.dialog_province);
        
		ImageButton btnBack = (ImageButton) findViewById(R.id.dialog_province_btn_back);
		btnBack.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				BanksDialog.this.dismiss();
			}
		});
		
		TextView tvTitle = (TextView) findViewById(R.id.dialog_province_tv_title);
		tvTitle.setText(getContext().getResources().getString(R.string.register_account_link_bank));
		tvTitle.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				BanksDialog.this.dismiss();
			}
		});
		
		inits();
	}

	/**
	 * The bank list is copied into this dialog's own list; a null result gives an empty list and
	 * the dialog shows no rows.
	 */
	public BanksDialog(Activity context, ArrayList<Bank> data, BanksDialogListener listener) {
		super(context, android.R.style.Theme);
		this.listener = listener;
		banks = new ArrayList<Bank>();
		adapter = new AdapterDropDown();
		this.context = context;
		if(data != null)
			banks.addAll(data);
	}
	
	public class AdapterDropDown extends BaseAdapter
	{

		@Override
		public int getCount() {
			return banks.size();
		}

		@Override
		public Object getItem(int position) {
			return banks.get(position);
		}

		@Override
		public long getItemId(int position) {
			// Every row reports id 0, so callers go by position or by the Bank passed to the
			// listener.
			return 0;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			// A holder is made only when a row is inflated; a recycled convertView brings its
			// holder back through the tag.
			if(convertView == null)
			{
				ViewHolder viewHolder = new ViewHolder();
				convertView = View.inflate(context, R.layout.dialog_bank_item, null);
				viewHolder.title = (TextView)convertView.findViewById(R.id.title);
				convertView.setTag(viewHolder);
			}
			final Bank item = banks.get(position);
			ViewHolder viewHolder = (ViewHolder) convertView.getTag();
			viewHolder.title.setText(item.NAME_VI.trim());
			
			// The typeface is set in both branches because a recycled row would otherwise keep the
			// bold or normal style of the bank it showed before.
			if(quickBanks.contains(item.SMS)) viewHolder.title.setTypeface(null, Typeface.BOLD);
			else viewHolder.title.setTypeface(null, Typeface.NORMAL);
			
			// The click listener is set again on each bind, so a recycled row reports its current
			// position and bank.
			convertView.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// With a null listener, a tap does nothing and the dialog stays open.
					if(listener != null)
					{
						listener.onSelectedItem(position, item);
						BanksDialog.this.dismiss();
					}
				}
			});
			return convertView;
		}
		
		public class ViewHolder
		{
			public TextView title;
		}
		
	}
	
	public interface BanksDialogListener
	{
		void onSelectedItem(int position, Bank item);
	}
}
