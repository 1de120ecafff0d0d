/*
 * Full-screen list dialog for picking a bank branch, built like the bank dialog. show() puts up
 * the host's loading screen and fetches branches with AsyncGetBranch. When the fetch completes and
 * the activity is still alive, it hides the loading screen and opens the dialog with the result.
 * Each row shows the branch's trimmed NAME_VI, and a tap sends the position and Branch to the
 * listener, then closes the dialog.
 */
package activity.widget;

import activity.base.BaseActivity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.vmfinancial.R;

import contentprovider2.bank.AsyncGetBranch;
import contentprovider2.bank.data.Branch;

import java.util.ArrayList;

public class BranchesDialog extends Dialog{

	ListView listView ;
	ArrayList<Branch> branches;
	BranchesDialogListener listener;
	AdapterDropDown adapter;
	Context context;
	
	
	/**
	 * The task gets bankId first and provinceId second, the reverse of this method's parameter
	 * order. The host must be a BaseActivity, and an activity that finishes before the fetch
	 * returns keeps its loading screen.
	 */
	public static void show(final Activity activity, String provinceId, String bankId ,final BranchesDialogListener listener) {
		((BaseActivity)activity).showLoadingScreen();
		
		new AsyncGetBranch(activity, new AsyncGetBranch.GetBranchListener() {
			
			@Override
			public void onComplete(ArrayList<Branch> result) {
				// isDestroyed exists only from API 17 up, so older devices check only isFinishing.
				if (activity.isFinishing() || (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1 && activity.isDestroyed()))
					return;
				((BaseActivity)activity).hideLoadingScreen();
				new BranchesDialog(activity, result, listener).show();
			}
		}).execute(bankId, provinceId);
	}
	
	public void inits()
	{
		listView = (ListView) findViewById(R.id.listView);
		listView.setAdapter(adapter);
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
        requestWindowFeature(Window.FEATURE_NO_TITLE);
    	getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        getWindow().setLayout(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        // Shares the province dialog layout but, unlike the bank dialog, wires no back button or
        // title, so it closes through a row tap or the system back key.
        setContentView(R.layout.dialog_province);
		
		inits();
	}

	/**
	 * The branches are copied into a fresh list; a null result leaves the list empty.
	 */
	public BranchesDialog(Activity context, ArrayList<Branch> data, BranchesDialogListener listener) {
		super(context, android.R.style.Theme);
		this.listener = listener;
		branches = new ArrayList<Branch>();
		adapter = new AdapterDropDown();
		this.context = context;
		if(data != null)
			branches.addAll(data);
	}
	
	public class AdapterDropDown extends BaseAdapter
	{

		@Override
		public int getCount() {
			return branches.size();
		}

		@Override
		public Object getItem(int position) {
			return branches.get(position);
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		
		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			// Holder pattern: the TextView is looked up once per inflated row and found again
			// through the tag when the row is recycled.
			if(convertView == null)
			{
				ViewHolder viewHolder = new ViewHolder();
				convertView = View.inflate(context, R.layout.dialog_bank_item, null);
				viewHolder.title = (TextView)convertView.findViewById(R.id.title);
				convertView.setTag(viewHolder);
			}
			final Branch item = branches.get(position);
			ViewHolder viewHolder = (ViewHolder) convertView.getTag();
			viewHolder.title.setText(item.NAME_VI.trim());
			
			// The listener is set again on each bind, so a recycled row reports the branch it now
			// shows.
			convertView.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// Without a listener, taps are ignored and the dialog stays open.
					if(listener != null)
					{
						listener.onSelectedItem(position, item);
						BranchesDialog.this.dismiss();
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
	
	public interface BranchesDialogListener
	{
		void onSelectedItem(int position, Branch item);
	}
}
