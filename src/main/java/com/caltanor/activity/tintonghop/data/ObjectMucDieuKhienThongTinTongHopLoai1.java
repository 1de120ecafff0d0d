/*
 * Turns a flat list of category items into a one-row model, then spreads that row's items across
 * six display rows held in arrDong1 through arrDong6. setData wraps the whole input list under one
 * synthetic parent item keyed by sTieuDe, so arrDong holds zero or one row. Each split method
 * takes an index into arrDong and refills all six fields. The three split methods share the
 * fewer-than-six fallback and the even split; they differ in whether an item's row value pins it
 * to the first one or two rows before the rest are dealt round-robin. Set sTieuDe before setData,
 * and run a split method before reading the six fields, which stay null until one runs on a valid
 * index.
 */
package com.caltanor.activity.tintonghop.data;

import com.caltanor.activity.demo.services.result.CmRealTimeCategoryType;

import common.VMLog;

import java.util.ArrayList;

public class ObjectMucDieuKhienThongTinTongHopLoai1 {
	/**
	 * Log tag for the VMLog calls in the two-row split.
	 */
	private String TAG = ObjectMucDieuKhienThongTinTongHopLoai1.class.getSimpleName();
	/**
	 * Output of the split methods. Every branch that reassigns one of arrDong1 to arrDong6
	 * reassigns all six, so they always come from the same call.
	 */
	public ObjectDongDieuKhienThongTinTongHopLoai1 arrDong1;
	public ObjectDongDieuKhienThongTinTongHopLoai1 arrDong2;
	public ObjectDongDieuKhienThongTinTongHopLoai1 arrDong3;
	public ObjectDongDieuKhienThongTinTongHopLoai1 arrDong4;
	public ObjectDongDieuKhienThongTinTongHopLoai1 arrDong5;
	public ObjectDongDieuKhienThongTinTongHopLoai1 arrDong6;
	
	/**
	 * Copied into the merged item's key when setData runs; changing it afterwards does not affect
	 * rows already built.
	 */
	public String sTieuDe = "";
	public int id = 0;
	/**
	 * Source rows for the split methods, indexed by nViTriDong.
	 */
	public ArrayList<ObjectDongDieuKhienThongTinTongHopLoai1> arrDong;
	
	/**
	 * Starting with an empty list lets getDanhSachTieuDeCacDong and the split methods run before
	 * setData without failing; they simply find no rows.
	 */
	public ObjectMucDieuKhienThongTinTongHopLoai1(){
		arrDong = new ArrayList<ObjectDongDieuKhienThongTinTongHopLoai1>();
		arrDong.clear();
	}
	
	/**
	 * Replaces arrDong on every call. A null list leaves it empty; otherwise it holds exactly one
	 * row built from a parent item whose children are the whole input list, assigned by reference
	 * rather than copied.
	 */
	public void setData(ArrayList<CmRealTimeCategoryType.ItemRealTimeCategoryType> arrItem){
		
		arrDong = new ArrayList<ObjectDongDieuKhienThongTinTongHopLoai1>();
		arrDong.clear();
		
		if(arrItem != null){
			//gop 1 item cho tat ca
			CmRealTimeCategoryType.ItemRealTimeCategoryType tempSum = new CmRealTimeCategoryType.ItemRealTimeCategoryType();
			tempSum.key = sTieuDe;
			tempSum.childs = arrItem;
			
			ObjectDongDieuKhienThongTinTongHopLoai1 oo = new ObjectDongDieuKhienThongTinTongHopLoai1(tempSum);
			arrDong.add(oo);
		}

	}
	
	/**
	 * Collects sTieuDeDong from each row in arrDong order; returns an empty list, never null, when
	 * there are no rows.
	 */
	public ArrayList<String> getDanhSachTieuDeCacDong(){
		ArrayList<String> kq = new ArrayList<String>();
		
		if(arrDong != null && arrDong.size() > 0){
			for(int i=0;i<arrDong.size();i++){
				kq.add(arrDong.get(i).sTieuDeDong);
			}
		}
		
		
		return kq;
	}
	
