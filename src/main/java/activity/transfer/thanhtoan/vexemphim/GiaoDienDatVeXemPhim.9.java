package activity.transfer.thanhtoan.vexemphim;

import InternetService.InternetServiceRootHandle;

import activity.base.BaseActivity;
import activity.transfer.TransferMoneyActivity;
import activity.transfer.naptien.DialogXacNhanGiaoDich;
import activity.transfer.naptien.GiaoDienNapTienTuTheNganHang;
import activity.widget.pvcombank.service.PVCOMBANK_InternetService;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;

import com.google.gson.Gson;
import com.caltanor.activity.base.ViewPagerQuangCao;
import com.caltanor.activity.map.view.HeaderTabView;
import common.VMLog;

import globals.DataFinal;
import globals.Object.MessResult;
import globals.TienIch;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

import widget.AlertDialog;

public class GiaoDienDatVeXemPhim extends BaseActivity {
    private ViewPagerQuangCao viewpagerQC;
    private HeaderTabView headerTabView;
    private boolean bThanhCong = false;
    private AlertDialog alertDialogConfirmOtp;
    private String sIdDirect;

    private DialogXacNhanGiaoDich dialogXacNhanGiaoDich;
    private String sTTResultQT;
    public LinearLayout lnThanhToan;
    private void ketNoiLaySoDuTaiKhoan(String sThanhCong) {
        {
            if (DataFinal.accountInfor != null && DataFinal.accountInfor.id != null) {
                runOnUiThread(new Runnable() {
                    public void run() {
                        showLoadingScreen();
                    }
                });

                new PVCOMBANK_InternetService(new InternetServiceRootHandle() {

                    @Override
                    public void onComplete(Object data, boolean isSusccess) {
                        hideLoadingScreen();
                        // The success alert depends on bThanhCong as it stands when this reply
                        // arrives, so it appears even if the balance query itself fails. Its
                        // dismissal leaves the screen.
                        if (bThanhCong) {
                            alertSuccess("Mua vé thành công.");
                        }
                        if (isSusccess) {
                            try {
                                VMLog.e("GiaoDienThanhToanInternet", "onComplete : ketNoiLaySoDuTaiKhoan : data : " + data.toString());
                                TransferMoneyActivity.AmountResult result = new Gson().fromJson(data.toString(), TransferMoneyActivity.AmountResult.class);
                                // Only msgCode 1 updates the cached account. Any other code or a
                                // parse error clears bThanhCong.
                                if (result.msgCode == 1) {
                                    DataFinal.accountInfor.promotionStatus = result.result.promotionStatus;
                                    DataFinal.accountInfor.amount = result.result.amount;
                                    DataFinal.accountInfor.promotionTotal = result.result.promotionTotal;

                                    if (DataFinal.accountInfor != null) {

                                        VMLog.d("GiaoDienThanhToanInternet", "");
                                        // The balance is rounded to a whole number before
                                        // formatting, so 150000.6 shows as 150001.
                                        headerTabView.initText(TienIch.fomatAmount(String.valueOf(Math.round(DataFinal.accountInfor.amount))), null, null);

                                    }
                                } else {
                                    bThanhCong = false;
                                }
                            } catch (Exception ex) {
                                bThanhCong = false;
                            }
                        }
                    }
                }).getCurrentAmount(GiaoDienDatVeXemPhim.this, DataFinal.accountInfor.id);
            }
        }
    }

    private void alertSuccess(String sThanhCong) {
        AlertDialog.alert(this, sThanhCong, new AlertDialog.AlertDialogListener() {
            @Override
            public void onDismiss(boolean isOk) {
                // Any dismissal leaves the screen, whatever isOk is.
                GiaoDienDatVeXemPhim.this.onBackPressed();
            }
        });
    }

