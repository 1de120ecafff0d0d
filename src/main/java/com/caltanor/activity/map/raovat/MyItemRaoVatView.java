/*
 * Builds a list row for one classified listing. It fills in the title, the post date and the
 * remaining time from an ObjectTinRaoVat, and hides the delete icon, price and area.
 */
package com.caltanor.activity.map.raovat;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.caltanor.R;
import com.caltanor.activity.demo.services.data.Data;

public class MyItemRaoVatView extends LinearLayout {
    public static class ObjectTinRaoVat {
        public int id;
        public String title;
        public String createDate;
        public String deadline;
        public String exDate;
        public int status;
    }

    public MyItemRaoVatView(Context context) {
        super(context);

        // Inflates the listing-row layout into this LinearLayout so the lookups below find its
        // children; the public fields are set here once per row.
        View.inflate(context, R.layout.item_adapter_list_tin_bat_dong_san, this);

        tvTitle = this.findViewById(R.id.item_adater_list_tin_bat_dong_san_title);
        tvNgayDang = this.findViewById(R.id.item_adater_list_tin_bat_dong_san_ngay_dang);
        tvNgayHetHan = this.findViewById(R.id.item_adater_list_tin_bat_dong_san_ngay_het_han);
        tvPrice = this.findViewById(R.id.item_adater_list_tin_bat_dong_san_gia);
        tvArea = this.findViewById(R.id.item_adater_list_tin_bat_dong_san_dien_tich);
        ivDelete = this.findViewById(R.id.item_adater_list_tin_bat_dong_san_iv_delete);

    }

    public TextView tvTitle;
    public TextView tvNgayDang;
    public TextView tvNgayHetHan;
    public TextView tvPrice;
    public TextView tvArea;
    public ImageView ivDelete;

    public void bind(ObjectTinRaoVat group) {
        ivDelete.setVisibility(GONE);

        // Concatenating with an empty string shows a null title as the text null instead of
        // throwing.
        tvTitle.setText(group.title + "");
        tvNgayDang.setText("Ngày đăng: " + ServiceRaoVat.getTime(group.createDate));
        // Remaining time is the expiry minus the current GMT time in milliseconds. For example, an
        // expiry 3,600,000 ms ahead gives 3,600,000, which is positive, so the remaining-time text
        // and the post date are shown. Zero or less shows Hết hạn and hides the post date.
        long iThoiGianConLai = ServiceRaoVat.getMillisecondsFullByString(group.exDate) - Data.getMillisecondsByGMT();
        if(iThoiGianConLai > 0) {
            tvNgayHetHan.setText(ServiceRaoVat.tinhToanThoiGianConLaiCuaTin(iThoiGianConLai));
            tvNgayDang.setVisibility(VISIBLE);
        }
        else{
            tvNgayHetHan.setText("Hết hạn");
            tvNgayDang.setVisibility(GONE);
        }

        tvPrice.setVisibility(GONE);
        tvArea.setVisibility(GONE);
    }
}
