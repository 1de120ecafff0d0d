/*
 * Acts as one entry point for many remote requests. Most request methods build a fresh request
 * object from a service class, pass this instance in as that object's
 * VMHttpClient.ServiceListener, and make one call. Results are never returned. They arrive later
 * through the ServiceListener callbacks at the end of the class, which set the static
 * BaseActivity.isRequestFinished flag to true and, except handleThanhCong, report to the one
 * VMCommercialServiceHandle in listener as onComplete(data, success). Methods that take no Context
 * use the public activity_2 field instead, so it must be set before they run. Most failure
 * callbacks also try a hook on activity_2 and silently skip it if that throws.
 */
package com.caltanor.activity.demo.services.request;

import activity.base.BaseActivity;

import android.app.Activity;
import android.content.Context;

import com.caltanor.activity.base.CommercialBaseActivity;
import com.caltanor.activity.demo.services.client.VMHttpClient;
import com.caltanor.activity.demo.services.data.OrderObject;

import common.UserInfor;

import java.util.ArrayList;

/**
 * Every request started by an instance reports to the same listener, and nothing tags which
 * request produced a reply. A caller that fires several requests on one instance must tell the
 * replies apart by the data passed to onComplete. Creating an instance also resets the shared
 * completion flag; see the constructor.
 */
public class VMCommercialService implements VMHttpClient.ServiceListener{
    /**
     * Serves as the Context for every request method that takes none, such as the getProduct
     * overloads and the store, cart and order calls. It is also the target of the hooks in the
     * failure callbacks. Nothing in this class assigns it, so the caller sets it after
     * construction. If it is left null, those hooks throw inside their try blocks and are skipped.
     */
    public Activity activity_2;
    /**
     * Receives onComplete(data, success) from the callbacks. Every callback checks it for null
     * first, so an instance built with a null handle still sends requests and still updates the
     * flag.
     */
    public VMCommercialServiceHandle listener;
    /**
     * Holds only the request most recently started by searchATM, so that cancelAtmSearch can reach
     * it. It stays null until the first search and is never cleared afterwards.
     */
    private ATMService atmService;
    //-------------------NhaHang--------------------

    public void layThongTinMoRongKhachSan(Context context, NhaHangKhachSanServiceSecurity.NoiDungThongTinMoRongKhachSanNhaHangInput requestEntry) {
        // Creates a new request object for each call and passes this instance as its listener. The
        // same pattern repeats in nearly every method below, so request objects are never reused
        // and their replies always end in this class's callbacks.
        NhaHangKhachSanServiceSecurity request = new NhaHangKhachSanServiceSecurity(this);
        request.LayNoiDungThongTinMoRong(context, requestEntry);
    }

    //-------------------Event--------------------

    public void getEventType(Context context) {
        // Needs only the Context. getPlaceOfEventType and getEventOfPlace below pass their String
        // arguments to EventServiceSecurity unchanged and in the order they were received.
        EventServiceSecurity request = new EventServiceSecurity(this);
        request.getEventType(context);
    }

    public void getPlaceOfEventType(Context context, String nIdEventType) {
        EventServiceSecurity request = new EventServiceSecurity(this);
        request.getPlaceOfEventType(context, nIdEventType);
    }

    public void getEventOfPlace(Context context, String nIdPlace, String nDate) {
        // nIdPlace and nDate are both Strings, so the caller must format the date the way
        // EventServiceSecurity expects; this method does no conversion.
        EventServiceSecurity request = new EventServiceSecurity(this);
        request.getEventOfPlace(context, nIdPlace, nDate);
    }


    //-------------------Địa Điểm
    public void createDiaDiem(Context context, DiaDiemServiceSecurity.DangTinDiaDiemInput requestEntry) {
        // createDiaDiem and SuaTinDiaDiem share the DangTinDiaDiemInput type, so a field added to
        // it for one also reaches the other.
        DiaDiemServiceSecurity request = new DiaDiemServiceSecurity(this);
        request.createDiaDiem(context, requestEntry);
    }
    public void SuaTinDiaDiem(Context context, DiaDiemServiceSecurity.DangTinDiaDiemInput requestEntry) {
        DiaDiemServiceSecurity request = new DiaDiemServiceSecurity(this);
        request.SuaTinDiaDiem(context, requestEntry);
    }
    public void XoaTinDiaDiem(Context context, DiaDiemServiceSecurity.XoaTinDiaDiemInput requestEntry) {
        // XoaTinDiaDiem and LayTinDiaDiem each take their own input class nested in
        // DiaDiemServiceSecurity, unlike the RaoVat, CanViec and ViecLam groups, which borrow BDS
        // input classes.
        DiaDiemServiceSecurity request = new DiaDiemServiceSecurity(this);
        request.XoaTinDiaDiem(context, requestEntry);
    }
    public void LayTinDiaDiem(Context context, DiaDiemServiceSecurity.LayTinDiaDiemInput requestEntry) {
        DiaDiemServiceSecurity request = new DiaDiemServiceSecurity(this);
        request.LayTinDiaDiem(context, requestEntry);
    }
    //--------------------RAOVAT--------------------
    public void CheckVaTaoTKRaoVat(Context context) {
        // Takes only a Context, like the CheckVaTao calls that open the CanViec, ViecLam and BDS
        // groups.
        RaoVatServiceSecurity request = new RaoVatServiceSecurity(this);
        request.CheckVaTaoTKRaoVat(context);
    }

    public void getRaoVat(Context context, RaoVatServiceSecurity.GetRaoVatInput requestEntry) {
        // getRaoVat uses the RaoVat-specific GetRaoVatInput. getChiTietRaoVat below takes a plain
        // String id instead of an input object.
        RaoVatServiceSecurity request = new RaoVatServiceSecurity(this);
        request.getRaoVat(context, requestEntry);
    }

    public void getChiTietRaoVat(Context context, String nId) {
        RaoVatServiceSecurity request = new RaoVatServiceSecurity(this);
        request.getChiTietRaoVat(context, nId);
    }

    public void getDanhMucRaoVat(Context context) {
        RaoVatServiceSecurity request = new RaoVatServiceSecurity(this);
        request.getDanhMucRaoVat(context);
    }

    public void LayTinRaoVat(Context context, BatDongSanServiceSecurity.LayTinBDSInput requestEntry) {
        // LayTinRaoVat, XoaTinRaoVat, xacThucRaoVat, LayChiTietTinRaoVat, KiemTraDangTinRaoVat and
        // XoaAnhTrongTinRaoVat all take input classes nested in BatDongSanServiceSecurity. The
        // CanViec and ViecLam groups do the same, so changing one of those BDS input classes
        // changes requests in all four groups.
        RaoVatServiceSecurity request = new RaoVatServiceSecurity(this);
        request.LayTinRaoVat(context, requestEntry);
    }

