/*
 * Result naming one place; placeName and placeAddress default to empty strings, and placeId to
 * null.
 */
package com.caltanor.activity.demo.services.result;

public class CmEventPlaceOfPlaceTypeObject extends CmObject {
    public String placeName = "";
    public String placeAddress = "";
    public String placeId;
}
