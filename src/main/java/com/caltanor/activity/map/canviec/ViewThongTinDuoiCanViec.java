/*
 * Builds the lower part of a job-post form as a LinearLayout: five video-link fields, nine image
 * slots in three rows, a PIN field and post/edit buttons, and runs the network steps for posting
 * or editing. The host calls bindData for a new post or setData for an existing one, then answers
 * the button callbacks by calling actionDangTin or actionSuaTin with a filled input. Both check
 * the PIN, turn it into an OTP, attach the joined video and web-image links and send the request.
 * On success the returned txnID becomes idTinViecLam and a callback chain starts: xoaAnhViecLam
 * deletes server images no longer shown in any slot, one request at a time, then
 * actionUpLoadAnhViecLam uploads flagged slots one at a time, and showViewQuanLyViecLam finally
 * hands the id to the listener.
 */
package com.caltanor.activity.map.canviec;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talvotro.common.Common;
import com.talvotro.sdk.GenOtp;
import com.talvotro.sdk.ManageSeed;
import com.caltanor.R;
import com.caltanor.activity.demo.services.request.BatDongSanServiceSecurity;
import com.caltanor.activity.demo.services.request.CanViecServiceSecurity;
import com.caltanor.activity.demo.services.result.CmKetQuaDangTinBatDongSan;
import com.caltanor.activity.demo.services.result.CmKetQuaLayTinCanViec;
import com.caltanor.activity.map.view.DialogLoadVideoFromYoutube;
import com.caltanor.activity.map.view.ViewDisplayRegisterPossition;
import com.caltanor.activity.map.view.ViewLoadImage;
import com.caltanor.activity.map.view.ViewLoadVideo;

import common.ScreenInfo;
import common.VMLog;

import java.util.ArrayList;

import widget.AlertDialog;

public class ViewThongTinDuoiCanViec extends LinearLayout  {
	public final String TAG = "ViewThongTinDuoiCanViec";
	/**
	 * Kept as an Activity because it is passed to dialogs, service calls and every child view.
	 */
	private Activity context;
	private View layout_2;
	private EditText edtMatKhauToken;
	private Button btnDangTin, btnSuaTin;
	private ProgressDialog dialog;
	/**
	 * Id of the post being edited, or empty for a new post until the post request returns a txnID;
	 * it is sent as input.id on edit and parsed to an int when deleting images.
	 */
	public String idTinViecLam = "";
	/**
	 * Image links as the server reported them in setData; xoaAnhViecLam compares them with the
	 * slot urls and removes entries as it deletes them, so the list shrinks during an edit.
	 */
	private ArrayList<String> dsAnhViecLam;
	/**
	 * Nine image slots; slot i sits in row i / 3.
	 */
	private ViewLoadImage arrViewLoadImageViecLam[];
	private LinearLayout panelLoadImageViecLam;
	private LinearLayout panelLoadVideo;
	private ViewLoadVideo[] arrViewLoadVideo;
	DialogLoadVideoFromYoutube dialogLoadVideoFromYoutube;

	/*
	 * Opens the YouTube picker and writes the chosen link into the clicked view
	 */
	private View.OnClickListener suKienLuaChonVideo = new View.OnClickListener() {

		@Override
		public void onClick(final View v) {
			dialogLoadVideoFromYoutube = new DialogLoadVideoFromYoutube(context);
			dialogLoadVideoFromYoutube.setListener(new DialogLoadVideoFromYoutube.DialogLoadVideoFromYoutubeListener() {

				@Override
				public void DialogLoadVideoFromYoutubeListener_url(String url) {
					// Only links containing a YouTube watch path are written; null or any other
					// text leaves the clicked field unchanged.
					if (url != null && url.contains("youtube.com/watch?v=")) {
						((TextView) v).setText(url);
					}
				}
			});
			dialogLoadVideoFromYoutube.show();
			// Dropping the reference on dismiss means the next click builds a fresh dialog.
			dialogLoadVideoFromYoutube.setOnDismissListener(new DialogInterface.OnDismissListener() {

				@Override
				public void onDismiss(DialogInterface dialog) {
					dialogLoadVideoFromYoutube = null;
				}
			});
		}
	};

	public ViewThongTinDuoiCanViec(Activity context) {
		super(context);
		this.context = context;
		initView();
	}

