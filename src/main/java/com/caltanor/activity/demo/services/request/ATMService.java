/*
 * Sends an ATM search as a JSON POST: searchATM copies its arguments and the current language id
 * into a SearchATMInput, turns it into text with Gson, wraps that in a VMStringEntity and passes
 * it to the inherited post with a handler that parses the reply as CmATM for the stored listener,
 * while cancel forwards to the base class's cancelService.
 */
package com.caltanor.activity.demo.services.request;

import android.content.Context;

import com.google.gson.Gson;
import com.caltanor.activity.demo.services.client.VMAsyncHttpResponseHandler;
import com.caltanor.activity.demo.services.client.VMHttpClient;
import com.caltanor.activity.demo.services.data.Data;
import com.caltanor.activity.demo.services.data.VMStringEntity;
import com.caltanor.activity.demo.services.result.CmATM;

import java.io.UnsupportedEncodingException;

public class ATMService extends VMHttpClient {
    public static final String TAG = "ATMService";
    private static final String URL_SEARCH = "atm/search?";

    public ATMService(final ServiceListener delegate) {
        this.listener = delegate;
    }

    /**
     * p and l become page and limit; lat, lng and r go into the body unchanged, and no query
     * parameters are added to the relative path.
     */
    public void searchATM(Context ctx, String bankId, double lat, double lng, double r,
                          String keyword, int p, int l) {
        SearchATMInput input = new SearchATMInput();
        input.keyword = keyword;
        input.langId = Data.nLangId;
        input.page = p;
        input.limit = l;
        input.bankId = bankId;
        input.lat = lat;
        input.lng = lng;
        input.r = r;
        String data = input.toString();
        VMStringEntity entity = null;
        try {
            entity = new VMStringEntity(data);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        String urlParamTemp = URL_SEARCH;
        post(ctx, urlParamTemp, entity, new VMAsyncHttpResponseHandler(listener, CmATM.class));
    }


    /**
     * Gson writes each field under its own name, so renaming a field changes the JSON key; keyword
     * starts as "" and is always sent, while a null bankId is dropped by the default Gson.
     */
    public static class SearchATMInput {
        public String keyword = "";
        public int langId;
        public String bankId;
        public int page, limit;
        public double lat, lng, r;


        @Override
        public String toString() {
            Gson gson = new Gson();
            return gson.toJson(this);
        }
    }

    public void cancel(Context ctx) {
        cancelService(ctx);
    }

}
