package com.caltanor.activity.map.batdongsan.customer.listview;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.caltanor.R;
import com.caltanor.activity.map.batdongsan.customer.SwipeToDeleteListView;

/**
 * Draws a row of SwipeToDeleteListView that has been swiped away: a "deleting" note and a
 * cancel text that puts the swiped rows of the list back.
 */
public class MyDeletedViewAdapter {

	private final SwipeToDeleteListView listView;

	public MyDeletedViewAdapter(SwipeToDeleteListView listView) {
		this.listView = listView;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView != null && convertView.getTag() == MyDeletedViewAdapter.class)
			return convertView;
		Context context = listView.getContext();
		float dp = context.getResources().getDisplayMetrics().density;

		LinearLayout row = new LinearLayout(context);
		row.setTag(MyDeletedViewAdapter.class);
		row.setOrientation(LinearLayout.HORIZONTAL);
		row.setGravity(Gravity.CENTER_VERTICAL);
		row.setBackgroundColor(0xffd9534f);
		row.setPadding((int) (12 * dp), (int) (16 * dp), (int) (12 * dp), (int) (16 * dp));

		TextView tvDangXoa = new TextView(context);
		tvDangXoa.setTextColor(Color.WHITE);
		tvDangXoa.setText(context.getString(R.string.wait_to_delete));
		row.addView(tvDangXoa, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));

		TextView tvHuy = new TextView(context);
		tvHuy.setTextColor(Color.WHITE);
		tvHuy.setText(context.getString(R.string.cancel));
		tvHuy.setPadding((int) (12 * dp), 0, 0, 0);
		tvHuy.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				listView.cancelAllDeletions();
			}
		});
		row.addView(tvHuy, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		return row;
	}
}
