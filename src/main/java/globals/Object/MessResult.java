/*
 * Holds a message code, its text and an untyped result; toString returns Gson JSON.
 */
package globals.Object;

import com.google.gson.Gson;

public class MessResult {
    public int msgCode;
    public String msgContent;
    public Object result;

    @Override
    public String toString() {
        return new Gson().toJson(this);
    }
}
