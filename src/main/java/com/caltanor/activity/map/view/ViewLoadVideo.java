/*
 * Shows a picked video URL in a text field, with a close icon that clears it. Tapping the field
 * opens a DialogLoadVideoFromYoutube. A URL that dialog reports is written back through
 * setTextData only if it contains "youtube.com/watch?v=". getLink reads the field back out.
 */
package com.caltanor.activity.map.view;

import android.app.Activity;
import android.content.DialogInterface;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.caltanor.R;

public class ViewLoadVideo extends RelativeLayout{
	private Activity context;
	public final String TAG = ViewLoadVideo.class.getSimpleName();
	@SuppressWarnings("unused")
	private View rootView;
	/**
	 * Set on each tap of the field and reset to null when that dialog is dismissed, so it refers
	 * only to the dialog currently open.
	 */
	DialogLoadVideoFromYoutube dialogLoadVideoFromYoutube;
	private TextView tvUrlVideo;
	private ImageView ivClose;
	public ViewLoadVideo(Activity context) {
		super(context);
		this.context = context;
		initView();
	}
	
	public ViewLoadVideo(Activity context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		initView();
	}
	public ViewLoadVideo(Activity context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.context = context;
		initView();
	}
	private void initView(){
		LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
		rootView = layoutInflater.inflate(R.layout.view_load_video, this);
		
		ivClose = (ImageView) rootView.findViewById(R.id.view_load_video_iv_close);
		ivClose.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Clearing the text and hiding the icon together gives the same state as
				// setTextData("").
				tvUrlVideo.setText("");
				ivClose.setVisibility(View.GONE);
			}
		});
		
		tvUrlVideo = (TextView) rootView.findViewById(R.id.view_load_video_edt_video);
		tvUrlVideo.setOnClickListener(suKienLuaChonVideo);
		
	}
	
	/**
	 * A null text is ignored and leaves the field as it was. An empty text clears the field and
	 * hides the close icon, and any other text shows the icon.
	 */
	public void setTextData(String text){
		if(tvUrlVideo == null || text == null)
			return;
		
		tvUrlVideo.setText(text);
		
		if(ivClose == null)
			return;
		
		if(text.length() > 0){
			ivClose.setVisibility(View.VISIBLE);
		}
		else{
			ivClose.setVisibility(View.GONE);
		}
	}
	private OnClickListener suKienLuaChonVideo = new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			dialogLoadVideoFromYoutube = new DialogLoadVideoFromYoutube(context);
			dialogLoadVideoFromYoutube.setListener(new DialogLoadVideoFromYoutube.DialogLoadVideoFromYoutubeListener() {
				
				@Override
				public void DialogLoadVideoFromYoutubeListener_url(String url) {
					if(url != null && url.contains("youtube.com/watch?v=")){
						setTextData(url);
					}
				}
			});
			dialogLoadVideoFromYoutube.show();
			dialogLoadVideoFromYoutube.setOnDismissListener(new DialogInterface.OnDismissListener() {
				@Override
				public void onDismiss(DialogInterface dialog) {
					dialogLoadVideoFromYoutube = null;
				}
			});
		}
	};
	/**
	 * Get link Video
	 * @return
	 */
	public String getLink(){
		// Returns an empty string rather than null when the field was never found.
		if(tvUrlVideo != null){
			return tvUrlVideo.getText().toString();
		}
		
		return "";
	}
}
