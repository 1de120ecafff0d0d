package activity.transfer.thanhtoan.vexemphim;

import activity.base.BaseActivity;

import com.google.gson.Gson;
import common.VMLog;
import java.util.ArrayList;

public class GiaoDienDatVeXemPhim extends BaseActivity{

    /**
     * Like every nested type here except ObjectDatveBHD, this is a non-static inner class, so
     * creating one with new needs an enclosing GiaoDienDatVeXemPhim instance.
     */
    public class Rap{
        public String tenRap;
        public String idRap;
        public String urlRap;
        public String dsPhim;
        public boolean inPhim;
        /**
         * Builds a fresh Gson on each call and returns the JSON of the public fields. All the
         * nested types use this same toString pattern.
         */
        @Override
        public String toString() {
            return new Gson().toJson(this);
        }
    }
    public class Phim{
        public String idPhim;
        public String idRap;
        public String tenPhim;
        public String ngonNgu;
        public String thoiLuong;
        public String dienVien;
        public String daoDien;
        public String quocGia;
        public String ngayKhoiChieu;
        public String theLoai;
        public String anhDaiDien;
        public String trailer;
        public String noiDung;
        public String dsRap;
        public boolean inRap;
        public long thoiGian;
        public long thoiGianChieu;

        @Override
        public String toString() {
            return new Gson().toJson(this);
        }
    }
    public class TinhThanhRapPhim{
        public int msgCode;
        public String msgContent;
        public ArrayList<ObjectTinhThanh> result;

        @Override
        public String toString() {
            return new Gson().toJson(this);
        }
    }
    public class ObjectRapPhim{
        public int msgCode;
        public String msgContent;
        public RapPhim result;
        @Override
        public String toString() {
            return new Gson().toJson(this);
        }
    }
    public class RapPhim{
        public ArrayList<Phim> dsPhim;
        public ArrayList<Rap> dsRapPhim;

        /**
         * Sets inRap on every film in dsPhim to say whether it is listed for the cinema at index
         * posRap in dsRapPhim.
         */
        public void checkPhimInRap(int posRap){
            VMLog.d("GiaoDienThanhToanInternet", "posRap == "+posRap);
            // Any exception ends the loop early, for example posRap past the end or a null list or
            // string. Flags already set stay as they are, and the rest keep their old values.
            try{
                // A negative posRap means no cinema is selected, so every film is marked as not
                // showing.
                if(posRap<0){
                    for(int i=0;i<dsPhim.size();i++){
                        dsPhim.get(i).inRap = false;
                    }
                }else {
                    // This local shadows the field of the same name. It is the cinema's raw id
                    // string, while this.dsPhim is the film list.
                    String dsPhim = dsRapPhim.get(posRap).dsPhim;
                    VMLog.d("GiaoDienThanhToanInternet", "dsPhim: " + dsPhim);
                    for (int i = 0; i < this.dsPhim.size(); i++) {
                        VMLog.d("GiaoDienThanhToanInternet", "idPhim " + i + ": " + this.dsPhim.get(i).idPhim);
                        // Membership is a substring test on the raw string, so an id that appears
                        // inside a longer id also matches. For example, "1" is found in "12".
                        if (dsPhim.contains(this.dsPhim.get(i).idPhim)) {
                            this.dsPhim.get(i).inRap = true;
                        } else {
                            this.dsPhim.get(i).inRap = false;
                        }
                    }
                }
            }catch (Exception e){

            }
        }

        @Override
        public String toString() {
            return new Gson().toJson(this);
        }
    }
    public class ObjectPhim{
        public int msgCode;
        public String msgContent;
        public ArrayList<Phim> result;
        @Override
        public String toString() {
            return new Gson().toJson(this);
        }
    }
    public class ObjectRapChieu{
        public int msgCode;
        public String msgContent;
        public ArrayList<Rap> result;
        @Override
        public String toString() {
            return new Gson().toJson(this);
        }
    }

