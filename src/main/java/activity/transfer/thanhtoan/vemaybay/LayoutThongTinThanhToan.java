/*
 * Computes a flight ticket's cost breakdown from the fare, the passenger counts and the baggage
 * fee, writes each part into the inflated text views and keeps the total. setThongTinTT fills the
 * views. getTongSoTien returns the stored total, but only while this view is visible.
 */
package activity.transfer.thanhtoan.vemaybay;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.vmfinancial.R;

import globals.TienIch;

/**
 * Custom view hiển thi các thông tin liên quan đến chi phí vé máy bay cần thanh toán
 */

public class LayoutThongTinThanhToan extends LinearLayout {
	
	private TextView tvPhiNguoiLon;
	private TextView tvPhiTreEm;
	private TextView tvPhiEmBe;
	private TextView tvTongSoTien;
	private TextView tvPhiDV;
	private TextView tvPhiSanBay;
	private TextView tvPhiHanhLy;
	private TextView tvPhiThanhToan;
	
	/**
	 * Reset to zero on each setThongTinTT call with a non-null ticket, so repeated calls replace
	 * the total rather than add to it.
	 */
	private double tongSoTien = 0;

	public LayoutThongTinThanhToan(Context context) {
		super(context);
		inintView();
	}
	
	public LayoutThongTinThanhToan(Context context, AttributeSet attrs) {
		super(context, attrs);
		inintView();
	}
	
	public LayoutThongTinThanhToan(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		inintView();
	}
	
