package com.cynelin.activity.push;

import PushNotification.ObjectFomulaMess;

import activity.base.BaseActivity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.google.gson.Gson;
import com.cynelin.GCMIntentService;
import com.cynelin.R;
import com.caltanor.activity.demo.services.data.Data;

import common.Common;
import common.VMLog;

import java.util.ArrayList;

/**
 * Shows a push notification opened from the status bar; the alert id arrives as the
 * KEY_NOTIFICATION extra.
 */
public class showPushFromStatusBarActivity extends BaseActivity {
    public static final String KEY_NOTIFICATION = "KEY_NOTIFICATION";
    private String TAG = "showPushFromStatusBarActivity";
    /**
     * Static, so the last alert id stays shared across instances and outlives this activity.
     */
    public static String AlertId = "";
    ArrayList<ObjectFomulaMess> arrMess ;
    ProgressBar proGressBar;
    @Override
    public void setContentView() {
        super.setContentView();
        setContentView(R.layout.admin_bao_chi);
    }
    ImageButton btnBack;
    TextView tvTieuDe;
    ListView listView;
    /**
     * Makes the intent extras be read only on the first onStart; later onStart calls, such as
     * after returning from the background, skip them.
     */
    boolean none =true;
    int heightItem;
    @Override
    protected void onStart() {
        super.onStart();
        heightItem =getResources().getDimensionPixelSize(R.dimen.height_button_normal); //Ti le hinh anh do phan giai
        // Runs on every onStart, so views are looked up and click listeners attached again each
        // time.
        initView();
        if(none){
        Intent iin= getIntent();
        Bundle b = iin.getExtras();
        if(b!=null)
        {
        	AlertId = b.getString(KEY_NOTIFICATION);
        	if(AlertId!=null&&AlertId.length()>0)
        	{
        		VMLog.e(TAG, "notifi true:"+AlertId);
        		
        		loadChiTietTin(AlertId);
        	}
        	else{
        		VMLog.e(TAG, "notifi false");
        	}
        }		
		none =false;
        }
    }
	private void initView() {
		btnBack= (ImageButton)findViewById(R.id.btn_showpush_back);
		btnBack.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});
		tvTieuDe =(TextView)findViewById(R.id.tv_tieude_showpush_all);
		tvTieuDe.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});
		listView =(ListView) findViewById(R.id.admin_listView);
		proGressBar = (ProgressBar)findViewById(R.id.admin_pro_1);
		if(panelHienThiNoiDung==null){
             panelHienThiNoiDung = (LinearLayout) findViewById(R.id.view_chi_tiet_1_viec_panel_hien_thi_noi_dung);
        }
	}

    private LinearLayout panelHienThiNoiDung;
	private void showLoading(){
		proGressBar.setVisibility(View.VISIBLE);
	}
	private void hideLoading(){
		proGressBar.setVisibility(View.GONE);
	}

	/**
	 * Shows the content of the stored broadcast entry whose alert id came with the push.
	 */
	protected void loadChiTietTin(String Id){
		showLoading();
		loadData(Id);
		if(arrMess!=null)
		{
			for(ObjectFomulaMess mess : arrMess)
			{
				if(mess.aps.alertId.trim().equalsIgnoreCase(Id.trim()))
				{
					showContent(mess.aps.alertContent);
				}
			}
		}
		hideLoading();
	}
	/**
	 * Rebuilds arrMess from saved settings: the count is stored under KEY_NOTIFICATION_BROAD_CAST and
	 * the entries under keys numbered from 1, e.g. a count of 2 reads keys ending in _1 and _2.
	 */
	private void loadData(String sId){
		int slQuangCao =Common.getValueInt("KEY_NOTIFICATION_BROAD_CAST", getApplicationContext());
		if(slQuangCao>0)
		{
			if(arrMess==null||arrMess.size()==0)
				arrMess = new ArrayList<ObjectFomulaMess>();
			arrMess.clear();
			for(int i=0;i<slQuangCao;i++)
			{
				try
				{
		    		String key="KEY_NOTIFICATION_BROAD_CAST_"+(i+1);
					String kq = Common.getValueSetting(key, getApplicationContext());
					// Values of 10 characters or fewer are skipped. A parse error only drops that
					// entry, and a null sId drops every entry.
					if(kq!=null&&kq.length()>10)
					{
						Gson g= new Gson();
						ObjectFomulaMess objTemp=g.fromJson(kq, ObjectFomulaMess.class);							
						// The match ignores case and surrounding spaces; the matching entry gets
						// nTrangThai = 1.
						if(objTemp.aps.alertId.toLowerCase().trim().equalsIgnoreCase(sId.toLowerCase().trim()))
						{
							objTemp.aps.nTrangThai=1;
						}
						arrMess.add(objTemp);
					}
				}
				catch(Exception e)
				{}
			}
		}
	}
	private void showContent(String alert) {
		WebView webViewHienthiNoiDung = new  WebView( this);
			// đặt kích thước mặc định cho nội dung
			webViewHienthiNoiDung.getSettings().setDefaultFontSize(20);
			// cho phép webview chạy javascipt
			webViewHienthiNoiDung.getSettings().setJavaScriptEnabled(true);
			// Đặt không hiển thị thanh trượt bên phải và bên dưới
            webViewHienthiNoiDung.setVerticalScrollBarEnabled(false);
            webViewHienthiNoiDung.setHorizontalScrollBarEnabled(false);
        
			// xóa nội dung cũ đi
            panelHienThiNoiDung.removeAllViews();
			panelHienThiNoiDung.addView(webViewHienthiNoiDung,
					LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT);
		VMLog.e(TAG, "noi dung hien thi:"+alert);
			webViewHienthiNoiDung.setVisibility(View.VISIBLE);
			// load nội dung mới
			webViewHienthiNoiDung.loadDataWithBaseURL(null, Data.getNoiDungHtml(alert),
					"text/html", "utf-8", null);
			// vẽ lại giao diện webview
			webViewHienthiNoiDung.refreshDrawableState();
			// cập nhật lại giao diện
			panelHienThiNoiDung.setVisibility(View.VISIBLE);
    }
	@Override
	public void onBackPressed() {
		// Before leaving, every entry in arrMess is passed to GCMIntentService.addSLNotification.
		// Nothing is written if arrMess is null or empty.
		if(arrMess!=null&& arrMess.size()>0)
		{
			for(int i=0;i<arrMess.size();i++)
			{
				ObjectFomulaMess mess = arrMess.get(i);
				GCMIntentService.addSLNotification(mess, this);
			}
		}
		super.onBackPressed();
	}
}
