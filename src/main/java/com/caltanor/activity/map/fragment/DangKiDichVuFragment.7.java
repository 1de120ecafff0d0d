package com.caltanor.activity.map.fragment;

import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.talvotro.sdk.ManageSeed;
import com.caltanor.R;
import com.caltanor.activity.commerce.widget.CustomScrollView;
import com.caltanor.activity.demo.services.data.Data;
import com.caltanor.activity.demo.services.request.BatDongSanServiceSecurity;
import com.caltanor.activity.demo.services.result.CmKetQuaLayTinBatDongSan;
import com.caltanor.activity.demo.services.result.CmThoiGianSuDungDichVu;
import com.caltanor.activity.map.activity.LocationActivity;
import com.caltanor.activity.map.batdongsan.ServiceBatDongSan;
import com.caltanor.activity.map.view.ViewLoadImage;
import com.caltanor.activity.map.view.ViewLoadVideo;
import com.caltanor.activity.tintonghop.ViewDanhMucTraiThongTinTongHop;

import common.ScreenInfo;
import common.VMLog;

import java.util.ArrayList;

public class DangKiDichVuFragment extends Fragment{
	private View rootView;
	private int nLoaiTinBatDongSan,nThoiGianDangTinBatDongSan;
	private Marker mImHere;
	
	private Button btnEditBatDongSan,btnCreateBatDongSan;
	private ImageButton btnDeleteTin;
	private RelativeLayout panelBanDo;
	private ImageView ivThuNhoBanDo;
	private LinearLayout panelEdtToaDo;
	private TextView tvLoaiTinBatDongSan,tvThoiGianBatDongSan;
	private EditText edtTieuDeDangTinBatDongSan,edtDiaChiBatDongSan,edtEmailBatDongSan,edtDienThoaiBatDongSan,edtDienTichBatDongSan,edtGiaBatDongSan,edtLienHeBatDongSan;
	private LinearLayout panelMoTaBatDongSan;
	private EditText edtMoTaBatDongSan;
	private ViewLoadVideo []arrViewLoadVideoBDS;
	private ViewLoadVideo []arrViewLoadVideoViecLam;
	
	private TextView tvTitleView;
	private TextView tvTieuDeThongTinChungBatDongSan;
	
	private ArrayList<String> dsAnhBatDongSan;
	
	int nDem;
	public double lat = 0.0;
	public double lng = 0.0;
	private ViewLoadImage [] arrViewLoadImageBatDongSan;
	
