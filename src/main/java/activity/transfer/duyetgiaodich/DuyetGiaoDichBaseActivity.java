/*
 * Holds the request and response types used when approving transactions, and turns transaction
 * data into HTML summary fragments. The nested holder types are plain public-field objects whose
 * toString serializes them to JSON with Gson. Two static helpers compute simple interest by days
 * or by months. The instance builders take a holder and append one HTML paragraph per item, each a
 * label followed by a value in a coloured font tag, in a fixed order. The builders share no state
 * apart from the log tag, and the savings builder also reads the global DataFinal.accountInfor, so
 * they can be called in any order.
 */
package activity.transfer.duyetgiaodich;

import activity.base.BaseActivity;
import activity.transfer.guitietkiem.GiaoDienGuiTietKiem;

import com.google.gson.Gson;

import common.VMLog;

import contentprovider2.bank.data.Bank;

import globals.DataFinal;
import globals.TienIch;

import java.util.ArrayList;

/**
 * The HTML builders are instance methods and several holder types are non-static inner classes, so
 * both need an instance of this activity to use.
 */
public class DuyetGiaoDichBaseActivity extends BaseActivity {
    /**
     * Log tag for the VMLog.e calls in xuLyChuyenTienTaiKhoan and taoDuLieuTietKiem.
     */
    private static String TAG = "DuyetGiaoDichBaseActivity";

    /**
     * This is a static nested class, so it can be created with new outside an activity instance,
     * unlike the inner classes below.
     */
    public static class DuyetGiaoDichObject {
        public String user;
        public String companyCode;
        public String token;
        /**
         * Left null by default, and Gson omits null fields by default, so appId is absent from the
         * JSON until it is set.
         */
        public Integer appId = null;
        public int VMApp = 6;
        /**
         * Starts as an empty list, so callers can add to it without a null check and it serializes
         * as [] when nothing is added.
         */
        public ArrayList<String> dsGiaoDich = new ArrayList<>();
        public int typeAuthenticate;
        public String otpConfirm;
        public int funcId;
        public String lyDoDuyetThatBai;

        @Override
        public String toString() {
            // Gson serializes every public field by its Java name, so the JSON keys match the
            // field names exactly.
            return new Gson().toJson(this);
        }
    }

    /**
     * This is a non-static inner class, so code outside the activity must create it through an
     * outer instance, as in activity.new ChiTietGiaoDichObject().
     */
    public class ChiTietGiaoDichObject {
        public int msgCode;
        public String msgContent;
        /**
         * Nested detail object that is serialized together with msgCode and msgContent.
         */
        public ChiTietGiaoDich result;

        @Override
        public String toString() {
            return new Gson().toJson(this);
        }
    }

    public class ChiTietGiaoDich {
        public String userLap;
        public long thoiGianLap;
        public String userDuyet;
        public long thoiGianDuyet;
        public long thoiGianHuy;
        public long thoiGianHetHan;
        public int soTien;
        public String noiDungHienThi;
        public int fee;
        public String nameLap;
        public String nameDuyet;
        public int funcId;
        public String fullInput;
        public String companyCode;
        public String maGiaoDich;
        public int trangThai;
        public String lyDoDuyetThatBai;

        @Override
        public String toString() {
            return new Gson().toJson(this);
        }
    }

    /**
     * Static nested holder, so it can be created without an activity instance.
     */
    public static class ThongTinSoTietKiem{
        public String user;
        public String companyCode;
        public String token;
        public String otpConfirm;
        public int appId;
        public int typeAuthenticate;
        public String soSoTietKiem;

        @Override
        public String toString() {
            return new Gson().toJson(this);
        }
    }

    /**
     * Of these fields, taoDuLieuGuiTienThe reads only cardNumberLuuSaoKe and amount.
     */
    public class GiaoDichDuyetGuiTienThe {
        public int maGiaoDich;
        public String id;
        public String cardNumber;
        public String nameUsed;
        public String content;
        public double amount;
        public String maNganHang;
        public int deviceId;
        public int appId;
        public long tranTime;
        public String companyCode;
        public String token;
        public int typeAuthenticate;
        public String otpConfirm;
        public int funcId;
        public String cardNumberLuuSaoKe;
        public String nameBenefitSaoKe;
        public boolean LPB;

