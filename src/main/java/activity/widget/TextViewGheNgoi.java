package activity.widget;

import android.content.Context;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.TextView;

/**
 * A seat of the cinema room: a one-line label that stays inside its seat. When the seat is too
 * narrow for the label ("A12" on a small seat), the text is made smaller until it fits.
 */
public class TextViewGheNgoi extends TextView {
	private static final float MIN_TEXT_SIZE_PX = 6f;

	public TextViewGheNgoi(Context context) {
		super(context);
		init();
	}

	public TextViewGheNgoi(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public TextViewGheNgoi(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	private void init() {
		setSingleLine(true);
		setIncludeFontPadding(false);
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		fitText(w, h);
	}

	@Override
	protected void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter) {
		super.onTextChanged(text, start, lengthBefore, lengthAfter);
		fitText(getWidth(), getHeight());
	}

	private void fitText(int w, int h) {
		int width = w - getPaddingLeft() - getPaddingRight();
		int height = h - getPaddingTop() - getPaddingBottom();
		CharSequence text = getText();
		if (width <= 0 || height <= 0 || text == null || text.length() == 0)
			return;
		Paint paint = new Paint(getPaint());
		float size = getTextSize();
		paint.setTextSize(size);
		while (size > MIN_TEXT_SIZE_PX
				&& (paint.measureText(text.toString()) > width || paint.getFontSpacing() > height)) {
			size -= 1f;
			paint.setTextSize(size);
		}
		if (size != getTextSize())
			setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
	}
}
