/*
 * A horizontal list-row view that puts a video thumbnail panel on the left and, when both a URL
 * and a listener are given, a title panel on the right. The title is fetched in the background
 * from YoutubeTool and written into the row when the fetch ends. Tapping the title reports this
 * row's position to the listener. Call one of the initView overloads once after construction,
 * because nothing is added to the row before then.
 */
package galtetec.video.view;

import android.content.Context;
import android.graphics.Color;
import android.os.AsyncTask;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.vimassplayyoutube.R;
import com.google.android.youtube.player.YouTubeThumbnailView;

public class ViewDisplayItemVideoYoutube extends LinearLayout {

	private TextView tvTitle;
	private ImageView iv;
	/**
	 * Starts as an empty string in both constructors; getMoTa returns it with null mapped to "".
	 */
	private String sMota;
	private ViewDisplayItemVideoYoutubeListener listener;
	/**
	 * Stays -1 until initView receives a URL and a listener; while it is -1, title taps are
	 * ignored.
	 */
	private int pos;
	private Context context;

	public ViewDisplayItemVideoYoutube(Context context) {
		super(context);
		sMota = "";
		pos = -1;
		this.context = context;
	}

	public ViewDisplayItemVideoYoutube(Context context, AttributeSet attrs) {
		super(context, attrs);
		sMota = "";
		pos = -1;
		this.context = context;
	}

	/**
	 * The thumbnail panel is sized 4:3 from the row height and the info panel takes the rest of
	 * the width: with W=800 and H=120 the thumbnail is 160x120 and the title panel 640x120. A null
	 * thumbnail view leaves an empty panel that still takes its space.
	 */
	public void initView(Context context, int W, int H,
			YouTubeThumbnailView youTubeThumbnailView, String urlYoutube,
			int pos, ViewDisplayItemVideoYoutubeListener listener) {

		setGravity(Gravity.CENTER_VERTICAL);
		LinearLayout panelThumnail = new LinearLayout(context);
		if (youTubeThumbnailView != null) {
			panelThumnail.setGravity(Gravity.CENTER);
			panelThumnail.addView(youTubeThumbnailView, LayoutParams.MATCH_PARENT,
					LayoutParams.MATCH_PARENT);
		}
		addView(panelThumnail, H * 4 / 3, H);
		// Without a URL or a listener the row shows only the thumbnail, and pos and listener keep
		// their earlier values.
		if (urlYoutube != null && listener != null) {
			LinearLayout panelInfor = new LinearLayout(context);
			panelInfor.setOrientation(LinearLayout.VERTICAL);
			panelInfor.setGravity(Gravity.CENTER_VERTICAL | Gravity.FILL_HORIZONTAL);
			addView(panelInfor, W - H * 4 / 3, H);
			this.listener = listener;
			this.pos = pos;
			tvTitle = new TextView(context);
			tvTitle.setPadding(10, 5, 5, 10);
			tvTitle.setTypeface(null, android.graphics.Typeface.BOLD);
			tvTitle.setTextColor(Color.WHITE);
			tvTitle.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					// Reads the outer fields at tap time rather than the initView arguments, so a
					// later initView call changes what a tap reports.
					if (ViewDisplayItemVideoYoutube.this.pos != -1)
						if (ViewDisplayItemVideoYoutube.this.listener != null)
							ViewDisplayItemVideoYoutube.this.listener
									.ViewDisplayItemVideoYoutubeListener_Click(ViewDisplayItemVideoYoutube.this.pos);
				}
			});
			panelInfor.addView(tvTitle);
			// Runs last, so tvTitle already exists when onPostExecute sets its text.
			getTitle(urlYoutube);
		}
	}

	/**
	 * Same layout as the other overload, but the thumbnail slot holds a fresh ImageView inside a
	 * panel with the khung_anh_chi_tiet drawable as background.
	 */
	public void initView(Context context, int W, int H, String urlYoutube,
			int pos, ViewDisplayItemVideoYoutubeListener listener) {

		setGravity(Gravity.CENTER_VERTICAL);
		iv = new ImageView(context);
		LinearLayout panelThumnail = new LinearLayout(context);
		panelThumnail.setBackgroundResource(R.drawable.khung_anh_chi_tiet);
		if (iv != null) {
			panelThumnail.setGravity(Gravity.CENTER);
			panelThumnail.addView(iv, LayoutParams.MATCH_PARENT,
					LayoutParams.MATCH_PARENT);
		}
		addView(panelThumnail, H * 4 / 3, H);
		if (urlYoutube != null && listener != null) {
			LinearLayout panelInfor = new LinearLayout(context);
			panelInfor.setOrientation(LinearLayout.VERTICAL);
			panelInfor.setGravity(Gravity.CENTER_VERTICAL | Gravity.FILL_HORIZONTAL);
			addView(panelInfor, W - H * 4 / 3, H);
			this.listener = listener;
			this.pos = pos;
			tvTitle = new TextView(context);
			tvTitle.setPadding(10, 5, 5, 10);
			tvTitle.setTypeface(null, android.graphics.Typeface.BOLD);
			tvTitle.setTextColor(Color.WHITE);
			tvTitle.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					if (ViewDisplayItemVideoYoutube.this.pos != -1)
						if (ViewDisplayItemVideoYoutube.this.listener != null)
							ViewDisplayItemVideoYoutube.this.listener
									.ViewDisplayItemVideoYoutubeListener_Click(ViewDisplayItemVideoYoutube.this.pos);
				}
			});
			panelInfor.addView(tvTitle);
			getTitle(urlYoutube);
		}
	}

	public String getMoTa() {
		return sMota != null ? sMota : "";
	}

	private void getTitle(String url) {
		new AsyncPostGetTitleYoutube().execute(url);
	}

	/**
	 * doInBackground runs on a worker thread and onPostExecute on the UI thread, so the network
	 * lookup stays off the UI thread and only the text update touches the view.
	 */
	private class AsyncPostGetTitleYoutube extends
			AsyncTask<String, Void, String> {

		@Override
		protected String doInBackground(String... params) {
			String url = params[0];
			String output = "";
			YoutubeTool.YoutubeBasicInfor youtubeBasicInfor = YoutubeTool
					.getYoutubeBasicInfor1(url);
			// When no info comes back the result is an empty string, and the title is cleared
			// rather than left unchanged.
			if (youtubeBasicInfor != null)
				output += youtubeBasicInfor.title;
			return output;
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			if (tvTitle != null)
				tvTitle.setText(result);
		}
	}

	public interface ViewDisplayItemVideoYoutubeListener {
		void ViewDisplayItemVideoYoutubeListener_Click(int pos);
	}
}
