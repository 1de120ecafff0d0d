/*
 * Acts as a front for the account, location, transaction and upload services. Each public method
 * builds a fresh service object, passes it this instance, and forwards its arguments to one call
 * on that object. Results never come back as return values. Instead, the VVRequestHandle callbacks
 * at the end of the class turn each outcome into one handle.onCompleted(object, success) call. The
 * handle field is the only state kept between calls, so it must be set through the constructor or
 * setOnCompleted before any callback runs.
 */
package vn.fenrerex.service.financialservice;

import java.util.ArrayList;
import java.util.List;

import vn.fenrerex.service.financialservice.data.Approver;
import vn.fenrerex.service.financialservice.data.Promoter;
import vn.fenrerex.service.financialservice.data.RegisterCorp_UserObject;
import vn.fenrerex.service.financialservice.ib.ObjectCashOutInput;

/**
 * Implements VVRequest.VVRequestHandle so that the service objects it creates can be given this
 * instance as the receiver of their outcomes.
 */
public class VVService implements VVRequest.VVRequestHandle {

    /**
     * This is the sole listener for every request made through this instance. If two requests are
     * in flight, both report to this same handle, which is read when the callback fires, not when
     * the request starts. It is null after the no-argument constructor, and any callback then
     * throws NullPointerException.
     */
    public VVFinancialServiceHandle handle;


    /**
     * This takes Approver and Promoter lists, while registerCorp takes RegisterCorp_UserObject
     * lists. The two are separate AccountService entry points, not overloads of one another.
     */
    public void setInforCorp(String name_vn, String name_en, String name_abbr, String corp_code, String regist_date, String addr, double lat, double lng, String email, String website, String phone, String fax, String rep_name, String rep_wallet, String rep_position, ArrayList<Approver> approvers, ArrayList<Promoter> promoters, List<String> path_image_business_registration_pages, String path_image_authorize_page) {
        new AccountService(this).setInforCorp(name_vn,name_en,name_abbr,corp_code,regist_date,addr,lat,lng,email,website,phone,fax,rep_name,rep_wallet,rep_position, approvers,promoters,path_image_business_registration_pages,path_image_authorize_page);
    }

    public void getImageCorp(int type, int numberget, String path_folder, String fileName) {
        new AccountService(this).getImageCorp(type,numberget,path_folder,fileName);
    }

    public void getInfoCorp()  {
        new AccountService(this).getInfoCorp();
    }

    public void setProfilePersonal( String name,  String DOB,  String ID, String DOI,  String POI, String phone,  String email, String address, String SQID, String SA, String hasForeign, String id1, String id2, String passport, String photo, String sig) {
        new AccountService(this).setProfilePersonal(name,DOB,ID,DOI,POI,phone,email,address,SQID,SA,hasForeign,id1,id2,passport,photo,sig);
    }

    public void loginCorp(String wallet, String pass, String corpnae) {
        new AccountService(this).loginCorp(wallet,pass,corpnae);
    }


    public void verifyToken(String _token, int _type){
        // The int type is turned into its decimal string, so verifyToken(otp, 3) sends "3" and
        // matches verifySoftToken(otp), and type 1 matches verifyHardToken.
        new AccountService(this).verifyToken(_token, Integer.toString(_type));
    }

    public void verifySoftToken(String sOTP){
        // This uses the fixed type "3", the same value verifyToken sends for an int 3.
        new AccountService(this).verifyToken(sOTP,"3");
    }

    public void verifyHardToken(String sOTP){
        // This uses the fixed type "1", the same value verifyToken sends for an int 1.
        new AccountService(this).verifyToken(sOTP,"1");
    }

    public void unBindSoftToken(String account){
        new AccountService(this).unBindSoftToken(account);
    }

    public void getImagePersonId1(String folder, String fileName) {
        // The four getImagePerson wrappers differ only in the index they pass: 0 here, 1 for the
        // second ID image, 2 for the photo and 3 for the signature.
        new AccountService(this).getImagePerson(0, folder, fileName);
    }

    public void getImagePersonId2(String folder, String fileName) {
        new AccountService(this).getImagePerson(1, folder, fileName);
    }

