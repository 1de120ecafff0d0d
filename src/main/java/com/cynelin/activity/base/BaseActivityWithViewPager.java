package com.cynelin.activity.base;

import activity.base.BaseActivity;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import com.caltanor.activity.base.CustomViewPagerScroll;
import com.cynelin.R;

import java.util.ArrayList;

/**
 * A screen made of pages: subclasses fill fragments in initData(), which BaseActivity runs before
 * setContentView(), and the pager shows them in that order.
 */
public class BaseActivityWithViewPager extends BaseActivity {

	public CustomViewPagerScroll viewPager;
	public PagerAdapter pagerAdapter;
	public ArrayList<Fragment> fragments = new ArrayList<Fragment>();

	@Override
	public void setContentView() {
		setContentView(R.layout.base_activity_with_viewpager);
		viewPager = (CustomViewPagerScroll) findViewById(R.id.viewPagerMain);
		// The adapter reads the shared fragments list, so a change to the list needs
		// notifyDataSetChanged.
		pagerAdapter = new PagerAdapter(getSupportFragmentManager());
		viewPager.setAdapter(pagerAdapter);
	}

	public class PagerAdapter extends FragmentPagerAdapter {

		public PagerAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public Fragment getItem(int position) {
			return fragments.get(position);
		}

		@Override
		public int getCount() {
			return fragments.size();
		}

		/**
		 * Left empty so the pages keep their views when paged away from; the pages call each other
		 * through the activity.
		 */
		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
		}

		public void destroyItem(View container, int position, Object object) {
		}
	}
}
