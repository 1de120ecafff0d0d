/*
 * Result type that adds nothing to CmObject, so only its type tells it apart.
 */
package com.caltanor.activity.demo.services.result;

public class CmDeleteOrder extends CmObject{
}
