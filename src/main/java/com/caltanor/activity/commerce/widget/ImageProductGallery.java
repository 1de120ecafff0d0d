/*
 * Displays a product's images. One image or none uses a single ImageView; two or more use a
 * swipeable SmartViewPager with a strip of page dots. Two init overloads copy their input into
 * media: one wraps raw id or URL strings into Media objects, the other takes a Media list. Both
 * then inflate the layout and pick the mode. In pager mode, AdapterImage builds one page per item,
 * and onPageSelected calls setCenter on the ImageProductGalleryItemCount strip, which
 * AdapterPageCount filled with one dot per item. Images load through showImage, which turns ids
 * into sized links with getURLImage and hands them to ImageLoader. A tap on any image reports an
 * index and a link for every image to the listener.
 */
package com.caltanor.activity.commerce.widget;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.caltanor.R;
import com.caltanor.activity.demo.services.data.Data;
import com.caltanor.activity.demo.services.result.CmProducts;

import common.VMLog;

import java.util.ArrayList;

import widget.SmartViewPager;

public class ImageProductGallery extends RelativeLayout {
	/**
	 * Receives the tapped position and a link for every image in the gallery, in media order.
	 */
	public interface ImageProductGalleryListener {
		void onItemClicked(int index, ArrayList<String> urlPhotos);
	}

	ImageProductGalleryListener listener;
	ImageProductGalleryItemCount listViewPageCount;
	/**
	 * One flag per image with only the first set; it decides only the dots' first images, since
	 * setCenter changes them directly afterwards.
	 */
	ArrayList<DataPageCount> dataPageCount;
	public ArrayList<CmProducts.Media> media;
	Activity activity;
	AdapterPageCount adapterPageCount;
	/**
	 * Requested image size in pixels for building links; zero means getURLImage takes the size
	 * from this view's layout params.
	 */
	int width, height;

