package com.caltanor.activity.map.canviec;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.caltanor.R;
import com.caltanor.activity.demo.services.data.Data;
import com.caltanor.activity.demo.services.result.CmQuanLyListTinCanViec.ObjectTinCanViec;

import java.util.List;

/**
 * Rows of the user's job-seeker posts for SwipeToDeleteListView: title, posting date and time
 * left. Job-seeker posts have no price or area, and deleting goes through the swipe.
 */
public class MyItemCanViecAdapter extends ArrayAdapter<ObjectTinCanViec> {

	public MyItemCanViecAdapter(Context context, List<ObjectTinCanViec> items) {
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
		ObjectTinCanViec group = getItem(position);
		ViewHolder vh = (ViewHolder) convertView.getTag();
		vh.ivDelete.setVisibility(View.GONE);
		vh.tvTitle.setText("" + group.jobTitle);
		vh.tvNgayDang.setText("Ngày đăng: " + ServiceCanViec.getTime(group.createDate));
		long time = ServiceCanViec.getMillisecondsFullByString(group.exDate) - Data.getMillisecondsByGMT();
		if (time > 0) {
			vh.tvNgayDang.setVisibility(View.VISIBLE);
			vh.tvNgayHetHan.setText(ServiceCanViec.tinhToanThoiGianConLaiCuaTin(time));
		} else {
			vh.tvNgayHetHan.setText("Hết hạn");
			vh.tvNgayDang.setVisibility(View.GONE);
		}
		vh.tvPrice.setVisibility(View.GONE);
		vh.tvArea.setVisibility(View.GONE);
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
