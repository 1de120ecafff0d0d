/*
 * Shows a popup list whose rows are string-resource titles and reports the tapped item through
 * DropDownListListener. inits inflates the popup layout, copies the caller's items into data and
 * attaches AdapterDropDown. The adapter renders each row from nTitle, optionally centred or
 * upper-cased, and on a tap calls the listener and closes the popup. The width is the screen width
 * less 40 and the height wraps the rows.
 */
package widget;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.lorritec.R;

import common.ScreenInfo;

import java.util.ArrayList;

public class DropDownList extends PopupWindow {

	public ListView listView;
	public AdapterDropDown adapter;
	public Context context;
	public DropDownListListener listener; // catch event item click
	public boolean isCenterHorizontal = false;// center items

	public boolean isUpperCase = false; // upper text items
	/** Data to show on Drop down view. */
	public ArrayList<DropDownListItem> data = new ArrayList<DropDownListItem>();

	public DropDownList(Context context, ArrayList<DropDownListItem> data, DropDownListListener listener) {
		super(context);
		inits(context, data, listener);
	}

	public DropDownList(Context context, ArrayList<DropDownListItem> data, DropDownListListener listener,
			boolean isCenterHozirontal, boolean isUpperCase) {
		// The flags are set after inits but are read in getView, so they still apply when rows are
		// drawn.
		this(context, data, listener);
		this.isCenterHorizontal = isCenterHozirontal;
		this.isUpperCase = isUpperCase;
	}

	public void inits(Context context, ArrayList<DropDownListItem> data, DropDownListListener listener) {
		this.context = context;
		this.listener = listener;
		View view = View.inflate(context, R.layout.dropdownlist, null);
		setContentView(view);
		// A null list leaves data empty and the popup shows no rows.
		if (data != null) {
			this.data.clear();
			this.data.addAll(data);
		}

		setFocusable(true);
		listView = (ListView) view.findViewById(R.id.listView);

		adapter = new AdapterDropDown();
		listView.setAdapter(adapter);
		adapter.notifyDataSetChanged();
		setHeight(WindowManager.LayoutParams.WRAP_CONTENT);
		// Example: a screen width of 1080 gives a popup width of 1040.
		int padding = 40;// two sides
		int widthPopAlias = ScreenInfo.getScreenWidth(context) - padding;
		setWidth(widthPopAlias);

		setBackgroundDrawable(new BitmapDrawable());
	}

	/** Adapter of drop down list view. */
	public class AdapterDropDown extends BaseAdapter {
		@Override
		public int getCount() {
			return data.size();
		}

		@Override
		public Object getItem(int position) {
			return (Object) data.get(position);
		}

		@Override
		public long getItemId(int position) {
			// Every row reports id 0, so position is the only way to tell rows apart.
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder viewHolder;
			// A recycled row already carries its ViewHolder in the tag, so only new rows are
			// inflated.
			if (convertView == null) {
				viewHolder = new ViewHolder();
				convertView = View.inflate(context, R.layout.drop_down_list_item, null);
				viewHolder.title = (TextView) convertView.findViewById(R.id.title);
				convertView.setTag(viewHolder);
			}

			final DropDownListItem item = data.get(position);
			viewHolder = (ViewHolder) convertView.getTag();

			if (isCenterHorizontal) {
				viewHolder.title.setGravity(Gravity.CENTER);
			}
			// nTitle is treated as a string resource id and is resolved on every bind.
			viewHolder.title.setText(context.getText(item.nTitle));
			if (isUpperCase) {
				// toUpperCase uses the default locale, so the result depends on the device
				// language.
				viewHolder.title.setText(viewHolder.title.getText().toString().toUpperCase());
			}

			// A new handler is attached on each bind so that a recycled row reports the item for
			// its current position.
			convertView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Without a listener a tap does nothing, and the popup is not dismissed
					// either.
					if (listener != null) {
						listener.setOnItemOnClicked(item);
						dismiss();
					}
				}
			});
			return convertView;
		}

		public class ViewHolder {
			public TextView title;
		}
	}

	public interface DropDownListListener {
		public void setOnItemOnClicked(DropDownListItem item);
	}

	/**
	 * This is an inner, non-static class, so instances need an enclosing popup, created as
	 * dropDownList.new DropDownListItem(id).
	 */
	public class DropDownListItem {
		public int nTitle;

		public DropDownListItem(int title) {
			nTitle = title;
		}
	}

}
