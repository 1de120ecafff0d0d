/*
 * Turns a parsed tree of RealTimeType0 nodes into display models: categories
 * (ObjectTrueTimeCategory), each holding a top row and a bottom row of ObjectTrueTimeContent,
 * wrapped in ObjectTrueTime1 and ObjectTrueTime2 groups. getDuLieuTinNhanh picks a layout from the
 * list size and tree depth. It then calls getObjectTrueTime1 or getObjectTrueTime11, which group a
 * node's children through the category builders. getDuLieuThoiGianThuc groups the flat top-level
 * list directly. Every grouping path shares checkThuocDanhMuc to find an existing category, and
 * the builders return null rather than an empty list when nothing qualifies.
 */
package com.caltanor.activity.demo.services.result;

import android.content.Context;

import dorsabex.ObjectTrueTime1;
import dorsabex.ObjectTrueTime2;
import dorsabex.ObjectTrueTimeCategory;
import dorsabex.ObjectTrueTimeContent;

import java.util.ArrayList;

public class CmRealTimeType0 extends CmObject {
	public ArrayList<RealTimeType0> list;
	/**
	 * Sentinel compared against checkThuocDanhMuc's result, so it must stay equal to the -1 that
	 * method returns on no match.
	 */
	private final int KHONG_THUOC_DANH_MUC	= -1;
	
	/**
	 * Groups the top-level items by key into categories, in order of first appearance, and skips
	 * items missing key, source or row. Example: keys A, B, A with rows 1, 2, 2 give two
	 * categories: A with one top entry and one bottom entry, and B with one bottom entry. Returns
	 * null when list is null or empty, or when no item is complete.
	 */
	public ArrayList<ObjectTrueTimeCategory> getDuLieuThoiGianThuc(String sTenLinhVuc) {
		ArrayList<ObjectTrueTimeCategory> kq = null;		
		
		if(list!=null&&list.size()>0) {
			for (int i = 0; i < list.size(); i++) {
				if(list.get(i)!=null&&list.get(i).key!=null&&list.get(i).source!=null&&
						list.get(i).row!=null) {
					// kiem tra thuoc danh muc da ton tai hay chua
					int nViTriDanhMuc	= checkThuocDanhMuc(kq, list.get(i).key);
					// chua ton tai thi tao moi
					if(nViTriDanhMuc==KHONG_THUOC_DANH_MUC) {
						// Created lazily, so kq is non-null only once some item qualifies; the
						// else branch can use kq because an index above -1 means kq already holds
						// that category.
						if(kq==null) kq	= new ArrayList<ObjectTrueTimeCategory>();							
	
						ObjectTrueTimeCategory temp	= new ObjectTrueTimeCategory("", 
								list.get(i).key, list.get(i).source);
	
						ObjectTrueTimeContent itemDongTren	= 
								new ObjectTrueTimeContent(list.get(i).text, 
										list.get(i).color, list.get(i).effect, list.get(i).value);
						
						// khong co text thi dung movie
						if(list.get(i).text==null||list.get(i).text.length()==0) {
							itemDongTren	= 
								new ObjectTrueTimeContent(list.get(i).movie, 
										list.get(i).color, list.get(i).effect, list.get(i).value);							
						}
							
						// Only the exact string "1" goes to the top row; any other value, such as
						// "2" or "0", goes to the bottom row.
						if(list.get(i).row.equals("1")) {
							temp.dongTren.addContent(itemDongTren);
						} else {
							temp.dongDuoi.addContent(itemDongTren);
						}
						// The category is appended only after its first entry is added, which
						// keeps categories in first-seen order.
						kq.add(temp);
					}	
					// da ton tai roi
					else {
						ObjectTrueTimeContent itemDongTren	= 
								new ObjectTrueTimeContent(list.get(i).text, 
										list.get(i).color, list.get(i).effect, list.get(i).value);
						
						// khong co text thi dung movie
						if(list.get(i).text==null||list.get(i).text.length()==0) {
							itemDongTren	= 
								new ObjectTrueTimeContent(list.get(i).movie, 
										list.get(i).color, list.get(i).effect, list.get(i).value);							
						}
						
						if(list.get(i).row.equals("1")) {
							kq.get(nViTriDanhMuc).dongTren.addContent(itemDongTren);
						} else {
							kq.get(nViTriDanhMuc).dongDuoi.addContent(itemDongTren);
						}
					}
				}
			}
		}	
		
		if(kq!=null) {
			for (int i = 0; i < kq.size(); i++) {
			}
		}
		
		return kq;
	}
	
