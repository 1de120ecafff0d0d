/*
 * Result with msgCode, msgType, msgContent and txnID; toString renders the object, inherited
 * fields included, as JSON through Gson.
 */
package com.caltanor.activity.demo.services.result;

import com.google.gson.Gson;

public class CmKetQuaDangTinBatDongSan extends CmObject {
    public String msgCode;
    public String msgType;
    public String msgContent;
    public String txnID;

    @Override
    public String toString() {
        Gson gson = new Gson();
        return gson.toJson(this);
    }
}
