package widget.date;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import com.lorritec.R;

import java.util.Calendar;

/**
 * Chon ngay bang ba o chon so: ngay, thang, nam (thang tinh tu 0 nhu Calendar.MONTH).
 * <p>
 * Quay o ngay qua cuoi thang thi sang thang sau (va nguoc lai), tuong tu voi o thang va nam. Ngay
 * luon nam trong khoang tu 01/01 nam dau den 31/12 nam cuoi.
 * <p>
 * Layout ben trong (thuoc tinh dp_internalLayout, mac dinh date_picker_holo) chua ba NumberPicker
 * co id day, month, year. Thuoc tinh XML (styleable DatePicker): dp_startYear (mac dinh 1900),
 * dp_endYear (mac dinh 2100), dp_internalLayout.
 */
public class DatePicker extends FrameLayout {

	private static final int DEFAULT_START_YEAR = 1900;
	private static final int DEFAULT_END_YEAR = 2100;

	/**
	 * Nhan thong bao khi nguoi dung doi ngay.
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
	 * @param defaultLayout layout ben trong khi XML khong dat dp_internalLayout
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
					// quay qua gia tri cuoi: sang don vi lon hon tiep theo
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
	 * Truong cua Calendar ma o chon picker (khac o nam) dieu khien.
	 */
	protected int fieldOf(NumberPicker picker) {
		return picker == mDaySpinner ? Calendar.DAY_OF_MONTH : Calendar.MONTH;
	}

	/**
	 * Dat ngay ban dau va listener, khong bao cho listener.
	 */
	public void init(int year, int monthOfYear, int dayOfMonth, OnDateChangedListener onDateChangedListener) {
		setDate(year, monthOfYear, dayOfMonth);
		updateSpinners();
		mOnDateChangedListener = onDateChangedListener;
	}

	/**
	 * Doi ngay dang chon va bao cho listener neu ngay khac truoc.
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
	 * Bo chon nay chi co cac o chon so, khong co lich.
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
	 * Dua cac o chon ve ngay dang chon.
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
