/*
 * Shows a category's real-time data as up to six auto-scrolling text rows under a title area that
 * is either a tab strip of categories or a plain text title. setDuLieuHienThi and tab clicks both
 * go through startWait, which clears the rows, shows the progress bar and starts a 500 ms timer.
 * When that timer finishes, it requests the selected category from VMDCommercialService, builds
 * the row model and hands it to hienThiDuLieuCacDong, which splits it into six rows and calls
 * resume. pause and resume share the arrDong fields: pause discards the scrolling views but keeps
 * that data, and resume rebuilds the views from it.
 */
package com.caltanor.activity.tintonghop;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.CountDownTimer;
import android.provider.Settings;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.caltanor.R;
import com.caltanor.activity.demo.services.VMDCommercialService;
import com.caltanor.activity.demo.services.data.Data;
import com.caltanor.activity.demo.services.request.VMCommercialServiceHandle;
import com.caltanor.activity.demo.services.result.CmRealTimeCategoryType;
import com.caltanor.activity.tintonghop.data.ObjectDieuKhienThongTinTongHopLoai1;
import com.caltanor.activity.tintonghop.data.ObjectDongDieuKhienThongTinTongHopLoai1;
import com.caltanor.activity.tintonghop.data.ObjectMucDieuKhienThongTinTongHopLoai1;

import java.util.ArrayList;

public class ViewDieuKhienThongTinTongHopLoai1 extends RelativeLayout implements ViewChayChu.ViewChayChuListener {
	private Activity context;
	/**
	 * inflate with a non-null root attaches the layout to this view and returns that root, so
	 * lookups here search this view's own children.
	 */
	private View layout_2;
	private ProgressBar progressBar;
	private LinearLayout panelDong1;
	private LinearLayout panelDong2;
	private LinearLayout panelDong3;
	private LinearLayout panelDong4;
	private LinearLayout panelDong5;
	private LinearLayout panelDong6;
	private TextView tvTieuDe;
	private LinearLayout panelTieuDe;
	private ViewHienThiTieuDeCacDongChuChay viewHienThiTieuDeCacDong;

	private ViewChayChu viewDong1;
	private ViewChayChu viewDong2;
	private ViewChayChu viewDong3;
	private ViewChayChu viewDong4;
	private ViewChayChu viewDong5;
	private ViewChayChu viewDong6;
	public final String TAG = "ViewDieuKhienThongTinTongHopLoai1";
	/**
	 * Index of the displayed item inside objectDieuKhienThongTinTongHopLoai1; each successful load
	 * resets it to 0 and builds exactly one item.
	 */
	private int nviTriMucHienThiHienTai = 0;
	/**
	 * Row data set by hienThiDuLieuCacDong; resume creates a scrolling view only for rows that are
	 * non-null, and startWait nulls all six so old rows cannot reappear while a new load is
	 * pending.
	 */
	public ObjectDongDieuKhienThongTinTongHopLoai1 arrDong1;
	public ObjectDongDieuKhienThongTinTongHopLoai1 arrDong2;
	public ObjectDongDieuKhienThongTinTongHopLoai1 arrDong3;
	public ObjectDongDieuKhienThongTinTongHopLoai1 arrDong4;
	public ObjectDongDieuKhienThongTinTongHopLoai1 arrDong5;
	public ObjectDongDieuKhienThongTinTongHopLoai1 arrDong6;
	
	/**
	 * Value passed to resetDuLieu for each row; ViewChayChu decides its unit.
	 */
	private final int TimeRunDong1 = 60;
	private final int TimeRunDong2 = 60;
	private final int TimeRunDong3 = 60;
	private final int TimeRunDong4 = 60;
	private final int TimeRunDong5 = 60;
	private final int TimeRunDong6 = 60;
	/**
	 * Row height passed to addView; it stays 1 unless the height-taking constructor sets it.
	 */
	private int nH = 1;
	private ViewDanhMucTraiThongTinTongHop.ObjectInputThongTinTongHop input;
	/**
	 * Delay in milliseconds before fetching; because startWait cancels the previous timer, several
	 * selections within this window lead to only one request.
	 */
	private final int timeWait = 500;
	private waitToSetData wait;
	private ObjectDieuKhienThongTinTongHopLoai1 objectDieuKhienThongTinTongHopLoai1;

	public ViewDieuKhienThongTinTongHopLoai1(Activity context) {
		super(context);
		this.context = context;
		initView();
	}

	public ViewDieuKhienThongTinTongHopLoai1(Activity context,
			AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.context = context;
		initView();
	}

