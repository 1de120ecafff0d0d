/*
 * Order result whose header fields, totalPrice included, are all strings, plus a list of line
 * items.
 */
package com.caltanor.activity.demo.services.result;

import java.util.ArrayList;

public class CmGetOrder extends CmObject {
    public String orderId;
    public String phone;
    public String name;
    public String address;
    public String position;
    public String orderCode;
    public String orderDate;
    public String status;
    public String storeId;
    public String storeName;
    public String totalPrice;
    public ArrayList<CmOrderItem> items;

    /**
     * Inner class, so creating one needs a CmGetOrder instance; here price is a long, while the
     * order's totalPrice is a String.
     */
    public class CmOrderItem {
        public String orderItemId;

        public String productId;

        public String productName;

        /**
         * quantity starts at 1 on each new item.
         */
        public int quantity=1;

        public long price;

        public String storeId;

        public String storeName;

        public String media;

        public String dateCreated;
    }
}
