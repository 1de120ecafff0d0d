/*
 * A LinearLayout that inflates a horizontal list and turns it into an endlessly auto-scrolling
 * ticker of HTML text items. initData stores the items, builds the adapter on a background thread
 * and attaches it in onPostExecute. After the first global layout it records the list width and
 * starts a Timer whose task posts a one-pixel scroll step to the UI thread every timeRun
 * milliseconds. The adapter reports Integer.MAX_VALUE items and folds each position back onto the
 * real list by modulo, so scrolling has no end. Tapping an item's text either hands its link to
 * the registered ViewControlRealTimeListener or opens a browser, depending on the item's effect
 * code; start and destroy restart and stop the timer.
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
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.example.android.fragments.ads_control.HorizontalVariableListView;
import com.example.dorsabex.R;

import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

@SuppressLint("NewApi")
public class ViewDorsaBex1 extends LinearLayout{
	private static final String LOG_TAG = "MainActivity";
	private String TAG = "ViewConTrolTrueTime1";
	private View  layout;
 	
        private HorizontalVariableListView mList;
    	/**
    	 * Null means scrolling is stopped: startAutoScrolling only creates a Timer when this is
    	 * null, and stopAutoScrolling sets it back to null so a later start can build a fresh one.
    	 */
    	private Timer scrollTimer=null;
    	/**
    	 * Target offset of the latest step, which is the current scroll offset plus one.
    	 */
    	private int scrollPos=0;
    	/**
    	 * Width of the list in pixels, recorded by getScrollMaxAmount once layout has run.
    	 */
    	private int scrollMax;
    	private TimerTask scrollerSchedule;
    	/**
    	 * Delay and period of the scroll timer in milliseconds; with 30, about 33 one-pixel steps
    	 * run per second.
    	 */
    	private int timeRun = 30;
    	/**
    	 * Read only when an item view is inflated, so a recycled view keeps the style it was
    	 * created with.
    	 */
    	private boolean bStatusBoldText = false;
    	
        private View itemViewSelected;
        /**
         * Real index of the selected item in 0..size-1, or -1 for none.
         */
        private int indexAdsItemSelected;
        /**
         * Checked on every timer tick; when true, removeActionViewOnItem runs and the flag is
         * cleared.
         */
        private boolean isNeedRemoveView;
        private ViewDorsaBex1Listener listener;
        
        /**
         * Receives YouTube and web links from taps; while null, those taps do nothing.
         */
        private ViewControlRealTimeListener realTimeListener;
        
        public enum EXTRA_ACTION_TAG {
    		EXTRA_TAG_MOSTVIEW,
    		EXTRA_TAG_SALEOFF, 
    		EXTRA_TAG_RATTING, 
    		EXTRA_TAG_SEARCH,
    		EXTRA_TAG_VIDEO,
    		EXTRA_TAG_RECENTLY
    	}

    	public static final int EXTRA_TAG_MOSTVIEW = 0x100;
    	public static final int EXTRA_TAG_SALEOFF = 0x101;
    	public static final int EXTRA_TAG_RATTING = 0x102;
    	public static final int EXTRA_TAG_SEARCH = 0x103;
    	public static final int EXTRA_TAG_VIDEO = 0x104;
    	public static final int EXTRA_TAG_RECENTLY = 0x105;

    	/**
    	 * Each action is a single bit, so actions can be combined, e.g. GO | SHARE = 0x05;
    	 * ADS_ACTION_MASK 0x07 covers all three bits.
    	 */
    	public static final int ADS_ACTION_NONE = 0x00;
    	public static final int ADS_ACTION_GO = 0x01;
    	public static final int ADS_ACTION_CALL = 0x02;
    	public static final int ADS_ACTION_SHARE = 0x04;
    	public static final int ADS_ACTION_MASK = 0x07;
  
	    /**
	     * Holds the caller's list by reference after loadDataFromServer; the adapter shares this
	     * same list.
	     */
	    ArrayList<ObjectRealTime> adsBannerListInfo = new ArrayList<ObjectRealTime>();
	    
	    /**
	     * Kept as an Activity rather than a plain Context because it is needed for runOnUiThread,
	     * startActivity and the toast.
	     */
	    private Activity activity;
	    
		public ViewDorsaBex1(Activity activity){
	    	super(activity);
	    	this.activity = activity;
	    	init();
	    }
	    public ViewDorsaBex1(Activity activity, AttributeSet attrs) { 
	    	super(activity, attrs);
	    	this.activity = activity;
	        init();
	    }
	    
	    public ViewDorsaBex1(Activity activity, AttributeSet attrs,
				int defStyle) {
	    	super(activity, attrs, defStyle);
	    	this.activity = activity;
	        init();
		}
	    
	    private void init (){
	    	initView();
	    }
	    private void initView(){
	        LayoutInflater layoutInflater = (LayoutInflater)activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	        // Inflates with this view as the root, so the layout's children are attached directly
	        // to this LinearLayout.
	        layout = layoutInflater.inflate(R.layout.view_control_true_time, this); 
	        
	        mList = (HorizontalVariableListView) layout.findViewById(R.id.list);

	        mList.setHorizontalScrollBarEnabled(false);
	        // Returning true consumes list-level clicks; taps are acted on by each item's text
	        // view listener set in getView.
	        mList.setOnItemClickedListener(new HorizontalVariableListView.OnItemClickedListener(){
	              @Override
	              public boolean onItemClick(AdapterView<?> parent, View view, int position, long id) {
	                  return true;
	              }
	        });
	        
	        indexAdsItemSelected = -1;
	        isNeedRemoveView = false;
	        mList.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

	            @Override
	            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
	                ListAdapter listAdap = (ListAdapter) mList.getAdapter();
	                // Folds the virtual position onto a real item, e.g. position 1000003 with 4
	                // items selects index 3.
	                indexAdsItemSelected = position % listAdap.getRealSizeItem();
	            }

	            @Override
	            public void onNothingSelected(AdapterView<?> parent) {
	                Toast.makeText(activity, "nothing selected", Toast.LENGTH_SHORT).show();
	            }
	        });
	        
	        // Set up list view
	        mList.setSelectedPosition(0, false);
	        mList.setSelectionMode(HorizontalVariableListView.SelectionMode.Single);
	        mList.setOverScrollMode(View.OVER_SCROLL_ALWAYS);
	        mList.setEdgeGravityY(Gravity.CENTER);
	        mList.setGravity(Gravity.CENTER);
	        
	    }
	    
	    /**
	     * nTimeRun later becomes the timer delay and period, so it must be positive or
	     * Timer.schedule throws IllegalArgumentException when scrolling starts.
	     */
	    public void initData(final ArrayList<ObjectRealTime> ads, int nTimeRun, boolean bold){
	    	timeRun = nTimeRun;
	    	bStatusBoldText = bold;
	    	
	    	new AsyncTask<Void, Void, ListAdapter>(){
				@Override
				protected ListAdapter doInBackground(Void... params) {
					try{
						// Runs on the background thread; any exception here is printed and the
						// task returns null, so nothing is shown.
						loadDataFromServer(ads);
						// The adapter is only built with at least one item, because its
						// constructor and getItem take a modulo by the list size, which would
						// throw on zero.
						if(adsBannerListInfo.size() > 0){
							return new ListAdapter(activity, R.layout.true_time_view_1, adsBannerListInfo);
						}
					}catch (Exception e) {
						e.printStackTrace();
					}
					return null;
				}
				@Override
				protected void onPostExecute(ListAdapter adapter) {
					if(adapter != null){
						mList.setAdapter(adapter);
			        	// Scrolling waits for the first global layout so the list has a measured
			        	// width; the listener removes itself so this runs once per initData call.
			        	ViewTreeObserver vto = mList.getViewTreeObserver(); 
			        	vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() { 
			        	public void onGlobalLayout() { 
			        		mList.getViewTreeObserver().removeGlobalOnLayoutListener(this); 
			        			getScrollMaxAmount();
			        			startAutoScrolling();
			        	} 
		        	}); 
					}
				}
	    	}.execute();
	    }
	    
	    /**
	     * Stores the measured width in scrollMax rather than returning it, so it is only
	     * meaningful after layout.
	     */
	    public void getScrollMaxAmount() { 
			int actualWidth = (mList.getMeasuredWidth());
			scrollMax = actualWidth;
		} 
	    
	    public void setListener(ViewControlRealTimeListener listener) {
			this.realTimeListener = listener;
		}
		
	    public void startAutoScrolling(){
	    if (scrollTimer == null){
	    	scrollTimer = new Timer();
	    	// The timer fires on its own thread, so each tick is posted through runOnUiThread
	    	// before the list is touched.
	    	final Runnable Timer_Tick = new Runnable() {public void run() {
	    		
	    		if (isNeedRemoveView) {
    				removeActionViewOnItem();
    				isNeedRemoveView = false;
    			}
		    	moveScrollView();
		            }};
	            	// A TimerTask that has been scheduled or cancelled cannot be scheduled again,
	            	// so a new task is created each time.
	            	if (scrollerSchedule != null) {
	    	            scrollerSchedule.cancel();
	    	            scrollerSchedule = null;
	    	        }
	    	        scrollerSchedule = new TimerTask() {
	    	            @Override
	    	            public void run() {
	    	                activity.runOnUiThread(Timer_Tick);
	    	            }};
	    	        // First step after timeRun ms, then one step every timeRun ms until the timer
	    	        // is cancelled.
	    	        scrollTimer.schedule(scrollerSchedule, timeRun, timeRun);
	            }
	    }

	    public void moveScrollView(){
	    	    try{
	    	    	// Each tick advances by exactly one pixel past the current offset; any
	    	    	// exception from the list is swallowed so it is not thrown on the UI thread.
	    	    	scrollPos= (int) (mList.getScrollX() + 1.0);
	    	    	mList.overScrollingBy(1, 0, scrollPos, 0, Integer.MAX_VALUE, 0,0, 10, true);
	    	    }
	    	    catch (Exception e){}
	    	}

	    public void stopAutoScrolling() {
	        if (scrollTimer != null) {
	            // A cancelled Timer cannot schedule again, which is why the field is reset to null
	            // for startAutoScrolling.
	            scrollTimer.cancel();
	            scrollTimer = null;
	        }
	    }
	    
	    private void removeActionViewOnItem() {
			// Selection state is reset to none only when both an index and a view are set.
			if (indexAdsItemSelected != -1 && itemViewSelected != null) {
	    		ListAdapter.ViewHolder holder = (ListAdapter.ViewHolder) itemViewSelected.getTag();
	    		itemViewSelected = null;
	    		indexAdsItemSelected = -1;
	    	}
		}
	    
	    /**
	     * Only stores the given list reference, with no copy, so later changes by the caller show
	     * in the ticker.
	     */
	    private void loadDataFromServer(final ArrayList<ObjectRealTime> ads){
	    	adsBannerListInfo = ads;
	    }

	    /**
	     * Inner class, so it reads the outer view's bold flag, listener and activity at the time
	     * each view is built or tapped.
	     */
	    class ListAdapter extends ArrayAdapter<ObjectRealTime> {
			Paint paint = new Paint();
			int resId1;
			int resId2;
			private static final int HALF_MAX_VALUE = Integer.MAX_VALUE / 2;
			private int mMiddleNumber = 0;
			ArrayList<ObjectRealTime> objects;
			public ListAdapter(Context context, int typeResourceId, ArrayList<ObjectRealTime> data) {
				super(context,typeResourceId, data);
				resId1 = typeResourceId;
				objects = data;
				// Largest multiple of the item count not above half of Integer.MAX_VALUE, so it
				// maps to item 0; with 4 items, 1073741823 % 4 = 3 gives 1073741820.
				mMiddleNumber = HALF_MAX_VALUE - HALF_MAX_VALUE % objects.size();
			}
			
			public int getMiddleNumber() {
				return mMiddleNumber;
		     }
			// effectively endless; positions wrap around the real items
			@Override
			public int getCount() {
				return Integer.MAX_VALUE;
			}

			@Override
			public ObjectRealTime getItem(int position) {
				// E.g. position 7 with 3 items returns item 1.
				return objects.get(position % objects.size());
			}

			public int getViewTypeCount() {
				return 2;
			}

			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				
					// Only a newly inflated view gets its click listener; a recycled view is
					// rebound to the item and text for this position.
					if (convertView == null) {
						final ViewHolder viewholder = new ViewHolder();
						convertView = LayoutInflater.from(getContext()).inflate(resId1, parent, false);
						// Wrap-content sizing makes each item only as wide as its text.
						convertView.setLayoutParams(new ViewGroup.LayoutParams(
								ViewGroup.LayoutParams.WRAP_CONTENT,
								ViewGroup.LayoutParams.WRAP_CONTENT));
						
						viewholder.item = objects.get(position % objects.size());
						convertView.setTag(viewholder);
						
						viewholder.tv1 = (TextView)convertView.findViewById(R.id.true_time_view_1_tv1);
						viewholder.tv1.setBackgroundColor(Color.TRANSPARENT);
						if(bStatusBoldText){
							viewholder.tv1.setTypeface(null, Typeface.BOLD);
						}
						
						if (viewholder.item != null) {
							// Titles are HTML and are rendered as styled text.
							viewholder.tv1.setText(Html.fromHtml(viewholder.item.getTitle1()));
							
							viewholder.tv1.setOnClickListener(new View.OnClickListener() {
								@Override
								public void onClick(View v) {
									// The listener reads viewholder.item at tap time, so after
									// recycling it acts on whichever item is currently bound.
									if(viewholder.item == null ) return;
									ObjectEffect kq = viewholder.item.getObjectEffect();
									if(kq == null || kq.effect == null ) return;
									// Effect "4": YouTube watch links go to the listener and any
									// other value opens in a browser; effect "2" goes to the
									// listener's showWeb; other codes are ignored.
									if(kq.effect.equals("4")){
											if(kq.value == null) return;
											if(kq.value.contains("www.youtube.com/watch")){
												if(realTimeListener != null){
													realTimeListener.ViewControlRealTimeListener_playYoutube(kq.value);
												}
											}else{
												String urlTemp = kq.value;
												if(urlTemp.indexOf("http") != 0){
													urlTemp = "https://" + urlTemp;
												}
												// If no installed app can handle ACTION_VIEW for
												// this URI, startActivity throws
												// ActivityNotFoundException.
												Intent browse = new Intent( Intent.ACTION_VIEW , Uri.parse( urlTemp) );
				     					        activity.startActivity( browse );
											}
											
										}else if(kq.effect.equals("2")){
											if(realTimeListener != null && kq.value != null){
												String urlTemp = kq.value;
												if(urlTemp.indexOf("http") != 0){
													urlTemp = "https://" + urlTemp;
												}
												realTimeListener.ViewControlRealTimeListener_showWeb(urlTemp);
											}
										}
								}
							});
						}
					} else {
						// The holder was stored as the tag at inflation, so only the item and text
						// need rebinding here.
						final ViewHolder holder = (ViewHolder) convertView.getTag();
						holder.item = objects.get(position % objects.size());
						if (holder.item != null) {
							holder.tv1.setText(Html.fromHtml(holder.item.getTitle1()));
						}
					}
				
				return convertView;
			}

			public class ViewHolder {
				ObjectRealTime item;
				TextView tv1;
				LinearLayout panelItem;
			}

			/**
			 * Real item count used to fold virtual positions back onto the list.
			 */
			public int getRealSizeItem() {
				return objects.size();
			}
		}
	    
	    /**
	     * Overload of setListener; the argument type decides which field is set.
	     */
	    public void setListener(ViewDorsaBex1Listener listener) {
			this.listener = listener;
		}
	    /**
	     * Restarts scrolling after destroy; it does nothing while the timer is already running.
	     */
	    public void start() {
	        startAutoScrolling();
	    }
	 
	    /**
	     * Cancels the timer, whose thread would otherwise keep posting ticks to the activity.
	     */
	    public void destroy() {
	        stopAutoScrolling();
	    }
	    
	    public interface ViewDorsaBex1Listener {
			public void ViewDorsaBex1Listener_onClickItem(ObjectTrueTime item);
		}
}
