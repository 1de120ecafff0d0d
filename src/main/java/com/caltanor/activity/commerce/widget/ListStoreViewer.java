/*
 * Shows a paged, pull-to-load list of stores for one search (keyword, store category, coordinates
 * and page) and opens a store's detail screen when a row is tapped. The Activity constructor
 * stores the query with setData and then runs init, which sizes the thumbnails from the screen,
 * inflates the layout, attaches AdapterStore and calls loadData. Each loadData response appends to
 * the shared stores list that the adapter reads, sets the result title and wires the pull-up
 * handler, which advances pageNumber while fewer stores are held than totalItem. The hosting
 * Activity must be a BaseActivity, because the loading overlay is reached by casting to it.
 */
package com.caltanor.activity.commerce.widget;

import activity.base.BaseActivity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.caltanor.R;
import com.caltanor.activity.commerce.shops.StoreActivity;
import com.caltanor.activity.demo.services.VMDCommercialService;
import com.caltanor.activity.demo.services.data.Data;
import com.caltanor.activity.demo.services.request.VMCommercialServiceHandle;
import com.caltanor.activity.demo.services.result.CmStores;

import common.ScreenInfo;
import common.VMLog;

import java.util.ArrayList;

import widget.AlertDialog;
import widget.imageview.RoundedImageView;

public class ListStoreViewer extends RelativeLayout {
    private String TAG = "ListStoreViewer";
    /**
     * Page sent with the next getStores call; it goes up by one on each pull-up while more items
     * remain.
     */
    int pageNumber;
    private DisplayImageOptions options;
    ListStoreViewerListener listener;
    Activity activity;
    /**
     * Query parameters passed unchanged to getStores; they are set by setData or by the loadData
     * overload.
     */
    String r, keyword, storeCateID, lat, lng;
    /**
     * Results from all pages loaded so far; the adapter reads this list directly, so each change
     * must be followed by notifyDataSetChanged.
     */
    ArrayList<CmStores.CmStore> stores;
    CmStores cmStores;
    TextView title;
    ImageLoader imageLoader;
    PullToRefreshListView listView;
    AdapterStore adapterStore;
    ProgressBar progressBar;
    /**
     * Thumbnail and row sizes in pixels, computed once in init from the screen size and applied to
     * every row in getView.
     */
    int widthImage, heightImage, heightRow;
    /**
     * Number of stores the list pages up to: the server total, capped at 200.
     */
    int totalItem;


    /**
     * The query is stored before init because init ends by calling loadData, which reads those
     * fields.
     */
    public ListStoreViewer(Activity activity, String r, String _keyword,
                           String _storeCategoryID, String _lat, String _lng, int _pageNumber,
                           ListStoreViewerListener _listener) {
        super(activity);
        this.setData(r, _keyword, _storeCategoryID, _lat, _lng,
                _pageNumber);
        this.init(activity, _listener);

    }

