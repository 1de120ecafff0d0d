package dorsabex;

import java.util.ArrayList;

//moi thang nay dai dien cho 1 o mau 
public class ObjectTrueTimeContent {

  String TAG = "ObjectTrueTimeContent";
  public String content = ""; //noi dung 
  public String MaMau = ""; //ma mau ma thang nay 
  public String nEffect = ""; // hieu ung doi voi 1 o
  public String sLinkEffect = "";//noi dung link voi truong hop la 2, co truong hop thi ko can



  public ObjectTrueTimeContent(String content, String MaMau, String nEffect, String sLinkEffect) {
    this.content = content;
    this.MaMau = MaMau;
    this.nEffect = nEffect;
    this.sLinkEffect = sLinkEffect;
  }

  public int getLength() {
    return content != null ? content.length() : 0;
  }

  /**
   * Null content gives "". A null MaMau returns the content without a font tag.
   */
  public String getContentWithColor() {

    String kq = content;
    if (content == null) {
      kq = "";
    } else if (MaMau != null) {
      // e.g. MaMau "FF0000" and content "A" give <font color="0xFF0000">A</font>.
      kq = "<font color=\"0x" + MaMau + "\">" + content + "</font>";
    }

    return kq;
  }

  /**
   * Gives one ObjectRealTime per character, all sharing the same effect object. content must not
   * be null.
   */
  public ArrayList<ObjectRealTime> getArrayContentWithColor() {
    ArrayList<ObjectRealTime> arrString = new ArrayList<ObjectRealTime>();
    ObjectEffect objectEffect = getEffect();
    for (int j = 0; j < content.length(); j++) {
      // Spaces become &nbsp; so that HTML rendering does not collapse them.
      if (!("" + content.charAt(j)).equals(" ")) {

        arrString.add(new ObjectRealTime("<font color=\"0x" + MaMau + "\">" + content.charAt(j)
            + "</font>", objectEffect));
      } else {
        arrString.add(new ObjectRealTime("&nbsp;", objectEffect));
      }

    }

    return arrString;

  }

  /**
   * Returns null for null or empty content.
   */
  public ObjectRealTime getContentAsObjectRealTime() {
    return (content == null || content.length() <= 0 ? null : new ObjectRealTime(
        getContentWithColor(), getEffect()));
  }


  // Xet gia tri truyen vao tu effect
  public ObjectEffect getEffect() {
    ObjectEffect kq = new ObjectEffect();
    // The link is copied for all three known codes, including NO_EFFECT. A null or unknown code
    // gives null, not a no-effect object.
    if (nEffect != null
        && (nEffect.equals(ObjectEffect.EFFECT_SHOW_WEB)
            || nEffect.equals(ObjectEffect.NO_EFFECT) || nEffect
              .equals(ObjectEffect.EFFECT_PLAY_VIDEO_YOUTUBE))) {
      kq.effect = nEffect;
      kq.value = sLinkEffect;
    } else {
      kq = null;
    }

    return kq;
  }

}
