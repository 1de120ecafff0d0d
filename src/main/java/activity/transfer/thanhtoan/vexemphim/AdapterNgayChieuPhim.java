/*
 * Feeds the show dates in a schedule's result list into a ListView, one button-like TextView per
 * date, and remembers which row the user picked. The owning screen calls setVitriChonNgayChieu
 * with the tapped position, and getView then paints that row highlighted and every other row
 * plain. After a pick, the getters and checks read the chosen entry's ngayChieu string and parse
 * it as dd/MM/yyyy. From it they report the raw date, a weekday label, or whether the date matches
 * a listed day-month, falls on Friday to Sunday, or falls on Thursday.
 */
package activity.transfer.thanhtoan.vexemphim;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.vmfinancial.R;

import globals.TienIch;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

public class AdapterNgayChieuPhim extends BaseAdapter {

	private LayoutInflater inflater;
	private Activity mActivity;
	private GiaoDienDatVeXemPhim.ObjectLichChieu lichChieu;
	/**
	 * Position of the chosen date, where -1 means nothing is chosen, so no row matches in getView;
	 * every method below that reads the chosen entry needs this set to a valid position first.
	 */
	int indexChoice = -1;

	public AdapterNgayChieuPhim(GiaoDienDatVeXemPhim.ObjectLichChieu lichChieu, Activity mActivity) {
		this.lichChieu = lichChieu;
		this.mActivity = mActivity;
		inflater = (LayoutInflater) mActivity
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}
	
	/**
	 * Stores the chosen position and asks the list to redraw, so the old row loses its highlight
	 * and the new one gains it.
	 */
	public void setVitriChonNgayChieu(int vitri) {
		indexChoice = vitri;
		notifyDataSetChanged();		
	}

	@Override
	public int getCount() {
		return lichChieu.result.size();
	}

	@Override
	public Object getItem(int position) {
		return lichChieu.result.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	public class ViewHolder {
		
		public TextView btnItem;
		
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final ViewHolder holder;

		// A recycled row reuses the holder kept in its tag, which avoids inflating the layout and
		// calling findViewById again.
		if (convertView == null) {
			holder = new ViewHolder();

			convertView = inflater.inflate(R.layout.item_button_thanh_toan_mobile, null);
			holder.btnItem = (TextView) convertView.findViewById(R.id.item_button_thanh_toan_mobile);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		
		// The label is TienIch's weekday text followed by the day/month, and both parts are
		// derived from the same dd/MM/yyyy string.
		holder.btnItem
				.setText(new StringBuilder()
						.append(TienIch.getDayOfWeek(lichChieu.result.get(position).ngayChieu))
						.append(getNgayChieu(lichChieu.result.get(position).ngayChieu)).toString());
		
		// Both branches set the background and the text colour because a recycled view still
		// carries the styling of whichever row it last showed.
		if (indexChoice == position) {
			holder.btnItem.setBackgroundResource(R.drawable.pvcom_bank_bg_button_talvotro);
			holder.btnItem.setTextColor(Color.WHITE);
		}
		else {
			holder.btnItem.setBackgroundResource(R.drawable.icon_nuttrang);
			holder.btnItem.setTextColor(Color.BLACK);
		}

		return convertView;
	}
	
	/**
	 * Parses with dd/MM/yyyy, then formats with a second dd/MM pattern, so the year is dropped; if
	 * parsing fails, the trace is printed and an empty string is returned.
	 */
	public String getNgayChieu(String strDate){
	     String nam= "";
	     SimpleDateFormat df = new SimpleDateFormat("dd/MM/yyyy");
	     try {
	             Date date = df.parse(strDate);
	             df = new SimpleDateFormat("dd/MM");
	             nam = df.format(date);
	        } catch (ParseException e) {
	        	e.printStackTrace();
	        }
	     return nam;
	}
	
	public String getNgayChieu2(){
	     return lichChieu.result.get(indexChoice).ngayChieu;
	}
	
	/**
	 * Maps Calendar.DAY_OF_WEEK of the chosen date onto one of seven Vietnamese labels; a parse
	 * failure leaves the result empty.
	 */
	public String getDayOfWeek2(){
	     String day = "";
	     Calendar cal = Calendar.getInstance();
	     SimpleDateFormat df = new SimpleDateFormat("dd/MM/yyyy");
	     try {
	             cal.setTime(df.parse(lichChieu.result.get(indexChoice).ngayChieu));

	             int dayOfWeek = cal.get(Calendar.DAY_OF_WEEK);
	             if (Calendar.MONDAY == dayOfWeek) {
	                     day = "Thứ 2";
	             } else if (Calendar.TUESDAY == dayOfWeek) {
	                     day = "Thứ 3";
	             } else if (Calendar.WEDNESDAY == dayOfWeek) {
	                     day = "Thứ 4";
	             } else if (Calendar.THURSDAY == dayOfWeek) {
	                     day = "Thứ 5";
	             } else if (Calendar.FRIDAY == dayOfWeek) {
	                     day = "Thứ 6";
	             } else if (Calendar.SATURDAY == dayOfWeek) {
	                     day = "Thứ 7";
	             } else if (Calendar.SUNDAY == dayOfWeek) {
	                     day = "Chủ nhật";
	             }
	     } catch (ParseException e) {
	             e.printStackTrace();
	     }

	     return day;
	}
	
	/**
	 * Compares the chosen date's dd/MM form with a fixed list of day-month strings, so the year
	 * never matters; an unparsable date becomes an empty string and so gives false.
	 */
	public boolean checkHoliday(){
	     boolean isHoliday = false;
	     String day = getNgayChieu(lichChieu.result.get(indexChoice).ngayChieu);
	     ArrayList<String> holiday = new ArrayList<String>();

	     holiday.add("14/02");    
	     holiday.add("08/03");        
	     holiday.add("01/06");        
	     holiday.add("20/10");    
	     holiday.add("20/11");    
	     holiday.add("02/09");
	     holiday.add("30/04");
	     holiday.add("01/05");

	     for(int i = 0; i < holiday.size(); i++){
	             if(day.equals(holiday.get(i))){
	                     isHoliday = true;
	                     break;
	             }
	     }
	     return isHoliday;
	}
	
	/**
	 * Returns true when the chosen date is a Friday, Saturday or Sunday; any exception while
	 * parsing falls through to false.
	 */
	public boolean checkWeekend(){
	    String strDate=lichChieu.result.get(indexChoice).ngayChieu;
	    Calendar cal = Calendar.getInstance();
	    SimpleDateFormat df = new SimpleDateFormat("dd/MM/yyyy");

	    try {
	         cal.setTime(df.parse(strDate));
	         int dayOfWeek = cal.get(Calendar.DAY_OF_WEEK);
	         if(Calendar.FRIDAY == dayOfWeek || Calendar.SATURDAY == dayOfWeek || Calendar.SUNDAY == dayOfWeek){
	             return true;
	         }
	    } catch (Exception e) {}
	    return false;
	}
	
	/**
	 * Uses the same parsing as checkWeekend but returns true only for Thursday.
	 */
	public boolean checkTHURSDAY(){
	    String strDate=lichChieu.result.get(indexChoice).ngayChieu;
	    Calendar cal = Calendar.getInstance();
	    SimpleDateFormat df = new SimpleDateFormat("dd/MM/yyyy");

	    try {
	         cal.setTime(df.parse(strDate));
	         int dayOfWeek = cal.get(Calendar.DAY_OF_WEEK);
	         if(Calendar.THURSDAY == dayOfWeek){
	             return true;
	         }
	    } catch (Exception e) {}
	    return false;
	}
	
}