	/**
	 * Linear scan returning the index of the first category whose sTenDanhMucCap3 equals key, or
	 * -1 when nothing matches. Callers pass a null list for their first qualifying item, so a null
	 * or empty list must return -1 instead of failing.
	 */
	public int checkThuocDanhMuc(ArrayList<ObjectTrueTimeCategory> danhSach, String key) {
		int kq	= -1;
		
		if(danhSach==null||danhSach.size()==0) return kq;
		for (int i = 0; i < danhSach.size(); i++) {
			if(danhSach.get(i).sTenDanhMucCap3.equals(key)) {
				kq	= i;
				break;
			}
		}
		
		return kq;
	}
	
	/**
	 * Chooses one of three layouts and returns the resulting ObjectTrueTime2 groups, or null when
	 * list is null or empty.
	 */
	public ArrayList<ObjectTrueTime2> getDuLieuTinNhanh(Context context, String sTenLinhVuc) {
		ArrayList<ObjectTrueTime2> kq = null;		
		if(list!=null&&list.size()>0) {
			
			// chi mot key/source
			if(list.size()==1) {
				ArrayList<ObjectTrueTime1> arrObjectTrueTime1	= null;			
				if(arrObjectTrueTime1==null) arrObjectTrueTime1	= new ArrayList<ObjectTrueTime1>();
				arrObjectTrueTime1.add(getObjectTrueTime1(context, list.get(0).key, 0,list.get(0)));
				ObjectTrueTime2 temp	= new ObjectTrueTime2(context, list.get(0).key, arrObjectTrueTime1);
				if(kq==null) kq	= new ArrayList<ObjectTrueTime2>();
				kq.add(temp);
				
			} else {
				// du lieu co 3 cap
				if(list.get(0).getLevel()==3) {
					for (int i = 0; i < list.size(); i++) {
						if(list.get(i).childs!=null) {
							ArrayList<ObjectTrueTime1> arrObjectTrueTime1	= new ArrayList<ObjectTrueTime1>();
							for (int j = 0; j < list.get(i).childs.size(); j++) {
								arrObjectTrueTime1.add(getObjectTrueTime11(context, list.get(i).childs.get(j).key, i,list.get(i).childs.get(j)));
							}
							ObjectTrueTime2 temp	= new ObjectTrueTime2(context, list.get(i).key, arrObjectTrueTime1);
							if(kq==null) kq	= new ArrayList<ObjectTrueTime2>();
							kq.add(temp);
						}
					}
				} else {
					
					// Shallower trees produce a single group named sTenLinhVuc, with one
					// ObjectTrueTime1 per item whose type is the item's index.
					ArrayList<ObjectTrueTime1> arrObjectTrueTime1	= null;
					
					for (int i = 0; i < list.size(); i++) {
						if(arrObjectTrueTime1==null) arrObjectTrueTime1	= new ArrayList<ObjectTrueTime1>();
						arrObjectTrueTime1.add(getObjectTrueTime11(context, list.get(i).key, i,list.get(i)));
					}
					
					ObjectTrueTime2 temp	= new ObjectTrueTime2(context, sTenLinhVuc, arrObjectTrueTime1);
					if(kq==null) kq	= new ArrayList<ObjectTrueTime2>();
					kq.add(temp);
				}
			}
		}
		
		return kq;
	}
	
