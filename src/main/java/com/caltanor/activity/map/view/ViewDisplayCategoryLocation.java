/*
 * Shows a list of parent category groups and, beside it, a popup listing the children of the
 * tapped group, so the user can tick whole groups or single children. Selection lives in two
 * places kept in step: the isSelect flags on the TreeItemGroup and TreeItemChild entries in
 * arrItem, and the id list arrCateIdSelect. addId and removeId also update the static
 * hashMapFlagId on ViewDisplayCategoryTreeStyle and report the count and icon through the
 * listener. initData either shows a separate list, when LocationActivity.ID_BDS_OR_VIEC_LAM is 0
 * or 1, or requests categories and builds arrItem through initDataDefault. getDefaultItem then
 * restores ticks from a comma-separated id string. Ticks are capped by MAX_ADD_ITEM, and ticking
 * in the group with id 19 or id 18 clears ticks in the other groups.
 */
package com.caltanor.activity.map.view;

import android.app.Activity;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;

import com.caltanor.R;
import com.caltanor.activity.demo.data.DataDefault;
import com.caltanor.activity.demo.data.TreeItemChild;
import com.caltanor.activity.demo.data.TreeItemGroup;
import com.caltanor.activity.demo.services.VMDCommercialService;
import com.caltanor.activity.demo.services.data.Data;
import com.caltanor.activity.demo.services.request.VMCommercialServiceHandle;
import com.caltanor.activity.demo.services.result.CmCategory;
import com.caltanor.activity.demo.view.ViewDisplayItemPopup;
import com.caltanor.activity.demo.view.customer.ViewDisplayCategoryTreeStyle;
import com.caltanor.activity.demo.view.customer.popup.QuickAction;
import com.caltanor.activity.map.activity.LocationActivity;
import com.caltanor.activity.map.item.ItemGroupCate;
import com.caltanor.activity.map.tool.DialogLoginDinhVi;
import com.caltanor.activity.map.tool.ServiceDynamicLocation;

import common.ScreenInfo;
import common.VMLog;

import java.util.ArrayList;
import java.util.HashMap;

import widget.AlertDialog;
import widget.ConfirmDialog;

/**
 * View hien thi danh muc
 */
public class ViewDisplayCategoryLocation extends LinearLayout{
	public final String TAG = "ViewDisplayCategoryLocation";
	/**
	 * Held as an Activity because it is used to inflate layouts, read shared preferences and build
	 * dialogs; every constructor requires one.
	 */
	private Activity context;

	// view
	private View layout_2;
	/**
	 * Root panel of the inflated layout; a tap on it that misses the list rows closes the popup.
	 */
	private LinearLayout panelMain;
	/**
	 * Holds the arrow and child list built by showPopup; its visibility is the open or closed
	 * state that the row click handler reads.
	 */
	private LinearLayout panelPopup;
	/**
	 * Hosts the alternative category list that initData shows in modes 0 and 1.
	 */
	private LinearLayout panelDSBDSViecLam;

	/**
	 * Shown while the category request started by initData is running, and hidden in its callback.
	 */
	private ProgressBar progressBar;
	private ListView lv;
	private AdapterListCategory adapter;
	/**
	 * Group rows shown by the adapter. initDataDefault fills it only while it is empty, so later
	 * calls keep the first set of groups.
	 */
	private ArrayList<TreeItemGroup> arrItem = new ArrayList<>();

	/**
	 * Popup rows for the group whose popup is open, indexed by child position. Each showPopup
	 * rebuilds it, and the row callbacks index into it with pos.
	 */
	private ViewDisplayItemPopup[] tv;

	/**
	 * Toggle read by actionThayDoiXemNguoiKhac; that method does nothing while this field is null.
	 */
	private ViewCustomerToggleDinhVi1 ViewXemViTriNguoiKhac;

	// mau trong treeview
	public final int MA_MAU_ITEM_CHA_DANG_CHON = -0xa8278f;// mau cua item cha khi ko co item con duoc chon
	public final int MA_MAU_CHU_ITEM_CHA_DANG_CHON = -0x1;// Mau chu cua cha khi co item con dang duoc chon
	/**
	 * Text colour that getView applies to every group title, whatever its state.
	 */
	public final int MA_MAU_CHU_ITEM_CHA_KHONG_CHON = -0xeeeeef;// mau chu cua cha khi khong co item con dang duoc chon
	public final int MA_MAU_ITEM_CON_DANG_CHON = -0xdc8844;// mau chu cua con khi con duoc chon

	// quick action
	private QuickAction quickActionTinhThanh;


	/**
	 * Read by createFlag: true builds flags from the children of the group at nPosCheckAllCate,
	 * false builds one flag per group through addFlagId.
	 */
	private boolean bCheckOneCate = false;// 'true': check toan bo 1 item. 'false' : check thu cong tung item con

	/**
	 * Ids of ticked children in the order they were ticked; group ids are never added. Its size is
	 * the count tested against MAX_ADD_ITEM and shown as the badge number.
	 */
	private ArrayList<Integer> arrCateIdSelect = new ArrayList<Integer>();// danh sach id cac muc dang chon

	/**
	 * Cap on selected child ids. With 4 ids selected, ticking a whole group of 7 gives 7 + 4 = 11
	 * > 10 and is refused. With none selected, a group of any size is accepted, because the check
	 * requires a non-empty list.
	 */
	private final int MAX_ADD_ITEM = 10;// gioi han so item select (khong tinh tong muc)
	/**
	 * Icons for the search frame; setThuongMai swaps both. The count path sends the second one
	 * whenever at least one id is selected.
	 */
	private int nBackground1 = R.drawable.ic_switch_list;// icon khung tim kiem ban dau
	private int nBackground2 = R.drawable.ic_switch_list_select;// icon khung tim kiem da chon thanh phan

	/**
	 * Title and comma-joined child ids written by check and getCateId for the caller to read
	 * afterwards.
	 */
	public String sTitleCheckNow = "",arrIdCheckNow = "";// luu tru id cua item check

	/**
	 * Index of the group last ticked as a whole by checkItemGroup; createFlag indexes arrItem with
	 * it, and it is -1 until such a tick happens.
	 */
	private int nPosCheckAllCate = -1;// position check full 1 cate

	/**
	 * On-screen top of this view, recorded by showPopup as the origin for the popup offsets.
	 */
	private int nKhoangCanhToiDinhManHinh = 0;
	/**
	 * Child count of the group whose popup is being built.
	 */
	private int nSoLuongItemPopupHienTai = 1;
	private int nPaddingBottom = 10;
	/**
	 * Vertical offset of the popup list: first the tapped row's distance below this view's top,
	 * then possibly replaced by calcPaddingBottom.
	 */
	private int nPaddingTop = 0;
	/**
	 * Used as the height of one popup row. showPopup overwrites it with the navigation bar height
	 * before any sizing, so the initial value stands only until the first popup.
	 */
	private int DO_DAI_ITEM_POPUP = 84;
	/**
	 * Height from this view's top to the bottom of the screen, recomputed on each showPopup.
	 */
	private int nDoDaiView = 0;// do dai khung dsach

	/**
	 * Static, so shared by every instance. Each initView resets it to a quarter of the screen
	 * width, and the popup list is this view's width minus this value.
	 */
	public static  int dWidthPopup = 0;// do rong cua popup

	/**
	 * Number of rows the popup scroll view is sized for; calcPaddingBottom recomputes it for each
	 * popup.
	 */
	private int nSoLuongItemCoTheHienThi = 5;