	/**
	 * Splits row nViTriDong evenly across the six fields. An index at or past the row count
	 * changes nothing and leaves the previous split in place, and a negative index makes get
	 * throw. A row with no items still resets all six fields to empty rows.
	 */
	public void chia4DuLieu(int nViTriDong){
		if(arrDong != null && arrDong.size() > nViTriDong){
			ObjectDongDieuKhienThongTinTongHopLoai1 DuLieuDongHienTai = arrDong.get(nViTriDong);
			if(DuLieuDongHienTai != null ){
				arrDong1 = new ObjectDongDieuKhienThongTinTongHopLoai1();
				arrDong2 = new ObjectDongDieuKhienThongTinTongHopLoai1();
				arrDong3 = new ObjectDongDieuKhienThongTinTongHopLoai1();
				arrDong4 = new ObjectDongDieuKhienThongTinTongHopLoai1();
				arrDong5 = new ObjectDongDieuKhienThongTinTongHopLoai1();
				arrDong6 = new ObjectDongDieuKhienThongTinTongHopLoai1();
				
				if(DuLieuDongHienTai.arrDuLieuDong != null && DuLieuDongHienTai.arrDuLieuDong.size() > 0){
					int sl = DuLieuDongHienTai.arrDuLieuDong.size();
					if(sl < 6){
						// too few items: every row gets all of them
						for(int i=0;i<sl;i++){
							arrDong1.addItem(DuLieuDongHienTai.getItem(i));
							arrDong2.addItem(DuLieuDongHienTai.getItem(i));
							arrDong3.addItem(DuLieuDongHienTai.getItem(i));
							arrDong4.addItem(DuLieuDongHienTai.getItem(i));
							arrDong5.addItem(DuLieuDongHienTai.getItem(i));
							arrDong6.addItem(DuLieuDongHienTai.getItem(i));
						}
					}
					else{
						// Worked example: 14 items give 2 per row, so rows 1 to 5 take indices
						// 0-1, 2-3, 4-5, 6-7 and 8-9, and row 6 takes indices 10 to 13.
						int slMoiDong = sl / 6;
						for(int i=0;i<slMoiDong;i++){
							arrDong1.addItem(DuLieuDongHienTai.getItem(i));
						}
						for(int i=slMoiDong;i<slMoiDong*2;i++){
							arrDong2.addItem(DuLieuDongHienTai.getItem(i));
						}
						for(int i=slMoiDong*2;i<slMoiDong*3;i++){
							arrDong3.addItem(DuLieuDongHienTai.getItem(i));
						}
						for(int i=slMoiDong*3;i<slMoiDong*4;i++){
							arrDong4.addItem(DuLieuDongHienTai.getItem(i));
						}
						for(int i=slMoiDong*4;i<slMoiDong*5;i++){
							arrDong5.addItem(DuLieuDongHienTai.getItem(i));
						}
						// The last loop runs to sl rather than slMoiDong*6, so the remainder of sl
						// / 6 (up to five items) lands in row 6.
						for(int i=slMoiDong*5;i<sl;i++){
							arrDong6.addItem(DuLieuDongHienTai.getItem(i));
						}
					}
				}
			}
		}
	}
	
