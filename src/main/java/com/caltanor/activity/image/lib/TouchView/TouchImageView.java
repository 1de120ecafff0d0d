package com.caltanor.activity.image.lib.TouchView;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * Zoomable image of the caltanor image gallery. The fitting, zoom, drag and edge tracking are
 * those of widget.touchgallery's TouchImageView; here the zoom gestures work only while bMatrix is
 * set, and a full image fills its view (cropped) instead of fitting inside it.
 */
public class TouchImageView extends widget.touchgallery.TouchView.TouchImageView {

	/**
	 * True while the full image viewer is open: the images can then be zoomed and dragged.
	 * Otherwise a touch is left to the gallery, which pages.
	 */
	public static boolean bMatrix = false;

	private boolean bFull = false;

	public TouchImageView(Context context) {
		super(context);
	}

	public TouchImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	void setFull(boolean full) {
		bFull = full;
	}

	@Override
	protected float fitScale(float scaleX, float scaleY) {
		return bFull ? Math.max(scaleX, scaleY) : super.fitScale(scaleX, scaleY);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (!bMatrix) {
			return false;
		}
		return super.onTouchEvent(event);
	}
}
