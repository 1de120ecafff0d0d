/*
 * Layout that wraps a PagedDragDropGrid. Each constructor inflates the layout and finds the grid.
 * initData builds an adapter over the given items and attaches it to the grid.
 */
package ca.lanteria.mobile.example;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.widget.LinearLayout;

import ca.lanteria.mobile.pageddragdropgrid.PagedDragDropGrid;

import java.util.List;

@SuppressLint("NewApi")
public class ViewGribDropDrap2 extends LinearLayout {
	private PagedDragDropGrid gridview;
	ExamplePagedDragDropGridAdapter adapter;

	/**
	 * The adapter exists only after initData, so calling this earlier throws a
	 * NullPointerException.
	 */
	public void setClickItemListener(
			ExamplePagedDragDropGridAdapter.ClickItemListener clickItemListener) {
		Log.d("dragdrop", "setClickItemListener 12");
		adapter.setClickItemListener(clickItemListener);
	}

	public ViewGribDropDrap2(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initView();
	}

	public ViewGribDropDrap2(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView();
	}

	public ViewGribDropDrap2(Context context) {
		super(context);
		initView();
	}

	public void initView() {
		inflate(getContext(), R.layout.view_drag_drop_item, this);
		// findViews
		gridview = (PagedDragDropGrid) findViewById(R.id.gridview);
	}

	public void initData(List<ItemClassVertical> items) {
		
		// Each call replaces the adapter, so a listener set earlier is not carried over.
		adapter = new ExamplePagedDragDropGridAdapter(getContext(), gridview,
				 items);
		gridview.setAdapter(adapter);
	}
}
