/*
 * Shows a full-screen popup for picking a category from a fixed two-level tree. A JSON literal is
 * parsed with Gson into nested lists. The first list shows the top-level entries, and the second
 * list shows the children of whichever top-level row was tapped last. The two adapters share INDEX
 * and CHILD_INDEX, so adapter1's click handler must set INDEX and then refresh adapter2 before the
 * child list changes. Picking a leaf, or a parent through its row button, passes categoryId and
 * categoryName to the registered listener and then dismisses the popup.
 */
package com.caltanor.activity.map.raovat;

import android.app.Activity;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.google.gson.Gson;
import com.caltanor.R;

import common.VMLog;

import java.util.ArrayList;

public class ViewDanhMucRaoVat extends PopupWindow {
	/**
	 * Log tag passed to every VMLog call in this class.
	 */
	private String TAG="ViewDanhMucRaoVat";
	private Activity context=null;
	/**
	 * Root view, inflated once in initView. Every child view is looked up from it.
	 */
	private View layout_2; 
	/**
	 * Panel holding the second list. The click and scroll handlers show and hide the children by
	 * switching it between VISIBLE and GONE.
	 */
	private LinearLayout llView2;
	
	/**
	 * Parsed category tree. It stays null if parsing fails, and then adapter1 reports zero rows.
	 */
	private ArrayDanhMucRaoVat arrRaoVat;
	
	private ListView list1;
	private DanhMucRaoVat_Adapter adapter1;
	
	private ListView list2;
	private DanhMucRaoVat_Adapter2 adapter2;
	
	/**
	 * Position in arrRaoVat.list of the top-level row tapped last, or -1 before any tap. adapter1
	 * uses it to highlight that row, and adapter2 uses it to pick which child list to show.
	 */
	private int INDEX=-1;
	/**
	 * Position of the tapped row inside the current child list, or -1. It is reset whenever a
	 * top-level row is tapped, so an old child highlight never carries over to another parent.
	 */
	private int CHILD_INDEX=-1;
	
	
	/**
	 * The whole view is built and the data loaded here, so the popup is complete before the caller
	 * shows it.
	 */
	public ViewDanhMucRaoVat(Activity context)
	{
		super(context);
		this.context=context;
		initView();
	}
	
