/*
 * Product category record with ids, ordering values, icon and image paths, a BigDecimal hit count
 * and a location.
 */
package com.caltanor.activity.demo.services.result;

import java.math.BigDecimal;

public class ProductCategories {
	public int catId;
	public String name;
	public int catOrd;
	public String icon;
	public String storeName;
	public String summary;
	public int Hot;
	public int OrderNo;
	public String Tips;
	public String parentId;
	public int storeId;
	public int status;
	public String Location; //Địa chỉ
	public BigDecimal Hit;
	public String IconPath;
	public String ImgPath; 

}
