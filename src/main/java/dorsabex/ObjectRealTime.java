/*
 * One cell to display: an HTML title string and the effect to run when the cell is used.
 */
package dorsabex;

// doi tuong thi 1 dong, 1 tab.
public class ObjectRealTime {

  private String Title1 = "";
  private ObjectEffect objectEffect;

  public ObjectRealTime() {
  }

  public ObjectRealTime(String sTitle1, ObjectEffect objectEffect) {
    Title1 = sTitle1;
    this.objectEffect = objectEffect;
  }

  /**
   * A null title is returned as "", so callers can render it without a null check. The effect, by
   * contrast, can be null.
   */
  public String getTitle1() {
    return (Title1 == null ? "" : Title1);
  }
  public ObjectEffect getObjectEffect() {
    return objectEffect;
  }

}