	/**
	 * Same guards and fewer-than-six fallback as chia4DuLieu. Items whose row value is exactly "0"
	 * go to arrDong1, and every other item is dealt in turn to rows 2 through 6.
	 */
	public void chia4DuLieuKieuUuTienDong1(int nViTriDong){
		if(arrDong != null && arrDong.size() > nViTriDong){
			ObjectDongDieuKhienThongTinTongHopLoai1 DuLieuDongHienTai = arrDong.get(nViTriDong);
			if(DuLieuDongHienTai != null ){
				arrDong1 = new ObjectDongDieuKhienThongTinTongHopLoai1();
				arrDong2 = new ObjectDongDieuKhienThongTinTongHopLoai1();
				arrDong3 = new ObjectDongDieuKhienThongTinTongHopLoai1();
				arrDong4 = new ObjectDongDieuKhienThongTinTongHopLoai1();
				arrDong5 = new ObjectDongDieuKhienThongTinTongHopLoai1();
				arrDong6 = new ObjectDongDieuKhienThongTinTongHopLoai1();
				
				if(DuLieuDongHienTai.arrDuLieuDong != null && DuLieuDongHienTai.arrDuLieuDong.size() > 0){
					int sl = DuLieuDongHienTai.arrDuLieuDong.size();
					if(sl < 6){
						// too few items: every row gets all of them
						for(int i=0;i<sl;i++){
							arrDong1.addItem(DuLieuDongHienTai.getItem(i));
							arrDong2.addItem(DuLieuDongHienTai.getItem(i));
							arrDong3.addItem(DuLieuDongHienTai.getItem(i));
							arrDong4.addItem(DuLieuDongHienTai.getItem(i));
							arrDong5.addItem(DuLieuDongHienTai.getItem(i));
							arrDong6.addItem(DuLieuDongHienTai.getItem(i));
						}
					}
					else{
						
						// lap de tu dong ghep dong
						int tempDongSeAddDuLieu = 1;
						// Example with 7 items where only item 0 has row "0": item 0 goes to row
						// 1, items 1 to 5 go to rows 2 to 6, and item 6 wraps back to row 2.
						for(int i=0;i<sl;i++){
							
							ObjectDuLieuDongDieuKhienThongTinTongHopLoai1 itemChuanBiAdd = DuLieuDongHienTai.getItem(i);
							
							// Null items are skipped and do not advance the round-robin counter.
							if(itemChuanBiAdd != null){
								
								if(itemChuanBiAdd.row != null && itemChuanBiAdd.row.length() > 0 && itemChuanBiAdd.row.equals("0")){
									arrDong1.addItem(itemChuanBiAdd);	
								}
								else{
									if(tempDongSeAddDuLieu == 1){
										arrDong2.addItem(itemChuanBiAdd);
									}
									else if(tempDongSeAddDuLieu == 2){
										arrDong3.addItem(itemChuanBiAdd);
									}
									else if(tempDongSeAddDuLieu == 3){
										arrDong4.addItem(itemChuanBiAdd);
									}
									else if(tempDongSeAddDuLieu == 4){
										arrDong5.addItem(itemChuanBiAdd);
									}
									else if(tempDongSeAddDuLieu == 5){
										arrDong6.addItem(itemChuanBiAdd);
									}
									
									tempDongSeAddDuLieu++;
									// Counter values 1 to 5 map to rows 2 to 6; reaching 6 wraps
									// the counter back to 1.
									if(tempDongSeAddDuLieu == 6){
										tempDongSeAddDuLieu = 1;
									}
								}
								
							}
						}
						
						// The fallback below ignores row values and splits by position only,
						// exactly as chia4DuLieu does.
						if(arrDong1 != null && arrDong1.arrDuLieuDong != null && arrDong1.arrDuLieuDong.size() == 0){
							// no item pinned to row 1: split evenly instead
							arrDong1 = new ObjectDongDieuKhienThongTinTongHopLoai1();
							arrDong2 = new ObjectDongDieuKhienThongTinTongHopLoai1();
							arrDong3 = new ObjectDongDieuKhienThongTinTongHopLoai1();
							arrDong4 = new ObjectDongDieuKhienThongTinTongHopLoai1();
							arrDong5 = new ObjectDongDieuKhienThongTinTongHopLoai1();
							arrDong6 = new ObjectDongDieuKhienThongTinTongHopLoai1();
							
							int slMoiDong = sl / 6;
							for(int i=0;i<slMoiDong;i++){
								arrDong1.addItem(DuLieuDongHienTai.getItem(i));
							}
							for(int i=slMoiDong;i<slMoiDong*2;i++){
								arrDong2.addItem(DuLieuDongHienTai.getItem(i));
							}
							for(int i=slMoiDong*2;i<slMoiDong*3;i++){
								arrDong3.addItem(DuLieuDongHienTai.getItem(i));
							}
							for(int i=slMoiDong*3;i<slMoiDong*4;i++){
								arrDong4.addItem(DuLieuDongHienTai.getItem(i));
							}
							for(int i=slMoiDong*4;i<slMoiDong*5;i++){
								arrDong5.addItem(DuLieuDongHienTai.getItem(i));
							}
							for(int i=slMoiDong*5;i<sl;i++){
								arrDong6.addItem(DuLieuDongHienTai.getItem(i));
							}
						}
						
					}
				}
			}
		}
	}
	
