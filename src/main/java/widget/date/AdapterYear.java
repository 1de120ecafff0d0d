/*
 * Lists every year from a minimum to a maximum, both inclusive, as plain numbers and reports taps
 * with the row position and year. Bounds are fixed in the constructor, and reload rebuilds the
 * list from them.
 */
package widget.date;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lorritec.R;

import java.util.ArrayList;

public class AdapterYear extends BaseAdapter {

	public ArrayList<Integer> data = new ArrayList<Integer>();

	public interface AdapterYearListener {
		public void onItemClicked(int position, int year);
	}

	AdapterYearListener listener;
	Context context;
	int nMinYear, nMaxYear;

	public AdapterYear(Context context, int minYear, int maxYear,
			AdapterYearListener listener) {
		this.listener = listener;
		this.context = context;
		
		this.nMaxYear = maxYear;
		this.nMinYear = minYear;
		// Zero for a bound means the default: min 0 and max 2000 gives 1920 to 2000, which is 81
		// rows. A minimum above the maximum leaves the list empty.
		if (nMinYear == 0) nMinYear = 1920;
		if (nMaxYear == 0) nMaxYear = 2050;
		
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
		holder.title.setText(Integer.toString(i));
		// Only the year text takes the tap, not the whole row, and no redraw follows.
		holder.title.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				if (AdapterYear.this.listener != null) {
					AdapterYear.this.listener.onItemClicked(position, i);
				}
			}
		});
		return convertView;
	}

	public void reload() {
		data.clear();
		for (int i = nMinYear; i <= nMaxYear; i++)
			data.add(i);
		notifyDataSetChanged();
	}
}
