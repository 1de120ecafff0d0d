package com.caltanor.activity.map.batdongsan.customer.listview;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.caltanor.R;
import com.caltanor.activity.demo.services.data.Data;
import com.caltanor.activity.demo.services.result.CmQuanLyListTinBatDongSan.ObjectTinBatDongSan;
import com.caltanor.activity.map.batdongsan.ServiceBatDongSan;

import java.util.List;

/**
 * Rows of the user's real-estate posts for SwipeToDeleteListView: title, update date, time left,
 * price and area. Deleting goes through the swipe, so the row's delete icon stays hidden.
 */
public class MyItemBDSAdapter extends ArrayAdapter<ObjectTinBatDongSan> {

	public MyItemBDSAdapter(Context context, List<ObjectTinBatDongSan> items) {
		super(context, 0, items);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null || !(convertView.getTag() instanceof ViewHolder)) {
			convertView = View.inflate(getContext(), R.layout.item_adapter_list_tin_bat_dong_san, null);
			ViewHolder vh = new ViewHolder();
			vh.tvTitle = (TextView) convertView.findViewById(R.id.item_adater_list_tin_bat_dong_san_title);
			vh.tvNgayDang = (TextView) convertView.findViewById(R.id.item_adater_list_tin_bat_dong_san_ngay_dang);
			vh.tvNgayHetHan = (TextView) convertView.findViewById(R.id.item_adater_list_tin_bat_dong_san_ngay_het_han);
			vh.tvPrice = (TextView) convertView.findViewById(R.id.item_adater_list_tin_bat_dong_san_gia);
			vh.tvArea = (TextView) convertView.findViewById(R.id.item_adater_list_tin_bat_dong_san_dien_tich);
			vh.ivDelete = (ImageView) convertView.findViewById(R.id.item_adater_list_tin_bat_dong_san_iv_delete);
			convertView.setTag(vh);
		}
		ObjectTinBatDongSan group = getItem(position);
		ViewHolder vh = (ViewHolder) convertView.getTag();
		vh.ivDelete.setVisibility(View.GONE);
		vh.tvTitle.setText("" + group.title);
		vh.tvNgayDang.setText("Ngày cập nhật: " + ServiceBatDongSan.getTime(group.createDate));
		long time = ServiceBatDongSan.getMillisecondsFullByString(group.exDate) - Data.getMillisecondsByGMT();
		if (time > 0) {
			vh.tvNgayDang.setVisibility(View.VISIBLE);
			vh.tvNgayHetHan.setText(ServiceBatDongSan.tinhToanThoiGianConLaiCuaTin(time));
		} else {
			vh.tvNgayHetHan.setText("Hết hạn");
			vh.tvNgayDang.setVisibility(View.GONE);
		}
		if (group.price != null && group.price.length() > 0) {
			vh.tvPrice.setVisibility(View.VISIBLE);
			vh.tvPrice.setText("Giá: " + group.price);
		} else {
			vh.tvPrice.setVisibility(View.GONE);
		}
		if (group.area != null && group.area.length() > 0) {
			vh.tvArea.setVisibility(View.VISIBLE);
			vh.tvArea.setText("Diện tích: " + group.area);
		} else {
			vh.tvArea.setVisibility(View.GONE);
		}
		if (position % 2 == 0) {
			convertView.setBackgroundColor(Color.TRANSPARENT);
		} else {
			convertView.setBackgroundColor(0xffebebeb);
		}
		return convertView;
	}

	private static class ViewHolder {
		TextView tvTitle;
		TextView tvNgayDang;
		TextView tvNgayHetHan;
		TextView tvPrice;
		TextView tvArea;
		ImageView ivDelete;
	}
}
