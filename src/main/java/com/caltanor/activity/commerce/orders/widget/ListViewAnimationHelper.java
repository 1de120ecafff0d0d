package com.caltanor.activity.commerce.orders.widget;

import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Removes items from a list shown in a ListView with an animation: the rows of the removed items
 * fade out, the items are taken out of the list the adapter reads, and the rows left slide from
 * their old place to their new one.
 */
public class ListViewAnimationHelper<T> {
	private static final int DURATION = 300;

	private final ArrayAdapter<T> adapter;
	private final ListView listView;
	private final List<T> items;

	public ListViewAnimationHelper(ArrayAdapter<T> adapter, ListView listView, List<T> items) {
		this.adapter = adapter;
		this.listView = listView;
		this.items = items;
	}

	/**
	 * Removes the item of the row that holds view (the row itself or a view inside it).
	 */
	public void animateRemoval(ListView listView, View view) {
		int position = listView.getPositionForView(view) - listView.getHeaderViewsCount();
		if (position == AdapterView.INVALID_POSITION || position < 0 || position >= adapter.getCount()) {
			return;
		}
		List<T> toRemove = new ArrayList<T>();
		toRemove.add(adapter.getItem(position));
		animateRemoval(listView, toRemove);
	}

	/**
	 * Removes all the given items; rows that are on screen fade out first.
	 */
	public void animateRemoval(final ListView listView, final List<T> toRemove) {
		final List<T> removing = new ArrayList<T>(toRemove);
		List<View> fading = new ArrayList<View>();
		int first = listView.getFirstVisiblePosition();
		for (int i = 0; i < listView.getChildCount(); i++) {
			int position = first + i - listView.getHeaderViewsCount();
			if (position >= 0 && position < adapter.getCount() && removing.contains(adapter.getItem(position))) {
				fading.add(listView.getChildAt(i));
			}
		}
		if (fading.isEmpty()) {
			removeAndSlide(removing);
			return;
		}
		final boolean[] done = new boolean[1];
		Runnable remove = new Runnable() {
			@Override
			public void run() {
				if (!done[0]) {
					done[0] = true;
					removeAndSlide(removing);
				}
			}
		};
		for (View row : fading) {
			row.animate().alpha(0).setDuration(DURATION).withEndAction(remove);
		}
	}

	private void removeAndSlide(List<T> removing) {
		// The top of each row on screen, by the item it shows, before the items go.
		final HashMap<T, Integer> oldTops = new HashMap<T, Integer>();
		int first = listView.getFirstVisiblePosition();
		for (int i = 0; i < listView.getChildCount(); i++) {
			int position = first + i - listView.getHeaderViewsCount();
			if (position >= 0 && position < adapter.getCount()) {
				oldTops.put(adapter.getItem(position), listView.getChildAt(i).getTop());
			}
		}

		items.removeAll(removing);
		adapter.notifyDataSetChanged();

		final ViewTreeObserver observer = listView.getViewTreeObserver();
		observer.addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
			@Override
			public boolean onPreDraw() {
				listView.getViewTreeObserver().removeOnPreDrawListener(this);
				int first = listView.getFirstVisiblePosition();
				for (int i = 0; i < listView.getChildCount(); i++) {
					View row = listView.getChildAt(i);
					// Rows are recycled, so a faded row may now show another item.
					row.setAlpha(1);
					int position = first + i - listView.getHeaderViewsCount();
					if (position < 0 || position >= adapter.getCount()) {
						continue;
					}
					Integer oldTop = oldTops.get(adapter.getItem(position));
					if (oldTop != null && oldTop != row.getTop()) {
						row.setTranslationY(oldTop - row.getTop());
						row.animate().translationY(0).setDuration(DURATION);
					}
				}
				return true;
			}
		});
	}
}
