/*
 * Shows a gallery of YouTube videos taken from one service category and fills in each item's
 * thumbnail, title and description in the background. loadData asks VMDCommercialService for the
 * category and rebuilds arrLinkYoutube from the child entries whose value is a YouTube watch URL,
 * then calls startWait. After 200 ms the timer starts one AsyncPostGetTitleYoutube per item not
 * yet fetched, and each task refreshes the gallery when it finishes. The adapter, the click
 * handler, the timer and the tasks all read the shared arrLinkYoutube, which each successful load
 * replaces with a new list.
 */
package com.caltanor.activity.tintonghop;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.CountDownTimer;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.caltanor.R;
import com.caltanor.activity.demo.services.VMDCommercialService;
import com.caltanor.activity.demo.services.data.Data;
import com.caltanor.activity.demo.services.request.VMCommercialServiceHandle;
import com.caltanor.activity.demo.services.result.CmRealTimeCategoryType;
import com.caltanor.activity.demo.view.ViewDisplayPopupInforLocationInMap;
import com.caltanor.activity.tintonghop.data.ObjectAnhVaText;

import java.util.ArrayList;

import galtetec.video.view.YoutubeTool;

import widget.AlertDialog;

public class ViewDieuKhienThongTinTongHopLoai3 extends RelativeLayout {
	public final String TAG = "ViewDieuKhienThongTinTongHopLoai3";

	private Activity context;
	private View layout_2;
	private ProgressBar progressBar;

	private Gallery gallery;
	/**
	 * Null until the first successful load, so the adapter reports zero items before then;
	 * positions match gallery positions.
	 */
	ArrayList<ObjectAnhVaText> arrLinkYoutube;
	private ImageGalleryAdapter adapterGallery;
	private ImageLoader mImgLoader;
	private DisplayImageOptions options;
	private ViewDieuKhienThongTinTongHopLoai3Listener listener;

	// khoi tao view
	public ViewDieuKhienThongTinTongHopLoai3(Activity context) {
		super(context);
		this.context = context;
		initView();
	}

	public ViewDieuKhienThongTinTongHopLoai3(Activity context,
			AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		initView();
	}

	public ViewDieuKhienThongTinTongHopLoai3(Activity context,
			AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.context = context;
		initView();
	}

	public void setListener(ViewDieuKhienThongTinTongHopLoai3Listener listener) {
		this.listener = listener;
	}

