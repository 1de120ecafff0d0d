/*
 * Advertisement record: id and texts, int row, column and padding values, status and hot flags,
 * and a link type with an outbound link or product, store and category ids. It also carries its
 * media ids.
 */
package com.caltanor.activity.demo.services.result;

import java.util.ArrayList;

public class ObjectAdvertise {
	public int id;
	public String title;
	public String description;
	public int row;
	public int col;
	public int status;
	public int paddingRow;
	public int paddingCol;
	public int isHot;
	public int linkType;
	public String outLink;
	public int productId;
	public int storeId;
	public int productCategoryId;
	public int storeCategoryId;
	public ArrayList<MediaId> media;
	public boolean bLoadImageOK = false; //dung de xem da load anh quang cao xong hay chua
}
