/*
 * Plain mutable record of one chat entry: public fields, no behaviour, and bDelete starting false.
 */
package activity.chat;

public class ObjectChat {
    public String mphone;
    public String sphone;
    public String content;
    public String title;
    public int status;
    public long time;
    public String id_tin;
    public long id;
    public boolean bDelete = false;
    public int nTrangThai;
}