        @Override
        public String toString() {
            return new Gson().toJson(this);
        }
    }

    /**
     * The field is spelled OtpConfirm here, so its JSON key is "OtpConfirm", while the other
     * holder types produce "otpConfirm".
     */
    public class GiaoDichDuyetChuyenVi{
        public String fromAcc;
        public String toAcc;
        public double amount;
        public long transTime;
        public double feeAmount;
        public String transDesc;
        public int type;
        public String token;
        public int appId;
        public String companyCode;
        public int typeAuthenticate;
        public String OtpConfirm;

        @Override
        public String toString() {
            return new Gson().toJson(this);
        }
    }

    /**
     * taoDuLieuThanhToanDienThoai reads nhaMang as a code from 1 to 5 and loaiThueBao as 1 or 2.
     */
    public class ThongTinTienDienThoai {
        public String soDienThoai;
        public long thoiGian;
        public int soTien;
        public int nhaMang;
        public int loaiThueBao;
        public String moTa;
        public int trangThaiGuiServer;
        public String maGiaoDich;
        public String token;
        public int appId;
        public String user;
        public String companyCode;
        public int typeAuthenticate;
        public String otpConfirm;

        @Override
        public String toString() {
            return new Gson().toJson(this);
        }
    }

    public static class ThongTinChuyenTienDenTaiKhoan {
        public String token;
        public int typeAuthenticate;
        public String id;
        public String bankCode;
        public String bankAcc;
        public double amount;
        public String bankNumber;
        public String nameBenefit;
        public String nameBenefitSaoKe;
        public String content;
        public int appId;
        public String otpConfirm;
        /**
         * Defaults to an empty string, so the JSON contains "companyCode": "" rather than omitting
         * the key.
         */
        public String companyCode = "";
        public String nameUsed;

        @Override
        public String toString() {
            return new Gson().toJson(this);
        }
    }

    /**
     * Simple interest over a 360-day year, rounded to the nearest whole unit. For example,
     * 10,000,000 at 6 for 90 days gives 10,000,000 × 0.06 × 90 / 360 = 150,000. The method returns
     * 0 if the computation throws.
     */
    public static int tinhLaiSuatNgay(int nSoTien, int nSoNgay, float laiSuat) {
        int laiSuatTinh = 0;
        try {
            // laiSuat is a percentage. Because laiSuat is a float, the whole expression is
            // evaluated in float, and Math.round(float) then returns an int.
            laiSuatTinh = Math.round((nSoTien * (laiSuat / 100) * nSoNgay) / 360);
        } catch (Exception e) {
        }
        return laiSuatTinh;
    }

    /**
     * Simple interest for whole months at one twelfth of the yearly rate. For example, 12,000,000
     * at 6 for 6 months gives 12,000,000 × 0.06 / 12 × 6 = 360,000.
     */
    public static int tinhLaiSuatThang(int nSoTien, int nSoThang, float laiSuat) {
        int laiSuatTinh = 0;
        try {
            laiSuatTinh = Math.round((nSoTien * (laiSuat / 100) / 12) * nSoThang);
        } catch (Exception e) {
        }
        return laiSuatTinh;
    }

    /**
     * Holds an administrator flag value and a list of items, each giving the nguoiLapGiaoDich and
     * nguoiDuyetGiaoDich values for one funcId.
     */
    public static class QuyenLapDuyetGiaoDich {

       public int administrator ;
       public ArrayList<QuyenLapDuyetGiaoDichItem> list;

        @Override
        public String toString() {
            return new Gson().toJson(this);
        }
    }

    public static class QuyenLapDuyetGiaoDichItem {
        public int nguoiLapGiaoDich;
        public int nguoiDuyetGiaoDich;
        public int funcId;

        @Override
        public String toString() {
            return new Gson().toJson(this);
        }
    }