    public void XoaTinRaoVat(Context context, BatDongSanServiceSecurity.LayChiTietTinBDSInput requestEntry) {
        // Deletion uses LayChiTietTinBDSInput, the same type that LayChiTietTinRaoVat sends, so
        // both requests identify a post with the same fields.
        RaoVatServiceSecurity request = new RaoVatServiceSecurity(this);
        request.XoaTinRaoVat(context, requestEntry);
    }

    public void xacThucRaoVat(Context context, BatDongSanServiceSecurity.XacThucBDSInput requestEntry) {
        // The wrapper starts in lower case but calls XacThucRaoVat on the service. The CanViec and
        // ViecLam groups use the same naming mapping.
        RaoVatServiceSecurity request = new RaoVatServiceSecurity(this);
        request.XacThucRaoVat(context, requestEntry);
    }

    public void LayChiTietTinRaoVat(Context context, BatDongSanServiceSecurity.LayChiTietTinBDSInput requestEntry) {
        RaoVatServiceSecurity request = new RaoVatServiceSecurity(this);
        request.LayChiTietTinRaoVat(context, requestEntry);
    }

    public void KiemTraDangTinRaoVat(Context context, BatDongSanServiceSecurity.LayTinBDSInput requestEntry) {
        // KiemTraDangTinRaoVat sends the same LayTinBDSInput type as LayTinRaoVat. Only the method
        // chosen on RaoVatServiceSecurity differs.
        RaoVatServiceSecurity request = new RaoVatServiceSecurity(this);
        request.KiemTraDangTinRaoVat(context, requestEntry);
    }

    public void XoaAnhTrongTinRaoVat(Context context, BatDongSanServiceSecurity.XoaAnhTrongTinBDSInput requestEntry) {
        RaoVatServiceSecurity request = new RaoVatServiceSecurity(this);
        request.XoaAnhTrongTinRaoVat(context, requestEntry);
    }

    public void upLoadFileAnhRaoVat(Context context, String pathFile, String nMaTin, String nSTT, String IdTK) {
        // Unlike upLoadFileAnhCanViec, upLoadFileAnhViecLam and upLoadFileAnhBDS, which go through
        // UploadService without a Context, this upload goes through RaoVatServiceSecurity and
        // needs one. All four pass pathFile, nMaTin, nSTT and IdTK in the same order.
        RaoVatServiceSecurity request = new RaoVatServiceSecurity(this);
        request.upLoadFileAnhRaoVat(context, pathFile, nMaTin, nSTT, IdTK);
    }

    public void createRaoVat(Context context, RaoVatServiceSecurity.DangTinRaoVatInput requestEntry) {
        // createRaoVat and SuaTinRaoVat share DangTinRaoVatInput, as the CanViec create and edit
        // calls do. ViecLam and BDS instead use separate SuaTin input classes for editing.
        RaoVatServiceSecurity request = new RaoVatServiceSecurity(this);
        request.createRaoVat(context, requestEntry);
    }

    public void SuaTinRaoVat(Context context, RaoVatServiceSecurity.DangTinRaoVatInput requestEntry) {
        RaoVatServiceSecurity request = new RaoVatServiceSecurity(this);
        request.SuaTinRaoVat(context, requestEntry);
    }

    //--------------------CANVIEC--------------------
    public void CheckVaTaoTKCanViec(Context context) {
        // Opens the CanViec group, which goes through CanViecServiceSecurity except for the two
        // file uploads.
        CanViecServiceSecurity request = new CanViecServiceSecurity(this);
        request.CheckVaTaoTKCanViec(context);
    }


    public void getCanViec(Context context, CanViecServiceSecurity.GetCanViecInput requestEntry) {
        CanViecServiceSecurity request = new CanViecServiceSecurity(this);
        request.getCanViec(context, requestEntry);
    }

    public void getCanViecByLatLng(Context context, CanViecServiceSecurity.GetCanViecByLatLngInput requestEntry) {
        // getCanViecByLatLng takes its own ByLatLng input class. getViecLamByLatLng and
        // getBatDongSanByLatLng follow the same pattern with their own classes.
        CanViecServiceSecurity request = new CanViecServiceSecurity(this);
        request.getCanViecByLatLng(context, requestEntry);
    }


    public void getChiTietCanViec(Context context, String nId) {
        // Takes the id as a String and passes it unchanged, the same as getChiTietRaoVat and
        // getChiTietViecLam.
        CanViecServiceSecurity request = new CanViecServiceSecurity(this);
        request.getChiTietCanViec(context, nId);
    }


    public void xacThucCanViec(Context context, BatDongSanServiceSecurity.XacThucBDSInput requestEntry) {
        CanViecServiceSecurity request = new CanViecServiceSecurity(this);
        request.XacThucCanViec(context, requestEntry);
    }


    public void LayTinCanViec(Context context, BatDongSanServiceSecurity.LayTinBDSInput requestEntry) {
        CanViecServiceSecurity request = new CanViecServiceSecurity(this);
        request.LayTinCanViec(context, requestEntry);
    }


    public void KiemTraDangTinCanViec(Context context, BatDongSanServiceSecurity.LayTinBDSInput requestEntry) {
        CanViecServiceSecurity request = new CanViecServiceSecurity(this);
        request.KiemTraDangTinCanViec(context, requestEntry);
    }


    public void createCanViec(Context context,CanViecServiceSecurity.DangTinCanViecInput requestEntry) {
        CanViecServiceSecurity request = new CanViecServiceSecurity(this);
        request.createCanViec(context, requestEntry);
    }

    public void upLoadFileAnhCanViec(String pathFile, String nMaTin, String nSTT, String IdTK) {
        // Routed through UploadService, which takes no Context here, so this upload can start
        // without one. Its reply still reaches this instance's callbacks because the service is
        // built with this as its listener.
        UploadService request = new UploadService(this);
        request.upLoadFileAnhCanViec(pathFile, nMaTin, nSTT, IdTK);
    }
    public void upLoadFileCVCanViec(String pathFile, String nMaTin, String nSTT, String IdTK) {
        // Takes the same four arguments as upLoadFileAnhCanViec but calls a different
        // UploadService method; what each method does with the file is handled inside
        // UploadService.
        UploadService request = new UploadService(this);
        request.upLoadFileCVCanViec(pathFile, nMaTin, nSTT, IdTK);
    }

    public void LayChiTietTinCanViec(Context context, BatDongSanServiceSecurity.LayChiTietTinBDSInput requestEntry) {
        CanViecServiceSecurity request = new CanViecServiceSecurity(this);
        request.LayChiTietTinCanViec(context, requestEntry);
    }

    public void XoaTinCanViec(Context context, BatDongSanServiceSecurity.LayChiTietTinBDSInput requestEntry) {
        CanViecServiceSecurity request = new CanViecServiceSecurity(this);
        request.XoaTinCanViec(context, requestEntry);
    }

    public void SuaTinCanViec(Context context, CanViecServiceSecurity.DangTinCanViecInput requestEntry) {
        // Editing sends DangTinCanViecInput, the same class createCanViec sends, so create and
        // edit requests are built from one type.
        CanViecServiceSecurity request = new CanViecServiceSecurity(this);
        request.SuaTinCanViec(context, requestEntry);
    }