    public class ObjectTinhThanh{
        public String tinhThanh;
        @Override
        public String toString() {
            return new Gson().toJson(this);
        }
    }
    public class ObjectTinhThanhHienTai{
        public int msgCode;
        public String msgContent;
        public Result result;
        @Override
        public String toString() {
            return new Gson().toJson(this);
        }
        public class Result{
            public String Organization;
            public String State;
            public String Services;
            public String Latitude;
            public String Longitude;
            public String City;
            public String Assignment;
            public String Country;
            public String ISP;
            public String Continent;
            public String Decimal;
            public String ASN;
            public String Hostname;
            public String IP;
            @Override
            public String toString() {
                return new Gson().toJson(this);
            }
        }
    }
    public class ObjectLichChieu{
        public int msgCode;
        public String msgContent;
        public ArrayList<LichChieu> result;
        @Override
        public String toString() {
            return new Gson().toJson(this);
        }
    }
    public class LichChieu{
        public String idPhim;
        public String idRap;
        public long thoiGian;
        public long thoiGianChieu;
        public String ngayChieu;
        public String phongChieu;
        public String khungGio;
        public String idKhungGio;
        public String idKhungGioClick;

        public ArrayList<NgayChieu> groupNgayChieu;
        @Override
        public String toString() {
            return new Gson().toJson(this);
        }
    }
    public class NgayChieu{
        public String phongChieu;
        public String khungGio;
        public String idKhungGio;
        public String idKhungGioClick;
        @Override
        public String toString() {
            return new Gson().toJson(this);
        }
    }
    public class ObjectLayDSPhimBHD{
        public String idPhim;
        public String idRap;
        public String idKhungGio;
        /**
         * Starts as an empty list, so callers can add tickets without a null check unless it is
         * reassigned.
         */
        public ArrayList<GiaVe> dsVe = new ArrayList<>();
        @Override
        public String toString() {
            return new Gson().toJson(this);
        }
    }

    public class ObjectDatVePhim{
        public int appId;
        public int nhaCungCap;
        public String token;
        public String user;
        public int typeAuthenticate;
        public String otpConfirm;
        public String idPhim;
        public String idRap;
        public String ngayChieu;
        public String khungGio;
        public String idKhungGio;
        public String dsChoTheoHangGhe;
        public String dsCho;
        public int soTien;
        public String companyCode = "";
        public int VMApp = 6;

        @Override
        public String toString() {
            return new Gson().toJson(this);
        }
    }
    public class ObjectDatVePhimCGV{
        public ArrayList<DsSoLuongVe> dsSoLuongVe;
        public String token;
        public String user;
        public int typeAuthenticate;
        public int appId;
        public double soTien;
        public String otpConfirm;
        public String idPhim;
        public String idRap;
        public String idKhungGio;
        public String dsGhe;
        public String dsGheBon;
        public String dsGheDoi;
        public String dsGheDon;

        @Override
        public String toString() {
            return new Gson().toJson(this);
        }
    }

    public class ObjectDatVeTTCPQG{
        public String idPhim;
        public String idRap;
        public String idKhungGio;
        public String khungGio;
        public String companyCode;
        public String token;
        public String user;
        public int typeAuthenticate;
        public int appId;
        public int VMApp;
        public double soTien;
        public String otpConfirm;
        public String dsCho;
        public String ho;
        public String ten;
        public String dienThoaiLienHe;
        public String email;
        public String diaChi;
        public String phuongXa;
        public String thanhPho;
        public String soDienThoaiXuLyThongTin;

        @Override
        public String toString() {
            return new Gson().toJson(this);
        }
    }

    /**
     * Static, so it can be created without an enclosing activity instance, unlike the other nested
     * types.
     */
    public static class ObjectDatveBHD{
        public String token;
        public String otpConfirm;
        public int typeAuthenticate;
        public String companyCode;
        public String user;
        public int appId;
        public String idPhim;
        public String idRap;
        public String idKhungGio;
        public int amount;
        public String dsVe;
        public String dsGhe;
        @Override
        public String toString() {
            return new Gson().toJson(this);
        }
    }
    public class DsSoLuongVe{
        public String idVe;
        public int sl;
        public double gia;

        public DsSoLuongVe(String idVe, int sl, double gia){
            this.idVe = idVe;
            this.sl = sl;
            this.gia = gia;
        }

        @Override
        public String toString() {
            return new Gson().toJson(this);
        }
    }

    public class ResultLoaiVeBHD{
        public int msgCode;
        public String msgContent;
        public ArrayList<GiaVe> result = null;
        @Override
        public String toString() {
            return new Gson().toJson(this);
        }
    }

    public class ResultCGV{
        public int msgCode;
        public String msgContent;
        public Phong result;
        @Override
        public String toString() {
            return new Gson().toJson(this);
        }
    }

    public class Phong{
        public String idPhim;
        public String idRap;
        public String idKhungGio;
        public String phong;
        public ArrayList<GiaVe> giaVe;
        public ArrayList<Day> day;//row

