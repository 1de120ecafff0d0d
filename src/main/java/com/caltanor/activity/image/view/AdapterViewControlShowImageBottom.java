package com.caltanor.activity.image.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.caltanor.R;
import com.caltanor.activity.demo.services.data.Data;

import java.util.ArrayList;

/**
 * Thumbnails of the bottom image strip: one image per link, each nWidth x nHeight, with a marker
 * on the selected one.
 */
public class AdapterViewControlShowImageBottom extends BaseAdapter {
	private LayoutInflater inflater;
	private ArrayList<String> arrLink;
	private int nWidth;
	private int nHeight;
	private int nPosSelect = 0;
	private ImageLoader mImgLoader;
	private DisplayImageOptions options;

	public AdapterViewControlShowImageBottom(Context context, ArrayList<String> arrLink, int nWidth, int nHeight) {
		this.inflater = LayoutInflater.from(context);
		this.arrLink = arrLink;
		this.nWidth = nWidth;
		this.nHeight = nHeight;
		mImgLoader = Data.khoiTaoImageloader(mImgLoader, context);
		options = new DisplayImageOptions.Builder().showStubImage(R.drawable.ic_empty)
				.showImageForEmptyUri(R.drawable.ic_empty).showImageOnFail(R.drawable.ic_empty)
				.cacheInMemory().cacheOnDisc().bitmapConfig(Bitmap.Config.RGB_565).build();
	}

	@Override
	public int getCount() {
		return arrLink != null ? arrLink.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return arrLink.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * Moves the marker to index.
	 */
	public void selectItem(int index) {
		nPosSelect = index;
		notifyDataSetChanged();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.item_gallery_image, parent, false);
			holder = new ViewHolder();
			holder.imageView = (ImageView) convertView.findViewById(R.id.image);
			holder.ivSelect = (ImageView) convertView.findViewById(R.id.item_gallery_image_select);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		convertView.setLayoutParams(new AbsListView.LayoutParams(nWidth, nHeight));
		// INVISIBLE keeps the marker's space, so every thumbnail has the same size.
		holder.ivSelect.setVisibility(position == nPosSelect ? View.VISIBLE : View.INVISIBLE);
		mImgLoader.displayImage(arrLink.get(position), holder.imageView, options);
		return convertView;
	}

	private static class ViewHolder {
		ImageView imageView;
		ImageView ivSelect;
	}
}
