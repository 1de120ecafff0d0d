/*
 * Keeps a list of categories and the index of the one currently shown. It saves the type and that
 * index as the string "type/index" in the "drop_drap" SharedPreferences, under the key sIDSave.
 * The constructor does not read stored values, so callers must call loadGiaTriLuuTru to restore
 * them. setIndexDanhMuc writes the new index through at once. The content and effect getters read
 * the upper row (dongTren) or lower row (dongDuoi) of the current category, and return "" or null
 * when that category or row is missing.
 */
package dorsabex;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.ArrayList;

/**
 *  - doi tuong nay dung de quan ly cac dropbox, luu type va index danh muc
 *  vao SharedPreferences theo sIDSave.
 */
public class ObjectTrueTime1 {
  private Context context;
  private SharedPreferences sharedPreferences;
  private final String SHARE_PLACE = "drop_drap";
  private final String KI_TU_PHAN_CACH = "/";

  public String sIDSave = ""; // gia tri nay dung de luu tru id trong

  public int nType = 0; // type phan biet tab chinh
  public int nIndexDanhMuc = 0; // index danh sach
  public ArrayList<ObjectTrueTimeCategory> arrDanhMuc; // danh sach tin tuc

  public ObjectTrueTime1(Context context, String sIdSave, int type,
      ArrayList<ObjectTrueTimeCategory> arrDanhMuc) {
    this.context = context;
    if (sharedPreferences == null) {
      sharedPreferences = this.context.getSharedPreferences(SHARE_PLACE, Context.MODE_PRIVATE);
    }
    // setIdSave ignores null, so a null key leaves sIDSave as "", and then save and
    // loadGiaTriLuuTru both do nothing.
    setIdSave(sIdSave);
    setType(type);
    this.arrDanhMuc = arrDanhMuc;
  }

  /**
   * commit() writes synchronously. For example, nType 3 and nIndexDanhMuc 5 are stored as "3/5".
   */
  public void save() {
    if (sharedPreferences != null && context != null && sIDSave != null && sIDSave.length() > 0) {

      sharedPreferences
          .edit()
          .putString(
              sIDSave,
              new StringBuilder().append(nType).append(KI_TU_PHAN_CACH).append(nIndexDanhMuc)
                  .toString()).commit();

    }
  }

  public void setIdSave(String s) {
    if (s != null) {
      sIDSave = s;
    }
  }

  /**
   * This only changes the field. The new type is not persisted until the next save.
   */
  public void setType(int type) {
    nType = type;
  }

  public void setIndexDanhMuc(int index) {
    this.nIndexDanhMuc = index;
    save();
  }

  /**
   * Loading overwrites nType, including the value passed to the constructor, with whatever was
   * stored under sIDSave.
   */
  public void loadGiaTriLuuTru() {
    if (sharedPreferences != null && context != null && sIDSave != null && sIDSave.length() > 0) {
      // A missing key yields "0/0", which restores type 0 and index 0.
      String kq = sharedPreferences.getString(sIDSave, "0" + KI_TU_PHAN_CACH + "0");
      if (kq != null && kq.length() > 0) {
        // For example, "3/5" splits into {"3","5"}. A string that does not split into exactly two
        // parts leaves both fields unchanged. A part that is not a number resets both fields to 0.
        String[] arrKq = kq.split(KI_TU_PHAN_CACH);
        if (arrKq != null && arrKq.length == 2) {
          try {
            nType = Integer.parseInt(arrKq[0]);
            nIndexDanhMuc = Integer.parseInt(arrKq[1]);
          } catch (Exception e) {
            nType = 0;
            nIndexDanhMuc = 0;
          }

        }
      }

    }
  }

  public String getNoiDungDongDuoi() {
    String kq = "";
    // The size check keeps get() from running past the end. With an index at or beyond the list
    // size, the method returns "" instead.
    if (arrDanhMuc != null && arrDanhMuc.size() > nIndexDanhMuc
        && arrDanhMuc.get(nIndexDanhMuc) != null
        && arrDanhMuc.get(nIndexDanhMuc).dongDuoi != null) {
      kq = arrDanhMuc.get(nIndexDanhMuc).dongDuoi.getContentWithHtml();
    }
    return kq;
  }

