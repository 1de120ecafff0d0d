/*
 * A LinearLayout that inflates a one-line editor with OK, add-more and list buttons, and writes
 * what the user types into one field at a time of the Layer1 place data held statically on
 * CreateLocationActivity. A caller picks the field by passing a type code to setText, which also
 * loads the current text and shows the keyboard. Pressing OK copies the text into the field that
 * matches nKieuHienTai. The video type alone keeps several entries, sVideo plus the arrVideo list.
 * Add-more mode and a popup row choice (kept in nViTriShowData) decide whether OK adds, edits,
 * deletes or overwrites a video entry.
 */
package com.caltanor.activity.location.widget;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.caltanor.R;
import com.caltanor.activity.location.CreateLocationActivity;

import java.util.ArrayList;

public class ViewDisplayToolsLayer1 extends LinearLayout {
    public final String TAG = "ViewDisplayToolsLayer1";
    /**
     * Type codes compared against nKieuHienTai; note VIDEO is 1 and AUDIO is 2, so the numbering
     * does not follow declaration order.
     */
    public static final int KIEU_CYNELIN_URL = 0;
    public static final int KIEU_AUDIO = 2;
    public static final int KIEU_VIDEO = 1;
    public static final int KIEU_EMAIL = 3;
    public static final int KIEU_MOBILE = 4;
    public static final int KIEU_CELLPHONE = 5;
    public static final int KIEU_URL = 6;

    private View layoutView;
    private EditText edtValue;
    private ImageButton btnAddMore, btnShowList, btnOK;
    private Activity context;
    /**
     * Stays -1 until setText is called; with -1 no OK branch matches, so OK stores nothing but
     * still resets add-more mode and hides both icons.
     */
    private int nKieuHienTai = -1;
    /**
     * Set by the add-more button and cleared by OK; only actionOKVideo reads it, and it is not
     * reset by setText.
     */
    private boolean bstatusAddMore = false;
    /**
     * Index into arrVideo of the entry picked in the popup; -1 means no arrVideo entry is
     * selected, either because the sVideo row was picked or nothing was.
     */
    private int nViTriShowData = -1;

    /**
     * The Activity is stored because the inflater, the popup and its rows are all built from it.
     */
    public ViewDisplayToolsLayer1(Activity context) {
        super(context);
        this.context = context;
        initView();
    }

    public ViewDisplayToolsLayer1(Activity context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initView();
    }

    public ViewDisplayToolsLayer1(Activity context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        initView();
    }

