/*
 * One horizontal row showing a video thumbnail beside its title. setData stores the link and
 * starts AsyncPostGetTitleAndDescriptionYoutube, which calls getInfor on a background thread to
 * fetch the video's JSON feed. On the UI thread, its onPostExecute copies the title, description
 * and thumbnail link into the single ObjectYoutube, reveals the title and hands the link to the
 * image loader. Clicks on the row, the image or the title all pass that same ObjectYoutube to the
 * listener, so a click before the fetch finishes delivers null or partial fields.
 */
package com.caltanor.activity.video.youtube;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.StrictMode;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.caltanor.R;
import com.caltanor.activity.demo.services.data.Data;

import common.ScreenInfo;
import common.VMLog;

import java.net.URI;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.json.JSONObject;

import galtetec.video.view.YoutubeTool;

public class ViewHienThiItemYoutube extends LinearLayout {
	private Context context;
	private ImageLoader mImgLoader;
	private DisplayImageOptions options;
	private ImageView ivThumbnai;
	private TextView tvTieuDe;
	/**
	 * Created once in initView and changed in place by the fetch task, so listeners always receive
	 * this live instance.
	 */
	private ObjectYoutube object;

	public ViewHienThiItemYoutube(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.context = context;
		initView();
	}

	public ViewHienThiItemYoutube(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		initView();
	}

	public ViewHienThiItemYoutube(Context context) {
		super(context);
		this.context = context;
		initView();
	}

	private void initView() {
		object = new ObjectYoutube();

		setGravity(Gravity.CENTER_VERTICAL);
		setOrientation(HORIZONTAL);
		ivThumbnai = new ImageView(context);
		tvTieuDe = new TextView(context);
		tvTieuDe.setGravity(Gravity.CENTER_VERTICAL);
		tvTieuDe.setTextColor(Color.WHITE);
		setBackgroundColor(0xff111111);

		// On a 1080 px screen the image gets 360 px and both children are 270 px tall (360 * 3 /
		// 4), while the title gets 1080 - 360 - 5 = 715 px.
		int nW = ScreenInfo.getScreenWidth(context);
		int nWImage = (nW / 3);
		addView(ivThumbnai, nWImage, nWImage * 3 / 4);
		addView(tvTieuDe, nW - nWImage - 5, nWImage * 3 / 4);

		setOnClickListener(clickView);
		ivThumbnai.setOnClickListener(clickView);
		tvTieuDe.setOnClickListener(clickView);
	}

	/**
	 * Each call starts a new task on the same object, so an earlier task that is still running can
	 * still write its results into it.
	 */
	public void setData(String sIdVideo) {
		object.sId = sIdVideo;
		layThongTin();
	}

	/**
	 * Lấy thông tin
	 */
	private void layThongTin() {
		// Passing null for the description view means only the title is hidden while loading; the
		// description is kept in object, not shown here.
		AsyncPostGetTitleAndDescriptionYoutube task = new AsyncPostGetTitleAndDescriptionYoutube(tvTieuDe, null);
		task.execute(object.sId);
	}