	boolean bCreate;
	private String idTinBatDongSan;
	private LinearLayout panelView2DiaDiem,panelView1DiaDiem;
	private LinearLayout panelView2BDS;
	private CmThoiGianSuDungDichVu cmThoiGianSuDungDichVu;
	private ViewDanhMucTraiThongTinTongHop.CMDanhSachBatDongSanDinhVi cmLoaiTinBDS;
	private LinearLayout panelView1CanViec,panelView2CanViec;
	private LinearLayout panelView1RaoVat,panelView2RaoVat;
	private LinearLayout panelView1ViecLam,panelView2ViecLam;
	private CustomScrollView customScrollView;
	boolean coGooglePlayService;
	private void phongToBanDo() {
		try{
			ivThuNhoBanDo.setVisibility(View.VISIBLE);
			// Multiplies before dividing so integer math keeps precision; a 1920 px screen gives
			// 1536.
			panelBanDo.getLayoutParams().height = ScreenInfo.getScreenHeight(getActivity()) *4/ 5;
			panelBanDo.refreshDrawableState();
			customScrollView.refreshDrawableState();
			// Only the first visible second panel decides what is shown or hidden. The others are
			// left as they are.
			if(panelView2CanViec != null && panelView2CanViec.getVisibility()==View.VISIBLE){
				if(panelView1CanViec != null)panelView1CanViec.setVisibility(View.VISIBLE);
			}else if(panelView2RaoVat != null && panelView2RaoVat.getVisibility()==View.VISIBLE){
				if(panelView1RaoVat != null)panelView1RaoVat.setVisibility(View.VISIBLE);
			}else if(panelView2BDS != null && panelView2BDS.getVisibility() == View.VISIBLE){
				// An cac thong tin
				tvLoaiTinBatDongSan.setVisibility(View.GONE);
				tvThoiGianBatDongSan.setVisibility(View.GONE);
				edtTieuDeDangTinBatDongSan.setVisibility(View.GONE);
				edtDiaChiBatDongSan.setVisibility(View.GONE);
				edtGiaBatDongSan.setVisibility(View.GONE);
				edtDienTichBatDongSan.setVisibility(View.GONE);
				edtLienHeBatDongSan.setVisibility(View.GONE);
				edtDienThoaiBatDongSan.setVisibility(View.GONE);
				edtEmailBatDongSan.setVisibility(View.GONE);
				tvTieuDeThongTinChungBatDongSan.setVisibility(View.GONE);
				panelMoTaBatDongSan.setVisibility(View.GONE);
			}else if(panelView2ViecLam != null && panelView2ViecLam.getVisibility() == View.VISIBLE){
				// An cac thong tin
				panelView1ViecLam.setVisibility(View.GONE);
			}else if(panelView2DiaDiem != null && panelView2DiaDiem.getVisibility()==View.VISIBLE){
				// An cac thong tin
				panelView1DiaDiem.setVisibility(View.GONE);
			}
			moveCamera(new LatLng(lat, lng));
			
			focusOnView(panelBanDo);
		}catch(Exception e){
			
		}
	}
	/**
	 * True only when the thumbnail icon is GONE; a null view gives false.
	 */
	private boolean kiemTraDangThuNhoBanDo() {
		if(ivThuNhoBanDo!= null && ivThuNhoBanDo.getVisibility()==View.GONE){
			return true;
		}
		return false;
	}
	/**
	 * Only swaps the buttons: create is hidden and edit is shown. The fields' enabled state is not
	 * changed here.
	 */
	private void disableCacTruongThongTin() {
		btnCreateBatDongSan.setVisibility(View.GONE);
		btnEditBatDongSan.setVisibility(View.VISIBLE);
	}
	
