/*
 * Shows the detail of one classified item inside an Activity. initView inflates the layout and
 * caches its panels. initData then sets the title, builds the footer through showBottom and, when
 * the description is long enough, renders it as HTML in a WebView. Footer callbacks either swap a
 * web page or description view into panelHienThiNoiDung or start the image and YouTube activities.
 * Horizontal flings on the WebView become next/previous requests to the listener, and a double tap
 * calls isDismiss, which closes whatever overlay is open; every listener call is null-checked, so
 * events are dropped until setListener is called.
 */
package com.caltanor.activity.map.raovat;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.caltanor.R;
import com.caltanor.activity.demo.services.data.Data;
import com.caltanor.activity.demo.services.result.CmPlace;
import com.caltanor.activity.demo.services.result.CmRaoVat;
import com.caltanor.activity.demo.services.result.CmRealTimeCategoryType;
import com.caltanor.activity.image.CyneLinDisplayImageActivity;
import com.caltanor.activity.image.view.CyneLinViewDisplayImageType1;
import com.caltanor.activity.map.view.ViewHienThiMoTa;
import com.caltanor.activity.tintonghop.ViewDieuKhienThongTinTongHopLoai2;
import com.caltanor.activity.tintonghop.ViewHienThiWeb;
import com.caltanor.activity.tintonghop.data.ObjectAnhVaText;
import com.caltanor.activity.tintonghop.sukien.ViewFooterLocation;
import com.caltanor.activity.video.YouTubeVideoPlayer;

import common.VMLog;

import java.util.ArrayList;

public class ViewChiTiet1TinRaoVat extends LinearLayout {
	private View layout;
	private TextView tvTitle;
	private LinearLayout panelBottom, panelHienThiNoiDung, panelImage;
	private LinearLayout panelThongTinChinh;
	private CyneLinViewDisplayImageType1 viewDisplayImageType1;
	public final String TAG = "ViewChiTiet1TinRaoVat";
	private Activity context;
	/**
	 * Never changed in this class, so it is always true when passed to ViewFooterLocation.setData.
	 */
	private boolean manBe = true;

	/**
	 * Built lazily on the first touch of a WebView and then reused, including by WebViews created
	 * in later initData calls.
	 */
	private GestureDetector gs = null;
	private ViewFooterLocation viewFooterLocation;

	public ViewChiTiet1TinRaoVat(Activity context) {
		super(context);
		// Must be assigned before initView, which uses it to obtain the inflater.
		this.context = context;
		initView();
	}

	public ViewChiTiet1TinRaoVat(Activity context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		initView();
	}

	public ViewChiTiet1TinRaoVat(Activity context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
		this.context = context;
		initView();
	}

	private ViewChiTiet1TinRaoVatListener listener;

	/**
	 * close is fired by a tap on the title, next by a left swipe and pre by a right swipe on the
	 * description WebView.
	 */
	public interface ViewChiTiet1TinRaoVatListener {
		public void ViewChiTiet1TinRaoVatListener_close();

		public void ViewChiTiet1TinRaoVatListener_next();

		public void ViewChiTiet1TinRaoVatListener_pre();
	}

	public void setListener(ViewChiTiet1TinRaoVatListener listener) {
		this.listener = listener;
	}

