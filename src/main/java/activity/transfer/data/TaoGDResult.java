package activity.transfer.data;

import com.google.gson.Gson;

/**
 * Response holder with a message code, message text and a nested result object.
 */
public class TaoGDResult {
	
	public int msgCode;
	public String msgContent;
	public ObjectResult result;
	
	@Override
	public String toString(){
		Gson gson = new Gson();
		return gson.toJson(this);
	}
	
	/**
	 * Inner class, so each instance is tied to an enclosing TaoGDResult.
	 */
	public class ObjectResult {
		public int typeAuthenticate, VMApp,funcId,loaiHinhThanhToan,maATM,  nhaCungCap,trangThai;

		public ObjectInputCuaDichVuCong objectInputCuaDichVuCong;
		/** Thong tin khách hàng */
		public String  maKhachHang, maNganHang;
		public String maGiaoDich;
		/** mã đơn hàng */
		public String maDonHang;
		/** Tên sản phẩm */
		public String tenSP;
		/** Nội dung giao dịch */
		public String noiDung;
		/** Số tiền giao dịch, phí */
		public double soTien, fee, soTienTangKhuyenMai,soTienThucTePhaiChuyen;
		/** Tháng, năm hết hạn*/
		public long cardMonth,cardYear;
		/** Thời gian giao dịch*/
		public long thoiGian;
		/** Tên người gửi hàng*/
		public String tenNguoiGui;
		public String sdtNguoiGui;
		public String emailNguoiGui;
		public String cmndNguoiGui;
		public String diaChiNguoiGui;
		/** tên người nhận hàng*/
		public String tenNguoiNhanHang;
		public String soDienThoaiNguoiNhan;
		public String emailNguoiNhan;
		public String cmndNguoiNhan;
		public String diaChiNguoiNhan;
		public boolean vungSau;

		@Override
		public String toString(){
			Gson gson = new Gson();
			return gson.toJson(this);
		}
	}
}
