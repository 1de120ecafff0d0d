/*
 * Shows a popup over the map in one of two modes that share one layout: an expandable list of a
 * building's places grouped by floor, or a flat paged list of BatDongSan or ViecLam results
 * fetched around a point. showPopupInforBuiding groups the given places into VMBuiding floors
 * through taoDanhSach and binds ExpAdapterBuiding. showToaNhaBatDongSan and showToaNhaViecLam
 * instead build a request, put the matching adapter on lvBDS and call the search, whose callback
 * merges the page and updates bAddMoreItemStatus. When lvBDS comes to rest, addMoreListItem asks
 * for the next page at an offset equal to the rows already held. Row taps that select a place set
 * shared fields (group, childs, placeClick, CLICK_TYPE) and call actionClickItem, which hands the
 * place to the registered listener and resets CLICK_TYPE.
 */
package com.caltanor.activity.demo.view;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.android.gms.maps.model.LatLng;
import com.caltanor.R;
import com.caltanor.activity.demo.services.VMDCommercialService;
import com.caltanor.activity.demo.services.data.Data;
import com.caltanor.activity.demo.services.request.BatDongSanServiceSecurity;
import com.caltanor.activity.demo.services.request.VMCommercialServiceHandle;
import com.caltanor.activity.demo.services.request.ViecLamTimViecServiceSecurity;
import com.caltanor.activity.demo.services.result.CmBatDongSan;
import com.caltanor.activity.demo.services.result.CmPlace;
import com.caltanor.activity.demo.services.result.CmViecLamTimViec;
import com.caltanor.activity.demo.view.customer.ViewDisplayCategoryTreeStyle;
import com.caltanor.activity.map.view.DialogConfigInforPlace;
import com.caltanor.activity.map.view.ViewDisplayCategoryLocation;
import com.caltanor.activity.setting.ConfigParameterActivity;

import common.VMLog;

import java.util.ArrayList;

/**
 * The layout is inflated into this view in initView, so no outer XML container is needed. Each
 * constructor stores the Activity because inflating, string lookups, progress and confirm dialogs
 * and the call intent all go through it.
 */
public class ViewDisplayPopupInforLocationInBuidingInMap extends RelativeLayout{
	public final String TAG="ViewDisplayPopupInforLocationInBuidingInMap";
	/**
	 * NO_CLICK and the public codes 4 to 7 share one numbering with the private CLICK_IMAGE,
	 * CLICK_VIDEO, CLICK_DESCRIPTION and CLICK_WEB codes 0 to 3. One CLICK_TYPE field can
	 * therefore hold any action, and actionClickItem can tell them apart. Callers pass one of
	 * these codes to focusTo.
	 */
	public static final int NO_CLICK = -1;
	public static final int CLICK_RAP_CHIEU_PHIM = 4;
	public static final int CLICK_BAO_DIEN_TU = 5;
	public static final int CLICK_SAN_BAY = 6;
	public static final int CLICK_ATM_PGD = 7;
	/**
	 * Last job request sent; addMoreListItem resends it with a new offset. showToaNhaBatDongSan
	 * sets it to null, which sends paging to the BatDongSan branch.
	 */
	private ViecLamTimViecServiceSecurity.GetViecLamByLatLngInput inputViecLam;
	/**
	 * Values for bAddMoreItemStatus. OK lets the next idle scroll fetch another page; NONE blocks
	 * paging while a request is in flight or after the server reports no more rows.
	 */
	public static final boolean ADD_MORE_ITEM_STATUS_OK=true;
	public static final boolean ADD_MORE_ITEM_STATUS_NONE=false;
	private Activity activity;
	private ViewDisplayPopupInforLocationInBuidingInMapListener listener;
	/**
	 * ARGB row colours. The two SOLE values alternate backgrounds by child position in the floor
	 * list and also serve as text colours in the listing rows; MA_MAU_SELECT marks the selected
	 * row.
	 */
	private final int MA_MAU_SOLE_1=0xFF111111,MA_MAU_SOLE_2=0xFF1B1B1B,MA_MAU_SELECT=0xFFC5EBF9;
	private final int CLICK_IMAGE=0,CLICK_VIDEO=1,CLICK_DESCRIPTION=2,CLICK_WEB=3;
	/**
	 * Returned by checkPlaceInFloor when no VMBuiding holds the given floor, which tells
	 * taoDanhSach to insert a new floor group.
	 */
	private final int CHUA_CO_TRONG_TOA_NHA=-1;
	/**
	 * bat dong san
	 */
	private ListView lvBDS;
	/**
	 * Both list adapters are created once and take turns on lvBDS. The search branches of
	 * showToaNhaBatDongSan and showToaNhaViecLam call setAdapter to pick the one that matches the
	 * mode.
	 */
	private AdapterListBatDongSan adapter;
	
	private AdapterListViecLam adapterViecLam;
	/**
	 * Pending action for actionClickItem. Click handlers set it together with placeClick just
	 * before the call, and actionClickItem puts it back to NO_CLICK afterwards.
	 */
	private int CLICK_TYPE=NO_CLICK;
	private ViewDisplayCategoryLocation viewDisplayCategory;
	/**
	 * Row index highlighted in the BatDongSan list, or -1 for none. It is reset on every new
	 * search so an index from the old results does not highlight a row of the new ones.
	 */
	private int nPosSelectBDS=-1;
	private int nPosSelectViecLam=-1;
	private BatDongSanServiceSecurity.GetBDSByLatLngInput inputBDS;
	/**
	 * Floor and child indexes of the selected place in the floor list. focusTo and the child panel
	 * handlers write them, and getChildView compares each row against them to paint the highlight.
	 */
	private int childs,group;
	/**
	 * Page counter passed to the searches. It is only ever set to 0 in this class, so the failure
	 * branches that test nPage==0 always take their branch.
	 */
	private int nPage;
	private ProgressDialog dialog;
	private TextView tvAddress;
	private ImageView ivClose;
	/**
	 * Floors of the current building, kept in descending nTang order by taoDanhSach.
	 * ExpAdapterBuiding reads group and child positions straight from this list.
	 */
	private ArrayList<VMBuiding> objectBuiding;
	private ExpandableListView lv;
	private CmPlace.PlaceVM aPlace;
	private ExpAdapterBuiding adaptrer;
	/**
	 * Place handed to the listener by actionClickItem. Floor rows point it at an existing PlaceVM
	 * in objectBuiding, while listing rows build a fresh PlaceVM from the listing on each tap.
	 */
	private CmPlace.PlaceVM placeClick;
	/**
	 * Search points of the last BatDongSan and job requests. They serve only as cache keys
	 * compared with the incoming lat and lng, and a failed first page resets them to null so the
	 * next call searches again.
	 */
	private LatLng latLngBDS;
	private LatLng latLngViecLam;
	/**
	 * Accumulated results for the current mode; each successful page is appended, and the adapters
	 * read their rows from here. Entering either listing mode nulls the other mode's data.
	 */
	private CmBatDongSan duLieBatDongSan;
	private CmViecLamTimViec duLieViecLam;
	/**
	 * Page size sent as the limit to both services. With 50 per page, the second request asks for
	 * offset 50, and the third asks for offset 100 once the adapter holds 100 rows.
	 */
	private final int SL_BDS_MOI_PAGE=50;
	/**
	 * Latest values from onScroll and onScrollStateChanged. isScrollCompleted reads them together
	 * when the list comes to rest.
	 */
	private int currentFirstVisibleItem;
	private int currentScrollState;
	private int currentVisibleItemCount;
	
	/**
	 * View
	 */
	private View layout_2;
	
	/**
	 * Gate for loading another page. isScrollCompleted clears it before calling addMoreListItem so
	 * repeated idle events do not start duplicate requests, and the search callbacks set it again
	 * from is_more.
	 */
	protected boolean bAddMoreItemStatus=true;
	/**
	 * First visible index plus visible count from the last idle check; for example, first 40 with
	 * 10 visible gives 50.
	 */
	public int nTongItem=0;
	
