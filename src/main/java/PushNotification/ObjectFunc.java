/*
 * Numeric function ids naming the feature a push or message belongs to.
 */
package PushNotification;

public class ObjectFunc {
	public final static int FUNC_FINANCIAL = 1, FUNC_BROAD_CAST = 2, FUNC_RAO_VAT = 3, FUNC_CHAT_BDS = 7, FUNC_CHAT_TIM_VIEC = 8, FUNC_CHAT_VIEC_LAM = 9;
	public final static int FUNC_CHAT_BIDV = 10, FUNC_CHAT_THUONG_MAI = 11, FUNC_CHAT_DIA_DIEM = 12;
}
