/*
 * Shows a popup with three lists for day, month and year, seeded from the constructor values or,
 * for any that is 0, from today's date. Clicking a month or year reloads the day adapter and
 * clamps the chosen day to its new length, so the shared n*Selected fields stay consistent. Each
 * list is wrapped in a ListLoopAdapter and scrolled to data.size()*fakePage plus an index. Done
 * formats the selection, stores it in values, reports the numbers to the listener and dismisses
 * the popup.
 */
package widget.date;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;

import com.lorritec.R;

import java.util.Calendar;

import widget.ListLoopAdapter;
import widget.PopUpPicker;

public class PopUpDatePicker extends PopUpPicker {

	Context context;
	PopUpDatePickerListener listener;
	/**
	 * The last selection as zero-padded text, set only when Done is pressed while a listener is
	 * present.
	 */
	public String values;

	/**
	 * A 0 for date, month or year makes init fill that field from the current date; month is
	 * 1-based.
	 */
	public PopUpDatePicker(Context context, int date, int month, int year, PopUpDatePickerListener listener) {
		super(context);
		this.listener = listener;
		nDateSelected = date;
		nMonthSelected = month;
		nYearSelected = year;
		init(context);
	}

	AdapterYear adapterYear;
	ListLoopAdapter loopYearAdapter;

	AdapterMonth adapterMonth;
	ListLoopAdapter loopMonthAdapter;

	AdapterDate adapterDate;
	ListLoopAdapter loopDateAdapter;

	Button btnDone;
	ListView listViewYear;
	ListView listViewMonth;
	ListView listViewDate;

	View maskViewDate;
	View maskViewMonth;
	View maskViewYear;

	/**
	 * Multiplier for list positions: with 12 months and index 2 the list is set to 12*100+2 =
	 * 1202.
	 */
	final int fakePage = 100;
	int nFirstVisibleItem;

	int nDateSelected;
	int nMonthSelected;
	int nYearSelected;

