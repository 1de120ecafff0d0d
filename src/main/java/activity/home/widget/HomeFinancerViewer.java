/*
 * Shows a home-screen list of financial functions that two toggle buttons switch between a
 * personal set of six rows and a business set of ten rows. Each row's title is a string resource
 * id. On a click, that id goes either straight to the listener or, for titles with sub entries,
 * into a shared HomeFinancerSubViewer filled from getData. Sub-entry clicks are forwarded to the
 * same listener, so the caller receives every chosen item as one string resource id. The layout is
 * built only when the Activity-and-listener constructor is used, since only it calls init.
 */
package activity.home.widget;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.vmfinancial.R;

import common.Common;

import globals.Constants;

import java.util.ArrayList;

public class HomeFinancerViewer extends RelativeLayout {

    /**
     * Minimum row height in pixels, read once in init from a dimension resource and applied to
     * each row in getView.
     */
    int heightItem;
    ListView listView;
    View btnPersonal, btnBussiness;
    /**
     * Kept beyond the view's own context: init inflates into it, getView passes it to the
     * notification count lookup, and the sub viewer is created with it.
     */
    Activity activity;
    /**
     * Receives every final selection; when it is null, clicks that reach onItemClicked(int) do
     * nothing.
     */
    HomeFinancerViewerListener listener;

    /**
     * Inflates the layout into this view, wires both toggle buttons to one shared handler, and
     * starts on the personal list. The field initializer for switchTypeOnClicked runs before the
     * constructor body, so the handler already exists when it is attached here.
     */
    public void init() {
        inflate(activity, R.layout.home_financer_viewer, this);
        heightItem = getContext().getResources().getDimensionPixelSize(R.dimen.height_button_normal);
        listView = (ListView) findViewById(R.id.listView);
        btnPersonal = findViewById(R.id.btnPersonal);
        btnBussiness = findViewById(R.id.btnBussiness);
        btnPersonal.setOnClickListener(switchTypeOnClicked);
        btnBussiness.setOnClickListener(switchTypeOnClicked);
        loadPersonData();
    }

    /**
     * Rebuilds the personal list whichever list is showing, without touching the toggle labels'
     * icons or colours.
     */
    public void reloadData(){
        loadPersonData();
    }

    /**
     * One handler serves both buttons. A click whose view id matches btnPersonal loads the
     * personal list, any other id loads the business list, and the checked icon and selected
     * colour move to the matching label while the other label gets the unchecked icon and
     * deselected colour.
     */
    OnClickListener switchTypeOnClicked = new OnClickListener() {

        @Override
        public void onClick(View v) {
            // The labels are looked up on every click rather than cached in init.
            TextView tvPersonal = (TextView) findViewById(R.id.tvPersonal);
            TextView tvBussiness = (TextView) findViewById(R.id.tvBussiness);
            if (v.getId() == btnPersonal.getId()) {
                // ca nhan
                loadPersonData();
                tvPersonal.setCompoundDrawablesWithIntrinsicBounds(R.drawable.financer_ic_checked, 0, 0, 0);
                tvBussiness.setCompoundDrawablesWithIntrinsicBounds(R.drawable.financer_ic_unchecked, 0, 0, 0);
                tvPersonal.setTextColor(getResources().getColor(R.color.financer_viewer_color_nav_text_selected));
                tvBussiness.setTextColor(getResources().getColor(R.color.financer_viewer_color_nav_text_deselected));
            } else {
                // cong ty
                loadCorpData();
                tvBussiness.setCompoundDrawablesWithIntrinsicBounds(R.drawable.financer_ic_checked, 0, 0, 0);
                tvPersonal.setCompoundDrawablesWithIntrinsicBounds(R.drawable.financer_ic_unchecked, 0, 0, 0);
                tvBussiness.setTextColor(getResources().getColor(R.color.financer_viewer_color_nav_text_selected));
                tvPersonal.setTextColor(getResources().getColor(R.color.financer_viewer_color_nav_text_deselected));
            }

        }
    };

    public HomeFinancerViewer(Activity activity, HomeFinancerViewerListener listener) {
        super(activity);
        this.listener = listener;
        this.activity = activity;
        init();
    }

    public HomeFinancerViewer(Context context) {
        super(context);
    }