	public ViewDieuKhienThongTinTongHopLoai1(Activity context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		initView();
	}
	
	
	/**
	 * Same as the single-argument constructor, but sets the row height before the rows can be
	 * built.
	 */
	public ViewDieuKhienThongTinTongHopLoai1(Activity context,int nDoDaiViewDieuKhien) {
		super(context);
		this.context = context;
		nH = nDoDaiViewDieuKhien;
		
		initView();
	}

	private void initView() {
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		layout_2 = inflater.inflate(
				R.layout.view_dieu_khien_thong_tin_tong_hop_loai_1, this);
		progressBar = (ProgressBar) layout_2
				.findViewById(R.id.view_dieu_khien_thong_tin_tong_hop_loai_1_progress_bar);
		panelDong1 = (LinearLayout) layout_2
				.findViewById(R.id.view_dieu_khien_thong_tin_tong_hop_loai_1_panel_dong_1);
		panelDong2 = (LinearLayout) layout_2
				.findViewById(R.id.view_dieu_khien_thong_tin_tong_hop_loai_1_panel_dong_2);
		panelDong3 = (LinearLayout) layout_2
				.findViewById(R.id.view_dieu_khien_thong_tin_tong_hop_loai_1_panel_dong_3);
		panelDong4 = (LinearLayout) layout_2
				.findViewById(R.id.view_dieu_khien_thong_tin_tong_hop_loai_1_panel_dong_4);
		panelDong5 = (LinearLayout) layout_2
				.findViewById(R.id.view_dieu_khien_thong_tin_tong_hop_loai_1_panel_dong_5);
		panelDong6 = (LinearLayout) layout_2
				.findViewById(R.id.view_dieu_khien_thong_tin_tong_hop_loai_1_panel_dong_6);

		tvTieuDe = (TextView) layout_2
				.findViewById(R.id.view_dieu_khien_thong_tin_tong_hop_loai_1_tv_tieu_de);
		// Setting a click listener makes the title clickable, so taps on it are consumed here and
		// do nothing.
		tvTieuDe.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
			}
		});
		panelTieuDe = (LinearLayout) layout_2
				.findViewById(R.id.view_dieu_khien_thong_tin_tong_hop_loai_1_panel_tieu_de);
		
		viewHienThiTieuDeCacDong = new ViewHienThiTieuDeCacDongChuChay(context);
		viewHienThiTieuDeCacDong.selectNenDenChuTrang(Color.WHITE, Color.BLACK);
		viewHienThiTieuDeCacDong.setHeight(Data.getDoDaiNavigatorBar(context));
		viewHienThiTieuDeCacDong.setListener(new ViewHienThiTieuDeCacDongChuChay.ViewHienThiTieuDeCacDongChuChayListener() {
			
			@Override
			public void onClick(int pos) {
				// The chosen tab index is written back into the shared input object, which
				// onFinish reads when it picks the category to request.
				input.start = pos;
				if(listener != null)
					listener.ViewDieuKhienThongTinTongHopLoai1Listener_changeStart(pos);
				startWait();
			}
		});
		panelTieuDe.addView(viewHienThiTieuDeCacDong, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
	}

	/**
	 * A null input only clears the title. Otherwise the tab strip is shown when there are
	 * categories, or the plain sTieuDe title when there are none, and a new fetch is always
	 * scheduled.
	 */
	public void setDuLieuHienThi(ViewDanhMucTraiThongTinTongHop.ObjectInputThongTinTongHop input) {
		this.input = input;
		tvTieuDe.setText("");
		panelTieuDe.setVisibility(View.GONE);
		tvTieuDe.setVisibility(View.VISIBLE);
		if (input != null) {
			if(input.refresh){
				viewHienThiTieuDeCacDong.showPanelRefresh();
			}else
				viewHienThiTieuDeCacDong.hidePanelRefresh();
			ArrayList<String> arrTieuDe = input.danhSachDanhMuc;
			if (arrTieuDe != null && arrTieuDe.size() > 0) {
				viewHienThiTieuDeCacDong.setTitle(arrTieuDe, input.start);
				panelTieuDe.setVisibility(View.VISIBLE);
				tvTieuDe.setVisibility(View.GONE);
				// A single empty category name is treated as having no tabs: the strip is hidden
				// and sTieuDe is shown instead.
				if (arrTieuDe.size() == 1 && arrTieuDe.get(0).equals("")) {
					tvTieuDe.setVisibility(View.VISIBLE);
					panelTieuDe.setVisibility(View.GONE);
					if (input.sTieuDe != null)
						tvTieuDe.setText(input.sTieuDe);
				}
			} else {
				
				panelTieuDe.setVisibility(View.GONE);
				tvTieuDe.setVisibility(View.VISIBLE);
				if (input.sTieuDe != null){
					tvTieuDe.setText(input.sTieuDe);
				}
				
			}
			startWait();
		}
	}

	/**
	 * Does nothing unless the current item has rows; pos is passed on unchanged to the split
	 * method that displayType selects.
	 */
	private void hienThiDuLieuCacDong(int pos, boolean bThayDoiTieuDe) {
		if (objectDieuKhienThongTinTongHopLoai1 != null) {
			ObjectMucDieuKhienThongTinTongHopLoai1 objTemp = objectDieuKhienThongTinTongHopLoai1
					.getDuLieuMuc(nviTriMucHienThiHienTai);
			if (objTemp != null && objTemp.arrDong != null
					&& objTemp.arrDong.size() > 0) {
				// Each time rows with data are shown, the system screen-off timeout is set to
				// 60000 ms, which is one minute.
				Settings.System
						.putInt(context.getContentResolver(),
								Settings.System.SCREEN_OFF_TIMEOUT, 60000);
				// Display types other than the two named variants fall back to chia4DuLieu.
				if (input.displayType == ViewDieuKhienThongTinTongHop.KIEU_CHU_CHAY)
					objTemp.chia4DuLieu(pos);
				else if (input.displayType == ViewDieuKhienThongTinTongHop.KIEU_CHU_CHAY_1)
					objTemp.chia4DuLieuKieuUuTienDong1(pos);
				else if (input.displayType == ViewDieuKhienThongTinTongHop.KIEU_CHU_CHAY_2)
					objTemp.chia4DuLieuKieuUuTienDong1VaDong2(pos);
				else
					objTemp.chia4DuLieu(pos);
				arrDong1 = objTemp.arrDong1;
				arrDong2 = objTemp.arrDong2;
				arrDong3 = objTemp.arrDong3;
				arrDong4 = objTemp.arrDong4;
				arrDong5 = objTemp.arrDong5;
				arrDong6 = objTemp.arrDong6;
				// Rebuilds the scrolling views from the six row fields that were just assigned.
				resume();
			}
		}
	}

	/**
	 * Stops and removes the scrolling views but leaves arrDong1 to arrDong6 set, so a later resume
	 * can show the same rows again.
	 */
	public void pause() {
		if (viewDong1 != null)
			viewDong1.stopAutoScrolling();
		if (viewDong2 != null)
			viewDong2.stopAutoScrolling();
		if (viewDong3 != null)
			viewDong3.stopAutoScrolling();
		if (viewDong4 != null)
			viewDong4.stopAutoScrolling();
		if (viewDong5 != null)
			viewDong5.stopAutoScrolling();
		if (viewDong6 != null)
			viewDong6.stopAutoScrolling();
		panelDong1.removeAllViews();
		panelDong2.removeAllViews();
		panelDong3.removeAllViews();
		panelDong4.removeAllViews();
		panelDong5.removeAllViews();
		panelDong6.removeAllViews();
		viewDong1 = null;
		viewDong2 = null;
		viewDong3 = null;
		viewDong4 = null;
		viewDong5 = null;
		viewDong6 = null;
	}

	/**
	 * Calls pause first, so calling resume repeatedly replaces the row views instead of stacking
	 * duplicates in the panels.
	 */
	public void resume() {
		pause();
		if (arrDong1 != null) {
			viewDong1 = new ViewChayChu(context);
			viewDong1.setListener(this);
			// The row is added with a width of Integer.MAX_VALUE and the height nH, and it starts
			// scrolling once resetDuLieu gives it its data.
			panelDong1.addView(viewDong1, Integer.MAX_VALUE, nH);
			viewDong1.resetDuLieu(arrDong1.arrDuLieuDong, TimeRunDong1);
		}
		if (arrDong2 != null) {
			viewDong2 = new ViewChayChu(context);
			viewDong2.setListener(this);
			panelDong2.addView(viewDong2, Integer.MAX_VALUE, nH);
			viewDong2.resetDuLieu(arrDong2.arrDuLieuDong, TimeRunDong2);
		}
		if (arrDong3 != null) {
			viewDong3 = new ViewChayChu(context);
			viewDong3.setListener(this);
			panelDong3.addView(viewDong3, Integer.MAX_VALUE, nH);
			viewDong3.resetDuLieu(arrDong3.arrDuLieuDong, TimeRunDong3);
		}
		if (arrDong4 != null) {
			viewDong4 = new ViewChayChu(context);
			viewDong4.setListener(this);
			panelDong4.addView(viewDong4, Integer.MAX_VALUE, nH);
			viewDong4.resetDuLieu(arrDong4.arrDuLieuDong, TimeRunDong4);
		}
		if (arrDong5 != null) {
			viewDong5 = new ViewChayChu(context);
			viewDong5.setListener(this);
			panelDong5.addView(viewDong5, Integer.MAX_VALUE, nH);
			viewDong5.resetDuLieu(arrDong5.arrDuLieuDong, TimeRunDong5);
		}
		if (arrDong6 != null) {
			viewDong6 = new ViewChayChu(context);
			viewDong6.setListener(this);
			panelDong6.addView(viewDong6, Integer.MAX_VALUE, nH);
			viewDong6.resetDuLieu(arrDong6.arrDuLieuDong, TimeRunDong6);
		}
	}

	// Loads the selected category's real-time data once the short delay has elapsed
	private class waitToSetData extends CountDownTimer {
		public waitToSetData(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);
		}

		@Override
		public void onFinish() {
			// With no categories there is nothing to request, so the progress bar is simply
			// hidden.
			if (input != null && input.danhSachDanhMuc != null && input.danhSachDanhMuc.size() > 0) {
				// The category requested is input.start modulo the list size. For example, start 5
				// with 3 categories requests index 2, which keeps tab indexes past the end inside
				// the list.
				new VMDCommercialService(context, new VMCommercialServiceHandle() {
					@Override
					public void onComplete(Object data, boolean isSusccess) {
						progressBar.setVisibility(View.GONE);
						if(isSusccess){
							try{
								// If the cast fails, the catch below prints the error and the rows
								// stay empty.
								CmRealTimeCategoryType temp = (CmRealTimeCategoryType) data;
								if(temp != null && temp.list != null && temp.list.size() > 0){
									// The model is rebuilt from scratch: the loop runs once and
									// adds one item titled with the first category, and the
									// response list is then attached to item 0.
									objectDieuKhienThongTinTongHopLoai1 = new ObjectDieuKhienThongTinTongHopLoai1();
									nviTriMucHienThiHienTai = 0;
									for (int i = 0; i < 1; i++) {
										ObjectMucDieuKhienThongTinTongHopLoai1 objTieuDe = new ObjectMucDieuKhienThongTinTongHopLoai1();
										objTieuDe.id = input.nId;
										objTieuDe.sTieuDe = input.danhSachDanhMuc.get(i);
										objectDieuKhienThongTinTongHopLoai1.arrMuc.add(objTieuDe);
									}
									objectDieuKhienThongTinTongHopLoai1.setDuLieuChoTieuDe(nviTriMucHienThiHienTai, temp.list);
									hienThiDuLieuCacDong(0, true);
								}
							}catch(Exception e){
								e.printStackTrace();
							}
						}else {
							// On failure the row views are discarded; startWait has already nulled
							// the row data, so nothing is shown.
							pause();
						}
						
					}
				}).getRealTimeData(context, input.nId, input.danhSachDanhMuc.get(input.start%input.danhSachDanhMuc.size()));
			} else {
				progressBar.setVisibility(View.GONE);
			}
		}

		@Override
		public void onTick(long millisUntilFinished) {

		}
	}

	private void destroyWait() {
		if (wait != null)
			wait.cancel();
	}

	/**
	 * Clears the shown rows and their data before restarting the timer, so the progress bar is the
	 * only thing visible until onFinish completes.
	 */
	private void startWait() {
		progressBar.setVisibility(View.VISIBLE);
		pause();
		arrDong1 = null;
		arrDong2 = null;
		arrDong3 = null;
		arrDong4 = null;
		arrDong5 = null;
		arrDong6 = null;
		destroyWait();

		// The tick interval equals the whole duration, so onTick, which is empty, has no role;
		// only onFinish matters.
		wait = new waitToSetData(timeWait, timeWait);
		wait.start();
	}
	
	private ViewDieuKhienThongTinTongHopLoai1Listener listener;

	public void setListener(ViewDieuKhienThongTinTongHopLoai1Listener listener) {
		this.listener = listener;
	}

	public interface ViewDieuKhienThongTinTongHopLoai1Listener {
		public void ViewDieuKhienThongTinTongHopLoai1Listener_onClick(
				String url, String style, String sTenMenuMuonHienThi,
				String sLinkThumb, String sTieuDe);
		public void ViewDieuKhienThongTinTongHopLoai1Listener_changeStart(
				int pos);
	}

	@Override
	public void ViewChayChuListener_ShowDuLieu(String url, String effect,
			String sTenVideo, String sMoTa) {
		// Forwards a row click, passing its four values positionally as url, style,
		// sTenMenuMuonHienThi and sLinkThumb, with the tab strip's current title as sTieuDe.
		if (listener != null)
			listener.ViewDieuKhienThongTinTongHopLoai1Listener_onClick(url,
					effect, sTenVideo, sMoTa,
					viewHienThiTieuDeCacDong.getTitle());
	}
}
