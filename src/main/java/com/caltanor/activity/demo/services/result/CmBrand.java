/*
 * Result type extending CmObject that carries a list of ObjectItemBrand entries.
 */
package com.caltanor.activity.demo.services.result;

import java.util.ArrayList;

public class CmBrand extends CmObject {
	/**
	 * No initializer here, so it stays null until assigned.
	 */
	public ArrayList<ObjectItemBrand> list;
}