    private void initView() {
        LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflating with this as root attaches the layout's children directly inside this
        // LinearLayout.
        layoutView = layoutInflater.inflate(R.layout.view_display_tool_layer1, this);
        edtValue = (EditText) layoutView.findViewById(R.id.view_display_tool_layer1_value);
        edtValue.setOnFocusChangeListener(new OnFocusChangeListener() {

            // Only gaining focus shows the keyboard; losing focus does not hide it.
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    setImeVisibility(true);
                }
            }
        });

        btnAddMore = (ImageButton) layoutView.findViewById(R.id.view_display_tool_layer1_btn_add_more);
        btnShowList = (ImageButton) layoutView.findViewById(R.id.view_display_tool_layer1_btn_list);

        btnOK = (ImageButton) layoutView.findViewById(R.id.view_display_tool_layer1_btn_ok);
        btnOK.setOnClickListener(new OnClickListener() {

            public void onClick(View v) {
                // Non-video types store the raw text, untrimmed and possibly empty; video goes
                // through actionOKVideo because it may hold several entries.
                if (nKieuHienTai == KIEU_CYNELIN_URL) {
                    CreateLocationActivity.objectSavePlace.objectSaveItemLayer1Place.sCyneLinWeb = edtValue.getText().toString();
                } else if (nKieuHienTai == KIEU_VIDEO) {
                    actionOKVideo();
                } else if (nKieuHienTai == KIEU_AUDIO) {
                    CreateLocationActivity.objectSavePlace.objectSaveItemLayer1Place.sAudio = edtValue.getText().toString();
                } else if (nKieuHienTai == KIEU_EMAIL) {
                    CreateLocationActivity.objectSavePlace.objectSaveItemLayer1Place.sEmail = edtValue.getText().toString();
                } else if (nKieuHienTai == KIEU_MOBILE) {
                    CreateLocationActivity.objectSavePlace.objectSaveItemLayer1Place.sMobile = edtValue.getText().toString();
                } else if (nKieuHienTai == KIEU_CELLPHONE) {
                    CreateLocationActivity.objectSavePlace.objectSaveItemLayer1Place.sCellPhone = edtValue.getText().toString();
                } else if (nKieuHienTai == KIEU_URL) {
                    CreateLocationActivity.objectSavePlace.objectSaveItemLayer1Place.sWeb = edtValue.getText().toString();
                }

                // The video count may have changed, so the icons are recomputed after leaving
                // add-more mode.
                bstatusAddMore = false;
                showIconList();
                showIconAddMore();
            }
        });
        btnAddMore.setOnClickListener(new OnClickListener() {

            public void onClick(View v) {
                // Clearing the field here means the next OK passes the newly typed text to
                // addVideo, and this branch wins over any row still selected in nViTriShowData.
                bstatusAddMore = true;
                if (edtValue != null) edtValue.setText("");
            }
        });
        btnShowList.setOnClickListener(new OnClickListener() {

            public void onClick(View v) {
                showListItem();
            }
        });
    }

    /**
     * Add-more is only ever shown for the video type, and only when showAddMoreVideo() allows it.
     */
    private void showIconAddMore() {
        if (nKieuHienTai == KIEU_VIDEO) {
            if (CreateLocationActivity.objectSavePlace.objectSaveItemLayer1Place.showAddMoreVideo()) {
                showIcAddMore(View.VISIBLE);
            } else {
                showIcAddMore(View.GONE);
            }
        } else {
            showIcAddMore(View.GONE);
        }
    }

    private void showIcAddMore(int status) {
        btnAddMore.setVisibility(status);
    }

    /**
     * Same rule as the add-more icon, gated by showListVideo() instead.
     */
    private void showIconList() {
        if (nKieuHienTai == KIEU_VIDEO) {
            if (CreateLocationActivity.objectSavePlace.objectSaveItemLayer1Place.showListVideo()) {
                showIcList(View.VISIBLE);
            } else {
                showIcList(View.GONE);
            }
        } else {
            showIcList(View.GONE);
        }
    }

    private void showIcList(int status) {
        btnShowList.setVisibility(status);
    }

    /**
     * Only the video type has a list; for any other type a tap does nothing.
     */
    private void showListItem() {
        if (nKieuHienTai == KIEU_VIDEO) {
            showListItemVideo();
        }
    }

    private void showListItemVideo() {
        ListItemVideoPopup popup = new ListItemVideoPopup();
        popup.show();
    }

    /**
     * The view argument is ignored; the keyboard always targets edtValue.
     */
    protected void showKeyboard(View v) {
        setImeVisibility(true);
    }

    /**
     * Chooses among four outcomes. In add-more mode, whitespace-only text saves nothing. If an
     * arrVideo row is selected and sVideo is non-blank, text edits that entry; an empty field
     * deletes it and drops the selection to -1. Otherwise sVideo is overwritten, even with empty
     * text. For example, picking the third popup row (index 1), clearing the field and pressing OK
     * calls deleteVideo(1). If sVideo is blank, a selected index is ignored and sVideo is
     * overwritten instead.
     */
    private void actionOKVideo() {
        if (bstatusAddMore) {
            if (edtValue.getText().toString().trim().length() > 0) {
                CreateLocationActivity.objectSavePlace.objectSaveItemLayer1Place.addVideo(edtValue.getText().toString());
            }
        } else if (nViTriShowData != -1
                && CreateLocationActivity.objectSavePlace.objectSaveItemLayer1Place.sVideo != null
                && CreateLocationActivity.objectSavePlace.objectSaveItemLayer1Place.sVideo.trim().length() != 0) {
            if (edtValue.getText().toString().trim().length() > 0) {
                CreateLocationActivity.objectSavePlace.objectSaveItemLayer1Place.editVideo(nViTriShowData, edtValue.getText().toString());
            } else {
                CreateLocationActivity.objectSavePlace.objectSaveItemLayer1Place.deleteVideo(nViTriShowData);
                nViTriShowData = -1;
            }
        } else {
            CreateLocationActivity.objectSavePlace.objectSaveItemLayer1Place.sVideo = edtValue.getText().toString();
        }
    }

    /**
     * nKieuBanPhim is passed to setInputType. nKieuHienTai must be set before the icon refresh,
     * because both show methods read it. The selection reset keeps an earlier popup choice from
     * carrying over to a new field.
     */
    public void setText(String sNoiDung, int nKieuBanPhim, int nKieuGiaTri, String hint) {
        if (edtValue != null) {
            nViTriShowData = -1;
            nKieuHienTai = nKieuGiaTri;
            edtValue.setText(sNoiDung);
            edtValue.setInputType(nKieuBanPhim);
            edtValue.setHint(hint);
            edtValue.requestFocus();
            setImeVisibility(true);
            showIconAddMore();
            showIconList();
        }
    }


    /**
     * Posted rather than run inline, so showSoftInput happens on a later pass of the view's
     * message queue, after the current focus handling finishes.
     */
    private Runnable mShowImeRunnable = new Runnable() {
        public void run() {
            InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            if (imm != null) {
                imm.showSoftInput(edtValue, 0);
            }
        }
    };


    public void setImeVisibility(boolean visible) {
        if (visible) {
            post(mShowImeRunnable);
        } else {
            // Hiding first removes any pending show so a queued runnable cannot reopen the
            // keyboard.
            removeCallbacks(mShowImeRunnable);
            InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            if (imm != null) {
                imm.hideSoftInputFromWindow(getWindowToken(), 0);
            }
        }
    }

    /**
     * A new popup is built on every list tap, so it reflects the video data as it is at that
     * moment.
     */
    public class ListItemVideoPopup extends PopupWindow {
        View layoutPopup = View.inflate(context, R.layout.list_item_video_popup, null);
        private ListView lv;
        private ArrayList<String> arrText;


        public ListItemVideoPopup() {
            super(context);
            setContentView(layoutPopup);
            setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
            setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
            setOutsideTouchable(true);
            // An empty background drawable together with outside-touchable lets a touch outside
            // the popup dismiss it.
            setBackgroundDrawable(new BitmapDrawable());
            lv = (ListView) layoutPopup.findViewById(R.id.list_item_video_popup_list);
            arrText = new ArrayList<String>();
            // Row 0 is always sVideo, even when it is null; arrVideo entry i then sits at row i +
            // 1.
            arrText.add(CreateLocationActivity.objectSavePlace.objectSaveItemLayer1Place.sVideo);
            for (int i = 0; i < CreateLocationActivity.objectSavePlace.objectSaveItemLayer1Place.arrVideo.size(); i++) {
                arrText.add(CreateLocationActivity.objectSavePlace.objectSaveItemLayer1Place.arrVideo.get(i));
            }
            lv.setAdapter(new AdapterListItemVidepPopup(arrText));
        }

        public void show() {
            // Anchored below the list button; a tap on the popup's root view also dismisses it.
            showAsDropDown(btnShowList);
            layoutPopup.setOnClickListener(new OnClickListener() {
                public void onClick(View v) {
                    dismiss();
                }
            });
        }

        public class AdapterListItemVidepPopup extends BaseAdapter {
            private ArrayList<String> arrText;

            public AdapterListItemVidepPopup(ArrayList<String> arrText) {
                this.arrText = arrText;
            }

            public int getCount() {
                return arrText != null ? arrText.size() : 0;
            }

            public Object getItem(int position) {
                return arrText.get(position);
            }

            /**
             * Every row reports id 0; positions, not ids, identify entries.
             */
            public long getItemId(int position) {
                return 0;
            }

            /**
             * Rows are recycled through the holder stored as the tag. The click listener is set on
             * every bind so that a recycled row uses its current position and text.
             */
            public View getView(final int position, View convertView, ViewGroup parent) {
                final String itemHome = arrText.get(position);
                if (convertView == null) {
                    final HolderView hv = new HolderView();
                    convertView = View.inflate(context, R.layout.adapter_list_item_video_popup, null);
                    hv.image = (ImageView) convertView.findViewById(R.id.adapter_list_item_video_popup_iv);
                    hv.title = (TextView) convertView.findViewById(R.id.adapter_list_item_video_popup_tv);
                    convertView.setTag(hv);
                }
                final HolderView hd = (HolderView) convertView.getTag();
                hd.title.setText(itemHome);
                // Example: tapping position 2 sets nViTriShowData to 1 and loads that text, so the
                // next OK edits or deletes arrVideo entry 1.
                convertView.setOnClickListener(new OnClickListener() {
                    public void onClick(View v) {
                        // row 0 is sVideo (-1), the rest map onto arrVideo
                        nViTriShowData = position - 1;
                        edtValue.setText(itemHome);
                        dismiss();
                    }
                });

                return convertView;
            }

            /**
             * Holds the row's child views so they are found once, when the row is first inflated.
             */
            public class HolderView {
                public ImageView image;
                public TextView title;
                public TextView source;
            }
        }
    }
}