	/**
	 * Groups object's children with getDuLieuRealTimeCategory and wraps them with the given name
	 * and type; the category list handed over is null when object has no usable children.
	 */
	public ObjectTrueTime1 getObjectTrueTime1(Context context, String sTenLinhVuc, int type,RealTimeType0 object) {
		ObjectTrueTime1 kq	= null;
		
		ArrayList<ObjectTrueTimeCategory> arrDanhMuc	= getDuLieuRealTimeCategory(sTenLinhVuc, object);
		kq	= new ObjectTrueTime1(context, sTenLinhVuc, type, arrDanhMuc);
		
		return kq;
	}
	
	/**
	 * Differs from getObjectTrueTime1 only in grouping through getDuLieuRealTimeCategoryCap4;
	 * getDuLieuTinNhanh uses it for both multi-item layouts.
	 */
	public ObjectTrueTime1 getObjectTrueTime11(Context context, String sTenLinhVuc, int type,RealTimeType0 object) {
		ObjectTrueTime1 kq	= null;
		
		ArrayList<ObjectTrueTimeCategory> arrDanhMuc	= getDuLieuRealTimeCategoryCap4(sTenLinhVuc, object);
		kq	= new ObjectTrueTime1(context, sTenLinhVuc, type, arrDanhMuc);
		
		return kq;
	}
	
	/**
	 * Groups list.childs by parentKey rather than key, under the same rules as
	 * getDuLieuThoiGianThuc. Each child still needs a non-null key, source and row, an empty text
	 * falls back to movie, and row "1" selects the top row. Returns null when there are no
	 * children or none qualify.
	 */
	public ArrayList<ObjectTrueTimeCategory> getDuLieuRealTimeCategory(String sTenLinhVuc, RealTimeType0 list) {
		ArrayList<ObjectTrueTimeCategory> kq = null;		
		
		if(list!=null&&list.childs!=null&&list.childs.size()>0) {
			for (int i = 0; i < list.childs.size(); i++) {
				if(list.childs.get(i)!=null&&list.childs.get(i).key!=null&&list.childs.get(i).source!=null&&
						list.childs.get(i).row!=null) {
					// kiem tra thuoc danh muc da ton tai hay chua
					int nViTriDanhMuc	= checkThuocDanhMuc(kq, list.childs.get(i).parentKey);
					// chua ton tai thi tao moi
					if(nViTriDanhMuc==KHONG_THUOC_DANH_MUC) {
						if(kq==null) kq	= new ArrayList<ObjectTrueTimeCategory>();							
	
						ObjectTrueTimeCategory temp	= new ObjectTrueTimeCategory("", 
								list.childs.get(i).parentKey, list.childs.get(i).source);
	
						ObjectTrueTimeContent itemDongTren	= 
								new ObjectTrueTimeContent(list.childs.get(i).text, 
										list.childs.get(i).color, list.childs.get(i).effect, list.childs.get(i).value);
						// khong co text thi dung movie
						if(list.childs.get(i).text==null||list.childs.get(i).text.length()==0) {
							itemDongTren	= 
								new ObjectTrueTimeContent(list.childs.get(i).movie, 
										list.childs.get(i).color, list.childs.get(i).effect, list.childs.get(i).value);							
						}
						
						if(list.childs.get(i).row.equals("1")) {
							temp.dongTren.addContent(itemDongTren);
						} else {
							temp.dongDuoi.addContent(itemDongTren);
						}
						kq.add(temp);
					}	
					// da ton tai roi
					else {
						ObjectTrueTimeContent itemDongTren	= 
								new ObjectTrueTimeContent(list.childs.get(i).text, 
										list.childs.get(i).color, list.childs.get(i).effect, list.childs.get(i).value);
						// khong co text thi dung movie
						if(list.childs.get(i).text==null||list.childs.get(i).text.length()==0) {
							itemDongTren	= 
								new ObjectTrueTimeContent(list.childs.get(i).movie, 
										list.childs.get(i).color, list.childs.get(i).effect, list.childs.get(i).value);							
						}
						
						if(list.childs.get(i).row.equals("1")) {
							kq.get(nViTriDanhMuc).dongTren.addContent(itemDongTren);
						} else {
							kq.get(nViTriDanhMuc).dongDuoi.addContent(itemDongTren);
						}
					}
				}
			}
		}	
		
		return kq;
	}
	
