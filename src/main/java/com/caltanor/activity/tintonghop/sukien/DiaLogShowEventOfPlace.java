/*
 * Shows a full-screen dialog that first looks up one place by id and then loads and lists that
 * place's events of a given type. Each show() clears place, so loadData() starts with
 * search1DiaDiem. The lookup result is posted to mHandler and handled in xuLySauKhiTimDuocDiaDiem:
 * a found place, or a fallback built in khongLayDuocThongTin, leads to showPopupInfor, which
 * builds the image header and footer and calls loadData() again. With place now set, loadData()
 * requests the events and hands the parsed groups to ViewHienThiSuKien. Event taps and footer
 * actions swap views into panelHienThiNoiDung, and onBackPressed unwinds them before it closes the
 * dialog.
 */
package com.caltanor.activity.tintonghop.sukien;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.caltanor.R;
import com.caltanor.activity.demo.services.VMDCommercialService;
import com.caltanor.activity.demo.services.request.VMCommercialService;
import com.caltanor.activity.demo.services.request.VMCommercialServiceHandle;
import com.caltanor.activity.demo.services.result.CmObjectEventOfPlace;
import com.caltanor.activity.demo.services.result.CmPlace;
import com.caltanor.activity.demo.services.result.CmRealTimeCategoryType;
import com.caltanor.activity.image.view.CyneLinViewDisplayImageType1;
import com.caltanor.activity.map.fragment.LocationMainFragment;
import com.caltanor.activity.map.view.ViewHienThiMoTa;
import com.caltanor.activity.tintonghop.ViewDieuKhienThongTinTongHopLoai2;
import com.caltanor.activity.tintonghop.ViewHienThiWeb;
import com.caltanor.activity.tintonghop.data.ObjectAnhVaText;

import common.ScreenInfo;
import common.VMLog;

import globals.Object.MessResult;

import java.util.ArrayList;
import java.util.List;

/**
 * Acts as its own click listener, but only the title view is registered, so tapping the title
 * dismisses the dialog.
 */
public class DiaLogShowEventOfPlace extends Dialog implements View.OnClickListener {

	// -----------------------------------------------------------------
	// hang so
	// -----------------------------------------------------------------
	private static final String TAG = "DiaLogShowEventOfPlace";

	// -----------------------------------------------------------------
	// Bien view
	// -----------------------------------------------------------------
	private Activity context;

	/**
	 * Event groups from the latest events response; set to null before each events request and
	 * replaced only when the response parses with msgCode 1.
	 */
	private List<CmObjectEventOfPlace.ObjectGroupsEventTime1> itemsBDS;
	private DiaLogShowEventOfPlaceListener listener;
	private TextView tvTitle;
	private String sTieuDe;
	private String sEventType;
	private String sPlaceId;

	private LinearLayout panelImage;
	private LinearLayout panelBottom;
	private LinearLayout panelHienThiNoiDung;
	private LinearLayout panelHienThiSuKien;

	private CyneLinViewDisplayImageType1 viewDisplayImageType1;
	private ViewFooterLocation viewFooterLocation;
	private ViewHienThiSuKien viewHienThiSuKien;
	/**
	 * Stays null until the place lookup resolves; loadData uses null to pick the lookup request
	 * and non-null to pick the events request.
	 */
	private CmPlace.PlaceVM place = null;
	/**
	 * True when ScreenInfo reports a medium screen; it skips the image header, is passed to the
	 * footer, and lets back press hide panelImage.
	 */
	private boolean manBe = false;

	// -----------------------------------------------------------------
	// bien logic
	// -----------------------------------------------------------------

	private Handler mHandler = new Handler();

	// -----------------------------------------------------------------
	// cac ham tao
	// -----------------------------------------------------------------

	public DiaLogShowEventOfPlace(Activity context,
			DiaLogShowEventOfPlaceListener listen, String sTieuDeDangChon, String PlaceID,
			String eventType) {
		// Uses the platform's base Theme rather than a dialog theme; onCreate then removes the
		// title bar and clears the window background.
		super(context, android.R.style.Theme);
		this.listener = listen;
		this.context = context;
		this.sPlaceId = PlaceID;
		this.sTieuDe = sTieuDeDangChon;
		this.sEventType = eventType;
	}

