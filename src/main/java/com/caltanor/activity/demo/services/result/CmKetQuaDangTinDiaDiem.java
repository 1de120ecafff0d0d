/*
 * Result whose list holds DiaDiemServiceSecurity.DangTinDiaDiemInput items. toString serializes
 * the whole object to JSON with a new Gson instance on each call.
 */
package com.caltanor.activity.demo.services.result;

import com.google.gson.Gson;
import com.caltanor.activity.demo.services.request.DiaDiemServiceSecurity;

import java.util.ArrayList;

public class CmKetQuaDangTinDiaDiem extends CmObject {
    public ArrayList<DiaDiemServiceSecurity.DangTinDiaDiemInput> list;

    @Override
    public String toString() {
        Gson gson = new Gson();
        return gson.toJson(this);
    }
}
