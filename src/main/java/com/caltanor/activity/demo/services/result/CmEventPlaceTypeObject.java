/*
 * Place type result with an id, a parent id, and a name that defaults to empty.
 */
package com.caltanor.activity.demo.services.result;

public class CmEventPlaceTypeObject extends CmObject {
    public int placeTypeId;
    public String name = "";
    public int parentPlaceTypeId;
}
