/*
 * Keeps a time range as UTC milliseconds in timeFrom and timeTo, with two tappable text fields and
 * a search button. Tapping a field parses its shown "Nh - d/m/yyyy" text to seed a
 * DateTimePickerDialog. The picked value rewrites that field, updates the matching bound and
 * passes both bounds to the listener. setTime fills both bounds and writes them in the same text
 * form the click handlers parse back. Only the Activity constructor inflates the layout and
 * attaches the handlers.
 */
package com.caltanor.activity.map.fragment.widget;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.caltanor.R;

import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.TimeZone;

import widget.TextViewAutoshrink;
import widget.date.DateTimePicker;
import widget.date.DateTimePickerDialog;

public class TimePanelFromTo extends RelativeLayout {
	TimePanelFromToListener listener;
	TextViewAutoshrink tvFrom;
	TextViewAutoshrink tvTo;
	Button btnSearch;
	/**
	 * With these starting values the search check passes before any time is set, so search reports
	 * 0 and 1.
	 */
	long timeFrom = 0;
	long timeTo = 1;
	Activity activity;

	public TimePanelFromTo(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public TimePanelFromTo(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public TimePanelFromTo(Context context) {
		super(context);
	}

	public TimePanelFromTo(Activity activity, TimePanelFromToListener listener) {
		super(activity);
		inits(activity, listener);
	}

	private void inits(Activity activity, TimePanelFromToListener listener) {
		this.activity = activity;
		this.listener = listener;
		View.inflate(activity, R.layout.time_panel_from_to, this);
		tvFrom = (TextViewAutoshrink) findViewById(R.id.tvFrom);
		tvTo = (TextViewAutoshrink) findViewById(R.id.tvTo);
		btnSearch = (Button) findViewById(R.id.btnSearch);

		tvFrom.setOnClickListener(fromOnClicked);
		tvTo.setOnClickListener(toOnClicked);

		btnSearch.setOnClickListener(searchOnClicked);
	}

	OnClickListener fromOnClicked = new OnClickListener() {

		@Override
		public void onClick(View v) {
			String temp = tvFrom.getText().toString();
			int nyear = 0;
			int nmonth = 0;
			int nday = 0;
			int nhour = 0;
			// Example: "9h - 25/12/2020" splits on "-" into "9h " and " 25/12/2020". The digits of
			// the first part give hour 9, and the slash split gives day 25, month 12 and year
			// 2020. Empty text, or text without "-", leaves all four values at 0.
			if (temp.length() != 0) {
				String[] time = temp.split("-");
				if (time.length > 1) {
					nhour = Integer.parseInt(time[0].replaceAll("\\D", ""));
					String[] date = time[1].split("/");
					if (date.length > 2) {
						nyear = Integer.parseInt(date[2].trim());
						nmonth = Integer.parseInt(date[1].trim());
						nday = Integer.parseInt(date[0].trim());
					}
				}

			}

			// The month is passed zero-based as nmonth - 1. Empty field text therefore seeds year
			// 0, month -1, day 0 and hour 0.
			DateTimePickerDialog dialog = new DateTimePickerDialog(activity,
					new DateTimePickerDialog.OnDateSetListener() {
						@Override
						public void onDateSet(DateTimePicker view, int year,
								int monthOfYear, int dayOfMonth,
								String valuesNormal, int hour) {
							// Joining the text before and from the last slash yields valuesNormal
							// unchanged. If valuesNormal has no slash, lastIndexOf returns -1 and
							// substring throws.
							int indexLast = valuesNormal.lastIndexOf("/");
							String temp = new StringBuilder(
									String.valueOf(valuesNormal.substring(0,
											indexLast))).append(
									valuesNormal.substring(indexLast))
									.toString();
							tvFrom.setText(temp);
							// The picker month is treated as one-based, so 1 is subtracted for
							// Calendar's zero-based months. The time zone is set to UTC before
							// getTimeInMillis computes the instant, which matches the UTC
							// formatting in setTime.
							GregorianCalendar c = new GregorianCalendar(year,
									monthOfYear - 1, dayOfMonth, hour, 0, 0);
							c.setTimeZone(TimeZone.getTimeZone("UTC"));
							timeFrom = c.getTimeInMillis();
							// The toast only warns. The listener below is still called with the
							// reversed range.
							if (timeFrom > timeTo) {
								Toast.makeText(
										activity,
										R.string.time_panel_err_from_must_lager_than_to,
										Toast.LENGTH_SHORT).show();
							}
							if (listener != null) {
								listener.onSearchButtonOnClicked(timeFrom,
										timeTo);
							}
						}
					}, nyear, nmonth - 1, nday, nhour);

			dialog.show();
		}
	};
	/**
	 * Mirrors fromOnClicked but reads and writes tvTo and timeTo. It uses the same "Nh - d/m/yyyy"
	 * parsing and the same UTC conversion.
	 */
	OnClickListener toOnClicked = new OnClickListener() {

		@Override
		public void onClick(View v) {
			String temp = tvTo.getText().toString();
			int nyear = 0;
			int nmonth = 0;
			int nday = 0;
			int nhour = 0;
			if (temp.length() != 0) {
				String[] time = temp.split("-");
				if (time.length > 1) {
					nhour = Integer.parseInt(time[0].replaceAll("\\D", ""));
					String[] date = time[1].split("/");
					if (date.length > 2) {
						nyear = Integer.parseInt(date[2].trim());
						nmonth = Integer.parseInt(date[1].trim());
						nday = Integer.parseInt(date[0].trim());
					}
				}

			}

			DateTimePickerDialog dialog = new DateTimePickerDialog(activity,
					new DateTimePickerDialog.OnDateSetListener() {
						@Override
						public void onDateSet(DateTimePicker view, int year,
								int monthOfYear, int dayOfMonth,
								String valuesNormal, int hour) {
							int indexLast = valuesNormal.lastIndexOf("/");
							String temp = new StringBuilder(
									String.valueOf(valuesNormal.substring(0,
											indexLast))).append(
									valuesNormal.substring(indexLast))
									.toString();
							tvTo.setText(temp);
							GregorianCalendar c = new GregorianCalendar(year,
									monthOfYear - 1, dayOfMonth, hour, 0, 0);
							c.setTimeZone(TimeZone.getTimeZone("UTC"));
							timeTo = c.getTimeInMillis();
							if (timeFrom > timeTo) {
								Toast.makeText(
										activity,
										R.string.time_panel_err_from_must_lager_than_to,
										Toast.LENGTH_SHORT).show();
							}
							if (listener != null) {
								listener.onSearchButtonOnClicked(timeFrom,
										timeTo);
							}
						}
					}, nyear, nmonth - 1, nday, nhour);

			dialog.show();
		}
	};

	OnClickListener searchOnClicked = new OnClickListener() {

		@Override
		public void onClick(View v) {
			// Equal bounds pass this check. Only a start strictly after the end is refused, and
			// nothing is reported in that case.
			if(timeFrom > timeTo){
				Toast.makeText(activity, R.string.time_panel_err_from_must_lager_than_to, Toast.LENGTH_SHORT).show();
			}else if(listener != null){
				listener.onSearchButtonOnClicked(timeFrom, timeTo);
			}
		}
	};
	/**
	 * Receives the chosen range as UTC milliseconds, start first.
	 */
	public interface TimePanelFromToListener {
		void onSearchButtonOnClicked(long timeFrom, long timeTo);
	}

	/**
	 * Both text fields must already exist, so this needs the Activity constructor. Each bound is
	 * broken into UTC fields, and one is added to the zero-based month. For example, 0 becomes "0h
	 * - 1/1/1970", which the click handlers can parse back.
	 */
	public void setTime(long timeFrom, long timeTo) {
		this.timeFrom = timeFrom;
		this.timeTo = timeTo;
		Date dateFrom = new Date(timeFrom);
		Calendar calendarFrom = Calendar.getInstance();
		calendarFrom.setTimeZone(TimeZone.getTimeZone("UTC"));
		calendarFrom.setTime(dateFrom);
		int hour = calendarFrom.get(Calendar.HOUR_OF_DAY);
		int day = calendarFrom.get(Calendar.DAY_OF_MONTH);
		int month = calendarFrom.get(Calendar.MONTH);
		int year = calendarFrom.get(Calendar.YEAR);
		String sfrom = String.format("%d/%d/%d", day, month + 1, year);
		sfrom = hour + "h" + " - " + sfrom;
		tvFrom.setText(sfrom);

		Date dateTo = new Date(timeTo);
		Calendar calendarTo = Calendar.getInstance();
		calendarTo.setTimeZone(TimeZone.getTimeZone("UTC"));
		calendarTo.setTime(dateTo);
		int hourTo = calendarTo.get(Calendar.HOUR_OF_DAY);
		int dayTo = calendarTo.get(Calendar.DAY_OF_MONTH);
		int monthTo = calendarTo.get(Calendar.MONTH);
		int yeaTor = calendarTo.get(Calendar.YEAR);
		String sTo = String.format("%d/%d/%d", dayTo, monthTo + 1, yeaTor);
		sTo = hourTo + "h" + " - " + sTo;
		tvTo.setText(sTo);
	}

	/**
	 * Hours up to 12 keep their number with the AM string, and larger hours use hour % 12 with PM.
	 * For example, 12 gives "12h-" plus AM, and 15 gives "3h-" plus PM.
	 */
	String getHourName(int hour) {
		String name;
		if (hour <= 12) {
			name = String
					.valueOf(hour)
					+ "h-"
					+ getContext().getString(R.string.AM);
		} else {
			name = String.valueOf(hour % 12) + "h-"
					+ getContext().getString(R.string.PM);
		}
		return name;
	}
}
