/*
 * Turns a semicolon-separated string of video links into a column of row views inside an inflated
 * layout, plus one shared description text. setData builds one ViewHienThiItemYoutube per link,
 * and each row fetches its own title, thumbnail and description. Clicking any row shows that
 * video's description in the shared text, or hides the text when there is none. initView must run
 * before setData, and setData only appends rows, so a second call adds a second set beneath the
 * first.
 */
package com.caltanor.activity.video;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.caltanor.R;
import com.caltanor.activity.video.youtube.ObjectYoutube;
import com.caltanor.activity.video.youtube.ViewHienThiItemYoutube;

import common.ScreenInfo;

public class ViewHienThiDanhSachVideoYoutube extends LinearLayout {

	private View rootView;
	private LinearLayout listItemVideoYoutube;
	private Context context;

	public ViewHienThiDanhSachVideoYoutube(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.context = context;
		initView();
	}

	public ViewHienThiDanhSachVideoYoutube(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		initView();
	}

	public ViewHienThiDanhSachVideoYoutube(Context context) {
		super(context);
		this.context = context;
		initView();
	}

	/**
	 * Inflating with this as the root attaches the layout's children directly to this view, and
	 * the lookups that follow fill the two fields setData depends on.
	 */
	private void initView() {
		LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		rootView = layoutInflater.inflate(R.layout.view_hien_thi_danh_sach_video_youtube, this);

		listItemVideoYoutube = (LinearLayout) rootView.findViewById(R.id.view_hien_thi_danh_sach_video_youtube_list_video);
		tvMoTa = (TextView) rootView.findViewById(R.id.view_hien_thi_danh_sach_video_youtube_tv_description_video);
	}

	private TextView tvMoTa;

	public void setData(String sDanhSachLinkVideo) {
		if (sDanhSachLinkVideo != null && sDanhSachLinkVideo.length() > 0) {
			// Java's split drops trailing empty pieces, so "a;b;" gives two rows, but "a;;b" keeps
			// an empty middle piece that still gets a row.
			String[] arrLink = sDanhSachLinkVideo.split(";");
			if (arrLink != null && arrLink.length > 0) {

				// khoi tao SH mac dinh = W /3 * 3 /4
				int nW = ScreenInfo.getScreenWidth(context);
				// Integer arithmetic: a 1080 px wide screen gives 360, then 360 * 3 / 4 = 270 px
				// per row, the height of the row's thumbnail and title. Each row is added at the
				// full screen width.
				int nH = (nW / 3) * 3 / 4;

				for (int i = 0; i < arrLink.length; i++) {
					ViewHienThiItemYoutube item = new ViewHienThiItemYoutube(context);
					// Every row's listener writes to the same tvMoTa, so the most recently clicked
					// row decides what description is shown.
					item.setListener(new ViewHienThiItemYoutube.ViewHienThiItemYoutubeListener() {

						@Override
						public void ViewHienThiItemYoutube_onClick(ObjectYoutube obj) {
							// A null object or a whitespace-only description sets GONE rather than
							// INVISIBLE, so the empty text takes no space below the list.
							if (obj != null) {
								if (obj.sMota != null && obj.sMota.trim().length() > 0) {
									tvMoTa.setText(obj.sMota);
									tvMoTa.setVisibility(View.VISIBLE);
								} else {
									tvMoTa.setText("");
									tvMoTa.setVisibility(View.GONE);
								}
							} else {
								tvMoTa.setText("");
								tvMoTa.setVisibility(View.GONE);
							}
						}
					});
					item.setData(arrLink[i]);
					listItemVideoYoutube.addView(item, nW, nH);
				}
			}
		}
	}

}