    /**
     * Appends paragraphs to sContent in this order: phone number, subscriber type, carrier, amount
     * and fee.
     */
    public String taoDuLieuThanhToanDienThoai(String sContent, ThongTinTienDienThoai input, String sPhi) {
        // Số điện thoại: <font color="#0563B5">xxx</font>
        String sSoDienThoaiHtml = sContent + "<p>" + "Số điện thoai: " + "<font color=\"#0563B5\">" + input.soDienThoai + "</font></p>";

        // Maps carrier codes 1 to 5 to display names. Any other code leaves the value empty, but
        // the paragraph is still emitted.
        String sNhaMang = "";
        if (input.nhaMang == 1) {
            sNhaMang = "Viettel";
        } else if (input.nhaMang == 2) {
            sNhaMang = "Mobifone";
        } else if (input.nhaMang == 3) {
            sNhaMang = "Vinaphone";
        } else if (input.nhaMang == 4) {
            sNhaMang = "Vietnamobile";
        } else if (input.nhaMang == 5) {
            sNhaMang = "Gmobile";
        }
        // Only codes 1 and 2 have text. Any other value produces an empty subscriber-type value.
        String sLoaiThueBao = "";
        if (input.loaiThueBao == 1) {
            sLoaiThueBao = "trả trước";
        } else if (input.loaiThueBao == 2) {
            sLoaiThueBao = "trả sau";
        }
        String sLoaiHtml = sSoDienThoaiHtml + "<p>" + "Loại thuê bao: " + "<font color=\"#0563B5\">" + sLoaiThueBao + "</font></p>";
        String sNhaMangHtml = sLoaiHtml + "<p>" + "Nhà mạng: " + "<font color=\"#0563B5\">" + sNhaMang + "</font></p>";
        // soTien is an int, so fomatAmount receives digits only, for example "50000".
        String sSoTienHtml = sNhaMangHtml + "<p>" + "Số tiền: " + "<font color=\"#0563B5\">" + TienIch.fomatAmount(String.valueOf(input.soTien)) + " đ</font></p>";
        // sPhi is inserted exactly as the caller passes it, with no formatting.
        String sKetQua = sSoTienHtml + "<p>" + "Phí: " + "<font color=\"#0563B5\">" + sPhi + " đ</font></p>";
        return sKetQua;
    }
    /**
     * Looks up the bank whose SMS code matches input.bankCode and builds the transfer summary on
     * top of the prefix sTemp.
     */
    public String xuLyChuyenTienTaiKhoan(ArrayList<Bank> result, String sTemp, DuyetGiaoDichBaseActivity.ThongTinChuyenTienDenTaiKhoan input, String sPhi) {
        String sKetQua = "";
        // Linear scan that logs each bank's SMS code as it goes.
        for (int i = 0; i< result.size(); i++) {
            Bank temp=result.get(i);
            VMLog.e(TAG, "onComplete : temp.SMS : " + temp.SMS);

            // The comparison ignores case, and the break makes the first matching bank win.
            if (temp.SMS.equalsIgnoreCase(input.bankCode)) {
                sKetQua = sTemp;
                sKetQua = sKetQua + "<p>" + "Ngân hàng: " + "<font color=\"#0563B5\">" + temp.NAME_VI + "</font></p>";
                try {
                    sKetQua = sKetQua + "<p>" + "Chủ tài khoản: " + "<font color=\"#0563B5\">" + input.nameBenefit + "</font></p>";
                } catch (Exception e) {
                    sKetQua = sKetQua + "<p>" + "Chủ tài khoản: " + "<font color=\"#0563B5\">" + input.nameBenefit + "</font></p>";
                }

                sKetQua = sKetQua + "<p>" + "Số tài khoản: " + "<font color=\"#0563B5\">" + input.bankAcc + "</font></p>";
                // amount is a double, so String.valueOf yields text such as "500000.0" before it
                // reaches fomatAmount.
                sKetQua = sKetQua + "<p>" + "Số tiền: " + "<font color=\"#0563B5\">" + TienIch.fomatAmount(String.valueOf(input.amount)) + " đ</font></p>";
                sKetQua = sKetQua + "<p>" + "Phí: " + "<font color=\"#0563B5\">" + sPhi + " đ</font></p>";
                sKetQua = sKetQua + "<p>" + "Nội dung: " + "<font color=\"#0563B5\">" + input.content + "</font></p>";
                break;
            }
        }
        // When no bank matches, this returns an empty string, not sTemp, so the caller's prefix is
        // lost in that case.
        return sKetQua;
    }

