/*
 * A horizontally auto-scrolling strip of HTML-formatted entries, built on a LinearLayout around a
 * HorizontalVariableListView. initData stores the entries in a background task. On the UI thread
 * it then installs an endless adapter and, after the first layout pass, records the list width and
 * starts a Timer that steps the list forward on every tick. A tap on a row's EditText arrives as a
 * focus change, and its cursor offset goes to actionClick. actionClick asks the current
 * ObjectTrueTime1 for the effect at that offset and either passes a YouTube link to the listener
 * or opens the URL in a browser.
 */
package dorsabex;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.AsyncTask;
import android.text.Html;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.example.android.fragments.ads_control.HorizontalVariableListView;
import com.example.dorsabex.R;

import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

@SuppressLint("NewApi")
public class ViewDorsaBex extends LinearLayout{
	private String TAG = "ViewDorsaBex";
	
	private Activity activity;
    private View layout;
	private boolean isNeedRemoveView;
    /**
     * The action values are single bits, and the mask 7 is 1|2|4, which covers GO, CALL and SHARE
     * together.
     */
    public static final int ADS_ACTION_MASK = 7;
    public static final int ADS_ACTION_NONE = 0;
    public static final int ADS_ACTION_GO = 1;
    public static final int ADS_ACTION_CALL = 2;
    public static final int ADS_ACTION_SHARE = 4;
    /**
     * These consecutive values 256 to 261 run in the same order as the constants of the
     * EXTRA_ACTION_TAG enum below.
     */
    public static final int EXTRA_TAG_MOSTVIEW = 256;
    public static final int EXTRA_TAG_SALEOFF = 257;
    public static final int EXTRA_TAG_RATTING = 258;
    public static final int EXTRA_TAG_SEARCH = 259;
    public static final int EXTRA_TAG_VIDEO = 260;
    public static final int EXTRA_TAG_RECENTLY = 261;
    private static final String LOG_TAG = "MainActivity";    
    
	/**
	 * Listen to handle item click Layout TrueTime
	 */
	public interface ViewDorsaBex0Listener{
		void ViewDorsaBexListener_onClickItem(ObjectTrueTime item);
	}

	private ViewDorsaBex0Listener listener;
	private ViewControlRealTimeListener realTimeListener;
	public enum EXTRA_ACTION_TAG {
		EXTRA_TAG_MOSTVIEW,
		EXTRA_TAG_SALEOFF,
		EXTRA_TAG_RATTING,
		EXTRA_TAG_SEARCH,
		EXTRA_TAG_VIDEO,
		EXTRA_TAG_RECENTLY
	};
	private HorizontalVariableListView mList;
	private int scrollMax;
	private Timer scrollTimer = null;
	private int scrollPos = 0;
	/**
	 * A value of -1 means no selection. Otherwise it is an index into the real entries, reduced
	 * from the endless adapter position.
	 */
	private int indexAdsItemSelected;
	private View itemViewSelected;
	/**
	 * Used as both the initial delay and the period of the scroll timer, in milliseconds. The
	 * default of 30 applies if start is called before initData.
	 */
	private int timeRun = 30;
	private boolean bStatusBoldText = false;
	
	/**
	 *  1. Hướng hiên tại: 1 là đọc tren xuống, 0 là đọc dưới lên để hỗ trợ hiển thị slogan
	 *  2. Nếu click mà là html thì : play youtube, or goWeb theo url 
	 */
	private ObjectTrueTime1 objectTrueTime1HienTai = null;
	/**
	 * When true, actionClick asks for the effect of the top line; when false, for the bottom line.
	 */
	private boolean bStatusDongTren = true;
	public ViewDorsaBex(Activity activity) {
		super(activity);
		this.activity = activity;
		init();
	}
	 
	public ViewDorsaBex(Activity activity, AttributeSet attrs) {
		super(activity, attrs);
		this.activity = activity;
		init();
	}
	 