    @Override
    public void onPause() {
        super.onPause();
        if (viewpagerQC != null) {
            // Saves the current ad page in the static TienIch.posQuangCao when the screen pauses.
            TienIch.posQuangCao = viewpagerQC.getCurrentItem();
        }
    }
    public void appendLog(String text) {
        File logFile = new File("sdcard/logrp.txt");
        if (!logFile.exists()) {
            try {
                logFile.createNewFile();
            } catch (IOException e) {
                Log.e("GiaoDienThanhToanInternet", e.getMessage(), e);
            }
        }
        try {
            // Each call appends one line in append mode. IO errors are logged and never thrown.
            BufferedWriter buf = new BufferedWriter(new FileWriter(logFile, true));
            buf.append(text);
            buf.newLine();
            buf.close();
        } catch (IOException e) {
            Log.e("GiaoDienThanhToanInternet", e.getMessage(), e);
        }
    }
    protected void confirmDirect(String otp, String otpGetTypeSMS) {
        try {
            // A null sIdDirect ends in the empty catch, so nothing is sent and nothing is shown.
            if (!sIdDirect.isEmpty()) {

                showLoadingScreen();

                GiaoDienNapTienTuTheNganHang.ObjectConfirmOTPDirect input = new GiaoDienNapTienTuTheNganHang.ObjectConfirmOTPDirect();
                input.id = sIdDirect;
                input.otp = otp;
                input.otpGetType = otpGetTypeSMS;
                VMLog.d("GiaoDienThanhToanInternet", "confirmNapTienDirect input : " + input.toString());

                new PVCOMBANK_InternetService(new InternetServiceRootHandle() {
                    @Override
                    public void onComplete(Object data, boolean isSusccess) {
                        hideLoadingScreen();
                        if (isSusccess) {
                            MessResult result = new Gson().fromJson(data.toString(), MessResult.class);
                            VMLog.d("GiaoDienThanhToanInternet", "confirmNapTienDirect result : " + result.toString());
                            if (result.msgCode == 1) {
                                alertSuccessConfirmOtp(result.msgContent);
                            } else {
                                // A rejected OTP closes the confirm dialog before the server
                                // message is shown. A transport failure instead alerts and leaves
                                // the screen.
                                dialogXacNhanGiaoDich.dismiss();
                                showDialogAlert2(result.msgContent);
                            }

                        } else {
                            alertSuccess("Xác thực thất bại, vui lòng thử lại sau.", true);
                        }
                    }
                }).confirmNapTienDirect(GiaoDienDatVeXemPhim.this, input);
            }
        } catch (Exception e) {
        }
    }
    public void alertSuccessConfirmOtp(String sMess) {
        alertDialogConfirmOtp = new AlertDialog(GiaoDienDatVeXemPhim.this);
        alertDialogConfirmOtp.show(sMess);
    }
    public void confirmOtpTheQT(String otp) {
        TienIch.hideKeyboard(GiaoDienDatVeXemPhim.this);
        try {
            GiaoDienNapTienTuTheNganHang.ObjectConfirmOTPQuocTe input = new GiaoDienNapTienTuTheNganHang.ObjectConfirmOTPQuocTe();
            input.otp = otp;
            try {
                // sTTResultQT may arrive as decimal text. "12.0" fails parseInt and becomes 12
                // through the float path. Non-numeric text reaches the outer catch, which shows
                // the failure message.
                input.STT = Integer.parseInt(sTTResultQT);
            } catch (Exception ex2) {
                float fStt = Float.parseFloat(sTTResultQT);
                input.STT = (int) fStt;
            }
            // The loading screen is shown only after parsing, so a parse failure never leaves it
            // up.
            showLoadingScreen();
            VMLog.d("GiaoDienThanhToanInternet", "confirmOTPNapViQT input: " + input.toString());

            new PVCOMBANK_InternetService(new InternetServiceRootHandle() {

                @Override
                public void onComplete(Object data, boolean isSusccess) {
                    hideLoadingScreen();
                    VMLog.d("GiaoDienThanhToanInternet", "isSusccess : " + isSusccess);
                    VMLog.d("GiaoDienThanhToanInternet", "confirmOTPNapViQT data : " + data);
                    if (!isSusccess) {
                        alertSuccess("Chuyển tiền không thành công.", true);
                        return;
                    }
                    MessResult resultOTP = new Gson().fromJson(data.toString(), MessResult.class);
                    if (resultOTP.msgCode == 1) {
                        alertSuccessConfirmOtp(resultOTP.msgContent);
                    } else {
                        showDialogAlert2(resultOTP.msgContent);
                    }
                }
            }).confirmOTPNapViQT(GiaoDienDatVeXemPhim.this, input);
        } catch (Exception ex) {

            TienIch.hideKeyboard(GiaoDienDatVeXemPhim.this);
            VMLog.d("GiaoDienThanhToanInternet", "nap vi qt : " + ex.getMessage());

            showDialogAlert2("Nạp ví không thành công.");
        }
    }
    private void alertSuccess(String sMess, boolean finish) {
        AlertDialog.alert(GiaoDienDatVeXemPhim.this, sMess, new AlertDialog.AlertDialogListener() {
            @Override
            public void onDismiss(boolean isOk) {
                // The payment layout is shown again on dismiss, whether or not the screen then
                // closes.
                lnThanhToan.setVisibility(View.VISIBLE);
                if (finish) {
                    onBackPressed();
                }
            }
        });
    }
    public class Day {
        public ArrayList<Ghe> ghe;
        public String stt;
        public String stt_day;

