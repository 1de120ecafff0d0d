/*
 * Shows one label/value row for each job detail line; the layout is inflated into this frame and
 * setTitle fills its two text views.
 */
package com.caltanor.activity.map.canviec;

import android.content.Context;
import android.text.Html;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.caltanor.R;

/**
 * Chỉ hiển thị tên và thông tin chi tiết của job
 */
public class ViewHienThi1ThongTinViecLam extends FrameLayout {
	public final String TAG = "ViewHienThi1ThongTinViecLam";
	private View layoutRoot;
	private Context context;
	private TextView tvLabel,tvValue;
	public ViewHienThi1ThongTinViecLam(Context context) {
		super(context);
		this.context = context;
		initView();
	}
	public ViewHienThi1ThongTinViecLam(Context context,AttributeSet attrs) {
		super(context,attrs);
		this.context = context;
		initView();
	}
	public ViewHienThi1ThongTinViecLam(Context context,AttributeSet attrs,int defStyle) {
		super(context,attrs,defStyle);
		this.context = context;
		initView();
	}

	private void initView() {
		LayoutInflater layoutInflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        layoutRoot = layoutInflater.inflate(R.layout.view_hien_thi_1_thong_tin_viec_lam, this);
        if(tvLabel==null) {
        	tvLabel = (TextView) layoutRoot.findViewById(R.id.view_hien_thi_1_thong_tin_viec_lam_tv1); 
        }
        if(tvValue==null) {
        	tvValue = (TextView) layoutRoot.findViewById(R.id.view_hien_thi_1_thong_tin_viec_lam_tv2); 
        }
	}
	
	/**
	 * The label is set as plain text, while the value goes through Html.fromHtml, so markup in the
	 * data such as <b> renders as styling. A null argument leaves that text view unchanged.
	 */
	public void setTitle(String sTitle,String sTitle2) {
		if(sTitle!=null && tvLabel!=null) {
			tvLabel.setText(sTitle);
		}
		if(sTitle2!=null && tvValue!=null) {
			tvValue.setText(Html.fromHtml(sTitle2));
		}
	}

	
}
