package widget;

import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

/**
 * Wraps an adapter so the list repeats endlessly: position stands for the item
 * position % getCount() of the wrapped adapter.
 */
public class ListLoopAdapter extends BaseAdapter {

	private final BaseAdapter adapter;

	public ListLoopAdapter(BaseAdapter adapter) {
		this.adapter = adapter;
		adapter.registerDataSetObserver(new DataSetObserver() {
			@Override
			public void onChanged() {
				notifyDataSetChanged();
			}

			@Override
			public void onInvalidated() {
				notifyDataSetInvalidated();
			}
		});
	}

	private int realPosition(int position) {
		return position % adapter.getCount();
	}

	@Override
	public int getCount() {
		return adapter.getCount() == 0 ? 0 : Integer.MAX_VALUE;
	}

	@Override
	public Object getItem(int position) {
		return adapter.getItem(realPosition(position));
	}

	@Override
	public long getItemId(int position) {
		return adapter.getItemId(realPosition(position));
	}

	@Override
	public int getViewTypeCount() {
		return adapter.getViewTypeCount();
	}

	@Override
	public int getItemViewType(int position) {
		return adapter.getItemViewType(realPosition(position));
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		return adapter.getView(realPosition(position), convertView, parent);
	}
}