	public ViewDorsaBex(Activity activity, AttributeSet attrs, int defStyle) {
		super(activity, attrs, defStyle);
		this.activity = activity;
		init();
	}

	private void init() {
		initView();
	}

	
	private void initView(){
		
		LayoutInflater layoutInflater = (LayoutInflater)activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Inflating with this view as root attaches the layout inside it, so layout.findViewById
		// searches this view's children.
		layout = layoutInflater.inflate(R.layout.view_control_true_time, this);
		mList = (HorizontalVariableListView) layout.findViewById(R.id.list);
		mList.setHorizontalScrollBarEnabled(false);
		mList.setOnItemClickedListener(new HorizontalVariableListView.OnItemClickedListener() {
			@Override
			public boolean onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The click handler does nothing; taps reach actionClick through the row
				// EditText's focus listener instead.
				return true;
			}
		});
		indexAdsItemSelected = -1;
        isNeedRemoveView = false;
        mList.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                ListAdapter listAdap = (ListAdapter) mList.getAdapter();
                // The adapter reports Integer.MAX_VALUE positions, so the modulo maps back to a
                // real entry, e.g. position 1003 with 4 entries gives index 3.
                indexAdsItemSelected = position % listAdap.getRealSizeItem();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
                Toast.makeText(activity, "nothing selected", Toast.LENGTH_SHORT).show();
            }
        });
        mList.setSelectedPosition(0, false);
        mList.setSelectionMode(HorizontalVariableListView.SelectionMode.Single);
        mList.setOverScrollMode(View.OVER_SCROLL_NEVER);
		mList.setEdgeGravityY(Gravity.CENTER);
		mList.setGravity(Gravity.CENTER);
		 
	}
	
	ArrayList<ObjectTrueTime> adsBannerListInfo = new ArrayList<ObjectTrueTime>();	
	/**
	 * 1.Load data, bat dau chay data
	 * @param ads
	 * @param timeRun
	 * @param bold
	 */
	public void initData(final ArrayList<ObjectTrueTime> ads, int timeRun, boolean bold) {
		// Set before the task starts so that the adapter built in onPostExecute and the timer
		// started later both see the new values.
		this.timeRun = timeRun;
		this.bStatusBoldText = bold;
		new AsyncTask<Integer, Void, Void>() {
			@Override
			protected void onPreExecute() {
			} 

			@Override
			protected Void doInBackground(Integer... params) {						
				try {					
					// Runs off the UI thread but only assigns the field; all view work waits for
					// onPostExecute on the UI thread.
					loadDataFromServer(ads);
				} catch (Exception e) {
					e.printStackTrace();
				}
				return null;
			}

			@Override
			protected void onPostExecute(Void result) {
				// With no entries there is no adapter and no scrolling. The guard also keeps the
				// ListAdapter constructor from taking a modulo by zero.
				if(adsBannerListInfo.size() > 0) {
	                ListAdapter adapter = new ListAdapter(activity, R.layout.true_time_view, adsBannerListInfo);
	                mList.setAdapter(adapter);
	                ViewTreeObserver vto = mList.getViewTreeObserver();
	                vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
	                    @Override
	                    public void onGlobalLayout() {
	                        // Removing the listener first makes the width reading and the timer
	                        // start happen once, after the list has been measured.
	                        mList.getViewTreeObserver().removeGlobalOnLayoutListener(this);
	                        getScrollMaxAmount();
	                        startAutoScrolling();
	                    }
	                });
	            }	
					
				System.gc();
			}
		}.execute();
	}
	
	
	
	private void loadDataFromServer(ArrayList<ObjectTrueTime> ads){
		adsBannerListInfo = ads;
	}
	
	/**
	 * Chú ý : extension của 1 time sẽ luôn đi theo nó
	 * @param object
	 * @param bstatusDongTren
	 */
	public void initDataEffect(ObjectTrueTime1 object, boolean bstatusDongTren){
		this.objectTrueTime1HienTai = object;
		bStatusDongTren = bstatusDongTren;
	}
	
	public void getScrollMaxAmount() {
	    // getMeasuredWidth is only meaningful after layout, which is why this is called from
	    // onGlobalLayout.
	    int actualWidth = mList.getMeasuredWidth();
	    scrollMax = actualWidth;
	}
	
	public void setListener(ViewControlRealTimeListener listener){
		this.realTimeListener = listener;
	}
	
	/**
	 * Process when click to viewtruetime
	 * Get effect in action click into true time
	 * 1. Play youtube + url
	 * @param pos
	 */
	private void actionClick(int pos){
		if(objectTrueTime1HienTai!=null && activity!=null){
			ObjectEffect kq = null;
			if(bStatusDongTren){
				kq = objectTrueTime1HienTai.getEffectDongTren(pos);
			}else{
				kq = objectTrueTime1HienTai.getEffectDongDuoi(pos);
			}
			// Only effect codes "2" and "4" with a non-null value trigger an action; every other
			// effect is ignored.
			if(kq!=null && kq.effect!=null && (kq.effect.equals("2") || kq.effect.equals("4")) && kq.value!=null){
				if(kq.value.contains("www.youtube.com/watch")){
					if(realTimeListener!=null){
						realTimeListener.ViewControlRealTimeListener_playYoutube(kq.value);
					}
				}else{
					String urlTemp = kq.value;
					if(urlTemp.indexOf("http")!=0){
						urlTemp = "https://"+urlTemp;
					}
					Intent browse = new Intent( Intent.ACTION_VIEW , Uri.parse( urlTemp ) );
					activity.startActivity( browse );					
				}
			}
		}
	}
	
	private TimerTask scrollerSchedule ;
	public void startAutoScrolling() {
		// While a timer exists, repeated calls do nothing. stopAutoScrolling nulls the timer so
		// that the next call builds a fresh one.
		if(scrollTimer == null) {
			scrollTimer = new Timer();
			final Runnable Timer_Tick = new Runnable() {
			    public void run() {
			    	if(isNeedRemoveView){ 
			    		removeActionViewOnItem();
	                    isNeedRemoveView = false;
	                }
			        moveScrollView();
			    }
			};

			// Cancels any earlier task before replacing it, so that two tasks never drive the
			// scroll at once.
			if (scrollerSchedule != null) {
				scrollerSchedule.cancel();
				scrollerSchedule = null;
			}
			scrollerSchedule = new TimerTask() {
				@Override
				public void run() {
					// TimerTask runs on the Timer's own thread, so view work is posted to the UI
					// thread.
					activity.runOnUiThread(Timer_Tick);
				}
			};
			// With timeRun 30, ticks come about 33 times a second.
			scrollTimer.schedule(scrollerSchedule, timeRun, timeRun);
		}
	}
	
	public void moveScrollView() {
	    try
	    { 
	    	 // The target is one past the current scroll offset. Exceptions are caught and
	    	 // dropped, so a failed step is skipped without leaving this method.
	    	 scrollPos = (int) (mList.getScrollX() + 1.0);
	        mList.overScrollingBy( 1, 0, scrollPos, 0, Integer.MAX_VALUE, 0, 0, 10, true);
	    }
	    catch (Exception e)
	    {
	    	
	    }
	}

	public void stopAutoScrolling() {
		// Cancelling stops future ticks of the scheduled task.
		if(scrollTimer != null) {
			scrollTimer.cancel();
			scrollTimer = null;
		}
	}
	
	private void removeActionViewOnItem() {
        // Acts only when both a selected index and a selected view are set, and it resets both.
        if(indexAdsItemSelected == -1 
                || itemViewSelected == null) {
            return;
        }
        ListAdapter.ViewHolder tag = (ListAdapter.ViewHolder) itemViewSelected.getTag();
        itemViewSelected = null;
        indexAdsItemSelected = -1;
    }
	
	/**
	 * An endless adapter: getCount reports Integer.MAX_VALUE, and each position maps to an entry
	 * by modulo the real list size.
	 */
	class ListAdapter extends ArrayAdapter<ObjectTrueTime>{
		int resId1;
		
		Paint  paint = new Paint();  
		
		ArrayList<ObjectTrueTime> objects;	
		public ListAdapter(Context context, int textViewResourceId, ArrayList<ObjectTrueTime> data) {
			super(context, textViewResourceId, data);
			this.resId1 = textViewResourceId;
			this.objects = data;
			// This is the largest multiple of the list size not above HALF_MAX_VALUE, so it maps
			// to entry 0. With 4 entries, 1073741823 % 4 = 3, giving 1073741820. The assignment
			// runs after the field initializer below, so it is the value that remains.
			mMiddleNumber = (HALF_MAX_VALUE - (HALF_MAX_VALUE % objects.size()));
		}
		
		private int mMiddleNumber = 0;
		private static final int HALF_MAX_VALUE = Integer.MAX_VALUE / 2;
		public int getMiddleNumber() {
			return mMiddleNumber;
		}
		 
		@Override
		public int getCount() {
			return Integer.MAX_VALUE;
		}

		@Override
		public ObjectTrueTime getItem(int position) {
			return objects.get(position % objects.size());
		}
		@Override
		public int getViewTypeCount() {
		   return  2;
		}

		public class ViewHolder{
			EditText  tv1;			
			LinearLayout panelItem;
			ObjectTrueTime item;
		}
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// A new row is inflated and gets its typeface and focus listener once. A recycled row
			// only has its text replaced and keeps those settings.
			if(convertView == null){
				final ViewHolder viewholder = new ViewHolder();
				convertView = LayoutInflater.from(getContext()).inflate(resId1, parent, false);
				convertView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
				viewholder.item = objects.get(position % objects.size());
				convertView.setTag(viewholder);
				
				viewholder.tv1 = (EditText) convertView.findViewById(R.id.home_fragment_panel_infor_true_time_tv1);				
				viewholder.tv1.setBackgroundColor(Color.TRANSPARENT);
				if(bStatusBoldText){
					viewholder.tv1.setTypeface(null, Typeface.BOLD);
				}	
				if(viewholder.item!=null ){
					viewholder.tv1.setText(Html.fromHtml(viewholder.item.getTitle1()));
				}
					viewholder.tv1.setOnFocusChangeListener(new View.OnFocusChangeListener() {
						
						@Override
						public void onFocusChange(View v, boolean hasFocus) {
							if(hasFocus){
								// Gaining focus stands in for a tap: the cursor offset locates the
								// entry under it. Clearing focus lets the next tap fire the
								// listener again.
								actionClick(viewholder.tv1.getSelectionStart());
								v.clearFocus();
							}
							
						}
					});
				
			} else {
				final ViewHolder tag = (ViewHolder) convertView.getTag();
				tag.item = objects.get(position % objects.size());
				if(tag.item!=null){
					tag.tv1.setText(Html.fromHtml(tag.item.getTitle1()));
				}else{
					// Clearing the text keeps a recycled row from showing the previous entry when
					// the item is null.
					tag.tv1.setText("");
				}
			}
			return convertView;
		}		
		
		/**
		 * Returns the real entry count, unlike getCount, which returns the endless count; callers
		 * use it for the modulo.
		 */
		public int getRealSizeItem(){
			return objects.size();
		}
	}
		
	/**
	 * This overload stores the item-click listener, separate from the realTimeListener used for
	 * YouTube links.
	 */
	public void setListener(ViewDorsaBex0Listener listener){
		this.listener = listener;
	}
		
	/**
	 * Has no effect while the timer is running, and scrolling only moves once initData has
	 * installed an adapter.
	 */
	public void start(){
		startAutoScrolling();
	}
	
	/**
	 * Only cancels the timer; the adapter and its data stay in place, so start can resume
	 * scrolling.
	 */
	public void destroy(){
		stopAutoScrolling();
	}	
}
