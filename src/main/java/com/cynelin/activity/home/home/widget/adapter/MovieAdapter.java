/*
 * Shows one row per CmTutorial.Group with its groupName, and highlights each group whose
 * isSelected flag is set. Tapping a row whose first item has a non-empty linkContent clears
 * isSelected on every group, sets it on the tapped one and invalidates the list so rows redraw. It
 * then passes that first item, the row position and the group name to the listener's showTrailer.
 * A row with no items or an empty first link shows a toast instead. The flags are written into the
 * same list the caller passed in.
 */
package com.cynelin.activity.home.home.widget.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.cynelin.R;
import com.caltanor.activity.demo.services.result.CmTutorial;

import java.util.ArrayList;

public class MovieAdapter extends BaseAdapter {
	Context context;
	ArrayList<CmTutorial.Group> group;

	MovieAdapterListener listener;

	public interface MovieAdapterListener {

		public void showTrailer(CmTutorial.Item item, int position, String Header);

	}

	public MovieAdapter(Context context, ArrayList<CmTutorial.Group> group, MovieAdapterListener listener) {
		this.context = context;
		this.listener = listener;
		this.group = group;
	}

	@Override
	public int getCount() {
		return group.size();
	}

	@Override
	public Object getItem(int position) {
		return group.get(position);
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	/**
	 * Position of the last row that passed the click checks. It starts at -1 so the first valid
	 * click on any row goes through, while a repeated click on that row returns early.
	 */
	int olderPostion = -1;

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;

		// A view is inflated only when none is passed in for reuse; the ViewHolder kept in its tag
		// saves repeating findViewById on recycled rows.
		if (convertView == null) {
			convertView = View.inflate(context, R.layout.tutorial_view_item_video, null);
			holder = new ViewHolder();
			holder.title = (TextView) convertView.findViewById(R.id.title);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		holder.title.setText(group.get(position).groupName);

		// Both branches set colours because a recycled view may still carry the previous row's
		// highlight.
		if (group.get(position).isSelected) {
			holder.title.setBackgroundColor(0xFF2377BC);
			holder.title.setTextColor(context.getResources().getColor(android.R.color.white));

		} else {
			holder.title.setBackgroundResource(R.drawable.btn_transparent_bg);
			holder.title.setTextColor(Color.parseColor("#101010"));

		}

		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Only the first item's link is checked; any later items in the group are not
				// looked at.
				if (group.get(position).items == null || group.get(position).items.size() == 0
						|| group.get(position).items.get(0).linkContent.length() == 0) {
					Toast.makeText(context, R.string.home_right_tutorial_link_empty, Toast.LENGTH_SHORT).show();
				} else {

					if (olderPostion == position) {
						return;
					}
					olderPostion = position;
					if (listener != null) {

						for (CmTutorial.Group g : group) {
							g.isSelected = false;
						}

						group.get(position).isSelected = true;
						if (group.get(position).items == null || group.get(position).items.size() == 0) {
							return;
						}
						// Runs after the flags change, so the rebuilt rows show only the tapped
						// group highlighted.
						notifyDataSetInvalidated();
						listener.showTrailer(group.get(position).items.get(0), position, group.get(position).groupName);
					}

				}

			}
		});

		return convertView;
	}

	private class ViewHolder {

		public TextView title;
	}

}
