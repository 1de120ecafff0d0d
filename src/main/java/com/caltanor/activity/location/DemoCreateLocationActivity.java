/*
 * Shows a read-only preview of a place being created, taking its name, address, rich text,
 * panorama image, links and videos from the static objectSavePlace held by CreateLocationActivity.
 * setContentView sets the layout and the global screen size, and initViews fills the views and
 * disables them. A short timer started in onStart builds the row of contact and media buttons on
 * the UI thread. The panorama is loaded by Universal Image Loader into a helper view, then scaled
 * into a horizontally scrolling image. Video plays in a YouTube player view that is one static
 * instance shared with other screens, so this screen attaches it in initViews and detaches it
 * again on back.
 */
package com.caltanor.activity.location;

import activity.base.BaseActivity;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.location.Location;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.HorizontalScrollView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.caltanor.R;
import com.caltanor.activity.demo.services.data.Data;
import com.caltanor.activity.location.data.ObjectSavePlace;
import com.caltanor.activity.location.widget.ActionPanel;
import com.caltanor.activity.location.widget.ChooseFrameDialog;
import com.caltanor.activity.location.widget.ItemAction;
import com.caltanor.activity.map.view.DialogConfigInforPlace;
import com.caltanor.activity.map.view.DialogConfigInforPlace.IDialogConfirmInforPlaceListener;
import com.caltanor.activity.video.ViewYouTube;

import common.ImageUtils;
import common.ScreenInfo;

import globals.Constants;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

import galtetec.controltexteditor.view.ControlTextEditor_1;
import galtetec.video.view.ViewPlayVideoFromYoutube;

public class DemoCreateLocationActivity extends BaseActivity 
{
	
	
	/**
	 * initViews replaces this with a fresh empty instance; the preview content itself is always
	 * read from CreateLocationActivity.objectSavePlace, not from this field.
	 */
	public  static ObjectSavePlace objectSavePlace;
	/**
	 * Navigation title text; initViews uses it when it has at least one character and otherwise
	 * falls back to the default demo title string.
	 */
	public static String TitleActivity = "";
	
	public static final int REQUEST_CODE_GALLERY = 1;
	public static final int REQUEST_CODE_CROP_IMAGE = 3;
	public static final int REQUEST_CODE_CHOICE_LOCATION = 1000;
	LinearLayout layoutItem;
	ChooseFrameDialog.FrameOption frameOption;
	RelativeLayout layoutMain;
	ImageButton buttonAdd;
	ScrollView scrollView;
	HorizontalScrollView scrollView_ImageView;
	ActionPanel actionPanel;
	RelativeLayout layoutDetail;
	RelativeLayout layoutAction;
	/**
	 * Target file of the latest gallery pick, created inside the folder held by path.
	 */
	File mFileTemp;
	EditText title;
	EditText address;
	ImageView mImageView;
	Location location;
	
	
	ArrayList<ItemAction> dataAction = new ArrayList<ItemAction>();
	/**
	 * Folder for copied gallery images, set in onCreate: the CYNELIN folder on external storage,
	 * or the external storage root if that folder cannot be created.
	 */
	String path;
	String urlFile;
	ControlTextEditor_1 controlTextEditor_1;
	
	private ProgressDialog dialog;
	private ImageView  ivDetectCoor, ivShowMap, ivShowDemo, ivFinish, ivClose;

	
	
