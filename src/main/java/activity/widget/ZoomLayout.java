package activity.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

/**
 * A frame whose first child can be zoomed with two fingers and moved with one, as on a map. The
 * child is scaled about its centre between 1 and MAX_SCALE and can be moved only as far as its
 * zoomed edges reach. A tap goes to the listener (onZoomLintener) with its event; every change of
 * zoom goes to onScaleListener with the new scale.
 */
public class ZoomLayout extends FrameLayout {
	private static final float MIN_SCALE = 1f;
	private static final float MAX_SCALE = 4f;

	public interface ZoomLayoutListener {
		void onScaleListener(float scaleFactor);

		void onZoomLintener(MotionEvent motionEvent);
	}

	private ZoomLayoutListener listener;
	private ScaleGestureDetector scaleDetector;
	private GestureDetector gestureDetector;
	private float scale = 1f;
	private float dx = 0f, dy = 0f;
	private float downX, downY;
	private int touchSlop;

	public ZoomLayout(Context context) {
		super(context);
		init(context);
	}

	public ZoomLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public ZoomLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	private void init(Context context) {
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
			@Override
			public boolean onScale(ScaleGestureDetector detector) {
				scaleChild1(scale * detector.getScaleFactor());
				return true;
			}
		});
		gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
			@Override
			public boolean onDown(MotionEvent e) {
				return true;
			}

			@Override
			public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
				if (scaleDetector.isInProgress())
					return false;
				dx -= distanceX;
				dy -= distanceY;
				applyTranslation(true);
				return true;
			}

			@Override
			public boolean onSingleTapUp(MotionEvent e) {
				if (listener != null)
					listener.onZoomLintener(e);
				return true;
			}
		});
	}

	public void setZoomListener(ZoomLayoutListener listener) {
		this.listener = listener;
	}

	/**
	 * The zoomed child.
	 */
	public View child1() {
		return getChildAt(0);
	}

	/**
	 * Zooms the child to the given scale (kept between 1 and MAX_SCALE).
	 */
	public void scaleChild1(float newScale) {
		scale = Math.max(MIN_SCALE, Math.min(MAX_SCALE, newScale));
		View child = child1();
		if (child != null) {
			child.setScaleX(scale);
			child.setScaleY(scale);
		}
		applyTranslation(true);
		if (listener != null)
			listener.onScaleListener(scale);
	}

	/**
	 * Moves the zoomed child down by y pixels (up when negative) from its centred place.
	 */
	public void translationY(float y) {
		dy = y;
		applyTranslation(false);
	}

	private void applyTranslation(boolean keepInside) {
		View child = child1();
		if (child == null)
			return;
		if (keepInside) {
			// the zoomed child may move only until its edge reaches the frame's edge
			float maxX = Math.max(0, (child.getWidth() * scale - getWidth()) / 2f);
			float maxY = Math.max(0, (child.getHeight() * scale - getHeight()) / 2f);
			dx = Math.max(-maxX, Math.min(maxX, dx));
			if (Math.abs(dy) > maxY)
				dy = Math.max(-maxY, Math.min(maxY, dy));
		}
		child.setTranslationX(dx);
		child.setTranslationY(dy);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			downX = ev.getX();
			downY = ev.getY();
			// the detectors see the start of every gesture, even one a child takes
			scaleDetector.onTouchEvent(ev);
			gestureDetector.onTouchEvent(ev);
			return false;
		case MotionEvent.ACTION_POINTER_DOWN:
			scaleDetector.onTouchEvent(ev);
			return true;
		case MotionEvent.ACTION_MOVE:
			return Math.abs(ev.getX() - downX) > touchSlop || Math.abs(ev.getY() - downY) > touchSlop;
		}
		return false;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
			// already seen in onInterceptTouchEvent
			return true;
		}
		scaleDetector.onTouchEvent(ev);
		gestureDetector.onTouchEvent(ev);
		return true;
	}
}