    public void XoaAnhTrongTinCanViec(Context context, BatDongSanServiceSecurity.XoaAnhTrongTinBDSInput requestEntry) {
        CanViecServiceSecurity request = new CanViecServiceSecurity(this);
        request.XoaAnhTrongTinCanViec(context, requestEntry);
    }

    //------------------VIECLAM_TIMVIEC----------------
    public void CheckVaTaoTKViecLam(Context context) {
        // Opens the ViecLam group, which mirrors the CanViec group method for method, apart from
        // the file-type upload and the edit input class.
        ViecLamTimViecServiceSecurity request = new ViecLamTimViecServiceSecurity(this);
        request.CheckVaTaoTKViecLam(context);
    }

    public void getViecLamTimViec(Context context, ViecLamTimViecServiceSecurity.GetViecLamTimViecInput requestEntry) {
        ViecLamTimViecServiceSecurity request = new ViecLamTimViecServiceSecurity(this);
        request.getViecLamTimViec(context, requestEntry);
    }

    public void getViecLamByLatLng(Context context, ViecLamTimViecServiceSecurity.GetViecLamByLatLngInput requestEntry) {
        ViecLamTimViecServiceSecurity request = new ViecLamTimViecServiceSecurity(this);
        request.getViecLamByLatLng(context, requestEntry);
    }

    public void getChiTietViecLam(Context context, String nId) {
        ViecLamTimViecServiceSecurity request = new ViecLamTimViecServiceSecurity(this);
        request.getChiTietViecLam(context, nId);
    }

    public void xacThucViecLam(Context context, BatDongSanServiceSecurity.XacThucBDSInput requestEntry) {
        ViecLamTimViecServiceSecurity request = new ViecLamTimViecServiceSecurity(this);
        // Maps to XacThucViecLam on the service and takes XacThucBDSInput, like the RaoVat and
        // CanViec counterparts.
        request.XacThucViecLam(context, requestEntry);
    }


    public void LayTinViecLam(Context context, BatDongSanServiceSecurity.LayTinBDSInput requestEntry) {
        ViecLamTimViecServiceSecurity request = new ViecLamTimViecServiceSecurity(this);
        request.LayTinViecLam(context, requestEntry);
    }

    public void KiemTraDangTinViecLam(Context context, BatDongSanServiceSecurity.LayTinBDSInput requestEntry) {
        ViecLamTimViecServiceSecurity request = new ViecLamTimViecServiceSecurity(this);
        request.KiemTraDangTinViecLam(context, requestEntry);
    }

    public void createViecLam(Context context, ViecLamTimViecServiceSecurity.DangTinViecLamInput requestEntry) {
        ViecLamTimViecServiceSecurity request = new ViecLamTimViecServiceSecurity(this);
        request.createViecLam(context, requestEntry);
    }

    public void upLoadFileAnhViecLam(String pathFile, String nMaTin, String nSTT, String IdTK) {
        // Goes through UploadService without a Context, like the CanViec and BDS image uploads.
        UploadService request = new UploadService(this);
        request.upLoadFileAnhViecLam(pathFile, nMaTin, nSTT, IdTK);
    }

    public void LayChiTietTinViecLam(Context context, BatDongSanServiceSecurity.LayChiTietTinBDSInput requestEntry) {
        ViecLamTimViecServiceSecurity request = new ViecLamTimViecServiceSecurity(this);
        request.LayChiTietTinViecLam(context, requestEntry);
    }

    public void XoaTinViecLam(Context context, BatDongSanServiceSecurity.LayChiTietTinBDSInput requestEntry) {
        ViecLamTimViecServiceSecurity request = new ViecLamTimViecServiceSecurity(this);
        request.XoaTinViecLam(context, requestEntry);
    }

    public void SuaTinViecLam(Context context, ViecLamTimViecServiceSecurity.SuaTinViecLamInput requestEntry) {
        // Takes SuaTinViecLamInput, while createViecLam takes DangTinViecLamInput. In this group,
        // create and edit are built from different classes.
        ViecLamTimViecServiceSecurity request = new ViecLamTimViecServiceSecurity(this);
        request.SuaTinViecLam(context, requestEntry);
    }

    public void XoaAnhTrongTinViecLam(Context context, BatDongSanServiceSecurity.XoaAnhTrongTinBDSInput requestEntry) {
        ViecLamTimViecServiceSecurity request = new ViecLamTimViecServiceSecurity(this);
        request.XoaAnhTrongTinViecLam(context, requestEntry);
    }

    //------------------BATDONGSAN----------------
    public void XoaTinBDS(Context context, BatDongSanServiceSecurity.LayChiTietTinBDSInput requestEntry) {
        // Takes LayChiTietTinBDSInput, the same class the RaoVat, CanViec and ViecLam delete calls
        // use.
        BatDongSanServiceSecurity request = new BatDongSanServiceSecurity(this);
        request.XoaTinBDS(context, requestEntry);
    }


    public void CheckVaTaoTKBDS(Context context) {
        BatDongSanServiceSecurity request = new BatDongSanServiceSecurity(this);
        request.CheckVaTaoTKBDS(context);
    }

    public void xacThucBatDongSan(Context context, BatDongSanServiceSecurity.XacThucBDSInput requestEntry) {
        BatDongSanServiceSecurity request = new BatDongSanServiceSecurity(this);
        // The wrapper names differ from the service names: xacThucBatDongSan calls XacThucBDS, and
        // createBatDongSan below calls CreateBDS.
        request.XacThucBDS(context, requestEntry);
    }

    public void LayTinBDS(Context context, BatDongSanServiceSecurity.LayTinBDSInput requestEntry) {
        BatDongSanServiceSecurity request = new BatDongSanServiceSecurity(this);
        request.LayTinBDS(context, requestEntry);
    }

    public void KiemTraDangTinBDS(Context context, BatDongSanServiceSecurity.LayTinBDSInput requestEntry) {
        BatDongSanServiceSecurity request = new BatDongSanServiceSecurity(this);
        request.KiemTraDangTinBDS(context, requestEntry);
    }

    public void LayChiTietTinBDS(Context context, BatDongSanServiceSecurity.LayChiTietTinBDSInput requestEntry) {
        BatDongSanServiceSecurity request = new BatDongSanServiceSecurity(this);
        request.LayChiTietTinBDS(context, requestEntry);
    }

    public void SuaTinBDS(Context context, BatDongSanServiceSecurity.SuaTinBDSInput requestEntry) {
        // Editing takes SuaTinBDSInput, while createBatDongSan takes DangTinBDSInput.
        BatDongSanServiceSecurity request = new BatDongSanServiceSecurity(this);
        request.SuaTinBDS(context, requestEntry);
    }

