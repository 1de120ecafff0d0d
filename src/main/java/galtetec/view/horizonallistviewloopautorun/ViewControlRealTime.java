/*
 * A horizontal strip that auto-scrolls a looping list of ObjectRealTime items and acts on taps.
 * initData stops any running scroll and swaps in the new list. It then wraps a
 * HorizontalRealTimeAdapter in a ListLoopAdapter and sets the speed and start position before
 * calling startView. destroyView and startView stop and resume the scrolling. A tap on an item
 * whose effect is "2" either passes a YouTube watch URL to the listener or opens the value as a
 * URL with an ACTION_VIEW intent.
 */
package galtetec.view.horizonallistviewloopautorun;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;

import com.example.horizonallistloop.R;

import dorsabex.ObjectEffect;
import dorsabex.ObjectRealTime;
import dorsabex.ViewControlRealTimeListener;

import java.util.ArrayList;

import galtetec.view.subview.HorizontalRealTimeAdapter;
import galtetec.view.subview.HorizontalView;
import widget.ListLoopAdapter;

public class ViewControlRealTime extends LinearLayout  {
	private View layout_2 ;
	private String TAG = "ViewControlRealTime";
	private ArrayList<ObjectRealTime> arrString;
	private ListLoopAdapter adapterLoop1;
	private HorizontalRealTimeAdapter realTimeAdapter; 
	private HorizontalView listView; 
	private ViewControlRealTimeListener listener;
	/**
	 * The Activity is kept because both the layout inflater and startActivity for opened links
	 * need it.
	 */
	private Activity activity;
	
	public ViewControlRealTime(Activity context) {
		super(context);
		this.activity = context ;
		init();
	}

	public ViewControlRealTime(Activity context, AttributeSet attrs) {
		super(context, attrs);
		this.activity = context ;
		init();
	}
	public ViewControlRealTime(Activity context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.activity = context ;
		init();
	}
	private void init(){
		initView();
	}
	private void initView(){
		LayoutInflater inflater = (LayoutInflater)activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		layout_2 = inflater.inflate(R.layout.view_control_real_time, this);
		listView = (HorizontalView) layout_2.findViewById(R.id.view_control_real_time_gallery);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				// The adapter loops, so map the position back onto the data list
				int pos = arg2;
				// For example, with 5 items a looped position of 12 maps to item 2.
				if (arrString != null) {
					pos = arg2 % arrString.size();
				}
				if (arrString == null || arrString.size() <= pos || arrString.get(pos) == null) {
					return;
				}
				ObjectEffect objeffect = arrString.get(pos).getObjectEffect();
				if (objeffect == null) {
					return;
				}
				if (objeffect.effect != null && objeffect.effect.equals("2")) {
					if (objeffect.value == null) {
						return;
					}
					// A value containing this host is overwritten on the stored item with a fixed
					// watch URL. That tap and later taps then take the YouTube branch.
					if (objeffect.value.contains("123phim.vn")) {
						objeffect.value = "http://www.youtube.com/watch?v=PECQ5RWkiMA";
					}
					if (objeffect.value
							.contains("www.youtube.com/watch")) {

						if (listener != null) {
							listener.ViewControlRealTimeListener_playYoutube(objeffect.value);
						}
					} else {
						String urlTemp = objeffect.value;
						if (urlTemp.indexOf("http") != 0) {
							urlTemp = "http://" + urlTemp;
						}

						Intent intentOpeinUrl = new Intent(
								Intent.ACTION_VIEW, Uri
										.parse(urlTemp));
						activity.startActivity(intentOpeinUrl);
					}

				}

			
			}
		});

	}
	private void setupUI(){
		realTimeAdapter =  new HorizontalRealTimeAdapter(activity,arrString);
		adapterLoop1 = new ListLoopAdapter(realTimeAdapter);
		listView.setAdapter(adapterLoop1);
	}
	public void initData(ArrayList<ObjectRealTime> arrObjectRealTime,int TimeRun,int WithScreen){
		// The old scroll is stopped before the adapter is replaced. setupUI runs even for a null
		// list, but scrolling starts only when data exists.
		destroyView();
		this.arrString = arrObjectRealTime;
		setupUI();
		if(arrString !=null){
			listView.timeRun = TimeRun;
			// Scales a 15-pixel step from a 720-pixel screen width. Multiplying before dividing
			// keeps precision: a width of 1080 gives 16200/720 = 22.
			listView.pixels = WithScreen * 15/720; 
			listView.pos = 1;
			startView();
		}
	}
	public void destroyView(){
		// adapterLoop1 is set only by setupUI, so this call and startView do nothing before the
		// first initData.
		if(listView!=null && adapterLoop1!=null){
			listView.stopAutoScrolling();	
		}
	}
	public void startView(){
		if(listView!=null && adapterLoop1!=null){
			listView.startAutoScrolling(activity);
		}
	}
	public void setListener(ViewControlRealTimeListener listener) {
		this.listener = listener;
	}
}
