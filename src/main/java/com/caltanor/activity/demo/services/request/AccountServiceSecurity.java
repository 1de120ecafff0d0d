/*
 * Builds order, shopping-cart and sign-in requests. Most methods form the URL from
 * Data.getURL_REQUEST_DANG_NHAP(), an endpoint constant and the session token from UserInfor as a
 * userToken query. Each builds a JSON body from an object's toString or a format string, logs it
 * and hands URL, body and result class to the inherited post1. Orders and carts share endpoints
 * and differ by the status in the body: 10 for the order list, 1 for the cart list and for adding
 * to a cart.
 */
package com.caltanor.activity.demo.services.request;

import android.content.Context;

import com.caltanor.activity.demo.services.VMPostServiceSecurity;
import com.caltanor.activity.demo.services.client.VMHttpClient;
import com.caltanor.activity.demo.services.data.Data;
import com.caltanor.activity.demo.services.data.OrderObject;
import com.caltanor.activity.demo.services.data.UserObject;
import com.caltanor.activity.demo.services.result.CmAuthenticate;
import com.caltanor.activity.demo.services.result.CmDeleteOrder;
import com.caltanor.activity.demo.services.result.CmGetOrders;
import com.caltanor.activity.demo.services.result.CmGetShoppingCarts;
import com.caltanor.activity.demo.services.result.CmInsertOrder;
import com.caltanor.activity.demo.services.result.CmShoppingCarts;
import com.caltanor.activity.demo.services.result.CmUpdateOrder;

import common.UserInfor;
import common.VMLog;

public class AccountServiceSecurity extends VMPostServiceSecurity {
    private static final String URL_PARAMETER = "system/authenticate?";
    /**
     * Endpoint paths are relative; each method puts one after the request base URL and before any
     * query string.
     */
    private static final String URL_SIGN_IN = "system/authenticate";    // user authenticate
    /**
     * Both the order list and the cart list post here; only the status value in the body differs.
     */
    private static final String URL_ORDER_FIND_BY_USER = "order/findByUserId";
    private static final String URL_ORDER_GET = "order/get";      // user get order
    private static final String URL_ORDER_UPDATE = "order/updateItem";  // user update order
    private static final String URL_ORDER_INSERT = "order/insert";  // user insert order
    private static final String URL_ORDER_DELETE = "order/delete";

    /**
     * Tạo mới giỏ hàng
     *
     * @param context
     * @param orderName
     * @param o
     */
    public void createOrder(Context context, String orderName, OrderObject o) {
        // "userToken=<userToken>
        String temp = "?userToken=" + UserInfor.getTokenSession(context);
        // The three %s only concatenate base, endpoint and token query; the token is read from
        // UserInfor on every call, so a changed session token applies from the next request.
        String urlWS = String.format("%s%s%s", Data.getURL_REQUEST_DANG_NHAP(), URL_ORDER_INSERT,
                temp);
        // The body is whatever OrderObject.toString produces, sent as is.
        String order = o.toString();
        VMLog.d("AccountServiceSecurity","createOrder:" + order);
        post1(context, urlWS, order, CmInsertOrder.class);

    }

    /**
     * thêm một sp vào giỏ, sẽ tự merge
     * @param context
     * @param o
     */
    public void insertToAOrder(Context context, OrderObject o) {
        String temp = "?userToken=" + UserInfor.getTokenSession(context);
        String urlWS = String.format("%s%s%s", Data.getURL_REQUEST_DANG_NHAP(), URL_ORDER_UPDATE,
                temp);
        String order = o.toString();
        VMLog.d("AccountServiceSecurity","insertToAOrder:" + order);
        // Posts to the update endpoint, not insert, and the reply is parsed as CmUpdateOrder.
        post1(context, urlWS, order, CmUpdateOrder.class);
    }

    /**
     * lấy tất cả đơn hàng
     * @param context
     */
    public void getAllOrder(Context context, String page, String limit) {
        String temp = "?userToken=" + UserInfor.getTokenSession(context);

        String urlWS = String.format("%s%s%s", Data.getURL_REQUEST_DANG_NHAP(),
                URL_ORDER_FIND_BY_USER, temp);
        // page and limit go in without quotes, so they must be numeric text: page "2", limit "20",
        // langId 1 gives {"compress":1,"page":2,"limit":20,"status":10,"langId":1}; a null string
        // becomes the JSON literal null.
        String order = "{\"compress\":1,\"page\":%s,\"limit\":%s,\"status\":%s,\"langId\":%d}";
        order = String.format(order, page, limit, "10", Data.nLangId);
        VMLog.d("AccountServiceSecurity","getOrder:" + order);
        // the session token is left out of the log
        VMLog.d("AccountServiceSecurity","getAllOrder : url:"
                + String.format("%s%s", Data.getURL_REQUEST_DANG_NHAP(), URL_ORDER_FIND_BY_USER));
        post1(context, urlWS, order, CmGetOrders.class);

    }

