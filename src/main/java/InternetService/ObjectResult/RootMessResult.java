package InternetService.ObjectResult;

import com.google.gson.Gson;

/**
 * Generic server reply. toString serializes it back to JSON with Gson.
 */
public class RootMessResult {
	public int msgCode; //mã lỗi
	public String msgContent; //mô tả lỗi
	public Object result;

	@Override
	public String toString() {
		return new Gson().toJson(this);
	}
}