	/**
	 * Each raw string becomes a Media whose mediaId is that string; a null array gives an empty
	 * gallery.
	 */
	public void init(Activity activity, String[] urls, int width, int height, ImageProductGalleryListener listener) {
		this.listener = listener;
		this.activity = activity;
		// Builds options and imageLoader before any showImage call; showImage rebuilds them if
		// imageLoader is still null.
		initImageLoader();

		this.media = new ArrayList<CmProducts.Media>();
		if (urls != null) {
			for (int i = 0; i < urls.length; i++) {
				CmProducts.Media m = new CmProducts.Media();
				m.mediaId = urls[i];
				this.media.add(m);
			}
		}
		this.width = width;
		this.height = height;

		View.inflate(activity, R.layout.image_product_gallery, this);
		smartViewPager = (SmartViewPager) findViewById(R.id.smartViewPager);
		imageView = (ImageView) findViewById(R.id.imageView);

		listViewPageCount = (ImageProductGalleryItemCount) findViewById(R.id.listViewPageCount);
		// show image
		imageView.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Ids that are not already http or https links are turned into links with
				// Data.getLinkImage; full links pass through unchanged.
				ArrayList<String> list = new ArrayList<String>();
				for (CmProducts.Media m : media) {
					if (!(m.mediaId.startsWith("http://") || m.mediaId.startsWith("https://")))
						list.add(Data.getLinkImage(m.mediaId));
					else
						list.add(m.mediaId);
				}
				// A tap on the single image reports index 0; nothing is sent for an empty gallery
				// or when there is no listener.
				if (list.size() > 0 && ImageProductGallery.this.listener != null) {
					ImageProductGallery.this.listener.onItemClicked(0, list);
				}
			}
		});
		// set adapter
		if (media.size() > 1) {
			imageView.setVisibility(GONE);
			listViewPageCount.setVisibility(View.VISIBLE);
			smartViewPager.setVisibility(View.VISIBLE);

			AdapterImage adapter = new AdapterImage();
			smartViewPager.setAdapter(adapter);
			// show width page count
			dataPageCount = new ArrayList<ImageProductGallery.DataPageCount>();
			for (int i = 0; i < media.size(); i++) {
				dataPageCount.add(new DataPageCount(false));
			}
			// Marks page 0 as current, matching the pager's first page and the strip's starting
			// prevIndex of 0.
			dataPageCount.get(0).value = true;
			
			int sizeItem = activity.getResources().getDimensionPixelSize(R.dimen.image_product_gallery_height_page_count); 
			int temp = dataPageCount.size();
			if(temp > 5) temp = 5;
			// Sizes the strip for at most five dots. With sizeItem 10 px, 3 images give 10 * (3*2
			// - 1) = 50 px; 8 images are capped at 5, giving 90 px, and the strip scrolls to reach
			// the rest.
			int widthPageCount = sizeItem*(temp*2 - 1);
			listViewPageCount.getLayoutParams().width = widthPageCount;
			
			adapterPageCount = new AdapterPageCount();
			listViewPageCount.setAdapter(adapterPageCount);
			// set on change page
			smartViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

				@Override
				public void onPageSelected(int position) {
					// Moves the current-page mark and the strip's scroll with each page change.
					listViewPageCount.setCenter(position);
				}

				@Override
				public void onPageScrolled(int arg0, float arg1, int arg2) {

				}

				@Override
				public void onPageScrollStateChanged(int state) {

				}
			});
		} else {
			// With zero or one item the single ImageView is used; an empty gallery shows it with
			// no image loaded.
			imageView.setVisibility(View.VISIBLE);
			smartViewPager.setVisibility(GONE);
			// load url image
			if (media != null && media.size() == 1 && media.get(0) != null)
				showImage(media.get(0).mediaId, imageView);
			listViewPageCount.setVisibility(GONE);
		}
	}

	/**
	 * Only this constructor and the Media-list one run init; the constructors used by layout
	 * inflation leave the view empty until init is called.
	 */
	public ImageProductGallery(Activity activity, String[] media, int width, int height, ImageProductGalleryListener listener) {
		super(activity);
		init(activity, media, width, height, listener);
	}

	public ImageProductGallery(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public ImageProductGallery(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public ImageProductGallery(Context context) {
		super(context);
	}

	private class DataPageCount {
		public DataPageCount(boolean value) {
			this.value = value;
		}

		public boolean value;
	}

	private class AdapterPageCount extends BaseAdapter {

		@Override
		public int getCount() {
			return dataPageCount.size();
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				convertView = View.inflate(activity, R.layout.page_count_item, null);
				ViewHolder viewHolder = new ViewHolder();
				viewHolder.imageView = (ImageView) convertView.findViewById(R.id.imageView);
				convertView.setTag(viewHolder);
			}
			ViewHolder viewHolder = (ViewHolder) convertView.getTag();
			// The _p drawable marks the current page and the _n drawable every other one.
			if (dataPageCount.get(position).value)
				viewHolder.imageView.setImageResource(R.drawable.imageproductgallery_ic_item_count_p);
			else
				viewHolder.imageView.setImageResource(R.drawable.imageproductgallery_ic_item_count_n);

			return convertView;
		}

		private class ViewHolder {
			public ImageView imageView;
		}
	}

	private class AdapterImage extends PagerAdapter {
		@Override
		public int getCount() {
			return media.size();
		}

		@Override
		public boolean isViewFromObject(View v, Object obj) {
			// instantiateItem returns the page view itself as its key, so an identity check is
			// enough.
			return v == obj;
		}

		@Override
		public Object instantiateItem(ViewGroup container, final int position) {
			// The item layout's root is cast straight to ImageView, so it must be one.
			View v = View.inflate(activity, R.layout.image_product_gallery_item, null);
			showImage(media.get(position).mediaId, (ImageView) v);
			((ViewPager) container).addView(v, 0);

			// Reports this page's position with links for every image, built the same way as for a
			// tap on the single image.
			v.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					ArrayList<String> list = new ArrayList<String>();
					for (CmProducts.Media m : media) {
						if (!(m.mediaId.startsWith("http://") || m.mediaId.startsWith("https://")))
							list.add(Data.getLinkImage(m.mediaId));
						else
							list.add(m.mediaId);
					}
					if (listener != null) {
						listener.onItemClicked(position, list);
					}
				}

			});

			return v;
		}

		/**
		 * Removes the view that instantiateItem added, when the pager drops that page.
		 */
		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			((ViewPager) container).removeView((View) object);
		}
	}

	private String getURLImage(String imageID) {

		// A zero size is taken from the layout params once they exist and then kept, e.g. a width
		// of 0 with a params width of 600 becomes 600 for this call and later ones.
		if (width == 0 && this.getLayoutParams() != null)
			width = this.getLayoutParams().width;
		if (height == 0 && this.getLayoutParams() != null)
			height = this.getLayoutParams().height;

		String urlImage;
		if (imageID.startsWith("http://") || imageID.startsWith("https://") || imageID.startsWith("www."))
			urlImage = imageID;
		else {
			urlImage = Data.getLinkImage(imageID, width, height, false);
		}

		return urlImage;
	}

	SmartViewPager smartViewPager;
	ImageView imageView;

	public ImageProductGallery(Activity activity, ArrayList<CmProducts.Media> media, int width, int height, ImageProductGalleryListener listener) {
		super(activity);
		init(activity, media, width, height, listener);
	}

	ImageLoader imageLoader;
	private DisplayImageOptions options;

	private void initImageLoader() {
		// Failed loads and empty links show ic_empty; RGB_565 stores 2 bytes per pixel instead of
		// 4, and results are cached both in memory and on disc.
		options = new DisplayImageOptions.Builder().showImageOnFail(R.drawable.ic_empty).showImageForEmptyUri(R.drawable.ic_empty).bitmapConfig(Bitmap.Config.RGB_565)
				.cacheInMemory(true).cacheOnDisc(true).build();
		// Gets the loader from Data.khoiTaoImageloader, passing in the current field.
		imageLoader = Data.khoiTaoImageloader(imageLoader, activity);
	}

	private void showImage(String idImage, ImageView imageView) {
		// A null or empty id is logged and leaves the ImageView as it is.
		if (idImage == null || idImage.length() == 0) {
			VMLog.d("ProductDetailsViewer", "URL IMAGE NULL");
			return;
		}
		String url = getURLImage(idImage);
		VMLog.d("ProductDetailsViewer", "URL :" + url);
		if (imageLoader == null)
			initImageLoader();
		imageLoader.displayImage(url, imageView, options);
	}

	/**
	 * Same steps as the string-array init, but it copies the given Media objects into a new list,
	 * so later additions to or removals from mediaList are not seen here.
	 */
	public void init(Activity activity, ArrayList<CmProducts.Media> mediaList, int width, int height, ImageProductGalleryListener listener) {
		this.listener = listener;
		this.activity = activity;
		initImageLoader();

		this.media = new ArrayList<CmProducts.Media>();
		if (mediaList != null) {
			this.media.addAll(mediaList);
		}

		this.width = width;
		this.height = height;

		View.inflate(activity, R.layout.image_product_gallery, this);
		smartViewPager = (SmartViewPager) findViewById(R.id.smartViewPager);
		imageView = (ImageView) findViewById(R.id.imageView);

		listViewPageCount = (ImageProductGalleryItemCount) findViewById(R.id.listViewPageCount);

		// show image
		imageView.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				ArrayList<String> list = new ArrayList<String>();
				for (CmProducts.Media m : media) {
					if (!(m.mediaId.startsWith("http://") || m.mediaId.startsWith("https://")))
						list.add(Data.getLinkImage(m.mediaId));
					else
						list.add(m.mediaId);
				}
				if (list.size() > 0 && ImageProductGallery.this.listener != null) {
					ImageProductGallery.this.listener.onItemClicked(0, list);
				}
			}
		});
		// set adapter
		if (media.size() > 1) {
			imageView.setVisibility(GONE);
			listViewPageCount.setVisibility(View.VISIBLE);
			smartViewPager.setVisibility(View.VISIBLE);

			AdapterImage adapter = new AdapterImage();
			smartViewPager.setAdapter(adapter);
			// show width page count
			dataPageCount = new ArrayList<ImageProductGallery.DataPageCount>();
			for (int i = 0; i < media.size(); i++) {
				dataPageCount.add(new DataPageCount(false));
			}
			dataPageCount.get(0).value = true;
			int sizeItem = activity.getResources().getDimensionPixelSize(R.dimen.image_product_gallery_height_page_count); 
			int temp = dataPageCount.size();
			if(temp > 5) temp = 5;
			int widthPageCount = sizeItem*(temp*2 - 1);
			listViewPageCount.getLayoutParams().width = widthPageCount;
			
			adapterPageCount = new AdapterPageCount();
			listViewPageCount.setAdapter(adapterPageCount);
			// set on change page
			smartViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

				@Override
				public void onPageSelected(int position) {
					listViewPageCount.setCenter(position);
				}

				@Override
				public void onPageScrolled(int arg0, float arg1, int arg2) {

				}

				@Override
				public void onPageScrollStateChanged(int state) {

				}
			});
		} else {
			imageView.setVisibility(View.VISIBLE);
			smartViewPager.setVisibility(GONE);
			// load url image
			if (media != null && media.size() == 1 && media.get(0) != null)
				showImage(media.get(0).mediaId, imageView);
			listViewPageCount.setVisibility(GONE);
		}
	}
}
