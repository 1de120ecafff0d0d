/*
 * Combines a swipeable pager of full images with a strip of thumbnails beneath it and keeps the
 * two in step. The two-argument and three-argument init calls copy the URL lists, and the one-list
 * form uses the same URLs for both. Each then inflates the layout, sizes thumbnails from the
 * screen width, configures the shared image loader, fills the strip and attaches a URL pager
 * adapter. Selecting a page centers and highlights the thumbnail at the same index, and tapping a
 * thumbnail moves the pager there, so both lists line up by index. The context-and-attributes
 * constructors never call init.
 */
package com.caltanor.activity.commerce.shops.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.nostra13.universalimageloader.utils.StorageUtils;
import com.caltanor.R;

import common.ScreenInfo;
import common.VMLog;

import java.util.ArrayList;
import java.util.List;

import widget.touchgallery.GalleryWidget.GalleryViewPager;
import widget.touchgallery.GalleryWidget.UrlPagerAdapter;

public class ImageGalleryViewer extends RelativeLayout {

    private String TAG = "ImageGalleryViewer";

    Context context;

    HorizontalScrollViewBottomImageGallery horizontalScrollView;

    GalleryViewPager galleryPager;

    /**
     * Holds the process-wide loader instance, which configImageLoader re-initializes.
     */
    ImageLoader imageLoader;

    DisplayImageOptions options;

    AdapterSubItem adapterSubItem;

    LinearLayout layoutHorizontal;

    /**
     * Thumbnail size in pixels; init sets it, and every strip item uses it.
     */
    int widthSubItem;

    int heightSubItem;

    /**
     * Page URLs; subItems holds the thumbnail URLs in the same index order.
     */
    List<String> items;

    ArrayList<String> subItems;

    int toltalwidthSubItem = widthSubItem;

    public ImageGalleryViewer(Context context) {
        super(context);
    }

    public ImageGalleryViewer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ImageGalleryViewer(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public ImageGalleryViewer(Context context, List<String> items) {
        super(context);
        init(context, items);
    }

    public ImageGalleryViewer(Context context, List<String> items, List<String> subitems) {
        super(context);
        init(context, items, subitems);
    }

    /**
     * Builds display options with a launcher icon while loading, an empty icon on failure or empty
     * URL, RGB_565 bitmaps, and memory and disk caching. It then initializes the singleton loader
     * with those options as its defaults. The disk cache is capped at 15 × 1024 × 1024 =
     * 15,728,640 bytes with MD5-hashed file names. LIFO order loads the most recently requested
     * images first.
     */
    private void configImageLoader() {

        StorageUtils.getCacheDirectory(context);

        options = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.ic_launcher).showImageOnFail(R.drawable.ic_empty).showImageForEmptyUri(R.drawable.ic_empty).bitmapConfig(Bitmap.Config.RGB_565).cacheInMemory(true).cacheOnDisc(true).build();

        ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(context).threadPriority(Thread.NORM_PRIORITY - 2).denyCacheImageMultipleSizesInMemory().discCacheFileNameGenerator(new Md5FileNameGenerator()).tasksProcessingOrder(QueueProcessingType.LIFO).discCacheSize(15 * 1024 * 1024).defaultDisplayImageOptions(options).build();

        ImageLoader.getInstance().init(config);
        imageLoader = ImageLoader.getInstance();
    }

    /**
     * Copies both lists into new ones, so later changes by the caller do not reach the view; a
     * null list becomes empty.
     */
    public void init(Context context, List<String> items, List<String> subitems) {
        this.context = context;
        this.items = new ArrayList<String>();
        subItems = new ArrayList<String>();

        if (items != null) {
            this.items.addAll(items);
        }

        if (subitems != null) {
            this.subItems.addAll(subitems);
        }

        init();
    }

    /**
     * Each URL goes into both lists, so every page's thumbnail is the full image itself.
     */
    public void init(Context context, List<String> items) {
        this.context = context;
        this.items = new ArrayList<String>();
        subItems = new ArrayList<String>();

        if (items != null) {
            for (String string : items) {
                this.items.add(string);
                this.subItems.add(string);
            }
        }
        init();
    }

    /**
     * context must already be set, which both other init overloads do first.
     */
    public void init() {
        View.inflate(context, R.layout.image_gallery_viewer, this);

        // On a 1080-wide screen: 1080 / 3.9 = 276.9, truncated to 276; height 276 × 122 / 166 =
        // 202 after integer division.
        widthSubItem = (int) (ScreenInfo.getScreenWidth(context) / 3.9);
        heightSubItem = (widthSubItem * 122) / 166;

        configImageLoader();

        horizontalScrollView = (HorizontalScrollViewBottomImageGallery) findViewById(R.id.horizontalScrollView);
        layoutHorizontal = (LinearLayout) findViewById(R.id.layoutHorizontal);

        // The strip height is set to the thumbnail height before the strip is filled.
        horizontalScrollView.getLayoutParams().height = heightSubItem;

        adapterSubItem = new AdapterSubItem();
        // Builds every thumbnail view right away, since the strip adds one view per item.
        horizontalScrollView.setAdapter(adapterSubItem);

        galleryPager = (GalleryViewPager) findViewById(R.id.viewPagerImageGallery);

        VMLog.e(TAG, "init : items : " + items);

        UrlPagerAdapter pagerAdapter = new UrlPagerAdapter(context, items);

        // Keeps three pages on each side of the current one alive.
        galleryPager.setOffscreenPageLimit(3);
        galleryPager.setAdapter(pagerAdapter);

        galleryPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(final int pos, final float v, final int i2) {

            }

            @Override
            public void onPageSelected(final int pos) {
                // pos indexes the strip's children, so subItems must be at least as long as items
                // or setCenter gets no view.
                horizontalScrollView.setCenter(pos);
            }

            @Override
            public void onPageScrollStateChanged(final int i) {

            }
        });

    }

    /**
     * The strip calls getView with a null convertView, so each call inflates a new item and tags
     * it with a holder.
     */
    private class AdapterSubItem extends BaseAdapter {

        int oldPosition = -1;

        public AdapterSubItem() {

        }

        @Override
        public int getCount() {
            return subItems.size();
        }

        @Override
        public Object getItem(int position) {
            return subItems.get(position);
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {

            if (convertView == null) {
                convertView = View.inflate(context, R.layout.image_gallery_viewer_sub_item, null);
                HolderView holderView = new HolderView();

                holderView.imageView = (ImageView) convertView.findViewById(R.id.imageView);
                holderView.layoutItem = (RelativeLayout) convertView.findViewById(R.id.layoutItem);

                convertView.setTag(holderView);
            }

            HolderView viewHolder = (HolderView) convertView.getTag();

            // The thumbnail size is applied on every bind, overriding the layout's own size.
            viewHolder.layoutItem.getLayoutParams().height = heightSubItem;
            viewHolder.layoutItem.getLayoutParams().width = widthSubItem;

            if (imageLoader == null) {
                configImageLoader();
            }

            String item = subItems.get(position);

            // Loads asynchronously with the default options set in configImageLoader.
            imageLoader.displayImage(item, viewHolder.imageView);

            // Each item captures its own position. Changing the pager's item fires onPageSelected,
            // which recenters and highlights this thumbnail.
            convertView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {

                    // Tapping the thumbnail of the page already shown does not re-set the pager.
                    if (position != galleryPager.getCurrentItem()) {
                        galleryPager.setCurrentItem(position);
                    }
                    oldPosition = position;
                }
            });

            return convertView;
        }


        private class HolderView {
            public ImageView imageView;
            public RelativeLayout layoutItem;
        }

    }


}
