/*
 * Holds a single message string in one public field, with no behavior.
 */
package com.caltanor.activity.demo.services.result;

public class CmChiTietNoidungBaoDienTu {
	public String message;
}
