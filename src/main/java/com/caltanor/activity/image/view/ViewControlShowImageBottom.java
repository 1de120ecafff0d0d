/*
 * A horizontal strip of image thumbnails, backed by a HorizontalView and an
 * AdapterViewControlShowImageBottom. initData gives each item a 4:3 width taken from the given
 * height, while initDataAds gives each item the full given width; both store the list and the
 * strip size, then rebuild the adapter. Item clicks are reduced modulo the list size and passed to
 * the listener. selectItem highlights an index and scrolls the strip so that item is in view. It
 * does nothing until initData or initDataAds has set realTimeAdapter.
 */
package com.caltanor.activity.image.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;

import com.caltanor.R;

import java.util.ArrayList;

import galtetec.view.subview.HorizontalView;

public class ViewControlShowImageBottom  extends LinearLayout{
	
	private String TAG = "ViewControlShowImageBottom";
	private View layout_2;
	private LinearLayout panelAds;
	
	private ViewControlShowImageBottomListener listener;
	
	private Context activity;
	private HorizontalView listView;
	private AdapterViewControlShowImageBottom realTimeAdapter;

	private ArrayList<String> arrString;
	/**
	 * Visible strip width, used by setListviewSelection as the width of the viewport.
	 */
	private int nW = 1;
	private int nH = 1;
	
	/**
	 * Pixel width of one item, used to turn an index into a scroll offset.
	 */
	private int nWidthOfItem = 1;
	
	public ViewControlShowImageBottom(Context activity) {
		super(activity);
		this.activity = activity;
		init();
	}

	public ViewControlShowImageBottom(Context activity, AttributeSet attrs,
			int defStyle) {
		super(activity, attrs, defStyle);
		this.activity = activity;
		init();
	}

	public ViewControlShowImageBottom(Context activity, AttributeSet attrs) {
		super(activity, attrs);
		this.activity = activity;
		init();
	}
	private void init(){
		initView();
	}
	
	private void initView()
	{
		LayoutInflater layoutInflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		layout_2 = layoutInflater.inflate(R.layout.view_control_real_time, this);
		
		listView= (HorizontalView) layout_2.findViewById(R.id.view_control_real_time_gallery);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> adapter, View arg1, int pos,
					long arg3) {
				
				if(arrString!=null){
					// Positions past the list wrap around, for example 7 with 5 items gives 2.
					pos %= arrString.size();
				}
				
				if(listener!=null){
					listener.ViewControlShowImageBottomListener_onClick(pos);
				}
			}
		});
		
	}

	
	private void setupUI(int width, int height){
		// A 4:3 item width from the height, for example a height of 90 gives 120.
		nWidthOfItem = height * 4 / 3;
		realTimeAdapter = new AdapterViewControlShowImageBottom(activity, arrString, nWidthOfItem, height);
		listView.setAdapter(realTimeAdapter);
	}
	
	private void setupUIAds(int width, int height){
		nWidthOfItem = width ;
		realTimeAdapter = new AdapterViewControlShowImageBottom(activity, arrString, nWidthOfItem, height);
		listView.setAdapter(realTimeAdapter);
	}
	
	public void initData(ArrayList<String> arrLink, int nW, int nH){
		this.arrString = arrLink;
		this.nW = nW;
		this.nH = nH;
		setupUI(this.nW, this.nH);
	}
	public void initDataAds(ArrayList<String> arrLink, int nW, int nH){
		this.arrString = arrLink;
		this.nW = nW;
		this.nH = nH;
		setupUIAds(this.nW, this.nH);
	}
	public void selectItem(int index){
		if(realTimeAdapter!=null)
		{
			realTimeAdapter.selectItem(index);
			setListviewSelection(index);
		}
			
	}
	
	
	public void setListener(ViewControlShowImageBottomListener listener)
	{
		this.listener = listener;
	}
	
	public interface ViewControlShowImageBottomListener {
		public void ViewControlShowImageBottomListener_onClick(int pos);
	}
	
	private void setListviewSelection(final int pos) {
		
		if(listView!=null)
		{
			int currentPos = listView.mScroller.getCurrX();
			// Item pos ends at nWidthOfItem*(pos+1); the strip scrolls only when that edge lies
			// left of the scroll x or past scroll x plus nW. With width 120, nW 480 and x 0, pos 3
			// ends at 480 and stays, but pos 4 ends at 600 and scrolls to 480.
			if(nWidthOfItem*(pos + 1)<currentPos || nWidthOfItem*(pos + 1)>nW+currentPos) {
				// The scroll runs later from the view's message queue instead of inside this call.
				listView.post(new Runnable() {
					public void run() {
						listView.scrollTo(nWidthOfItem * (pos));
					}
				});
			}
		}
	}
}