    /**
     * Builds the savings-deposit summary from an ObjectGuiTienTietKiem in a fixed order: bank,
     * amount, term, interest, rollover, depositor, ID, optional address and payout destination.
     */
    public String taoDuLieuTietKiem(GiaoDienGuiTietKiem.ObjectGuiTienTietKiem info) {
        String sDuLieu = "";
        String sTenNganHang = "";
        VMLog.e(TAG, "taoDuLieu : info.maNganHang : " + info.maNganHang);
        // Only two bank codes are recognised, compared without case. Any other code shows an empty
        // bank name.
        if (info.maNganHang.equalsIgnoreCase("NAB")) {
            sTenNganHang = "NAB - Nam Á";
        } else
        if (info.maNganHang.equalsIgnoreCase("NCB")) {
            sTenNganHang = "NCB - Quốc Dân";
        }

        sDuLieu = sDuLieu + "<p><font color=\"black\">" + "Gửi tại ngân hàng:" + "</font>&nbsp;" + "<font color=\"#0563B5\">" + sTenNganHang + "</font></p>";

        sDuLieu = sDuLieu + "<p><font color=\"black\">" + "Số tiền:" + "</font>&nbsp;" + "<font color=\"#0563B5\">" + TienIch.fomatAmount(String.valueOf(info.soTien)) + " đ</font></p>";

        // The term unit comes from whether kyHan contains an uppercase "D" (days) or not (months).
        // The number comes from stripping every non-digit, so "D90" becomes 90 days and "M6"
        // becomes 6 months. kyHan must contain at least one digit, or Integer.valueOf throws.
        if (info.kyHan.contains("D")) {
            int value = Integer.valueOf(info.kyHan.replaceAll("\\D",""));
            sDuLieu = sDuLieu + "<p><font color=\"black\">" + "Kỳ hạn:" + "</font>&nbsp;" + "<font color=\"#0563B5\">" + value + " ngày</font></p>";
        } else {
            int value = Integer.valueOf(info.kyHan.replaceAll("\\D",""));
            sDuLieu = sDuLieu + "<p><font color=\"black\">" + "Kỳ hạn:" + "</font>&nbsp;" + "<font color=\"#0563B5\">" + value + " tháng</font></p>";
        }
        // The end-of-term interest line is added only when kyLinhLai is 0. Other values add no
        // line here.
        if (info.kyLinhLai == 0) {
            sDuLieu = sDuLieu + "<p><font color=\"black\">" + "Lĩnh lãi:" + "</font>&nbsp;" + "<font color=\"#0563B5\"> cuối kỳ" +  "</font></p>";
        }

        // Cách thức quay vòng
        if (info.kyLinhLai == 0) {
            // Values 0, 1 and 2 each append the same rollover text. Any other value adds no
            // rollover line.
            sDuLieu = sDuLieu + "<p><font color=\"black\">" + "Cách thức quay vòng:" + "</font>&nbsp;" + "<font color=\"#0563B5\"> gốc và lãi" + "</font></p>";
        } else
        if (info.kyLinhLai == 1) {
            sDuLieu = sDuLieu + "<p><font color=\"black\">" + "Cách thức quay vòng:" + "</font>&nbsp;" + "<font color=\"#0563B5\"> gốc và lãi" + "</font></p>";
        } else
        if (info.kyLinhLai == 2) {
            sDuLieu = sDuLieu + "<p><font color=\"black\">" + "Cách thức quay vòng:" + "</font>&nbsp;" + "<font color=\"#0563B5\"> gốc và lãi" + "</font></p>";
        }

        sDuLieu = sDuLieu + "<p><font color=\"black\">" + "Tên người gửi:" + "</font>&nbsp;" + "<font color=\"#0563B5\">" + info.tenNguoiGui + "</font></p>";
        sDuLieu = sDuLieu + "<p><font color=\"black\">" + "Số CMND/HC/Mã DN:" + "</font>&nbsp;" + "<font color=\"#0563B5\">" + info.soCmt + "</font></p>";

        // The address line is skipped when diaChi is null or empty.
        if (info.diaChi != null && !info.diaChi.isEmpty()){
            sDuLieu = sDuLieu + "<p><font color=\"black\">" + "Địa chỉ:" + "</font>&nbsp;" + "<font color=\"#0563B5\">" + info.diaChi + "</font></p>";
        }

        // Nhận gốc và lãi về
        if (info.kieuNhanTien == 0) {
            // Payout type 0 shows the wallet id from the global DataFinal.accountInfor, which must
            // already be set or this line throws.
            sDuLieu = sDuLieu + "<p><font color=\"black\">" + "Nhận gốc và lãi về:" + "</font>&nbsp;" + "<font color=\"#0563B5\"> ví " + DataFinal.accountInfor.id + "</font></p>";
        } else
        if (info.kieuNhanTien == 3) {
            // Payout type 3 labels soTaiKhoan as a card number.
            sDuLieu = sDuLieu + "<p><font color=\"black\">" + "Nhận gốc và lãi về:" + "</font>&nbsp;" + "<font color=\"#0563B5\"> số thẻ " + info.soTaiKhoan + "</font></p>";
        } else
        if (info.kieuNhanTien == 1) {
            String sGocLai = "tài khoản ngân hàng";
            // Payout type 1 adds a suffix for the two known receiving bank codes. Other codes
            // leave just the generic account text.
            if (info.maNganHangNhanTien.equalsIgnoreCase("NAB")) {
                sGocLai = sGocLai + " Nam Á";
            } else
            if (info.maNganHangNhanTien.equalsIgnoreCase("NCB")) {
                sGocLai = sGocLai + " Quốc Dân";
            }
            sDuLieu = sDuLieu + "<p><font color=\"black\">" + "Nhận gốc và lãi về:" + "</font>&nbsp;" + "<font color=\"#0563B5\"> " + sGocLai + "</font></p>";
            sDuLieu = sDuLieu + "<p><font color=\"black\">" + "Chủ tài khoản:" + "</font>&nbsp;" + "<font color=\"#0563B5\"> " + info.tenChuTaiKhoan + "</font></p>";
            sDuLieu = sDuLieu + "<p><font color=\"black\">" + "Số tài khoản:" + "</font>&nbsp;" + "<font color=\"#0563B5\"> " + info.soTaiKhoan + "</font></p>";
        } else {
            // Every payout type other than 0, 1 and 3 falls through to the over-the-counter text.
            sDuLieu = sDuLieu + "<p><font color=\"black\">" + "Nhận gốc và lãi: "+ "</font>&nbsp;" + "<font color=\"#0563B5\"> tại quầy giao dịch" + "</font></p>";
        }

        return sDuLieu;
    }

