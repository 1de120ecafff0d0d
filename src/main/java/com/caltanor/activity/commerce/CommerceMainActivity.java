/*
 * Drives the commerce home screen: a pull-to-refresh main feed, a navigation bar with a keyword
 * box and a store/product toggle, and an advanced search panel. Only one content area is meant to
 * be visible at a time: the scroll view with the main viewer, layoutSubMain with the location or
 * category picker, or layoutListView with store or product results. Each search runs
 * initDataSearch first, which checks the price range and loads keyword, prices, coordinates,
 * radius and category from the stored SearchObject and the database into fields that the result
 * viewers are built from. The lifecycle callbacks rebuild the main layout when needed, refresh the
 * cart badge on each start and set up the shared image loader once in onCreate.
 */
package com.caltanor.activity.commerce;

import activity.scanner.HomeScannerActivity;

import android.content.Intent;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.nostra13.universalimageloader.utils.StorageUtils;
import com.caltanor.R;
import com.caltanor.activity.base.CommercialBaseActivity;
import com.caltanor.activity.commerce.account.LoginCommerceDialog;
import com.caltanor.activity.commerce.data.DataBaseInterface;
import com.caltanor.activity.commerce.data.TienIchStore;
import com.caltanor.activity.commerce.orders.OrdersDetailsActivity;
import com.caltanor.activity.commerce.widget.AccountInforViewer;
import com.caltanor.activity.commerce.widget.CategoryViewer;
import com.caltanor.activity.commerce.widget.CommercerMainViewer;
import com.caltanor.activity.commerce.widget.CommercerNavigationBar;
import com.caltanor.activity.commerce.widget.CustomScrollView;
import com.caltanor.activity.commerce.widget.ListStoreViewer;
import com.caltanor.activity.commerce.widget.LocationViewer;
import com.caltanor.activity.commerce.widget.PullToRefreshCustomScrollView;
import com.caltanor.activity.commerce.widget.SearchObject;
import com.caltanor.activity.commerce.widget.ViewListProduct;
import com.caltanor.activity.commerce.widget.navigationbar.AdvanceSearchViewer;
import com.caltanor.activity.demo.services.result.CmProducts;

import common.Animation;
import common.UserInfor;
import common.VMLog;

import widget.AlertDialog;

/**
 * <p/>
 * Class CommerceMainActivity: Màn hình trang chủ của ứng dụng
 * </p>
 */
public class CommerceMainActivity extends CommercialBaseActivity {
    /**
     * Log tag passed to VMLog in the search and cart routines.
     */
    private String TAG = "CommerceMainActivity";

    /**
     * ScrollView chính
     */
    PullToRefreshCustomScrollView customScrollView;
    /**
     * layoutListView: layout hiển thị danh sách sản phẩm tìm kiếm
     */
    RelativeLayout layoutListView;

    /**
     * layoutNavigationBar : layout Khung tìm kiếm trên màn hình chính ( Trang chủ)
     */
    RelativeLayout layoutNavigationBar;
    /**
     * CommercerNavigationBar
     */
    CommercerNavigationBar commercerNavigationBar;

    /**
     * layoutSearchBar : layout tìm kiếm nâng cao
     */
    RelativeLayout layoutSearchBar;
    /**
     * AdvanceSearchViewer
     */
    AdvanceSearchViewer advanceSearchViewer;

    /**
     * Hosts either the location picker or the category picker; it is made visible in place of the
     * scroll view, and every search or return to the main layout hides it again.
     */
    RelativeLayout layoutSubMain;
    /**
     * layoutMain : Layout chính
     */
    LinearLayout layoutMain;
    /**
     * locationViewer : LocationViewer
     */
    LocationViewer locationViewer;

    /**
     * CategoryViewer
     */
    CategoryViewer categoryViewer;

    /**
     * listStoreViewer : Danh sách các cửa hàng
     */
    ListStoreViewer listStoreViewer;

    /**
     * listProductViewer
     */
    ViewListProduct listProductViewer;

