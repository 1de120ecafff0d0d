/*
 * A LinearLayout that shows an endlessly auto-scrolling ticker of HTML text items in EditText
 * views, taking the same path as the first ticker: initData stores the list, a background task
 * runs, onPostExecute builds and attaches the adapter, and after the first layout a Timer posts
 * one-pixel scroll steps to the UI thread every timeRun milliseconds. The adapter reports
 * Integer.MAX_VALUE items and folds positions onto the real list by modulo. Taps are detected by
 * focus changes: the cursor offset of the focused text is passed to actionClick, which looks up an
 * ObjectEffect on the ObjectTrueTime1 set by initDataEffect and opens a browser for effect "2".
 * start and destroy restart and stop the timer.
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
public class ViewDorsaBex2 extends LinearLayout{
	private static final String LOG_TAG = "MainActivity";
	private String TAG = "ViewDorsaBex";
	private View  layout;
 	
        private HorizontalVariableListView mList;
    	/**
    	 * Null means scrolling is stopped; startAutoScrolling only builds a Timer when null, and
    	 * stopAutoScrolling resets it so scrolling can restart.
    	 */
    	private Timer scrollTimer=null;
    	/**
    	 * Target offset of the latest step, the current scroll offset plus one.
    	 */
    	private int scrollPos=0;
    	private int scrollMax;
    	private TimerTask scrollerSchedule;
    	/**
    	 * Delay and period in milliseconds; 30 gives about 33 one-pixel steps per second.
    	 */
    	private int timeRun = 30;
    	private boolean bStatusBoldText = false;
    	/**
    	 * Chooses which effect lookup actionClick uses: getEffectDongTren when true,
    	 * getEffectDongDuoi when false.
    	 */
    	private boolean bStatusDongTren = true;
    	
    	/**
    	 * Source of tap effects; while null, taps do nothing.
    	 */
    	private ObjectTrueTime1 objectTrueTime1HienTai = null;
    	
        private View itemViewSelected;
        /**
         * Real index of the selected item, or -1 for none.
         */
        private int indexAdsItemSelected;
        /**
         * Checked on every tick; when true, removeActionViewOnItem runs and the flag is cleared.
         */
        private boolean isNeedRemoveView;
        private ViewDorsaBexListener listener;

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
    	 * Single-bit actions that can be combined, e.g. GO | CALL = 0x03; the mask 0x07 covers all
    	 * three.
    	 */
    	public static final int ADS_ACTION_NONE = 0x00;
    	public static final int ADS_ACTION_GO = 0x01;
    	public static final int ADS_ACTION_CALL = 0x02;
    	public static final int ADS_ACTION_SHARE = 0x04;
    	public static final int ADS_ACTION_MASK = 0x07;
  
	    /**
	     * Holds the caller's list by reference once loadDataFromServer has run.
	     */
	    ArrayList<ObjectRealTime> adsBannerListInfo = new ArrayList<ObjectRealTime>();
	    
	    /**
	     * Needed as an Activity for runOnUiThread, startActivity and the toast.
	     */
	    private Activity activity;
	    
		public ViewDorsaBex2(Activity activity){
	    	super(activity);
	    	this.activity = activity;
	    	init();
	    }
	    public ViewDorsaBex2(Activity activity, AttributeSet attrs) { 
	    	super(activity, attrs);
	    	this.activity = activity;
	        init();
	    }
	    
	    public ViewDorsaBex2(Activity activity, AttributeSet attrs,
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
	        // Inflated with this view as the root, so the children attach directly to this
	        // LinearLayout.
	        layout = layoutInflater.inflate(R.layout.view_control_true_time, this); 
	        
	        mList = (HorizontalVariableListView) layout.findViewById(R.id.list);

	        mList.setHorizontalScrollBarEnabled(false);
	        // Returning true consumes list-level clicks; taps are handled through each EditText's
	        // focus listener.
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
	                // Folds the virtual position onto a real item, e.g. position 10 with 4 items
	                // gives index 2.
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
	     * nTimeRun becomes the timer delay and period, so it must be positive or Timer.schedule
	     * throws when scrolling starts.
	     */
	    public void initData(final ArrayList<ObjectRealTime> ads, int nTimeRun, boolean bold){
	    	timeRun = nTimeRun;
	    	bStatusBoldText = bold;
	    	new AsyncTask<Integer, Void, Void>(){
	    		@Override
	    		protected void onPreExecute() {
	    		}
				@Override
				protected Void doInBackground(Integer... params) {
					try{
						// Only assigns the list on the background thread; the adapter is built
						// afterwards in onPostExecute on the UI thread.
						loadDataFromServer(ads);
					}catch (Exception e) {
						e.printStackTrace();
					}
					return null;
				}
				@Override
				protected void onPostExecute(Void r) {
					// An empty list creates no adapter, since the adapter takes a modulo by the
					// list size, and no scrolling starts.
					if(adsBannerListInfo.size() > 0){
						ListAdapter adapter = new ListAdapter(activity, R.layout.true_time_view, adsBannerListInfo);
						mList.setAdapter(adapter);
			        	// Scrolling waits for the first layout so the list has a measured width;
			        	// the listener removes itself so this runs once.
			        	ViewTreeObserver vto = mList.getViewTreeObserver(); 
			        	vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() { 
			        	public void onGlobalLayout() { 
			        		mList.getViewTreeObserver().removeGlobalOnLayoutListener(this); 
			        			getScrollMaxAmount();
			        			startAutoScrolling();
			        	} 
		        	}); 
					}
					// Requests a garbage collection after every load, whether or not items
					// arrived.
					System.gc();
				}
	    	}.execute();
	    }
	    
	    /**
	     * Must be called before taps can act, because actionClick returns while the object is
	     * null.
	     */
	    public void initDataEffect(ObjectTrueTime1 object, boolean bstatusDongTren){
	    	objectTrueTime1HienTai = object;
	    	bStatusDongTren = bstatusDongTren;
	    }
	    
	    public void getScrollMaxAmount() { 
			int actualWidth = (mList.getMeasuredWidth());
			scrollMax = actualWidth;
		} 
	    
	    /**
	     * pos is the cursor offset inside the tapped text, so the effect depends on which
	     * character was touched.
	     */
	    private void actionClick(int pos){
	    	if(objectTrueTime1HienTai == null ||activity == null) return;
	    	ObjectEffect kq = null;
	    	if(bStatusDongTren){
	    		kq = objectTrueTime1HienTai.getEffectDongTren(pos);
	    	}else{
	    		kq = objectTrueTime1HienTai.getEffectDongDuoi(pos);
	    	}
	    	if(kq == null || kq.effect == null ) return;
	    	if(kq.effect.equals("2")){
	    		if(kq.value == null) return;
				String urlTemp = kq.value;
				if(urlTemp.indexOf("http") != 0){
					urlTemp = "https://" + urlTemp;
				}
	    		// startActivity throws ActivityNotFoundException if no app handles this
	    		// ACTION_VIEW URI.
	    		Intent browse = new Intent( Intent.ACTION_VIEW , Uri.parse( urlTemp) );
	    		activity.startActivity( browse );
	    	}
	    }
	    
	    public void startAutoScrolling(){
	    if (scrollTimer == null){
	    	scrollTimer = new Timer();
	    	// The timer runs on its own thread, so each tick is posted to the UI thread before the
	    	// list moves.
	    	final Runnable Timer_Tick = new Runnable() {public void run() {
	    		
	    		if (isNeedRemoveView) {
    				removeActionViewOnItem();
    				isNeedRemoveView = false;
    			}
		    	moveScrollView();
		            }};
	            	// A scheduled or cancelled TimerTask cannot be scheduled again, so a new one
	            	// is created.
	            	if (scrollerSchedule != null) {
	    	            scrollerSchedule.cancel();
	    	            scrollerSchedule = null;
	    	        }
	    	        scrollerSchedule = new TimerTask() {
	    	            @Override
	    	            public void run() {
	    	                activity.runOnUiThread(Timer_Tick);
	    	            }};
	    	        // First step after timeRun ms, then every timeRun ms until cancelled.
	    	        scrollTimer.schedule(scrollerSchedule, timeRun, timeRun);
	            }
	    }

	    public void moveScrollView(){
	    	    try{
	    	    	// Advances exactly one pixel per tick; exceptions are swallowed so they are
	    	    	// not thrown on the UI thread.
	    	    	scrollPos= (int) (mList.getScrollX() + 1.0);
	    	    	mList.overScrollingBy(1, 0, scrollPos, 0, Integer.MAX_VALUE, 0,0, 10, true);
	    	    }
	    	    catch (Exception e){}
	    	}

	    public void stopAutoScrolling() {
	        if (scrollTimer != null) {
	            // A cancelled Timer cannot be reused, so the field is cleared for the next start.
	            scrollTimer.cancel();
	            scrollTimer = null;
	        }
	    }
	    
	    private void removeActionViewOnItem() {
			// Selection state is reset only when both the index and the view are set.
			if (indexAdsItemSelected != -1 && itemViewSelected != null) {
	    		ListAdapter.ViewHolder holder = (ListAdapter.ViewHolder) itemViewSelected.getTag();
	    		itemViewSelected = null;
	    		indexAdsItemSelected = -1;
	    	}
		}
	    
	    /**
	     * Stores the caller's list reference with no copy.
	     */
	    private void loadDataFromServer(final ArrayList<ObjectRealTime> ads){
	    	adsBannerListInfo = ads;
	    }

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
				// Largest multiple of the item count not above half of Integer.MAX_VALUE; with 4
				// items this is 1073741820, which maps to item 0.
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
				
					// A newly inflated view is fully set up; a recycled view is rebound to the item
					// and text of its new position.
					if (convertView == null) {
						final ViewHolder viewholder = new ViewHolder();
						convertView = LayoutInflater.from(getContext()).inflate(resId1, parent, false);
						// Wrap-content sizing keeps each item as wide as its text.
						convertView.setLayoutParams(new ViewGroup.LayoutParams(
								ViewGroup.LayoutParams.WRAP_CONTENT,
								ViewGroup.LayoutParams.WRAP_CONTENT));
						
						viewholder.item = objects.get(position % objects.size());
						convertView.setTag(viewholder);
						
						// The item text is an EditText, so a tap moves the cursor and gives focus,
						// which the focus listener below relies on.
						viewholder.tv1 = (EditText)convertView.findViewById(R.id.home_fragment_panel_infor_true_time_tv1);
						viewholder.tv1.setBackgroundColor(Color.TRANSPARENT);
						if(bStatusBoldText){
							viewholder.tv1.setTypeface(null, Typeface.BOLD);
						}
						
						if (viewholder.item != null) {
							// Titles are HTML and are rendered as styled text.
							viewholder.tv1.setText(Html.fromHtml(viewholder.item.getTitle1()));
							viewholder.tv1.setOnFocusChangeListener(new  View.OnFocusChangeListener(){
								public void onFocusChange(View v, boolean hasFocus){
							        if( hasFocus){
							            // a tap focuses the text; act on the character at the cursor
							            actionClick(viewholder.tv1.getSelectionStart());
							            // Clearing focus lets the next tap gain focus again and
							            // fire another action.
							            v.clearFocus();
							        }
							    }
							});
						}
					} else {
						// The holder was tagged at inflation; only the item and text are rebound,
						// and the focus listener set at inflation stays.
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
				EditText tv1;
				LinearLayout panelItem;
			}

			/**
			 * Real item count used to fold virtual positions onto the list.
			 */
			public int getRealSizeItem() {
				return objects.size();
			}
		}
	    
	    /**
	     * Stores the listener in its field.
	     */
	    public void setListener(ViewDorsaBexListener listener) {
			this.listener = listener;
		}
	    /**
	     * Restarts scrolling after destroy; it does nothing while the timer is running.
	     */
	    public void start() {
	        startAutoScrolling();
	    }
	 
	    /**
	     * Cancels the timer so its thread stops posting ticks to the activity.
	     */
	    public void destroy() {
	        stopAutoScrolling();
	    }
	    
	    public interface ViewDorsaBexListener {
			public void ViewDorsaBexListener_onClickItem(ObjectTrueTime item);
		}
}