    /**
     * Builds only two lines, the statement card number and the amount, and ignores the holder's
     * other fields.
     */
    public String taoDuLieuGuiTienThe(GiaoDichDuyetGuiTienThe info) {
        String sDuLieu = "<p>" + "Số thẻ: " + "<font color=\"#0563B5\">" + info.cardNumberLuuSaoKe + "</font></p>";
        sDuLieu = sDuLieu + "<p>" + "Số tiền: " + "<font color=\"#0563B5\">" + TienIch.fomatAmount(String.valueOf(info.amount)) + " đ</font></p>";
        return sDuLieu;
    }

    /**
     * Builds five lines: source, destination, amount, fee and description. soPhi is an int, so the
     * fee string has no decimal part, while the double amount does.
     */
    public String taoDuLieuChuyenTienDenVi(GiaoDichDuyetChuyenVi info, int soPhi) {
        String sDuLieu = "<p>" + "Từ: " + "<font color=\"#0563B5\">" + info.fromAcc + "</font></p>";
        sDuLieu = sDuLieu + "<p>" + "Đến: " + "<font color=\"#0563B5\">" + info.toAcc + "</font></p>";
        sDuLieu = sDuLieu + "<p>" + "Số tiền: " + "<font color=\"#0563B5\">" + TienIch.fomatAmount(String.valueOf(info.amount)) + " đ</font></p>";
        sDuLieu = sDuLieu + "<p>" + "Phí: " + "<font color=\"#0563B5\">" + TienIch.fomatAmount(String.valueOf(soPhi)) + " đ</font></p>";
        sDuLieu = sDuLieu + "<p>" + "Nội dung: " + "<font color=\"#0563B5\">" + info.transDesc + "</font></p>";
        return sDuLieu;
    }
}
