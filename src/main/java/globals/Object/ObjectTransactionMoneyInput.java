/*
 * Money transfer request from fromAcc to toAcc. Strings start "", type 1, typeAuthenticate 0,
 * VMApp 6, and appId takes GMCUtil.APP_ID. toString returns Gson JSON.
 */
package globals.Object;

import PushNotification.GMCUtil;

import com.google.gson.Gson;

public class ObjectTransactionMoneyInput {

    public String token;
    public String fromAcc = "";
    public String toAcc = "";
    public double amount;
    public String transDesc = "";
    public int type = 1;
    public int appId = GMCUtil.APP_ID;
    public int typeAuthenticate = 0;
    /**
     * Capitalised, so its JSON key is "OtpConfirm", unlike the otpConfirm keys in the other
     * request classes.
     */
    public String OtpConfirm = "";
    public String companyCode = "";

    public int VMApp = 6;

    @Override
    public String toString() {
        Gson gson = new Gson();
        return gson.toJson(this);
    }
}
