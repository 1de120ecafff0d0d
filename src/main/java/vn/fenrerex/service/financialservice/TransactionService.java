package vn.fenrerex.service.financialservice;

import vn.fenrerex.service.financialservice.ib.IbObject;

/**
 * Requests that move money out of the wallet. The answer comes back through the handle given to
 * the constructor.
 */
public class TransactionService extends VVRequest {

	public TransactionService(VVRequestHandle vvHandle) {
		this.requestHandle = vvHandle;
	}

	private void send(RequestCommon.RequestType type, String... nameValues) {
		new Request<IbObject>(AccountService.pairs(nameValues), type).execute(new InternetConnector());
	}

	/**
	 * Wallet to wallet; captcha is the receiving wallet.
	 */
	public void transferMoney(String captcha, String amount, String description, String priceShipping,
			String customerNote, boolean isAnonymous) {
		send(RequestCommon.RequestType.TRANSFER_MONEY, "receiver", captcha, "amount", amount, "description", description,
				"price_shipping", priceShipping, "customer_note", customerNote,
				"is_anonymous", isAnonymous ? "1" : "0");
	}

	public void transferToBank(String bankNumber, String bankName, String bankCode, String amount, String description,
			String descriptionCaptcha, String apikey) {
		send(RequestCommon.RequestType.TRANSFER_TO_BANK, "bank_number", bankNumber, "bank_name", bankName,
				"bank_code", bankCode, "amount", amount, "description", description,
				"description_captcha", descriptionCaptcha, "apikey", apikey);
	}

	public void transferToIdCard(String idNo, String idPlace, String name, String idDate, String bankCode, String amount,
			String description, String descriptionCaptcha, String apikey) {
		send(RequestCommon.RequestType.TRANSFER_TO_ID_CARD, "id_number", idNo, "id_place", idPlace, "name", name,
				"id_date", idDate, "bank_code", bankCode, "amount", amount, "description", description,
				"description_captcha", descriptionCaptcha, "apikey", apikey);
	}

	public void confirmOTP(String otp) {
		send(RequestCommon.RequestType.CONFIRM_OTP, "otp", otp);
	}

	/**
	 * A code to take cash from an ATM without a card.
	 */
	public void getCashCode(String otp, String apiKey) {
		send(RequestCommon.RequestType.GET_CASH_CODE, "otp", otp, "apikey", apiKey);
	}
}
