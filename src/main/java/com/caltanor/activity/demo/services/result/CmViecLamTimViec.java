/*
 * Holds a page of job postings (careers plus is_more). Each posting carries job, company, image
 * and source fields and can turn them into display text. getDanhSachAnh joins the posting's image
 * references into one semicolon-separated string, mapping each piece through
 * ViecLamTimViecServiceSecurity.getLinkAnhTrongTinViecLam. The three getThongTin methods each
 * build an HTML fragment from a localized heading and the non-null fields, then drop it into the
 * shared STYLE_CSS template through String.format, so each returns a full HTML page.
 */
package com.caltanor.activity.demo.services.result;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.caltanor.R;
import com.caltanor.activity.demo.services.request.ViecLamTimViecServiceSecurity;

import common.VMLog;

import java.util.ArrayList;

public class CmViecLamTimViec extends CmObject{
	/**
	 * Has no initializer, so it stays null until it is filled.
	 */
	public ArrayList<ObjectViecLamTimViec> careers;
	public boolean is_more; //có cho load more hay ko
	//Object việc làm cần tìm
	public static class ObjectViecLamTimViec{
		//-- staut lưu lai cho từng tin (lưu tạm)
		public int count;
		public int indexfLag; //Statut tạm của item: 0 - show tiếp item sau (tin tuyển dụng), 1 - ẩn(hide) list cập nhật cho item sau (tin tuyển dụng)
		public int fLag; //Statut 0 - bình thường, 1 - ẩn dong, hien danh sach cập nhật (Tin tuyển dụng), 2 - Không cho hiện dong (các loại khác)
			
		//-- Infos tin tuyển dụng
		public int id;
		public String jobTitle; //tên công việc
		public String deadline; //Thời gian sập hạn
		public String salary; //mức lương
		public String contactInfo; //liên hệ
		public String jobDescription;//Mô tả công việc
		public String workLocation; //nơi làm việc
		public String jobRequirement; //yêu cầu công việc
		public String company; //công ty
		public String jobLevel; //cấp bậc
		public String dateStart; //Ngày gửi tin
		public String category; //ngành nghề
		public String updatedDate;
		public String quantity; //Số lượng yêu cầu
		
		//-- Infos công ty
		public String companyAddress; //Địa chỉ
		public String phone; //Số điện thoại
		public String website; //Website
		public String companyInfo; //Thông tin công ty
		
		//-- Link ảnh tin tuyển dụng
		public String image;
		public String imageLink;
		
		//-- Nguồn tin tuyển dụng
		public String sourceId; //nguồn tin
		public String sourceLink; //link tin gốc
		public String email;
		public String video; //Video tin tuyển dụng
		public double latitude;
		public double longtitude;
		public double distance;
		public String phoneTrim;

		/**
		 * Page template with one %s slot for the body fragment. The %% in the table rule becomes a
		 * single % after String.format, while the 30% widths inside the fragment need no escaping
		 * because they arrive as the argument. The script removes each image's height attribute
		 * and sets its width to the body width minus 20px, so a 360px body gives 340px images.
		 * Because this is an instance field and not static, the Gson output of toString carries
		 * this template as well.
		 */
		private final String STYLE_CSS = "<html xmlns=\"http://www.w3.org/1999/xhtml\">" +
											"<header>" +
												"<meta http-equiv=\"Content-Type\" content=\"text/html; charset=UTF-8\" />" +
												"<style type='text/css'>" +
													"body{font-family:Arial !important;background-color:#ffffff;}" +
													"p,{padding-left:10px;padding-right:10px;text-align:justify;font-size:35px !important;color:#000000;}" +
													"h1{text-align:justify;font-weight:bolder;font-size:20px;}" +
													".img-thumb{width:200px;height:200px;}" +
													"table,table tr,table tr td{width:100%%;}" +
													".column-1 {vertical-align: top; text-align:left; white-space: nowrap; overflow: hidden;}" +
												"</style>" +
											"</header><body style=\"text-align:justify\"> %s" +
												"<script type='text/javascript'>" +
													"var wd_width = document.body.clientWidth;" +
													"var imgs = document.getElementsByTagName('img');" +
													"for(var i = 0;i< imgs.length;i++){" +
														"var img = imgs[i];" +
														"img.removeAttribute('height');" +
														"img.style.paddingRight = '10px';" +
														"img.style.width = (wd_width - 20) + 'px';" +
													"}" +
												"</script>" +
											"</body></html>";
		
