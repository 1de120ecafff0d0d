/*
 * Feeds a list of saved barcode entries. Each row shows the name, the modification time, and a
 * "days ago" header for the first row of each day group. A hidden action panel toggles on long
 * press. The adapter keeps its own list, which the delete and rename dialogs change in place after
 * updating storage through BarcodeModel, then redraw. Day groups are measured against a timestamp
 * taken when the adapter is built. A row click is passed to the listener with its position and
 * item.
 */
package activity.barcode.history.adapter;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import com.wellelor.R;

import contentprovider2.barcode.BarcodeModel;
import contentprovider2.barcode.data.BarcodeObject;

import java.io.File;
import java.text.Format;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class AdapterBarCodeHistory extends BaseAdapter {
	private Context mContext;
	private LayoutInflater mLayoutInflater;
	private ArrayList<BarcodeObject> items;
	AdapterBarCodeHistoryListener listener;
	boolean isHeader = false;
	/**
	 * 86,400,000 ms, which fits in int arithmetic before being widened to long.
	 */
	private final long MILLISECS_PER_DAY = 24 * 60 * 60 * 1000;
	/**
	 * Taken once in the constructor, and resetData and appendList don't refresh it. Day counts
	 * stay relative to when the adapter was built.
	 */
	long now;

	public AdapterBarCodeHistory(Context context, ArrayList<BarcodeObject> list,
			AdapterBarCodeHistoryListener listener) {
		this.listener = listener;
		mContext = context;
		// A separate list means later changes to the caller's list don't add or remove rows here.
		// The element objects are shared, so a rename's name change is visible through them.
		items = new ArrayList<BarcodeObject>();
		if (list != null) {
			items.addAll(list);
		}
		now = System.currentTimeMillis();
	}

	public void removeAll() {
		items.clear();
		notifyDataSetChanged();
	}

	public void resetData(ArrayList<BarcodeObject> arrItems) {
		items.clear();
		if (arrItems != null) {
			items.addAll(arrItems);
		}
		notifyDataSetChanged();
	}

	public void appendList(ArrayList<BarcodeObject> arrItems) {
		if (arrItems != null) {
			items.addAll(arrItems);
		}
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Every row reports id 0.
		return 0;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		final BarcodeObject item = items.get(position);
		final ViewHolder viewHolder;

		// Inflation and view lookups happen only for new rows. Recycled rows get their ViewHolder
		// back from the tag.
		if (convertView == null) {
			mLayoutInflater = (LayoutInflater) mContext
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			convertView = mLayoutInflater.inflate(
					R.layout.activity_home_item_barcode_history, null);
			viewHolder = new ViewHolder();
			viewHolder.title = (TextView) convertView.findViewById(R.id.title);
			viewHolder.date = (TextView) convertView.findViewById(R.id.date);
			viewHolder.delete = (ImageButton) convertView
					.findViewById(R.id.delete_btn);
			viewHolder.edit = (ImageButton) convertView
					.findViewById(R.id.edit_btn);
			viewHolder.header = (TextView) convertView.findViewById(R.id.header);
			viewHolder.layoutAction = convertView
					.findViewById(R.id.barcode_history_item_panel_edit);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		// A recycled row may carry an open panel from its previous item, so the panel is hidden on
		// every bind.
		viewHolder.layoutAction.setVisibility(View.GONE);
		convertView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				listener.onItemSelected(position, item);
			}
		});
		final ViewHolder holder = viewHolder;
		// Long press toggles the edit/delete action panel
		convertView.setOnLongClickListener(new View.OnLongClickListener() {

			@Override
			public boolean onLongClick(View v) {
				if (holder.layoutAction.getVisibility() == View.VISIBLE) {
					holder.layoutAction.setVisibility(View.GONE);
				} else {
					holder.layoutAction.setVisibility(View.VISIBLE);
				}
				// Returning true consumes the long press, so the item's click listener
				// does not also fire when the finger lifts.
				return true;
			}
		});
		// Show a "days ago" header on the first item of each day group
		int day = getUnsignedDiffInDays(now, item.modifiedDate);
		// Day 0 covers anything under 24 hours from now in either direction and never gets a
		// header. For example, an item 1.5 days old gives 1. If the previous row is 0.8 days old
		// it gives 0, which differs, so this row shows header 1. The isHeader field is reassigned
		// before each read, so its value from other rows doesn't leak in.
		if (day != 0) {
			if (position == 0) {
				isHeader = true;
			} else {
				int olderday = getUnsignedDiffInDays(now,
						items.get(position - 1).modifiedDate);
				if (olderday != day) {
					isHeader = true;
				} else {
					isHeader = false;
				}
			}
			if (isHeader) {
				viewHolder.header.setVisibility(View.VISIBLE);
				String header = mContext
						.getString(R.string.home_scanner_barcode_history_day_ago);
				header = String.format(header, day);
				viewHolder.header.setText(header);
			} else {
				viewHolder.header.setVisibility(View.GONE);
			}
		} else {
			viewHolder.header.setVisibility(View.GONE);
		}
		updateView(viewHolder, item, position);
		return convertView;
	}

	private void updateView(final ViewHolder viewHolder,
			final BarcodeObject item, final int position) {
		if (item != null) {
			viewHolder.title.setText(item.name);
			Date date = new Date(item.modifiedDate);
			// Day/month/year, two tabs, then 24-hour time, in the device's default time zone.
			Format format = new SimpleDateFormat("dd/MM/yyyy\t\tHH:mm:ss");
			viewHolder.date.setText(format.format(date).toString());
			viewHolder.delete.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					showDeleteDialog(item, position);
				}
			});
			viewHolder.edit.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					showRenameBarcode(item, position);
				}
			});
		}
	}

	private void showDeleteDialog(final BarcodeObject item, final int position) {
		AlertDialog alertDialog = new AlertDialog.Builder(mContext)
				.setTitle(
						mContext.getText(R.string.barcode_dialog_delete_history_title))
				.setIcon(R.drawable.ic_del)
				.setMessage(
						mContext.getText(R.string.barcode_dialog_delete_history_item_message))
				.setPositiveButton(
						mContext.getText(R.string.ok),
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								// The entry is removed from storage and its image file is deleted
								// if a path is set. Then the row at the bound position is dropped
								// from the list, and notifyDataSetChanged rebinds the rows so each
								// listener captures its new position.
								BarcodeModel.delete(mContext, item.id);
								String path = item.path;
								if (path != null && path.length() != 0) {
									File imgFile = new File(item.path);
									if (imgFile.exists()) {
										imgFile.delete();
									}
								}
								items.remove(position);
								notifyDataSetChanged();
							}
						}).create();
		alertDialog.setCanceledOnTouchOutside(true);
		alertDialog.show();
	}

	private void showRenameBarcode(final BarcodeObject item, final int position) {
		final EditText input = new EditText(mContext);
		input.setHint(R.string.label_add_barcode_name);
		input.setText(item.name);
		AlertDialog alertDialog = new AlertDialog.Builder(mContext)
				.setTitle(
						mContext.getText(R.string.barcode_dialog_delete_history_title))
				.setIcon(R.drawable.ic_del)
				.setPositiveButton(
						mContext.getText(R.string.ok),
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								// The text is stored exactly as typed, even when empty. It is
								// written to storage and then to the in-memory item so the row
								// shows it without reloading.
								String value = input.getText().toString();
								BarcodeModel
										.updateName(item.id, value, mContext);
								items.get(position).name=value;
								notifyDataSetChanged();
							}
						}).create();
		alertDialog.setCanceledOnTouchOutside(true);
		alertDialog.setView(input);
		// The rename title replaces the builder's title before the dialog is shown.
		alertDialog.setTitle(R.string.barcode_rename);
		alertDialog.show();
	}

	public interface AdapterBarCodeHistoryListener {
		public void onItemSelected(int position, BarcodeObject item);
	}

	private static class ViewHolder {
		protected TextView title;
		protected TextView date;
		protected TextView header;
		protected ImageButton delete;
		protected View layoutAction;
		protected ImageButton edit;
	}

	/**
	 * Integer division truncates toward zero. An end 1.5 days before the begin gives -129,600,000
	 * / 86,400,000 = -1, and the unsigned version turns that into 1.
	 */
	public int getSignedDiffInDays(long beginMS, long endMS) {
		long diff = (endMS - beginMS) / (MILLISECS_PER_DAY);
		return (int) diff;
	}

	public int getUnsignedDiffInDays(long beginDate, long endDate) {
		return Math.abs(getSignedDiffInDays(beginDate, endDate));
	}
}
