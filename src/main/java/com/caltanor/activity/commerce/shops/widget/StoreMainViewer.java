/*
 * Holds a store's product list and a product detail panel in one layout, shows one of them at a
 * time, and passes their events to an outer StoreMainViewerListenter. Only the Activity
 * constructor calls init, which inflates the layout and builds both child viewers. Tapping a
 * product hides the list and fills the detail panel with the place and coordinates last given to
 * setData. setTypeView and loadProduct bring the list back if the detail panel is open.
 * initAccountInfoViewer builds, refreshes or hides an account bar depending on whether a session
 * token is stored.
 */
package com.caltanor.activity.commerce.shops.widget;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.caltanor.R;
import com.caltanor.activity.commerce.widget.AccountInforViewer;
import com.caltanor.activity.demo.services.result.CmProducts;

import common.UserInfor;
import common.VMLog;

import widget.AlertDialog;

public class StoreMainViewer extends RelativeLayout {
    AccountInforViewer accountInforViewer;
    Activity activity;
    public ProductsViewer productsViewer;
    RelativeLayout layoutMain;
    public ProductDetailsViewer productDetailsViewer;
    String storeName;
    String storeID;
    /**
     * Kept as text here; init turns it and storeID into integers for ProductsViewer.
     */
    String parrentId;
    ProgressBar progressBar;
    /**
     * Stays 0, and lat and lng stay 0.0, until setData runs; all three go to the detail panel each
     * time a product opens.
     */
    int placeId;
    double lat, lng;
    StoreMainViewerListenter listener;
    private String TAG = "StoreMainViewer";

    public interface StoreMainViewerListenter{
        public void suKienChonXemSanPham();

        public void suKienThayDoiSoLuongGioHang(int nSoLuong);

        public void onLoadDataFinished(int nLoaiHienThi, int total);

        public void onSearchClosed();

    }

    /**
     * The listener is stored before init, so it is in place for any callback the child viewers
     * raise.
     */
    public StoreMainViewer(Activity activity,String storeName,String storeID,String parrentId,StoreMainViewerListenter listener) {
        super(activity);
        this.listener = listener;
        init(activity,storeName,storeID,parrentId);
    }

    /**
     * init is not called, so layoutMain and both child viewers stay null until init runs.
     */
    public StoreMainViewer(Context context) {
        super(context);
    }

