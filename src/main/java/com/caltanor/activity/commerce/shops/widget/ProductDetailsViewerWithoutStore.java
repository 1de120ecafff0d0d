/*
 * Shows one product's details as a custom view: an image gallery, the HTML description in a
 * WebView, price, address, distance, update date, store name and an add-to-cart button. An
 * activity constructor calls init, which inflates the layout, binds the views, sizes the image
 * area and wires the click handlers. setData must come after init because it writes into those
 * views; it then calls khoiTaoGioHang, which reads the stored cart. That call updates the shared
 * static TienIchStore.COUNT_CART and the bTonTai flag that the cart button also uses. Tapping the
 * store name either finishes the host activity or loads the store through VMDCommercialService and
 * opens StoreActivity.
 */
package com.caltanor.activity.commerce.shops.widget;

import activity.base.BaseActivity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.text.Html;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AnimationSet;
import android.view.animation.RotateAnimation;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.caltanor.R;
import com.caltanor.activity.commerce.data.HistoryObject;
import com.caltanor.activity.commerce.data.TienIchStore;
import com.caltanor.activity.commerce.shops.GalleryProductActivity;
import com.caltanor.activity.commerce.shops.StoreActivity;
import com.caltanor.activity.commerce.widget.ImageProductGallery;
import com.caltanor.activity.demo.services.VMDCommercialService;
import com.caltanor.activity.demo.services.request.VMCommercialServiceHandle;
import com.caltanor.activity.demo.services.result.CmProducts;
import com.caltanor.activity.demo.services.result.CmStores;
import com.caltanor.activity.map.activity.LocationActivity;
import com.caltanor.activity.map.fragment.LocationMainFragment;
import com.caltanor.common.Common;

import common.ScreenInfo;
import common.VMLog;

import java.util.ArrayList;

import widget.AlertDialog;

public class ProductDetailsViewerWithoutStore extends RelativeLayout {

    /**
     * Callbacks to the host; khoiTaoSoLuongSanPhamTrongGioHang receives the current cart item
     * count whenever khoiTaoGioHang or the cart button changes or reads it, and onOrderSuccessed
     * fires after a successful order request.
     */
    public interface ProductDetailsViewerWithoutStoreListener {
        public void onOrderSuccessed();

        public void onLoginSuccessed();

        public void khoiTaoSoLuongSanPhamTrongGioHang(int iSoLuong);
    }

    private String TAG = "ProductDetailsViewerWithoutStore";

    /**
     * Set by setData; the map, store-name and cart handlers all read it, so they depend on setData
     * having run first.
     */
    public CmProducts.CmProduct cmProduct;
    Activity activity;
    RelativeLayout layoutImageView;
    TextView tvName;
    TextView tvPrice;
    TextView tvUpdate;
    TextView tvAndress;
    WebView tvDetail;
    TextView tvDistance;
    TextView tvShopName;
    ProductDetailsViewerWithoutStoreListener listener;
    View layoutMap;
    Button btnAddCart;
    int heightImage;
    int widthImage;

    public ScrollView scrollView;
    /**
     * Defaults to true; only the three-argument activity constructor changes it, and init reads it
     * to decide whether the store name is shown and what tapping it does.
     */
    boolean isGoToFromStore = true;

    private String sDuLieuGioHang = "";
    /**
     * Becomes true once this product is known to be in the cart, either from the scan in
     * khoiTaoGioHang or from the first cart-button tap.
     */
    private boolean bTonTai = false;

    public ProductDetailsViewerWithoutStore(Activity activity,
                                            ProductDetailsViewerWithoutStoreListener listener) {
        super(activity);
        init(activity, listener);
    }

    public ProductDetailsViewerWithoutStore(Activity activity,
                                            boolean isGotoFromStore, ProductDetailsViewerWithoutStoreListener listener) {
        super(activity);
        // Assigned before init because init reads the flag while setting the store name's
        // visibility.
        isGoToFromStore = isGotoFromStore;
        init(activity, listener);
    }

