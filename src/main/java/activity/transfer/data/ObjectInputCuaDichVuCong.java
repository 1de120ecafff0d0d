/*
 * Holds the input fields for many service payments as public mutable fields, which callers fill in
 * and toString renders to JSON with a default Gson. It is also nested inside
 * TaoGDResult.ObjectResult. Default Gson drops null fields, so unset strings and lists vanish from
 * the output, while every primitive is written, as 0 when unset.
 */
package activity.transfer.data;

import activity.transfer.thanhtoan.vemaybay.GiaoDienDatVeMayBay;
import activity.transfer.thanhtoan.vexemphim.GiaoDienDatVeXemPhim;

import com.google.gson.Gson;

import java.util.ArrayList;

public  class ObjectInputCuaDichVuCong{
	
	public  String emailLienHe;
	public  int hangBay1, hangBay2, loaiThueBao,loaiDichVuHocPhi;

	public String	soDienThoaiXuLyThongTin,tenHoacMaNhanVat, nameBenefit;
	public  int idIcon;

	public  String	maChuyenBay1, maSanBayDen, maChuyenBay2, maSanBayDi, dsCho, dsChoTheoHangGhe,	noiDung, cardNumber,	sdtLienHe;
	public  String	thoiGian1, thoiGian2,noiCap,	soCmt;
	/**
	 * Doubles serialize with a decimal part, so an amount of 50000 is written as 50000.0.
	 */
	public  double	amount, fee2, soTien1, soTien2, soTien;
	public  long	thoiGianGui, thoiGianHoanTien;
	public  long	thoiGian = 0L;
	
	// dat ve xem phim
	public  String	idPhim,	idKhungGio, dsGhe, idRap,	ngayChieu,	khungGio;
	public  int	nhaCungCap,	soLuong,loaiDichVuChungKhoan,maCongTyChungKhoan, maDuAnTuThien, maGiaoDich;
	public  String	soSoCynelin, soSoTietKiem, soDienThoai, taiKhoan, soTaiKhoan, kyHan, tenChiNhanh, diaChiChiNhanh, bankNumber, cellphoneNumber, message, cmnd, diaChi, phuongXa, quanHuyen, tinhThanh, giftName, maKhachHang, 
	maHopDong, maNganHang, maChiNhanh, phoneContact, tenNguoiGui, emailNguoiUngHo, fromAcc, toAcc,bankCode, content, maThueBao, maNganHangNhanTien;
	public  int	fee1;
	public  int	cachThucQuayVong, trangThai, kieuThanhToan, kieuNhanTien, maATM, tienThucLinh;

	public  float laiSuat;
	public  int	maNhaCungCap, kyLinhLai;

	public  long ngayCap, thoiGianRutSo, thoiGianDaoHan, thoiGianHieuLuc, timeDeadline;
	public  String	tenNguoiHuongThu, tenNguoiThuHuong,tenChuTaiKhoan, maHocPhi, maKhachHangHocPhi,	tenKhachHangHocPhi;
	public  String	maKhachHangChungKhoan, tenKhachHangChungKhoan;

	public  int	trangThaiGuiServer = 0;

	public int	nhaMang;
	/**
	 * These three start as empty strings, so they always appear in the JSON as "" rather than
	 * being left out like other unset strings.
	 */
	public String	tenNguoiUngHo = "", diaChiNguoiUngHo = "", hoanCanhNguoiUngHo = "";
	public ArrayList<GiaoDienDatVeXemPhim.DsSoLuongVe> dsSoLuongVe;
	
	// dat ve may bay
	public ArrayList<GiaoDienDatVeMayBay.ObjectNguoiBay> dsNguoiLon1, dsEmBe1, dsTreEm1, dsEmBe2, dsNguoiLon2, dsTreEm2;
	public String dsGheBon  , dsGheDon, dsGheDoi, gioBayDi1,gioBayDi2;

	@Override
	public String toString(){
		Gson gson = new Gson();
		return gson.toJson(this);
	}

}