	@Override
	protected void onStart() 
	{
		super.onStart();
		// Timer runs its task on a background thread, so the task hops back with runOnUiThread,
		// because views may only be touched on the UI thread; the task runs 10 ms after start.
		TimerTask task = new TimerTask() 
		{
			@Override
			public void run() 
			{
				runOnUiThread(new Runnable() 	
				{	
					public void run(){
						addViewItemLayer1();
						hideKeyBoard();
						if(controlTextEditor_1!=null)
						{
							controlTextEditor_1.setVisiable(true);							
						}
					}
				});
			}
		};
		// Each start creates a new Timer. addViewItemLayer1 builds buttons only while layoutItem
		// is null, so later starts only hide the keyboard and show the editor again.
		new Timer().schedule(task, 10);		
	}
	
	
	
	
	private boolean bCheckLocationInMap = false;
	@Override
	public void setContentView()
	{
		// calculatorScreen stores the screen size in Constants.Screen, which the file-based image
		// sizing and the video thumbnail sizing read.
		setContentView(R.layout.demo_create_location_activity);
		calculatorScreen();
		setHomeClass(DemoCreateLocationActivity.class);		
		
	}
	private final String TAG = DemoCreateLocationActivity.class.getSimpleName();
	String FolderCynelin =  "CYNELIN";
	/**
	 * Builds one button per non-empty contact or media field of the shared place, at most once per
	 * instance because the work is guarded by layoutItem being null. Each button is MATCH_PARENT
	 * with weight 1, so the buttons share the row width equally: with three fields set, each gets
	 * a third. Only the web, video, mobile and cell-phone buttons get click handlers.
	 */
	private void addViewItemLayer1() 
	{
		boolean isItem = false;
	
		if(layoutItem==null)
		{
			layoutItem = (LinearLayout)findViewById(R.id.layout2);
			if(CreateLocationActivity.objectSavePlace.objectSaveItemLayer1Place.sCyneLinWeb!=null && CreateLocationActivity.objectSavePlace.objectSaveItemLayer1Place.sCyneLinWeb.length()>0)
			{
				ImageButton imageButton = new ImageButton(getApplicationContext());
				imageButton.setImageResource(R.drawable.createlocation_ic_cynelin_url_white);
				imageButton.setScaleType(ScaleType.CENTER);
				imageButton.setBackgroundResource(R.drawable.btn_bg);
				LayoutParams layoutParam = new LinearLayout.LayoutParams(
						LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT,1);
				imageButton.setLayoutParams(layoutParam);
				layoutItem.addView(imageButton);		
				isItem = true;
			}
			if(CreateLocationActivity.objectSavePlace.objectSaveItemLayer1Place.sWeb!=null && CreateLocationActivity.objectSavePlace.objectSaveItemLayer1Place.sWeb.length()>0)
			{
				ImageButton imageButton = new ImageButton(getApplicationContext());
				imageButton.setImageResource(R.drawable.createlocation_ic_url_white);
				imageButton.setScaleType(ScaleType.CENTER);
				imageButton.setBackgroundResource(R.drawable.btn_bg);
				LayoutParams layoutParam = new LinearLayout.LayoutParams(
						LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT,1);
				imageButton.setLayoutParams(layoutParam);
				layoutItem.addView(imageButton);			
				isItem = true;
				imageButton.setOnClickListener(new View.OnClickListener() 
				{					
					@Override
					public void onClick(View v) 
					{
						// The link opens only after the user confirms in the dialog, which shows
						// the raw address with show and cancel labels.
						DialogConfigInforPlace inforDialog = new DialogConfigInforPlace(DemoCreateLocationActivity.this, new IDialogConfirmInforPlaceListener() 
						{
							@Override
							public void IDialogConfirmInforPlaceListener_ok() 
							{
								if(CreateLocationActivity.objectSavePlace.objectSaveItemLayer1Place.sWeb!=null)
								{
									String urlTemp = CreateLocationActivity.objectSavePlace.objectSaveItemLayer1Place.sWeb;
									if(urlTemp.indexOf("http")!=0)
									{
										urlTemp = "https://"+urlTemp;
									}
									
									Intent browse = new Intent(Intent.ACTION_VIEW, Uri.parse(urlTemp));
									startActivity(browse);
								}
									
							}
						});
						inforDialog.setTitle(CreateLocationActivity.objectSavePlace.objectSaveItemLayer1Place.sWeb, getString(R.string.location_popup_infor_show), getString(R.string.location_popup_infor_cancel));
						inforDialog.show();
						
					}
				});
			}
			
			if(CreateLocationActivity.objectSavePlace.objectSaveItemLayer1Place.sVideo!=null && CreateLocationActivity.objectSavePlace.objectSaveItemLayer1Place.sVideo.length()>0)
			{
				ImageButton imageButton = new ImageButton(getApplicationContext());
				imageButton.setImageResource(R.drawable.createlocation_ic_media_white);
				imageButton.setScaleType(ScaleType.CENTER);
				imageButton.setBackgroundResource(R.drawable.btn_bg);
				LayoutParams layoutParam = new LinearLayout.LayoutParams(
						LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT,1);
				imageButton.setLayoutParams(layoutParam);
				layoutItem.addView(imageButton);
				
				isItem = true;
				imageButton.setOnClickListener(new View.OnClickListener() 
				{					
					@Override
					public void onClick(View v) 	
					{	
						// Surrounding spaces are trimmed first, then the same http prefix rule as
						// the web button applies before the link goes to the embedded player.
						String file = CreateLocationActivity.objectSavePlace.objectSaveItemLayer1Place.sVideo.trim();
						if(file.indexOf("http")!=0)
						{
							file = "https://"+file;
						}
						playVideo(file);
					}
				});
			}
			if(CreateLocationActivity.objectSavePlace.objectSaveItemLayer1Place.sAudio!=null && CreateLocationActivity.objectSavePlace.objectSaveItemLayer1Place.sAudio.length()>0)
			{
				ImageButton imageButton = new ImageButton(getApplicationContext());
				imageButton.setImageResource(R.drawable.createlocation_ic_audio_white);
				imageButton.setScaleType(ScaleType.CENTER);
				imageButton.setBackgroundResource(R.drawable.btn_bg);
				LayoutParams layoutParam = new LinearLayout.LayoutParams(
						LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT,1);
				imageButton.setLayoutParams(layoutParam);
				layoutItem.addView(imageButton);				
				isItem = true;
			}
			if(CreateLocationActivity.objectSavePlace.objectSaveItemLayer1Place.sEmail!=null && CreateLocationActivity.objectSavePlace.objectSaveItemLayer1Place.sEmail.length()>0)
			{
				ImageButton imageButton = new ImageButton(getApplicationContext());
				imageButton.setImageResource(R.drawable.createlocation_ic_email_white);
				imageButton.setScaleType(ScaleType.CENTER);
				imageButton.setBackgroundResource(R.drawable.btn_bg);
				LayoutParams layoutParam = new LinearLayout.LayoutParams(
						LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT,1);
				imageButton.setLayoutParams(layoutParam);
				layoutItem.addView(imageButton);				
				isItem = true;
			}
			if(CreateLocationActivity.objectSavePlace.objectSaveItemLayer1Place.sMobile!=null && CreateLocationActivity.objectSavePlace.objectSaveItemLayer1Place.sMobile.length()>0)
			{
				ImageButton imageButton = new ImageButton(getApplicationContext());
				imageButton.setImageResource(R.drawable.createlocation_ic_mobile_white);
				imageButton.setScaleType(ScaleType.CENTER);
				imageButton.setBackgroundResource(R.drawable.btn_bg);
				LayoutParams layoutParam = new LinearLayout.LayoutParams(
						LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT,1);
				imageButton.setLayoutParams(layoutParam);
				layoutItem.addView(imageButton);
				isItem = true;
				imageButton.setOnClickListener(new View.OnClickListener() 
				{
					@Override
					public void onClick(View v) 
					{
						DialogConfigInforPlace inforDialog = new DialogConfigInforPlace(DemoCreateLocationActivity.this, new IDialogConfirmInforPlaceListener() 
						{
							@Override
							public void IDialogConfirmInforPlaceListener_ok() 
							{
								if(CreateLocationActivity.objectSavePlace.objectSaveItemLayer1Place.sMobile!=null)
								{	
									// ACTION_CALL places the call directly after confirmation,
									// which needs the CALL_PHONE permission on Android; the number
									// has its round brackets removed first.
									Intent callIntent = new Intent(Intent.ACTION_CALL).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
									callIntent.setData(Uri.parse("tel:" + replaceNonDigits(CreateLocationActivity.objectSavePlace.objectSaveItemLayer1Place.sMobile)));
									startActivity(callIntent);
								}
							}
						});
						inforDialog.setTitle(CreateLocationActivity.objectSavePlace.objectSaveItemLayer1Place.sMobile, getString(R.string.location_popup_infor_call), getString(R.string.location_popup_infor_cancel));
						inforDialog.setDienThoai();
						inforDialog.show();
					}
				});
			}
			if(CreateLocationActivity.objectSavePlace.objectSaveItemLayer1Place.sCellPhone!=null && CreateLocationActivity.objectSavePlace.objectSaveItemLayer1Place.sCellPhone.length()>0)
			{
				ImageButton imageButton = new ImageButton(getApplicationContext());
				imageButton.setImageResource(R.drawable.createlocation_ic_cellphone_white);
				imageButton.setScaleType(ScaleType.CENTER);
				imageButton.setBackgroundResource(R.drawable.btn_bg);
				LayoutParams layoutParam = new LinearLayout.LayoutParams(
						LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT,1);
				imageButton.setLayoutParams(layoutParam);
				layoutItem.addView(imageButton);
				isItem = true;
				imageButton.setOnClickListener(new View.OnClickListener() 
				{
					@Override
					public void onClick(View v) 
					{
						// Same confirm-then-call flow as the mobile button, using the cell-phone
						// number instead.
						DialogConfigInforPlace inforDialog = new DialogConfigInforPlace(DemoCreateLocationActivity.this, new IDialogConfirmInforPlaceListener() 
						{
							@Override
							public void IDialogConfirmInforPlaceListener_ok() 
							{
								if(CreateLocationActivity.objectSavePlace.objectSaveItemLayer1Place.sCellPhone!=null)
								{	
									Intent callIntent = new Intent(Intent.ACTION_CALL).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
									callIntent.setData(Uri.parse("tel:" + replaceNonDigits(CreateLocationActivity.objectSavePlace.objectSaveItemLayer1Place.sCellPhone)));
									startActivity(callIntent);
								}
							}
						});
						inforDialog.setTitle(CreateLocationActivity.objectSavePlace.objectSaveItemLayer1Place.sCellPhone, getString(R.string.location_popup_infor_call), getString(R.string.location_popup_infor_cancel));
						inforDialog.setDienThoai();
						inforDialog.show();
					}
				});				
			}
			// With no field set nothing was added, so the empty row is set to GONE and takes no
			// space.
			if(!isItem)
			{
				layoutItem.setVisibility(View.GONE);
			}
		}
	}
	private void initFolderStoredImage()
	{
		File file = new File(Environment.getExternalStorageDirectory().getPath(),FolderCynelin);
        if (!file.exists()) 
        {
            // If the folder cannot be created, copies go straight into the external storage root
            // instead.
            if (!file.mkdirs()) 
            	path = Environment.getExternalStorageDirectory().getPath();
            else
            path = Environment.getExternalStorageDirectory().getPath()
                      +"/"+FolderCynelin;
        }
        else
        {
        	path = Environment.getExternalStorageDirectory().getPath()
                      +"/"+FolderCynelin;
        }
	}

	

