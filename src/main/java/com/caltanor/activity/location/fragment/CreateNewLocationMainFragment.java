/*
 * Builds and runs the main screen for entering a new place: its image, name, address, category,
 * coordinates, contact links and rich text content. All input is copied into the shared
 * CreateLocationActivity.objectSavePlace, which is mirrored into Data.objectSavePlace so it
 * outlives this fragment. onStart schedules view setup on the UI thread. That setup restores any
 * stored draft once, and each later action reads from or writes to the shared object. Upload
 * checks the saved fields, then uploads the image if there is one, and then sends the place using
 * the returned image code. A tool panel under the form holds five input helpers, and each show
 * method keeps only one of them visible.
 */
package com.caltanor.activity.location.fragment;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.location.Location;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.app.Fragment;
import android.text.InputType;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnFocusChangeListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.HorizontalScrollView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.caltanor.R;
import com.caltanor.activity.demo.data.DataDefault;
import com.caltanor.activity.demo.services.VMDCommercialService;
import com.caltanor.activity.demo.services.data.Data;
import com.caltanor.activity.demo.services.request.VMCommercialServiceHandle;
import com.caltanor.activity.demo.services.result.CmCategory;
import com.caltanor.activity.demo.services.result.CmUpload;
import com.caltanor.activity.demo.view.customer.popup.QuickAction;
import com.caltanor.activity.location.CreateLocationActivity;
import com.caltanor.activity.location.DemoCreateLocationActivity;
import com.caltanor.activity.location.activity.CreateNewLocationActivity;
import com.caltanor.activity.location.data.ObjectSavePlace;
import com.caltanor.activity.location.widget.ChooseFrameDialog;
import com.caltanor.activity.location.widget.ChooseFrameDialog.ChooseFrameListener;
import com.caltanor.activity.location.widget.ChooseFrameDialog.FrameOption;
import com.caltanor.activity.location.widget.ViewDisplayCategoryLocationOneChoice;
import com.caltanor.activity.location.widget.ViewDisplayToolsEffectEditor;
import com.caltanor.activity.location.widget.ViewDisplayToolsGPS;
import com.caltanor.activity.location.widget.ViewDisplayToolsLayer1;
import com.caltanor.activity.map.view.DialogConfigInforPlace;
import com.caltanor.activity.maps.activity.MapActivity;
import com.caltanor.activity.maps.fragment.MapToChoiceLocationFragment;
import com.caltanor.globals.Constants;

import common.ImageUtils;
import common.ScreenInfo;

import globals.MyLocation;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Timer;
import java.util.TimerTask;

import galtetec.controltexteditor.view.ControlTextEditor_1;
import galtetec.controltexteditor.view.ControlTextEditor_1.ControlTextEditor_1Listener;

import widget.ConfirmDialog;
import widget.ConfirmDialog.ConfirmDialogListener;

/**
 * Fragment hosting the place editor. Its views are looked up through getActivity().findViewById,
 * so they must exist in the activity's layout once the fragment view is attached.
 */
public class CreateNewLocationMainFragment extends Fragment{
	/**
	 * Request codes sent to startActivityForResult and matched in onActivityResult.
	 * REQUEST_CODE_CROP_IMAGE is not handled there.
	 */
	public static final int REQUEST_CODE_CHOICE_LOCATION					= 1000;
	public static final int REQUEST_CODE_GALLERY       						= 0x1;
	public static final int REQUEST_CODE_CROP_IMAGE							= 0x3;
	public static final String TAG 											= "CreateNewLocationMainFragment";
	
	/**
	 * Name of the folder under external storage where copies of picked images are written.
	 * initFolderStoredImage resolves it into path.
	 */
	String FolderCynelin														= "CYNELIN";
	/**
	 * Single progress dialog. showLoading dismisses the previous one before replacing it, so at
	 * most one is shown from this field.
	 */
	private ProgressDialog dialog;
	
	private EditText edtTittle, edtAddress ;
	private ImageButton  ivCynelinWeb, ivVideo, ivAudio, ivEmail, ivMobile, ivCellphone, ivUrl ;
	private RelativeLayout view;
	private LinearLayout panelLayer1, panelCategory, panelSoathao, panelTools;
	private ControlTextEditor_1 controlTextEditor_1;
	private ViewDisplayToolsGPS viewDisplayToolsGPS;
	private TextView tvDisplayToolName, tvDisplayToolAddress;
	private ViewDisplayCategoryLocationOneChoice viewDisplayCategoryLocationOneChoice;
	private ViewDisplayToolsLayer1 viewDisplayToolsLayer1;
	private ViewDisplayToolsEffectEditor viewDisplayToolsEffectEditor;
	private ImageView ivDetectCoor, ivChoiceGPSInMap, ivCategory;
	/**
	 * Set when showMap had no coordinates and started detection. actionAfterDetectCoor reads it to
	 * open the map once a location arrives, then clears it.
	 */
	private boolean bStatusShowMap													= false;
	/**
	 * True until the first delayed setup has restored the stored draft. Later onStart calls skip
	 * the restore so edits made on screen are not overwritten.
	 */
	private boolean bStatusFirstLoad												= true;												

	//load image
	private ImageLoader mImgLoader;
	private DisplayImageOptions options;
    /**
     * path is the folder picked images are copied into, set in onStart. urlFile is assigned by
     * resize.
     */
    String	path, urlFile;
    
    private ChooseFrameDialog.FrameOption frameOption;
 	/**
 	 * Copy of the most recent image picked from the gallery, named after the current time in
 	 * milliseconds.
 	 */
 	private File mFileTemp;
 	HorizontalScrollView	scrollView_ImageView;
 	/**
 	 * Hidden helper image view, looked up by a demo layout id, into which the image loader
 	 * decodes. The loaded bitmap is then shown in mImageView.
 	 */
 	private ImageView mImageView, ivParamTemp;
 	
 	private SharedPreferences sharedPreferences;
 	private ImageView	ivShowDemo, ivUpload;
 	
