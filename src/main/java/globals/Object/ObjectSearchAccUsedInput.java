/*
 * Search request by owner phone; type starts at 1, VMApp at 6, and toString returns Gson JSON.
 */
package globals.Object;

import com.google.gson.Gson;

public class ObjectSearchAccUsedInput {
    public String phoneOwner;
    public int type = 1;
    public int VMApp = 6;

    @Override
    public String toString() {
        Gson gson = new Gson();
        return gson.toJson(this);
    }


}
