/*
 * Carries the data for a saved account or payment target: owner, bank and branch, card, address,
 * amounts, and many service-specific fields. It can travel between Android components as a
 * Parcelable: writeToParcel writes a fixed subset of fields, and the Parcel constructor reads them
 * back in the same order. Fields outside that subset are not carried. The toString method gives
 * Gson JSON of every field, including a nested ObjectTheLuu.
 */
package globals.Object;

import PushNotification.GMCUtil;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.Gson;

public class ObjectAddNewAccUsedInput implements Parcelable {
    public long dateReg;
    public long dateExp;
    public String id;
    public String phoneOwner;
    public int type = 1;
    /**
     * Takes the value GMCUtil.APP_ID holds when each instance is built; it is parceled, so a copy
     * keeps the source value.
     */
    public int bankId = GMCUtil.APP_ID;
    public double soTien;
    public String desc;
    public String token;
    public double amount;
    /**
     * Starts at 6 and is not parceled, so a parceled copy always reads 6 whatever the source held.
     */
    public int VMApp = 6;
    public int kieuThanhToan;
    public String toAcc;
    public String toAccWallet;
    /**
     * getTenHienThi returns this field, so a fresh instance shows "" rather than null.
     */
    public String aliasName = "";
    /**
     * AccOwnerName and BankNumber are separate fields from accOwnerName and bankNumber below; Gson
     * keys are case-sensitive, so both spellings can appear in the JSON. Only the capitalised pair
     * is parceled.
     */
    public String AccOwnerName = "";
    public String BankNumber = "";
    public String companyCode = "";
    public String provinceName = "";
    public int provinceCode;
    public int provinceId;
    public int bankCode;
    public String bankName = "";
    public int appId;
    public String branchName = "";
    public int branchId;
    public String branchCode = "";
    public String otpConfirm = "";
    public int typeAuthenticate;
    public String nameBenefit = "";
    public String cardTypeName = "";
    public int cardTypeId;
    public String cardNumber = "";
    public String cardOwnerName = "";

    public String tenNguoiThuHuong;
    public String cellphoneNumber;
    public String cmnd;
    public String tinhThanh;
    public String quanHuyen;
    public String phuongXa;
    public String diaChi;
    public String noiDung;
    public String soDienThoai;

    public String maNganHang;
    /**
     * Not parceled, so a copy built from a Parcel has null here even if the source had a value.
     */
    public String accOwnerName;
    public String bankNumber;
    public String soTaiKhoan;
    public String avatar;
    public String message;
    public String taiKhoan;
    public String diaChiChiNhanh;
    public String tenChiNhanh;
    public String maChiNhanh;

    //Nạp tiền điện thoại
    // Loại dịch  vụ ( trả trước, trả sau)
    public int loaiThueBao;
    public String maThueBao;
    public int nhaMang;

    // Game
    public String loaiGame;

    public String soCmt;
    public String tenNguoiGui;
    public String cvv;
    public long ngayCap;
    public long timeDeadline; //Ngày hết hạng thẻ
    public int kyLinhLai;
    public String noiCap;
    public String maNganHangNhanTien;
    public int kieuNhanTien;
    public int maATM;
    public String tenChuTaiKhoan;
    public String maHopDong;
    public boolean tachRieng;
    public boolean ngayVang;
    public String otpGetType;
    public String maKhachHang;
    public String tenKhachHangHocPhi;
    public String maKhachHangHocPhi;
    public String maHocPhi;
    public int loaiDichVuHocPhi;
    public String tenKhachHangChungKhoan;
    public String maKhachHangChungKhoan;
    public int loaiDichVuChungKhoan;
    public int maCongTyChungKhoan;
    public String tenNguoiUngHo;
    public String diaChiNguoiUngHo;
    public String hoanCanhNguoiUngHo;
    public int maDuAnTuThien;
    public String idTheLuu;

    /**
     * Not parceled, so it comes back null. As a non-static inner class, a value must be built from
     * an outer instance, as in outer.new ObjectTheLuu().
     */
    public ObjectTheLuu objectTheLuu;

    public int maNhaCungCap;
    public int cachThucQuayVong;
    public boolean isTKLuu;
    public int idIcon;
    public int trangThaiThongBaoDinhKy;
    public String maThoiGianGiaHan;
    public String idThongBaoDinhKy;
    public int cardMonth;
    public int cardYear;
    public int nhaCungCap;

    // Thông tin kiểu vay
    public String kyHan;

    /**
     * Needed because declaring the Parcel constructor removes Java's implicit no-argument one;
     * only field initializers run here.
     */
    public ObjectAddNewAccUsedInput() {
    }