	// OnCreateView
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Inflated with a null parent, so layout params from the XML root are not applied against
		// the container.
		view = (RelativeLayout) inflater.inflate(R.layout.create_new_location_main_fragment, null);
		return view;
	}

	@Override
	public void onStart() {
		super.onStart();
		
		// Fetched once per instance in private mode, 0. Later starts reuse the same object.
		if(sharedPreferences==null){
			sharedPreferences = getActivity().getSharedPreferences("cynelin share preference",0);
		}
		
		TimerTask task = new TimerTask() {
            public void run() {
            	
            	// TimerTask.run executes on the Timer's own thread, so the view work is posted
            	// back to the UI thread before it touches any views.
            	getActivity().runOnUiThread(new Runnable() {
                    public void run() {
                        
            			initView();
                	}});
            }
		};

		// Setup runs about 10 ms after onStart returns instead of inside it. Each start creates a
		// new Timer.
		new Timer().schedule(task, 10);
		
		// Runs synchronously, so path is set before the delayed setup and before any gallery
		// result can use it.
		initFolderStoredImage();
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Wrapped so that a missing window token does not fail activity creation.
		hideKeyboard();
	}

	private void initView() {
		// init position and size view
		Display display = getActivity().getWindowManager().getDefaultDisplay();
		// Stores the raw display size in the shared Data fields for other views to read.
		Data.WIDTH = display.getWidth();
		Data.HEIGHT = display.getHeight();

		// A second 10 ms delay after the first, again posted to the UI thread, before the form
		// views are built.
		TimerTask task = new TimerTask() {
            public void run() {
            	getActivity().runOnUiThread(new Runnable() {
                    public void run() {
                    	
                       	initViewShowDemo();
                       	initViewUpload();
                       	
                    	//image
                    	initImageView();
                    	
                    	//init views
            			initViewGPS();
            			// initViewNameAndAddress must run before initPanelTool. The hide helpers
            			// called there dereference edtTittle and edtAddress as soon as the tool
            			// text views exist.
            			initViewCategory();
            			initViewNameAndAddress();
            			initPanelLayer1();
            			// The text editor has to exist before initPanelTool, which hands
            			// controlTextEditor_1 to the effect editor tool.
            			initPanelSoanThao();
            			
            			//init tool of edittext
            			initPanelTool();
            			
            			// Clears focus from the freshly added tool labels so no focus listener
            			// opens a tool on first display.
            			tvDisplayToolAddress.clearFocus();
            			tvDisplayToolName.clearFocus();
            			
            			// onStart runs every time the fragment becomes visible, so the stored
            			// draft is loaded only on the first start of this instance, once the
            			// views above exist.
            			if(bStatusFirstLoad){
            				loadDuLieuLuuTru();
            				bStatusFirstLoad = false;
            			}
            			
            			hideKeyboard();
                	}});
            }
		};
		new Timer().schedule(task, 10);
	}


	/**
	 * Guarded by a null check, as most init methods are, so repeated onStart calls bind the click
	 * listener only once.
	 */
	private void initViewShowDemo() {
		
		if(ivShowDemo==null){
			
			ivShowDemo = (ImageView)getActivity().findViewById(R.id.create_location_navigator_iv_show_demo);
			ivShowDemo.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					actionShowDemo();
				}
			});
		}
	}
	
	private void initViewUpload() {
		
		if(ivUpload==null){
			
			ivUpload = (ImageView)getActivity().findViewById(R.id.create_location_navigator_iv_finish);
			ivUpload.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					
					actionUpload();
					
				}
			});
		}
	}

	private void initPanelSoanThao(){
		
		if(panelSoathao==null){
			
			panelSoathao = (LinearLayout) getActivity().findViewById(R.id.create_new_location_main_fragment_panel_soan_thao_van_ban);
			controlTextEditor_1 = new ControlTextEditor_1(getActivity());
			controlTextEditor_1.setListener(new ControlTextEditor_1Listener() {
				
				@Override
				public void ControlTextEditor_1_onFocusEditText() {
					shoToolEffectEditor();
				}
			});
			// Called before the editor is added to the panel.
			controlTextEditor_1.anGiaoDienSoanThaoThongTin();
			panelSoathao.addView(controlTextEditor_1);
		}
	}
	
	private void initPanelLayer1(){
		
		if(panelLayer1==null){
			
			// Building this panel for the first time creates the shared place object if there is
			// none yet.
			if(CreateLocationActivity.objectSavePlace==null){
				// This placeholder is replaced when loadDuLieuLuuTru later assigns
				// Data.objectSavePlace, even if that value is null.
				CreateLocationActivity.objectSavePlace = new ObjectSavePlace();
			}
			
			panelLayer1 = (LinearLayout) getActivity().findViewById(R.id.create_new_location_main_fragment_panel_layer1);
			ivCynelinWeb = (ImageButton) getActivity().findViewById(R.id.create_new_location_main_fragment_ib_cynelin_url);
			ivVideo		= (ImageButton) getActivity().findViewById(R.id.create_new_location_main_fragment_ib_video);
			ivAudio		= (ImageButton) getActivity().findViewById(R.id.create_new_location_main_fragment_ib_audio);
			ivEmail		= (ImageButton) getActivity().findViewById(R.id.create_new_location_main_fragment_ib_email);
			ivMobile 	= (ImageButton) getActivity().findViewById(R.id.create_new_location_main_fragment_ib_mobile);
			ivCellphone	= (ImageButton) getActivity().findViewById(R.id.create_new_location_main_fragment_ib_cellphone);
			ivUrl 		= (ImageButton) getActivity().findViewById(R.id.create_new_location_main_fragment_ib_url);
			
			// All seven buttons share one listener, which tells them apart by view id.
			ivCynelinWeb.setOnClickListener(onClickLayer1);
			ivVideo.setOnClickListener(onClickLayer1);
			ivAudio.setOnClickListener(onClickLayer1);
			ivEmail.setOnClickListener(onClickLayer1);
			ivMobile.setOnClickListener(onClickLayer1);
			ivCellphone.setOnClickListener(onClickLayer1);
			ivUrl.setOnClickListener(onClickLayer1);
		}
	}
	
	
	private void initImageView(){
		
		// Looked up separately from mImageView because loadImage scrolls this container after the
		// image size is set.
		if(scrollView_ImageView==null){
			scrollView_ImageView = (HorizontalScrollView)getActivity().findViewById(R.id.create_new_location_main_fragment_scrollView_ImageView);
		}
		
		if (mImageView == null) {
			
			mImageView = (ImageView) getActivity().findViewById(R.id.create_new_location_main_fragment_imageView);
			mImageView.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					// Tapping the image first asks for a frame option, keeps it in frameOption,
					// and only then opens the gallery.
					new ChooseFrameDialog(getActivity(), new ChooseFrameListener() {
						
						@Override
						public void onItemSelected(FrameOption item) {
							CreateNewLocationMainFragment.this.frameOption = item;
							openGalery();
						}
					}).show();

				}
			});
		}
	}
	
	/**
	 * Adds the five tool views to panelTools in a fixed order, each hidden right after it is
	 * added. The null check keeps them from being added again on the next start.
	 */
	private void initPanelTool() {
		if(panelTools==null){
			
			panelTools = (LinearLayout) getActivity().findViewById(R.id.create_new_location_main_fragment_panel_tools);
			
			viewDisplayToolsGPS = new ViewDisplayToolsGPS(getActivity());
			panelTools.addView(viewDisplayToolsGPS, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
			// Safe to call before the other tool views exist, because every hide helper checks its
			// own view for null.
			hideToolInputGPS();
			
			tvDisplayToolName = new TextView(getActivity());
			tvDisplayToolName.setGravity(Gravity.CENTER);
			tvDisplayToolName.setTextColor(0xFF111111);
			tvDisplayToolName.setTextSize(16);
			tvDisplayToolName.setTypeface(null, Typeface.BOLD);
			panelTools.addView(tvDisplayToolName, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
			hideToolInputName();
			
			tvDisplayToolAddress = new TextView(getActivity());
			tvDisplayToolAddress.setGravity(Gravity.CENTER);
			tvDisplayToolAddress.setTextColor(0xFF111111);
			tvDisplayToolAddress.setTextSize(16);
			tvDisplayToolAddress.setTypeface(null, Typeface.BOLD);
			panelTools.addView(tvDisplayToolAddress, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
			hideToolInputAddress();
			
			viewDisplayToolsLayer1 = new ViewDisplayToolsLayer1(getActivity());
			panelTools.addView(viewDisplayToolsLayer1, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
			hideToolLayer1();
			
			viewDisplayToolsEffectEditor = new ViewDisplayToolsEffectEditor(getActivity());
			viewDisplayToolsEffectEditor.setControlEdittor_1(controlTextEditor_1);
			panelTools.addView(viewDisplayToolsEffectEditor, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
			hideToolEffectEditor();
			
			// Tells the layer-1 tool that the soft keyboard starts hidden.
			viewDisplayToolsLayer1.setImeVisibility(false);
		}
		
		// Label texts are set again on every start, outside the one-time block.
		tvDisplayToolName.setText(getActivity().getString(R.string.label_tool_input_name_place));
		tvDisplayToolAddress.setText(getActivity().getString(R.string.label_tool_input_address_place));
	}

	/**
	 * Like every hide helper here, it does nothing if its view has not been built yet.
	 */
	private void hideToolLayer1() {
		if(viewDisplayToolsLayer1!=null){
			viewDisplayToolsLayer1.setVisibility(View.GONE);
		}
	}
	
	private void hideToolEffectEditor(){
		
		if(viewDisplayToolsEffectEditor!=null){
			
			viewDisplayToolsEffectEditor.setVisibility(View.GONE);
		}
	}
	
	/**
	 * Opened by the text editor's focus callback. It hides the GPS, name, layer-1 and address
	 * tools but leaves the category list as it is.
	 */
	private void shoToolEffectEditor(){
		
		if(viewDisplayToolsEffectEditor!=null){
			
			viewDisplayToolsEffectEditor.setVisibility(View.VISIBLE);
		}
		
		hideToolInputGPS();
		hideToolInputName();
		hideToolLayer1();
		hideToolInputAddress();
	}
	
	
	/**
	 * Opens the layer-1 input tool and fills it with the stored value for the tapped button. It
	 * also passes a keyboard InputType, an index from 0 to 6 that identifies which field is being
	 * edited, and a hint string.
	 */
	private OnClickListener onClickLayer1 = new OnClickListener() {
		
		@Override
		public void onClick(View v) {
			
			showToolLayer1();
			
			// Each branch reads from objectSavePlace.objectSaveItemLayer1Place, so that object and
			// the shared place must both be non-null when a button is tapped.
			if(v.getId()==ivCynelinWeb.getId()){
				
				setNoiDungChoToolLayer1(CreateLocationActivity.objectSavePlace.objectSaveItemLayer1Place.sCyneLinWeb, InputType.TYPE_TEXT_VARIATION_URI, 0, "Nhập đường dẫn gian hàng điện tử");
				
			} else if(v.getId()==ivVideo.getId()){
				
				setNoiDungChoToolLayer1(CreateLocationActivity.objectSavePlace.objectSaveItemLayer1Place.sVideo, InputType.TYPE_TEXT_VARIATION_URI, 1, "Nhập đường dẫn video");
				
			} else if(v.getId()==ivAudio.getId()){
				
				setNoiDungChoToolLayer1(CreateLocationActivity.objectSavePlace.objectSaveItemLayer1Place.sAudio, InputType.TYPE_TEXT_VARIATION_URI, 2, "Nhập đường dẫn audio");
				
			} else if(v.getId()==ivEmail.getId()){
				
				setNoiDungChoToolLayer1(CreateLocationActivity.objectSavePlace.objectSaveItemLayer1Place.sEmail, InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS, 3, "Nhập địa chỉ email");
				
			} else if(v.getId()==ivMobile.getId()){
				
				setNoiDungChoToolLayer1(CreateLocationActivity.objectSavePlace.objectSaveItemLayer1Place.sMobile, InputType.TYPE_CLASS_PHONE, 4, "Nhập số điện thoại cố định");
				
			} else if(v.getId()==ivCellphone.getId()){
				
				setNoiDungChoToolLayer1(CreateLocationActivity.objectSavePlace.objectSaveItemLayer1Place.sCellPhone, InputType.TYPE_CLASS_PHONE, 5, "Nhập số điện thoại di động");
				
			} else if(v.getId()==ivUrl.getId()){
				
				setNoiDungChoToolLayer1(CreateLocationActivity.objectSavePlace.objectSaveItemLayer1Place.sWeb, InputType.TYPE_TEXT_VARIATION_URI, 6, "Nhập địa chỉ website");
				
			}
		}
	};
	
	/**
	 * A successful login sets Constants.REMEMBER_LOGIN for the whole process, so later uploads
	 * skip the login request.
	 */
	protected void actionUpload() {
		if(Constants.REMEMBER_LOGIN){
			upLoad();
		} else {
			login();
		}
	}

	private void login() {
		// Shows a progress dialog titled with the login button label and a trailing "...". The
		// callback hides it whether or not the login succeeds.
		showLoading(getActivity().getString(R.string.login_login_button)+"...");
		
		//login
    	new VMDCommercialService(getActivity(), new VMCommercialServiceHandle(){

			@Override
			public void onComplete(Object data, boolean isSusccess) {
				hideLoading();
				if(isSusccess){
					// After a successful login the flag is set, and the upload continues directly
					// with the same saved data.
					Constants.REMEMBER_LOGIN = true;
					upLoad();
				} else {
					Toast.makeText(getActivity(), "Login failed", Toast.LENGTH_SHORT).show();
				}
			}
        }).login(getActivity(), "0900000000", "<password>");
	}

	/**
	 * Saves the screen into the shared object first, so every check below reads the current input.
	 */
	private void upLoad() {
		luuDuLieuHienTai();
		// Checks run in this order and show the message for the first one that fails: category id
		// not above zero, then either coordinate exactly 0, then an empty name, then an empty
		// address. For example, lat 10.5 with lng 0 stops at the coordinates message.
		if(CreateLocationActivity.objectSavePlace.nIDDanhMuc<=0){
			showMess(getActivity().getString(R.string.create_location_no_category));
		} else if(CreateLocationActivity.objectSavePlace.lat==0 || CreateLocationActivity.objectSavePlace.lng==0){
			showMess(getActivity().getString(R.string.map_need_coordinates));
		} else if(CreateLocationActivity.objectSavePlace.sTen==null || CreateLocationActivity.objectSavePlace.sTen.length()==0){
			showMess(getActivity().getString(R.string.label_tool_input_name_place));
		} else if(CreateLocationActivity.objectSavePlace.sDiaChi==null || CreateLocationActivity.objectSavePlace.sDiaChi.length()==0){
			
			showMess(getActivity().getString(R.string.label_tool_input_address_place));
			
		} else if(CreateLocationActivity.objectSavePlace.objectSaveItemLayer1Place.sImage==null || 
				CreateLocationActivity.objectSavePlace.objectSaveItemLayer1Place.sImage.length()<=0){
			
			// With no image path, the place is sent straight away and the empty or null image
			// value is passed as the image code.
			actionUpLoadPlace(CreateLocationActivity.objectSavePlace.objectSaveItemLayer1Place.sImage);
			
		} else {
			
			// With an image path, the file is uploaded first. The place is sent from that
			// request's callback.
			actionUploadImage();
		}
	}
	
	/**
	 * On success the server's upload result supplies the code attached to the new place. If the
	 * request fails or returns no code, only the progress dialog is hidden and nothing is sent.
	 */
	private void actionUploadImage(){
		
		showLoading(getActivity().getString(R.string.wait_to_upload));
		//upload image, then create place with the returned code
    	new VMDCommercialService(getActivity(), new VMCommercialServiceHandle(){

			@Override
			public void onComplete(Object data, boolean isSusccess) {
				hideLoading();
				if(isSusccess){
				
					CmUpload temp = (CmUpload)data;
					if(temp!=null && temp.code!=null){
						actionUpLoadPlace(temp.code);
					}
					
				}
			}
        }).upLoadFile(CreateLocationActivity.objectSavePlace.objectSaveItemLayer1Place.sImage, true);
	}
	
	/**
	 * Sends every saved field of the place to the service. Category id and coordinates are
	 * converted to strings by concatenation, and the contact fields and photos come from the
	 * layer-1 item. Only success is reported, with a short toast.
	 */
	private void actionUpLoadPlace(String CodeImage){
		
		showLoading(getActivity().getString(R.string.wait_to_upload));
		//create place
    	new VMDCommercialService(getActivity(), new VMCommercialServiceHandle(){

			@Override
			public void onComplete(Object data, boolean isSusccess) {
				hideLoading();
				if(isSusccess){
					
					Toast.makeText(getActivity(), "success", Toast.LENGTH_SHORT).show();
					
				}
			}
        }).insertPlace(getActivity(), "1", "3", "3040", "30400639", 
        		"" + CreateLocationActivity.objectSavePlace.nIDDanhMuc,
        		"" + CreateLocationActivity.objectSavePlace.lng,
        		"" + CreateLocationActivity.objectSavePlace.lat,
        		Data.nLangId,
        		"2",
        		"", CreateLocationActivity.objectSavePlace.sTen, 0, 
        		CodeImage, CreateLocationActivity.objectSavePlace.sDiaChi,
        		CreateLocationActivity.objectSavePlace.getContent(),
        		CreateLocationActivity.objectSavePlace.objectSaveItemLayer1Place.sCellPhone,
        		CreateLocationActivity.objectSavePlace.objectSaveItemLayer1Place.sMobile,
        		CreateLocationActivity.objectSavePlace.objectSaveItemLayer1Place.sWeb,
        		CreateLocationActivity.objectSavePlace.objectSaveItemLayer1Place.sVideo,
        		CreateLocationActivity.objectSavePlace.objectSaveItemLayer1Place.sAudio,
        		CreateLocationActivity.objectSavePlace.objectSaveItemLayer1Place.sEmail,
        		CreateLocationActivity.objectSavePlace.objectSaveItemLayer1Place.photos);
	}
	
	/**
	 * The host activity must be a CreateNewLocationActivity, or the cast throws.
	 */
	private void actionShowDemo(){
		
		((CreateNewLocationActivity)getActivity()).hideKeyBoard();
		// Saves current input into Data.objectSavePlace before the demo screen opens, so that the
		// shared object is up to date.
		luuDuLieuHienTai();
		
		DemoCreateLocationActivity.TitleActivity = "";
		Intent intent = new Intent(getActivity(), DemoCreateLocationActivity.class);
		startActivity(intent);
	}
	
	/**
	 * Passes the value, keyboard type, field index and hint to the layer-1 tool. It does nothing
	 * before the tool exists.
	 */
	private void setNoiDungChoToolLayer1(String sNoidung, int nKieuBanPhim, int nKieuThongTin, String hint){
		
		if(viewDisplayToolsLayer1!=null){
			
			viewDisplayToolsLayer1.setText(sNoidung, nKieuBanPhim, nKieuThongTin, hint);
		}
	}
	
	/**
	 * Hides the category list and the four other tools before showing the layer-1 tool, keeping
	 * one tool visible at a time.
	 */
	private void showToolLayer1(){
		
		hideViewCategory();
		hideToolInputAddress();
		hideToolInputGPS();
		hideToolInputName();
		hideToolEffectEditor();
		
		if(viewDisplayToolsLayer1!=null){
			viewDisplayToolsLayer1.setVisibility(View.VISIBLE);
		}
	}
	
	private void hideToolInputName(){
		if(tvDisplayToolName!=null){
			// Clearing focus from the name field means a later tap gives it focus again, which
			// fires the focus listener that reopens this tool.
			edtTittle.clearFocus();
			tvDisplayToolName.setVisibility(View.GONE);
		}
	}
	
	/**
	 * Triggered when the name field gains focus. It shows the name label and hides everything else
	 * in the tool panel.
	 */
	private void showToolInputName(){
		
		if(tvDisplayToolName!=null){
			tvDisplayToolName.setVisibility(View.VISIBLE);
		}
		
		hideViewCategory();
		hideToolInputAddress();
		hideToolInputGPS();
		hideToolLayer1();
		hideToolEffectEditor();
	}
	
	private void hideToolInputAddress(){
		if(tvDisplayToolAddress!=null){
			edtAddress.clearFocus();
			tvDisplayToolAddress.setVisibility(View.GONE);
		}
	}
	
	private void showToolInputAddress(){
		
		if(tvDisplayToolAddress!=null){
			tvDisplayToolAddress.setVisibility(View.VISIBLE);
		}
		
		hideViewCategory();
		hideToolInputGPS();
		hideToolInputName();
		hideToolLayer1();
		hideToolEffectEditor();
	}
	
	
	/**
	 * Not guarded by a null check, so every start looks up both buttons again and replaces their
	 * listeners.
	 */
	private void initViewGPS() {
		//detect coor
		ivDetectCoor = (ImageView)getActivity().findViewById(R.id.create_location_navigator_iv_detect_location);
		ivDetectCoor.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				actionDectectCoor();
				hideKeyboard();
			}
		});
		
		//show map and click button choice location
		ivChoiceGPSInMap = (ImageView)getActivity().findViewById(R.id.create_location_navigator_iv_detect_location_from_map);
		ivChoiceGPSInMap.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				showMap();
				hideKeyboard();
			}
		});
	}
	
	private void initViewCategory() {
		
		//ivCategory
		if(ivCategory==null){
			
			ivCategory = (ImageView) getActivity().findViewById(R.id.create_location_navigator_iv_category);
			// The category button may be missing from the layout, in which case no listener is set
			// and ivCategory stays null, so a later start retries the lookup.
			if(ivCategory!=null){
				ivCategory.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						
						layDanhMuc();
						
					}
				});
			}
		}
	}

	private void initViewNameAndAddress() {
		
		//edt tittle
		if(edtTittle==null){
			edtTittle = (EditText) getActivity().findViewById(R.id.create_new_location_main_fragment_edt_title);
			// Only the gain of focus matters. Losing focus leaves the tool shown until another
			// tool hides it.
			edtTittle.clearFocus();
			edtTittle.setOnFocusChangeListener(new OnFocusChangeListener() {
				
				@Override
				public void onFocusChange(View v, boolean hasFocus) {
					if(hasFocus){
						showToolInputName();
					}
				}
			});
		}
		
		// edt address
		if(edtAddress==null){
			
			edtAddress = (EditText) getActivity().findViewById(R.id.create_new_location_main_fragment_edt_address);
			edtAddress.clearFocus();
			edtAddress.setOnFocusChangeListener(new OnFocusChangeListener() {
				
				@Override
				public void onFocusChange(View v, boolean hasFocus) {
					if(hasFocus){
						showToolInputAddress();
					}
				}
			});
		}
	}
	
	/**
	 * Any failure, such as a missing view or activity, is ignored and the keyboard stays as it is.
	 */
	private void hideKeyboard(){
		try{
			InputMethodManager	imm = (InputMethodManager)getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(getView().getWindowToken(), 0);
		}catch(Exception ex){}
	}

	/**
	 * Returns true when back only closed an open category list. Otherwise it saves the current
	 * input and returns false, letting the caller carry on with its own back handling.
	 */
	public boolean actionBack() {
		boolean b = false;
		if(viewDisplayCategoryLocationOneChoice!=null && viewDisplayCategoryLocationOneChoice.getVisibility()==View.VISIBLE){
			hideViewCategory();
			b = true;
		}
		else
		{
			luuDuLieuHienTai();
			b = false;
		}
		return b;
	}
	
	private void loadDuLieuLuuTru() {
		// Starts from the draft kept in Data. With no draft, a new empty place is created and the
		// views keep their defaults.
		CreateLocationActivity.objectSavePlace = Data.objectSavePlace;
		if(CreateLocationActivity.objectSavePlace==null){
			
			CreateLocationActivity.objectSavePlace = new ObjectSavePlace();
			
		} else {
			
			NapDuLieuCu();
		}
	}
	
	/**
	 * Copies the restored draft into the views: coordinates, name, address and image. Each field
	 * is skipped when its view is not built or its value is null.
	 */
	private void NapDuLieuCu(){
		
		if(viewDisplayToolsGPS!=null){
			viewDisplayToolsGPS.setLatLng(CreateLocationActivity.objectSavePlace.lat, CreateLocationActivity.objectSavePlace.lng);
		}
		
		if(edtTittle!=null && CreateLocationActivity.objectSavePlace.sTen!=null){
			edtTittle.setText(CreateLocationActivity.objectSavePlace.sTen);
		}
		
		if(edtAddress!=null && CreateLocationActivity.objectSavePlace.sDiaChi!=null){
			edtAddress.setText(CreateLocationActivity.objectSavePlace.sDiaChi);
		}
		
		if(mImageView!=null && CreateLocationActivity.objectSavePlace.objectSaveItemLayer1Place!=null &&
				CreateLocationActivity.objectSavePlace.objectSaveItemLayer1Place.sImage!=null){
			
			loadImage(CreateLocationActivity.objectSavePlace.objectSaveItemLayer1Place.sImage);
		}
		
		if(controlTextEditor_1!=null && CreateLocationActivity.objectSavePlace.arrContent!=null){
			
			int nSize = CreateLocationActivity.objectSavePlace.arrContent.size();
		}
	}

	/**
	 * Reads each built view back into the shared object. A view that does not exist yet leaves the
	 * earlier value in place. For example, the category id only changes once the category list has
	 * been opened.
	 */
	private void luuDuLieuHienTai() {
		if(CreateLocationActivity.objectSavePlace==null){
			CreateLocationActivity.objectSavePlace = new ObjectSavePlace();
		}
		
		if(viewDisplayCategoryLocationOneChoice!=null){
			CreateLocationActivity.objectSavePlace.nIDDanhMuc = viewDisplayCategoryLocationOneChoice.getIdItemCheck();
		}
		
		if(edtTittle!=null){
			CreateLocationActivity.objectSavePlace.sTen	= edtTittle.getText().toString();
		}
		
		if(edtAddress!=null){
			CreateLocationActivity.objectSavePlace.sDiaChi = edtAddress.getText().toString();
		}
		
		if(viewDisplayToolsGPS!=null){
			CreateLocationActivity.objectSavePlace.lat = viewDisplayToolsGPS.getLat();
			CreateLocationActivity.objectSavePlace.lng = viewDisplayToolsGPS.getLng();
		}
		
		if(controlTextEditor_1!=null){
			CreateLocationActivity.objectSavePlace.arrContent	= controlTextEditor_1.getContentTextEditor();
		}
		
		// Mirrors the shared object into Data so the next loadDuLieuLuuTru on a new instance
		// restores it.
		Data.objectSavePlace = CreateLocationActivity.objectSavePlace;
	}
	
	/**
	 * Result arrives in onActivityResult under REQUEST_CODE_GALLERY.
	 */
	public void openGalery() {	
		
		Intent photoPickerIntent = new Intent(Intent.ACTION_PICK);
		photoPickerIntent.setType("image/*");
		startActivityForResult(photoPickerIntent, REQUEST_CODE_GALLERY);
	}
	 
	 private void initFolderStoredImage(){
		 
		 File f =  new File(Environment.getExternalStorageDirectory().getPath(), FolderCynelin);
	 
		 if (!f.exists()) { // if directory is not exists , we create it
			 // If creating the folder fails, images are copied to the external storage root
			 // instead.
			 if (!f.mkdirs()) { 
	          
			 	path = Environment.getExternalStorageDirectory().getPath();
			 	
			 } else {
	          
			 	path = Environment.getExternalStorageDirectory().getPath() + "/" + FolderCynelin;
			 }
		 } else {
	          
			 path = Environment.getExternalStorageDirectory().getPath() + "/" + FolderCynelin;
	      }
	}
	
	private void actionDectectCoor(){
		// MyLocation drives these callbacks: startFindLocation when the search begins, gotLocation
		// with a result, and disbale when no provider or connection is available.
		MyLocation.LocationResult locationResult = new MyLocation.LocationResult(){
			
			public void gotLocation(Location location) {
				
				//Got the location
				hideLoading();
				try {
					// Any exception here, such as a null location, is caught and the loading
					// dialog is hidden again.
					CreateLocationActivity.objectSavePlace.lat = location.getLatitude();
					CreateLocationActivity.objectSavePlace.lng = location.getLongitude();
					
					setLocation(CreateLocationActivity.objectSavePlace.lat, CreateLocationActivity.objectSavePlace.lng);
					
					actionAfterDetectCoor();
				} catch(Exception ex){
					hideLoading();
					ex.printStackTrace();
				}
			}

			@Override
			public void startFindLocation() {
				// The dialog stays up until gotLocation or disbale hides it.
				showLoading(getActivity().getString(R.string.wait_to_loading_coordinates));
			}

			@Override
			public void disbale() {
				hideLoading();
				
				new ConfirmDialog(getActivity(), R.string.unavailable_internet_connection_or_gps, R.string.ok).confirm(new ConfirmDialogListener() {
					
					@Override
					public void onDismiss(ConfirmDialog dialog, boolean OK) {
					}
				});
			}
		};
		MyLocation myLocation = new MyLocation();
		myLocation.getLocation(getActivity(), locationResult);
	}
	
	/**
	 * Shows the GPS tool and writes the coordinates to both the shared object and the GPS view.
	 * viewDisplayToolsGPS is not null-checked, so it must already exist.
	 */
	public void setLocation(double latitude, double longitude) {
		
		showToolInputGPS();
		
		CreateLocationActivity.objectSavePlace.lat	= latitude;
		CreateLocationActivity.objectSavePlace.lng	= longitude;
		
		viewDisplayToolsGPS.setLatLng(latitude, longitude);
	}
	 
	//sau khi đã lấy được tọa độ hiện tại
	private void actionAfterDetectCoor(){
		
		// Only a detection started by showMap leads to the map. A detection from the detect button
		// just fills the coordinates.
		if(bStatusShowMap){
			showMap();
		}
		bStatusShowMap = false;
	}
	//hiển thị map và đặt vào tọa độ vào điểm này để người dung có thể thay đổi tọa độ
    private void showMap() {
    	// With both coordinates non-zero, they are handed to the map screen through static fields
    	// and the result comes back as REQUEST_CODE_CHOICE_LOCATION. Otherwise detection runs
    	// first and actionAfterDetectCoor calls this again. For example, lat 0 leads to detect,
    	// then to stored coordinates, and then this branch.
    	if(CreateLocationActivity.objectSavePlace.lat!=0 && CreateLocationActivity.objectSavePlace.lng!=0){
    		
    		Intent i = new Intent(getActivity(), MapActivity.class);
    		MapToChoiceLocationFragment.lat = CreateLocationActivity.objectSavePlace.lat;
    		MapToChoiceLocationFragment.lng = CreateLocationActivity.objectSavePlace.lng;
    		
    		startActivityForResult(i, REQUEST_CODE_CHOICE_LOCATION);
    	} else {
    		
    		bStatusShowMap = true;
    		actionDectectCoor();
    	}
    }
	
	private void startCropImage() {
	}

	/**
	 * Shows the GPS tool and hides the category list and the four other tools.
	 */
	private void showToolInputGPS() {
		if(viewDisplayToolsGPS!=null){
			viewDisplayToolsGPS.setVisibility(View.VISIBLE);
		}
		
		hideViewCategory();
		hideToolInputAddress();
		hideToolInputName();
		hideToolLayer1();
		hideToolEffectEditor();
	}

	private void hideToolInputGPS() {
		if(viewDisplayToolsGPS!=null){
			viewDisplayToolsGPS.setVisibility(View.GONE);
		}
	}

	private void showLoading(String mes){
		hideLoading();
		// ProgressDialog.show already displays the dialog. It is indeterminate and has an empty
		// title.
		dialog = ProgressDialog.show(getActivity(), "", mes, true);
		dialog.show();
	}
	
	/**
	 * The field is not cleared, so later calls dismiss the same dialog again.
	 */
	private void hideLoading(){
		if(dialog!=null){
			dialog.dismiss();
		}
	}
	
	/**
	 * Copies in 1024-byte chunks until read returns -1. Neither stream is closed here; the caller
	 * closes both.
	 */
	public static void copyStream(InputStream input, OutputStream output)
 			throws IOException {
 
 		byte[] buffer = new byte[1024]; // Adjust if you want
 		int bytesRead;
 		while ((bytesRead = input.read(buffer)) != -1) {
 			output.write(buffer, 0, bytesRead);
 		}
 	}
	
	/**
	 * Keeps the path in urlFile before resizing the image through ImageUtils with the application
	 * context.
	 */
	private void resize(String path){
		
		urlFile = path;
	    ImageUtils.resizeImage(path, null, 100, getActivity().getApplicationContext());
	}
	
	/**
	 * Three cases. If the list is already built, it just toggles. If category data is cached with
	 * at least one item, it builds the list from that and toggles. Otherwise it fetches the
	 * categories, caches them and then toggles.
	 */
	private void layDanhMuc(){
		
		if(DataDefault.arrCateLayer1 ==null){
			if(DataDefault.objectCategoryLocation!=null && DataDefault.objectCategoryLocation.list!=null && DataDefault.objectCategoryLocation.list.size()>0 ){
				
				//create list category location
    			DataDefault.createListCategoryLocation(getActivity(), DataDefault.objectCategoryLocation.list);
    			
    			//show panel display category
    			initGiaoDienDanhMuc();
    			
			} else {
				
				// The loading dialog is hidden in the callback on every outcome. A failed request
				// or a null list leaves nothing built, so the next tap fetches again.
				showLoading(getActivity().getString(R.string.wait_to_loading_category));
				
				//get all categories
		    	new VMDCommercialService(getActivity(), new VMCommercialServiceHandle(){

					@Override
					public void onComplete(Object data, boolean isSusccess) {
						hideLoading();
						if(isSusccess){
							
							try {
								CmCategory tmp = (CmCategory)data;
		    					if(tmp!=null && tmp.list!=null){

		    						//create list category
		    						DataDefault.createListCategoryLocation(getActivity(), tmp.list);
		    						DataDefault.objectCategoryLocation = tmp;
		    						initGiaoDienDanhMuc();
		    					}
							} catch(Exception ex){
								ex.printStackTrace();
							}
							
						}
					}
		        }).findCategoryAll(getActivity(), 1, Integer.MAX_VALUE);
			}
			
		} else {
			
			//show panel display category
			initGiaoDienDanhMuc();
		}
	}
	
	/**
	 * The category view is created once and starts hidden. The check below then toggles it, so the
	 * first call always shows the list.
	 */
	private void initGiaoDienDanhMuc() {
		
		if(panelCategory==null){
			
			panelCategory = (LinearLayout) getActivity().findViewById(R.id.create_new_location_main_fragment_panel_display_list_category);
			viewDisplayCategoryLocationOneChoice = new ViewDisplayCategoryLocationOneChoice(getActivity());
			panelCategory.addView(viewDisplayCategoryLocationOneChoice, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
			
			viewDisplayCategoryLocationOneChoice.initData();
			viewDisplayCategoryLocationOneChoice.setVisibility(View.GONE);
		}

		if(viewDisplayCategoryLocationOneChoice!=null && viewDisplayCategoryLocationOneChoice.getVisibility()==View.GONE){
			
			showViewCategory();
			
		} else {
			
			hideViewCategory();
		}
	}
	
	private void showViewCategory() {
		if(viewDisplayCategoryLocationOneChoice!=null){
			
			if(ivCategory!=null){
				// Uses the category button's on-screen rectangle and sets the popup width from its
				// right edge.
				QuickAction quickActionTinhThanh = new QuickAction(getActivity(), 1);
				Rect rectTop = quickActionTinhThanh.getLocation(ivCategory);
				viewDisplayCategoryLocationOneChoice.setDoRongPopup(rectTop.right);
			}
			viewDisplayCategoryLocationOneChoice.setVisibility(View.VISIBLE);
		}
		hideKeyboard();
	}
	
	/**
	 * Only acts when the list is visible. It collapses the inner popup first, then hides the whole
	 * view.
	 */
	private void hideViewCategory(){
		
		if(viewDisplayCategoryLocationOneChoice!=null && viewDisplayCategoryLocationOneChoice.getVisibility()==View.VISIBLE){
			thuGonPopup();
			viewDisplayCategoryLocationOneChoice.setVisibility(View.GONE);
		}
	}
	
	/**
	 * Enables and shows the category view before hiding its inner popup. Callers that want it
	 * hidden set GONE afterwards.
	 */
	public void thuGonPopup(){
		
		if(viewDisplayCategoryLocationOneChoice!=null){
			viewDisplayCategoryLocationOneChoice.setEnabled(true);
			viewDisplayCategoryLocationOneChoice.setVisibility(View.VISIBLE);
			viewDisplayCategoryLocationOneChoice.hidePopup();
		}
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		
		// Cancelled or failed results are ignored for every request code.
		if(resultCode==Activity.RESULT_OK){
			switch (requestCode) {
			case REQUEST_CODE_GALLERY:
				try {
					//copy the picked image into the local folder
					String fileName = System.currentTimeMillis() + ".jpg";
					// The copy goes into the folder chosen in onStart. Any failure, including a
					// null intent, is swallowed and leaves no message.
					mFileTemp = new File(path, fileName);
					InputStream inputStream = getActivity().getContentResolver().openInputStream(data.getData());
					FileOutputStream fileOutputStream = new FileOutputStream(mFileTemp);
					copyStream(inputStream, fileOutputStream);
					fileOutputStream.close();
					inputStream.close();
					
					startCropImage();
				} catch (Exception ex) {
				}
				break;
				
			case REQUEST_CODE_CHOICE_LOCATION:
				// Reads back the static coordinates that the map screen holds, which showMap
				// seeded before opening it.
				setLocation(MapToChoiceLocationFragment.lat, MapToChoiceLocationFragment.lng);
				break;
				
			default:
				break;
			}
		}
	}
	
	/**
	 * Shows the text as the title of an information dialog whose OK button only closes it.
	 */
	private void showMess(String mes){
		
		DialogConfigInforPlace dialogMess = new DialogConfigInforPlace(getActivity(), new DialogConfigInforPlace.IDialogConfirmInforPlaceListener() {
			
			@Override
			public void IDialogConfirmInforPlaceListener_ok() {
			}
		});
		dialogMess.setTitle(mes, "", "");
		dialogMess.show();
	}
	
	private void loadImage(String path){
		
		mImgLoader = Data.khoiTaoImageloader(mImgLoader, getActivity());
		options = new DisplayImageOptions.Builder()
				.showStubImage(R.drawable.ic_empty)
				.showImageForEmptyUri(R.drawable.ic_empty)
				.showImageOnFail(R.drawable.ic_empty)
				.cacheInMemory()
				.cacheOnDisc()
				.bitmapConfig(Bitmap.Config.RGB_565)
				.build();
		
		if(ivParamTemp==null){
			ivParamTemp = (ImageView) getActivity().findViewById(R.id.demo_activity_create_location_iv_demo);
		}
		
		if(path!=null && ivParamTemp!=null && mImgLoader!=null){
			
			//local file path
			if(path.contains("" + File.separator)){
				// Both branches decode into the hidden helper view. On completion the bitmap is
				// sized into mImageView and the helper is set invisible.
				try {
					mImgLoader.displayImage("file://" + path, ivParamTemp, options, new ImageLoadingListener() {
						
						@Override
						public void onLoadingStarted(String imageUri, View view) {
						}
						
						@Override
						public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
						}
						
						@Override
						public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
							// Passes the bitmap's height then width, matching the Y and X
							// parameters.
							loadImage(loadedImage, loadedImage.getHeight(), loadedImage.getWidth());
							ivParamTemp.setVisibility(View.INVISIBLE);
						}
						
						@Override
						public void onLoadingCancelled(String imageUri, View view) {
						}
					});
				} catch(Exception ex){
					ex.printStackTrace();
				}
			} else {
				//image code on server
				try {
					// Same handling as the local branch, but for an image on the server.
					mImgLoader.displayImage(Data.getLinkImage(path), ivParamTemp, options, new ImageLoadingListener() {
						
						@Override
						public void onLoadingStarted(String imageUri, View view) {
						}
						
						@Override
						public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
						}
						
						@Override
						public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
							loadImage(loadedImage, loadedImage.getHeight(), loadedImage.getWidth());
							ivParamTemp.setVisibility(View.INVISIBLE);
						}
						
						@Override
						public void onLoadingCancelled(String imageUri, View view) {
						}
					});
				} catch(Exception ex){
					ex.printStackTrace();
				}
			}
		}
	}
	
	private void loadImage(String path, int Y, int X){
		
		if(path!=null){
			try {
				Bitmap bitmap = BitmapFactory.decodeFile(path);
				// Height scales the screen width by Y/X using integer division. For example, width
				// 1080 with Y 600 and X 800 gives 810. X equal to 0 throws and is caught below.
				int heith = globals.Constants.Screen.SCREEN_WIDTH * Y / X;
				// Width keeps the bitmap's aspect ratio at that height. A path that fails to
				// decode gives a null bitmap, which throws here and is caught.
				final int width = bitmap.getWidth() * heith / bitmap.getHeight();
				mImageView.setImageBitmap(bitmap);
				mImageView.setMinimumHeight(heith);
				mImageView.setMinimumWidth(width);
				// Scrolling is posted so it runs after layout. It starts two thirds of the image
				// width in.
				scrollView_ImageView.post(new Runnable() {
					
					@Override
					public void run() {
						scrollView_ImageView.scrollTo(width * 2 / 3, 0);
					}
				});
			} catch(Exception ex){
				ex.printStackTrace();
			}
		}
	}
	
	private void loadImage(Bitmap bitmap, int Y, int X){
		
		try {
			int heightByRatio = globals.Constants.Screen.SCREEN_WIDTH * Y / X;
			//fixed 16:9 frame based on the screen width
			int heith = ScreenInfo.getScreenWidth(getActivity()) * 9 / 16;
			// Height comes from a fixed 16:9 frame on the screen width, and width keeps the
			// bitmap's ratio. For example, screen width 1080 gives a height of 607, so a 2000x1000
			// bitmap gets a width of 1214.
			final int width = bitmap.getWidth() * heith / bitmap.getHeight();
			mImageView.setImageBitmap(bitmap);
			mImageView.setMinimumHeight(heith);
			mImageView.setMinimumWidth(width);
			// Posted so it runs after the new minimum size is laid out. For a width of 1214 it
			// scrolls to x 809.
			scrollView_ImageView.post(new Runnable() {
				
				@Override
				public void run() {
					scrollView_ImageView.scrollTo(width * 2 / 3, 0);
				}
			});
		} catch(Exception ex){
			ex.printStackTrace();
		}
	}
	
}
