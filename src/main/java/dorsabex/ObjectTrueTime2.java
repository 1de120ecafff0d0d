/*
 * Tracks which ObjectTrueTime1 in a list is current. It saves only that index, as a decimal
 * string, in the "real_time" SharedPreferences under sKeySaveRecent. Unlike ObjectTrueTime1, its
 * constructor restores the stored index immediately, and setIndexDanhMuc writes any change through
 * at once.
 */
package dorsabex;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.ArrayList;

/**
 *  - object true time nay luu tru index danh muc hien tai vao SharedPreferences.
 */
public class ObjectTrueTime2 {
  private Context context;
  private SharedPreferences sharedPreferences;
  private final String SHARE_PLACE = "real_time";


  public String sKeySaveRecent = ""; // gia tri nay dung de luu tru id trong


  public int nIndexDanhMucLop2HienTai = 0;
  public ArrayList<ObjectTrueTime1> arrDanhMucLop2; // danh sach tin tuc

  public ObjectTrueTime2(Context context, String sIdSave,
      ArrayList<ObjectTrueTime1> arrDanhMucLop2) {
    this.context = context;
    if (sharedPreferences == null) {
      sharedPreferences = this.context.getSharedPreferences(SHARE_PLACE, Context.MODE_PRIVATE);
    }
    setIdSave(sIdSave);
    this.arrDanhMucLop2 = arrDanhMucLop2;
    // This must run after setIdSave, because loading needs the key. With a null or empty key, the
    // index stays 0.
    loadGiaTriLuuTru();
  }

  public void save() {
    if (sharedPreferences != null && context != null && sKeySaveRecent != null
        && sKeySaveRecent.length() > 0) {

      // commit() writes synchronously. An index of 2 is stored as "2".
      sharedPreferences.edit().putString(sKeySaveRecent, "" + nIndexDanhMucLop2HienTai).commit();

    }
  }

  public void setIdSave(String s) {
    if (s != null) {
      sKeySaveRecent = s;
    }
  }


  public void setIndexDanhMuc(int index) {
    this.nIndexDanhMucLop2HienTai = index;
    save();
  }

  public void loadGiaTriLuuTru() {
    if (sharedPreferences != null && context != null && sKeySaveRecent != null
        && sKeySaveRecent.length() > 0) {
      // A missing key yields "0". A value that does not parse resets the index to 0.
      String kq = sharedPreferences.getString(sKeySaveRecent, "" + 0);
      if (kq != null) {

        try {
          nIndexDanhMucLop2HienTai = Integer.parseInt(kq);
        } catch (Exception e) {

          nIndexDanhMucLop2HienTai = 0;
        }

      }

    }
  }

  public ObjectTrueTime1 getDanhMuc() {
    ObjectTrueTime1 kq = null;
    // If the stored index no longer fits the list, the method returns null instead of throwing.
    // For example, a saved index of 4 with only 3 entries gives null.
    if (arrDanhMucLop2 != null && arrDanhMucLop2.size() > nIndexDanhMucLop2HienTai
        && arrDanhMucLop2.get(nIndexDanhMucLop2HienTai) != null) {
      kq = arrDanhMucLop2.get(nIndexDanhMucLop2HienTai);
    }
    return kq;
  }

}
