package com.caltanor.activity.demo.services.result;

/**
 * One shop of a brand (ObjectItemBrand.listBrandStore), with the fields every store result
 * carries.
 */
public class Shops extends CmStoreBase {
	private static final long serialVersionUID = 1L;
}
