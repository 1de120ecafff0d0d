/*
 * Shows the top-level categories from DataDefault.arrCateLayer1 as list rows and, when a row with
 * children is tapped, opens a side popup of that group's child categories with check boxes.
 * Selection state lives in three places that must move together: isSelect flags on TreeItemGroup
 * and TreeItemChild, the arrCateIdSelect id list, and the static
 * ViewDisplayCategoryTreeStyle.hashMapFlagId, which maps ids or id lists to a group position used
 * as a flag index. addId and removeId keep the list and the map in step, and each calls
 * checkAndCalcSumAndBackgroundCategory, which reports a count and a drawable through the listener.
 * initData must fill arrItem before any selection call, since most methods index arrItem directly.
 * getDefaultItem restores the selection from SharedPreferences, and checkIdSelect reports the
 * current one through onSelect.
 */
package com.caltanor.activity.map.diadiem;

import android.app.Activity;
import android.app.Service;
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
import android.widget.AbsListView.OnScrollListener;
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
import com.caltanor.activity.demo.view.ViewDisplayItemPopup.ViewDisplayItemPopupListener;
import com.caltanor.activity.demo.view.customer.ViewDisplayCategoryTreeStyle;
import com.caltanor.activity.demo.view.customer.popup.QuickAction;
import com.caltanor.activity.map.item.ItemGroupCate;
import com.caltanor.activity.map.tool.DialogLoginDinhVi;
import com.caltanor.activity.map.tool.DialogLoginDinhVi.DialogLoginDinhViListener;
import com.caltanor.activity.map.tool.ServiceDynamicLocation;
import com.caltanor.activity.map.view.ViewCustomerToggleDinhVi1;
import com.caltanor.activity.map.view.ViewDisplayCategoryLocation;

import common.ScreenInfo;
import common.VMLog;

import java.util.ArrayList;
import java.util.HashMap;

import widget.AlertDialog;
import widget.AlertDialog.AlertDialogListener;
import widget.ConfirmDialog;
import widget.ConfirmDialog.ConfirmDialogListener;

/**
 * Row and popup layout are inflated into this LinearLayout itself, so every constructor needs an
 * Activity and ends in initView.
 */
public class ViewDisplayCategoryLocationReg extends LinearLayout {
	public final String TAG = "ViewDisplayCategoryLocationReg";
	/**
	 * Held as an Activity because inflation, dialogs, string lookup and SharedPreferences all go
	 * through it.
	 */
	private Activity context;
	private View viewLayout;
	// Danh sach du lieu cat danh sach danh muc
	private ArrayList<TreeItemGroup> arrItem = new ArrayList<TreeItemGroup>();
	/**
	 * Adapter over arrItem; every change to a group or child flag is followed by
	 * notifyDataSetChanged so badges and highlights redraw.
	 */
	private AdapterListCategory adapter;
	private ListView lv;

	private LinearLayout panelMain;
	private LinearLayout panelPopup;

	/**
	 * Background for a row that is either fully selected or the one whose popup is open.
	 */
	public final int MA_MAU_ITEM_CHA_DANG_CHON = 0xff57d871;
	public final int MA_MAU_CHU_ITEM_CHA_DANG_CHON = 0xffFFFFFF;
	/**
	 * Text color set on every row, whatever its state.
	 */
	public final int MA_MAU_CHU_ITEM_CHA_KHONG_CHON = 0xff111111;
	public final int MA_MAU_ITEM_CON_DANG_CHON = 0xff2377bc;

	private ProgressBar progressBar;

	/**
	 * Chooses the branch in createFlag: true keys the flag map by the children of group
	 * nPosCheckAllCate, false rebuilds it through addFlagId.
	 */
	private boolean bCheckOneCate = false;

	private ViewCustomerToggleDinhVi1 ViewXemViTriNguoiKhac;

	/**
	 * Public and not read or written inside this class.
	 */
	public ArrayList<String> arrDsTenDanhMuc;

	// Danh sach id danh muc dang chon
	private ArrayList<Integer> arrCateIdSelect = new ArrayList<Integer>();

	/**
	 * Cap on selected child ids. The popup refuses a new check once arrCateIdSelect holds 4, and
	 * checkItemGroup refuses a whole group when something is already selected and the group's
	 * child count plus the current count exceeds 4, e.g. 3 selected plus a 2-child group gives 5.
	 */
	private final int MAX_ADD_ITEM = 4;

	private QuickAction quickActionTinhThanh;
	private ViewDisplayCategoryLocationRegListener listener;
	/**
	 * Drawable reported when a selection exists is nBackground2; setThuongMai swaps both fields
	 * for the _2 variants.
	 */
	private int nBackground1 = R.drawable.ic_switch_list;
	private int nBackground2 = R.drawable.ic_switch_list_select;

	/**
	 * Outputs of check() and getCateId(): the title of the first group with a selection and the
	 * comma-joined ids for it.
	 */
	public String sTitleCheckNow = "";
	public String arrIdCheckNow = "";

	/**
	 * Position of the last group checked as a whole in checkItemGroup; starts at -1 until then.
	 */
	private int nPosCheckAllCate = -1;

	public ViewDisplayCategoryLocationReg(Activity context) {
		super(context);
		this.context = context;
		initView();
	}

	public ViewDisplayCategoryLocationReg(Activity context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		initView();
	}

	public ViewDisplayCategoryLocationReg(Activity context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
		this.context = context;
		initView();
	}

