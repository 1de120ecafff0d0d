// Stand-in for the Google Play services maps API: a support-v4 Fragment that shows a plain view and hands its GoogleMap; a tap on the view is a tap on the map.
package com.google.android.gms.maps;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

public class SupportMapFragment extends Fragment {
	private final GoogleMap map = new GoogleMap();
	private MapSurface surface;

	public GoogleMap getMap() {
		return map;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		surface = new MapSurface(getActivity(), map);
		return surface;
	}

	/** The support library wraps the view in a frame that takes the fragment's id; a click on it is a click on the map. */
	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		if (view != surface) {
			view.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					surface.performClick();
				}
			});
		}
	}

	/**
	 * The map's view: a plain background. A touch ending in a click taps the map where the finger
	 * went down; a click with no touch (performClick) taps the centre.
	 */
	private static class MapSurface extends View {
		private float downX = Float.NaN;
		private float downY = Float.NaN;

		MapSurface(Context context, final GoogleMap map) {
			super(context);
			setBackgroundColor(0xffe5e3df);
			setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					float x = Float.isNaN(downX) ? getWidth() / 2f : downX;
					float y = Float.isNaN(downY) ? getHeight() / 2f : downY;
					downX = Float.NaN;
					downY = Float.NaN;
					map.tap(x, y, getWidth(), getHeight(), getResources().getDisplayMetrics().density);
				}
			});
		}

		@Override
		public boolean onTouchEvent(MotionEvent event) {
			if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
				downX = event.getX();
				downY = event.getY();
			}
			return super.onTouchEvent(event);
		}
	}
}
