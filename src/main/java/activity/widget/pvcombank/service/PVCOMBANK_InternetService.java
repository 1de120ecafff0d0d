/*
 * Gives screens one object through which they start many kinds of server requests, each described
 * by an input type from the transfer, payment, booking, inquiry or update-info screen packages.
 * Every public method builds a new PVCOMBANK_AccService, passes this wrapper to its constructor,
 * and forwards its own arguments to a service method in the same order without changing them.
 * Nearly every method then stores the calling Activity in the activity field inherited from
 * InternetServiceRoot. So that field always holds whichever screen made the most recent
 * Activity-based request. The one exception is checkAccount2, which takes a plain Context and
 * leaves the field untouched. Nothing here validates, copies or converts request data, so null,
 * empty or out-of-range values reach the service exactly as the caller passed them.
 */
package activity.widget.pvcombank.service;

import InternetService.InternetServiceRoot;
import InternetService.InternetServiceRootHandle;

import activity.diadiem.GiaoDienDiaDiem;
import activity.transfer.GiaoDienMuonTien;
import activity.transfer.GiaodienTaiKhoanLienKet;
import activity.transfer.TransferMoneyActivity;
import activity.transfer.TransferToATMActivity;
import activity.transfer.TransferToBankActivity;
import activity.transfer.TransferToCMNDActivity;
import activity.transfer.TransferToCardActivity;
import activity.transfer.chuyentientannha.GiaoDienChuyenTienTanNha;
import activity.transfer.data.ObjectBatThongBaoDinhky;
import activity.transfer.data.ObjectTaoGiaoDichThanhToanTuTK;
import activity.transfer.data.ObjectTatThongBaoDinhky;
import activity.transfer.duyetgiaodich.DuyetGiaoDichBaseActivity;
import activity.transfer.duyetgiaodich.GiaoDienDuyetTheoLo;
import activity.transfer.guitietkiem.GiaoDienChiTietSoTietKiem;
import activity.transfer.guitietkiem.GiaoDienGuiTietKiem;
import activity.transfer.inquiry.AccountInquiry;
import activity.transfer.inquiry.view.DialogDetailsInquiry;
import activity.transfer.naptien.GiaoDienNapTienTuTheNganHang;
import activity.transfer.tangqua.GiaoDienTangQua;
import activity.transfer.thanhtoan.GiaoDienMuaMaTheGame;
import activity.transfer.thanhtoan.GiaoDienNapTienDienTu;
import activity.transfer.thanhtoan.GiaoDienThanhToanDienThoai;
import activity.transfer.thanhtoan.GiaoDienThanhToanHocPhi;
import activity.transfer.thanhtoan.GiaoDienThanhToanInternet;
import activity.transfer.thanhtoan.GiaoDienThanhToanTienDien;
import activity.transfer.thanhtoan.GiaoDienTraTienVay;
import activity.transfer.thanhtoan.GiaodienChungKhoan;
import activity.transfer.thanhtoan.GiaodienMuaTheCao;
import activity.transfer.thanhtoan.vemaybay.GiaoDienDatVeMayBay;
import activity.transfer.thanhtoan.vexe.GiaoDienThanhToanVeXe;
import activity.transfer.thanhtoan.vexemphim.GiaoDienDatVeXemPhim;
import activity.transfer.todiffirentwallet.GiaoDienChuyenTienDenViKhac;
import activity.transfer.tuthien.GiaoDienTuThienActivity;
import activity.widget.pvcombank.updateinfo.PVCOMBANKUpdateAccountInfoActivity;

import android.app.Activity;
import android.content.Context;

import globals.Object.AccountInfor;
import globals.Object.LoginInput;
import globals.Object.ObjectAddNewAccUsedInput;
import globals.Object.ObjectChangePassInput;
import globals.Object.ObjectDeleteAccUsedInput;
import globals.Object.ObjectPasswordForgetInput;
import globals.Object.ObjectSearchAccUsedInput;
import globals.Object.ObjectTransactionMoneyInput;
import globals.Object.ObjectVerifyOTPInput;
import globals.Object.SaoKeInput;
import globals.ResultHanMuc;
import globals.TienIch;

/**
 * Declares no fields of its own. Its only state is the inherited activity field, which the methods
 * below overwrite one call at a time. The handle given at construction goes straight to
 * InternetServiceRoot.
 */
public class PVCOMBANK_InternetService extends InternetServiceRoot {
    /**
     * Public and static, so other classes can read this base address as
     * PVCOMBANK_InternetService.ROOT_URL without an instance. It ends in a slash, so a relative
     * path appended to it needs no leading slash.
     */
    public static final String ROOT_URL = "https://wallet-api.example/bank/services/account/";

    /**
     * Only hands the handle to the superclass constructor. No copy is kept here, and no request is
     * started until one of the methods below is called.
     */
    public PVCOMBANK_InternetService(InternetServiceRootHandle handle) {
        super(handle);
    }

    /**
     * Sets the pattern for the rest of the class: a new PVCOMBANK_AccService per request,
     * constructed with this wrapper rather than the Activity, so no service instance is reused
     * between requests. The Activity is stored only after service.signUpPerson returns. Anything
     * that reads activity during that call still sees the previous caller.
     */
    public void signUpPerson(Activity context, AccountInfor user) {
        PVCOMBANK_AccService service = new PVCOMBANK_AccService(PVCOMBANK_InternetService.this);
        service.signUpPerson(context, user);
        this.activity = context;
    }

    /**
     * LoginInput is passed as the same reference the caller holds, with no copy made here. Any
     * check on its contents has to happen in the caller or in PVCOMBANK_AccService, because
     * nothing in this method inspects it.
     */
    public void login(Activity context, LoginInput user) {
        PVCOMBANK_AccService service = new PVCOMBANK_AccService(PVCOMBANK_InternetService.this);
        service.login(context, user);
        this.activity = context;
    }

    /**
     * Forwards to passwordUpdate, spelled with a lowercase w. The two method names differ only in
     * letter case, so a text search for one spelling will not find the other.
     */
    public void passWordUpdate(Activity context, ObjectPasswordForgetInput user) {
        PVCOMBANK_AccService service = new PVCOMBANK_AccService(PVCOMBANK_InternetService.this);
        service.passwordUpdate(context, user);
        this.activity = context;
    }

    /**
     * Takes the same ObjectVerifyOTPInput type as verifyForgetPass. Which of the two service flows
     * receives the object is decided only by which wrapper method the caller picks, not by
     * anything inside the object.
     */
    public void verifyReg(Activity context, ObjectVerifyOTPInput user) {
        PVCOMBANK_AccService service = new PVCOMBANK_AccService(PVCOMBANK_InternetService.this);
        service.verifyReg(context, user);
        this.activity = context;
    }

    /**
     * Routes an ObjectVerifyOTPInput to service.verifyForgetPass. The same object passed to
     * verifyReg would compile just as well, so the call site alone fixes the flow.
     */
    public void verifyForgetPass(Activity context, ObjectVerifyOTPInput user) {
        PVCOMBANK_AccService service = new PVCOMBANK_AccService(PVCOMBANK_InternetService.this);
        service.verifyForgetPass(context, user);
        this.activity = context;
    }

    /**
     * ObjectChangePassInput goes through unchanged, and this method adds no session or account
     * data of its own.
     */
    public void changePass(Activity context, ObjectChangePassInput user) {
        PVCOMBANK_AccService service = new PVCOMBANK_AccService(PVCOMBANK_InternetService.this);
        service.changePass(context, user);
        this.activity = context;
    }

    /**
     * Takes SaoKeInput from globals.Object, whereas saoKeTangQua and saoKeKhuyenMai below both
     * take AccountInquiry.SaoKeGift.
     */
    public void saoKe(Activity context, SaoKeInput user) {
        PVCOMBANK_AccService service = new PVCOMBANK_AccService(PVCOMBANK_InternetService.this);
        service.saoKe(context, user);
        this.activity = context;
    }

    /**
     * Shares the AccountInquiry.SaoKeGift input type with saoKeKhuyenMai. The two differ only in
     * which service method receives the object.
     */
    public void saoKeTangQua(Activity context, AccountInquiry.SaoKeGift user) {
        PVCOMBANK_AccService service = new PVCOMBANK_AccService(PVCOMBANK_InternetService.this);
        service.saoKeTangQua(context, user);
        this.activity = context;
    }

