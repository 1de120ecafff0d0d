/*
 * Shows a date-selection dialog built from the date_picker_dialog layout, which holds a
 * DatePicker, an auto-shrinking title and a done button. The constructors store the starting date
 * in the nDefault fields, and use today's date instead when the year or day is 0. onCreate runs on
 * first show, reads those fields and uses them to initialise the picker and the title. Each picker
 * change reaches onDateChanged, which re-inits the picker and rebuilds the title through the
 * shared mCalendar. Tapping done or the title passes the chosen date, with the month one higher
 * than the picker's and as a day/month/year string, to the OnDateSetListener, then dismisses the
 * dialog.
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

public class DatePickerDialog extends Dialog 
                implements DatePicker.OnDateChangedListener
{
    /**
     * Bundle keys under which onSaveInstanceState stores the picker's date and
     * onRestoreInstanceState reads it back.
     */
    private static final String YEAR = "year";
    private static final String MONTH = "month";
    private static final String DAY = "day";

    /**
     * Assigned in onCreate, so any method that touches the picker needs the dialog to have been
     * created first.
     */
    private DatePicker mDatePicker;
    private TextViewAutoshrink title;
    private Button btnDone;
    private OnDateSetListener mCallBack;
    /**
     * Reused by updateTitle only to work out the weekday; it is created in onCreate before the
     * first updateTitle call.
     */
    private Calendar mCalendar;
    /**
     * True while the title shows the formatted date, so the fixed title resource is applied once
     * when the calendar view appears.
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
         * @param fmtDate The date formatted as dd/MM/yyyy.
         */
    	void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth, String fmtDate);
    }
    
    /**
     * Starting date, read once by onCreate; the month is zero-based like Calendar.MONTH, which the
     * constructor stores here when it falls back to today.
     */
    int nDefaultYear;
    int nDefaultMonth;
    int nDefaultDay;

	@Override
    public void onCreate(Bundle savedInstanceState) 
    {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        
        setContentView(R.layout.date_picker_dialog);
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        mCalendar = Calendar.getInstance();
        
        this.title = (TextViewAutoshrink) findViewById(R.id.title);
        mDatePicker = (DatePicker) findViewById(R.id.datePicker);
        btnDone = (Button)findViewById(R.id.done);
        
        // init needs the layout's views, so it must follow setContentView and findViewById; it
        // also registers this dialog as the change listener.
        mDatePicker.init(nDefaultYear, nDefaultMonth, nDefaultDay, this);
        updateTitle(nDefaultYear, nDefaultMonth, nDefaultDay);
        
        btnDone.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// With no listener the tap does nothing and the dialog stays open.
				if (mCallBack != null) {
					mDatePicker.clearFocus();
					// Adding 1 turns the zero-based picker month into 1 to 12 for the listener.
					mCallBack.onDateSet(mDatePicker, mDatePicker.getYear(), mDatePicker.getMonth() + 1,
	                        mDatePicker.getDayOfMonth(), getFormatNormalDate());
					DatePickerDialog.this.dismiss();
				}
			}
		});
        
        // Tapping the title does exactly what the done button does.
        title.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (mCallBack != null) {
					mDatePicker.clearFocus();
					mCallBack.onDateSet(mDatePicker, mDatePicker.getYear(), mDatePicker.getMonth() + 1,
	                        mDatePicker.getDayOfMonth(), getFormatNormalDate());
					DatePickerDialog.this.dismiss();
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
     */
    public DatePickerDialog(Context context, int theme, OnDateSetListener callBack, int year, int monthOfYear, int dayOfMonth) {
        super(context, theme);
        mCallBack = callBack;
        
        // If the year or day is 0, all three are replaced by today's date, so a partial date is
        // never used. Month 0 is January.
        if(year == 0 || dayOfMonth == 0)
    	{
    		final Calendar c = Calendar.getInstance();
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

    public DatePickerDialog(Context context, OnDateSetListener callBack, int year, int monthOfYear, int dayOfMonth) {
        // Below SDK level 11 the bundled alert dialog style is used; theme 0 makes Dialog use the
        // context's default dialog theme.
        this(context, Build.VERSION.SDK_INT < 11 ? R.style.Theme_Dialog_Alert : 0, callBack, year, monthOfYear, dayOfMonth);
    }

    public static void show(Context context,  int theme, OnDateSetListener callBack, int year, int monthOfYear, int dayOfMonth)
    {
    	// The five-argument constructor picks the theme from the SDK level; the theme argument is
    	// not passed on.
    	DatePickerDialog dpd = new DatePickerDialog(context, callBack, year, monthOfYear, dayOfMonth);
    	dpd.show();
    }

    public static void show(Context context, OnDateSetListener callBack, int year, int monthOfYear, int dayOfMonth)
    {
    	show(context, Build.VERSION.SDK_INT < 11 ? R.style.Theme_Dialog_Alert : 0, callBack, year, monthOfYear, dayOfMonth);
    }

    public static void show(Context context, OnDateSetListener callBack)
    {
    	// Passing zeros makes the constructor start the picker at today's date.
    	show(context, Build.VERSION.SDK_INT < 11 ? R.style.Theme_Dialog_Alert : 0, callBack, 0,0,0);
    }

    /**
     * Reports the current date through tryNotifyDateSet and leaves the dialog open.
     */
    public void onClick(DialogInterface dialog, int which) {
        tryNotifyDateSet();
    }

    @Override
    public void onDateChanged(DatePicker view, int year, int month, int day) {
        // Re-initialises the picker with the new values and this listener, then rebuilds the title
        // from the same values.
        mDatePicker.init(year, month, day, this);
        updateTitle(year, month, day);
    }
    
    /**
     * Gets the {@link DatePicker} contained in this dialog.
     *
     * @return The date picker.
     */
    public DatePicker getDatePicker()
    {
        return mDatePicker;
    }
    
    /**
     * Sets the current date.
     *
     * @param year The date year.
     * @param monthOfYear The date month.
     * @param dayOfMonth The date day of month.
     */
    public void updateDate(int year, int monthOfYear, int dayOfMonth) {
        // Delegates to the picker, which is null until onCreate has run.
        mDatePicker.updateDate(year, monthOfYear, dayOfMonth);
    }

    /**
     * This path passes getMonth() as it is, without the +1 that the click listeners add.
     */
    private void tryNotifyDateSet() {
        if (mCallBack != null) {
            mDatePicker.clearFocus();
            mCallBack.onDateSet(mDatePicker, mDatePicker.getYear(), mDatePicker.getMonth(),
                    mDatePicker.getDayOfMonth(), getFormatNormalDate());
        }
    }
    
    private String getFormatNormalDate()
    {
    	// A day below 10 gets a leading zero: 5 becomes "05", while 12 stays "12".
    	String sDay = "";
    	if(mDatePicker.getDayOfMonth() < 10)
    	{
    		sDay = String.format("0%d", mDatePicker.getDayOfMonth());
    	}
    	else
    		sDay = Integer.toString(mDatePicker.getDayOfMonth());
    	
    	// A month index below 9 becomes a zero-padded two-digit number one higher: 8 gives "09"
    	// and 9 gives "10". The year is printed without padding.
    	String values = String.format("%s/%s/%d", sDay, 
    			mDatePicker.getMonth() < 9 ? String.format("0%d", mDatePicker.getMonth() + 1) : Integer.toString(mDatePicker.getMonth() + 1),
    					mDatePicker.getYear());
    	return values;
    }

    private void updateTitle(int year, int month, int day) {
        // The text title is built only while the calendar view is hidden; otherwise the fixed
        // title resource is set.
        if (!mDatePicker.getCalendarViewShown()) {
        	
        	// The fields are written one by one into the reused calendar, which then yields the
        	// weekday for the title.
        	mCalendar.set(Calendar.YEAR, year);
            mCalendar.set(Calendar.MONTH, month);
            mCalendar.set(Calendar.DAY_OF_MONTH, day);
            int dayofweek = mCalendar.get(Calendar.DAY_OF_WEEK);
        	
        	String sDay = "";
        	if(day < 10)
        	{
        		sDay = String.format("0%d", day);
        	}
        	else
        		sDay = Integer.toString(day);
        	
        	String s = month < 9 ? String.format("0%d", month + 1) : Integer.toString(month + 1);
        	
            // Produces the weekday name, a dash and day/month/year: day 5 with month index 8 gives
            // "<weekday> - 05/09/<year>".
            String stitle = String.format("%s - %s/%s/%d", getDayOfWeekName(dayofweek), sDay, s, year);
            title.setText(stitle);
            // Re-arms the else branch, so the resource title is set again the next time the
            // calendar view is shown.
            mTitleNeedsUpdate = true;
        } else if (mTitleNeedsUpdate) {
            mTitleNeedsUpdate = false;
            setTitle(R.string.date_picker_dialog_title);
        }
    }

    @Override
    public Bundle onSaveInstanceState() {
        Bundle state = super.onSaveInstanceState();
        // The month is stored zero-based, as the picker returns it, which matches what init
        // expects on restore.
        state.putInt(YEAR, mDatePicker.getYear());
        state.putInt(MONTH, mDatePicker.getMonth());
        state.putInt(DAY, mDatePicker.getDayOfMonth());
        return state;
    }

    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        int year = savedInstanceState.getInt(YEAR);
        int month = savedInstanceState.getInt(MONTH);
        int day = savedInstanceState.getInt(DAY);
        // Only the picker is restored; the title text is not rebuilt here.
        mDatePicker.init(year, month, day, this);
    }
    
    
    /**
     * Maps a month index from 0 to 11 to its name string resource; any other value yields an empty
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
     * Maps a Calendar day-of-week constant to its name string resource; values outside SUNDAY to
     * SATURDAY give an empty string.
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
