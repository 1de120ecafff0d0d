/*
 * Shows a list of category groups, each with child categories, and a side panel where one child is
 * checked at a time. initView inflates the layout and wires the list and the tap and scroll
 * handlers that close the panel. initData fills arrItem from DataDefault.arrCateLayer1, or fetches
 * the categories first when that static list is null. Row clicks open the panel through showPopup,
 * and checking a child clears every other selection before storing the new id. Selections live
 * both in the isSelect flags of TreeItemGroup and TreeItemChild and in arrCateIdSelect, and many
 * methods also rebuild the shared static map ViewDisplayCategoryTreeStyle.hashMapFlagId. Results
 * reach the listener as a count with a background and as comma-separated id strings, and
 * getDefaultItem restores a selection saved in SharedPreferences.
 */
package com.caltanor.activity.location.widget;

import android.app.Activity;
import android.content.Context;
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
import com.caltanor.activity.map.item.ItemGroupCate;

import common.VMLog;

import java.util.ArrayList;
import java.util.HashMap;

import widget.ConfirmDialog;

/**
 * A LinearLayout that owns its inflated children, so it can be placed in code or XML, but the
 * constructors need an Activity.
 */
public class ViewDisplayCategoryLocationOneChoice extends LinearLayout{

	/**
	 * Used only as the VMLog tag.
	 */
	public final String TAG = "ViewDisplayCategoryLocation";
	private Activity									context;

	// Chưa ScrollView
	private LinearLayout								panelMain; 
	// Chứa item popup
	private LinearLayout								panelPopup;
	/**
	 * One entry per row of the list. initDataDefault fills it only while it is empty, so groups
	 * are built once per instance.
	 */
	private	ArrayList<TreeItemGroup>					arrItem = new ArrayList<TreeItemGroup>();
	private	View										layout_2;
	
	/**
	 * May stay null; every call through it is guarded.
	 */
	private	ViewDisplayCategoryLocationListener			listener;
	private AdapterListCategory							adapter;
	private	ProgressBar									progressBar; 

	/**
	 * Only measures screen rectangles inside showPopup; a new instance is made on each call.
	 */
	private	QuickAction									quickActionTinhThanh;
	/**
	 * Rows of the panel for the group shown last. showPopup rebuilds it, and uncheckItemGroup
	 * clears their check marks.
	 */
	private	ViewDisplayItemPopup[]						tv;
	private ListView lv;
	/**
	 * cho phep hay khong cho chon 2 the loai
	 */
	private boolean								bCheckOneCate = false;
	
	// Luu id item check
	private ArrayList<Integer>	arrCateIdSelect = new ArrayList<Integer>();
	
	/**
	 * Each constructor keeps the Activity for inflation, preferences and dialogs, then calls
	 * initView so the child views exist as soon as construction ends.
	 */
	public ViewDisplayCategoryLocationOneChoice(Activity context)
	{
		super(context);
		this.context = context;
		initView();
	}
	public ViewDisplayCategoryLocationOneChoice(Activity context, AttributeSet attrs)
	{
		super(context, attrs);
		this.context = context;
		initView();
	}
	public ViewDisplayCategoryLocationOneChoice(Activity context, AttributeSet attrs, int defStyle) 
	{	
		super(context, attrs, defStyle);
		this.context = context;
		initView();
	}
	
