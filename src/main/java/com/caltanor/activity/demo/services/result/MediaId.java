/*
 * Serializable wrapper around one media id string.
 */
package com.caltanor.activity.demo.services.result;

import java.io.Serializable;

public class MediaId implements Serializable {
	private static final long serialVersionUID = 1L;
	public String mediaId;
}