	/**
	 * Inflates the layout and wires two ways to close an open popup: any scroll state change on
	 * the list and a tap on the main panel. Both clear isClik so the highlighted row returns to
	 * normal.
	 */
	private void initView() {
		LayoutInflater li = (LayoutInflater) context
				.getSystemService(Service.LAYOUT_INFLATER_SERVICE);
		viewLayout = li.inflate(R.layout.view_display_category, this);

		panelMain = (LinearLayout) viewLayout
				.findViewById(R.id.view_display_category_panel_main);
		panelPopup = (LinearLayout) viewLayout
				.findViewById(R.id.view_display_category_panel_popup);

		progressBar = (ProgressBar) viewLayout
				.findViewById(R.id.view_display_category_progressbar);

		lv = (ListView) viewLayout
				.findViewById(R.id.view_display_category_listview);

		adapter = new AdapterListCategory();
		lv.setAdapter(adapter);

		lv.setOnScrollListener(new OnScrollListener() {

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				// The popup is padded to line up with the tapped row's screen position at open
				// time, so it is closed as soon as the list starts moving.
				if (panelPopup != null && panelPopup.getVisibility() == View.VISIBLE) {
					deleteClickItemGroup();
					if (adapter != null) {
						adapter.notifyDataSetChanged();
					}
					panelPopup.setVisibility(View.GONE);
				}
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {
			}
		});

		panelMain.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (panelPopup != null && panelPopup.getVisibility() == View.VISIBLE) {
					if (adapter != null) {
						deleteClickItemGroup();
						adapter.notifyDataSetChanged();
						panelPopup.setVisibility(View.GONE);
					}
				}
			}
		});
	}

	/**
	 * Returns 1 rather than 0 when arrItem is null.
	 */
	public int getSLItem() {
		return arrItem != null ? arrItem.size() : 1;
	}

	/**
	 * Linear search of one group's children for catId. Returns 0 both for a match at index 0 and
	 * for an unknown group or id, so callers cannot tell those cases apart.
	 */
	public int getIndexCatId(int group, int catId) {
		if (arrItem != null && arrItem.size() > group) {
			TreeItemGroup treeItemGroup = arrItem.get(group);
			if (treeItemGroup != null && treeItemGroup.arrItemChild != null) {
				for (int i = 0; i < treeItemGroup.arrItemChild.size(); i++) {
					if (treeItemGroup.arrItemChild.get(i).id == catId) {
						return i;
					}
				}
			}
		}
		return 0;
	}

	/**
	 * When DataDefault has no layer-1 cache, the categories are fetched asynchronously and the
	 * callback fills the cache and then arrItem. Otherwise the cached list is used at once. The
	 * reset of arrCateIdSelect at the end of the method runs before the asynchronous reply
	 * arrives.
	 */
	public void initData() {
		// Lay du lieu cap 1
		if (DataDefault.arrCateLayer1 == null) {
			// 1. Lay danh sach cate
			showLoading();
			new VMDCommercialService(context, new VMCommercialServiceHandle() {

				@Override
				public void onComplete(Object data, boolean isSusccess) {
					// The loading indicator is hidden on failure too; a failed request or an
					// exception while reading the result leaves arrItem empty.
					hideLoading();
					if (isSusccess) {
						try {
							CmCategory tmp = (CmCategory) data;
							if (tmp != null) {
								if (tmp.list != null) {
									DataDefault.createListCategoryLocation(context,tmp.list);
									initDataDefault(DataDefault.arrCateLayer1);
								}
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				}
			}).findCategoryAll(context, 1, Integer.MAX_VALUE);
		} else {
			initDataDefault(DataDefault.arrCateLayer1);
		}
		
		

		// Khoi tao gia tri
		arrCateIdSelect = new ArrayList<Integer>();
	}

	/**
	 * Single path to the listener for count and drawable; the third argument is 0 at each call
	 * site in this class.
	 */
	private void sendSumAndBackground(String sl, int nIdBackground,int nIdColorPanelCha) {
		if (listener != null) {
			listener.onGetSumAndBackgroun(sl, nIdBackground,nIdColorPanelCha);
		}
	}

	/**
	 * Sends nothing when there are no groups. With no selected ids it sends an empty count and
	 * ic_switch_list; with ids it sends the count as text and nBackground2, e.g. 3 ids give "3".
	 */
	public void checkAndCalcSumAndBackgroundCategory() {
		int nIDBackground = R.drawable.ic_switch_list;
		if (arrItem != null && arrItem.size() > 0) {
			if (arrCateIdSelect == null || arrCateIdSelect.size() == 0) {
				nIDBackground = R.drawable.ic_switch_list;
				String sSL = "";
				sendSumAndBackground("" + sSL, nIDBackground, 0);
			} else {
				int slMuc = arrCateIdSelect.size();
				if (listener != null) {
					String sSl;
					if (slMuc == 0) {
						nIDBackground = nBackground1;
						sSl = "";
					} else {
						nIDBackground = nBackground2;
						sSl = "" + slMuc;
					}
					sendSumAndBackground("" + sSl, nIDBackground, 0);
				}
			}
		}
	}
	// Custom cho cate cua thuong mai san pham
	public void setThuongMai() {
		// Call before selections change so later reports use the _2 drawables; the empty-selection
		// report still uses ic_switch_list.
		nBackground1 = R.drawable.ic_switch_list_2;
		nBackground2 = R.drawable.ic_switch_list_select_2;
	}
	/**
	 * Builds arrItem only when it is empty, so repeated calls, such as one from the cache path and
	 * one from a late reply, do not add groups twice. Each kept layer-1 entry becomes a
	 * TreeItemGroup and each of its arrItem entries a TreeItemChild, in source order.
	 */
	public void initDataDefault(ArrayList<ItemGroupCate> arrCateLayer1) {
		if (arrItem == null || arrItem.size() == 0) {
			arrItem = new ArrayList<TreeItemGroup>();
			for (int i = 0; i < arrCateLayer1.size(); i++) {
				VMLog.e(TAG, "arrCateLayer1.get(i).catId="
						+ arrCateLayer1.get(i).catId);
				// Bo qua cac danh muc khong hien thi trong danh sach
				if (arrCateLayer1.get(i).catId == Data.Commercial_Category_parentId
						|| arrCateLayer1.get(i).catId == 21
						|| arrCateLayer1.get(i).catId == 18
						|| arrCateLayer1.get(i).catId == 19
						|| arrCateLayer1.get(i).catId == 20
						|| arrCateLayer1.get(i).catId == 16
				) {

				} else {

					TreeItemGroup tree1 = new TreeItemGroup();
					tree1.title = arrCateLayer1.get(i).sTitle;
					tree1.id = arrCateLayer1.get(i).catId;
					// Reads arrItem of each layer-1 entry without a null check and adds into
					// tree1.arrItemChild, which this class never creates.
					for (int j = 0; j < arrCateLayer1.get(i).arrItem.size(); j++) {
						TreeItemChild itemChild = new TreeItemChild();
						itemChild.title = arrCateLayer1.get(i).arrItem.get(j).Title;
						itemChild.id = arrCateLayer1.get(i).arrItem.get(j).catId;
						tree1.arrItemChild.add(itemChild);
					}
					arrItem.add(tree1);
				}

			}
			if (adapter != null)
				adapter.notifyDataSetChanged();
		}
	}

	// ********************************
	// Function

	public void hidePopup() {
		// Same cleanup as the scroll and panel listeners, but it also runs when the popup is
		// already hidden.
		if (panelPopup != null) {
			deleteClickItemGroup();
			if (adapter != null) {
				adapter.notifyDataSetChanged();
			}
			panelPopup.setVisibility(View.GONE);
		}
	}

	/**
	 * Stored listener may stay null; every callback site checks it first.
	 */
	public void setListener(ViewDisplayCategoryLocationRegListener listener) {
		this.listener = listener;
	}

	/**
	 * Sets arrIdCheckNow to the selected children of group pos joined with commas and rebuilds the
	 * static flag map with each selected child id mapped to its child index. Indexes past the end
	 * of arrListIdFlag share its last slot, e.g. children 5,7,9 with 5 and 9 selected give "5,9"
	 * and {5→0, 9→2}.
	 */
	public void getCateId(int pos) {
		arrIdCheckNow = "";
		StringBuilder sbKq = new StringBuilder();
		sbKq.append("");

		// A fresh static map replaces the old one, so entries that addId recorded for the current
		// selection are dropped here.
		ViewDisplayCategoryTreeStyle.hashMapFlagId = new HashMap<String, Integer>();
		ViewDisplayCategoryTreeStyle.hashMapFlagId.clear();

		// Get all cate
		if (arrItem.get(pos).id == Data.Commercial_Category_parentId) {
			// For the group whose id equals Commercial_Category_parentId the result is that id
			// alone, and the flags are rebuilt for all groups.
			sbKq.append(Data.Commercial_Category_parentId + "");
			addFlagId();
		} else {
			int nDem = 0;
			for (int i = 0; i < arrItem.get(pos).arrItemChild.size(); i++) {
				if (arrItem.get(pos).arrItemChild.get(i).isSelect) {
					if (i < ViewDisplayCategoryTreeStyle.arrListIdFlag.length) {
						ViewDisplayCategoryTreeStyle.hashMapFlagId.put(arrItem.get(pos).arrItemChild.get(i).id + "",i);
					} else {
						ViewDisplayCategoryTreeStyle.hashMapFlagId.put(arrItem.get(pos).arrItemChild.get(i).id + "",	ViewDisplayCategoryTreeStyle.arrListIdFlag.length - 1);
					}

					if (nDem > 0) {
						sbKq.append(",");
					}
					nDem++;
					sbKq.append(arrItem.get(pos).arrItemChild.get(i).id + "");

				}
			}
		}
		arrIdCheckNow = sbKq.toString();
	}

	/**
	 * Rebuilds the static flag map with one key per group: the group's child ids joined with
	 * commas, e.g. children 3,4 give "3,4", mapped to the group's position. This key format
	 * differs from the single-id keys addId uses.
	 */
	private void addFlagId() {
		ViewDisplayCategoryTreeStyle.hashMapFlagId = new HashMap<String, Integer>();
		ViewDisplayCategoryTreeStyle.hashMapFlagId.clear();
		for (int i = 0; i < arrItem.size(); i++) {
			StringBuilder sb = new StringBuilder();
			sb.append("");
			for (int j = 0; j < arrItem.get(i).arrItemChild.size(); j++) {
				if (j > 0) {
					sb.append(",");
				}
				sb.append(arrItem.get(i).arrItemChild.get(j).id + "");
			}

			if (i < ViewDisplayCategoryTreeStyle.arrListIdFlag.length) {
				ViewDisplayCategoryTreeStyle.hashMapFlagId.put(sb.toString(), i);
			} else {
				ViewDisplayCategoryTreeStyle.hashMapFlagId.put(sb.toString(), ViewDisplayCategoryTreeStyle.arrListIdFlag.length - 1);
			}
		}

	}

	// Lay tat ca category tich ve
	public void check() {
		arrIdCheckNow = "";
		StringBuilder sbKq = new StringBuilder();
		sbKq.append("");
		for (int i = 0; i < arrItem.size(); i++) {

			// Neu category cha co trang thai da tich
			if (arrItem.get(i).isSelect) {
				sTitleCheckNow = arrItem.get(i).title;
				getCateId(i);
				break;
			} else {
				// Co the co category con dc tich
				boolean kq = false;

				int nDem = 0;
				for (int j = 0; j < arrItem.get(i).arrItemChild.size(); j++) {
					if (arrItem.get(i).arrItemChild.get(j).isSelect) {
						kq = true;
						if (nDem > 0) {
							sbKq.append(",");
						}
						nDem++;
						sbKq.append(arrItem.get(i).arrItemChild.get(j).id + "");
					}
				}

				if (kq) {
					sTitleCheckNow = arrItem.get(i).title;
					arrIdCheckNow = sbKq.toString();
					break;
				}
			}

		}

	}

	/**
	 * With an empty selection it stores Commercial_Category_parentId as the remembered selection
	 * and lets getDefaultItem read it back and report it. Otherwise it reports checked child
	 * titles and an id string where each group id follows its checked children: children 11,12 of
	 * group 10 and child 21 of group 20 give "11,12,10,21,20".
	 */
	public void checkIdSelect() {
		VMLog.d(TAG, TAG + " checkIdSelect");
		if (arrItem == null || arrItem.size() <= 0) {
			return;
		}

		// Kiem tra selected
		if (arrCateIdSelect == null || arrCateIdSelect.size() == 0) {
			VMLog.d(TAG, "save to sharedPreferences2");
			SharedPreferences sharedPreferences = context
					.getSharedPreferences("cynelin share preference", 0);
			sharedPreferences
					.edit()
					.putString("REMEMBER_ARRAY_CATE_SELECT_comercial",
							Data.Commercial_Category_parentId + "").commit();
			getDefaultItem();
			return;
		}

		int slLinhVuc = 0;
		int size = arrCateIdSelect.size();

		StringBuilder arrCateSelect = new StringBuilder();
		StringBuilder arrCateNameSelect = new StringBuilder();
		arrCateSelect.append("");
		arrCateNameSelect.append("");

		int nDem = 0;
		for (int i = 0; i < arrItem.size(); i++) {

			if (arrItem.get(i).arrItemChild == null) {
				continue;
			}

			// Neu linh vuc nay co chon ban
			boolean bLvSelect = false;
			for (int j = 0; j < arrItem.get(i).arrItemChild.size(); j++) {
				if (arrItem.get(i).arrItemChild.get(j).isSelect) {
					bLvSelect = true;
					if (nDem > 0) {
						arrCateSelect.append(",");
						arrCateNameSelect.append(",");
					}
					arrCateSelect.append(arrItem.get(i).arrItemChild.get(j).id
							+ "");
					arrCateNameSelect
							.append(arrItem.get(i).arrItemChild.get(j).title);
					nDem++;
				}
			}

			// Neu linh vuc nay co chon ban
			if (bLvSelect) {
				// A group id is preceded by a comma only when ids were already written, which
				// after a checked child is always the case.
				if (arrCateSelect.toString().length() > 0) {
					arrCateSelect.append(",");
				}
				arrCateSelect.append(arrItem.get(i).id + "");
				nDem++;
				slLinhVuc++;
			}
		}
		if (listener != null) {
			listener.onSelect(arrCateNameSelect.toString(),
					arrCateSelect.toString());
		}
	}

	/**
	 * Leaves exactly one group marked isClik, the one whose popup is being opened; the index is
	 * not range checked.
	 */
	private void clickItemGroup(int nPosGroup) {

		if (arrItem != null && arrItem.size() > 0) {
			for (int i = 0; i < arrItem.size(); i++) {
				if (i != nPosGroup) {
					arrItem.get(i).isClik = false;
				}
			}
		}

		arrItem.get(nPosGroup).isClik = true;
	}

	private void deleteClickItemGroup() {
		if (arrItem != null && arrItem.size() > 0) {
			for (int i = 0; i < arrItem.size(); i++) {
				arrItem.get(i).isClik = false;
			}
		}
	}

	/**
	 * Checking group id 19 or 18 first unchecks every other group through the matching xoaToanBo
	 * method; checking any other group sends false to both listener callbacks. The cap test
	 * follows, and if it passes, the group and all its children are marked and each child id goes
	 * through addId with this group's position.
	 */
	private void checkItemGroup(int nPosGroup) {

		if (arrItem != null && arrItem.get(nPosGroup).id == 19) {
			xoaToanBoMucKhongPhaiBatDongSan();
		} else {
			if (listener != null) {
				listener.onCheckBDS(false);
			}
		}
		
		if (arrItem != null && arrItem.get(nPosGroup).id == 18) {
			xoaToanBoMucKhongPhaiViecLamTimViec();
		} else {
			if (listener != null) {
				listener.onCheckViecLamtimViec(false);
			}
		}
		// Neu so item category duoc chon vuot qua 4 thi khong cho add
		if (arrCateIdSelect != null
				&& arrItem.get(nPosGroup).arrItemChild != null
				&& arrCateIdSelect.size() > 0
				&& ((arrItem.get(nPosGroup).arrItemChild.size() + arrCateIdSelect
						.size()) > MAX_ADD_ITEM)) {
			// Nothing is marked when the cap is exceeded, so the group row keeps its previous
			// state.
			showMessage(R.string.max_select_category_2);
		} else {

			nPosCheckAllCate = nPosGroup;
			arrItem.get(nPosGroup).isSelect = true;
			if (arrItem.get(nPosGroup).arrItemChild != null
					&& arrItem.get(nPosGroup).arrItemChild.size() > 0) {
				for (int i = 0; i < arrItem.get(nPosGroup).arrItemChild.size(); i++) {
					arrItem.get(nPosGroup).arrItemChild.get(i).isSelect = true;
					addId(arrItem.get(nPosGroup).arrItemChild.get(i).id,
							nPosGroup);
				}
			}
		}
	}

	/**
	 * Refreshes the static flags, then joins arrCateIdSelect in the order ids were added, e.g.
	 * [11, 13] gives "11,13"; an empty selection gives "".
	 */
	public String getArrayCategorySelect() {
		createFlag();

		// *******************************************************************
		StringBuilder kq = new StringBuilder();
		kq.append("");
		if (arrCateIdSelect != null && arrCateIdSelect.size() > 0) {
			for (int i = 0; i < arrCateIdSelect.size(); i++) {
				if (i > 0) {
					kq.append(",");
				}
				kq.append(arrCateIdSelect.get(i) + "");

			}
		}
		return kq.toString();
	}

	/**
	 * In the bCheckOneCate branch each child of group nPosCheckAllCate is keyed by its own id and
	 * mapped to its child index, capped at the last arrListIdFlag slot.
	 */
	private void createFlag() {
		if (bCheckOneCate) {
			ViewDisplayCategoryTreeStyle.hashMapFlagId = new HashMap<String, Integer>();
			ViewDisplayCategoryTreeStyle.hashMapFlagId.clear();
			for (int i = 0; i < arrItem.get(nPosCheckAllCate).arrItemChild
					.size(); i++) {
				if (i < ViewDisplayCategoryTreeStyle.arrListIdFlag.length) {
					ViewDisplayCategoryTreeStyle.hashMapFlagId.put(""
							+ arrItem.get(nPosCheckAllCate).arrItemChild.get(i).id,
							i);
				} else {
					ViewDisplayCategoryTreeStyle.hashMapFlagId.put(""
							+ arrItem.get(nPosCheckAllCate).arrItemChild.get(i).id,
							ViewDisplayCategoryTreeStyle.arrListIdFlag.length - 1);
				}
			}

		} else {
			addFlagId();
		}
	}

	/**
	 * Clears the group and child flags and removes each child id, so the listener gets one count
	 * report per child. Groups 19 and 18 also send false to their callback.
	 */
	private void uncheckItemGroup(int nPosGroup) {
		arrItem.get(nPosGroup).isSelect = false;

		if (arrItem != null && arrItem.get(nPosGroup).id == 19) {
			if (listener != null) {
				listener.onCheckBDS(false);
			}
		} 
		
		if (arrItem != null && arrItem.get(nPosGroup).id == 18) {
			if (listener != null) {
				listener.onCheckViecLamtimViec(false);
			}
		}
		
		if (arrItem.get(nPosGroup).arrItemChild != null
				&& arrItem.get(nPosGroup).arrItemChild.size() > 0) {

			for (int i = 0; i < arrItem.get(nPosGroup).arrItemChild.size(); i++) {
				arrItem.get(nPosGroup).arrItemChild.get(i).isSelect = false;
				removeId(arrItem.get(nPosGroup).arrItemChild.get(i).id);
			}
		}
	}

	/**
	 * Keeps all selected ids within one group. Any already-selected id whose recorded group
	 * position differs from nViTriCha makes the call fail with a message; ids with no entry in the
	 * map are not considered. Example: 11 recorded at position 2 blocks adding 31 from position 4.
	 * On success the id is appended without a duplicate check, and only the first position
	 * recorded for it is kept.
	 */
	public boolean addId(int nId, int nViTriCha) {
		if (arrCateIdSelect == null) {
			arrCateIdSelect = new ArrayList<Integer>();
		}
		if (ViewDisplayCategoryTreeStyle.hashMapFlagId == null) {
			ViewDisplayCategoryTreeStyle.hashMapFlagId = new HashMap<String, Integer>();
			ViewDisplayCategoryTreeStyle.hashMapFlagId.clear();
		}

		
		// Kiem tra co bi lech cha khong
		boolean lechCha = false;
		for (int i = 0; i < arrCateIdSelect.size(); i++) {
			if (ViewDisplayCategoryTreeStyle.hashMapFlagId.containsKey(""
					+ arrCateIdSelect.get(i))) {
				int chaHienTai = ViewDisplayCategoryTreeStyle.hashMapFlagId.get(""
						+ arrCateIdSelect.get(i));
				if (chaHienTai != nViTriCha) {
					lechCha = true;
					break;
				}
			}
		}

		if (lechCha) {
			// On refusal the id is also removed in case it was already in the list.
			removeId(nId);
			showMessage(R.string.max_select_category_2);
			return false;
		} else {
			// Them item

			arrCateIdSelect.add(nId);
			if (!ViewDisplayCategoryTreeStyle.hashMapFlagId.containsKey(nId + "")) {
				ViewDisplayCategoryTreeStyle.hashMapFlagId.put(nId + "", nViTriCha);
				VMLog.e(TAG, "put:" + nId + "/" + nViTriCha);
			}
			
			checkAndCalcSumAndBackgroundCategory();
			return true;
		}

		// Kiem tra xem co bi lech cha khong
		// Neu CO - xoa bo -> thong bao toi da 4 item
		// Neu KHONG - cho phep them id
	}

	/**
	 * Drops the id's flag entry and its first occurrence in arrCateIdSelect, then reports the new
	 * count. The list compare unboxes to int because nId is a primitive. A null list is only
	 * replaced, with no report.
	 */
	private void removeId(int nId) {
		if (ViewDisplayCategoryTreeStyle.hashMapFlagId == null) {
			ViewDisplayCategoryTreeStyle.hashMapFlagId = new HashMap<String, Integer>();
			ViewDisplayCategoryTreeStyle.hashMapFlagId.clear();
		}
		if (arrCateIdSelect != null) {

			// Remove hashMap
			if (ViewDisplayCategoryTreeStyle.hashMapFlagId.containsKey(nId + "")) {
				ViewDisplayCategoryTreeStyle.hashMapFlagId.remove(nId + "");
			}

			for (int i = 0; i < arrCateIdSelect.size(); i++) {
				if (arrCateIdSelect.get(i) == nId) {
					arrCateIdSelect.remove(i);
					break;
				}
			}
			checkAndCalcSumAndBackgroundCategory();
		} else {
			arrCateIdSelect = new ArrayList<Integer>();
		}
	}

	/**
	 * One-button dialog; its dismissal does nothing, so callers return on their own after showing
	 * it.
	 */
	private void showMessage(int nIdText) {
		ConfirmDialog tmp = new ConfirmDialog(context, nIdText,
				R.string.neutral_button_label);
		tmp.confirm(new ConfirmDialogListener() {

			@Override
			public void onDismiss(ConfirmDialog dialog, boolean OK) {

			}
		});
	}

	/**
	 * Reads the child isSelect flags rather than arrCateIdSelect, in list order; returns null when
	 * there are no groups and expects each group's arrItemChild to be non-null.
	 */
	public ArrayList<Integer> getIdCheck() {
		if (arrItem == null || arrItem.size() <= 0) {
			return null;
		}

		ArrayList<Integer> list = new ArrayList<Integer>();
		for (int i = 0; i < arrItem.size(); i++) {
			for (int j = 0; j < arrItem.get(i).arrItemChild.size(); j++) {
				if (arrItem.get(i).arrItemChild.get(j).isSelect) {
					list.add(arrItem.get(i).arrItemChild.get(j).id);
				}
			}
		}
		return list;
	}

	// *************************************
	// Tien ich hien thi
	private void showLoading() {
		// Only a GONE bar is shown; an INVISIBLE one is left as it is.
		if (progressBar != null && progressBar.getVisibility() == View.GONE) {
			progressBar.setVisibility(View.VISIBLE);
		}
	}

	private void hideLoading() {
		if (progressBar != null && progressBar.getVisibility() == View.VISIBLE) {
			progressBar.setVisibility(View.GONE);
		}
	}

	/**
	 * Popup rows, indexed by child position so the listener can reach the row for pos.
	 */
	private ViewDisplayItemPopup[] tv;
	private int nSoLuongItemPopupHienTai = 1;
	private int nPaddingBottom = 10;

	/**
	 * Row height used for popup sizing; showPopup overwrites it with the navigation bar height
	 * before any measurement.
	 */
	private int DO_DAI_ITEM_POPUP = 84;
	/**
	 * Height from this view's top to the bottom of the screen.
	 */
	private int nDoDaiView = 0;
	/**
	 * Rows the scroll area is sized for, set by calcPaddingBottom.
	 */
	private int nSoLuongItemCoTheHienThi = 5;

	/**
	 * Builds the popup for group position. The first frame is this view's on-screen rect and gives
	 * the available height and width; the second is the tapped row's rect, and its top minus this
	 * view's top becomes the top padding that lines the list up with the row. The old popup
	 * content is removed first, so only one popup exists.
	 */
	public void showPopup(int position, View v) {
		quickActionTinhThanh = new QuickAction(context, 1);

		Rect frame = quickActionTinhThanh.getLocation(this);

		int nDoRongView = (frame.right - frame.left);

		nDoDaiView = ScreenInfo.getScreenHeight(context) - frame.top;

		// Tinh canh toi dinh man hinh
		nKhoangCanhToiDinhManHinh = frame.top;
		VMLog.e(TAG, "showPopupCha()" + frame.left + ";" + frame.top + ";"
				+ frame.right + ";" + frame.bottom);

		frame = quickActionTinhThanh.getLocation(v);

		// Tinh khoang cach
		VMLog.e(TAG, "showPopup()" + frame.left + ";" + frame.top + ";"
				+ frame.right + ";" + frame.bottom);
		nPaddingTop = frame.top - nKhoangCanhToiDinhManHinh;

		panelPopup.removeAllViews();
		panelPopup.setVisibility(View.VISIBLE);

		// Them arrow
		ImageView ivArrow = new ImageView(context);
		ivArrow.setImageResource(R.drawable.icon_arrow_popup_category_01);
		LinearLayout panelArrow = new LinearLayout(context);
		panelArrow.setPadding(0, frame.top - nKhoangCanhToiDinhManHinh, 0, 0);

		panelArrow.addView(ivArrow);
		panelPopup.addView(panelArrow);

		// The arrow panel is invisible but still takes its width in panelPopup.
		panelArrow.setVisibility(View.INVISIBLE);

		LinearLayout panelChuaDanhSach = new LinearLayout(context);
		panelChuaDanhSach.setOrientation(VERTICAL);

		// Them Scrollview
		final ScrollView sv = new ScrollView(context);
		sv.setVerticalScrollBarEnabled(false);

		// Panel
		LinearLayout panelChuaItem = new LinearLayout(context);
		panelChuaItem.setOrientation(VERTICAL);
		panelChuaItem.setGravity(Gravity.CENTER_VERTICAL);
		panelChuaItem.setBackgroundColor(0xff000000);

		// One popup row per child, created fresh on each opening, carrying the child's current
		// check state.
		nSoLuongItemPopupHienTai = arrItem.get(position).arrItemChild.size();
		// Tao ra danh sach item
		tv = new ViewDisplayItemPopup[nSoLuongItemPopupHienTai];
		for (int i = 0; i < nSoLuongItemPopupHienTai; i++) {
			tv[i] = new ViewDisplayItemPopup(context);
			tv[i].setIdItem(arrItem.get(position).arrItemChild.get(i).id);
			tv[i].setPosition(i);
			tv[i].setTitle(arrItem.get(position).arrItemChild.get(i).title);
			tv[i].setCheck(arrItem.get(position).arrItemChild.get(i).isSelect);
			tv[i].setListener(new ViewDisplayItemPopupListener() {

				@Override
				public void onSelectItem(int pos, boolean bStatus) {
					if (!bStatus) {
						tv[pos].setCheck(bStatus);
						arrItem.get(position).arrItemChild.get(pos).isSelect = false;
						removeId(arrItem.get(position).arrItemChild.get(pos).id);

						// Neu item luc nay dang duoc chon
						if (arrItem.get(position).isSelect) {
							arrItem.get(position).isSelect = false;
							// Xoa bot so luong category mot khi bo tich all
							if (arrCateIdSelect != null
									&& arrCateIdSelect.size() > MAX_ADD_ITEM) {

								// Khoi tao lai bien
								int nDem = 0;
								arrCateIdSelect = new ArrayList<Integer>();
								arrCateIdSelect.clear();
								ViewDisplayCategoryTreeStyle.hashMapFlagId = new HashMap<String, Integer>();
								ViewDisplayCategoryTreeStyle.hashMapFlagId.clear();

								for (int i = 0; i < arrItem.get(position).arrItemChild
										.size(); i++) {
									if (arrItem.get(position).arrItemChild
											.get(i).isSelect) {
										if (nDem < MAX_ADD_ITEM) {
											nDem++;

											// This re-applies the unchecked state to the item the
											// user tapped, not to child i.
											arrItem.get(position).arrItemChild
													.get(pos).isSelect = bStatus;

											addId(arrItem.get(position).arrItemChild
													.get(i).id, position);

										} else {
											arrItem.get(position).arrItemChild
													.get(i).isSelect = false;
											tv[i].setCheck(false);
										}
									}
								}

							}
						}

					} else {

						// Kiếm tra nếu đang chọn mục bất động sản rồi thì
						// không
						// cho chọn nữa
						if (kiemTraDangChonItemBatDongSan()) {
							if (arrItem.get(position).id != 19) {
								// Không thêm
								arrItem.get(position).arrItemChild.get(pos).isSelect = false;
								tv[pos].setCheck(false);

								showMessage(R.string.dang_chon_bat_dong_san);
								return;
							}
						}
						if (arrItem != null
								&& arrItem.get(position).id == 19) {
							xoaToanBoMucKhongPhaiBatDongSan();
						}
						
						
						// Kiếm tra nếu đang chọn mục việc làm tìm việc rồi thì
						// không
						// cho chọn nữa
						if (kiemTraDangChonItemViecLamTimViec()) {
							if (arrItem.get(position).id != 18) {
								// Không thêm
								arrItem.get(position).arrItemChild.get(pos).isSelect = false;
								tv[pos].setCheck(false);

								showMessage(R.string.dang_chon_viec_lam_tim_viec);
								return;
							}
						}
						if (arrItem != null
								&& arrItem.get(position).id == 18) {
							xoaToanBoMucKhongPhaiViecLamTimViec();
						}
						
						
						

						// Tim kiem so luong item dang chon
						if (arrCateIdSelect != null
								&& arrCateIdSelect.size() < MAX_ADD_ITEM) {

							if (addId(arrItem.get(position).arrItemChild
									.get(pos).id, position)) {
								arrItem.get(position).arrItemChild.get(pos).isSelect = bStatus;
								tv[pos].setCheck(bStatus);
							} else {
								arrItem.get(position).arrItemChild.get(pos).isSelect = false;
								tv[pos].setCheck(false);
								return;
							}
						} else {
							// Da dat so luong toi da
							arrItem.get(position).arrItemChild.get(pos).isSelect = false;
							tv[pos].setCheck(false);

							showMessage(R.string.max_select_category_2);
							return;
						}
					}
					// Both branches that reach here write the tapped state into the model and
					// refresh the list so the group's count badge changes.
					arrItem.get(position).arrItemChild.get(pos).isSelect = bStatus;
					if (adapter != null) {
						adapter.notifyDataSetChanged();
					}
				}
			});
			panelChuaItem.addView(tv[i]);
		}

		// The row height is taken from the navigation bar height each time the popup opens.
		DO_DAI_ITEM_POPUP = ScreenInfo.getNavigationHeightBar(context);

		// Tinh paddingBottom
		calcPaddingBottom(frame);

		// nPaddingTop and nPaddingBottom come from calcPaddingBottom, which may replace the
		// row-aligned padding computed earlier.
		panelChuaDanhSach.setPadding(0, nPaddingTop, 0, nPaddingBottom);

		sv.addView(panelChuaItem);

		// Kiem tra
		if (nDoDaiView > DO_DAI_ITEM_POPUP * nSoLuongItemPopupHienTai) {
			// Width is this view's width minus the static popup width from
			// ViewDisplayCategoryLocation.
			panelChuaDanhSach.addView(sv, (nDoRongView - ViewDisplayCategoryLocation.dWidthPopup),
					DO_DAI_ITEM_POPUP * nSoLuongItemCoTheHienThi);
		} else {
			panelChuaDanhSach.addView(sv, (nDoRongView - ViewDisplayCategoryLocation.dWidthPopup),
					nDoDaiView);
		}

		panelPopup.addView(panelChuaDanhSach);

		animation(panelPopup);
	}

	private void animation(View v) {
		Animation shake = AnimationUtils.loadAnimation(context,
				R.anim.popup_enter);
		if (v != null) {
			v.startAnimation(shake);
		}
	}

	private int nKhoangCanhToiDinhManHinh = 0;
	private int nPaddingTop = 0;

	/**
	 * Takes the tapped row's rect. When the rows fill the available height, the visible count is
	 * height divided by row height, at least 1 (1000/84 gives 11), and both paddings are 0.
	 * Otherwise every row is visible, and if the rows are taller than the space below rect.top the
	 * top padding pulls the list up: 1000 available, top 800 and 5×84=420 give padding 580.
	 */
	private void calcPaddingBottom(Rect rect) {
		if ((DO_DAI_ITEM_POPUP * nSoLuongItemPopupHienTai >= nDoDaiView)) {
			nSoLuongItemCoTheHienThi = nDoDaiView / DO_DAI_ITEM_POPUP;

			if (nSoLuongItemCoTheHienThi == 0) {
				nSoLuongItemCoTheHienThi = 1;
			}
			nPaddingTop = 0;
			nPaddingBottom = 0;

		} else {
			nSoLuongItemCoTheHienThi = nSoLuongItemPopupHienTai;
			nPaddingBottom = 0;

			if ((nSoLuongItemCoTheHienThi * DO_DAI_ITEM_POPUP) > nDoDaiView
					- rect.top) {
				nPaddingTop = (nDoDaiView - nSoLuongItemCoTheHienThi
						* DO_DAI_ITEM_POPUP);
			}

		}
	}

	/**
	 * Reads the remembered comma-separated ids, defaulting to Commercial_Category_parentId, and
	 * marks every child whose id is among them. arrCateIdSelect is rebuilt in list order, and a
	 * group is selected only when all its children, and at least one, matched. Each group also
	 * gets a flag key of its id followed by its child ids, e.g. "10,11,12", mapped to its
	 * position. The listener gets the "all" label with the stored string unchanged.
	 */
	public void getDefaultItem() {
		if (ViewDisplayCategoryTreeStyle.hashMapFlagId == null) {
			ViewDisplayCategoryTreeStyle.hashMapFlagId = new HashMap<String, Integer>();
		}
		ViewDisplayCategoryTreeStyle.hashMapFlagId.clear();
		String arrIdTemp = Data.Commercial_Category_parentId + "";
		SharedPreferences sharedPreferences = context
				.getSharedPreferences("cynelin share preference", 0);
		if (sharedPreferences != null) {
			VMLog.d(TAG, "get to sharedPreferences2");
			arrIdTemp = sharedPreferences.getString(
					"REMEMBER_ARRAY_CATE_SELECT_comercial",
					Data.Commercial_Category_parentId + "");
		}

		// Null only if the preference store returns null; the split then yields each stored id as
		// a map key for lookups.
		if (arrIdTemp != null) {
			// ***************************************************************
			String[] tachIdLuuTru = arrIdTemp.split(",");
			HashMap<String, String> hashMapIdLuuTru = new HashMap<String, String>();
			if (tachIdLuuTru != null) {
				for (int i = 0; i < tachIdLuuTru.length; i++) {

					hashMapIdLuuTru.put(tachIdLuuTru[i], tachIdLuuTru[i]);
				}
			}

			// ***************************************************************
			arrCateIdSelect = new ArrayList<Integer>();
			for (int i = 0; i < arrItem.size(); i++) {
				// Tính số item đã chọn
				StringBuilder sb = new StringBuilder();
				sb.append(arrItem.get(i).id + "");
				if (arrItem.get(i).arrItemChild != null) {
					int nDem = 0;
					for (int j = 0; j < arrItem.get(i).arrItemChild.size(); j++) {

						// sb always starts with the group id, so this comma is written before
						// every child id.
						if (sb.toString().length() > 0) {
							sb.append(",");
						}

						sb.append(arrItem.get(i).arrItemChild.get(j).id + "");

						// Category sub
						if (hashMapIdLuuTru
								.containsKey(arrItem.get(i).arrItemChild.get(j).id
										+ "")) {

							arrItem.get(i).arrItemChild.get(j).isSelect = true;

							arrCateIdSelect.add(arrItem.get(i).arrItemChild
									.get(j).id);
							nDem++;
						} else {
							// Category sub
							arrItem.get(i).arrItemChild.get(j).isSelect = false;
						}
					}

					// Co sub item duoc tich mac dinh
					if (nDem == arrItem.get(i).arrItemChild.size() && nDem > 0) {
						// Category cha
						arrItem.get(i).isSelect = true;
					} else {
						// Category cha
						arrItem.get(i).isSelect = false;
					}
				}

				if (i < ViewDisplayCategoryTreeStyle.arrListIdFlag.length) {
					ViewDisplayCategoryTreeStyle.hashMapFlagId.put(sb.toString(), i);
				} else {
					ViewDisplayCategoryTreeStyle.hashMapFlagId.put(sb.toString(), ViewDisplayCategoryTreeStyle.arrListIdFlag.length - 1);
				}
			}

			if (adapter != null) {
				adapter.notifyDataSetChanged();
			}

			checkAndCalcSumAndBackgroundCategory();
			if (listener != null) {
				listener.onSelect(
						context.getString(R.string.viid_menu_inquiry_all),
						arrIdTemp);
			}
		} else {
			if (listener != null) {
				listener.onSelect("", arrIdTemp);
			}
		}
	}

	/**
	 * Forwards to ViewDisplayCategoryTreeStyle.getIdFlag.
	 */
	public int getIdFlag(int categoryId) {
		return ViewDisplayCategoryTreeStyle.getIdFlag(categoryId);
	}

	/**
	 * One row per group; convertView is reused through a ViewHolder, so every branch below sets
	 * each view's visibility and image explicitly.
	 */
	private class AdapterListCategory extends BaseAdapter {
		@Override
		public int getCount() {
			return arrItem != null ? arrItem.size() : 0;
		}

		@Override
		public Object getItem(int position) {
			return ((arrItem != null && arrItem.size() > position) ? arrItem
					.get(position) : null);
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(final int position, View convertView,
				ViewGroup parent) {

			if (convertView == null) {
				convertView = View.inflate(context, R.layout.item_category,
						null);
				ViewHolder vh = new ViewHolder();
				vh.tvName = (TextView) convertView
						.findViewById(R.id.group_row_title);
				vh.img = (ImageView) convertView
						.findViewById(R.id.group_row_check_title);
				vh.imgArrow = (ImageView) convertView
						.findViewById(R.id.group_row_panel_popup_iv1);

				vh.ivDeleteCheckAll = (ImageView) convertView.findViewById(R.id.group_row_iv_delete_check);
				vh.tvTotalCheck = (TextView)convertView.findViewById(R.id.group_row_tv_total);

				convertView.setTag(vh);
			}

			final TreeItemGroup group = arrItem.get(position);
			final ViewHolder vh = (ViewHolder) convertView.getTag();
			vh.tvName.setText(group.title);
			vh.tvName.setTextColor(MA_MAU_CHU_ITEM_CHA_KHONG_CHON);
			// A fully selected group shows the check state and highlight; otherwise a group with
			// checked children shows the count and the delete icon instead of the check icon.
			if (group.isSelect) {
				vh.img.setImageResource(R.drawable.tree_check);
				convertView.setBackgroundColor(MA_MAU_ITEM_CHA_DANG_CHON);
				vh.img.setVisibility(View.VISIBLE);
				vh.ivDeleteCheckAll.setVisibility(View.GONE);
				vh.tvTotalCheck.setVisibility(View.GONE);
			} else {

				vh.img.setImageResource(R.drawable.tree_uncheck);

				int total = group.getTotalCheck();
				if(total > 0){
					vh.img.setVisibility(View.GONE);
					vh.ivDeleteCheckAll.setVisibility(View.VISIBLE);
					vh.tvTotalCheck.setVisibility(View.VISIBLE);
					vh.tvTotalCheck.setText(""+total);
				}else{
					vh.img.setVisibility(View.VISIBLE);
					vh.ivDeleteCheckAll.setVisibility(View.GONE);
					vh.tvTotalCheck.setVisibility(View.GONE);
				}
			}

			// Background is set last: highlighted when the row's popup is open or the group is
			// selected, transparent otherwise, overriding the color set above.
			if (group.isClik) {
				convertView.setBackgroundColor(MA_MAU_ITEM_CHA_DANG_CHON);
			} else {
				if (!group.isSelect) {
					convertView.setBackgroundColor(Color.TRANSPARENT);
				} else {
					convertView.setBackgroundColor(MA_MAU_ITEM_CHA_DANG_CHON);
				}
			}

			if (group.arrItemChild != null && group.arrItemChild.size() > 0) {
				vh.imgArrow.setVisibility(View.GONE);
			} else {
				vh.imgArrow.setVisibility(View.GONE);
			}

			// Tapping a group with children opens its popup when none is open, closes it when it
			// is the one already open, and moves the popup to this row when another group's popup
			// is open. Groups with no children ignore the tap.
			convertView.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					if (group.arrItemChild != null
							&& group.arrItemChild.size() > 0) {
						if (panelPopup.getVisibility() == View.GONE) {
							clickItemGroup(position);
							adapter.notifyDataSetChanged();

							showPopup(position, v);
						} else {
							if (group.isClik) {
								deleteClickItemGroup();
								adapter.notifyDataSetChanged();

								panelPopup.setVisibility(View.GONE);
							} else {

								clickItemGroup(position);
								adapter.notifyDataSetChanged();
								showPopup(position, v);

							}
						}
					}
				}
			});

			// Toggles the whole group: checkItemGroup when it is not selected, uncheckItemGroup
			// when it is.
			vh.img.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					if (!group.isSelect) {
						checkItemGroup(position);
					} else {
						uncheckItemGroup(position);
					}
					adapter.notifyDataSetChanged();
				}
			});
			
			// Runs after the branches above, so vh.img ends GONE on every row.
			vh.img.setVisibility(View.GONE);
			// Clears every checked child of this group at once.
			vh.ivDeleteCheckAll.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					uncheckItemGroup(position);
					adapter.notifyDataSetChanged();
				}
			});
			
			
			return convertView;
		}

		public class ViewHolder {
			public TextView tvName;
			public ImageView img;
			public ImageView imgArrow;
			public ImageView ivDeleteCheckAll;
			public TextView tvTotalCheck;
		}
	}
	
	/**
	 * Unchecks every group whose id is not 19 and then sends onCheckBDS(true). With no groups it
	 * returns without calling the listener.
	 */
	private void xoaToanBoMucKhongPhaiBatDongSan(){
		if(arrItem == null || arrItem.size() <= 0){
			return;
		}
		for(int i = 0;i < arrItem.size(); i++){
			if(arrItem.get(i).id != 19){
				uncheckItemGroup(i);
			}
		}
		
		if(listener != null){
			listener.onCheckBDS(true);
		}
	}
	
	
	/**
	 * Same as the id-19 variant, for id 18 and onCheckViecLamtimViec.
	 */
	private void xoaToanBoMucKhongPhaiViecLamTimViec(){
		if(arrItem == null || arrItem.size() <= 0){
			return;
		}
		for(int i = 0;i < arrItem.size(); i++){
			if(arrItem.get(i).id != 18){
				uncheckItemGroup(i);
			}
		}
		
		if(listener != null){
			listener.onCheckViecLamtimViec(true);
		}
	}

	

	/**
	 * True when the group with id 19 is selected or has any checked child. The search stops at the
	 * first group with that id, and no such group gives false.
	 */
	private boolean kiemTraDangChonItemBatDongSan(){
		boolean kq = false;
		if(arrItem == null || arrItem.size() <= 0){
			return kq;
		}
		
		for(int i = 0;i < arrItem.size(); i++){
			
			// neu gap muc bat dong san
			if(arrItem.get(i) != null && arrItem.get(i).id == 19){
			if(arrItem.get(i).isSelect){
				// Neu dang chon => khong cho them tu cac muc khac
				return true;
			}else{
				// Kiem tra sub item
				if(arrItem.get(i).arrItemChild != null && arrItem.get(i).arrItemChild.size() > 0){
					// Kiem tra sub item
					for(int j = 0; j < arrItem.get(i).arrItemChild.size();j++){
						if(arrItem.get(i).arrItemChild.get(j) != null){
								if(arrItem.get(i).arrItemChild.get(j).isSelect){
									// Khong cho them
									return true;
								}
						}
					}
				}
			}
			
			break;
			}
		}
		
		return kq;
	}
	
	/**
	 * Same test as above for the group with id 18.
	 */
	private boolean kiemTraDangChonItemViecLamTimViec(){
		boolean kq = false;
		if(arrItem == null || arrItem.size() <= 0){
			return kq;
		}
		
		for(int i = 0;i < arrItem.size(); i++){
			
			// neu gap viec lam tim viec
			if(arrItem.get(i) != null && arrItem.get(i).id == 18){
			if(arrItem.get(i).isSelect){
				// Neu dang chon => khong cho them tu cac muc khac
				return true;
			}else{
				// Kiem tra sub item
				if(arrItem.get(i).arrItemChild != null && arrItem.get(i).arrItemChild.size() > 0){
					// Kiem tra sub item
					for(int j = 0; j < arrItem.get(i).arrItemChild.size();j++){
						if(arrItem.get(i).arrItemChild.get(j) != null){
								if(arrItem.get(i).arrItemChild.get(j).isSelect){
									// Khong cho them
									return true;
								}
						}
					}
				}
			}
			
			break;
			}
		}
		
		return kq;
	}
	
	
	 // ********************************* Xem vi tri nguoi khac ( dinh vi rieng )
	 protected void actionThayDoiXemNguoiKhac(){
		 if(ViewXemViTriNguoiKhac != null){
	    	 if(ViewXemViTriNguoiKhac.isChecked()){
	    		// Check co the xem vi tri khong
	    			if(ServiceDynamicLocation.checkSeed(context)){
	    				// Phai dang nhap moi duoc xem
	    				if(ServiceDynamicLocation.checkMustLogin(context)){
	    					
	    					DialogLoginDinhVi dialog = new DialogLoginDinhVi(context);
	    					dialog.setListener(new DialogLoginDinhViListener() {
	    						
	    						@Override
	    						public void DialogLoginDinhViListener_thietBiChuaTonTai() {
	    							// Yeu cau dang ki thiet bi de theo doi vi tri
	    							yeuCauDangKiThietBiDeTheoDoi();
	    						}
	    						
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
	  * Only the OK answer asks the listener to show the registration view.
	  */
	 protected void yeuCauDangKiThietBiDeTheoDoi() {
			AlertDialog.alert(context, R.string.place_register_show_mess_vui_long_dang_ki_thiet_bi,
					new AlertDialogListener() {
						
						@Override
						public void onDismiss(boolean isOk) {
							if(isOk){
								if(listener != null){
									listener.onshowViewDangKiDinhVi();
								}
							}
						}
					});
		}
	 
	 /**
	  * Empty in this class; being protected, a subclass can supply the body.
	  */
	 protected void searchDinhViRieng(){
		 
	 }
	 
	 /**
	  * onSelect gets display names and an id string; onGetSumAndBackgroun a count text, a drawable
	  * and a panel color; onCheckBDS and onCheckViecLamtimViec are true when their group takes
	  * over the selection and false otherwise.
	  */
	 public interface ViewDisplayCategoryLocationRegListener {
		public void onSelect(String str, String sId);
		public void onGetSumAndBackgroun(String sl, int idBackground,int nIdColorPanelCha);
		public void onshowViewDangKiDinhVi();
		public void onSearchDinhViRieng();
		public void onCheckBDS(boolean b);
		public void onCheckViecLamtimViec(boolean b);
		
	}
	 
	 /**
	  * Unchecks every group, so the listener receives one count report per removed id.
	  */
	 public void xoaTickToanBo(){
		 if(arrItem == null || arrItem.size() <= 0){
			 return;
		 }
		 
		 for(int i = 0 ; i < arrItem.size() ; i++){
			 uncheckItemGroup(i);
		 }
	 }
	 
	 
	 public View getListView(){
		 if(lv != null){
			 return lv;
		 }else{
			 return null;
		 }
	 }

	// dsCate[0]: id danh muc cha, cac phan tu con lai: id danh muc con
	public void setGiaTriMacDinh(int[] dsCate) {

		// Needs a group id plus at least one child id. Only the first group whose id equals
		// dsCate[0] is used, and its children that match are marked and added with that group's
		// position: {10, 11, 13} on a group 10 at position 2 adds 11 and 13. The group flag and
		// the list display are not refreshed here.
		if (arrItem == null || dsCate == null || dsCate.length <= 1) {
			return;
		}

		for (int i = 0; i < arrItem.size(); i++) {

			if (arrItem.get(i) == null || arrItem.get(i).arrItemChild == null) {
				continue;
			}

			if (arrItem.get(i).id == dsCate[0]) {
				for (int j = 0; j < arrItem.get(i).arrItemChild.size(); j++) {

					for (int k = 1; k < dsCate.length; k++) {
						if (arrItem.get(i).arrItemChild.get(j).id == dsCate[k]) {
							arrItem.get(i).arrItemChild.get(j).isSelect = true;
							addId(dsCate[k], i);
						}
					}
				}
				break;
			}
		}
	}
}
