/*
 * Gives activities one entry point for account requests. Each public method creates a fresh
 * account service with this object as its listener, forwards its arguments to the matching method
 * there, and then records the calling activity in the inherited activity field. Because the
 * service reports back to this object, replies and input errors arrive through the listener
 * methods this class inherits. The class also defines the shared root URL and the format strings
 * used for image links.
 */
package com.caltanor.pvcombank.service;

import InternetService.InternetServiceRoot;
import InternetService.InternetServiceRootHandle;

import android.app.Activity;

import com.caltanor.activity.commerce.account.GiaoDienDangKyViDoanhNghiep;
import com.caltanor.activity.commerce.account.LoginMainActivity;

import globals.Object.AccountInfor;
import globals.Object.LoginInput;
import globals.Object.ObjectPasswordForgetInput;
import globals.Object.ObjectVerifyOTPInput;

public class PVCOMBANK_InternetService extends InternetServiceRoot {
    /**
     * Every account endpoint in the service class is built by appending a path to this value, so
     * changing it moves them all except the badge query, which has its own literal.
     */
    public static final String URL_ROOT_TAI_CHINH = "https://bank.example/";
    /**
     * These are format strings: String.format fills each %s, so an id of 42 produces a getImage
     * query ending in id=42.
     */
    public static final String LINK_LOAD_IMAGE = URL_ROOT_TAI_CHINH + "vmbank/services/media/getImage?id=%s";
    public static final String LINK_UPLOAD_IMAGE = URL_ROOT_TAI_CHINH + "vmbank/services/media/upload1/%s";
    
    // ------------------------ upload anh cho doanh nghiep
    public static final String LINK_UPLOAD_IMAGE_DOANH_NGHIEP = URL_ROOT_TAI_CHINH + "vmbank/services/media/uploadVer2/%s";
    
    // ************************* CAC KHAI BAO ***********************************
    public PVCOMBANK_InternetService(InternetServiceRootHandle handle) {
        // The handle is passed to the root class unchanged; this class keeps no state beyond what
        // it inherits.
        super(handle);
    }
    
    /*********************************************************** ACCOUNT **********************************************************************************/
    
    // -------------------------------------- LOGIN ----------------------------------------------------------
    public void login(Activity context, LoginInput object) {
        // Creating a new service for each call keeps request state from being shared between
        // calls, and passing this makes this object the one that receives the result.
        PVCOMBANK_AccService service = new PVCOMBANK_AccService(this);
        service.login(context, object);
        // activity is assigned only after the request has been handed off, so it ends up holding
        // the most recent caller even while an earlier request is still pending.
        activity = context;
    }
    
    // -------------------------------------- Login doanh nghiep -------------------------------------------
    public void loginDoanhNghiep(Activity context, LoginInput object) {
        // This does the same as login: same service method, endpoint and parameters. Only the
        // caller's input object, such as its companyCode, can differ.
        PVCOMBANK_AccService service = new PVCOMBANK_AccService(this);
        service.login(context, object);
        activity = context;
    }
    
    // -------------------------------------- Login bang tai khoan ung dung khac ----------------------------
    public void loginAccountSocial(Activity context, LoginMainActivity.ObjectLoginInputWithOtherApp object) {
        PVCOMBANK_AccService service = new PVCOMBANK_AccService(this);
        // Validation happens inside the service, so for a null object the error reaches this
        // listener before activity is updated.
        service.loginSocial(context, object);
        activity = context;
    }

    // ---------------------------- Dang ky tai khoan doanh nghiep -------------------------------
    public void dangKyTaiKhoanDoanhNghiep(Activity context, GiaoDienDangKyViDoanhNghiep.RegAccountDN object) {
        PVCOMBANK_AccService service = new PVCOMBANK_AccService(this);
        service.dangKyTaiKhoanDoanhNghiep(context, object);
        activity = context;
    }
    
    // ---------------------------- Upload anh cho doanh nghiep -------------------------------
    public void uploadAnhDN(Activity context, GiaoDienDangKyViDoanhNghiep.UploadAnhDN object, String maDN) {
        PVCOMBANK_AccService service = new PVCOMBANK_AccService(this);
        service.uploadAnhDN(context, object, maDN);
        activity = context;
    }

    // ---------------------------- Dang ky tai khoan moi
    // --------------------------------
    public void dangKyTaiKhoan(Activity context, AccountInfor object) {
        PVCOMBANK_AccService service = new PVCOMBANK_AccService(this);
        service.dangKyTaiKhoan(context, object);
        activity = context;
    }

    // ---------------------------- xac nhan otp dk tai khoan moi
    // --------------------------------
    public void verifyReg(Activity context, ObjectVerifyOTPInput object) {
        PVCOMBANK_AccService service = new PVCOMBANK_AccService(this);
        service.verifyReg(context, object);
        activity = context;
    }

    // ---------------------------- cap nhat mat khau
    // --------------------------------
    public void passWordUpdate(Activity context, ObjectPasswordForgetInput object) {
        PVCOMBANK_AccService service = new PVCOMBANK_AccService(this);
        service.passwordUpdate(context, object);
        // The differently cased passWordUpdate maps onto the service's passwordUpdate; callers in
        // activities must use this spelling.
        activity = context;
    }

    // ---------------------------- xac nhan forget password
    // --------------------------------
    public void verifyForgetPass(Activity context, ObjectVerifyOTPInput object) {
        PVCOMBANK_AccService service = new PVCOMBANK_AccService(this);
        service.verifyForgetPass(context, object);
        activity = context;
    }
    
    // ---------------------------- Lay thong bao sau khi login
    // --------------------------------
    public void layThongBaoSauKhiDangNhap(Activity context, String idTk, String idApp, String idChucNang) {
        PVCOMBANK_AccService service = new PVCOMBANK_AccService(this);
        // Pass non-null ids: when context is set, the service calls length() on each of them
        // before anything else.
        service.layThongBaoSauKhiDangNhap(context, idTk, idApp, idChucNang);
        activity = context;
    }
}
