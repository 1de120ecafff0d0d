package com.caltanor.activity.demo.services.result;

import java.util.ArrayList;

/**
 * Response listing short product intros. type follows the codes documented below, and media holds
 * a single file name, as in the sample.
 */
public class CmProductsIntro extends CmObject {
	/**
		{"productName":"Ca phe chay\n","type":2,"productId":391,"price":1,"storeId":18,"media":"1435670033957_Screenshot_2015-06-29-04-10-05.png"}]}
		1:san pham
		2:dich vu
		3:event

	 */
	
	public ArrayList<CmProductIntro> list;
	
	public static class CmProductIntro
	{
		public String productName;
		public int type;
		public int productId;
		public int price;
		public int storeId;
		public String media;
	}
}
