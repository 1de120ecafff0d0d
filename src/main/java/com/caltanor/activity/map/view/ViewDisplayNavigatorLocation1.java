/*
 * A LinearLayout that switches between seven panels of one inflated layout: a menu panel (DichVu),
 * five list panels (DiaDiem, ViecLam, CanViec, RaoVat, BatDongSan) and a DinhVi registration
 * panel. showView and hideView map the ID_VIEW_* constants to private routines, and every show
 * routine hides the other six panels before revealing its own. Menu taps for the list panels check
 * the stored seed and a per-service session, possibly through a login dialog, then ask the
 * listener to open the panel. The DinhVi entry may first fetch device data and cache it in
 * ServiceDynamicLocation's static fields.
 */
package com.caltanor.activity.map.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.talvotro.activity.home.HomeTalvoTroActivity;
import com.talvotro.sdk.ManageSeed;
import com.caltanor.R;
import com.caltanor.activity.demo.services.VMDCommercialService;
import com.caltanor.activity.demo.services.request.DynamicPlaceServiceSecurity;
import com.caltanor.activity.demo.services.request.VMCommercialServiceHandle;
import com.caltanor.activity.demo.services.result.CmGetDeviceByImei;
import com.caltanor.activity.demo.services.result.CmPlace;
import com.caltanor.activity.demo.services.result.CmQuanLyListTinBatDongSan;
import com.caltanor.activity.demo.services.result.CmQuanLyListTinCanViec;
import com.caltanor.activity.demo.services.result.CmQuanLyListTinViecLam;
import com.caltanor.activity.map.batdongsan.ServiceBatDongSan;
import com.caltanor.activity.map.batdongsan.ViewQuanLyBatDongSan;
import com.caltanor.activity.map.canviec.ServiceCanViec;
import com.caltanor.activity.map.canviec.ViewQuanLyCanViec;
import com.caltanor.activity.map.diadiem.ServiceDiaDiem;
import com.caltanor.activity.map.diadiem.ViewQuanLyDiaDiem;
import com.caltanor.activity.map.raovat.MyItemRaoVatView;
import com.caltanor.activity.map.raovat.ServiceRaoVat;
import com.caltanor.activity.map.raovat.ViewQuanLyRaoVat;
import com.caltanor.activity.map.tool.DialogLoginDinhVi;
import com.caltanor.activity.map.tool.DialogXacThucBatDongSan;
import com.caltanor.activity.map.tool.DialogXacThucCanViec;
import com.caltanor.activity.map.tool.DialogXacThucDiaDiem;
import com.caltanor.activity.map.tool.DialogXacThucRaoVat;
import com.caltanor.activity.map.tool.DialogXacThucViecLam;
import com.caltanor.activity.map.tool.ServiceDynamicLocation;
import com.caltanor.activity.map.vieclam.ServiceViecLam;
import com.caltanor.activity.map.vieclam.ViewQuanLyViecLam;

import common.UserInfor;
import common.VMLog;

import widget.AlertDialog;

/**
 * Built from an Activity, not a plain Context, because the stored context is used to start
 * activities and to open dialogs. Apart from the lazily created child views, the visibility of the
 * seven panels is the only navigation state this view keeps.
 */
public class ViewDisplayNavigatorLocation1 extends LinearLayout {
	public final String TAG = "ViewDisplayNavigatorLocation1";
	private Activity context;
	private View layout;
	private LinearLayout panelDangKiVaQuanLyDichVu;
	private LinearLayout panelDangKiDinhVi;
	private LinearLayout panelQuanLyDiaDiem;
	private LinearLayout panelQuanLyViecLam;
	private LinearLayout panelQuanLyCanViec;
	private LinearLayout panelQuanLyRaoVat;
	private LinearLayout panelQuanLyBatDongSan;
	/**
	 * Values accepted by showView and hideView. Any other value falls through to the default case
	 * and changes nothing. Value 0 is routed to showViewDangKiDiaDiem and hideViewDangKiDiaDiem,
	 * which drive the DiaDiem list panel.
	 */
	public static final int ID_VIEW_QUAN_LY_DIA_DIEM = 0;
	public static final int ID_VIEW_QUAN_LY_VIEC_LAM = 1;
	public static final int ID_VIEW_DANG_KI_DIA_DINH_VI = 2;
	public static final int ID_VIEW_QUAN_LY_BDS = 3;
	public static final int ID_VIEW_DANG_KI_VA_QUAN_LY_DICH_VU = 4;
	public static final int ID_VIEW_QUAN_LY_CAN_VIEC = 5;
	public static final int ID_VIEW_QUAN_LY_RAO_VAT = 6;
	private TextView tvDiaDiem;
	private TextView tvDinhVi;
	private TextView tvCanViec;
	private TextView tvRaoVat;
	private TextView tvViecLam;
	private TextView tvBatDongSan;
	/**
	 * Child views are created the first time their panel is shown and are kept after that. Each
	 * stays null until then, which is why handleOpenGallery and setPhoneNumber check for null
	 * before forwarding.
	 */
	private ViewDisplayRegisterPossition viewDisplayRegisterPossition;
	private ViewQuanLyDiaDiem viewHienThiQuanLyDiaDiem;
	private ViewQuanLyViecLam viewHienThiQuanLyViecLam;
	private ViewQuanLyCanViec viewHienThiQuanLyCanViec;
	private ViewQuanLyRaoVat viewHienThiQuanLyRaoVat;
	private ViewQuanLyBatDongSan viewQuanLyBatDongSan;
	/**
	 * Optional receiver of navigation events. Every call site checks it for null, so with no
	 * listener a menu tap for a list panel does nothing once the seed and session checks pass.
	 */
	private ViewDisplayNavigatorLocation1Listener listener;
	/**
	 * Each constructor stores the Activity before calling initView, because initView needs it to
	 * get the layout inflater.
	 */
	public ViewDisplayNavigatorLocation1(Activity context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
		this.context = context;
		initView();
	}

