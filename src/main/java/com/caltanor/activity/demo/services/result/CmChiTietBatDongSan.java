/*
 * Detail record for one real-estate listing, with getNoiDung turning its fields into a complete
 * HTML page. The page has a bold title, then a grey table of labelled rows, then the description,
 * all wrapped in a fixed style and image-resizing shell. Every value is escaped with
 * TextUtils.htmlEncode, and null or empty fields are skipped, so the table shows only fields that
 * have content.
 */
package com.caltanor.activity.demo.services.result;

import android.content.Context;
import android.text.TextUtils;

public class CmChiTietBatDongSan extends CmObject {
	private String TAG = "CmChiTietBatDongSan";
	public String title;
	public String price;
	public String address;
	public String description;
	public String name;
	public String phone;
	public String email;
	public String uptime;

	/**
	 * The Context parameter is not read here; every label is a literal string. Rows follow a fixed
	 * order: price, name shown under the contact label, address, phone, email and uptime.
	 */
	public String getNoiDung(Context context) {
		StringBuilder kq = new StringBuilder();
		if (title != null) {
			if (title.length() > 0) {
				kq.append("<b><font color=\"#000000\">");
				// The text is escaped first, then each run of CR/LF characters becomes a single
				// line break. For example, "A\r\n\r\nB" becomes "A<br/>B", so blank lines
				// collapse.
				kq.append(TextUtils.htmlEncode(title).replaceAll("[\r\n]+", "<br/>"));
				kq.append("</font></b>");
				kq.append("<br/><br/>");
			}
		}
		// The table tags are always written, even when every row is skipped, so a listing with no
		// fields still produces an empty table.
		kq.append("<table BGCOLOR=\"#ebebeb\" border=\"0\" align=\"left\"\">");
		if (price != null) {
			if (price.length() > 0) {
				kq.append("<tr><th style=\"text-align:left\" WIDTH=\"30%\">");
				kq.append("<b><font color=\"#056598\">Giá:</font></b>");
				kq.append("</th><td>");
				kq.append(TextUtils.htmlEncode(price));
				kq.append("</td></tr>");
			}
		}

		if (name != null) {
			if (name.length() > 0) {
				kq.append("<tr><th style=\"text-align:left\" WIDTH=\"30%\">");
				kq.append("<b><font color=\"#056598\">Liên hệ:</font></b>");
				kq.append("</th><td>");
				kq.append(TextUtils.htmlEncode(name));
				kq.append("</td></tr>");
			}
		}

		if (address != null) {
			if (address.length() > 0) {
				kq.append("<tr><th style=\"text-align:left\" WIDTH=\"30%\">");
				kq.append("<b><font color=\"#056598\">Địa chỉ:</font></b>");
				kq.append("</th><td>");
				kq.append(TextUtils.htmlEncode(address));
				kq.append("</td></tr>");
			}
		}

		if (phone != null) {
			if (phone.length() > 0) {
				kq.append("<tr><th style=\"text-align:left\" WIDTH=\"30%\">");
				kq.append("<b><font color=\"#056598\">Điện thoại:</font></b>");
				kq.append("</th><td>");
				kq.append(TextUtils.htmlEncode(phone));
				kq.append("</td></tr>");
			}
		}

		if (email != null) {
			if (email.length() > 0) {
				kq.append("<tr><th style=\"text-align:left\" WIDTH=\"30%\">");
				kq.append("<b><font color=\"#056598\">Email:</font></b>");
				kq.append("</th><td>");
				kq.append(TextUtils.htmlEncode(email));
				kq.append("</td></tr>");
			}
		}

		if (uptime != null) {
			if (uptime.length() > 0) {
				kq.append("<tr><th style=\"text-align:left\" WIDTH=\"30%\">");
				kq.append("<b><font color=\"#056598\">Cập nhật:</font></b>");
				kq.append("</th><td>");
				kq.append(TextUtils.htmlEncode(uptime));
				kq.append("</td></tr>");
			}
		}
		kq.append("</table><br/><br/>");
		if (description != null) {
			if (description.length() > 0) {
				// The description is escaped and its newlines are collapsed the same way as the
				// title, and it goes below the table with two breaks after it.
				kq.append(TextUtils.htmlEncode(description).replaceAll("[\r\n]+", "<br/>"));
				kq.append("<br/><br/>");
			}
		}

		// The shell is joined with plain string concatenation, not String.format, so the page
		// content is inserted as it is. Its styles use body font size 30 and heading size 18, and
		// the script sets each image width to the body width minus 20 pixels.
		return 	"<html xmlns=\"http://www.w3.org/1999/xhtml\"><header><meta http-equiv=\"Content-Type\" content=\"text/html; charset=UTF-8\" /><style type='text/css'>body{font-family:Arial !important;background-color:#ffffff;}p,{padding-left:10px;padding-right:10px;text-align:justify;font-size:30px !important;color:#000000;}h1{text-align:justify;font-weight:bolder;font-size:18px;}.img-thumb{width:200px;height:200px;}table,table tr,table tr td{width:100%%;}.column-1 {vertical-align: top; text-align:left; white-space: nowrap; overflow: hidden;}</style></header><body style=\"text-align:justify\">"
				+ kq.toString()
				+ "<script type='text/javascript'>var wd_width = document.body.clientWidth;var imgs = document.getElementsByTagName('img');for(var i = 0;i< imgs.length;i++){var img = imgs[i];img.removeAttribute('height');img.style.paddingRight = '10px';img.style.width = (wd_width - 20) + 'px';}</script></body></html>";
	}
}
