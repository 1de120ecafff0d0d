/*
 * Mutable holder for one video's id, title, description and two links; every field starts null.
 */
package com.caltanor.activity.video.youtube;

public class ObjectYoutube {

	public String sId;
	public String sTieuDe;
	public String sMota;
	public String sLinkVideo;
	public String sLinkAnhThumbnai;

	public ObjectYoutube() {
	}
}
