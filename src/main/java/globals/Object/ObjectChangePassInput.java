/*
 * Carries a user with current and new passwords; toString returns the Gson JSON of all three.
 */
package globals.Object;

import com.google.gson.Gson;

public class ObjectChangePassInput {
    public String user;
    public String pass;
    public String newPass;

    @Override
    public String toString() {
        Gson gson = new Gson();
        return gson.toJson(this);
    }
}