	private void initView() 
	{	
		layout_2 = View.inflate(context, R.layout.layout_danhmuc_raovat, null);
		setContentView(layout_2);		
	    // Fills the screen in both directions, so the popup covers the host activity.
	    setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
	    setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
		// Gives the popup a non-null background. On older platform versions this is what lets
		// outside touches and the back key dismiss it, together with the two flags below.
		setBackgroundDrawable(new BitmapDrawable());
		setOutsideTouchable(true);
		setFocusable(true);	
		
		llView2=(LinearLayout)layout_2.findViewById(R.id.layout_danhmuc_raovat_view2);
		
		
		// List of top-level entries. Tapping one of its rows drives what the second list shows.
		list1=(ListView)layout_2.findViewById(R.id.layout_danhmuc_raovat_list1);		
		//Xử lý ẩn hiện View2
		
		list1.setOnScrollListener(new AbsListView.OnScrollListener() 
		{			
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) 
			{
				// Any state other than idle counts, whether a touch scroll or a fling. So the
				// child panel hides as soon as the first list starts moving, and only comes back
				// when a row with children is tapped again.
				if(scrollState!=SCROLL_STATE_IDLE)
				{
					if(llView2!=null && llView2.getVisibility()==View.VISIBLE)
					{					
						// Visibility is set to GONE first, and the fade-out then plays on the view
						// as it leaves.
						llView2.setVisibility(View.GONE);
						
						Animation anim_hide=AnimationUtils.loadAnimation(context, android.R.anim.fade_out);
						anim_hide.setDuration(300);
						llView2.startAnimation(anim_hide);
					}
				}
			}
			
			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) 
			{
				
			}
		});
		
		// The adapters are created before khoiTaoDuLieu runs because that method notifies
		// adapter1. A missing adapter there would end in the catch block and leave the list
		// unrefreshed.
		adapter1=new DanhMucRaoVat_Adapter();
		list1.setAdapter(adapter1);	
		
		
		
		
		// Child list inside llView2. Its content depends entirely on INDEX.
		list2=(ListView)layout_2.findViewById(R.id.layout_danhmuc_raovat_list2);
		adapter2=new DanhMucRaoVat_Adapter2();
		list2.setAdapter(adapter2);	
		
		khoiTaoDuLieu();
	}
	
	/**
	 * Callback for a finished choice. Each selection path calls it once with the chosen entry's id
	 * and name and then dismisses the popup. If no listener is set, the popup still closes but the
	 * choice is not reported.
	 */
	public interface ViewDanhMucRaoVat_Listener
	{
		void suKienChonDanhMuc(int categoryID, String tieude);
	}
	private ViewDanhMucRaoVat_Listener listener;
	public void setListener(ViewDanhMucRaoVat_Listener listener)
	{
		this.listener=listener;
	}
	
	
	/**
	 * Gson target for the top level: one object whose array field "list" holds the top-level
	 * entries. toString turns the whole tree back into JSON.
	 */
	public class ArrayDanhMucRaoVat
	{
		 public ArrayList<DanhMucRaoVat> list;

		 @Override
		 public String toString()
		 {
			 return new Gson().toJson(this);
		 }
	 }
	

	/**
	 * One node of the tree. child is a list of the same type, so the JSON could nest deeper, but
	 * only two levels are ever displayed. parent_id is parsed but not read by this class.
	 */
	public class DanhMucRaoVat
	{
		public int categoryId;
		public String categoryName;
		public int parent_id;
		public ArrayList<DanhMucRaoVat> child;
		
		@Override
		public String toString()
		{
			return new Gson().toJson(this);
		}
	}
	/**
	 * View lookups for one row, cached in the row's tag so recycled rows skip findViewById.
	 */
	public class DanhMucRaoVatViewHolder
	{
		public TextView tvName;
		public ImageButton btnAll;
	}	
	
	/**
	 * Builds arrRaoVat from the embedded literal. Each top-level entry has parent_id 0 and a child
	 * array, which may be empty. Each child's parent_id equals its parent's categoryId.
	 */
	private void khoiTaoDuLieu()
	{
		String sDataJson="{\"list\":[{\"categoryId\":0,\"parent_id\":0,\"categoryName\":\"Tất cả\",\"child\":[]},{\"categoryId\":72,\"parent_id\":0,\"categoryName\":\"Điện thoại, viễn thông\",\"child\":[{\"categoryId\":97,\"parent_id\":72,\"categoryName\":\"Điện thoại, máy tính bảng\",\"child\":[]},{\"categoryId\":103,\"parent_id\":72,\"categoryName\":\"Sim số, thẻ cào\",\"child\":[]},{\"categoryId\":149,\"parent_id\":72,\"categoryName\":\"Linh kiện, Phụ kiện\",\"child\":[]},{\"categoryId\":150,\"parent_id\":72,\"categoryName\":\"Máy tính bảng, Máy đọc sách\",\"child\":[]},{\"categoryId\":151,\"parent_id\":72,\"categoryName\":\"Điện thoại bình dân, giá rẻ\",\"child\":[]},{\"categoryId\":152,\"parent_id\":72,\"categoryName\":\"Dịch vụ sửa chữa, cài đặt\",\"child\":[]},{\"categoryId\":153,\"parent_id\":72,\"categoryName\":\"Loa, Tai nghe điện thoại\",\"child\":[]},{\"categoryId\":154,\"parent_id\":72,\"categoryName\":\"Điện thoại Copy/TQ\",\"child\":[]},{\"categoryId\":155,\"parent_id\":72,\"categoryName\":\"SmartPhone, Cao cấp\",\"child\":[]}]},{\"categoryId\":78,\"parent_id\":0,\"categoryName\":\"Máy tính, linh kiện\",\"child\":[{\"categoryId\":98,\"parent_id\":78,\"categoryName\":\"Máy tính, phần mềm, dịch vụ\",\"child\":[]},{\"categoryId\":144,\"parent_id\":78,\"categoryName\":\"Dịch vụ, Sửa chữa, Cài đặt\",\"child\":[]},{\"categoryId\":145,\"parent_id\":78,\"categoryName\":\"Case, Màn hình, Máy nguyên bộ\",\"child\":[]},{\"categoryId\":146,\"parent_id\":78,\"categoryName\":\"Phần mềm, Key, License\",\"child\":[]},{\"categoryId\":147,\"parent_id\":78,\"categoryName\":\"Thiết bị, Linh phụ kiện\",\"child\":[]},{\"categoryId\":148,\"parent_id\":78,\"categoryName\":\"Laptop & Netbook\",\"child\":[]}]},{\"categoryId\":73,\"parent_id\":0,\"categoryName\":\"Điện tử, điện máy\",\"child\":[{\"categoryId\":88,\"parent_id\":73,\"categoryName\":\"Máy ảnh, camera\",\"child\":[]},{\"categoryId\":89,\"parent_id\":73,\"categoryName\":\"Tivi, thiết bị âm thanh\",\"child\":[]},{\"categoryId\":99,\"parent_id\":73,\"categoryName\":\"Kỹ thuật số\",\"child\":[]},{\"categoryId\":100,\"parent_id\":73,\"categoryName\":\"Điện máy\",\"child\":[]},{\"categoryId\":135,\"parent_id\":73,\"categoryName\":\"Đồ điện tử\",\"child\":[]},{\"categoryId\":136,\"parent_id\":73,\"categoryName\":\"Dàn âm thanh, Amply, Loa\",\"child\":[]},{\"categoryId\":137,\"parent_id\":73,\"categoryName\":\"Điện lạnh, Đồ gia dụng\",\"child\":[]},{\"categoryId\":138,\"parent_id\":73,\"categoryName\":\"Tivi\",\"child\":[]},{\"categoryId\":140,\"parent_id\":73,\"categoryName\":\"Camera, Ống kính, Phụ kiện\",\"child\":[]},{\"categoryId\":142,\"parent_id\":73,\"categoryName\":\"Máy nghe nhạc, đầu KTS\",\"child\":[]},{\"categoryId\":143,\"parent_id\":73,\"categoryName\":\"Games, thiết bị games\",\"child\":[]}]},{\"categoryId\":83,\"parent_id\":0,\"categoryName\":\"Thời trang\",\"child\":[{\"categoryId\":94,\"parent_id\":83,\"categoryName\":\"Thời trang nữ\",\"child\":[]},{\"categoryId\":95,\"parent_id\":83,\"categoryName\":\"Thời trang nam\",\"child\":[]},{\"categoryId\":158,\"parent_id\":83,\"categoryName\":\"Các sản phẩm khác\",\"child\":[]},{\"categoryId\":159,\"parent_id\":83,\"categoryName\":\"Thắt lưng, Ví da\",\"child\":[]},{\"categoryId\":160,\"parent_id\":83,\"categoryName\":\"Giầy dép\",\"child\":[]},{\"categoryId\":161,\"parent_id\":83,\"categoryName\":\"Đồng hồ\",\"child\":[]},{\"categoryId\":162,\"parent_id\":83,\"categoryName\":\"Nước hoa, Mỹ phẩm\",\"child\":[]},{\"categoryId\":163,\"parent_id\":83,\"categoryName\":\"Quần áo\",\"child\":[]},{\"categoryId\":164,\"parent_id\":83,\"categoryName\":\"Trang sức và Phụ kiện\",\"child\":[]},{\"categoryId\":165,\"parent_id\":83,\"categoryName\":\"Đồ ngủ, Đồ lót, Đồ bơi\",\"child\":[]},{\"categoryId\":166,\"parent_id\":83,\"categoryName\":\"Quần, Áo, Váy\",\"child\":[]}]},{\"categoryId\":75,\"parent_id\":0,\"categoryName\":\"Đồ dùng sinh hoạt\",\"child\":[{\"categoryId\":134,\"parent_id\":75,\"categoryName\":\"Đồ linh tinh còn mới\",\"child\":[]}]},{\"categoryId\":85,\"parent_id\":0,\"categoryName\":\"Thực phẩm, đồ uống\",\"child\":[]},{\"categoryId\":167,\"parent_id\":0,\"categoryName\":\"Sức khỏe, sắc đẹp\",\"child\":[{\"categoryId\":84,\"parent_id\":167,\"categoryName\":\"Thực phẩm chức năng\",\"child\":[]},{\"categoryId\":90,\"parent_id\":167,\"categoryName\":\"Mỹ phẩm\",\"child\":[]},{\"categoryId\":96,\"parent_id\":167,\"categoryName\":\"Chăm sóc sắc đẹp\",\"child\":[]},{\"categoryId\":131,\"parent_id\":167,\"categoryName\":\"Thuốc, Thực phẩm chữa bệnh\",\"child\":[]},{\"categoryId\":156,\"parent_id\":167,\"categoryName\":\"Làm tóc, Uốn mi, Trang điểm\",\"child\":[]},{\"categoryId\":157,\"parent_id\":167,\"categoryName\":\"Spa, Làm đẹp cơ thể\",\"child\":[]}]},{\"categoryId\":76,\"parent_id\":0,\"categoryName\":\"Đồ văn phòng\",\"child\":[]},{\"categoryId\":80,\"parent_id\":0,\"categoryName\":\"Quà tặng, mỹ nghệ\",\"child\":[{\"categoryId\":133,\"parent_id\":80,\"categoryName\":\"Hoa, quà tặng, đồ trang trí\",\"child\":[]}]},{\"categoryId\":74,\"parent_id\":0,\"categoryName\":\"Mẹ và bé\",\"child\":[{\"categoryId\":121,\"parent_id\":74,\"categoryName\":\"Đồ cho bà bầu\",\"child\":[]},{\"categoryId\":122,\"parent_id\":74,\"categoryName\":\"Đồ chơi cho bé\",\"child\":[]},{\"categoryId\":123,\"parent_id\":74,\"categoryName\":\"Thuốc, DV chăm khám sức khỏe\",\"child\":[]},{\"categoryId\":124,\"parent_id\":74,\"categoryName\":\"Thời trang cho bé\",\"child\":[]},{\"categoryId\":125,\"parent_id\":74,\"categoryName\":\"Đồ dùng cho bé\",\"child\":[]}]},{\"categoryId\":79,\"parent_id\":0,\"categoryName\":\"Nội thất, ngoại thất\",\"child\":[{\"categoryId\":108,\"parent_id\":79,\"categoryName\":\"Nội thất\",\"child\":[]}]},{\"categoryId\":82,\"parent_id\":0,\"categoryName\":\"Thể thao\",\"child\":[]},{\"categoryId\":70,\"parent_id\":0,\"categoryName\":\"Dịch vụ\",\"child\":[{\"categoryId\":113,\"parent_id\":70,\"categoryName\":\"Cho thuê xe và Dịch vụ khác\",\"child\":[]},{\"categoryId\":130,\"parent_id\":70,\"categoryName\":\"Dịch vụ cho DN và Cá nhân\",\"child\":[]},{\"categoryId\":141,\"parent_id\":70,\"categoryName\":\"Dịch vụ sửa chữa\",\"child\":[]}]},{\"categoryId\":71,\"parent_id\":0,\"categoryName\":\"Du lịch\",\"child\":[{\"categoryId\":126,\"parent_id\":71,\"categoryName\":\"Dịch vụ du lịch, Dịch vụ về Vé\",\"child\":[]}]},{\"categoryId\":77,\"parent_id\":0,\"categoryName\":\"Máy, thiết bị, vật tư\",\"child\":[]},{\"categoryId\":105,\"parent_id\":0,\"categoryName\":\"Nhà đất, xây dựng\",\"child\":[{\"categoryId\":106,\"parent_id\":105,\"categoryName\":\"Vật liệu, Thiết bị xây dựng\",\"child\":[]},{\"categoryId\":107,\"parent_id\":105,\"categoryName\":\"Thuê và cho thuê\",\"child\":[]},{\"categoryId\":109,\"parent_id\":105,\"categoryName\":\"Sửa chữa, Thi công xây dựng\",\"child\":[]},{\"categoryId\":110,\"parent_id\":105,\"categoryName\":\"Mua bán nhà đất\",\"child\":[]}]},{\"categoryId\":102,\"parent_id\":0,\"categoryName\":\"Ăn, chơi, giải trí\",\"child\":[{\"categoryId\":127,\"parent_id\":102,\"categoryName\":\"Nhạc cụ, Dịch vụ giải trí\",\"child\":[]},{\"categoryId\":128,\"parent_id\":102,\"categoryName\":\"Thú nuôi, Cây cảnh\",\"child\":[]},{\"categoryId\":129,\"parent_id\":102,\"categoryName\":\"Ẩm thực\",\"child\":[]}]},{\"categoryId\":132,\"parent_id\":0,\"categoryName\":\"Lao động, việc làm, tuyển sinh\",\"child\":[]},{\"categoryId\":87,\"parent_id\":0,\"categoryName\":\"Khác\",\"child\":[{\"categoryId\":101,\"parent_id\":87,\"categoryName\":\"Rao vặt tổng hợp\",\"child\":[]},{\"categoryId\":139,\"parent_id\":87,\"categoryName\":\"Các thiết bị khác\",\"child\":[]}]}]}";

		
		try 
		{
			// Malformed JSON makes Gson throw here. The exception is caught below, and arrRaoVat
			// keeps its previous value.
			arrRaoVat=new Gson().fromJson(sDataJson, ArrayDanhMucRaoVat.class);
			
			VMLog.e(TAG, "khoiTaoDuLieu : arrRaoVat.size: "+arrRaoVat.list.size());
			
			// Only adapter1 is refreshed. INDEX is still -1, so adapter2 reports zero rows and has
			// nothing new to show.
			adapter1.notifyDataSetChanged();
		}
		catch (Exception e) 
		{
			VMLog.e(TAG, "khoiTaoDuLieu : e : "+e.getMessage());
		}
		
	}
	
	
	public class DanhMucRaoVat_Adapter extends BaseAdapter
	{

		@Override
		public int getCount() 
		{
			// Guards the case where parsing failed, so the list renders empty instead of throwing.
			if(arrRaoVat!=null)
			{
				return arrRaoVat.list.size();
			}
			else
			{
				return 0;
			}
		}

		@Override
		public Object getItem(int position) 
		{
			if(arrRaoVat!=null)
			{
				return arrRaoVat.list.get(position);
			}
			else
			{
				return null;
			}
		}

		@Override
		public long getItemId(int position) 
		{
			// The position doubles as the row id. The adapter does not expose categoryId this way.
			return position;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) 
		{
			// Inflates a row only when no recycled view is offered. The holder is then attached,
			// so the getTag below always finds one.
			if(convertView==null)
			{
				convertView=View.inflate(context, R.layout.layout_danh_muc_rao_vat, null);
				
				DanhMucRaoVatViewHolder holder=new DanhMucRaoVatViewHolder();
				holder.tvName=(TextView)convertView.findViewById(R.id.layout_danh_muc_rao_vat_tv_name);
				holder.btnAll=(ImageButton)convertView.findViewById(R.id.layout_danh_muc_rao_vat_btn_all);
				convertView.setTag(holder);
			}
			
			
			DanhMucRaoVatViewHolder holder=(DanhMucRaoVatViewHolder)convertView.getTag();
			
			final DanhMucRaoVat item=arrRaoVat.list.get(position);
			holder.tvName.setText(item.categoryName);
			
			// The row button shows only for parents with children. It gives a way to pick the
			// parent itself, since tapping the name of such a row opens its children instead.
			if(item.child.size()>0)
			{
				holder.btnAll.setVisibility(View.VISIBLE);
			}
			else
			{
				holder.btnAll.setVisibility(View.GONE);
			}
			
			//check chọn
			if(INDEX==position)
			{
				convertView.setBackgroundColor(0xFF5EC9D1);
			}
			else
			{
				convertView.setBackgroundColor(0x00000000);
			}
			
			//chon ca objact				
			holder.tvName.setOnClickListener(new View.OnClickListener() {				
				@Override
				public void onClick(View v) {
					// Example: tapping position 2, whose entry has categoryId 78 and six children,
					// sets INDEX to 2. adapter2.getCount then returns 6, and any previous
					// CHILD_INDEX is cleared.
					INDEX=position;
					CHILD_INDEX=-1;
					
					// A parent with children only opens the second panel and does not report a
					// choice. A childless entry is reported at once.
					if(item.child.size()>0)
					{
						if(llView2!=null && llView2.getVisibility()==View.GONE)
						{
							llView2.setVisibility(View.VISIBLE);
							
							Animation anim_show=AnimationUtils.loadAnimation(context, android.R.anim.fade_in);
							anim_show.setDuration(600);
							llView2.startAnimation(anim_show);
						}
						// adapter2 is refreshed to load the new child list, and adapter1 to move
						// the highlight to the tapped row.
						if(adapter2!=null)
						{
							adapter2.notifyDataSetChanged();
						}
						if(adapter1!=null)
						{
							adapter1.notifyDataSetChanged();
						}
						
						
					}
					else
					{
						// A leaf choice hides the child panel first, so it is gone if the same
						// popup is shown again.
						if(llView2!=null && llView2.getVisibility()==View.VISIBLE)
						{
							llView2.setVisibility(View.GONE);
							
							Animation anim_hide=AnimationUtils.loadAnimation(context, android.R.anim.fade_out);
							anim_hide.setDuration(600);
							llView2.startAnimation(anim_hide);
						}
						
						//thuc hien chon
						if(listener!=null)
						{
							listener.suKienChonDanhMuc(item.categoryId, item.categoryName);
						}
						
						// The callback runs before dismiss, so the listener receives the choice
						// while the popup is still showing.
						dismiss();
						
					}
					
				}
			});
			
			//chon chi all
			holder.btnAll.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// Selects the parent category itself, skipping its children. INDEX is left
					// unchanged.
					if(listener!=null)
					{
						listener.suKienChonDanhMuc(item.categoryId, item.categoryName);
					}
					
					dismiss();
				}
			});
			
			
			
			return convertView;
		}		
	}
	
	
	public class DanhMucRaoVat_Adapter2 extends BaseAdapter
	{

		@Override
		public int getCount() 
		{
			// Before any top-level tap, INDEX is -1 and the child list is empty.
			if(arrRaoVat!=null && INDEX!=-1)
			{
				return arrRaoVat.list.get(INDEX).child.size();
			}
			else
			{
				return 0;
			}
		}

		@Override
		public Object getItem(int position) 
		{
			if(arrRaoVat!=null)
			{
				return arrRaoVat.list.get(INDEX).child.get(position);
			}
			else
			{
				return null;
			}
		}

		@Override
		public long getItemId(int position) 
		{
			return position;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) 
		{
			if(convertView==null)
			{
				convertView=View.inflate(context, R.layout.layout_danh_muc_rao_vat, null);
				
				DanhMucRaoVatViewHolder holder=new DanhMucRaoVatViewHolder();
				holder.tvName=(TextView)convertView.findViewById(R.id.layout_danh_muc_rao_vat_tv_name);
				holder.btnAll=(ImageButton)convertView.findViewById(R.id.layout_danh_muc_rao_vat_btn_all);
				convertView.setTag(holder);
			}
			
			DanhMucRaoVatViewHolder holder=(DanhMucRaoVatViewHolder)convertView.getTag();			
			// Reads from the child list of the top-level row at INDEX, so this list's rows always
			// belong to the parent tapped last.
			final DanhMucRaoVat item=arrRaoVat.list.get(INDEX).child.get(position);
			
			holder.tvName.setText(item.categoryName);
			
			// Both branches hide the button, so child rows never show it.
			if(item.child.size()>0)
			{
				holder.btnAll.setVisibility(View.GONE);
			}
			else
			{
				holder.btnAll.setVisibility(View.GONE);
			}
			
			//check chọn
			if(position==CHILD_INDEX)
			{
				convertView.setBackgroundColor(0xFF5EC9D1);
			}
			else
			{
				convertView.setBackgroundColor(0x00000000);
			}
			
			//chon thi thuc hien chon
			holder.tvName.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// CHILD_INDEX is recorded, but the popup is dismissed right after. The
					// highlight only shows if the list is bound again while open.
					CHILD_INDEX=position;					
					
					if(listener!=null)
					{
						listener.suKienChonDanhMuc(item.categoryId, item.categoryName);
					}
					
					dismiss();
				}
			});
	
			return convertView;
		}		
	}

}