	private void initViews() {
		khoiTaoHienThi();
	}

	// -----------------------------------------------------------------
	// cac ham xu ly
	// -----------------------------------------------------------------

	private void khoiTaoHienThi() {
		// findViewById only resolves after setContentView, so this runs from onCreate through
		// initViews.
		tvTitle = (TextView) findViewById(R.id.dialog_show_event_of_place_title);
		if (tvTitle != null) {
			tvTitle.setText("" + sTieuDe);
			tvTitle.setOnClickListener(this);
		}
		// The null checks look each panel up once, even if this method runs again.
		if (panelImage == null) {
			panelImage = (LinearLayout) findViewById(R.id.dialog_show_event_of_place_panel_image);
		}
		panelImage.setVisibility(View.GONE);
		if (panelBottom == null) {
			panelBottom = (LinearLayout) findViewById(R.id.dialog_show_event_of_place_panel_bottom);
		}
		if (panelHienThiNoiDung == null) {
			panelHienThiNoiDung = (LinearLayout) findViewById(R.id.dialog_show_event_of_place_panel_hien_thi_noi_dung);
		}
		// The event list view is created, given its click listener and attached only the first
		// time this branch runs; -1, -1 fill the panel in both directions.
		if (panelHienThiSuKien == null) {
			panelHienThiSuKien = (LinearLayout) findViewById(R.id.dialog_show_event_of_place_panel_hien_thi_su_kien);
			viewHienThiSuKien = new ViewHienThiSuKien(context);
			viewHienThiSuKien
					.setListener(new ViewHienThiSuKien.ViewHienThiSuKienListener() {

						@Override
						public void ViewHienThiSuKienListener_onClickItem(
								CmObjectEventOfPlace.ObjectGroupsEventTime1.ObjectEvent pos) {
							hienThiChiTietSuKien(pos);
						}
					});
			panelHienThiSuKien.addView(viewHienThiSuKien, -1, -1);
		}
	}

