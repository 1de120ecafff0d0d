/*
 * Lists the twelve months by localized name and reports taps to a listener with both the row
 * position and the month number. The constructor fills the data through reload, and getView reads
 * a month number per row and turns it into a name with getName. A tap calls the listener and then
 * redraws the list.
 */
package widget.date;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lorritec.R;

import java.util.ArrayList;

public class AdapterMonth extends BaseAdapter {

	/**
	 * Holds month numbers 1 to 12 in order, so position 0 maps to month 1.
	 */
	public ArrayList<Integer> data = new ArrayList<Integer>();

	public interface AdapterMonthListener {
		public void onItemClicked(int position, int month);
	}

	AdapterMonthListener listener;
	Context context;

	public AdapterMonth(Context context, AdapterMonthListener listener) {
		this.listener = listener;
		this.context = context;
		reload();
	}

	@Override
	public int getCount() {
		return data.size();
	}

	@Override
	public Object getItem(int arg0) {
		return data.get(arg0);
	}

	@Override
	public long getItemId(int arg0) {
		return 0;
	}

	public class ViewHolder {
		public TextView title;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			ViewHolder holder = new ViewHolder();
			convertView = View.inflate(context, R.layout.item_date, null);
			holder.title = (TextView) convertView.findViewById(R.id.title);
			convertView.setTag(holder);
		}
		ViewHolder holder = (ViewHolder) convertView.getTag();

		final Integer i = data.get(position);
		holder.title.setText(getName(i));
		// The row listener is set anew on each bind, so recycled views report their current
		// position and month.
		convertView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// With no listener a tap does nothing, not even the redraw.
				if (AdapterMonth.this.listener != null) {
					AdapterMonth.this.listener.onItemClicked(position, i);
					AdapterMonth.this.notifyDataSetChanged();
				}
			}
		});
		return convertView;
	}

	public void reload() {
		data.clear();
		for (int i = 1; i <= 12; i++)
			data.add(i);
		notifyDataSetChanged();
	}

	/**
	 * Maps 1 to 12 to string resources. E.g. 3 returns the March string, while any other number,
	 * such as 0 or 13, returns an empty string.
	 */
	String getName(int nMonth) {
		String sname = "";

		switch (nMonth) {
		case 1:
			sname = context.getString(R.string.january);
			break;
		case 2:
			sname = context.getString(R.string.february);
			break;
		case 3:
			sname = context.getString(R.string.march);
			break;
		case 4:
			sname = context.getString(R.string.april);
			break;
		case 5:
			sname = context.getString(R.string.may);
			break;
		case 6:
			sname = context.getString(R.string.june);
			break;
		case 7:
			sname = context.getString(R.string.july);
			break;
		case 8:
			sname = context.getString(R.string.august);
			break;
		case 9:
			sname = context.getString(R.string.september);
			break;
		case 10:
			sname = context.getString(R.string.october);
			break;
		case 11:
			sname = context.getString(R.string.november);
			break;
		case 12:
			sname = context.getString(R.string.december);
			break;

		default:
			break;
		}
		return sname;
	}

}