	public void setThongTinTT(GiaoDienDatVeMayBay.ThongTinVe thongTinVe, int soNguoiLon, int soTreEm, int soEmBe, int phiHanhLy)
	{
		// A null ticket leaves every view and the stored total unchanged.
		if(thongTinVe != null)
		{
			tongSoTien =0;
			tvPhiNguoiLon.setText(String.valueOf(soNguoiLon)+" x "+TienIch.fomatAmount(String.valueOf(thongTinVe.gia)));
			double phiSanBay = 80000;
			if(thongTinVe.maSanBayDi.equals("CAH") || (thongTinVe.maSanBayDi.equals("DIN")) 
					|| (thongTinVe.maSanBayDi.equals("TBB")) || (thongTinVe.maSanBayDi.equals("THD"))
					|| (thongTinVe.maSanBayDi.equals("UIH")) || (thongTinVe.maSanBayDi.equals("VCL"))
					|| (thongTinVe.maSanBayDi.equals("VCS")) || (thongTinVe.maSanBayDi.equals("VDH")) 
					|| (thongTinVe.maSanBayDi.equals("VII")) || (thongTinVe.maSanBayDi.equals("VKG")))
			{
				phiSanBay = 70000;
			}
	
			// Children pay half the airport fee, rounded to the nearest thousand; infants pay
			// none. For example, 2 adults and 1 child at 80000 give 160000 + 40000 = 200000.
			phiSanBay = soNguoiLon*phiSanBay + Math.round(soTreEm*phiSanBay*0.5/1000)*1000;
			tvPhiSanBay.setText(TienIch.fomatAmount(String.valueOf(Math.round(phiSanBay))));
			tvPhiThanhToan.setText(String.valueOf(soNguoiLon + soTreEm)+" x "+TienIch.fomatAmount(String.valueOf(55000)));
			// For hangBay 2, the baggage fee passed in is ignored.
			if(thongTinVe.hangBay == 2)
			{
				phiHanhLy = 0;	
			}
			
			if(phiHanhLy == 0)
			{
				tvPhiHanhLy.setText("");
			}
			else
			{
				tvPhiHanhLy.setText(TienIch.fomatAmount(String.valueOf(phiHanhLy)));
			}
			
			// A fixed 55000 per adult and per child; infants are not charged.
			double phiThanhToan = (soNguoiLon + soTreEm)*55000;
			
			double phiNguoiLon = soNguoiLon*thongTinVe.gia;
			double phiTreEm = 0;
			double phiEmBe = 0;
			double phiDichVu = 0;

			// For hangBay 2, children pay 75% and infants 10% of the fare, each rounded to the
			// nearest thousand. The service fee is 10% of the fare total, rounded the same way. A
			// fare of 1234000 gives 926000 per child and 123000 per infant.
			if(thongTinVe.hangBay == 2)
			{
				phiTreEm = soTreEm*(Math.round(thongTinVe.gia*0.75/1000)*1000);
				phiEmBe = soEmBe*(Math.round(thongTinVe.gia*0.1/1000)*1000);
				phiDichVu = Math.round((phiNguoiLon + phiTreEm + phiEmBe)*0.1/1000)*1000;
				
				if(phiTreEm == 0)
				{
					tvPhiTreEm.setText("");
				}
				else
				{
					tvPhiTreEm.setText(String.valueOf(soTreEm)+" x "+TienIch.fomatAmount(String.valueOf(Math.round(thongTinVe.gia*0.75/1000)*1000)));
				}
				
				if(phiEmBe == 0)
				{
					tvPhiEmBe.setText("");
				}
				else
				{
					tvPhiEmBe.setText(String.valueOf(soEmBe)+" x "+TienIch.fomatAmount(String.valueOf(Math.round(thongTinVe.gia*0.1/1000)*1000)));
				}
				
				if(phiDichVu == 0)
				{
					tvPhiDV.setText("");
				}
				else
				{
					tvPhiDV.setText(TienIch.fomatAmount(String.valueOf(Math.round(phiDichVu))));
				}
			}
			else
			{
				// Otherwise children pay the full fare and infants nothing. Each adult and child
				// pays 110000 plus 10% of the fare rounded to the nearest thousand, so a fare of
				// 1000000 gives 210000 each.
				phiTreEm = soTreEm*thongTinVe.gia;
				phiEmBe = 0;
				phiDichVu = (soNguoiLon + soTreEm)*(110000 + (Math.round(thongTinVe.gia*0.1/1000)*1000));
				
				if(phiTreEm == 0)
				{
					tvPhiTreEm.setText("");
				}
				else
				{
					tvPhiTreEm.setText(String.valueOf(soTreEm)+" x "+TienIch.fomatAmount(String.valueOf(thongTinVe.gia)));
				}
				
				if(phiEmBe == 0)
				{
					tvPhiEmBe.setText("");
				}
				else
				{
					tvPhiEmBe.setText(String.valueOf(soEmBe)+" x "+TienIch.fomatAmount(String.valueOf(Math.round(thongTinVe.gia*0.0))));
				}
				
				if(phiDichVu == 0)
				{
					tvPhiDV.setText("");
				}
				else
				{
					tvPhiDV.setText(TienIch.fomatAmount(String.valueOf(Math.round(phiDichVu))));
				}
			}
			// Example: 2 adults, 1 child, fare 1000000, a carrier other than 2, the 80000 airport
			// fee and no baggage give 2000000 + 1000000 + 630000 + 200000 + 165000 = 3995000.
			tongSoTien += (phiNguoiLon + phiTreEm + phiEmBe + phiDichVu + phiSanBay + phiThanhToan + phiHanhLy);
			tvTongSoTien.setText(TienIch.fomatAmount(String.valueOf(Math.round(tongSoTien))));
		}
	}
	
	public double getTongSoTien()
	{
		// A hidden or gone view counts as 0 in a caller's sum.
		if(getVisibility() == VISIBLE)
			return tongSoTien;
		else
			return 0;
	}
	
	private void inintView()
	{
		inflate(getContext(), R.layout.layout_tt_thanh_toan_ve_may_bay, this);
		tvPhiNguoiLon = (TextView)findViewById(R.id.ve_may_bay_tv_thanh_toan_nguoi_lon);
		tvPhiTreEm = (TextView)findViewById(R.id.ve_may_bay_tv_thanh_toan_tre_em);
		tvPhiEmBe = (TextView)findViewById(R.id.ve_may_bay_tv_thanh_toan_em_be);
		tvTongSoTien = (TextView)findViewById(R.id.ve_may_bay_tv_thanh_toan_tong_so_tien);
		tvPhiDV = (TextView) findViewById(R.id.ve_may_bay_tv_thue_phi_dich_vu);
		tvPhiSanBay = (TextView) findViewById(R.id.ve_may_bay_tv_thue_phi_san_bay);
		tvPhiHanhLy = (TextView) findViewById(R.id.ve_may_bay_tv_thue_phi_hanh_ly);
		tvPhiThanhToan = (TextView) findViewById(R.id.ve_may_bay_tv_phi_thanh_toan);
	}

}
