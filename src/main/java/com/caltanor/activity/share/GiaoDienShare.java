/*
 * Shows a share screen whose four buttons each send a fixed plain-text message through one
 * particular installed app. onCreate binds the views and listeners, then khoiTaoDanhSachApp asks
 * the package manager which activities accept a plain-text ACTION_SEND and reveals a button when
 * its package is among them. The shared onClick listener maps the tapped button to a package and
 * starts a send intent limited to that package. The message text depends on whether the caller
 * passed a share source. GridAppAdapter renders ActivityInfo entries from arrInfo as
 * icon-and-label cells.
 */
package com.caltanor.activity.share;

import activity.base.BaseActivity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.caltanor.R;

import common.VMLog;

import java.util.ArrayList;
import java.util.List;

public class GiaoDienShare extends BaseActivity {
	private String TAG = "VMComercial";
	private GridAppAdapter adapter;
	private ArrayList<ActivityInfo> arrInfo;
	
	private ImageButton btnViber;
	private ImageButton btnFacebook;
	private ImageButton btnMessage;
	private ImageButton btnMail;
	
	/**
	 * Starts empty, which selects the first share text; onCreate replaces it with the "to_share"
	 * extra when the intent carries extras.
	 */
	private String from_vm = "";
	private TextView tvContent;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_share);
		
		tvContent = (TextView) findViewById(R.id.tv_content_share);
		//Share source passed in by the caller
		Bundle bundle = getIntent().getExtras();
		// Only when the launching intent has extras are the share source and the second content
		// string applied; otherwise the layout's own text stays.
		if (bundle != null) {
			from_vm =  bundle.getString("to_share");
			tvContent.setText(getResources().getString(R.string.content_share2));
		}

		ImageButton btnBack = (ImageButton) findViewById(R.id.giaodien_share_btn_back);
		btnBack.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});
		
		//Set click title go back
		TextView tvTieuDe = (TextView) findViewById(R.id.giaodien_share_tv_tieude);
		tvTieuDe.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});
		
		
		btnViber = (ImageButton) findViewById(R.id.btn_share_viber);
		btnFacebook = (ImageButton) findViewById(R.id.btn_share_facebook);
		btnMessage = (ImageButton) findViewById(R.id.btn_share_mess);
		btnMail = (ImageButton) findViewById(R.id.btn_share_mail);
		// One listener serves all four buttons and tells them apart by comparing the clicked view
		// with these fields.
		btnViber.setOnClickListener(onClick);
		btnFacebook.setOnClickListener(onClick);
		btnMessage.setOnClickListener(onClick);
		btnMail.setOnClickListener(onClick);
		
		// Must run after the four buttons are looked up, because the scan sets their visibility
		// through these fields.
		khoiTaoDanhSachApp();
	}
	
	protected void khoiTaoDanhSachApp(){
		//Lay danh sach App
		PackageManager pm = getPackageManager();
		
		Intent sendIntent = new Intent(Intent.ACTION_SEND);
		sendIntent.setType("text/plain");
		Intent.createChooser(sendIntent, "Share");
		
	    // Flag 0 returns every matching activity, so an app with several send activities hits its
	    // branch more than once, which only sets VISIBLE again.
	    List<ResolveInfo> resInfo = pm.queryIntentActivities(sendIntent, 0);
	    for (int i = 0; i < resInfo.size(); i++) {
	    	ResolveInfo info = resInfo.get(i);
	    	 
	    	// Package names compare ignoring case. Buttons are only ever made visible here, so
	    	// apps that are not found keep the visibility the layout gives them.
	    	if (info.activityInfo.packageName.equalsIgnoreCase("com.viber.voip")) {
	    		btnViber.setVisibility(View.VISIBLE);
	    		VMLog.e(TAG, "khoiTaoDanhSachApp : name : " + info.activityInfo.name);
	    	}
	    	if (info.activityInfo.packageName.equalsIgnoreCase("com.facebook.katana")) {
	    		btnFacebook.setVisibility(View.VISIBLE);
	    		VMLog.e(TAG, "khoiTaoDanhSachApp : name : " + info.activityInfo.packageName);
	    	}
	    	if (info.activityInfo.packageName.equalsIgnoreCase("com.android.mms")) {
	    		btnMessage.setVisibility(View.VISIBLE);
	    		VMLog.e(TAG, "khoiTaoDanhSachApp : name : " + info.activityInfo.name);
	    	}
	    	if (info.activityInfo.packageName.equalsIgnoreCase("com.google.android.gm")) {
	    		btnMail.setVisibility(View.VISIBLE);
	    		VMLog.e(TAG, "khoiTaoDanhSachApp : name : " + info.activityInfo.name);
	    	}
	    }
	}
	
	
	
	View.OnClickListener onClick = new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			// Both stay empty when the view matches none of the four buttons, which makes the
			// check below skip the launch.
			String packageName = "";
			String name = "";
			
			//Get event click and open the package for send text on event share
			if (v.equals(btnViber)) {
				packageName = "com.viber.voip";
				name = "com.viber.voip.WelcomeShareActivity";
				
			}else if(v.equals(btnFacebook)){
				packageName = "com.facebook.katana";
				name = "com.facebook.composer.shareintent.ImplicitShareIntentHandler";
				
			}else if(v.equals(btnMessage)){
				packageName = "com.android.mms";
				name = "com.android.mms.ui.ConversationComposer";
				
			}else if(v.equals(btnMail)){
				packageName = "com.google.android.gm";
				name = "com.google.android.gm.ComposeActivityGmail";
			}
			
			// name only takes part in this check; the intent is limited by package alone, so the
			// system picks that app's activity for plain-text sends.
			if (packageName.length() > 0 && name.length() > 0) {
				Intent it = new Intent();
				it.setPackage(packageName);
				it.setAction(Intent.ACTION_SEND);
				it.setType("text/plain");
				// An empty share source selects the first text, and any other value selects the
				// second.
				if (from_vm.isEmpty()) {
					it.putExtra(Intent.EXTRA_TEXT,
							"T\u1ea3i mi\u1ec5n ph\u00ed cho Android phone: \nhttps://play.google.com/store/apps/details?id=com.example.walletlite\n Cho iPhone: \nhttps://itunes.apple.com/us/app/example-wallet-lite/id100000001?mt=8\n Cho Windows Phone: \n https://www.windowsphone.com/en-us/store/app/example-wallet-lite/00000000-0000-0000-0000-000000000001");
				} else {
					it.putExtra(Intent.EXTRA_TEXT,
							"T\u1ea3i mi\u1ec5n ph\u00ed cho Android phone: \nhttps://play.google.com/store/apps/details?id=com.example.wallet\n Cho iPhone: \nhttps://itunes.apple.com/us/app/example-wallet/id100000002?mt=8\n Cho Windows Phone: \n https://www.microsoft.com/vi-vn/store/apps/example-wallet/9example0002");
				}
				startActivity(it);
			}

			
		}
	};
	
	/**
	 * Keeps a cell's icon and label views so a recycled cell skips findViewById.
	 */
	public class ShareViewHolder{
		public ImageView imgIcon;
		public TextView tvName;
	
	}
	
	
	public class  GridAppAdapter extends BaseAdapter{

		@Override
		public int getCount() {
			// A null arrInfo counts as an empty grid.
			return arrInfo != null?arrInfo.size():0;
		}

		@Override
		public Object getItem(int position) {
			return arrInfo != null?arrInfo.get(position):null;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@SuppressLint("NewApi")
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// A holder is inflated and tagged only for new cells; recycled cells reuse the one in
			// their tag.
			if (convertView == null) {
				convertView =  View.inflate(GiaoDienShare.this, R.layout.item_share_app, null);
				
				ShareViewHolder vh = new ShareViewHolder();
				vh.imgIcon = (ImageView) convertView.findViewById(R.id.item_share_icon);
				vh.tvName = (TextView) convertView.findViewById(R.id.item_share_name);
				
				convertView.setTag(vh);
			}
			
			ShareViewHolder vh = (ShareViewHolder) convertView.getTag();
			ActivityInfo info = arrInfo.get(position);
			
			// Icon and label are reloaded through the package manager on every bind.
			vh.imgIcon.setBackground(info.loadIcon(getPackageManager()));
			vh.tvName.setText(info.loadLabel(getPackageManager()));
			return convertView;
		}
		
		
		
	}

	
	
}