    public void XoaAnhTrongTinBDS(Context context, BatDongSanServiceSecurity.XoaAnhTrongTinBDSInput requestEntry) {
        BatDongSanServiceSecurity request = new BatDongSanServiceSecurity(this);
        request.XoaAnhTrongTinBDS(context, requestEntry);
    }

    public void createBatDongSan(Context context,BatDongSanServiceSecurity.DangTinBDSInput requestEntry) {
        BatDongSanServiceSecurity request = new BatDongSanServiceSecurity(this);
        request.CreateBDS(context, requestEntry);
    }

    public  void getBatDongSanStand(Context context,BatDongSanServiceSecurity.GetBDSStandInput requestEntry){
        // getBatDongSanStand and getBatDongSanByLatLng call getBDSStand and getBDSByLatLng, each
        // with its own input class.
        BatDongSanServiceSecurity request=new BatDongSanServiceSecurity(this);
        request.getBDSStand(context,requestEntry);
    }

    public  void getBatDongSanByLatLng(Context context,BatDongSanServiceSecurity.GetBDSByLatLngInput requestEntry){
        BatDongSanServiceSecurity request=new BatDongSanServiceSecurity(this);
        request.getBDSByLatLng(context,requestEntry);
    }

    public void getChiTiet1BDS(Context context,int nID) {
        // Takes an int id, unlike the String ids used by getChiTietRaoVat, getChiTietCanViec and
        // getChiTietViecLam.
        BatDongSanServiceSecurity request=new BatDongSanServiceSecurity(this);
        request.getChiTiet1BDS(context,nID);
    }


    public void getRoute(Context context, int nLoai) {
        // nLoai is an int passed unchanged to RouteServiceSecurity.getRoute.
        RouteServiceSecurity request = new RouteServiceSecurity(this);
        request.getRoute(context, nLoai);
    }

    public void getATMInfor(Context context, String placeId) {
        // getATMInfor and getPGDInfor both take a String placeId and both use
        // DynamicPlaceServiceSecurity; they differ only in the method called there.
        DynamicPlaceServiceSecurity request = new DynamicPlaceServiceSecurity(this);
        request.getATMInfor(context, placeId);
    }
    public void getPGDInfor(Context context, String placeId) {
        DynamicPlaceServiceSecurity request = new DynamicPlaceServiceSecurity(this);
        request.getPGDInfor(context, placeId);
    }

    public void login(Context context, String username, String password) {
        // One of two login paths. This one uses the caller's Context and calls userAuthenticate.
        // signIn further down uses activity_2 and calls AccountServiceSecurity.signIn.
        AccountServiceSecurity request = new AccountServiceSecurity(this);
        request.userAuthenticate(context, username, password);
    }


    public void getTutorial(Context context, String language_id) {
        // language_id is passed through as a String.
        AboutServiceSecurity request = new AboutServiceSecurity(this);
        request.getTutorial(context, language_id);
    }


    public void getDeviceCategory(Context context, DynamicPlaceServiceSecurity.DeviceCategoryInput requestEntry) {
        // Several device wrappers call service methods with different names: getDeviceCategory
        // calls getCategory, regDevice calls RegDevice, updateDevice calls update, and
        // getDeviceLocationHistory calls getDeviceHistory.
        DynamicPlaceServiceSecurity request = new DynamicPlaceServiceSecurity(this);
        request.getCategory(context, requestEntry);
    }

    public void regDevice(Context context, DynamicPlaceServiceSecurity.RegDeviceInput regDeviceInput) {
        DynamicPlaceServiceSecurity request = new DynamicPlaceServiceSecurity(this);
        request.RegDevice(context, regDeviceInput);
    }

    public void updateDevice(Context context, DynamicPlaceServiceSecurity.RegDeviceInput regDeviceInput) {
        // Sends the same RegDeviceInput type as regDevice, so registration and update share one
        // input class.
        DynamicPlaceServiceSecurity request = new DynamicPlaceServiceSecurity(this);
        request.update(context, regDeviceInput);
    }

    public void insertLocation(Context context, DynamicPlaceServiceSecurity.InsertLocationInput insertLocationInput) {
        DynamicPlaceServiceSecurity request = new DynamicPlaceServiceSecurity(this);
        request.insertLocation(context, insertLocationInput);
    }
    public void tatBatThietBi(Context context, DynamicPlaceServiceSecurity.TatBatThietBiInput tatBatInput) {
        // tatBatThietBi passes TatBatThietBiInput unchanged; its reply comes through the same
        // callbacks as every other request.
        DynamicPlaceServiceSecurity request = new DynamicPlaceServiceSecurity(this);
        request.tatBatThietBi(context,tatBatInput);
    }

    public void getDeviceLocationIsFollowedByPhoneNumber(Context context, DynamicPlaceServiceSecurity.GetLocationByPhoneNumberInput inputEntry) {
        DynamicPlaceServiceSecurity request = new DynamicPlaceServiceSecurity(this);
        request.getDeviceLocationIsFollowedByPhoneNumber(context, inputEntry);
    }

    public void getDeviceLocationPublic(Context context, DynamicPlaceServiceSecurity.GetDeviceLocationPublicInput inputEntry) {
        DynamicPlaceServiceSecurity request = new DynamicPlaceServiceSecurity(this);
        request.getDeviceLocationPublic(context, inputEntry);
    }

    public void getDeviceLocationHistory(Context context, DynamicPlaceServiceSecurity.GetDeviceHistoryInput inputEntry) {
        DynamicPlaceServiceSecurity request = new DynamicPlaceServiceSecurity(this);
        request.getDeviceHistory(context, inputEntry);
    }

    public void getDeviceByImei(Context context, DynamicPlaceServiceSecurity.GetDeviceByImeiInput inputEntry) {
        DynamicPlaceServiceSecurity request = new DynamicPlaceServiceSecurity(this);
        request.getDeviceByImei(context, inputEntry);
    }

    public void getDeviceInfor(Context context, DynamicPlaceServiceSecurity.GetDeviceInforInput inputEntry) {
        DynamicPlaceServiceSecurity request = new DynamicPlaceServiceSecurity(this);
        request.getDeviceInfor(context, inputEntry);
    }

    public void loginDinhVi(Context context, DynamicPlaceServiceSecurity.LoginDinhViInput devicePlaceInput) {
        // loginDinhVi is a separate login call on DynamicPlaceServiceSecurity and is not connected
        // to login or signIn.
        DynamicPlaceServiceSecurity request = new DynamicPlaceServiceSecurity(this);
        request.loginDinhVi(context, devicePlaceInput);
    }

    public void getAirPlane(Context context, DynamicPlaceServiceSecurity.GetAirPlaneInput getAirPlaneInput) {
        DynamicPlaceServiceSecurity request = new DynamicPlaceServiceSecurity(this);
        request.getAirPlane(context, getAirPlaneInput);
    }

