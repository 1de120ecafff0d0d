package dorsabex;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.ArrayList;

/**
 *  - object nay luu tru index hien tai vao SharedPreferences.
 */
public class ObjectTrueTime3 {
  private Context context;
  private SharedPreferences sharedPreferences;
  private final String SHARE_PLACE = "real_time________";


  public String sKeySaveRecent = ""; // gia tri nay dung de luu tru id trong


  public int nIndexDanhMucLop2HienTai = 0;
  public ArrayList<ObjectTrueTime2> arrObjectTrueTime2; // danh sach tin tuc

  public ObjectTrueTime3(Context context, String sIdSave,
      ArrayList<ObjectTrueTime2> arrObjectTrueTime2) {
    this.context = context;
    if (sharedPreferences == null) {
      // Uses a different file from ObjectTrueTime2, so the same key in both classes does not
      // collide.
      sharedPreferences = this.context.getSharedPreferences(SHARE_PLACE, Context.MODE_PRIVATE);
    }
    setIdSave(sIdSave);
    this.arrObjectTrueTime2 = arrObjectTrueTime2;
    // The saved index is loaded here and replaces the default 0.
    loadGiaTriLuuTru();
  }

  public void save() {
    if (sharedPreferences != null && context != null && sKeySaveRecent != null
        && sKeySaveRecent.length() > 0) {

      // Stored as a decimal string, e.g. index 2 is saved as "2".
      sharedPreferences.edit().putString(sKeySaveRecent, "" + nIndexDanhMucLop2HienTai).commit();

    }
  }

  public void setIdSave(String s) {
    if (s != null) {
      sKeySaveRecent = s;
    }
  }


  // dat index va luu tru.
  public void setIndexDanhMuc(int index) {
    this.nIndexDanhMucLop2HienTai = index;
    save();
  }

  // dung de load
  public void loadGiaTriLuuTru() {
    if (sharedPreferences != null && context != null && sKeySaveRecent != null
        && sKeySaveRecent.length() > 0) {
      // A missing key reads as "0". A value that is not a number resets the index to 0.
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

  // vi tri ke tiep (vong lai 0 o cuoi), -1 neu co it hon 2 phan tu
  public int getNextIndex() {
    // e.g. size 4 and index 3 give 0, and index 1 gives 2.
    return (arrObjectTrueTime2 != null && arrObjectTrueTime2.size() >= 2 ? ((nIndexDanhMucLop2HienTai + 1) % arrObjectTrueTime2
        .size()) : -1);
  }



}
