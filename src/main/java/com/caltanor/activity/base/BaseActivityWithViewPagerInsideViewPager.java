/*
 * Base activity that shows fragments in a swipeable pager. Subclasses fill the shared fragments
 * list, setContentView inflates the layout, finds the CustomViewPagerScroll and binds one
 * PagerAdapter to it, and onStart asks the adapter to refresh. The adapter reads pages and count
 * straight from the activity's fragments list, so it always follows that list. Its destroyItem
 * overrides are empty and skip the base removal of pages that leave view.
 */
package com.caltanor.activity.base;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import com.caltanor.R;

import java.util.ArrayList;

public class BaseActivityWithViewPagerInsideViewPager extends CommercialBaseActivity {

    public CustomViewPagerScroll viewPager;
    public PagerAdapter pagerAdapter;
    public ArrayList<Fragment> fragments = new ArrayList<>();


    @Override
    protected void onStart() {
        super.onStart();
        // Depends on setContentView having created pagerAdapter first, so fragments added to the
        // list before onStart show up as pages.
        pagerAdapter.notifyDataSetChanged();
    }

    @Override
    public void initData() {

    }

    @Override
    public void setContentView() {
        setContentView(R.layout.base_activity_with_viewpager_inside_viewpager);
        viewPager = (CustomViewPagerScroll) findViewById(R.id.viewPagerMain);
        pagerAdapter = new PagerAdapter(getSupportFragmentManager());

        // Subclasses may override setAdapter to change how the pager is bound.
        setAdapter();
    }

    public void setAdapter(){
        viewPager.setAdapter(pagerAdapter);
    }

    @Override
    public void initViews() {
        super.initViews();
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
         * Both overloads are empty and do not call super, so pages scrolled out of range are not
         * torn down by the adapter.
         */
        public void destroyItem(ViewGroup container, int position,
                                Object object) {
        }

        public void destroyItem(View container, int position, Object object) {

        }
    }

}