    public void getChuyenBayDen(Context context, int page, String placeId) {
        // getChuyenBayDen and getChuyenBayDi call getDanhSachMayBayDen and getDanhSachMayBayDi.
        // Both pass page and placeId in the order received.
        DynamicPlaceServiceSecurity request = new DynamicPlaceServiceSecurity(this);
        request.getDanhSachMayBayDen(context, page, placeId);
    }

    public void getThongTinChiTiet1MayBay(Context context, String aircraftRegistration) {
        // getThongTinChiTiet1MayBay and getAirPlaneHistory both take the same aircraftRegistration
        // string.
        DynamicPlaceServiceSecurity request = new DynamicPlaceServiceSecurity(this);
        request.getThongTinChiTiet1MayBay(context, aircraftRegistration);
    }

    public void getChuyenBayDi(Context context, int page, String placeId) {
        DynamicPlaceServiceSecurity request = new DynamicPlaceServiceSecurity(this);
        request.getDanhSachMayBayDi(context, page, placeId);
    }
    public void getAirPlaneHistory(Context context, String aircraftRegistration) {
        DynamicPlaceServiceSecurity request = new DynamicPlaceServiceSecurity(this);
        request.getAirPlaneHistory(context, aircraftRegistration);
    }

    public void layRapPhimTaiDiaDiem(Context context, String nIdDiaDiem) {
        DynamicPlaceServiceSecurity request = new DynamicPlaceServiceSecurity(this);
        // nIdDiaDiem is a String passed unchanged to layRapPhimTaiDiaDiem.
        request.layRapPhimTaiDiaDiem(context, nIdDiaDiem);
    }

    public void upLoadFile(String pathFile, boolean kiemDuyet) {
        // kiemDuyet is passed straight to UploadService.upLoadFile, and no Context is needed.
        UploadService request = new UploadService(this);
        request.upLoadFile(pathFile,  kiemDuyet);
    }

    public void upLoadFileAnhBDS(String pathFile, String nMaTin, String nSTT, String IdTK) {
        // Goes through UploadService with the same four-string argument order as the other image
        // uploads.
        UploadService request = new UploadService(this);
        request.upLoadFileAnhBDS(pathFile, nMaTin, nSTT, IdTK);
    }


    public void getTimeSystem(Context context) {
        // Needs only the Context; the reply arrives through handleResponse like every other
        // request.
        TimeServiceSecurity request = new TimeServiceSecurity(this);
        request.getTimeSystem(context);
    }

    // Tin theo thời gian thực

    public void getRealTime(Context context, int nId) {
        // getRealTime and getRealTimeType0 take the same int id but call separate
        // RealTimeServiceSecurity methods.
        RealTimeServiceSecurity request = new RealTimeServiceSecurity(this);
        request.getRealTime(context, nId);
    }

    public void getRealTimeType0(Context context, int nId) {
        RealTimeServiceSecurity request = new RealTimeServiceSecurity(this);
        request.getRealTimeType0(context, nId);
    }

    public void getRealTimeCategory(Context context, boolean bAvatar) {
        RealTimeServiceSecurity request = new RealTimeServiceSecurity(this);
        // bAvatar is passed as a boolean to getRealTimeCategory.
        request.getRealTimeCategory(context, bAvatar);
    }

    public void getRealTimeCategoryType(Context context, int nIdCategory) {
        RealTimeServiceSecurity request = new RealTimeServiceSecurity(this);
        request.getRealTimeCategoryType(context, nIdCategory);
    }

    public void getRealTimeData(Context context, int nIdCategory, String strTitle) {
        RealTimeServiceSecurity request = new RealTimeServiceSecurity(this);
        // Passes nIdCategory and strTitle in the order received.
        request.getRealTimeData(context, nIdCategory, strTitle);
    }




    // Tin Tổng hợp
    public void getDanhSachBaiBaoTongHop(Context context, String stringPlaceId, String stringCatergoryId, int index) {
        // The place and category ids are Strings here, while the BaoDienTu calls below take an int
        // nPlaceId.
        RealTimeServiceSecurity request = new RealTimeServiceSecurity(this);
        request.getDanhSachBaiBaoTongHop(context, stringPlaceId, stringCatergoryId, index);
    }

    public void timKiemBaoTongHop(Context context, String tuKhoa, int offset, int sl) {
        RealTimeServiceSecurity request = new RealTimeServiceSecurity(this);
        // offset and sl are passed unchanged. timKiemBaoDienTu takes the same pair, placed after
        // its place id and keyword.
        request.timKiemBaoTongHop(context, tuKhoa, offset, sl);
    }

    // Bao Dien Tu

    public void getBaoDienTu(Context context, int nPlaceId) {
        RealTimeServiceSecurity request = new RealTimeServiceSecurity(this);
        // Takes only the int place id; paging and category come through getMoreBaoDienTu.
        request.getBaoDienTu(context, nPlaceId);
    }


    public void timKiemBaoDienTu(Context context, int nPlaceId, String tukhoa, int offset, int sl) {
        RealTimeServiceSecurity request = new RealTimeServiceSecurity(this);
        request.timKiemBaoDienTu(context, nPlaceId, tukhoa, offset, sl);
    }

    public void getMoreBaoDienTu(Context context, int nPlaceId, String categorId, int index) {
        RealTimeServiceSecurity request = new RealTimeServiceSecurity(this);
        // getMoreBaoDienTu calls getThemBaoDienTu on the service, passing categorId and index as
        // received.
        request.getThemBaoDienTu(context, nPlaceId, categorId, index);
    }


    public void getNoidungBaoDienTu(Context context, String nId) {
        // Takes a String id, unlike the int nPlaceId of getBaoDienTu, and calls
        // getNoiDungBaoDienTu.
        RealTimeServiceSecurity request = new RealTimeServiceSecurity(this);
        request.getNoiDungBaoDienTu(context, nId);
    }




    /**
     * Quảng cáo
     *
     * @param keyword
     * @param ProductID
     * @param productCategoryId
     * @param storeId
     * @param storeCategoryId
     * @param brandId
     */
    public void getAdvs(Context context, String keyword, String ProductID, String productCategoryId, String storeId, String storeCategoryId, String brandId) {
        // Passes the Context first, then the six filter strings in their declared order.
        BannerServiceSecurity request = new BannerServiceSecurity(this);
        request.getAdvs(context, keyword, ProductID, productCategoryId, storeId, storeCategoryId, brandId);
    }

    /**
     * Brand
     *
     * @param context
     * @param hasChild
     * @param keyword
     * @param pageNumber
     * @param pageSize
     */
    public void searchBrand(Context context, int hasChild, String keyword, int pageNumber, int pageSize) {
        // hasChild is an int and passes through unchanged.
        BrandService request = new BrandService(this);
        request.searchBrand(context, hasChild, keyword, pageNumber, pageSize);
    }