	public ViewThongTinDuoiCanViec(Activity context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		initView();
	}

	@SuppressLint("NewApi")
	public ViewThongTinDuoiCanViec(Activity context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
		this.context = context;
		initView();
	}
	/*=========================================================================================START UI View Chinh=============================================================================
	 * 
	 */
	private void initView() {
		// With this view as root and attach on, inflate returns the root itself, so layout_2 is
		// this view and lookups search the inflated children.
		LayoutInflater layoutInflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		layout_2 = layoutInflater.inflate(
				R.layout.view_thong_tin_duoi_can_viec, this);

		int nW, nWH, nH, i;
		// Each block runs only while its field is still null, so a repeated initView would not add
		// duplicate children or listeners.
		if (panelLoadVideo == null) {
			panelLoadVideo = (LinearLayout) layout_2
					.findViewById(R.id.view_thong_tin_duoi_can_viec_panel_chua_video);
			arrViewLoadVideo = new ViewLoadVideo[5];

			for (i = 0; i < arrViewLoadVideo.length; i++) {
				arrViewLoadVideo[i] = new ViewLoadVideo(context);

				// Width -1 is MATCH_PARENT, so each of the five video fields spans the panel and
				// stacks below the previous one.
				panelLoadVideo
						.addView(arrViewLoadVideo[i], -1, LayoutParams.WRAP_CONTENT);
			}
		}
		if (btnDangTin == null) {
			btnDangTin = (Button) layout_2
					.findViewById(R.id.view_thong_tin_duoi_can_viec_dang_ki);

			btnDangTin.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					if (listener != null) {
						listener.ViewThongTinDuoiCanViecListener_DangTin();
					}

				}
			});
		}
		if (btnSuaTin == null) {
			btnSuaTin = (Button) layout_2
					.findViewById(R.id.view_thong_tin_duoi_can_viec_sua);

			btnSuaTin.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {

					if (listener != null) {
						listener.ViewThongTinDuoiCanViecListener_SuaTin();
					}

				}
			});
		}
		if (edtMatKhauToken == null) {
			edtMatKhauToken = (EditText) layout_2
					.findViewById(R.id.view_thong_tin_duoi_can_viec_edit_input_token_pass);

			// When the PIN field gains focus the host's CuonXuongCuoi callback is called; losing
			// focus, or having no listener, does nothing.
			edtMatKhauToken.setOnFocusChangeListener(new OnFocusChangeListener() {

				@Override
				public void onFocusChange(View v, boolean hasFocus) {
					if (hasFocus && listener != null)
						listener.ViewThongTinDuoiCanViecListener_CuonXuongCuoi();

				}
			});
		}
		/*
		 * Init View
		 */
		if (panelLoadImageViecLam == null) {
			panelLoadImageViecLam = (LinearLayout) layout_2
					.findViewById(R.id.view_thong_tin_duoi_can_viec_panel_hinh_anh);
			
			LinearLayout panelLoadImage1 = new LinearLayout(context);
			panelLoadImage1.setGravity(Gravity.CENTER);
			LinearLayout panelLoadImage2 = new LinearLayout(context);
			panelLoadImage2.setGravity(Gravity.CENTER);
			LinearLayout panelLoadImage3 = new LinearLayout(context);
			panelLoadImage3.setGravity(Gravity.CENTER);

			// Worked example for a 720-pixel-wide screen: nW = 690, nWH = (690 - 24) / 3 = 222, nH
			// = (222 - 17) * 3 / 4 + 18 = 153 + 18 = 171, using integer division.
			nW = ScreenInfo.getScreenWidth(context)-10-10-5-5;
			nWH = (nW-24) / 3;
			nH = (nWH - 17) * 3 / 4 + 18;

			panelLoadImageViecLam.addView(panelLoadImage1, nW, nH);
			panelLoadImageViecLam.addView(panelLoadImage2, nW, nH);
			panelLoadImageViecLam.addView(panelLoadImage3, nW, nH);

			arrViewLoadImageViecLam = new ViewLoadImage[9];

			for (i = 0; i < arrViewLoadImageViecLam.length; i++) {
				arrViewLoadImageViecLam[i] = new ViewLoadImage(context);
				
				// The per-slot id lets getIndexViewLoadImageViecLam find which slot asked for a
				// gallery result.
				arrViewLoadImageViecLam[i].setIdView("id_abc_xyz_zzz"+i, this);
				arrViewLoadImageViecLam[i].bStatusKhoaLayAnhtuWeb = false;
				arrViewLoadImageViecLam[i]
						.setListener(new ViewLoadImage.ViewLoadImageListener() {

							// Success and failure of an upload both re-enter
							// actionUpLoadAnhViecLam, so one failed slot does not stop the chain,
							// and a finished delete re-enters xoaAnhViecLam.
							@Override
							public void onFinishUploadImage(Object obj) {
								actionUpLoadAnhViecLam();
							}

							@Override
							public void onFailseUploadImage() {
								actionUpLoadAnhViecLam();
							}

							@Override
							public void onFinishDeleteImage() {
								xoaAnhViecLam();
							}

							@Override
							public void onFinishUploadImageWithID(String sId) {
							}
						});

				// Slots 0 to 2 go to the first row, 3 to 5 to the second, and 6 to 8 to the third.
				if ((i / 3) == 0)
					panelLoadImage1.addView(arrViewLoadImageViecLam[i], nWH, nH);
				else if ((i / 3) == 1)
					panelLoadImage2.addView(arrViewLoadImageViecLam[i], nWH, nH);
				else
					panelLoadImage3.addView(arrViewLoadImageViecLam[i], nWH, nH);
			}
		}
	}

