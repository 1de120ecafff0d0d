/*
 * Inflates a layout holding a GalleryViewPager and a bottom panel, fills the pager with a
 * UrlPagerAdapter built from image addresses, and can add a thumbnail strip that both follows and
 * drives the current page. initData must run before showPager, showViewListImageInbottom and
 * autoRunImage, because they rely on the sl, urlsImage and pagerAdapter values it sets. Page
 * changes reported by the adapter update pos and highlight the matching thumbnail, and thumbnail
 * clicks call showPager. autoRunImage posts a Runnable on a Handler that moves forward one page
 * every timeRun milliseconds and wraps to the first page, until stopAutoRunImage removes it.
 */
package com.caltanor.activity.image.view;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.caltanor.R;
import com.caltanor.activity.demo.services.data.Data;
import com.caltanor.activity.image.lib.GalleryWidget.BasePagerAdapter;
import com.caltanor.activity.image.lib.GalleryWidget.GalleryViewPager;
import com.caltanor.activity.image.lib.GalleryWidget.UrlPagerAdapter;

import common.VMLog;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class CyneLinViewDisplayImageType1 extends LinearLayout {

	protected Context mContext;
	private String TAG = "ViMassViewDisplayImageType1";

	private View layout_2;
	private GalleryViewPager mViewPager;
	/**
	 * Read only when initData builds the adapter, so setFull must come before initData to take
	 * effect.
	 */
	private  boolean bStatusFull = false;
	private UrlPagerAdapter pagerAdapter;
	/**
	 * Page count set by initData; showPager ignores indexes at or past it.
	 */
	private int sl = 0;
	/**
	 * Last page reported by the adapter's change listener, returned by getPage.
	 */
	private int pos = 0;
	private LinearLayout panelDisplayImageBottom;
	private ViewControlShowImageBottom1 viewControlShowImageBottom;
	private String urlsImage[] = null;
	private String urlsImageTemp[] = null;

	public CyneLinViewDisplayImageType1(Context context) {
		super(context);

		mContext = context;
		
		init();
	}

	public CyneLinViewDisplayImageType1(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);

		mContext = context;
		
		init();
	}

	public CyneLinViewDisplayImageType1(Context context, AttributeSet attrs) {
		super(context, attrs);

		mContext = context;
		
		init();
	}

	public void setDiaChiSuKien(String sDiaChi) {
		if(layout_2!=null) {
			TextView tvDiaChi = (TextView) layout_2.findViewById(R.id.tv_dia_chi_su_kien);
			tvDiaChi.setText(sDiaChi);
		}
	}
	
	private void init() {
		LayoutInflater layoutInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// With this view as root, the layout is attached to this view and inflate returns this
		// view, so the findViewById calls search its children.
		layout_2 = layoutInflater.inflate(R.layout.cynelin_view_display_image_type2, this);

		panelDisplayImageBottom = (LinearLayout) layout_2.findViewById(R.id.cynelin_view_display_image_type2_panel_bottom);
		
		mViewPager = (GalleryViewPager) layout_2.findViewById(R.id.viewer);
	}

	public void setFull(boolean status) {
		bStatusFull = status;
	}

	/**
	 * Entries without "http" are replaced in place by Data.getLinkImage, which changes the
	 * caller's array; urlsImageTemp and urlsImage point at that same array. A null array leaves
	 * pagerAdapter unset.
	 */
	public void initData(String[] urls) {
		urlsImageTemp = urls;
		 if(urls!=null) {
			 for (int i = 0; i < urls.length; i++) {
				 if(!urls[i].contains("http"))
				 {
					 urls[i] = Data.getLinkImage(urls[i]);
				 }
				 VMLog.e(TAG, "urlImage="+urls[i]);
			}
		}
		 
		 
		urlsImage = urls;
		if(urls!=null) {
			sl = urls.length;
			List<String> items = new ArrayList<String>();
			Collections.addAll(items, urls);
			// bStatusFull is passed with the value it has at this moment.
			pagerAdapter = new UrlPagerAdapter(mContext, items, bStatusFull);
			pagerAdapter.setOnItemChangeListener(new BasePagerAdapter.OnItemChangeListener() {
				@Override
				public void onItemChange(int currentPosition) {
					pos = currentPosition;
					if(viewControlShowImageBottom!=null)
					{
						viewControlShowImageBottom.selectItem(pos);	
					}
					
				}
			});
			mViewPager.setAdapter(pagerAdapter);
		}
	}
	/**
	 * Before initData sl is 0, so every non-negative index is ignored.
	 */
	public void showPager(int index) {
		if(mViewPager==null)
			return;
		if(index<sl) {
			mViewPager.setCurrentItem(index,true);
		}
	}
	public void showViewListImageInbottom(int nWidth, int nHeight){
		if(urlsImage==null || urlsImage.length<=0 || panelDisplayImageBottom == null) {
			
			return;
		}
		
		ArrayList<String> arrUrl = new ArrayList<String>();
		String param = "120h90c";
		// An address containing "/w0" loses its last character and gains param, for example
		// ".../w0" becomes ".../w120h90c"; other addresses are used unchanged.
		for (int i = 0; i < urlsImage.length; i++) {
			if(urlsImage[i].contains("/w0"))
			{
				arrUrl.add(urlsImage[i].substring(0, urlsImage[i].length()-1)+param);
			}
			else {
				arrUrl.add(urlsImage[i]);
			}
		}
		
		// A new strip is made on each call, and the panel is cleared first so repeated calls do
		// not stack strips.
		viewControlShowImageBottom = new ViewControlShowImageBottom1(mContext);
		
		if(panelDisplayImageBottom.getChildCount()>0)
		{
			panelDisplayImageBottom.removeAllViews();
		}
		// The strip is added only for two or more images; with one, the panel stays empty.
		if(arrUrl.size() > 1){
			
			panelDisplayImageBottom.addView(viewControlShowImageBottom, nWidth, nHeight);
			viewControlShowImageBottom.initData(arrUrl, nWidth, nHeight);
			viewControlShowImageBottom.setListener(new ViewControlShowImageBottom.ViewControlShowImageBottomListener() {
				@Override
				public void ViewControlShowImageBottomListener_onClick(int pos) {
					showPager(pos);	
				}
			});
		
		}
	}
	
	public int getPage() {
		return pos;
	}
	
	final private int timeRun = 5000;
	private Handler handler = null;
	
	public void autoRunImage() {
		if(pagerAdapter!=null && pagerAdapter.getCount()>1) {
			runKieu2();
		}
		
	}
	public void runKieu2() {
		if (handler==null){
			handler = new Handler();
		}
		// Each run of runnable posts it again, so one call keeps the cycle going.
		handler.postDelayed(runnable, timeRun);
	}
	
	private Runnable runnable = new Runnable() {
		public void run() {
			if(mViewPager!=null && pagerAdapter!=null && pagerAdapter.getCount()>1) {
				// With 3 pages, page 1 moves to page 2, and page 2 wraps back to page 0.
				if(mViewPager.getCurrentItem()<pagerAdapter.getCount()-1) {
					showPager(mViewPager.getCurrentItem()+1);
					runKieu2();
				} else if(mViewPager.getCurrentItem()==pagerAdapter.getCount()-1) {
					showPager(0);
					runKieu2();
				}
			}
		}
	};
	
	public void stopAutoRunImage(){
		stopKieu2();
	}
	
	/**
	 * Drops the handler after removing the pending runnable, so the next runKieu2 creates a new
	 * one.
	 */
	private void stopKieu2() {
		if(handler!=null)
		{
			handler.removeCallbacks(runnable);
		}
		handler = null;
	}
}
