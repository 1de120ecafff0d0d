/*
 * Builds a screen with two token areas, soft-token and hard-token, each made of a strip of tab
 * titles above a ViewPager of pages, plus a sliding drawer that switches between the areas. The
 * constructor stores the activity and calls initViews. initViews inflates the layout, wires the
 * click, drawer and page listeners, and calls reloadViewSoftToken and reloadViewHardToken. Those
 * two methods build the titles and pages from whether Common reports a soft or hard token, refill
 * the shared page lists and set new pager adapters, so they run again after registration,
 * unbinding or hard-token registration. setSMS forwards incoming text to the soft-token page being
 * shown.
 */
package com.talvotro.activity.home.widget;

import android.app.Activity;
import android.graphics.Color;
import android.os.Handler;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.talvotro.R;
import com.talvotro.activity.hardtoken.widget.HardTokenViewer;
import com.talvotro.activity.softoken.widget.ChangePaswordsSoftTokenViewer;
import com.talvotro.activity.softoken.widget.ChangeTokenTypeViewer;
import com.talvotro.activity.softoken.widget.FogetPaswordsSoftTokenViewer;
import com.talvotro.activity.softoken.widget.HorizontalScrollViewTopToken;
import com.talvotro.activity.softoken.widget.RegisterSoftTokenMainViewer;
import com.talvotro.activity.softoken.widget.ShowSoftTokenViewer;
import com.talvotro.common.Common;
import com.talvotro.widget.MultiDirectionSlidingDrawer;

import common.ScreenInfo;

import java.util.ArrayList;

import widget.TextViewAutoshrink;

/**
 * A RelativeLayout built in code from an Activity, which serves as the inflation context and as
 * the context handed to every page viewer.
 */
public class HomeTokenViewer extends RelativeLayout {

    /**
     * Adapter of the soft-token title strip; btnOptions and getTitleOptionsSoftToken read its
     * idTitles, so its order must match the soft pages index for index. reloadViewHardToken uses a
     * local adapter of its own and leaves this field alone.
     */
    AdapterTopSoftToken adapterTop;
    /**
     * Page views shown by viewPagerSoftToken through AdapterMainSoftToken; reloadViewSoftToken
     * clears and refills this same list before setting a new adapter.
     */
    ArrayList<View> viewsSoftToken;
    /**
     * Page views for viewPagerHardToken, created on first use and refilled by reloadViewHardToken.
     */
    ArrayList<View> viewsHardToken;
    Activity activity;
    /**
     * Told of every tap on a title in either strip, with its position and string id; may be null,
     * which both click handlers check.
     */
    HomeTokenViewerListener listener;
    TextViewAutoshrink tvSoftToken;
    TextViewAutoshrink tvHardToken;
    TextViewAutoshrink tvCurrentType;
    MultiDirectionSlidingDrawer sliderMenu;
    ViewPager viewPagerSoftToken;
    ViewPager viewPagerHardToken;

    LinearLayout layoutHardToken;
    LinearLayout layoutSoftToken;
    /**
     * hien man hinh thiet bi hay ko
     */
    public static boolean showThietBi = true;

    private static final String TAG = "HomeTokenViewer";

    HorizontalScrollViewTopToken horizontalScrollViewTopSoftToken;

    HorizontalScrollViewTopToken horizontalScrollViewTopHardToken;

    TextView tvTitle;

    ImageView btnOptions;
    RelativeLayout panelSwitchSoftHardToken;