  public String getNoiDungDongTren() {
    String kq = "";
    if (arrDanhMuc != null && arrDanhMuc.size() > nIndexDanhMuc
        && arrDanhMuc.get(nIndexDanhMuc) != null
        && arrDanhMuc.get(nIndexDanhMuc).dongTren != null) {
      kq = arrDanhMuc.get(nIndexDanhMuc).dongTren.getContentWithHtml();
    }
    return kq;
  }

  /**
   * Unlike the string getters, this one returns null rather than an empty list when the current
   * category or its lower row is missing.
   */
  public ArrayList<ObjectRealTime> getDanhSachNoiDungDongDuoi() {
    ArrayList<ObjectRealTime> kq = null;
    if (arrDanhMuc != null && arrDanhMuc.size() > nIndexDanhMuc
        && arrDanhMuc.get(nIndexDanhMuc) != null
        && arrDanhMuc.get(nIndexDanhMuc).dongDuoi != null) {
      kq = arrDanhMuc.get(nIndexDanhMuc).dongDuoi.getArrayContentWithHtml();
    }
    return kq;
  }

  public ArrayList<ObjectRealTime> getDanhSachNoiDungDongTren() {
    ArrayList<ObjectRealTime> kq = null;
    if (arrDanhMuc != null && arrDanhMuc.size() > nIndexDanhMuc
        && arrDanhMuc.get(nIndexDanhMuc) != null
        && arrDanhMuc.get(nIndexDanhMuc).dongTren != null) {
      kq = arrDanhMuc.get(nIndexDanhMuc).dongTren.getArrayContentWithHtml();
    }
    return kq;
  }

  public String getLinhVucVaIndexHienTai() {
    // The field name and the third-level category name are joined with no separator, and the
    // source follows on a new line in parentheses. For example, "A", "B" and "C" give "AB\n(C)".
    return arrDanhMuc != null && arrDanhMuc.size() > nIndexDanhMuc ? ""
        + arrDanhMuc.get(nIndexDanhMuc).sTenLinhVuc + arrDanhMuc.get(nIndexDanhMuc).sTenDanhMucCap3
        + "\n" + "(" + arrDanhMuc.get(nIndexDanhMuc).sNguon + ")" : "";
  }

  /**
   * The index wraps around at the end: with 3 categories, index 2 gives 0. Fewer than two
   * categories gives -1. The result is not stored, so callers pass it to setIndexDanhMuc.
   */
  public int getNextIndex() {
    return (arrDanhMuc != null && arrDanhMuc.size() >= 2 ? ((nIndexDanhMuc + 1) % arrDanhMuc.size())
        : -1);
  }

  /**
   * pos is passed straight to the upper row's getEffect. The result is null when the current
   * category or its upper row is absent.
   */
  public ObjectEffect getEffectDongTren(int pos) {
    ObjectEffect kq = null;
    if (arrDanhMuc != null && arrDanhMuc.size() > nIndexDanhMuc
        && arrDanhMuc.get(nIndexDanhMuc) != null
        && arrDanhMuc.get(nIndexDanhMuc).dongTren != null) {
      kq = arrDanhMuc.get(nIndexDanhMuc).dongTren.getEffect(pos);
    }
    return kq;
  }

  public ObjectEffect getEffectDongDuoi(int pos) {
    ObjectEffect kq = null;
    if (arrDanhMuc != null && arrDanhMuc.size() > nIndexDanhMuc
        && arrDanhMuc.get(nIndexDanhMuc) != null
        && arrDanhMuc.get(nIndexDanhMuc).dongDuoi != null) {
      kq = arrDanhMuc.get(nIndexDanhMuc).dongDuoi.getEffect(pos);
    }
    return kq;
  }
}
