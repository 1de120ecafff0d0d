/*
 * Row view for one place. It inflates a list-item layout into itself and shows the place's name
 * and address, while hiding the price, area and delete icon.
 */
package com.caltanor.activity.map.diadiem;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.caltanor.R;
import com.caltanor.activity.demo.services.result.CmPlace;

public class MyItemDiaDiemView extends LinearLayout {

	public TextView tvTitle, tvNgayDang, tvNgayHetHan, tvPrice, tvArea;
	public ImageView ivDelete;

	public MyItemDiaDiemView(Context context) {
		super(context);
		// Passing this view as the root attaches the layout's children to it, which lets the
		// findViewById calls below find them.
		inflate(context, R.layout.item_adapter_list_tin_bat_dong_san,
				MyItemDiaDiemView.this);
		tvTitle = (TextView) findViewById(R.id.item_adater_list_tin_bat_dong_san_title);
		tvNgayDang = (TextView) findViewById(R.id.item_adater_list_tin_bat_dong_san_ngay_dang);
		tvNgayHetHan = (TextView) findViewById(R.id.item_adater_list_tin_bat_dong_san_ngay_het_han);
		tvPrice = (TextView) findViewById(R.id.item_adater_list_tin_bat_dong_san_gia);
		tvArea = (TextView) findViewById(R.id.item_adater_list_tin_bat_dong_san_dien_tich);
		ivDelete = (ImageView) findViewById(R.id.item_adater_list_tin_bat_dong_san_iv_delete);
	}

	/**
	 * Puts the name in the title and the address in tvNgayDang, and leaves tvNgayHetHan untouched.
	 * Concatenating with "" turns a null name or address into the text "null".
	 */
	public void bind(CmPlace.PlaceVM group) {
		ivDelete.setVisibility(View.GONE);
		String s = "";
		s = group.name;
		tvTitle.setText(""+s);
		s = ""+group.address;
		tvNgayDang.setText(""+s);
		tvPrice.setVisibility(View.GONE);
		tvArea.setVisibility(View.GONE);
	}
}
