/*
 * Chat home screen showing five category tiles in a grid, each with its own colour, icon, label
 * and unread-count badge. Tapping a tile records the position and sets a pending flag. If an
 * account is loaded, GiaoDienQuanLyChat opens at once after its static FUNC_ID is set from the
 * position; if not, the login screen starts. When this activity resumes with the flag still set
 * and an account now present, the pending tile is opened, so signing in carries the user on to the
 * chosen category.
 */
package com.caltanor.activity.map.chat;

import activity.base.BaseActivity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.caltanor.R;
import com.caltanor.activity.commerce.account.LoginMainActivity;

import common.Common;
import common.VMLog;

import globals.DataFinal;

public class GiaoDienChatTong extends BaseActivity{
	private ImageButton btnBack;
	private String TAG = "GiaoDienChatTong";
	private GridView gridDanhMuc;
	/**
	 * True from a tile tap until chuyenGiaoDienQuanLy runs; onResume uses it to continue after
	 * login.
	 */
	private boolean bChuyenQuanLy = false;
	/**
	 * The position of the last tapped tile, or -1 before any tap.
	 */
	private int nIndexQuanLy = -1;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_giao_dien_chat_tong);
		
		btnBack = (ImageButton) findViewById(R.id.giaodien_chat_tong_actionbar_btn_back);
		btnBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				onBackPressed();
			}
		});

		TextView tvTitel = (TextView)findViewById(R.id.giaodien_chat_tong_actionbar_tv_tieude);
		tvTitel.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});
		
		gridDanhMuc = (GridView) findViewById(R.id.giaodien_chat_tong_grid_muc);

		DanhMucChatAdapter adapterDanhMuc = new DanhMucChatAdapter();
		gridDanhMuc.setAdapter(adapterDanhMuc);
		
		gridDanhMuc.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				VMLog.e(TAG, "onItemClick : index: " + position);
				
				// Both values are stored before the account check so onResume can retry the same
				// tile after the login screen closes.
				nIndexQuanLy = position;
				bChuyenQuanLy = true;
				
				//Check tai khoan
				if(DataFinal.accountInfor != null) {
					chuyenGiaoDienQuanLy(position);
				} else {
					Intent it = new Intent(getApplicationContext(), LoginMainActivity.class);
					startActivity(it);
				}
			}

		});
	}
	/*
	 * Chuyen giao dien quan ly chat
	 */
	protected void chuyenGiaoDienQuanLy(int position) {
		// Cleared first so a later onResume does not open the management screen a second time.
		bChuyenQuanLy = false;
		Intent it = new Intent();
		//Xac dinh muc
		if (position == 2) {
			GiaoDienQuanLyChat.FUNC_ID = 7;
		} else if (position == 1) {
			GiaoDienQuanLyChat.FUNC_ID = 3;
		} else if (position == 3) {
			GiaoDienQuanLyChat.FUNC_ID = 9;
		} else if (position == 4) {
			GiaoDienQuanLyChat.FUNC_ID = 8;
		} else {
			// Position 0 and any other value land here.
			GiaoDienQuanLyChat.FUNC_ID = 11;  //muc mac dinh thuong mai
		}
		it.setClass(this, GiaoDienQuanLyChat.class);
		startActivity(it);
	}

	@Override
	public void onResume() {
		super.onResume();
		// If the user returns from login without signing in, the flag stays set and each later
		// resume checks again.
		if(bChuyenQuanLy && DataFinal.accountInfor !=null) {
			chuyenGiaoDienQuanLy(nIndexQuanLy);
		}
	}

	public class ChatTongHolder{
		public RelativeLayout llMain;
		public ImageView imgv;
		public TextView tvTen;
		public TextView tvNotification;
	}
	/**
	 * Positions and their tile styles are hard-coded in getView and must line up with the mapping
	 * in chuyenGiaoDienQuanLy.
	 */
	public class DanhMucChatAdapter extends BaseAdapter{
		@Override
		public int getCount() {
			// A fixed count of five, covering positions 0 to 4 in the getView branches.
			return 5;
		}
		@Override
		public Object getItem(int position) {
			// The item is the position itself; no separate data list backs the grid.
			return position;
		}
		@Override
		public long getItemId(int position) {
			return position;
		}
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			VMLog.e(TAG, "getView : START");
			// A new row is inflated only when there is no recycled view; the holder kept in the
			// tag saves looking up child views again.
			if(convertView == null) {
				convertView = View.inflate(GiaoDienChatTong.this, R.layout.item_danh_muc_quan_ly_chat, null);
				
				ChatTongHolder hol = new ChatTongHolder();
				hol.llMain = (RelativeLayout)convertView.findViewById(R.id.item_danh_muc_quan_ly_chat_main);
				
				hol.imgv = (ImageView) convertView.findViewById(R.id.item_danh_muc_quan_ly_chat_image);
				hol.tvTen = (TextView)convertView.findViewById(R.id.item_danh_muc_quan_ly_chat_tv_tieu_de);
				hol.tvNotification = (TextView)convertView.findViewById(R.id.item_danh_muc_quan_ly_chat_notification_tv);
				
				convertView.setTag(hol);
			}
			ChatTongHolder hol = (ChatTongHolder) convertView.getTag();
			
			// Stays 0 for any position outside 0 to 4, which hides the badge.
			int sSL = 0;
			
			if (position == 2) {
				hol.llMain.setBackgroundColor(0xFFBE5FD9);
				hol.imgv.setBackgroundResource(R.drawable.demo_home_icon_bat_dong_san_1);
				hol.tvTen.setText("Bất động sản");
				// Counts are read from stored values each time a tile is drawn, so a badge updates
				// only when the grid redraws that tile.
				sSL = Common.getValueInt("KEY_NOTIFICATION_BAT_DONG_SAN",GiaoDienChatTong.this);
			} else if (position == 3) {
				hol.llMain.setBackgroundColor(0xFF43AB38);
				hol.imgv.setBackgroundResource(R.drawable.demo_home_icon_viec_lam_1);
				hol.tvTen.setText("Việc làm");
				sSL = Common.getValueInt("KEY_NOTIFICATION_VIEC_LAM",GiaoDienChatTong.this);
			} else if(position == 4){
				hol.llMain.setBackgroundColor(0xFF7B7B78);
				hol.imgv.setBackgroundResource(R.drawable.demo_home_icon_tim_viec_1);
				hol.tvTen.setText("Tìm việc");
				sSL = Common.getValueInt("KEY_NOTIFICATION_TIM_VIEC",GiaoDienChatTong.this);
			} else if(position == 1){
				hol.llMain.setBackgroundColor(0xFF2691C7);
				hol.imgv.setBackgroundResource(R.drawable.demo_home_icon_rao_vat_1);
				hol.tvTen.setText("Rao vặt");
				sSL = Common.getValueInt("KEY_NOTIFICATION_RAO_VAT",GiaoDienChatTong.this);
			} else if(position == 0) {
				hol.llMain.setBackgroundColor(0xFFFF9305);
				hol.imgv.setBackgroundResource(R.drawable.demo_home_icon_thuong_mai_1);
				hol.tvTen.setText("Thương mại");
				sSL = Common.getValueInt("KEY_NOTIFICATION_THUONG_MAI",GiaoDienChatTong.this);
			}
			//Kiem tra so luong thong bao
			if(sSL > 0){
				hol.tvNotification.setText(String.valueOf(sSL));
				hol.tvNotification.setVisibility(View.VISIBLE);
			} else {
				hol.tvNotification.setVisibility(View.GONE);
			}
			
			return convertView;
		}
	}
}
