/*
 * Result holder whose only payload is a list of ObjectAdvertise entries.
 */
package com.caltanor.activity.demo.services.result;

import java.util.ArrayList;

public class CmBanner extends CmObject {

	public ArrayList<ObjectAdvertise> list;

}
