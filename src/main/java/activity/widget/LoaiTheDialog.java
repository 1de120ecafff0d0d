package activity.widget;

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

import com.google.gson.Gson;
import com.vmfinancial.R;

import common.VMLog;

import contentprovider2.bank.data.LoaiThe;

import java.util.ArrayList;

/**
 * Card type picker for one bank, with the same full-screen layout as BanksDialog. The card types
 * come from JSON_LOAI_THE, a JSON array of {"ID", "PARENT_ID", "NAME_VI"} where PARENT_ID is the
 * bank's ID; only the bank's own types are listed.
 */
public class LoaiTheDialog extends Dialog {
	private static final String TAG = "LoaiTheDialog";

	/**
	 * All card types as JSON, filled at start from the "LoaiThe" asset.
	 */
	public static String JSON_LOAI_THE = "";

	ListView listView;
	ArrayList<LoaiThe> loaiThes = new ArrayList<LoaiThe>();
	LoaitheDialogListener listener;
	AdapterDropDown adapter;
	Context context;

	public LoaiTheDialog(Activity context, int bankId, LoaitheDialogListener listener) {
		super(context, android.R.style.Theme);
		this.context = context;
		this.listener = listener;
		adapter = new AdapterDropDown();
		try {
			if (JSON_LOAI_THE != null && JSON_LOAI_THE.length() > 0) {
				LoaiThe[] all = new Gson().fromJson(JSON_LOAI_THE, LoaiThe[].class);
				if (all != null) {
					for (LoaiThe loaiThe : all) {
						if (loaiThe != null && loaiThe.PARENT_ID == bankId)
							loaiThes.add(loaiThe);
					}
				}
			}
		} catch (Exception e) {
			VMLog.e(TAG, "JSON_LOAI_THE : " + e.getMessage());
		}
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
			return loaiThes.size();
		}

		@Override
		public Object getItem(int position) {
			return loaiThes.get(position);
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
			final LoaiThe item = loaiThes.get(position);
			ViewHolder viewHolder = (ViewHolder) convertView.getTag();
			viewHolder.title.setText(item.NAME_VI == null ? "" : item.NAME_VI.trim());

			convertView.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					if (listener != null) {
						listener.onSelectedItem(position, item);
						LoaiTheDialog.this.dismiss();
					}
				}
			});
			return convertView;
		}

		public class ViewHolder {
			public TextView title;
		}
	}

	public interface LoaitheDialogListener {
		void onSelectedItem(int position, LoaiThe item);
	}
}