    /**
     * All three constructors store the Activity and run initView, so every field that initView
     * assigns is ready once construction returns.
     */
    public ViewDisplayCategoryLocation(Activity context, AttributeSet attrs,int defStyle) {
        super(context, attrs,defStyle);
        this.context = context;
        initView();
    }

	public ViewDisplayCategoryLocation(Activity context, AttributeSet attrs) {
		super(context,attrs);
		this.context = context;
		initView();
	}

	public ViewDisplayCategoryLocation(Activity context) {
		super(context);
		this.context = context;
		initView();
	}

	/**
	 * Inflates view_display_category with this layout as root, so the inflated views become its
	 * children and layout_2 is this view. It then finds the panels, attaches the adapter and
	 * installs two listeners that close the popup.
	 */
	private void initView(){
		LayoutInflater l = (LayoutInflater) context.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
		layout_2 = l.inflate(R.layout.view_display_category, this);
		// tinh do rong
		dWidthPopup = ScreenInfo.getScreenWidth(context) / 4;

		panelMain = (LinearLayout)layout_2.findViewById(R.id.view_display_category_panel_main);
		panelPopup = (LinearLayout)layout_2.findViewById(R.id.view_display_category_panel_popup);
		panelDSBDSViecLam = (LinearLayout)layout_2.findViewById(R.id.view_display_category_ds_bds_vieclam);

		progressBar = (ProgressBar)layout_2.findViewById(R.id.view_display_category_progressbar);
		lv = (ListView) layout_2.findViewById(R.id.view_display_category_listview);
		adapter = new AdapterListCategory();
		lv.setAdapter(adapter);
		// Any scroll-state change closes an open popup and clears the clicked highlight, so the
		// popup is never left beside a row that has moved.
		lv.setOnScrollListener(new AbsListView.OnScrollListener() {

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				if(panelPopup != null){
					if(panelPopup.getVisibility() == View.VISIBLE){
						deleteClickItemGroup();
						if(adapter != null){
							adapter.notifyDataSetChanged();
						}
						panelPopup.setVisibility(View.GONE);
					}
				}
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

			}
		});

