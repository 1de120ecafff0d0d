package activity.transfer.inquiry.demo;

import com.google.gson.Gson;

import globals.TienIch;

import java.util.ArrayList;

/**
 * A page of the wallet statement as the server returns it in the statement's result (or built from
 * the statement SMS): the transaction count, balance, promotional balance and the page's transactions.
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
	 * A statement transaction. amount is the unformatted amount string, transTime the time in
	 * milliseconds.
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
		 * The amount in groups of three digits with dots, e.g. "1500000.0" becomes "1.500.000".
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