    /**
     * lấy thông tin đơn hàng
     * @param context
     * @param orderId
     */
    public void getOrder(Context context, String orderId) {
        String temp = "?userToken=" + UserInfor.getTokenSession(context);
        String urlWS = String.format("%s%s%s", Data.getURL_REQUEST_DANG_NHAP(), URL_ORDER_GET,
                temp);
        // orderId is quoted, so it is sent as a JSON string: "15" gives "orderId":"15", and null
        // gives the text "null".
        String order = "{\"compress\":\"1\",\"orderId\":\"%s\",\"langId\":%d}";
        order = String.format(order, orderId, Data.nLangId);
        VMLog.d("AccountServiceSecurity","getOrder:" + order);
        post1(context, urlWS, order, CmGetOrders.class);
    }

    /**
     * xóa đơn hàng
     * @param context
     * @param orderId
     */
    public void deleteOrder(Context context, String orderId) {
        String token = "?userToken=" + UserInfor.getTokenSession(context);
        String urlWS = String.format("%s%s%s", Data.getURL_REQUEST_DANG_NHAP(), URL_ORDER_DELETE,
                token);
        // Same endpoint and body as deleteItemShoppingCart; the two differ only in the result
        // class.
        String order = "{\"compress\":\"1\",\"orderId\":\"%s\"}";
        order = String.format(order, orderId);
        VMLog.d("AccountServiceSecurity","deleteOrder:" + order);
        post1(context, urlWS, order, CmDeleteOrder.class);
    }

    /**
     * get tất cá giỏ hàng
     * @param context
     */
    public void getAllShoppingCart(Context context, String page, String limit) {
        String temp = "?userToken=" + UserInfor.getTokenSession(context);
        String urlWS = String.format("%s%s%s", Data.getURL_REQUEST_DANG_NHAP(),
                URL_ORDER_FIND_BY_USER, temp);

        String order = "{\"compress\":1,\"page\":%s,\"limit\":%s,\"status\":%s,\"langId\":%d}";
        // Same endpoint and body as getAllOrder except status "1", which asks for carts; the reply
        // is parsed as CmGetShoppingCarts.
        order = String.format(order, page, limit, "1", Data.nLangId);
        VMLog.d("AccountServiceSecurity","getOrder:" + order);
        post1(context, urlWS, order, CmGetShoppingCarts.class);
    }

    /**
     * Tạo mới giỏ hàng
     *
     * @param context
     * @param productId
     * @param quantity
     * @param price
     */
    public void addToShoppingCart(Context context, String productId, String quantity, String price) {
        // "userToken=<userToken>
        String temp = "?userToken=" + UserInfor.getTokenSession(context);
        String urlWS = String.format("%s%s%s", Data.getURL_REQUEST_DANG_NHAP(), URL_ORDER_INSERT,
                temp);
        // Example: productId "42", quantity "2", price "15000" gives
        // {"compress":"1","status":"1","items":[{"productId":42,"quantity":2,"price":15000}]}; all
        // three go in unquoted, so each must be numeric text.
        String order = "{\"compress\":\"1\",\"status\":\"%s\",\"items\":[{\"productId\":%s," +
                "\"quantity\":%s,\"price\":%s}]}";
        order = String.format(order, "1", productId, quantity, price);
        VMLog.d("AccountServiceSecurity","order:" + order);
        post1(context, urlWS, order, CmShoppingCarts.class);
    }

    /**
     * xóa sp trong giỏ hàng
     * @param context
     * @param orderId
     */
    public void deleteItemShoppingCart(Context context, String orderId) {
        // "userToken=<userToken>
        String temp = "?userToken=" + UserInfor.getTokenSession(context);
        String urlWS = String.format("%s%s%s", Data.getURL_REQUEST_DANG_NHAP(), URL_ORDER_DELETE,
                temp);
        String order = "{\"compress\":\"1\",\"orderId\":\"%s\"}";
        order = String.format(order, orderId);
        VMLog.d("AccountServiceSecurity", "deleteItemShoppingCart:" + order);
        post1(context, urlWS, order, CmGetOrders.class);
    }

    /**
     * Đăng nhập user (Khách hàng)
     *
     * @param context
     * @param userName
     */
    public void signIn(Context context, String userName, String passWord) {
        // Credentials travel in the body via UserObject.toString, not in the URL.
        UserObject u = new UserObject(userName, passWord);
        String account = u.toString();
        // No token query is added here, unlike the order and cart requests.
        String urlWS = String.format("%s%s", Data.getURL_REQUEST_DANG_NHAP(), URL_SIGN_IN);
        post1(context, urlWS, account, CmAuthenticate.class);
    }

    public AccountServiceSecurity(final VMHttpClient.ServiceListener delegate) {
        this.listener = delegate;
    }
    /**
     * Đăng nhập user (Khách hàng)
     *
     * @param context
     * @param userName
     */
    public void userAuthenticate(Context context, String userName, String passWord) {
        UserObject u = new UserObject(userName, passWord);
        String account = u.toString();
        // Unlike signIn, this uses a fixed host instead of Data's base URL and puts the default
        // app token and Data.getToken in the query.
        String temp = "?appToken=" + Data.APP_TOKEN_DEFAULT + "&userToken=" + Data.getToken;
        String urlWS = "https://auth.company.example/mcommerce/services/system/authenticate" + temp;
        post1(context, urlWS, account, CmAuthenticate.class);
    }

}
