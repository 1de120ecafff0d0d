/*
 * Runs a brand search: searchBrand fills a SearchBrandInput from its arguments and the shared
 * Data.nLangId, turns it into JSON, wraps that in a VMStringEntity and posts it to the relative
 * path brand/search? through the inherited post. A VMAsyncHttpResponseHandler reads the reply as
 * CmBrand and reports to the listener given at construction.
 */
package com.caltanor.activity.demo.services.request;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.caltanor.activity.demo.services.client.VMAsyncHttpResponseHandler;
import com.caltanor.activity.demo.services.client.VMHttpClient;
import com.caltanor.activity.demo.services.data.Data;
import com.caltanor.activity.demo.services.data.VMStringEntity;
import com.caltanor.activity.demo.services.result.CmBrand;

import java.io.UnsupportedEncodingException;

public class BrandService extends VMHttpClient {
    public static final  String TAG  = "BrandService";
    public BrandService(ServiceListener listener) {
        this.listener = listener;
    }

    private  static  final  String URL_SEARCH  = "brand/search?";
    public void searchBrand(Context context, int hasChild, String keyword, int pageNumber, int pageSize)
    {
        BrandService.SearchBrandInput input = new BrandService.SearchBrandInput();
        input.keyword = keyword;
        // The language comes from the static Data.nLangId at call time, not from a parameter.
        input.langId =  Data.nLangId;
        input.page = pageNumber;
        input.limit = pageSize;
        input.hasChild = hasChild;
        String temp =  input.toString();
        VMStringEntity entity = null;
        try {
            entity = new VMStringEntity(temp);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        String url = URL_SEARCH;
        post(context, url, entity,   new VMAsyncHttpResponseHandler(this.listener, CmBrand.class));
    }

    public static class SearchBrandInput {
        public int langId;
        public String keyword;
        public int page;
        public int limit;
        public int hasChild;
        @Override
        public String toString() {
            // serializeNulls writes a null keyword as "keyword":null; the default Gson used by the
            // other input classes would leave the key out.
            Gson gson = new GsonBuilder().serializeNulls().create();
            return gson.toJson(this);
        }
    }
}
