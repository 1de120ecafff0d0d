package vn.fenrerex.service.financialservice.ib;

import com.google.gson.Gson;

import java.math.BigDecimal;

public class ObjectCashOutInput {

	public int bankId;// mã ngân hàng
	public String bankBranch;// mã chi nhánh
	public String toAccount;// tài khoản ngân hàng cần chuyển tiền tới
	public String accountHolderName;// tên chủ tài khoản ngân hàng
	public String fromWallet;// ví chính người dùng
	public BigDecimal amount;// số tiền cần chuyển về tk ngân  hàng
	public String transDesc;// nội dung muốn chuyển
	public Long transTime;// thời gian gửi lệnh
	public String transId;// mã giao dịch

	@Override
	public String toString() {
		return new Gson().toJson(this);
	}

	public String getTransId() {
		// Builds a new id on every call and ignores the transId field. For example, time 12345 and
		// wallet "W1" give "Android12345W1".
		return "Android" + System.currentTimeMillis() + fromWallet;
	}

	public String convertDesc() {
		if (transDesc != null) {
			// Each space becomes <SP>, so "pay rent" gives "pay<SP>rent". A null transDesc gives
			// "".
			return transDesc.replace(" ", "<SP>");
		}
		return "";
	}
}
