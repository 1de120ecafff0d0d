/*
 * Request data naming an entry to delete by id and owner phone. Only companyCode "" and VMApp 6
 * have defaults; the rest start null or 0. toString returns Gson JSON.
 */
package globals.Object;

import com.google.gson.Gson;

public class ObjectDeleteAccUsedInput {

    public String token;

    public String id;

    public String phoneOwner;

    public int type;
    public int typeAuthenticate;

    public int appId;

    public String otpConfirm;

    public String companyCode = "";

    public int VMApp = 6;


    @Override
    public String toString() {
        Gson gson = new Gson();
        return gson.toJson(this);
    }

}
