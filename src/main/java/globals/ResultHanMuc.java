/*
 * Holds a reply made of a numeric code, a text message and a result object that carries a list of
 * items, each pairing a transfer type with a long amount; every level prints itself as JSON
 * through Gson in toString.
 */
package globals;

import com.google.gson.Gson;

import java.util.ArrayList;

public class ResultHanMuc {
    public int msgCode;
    public String msgContent;
    public ThongTinHanMuc result;

    /**
     * Declared as a non-static inner class, so creating one with new needs an enclosing
     * ResultHanMuc instance.
     */
    public class ThongTinHanMuc{
        public String token = "";
        public ArrayList<ThongTinHanMucItem> transactionLimits;
        public String idOwner;
        public String companyCode;
        public int appId;
        public String otpConfirm = "";
        public int VMApp = 6;
        public int typeAuthenticate;

        @Override
        public String toString() {
            return new Gson().toJson(this);
        }
    }

    public class ThongTinHanMucItem{
        public int typeTransfer;
        public long oneTime;

        @Override
        public String toString() {
            return new Gson().toJson(this);
        }
    }

    @Override
    public String toString() {
        return new Gson().toJson(this);
    }

}