    public void getImagePersonPhoto(String folder, String fileName) {
        new AccountService(this).getImagePerson(2, folder, fileName);
    }

    public void getImagePersonSignature(String folder, String fileName) {
        new AccountService(this).getImagePerson(3, folder, fileName);
    }

    public void walletResetPass(String account,String OTP_user) {
        new AccountService(this).walletResetPass(account, OTP_user);
    }

    public void confirmResetPassWallet(String PhoneNumber,String newpass,String OTP) {
        new AccountService(this).confirmResetPassWallet(PhoneNumber, newpass, OTP);
    }


    public void getInforPerson() {
        new AccountService(this).getInforPerson();
    }

    /**
     * Same field set as setInforCorp, but the approvers and promoters are RegisterCorp_UserObject
     * lists and the registration pages are given as an ArrayList of strings.
     */
    public void registerCorp(String name_vn,
                             String name_en,
                             String name_abbr,
                             String corp_code,
                             String regis_date,
                             String address,
                             double lat, double lng,
                             String email,
                             String website,
                             String phone,
                             String fax,
                             String rep_name,
                             String rep_wallet,
                             String rep_position,
                             ArrayList<RegisterCorp_UserObject> approver,
                             ArrayList<RegisterCorp_UserObject> promoter,
                             ArrayList<String> idImageRegisterImage,
                             String authorizeImage) {
        new AccountService(this).registerCorp(name_vn, name_en, name_abbr, corp_code, regis_date, address, lat, lng, email, website, phone, fax, rep_name, rep_wallet, rep_position, approver, promoter, idImageRegisterImage, authorizeImage);
    }

    public void getSecurityQuestion() {
        new AccountService(this).getSecurityQuestion();
    }


    /**
     * The int is passed through unchanged, unlike verifyToken and getHistoryTransaction, which
     * convert their ints to strings first.
     */
    public void checkHasTypeToken(int TypeToken) {
        new AccountService(this).checkHasTypeToken(TypeToken);
    }

    public void unBindToken(String account, String Token) {
        new AccountService(this).unBindToken(account, Token);
    }

    /**
     * Only the second argument is an int; begin stays a string and both go to AccountService
     * unchanged.
     */
    public void changeTokenType(String begin,int end) {
        new AccountService(this).changeTokenType(begin,end);
    }




    public void getTokenType() {
        new AccountService(this).getTokenType();
    }

    public void verifyTalvoTro(String phonenumber,String OTP) {
        new AccountService(this).verifyTalvoTro(phonenumber, OTP);
    }

    public void registerTalvoTro(String phonenumber) {
        new AccountService(this).registerTalvoTro(phonenumber);
    }

    public void forgetTalvoTro(String phonenumber) {
        new AccountService(this).forgetTalvoTro(phonenumber);
    }

    public void loginOther(String mapinghoso,String phonenumber) {
        new AccountService(this).loginOther(mapinghoso, phonenumber);
    }

    public void confirmForgetTalvoTro (String newpass) {
        new AccountService(this).confirmForgetTalvoTro(newpass);
    }
    public void confirmRegisterTalvoTro(String phone, String newpass,String sOTPSMS) {
        new AccountService(this).confirmRegisterTalvoTro(phone,newpass,sOTPSMS);
    }



    /**
     * All seventeen values are forwarded in the same order they are declared, so reordering
     * parameters here means reordering the call as well.
     */
    public  void submitWalletRegistration(String wallet_name,
                                              String wallet_number,
                                              String wallet_email,
                                              String wallet_id_number,
                                              String wallet_id_date,
                                              String wallet_id_place,
                                              String wallet_owner,
                                              String wallet_birth,
                                              String wallet_address,
                                              String response_question,
                                              String response_answer,
                                              String activeCode,
                                              String path_front_id,
                                              String path_back_id,
                                              String path_hash_passport_front_and_back_page,
                                              String path_image_personal,
                                              String path_image_signature) {
        // A local variable is used here only for readability; like every other method, it builds a
        // fresh AccountService for this single request.
        AccountService accountService = new AccountService(this);
        accountService.submitWalletRegistration(wallet_name, wallet_number, wallet_email, wallet_id_number, wallet_id_date, wallet_id_place, wallet_owner, wallet_birth, wallet_address, response_question, response_answer, activeCode, path_front_id, path_back_id, path_hash_passport_front_and_back_page, path_image_personal, path_image_signature);
    }