	/**
	 * Every constructor takes an Activity rather than a plain Context, because it is stored and
	 * later used for dialogs and startActivity.
	 */
	public ViewDisplayPopupInforLocationInBuidingInMap(Activity context) {
		super(context);
		this.activity=context;
		initView();
	}
	public ViewDisplayPopupInforLocationInBuidingInMap(Activity context, AttributeSet attrs){
		super(context, attrs);
		this.activity=context;
		initView();
	}
	public ViewDisplayPopupInforLocationInBuidingInMap(Activity context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.activity=context;
		initView();
	}
	/**
	 * Each widget is looked up only while its field is still null. Calling initView again
	 * therefore neither inflates a second layout nor stacks another listener.
	 */
	private void initView() {
		LayoutInflater layoutInflater 
		 = (LayoutInflater)activity.getSystemService
		   (Context.LAYOUT_INFLATER_SERVICE);
		if(layout_2==null){
			// Inflating with this as root attaches the layout to this RelativeLayout and returns
			// this view, so later findViewById calls search the popup's own children.
			layout_2 = layoutInflater.inflate(R.layout.view_display_popup_infor_location_in_buiding_in_map,this);
		}
		if(ivClose==null){
			ivClose=(ImageView)layout_2.findViewById(R.id.view_display_infor_location_in_buiding_in_map_iv_close);
			ivClose.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// Closing only hides the popup; data, cache keys and adapters stay in place,
					// so the same coordinates can be redrawn without a request. The search
					// callbacks also trigger this handler to close the popup when nothing usable
					// comes back.
					setVisibility(View.GONE);
				}
			});
		}
		if(tvAddress==null){
			tvAddress=(TextView)layout_2.findViewById(R.id.view_display_infor_location_in_buiding_in_map_tv_address);
			tvAddress.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
				}
			});
		}
		if(lv==null){
			lv=(ExpandableListView)layout_2.findViewById(R.id.view_display_infor_location_in_buiding_in_map_lv);
			adaptrer=new ExpAdapterBuiding(activity);
			lv.setAdapter(adaptrer);
			// Returning true consumes the group click, so floors cannot be collapsed by tapping.
			// Groups are expanded in code instead.
			lv.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
                @Override
                public boolean onGroupClick(ExpandableListView parent, View v,
                        int groupPosition, long id) {
                
                    return true;
                }
            });
		}
		if(lvBDS==null){
			lvBDS=(ListView)layout_2.findViewById(R.id.view_display_infor_location_in_buiding_in_map_lv_bds);
			adapter=new AdapterListBatDongSan();
			adapterViecLam=new AdapterListViecLam();
			// One scroll listener serves both adapters, so paging behaves the same in BatDongSan
			// and job mode.
			lvBDS.setOnScrollListener(onScrollListener );
			lvBDS.setAdapter(adapter);
		}
	}
	private void setAddress(String address){
		// A null address keeps the text already shown.
		if(tvAddress!=null){
			if(address!=null){
				tvAddress.setText(address);
			}
		}
	}
	/**
	 * cap nhat view
	 */
	public void refreshView(){
		if(tvAddress!=null){
			tvAddress.refreshDrawableState();
		}
		refreshDrawableState();
	}
	/**
	 * chon dia diem co ten sName trong toa nha, neu click khac NO_CLICK thi thuc hien hanh dong tuong ung
	 */
	public void focusTo(String sName,int click){
		// kq records the search result: 0 when there is no data, -1 while searching, 1 once a name
		// matches. group and childs stay 0 unless a match is found.
		int kq=0;		
		group=0;
		childs=0;
		// All groups are expanded first, and setSelectedChild is then called with
		// shouldExpandGroup false, so the target floor is already open when selected.
		if(adaptrer!=null){
			adaptrer.notifyDataSetChanged();
    		int count = adaptrer.getGroupCount();
    	    // i runs from 1 to count, so expandGroup receives 0 to count-1.
    	    for (int i = 1; i <= count; i++) {
    		lv.expandGroup(i-1);
    	    }
		}
		if(objectBuiding!=null){
			kq=(-1);
    		for (int i=0; i<objectBuiding.size();i++) {
				if(objectBuiding.get(i)!=null && objectBuiding.get(i).arrayListPlace!=null){
					for(int j=0;j<objectBuiding.get(i).arrayListPlace.size();j++){
						// Names must match exactly, and ""+sName turns a null argument into the
						// text "null". The inner break stops at the first child on a floor and the
						// outer check stops at the first floor, so on duplicate names the earliest
						// floor in descending order wins.
						if(objectBuiding.get(i).arrayListPlace.get(j)!=null && objectBuiding.get(i).arrayListPlace.get(j).name.equals(""+sName)){
							group=i;
							childs=j;
							lv.setSelectedChild(i, j, false);
							kq=1;
							break;
						}
					}
					if(kq==1){
						break;
					}
				}
			}
		}
		// With a click code, the located place becomes placeClick and the action runs at once, as
		// if the user had tapped that panel. objectBuiding must be non-null on this path.
		if(click!=NO_CLICK){
			placeClick=objectBuiding.get(group).arrayListPlace.get(childs);
			CLICK_TYPE=click;
			if(adaptrer!=null){
				adaptrer.notifyDataSetChanged();
			}
			actionClickItem();
		}
	}
	public void showPopupInforBuiding( String address, ArrayList<CmPlace.PlaceVM> arrPlace){
		// Switches to floor mode: the expandable list shows, lvBDS hides, and the places are
		// regrouped from scratch on each call.
		if(lv!=null){
			lv.setVisibility(View.VISIBLE);
		}
		if(lvBDS!=null){
			lvBDS.setVisibility(View.GONE);
		}
		setAddress(address);
		// A new list replaces any previous building before taoDanhSach fills it, so one call never
		// mixes places of two buildings.
		objectBuiding=new ArrayList<>();
		objectBuiding.clear();
		taoDanhSach(arrPlace);
		// A fresh adapter is set so the list drops cached group and child views of the previous
		// building; every floor is then expanded.
		adaptrer = new ExpAdapterBuiding(activity);				
        lv.setAdapter(adaptrer);
        if(adaptrer!=null){
        	adaptrer.notifyDataSetChanged();
        	int count = adaptrer.getGroupCount();
    	    for (int i = 1; i <= count; i++) {
    			lv.expandGroup(i-1);
    	    }
        }
	}
	/**
	 * Adapter over objectBuiding, with floors as groups and the places on a floor as children.
	 * getChild, getGroup and the ids return placeholders because the rows read objectBuiding
	 * directly by position.
	 */
	public class ExpAdapterBuiding extends BaseExpandableListAdapter {
        private Context myContext;
        
        public ExpAdapterBuiding(Context context) {
        	super();
            this.myContext = context;
        }
        public Object getChild(int groupPosition, int childPosition) {
            return null;
        }
        public long getChildId(int groupPosition, int childPosition) {
            return 0;
        }
        /**
         * Binds one place row. It shows the flag icon and name, turns each action panel on or off
         * from the place's fields, wires the panel handlers for this group and child, and paints
         * the selection or alternating background.
         */
        public View getChildView(final int groupPosition, final int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        	if(convertView == null){
        	    LayoutInflater inflater = (LayoutInflater)myContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                convertView = inflater.inflate(R.layout.child_floor, null);
            }           
            ImageView iv = (ImageView)convertView.findViewById(R.id.child_floor_iv);
            try {
            	// The icon is the place's fLag used as an index into arrListIdFlagSelect. An fLag
            	// outside that array throws here and is caught, so the rest of the row still
            	// binds.
            	iv.setImageResource(ViewDisplayCategoryTreeStyle.arrListIdFlagSelect[objectBuiding.get(groupPosition).arrayListPlace.get(childPosition).fLag]);
			} catch (Exception e) {
				e.printStackTrace();
			}
        	TextView tvPlayerName = (TextView)convertView.findViewById(R.id.child_floor_tv_ten);
        	tvPlayerName.setText(objectBuiding.get(groupPosition).arrayListPlace.get(childPosition).name);
			
        	final LinearLayout panelControl = (LinearLayout)convertView.findViewById(R.id.view_display_infor_location_in_map_panel_control);
        	LinearLayout panelDescription=(LinearLayout)convertView.findViewById(R.id.view_display_infor_location_in_map_tv_description);
        	LinearLayout panelWebsite=(LinearLayout)convertView.findViewById(R.id.view_display_infor_location_in_map_tv_url);
        	LinearLayout panelVideo=(LinearLayout)convertView.findViewById(R.id.view_display_infor_location_in_map_tv_video);
        	LinearLayout panelImage=(LinearLayout)convertView.findViewById(R.id.view_display_infor_location_in_map_tv_image);
        	LinearLayout panelEmail=(LinearLayout)convertView.findViewById(R.id.view_display_infor_location_in_map_tv_email);
        	LinearLayout panelDienThoaiBan=(LinearLayout)convertView.findViewById(R.id.view_display_infor_location_in_map_tv_dien_thoai_ban);
        	LinearLayout panelRapPhim=(LinearLayout)convertView.findViewById(R.id.view_display_infor_location_in_map_tv_rap_phim);
        	LinearLayout panelBaoDienTu=(LinearLayout)convertView.findViewById(R.id.view_display_infor_location_in_map_tv_bao_dien_tu);
        	LinearLayout panelSanBay=(LinearLayout)convertView.findViewById(R.id.view_display_infor_location_in_map_tv_san_bay);
        	LinearLayout panelATMPGD=(LinearLayout)convertView.findViewById(R.id.view_display_infor_location_in_map_tv_atm_pgd);
        	
        	String bookData = objectBuiding.get(groupPosition).arrayListPlace.get(childPosition).bookData;
        	String rawWebsite = objectBuiding.get(groupPosition).arrayListPlace.get(childPosition).website;
        	// The website is trimmed once here and reused by the visibility check and the confirm
        	// dialog.
        	String website = rawWebsite!=null ? rawWebsite.trim() : null;
        	String description = objectBuiding.get(groupPosition).arrayListPlace.get(childPosition).description;
        	String video = objectBuiding.get(groupPosition).arrayListPlace.get(childPosition).video;
        	String image = objectBuiding.get(groupPosition).arrayListPlace.get(childPosition).image;
        	String email = objectBuiding.get(groupPosition).arrayListPlace.get(childPosition).email;
        	String dienThoaiBan = objectBuiding.get(groupPosition).arrayListPlace.get(childPosition).phone;
        	// nTong counts the panels shown so far. When a panel is the first one shown (nTong
        	// still 0), its separator view is made INVISIBLE so the panel row does not start with
        	// a divider. Description is tested first and has no separator lookup.
        	int nTong=0;
        	// Text fields need at least 4 characters to count as present, so values such as "" or
        	// "-" hide their panel. The phone needs 7 characters after trimming, and the website
        	// needs more than 4.
        	if(description!=null && description.length()>=4){
        		panelDescription.setVisibility(View.VISIBLE);
        		nTong++;
        	}else{
        		panelDescription.setVisibility(View.GONE);
        	}
        	// The four bookData checks exclude each other, so at most one of these panels appears
        	// per place. A value starting with "31" or "32" shows ATMPGD, and exact "3", "2" or
        	// "4" show RapPhim, BaoDienTu or SanBay; for example, "312" shows only ATMPGD.
        	if(bookData!=null && (bookData.startsWith("31") || bookData.startsWith("32"))){
        		panelATMPGD.setVisibility(View.VISIBLE);
        		if(nTong<1){
        			TextView tv=(TextView)convertView.findViewById(R.id.view_display_infor_location_in_map_tv_phan_cach_atm_pgd);
        			tv.setVisibility(View.INVISIBLE);
        		}
        		nTong++;
        	}else{
        		panelATMPGD.setVisibility(View.GONE);
        	}
        	if(bookData!=null && bookData.equals("3")){
        		panelRapPhim.setVisibility(View.VISIBLE);
        		if(nTong<1){
        			TextView tv=(TextView)convertView.findViewById(R.id.view_display_infor_location_in_map_tv_phan_cach_rap_phim);
        			tv.setVisibility(View.INVISIBLE);
        		}
        		nTong++;
        	}else{
        		panelRapPhim.setVisibility(View.GONE);
        	}
        	if(bookData!=null && bookData.equals("2")){
        		panelBaoDienTu.setVisibility(View.VISIBLE);
        		if(nTong<1){
        			TextView tv=(TextView)convertView.findViewById(R.id.view_display_infor_location_in_map_tv_phan_cach_bao_dien_tu);
        			tv.setVisibility(View.INVISIBLE);
        		}
        		nTong++;
        	}else{
        		panelBaoDienTu.setVisibility(View.GONE);
        	}
        	if(bookData!=null && bookData.equals("4")){
        		panelSanBay.setVisibility(View.VISIBLE);
        		if(nTong<1){
        			TextView tv=(TextView)convertView.findViewById(R.id.view_display_infor_location_in_map_tv_phan_cach_san_bay);
        			tv.setVisibility(View.INVISIBLE);
        		}
        		nTong++;
        	}else{
        		panelSanBay.setVisibility(View.GONE);
        	}
        	if(video!=null && video.trim().length()>=4){
        		panelVideo.setVisibility(View.VISIBLE);
        		if(nTong<1){
        			TextView tv=(TextView)convertView.findViewById(R.id.view_display_infor_location_in_map_tv_phan_cach_video);
        			tv.setVisibility(View.INVISIBLE);
        		}
        		nTong++;
        	}else{
        		panelVideo.setVisibility(View.GONE);
        	}
        	if(image!=null && image.length()>=4){
        		panelImage.setVisibility(View.VISIBLE);
        		if(nTong<1){
        			TextView tv=(TextView)convertView.findViewById(R.id.view_display_infor_location_in_map_tv_phan_cach_image);
        			tv.setVisibility(View.INVISIBLE);
        		}
        		nTong++;
        	}else{
        		panelImage.setVisibility(View.GONE);
        	}
        	if(email!=null && email.length()>=4){
        		panelEmail.setVisibility(View.VISIBLE);
        		if(nTong<1){
        			TextView tv=(TextView)convertView.findViewById(R.id.view_display_infor_location_in_map_tv_phan_cach_email);
        			tv.setVisibility(View.INVISIBLE);
        		}
        		nTong++;
        	}else{
        		panelEmail.setVisibility(View.GONE);
        	}
        	if(dienThoaiBan!=null && dienThoaiBan.trim().length()>=7){
        		panelDienThoaiBan.setVisibility(View.VISIBLE);
        		if(nTong<1){
        			TextView tv=(TextView)convertView.findViewById(R.id.view_display_infor_location_in_map_tv_phan_cach_dien_thoai_ban);
        			tv.setVisibility(View.INVISIBLE);
        		}
        		nTong++;
        	}else{
        		panelDienThoaiBan.setVisibility(View.GONE);
        	}
        	// Together the two checks show the panel only for a trimmed website longer than 4
        	// characters: "a.com" shows it, "abcd" does not.
        	if(website!=null && website.length()>=3 ){
    			if(website.length()>4){
	        		panelWebsite.setVisibility(View.VISIBLE);
	        		if(nTong<1){
	        			TextView tv=(TextView)convertView.findViewById(R.id.view_display_infor_location_in_map_tv_phan_cach_url);
	        			tv.setVisibility(View.INVISIBLE);
	        		}
	        		nTong++;
        		}else{
        			panelWebsite.setVisibility(View.GONE);
        		}
        	}else{
        		panelWebsite.setVisibility(View.GONE);
        	}
        	// The control strip hides when no panel qualified, so a place with no details shows
        	// only its name.
        	if(panelControl!=null){
        		if(nTong==0){
        			panelControl.setVisibility(View.GONE);
        		}else{
        			panelControl.setVisibility(View.VISIBLE);
        		}
        	}      
        	
        	// Tapping the name triggers the first visible panel among description, BaoDienTu,
        	// ATMPGD and RapPhim, in that order. For a place with none of these, the name tap does
        	// nothing.
        	tvPlayerName.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View view) {
					if(panelDescription!=null && panelDescription.getVisibility()==View.VISIBLE){
						panelDescription.performClick();
					}else if(panelBaoDienTu!=null && panelBaoDienTu.getVisibility()==View.VISIBLE){
						panelBaoDienTu.performClick();
					}else if(panelATMPGD!=null && panelATMPGD.getVisibility()==View.VISIBLE){
						panelATMPGD.performClick();
					}else if(panelRapPhim!=null && panelRapPhim.getVisibility()==View.VISIBLE){
						panelRapPhim.performClick();
					}
				}
			});
        	// Each selecting panel records its row in group and childs, points placeClick at the
        	// place and sets its own click code; actionClickItem then reads both. group and childs
        	// also move the highlight on the next redraw.
        	panelDescription.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					group=groupPosition;
					childs=childPosition;
					placeClick=objectBuiding.get(groupPosition).arrayListPlace.get(childPosition);
					CLICK_TYPE=CLICK_DESCRIPTION;
					actionClickItem();
				}
			});
        	panelImage.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					group=groupPosition;
					childs=childPosition;
					placeClick=objectBuiding.get(groupPosition).arrayListPlace.get(childPosition);
					CLICK_TYPE=CLICK_IMAGE;
					actionClickItem();
				}
			});
        	panelBaoDienTu.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					group=groupPosition;
					childs=childPosition;
					placeClick=objectBuiding.get(groupPosition).arrayListPlace.get(childPosition);
					CLICK_TYPE=CLICK_BAO_DIEN_TU;
					actionClickItem();
				}
			});
        	panelATMPGD.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					group=groupPosition;
					childs=childPosition;
					placeClick=objectBuiding.get(groupPosition).arrayListPlace.get(childPosition);
					CLICK_TYPE=CLICK_ATM_PGD;
					actionClickItem();
				}
			});
        	panelRapPhim.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					group=groupPosition;
					childs=childPosition;
					placeClick=objectBuiding.get(groupPosition).arrayListPlace.get(childPosition);
					CLICK_TYPE=CLICK_RAP_CHIEU_PHIM;
					actionClickItem();
				}
			});
        	panelSanBay.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					group=groupPosition;
					childs=childPosition;
					placeClick=objectBuiding.get(groupPosition).arrayListPlace.get(childPosition);
					CLICK_TYPE=CLICK_SAN_BAY;
					actionClickItem();
				}
			});
        	panelVideo.setOnClickListener(new OnClickListener() {
        		
				@Override
				public void onClick(View v) {
					VMLog.d(TAG, "panelVideo3");
					group=groupPosition;
					childs=childPosition;
					placeClick=objectBuiding.get(groupPosition).arrayListPlace.get(childPosition);
					CLICK_TYPE=CLICK_VIDEO;
					// The video handler invalidates the list before dispatching so the highlight
					// moves to this row; actionClickItem invalidates again afterwards.
					if(adaptrer!=null){
						adaptrer.notifyDataSetInvalidated();
					}
					actionClickItem();
				}
			});
        	// Website opens a confirm dialog first. The row is highlighted at once, but placeClick
        	// and CLICK_WEB are set only in the OK callback, so cancelling sends nothing to the
        	// listener.
        	panelWebsite.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					group=groupPosition;
					childs=childPosition;
					if(adaptrer!=null){
						adaptrer.notifyDataSetInvalidated();
					}
					DialogConfigInforPlace dialogInfor = new DialogConfigInforPlace(activity, new DialogConfigInforPlace.IDialogConfirmInforPlaceListener() {						
						@Override
						public void IDialogConfirmInforPlaceListener_ok() {
							placeClick=objectBuiding.get(groupPosition).arrayListPlace.get(childPosition);
							CLICK_TYPE=CLICK_WEB;
							actionClickItem();
						}
					});	
					dialogInfor.setTitleWeb(website,activity.getString(R.string.location_popup_infor_show), activity.getString(R.string.location_popup_infor_cancel));
					dialogInfor.show();
				}
			});
        	// Email only shows a dialog with the address. Its OK callback is empty, so no listener
        	// method runs and placeClick is left unchanged.
        	panelEmail.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					group=groupPosition;
					childs=childPosition;					
					if(adaptrer!=null){
						adaptrer.notifyDataSetInvalidated();
					}
					DialogConfigInforPlace dialogInfor = new DialogConfigInforPlace(activity, new DialogConfigInforPlace.IDialogConfirmInforPlaceListener() {						
						@Override
						public void IDialogConfirmInforPlaceListener_ok() {
						}
					});	
					dialogInfor.setTitleEmail(email,activity.getString(R.string.location_popup_infor_show), activity.getString(R.string.location_popup_infor_cancel));					
					dialogInfor.show();
				}
			});
        	// The phone dialog's OK callback dials directly with ACTION_CALL, which on Android
        	// requires the CALL_PHONE permission. The number goes through replaceNonDigits first.
        	panelDienThoaiBan.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					group=groupPosition;
					childs=childPosition;
					if(adaptrer!=null){
						adaptrer.notifyDataSetInvalidated();
					}
					DialogConfigInforPlace dialogInfor = new DialogConfigInforPlace(activity, new DialogConfigInforPlace.IDialogConfirmInforPlaceListener() {						
						@Override
						public void IDialogConfirmInforPlaceListener_ok() {
							if(dienThoaiBan!=null){
								Intent callIntent = new Intent(Intent.ACTION_CALL).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
							    // Example: "(12) 3456789" becomes "tel:12 3456789". Only
							    // parentheses are removed, so spaces and dashes stay in the URI.
							    callIntent.setData(Uri.parse("tel:" + replaceNonDigits(dienThoaiBan)));
							    activity.startActivity(callIntent);
							}
						}
					});	
					dialogInfor.setTitle(dienThoaiBan,activity.getString(R.string.location_popup_infor_call), activity.getString(R.string.location_popup_infor_cancel));
					dialogInfor.setDienThoai();
					dialogInfor.show();
				}
			});
        	// The stored selection wins over striping. Other rows alternate by child index within
        	// the floor: even children get MA_MAU_SOLE_1 and odd children MA_MAU_SOLE_2.
        	if(group==groupPosition && childs==childPosition){
        		convertView.setBackgroundColor(MA_MAU_SELECT);
        	}else{
        		if(childPosition%2==0){
            		convertView.setBackgroundColor(MA_MAU_SOLE_1);
            	}else{
            		convertView.setBackgroundColor(MA_MAU_SOLE_2);
            	}
        	}
			return convertView;
        }

        /**
         * Missing data at any level (no floor list, a null floor or a null place list) yields 0
         * children instead of throwing.
         */
        public int getChildrenCount(int groupPosition) {
            if(objectBuiding==null){
            	return 0;
            }else if(objectBuiding.get(groupPosition)==null){
            	return 0;
            }else if(objectBuiding.get(groupPosition).arrayListPlace==null){
            	return 0;
            }else{
            	return objectBuiding.get(groupPosition).arrayListPlace.size();
            }          
        }

        public Object getGroup(int groupPosition) {
            return null;
        }

        /**
         * One group per floor; the count is 0 before the first showPopupInforBuiding.
         */
        public int getGroupCount() {
            if(objectBuiding==null){
            	return 0;
            }else{
            	return (objectBuiding.size());
            }          
        }
        public long getGroupId(int groupPosition) {
            return 0;
        }
        public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
            if(convertView == null){
                LayoutInflater inflater = (LayoutInflater)myContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                convertView = inflater.inflate(R.layout.group_floor, null);
            }           
            TextView tvGroupName = (TextView)convertView.findViewById(R.id.group_floor_tv);
            // The floor header shows the floor label string, a space and nTang; for nTang 3 that
            // is the label followed by " 3".
            tvGroupName.setText(activity.getString(R.string.floor)+" "+objectBuiding.get(groupPosition).nTang);
            return convertView;
        }

        /**
         * The ids are all zero and not stable, so the list cannot match rows across data changes
         * by id.
         */
        public boolean hasStableIds() {
            return false;
        }

        /**
         * Returning true lets child rows be selected, which focusTo relies on through
         * setSelectedChild.
         */
        public boolean isChildSelectable(int arg0, int arg1) {
            return true;
        }
    }
	/**
	 * Groups places by floor, creating a VMBuiding the first time a floor is seen and appending
	 * later places of that floor to it. A new floor is inserted before the first existing floor
	 * whose nTang is less than or equal, keeping descending order: floors 1, 3, 2 arrive as [1],
	 * then [3,1], then [3,2,1].
	 */
	private void taoDanhSach(ArrayList<CmPlace.PlaceVM> arrPlace) {
		if(arrPlace!=null){
			for(int i=0;i<arrPlace.size();i++){
				// The floor lookup is linear, so grouping n places into f floors costs about n
				// times f comparisons.
				int nCheckPlace = checkPlaceInFloor(arrPlace.get(i).floor);
				if(nCheckPlace==CHUA_CO_TRONG_TOA_NHA){
					if (objectBuiding == null) {
						objectBuiding = new ArrayList<VMBuiding>();
					}
					VMBuiding temp=new VMBuiding();
					temp.nTang=arrPlace.get(i).floor;
					temp.addPlace(arrPlace.get(i));
					// If no existing floor is lower or equal, nViTriTang has counted past every
					// floor and equals the size, so the new floor is appended at the end.
					int nViTriTang=0;
					for (int j = 0; j < objectBuiding.size(); j++) {
						if (temp.nTang >= objectBuiding.get(j).nTang) {
							nViTriTang=j;
								break;
						}
						nViTriTang++;
					}
					objectBuiding.add(nViTriTang, temp);
				}else{
					objectBuiding.get(nCheckPlace).addPlace(arrPlace.get(i));
				}
			}
		}
	}
	/**
	 * Returns the index of the VMBuiding whose nTang equals nFloor, or CHUA_CO_TRONG_TOA_NHA when
	 * there are no floors or none matches.
	 */
	private int checkPlaceInFloor(int nFloor) {
		int kq = CHUA_CO_TRONG_TOA_NHA;
		if(objectBuiding==null || objectBuiding.size()==0){return kq;}
		for(int i=0;i<objectBuiding.size();i++){
			if(objectBuiding.get(i).nTang==nFloor){
				kq=i;
				break;
			}
		}
		return kq;
	}
	
	/**
	 * Strips only "(" and ")"; null or empty input returns "" instead of throwing.
	 */
	public String replaceNonDigits(String string){ 
	   	if(string==null || string.length()==0){
	   		return "";
	   	}
       return string.replace("(", "").replace(")", "");
    }
	/**
	 * Sends placeClick to the listener method that matches CLICK_TYPE. Nothing is sent without a
	 * listener or a place, or for NO_CLICK. The list is redrawn either way so highlights follow
	 * group, childs and the selected positions.
	 */
	private void actionClickItem() {
		VMLog.e(TAG, "actionClickItem : ==========================><=================");
		if(listener!=null && placeClick!=null){
			if(CLICK_TYPE==CLICK_IMAGE){
				listener.ViewDisplayPopupInforLocationInBuidingInMap_onClickImage(placeClick);
			}else if(CLICK_TYPE==CLICK_DESCRIPTION){
				listener.ViewDisplayPopupInforLocationInBuidingInMap_onClickDescription(placeClick);
			}else if(CLICK_TYPE==CLICK_VIDEO){
				listener.ViewDisplayPopupInforLocationInBuidingInMap_onClickVideo(placeClick);
			}else if(CLICK_TYPE==CLICK_WEB){
				listener.ViewDisplayPopupInforLocationInBuidingInMap_onClickWeb(placeClick);
			}else if(CLICK_TYPE==CLICK_BAO_DIEN_TU){
				listener.ViewDisplayPopupInforLocationInBuidingInMap_onClickBaoDienTu(placeClick);
			}else if(CLICK_TYPE==CLICK_SAN_BAY){
				listener.ViewDisplayPopupInforLocationInBuidingInMap_onClickSanBay(placeClick);
			}else if(CLICK_TYPE==CLICK_RAP_CHIEU_PHIM){
				listener.ViewDisplayPopupInforLocationInBuidingInMap_onClickRapChieuPhim(placeClick);
			}else if(CLICK_TYPE==CLICK_ATM_PGD){
				listener.ViewDisplayPopupInforLocationInBuidingInMap_onClickATMPGD(placeClick);
			}
		}
		if(adaptrer!=null){
			adaptrer.notifyDataSetInvalidated();
		}
		// The reset makes each click code fire once; a later call without a new code sends
		// nothing.
		CLICK_TYPE=NO_CLICK;
	}
	/**
	 * Only one listener is kept: a new call replaces the old one, and null stops dispatch.
	 */
	public void setLisntener(ViewDisplayPopupInforLocationInBuidingInMapListener listener){
		this.listener=listener;
	}

	/**
	 * Receives the place chosen in the popup, with one method per action; every call comes from
	 * actionClickItem.
	 */
	public interface ViewDisplayPopupInforLocationInBuidingInMapListener {
		void ViewDisplayPopupInforLocationInBuidingInMap_onClickRapChieuPhim(CmPlace.PlaceVM place);
		void ViewDisplayPopupInforLocationInBuidingInMap_onClickATMPGD(CmPlace.PlaceVM place);
		void ViewDisplayPopupInforLocationInBuidingInMap_onClickSanBay(CmPlace.PlaceVM place);
		void ViewDisplayPopupInforLocationInBuidingInMap_onClickBaoDienTu(CmPlace.PlaceVM place);
		void ViewDisplayPopupInforLocationInBuidingInMap_onClickImage(CmPlace.PlaceVM place);
		void ViewDisplayPopupInforLocationInBuidingInMap_onClickVideo(CmPlace.PlaceVM place);
		void ViewDisplayPopupInforLocationInBuidingInMap_onClickWeb(CmPlace.PlaceVM place);
		void ViewDisplayPopupInforLocationInBuidingInMap_onClickDescription(CmPlace.PlaceVM place);
	}
	/**
	 * One floor: nTang is its number, and arrayListPlace holds its places in arrival order.
	 */
	public class VMBuiding {
		public int nTang;
		public ArrayList<CmPlace.PlaceVM> arrayListPlace=new ArrayList<CmPlace.PlaceVM>();
		/**
		 * The list is recreated if a caller set it to null, so adding does not throw on a null
		 * list.
		 */
		public void addPlace(CmPlace.PlaceVM place){
			if(arrayListPlace==null){
				arrayListPlace=new ArrayList<CmPlace.PlaceVM>();
			}
    		arrayListPlace.add(place);
    	}
		public VMBuiding() {
			this.nTang=0;
		}
	}
	/**
	 * Adapter for BatDongSan listings in lvBDS. Rows reuse the child_floor layout of the floor
	 * list, hide the panels that do not apply, and show price, area and uptime.
	 */
	private class AdapterListBatDongSan extends BaseAdapter{
		@Override
		public int getCount() {
			// Returns 0 until the first page arrives or when the response has no properties.
			return duLieBatDongSan==null?0:(duLieBatDongSan.properties==null?0:duLieBatDongSan.properties.size());
		}
		
		@Override
		public Object getItem(int arg0) {
			// Returns null for an index past the end or before any data arrives.
			return duLieBatDongSan==null || duLieBatDongSan.properties.size()<=arg0?null:duLieBatDongSan.properties.get(arg0);
		}
		
		@Override
		public long getItemId(int arg0) {
			return 0;
		}
		
		/**
		 * Binds one listing. A new row builds its ViewHolder once and stores it as the tag, so
		 * recycled rows skip the view lookups.
		 */
		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			VMLog.e(TAG, "getView : ===========> START : nPosSelectBDS : "+nPosSelectBDS);
			ViewHolder vh=null;
			if(convertView==null){
				 convertView=View.inflate(activity, R.layout.child_floor, null);
				 vh=new ViewHolder();
				 vh.img=(ImageView)convertView.findViewById(R.id.child_floor_iv);
				 vh.tvName= (TextView)convertView.findViewById(R.id.child_floor_tv_ten);
				 vh.panelControl= (LinearLayout)convertView.findViewById(R.id.view_display_infor_location_in_map_panel_control);
				 vh.panelDescription=(LinearLayout)convertView.findViewById(R.id.view_display_infor_location_in_map_tv_description);
				 vh.panelWebsite=(LinearLayout)convertView.findViewById(R.id.view_display_infor_location_in_map_tv_url);
				 vh.panelVideo=(LinearLayout)convertView.findViewById(R.id.view_display_infor_location_in_map_tv_video);
				 vh.panelImage=(LinearLayout)convertView.findViewById(R.id.view_display_infor_location_in_map_tv_image);
				 vh.panelEmail=(LinearLayout)convertView.findViewById(R.id.view_display_infor_location_in_map_tv_email);
				 vh.panelDienThoaiBan=(LinearLayout)convertView.findViewById(R.id.view_display_infor_location_in_map_tv_dien_thoai_ban);
				 vh.panelRapPhim=(LinearLayout)convertView.findViewById(R.id.view_display_infor_location_in_map_tv_rap_phim);
				 vh.panelBaoDienTu=(LinearLayout)convertView.findViewById(R.id.view_display_infor_location_in_map_tv_bao_dien_tu);
				 vh.panelSanBay=(LinearLayout)convertView.findViewById(R.id.view_display_infor_location_in_map_tv_san_bay);
				 vh.panelATMPGD=(LinearLayout)convertView.findViewById(R.id.view_display_infor_location_in_map_tv_atm_pgd);
				
				 vh.tvArea = (TextView)convertView.findViewById(R.id.child_floor_area);
				 vh.tvPrice = (TextView)convertView.findViewById(R.id.child_floor_price);
				 vh.tvDistanceBDS= (TextView)convertView.findViewById(R.id.child_floor_distance_bds);
				 vh.panelGiaDienTich= (RelativeLayout)convertView.findViewById(R.id.child_floor_panel_gia_dien_tich);
				 convertView.setTag(vh);
			}
			try {
				// The local group shadows the selected-floor field of the same name; inside this
				// method it is the listing at position. Any exception while binding is caught
				// below and printed.
				final CmBatDongSan.ObjectBatDongSan group=duLieBatDongSan.properties.get(position);
				if(group!=null){
					vh=(ViewHolder) convertView.getTag();
					try {
						// The icon is a two-level lookup: fLag picks the category row and
						// indexfLag the entry inside it, both set in the search callback. An
						// out-of-range pair is ignored.
						vh.img.setImageResource(ViewDisplayCategoryTreeStyle.arrListChiTietIdFlagSelect[group.fLag][group.indexfLag]);
					} catch (Exception e) {
					}
					// description is a fixed non-empty string, so the description panel always
					// counts as shown and nTong starts the later checks at 1. No later panel hides
					// its separator.
					String description = "bdsabc";
					String image = group.getDanhSachAnh();
					String email = group.email;
					String dienThoaiBan = group.phone;
					String video = group.video;
					int nTong=0;
					vh.tvName.setText(""+group.title);
		        	if(description!=null && description.length()>=4){
		        		vh.panelDescription.setVisibility(View.VISIBLE);
		        		nTong++;
		        	}else{
		        		vh.panelDescription.setVisibility(View.GONE);
		        	}
	        		// Panels that only apply to places in a building are always hidden for
	        		// listings.
	        		vh.panelATMPGD.setVisibility(View.GONE);
		        	vh.panelRapPhim.setVisibility(View.GONE);	        		
		        	vh.panelBaoDienTu.setVisibility(View.GONE);	        		
		        	vh.panelSanBay.setVisibility(View.GONE);	        		
		        	if(image!=null && image.length()>=4){
		        		vh.panelImage.setVisibility(View.VISIBLE);
		        		if(nTong<1){
		        			TextView tv=(TextView)convertView.findViewById(R.id.view_display_infor_location_in_map_tv_phan_cach_image);
		        			tv.setVisibility(View.INVISIBLE);
		        		}
		        		nTong++;
		        	}else{
		        		vh.panelImage.setVisibility(View.GONE);
		        	}
		        	if(video!=null && video.trim().length()>=4){
		        		vh.panelVideo.setVisibility(View.VISIBLE);
		        		if(nTong<1){
		        			TextView tv=(TextView)convertView.findViewById(R.id.view_display_infor_location_in_map_tv_phan_cach_video);
		        			tv.setVisibility(View.INVISIBLE);
		        		}
		        		nTong++;
		        	}else{
		        		vh.panelVideo.setVisibility(View.GONE);
		        	}
		        	if(email!=null && email.length()>=4){
		        		vh.panelEmail.setVisibility(View.VISIBLE);
		        		if(nTong<1){
		        			TextView tv=(TextView)convertView.findViewById(R.id.view_display_infor_location_in_map_tv_phan_cach_email);
		        			tv.setVisibility(View.INVISIBLE);
		        		}
		        		nTong++;
		        	}else{
		        		vh.panelEmail.setVisibility(View.GONE);
		        	}
		        	if(dienThoaiBan!=null && dienThoaiBan.trim().length()>=7){
		        		vh.panelDienThoaiBan.setVisibility(View.VISIBLE);
		        		if(nTong<1){
		        			TextView tv=(TextView)convertView.findViewById(R.id.view_display_infor_location_in_map_tv_phan_cach_dien_thoai_ban);
		        			tv.setVisibility(View.INVISIBLE);
		        		}
		        		nTong++;
		        	}else{
		        		vh.panelDienThoaiBan.setVisibility(View.GONE);
		        	}
		        	vh.panelWebsite.setVisibility(View.GONE);	 
		        	// The control strip is hidden whatever the count; the row tap below is how a
		        	// listing gets selected.
		        	if(vh.panelControl!=null){
	        			vh.panelControl.setVisibility(View.GONE);
		        	}
		        	
		        	// A row tap selects the listing and forwards it as a description action. The
		        	// listing is copied into a new PlaceVM marked with bookData "1,BDS", and floor
		        	// carries the listing's count as set in the search callback.
		        	convertView.setOnClickListener(new OnClickListener() {
						
						@Override
						public void onClick(View arg0) {
							VMLog.e(TAG, "AdapterListBatDongSan : onClick : click click");
							nPosSelectBDS=position;
							if(adapter!=null){
								adapter.notifyDataSetInvalidated();
							}
							nPosSelectBDS=position;
							placeClick=new CmPlace.PlaceVM();
							placeClick.fLag=group.fLag;
							placeClick.indexfLag=group.indexfLag;
							placeClick.address=group.address;
							placeClick.bookData="1,BDS";
							placeClick.description="BDS";
							placeClick.distance=0;
							placeClick.floor=group.count;
							placeClick.image=group.getDanhSachAnh();
							placeClick.latitude=group.getLat();
							placeClick.longtitude=group.getLng();
							placeClick.name=group.title;
							placeClick.placeId=group.id;
							placeClick.email=group.email;
							placeClick.video=group.video;
							placeClick.phone=group.phone;
							placeClick.distance=group.distance;
							placeClick.price=group.price;
							placeClick.area=group.area;
							placeClick.chat=group.chat;
							CLICK_TYPE=CLICK_DESCRIPTION;
							actionClickItem();
						}
					});
		        	// The price and area strip shows only when both price and area are non-empty;
		        	// if either is missing, it hides.
		        	boolean bstatusgoneDienTichGia=false;
		        	if(group.price!=null && group.price.length()>0){
		        		vh.tvPrice.setVisibility(View.VISIBLE);
		        		vh.tvPrice.setText(group.price);
		        	}else{
		        		vh.tvPrice.setVisibility(View.GONE);
		        		bstatusgoneDienTichGia=true;
		        	}
		        	if(group.area!=null && group.area.length()>0){
		        		vh.tvArea.setVisibility(View.VISIBLE);
		        		vh.tvArea.setText(group.area);
		        	}else{
		        		vh.tvArea.setVisibility(View.GONE);
		        		bstatusgoneDienTichGia=true;
		        	}
		        	
		        	// The rounded distance is written back into the listing, and a failure keeps
		        	// the old value. This row shows uptime in tvDistanceBDS rather than the
		        	// distance.
		        	try {
		    			group.distance=Data.roundTwoDecimals(group.distance);
		    		} catch (Exception e) {}
		    		// uptime is cut to its first 5 characters, and dashes become slashes:
		    		// "ab-cd-ef" gives "ab/cd".
		    		if(group.uptime!=null){
		        		String distance=group.uptime;
		        		if(distance.length()>5){
		        			distance=distance.substring(0, 5);
		        		}
		        		distance=distance.replace("-", "/");
		        		vh.tvDistanceBDS.setText(distance);
		        	}
		        	
		        	if(!bstatusgoneDienTichGia){
		        		vh.panelGiaDienTich.setVisibility(View.VISIBLE);
		        	}else{
		        		vh.panelGiaDienTich.setVisibility(View.GONE);
		        	}
		        	// The selected row gets the highlight background, a black title and a darker
		        	// strip. Other rows go transparent with the blue title and normal typefaces,
		        	// so a recycled row loses an earlier highlight.
		        	if(nPosSelectBDS==position){
		        		convertView.setBackgroundColor(MA_MAU_SELECT);
		        		vh.tvArea.setTextColor(MA_MAU_SOLE_1);
		        		vh.tvPrice.setTextColor(MA_MAU_SOLE_1);
		        		vh.tvDistanceBDS.setTextColor(MA_MAU_SOLE_1);
		        		vh.tvName.setTextColor(Color.BLACK);
		        		vh.panelGiaDienTich.setBackgroundColor(0xFF7FB5BF);
		        	}else{
		        		convertView.setBackgroundColor(Color.TRANSPARENT);
		        		vh.tvArea.setTextColor(MA_MAU_SOLE_1);
		        		vh.tvPrice.setTextColor(MA_MAU_SOLE_1);
		        		vh.tvDistanceBDS.setTextColor(MA_MAU_SOLE_1);
		        		vh.tvName.setTextColor(0xFF2F93C9);
		        		vh.tvArea.setTypeface(null, Typeface.NORMAL);
		        		vh.tvPrice.setTypeface(null, Typeface.NORMAL);
		        		vh.tvDistanceBDS.setTypeface(null, Typeface.NORMAL);
		        		vh.panelGiaDienTich.setBackgroundColor(0xFFEDF7FA);
		        	}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			return convertView;
		}
		/**
		 * Cached child views of one listing row; the job adapter keeps its own class with the same
		 * fields.
		 */
		public class ViewHolder{
			 public TextView tvName;
			 public ImageView img;
			 public LinearLayout panelControl;
			 public LinearLayout panelDescription;
			 public LinearLayout panelWebsite;
			 public LinearLayout panelVideo;
			 public LinearLayout panelImage;
			 public LinearLayout panelEmail;
			 public LinearLayout panelDienThoaiBan;
			 public LinearLayout panelRapPhim;
			 public LinearLayout panelBaoDienTu;
			 public LinearLayout panelSanBay;
			 public LinearLayout panelATMPGD;
			 public TextView tvPrice;
			 public TextView tvArea;
			 public TextView tvDistanceBDS;
			 public RelativeLayout panelGiaDienTich;
		}
	}
	
	/**
	 * Dismisses any dialog still open before showing a new one, so repeated searches keep at most
	 * one progress dialog referenced. Failures while showing are printed and ignored.
	 */
	private void showLoading(String mes) {
		try {
			hideLoading();
			dialog = ProgressDialog.show(activity, "", mes, true);
			dialog.show();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Errors from dismiss, for example when the window is already gone, are swallowed.
	 */
	private void hideLoading() {
		try {
			if (dialog != null) {
				dialog.dismiss();
			}
		} catch (Exception e) {
		}
	}
	/**
	 * Switches to BatDongSan mode and either redraws cached listings or starts page one of a new
	 * search. Job state is cleared first so addMoreListItem picks the BatDongSan request. Nothing
	 * is requested when aplace is null.
	 */
	public void showToaNhaBatDongSan(CmPlace.PlaceVM aplace,String addRess,double lat,double lng,ViewDisplayCategoryLocation viewDisplayCategory,String keyWord,String fromPrice,String toPrice,String fromArea,String toArea,String categoryId){
		aPlace=aplace;
		this.viewDisplayCategory=viewDisplayCategory;
		inputViecLam=null;
		duLieViecLam=null;
		setAddress(addRess);
		if(lv!=null){
			lv.setVisibility(View.GONE);
		}
		if(lvBDS!=null){
			lvBDS.setVisibility(View.VISIBLE);
		}
		if(aPlace!=null){
			VMLog.e(TAG, "aplace  khac null");
			// The doubles are compared exactly against the last search point. The same coordinates
			// only redraw the cached listings while they are held; otherwise a new search starts from offset 0.
			// lat and lng serve only as this cache key; the request itself uses aPlace.latitudeBDS
			// and aPlace.longtitudeBDS.
			if(latLngBDS!=null && duLieBatDongSan!=null && latLngBDS.latitude==lat && latLngBDS.longitude==lng){
				VMLog.e(TAG, "trung lat lng");
				if(adapter!=null){
					VMLog.e(TAG, "trung lat lng "+adapter.getCount());
					adapter.notifyDataSetChanged();
				}
			}else{
				VMLog.e(TAG, "tim kiem");
				// A new search resets paging and selection and drops old rows, so the callback's
				// merge step starts a fresh list instead of appending.
				nPage=0;
				nPosSelectBDS=-1;
				duLieBatDongSan=null;
				// The cache key is stored before the request; if the first page fails, the
				// callback sets it back to null.
				latLngBDS=new LatLng(lat, lng);
				BatDongSanServiceSecurity.GetBDSByLatLngInput input=new BatDongSanServiceSecurity.GetBDSByLatLngInput();
				input.latitude=aPlace.latitudeBDS+"";
				input.longtitude=aPlace.longtitudeBDS+"";
				input.categoryId=categoryId;
				input.fromArea=fromArea;
				input.toArea=toArea;
				input.fromPrice=fromPrice;
				input.toPrice=toPrice;
				input.keyword=keyWord;
				// The radius is the app-wide default from ConfigParameterActivity, and paging
				// starts at offset 0 with SL_BDS_MOI_PAGE rows.
				input.distance = ""+ConfigParameterActivity.KHOANG_CACH_MAC_DINH;
				input.offset = 0;
				input.limit = SL_BDS_MOI_PAGE;
				inputBDS=input;
				VMLog.e(TAG, "input BDS nha cao tang:"+inputBDS.toString());
				// Reattaching adapter replaces the job adapter if it was showing and rebinds the
				// list before data arrives.
				lvBDS.setAdapter(adapter);
				timKiemThongTinBatDongSan(inputBDS,nPage,viewDisplayCategory);
			}
		}else{
			VMLog.e(TAG, "aplace null");
		}
	}
	/**
	 * Job counterpart of showToaNhaBatDongSan. It clears BatDongSan state, shows lvBDS and, under
	 * the condition below, starts a new job search with salary and level filters.
	 */
	public void showToaNhaViecLam(CmPlace.PlaceVM aplace,String addRess,double lat,double lng,ViewDisplayCategoryLocation viewDisplayCategory,String keyWord,String category,String minSalary,String maxSalary,Integer jobLevel,int maTinhThanh){
		this.aPlace=aplace;
		this.viewDisplayCategory=viewDisplayCategory;
		// With inputBDS null, addMoreListItem falls through to the job branch.
		inputBDS=null;
		duLieBatDongSan=null;
		setAddress(addRess);
		if(lv!=null){
			lv.setVisibility(View.GONE);
		}
		if(lvBDS!=null){
			lvBDS.setVisibility(View.VISIBLE);
		}
		// A request is sent only when the coordinates differ exactly from the last job search or no
		// job data is held. Calling again with the same lat and lng while jobs are held keeps the
		// current list and sends nothing; a null aplace also sends nothing.
		if(aPlace!=null && (duLieViecLam==null || latLngViecLam==null || latLngViecLam.latitude!=lat || latLngViecLam.longitude!=lng)){
			nPage=0;
			nPosSelectViecLam=(-1);
			duLieViecLam=null;
			latLngViecLam=new LatLng(lat, lng);
			ViecLamTimViecServiceSecurity.GetViecLamByLatLngInput input=new ViecLamTimViecServiceSecurity.GetViecLamByLatLngInput();
			// Unlike the BatDongSan search, this request uses the place's plain latitude and
			// longtitude fields.
			input.latitude=aPlace.latitude+"";
			input.longtitude=aPlace.longtitude+"";
			input.categoryId=category;
			input.keyword=keyWord;
			input.distance = ""+ConfigParameterActivity.KHOANG_CACH_MAC_DINH;
			input.offset = 0;
			input.limit = SL_BDS_MOI_PAGE;
			input.minSalary=minSalary;
			input.maxSalary=maxSalary;
			input.jobLevelId=jobLevel;						
			inputViecLam=input;		
			VMLog.e(TAG, "input Viec lam nha cao tang:"+inputViecLam.toString());
			// Attaching adapterViecLam moves lvBDS from listings to jobs before the data arrives.
			lvBDS.setAdapter(adapterViecLam);			
			timKiemThongTinViecLam(inputViecLam,nPage,viewDisplayCategory);
		}
	}
	/**
	 * Requests one page of BatDongSan listings behind a progress dialog. On success, each listing
	 * gets its icon fields, the page is merged into duLieBatDongSan and bAddMoreItemStatus follows
	 * is_more. An empty response or a failure closes the popup.
	 */
	private void timKiemThongTinBatDongSan(BatDongSanServiceSecurity.GetBDSByLatLngInput input,final int page,final ViewDisplayCategoryLocation viewDisplayCategory){
		showLoading(activity.getString(R.string.wait_to_search));
		new VMDCommercialService(activity, new VMCommercialServiceHandle() {
			public void onComplete(Object data, boolean isSusccess) {
				// The dialog is hidden first on every outcome, so a failure does not leave it on
				// screen.
				hideLoading();
				VMLog.e(TAG, "timKiemThongTinBatDongSan()============");
				if(isSusccess){
					VMLog.e(TAG, "timKiemThongTinBatDongSan()====thanh cong========");
					CmBatDongSan tmp = (CmBatDongSan)data;
					
					// Both tmp and its properties must be non-null for the page to count; each
					// non-null listing is then adjusted in place.
					if(tmp!=null && tmp.properties!=null){					
						for(CmBatDongSan.ObjectBatDongSan placeVM:tmp.properties){
							if(placeVM!=null){
								// A listing with count above 1 gets flag 19 and count 1. Otherwise
								// count becomes 0 and the flag comes from the listing's category.
								// count later becomes the PlaceVM floor on row taps.
								if(placeVM.count>1){
									placeVM.fLag=19;
									placeVM.count=1;
								}else{
									placeVM.count=(0);
									// 19 is used as the category when the category field is
									// missing or not a number.
									int nCate=19;
									try {
										nCate=Integer.parseInt(placeVM.category);
									} catch (Exception e) {}
									try {
										placeVM.fLag=ViewDisplayCategoryTreeStyle.getIdFlag(nCate);
										// The flag index is clamped to the last entry of
										// arrListIdFlag, so an unknown category still maps to a
										// valid row. If getIndexCatId throws, for example when
										// viewDisplayCategory is null, fLag falls back to the flag
										// for category 0.
										if(placeVM.fLag>ViewDisplayCategoryTreeStyle.arrListIdFlag.length-1){
											placeVM.fLag=ViewDisplayCategoryTreeStyle.arrListIdFlag.length-1;
										}
										placeVM.indexfLag=viewDisplayCategory.getIndexCatId(placeVM.fLag,nCate);
									} catch (Exception e) {
										placeVM.fLag=ViewDisplayCategoryTreeStyle.getIdFlag(0);
									}
								}
								CmPlace.PlaceVM aNewPlace = new CmPlace.PlaceVM();
								aNewPlace.isBatDongSan=true;
								aNewPlace.fLag=placeVM.fLag;
								aNewPlace.indexfLag=placeVM.indexfLag;
								aNewPlace.address=placeVM.address;
								aNewPlace.bookData="1,BDS";
								aNewPlace.description="BDS";
								aNewPlace.distance=0;
								aNewPlace.floor=placeVM.count;
								aNewPlace.image=placeVM.getDanhSachAnh();
								aNewPlace.latitude=placeVM.getLat();
								aNewPlace.longtitude=placeVM.getLng();
								aNewPlace.name=placeVM.title;
								aNewPlace.placeId=placeVM.id;
								aNewPlace.email=placeVM.email;
								aNewPlace.phone=placeVM.phone;
								aNewPlace.video=placeVM.video;
								aNewPlace.distance=placeVM.distance;
								aNewPlace.price=placeVM.price;
								aNewPlace.area=placeVM.area;
							}
						}
						// Later pages are appended and take the newest is_more. The first page, or
						// any page after a reset set duLieBatDongSan to null, replaces the data
						// wholesale.
						if(duLieBatDongSan!=null && duLieBatDongSan.properties!=null){
							duLieBatDongSan.properties.addAll(tmp.properties);
							duLieBatDongSan.is_more=tmp.is_more;
						}else{
							duLieBatDongSan=tmp;
						}
						// bAddMoreItemStatus mirrors is_more, reopening the scroll gate that
						// isScrollCompleted closed before this request.
						if(duLieBatDongSan.is_more==false){
							bAddMoreItemStatus=false;
						}else{
							bAddMoreItemStatus=true;
						}
						if(adapter!=null){
							adapter.notifyDataSetChanged();
						}
					}else{
						// A success with no properties closes the popup through the close icon's
						// handler, the same path as a failure.
						if(ivClose!=null){
							ivClose.performClick();
						}
					}
				}else{
					// nPage is only set to 0 in this class, so a failure clears latLngBDS, and the
					// next call with the same point searches again instead of redrawing.
					if(nPage==0){
						latLngBDS=null;
					}
					if(ivClose!=null){
						ivClose.performClick();
					}
				}
			}
		}).getBatDongSanByLatLng(activity, input);
	}
	/**
	 * Same flow as the BatDongSan search but through getViecLamByLatLng: it reads careers instead
	 * of properties and merges into duLieViecLam.
	 */
	private void timKiemThongTinViecLam(ViecLamTimViecServiceSecurity.GetViecLamByLatLngInput input,final int page,final ViewDisplayCategoryLocation viewDisplayCategory) {
		showLoading(activity.getString(R.string.wait_to_search));
		new VMDCommercialService(activity, new VMCommercialServiceHandle() {

			public void onComplete(Object data, boolean isSusccess) {
				hideLoading();
				VMLog.e(TAG, "timKiemThongTinViecLam()============");
				if(isSusccess){
					VMLog.e(TAG, "timKiemThongTinViecLam()====thanh cong========");
					CmViecLamTimViec tmp = (CmViecLamTimViec)data;
					
					if(tmp!=null && tmp.careers!=null){
						for(CmViecLamTimViec.ObjectViecLamTimViec placeVM:tmp.careers){
							if(placeVM!=null){
								if(placeVM.count>1){
									placeVM.fLag=19;
									placeVM.count=1;
								}else{
									placeVM.count=0;
									// 18 is used as the category for jobs whose category is
									// missing or not a number.
									int nCate=18;
									try {
										nCate=Integer.parseInt(placeVM.category);
									} catch (Exception e) {}
									try {
										placeVM.fLag=ViewDisplayCategoryTreeStyle.getIdFlag(nCate);
										if(placeVM.fLag>ViewDisplayCategoryTreeStyle.arrListIdFlag.length-1){
											placeVM.fLag=ViewDisplayCategoryTreeStyle.arrListIdFlag.length-1;
										}
										placeVM.indexfLag=viewDisplayCategory.getIndexCatId(placeVM.fLag,nCate);
									} catch (Exception e) {
										placeVM.fLag=ViewDisplayCategoryTreeStyle.getIdFlag(0);
									}
								}
								CmPlace.PlaceVM aNewPlace = new CmPlace.PlaceVM();
								aNewPlace.objectViecLamTimViec=placeVM;
								aNewPlace.isViecLamTimViec=true;
								aNewPlace.fLag=placeVM.fLag;
								aNewPlace.indexfLag=placeVM.indexfLag;
								aNewPlace.address=placeVM.companyAddress;
								aNewPlace.bookData="1,VIEC_LAM";
								aNewPlace.description="ViecLam";
								aNewPlace.distance=0;
								aNewPlace.floor=placeVM.count;
								aNewPlace.latitude=placeVM.latitude;
								aNewPlace.longtitude=placeVM.longtitude;
								aNewPlace.name=placeVM.jobTitle;
								aNewPlace.placeId=placeVM.id;
								aNewPlace.email=placeVM.email;
								aNewPlace.video=placeVM.video;
								aNewPlace.image=placeVM.getDanhSachAnh();
								aNewPlace.phone=placeVM.phoneTrim;
								aNewPlace.distance=placeVM.distance;
								aNewPlace.website=placeVM.website;
								aNewPlace.price=placeVM.salary;
								aNewPlace.area =placeVM.deadline;
							}
						}
						// Later pages are appended and keep the newest is_more; otherwise the
						// response replaces the job data.
						if(duLieViecLam!=null && duLieViecLam.careers!=null){
							duLieViecLam.careers.addAll(tmp.careers);						
							duLieViecLam.is_more=tmp.is_more;
						}else{
							duLieViecLam=tmp;
						}
						if(duLieViecLam.is_more==false){
							bAddMoreItemStatus=false;
						}else{
							bAddMoreItemStatus=true;
						}
						if(adapterViecLam!=null){
							adapterViecLam.notifyDataSetChanged();
						}
					}else{
						if(ivClose!=null){
							ivClose.performClick();
						}
					}
				}else{
					// A failure clears latLngViecLam so the same point triggers a fresh request
					// next time.
					if(nPage==0){
						latLngViecLam=null;
					}
					if(ivClose!=null){
						ivClose.performClick();
					}
				}
			}
		}).getViecLamByLatLng(activity, input);
	}
	/**
	 * onScroll only records the position. The load decision waits for a state change, so it runs
	 * once when scrolling stops rather than on every scroll callback.
	 */
	private AbsListView.OnScrollListener onScrollListener = new AbsListView.OnScrollListener() {
		public void onScrollStateChanged(AbsListView view, int scrollState) {
			currentScrollState = scrollState;
			isScrollCompleted();
		}
		
		public void onScroll(AbsListView view, int first,int visible, int total) {
			currentFirstVisibleItem = first;
			currentVisibleItemCount = visible;	
		}
	};	
	/**
	 * Starts the next page when the list is at rest, shows at least one row, has scrolled past the
	 * first row and the gate is open. Example: first 1, visible 8, idle, gate open closes the gate
	 * and runs addMoreListItem; first 0 never loads more.
	 */
	private void isScrollCompleted() {
		nTongItem=(currentVisibleItemCount+currentFirstVisibleItem);
		if (currentVisibleItemCount > 0
			    && currentFirstVisibleItem> 0
			    && currentScrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE && bAddMoreItemStatus==ViewDisplayPopupInforLocationInBuidingInMap.ADD_MORE_ITEM_STATUS_OK
	    ) {
			// Closing the gate before the request stops further idle events from firing
			// duplicates. The callback reopens it from is_more, while a failure leaves it closed.
			bAddMoreItemStatus=ViewDisplayPopupInforLocationInBuidingInMap.ADD_MORE_ITEM_STATUS_NONE;
			addMoreListItem();
		}
	}	
	/**
	 * Resends the current request with the fixed page size and an offset equal to the rows already
	 * held. BatDongSan is tried first, so the mode depends on which input is non-null.
	 */
	public void addMoreListItem(){
		if(adapter!=null && inputBDS!=null){
			// With 50 rows held the offset becomes 50, so the server returns the next block
			// instead of repeating the first.
			inputBDS.offset = adapter.getCount();
			inputBDS.limit = SL_BDS_MOI_PAGE;
			timKiemThongTinBatDongSan(inputBDS,nPage,viewDisplayCategory);			
		}else if(adapterViecLam!=null && inputViecLam!=null){
			inputViecLam.offset=adapterViecLam.getCount();
			inputViecLam.limit=SL_BDS_MOI_PAGE;
			timKiemThongTinViecLam(inputViecLam, nPage, viewDisplayCategory);
		}
	}
	/**
	 * True only while lvBDS is visible, meaning the popup shows a listing or job list rather than
	 * floors.
	 */
	public boolean checkBDS(){
		if(lvBDS==null || lvBDS.getVisibility()!=View.VISIBLE){
			return false;
		}
		return true;
	}
	/**
	 * Adapter for job results in lvBDS. Unlike the BatDongSan rows, selection goes through the
	 * individual panels and the title, and the row itself ignores taps.
	 */
	private class AdapterListViecLam extends BaseAdapter{

		@Override
		public int getCount() {
			// Returns 0 until job data arrives or when careers is null.
			return duLieViecLam==null?0:(duLieViecLam.careers==null?0:duLieViecLam.careers.size());
		}

		@Override
		public Object getItem(int arg0) {
			return duLieViecLam==null || duLieViecLam.careers.size()<=arg0?null:duLieViecLam.careers.get(arg0);
		}

		@Override
		public long getItemId(int arg0) {
			return 0;
		}

		/**
		 * Binds one job row: title, icon, the image, video, email, phone and website panels,
		 * salary and deadline in the price and area slots, and the distance with its unit.
		 */
		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			if(convertView==null){
				 convertView=View.inflate(activity, R.layout.child_floor, null);
				 ViewHolder vh = new ViewHolder();
				 vh.img=(ImageView)convertView.findViewById(R.id.child_floor_iv);
				 vh.tvName= (TextView)convertView.findViewById(R.id.child_floor_tv_ten);
				 vh.panelControl= (LinearLayout)convertView.findViewById(R.id.view_display_infor_location_in_map_panel_control);
				 vh.panelDescription=(LinearLayout)convertView.findViewById(R.id.view_display_infor_location_in_map_tv_description);
				 vh.panelWebsite=(LinearLayout)convertView.findViewById(R.id.view_display_infor_location_in_map_tv_url);
				 vh.panelVideo=(LinearLayout)convertView.findViewById(R.id.view_display_infor_location_in_map_tv_video);
				 vh.panelImage=(LinearLayout)convertView.findViewById(R.id.view_display_infor_location_in_map_tv_image);
				 vh.panelEmail=(LinearLayout)convertView.findViewById(R.id.view_display_infor_location_in_map_tv_email);
				 vh.panelDienThoaiBan=(LinearLayout)convertView.findViewById(R.id.view_display_infor_location_in_map_tv_dien_thoai_ban);
				 vh.panelRapPhim=(LinearLayout)convertView.findViewById(R.id.view_display_infor_location_in_map_tv_rap_phim);
				 vh.panelBaoDienTu=(LinearLayout)convertView.findViewById(R.id.view_display_infor_location_in_map_tv_bao_dien_tu);
				 vh.panelSanBay=(LinearLayout)convertView.findViewById(R.id.view_display_infor_location_in_map_tv_san_bay);
				 vh.panelATMPGD=(LinearLayout)convertView.findViewById(R.id.view_display_infor_location_in_map_tv_atm_pgd);
				 vh.tvArea = (TextView)convertView.findViewById(R.id.child_floor_area);
				 vh.tvPrice = (TextView)convertView.findViewById(R.id.child_floor_price);
				 vh.tvDistanceBDS= (TextView)convertView.findViewById(R.id.child_floor_distance_bds);
				 vh.panelGiaDienTich= (RelativeLayout)convertView.findViewById(R.id.child_floor_panel_gia_dien_tich);
				 convertView.setTag(vh);
			}
			try {
				// group here is the job at position and shadows the selected-floor field.
				final CmViecLamTimViec.ObjectViecLamTimViec group=duLieViecLam.careers.get(position);
				if(group!=null){
					ViewHolder vh=(ViewHolder) convertView.getTag();
					try {
						vh.img.setImageResource(ViewDisplayCategoryTreeStyle.arrListChiTietIdFlagSelect[group.fLag][group.indexfLag]);
					} catch (Exception e) {
					}
					final String website = group.website;
					// As in the listing adapter, the fixed description string keeps the
					// description panel visible, so nTong is at least 1 and later separators are
					// not hidden. A title tap therefore always reaches that panel.
					String description = "bdsabc";
					String image = group.getDanhSachAnh();
					String video = group.video;
					String email = group.email;
					String dienThoaiBan = group.phoneTrim;
					int nTong=0;
					vh.tvName.setText(""+group.jobTitle);
		        	if(description!=null && description.length()>=4){
		        		vh.panelDescription.setVisibility(View.VISIBLE);
		        		nTong++;
		        	}else{
		        		vh.panelDescription.setVisibility(View.GONE);
		        	}
		        	// Panels that only apply to places in a building are hidden. Video is hidden
		        	// here and then re-evaluated from the job's video field.
		        	vh.panelATMPGD.setVisibility(View.GONE);
		        	vh.panelRapPhim.setVisibility(View.GONE);	        		
		        	vh.panelBaoDienTu.setVisibility(View.GONE);	        		
		        	vh.panelSanBay.setVisibility(View.GONE);
		        	vh.panelVideo.setVisibility(View.GONE);
		        	if(image!=null && image.length()>=4){
		        		vh.panelImage.setVisibility(View.VISIBLE);
		        		if(nTong<1){
		        			TextView tv=(TextView)convertView.findViewById(R.id.view_display_infor_location_in_map_tv_phan_cach_image);
		        			tv.setVisibility(View.INVISIBLE);
		        		}
		        		nTong++;
		        	}else{
		        		vh.panelImage.setVisibility(View.GONE);
		        	}
		        	if(video!=null && video.trim().length()>=4){
		        		vh.panelVideo.setVisibility(View.VISIBLE);
		        		if(nTong<1){
		        			TextView tv=(TextView)convertView.findViewById(R.id.view_display_infor_location_in_map_tv_phan_cach_video);
		        			tv.setVisibility(View.INVISIBLE);
		        		}
		        		nTong++;
		        	}else{
		        		vh.panelVideo.setVisibility(View.GONE);
		        	}
		        	if(email!=null && email.length()>=4){
		        		vh.panelEmail.setVisibility(View.VISIBLE);
		        		if(nTong<1){
		        			TextView tv=(TextView)convertView.findViewById(R.id.view_display_infor_location_in_map_tv_phan_cach_email);
		        			tv.setVisibility(View.INVISIBLE);
		        		}
		        		nTong++;
		        	}else{
		        		vh.panelEmail.setVisibility(View.GONE);
		        	}
		        	if(dienThoaiBan!=null && dienThoaiBan.trim().length()>=7){
		        		vh.panelDienThoaiBan.setVisibility(View.VISIBLE);
		        		if(nTong<1){
		        			TextView tv=(TextView)convertView.findViewById(R.id.view_display_infor_location_in_map_tv_phan_cach_dien_thoai_ban);
		        			tv.setVisibility(View.INVISIBLE);
		        		}
		        		nTong++;
		        	}else{
		        		vh.panelDienThoaiBan.setVisibility(View.GONE);
		        	}
		        	if(website!=null && website.length()>=3 ){
	        			if(website.length()>4){
			        		vh.panelWebsite.setVisibility(View.VISIBLE);
			        		if(nTong<1){
			        			TextView tv=(TextView)convertView.findViewById(R.id.view_display_infor_location_in_map_tv_phan_cach_url);
			        			tv.setVisibility(View.INVISIBLE);
			        		}
			        		nTong++;
		        		}else{
		        			vh.panelWebsite.setVisibility(View.GONE);
		        		}
		        	}else{
		        		vh.panelWebsite.setVisibility(View.GONE);
		        	}
		        	vh.panelControl.setVisibility(View.GONE);
		        	
		        	// Each selecting handler first stores the row in nPosSelectViecLam and
		        	// invalidates so the highlight moves. It then copies the job into a new
		        	// PlaceVM that keeps the original in objectViecLamTimViec and carries bookData
		        	// "1,VIEC_LAM", and dispatches its own click code.
		        	vh.panelImage.setOnClickListener(new OnClickListener() {
						
						@Override
						public void onClick(View v) {
							nPosSelectViecLam=position;
							if(adapterViecLam!=null){
								adapterViecLam.notifyDataSetInvalidated();
							}
							placeClick=new CmPlace.PlaceVM();
							placeClick.objectViecLamTimViec=group;
							placeClick.fLag=group.fLag;
							placeClick.indexfLag=group.indexfLag;
							placeClick.address=group.companyAddress;
							placeClick.bookData="1,VIEC_LAM";
							placeClick.description="ViecLam";
							placeClick.distance=0;
							placeClick.floor=group.count;
							placeClick.latitude=group.latitude;
							placeClick.longtitude=group.longtitude;
							placeClick.name=group.jobTitle;
							placeClick.placeId=group.id;
							placeClick.image=group.getDanhSachAnh();
							placeClick.email=group.email;
							placeClick.video=group.video;
							placeClick.phone=group.phoneTrim;
							placeClick.distance=group.distance;
							CLICK_TYPE=CLICK_IMAGE;
							actionClickItem();
						}
					});
		        	vh.panelVideo.setOnClickListener(new OnClickListener() {
						
						@Override
						public void onClick(View v) {
							nPosSelectViecLam=position;
							if(adapterViecLam!=null){
								adapterViecLam.notifyDataSetInvalidated();
							}
							placeClick=new CmPlace.PlaceVM();
							placeClick.objectViecLamTimViec=group;
							placeClick.fLag=group.fLag;
							placeClick.indexfLag=group.indexfLag;
							placeClick.address=group.companyAddress;
							placeClick.bookData="1,VIEC_LAM";
							placeClick.description="ViecLam";
							placeClick.distance=0;
							placeClick.floor=group.count;
							placeClick.latitude=group.latitude;
							placeClick.longtitude=group.longtitude;
							placeClick.name=group.jobTitle;
							placeClick.placeId=group.id;
							placeClick.image=group.getDanhSachAnh();
							placeClick.video=group.video;
							placeClick.email=group.email;
							placeClick.phone=group.phoneTrim;
							placeClick.distance=group.distance;
							CLICK_TYPE=CLICK_VIDEO;
							actionClickItem();
						}
					});	        	
		        	// A title tap forwards to the description panel, which is always visible here,
		        	// so it acts as a description action.
		        	vh.tvName.setOnClickListener(new OnClickListener() {						
						@Override
						public void onClick(View view) {
							if(vh!=null && vh.panelDescription!=null && vh.panelDescription.getVisibility()==View.VISIBLE){
								vh.panelDescription.performClick();
							}
						}
					});
		        	vh.panelDescription.setOnClickListener(new OnClickListener() {						
						@Override
						public void onClick(View v) {
							nPosSelectViecLam=position;
							if(adapterViecLam!=null){
								adapterViecLam.notifyDataSetInvalidated();
							}
							placeClick=new CmPlace.PlaceVM();
							placeClick.objectViecLamTimViec=group;
							placeClick.fLag=group.fLag;
							placeClick.indexfLag=group.indexfLag;
							placeClick.address=group.companyAddress;
							placeClick.bookData="1,VIEC_LAM";
							placeClick.description="ViecLam";
							placeClick.distance=0;
							placeClick.floor=group.count;
							placeClick.latitude=group.latitude;
							placeClick.longtitude=group.longtitude;
							placeClick.name=group.jobTitle;
							placeClick.placeId=group.id;
							placeClick.image=group.getDanhSachAnh();
							placeClick.video=group.video;
							placeClick.email=group.email;
							placeClick.phone=group.phoneTrim;
							placeClick.distance=group.distance;
							CLICK_TYPE=CLICK_DESCRIPTION;
							actionClickItem();
						}
					});
		        	// The website handler redraws at once, but the row is selected and placeClick
		        	// is built only in the dialog's OK callback, so cancelling changes no
		        	// selection.
		        	vh.panelWebsite.setOnClickListener(new OnClickListener() {						
						@Override
						public void onClick(View v) {
							if(adapterViecLam!=null){
								adapterViecLam.notifyDataSetInvalidated();
							}
							DialogConfigInforPlace dialogInfor = new DialogConfigInforPlace(activity, new DialogConfigInforPlace.IDialogConfirmInforPlaceListener() {						
								@Override
								public void IDialogConfirmInforPlaceListener_ok() {
									nPosSelectViecLam=position;
									placeClick=new CmPlace.PlaceVM();
									placeClick.fLag=group.fLag;
									placeClick.indexfLag=group.indexfLag;
									placeClick.address=group.companyAddress;
									placeClick.bookData="1,VIEC_LAM";
									placeClick.description="ViecLam";
									placeClick.distance=0;
									placeClick.floor=group.count;
									placeClick.latitude=group.latitude;
									placeClick.longtitude=group.longtitude;
									placeClick.name=group.jobTitle;
									placeClick.placeId=group.id;
									placeClick.email=group.email;
									placeClick.phone=group.phoneTrim;
									placeClick.distance=group.distance;
									if(adapterViecLam!=null){
										adapterViecLam.notifyDataSetInvalidated();
									}
									CLICK_TYPE=CLICK_WEB;
									actionClickItem();
								}
							});	
							dialogInfor.setTitleWeb(website,activity.getString(R.string.location_popup_infor_show), activity.getString(R.string.location_popup_infor_cancel));
							dialogInfor.show();
						}
					});	        	
		        	// Email selects the row, then shows a dialog whose OK callback does nothing.
		        	vh.panelEmail.setOnClickListener(new OnClickListener() {						
						@Override
						public void onClick(View v) {
							nPosSelectViecLam=position;
							if(adapterViecLam!=null){
								adapterViecLam.notifyDataSetInvalidated();
							}
							DialogConfigInforPlace dialogInfor = new DialogConfigInforPlace(activity, new DialogConfigInforPlace.IDialogConfirmInforPlaceListener() {						
								@Override
								public void IDialogConfirmInforPlaceListener_ok() {
								}
							});	
							dialogInfor.setTitleEmail(email,activity.getString(R.string.location_popup_infor_show), activity.getString(R.string.location_popup_infor_cancel));					
							dialogInfor.show();
						}
					});
		        	// Phone selects the row and, on OK, dials phoneTrim with ACTION_CALL after its
		        	// parentheses are stripped.
		        	vh.panelDienThoaiBan.setOnClickListener(new OnClickListener() {						
						@Override
						public void onClick(View v) {
							nPosSelectViecLam=position;
							if(adapterViecLam!=null){
								adapterViecLam.notifyDataSetInvalidated();
							}
							DialogConfigInforPlace dialogInfor = new DialogConfigInforPlace(activity, new DialogConfigInforPlace.IDialogConfirmInforPlaceListener() {						
								@Override
								public void IDialogConfirmInforPlaceListener_ok() {
									if(dienThoaiBan!=null){
										Intent callIntent = new Intent(Intent.ACTION_CALL).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
									    callIntent.setData(Uri.parse("tel:" + replaceNonDigits(dienThoaiBan)));
									    activity.startActivity(callIntent);
									}
								}
							});	
							dialogInfor.setTitle(dienThoaiBan,activity.getString(R.string.location_popup_infor_call), activity.getString(R.string.location_popup_infor_cancel));
							dialogInfor.setDienThoai();
							dialogInfor.show();
						}
					});
		        	// Salary fills the price slot and deadline fills the area slot; the strip
		        	// shows only if both are non-empty.
		        	boolean bstatusgoneDienTichGia=false;
		        	if(group.salary!=null && group.salary.length()>0){
		        		vh.tvPrice.setVisibility(View.VISIBLE);
		        		vh.tvPrice.setText(group.salary);
		        	}else{
		        		vh.tvPrice.setVisibility(View.GONE);
		        		bstatusgoneDienTichGia=true;
		        	}
		        	if(group.deadline!=null && group.deadline.length()>0){
		        		vh.tvArea.setVisibility(View.VISIBLE);
		        		vh.tvArea.setText(group.deadline);
		        	}else{
		        		vh.tvArea.setVisibility(View.GONE);
		        		bstatusgoneDienTichGia=true;
		        	}
		        	
		        	try {
		    			group.distance=Data.roundTwoDecimals(group.distance);
		    		} catch (Exception e) {}
		    		// The distance is shown as text cut to 6 characters plus the lower-cased unit
		    		// from ConfigParameterActivity. A distance printed as 12.34567 shows as
		    		// "12.345" followed by the unit.
		    		String distance=group.distance+"";
	        		if(distance.length()>6){
	        			distance=distance.substring(0, 6);
	        		}
	        		VMLog.e(TAG, "getView : ======================><======================");
	        		vh.tvDistanceBDS.setText(distance+ConfigParameterActivity.DON_VI_TINH_KHOANG_CACH.toLowerCase());
	        		
		        	
		        	if(!bstatusgoneDienTichGia){
		        		vh.panelGiaDienTich.setVisibility(View.VISIBLE);
		        	}else{
		        		vh.panelGiaDienTich.setVisibility(View.GONE);
		        	}
		        	// The selected job gets white bold strip text and a darker strip on the
		        	// highlight background. Other rows return to dark, normal-weight text and the
		        	// light strip.
		        	if(nPosSelectViecLam==position){
		        		convertView.setBackgroundColor(MA_MAU_SELECT);
		        		vh.panelGiaDienTich.setBackgroundColor(0xFF7FB5BF);
		        		vh.tvArea.setTextColor(Color.WHITE);
		        		vh.tvPrice.setTextColor(Color.WHITE);
		        		vh.tvDistanceBDS.setTextColor(Color.WHITE);
		        		vh.tvArea.setTypeface(null, Typeface.BOLD);
		        		vh.tvPrice.setTypeface(null, Typeface.BOLD);
		        		vh.tvDistanceBDS.setTypeface(null, Typeface.BOLD);
		        	}else{
		        		vh.tvArea.setTextColor(MA_MAU_SOLE_1);
		        		vh.tvPrice.setTextColor(MA_MAU_SOLE_1);
		        		vh.tvDistanceBDS.setTextColor(MA_MAU_SOLE_1);
		        		vh.tvArea.setTypeface(null, Typeface.NORMAL);
		        		vh.tvPrice.setTypeface(null, Typeface.NORMAL);
		        		vh.tvDistanceBDS.setTypeface(null, Typeface.NORMAL);
		        		vh.panelGiaDienTich.setBackgroundColor(0xFFEDF7FA);
		        	}
				}
				// An empty listener makes the row clickable with no effect, so taps outside the
				// panels do nothing.
				convertView.setOnClickListener(new OnClickListener() {
					
					@Override
					public void onClick(View v) {}
				});
			} catch (Exception e) {
				e.printStackTrace();
			}
			return convertView;
		}
		/**
		 * Cached child views for one job row, stored as the row's tag.
		 */
		public class ViewHolder{
			 public TextView tvName;
			 public ImageView img;
			 public LinearLayout panelControl;
			 public LinearLayout panelDescription;
			 public LinearLayout panelWebsite;
			 public LinearLayout panelVideo;
			 public LinearLayout panelImage;
			 public LinearLayout panelEmail;
			 public LinearLayout panelDienThoaiBan;
			 public LinearLayout panelRapPhim;
			 public LinearLayout panelBaoDienTu;
			 public LinearLayout panelSanBay;
			 public LinearLayout panelATMPGD;
			 public TextView tvPrice;
			 public TextView tvArea;
			 public TextView tvDistanceBDS;
			 public RelativeLayout panelGiaDienTich;
		}
	}
}
