package activity.signup.widget;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.vmfinancial.R;

import contentprovider2.bank.data.Province;

import java.util.ArrayList;

/**
 * Picker for the place that issued an ID card: the places given (the provinces, with the police
 * first where the caller adds it), in the same full-screen layout as the province picker. Tapping
 * a row reports the place to the listener and closes the dialog.
 */
public class IssueDialog extends Dialog {

	ListView listView;
	ArrayList<Province> places;
	IssueDialogListener listener;
	AdapterDropDown adapter;
	Context context;

	public IssueDialog(Activity context, ArrayList<Province> data, IssueDialogListener listener) {
		super(context, android.R.style.Theme);
		this.context = context;
		this.listener = listener;
		places = new ArrayList<Province>();
		adapter = new AdapterDropDown();
		if (data != null)
			places.addAll(data);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setBackgroundDrawableResource(android.R.color.transparent);
		getWindow().setLayout(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		setContentView(R.layout.dialog_province);

		listView = (ListView) findViewById(R.id.listView);
		listView.setAdapter(adapter);
	}

	public class AdapterDropDown extends BaseAdapter {

		@Override
		public int getCount() {
			return places.size();
		}

		@Override
		public Object getItem(int position) {
			return places.get(position);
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
			final Province item = places.get(position);
			ViewHolder viewHolder = (ViewHolder) convertView.getTag();
			viewHolder.title.setText(item.NAME_VI == null ? "" : item.NAME_VI.trim());

			convertView.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					if (listener != null) {
						listener.onSelectedItem(position, item);
					}
					IssueDialog.this.dismiss();
				}
			});
			return convertView;
		}

		public class ViewHolder {
			public TextView title;
		}
	}

	public interface IssueDialogListener {
		void onSelectedItem(int index, Province item);
	}
}
