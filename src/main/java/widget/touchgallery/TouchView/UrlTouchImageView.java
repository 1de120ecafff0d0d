/*
 * Shows an image loaded from a URL through ImageLoader, inside a layout that holds a
 * TouchImageView and a ProgressBar. The image view starts hidden while the progress bar shows. The
 * loader's callbacks swap the two when loading completes, fails or is cancelled.
 */
package widget.touchgallery.TouchView;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.lorritec.R;

/**
 * A URL-based extension of the {@link TouchImageView}
 *
 */
public class UrlTouchImageView extends RelativeLayout {
	protected TouchImageView mImageView;
	protected ProgressBar mProgressBar;
	protected Context mContext;

	public UrlTouchImageView(Context ctx) {
		super(ctx);
		mContext = ctx;
		init();
	}

	public UrlTouchImageView(Context ctx, AttributeSet attrs) {
		super(ctx, attrs);
		mContext = ctx;
		init();
	}

	/**
	 * Gets the {@link TouchImageView} object used in this layout
	 * 
	 * @return {@link TouchImageView}
	 */
	public TouchImageView getImageView() {
		return mImageView;
	}

	protected void init() {
		View.inflate(mContext, R.layout.url_touch_image_view, this);
		mImageView = (TouchImageView) findViewById(R.id.touchImageView);
		mProgressBar = (ProgressBar) findViewById(R.id.progressBar);
		// Stays hidden until a load callback makes it visible.
		mImageView.setVisibility(GONE);
	}

	public void showImage(String imageUrl,final ImageLoader imageLoader) {
		imageLoader.displayImage(imageUrl, mImageView,
				new ImageLoadingListener() {
					@Override
					public void onLoadingStarted(String arg0, View arg1) {

					}

					@Override
					public void onLoadingFailed(String arg0, View arg1,
												FailReason arg2) {
						// On failure the ic_empty drawable is shown, fitted to the view, in place
						// of the requested image.
						mImageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
						Bitmap b = BitmapFactory.decodeResource(getResources(),R.drawable.ic_empty);
						mImageView.setVisibility(View.VISIBLE);
						mImageView.setImageBitmap(b);
						mProgressBar.setVisibility(View.GONE);
					}

					@Override
					public void onLoadingComplete(String arg0, View arg1,
												  Bitmap arg2) {
						mProgressBar.setVisibility(View.GONE);
						mImageView.setVisibility(View.VISIBLE);
						// With MATRIX the bitmap is drawn through the view's image matrix rather
						// than a fixed fit.
						mImageView.setScaleType(ImageView.ScaleType.MATRIX);
					}

					@Override
					public void onLoadingCancelled(String arg0, View arg1) {
						// A cancelled load still reveals the image view and hides the progress
						// bar, leaving whatever drawable the view holds.
						mImageView.setVisibility(View.VISIBLE);
						mProgressBar.setVisibility(View.GONE);
					}
				});
	}


}
