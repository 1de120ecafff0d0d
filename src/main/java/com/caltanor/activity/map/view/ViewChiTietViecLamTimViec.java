/*
 * Shows the details of one ObjectViecLamTimViec record in two panels that take turns on screen:
 * the first panel holds two WebViews in one CustomScrollView, and the second holds a third WebView
 * in another. setDuLieu either reuses the cached record when its id matches or fetches it through
 * VMDCommercialService behind a progress dialog, and setDuLieuViecLam then fills the views. Taps
 * on the name labels or the description label switch panels with an animation. One shared touch
 * listener feeds a lazily built GestureDetector, so horizontal flings switch panels or close, and
 * double taps close; every close goes through the listener given to setListener.
 */
package com.caltanor.activity.map.view;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.caltanor.R;
import com.caltanor.activity.commerce.widget.CustomScrollView;
import com.caltanor.activity.demo.services.VMDCommercialService;
import com.caltanor.activity.demo.services.request.VMCommercialServiceHandle;
import com.caltanor.activity.demo.services.result.CmViecLamTimViec;

import common.VMLog;

import java.util.ArrayList;

public class ViewChiTietViecLamTimViec extends LinearLayout {
	private View layout;
	private CustomScrollView customScrollView1;
	private CustomScrollView customScrollView2;

	/**
	 * Held as an Activity because it is used for inflation, the progress dialog, string and
	 * animation lookups, and is passed to the service and to the record's HTML builders.
	 */
	private Activity context;
	public final String TAG = "ViewChiTietViecLamTimViec";
	/**
	 * The progress dialog most recently opened by showLoading; it stays null until the first
	 * fetch.
	 */
	private ProgressDialog dialog;
	
	private TextView tvTenCongTy1;
	private TextView tvTenCongTy2;
	private TextView tvChiTietCongViec;
	
	private LinearLayout panelThongTin1;
	private LinearLayout panelThongTin2;
	
	private WebView webViewHienthiNoiDung;
	private WebView webViewHienthiNoiDung2;
	private WebView webViewHienthiNoiDung3;
	/**
	 * Built on the first touch inside touchEvent and then reused for the three WebViews and the
	 * description label, so they all share one gesture state.
	 */
	private GestureDetector gs = null;

	/**
	 * Minimum horizontal travel in pixels (difference of getX) and minimum absolute x velocity
	 * that onFling needs before it counts as a swipe.
	 */
	private final int GESTURE_THRESHOULD = 10;
	private final int GESTURE_VELOCITY_THRESHOULD = 10;
	  
	  
	/**
	 * Every constructor stores the Activity before calling initView, because initView needs it for
	 * the inflater service.
	 */
	public ViewChiTietViecLamTimViec(Activity context) {
		super(context);
		this.context = context;
		initView();
	}

	public ViewChiTietViecLamTimViec(Activity context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		initView();
	}

	public ViewChiTietViecLamTimViec(Activity context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.context = context;
		initView();
	}

	public void setListener(ViewChiTietViecLamTimViecListener listener) {
		this.listener = listener;
	}

