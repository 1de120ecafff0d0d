package widget;

import android.content.Context;
import android.util.AttributeSet;

import widget.touchgallery.TouchView.TouchImageView;

/**
 * Khung cat anh: anh luon phu kin khung (khong de trong), nguoi dung keo va phong to de chon phan
 * anh nam trong khung.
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
