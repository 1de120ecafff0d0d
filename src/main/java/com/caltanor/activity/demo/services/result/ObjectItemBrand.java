/*
 * Serializable brand record that also carries a result Message and the brand's stores with their
 * total count.
 */
package com.caltanor.activity.demo.services.result;

import java.io.Serializable;
import java.util.ArrayList;

public class ObjectItemBrand implements Serializable{
	private static final long serialVersionUID = 1L;
	public Message message; //loại message;
	public int total; //Tổng số brandStore
	public ArrayList<Shops> listBrandStore; //List store
	public String name; //ten brand
	public String icon; //ảnh đại diện cho brand
	public int brandId; //id của brand
	public String address; //Địa chỉ cửa hàng
	public String phoneNumber; //Số điện thoại của cửa hàng
}
