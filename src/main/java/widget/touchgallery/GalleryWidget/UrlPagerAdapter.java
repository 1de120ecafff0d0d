package widget.touchgallery.GalleryWidget;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

import widget.touchgallery.TouchView.UrlTouchImageView;

/**
 * Each page is a zoomable image loaded from a URL (through the shared ImageLoader, which must be
 * initialised first). The page shown becomes the GalleryViewPager's mCurrentView.
 */
public class UrlPagerAdapter extends PagerAdapter {

	private final List<String> resources;
	private final Context context;

	public UrlPagerAdapter(Context context, List<String> resources) {
		this.context = context;
		this.resources = resources;
	}

	@Override
	public int getCount() {
		return resources == null ? 0 : resources.size();
	}

	@Override
	public Object instantiateItem(ViewGroup collection, int position) {
		UrlTouchImageView iv = new UrlTouchImageView(context);
		iv.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));
		collection.addView(iv, 0);
		iv.showImage(resources.get(position), ImageLoader.getInstance());
		return iv;
	}

	@Override
	public void setPrimaryItem(ViewGroup container, int position, Object object) {
		super.setPrimaryItem(container, position, object);
		if (container instanceof GalleryViewPager) {
			((GalleryViewPager) container).mCurrentView = ((UrlTouchImageView) object).getImageView();
		}
	}

	@Override
	public void destroyItem(ViewGroup collection, int position, Object view) {
		collection.removeView((View) view);
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}
}