	private View.OnClickListener clickView = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			// Clicks made before setListener is called are silently dropped.
			if (object != null && listener != null) {
				VMLog.e("=======", "smota=" + object.sMota);
				listener.ViewHienThiItemYoutube_onClick(object);
			}
		}
	};

	private ViewHienThiItemYoutubeListener listener;

	public void setListener(ViewHienThiItemYoutubeListener l) {
		this.listener = l;
	}

	public static interface ViewHienThiItemYoutubeListener {
		public void ViewHienThiItemYoutube_onClick(ObjectYoutube obj);
	}

	/**
	 * Fills object from YoutubeTool.getYoutubeBasicInfor1 on the background thread and returns the
	 * title text, or "" when no info comes back.
	 */
	private class AsyncPostGetTitleYoutube extends AsyncTask<String, Void, String> {

		@Override
		protected String doInBackground(String... params) {

			String s = "";
			YoutubeTool.YoutubeBasicInfor infor = YoutubeTool.getYoutubeBasicInfor1(params[0]);
			if (infor != null) {
				object.sLinkAnhThumbnai = infor.thumbnail_url;
				object.sMota = infor.description;
				object.sTieuDe = infor.title;
				s = "" + infor.title;
			}

			return s;
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			if (tvTieuDe != null) {
				tvTieuDe.setText(result);
			}

		}

	}

	private class AsyncPostGetTitleAndDescriptionYoutube extends AsyncTask<String, Void, YoutubeTool.YoutubeBasicInfor> {
		private TextView tvTitle;
		private TextView tvDescription;

		/**
		 * The constructor runs on the thread that creates the task, here the UI thread, so the
		 * views are hidden at once and stay hidden if nothing usable arrives.
		 */
		public AsyncPostGetTitleAndDescriptionYoutube(TextView tvTitle, TextView tvDes) {
			super();
			this.tvTitle = tvTitle;
			tvDescription = tvDes;
			if (this.tvTitle != null) {
				tvTitle.setVisibility(View.GONE);
			}
			if (tvDescription != null) {
				tvDescription.setVisibility(View.GONE);
			}
		}

		@Override
		protected YoutubeTool.YoutubeBasicInfor doInBackground(String... params) {

			YoutubeTool.YoutubeBasicInfor infor = getInfor(params[0]);

			return infor;
		}

		@Override
		protected void onPostExecute(YoutubeTool.YoutubeBasicInfor result) {
			super.onPostExecute(result);
			if (result != null) {
				if (tvTitle != null && result.title != null && result.title.trim().length() > 0) {
					tvTitle.setText(result.title);
					object.sTieuDe = "" + result.title;
					tvTitle.setVisibility(View.VISIBLE);
				}
				if (result.description != null && result.description.trim().length() > 0) {
					object.sMota = "" + result.description;
				}
				if (result.thumbnail_url != null && result.thumbnail_url.trim().length() > 0) {

					object.sLinkAnhThumbnai = result.thumbnail_url;
					// The thumbnail is only requested when a non-blank link arrived; otherwise
					// ivThumbnai stays empty.
					hienThiAnh();
				}
			}
		}
	}

	// hiẻn thị ảnh
	private void hienThiAnh() {
		// Reuses or creates the loader through Data.khoiTaoImageloader; the options show ic_empty
		// while loading, for an empty link and on failure, cache in memory and on disc, and decode
		// as RGB_565 at 2 bytes per pixel instead of 4.
		mImgLoader = Data.khoiTaoImageloader(mImgLoader, context);
		options = new DisplayImageOptions.Builder().showStubImage(R.drawable.ic_empty)
				.showImageForEmptyUri(R.drawable.ic_empty).showImageOnFail(R.drawable.ic_empty).cacheInMemory()
				.cacheOnDisc().bitmapConfig(Bitmap.Config.RGB_565).build();
		mImgLoader.displayImage(object.sLinkAnhThumbnai, ivThumbnai, options, new ImageLoadingListener() {

			@Override
			public void onLoadingStarted(String imageUri, View view) {
			}

			@Override
			public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
			}

			@Override
			public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
			}

			@Override
			public void onLoadingCancelled(String imageUri, View view) {
			}

		});
	}

	/**
	 * Returns an empty info object for a null link, null when the HTTP request or top-level JSON
	 * parse fails, and otherwise whatever fields were filled before any later JSON key turned out
	 * missing, since the outer catch falls through to the final return.
	 */
	public static YoutubeTool.YoutubeBasicInfor getInfor(String youtubeUrl) {
		YoutubeTool.YoutubeBasicInfor youtubeBasicInfor = new YoutubeTool.YoutubeBasicInfor();
		if (youtubeUrl == null) {
			return youtubeBasicInfor;
		}
		try {
			// The video id is pulled out of the full link by YoutubeTool.getYouTubeVideoId, and
			// alt=json asks the feed for a JSON body.
			String s = "https://gdata.youtube.com/feeds/api/videos/" + YoutubeTool.getYouTubeVideoId(youtubeUrl)
					+ "?v=2&alt=json";
			JSONObject jsonResponse = null;
			try {

				// Replaces the calling thread's StrictMode policy with one that permits
				// everything, so the network call is not flagged even when getInfor runs on the
				// main thread.
				StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
				StrictMode.setThreadPolicy(policy);
				HttpClient httpClient = new DefaultHttpClient();
				Log.v("URL request", "--->" + s);
				URI uri;
				HttpGet httpget = null;
				uri = new URI(s);
				httpget = new HttpGet(uri);

				HttpResponse httpResponse;
				httpget.setHeader("Accept", "application/json");
				httpget.setHeader("Content-type", "application/json; charset=utf-8");

				httpResponse = httpClient.execute(httpget);
				String changeTIDRec = EntityUtils.toString(httpResponse.getEntity());
				// A body that is not valid JSON throws here, is caught below, and leaves
				// jsonResponse null.
				jsonResponse = new JSONObject(changeTIDRec);

			} catch (Exception e) {
				e.printStackTrace();
			}

			if (jsonResponse == null) {
				return null;
			}

			// thong tin video
			String entry = jsonResponse.getString("entry");
			// getString on a nested object returns its JSON text, which is parsed again; e.g.
			// {"entry":{"title":{"$t":"X"}}} yields the title "X".
			JSONObject firstObj = new JSONObject(entry);
			if (firstObj == null) {
				return youtubeBasicInfor;
			}
			String title = firstObj.getString("title");
			String media = firstObj.getString("media$group");

			// tieu de
			if (title != null) {
				JSONObject json = new JSONObject(title);
				if (json != null) {
					youtubeBasicInfor.title = json.getString("$t");
				}
			}

			if (media == null) {
				return youtubeBasicInfor;
			}
			JSONObject json = new JSONObject(media);
			if (json == null) {
				return youtubeBasicInfor;
			}

			// mo ta
			String description = json.getString("media$description");
			if (description != null) {
				JSONObject jsonDescription = new JSONObject(description);
				if (jsonDescription != null) {
					youtubeBasicInfor.description = jsonDescription.getString("$t");
				}
			}

			// A separate try lets a missing or malformed thumbnail list fail without discarding
			// the title and description already set.
			try {
				// link
				String link = json.getString("media$thumbnail");
				if (link != null) {
					// Wrapping the array lets Gson map it onto ThumbnailYoutube's list field; e.g.
					// [{...},{...}] becomes {"list":[{...},{...}]}.
					link = "{\"list\":" + link + "}";

					YoutubeTool.ThumbnailYoutube thumbnail = null;

					Gson gson = new Gson();
					thumbnail = gson.fromJson(link, YoutubeTool.ThumbnailYoutube.class);
					if (thumbnail != null && thumbnail.list != null && thumbnail.list.size() > 0) {
						youtubeBasicInfor.thumbnail_url = thumbnail.getThmbnailLink();
					}
				}
			} catch (Exception e) {
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		return youtubeBasicInfor;
	}
}