    /**
     * Field initializers run before this body, so fields not read here keep them: toAcc stays
     * null, kieuThanhToan 0 and VMApp 6. Reads are positional, with no names in the Parcel, and
     * must follow writeToParcel exactly: 26 strings, then 8 ints, a double, an int, two longs and
     * a double.
     */
    public ObjectAddNewAccUsedInput(Parcel pc) {
        id = pc.readString();
        phoneOwner = pc.readString();
        desc = pc.readString();
        aliasName = pc.readString();
        token = pc.readString();
        toAccWallet = pc.readString();
        AccOwnerName = pc.readString();
        BankNumber = pc.readString();
        companyCode = pc.readString();
        provinceName = pc.readString();
        bankName = pc.readString();
        branchName = pc.readString();
        branchCode = pc.readString();
        otpConfirm = pc.readString();
        nameBenefit = pc.readString();
        cardTypeName = pc.readString();
        cardNumber = pc.readString();
        cardOwnerName = pc.readString();
        tenNguoiThuHuong = pc.readString();
        cellphoneNumber = pc.readString();
        cmnd = pc.readString();
        tinhThanh = pc.readString();
        quanHuyen = pc.readString();
        phuongXa = pc.readString();
        diaChi = pc.readString();
        noiDung = pc.readString();
        // The first int read, after all 26 strings. Adding a string field means inserting its read
        // among the strings, at the same position as its write.
        type = pc.readInt();
        provinceCode = pc.readInt();
        provinceId = pc.readInt();
        bankCode = pc.readInt();
        bankId = pc.readInt();
        typeAuthenticate = pc.readInt();
        branchId = pc.readInt();
        appId = pc.readInt();
        // The double between appId and cardTypeId; reading it with readInt would misalign
        // cardTypeId, dateReg, dateExp and amount.
        soTien = pc.readDouble();
        cardTypeId = pc.readInt();
        dateReg = pc.readLong();
        dateExp = pc.readLong();
        amount = pc.readDouble();

    }

    /**
     * Android finds this by the exact public static field name CREATOR when rebuilding the object
     * from a Parcel.
     */
    public static final Creator<ObjectAddNewAccUsedInput> CREATOR = new Creator<ObjectAddNewAccUsedInput>() {
        @Override
        public ObjectAddNewAccUsedInput[] newArray(int size) {
            // The slots start null; the framework fills them through createFromParcel.
            return new ObjectAddNewAccUsedInput[size];
        }

        @Override
        public ObjectAddNewAccUsedInput createFromParcel(Parcel source) {
            return new ObjectAddNewAccUsedInput(source);
        }
    };

    @Override
    public String toString() {
        Gson gson = new Gson();
        return gson.toJson(this);
    }

    /**
     * Returns aliasName unchanged, including "" or null.
     */
    public String getTenHienThi() {
        return aliasName;
    }


    /**
     * A separate set of values with names that echo the outer fields, not a view of them; nothing
     * here copies values either way.
     */
    public class ObjectTheLuu {

        public String id;
        public String otpGetType;
        public String quocGia;

        public String accOwnerName;
        public String phoneOwner;
        public String desc;
        public String aliasName;
        public String token;
        // tk nguoi nhn
        public String bankNumber;
        public String otpConfirm;

        public String cardTypeName;
        public String branchName;
        public String cardNumber;
        public String cardOwnerName;
        public String branchCode;

        public long timeDeadline; //Ngày hết hạng thẻ
        public double amount;

        /**
         * cardMonth and cardYear are long here but int in the outer class, so copying outward
         * needs a narrowing cast.
         */
        public long cardMonth;
        public long cardYear;
        public long ngayCap;
        public double soTien;
        public int kieuThanhToan;
        public int kieuNhanTien;
        public int cachThucQuayVong;
        public String noiDung;
        public String taiKhoan;

        public String ten;
        public String ho;
        public String phone;
        public String provinceName;
        public String thanhPho;
        public String zipCode;
        public int provinceCode;
        public String email;
        public String companyCode;
        public String bankName;
        public String giftName;

        public int type;
        public int provinceId;
        public int bankCode;
        public int bankId;
        public int typeAuthenticate;
        public int branchId;
        public int appId;
        public int cardTypeId;


        // Loại dịch  vụ ( trả trước, trả sau)
        public int nhaMang;
        public int nhaCungCap;


        public String cvv;
        public int kyLinhLai;
        public int maATM;
        public boolean ngayVang;
        public int loaiDichVuHocPhi;
        public int loaiDichVuChungKhoan;
        public int maCongTyChungKhoan;
        public int maDuAnTuThien;
        public String maChiNhanh;
        public int idIcon;
        public boolean isTKLuu;

        public int maNhaCungCap;
        public int loaiThueBao;

        @Override
        public String toString() {
            Gson gson = new Gson();
            return gson.toJson(this);
        }
    }

    /**
     * Zero means no file descriptors are written into the Parcel.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * flags is not consulted; the same fields are written in the same order on every call.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(phoneOwner);
        dest.writeString(desc);
        dest.writeString(aliasName);
        dest.writeString(token);
        dest.writeString(toAccWallet);
        dest.writeString(AccOwnerName);
        dest.writeString(BankNumber);
        dest.writeString(companyCode);
        dest.writeString(provinceName);
        dest.writeString(bankName);
        dest.writeString(branchName);
        dest.writeString(branchCode);
        dest.writeString(otpConfirm);
        dest.writeString(nameBenefit);
        dest.writeString(cardTypeName);
        dest.writeString(cardNumber);
        dest.writeString(cardOwnerName);
        dest.writeString(tenNguoiThuHuong);
        dest.writeString(cellphoneNumber);
        dest.writeString(cmnd);
        dest.writeString(tinhThanh);
        dest.writeString(quanHuyen);
        dest.writeString(phuongXa);
        dest.writeString(diaChi);
        dest.writeString(noiDung);
        // The int section starts here; it must stay in step with the reads in the Parcel
        // constructor.
        dest.writeInt(type);
        dest.writeInt(provinceCode);
        dest.writeInt(provinceId);
        dest.writeInt(bankCode);
        dest.writeInt(bankId);
        dest.writeInt(typeAuthenticate);
        dest.writeInt(branchId);
        dest.writeInt(appId);
        dest.writeDouble(soTien);
        dest.writeInt(cardTypeId);
        dest.writeLong(dateReg);
        dest.writeLong(dateExp);
        dest.writeDouble(amount);

    }
}
