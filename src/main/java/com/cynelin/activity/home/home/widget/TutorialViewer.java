/*
 * Provides a panel that loads tutorial data for a language, shows tutorial groups in a pager and
 * each group's videos in a list, and plays a chosen video in a YouTube player set from outside
 * through setYouTubePlayer. loadData stores cmTutorial and companyInfo, and setTitle and the
 * contact buttons read that state afterwards. The contact buttons open dialogs for the company's
 * email, phone, website and SMS feedback, or swap the main layout for a ShareViewer. onResume
 * loads data when none is present, or reloads it when the stored language differs from the static
 * Home_Temp_RightPanel.olderLangId. Only the Activity constructor inflates the layout and binds
 * the views.
 */
package com.cynelin.activity.home.home.widget;

import activity.base.BaseActivity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.android.youtube.player.YouTubePlayer;
import com.cynelin.R;
import com.cynelin.activity.home.home.Home_Temp_RightPanel;
import com.cynelin.activity.home.home.widget.adapter.MovieAdapter;
import com.cynelin.activity.home.home.widget.adapter.TutorialAdapter;
import com.caltanor.activity.demo.services.VMDCommercialService;
import com.caltanor.activity.demo.services.request.VMCommercialServiceHandle;
import com.caltanor.activity.demo.services.result.CmTutorial;
import com.caltanor.activity.map.view.DialogConfigInforPlace;

import common.ScreenInfo;
import common.VMLog;

import java.net.MalformedURLException;
import java.util.Collections;
import java.util.Comparator;

import galtetec.video.view.ViewPlayVideoFromYoutube;

import widget.SmartViewPager;
import widget.TextViewAutoshrink;

public class TutorialViewer extends RelativeLayout {

    TutorialViewerListener listener;
    ImageButton btnFullScreen;
    Activity activity;
    TextViewAutoshrink tvTitleTutorial;
    RelativeLayout layoutTutorialMain;
    RelativeLayout layoutTutorialShare;

    public CmTutorial cmTutorial;

    private YouTubePlayer youTubePlayer;

    ListView listView;

    SmartViewPager viewPager;

    /**
     * Must be called before any video tap or stopYouTube, since both use this player directly.
     */
    public void setYouTubePlayer(YouTubePlayer youTubePlayer) {
        this.youTubePlayer = youTubePlayer;
    }

    /**
     * Attached to the title text, so tapping the title asks the listener to close the view.
     */
    View.OnClickListener btnCloseOnClicked = new View.OnClickListener() {
        @Override
        public void onClick(View view) {

            if (listener != null) {
                listener.onCloseView();
            }
        }
    };

    /**
     * Holds 0 on medium screens and otherwise a 16:9 height for the screen width; for example, a
     * width of 1080 gives 1080 * 9 / 16 = 607 after integer division.
     */
    int heightTop;

    public TutorialViewer(Activity activity, TutorialViewerListener listener) {
        super(activity);

        this.activity = activity;
        this.listener = listener;

        if (ScreenInfo.isMediumScreen(activity)) {
            heightTop = 0;
        } else {
            heightTop = (ScreenInfo.getScreenWidth(activity) * 9 / 16);
        }

        View.inflate(this.activity, R.layout.home_right_tutorial_viewer, this);

        tvTitleTutorial = (TextViewAutoshrink) findViewById(R.id.tvTitleTutorial);
        tvTitleTutorial.setText(R.string.home_right_tutorial_title);
        btnFullScreen = (ImageButton) findViewById(R.id.btnFullVideo);
        btnFullScreen.setVisibility(INVISIBLE);
        tvTitleTutorial.setOnClickListener(btnCloseOnClicked);
        layoutTutorialShare = (RelativeLayout) findViewById(R.id.layoutTutorialShare);
        layoutTutorialMain = (RelativeLayout) findViewById(R.id.layoutTutorialMain);
        listView = (ListView) findViewById(R.id.listView);
        viewPager = (SmartViewPager) findViewById(R.id.viewPager);

        btnPhone = (ImageButton) findViewById(R.id.btnPhone);
        btnEmail = (ImageButton) findViewById(R.id.btnEmail);
        btnURL = (ImageButton) findViewById(R.id.btnWeb);
        btnShare = (ImageButton) findViewById(R.id.btnShare);
        btnSMSFeedBack = (ImageButton) findViewById(R.id.btnSMSFeedBack);

        btnPhone.setOnClickListener(buttonOnClicked);
        btnEmail.setOnClickListener(buttonOnClicked);
        btnURL.setOnClickListener(buttonOnClicked);
        btnShare.setOnClickListener(buttonOnClicked);
        btnSMSFeedBack.setOnClickListener(buttonOnClicked);

        tvCynelinName = (TextView) findViewById(R.id.tvCynelinName);
        tvCynelinAddress = (TextView) findViewById(R.id.tvCynelinAddress);

    }