        public void merge(Day other) {
            VMLog.d("GiaoDienThanhToanInternet", "stt1 : "+stt + " ,stt_day1: "+stt_day + " ,other1: "+other.stt + " ,other2: "+other.stt_day);
            // In this mode the match key is this stt_day against the other's stt. Otherwise stt is
            // compared with stt the same way Ghe.merge does.
            if (DialogChonGheXemPhim.isTTCPQG_NCC) {
                if(stt_day.equals(other.stt)){
                    // Every seat is offered every seat of the other side. Ghe.merge copies only
                    // from the one whose stt matches.
                    for (int i = 0; i < ghe.size(); i++) {
                        for (int j = 0; j < other.ghe.size(); j++) {
                            ghe.get(i).merge(other.ghe.get(j));
                        }
                    }
                }
            }else{
                if(other != null){
                    if(stt.length() != other.stt.length() && stt.matches("-?\\d+(\\.\\d+)?") && other.stt.matches("-?\\d+(\\.\\d+)?")) {
                        if (Integer.parseInt(stt) == Integer.parseInt(other.stt)) {
                            for (int i = 0; i < ghe.size(); i++) {
                                for (int j = 0; j < other.ghe.size(); j++) {
                                    ghe.get(i).merge(other.ghe.get(j));
                                }
                            }
                        }
                    }else if(stt.equals(other.stt)){
                        // Exact-match rows merge only when both seat lists are non-empty.
                        if(ghe != null && !ghe.isEmpty() && other.ghe != null && !other.ghe.isEmpty()){
                            for (int i = 0; i < ghe.size(); i++) {
                                for (int j = 0; j < other.ghe.size(); j++) {
                                    ghe.get(i).merge(other.ghe.get(j));
                                }
                            }
                        }
                    }
                }
            }
        }

        public void changeChonGhe(Ghe currentGhe) {
            if (currentGhe != null) {
                // The list is indexed by vitriGhe, so vitriGhe must equal the seat's index in ghe.
                // The new state is the opposite of the passed seat's chonGhe, not of the stored
                // seat's.
                this.ghe.get(currentGhe.vitriGhe).changeChonGhe(!currentGhe.chonGhe);
            }
        }

        public void clearChonGhe() {
            if (ghe != null) {
                for (int i = 0; i < ghe.size(); i++) {
                    ghe.get(i).changeChonGhe(false);
                }
            }
        }

        public boolean checkChonGhe(Ghe currentGhe) {
            boolean isSuccess = false;
            if (currentGhe != null) {
                Ghe gRight = getGhe(currentGhe.vitriGhe + 1);
                Ghe gRight2 = getGhe(currentGhe.vitriGhe + 2);

                Ghe gLeft = getGhe(currentGhe.vitriGhe - 1);
                Ghe gLeft2 = getGhe(currentGhe.vitriGhe - 2);

                // Only an unchosen seat goes through the two selection rules, and only a chosen
                // seat goes through the drop rule. With a null seat the result is false.
                if (!currentGhe.chonGhe && checkChonTraiSelected(currentGhe, gLeft, gLeft2)) {
                    if (checkGheApChot(currentGhe, gLeft, gLeft2, gRight)) {
                        isSuccess = true;
                    }
                } else if (currentGhe.chonGhe && checkDrop(currentGhe, gLeft, gRight)) {
                    isSuccess = true;
                }
            }
            return isSuccess;
        }

        public Ghe checkGheCuoi(Ghe currentGhe) {
            Ghe gRight = getGhe(currentGhe.vitriGhe + 1);
            Ghe gRight2 = getGhe(currentGhe.vitriGhe + 2);

            Ghe gLeft = getGhe(currentGhe.vitriGhe - 1);

            if (currentGhe.hien == 1 && currentGhe.vip != 2) {
                // Returns the right neighbour only when the current seat is visible, has vip other
                // than 2, and has a hidden left neighbour, two visible seats to its right, and is
                // chosen together with the first of them. In every other case it returns null.
                if (gLeft.hien == 0 && gRight.hien == 1 && gRight2.hien == 1) {
                    if (currentGhe.chonGhe && gRight.chonGhe) {
                        return gRight;
                    }
                }
            }
            return null;
        }