    /**
     * The XML-inflation constructors do no setup; init (and setData for the query) must run before
     * loadData, which uses the views and fields created there.
     */
    public ListStoreViewer(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public ListStoreViewer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ListStoreViewer(Context context) {
        super(context);
    }

    public void init(Activity activity, ListStoreViewerListener listener) {
        this.activity = activity;
        this.listener = listener;

        options = new DisplayImageOptions.Builder()
                .showImageForEmptyUri(R.drawable.ic_empty)
                .showImageOnFail(R.drawable.ic_empty)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .cacheInMemory(true).cacheOnDisc(true).build();
        imageLoader = Data.khoiTaoImageloader(imageLoader, activity);

        stores = new ArrayList<CmStores.CmStore>();
        // imageView
        widthImage = (int) (ScreenInfo.getScreenWidth(activity) / 3.4);
        heightImage = (widthImage * 3) / 4;
        heightRow = ScreenInfo.getScreenHeight(activity) / 6;

        // The layout must be inflated before the findViewById calls, and the list and adapter must
        // exist before loadData so the response has somewhere to go.
        inflate(this.activity, R.layout.list_store_viewer, this);
        listView = (PullToRefreshListView) findViewById(R.id.listViewStore);

        adapterStore = new AdapterStore();
        listView.setAdapter(adapterStore);
        title = (TextView) findViewById(R.id.title);
        progressBar = (ProgressBar) findViewById(R.id.progressBar);
        loadData();
    }

    private void configListView() {
        // Only pulling up from the end is enabled, so the empty pull-down callback is not
        // triggered by a gesture.
        listView.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
        listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {

            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // More pages exist while fewer stores are held than totalItem; for example, with
                // totalItem 200 and 180 loaded, pageNumber goes up by one.
                if(totalItem>stores.size()){
                    pageNumber++;
                    loadMoreData();

                }else {
                    // Nothing is left to load, so the pull indicator is reset; posting defers this
                    // until after the refresh callback has returned.
                    listView.post(new Runnable() {

                        @Override
                        public void run() {
                            listView.onRefreshComplete();
                        }
                    });
                }

            }

        });
    }

    private void showLoadingScreen() {
        // The cast requires the hosting Activity to be a BaseActivity; the null check only covers
        // the case where init has not run.
        BaseActivity p = (BaseActivity) this.activity;
        if (p != null) {
            p.showLoadingScreen();
        }
    }

    private void hideLoadingScreen() {
        BaseActivity p = (BaseActivity) this.activity;
        if (p != null) {
            p.hideLoadingScreen();
        }
    }

    /**
     * Requests page pageNumber for the stored query and appends the result to stores instead of
     * replacing it; a new search goes through the overload below, which clears the list first.
     */
    public void loadData() {
        progressBar.setVisibility(View.VISIBLE);
        showLoadingScreen();
        new VMDCommercialService(activity, new VMCommercialServiceHandle() {

            @Override
            public void onComplete(Object data, boolean isSusccess) {
                // Every response, success or failure, hides both loading indicators and ends any
                // pull in progress before the result is handled.
                progressBar.setVisibility(View.GONE);
                hideLoadingScreen();
                // The pull handler is attached here, so it is registered again on every response
                // and is absent until the first response arrives.
                configListView();
                listView.onRefreshComplete();

                if (isSusccess) {
                    cmStores = (CmStores) data;
                    if (cmStores != null && cmStores.list != null) {
                        title.setVisibility(View.VISIBLE);
                        // A total of 350 gives totalItem 200 and the title argument "200/350"; a
                        // total of 45 gives "45/45".
                        if(cmStores.total<=200){
                            totalItem = cmStores.total;
                        }else{
                            totalItem = 200;
                        }
                        title.setText(String.format(
                                activity.getString(R.string.commerce_list_store_resuls_title),  String.valueOf(totalItem) + "/" + cmStores.total));
                        // Appended, not replaced, so successive pages build up in order.
                        stores.addAll(cmStores.list);
                        adapterStore.notifyDataSetChanged();
                    } else {
                        // A successful response with no list is shown the same way as a failure,
                        // with a count of "0".
                        title.setVisibility(View.VISIBLE);
                        title.setText(String.format(
                                activity.getString(R.string.commerce_list_store_resuls_title), "0"));
                    }

                }else{
                    title.setVisibility(View.VISIBLE);
                    title.setText(String.format(activity.getString(R.string.commerce_list_store_resuls_title),
                            "0"));
                }
            }
        }).getStores(r, keyword, storeCateID, lat,
                lng, pageNumber);

    }

    public void loadMoreData() {
    }

    /**
     * Only records the query and sends no request, unlike the loadData overload.
     */
    public void setData(String _r, String _keyword, String _storeCateID,
                        String _lat, String _lng, int pageNumber) {
        this.r = _r;
        this.keyword = _keyword;
        this.storeCateID = _storeCateID;
        this.lat = _lat;
        this.lng = _lng;
        this.pageNumber = pageNumber;
    }

    public void loadData(String _r, String _keyword, String _storeCateID,
                         String _lat, String _lng, int pageNumber) {
        this.r = _r;
        this.keyword = _keyword;
        this.storeCateID = _storeCateID;
        this.lat = _lat;
        this.lng = _lng;
        this.pageNumber = pageNumber;
        // Clearing and notifying before the request empties the list at once, so old results are
        // not shown under the new query while it loads.
        stores.clear();
        adapterStore.notifyDataSetChanged();
        loadData();
    }

    public interface ListStoreViewerListener {

    }

    /**
     * Exposes stores directly; every item reports id 0, so item ids cannot tell rows apart.
     */
    private class AdapterStore extends BaseAdapter {

        @Override
        public int getCount() {
            return stores.size();
        }

        @Override
        public Object getItem(int position) {
            return stores.get(position);
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            // Rows are inflated once and then reused; the ViewHolder kept in the tag saves the
            // findViewById lookups on each later bind.
            if (convertView == null) {
                convertView = inflate(activity, R.layout.list_store_viewer_item, null);
                ViewHolder viewHolder = new ViewHolder();
                viewHolder.address = (TextView) convertView
                        .findViewById(R.id.address);
                viewHolder.title = (TextView) convertView
                        .findViewById(R.id.title);
                viewHolder.imageView = (RoundedImageView) convertView
                        .findViewById(R.id.imageView);
                viewHolder.layoutItem = (RelativeLayout) convertView
                        .findViewById(R.id.layoutItem);
                convertView.setTag(viewHolder);
            }

            ViewHolder viewHolder = (ViewHolder) convertView.getTag();

            // Sizes are applied again on every bind, recycled rows included, using the values
            // computed in init.
            viewHolder.layoutItem.getLayoutParams().height = heightRow;
            viewHolder.imageView.getLayoutParams().width = widthImage;
            viewHolder.imageView.getLayoutParams().height = heightImage;

            final CmStores.CmStore cm = stores.get(position);
            viewHolder.title.setText(cm.storeName);
            viewHolder.address.setText(cm.address);
            showImage(cm.logo, viewHolder.imageView);
            // A new listener is set on each bind, so a recycled row opens the store now at its
            // position, which is captured in cm.
            convertView.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    showLoadingScreen();
                    // Fetches the store again by its id and opens StoreActivity with the first
                    // match; a failed call or an empty list shows store_not_found instead.
                    new VMDCommercialService(activity, new VMCommercialServiceHandle() {

                        @Override
                        public void onComplete(Object data,
                                               boolean isSusccess) {
                            hideLoadingScreen();

                            if (isSusccess) {
                                VMLog.e(TAG, "onComplete : data: " + data.toString());
                                CmStores cmstore = (CmStores) data;
                                if (cmstore.list != null && cmstore.list.size() != 0) {
                                    CmStores.CmStore cmStore = cmstore.list.get(0);
                                    Intent i = new Intent(activity, StoreActivity.class);
                                    i.putExtra(StoreActivity.STORE_ITEM, cmStore);
                                    activity.startActivity(i);
                                } else {
                                    AlertDialog.alert(activity, R.string.store_not_found);
                                }

                            } else {
                                AlertDialog.alert(activity, R.string.store_not_found);
                            }

                        }

                    }).getStores(String.valueOf(cm.storeId));
                }
            });

            return convertView;
        }

        private void showImage(String ID, ImageView imageView) {
            // A null or empty logo cancels any pending load and shows the empty image.
            if (ID == null || ID.length() == 0) {
                imageLoader.cancelDisplayTask(imageView);
                imageView.setImageResource(R.drawable.ic_empty);
                return;
            }
            String urlImage = getURLImage(ID);
            // Display errors are caught so that one bad image does not abort binding the row.
            try {
                imageLoader.displayImage(urlImage, imageView,options);
            } catch (Exception e) {
                Data.khoiTaoImageloader(imageLoader, activity);
            }
        }

        private String getURLImage(String imageID) {
            String urlImage;
            if (imageID.startsWith("http://") || imageID.startsWith("https://")
                    || imageID.startsWith("www.")) {
                urlImage = imageID;
            } else {
                urlImage = Data.getLinkImage(imageID, widthImage, heightImage,
                        true);
            }
            return urlImage;
        }

        private class ViewHolder {
            public TextView title;
            public TextView address;
            public RoundedImageView imageView;
            public RelativeLayout layoutItem;
        }
    }

}