    /**
     * DS Cửa hàng & Chi nhánh cửa hàng
     *
     * @param context
     * @param categoryId
     * @param langId
     * @param status
     * @param page
     * @param limit
     */
    public void searchPlace(Context context, String keyword, String categoryId, int langId, int status, int page, int limit, double lat, double lng, double r) {
        // Uses PlaceService. searchPlace3 below sends the same ten arguments to
        // PlaceServiceSecurity instead. lat, lng and r are doubles here.
        PlaceService request = new PlaceService(this);
        request.searchPlace(context, keyword, categoryId, langId, status, page, limit, lat, lng, r);
    }

    /**
     * DS Cửa hàng
     *
     * @param context
     * @param categoryId
     * @param langId
     * @param status
     * @param page
     * @param limit
     */
    public void searchPlace3(Context context, String keyword, String categoryId, int langId, int status, int page, int limit, double lat, double lng, double r) {
        // Same arguments as searchPlace but sent to PlaceServiceSecurity.searchPlace.
        PlaceServiceSecurity request = new PlaceServiceSecurity(this);
        request.searchPlace(context, keyword, categoryId, langId, status, page, limit, lat, lng, r);
    }

    public void search1PlaceFromPlaceId(Context context, String placeId) {
        PlaceServiceSecurity request = new PlaceServiceSecurity(this);
        // Uses the two-argument overload of PlaceServiceSecurity.searchPlace, which takes only the
        // placeId.
        request.searchPlace(context, placeId);
    }

    /**
     * Thêm địa điểm
     *
     * @param context
     */
    public void insertPlace(
            Context context, String countryId, String provinceId, String districtId, String streetId, String categoryId, String longtitude,
            String latitude, int langId, String status, String order,
            String name, int icon, String image, String address, String description, String phone,
            String mobile, String website, String video, String audio, String email, String photos) {
        // Passes all 22 values after context in declared order. Longitude comes before latitude
        // here, the reverse of the lat, lng order in searchPlace, and both are Strings. langId and
        // icon are the only ints.
        PlaceServiceSecurity request = new PlaceServiceSecurity(this);
        request.insertPlace(context, countryId, provinceId, districtId, streetId, categoryId, longtitude,
                latitude, langId, status, order,
                name, icon, image, address, description, phone,
                mobile, website, video, audio, email, photos);
    }

    /**
     * @param context
     */
    public void searchPlaceDouble(Context context, int langId, double lat, double lng) {
        PlaceServiceSecurity request = new PlaceServiceSecurity(this);
        // Passes langId with lat and lng as doubles.
        request.searchPlaceDouble(context, langId, lat, lng);
    }

    /**
     * searchStore
     *
     * @param context
     * @param isTuyenDung
     * @param keyword
     * @param storeCategoryId
     * @param lat
     * @param lng
     * @param pageNumber
     * @param pageSize
     */
    public void searchStore(Context context, String isTuyenDung, String keyword, String storeCategoryId, String lat, String lng, int pageNumber, int pageSize) {
        StoreServiceSecurity request = new StoreServiceSecurity(this);
        // lat and lng are Strings here, unlike searchATM below, which takes doubles.
        request.searchStore(context, isTuyenDung, keyword, storeCategoryId, lat, lng, pageNumber, pageSize);
    }



    public void searchATM(Context context, double radius, String keyword, String storeCategoryId, double lat, double lng, int pageNumber, int pageSize) {
        // Replaces atmService before starting, so a later cancelAtmSearch reaches only this newest
        // search. The arguments are reordered to match ATMService.searchATM. For example,
        // searchATM(ctx, 500.0, "abc", "3", 21.0, 105.8, 1, 20) calls atmService.searchATM(ctx,
        // "3", 21.0, 105.8, 500.0, "abc", 1, 20).
        atmService = new ATMService(this);
        atmService.searchATM(context, storeCategoryId, lat, lng, radius, keyword, pageNumber, pageSize);
    }

    public void cancelAtmSearch(Context context){
        // Does nothing before the first searchATM. After that, it cancels the last ATMService
        // started, even if that search already finished, because the field is never cleared.
        if(atmService != null){
            atmService.cancel(context);
        }
    }

    /**
     * searchStore
     *
     * @param context
     * @param keyword
     * @param pageNumber
     * @param pageSize
     */
    public void searchStore(Context context, String keyword, int pageNumber, int pageSize) {
        StoreServiceSecurity request = new StoreServiceSecurity(this);
        // A shorter searchStore overload that sends only the keyword and paging to a matching
        // StoreServiceSecurity overload.
        request.searchStore(context, keyword, pageNumber, pageSize);
    }

    /**
     * Store Information
     * @param context
     * @param storeId
     */
    public void getStoreInfor(Context context,int storeId){
        StoreServiceSecurity request = new StoreServiceSecurity(this);
        // storeId is an int here, while getStores(String nStoreId) below takes a String.
        request.getStoreInfor(context, storeId);
    }

    /**
     * findCategoryAll
     *
     * @param context
     * @param pageNumber
     * @param pageSize
     */
    public void findCategoryAll(Context context, int pageNumber, int pageSize) {
        StoreServiceSecurity request = new StoreServiceSecurity(this);
        // findCategoryAll calls findCategory on the service with the int paging values.
        request.findCategory(context, pageNumber, pageSize);
    }

    /**
     * findCategoryByParent
     *
     * @param context
     * @param parentID
     */
    public void findCategoryByParent(Context context, int parentID) {
        StoreServiceSecurity request = new StoreServiceSecurity(this);
        // findCategoryByParent calls findCategoryByParentId with the int parent id.
        request.findCategoryByParentId(context, parentID);
    }

    /**
     * Tra cứu sản phẩm theo từ khóa hoặc mã vạch
     *
     * @param context
     * @param Keyword  <b>Từ khóa:</b> dùng để tìm kiếm theo tên sản phẩm.
     * @param barcode  <b>Mã vạch sản phẩm:</b> Kiểm tra mã vạch.
     * @param PageNum  <b>NumberPage:</b> Số trang cần lấy.
     * @param PageSize <b>Numberlist:</b> Số Item lấy về trên 1 danh sách.
     */
    public void searchProduct(Context context, String Keyword, String barcode, int PageNum, int PageSize) {
        ProductServiceSecurity request = new ProductServiceSecurity(this);
        // Keyword and barcode are both passed. PageNum and PageSize are ints here, unlike the
        // String paging of getStoreIntro.
        request.searchProduct(context, Keyword, barcode, PageNum, PageSize);
    }

    /**
     * getProductInfor
     *
     * @param context
     * @param productId
     */
    public void getProductInfor(Context context,int productId){
        ProductServiceSecurity request = new ProductServiceSecurity(this);
        // productId is an int passed unchanged.
        request.getProductInfor(context, productId);
    }

    /**
     * findProductByStoreId
     *
     * @param context
     * @param StoreId
     * @param nCateId
     * @param PageNum
     * @param PageSize
     */
    public void findProductByStoreId(Context context, int StoreId, String nCateId, int PageNum, int PageSize) {
        ProductServiceSecurity request = new ProductServiceSecurity(this);
        // StoreId is an int and nCateId a String, passed in the order received.
        request.findProductByStoreId(context, StoreId, nCateId, PageNum, PageSize);
    }



