package widget.date;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.InputType;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorritec.R;

/**
 * Picks a number in [min, max], or one of the displayed strings (setDisplayedValues).
 * <p>
 * The value changes with the increment/decrement buttons (held down, they repeat), by dragging up
 * or down on the picker, or by typing into the input. Past max it wraps to min, and the reverse.
 * <p>
 * The inner layout (attribute internalLayout, default number_picker_with_selector_wheel) holds the
 * input np__numberpicker_input (EditText) and, when present, the buttons np__increment (above) and
 * np__decrement (below). XML attributes (styleable NumberPicker): internalLayout,
 * selectionDivider, selectionDividerHeight, solidColor.
 */
public class NumberPicker extends LinearLayout {

	/**
	 * Told when the value changes.
	 */
	public interface OnValueChangeListener {
		void onValueChange(NumberPicker picker, int oldVal, int newVal);
	}

	private static final long DEFAULT_LONG_PRESS_UPDATE_INTERVAL = 300;

	private final EditText mInputText;
	private final View mIncrementButton;
	private final View mDecrementButton;

	private int mMinValue = 0;
	private int mMaxValue = 0;
	private int mValue = 0;
	private String[] mDisplayedValues;
	private OnValueChangeListener mOnValueChangeListener;
	private long mLongPressUpdateInterval = DEFAULT_LONG_PRESS_UPDATE_INTERVAL;

	private final Drawable mSelectionDivider;
	private final int mSelectionDividerHeight;
	private final int mSolidColor;

	private final int mTouchSlop;
	private float mDownY;
	private float mLastY;
	private boolean mDragging;

	private ChangeByOneCommand mChangeByOneCommand;

	public NumberPicker(Context context) {
		this(context, null);
	}

	public NumberPicker(Context context, AttributeSet attrs) {
		this(context, attrs, R.attr.numberPickerStyle);
	}

