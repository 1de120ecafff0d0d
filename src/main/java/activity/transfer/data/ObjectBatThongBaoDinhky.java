package activity.transfer.data;

import com.google.gson.Gson;

/**
 * Request data that toString turns into JSON.
 */
public class ObjectBatThongBaoDinhky {
	public 	int VMApp;
	public String token;
	public 	int kieuThanhToan; // nguồn tiền
	public String otpConfirm;
	/**
	 * Gson leaves null fields out by default, so appId is only sent once it is set.
	 */
	public Integer appId = null;
	public int typeAuthenticate;
	public String	maKhachHang; // sdt thuê bao để nhận thông báo
	public String	user; 
	public	int maDichVu; 
	public String toString(){
		Gson gson = new Gson();
		return gson.toJson(this);
	}

}