    /**
     * Sibling of saoKeTangQua with the same input type. Swapping the two at a call site compiles
     * without error.
     */
    public void saoKeKhuyenMai(Activity context, AccountInquiry.SaoKeGift user) {
        PVCOMBANK_AccService service = new PVCOMBANK_AccService(PVCOMBANK_InternetService.this);
        service.saoKeKhuyenMai(context, user);
        this.activity = context;
    }

    /**
     * transactionMoney and transactionMoney1 accept the same ObjectTransactionMoneyInput and share
     * this whole body shape. Only the service method they reach differs.
     */
    public void transactionMoney(Activity context, ObjectTransactionMoneyInput user) {
        PVCOMBANK_AccService service = new PVCOMBANK_AccService(PVCOMBANK_InternetService.this);
        service.transactionMoney(context, user);
        this.activity = context;
    }

    /**
     * Identical to transactionMoney apart from calling service.transactionMoney1 instead of
     * service.transactionMoney.
     */
    public void transactionMoney1(Activity context, ObjectTransactionMoneyInput user) {
        PVCOMBANK_AccService service = new PVCOMBANK_AccService(PVCOMBANK_InternetService.this);
        service.transactionMoney1(context, user);
        this.activity = context;
    }

    /**
     * Its input type is nested in TransferToBankActivity, so any change to that nested class also
     * changes this method's signature and every caller of it.
     */
    public void transactionMoneyToBank(Activity context, TransferToBankActivity.ObjectTransactionToBankInput user) {
        PVCOMBANK_AccService service = new PVCOMBANK_AccService(PVCOMBANK_InternetService.this);
        service.transactionMoneyToBank(context, user);
        this.activity = context;
    }

    /**
     * Takes TransferToCardActivity's nested input type and forwards it unchanged; as with the
     * other transfer methods, no amount or card field is read here.
     */
    public void transactionMoneyToCard(Activity context, TransferToCardActivity.ObjectTransactionViaCardNumberInput user) {
        PVCOMBANK_AccService service = new PVCOMBANK_AccService(PVCOMBANK_InternetService.this);
        service.transactionMoneyToCard(context, user);
        this.activity = context;
    }

    /**
     * Takes TransferToATMActivity's nested type. The wrapper stays unaware of its fields, so
     * adding fields needs no change here.
     */
    public void transactionMoneyToATM(Activity context, TransferToATMActivity.ObjectTransferATM user) {
        PVCOMBANK_AccService service = new PVCOMBANK_AccService(PVCOMBANK_InternetService.this);
        service.transactionMoneyToATM(context, user);
        this.activity = context;
    }

    /**
     * Takes GiaoDienMuonTien.MuonTienInfo and forwards it unchanged. Its companion lookup,
     * layChiTietMuonTien, takes only a string id.
     */
    public void muonTien(Activity context, GiaoDienMuonTien.MuonTienInfo user) {
        PVCOMBANK_AccService service = new PVCOMBANK_AccService(PVCOMBANK_InternetService.this);
        service.muonTien(context, user);
        this.activity = context;
    }

    /**
     * Uses the same ObjectAddNewAccUsedInput type as themTheLuu. The two reach different service
     * methods, so the caller's choice of wrapper is what distinguishes them.
     */
    public void addNewAccUsed(Activity context, ObjectAddNewAccUsedInput user) {
        PVCOMBANK_AccService service = new PVCOMBANK_AccService(PVCOMBANK_InternetService.this);
        service.addNewAccUsed(context, user);
        this.activity = context;
    }

    /**
     * The confirmation object comes from TransferMoneyActivity. Nothing here links it to an
     * earlier transactionMoney call, so any such link must be carried inside the object itself.
     */
    public void xacThucChuyenTienChuaTonTai(Activity context, TransferMoneyActivity.ObjectConfirmTransactionMoneyToAccNotExist user) {
        PVCOMBANK_AccService service = new PVCOMBANK_AccService(PVCOMBANK_InternetService.this);
        service.xacThucChuyenTienChuaTonTai(context, user);
        this.activity = context;
    }

    /**
     * The only method whose input type comes from the updateinfo package,
     * PVCOMBANKUpdateAccountInfoActivity.ThongTinViEdit.
     */
    public void editAccInfor(Activity context, PVCOMBANKUpdateAccountInfoActivity.ThongTinViEdit user) {
        PVCOMBANK_AccService service = new PVCOMBANK_AccService(PVCOMBANK_InternetService.this);
        service.editAccInfor(context, user);
        this.activity = context;
    }

    /**
     * Lookup counterpart to addNewAccUsed and deleteAccUsed. Each of the three builds its own
     * service instance, so nothing found here is remembered for the next call.
     */
    public void searchAccUsed(Activity context, ObjectSearchAccUsedInput user) {
        PVCOMBANK_AccService service = new PVCOMBANK_AccService(PVCOMBANK_InternetService.this);
        service.searchAccUsed(context, user);
        this.activity = context;
    }

    /**
     * Deletes using ObjectDeleteAccUsedInput alone. This class keeps no list of entries, so it has
     * nothing local to update afterwards.
     */
    public void deleteAccUsed(Activity context, ObjectDeleteAccUsedInput user) {
        PVCOMBANK_AccService service = new PVCOMBANK_AccService(PVCOMBANK_InternetService.this);
        service.deleteAccUsed(context, user);
        this.activity = context;
    }

    /**
     * Forwards all six arguments in the same order. phone and sendPhone are both Strings, and
     * appId, funcId and typeAuthenticate are all ints, so swapping two of the same type at a call
     * site compiles silently. For example, passing funcId where appId belongs is not caught here.
     */
    public void getOTPConfirm(Activity context, String phone, int appId, int funcId, int typeAuthenticate, String sendPhone) {
        PVCOMBANK_AccService service = new PVCOMBANK_AccService(PVCOMBANK_InternetService.this);
        service.getOTPConfirm(context, phone, appId, funcId, typeAuthenticate, sendPhone);
        this.activity = context;
    }

    /**
     * The ID string is forwarded as is. An empty or null ID is not rejected at this layer.
     */
    public void getCurrentAmount(Activity context, String ID) {
        PVCOMBANK_AccService service = new PVCOMBANK_AccService(PVCOMBANK_InternetService.this);
        service.getCurrentAmount(context, ID);
        this.activity = context;
    }

    /**
     * Activity-typed variant of checkAccount2. Like the other Activity methods, it records the
     * caller once the service call returns.
     */
    public void checkAccount(Activity context, TienIch.TaiKhoanBanDau tk) {
        PVCOMBANK_AccService service = new PVCOMBANK_AccService(PVCOMBANK_InternetService.this);
        service.checkAccount(context, tk);
        this.activity = context;
    }

    /**
     * The one method that accepts any Context, not just an Activity, and the one that never
     * assigns this.activity. After it runs, the field still holds whatever the last Activity-based
     * call stored, so code relying on that field cannot see this request's caller.
     */
    public void checkAccount2(Context context, TienIch.TaiKhoanBanDau tk) {
        PVCOMBANK_AccService service = new PVCOMBANK_AccService(PVCOMBANK_InternetService.this);
        service.checkAccount2(context, tk);
    }

    /**
     * Reads by a plain accId string. Its counterpart thayDoiHanMuc takes a full
     * ResultHanMuc.ThongTinHanMuc instead of an id.
     */
    public void layHanMuc(Activity context, String accId) {
        PVCOMBANK_AccService service = new PVCOMBANK_AccService(PVCOMBANK_InternetService.this);
        service.layHanMuc(context, accId);
        this.activity = context;
    }

    /**
     * Forwards the whole ThongTinHanMuc object, so whatever values the caller put there, including
     * ones from an earlier layHanMuc reply, reach the service unchanged.
     */
    public void thayDoiHanMuc(Activity context, ResultHanMuc.ThongTinHanMuc user) {
        PVCOMBANK_AccService service = new PVCOMBANK_AccService(PVCOMBANK_InternetService.this);
        service.thayDoiHanMuc(context, user);
        this.activity = context;
    }