    public void uploadfile(String folder){
        // This goes through UploadService, not AccountService, but its result still returns
        // through the same handle callbacks.
        new UploadService(this).upLoadFile(folder);
    }


    /**
     * From here on, methods return this so calls can be chained. The returned object holds no
     * fetched data; the profile arrives later through handle.onCompleted.
     */
    public VVService getProfile() {
        new AccountService(this).getProfileInfo();
        return this;
    }

    /**
     * Forwards to changeProfileInfo, so a search for that name in AccountService finds the call
     * behind this method.
     */
    public VVService chanProfileInfo(String name, String email, String address, String id_number, String apikey) {
        new AccountService(this).changeProfileInfo(name, email, address, id_number, apikey);
        return this;
    }


    public VVService getBranches(String bankCode, String provinceId) {
        new LocationService(this).getBranches(bankCode, provinceId);
        return this;
    }

    public VVService getBanks() {
        new LocationService(this).getBanks();
        return this;
    }

    public VVService getProvince() {
        new LocationService(this).getProvince();
        return this;
    }

    public VVService changeAuthorization(String otp, String apiKey) {
        new AccountService(this).changeAuthorization(otp, apiKey);
        return this;
    }

    public VVService registerWallet(String name, String mail, String id, String otp, String username, String password, String passportNo) {
        new AccountService(this).registerWallet(name, mail, id, otp, username, password, passportNo);
        return this;
    }

    /**
     * page and size become strings before forwarding, so page 2 and size 20 reach
     * getHistoryTransaction as "2" and "20". The dates are passed as given.
     */
    public VVService getHistoryTransaction(int page, int size, String beginDate, String endDate) {
        new AccountService(this).getHistoryTransaction(Integer.toString(page), Integer.toString(size), beginDate,endDate);
        return this;
    }

    public VVService unregisterHardToken(String otp, String apiKey) {
        new AccountService(this).unRegisterHardToken(otp, apiKey);
        return this;
    }

    public VVService getBalance() {
        new AccountService(this).getBalanceInfor();
        return this;
    }

    public VVService registerToken(String token_serial, String apikey) {
        new AccountService(this).registerToken(token_serial, apikey);
        return this;
    }

    // The search expects the bounds as top, left, right, bottom, then keyword before category
    public VVService getAgents(double top, double left, double bottom, double right, String category, String keyword) {
        // Concatenating with an empty string uses Double.toString, so 10.5 becomes "10.5" and a
        // whole value like 106 becomes "106.0".
        new LocationService(this).searchBankAgent("" + top, "" + left, "" + right, "" + bottom, keyword, category);
        return this;
    }

    // Login service
    public VVService login(String username, String password) {
        new AccountService(this).login(username, password);
        return this;
    }

    public VVService confirmRegister(String account, String otp) {
        new AccountService(this).confirmRegister(account, otp);
        return this;
    }

    /**
     * The three transfer overloads are told apart by their parameter lists. This one, with six
     * values ending in a boolean, goes to transferMoney.
     */
    public VVService transfer(String captcha, String amount,String description,String price_shipping,String customer_note,boolean is_anonymous) {
        new TransactionService(this).transferMoney(captcha, amount, description, price_shipping, customer_note, is_anonymous);
        return this;
    }

    /**
     * This seven-string overload goes to transferToBank. Swapping argument order silently sends
     * values into the wrong bank fields because all of them are strings.
     */
    public VVService transfer(String bank_number, String bank_name, String bank_code, String amount, String description , String description_captcha ,String apikey) {
        new TransactionService(this).transferToBank(bank_number, bank_name, bank_code, amount, description, description_captcha, apikey);
        return this;
    }

    /**
     * This nine-string overload goes to transferToIdCard. Arity alone separates it from the bank
     * variant, since both take only strings.
     */
    public VVService transfer(String ID_NO, String ID_Place,String name, String ID_Date, String bank_code, String amount,String description,String description_captcha,String apikey) {
        new TransactionService(this).transferToIdCard(ID_NO,ID_Place,name,ID_Date,bank_code,amount,description,description_captcha,apikey);
        return this;
    }

