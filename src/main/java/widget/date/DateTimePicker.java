package widget.date;

import android.content.Context;
import android.util.AttributeSet;

import com.lorritec.R;

import java.util.Calendar;

/**
 * Picks a date and an hour: as DatePicker, with an hour picker (0-23, id hour). Turning the hour
 * past 23 moves to the next day (and the reverse).
 * <p>
 * The default inner layout is date_time_picker_holo, holding NumberPickers with the ids hour, day,
 * month, year.
 */
public class DateTimePicker extends DatePicker {

	/**
	 * Told when the user changes the date or the hour.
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
		// the same listener as the day and month pickers; fieldOf gives HOUR_OF_DAY for this one
		mHourSpinner.setOnValueChangedListener(mOnChangeListener);
		updateSpinners();
	}

	@Override
	protected int fieldOf(NumberPicker picker) {
		return picker == mHourSpinner ? Calendar.HOUR_OF_DAY : super.fieldOf(picker);
	}

	/**
	 * Sets the initial date and hour and the listener, without telling the listener.
	 */
	public void init(int year, int monthOfYear, int dayOfMonth, int hourOfDay, OnDateChangedListener onDateChangedListener) {
		setDate(year, monthOfYear, dayOfMonth, hourOfDay);
		updateSpinners();
		mOnDateTimeChangedListener = onDateChangedListener;
	}

	/**
	 * Changes the selected date and hour and tells the listener when they differ from before.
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
