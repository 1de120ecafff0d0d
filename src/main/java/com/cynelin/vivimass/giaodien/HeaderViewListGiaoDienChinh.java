/*
 * Builds the main screen header. It inflates the layout, sizes the info panel and advertisement
 * pager to a 480:720 ratio of the screen width, fills the pager from the shared advertisement
 * data, and turns button taps into numeric indexes for one listener. The host then calls
 * khoiTaoBanDau, khoiTaoViDoanhNghiep and setNotifySaoKe to fill in figures, a label and a badge.
 * It can also page with goNextITem or restore the page through the position methods.
 */
package com.cynelin.vivimass.giaodien;

import activity.widget.adapter.QuangCaoAdapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cynelin.R;
import com.caltanor.activity.base.ViewPagerQuangCao;

import common.ScreenInfo;
import common.VMLog;

import globals.Constants;
import globals.DataFinal;
import globals.Object.ObjectThongTinQuangCao;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.util.ArrayList;

@SuppressLint("NewApi") 
public class HeaderViewListGiaoDienChinh extends LinearLayout {
	private String TAG = "HeaderViewListGiaoDienChinh";
	/**
	 * Receives button indexes; while it is null, every button tap is ignored.
	 */
	private HeaderViewListGiaoDienChinh_Listener listener;
	
	public static final String URL_IMAGE_ROOT = "https://images.example/services/media/getImage?id=";

	private TextView tvName;
	private TextView tvTaiKhoan;
	private TextView tvSoDuTaiKhoan;
	private TextView tvDiemKhuyenMai;
	private TextView tvDiemQuaTang;
	private TextView tvMuonTien;
	private TextView tvNotifySaoKe;

	private Context context;
	private View view;
	private RelativeLayout rlHeaderInfo;

	private LinearLayout btnChuyenTien;
	private LinearLayout btnRutTien;
	private LinearLayout btnMuonTien;
	private LinearLayout btnSaoKe;
	private ImageView btnQR;

    private RelativeLayout llInfo;
    private LinearLayout llKhuyenMai;
    private LinearLayout llQuaTang;

	private LinearLayout llKmQT;

	private QuangCaoAdapter quangCaoAdapter ;
	private ViewPagerQuangCao viewpagerQC;

	public interface HeaderViewListGiaoDienChinh_Listener {
		void suKienChonButton(int index);
	}
	
	public void setListener(HeaderViewListGiaoDienChinh_Listener listener) {
		this.listener = listener;
	}

	public HeaderViewListGiaoDienChinh(Context context) {
		super(context);
		this.context = context;
		initView();
	}

	public HeaderViewListGiaoDienChinh(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		initView();
	}

	public HeaderViewListGiaoDienChinh(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.context = context;
		initView();
	}
	

	private void initView() {
		view = View.inflate(context, R.layout.layout_header_view_chinh, this);
		RelativeLayout layout = (RelativeLayout)view.findViewById(R.id.header_ll_info_main);
		
		tvNotifySaoKe = (TextView) view.findViewById(R.id.tv_notify_sao_ke);

		llInfo = (RelativeLayout) view.findViewById(R.id.header_ll_info);
		llKhuyenMai = (LinearLayout) view.findViewById(R.id.header_ll_khuyen_mai);
		llQuaTang = (LinearLayout) view.findViewById(R.id.header_ll_qua_tang);
		llKmQT = (LinearLayout) view.findViewById(R.id.header_ll_km_qt);

		rlHeaderInfo = (RelativeLayout) view.findViewById(R.id.rl_header_info);

		viewpagerQC = (ViewPagerQuangCao) view.findViewById(R.id.viewpagerQC);

		// The height keeps a 480:720 ratio to the screen width; a 1080-pixel-wide screen gives
		// 1080 * 480 / 720 = 720 pixels.
		int h = (int)((float)ScreenInfo.getScreenWidth(context) * 480.0 / 720.0);
		RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, h);
		// One LayoutParams object is applied to both views, so the panel and the pager get the
		// same size.
		rlHeaderInfo.setLayoutParams(lp);
		viewpagerQC.setLayoutParams(lp);
				
