/*
 * Drop-down list of token kinds built on DropDownList. The constructor fills the inherited data
 * list with the soft and hard entries and refreshes the adapter, and loadData(list) can replace
 * them. Each show path sizes the popup to the anchor's width, unless asked not to, and opens it
 * over the anchor.
 */
package com.talvotro.widget;

import android.content.Context;
import android.view.View;

import com.talvotro.R;

import java.util.ArrayList;

import widget.DropDownList;

public class TokenType extends DropDownList {

	public void loadData() {
		data.add(new DropDownListItem(R.string.soft_token));
		data.add(new DropDownListItem(R.string.hard_token));
	}

	public void loadData(ArrayList<DropDownListItem> mdata) {
		if (mdata != null) {
			data.clear();
			data.addAll(mdata);
		}
		// A null list keeps the current items but still refreshes the adapter.
		adapter.notifyDataSetChanged();
	}

	public TokenType(Context context, DropDownListListener listener) {
		super(context, null, listener);
		this.context = context;
		this.listener = listener;
		loadData();
		adapter.notifyDataSetChanged();
	}

	public void show(View v) {
		showAsDropDown(v, 0, 0);
	}

	@Override
	public void showAsDropDown(View anchor) {
		setWidth(anchor.getWidth());
		super.showAsDropDown(anchor);
	}

	@Override
	public void showAsDropDown(View anchor, int xoff, int yoff) {
		setWidth(anchor.getWidth());
		// The given offsets are ignored: x is 0 and y is minus the anchor's height, so the popup's
		// top lines up with the anchor's top.
		super.showAsDropDown(anchor, 0, -anchor.getHeight());
	}

	/**
	 * @param ismatchWidth
	 *            : true if want to setWidth = anchor.getWidth() else false
	 */
	public void showAsDropDown(View anchor, int xoff, int yoff,
			boolean ismatchWidth) {
		if (ismatchWidth)
			setWidth(anchor.getWidth());
		super.showAsDropDown(anchor, 0, -anchor.getHeight());
	}
}