	/**
	 * Clears the content panel, shows a detail view for one event, hides the footer and sets the
	 * title to the event name; onBackPressed undoes this by clearing the panel, showing the footer
	 * and restoring sTieuDe.
	 */
	protected void hienThiChiTietSuKien(CmObjectEventOfPlace.ObjectGroupsEventTime1.ObjectEvent objectEvent) {
		if (panelHienThiNoiDung != null) {
			ViewHienThiChiTietSuKien view = new ViewHienThiChiTietSuKien(
					context);
			panelHienThiNoiDung.removeAllViews();
			panelHienThiNoiDung.addView(view, -1, -1);
			view.setData(objectEvent);

			if (viewFooterLocation != null) {
				viewFooterLocation.setVisibility(View.GONE);
			}
			if (tvTitle != null) {
				tvTitle.setText("" + objectEvent.eventName);
			}
			panelHienThiNoiDung.refreshDrawableState();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setBackgroundDrawableResource(android.R.color.transparent);
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
		// The layout must be set before initViews looks up its views.
		setContentView(R.layout.dialog_show_event_of_place);
		initViews();
	}

	@Override
	public void show() {
		super.show();
		// Clearing place makes every showing repeat the place lookup before any events are
		// requested.
		place = null;
		loadData();
	}

	private void loadData() {
		// The first call goes to the lookup and returns; showPopupInfor calls back in once place
		// is set, so it takes the else branch and does not loop.
		if (place == null) {
			search1DiaDiem(sPlaceId);
			return;
		} else {
			itemsBDS = null;

			// Sends the events request for sPlaceId and sEventType and handles the JSON reply in
			// onComplete.
			new VMCommercialService(new VMCommercialServiceHandle() {

				@Override
				public void onComplete(Object data, boolean isSusccess) {
					if (isSusccess) {
						if (data != null) {
							try {
								String jsonOutput = (String) data;
								VMLog.e(TAG, "kq=" + jsonOutput);
								if (jsonOutput != null
										&& jsonOutput.length() > 0) {
									MessResult messResult = new Gson()
											.fromJson((String) data,
													MessResult.class);
									if (messResult != null) {
										// On msgCode 1, result is serialized back to JSON and
										// parsed again with a TypeToken. This round trip turns the
										// loosely typed result into a List of
										// ObjectGroupsEventTime1.
										if (messResult.msgCode == 1) {
											try {
												Gson gson = new Gson();
												List<CmObjectEventOfPlace.ObjectGroupsEventTime1> posts = gson
														.fromJson(
																new Gson()
																		.toJson(messResult.result),
																new TypeToken<List<CmObjectEventOfPlace.ObjectGroupsEventTime1>>() {
																}.getType());
												itemsBDS = posts;
												setdata();
											} catch (Exception e) {
												e.printStackTrace();
											}
										} else {
											// Any other code shows the server's msgContent as a
											// toast, and itemsBDS stays null.
											Toast.makeText(context,
													"" + messResult.msgContent,
													Toast.LENGTH_SHORT).show();
										}
									}
								}
							} catch (Exception e) {
								e.printStackTrace();
							}
						}
					}
				}
			}).getEventOfPlace(context, sPlaceId, sEventType);
		}
	}

	protected void setdata() {
		VMLog.e(TAG, "setdata");
		// The view is created in khoiTaoHienThi; the null check guards against a response arriving
		// before onCreate.
		if (viewHienThiSuKien != null) {
			viewHienThiSuKien.setData(itemsBDS);
		}
	}

	// -----------------------------------------------------------------
	// Các ham xu ly tim kiem
	// -----------------------------------------------------------------

	/**
	 * thuc hien search 1 dia diem theo id
	 *
	 */
	private void search1DiaDiem(String sIdDiaDiemSearchNhanh) {
		// Asks for a single place by id and sends the reply on to xuLySauKhiTimDuocDiaDiem.
		VMDCommercialService service = new VMDCommercialService(context,
				new VMCommercialServiceHandle() {

					@Override
					public void onComplete(Object data, boolean isSusccess) {
						xuLySauKhiTimDuocDiaDiem(data, isSusccess);
					}
				});
		service.search1PlaceFromPlaceId(context, sIdDiaDiemSearchNhanh);
	}

	/**
	 * tim kiem diem xong tu server
	 *
	 * @param data
	 * @param isSusccess
	 */
	protected void xuLySauKhiTimDuocDiaDiem(final Object data,
			final boolean isSusccess) {
		// Posting to mHandler moves the result handling, which touches views, onto the handler's
		// thread.
		mHandler.post(new Runnable() {

			@Override
			public void run() {
				try {
					if (isSusccess) {
						CmPlace tmp = (CmPlace) data;
						// Only the first entry of the list is used; a null CmPlace, a null list or
						// an empty list counts as a failed lookup.
						if (tmp != null && tmp.list != null
								&& tmp.list.size() > 0) {
							place = tmp.list.get(0);
							showPopupInfor();
						} else {
							khongLayDuocThongTin();
						}
					} else {
						khongLayDuocThongTin();
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
	}

	protected void showPopupInfor() {
		// On a medium screen the image header is skipped; otherwise showImage adds it before the
		// footer is built.
		if (ScreenInfo.isMediumScreen(context)) {
			manBe = true;
		} else {
			manBe = false;
			showImage();
		}
		VMLog.e(TAG, "manBe=" + manBe);
		showBottom();
		// place is set by now, so this call sends the events request.
		loadData();
	}

	private void showBottom() {
		if (place != null) {
			// A new footer is created on every call and replaces the previous one in panelBottom.
			if (viewFooterLocation != null) {
				panelBottom.removeView(viewFooterLocation);
			}
			viewFooterLocation = new ViewFooterLocation(context);
			panelBottom.addView(viewFooterLocation, -1, -2);
			// The footer receives the place and the screen flag, and its name and address part is
			// hidden.
			viewFooterLocation.setData(place, manBe);
			viewFooterLocation.hidePhanTenDiaChi();
			viewFooterLocation
					.setListener(new ViewFooterLocation.ViewFooterLocationListener() {

						@Override
						public void ViewFooterLocationListener_onShowWeb(String sLink) {
							// The web link opens inside the content panel; its close callbacks are
							// empty, and back press clears the panel.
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
						}

						@Override
						public void ViewFooterLocationListener_onShowDescription(
								String description) {
							// The description is shown in a ViewHienThiMoTa that fills the content
							// panel; its refresh callback redraws the panel.
							if (panelHienThiNoiDung != null) {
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
										panelHienThiNoiDung.refreshDrawableState();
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
						public void ViewFooterLocationListener_onShowVideo(String sLinkVideo) {
							// The link is opened with an ACTION_VIEW intent. Any exception, such
							// as a missing handler activity or a null link, is caught and ignored.
							try {
								context.startActivity(new Intent(
										Intent.ACTION_VIEW, Uri
												.parse(sLinkVideo)));
							} catch (Exception e) {

							}
						}
					});
		}
	}

	private void showImage() {
		if (place != null) {
			String image = place.photos;

			// A photos string shorter than 3 characters after trimming adds no image header.
			if (image == null || image.trim().length() < 3) {
				return;
			}
			viewDisplayImageType1 = new CyneLinViewDisplayImageType1(context);
			ScreenInfo.getScreenWidth(context);

			if (viewHienThiSuKien != null) {
				// The image view becomes the header of the event list, not part of panelImage.
				viewHienThiSuKien.setHeaderExpandableListView(viewDisplayImageType1);
			}

			// photos holds semicolon-separated URLs; for example "a.jpg;b.jpg" gives two URLs to
			// cycle through.
			String[] urls = image.split(";");
			if (viewDisplayImageType1 != null) {
				viewDisplayImageType1.initData(urls);
				viewDisplayImageType1.setDiaChiSuKien(place.address);
				viewDisplayImageType1.autoRunImage();
			}
		}
	}

	/**
	 * Fallback when the lookup fails: builds a minimal place from LocationMainFragment's static
	 * search fields and continues as if it had been found. bookData comes from the first flag that
	 * is true, in the order tested; if none is true it keeps its default.
	 */
	protected void khongLayDuocThongTin() {
		try {
			place = new CmPlace.PlaceVM();
			place.placeId = Integer
					.parseInt(LocationMainFragment.sIdDiaDiemSearchNhanh);
			place.name = "" + LocationMainFragment.sTenDiaDiemSearchNhanh;
			if (LocationMainFragment.showBaoDienTu) {
				place.bookData = "2";
			} else if (LocationMainFragment.showRapPhim) {
				place.bookData = "3";
			} else if (LocationMainFragment.showSanBay) {
				place.bookData = "4";
			}
			showPopupInfor();
		} catch (Exception e) {
			e.printStackTrace();
			khongCoDuLieu();
		}
	}

	private void khongCoDuLieu() {
		// Dismisses first and then reports the close to the listener, if there is one.
		dismiss();
		if (listener != null) {
			listener.DiaLogShowNoiDungBaoTongHop_close();
		}
	}

	@Override
	public void onBackPressed() {
		// Back press unwinds in three steps: clear a shown content view and restore the footer and
		// title; on a medium screen, hide a visible panelImage; only then close the dialog.
		if (panelHienThiNoiDung != null
				&& panelHienThiNoiDung.getChildCount() > 0) {
			panelHienThiNoiDung.removeAllViews();
			if (viewFooterLocation != null
					&& viewFooterLocation.getVisibility() == View.GONE) {
				viewFooterLocation.setVisibility(View.VISIBLE);
				if (tvTitle != null) {
					tvTitle.setText("" + sTieuDe);
				}
			}
		} else if (manBe && panelImage != null
				&& panelImage.getVisibility() == View.VISIBLE) {
			panelImage.setVisibility(View.GONE);
		} else {
			super.onBackPressed();
		}
	}

	// -----------------------------------------------------------------
	// cac ham overrie
	// -----------------------------------------------------------------
	@Override
	public void onClick(View v) {
		dismiss();
	}

	// -----------------------------------------------------------------
	// interface callback
	// -----------------------------------------------------------------

	public interface DiaLogShowEventOfPlaceListener {
		public void DiaLogShowNoiDungBaoTongHop_onShow(String sTenDiaDiem, int nIdDiaDiem);

		/**
		 * Called from khongCoDuLieu when the fallback place cannot be built.
		 */
		public void DiaLogShowNoiDungBaoTongHop_close();
	};
}
