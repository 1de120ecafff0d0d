/*
 * Builds and runs a form for entering a place: a category picker, text fields, three phone inputs,
 * five video-link inputs and a three-by-three grid of nine image slots, all created once by
 * initView from an inflated layout. The owning Activity fills the form with setData or clears it
 * with bindData, checks it with kiemTraDuLieuDangTinHopLe, and reads it back as a
 * DangTinDiaDiemInput through getInputCreate or getInputEdit. Image uploads run one slot at a
 * time: uploadAnh starts the first pending slot, that slot's finish or failure callback calls
 * uploadAnh again, and once nothing is pending the listener is told. Results from the gallery and
 * phone pickers come back to whichever slot's id matches a static id held in
 * ViewDisplayRegisterPossition.
 */
package com.caltanor.activity.map.diadiem;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talvotro.sdk.ManageSeed;
import com.caltanor.R;
import com.caltanor.activity.demo.services.request.DiaDiemServiceSecurity;
import com.caltanor.activity.demo.services.result.CmPlace;
import com.caltanor.activity.map.tool.DialogCateLocation;
import com.caltanor.activity.map.view.ViewDisplayRegisterPossition;
import com.caltanor.activity.map.view.ViewInputPhoneNumber;
import com.caltanor.activity.map.view.ViewLoadImage;
import com.caltanor.activity.map.view.ViewLoadVideo;

import common.ScreenInfo;
import common.VMLog;

import java.util.ArrayList;

import widget.AlertDialog;

/**
 * Keeps its context as an Activity rather than a plain Context because openFile needs
 * startActivityForResult.
 */
public class ViewThongTinTrenDiaDiem extends LinearLayout 
{
	/**
	 * Sentinel position that focusViewSdt treats as no phone slot to focus.
	 */
	private final int CHUA_CHON = -1;
	public final String TAG = "ViewThongTinTrenDiaDiem";
	int nMaMauSelect = -16737844;
	/**
	 * Set from the place id in setData and cleared by bindData; actionUpLoadAnhViecLam sends it
	 * with each upload.
	 */
	public String idTinViecLam = "";
	/**
	 * Only the category dialog's onSelect fills this; setData and bindData reset it to empty, and
	 * an empty value fails validation.
	 */
	String arrCateIdSelect = "";
	private Activity context;
	private View layout_2;
	private LinearLayout panelThongTinChinh;
	private LinearLayout panelDanhMucDiaDiem;
	private TextView tvLoaiDiaDiem;
	private EditText edtTenDiaDiem;
	private EditText edtDiaChi;
	private EditText edtEmail;
	private EditText edtWebsite;
	private EditText edtMoTa;
	private ViewInputPhoneNumber[] arrEdtSdt;
	private ProgressDialog dialog;
	
	private ViewThongTinTrenDiaDiemListener listener;
	private LinearLayout panelListSdt1;
	private LinearLayout panelLoadVideo;
	private ViewLoadVideo[] arrViewLoadVideo;
	private LinearLayout panelLoadImageViecLam;
	private ViewLoadImage[] arrViewLoadImageViecLam;
	private LinearLayout panelThongTinTaiKhoanNganHang;
	private ArrayList<String> dsAnhViecLam;
	
	/**
	 * Listener may stay null; every call site in this class checks for null before using it.
	 */
	public void setListener(ViewThongTinTrenDiaDiemListener l)
	{
		listener = l;
	}

	public ViewThongTinTrenDiaDiem(Activity context) {
		super(context);
		this.context = context ;
		// initView inflates through context, so the field has to be assigned before this call.
		initView();
	}

	public ViewThongTinTrenDiaDiem(Activity context,AttributeSet attrs) {
		super(context, attrs);
		this.context = context ;
		initView();
	}

	@SuppressLint("NewApi")
	public ViewThongTinTrenDiaDiem(Activity context,AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.context = context ;
		initView();
	}

	/**
	 * Request code 5 is delivered to the Activity's onActivityResult, not to this view.
	 */
	public void openFile(){
		Intent intent = new Intent (android.content.Intent.ACTION_GET_CONTENT);
	    intent.setType("file/*");
	    context.startActivityForResult(intent, 5);
	}

