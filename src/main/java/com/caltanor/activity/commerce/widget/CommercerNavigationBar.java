/*
 * Builds a two-page swipeable navigation bar for the commerce screens and passes its button,
 * search and category events to a CommercerNavigationBarListener. The Activity constructor runs
 * init. init inflates a main page with the search box, product and shop toggles, cart, chat,
 * barcode and quick categories, and a right page with sign up and sign in. It hands both pages to
 * a SmartViewPager through NavigationAdapter and wires the click handlers. Search state is shared
 * with other code through SearchObject, which the editor-action handler and save load and then
 * save back. resetState uses the session token to decide whether the user may swipe to the right
 * page.
 */
package com.caltanor.activity.commerce.widget;

import activity.scanner.HomeScannerActivity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.caltanor.R;
import com.caltanor.activity.commerce.CommerceMainActivity;
import com.caltanor.activity.commerce.account.LoginMainActivity;
import com.caltanor.activity.commerce.widget.navigationbar.QuickCategoriesPopup;
import com.caltanor.activity.map.chat.GiaoDienQuanLyChat;

import common.ScreenInfo;
import common.UserInfor;
import common.VMLog;

import globals.Constants;

import java.util.ArrayList;

import widget.SmartViewPager;

/**
 * Custom view with a RelativeLayout root; only the Activity constructor sets up the child views,
 * so the two XML constructors leave every view field null.
 */
public class CommercerNavigationBar extends RelativeLayout {

    /**
     * Host activity stored by init; it is used to start the scanner, chat and login screens and as
     * the Context for SearchObject loads and saves.
     */
    Activity activity;

    /**
     * Callbacks the owner implements; every call site checks listener for null first, so a null
     * listener drops the events without error.
     */
    public interface CommercerNavigationBarListener {
        public void onSignUpButtonClicked();

        public void onSignInButtonClicked();

        public void onProductButtonClicked();

        public void onShopButtonClicked();

        public void onKeywordClicked();

        public void onQuickCategoryItemSelected(String namCateId);

        public void onSearchWithKeywords(String keyword);

        void suKienChonGioHang();
    }

    /**
     * Serves the fixed pages list to the view pager; each page object is the View itself, so
     * isViewFromObject is an identity check and destroyItem removes that same view.
     */
    public class NavigationAdapter extends PagerAdapter {
        public NavigationAdapter() {
            VMLog.d(TAG, "NavigationAdapter");
        }

        @Override
        public int getCount() {
            return pages.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            ((ViewPager) container).removeView((View) object);
        }

        public String getTitle(String name) {
            return name;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // Pages are created once in init and reused; the view is inserted at child index 0 of
            // the pager and returned as its own key.
            View v = pages.get(position);
            ((ViewPager) container).addView(v, 0);
            return v;
        }
    }

    private String TAG = "CommercerNavigationBar";
    public FrameLayout flCart;
    private ImageButton btnEdit;
    LinearLayout llBtnSearch;
    LinearLayout llChat;
    View llGachNgang;
    TextView tvCountCart;
    ImageButton btnCart;
    ImageButton btnChat;
    ImageButton btnBarCode;
    /**
     * Holds navigationMain and then navigationRight, so page 0 is the main bar and page 1 the
     * sign-up/sign-in page; getCount reads its size, so it must be filled before the adapter is
     * set.
     */
    ArrayList<View> pages;
    ImageView btnQuickCategories;
    View btnProduct;
    View btnShop;
    View btnSignUp;
    View navigationMain;
    View navigationRight;
    View btnSignIn;
    EditText edtKeyWords;
    CommercerNavigationBarListener listener;
    SmartViewPager viewPager;
    /**
     * Coordinates are kept as strings and stay "0" until getDefaultNavBar copies them from the
     * stored SearchObject; save writes them back.
     */
    String lat = "0";
    String lng = "0";

