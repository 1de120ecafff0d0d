package com.caltanor.activity.map.view.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * TextView that reports every size change to a listener, so callers can reflow their text once
 * the real width and line count are known.
 */
public class TextViewNotifySize extends TextView {

	public interface OnSizeChangeListener {
		void onSizeChanged(int w, int h, int oldw, int oldh);
	}

	private OnSizeChangeListener onSizeChangeListener;

	public TextViewNotifySize(Context context) {
		super(context);
	}

	public TextViewNotifySize(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public TextViewNotifySize(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	/**
	 * A null listener stops the reports.
	 */
	public void setOnSizeChangedListener(OnSizeChangeListener listener) {
		this.onSizeChangeListener = listener;
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		if (onSizeChangeListener != null)
			onSizeChangeListener.onSizeChanged(w, h, oldw, oldh);
	}
}
