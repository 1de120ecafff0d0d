package widget.imageview;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.lorritec.R;

/**
 * An ImageView with rounded corners (or an oval) and a border.
 * <p>
 * XML attributes (styleable RoundedImageView): corner_radius, border_width, border_color, is_oval,
 * round_background (rounds the view's background too, not only the image); ImageView reads
 * android:scaleType.
 */
public class RoundedImageView extends ImageView {

	private float cornerRadius = 0;
	private float borderWidth = 0;
	private int borderColor = Color.BLACK;
	private boolean isOval = false;
	private boolean roundBackground = false;

	private final Path clipPath = new Path();
	private final RectF rect = new RectF();
	private final Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

	public RoundedImageView(Context context) {
		super(context);
		init();
	}

	public RoundedImageView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public RoundedImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);

		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.RoundedImageView, defStyle, 0);
		cornerRadius = a.getDimensionPixelSize(R.styleable.RoundedImageView_corner_radius, 0);
		borderWidth = a.getDimensionPixelSize(R.styleable.RoundedImageView_border_width, 0);
		borderColor = a.getColor(R.styleable.RoundedImageView_border_color, Color.BLACK);
		isOval = a.getBoolean(R.styleable.RoundedImageView_is_oval, false);
		roundBackground = a.getBoolean(R.styleable.RoundedImageView_round_background, false);
		a.recycle();
		init();
	}

	private void init() {
		borderPaint.setStyle(Paint.Style.STROKE);
	}

	private void updatePath() {
		float inset = borderWidth / 2f;
		rect.set(inset, inset, getWidth() - inset, getHeight() - inset);
		clipPath.reset();
		if (isOval) {
			clipPath.addOval(rect, Path.Direction.CW);
		} else {
			clipPath.addRoundRect(rect, cornerRadius, cornerRadius, Path.Direction.CW);
		}
	}

	@Override
	public void draw(Canvas canvas) {
		if (!roundBackground) {
			super.draw(canvas);
			return;
		}
		updatePath();
		int save = canvas.save();
		canvas.clipPath(clipPath);
		super.draw(canvas);
		canvas.restoreToCount(save);
		drawBorder(canvas);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		if (roundBackground) {
			super.onDraw(canvas);
			return;
		}
		updatePath();
		int save = canvas.save();
		canvas.clipPath(clipPath);
		super.onDraw(canvas);
		canvas.restoreToCount(save);
		drawBorder(canvas);
	}

	private void drawBorder(Canvas canvas) {
		if (borderWidth > 0) {
			borderPaint.setColor(borderColor);
			borderPaint.setStrokeWidth(borderWidth);
			if (isOval) {
				canvas.drawOval(rect, borderPaint);
			} else {
				canvas.drawRoundRect(rect, cornerRadius, cornerRadius, borderPaint);
			}
		}
	}
}
