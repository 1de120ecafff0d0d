/*
 * Lets a business wallet owner view and change the account profile, replace three images, and
 * confirm the change with a token or a one-time code. initViews fills the form from the shared
 * DataFinal.accountInfor record, and resizeImageLayout loads the current images, recording each
 * one's server id both in imagePaths and in sLinkImage1..3. Picking an image goes through the
 * gallery or camera, then a crop screen, and handleCropImage stores the new local path in
 * imagePaths. Submitting goes through buttonDoneOnClicked, which uploads changed images one per
 * call, re-entering itself from each upload callback, and finally sends the edit through editInfo.
 * Requesting a code starts a one-second countdown held in TIME_CHANGE, and that countdown decides
 * when another request may go out.
 */
package activity.widget.pvcombank.updateinfo;

import InternetService.InternetServiceRootHandle;
import InternetService.ObjectResult.RootMessResult;

import PushNotification.GMCUtil;

import activity.cropimages.CropImageActivity;
import activity.widget.pvcombank.service.PVCOMBANK_InternetService;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.talvotro.pvcombank.view.PVCOMBANKDisplayNumberSoftTokenViewer;
import com.caltanor.activity.commerce.account.LoginMainActivity;
import com.vmfinancial.R;

import common.Common;
import common.FileUtils;
import common.ImageUtils;
import common.VMLog;
import common.VVCommon;

