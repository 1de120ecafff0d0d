/*
 * Posts an advert search: getAdvs fills a GetAvsInput with status 1 and the caller's filters,
 * turns it into JSON text and passes it, with CmBanner as the result type, to the inherited post
 * under the relative path in URL_SEARCH.
 */
package com.caltanor.activity.demo.services.request;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.caltanor.activity.demo.services.VMPostServiceSecurity;
import com.caltanor.activity.demo.services.client.VMHttpClient;
import com.caltanor.activity.demo.services.result.CmBanner;

public class BannerServiceSecurity extends VMPostServiceSecurity {
    public static final String TAG = "BannerService";
    private static final String URL_SEARCH = "advert/search?";

    public BannerServiceSecurity(final VMHttpClient.ServiceListener delegate) {
        this.listener = delegate;
    }

    public static class GetAvsInput {
        public int status;
        public String keyword;
        public String productId;
        public String productCategoryId;
        public String storeId;
        public String storeCategoryId;
        public String brandId;

        /**
         * Example: with only keyword "atm" set, the output is
         * {"status":1,"keyword":"atm","productId":null,...}, with every other filter present as
         * null.
         */
        @Override
        public String toString() {
            // null fields are written to the JSON too
            Gson gson = new GsonBuilder().serializeNulls().create();
            return gson.toJson(this);
        }
    }

    public void getAdvs(Context ctx, String keyword, String ProductID, String productCategoryId, String storeId,
                        String storeCategoryId, String brandId) {
        GetAvsInput input = new GetAvsInput();
        // status is fixed at 1 on every request; callers have no way to change it.
        input.status = 1;
        input.keyword = keyword;
        input.productId = ProductID;
        input.productCategoryId = productCategoryId;
        input.storeId = storeId;
        input.storeCategoryId = storeCategoryId;
        input.brandId = brandId;

        String data = input.toString();
        String urlParamTemp = URL_SEARCH;
        post(ctx, urlParamTemp, data, CmBanner.class);
    }
}
