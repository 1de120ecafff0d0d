package dorsabex;

import java.util.ArrayList;

/**
 *  Mỗi object viewcontrol có dạng: 
 *  
 *  1. Có nhiều mục nội dung 
 *  (vĩ mục có thể là dịch vụ này, dịch vụ kia (trà sữa/quán cf) hoặc: tin dạng video, tin chữ ...
 *  => vì vậy sẽ dùng lớp array để lưu nó)
 *  
 *  2. Mỗi vĩ mục, vi mục có thể có các thể loại khác nhau cần hỗ trợ
 *  
 *  <font color=\"#fcd315>&nbsp;Nước Sương Sương ( 15%, 15.000đ/ly)&nbsp;</font>
 *  
 *  <font color=\"#0B92B6\"> Hot: </font>Giảm 40% loại socola, giảm 20% loại matcha, 20% loại caramen
 *  
 *  => cũng dùng array để lưu nó
 */

public class ObjectTrueTimeRowContent {
	public static final String TAG = "ObjectTrueTimeRowContent";	
	public ArrayList<ObjectTrueTimeContent> arrContent;	
	public ObjectTrueTimeRowContent(){
		arrContent = new ArrayList<ObjectTrueTimeContent>();
	}
	/**
	 * The list is kept as given, not copied, and may be null; addContent and both getters treat a
	 * null list as empty.
	 */
	public ObjectTrueTimeRowContent(ArrayList<ObjectTrueTimeContent> arrContent){
		this.arrContent = arrContent;
	}
	
	/**
	 * add a content item to this row
	 * @param item
	 */
	public void addContent(ObjectTrueTimeContent item){
		if(arrContent==null)
			arrContent = new ArrayList<ObjectTrueTimeContent>();
		arrContent.add(item);
	}
	
	/**
	 * after inserted, get all data col and return with Html
	 * @return all content in column with Html
	 */
	public String getContentWithHtml(){
		StringBuilder sb = new StringBuilder();
		sb.append(" ");
		// Output always starts with one space, and items are joined by three non-breaking spaces,
		// e.g. items "A" and "B" give " A&nbsp;&nbsp;&nbsp;B". If the first item is null, only the
		// space is returned.
		if(arrContent!=null && arrContent.size()>0 && arrContent.get(0)!=null){
			sb.append(arrContent.get(0).getContentWithColor());
			for(int i=1; i<arrContent.size(); i++){
				sb.append("&nbsp;&nbsp;&nbsp;");
				sb.append(arrContent.get(i).getContentWithColor());
			}
		}
		return sb.toString();
	}	

	/**
	 * after inserted, get all data col and return as a list of html pieces
	 * @return all content in column with Html, or null if there is none
	 */
	public ArrayList<ObjectRealTime> getArrayContentWithHtml(){
		ArrayList<ObjectRealTime> kq = new ArrayList<ObjectRealTime>();
		if(arrContent!=null && arrContent.size()>0 && arrContent.get(0)!=null){
			ObjectRealTime temp = arrContent.get(0).getContentAsObjectRealTime();
			if(temp!=null){
				kq.add(temp);
			}				
			for(int i=1; i<arrContent.size(); i++){					
				temp = arrContent.get(i).getContentAsObjectRealTime();
				if(temp!=null){
					// A separator is added only before a non-null piece, so skipped items leave no
					// double gap.
					kq.add(new ObjectRealTime("&nbsp;&nbsp;&nbsp;",null));
					kq.add(temp);
				}					
			}
		}
		
		// A trailing separator is added so the row ends with a gap. An empty result is returned as
		// null, not as an empty list.
		if(kq.size()>0){
			kq.add(new ObjectRealTime("&nbsp;&nbsp;&nbsp;",null));
		}else{
			kq = null;
		}
		return kq;
	}	
	
	/**
	 * get index index click to get effect in this item
	 * @param pos
	 * @return effect of the item at the clicked position
	 */
	public ObjectEffect getEffect(int pos){
		ObjectEffect objectEffect = new ObjectEffect();
		if(arrContent!=null && arrContent.size()>0){
			int nDem = 0;
			// Each item with content takes its text length plus 9 positions. Ranges are inclusive
			// at both ends: with lengths 5 and 3, item 0 covers 0..14 and item 1 covers 14..26, so
			// position 14 goes to item 0.
			int KhoangCachGiuaCacItem = 9;
			for(int i=0; i<arrContent.size(); i++){
				// Items with null content take no positions. If no range matches, an empty
				// ObjectEffect is returned, never null.
				if(arrContent.get(i).content!=null){
					if(pos >= nDem  && pos<=(nDem+arrContent.get(i).content.length()+KhoangCachGiuaCacItem)){
						objectEffect = arrContent.get(i).getEffect();
						break;
					}
					nDem +=(arrContent.get(i).content.length() + KhoangCachGiuaCacItem);
				}
			}			
		}
		
		return objectEffect;
	}
}
