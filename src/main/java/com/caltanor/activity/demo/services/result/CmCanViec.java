/*
 * Result holder for a list of ObjectCanViec records plus a sum count and an is_more flag. Each
 * record keeps its fields as raw strings and builds full HTML pages on demand for a WebView-style
 * display. getThongTinCoBanCongTy and getThongTinChiTietCongTy lay out labelled table rows, and
 * getThongTinMoTaCongViec lays out two text sections. Each page is wrapped in the same HTML shell
 * of styles and an image-resizing script, and is logged through VMLog before it is returned.
 * getDanhSachAnh turns the semicolon-separated image field into full links through
 * CanViecServiceSecurity.
 */
package com.caltanor.activity.demo.services.result;

import android.content.Context;
import android.text.TextUtils;

import com.caltanor.R;
import com.caltanor.activity.demo.services.request.CanViecServiceSecurity;

import common.VMLog;

import java.util.ArrayList;

public class CmCanViec extends CmObject {
	public long sum = 0;

	public boolean is_more;

	/**
	 * Static nested record, so instances can be built without an enclosing CmCanViec. Unlike
	 * CmBatDongSan, coordinates here are doubles rather than strings.
	 */
	public static class ObjectCanViec {
		public int id;

		public int count;

		public String phoneTrim;

		public String sourceId;

		public String updatedDate;

		public String name;

		public String phone;

		public String gender;

		public String email;

		public String address;

		public String distance;

		public String experience;

		public String education;

		public String category;

		public String image;

		public String video;

		public String workLocation;

		public String skill;

		public String foreignLanguage;

		public String computingSkill;

		public String employeeType;

		public String jobTitle;

		public String jobLevel;

		public String quantity;

		public String dateStart;

		public String deadline;

		public String salary;

		public String jobDescription;

		public String jobRequirement;

		public String contactInfo;

		public double longtitude;

		public double latitude;

		public String company;

		public String companyAddress;

		public String website;

		public String chat;

		public String companyInfo;

		public String cv;

		public String birthday;

		public String sourceLink;

		public int fLag;

		public int indexfLag;

		public String getDanhSachAnh() {
			StringBuilder kq = new StringBuilder();
			kq.append("");
			if (image != null) {
				try {
					String[] arr = image.split(";");
					if (arr != null) {
						for (int i = 0; i < arr.length; i++) {
							if (arr[i] != null && arr[i].length() > 0) {
								if (kq.toString().length() > 0) {
									kq.append(";");
								}
								if (arr[i] != null && arr[i].length() > 0) {
									if (arr[i].startsWith("http")) {
										kq.append(arr[i]);
									} else {
										kq.append(CanViecServiceSecurity
												.getLinkAnhTrongTinCanViec(arr[i]));
									}
								}
							}
						}
					}
				} catch (Exception e) {
				}
			}
			return kq.toString();
		}