    public StoreMainViewer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public StoreMainViewer(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Only stores the values; they reach the detail panel the next time a product is opened, not
     * one already showing.
     */
    public void setData(int placeId,double lat,double lng){
        VMLog.e(TAG, "setData : placeId: " + placeId);
        this.placeId = placeId;
        this.lat = lat;
        this.lng = lng;
    }

    public void init(Activity activity,String storeName,String storeID,String parrentId){
        this.activity = activity;
        inflate(activity, R.layout.store_main_fragment,this);
        this.storeName = storeName;
        this.storeID = storeID;
        this.parrentId=parrentId;
        layoutMain = (RelativeLayout) findViewById(R.id.layoutMain);
        progressBar = (ProgressBar) findViewById(R.id.progressBar);

        // storeID and parrentId must be decimal integer text: "12" works, while null or
        // non-numeric text makes Integer.valueOf throw NumberFormatException.
        productsViewer = new ProductsViewer(activity, Integer.valueOf(storeID), Integer.valueOf(parrentId), "", new ProductsViewer.ProductsViewerListener() {

            @Override
            public void onItemClicked(int index, CmProducts.CmProduct p) {
                if (listener!=null){
                    listener.suKienChonXemSanPham();
                }
                // Runs after the owner's callback, so the owner hears of the tap before the detail
                // panel replaces the list.
                showProductDetail(p);
            }

            @Override
            public void onLoadDataFinished(String cateId, int totalData, int sizeData) {
                if (listener!=null){
                    // A null or empty category id is reported as 0 because Integer.parseInt would
                    // throw on it; other non-numeric ids still throw.
                    if (cateId == null || cateId.length() == 0){
                        cateId = "0";
                    }
                    listener.onLoadDataFinished(Integer.parseInt(cateId),totalData);
                }
            }

            @Override
            public void onSearchClosed() {
                if (listener!=null){
                    listener.onSearchClosed();
                }
            }
        });

        productDetailsViewer = new ProductDetailsViewer(activity, new ProductDetailsViewer.ProductDetailsViewerListener() {

            @Override
            public void onOrderSuccessed() {
                // The account bar exists only after initAccountInfoViewer has run with a session,
                // so only then does a successful order refresh the cart count.
                if (accountInforViewer != null) {
                    accountInforViewer.reloadData();
                }
            }

            @Override
            public void onLoginSuccessed() {
            }

            @Override
            public void suKienThayDoiSoLuongGioHang(int nSoLuong) {
                if (StoreMainViewer.this.listener != null){
                    StoreMainViewer.this.listener.suKienThayDoiSoLuongGioHang(nSoLuong);
                }
            }
        });

        // The detail panel is added last, so it draws above the list in the RelativeLayout, and it
        // is hidden at once so the list shows first.
        layoutMain.addView(productsViewer);
        layoutMain.addView(productDetailsViewer);

        productDetailsViewer.setVisibility(GONE);
    }

    public void setTypeView(int index){
        if (productsViewer!=null){
            if (productDetailsViewer!=null&&productDetailsViewer.getVisibility()==View.VISIBLE){
                productDetailsViewer.setVisibility(View.GONE);
                productsViewer.setVisibility(View.VISIBLE);
            }
            productsViewer.setTypeView(index);
        }
    }

    /**
     * Closes the detail panel the same way setTypeView does, then reloads the list for cateId.
     * productsViewer is used without a null check, so init must have run.
     */
    public void loadProduct(String cateId) {
        if (productDetailsViewer!=null&&productDetailsViewer.getVisibility()==View.VISIBLE){
            productDetailsViewer.setVisibility(View.GONE);
            productsViewer.setVisibility(View.VISIBLE);
        }
        productsViewer.loadProduct(cateId,"");
    }

    /**
     * kiemTraSanPham runs before the swap; setData then gets the product together with the
     * placeId, lat and lng last stored by setData.
     */
    private void showProductDetail(final CmProducts.CmProduct p) {
        productDetailsViewer.kiemTraSanPham();

        productsViewer.setVisibility(View.GONE);
        productDetailsViewer.setVisibility(View.VISIBLE);
        productDetailsViewer.setData(p,placeId,lat,lng);
    }

    /**
     * Shows the account info bar when a session exists, hides it otherwise
     */
    public void initAccountInfoViewer() {
        // If the layout has no such container, only the show and hide steps are skipped; the bar
        // is still created or dropped.
        RelativeLayout layoutAccountInfor = (RelativeLayout) findViewById(R.id.layoutAccountInfor);

        if(UserInfor.getTokenSession(activity) != null){
            // The bar is built once per session; later calls while a token is still stored only
            // refresh its cart count.
            if(accountInforViewer == null){
                accountInforViewer = new AccountInforViewer(
                        activity,
                        new AccountInforViewer.AccountInforViewerListener() {

                            @Override
                            public void onCartClicked() {
                            }

                            @Override
                            public void onAccountClicked() {
                                // Confirming the dialog deletes the stored user data. The bar
                                // stays on screen until initAccountInfoViewer runs again and finds
                                // no token.
                                AlertDialog.alert(activity, R.string.sign_out,
                                        new AlertDialog.AlertDialogListener() {
                                            @Override
                                            public void onDismiss(boolean isOk) {
                                                if (isOk) {
                                                    UserInfor.delete(activity);
                                                }
                                            }
                                        });
                            }
                        });

                if (layoutAccountInfor != null) {
                    layoutAccountInfor.setVisibility(View.VISIBLE);
                    layoutAccountInfor.removeAllViews();
                    layoutAccountInfor.addView(accountInforViewer);
                }
            }else {
                accountInforViewer.reloadData();
            }
        } else {
            if(layoutAccountInfor != null){
                layoutAccountInfor.setVisibility(View.GONE);
            }

            // Dropping the reference makes the next call with a session build a new bar instead of
            // reloading the old one.
            if(accountInforViewer != null){
                accountInforViewer=null;
            }
        }
    }
}