    /**
     * getProduct
     *
     * @param keyword
     * @param storeId
     * @param page
     * @param limit
     * @param lat
     * @param lng
     * @param r
     * @param categoryId
     * @param priceFrom
     * @param priceTo
     * @param barcode
     * @param status
     */
    public void getProduct(String keyword, int storeId, int page, int limit, String lat, String lng, String r, String categoryId, int priceFrom, int priceTo, String barcode, String status) {
        ProductServiceSecurity request = new ProductServiceSecurity(this);
        // The full getProduct form. The overloads below fill in the missing arguments with fixed
        // values, and all use activity_2 as the Context, so activity_2 must be set before any of
        // them is called.
        request.getProduct(activity_2, keyword, storeId, page, limit, lat, lng, r, categoryId, priceFrom, priceTo, barcode, status);
    }

    public void getProduct(String keyword, int storeId, int page, int limit, String lat, String lng, String r, String categoryId, int priceFrom, int priceTo, String status) {
        ProductServiceSecurity request = new ProductServiceSecurity(this);
        // Same as the full form, with barcode set to the empty string.
        request.getProduct(activity_2, keyword, storeId, page, limit, lat, lng, r, categoryId, priceFrom, priceTo, "", status);
    }

    public void getProduct(String keyword, int storeId, int limit, String lat, String lng, String r, String categoryId, int priceFrom, int priceTo) {
        ProductServiceSecurity request = new ProductServiceSecurity(this);
        // Fixes page to 1, barcode to empty and status to "0". For example, getProduct("tea", 5,
        // 20, lat, lng, r, "7", 0, 100) sends storeId 5, page 1 and limit 20.
        request.getProduct(activity_2, keyword, storeId, 1, limit, lat, lng, r, categoryId, priceFrom, priceTo, "", "0");
    }

    public void getProduct(String keyword, int storeId, String lat, String lng, String r, String categoryId, int priceFrom, int priceTo, int pageNumber) {
        ProductServiceSecurity request = new ProductServiceSecurity(this);
        // Uses pageNumber as the page and fixes limit at 200, barcode to empty and status to "0".
        request.getProduct(activity_2, keyword, storeId, pageNumber, 200, lat, lng, r, categoryId, priceFrom, priceTo, "", "0");
    }

    public void getProduct(String keyword, int storeId, String lat, String lng, String r, String categoryId, int priceFrom, int priceTo) {
        ProductServiceSecurity request = new ProductServiceSecurity(this);
        // Requests the first page only: page 1, limit 200, barcode empty, status "0".
        request.getProduct(activity_2, keyword, storeId, 1, 200, lat, lng, r, categoryId, priceFrom, priceTo, "", "0");
    }

    public void getProduct(String keyword, String lat, String lng, String r, String categoryId, int priceFrom, int priceTo) {
        ProductServiceSecurity request = new ProductServiceSecurity(this);
        // Like the previous overload but with storeId 0. getProduct("tea", lat, lng, r, "7", 0,
        // 100) sends storeId 0, page 1, limit 200, barcode "" and status "0".
        request.getProduct(activity_2, keyword, 0, 1, 200, lat, lng, r, categoryId, priceFrom, priceTo, "", "0");
    }


    public void getRandomProduct(int limit) {
        ProductServiceSecurity request = new ProductServiceSecurity(this);
        // limit is passed with activity_2 as the Context.
        request.getRandomProduct(activity_2, limit);
    }


    public void getStoreIntro(String pageSize, String pageNumber) {
        StoreServiceSecurity request = new StoreServiceSecurity(this);
        // Both pageSize and pageNumber are Strings, and pageSize comes first in both this
        // signature and the call.
        request.getStoreIntro(activity_2, pageSize, pageNumber);
    }

    public void getStores(String keyword, int pageNumber, int pageSize) {
        StoreServiceSecurity request = new StoreServiceSecurity(this);
        request.getStores(activity_2,keyword, pageNumber, pageSize);
    }

    public void getStores(String isTuyenDung, String keyword, String storeCategoryId, String lat, String lng, int pageNumber) {
        // Delegates to the seven-argument overload with pageSize 200, so this form always asks for
        // pages of 200.
        getStores(isTuyenDung, keyword, storeCategoryId, lat, lng, pageNumber, 200);
    }

    public void getStores(String isTuyenDung, String keyword, String storeCategoryId, String lat, String lng, int pageNumber, int pageSize) {
        StoreServiceSecurity request = new StoreServiceSecurity(this);
        // The full getStores form that the previous overload delegates to.
        request.getStores(activity_2,isTuyenDung, keyword, storeCategoryId, lat, lng, pageNumber, pageSize);
    }

    public void getStores(String nStoreId) {
        StoreServiceSecurity request = new StoreServiceSecurity(this);
        // Takes a single store id as a String.
        request.getStores(activity_2,nStoreId);
    }

    public void getCategory(String nParentid) {
        StoreServiceSecurity request = new StoreServiceSecurity(this);
        // nParentid is passed as a String to StoreServiceSecurity.getCategory.
        request.getCategory(activity_2,nParentid);
    }

    public void getStores(String categoryId, int pageNumber) {
        StoreServiceSecurity request = new StoreServiceSecurity(this);
        // Calls searchStore on the service, passing categoryId, pageNumber and a fixed page size
        // of 200.
        request.searchStore(activity_2,categoryId, pageNumber, 200);
    }

    public void getStoresByParrentId(String parrentId) {
        StoreServiceSecurity request = new StoreServiceSecurity(this);
        // Calls getStoreByParrentId with parrentId unchanged.
        request.getStoreByParrentId(activity_2, parrentId);
    }

    public void getAllCategory() {
        StoreServiceSecurity request = new StoreServiceSecurity(this);
        // Needs no argument other than activity_2.
        request.getAllCategory(activity_2);
    }

    public void signIn(String username, String password) {
        AccountServiceSecurity request = new AccountServiceSecurity(this);
        // Uses activity_2 rather than a supplied Context, unlike login.
        request.signIn(activity_2,username, password);
    }

    public void getIntroProduct(String productCategoryId, int pageSize) {
        ProductServiceSecurity request = new ProductServiceSecurity(this);
        // getIntroProduct calls getProductsIntro.
        request.getProductsIntro(activity_2,productCategoryId, pageSize);
    }

    public void getProduct(String productId, String storeId) {
        ProductServiceSecurity request = new ProductServiceSecurity(this);
        // Takes productId and storeId as Strings, unlike the int storeId of the other getProduct
        // overloads.
        request.getProduct(activity_2, productId, storeId);
    }

    public void getAllShoppingCart(String page) {
        AccountServiceSecurity request = new AccountServiceSecurity(this);
        // String.valueOf(200) yields "200", so each cart page is requested with "200" as the
        // second argument. page is passed as the caller's string.
        request.getAllShoppingCart(activity_2,page, String.valueOf(200));
    }

