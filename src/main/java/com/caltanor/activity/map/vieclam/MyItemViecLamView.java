/*
 * A list row that inflates one layout into itself and keeps references to its child views. Binding
 * a job post shows its title, posting date and time left, and always hides price, area and the
 * delete icon. Expiry is judged by subtracting Data's current milliseconds from the parsed expiry
 * date.
 */
package com.caltanor.activity.map.vieclam;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.caltanor.R;
import com.caltanor.activity.demo.services.data.Data;
import com.caltanor.activity.demo.services.result.CmQuanLyListTinViecLam.ObjectTinViecLam;

public class MyItemViecLamView extends LinearLayout {

    public TextView tvTitle;
    public TextView tvNgayDang;
    public TextView tvNgayHetHan;
    public TextView tvPrice;
    public TextView tvArea;
    public ImageView ivDelete;	
    
    
    public MyItemViecLamView(Context context) {
        super(context);

        View.inflate(context, R.layout.item_adapter_list_tin_bat_dong_san, this);
        tvTitle = (TextView) findViewById(R.id.item_adater_list_tin_bat_dong_san_title);
        tvNgayDang = (TextView) findViewById(R.id.item_adater_list_tin_bat_dong_san_ngay_dang);
        tvNgayHetHan = (TextView) findViewById(R.id.item_adater_list_tin_bat_dong_san_ngay_het_han);
        tvPrice = (TextView) findViewById(R.id.item_adater_list_tin_bat_dong_san_gia);
        tvArea = (TextView) findViewById(R.id.item_adater_list_tin_bat_dong_san_dien_tich);
        ivDelete = (ImageView) findViewById(R.id.item_adater_list_tin_bat_dong_san_iv_delete);
    }

    public void bind(ObjectTinViecLam group) {
    	ivDelete.setVisibility(GONE);
        // Concatenating with an empty string makes a null title show as the text null instead of
        // throwing.
        tvTitle.setText(""+group.jobTitle);
        tvNgayDang.setText("Ngày đăng: "+ServiceViecLam.getTime(group.createDate));
        long time=ServiceViecLam.getMillisecondsFullByString(group.exDate);
        
        // An exDate that fails to parse comes back as 0. With a positive current value, the
        // difference is then negative and the post shows as expired. A positive remainder is
        // formatted by tinhToanThoiGianConLaiCuaTin.
        time-=Data.getMillisecondsByGMT();
        
        if(time>0){
        	// recycled views may have hidden the date for an expired item
        	tvNgayDang.setVisibility(VISIBLE);
        	tvNgayHetHan.setText(ServiceViecLam.tinhToanThoiGianConLaiCuaTin(time));
        }else{
        	tvNgayHetHan.setText("Hết hạn");
        	tvNgayDang.setVisibility(GONE);
        
        }
        //Gia cả
		tvPrice.setVisibility(GONE);
		// Both are hidden on every bind, so no recycled row keeps a visible price or area.
		tvArea.setVisibility(GONE);
        
    }
}