		/**
		 * Builds the basic job details page: a coloured heading taken from a string resource, then
		 * one table row per non-null field, in the fixed order category, level, salary, deadline,
		 * quantity, location and contact. A null field omits its row, but an empty string still
		 * produces a row with an empty cell. Values pass through TextUtils.htmlEncode, so
		 * characters such as '<' and '&' show as text instead of markup. A Context is required
		 * only to read the heading resource.
		 */
		public String getThongTinCoBanCongTy(Context context) {
			StringBuilder kq = new StringBuilder();
			kq.append("<font color=\"#056598\">"
					+ context
							.getString(R.string.viec_lam_title_thong_tin_tuyen_dung)
					+ "<br/></font><br/>");
			kq.append("<table border=\"0\" align=\"left\"\">");
			if (category != null) {
				kq.append("<tr><th class=\"column-1\" WIDTH=\"30%\">");
				kq.append("<b><font color=\"#616161\">Ngành/nghề:</font></b>");
				kq.append("</th><td>");
				kq.append(TextUtils.htmlEncode(category));
				kq.append("</td></tr>");
			}
			if (jobLevel != null) {
				kq.append("<tr><th class=\"column-1\" WIDTH=\"30%\">");
				kq.append("<b><font color=\"#616161\">Cấp bậc:</font></b>");
				kq.append("</th><td>");
				kq.append(TextUtils.htmlEncode(jobLevel));
				kq.append("</td></tr>");
			}
			if (salary != null) {
				kq.append("<tr><th class=\"column-1\" WIDTH=\"30%\">");
				kq.append("<b><font color=\"#616161\">Mức lương:</font></b>");
				kq.append("</th><td>");
				kq.append(TextUtils.htmlEncode(salary));
				kq.append("</td></tr>");
			}
			if (deadline != null) {
				kq.append("<tr><th class=\"column-1\" WIDTH=\"30%\">");
				kq.append("<b><font color=\"#616161\">Hạn nộp hồ sơ:</font></b>");
				kq.append("</th><td>");
				kq.append(TextUtils.htmlEncode(deadline));
				kq.append("</td></tr>");
			}
			if (quantity != null) {
				kq.append("<tr><th class=\"column-1\" WIDTH=\"30%\">");
				kq.append("<b><font color=\"#616161\">Số lượng:</font></b>");
				kq.append("</th><td>");
				VMLog.d("cmCanViec", "so luong: " + quantity);
				kq.append(TextUtils.htmlEncode(quantity));
				kq.append("</td></tr>");
			}
			if (workLocation != null) {
				kq.append("<tr><th class=\"column-1\" WIDTH=\"30%\">");
				kq.append("<b><font color=\"#616161\">Nơi làm việc:</font></b>");
				kq.append("</th><td>");
				kq.append(TextUtils.htmlEncode(workLocation));
				kq.append("</td></tr>");
			}
			if (contactInfo != null) {
				kq.append("<tr><th class=\"column-1\" WIDTH=\"30%\">");
				kq.append("<b><font color=\"#616161\">Liên hệ:</font></b>");
				kq.append("</th><td>");
				kq.append(TextUtils.htmlEncode(contactInfo));
				kq.append("</td></tr>");
			}
			kq.append("</table><br/><br/>");
			VMLog.e("getThongTinCoBanCongTy", "kq:" + kq.toString());
			// The shell is a format pattern, so the CSS width is written "100%%" to produce a
			// literal "100%". The page content is passed as the %s argument, so any '%' inside the
			// content is copied as it is and not read as a format token. The script sets every
			// image width to the body width minus 20 pixels and removes its height attribute.
			return String
					.format("<html xmlns=\"http://www.w3.org/1999/xhtml\"><header><meta http-equiv=\"Content-Type\" content=\"text/html; charset=UTF-8\" /><style type='text/css'>body{font-family:Arial !important;background-color:#ffffff;}p,{padding-left:10px;padding-right:10px;text-align:justify;font-size:35px !important;color:#000000;}h1{text-align:justify;font-weight:bolder;font-size:20px;}.img-thumb{width:200px;height:200px;}table,table tr,table tr td{width:100%%;}.column-1 {vertical-align: top; text-align:left; white-space: nowrap; overflow: hidden;}</style></header><body style=\"text-align:justify\"> %s<script type='text/javascript'>var wd_width = document.body.clientWidth;var imgs = document.getElementsByTagName('img');for(var i = 0;i< imgs.length;i++){var img = imgs[i];img.removeAttribute('height');img.style.paddingRight = '10px';img.style.width = (wd_width - 20) + 'px';}</script></body></html>",
							kq.toString());
		}

		/**
		 * Both headings are always written, even when jobDescription or jobRequirement is null, so
		 * an empty record still gives two titled but empty sections. Unlike the table pages, both
		 * text fields are appended without htmlEncode, so any HTML they hold is rendered as
		 * markup.
		 */
		public String getThongTinMoTaCongViec(Context context) {
			StringBuilder kq = new StringBuilder();
			kq.append("<font color=\"#056598\">"
					+ context.getString(R.string.viec_lam_title_mo_ta)
					+ "<br/></font><br/>");
			if (jobDescription != null) {
				kq.append(jobDescription + "<br/><br/>");
			}

			kq.append("<font color=\"#056598\">"
					+ context.getString(R.string.viec_lam_title_yeu_cau)
					+ "<br/></font><br/>");
			VMLog.e("CmViecLamTimViec", "jobRequirement=" + jobRequirement);
			if (jobRequirement != null) {
				kq.append(jobRequirement + "<br/><br/>");
			}

			VMLog.e("getThongTinCoBanCongTy", "kq:" + kq.toString());
			return String
					.format("<html xmlns=\"http://www.w3.org/1999/xhtml\"><header><meta http-equiv=\"Content-Type\" content=\"text/html; charset=UTF-8\" /><style type='text/css'>body{font-family:Arial !important;background-color:#ffffff;}p,{padding-left:10px;padding-right:10px;text-align:justify;font-size:35px !important;color:#000000;}h1{text-align:justify;font-weight:bolder;font-size:20px;}.img-thumb{width:200px;height:200px;}table,table tr,table tr td{width:100%%;}.column-1 {vertical-align: top; text-align:left; white-space: nowrap; overflow: hidden;}</style></header><body style=\"text-align:justify\"> %s<script type='text/javascript'>var wd_width = document.body.clientWidth;var imgs = document.getElementsByTagName('img');for(var i = 0;i< imgs.length;i++){var img = imgs[i];img.removeAttribute('height');img.style.paddingRight = '10px';img.style.width = (wd_width - 20) + 'px';}</script></body></html>",
							kq.toString());
		}