    /**
     * commercerMainView : view Trang chủ
     */
    CommercerMainViewer commercerMainView;

    /**
     * Tài khoản người dùng
     */
    AccountInforViewer accountInforViewer;

    /**
     * KEYWORD tìm kiếm
     */
    String keyword;

    /**
     * storeCateID
     */
    String storeCateID;
    /**
     * lat, lng
     */
    String lat, lng;
    /**
     * priceFrom, priceTo
     */
    int priceFrom, priceTo;
    /**
     * pageNumber: Số trang
     */
    int pageNumber;
    /**
     * radius
     */
    String r;

    /**
     * Decides which search the keyword box, the quick categories and the advanced search button
     * run; true, the starting value, means stores, and the shop and product buttons flip it after
     * running their own search.
     */
    boolean isStoreClicked = true;

    /**
     * Lets onStart call reloadData on the main viewer only the first time it finds the viewer
     * already built; later starts only reload its history.
     */
    boolean isFirst = true;

    /**
     * KHOI TAO CAC DOI TUONG TREN GIAO DIEN
     */
    @Override
    public void initViews() {
        // These lookups must run before createView and resetMainLayout, since both add to and
        // toggle these containers without null checks on most of them.
        layoutListView = (RelativeLayout) findViewById(R.id.layoutListView);
        customScrollView = (PullToRefreshCustomScrollView) findViewById(R.id.scrollView_chinh);
        layoutMain = (LinearLayout) findViewById(R.id.layoutMain);
        layoutSubMain = (RelativeLayout) findViewById(R.id.layoutSubMain);
        layoutNavigationBar = (RelativeLayout) findViewById(R.id.layoutNavigationBar);
        layoutSearchBar = (RelativeLayout) findViewById(R.id.layoutSearchBar);
        createView();

        // Moves focus to the root view so no text field holds focus when the screen opens.
        findViewById(R.id.root).requestFocus();
        // Only pulling down from the top triggers a refresh.
        customScrollView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        customScrollView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<CustomScrollView>() {
            @Override
            public void onRefresh(PullToRefreshBase<CustomScrollView> refreshView) {
                // The refresh indicator is closed straight after reloadData returns, inside the
                // same callback.
                if (commercerMainView != null) {
                    commercerMainView.reloadData();
                    customScrollView.onRefreshComplete();
                }
            }
        });
    }

    public void closeKeyBroad() {
        findViewById(R.id.root).requestFocus();
        hideKeyBoard();
    }

    /**
     * TAO CAC DOI TUONG TREN MAN HINH CHINH
     */
    private void createView() {
        // The null guards keep a single navigation bar and advanced search viewer for the life of
        // the activity, so their state and listeners survive repeated calls.
        if (commercerNavigationBar == null) {
            commercerNavigationBar = new CommercerNavigationBar(this,
                    new CommercerNavigationBar.CommercerNavigationBarListener() {

                        @Override
                        public void onSearchWithKeywords(String keywords) {
                            // The same keyword runs a store or a product search depending on which
                            // toggle was pressed last.
                            if (isStoreClicked) {
                                searchStore();
                            } else {
                                searchProduct();
                            }
                        }

                        @Override
                        public void onKeywordClicked() {
                            // Tapping the keyword box reveals the advanced search panel, which
                            // createView starts hidden.
                            if (layoutSearchBar.getVisibility() != View.VISIBLE) {
                                layoutSearchBar.setVisibility(View.VISIBLE);
                            }

                        }

                        @Override
                        public void onSignInButtonClicked() {
                            LoginCommerceDialog.login(CommerceMainActivity.this,
                                    new LoginCommerceDialog.LoginCommerceDialogListener() {
                                        @Override
                                        public void onSignUpClicked() {
                                        }

                                        @Override
                                        public void onSignInSuccessed(boolean isSuccess, boolean isMember) {
                                            // After a successful sign-in the navigation bar is
                                            // reset so it can show the signed-in state; whether
                                            // the user is a member is not used here.
                                            if (isSuccess) {
                                                if (commercerNavigationBar != null) {
                                                    commercerNavigationBar.resetState();
                                                }
                                            }
                                        }

                                        @Override
                                        public void onDismiss() {
                                            // Dismissing the login dialog restores the bar's
                                            // background whether or not sign-in succeeded.
                                            if (commercerNavigationBar != null) {
                                                commercerNavigationBar.resetBackGround();
                                            }
                                        }
                                    });
                        }

                        @Override
                        public void onSignUpButtonClicked() {
                            Toast.makeText(getApplicationContext(), R.string.text_functioncommingsoon,
                                    Toast.LENGTH_SHORT).show();
                        }

                        //event khi click vào button cửa hàng
                        @Override
                        public void onShopButtonClicked() {
                            // The panel's current values are saved before searching so
                            // initDataSearch reads them back from storage; the flag is set after
                            // the search, which does not read it.
                            advanceSearchViewer.save();
                            searchStore();
                            isStoreClicked = true;
                        }

                        //event khi click vào button sản phẩm
                        @Override
                        public void onProductButtonClicked() {
                            advanceSearchViewer.save();
                            searchProduct();
                            isStoreClicked = false;
                        }

                        //event khi click vào danh muc
                        @Override
                        public void onQuickCategoryItemSelected(String cateId) {
                            // The quick-selected category replaces the panel's selection and the
                            // radius is reset before the badge count is read from the database, so
                            // the badge reflects the new selection.
                            if (advanceSearchViewer != null) {
                                advanceSearchViewer.resetQuickRadius();
                            }
                            if (advanceSearchViewer != null) {
                                advanceSearchViewer.setSelected(cateId);
                                int countCate = DataBaseInterface.countCateIdSelected(getApplicationContext());
                                advanceSearchViewer.setNumCategory(countCate);
                            }

                            // The picked category is passed straight to the search rather than
                            // being read back from the database.
                            if (isStoreClicked) {
                                searchStore(cateId);
                            } else {
                                searchProduct(cateId);
                            }
                        }

                        @Override
                        public void suKienChonGioHang() {
                            //Mở giao diện mua hàng
                            Intent it = new Intent(CommerceMainActivity.this, GiaoDienGioHang.class);
                            startActivity(it);

                        }
                    });
        }
        if (advanceSearchViewer == null) {
            advanceSearchViewer = new AdvanceSearchViewer(this,
                    new AdvanceSearchViewer.AdvanceSearchViewerListener() {

                        @Override
                        public void onSearchButtonClicked() {
                            // Saving first lets initDataSearch pick up the values just entered in
                            // the panel.
                            advanceSearchViewer.save();
                            if (isStoreClicked) {
                                searchStore();
                            } else {
                                searchProduct();
                            }
                        }

                        @Override
                        public void onAllCategoriesButtonClicked() {
                            loadCategoryViewer();
                        }

                        @Override
                        public void onLocationButtonClicked() {
                            loadLocationViewer();
                        }

                        @Override
                        public void suKienChonXemBarCode() {
                            Intent it = new Intent(CommerceMainActivity.this, HomeScannerActivity.class);
                            startActivity(it);

                        }
                    });
        }

        // Both views are added here only, so createView must run once per layout; a second call
        // would try to add views that already have a parent.
        layoutNavigationBar.addView(commercerNavigationBar);

        layoutSearchBar.addView(advanceSearchViewer);
        layoutSearchBar.setVisibility(View.GONE);

        // The flow component is wired only if the main viewer already exists. resetMainLayout
        // wires it when it creates that viewer.
        if (commercerMainView != null && customScrollView != null) {
            customScrollView.getRefreshableView().setViewFlowComponent(commercerMainView.getArrView());
        }
    }

    /**
     * reset Layout chinh cua man hinh
     */
    private void resetMainLayout() {
        // Result viewers are detached and dropped so the next search builds fresh ones; the main
        // viewer itself is kept and re-added.
        layoutListView.setVisibility(View.GONE);
        if (listStoreViewer != null) {
            layoutMain.removeView(listStoreViewer);
            listStoreViewer.destroyDrawingCache();
            listStoreViewer.removeAllViews();
            listStoreViewer = null;
        }

        if (listProductViewer != null) {
            layoutMain.removeView(listProductViewer);
            listProductViewer.destroyDrawingCache();
            listProductViewer.removeAllViews();
            listProductViewer = null;
        }
        layoutMain.removeAllViews();
        // The main viewer is created once, and the scroll view's flow component is wired at that
        // moment so the refreshable view knows about its slider.
        if (commercerMainView == null) {
            commercerMainView = new CommercerMainViewer(this);
            if (customScrollView != null) {
                customScrollView.getRefreshableView().setViewFlowComponent(commercerMainView.getArrView());
            }
        }
        layoutMain.addView(commercerMainView);
        // Returning home shows only the scroll view; the sub layout and the search panel are
        // hidden.
        customScrollView.setVisibility(View.VISIBLE);
        layoutSubMain.setVisibility(View.GONE);
        layoutSearchBar.setVisibility(View.GONE);

        // A location sub-popup left open by the picker is dismissed so it does not float over the
        // home screen.
        if (locationViewer != null && locationViewer.subLocationPopUp != null
                && locationViewer.subLocationPopUp.isShowing()) {
            locationViewer.subLocationPopUp.dismiss();
        }
    }

    /**
     * Show layout chon khu vuc
     */
    private void loadLocationViewer() {
        // Closing the keyboard and discarding any category picker keeps only one picker in
        // layoutSubMain at a time.
        closeKeyBroad();
        if (categoryViewer != null) {
            categoryViewer.destroyDrawingCache();
            categoryViewer.removeAllViews();
            categoryViewer = null;
        }
        layoutSubMain.removeAllViews();
        // The location picker is reused if it still exists; searches set the field to null, so
        // after a search a new one is built.
        if (locationViewer == null) {
            locationViewer = new LocationViewer(this, new LocationViewer.LocationViewerListener() {

                @Override
                public void onItemSelected(String name, String lat, String lng) {
                    // The choice is merged into the stored SearchObject by load, change, save, so
                    // prices and radius already stored there are kept; initDataSearch later reads
                    // lat and lng from it.
                    advanceSearchViewer.setTitleLocation(name);
                    SearchObject searchObject = new SearchObject();
                    searchObject.loadFromFile(getApplicationContext());
                    searchObject.nameLocation = name;
                    searchObject.lat = lat;
                    searchObject.lng = lng;
                    searchObject.save(getApplicationContext());
                }
            });
        }
        layoutSubMain.addView(locationViewer);
        layoutSubMain.setVisibility(View.VISIBLE);
        customScrollView.setVisibility(View.GONE);
        layoutListView.setVisibility(View.GONE);
    }

    /**
     * Hien thi layout danh muc
     */
    private void loadCategoryViewer() {
        // The location picker is dropped so the sub layout holds only the category picker.
        if (locationViewer != null) {
            locationViewer.destroyDrawingCache();
            locationViewer.removeAllViews();
            locationViewer = null;
        }
        layoutSubMain.removeAllViews();
        if (categoryViewer == null) {
            categoryViewer = new CategoryViewer(this, new CategoryViewer.CategoryViewerListener() {
                @Override
                public void onShowSubItemLayout(boolean isShow) {

                }

                @Override
                public void onItemSelected() {

                    // Selection state lives in the database, so the badge count on the panel is
                    // recomputed from it after each pick.
                    int countCate = DataBaseInterface.countCateIdSelected(getApplicationContext());
                    advanceSearchViewer.setNumCategory(countCate);
                }

                @Override
                public void onReloadCompleted() {

                }
            });
        }
        // Returning false leaves every touch unconsumed, so the picker's children and scrolling
        // still receive events.
        categoryViewer.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {

                return false;
            }
        });
        layoutSubMain.addView(categoryViewer);
        layoutSubMain.setVisibility(View.VISIBLE);
        customScrollView.setVisibility(View.GONE);
        layoutListView.setVisibility(View.GONE);
    }

    /**
     * Thuc hien tim kiem cua hang
     *
     * @param cateId
     */
    public void searchStore(String cateId) {
        // Nothing on screen changes when initDataSearch returns false, which happens only when the
        // price range is rejected.
        if (initDataSearch()) {
            layoutSearchBar.setVisibility(View.GONE);

            // Any previous store or product result viewer is cleared before the new one is built,
            // so layoutListView holds one result list at a time.
            layoutListView.removeAllViews();
            if (listStoreViewer != null) {
                listStoreViewer.destroyDrawingCache();
                listStoreViewer.removeAllViews();
                listStoreViewer = null;
            }
            if (listProductViewer != null) {
                listProductViewer.destroyDrawingCache();
                listProductViewer.removeAllViews();
                listProductViewer = null;
            }
            layoutMain.clearFocus();
            hideKeyBoard();
            // Unlike the no-argument overload, the given category is used instead of the one
            // stored in the database; pageNumber is always 1 here because initDataSearch resets
            // it.
            listStoreViewer = new ListStoreViewer(this, r, keyword, cateId, lat, lng, pageNumber,
                    new ListStoreViewer.ListStoreViewerListener() {
                    });
            layoutSubMain.removeAllViews();
            // Dropping the picker references forces fresh pickers the next time the panel asks for
            // them.
            locationViewer = null;
            categoryViewer = null;
            layoutSubMain.setVisibility(View.GONE);


            // storeCateID is refreshed from the database after the viewer was built, so the
            // category passed in does not replace it.
            storeCateID = DataBaseInterface.getCateIdSelected(getApplicationContext());

            customScrollView.setVisibility(View.GONE);
            layoutListView.setVisibility(View.VISIBLE);

            layoutListView.addView(listStoreViewer);
        }
    }

    /**
     * Thuc hien tim kiem cua hang
     */
    public void searchStore() {

        // Logs the keyword before initDataSearch refreshes it, so the logged value is the one from
        // the previous search.
        VMLog.e(TAG, "searchStore : ====================> START: " + keyword);
        if (initDataSearch()) {

            layoutSearchBar.setVisibility(View.GONE);

            layoutListView.removeAllViews();
            if (listStoreViewer != null) {
                listStoreViewer.destroyDrawingCache();
                listStoreViewer.removeAllViews();
                listStoreViewer = null;
            }
            if (listProductViewer != null) {
                listProductViewer.destroyDrawingCache();
                listProductViewer.removeAllViews();
                listProductViewer = null;
            }
            layoutMain.clearFocus();
            hideKeyBoard();
            // storeCateID here is the value initDataSearch just read from the database, so this
            // search uses all categories currently selected.
            listStoreViewer = new ListStoreViewer(this, r, keyword, storeCateID, lat, lng, pageNumber,
                    new ListStoreViewer.ListStoreViewerListener() {
                    });
            layoutSubMain.removeAllViews();
            locationViewer = null;
            categoryViewer = null;
            layoutSubMain.setVisibility(View.GONE);
            // Reads the same database value again, which leaves storeCateID unchanged unless the
            // selection changed during the viewer's construction.
            storeCateID = DataBaseInterface.getCateIdSelected(getApplicationContext());
            customScrollView.setVisibility(View.GONE);
            layoutListView.setVisibility(View.VISIBLE);
            layoutListView.addView(listStoreViewer);
        }
    }

    /**
     * Thuc hien tim kiem san pham
     *
     * @param cateId
     */
    public void searchProduct(String cateId) {

        // Same gate as the store search; a rejected price range leaves the current screen as it
        // is.
        if (initDataSearch()) {

            layoutSearchBar.setVisibility(View.GONE);

            layoutListView.removeAllViews();
            if (listStoreViewer != null) {
                listStoreViewer.destroyDrawingCache();
                listStoreViewer.removeAllViews();
                listStoreViewer = null;
            }
            if (listProductViewer != null) {
                listProductViewer.destroyDrawingCache();
                listProductViewer.removeAllViews();
                listProductViewer = null;
            }
            layoutListView.clearFocus();
            hideKeyBoard();
            // The product list receives the price bounds but no page number, unlike the store
            // list.
            listProductViewer = new ViewListProduct(this, r, keyword, cateId, lat, lng, priceFrom, priceTo);
            layoutSubMain.removeAllViews();
            locationViewer = null;
            categoryViewer = null;
            layoutSubMain.setVisibility(View.GONE);
            customScrollView.setVisibility(View.GONE);
            layoutListView.setVisibility(View.VISIBLE);
            layoutListView.addView(listProductViewer);
        }
    }

    /**
     * Thuc hien tim kiem san pham
     */
    public void searchProduct() {

        // Shares its steps with searchProduct(cateId); only the category source differs.
        if (initDataSearch()) {

            layoutSearchBar.setVisibility(View.GONE);

            layoutListView.removeAllViews();
            if (listStoreViewer != null) {
                listStoreViewer.destroyDrawingCache();
                listStoreViewer.removeAllViews();
                listStoreViewer = null;
            }
            if (listProductViewer != null) {
                listProductViewer.destroyDrawingCache();
                listProductViewer.removeAllViews();
                listProductViewer = null;
            }
            layoutListView.clearFocus();
            hideKeyBoard();
            // Like searchProduct(cateId), this call passes the r, lat and lng that initDataSearch
            // just loaded, and it uses storeCateID from the database rather than a passed category.
            listProductViewer = new ViewListProduct(this, r, keyword, storeCateID, lat, lng, priceFrom, priceTo);
            layoutSubMain.removeAllViews();
            locationViewer = null;
            categoryViewer = null;
            layoutSubMain.setVisibility(View.GONE);
            customScrollView.setVisibility(View.GONE);
            layoutListView.setVisibility(View.VISIBLE);
            layoutListView.addView(listProductViewer);
        }
    }

    /**
     * setContentView
     */
    @Override
    public void setContentView() {
        // Supplies the layout whose ids initViews looks up.
        setContentView(R.layout.activity_commerce_main);
    }


    @Override
    public void setUpActionNavigatorBar() {

    }

    @Override
    public void setUpNavigatorBar() {

    }

    /**
     * nạp các dữ liệu vào giao diện chính
     */
    public boolean initDataSearch() {
        // Returns false only when checkPrice rejects the range; otherwise every search field is
        // refreshed before the caller builds a viewer.
        boolean isTrue = true;
        // check gia tin
        if (checkPrice()) {
            // Every new search starts from the first page.
            pageNumber = 1;
            // Relies on createView having built the navigation bar, since there is no null check
            // here.
            keyword = commercerNavigationBar.getKeyword();

            // Prices, coordinates and radius come from storage, which checkPrice and the location
            // picker write just before, so the stored copy is the single source.
            SearchObject searchObject = new SearchObject();
            searchObject.loadFromFile(getApplicationContext());
            priceFrom = searchObject.priceFrom;
            priceTo = searchObject.priceTo;
            lat = searchObject.lat;
            lng = searchObject.lng;

            // A live panel's radius wins over the stored one; it is then persisted with the save
            // below.
            if (advanceSearchViewer != null) {
                r = advanceSearchViewer.getRadius();
            } else {
                r = searchObject.r;
            }
            searchObject.save(getApplicationContext());
            // The category id comes from the database selection, which quick categories and the
            // category picker both update.
            storeCateID = DataBaseInterface.getCateIdSelected(getApplicationContext());

            VMLog.e(TAG, "initDataSearch : storeCateID: " + storeCateID);

        } else {
            isTrue = false;
        }
        return isTrue;
    }

    /**
     * Check lại tính chính xác của giá tiền từ và giá tiền đến
     */
    private boolean checkPrice() {
        // Without the panel nothing is checked or saved and the method returns true.
        if (advanceSearchViewer != null) {
            int priceFrom = advanceSearchViewer.getPriceFrom();
            int priceTo = advanceSearchViewer.getPriceTo();
            // Zero counts as no bound, so only two set bounds in the wrong order fail: from 500
            // and to 200 is rejected, from 0 and to 200 or from 500 and to 0 passes.
            if (priceFrom != 0 && priceTo != 0 && priceFrom > priceTo) {
                // Both price fields shake and a toast explains the rule; nothing is saved, so the
                // stored prices keep their last valid values.
                Animation.shake(getApplicationContext(), advanceSearchViewer.edtPriceFrom);
                Animation.shake(getApplicationContext(), advanceSearchViewer.edtPriceTo);
                Toast.makeText(getApplicationContext(), R.string.dialog_price_from_must_lower_priceTo,
                        Toast.LENGTH_SHORT).show();
                return false;
            } else {
                // A valid range is merged into the stored SearchObject so initDataSearch can read
                // it back right after.
                SearchObject searchObject = new SearchObject();
                searchObject.loadFromFile(getApplicationContext());
                searchObject.priceFrom = priceFrom;
                searchObject.priceTo = priceTo;
                searchObject.save(getApplicationContext());
            }
        }
        return true;
    }

    /**
     * Shows or hides the account panel based on whether a session token is stored; it can be
     * called again at any time to resync the panel.
     */
    public void initAccountInfoViewer() {


        // The account panel's container may be absent from the layout, so every use of it is
        // null-checked.
        RelativeLayout layoutAccountInfor = (RelativeLayout) findViewById(R.id.layoutAccountInfor);
        if (commercerNavigationBar != null) {
            commercerNavigationBar.resetState();
        }
        if (UserInfor.getTokenSession(getApplicationContext()) != null) {
            // With a token, the viewer is built and attached on the first call; later calls only
            // reload its data.
            if (accountInforViewer == null) {
                accountInforViewer = new AccountInforViewer(this,
                        new AccountInforViewer.AccountInforViewerListener() {

                            @Override
                            public void onCartClicked() {
                                // Opening the orders screen also finishes this activity, so back
                                // from there does not return here.
                                Intent it = new Intent(CommerceMainActivity.this, OrdersDetailsActivity.class);
                                startActivity(it);
                                finish();
                            }

                            @Override
                            public void onAccountClicked() {
                                AlertDialog.alert(CommerceMainActivity.this, R.string.sign_out, new AlertDialog.AlertDialogListener() {

                                    @Override
                                    public void onDismiss(boolean isOk) {
                                        // On confirming sign-out the stored user data is deleted
                                        // and this method runs again, so the panel reflects the
                                        // session state that remains.
                                        if (isOk) {
                                            UserInfor.delete(getApplicationContext());
                                            initAccountInfoViewer();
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
            } else {
                accountInforViewer.reloadData();
            }
        } else {
            // Without a token the viewer is dropped and the container emptied and hidden, so a
            // later sign-in builds a fresh viewer.
            accountInforViewer = null;
            // Remove View
            if (layoutAccountInfor != null) {
                layoutAccountInfor.setVisibility(View.GONE);
                layoutAccountInfor.removeAllViews();
            }
        }
    }

    @Override
    public void accessDenied() {
        // After the base handling, the navigation bar is reset so it no longer shows a signed-in
        // state.
        super.accessDenied();
        if (commercerNavigationBar != null) {
            commercerNavigationBar.resetState();
        }
    }

    /**
     * Khoi tao cac bien khi bat dau
     */
    public void khoiTaoGioHang() {
        // The count is rebuilt from storage only while it is zero; any non-zero value is trusted
        // and shown as it is.
        if (TienIchStore.COUNT_CART == 0) {
            String sNoiDung = TienIchStore.layTatCaSanPhamTrongGioHang(this);

            // The stored cart items are wrapped in a response envelope so Gson can parse them as
            // CmProducts; with two stored items the list holds 2 entries and COUNT_CART becomes 2.
            sNoiDung = "{\"message\":{\"code\":\"SYS000\",\"text\":\"Success\",\"type\":0},\"list\":[" + sNoiDung + "]}";
            VMLog.e(TAG, "khoiTaoGioHang : sNoiDung: " + sNoiDung);


            Gson son = new GsonBuilder().create();
            CmProducts cm = son.fromJson(sNoiDung, CmProducts.class);
            // An empty cart yields an empty list, so the count stays 0 and is rebuilt again on the
            // next call.
            if (cm != null) {
                TienIchStore.COUNT_CART = cm.list.size();
                VMLog.e(TAG, "khoiTaoGioHang : TienIchStore.COUNT_CART: " + TienIchStore.COUNT_CART);
            }

        }

        // Hien thi bieu tuong len thanh navi
        if (commercerNavigationBar != null) {
            // The badge is pushed to the navigation bar on every call, whether the count was
            // rebuilt or not.
            commercerNavigationBar.khoiTaoGioHang(TienIchStore.COUNT_CART);
        }


    }


    @Override
    protected void onStart() {
        // onCreate builds the main viewer when there is no saved state, so the first start usually
        // takes the reload branch; after a restore the viewer is missing and resetMainLayout
        // builds it.
        super.onStart();
        if (commercerMainView != null) {
            if (isFirst) {
                commercerMainView.reloadData();
                isFirst = false;
            }
            // History is reloaded on every start, including the first.
            commercerMainView.reloadHistory();
        } else {
            resetMainLayout();
        }


        // Refreshes the cart badge each time the screen becomes visible, for example after
        // returning from the cart screen.
        khoiTaoGioHang();

    }

    @Override
    public void onBackPressed() {
        // While results or a picker are shown, back returns to the home layout instead of leaving.
        if (customScrollView.getVisibility() != View.VISIBLE) {
            resetMainLayout();
        } else {
            // On the home layout, back first hides the search panel and calls the cart toggle with
            // false when the cart frame exists but is not visible; otherwise the default back
            // handling runs.
            if (commercerNavigationBar.flCart != null &&
                    commercerNavigationBar.flCart.getVisibility() != View.VISIBLE) {
                layoutSearchBar.setVisibility(View.GONE);
                commercerNavigationBar.suKienAnHienGioHang(false);
            } else {

                super.onBackPressed();
            }
        }
    }

    @Override
    public void handlePushResponse(String jsonPush) {
        // Push messages get only the base class handling here.
        super.handlePushResponse(jsonPush);

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The image loader is configured before the main layout is built, since the main viewer
        // may request images as soon as it is created.
        configImageLoader();
        // A saved state skips the build here; onStart then finds no main viewer and builds it.
        if (savedInstanceState == null) {
            resetMainLayout();
        }
    }

    private void configImageLoader() {
        StorageUtils.getCacheDirectory(getApplicationContext());
        // Images are cached in memory and on disk, with a placeholder while loading and another
        // for an empty address.
        DisplayImageOptions defaultOptions = new DisplayImageOptions.Builder().cacheInMemory(true)
                .cacheOnDisc(true).showImageOnLoading(R.drawable.image_loading)
                .showImageForEmptyUri(R.drawable.image_null)
                .build();
        // Loader threads run at priority 3 (normal 5 minus 2), and LIFO order serves the newest
        // requests first; the disk cache holds 15 * 1024 * 1024 = 15,728,640 bytes with MD5-named
        // files.
        ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(getApplicationContext())
                .threadPriority(Thread.NORM_PRIORITY - 2).denyCacheImageMultipleSizesInMemory()
                .discCacheFileNameGenerator(new Md5FileNameGenerator())
                .tasksProcessingOrder(QueueProcessingType.LIFO)
                .discCacheSize(15 * 1024 * 1024).defaultDisplayImageOptions(defaultOptions).build();

        // ImageLoader is a process-wide singleton, so this configuration applies to every screen
        // that uses it.
        ImageLoader imageLoader = ImageLoader.getInstance();
        imageLoader.init(config);
    }

}