        /**
         * Takes the other room's price list and merges its rows into this room's rows. Rows are
         * merged only when both rooms have the same number and both row lists are non-empty.
         */
        public void merge(Phong phong){
            // Assigned before any check, so the prices are replaced even when the rows are not
            // merged.
            giaVe = phong.giaVe;
            // Only the digits of the room names are compared. For example, "Phòng 3" and "P3" both
            // reduce to "3" and count as the same room.
            String p0 = this.phong.replaceAll("[\\D]","").trim();
            String p1 = phong.phong.replaceAll("[\\D]","").trim();

            if(phong == null || (!p0.equals(p1)) || (day == null || day.isEmpty())||phong.day == null||phong.day.isEmpty()){
                return;
            }
            // Every row here is passed every row of the other room. With 10 rows each, that is 100
            // Day.merge calls.
            for (int i=0;i<this.day.size();i++){
                for (int j=0;j<phong.day.size();j++){
                    this.day.get(i).merge(phong.day.get(j));
                }
            }
        }
        /**
         * A null row list is a no-op.
         */
        public void clearChonGhe(){
            if(day == null){
                return;
            }
            for(int i=0;i<day.size();i++){
                day.get(i).clearChonGhe();
            }
        }
        /**
         * ghe.vitriDay is the row index into day. An out-of-range index or a null list is ignored,
         * and nothing changes.
         */
        public void changeChonGhe(Ghe ghe){
            if(ghe == null){
                return;
            }
            try{
                day.get(ghe.vitriDay).changeChonGhe(ghe);
            }catch (Exception e){

            }
        }
        /**
         * Returns false for a null seat and for any failure looking up the row.
         */
        public boolean checkChonGhe(Ghe ghe){
            if(ghe == null){
                return false;
            }
            try{
                VMLog.d("GiaoDienThanhToanInternet","checkChonGhe pc");
                return day.get(ghe.vitriDay).checkChonGhe(ghe);
            }catch (Exception e){

            }
            return false;
        }
        /**
         * Returns null on failure, including a null seat. Callers must check for it.
         */
        public Ghe chonGheCuoi(Ghe ghe){
            try {
                return day.get(ghe.vitriDay).checkGheCuoi(ghe);
            }catch (Exception e){

            }
            return null;
        }
        /**
         * On failure this returns a new empty Ghe, never null. That differs from chonGheCuoi, so
         * callers cannot use a null check here.
         */
        public Ghe chonGheDoi(Ghe ghe){
            try{
                return day.get(ghe.vitriDay).getGheDoi(ghe);
            }catch (Exception e){
            }
            return new Ghe();
        }
        /**
         * This and the other row-list helpers below return a new empty list on any failure, so
         * callers always get a list.
         */
        public ArrayList<Ghe> lay4GheLienKe(Ghe ghe){
            try {
                return day.get(ghe.vitriDay).lay4GheLienKe(ghe);
            }catch (Exception e){

            }
            return new ArrayList<>();
        }
        public ArrayList<Ghe> lay2GheLienKe(Ghe ghe){
            try {
                return day.get(ghe.vitriDay).lay2GheLienKe(ghe);
            }catch (Exception e){

            }
            return new ArrayList<>();
        }
        public ArrayList<Ghe> lay2GheLienKeCGV(Ghe ghe){
            try {
                return day.get(ghe.vitriDay).lay2GheLienKeCGV(ghe);
            }catch (Exception e){

            }
            return new ArrayList<>();
        }
        public ArrayList<Ghe> bo4GheLienKe(Ghe ghe){
            try {
                return day.get(ghe.vitriDay).bo4GheLienKe(ghe);
            }catch (Exception e){

            }
            return new ArrayList<>();
        }
        public ArrayList<Ghe> bo2GheLienKe(Ghe ghe){
            try {
                return day.get(ghe.vitriDay).bo2GheLienKe(ghe);
            }catch (Exception e){

            }
            return new ArrayList<>();
        }
        @Override
        public String toString() {
            return new Gson().toJson(this);
        }
    }

    public class Result123P{
        public int msgCode;
        public String msgContent;
        public GiaVe123P result;
        @Override
        public String toString() {
            return new Gson().toJson(this);
        }
    }

    public class GiaVe123P {
        public ArrayList<GiaVe> giaVe;
        public int total;
        @Override
        public String toString() {
            return new Gson().toJson(this);
        }
    }
}
