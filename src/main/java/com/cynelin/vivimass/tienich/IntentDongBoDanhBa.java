package com.cynelin.vivimass.tienich;

import InternetService.InternetServiceRootHandle;

import activity.transfer.GiaoDienDanhBa;
import activity.widget.pvcombank.service.PVCOMBANK_InternetService;

import android.app.IntentService;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.provider.ContactsContract;
import android.util.Patterns;

import com.google.gson.Gson;

import common.Common;
import common.VMLog;

import globals.TienIch;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * <b>Tiện ích Đồng bộ danh bạ</b>
 * <p/>
 * Dịch vụ để đồng bộ danh bạ trong máy của Người dùng
 * </p>
 */
public class IntentDongBoDanhBa extends IntentService {
    /**
     * TAG ghi log
     */
    private String TAG = "IntentDongBoDanhBa";
    /**
     * Danh sách các địa chỉ trong danh bạ của người dùng
     */
    private ArrayList<TienIch.ContactCynelin> arrContact;
    /**
     * Map giúp truy vấn nhanh tên theo số điện thoại hoặc email
     */
    private HashMap<String, String> mapPhone;

    /**
     * Hàm khởi tạo
     */
    public IntentDongBoDanhBa() {
        super("IntentDongBoDanhBa");
    }

    /**
     * Hàm xử lý đồng bộ danh bạ
     * <p/>
     * Thread lấy danh bạ của người dùng
     * </p>
     */
    Thread threadContact = new Thread(new Runnable() {
        @Override
        public void run() {
            String sNumber = "";

            Uri uri = ContactsContract.Contacts.CONTENT_URI;
            String _ID = ContactsContract.Contacts._ID;
            String DISPLAY_NAME = ContactsContract.Contacts.DISPLAY_NAME;
            String HAS_PHONE_NUMBER = ContactsContract.Contacts.HAS_PHONE_NUMBER;

            Uri PhoneCONTENT_URI = ContactsContract.CommonDataKinds.Phone.CONTENT_URI;
            String Phone_CONTACT_ID = ContactsContract.CommonDataKinds.Phone.CONTACT_ID;
            String NUMBER = ContactsContract.CommonDataKinds.Phone.NUMBER;

            Uri EmailCONTENT_URI = ContactsContract.CommonDataKinds.Email.CONTENT_URI;
            Cursor cursor = getContentResolver().query(ContactsContract.Contacts.CONTENT_URI, null, null, null, "UPPER("
                    + DISPLAY_NAME + ") ASC");


            SaveTamDuLieu save;
            if (cursor.getCount() > 0) {
                VMLog.e(TAG, "threadContact : run : bat dau lay danh ba");
                while (cursor.moveToNext()) {
                    String contact_id = cursor.getString(cursor.getColumnIndex(_ID));
                    String name = cursor.getString(cursor.getColumnIndex(DISPLAY_NAME));

                    int hasPhoneNumber = Integer.parseInt(cursor.getString(cursor.getColumnIndex(HAS_PHONE_NUMBER)));
                    if (hasPhoneNumber > 0) {
                        // Query and loop for every phone number of the contact
                        Cursor phoneCursor = getContentResolver().query(PhoneCONTENT_URI, new String[]{NUMBER},
                                Phone_CONTACT_ID + " = ?", new String[]{contact_id}, null);
                        if (phoneCursor != null && phoneCursor.getCount() > 0) {
                            while (phoneCursor.moveToNext()) {
                                String phoneNumber = phoneCursor.getString(phoneCursor.getColumnIndex(NUMBER));
                                if (phoneNumber.startsWith("+84")) {
                                    phoneNumber = phoneNumber.replace("+84","0");
                                }
                                if (phoneNumber.contains(" ")) {
                                    phoneNumber = phoneNumber.replace(" ", "");
                                }
                                if (phoneNumber.length() != 10 && phoneNumber.length() != 11) {
                                    continue;
                                }
                                if (sNumber.contains(phoneNumber)) {
                                    continue;
                                }
                                TienIch.ContactCynelin contactTemp = new TienIch.ContactCynelin();
                                contactTemp.name = name;
                                contactTemp.bStatus = false;
                                contactTemp.phoneNumber = chuanHoaDienThoai(phoneNumber);
                                sNumber += phoneNumber + ",";
                                arrContact.add(contactTemp);
                                mapPhone.put(contactTemp.phoneNumber, contactTemp.name);
                            }
                            phoneCursor.close();
                        }
                    }

                    Cursor emailCur = getContentResolver().query(
                            ContactsContract.CommonDataKinds.Email.CONTENT_URI, null,
                            ContactsContract.CommonDataKinds.Email.CONTACT_ID + " = ?",
                            new String[]{contact_id}, null);
                    if (emailCur != null && emailCur.getCount() > 0) {
                        // loop through all available email addresses
                        while (emailCur.moveToNext()) {
                            String email = emailCur.getString(emailCur.getColumnIndex(ContactsContract.CommonDataKinds.Email.DATA));
                            if (sNumber.contains(email)) {
                                continue;
                            }
                            VMLog.e(TAG, "run : name : " + name + " - " + email);
                            TienIch.ContactCynelin contactTemp = new TienIch.ContactCynelin();
                            contactTemp.name = name;
                            contactTemp.bStatus = false;
                            contactTemp.phoneNumber = email;
                            arrContact.add(contactTemp);
                            mapPhone.put(contactTemp.phoneNumber, contactTemp.name);
                            sNumber += email + ",";
                        }
                        emailCur.close();
                    }
                }

                VMLog.e(TAG, "threadContact : run : ket thuc lay danh ba");
            }

            if (arrContact != null) {
                //Ghi toàn bộ danh sách đã đọc vào save
                save = new SaveTamDuLieu();
                for (int i = 0; i < arrContact.size(); i++) {
                    TienIch.ContactCynelin contactTemp = arrContact.get(i);
                    if (save.arrContact == null) {
                        save.arrContact = new ArrayList<TienIch.ContactCynelin>();
                    }
                    save.arrContact.add(contactTemp);
                }
                //Lưu giá trị vào Setting
                Common.putSetting("DANH_BA", save.toString(), getApplicationContext());
                VMLog.e(TAG, "run : save : save.toString() : " + save.toString());
                dongBoDanhBa();
            }
            Common.putSetting("DANH_BA_DATE", 0, getApplicationContext());
            cursor.close();
        }
    });