    /**
     * offset and limit arrive as Strings, not ints. For example, "0" and "20" are passed as text
     * with no parsing, so a non-numeric value or a negative number is not caught here. type and
     * status are forwarded in the same position order.
     */
    public void layDanhSachTangQua(Activity context, String type, String status, String offset, String limit) {
        PVCOMBANK_AccService service = new PVCOMBANK_AccService(PVCOMBANK_InternetService.this);
        service.layDanhSachTangQua(context, type, status, offset, limit);
        this.activity = context;
    }

    /**
     * Shares GiaoDienTangQua.ObjectGift with tangKhuyenMai. Which service flow runs depends only
     * on which of the two wrappers is called.
     */
    public void tangQuaNguoiKhac(Activity context, GiaoDienTangQua.ObjectGift data) {
        PVCOMBANK_AccService service = new PVCOMBANK_AccService(PVCOMBANK_InternetService.this);
        service.tangQuaNguoiKhac(context, data);
        this.activity = context;
    }

    /**
     * Same ObjectGift input as tangQuaNguoiKhac, sent to service.tangKhuyenMai instead.
     */
    public void tangKhuyenMai(Activity context, GiaoDienTangQua.ObjectGift data) {
        PVCOMBANK_AccService service = new PVCOMBANK_AccService(PVCOMBANK_InternetService.this);
        service.tangKhuyenMai(context, data);
        this.activity = context;
    }

    /**
     * Single-string lookup; the id is forwarded without trimming or null check.
     */
    public void layChiTietMuonTien(Activity context, String id) {
        PVCOMBANK_AccService service = new PVCOMBANK_AccService(PVCOMBANK_InternetService.this);
        service.layChiTietMuonTien(context, id);
        this.activity = context;
    }

    /**
     * Another id-only detail lookup with the same body shape as the one above. Only the service
     * target differs.
     */
    public void layChiTietAnhQuaTang(Activity context, String id) {
        PVCOMBANK_AccService service = new PVCOMBANK_AccService(PVCOMBANK_InternetService.this);
        service.layChiTietAnhQuaTang(context, id);
        this.activity = context;
    }

    /**
     * id-only lookup routed to service.layChiTietTheCao.
     */
    public void layChiTietTheCao(Activity context, String id) {
        PVCOMBANK_AccService service = new PVCOMBANK_AccService(PVCOMBANK_InternetService.this);
        service.layChiTietTheCao(context, id);
        this.activity = context;
    }

    /**
     * id-only lookup routed to service.layChiTietMaHoaDon. The Internet, television and loan
     * variants further down have their own wrappers.
     */
    public void layChiTietMaHoaDon(Activity context, String id) {
        PVCOMBANK_AccService service = new PVCOMBANK_AccService(PVCOMBANK_InternetService.this);
        service.layChiTietMaHoaDon(context, id);
        this.activity = context;
    }

    /**
     * Three Strings in the order id, status, session. All share a type, so the compiler cannot
     * catch a session value passed in the status slot.
     */
    public void thayDoiTrangThaiKhuyenMai(Activity context, String id, String status, String session) {
        PVCOMBANK_AccService service = new PVCOMBANK_AccService(PVCOMBANK_InternetService.this);
        service.thayDoiTrangThaiKhuyenMai(context, id, status, session);
        this.activity = context;
    }

    /**
     * ObjectBillingCellphone is also the input of datLichNapTienDT. The same object can be sent to
     * either, and only the wrapper chosen decides the service call.
     */
    public void napTienDienThoai(Activity context, GiaoDienThanhToanDienThoai.ObjectBillingCellphone data) {
        PVCOMBANK_AccService service = new PVCOMBANK_AccService(PVCOMBANK_InternetService.this);
        service.napTienDienThoai(context, data);
        this.activity = context;
    }

    /**
     * Takes ObjectMuaTheCao from GiaoDienThanhToanDienThoai, a different nested type from the
     * ObjectBillingCellphone used by napTienDienThoai.
     */
    public void muaTheDienThoai(Activity context, GiaoDienThanhToanDienThoai.ObjectMuaTheCao data) {
        PVCOMBANK_AccService service = new PVCOMBANK_AccService(PVCOMBANK_InternetService.this);
        service.muaTheDienThoai(context, data);
        this.activity = context;
    }

    /**
     * First of three related calls that take different inputs: a TienDienInfo here, a
     * transaction-code string for the status check, and ThanhToanTienDienInfo for payment. This
     * class does not enforce that any of them runs before another.
     */
    public void traCuuTienDien(Activity context, GiaoDienThanhToanTienDien.TienDienInfo data) {
        PVCOMBANK_AccService service = new PVCOMBANK_AccService(PVCOMBANK_InternetService.this);
        service.traCuuTienDien(context, data);
        this.activity = context;
    }

    /**
     * Takes only the maGiaoDich string. This class stores nothing from traCuuTienDien, so the
     * caller must supply the code itself.
     */
    public void checkTrangThaiCuocTienDienNuoc(Activity context, String maGiaoDich) {
        PVCOMBANK_AccService service = new PVCOMBANK_AccService(PVCOMBANK_InternetService.this);
        service.checkTrangThaiCuocTienDienNuoc(context, maGiaoDich);
        this.activity = context;
    }

    /**
     * Forwards ThanhToanTienDienInfo unchanged. No lookup result is attached here, since none is
     * kept between calls.
     */
    public void thanhToanTienDien(Activity context, GiaoDienThanhToanTienDien.ThanhToanTienDienInfo data) {
        PVCOMBANK_AccService service = new PVCOMBANK_AccService(PVCOMBANK_InternetService.this);
        service.thanhToanTienDien(context, data);
        this.activity = context;
    }

    /**
     * Shares GiaoDienThanhToanInternet.ThanhToanInternetInfo with thanhToanTienTruyenHinh. The
     * input type alone does not tell the two flows apart.
     */
    public void thanhToanTienInternet(Activity context, GiaoDienThanhToanInternet.ThanhToanInternetInfo data) {
        PVCOMBANK_AccService service = new PVCOMBANK_AccService(PVCOMBANK_InternetService.this);
        service.thanhToanTienInternet(context, data);
        this.activity = context;
    }

    /**
     * Status check by id only, mirroring checkTrangThaiCuocTienDienNuoc and
     * checkTrangThaiCuocTruyenHinh.
     */
    public void checkTrangThaiCuocInternet(Activity context, String id) {
        PVCOMBANK_AccService service = new PVCOMBANK_AccService(PVCOMBANK_InternetService.this);
        service.checkTrangThaiCuocInternet(context, id);
        this.activity = context;
    }


    /**
     * Takes id and sdt as two separate Strings, unlike traCuuDienThoaiTraSau, which bundles its
     * data in ObjectTraCuuTraSau. Swapping id and sdt compiles.
     */
    public void traCuuDienThoaiTraSauViettel(Activity context, String id, String sdt) {
        PVCOMBANK_AccService service = new PVCOMBANK_AccService(PVCOMBANK_InternetService.this);
        service.traCuuDienThoaiTraSauViettel(context, id, sdt);
        this.activity = context;
    }

    /**
     * Object-based lookup. See traCuuDienThoaiTraSauViettel for the two-string form.
     */
    public void traCuuDienThoaiTraSau(Activity context, GiaoDienThanhToanDienThoai.ObjectTraCuuTraSau data) {
        PVCOMBANK_AccService service = new PVCOMBANK_AccService(PVCOMBANK_InternetService.this);
        service.traCuuDienThoaiTraSau(context, data);
        this.activity = context;
    }

    /**
     * Redirect variant of the card top-up. It has no confirm step in this class, unlike
     * napTienDirect.
     */
    public void napTienRedirect(Activity context, GiaoDienNapTienTuTheNganHang.NapTienRedirect user) {
        PVCOMBANK_AccService service = new PVCOMBANK_AccService(PVCOMBANK_InternetService.this);
        service.napTienRedirect(context, user);
        this.activity = context;
    }

