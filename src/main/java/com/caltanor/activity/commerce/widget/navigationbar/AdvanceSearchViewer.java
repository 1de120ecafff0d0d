/*
 * A search panel that inflates its own controls, fills them from a saved SearchObject and the
 * selected-category count, and reports user actions through AdvanceSearchViewerListener. Only the
 * constructor taking an Activity and a listener calls inits, so until inits runs the view fields
 * and activity stay null, which the null checks in the small setters and getters allow for. Price
 * fields are read by stripping every non-digit and parsing. save loads the stored object,
 * overwrites only fields whose stripped text is non-empty, and writes it back. The keyboard search
 * action reaches the listener only when the lower price does not exceed the upper one.
 */
package com.caltanor.activity.commerce.widget.navigationbar;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.caltanor.R;
import com.caltanor.activity.commerce.data.DataBaseInterface;
import com.caltanor.activity.commerce.data.async.AsyncSaveCategories;
import com.caltanor.activity.commerce.widget.SearchObject;

import common.Animation;

import widget.TextViewAutoshrink;

public class AdvanceSearchViewer extends RelativeLayout {

    public Button btnAllCate;

    public EditText edtRadius;

    public EditText edtPriceTo;

    public EditText edtPriceFrom;

    public TextViewAutoshrink tvNearMe;

    /**
     * Đặt lại radius về mặc định
     */
    public void resetQuickRadius() {
        if (edtRadius != null) {
            // The field and the stored radius are both set to "10" so they agree; the object is
            // loaded first so that its other saved fields are written back unchanged.
            edtRadius.setText("10");

            // đặt lại radius trong tập tin lưu search object
            SearchObject obj = new SearchObject();
            obj.loadFromFile(activity);
            obj.r = "10";
            obj.save(activity);
        }
    }

    /**
     * Lấy giá trị radius
     */
    public String getRadius() {
        if (edtRadius != null) {
            return edtRadius.getText().toString();
        }
        // Before inits has found the field, this returns the same "10" that resetQuickRadius uses.
        return "10";
    }

    /**
     * Set only in inits and used as the context for loading and saving SearchObject, for toasts,
     * shake animations and category database calls.
     */
    Activity activity;

    /**
     * Thiết lập tên của địa điểm
     */
    public void setTitleLocation(String name) {
        if (tvNearMe != null) {
            tvNearMe.setText(name);
        }
    }

    /**
     * Thiết lập số danh mục được chọn
     */
    public void setNumCategory(int number) {
        if (btnAllCate != null) {
            // A count of 0 shows the plain background with no text; any other count, e.g. 3, shows
            // "3" on the numbered background.
            if (number == 0) {
                btnAllCate.setBackgroundResource(R.drawable.commercer_advance_search_btn_all_cate_bg);
                btnAllCate.setText("");
            } else {
                btnAllCate.setText(String.valueOf(number));
                btnAllCate.setBackgroundResource(R.drawable.commerce_advance_search_all_cate_num_item_bg);
            }
        }
    }

    /**
     * Callbacks for the host; each is fired from a click or editor action wired in inits and is
     * skipped while no listener is set.
     */
    public static interface AdvanceSearchViewerListener {

        public abstract void onSearchButtonClicked();

        public abstract void onAllCategoriesButtonClicked();

        public abstract void onLocationButtonClicked();

        /**
         * Fired by the image button with id commerce_advance_search_btnBarCode.
         */
        public abstract void suKienChonXemBarCode();
    }

    AdvanceSearchViewerListener listener;