    public CommercerNavigationBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CommercerNavigationBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Only constructor that builds the bar; it needs an Activity because init starts activities
     * from it and later casts it to CommerceMainActivity.
     */
    public CommercerNavigationBar(Activity context, CommercerNavigationBarListener listener) {
        super(context);
        this.listener = listener;
        init(context);
    }

    /**
     * Shared handler that dispatches by view id; product and shop act as a toggle, with the
     * pressed one given the blue background and the other reset to transparent.
     */
    View.OnClickListener buttonOnClicked = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (v.getId() == btnProduct.getId()) {
                btnProduct.setBackgroundResource(R.drawable.commerce_nav_btn_blue);
                btnShop.setBackgroundResource(R.drawable.btn_transparent1_bg);
                if (listener != null) {
                    listener.onProductButtonClicked();
                }
            } else if (v.getId() == btnShop.getId()) {
                btnShop.setBackgroundResource(R.drawable.commerce_nav_btn_blue);
                btnProduct.setBackgroundResource(R.drawable.btn_transparent1_bg);
                if (listener != null) {
                    listener.onShopButtonClicked();
                }

            } else if (v.getId() == btnSignUp.getId()) {
                if (listener != null) {
                    listener.onSignUpButtonClicked();
                }

            } else if (v.getId() == btnSignIn.getId()) {
                if (listener != null) {
                    listener.onSignInButtonClicked();
                }
            } else if (v.getId() == btnBarCode.getId()) {
                // mở scanner quét mã vạch
                activity.startActivity(new Intent(activity, HomeScannerActivity.class));
            }
        }
    };

    /**
     * Restores the transparent background on both right-page buttons, undoing the highlight the
     * sign-in handler applies.
     */
    public void resetBackGround() {
        btnSignUp.setBackgroundResource(R.drawable.btn_transparent1_bg);
        btnSignIn.setBackgroundResource(R.drawable.btn_transparent1_bg);
    }

    /**
     * Both branches return to the main page; swiping to the sign-up/sign-in page is disabled when
     * a session token exists and enabled when it is null.
     */
    public void resetState() {
        if (UserInfor.getTokenSession(getContext()) != null) {
            if (viewPager != null) {
                viewPager.setCurrentItem(0);
                viewPager.setEnableScroll(false);
            }
        } else {
            if (viewPager != null) {
                viewPager.setCurrentItem(0);
                viewPager.setEnableScroll(true);
            }
        }

    }

    public String getLat() {
        return lat;
    }

    public String getLng() {
        return lng;
    }

    /**
     * Returns an empty string when the views were never inflated, as with the XML constructors.
     */
    public String getKeyword() {
        if (edtKeyWords != null) {
            return edtKeyWords.getText().toString();
        } else {
            return "";
        }
    }

    /**
     * The bound is the pager's current child count, meaning the page views it has attached, not
     * the adapter count.
     */
    public void scrollToPage(int pageNumber) {
        if (pageNumber < viewPager.getChildCount()) {
            viewPager.setCurrentItem(pageNumber);
        }
    }

    // Khởi tạo control
    private void init(Activity activity) {
        this.activity = activity;
        VMLog.d(TAG, "init");
        // Both pages are inflated without a parent so the adapter can attach them to the pager
        // later.
        pages = new ArrayList<View>();
        navigationMain = View.inflate(activity, R.layout.commerce_navigation_bar_main, null);
        navigationRight = View.inflate(activity, R.layout.commerce_navigation_bar_right, null);

        pages.add(navigationMain);
        pages.add(navigationRight);

        btnEdit = (ImageButton) navigationMain.findViewById(R.id.btn_commerce_edit);
        llGachNgang = navigationMain.findViewById(R.id.commerce_ll_gach);
        llBtnSearch = (LinearLayout) navigationMain.findViewById(R.id.ll_commerce_search_1);

        flCart = (FrameLayout) navigationMain.findViewById(R.id.framelayout_commerce_cart);
        btnCart = (ImageButton) navigationMain.findViewById(R.id.btn_commerce_cart);
        btnCart.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.suKienChonGioHang();
                }
            }
        });

        // btnChat
        llChat = (LinearLayout) navigationMain.findViewById(R.id.commerce_ll_chat);

        btnChat = (ImageButton) navigationMain.findViewById(R.id.btn_commerce_chat);
        btnChat.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                if (Constants.isLogined) {
                    // FUNC_ID is a static field set just before the chat screen starts; without a
                    // login the login screen opens instead.
                    GiaoDienQuanLyChat.FUNC_ID = 11;
                    Intent it = new Intent(CommercerNavigationBar.this.activity, GiaoDienQuanLyChat.class);
                    CommercerNavigationBar.this.activity.startActivity(it);
                } else {
                    login();
                }
            }
        });
        tvCountCart = (TextView) navigationMain.findViewById(R.id.tv_commerce_tv_count);

        // Inflates the outer layout into this view; findViewById for the pager only works after
        // this call.
        View.inflate(activity, R.layout.commerce_navigation_bar, this);

        viewPager = (SmartViewPager) findViewById(R.id.smartViewPager);
        // pages is already filled at this point, so getCount returns 2 once the adapter is set.
        NavigationAdapter adapter = new NavigationAdapter();
        viewPager.setAdapter(adapter);

        btnProduct = navigationMain.findViewById(R.id.btnSearchProduct);
        btnShop = navigationMain.findViewById(R.id.btnSearchStore);

        // Product and shop buttons are sized from the navigation bar height; a height of 100 px
        // gives (int)(100 * 1.17) = 117 px for each.
        int widthButton = (int) (ScreenInfo.getNavigationHeightBar(activity) * 1.17);

        btnShop.getLayoutParams().width = widthButton;
        btnProduct.getLayoutParams().width = widthButton;

        btnQuickCategories = (ImageView) navigationMain.findViewById(R.id.btnQuickCategories);
        btnBarCode = (ImageButton) navigationMain.findViewById(R.id.btnBarCode);
        edtKeyWords = (EditText) navigationMain.findViewById(R.id.edtKeyWords);
        btnSignUp = navigationRight.findViewById(R.id.btnSignUp);
        btnSignIn = navigationRight.findViewById(R.id.btnSignIn);

        btnBarCode.setOnClickListener(buttonOnClicked);
        btnProduct.setOnClickListener(buttonOnClicked);
        btnShop.setOnClickListener(buttonOnClicked);

        // Loads lat and lng before any handler can call save.
        getDefaultNavBar();
        // Returning false leaves the touch to the EditText, so it still takes focus and places the
        // cursor; on each ACTION_DOWN the listener is notified and the cart area is swapped for
        // the search row.
        edtKeyWords.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View arg0, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    VMLog.e(TAG, "onTouch : Su kien bam vao o tim kiem");
                    if (listener != null) {
                        listener.onKeywordClicked();
                    }
                    suKienAnHienGioHang(true);
                }
                return false;
            }
        });

        // Su kien on editor
        edtKeyWords.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                boolean handled = false;
                // Only the search action is consumed; the stored SearchObject is reloaded so its
                // other fields survive, and its keyword is replaced and saved before the listener
                // runs the search.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    SearchObject searchObject = new SearchObject();
                    searchObject.loadFromFile(CommercerNavigationBar.this.activity);
                    searchObject.keyword = edtKeyWords.getText().toString();
                    searchObject.save(CommercerNavigationBar.this.activity);

                    if (listener != null) {
                        listener.onSearchWithKeywords(edtKeyWords.getText().toString());
                    }
                    handled = true;
                }
                return handled;
            }
        });

        edtKeyWords.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                VMLog.e(TAG, "addTextChangedListener : thay doi text trong o tim kiem");
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                VMLog.e(TAG, "addTextChangedListener : end thay doi text trong o tim kiem");

            }
        });

        btnQuickCategories.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Requires the host activity to be a CommerceMainActivity, since any other
                // activity makes the cast below throw ClassCastException; focus and keyboard are
                // closed before the popup drops down under the bar.
                CommercerNavigationBar.this.clearFocus();
                // clear focus thông qua màn hình cha
                ((CommerceMainActivity) CommercerNavigationBar.this.activity).closeKeyBroad();

                QuickCategoriesPopup popup = new QuickCategoriesPopup(CommercerNavigationBar.this.activity,
                        new QuickCategoriesPopup.QuickCategoriesPopupListener() {
                            @Override
                            public void onSelectedItem(String nameCategoriesId) {
                                if (listener != null) {
                                    listener.onQuickCategoryItemSelected(nameCategoriesId);
                                }
                            }
                        });
                popup.showAsDropDown(CommercerNavigationBar.this);
            }
        });

        btnSignUp.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onSignUpButtonClicked();
                }

            }
        });

        btnSignIn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    // The highlight is applied only when a listener exists; resetBackGround clears
                    // it.
                    btnSignIn.setBackgroundResource(R.color.commerce_nav_bg_btnright);
                    listener.onSignInButtonClicked();
                }
            }
        });

        // Sets the first page and the swipe permission from the session token.
        resetState();
    }

    private void login() {
        Intent it = new Intent(activity, LoginMainActivity.class);
        activity.startActivity(it);
    }

    /**
     * Writes the count as plain text, for example 3 shows "3", with no cap or formatting; it does
     * nothing if the views were never inflated.
     */
    public void khoiTaoGioHang(int nSoLuong) {
        if (tvCountCart != null) {
            tvCountCart.setText(String.valueOf(nSoLuong));
        }
    }

    /**
     * true hides cart, divider, edit button and chat and shows the search row, and false does the
     * reverse, so the two groups are never shown together; every view is null-checked, so on a bar
     * built from XML the call has no effect.
     */
    public void suKienAnHienGioHang(boolean bTrangThai) {
        if (bTrangThai) {
            // an gio hang
            if (flCart != null) {
                flCart.setVisibility(View.GONE);
            }
            if (llGachNgang != null) {
                llGachNgang.setVisibility(View.GONE);
            }
            if (btnEdit != null) {
                btnEdit.setVisibility(View.GONE);
            }
            if (llChat != null) {
                llChat.setVisibility(View.GONE);
            }
            if (llBtnSearch != null) {
                llBtnSearch.setVisibility(View.VISIBLE);
            }
        } else {
            // hien gio hang
            if (flCart != null) {
                flCart.setVisibility(View.VISIBLE);
            }
            if (llGachNgang != null) {
                llGachNgang.setVisibility(View.VISIBLE);
            }
            if (btnEdit != null) {
                btnEdit.setVisibility(View.VISIBLE);
            }
            if (llChat != null) {
                llChat.setVisibility(View.VISIBLE);
            }
            if (llBtnSearch != null) {
                llBtnSearch.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Copies stored lat and lng into the fields; the "10" default for r is set only on this local
     * object.
     */
    private void getDefaultNavBar() {
        SearchObject searchObject = new SearchObject();
        searchObject.loadFromFile(activity);

        lat = searchObject.lat;
        lng = searchObject.lng;

        if (searchObject.r == null || searchObject.r.equals("0")) {
            searchObject.r = "10";
        }
    }

    /**
     * Loads first so the stored fields this bar does not set are kept, then overwrites lat, lng
     * and the current keyword; r becomes "10" only when it is null or empty, while
     * getDefaultNavBar also replaces "0".
     */
    public void save() {
        SearchObject searchObject = new SearchObject();
        searchObject.loadFromFile(activity);

        searchObject.lat = lat;
        searchObject.lng = lng;
        searchObject.keyword = getKeyword();

        if (searchObject.r == null || searchObject.r.length() == 0) {
            searchObject.r = "10";
        }

        searchObject.save(activity);
    }

    /**
     * toggleSoftInput would hide a keyboard that is already up, so it is called only when the
     * input method is not accepting text.
     */
    protected void showKeyBoard() {
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (!imm.isAcceptingText())
            imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
    }
}