    /**
     * Starts the direct variant. The wrapper keeps no record of the pending request, so the later
     * confirmNapTienDirect call can only be linked to it through its own argument or state outside
     * this class.
     */
    public void napTienDirect(Activity context, GiaoDienNapTienTuTheNganHang.NapTienDirect user) {
        PVCOMBANK_AccService service = new PVCOMBANK_AccService(PVCOMBANK_InternetService.this);
        service.napTienDirect(context, user);
        this.activity = context;
    }

    /**
     * Second step of the direct top-up. Nothing here checks that napTienDirect ran first.
     */
    public void confirmNapTienDirect(Activity context, GiaoDienNapTienTuTheNganHang.ObjectConfirmOTPDirect user) {
        PVCOMBANK_AccService service = new PVCOMBANK_AccService(PVCOMBANK_InternetService.this);
        service.confirmNapTienDirect(context, user);
        this.activity = context;
    }

    /**
     * Takes MuaTheGameObject from GiaoDienMuaMaTheGame and forwards it unchanged.
     */
    public void muaTheGame(Activity context, GiaoDienMuaMaTheGame.MuaTheGameObject data) {
        PVCOMBANK_AccService service = new PVCOMBANK_AccService(PVCOMBANK_InternetService.this);
        service.muaTheGame(context, data);
        this.activity = context;
    }

    /**
     * Opens a deposit with ObjectGuiTienTietKiem. The list, detail and withdrawal calls below each
     * need their own identifiers from the caller.
     */
    public void guiTienTietKiem(Activity context, GiaoDienGuiTietKiem.ObjectGuiTienTietKiem data) {
        PVCOMBANK_AccService service = new PVCOMBANK_AccService(PVCOMBANK_InternetService.this);
        service.guiTienTietKiem(context, data);
        this.activity = context;
    }

    /**
     * Two Strings in the order id, session. Reversing them compiles.
     */
    public void layDanhSachSoTietKiem(Activity context, String id, String session) {
        PVCOMBANK_AccService service = new PVCOMBANK_AccService(PVCOMBANK_InternetService.this);
        service.layDanhSachSoTietKiem(context, id, session);
        this.activity = context;
    }

    /**
     * Same parameter list (user, session, maGiaoDich) as layChiTietSoTietKiemDoanhNghiep, so
     * calling the wrong one of the pair compiles without complaint.
     */
    public void layChiTietSoTietKiem(Activity context, String user, String session, String maGiaoDich) {
        PVCOMBANK_AccService service = new PVCOMBANK_AccService(PVCOMBANK_InternetService.this);
        service.layChiTietSoTietKiem(context, user, session, maGiaoDich);
        this.activity = context;
    }

    /**
     * Mirror of layChiTietSoTietKiem with identical parameters. Only the service method reached
     * differs.
     */
    public void layChiTietSoTietKiemDoanhNghiep(Activity context, String user, String session, String maGiaoDich) {
        PVCOMBANK_AccService service = new PVCOMBANK_AccService(PVCOMBANK_InternetService.this);
        service.layChiTietSoTietKiemDoanhNghiep(context, user, session, maGiaoDich);
        this.activity = context;
    }

    /**
     * Withdrawal takes a GiaoDienChiTietSoTietKiem.ObjectRutSoTietKiem. No detail result is cached
     * here to fill it.
     */
    public void rutSoTietKiem(Activity context, GiaoDienChiTietSoTietKiem.ObjectRutSoTietKiem data) {
        PVCOMBANK_AccService service = new PVCOMBANK_AccService(PVCOMBANK_InternetService.this);
        service.rutSoTietKiem(context, data);
        this.activity = context;
    }

    /**
     * from, to and offset are ints forwarded as given. Nothing checks from <= to or offset >= 0,
     * so for example from = 10, to = 5 reaches the service unchanged.
     */
    public void layDanhSachDuyetGiaoDich(Activity context, String user, String companyCode, int from, int to, int offset) {
        PVCOMBANK_AccService service = new PVCOMBANK_AccService(PVCOMBANK_InternetService.this);
        service.layDanhSachDuyetGiaoDich(context, user, companyCode, from, to, offset);
        this.activity = context;
    }

    /**
     * Detail lookup keyed by user, companyCode and maGiaoDich, all Strings in that order.
     */
    public void layChiTietGiaoDichDuyet(Activity context, String user, String companyCode, String maGiaoDich) {
        PVCOMBANK_AccService service = new PVCOMBANK_AccService(PVCOMBANK_InternetService.this);
        service.layChiTietGiaoDichDuyet(context, user, companyCode, maGiaoDich);
        this.activity = context;
    }

    /**
     * Forwards only maBank. No per-bank result is cached here, so each call starts a fresh service
     * request.
     */
    public void layLaiSuatTietKiem(Activity context, String maBank) {
        PVCOMBANK_AccService service = new PVCOMBANK_AccService(PVCOMBANK_InternetService.this);
        service.layLaiSuatTietKiem(context, maBank);
        this.activity = context;
    }

    /**
     * Shares DuyetGiaoDichBaseActivity.DuyetGiaoDichObject with duyetGiaoDich. The two differ only
     * in which service method receives the object.
     */
    public void huyDuyetGiaoDich(Activity context, DuyetGiaoDichBaseActivity.DuyetGiaoDichObject user) {
        PVCOMBANK_AccService service = new PVCOMBANK_AccService(PVCOMBANK_InternetService.this);
        service.huyDuyetGiaoDich(context, user);
        this.activity = context;
    }

    /**
     * Same input type as huyDuyetGiaoDich, so a call site that picks the wrong wrapper still
     * compiles.
     */
    public void duyetGiaoDich(Activity context, DuyetGiaoDichBaseActivity.DuyetGiaoDichObject user) {
        PVCOMBANK_AccService service = new PVCOMBANK_AccService(PVCOMBANK_InternetService.this);
        service.duyetGiaoDich(context, user);
        this.activity = context;
    }

    /**
     * Takes GiaoDienChuyenTienDenViKhac.ObjectChuyenTienViKhac and adds nothing to it.
     */
    public void chuyenTienDenViKhac(Activity context, GiaoDienChuyenTienDenViKhac.ObjectChuyenTienViKhac data) {
        PVCOMBANK_AccService service = new PVCOMBANK_AccService(PVCOMBANK_InternetService.this);
        service.chuyenTienDenViKhac(context, data);
        this.activity = context;
    }

    /**
     * Forwards AccountInquiry.ObjectSendAllMail. Compare sendMailChiTietGiaoDich, which takes
     * DialogDetailsInquiry.SendMailSaoKe.
     */
    public void guiToanBoSaoKe(Activity context, AccountInquiry.ObjectSendAllMail data) {
        PVCOMBANK_AccService service = new PVCOMBANK_AccService(PVCOMBANK_InternetService.this);
        service.guiToanBoSaoKe(context, data);
        this.activity = context;
    }

    /**
     * Batch approval takes GiaoDienDuyetTheoLo.ObjectDoanhNghiepLapLenhTheoLo as one object,
     * separate from the single-item duyetGiaoDich.
     */
    public void duyetLenhTheoLo(Activity context, GiaoDienDuyetTheoLo.ObjectDoanhNghiepLapLenhTheoLo data) {
        PVCOMBANK_AccService service = new PVCOMBANK_AccService(PVCOMBANK_InternetService.this);
        service.duyetLenhTheoLo(context, data);
        this.activity = context;
    }

    /**
     * Input type comes from DialogDetailsInquiry, a view class, rather than from an activity.
     */
    public void sendMailChiTietGiaoDich(Activity context, DialogDetailsInquiry.SendMailSaoKe user) {
        PVCOMBANK_AccService service = new PVCOMBANK_AccService(PVCOMBANK_InternetService.this);
        service.sendMailChiTietGiaoDich(context, user);
        this.activity = context;
    }

    /**
     * Forwards GiaoDienChuyenTienTanNha.ObjectChuyenTienMatInput unchanged.
     */
    public void chuyenTienTanNha(Activity context, GiaoDienChuyenTienTanNha.ObjectChuyenTienMatInput user) {
        PVCOMBANK_AccService service = new PVCOMBANK_AccService(PVCOMBANK_InternetService.this);
        service.chuyenTienTanNha(context, user);
        this.activity = context;
    }

