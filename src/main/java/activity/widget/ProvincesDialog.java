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

import contentprovider2.bank.AsyncGetProvince;
import contentprovider2.bank.data.Province;

import java.util.ArrayList;

/**
 * Province picker with the same full-screen layout as BanksDialog. Tapping a row reports the
 * province to the listener and closes the dialog.
 */
public class ProvincesDialog extends Dialog {

	ListView listView;
	ArrayList<Province> provinces;
	ProvincesDialogListener listener;
	AdapterDropDown adapter;
	Context context;

	/**
	 * Loads every province, then opens the picker. The activity must be a BaseActivity; the
	 * loading screen stays up until the provinces are read.
	 */
	public static void show(final Activity activity, final ProvincesDialogListener listener) {
		((BaseActivity) activity).showLoadingScreen();
		new AsyncGetProvince(activity, new AsyncGetProvince.GetProvinceListener() {

			@Override
			public void onComplete(ArrayList<Province> result) {
				if (activity.isFinishing() || (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1 && activity.isDestroyed()))
					return;
				((BaseActivity) activity).hideLoadingScreen();
				new ProvincesDialog(activity, result, listener).show();
			}
		}).execute();
	}

	public ProvincesDialog(Activity context, ArrayList<Province> data, ProvincesDialogListener listener) {
		super(context, android.R.style.Theme);
		this.listener = listener;
		this.context = context;
		provinces = new ArrayList<Province>();
		adapter = new AdapterDropDown();
		if (data != null)
			provinces.addAll(data);
	}

	public void inits() {
		listView = (ListView) findViewById(R.id.listView);
		listView.setAdapter(adapter);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setBackgroundDrawableResource(android.R.color.transparent);
		getWindow().setLayout(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		setContentView(R.layout.dialog_province);

		inits();
	}

	public class AdapterDropDown extends BaseAdapter {

		@Override
		public int getCount() {
			return provinces.size();
		}

		@Override
		public Object getItem(int position) {
			return provinces.get(position);
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				ViewHolder viewHolder = new ViewHolder();
				convertView = View.inflate(context, R.layout.dialog_bank_item, null);
				viewHolder.title = (TextView) convertView.findViewById(R.id.title);
				convertView.setTag(viewHolder);
			}
			final Province item = provinces.get(position);
			ViewHolder viewHolder = (ViewHolder) convertView.getTag();
			viewHolder.title.setText(item.NAME_VI == null ? "" : item.NAME_VI.trim());

			convertView.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					if (listener != null) {
						listener.onSelectedItem(position, item);
						ProvincesDialog.this.dismiss();
					}
				}
			});
			return convertView;
		}

		public class ViewHolder {
			public TextView title;
		}
	}

	public interface ProvincesDialogListener {
		void onSelectedItem(int position, Province item);
	}
}