        public boolean checkChonTraiSelected(Ghe currentGhe, Ghe gleft, Ghe gleft2) {
            // Returns false when the left seat is visible and free while the one beyond it is
            // visible and chosen or taken, because picking this seat would strand that single free
            // seat between them.
            return !(gleft.hien == 1 && gleft2.hien == 1 && (gleft2.chonGhe || gleft2.trangthai == 1) && !gleft.chonGhe && gleft.trangthai != 1);
        }

        public boolean checkGheApChot(Ghe currentGhe, Ghe gleft, Ghe gleft2, Ghe gRight) {
            // Returns false when the seat two to the left is not visible, the left seat is visible
            // and free, and the right seat is visible, because the free left seat would be left
            // alone at the edge of the block.
            return !(gleft2.hien != 1 && gleft.hien == 1 && !gleft.chonGhe && gleft.trangthai != 1 && gRight.hien == 1);
        }

        public boolean checkDrop(Ghe currentGhe, Ghe gLeft, Ghe gRight) {
            // Dropping a seat is refused only when both neighbours are visible and both are chosen
            // or taken, since that would open a one-seat hole between them.
            return !(gRight.hien == 1 && gLeft.hien == 1 && (gRight.chonGhe || gRight.trangthai == 1))
                    || !(gLeft.chonGhe || gLeft.trangthai == 1);
        }

        // ghe le ghep voi ghe ben trai, ghe chan ghep voi ghe ben phai
        public Ghe getGheDoi(Ghe gheChon) {
            try {
                // A stt that is not an integer, or a partner outside the list, gives a blank Ghe
                // rather than null.
                return Integer.parseInt(gheChon.stt) % 2 != 0 ? getGhe(gheChon.vitriGhe - 1) : getGhe(gheChon.vitriGhe + 1);
            } catch (Exception e) {
                return new Ghe();
            }
        }

        public ArrayList<Ghe> lay4GheLienKe(Ghe gheChon) {

            ArrayList<Ghe> lst4Ghe = new ArrayList<>();

            int key = gheChon.vitriGhe;
            // Walks left from the chosen seat itself, so a chosen seat that already fails
            // checkLayGheLienKe yields an empty result. For example, with the seat at 5 chosen, 3
            // to 7 free and 2 taken, the left pass takes 5, 4 and 3, the right pass adds 6, and
            // the sort gives [6, 5, 4, 3].
            for (int i = key; i >= 0; i--) {
                if (lst4Ghe.size() < 4) {
                    if (checkLayGheLienKe(ghe.get(i))) {
                        lst4Ghe.add(ghe.get(i));
                    } else {
                        break;
                    }
                } else {
                    break;
                }
            }
            int remain = 4 - lst4Ghe.size();
            VMLog.d("GiaoDienThanhToanInternet", "remain 4 ghe lke: "+remain);
            if (remain > 0) {
                key = gheChon.vitriGhe + 1;
                for (int i = key; i < ghe.size(); i++) {
                    if (lst4Ghe.size() < 4) {
                        if (checkLayGheLienKe(ghe.get(i))) {
                            lst4Ghe.add(ghe.get(i));
                        } else {
                            break;
                        }
                    } else {
                        break;
                    }
                }
            }
            // There is no partial block. Anything under four seats comes back as an empty list.
            if(lst4Ghe.size() < 4){
                lst4Ghe = new ArrayList<>();
            }else{
                Collections.sort(lst4Ghe, new Comparator<Ghe>() {
                    @Override
                    public int compare(Ghe lhs, Ghe rhs) {
                        // Sorts by descending vitriGhe.
                        return rhs.vitriGhe - lhs.vitriGhe;
                    }
                });
            }
            return lst4Ghe;
        }

