/*
 * Shows a dialog for picking a date and an hour, built from the date_time_picker_dialog layout,
 * which holds a DateTimePicker, an auto-shrinking title and a done button. The constructor fills
 * the nDefault fields, using the current hour when the hour is 0 and today's date when the year or
 * day is 0. onCreate runs on first show and reads those fields to initialise the picker and the
 * title. Picker changes arrive in onDateChanged, which re-inits the picker and rebuilds the title,
 * putting an hour label such as "7h" in front of the weekday and date. Tapping done or the title
 * passes the year, the month plus one, the day, the formatted text and the hour to the
 * OnDateSetListener, then dismisses the dialog.
 */
package widget.date;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;

import com.lorritec.R;

import java.util.Calendar;

import widget.TextViewAutoshrink;

public class DateTimePickerDialog extends Dialog 
                implements DateTimePicker.OnDateChangedListener
{
    /**
     * Bundle keys for the four picker values that are saved and restored with the instance state.
     */
    private static final String YEAR = "year";
    private static final String MONTH = "month";
    private static final String DAY = "day";
    private static final String HOUR = "hour";

    /**
     * Assigned in onCreate, so any call that touches it needs the dialog to have been created
     * first.
     */
    private DateTimePicker mDatePicker;
    private TextViewAutoshrink title;
    private Button btnDone;
    private OnDateSetListener mCallBack;
    /**
     * Reused by updateTitle to derive the weekday; it is created in onCreate before the first
     * title update.
     */
    private Calendar mCalendar;
    /**
     * Tracks whether the text title is showing, so the fixed title resource is set only once after
     * the calendar view appears.
     */
    private boolean mTitleNeedsUpdate = true;
    
    /**
     * The callback used to indicate the user is done filling in the date.
     */
    public interface OnDateSetListener 
    {
        /**
         * @param view The view associated with this listener.
         * @param year The year that was set.
         * @param monthOfYear The month that was set.
         * @param dayOfMonth The day of the month that was set.
         * @param strDate The hour and date formatted as text.
         * @param hourofday The hour of day that was set.
         */
    	void onDateSet(DateTimePicker view, int year, int monthOfYear, int dayOfMonth, String strDate, int hourofday);
    }
    
    /**
     * Starting values, read once in onCreate. The month is zero-based as in Calendar.MONTH, and a
     * defaulted hour is 0 to 23, taken from HOUR_OF_DAY.
     */
    int nDefaultYear;
    int nDefaultMonth;
    int nDefaultDay;
    int nDefaultHour;

	@Override
    public void onCreate(Bundle savedInstanceState) 
    {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        
        setContentView(R.layout.date_time_picker_dialog);
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        mCalendar = Calendar.getInstance();
        
        this.title = (TextViewAutoshrink) findViewById(R.id.title);
        mDatePicker = (DateTimePicker) findViewById(R.id.dateTimePicker);
        btnDone = (Button)findViewById(R.id.done);
        
        // Must follow setContentView and findViewById; this call also registers the dialog as the
        // change listener.
        mDatePicker.init(nDefaultYear, nDefaultMonth, nDefaultDay,nDefaultHour, this);
        updateTitle(nDefaultYear, nDefaultMonth, nDefaultDay, nDefaultHour);
        
        btnDone.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Without a listener the tap is ignored and the dialog stays open.
				if (mCallBack != null) {
					mDatePicker.clearFocus();
					// The month gets +1 for the listener; the formatted text and the hour come
					// straight from the picker.
					mCallBack.onDateSet(mDatePicker, mDatePicker.getYear(), mDatePicker.getMonth() + 1,
	                        mDatePicker.getDayOfMonth(), getFormatNormalDate(), mDatePicker.getHourOfDay());
					DateTimePickerDialog.this.dismiss();
				}
			}
		});
        
        // Does the same as the done button.
        title.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (mCallBack != null) {
					mDatePicker.clearFocus();
					mCallBack.onDateSet(mDatePicker, mDatePicker.getYear(), mDatePicker.getMonth() + 1,
	                        mDatePicker.getDayOfMonth(), getFormatNormalDate(), mDatePicker.getHourOfDay());
					DateTimePickerDialog.this.dismiss();
				}
			}
		});
    }

    /**
     * @param context The context the dialog is to run in.
     * @param theme The dialog theme.
     * @param callBack How the parent is notified that the date is set.
     * @param year The initial year of the dialog.
     * @param monthOfYear The initial month of the dialog.
     * @param dayOfMonth The initial day of the dialog.
     * @param hourofday The initial hour of the dialog.
     */
    public DateTimePickerDialog(Context context, int theme,
            OnDateSetListener callBack,
            int year, int monthOfYear, int dayOfMonth, int hourofday) {
        super(context, theme);
        // A single calendar snapshot supplies both the default hour and the default date, so both
        // come from the same moment.
        final Calendar c = Calendar.getInstance();
        mCallBack = callBack;
        // An hour of 0 counts as not given and is replaced by the current hour, so 0 cannot be set
        // as the starting hour through this constructor.
        if(hourofday != 0)
        {
        	nDefaultHour = hourofday;
        }
        else
        {
        	int hour = c.get(Calendar.HOUR_OF_DAY);
        	nDefaultHour = hour;
        }
        
        // If the year or day is 0, all three date parts are replaced by today's date. A given
        // non-zero hour is kept either way.
        if(year == 0 || dayOfMonth == 0)
    	{
	    	int mYear = c.get(Calendar.YEAR);
	        int mMonth = c.get(Calendar.MONTH);
	        int mDay = c.get(Calendar.DAY_OF_MONTH);
	        nDefaultDay = mDay;
	        nDefaultYear = mYear;
	        nDefaultMonth = mMonth;
    	}
        else
        {
        	nDefaultDay = dayOfMonth;
	    	nDefaultYear = year;
	    	nDefaultMonth = monthOfYear;
        }
    }

    public DateTimePickerDialog(Context context, OnDateSetListener callBack,
            int year, int monthOfYear, int dayOfMonth, int hour) {
        // Below SDK level 11 the bundled alert style is used; 0 makes Dialog fall back to the
        // context's default dialog theme.
        this(context, Build.VERSION.SDK_INT < 11 ? R.style.Theme_Dialog_Alert : 0, callBack, year, monthOfYear, dayOfMonth, hour);
    }

    /**
     * Appends "h" to the unpadded hour: 7 gives "7h" and 15 gives "15h".
     */
    String getHourName(int hour)
    {
        return new StringBuilder(String.valueOf(hour)).append("h").toString();
    }
    
    /**
     * Reports the current values through tryNotifyDateSet and leaves the dialog open.
     */
    public void onClick(DialogInterface dialog, int which) {
        tryNotifyDateSet();
    }

    @Override
    public void onDateChanged(DateTimePicker view, int year, int month, int day, int hour) {
        // Re-inits the picker with the new values and this listener, then rebuilds the title from
        // the same values.
        mDatePicker.init(year, month, day, hour, this);
        updateTitle(year, month, day, hour);
    }
    
    /**
     * Gets the {@link DateTimePicker} contained in this dialog.
     *
     * @return The date and time picker.
     */
    public DateTimePicker getDatePicker()
    {
        return mDatePicker;
    }
    
    /**
     * Sets the current date.
     *
     * @param year The date year.
     * @param monthOfYear The date month.
     * @param dayOfMonth The date day of month.
     * @param hour The hour of day.
     */
    public void updateDate(int year, int monthOfYear, int dayOfMonth, int hour) {
        // Delegates to the picker, which is null until onCreate has run.
        mDatePicker.updateDate(year, monthOfYear, dayOfMonth, hour);
    }

    /**
     * Here the month is passed as getMonth() returns it, without the +1 that the click listeners
     * add.
     */
    private void tryNotifyDateSet() {
        if (mCallBack != null) {
            mDatePicker.clearFocus();
            mCallBack.onDateSet(mDatePicker, mDatePicker.getYear(), mDatePicker.getMonth(),
                    mDatePicker.getDayOfMonth(), getFormatNormalDate(), mDatePicker.getHourOfDay());
        }
    }
    
    private String getFormatNormalDate()
    {
    	// A day below 10 is zero-padded: 4 becomes "04".
    	String sDay = "";
    	if(mDatePicker.getDayOfMonth() < 10)
    	{
    		sDay = String.format("0%d", mDatePicker.getDayOfMonth());
    	}
    	else
    		sDay = Integer.toString(mDatePicker.getDayOfMonth());
    	
    	// A month index below 9 becomes a two-digit number one higher: 0 gives "01", and 11 gives
    	// "12".
    	String values = String.format("%s/%s/%d", sDay, 
    			mDatePicker.getMonth() < 9 ? String.format("0%d", mDatePicker.getMonth() + 1) : Integer.toString(mDatePicker.getMonth() + 1),
    					mDatePicker.getYear());
    	// Puts the hour label in front: hour 7, day 4 and month index 0 give "7h - 04/01/<year>".
    	return new StringBuilder(String.valueOf(getHourName(mDatePicker.getHourOfDay()))).append(" - ").append(values).toString();
    }

    private void updateTitle(int year, int month, int day, int hour) {
        // The text title is built only while the calendar view is hidden; otherwise the fixed
        // resource title is used.
        if (!mDatePicker.getCalendarViewShown()) 
        {
        	mCalendar.set(Calendar.YEAR, year);
            mCalendar.set(Calendar.MONTH, month);
            mCalendar.set(Calendar.DAY_OF_MONTH, day);
            // The hour is written to the calendar, but only DAY_OF_WEEK is read back for the
            // title.
            mCalendar.set(Calendar.HOUR_OF_DAY, hour);
            int dayofweek = mCalendar.get(Calendar.DAY_OF_WEEK);
        	
        	String sDay = "";
        	if(day < 10)
        	{
        		sDay = String.format("0%d", day);
        	}
        	else
        		sDay = Integer.toString(day);
        	
        	String s = month < 9 ? String.format("0%d", month + 1) : Integer.toString(month + 1);
        	
        	
        	// Builds "<weekday> - dd/MM/<year>" first; the hour label is then put in front of it.
        	String stitle = String.format("%s - %s/%s/%d", getDayOfWeekName(dayofweek), sDay, s, year);
        	stitle = new StringBuilder(String.valueOf(getHourName(hour))).append(" - ").append(stitle).toString();
        	
            title.setText(stitle);
            // Re-arms the else branch, so the resource title is set again the next time the
            // calendar view appears.
            mTitleNeedsUpdate = true;
        } else if (mTitleNeedsUpdate) {
            mTitleNeedsUpdate = false;
            setTitle(R.string.date_picker_dialog_title);
        }
    }

    @Override
    public Bundle onSaveInstanceState() {
        Bundle state = super.onSaveInstanceState();
        state.putInt(YEAR, mDatePicker.getYear());
        state.putInt(MONTH, mDatePicker.getMonth());
        state.putInt(DAY, mDatePicker.getDayOfMonth());
        // The hour is saved with the date, so a restore brings back all four picker values.
        state.putInt(HOUR, mDatePicker.getHourOfDay());
        return state;
    }

    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        int year = savedInstanceState.getInt(YEAR);
        int month = savedInstanceState.getInt(MONTH);
        int day = savedInstanceState.getInt(DAY);
        int hour = savedInstanceState.getInt(HOUR);
        // Only the picker is re-initialised; the title text is not recomputed here.
        mDatePicker.init(year, month, day, hour, this);
    }
    
    
    /**
     * Maps a month index from 0 to 11 to its name string resource; other values give an empty
     * string.
     */
    String getMonthName(int nMonth)
      {
     	String name = "";
     	switch(nMonth)
     	{
     	case 0:
        	name =getContext().getString(R.string.january);
        	break;
        case 1:
        	name = getContext().getString(R.string.february);
        	break;
        case 2:
        	name = getContext().getString(R.string.march);
        	break;
        case 3:
        	name = getContext().getString(R.string.april);
        	break;
        case 4:
        	name = getContext().getString(R.string.may);
        	break;
        case 5:
        	name = getContext().getString(R.string.june);
        	break;
        case 6:
        	name = getContext().getString(R.string.july);
        	break;
        case 7:
        	name = getContext().getString(R.string.august);
        	break;
        case 8:
        	name = getContext().getString(R.string.september);
        	break;
        case 9:
        	name = getContext().getString(R.string.october);
        	break;
        case 10:
        	name = getContext().getString(R.string.november);
        	break;
        case 11:
        	name = getContext().getString(R.string.december);
        	break;
     	}
     	return name;
     }
    
    /**
     * Maps a Calendar day-of-week constant to its name string resource; any other value gives an
     * empty string.
     */
    String getDayOfWeekName(int dayofweek)
    {
    	String name = "";
    	switch(dayofweek)
    	{
    	case Calendar.SUNDAY:
    		name = getContext().getString(R.string.sunday);
    		break;
    	case Calendar.MONDAY:
    		name = getContext().getString(R.string.monday);
    		break;
    	case Calendar.TUESDAY:
    		name = getContext().getString(R.string.Tuesday);
    		break;
    	case Calendar.WEDNESDAY:	
    		name = getContext().getString(R.string.Wednesday);
    		break;
    	case Calendar.THURSDAY:
    		name = getContext().getString(R.string.thursday);
    		break;
    	case Calendar.FRIDAY:	
    		name = getContext().getString(R.string.Friday);
    		break;
    	case Calendar.SATURDAY:
    		name = getContext().getString(R.string.saturday);
    		break;
    	}
    	return name;
    }


}
