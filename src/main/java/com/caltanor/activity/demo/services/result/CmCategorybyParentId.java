/*
 * Result holder whose payload is a list of Categories records.
 */
package com.caltanor.activity.demo.services.result;

import java.util.ArrayList;

public class CmCategorybyParentId extends CmObject {
	public ArrayList<Categories> list;
}