    /**
     * Forwards TransferToCMNDActivity.ObjectChuyenTienCMND unchanged.
     */
    public void chuyenTienCMND(Activity context, TransferToCMNDActivity.ObjectChuyenTienCMND user) {
        PVCOMBANK_AccService service = new PVCOMBANK_AccService(PVCOMBANK_InternetService.this);
        service.chuyenTienCMND(context, user);
        this.activity = context;
    }

    /**
     * Search criteria travel in GiaoDienDiaDiem.SearchATMDiemGiaoDich; the wrapper reads none of
     * them.
     */
    public void searchATM(Activity context, GiaoDienDiaDiem.SearchATMDiemGiaoDich data) {
        PVCOMBANK_AccService service = new PVCOMBANK_AccService(PVCOMBANK_InternetService.this);
        service.searchATM(context, data);
        this.activity = context;
    }

    /**
     * Takes GiaoDienNapTienDienTu.NapTienDienTuInput and forwards it as the same reference.
     */
    public void napTienDienTu(Activity context, GiaoDienNapTienDienTu.NapTienDienTuInput data) {
        PVCOMBANK_AccService service = new PVCOMBANK_AccService(PVCOMBANK_InternetService.this);
        service.napTienDienTu(context, data);
        this.activity = context;
    }

    /**
     * idNhaMang is an int with no range check here, so any value, including 0 or a negative, is
     * forwarded.
     */
    public void getNgayVang(Activity context, int idNhaMang) {
        PVCOMBANK_AccService service = new PVCOMBANK_AccService(PVCOMBANK_InternetService.this);
        service.getNgayVang(context, idNhaMang);
        this.activity = context;
    }

    /**
     * Same ObjectBillingCellphone input as napTienDienThoai, routed to service.datLichNapTienDT
     * instead.
     */
    public void datLichNapTienDT(Activity context, GiaoDienThanhToanDienThoai.ObjectBillingCellphone data) {
        PVCOMBANK_AccService service = new PVCOMBANK_AccService(PVCOMBANK_InternetService.this);
        service.datLichNapTienDT(context, data);
        this.activity = context;
    }

    /**
     * Shares GiaoDienThanhToanInternet.InternetInfo with traCuuCuocTruyenHinh. The wrapper chosen
     * is the only thing that tells the two lookups apart.
     */
    public void traCuuTienInternet(Activity context, GiaoDienThanhToanInternet.InternetInfo data) {
        PVCOMBANK_AccService service = new PVCOMBANK_AccService(PVCOMBANK_InternetService.this);
        service.traCuuTienInternet(context, data);
        this.activity = context;
    }

    /**
     * id-only invoice lookup for the Internet flow, one of three such wrappers with matching
     * shapes.
     */
    public void layChiTietMaHoaDonInternet(Activity context, String id) {
        PVCOMBANK_AccService service = new PVCOMBANK_AccService(PVCOMBANK_InternetService.this);
        service.layChiTietMaHoaDonInternet(context, id);
        this.activity = context;
    }


    /**
     * Same InternetInfo input as traCuuTienInternet, sent to service.traCuuCuocTruyenHinh.
     */
    public void traCuuCuocTruyenHinh(Activity context, GiaoDienThanhToanInternet.InternetInfo data) {
        PVCOMBANK_AccService service = new PVCOMBANK_AccService(PVCOMBANK_InternetService.this);
        service.traCuuCuocTruyenHinh(context, data);
        this.activity = context;
    }


    /**
     * Status check by id, routed to service.checkTrangThaiCuocTruyenHinh.
     */
    public void checkTrangThaiCuocTruyenHinh(Activity context, String id) {
        PVCOMBANK_AccService service = new PVCOMBANK_AccService(PVCOMBANK_InternetService.this);
        service.checkTrangThaiCuocTruyenHinh(context, id);
        this.activity = context;
    }

    /**
     * id-only invoice lookup for this flow; see layChiTietMaHoaDonInternet for the parallel call.
     */
    public void layChiTietMaHoaDonTruyenHinh(Activity context, String id) {
        PVCOMBANK_AccService service = new PVCOMBANK_AccService(PVCOMBANK_InternetService.this);
        service.layChiTietMaHoaDonTruyenHinh(context, id);
        this.activity = context;

    }

    /**
     * Reuses ThanhToanInternetInfo, the same type thanhToanTienInternet takes.
     */
    public void thanhToanTienTruyenHinh(Activity context, GiaoDienThanhToanInternet.ThanhToanInternetInfo data) {
        PVCOMBANK_AccService service = new PVCOMBANK_AccService(PVCOMBANK_InternetService.this);
        service.thanhToanTienTruyenHinh(context, data);
        this.activity = context;
    }

    /**
     * Lookup takes GiaoDienTraTienVay.ObjectTraCuuTienVay, while the payment below takes a
     * different nested type, ThanhToanTraTienVay.
     */
    public void traCuuTraTienVay(Activity context, GiaoDienTraTienVay.ObjectTraCuuTienVay data) {
        PVCOMBANK_AccService service = new PVCOMBANK_AccService(PVCOMBANK_InternetService.this);
        service.traCuuTraTienVay(context, data);
        this.activity = context;
    }


    /**
     * Forwards to service.checkTrangThaiCuocTraTienVay, whose name does not match this wrapper's.
     * Renaming either side must keep that mapping in step.
     */
    public void checkTrangThaiTraTienVay(Activity context, String id) {
        PVCOMBANK_AccService service = new PVCOMBANK_AccService(PVCOMBANK_InternetService.this);
        service.checkTrangThaiCuocTraTienVay(context, id);
        this.activity = context;
    }

    /**
     * id-only invoice lookup, routed to service.layChiTietMaHoaDonTraTienVay.
     */
    public void layChiTietMaHoaDonTraTienVay(Activity context, String id) {
        PVCOMBANK_AccService service = new PVCOMBANK_AccService(PVCOMBANK_InternetService.this);
        service.layChiTietMaHoaDonTraTienVay(context, id);
        this.activity = context;

    }

    /**
     * Forwards ThanhToanTraTienVay unchanged. No earlier lookup result is merged in here.
     */
    public void thanhToanTienTraTienVay(Activity context, GiaoDienTraTienVay.ThanhToanTraTienVay data) {
        PVCOMBANK_AccService service = new PVCOMBANK_AccService(PVCOMBANK_InternetService.this);
        service.thanhToanTienTraTienVay(context, data);
        this.activity = context;
    }


    /**
     * Takes GiaoDienNapTienTuTheNganHang.NapViTuTheCao, one of several nested types from that
     * screen handled in this class.
     */
    public void napViTuTheCao(Activity context, GiaoDienNapTienTuTheNganHang.NapViTuTheCao data) {
        PVCOMBANK_AccService service = new PVCOMBANK_AccService(PVCOMBANK_InternetService.this);
        service.napViTuTheCao(context, data);
        this.activity = context;

    }

    /**
     * Starts the international top-up. Like napTienDirect, the later OTP confirmation relies on
     * the caller to carry whatever links the two calls.
     */
    public void napTienQuocTe(Activity context, GiaoDienNapTienTuTheNganHang.NapTienQuocTe data) {
        PVCOMBANK_AccService service = new PVCOMBANK_AccService(PVCOMBANK_InternetService.this);
        service.napTienQuocTe(context, data);
        this.activity = context;

    }

    /**
     * Confirmation step for napTienQuocTe. This class does not check that a request is pending.
     */
    public void confirmOTPNapViQT(Activity context, GiaoDienNapTienTuTheNganHang.ObjectConfirmOTPQuocTe data) {
        PVCOMBANK_AccService service = new PVCOMBANK_AccService(PVCOMBANK_InternetService.this);
        service.confirmOTPNapViQT(context, data);
        this.activity = context;

    }

    /**
     * Shares ObjectAddNewAccUsedInput with addNewAccUsed but reaches service.themTheLuu.
     */
    public void themTheLuu(Activity context, ObjectAddNewAccUsedInput data) {
        PVCOMBANK_AccService service = new PVCOMBANK_AccService(PVCOMBANK_InternetService.this);
        service.themTheLuu(context, data);
        this.activity = context;
    }