	private void initView()
	{
		LayoutInflater mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Inflating with this as root attaches the layout's views directly to this view.
		layout_2	= mInflater.inflate(R.layout.view_display_category, this);
		
		panelMain	= (LinearLayout)	layout_2.findViewById(R.id.view_display_category_panel_main);
		panelPopup	= (LinearLayout)	layout_2.findViewById(R.id.view_display_category_panel_popup);
		progressBar	= (ProgressBar)		layout_2.findViewById(R.id.view_display_category_progressbar);
		lv			= (ListView)		layout_2.findViewById(R.id.view_display_category_listview);
		adapter = new AdapterListCategory();
		lv.setAdapter(adapter);
		// While the panel is open, any change of scroll state closes it and clears the row
		// highlight. The panel is padded to the clicked row's screen position, which scrolling
		// moves.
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
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {
			}
		});
		// A tap on the main panel outside the rows closes an open panel in the same way.
		panelMain.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(panelPopup != null){
					if(panelPopup.getVisibility() == View.VISIBLE){
						if(adapter != null){
							deleteClickItemGroup();
							adapter.notifyDataSetChanged();
							panelPopup.setVisibility(View.GONE);
						}
					}
				}
			}
		});
	}
	// Khởi tạo dữ liệu
	public void initData()
	{
		// The categories are kept in static DataDefault.arrCateLayer1, so only the first load in
		// the process goes to the service; later calls reuse the cached list.
		if(DataDefault.arrCateLayer1 == null)
		{
			showLoading();
			//	Load lấy danh sách danh mục
			VMDCommercialService serviceSubCity = new VMDCommercialService(context, new VMCommercialServiceHandle()
			{
				@Override
				public void onComplete(Object data, boolean isSusccess)
				{
					// The spinner is hidden on failure too; a failed call leaves the list empty
					// and is not retried here.
					hideLoading();
					if(isSusccess)
					{
						try
						{
							// A failed cast is caught by the catch below and only printed.
							CmCategory	tmp	= (CmCategory) data;
							if(tmp != null)
							{
								if(tmp.list != null)
								{
									DataDefault.createListCategoryLocation(context, tmp.list);
									initDataDefault(DataDefault.arrCateLayer1);
									if(adapter != null)
									{
										// The adapter must be told because arrItem changes after
										// the list has already been shown.
										adapter.notifyDataSetChanged();
									}
								}
							}
						}
						catch (Exception e){e.printStackTrace();}
					}
				}
			});
			// The request is asynchronous, so initData returns before arrItem is filled on this
			// path.
			serviceSubCity.findCategoryAll(context, 1, Integer.MAX_VALUE);
		}
		else
		{
			initDataDefault(DataDefault.arrCateLayer1);
		}
		// Only the id list is reset here; the isSelect flags on existing items are left as they
		// are.
		arrCateIdSelect		= new ArrayList<Integer>();
		
	}
	private void sendSumAndBackground(String sl, int nIdBackground, int nIdColorPanelCha)
	{
		// Does nothing when no listener is set.
		if(listener != null)listener.onGetSumAndBackgroun(sl, nIdBackground, nIdColorPanelCha);
	}
	/**
	 * Reports nothing while arrItem is empty. With three ids selected and a listener set, it sends
	 * "3", nBackground2 and the color 0xff317ac7. With no ids selected it sends an empty string,
	 * R.drawable.ic_switch_list and 0, whatever setThuongMai chose.
	 */
	public void checkAndCalcSumAndBackgroundCategory()
	{
		int	nIDBackground	= R.drawable.ic_switch_list;
		if(arrItem != null)
		{
			if(arrItem.size() > 0)
			{
				if(arrCateIdSelect != null && arrCateIdSelect.size() != 0)
				{
					String	sSl = "";
					int		slMuc	= arrCateIdSelect.size();
					if(listener != null)
					{
						
						if(  slMuc == 0)
						{
							nIDBackground	= nBackground1;
						}
						else
						{
							nIDBackground	= nBackground2;
							sSl	= slMuc + "";
						}
						
						sendSumAndBackground(sSl + "", nIDBackground, 0xff317ac7);
					}
				}
				else
				{
					sendSumAndBackground("", nIDBackground, 0);
				}
			}
			
		}
	}
	/**
	 * The pair of drawables used for a selection; setThuongMai replaces them with the _2 variants
	 * and only affects reports made after it runs.
	 */
	private int nBackground1 = R.drawable.ic_switch_list;
	private int nBackground2 = R.drawable.ic_switch_list_select;
	public void setThuongMai()
	{
		nBackground1 = R.drawable.ic_switch_list_2;
		nBackground2 = R.drawable.ic_switch_list_select_2;
	}
	// Khởi tạo dử liệu
	/**
	 * Lay du lieu mac dinh ban dau
	 * @param arrCateLayer1
	 */
	public	void initDataDefault(ArrayList<ItemGroupCate> arrCateLayer1)
	{
		// Returns early when groups already exist, so calling initData again keeps the current
		// rows and their flags.
		if(arrItem != null)
		{
			if(arrItem.size() != 0)return;
		}
		arrItem	= new ArrayList<TreeItemGroup>();
		for(int i = 0; i < arrCateLayer1.size(); i++)
		{
			// The entry whose catId equals Data.Commercial_Category_parentId gets no row. Every
			// other entry becomes a group, and each of its children keeps its title and id.
			if(arrCateLayer1.get(i).catId != Data.Commercial_Category_parentId)
			{
				TreeItemGroup	tree1	= new TreeItemGroup();
				tree1.title	= arrCateLayer1.get(i).sTitle;
				tree1.id	= arrCateLayer1.get(i).catId;
				for(int j=0; j < arrCateLayer1.get(i).arrItem.size(); j++)
				{
					TreeItemChild	itemChild	= new TreeItemChild();
					itemChild.title	= arrCateLayer1.get(i).arrItem.get(j).Title;
					itemChild.id	= arrCateLayer1.get(i).arrItem.get(j).catId;
					tree1.arrItemChild.add(itemChild);
				}
				arrItem.add(tree1);
			}
		}
	}
	/**
	 * Unlike the scroll handler, this does not check whether the panel is open, so it is safe to
	 * call at any time.
	 */
	public void hidePopup()
	{
		if(panelPopup != null)
		{
				deleteClickItemGroup();
				if(adapter != null)
				{
					adapter.notifyDataSetChanged();
				}
				panelPopup.setVisibility(View.GONE);
		}
	}
	/**
	 * onSelect receives display text and a comma-separated id string. onGetSumAndBackgroun
	 * receives the count text, a drawable id and a color value.
	 */
	public interface ViewDisplayCategoryLocationListener
	{
		public void onSelect(String arrText, String arrId);
		public void onGetSumAndBackgroun(String sumText, int backgroundId, int colorId);
	}
	public void setListener(final ViewDisplayCategoryLocationListener listener)
	{
		this.listener = listener;
	}
	
	//	Lay id
	public	String	arrIdCheckNow	= "";
	/**
	 * Set by check() to the title of the group whose ids went into arrIdCheckNow.
	 */
	public	String	sTitleCheckNow	= "";
	/**
	 * Writes its result to arrIdCheckNow instead of returning it, and replaces the static flag
	 * map. Example: if the children of group pos have ids 11, 12 and 13 and 11 and 13 are
	 * selected, the result is "11,13" and the map is {"11":0, "13":2}.
	 */
	public	void	getCateId(int pos)
	{
		arrIdCheckNow	= "";
		StringBuilder	sbKq	= new StringBuilder();
		sbKq.append("");
		ViewDisplayCategoryTreeStyle.hashMapFlagId	= new HashMap<String, Integer>();
		ViewDisplayCategoryTreeStyle.hashMapFlagId.clear();
		// The parent category's own entry returns the parent id and gives every group its own
		// flag. Any other group returns only its selected child ids, each flagged by its index.
		if(arrItem.get(pos).id == Data.Commercial_Category_parentId)
		{
			sbKq.append(""+Data.Commercial_Category_parentId);
			addFlagId();
		}
		else
		{
			int nDem	= 0;
			for(int i=0; i < arrItem.get(pos).arrItemChild.size(); i++)
			{
				if(arrItem.get(pos).arrItemChild.get(i).isSelect)
				{
					// A child index at or beyond arrListIdFlag.length is clamped to the last flag.
					// With 4 flags, the child at index 6 gets flag 3.
					if(i < ViewDisplayCategoryTreeStyle.arrListIdFlag.length)
						ViewDisplayCategoryTreeStyle.hashMapFlagId.put(arrItem.get(pos).arrItemChild.get(i).id+"", i);
					else
						ViewDisplayCategoryTreeStyle.hashMapFlagId.put(arrItem.get(pos).arrItemChild.get(i).id+"", ViewDisplayCategoryTreeStyle.arrListIdFlag.length-1);
					if(nDem > 0)
					{
						sbKq.append(",");
					}
					nDem++;
					sbKq.append(""+arrItem.get(pos).arrItemChild.get(i).id);
				}
			}
		}
		arrIdCheckNow	= sbKq.toString();
	}
	
	/**
	 * Builds one map entry per group, keyed by all of that group's child ids joined with commas
	 * and valued by the group's index (clamped). Example: a group at index 0 with children 5 and 6
	 * gives "5,6" mapped to 0. A group with no children gives the key "".
	 */
	private void	addFlagId()
	{
		ViewDisplayCategoryTreeStyle.hashMapFlagId	= new HashMap<String, Integer>();
		ViewDisplayCategoryTreeStyle.hashMapFlagId.clear();
		for(int i=0; i < arrItem.size(); i++)
		{
			StringBuilder sb	= new StringBuilder();
			sb.append("");
			for(int j=0; j < arrItem.get(i).arrItemChild.size(); j++)
			{
				if(j > 0)
				{
					sb.append(",");
				}
				sb.append(""+arrItem.get(i).arrItemChild.get(j).id);
			}
			if(i < ViewDisplayCategoryTreeStyle.arrListIdFlag.length)
				ViewDisplayCategoryTreeStyle.hashMapFlagId.put(sb.toString(), i);
			else
				ViewDisplayCategoryTreeStyle.hashMapFlagId.put(sb.toString(), ViewDisplayCategoryTreeStyle.arrListIdFlag.length-1);
		}
	}
	/**
	 * Lay luon duoc item cha.
	 * neu khong co luon duoc item cha thi neu co col la item con co item check thi lay luon, ko co cun col check thi lay gia tri quan trong nhat
	 */
	public	void	check()
	{
		// Scans groups in order and stops at the first fully selected group, which it hands to
		// getCateId, or the first group with selected children. sbKq only ever holds that one
		// group's ids. If nothing is selected, arrIdCheckNow becomes "" and sTitleCheckNow keeps
		// its old value.
		arrIdCheckNow	= "";
		StringBuilder	sbKq	= new StringBuilder();
		sbKq.append("");
		for(int i=0; i < arrItem.size(); i++)
		{
			if(arrItem.get(i).isSelect)
			{
				sTitleCheckNow	= arrItem.get(i).title;
				getCateId(i);
				break;
			}
			boolean	kq	= false;
			int nDem	= 0;
			for(int j=0; j < arrItem.get(i).arrItemChild.size(); j++)
			{
				if(arrItem.get(i).arrItemChild.get(j).isSelect)
				{
					kq	= true;
					if(nDem > 0)
					{
						sbKq.append(",");
					}
					nDem++;
					sbKq.append(""+arrItem.get(i).arrItemChild.get(j).id);
				}
			}
			if(kq)
			{
				sTitleCheckNow	= arrItem.get(i).title;
				arrIdCheckNow	= sbKq.toString();
				break;
			}
		}
	}
	/**
	 * With ids selected, it reports every group that has selected children. Each such group's
	 * checked child ids are followed by the group's own id. Example: group 7 with child 21 checked
	 * gives "21,7" and a count of one group and one item. With no ids selected, it saves the
	 * parent id and calls getDefaultItem.
	 */
	public	void	checkIdSelect()
	{
		if(arrItem != null)
		{
			if(arrItem.size() > 0)
			{
				if(arrCateIdSelect != null && arrCateIdSelect.size() != 0)
				{
					int		slLinhVuc		= 0;
					int		slMuc			= arrCateIdSelect.size();
					StringBuilder	arrCateSelect	= new StringBuilder();
					arrCateSelect.append("");
					int getSub = 0;
					for(int i=0; i < arrItem.size(); i++)
					{
						if(arrItem.get(i).arrItemChild != null)
						{
							boolean	bLvSelect	= false;
							for(int j=0; j < arrItem.get(i).arrItemChild.size(); j++)
							{
								if(arrItem.get(i).arrItemChild.get(j).isSelect)
								{
									bLvSelect = true;
									if(getSub > 0)
									{
										arrCateSelect.append(",");
									}
									getSub++;
									arrCateSelect.append(""+arrItem.get(i).arrItemChild.get(j).id);
								}
							}
							if(bLvSelect)
							{
								// The length test puts a comma in front of the group id only when
								// ids are already present, so the string never starts with a
								// comma.
								if(arrCateSelect.toString().length() > 0)
								{
									arrCateSelect.append(",");
								}
								getSub++;
								arrCateSelect.append(""+arrItem.get(i).id);
								slLinhVuc++;
							}
						}
					}
					if(listener != null)listener.onSelect(slLinhVuc + "LV: " + slMuc + " m\u1ee5c", arrCateSelect.toString());	
				} // SL menu > 0
				else
				{
					VMLog.d(TAG,"save to sharedPreferences1");
					// The saved value is just Data.Commercial_Category_parentId. getDefaultItem
					// then reads back this same key and matches the children against that single
					// id.
					SharedPreferences sharedPreferences = context.getSharedPreferences("cynelin share preference", Activity.MODE_PRIVATE);
					 SharedPreferences.Editor editor = sharedPreferences.edit();
					 editor.putString("REMEMBER_ARRAY_CATE_SELECT_comercial",""+Data.Commercial_Category_parentId).commit();
					 getDefaultItem();
				}
			}
		}
	}
	/**
	 * su kien chon item group
	 * @param nPosGroup
	 */
	private	void	clickItemGroup(int nPosGroup)
	{
		// Highlights exactly one row by clearing isClik on all the others.
		if(arrItem != null)
		{
			if(arrItem.size() > 0)
			{
				for(int i=0; i < arrItem.size(); i++)
				{
					if(i!=nPosGroup)
						arrItem.get(i).isClik	= false;
				}
			}
		}
		// An index outside arrItem throws here, even when the list is empty.
		arrItem.get(nPosGroup).isClik	= true;
	}
	private void deleteClickItemGroup()
	{
		if(arrItem != null)
		{
			if(arrItem.size() > 0)
			{
				for(int i=0; i < arrItem.size(); i++)
				{
					arrItem.get(i).isClik	= false;
				}
			}
			
		}
		
	}
	/**
	 * Index of the group last checked as a whole; createFlag reads it when bCheckOneCate is set.
	 * It is -1 until checkItemGroup succeeds.
	 */
	private int nPosCheckAllCate = -1;
	/**
	 * Neu khong chon duoc thi out luon
	 * @param nPosGroup
	 */
	private	void	checkItemGroup(int nPosGroup)
	{
		// Caps the selection at 10 ids when others are already selected. With 4 selected and a
		// group of 7 children, 4 + 7 = 11 > 10, so a dialog is shown and nothing changes. With
		// nothing selected, a group of any size is accepted.
		if(arrCateIdSelect != null && arrItem.get(nPosGroup).arrItemChild != null)
		{
			if(arrCateIdSelect.size() > 0 && arrItem.get(nPosGroup).arrItemChild.size() +  arrCateIdSelect.size() > 10)
			{
				showMessage(R.string.max_select_category);
				return;
			}
		}
		nPosCheckAllCate	= nPosGroup;
		arrItem.get(nPosGroup).isSelect	= true;
		if(arrItem.get(nPosGroup).arrItemChild == null)
			return;
		if(arrItem.get(nPosGroup).arrItemChild.size() <= 0)
			return;
		// Each addId call also reports the new count to the listener, so a group of n children
		// sends n reports.
		for(int i=0; i < arrItem.get(nPosGroup).arrItemChild.size(); i++)
		{
			arrItem.get(nPosGroup).arrItemChild.get(i).isSelect	= true;
			addId(arrItem.get(nPosGroup).arrItemChild.get(i).id, nPosGroup);
		}
	}
	public	String	getArrayCategorySelect()
	{
		// The flag map is rebuilt first, and then the ids are joined in the order they were added.
		// The result is "" when nothing is selected.
		createFlag();
		StringBuilder	kq	= new StringBuilder();
		kq.append("");
		if(arrCateIdSelect != null)
		{
			if(arrCateIdSelect.size() > 0)
			{
				for(int i=0; i < arrCateIdSelect.size(); i++)
				{
					if(i > 0)
					{
						kq.append(",");
					}
					kq.append(""+String.valueOf(arrCateIdSelect.get(i)));
				}
			}
		}
		return kq.toString();
	}
	private	void	createFlag()
	{
		// The one-group branch indexes arrItem with nPosCheckAllCate, so it needs a prior
		// successful checkItemGroup. The other branch flags every group through addFlagId.
		if(bCheckOneCate)
		{
			// khoi tao
			ViewDisplayCategoryTreeStyle.hashMapFlagId	= new HashMap<String, Integer>();
			ViewDisplayCategoryTreeStyle.hashMapFlagId.clear();
			for(int i=0; i < arrItem.get(nPosCheckAllCate).arrItemChild.size(); i++)
			{
				if(i < ViewDisplayCategoryTreeStyle.arrListIdFlag.length)
					ViewDisplayCategoryTreeStyle.hashMapFlagId.put(arrItem.get(nPosCheckAllCate).arrItemChild.get(i).id+"", i);
				else
					ViewDisplayCategoryTreeStyle.hashMapFlagId.put(arrItem.get(nPosCheckAllCate).arrItemChild.get(i).id+"", ViewDisplayCategoryTreeStyle.arrListIdFlag.length-1);
			}
		}
		else
		{
			addFlagId();
		}
	}
	/**
	 * nPosGroup is not read: every group and child in every row is cleared. Because removeId
	 * resets the list and the map on each child, both end up empty. The listener is not told about
	 * the new count here.
	 */
	private	void	uncheckItemGroup(int nPosGroup)
	{
		for(int j=0; j < arrItem.size(); j++)
		{
			arrItem.get(j).isSelect	= false;
			if(arrItem.get(j).arrItemChild == null)
				continue;
			if(arrItem.get(j).arrItemChild.size() <= 0)
				continue;
			for(int i=0; i < arrItem.get(j).arrItemChild.size(); i++)
			{
				arrItem.get(j).arrItemChild.get(i).isSelect	= false;
				removeId(arrItem.get(j).arrItemChild.get(i).id);
			}
		}
		if(tv != null)
		{
			for(int i=0; i < tv.length; i++)
				tv[i].setCheck(false);
		}	}
	/**
	 * Returns the first selected child id in group order, or 0 when none is selected.
	 */
	public	int	getIdItemCheck()
	{
		for(int j=0; j < arrItem.size(); j++)
		{
			if(arrItem.get(j).arrItemChild == null)
				continue;
			if(arrItem.get(j).arrItemChild.size() <= 0)
				continue;
			for(int i=0; i < arrItem.get(j).arrItemChild.size(); i++)
			{
				if(arrItem.get(j).arrItemChild.get(i).isSelect)
					return arrItem.get(j).arrItemChild.get(i).id;
			}
		}
		return 0;
	}
	/**
	 * Appends even when the id is already present. Only the first group position stored for an id
	 * is kept in the flag map. The new count is then reported.
	 */
	private	void	addId(int nId, int nViTriCha)
	{
		if(arrCateIdSelect == null)
		{
			arrCateIdSelect	= new ArrayList<Integer>();
		}
		arrCateIdSelect.add(nId);
		if(ViewDisplayCategoryTreeStyle.hashMapFlagId == null)
		{
			ViewDisplayCategoryTreeStyle.hashMapFlagId	= new HashMap<String, Integer>();
			ViewDisplayCategoryTreeStyle.hashMapFlagId.clear();
		}
		if(!ViewDisplayCategoryTreeStyle.hashMapFlagId.containsKey(""+nId))
		ViewDisplayCategoryTreeStyle.hashMapFlagId.put(""+nId, nViTriCha);
		checkAndCalcSumAndBackgroundCategory();
	}
	// Chi cho chon mot muc nen xoa het danh sach da chon
	private void	removeId(int nId)
	{
		// Besides the id list, this also resets the shared flag map, whatever nId is.
		ViewDisplayCategoryTreeStyle.hashMapFlagId	= new HashMap<String, Integer>();
		ViewDisplayCategoryTreeStyle.hashMapFlagId.clear();
		arrCateIdSelect		= new ArrayList<Integer>();
	}
	private void	showMessage(int nIdText)
	{
		// A single-button dialog whose dismissal does nothing.
		new ConfirmDialog(context, nIdText, R.string.neutral_button_label).confirm(new ConfirmDialog.ConfirmDialogListener()
		{
			@Override
			public void onDismiss(ConfirmDialog dialog, boolean OK)
			{}
		});
	}
	/**
	 * @return
	 * Tra ve id check
	 */
	public	ArrayList<Integer>	getIdCheck()
	{
		// Reads the isSelect flags, not arrCateIdSelect, so the two can differ. Returns null when
		// there are no groups and an empty list when none is checked.
		if(arrItem != null)
		{
			if(arrItem.size() > 0)
			{
				ArrayList<Integer>	list	= new ArrayList<Integer>();
				for(int i=0; i < arrItem.size(); i++)
				{
					for(int j=0; j < arrItem.get(i).arrItemChild.size(); j++)
					{
						if(arrItem.get(i).arrItemChild.get(j).isSelect)
							list.add(arrItem.get(i).arrItemChild.get(j).id);
					}
				}
				return list;
			}
		}
		return null;
	}
	
	private	void	showLoading()
	{
		if(progressBar != null)
		{
			// The visibility check makes repeated calls harmless.
			if(progressBar.getVisibility() == View.GONE)
			{
				progressBar.setVisibility(View.VISIBLE);
			}
		}
	}

	private	void	hideLoading()
	{
		if(progressBar != null)
		{
			if(progressBar.getVisibility() == View.VISIBLE)
			{
				progressBar.setVisibility(View.GONE);
			}
		}
	}

	
	/**
	 * Reads arrItem directly at draw time, so every change to the flags needs notifyDataSetChanged
	 * to show up.
	 */
	private class AdapterListCategory extends BaseAdapter
	{

		@Override
		public int getCount() 
		{
			return arrItem != null ? arrItem.size() : 0;
		}

		@Override
		public Object getItem(int position) 
		{
			return (arrItem != null		&&
					arrItem.size() > position
					) ? arrItem.get(position) : null;
		}

		@Override
		public long getItemId(int position) 
		{
			return 0;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent)
		{
			// Inflates a row only when no recycled view is offered, and caches its child views in
			// the tag.
			if(convertView == null){
				convertView = View.inflate(context, R.layout.item_category, null);
				ViewHolder vh = new ViewHolder();
				vh.tvName = (TextView) convertView.findViewById(R.id.group_row_title);
				vh.img = (ImageView) convertView.findViewById(R.id.group_row_check_title);
				vh.imgArrow = (ImageView) convertView.findViewById(R.id.group_row_panel_popup_iv1);
				vh.ivDeleteCheckAll = (ImageView) convertView.findViewById(R.id.group_row_iv_delete_check);
				vh.tvTotalCheck = (TextView) convertView.findViewById(R.id.group_row_tv_total);
				
				convertView.setTag(vh);
			}

			final TreeItemGroup group = arrItem.get(position);

			ViewHolder vh = (ViewHolder) convertView.getTag();
			vh.tvName.setText(group.title);
			
			// A fully selected group shows the check mark. A partly selected group shows the
			// delete icon and its count from getTotalCheck. Any other group shows neither.
			if (group.isSelect)
			{
				vh.img.setImageResource(R.drawable.tree_check);
				vh.img.setVisibility(View.VISIBLE);
				vh.ivDeleteCheckAll.setVisibility(View.GONE);
				vh.tvTotalCheck.setVisibility(View.GONE);
				vh.tvName.setTextColor(0xff007bbe);
			} 
			else
			{
				vh.img.setImageResource(R.drawable.tree_uncheck);
				int total = group.getTotalCheck();
				if(total > 0)
				{
					vh.img.setVisibility(View.GONE);
					vh.ivDeleteCheckAll.setVisibility(View.VISIBLE);
					vh.tvTotalCheck.setVisibility(View.VISIBLE);
					vh.tvName.setTextColor(0xff007bbe);
					vh.tvTotalCheck.setText(total+"");
				}
				else
				{
					vh.img.setVisibility(View.VISIBLE);
					vh.tvName.setTextColor(0xff111111);
					vh.ivDeleteCheckAll.setVisibility(View.GONE);
					vh.tvTotalCheck.setVisibility(View.GONE);
				}
			}
			
			// Colors the row that opened the panel and clears the color on recycled rows.
			if(group.isClik){
				convertView.setBackgroundColor(0xffecbe41);
			}else{
				convertView.setBackgroundColor(Color.TRANSPARENT);
			}
			vh.imgArrow.setVisibility(View.GONE);
			// Whatever the branches above chose, vh.img ends up GONE on every row.
			vh.img.setVisibility(View.GONE);
			/**
			 * Su kien click item
			 */
			convertView.setOnClickListener(new OnClickListener()
			{
				@Override
				public void onClick(View v)
				{
					// Rows without children ignore taps. Tapping opens the panel when it is
					// closed, closes it when it belongs to this row, and otherwise moves it to
					// this row.
					if(group.arrItemChild != null)
					{
						if(group.arrItemChild.size() > 0)
						{
							// clik
							if(panelPopup.getVisibility() == View.GONE)
							{
								clickItemGroup(position);
								notifyDataSetChanged();
								showPopup(position,v);
							}
							else
							{
								if(group.isClik)
								{
									deleteClickItemGroup();
									notifyDataSetChanged();
									panelPopup.setVisibility(View.GONE);
								}
								else
								{
									clickItemGroup(position);
									notifyDataSetChanged();
									showPopup(position,v);
								}
							}
						}
					}
					
				}
			});
			
			// Toggles the whole group: checking it goes through the limit in checkItemGroup, and
			// unchecking clears every selection.
			vh.img.setOnClickListener(new OnClickListener() 
			{
				
				@Override
				public void onClick(View v) {
					if (group.isSelect) {
						uncheckItemGroup(position);
					} else {
						checkItemGroup(position);
					}
					notifyDataSetChanged();
				}
			});
			vh.ivDeleteCheckAll.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// Clears the selections of every group, not only this row's.
					uncheckItemGroup(position);
					notifyDataSetChanged();
				}
			});
			return convertView;
		}

		public class ViewHolder {
			public TextView tvName,tvTotalCheck;
			public ImageView img,imgArrow,ivDeleteCheckAll;
		}
	}
	
	
	public	int	getIdFlag(int categoryId)
	{
		// Delegates to the static map helper, so the result depends on whichever method rebuilt
		// the map last.
		return ViewDisplayCategoryTreeStyle.getIdFlag(categoryId);
	}
	/**
	 * Number of children in the group the panel shows; calcPaddingBottom reads it.
	 */
	private	int	nSoLuongItemPopupHienTai	= 1;
	/**
	 * Subtracted from this view's width to get the panel's list width.
	 */
	private int	dWidthPopup = 0;
	/**
	 * Set độ rộng mong muốn
	 * @param width
	 */
	public	void	setDoRongPopup(int width)
	{
		dWidthPopup	= width;
	}
	/**
	 * Screen top of this view, kept so row positions can be turned into offsets within it.
	 */
	private int	nKhoangCanhToiDinhManHinh	= 0;
	/**
	 * Hiển thị popup con
	 * @param position
	 */
	public void	showPopup(int position, View v)
	{
		quickActionTinhThanh	= new QuickAction(context, 1);
		// nDoDaiView is recomputed from Data.HEIGHT here, which replaces any value set through
		// setDoDaiView. nPaddingTop lines the list up with the clicked row. Example: view top 200
		// and row top 350 give a padding of 150.
		Rect	frame	= quickActionTinhThanh.getLocation(this);
		int	nDoRongView			= frame.right - frame.left;
		nDoDaiView			= Data.HEIGHT - frame.top;
		int	nDoanhCachTuViewDenTop	= frame.top;
		nKhoangCanhToiDinhManHinh	= frame.top;
		frame	= quickActionTinhThanh.getLocation(v);
		nPaddingTop	= frame.top - nKhoangCanhToiDinhManHinh;
		// The panel is rebuilt from scratch on every open.
		panelPopup.removeAllViews();
		panelPopup.setVisibility(View.VISIBLE);
		// Hien thi vũng tiến tiến của sub menu
		ImageView	ivArrow		= new ImageView(context);
		ivArrow.setImageResource(R.drawable.icon_arrow_popup_category_01);
		LinearLayout	panelArrow	= new LinearLayout(context);
		// The arrow sits at the row's offset but stays invisible; it still takes up its width in
		// the panel.
		panelArrow.setPadding(0, (frame.top - nKhoangCanhToiDinhManHinh), 0, 0);
		panelArrow.addView(ivArrow);
		panelPopup.addView(panelArrow);
		panelArrow.setVisibility(View.INVISIBLE);
		
		LinearLayout	panelChuaDanhSach	= new LinearLayout(context);
		panelChuaDanhSach.setOrientation(LinearLayout.VERTICAL);
		ScrollView		sv	= new ScrollView(context);
		sv.setVerticalScrollBarEnabled(false);
		LinearLayout	panelChuaItem	= new LinearLayout(context);
		panelChuaItem.setOrientation(LinearLayout.VERTICAL);
		panelChuaItem.setGravity(Gravity.CENTER_VERTICAL);
		panelChuaItem.setBackgroundColor(0xff000000);
		
		nSoLuongItemPopupHienTai	= arrItem.get(position).arrItemChild.size();	// Số lượng sub tối đa của menu popup
		tv	= new ViewDisplayItemPopup[nSoLuongItemPopupHienTai];
		for(int i=0; i < nSoLuongItemPopupHienTai; i++)
		{
			tv[i]	= new ViewDisplayItemPopup(context);
			tv[i].setIdItem(arrItem.get(position).arrItemChild.get(i).id);
			tv[i].setPosition(i);
			tv[i].setTitle(arrItem.get(position).arrItemChild.get(i).title);
			tv[i].setCheck(arrItem.get(position).arrItemChild.get(i).isSelect);
			// Unchecking a child clears the whole selection through removeId. Checking one first
			// clears every group and popup row, then marks and adds only this child, which keeps
			// the choice to a single child.
			tv[i].setListener(new ViewDisplayItemPopup.ViewDisplayItemPopupListener() 
			{
				@Override
				public void onSelectItem(int pos, boolean bStatus) 
				{
					if(!bStatus)
					{
						tv[pos].setCheck(bStatus);
						arrItem.get(position).arrItemChild.get(pos).isSelect	= false;
						removeId(arrItem.get(position).arrItemChild.get(pos).id);
					}
					else
					{
						/**
						 * Bo het roi dinh check mot
						 */
						uncheckItemGroup(position);
						arrItem.get(position).arrItemChild.get(pos).isSelect	= bStatus;
						addId(arrItem.get(position).arrItemChild.get(pos).id, position);
						tv[pos].setCheck(bStatus);
					}
					arrItem.get(position).arrItemChild.get(pos).isSelect	= bStatus;
					if(adapter!=null)
					{
						adapter.notifyDataSetChanged();
					}
				}
			});
			// frame is now the clicked row's rectangle. Example: a row 60 tall gives popup rows at
			// least 62 tall, and a DO_DAI_ITEM_POPUP of 122 used as the height of one item.
			tv[i].setMinimumHeight(frame.bottom - frame.top + 2); 
			DO_DAI_ITEM_POPUP	= (frame.bottom - frame.top)*2 + 2;
			panelChuaItem.addView(tv[i]);
		}
		// Sets nSoLuongItemCoTheHienThi and may reset nPaddingTop before the padding below is
		// applied.
		calcPaddingBottom(frame);
		panelChuaDanhSach.setPadding(0, nPaddingTop, 0, nPaddingBottom);
		sv.addView(panelChuaItem);
		// If all items fit, the scroll view is as tall as the items that can be shown. Example:
		// 1000 available and 5 items of 122 need 610, so its height is 610. Otherwise it takes the
		// whole available height.
		if(nDoDaiView > DO_DAI_ITEM_POPUP*nSoLuongItemPopupHienTai)
		{
			
			panelChuaDanhSach.addView(sv, nDoRongView - dWidthPopup, DO_DAI_ITEM_POPUP*nSoLuongItemCoTheHienThi);
		}
		else
		{
			
			panelChuaDanhSach.addView(sv, nDoRongView - dWidthPopup, nDoDaiView);
		}
		panelPopup.addView(panelChuaDanhSach);
		animation(panelPopup);
	}
	/**
	 * chuyen dong popup
	 */
	private	void	animation(View	v)
	{
		// Loaded on each call, so every open replays the enter animation.
		Animation shake = AnimationUtils.loadAnimation(context, R.anim.popup_enter);
		if(v != null)v.startAnimation(shake);
	}
	// Padding Bottom
	private	int	nPaddingBottom	= 10;
	private	int	nPaddingTop	= 0;
	/**
	 * Placeholder height; showPopup replaces it before calcPaddingBottom reads it.
	 */
	private	int	DO_DAI_ITEM_POPUP	= 21*4;
	private	int	nDoDaiView	= 0;
	/**
	 * Chieu cao vung hien thi popup
	 * @param nDoDai
	 */
	public	void	setDoDaiView(int	nDoDai)
	{
		// Only lasts until the next showPopup, which recomputes the value.
		nDoDaiView			= nDoDai;
	}
	
	/**
	 * How many popup items the scroll view is sized for.
	 */
	private int		nSoLuongItemCoTheHienThi	= 5;
	/**
	 * Tinh toan so luong item hien thi
	 */
	private	void	calcPaddingBottom(Rect	rect)
	{
		// Example: 1000 available, items of 122 and 10 children need 1220, so 1000/122 = 8 items
		// are shown and both paddings are 0. The count is raised to 1 when not even one item fits.
		if(DO_DAI_ITEM_POPUP*nSoLuongItemPopupHienTai >= nDoDaiView)
		{
			nSoLuongItemCoTheHienThi	= nDoDaiView / DO_DAI_ITEM_POPUP;
			if(nSoLuongItemCoTheHienThi == 0)
				nSoLuongItemCoTheHienThi	= 1;
			nPaddingTop	= 0;
			nPaddingBottom	= 0;
		}
		else
		{
			nSoLuongItemCoTheHienThi	= nSoLuongItemPopupHienTai;
			nPaddingBottom	= 0;
			// Example: 3 items need 366. With rect.top 700, only 300 remain below the row, so
			// nPaddingTop becomes 1000 - 366 = 634 and the list is pulled up to end at the bottom.
			if(nSoLuongItemCoTheHienThi*DO_DAI_ITEM_POPUP > nDoDaiView - rect.top)
			{
				nPaddingTop	= nDoDaiView - nSoLuongItemCoTheHienThi*DO_DAI_ITEM_POPUP;
			}
		}
	}
	
	private boolean containsId(String arrId, int nId)
	{
		// Compares whole trimmed tokens, so 12 matches "5,12" but not "123". An empty arrId gives
		// a single empty token and never matches.
		for(String s : arrId.split(","))
		{
			if(s.trim().equals(""+nId))
				return true;
		}
		return false;
	}
	public	void	getDefaultItem()
	{
		// Rebuilds the flag map keyed by the group id followed by every child id. Example: group 7
		// with children 21 and 22 gives the key "7,21,22". A child is checked when its id is in
		// the saved string, and a group is checked only when all of its children, at least one,
		// matched.
		if(ViewDisplayCategoryTreeStyle.hashMapFlagId == null)
			ViewDisplayCategoryTreeStyle.hashMapFlagId	= new HashMap<String, Integer>();
		ViewDisplayCategoryTreeStyle.hashMapFlagId.clear();
		String arrIdTemp = "" + Data.Commercial_Category_parentId;
		SharedPreferences sharedPreferences = context.getSharedPreferences("cynelin share preference", Activity.MODE_PRIVATE);
		if (sharedPreferences!=null)
		{
			VMLog.d(TAG,"get to sharedPreferences1");
			arrIdTemp = sharedPreferences.getString("REMEMBER_ARRAY_CATE_SELECT_comercial", ""+Data.Commercial_Category_parentId);
		}
		
		// Rebuilt only from the matched children, in group and child order.
		arrCateIdSelect = new ArrayList<Integer>();
		for(int i=0; i < arrItem.size(); i++)
		{
			StringBuilder	sb	= new StringBuilder();
			sb.append(""+arrItem.get(i).id);
			if(arrItem.get(i).arrItemChild != null)
			{
				int	nDem	= 0;
				for(int j=0; j < arrItem.get(i).arrItemChild.size(); j++)
				{
					if(sb.toString().length() > 0)
					{
						sb.append(",");
					}
					sb.append(""+arrItem.get(i).arrItemChild.get(j).id);
					// A child counts as remembered when its id is one of the comma-separated ids
					// in the saved string.
					if(containsId(arrIdTemp, arrItem.get(i).arrItemChild.get(j).id))
					{
						arrItem.get(i).arrItemChild.get(j).isSelect	= true;
						arrCateIdSelect.add(arrItem.get(i).arrItemChild.get(j).id);
						nDem++;
					}
				}
				if(nDem == arrItem.get(i).arrItemChild.size() && nDem > 0)
				{
					arrItem.get(i).isSelect	= true;
				}
				else
				{
					arrItem.get(i).isSelect	= false;
				}
			}
			// Group indexes past the flag count share the last flag, as in addFlagId.
			if(i < ViewDisplayCategoryTreeStyle.arrListIdFlag.length)
			{
				ViewDisplayCategoryTreeStyle.hashMapFlagId.put(sb.toString(), i);
			}
			else
			{
				ViewDisplayCategoryTreeStyle.hashMapFlagId.put(sb.toString(), ViewDisplayCategoryTreeStyle.arrListIdFlag.length-1);
			}
		}
		
		if(adapter!=null)
		{
			adapter.notifyDataSetChanged();
		}
		
		checkAndCalcSumAndBackgroundCategory();
		
		// Sends the saved string exactly as stored, with the text for all categories, whichever
		// children actually matched.
		if(listener != null)
			listener.onSelect(context.getString(R.string.viid_menu_inquiry_all), arrIdTemp);
	}
}
