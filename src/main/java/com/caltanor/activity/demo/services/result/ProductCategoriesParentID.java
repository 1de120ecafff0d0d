/*
 * Serializable result of product categories with a total row count and a Message.
 */
package com.caltanor.activity.demo.services.result;

import java.io.Serializable;
import java.util.ArrayList;

public class ProductCategoriesParentID implements Serializable {
	private static final long serialVersionUID = 1L;
	public int TotalRow;
	public Message Message;
	public ArrayList<ProductCategories> ProductCategories;
}