    /**
     * Lớp lưu dữ liệu tạm
     */
    private class SaveTamDuLieu {
        /**
         * Mảng chứa dữ liệu đồng bộ danh bạ
         */
        public ArrayList<TienIch.ContactCynelin> arrContact = new ArrayList<TienIch.ContactCynelin>();

        /**
         * Hàm khởi tạo
         */
        public SaveTamDuLieu() {
        }

        @Override
        public String toString() {
            Gson gson = new Gson();
            return gson.toJson(this);
        }
    }

    /**
     * Hàm để chuẩn hóa dữ liệu truyền vào
     * <p/>
     * Bằng cách sử dụng biểu thức Regular
     * </p>
     *
     * @param sdt Số điện thoại truyền vào
     * @return Số điện thoại đã chuẩn hóa
     */
    public String chuanHoaDienThoai(String sdt) {
        String newPhone = sdt.replaceAll(" ", "");
        if (newPhone.startsWith("+")) {
            newPhone = newPhone.replaceAll("[^\\w\\s-]", "").trim();
            if (!newPhone.startsWith("+")) {
                newPhone = "+" + newPhone;
            }
        } else {
            newPhone = newPhone.replaceAll("[^\\w\\s-]", "").trim();
        }
        return newPhone;
    }

    /**
     * Hàm điều hướng request
     *
     * @param intent Intent
     */
    @Override
    protected void onHandleIntent(Intent intent) {
        VMLog.e(TAG, "onHandleIntent : hello");
        if (arrContact == null) {
            arrContact = new ArrayList<TienIch.ContactCynelin>();
        }
        if (mapPhone == null) {
            mapPhone = new HashMap<String, String>();
        }
        threadContact.start();
    }

    /**
     * Hàm để thực hiện đồng bộ danh bạ
     */
    private void dongBoDanhBa() {
        TienIch.TaiKhoanBanDau tk = new TienIch.TaiKhoanBanDau();
        for (int i = 0; i < arrContact.size(); i++) {
            TienIch.ContactCynelin contact = arrContact.get(i);
            TienIch.ThongTinTaiKhoanBanDau info = new TienIch.ThongTinTaiKhoanBanDau();
            info.idVi = contact.phoneNumber;
            info.status = false;
            tk.dsTaiKhoan.add(info);
        }
        new PVCOMBANK_InternetService(new InternetServiceRootHandle() {
            @Override
            public void onComplete(Object data, boolean isSusccess) {
                if (isSusccess && data != null) {
                    arrContact.clear();
                    GiaoDienDanhBa.ResultTaiKhoan tk = new Gson().fromJson(data.toString(), GiaoDienDanhBa.ResultTaiKhoan.class);
                    if (tk.msgCode == 1) {
                        VMLog.e(TAG, "onComplete : tk.result.dsTaiKhoan.size() : " + tk.result.dsTaiKhoan.size());
                        for (int i = 0; i < tk.result.dsTaiKhoan.size(); i++) {
                            TienIch.ThongTinTaiKhoanBanDau info = tk.result.dsTaiKhoan.get(i);
                            if (info.dsIdVi.size() > 1) {
                                String sName = mapPhone.get(info.idVi);
                                for (int j = 0; j < info.dsIdVi.size(); j++) {
                                    String sTemp = info.dsIdVi.get(j);
                                    TienIch.ContactCynelin contactTemp = new TienIch.ContactCynelin();
                                    contactTemp.name = sName;
                                    contactTemp.bStatus = info.status;
                                    contactTemp.phoneNumber = sTemp;
                                    arrContact.add(contactTemp);
                                    VMLog.e(TAG, "onComplete : sName : " + sName + " - phone : " + sTemp);
                                }
                            } else {
                                boolean bThanhCong = false;
                                String sName = mapPhone.get(info.idVi);
                                TienIch.ContactCynelin contactTemp = new TienIch.ContactCynelin();
                                if (info.dsIdVi.size() == 1) {
                                    bThanhCong = true;
                                    contactTemp.phoneNumber = info.dsIdVi.get(0);
                                    VMLog.e(TAG, "onComplete : sName : " + sName + " - " + info.idVi + " - " + info.status);
                                } else if (Patterns.EMAIL_ADDRESS.matcher(info.idVi).matches()) {
                                    bThanhCong = false;
                                } else {
                                    bThanhCong = true;
                                    contactTemp.phoneNumber = info.idVi;
                                }

                                if (bThanhCong) {
                                    contactTemp.name = sName;
                                    contactTemp.bStatus = info.status;
                                    arrContact.add(contactTemp);
                                }
                            }
                        }
                        SaveTamDuLieu save = new SaveTamDuLieu();
                        save.arrContact = arrContact;

                        String jsonSave = save.toString();
                        VMLog.e(TAG, "onComplete : jsonSave : " + jsonSave);
                        Common.putSetting("DANH_BA", jsonSave, getApplicationContext());
                        Common.putSetting("DANH_BA_DATE", 1, getApplicationContext());
                    }
                }
            }
        }).checkAccount2(getApplicationContext(), tk);
    }
}