	@Override
	public void initViews() 
	{
		objectSavePlace = new ObjectSavePlace();

		// Hidden helper target for the image loader; the load callback copies the loaded bitmap
		// into mImageView.
		ivParamTemp = (ImageView) findViewById(R.id.demo_activity_create_location_iv_demo);
			
		// thiet lap title
		TextView tvTitleActivity =  (TextView) findViewById(R.id.create_location_navigator_tv_title);
		if(TitleActivity != null && TitleActivity.length() >= 1)
		{
			tvTitleActivity.setText(TitleActivity);
		}
		else
		{
			tvTitleActivity.setText(getString(R.string.create_location_btn_show_demo));
		}

		// Tapping the title acts as back: it hides the keyboard and the video panel, detaches the
		// shared YouTube view and then closes the screen.
		tvTitleActivity.setOnClickListener(new View.OnClickListener() 
		{
			@Override
			public void onClick(View v) 	
			{	
				actionBackButon();
				finish();
			}
		});
		// thiet lap button danh muc
		ImageView ivCate = (ImageView) findViewById(R.id.create_location_navigator_iv_category);
		ivCate.setVisibility(View.GONE);
		
		//thiet lap button loadfromServer
		ImageView ivLoadFromServer = (ImageView) findViewById(R.id.create_location_navigator_iv_load_from_server);
		ivLoadFromServer.setVisibility(View.GONE);
		
		scrollView_ImageView = (HorizontalScrollView)findViewById(R.id.scrollView_ImageView);

		
		layoutMain = (RelativeLayout)findViewById(R.id.layoutMain);
		title = (EditText)findViewById(R.id.title);
		// Title and address are disabled and lose their hints so the preview cannot be edited.
		title.setEnabled(false);
		title.setHint("");
		title.setText(CreateLocationActivity.objectSavePlace.sTen);
		title.clearFocus();
		
		address = (EditText)findViewById(R.id.address);
		address.setEnabled(false);
		address.setHint("");
		address.setText(CreateLocationActivity.objectSavePlace.sDiaChi);
		address.clearFocus();
		
		scrollView = (ScrollView)findViewById(R.id.scrollView);
		layoutDetail = (RelativeLayout)findViewById(R.id.detailLayout);
		layoutAction = (RelativeLayout)findViewById(R.id.actionLayout);
		// The action panel is created once per instance, disabled, and kept hidden in its
		// container.
		if(actionPanel ==null)
		{
			actionPanel = new ActionPanel(DemoCreateLocationActivity.this);
			actionPanel.setEnabled(false);
			
		}
		layoutAction.addView(actionPanel);
		layoutAction.setVisibility(View.GONE);
		
		// initViewEdit needs layoutDetail, which is looked up just above.
		initViewEdit();
		mImageView = (ImageView)findViewById(R.id.imageView);
		// mImageView must be found before the load starts, because the load callback writes the
		// bitmap into it.
		loadImage(CreateLocationActivity.objectSavePlace.objectSaveItemLayer1Place.sImage);
		
		RelativeLayout panelGPSRoot = (RelativeLayout) findViewById(R.id.createlocation_gps_layout_panel_root);
		panelGPSRoot.setVisibility(View.GONE);
		ivDetectCoor = (ImageView) findViewById(R.id.create_location_navigator_iv_detect_location);
		ivShowMap = (ImageView) findViewById(R.id.create_location_navigator_iv_detect_location_from_map);
		ivShowDemo =  (ImageView) findViewById(R.id.create_location_navigator_iv_show_demo);
		ivFinish = (ImageView) findViewById(R.id.create_location_navigator_iv_finish);
		// The location, map, demo and finish buttons of the navigator bar do not apply to a
		// preview and are hidden.
		ivDetectCoor.setVisibility(View.GONE);
		ivShowMap.setVisibility(View.GONE);
		ivShowDemo.setVisibility(View.GONE);
		ivFinish.setVisibility(View.GONE);
		
		ivFinish.setOnClickListener(new View.OnClickListener() 
		{
			@Override
			public void onClick(View v) 	
			{	
				actionFinish();
			}
		});
		panelPlayVideo = (LinearLayout)findViewById(R.id.demo_create_location_activity_panel_playvideo);
		panelYoutube = (LinearLayout)findViewById(R.id.demo_create_location_activity_panel_youtube);
		// The YouTube player view is one static instance shared across screens. addView throws if
		// that view still has another parent, so this panel is emptied and the view is detached
		// from its current parent before it is added.
		panelYoutube.removeAllViews();
		
		// On first use the shared player is created here, built with ViewYouTube's stored base
		// activity rather than this activity.
		if(ViewYouTube.viewPlayVideoFromYoutube==null)
		{
			ViewYouTube.viewPlayVideoFromYoutube = new ViewPlayVideoFromYoutube(ViewYouTube.youTubeBaseActivity);
		}
		View youTubePlayerView = ViewYouTube.viewPlayVideoFromYoutube.getYouTubePlayerView();
		if(youTubePlayerView.getParent() instanceof ViewGroup)
		{
			((ViewGroup) youTubePlayerView.getParent()).removeView(youTubePlayerView);
		}
		panelYoutube.addView(youTubePlayerView);
		ivClose = (ImageView)findViewById(R.id.demo_create_location_activity_iv_close);
		ivClose.setOnClickListener(new View.OnClickListener() 
		{
			
			@Override
			public void onClick(View v) 
			{
				// Closing pauses the shared player instead of releasing it, since the same
				// instance is reused elsewhere, then brings the panorama back.
				if(ViewYouTube.viewPlayVideoFromYoutube!=null)
					ViewYouTube.viewPlayVideoFromYoutube.pauseVideo();
				if(panelPlayVideo!=null)
					panelPlayVideo.setVisibility(View.GONE);
				showImagePanorama();
			}
		});
	}

