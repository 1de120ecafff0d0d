/*
 * Result type that adds no fields to CmObject, so only its type tells it apart.
 */
package com.caltanor.activity.demo.services.result;

public class CmEventOfPlaceObject extends CmObject {

}