	private void initView() {
		LayoutInflater layoutInflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Inflating with this as root attaches the layout's children to this view, which is why
		// findViewById on this also finds the panels below.
		layout = layoutInflater.inflate(R.layout.view_chi_tiet_1_viec, this);

		if (tvTitle == null) {
			tvTitle = (TextView) layout
					.findViewById(R.id.view_chi_tiet_1_viec_tv_title);
			tvTitle.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					if (listener != null) {
						listener.ViewChiTiet1TinRaoVatListener_close();
					}
				}
			});
		}

		if (panelBottom == null) {
			panelBottom = (LinearLayout) layout
					.findViewById(R.id.view_chi_tiet_1_viec_panel_bottom);
		}
		if (panelHienThiNoiDung == null) {
			panelHienThiNoiDung = (LinearLayout) layout
					.findViewById(R.id.view_chi_tiet_1_viec_panel_hien_thi_noi_dung);
		}
		if (panelImage == null) {
			panelImage = (LinearLayout) findViewById(R.id.view_chi_tiet_1_viec_panel_image);
		}
		if (panelThongTinChinh == null) {
			panelThongTinChinh = (LinearLayout) findViewById(R.id.view_chi_tiet_1_viec_panel_thong_tin_chinh);
		}
	}

	/**
	 * A null item does nothing; a null title leaves the current title text unchanged.
	 */
	public void initData(CmRaoVat.ObjectRaoVat dulieu) {
		if (dulieu != null) {

			if (tvTitle != null) {
				if (dulieu.title != null) {
					tvTitle.setText(dulieu.title);
				}
			}

			VMLog.e(TAG, "initData : dulieu.toString() : " + dulieu.toString());
			// showBottom runs first, and its showImage call sets the image viewer's static URL
			// list.
			showBottom(dulieu);
			showCVHoacChiTiet(dulieu);
		}
	}

	private void showCVHoacChiTiet(CmRaoVat.ObjectRaoVat dulieu) {
		// Descriptions of four characters or fewer are not rendered: "abcd" is skipped, while
		// "abcde" is shown.
		if (dulieu.description != null && dulieu.description.length() > 4) {
			WebView webViewHienthiNoiDung = new WebView(context);
			webViewHienthiNoiDung.getSettings().setCacheMode(
					WebSettings.LOAD_NO_CACHE);
			webViewHienthiNoiDung.getSettings().setDefaultFontSize(16);
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.MATCH_PARENT,
					LinearLayout.LayoutParams.MATCH_PARENT);
			webViewHienthiNoiDung.setLayoutParams(params);
			webViewHienthiNoiDung.setWebChromeClient(new WebChromeClient());
			webViewHienthiNoiDung.getSettings().setPluginState(
					WebSettings.PluginState.ON);
			// The second call overrides the first, so the plugin state ends as ON_DEMAND.
			webViewHienthiNoiDung.getSettings().setPluginState(
					WebSettings.PluginState.ON_DEMAND);
			webViewHienthiNoiDung.setWebViewClient(new WebViewClient());
			webViewHienthiNoiDung.getSettings().setJavaScriptEnabled(true);
			webViewHienthiNoiDung.setVerticalScrollBarEnabled(false);
			webViewHienthiNoiDung.setHorizontalScrollBarEnabled(false);
			// Returning false lets the WebView still scroll and handle the touch itself; the
			// gesture detector only observes the events.
			webViewHienthiNoiDung.setOnTouchListener(new OnTouchListener() {

				@Override
				public boolean onTouch(View v, MotionEvent event) {
					if (gs == null) {
						gs = new GestureDetector(new GestureDetector.SimpleOnGestureListener() {

							@Override
							public boolean onDoubleTapEvent(MotionEvent e) {
								// onDoubleTapEvent receives every event of the second tap, so
								// acting only on ACTION_UP runs isDismiss once per double tap.
								if (e.getAction() == MotionEvent.ACTION_UP) {
									isDismiss();
								}
								return true;
							}

							@Override
							public boolean onFling(MotionEvent e1,
									MotionEvent e2, float velocityX,
									float velocityY) {
								try {
									float diffX = e2.getX() - e1.getX();
									float diffY = e2.getY() - e1.getY();
									// Only mostly horizontal flings count. For example, dx=-80,
									// dy=30 and velocityX=-200 passes both 50 thresholds, and the
									// negative dx calls onSwipeLeft, which asks the listener for
									// the next item. Any exception here is logged and swallowed.
									if (Math.abs(diffX) > Math.abs(diffY)) {
										if (Math.abs(diffX) > GESTURE_THRESHOULD
												&& Math.abs(velocityX) > GESTURE_VELOCITY_THRESHOULD) {
											if (diffX > 0) {
												// Vuốt sang phải
												onSwipeRight();
											} else {
												// Vuốt sang trái
												onSwipeLeft();
											}
										}
									}
								} catch (Exception ex) {
									VMLog.e(TAG, "" + ex.getMessage());
								}
								return false;
							}
						});
					}
					gs.onTouchEvent(event);
					return false;
				}
			});
			webViewHienthiNoiDung.loadDataWithBaseURL(null,
					Data.getNoiDungHtml(dulieu.description), "text/html",
					"utf-8", null);
			webViewHienthiNoiDung.refreshDrawableState();
			// Clearing first keeps a single WebView in the panel per item shown.
			panelThongTinChinh.removeAllViews();
			panelThongTinChinh.addView(webViewHienthiNoiDung,
					LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		}
	}

	/**
	 * Distance is in pixels from the event coordinates, and velocity is in pixels per second as
	 * reported by GestureDetector.
	 */
	private static final int GESTURE_THRESHOULD = 50, GESTURE_VELOCITY_THRESHOULD = 50;

	

	private void onSwipeLeft() {
		if (listener != null) {
			listener.ViewChiTiet1TinRaoVatListener_next();
		}
	}

	private void onSwipeRight() {
		if (listener != null) {
			listener.ViewChiTiet1TinRaoVatListener_pre();
		}
	}

	/**
	 * Splits the ';'-separated photo string into the image activity's static URL list and resets
	 * its pager to 0; for example, "a.jpg;b.jpg" gives two URLs. A string shorter than 3
	 * characters after trimming leaves the static values as they were.
	 */
	private void showImage(CmPlace.PlaceVM place) {
		if (place != null) {
			String image = place.photos;
			if (image != null && image.trim().length() >= 3) {
				String urls[] = image.split(";");
				CyneLinDisplayImageActivity.PagerPos = 0;
				CyneLinDisplayImageActivity.urls = urls;
			}
		}
	}

	/**
	 * Hiển thị phần footer của tin rao vặt: ảnh, email, số điện thoại, video
	 * 
	 * @param dulieu
	 */
	private void showBottom(CmRaoVat.ObjectRaoVat dulieu) {
		if (dulieu != null) {
			VMLog.e(TAG, "showBottom : dulieu : " + dulieu.toString());
			CmPlace.PlaceVM aPlace = new CmPlace.PlaceVM();
			aPlace.name = "";
			aPlace.image = "" + dulieu.getDanhSachAnh();
			aPlace.photos = aPlace.image;
			// String concatenation turns a null field into the text "null".
			aPlace.email = "" + dulieu.email;
			aPlace.phone = "" + dulieu.phone;
			aPlace.video = "" + dulieu.video;
			aPlace.website = "";
			aPlace.address = "";

			// Must run before the footer is shown, because onShowImage starts the image activity,
			// which reads the static URLs set here.
			showImage(aPlace);
			// Removes the footer of any previous item before adding a fresh one.
			panelBottom.removeAllViews();
			viewFooterLocation = new ViewFooterLocation(context);
			panelBottom
					.addView(viewFooterLocation, LayoutParams.MATCH_PARENT,
							LayoutParams.MATCH_PARENT);
			if (dulieu.chat != null && dulieu.chat.length() > 0) {
				viewFooterLocation.hienThiSuKienChat(dulieu.chat);
			}
			String sTitle = "";
			// sTitle becomes nameAlias only when title is non-null; otherwise it stays empty.
			if (dulieu.title != null) {
				sTitle = dulieu.nameAlias;
			}
			viewFooterLocation.hidePhanTenDiaChi();
			viewFooterLocation.setIdTin("" + dulieu.id, sTitle);
			viewFooterLocation.setData(aPlace, manBe);
			viewFooterLocation
					.setListener(new ViewFooterLocation.ViewFooterLocationListener() {

						@Override
						public void ViewFooterLocationListener_onShowWeb(
								String sLink) {
							// The web view fills panelHienThiNoiDung (-1 is MATCH_PARENT). Its
							// close callbacks are empty, so it is removed only through isDismiss
							// or a later overlay.
							if (panelHienThiNoiDung != null) {
								ViewHienThiWeb view = new ViewHienThiWeb(
										context);
								panelHienThiNoiDung.removeAllViews();
								panelHienThiNoiDung.addView(view, -1, -1);
								view.setListener(new ViewHienThiWeb.ViewHienThiWebListener() {

									@Override
									public void ViewHienThiWebListener_close() {
									}

									@Override
									public void ViewHienThiWebListener_closeCoThayDoiChiSoDanhMuc(
											int nViTriDanhMuc,
											String nIdBaiBaoHienTai,
											ArrayList<ViewDieuKhienThongTinTongHopLoai2.ObjectDanhMuc> danhSachDoiTuongDanhMuc,
											ArrayList<ObjectAnhVaText> arrLinkBaiBao,
											CmRealTimeCategoryType objBaiBao) {

									}
								});
								view.hienThi("" + sLink, null, "", "", "");
								view.hideCloseImage();
							}
						}

						@Override
						public void ViewFooterLocationListener_onShowImage() {
							// The viewer shows the URLs placed in its static fields by showImage.
							context.startActivity(new Intent(context,
									CyneLinDisplayImageActivity.class));
						}

						@Override
						public void ViewFooterLocationListener_onShowDescription(
								String description) {
							if (panelHienThiNoiDung != null) {
								// Replaces any open overlay with the description view. Only its
								// refresh callback does anything, redrawing the host panel.
								ViewHienThiMoTa view = new ViewHienThiMoTa(
										context);
								panelHienThiNoiDung.removeAllViews();
								panelHienThiNoiDung.addView(view, -1, -1);
								view.setListener(new ViewHienThiMoTa.ViewHienThiMoTaListener() {

									@Override
									public void ViewHienThiMoTaListener_close() {
									}

									@Override
									public void ViewHienThiMoTaListener_RefreshView() {
										panelHienThiNoiDung
												.refreshDrawableState();
									}

									@Override
									public void ViewHienThiMoTaListener_HienThiBenPhai(
											String sMoTa) {

									}
								});
								view.setData("" + description);
							}
						}

						@Override
						public void ViewFooterLocationListener_onShowVideo(
								String sLinkVideo) {
							// Playback starts at time 0. NO_HISTORY removes the player from the
							// back stack once the user leaves it.
							int Time = 0;
							String videoIdLayTuLinkGoc = YouTubeVideoPlayer
									.getYouTubeVideoId(sLinkVideo);
							Intent intent = new Intent(context,
									YouTubeVideoPlayer.class);
							intent.putExtra("video_id", videoIdLayTuLinkGoc);
							intent.putExtra("video_time", Time);
							intent.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
							context.startActivity(intent);
						}

					});

		}

	}

	/**
	 * Returns true when it closed something. It first removes any content overlay and shows the
	 * footer again if it was GONE; otherwise it hides panelImage if that is visible. It returns
	 * false when neither is open.
	 */
	public boolean isDismiss() {
		boolean kq = false;
		if (panelHienThiNoiDung != null && panelHienThiNoiDung.getChildCount() > 0) {
			panelHienThiNoiDung.removeAllViews();
			if (viewFooterLocation != null) {
				if (viewFooterLocation.getVisibility() == View.GONE) {
					viewFooterLocation.setVisibility(VISIBLE);
				}
			}
			return true;
		} else {
			if (panelImage != null) {
				if (panelImage.getVisibility() == View.VISIBLE) {
					panelImage.setVisibility(View.GONE);
					return true;
				} else {
					kq = false;
				}
			}
		}
		return kq;
	}
}
