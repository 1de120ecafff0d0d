package dorsabex;

import java.util.ArrayList;

//doi tuong nay dai diencho 1 loai tin tuc.
public class ObjectTrueTimeCategory {

  public ObjectTrueTimeRowContent dongTren;
  public ObjectTrueTimeRowContent dongDuoi;
  public String sTenLinhVuc = ""; // vi du: xa hoi, kinh te
  public String sTenDanhMucCap3 = ""; // vi du: xa hoi --> thoi chinh tri, kinh te --> Vi mo
  public String sNguon = ""; // thong xa viet nam, thanh nien vv

  public ObjectTrueTimeCategory() {
    sTenLinhVuc = "";
    sTenDanhMucCap3 = "";
    sNguon = "";
    // Both constructors create both rows. The fields are public and can still be set to null,
    // which is why the getters check them.
    dongDuoi = new ObjectTrueTimeRowContent();
    dongTren = new ObjectTrueTimeRowContent();
  }

  public ObjectTrueTimeCategory(String sTenLinhvuc, String sTenDanhMuc, String sNguon) {
    this.sTenLinhVuc = sTenLinhvuc;
    this.sTenDanhMucCap3 = sTenDanhMuc;
    this.sNguon = sNguon;
    dongDuoi = new ObjectTrueTimeRowContent();
    dongTren = new ObjectTrueTimeRowContent();
  }

  public String getNoiDungDongTren() {
    // A null row gives "" here, but the list getters below give null.
    return (dongTren == null ? "" : dongTren.getContentWithHtml());
  }

  public String getNoiDungDongDuoi() {
    return (dongDuoi == null ? "" : dongDuoi.getContentWithHtml());
  }

  public ArrayList<ObjectRealTime> getDanhSachNoiDungDongTren() {
    return (dongTren == null ? null : dongTren.getArrayContentWithHtml());
  }

  public ArrayList<ObjectRealTime> getDanhSachNoiDungDongDuoi() {
    return (dongDuoi == null ? null : dongDuoi.getArrayContentWithHtml());
  }

  /**
   * pos is passed on to the row. Returns null when the row is null.
   */
  public ObjectEffect getEffectDongTren(int pos) {
    return dongTren == null ? null : dongTren.getEffect(pos);
  }

  /**
   * Returns null when dongDuoi is null, or whatever the row's getEffect returns.
   */
  public ObjectEffect getEffectDongDuoi(int pos) {
    return dongDuoi == null ? null : dongDuoi.getEffect(pos);
  }
}