	public NumberPicker(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs);
		setOrientation(VERTICAL);

		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.NumberPicker, defStyle, 0);
		int layoutResId = a.getResourceId(R.styleable.NumberPicker_internalLayout, R.layout.number_picker_with_selector_wheel);
		mSolidColor = a.getColor(R.styleable.NumberPicker_solidColor, 0);
		mSelectionDivider = a.getDrawable(R.styleable.NumberPicker_selectionDivider);
		int defDividerHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 2,
				getResources().getDisplayMetrics());
		mSelectionDividerHeight = a.getDimensionPixelSize(R.styleable.NumberPicker_selectionDividerHeight, defDividerHeight);
		a.recycle();

		setWillNotDraw(false);
		mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();

		LayoutInflater.from(context).inflate(layoutResId, this, true);

		mInputText = (EditText) findViewById(R.id.np__numberpicker_input);
		mInputText.setOnFocusChangeListener(new OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (!hasFocus) {
					validateInputTextView();
				}
			}
		});
		mInputText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				if (actionId == EditorInfo.IME_ACTION_DONE) {
					validateInputTextView();
					mInputText.clearFocus();
				}
				return false;
			}
		});
		mInputText.setImeOptions(EditorInfo.IME_ACTION_DONE);

		mIncrementButton = findViewById(R.id.np__increment);
		mDecrementButton = findViewById(R.id.np__decrement);
		setupButton(mIncrementButton, true);
		setupButton(mDecrementButton, false);

		updateInputTextView();
	}

	private void setupButton(View button, final boolean increment) {
		if (button == null) {
			return;
		}
		button.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				mInputText.clearFocus();
				changeValueByOne(increment);
			}
		});
		button.setOnLongClickListener(new OnLongClickListener() {
			@Override
			public boolean onLongClick(View v) {
				mInputText.clearFocus();
				postChangeByOneFromLongPress(increment);
				return true;
			}
		});
		button.setOnTouchListener(new OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				int action = event.getActionMasked();
				if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
					removeChangeByOneCommand();
				}
				return false;
			}
		});
	}

	public void setOnValueChangedListener(OnValueChangeListener onValueChangedListener) {
		mOnValueChangeListener = onValueChangedListener;
	}

	/**
	 * Time (ms) between two steps while a button is held down.
	 */
	public void setOnLongPressUpdateInterval(long intervalMillis) {
		mLongPressUpdateInterval = intervalMillis;
	}

	public int getValue() {
		return mValue;
	}

	public void setValue(int value) {
		setValueInternal(value, false);
	}

	public int getMinValue() {
		return mMinValue;
	}

	public void setMinValue(int minValue) {
		if (mMinValue == minValue) {
			return;
		}
		mMinValue = minValue;
		if (mMaxValue < mMinValue) {
			mMaxValue = mMinValue;
		}
		if (mValue < mMinValue) {
			mValue = mMinValue;
		}
		updateInputTextView();
	}

	public int getMaxValue() {
		return mMaxValue;
	}

	public void setMaxValue(int maxValue) {
		if (mMaxValue == maxValue) {
			return;
		}
		mMaxValue = maxValue;
		if (mMinValue > mMaxValue) {
			mMinValue = mMaxValue;
		}
		if (mValue > mMaxValue) {
			mValue = mMaxValue;
		}
		updateInputTextView();
	}

	/**
	 * The string shown for each value: values[i] stands for the value min + i.
	 */
	public void setDisplayedValues(String[] displayedValues) {
		mDisplayedValues = displayedValues;
		if (mDisplayedValues != null) {
			mInputText.setRawInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS);
		} else {
			mInputText.setRawInputType(InputType.TYPE_CLASS_NUMBER);
		}
		updateInputTextView();
	}

	@Override
	public int getSolidColor() {
		return mSolidColor;
	}

	private void setValueInternal(int current, boolean notifyChange) {
		if (mMaxValue >= mMinValue) {
			current = Math.max(mMinValue, Math.min(mMaxValue, current));
		}
		int previous = mValue;
		mValue = current;
		updateInputTextView();
		if (notifyChange && previous != current && mOnValueChangeListener != null) {
			mOnValueChangeListener.onValueChange(this, previous, current);
		}
	}

	/**
	 * Steps one up or down; past max it goes to min, below min to max.
	 */
	private void changeValueByOne(boolean increment) {
		int next = increment ? mValue + 1 : mValue - 1;
		if (next > mMaxValue) {
			next = mMinValue;
		} else if (next < mMinValue) {
			next = mMaxValue;
		}
		setValueInternal(next, true);
	}

	private String formatValue(int value) {
		if (mDisplayedValues != null) {
			int index = value - mMinValue;
			if (index >= 0 && index < mDisplayedValues.length) {
				return mDisplayedValues[index];
			}
		}
		return Integer.toString(value);
	}

	private void updateInputTextView() {
		String text = formatValue(mValue);
		if (!text.equals(mInputText.getText().toString())) {
			mInputText.setText(text);
		}
	}

	/**
	 * Reads the value typed into the input: a number, or the start of a displayed string (case
	 * ignored). Anything else keeps the old value.
	 */
	private void validateInputTextView() {
		String str = mInputText.getText().toString().trim();
		int value = -1;
		boolean found = false;
		if (mDisplayedValues != null && str.length() > 0) {
			String lower = str.toLowerCase();
			for (int i = 0; i < mDisplayedValues.length; i++) {
				if (mDisplayedValues[i].toLowerCase().startsWith(lower)) {
					value = mMinValue + i;
					found = true;
					break;
				}
			}
		}
		if (!found) {
			try {
				value = Integer.parseInt(str);
				found = value >= mMinValue && value <= mMaxValue;
			} catch (NumberFormatException e) {
				found = false;
			}
		}
		if (found) {
			setValueInternal(value, true);
		} else {
			updateInputTextView();
		}
	}

	private void postChangeByOneFromLongPress(boolean increment) {
		removeChangeByOneCommand();
		mChangeByOneCommand = new ChangeByOneCommand(increment);
		post(mChangeByOneCommand);
	}

	private void removeChangeByOneCommand() {
		if (mChangeByOneCommand != null) {
			removeCallbacks(mChangeByOneCommand);
			mChangeByOneCommand = null;
		}
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		removeChangeByOneCommand();
	}

	/**
	 * Steps repeatedly while a button is held down.
	 */
	private class ChangeByOneCommand implements Runnable {
		private final boolean increment;

		ChangeByOneCommand(boolean increment) {
			this.increment = increment;
		}

		@Override
		public void run() {
			changeValueByOne(increment);
			postDelayed(this, mLongPressUpdateInterval);
		}
	}

	/**
	 * The drag distance of one step: the input's height.
	 */
	private int dragStep() {
		int step = mInputText.getHeight();
		if (step <= 0) {
			step = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 40, getResources().getDisplayMetrics());
		}
		return step;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent event) {
		switch (event.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			mDownY = mLastY = event.getY();
			mDragging = false;
			break;
		case MotionEvent.ACTION_MOVE:
			if (Math.abs(event.getY() - mDownY) > mTouchSlop) {
				mDragging = true;
				mLastY = event.getY();
				mInputText.clearFocus();
				removeChangeByOneCommand();
				if (getParent() != null) {
					getParent().requestDisallowInterceptTouchEvent(true);
				}
				return true;
			}
			break;
		}
		return false;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			mDownY = mLastY = event.getY();
			return true;
		case MotionEvent.ACTION_MOVE:
			if (!mDragging && Math.abs(event.getY() - mDownY) > mTouchSlop) {
				mDragging = true;
				mInputText.clearFocus();
			}
			if (mDragging) {
				int step = dragStep();
				// Dragging down shows the smaller value (the one above), dragging up the larger one
				while (event.getY() - mLastY >= step) {
					mLastY += step;
					changeValueByOne(false);
				}
				while (mLastY - event.getY() >= step) {
					mLastY -= step;
					changeValueByOne(true);
				}
			}
			return true;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			mDragging = false;
			return true;
		}
		return super.onTouchEvent(event);
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		super.dispatchDraw(canvas);
		if (mSelectionDivider != null && mInputText.getVisibility() == VISIBLE) {
			// Dividers above and below the selected cell
			Rect r = new Rect();
			mInputText.getDrawingRect(r);
			offsetDescendantRectToMyCoords(mInputText, r);
			mSelectionDivider.setBounds(0, r.top - mSelectionDividerHeight, getWidth(), r.top);
			mSelectionDivider.draw(canvas);
			mSelectionDivider.setBounds(0, r.bottom, getWidth(), r.bottom + mSelectionDividerHeight);
			mSelectionDivider.draw(canvas);
		}
	}
}