    /**
     * Forwards ObjectCheckNapVi unchanged. Nothing is polled or repeated here; each call makes
     * exactly one service request.
     */
    public void kiemTraNapTienVaoVi(Activity context, GiaoDienNapTienTuTheNganHang.ObjectCheckNapVi data) {
        PVCOMBANK_AccService service = new PVCOMBANK_AccService(PVCOMBANK_InternetService.this);
        service.kiemTraNapTienVaoVi(context, data);
        this.activity = context;
    }

    /**
     * Takes no request data beyond the Activity, so each call asks afresh.
     */
    public void getTinhThanhRapPhim(Activity context) {
        PVCOMBANK_AccService service = new PVCOMBANK_AccService(PVCOMBANK_InternetService.this);
        service.getTinhThanhRapPhim(context);
        this.activity = context;
    }

    /**
     * The ip string is forwarded as given. This class does not pass a getCurrentIp result into it,
     * so the caller must do that chaining.
     */
    public void getTinhThanhTheoIP(Activity context, String ip) {
        PVCOMBANK_AccService service = new PVCOMBANK_AccService(PVCOMBANK_InternetService.this);
        service.getTinhThanhTheoIP(context, ip);
        this.activity = context;
    }

    /**
     * Takes only the Activity. Any result returns by whatever path PVCOMBANK_AccService uses, not
     * from this method, which is void.
     */
    public void getCurrentIp(Activity context) {
        PVCOMBANK_AccService service = new PVCOMBANK_AccService(PVCOMBANK_InternetService.this);
        service.getCurrentIp(context);
        this.activity = context;
    }

    /**
     * thanhPho is forwarded as a raw String with no normalisation.
     */
    public void getRapVaPhimCuaThanhPho(Activity context, String thanhPho) {
        PVCOMBANK_AccService service = new PVCOMBANK_AccService(PVCOMBANK_InternetService.this);
        service.getRapVaPhimCuaThanhPho(context, thanhPho);
        this.activity = context;
    }

    /**
     * No parameters besides the Activity, matching getRapPhim and getFullPhimDangChieu.
     */
    public void getFullRap_Phim(Activity context) {
        PVCOMBANK_AccService service = new PVCOMBANK_AccService(PVCOMBANK_InternetService.this);
        service.getFullRap_Phim(context);
        this.activity = context;
    }

    /**
     * Parameterless fetch routed to service.getRapPhim.
     */
    public void getRapPhim(Activity context) {
        PVCOMBANK_AccService service = new PVCOMBANK_AccService(PVCOMBANK_InternetService.this);
        service.getRapPhim(context);
        this.activity = context;
    }

    /**
     * Parameterless fetch routed to service.getFullPhimDangChieu.
     */
    public void getFullPhimDangChieu(Activity context) {
        PVCOMBANK_AccService service = new PVCOMBANK_AccService(PVCOMBANK_InternetService.this);
        service.getFullPhimDangChieu(context);
        this.activity = context;
    }

    /**
     * Takes idRap only; getPhimDangChieuCuaRap below has the identical signature, so the two are
     * interchangeable to the compiler.
     */
    public void getPhimCuaRap(Activity context, String idRap) {
        PVCOMBANK_AccService service = new PVCOMBANK_AccService(PVCOMBANK_InternetService.this);
        service.getPhimCuaRap(context, idRap);
        this.activity = context;
    }

    /**
     * Same single idRap String as getPhimCuaRap, sent to a different service method.
     */
    public void getPhimDangChieuCuaRap(Activity context, String idRap) {
        PVCOMBANK_AccService service = new PVCOMBANK_AccService(PVCOMBANK_InternetService.this);
        service.getPhimDangChieuCuaRap(context, idRap);
        this.activity = context;
    }

    /**
     * idRap then idPhim, both Strings. Reversing them compiles and is not detected here.
     */
    public void getLichChieuPhim(Activity context, String idRap, String idPhim) {
        PVCOMBANK_AccService service = new PVCOMBANK_AccService(PVCOMBANK_InternetService.this);
        service.getLichChieuPhim(context, idRap, idPhim);
        this.activity = context;
    }

    /**
     * Adds idKhungGio after idRap and idPhim. The order must match the service method's, since all
     * three are Strings.
     */
    public void getGheNgoiCuaPhim(Activity context, String idRap, String idPhim, String idKhungGio) {
        PVCOMBANK_AccService service = new PVCOMBANK_AccService(PVCOMBANK_InternetService.this);
        service.getGheNgoiCuaPhim(context, idRap, idPhim, idKhungGio);
        this.activity = context;
    }

    /**
     * Takes one object, ObjectLayDSPhimBHD, unlike the per-chain seat calls below, which take
     * separate string ids.
     */
    public void layDanhSachGheTrongCuaPhimGalaxy_BHD_MEGA(Activity context, GiaoDienDatVeXemPhim.ObjectLayDSPhimBHD user) {
        PVCOMBANK_AccService service = new PVCOMBANK_AccService(PVCOMBANK_InternetService.this);
        service.layDanhSachGheTrongCuaPhimGalaxy_BHD_MEGA(context, user);
        this.activity = context;
    }

    /**
     * Forwards GiaoDienDatVeXemPhim.ObjectDatVePhimCGV unchanged.
     */
    public void datVeCGV(Activity context, GiaoDienDatVeXemPhim.ObjectDatVePhimCGV user) {
        PVCOMBANK_AccService service = new PVCOMBANK_AccService(PVCOMBANK_InternetService.this);
        service.datVeCGV(context, user);
        this.activity = context;
    }

    /**
     * Forwards GiaoDienDatVeXemPhim.ObjectDatVeTTCPQG unchanged.
     */
    public void datVeTTCPQG(Activity context, GiaoDienDatVeXemPhim.ObjectDatVeTTCPQG user) {
        PVCOMBANK_AccService service = new PVCOMBANK_AccService(PVCOMBANK_InternetService.this);
        service.datVeTTCPQG(context, user);
        this.activity = context;

    }


    /**
     * Takes the general GiaoDienDatVeXemPhim.ObjectDatVePhim rather than a chain-specific type.
     */
    public void datVeVer2(Activity context, GiaoDienDatVeXemPhim.ObjectDatVePhim user) {
        PVCOMBANK_AccService service = new PVCOMBANK_AccService(PVCOMBANK_InternetService.this);
        service.datVeVer2(context, user);
        this.activity = context;
    }


    /**
     * idRap, idPhim, idKhungGio in that order, the same list layDanhSachVePhimGLX takes.
     */
    public void layDanhSachVePhimBHD(Activity context, String idRap, String idPhim, String idKhungGio) {
        PVCOMBANK_AccService service = new PVCOMBANK_AccService(PVCOMBANK_InternetService.this);
        service.layDanhSachVePhimBHD(context, idRap, idPhim, idKhungGio);
        this.activity = context;
    }


    /**
     * Adds dsVe as a fifth String after the three ids. The content of dsVe is not inspected here.
     */
    public void layDanhSachGheTrongBHD(Activity context, String idRap, String idPhim, String idKhungGio, String dsVe) {
        PVCOMBANK_AccService service = new PVCOMBANK_AccService(PVCOMBANK_InternetService.this);
        service.layDanhSachGheTrongBHD(context, idRap, idPhim, idKhungGio, dsVe);
        this.activity = context;
    }


    /**
     * Takes ObjectDatveBHD, the same type datVeGLX accepts. Only the service method differs.
     */
    public void datVeBHD(Activity context, GiaoDienDatVeXemPhim.ObjectDatveBHD user) {
        PVCOMBANK_AccService service = new PVCOMBANK_AccService(PVCOMBANK_InternetService.this);
        service.datVeBHD(context, user);
        this.activity = context;
    }


    /**
     * Mirror of layDanhSachVePhimBHD with identical parameters, routed to
     * service.layDanhSachVePhimGLX.
     */
    public void layDanhSachVePhimGLX(Activity context, String idRap, String idPhim, String idKhungGio) {
        PVCOMBANK_AccService service = new PVCOMBANK_AccService(PVCOMBANK_InternetService.this);
        service.layDanhSachVePhimGLX(context, idRap, idPhim, idKhungGio);
        this.activity = context;
    }