	public void bindDataBatDongSan(){
		// Without Google Play Services the form is never bound.
		if(coGooglePlayService == false)return;
		xoaMatKhauTokenBatDongSan();
		hideViewViecLam();
		hideViewCanViec();
		hideViewRaoVat();
		hideViewDiaDiem();
		showViewBDS();
		if(panelBanDo != null)panelBanDo.setVisibility(View.VISIBLE);
		if(panelEdtToaDo != null)panelEdtToaDo.setVisibility(View.VISIBLE);
		// Fields are cleared only when the form last held an existing listing, and the id is
		// blanked at the same time. With no id, the method returns and keeps whatever the user has
		// already typed.
		if(idTinBatDongSan != null && idTinBatDongSan.trim().length() > 0){
			idTinBatDongSan ="";
		}else{
			return;
		}
		nLoaiTinBatDongSan = -1;
		nThoiGianDangTinBatDongSan = -1;
		enableCacTruongThongTin();
		thuNhoBanDo();
		try {
			tvTitleView.setText(getActivity().getString(R.string.dang_tin_bat_dong_san));
			tvTitleView.setVisibility(View.VISIBLE);
			tvLoaiTinBatDongSan.setText(getActivity().getString(R.string.loai_tin));
			tvThoiGianBatDongSan.setEnabled(true);
			tvThoiGianBatDongSan.setText(getActivity().getString(R.string.thoi_han_dang_tin));
			edtDiaChiBatDongSan.setText("");
			edtDienThoaiBatDongSan.setText("");
			edtDienTichBatDongSan.setText("");
			edtEmailBatDongSan.setText("");
			edtGiaBatDongSan.setText("");
			edtLienHeBatDongSan.setText("");
			edtTieuDeDangTinBatDongSan.setText("");
			edtMoTaBatDongSan.setText("");
			loadVideoBDS("");
			if(arrViewLoadImageBatDongSan != null){
				for(int i=0;i<arrViewLoadImageBatDongSan.length;i++){
					if(arrViewLoadImageBatDongSan[i] != null)
						arrViewLoadImageBatDongSan[i].setUrl("");
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	public void setDataBatDongSan(CmKetQuaLayTinBatDongSan data) {
		// Set before the Play Services check so it is cleared even on the early return.
		LocationActivity.bDangONgoai = false;
		
		if(coGooglePlayService == false)return;
		xoaMatKhauTokenBatDongSan();
		hideViewViecLam();
		hideViewCanViec();
		hideViewRaoVat();
		hideViewDiaDiem();
		showViewBDS();
		// The listener is attached again on every load; the existing listing's id is taken from
		// the field when clicked.
		btnDeleteTin = (ImageButton) rootView.findViewById(R.id.map_to_choice_location_framgent_btn_edit);
		btnDeleteTin.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// Reads idTinBatDongSan when clicked, so it deletes whichever listing is loaded at
				// that moment.
				xoaTinBDS(idTinBatDongSan);
			}
		});
		showButtonDeleteTin(0);
		
		if(panelBanDo != null)panelBanDo.setVisibility(View.VISIBLE);
		if(panelEdtToaDo != null)panelEdtToaDo.setVisibility(View.VISIBLE);
		if(data != null){
			
		}else{
			return;
		}
		disableCacTruongThongTin();
		tvTitleView.setVisibility(View.VISIBLE);
		tvTitleView.setText(getActivity().getString(R.string.sua_thong_tin));
		idTinBatDongSan = data.id+"";

		lat = data.latitude;
		lng = data.longtitude;
		actionClickMap(new LatLng(lat,lng));
		nLoaiTinBatDongSan = -1;
		// Category ids are compared as text. If nothing matches, the index stays -1 and the label
		// keeps its previous text.
		for(int i=0;i<cmLoaiTinBDS.childs.size();i++){
			if(data.category.equals(cmLoaiTinBDS.childs.get(i).catId+"")){
				nLoaiTinBatDongSan = i;
				break;
			}
		}
		
		if(nLoaiTinBatDongSan != -1)
			tvLoaiTinBatDongSan.setText(cmLoaiTinBDS.childs.get(nLoaiTinBatDongSan).name);
		nThoiGianDangTinBatDongSan = -1;
		tvThoiGianBatDongSan.setText(cmThoiGianSuDungDichVu.list.get(0).title);
		// An expired listing shows "Hết hạn" and stays enabled so a new duration can be picked. A
		// live one shows the remaining time and is disabled. The index is -1 in both cases, so
		// posting is refused until a duration is chosen.
		if(ServiceBatDongSan.getMillisecondsFullByString(data.exDate) - Data.getMillisecondsByGMT() <= 0){
			nThoiGianDangTinBatDongSan = -1;
			tvThoiGianBatDongSan.setText("Hết hạn");
			tvThoiGianBatDongSan.setEnabled(true);
		}else{
			nThoiGianDangTinBatDongSan = -1;
			tvThoiGianBatDongSan.setEnabled(false);
			tvThoiGianBatDongSan.setText(ServiceBatDongSan.tinhToanThoiGianConLaiCuaTin(ServiceBatDongSan.getMillisecondsFullByString(data.exDate)-Data.getMillisecondsByGMT()));
		}
		try{
			if(data.address != null){
				edtDiaChiBatDongSan.setText(data.address+"");
			}else{
				edtDiaChiBatDongSan.setText("");
			}
			
			loadVideoBDS(data.video);
			
			if(data.phone != null){
				edtDienThoaiBatDongSan.setText(data.phone+"");
			}else{
				edtDienThoaiBatDongSan.setText("");
			}
			if(data.area != null){
				edtDienTichBatDongSan.setText(data.area+"");
			}else{
				edtDienTichBatDongSan.setText("");
			}
			if(data.email != null){
				edtEmailBatDongSan.setText(data.email+"");
			}else{
				edtEmailBatDongSan.setText("");
			}
			if(data.price != null){
				edtGiaBatDongSan.setText(data.price+"");
			}else{
				edtGiaBatDongSan.setText("");
			}
			if(data.name != null){
				edtLienHeBatDongSan.setText(data.name+"");
			}else{
				edtLienHeBatDongSan.setText("");
			}
			if(data.title != null){
				edtTieuDeDangTinBatDongSan.setText(data.title+"");
			}else{
				edtTieuDeDangTinBatDongSan.setText("");
			}
			if(data.description != null){
				edtMoTaBatDongSan.setText(data.description+"");
			}else{
				edtMoTaBatDongSan.setText("");
			}
			if(arrViewLoadImageBatDongSan != null){
				dsAnhBatDongSan = data.getDanhSachLinkAnhCuThe();
				// Slots are cleared only when the listing has images. Images beyond the number of
				// slots are dropped, so 7 images with 5 slots show the first 5.
				if(dsAnhBatDongSan != null && dsAnhBatDongSan.size() > 0){
					for(int i=0;i<arrViewLoadImageBatDongSan.length;i++){
						if(arrViewLoadImageBatDongSan[i] != null)
							arrViewLoadImageBatDongSan[i].setUrl("");
					}
					for(int i=0;i<dsAnhBatDongSan.size();i++){
						if(i == arrViewLoadImageBatDongSan.length)break;
						if(arrViewLoadImageBatDongSan[i] != null)
							arrViewLoadImageBatDongSan[i].setUrl(dsAnhBatDongSan.get(i));
					}
				}
			}
		}catch(Exception e){
			
		}
	}
	private void loadVideoBDS(String video) {
		if(arrViewLoadVideoBDS != null){
			for(int i=0;i<arrViewLoadVideoBDS.length;i++){
				if(arrViewLoadVideoBDS[i] != null)
					arrViewLoadVideoBDS[i].setTextData("");
			}
		}
		if(video != null){
			String[] arrVideo = video.split(";");
			if(arrVideo.length>0){
				try{
					// Fills views by index. If there are fewer parts than views, the out-of-range
					// access ends the loop in the catch, and the remaining views keep the empty
					// text set above. For example "a;b" with three views fills two. Java's split
					// drops trailing empty parts.
					for(int i=0;i<arrViewLoadVideoBDS.length;i++){
						arrViewLoadVideoBDS[i].setTextData(""+arrVideo[i]);
					}
				}catch(Exception e){
					
				}
			}
		}
	}
	private void loadVideoViecLam(String video) {
		if(arrViewLoadVideoViecLam != null){
			for(int i=0;i<arrViewLoadVideoViecLam.length;i++){
				if(arrViewLoadVideoViecLam[i] != null)
					arrViewLoadVideoViecLam[i].setTextData("");
			}
		}
		if(video != null){
			String[] arrVideo = video.split(";");
			if(arrVideo.length>0){
				try{
					// Same rule as the property videos: fill by index, and a shorter list leaves
					// the later views empty.
					for(int i=0;i<arrViewLoadVideoViecLam.length;i++){
						arrViewLoadVideoViecLam[i].setTextData(""+arrVideo[i]);
					}
				}catch(Exception e){
					
				}
			}
		}
	}
	private void actionDangTin(String sInfoImage) {
		hideKeyboard();
		// Checks run in this order, and the first failure focuses its field, scrolls up and stops.
		// The token is checked only after every field passes.
		if(nLoaiTinBatDongSan == -1){
			showMess(getActivity().getString(R.string.chon_loai_tin));
			return;
		}
		if(nThoiGianDangTinBatDongSan == -1){
			showMess(getActivity().getString(R.string.place_register_show_mess_input_thoi_gian_dang_ki));
			return;
		}
		if(edtDiaChiBatDongSan.getText().toString().length() == 0){
			edtDiaChiBatDongSan.requestFocus();
			cuonLenDau();
			showMess(getActivity().getString(R.string.nhap_dia_chi));
			return;
		}
		if(edtTieuDeDangTinBatDongSan.getText().toString().length() == 0){
			edtTieuDeDangTinBatDongSan.requestFocus();
			cuonLenDau();
			showMess(getActivity().getString(R.string.nhap_tieu_de));
			return;
		}
		if(edtLienHeBatDongSan.getText().toString().length() == 0){
			edtLienHeBatDongSan.requestFocus();
			cuonLenDau();
			showMess(getActivity().getString(R.string.nhap_lien_he));
			return;
		}
		if(edtDienThoaiBatDongSan.getText().toString().length() == 0){
			edtDienThoaiBatDongSan.requestFocus();
			cuonLenDau();
			showMess(getActivity().getString(R.string.nhap_dien_thoai));
			return;
		}
		if(checkTokenBatDongSan() == false)return;
		String sToken = getToken();
		BatDongSanServiceSecurity.DangTinBDSInput input = new BatDongSanServiceSecurity.DangTinBDSInput();
		try {
		if(mImHere != null){
			input.latitude = mImHere.getPosition().latitude;
			input.longtitude = mImHere.getPosition().longitude;
		}
		input.accountId = ""  +ManageSeed.getAccount(getActivity());
		input.address = edtDiaChiBatDongSan.getText().toString();
		input.area = edtDienTichBatDongSan.getText().toString();
		String video = LayDanhSachViDeoBDS();
		if(video != null && video.length() >= 0){
			input.video = video;
		}
		
		input.token = sToken;
		input.category = getCateIdLoaiTin()+"";
		input.description = edtMoTaBatDongSan.getText().toString();
		input.email = edtEmailBatDongSan.getText().toString();
		input.name = edtLienHeBatDongSan.getText().toString();
		input.phone = edtDienThoaiBatDongSan.getText().toString();
		input.price = edtGiaBatDongSan.getText().toString();
		input.title = edtTieuDeDangTinBatDongSan.getText().toString();
		input.sessionId = ServiceBatDongSan.getSession(getActivity());
		// Hours are turned into whole days by integer division, so 72 gives 3 and 36 gives 1; any
		// value under 24 gives 0.
		input.exDate = nThoiGianDangTinBatDongSan / 24; //Tinh theo gio nen doi ra ngay
		
		input.imageLink = sInfoImage;
		} catch (Exception e){
			e.printStackTrace();
		}
		showLoading(getActivity().getString(R.string.wait_to_upload));
		ServiceBatDongSan.DangTinBatDongSan(getActivity(), input , new ServiceBatDongSan.ServiceBatDongSanListener() {
			
			@Override
			public void ServiceBatDongSanListener_onOK(Object object) {
				VMLog.e("DangKiDichVuFragment","ServiceBatDongSanListener_onOK : =====================> OK");
				Handler hand = new Handler();
				// The loading view stays up for 1500 ms after success before the management view
				// is shown.
				hand.postDelayed(new Runnable() {
					@Override
					public void run() {
						hideLoading();
						showViewQuanLyBatDongSan();
					}
				}, 1500);
			}
			@Override
			public void ServiceBatDongSanListener_onFinishRequest() {
				hideLoading();
			}
			@Override
			public void ServiceBatDongSanListener_onFalse(String sThongBao) {
				VMLog.e("DangKiDichVuFragment","Loi dang tin");
				showMess(getActivity().getString(R.string.dang_tin_that_bai));
			}
			
		});
	}
	/**
	 * Starts at most one upload per call and returns right away. Only when no slot still has
	 * bNeedUpload are the URLs joined and the listing sent, as a create if bCreate is set and as
	 * an edit otherwise.
	 */
	protected void actionUpLoadAnh() {
		VMLog.e("DangKiDichVuFragment", "actionUpLoadAnh : idTinBatDongSan: "+idTinBatDongSan);
		VMLog.e("DangKiDichVuFragment", "uploadAnh");
		for(int i=0;i<arrViewLoadImageBatDongSan.length;i++){
			// Records the index of the slot whose upload is being started.
			nDem = i;
			if(arrViewLoadImageBatDongSan[i].bNeedUpload){
				arrViewLoadImageBatDongSan[i].uploadFileBDS(idTinBatDongSan,ManageSeed.getAccount(getActivity()));
				return;
			}
		}
		// Every slot keeps its position, empty ones included, so slots holding a, "" and c give
		// "a;;c".
		String sThongTin = "";
		for(int i=0;i<arrViewLoadImageBatDongSan.length;i++){
			if(i == arrViewLoadImageBatDongSan.length -1){
				sThongTin += arrViewLoadImageBatDongSan[i].url.trim();
			}else{
				sThongTin += (arrViewLoadImageBatDongSan[i].url.trim()+";");
			}
		}
		VMLog.e("DangKiDichVuFragment", "actionUpLoadAnh : ================================================ het anh de uploadAnh : sThongTin : "+sThongTin);
		VMLog.e("DangKiDichVuFragment", "actionUpLoadAnh : ========== nDem: "+nDem);
		if(bCreate){
			actionDangTin(sThongTin);
		}else{
			actionEdit(sThongTin);
		}
	}
}