		initQuangCao();
		
		tvName = (TextView)view.findViewById(R.id.header_tv_name);
		tvTaiKhoan = (TextView)view.findViewById(R.id.header_tv_tai_khoan);
		tvSoDuTaiKhoan = (TextView)view.findViewById(R.id.header_amount_money_account_main);
		tvDiemKhuyenMai = (TextView)view.findViewById(R.id.header_amount_money_account_free);
		tvDiemQuaTang = (TextView)view.findViewById(R.id.header_amount_money_account_gift);
		tvMuonTien = (TextView)view.findViewById(R.id.headerview_tv_muon_tien);

		btnQR = (ImageView)view.findViewById(R.id.btn_qr_code);
		btnChuyenTien = (LinearLayout)view.findViewById(R.id.headerview_ll_chuyen_tien);
		btnRutTien = (LinearLayout)view.findViewById(R.id.headerview_ll_rut_tien);
		btnMuonTien = (LinearLayout)view.findViewById(R.id.headerview_ll_muon_tien);
		btnSaoKe = (LinearLayout)view.findViewById(R.id.headerview_ll_sao_ke);
		
		btnChuyenTien.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if(listener != null){
					// This button sends a string resource id as its index, unlike the small
					// constants the other buttons send.
					listener.suKienChonButton(R.string.nap_tien_tu_the_bank);
				}
			}
		});
		
		btnRutTien.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if(listener != null){
					listener.suKienChonButton(1);
				}
			}
		});
		
		btnMuonTien.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if(listener != null){
					listener.suKienChonButton(2);
				}
			}
		});
		btnSaoKe.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if(listener != null){
					listener.suKienChonButton(3);
				}
			}
		});
		btnQR.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if(listener != null){
					listener.suKienChonButton(103);
				}
			}
		});
	}
	
	/**
	 * Advances while skipping page 0, because the new page is (current % (count - 1)) + 1: with 5
	 * pages, page 4 goes to 1 and page 1 goes to 2. With one page the modulo divides by zero, and
	 * with no adapter the call throws; the catch swallows both, so the pager stays put.
	 */
	public void goNextITem(){
		try{
			int pos = (viewpagerQC.getCurrentItem() % (quangCaoAdapter.getCount() - 1)) + 1;
			viewpagerQC.setCurrentItem(pos, true);
		}catch(Exception e){
		}
	}
	
	public int getCurrentPosition(){
		return viewpagerQC.getCurrentItem();
	}
	
	public void setCurrentPosition(int position){
		viewpagerQC.setCurrentItem(position, false);
	}
	
	/**
	 * True when initQuangCao set no adapter because there was no shared advertisement data.
	 */
	public boolean reloadQC(){
		return (quangCaoAdapter == null);
	}
	
	public void initQuangCao(){
		if(DataFinal.thongTinQuangCao != null){

			//Get quang cao VM
			ArrayList<ObjectThongTinQuangCao.QCResult> listQcResults = new ArrayList<>();
			for (int i = 0; i < DataFinal.thongTinQuangCao.result.size(); i++) {
				// Only entries whose VMApp equals 1 are kept, in their original order.
				if(DataFinal.thongTinQuangCao.result.get(i).VMApp == 1)
				{
					listQcResults.add(DataFinal.thongTinQuangCao.result.get(i));
				}
			}
			quangCaoAdapter = new QuangCaoAdapter(context,listQcResults);
			viewpagerQC.setAdapter(quangCaoAdapter);
			viewpagerQC.setOnTouchListener(new OnTouchListener() {
				  
				@Override
				public boolean onTouch(View v, MotionEvent event) {
					// Asks parent views not to intercept, so swipes stay with the pager; returning
					// false lets the pager still handle the event.
					v.getParent().requestDisallowInterceptTouchEvent(true);
					return false;
				}
			});

			viewpagerQC.setOnPageChangeListener (new ViewPager.SimpleOnPageChangeListener() {
				@Override
				public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
					viewpagerQC.getParent().requestDisallowInterceptTouchEvent(true);
				}
			});
		}
	}

	public void khoiTaoBanDau() {
		// When logged out, every account text is GONE and takes no space. When logged in, the
		// account number and gift total are INVISIBLE and keep their space.
		if (!Constants.isLogined) {
			tvName.setVisibility(View.GONE);
			tvTaiKhoan.setVisibility(View.GONE);
			tvSoDuTaiKhoan.setVisibility(View.GONE);
			tvDiemKhuyenMai.setVisibility(View.GONE);
			tvDiemQuaTang.setVisibility(View.GONE);
		} else {
			tvName.setVisibility(View.VISIBLE);
			tvTaiKhoan.setVisibility(View.INVISIBLE);
			tvSoDuTaiKhoan.setVisibility(View.VISIBLE);
			tvDiemKhuyenMai.setVisibility(View.VISIBLE);
			tvDiemQuaTang.setVisibility(View.INVISIBLE);

			tvName.setText(DataFinal.accountInfor.nameAlias);
			VMLog.e(TAG, "khoiTaoBanDau : DataFinal.accountInfor.amount : " + DataFinal.accountInfor.amount);
			// The balance is rounded before grouping, so 1234567.4 shows as "1.234.567 đ".
			tvSoDuTaiKhoan.setText(fomatAmount(String.valueOf(Math.round(DataFinal.accountInfor.amount))) + " đ");
			tvDiemKhuyenMai.setText("KM  " + fomatAmount(String.valueOf(DataFinal.accountInfor.promotionTotal)) + " đ");
			tvDiemQuaTang.setText(String.valueOf(DataFinal.accountInfor.toTalGift));
		}
	}
	
	public void khoiTaoViDoanhNghiep(int nType) {
		// nType 1 selects duyet_giao_dich_2, and any other value selects muon_tien.
		if(nType == 1){
			tvMuonTien.setText(R.string.duyet_giao_dich_2);
		}else{
			tvMuonTien.setText(R.string.muon_tien);
		}
	}

	public void setNotifySaoKe(int nSLSaoKe){
		// A zero or negative count hides the badge; a count of 3 shows "3".
		if(nSLSaoKe > 0){
			tvNotifySaoKe.setVisibility(View.VISIBLE);
			tvNotifySaoKe.setText(String.valueOf(nSLSaoKe));
		}else{
			tvNotifySaoKe.setVisibility(View.GONE);
		}
	}

	/**
	 * Groups digits with dots from the right, so "1234567" becomes "1.234.567"; null returns an
	 * empty string.
	 */
	public String fomatAmount(String amount) {
        if (amount == null) {
        	return "";
        } else {
        	try {
        		String a = "";
        		int count = 1;
        		// Removes every ".0", so "1500.0" becomes "1500" before grouping.
        		String sAmount = amount.replace(".0", "") ;

        		// Xử lý giúp cho amount có dạng 1.0E7 sẽ cho về bình thường 10000000
        		if (amount.contains("E")) {
        			try {
        				// Scientific notation such as "1.0E7" is reformatted without an exponent
        				// as "10000000"; if parsing fails, the stripped text is kept.
        				double amountTemp = Double.parseDouble(amount);
        				DecimalFormat df = new DecimalFormat("#");
        				df.setMaximumFractionDigits(8);
        				sAmount = "" + df.format(amountTemp);
        				sAmount = sAmount.replace(".0", "");
        			} catch (Exception e) {
        			}
        		}
        		// Hết xử lý amount

        		for (int i = sAmount.length() - 1; i >= 0; i--) {
        			a = Character.toString(sAmount.charAt(i)) + a;

        			// count is the number of digits placed so far, so a dot goes in after every
        			// third one; the check i != 0 keeps a dot off the front of a 3- or 6-digit
        			// number.
        			if ((count % 3) == 0 && count > 0 && i != 0) {
        				a = "." + a;
        			}

        			count++;
        		}
        		return a.toString();
        	} catch (Exception e) {
        		e.printStackTrace();
        		// The fallback returns only the digits, without grouping; if no digits remain, the
        		// BigDecimal constructor throws out of this method.
        		return new BigDecimal(amount.toString().replaceAll("\\D", "")).toString();
        	}
        }
	}
}