        public ArrayList<Ghe> lay2GheLienKe(Ghe ghe) {
            ArrayList<Ghe> lst2Ghe = new ArrayList<>();
            // The left neighbour is preferred over the right. The chosen seat is always first in
            // the result, and the result is empty when neither neighbour is free.
            if (checkLayGheLienKe(getGhe(ghe.vitriGhe - 1))) {

                lst2Ghe.add(ghe);
                lst2Ghe.add(getGhe(ghe.vitriGhe - 1));
            } else if (checkLayGheLienKe(getGhe(ghe.vitriGhe + 1))) {
                lst2Ghe.add(ghe);
                lst2Ghe.add(getGhe(ghe.vitriGhe + 1));
            }
            return lst2Ghe;
        }
        public ArrayList<Ghe> lay2GheLienKeCGV(Ghe ghe) {
            ArrayList<Ghe> lst2Ghe = new ArrayList<>();
            VMLog.d("GiaoDienThanhToanInternet", "checkLayGheLienKe1 : "+checkLayGheLienKeCGV(getGhe(ghe.vitriGhe - 1)));
            VMLog.d("GiaoDienThanhToanInternet", "checkLayGheLienKe2 : "+checkLayGheLienKeCGV(getGhe(ghe.vitriGhe - 1)));
            // Same as lay2GheLienKe except that a neighbour counts as usable when its type is
            // non-empty instead of when hien is 1.
            if (checkLayGheLienKeCGV(getGhe(ghe.vitriGhe - 1))) {
                lst2Ghe.add(ghe);
                lst2Ghe.add(getGhe(ghe.vitriGhe - 1));
            } else if (checkLayGheLienKeCGV(getGhe(ghe.vitriGhe + 1))) {
                lst2Ghe.add(ghe);
                lst2Ghe.add(getGhe(ghe.vitriGhe + 1));
            }
            return lst2Ghe;
        }

        public ArrayList<Ghe> bo4GheLienKe(Ghe gheChon) {
            ArrayList<Ghe> lst2Ghe = new ArrayList<>();

            int start, end;
            // Start and end may come in either order. For example, start 7 and end 4 select
            // vitriGhe 4 to 7 inclusive. While both stay at the default -1, no seat matches and
            // the list is empty.
            if (gheChon.startDayChon < gheChon.endDayChon) {
                start = gheChon.startDayChon;
                end = gheChon.endDayChon;
            } else {
                end = gheChon.startDayChon;
                start = gheChon.endDayChon;
            }
            VMLog.d("GiaoDienThanhToanInternet", "start : " + start + " ,end : " + end);
            for (int i = 0; i < ghe.size(); i++) {
                if (ghe.get(i).vitriGhe >= start && ghe.get(i).vitriGhe <= end) {
                    lst2Ghe.add(ghe.get(i));
                }
            }
            return lst2Ghe;
        }
        public ArrayList<Ghe> bo2GheLienKe(Ghe gheChon) {
            ArrayList<Ghe> lst2Ghe = new ArrayList<>();

            int start, end;
            if (gheChon.startDayChon < gheChon.endDayChon) {
                start = gheChon.startDayChon;
                end = gheChon.endDayChon;
            } else {
                end = gheChon.startDayChon;
                start = gheChon.endDayChon;
            }
            VMLog.d("GiaoDienThanhToanInternet", "start : " + start + " ,end : " + end);
            for (int i = 0; i < ghe.size(); i++) {
                if (ghe.get(i).vitriGhe >= start && ghe.get(i).vitriGhe <= end) {
                    lst2Ghe.add(ghe.get(i));
                }
            }
            return lst2Ghe;
        }

        public boolean checkLayGheLienKe(Ghe ghe) {
            // A seat is free when it is visible, not chosen here, and its trangthai is not 1.
            if (ghe != null && ghe.hien == 1 && !ghe.chonGhe && ghe.trangthai != 1) {
                return true;
            }
            return false;
        }
        public boolean checkLayGheLienKeCGV(Ghe ghe) {
            if (ghe != null && ghe.type != null && !ghe.type.isEmpty() && !ghe.chonGhe && ghe.trangthai != 1) {
                return true;
            }
            return false;
        }

        /**
         * Positions outside the list, or a null list, give a blank Ghe whose hien is 0 and which
         * is neither chosen nor taken, so the neighbour checks can read vitriGhe ± 1 or ± 2 at a
         * row edge without bounds checks.
         */
        public Ghe getGhe(int position) {
            try {
                return this.ghe.get(position);
            } catch (Exception e) {
                return new Ghe();
            }
        }

        public String toString() {
            return new Gson().toJson(this);
        }
    }

    public static class Ghe {