    public TutorialViewer(Context context) {
        super(context);
    }

    public TutorialViewer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TutorialViewer(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Fills the company name and address only when data has arrived, and always resets the title
     * text.
     */
    public void setTitle() {
        if (cmTutorial != null && cmTutorial.companyInfo != null) {
            tvCynelinName.setText(cmTutorial.companyInfo.companyName);
            tvCynelinAddress.setText(cmTutorial.companyInfo.companyAddress);
        }
        tvTitleTutorial.setText(R.string.home_right_tutorial_title);
        tvCynelinName.requestLayout();
        tvCynelinAddress.requestLayout();
    }

    /**
     * The service callback runs the rest of this method. A failure or null data goes to
     * onloadFailed. On success, the menu list is sorted, and the first group is shown with
     * position -1 so that the default video can be used for it. Pager selections pass their real
     * position to showListMovie.
     */
    public void loadData(String langId) {
        VMDCommercialService service = new VMDCommercialService(activity, new VMCommercialServiceHandle() {

            @Override
            public void onComplete(Object data, boolean isSusccess) {
                VMLog.d("View", "VMDCommercialService data :" + data);
                tvTitleTutorial.setText(R.string.home_right_tutorial_title);

                if (isSusccess) {
                    cmTutorial = (CmTutorial) data;
                    if(cmTutorial!=null){
                        if(cmTutorial.menuList!=null && cmTutorial.menuList.size()!=0){
                            cmTutorial.sortTutorial();
                            showListMovie(-1, cmTutorial.menuList.get(0));
                            TutorialAdapter tutorialAdapter = new TutorialAdapter(activity, cmTutorial.menuList, new TutorialAdapter.TutorialAdapterListener() {
                                @Override
                                public void onItemSelected(int position, CmTutorial.Tutorial item) {
                                    showListMovie(position, item);
                                }
                            });

                            viewPager.setAdapter(tutorialAdapter);

                        }
                        // Copied into the field read by the contact buttons, even when it is null,
                        // so those buttons then do nothing.
                        companyInfo = cmTutorial.companyInfo;
                        if(cmTutorial.companyInfo!=null){
                            setTitle();
                        }
                    }else{
                        onloadFailed();
                    }
                } else {
                    onloadFailed();
                }
            }
        });
        service.getTutorial(activity, langId);
    }

    public void onloadFailed() {
        if (listener != null) {
            listener.onloadFailed();
        }
    }

    /**
     * Video taps load only while isVideoLoading is false and at least 1000 ms have passed since
     * olderTimeClicked. An item with a link plays its extracted YouTube id, and a malformed link
     * is logged and skipped. An item without a link plays the default id, but only in the list
     * built from loadData (position -1).
     */
    public void showListMovie(final int position, CmTutorial.Tutorial item) {
        VMLog.d("movieAdapter", "Tutorial" + item.toString());
        MovieAdapter movieAdapter = new MovieAdapter(activity, item.group, new MovieAdapter.MovieAdapterListener() {
            @Override
            public void showTrailer(CmTutorial.Item item, int index, String title) {

                long subTime = System.currentTimeMillis() - olderTimeClicked;

                if (isVideoLoading == false && subTime >= 1000) {
                    if (item.linkContent != null && item.linkContent.length() != 0) {
                        try {
                            youTubePlayer.loadVideo(ViewPlayVideoFromYoutube.extractYoutubeId(item.linkContent));
                        } catch (MalformedURLException e) {
                            e.printStackTrace();
                        }
                    } else {
                        if (position == -1) {
                            youTubePlayer.loadVideo(ViewPlayVideoFromYoutube.ID_YOU_TUBE_MAC_DINH);
                        }
                    }
                }
            }
        });
        listView.setAdapter(movieAdapter);
    }

    /**
     * Releases the player set through setYouTubePlayer.
     */
    public void stopYouTube() {
        youTubePlayer.release();
    }

    boolean isVideoLoading = false;

    /**
     * The stored language index defaults to 0 and is sent as a one-based string, so stored 0
     * becomes "1". With data present, the view reloads only when the index differs from the static
     * olderLangId, which is updated first so the next resume does not reload again.
     */
    public void onResume() {
        tvTitleTutorial.setText(R.string.home_right_tutorial_title);
        if (cmTutorial != null) {
            int selectedLang = activity.getSharedPreferences("fenrerex share preference", 0).getInt("language", 0);
            if (Home_Temp_RightPanel.olderLangId != selectedLang) {
                Home_Temp_RightPanel.olderLangId = selectedLang;
                loadData((selectedLang + 1) + "");
            }
        } else {
            int selectedLang = activity.getSharedPreferences("fenrerex share preference", 0).getInt("language", 0);
            loadData((selectedLang + 1) + "");
        }
    }

    public interface HomeRightPanelViewerListener {

        void onClickedItem(int position);
    }

    ImageButton btnPhone;
    ImageButton btnEmail;
    ImageButton btnURL;
    ImageButton btnShare;
    ImageButton btnSMSFeedBack;

    TextView tvCynelinName, tvCynelinAddress;
    CmTutorial.CompanyInfo companyInfo;

    /**
     * Dispatches every contact button to its handler by comparing view ids.
     */
    View.OnClickListener buttonOnClicked = new View.OnClickListener() {
        @Override
        public void onClick(View v) {

            if (v.getId() == btnEmail.getId()) {
                sendEmail();
            } else if (v.getId() == btnPhone.getId())
            {
                phoneCall();
            } else if (v.getId() == btnURL.getId()) {
                openWebview();
            }
            else if (v.getId() == btnShare.getId())
            {
                openShareViewer();
            }else if(v.getId() == btnSMSFeedBack.getId()){
                openSMSFeedBack();
            }


        }
    };

    long olderTimeClicked = 0;
    /**
     * Returns early while a share panel is already showing, so two viewers are never stacked. It
     * also needs loaded company info. Sorting companyInfo.urls in place by name fixes the dropdown
     * order and the item ShareViewer picks by default.
     */
    private void openShareViewer(){

        if(layoutTutorialShare.getVisibility() == VISIBLE){
            return;
        }
        if(companyInfo == null){
            return;
        }
        if(companyInfo.urls !=null && companyInfo.urls.size() > 1){
            Collections.sort(companyInfo.urls,new CustomComparator());
        }
        // onDismiss restores the main layout and removes the ShareViewer, so the next open builds
        // a fresh one. The keyboard call requires the activity to be a BaseActivity.
        ShareViewer shareViewer = new ShareViewer(activity,companyInfo.urls, new ShareViewer.ShareViewerListener() {
            @Override
            public void onDismiss() {
                layoutTutorialShare.clearFocus();
                ((BaseActivity)activity).hideKeyBoard();
                layoutTutorialShare.setVisibility(GONE);
                layoutTutorialMain.setVisibility(VISIBLE);
                layoutTutorialShare.removeAllViews();
            }
        });
        layoutTutorialShare.addView(shareViewer);
        layoutTutorialShare.setVisibility(VISIBLE);
        layoutTutorialMain.setVisibility(GONE);

    }
    /**
     * Needs at least one SMS entry. Choosing an entry from the list opens a second dialog built
     * from that entry's value.
     */
    private void openSMSFeedBack(){
        if(companyInfo == null){
            return;
        }
        if(companyInfo.smses ==null || companyInfo.smses.size() == 0){
            return;
        }

        DialogListSMS.DialogListSMSListener listener = new DialogListSMS.DialogListSMSListener() {
            @Override
            public void onItemSelected(int position, CmTutorial.ItemSMS data) {
                DialogSMSFeedBack.alert(activity,data.value);
            }
        };
        DialogListSMS.alert(activity,activity.getString(R.string.home_right_sms_feedback),companyInfo.smses,listener);
    }
    // Shows the company email in a dialog
    private void sendEmail() {

        if(companyInfo == null){
            return;
        }
       if(companyInfo.companyEmail==null){
           return;
       }

        // The confirm callback is empty, so the dialog only displays the address.
        DialogConfigInforPlace.IDialogConfirmInforPlaceListener deleteImageAlertListener = new DialogConfigInforPlace.IDialogConfirmInforPlaceListener() {

            @Override
            public void IDialogConfirmInforPlaceListener_ok() {

            }
        };
        DialogConfigInforPlace a = new DialogConfigInforPlace(activity, deleteImageAlertListener);
        a.setTitleEmail(companyInfo.companyEmail,activity.getString(R.string.location_popup_infor_show), activity.getString(R.string.location_popup_infor_cancel));
        a.show();

    }

    private void phoneCall() {

        if(companyInfo == null){
            return;
        }
        if(companyInfo.companyPhone==null){
            return;
        }

        DialogConfigInforPlace.IDialogConfirmInforPlaceListener deleteImageAlertListener = new DialogConfigInforPlace.IDialogConfirmInforPlaceListener() {

            @Override
            public void IDialogConfirmInforPlaceListener_ok() {

            }
        };
        DialogConfigInforPlace a = new DialogConfigInforPlace(activity, deleteImageAlertListener);
        // Spaces are removed before the number is shown; for example, "012 345 678" becomes
        // "012345678".
        a.setTitle(companyInfo.companyPhone.replaceAll(" ", ""), activity.getString(R.string.location_popup_infor_call),activity.getString(R.string.location_popup_infor_cancel));
        a.setDienThoai();
        a.show();
    }

    private void openWebview() {

        if(companyInfo == null){
            return;
        }
        if(companyInfo.website==null){
            return;
        }

        DialogConfigInforPlace.IDialogConfirmInforPlaceListener deleteImageAlertListener = new DialogConfigInforPlace.IDialogConfirmInforPlaceListener() {

            @Override
            public void IDialogConfirmInforPlaceListener_ok() {
                // Confirming opens the company website through ACTION_VIEW.
                Uri uri = Uri.parse(companyInfo.website);
                activity.startActivity(new Intent(Intent.ACTION_VIEW, uri));
            }
        };
        DialogConfigInforPlace a = new DialogConfigInforPlace(activity, deleteImageAlertListener);
        a.setTitleWeb(companyInfo.website,activity.getString(R.string.location_popup_infor_show), activity.getString(R.string.location_popup_infor_cancel));
        a.show();
    }


    /**
     * Callbacks of the tutorial viewer.
     */
    public interface TutorialViewerListener {
        /**
         * Callback when user clicked close tutorial.
         */
        void onCloseView();

        /**
         * Callback when load tutotial failed.
         */
        void onloadFailed();
    }

    /**
     * Orders share items by name with String.compareTo, which is case-sensitive, so "Zeta" sorts
     * before "android".
     */
    public class CustomComparator implements Comparator<CmTutorial.ItemDownload> {
        @Override
        public int compare(CmTutorial.ItemDownload o1, CmTutorial.ItemDownload o2) {
            return o1.name.compareTo(o2.name);
        }
    }
}
