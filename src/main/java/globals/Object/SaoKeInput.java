/*
 * Statement query for a phone between fromDate and toDate. It carries start and a limit that
 * defaults to 100; toString returns Gson JSON.
 */
package globals.Object;

import com.google.gson.Gson;

public class SaoKeInput {
    public String phone;
    public long toDate;
    public long fromDate;
    public int start;
    public int limit = 100;
    public int VMApp = 6;

    @Override
    public String toString() {
        Gson gson = new Gson();
        return gson.toJson(this);
    }
}
