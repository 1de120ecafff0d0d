package activity.transfer.inquiry.demo;

import com.google.gson.Gson;

import globals.TienIch;

import java.util.ArrayList;

/**
 * Một trang sao kê ví như server trả về trong result của sao kê (hoặc dựng từ tin nhắn SMS sao
 * kê): tổng số giao dịch, số dư, số dư khuyến mãi và danh sách giao dịch của trang.
 */
public class SaoKeDemo {
	public int total;
	public String userbalance;
	public double promotionTotal;
	public ArrayList<TransDemo> transactionList;

	@Override
	public String toString() {
		return new Gson().toJson(this);
	}

	/**
	 * Một giao dịch trong sao kê. amount là chuỗi số tiền chưa định dạng, transTime là thời điểm
	 * tính bằng mili giây.
	 */
	public static class TransDemo {
		public String fromAcc;
		public String toAcc;
		public String amount;
		public String transTime;
		public String transDesc;
		public double feeAmount;
		public String nameBenefit;
		public String bankAcc;
		public String bankShortName;
		public String nameUsed;
		public double totalAmount;
		public double totalAmountToAcc;
		public double totalPromotion;
		public double totalPromotionToAcc;
		public int type;
		public String giftName;
		public int VMApp;

		/**
		 * Số tiền nhóm ba chữ số bằng dấu chấm, ví dụ "1500000.0" thành "1.500.000".
		 */
		public String fomatAmount() {
			return TienIch.fomatAmount(amount);
		}

		@Override
		public String toString() {
			return new Gson().toJson(this);
		}
	}
}