    /**
     * This and the next two constructors do not call inits, so the panel stays empty until the
     * owner calls inits itself.
     */
    public AdvanceSearchViewer(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public AdvanceSearchViewer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AdvanceSearchViewer(Context context) {
        super(context);
    }

    public AdvanceSearchViewer(Activity context, AdvanceSearchViewerListener listener) {
        super(context);
        inits(context, listener);
    }

    public void inits(Activity context, final AdvanceSearchViewerListener listener) {
        // activity must be assigned before getDefault runs at the end, because getDefault loads
        // saved values through it.
        activity = context;
        this.listener = listener;

        // copy file data từ trong asset
        DataBaseInterface.copyCategoriesFromAsset(context, new AsyncSaveCategories.AsyncSaveCategoriesListener() {

            @Override
            public void onRunning(int percent) {
            }

            @Override
            public void onCompleted() {
            }
        });

        // The copy call above is given callbacks that do nothing, so nothing here reacts to its
        // progress or completion. Inflating with this as the parent attaches the layout's children
        // here, which lets the findViewById calls below locate them.
        View.inflate(context, R.layout.commercer_advance_search, this);

        btnAllCate = (Button) findViewById(R.id.btnAllCate);
        edtRadius = (EditText) findViewById(R.id.edtRadius);
        edtPriceTo = (EditText) findViewById(R.id.edtPriceTo);
        edtPriceFrom = (EditText) findViewById(R.id.edtPriceFrom);
        tvNearMe = (TextViewAutoshrink) findViewById(R.id.tvLocation);

        edtRadius.clearFocus();

        edtPriceTo.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                boolean result = false;
                // The search action is consumed by returning true even when the price check fails,
                // so the keyboard gets no default handling; any other action returns false.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    // nhấn vào nút search
                    if (checkPriceInput()) {
                        if (AdvanceSearchViewer.this.listener != null) {
                            AdvanceSearchViewer.this.listener.onSearchButtonClicked();
                        }
                    }
                    result = true;
                }
                return result;
            }
        });

        btnAllCate.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {

                if (AdvanceSearchViewer.this.listener != null) {
                    AdvanceSearchViewer.this.listener.onAllCategoriesButtonClicked();
                }
            }
        });

        tvNearMe.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {

                if (AdvanceSearchViewer.this.listener != null) {
                    AdvanceSearchViewer.this.listener.onLocationButtonClicked();
                }
            }
        });

        ImageButton imageButton = (ImageButton)findViewById(R.id.commerce_advance_search_btnBarCode);
        imageButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (AdvanceSearchViewer.this.listener != null) {
                    AdvanceSearchViewer.this.listener.suKienChonXemBarCode();
                }
            }
        });

        // Runs last because it writes saved values into the fields located above.
        getDefault();
    }

    /**
     * Lấy giá trị từ của khoảng tìm kiếm
     */
    public int getPriceFrom() {
        // Every non-digit is removed, so "1,500" parses to 1500 and "-20" to 20. An empty result
        // or a number beyond int range makes parseInt throw, giving 0.
        String sFrom = edtPriceFrom.getText().toString().replaceAll("\\D", "");
        int result = 0;
        try {
            result = Integer.parseInt(sFrom);
        } catch (Exception ex) {
            result = 0;
        }
        return result;
    }

    /**
     * Lấy giá trị đến sẽ được tìm kiếm
     */
    public int getPriceTo() {
        // Uses the same stripping and fallback to 0 as getPriceFrom.
        String sFrom = edtPriceTo.getText().toString().replaceAll("\\D", "");
        int result = 0;
        try {
            result = Integer.parseInt(sFrom);
        } catch (Exception ex) {
            result = 0;
        }
        return result;
    }

    private boolean checkPriceInput() {
        boolean result = true;
        int from = getPriceFrom();
        int to = getPriceTo();
        // Blank fields count as 0, so a lower price of 500 with a blank upper price fails here,
        // while two blank fields pass.
        if (from > to) {
            Animation.shake(activity, edtPriceFrom);
            Animation.shake(activity, edtPriceTo);
            Toast.makeText(activity, R.string.dialog_price_from_must_lower_priceTo,
                    Toast.LENGTH_SHORT).show();

            result = false;
        }
        return result;
    }

    /**
     * Lấy giá trị mặc định
     */
    private void getDefault() {
        SearchObject obj = new SearchObject();
        obj.loadFromFile(activity);
        if (obj.keyword == null) {
            obj.keyword = "";
        }
        // A stored price of 0 is treated as unset, and the field keeps whatever text the layout
        // gave it.
        if (obj.priceFrom != 0) {
            edtPriceFrom.setText(String.valueOf(obj.priceFrom));
        }

        if (obj.priceTo != 0) {
            edtPriceTo.setText(String.valueOf(obj.priceTo));
        }

        if (obj.nameLocation != null) {
            tvNearMe.setText(obj.nameLocation);
        }

        if (obj.r != null) {
            edtRadius.setText(obj.r);
        }

        // hiển thị số lượng các danh mục được chọn
        int nCountCateSelected = DataBaseInterface.countCateIdSelected(activity);
        // The badge count comes from the category database, not from the SearchObject.
        setNumCategory(nCountCateSelected);
    }

    /**
     * Lưu lại giá trị vào dữ liệu
     */
    public void save() {
        SearchObject obj = new SearchObject();
        obj.loadFromFile(activity);
        // An empty stripped value leaves the stored price unchanged, so clearing the field does
        // not clear the saved price. A value too large for an int is also ignored.
        if (edtPriceFrom.getText().toString().replaceAll("\\D", "").length() != 0) {
            try {
                obj.priceFrom = Integer.parseInt(edtPriceFrom.getText().toString().replaceAll("\\D", ""));
            } catch (NumberFormatException ex) {
                // keeps the previous value
            }
        }

        if (edtPriceTo.getText().toString().replaceAll("\\D", "").length() != 0) {
            try {
                obj.priceTo = Integer.parseInt(edtPriceTo.getText().toString().replaceAll("\\D", ""));
            } catch (NumberFormatException ex) {
                // keeps the previous value
            }
        }

        if (edtRadius.getText().toString().replaceAll("\\D", "").length() != 0) {
            // The radius is stored as a string of digits only, e.g. "12 km" becomes "12".
            obj.r = edtRadius.getText().toString().replaceAll("\\D", "");
        }

        obj.save(activity);
    }

    /**
     * Category status is reset first and catId is applied afterwards, so the reset cannot undo the
     * new selection.
     */
    public void setSelected(String catId) {
        // đưa về giá trị mặc định
        DataBaseInterface.resetStatusCategory(getContext());
        // đưa về giá trị lựa chọn
        DataBaseInterface.setDataDefault(activity, catId);
    }
}
