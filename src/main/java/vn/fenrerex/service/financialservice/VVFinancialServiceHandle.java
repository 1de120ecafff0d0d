package vn.fenrerex.service.financialservice;

/**
 * Result of one financial request: the parsed answer (or the error answer, or null) and whether
 * the request succeeded.
 */
public interface VVFinancialServiceHandle {
	public void onCompleted(Object data, boolean isSuccess);
}