	@Override
	public void init(final Context context) {
		super.init(context);
		View v = View.inflate(context, R.layout.popup_date_picker, null);
		setContentView(v);

		Calendar calender = Calendar.getInstance();
		if (nYearSelected == 0) {
			nYearSelected = calender.get(Calendar.YEAR);
		}
		// Calendar.MONTH counts from 0, so 1 is added to keep nMonthSelected 1-based.
		if (nMonthSelected == 0) {
			nMonthSelected = calender.get(Calendar.MONTH) + 1;
		}
		if (nDateSelected == 0) {
			nDateSelected = calender.get(Calendar.DAY_OF_MONTH);
		}

		maskViewDate = v.findViewById(R.id.maskViewDate);
		maskViewMonth = v.findViewById(R.id.maskViewMonth);
		maskViewYear = v.findViewById(R.id.maskViewYear);

		btnDone = (Button) v.findViewById(R.id.done);
		listViewDate = (ListView) v.findViewById(R.id.listViewDate);
		listViewMonth = (ListView) v.findViewById(R.id.listViewMonth);
		listViewYear = (ListView) v.findViewById(R.id.listViewYear);

		listViewDate.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
		listViewMonth.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
		listViewYear.setChoiceMode(ListView.CHOICE_MODE_SINGLE);

		// Built before the month and year adapters because their listeners reload it and read its
		// data size.
		adapterDate = new AdapterDate(context, nMonthSelected, nYearSelected, new AdapterDate.AdapterDateListener() {

			@Override
			public void onItemClicked(final int index, int dateSelected) {
				nDateSelected = dateSelected;
				maskViewDate.setVisibility(View.VISIBLE);
				listViewDate.post(new Runnable() {
					@Override
					public void run() {
						// The -1 puts the row before the clicked one at the top, so the clicked
						// day shows second; post defers the scroll to a later pass of the UI
						// thread.
						listViewDate.setSelection(adapterDate.data.size() * fakePage + index - 1);
					}
				});
			}
		});

		adapterMonth = new AdapterMonth(context, new AdapterMonth.AdapterMonthListener() {

			@Override
			public void onItemClicked(final int index, int monthSelected) {
				maskViewMonth.setVisibility(View.VISIBLE);
				nMonthSelected = monthSelected;
				// Reload before clamping: a day of 31 becomes 30 if the reloaded data has 30
				// entries. loopDateAdapter is assigned further down, but this only runs on a
				// click, after init has returned.
				adapterDate.reload(monthSelected, nYearSelected);
				if (nDateSelected > adapterDate.data.size()) {
					nDateSelected = adapterDate.data.size();
				}
				loopDateAdapter.notifyDataSetChanged();
				listViewMonth.post(new Runnable() {
					@Override
					public void run() {
						listViewMonth.setSelection(adapterMonth.data.size() * fakePage + index - 1);
					}
				});
			}
		});

		adapterYear = new AdapterYear(context, 0, 0, new AdapterYear.AdapterYearListener() {

			@Override
			public void onItemClicked(final int index, int yearSelected) {
				maskViewYear.setVisibility(View.VISIBLE);
				nYearSelected = yearSelected;
				// The same reload and clamp as a month change, since a new year may change the
				// number of day entries.
				adapterDate.reload(nMonthSelected, nYearSelected);
				if (nDateSelected > adapterDate.data.size()) {
					nDateSelected = adapterDate.data.size();
				}
				loopDateAdapter.notifyDataSetChanged();
				listViewYear.post(new Runnable() {
					@Override
					public void run() {
						listViewYear.setSelection(adapterYear.data.size() * fakePage + index - 1);
					}
				});
			}
		});

		loopYearAdapter = new ListLoopAdapter(adapterYear);
		loopMonthAdapter = new ListLoopAdapter(adapterMonth);
		loopDateAdapter = new ListLoopAdapter(adapterDate);

		listViewDate.setAdapter(loopDateAdapter);
		listViewMonth.setAdapter(loopMonthAdapter);
		listViewYear.setAdapter(loopYearAdapter);
		btnDone.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (listener != null) {

					StringBuffer sDate = new StringBuffer();

					// Pads day and month to two digits: day 5 and month 3 give "05/03/", followed
					// by the unpadded year.
					if (nDateSelected < 10) {
						sDate.append("0");
						sDate.append(Integer.toString(nDateSelected));
					} else {
						sDate.append(Integer.toString(nDateSelected));
					}
					sDate.append("/");
					if (nMonthSelected < 10) {
						sDate.append("0");
						sDate.append(Integer.toString(nMonthSelected));
					} else {
						sDate.append(Integer.toString(nMonthSelected));
					}
					sDate.append("/");
					sDate.append(nYearSelected);

					values = sDate.toString();

					listener.onSelectedDate(PopUpDatePicker.this, nDateSelected, nMonthSelected, nYearSelected);
				}
				// Runs even with no listener, in which case values stays unchanged.
				dismiss();
			}
		});

		// Deferred until after layout; a linear search finds the year's index, which ends at
		// data.size() if the year is absent. Unlike the click handlers there is no -1, so the
		// selected row goes to the top.
		listViewYear.post(new Runnable() {
			@Override
			public void run() {
				int index = 0;
				for (int i : adapterYear.data) {
					if (i == nYearSelected) {
						break;
					}
					index++;
				}
				listViewYear.setSelection(adapterYear.data.size() * fakePage + index);
			}
		});

		listViewMonth.post(new Runnable() {
			@Override
			public void run() {
				int index = 0;
				for (int i : adapterMonth.data) {
					if (i == nMonthSelected) {
						break;
					}
					index++;
				}
				listViewMonth.setSelection(adapterMonth.data.size() * fakePage + index);
			}
		});

		listViewDate.post(new Runnable() {
			@Override
			public void run() {
				int index = 0;
				for (int i : adapterDate.data) {
					if (i == nDateSelected) {
						break;
					}
					index++;
				}
				listViewDate.setSelection(adapterDate.data.size() * fakePage + index);
			}
		});
	}

	public static interface PopUpDatePickerListener {
		public void onSelectedDate(PopUpDatePicker picker, int date, int month, int year);
	}

}
