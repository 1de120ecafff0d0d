/*
 * A title with a list of TinTuc items; the list starts null, not empty.
 */
package globals.Object;

import java.util.ArrayList;

public class SanPham {
    public String title;
    public ArrayList<TinTuc> list;
}