import globals.DataFinal;
import globals.TienIch;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class GiaoDienThongTinViDoanhNghiep extends PVCOMBANKUpdateAccountInforBaseActivity {
  		private TextView tvMaDoanhNghiep;
        private EditText edTenDoanhNghiep, edNguoiDaiDien, edSDT, edEmail, edLapGD, edDuyetGD, edNameAlias;
        private ImageView imgTruoc, imgSau, imgAvatar;
        /**
         * Maps the keys sKey_ID1_new, sKey_ID2_new and sKey_Avatar_new to either the server id of
         * that image or the local path of a newly cropped file. buttonDoneOnClicked compares each
         * entry with the matching sLinkImage field to decide whether an upload is due.
         */
        private HashMap<String, String> imagePaths;
        private String TAG = "GiaoDienThongTinViDoanhNghiep";
        private ImageLoader mImgLoader;
    	private DisplayImageOptions options;
        /** 
         * dang nhan 3 kieu active 
         */
        private int nIndexButton = 0;
        
        private Button btnToken,btnSMS,btnEmail;
        
        /**
         * button dong y khi active
         */
        private Button btnActive, btnActiveEmail;
        
        /**
         * panel active ma xac thuc
         */
        private LinearLayout panelActive, panelActiveEmail;
        
        
        /**
         * edit text ma xac thuc
         */
        private EditText edCode, edCodEmail;
        
        private int nType;
        /**
         * thoi gian dem nguoc
         */
        private TextView tvTimeCount, tvTimeCountEmail;
        /**
         * Created once by initTimer and reused afterwards; the countdown reschedules itself only
         * while this is non-null.
         */
        private Handler handler;
        /**
         * Countdown task built lazily on the first successful code request and reused by later
         * requests.
         */
        private PVCOMBANKDisplayNumberSoftTokenViewer.RunnableEx runableUpdate;
        /**
         * Set once a code read from an SMS has been auto-submitted, which stops handleSMSResponse
         * from submitting again. layMaOTPConfirm and the failure paths of the submit reset it.
         * While it is set, the end of the upload chain clears the token input before editInfo.
         */
        private boolean bNhanTinNhan = false;   
        /**
         * The six-character code, from an entry box or from the first six characters of an SMS,
         * sent to the server as otpConfirm.
         */
        private String sMaOTPConfirm = "";
        
        /**
         * link anh hien tai tren server
         */
        String sLinkImage1 = "";
        String sLinkImage2 = "";
        String sLinkImage3 = "";
        private final String sKey_ID1_new = "sKey_ID1_new";
        private final String sKey_ID2_new = "sKey_ID2_new";
        private final String sKey_Avatar_new = "sKey_Avatar_new";
        
        /**
         * id nut chon anh vua bam
         */
        private int idButtonClick = -2;
	    
	    @Override
	    protected void onCreate(Bundle savedInstanceState) {
	    	super.onCreate(savedInstanceState);
	    }
	    @Override
	    public void setContentView(){
	     	// Builds the loader and display options before the layout is inflated. Every image
	     	// shows ic_empty while loading, for a missing id and on failure, and nothing is kept
	     	// in the memory cache.
	     	mImgLoader = FileUtils.khoiTaoImageloader(mImgLoader, this);
	    	options = new DisplayImageOptions.Builder()
	    	.showStubImage(R.drawable.ic_empty)
	    	.showImageForEmptyUri(R.drawable.ic_empty)
	    	.showImageOnFail(R.drawable.ic_empty)
	    	.cacheInMemory(false)
	    	.build();
	        setContentView(R.layout.activity_thong_tin_vi_doanh_nghiep);
	    }

	    @Override
	    public void initViews() {
	    	super.initViews();
	    	VMLog.d(TAG, "vi dn info : " + DataFinal.accountInfor.toString());
	        // Created empty here and seeded by resizeImageLayout with the current server ids.
	        this.imagePaths = new HashMap<String, String>();
	        this.tvMaDoanhNghiep = (TextView) findViewById(R.id.thong_tin_vi_doanh_nghiep_tv_madn);
	        if (DataFinal.accountInfor.companyCode!=null)
	        	this.tvMaDoanhNghiep.setText(DataFinal.accountInfor.companyCode);
	        this.edTenDoanhNghiep = (EditText) findViewById(R.id.thong_tin_vi_doanh_nghiep_tv_tendn);
	        if (DataFinal.accountInfor.companyName!=null)
	        	this.edTenDoanhNghiep.setText(DataFinal.accountInfor.companyName);
	        this.edSDT = (EditText) findViewById(R.id.thong_tin_vi_doanh_nghiep_tv_sdt);
	        this.edSDT.setText(DataFinal.accountInfor.phoneAuthenticate);
	        this.edEmail = (EditText) findViewById(R.id.thong_tin_vi_doanh_nghiep_tv_email);
	        this.edEmail.setText(DataFinal.accountInfor.email);
	        this.edLapGD = (EditText) findViewById(R.id.thong_tin_vi_doanh_nghiep_tv_lapgd);
	        this.edDuyetGD = (EditText) findViewById(R.id.thong_tin_vi_doanh_nghiep_tv_duyetgd);
	        this.edLapGD.setText(DataFinal.accountInfor.dsLap);
	        this.edDuyetGD.setText(DataFinal.accountInfor.dsDuyet);
	        this.imgTruoc = ((ImageView) findViewById(R.id.thong_tin_vi_doanh_nghiep_imageView1));
	        this.imgSau = ((ImageView) findViewById(R.id.thong_tin_vi_doanh_nghiep_imageView2));
	        this.imgAvatar = ((ImageView) findViewById(R.id.thong_tin_vi_doanh_nghiep_imageView3));
	        
	        // Sizing and the first image loads run through runOnUiThread, and every exception is
	        // only logged. A failure there leaves the rest of the form working, but imagePaths and
	        // sLinkImage1..3 may then keep their empty starting values.
	        this.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					try {
						resizeImageLayout();
					} catch (Exception e) {
						VMLog.e(TAG, "run : e : " + e.getMessage());
					}
				}
			});
	        
	        this.edNguoiDaiDien = (EditText) findViewById(R.id.thong_tin_vi_doanh_nghiep_tv_ten_dai_dien);
	        this.edNguoiDaiDien.setText(DataFinal.accountInfor.nameRepresent);
	        this.edNameAlias = (EditText) findViewById(R.id.activity_update_info_tv_namealias);
	        if (DataFinal.accountInfor.nameAlias!=null)
	        	this.edNameAlias.setText(DataFinal.accountInfor.nameAlias);
	        //active
	        this.btnToken = (Button) findViewById(R.id.update_account_btn_token);
	        this.btnSMS = (Button) findViewById(R.id.update_account_btn_sms);
	        this.btnEmail = (Button) findViewById(R.id.update_account_btn_email);
	        this.btnToken.setOnClickListener(optionActiveClick);
	        this.btnSMS.setOnClickListener(optionActiveClick);
	        // The email option is hidden and gets no click listener, so on this screen
	        // nIndexButton is switched only between token (0) and SMS (1).
	        this.btnEmail.setVisibility(View.GONE);
	        
	        this.panelActive = (LinearLayout) findViewById(R.id.update_account_ll_active);
	        this.panelActiveEmail = (LinearLayout) findViewById(R.id.update_account_ll_active_email);
	        
	        // Called with the starting value 0, so the form opens with the token panel visible and
	        // both code panels hidden. It only touches the panels, so it can run before the code
	        // boxes are looked up.
	        xuLyHienThiActive(nIndexButton);
	        
	        this.edCode = (EditText) findViewById(R.id.update_account_ed_active_code);
	        this.edCodEmail = (EditText) findViewById(R.id.update_account_ed_active_code_email);
	        
	        this.tvTimeCount = (TextView) findViewById(R.id.update_account_tv_count_time);
	        this.tvTimeCountEmail = (TextView) findViewById(R.id.update_account_tv_count_time_email);
	        
	        this.btnActive = (Button) findViewById(R.id.update_account_btn_active);
	        this.btnActiveEmail = (Button) findViewById(R.id.update_account_btn_active_email);
	        
	        this.btnActive.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					// A box holding exactly six characters is taken as the code and submitted.
					// Anything else counts as a request for a new code, which is sent only when
					// the countdown is idle at its full 120 or has run out to 0, so presses during
					// a running countdown do nothing. At 0 the counter is first put back to 120,
					// and the request callback keeps that value.
					if (edCode != null && edCode.getText().toString().length() == 6) {
						sMaOTPConfirm = edCode.getText().toString().trim();
						buttonDoneOnClicked("");
					} else {
						if (TIME_CHANGE == 120 || TIME_CHANGE == 0) {
							if (TIME_CHANGE == 0)
								TIME_CHANGE = 120;
							layMaOTPConfirm();
						}
					}
				}
			});
	        this.btnActiveEmail.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					VMLog.d(TAG, "btnActiveEmail active");
					
					// Same rule as the SMS box, with the 300-second email window: a request goes
					// out only at 300 or 0, and 0 is reset to 300 first.
					if (edCodEmail != null && edCodEmail.getText().toString().length() == 6) {
						sMaOTPConfirm = edCodEmail.getText().toString().trim();
						buttonDoneOnClicked("");
					} else {
						if (TIME_CHANGE == 300 || TIME_CHANGE == 0) {
							if (TIME_CHANGE == 0)
								TIME_CHANGE = 300;
							layMaOTPConfirm();
						}
					}
				}
			});
	        Button btnLayAnh1 = (Button) findViewById(R.id.thong_tin_vi_doanh_nghiep_btnGallery1);
	        Button btnChupAnh1 = (Button) findViewById(R.id.thong_tin_vi_doanh_nghiep_btnCapture1);
	        Button btnLayAnh2 = (Button) findViewById(R.id.thong_tin_vi_doanh_nghiep_btnGallery2);
	        Button btnChupAnh2 = (Button) findViewById(R.id.thong_tin_vi_doanh_nghiep_btnCapture2);
	        Button btnLayAnh3 = (Button) findViewById(R.id.thong_tin_vi_doanh_nghiep_btnGallery3);
	        Button btnChupAnh3 = (Button) findViewById(R.id.thong_tin_vi_doanh_nghiep_btnCapture3);
	        // All six image buttons share btnImageClick, which records the pressed id so the later
	        // crop result can be routed to the right image.
	        btnLayAnh1.setOnClickListener(this.btnImageClick);
	        btnLayAnh2.setOnClickListener(this.btnImageClick);
	        btnChupAnh1.setOnClickListener(this.btnImageClick);
	        btnChupAnh2.setOnClickListener(this.btnImageClick);
	        btnChupAnh3.setOnClickListener(this.btnImageClick);
	        btnLayAnh3.setOnClickListener(this.btnImageClick);
	        
	        ImageButton btnBack = (ImageButton) findViewById(R.id.update_account_action_bar_btn_back);
	        btnBack.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					onBackPressed();
				}
			});
			
			TextView tvTitle = (TextView)findViewById(R.id.tv_title);
			// The title text works as a second back button.
			tvTitle.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					onBackPressed();
				}
			});
	    }

	    void resizeImageLayout() {
	        // Each image is as wide as the screen minus 16dp. Its height follows the ratio array
	        // ImageUtils returns for the crop type, index 1 over index 0, multiplied before
	        // dividing so integer division loses less. For example, a width of 1032 pixels with a
	        // ratio array of {3, 4} gives 4 * 1032 / 3 = 1376 pixels.
	        DisplayMetrics metrics = new DisplayMetrics();
	        getWindowManager().getDefaultDisplay().getMetrics(metrics);
	        int widthID = metrics.widthPixels - Common.convertDiptoPix(16, getApplicationContext());
	        int heightID = ImageUtils.getInfoImageByType(ImageUtils.CropType.crCMND)[1] * widthID / ImageUtils.getInfoImageByType(ImageUtils.CropType.crCMND)[0];
	        int heightPerson = ImageUtils.getInfoImageByType(ImageUtils.CropType.cr3x4)[1] * widthID / ImageUtils.getInfoImageByType(ImageUtils.CropType.cr3x4)[0];
	        // Both business images take the 3x4 height, matching the cr3x4 crop that the capture
	        // and gallery handlers request for them. The avatar is kept square by using the width
	        // as its height.
	        this.imgTruoc.getLayoutParams().height = heightPerson;
	        this.imgSau.getLayoutParams().height = heightPerson;
	        this.imgAvatar.getLayoutParams().height = widthID;
	        
		    // Seeding the map and the link fields with the same server ids makes
		    // buttonDoneOnClicked treat every image as unchanged until a new one is cropped.
		    this.imagePaths.put("sKey_ID1_new", DataFinal.accountInfor.imageCompany1);
		    this.imagePaths.put("sKey_ID2_new", DataFinal.accountInfor.imageCompany2);
		    this.imagePaths.put("sKey_Avatar_new", DataFinal.accountInfor.avatar);
		    this.sLinkImage1 = DataFinal.accountInfor.imageCompany1;
		    this.sLinkImage2 = DataFinal.accountInfor.imageCompany2;
		    this.sLinkImage3 = DataFinal.accountInfor.avatar;
		    
		    // Each stored id becomes the id query parameter of the image request, so an empty or
		    // null id still produces a request and falls back to the ic_empty placeholder if it
		    // fails.
		    String url = DataFinal.accountInfor.imageCompany1;
		    url = String.format("https://media.example/bank/services/media/getImage?id=%s", url);
		    VMLog.e(TAG, "resizeImageLayout : url1 : " + url);
		    mImgLoader.displayImage(url, this.imgTruoc, options,new ImageLoadingListener() {
				
				  @Override
				  public void onLoadingStarted(String arg0, View arg1) {
					  
				  }
				  
				  @Override
				  public void onLoadingFailed(String arg0, View arg1, FailReason arg2) {
					  
				  }
				  
				  @Override
				  public void onLoadingComplete(String arg0, View arg1, Bitmap arg2) {
					  
				  }
				  
				  @Override
				  public void onLoadingCancelled(String arg0, View arg1) {
					  
				  }
			  });
		    url = DataFinal.accountInfor.imageCompany2;
		    url = String.format("https://media.example/bank/services/media/getImage?id=%s", url);
		    VMLog.e(TAG, "resizeImageLayout : url2 : " + url);
		    mImgLoader.displayImage(url, this.imgSau, options,new ImageLoadingListener() {
				
				  @Override
				  public void onLoadingStarted(String arg0, View arg1) {
					  
				  }
				  
				  @Override
				  public void onLoadingFailed(String arg0, View arg1, FailReason arg2) {
					  
				  }
				  
				  @Override
				  public void onLoadingComplete(String arg0, View arg1, Bitmap arg2) {
					  
				  }
				  
				  @Override
				  public void onLoadingCancelled(String arg0, View arg1) {
					  
				  }
			  });
		    url = DataFinal.accountInfor.avatar;
		    url = String.format("https://media.example/bank/services/media/getImage?id=%s", url);
		    VMLog.e(TAG, "resizeImageLayout : url3 : " + url);
		    mImgLoader.displayImage(url, this.imgAvatar, options,new ImageLoadingListener() {
				
				  @Override
				  public void onLoadingStarted(String arg0, View arg1) {
					  
				  }
				  
				  @Override
				  public void onLoadingFailed(String arg0, View arg1, FailReason arg2) {
					  
				  }
				  
				  @Override
				  public void onLoadingComplete(String arg0, View arg1, Bitmap arg2) {
					  
				  }
				  
				  @Override
				  public void onLoadingCancelled(String arg0, View arg1) {
					  
				  }
			  });
	    }

	    @Override
	    public void handleTakePicture(String photoPath) {
	    	// Capture buttons 1 and 2 ask the crop screen for a 3x4 crop; every other button, the
	    	// avatar included, gets crSig. The type is sent as its ordinal under "data", next to
	    	// the photo path under "data1"... request code 2 is used.
	    	ImageUtils.CropType cropType = ImageUtils.CropType.crSig;
	      	if ((this.idButtonClick == R.id.thong_tin_vi_doanh_nghiep_btnCapture1) || (this.idButtonClick == R.id.thong_tin_vi_doanh_nghiep_btnCapture2)) {
	    		cropType = ImageUtils.CropType.cr3x4;
	      	} else if (this.idButtonClick == R.id.thong_tin_vi_doanh_nghiep_btnCapture3){ // avatar
	    		cropType = ImageUtils.CropType.crSig;
	    	}
	    	Intent i1 = new Intent(this, CropImageActivity.class);
	    	i1.putExtra("data", photoPath);
	    	i1.putExtra("data1",cropType.ordinal());
	    	startActivityForResult(i1, 2);
	    
	    }

	    @Override
	    public void handleOpenGallery(String photoPath) {
	      	// Same choice of crop type as handleTakePicture, keyed on the gallery buttons.
	      	ImageUtils.CropType cropType = ImageUtils.CropType.crSig;
	    	if ((this.idButtonClick == R.id.thong_tin_vi_doanh_nghiep_btnGallery1) || (this.idButtonClick == R.id.thong_tin_vi_doanh_nghiep_btnGallery2)) {
	    		cropType = ImageUtils.CropType.cr3x4;
	    	} else if (this.idButtonClick == R.id.thong_tin_vi_doanh_nghiep_btnGallery3){ // avatar
	    		cropType = ImageUtils.CropType.crSig;
	    	}
	    	Intent i1 = new Intent(this, CropImageActivity.class);
	    	i1.putExtra("data", photoPath);
	    	i1.putExtra("data1",cropType.ordinal());
	    	startActivityForResult(i1, 2);
	    
	    }

	    @Override
	    public void handleCropImage(String photoPath) {
	    	// -1 ends without any change. Otherwise the last pressed image button picks which
	    	// preview shows the cropped file and which imagePaths key takes its local path. That
	    	// path no longer equals the stored server id, so the next submit uploads it. If
	    	// idButtonClick is still its starting -2, nothing matches and nothing changes.
	    	if (this.idButtonClick == -1)
	    		return;
	    	if ((this.idButtonClick == R.id.thong_tin_vi_doanh_nghiep_btnCapture1) || (this.idButtonClick == R.id.thong_tin_vi_doanh_nghiep_btnGallery1)) {
	    		ImageLoader.getInstance().displayImage("file://" + photoPath, this.imgTruoc);
	    		this.imagePaths.put("sKey_ID1_new", photoPath);	    
	    	} else if ((this.idButtonClick == R.id.thong_tin_vi_doanh_nghiep_btnCapture2) || (this.idButtonClick == R.id.thong_tin_vi_doanh_nghiep_btnGallery2)) {
	    		ImageLoader.getInstance().displayImage("file://" + photoPath, this.imgSau);
	    		this.imagePaths.put("sKey_ID2_new", photoPath);	    
	    	} else if ((this.idButtonClick == R.id.thong_tin_vi_doanh_nghiep_btnCapture3) || (this.idButtonClick == R.id.thong_tin_vi_doanh_nghiep_btnGallery3)) {
	    		ImageLoader.getInstance().displayImage("file://" + photoPath  , this.imgAvatar);
	    		this.imagePaths.put("sKey_Avatar_new", photoPath);	    
	    	}
	    }
	    
	    
	    /**
	     *  xu ly lua chon kieu token 
	     *     0: token
	     *     1: sms ma xac thuc ngan hang 
	     *     2: email
	     */
	    private void xuLyHienThiActive(int nTypeActive) {
	    	// Shows exactly one of the three panels for 0, 1 or 2; any other value leaves them as
	    	// they are. Case 0 also turns the token button text white.
	    	if (nTypeActive == 0) {
	    		btnToken.setTextColor(Color.WHITE);
	    		this.tokenPanel.setVisibility(View.VISIBLE);
	    		this.panelActive.setVisibility(View.GONE);
	    		this.panelActiveEmail.setVisibility(View.GONE);
	    	} else if (nTypeActive == 1){ // sms
	    		this.tokenPanel.setVisibility(View.GONE);
	    		this.panelActive.setVisibility(View.VISIBLE);
	    		this.panelActiveEmail.setVisibility(View.GONE);
	    	} else if (nTypeActive == 2){ // email
	    		this.tokenPanel.setVisibility(View.GONE);
	    		this.panelActive.setVisibility(View.GONE);
	    		this.panelActiveEmail.setVisibility(View.VISIBLE);
	    	}
	    }
	    /**
	     * Every field is checked instead of stopping at the first error, so each bad field gets
	     * its own error mark; bKT &= false just sets it to false. The company name, representative
	     * and phone are required, the phone must pass isPhone, and the email is checked only when
	     * filled in.
	     */
	    public boolean checkInput() {
	    	 boolean bKT = true;
		    if (this.edTenDoanhNghiep.getText().toString().trim().isEmpty()) {
		        this.edTenDoanhNghiep.setError("Vui lòng nhập tên doanh nghiệp.");
		        bKT &= false;
		    } 
		    if (this.edNguoiDaiDien.getText().toString().trim().isEmpty()) {
		        this.edNguoiDaiDien.setError("Vui lòng nhập họ tên người đại diện theo pháp luật.");
		        bKT &= false;
		    } 
		    if (this.edSDT.getText().toString().trim().isEmpty()) {
		        this.edSDT.setError("Vui lòng nhập số điện thoại.");
		        bKT &= false;
		    } else {
		    	if (!isPhone(edSDT.getText().toString().trim())){
		    		this.edSDT.setError("Vui lòng kiểm tra lại số điện thoại.");
		    		bKT &= false;
		    	}
		    }
		    if ((!this.edEmail.getText().toString().trim().isEmpty())
		            && (!VVCommon.isEmail(this.edEmail.getText().toString().trim()))) {
		        this.edEmail.setError("Vui lòng kiểm tra lại thư điện tử.");
		        bKT &= false;
		    }
		    	
		    return bKT;
	    }
	    
	    /**
	     * With matches(), the whole string must fit one side of the alternation, so only strings
	     * of exactly 10 or exactly 11 digits pass. For example "0123456789" passes and
	     * "+84123456789" fails.
	     */
	    Pattern isPhonePattern_VI = Pattern.compile("^\\d{10}|\\d{11}$");
		/**
		 * Check so dien thoai
		 * @param phone
		 * @return
		 */
		private boolean isPhone(String phone) {
			// Null or empty input returns false without running the pattern.
			boolean bKT = false;
			if (phone != null && phone.length() != 0) {
				Matcher matcher = isPhonePattern_VI.matcher(phone);
				bKT = matcher.matches();
			}
			return bKT;
		} 
	    private boolean validateFenreRexPassword(String pass) {
	    	boolean bKT = true;
			if (pass.length() == 0)
			{
				bKT = false;
			} else {
				if (pass.length() < 6 || pass.length() > 20 || !VVCommon.isVVPassword(pass)){
					bKT = false;						
				}
			}
					
			return bKT;
	    }
	    
	    private void showDialogGetCode(final int nTypeGet){
	    	// Nothing happens unless the form passes checkInput. Then the chosen channel must be
	    	// registered: a phone for 1, an email for 2, and isToken not 0 for the token. If it is
	    	// not registered, an alert says where to register it. A registered token returns with
	    	// no dialog.
	    	if (checkInput()) {
	    		boolean bCheck = true;
		    	
		    	String sThongBao = "Bạn chưa đăng ký %s để nhận mã xác thực. Bạn có thể cập nhật thông tin tại: Thay đổi -> thông tin ví";
		    	if (nTypeGet == 1 && DataFinal.accountInfor.phoneAuthenticate.length() == 0){
		    		sThongBao = String.format(sThongBao, "số điện thoại");
		    		bCheck = false;
		    	} else if (nTypeGet == 2 && DataFinal.accountInfor.email.length() == 0){
		    		sThongBao = String.format(sThongBao, "thư điện tử");
		    		bCheck = false;
		    	} else if (nTypeGet == 0 && DataFinal.accountInfor.isToken == 0){
		    		sThongBao = "Bạn chưa đăng ký mật khẩu Token để xác nhận khi chuyển tiền. Đăng ký mật khẩu tại: Thay đổi -> Token";
		    		bCheck = false;
		    	}
		    	
		    	if (bCheck == false)
		    		this.showDialogAlert2(sThongBao);
		    	else {
		    		// 0: token | 1: sms | 2: email
		    		if (nTypeGet == 0)
		    			return;
		    		
		    		final Dialog dialogGet = new Dialog(this);
		    		dialogGet.requestWindowFeature(Window.FEATURE_NO_TITLE);
		    		dialogGet.setContentView(getLayoutInflater().inflate(R.layout.dialog_show_option_active, null));
		    		TextView tvContent = (TextView) dialogGet.findViewById(R.id.dialog_show_option_active_tv_content);
		    		String sContent;
		    		// The dialog shows the phone number or email address the code will go to,
		    		// inserted into the matching string resource.
		    		if (nTypeGet == 1){
		    			sContent = getResources().getString(R.string.content_active_sms);
		    			sContent = String.format(sContent, DataFinal.accountInfor.phoneAuthenticate);
		    		} else {
		    			sContent = getResources().getString(R.string.content_active_email);
		    			sContent = String.format(sContent, DataFinal.accountInfor.email);
		    		}
		    		tvContent.setText(sContent);
		    		
		    		Button btnCacel = (Button) dialogGet.findViewById(R.id.dialog_show_option_active_btn_cancel);
		    		Button btnOK = (Button) dialogGet.findViewById(R.id.dialog_show_option_active_btn_ok);
		    		// The OK label comes from the settings_money_transfer string unless
		    		// TienIch.bThayDoi is set, which replaces it with fixed text.
		    		int idOk = R.string.settings_money_transfer;
		    		btnOK.setText(idOk);
		    		if (TienIch.bThayDoi)
		    			btnOK.setText("Đồng ý");
		    		btnCacel.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View v) {
							dialogGet.dismiss();
						}
					});
		    		btnOK.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View v) {
							// OK requests a code only when that channel's countdown is at its full
							// value (120 for SMS, 300 for email) or at 0, and it closes the dialog
							// either way.
							if (nTypeGet == 1){
								VMLog.e(TAG, "onClick : TIME_CHANGE : " + TIME_CHANGE);
				    			if (TIME_CHANGE == 120 || TIME_CHANGE == 0) {
				    				layMaOTPConfirm();
								}
				    		} else if (nTypeGet == 2){
				    			if (TIME_CHANGE == 300 || TIME_CHANGE == 0) {
				    				layMaOTPConfirm();
								}
				    		}
							dialogGet.dismiss();
						}
					});
		    		dialogGet.show();
		    	}	
	    	}
	    }
	    
	   
	    
	    private void layMaOTPConfirm(){
	    	// Returns without requesting when no authentication phone is set for the SMS option.
	    	if (nIndexButton != 2 && (DataFinal.accountInfor.phoneAuthenticate == null || DataFinal.accountInfor.phoneAuthenticate.length() <= 0)) {
				return;
			}
	    	// A new request clears the flag, so the next code that arrives by SMS can be
	    	// auto-submitted again.
	    	bNhanTinNhan = false;
	    	String phone = "";
	    	if (DataFinal.accountInfor.phoneAuthenticate != null && DataFinal.accountInfor.phoneAuthenticate.length() > 0) {
				phone = DataFinal.accountInfor.phoneAuthenticate;
			}
			
			int nFunId = TienIch.FUNC_GET_OTP_THAY_DOI_THONG_TIN;
	 					
			if (phone.length() > 0 || nIndexButton == 2) {
				this.runOnUiThread(new Runnable() {

					@Override
					public void run() {
						showLoadingScreen();
					}
				});
				VMLog.e(TAG, "layMaOTPConfirm : nIndexButton : " + nIndexButton);
				// typeAutho is set to 1 for SMS and 2 for email, and it is left unchanged for the
				// token option. editInfo sends the same value as typeAuthenticate, so the submit
				// reports the channel the code was requested on.
				if (nIndexButton == 1)
					this.typeAutho = 1;
				else if (nIndexButton == 2)
					this.typeAutho = 2;
				
				PVCOMBANK_InternetService mInternetService = new PVCOMBANK_InternetService(new InternetServiceRootHandle() {
					
					@Override
					public void onComplete(Object data, boolean isSusccess) {
						hideLoadingScreen();
						if (isSusccess && data != null){
							PVCOMBANKUpdateAccountInfoActivity.MessOtp mess = new Gson().fromJson(data.toString(), PVCOMBANKUpdateAccountInfoActivity.MessOtp.class);
							// Codes 31 and 32 both mean a code was sent; any other code shows the
							// server's message. On success the timer task is built once, and the
							// counter is set to 120 for code 31 if it had run out or to 300 for
							// code 32. The first tick then runs at once.
							if (mess.msgCode != 31 && mess.msgCode != 32){ // ma API hien tai la 31
								showDialogAlert2(mess.msgContent);
							} else {
								bLayMaConfirm = true;
								VMLog.e(TAG, "onComplete : data : " + data.toString());
								if (runableUpdate == null)
									initTimer();
								
								if (TIME_CHANGE == 0 && mess.msgCode == 31)
									TIME_CHANGE = 120;
								else if (mess.msgCode == 32)
									TIME_CHANGE = 300;
								
								runableUpdate.run();
							}
						} else {
							// A failed request or empty reply shows a generic error and marks that
							// no code is pending.
							showDialogAlert2("Có lỗi khi lấy mã xác thực. Xin thử lại sau.");
							bLayMaConfirm = false;
						}
					}
				});
				mInternetService.getOTPConfirm(this, DataFinal.accountInfor.walletLogin, GMCUtil.APP_ID, nFunId, typeAutho, phone);
			}  else {
				VMLog.e(TAG, "layMaOTPConfirm : phone sai");
			}
	    }
	    
	   
	    
	    /**
	     * Each tick lowers TIME_CHANGE by one and, while it stays above 1, shows the seconds left
	     * in the active channel's label. When it falls to 1 it is set to 0, the label goes back to
	     * the full wait text and pending ticks are cancelled. Starting from 120, the label counts
	     * from 119 down to 2, and the tick that would show 1 ends the countdown about 119 seconds
	     * later. isRunningTimer records whether a countdown is active, and the option buttons read
	     * it.
	     */
	    private void initTimer(){
	    	if (handler == null)
	    		handler = new Handler();
	    	
	    	if (runableUpdate == null)
	    		runableUpdate = new PVCOMBANKDisplayNumberSoftTokenViewer.RunnableEx() {
					
					@Override
					public void runonce() {
						main();
					}
					
					void main() {
						TIME_CHANGE--;
						VMLog.e(TAG, "main : TIME_CHANGE : " + TIME_CHANGE);
						if (TIME_CHANGE > 1) {	
							isRunningTimer = true;
							if (nIndexButton == 1){
								if (tvTimeCount != null)
									tvTimeCount.setText(getResources().getString(R.string.time_waitting_code) + TIME_CHANGE + " giây");	
							} else if (nIndexButton == 2){
								if (tvTimeCountEmail != null)
									tvTimeCountEmail.setText(getResources().getString(R.string.time_waitting_code) + TIME_CHANGE + " giây");	
							}
							
						} else {
							isRunningTimer = false;
							TIME_CHANGE = 0;
							if (nIndexButton == 1){
								if (tvTimeCount != null)
									tvTimeCount.setText("Thời gian chờ mã xác thực là 120 giây");	
							} else if (nIndexButton == 2){
								if (tvTimeCountEmail != null)
									tvTimeCountEmail.setText("Thời gian chờ mã xác thực là 300 giây");	
							}
							handler.removeCallbacks(runableUpdate);
						}
					}
					
					@Override
					public void run() {
						// Reschedules itself one second later only while the counter is positive,
						// so the loop ends once main() has set it to 0.
						if (handler != null) {
							main();
							if (TIME_CHANGE > 0) {
								handler.postDelayed(runableUpdate, 1000);
							}
						}
					}
				};
	    }
	    
	   
	    
	    
	    
	    /**
	     * send to server
	     */
	    private void uploadFileMatTruoc(String path, String id) {
	    	if (path.startsWith("https://") || path.startsWith("http://")) {
	    		buttonDoneOnClicked(sTokenInput);
			} else {
				// Uploads the new front image with the account id. On success the returned server
				// id goes into DataFinal.accountInfor.imageCompany1, and buttonDoneOnClicked is
				// called again with the same token so the chain moves on to the next image. The
				// loading screen stays up for the upload and is hidden first thing in the
				// callback.
				showLoadingScreen();
				PVCOMBANK_InternetService mInternetService = new PVCOMBANK_InternetService(new InternetServiceRootHandle() {
					@Override
					public void onComplete(Object data, boolean isSusccess) {
						hideLoadingScreen();	
						if (isSusccess) {
							VMLog.e(TAG, "kq=" + (String) data);
							try {
								RootMessResult messResult = new Gson().fromJson((String)data, RootMessResult.class);
								
								if (messResult != null) {
									// Only code 1 replaces the stored id. On any other code the
									// earlier id stays, an alert is shown and the submit ends.
									if (messResult.msgCode == 1) {
										DataFinal.accountInfor.imageCompany1 = messResult.result.toString();
									} else {
										showDialogAlert2("Cập nhật ảnh DKKD thất bại.");
										return;
									}
								}
							} catch (Exception e) {
								e.printStackTrace();
							}
						} else {
							showDialogAlert2("Có lỗi khi tải ảnh lên. Xin thử lại sau.");
							return;
						}
						// Runs once the upload succeeded. It sets the path to the new server
						// link, so the chain skips this image instead of uploading it again in a
						// loop. A failed upload returned above, keeping the pick for the next submit.
						imagePaths.put("sKey_ID1_new", DataFinal.accountInfor.imageCompany1);
						sLinkImage1 = DataFinal.accountInfor.imageCompany1;
						buttonDoneOnClicked(sTokenInput);
					}
	
					
				});
				
				mInternetService.uploadImage(this, path, id);
			}
	    }
	    private void uploadFileMatSau(String path, String id) {
	    	if (path.startsWith("https://") || path.startsWith("http://")) {
	    		buttonDoneOnClicked(sTokenInput);
			} else {
				// Same flow as the front image, but for the back image, stored in imageCompany2
				// and sLinkImage2. Here a null reply counts as a failure.
				showLoadingScreen();
				PVCOMBANK_InternetService mInternetService = new PVCOMBANK_InternetService(new InternetServiceRootHandle() {
					@Override
					public void onComplete(Object data, boolean isSusccess) {
						hideLoadingScreen();	
						if (isSusccess) {
							VMLog.e(TAG, "kq=" + (String) data);
							try {
								RootMessResult messResult = new Gson().fromJson((String)data, RootMessResult.class);
								
								// Only code 1 replaces the stored id. On failure the earlier id
								// stays, an alert is shown and the submit ends.
								if (messResult != null && messResult.msgCode == 1) {
									DataFinal.accountInfor.imageCompany2 = messResult.result.toString();
								} else {
									showDialogAlert2("Có lỗi khi tải ảnh lên. Xin thử lại sau.");
									return;
								}
							} catch (Exception e) {
								e.printStackTrace();
							}
						} else {
							showDialogAlert2("Có lỗi khi tải ảnh lên. Xin thử lại sau.");
							return;
						}
						imagePaths.put("sKey_ID2_new", DataFinal.accountInfor.imageCompany2);
						sLinkImage2 = DataFinal.accountInfor.imageCompany2;
						buttonDoneOnClicked(sTokenInput);
					}
	
					
				});
				
				mInternetService.uploadImage(this, path, id);
			}
	    	
	    }
	    private void uploadFileAvatar(String path, String id) {
	    	if (path.startsWith("https://") || path.startsWith("http://")) {
	    		buttonDoneOnClicked(sTokenInput);
			} else {
				// Same flow for the avatar, stored in DataFinal.accountInfor.avatar and
				// sLinkImage3, with a null reply counted as a failure.
				showLoadingScreen();
				PVCOMBANK_InternetService mInternetService = new PVCOMBANK_InternetService(new InternetServiceRootHandle() {
					@Override
					public void onComplete(Object data, boolean isSusccess) {
						hideLoadingScreen();	
						if (isSusccess) {
							VMLog.e(TAG, "kq=" + (String) data);
							try {
								RootMessResult messResult = new Gson().fromJson((String)data, RootMessResult.class);
								if (messResult != null && messResult.msgCode == 1) {
									DataFinal.accountInfor.avatar = messResult.result.toString();
								} else {
									showDialogAlert2("Có lỗi khi tải ảnh lên. Xin thử lại sau.");
									return;
								}
							} catch (Exception e) {
								e.printStackTrace();
							}
						} else {
							showDialogAlert2("Có lỗi khi tải ảnh lên. Xin thử lại sau.");
							return;
						}
						imagePaths.put("sKey_Avatar_new", DataFinal.accountInfor.avatar);
						sLinkImage3 = DataFinal.accountInfor.avatar;
						buttonDoneOnClicked(sTokenInput);
					}
	
					
				});
				
				mInternetService.uploadImage(this, path, id);	
			}
	    	
	    }
	    @Override
	    public void buttonDoneOnClicked(String token) {
	    	// The superclass step runs first. Then at most one image is handled per call, in the
	    	// order front, back, avatar, and the profile edit is sent only when all three match
	    	// their server links. For example, with a new back image and a new avatar, the first
	    	// call uploads the back, its callback calls again to upload the avatar, and the third
	    	// call reaches editInfo.
	    	super.buttonDoneOnClicked(token);
	      String path1 = null;
	      // An image counts as changed only when its path differs from the link last known on the
	      // server. A successful upload's callback sets both to the same value, which is what moves
	      // the chain on to the next image.
	      if (sLinkImage1.equalsIgnoreCase(imagePaths.get("sKey_ID1_new")))
	    	  path1 = null;
	      else
	    	  path1 = this.imagePaths.get("sKey_ID1_new");
	      if ((path1 != null) && (path1.length() > 0)) {
	    	  uploadFileMatTruoc(path1, DataFinal.accountInfor.id);
	      } else {
	    	  String path2 = null;
	    	  if (sLinkImage2.equalsIgnoreCase(imagePaths.get("sKey_ID2_new")))
	    		  path2 = null;
	    	  else
	    		  path2 = this.imagePaths.get("sKey_ID2_new");
	    		  
	    	  if ((path2 != null) && (path2.length() > 0))
	    	  {
	    		  uploadFileMatSau(path2, DataFinal.accountInfor.id);
	    	  }
	    	  else {
	    		  String path3 = null;
	    		  
	    		  if (sLinkImage3.equalsIgnoreCase(imagePaths.get("sKey_Avatar_new")))
	    			  path3 = null;
	    		  else
	    			  path3 = this.imagePaths.get("sKey_Avatar_new");
	    		  
	    		  if ((path3 != null) && (path3.length() > 0))
	    			  uploadFileAvatar(path3, DataFinal.accountInfor.id);
	    		  else { 
	    			  // When the code came from an SMS, the token input is cleared so the edit
	    			  // carries only the code.
	    			  if (this.bNhanTinNhan)
	    				  this.sTokenInput = "";
	    			  // If building or sending the edit throws, the SMS flag is reset so a later
	    			  // SMS can submit again.
	    			  try {
		    			  this.editInfo();
	    			  }catch(Exception e){
	    				  this.bNhanTinNhan = false;
	    			  }	
	    		  }
	    		  
	    	  }
	      }
	    }
	    
	    
	    private void editInfo() throws UnsupportedEncodingException {
	    	// The payload combines the edited boxes with values copied unchanged from
	    	// DataFinal.accountInfor, including the image ids the upload chain has just stored; id
	    	// is filled with walletLogin. The shared record takes the edited text only after the
	    	// server answers with code 1.
	    	showLoadingScreen();
	    	PVCOMBANKUpdateAccountInfoActivity.ThongTinViEdit info = new PVCOMBANKUpdateAccountInfoActivity.ThongTinViEdit();
	    	info.companyName = this.edTenDoanhNghiep.getText().toString();
	    	info.phoneAuthenticate = this.edSDT.getText().toString();
	    	info.nameRepresent = this.edNguoiDaiDien.getText().toString();
	    	info.email = this.edEmail.getText().toString();
	    	info.dsLap = this.edLapGD.getText().toString();
	    	info.dsDuyet = this.edDuyetGD.getText().toString();
	    	info.nameAlias = this.edNameAlias.getText().toString();
	    	info.walletId = DataFinal.accountInfor.walletId;
	    	info.walletLogin = DataFinal.accountInfor.walletLogin;
	    	info.companyCode = DataFinal.accountInfor.companyCode;
	    	info.acc_name = DataFinal.accountInfor.acc_name;
	    	
	    	info.imageCompany1 = DataFinal.accountInfor.imageCompany1;
	    	info.imageCompany2 = DataFinal.accountInfor.imageCompany2;
	    	
	    	info.idCard = DataFinal.accountInfor.idCard;
	    	info.otpConfirm = sMaOTPConfirm;
	    	info.typeAuthenticate = typeAutho;
	    	info.token = this.sTokenInput;
	    	info.avatar = DataFinal.accountInfor.avatar;
	    	info.id = DataFinal.accountInfor.walletLogin;
	    	info.appId = GMCUtil.APP_ID;
	    	
	        VMLog.d(TAG, "editInfo vi dn : " + info.toString());
	        PVCOMBANK_InternetService mInternetService = new PVCOMBANK_InternetService(new InternetServiceRootHandle() {
				@Override
				public void onComplete(Object data, boolean isSusccess) {
					hideLoadingScreen();	
					if (isSusccess) {
						VMLog.e(TAG, "editInfor : kq=" + (String) data);
						try {
							RootMessResult messResult = new Gson().fromJson((String)data, RootMessResult.class);
							if (messResult != null) {
								// Code 1 copies the edited text back into DataFinal.accountInfor
								// and leaves the screen, and code 26 offers to open the login
								// screen. Other codes, parse errors and failed requests clear the
								// code, SMS and timer flags so a new code can be requested.
								if (messResult.msgCode == 1) {
									showDialogAlert2("Thay đổi thành công!");
									DataFinal.accountInfor.companyName = edTenDoanhNghiep.getText().toString();
							    	DataFinal.accountInfor.phoneAuthenticate = edSDT.getText().toString();
							    	DataFinal.accountInfor.nameRepresent = edNguoiDaiDien.getText().toString();
							    	DataFinal.accountInfor.email = edEmail.getText().toString();
							    	DataFinal.accountInfor.dsLap = edLapGD.getText().toString();
							    	DataFinal.accountInfor.dsDuyet = edDuyetGD.getText().toString();
							    	DataFinal.accountInfor.nameAlias = edNameAlias.getText().toString();
									onBackPressed();
								} else if (messResult.msgCode == 26) {
									showConfirmLoginAlertDialog(GiaoDienThongTinViDoanhNghiep.this, messResult.msgContent, "Đồng ý", "Đóng", new DialogInterface.OnClickListener() {
										@Override
										public void onClick(DialogInterface dialog,
												int which) {
											Intent it = new Intent(GiaoDienThongTinViDoanhNghiep.this, LoginMainActivity.class);
											startActivity(it);
										}
									});
								} else {
									showDialogAlert2(messResult.msgContent);
									bLayMaConfirm = false;
									bNhanTinNhan = false;
									isRunningTimer = false;
								}
							}
						} catch (Exception e) {
							e.printStackTrace();
							bLayMaConfirm = false;
							bNhanTinNhan = false;
							isRunningTimer = false;
						}
					} else{
						bLayMaConfirm = false;
						bNhanTinNhan = false;
						isRunningTimer = false;
					}
				}
			});
			mInternetService.editAccInfor(this, info);
	    }

	 
	    
	    OnClickListener btnImageClick = new OnClickListener() {
			@Override
			public void onClick(View v) {
			    // The pressed id is stored before anything opens, because the capture, gallery and
			    // crop handlers all route by it. Gallery buttons open the gallery; any other id
			    // takes a photo.
			    idButtonClick = v.getId();
			    if ( (v.getId() == R.id.thong_tin_vi_doanh_nghiep_btnGallery1)  || 
			      (v.getId() == R.id.thong_tin_vi_doanh_nghiep_btnGallery2)  ||
			      (v.getId() == R.id.thong_tin_vi_doanh_nghiep_btnGallery3) ) 
			    	openGallery();
			    else
			    	takePicture();
			}
	    };
	    
	    OnClickListener optionActiveClick = new OnClickListener() {
			@Override
			public void onClick(View view) {
				// An option switches only when it is not already selected and the form passes
				// checkInput. SMS and email also refuse while a countdown runs; otherwise they
				// reset the counter to their full window (120 or 300) before showing the request
				// dialog, so its OK button will send. The selected button is highlighted and the
				// others are reset.
				if (view.equals(btnToken)) {
					if (nIndexButton != 0) {
						if (checkInput()){
							btnToken.setBackgroundResource(R.drawable.pvcom_bank_bg_button_talvotro);
							btnSMS.setBackgroundResource(R.drawable.icon_nuttrang);
							btnEmail.setBackgroundResource(R.drawable.icon_nuttrang);
							
							btnToken.setTextColor(Color.WHITE);
							btnSMS.setTextColor(Color.BLACK);
							btnEmail.setTextColor(Color.BLACK);
							
							nIndexButton = 0;
							showDialogGetCode(nIndexButton);
						}
					}
				} else if (view.equals(btnSMS)) {
					if (nIndexButton != 1) {
							if (checkInput()){
								if (isRunningTimer)
									VMLog.e(TAG, "onClick : ==============================================> START 1 : " + isRunningTimer);
								else {
									TIME_CHANGE = 120;
									btnSMS.setBackgroundResource(R.drawable.pvcom_bank_bg_button_talvotro);
									btnToken.setBackgroundResource(R.drawable.icon_nuttrang);
									btnEmail.setBackgroundResource(R.drawable.icon_nuttrang);
									
									btnToken.setTextColor(Color.BLACK);
									btnSMS.setTextColor(Color.WHITE);
									btnEmail.setTextColor(Color.BLACK);
									
									
									nIndexButton = 1;
									showDialogGetCode(nIndexButton);
									
								}
							} else {
								VMLog.e(TAG, "onClick : ==============================================> START 1 : " + isRunningTimer);
							}
						} else {
							VMLog.e(TAG, "onClick : ==============================================> START 1 : " + isRunningTimer);
						}
				} else if (view.equals(btnEmail)) {
					if (nIndexButton != 2) {
						if (checkInput()){
							if (isRunningTimer)
								VMLog.e(TAG, "onClick : ==============================================> START 1 : " + isRunningTimer);
							else {
								TIME_CHANGE = 300;
								btnEmail.setBackgroundResource(R.drawable.pvcom_bank_bg_button_talvotro);
								btnSMS.setBackgroundResource(R.drawable.icon_nuttrang);
								btnToken.setBackgroundResource(R.drawable.icon_nuttrang);
								
								btnToken.setTextColor(Color.BLACK);
								btnSMS.setTextColor(Color.BLACK);
								btnEmail.setTextColor(Color.WHITE);
								
								nIndexButton = 2;
								showDialogGetCode(nIndexButton);
								
							}
						} else {
							VMLog.e(TAG, "onClick : ==============================================> START 1 : " + isRunningTimer);
						}
					} else {
						VMLog.e(TAG, "onClick : ==============================================> START 1 : " + isRunningTimer);
					}
				}
				// Runs on every click, even when nothing was switched, so the visible panel always
				// matches nIndexButton.
				xuLyHienThiActive(nIndexButton);
			}
	    };
	    @Override
	    public void handleSMSResponse(String msg) {
	    	// The base class handles the message first. A message longer than six characters is
	    	// taken as the incoming code only once per request: its first six characters, trimmed,
	    	// become the code, the token is cleared and the edit is submitted without user action.
	    	// Later messages are ignored until a new request or a failed edit resets bNhanTinNhan.
	    	super.handleSMSResponse(msg);
	    	VMLog.e(TAG, "handleSMSResponse : msg length : " + (msg != null ? msg.length() : 0));
	    	// nếu độ dài tin nhắn > 6
			if (msg.length() > 6 && bNhanTinNhan == false){
				bNhanTinNhan = true;
				sTokenInput = "";
				sMaOTPConfirm = msg.substring(0, 6).trim();
				buttonDoneOnClicked("");
			}
	    }
}
