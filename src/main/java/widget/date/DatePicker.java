package widget.date;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import com.lorritec.R;

import java.util.Calendar;

/**
 * Picks a date with three number pickers: day, month, year (months count from 0 as in
 * Calendar.MONTH).
 * <p>
 * Turning the day past the month's end moves to the next month (and the reverse); the month and
 * year pickers do the same. The date always lies between 01/01 of the first year and 31/12 of the
 * last.
 * <p>
 * The inner layout (attribute dp_internalLayout, default date_picker_holo) holds three
 * NumberPickers with the ids day, month, year. XML attributes (styleable DatePicker): dp_startYear
 * (default 1900), dp_endYear (default 2100), dp_internalLayout.
 */
public class DatePicker extends FrameLayout {

	private static final int DEFAULT_START_YEAR = 1900;
	private static final int DEFAULT_END_YEAR = 2100;

	/**
	 * Told when the user changes the date.
	 */
	public interface OnDateChangedListener {
		void onDateChanged(DatePicker view, int year, int monthOfYear, int dayOfMonth);
	}

	protected final NumberPicker mDaySpinner;
	protected final NumberPicker mMonthSpinner;
	protected final NumberPicker mYearSpinner;

	protected final Calendar mCurrentDate = Calendar.getInstance();
	protected final Calendar mTempDate = Calendar.getInstance();
	private final Calendar mMinDate = Calendar.getInstance();
	private final Calendar mMaxDate = Calendar.getInstance();

	private OnDateChangedListener mOnDateChangedListener;

	public DatePicker(Context context) {
		this(context, null);
	}

	public DatePicker(Context context, AttributeSet attrs) {
		this(context, attrs, R.attr.datePickerStyle, R.layout.date_picker_holo);
	}

	/**
	 * @param defaultLayout the inner layout when the XML sets no dp_internalLayout
	 */
	protected DatePicker(Context context, AttributeSet attrs, int defStyle, int defaultLayout) {
		super(context, attrs);

		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.DatePicker, defStyle, 0);
		int startYear = a.getInt(R.styleable.DatePicker_dp_startYear, DEFAULT_START_YEAR);
		int endYear = a.getInt(R.styleable.DatePicker_dp_endYear, DEFAULT_END_YEAR);
		int layoutResId = a.getResourceId(R.styleable.DatePicker_dp_internalLayout, defaultLayout);
		a.recycle();

		LayoutInflater.from(context).inflate(layoutResId, this, true);

		mMinDate.clear();
		mMinDate.set(startYear, Calendar.JANUARY, 1);
		mMaxDate.clear();
		mMaxDate.set(endYear, Calendar.DECEMBER, 31, 23, 59, 59);

		mDaySpinner = (NumberPicker) findViewById(R.id.day);
		mDaySpinner.setOnLongPressUpdateInterval(100);
		mDaySpinner.setOnValueChangedListener(mOnChangeListener);

		mMonthSpinner = (NumberPicker) findViewById(R.id.month);
		mMonthSpinner.setMinValue(0);
		mMonthSpinner.setMaxValue(11);
		mMonthSpinner.setDisplayedValues(getMonthNames());
		mMonthSpinner.setOnLongPressUpdateInterval(200);
		mMonthSpinner.setOnValueChangedListener(mOnChangeListener);

		mYearSpinner = (NumberPicker) findViewById(R.id.year);
		mYearSpinner.setMinValue(startYear);
		mYearSpinner.setMaxValue(endYear);
		mYearSpinner.setOnLongPressUpdateInterval(100);
		mYearSpinner.setOnValueChangedListener(mOnChangeListener);

