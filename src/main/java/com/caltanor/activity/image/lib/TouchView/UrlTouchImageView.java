package com.caltanor.activity.image.lib.TouchView;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.caltanor.R;
import com.caltanor.activity.demo.services.data.Data;

/**
 * A TouchImageView that loads its image from a URL, with a progress bar in the middle until the
 * image is there. With full set the image fills the whole view (cropped), otherwise it fits inside
 * it.
 */
public class UrlTouchImageView extends RelativeLayout {
	protected TouchImageView mImageView;
	protected ProgressBar mProgressBar;

	public UrlTouchImageView(Context context) {
		this(context, false);
	}

	public UrlTouchImageView(Context context, boolean full) {
		super(context);
		mImageView = new TouchImageView(context);
		mImageView.setFull(full);
		mImageView.setVisibility(GONE);
		addView(mImageView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

		mProgressBar = new ProgressBar(context);
		LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		params.addRule(CENTER_IN_PARENT);
		addView(mProgressBar, params);
	}

	public TouchImageView getImageView() {
		return mImageView;
	}

	public void setUrl(String imageUrl) {
		mProgressBar.setVisibility(VISIBLE);
		ImageLoader imageLoader = Data.khoiTaoImageloader(null, getContext());
		imageLoader.displayImage(imageUrl, mImageView, new ImageLoadingListener() {
			@Override
			public void onLoadingStarted(String imageUri, View view) {
			}

			@Override
			public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
				mImageView.setScaleType(ImageView.ScaleType.CENTER);
				mImageView.setImageResource(R.drawable.ic_empty);
				showImage();
			}

			@Override
			public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
				// With MATRIX the image is placed by the TouchImageView's matrix.
				mImageView.setScaleType(ImageView.ScaleType.MATRIX);
				showImage();
			}

			@Override
			public void onLoadingCancelled(String imageUri, View view) {
				showImage();
			}
		});
	}

	private void showImage() {
		mProgressBar.setVisibility(GONE);
		mImageView.setVisibility(VISIBLE);
	}
}
