package widget.date;

import android.content.Context;
import android.util.AttributeSet;

import com.lorritec.R;

import java.util.Calendar;

/**
 * Chon ngay va gio: nhu DatePicker, them o chon gio (0-23, id hour). Quay gio qua 23 thi sang
 * ngay hom sau (va nguoc lai).
 * <p>
 * Layout ben trong mac dinh la date_time_picker_holo, chua cac NumberPicker co id hour, day, month,
 * year.
 */
public class DateTimePicker extends DatePicker {

	/**
	 * Nhan thong bao khi nguoi dung doi ngay hoac gio.
	 */
	public interface OnDateChangedListener {
		void onDateChanged(DateTimePicker view, int year, int monthOfYear, int dayOfMonth, int hourOfDay);
	}

	private final NumberPicker mHourSpinner;
	private OnDateChangedListener mOnDateTimeChangedListener;

	public DateTimePicker(Context context) {
		this(context, null);
	}

	public DateTimePicker(Context context, AttributeSet attrs) {
		super(context, attrs, R.attr.dateTimePickerStyle, R.layout.date_time_picker_holo);

		mHourSpinner = (NumberPicker) findViewById(R.id.hour);
		mHourSpinner.setMinValue(0);
		mHourSpinner.setMaxValue(23);
		mHourSpinner.setOnLongPressUpdateInterval(100);
		// cung listener voi cac o ngay, thang; fieldOf tra ve HOUR_OF_DAY cho o nay
		mHourSpinner.setOnValueChangedListener(mOnChangeListener);
		updateSpinners();
	}

	@Override
	protected int fieldOf(NumberPicker picker) {
		return picker == mHourSpinner ? Calendar.HOUR_OF_DAY : super.fieldOf(picker);
	}

	/**
	 * Dat ngay gio ban dau va listener, khong bao cho listener.
	 */
	public void init(int year, int monthOfYear, int dayOfMonth, int hourOfDay, OnDateChangedListener onDateChangedListener) {
		setDate(year, monthOfYear, dayOfMonth, hourOfDay);
		updateSpinners();
		mOnDateTimeChangedListener = onDateChangedListener;
	}

	/**
	 * Doi ngay gio dang chon va bao cho listener neu khac truoc.
	 */
	public void updateDate(int year, int month, int dayOfMonth, int hourOfDay) {
		if (getYear() == year && getMonth() == month && getDayOfMonth() == dayOfMonth && getHourOfDay() == hourOfDay) {
			return;
		}
		setDate(year, month, dayOfMonth, hourOfDay);
		updateSpinners();
		notifyDateChanged();
	}

	public int getHourOfDay() {
		return mCurrentDate.get(Calendar.HOUR_OF_DAY);
	}

	private void setDate(int year, int month, int dayOfMonth, int hourOfDay) {
		mTempDate.setTimeInMillis(mCurrentDate.getTimeInMillis());
		mTempDate.set(year, month, dayOfMonth, hourOfDay, 0, 0);
		setDate(mTempDate);
	}

	@Override
	protected void updateSpinners() {
		super.updateSpinners();
		mHourSpinner.setValue(mCurrentDate.get(Calendar.HOUR_OF_DAY));
	}

	@Override
	protected void notifyDateChanged() {
		if (mOnDateTimeChangedListener != null) {
			mOnDateTimeChangedListener.onDateChanged(this, getYear(), getMonth(), getDayOfMonth(), getHourOfDay());
		}
	}
}