	private void initView() {
		LayoutInflater layoutInflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Inflating with this view as root attaches the layout's children directly to this
		// RelativeLayout, and the returned root is this view itself.
		layout_2 = layoutInflater
				.inflate(
						R.layout.view_dieu_khien_thong_tin_tong_hop_loai_3, this);

		progressBar = (ProgressBar) layout_2
				.findViewById(R.id.view_dieu_khien_thong_tin_tong_hop_loai_3_progress_bar);

		gallery = (Gallery) layout_2
				.findViewById(R.id.view_dieu_khien_thong_tin_tong_hop_loai_3_view_hien_thi_gallery);
		adapterGallery = new ImageGalleryAdapter(context);
		gallery.setAdapter(adapterGallery);

		gallery.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				if (listener != null) {
					// The position indexes the current list; the title and description hold only
					// what a background fetch has written, so a click before that fetch ends
					// passes whatever the item held when it was built.
					listener.ViewDieuKhienThongTinTongHopLoai3Listener_onClick(
							arrLinkYoutube.get(position).urlVideo,
							arrLinkYoutube.get(position).nKieuHienThi,
							arrLinkYoutube.get(position).sTenVideo,
							arrLinkYoutube.get(position).sMoTa);
				}

			}
		});

		// khoi tao loadImage
		mImgLoader = Data.khoiTaoImageloader(mImgLoader, context);
		// The transparent dot stands in while loading, for an empty URI and on failure; RGB_565
		// stores two bytes per pixel instead of four, with no alpha.
		options = new DisplayImageOptions.Builder()
				.showStubImage(R.drawable.transparent_dot)
				.showImageForEmptyUri(R.drawable.transparent_dot)
				.showImageOnFail(R.drawable.transparent_dot).cacheInMemory()
				.cacheOnDisc().bitmapConfig(Bitmap.Config.RGB_565).build();

	}

	private int nW;
	private int nH;

	public void setKichThuocItem(int nW, int nH) {
		this.nW = nW;
		this.nH = nH;
		// Also writes nH into a static field of ViewDisplayPopupInforLocationInMap, so the last
		// call on any instance sets the value for all of them.
		ViewDisplayPopupInforLocationInMap.nDoDaiViewHienThiAnhThucSu = nH;
	}

	/**
	 * Shows the progress bar until the service calls back; the id selects the category to request.
	 */
	public void loadData(int id) {
		progressBar.setVisibility(View.VISIBLE);
		VMDCommercialService vm = new VMDCommercialService(context,
				new VMCommercialServiceHandle() {

					@Override
					public void onComplete(Object data, boolean isSusccess) {
						// Hidden on both success and failure, since the callback is the only place
						// the request ends.
						progressBar.setVisibility(View.GONE);
						if (isSusccess) {
							CmRealTimeCategoryType temp = (CmRealTimeCategoryType) data;

							// Only a result with exactly one top-level entry that has children is
							// used; any other shape leaves the previous list and gallery as they
							// were.
							if (temp != null && temp.list != null
									&& temp.list.size() == 1
									&& temp.list.get(0).childs != null) {

								// gan cho cmCategoryType moi
								CmRealTimeCategoryType tmp = new CmRealTimeCategoryType();
								tmp.list = temp.list.get(0).childs;

								arrLinkYoutube = new ArrayList<ObjectAnhVaText>();
								arrLinkYoutube.clear();
								for (int i = 0; i < tmp.list.size(); i++) {
									// Entries with no value are skipped and only watch URLs are
									// kept, so an item's index here can differ from its index in
									// the child list; for example, children [photo, video A, video
									// B] give items 0 and 1.
									if (tmp.list.get(i).value == null)
										continue;
									if (tmp.list.get(i).value
											.contains("youtube.com/watch?v=")) {
										ObjectAnhVaText obj = new ObjectAnhVaText();
										obj.urlVideo = tmp.list.get(i).value;
										obj.text = tmp.list.get(i).text;
										obj.urlImage = "";
										obj.nKieuHienThi = tmp.list.get(i).effect;
										obj.isGetUrlImage = false;
										arrLinkYoutube.add(obj);
									}
								}

								if (arrLinkYoutube != null) {
									adapterGallery.notifyDataSetChanged();

								}
							}
						}

						// Runs even after a failed or unusable response, which then restarts
						// fetching for any items of the earlier list that are still missing.
						startWait();
					}

				});
		vm.getRealTimeCategoryType(context, id);
	}

	// -------------------------------------------------------------------------
	private WaitToGetLinkImage waitToGetLinkImage;
	/**
	 * Used as both duration and tick interval, so the timer waits 200 ms and only onFinish does
	 * work.
	 */
	final int time = 200;

	private void destroyWait() {
		if (waitToGetLinkImage != null) {
			waitToGetLinkImage.cancel();
		}
	}

	public void startWait() {
		// Cancelling the pending timer keeps a quick second load from launching a duplicate batch
		// of fetches from the older timer.
		destroyWait();
		waitToGetLinkImage = new WaitToGetLinkImage(time, time);
		waitToGetLinkImage.start();
	}

	private class WaitToGetLinkImage extends CountDownTimer {
		public WaitToGetLinkImage(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);
		}

		@Override
		public void onFinish() {
			if (arrLinkYoutube != null) {
				for (int i = 0; i < arrLinkYoutube.size(); i++) {
					// Items already filled in are skipped, so calling startWait again only fetches
					// the ones still missing.
					if (arrLinkYoutube.get(i).isGetUrlImage == false) {
						// The index is passed so the task writes its result back into the same
						// slot.
						getTitle(arrLinkYoutube.get(i).urlVideo, i);
					}
				}
			}
		}

		@Override
		public void onTick(long millisUntilFinished) {
		}
	}

	// ----------------------------------------
	private void getTitle(String url, int pos) {
		AsyncPostGetTitleYoutube task = new AsyncPostGetTitleYoutube(url, pos);
		task.execute();
	}

	private class AsyncPostGetTitleYoutube extends AsyncTask<Void, Void, Void> {
		private String urlVideo;
		private int pos;
		private ArrayList<ObjectAnhVaText> list = arrLinkYoutube;

		public AsyncPostGetTitleYoutube(String url, int pos) {
			this.pos = pos;
			urlVideo = url;
		}

		@Override
		protected Void doInBackground(Void... params) {
			YoutubeTool.YoutubeBasicInfor youtubeBasicInfor = YoutubeTool
					.getInfor(urlVideo);
			// The task writes only into the list it was started for, so a list replaced while
			// the fetch ran is left untouched.
			if (youtubeBasicInfor != null && list != null
					&& list.size() > pos) {
				// Concatenating with an empty string means the stored fields are always non-null
				// strings, even if the fetched value was null.
				list.get(pos).urlImage = youtubeBasicInfor.thumbnail_url
						+ "";
				list.get(pos).sTenVideo = youtubeBasicInfor.title
						+ "";
				list.get(pos).sMoTa = youtubeBasicInfor.description
						+ "";
				list.get(pos).isGetUrlImage = true;

			}
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			// Each task for the current list refreshes the gallery so its fetched image is shown.
			if (list == arrLinkYoutube) {
				adapterGallery.notifyDataSetChanged();
			}
		}
	}

	// -------------------------------------------------------------------------
	private class ImageGalleryAdapter extends BaseAdapter {
		private Context context;
		private LayoutInflater l_Inflater;
		private ViewHolder holder;

		/**
		 * ham khoi tao chay 1 lan dau tien khi tao adapter
		 * 
		 * @param context
		 */
		public ImageGalleryAdapter(Context context) {
			this.context = context;
			l_Inflater = LayoutInflater.from(context);
		}

		@Override
		public int getCount() {
			// Guards the time before the first load, when the gallery may already ask for its
			// count.
			return arrLinkYoutube != null ? arrLinkYoutube.size() : 0;
		}

		@Override
		public Object getItem(int position) {
			return arrLinkYoutube != null ? arrLinkYoutube.get(position) : null;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = l_Inflater.inflate(
						R.layout.item_gallery_image_with_text, parent, false);

				holder = new ViewHolder();
				holder.imageView = (ImageView) convertView
						.findViewById(R.id.item_gallery_image);
				holder.tv = (TextView) convertView
						.findViewById(R.id.item_gallery_image_with_text_tv);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			holder.tv.setText(arrLinkYoutube.get(position).text);
			holder.tv.setShadowLayer(1.5f, 1.5f, 1.5f, Color.BLACK);

			// An item starts with an empty urlImage and the flag unset, so it shows the
			// placeholder on a white background until its fetch succeeds.
			if (arrLinkYoutube.get(position).urlImage.length() > 0
					&& arrLinkYoutube.get(position).isGetUrlImage == true
					&& arrLinkYoutube.get(position).urlVideo.length() > 0) {
				mImgLoader.displayImage(arrLinkYoutube.get(position).urlImage,
						holder.imageView, options);
			} else {
				mImgLoader.displayImage(null, holder.imageView, options);
				holder.imageView.setBackgroundColor(Color.WHITE);
			}
			return convertView;
		}

		private class ViewHolder {
			ImageView imageView;
			TextView tv;
		}
	}

	/**
	 * Receives the clicked item's video URL, its display type (the entry's effect), and the
	 * fetched title and description, in that order.
	 */
	public interface ViewDieuKhienThongTinTongHopLoai3Listener {
		public void ViewDieuKhienThongTinTongHopLoai3Listener_onClick(
				String urlVideo, String kieuHienThi, String tenVideo,
				String moTa);
	}

	/**
	 * Shows a message in the app's alert dialog; dismissing it does nothing further.
	 */
	private void showMess(String mess) {
		AlertDialog.alert(context, mess, new AlertDialog.AlertDialogListener() {

			@Override
			public void onDismiss(boolean isOk) {
			}
		});
	}

}