		/**
		 * Builds the contact page: a table of address, phone and website rows, each added only
		 * when the field is not null and escaped with htmlEncode. A second heading follows, then
		 * companyInfo appended as raw HTML. The closing "</table><p><br/></p>" and the
		 * non-breaking spaces make the gap between the table and the company introduction.
		 */
		public String getThongTinChiTietCongTy(Context context) {
			StringBuilder kq = new StringBuilder();
			kq.append("<font color=\"#056598\">"
					+ context
							.getString(R.string.viec_lam_title_thong_tin_lien_lac)
					+ "<br/></font><br/>");
			kq.append("<table border=\"0\" align=\"left\"\">");
			if (companyAddress != null) {
				kq.append("<tr><th class=\"column-1\" WIDTH=\"30%\">");
				kq.append("<b><font color=\"#616161\">Địa chỉ:</font></b>");
				kq.append("</th><td>");
				kq.append(TextUtils.htmlEncode(companyAddress));
				kq.append("</td></tr>");
			}
			if (phone != null) {
				kq.append("<tr><th class=\"column-1\" WIDTH=\"30%\">");
				kq.append("<b><font color=\"#616161\">Điện thoại:</font></b>");
				kq.append("</th><td>");
				kq.append(TextUtils.htmlEncode(phone));
				kq.append("</td></tr>");
			}
			if (website != null) {
				kq.append("<tr><th class=\"column-1\" WIDTH=\"30%\">");
				kq.append("<b><font color=\"#616161\">Website:</font></b>");
				kq.append("</th><td>");
				kq.append(TextUtils.htmlEncode(website));
				kq.append("</td></tr>");
			}
			kq.append("</table><p><br/></p>");

			kq.append("<font color=\"#056598\"><br/>&nbsp;&nbsp;&nbsp;&nbsp;<br/>"
					+ context
							.getString(R.string.viec_lam_title_gioi_thieu_cong_ty)
					+ "<br/></font><br/>");
			if (companyInfo != null) {
				kq.append(companyInfo + "<br/>");
			}

			VMLog.e("getThongTinCoBanCongTy", "kq:" + kq.toString());
			return String
					.format("<html xmlns=\"http://www.w3.org/1999/xhtml\"><header><meta http-equiv=\"Content-Type\" content=\"text/html; charset=UTF-8\" /><style type='text/css'>body{font-family:Arial !important;background-color:#ffffff;}p,{padding-left:10px;padding-right:10px;text-align:justify;font-size:35px !important;color:#000000;}h1{text-align:justify;font-weight:bolder;font-size:20px;}.img-thumb{width:200px;height:200px;}table,table tr,table tr td{width:100%%;}.column-1 {vertical-align: top; text-align:left; white-space: nowrap; overflow: hidden;}</style></header><body style=\"text-align:justify\"> %s<script type='text/javascript'>var wd_width = document.body.clientWidth;var imgs = document.getElementsByTagName('img');for(var i = 0;i< imgs.length;i++){var img = imgs[i];img.removeAttribute('height');img.style.paddingRight = '10px';img.style.width = (wd_width - 20) + 'px';}</script></body></html>",
							kq.toString());
		}

	}

	/**
	 * List of records in the result; it may be null when the response has none.
	 */
	public ArrayList<ObjectCanViec> candidates;
}
