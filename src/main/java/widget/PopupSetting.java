/*
 * Shows a settings menu as a drop-down popup half the screen wide, built from one of three paired
 * icon and title arrays that the constructor picks by type. The constructor chooses the arrays and
 * then builds the list view and adapter, which the later calls setNotifyChat and
 * setBackgroundColorListView act on. The inner adapter draws one row per icon, puts the chat count
 * badge on the last row and passes each row tap to the listener by position.
 */
package widget;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.lorritec.R;

import common.ScreenInfo;

public class PopupSetting extends PopupWindow{

	/**
	 * This value selects the six-entry list that starts with login; any other non-negative value,
	 * TYPE_VI_LOGINED included, selects the one that starts with logout.
	 */
	public static final int TYPE_VI_NO_LOGIN = 1;
	public static final int TYPE_VI_LOGINED = 2;
	private String TAG = "PopupSetting";
	//điều khiển listview
	SettingAdapter adapter;
	ListView listView;
	int slChat;
	/**
	 * Points at one of the arrays below. Each icon array matches its title array in length, which
	 * the adapter relies on because it counts rows by icons and reads titles at the same position.
	 */
	int[] icons;
	int type;
	//khi cần Thay icon, tên mục trong setting chỉ cần thay mảng icon, mảng title
	int[] icons1 = {R.drawable.icon_hdsd, R.drawable.icon_gioithieubanbe, R.drawable.icon_gopy, 
			           R.drawable.icon_chat_navigationbar1};
	
	int[] icons2 = {R.drawable.icon_dang_nhap_setting, R.drawable.icon_thaydoigiaodien,
		                    R.drawable.icon_doi_thong_tin_setting, R.drawable.icon_gioithieubanbe,
		                      R.drawable.icon_gopy, R.drawable.icon_chat_navigationbar1};
	
	int[] icons3 = {R.drawable.icon_dangxuat_setting, R.drawable.icon_thaydoigiaodien, 
			                  R.drawable.icon_doi_thong_tin_setting, R.drawable.icon_gioithieubanbe,
		                        R.drawable.icon_gopy, R.drawable.icon_chat_navigationbar1};
	
	String[] title1 = {"Giới thiệu", "Chia sẻ", "Góp ý", "Trò truyện"};
	
	String[] title2 = {"Đăng nhập/Đăng ký", "Đổi giao diện", "Đổi thông tin", "Chia sẻ",
		                         "Góp ý", "Trò truyện"};
	
	String[] title3 = {"Đăng xuất", "Đổi giao diện", "Đổi thông tin", "Chia sẻ",
		                         "Góp ý", "Trò truyện"};
	
	
	String[] title;
	PopupSettingViewerListener listener;
	Context context;

	//type xác định kiểu popup
	public PopupSetting(Context context, PopupSettingViewerListener listener, int type) {
		super(context);
		this.context = context;
		this.listener = listener;
		this.type = type;
		// E.g. type -1 gives the four-row list, while type 2 falls to the last branch and gives
		// six rows.
		if (type < 0) {
			this.icons = this.icons1;
			this.title = this.title1;
		}else if (type == PopupSetting.TYPE_VI_NO_LOGIN) {
			this.title = this.title2;
			this.icons = this.icons2;
		} else {
			this.title = this.title3;
			this.icons = this.icons3;
		}
		initViews();
	}

	public void initViews(){
		this.setOutsideTouchable(true);
		//set do rong
		int nwith = getWith();
		this.setWidth(nwith);
		this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		this.setBackgroundDrawable(new BitmapDrawable());
		View view = View.inflate(context, R.layout.popup_setting_viewer, null);
		this.setContentView(view);
		listView = (ListView) view.findViewById(R.id.lv_popup_setting);
		adapter = new SettingAdapter();
		listView.setAdapter(adapter);
	}
	
	public void setBackgroundColorListView(int nMauNen, int nMauDivider) {
		if (listView != null) {
			
			int[] drawableColors = new int[2];

			//Màu divider cho listview
			
				drawableColors[0] = nMauDivider;
				drawableColors[1] = nMauDivider;
			
			listView.setBackgroundColor(nMauNen);
			//Tạo gradient drawable
			GradientDrawable drawable = new GradientDrawable(GradientDrawable.Orientation.RIGHT_LEFT, drawableColors);
			listView.setDivider(drawable);
			listView.setDividerHeight(2);	
		}

	}

	private class SettingAdapter extends BaseAdapter{

		@Override
		public int getCount() {
			return icons.length;
		}

		@Override
		public Object getItem(int arg0) {
			return null;
		}

		@Override
		public long getItemId(int arg0) {
			return arg0;
		}

		class ViewHolder{
			ImageView imvIcon;
			TextView tvName;
			TextView tvNotify;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			if(convertView == null){
				convertView = View.inflate(context, R.layout.item_popup_setting, null);
				ViewHolder viewHolder = new ViewHolder();
				viewHolder.imvIcon = (ImageView) convertView.findViewById(R.id.imv_popup_icon);
				viewHolder.tvName = (TextView) convertView.findViewById(R.id.tv_popup_name);
				viewHolder.tvNotify = (TextView) convertView.findViewById(R.id.tv_popup_notify);
				convertView.setTag(viewHolder);
			}
			ViewHolder viewHolder = (ViewHolder) convertView.getTag();
			viewHolder.imvIcon.setImageResource(icons[position]);
			viewHolder.tvName.setText(title[position]);
			// Counts from 101 to 999 use text size 11 and counts above 1000 use 10; other counts
			// keep the size the view already has.
			if(slChat > 100 && slChat < 1000){
				viewHolder.tvNotify.setTextSize(11);
			}else if (slChat > 1000) {
				viewHolder.tvNotify.setTextSize(10);
			}
			// Hiding the badge on every other row also clears one left on a recycled view.
			if(slChat > 0 && position == title.length-1){
				viewHolder.tvNotify.setText(String.valueOf(slChat));
				viewHolder.tvNotify.setVisibility(View.VISIBLE);
			}else{
				viewHolder.tvNotify.setVisibility(View.GONE);
			}
			convertView.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View arg0) {

					if(listener != null){
						listener.onItemClicked(position);
					}
				}
			});

			return  convertView;
		}

	}

	public void show(View view){
		//set do rong
		int nwith = getWith();
		this.setWidth(nwith);
		this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		// E.g. a 1080-pixel screen gives a 540-pixel popup and an x offset of 540 from the
		// anchor's left edge.
		int x = ScreenInfo.getScreenWidth(context)-nwith;
		int location[] = new int[2];
		view.getLocationOnScreen(location);
		int y= location[1];
		this.showAsDropDown(view, x, 0);
	}
	
	/**
	 * The count is read by getView, so the refresh is what makes the new badge show.
	 */
	public void setNotifyChat(int uNotifyNumber){
		this.slChat = uNotifyNumber;
		adapter.notifyDataSetChanged();
	}
	
	public interface PopupSettingViewerListener{
		public void onItemClicked(int position);
	}
	
	//do rong dropdownlist
	private int getWith(){
		// Truncates, so a 1081-pixel screen gives 540.
		return (int) (ScreenInfo.getScreenWidth(context)*0.5);
	}
}
