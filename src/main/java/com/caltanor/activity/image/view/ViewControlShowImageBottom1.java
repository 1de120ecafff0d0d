/*
 * A horizontal Gallery strip of image thumbnails loaded by URL through Universal Image Loader. A
 * caller passes the URL list and a size to initData, which gets a loader, stores the list and
 * attaches a new adapter; until then the gallery has no adapter. Each time a cell is drawn, the
 * adapter reads the shared list, the selected index and the item size. Clicks are reported to the
 * registered listener as a list position. selectItem moves both the selection marker and the
 * scroll position.
 */
package com.caltanor.activity.image.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.caltanor.R;
import com.caltanor.activity.demo.services.data.Data;

import java.util.ArrayList;

public class ViewControlShowImageBottom1 extends LinearLayout {

    private String TAG = ViewControlShowImageBottom1.class.getSimpleName();
    private Context activity;
    LayoutInflater layoutInflater;
    private View layout_2;
    private Gallery gallery;
    private ArrayList<String> arrString;
    private ViewControlShowImageBottom.ViewControlShowImageBottomListener listener;
    /**
     * Last width and height passed to initData or initDataAds.
     */
    private int nW = 1, nH = 1;
    private ImageLoader mImgLoader;
    private DisplayImageOptions options;
    /**
     * Cell size for every gallery item; it starts at 1, so a cell drawn before setup would be 1x1
     * pixel.
     */
    private int nWidthOfItem = 1, nHeightOfItem = 1;
    private ImageGalleryAdapter adapter;
    /**
     * Index of the cell that shows the selection marker; getView compares each position against
     * it.
     */
    int nPosSelect = 0;

    public ViewControlShowImageBottom1(Context context) {
        super(context);
        this.activity = context;
        init();

    }

    public ViewControlShowImageBottom1(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.activity = context;
        init();
    }

    public ViewControlShowImageBottom1(Context context, AttributeSet attrs,
                                       int defStyle) {
        super(context, attrs, defStyle);
        this.activity = context;
        init();
    }

    private void init() {
        initView();
    }

