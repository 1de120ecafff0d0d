/*
 * Event type result with a numeric id and a title that defaults to empty.
 */
package com.caltanor.activity.demo.services.result;

public class CmEventTypeObject extends CmObject {
    public int id;
    public String title = "";
}