		@Override
		public String toString() {
			// Uses a fresh Gson with default settings, so null fields are left out of the JSON.
			return new Gson().toJson(this);
		}
		
		/**
		 * Uses imageLink when it contains http, and the image field otherwise. The chosen text is
		 * split on ';', empty pieces are dropped, and each remaining piece is mapped through
		 * getLinkAnhTrongTinViecLam and rejoined with ';'. Returns an empty string when there is
		 * nothing to use.
		 */
		public String getDanhSachAnh(){
			String kq = "";
            if(imageLink != null && imageLink.contains("http")){
                try {
                	if(this.imageLink != null){
                		//kiểm tra link ảnh dạng "image=..."
                		if(imageLink.contains("image=")){
                			kq = "";
                    		String[] arr = imageLink.split("image=");
                        	
                        	if(arr != null){
                        		@SuppressWarnings("unused")
                				String start = arr[0];
                        		// If nothing follows image=, split drops the trailing empty piece
                        		// and arr has one element. This access then throws, and the catch
                        		// leaves the result empty.
                        		String end = arr[1];
                        		if(end != null){
                        			String[] ar = end.split(";");
                        			if(ar != null){
                                    	for(int i =0; i< ar.length; i++){
                                        	if(ar[i] != null && ar[i].length() > 0){
                                        		// Adds the separator only once kq already holds
                                        		// something, so the result never starts with ';'.
                                        		if(kq.toString().length() > 0){
                                        			kq += ";";
                                        		}
                                        		kq += ViecLamTimViecServiceSecurity.getLinkAnhTrongTinViecLam(ar[i]);
                                        	}
                                        }
                                    }
                        		}
                        	}
                		} else {
                			kq = "";
                            if(this.imageLink != null){
                            	String[] ar = imageLink.split(";");
                            	if(ar != null){
                            		for(int i =0; i< ar.length; i++){
                                    	if(ar[i] != null && ar[i].length() > 0){
                                    		if(kq.toString().length() > 0){
                                    			kq += ";";
                                    		}
                                    		kq += ViecLamTimViecServiceSecurity.getLinkAnhTrongTinViecLam(ar[i]);
                                    	}
                                    }
                            	}
                            }
                    	}
                	}
                }catch(Exception e){}
            } else {
            	// Fallback when imageLink is null or lacks http: the image field is split the same
            	// way, and a null image gives an empty string.
            	kq = "";
                if(this.image != null){
                	try {
                		String[] ar = image.split(";");
                		if(ar != null){
                			for(int i =0; i< ar.length; i++){
                				if(ar[i] != null && ar[i].length() > 0){
                					if(kq.toString().length() > 0){
                						kq += ";";
                					}
                					kq += ViecLamTimViecServiceSecurity.getLinkAnhTrongTinViecLam(ar[i]);
                				}
                			}
                		}
                	}catch (Exception e) {}
                }
            }
            return kq;
		}
		
