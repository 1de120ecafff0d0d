package widget.date;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lorritec.R;

import java.util.ArrayList;
import java.util.Calendar;

/**
 * Lists the days 1..n of a month (1-12) of a year, and reports the position and day tapped.
 */
public class AdapterDate extends BaseAdapter {

	public ArrayList<Integer> data = new ArrayList<Integer>();

	public interface AdapterDateListener {
		public void onItemClicked(int position, int date);
	}

	AdapterDateListener listener;
	Context context;

	public AdapterDate(Context context, int month, int year, AdapterDateListener listener) {
		this.listener = listener;
		this.context = context;
		reload(month, year);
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
		holder.title.setText(Integer.toString(i));
		convertView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				if (AdapterDate.this.listener != null) {
					AdapterDate.this.listener.onItemClicked(position, i);
					AdapterDate.this.notifyDataSetChanged();
				}
			}
		});
		return convertView;
	}

	/**
	 * Reloads the days of the month (1-12) of the year; February 2024, for example, has 29 days.
	 */
	public void reload(int month, int year) {
		Calendar c = Calendar.getInstance();
		c.clear();
		c.set(Calendar.YEAR, year);
		c.set(Calendar.MONTH, month - 1);
		c.set(Calendar.DAY_OF_MONTH, 1);
		int days = c.getActualMaximum(Calendar.DAY_OF_MONTH);
		data.clear();
		for (int i = 1; i <= days; i++)
			data.add(i);
		notifyDataSetChanged();
	}
}
