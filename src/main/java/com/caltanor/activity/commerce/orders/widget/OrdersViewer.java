/*
 * Shows the user's orders in a list and lets them create, open, delete or extend one, with every
 * change going through VMDCommercialService. inits inflates the layout, sizes rows from the screen
 * width and starts loadData, which refills the shared data list that AdapterOrder reads directly.
 * Each service call shows the host activity's loading screen and hides it in its onComplete
 * callback. When setOrders has stored an OrderObject, tapping a row adds it to that order and the
 * create button builds a new order from it; both paths then open OrdersDetailsActivity and finish
 * the host.
 */
package com.caltanor.activity.commerce.orders.widget;

import activity.base.BaseActivity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.caltanor.R;
import com.caltanor.activity.commerce.orders.OrdersDetailsActivity;
import com.caltanor.activity.demo.services.VMDCommercialService;
import com.caltanor.activity.demo.services.data.OrderObject;
import com.caltanor.activity.demo.services.request.VMCommercialServiceHandle;
import com.caltanor.activity.demo.services.result.CmGetOrder;
import com.caltanor.activity.demo.services.result.CmGetOrders;
import com.caltanor.activity.demo.services.result.CmInsertOrder;
import com.caltanor.common.Common;

import common.ScreenInfo;

import java.util.ArrayList;

public class OrdersViewer extends RelativeLayout {
    Activity activity;
    /**
     * Page index sent to getAllOrder; nothing here changes it, so only page 1 is fetched.
     */
    private int PAGE_NUMBER = 1;
    ListView listView;
    Button btnCreateNewOrder;
    int widthBtnDelete;
    AdapterOrder adapterOrder;
    /**
     * Backing list for AdapterOrder, whose getCount and getItem read it directly instead of
     * ArrayAdapter's own storage, so every change must be followed by notifyDataSetChanged.
     */
    ArrayList<CmGetOrder> data;
    int heightItem;
    /**
     * Set by setOrders; while non-null, row taps and order creation work in add-to-order mode.
     */
    OrderObject objectOrder = null;

    public OrdersViewer(Activity activity) {
        super(activity);
        inits(activity);
    }

    /**
     * Unlike the Activity constructor, these build no children; inits must be called with an
     * Activity before the list, button or data exist.
     */
    public OrdersViewer(Context context) {
        super(context);
    }