    public HomeFinancerViewer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public HomeFinancerViewer(Context context, AttributeSet attrs,
                              int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Builds the six personal rows as two parallel lists, so index i of data and index i of icon
     * describe the same row. The adapter is kept in adapterFinancer so resetAdapter can reach it.
     */
    private void loadPersonData() {
        ArrayList<Integer> data = new ArrayList<Integer>();
        final ArrayList<Integer> icon = new ArrayList<Integer>();
        data.add(R.string.financer_viewer_transfer_money);
        icon.add(R.drawable.icon_tai_chinh_chuyen_tien);
        data.add(R.string.financer_viewer_payment_service);
        icon.add(R.drawable.icon_tai_chinh_thanh_toan);
        data.add(R.string.financer_viewer_withdraw);
        icon.add(R.drawable.icon_tai_chinh_rut_tien);
        data.add(R.string.financer_viewer_inquiry);
        icon.add(R.drawable.icon_tai_chinh_sao_ke);
        data.add(R.string.financer_viewer_reg_change);
        icon.add(R.drawable.icon_tai_chinh_bao_mat);
        data.add(R.string.financer_viewer_reg_notification);
        icon.add(R.drawable.icon_thong_bao_finan);
        // data and icon both hold six entries, so the length check in the two-list adapter
        // constructor keeps both lists.
        adapterFinancer = new AdapterFinancer(data, icon);
        listView.setAdapter(adapterFinancer);
    }

    private AdapterFinancer adapterFinancer;

    /**
     * Builds the ten business rows with titles only, so getView sets no icon for them. This
     * adapter is a local and is not stored in adapterFinancer.
     */
    private void loadCorpData() {
        ArrayList<Integer> data = new ArrayList<Integer>();
        data.add(R.string.financer_viewer_bussiness_transfermoney);
        data.add(R.string.financer_viewer_bussiness_payment_service);
        data.add(R.string.financer_viewer_bussiness_payment_other);
        data.add(R.string.financer_viewer_bussiness_inquiry);
        data.add(R.string.financer_viewer_bussiness_withdraw);
        data.add(R.string.financer_viewer_bussiness_deposit);
        data.add(R.string.financer_viewer_bussiness_transaction_limit);
        data.add(R.string.financer_viewer_bussiness_account_and_bank_card);
        data.add(R.string.financer_viewer_bussiness_approval);
        data.add(R.string.financer_viewer_bussiness_update_information);
        AdapterFinancer adapterFinancer = new AdapterFinancer(data);
        listView.setAdapter(adapterFinancer);
    }

    /**
     * Asks the adapter stored by loadPersonData to notify its observers, which re-binds its rows
     * and re-reads the notification count for the fourth row. It does nothing before any adapter
     * has been stored.
     */
    public void resetAdapter() {
        if (adapterFinancer != null) {
            adapterFinancer.notifyDataSetChanged();
        }
    }

    /**
     * Adapter over string resource ids: each position shows one title, an optional icon from the
     * parallel list and, on the fourth row only, a notification badge.
     */
    private class AdapterFinancer extends BaseAdapter {
        /**
         * The constructors copy the lists passed in, so later changes to the caller's lists do not
         * reach the adapter.
         */
        ArrayList<Integer> titleIds = new ArrayList<Integer>();
        ArrayList<Integer> iconIds;

        public AdapterFinancer(ArrayList<Integer> titleIds) {
            if (titleIds != null)
                this.titleIds.addAll(titleIds);
        }

        /**
         * The icon list is copied into a fresh list, so a null argument gives an empty list rather
         * than null. Both lists must then have the same length; otherwise both fields are set to
         * null.
         */
        public AdapterFinancer(ArrayList<Integer> titleIds, ArrayList<Integer> iconIds) {
            if (titleIds != null)
                this.titleIds.addAll(titleIds);
            this.iconIds = new ArrayList<Integer>();
            if (iconIds != null)
                this.iconIds.addAll(iconIds);
            if (this.iconIds != null && this.titleIds != null) {
                if (this.iconIds.size() != this.titleIds.size()) {
                    this.titleIds = null;
                    this.iconIds = null;
                }
            }
        }

        @Override
        public int getCount() {
            return titleIds.size();
        }

        @Override
        public Object getItem(int position) {
            return titleIds.get(position);
        }

        /**
         * Every row reports id 0; rows are told apart by position only.
         */
        @Override
        public long getItemId(int position) {
            return 0;
        }

        /**
         * Inflates a row and caches its three views in a ViewHolder tag only when no recycled view
         * is given; otherwise it reuses that tag. Each bind then sets height, badge, title and
         * click handler for the new position, and the icon where one exists.
         */
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = inflate(getContext(), R.layout.home_financer_viewer_item_main, null);
                ViewHolder viewHolder = new ViewHolder();
                viewHolder.tvTitle = (TextView) convertView.findViewById(R.id.title);
                viewHolder.tvNotificationTaiChinh = (TextView) convertView.findViewById(R.id.notification_tv);
                viewHolder.icon = (ImageView) convertView.findViewById(R.id.icon);
                convertView.setTag(viewHolder);

            }
            convertView.setMinimumHeight(heightItem);
            ViewHolder viewHolder = (ViewHolder) convertView.getTag();
            final int idTitle = titleIds.get(position);
            // The icon is set only when the icon list has an entry at this position, so title-only
            // adapters skip this step.
            if (iconIds != null && iconIds.size() > position) {
                viewHolder.icon.setImageResource(iconIds.get(position));
            }
            // The badge belongs to the fourth row, index 3, which is the inquiry title in both the
            // personal and the business list. Example: a stored count of 5 shows the text 5, while
            // a count of 0 or below hides the badge.
            if (position == 3) {
                final int slTaiChinh = Common.getValueInt("KEY_NOTIFICATION_FINANCIAL", activity);
                if (slTaiChinh > 0) {
                    viewHolder.tvNotificationTaiChinh.setVisibility(View.VISIBLE);
                    viewHolder.tvNotificationTaiChinh.setText(slTaiChinh + "");
                } else {
                    viewHolder.tvNotificationTaiChinh.setVisibility(View.GONE);
                }
            } else {
                // Other rows hide the badge explicitly, because a recycled view may come from the
                // fourth position with the badge still visible.
                viewHolder.tvNotificationTaiChinh.setVisibility(View.GONE);
            }
            viewHolder.tvTitle.setText(idTitle);
            // The click handler is set on the title TextView rather than the ListView. A new
            // handler replaces the old one each time the row is bound, capturing that row's
            // idTitle.
            viewHolder.tvTitle.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    int location[] = new int[2];
                    v.getLocationOnScreen(location);
                    // Titles in this set open the sub viewer anchored at the clicked title; any
                    // other title goes straight to the listener. Example: the personal transfer
                    // money title opens a sub list of four entries from getData, while the
                    // personal inquiry title is passed to the listener at once.
                    if (idTitle == R.string.financer_viewer_transfer_money
                            || idTitle == R.string.financer_viewer_transfer_money
                            || idTitle == R.string.financer_viewer_payment_service
                            || idTitle == R.string.financer_viewer_payment_other
                            || idTitle == R.string.financer_viewer_security
                            || idTitle == R.string.financer_viewer_account_and_link_card
                            || idTitle == R.string.financer_viewer_bussiness_transfermoney
                            || idTitle == R.string.financer_viewer_bussiness_payment_other
                            || idTitle == R.string.financer_viewer_bussiness_account_and_bank_card
                            || idTitle == R.string.financer_viewer_bussiness_payment_service
                            || idTitle == R.string.financer_viewer_reg_change
                            || idTitle == R.string.financer_viewer_withdraw) {
                        // items with sub entries open the sub viewer
                        onItemClicked(v, idTitle);
                    } else {
                        HomeFinancerViewer.this.onItemClicked(idTitle);
                    }
                }
            });
            return convertView;
        }


        /**
         * A security title while not logged in skips the sub viewer and goes to the listener.
         * Otherwise the single sub viewer is created on first use, refilled with getData for the
         * clicked title, and shown anchored at the clicked view.
         */
        private void onItemClicked(View v, int idTitle) {
            if (idTitle == R.string.financer_viewer_security && !Constants.isLogined) {
                HomeFinancerViewer.this.onItemClicked(idTitle);
            } else {
                if (subView == null)
                    subView = new HomeFinancerSubViewer(
                            activity,
                            new HomeFinancerSubViewer.HomeFinancerSubViewerListener() {

                                @Override
                                public void onItemClicked(int postion,
                                                          int titleid) {
                                    // The sub entry's position is ignored; only its title id is
                                    // forwarded.
                                    HomeFinancerViewer.this.onItemClicked(titleid);
                                }
                            });
                subView.setData(getData(idTitle));
                subView.show(v);
            }
        }

        private class ViewHolder {
            public TextView tvTitle;
            public ImageView icon;
            public TextView tvNotificationTaiChinh;
        }
    }

    /**
     * Created lazily by the adapter and reused for every later sub list, so it keeps the listener
     * given at its first creation.
     */
    HomeFinancerSubViewer subView;

    /**
     * Final step for every selection, whether it comes from a main row or a sub entry.
     */
    private void onItemClicked(int titleId) {
        if (listener != null) {
            listener.onItemClicked(titleId);
        }
    }

    /**
     * Maps a main title id to the ordered title ids of its sub entries. Titles with no branch, or
     * with an empty branch such as inquiry or deposit, yield an empty list. Example:
     * financer_viewer_withdraw yields two ids and financer_viewer_reg_change yields seven.
     */
    private ArrayList<Integer> getData(int titleId) {
        ArrayList<Integer> arr = new ArrayList<Integer>();
        if (titleId == R.string.financer_viewer_bussiness_account_and_bank_card) {
            arr.add(R.string.financer_viewer_bussiness_link_accounts);
            arr.add(R.string.financer_viewer_bussiness_link_viid);
            arr.add(R.string.financer_viewer_ordinary_account);
        } else if (titleId == R.string.financer_viewer_bussiness_payment_other) {
            arr.add(R.string.financer_viewer_bussiness_payment_orders);
            arr.add(R.string.financer_viewer_bussiness_payment_custory);
            arr.add(R.string.financer_viewer_bussiness_payment_list);
            arr.add(R.string.financer_viewer_bussiness_payment_fee);
        } else if (titleId == R.string.financer_viewer_bussiness_transfermoney) {
            arr.add(R.string.financer_viewer_bussiness_wallet_to_wallet);
            arr.add(R.string.financer_viewer_bussiness_wallet_to_bankacount);
            arr.add(R.string.financer_viewer_bussiness_wallet_to_id);
            arr.add(R.string.financer_viewer_bussiness_wallet_to_bankcard);
            arr.add(R.string.financer_viewer_bussiness_viid_towallet);
            arr.add(R.string.financer_viewer_bussiness_fee_transfer);
        } else if (titleId == R.string.financer_viewer_transfer_money) {
            arr.add(R.string.financer_viewer_chuyen_tien_thuong_dung);
            arr.add(R.string.financer_viewer_wallet_to_wallet);
            arr.add(R.string.financer_viewer_wallet_to_bank);
            arr.add(R.string.financer_viewer_wallet_to_BankCard);
        } else if (titleId == R.string.financer_viewer_payment_service || titleId == R.string.financer_viewer_bussiness_payment_service) {
            arr.add(R.string.financer_viewer_chuyen_tien_thuong_dung);
            arr.add(R.string.financer_viewer_don_hang);
            arr.add(R.string.financer_viewer_tam_giu);
            arr.add(R.string.financer_viewer_electricity);
            arr.add(R.string.financer_viewer_water);
            arr.add(R.string.financer_viewer_dien_thoai);
            arr.add(R.string.financer_viewer_Internet);
            arr.add(R.string.financer_viewer_Television);
            arr.add(R.string.financer_viewer_Game_online);
            arr.add(R.string.financer_viewer_tuition_fee);
            arr.add(R.string.financer_viewer_insurance);
            arr.add(R.string.financer_viewer_Movie_ticketst);
            arr.add(R.string.financer_viewer_Airfare);
            arr.add(R.string.financer_viewer_Train_tickets);
            arr.add(R.string.financer_viewer_Ship_tickets);
        } else if (titleId == R.string.financer_viewer_payment_other) {
            arr.add(R.string.financer_viewer_Payment_ordinary);
            arr.add(R.string.financer_viewer_Payment_orders);
            arr.add(R.string.financer_viewer_Payment_custody);
            arr.add(R.string.financer_viewer_Fee_payment);
        } else if (titleId == R.string.financer_viewer_inquiry) {
        } else if (titleId == R.string.financer_viewer_withdraw) {
            arr.add(R.string.financer_viewer_rut_tien_ve_tai_khoan);
            arr.add(R.string.financer_viewer_rut_tien_ve_the);
        } else if (titleId == R.string.financer_viewer_deposit
                || titleId == R.string.financer_viewer_transaction_limit) {
        } else if (titleId == R.string.financer_viewer_reg_change) {
            arr.add(R.string.financer_viewer_changepasswordwallet);
            arr.add(R.string.financer_viewer_Token);
            arr.add(R.string.financer_viewer_updateInfo);
            arr.add(R.string.financer_viewer_tai_khoan_rut_tien);
            arr.add(R.string.financer_viewer_the_nhan_tien);
            arr.add(R.string.financer_viewer_the_da_nang);
            arr.add(R.string.financer_viewer_transaction_limit); // change transaction limit
        } else if (titleId == R.string.financer_viewer_updateInfo) {
        } else if (titleId == R.string.financer_viewer_account_and_link_card) {
            arr.add(R.string.financer_viewer_account_links);
            arr.add(R.string.financer_viewer_bankcard_links);
            arr.add(R.string.financer_viewer_viid);
            arr.add(R.string.financer_viewer_ordinary_account);
        }
        return arr;
    }

    /**
     * Callback that receives the string resource id of the chosen entry, from either the main list
     * or the sub viewer.
     */
    public interface HomeFinancerViewerListener {
        void onItemClicked(int titleId);
    }

}
