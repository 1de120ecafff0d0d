/*
 * Keeps a list of recently saved products as JSON in a temporary file named after this class.
 * toString serializes the whole object through Gson, and loadFromFile reads the file back into
 * list. add hands the product to a background task that reloads the file, moves the product to the
 * front, caps the list at NUMBER_MAX_SAVE entries and writes the file again. list is shared
 * between the caller and that task, and every load replaces it.
 */
package com.caltanor.activity.commerce.orders.data;

import android.content.Context;
import android.os.AsyncTask;

import com.google.gson.Gson;
import com.caltanor.activity.demo.services.result.CmProducts;
import com.caltanor.activity.demo.services.result.CmProducts.CmProduct;

import common.FileUtils;
import common.VMLog;

import java.util.ArrayList;

public class ShoppingCartObject {
    public ArrayList<CmProduct> list;
    /**
     * Cap on stored products. Once the list holds exactly this many, the oldest (last) entry is
     * dropped before a new one goes to the front.
     */
    private int NUMBER_MAX_SAVE = 40;

    @Override
    public String toString() {
        Gson gson = new Gson();
        return gson.toJson(this);
    }

    public String loadStringFromFile(Context context) {
        String data = FileUtils.getTempFile(context, ShoppingCartObject.class.getName());
        return data;
    }

    public void loadFromFile(Context context) {
        String data = FileUtils.getTempFile(context, ShoppingCartObject.class.getName());
        // The list is reset before parsing, so a missing, empty or unparsable file leaves an empty
        // list rather than stale entries.
        list = new ArrayList<CmProducts.CmProduct>();
        if (data == null || data.length() == 0) {
            return;
        }
        try {
            VMLog.e("ShoppingCartObject", "data=" + data);
            Gson gson = new Gson();
            ShoppingCartObject object = gson.fromJson(data, ShoppingCartObject.class);
            if (object != null && object.list != null) {
                list.addAll(object.list);
            }
        } catch (Exception e) {
            VMLog.d("ShoppingCartObject", "err:" + e.getMessage());
        }
    }

    public void add(CmProduct pm, Context context) {
        new AsysnSave(pm, context).execute();
    }

    public void save(Context context) {
        FileUtils.saveTempFile(context, ShoppingCartObject.class.getName(), toString());
    }

    public class AsysnSave extends AsyncTask<Void, Void, Void> {
        CmProduct cmProduct;
        Context context;

        public AsysnSave(CmProduct cmProduct, Context context) {
            super();
            this.cmProduct = cmProduct;
            this.context = context;
        }

        @Override
        protected Void doInBackground(Void... params) {
            loadFromFile(context);

            // Move the product to the front, dropping the last entry when the list is full
            cmProduct.timeSave = System.currentTimeMillis();
            // Matching is by productId, and only the first match found from the end is removed.
            // Re-adding product 7 therefore moves it to the front instead of duplicating it.
            for (int i = list.size() - 1; i >= 0; i--) {
                if (cmProduct.productId == list.get(i).productId) {
                    list.remove(i);
                    break;
                }
            }
            int lenght = list.size();
            // This check runs after the duplicate removal. Re-adding an item that is already in a
            // full list of 40 shrinks it to 39 first, so no other entry is dropped.
            if (lenght == NUMBER_MAX_SAVE) {
                list.remove(lenght - 1);
            }
            list.add(0, cmProduct);

            save(context);

            return null;
        }

    }
}
