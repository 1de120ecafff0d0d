/*
 * Shows a CV block with two buttons that act on one link held in sLink. setTitle must be called to
 * set that link; until then sLink is empty and both buttons do nothing. Open shows web links in a
 * DialogLoadFileCV and hands other paths to an external viewer as local files. Download always
 * opens the link in a browser.
 */
package com.caltanor.activity.map.canviec;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;

import com.caltanor.R;
import com.caltanor.activity.demo.services.request.CanViecServiceSecurity;
import com.caltanor.activity.map.view.DialogLoadFileCV;

import common.VMLog;

import java.io.File;

/**
 * Cho phép hiển thị link của CV đồng thời có thể tải về
 */
public class ViewHienThiCV extends FrameLayout {
	public final String TAG = "ViewHienThiCV";
	private View layoutRoot;
	private Activity context;
	private Button btnOpen,btnDownload;
	/**
	 * Empty by default, so the click handlers' length check skips all work until setTitle runs.
	 */
	private String sLink = "";
	public ViewHienThiCV(Activity context) {
		super(context);
		this.context = context;
		initView();
	}
	public ViewHienThiCV(Activity context,AttributeSet attrs) {
		super(context,attrs);
		this.context = context;
		initView();
	}
	public ViewHienThiCV(Activity context,AttributeSet attrs,int defStyle) {
		super(context,attrs,defStyle);
		this.context = context;
		initView();
	}

	private void initView() {
		LayoutInflater layoutInflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        layoutRoot = layoutInflater.inflate(R.layout.view_hien_thi_cv, this);
        if(btnOpen==null) {
        	btnOpen = (Button) layoutRoot.findViewById(R.id.view_hien_thi_cv_nut_open);
        	btnOpen.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					try {
						String slink = sLink;
						if(slink!=null && slink.length()>0) {
							VMLog.e(TAG, "slink="+slink);
							// Any prefix starting with "http", including https, counts as a web
							// link. The dialog reads its target from the static LINK_FILE, which
							// is set just before the dialog is created.
							if(slink.startsWith("http")) {
								//Link là link web
								DialogLoadFileCV.LINK_FILE = slink;
								DialogLoadFileCV dialog = new DialogLoadFileCV(context);
								dialog.show();
							}else {
								//Link là link trong máy
								File file = new File(slink);
								Intent intent = new Intent(Intent.ACTION_VIEW);
								// The MIME type is chosen by suffix: "cv.pdf" gives PDF, "cv.xls"
								// or "cv.xlsx" gives Excel, and anything else, such as "cv.docx",
								// falls back to Word.
								if(slink.endsWith("pdf")) {
									intent.setDataAndType(Uri.fromFile(file),
											"application/pdf");
								}else if(slink.endsWith("xls") || slink.endsWith("xlsx")) {
									intent.setDataAndType(Uri.fromFile(file),
											"application/vnd.ms-excel");
								}else {
									intent.setDataAndType(Uri.fromFile(file),
											"application/msword");	
								}
								intent.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
								context.startActivity(intent);
							}
							
						}
					} catch (Exception e) {
						// Failures, such as having no installed app for the MIME type, are only
						// printed, so the click then has no visible effect.
						e.printStackTrace();
					}
				}
			});
        	if(btnDownload==null) {
        		btnDownload = (Button) layoutRoot.findViewById(R.id.view_hien_thi_cv_nut_tai);
        		btnDownload.setOnClickListener(new View.OnClickListener() {
    				@Override
    				public void onClick(View v) {
    					try {
    						String slink = sLink;
    						if(slink!=null && slink.length()>0) {
    							VMLog.e(TAG, "slink="+slink);
    							downLoadFile(slink);
    						}
    					} catch (Exception e) {
    						e.printStackTrace();
    					}
    				}
    			});
        	}
        }
	}
	
	/**
	 * A value starting with "http" is used as is; anything else is turned into a link by
	 * CanViecServiceSecurity.getLinkCVTrongTinCanViec. A null value keeps the previous link.
	 */
	public void setTitle(String sTitle) {
		if(sTitle!=null) {
			if(sTitle.startsWith("http")) {
				sLink = sTitle;
			}else {
				sLink = CanViecServiceSecurity.getLinkCVTrongTinCanViec(sTitle);
			}
		}
	}

	private void downLoadFile(String sTitle) {
		String sLink = sTitle;
		if(!sLink.startsWith("http://") && !sLink.startsWith("https://")){
		
			sLink = "https://"+sLink;
		}
		Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(sLink));
		context.startActivity(browserIntent);
	}
	
}