	/**
	 * Two-pass variant. The first pass only decides which layout to use: row "0" goes to arrDong1,
	 * any other non-empty row value goes to arrDong2, and unpinned items are dealt over rows 3 to
	 * 6. If neither of the first two rows received anything, the items are split evenly and the
	 * method returns. Otherwise the first pass's result is discarded and a second pass runs.
	 */
	public void chia4DuLieuKieuUuTienDong1VaDong2(int nViTriDong){
		if(arrDong != null && arrDong.size() > nViTriDong){
			ObjectDongDieuKhienThongTinTongHopLoai1 DuLieuDongHienTai = arrDong.get(nViTriDong);
			if(DuLieuDongHienTai != null ){
				arrDong1 = new ObjectDongDieuKhienThongTinTongHopLoai1();
				arrDong2 = new ObjectDongDieuKhienThongTinTongHopLoai1();
				arrDong3 = new ObjectDongDieuKhienThongTinTongHopLoai1();
				arrDong4 = new ObjectDongDieuKhienThongTinTongHopLoai1();
				arrDong5 = new ObjectDongDieuKhienThongTinTongHopLoai1();
				arrDong6 = new ObjectDongDieuKhienThongTinTongHopLoai1();
				
				if(DuLieuDongHienTai.arrDuLieuDong != null && DuLieuDongHienTai.arrDuLieuDong.size() > 0){
					int sl = DuLieuDongHienTai.arrDuLieuDong.size();
					if(sl < 6){
						// too few items: every row gets all of them
						for(int i=0;i<sl;i++){
							arrDong1.addItem(DuLieuDongHienTai.getItem(i));
							arrDong2.addItem(DuLieuDongHienTai.getItem(i));
							arrDong3.addItem(DuLieuDongHienTai.getItem(i));
							arrDong4.addItem(DuLieuDongHienTai.getItem(i));
							arrDong5.addItem(DuLieuDongHienTai.getItem(i));
							arrDong6.addItem(DuLieuDongHienTai.getItem(i));
						}
					}
					else{
						
						// lap de tu dong ghep dong
						int tempDongSeAddDuLieu = 2;
						for(int i=0;i<sl;i++){
							VMLog.e(TAG, "i="+i);
							ObjectDuLieuDongDieuKhienThongTinTongHopLoai1 itemChuanBiAdd = DuLieuDongHienTai.getItem(i);
							
							if(itemChuanBiAdd != null){
								
								// In this pass any non-empty row value other than "0", for example
								// "2", counts as pinned to row 2.
								if(itemChuanBiAdd.row != null && itemChuanBiAdd.row.length() > 0){
									if(itemChuanBiAdd.row.equals("0")){
										VMLog.e(TAG, "add 1");
										arrDong1.addItem(itemChuanBiAdd);
									}
									else{
										VMLog.e(TAG, "add 2");
										arrDong2.addItem(itemChuanBiAdd);
									}
								}
								else{
									
									if(tempDongSeAddDuLieu == 2){
										VMLog.e(TAG, "add 3");
										arrDong3.addItem(itemChuanBiAdd);
									}
									else if(tempDongSeAddDuLieu == 3){
										VMLog.e(TAG, "add 4");
										arrDong4.addItem(itemChuanBiAdd);
									}
									else if(tempDongSeAddDuLieu == 4){
										VMLog.e(TAG, "add 5");
										arrDong5.addItem(itemChuanBiAdd);
									}
									else if(tempDongSeAddDuLieu == 5){
										VMLog.e(TAG, "add 6");
										arrDong6.addItem(itemChuanBiAdd);
									}
									
									tempDongSeAddDuLieu++;
									// Counter values 2 to 5 map to rows 3 to 6; reaching 6 wraps
									// the counter back to 2.
									if(tempDongSeAddDuLieu == 6){
										tempDongSeAddDuLieu = 2;
									}
								}
								
							}
						}
						
						// Both first rows being empty means no item carried a non-empty row value,
						// so position alone decides the layout.
						if((arrDong1 != null && arrDong1.arrDuLieuDong != null && arrDong1.arrDuLieuDong.size() == 0)
								&& (arrDong2 != null && arrDong2.arrDuLieuDong != null && arrDong2.arrDuLieuDong.size() == 0 )){
							// no item pinned to row 1 or 2: split evenly instead
							arrDong1 = new ObjectDongDieuKhienThongTinTongHopLoai1();
							arrDong2 = new ObjectDongDieuKhienThongTinTongHopLoai1();
							arrDong3 = new ObjectDongDieuKhienThongTinTongHopLoai1();
							arrDong4 = new ObjectDongDieuKhienThongTinTongHopLoai1();
							arrDong5 = new ObjectDongDieuKhienThongTinTongHopLoai1();
							arrDong6 = new ObjectDongDieuKhienThongTinTongHopLoai1();
							
							int slMoiDong = sl / 6;
							for(int i=0;i<slMoiDong;i++){
								arrDong1.addItem(DuLieuDongHienTai.getItem(i));
							}
							for(int i=slMoiDong;i<slMoiDong*2;i++){
								arrDong2.addItem(DuLieuDongHienTai.getItem(i));
							}
							for(int i=slMoiDong*2;i<slMoiDong*3;i++){
								arrDong3.addItem(DuLieuDongHienTai.getItem(i));
							}
							for(int i=slMoiDong*3;i<slMoiDong*4;i++){
								arrDong4.addItem(DuLieuDongHienTai.getItem(i));
							}
							for(int i=slMoiDong*4;i<slMoiDong*5;i++){
								arrDong5.addItem(DuLieuDongHienTai.getItem(i));
							}
							for(int i=slMoiDong*5;i<sl;i++){
								arrDong6.addItem(DuLieuDongHienTai.getItem(i));
							}
							// Ends the method with the even split as the result, so the code below
							// runs only when some item has a non-empty row value.
							return;
						}
						else{
							// gán lại tat ca bang cho vi tri chuan bi add = 1 de ve dong 2
							VMLog.e(TAG, "1 thang  = 0 -> ve lai ds");
							// Second pass: row values "0" and "1" both pin to arrDong1. Every
							// other item, including those with other row values, is dealt over
							// rows 2 to 6, with the counter restarted at 1.
							tempDongSeAddDuLieu = 1;
							arrDong1 = new ObjectDongDieuKhienThongTinTongHopLoai1();
							arrDong2 = new ObjectDongDieuKhienThongTinTongHopLoai1();
							arrDong3 = new ObjectDongDieuKhienThongTinTongHopLoai1();
							arrDong4 = new ObjectDongDieuKhienThongTinTongHopLoai1();
							arrDong5 = new ObjectDongDieuKhienThongTinTongHopLoai1();
							arrDong6 = new ObjectDongDieuKhienThongTinTongHopLoai1();
							for(int i=0;i<sl;i++){
								VMLog.e(TAG, "i="+i);
								ObjectDuLieuDongDieuKhienThongTinTongHopLoai1 itemChuanBiAdd = DuLieuDongHienTai.getItem(i);
								
								if(itemChuanBiAdd != null){
									
									VMLog.e(TAG, "text="+itemChuanBiAdd.sText);
									
									// Example: with items whose rows are "1", "" and "3", the "1"
									// item goes to row 1, while the "" and "3" items take rows 2
									// and 3 in turn.
									if(itemChuanBiAdd.row != null && itemChuanBiAdd.row.length() > 0 && (itemChuanBiAdd.row.equals("0") || itemChuanBiAdd.row.equals("1"))){
										VMLog.e(TAG, "add 1");
										arrDong1.addItem(itemChuanBiAdd);
									}
									else{
										if(tempDongSeAddDuLieu == 1){
											VMLog.e(TAG, "add 2");
											arrDong2.addItem(itemChuanBiAdd);
										}
										else if(tempDongSeAddDuLieu == 2){
											VMLog.e(TAG, "add 3");
											arrDong3.addItem(itemChuanBiAdd);
										}
										else if(tempDongSeAddDuLieu == 3){
											VMLog.e(TAG, "add 4");
											arrDong4.addItem(itemChuanBiAdd);
										}
										else if(tempDongSeAddDuLieu == 4){
											VMLog.e(TAG, "add 5");
											arrDong5.addItem(itemChuanBiAdd);
										}
										else if(tempDongSeAddDuLieu == 5){
											VMLog.e(TAG, "add 6");
											arrDong6.addItem(itemChuanBiAdd);
										}
										
										tempDongSeAddDuLieu++;
										if(tempDongSeAddDuLieu == 6){
											tempDongSeAddDuLieu = 1;
										}
									}
									
								}
							}
							
						}
						
						// Row 1 can still be empty here when every pinned item carried a value
						// other than "0" or "1", such as only "2". The layout then falls back to
						// the positional split.
						if(arrDong1 != null && arrDong1.arrDuLieuDong != null && arrDong1.arrDuLieuDong.size() == 0){
							// no item pinned to row 1: split evenly instead
							arrDong1 = new ObjectDongDieuKhienThongTinTongHopLoai1();
							arrDong2 = new ObjectDongDieuKhienThongTinTongHopLoai1();
							arrDong3 = new ObjectDongDieuKhienThongTinTongHopLoai1();
							arrDong4 = new ObjectDongDieuKhienThongTinTongHopLoai1();
							arrDong5 = new ObjectDongDieuKhienThongTinTongHopLoai1();
							arrDong6 = new ObjectDongDieuKhienThongTinTongHopLoai1();
							
							int slMoiDong = sl / 6;
							for(int i=0;i<slMoiDong;i++){
								arrDong1.addItem(DuLieuDongHienTai.getItem(i));
							}
							for(int i=slMoiDong;i<slMoiDong*2;i++){
								arrDong2.addItem(DuLieuDongHienTai.getItem(i));
							}
							for(int i=slMoiDong*2;i<slMoiDong*3;i++){
								arrDong3.addItem(DuLieuDongHienTai.getItem(i));
							}
							for(int i=slMoiDong*3;i<slMoiDong*4;i++){
								arrDong4.addItem(DuLieuDongHienTai.getItem(i));
							}
							for(int i=slMoiDong*4;i<slMoiDong*5;i++){
								arrDong5.addItem(DuLieuDongHienTai.getItem(i));
							}
							for(int i=slMoiDong*5;i<sl;i++){
								arrDong6.addItem(DuLieuDongHienTai.getItem(i));
							}
						}
						
					}
				}
			}
		}
	}
}
