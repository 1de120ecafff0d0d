package widget;

import android.content.Context;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.Button;

/**
 * A Button that shrinks its text size so the label fits the button's width. The largest size is
 * the one set for the button (in XML or by setTextSize); a shorter label grows back to it.
 */
public class ButtonFit extends Button {

	/** The smallest text size when shrinking (sp). */
	private static final float MIN_TEXT_SIZE_SP = 6;

	private float maxTextSizePx;
	private boolean dangCanChinh;

	public ButtonFit(Context context) {
		super(context);
		maxTextSizePx = getTextSize();
	}

	public ButtonFit(Context context, AttributeSet attrs) {
		super(context, attrs);
		maxTextSizePx = getTextSize();
	}

	public ButtonFit(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		maxTextSizePx = getTextSize();
	}

	@Override
	public void setTextSize(int unit, float size) {
		super.setTextSize(unit, size);
		if (!dangCanChinh) {
			maxTextSizePx = getTextSize();
			refitText(getText().toString(), getWidth());
		}
	}

	private void refitText(String text, int viewWidth) {
		if (viewWidth <= 0 || maxTextSizePx <= 0) {
			return;
		}
		int availableWidth = viewWidth - getCompoundPaddingLeft() - getCompoundPaddingRight();
		if (availableWidth <= 0) {
			return;
		}
		float minSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, MIN_TEXT_SIZE_SP,
				getResources().getDisplayMetrics());
		TextPaint paint = new TextPaint();
		paint.set(getPaint());
		float size = maxTextSizePx;
		paint.setTextSize(size);
		while (size > minSize && widestLine(paint, text) > availableWidth) {
			size -= 1;
			paint.setTextSize(size);
		}
		if (size != getTextSize()) {
			dangCanChinh = true;
			super.setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
			dangCanChinh = false;
		}
	}

	private static float widestLine(TextPaint paint, String text) {
		float max = 0;
		for (String line : text.split("\n")) {
			max = Math.max(max, paint.measureText(line));
		}
		return max;
	}

	@Override
	protected void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter) {
		super.onTextChanged(text, start, lengthBefore, lengthAfter);
		refitText(text.toString(), getWidth());
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		if (w != oldw) {
			refitText(getText().toString(), w);
		}
	}
}