		//Thông tin cơ bản của công ty
		public String getThongTinCoBanCongTy(Context ct){
			// A field gets a table row only when it is non-null; an empty string still yields a
			// row with an empty cell. Values go through TextUtils.htmlEncode, so any markup in
			// them shows as text.
			StringBuilder kq = new StringBuilder();
			// ct must be non-null; it only supplies the heading from string resources.
			kq.append("<font color=\"#056598\">"+ct.getString(R.string.viec_lam_title_thong_tin_tuyen_dung)+"<br/></font><br/>");
			kq.append("<table border=\"0\" align=\"left\"\">");
			if(this.category != null){
				kq.append("<tr><th class=\"column-1\" WIDTH=\"30%\">");
				kq.append("<b><font color=\"#616161\">Ngành/nghề:</font></b>");
				kq.append("</th><td>");
				kq.append(TextUtils.htmlEncode(this.category));
				kq.append("</td></tr>");
			}
			if(this.jobLevel != null){
				kq.append("<tr><th class=\"column-1\" WIDTH=\"30%\">");
				kq.append("<b><font color=\"#616161\">Cấp bậc:</font></b>");
				kq.append("</th><td>");
				kq.append(TextUtils.htmlEncode(this.jobLevel));
				kq.append("</td></tr>");
			}
			if(this.salary != null){
				kq.append("<tr><th class=\"column-1\" WIDTH=\"30%\">");
				kq.append("<b><font color=\"#616161\">Mức lương:</font></b>");
				kq.append("</th><td>");
				kq.append(TextUtils.htmlEncode(this.salary));
				kq.append("</td></tr>");
			}
			if(this.deadline != null){
				kq.append("<tr><th class=\"column-1\" WIDTH=\"30%\">");
				kq.append("<b><font color=\"#616161\">Hạn nộp hồ sơ:</font></b>");
				kq.append("</th><td>");
				kq.append(TextUtils.htmlEncode(this.deadline));
				kq.append("</td></tr>");
			}
			if(this.quantity != null && !this.quantity.isEmpty()){
			}
			if(this.workLocation != null){
				kq.append("<tr><th class=\"column-1\" WIDTH=\"30%\">");
				kq.append("<b><font color=\"#616161\">Nơi làm việc:</font></b>");
				kq.append("</th><td>");
				kq.append(TextUtils.htmlEncode(this.workLocation));
				kq.append("</td></tr>");
			}
			if(this.contactInfo != null){
				kq.append("<tr><th class=\"column-1\" WIDTH=\"30%\">");
				kq.append("<b><font color=\"#616161\">Liên hệ:</font></b>");
				kq.append("</th><td>");
				kq.append(TextUtils.htmlEncode(this.contactInfo));
				kq.append("</td></tr>");
			}
			kq.append("</table><br/><br/>");
			
			VMLog.e("getThongTinCoBanCongTy", "kq:"+kq.toString());
			// The whole fragment is a single argument to the template's %s, so any % inside it
			// stays literal.
			return String.format(STYLE_CSS, kq.toString());
		}
		//Thong tin mo ta cong viec
		public String getThongTinMoTaCongViec(Context ct){
			// Unlike the table methods, jobDescription and jobRequirement are appended without
			// escaping, so HTML inside them renders as markup. Both headings are always present,
			// even when their text is null.
			StringBuilder kq = new StringBuilder();
			kq.append("<font color=\"#056598\">"+ct.getString(R.string.viec_lam_title_mo_ta)+"<br/></font><br/>");
			if(this.jobDescription != null){
				kq.append(this.jobDescription+"<br/><br/>");
			}
			kq.append("<font color=\"#056598\">"+ct.getString(R.string.viec_lam_title_yeu_cau)+"<br/></font><br/>");
			VMLog.e("CmViecLamTimViec", "jobRequirement="+jobRequirement);
			if(this.jobRequirement != null){
				kq.append(this.jobRequirement+"<br/><br/>");
			}
			VMLog.e("getThongTinCoBanCongTy", "kq:"+kq.toString());
			return String.format(STYLE_CSS, kq.toString());
		}
		
		//Thống tin chi tiet ve cong ty
		public String getThongTinChiTietCongTy(Context ct){
			// Contact rows follow the same skip-null and escaping rule as getThongTinCoBanCongTy.
			// companyInfo is appended raw so its markup renders, and its heading is always added.
			StringBuilder kq = new StringBuilder();;
			kq.append("<font color=\"#056598\">"+ct.getString(R.string.viec_lam_title_thong_tin_lien_lac)+"<br/></font><br/>");
			kq.append("<table border=\"0\" align=\"left\"\">");
			if(this.companyAddress != null){
				kq.append("<tr><th class=\"column-1\" WIDTH=\"30%\">");
				kq.append("<b><font color=\"#616161\">Địa chỉ:</font></b>");
				kq.append("</th><td>");
				kq.append(TextUtils.htmlEncode(this.companyAddress));
				kq.append("</td></tr>");
			}
			if(this.phone != null){
				kq.append("<tr><th class=\"column-1\" WIDTH=\"30%\">");
				kq.append("<b><font color=\"#616161\">Điện thoại:</font></b>");
				kq.append("</th><td>");
				kq.append(TextUtils.htmlEncode(this.phone));
				kq.append("</td></tr>");
			}
			if(this.website != null){
				kq.append("<tr><th class=\"column-1\" WIDTH=\"30%\">");
				kq.append("<b><font color=\"#616161\">Website:</font></b>");
				kq.append("</th><td>");
				kq.append(TextUtils.htmlEncode(this.website));
				kq.append("</td></tr>");
			}
			kq.append("</table><p><br/></p>");
			
			kq.append("<font color=\"#056598\"><br/>&nbsp;&nbsp;&nbsp;&nbsp;<br/>"+ct.getString(R.string.viec_lam_title_gioi_thieu_cong_ty)+"<br/></font><br/>");
			if(this.companyInfo != null){
				kq.append(this.companyInfo+"<br/>");
			}
			VMLog.e("getThongTinCoBanCongTy", "kq:"+kq.toString());
			return String.format(STYLE_CSS, kq.toString());
		}
	}
	
}