    public void countCart() {
        AccountServiceSecurity request = new AccountServiceSecurity(this);
        // Sends the same cart request with "1" both for the page and for the value
        // getAllShoppingCart fills with "200". Its reply arrives through handleResponse like the
        // listing, so the listener reads what it needs from that data.
        request.getAllShoppingCart(activity_2,"1", "1");
    }

    public void addToShoppingCart(String productId, String quantity, String price) {
        AccountServiceSecurity request = new AccountServiceSecurity(this);
        request.addToShoppingCart(activity_2,productId, quantity, price);
    }

    public void getAllOrder(String page) {
        AccountServiceSecurity request = new AccountServiceSecurity(this);
        // Follows the same pattern as getAllShoppingCart, with "200" as the second argument.
        request.getAllOrder(activity_2,page, String.valueOf(200));
    }

    public void getOrder(Context context,String orderId) {
        AccountServiceSecurity request = new AccountServiceSecurity(this);
        // Unlike the other order calls, uses the supplied Context rather than activity_2.
        request.getOrder(context,orderId);
    }

    public void countOrder() {
        AccountServiceSecurity request = new AccountServiceSecurity(this);
        // Sends "1" for both arguments, the same way countCart does for the cart.
        request.getAllOrder(activity_2,"1", "1");
    }

    public void deleteOrder(String id) {
        AccountServiceSecurity request = new AccountServiceSecurity(this);
        // id is passed as a String with activity_2 as the Context.
        request.deleteOrder(activity_2, id);
    }

    public void deleteItemShoppingCart(String nCheck) {
        AccountServiceSecurity request = new AccountServiceSecurity(this);
        // nCheck is passed unchanged to deleteItemShoppingCart.
        request.deleteItemShoppingCart(activity_2, nCheck);
    }

    public void createOrder(String nameOrder) {
        // Builds an OrderObject with name set to nameOrder and an empty items list, then
        // delegates. The name therefore reaches the service twice: once as an argument and once
        // inside Data.
        OrderObject Data=new OrderObject();
        Data.name=nameOrder;
        Data.items=new ArrayList<>();
        createOrder(nameOrder,Data);
    }

    public void createOrder(String nameOrder,OrderObject Data) {
        AccountServiceSecurity request = new AccountServiceSecurity(this);
        // Passes Data as given, with activity_2 as the Context. The one-argument overload above
        // builds Data first.
        request.createOrder(activity_2,nameOrder,Data);
    }

    public void insertToAOrder(Context context,OrderObject Data) {
        AccountServiceSecurity request = new AccountServiceSecurity(this);
        // Uses the supplied Context rather than activity_2.
        request.insertToAOrder(context,Data);
    }

    public VMCommercialService(VMCommercialServiceHandle handle) {
        // Sets the static flag to false for every instance, not just this one. It turns true again
        // when any callback of any instance runs, so building a new service marks requests as
        // unfinished even if another instance has just finished.
        BaseActivity.isRequestFinished = false;
        this.listener = handle;
    }

    @Override
    public void handleTimeOut() {
        // Each callback sets the flag first, so it reads true once the outcome of a request has
        // been handled, whatever that outcome was.
        BaseActivity.isRequestFinished = true;
        // The cast and call sit in a try with an empty catch. If activity_2 is null or is not a
        // BaseActivity, the exception is swallowed and the listener below is still notified.
        try {
            ((BaseActivity)this.activity_2).connectionTimeOut();
        }catch (Exception e){}

        // handleTimeOut, handleServerErr, handleNetworkFailed, handleAccessDenied,
        // handleThietBiDaTonTai, handleSaiTokenCho1Phut and handleThietBiDaHetHan all report null
        // with success false. The listener cannot tell these cases apart from its arguments.
        if (listener != null) {
            listener.onComplete(null, false);
        }
    }

    @Override
    public void handleServerErr() {
        BaseActivity.isRequestFinished = true;
        // Same pattern as handleTimeOut, but calls serverErr on the activity.
        try {
            ((BaseActivity)this.activity_2).serverErr();
        }catch (Exception e){}
        if (listener != null) {
            listener.onComplete(null, false);
        }
    }

    @Override
    public void handleNetworkFailed() {
        BaseActivity.isRequestFinished = true;
        // Same pattern as handleTimeOut, but calls networkFailed on the activity.
        try {
            ((BaseActivity)this.activity_2).networkFailed();
        }catch (Exception e){}
        if (listener != null) {
            listener.onComplete(null, false);
        }
    }

    @Override
    public void handleAccessDenied() {
        BaseActivity.isRequestFinished = true;
        // Deletes the stored token session before the activity hook and outside the try, so it
        // runs even when activity_2 is not a BaseActivity. It receives activity_2 as it stands.
        UserInfor.deleteTokenSession(this.activity_2);
        try {
            ((BaseActivity)this.activity_2).accessDenied();
        }catch (Exception e){}
        if (listener != null) {
            listener.onComplete(null, false);
        }
    }

    @Override
    public void handleError(Object data) {
        BaseActivity.isRequestFinished = true;
        // Hands the error data to handleMessErr on the activity before the listener sees it.
        try {
            ((BaseActivity)this.activity_2).handleMessErr(data);
        }catch (Exception e){}


        // The only failure callback that passes the data on, so the listener receives the error
        // payload together with success false.
        if (listener != null) {
            listener.onComplete(data, false);
        }
    }

    @Override
    public void handleResponse(Object data) {
        // The only callback that reports success true. It calls no activity hook.
        BaseActivity.isRequestFinished = true;
        if (listener != null) {
            listener.onComplete(data, true);

        }
    }

    @Override
    public void handleThietBiDaTonTai() {
        BaseActivity.isRequestFinished = true;
        // Casts to CommercialBaseActivity rather than BaseActivity, so the hook runs only when
        // activity_2 is that type; otherwise the catch skips it.
        try {
            ((CommercialBaseActivity)this.activity_2).handleThietBiDaTonTai();
        }catch (Exception e){}
        if (listener != null) {
            listener.onComplete(null, false);
        }
    }

    @Override
    public void handleSaiTokenCho1Phut() {
        BaseActivity.isRequestFinished = true;
        // Uses the same CommercialBaseActivity cast and empty catch as handleThietBiDaTonTai.
        try {
            ((CommercialBaseActivity)this.activity_2).handleSaiTokenCho1Phut();
        }catch (Exception e){}
        if (listener != null) {
            listener.onComplete(null, false);
        }
    }

    @Override
    public void handleThietBiDaHetHan() {
        // Calls no activity hook, unlike handleThietBiDaTonTai and handleSaiTokenCho1Phut. It only
        // notifies the listener with null and false.
        BaseActivity.isRequestFinished = true;
        if (listener != null) {
            listener.onComplete(null, false);
        }
    }

    @Override
    public void handleThanhCong(Object data) {
        // Only the flag is set. Unlike handleResponse, this callback does not call the listener.
        BaseActivity.isRequestFinished = true;
    }
}
