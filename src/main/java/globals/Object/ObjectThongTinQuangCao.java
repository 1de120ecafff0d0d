/*
 * Holds a message code and text plus a list of QCResult entries; toString nests the list as Gson
 * JSON.
 */
package globals.Object;

import com.google.gson.Gson;

import java.util.ArrayList;

public class ObjectThongTinQuangCao {
    public String msgContent;
    /**
     * Boxed Integer, so an unset code is null and Gson leaves out its key, where an int would emit
     * 0.
     */
    public Integer msgCode;
    public ArrayList<QCResult> result = new ArrayList<>();


    @Override
    public String toString() {
        Gson gson = new Gson();
        return gson.toJson(this);
    }

    /**
     * Non-static inner class, so an instance needs an enclosing ObjectThongTinQuangCao.
     */
    public class QCResult {
        public long time;
        // Số thứ tự
        public int pos;
        public int type;
        public String nameSave;
        public String nameSave3g;
        public String id;
        public String nameImage;
        public int funcId;
        public int appId;
        public int trangThai;
        public String tuyChonHienThi;
        public String timeDay;
        public int vMApp;
        /**
         * vMApp and VMApp are two separate fields; Gson writes them under two distinct
         * case-sensitive keys.
         */
        public int VMApp;

        @Override
        public String toString() {
            Gson gson = new Gson();
            return gson.toJson(this);
        }
    }

}
