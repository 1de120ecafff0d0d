/*
 * Request body rendered as JSON by toString; VMApp is 6 unless overwritten, and null fields are
 * left out.
 */
package activity.transfer.data;

import com.google.gson.Gson;

public class ObjectTaoGiaoDichThanhToanTuTK {
	public	int soTien;
	public		String noiDung;
	public	Object objectInputCuaDichVuCong;
	public int funcId;
	public int VMApp=6;
	
	public String toString(){
		Gson gson = new Gson();
		return gson.toJson(this);
	}
}