    private void initView() {
        layoutInflater = (LayoutInflater) activity
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflating with this view as root attaches the layout to this LinearLayout and returns
        // it, so later lookups search this view's children.
        layout_2 = layoutInflater.inflate(R.layout.view_control_show_image_bottom_1, this);
        gallery = (Gallery) layout_2
                .findViewById(R.id.view_control_show_image_bottom_1_panel_image);
        gallery.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> adapter, View paramView,
                                    int position, long paramLong) {

                // wrap the clicked position back into the range of the image list
                if (arrString != null) {
                    // Modulo keeps the index inside 0..size-1, e.g. with 5 images position 7
                    // becomes 2; the list must not be empty here, since modulo by zero throws.
                    position = position % arrString.size();
                }
                if (listener != null) {
                    listener.ViewControlShowImageBottomListener_onClick(position);
                }
            }
        });

        // The ic_empty drawable is shown while loading, for an empty URI and on failure; images
        // are cached in memory and on disk, and RGB_565 stores 2 bytes per pixel instead of 4.
        options = new DisplayImageOptions.Builder().showStubImage(R.drawable.ic_empty)
                .showImageForEmptyUri(R.drawable.ic_empty).showImageOnFail(R.drawable.ic_empty)
                .cacheInMemory().cacheOnDisc().bitmapConfig(Bitmap.Config.RGB_565).build();
    }

    private void setupUI(int w, int h) {
        mImgLoader = ImageLoader.getInstance();
        // Items use a 4:3 width to height ratio taken from h alone, e.g. h = 120 gives 160x120
        // cells; w is not used here.
        nWidthOfItem = h * 4 / 3;
        nHeightOfItem = h;

        // getCount reads arrString on each call, so the adapter always follows the list the caller
        // passed in.
        adapter = new ImageGalleryAdapter(activity);
        gallery.setAdapter(adapter);
        // With two or more images the gallery is scrolled to index 1, while nPosSelect keeps its
        // current value (0 at first), so the marker can sit on a different cell from the centred
        // one.
        if (arrString != null && arrString.size() > 1) {
            setListviewSelection(1);
        }
    }

    private void setupUIAds(int w, int h) {
        // Only the width changes here; no adapter is attached.
        nWidthOfItem = w;
    }

    public void initData(ArrayList<String> arrLink, int w, int h) {
        // setupUI later replaces mImgLoader with ImageLoader.getInstance().
        mImgLoader = Data.khoiTaoImageloader(mImgLoader, activity);
        arrString = arrLink;
        nW = w;
        nH = h;
        this.gallery.setMinimumWidth(nW);
        setupUI(nW, nH);
    }

    public void initDataAds(ArrayList<String> arrLink, int w, int h) {
        arrString = arrLink;
        nW = w;
        nH = h;
        setupUIAds(nW, nH);
    }

    /**
     * Position 0 puts the marker on item 0 but scrolls to item 1, and only when there are at least
     * two images; with fewer, nothing changes. Any other position moves both the marker and the
     * scroll to that index.
     */
    public void selectItem(int nPos) {
        if (nPos == 0) {
            if (arrString != null && arrString.size() > 1) {
                nPosSelect = 0;
                setListviewSelection(1);
            }
        } else {
            nPosSelect = nPos;
            setListviewSelection(nPos);
        }
    }

    public void setListener(ViewControlShowImageBottom.ViewControlShowImageBottomListener listener) {
        this.listener = listener;
    }

    /**
     * Reads the enclosing view's list, selected index, item size and loader, so it must only be
     * attached after arrString is set; getCount dereferences the list directly.
     */
    private class ImageGalleryAdapter extends BaseAdapter {

        private LayoutInflater l_Inflater;
        private ViewHolder holder;
        private Context context;

        private class ViewHolder {
            ImageView imageView, ivSelect;
        }

        public ImageGalleryAdapter(Context context) {
            this.context = context;
            l_Inflater = LayoutInflater.from(context);
        }

        @Override
        public int getCount() {
            return arrString.size();
        }

        @Override
        public Object getItem(int position) {
            // Returns the index itself, not the URL at that index.
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A new cell gets a ViewHolder stored in its tag, so a recycled cell skips the
            // findViewById lookups.
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = l_Inflater.inflate(R.layout.item_gallery_image,
                        parent, false);
                holder = new ViewHolder();
                holder.imageView = (ImageView) convertView.findViewById(R.id.image);
                holder.ivSelect = (ImageView) convertView.findViewById(R.id.item_gallery_image_select);

                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();

            }
            // Visibility is set in both branches because a recycled cell may still show the marker
            // from an earlier position.
            if (position == nPosSelect) {
                holder.ivSelect.setVisibility(View.VISIBLE);
            } else {
                holder.ivSelect.setVisibility(View.INVISIBLE);
            }
            holder.ivSelect.refreshDrawableState();

            // Size is applied on every bind so that recycled cells also pick up the current item
            // size.
            convertView.setLayoutParams(new Gallery.LayoutParams(
                    nWidthOfItem, nHeightOfItem));
            // The loader fills the ImageView asynchronously from the URL at this position, using
            // the shared options.
            mImgLoader.displayImage(arrString.get(position),
                    holder.imageView, options,
                    new ImageLoadingListener() {

                        @Override
                        public void onLoadingStarted(String arg0, View arg1) {

                        }

                        @Override
                        public void onLoadingFailed(String arg0, View arg1, FailReason arg2) {

                        }

                        @Override
                        public void onLoadingComplete(String arg0, View arg1, Bitmap arg2) {

                        }

                        @Override
                        public void onLoadingCancelled(String arg0, View arg1) {

                        }
                    });

            return convertView;
        }
    }

    /**
     * setSelection with animation scrolls the gallery. notifyDataSetChanged then rebinds the cells
     * so the marker follows nPosSelect. The null checks cover calls made before the view or
     * adapter exists.
     */
    private void setListviewSelection(int nPos) {
        if (gallery != null) {
            gallery.setSelection(nPos, true);
        }
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }

    }
}