		setDate(Calendar.getInstance());
		updateDateSpinners();
	}

	private String[] getMonthNames() {
		int[] ids = { R.string.january, R.string.february, R.string.march, R.string.april, R.string.may,
				R.string.june, R.string.july, R.string.august, R.string.september, R.string.october,
				R.string.november, R.string.december };
		String[] names = new String[ids.length];
		for (int i = 0; i < ids.length; i++) {
			names[i] = getContext().getString(ids[i]);
		}
		return names;
	}

	protected final NumberPicker.OnValueChangeListener mOnChangeListener = new NumberPicker.OnValueChangeListener() {
		@Override
		public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
			mTempDate.setTimeInMillis(mCurrentDate.getTimeInMillis());
			if (picker == mYearSpinner) {
				mTempDate.set(Calendar.YEAR, newVal);
			} else {
				int field = fieldOf(picker);
				if (oldVal == picker.getMaxValue() && newVal == picker.getMinValue()) {
					// turned past the last value: on to the next larger unit
					mTempDate.add(field, 1);
				} else if (oldVal == picker.getMinValue() && newVal == picker.getMaxValue()) {
					mTempDate.add(field, -1);
				} else {
					mTempDate.add(field, newVal - oldVal);
				}
			}
			setDate(mTempDate);
			updateSpinners();
			notifyDateChanged();
		}
	};

	/**
	 * The Calendar field that the picker (other than the year picker) controls.
	 */
	protected int fieldOf(NumberPicker picker) {
		return picker == mDaySpinner ? Calendar.DAY_OF_MONTH : Calendar.MONTH;
	}

	/**
	 * Sets the initial date and the listener, without telling the listener.
	 */
	public void init(int year, int monthOfYear, int dayOfMonth, OnDateChangedListener onDateChangedListener) {
		setDate(year, monthOfYear, dayOfMonth);
		updateSpinners();
		mOnDateChangedListener = onDateChangedListener;
	}

	/**
	 * Changes the selected date and tells the listener when it differs from before.
	 */
	public void updateDate(int year, int month, int dayOfMonth) {
		if (getYear() == year && getMonth() == month && getDayOfMonth() == dayOfMonth) {
			return;
		}
		setDate(year, month, dayOfMonth);
		updateSpinners();
		notifyDateChanged();
	}

	public int getYear() {
		return mCurrentDate.get(Calendar.YEAR);
	}

	public int getMonth() {
		return mCurrentDate.get(Calendar.MONTH);
	}

	public int getDayOfMonth() {
		return mCurrentDate.get(Calendar.DAY_OF_MONTH);
	}

	/**
	 * This picker has only number pickers, no calendar.
	 */
	public boolean getCalendarViewShown() {
		return false;
	}

	protected void setDate(int year, int month, int dayOfMonth) {
		mTempDate.setTimeInMillis(mCurrentDate.getTimeInMillis());
		mTempDate.set(year, month, dayOfMonth);
		setDate(mTempDate);
	}

	protected void setDate(Calendar date) {
		mCurrentDate.setTimeInMillis(date.getTimeInMillis());
		if (mCurrentDate.before(mMinDate)) {
			mCurrentDate.setTimeInMillis(mMinDate.getTimeInMillis());
		} else if (mCurrentDate.after(mMaxDate)) {
			mCurrentDate.setTimeInMillis(mMaxDate.getTimeInMillis());
		}
	}

	/**
	 * Sets the pickers to the selected date.
	 */
	protected void updateSpinners() {
		updateDateSpinners();
	}

	private void updateDateSpinners() {
		mDaySpinner.setMinValue(1);
		mDaySpinner.setMaxValue(mCurrentDate.getActualMaximum(Calendar.DAY_OF_MONTH));
		mDaySpinner.setValue(mCurrentDate.get(Calendar.DAY_OF_MONTH));
		mMonthSpinner.setValue(mCurrentDate.get(Calendar.MONTH));
		mYearSpinner.setValue(mCurrentDate.get(Calendar.YEAR));
	}

	protected void notifyDateChanged() {
		if (mOnDateChangedListener != null) {
			mOnDateChangedListener.onDateChanged(this, getYear(), getMonth(), getDayOfMonth());
		}
	}
}