/*=========================================================================================END UI View Chinh=============================================================================
 * 
 */	
	
	private void xoaToken() {
		if (edtMatKhauToken != null) {
			edtMatKhauToken.setText("");
		}
	}

	private boolean checkToken() {
		boolean kq = false;
		if (edtMatKhauToken != null) {

			// The PIN passes only when its trimmed text is exactly six characters and
			// Common.isAllowUsingSoftToken allows it; in any other case the label_talvotro_pin
			// message is shown and false is returned.
			if (edtMatKhauToken.getText().toString().trim().length() == 6) {
				if (Common.isAllowUsingSoftToken(context)) {
					kq = true;
				}
			}
		}

		if (!kq) {
			showMess(context.getString(R.string.label_talvotro_pin));
		}

		return kq;
	}

	/*=========================================================================================START ACTION=============================================================================
	 * 
	 */	
	private void showMess(String mess) {
		AlertDialog.alert(context, mess, new AlertDialog.AlertDialogListener() {
			@Override
			public void onDismiss(boolean isOk) {
			}
		});
	}

	private String getToken() {
		// The OTP is generated from the PIN text, and the usage time is saved on every generation,
		// so each post or edit records one use.
		String kq = GenOtp.generateOtp(null, edtMatKhauToken.getText()
				.toString(), context);
		Common.saveTimeUsingSoftoken(context);
		return kq;
	}

	/*
	 * Thuc hien xoa anh cu di
	 * */
	protected void xoaAnhViecLam() {
		VMLog.e(TAG, "xoaAnhViecLam");
		if (dsAnhViecLam != null) {
			int i;
			boolean bStatusAnhTonTai;
			// Walking from the end keeps remove(j) from shifting entries that have not been
			// checked yet.
			for (int j = dsAnhViecLam.size() - 1; j >= 0; j--) {
				bStatusAnhTonTai = false;

				// A server link counts as kept when any slot holds the same non-empty url; null or
				// empty links never match and so are sent for deletion.
				for (i = 0; i < arrViewLoadImageViecLam.length; i++) {
					if (arrViewLoadImageViecLam[i].url != null
							&& dsAnhViecLam.get(j) != null
							&& arrViewLoadImageViecLam[i].url
									.equals(dsAnhViecLam.get(j))
							&& dsAnhViecLam.get(j).length() > 0
							&& arrViewLoadImageViecLam[i].url.length() > 0) {
						bStatusAnhTonTai = true;
					}
				}

				if (!bStatusAnhTonTai) {
					// The link is taken out of the list first and then passed to the delete.
					String linkAnhXoa = dsAnhViecLam.remove(j);
					actionXoaViecLam(linkAnhXoa);
					// Only one delete is started per call; actionXoaViecLam comes back here on
					// success or on an exception, and once no unmatched link is left the code
					// falls through to uploading.
					return;
				}
			}
		}
		VMLog.e(TAG, "het anh de xoa");
		actionUpLoadAnhViecLam();
	}

	/*
	 * Thuc hien giao tiep voi activity mo gallary
	 */
	public void handleOpenGallery(String path) {
		// The index falls back to 0 when no slot matches, so an unmatched gallery result lands in
		// the first slot.
		int index = getIndexViewLoadImageViecLam();
		if (arrViewLoadImageViecLam != null
				&& arrViewLoadImageViecLam.length > index
				&& arrViewLoadImageViecLam[index] != null) {
			arrViewLoadImageViecLam[index].url = path;
			arrViewLoadImageViecLam[index].loadImage();
		}
	}

	/*
	 * --lay chi so cuar view hien tai dang trong trang thai chon hinh-----
	 */
	private int getIndexViewLoadImageViecLam() {
		if (arrViewLoadImageViecLam != null)
			for (int i = 0; i < arrViewLoadImageViecLam.length; i++) {
				if (arrViewLoadImageViecLam[i]
						.isView(ViewDisplayRegisterPossition.sIdViewLoadImageNeedResult)) {
					return i;
				}
			}

		return 0;
	}

	private void showLoading(String mes) {
		try {
			// Closing the previous dialog first keeps only one loading dialog on screen; any
			// exception is printed rather than thrown to the caller.
			hideLoading();
			dialog = ProgressDialog.show(context, "", mes, true, true);
			dialog.show();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void hideLoading() {
		try {
			if (dialog != null)
				dialog.dismiss();
		} catch (Exception e) {
		}
	}

	/*
	 * Hàm xóa file anh cu
	 */
	private void actionXoaViecLam(String linkAnh) {
		try {
			showLoading(context.getString(R.string.wait_to_delete));
			BatDongSanServiceSecurity.XoaAnhTrongTinBDSInput input = new BatDongSanServiceSecurity.XoaAnhTrongTinBDSInput();

			input.accountId = ManageSeed.getAccount(context);
			input.sessionId = ServiceCanViec.getSession(context);
			// parseInt throws on an empty or non-numeric id; the catch then re-enters
			// xoaAnhViecLam, which moves on to the next link because this one was already removed
			// from the list.
			input.id = Integer.parseInt(idTinViecLam);
			input.image = CanViecServiceSecurity.getIdAnhTrongTinCanViec(linkAnh);

			// Success continues the delete chain, and onFinishRequest closes the loading dialog.
			ServiceCanViec.XoaAnhTrongTinCanViec(context, input,
					new ServiceCanViec.ServiceCanViecListener() {

						@Override
						public void ServiceCanViecListener_onOK(Object object) {
							VMLog.e(TAG, "xoa anh thanh cong");
							xoaAnhViecLam();
						}

						@Override
						public void ServiceCanViecListener_onFinishRequest() {
							hideLoading();
						}

						@Override
						public void ServiceCanViecListener_onFalse() {
							VMLog.e(TAG, "xoa anh that bai");
						}
					});
		} catch (Exception e) {

			xoaAnhViecLam();
		}
	}

	/*
	 * Hàm tải lên anh mới nếu có
	 */
	
	protected void actionUpLoadAnhViecLam() {
		VMLog.e(TAG, "uploadAnhViecLam");
		// Starts the upload of the first slot flagged bNeedUpload and returns; that slot's finish
		// or failure callback re-enters here, and only when no slot is flagged does the manager
		// view get shown.
		for (int i = 0; i < arrViewLoadImageViecLam.length; i++) {
			if (arrViewLoadImageViecLam[i].bNeedUpload) {
				arrViewLoadImageViecLam[i].uploadFileCanViec(idTinViecLam, ManageSeed.getAccount(context));
				return;
			}
		}
		VMLog.e(TAG, "het anh de uploadAnh");
		showViewQuanLyViecLam();
	}

	protected void showViewQuanLyViecLam() {
		if (listener != null) {
			listener.ViewThongTinDuoiCanViecListener_ShowViewQuanLyCanViec(idTinViecLam);
		}
	}
	/*=========================================================================================END ACTION=============================================================================
	 * 
	 */	
	
	/*=========================================================================================START Giao tiep gia phieu qan by=============================================================================
	 * 
	 */	
	private ViewThongTinDuoiCanViecListener listener;

	public void setListener(ViewThongTinDuoiCanViecListener listener) {
		this.listener = listener;
	}

	public interface ViewThongTinDuoiCanViecListener{
		void ViewThongTinDuoiCanViecListener_CuonXuongCuoi();
		void ViewThongTinDuoiCanViecListener_DangTin();
		void ViewThongTinDuoiCanViecListener_SuaTin();
		void ViewThongTinDuoiCanViecListener_ShowViewQuanLyCanViec(String idTinViecLam);
	}
	/*=========================================================================================END Giao tiep gia phieu qan by=============================================================================
	 * 
	 */	
	
	/*=========================================================================================START Va trong acction tu phieu qan by=============================================================================
	 * 
	 */	
	public void actionDangTin(CanViecServiceSecurity.DangTinCanViecInput input) {
		// The PIN check comes first; when it fails, the message is shown and no request is sent.
		if (checkToken()) {

			String sToken = getToken();

			if (input != null) {

				input.token = sToken;

				// The video value is null when no field has a link, while imageLink is an empty
				// string when no slot holds a web image.
				input.video = LayDanhSachViDeoViecLam();

				input.imageLink = getDsLinkAnhTuWeb();

				showLoading(context.getString(R.string.wait_to_upload));
				ServiceCanViec.DangTinCanViec(context, input,
						new ServiceCanViec.ServiceCanViecListener() {

							@Override
							public void ServiceCanViecListener_onOK(
									Object object) {
								VMLog.e(TAG, "thanh cong");
								CmKetQuaDangTinBatDongSan KQ = (CmKetQuaDangTinBatDongSan) object;
								VMLog.e(TAG, "dang tin thanh cong");
								// Uploads need the new post's id, which is why idTinViecLam is set
								// before the chain starts; without a txnID the image steps are
								// skipped and the manager view opens directly.
								if (KQ != null && KQ.txnID != null
										&& KQ.txnID.length() > 0) {
									idTinViecLam = KQ.txnID;
									VMLog.e(TAG, "idTin=" + idTinViecLam);
									actionUpLoadAnhViecLam();
								}// Khong co anh
								else {
									VMLog.e(TAG, "khong co anh de up");
									showViewQuanLyViecLam();
								}

							}

							@Override
							public void ServiceCanViecListener_onFinishRequest() {
								hideLoading();
							}

							@Override
							public void ServiceCanViecListener_onFalse() {
								VMLog.e(TAG, "Lôi=");
							}
						});
			}
		}
	}

	public void bindData() {
		xoaToken();
		try {
			idTinViecLam = "";
			// Resets the form for a new post: an empty id, all video fields cleared, the post
			// button shown instead of the edit button, and every image slot emptied. Exceptions
			// are printed, not thrown.
			loadVideoBDS("");
			btnDangTin.setVisibility(View.VISIBLE);
			btnSuaTin.setVisibility(View.GONE);
			// Xo anh neu co
			if (arrViewLoadImageViecLam != null) {

				for (int i = 0; i < arrViewLoadImageViecLam.length; i++) {
					if (arrViewLoadImageViecLam[i] != null) {
						arrViewLoadImageViecLam[i].setUrl("");
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void setData(CmKetQuaLayTinCanViec data) {
		xoaToken();
		if (data != null) {
			// The id is kept as text because it is sent back as input.id and parsed again when
			// deleting images.
			idTinViecLam = data.id + "";
			btnDangTin.setVisibility(View.GONE);
			btnSuaTin.setVisibility(View.VISIBLE);
			// Video
			
			loadVideoBDS(data.video);
			
			// Anh
			int i;

			if (arrViewLoadImageViecLam != null) {
				dsAnhViecLam = data.getDanhSachLinkAnhCuThe();

				// All nine slots are cleared first so images from a previously shown post do not
				// linger, then the first links fill slots in order, stopping at nine.
				for (i = 0; i < 9; i++) {
					if (arrViewLoadImageViecLam[i] != null)
						arrViewLoadImageViecLam[i].setUrl("");
				}
				if (dsAnhViecLam == null || dsAnhViecLam.size() <= 0)
					return;

				for (i = 0; i < dsAnhViecLam.size(); i++) {
					if (i == 9)
						return;

					if (arrViewLoadImageViecLam[i] != null) {

						arrViewLoadImageViecLam[i].setUrl(dsAnhViecLam.get(i));
					}
				}

			}
		}
	}

	private void loadVideoBDS(String video) {
		int i;
		
		if(arrViewLoadVideo != null){
			for (int j = 0; j < arrViewLoadVideo.length; j++) {
				if (arrViewLoadVideo[j] != null) {
					arrViewLoadVideo[j].setTextData("");
						
				}
			}
		}
		if(video != null){
			// Example: "a;b" fills fields 0 and 1, then arrVideo[2] throws, the empty catch ends
			// the loop, and fields 2 to 4 stay empty; parts beyond the fifth are ignored.
			String[] arrVideo = video.split(";");
			if(arrVideo.length > 0){
				try {
					for (i = 0; i < arrViewLoadVideo.length; i++) {
						arrViewLoadVideo[i].setTextData(""+arrVideo[i]);
					}
				} catch (Exception e) {}
			}
		}
	}
	
	public void actionSuaTin(CanViecServiceSecurity.DangTinCanViecInput input, double latitude, double longitude) {
		// Closes any loading dialog still open before the PIN check can show its message.
		hideLoading();
		if (checkToken()) {

			String sToken = getToken();

			if (input != null) {
				// The edit request carries the current post id and the coordinates passed in by
				// the caller.
				input.id = idTinViecLam;
				input.token = sToken;
				input.latitude = latitude;
				input.longtitude = longitude;
				input.video = LayDanhSachViDeoViecLam();
				
				//Getdslink anh tu web
				input.imageLink = getDsLinkAnhTuWeb();
				
				showLoading(context.getString(R.string.wait_to_upload));
				ServiceCanViec.SuaTinCanViec(context, input,
						new ServiceCanViec.ServiceCanViecListener() {

							@Override
							public void ServiceCanViecListener_onOK(
									Object object) {
								VMLog.e(TAG,
										"ket qua sua chi tiet tin viec lam()==========ok======");
								CmKetQuaDangTinBatDongSan KQ = (CmKetQuaDangTinBatDongSan) object;
								VMLog.e(TAG, "sua thanh cong");
								if (KQ != null && KQ.txnID != null
										&& KQ.txnID.length() > 0) {
									// After an edit the chain starts with deletion, so images
									// removed from the slots are deleted on the server before new
									// ones are uploaded.
									idTinViecLam = KQ.txnID;
									VMLog.e(TAG, "idTin=" + idTinViecLam);
									xoaAnhViecLam();
								}// Khong co anh
								else {
									VMLog.e(TAG, "khong co anh de up");
									showViewQuanLyViecLam();
								}

							}

							@Override
							public void ServiceCanViecListener_onFinishRequest() {
								hideLoading();
								VMLog.e(TAG,
										"ket qua sua chi tiet tin viec lam()================");
							}

							@Override
							public void ServiceCanViecListener_onFalse() {
								VMLog.e(TAG,
										"ket qua sua chi tiet tin viec lam()======False========");
							}
						});
			}
		}
	}

	private String LayDanhSachViDeoViecLam() {
		String video1;
		StringBuilder video = new StringBuilder();
		if (arrViewLoadVideo != null) {
			for (int i = 0; i < arrViewLoadVideo.length; i++) {
				if (arrViewLoadVideo[i] != null) {
					video1 = arrViewLoadVideo[i].getLink();
					
					// Empty and null links are skipped, so fields ["a", "", "b"] join to "a;b"
					// with no empty segment.
					if (video1!= null && video1.length() > 0) {
						if (video.toString().length() > 0) {
							video.append(";");
						}
						video.append(video1);
					}
				}
			}
		}

		// Returns null rather than an empty string when no field holds a link.
		return video.toString().length() > 0 ? video.toString() : null;
	}

	/*
	 * Lay danh sach anh khong tu may
	 */
	private String getDsLinkAnhTuWeb() {
		String imageLink = "";
		if (arrViewLoadImageViecLam != null) {
			for (int i = 0; i < arrViewLoadImageViecLam.length; i++) {
				// Only slots flagged bAnhLayTuSeverKhac contribute, and their urlDevice is used
				// rather than url; entries are joined with ";", giving "" when there are none.
				if (arrViewLoadImageViecLam[i].bAnhLayTuSeverKhac) {
					if (imageLink.length() > 0)
						imageLink = imageLink + ";";

					imageLink = imageLink
							+ arrViewLoadImageViecLam[i].urlDevice;
				}
			}
		}
		return imageLink;
	}
}
