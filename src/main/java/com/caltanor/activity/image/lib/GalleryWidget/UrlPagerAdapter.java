package com.caltanor.activity.image.lib.GalleryWidget;

import android.content.Context;
import android.view.ViewGroup;

import com.caltanor.activity.image.lib.TouchView.UrlTouchImageView;

import java.util.List;

/**
 * One page per image address, each a UrlTouchImageView (filling its page when full is set). The
 * current page's image becomes the GalleryViewPager's mCurrentView, which decides when a drag
 * pages and when it moves the zoomed image.
 */
public class UrlPagerAdapter extends BasePagerAdapter {
	private boolean bFull;

	public UrlPagerAdapter(Context context, List<String> resources, boolean full) {
		super(context, resources);
		bFull = full;
	}

	@Override
	public Object instantiateItem(ViewGroup collection, int position) {
		UrlTouchImageView iv = new UrlTouchImageView(mContext, bFull);
		iv.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));
		collection.addView(iv, 0);
		iv.setUrl(mResources.get(position));
		return iv;
	}

	@Override
	public void setPrimaryItem(ViewGroup container, int position, Object object) {
		super.setPrimaryItem(container, position, object);
		if (container instanceof GalleryViewPager) {
			((GalleryViewPager) container).mCurrentView = ((UrlTouchImageView) object).getImageView();
		}
	}
}