	/**
	 * Lay gia tri danh muc tu cac phan tu con, nhom theo parentKey
	 */
	public ArrayList<ObjectTrueTimeCategory> getDuLieuRealTimeCategoryCap4(String sTenLinhVuc, RealTimeType0 list) {
		ArrayList<ObjectTrueTimeCategory> kq = null;		
		
		if(list!=null&&list.childs!=null&&list.childs.size()>0) {
			for (int i = 0; i < list.childs.size(); i++) {
				if(list.childs.get(i)!=null&&list.childs.get(i).key!=null&&list.childs.get(i).source!=null&&
						list.childs.get(i).row!=null) {
					// kiem tra thuoc danh muc da ton tai hay chua
					int nViTriDanhMuc	= checkThuocDanhMuc(kq, list.childs.get(i).parentKey);
					// chua ton tai thi tao moi
					if(nViTriDanhMuc==KHONG_THUOC_DANH_MUC) {
						if(kq==null) kq	= new ArrayList<ObjectTrueTimeCategory>();							
	
						ObjectTrueTimeCategory temp	= new ObjectTrueTimeCategory("", 
								list.childs.get(i).parentKey, list.childs.get(i).source);
	
						ObjectTrueTimeContent itemDongTren	= 
								new ObjectTrueTimeContent(list.childs.get(i).text, 
										list.childs.get(i).color, list.childs.get(i).effect, list.childs.get(i).value);
						// khong co text thi dung movie
						if(list.childs.get(i).text==null||list.childs.get(i).text.length()==0) {
							itemDongTren	= 
								new ObjectTrueTimeContent(list.childs.get(i).movie, 
										list.childs.get(i).color, list.childs.get(i).effect, list.childs.get(i).value);							
						}
						
						if(list.childs.get(i).row.equals("1")) {
							temp.dongTren.addContent(itemDongTren);
						} else {
							temp.dongDuoi.addContent(itemDongTren);
						}
						kq.add(temp);
					}	
					// da ton tai roi
					else {
						ObjectTrueTimeContent itemDongTren	= 
								new ObjectTrueTimeContent(list.childs.get(i).text, 
										list.childs.get(i).color, list.childs.get(i).effect, list.childs.get(i).value);
						// khong co text thi dung movie
						if(list.childs.get(i).text==null||list.childs.get(i).text.length()==0) {
							itemDongTren	= 
								new ObjectTrueTimeContent(list.childs.get(i).movie, 
										list.childs.get(i).color, list.childs.get(i).effect, list.childs.get(i).value);							
						}
						
						if(list.childs.get(i).row.equals("1")) {
							kq.get(nViTriDanhMuc).dongTren.addContent(itemDongTren);
						} else {
							kq.get(nViTriDanhMuc).dongDuoi.addContent(itemDongTren);
						}
					}
				}
			}
		}	
		
		return kq;
	}
	
	/**
	 * One node of the parsed tree; childs holds the next level down and is null or empty for a
	 * leaf.
	 */
	public class RealTimeType0 {		
		public String key;
		public String source;
		
		/**
		 * Grouping key used when this node is a child, naming the category it joins.
		 */
		public String parentKey;
		public String key1;
		public String text;
		
		public String movie;
		public String color;
		public String effect;
		/**
		 * Row selector: "1" places content in the top row, and anything else in the bottom row.
		 */
		public String row;
		
		public String value;
		
		public int id;
		
		public ArrayList<RealTimeType0> childs;
		
		/**
		 * Depth is counted along first children only. A leaf is 1, and each parent adds 1 to its
		 * first child's depth, so a node, its child and its grandchild give 3, 2 and 1. Siblings
		 * after the first are never inspected.
		 */
		public int getLevel() {
			int nLevel	= 1;
			if(childs!=null&&childs.size()>0) {
				// Also stores the computed depth in level; a leaf never writes it, so its level
				// keeps the default 1.
				level	= childs.get(0).getLevel()+nLevel;
				nLevel	= level;
			}
			return nLevel;
		}
		public int level	= 1;
	}
}
