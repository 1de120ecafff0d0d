/*
 * Result listing font stores; toString serializes the whole result to JSON with Gson.
 */
package com.caltanor.activity.demo.services.result;

import com.google.gson.Gson;

import java.util.ArrayList;

public class CmStoresFont extends CmObject{
    public ArrayList<CmStoreFont> list;

    @Override
    public String toString() {
        return new Gson().toJson(this);
    }

    public static class CmStoreFont{
        public int storeId;
        public String storeName;
        public int type;                     // 0: Tên font chữ, 1: Bộ font chữ
        public int alwayDisplay;
        public int ord;
        public int parentId;
        public String media;
    }
}