    public VVService changePassword(String oldPass, String newPass, String apiKey) {
        new AccountService(this).changePassword(oldPass, newPass, apiKey);
        return this;
    }

    public VVService getAuthenticationMethod() {
        // Forwards to getAuthorization; the public name differs from the AccountService method it
        // calls.
        new AccountService(this).getAuthorization();
        return this;
    }

    public VVService confirmOTP(String OTP) {
        // This OTP confirmation goes through TransactionService, while confirmRegister and the
        // token checks go through AccountService.
        new TransactionService(this).confirmOTP(OTP);
        return this;
    }

    public VVService getCashCode(String otp, String apiKey) {
        new TransactionService(this).getCashCode(otp, apiKey);
        return this;
    }

    public VVService addAccountLinked(String nameAccount, String accountNo, String bankCode, String branch, String BankAccBenfStatus, String apiKey) {
        new AccountService(this).addAccLinked(nameAccount, accountNo, bankCode, branch, BankAccBenfStatus, apiKey);
        return this;
    }

    public VVService deleteAccountLinked(String apikey,String BankAccNumber) {
        new AccountService(this).deleteAccLinked(apikey, BankAccNumber);
        return this;
    }

    public VVService addCardLinked(String nameCard, String OwnerCard, String serviceCode, String CardAddressBranch, String BankAccNumber, String BenfCardNo, String BenfCardDateFm, String apiKey) {
        new AccountService(this).addCardLinked(nameCard, OwnerCard, serviceCode, CardAddressBranch, BankAccNumber, BenfCardNo, BenfCardDateFm, apiKey);
        return this;
    }

    public VVService deleteCardLinked(String CardNo, String apiKey) {
        new AccountService(this).deleteCardLinked(CardNo, apiKey);
        return this;
    }

    public VVService getAllAccountLinked() {
        new AccountService(this).getAllAccountLinked();
        return this;
    }

    public VVService getAllCardLinked() {
        new AccountService(this).getAllCardLinked();
        return this;
    }

    /**
     * The ObjectCashOutInput is handed over as one object rather than split into fields, unlike
     * the transfer methods.
     */
    public  VVService demoChuyenTien(ObjectCashOutInput insert){
        new AccountService(this).demoChuyenTien(insert);
        return this;
    }

    public VVService saoKeDemo(String taiKhoan) {
        new AccountService(this).saoKeDemo(taiKhoan);
        return this;
    }

    /**
     * This replaces the listener for all later callbacks, including those from requests already
     * started, because each callback reads the field when it fires.
     */
    public void setOnCompleted(VVFinancialServiceHandle handle){
        this.handle = handle;
    }

    /**
     * Leaves handle null, so setOnCompleted must be called before the first request gets a
     * response.
     */
    public VVService() {
    }

    public VVService(VVFinancialServiceHandle handle) {
        this.handle = handle;
    }

    @Override
    public void handleNetworkFailed() {
        // Each failure callback except handleError reports null with false, so the listener can
        // only tell these cases apart by other means.
        handle.onCompleted(null,false);
    }

    @Override
    public void handleDuplicateLogin() {
        handle.onCompleted(null,false);
    }

    @Override
    public void handleAccessDenied() {
        handle.onCompleted(null,false);
    }

    @Override
    public void handleError(Object error) {
        // The error object is passed on with false, so a non-null object with false means the
        // service reported a specific error.
        handle.onCompleted(error,false);
    }

    @Override
    public void handleMustChangePassword() {
        handle.onCompleted(null,false);
    }

    @Override
    public void handleResponse(Object object) {
        // This is the only callback that reports true; the object is whatever the service
        // delivered, passed on unchanged.
        handle.onCompleted(object,true);
    }

    @Override
    public void handleServerErr() {
        handle.onCompleted(null,false);
    }

    @Override
    public void handleTimeOut() {
        // A timeout is reported the same way as a network or server failure: null with false.
        handle.onCompleted(null,false);
    }
}
