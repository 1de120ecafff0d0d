package com.caltanor.activity.map.batdongsan.customer;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.caltanor.activity.map.batdongsan.customer.listview.MyDeletedViewAdapter;

import java.util.HashSet;

/**
 * ListView whose rows can be swiped sideways to delete them. A row swiped past a third of the
 * list width is marked deleted: it is drawn by the deleted-view adapter and the listener hears
 * onItemDeleted. When confirmation is needed the row stays marked until the data changes or
 * cancelAllDeletions puts it back; otherwise the mark is dropped right after the listener ran.
 */
public class SwipeToDeleteListView extends ListView {

	public interface OnItemDeletedListener {
		void onItemDeleted(SwipeToDeleteListView listView, int position);
	}

	private OnItemDeletedListener onItemDeletedListener;
	private MyDeletedViewAdapter deletedViewAdapter;
	private boolean confirmNeeded = false;
	private final HashSet<Integer> dsViTriDaXoa = new HashSet<Integer>();
	private AdapterBoc adapterBoc;

	private int touchSlop;
	private float xBatDau, yBatDau;
	private int viTriDangKeo = INVALID_POSITION;
	private View viewDangKeo;
	private boolean dangKeo = false;

	public SwipeToDeleteListView(Context context) {
		super(context);
		init(context);
	}

	public SwipeToDeleteListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public SwipeToDeleteListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	private void init(Context context) {
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
	}

	public void setOnItemDeletedListener(OnItemDeletedListener listener) {
		this.onItemDeletedListener = listener;
	}

	public void setConfirmNeeded(boolean confirmNeeded) {
		this.confirmNeeded = confirmNeeded;
	}

	public void setDeletedViewAdapter(MyDeletedViewAdapter adapter) {
		this.deletedViewAdapter = adapter;
		if (adapterBoc != null)
			adapterBoc.notifyDataSetChanged();
	}

	/**
	 * Puts every row marked deleted back to its normal look.
	 */
	public void cancelAllDeletions() {
		dsViTriDaXoa.clear();
		if (adapterBoc != null)
			adapterBoc.notifyDataSetChanged();
	}

	@Override
	public void setAdapter(ListAdapter adapter) {
		dsViTriDaXoa.clear();
		adapterBoc = adapter != null ? new AdapterBoc(adapter) : null;
		super.setAdapter(adapterBoc);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		if (ev.getAction() == MotionEvent.ACTION_DOWN) {
			batDauKeo(ev);
		} else if (ev.getAction() == MotionEvent.ACTION_MOVE && laKeoNgang(ev)) {
			return true;
		}
		return super.onInterceptTouchEvent(ev);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			batDauKeo(ev);
			break;
		case MotionEvent.ACTION_MOVE:
			if (laKeoNgang(ev)) {
				dangKeo = true;
				float dx = ev.getX() - xBatDau;
				viewDangKeo.setTranslationX(dx);
				viewDangKeo.setAlpha(Math.max(0.2f, 1f - Math.abs(dx) / getWidth()));
				return true;
			}
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			if (dangKeo) {
				float dx = ev.getX() - xBatDau;
				int viTri = viTriDangKeo;
				traVeViTri();
				// The list itself sees the drag end as a cancel, so no row click follows it.
				MotionEvent huy = MotionEvent.obtain(ev);
				huy.setAction(MotionEvent.ACTION_CANCEL);
				super.onTouchEvent(huy);
				huy.recycle();
				if (ev.getAction() == MotionEvent.ACTION_UP && Math.abs(dx) > getWidth() / 3)
					xoaDong(viTri);
				return true;
			}
			traVeViTri();
			break;
		}
		return super.onTouchEvent(ev);
	}

	private void batDauKeo(MotionEvent ev) {
		xBatDau = ev.getX();
		yBatDau = ev.getY();
		dangKeo = false;
		viTriDangKeo = pointToPosition((int) xBatDau, (int) yBatDau);
		viewDangKeo = viTriDangKeo != INVALID_POSITION && !dsViTriDaXoa.contains(viTriDangKeo)
				? getChildAt(viTriDangKeo - getFirstVisiblePosition()) : null;
	}

	private boolean laKeoNgang(MotionEvent ev) {
		if (viewDangKeo == null)
			return false;
		if (dangKeo)
			return true;
		float dx = Math.abs(ev.getX() - xBatDau);
		float dy = Math.abs(ev.getY() - yBatDau);
		return dx > touchSlop && dx > dy;
	}

	private void traVeViTri() {
		if (viewDangKeo != null) {
			viewDangKeo.setTranslationX(0);
			viewDangKeo.setAlpha(1f);
		}
		viewDangKeo = null;
		viTriDangKeo = INVALID_POSITION;
		dangKeo = false;
	}

	private void xoaDong(int viTri) {
		if (viTri == INVALID_POSITION)
			return;
		dsViTriDaXoa.add(viTri);
		if (adapterBoc != null)
			adapterBoc.notifyDataSetChanged();
		if (onItemDeletedListener != null)
			onItemDeletedListener.onItemDeleted(this, viTri);
		if (!confirmNeeded) {
			dsViTriDaXoa.remove(viTri);
			if (adapterBoc != null)
				adapterBoc.notifyDataSetChanged();
		}
	}

	/**
	 * Wraps the caller's adapter so that rows marked deleted are drawn by the deleted-view
	 * adapter. A change of the wrapped data drops every mark.
	 */
	private class AdapterBoc extends BaseAdapter {
		private final ListAdapter goc;

		AdapterBoc(ListAdapter goc) {
			this.goc = goc;
			goc.registerDataSetObserver(new DataSetObserver() {
				@Override
				public void onChanged() {
					dsViTriDaXoa.clear();
					notifyDataSetChanged();
				}

				@Override
				public void onInvalidated() {
					dsViTriDaXoa.clear();
					notifyDataSetInvalidated();
				}
			});
		}

		@Override
		public int getCount() {
			return goc.getCount();
		}

		@Override
		public Object getItem(int position) {
			return goc.getItem(position);
		}

		@Override
		public long getItemId(int position) {
			return goc.getItemId(position);
		}

		@Override
		public int getViewTypeCount() {
			return goc.getViewTypeCount() + 1;
		}

		@Override
		public int getItemViewType(int position) {
			if (laDongDaXoa(position))
				return goc.getViewTypeCount();
			return goc.getItemViewType(position);
		}

		@Override
		public boolean isEnabled(int position) {
			return !laDongDaXoa(position) && goc.isEnabled(position);
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if (laDongDaXoa(position))
				return deletedViewAdapter.getView(position, convertView, parent);
			return goc.getView(position, convertView, parent);
		}

		private boolean laDongDaXoa(int position) {
			return deletedViewAdapter != null && dsViTriDaXoa.contains(position);
		}
	}
}