        public String value;
        public String id;
        public String colindex;
        public String status;
        public String name;
        public String type;
        public String type2;
        public String stt;
        public String soGhe;
        public String rowIndex;
        public double gia;
        public int hien;
        public int vitriGhe;
        public int vitriDay;
        public boolean chonGhe;
        public int trangthai;
        public int vip;
        /**
         * start dung de luu vi tri ghe dau chon
         */
        public int startDayChon = -1;
        public int endDayChon = -1;

        public int getDiffChonGhe() {
            // For example, start 3 and end 6 give 3, and so do start 6 and end 3.
            return Math.abs(startDayChon - endDayChon);
        }

        public int slGhe = 0;

        public void merge(Ghe other) {
            VMLog.d("GiaoDienThanhToanInternet", "gia1 : "+gia + " ,gia2: "+other.gia);
            if(other != null) {
                // A numeric stt of a different length is matched as an integer, so "05" matches
                // "5". A numeric stt against a non-numeric one compares only the digits, so "5"
                // matches "A5". Any other case needs exact string equality.
                if(!other.stt.isEmpty() && stt.length() != other.stt.length() && stt.matches("-?\\d+(\\.\\d+)?") && other.stt.matches("-?\\d+(\\.\\d+)?")) {
                    if (Integer.parseInt(stt) == Integer.parseInt(other.stt)) {
                        trangthai = other.trangthai;
                        type = other.type;
                        // A zero or negative price from the other seat keeps the current gia.
                        // trangthai, type and id are always copied on a match.
                        if (other.gia > 0) {
                            gia = other.gia;
                        }
                        id = other.id;
                    }
                } else if(other != null && !other.stt.isEmpty() && stt.matches("-?\\d+(\\.\\d+)?") && !other.stt.matches("-?\\d+(\\.\\d+)?")){
                    if (Integer.parseInt(stt.replaceAll("[\\D]", "").trim()) == Integer.parseInt(other.stt.replaceAll("[\\D]", "").trim())) {
                        trangthai = other.trangthai;
                        type = other.type;
                        if (other.gia > 0) {
                            gia = other.gia;
                        }
                        id = other.id;
                    }
                }else {
                    if (stt.equals(other.stt)) {
                        trangthai = other.trangthai;
                        type = other.type;
                        if (other.gia > 0) {
                            gia = other.gia;
                        }
                        id = other.id;
                    }
                }
            }
        }

        public void changeChonGhe(boolean isChoseGhe) {
            this.chonGhe = isChoseGhe;
        }

        public String toString() {
            return new Gson().toJson(this);
        }
    }
    public class GiaVe {
        public String idVe;
        public String tenVe;
        public double gia;
        public int sl;
        public String ghiChu;
        public String hienThi;
        public int getSoGhe() {
            // The first matching name wins and the matching is case-sensitive, so "Couple
            // 4-Ticket" counts 2 per ticket. For example, sl 3 of a Couple ticket gives 6 seats.
            if(tenVe.contains("Couple") || tenVe.contains("Cpl")){
                return sl * 2;
            }else if(tenVe.contains("Gold Class") && tenVe.contains("Pack")){
                return sl * 2;
            }else if(tenVe.contains("Sweetbox")){
                return sl * 2;
            }else if(tenVe.contains("4-Ticket")){
                return sl * 4;
            }else if(tenVe.contains("Ngay Le")){
                return sl * 2;
            }else{
                return sl * 1;
            }
        }
        public int getSLLoaiGhe(){
            // Unlike getSoGhe, a name that contains only "Ngay Le" gives 1 here.
            if(tenVe.contains("Couple") || tenVe.contains("Cpl")){
                return 2;
            }else if(tenVe.contains("Gold Class") && tenVe.contains("Pack")){
                return 2;
            }else if(tenVe.contains("Sweetbox")){
                return 2;
            }else if(tenVe.contains("4-Ticket")){
                return 4;
            }else{
                return 1;
            }
        }

        public String toString() {
            return new Gson().toJson(this);
        }
    }

    public class DsSoLuongVe {
        public String idVe;
        public int sl;
        public double gia;

        public DsSoLuongVe(String idVe, int sl, double gia) {
            this.idVe = idVe;
            this.sl = sl;
            this.gia = gia;
        }

        public String toString() {
            return new Gson().toJson(this);
        }
    }

    public class GiaVe123P {
        public int total;
        public ArrayList<GiaVe> giaVe;

        public String toString() {
            return new Gson().toJson(this);
        }
    }
}