	public ViewDisplayNavigatorLocation1(Activity context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		initView();
	}

	public ViewDisplayNavigatorLocation1(Activity context) {
		super(context);
		this.context = context;
		initView();
	}

	public void setListener(ViewDisplayNavigatorLocation1Listener listener) {
		this.listener = listener;
	}

	/**
	 * Runs once per construction. It inflates the layout and caches the panel references and the
	 * six menu entries.
	 */
	private void initView() {
		// Passing this as the root attaches the inflated tree to this LinearLayout and returns
		// this, so layout and this refer to the same view.
		LayoutInflater layoutInflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		layout = layoutInflater.inflate(
				R.layout.view_display_navigator_location1, this);
		if (panelQuanLyDiaDiem == null)
			panelQuanLyDiaDiem = (LinearLayout) layout
					.findViewById(R.id.view_display_navigator_location1_panel_quan_ly_dia_diem);
		if (panelDangKiDinhVi == null)
			panelDangKiDinhVi = (LinearLayout) layout
					.findViewById(R.id.view_display_navigator_location1_panel_dang_ki_dia_diem_dong);
		if (panelQuanLyViecLam == null)
			panelQuanLyViecLam = (LinearLayout) layout
					.findViewById(R.id.view_display_navigator_location1_panel_viec_lam);
		if (panelQuanLyCanViec == null)
			panelQuanLyCanViec = (LinearLayout) layout
					.findViewById(R.id.view_display_navigator_location1_panel_can_viec);
		if (panelQuanLyRaoVat == null)
			panelQuanLyRaoVat = (LinearLayout) layout
					.findViewById(R.id.view_display_navigator_location1_panel_rao_vat);
		if (panelQuanLyBatDongSan == null)
			panelQuanLyBatDongSan = (LinearLayout) layout
					.findViewById(R.id.view_display_navigator_location1_panel_quan_ly_bat_dong_san);
		// The six menu TextViews are looked up and wired only inside this block, together with the
		// menu panel itself.
		if (panelDangKiVaQuanLyDichVu == null) {
			panelDangKiVaQuanLyDichVu = (LinearLayout) layout
					.findViewById(R.id.view_display_navigator_location1_panel_dang_ki_va_quan_ly_dich_vu);
			// Registering a listener makes the menu panel clickable, so taps on its empty area are
			// handled here and do not reach views beneath it.
			panelDangKiVaQuanLyDichVu.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View paramView) {
				}
			});
			tvDiaDiem = (TextView) layout
					.findViewById(R.id.view_display_navigator_location1_panel_dang_ki_va_quan_ly_dich_vu_dia_diem);
			tvDinhVi = (TextView) layout
					.findViewById(R.id.view_display_navigator_location1_panel_dang_ki_va_quan_ly_dich_vu_dinh_vi);
			tvCanViec = (TextView) layout
					.findViewById(R.id.view_display_navigator_location1_panel_dang_ki_va_quan_ly_dich_vu_can_viec);
			tvRaoVat = (TextView) layout
					.findViewById(R.id.view_display_navigator_location1_panel_dang_ki_va_quan_ly_dich_vu_rao_vat);
			tvViecLam = (TextView) layout
					.findViewById(R.id.view_display_navigator_location1_panel_dang_ki_va_quan_ly_dich_vu_viec_lam);
			tvBatDongSan = (TextView) layout
					.findViewById(R.id.view_display_navigator_location1_panel_dang_ki_va_quan_ly_dich_vu_bat_dong_san);
			// The DiaDiem, CanViec, RaoVat, ViecLam and BatDongSan entries go through their
			// showFormQuanLy* method: seed check, then session check or login dialog, then the
			// listener.
			tvDiaDiem.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View paramView) {
					showFormQuanLyDiaDiem();
				}
			});
			tvCanViec.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View paramView) {
					showFormQuanLyCanViec();
				}
			});
			tvRaoVat.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View paramView) {

					showFormQuanLyRaoVat();
				}
			});
			tvViecLam.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View paramView) {

					showFormQuanLyViecLam();
				}
			});
			// Unlike the other entries, DinhVi does not go through the listener. showView(2) runs
			// the DinhVi flow directly, and that flow may wait on a dialog or a network reply
			// before the panel appears.
			tvDinhVi.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View paramView) {

					showView(ViewDisplayNavigatorLocation1.ID_VIEW_DANG_KI_DIA_DINH_VI);

				}
			});
			tvBatDongSan.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View paramView) {
					showFormQuanLyBatDongSan();
				}
			});
		}
	}

	/**
	 * Does not show the panel itself; it only asks the listener to. With no seed, an alert is
	 * shown and HomeTalvoTroActivity is started on dismiss whatever isOk is. With a seed but no
	 * valid session, the auth dialog opens and only a successful login reaches the listener.
	 */
	protected void showFormQuanLyCanViec() {
		String seedCheck = ManageSeed.getSeedStarFromText(context);
		if (seedCheck == null || seedCheck.length() == 0) {
			AlertDialog.alert(context, context
					.getString(R.string.place_register_khong_co_seed_token),
					new AlertDialog.AlertDialogListener() {

						@Override
						public void onDismiss(boolean isOk) {
							context.startActivity(new Intent(context,
									HomeTalvoTroActivity.class));
						}
					});
		} else {
			VMLog.e(TAG, "serCanViec.seeksion checked");
			// Each list service has its own static session check. A valid CanViec session skips
			// the dialog here but says nothing about the RaoVat, DiaDiem, ViecLam or BatDongSan
			// sessions.
			if (ServiceCanViec.checkSessionId()) {
				if (listener != null) {
					listener.ViewDisplayNavigatorLocation1_showViewQuanLyCanViec();
				}
			} else {
				DialogXacThucCanViec dialogXacThuc = new DialogXacThucCanViec(
						context);
				dialogXacThuc
						.setListener(new DialogXacThucCanViec.DialogXacThucCanViecListener() {

							@Override
							public void DialogXacThucCanViecListener_loginOK() {
								if (listener != null) {
									listener.ViewDisplayNavigatorLocation1_showViewQuanLyCanViec();
								}
							}

							// A failed login or a missing session leaves the current panel as it
							// is. The user has to tap the entry again to retry.
							@Override
							public void DialogXacThucCanViecListener_loginFalse() {
							}

							@Override
							public void DialogXacThucCanViecListener_KhongCoSession() {

							}
						});
				dialogXacThuc.show();
			}
		}
	}

	/**
	 * Follows the same flow as showFormQuanLyCanViec, using ServiceRaoVat's session and
	 * DialogXacThucRaoVat. No panel is switched here; only the listener is asked to show the
	 * RaoVat panel.
	 */
	protected void showFormQuanLyRaoVat() {
		String seedCheck = ManageSeed.getSeedStarFromText(context);
		if (seedCheck == null || seedCheck.length() == 0) {
			AlertDialog.alert(context, context
					.getString(R.string.place_register_khong_co_seed_token),
					new AlertDialog.AlertDialogListener() {

						@Override
						public void onDismiss(boolean isOk) {
							context.startActivity(new Intent(context,
									HomeTalvoTroActivity.class));
						}
					});
		} else {
			if (ServiceRaoVat.checkSessionId()) {
				if (listener != null) {
					listener.ViewDisplayNavigatorLocation1_showViewQuanLyRaoVat();
				}
			} else {
				DialogXacThucRaoVat dialogXacThuc = new DialogXacThucRaoVat(
						context);
				dialogXacThuc.setListener(new DialogXacThucRaoVat.DialogXacThucRaoVatListener() {

					@Override
					public void DialogXacThucRaoVatListener_loginOK() {
						if (listener != null) {
							listener.ViewDisplayNavigatorLocation1_showViewQuanLyRaoVat();
						}
					}

					@Override
					public void DialogXacThucRaoVatListener_loginFalse() {
					}

					@Override
					public void DialogXacThucRaoVatListener_KhongCoSession() {
					}
				});
				dialogXacThuc.show();
			}
		}
	}

	/**
	 * Follows the same seed, session and dialog flow for DiaDiem. On success, directly or after
	 * the dialog's loginOK, it only notifies the listener.
	 */
	protected void showFormQuanLyDiaDiem() {

		String seedCheck = ManageSeed.getSeedStarFromText(context);
		if (seedCheck == null || seedCheck.length() == 0) {
			AlertDialog.alert(context, context
					.getString(R.string.place_register_khong_co_seed_token),
					new AlertDialog.AlertDialogListener() {

						@Override
						public void onDismiss(boolean isOk) {
							context.startActivity(new Intent(context,
									HomeTalvoTroActivity.class));
						}
					});
		} else {
			if (ServiceDiaDiem.checkSessionId()) {
				if (listener != null) {
					listener.ViewDisplayNavigatorLocation1_showViewQuanLyDiaDiem();
				}
			} else {
				DialogXacThucDiaDiem dialogXacThuc = new DialogXacThucDiaDiem(
						context);
				dialogXacThuc.setListener(new DialogXacThucDiaDiem.DialogXacThucDiaDiemListener() {

					@Override
					public void DialogXacThucDiaDiemListener_loginOK() {
						if (listener != null) {
							listener.ViewDisplayNavigatorLocation1_showViewQuanLyDiaDiem();
						}
					}

					@Override
					public void DialogXacThucDiaDiemListener_loginFalse() {
					}

					@Override
					public void DialogXacThucDiaDiemListener_KhongCoSession() {
					}
				});
				dialogXacThuc.show();
			}
		}
	}

	/**
	 * Follows the same seed, session and dialog flow for ViecLam, ending in the listener's
	 * showViewQuanLyViecLam request.
	 */
	protected void showFormQuanLyViecLam() {
		String seedCheck = ManageSeed.getSeedStarFromText(context);
		if (seedCheck == null || seedCheck.length() == 0) {
			AlertDialog.alert(context, context
					.getString(R.string.place_register_khong_co_seed_token),
					new AlertDialog.AlertDialogListener() {

						@Override
						public void onDismiss(boolean isOk) {
							context.startActivity(new Intent(context,
									HomeTalvoTroActivity.class));
						}
					});
		} else {
			if (ServiceViecLam.checkSessionId()) {
				if (listener != null) {
					listener.ViewDisplayNavigatorLocation1_showViewQuanLyViecLam();
				}
			} else {
				DialogXacThucViecLam dialogXacThuc = new DialogXacThucViecLam(
						context);
				dialogXacThuc.setListener(new DialogXacThucViecLam.DialogXacThucViecLamListener() {

					@Override
					public void DialogXacThucViecLamListener_loginOK() {
						if (listener != null) {
							listener.ViewDisplayNavigatorLocation1_showViewQuanLyViecLam();
						}
					}

					@Override
					public void DialogXacThucViecLamListener_loginFalse() {
					}

					@Override
					public void DialogXacThucViecLamListener_KhongCoSession() {
					}
				});
				dialogXacThuc.show();
			}
		}
	}

	/**
	 * Follows the same seed, session and dialog flow for BatDongSan. The dialog's listener type is
	 * named DialogXacThucBDSListener rather than following the other services' naming.
	 */
	protected void showFormQuanLyBatDongSan() {
		String seedCheck = ManageSeed.getSeedStarFromText(context);
		if (seedCheck == null || seedCheck.length() == 0) {
			AlertDialog.alert(context, context
					.getString(R.string.place_register_khong_co_seed_token),
					new AlertDialog.AlertDialogListener() {

						@Override
						public void onDismiss(boolean isOk) {
							context.startActivity(new Intent(context,
									HomeTalvoTroActivity.class));
						}
					});
		} else {
			if (ServiceBatDongSan.checkSessionId()) {
				if (listener != null) {
					listener.ViewDisplayNavigatorLocation1_showViewQuanLyBatDongSan();
				}
			} else {
				DialogXacThucBatDongSan dialogXacThuc = new DialogXacThucBatDongSan(
						context);
				dialogXacThuc.setListener(new DialogXacThucBatDongSan.DialogXacThucBDSListener() {

					@Override
					public void DialogXacThucBDSListener_loginOK() {
						if (listener != null) {
							listener.ViewDisplayNavigatorLocation1_showViewQuanLyBatDongSan();
						}
					}

					@Override
					public void DialogXacThucBDSListener_loginFalse() {
					}

					@Override
					public void DialogXacThucBDSListener_KhongCoSession() {
					}
				});
				dialogXacThuc.show();
			}
		}
	}

	/**
	 * Hides a single panel without showing another, so hiding the visible one can leave no panel
	 * on screen. For example, hideView(3) hides only the BatDongSan panel, and hideView(7) matches
	 * no case and does nothing.
	 */
	public void hideView(int nIdView) {
		switch (nIdView) {
		case ID_VIEW_DANG_KI_DIA_DINH_VI:
			hideViewDangKiDinhVi();
			break;
		case ID_VIEW_DANG_KI_VA_QUAN_LY_DICH_VU:
			hideViewDangKiVaQuanLyDichVu();
			break;
		case ID_VIEW_QUAN_LY_BDS:
			hideViewQuanLyBatDongSan();
			break;
		case ID_VIEW_QUAN_LY_DIA_DIEM:
			hideViewDangKiDiaDiem();
			break;
		case ID_VIEW_QUAN_LY_VIEC_LAM:
			hideViewQuanLyViecLam();
			break;
		case ID_VIEW_QUAN_LY_CAN_VIEC:
			hideViewQuanLyCanViec();
			break;
		case ID_VIEW_QUAN_LY_RAO_VAT:
			hideViewQuanLyRaoVat();
			break;
		default:
			break;
		}
	}

	/**
	 * For example, showView(5) runs showViewQuanLyCanViec, which hides the other six panels,
	 * reveals the CanViec panel and reloads its list. showView(2) may not switch panels at once,
	 * because the DinhVi path can wait on a dialog or a network call.
	 */
	public void showView(int nIdView) {
		switch (nIdView) {
		case ID_VIEW_DANG_KI_DIA_DINH_VI:
			showViewDangKiDinhVi();
			break;
		case ID_VIEW_DANG_KI_VA_QUAN_LY_DICH_VU:
			showViewDangKiVaQuanLyDichVu();
			break;
		case ID_VIEW_QUAN_LY_BDS:
			showViewQuanLyBatDongSan();
			break;
		case ID_VIEW_QUAN_LY_DIA_DIEM:
			showViewDangKiDiaDiem();
			break;
		case ID_VIEW_QUAN_LY_VIEC_LAM:
			showViewQuanLyViecLam();
			break;
		case ID_VIEW_QUAN_LY_CAN_VIEC:
			showViewQuanLyCanViec();
			break;
		case ID_VIEW_QUAN_LY_RAO_VAT:
			showViewQuanLyRaoVat();
			break;
		default:
			break;
		}

	}

	/**
	 * Reveals the menu panel after hiding all six others. The listener hears about the entry only
	 * when the menu panel was found in the layout.
	 */
	private void showViewDangKiVaQuanLyDichVu() {
		hideViewDangKiDiaDiem();
		hideViewDangKiDinhVi();
		hideViewQuanLyBatDongSan();
		hideViewQuanLyViecLam();
		hideViewQuanLyCanViec();
		hideViewQuanLyRaoVat();
		if (panelDangKiVaQuanLyDichVu != null) {
			panelDangKiVaQuanLyDichVu.setVisibility(View.VISIBLE);
			if (listener != null) {
				listener.ViewQuanLyBatDongSan_VaoGiaoDienDangKiVaQuanLyDichVu();
			}
		}
	}

	private void hideViewDangKiVaQuanLyDichVu() {
		if (panelDangKiVaQuanLyDichVu != null) {
			panelDangKiVaQuanLyDichVu.setVisibility(View.GONE);
		}
	}

	/**
	 * Reveals the DiaDiem list panel; ID_VIEW_QUAN_LY_DIA_DIEM maps here. The child list view is
	 * attached on the first call and reloaded on every call.
	 */
	private void showViewDangKiDiaDiem() {
		hideViewDangKiDinhVi();
		hideViewQuanLyViecLam();
		hideViewQuanLyBatDongSan();
		hideViewQuanLyCanViec();
		hideViewQuanLyRaoVat();
		hideViewDangKiVaQuanLyDichVu();
		if (panelQuanLyDiaDiem != null) {
			panelQuanLyDiaDiem.setVisibility(View.VISIBLE);
			VMLog.e(TAG, "showViewQuanLyDiaDiem");
			// The child view and its listener are created once. Later shows reuse the same
			// instance and only reload its content.
			if (viewHienThiQuanLyDiaDiem == null) {
				viewHienThiQuanLyDiaDiem = new ViewQuanLyDiaDiem(context);
				viewHienThiQuanLyDiaDiem
						.setListener(new ViewQuanLyDiaDiem.ViewQuanLyDiaDiemListener() {

							@Override
							public void ViewQuanLyDiaDiem_onClick(
									CmPlace.PlaceVM object) {
								if (listener != null) {
									listener.ViewDisplayNavigatorLocation1_onClickTinDiaDiem(object);
								}
							}

							@Override
							public void ViewQuanLyDiaDiem_DangTin() {
								if (listener != null) {
									listener.ViewQuanLyDiaDiem_DangTinDiaDiem();
								}

							}

							// Returning from a child view goes through backToHome, which reopens
							// the menu panel. Its boolean result is not used here.
							@Override
							public void ViewQuanLyDiaDiem_VeDangKiVaQuanLy() {
								backToHome();
							}
						});
				panelQuanLyDiaDiem.addView(viewHienThiQuanLyDiaDiem,
						LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
			}
			// loadTin runs on every show, including the first, so the list is fetched again each
			// time the panel opens.
			viewHienThiQuanLyDiaDiem.loadTin();
		}
	}

	private void hideViewDangKiDiaDiem() {
		if (panelQuanLyDiaDiem != null) {
			panelQuanLyDiaDiem.setVisibility(View.GONE);
		}
	}

	/**
	 * Follows the DiaDiem panel's pattern for CanViec: hide the other six, reveal, create and wire
	 * the child once, then call loadTin on every show.
	 */
	private void showViewQuanLyCanViec() {
		hideViewDangKiDinhVi();
		hideViewQuanLyViecLam();
		hideViewQuanLyBatDongSan();
		hideViewDangKiDiaDiem();
		hideViewDangKiVaQuanLyDichVu();
		hideViewQuanLyRaoVat();
		if (panelQuanLyCanViec != null) {
			panelQuanLyCanViec.setVisibility(View.VISIBLE);
			VMLog.e(TAG, "showViewQuanLyCanViecLam");
			if (viewHienThiQuanLyCanViec == null) {
				viewHienThiQuanLyCanViec = new ViewQuanLyCanViec(context);
				viewHienThiQuanLyCanViec
						.setListener(new ViewQuanLyCanViec.ViewQuanLyCanViecListener() {

							@Override
							public void ViewQuanLyCanViec_onClick(
									CmQuanLyListTinCanViec.ObjectTinCanViec object) {
								if (listener != null) {
									listener.ViewDisplayNavigatorLocation1_onClickTinCanViec(object);
								}
							}

							@Override
							public void ViewQuanLyCanViec_DangTin() {
								if (listener != null) {
									listener.ViewQuanLyCanViec_DangTinCanViec();
								}
							}

							@Override
							public void ViewQuanLyCanViec_VeDangKiVaQuanLy() {
								backToHome();
							}
						});
				panelQuanLyCanViec.addView(viewHienThiQuanLyCanViec,
						LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
			}
			viewHienThiQuanLyCanViec.loadTin();
		}
	}

	private void hideViewQuanLyCanViec() {
		if (panelQuanLyCanViec != null) {
			panelQuanLyCanViec.setVisibility(View.GONE);
		}
	}

	/**
	 * Follows the same pattern for RaoVat. This child's listener declares its callbacks in a
	 * different order, but each maps to the same kind of relay as the other list panels.
	 */
	private void showViewQuanLyRaoVat() {
		hideViewDangKiDinhVi();
		hideViewQuanLyViecLam();
		hideViewQuanLyBatDongSan();
		hideViewDangKiDiaDiem();
		hideViewDangKiVaQuanLyDichVu();
		hideViewQuanLyCanViec();
		if (panelQuanLyRaoVat != null) {
			panelQuanLyRaoVat.setVisibility(View.VISIBLE);
			VMLog.e(TAG, "showViewQuanLyRaoVat");
			if (viewHienThiQuanLyRaoVat == null) {
				viewHienThiQuanLyRaoVat = new ViewQuanLyRaoVat(context);
				viewHienThiQuanLyRaoVat.setListener(new ViewQuanLyRaoVat.ViewQuanLyRaoVatListener() {

					@Override
					public void ViewQuanLyRaoVat_onClick(MyItemRaoVatView.ObjectTinRaoVat object) {
						if (listener != null) {
							listener.ViewDisplayNavigatorLocation1_onClickTinRaoVat(object);
						}
					}

					@Override
					public void ViewQuanLyRaoVat_VeDangKiVaQuanLy() {
						backToHome();
					}

					@Override
					public void ViewQuanLyRaoVat_DangTin() {
						if (listener != null) {
							listener.ViewQuanLyRaoVat_DangTinRaoVat();
						}
					}
				});
				panelQuanLyRaoVat.addView(viewHienThiQuanLyRaoVat,
						LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
			}
			viewHienThiQuanLyRaoVat.loadTin();
		}
	}

	private void hideViewQuanLyRaoVat() {
		if (panelQuanLyRaoVat != null) {
			panelQuanLyRaoVat.setVisibility(View.GONE);
		}
	}

	/**
	 * Never reveals the panel itself. Every path that gets through ends in GiaoDienDangKi,
	 * possibly after a login dialog or a device fetch. When checkSeed is false nothing happens and
	 * the current panel stays visible.
	 */
	private void showViewDangKiDinhVi() {
		if (!ServiceDynamicLocation.checkSeed(context)) {

		} else {
			// When a login is required, every dialog outcome except dismissal leads to the
			// registration panel: OK, failed login and device not yet present alike. Dismissal
			// leaves the panels unchanged.
			if (ServiceDynamicLocation.checkMustLoginIfNoToken()) {
				DialogLoginDinhVi dialog = new DialogLoginDinhVi(context);
				dialog.setListener(new DialogLoginDinhVi.DialogLoginDinhViListener() {

					@Override
					public void DialogLoginDinhViListener_loginOK() {
						VMLog.e(TAG, "1");
						GiaoDienDangKi();
					}

					@Override
					public void DialogLoginDinhViListener_loginFalse() {
						VMLog.e(TAG, "2");
						GiaoDienDangKi();
					}

					@Override
					public void DialogLoginDinhViListener_thietBiChuaTonTai() {
						VMLog.e(TAG, "3");
						GiaoDienDangKi();
					}

					@Override
					public void DialogLoginDinhViListener_dissmiss() {
					}
				});
				dialog.show();
			} else {
				// If there is no cached device record with a non-empty name, the device is fetched
				// first. Otherwise the cached record is enough to open the panel at once.
				if (ServiceDynamicLocation.ThongTinThietBiDinhVi == null
						|| ServiceDynamicLocation.ThongTinThietBiDinhVi.name == null
						|| ServiceDynamicLocation.ThongTinThietBiDinhVi.name
								.length() == 0) {
					VMLog.e(TAG, "4");
					layThongTinThietBi();
				} else {
					GiaoDienDangKi();
				}
			}
		}
	}

	/**
	 * Asks the service for device records, using the stored account as phoneNumber and the session
	 * token. Only a reply with code SYS009, or code SYS000 with a non-empty list whose first
	 * record is not null, reaches GiaoDienDangKi. Every other outcome shows the generic error
	 * toast and leaves the panels unchanged.
	 */
	protected void layThongTinThietBi() {
		VMLog.e(TAG, "lay thong tin thiet bi");
		DynamicPlaceServiceSecurity.GetDeviceByImeiInput input = new DynamicPlaceServiceSecurity.GetDeviceByImeiInput();
		input.phoneNumber = ManageSeed.getAccount(context);
		input.token = UserInfor.getTokenSession(context);
		VMLog.e(TAG, " truoc khi lay :token set="
				+ (ServiceDynamicLocation.token != null));
		VMDCommercialService service = new VMDCommercialService(context,
				new VMCommercialServiceHandle() {

					@Override
					public void onComplete(Object data, boolean isSusccess) {
						VMLog.e(TAG, "sau khi lay : token set="
								+ (ServiceDynamicLocation.token != null));
						// The static token is restored from storage whenever it is null, and this
						// runs before isSusccess is checked, so it also happens on failed calls.
						if (ServiceDynamicLocation.token == null) {
							ServiceDynamicLocation.token = ServiceDynamicLocation
									.getToken(context);
						}
						if (isSusccess) {
							VMLog.e(TAG, "lay thong tin thanh cong");
							CmGetDeviceByImei tmp = (CmGetDeviceByImei) data;
							if (tmp != null && tmp.message != null
									&& tmp.message.code != null) {
								// SYS009 opens the registration panel without caching any device
								// record.
								if (tmp.message.code.equals("SYS009")) {
									VMLog.e(TAG, "5");
									GiaoDienDangKi();
								} else if (tmp.message.code.equals("SYS000")) {
									// Only the first record in the list is used; any further
									// records are ignored.
									if (tmp.list != null && !tmp.list.isEmpty()) {
										ServiceDynamicLocation.ThongTinThietBiDinhVi = tmp.list
												.get(0);
										if (ServiceDynamicLocation.ThongTinThietBiDinhVi != null) {
											VMLog.e(TAG,
													"loginOK():"
															+ new Gson()
																	.toJson(ServiceDynamicLocation.ThongTinThietBiDinhVi));
											VMLog.e(TAG,
													"loginOK()deviceID="
															+ ServiceDynamicLocation.ThongTinThietBiDinhVi.deviceCategoryId);
											// Stores deviceId and persists it with luuDeviceId,
											// persists isEnabled through
											// luuTrangThaiChoPhepXemViTri and copies phoneNumber
											// into ServiceDynamicLocation. GiaoDienDangKi runs
											// only after all of these are set.
											ServiceDynamicLocation.deviceId = ServiceDynamicLocation.ThongTinThietBiDinhVi.deviceId;
											ServiceDynamicLocation
													.luuDeviceId(context);
											ServiceDynamicLocation
													.luuTrangThaiChoPhepXemViTri(ServiceDynamicLocation.ThongTinThietBiDinhVi.isEnabled);
											ServiceDynamicLocation.phoneNumber = ServiceDynamicLocation.ThongTinThietBiDinhVi.phoneNumber;
											VMLog.e(TAG, "token set="
													+ (ServiceDynamicLocation.token != null));
											GiaoDienDangKi();
										} else {
											// A null first record clears the stored token through
											// xoaToken, in addition to showing the error toast.
											ServiceDynamicLocation
													.xoaToken(context);
											VMLog.e(TAG,
													"loginOK() thong tin null");
											Toast.makeText(
													context,
													context.getString(R.string.error),
													Toast.LENGTH_SHORT).show();
										}
									} else {

										Toast.makeText(
												context,
												context.getString(R.string.error),
												Toast.LENGTH_SHORT).show();
									}
								} else {

									Toast.makeText(context,
											context.getString(R.string.error),
											Toast.LENGTH_SHORT).show();
								}
							} else {

								Toast.makeText(context,
										context.getString(R.string.error),
										Toast.LENGTH_SHORT).show();
							}
						} else {

							Toast.makeText(context,
									context.getString(R.string.error),
									Toast.LENGTH_SHORT).show();
						}

					}

				});
		// The reply arrives later through onComplete. Nothing changes on screen until then.
		service.getDeviceByImei(context, input);
	}

	private void hideViewDangKiDinhVi() {
		if (panelDangKiDinhVi != null) {
			panelDangKiDinhVi.setVisibility(View.GONE);
		}
	}

	/**
	 * Follows the same pattern for ViecLam: hide the other six, reveal, build the child view once,
	 * and call loadTin on every show.
	 */
	private void showViewQuanLyViecLam() {
		hideViewDangKiDiaDiem();
		hideViewDangKiDinhVi();
		hideViewQuanLyBatDongSan();
		hideViewDangKiVaQuanLyDichVu();
		hideViewQuanLyCanViec();
		hideViewQuanLyRaoVat();
		if (panelQuanLyViecLam != null) {
			panelQuanLyViecLam.setVisibility(View.VISIBLE);
			VMLog.e(TAG, "showViewQuanLyViecLam");
			if (viewHienThiQuanLyViecLam == null) {
				viewHienThiQuanLyViecLam = new ViewQuanLyViecLam(context);
				viewHienThiQuanLyViecLam
						.setListener(new ViewQuanLyViecLam.ViewQuanLyViecLamListener() {

							@Override
							public void ViewQuanLyViecLam_onClick(
									CmQuanLyListTinViecLam.ObjectTinViecLam object) {
								if (listener != null) {
									listener.ViewDisplayNavigatorLocation1_onClickTinViecLam(object);
								}
							}

							@Override
							public void ViewQuanLyViecLam_DangTin() {
								if (listener != null) {
									listener.ViewQuanLyViecLam_DangTinViecLam();
								}
							}

							@Override
							public void ViewQuanLyViecLam_VeDangKiVaQuanLy() {
								backToHome();
							}
						});
				panelQuanLyViecLam.addView(viewHienThiQuanLyViecLam,
						LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
			}
			viewHienThiQuanLyViecLam.loadTin();
		}
	}

	private void hideViewQuanLyViecLam() {
		if (panelQuanLyViecLam != null) {
			panelQuanLyViecLam.setVisibility(View.GONE);
		}
	}

	/**
	 * Follows the same pattern for BatDongSan. Here the child view field is named
	 * viewQuanLyBatDongSan rather than viewHienThi*.
	 */
	private void showViewQuanLyBatDongSan() {
		hideViewDangKiDiaDiem();
		hideViewDangKiDinhVi();
		hideViewQuanLyViecLam();
		hideViewDangKiVaQuanLyDichVu();
		hideViewQuanLyCanViec();
		hideViewQuanLyRaoVat();
		if (panelQuanLyBatDongSan != null) {
			panelQuanLyBatDongSan.setVisibility(View.VISIBLE);
			VMLog.e(TAG, "showViewQuanLyBDS");
			if (viewQuanLyBatDongSan == null) {
				VMLog.e(TAG,
						"showViewQuanLyBDS : viewQuanLyBatDongSan == null");
				viewQuanLyBatDongSan = new ViewQuanLyBatDongSan(context);
				viewQuanLyBatDongSan
						.setListener(new ViewQuanLyBatDongSan.ViewQuanLyBatDongSanListener() {

							@Override
							public void ViewQuanLyBatDongSan_onClick(
									CmQuanLyListTinBatDongSan.ObjectTinBatDongSan object) {
								if (listener != null) {
									listener.ViewDisplayNavigatorLocation1_onClickTinBatDongSan(object);
								}
							}

							@Override
							public void ViewQuanLyBatDongSan_DangTin() {

								if (listener != null) {
									listener.ViewQuanLyBatDongSan_DangTinBatDongSan();
								}
							}

							@Override
							public void ViewQuanLyBatDongSan_VeDangKiVaQuanLy() {
								backToHome();
							}
						});
				panelQuanLyBatDongSan.addView(viewQuanLyBatDongSan,
						LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
			}
			viewQuanLyBatDongSan.loadTin();
		}
	}

	/**
	 * Public, unlike the other hide routines, so the host can hide the BatDongSan panel directly.
	 */
	public void hideViewQuanLyBatDongSan() {
		if (panelQuanLyBatDongSan != null) {
			panelQuanLyBatDongSan.setVisibility(View.GONE);
		}
	}

	/**
	 * Forwarded only after GiaoDienDangKi has created the registration view. Calls made before
	 * that are dropped silently.
	 */
	public void handleOpenGallery(String path) {
		if (viewDisplayRegisterPossition != null) {
			viewDisplayRegisterPossition.handleOpenGallery(path);
		}
	}

	/**
	 * Follows the same rule as handleOpenGallery: the phone number is ignored until the
	 * registration view exists.
	 */
	public void setPhoneNumber(String sSdt) {
		if (viewDisplayRegisterPossition != null) {
			viewDisplayRegisterPossition.setPhoneNumber(sSdt);
		}
	}

	/**
	 * Opens the DinhVi registration panel. It hides the five list panels, reveals this panel,
	 * creates the registration view once, reloads the user data on every call, hides the menu
	 * panel last and then notifies the listener.
	 */
	protected void GiaoDienDangKi() {
		VMLog.e(TAG, "GiaoDienDangKi");
		hideViewDangKiDiaDiem();
		hideViewQuanLyViecLam();
		hideViewQuanLyBatDongSan();
		hideViewQuanLyCanViec();
		hideViewQuanLyRaoVat();
		if (panelDangKiDinhVi != null) {
			panelDangKiDinhVi.setVisibility(View.VISIBLE);
			if (viewDisplayRegisterPossition == null) {
				viewDisplayRegisterPossition = new ViewDisplayRegisterPossition(
						context);
				// Added with the panel's default layout parameters, unlike the list views, which
				// are added with MATCH_PARENT in both directions.
				panelDangKiDinhVi.addView(viewDisplayRegisterPossition);
			}
			viewDisplayRegisterPossition.loadDuLieuNguoiDung();
		}

		hideViewDangKiVaQuanLyDichVu();
		// This listener call sits outside the null check on the panel, so it fires even when the
		// registration panel was not found.
		if (listener != null) {
			listener.ViewQuanLyBatDongSan_VaoGiaoDienDinhVi();
		}
	}

	/**
	 * Returns false when the menu panel is already visible; in that case no panel changes. For
	 * example, with the CanViec panel open it calls showView(4), which hides CanViec, shows the
	 * menu and returns true. If the menu panel was not found it still returns true, after hiding
	 * every other panel.
	 */
	public boolean backToHome() {
		// nếu khôg thể chuyển được về
		if (panelDangKiVaQuanLyDichVu != null
				&& panelDangKiVaQuanLyDichVu.getVisibility() == View.VISIBLE) {
			VMLog.e(TAG, "backToHome() false");
			return false;
		}
		VMLog.e(TAG, "backToHome()  true");
		showView(ID_VIEW_DANG_KI_VA_QUAN_LY_DICH_VU);
		return true;
	}

	/**
	 * Callbacks to the host. DangTin* relay a child view's post request, onClickTin* relay a
	 * tapped list item, and showViewQuanLy* ask the host to open a list panel once the seed and
	 * session checks pass. VaoGiaoDienDinhVi and VaoGiaoDienDangKiVaQuanLyDichVu report entry into
	 * the registration panel and the menu panel.
	 */
	public interface ViewDisplayNavigatorLocation1Listener {
		void ViewQuanLyDiaDiem_DangTinDiaDiem();

		void ViewQuanLyBatDongSan_DangTinBatDongSan();

		void ViewQuanLyViecLam_DangTinViecLam();

		void ViewQuanLyBatDongSan_VaoGiaoDienDinhVi();

		void ViewQuanLyCanViec_DangTinCanViec();

		void ViewQuanLyRaoVat_DangTinRaoVat();

		void ViewQuanLyBatDongSan_VaoGiaoDienDangKiVaQuanLyDichVu();

		void ViewDisplayNavigatorLocation1_onClickTinCanViec(
				CmQuanLyListTinCanViec.ObjectTinCanViec object);

		void ViewDisplayNavigatorLocation1_onClickTinRaoVat(MyItemRaoVatView.ObjectTinRaoVat object);

		void ViewDisplayNavigatorLocation1_showViewQuanLyCanViec();

		void ViewDisplayNavigatorLocation1_showViewQuanLyRaoVat();

		void ViewDisplayNavigatorLocation1_showViewQuanLyViecLam();

		void ViewDisplayNavigatorLocation1_onClickTinViecLam(CmQuanLyListTinViecLam.ObjectTinViecLam object);

		void ViewDisplayNavigatorLocation1_onClickTinBatDongSan(
				CmQuanLyListTinBatDongSan.ObjectTinBatDongSan object);

		void ViewDisplayNavigatorLocation1_onClickTinDiaDiem(CmPlace.PlaceVM object);

		void ViewDisplayNavigatorLocation1_showViewQuanLyDiaDiem();

		void ViewDisplayNavigatorLocation1_showViewQuanLyBatDongSan();
	}
}
