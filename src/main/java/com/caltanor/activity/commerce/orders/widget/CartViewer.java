/*
 * Shows the user's shopping carts from the commercial service in a list, lets each row be
 * selected, and acts on the selection. inits inflates the layout, sizes rows from the screen
 * width, fetches the carts into items, and wires the delete and add-to-order buttons. The adapter
 * reads items directly, and each change to items or to a row's isSelected flag is followed by
 * setBottom, which recomputes the selected count and total. Delete sends the selected order ids to
 * the service and animates the rows out on success. Add-to-order packs the selected items of a
 * single store into an OrderObject and opens the orders screen.
 */
package com.caltanor.activity.commerce.orders.widget;

import activity.base.BaseActivity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.text.Html;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.caltanor.R;
import com.caltanor.activity.commerce.orders.OrdersActivity;
import com.caltanor.activity.demo.services.VMDCommercialService;
import com.caltanor.activity.demo.services.data.Data;
import com.caltanor.activity.demo.services.data.OrderObject;
import com.caltanor.activity.demo.services.data.OrderObject.OrderItem;
import com.caltanor.activity.demo.services.request.VMCommercialServiceHandle;
import com.caltanor.activity.demo.services.result.CmGetOrder;
import com.caltanor.activity.demo.services.result.CmGetOrder.CmOrderItem;
import com.caltanor.activity.demo.services.result.CmGetShoppingCarts;
import com.caltanor.activity.demo.services.result.CmGetShoppingCarts.CmGetShoppingCart;
import com.caltanor.common.Common;

import common.ScreenInfo;
import common.UserInfor;
import common.VMLog;

import java.util.ArrayList;

public class CartViewer extends RelativeLayout {
    Activity activity;

    TextView tvNumber, tvTotal;
    Button btnAddToOrder, btnDelete;
    ListView listView;
    AdapterCart adapterCart;

    /**
     * Backing list for the adapter. The ArrayAdapter's own storage stays empty, so rows come only
     * from here, and notifyDataSetChanged must follow each change.
     */
    public ArrayList<CmGetShoppingCart> items;
    private DisplayImageOptions options;
    /**
     * Pixel sizes derived from the screen width in caculatorScreen. They must be set before the
     * adapter draws any row.
     */
    int widthImage, heightImage;
    int heightItem, widthItemSelected;
    int widthScreen;
    ImageLoader imageLoader;

