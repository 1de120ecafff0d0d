/*
 * Login request data; toString gives Gson JSON, in which companyCode "" and type 1 appear even if
 * never set.
 */
package globals.Object;

import com.google.gson.Gson;

public class LoginInput {
    public String user;
    public String pass;
    public String companyCode = "";
    public int type = 1;

    @Override
    public String toString() {
        Gson gson = new Gson();
        return gson.toJson(this);
    }

}
