/*
 * Result carrying only a code string returned by an upload.
 */
package com.caltanor.activity.demo.services.result;

public class CmUpload extends CmObject {
	public String code;
}