    /**
     * Mirror of layDanhSachGheTrongBHD, including the trailing dsVe String.
     */
    public void layDanhSachGheTrongGLX(Activity context, String idRap, String idPhim, String idKhungGio, String dsVe) {
        PVCOMBANK_AccService service = new PVCOMBANK_AccService(PVCOMBANK_InternetService.this);
        service.layDanhSachGheTrongGLX(context, idRap, idPhim, idKhungGio, dsVe);
        this.activity = context;
    }


    /**
     * Reuses ObjectDatveBHD as its input type, so booking objects for both chains are built the
     * same way by callers.
     */
    public void datVeGLX(Activity context, GiaoDienDatVeXemPhim.ObjectDatveBHD user) {
        PVCOMBANK_AccService service = new PVCOMBANK_AccService(PVCOMBANK_InternetService.this);
        service.datVeGLX(context, user);
        this.activity = context;
    }

    /**
     * Takes no request data; the airport list lookup needs only the Activity.
     */
    public void traCuuSanBayDiDen(Activity context) {
        PVCOMBANK_AccService service = new PVCOMBANK_AccService(PVCOMBANK_InternetService.this);
        service.traCuuSanBayDiDen(context);
        this.activity = context;
    }

    /**
     * Forwards GiaoDienDatVeMayBay.ObjectTraCuuVeMayBay unchanged.
     */
    public void traCuuVeMayBay(Activity context, GiaoDienDatVeMayBay.ObjectTraCuuVeMayBay user) {
        PVCOMBANK_AccService service = new PVCOMBANK_AccService(PVCOMBANK_InternetService.this);
        service.traCuuVeMayBay(context, user);
        this.activity = context;
    }

    /**
     * Status check keyed by the single idShow String.
     */
    public void traCuuTrangThaiDatVeMayBay(Activity context, String idShow) {
        PVCOMBANK_AccService service = new PVCOMBANK_AccService(PVCOMBANK_InternetService.this);
        service.traCuuTrangThaiDatVeMayBay(context, idShow);
        this.activity = context;
    }

    /**
     * Takes ObjectDatVeGiaCao, distinct from the ObjectInputDatVeMayBay used by yeuCauDatVeMayBay
     * below.
     */
    public void yeuCauDatVeMayBayGiaCao(Activity context, GiaoDienDatVeMayBay.ObjectDatVeGiaCao user) {
        PVCOMBANK_AccService service = new PVCOMBANK_AccService(PVCOMBANK_InternetService.this);
        service.yeuCauDatVeMayBayGiaCao(context, user);
        this.activity = context;
    }

    /**
     * Forwards ObjectInputDatVeMayBay unchanged.
     */
    public void yeuCauDatVeMayBay(Activity context, GiaoDienDatVeMayBay.ObjectInputDatVeMayBay user) {
        PVCOMBANK_AccService service = new PVCOMBANK_AccService(PVCOMBANK_InternetService.this);
        service.yeuCauDatVeMayBay(context, user);
        this.activity = context;
    }

    /**
     * Forwards GiaoDienTuThienActivity.ObjectTuThien unchanged.
     */
    public void napTienTuThien(Activity context, GiaoDienTuThienActivity.ObjectTuThien data) {
        PVCOMBANK_AccService service = new PVCOMBANK_AccService(PVCOMBANK_InternetService.this);
        service.napTienTuThien(context, data);
        this.activity = context;
    }


    /**
     * Takes GiaodienChungKhoan.ObjectNapTienChungKhoan; the wrapper reads none of its fields.
     */
    public void napTienChungKhoan(Activity context, GiaodienChungKhoan.ObjectNapTienChungKhoan data) {
        PVCOMBANK_AccService service = new PVCOMBANK_AccService(PVCOMBANK_InternetService.this);
        service.napTienChungKhoan(context, data);
        this.activity = context;
    }


    /**
     * Takes GiaoDienThanhToanHocPhi.ObjectNapTienHocPhi and forwards it as the same reference.
     */
    public void napTienHocPhi(Activity context, GiaoDienThanhToanHocPhi.ObjectNapTienHocPhi data) {
        PVCOMBANK_AccService service = new PVCOMBANK_AccService(PVCOMBANK_InternetService.this);
        service.napTienHocPhi(context, data);
        this.activity = context;
    }

    /**
     * Uses ObjectTaoGiaoDichThanhToanTuTK from the shared transfer data package rather than a
     * screen-nested type.
     */
    public void taoGiaoDichThanhToanTuTK(Activity context, ObjectTaoGiaoDichThanhToanTuTK user) {
        PVCOMBANK_AccService service = new PVCOMBANK_AccService(PVCOMBANK_InternetService.this);
        service.taoGiaoDichThanhToanTuTK(context, user);
        this.activity = context;
    }


    /**
     * Forwards the is3G flag unchanged. This class does not decide the flag's value.
     */
    public void getThongTinQuangCao(Activity context, boolean is3G) {
        PVCOMBANK_AccService service = new PVCOMBANK_AccService(PVCOMBANK_InternetService.this);
        service.getThongTinQuangCao(context, is3G);
        this.activity = context;
    }


    /**
     * Takes AccountInquiry.ObjectLayDanhSachTheSaoKe. layDanhSachSaoKeThe below takes a different
     * nested type.
     */
    public void layDanhSachTheSaoKe(Activity context, AccountInquiry.ObjectLayDanhSachTheSaoKe user) {
        PVCOMBANK_AccService service = new PVCOMBANK_AccService(PVCOMBANK_InternetService.this);
        service.layDanhSachTheSaoKe(context, user);
        this.activity = context;
    }

    /**
     * Forwards AccountInquiry.ObjectLayDanhSachSaoKeThe unchanged.
     */
    public void layDanhSachSaoKeThe(Activity context, AccountInquiry.ObjectLayDanhSachSaoKeThe user) {
        PVCOMBANK_AccService service = new PVCOMBANK_AccService(PVCOMBANK_InternetService.this);
        service.layDanhSachSaoKeThe(context, user);
        this.activity = context;
    }

    /**
     * dangkyLKTK, editLKTK and huyLKTK all take GiaodienTaiKhoanLienKet.ObjectUpdateLKTK. The
     * wrapper called is the only thing that selects the service action.
     */
    public void dangkyLKTK(Activity context, GiaodienTaiKhoanLienKet.ObjectUpdateLKTK user) {
        PVCOMBANK_AccService service = new PVCOMBANK_AccService(PVCOMBANK_InternetService.this);
        service.dangkyLKTK(context, user);
        this.activity = context;
    }

    /**
     * Same ObjectUpdateLKTK input as dangkyLKTK, routed to service.editLKTK.
     */
    public void editLKTK(Activity context, GiaodienTaiKhoanLienKet.ObjectUpdateLKTK user) {
        PVCOMBANK_AccService service = new PVCOMBANK_AccService(PVCOMBANK_InternetService.this);
        service.editLKTK(context, user);
        this.activity = context;
    }

    /**
     * Same ObjectUpdateLKTK input again, routed to service.huyLKTK.
     */
    public void huyLKTK(Activity context, GiaodienTaiKhoanLienKet.ObjectUpdateLKTK user) {
        PVCOMBANK_AccService service = new PVCOMBANK_AccService(PVCOMBANK_InternetService.this);
        service.huyLKTK(context, user);
        this.activity = context;
    }

    /**
     * Two Strings, idVi then session. Reversing them compiles.
     */
    public void layDsLKTK(Activity context, String idVi, String session) {
        PVCOMBANK_AccService service = new PVCOMBANK_AccService(PVCOMBANK_InternetService.this);
        service.layDsLKTK(context, idVi, session);
        this.activity = context;
    }

    /**
     * Forwards id, idVi, session and the int VMApp in that order. The same idVi, session, VMApp
     * trio recurs through the calls below.
     */
    public void checkTkLk(Activity context, String id, String idVi, String session, int VMApp) {
        PVCOMBANK_AccService service = new PVCOMBANK_AccService(PVCOMBANK_InternetService.this);
        service.checkTkLk(context, id, idVi, session, VMApp);
        this.activity = context;
    }

