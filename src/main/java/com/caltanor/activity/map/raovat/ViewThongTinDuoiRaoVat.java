/*
 * Lower part of a classified-ad posting form, built as a LinearLayout: five video-link rows, a 3x3
 * grid of image slots, a six-character PIN field and a post or edit button. The two buttons record
 * in bCreate whether a post is new and then notify the listener. The image work runs as a callback
 * chain: xoaAnhViecLam deletes, one request at a time, each original server image no slot still
 * shows, then actionUpLoadAnhViecLam uploads each slot flagged bNeedUpload one at a time. When
 * nothing is left to upload, it passes the nine slot links, joined by ";", to
 * listener.suKienDangTin. actionDangTin and actionSuaTin take such a link string, check the PIN,
 * turn it into an OTP token and send the request.
 */
package com.caltanor.activity.map.raovat;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.app.Service;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.talvotro.sdk.GenOtp;
import com.talvotro.sdk.ManageSeed;
import com.caltanor.R;
import com.caltanor.activity.demo.services.request.BatDongSanServiceSecurity.XoaAnhTrongTinBDSInput;
import com.caltanor.activity.demo.services.request.RaoVatServiceSecurity;
import com.caltanor.activity.demo.services.request.RaoVatServiceSecurity.DangTinRaoVatInput;
import com.caltanor.activity.demo.services.result.CmKetQuaDangTinBatDongSan;
import com.caltanor.activity.demo.services.result.CmKetQuaLayTinRaoVat;
import com.caltanor.activity.map.raovat.ServiceRaoVat.ServiceRaoVatListener;
import com.caltanor.activity.map.view.ViewDisplayRegisterPossition;
import com.caltanor.activity.map.view.ViewLoadImage;
import com.caltanor.activity.map.view.ViewLoadImage.ViewLoadImageListener;
import com.caltanor.activity.map.view.ViewLoadVideo;

import common.ScreenInfo;
import common.VMLog;

import java.util.ArrayList;

import widget.AlertDialog;
import widget.AlertDialog.AlertDialogListener;

public class ViewThongTinDuoiRaoVat extends LinearLayout {
	public final String TAG = "ViewThongTinDuoiRaoVat";
	/**
	 * May stay null; every call through it is guarded, so events are dropped until setListener is
	 * called.
	 */
	private ViewThongTinDuoiRaoVatListener listener;
	
	/**
	 * Callbacks to the owner of this view; suKienDangTin receives the bCreate flag and the
	 * nine-field image link string built by actionUpLoadAnhViecLam.
	 */
	public interface ViewThongTinDuoiRaoVatListener{
		public void ViewThongTinDuoiRaoVatListener_DangTin();
		public void ViewThongTinDuoiRaoVatListener_SuaTin();
		public void ViewThongTinDuoiRaoVatListener_ShowViewQuanLyRaoVat(String idTinViecLam);
		public void ViewThongTinDuoiRaoVatListener_CuonXuongCuoi();
		public void suKienDangTin(boolean bCreate, String sThongTinUploadAnh);
		
	};
	
	public void setListener(ViewThongTinDuoiRaoVatListener listener) {
		this.listener = listener;
	}
	
	private LinearLayout panelLoadVideo, panelLoadImageViecLam;
	private ViewLoadVideo[] arrViewLoadVideo;
	private ViewLoadImage[] arrViewLoadImageViecLam;
	private View layout_2;
	private Activity context;
	private Button btnDangTin, btnSuaTin;
	private EditText edtMatKhauToken;
	/**
	 * Empty for a new post; setData stores the server id here, actionXoaViecLam parses it as an
	 * int, and actionSuaTin sends it as the post id.
	 */
	public String idTinViecLam = "";
	/**
	 * Index of the slot whose upload is in progress; actionUpLoadAnhViecLam sets it before
	 * starting an upload, so onFinishUploadImage writes the returned link into that slot.
	 */
	private int nDem = 0;
	/**
	 * True after the post button, false after the edit button; it is only read when it is passed
	 * back through suKienDangTin.
	 */
	private Boolean bCreate = true; // su kien dang tin
	private ProgressDialog dialog;
	public ViewThongTinDuoiRaoVat(Activity context, AttributeSet attrs) {
		super(context, attrs);
		bCreate = true;
		this.context = context;
		initView();
	}

