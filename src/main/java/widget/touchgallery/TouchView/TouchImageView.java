package widget.touchgallery.TouchView;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;

/**
 * An ImageView zoomed by pinching or double-tapping, and dragged when larger than its frame. The
 * image stays inside the frame when smaller than it and shows no empty edge when larger.
 * <p>
 * Works only with scaleType MATRIX. onLeftSide/onRightSide tell GalleryViewPager that the image
 * has reached its left/right edge, so the page can turn.
 */
public class TouchImageView extends ImageView {

	private static final float MAX_SCALE = 3f;
	private static final float DOUBLE_TAP_SCALE = 2.5f;

	/** The image's left edge is at the frame's left edge (it cannot be dragged right any further). */
	public boolean onLeftSide = true;
	/** The image's right edge is at the frame's right edge. */
	public boolean onRightSide = true;

	private Matrix matrix;
	/** The zoom relative to fitting the frame (1 = not zoomed). */
	private float saveScale = 1f;
	private ScaleGestureDetector scaleDetector;
	private GestureDetector gestureDetector;
	private final PointF last = new PointF();
	private boolean dangKeo;

	public TouchImageView(Context context) {
		super(context);
		init(context);
	}

	public TouchImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	private void init(Context context) {
		matrix = new Matrix();
		scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
			@Override
			public boolean onScale(ScaleGestureDetector detector) {
				zoom(detector.getScaleFactor(), detector.getFocusX(), detector.getFocusY());
				return true;
			}
		});
		gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
			@Override
			public boolean onDoubleTap(MotionEvent e) {
				if (saveScale > 1f) {
					zoom(1f / saveScale, e.getX(), e.getY());
				} else {
					zoom(DOUBLE_TAP_SCALE, e.getX(), e.getY());
				}
				return true;
			}
		});
		fitImage();
	}

	/**
	 * The GalleryViewPager's pages turn freely while the image is not zoomed.
	 */
	public boolean pagerCanScroll() {
		return saveScale <= 1f;
	}

	/**
	 * The scale that fits the image from its horizontal and vertical scales: the whole image lies inside the frame.
	 */
	protected float fitScale(float scaleX, float scaleY) {
		return Math.min(scaleX, scaleY);
	}

	@Override
	public void setImageDrawable(Drawable drawable) {
		super.setImageDrawable(drawable);
		fitImage();
	}

	@Override
	public void setImageResource(int resId) {
		super.setImageResource(resId);
		fitImage();
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		fitImage();
	}

	/**
	 * Brings the image back to fitting the frame, centred.
	 */
	private void fitImage() {
		// ImageView may call setImageDrawable before init runs
		if (matrix == null) {
			return;
		}
		Drawable d = getDrawable();
		int viewWidth = getWidth();
		int viewHeight = getHeight();
		saveScale = 1f;
		if (d == null || d.getIntrinsicWidth() <= 0 || d.getIntrinsicHeight() <= 0 || viewWidth == 0 || viewHeight == 0) {
			return;
		}
		float scale = fitScale((float) viewWidth / d.getIntrinsicWidth(), (float) viewHeight / d.getIntrinsicHeight());
		matrix.reset();
		matrix.setScale(scale, scale);
		matrix.postTranslate((viewWidth - scale * d.getIntrinsicWidth()) / 2f,
				(viewHeight - scale * d.getIntrinsicHeight()) / 2f);
		applyMatrix();
	}

	private void zoom(float factor, float focusX, float focusY) {
		float newScale = Math.max(1f, Math.min(MAX_SCALE, saveScale * factor));
		factor = newScale / saveScale;
		saveScale = newScale;
		matrix.postScale(factor, factor, focusX, focusY);
		applyMatrix();
	}

	/**
	 * Keeps the image in the frame (centred along a side where it is smaller than the frame, no empty
	 * edge along a side where it is larger), updates onLeftSide/onRightSide, then sets the matrix.
	 */
	private void applyMatrix() {
		Drawable d = getDrawable();
		if (d == null) {
			return;
		}
		RectF r = new RectF(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
		matrix.mapRect(r);
		int viewWidth = getWidth();
		int viewHeight = getHeight();
		float dx = 0, dy = 0;
		if (r.width() <= viewWidth) {
			dx = (viewWidth - r.width()) / 2f - r.left;
		} else if (r.left > 0) {
			dx = -r.left;
		} else if (r.right < viewWidth) {
			dx = viewWidth - r.right;
		}
		if (r.height() <= viewHeight) {
			dy = (viewHeight - r.height()) / 2f - r.top;
		} else if (r.top > 0) {
			dy = -r.top;
		} else if (r.bottom < viewHeight) {
			dy = viewHeight - r.bottom;
		}
		matrix.postTranslate(dx, dy);
		r.offset(dx, dy);
		onLeftSide = r.left >= -1f;
		onRightSide = r.right <= viewWidth + 1f;
		setImageMatrix(matrix);
		invalidate();
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (getScaleType() != ScaleType.MATRIX || getDrawable() == null) {
			return super.onTouchEvent(event);
		}
		scaleDetector.onTouchEvent(event);
		gestureDetector.onTouchEvent(event);

		switch (event.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			last.set(event.getX(), event.getY());
			dangKeo = true;
			break;
		case MotionEvent.ACTION_POINTER_DOWN:
		case MotionEvent.ACTION_POINTER_UP:
			// a finger lifted: start again from the first finger still down
			dangKeo = false;
			break;
		case MotionEvent.ACTION_MOVE:
			if (event.getPointerCount() == 1 && !scaleDetector.isInProgress()) {
				if (dangKeo) {
					matrix.postTranslate(event.getX() - last.x, event.getY() - last.y);
					applyMatrix();
				}
				dangKeo = true;
				last.set(event.getX(), event.getY());
			}
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			dangKeo = false;
			break;
		}
		return true;
	}
}