    public ProductDetailsViewerWithoutStore(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ProductDetailsViewerWithoutStore(Context context,
                                            AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Copies the product media into a new list; with more than one item the first is dropped, so 3
     * media show 2 images, while a single item is kept and null media gives an empty gallery.
     */
    private void showImage(final CmProducts.CmProduct p) {
        ArrayList<CmProducts.Media> data = new ArrayList<CmProducts.Media>();
        if (p.media != null) {
            int mediaSize = p.media.size();
            data.addAll(p.media);
            if (mediaSize > 1) {
                data.remove(0);
            }
        }
        ImageProductGallery.ImageProductGalleryListener listener = new ImageProductGallery.ImageProductGalleryListener() {

            // Opens the full-screen gallery with the URL list under "item" and the product name
            // under "productname".
            @Override
            public void onItemClicked(int postion,
                                      ArrayList<String> urls) {
                Intent i = new Intent(activity,
                        GalleryProductActivity.class);
                i.putStringArrayListExtra("item", urls);
                i.putExtra("productname", p.productName);
                activity.startActivity(i);
            }
        };

        ImageProductGallery imageProductGallery = new ImageProductGallery(activity, data, widthImage, heightImage, listener);
        layoutImageView.addView(imageProductGallery);
    }

    /**
     * Zero yields the "no price" string resource; any other value is formatted through
     * Common.formatPrice from the current product's price, which setData passes in as the
     * argument.
     */
    private String formatMoney(int price) {
        if (price == 0) {
            return activity.getString(R.string.product_none_price_1);
        } else {
            return Common.formatPrice(String.valueOf(cmProduct.price));
        }
    }

    /**
     * Records the product in history first, then stores it in cmProduct before showImage and
     * khoiTaoGioHang, both of which read that field.
     */
    public void setData(CmProducts.CmProduct data) {
        HistoryObject historyObject = new HistoryObject();
        historyObject.add(data, activity.getApplicationContext());


        this.cmProduct = data;
        showImage(cmProduct);
        tvDetail.setWebChromeClient(new WebChromeClient());
        tvDetail.getSettings().setPluginState(WebSettings.PluginState.ON);
        tvDetail.getSettings().setPluginState(WebSettings.PluginState.ON_DEMAND);
        tvDetail.setWebViewClient(new WebViewClient());
        tvDetail.getSettings().setJavaScriptEnabled(true);
        // Renders the product's HTML description as UTF-8 text/html with no base URL.
        tvDetail.loadDataWithBaseURL(null, cmProduct.detail, "text/html", "utf-8", null);
        // The distance is inserted as-is, so a distance of 2.5 shows as "2.5 Km".
        tvDistance.setText(String.format("%s Km", cmProduct.distance));
        tvAndress.setText(cmProduct.address);
        tvName.setText(cmProduct.productName);
        tvPrice.setText(formatMoney(cmProduct.price));
        tvUpdate.setText(Common.formatDate(cmProduct.modifiedDate));
        // Underlined so the store name reads as a tappable link.
        tvShopName.setText(Html.fromHtml("<u>" + cmProduct.storeName
                + "</u>"));
        tvShopName.requestFocus();
        // Posted so the scroll runs after the work already queued on the UI thread, returning the
        // view to the top after the content change and focus request.
        scrollView.post(new Runnable() {
            @Override
            public void run() {
                scrollView.scrollTo(0, 0);
            }
        });

        khoiTaoGioHang();
    }

    /**
     * Wraps the stored cart text in a list so Gson yields a CmProducts, sets COUNT_CART to the
     * item count, tells the listener, and scans for this product's id; for example, 3 stored items
     * with one match give a count of 3 and mark the product as present.
     */
    public void khoiTaoGioHang() {

        VMLog.e(TAG, "khoiTaoGioHang : storeId: " + this.cmProduct.storeId);
        String sNoiDung = TienIchStore.layTatCaSanPhamTrongGioHang(activity);
        if (sNoiDung.length() > 0) {

            // Wrap the stored cart items into a CmProducts response so Gson can parse them
            sNoiDung = "{\"message\":{\"code\":\"SYS000\",\"text\":\"Success\",\"type\":0},\"list\":[" + sNoiDung + "]}";
            Gson son = new GsonBuilder().create();
            CmProducts cm = son.fromJson(sNoiDung, CmProducts.class);
            if (cm != null) {
                TienIchStore.COUNT_CART = cm.list.size();
                if (listener != null) {
                    listener.khoiTaoSoLuongSanPhamTrongGioHang(TienIchStore.COUNT_CART);
                }

                for (CmProducts.CmProduct temp : cm.list) {
                    if (temp.productId == cmProduct.productId) {
                        bTonTai = true;
                        break;
                    }
                }
            }

        } else {
            // With no stored cart the listener is told 0, but COUNT_CART itself is left as it was.
            if (listener != null) {
                listener.khoiTaoSoLuongSanPhamTrongGioHang(0);
            }
        }

        // The button text changes only when the product is already in the cart; otherwise the
        // layout's own text stays.
        if (bTonTai) {
            btnAddCart.setText(activity.getResources().getString(R.string.ton_tai_san_pham));
        }

    }

    /**
     * Must run before setData; it binds every view that setData and the handlers use.
     */
    public void init(Activity activity,
                     ProductDetailsViewerWithoutStoreListener listener) {
        this.activity = activity;
        this.listener = listener;
        inflate(activity, R.layout.product_detail_viewer, this);

        scrollView = (ScrollView) findViewById(R.id.scrollView);
        layoutImageView = (RelativeLayout) findViewById(R.id.layoutImageView);
        btnAddCart = (Button) findViewById(R.id.btnAddCart);
        layoutMap = findViewById(R.id.layoutMap);
        tvName = (TextView) findViewById(R.id.tvName);
        tvPrice = (TextView) findViewById(R.id.tvPrice);
        tvAndress = (TextView) findViewById(R.id.tvAndress);
        tvUpdate = (TextView) findViewById(R.id.tvUpdate);
        tvDistance = (TextView) findViewById(R.id.tvDistance);
        tvShopName = (TextView) findViewById(R.id.tvShopName);
        if (isGoToFromStore) {
            tvShopName.setVisibility(View.GONE);
        } else {
            tvShopName.setVisibility(View.VISIBLE);
        }
        tvDetail = (WebView) findViewById(R.id.tvDetail);
        tvDetail.setBackgroundColor(Color.TRANSPARENT); // make the background color
        // transparent
        tvDetail.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);

        // Converts the pixel dimension back to a font size using the exact density.
        // For example, 42px at density 2.625 becomes 42 / 2.625 = 16. Medium screens always use 13.
        int temp = getResources().getDimensionPixelSize(
                R.dimen.commercer_product_detail);
        float density = getResources().getDisplayMetrics().density;
        int fontSIze = (int) (temp / density);
        if (ScreenInfo.isMediumScreen(activity)) {
            fontSIze = 13;
        }

        tvDetail.getSettings().setDefaultFontSize(fontSIze);

        // The gallery area takes the full screen width and half the height, so a 1080x1920 screen
        // gives 1080x960; the same sizes are passed to the gallery in showImage.
        widthImage = ScreenInfo.getScreenWidth(activity);
        heightImage = ScreenInfo.getScreenHeight(activity) / 2;
        layoutImageView.getLayoutParams().width = widthImage;
        layoutImageView.getLayoutParams().height = heightImage;

        layoutMap.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                VMLog.d("ProductDetailsViewer", "Map onclicked");
                // Hands the place id and coordinates to LocationMainFragment before
                // LocationActivity is started.
                LocationMainFragment.showGianHang(activity, cmProduct.placeId,
                        cmProduct.latitude, cmProduct.longtitude);
                activity.startActivity(new Intent(activity,
                        LocationActivity.class));
            }
        });

        btnAddCart.setOnClickListener(btnCartOnClicked);

        tvShopName.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // Opened from a store, closing this activity leads back to it; otherwise the store
                // is fetched by id.
                if (isGoToFromStore) {
                    activity.finish();
                } else {
                    // The loading screen is hidden first thing in the callback, on both success
                    // and failure.
                    showLoadingScreen();

                    new VMDCommercialService(activity,
                            new VMCommercialServiceHandle() {

                                @Override
                                public void onComplete(Object data,
                                                       boolean isSusccess) {
                                    hideLoadingScreen();
                                    if (isSusccess) {
                                        CmStores cmstore = (CmStores) data;
                                        // A null or empty store list is treated like a failed
                                        // request; otherwise only the first store is opened.
                                        if (cmstore.list != null && cmstore.list.size() != 0) {
                                            CmStores.CmStore cmStore = cmstore.list.get(0);
                                            Intent i = new Intent(
                                                    activity,
                                                    StoreActivity.class);
                                            i.putExtra(
                                                    StoreActivity.STORE_ITEM,
                                                    cmStore);
                                            activity.startActivity(i);
                                        } else {
                                            showAlertFailed();
                                        }

                                    } else {
                                        showAlertFailed();
                                    }

                                }
                            }
                    ).getStores(String
                            .valueOf(cmProduct.storeId));
                }

            }
        });
    }

    /**
     * The first tap changes the label, raises COUNT_CART by one (for example 2 to 3), sets
     * bTonTai, notifies the listener and saves the product under its store id; later taps only
     * show a toast.
     */
    View.OnClickListener btnCartOnClicked = new OnClickListener() {
        @Override
        public void onClick(View v) {
            if (!bTonTai) {
                btnAddCart.setText(activity.getResources().getString(R.string.them_san_pham_gio_hang));
                ++TienIchStore.COUNT_CART;
                bTonTai = true;
                if (listener != null) {
                    listener.khoiTaoSoLuongSanPhamTrongGioHang(TienIchStore.COUNT_CART);
                }
                TienIchStore.themSanPhamVaoGioHang(activity, String.valueOf(cmProduct.storeId), cmProduct, true);
            } else {
                Toast.makeText(activity, R.string.ton_tai_san_pham, Toast.LENGTH_SHORT).show();
            }
        }
    };

    /**
     * Shows the "store not found" alert; dismissal needs no further action.
     */
    private void showAlertFailed() {
        AlertDialog.alert(activity, R.string.store_not_found,
                new AlertDialog.AlertDialogListener() {

                    @Override
                    public void onDismiss(boolean isOk) {

                    }
                });
    }

    /**
     * Plays the fly-to-cart animation and shows the loading screen, then requests adding one unit
     * at the product's price; the callback hides the loading screen and reports the result with a
     * toast and, on success, the listener.
     */
    private void order() {
        animationOrder();
        showLoadingScreen();
        new VMDCommercialService(activity, new VMCommercialServiceHandle() {

            @Override
            public void onComplete(Object data, boolean isSusccess) {
                hideLoadingScreen();
                if (isSusccess) {
                    alertSuccess();
                    if (listener != null) {

                        listener.onOrderSuccessed();

                    }
                } else {
                    alertFailed();
                }
            }
        }).addToShoppingCart(String.valueOf(cmProduct.productId),
                String.valueOf(1), String.valueOf(cmProduct.price));
    }

    private void alertSuccess() {
        Toast.makeText(activity, R.string.order_success, Toast.LENGTH_SHORT)
                .show();
    }

    private void alertFailed() {
        Toast.makeText(activity, R.string.order_failed, Toast.LENGTH_SHORT)
                .show();
    }

    /**
     * The host activity must be a BaseActivity, or this cast throws ClassCastException.
     */
    private void showLoadingScreen() {
        ((BaseActivity) activity).showLoadingScreen();
    }

    private void hideLoadingScreen() {
        ((BaseActivity) activity).hideLoadingScreen();
    }

    /**
     * Builds one timeline: from 0 to 400 ms the view grows to 1.15 about its center; at 700 ms it
     * shrinks to 0.2 while rotating -45 degrees over 500 ms; at 1100 ms it shrinks to 0.1 over 580
     * ms and moves right by five sixths of the screen width and up by the image height over 750
     * ms.
     */
    private void animationOrder() {

        ScaleAnimation scaleAnimation = new ScaleAnimation(1, 1.15f, 1, 1.15f,
                ScaleAnimation.RELATIVE_TO_SELF, 0.5f,
                ScaleAnimation.RELATIVE_TO_SELF, 0.5f);
        scaleAnimation.setDuration(400);
        scaleAnimation.setInterpolator(activity.getApplicationContext(),
                android.R.anim.accelerate_decelerate_interpolator);

        // Passing false lets each child animation keep its own interpolator instead of sharing the
        // set's.
        AnimationSet animationSet = new AnimationSet(false);

        animationSet.addAnimation(scaleAnimation);

        AnimationSet animationSet1 = new AnimationSet(false);
        animationSet1.setStartOffset(700);
        ScaleAnimation scaleAnimation1 = new ScaleAnimation(1, 0.2f, 1, 0.2f,
                ScaleAnimation.RELATIVE_TO_SELF, 0.5f,
                ScaleAnimation.RELATIVE_TO_SELF, 0.5f);
        scaleAnimation1.setDuration(500);
        scaleAnimation1.setInterpolator(activity.getApplicationContext(),
                android.R.anim.accelerate_decelerate_interpolator);
        RotateAnimation rotateAnimation1 = new RotateAnimation(0, -45,
                RotateAnimation.RELATIVE_TO_SELF, 0.5f,
                RotateAnimation.RELATIVE_TO_SELF, 0.5f);
        rotateAnimation1.setDuration(500);

        animationSet1.addAnimation(scaleAnimation1);
        animationSet1.addAnimation(rotateAnimation1);

        animationSet.addAnimation(animationSet1);

        AnimationSet animationSet2 = new AnimationSet(false);
        animationSet2.setStartOffset(1100);

        // On a 1080-pixel-wide screen the horizontal move is 1080 * 5 / 6 = 900 px, and the
        // vertical move uses the image area's height as laid out at this moment.
        TranslateAnimation translateAnimation = new TranslateAnimation(0,
                (ScreenInfo.getScreenWidth(activity) * 5) / 6, 0,
                -layoutImageView.getHeight());
        translateAnimation.setDuration(750);

        // With no pivot given this scale is taken about the view's top-left corner, unlike the
        // centered scales above.
        ScaleAnimation scaleMinium = new ScaleAnimation(1, 0.1f, 1, 0.1f);
        scaleMinium.setDuration(580);

        animationSet2.addAnimation(scaleMinium);
        animationSet2.addAnimation(translateAnimation);

        animationSet.addAnimation(animationSet2);

        startAnimation(animationSet);
    }

}