	private void initView() {
		LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Inflating with this as the root attaches the layout's children to this view, and the
		// returned value is this view itself.
		layout = layoutInflater.inflate(R.layout.view_chi_tiet_viec_lam_tim_viec, this);
		
		panelThongTin1 = (LinearLayout)layout.findViewById(R.id.view_chi_tiet_viec_lam_tim_viec_panel_thong_tin_viec_lam);
		panelThongTin2 = (LinearLayout)layout.findViewById(R.id.view_chi_tiet_viec_lam_tim_viec_panel_thong_tin_cong_ty);
		
		webViewHienthiNoiDung = (WebView) layout.findViewById(R.id.view_chi_tiet_viec_lam_tim_viec_wv_cty);
		// Each WebView gets the same setup: font size 20, JavaScript on, no vertical scrollbar,
		// and the shared gesture listener.
		webViewHienthiNoiDung.getSettings().setDefaultFontSize(20);
		
		webViewHienthiNoiDung.getSettings().setJavaScriptEnabled(true);
		webViewHienthiNoiDung.setVerticalScrollBarEnabled(false);
		webViewHienthiNoiDung.setOnTouchListener(touchEvent);
		
		webViewHienthiNoiDung2 = (WebView) layout.findViewById(R.id.view_chi_tiet_viec_lam_tim_viec_wv_viec_lam);
		webViewHienthiNoiDung2.getSettings().setDefaultFontSize(20);
		
		webViewHienthiNoiDung2.getSettings().setJavaScriptEnabled(true);
		webViewHienthiNoiDung2.setVerticalScrollBarEnabled(false);
		webViewHienthiNoiDung2.setOnTouchListener(touchEvent);
		
		webViewHienthiNoiDung3 = (WebView) layout.findViewById(R.id.view_chi_tiet_viec_lam_tim_viec_wv_chi_tiet_cty);
		webViewHienthiNoiDung3.getSettings().setDefaultFontSize(20);
		
		webViewHienthiNoiDung3.getSettings().setJavaScriptEnabled(true);
		webViewHienthiNoiDung3.setVerticalScrollBarEnabled(false);
		webViewHienthiNoiDung3.setOnTouchListener(touchEvent);
		
		customScrollView1 = (CustomScrollView)layout.findViewById(R.id.view_chi_tiet_viec_lam_tim_viec_panel_scrollview_1);
		customScrollView2 = (CustomScrollView)layout.findViewById(R.id.view_chi_tiet_viec_lam_tim_viec_panel_scrollview_2);
		
		customScrollView1.setSaiSo(200);
		customScrollView2.setSaiSo(200);
		
		// The first scroll view is given the first two WebViews in that order, and the second
		// scroll view is given only the third.
		ArrayList<View> flowViews1 = new ArrayList<View>();
		if(webViewHienthiNoiDung!=null) flowViews1.add(webViewHienthiNoiDung);
		if(webViewHienthiNoiDung2!=null) flowViews1.add(webViewHienthiNoiDung2);
		customScrollView1.setViewFlowComponent(flowViews1);
		
		ArrayList<View> flowViews2 = new ArrayList<View>();
		if(webViewHienthiNoiDung3!=null) flowViews2.add(webViewHienthiNoiDung3);
		customScrollView2.setViewFlowComponent(flowViews2);
		
		tvTenCongTy1 = (TextView)layout.findViewById(R.id.view_chi_tiet_viec_lam_tim_viec_tv_ten_cty);
		tvTenCongTy2 = (TextView)layout.findViewById(R.id.view_chi_tiet_viec_lam_tim_viec_tv_chi_tiet_thong_tin_cty_ten);
		tvChiTietCongViec = (TextView)layout.findViewById(R.id.view_chi_tiet_viec_lam_tim_viec_tv_mo_ta_va_yeu_cau_cong_viec);
		// touchEvent returns false, so the label's own click handling still runs after the gesture
		// detector has seen the event.
		tvChiTietCongViec.setOnTouchListener(touchEvent);
		
		// Shows the second panel and slides it in with tu_phai_vao; this is the same action that
		// tvTenCongTy1 performs.
		tvChiTietCongViec.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				panelThongTin1.setVisibility(View.GONE);
				panelThongTin2.setVisibility(View.VISIBLE);
				Animation shake = AnimationUtils.loadAnimation(ViewChiTietViecLamTimViec.this.context, R.anim.tu_phai_vao);
				panelThongTin2.startAnimation(shake);
				shake.setAnimationListener(new Animation.AnimationListener() {
					
					@Override
					public void onAnimationStart(Animation animation) {
						
					}
					
					@Override
					public void onAnimationRepeat(Animation animation) {
						
					}
					
					@Override
					public void onAnimationEnd(Animation animation) {
						
					}
				});
			}
		});
		tvTenCongTy1.setOnClickListener( new View.OnClickListener() {
			public void onClick(View paramView) {
				panelThongTin1.setVisibility(View.GONE);
				panelThongTin2.setVisibility(View.VISIBLE);
				Animation shake = AnimationUtils.loadAnimation(ViewChiTietViecLamTimViec.this.context, R.anim.tu_phai_vao);
				panelThongTin2.startAnimation(shake);
				shake.setAnimationListener(new Animation.AnimationListener() {
					
					@Override
					public void onAnimationStart(Animation animation) {
						
					}
					
					@Override
					public void onAnimationRepeat(Animation animation) {
						
					}
					
					@Override
					public void onAnimationEnd(Animation animation) {
						
					}
				});
			}
		});
		// The reverse switch: it brings back the first panel and animates it with right_in.
		tvTenCongTy2.setOnClickListener( new View.OnClickListener() {
			public void onClick(View paramView) {
				panelThongTin1.setVisibility(View.VISIBLE);
				panelThongTin2.setVisibility(View.GONE);
				Animation shake = AnimationUtils.loadAnimation(ViewChiTietViecLamTimViec.this.context, R.anim.right_in);
				panelThongTin1.startAnimation(shake);
				shake.setAnimationListener(new Animation.AnimationListener() {
					
					@Override
					public void onAnimationStart(Animation animation) {
						
					}
					
					@Override
					public void onAnimationRepeat(Animation animation) {
						
					}
					
					@Override
					public void onAnimationEnd(Animation animation) {
						
					}
				});
			}
		});
	}

	/**
	 * Does nothing when no listener has been set.
	 */
	private void actionClose() {
		if (this.listener != null) {
			this.listener.ViewChiTietViecLamTimViec_close();
		}
	}

	private View.OnTouchListener touchEvent = new View.OnTouchListener() {
		 
		@Override
		public boolean onTouch(View v, MotionEvent event) {
			if (gs == null) {
				gs = new GestureDetector(new GestureDetector.SimpleOnGestureListener() {
					@Override
					public boolean onDoubleTapEvent(MotionEvent e) {
						actionClose();
						return true;
					}
					 
					@Override
					public boolean onFling( MotionEvent event1, MotionEvent event2,
						float velocityx, float velicityy) {
						try {
							float diffx = event2.getX() - event1.getX();
							float diffy = event2.getY() - event1.getY();
							VMLog.e(TAG, "diffx="+diffx);
							VMLog.e(TAG, "diffy="+diffy);
							
							VMLog.e(TAG, "Math.abs(diffx)="+Math.abs(diffx));
							VMLog.e(TAG, "Math.abs(diffy)="+Math.abs(diffy));
							VMLog.e(TAG, "Math.abs(velocityx)="+Math.abs(velocityx));
							// Example: diffx -120, diffy 30 and velocityx -800 pass all three
							// checks, and the negative diffx calls onSwipeLeft; a drift of diffx 8
							// fails the threshold of 10 and is ignored.
							if (Math.abs(diffx) > Math.abs(diffy) 
								&& Math.abs(diffx) > GESTURE_THRESHOULD
								&& Math.abs(velocityx) > GESTURE_VELOCITY_THRESHOULD) {
								if (diffx > 0) {
									//Swipe Right
									onSwipeRight();
								} else {
									/** Swipe Left */
									onSwipeLeft();
								} 
							}
							} catch (Exception e) {
								// Any exception during the comparison is only logged, and the
								// fling is ignored.
								Log.d(TAG, "" + e.getMessage());
							}
							return false;
							}
						});
			}
			// The detector's result is ignored, and returning false lets each touched view still
			// scroll or click as usual.
			gs.onTouchEvent(event);
			return false;
		};
	};
	
	/**
	 * The order of the two checks matters: if the second-panel check ran after the first-panel
	 * click, one left swipe would open the second panel and then close it straight away.
	 */
	private void onSwipeLeft() {
		VMLog.d(TAG, "left");
		if (tvTenCongTy2!=null && panelThongTin2!=null && panelThongTin2.getVisibility()==View.VISIBLE) {
			actionClose();
		}
		if (tvTenCongTy1!=null && panelThongTin1!=null && panelThongTin1.getVisibility()==View.VISIBLE) {
			tvTenCongTy1.performClick();
		}
		
	}
	
	/**
	 * This mirrors onSwipeLeft: the close check comes first, so returning from the second panel to
	 * the first does not also close the view.
	 */
	private void onSwipeRight(){
		VMLog.d(TAG, "right");
		if (tvTenCongTy1!=null && panelThongTin1!=null && panelThongTin1.getVisibility()==View.VISIBLE) {
			actionClose();
		}
		if (tvTenCongTy2!=null && panelThongTin2!=null && panelThongTin2.getVisibility()==View.VISIBLE) {
			tvTenCongTy2.performClick();
		}
	}
	 
	public interface ViewChiTietViecLamTimViecListener{
		public void ViewChiTietViecLamTimViec_close();
	}
	 
	private ViewChiTietViecLamTimViecListener listener;
	 
	/**
	 * The cached record is set only after a successful fetch in setDuLieu, and it is reused when
	 * the same id is asked for again.
	 */
	private CmViecLamTimViec.ObjectViecLamTimViec objectViecLamTimViec = null;
	
	/**
	 * The parameter hides the cached field, so this method renders the record without caching it;
	 * only setDuLieu stores the record.
	 */
	public void setDuLieuViecLam(final CmViecLamTimViec.ObjectViecLamTimViec objectViecLamTimViec) {
		VMLog.d(TAG, "setDuLieuViecLam : "+objectViecLamTimViec);
		// Every call starts back on the first panel, whichever panel was showing before.
		panelThongTin1.setVisibility(View.VISIBLE);
		panelThongTin2.setVisibility(View.GONE);
		
		// All three WebViews are cleared before they are filled, so a null record leaves them
		// blank instead of showing the previous record's HTML.
		webViewHienthiNoiDung.loadDataWithBaseURL(null, "", "text/html", "utf-8", null);
		webViewHienthiNoiDung.refreshDrawableState();
		
		webViewHienthiNoiDung2.loadDataWithBaseURL(null, "", "text/html", "utf-8", null);
		webViewHienthiNoiDung2.refreshDrawableState();
		
		webViewHienthiNoiDung3.loadDataWithBaseURL(null, "", "text/html", "utf-8", null);
		webViewHienthiNoiDung3.refreshDrawableState();

		if (objectViecLamTimViec!=null) {
			tvTenCongTy1.setText(objectViecLamTimViec.company);
			tvTenCongTy2.setText(objectViecLamTimViec.company);
			VMLog.d(TAG, "thong tin cong ty3");
			
			webViewHienthiNoiDung.loadDataWithBaseURL(null, objectViecLamTimViec.getThongTinCoBanCongTy(context), "text/html", "utf-8", null);
			webViewHienthiNoiDung.refreshDrawableState();
			
			webViewHienthiNoiDung2.loadDataWithBaseURL(null, objectViecLamTimViec.getThongTinMoTaCongViec(context), "text/html", "utf-8", null);
			webViewHienthiNoiDung2.refreshDrawableState();
			
			webViewHienthiNoiDung3.loadDataWithBaseURL(null, objectViecLamTimViec.getThongTinChiTietCongTy(context), "text/html", "utf-8", null);
			webViewHienthiNoiDung3.refreshDrawableState();
			
			// Both scroll views are reset to the top so the new content is read from its start.
			cuonLenDau(customScrollView1);
			cuonLenDau(customScrollView2);
		} else {
			VMLog.e(TAG, "Du Lieu doi tuong viec lam null");
		}
		
		
		// Closes the dialog that setDuLieu may have opened; when no dialog has been opened, this
		// has no effect.
		hideLoading();
	}
	
	
	/**
	 * Example: with cached id 42, setDuLieu(42) renders at once with no request, while
	 * setDuLieu(7) shows the dialog and requests "7". A failure or null data renders null and
	 * keeps the old cache.
	 */
	public void setDuLieu(final int placeId) {
		if(objectViecLamTimViec != null && objectViecLamTimViec.id == placeId) {
			setDuLieuViecLam(objectViecLamTimViec);
		} else {
			showLoading(context.getString(R.string.wait_to_search));
			 
			 VMDCommercialService sevice = new VMDCommercialService(context, new VMCommercialServiceHandle() {
					 
					@Override
					public void onComplete(Object data, boolean isSusccess) {
						VMLog.e(TAG, "timKiemThongTinViecLam()============");
						// The dialog is closed before rendering; setDuLieuViecLam closes it again,
						// which is harmless.
						hideLoading();
						 
						if (isSusccess) {
							 VMLog.e(TAG, "timKiemThongTinViecLam()====thanh cong========");
							 CmViecLamTimViec.ObjectViecLamTimViec tmp = (CmViecLamTimViec.ObjectViecLamTimViec) data;
							 if (tmp!=null) {
								 objectViecLamTimViec = tmp;
								 setDuLieuViecLam(objectViecLamTimViec);
							 } else {
								 setDuLieuViecLam(null);
							 }
						 } else {
							 setDuLieuViecLam(null);
						 }
					}
				});
			 	sevice.getChiTietViecLam(context, ""+placeId);
		}
	}

	/**
	  * Hien thong bao
	  * @param mes
	  */
	 private void showLoading(String mes) {
		 // Any earlier dialog is dismissed first, so only one stays open. ProgressDialog.show
		 // already displays an indeterminate, cancelable dialog, and errors are only printed.
		 try {
			 hideLoading();
			 dialog = ProgressDialog.show(this.context, "", mes, true, true);
			 dialog.show();
	    } catch (Exception e) {
		  e.printStackTrace();
        }
	 }

	  /**
	   * Close bang thong bao
	   */
	  private void hideLoading() {
		  try {
			  // The reference is not cleared, so later calls dismiss the same dialog again; any
			  // exception is swallowed.
			  if (dialog != null) {
				  dialog.dismiss();
			  }
		  } catch (Exception e) {
			  
		  }
	  }
	  
	  /**
	   * Scrolls the given view back to the top.
	   */
	  private void cuonLenDau(final CustomScrollView customScrollView) {
		  if (customScrollView!=null) {
				// Posting delays the scroll until after pending layout, so fullScroll works on the
				// newly loaded content.
				customScrollView.post(new Runnable() { 
				    @Override
				    public void run() { 
				    	customScrollView.fullScroll(ScrollView.FOCUS_UP);
				    } 
				});
		  }
	  }
}
