/*
 * Holds a title and a link string, both null until set.
 */
package globals.Object;

public class TinTuc {
    public String title;
    public String link;
}