    /**
     * soTien is a double passed straight through. For example, 150000.0 arrives unchanged, with no
     * rounding or sign check here, so any such rule must live in the caller or the service.
     */
    public void naptienTKLK(Activity context, String idCuaTKLienKet, String idVi, String session, int VMApp, double soTien) {
        PVCOMBANK_AccService service = new PVCOMBANK_AccService(PVCOMBANK_InternetService.this);
        service.naptienTKLK(context, idCuaTKLienKet, idVi, session, VMApp, soTien);
        this.activity = context;
    }

    /**
     * Takes idCheckTrangThai plus the shared idVi, session, VMApp trio. No status is cached
     * between calls.
     */
    public void checkTrangThaiNaptienTKLK(Activity context, String idCheckTrangThai, String idVi, String session, int VMApp) {
        PVCOMBANK_AccService service = new PVCOMBANK_AccService(PVCOMBANK_InternetService.this);
        service.checkTrangThaiNaptienTKLK(context, idCheckTrangThai, idVi, session, VMApp);
        this.activity = context;
    }


    /**
     * maXacThuc is the last of five arguments, after idYeuCau and the shared trio. Both are
     * Strings, so swapping idYeuCau and maXacThuc is not caught.
     */
    public void maXacThucNaptienTKLK(Activity context, String idYeuCau, String idVi, String session, int VMApp, String maXacThuc) {
        PVCOMBANK_AccService service = new PVCOMBANK_AccService(PVCOMBANK_InternetService.this);
        service.maXacThucNaptienTKLK(context, idYeuCau, idVi, session, VMApp, maXacThuc);
        this.activity = context;
    }

    /**
     * Same idYeuCau plus trio as maXacThucNaptienTKLK. Nothing here checks that the request is
     * still pending.
     */
    public void huyYeuCauNapTienTKLK(Activity context, String idYeuCau, String idVi, String session, int VMApp) {
        PVCOMBANK_AccService service = new PVCOMBANK_AccService(PVCOMBANK_InternetService.this);
        service.huyYeuCauNapTienTKLK(context, idYeuCau, idVi, session, VMApp);
        this.activity = context;
    }

    /**
     * Forwards TransferToBankActivity.ObjectTraCuuTaiKhoanNganHang. No lookup result is kept for
     * chuyenTienTuTKDenTK below.
     */
    public void traCuuTaiKhoanNganHang(Activity context, TransferToBankActivity.ObjectTraCuuTaiKhoanNganHang user) {
        PVCOMBANK_AccService service = new PVCOMBANK_AccService(PVCOMBANK_InternetService.this);
        service.traCuuTaiKhoanNganHang(context, user);
        this.activity = context;
    }

    /**
     * Forwards ThongTinTkChuyenNhanTien unchanged.
     */
    public void chuyenTienTuTKDenTK(Activity context, TransferToBankActivity.ThongTinTkChuyenNhanTien user) {
        PVCOMBANK_AccService service = new PVCOMBANK_AccService(PVCOMBANK_InternetService.this);
        service.chuyenTienTuTKDenTK(context, user);
        this.activity = context;
    }

    /**
     * Redirect card payment with its own nested input type. The direct and Visa/Master variants
     * below each take their own.
     */
    public void chuyenTienBangTheRedirect(Activity context, TransferToBankActivity.ObjectThanhToanQuaTheRedirect user) {
        PVCOMBANK_AccService service = new PVCOMBANK_AccService(PVCOMBANK_InternetService.this);
        service.chuyenTienBangTheRedirect(context, user);
        this.activity = context;
    }

    /**
     * Direct card payment using ObjectThanhToanQuaTheDirect. This class has no matching confirm
     * call for it.
     */
    public void chuyenTienBangTheDirect(Activity context, TransferToBankActivity.ObjectThanhToanQuaTheDirect user) {
        PVCOMBANK_AccService service = new PVCOMBANK_AccService(PVCOMBANK_InternetService.this);
        service.chuyenTienBangTheDirect(context, user);
        this.activity = context;
    }

    /**
     * Forwards TransferToBankActivity.ObjectThanhToanQuaVisa unchanged.
     */
    public void chuyenTienBangTheVisaMaster(Activity context, TransferToBankActivity.ObjectThanhToanQuaVisa user) {
        PVCOMBANK_AccService service = new PVCOMBANK_AccService(PVCOMBANK_InternetService.this);
        service.chuyenTienBangTheVisaMaster(context, user);
        this.activity = context;
    }

    /**
     * idVi then session, both Strings, in the same order layDsLKTK uses.
     */
    public void getDsThongBaoDinhKy(Activity context, String idVi, String session) {
        PVCOMBANK_AccService service = new PVCOMBANK_AccService(PVCOMBANK_InternetService.this);
        service.getDsThongBaoDinhKy(context, idVi, session);
        this.activity = context;
    }

    /**
     * Adds maKH after idVi and session. All three are Strings, so the order is unchecked.
     */
    public void getViDaThanhToanHoadon(Activity context, String idVi, String session, String maKH) {
        PVCOMBANK_AccService service = new PVCOMBANK_AccService(PVCOMBANK_InternetService.this);
        service.getViDaThanhToanHoadon(context, idVi, session, maKH);
        this.activity = context;
    }

    /**
     * Turns on using ObjectBatThongBaoDinhky; the off switch below takes the separate
     * ObjectTatThongBaoDinhky type.
     */
    public void batThongBaoDinhky(Activity context, ObjectBatThongBaoDinhky user) {
        PVCOMBANK_AccService service = new PVCOMBANK_AccService(PVCOMBANK_InternetService.this);
        service.batThongBaoDinhky(context, user);
        this.activity = context;
    }

    /**
     * Forwards ObjectTatThongBaoDinhky unchanged.
     */
    public void tatThongBaoDinhky(Activity context, ObjectTatThongBaoDinhky user) {
        PVCOMBANK_AccService service = new PVCOMBANK_AccService(PVCOMBANK_InternetService.this);
        service.tatThongBaoDinhky(context, user);
        this.activity = context;
    }

    /**
     * First of three coach calls with distinct nested inputs from GiaoDienThanhToanVeXe. This
     * class keeps no trip or seat state between them.
     */
    public void getDSChuyenDi(Activity context, GiaoDienThanhToanVeXe.ObjectGetDsChuyenDi user) {
        PVCOMBANK_AccService service = new PVCOMBANK_AccService(PVCOMBANK_InternetService.this);
        service.getDSChuyenDi(context, user);
        this.activity = context;
    }

    /**
     * Seat lookup takes ObjectGetDsGhe. Any trip reference must already be inside it.
     */
    public void getDSGhe(Activity context, GiaoDienThanhToanVeXe.ObjectGetDsGhe user) {
        PVCOMBANK_AccService service = new PVCOMBANK_AccService(PVCOMBANK_InternetService.this);
        service.getDSGhe(context, user);
        this.activity = context;
    }

    /**
     * Booking takes ObjectDatChoNgoi, forwarded as the same reference.
     */
    public void datVeXe(Activity context, GiaoDienThanhToanVeXe.ObjectDatChoNgoi user) {
        PVCOMBANK_AccService service = new PVCOMBANK_AccService(PVCOMBANK_InternetService.this);
        service.datVeXe(context, user);
        this.activity = context;
    }

    /**
     * qrCode is forwarded as a raw String. This wrapper does not parse or check it.
     */
    public void getThongTinTheCao(Activity context, String qrCode) {
        PVCOMBANK_AccService service = new PVCOMBANK_AccService(PVCOMBANK_InternetService.this);
        service.getThongTinTheCao(context, qrCode);
        this.activity = context;
    }

    /**
     * Takes GiaodienMuaTheCao.ObjectThanhToanTuVi and forwards it to the service method of the
     * same name, paymentCynelinPort.
     */
    public void paymentCynelinPort(Activity context, GiaodienMuaTheCao.ObjectThanhToanTuVi data) {
        PVCOMBANK_AccService service = new PVCOMBANK_AccService(PVCOMBANK_InternetService.this);
        service.paymentCynelinPort(context, data);
        this.activity = context;
    }
}
