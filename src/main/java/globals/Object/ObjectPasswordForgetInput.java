/*
 * Pairs a phone with a new password; toString returns both as Gson JSON.
 */
package globals.Object;

import com.google.gson.Gson;

public class ObjectPasswordForgetInput {
    public String phone;
    public String newPassword;

    @Override
    public String toString() {
        Gson gson = new Gson();
        return gson.toJson(this);
    }
}