    public OrdersViewer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public OrdersViewer(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void inits(Activity activity) {
        this.activity = activity;
        // Row height is a third of the screen width and the delete area a third of that; on a
        // 1080-pixel-wide screen rows are 360 and the delete area is 120.
        heightItem = ScreenInfo.getScreenWidth(activity) / 3;
        widthBtnDelete = heightItem / 3;
        data = new ArrayList<>();
        // inflate attaches the layout to this view, so the findViewById calls below must come
        // after it.
        inflate(activity, R.layout.orders_viewer, this);
        listView = (ListView) findViewById(R.id.listViewOrders);
        adapterOrder = new AdapterOrder(activity, R.layout.order_viewer_item);
        listView.setAdapter(adapterOrder);
        btnCreateNewOrder = (Button) findViewById(R.id.btnCreateNewOrder);
        loadData();
        btnCreateNewOrder.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // The dialog hands the chosen name back through onDismiss, which passes it to
                // createNewOrder.
                NameOrderDialog.show(OrdersViewer.this.activity, new NameOrderDialog.NameOrderDialogListener() {

                    @Override
                    public void onDismiss(String name) {
                        createNewOrder(name);
                    }
                });
            }
        });
    }

    /**
     * Adds a row with the name and the current time in milliseconds at once, then asks the server
     * to create the order; that row has no orderId, so getItemId falls back to its position until
     * loadData replaces the list.
     */
    private void createNewOrder(final String name) {
        CmGetOrder cmGetOrder = new CmGetOrder();
        cmGetOrder.name = name;
        cmGetOrder.orderDate = String.valueOf(System.currentTimeMillis());
        data.add(cmGetOrder);
        adapterOrder.notifyDataSetChanged();
        if (objectOrder != null) {
            showLoadingScreen();
            new VMDCommercialService(activity, new VMCommercialServiceHandle() {

                @Override
                public void onComplete(Object data, boolean isSusccess) {
                    // Cleared whether or not the call succeeded, so a later create or row tap goes
                    // back to plain mode.
                    objectOrder = null;
                    hideLoadingScreen();
                    if (isSusccess) {
                        CmInsertOrder cmInsertOrder = (CmInsertOrder) data;
                        if (cmInsertOrder.list != null && !cmInsertOrder.list.isEmpty()) {
                            // Only the first returned order is used; its id opens the details
                            // screen and the host activity is finished.
                            CmInsertOrder.CmOrder cmOrder = cmInsertOrder.list.get(0);
                            Intent i = new Intent(OrdersViewer.this.activity, OrdersDetailsActivity.class);
                            i.putExtra("data", String.valueOf(cmOrder.orderId));
                            i.putExtra("name", name);
                            OrdersViewer.this.activity.startActivity(i);
                            OrdersViewer.this.activity.finish();
                        }
                    }
                }
            }).createOrder(name, objectOrder);
        } else {
            showLoadingScreen();
            new VMDCommercialService(activity, new VMCommercialServiceHandle() {

                @Override
                public void onComplete(Object data, boolean isSusccess) {
                    hideLoadingScreen();
                    if (isSusccess) {
                        CmInsertOrder cmInsertOrder = (CmInsertOrder) data;
                        if (cmInsertOrder.list != null && !cmInsertOrder.list.isEmpty()) {
                            // Reloads from the server so the local row is replaced by the stored
                            // order; an empty result list leaves the local row shown.
                            loadData();
                        }
                    }
                }
            }).createOrder(name);
        }
    }

    /**
     * Needs objectOrder to be non-null; the row click calls it only in that case. The tapped row's
     * id is written into objectOrder before insertToAOrder sends it.
     */
    private void addToOrder(final String orderId) {
        objectOrder.orderId = orderId;
        showLoadingScreen();
        new VMDCommercialService(activity, new VMCommercialServiceHandle() {

            @Override
            public void onComplete(Object data, boolean isSusccess) {
                hideLoadingScreen();
                if (isSusccess) {
                    Intent i = new Intent(OrdersViewer.this.activity, OrdersDetailsActivity.class);
                    i.putExtra("data", orderId);
                    i.putExtra("name", objectOrder.name);
                    OrdersViewer.this.activity.startActivity(i);
                    OrdersViewer.this.activity.finish();
                }
            }
        }).insertToAOrder(activity, objectOrder);
    }

    /**
     * The list is replaced only when the server returns a non-empty page; a failure or an empty
     * page keeps the rows already shown.
     */
    private void loadData() {
        showLoadingScreen();
        new VMDCommercialService(activity, new VMCommercialServiceHandle() {

            @Override
            public void onComplete(Object data, boolean isSusccess) {
                hideLoadingScreen();
                if (isSusccess) {
                    CmGetOrders cmGetOrders = (CmGetOrders) data;
                    if (cmGetOrders.list != null && !cmGetOrders.list.isEmpty()) {
                        OrdersViewer.this.data.clear();
                        OrdersViewer.this.data.addAll(cmGetOrders.list);
                        adapterOrder.notifyDataSetChanged();
                    }
                }
            }
        }).getAllOrder(String.valueOf(PAGE_NUMBER));
    }

    public void setOrders(OrderObject objectOrder) {
        this.objectOrder = new OrderObject(objectOrder);
    }

    /**
     * The constructor gives ArrayAdapter no items, so the overrides below supply the count, the
     * items and the ids from the outer data list.
     */
    public class AdapterOrder extends ArrayAdapter<CmGetOrder> {

        public AdapterOrder(Context context, int resource) {
            super(context, resource);
        }

        @Override
        public int getCount() {
            return data.size();
        }

        @Override
        public CmGetOrder getItem(int position) {
            return data.get(position);
        }

        @Override
        public long getItemId(int position) {
            String orderId = data.get(position).orderId;
            // Server ids are numeric strings parsed into the long id; a row without an id, such as
            // one just added locally, uses its position.
            return orderId == null ? position : Long.parseLong(orderId);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Views are recycled: a holder is built once per inflated row, stored as its tag, and
            // reused when the view is bound to later positions.
            if (convertView == null) {
                convertView = inflate(activity, R.layout.order_viewer_item, null);
                ViewHolder viewHolder = new ViewHolder();
                viewHolder.layoutDelete = convertView.findViewById(R.id.layoutDelete);
                viewHolder.tvTitle = (TextView) convertView.findViewById(R.id.tvTitle);
                viewHolder.tvNumberProduct = (TextView) convertView.findViewById(R.id.tvProductNumber);
                viewHolder.tvTotalPrice = (TextView) convertView.findViewById(R.id.tvTotalPrice);
                viewHolder.tvUpdateTime = (TextView) convertView.findViewById(R.id.tvTime);
                viewHolder.btnPayment = (Button) convertView.findViewById(R.id.btnPayment);
                viewHolder.layoutItem = (RelativeLayout) convertView.findViewById(R.id.layoutItem);
                convertView.setTag(viewHolder);
            }
            final ViewHolder viewHolder = (ViewHolder) convertView.getTag();
            // Sizes are applied again on every bind so a recycled view always matches the computed
            // row and delete-area sizes.
            viewHolder.layoutItem.getLayoutParams().height = heightItem;
            viewHolder.layoutDelete.getLayoutParams().width = widthBtnDelete;
            final CmGetOrder order = data.get(position);
            // Product count is the number of items, or 0 when items is null.
            int count = 0;
            if (order.items != null) {
                count = order.items.size();
            }

            if (order.name != null)
                viewHolder.tvTitle.setText(order.name);
            viewHolder.tvNumberProduct.setText(String.valueOf(count));
            viewHolder.tvTotalPrice.setText(Common.formatPrice(activity, order.total));
            viewHolder.tvUpdateTime.setText(Common.formatDate(order.orderDate));
            viewHolder.tvNumberProduct.setText(String.valueOf(count));
            viewHolder.tvNumberProduct.setText(String.valueOf(count));
            // Listeners are set again on each bind so they capture the current order and holder,
            // not those of the row the view was recycled from.
            viewHolder.layoutDelete.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    deleteOrder(viewHolder.layoutItem, order);
                }
            });

            viewHolder.btnPayment.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    Toast.makeText(activity, R.string.text_functioncommingsoon, Toast.LENGTH_SHORT).show();
                }
            });

            convertView.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    // Plain mode opens the order's details and finishes the host; with a stored
                    // OrderObject the tap adds it to this order instead.
                    if (objectOrder == null) {
                        Intent i = new Intent(activity, OrdersDetailsActivity.class);
                        i.putExtra("data", order.orderId);
                        activity.startActivity(i);
                        activity.finish();
                    } else {
                        addToOrder(order.orderId);
                    }
                }
            });

            return convertView;
        }


        /**
         * On success the row view is animated out through ListViewAnimationHelper over the shared
         * data list, then loadData refreshes from the server; on failure only a toast is shown.
         */
        private void deleteOrder(final View v, final CmGetOrder order) {
            showLoadingScreen();
            new VMDCommercialService(activity, new VMCommercialServiceHandle() {

                @Override
                public void onComplete(Object data, boolean isSusccess) {
                    hideLoadingScreen();
                    if (isSusccess) {
                        ListViewAnimationHelper helper = new ListViewAnimationHelper(adapterOrder, listView, OrdersViewer.this.data);
                        helper.animateRemoval(listView, v);
                        Toast.makeText(activity, R.string.cart_viewer_deleteItem_success, Toast.LENGTH_SHORT).show();
                        loadData();
                    } else {
                        Toast.makeText(activity, R.string.cart_viewer_deleteItem_failed, Toast.LENGTH_SHORT).show();
                    }
                }
            }).deleteOrder(order.orderId);
        }

        private class ViewHolder {
            public TextView tvTitle, tvNumberProduct, tvTotalPrice, tvUpdateTime;
            public RelativeLayout layoutItem;
            public View layoutDelete;
            public Button btnPayment;
        }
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

}
