/*
 * Serializable store record with contact, location and category fields; toString renders the whole
 * object, media included, as JSON through Gson.
 */
package com.caltanor.activity.demo.services.result;

import com.google.gson.Gson;

import java.io.Serializable;
import java.util.ArrayList;

public class CmStoreBase implements Serializable {
    private static final long serialVersionUID = 1L;
	public String typeName;
	public String ownerName;
	public String phoneNumber;
	public String skype;
	public String yahoo;
	public String mobile;

	public int storeId;
	public String storeName;
	public int[] categories;
	public String distance; //khoang cach ( met )
	public String address;
    public String icon;
    public String email;
    public int parentId;
    public int placeId;
    /**
     * Coordinates are kept as strings, not numbers.
     */
    public String lng;
    public String lat;
    public String ownerId;
    public String status;
    public String website;
    public String logo;
    public ArrayList<Media> media;

    @Override
    public String toString() {
        // A new Gson is built on each call, and by Gson's default any null field is left out of
        // the output.
        return new Gson().toJson(this);
    }

    public class Media implements Serializable {
        public String mediaId;
    }
}
