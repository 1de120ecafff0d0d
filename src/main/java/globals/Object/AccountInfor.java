/*
 * Holds an account's profile in public fields: ids, contact data, balance, ID card and company
 * data, roles and a limit object. checkToken reads isToken, and toString turns the whole object
 * into Gson JSON. That JSON nests hanMucGiaoDich and tKRutTien, and tKRutTien's own objectTheLuu.
 * Roles and RoleEntity are non-static inner classes, so an instance needs an enclosing
 * AccountInfor, as in account.new Roles().
 */
package globals.Object;

import com.google.gson.Gson;

import globals.ResultHanMuc;

import java.util.ArrayList;

public class AccountInfor {

    /**
     * Starting at "" rather than null keeps the key in Gson output, because default Gson omits
     * null fields; id, for one, gives no key until set.
     */
    public String token = "";

    public String id;

    public String phone;

    public String phoneToken;

    public String phoneAuthenticate;

    public String email;

    public String secssion;

    public int isToken;

    public String passLogin;

    public double amount;

    public int appId;

    public int deviceId;

    public int typeAuthenticate;
    public double promotionTotal = 0;
    public boolean promotionStatus;


    //    ======================= Hạn mức ===========================
    public ResultHanMuc.ThongTinHanMuc hanMucGiaoDich;

    /**
     * Any non-zero isToken counts as having a token. With the ObjectStatus values, 1 and 2 give
     * true and 0 gives false, and 0 is also the default when isToken is never set.
     */
    public boolean checkToken() {
        return isToken != 0;
    }

    /**
     * Thuộc tính CMND VÍ
     */

    public String idCard;
    public String dateIdCard;
    public String placeIdCard;
    public String linkFrontIdCard;
    public String linkBackIdCard;

    public String roles;
    public int funcId;

    public String birthday;
    public String home;

    public String accBank;
    public String acc_name;
    public int status;

    public String walletLogin = "";
    public String walletId = "";
    public String companyName = "";
    public String companyCode = "";
    public String nameRepresent = "";
    public String imageCompany1 = "";
    public String imageCompany2 = "";
    public String walletLoginEmail = "";
    public String walletLoginName = "";
    public String avatar;

    public String dsLap = "";

    public String dsDuyet = "";

    public String otpConfirm;
    public String linkSignature;
    public boolean vanTayMongMat = false;
    public String seed;

    public int toTalGift;
    public String passTK;
    public String nameAlias;
    public ObjectAddNewAccUsedInput tKRutTien;

    public String pass;

    /**
     * Gson reflects over every non-static, non-transient field, so a field added here shows up in
     * this JSON under its Java name.
     */
    @Override
    public String toString() {
        Gson gson = new Gson();
        return gson.toJson(this);
    }

    public class Roles {
        public int administrator;
        /**
         * Starts as an empty list, not null, so callers can add to it at once.
         */
        public ArrayList<RoleEntity> list = new ArrayList<>();

        @Override
        public String toString() {
            Gson gson = new Gson();
            return gson.toJson(this);
        }

    }

    /**
     * Its fields are private and have no accessors here, so only reflection, such as Gson's, reads
     * or sets them.
     */
    public class RoleEntity {

        private int funcId;
        private int nguoiDuyetGiaoDich;
        private int nguoiLapGiaoDich;

    }
}