	/**
	 * Creates the text editor once per instance, adds it to the detail area, loads arrContent from
	 * the shared place into it and disables it so the text is read-only.
	 */
	private void initViewEdit()
	{
		if(controlTextEditor_1 == null)
			controlTextEditor_1 =new ControlTextEditor_1(DemoCreateLocationActivity.this,true);
		
		layoutDetail.addView(controlTextEditor_1);
		controlTextEditor_1.anGiaoDienSoanThaoThongTin();
		controlTextEditor_1.setGiaTriVanBan(CreateLocationActivity.objectSavePlace.arrContent);	
		controlTextEditor_1.setEnabled(false);
	}
	
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		// The folder must be known before any gallery result arrives, because onActivityResult
		// writes into path.
		initFolderStoredImage();
		
	}
	

	
	
	
	/**
	 * Only shows a short coming-soon toast; the finish button that triggers it is hidden in
	 * initViews.
	 */
	private void actionFinish()
	{
		Toast.makeText(DemoCreateLocationActivity.this,
				getString(R.string.text_functioncommingsoon),
				Toast.LENGTH_SHORT).show();
	}

	
	public void deleteAction() {
	}



	/**
	 * Opens any image picker; the result comes back to onActivityResult under
	 * REQUEST_CODE_GALLERY.
	 */
	public void openGalery()
	{
		final Intent photoPickerIntent = new Intent(Intent.ACTION_PICK);
		photoPickerIntent.setType("image/*");
		startActivityForResult(photoPickerIntent, REQUEST_CODE_GALLERY);
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) 
	{
		// Cancelled or failed results return at once, without reaching the super call at the end.
		if (resultCode != RESULT_OK) 
		{
			return;
		}
		
		switch (requestCode)
		{
			case REQUEST_CODE_GALLERY:
				try {
					// The file name is the current time in milliseconds plus .jpg, so picks made
					// in different milliseconds never overwrite each other.
					String fileName = System.currentTimeMillis() + ".jpg";
					mFileTemp = new File(path, fileName);

					// Copies the picked content byte for byte into the new file; both streams are
					// closed here because copyStream leaves them open.
					InputStream inputStream = getContentResolver()
							.openInputStream(data.getData());
					FileOutputStream fileOutputStream = new FileOutputStream(mFileTemp);
					copyStream(inputStream, fileOutputStream);
					fileOutputStream.close();
					inputStream.close();
					
					startCropImage();

				} catch (Exception e) {}

				break;
			}
		super.onActivityResult(requestCode, resultCode, data);
	}
	
	ImageView ivParamTemp;
	private LinearLayout panelPlayVideo;
	private LinearLayout panelYoutube;
	private HorizontalScrollView listItemVideoYoutube;
	private ImageLoader mImgLoader;
	private DisplayImageOptions options;
	
	
	/**
	 * Loads the place image into the hidden ivParamTemp with Universal Image Loader. The stub,
	 * empty-URI and failure cases all show ic_empty. Results are cached in memory and on disk and
	 * decoded as RGB_565, two bytes per pixel, half the memory of ARGB_8888.
	 */
	private void loadImage(final String path)
	{
		
		// The current loader is passed in, and the returned one replaces the field.
		mImgLoader = Data.khoiTaoImageloader(mImgLoader, DemoCreateLocationActivity.this);
		options = new DisplayImageOptions.Builder()
				.showStubImage(R.drawable.ic_empty)
				.showImageForEmptyUri(R.drawable.ic_empty)
				.showImageOnFail(R.drawable.ic_empty).cacheInMemory()
				.cacheOnDisc().bitmapConfig(Bitmap.Config.RGB_565).build();
		
		
		// Nothing is loaded when path is null, and mImageView then keeps its layout default.
		if(path!=null && ivParamTemp!=null && mImgLoader!=null)
		{
			// a path with a separator is a local file, otherwise an image name on the server
			if(path.contains(""+File.separator))
			{
				try 
				{
					mImgLoader.displayImage("file://"+path,
							ivParamTemp, options, new ImageLoadingListener() 
					{
						@Override
						public void onLoadingStarted(String imageUri, View view) 
						{
						}

						@Override
						public void onLoadingFailed(String imageUri, View view,
								FailReason failReason) 
						{
						}

						@Override
						public void onLoadingComplete(String imageUri,
								View view, final Bitmap loadedBitmap)
						{
							// The bitmap goes to the Bitmap overload with its own height and
							// width, which sizes it into the scrolling view; the helper view is
							// then made invisible, though it still takes layout space.
							loadImage(loadedBitmap, loadedBitmap.getHeight(), loadedBitmap.getWidth());
							ivParamTemp.setVisibility(View.INVISIBLE);
						}

						@Override
						public void onLoadingCancelled(String imageUri, View view) 
						{
						}

					});
				} catch (Exception e) 
				{
					e.printStackTrace();
				}
				
			}
			else
			{
				try
				{				
					// A bare image name is turned into a server address by Data.getLinkImage
					// before loading.
					mImgLoader.displayImage(Data.getLinkImage(path),
							ivParamTemp, options, new ImageLoadingListener()
					
					{

						@Override
						public void onLoadingStarted(String imageUri, View view)
						{
						}

						@Override
						public void onLoadingFailed(String imageUri, View view,
								FailReason failReason) {
						}

						@Override
						public void onLoadingComplete(String imageUri,
								View view, final Bitmap loadedBitmap) {
							loadImage(loadedBitmap, loadedBitmap.getHeight(), loadedBitmap.getWidth());
							ivParamTemp.setVisibility(View.INVISIBLE);
						}

						@Override
						public void onLoadingCancelled(String imageUri, View view) {
						}

					});
				} catch (Exception e) 
				{
					e.printStackTrace();
				}
			}
		}
	}

	/**
	 * Decodes the file and sets the height to the screen width scaled by Y/X, for example
	 * 1080*9/16 = 607 with integer division.
	 */
	private void loadImage(String path, int Y, int X)
	{
		if (path != null) 
		{
			try 
			{
				Bitmap bitmap = BitmapFactory.decodeFile(path);
				int heith = Constants.Screen.SCREEN_WIDTH * Y / X;
				// The width keeps the bitmap's aspect ratio at the new height: a 4000x1000 image
				// at height 607 gets 4000*607/1000 = 2428.
				int width = (bitmap.getWidth() * heith )/bitmap.getHeight();
				mImageView.setImageBitmap(bitmap);
				mImageView.setMinimumHeight(heith);
				mImageView.setMinimumWidth(width);
				// The scroll is posted so it runs after the next layout; HorizontalScrollView
				// clamps scrollTo to the child's current width, so scrolling before the new
				// minimum width applies would stop short.
				scrollView_ImageView.post(new Runnable() {
					
					@Override
					public void run() {
						scrollView_ImageView.scrollTo(width*2/3, 0);
					}
				});
			} catch (Exception e) 
			{
				e.printStackTrace();
			}
		}
	}
	
	/**
	 * Shows the bitmap in a frame whose height is 9/16 of the screen width from ScreenInfo, with
	 * the width following the bitmap's aspect ratio. On a 1080 px wide screen the height is 607, a
	 * 3000x750 bitmap gets width 3000*607/750 = 2428, and the view starts scrolled to 2428*2/3 =
	 * 1618, two thirds across.
	 */
	private void loadImage(Bitmap bitmap, int Y, int X)
	{
		try {
			int scaledHeight = Constants.Screen.SCREEN_WIDTH * Y / X;
			// the panorama is shown in a 16:9 frame of the screen width
			int heith = ScreenInfo.getScreenWidth(this)*9/16;
			int width = (bitmap.getWidth() * heith )/bitmap.getHeight();
			mImageView.setImageBitmap(bitmap);
			mImageView.setMinimumHeight(heith);
			mImageView.setMinimumWidth(width);
			scrollView_ImageView.post(new Runnable() {
				
				@Override
				public void run() {
					scrollView_ImageView.scrollTo(width*2/3, 0);
				}
			});
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	
	private void startCropImage() 
	{
	}
	
	/**
	 * Records the path in urlFile and passes it to ImageUtils.resizeImage with the value 100.
	 */
	private void resize(String path)
	{
		urlFile = path;
		ImageUtils.resizeImage(path, null, 100,getApplicationContext());
	}
	
	/**
	 * Copies everything from input to output in 1024-byte chunks until read returns -1. Only the
	 * bytes actually read are written, since the last chunk is usually shorter than the buffer.
	 * Neither stream is flushed or closed here, so the caller owns both.
	 */
	public static void copyStream(InputStream input, OutputStream output) throws IOException 
	{
		byte[] buffer = new byte[1024];
		int bytesRead;
		while (true)
		{
			bytesRead = input.read(buffer); 
			if (bytesRead != -1) 
			{
				output.write(buffer, 0, bytesRead);
			} 
			else
			{
				break;
			}
		}
	}

	/**
	 * Stores the display's pixel size in the global Constants.Screen fields, which the file-based
	 * image sizing and the thumbnail sizing read; each call overwrites them.
	 */
	public void calculatorScreen() {
		DisplayMetrics metrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(metrics);
		Constants.Screen.SCREEN_HEIGHT = metrics.heightPixels;
		Constants.Screen.SCREEN_WIDTH = metrics.widthPixels;
	}
	
	/**
	 * Dismisses any earlier dialog first, so only one progress dialog is open and tracked in
	 * dialog at a time.
	 */
	private void showLoading(String mes) {
		hideLoading();
		dialog = ProgressDialog.show(this, "", mes, true);
		dialog.show();
	}

	private void hideLoading() {
		if (dialog != null)
			dialog.dismiss();
	}
	
	/**
	 * Back key runs the base handling and then the same cleanup as tapping the title.
	 */
	@Override
	public void actionKeyBack() 
	{
		super.actionKeyBack();
		actionBackButon();
	}

	/**
	 * Hides the keyboard and the video panel and empties panelYoutube, which detaches the shared
	 * YouTube view so another screen can attach it without addView failing on an existing parent.
	 */
	private void actionBackButon() 
	{	
		hideKeyBoard();
		if(panelPlayVideo!=null)
			panelPlayVideo.setVisibility(View.GONE);
		
		if (panelYoutube!=null) {
			panelYoutube.removeAllViews();
		}
	}
	
	/**
	 * Shows the keyboard for title; it is posted to title rather than called directly, so it runs
	 * on a later pass of the UI loop.
	 */
	private Runnable mShowImeRunnable = new Runnable() {
        public void run() {
            InputMethodManager imm = (InputMethodManager)
                    getSystemService(Context.INPUT_METHOD_SERVICE);
            
            if (imm != null) {
                imm.showSoftInput(title, 0);
            }
        }
    };
	
	/**
	 * Hiding first removes a still-pending show request; otherwise a queued show could reopen the
	 * keyboard right after it was hidden.
	 */
	public void setImeVisibility(boolean visible) {
		
        if (visible) {
            title.post(mShowImeRunnable);
        } else {
        	title.removeCallbacks(mShowImeRunnable);
            InputMethodManager imm = (InputMethodManager)
                    getSystemService(Context.INPUT_METHOD_SERVICE);
            if (imm != null) {
                imm.hideSoftInputFromWindow(title.getWindowToken(), 0);
            }
        }
        
        
    }

	/**
	 * Returns "" for null or empty input and otherwise removes only round brackets, so "(555)
	 * 010-2000" becomes "555 010-2000"; spaces, dashes and plus signs stay in the tel: URI.
	 */
	public String replaceNonDigits(String string) { 
	    if (string == null || string.length() == 0) { 
	        return ""; 
	    } 
	     
	    String result = string.replace("(", ""); 
	    result = result.replace(")", ""); 
	     
	    return result; 
	} 
	
	/**
	 * Shows the player panel and loads the link only if both the panel and the shared player
	 * exist; the thumbnail list and the hiding of the panorama happen either way.
	 */
	private void playVideo(String file)
	{
		if(panelPlayVideo!=null && ViewYouTube.viewPlayVideoFromYoutube!=null)
		{
			panelPlayVideo.setVisibility(View.VISIBLE);
			ViewYouTube.viewPlayVideoFromYoutube.initData(ViewPlayVideoFromYoutube.DEVELOPER_KEY,file);
		}
		loadListItemVideo();
		hideImagePanorama();
	}
	
	/**
	 * Builds the thumbnail strip only when the place has extra videos, the list view was found and
	 * it has no children yet, so replaying does not add a second strip. The list holds the main
	 * video first, then every arrVideo entry. Thumbnails are requested at screen width by a third
	 * of it at 16:9, so a width of 1080 gives (1080/3)*9/16 = 202 px.
	 */
	private void loadListItemVideo()
	{
		if(listItemVideoYoutube==null)
			listItemVideoYoutube = (HorizontalScrollView)findViewById(R.id.demo_create_location_activity_list_video);
		
		if(CreateLocationActivity.objectSavePlace.objectSaveItemLayer1Place.arrVideo!=null && CreateLocationActivity.objectSavePlace.objectSaveItemLayer1Place.arrVideo.size()>0
				&& listItemVideoYoutube!=null
				&& listItemVideoYoutube.getChildCount()==0)
		{
			ArrayList<String> arrLinkYoutube = new ArrayList<String>();
			arrLinkYoutube.add(CreateLocationActivity.objectSavePlace.objectSaveItemLayer1Place.sVideo);
			for (int i = 0; i < CreateLocationActivity.objectSavePlace.objectSaveItemLayer1Place.arrVideo.size(); i++) 
			{
				arrLinkYoutube.add(CreateLocationActivity.objectSavePlace.objectSaveItemLayer1Place.arrVideo.get(i));
			}
			ViewYouTube.viewPlayVideoFromYoutube.initData(ViewYouTube.youTubeBaseActivity, ViewPlayVideoFromYoutube.DEVELOPER_KEY, arrLinkYoutube);
			ArrayList<View> arrListYoutubeThumbnailView = ViewYouTube.viewPlayVideoFromYoutube.getArrayListThumnailWithTitle(Constants.Screen.SCREEN_WIDTH, (Constants.Screen.SCREEN_WIDTH/3)*9/16);
			if(arrListYoutubeThumbnailView!=null)
			{
				// A HorizontalScrollView accepts only one direct child, so all thumbnails go into
				// one LinearLayout that becomes that child.
				LinearLayout panelList = new LinearLayout(this);
				panelList.setGravity(Gravity.CENTER_VERTICAL);
				for (int i = 0; i < arrListYoutubeThumbnailView.size(); i++) 
				{
					panelList.addView(arrListYoutubeThumbnailView.get(i));
				}
				listItemVideoYoutube.addView(panelList);
			}
		}
	}

	
	
	/**
	 * Hides the panorama while a video plays; showImagePanorama brings it back when the close
	 * button is tapped.
	 */
	private void hideImagePanorama()
	{
		if(scrollView_ImageView!=null)
			scrollView_ImageView.setVisibility(View.GONE);
	}
	
	private void showImagePanorama()
	{
		if(scrollView_ImageView!=null)
			scrollView_ImageView.setVisibility(View.VISIBLE);
	}
}