		// Closes the popup only while it is visible, clearing the highlighted group first so the
		// next bind draws every row unhighlighted.
		panelMain.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View paramView) {
				if(panelPopup != null){
					if(panelPopup.getVisibility() == View.VISIBLE && adapter != null){
						deleteClickItemGroup();
						adapter.notifyDataSetChanged();
						panelPopup.setVisibility(View.GONE);
					}
				}
			}
		});
	}

    /**
     * ham tim kiem vi tri 1 phan tu cha va con
     * @param group
     * @param catId
     * @return
     */
    public int getIndexCatId(int group,int catId) {
        // Linear search over one group's children. The result is 0 both when the id is found at
        // index 0 and when the group is out of range or the id is absent, so callers cannot tell
        // these cases apart.
        if (arrItem != null && arrItem.size() > group) {
            TreeItemGroup treeItemGroup = arrItem.get(group);
            if(treeItemGroup != null) {
                if (treeItemGroup.arrItemChild != null) {
                    for (int i = 0; i < treeItemGroup.arrItemChild.size(); i++) {
                        if (treeItemGroup.arrItemChild.get(i).id == catId) {
                            return i;
                        }
                    }
                }
            }
        }
        return 0;
    }

	public void initData(){

		VMLog.e(TAG,"initData : LocationActivity.ViewHienTai : " + LocationActivity.ID_BDS_OR_VIEC_LAM);
		// Modes 0 and 1 replace the group list with a separately built list; every other value
		// loads the group tree from the category service.
		if(LocationActivity.ID_BDS_OR_VIEC_LAM == 0 || LocationActivity.ID_BDS_OR_VIEC_LAM == 1){
			VMLog.e(TAG,"initData : bat dong san hoac viec lam");
			lv.setVisibility(View.GONE);

			// A new list view is built on every call. removeAllViews below keeps repeated calls
			// from stacking copies in the panel.
			ViewDanhSachDanhMucBDSVaViecLam viewDanhSach = new ViewDanhSachDanhMucBDSVaViecLam(context);
			viewDanhSach.setListener(new ViewDanhSachDanhMucBDSVaViecLam.ViewDanhSachDanhMucBDSVaViecLam_Listener() {
				@Override
				public void suKienChonDanhMuc(int nPos) {
					// The fallback id string depends on the mode: "1800" when the mode is 1,
					// "1900" otherwise. It is reported only when no selection was saved under the
					// shared key.
					String sDefault = "1900";
					if(LocationActivity.ID_BDS_OR_VIEC_LAM == 1){
						sDefault = "1800";
					}
					// Mode 0 is Context.MODE_PRIVATE. The same file and key are written by
					// checkIdSelect and read by getDefaultItem.
					SharedPreferences sharedPreferences = context.getSharedPreferences("cynelin share preference", 0);
					VMLog.d(TAG,"get to sharedPreferences31");
					String arrId = sharedPreferences.getString("REMEMBER_ARRAY_CATE_SELECT_comercial", sDefault);
					VMLog.e(TAG,"suKienChonDanhMuc : arrId : " + arrId);
					if(listener != null){
						listener.onSelect("",arrId);
					}
				}
			});

			panelDSBDSViecLam.removeAllViews();
			panelDSBDSViecLam.addView(viewDanhSach,new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.WRAP_CONTENT));
			panelDSBDSViecLam.setVisibility(View.VISIBLE);
		}else{
			panelDSBDSViecLam.setVisibility(View.GONE);
			// de co the reset trang thai
			DataDefault.arrCateLayer1 = null;
			// arrCateLayer1 was set to null just before this test, so the test always passes and
			// each call in this mode sends a new request.
			if(DataDefault.arrCateLayer1 == null){
				showLoading();
				// The request is asynchronous, so the loader stays visible until onComplete. On
				// success the service data becomes DataDefault.arrCateLayer1, and initDataDefault
				// builds arrItem only if it is still empty. A failed request or an exception
				// thrown while handling the result leaves arrItem unchanged.
				new VMDCommercialService(context, new VMCommercialServiceHandle() {
					@Override
					public void onComplete(Object data, boolean isSusccess) {
						hideLoading();
						if(isSusccess){
							try {
								CmCategory tmp = (CmCategory) data;
								VMLog.e(TAG, "initData : onComplete : tmp : " + tmp.toString());
								if(tmp != null && tmp.list != null){
									DataDefault.createListCategoryLocation(context,tmp.list);
									initDataDefault(DataDefault.arrCateLayer1);
								}
							} catch (Exception e) {
								e.printStackTrace();
							}
						}
					}
				}).findCategoryAll(context, 1, Integer.MAX_VALUE);
			}else{
				initDataDefault(DataDefault.arrCateLayer1);
			}
			// Runs right after the request is sent and before its callback, so the selected ids
			// are cleared while the isSelect flags on any existing arrItem entries are left as
			// they were.
			arrCateIdSelect = new ArrayList<Integer>();// reset lai data
		}
	}

	/**
	 * gui su kien ve ham goi
	 * @param sl so luong muc dang chon
	 */
	private void sendSumAndBackground(String sl,int nIdBackground,int nIdColorPanelCha){
		if(listener != null){
			listener.onGetSumAndBackgroun(sl,nIdBackground,nIdColorPanelCha);
		}
	}

	/**
	 * tinh so luong muc da chon va icon khung tim kiem
	 */
	public void checkAndCalcSumAndBackgroundCategory(){
		// Sends nothing while there are no groups. An empty selection sends an empty count with
		// ic_switch_list, regardless of setThuongMai.
		int nIDBackground = R.drawable.ic_switch_list;
		int slMuc = 0;
		if(arrItem != null && arrItem.size() > 0){
			if(arrCateIdSelect == null || arrCateIdSelect.size() == 0){
				sendSumAndBackground("",nIDBackground,0);
			}else{
				// Inside this branch the list is non-empty, so slMuc is at least 1 and the second
				// icon is sent; three selected ids send ("3", nBackground2, 0).
				slMuc = arrCateIdSelect.size();

				if(listener != null){
					String sSl = "";
					if(slMuc == 0){
						nIDBackground = nBackground1;
					}else{
						nIDBackground = nBackground2;
						sSl = slMuc + "";
					}
					sendSumAndBackground(sSl,nIDBackground,0);
				}
			}
		}
	}

	public void setThuongMai(){
		 // Changes only the icons used for a non-empty count; the empty-selection case keeps
		 // ic_switch_list.
		 nBackground1 = R.drawable.ic_switch_list_2;// icon khung tim kiem ban dau
		 nBackground2 = R.drawable.ic_switch_list_select_2;// icon khung tim kiem da chon thanh phan
	}

	/**
	 * khoi tao data va ve ds cate
	 */
	public void initDataDefault(ArrayList<ItemGroupCate> arrCateLayer1){
		// Builds the tree once, while arrItem is empty. Each source entry becomes a group with its
		// title and id, and its arrItem entries become children. The entry whose catId equals
		// Data.Commercial_Category_parentId is skipped, so it never appears as a row.
		VMLog.d(TAG,"initDataDefault1 : " + arrCateLayer1.size());
		if (arrItem == null || arrItem.size() == 0) {
			arrItem = new ArrayList<>();
			TreeItemGroup tree1 = null;
			TreeItemChild itemChild;
			for(int i = 0;i < arrCateLayer1.size();i ++){
				if(arrCateLayer1.get(i).catId == Data.Commercial_Category_parentId){
					continue;
				}
				tree1 = new TreeItemGroup();
				tree1.title = arrCateLayer1.get(i).sTitle;
				tree1.id = arrCateLayer1.get(i).catId;
				for(int j = 0;j < arrCateLayer1.get(i).arrItem.size();j ++){
					itemChild = new TreeItemChild();
					itemChild.title = arrCateLayer1.get(i).arrItem.get(j).Title;
					itemChild.id = arrCateLayer1.get(i).arrItem.get(j).catId;
					tree1.arrItemChild.add(itemChild);
				}
				arrItem.add(tree1);
			}
			VMLog.d(TAG,"initDataDefault2 : " + arrItem.size());

		}
	}

	/**
	 * Public counterpart of the scroll and tap handlers: clears the highlight, redraws, then hides
	 * the popup.
	 */
	public void hidePopup() {
		if(panelPopup != null){
			deleteClickItemGroup();
			if(adapter != null){
				adapter.notifyDataSetChanged();
			}
			panelPopup.setVisibility(View.GONE);
		}
	}

	/**
	 * May be null; every call site checks it before use.
	 */
	private ViewDisplayCategoryLocationListener listener;
	/**
	 * listener nhan su kien
	 *
	 */
	public interface ViewDisplayCategoryLocationListener{
		/**
		 *
		 * @param sTitle = "dang chon 1 may loc bat ky va 1 linh vuc" ==> noi dung de dua vao banner, TH nay tinh luon cac muc con cua linh vuc
		 * @param arrId
		 */
		public void onSelect(String sTitle,String arrId);
		/**
		 * Called with true after every group except 18 has been unticked, and with false when
		 * group 18 is unticked or a different group is ticked whole.
		 */
		public void onCheckViecLamtimViec(boolean bCheck);
		/**
		 * Same contract as the previous callback, for the group with id 19.
		 */
		public void onCheckBDS(boolean bCheck);
		public void onSearchDinhViRieng();
		/**
		 * Called only when the user confirms the alert shown by yeuCauDangKiThietBiDeTheoDoi.
		 */
		public void onshowViewDangKiDinhVi();
		// gui len icon tim kiem, background, id color khi de panel cha
		public void onGetSumAndBackgroun(String sl , int nIdbackground,int nIdColorPanelCha);
	}

	public void setListener(ViewDisplayCategoryLocationListener listener){
		this.listener = listener;
	}

	/**
	 * lay ve catId cua item
	 * @param pos
	 */
	public void getCateId(int pos){
		// Rebuilds arrIdCheckNow for group pos and replaces the static flag map; pos must be a
		// valid index into arrItem.
		arrIdCheckNow = "";
		StringBuilder sbKq = new StringBuilder();
		sbKq.append("");
		ViewDisplayCategoryTreeStyle.hashMapFlagId = new HashMap<>();
		ViewDisplayCategoryTreeStyle.hashMapFlagId.clear();
		int nDem = 0;
		// The parent category's own entry is reported as the parent id and flags every group. Any
		// other group reports its selected children.
		if(arrItem.get(pos).id == Data.Commercial_Category_parentId){
			sbKq.append( Data.Commercial_Category_parentId + "");

			//----------------add treeview----------------//
			addFlagId();

		}else{
			for(int i = 0;i < arrItem.get(pos).arrItemChild.size();i ++){
				if(arrItem.get(pos).arrItemChild.get(i).isSelect){

					//-------------add treeview-------------//
					if(i < ViewDisplayCategoryTreeStyle.arrListIdFlag.length){
						// A ticked child's flag is its position in the group, capped at
						// arrListIdFlag.length - 1. If that array held 5 entries, the child at
						// position 7 would map to 4.
						ViewDisplayCategoryTreeStyle.hashMapFlagId.put(arrItem.get(pos).arrItemChild.get(i).id + "",i);
					}else{
						ViewDisplayCategoryTreeStyle.hashMapFlagId.put(arrItem.get(pos).arrItemChild.get(i).id + "",ViewDisplayCategoryTreeStyle.arrListIdFlag.length - 1);
					}

					// A comma goes only between ids, so ticked children 5 and 9 give "5,9".
					if(nDem > 0){
						sbKq.append(",");
					}
					nDem ++;
					sbKq.append(arrItem.get(pos).arrItemChild.get(i).id + "");
				}
			}
		}
		arrIdCheckNow = sbKq.toString();
	}

	/**
	 * One flag per group: the key joins all of that group's child ids, and the value is the group
	 * index, capped like the child flags. A group at index 0 with children 3 and 4 maps "3,4" to
	 * 0.
	 */
	private void addFlagId(){
		ViewDisplayCategoryTreeStyle.hashMapFlagId = new HashMap<>();
		ViewDisplayCategoryTreeStyle.hashMapFlagId.clear();
		StringBuilder sb;
		for(int i = 0;i < arrItem.size();i ++){
			sb = new StringBuilder();
			sb.append("");
			for(int j = 0;j < arrItem.get(i).arrItemChild.size();j ++){
				if(j > 0){
					sb.append(",");
				}
				sb.append(arrItem.get(i).arrItemChild.get(j).id + "");
			}
			if(i < ViewDisplayCategoryTreeStyle.arrListIdFlag.length){
				ViewDisplayCategoryTreeStyle.hashMapFlagId.put(sb.toString(),i);
			}else{
				ViewDisplayCategoryTreeStyle.hashMapFlagId.put(sb.toString(),ViewDisplayCategoryTreeStyle.arrListIdFlag.length - 1);
			}
		}
	}

	/**
	 * lay ve arrId
	 */
	public void check(){
		// Reports only the first group that is ticked whole or has any ticked child, and stops
		// there, so ticks in later groups are ignored. A whole-group tick goes through getCateId.
		// If nothing is ticked, arrIdCheckNow stays empty and sTitleCheckNow keeps its previous
		// value.
		arrIdCheckNow = "";
		StringBuilder sbKq = new StringBuilder();
		sbKq.append("");
		for(int i = 0;i < arrItem.size();i ++){
			if(arrItem.get(i).isSelect){
				sTitleCheckNow = arrItem.get(i).title;
				getCateId(i);
				break;
			}
			boolean kq = false;
			int nDem = 0;
			for(int j = 0;j < arrItem.get(i).arrItemChild.size();j ++){
				if(arrItem.get(i).arrItemChild.get(j).isSelect){
					kq = true;
					if(nDem > 0){
						sbKq.append(",");
					}
					nDem ++;
					sbKq.append(arrItem.get(i).arrItemChild.get(j).id + "");
				}
			}
			// sbKq collects ids from this group only, because every earlier group had no ticked
			// child and added nothing.
			if(kq){
				sTitleCheckNow = arrItem.get(i).title;
				arrIdCheckNow = sbKq.toString();
				break;
			}
		}
	}

	/**
	 * Ham kiem tra dang chon bao nhieu item
	 */
	public void checkIdSelect(){
		if(arrItem != null && arrItem.size() > 0){
			VMLog.e(TAG,"checkIdSelect : arrCateIdSelect : " + arrCateIdSelect);
			// With nothing selected, the parent id is saved under the shared key. commit writes
			// synchronously, so getDefaultItem reads it back at once, unless DataDefault.tempIDs
			// is non-empty and takes priority.
			if(arrCateIdSelect == null || arrCateIdSelect.size() == 0){
				VMLog.e(TAG,"checkIdSelect : ====================> START");
				// luu vao sharePre
				SharedPreferences sharedPreferences = context.getSharedPreferences("cynelin share preference", 0);
				VMLog.d(TAG,"save to sharedPreferences6");
				sharedPreferences.edit().putString("REMEMBER_ARRAY_CATE_SELECT_comercial", Data.Commercial_Category_parentId + "").commit();
				getDefaultItem();
				return;
			}
			// slMuc is the size of the id list, while the string below is built from the isSelect
			// flags; the two agree only while they are kept in step.
			int slLinhVuc = 0,slMuc = 0;
			slMuc = arrCateIdSelect.size();
			boolean bLvSelect = false;
			StringBuilder arrCateSelect = new StringBuilder();
			arrCateSelect.append("");
			int nDem = 0;
			for(int i = 0;i < arrItem.size();i ++){
				if(arrItem.get(i).arrItemChild != null){
					bLvSelect = false;
					for(int j = 0;j < arrItem.get(i).arrItemChild.size();j ++){
						if(arrItem.get(i).arrItemChild.get(j).isSelect){
							bLvSelect = true;
							if(nDem > 0){
								arrCateSelect.append(",");
							}
							arrCateSelect.append(arrItem.get(i).arrItemChild.get(j).id + "");
							nDem ++;
						}
					}
					// Each group that has ticked children appends its own id after them. Group 7
					// with children 71 and 72, plus group 8 with 81, gives "71,72,7,81,8" and the
					// title "2LV: 3 mục".
					if(bLvSelect){
						if(arrCateSelect.toString().length() > 0){
							arrCateSelect.append(",");
						}
						arrCateSelect.append(arrItem.get(i).id + "");
						nDem ++;
						slLinhVuc ++;
					}
				}
			}

			if(listener != null){

				listener.onSelect(slLinhVuc + "" + "LV: " + slMuc + " mục",arrCateSelect.toString());
			}
		}
	}

	private class AdapterListCategory extends BaseAdapter{
		@Override
		public int getCount() {
			return arrItem != null ? arrItem.size() : 0;
		}

		@Override
		public Object getItem(int position) {
			return arrItem != null && arrItem.size() > position ? arrItem.get(position) : null;
		}

		@Override
		public long getItemId(int position) {
			// Every row reports id 0; rows are always looked up by position in arrItem.
			return 0;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			ViewHolder vh ;
			TreeItemGroup group;
			// The holder is created only for new rows. Recycled rows reuse it, so every view state
			// below is reset on each bind.
			if(convertView == null){
				convertView = View.inflate(context,R.layout.item_category,null);
				vh = new ViewHolder();
				vh.tvName = (TextView) convertView.findViewById(R.id.group_row_title);
				vh.img = (ImageView) convertView.findViewById(R.id.group_row_check_title);
				vh.imgArrow = (ImageView) convertView.findViewById(R.id.group_row_panel_popup_iv1);
				vh.ivDeleteCheckAll = (ImageView) convertView.findViewById(R.id.group_row_iv_delete_check);
				vh.tvTotalCheck = (TextView) convertView.findViewById(R.id.group_row_tv_total);
				convertView.setTag(vh);
			}

			group  = arrItem.get(position);
			vh = (ViewHolder) convertView.getTag();

			vh.tvName.setText(group.title);
			vh.tvName.setTextColor(MA_MAU_CHU_ITEM_CHA_KHONG_CHON);

			// A group ticked as a whole shows the check icon. Otherwise, if some children are
			// ticked, the checkbox is swapped for the count badge and the clear button; with none
			// ticked, only the checkbox shows.
			if(group.isSelect){
				vh.img.setImageResource(R.drawable.tree_check);
				convertView.setBackgroundColor(MA_MAU_ITEM_CHA_DANG_CHON);
				vh.img.setVisibility(View.VISIBLE);
				vh.ivDeleteCheckAll.setVisibility(View.GONE);
				vh.tvTotalCheck.setVisibility(View.GONE);
			}else{
				vh.img.setImageResource(R.drawable.tree_uncheck);

				int total = group.getTotalCheck();
				if(total > 0){
					vh.img.setVisibility(View.GONE);
					vh.ivDeleteCheckAll.setVisibility(View.VISIBLE);
					vh.tvTotalCheck.setVisibility(View.VISIBLE);
					vh.tvTotalCheck.setText(total + "");

				}else{
					vh.img.setVisibility(View.VISIBLE);
					vh.ivDeleteCheckAll.setVisibility(View.GONE);
					vh.tvTotalCheck.setVisibility(View.GONE);
				}
			}



			// Recycled rows keep their old background, so every case sets one: highlighted while
			// the group's popup is open or the group is ticked, transparent otherwise.
			if(group.isClik){
				convertView.setBackgroundColor(MA_MAU_ITEM_CHA_DANG_CHON);
			}else{
				if(!group.isSelect){
					convertView.setBackgroundColor(Color.TRANSPARENT);
				}else{
					convertView.setBackgroundColor(MA_MAU_ITEM_CHA_DANG_CHON);
				}
			}
			vh.imgArrow.setVisibility(View.GONE);

			// Listeners are reattached on every bind so they capture this row's position and
			// group. Groups without children ignore taps. A tap opens the popup when it is hidden,
			// closes it when it already belongs to this group, and otherwise moves it to this
			// group.
			convertView.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					if(group.arrItemChild != null && group.arrItemChild.size() > 0){

						if(panelPopup.getVisibility() == View.GONE){


							// them cho click trang thai
							clickItemGroup(position);
							AdapterListCategory.this.notifyDataSetChanged();
							showPopup(position,v);
						}else{
							if(group.isClik){
								deleteClickItemGroup();
								AdapterListCategory.this.notifyDataSetChanged();
								panelPopup.setVisibility(View.GONE);
							}else{

								// them cho click trang thai
								clickItemGroup(position);
								AdapterListCategory.this.notifyDataSetChanged();
								showPopup(position,v);
							}
						}
					}
				}
			});

			// Toggles the whole-group tick, then redraws so the badge and background follow the
			// new flags.
			vh.img.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					if(!group.isSelect){
						checkItemGroup(position);
					}else{
						uncheckItemGroup(position);
					}
					AdapterListCategory.this.notifyDataSetChanged();

				}
			});

			// The clear button unticks the group and every child, removing their ids.
			vh.ivDeleteCheckAll.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					uncheckItemGroup(position);
					AdapterListCategory.this.notifyDataSetChanged();
				}
			});

			return convertView;
		}

		public class ViewHolder{
			public ImageView img,imgArrow,ivDeleteCheckAll;
			public TextView tvName,tvTotalCheck;
		}

	}

	/**
	 * bam vao hoac khong bam vao 1 itemgroup
	 * @param nPosGroup
	 */
	private void clickItemGroup(int nPosGroup){
		// Leaves exactly one group marked as clicked. The target is set outside the guard, so
		// nPosGroup must be a valid index.
		if(arrItem != null && arrItem.size() > 0){
			for(int i = 0;i < arrItem.size();i ++){
				if(i != nPosGroup){
					arrItem.get(i).isClik = false;
				}
			}
		}
		arrItem.get(nPosGroup).isClik = true;
	}

	/**
	 * xoa trang thai click
	 */
	private void deleteClickItemGroup(){
		if(arrItem != null && arrItem.size() > 0){
			for(int i = 0;i < arrItem.size();i ++){
				arrItem.get(i).isClik = false;
			}
		}
	}

	/**
	 * bam vao de chon
	 * @param nPosGroup
	 */
	private void checkItemGroup(int nPosGroup){
		// Mutual exclusion runs before the cap check. Ticking group 19 first unticks every other
		// group and reports true; ticking any other group reports false. Group 18 follows the same
		// rule. A refusal by the cap therefore still leaves those other groups cleared.
		if(arrItem != null && arrItem.get(nPosGroup).id == 19){
			// xoa het cac muc khong phai bat dong san
			xoaToanBoMucKhongPhaiBatDongSan();
		}else{
			if(listener != null){
				listener.onCheckBDS(false);
			}
		}

		if(arrItem != null && arrItem.get(nPosGroup).id == 18){
			// xoa het cac muc khong phai viec lam tim viec
			xoaToanBoMucKhongPhaiViecLamTimViec();
		}else{
			if(listener != null){
				listener.onCheckViecLamtimViec(false);
			}
		}

		// kiem tra con du so luong hay khong

		if(arrCateIdSelect != null && arrItem.get(nPosGroup).arrItemChild != null){
			if(arrCateIdSelect.size() > 0 && (arrItem.get(nPosGroup).arrItemChild.size() + arrCateIdSelect.size() > MAX_ADD_ITEM)){
				// thong bao max check
				showMessage(R.string.max_select_category);
				return;
			}
		}


		// Recorded for createFlag, which uses it when bCheckOneCate is true.
		nPosCheckAllCate = nPosGroup;
		arrItem.get(nPosGroup).isSelect = true;
		if(arrItem.get(nPosGroup).arrItemChild != null && arrItem.get(nPosGroup).arrItemChild.size() > 0){
			// Every child is ticked and passed to addId one at a time, so the listener receives
			// one count update per child.
			for(int i = 0;i < arrItem.get(nPosGroup).arrItemChild.size();i ++){
				arrItem.get(nPosGroup).arrItemChild.get(i).isSelect = true;
				// them vao mang id
				addId(arrItem.get(nPosGroup).arrItemChild.get(i).id,nPosGroup);
			}
		}
	}

	/**
	 * Rebuilds the flag map, then joins the ids in tick order: [12, 5] gives "12,5", and an empty
	 * list gives "".
	 */
	public String getArrayCategorySelect(){
		createFlag();
		StringBuilder kq = new StringBuilder();
		kq.append("");
		if(arrCateIdSelect != null && arrCateIdSelect.size() > 0){
			for(int i = 0;i < arrCateIdSelect.size();i ++){
				if(i > 0){
					kq.append(",");
				}
				kq.append("" + String.valueOf(arrCateIdSelect.get(i)));
			}
		}

		return kq.toString();
	}

	// them key value = position
	private void createFlag(){
		// The one-group branch keys each child id by its capped position in the group at
		// nPosCheckAllCate, which must by then hold a valid index.
		if(bCheckOneCate){
			ViewDisplayCategoryTreeStyle.hashMapFlagId = new HashMap<>();
			ViewDisplayCategoryTreeStyle.hashMapFlagId.clear();
			for(int i = 0;i < arrItem.get(nPosCheckAllCate).arrItemChild.size();i ++){
				if(i < ViewDisplayCategoryTreeStyle.arrListIdFlag.length){
					ViewDisplayCategoryTreeStyle.hashMapFlagId.put(arrItem.get(nPosCheckAllCate).arrItemChild.get(i).id + "",i);
				}else{
					ViewDisplayCategoryTreeStyle.hashMapFlagId.put(arrItem.get(nPosCheckAllCate).arrItemChild.get(i).id + "",ViewDisplayCategoryTreeStyle.arrListIdFlag.length - 1);
				}
			}
		}else{
			addFlagId();
		}

	}

	/**
	 * bo tick 1 item
	 * @param nPosGroup
	 */
	private void uncheckItemGroup(int nPosGroup){
		// Clears the group flag before the children; each child's id goes through removeId, which
		// updates the count each time.
		arrItem.get(nPosGroup).isSelect = false;
		if(arrItem != null && arrItem.get(nPosGroup).id == 19){
			if(listener != null){
				listener.onCheckBDS(false);
			}
		}

		if(arrItem != null && arrItem.get(nPosGroup).id == 18){
			if(listener != null){
				listener.onCheckViecLamtimViec(false);
			}
		}

		if(arrItem.get(nPosGroup).arrItemChild != null && arrItem.get(nPosGroup).arrItemChild.size() > 0){
			for(int i = 0;i < arrItem.get(nPosGroup).arrItemChild.size();i ++){
				arrItem.get(nPosGroup).arrItemChild.get(i).isSelect = false;
				// xoa khoi mang id
				removeId(arrItem.get(nPosGroup).arrItemChild.get(i).id);
			}
		}
	}

	/**
	 * Them mot id vao arrId
	 * @param nId
	 */
	private void addId(int nId,int nViTriCha){
		// Appends the id without checking for duplicates. The flag map keeps the first group index
		// recorded for an id, and the count and icon are reported after every add.
		if(arrCateIdSelect == null){
			arrCateIdSelect = new ArrayList<>();
		}
		arrCateIdSelect.add(nId);

		//------------------------------- add treeview -------------------------------//
		if(ViewDisplayCategoryTreeStyle.hashMapFlagId == null){
			ViewDisplayCategoryTreeStyle.hashMapFlagId = new HashMap<>();
			ViewDisplayCategoryTreeStyle.hashMapFlagId.clear();
		}

		if(!ViewDisplayCategoryTreeStyle.hashMapFlagId.containsKey(nId + "")){
			ViewDisplayCategoryTreeStyle.hashMapFlagId.put(nId + "",nViTriCha);
		}

		checkAndCalcSumAndBackgroundCategory();
	}

	/**
	 * Xoa mot id khoi arrId
	 * @param nId
	 */
	private void removeId(int nId){

		// Removes the id's flag and only its first occurrence in the list, then reports the new
		// count. When the list is null it is replaced by an empty one and nothing is reported.
		if(ViewDisplayCategoryTreeStyle.hashMapFlagId == null){
			ViewDisplayCategoryTreeStyle.hashMapFlagId = new HashMap<>();
			ViewDisplayCategoryTreeStyle.hashMapFlagId.clear();
		}

		if(arrCateIdSelect != null){

			if(ViewDisplayCategoryTreeStyle.hashMapFlagId.containsKey(nId + "")){
				ViewDisplayCategoryTreeStyle.hashMapFlagId.remove(nId + "");
			}


			for(int i = 0;i < arrCateIdSelect.size();i ++){
				// The Integer is unboxed here, so this compares numeric values.
				if(arrCateIdSelect.get(i) == nId){
					arrCateIdSelect.remove(i);
					break;
				}
			}
			checkAndCalcSumAndBackgroundCategory();
			return;
		}
		arrCateIdSelect = new ArrayList<>();
	}

	/**
	 * One-button notice; its dismissal result is ignored.
	 */
	private void showMessage(int nMess){
		new ConfirmDialog(context, nMess, R.string.neutral_button_label).confirm(new ConfirmDialog.ConfirmDialogListener() {
			@Override
			public void onDismiss(ConfirmDialog dialog, boolean OK) {
			}
		});
	}

	/**
	 * get ve danh sach id dang check
	 * @return
	 */
	public ArrayList<Integer> getIdCheck(){
		// Built from the isSelect flags in group and child order, not from arrCateIdSelect.
		// Returns null, not an empty list, when there are no groups.
		if(arrItem != null && arrItem.size() > 0){
			ArrayList<Integer> list = new ArrayList<>();
			for(int i = 0;i < arrItem.size();i ++){
				for(int j = 0;j < arrItem.get(i).arrItemChild.size();j ++){
					if(arrItem.get(i).arrItemChild.get(j).isSelect){
						list.add(arrItem.get(i).arrItemChild.get(j).id);
					}
				}
			}
			return list;
		}
		return null;
	}

	// an hien progessbar
	private void showLoading(){
		// Both loader helpers change visibility only when it differs, and do nothing if the bar
		// was not found.
		if(progressBar != null){
			if(progressBar.getVisibility() == View.GONE){
				progressBar.setVisibility(View.VISIBLE);
			}
		}
	}

	private void hideLoading(){
		if(progressBar != null){
			if(progressBar.getVisibility() == View.VISIBLE){
				progressBar.setVisibility(View.GONE);
			}
		}
	}

	/**
	 * thay doi chieu rong popup
	 */
	public void setDoRongPopup(int width){
		// The field is static, so this affects every instance until the next initView resets it to
		// a quarter of the screen width.
		dWidthPopup = width;
	}

	/**
	 * Hien ra popup
	 * @param position
	 * @param v
	 */
	public void showPopup(int position,View v){
		// Two rectangles are measured: first this view, to get its width and the space below its
		// top, then the tapped row, to get its offset.
		quickActionTinhThanh = new QuickAction(context,1);
		// lay toa do
		Rect frame = quickActionTinhThanh.getLocation(ViewDisplayCategoryLocation.this);
		int nDoRongView = frame.right - frame.left;
		nDoDaiView = ScreenInfo.getScreenHeight(context) - frame.top;
		int top = frame.top;
		nKhoangCanhToiDinhManHinh = frame.top;
		VMLog.e(TAG,"showPopupCha()" + frame.left + ";" + frame.top + ";" + frame.right + ";" + frame.bottom);
		frame = quickActionTinhThanh.getLocation(v);
		VMLog.e(TAG,"showPopup()" + frame.left + ";" + frame.top + ";" + frame.right + ";" + frame.bottom);
		// Aligns the list with the tapped row: with this view's top at 200 and the row's top at
		// 560, the offset is 360.
		nPaddingTop = frame.top - nKhoangCanhToiDinhManHinh;

		// Earlier popup content is removed so only the current group's list is shown.
		panelPopup.removeAllViews();
		panelPopup.setVisibility(View.VISIBLE);
		ImageView ivArrow = new ImageView(context);
		ivArrow.setImageResource(R.drawable.icon_arrow_popup_category_01);
		LinearLayout panelArrow = new LinearLayout(context);
		panelArrow.setPadding(0, frame.top - nKhoangCanhToiDinhManHinh, 0, 0);
		panelArrow.addView(ivArrow);
		panelPopup.addView(panelArrow);
		// The arrow row gets the same top padding but stays INVISIBLE, so it takes up layout space
		// without being drawn.
		panelArrow.setVisibility(View.INVISIBLE);

		// them khoang trong

		LinearLayout panelChuaDanhSach = new LinearLayout(context);
		panelChuaDanhSach.setOrientation(VERTICAL);

		ScrollView sv = new ScrollView(context);
		sv.setVerticalScrollBarEnabled(false);

		LinearLayout panelChuaItem = new LinearLayout(context);

		panelChuaItem.setOrientation(VERTICAL);
		panelChuaItem.setGravity(Gravity.CENTER_VERTICAL);

		panelChuaItem.setBackgroundColor(Color.BLACK);

		// bat su kien cho tung item
		nSoLuongItemPopupHienTai = arrItem.get(position).arrItemChild.size();
		tv = new ViewDisplayItemPopup[nSoLuongItemPopupHienTai];
		for(int i = 0;i < nSoLuongItemPopupHienTai;i ++){
			tv[i] = new ViewDisplayItemPopup(context);
			tv[i].setIdItem(arrItem.get(position).arrItemChild.get(i).id);
			tv[i].setPosition(i);
			tv[i].setTitle(arrItem.get(position).arrItemChild.get(i).title);
			tv[i].setCheck(arrItem.get(position).arrItemChild.get(i).isSelect);
			tv[i].setListener(new ViewDisplayItemPopup.ViewDisplayItemPopupListener() {
				@Override
				public void onSelectItem(int pos, boolean bStatus) {

					// kiem tra con du so luong hay khong
					if(!bStatus){
						tv[pos].setCheck(bStatus);
						arrItem.get(position).arrItemChild.get(pos).isSelect = false;
						removeId(arrItem.get(position).arrItemChild.get(pos).id);

						if(arrItem.get(position).isSelect){
							arrItem.get(position).isSelect = false;
							if(arrCateIdSelect != null){
								// A whole-group tick from an empty selection can exceed the cap; a
								// group of 14 gives 14 ids. Unticking one leaves 13, so the list
								// and flag map are rebuilt from this group's still-ticked
								// children, keeping the first 10 in child order and unticking the
								// remaining 3 in both data and rows.
								if(arrCateIdSelect.size() > MAX_ADD_ITEM){
									int nDem = 0;
									arrCateIdSelect = new ArrayList<>();
									arrCateIdSelect.clear();
									ViewDisplayCategoryTreeStyle.hashMapFlagId = new HashMap<>();
									ViewDisplayCategoryTreeStyle.hashMapFlagId.clear();
									for(int i = 0;i < arrItem.get(position).arrItemChild.size();i ++){
										if(arrItem.get(position).arrItemChild.get(i).isSelect){
											if(nDem < MAX_ADD_ITEM){
												arrItem.get(position).arrItemChild.get(pos).isSelect = bStatus;

												// them vao mang id
												addId(arrItem.get(position).arrItemChild.get(i).id,position);
												nDem ++;
											}else{
												arrItem.get(position).arrItemChild.get(i).isSelect = false;
												tv[i].setCheck(false);
											}
										}
									}
								}
							}
						}
					}else{

						// Refuses a tick outside group 19 while group 19 has any tick, reverting
						// the row and showing a notice. A tick inside group 19 first clears every
						// other group.
						if(kiemTraDangChonItemBatDongSan() && (arrItem.get(position).id != 19)){
							arrItem.get(position).arrItemChild.get(pos).isSelect = false;
							tv[pos].setCheck(false);
							showMessage(R.string.dang_chon_bat_dong_san);
							return;// neu dang check bat dong san thi khong cho check cac item khac
						}else{
							if(arrItem != null && arrItem.get(position).id == 19){
								// xoa het cac muc khong phai bat dong san
								xoaToanBoMucKhongPhaiBatDongSan();
							}
						}

						// Same exclusion for group 18; both checks run before the cap.
						if(kiemTraDangChonItemViecLamTimViec() && (arrItem.get(position).id != 18)){
							arrItem.get(position).arrItemChild.get(pos).isSelect = false;
							tv[pos].setCheck(false);
							showMessage(R.string.dang_chon_viec_lam_tim_viec);
							return;// neu dang check viec lam tim viec thi khong cho check cac item khac
						}else{
							if(arrItem != null && arrItem.get(position).id == 18){
								// xoa het cac muc khong phai viec lam tim viec
								xoaToanBoMucKhongPhaiViecLamTimViec();
							}
						}

						// Refuses the tick when 10 ids are already selected, or when the list is
						// null. Returning early also skips the flag write and the redraw below.
						if(arrCateIdSelect == null || arrCateIdSelect.size() >= MAX_ADD_ITEM){
							arrItem.get(position).arrItemChild.get(pos).isSelect = false;
							tv[pos].setCheck(false);
							showMessage(R.string.max_select_category);
							return;
						}
						arrItem.get(position).arrItemChild.get(pos).isSelect = bStatus;

						// them vao mang id
						addId(arrItem.get(position).arrItemChild.get(pos).id,position);

						tv[pos].setCheck(bStatus);
					}
					// Rewrites the final state for accepted ticks and unticks, then redraws the
					// group list so the badge counts follow.
					arrItem.get(position).arrItemChild.get(pos).isSelect = bStatus;
					if(adapter != null){
						adapter.notifyDataSetChanged();
					}
				}
			});
			panelChuaItem.addView(tv[i]);
		}
		// The navigation bar height serves as the per-row height in the sizing below.
		DO_DAI_ITEM_POPUP = ScreenInfo.getNavigationHeightBar(context);
		// tinh toan nPaddingBottom
		calcPaddingBottom(frame);
		panelChuaDanhSach.setPadding(0, nPaddingTop, 0, nPaddingBottom);
		sv.addView(panelChuaItem);

		// When the space below this view's top exceeds the full list, the scroll view's height is
		// rows × row height, since calcPaddingBottom has set the count to the child count.
		// Otherwise it takes the whole available height and scrolls. With rows of 48, 6 children
		// and 1000 available, the height is 288.
		if(nDoDaiView > DO_DAI_ITEM_POPUP * nSoLuongItemPopupHienTai){
			panelChuaDanhSach.addView(sv,nDoRongView - dWidthPopup,DO_DAI_ITEM_POPUP * nSoLuongItemCoTheHienThi);
		}else{
			panelChuaDanhSach.addView(sv, nDoRongView - dWidthPopup, nDoDaiView);
		}
		panelPopup.addView(panelChuaDanhSach);
        animation(panelPopup);
	}

	/**
	 * them hieu ung cho panelPopup
	 * @param v
	 */
    private void animation(View v) {
        // The animation is loaded again on every call; a null view is skipped.
        Animation shake = AnimationUtils.loadAnimation(context, R.anim.popup_enter);
        if (v != null) {
            v.startAnimation(shake);
        }
    }

	/**
	 * tinh toan padding bottom
	 */
	private void calcPaddingBottom(Rect rect){
		// When the rows do not fit, the visible count is the available height divided by the row
		// height, at least 1, and both paddings become 0. With 500 available, rows of 48 and 12
		// children (576 ≥ 500), the count is 10.
		if(DO_DAI_ITEM_POPUP*nSoLuongItemPopupHienTai >= nDoDaiView){
			nSoLuongItemCoTheHienThi = nDoDaiView / DO_DAI_ITEM_POPUP;
			if(nSoLuongItemCoTheHienThi == 0){
				nSoLuongItemCoTheHienThi = 1;
			}
			nPaddingTop = 0;
			nPaddingBottom = 0;
		}else{
			// When the rows fit, all of them are shown. If they would run past nDoDaiView -
			// rect.top, the top padding moves up to nDoDaiView minus their height. With 1000
			// available, rect.top 800 and 5 rows of 48, 240 > 200, so the padding becomes 760.
			nSoLuongItemCoTheHienThi = nSoLuongItemPopupHienTai;
			nPaddingBottom = 0;
			if((nSoLuongItemCoTheHienThi * DO_DAI_ITEM_POPUP) > nDoDaiView - rect.top){
				nPaddingTop = nDoDaiView - nSoLuongItemCoTheHienThi*DO_DAI_ITEM_POPUP;
			}
		}
	}

	/**
	 * Restores ticks from an id string. DataDefault.tempIDs wins when non-empty; otherwise the
	 * saved shared-preference string is used, defaulting to the parent id.
	 */
	public void getDefaultItem(){
		if(ViewDisplayCategoryTreeStyle.hashMapFlagId == null){
			ViewDisplayCategoryTreeStyle.hashMapFlagId = new HashMap<>();
		}
		ViewDisplayCategoryTreeStyle.hashMapFlagId.clear();

		String arrIdTemp = Data.Commercial_Category_parentId + "";
		VMLog.e(TAG,"to sharedPreferences getDefaultItem : arrIdTemp1 : " + arrIdTemp);
		VMLog.d(TAG,"to sharedPreferences data itemid : " + DataDefault.tempIDs);
		SharedPreferences sharedPreferences = context.getSharedPreferences("cynelin share preference", 0);
        if(sharedPreferences != null) {
			if(DataDefault.tempIDs.isEmpty()){
				VMLog.d(TAG,"get to sharedPreferences21");
				arrIdTemp = sharedPreferences.getString("REMEMBER_ARRAY_CATE_SELECT_comercial", Data.Commercial_Category_parentId + "");
				VMLog.e(TAG,"to sharedPreferences getDefaultItem : arrIdTemp11 : " + arrIdTemp);
			}else{
				arrIdTemp = DataDefault.tempIDs;
			}
			VMLog.e(TAG,"to sharedPreferences getDefaultItem : arrIdTemp : " + arrIdTemp);
        }
		if(arrIdTemp != null){
			// The split ids go into a map that is used only as a set for lookups.
			String[] tachIdLuuTru = arrIdTemp.split(",");
			HashMap<String,String> hashMapIdLuuTru = new HashMap<>();

			if(tachIdLuuTru != null){
				for(int i = 0;i < tachIdLuuTru.length;i ++){
					hashMapIdLuuTru.put(tachIdLuuTru[i],tachIdLuuTru[i]);
				}
			}
			// danh dau cac muc da luu
			arrCateIdSelect = new ArrayList<Integer>();
			StringBuilder sb;
			for(int i = 0;i < arrItem.size();i ++){
				sb = new StringBuilder();
				// These keys start with the group id, so group 7 with children 71 and 72 gives
				// "7,71,72", unlike the keys built by addFlagId. A group counts as ticked whole
				// only when all of its children matched and it has at least one.
				sb.append(arrItem.get(i).id + "");
				if(arrItem.get(i).arrItemChild != null){
					int nDem = 0;
					for(int j = 0;j < arrItem.get(i).arrItemChild.size();j ++){
						if(sb.toString().length() > 0){
							sb.append(",");
						}
						sb.append(arrItem.get(i).arrItemChild.get(j).id + "");
						if(hashMapIdLuuTru.containsKey(arrItem.get(i).arrItemChild.get(j).id + "")){
							arrItem.get(i).arrItemChild.get(j).isSelect = true;
							arrCateIdSelect.add(arrItem.get(i).arrItemChild.get(j).id);
							nDem ++;
						}else{
							arrItem.get(i).arrItemChild.get(j).isSelect = false;
						}
					}
					if(nDem == arrItem.get(i).arrItemChild.size() && nDem > 0){
						arrItem.get(i).isSelect = true;
					}else{
						arrItem.get(i).isSelect = false;
					}
				}
				if(i < ViewDisplayCategoryTreeStyle.arrListIdFlag.length){
					ViewDisplayCategoryTreeStyle.hashMapFlagId.put(sb.toString(), i);
				}else{
					ViewDisplayCategoryTreeStyle.hashMapFlagId.put(sb.toString(), ViewDisplayCategoryTreeStyle.arrListIdFlag.length - 1);
				}

			}
			if(adapter != null){
				adapter.notifyDataSetChanged();
			}

			checkAndCalcSumAndBackgroundCategory();
			// onSelect receives the raw id string, not the filtered list. With "71,99", an id 99
			// that matches no child ticks nothing but is still passed on.
			if(listener != null){
				listener.onSelect(context.getString(R.string.viid_menu_inquiry_all),arrIdTemp);
			}
		}else{
			if(listener != null){
				listener.onSelect(context.getString(R.string.viid_menu_inquiry_all),arrIdTemp);
			}
		}
	}

	/**
	 * lay ve flag cua 1 muc
	 * @param categoryId
	 * @return
	 */
	public int getIdFlag(int categoryId ){
		 // Delegates to the static lookup on ViewDisplayCategoryTreeStyle; nothing in this view's
		 // state is consulted.
		 return ViewDisplayCategoryTreeStyle.getIdFlag(categoryId);
	}

	/**
	 * khi check item bat dong san thi phai xoa cac item khong phai bat dong san
	 */
	private void xoaToanBoMucKhongPhaiBatDongSan(){
		// Unticks every group except 19. If group 18 is among them, its uncheck also fires the
		// false callback for group 18. The true callback fires only when there are groups.
		if(arrItem != null && arrItem.size() > 0){
			for(int i = 0;i < arrItem.size();i ++){
				if(arrItem.get(i).id != 19){
					uncheckItemGroup(i);
				}
			}
			if(listener != null){
				listener.onCheckBDS(true);
			}
		}
	}

	/**
	 * khi check item viec lam tim viec thi phai xoa cac item khong phai viec lam tim viec
	 */
	private void xoaToanBoMucKhongPhaiViecLamTimViec(){
		if(arrItem != null && arrItem.size() > 0){
			for(int i = 0;i < arrItem.size();i ++){
				if(arrItem.get(i).id != 18){
					uncheckItemGroup(i);
				}
			}
			if(listener != null){
				listener.onCheckViecLamtimViec(true);
			}
		}
	}

	/**
	 * kiem tra dang chon item bat dong san
	 * @return
	 */
	private boolean kiemTraDangChonItemBatDongSan(){
		// Examines only the first group with id 19: true if it is ticked whole or has any ticked
		// child, false if it has none or no such group exists.
		boolean kq = false;
		if(arrItem != null && arrItem.size() > 0){
			for(int i = 0;i < arrItem.size();i ++){
				if(arrItem.get(i) != null){
					if(arrItem.get(i).id == 19){

						// kiem tra bo
						if(arrItem.get(i).isSelect){
							return true;
						}

						if(arrItem.get(i).arrItemChild != null && arrItem.get(i).arrItemChild.size() > 0){
							for(int j = 0;j < arrItem.get(i).arrItemChild.size();j ++){
								if(arrItem.get(i).arrItemChild.get(j) != null){
									if(arrItem.get(i).arrItemChild.get(j).isSelect){
										return true;
									}
								}
							}
						}
						return kq;
					}
				}
			}
		}
		return kq;
	}

 	/**
	 * kiem tra dang chon item viec lam tim viec
	 * @return
	 */
	private boolean kiemTraDangChonItemViecLamTimViec(){
		// Same test for the first group with id 18.
		boolean kq = false;
		if(arrItem != null && arrItem.size() > 0){
			for(int i = 0;i < arrItem.size();i ++){
				if(arrItem.get(i) != null){
					if(arrItem.get(i).id == 18){

						// kiem tra bo
						if(arrItem.get(i).isSelect){
							return true;
						}

						if(arrItem.get(i).arrItemChild != null && arrItem.get(i).arrItemChild.size() > 0){
							for(int j = 0;j < arrItem.get(i).arrItemChild.size();j ++){
								if(arrItem.get(i).arrItemChild.get(j) != null){
									if(arrItem.get(i).arrItemChild.get(j).isSelect){
										return true;
									}
								}
							}
						}
						return kq;
					}
				}
			}
		}
		return kq;
	}

	/**
	 * With the toggle on, nothing happens unless checkSeed passes. If checkMustLogin then asks for
	 * a login, the dialog's outcome sets the toggle and saves the state; a successful login, or no
	 * login needed, runs searchDinhViRieng. With the toggle off, searchDinhViRieng runs without
	 * saving any state.
	 */
	protected void actionThayDoiXemNguoiKhac(){
		if(ViewXemViTriNguoiKhac != null){
			if(ViewXemViTriNguoiKhac.isChecked()){
				// check da dang ki hay chua
				if(ServiceDynamicLocation.checkSeed(context)){
					// check da login chua
					if(ServiceDynamicLocation.checkMustLogin(context)){
						//view login
						DialogLoginDinhVi dialog = new DialogLoginDinhVi(context);
						dialog.setListener(new DialogLoginDinhVi.DialogLoginDinhViListener() {
							@Override
							public void DialogLoginDinhViListener_loginOK() {
								ViewXemViTriNguoiKhac.setChecked(true);
								ServiceDynamicLocation.luuTrangThaiXemViTriNguoiKhac(context, true);
								searchDinhViRieng();

							}

							@Override
							public void DialogLoginDinhViListener_loginFalse() {
								ViewXemViTriNguoiKhac.setChecked(false);
								ServiceDynamicLocation.luuTrangThaiXemViTriNguoiKhac(context, false);
							}

							@Override
							public void DialogLoginDinhViListener_thietBiChuaTonTai() {
								// This outcome shows the registration alert and leaves the toggle
								// and the saved state untouched.
								yeuCauDangKiThietBiDeTheoDoi();
							}

							@Override
							public void DialogLoginDinhViListener_dissmiss() {
								ViewXemViTriNguoiKhac.setChecked(false);
								ServiceDynamicLocation.luuTrangThaiXemViTriNguoiKhac(context, false);
							}
						});
						dialog.show();
					}else{
						ViewXemViTriNguoiKhac.setChecked(true);
						ServiceDynamicLocation.luuTrangThaiXemViTriNguoiKhac(context, true);
						searchDinhViRieng();
					}
				}
			}else{
				searchDinhViRieng();
			}
		}
	}

	/**
	 * view yeu cau dk thiet bi de theo doi
	 */
	protected void yeuCauDangKiThietBiDeTheoDoi(){
		// Only a positive dismissal forwards to the listener; a negative one does nothing.
		AlertDialog.alert(context, R.string.place_register_show_mess_vui_long_dang_ki_thiet_bi, new AlertDialog.AlertDialogListener() {
			@Override
			public void onDismiss(boolean isOk) {
				if(isOk){
					if(listener !=  null){
						listener.onshowViewDangKiDinhVi();
					}
				}
			}
		});
	}

	/**
	 * Protected and empty here, so the calls above have no effect unless a subclass overrides it.
	 */
	protected void searchDinhViRieng(){
	}

}
