/*
 * Result describing an order after an update, with its identifiers, timestamp, status, buyer
 * contact, position, total price and store.
 */
package com.caltanor.activity.demo.services.result;

public class CmUpdateOrder extends CmObject{
    public int orderId;
    public long orderDate;
    public int status;
    public String phone;
    public String address;
    public String position;
    public int totalPrice;
    public int storeId;
    public String storeName;
    public String orderCode;
}
