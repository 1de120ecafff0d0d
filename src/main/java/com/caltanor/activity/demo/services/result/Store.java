package com.caltanor.activity.demo.services.result;

/**
 * One store of a CmStore or CmTime list, with the fields every store result carries.
 */
public class Store extends CmStoreBase {
	private static final long serialVersionUID = 1L;
}