    public void initViews() {

        // Inflating with the activity is why the constructor must set activity before it calls
        // initViews.
        inflate(activity, R.layout.home_token_viewer, this);
        panelSwitchSoftHardToken = (RelativeLayout) findViewById(R.id.panel_switch_soft_hard_token);
        if(!showThietBi){
        	panelSwitchSoftHardToken.setVisibility(View.GONE);
        }else{
        	panelSwitchSoftHardToken.setVisibility(View.VISIBLE);
        }
        // The flag is reset right after being read, so setting showThietBi to false hides
        // panelSwitchSoftHardToken only for the next HomeTokenViewer built.
        showThietBi = true;
        btnOptions = (ImageView) findViewById(R.id.home_token_viewer_btn_options);
        tvTitle = (TextView) findViewById(R.id.home_token_viewer_tv_title);
        layoutSoftToken = (LinearLayout) findViewById(R.id.layoutSoftToken);
        layoutHardToken = (LinearLayout) findViewById(R.id.layoutHardToken);
        // The soft-token area starts shown, which matches a closed drawer.
        layoutHardToken.setVisibility(View.GONE);
        layoutSoftToken.setVisibility(View.VISIBLE);
        viewPagerSoftToken = (ViewPager) findViewById(R.id.viewPagerSoftToken);
        viewPagerHardToken = (ViewPager) findViewById(R.id.viewPagerHartoken);

        horizontalScrollViewTopSoftToken = (HorizontalScrollViewTopToken) findViewById(R.id.listViewTopSoftToken);
        horizontalScrollViewTopHardToken = (HorizontalScrollViewTopToken) findViewById(R.id.listViewTopHardToken);
        sliderMenu = (MultiDirectionSlidingDrawer) findViewById(R.id.sliderMenu);
        tvCurrentType = (TextViewAutoshrink) findViewById(R.id.handle);
        tvSoftToken = (TextViewAutoshrink) findViewById(R.id.tvSoftToken);
        tvSoftToken.setVisibility(View.VISIBLE);
        tvHardToken = (TextViewAutoshrink) findViewById(R.id.tvHardToken);
        // The drawer handle takes half the screen width, for example 540 px on a screen 1080 px
        // wide.
        tvCurrentType.getLayoutParams().width = ScreenInfo.getScreenWidth(activity) / 2;
        tvCurrentType.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
        // Tapping the soft label closes the drawer, and the close listener below then swaps the
        // labels and shows the soft area as well.
        tvSoftToken.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                sliderMenu.close();
                showViewSoftToken();
            }
        });
        tvHardToken.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                sliderMenu.open();
                showViewHardToken();
            }
        });

        // An open drawer means hard-token mode: only the soft label stays visible to switch back,
        // the handle reads hard token and the hard area is shown; closing does the reverse.
        sliderMenu.setOnDrawerOpenListener(new MultiDirectionSlidingDrawer.OnDrawerOpenListener() {

            @Override
            public void onDrawerOpened() {
                tvHardToken.setVisibility(View.INVISIBLE);
                tvSoftToken.setVisibility(View.VISIBLE);
                tvCurrentType.setText(R.string.hard_token);
                showViewHardToken();
            }
        });
        sliderMenu.setOnDrawerCloseListener(new MultiDirectionSlidingDrawer.OnDrawerCloseListener() {

            @Override
            public void onDrawerClosed() {
                tvSoftToken.setVisibility(View.INVISIBLE);
                tvHardToken.setVisibility(View.VISIBLE);
                tvCurrentType.setText(R.string.soft_token);
                showViewSoftToken();
            }
        });

        // Both reloads need the pagers, strips and tvTitle found above; because tvTitle is already
        // set, reloadViewSoftToken can show the first title in it.
        reloadViewSoftToken();
        reloadViewHardToken();

        // Keeps the soft strip centred on the current page and tvTitle on its title, whether the
        // page changed by a swipe, a strip tap or a popup choice.
        viewPagerSoftToken.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                if (horizontalScrollViewTopSoftToken != null) {
                    horizontalScrollViewTopSoftToken.setCenter(position);
                    if (tvTitle != null) {
                        tvTitle.setText(getTitleOptionsSoftToken(position));
                    }

                }
            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {

            }

            @Override
            public void onPageScrollStateChanged(int arg0) {

            }
        });

        // The hard pager only recentres its strip; tvTitle follows the soft pages alone.
        viewPagerHardToken.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                if (horizontalScrollViewTopHardToken != null) {
                    horizontalScrollViewTopHardToken.setCenter(position);
                }
            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {

            }

            @Override
            public void onPageScrollStateChanged(int arg0) {

            }
        });
        btnOptions.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // Lists the soft titles in a popup anchored at tvTitle; the chosen position is
                // used directly as a soft page index, which relies on titles and pages sharing one
                // order.
                if (adapterTop != null && adapterTop.idTitles != null && adapterTop.idTitles.size() > 0) {
                    ArrayList<String> sTitle = new ArrayList<String>();
                    for (int i = 0; i < adapterTop.idTitles.size(); i++) {
                        String title = getResources().getString(adapterTop.idTitles.get(i));
                        if (title != null) {
                            sTitle.add(title);
                        }
                    }
                    PopupOptions popup = new PopupOptions(activity, 3, sTitle);
                    popup.setListener(new PopupOptions.QuanLyPopupListener() {

                        @Override
                        public void PopupOptionsListener_onSelected(int pos) {
                            if (viewPagerSoftToken != null) {
                                viewPagerSoftToken.setCurrentItem(pos);
                            }
                        }
                    });
                    popup.show(tvTitle);
                }
            }
        });
    }

    /**
     * Load lai cac View
     */
    public void reloadViewSoftToken() {

        // Titles are added in page order. With a soft token but no hard token, the titles are
        // 6-character token, change password and forget password, and the pages are show, change
        // password and forget password. With both tokens, change type is added last to each list.
        // With no soft token, the titles are 6-character token and register, and the pages are
        // show and register.
        ArrayList<Integer> idTitles = new ArrayList<Integer>();
        idTitles.add(R.string.home_token_viewer_character_6_token);
        if (Common.isHasSoftToken(activity)) {
            idTitles.add(R.string.home_token_viewer_changepass);
        }
        if (Common.isHasSoftToken(activity)) {
            idTitles.add(R.string.home_token_viewer_fogetpass);
        } else {
            idTitles.add(R.string.home_token_viewer_register_softtoken);
        }

        if (Common.isHasHardToken(activity) && Common.isHasSoftToken(activity)) {
            idTitles.add(R.string.home_token_viewer_changetype);
        }

        // A new adapter on each reload, so getTitleOptionsSoftToken and the options popup see the
        // new titles at once.
        adapterTop = new AdapterTopSoftToken(idTitles);
        horizontalScrollViewTopSoftToken.setAdapter(adapterTop);
        horizontalScrollViewTopSoftToken.setCenter(0);
        if (tvTitle != null) {
            tvTitle.setText(getTitleOptionsSoftToken(0));
        }

        if (viewsSoftToken == null) {
            viewsSoftToken = new ArrayList<View>();
        }
        viewsSoftToken.clear();

        // Page 0 is the token display whatever tokens exist, matching the first title, which is
        // also added unconditionally.
        ShowSoftTokenViewer showSoftTokenViewer = new ShowSoftTokenViewer(this.activity);
        viewsSoftToken.add(showSoftTokenViewer);

        if (Common.isHasSoftToken(activity)) {
            ChangePaswordsSoftTokenViewer changePaswordsSoftTokenViewer = new ChangePaswordsSoftTokenViewer(this.activity,
                    new ChangePaswordsSoftTokenViewer.ChangePaswordsSoftTokenViewerListner() {

                        @Override
                        public void onChangePasswordFinished(boolean isSuccess) {
                        }
                    });
            viewsSoftToken.add(changePaswordsSoftTokenViewer);
        }

        if (Common.isHasHardToken(activity) && Common.isHasSoftToken(activity)) {
            ChangeTokenTypeViewer changeTokenTypeViewer = new ChangeTokenTypeViewer(this.activity, new ChangeTokenTypeViewer.ChangeTokenTypeViewerListener() {

                @Override
                public void onChangeTokenTypeFinished(boolean isSuccess) {
                }
            });
            viewsSoftToken.add(changeTokenTypeViewer);
        }

        if (Common.isHasSoftToken(activity)) {

            // On success it shows a toast and returns the pager to page 0; on failure nothing
            // changes here.
            final FogetPaswordsSoftTokenViewer fogetPaswordsSoftTokenViewer = new FogetPaswordsSoftTokenViewer(this.activity, new FogetPaswordsSoftTokenViewer.ForgetPaswordsSoftTokenViewerListner() {

                @Override
                public void onForgetPasswordFinished(boolean isSuccess) {
                    if (isSuccess) {
                        Toast.makeText(activity, activity.getString(R.string.change_password_talvotro_success), Toast.LENGTH_SHORT).show();
                        if (viewPagerSoftToken != null) {
                            viewPagerSoftToken.setCurrentItem(0);
                        }
                    }
                }
            });
            // Index 2, after the change password page and before any change type page, as in
            // the titles' order.
            viewsSoftToken.add(2, fogetPaswordsSoftTokenViewer);
        } else {
            RegisterSoftTokenMainViewer registerSoftTokenMainViewer = new RegisterSoftTokenMainViewer(this.activity, new RegisterSoftTokenMainViewer.RegisterSoftTokenMainViewerListener() {
                @Override
                public void onCompletedRegister(boolean isCompleted) {
                    // Whatever isCompleted holds, both areas are rebuilt 1000 ms later, so their
                    // titles and pages follow the token state that Common reports by then.
                    Handler hander = new Handler();
                    hander.postDelayed(new Runnable() {

                        @Override
                        public void run() {
                            reloadViewSoftToken();
                            reloadViewHardToken();
                        }
                    }, 1000);
                }
            });
            viewsSoftToken.add(registerSoftTokenMainViewer);
        }
        // Setting a fresh adapter makes the pager rebuild its pages from the refilled list.
        AdapterMainSoftToken adapterMain = new AdapterMainSoftToken();
        viewPagerSoftToken.setAdapter(adapterMain);
    }

    /**
     * Returns the string of the soft title at pos, or an empty string when there is no adapter or
     * pos is past the end; with three titles, pos 3 gives "".
     */
    private String getTitleOptionsSoftToken(int pos) {
        String str = "";
        if (adapterTop != null) {
            if (adapterTop.idTitles != null && adapterTop.idTitles.size() > pos) {
                String s = this.getResources().getString(adapterTop.idTitles.get(pos));
                if (s != null) {
                    str = s;
                }
            }
        }
        return str;
    }

    public void reloadViewHardToken() {

        // Hard titles are unbind when a hard token exists, otherwise register hard token, followed
        // by change type when a soft token exists. Hard pages are the HardTokenViewer, plus a
        // ChangeTokenTypeViewer only when both tokens exist.
        ArrayList<Integer> idTitles = new ArrayList<Integer>();

        if (Common.isHasHardToken(activity)) {
            idTitles.add(R.string.home_token_viewer_unbind);
        } else {
            idTitles.add(R.string.home_token_viewer_register_hardtoken);
        }

        if (Common.isHasSoftToken(activity)) {
            idTitles.add(R.string.home_token_viewer_changetype);
        }

        AdapterTopHardToken adapterTop = new AdapterTopHardToken(idTitles);
        horizontalScrollViewTopHardToken.setAdapter(adapterTop);
        horizontalScrollViewTopHardToken.setCenter(0);
        if (viewsHardToken == null) {
            viewsHardToken = new ArrayList<View>();
        }
        viewsHardToken.clear();
        
        // Unbind success and register success both call this method again, rebuilding the hard
        // area for the new token state.
        HardTokenViewer hardTokenViewer = new HardTokenViewer(this.activity, new HardTokenViewer.HardTokenViewerListner() {

			@Override
			public void onUnbindSuccess() {
				reloadViewHardToken();
			}
			@Override
			public void onRegisterSuccess() {
				reloadViewHardToken();
			}
		});
        viewsHardToken.add(hardTokenViewer);
        
        if (Common.isHasSoftToken(activity)&&Common.isHasHardToken(activity)) {
        
	        ChangeTokenTypeViewer changeTokenTypeViewer = new ChangeTokenTypeViewer(this.activity, new ChangeTokenTypeViewer.ChangeTokenTypeViewerListener() {	
				@Override
				public void onChangeTokenTypeFinished(boolean isSuccess) {
					
				}
			});
	        viewsHardToken.add(changeTokenTypeViewer);
        }
        
        AdapterMainHardToken adapterMain = new AdapterMainHardToken();
        viewPagerHardToken.setAdapter(adapterMain);
    }

    /**
     * viewsSoftToken is created before initViews runs, and reloadViewSoftToken would also create
     * it if it were null.
     */
    public HomeTokenViewer(Activity activity, HomeTokenViewerListener listener) {
        super(activity);
        this.activity = activity;
        this.listener = listener;
        this.viewsSoftToken = new ArrayList<View>();
        initViews();
    }

    /**
     * Only one area is visible at a time; GONE also removes the other area from the layout.
     */
    private void showViewHardToken() {
        layoutHardToken.setVisibility(View.VISIBLE);
        layoutSoftToken.setVisibility(View.GONE);
    }

    private void showViewSoftToken() {
        layoutHardToken.setVisibility(View.GONE);
        layoutSoftToken.setVisibility(View.VISIBLE);
    }

    public interface HomeTokenViewerListener {
        public abstract void onTopMenuItemClicked(int position, int idTitle);
    }

    /**
     * Pager adapter that serves prebuilt views from viewsHardToken instead of creating pages; each
     * view is its own key, which is why isViewFromObject compares by identity.
     */
    private class AdapterMainHardToken extends PagerAdapter {

        @Override
        public int getCount() {
            return viewsHardToken.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {

            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // The stored view is added to the pager when its page is needed, and destroyItem
            // removes it again.
            View v = viewsHardToken.get(position);
            ((ViewPager) container).addView(v, 0);
            return v;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            ((ViewPager) container).removeView((View) object);
        }
    }

    /**
     * Same scheme as AdapterMainHardToken, applied to viewsSoftToken.
     */
    private class AdapterMainSoftToken extends PagerAdapter {

        @Override
        public int getCount() {
            return viewsSoftToken.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {

            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            View v = viewsSoftToken.get(position);
            ((ViewPager) container).addView(v, 0);
            return v;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            ((ViewPager) container).removeView((View) object);
        }

    }

    /**
     * Title strip adapter for the hard area; it copies the id list it is given, so later changes
     * to the caller's list do not reach it. Every item id is 0.
     */
    private class AdapterTopHardToken extends BaseAdapter {

        ArrayList<Integer> idTitles = new ArrayList<Integer>();

        public AdapterTopHardToken(ArrayList<Integer> idTitles) {
            if (idTitles != null) {
                this.idTitles.addAll(idTitles);
            }
        }

        @Override
        public int getCount() {
            return idTitles.size();
        }

        @Override
        public Object getItem(int position) {
            return idTitles.get(position);
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = View.inflate(activity.getApplicationContext(), R.layout.activity_token_top_item, null);
                ViewHolder viewHolder = new ViewHolder();
                viewHolder.title = (TextView) convertView.findViewById(R.id.title);
                viewHolder.separate = convertView.findViewById(R.id.separate);
                viewHolder.layoutItem = (RelativeLayout) convertView.findViewById(R.id.layoutItem);
                convertView.setTag(viewHolder);
            }
            final ViewHolder viewHolder = (ViewHolder) convertView.getTag();
            // Each item gets an equal share of the screen width; for example, 1080 px with two
            // titles gives 540 px each.
            viewHolder.layoutItem.getLayoutParams().width = ScreenInfo.getScreenWidth(activity) / idTitles.size();
            final int idTitle = idTitles.get(position);
            // An id of 0 leaves the title text unset.
            if (idTitle != 0) {
                String title = getResources().getString(idTitle);
                if (title != null) {
                    viewHolder.title.setText(title.toUpperCase());
                }
            }

            // The last item's separator is made transparent so that no divider shows after the
            // final title.
            if (position == idTitles.size() - 1) {
                viewHolder.separate.setBackgroundColor(Color.TRANSPARENT);
            }
            // A tap selects the hard page with the same index and reports the position and string
            // id to the listener.
            convertView.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    if (viewPagerHardToken != null) {
                        viewPagerHardToken.setCurrentItem(position);
                    }
                    if (listener != null) {
                        listener.onTopMenuItemClicked(position, idTitle);
                    }
                }
            });
            return convertView;
        }

        private class ViewHolder {
            public TextView title;
            public View separate;
            public RelativeLayout layoutItem;
        }
    }

    /**
     * Soft-area counterpart of AdapterTopHardToken; unlike that one, it does not set each item's
     * width.
     */
    private class AdapterTopSoftToken extends BaseAdapter {

        ArrayList<Integer> idTitles = new ArrayList<Integer>();

        public AdapterTopSoftToken(ArrayList<Integer> idTitles) {
            if (idTitles != null) {
                this.idTitles.addAll(idTitles);
            }
        }

        @Override
        public int getCount() {
            return idTitles.size();
        }

        @Override
        public Object getItem(int position) {
            return idTitles.get(position);
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = View.inflate(activity.getApplicationContext(), R.layout.activity_token_top_item, null);
                ViewHolder viewHolder = new ViewHolder();
                viewHolder.title = (TextView) convertView.findViewById(R.id.title);
                viewHolder.separate = convertView.findViewById(R.id.separate);
                convertView.setTag(viewHolder);
            }
            final ViewHolder viewHolder = (ViewHolder) convertView.getTag();
            final int idTitle = idTitles.get(position);
            if (idTitle != 0) {
                String title = getResources().getString(idTitle);
                if (title != null) {
                    viewHolder.title.setText(title.toUpperCase());
                }
            }

            if (position == idTitles.size() - 1) {
                viewHolder.separate.setBackgroundColor(Color.TRANSPARENT);
            }
            // A tap selects the soft page with the same index; when the page changes, the page
            // listener then updates the strip centre and tvTitle.
            convertView.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    if (viewPagerSoftToken != null) {
                        viewPagerSoftToken.setCurrentItem(position);
                    }
                    if (listener != null) {
                        listener.onTopMenuItemClicked(position, idTitle);
                    }
                }
            });
            return convertView;
        }

        private class ViewHolder {
            public TextView title;
            public View separate;
        }
    }
	/**
	 * Forwards the SMS text to the page currently shown in the soft pager when that page is the
	 * registration or forget-password viewer; any other page ignores it.
	 */
	public void setSMS(String sms) {
		View v = viewsSoftToken.get(viewPagerSoftToken.getCurrentItem());
		if(v != null){
			if(v instanceof RegisterSoftTokenMainViewer){
				((RegisterSoftTokenMainViewer)v).setSMS(sms);
			}
			if(v instanceof FogetPaswordsSoftTokenViewer){
				((FogetPaswordsSoftTokenViewer)v).setSMS(sms);
			}
		}
		
	}
}