	@SuppressLint("NewApi")
	public ViewThongTinDuoiRaoVat(Activity context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
		bCreate = true;
		this.context = context;
		initView();
	}

	public ViewThongTinDuoiRaoVat(Activity context) {
		super(context);
		bCreate = true;
		this.context = context;
		initView();
	}
		
	/**
	 * Each block is guarded by a null check on its field, so children are created and added only
	 * while that field is still unset.
	 */
	private void initView() {
		LayoutInflater layoutInflater = (LayoutInflater) context
				.getSystemService(Service.LAYOUT_INFLATER_SERVICE);
		layout_2 = layoutInflater.inflate(R.layout.view_thong_tin_duoi_can_viec,
				this);
		
		if (panelLoadVideo == null) {
			panelLoadVideo = (LinearLayout) layout_2.findViewById(R.id.view_thong_tin_duoi_can_viec_panel_chua_video);	
			arrViewLoadVideo  = new ViewLoadVideo[5];
			for (int i = 0; i < arrViewLoadVideo.length; i++) {
				arrViewLoadVideo[i]  = new ViewLoadVideo(context);
				panelLoadVideo.addView(arrViewLoadVideo[i], LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			}			
		}
		
		// dang tin
		if (btnDangTin == null) {
			btnDangTin = (Button) layout_2.findViewById(R.id.view_thong_tin_duoi_can_viec_dang_ki);
			btnDangTin.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					bCreate = true;
					hideKeyboard();
					if (listener != null) {
						listener.ViewThongTinDuoiRaoVatListener_DangTin();
					}
				}
			});
		}
		
		// sua tin
		if (btnSuaTin == null) {
			btnSuaTin = (Button) layout_2.findViewById(R.id.view_thong_tin_duoi_can_viec_sua);
			btnSuaTin.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					bCreate = false;
					hideKeyboard();
					if (listener != null) {
						listener.ViewThongTinDuoiRaoVatListener_SuaTin();
					}
				}
			});
		}
		
		if (edtMatKhauToken == null) {
			edtMatKhauToken = (EditText) layout_2.findViewById(R.id.view_thong_tin_duoi_can_viec_edit_input_token_pass);
			
			edtMatKhauToken.setOnFocusChangeListener(new View.OnFocusChangeListener() {
				
				@Override
				public void onFocusChange(View v, boolean hasFocus) {
					if (hasFocus) {
						if (listener != null) {
							listener.ViewThongTinDuoiRaoVatListener_CuonXuongCuoi();
						}
					}
				}
			});
		}
			
		// load hinh anh 
		if (panelLoadImageViecLam == null) {
			panelLoadImageViecLam = (LinearLayout) layout_2.findViewById(R.id.view_thong_tin_duoi_can_viec_panel_hinh_anh);

			LinearLayout panelLoadImage1 = new LinearLayout(context);
			panelLoadImage1.setGravity(Gravity.CENTER);
			LinearLayout panelLoadImage2 = new LinearLayout(context);
			panelLoadImage2.setGravity(Gravity.CENTER);
			LinearLayout panelLoadImage3 = new LinearLayout(context);
			panelLoadImage3.setGravity(Gravity.CENTER);

			// Worked example for a 720 px wide screen: nW = 720 - 30 = 690, nWH = (690 - 24) / 3 =
			// 222, nH = (222 - 17) * 3 / 4 + 18 = 153 + 18 = 171, so each row is 690x171 and each
			// slot is 222x171.
			int nW = ScreenInfo.getScreenWidth(context) - (int)(1f * 2 * 15);
			int nWH = (nW - (int)(2f * 3 * 4))/3;
			int nH = (nWH - 17)*3/4 + (int)(2f * 9);
			panelLoadImageViecLam.addView(panelLoadImage1, nW, nH);
			panelLoadImageViecLam.addView(panelLoadImage2, nW, nH);
			panelLoadImageViecLam.addView(panelLoadImage3, nW, nH);
			// 9 images, three per row
			arrViewLoadImageViecLam = new ViewLoadImage[9];
			for (int i = 0; i < arrViewLoadImageViecLam.length; i++) {
				arrViewLoadImageViecLam[i] = new ViewLoadImage(context);
				// The suffix i makes each slot's id distinct; getIndexViewLoadImageViecLam finds
				// the slot that asked for a picture by matching these ids.
				arrViewLoadImageViecLam[i].setIdView("id_abc_xyz_zzz" + i, this);
				arrViewLoadImageViecLam[i].bStatusKhoaLayAnhtuWeb = false;
				// nViTri keeps this slot's own index for the delete callback, while the upload
				// callback uses the shared nDem.
				final int nViTri = i;
				arrViewLoadImageViecLam[i].setListener(new ViewLoadImageListener() {					
					@Override
					public void onFinishUploadImageWithID(String id) {
						VMLog.e(TAG, "initView : onFinishUploadImageWithID : START");
					}
					
					@Override
					public void onFinishUploadImage(Object obj) {
						VMLog.e(TAG, "initView : onFinishUploadImage : obj : " + obj);
						// A null result leaves the slot's url unchanged, but the chain still
						// continues into actionUpLoadAnhViecLam to start the next pending upload
						// or finish.
						CmKetQuaDangTinBatDongSan tmp = (CmKetQuaDangTinBatDongSan)obj;													
						if (tmp != null) {							
							String sLink = tmp.msgContent;
							arrViewLoadImageViecLam[nDem].url = sLink;
						}	
						actionUpLoadAnhViecLam();
					}
					
					@Override
					public void onFinishDeleteImage() {
						VMLog.e(TAG, "initView : onFinishDeleteImage : START");
						arrViewLoadImageViecLam[nViTri].url = "";
					}
					
					@Override
					public void onFailseUploadImage() {
						VMLog.e(TAG, "initView : onFailseUploadImage : START");
					}
				});
				// Integer division picks the row: slots 0-2 go to row one, 3-5 to row two, 6-8 to
				// row three.
				if(i/3 == 0){
					panelLoadImage1.addView(arrViewLoadImageViecLam[i], nWH, nH);
				}
				else if(i/3 == 1){
					panelLoadImage2.addView(arrViewLoadImageViecLam[i], nWH, nH);
				}
				else{
					panelLoadImage3.addView(arrViewLoadImageViecLam[i], nWH, nH);
				}
			}
		}
	}
	
	/**
	 * Any failure while hiding the soft keyboard is swallowed, so the button handlers always go on
	 * to notify the listener.
	 */
	private void hideKeyboard(){
		try {
			InputMethodManager imm =  (InputMethodManager) context.getSystemService(Service.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(this.getWindowToken(), 0);
		} catch (Exception e) {
		}
	}
	

	
	/**
	 * Walks the original links from the end, so that remove(j) does not shift entries still to be
	 * checked. It stops at the first non-empty link that no slot url equals, removes it and asks
	 * the server to delete it, and the delete callback re-enters here. Example: originals [a, b]
	 * with only a still shown: b is deleted, the next pass matches a, and uploading starts. When
	 * dsAnhViecLam is null, as for a new post, it goes straight to uploading.
	 */
	protected void xoaAnhViecLam() {
		VMLog.e(TAG, "xoaAnhViecLam");
		if (dsAnhViecLam != null) {
			for (int j = dsAnhViecLam.size() - 1; j >= 0; j--) {
				boolean bStatusAnhTonTai = false;
				for (int i = 0; i < arrViewLoadImageViecLam.length; i++) {
					if (arrViewLoadImageViecLam[i].url != null) {
						if (dsAnhViecLam.get(j) != null) {
							if (arrViewLoadImageViecLam[i].url.equals(dsAnhViecLam.get(j)) 
									&& dsAnhViecLam.get(j).length() > 0 
									&& arrViewLoadImageViecLam[i].url.length() > 0) {
								bStatusAnhTonTai = true;
								
							}
						}
					}
				}
				if (bStatusAnhTonTai == false) {
					actionXoaViecLam(dsAnhViecLam.remove(j));
					return;
				}
			}
		}
		
		VMLog.e(TAG, "het anh de xoa");
		actionUpLoadAnhViecLam();
	}
	
	/**
	 * Puts the chosen file path into the slot that asked for it and starts loading it.
	 */
	public void handleOpenGallery(String path) {
		int index = getIndexViewLoadImageViecLam();
		if (arrViewLoadImageViecLam != null && arrViewLoadImageViecLam.length > index && arrViewLoadImageViecLam[index] != null) {			
			arrViewLoadImageViecLam[index].url = path;
			arrViewLoadImageViecLam[index].loadImage();
		}
	}
	
	/**
	 * Falls back to slot 0 when no slot id matches or the array is not built.
	 */
	private int getIndexViewLoadImageViecLam() {
		if (arrViewLoadImageViecLam != null) {
			for (int i = 0; i < arrViewLoadImageViecLam.length; i++) {
				if (arrViewLoadImageViecLam[i].isView(ViewDisplayRegisterPossition.sIdViewLoadImageNeedResult)) {
					return i;
				}
			}
		}
		return 0;
	}
	
	/**
	 * Dismisses any earlier dialog first, so at most the newest one is on screen. The final true
	 * makes the dialog cancelable.
	 */
	private void showLoading(String mes) {
		try {
			hideLoading();
			dialog = ProgressDialog.show(context, "", mes, true, true);
			dialog.show();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	private void hideLoading() {
		try {
			if (dialog != null) {
				dialog.dismiss();
			}
		} catch (Exception e) {
			
		}
	}
	
	/**
	 * Deletes one image of the current post. On success, onOK continues the chain through
	 * xoaAnhViecLam. On a server failure, the failure is only logged and the chain stops. If
	 * building the request throws, as when idTinViecLam is "" and parseInt raises
	 * NumberFormatException, that image is skipped and the chain goes on.
	 */
	private void actionXoaViecLam(String linkAnh) {
		try {
			showLoading(context.getString(R.string.wait_to_delete));
			XoaAnhTrongTinBDSInput input = new XoaAnhTrongTinBDSInput();
			input.accountId = ManageSeed.getAccount(context);
			input.sessionId = ServiceRaoVat.getSession(context);
			input.id = Integer.parseInt(idTinViecLam);
			input.image = RaoVatServiceSecurity.getIdAnhTrongTinRaoVat(linkAnh);
			ServiceRaoVat.XoaAnhTrongTinRaoVat(context, input, new ServiceRaoVatListener() {
				
				@Override
				public void ServiceRaoVatListener_onOK(Object object) {
					VMLog.e(TAG, "xoa anh thanh cong");
					xoaAnhViecLam();
				}
				
				@Override
				public void ServiceRaoVatListener_onFinishRequest() {
					hideLoading();
				}
				
				@Override
				public void ServiceRaoVatListener_onFalse() {	
					VMLog.e(TAG, "xoa anh that bai");
				}
			});
		} catch (Exception e) {
			xoaAnhViecLam();
		}
	}
	
	/**
	 * Starts at most one upload per call and returns; the slot's onFinishUploadImage calls back
	 * here for the next one. Once no slot is pending, it joins all nine urls, empty ones included,
	 * so the result always has nine fields. Example: only slots 0 and 2 hold x and y, which gives
	 * "x;;y;;;;;;".
	 */
	public void actionUpLoadAnhViecLam() {		
		VMLog.e(TAG, "uploadAnhViecLam : idTinViecLam : " + idTinViecLam);				
		for (int i = 0; i < arrViewLoadImageViecLam.length; i++) {
			nDem = i;
			if(arrViewLoadImageViecLam[i].bNeedUpload == true) {
				arrViewLoadImageViecLam[i].uploadFileRaoVat(idTinViecLam, ManageSeed.getAccount(context));
				return;
			}	
		}
		
		String sThongTin = "";
		for (int i = 0; i < arrViewLoadImageViecLam.length; i++) {
			if (i == arrViewLoadImageViecLam.length - 1) {
				sThongTin += arrViewLoadImageViecLam[i].url.trim();
			} else {
				sThongTin += arrViewLoadImageViecLam[i].url.trim() + ";";
			}
		}
		VMLog.e(TAG, "actionUpLoadAnhViecLam : sThongTin: " + sThongTin);
		if (listener != null) listener.suKienDangTin(bCreate, sThongTin);

		VMLog.e(TAG, "het anh de uploadAnh");
	}
	
	/**
	 * Links of the loaded post's images; null until setData, and shrinks as xoaAnhViecLam deletes
	 * entries.
	 */
	private ArrayList<String> dsAnhViecLam;
	
	protected void showViewQuanLyViecLam() {
		if (listener != null) {
			listener.ViewThongTinDuoiRaoVatListener_ShowViewQuanLyRaoVat(idTinViecLam);
		}
	}


	
	/**
	 * Stops with a message unless the PIN is exactly six characters. On success it waits 1500 ms
	 * before closing the dialog and asking for the management view. A null input sends nothing,
	 * although the OTP is still generated.
	 */
	public void actionDangTin(DangTinRaoVatInput input, String sInfoImage) {
		if (checkToken() == false) {
			return;
		}
		String sToken = getToken();
		if (input != null) {
			input.token = sToken;
			input.video = LayDanhSachViDeoViecLam();
			input.imageLink = sInfoImage;
			showLoading(context.getString(R.string.wait_to_upload));
			ServiceRaoVat.DangTinRaoVat(context, input, new ServiceRaoVatListener() {
				
				@Override
				public void ServiceRaoVatListener_onOK(Object object) {
					Handler hand = new Handler();
					hand.postDelayed(new Runnable() {
						
						@Override
						public void run() {
							hideLoading();
							showViewQuanLyViecLam();
						}
					}, 1500);
				}

				@Override
				public void ServiceRaoVatListener_onFinishRequest() {					
					hideLoading();
				}
				
				@Override
				public void ServiceRaoVatListener_onFalse() {
					showMess(context.getString(R.string.dang_tin_that_bai));
					VMLog.e(TAG, "Lôi=");
				}
			});			
		}				
	}
	

	/**
	 * Resets to an empty new post: clears the PIN, id, videos and all nine image slots, and shows
	 * only the post button.
	 */
	public void bindData() {
		xoaToken();
		try {
			idTinViecLam = "";
			loadVideoBDS("");
			
			btnDangTin.setVisibility(View.VISIBLE);
			btnSuaTin.setVisibility(View.GONE);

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
	
	private void xoaToken(){
		if(edtMatKhauToken != null) {
			edtMatKhauToken.setText("");
		}
	}
	
	/**
	 * Accepts only a trimmed PIN of exactly six characters; "12345 " trims to five and is
	 * rejected. A missing field also fails. Each rejection shows the PIN message.
	 */
	private boolean checkToken(){
		boolean kq = false;
		if(edtMatKhauToken != null){
			if(!(edtMatKhauToken.getText().toString().trim().length() == 6)){
				kq = false;
			}
			else{
				kq = true;
			}
		}
		if(kq == false) {
			showMess(context.getString(R.string.label_talvotro_pin));
		}
		return kq;
	}
	
	private	void showMess(String mess){
		AlertDialog.alert(context, mess, new AlertDialogListener() {
			@Override
			public void onDismiss(boolean OK) {
			}
		});
	}
	
	/**
	 * Derives the request token from the typed PIN through GenOtp; callers run checkToken first.
	 */
	private String getToken(){
		return GenOtp.generateOtp(null, edtMatKhauToken.getText().toString(), context);
	}
	
	/**
	 * Switches to edit mode for an existing post. The original links are kept in dsAnhViecLam, so
	 * xoaAnhViecLam can later find the ones removed. All nine slots are cleared and then filled
	 * from the first nine links; any beyond nine are ignored.
	 */
	public void setData(CmKetQuaLayTinRaoVat data) {
		xoaToken();

		if (data != null) {
			idTinViecLam = data.id + "";
			
			btnDangTin.setVisibility(View.GONE);
			btnSuaTin.setVisibility(View.VISIBLE);

			loadVideoBDS(data.video);
			if (arrViewLoadImageViecLam != null) {
				dsAnhViecLam = data.getDanhSachLinkAnhCuThe();
				for (int i = 0; i < 9; i++) {
					if (arrViewLoadImageViecLam[i] != null) {
						arrViewLoadImageViecLam[i].setUrl("");
					}
				}
				if (dsAnhViecLam != null && dsAnhViecLam.size() > 0) {
					for (int i = 0; i < dsAnhViecLam.size(); i++) {
						VMLog.e(TAG, "i=" + i +"\t url =" + dsAnhViecLam.get(i));
						if(i == 9){
							break;
						}
						else{
							if (arrViewLoadImageViecLam[i] != null) {
								arrViewLoadImageViecLam[i].setUrl(dsAnhViecLam.get(i));
							}	
						}						
					}
				}
			}
		} 
	}
	
	/**
	 * Clears all five rows, then fills them in order from the ";"-split string. When there are
	 * fewer parts than rows, the index exception ends the loop silently: "a;b" fills rows 0 and 1
	 * and leaves the rest empty.
	 */
	private void loadVideoBDS(String video){
		if(arrViewLoadVideo != null){
			for (int i = 0; i < arrViewLoadVideo.length; i++) {
				if (arrViewLoadVideo[i] != null) {
					arrViewLoadVideo[i].setTextData("");
				}
			}
		}
		if (video != null) {
			String[] arrVideo = video.split(";");
			if (arrVideo.length > 0) {
				try {
					for (int i = 0; i < arrViewLoadVideo.length; i++) {
						arrViewLoadVideo[i].setTextData("" + arrVideo[i]);
					}					
				} catch (Exception e) {				
				}
			}	
		}
	}
	
	
	/**
	 * Same checks and fields as actionDangTin, plus the stored post id and the given coordinates.
	 * On success the management view is requested at once, with no delay.
	 */
	public void actionSuaTin(DangTinRaoVatInput input, double latitude, double longitude, String sInfoImage) {		
		if (checkToken() == false) {
			return;
		}
		String sToken = getToken();
		if (input != null) {
			input.id = idTinViecLam;
			input.latitude = latitude;
			input.longtitude = longitude;
			input.token = sToken;
			input.video = LayDanhSachViDeoViecLam();
			input.imageLink = sInfoImage;			
			showLoading(context.getString(R.string.wait_to_upload));
			ServiceRaoVat.SuaTinRaoVat(context, input, new ServiceRaoVatListener() {
				
				@Override
				public void ServiceRaoVatListener_onOK(Object object) {
					VMLog.e(TAG, "ket qua sua chi tiet tin viec lam()==========ok======");
					showViewQuanLyViecLam();
				}

				@Override
				public void ServiceRaoVatListener_onFinishRequest() {
					hideLoading();
					VMLog.e(TAG, "ket qua sua chi tiet tin viec lam()================");
				}
				
				@Override
				public void ServiceRaoVatListener_onFalse() {
					VMLog.e(TAG, "ket qua sua chi tiet tin viec lam()======False========");
					showMess(context.getString(R.string.sua_tin_that_bai));
				}
			});
			
		}
	}
	
	
	/**
	 * Joins the non-empty row links with ";"; rows "a", "", "b" give "a;b". Returns null rather
	 * than "" when every row is empty.
	 */
	private String LayDanhSachViDeoViecLam() {
		StringBuilder video = new StringBuilder();
		if(arrViewLoadVideo != null){
			for (int i = 0; i < arrViewLoadVideo.length; i++) {
				if (arrViewLoadVideo[i] != null) {
					String video1 = arrViewLoadVideo[i].getLink();
					if(video1 != null && video1.length() > 0){
						if(video.toString().length() > 0){
							video.append(";");
						}
						video.append(video1);
					}					
				}
			}
		}
		return (video.toString().length() > 0)?video.toString():null;
	}
	
	/**
	 * Joins with ";" the urlDevice of each slot flagged bAnhLayTuSeverKhac, and returns "" when no
	 * slot is flagged.
	 */
	private String getDsLinkAnhTuWeb() {
		String imageLink = "";
		if (arrViewLoadImageViecLam != null) {
			for (int i = 0; i < arrViewLoadImageViecLam.length; i++) {
				if (arrViewLoadImageViecLam[i].bAnhLayTuSeverKhac) {
					if (imageLink.length() > 0) {
						imageLink += ";";
					} 
					imageLink += arrViewLoadImageViecLam[i].urlDevice;
				}
			}
		}
		return imageLink;
	}
	
	
	
}