	/**
	 * Each block only runs while its field is still null, so a repeated call would not add the
	 * phone, video or image views a second time.
	 */
	private void initView()
	{
		LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Passing this as the root attaches the inflated layout directly under this LinearLayout;
        // lookups below search that tree.
        layout_2 = layoutInflater.inflate(R.layout.view_thong_tin_tren_dia_diem, this);
        if (panelThongTinChinh == null) {
			panelThongTinChinh = (LinearLayout) layout_2.findViewById(R.id.view_thong_tin_tren_dia_diem_panel_thong_tin_chinh);
		}
        if (tvLoaiDiaDiem == null) {
            tvLoaiDiaDiem = (TextView) layout_2.findViewById(R.id.view_thong_tin_tren_dia_diem_loai_dia_diem);
            tvLoaiDiaDiem.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					showDanhMucDiaDiem();
				}
			});
		}
        if (edtTenDiaDiem == null) {
            edtTenDiaDiem = (EditText) layout_2.findViewById(R.id.view_thong_tin_tren_dia_diem_ten_dia_diem);
		}
        if (edtDiaChi == null) {
        	edtDiaChi = (EditText) layout_2.findViewById(R.id.view_thong_tin_tren_dia_diem_dia_chi);
		}
        if (edtEmail == null) {
        	edtEmail = (EditText) layout_2.findViewById(R.id.view_thong_tin_tren_dia_diem_thu_dien_tu);
		}
        if (edtWebsite == null) {
        	edtWebsite = (EditText) layout_2.findViewById(R.id.view_thong_tin_tren_dia_diem_website);
		}
        if (edtMoTa == null) {
        	edtMoTa = (EditText) layout_2.findViewById(R.id.view_thong_tin_tren_dia_diem_gioi_thieu);
		}
        // One counter is shared by the phone, video and image loops, and each loop resets it to 0.
        int i = 0;
        if (panelListSdt1 == null) {
        	panelListSdt1 =  (LinearLayout) layout_2.findViewById(R.id.view_thong_tin_tren_dia_diem_panel_so_dien_thoai);
        	// The ids sdt_dia_diem0 to sdt_dia_diem2 are what getIndexViewLoadPhoneNumber matches
        	// when a phone-picker result comes back.
        	arrEdtSdt = new ViewInputPhoneNumber[3];
        	for (i = 0; i < arrEdtSdt.length; i++) {
        		arrEdtSdt[i] = new ViewInputPhoneNumber(context);
        		arrEdtSdt[i].setIdView("sdt_dia_diem" + i);
        		arrEdtSdt[i].hideAddDelete();
        		arrEdtSdt[i].setListener(new ViewInputPhoneNumber.ViewInputPhoneNumberListener() {
					
					@Override
					public void ViewInputPhoneNumberListener_OnAddView() {
						
					}
					
					@Override
					public void ViewInputPhoneNumberListener_OnFocus(View v) {
						v.requestFocus();
					}
					
					@Override
					public void ViewInputPhoneNumberListener_OnDeleteView(View v) {
						// Hides the soft keyboard when a phone input reports a delete.
						hideKeyboard();
					}
				});
        		panelListSdt1.addView(arrEdtSdt[i], LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
			}
        	
        	
        	
		}
        if (panelLoadVideo == null) {
        	panelLoadVideo = (LinearLayout) layout_2.findViewById(R.id.view_thong_tin_tren_dia_diem_panel_video);
        	// These five inputs are read by LayDanhSachViDeoViecLam and refilled by loadVideoBDS.
        	arrViewLoadVideo = new ViewLoadVideo[5];
        	for (i = 0; i < arrViewLoadVideo.length; i++) {
        		arrViewLoadVideo[i] = new ViewLoadVideo(context);
        		panelLoadVideo.addView(arrViewLoadVideo[i], LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
			}
		}
        if (panelLoadImageViecLam == null) {
			panelLoadImageViecLam = (LinearLayout) layout_2.findViewById(R.id.view_thong_tin_tren_dia_diem_panel_image);
			LinearLayout panelLoadImage1 =  new LinearLayout(context);
			panelLoadImage1.setGravity(Gravity.CENTER);
			LinearLayout panelLoadImage2 =  new LinearLayout(context);
			panelLoadImage2.setGravity(Gravity.CENTER);
			LinearLayout panelLoadImage3 =  new LinearLayout(context);
			panelLoadImage3.setGravity(Gravity.CENTER);
			
			int kcScroll = 30 ;
			// Example with a 1080 px wide screen: nW = 1050, nWH = (1050 - 24) / 3 = 342, nH =
			// (325 * 3) / 4 + 18 = 243 + 18 = 261, so each row is 1050 by 261 and each slot is 342
			// by 261.
			int nW = ScreenInfo.getScreenWidth(context) - kcScroll;
			int nWH = (nW  - 8 * 3) / 3;
			int nH = (((nWH - 17) * 3) / 4  + 18);
			
			panelLoadImageViecLam.addView(panelLoadImage1, nW, nH);
			panelLoadImageViecLam.addView(panelLoadImage2, nW, nH);
			panelLoadImageViecLam.addView(panelLoadImage3, nW, nH);
			arrViewLoadImageViecLam = new ViewLoadImage[9];
			for (i = 0 ; i < arrViewLoadImageViecLam.length ; i++) {
				arrViewLoadImageViecLam[i] = new ViewLoadImage(context);
				// Slot ids end in 0 to 8; getIndexViewLoadImageViecLam matches these ids against
				// the pending gallery-result id.
				arrViewLoadImageViecLam[i].setIdView("id_abc_xyz_zzz_dia_diem" + i, ViewThongTinTrenDiaDiem.this);
				arrViewLoadImageViecLam[i].bStatusKhoaLayAnhtuWeb = false;
				// Success and failure both call uploadAnh, so the upload chain moves on to the
				// next slot either way.
				arrViewLoadImageViecLam[i].setListener(new ViewLoadImage.ViewLoadImageListener() {
					
					@Override
					public void onFinishUploadImage(Object objVMRespone) {
						VMLog.e(TAG, "upload anh thanh cong");
						uploadAnh();
					}

					

					@Override
					public void onFailseUploadImage() {
						uploadAnh();
					}

					@Override
					public void onFinishDeleteImage() {
						
					}

					@Override
					public void onFinishUploadImageWithID(String sIdReal) {
						
					}
				});
				// i / 3 picks the row: slots 0 to 2 go in the first row, 3 to 5 in the second, 6
				// to 8 in the third.
				if (i / 3 == 0 ) {
					panelLoadImage1.addView(arrViewLoadImageViecLam[i], nWH, nH);
				} else if (i / 3 == 1) {
					panelLoadImage2.addView(arrViewLoadImageViecLam[i], nWH, nH);
				} else {
					panelLoadImage3.addView(arrViewLoadImageViecLam[i], nWH, nH);
				}
			}
		}
        
        if (panelThongTinTaiKhoanNganHang == null) {
			panelThongTinTaiKhoanNganHang = (LinearLayout) layout_2.findViewById(R.id.view_thong_tin_tren_dia_diem_panel_thong_tin_tai_khoan_ngan_hang);
		}
	}

	/**
	 * The category dialog is built on first use and then reused; bindData sets it back to null, so
	 * the next call builds a new one.
	 */
	protected void showDanhMucDiaDiem() {
		if (dialogCate == null) {
			dialogCate = new DialogCateLocation(context);
			dialogCate.setListener(new DialogCateLocation.DialogCateLocationListener() {
				
				@Override
				public void DialogLoginDinhViListener_dissmiss() {
					dialogCate.getSelect() ;
				}

				@Override
				public void onSelect(String sTitle, String arrId) {
					arrCateIdSelect = arrId;
					if (tvLoaiDiaDiem != null) {
						tvLoaiDiaDiem.setText(sTitle);
					}
				}
			});
		}
		dialogCate.show();
		if (panelDanhMucDiaDiem != null) {
			if (panelDanhMucDiaDiem.getVisibility() == View.GONE) {
				panelDanhMucDiaDiem.setVisibility(View.VISIBLE);
				if (panelThongTinChinh != null) {
					panelThongTinChinh.setVisibility(View.GONE);
				}
				if (listener != null) {
					listener.ViewThongTinTrenDiaDiemListener_showCate();
				}
			}
		}
	}
	/**
	 * Returns true only when it actually hid the category panel and restored the main panel, so
	 * the caller can tell whether anything changed.
	 */
	public boolean hideViewDanhMuc()
	{
		boolean kq = false;
		if (panelDanhMucDiaDiem != null) {
			if (panelDanhMucDiaDiem.getVisibility() == View.VISIBLE) {
				panelDanhMucDiaDiem.setVisibility(View.GONE);
				if (panelThongTinChinh != null) {
					panelThongTinChinh.setVisibility(View.VISIBLE);
				}
				kq = true;
			}
		}
		return kq;
	}
	protected void xoaAnhViecLam() {
		
	}
	/**
	 * The target slot is the one whose id matches the pending result id, or slot 0 if none
	 * matches.
	 */
	public void handleOpenGallery(String url)
	{
		int index = getIndexViewLoadImageViecLam();
		if (arrViewLoadImageViecLam != null && arrViewLoadImageViecLam.length > index && arrViewLoadImageViecLam[index] != null) {
			arrViewLoadImageViecLam[index].url = url;
			arrViewLoadImageViecLam[index].loadImage();
		}
	}
	/**
	 * Returns the first matching slot, or 0 when the array is null or nothing matches.
	 */
	private int getIndexViewLoadImageViecLam()
	{
		if (arrViewLoadImageViecLam != null) {
			for (int i = 0 ; i < arrViewLoadImageViecLam.length ;i++) {
				if (arrViewLoadImageViecLam[i].isView(ViewDisplayRegisterPossition.sIdViewLoadImageNeedResult)) {
					return i;
				}
			}
		}
		return 0;
	}
	/**
	 * Dismisses any earlier dialog first so only one loading dialog is showing; the new one is
	 * indeterminate and cancelable.
	 */
	private void showLoading(String mes)
	{
		try {
			hideLoading();
			dialog = ProgressDialog.show(context, "", mes, true, true);
			dialog.show();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	private void hideLoading()
	{
		try {
			if (dialog != null) {
				dialog.dismiss();
			} 
		} catch (Exception e) {
		}
		
	}
	/**
	 * Uses this view's window token, so it only takes effect while the view is attached; errors
	 * are ignored.
	 */
	private void hideKeyboard()
	{
		try {
			InputMethodManager imm = (InputMethodManager)context.getSystemService(
				      Context.INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(this.getWindowToken(), 0);
		} catch (Exception e) {
		}
		
	}
	/**
	 * Checks in a fixed order, category, then name, then address, and stops at the first failure,
	 * which shows a message and asks the listener to focus that field. Text is trimmed before the
	 * check, so a name of only spaces counts as empty.
	 */
	public boolean kiemTraDuLieuDangTinHopLe()
	{
		boolean kq = false;
		if (arrCateIdSelect == null || arrCateIdSelect.length() == 0) {
			VMLog.e(TAG, "KiemTra 1");
			showMess(context.getString(R.string.chon_loai_tin));
			focusView(tvLoaiDiaDiem);
		} else {
			if (edtTenDiaDiem == null || edtTenDiaDiem.getText().toString().trim().length() == 0) {
				VMLog.e(TAG, "KiemTra 2");
				showMess(context.getString(R.string.label_tool_input_name_place));
				focusView(edtTenDiaDiem);
			} else if (edtDiaChi == null || edtDiaChi.getText().toString().trim().length() == 0) {
				VMLog.e(TAG, "KiemTra 3");
				showMess(context.getString(R.string.label_tool_input_address_place));
				focusView(edtDiaChi);
				
			} else {
				
				kq = true;
			}
		}
		return kq;
	}
	/**
	 * Does nothing when there is no listener or the view is null; focusing is left to the
	 * listener.
	 */
	private void focusView(View v)
	{
		if (listener != null && v != null) {
			listener.ViewThongTinTrenDiaDiemListener_FocusView(v);
		}
	}
	private void showMess(String mess)
	{
		AlertDialog.alert(context, mess,new AlertDialog.AlertDialogListener() {
			
			@Override
			public void onDismiss(boolean isOk) {
				
			}
		});
	}
	/**
	 * Assumes initView has run, because the EditText fields are read without null checks. Text is
	 * sent untrimmed. mobile and phone both get the same joined phone list, bookData and floor are
	 * fixed values, and video is null when no link is entered.
	 */
	public DiaDiemServiceSecurity.DangTinDiaDiemInput getInputCreate()
	{
		DiaDiemServiceSecurity.DangTinDiaDiemInput input = new DiaDiemServiceSecurity.DangTinDiaDiemInput();
		input.userName 		= ManageSeed.getAccount(context);
		input.address 		= edtDiaChi.getText().toString();
		input.bookData 		= "1";
		input.categoryId 	= arrCateIdSelect;
		input.description 	= edtMoTa.getText().toString();
		input.email 		= edtEmail.getText().toString();
		input.website 		= edtWebsite.getText().toString();
		input.floor 		= "0";
		input.mobile 		= getDsSoDienThoai();
		input.name 			= edtTenDiaDiem.getText().toString();
		input.phone 		= getDsSoDienThoai();
		input.photos 		= getDsAnh();
		input.video 		= LayDanhSachViDeoViecLam();
		return input;
	}
	/**
	 * Joins the non-blank slot URLs with ";" in slot order. For example, URLs only in slots 0 and
	 * 2, "a" and "c", give "a;c". The result is "" when no slot has a URL.
	 */
	private String getDsAnh() {
		String kq = "";
		if (arrViewLoadImageViecLam != null) {
			for (int i = 0 ; i < arrViewLoadImageViecLam.length ;i++) {
				if (arrViewLoadImageViecLam[i].url != null && arrViewLoadImageViecLam[i].url.trim().length() > 0) {
					if( kq.length() > 0 ){
						kq += ";" + arrViewLoadImageViecLam[i].url;
					} else {
						kq =  arrViewLoadImageViecLam[i].url;
					}
				}
			}
		}
		return kq;
	}
	/**
	 * Starts at most one upload and returns; the started slot's callback calls back in. For
	 * example, with slots 1 and 4 pending, the first call uploads slot 1, its callback uploads
	 * slot 4, and the next callback finds nothing pending and fires uploadAnhThanhCong.
	 */
	public void uploadAnh() {
		VMLog.e(TAG, "bat dau up anh");
		if (arrViewLoadImageViecLam != null) {
			for (int i = 0; i < arrViewLoadImageViecLam.length; i++) {
				if (arrViewLoadImageViecLam[i].bNeedUpload && arrViewLoadImageViecLam[i].url != null && arrViewLoadImageViecLam[i].url.length() > 0) {
					VMLog.e(TAG, "anh " + i + " fai up");
					arrViewLoadImageViecLam[i].uploadFile();
					return;
				}
			}
		}
		VMLog.e(TAG, "het anh de up");
		if (listener != null) {
			VMLog.e(TAG, "listener khac null");
			listener.ViewThongTinTrenDiaDiemListener_uploadAnhThanhCong();
		} else {
			VMLog.e(TAG, "listener null");
		}
	}
	/**
	 * Skips empty inputs. For example, "0901", "" and "0902" give "0901;0902".
	 */
	private String getDsSoDienThoai() {
		StringBuilder kq = new StringBuilder();
		if (arrEdtSdt != null) {
			for (int i = 0 ; i < arrEdtSdt.length ;i++) {
				if (arrEdtSdt[i] != null) {
					if (arrEdtSdt[i].getPhoneNumber().length() > 0) {
						if( kq.toString().length() > 0 ){
							kq.append(";");
						}
						kq.append(arrEdtSdt[i].getPhoneNumber());
					}
				}
			}
		}
		return kq.toString();
	}
	/**
	 * Editing uses exactly the same checks as creating.
	 */
	public boolean kiemTraDuLieuSuaTinHopLe()
	{
		return kiemTraDuLieuDangTinHopLe();
	}
	public DiaDiemServiceSecurity.DangTinDiaDiemInput getInputEdit()
	{
		DiaDiemServiceSecurity.DangTinDiaDiemInput input = getInputCreate();
		return input;
	}
	/**
	 * Uses the same one-slot-at-a-time pattern as uploadAnh, but uploads against idTinViecLam and
	 * the account, and checks only bNeedUpload, not the URL. When nothing is pending it calls
	 * showViewQuanLyViecLam, which is empty here and can be overridden because it is protected.
	 */
	protected void actionUpLoadAnhViecLam() {
		VMLog.e(TAG, "uploadAnhViecLam");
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
		
	}
	/**
	 * Returns null rather than "" when no link is entered, unlike the photo and phone lists.
	 */
	private String LayDanhSachViDeoViecLam() {
		StringBuilder video = new StringBuilder();
		if (arrViewLoadVideo != null) {
			for (int i = 0 ; i < arrViewLoadVideo.length ;i++) {
				if (arrViewLoadVideo[i] != null) {
					String video1 = arrViewLoadVideo[i].getLink();
					if (video1 != null && video1.length() > 0) {
						if( video.toString().length() > 0 ){
							video.append(";");
						}
						video.append(video1);
					}
				}
			}
		}
		return video.toString().length() > 0 ? video.toString() : null;
	}
	/**
	 * Clears all five inputs, then fills them in order from the ";"-split links. Once the links
	 * run out, the surrounding catch ends the loop and the later inputs keep the cleared value.
	 */
	private void loadVideoBDS(String video) {
		if (arrViewLoadVideo != null) {
			for (int i = 0 ; i < arrViewLoadVideo.length ;i++) {
				if (arrViewLoadVideo[i] != null) {
					arrViewLoadVideo[i].setTextData("");
				}
			}
		}
		if (video != null) {
			String[] arrVideo = video.split(";");
			if (arrVideo != null && arrVideo.length > 0) {
				try {
					for (int i = 0 ; i < arrViewLoadVideo.length ;i++) {
						arrViewLoadVideo[i].setTextData("" + arrVideo[i]);
					}
				} catch (Exception e) {
				}
				
			}
		}
	}
	/**
	 * Resets every field to empty and drops the category dialog along with its selection. Because
	 * the whole body sits in one try, an exception part way through leaves the fields after it
	 * uncleared.
	 */
	public void bindData() 
	{
		try {
			dialogCate = null;
			tvLoaiDiaDiem.setText("");
			idTinViecLam = "";
			loadVideoBDS("");
			edtDiaChi.setText("");
			arrCateIdSelect = "";
			edtMoTa.setText("");
			edtEmail.setText("");
			edtWebsite.setText("");
			setDanhSachDT("");
			edtTenDiaDiem.setText("");
			if (arrViewLoadImageViecLam != null) {
				for (int i = 0; i < arrViewLoadImageViecLam.length; i++) {
					if(arrViewLoadImageViecLam[i] != null){
						arrViewLoadImageViecLam[i].setUrl("");
					}
				}
			}	
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	/**
	 * Clears each of the three inputs before filling it, so a short list blanks the rest: "a;b"
	 * gives a, b and an empty third input. Numbers beyond the third are ignored.
	 */
	private void setDanhSachDT(String sDanhSachDT) {
		if (sDanhSachDT != null) {
			String[] sDanhSach = sDanhSachDT.split(";");
			if (arrEdtSdt != null) {
				for (int i = 0 ; i < arrEdtSdt.length ;i++) {
					arrEdtSdt[i].setSoDienThoai("");
					if (sDanhSach != null && sDanhSach.length > i && sDanhSach[i] != null) {
						arrEdtSdt[i].setSoDienThoai(sDanhSach[i]);
					}
				}
			}
		}
	}
	private DialogCateLocation dialogCate;
	/**
	 * A null place leaves the form unchanged. The image slots are replaced only when the place has
	 * at least one image link, otherwise the current slot URLs stay. At most nine links are used,
	 * and the loops assume the nine-slot array built in initView.
	 */
	public void setData(CmPlace.PlaceVM data) {
		if (data == null) {
			return;
		}
		idTinViecLam = data.placeId +  "";
		edtDiaChi.setText(data.address);
		
		arrCateIdSelect = "";
		edtMoTa.setText(data.description);
		edtEmail.setText(data.email);
		edtWebsite.setText(data.website);
		setDanhSachDT(data.phone);
		edtTenDiaDiem.setText(data.name);
		loadVideoBDS(data.video);
		
		if (arrViewLoadImageViecLam != null) {
			
			dsAnhViecLam =  data.getDanhSachLinkAnhCuThe();
			if (dsAnhViecLam != null && dsAnhViecLam.size() >0) {
				for (int i = 0; i < 9; i++) {
					if (arrViewLoadImageViecLam[i] != null) {
						arrViewLoadImageViecLam[i].setUrl("");
					}
				}
				for (int i = 0 ; i < dsAnhViecLam.size() ;i++) {
					if( i == 9 ){
						break;
					}
					if (arrViewLoadImageViecLam[i] != null) {
						arrViewLoadImageViecLam[i].setUrl(dsAnhViecLam.get(i));
					}
				}
			}
			
		}
		// Builds the dialog with the same selection listener as showDanhMucDiaDiem when none
		// exists, then passes it the place's categories.
		if (dialogCate == null) {
			dialogCate = new DialogCateLocation(context);
			dialogCate.setListener(new DialogCateLocation.DialogCateLocationListener() {
				
				@Override
				public void DialogLoginDinhViListener_dissmiss() {
					dialogCate.getSelect() ;
				}

				@Override
				public void onSelect(String sTitle, String arrId) {
					arrCateIdSelect = arrId;
					if (tvLoaiDiaDiem != null) {
						tvLoaiDiaDiem.setText(sTitle);
					}
				}
			});
			dialogCate.show();
			dialogCate.dismiss();
		}
		if (dialogCate != null) {
			dialogCate.setData(data.categories);
			dialogCate.show();
			dialogCate.dismiss();
		}
	}
	/**
	 * Forces the soft keyboard open only when the input method manager reports that it is not
	 * already accepting text.
	 */
	protected void showKeyBoard() {
		InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
		if (imm.isAcceptingText()) {
		    VMLog.e(TAG, "Software Keyboard was shown");
		} else {
			VMLog.e(TAG, "Software Keyboard was not shown");
		    imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
		}
	}
	/**
	 * Apart from CHUA_CHON, nViTri must be 0 to 2 to index the phone inputs.
	 */
	protected void focusViewSdt(int nViTri) {
		if (nViTri != CHUA_CHON) {
			showKeyBoard();
			if (arrEdtSdt[nViTri] != null) {		
				arrEdtSdt[nViTri].requestFocus();
			}
		}
	}
	/**
	 * The owner gets focus requests, the show-category event from showDanhMucDiaDiem, and the
	 * all-images-uploaded event from uploadAnh.
	 */
	public interface ViewThongTinTrenDiaDiemListener{
		public void ViewThongTinTrenDiaDiemListener_FocusView(View v);
		public void ViewThongTinTrenDiaDiemListener_hideCate() ;
		public void ViewThongTinTrenDiaDiemListener_showCate() ;
		public void ViewThongTinTrenDiaDiemListener_uploadAnhThanhCong();
	}
	/**
	 * Writes the picked number into the slot whose id matches the pending phone result, or into
	 * slot 0, then asks the listener to focus that slot.
	 */
	public void setPhoneNumber(String sSdt) {
		int index = getIndexViewLoadPhoneNumber();
		if (arrEdtSdt != null && arrEdtSdt.length > index && arrEdtSdt[index] !=  null) {
			arrEdtSdt[index].setSoDienThoai(sSdt);
			
			if (listener != null) {
				listener.ViewThongTinTrenDiaDiemListener_FocusView(arrEdtSdt[index]);
			}
		}
	}
	/**
	 * Returns the first phone input whose id matches, or 0 when nothing matches.
	 */
	private int getIndexViewLoadPhoneNumber() {
		if (arrEdtSdt != null) {
			for (int i = 0 ; i < arrEdtSdt.length ;i++) 
			{
				if (arrEdtSdt[i].isView(ViewDisplayRegisterPossition.sIdViewLoadPhoneNumberNeedResult)) {
					return i;
				}
			}
		}
		return 0;
	}
}
