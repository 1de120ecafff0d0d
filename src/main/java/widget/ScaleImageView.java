package widget;

import android.content.Context;
import android.util.AttributeSet;

import widget.touchgallery.TouchView.TouchImageView;

/**
 * A crop frame: the image always covers the whole frame (no empty space); the user drags and zooms
 * to choose the part of the image inside the frame.
 */
public class ScaleImageView extends TouchImageView {

	public ScaleImageView(Context context) {
		super(context);
		setScaleType(ScaleType.MATRIX);
	}

	public ScaleImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setScaleType(ScaleType.MATRIX);
	}

	@Override
	protected float fitScale(float scaleX, float scaleY) {
		return Math.max(scaleX, scaleY);
	}
}