    /**
     * Must run before the view is used. Only the Activity constructor calls it, and the other
     * constructors leave every field null. Image loader setup needs activity, so it comes right
     * after the assignment, and caculatorScreen runs before any row is built.
     */
    public void inits(Activity activity) {
        this.activity = activity;

        initImageLoader();

        inflate(activity, R.layout.cart_viewer, this);
        caculatorScreen();

        listView = (ListView) findViewById(R.id.listViewOrders);

        tvNumber = (TextView) findViewById(R.id.tvNumber);
        tvTotal = (TextView) findViewById(R.id.tvTotal);
        btnAddToOrder = (Button) findViewById(R.id.btnOrderAddCart);
        btnDelete = (Button) findViewById(R.id.btnOrderDel);

        items = new ArrayList<CmGetShoppingCarts.CmGetShoppingCart>();
        adapterCart = new AdapterCart(activity, R.layout.cart_viewer_item);
        listView.setAdapter(adapterCart);

        // The fetch is asynchronous, so rows appear only when its onComplete fills items.
        loadData();

        btnDelete.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // Collects the selected carts, and their order ids joined by commas for the
                // service call.
                StringBuffer sBuffer = new StringBuffer();

                final ArrayList<CmGetShoppingCart> deleteList = new ArrayList<CmGetShoppingCart>();
                for (CmGetShoppingCart p : items) {
                    if (p.isSelected) {
                        deleteList.add(p);
                        sBuffer.append(p.orderId);
                        sBuffer.append(",");
                    }
                }
                if (deleteList.isEmpty()) {
                    Toast.makeText(activity, R.string.cart_viewer_select_item_to_delete, Toast.LENGTH_SHORT).show();
                } else {
                    showLoadingScreen();
                    // Strips the trailing comma: ids 12 and 15 give "12,15," and then "12,15".
                    // deleteList is non-empty in this branch, so a comma is always present.
                    String orderId = sBuffer.toString().substring(0, sBuffer.toString().lastIndexOf(","));
                    VMLog.d("CartViewer", "orderId:" + orderId);
                    new VMDCommercialService(activity, new VMCommercialServiceHandle() {

                        @Override
                        public void onComplete(Object data, boolean isSusccess) {
                            hideLoadingScreen();

                            if (isSusccess) {
                                // Rows leave items only after the server confirms. The animation
                                // helper receives the adapter, the list view and items so it can
                                // remove them.
                                ListViewAnimationHelper animationHelper = new ListViewAnimationHelper(adapterCart,
                                        listView, items);
                                animationHelper.animateRemoval(listView, deleteList);

                                Toast.makeText(activity, R.string.cart_viewer_deleteItem_success, Toast.LENGTH_SHORT)
                                        .show();
                                setBottom();
                            } else {
                                Toast.makeText(activity, R.string.cart_viewer_deleteItem_failed, Toast.LENGTH_SHORT)
                                        .show();
                            }

                        }
                    }).deleteItemShoppingCart(orderId);
                }

            }
        });

        btnAddToOrder.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                ArrayList<OrderItem> orderItems = new ArrayList<OrderObject.OrderItem>();

                // The first item of the first selected, non-empty cart fixes the store. Any item
                // from another store sets checkShop to false and stops both loops, so an order
                // only ever covers one store.
                boolean checkShop = true;
                CmOrderItem itemCheck = null;
                for (CmGetShoppingCart p : items) {

                    if (!checkShop) {
                        break;
                    }
                    if (p.isSelected && p.items != null && !p.items.isEmpty()) {
                        if (itemCheck == null) {
                            itemCheck = p.items.get(0);
                        }

                        for (CmOrderItem c : p.items) {
                            if (itemCheck.storeId.equals(c.storeId)) {
                                OrderItem item = new OrderItem();
                                // The price is truncated to int. productId must parse as an
                                // integer, or Integer.valueOf throws NumberFormatException.
                                item.price = (int) c.price;
                                item.productId = Integer.valueOf(c.productId);
                                item.quantity = c.quantity;

                                orderItems.add(item);
                            } else {
                                checkShop = false;
                                break;
                            }
                        }
                    }
                }
                // A store mismatch is reported before the empty check, so mixing stores never
                // opens the orders screen, even if some items were already collected.
                if (!checkShop) {
                    Toast.makeText(activity, R.string.cart_viewer_select_must_1shop, Toast.LENGTH_SHORT).show();
                } else if (orderItems.isEmpty()) {
                    Toast.makeText(activity, R.string.cart_viewer_select_item_add_to_order, Toast.LENGTH_SHORT).show();
                } else {
                    OrderObject orderObject = new OrderObject();
                    orderObject.items = orderItems;
                    if (UserInfor.getUserName(activity) != null) {
                        orderObject.name = UserInfor.getUserName(activity);
                        orderObject.phoneNumber = UserInfor.getUserName(activity);
                    }
                    
                    Intent i = new Intent(activity, OrdersActivity.class);
                    // The order travels as the string from OrderObject.toString under the key
                    // "data".
                    i.putExtra("data", orderObject.toString());
                    activity.startActivity(i);
                }
            }
        });
    }

    /**
     * Fetches page PAGE_NUMBER of the carts and appends them to items. items is not cleared here,
     * so a second call adds the same carts again. A failed or empty response only hides the
     * loading screen.
     */
    public void loadData() {
        showLoadingScreen();
        new VMDCommercialService(activity, new VMCommercialServiceHandle() {

            @Override
            public void onComplete(Object data, boolean isSusccess) {
                hideLoadingScreen();
                if (isSusccess) {
                    CmGetShoppingCarts cmGetShoppingCarts = (CmGetShoppingCarts) data;
                    if (cmGetShoppingCarts != null && cmGetShoppingCarts.list != null) {
                        items.addAll(cmGetShoppingCarts.list);
                        adapterCart.notifyDataSetChanged();
                        setBottom();
                    }
                }

            }
        }).getAllShoppingCart(String.valueOf(PAGE_NUMBER));
    }

    /**
     * Example for a 720 px wide screen: image 120 by 113, row height 225 (720 / 3.2), and a
     * selection mark of 65 by 65 (720 / 11, truncated).
     */
    private void caculatorScreen() {
        widthScreen = ScreenInfo.getScreenWidth(activity);
        widthImage = widthScreen / 6;
        heightImage = widthImage - 7;
        heightItem = (int) (widthScreen / 3.2);
        widthItemSelected = widthScreen / 11;
    }

    private final int PAGE_NUMBER = 1;

    /**
     * Adapter over the outer items list. Rows are recycled through a ViewHolder kept in each
     * view's tag.
     */
    public class AdapterCart extends ArrayAdapter<CmGetShoppingCarts.CmGetShoppingCart> {

        public AdapterCart(Context context, int resource) {
            super(context, resource);
        }

        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public CmGetShoppingCart getItem(int position) {
            return items.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Order ids must be numeric strings, because Long.parseLong throws on anything else.
            return Long.parseLong(items.get(position).orderId);
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            // New views are inflated and bound to a holder. Recycled views reuse the holder from
            // their tag, so sizes, selection image, picture and listeners are set again below for
            // the current position.
            if (convertView == null) {
                convertView = inflate(activity, R.layout.cart_viewer_item, null);
                ViewHolder viewHolder = new ViewHolder();

                viewHolder.shopName = (TextView) convertView.findViewById(R.id.tvShopName);
                viewHolder.productName = (TextView) convertView.findViewById(R.id.tvProductName);
                viewHolder.tvPricePerItem = (TextView) convertView.findViewById(R.id.tvPricePerItem);

                viewHolder.btnPayment = (Button) convertView.findViewById(R.id.btnPayment);
                viewHolder.imageView = (ImageView) convertView.findViewById(R.id.imageView);

                viewHolder.selected = (ImageView) convertView.findViewById(R.id.imageView_choose);

                viewHolder.layoutCartItem = (RelativeLayout) convertView.findViewById(R.id.layoutCartItem);

                convertView.setTag(viewHolder);

            }
            final CmGetShoppingCart cmGetShoppingCart = items.get(position);
            ViewHolder viewHolder = (ViewHolder) convertView.getTag();

            viewHolder.layoutCartItem.getLayoutParams().height = heightItem;

            viewHolder.imageView.getLayoutParams().width = widthImage;
            viewHolder.imageView.getLayoutParams().height = heightImage;
            viewHolder.selected.getLayoutParams().width = widthItemSelected;
            viewHolder.selected.getLayoutParams().height = widthItemSelected;

            // Product name, store and unit price come from the cart's first item only.
            if (cmGetShoppingCart.items != null && !cmGetShoppingCart.items.isEmpty()) {
                CmOrderItem cmOrderItem = cmGetShoppingCart.items.get(0);
                viewHolder.productName.setText(cmOrderItem.productName);
                viewHolder.shopName.setText(cmOrderItem.storeName);

                viewHolder.tvPricePerItem.setText(Common.formatPrice(activity, cmOrderItem.price));
            }
            

            if (cmGetShoppingCart.isSelected) {
                viewHolder.selected.setImageResource(R.drawable.cart_viewer_item_selected);
            } else {
                viewHolder.selected.setImageResource(R.drawable.cart_viewer_item_deselected);
            }

            showImage(cmGetShoppingCart.items, viewHolder.imageView);

            // Listeners are reattached on every bind so the captured cart matches the row's
            // current position. A toggle updates the bottom summary and then redraws the list.
            viewHolder.selected.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    cmGetShoppingCart.isSelected = !cmGetShoppingCart.isSelected;
                    setBottom();
                    notifyDataSetChanged();
                }
            });

            viewHolder.btnPayment.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    Toast.makeText(activity, R.string.text_functioncommingsoon, Toast.LENGTH_SHORT).show();

                }
            });
            return convertView;
        }

        private class ViewHolder {
            public TextView productName, shopName;
            public TextView tvPricePerItem;
            public ImageView selected;
            public ImageView imageView;

            public Button btnPayment;

            public RelativeLayout layoutCartItem;
        }

    }

    public void initImageLoader() {
        // Failed loads and null or empty URIs both show ic_empty. Bitmaps are decoded as RGB_565
        // and cached in memory and on disk.
        options = new DisplayImageOptions.Builder().showImageOnFail(R.drawable.ic_empty)
                .showImageForEmptyUri(R.drawable.ic_empty).bitmapConfig(Bitmap.Config.RGB_565).cacheInMemory(true)
                .cacheOnDisc(true).build();
        imageLoader = Data.khoiTaoImageloader(imageLoader, activity);
    }

    /**
     * Uses the first item's media. When it is missing or empty the empty-URI image is shown.
     */
    private void showImage(ArrayList<CmOrderItem> items, ImageView imageView) {
        String media = null;
        if (items != null && !items.isEmpty()) {
            media = items.get(0).media;
        }
        
        if (media == null || media.length() == 0) {
            VMLog.d("CartViewer", "url image: NULL :" + media);
            imageLoader.displayImage(null, imageView, options);
            return;
        }

        String url = getURLImage(media);

        imageLoader.displayImage(url, imageView, options);
    }

    /**
     * Counts the selected carts and sums price times quantity of each cart's first item in long
     * arithmetic. Example: selected carts whose first items are 50000 x 2 and 30000 x 1 give a
     * count of 2, shown as "02", and a total of 130000.
     */
    public void setBottom() {

        int count = 0;
        long totalPrice = 0;
        for (CmGetShoppingCart cmGetShoppingCart : items) {
            if (cmGetShoppingCart.isSelected) {
                count++;
                if (cmGetShoppingCart.items != null && !cmGetShoppingCart.items.isEmpty()) {
                    CmOrderItem item = cmGetShoppingCart.items.get(0);
                    if (item != null) {
                        long price = item.price;
                        long total = price * (long) item.quantity;
                        totalPrice += total;
                    }
                }
            }
        }

        String temp = String.valueOf(count);
        // No selection hides the count. One to nine is zero-padded, so 3 becomes "03", and ten or
        // more is shown as is.
        if (count == 0) {
            tvNumber.setVisibility(View.GONE);
        } else if (count < 10 && count > 0) {
            tvNumber.setVisibility(View.VISIBLE);
            temp = String.format("0%d", count);
        }

        temp = String.format("<font color=\"#2dcc70\"><b>%s</b></font> %s", temp,
                activity.getString(R.string.cart_viewer_title_product_count));

        tvNumber.setText(Html.fromHtml(temp));
        // A zero total hides the total line, whether nothing is selected or the selected carts are
        // empty.
        if (totalPrice != 0) {
            tvTotal.setVisibility(View.VISIBLE);
            String stotal = Common.formatPrice(activity, totalPrice);

            stotal = String.format("%s: <font color=\"#fc6808\"><b>%s</b></font> ",
                    activity.getString(R.string.cart_viewer_title_total_price), stotal);
            tvTotal.setText(Html.fromHtml(stotal));
        } else {
            tvTotal.setVisibility(View.GONE);
        }
    }

    private String getURLImage(String imageID) {
        String urlImage;
        if (imageID.startsWith("http://") || imageID.startsWith("https://") || imageID.startsWith("www.")) {
            urlImage = imageID;
        } else {
            urlImage = Data.getLinkImage(imageID, widthImage, heightImage, true);
        }
        return urlImage;
    }

    public CartViewer(Activity activity) {
        super(activity);
        inits(activity);
    }

    /**
     * This constructor and the two below do not call inits, so the view stays unbound until inits
     * is called with an Activity.
     */
    public CartViewer(Context context) {
        super(context);
    }

    public CartViewer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CartViewer(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Assumes activity is a BaseActivity; any other activity makes this cast throw
     * ClassCastException.
     */
    private void showLoadingScreen() {
        ((BaseActivity) activity).showLoadingScreen();
    }

    private void hideLoadingScreen() {
        ((BaseActivity) activity).hideLoadingScreen();
    }
}
