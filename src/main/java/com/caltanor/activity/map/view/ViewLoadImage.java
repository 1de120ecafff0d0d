/*
 * Provides an image-picker view that shows one picture and lets the user replace, clear or upload
 * it. Tapping the image or its panel opens LoadImagePopup, whose camera, gallery and web choices
 * each lead to a path or link in url. loadImage then decides whether url is a local file, which is
 * resized and marked for upload, or a remote link, and displays it through the shared ImageLoader.
 * Camera and gallery are started with startActivityForResult on the host Activity, so their
 * results reach that Activity rather than this view. Each upload method checks that url names an
 * existing file, shows a progress dialog, sends the file to a service, and reports the outcome
 * through ViewLoadImageListener.
 */
package com.caltanor.activity.map.view;

import InternetService.InternetServiceRootHandle;
import InternetService.ObjectResult.RootMessResult;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.caltanor.R;
import com.caltanor.activity.demo.services.VMDCommercialService;
import com.caltanor.activity.demo.services.data.Data;
import com.caltanor.activity.demo.services.request.VMCommercialServiceHandle;
import com.caltanor.activity.demo.services.result.CmKetQuaDangTinBatDongSan;
import com.caltanor.activity.demo.services.result.CmObject;
import com.caltanor.activity.demo.services.result.CmUpload;
import com.caltanor.activity.map.batdongsan.ServiceBatDongSan;
import com.caltanor.activity.map.canviec.ServiceCanViec;
import com.caltanor.activity.map.raovat.ServiceRaoVat;
import com.caltanor.activity.map.vieclam.ServiceViecLam;
import com.caltanor.globals.Constants;
import com.caltanor.pvcombank.service.PVCOMBANK_InternetService;

import common.ImageUtils;
import common.VMLog;

import java.io.File;
import java.io.IOException;

public class ViewLoadImage extends RelativeLayout {
	public final String TAG = "ViewLoadImage";
	/**
	 * url is the current path or link; urlDevice is the string actually handed to the ImageLoader.
	 */
	public String url = "";
	public String urlDevice = "";
	
	public String ImageKey = "";
	
	private ImageLoader mImgLoader;
	private DisplayImageOptions options;
	private ProgressDialog dialog;
	private View layoutChinh, ViewShowPopup;
	private Activity context;
	private ImageView iv, ivClose;
	/**
	 * Copied into ViewDisplayRegisterPossition.sIdViewLoadImageNeedResult before the popup opens,
	 * so a later result can be matched back with isView; it is also part of the resized temp file
	 * name.
	 */
	private String sIdView="";

	/**
	 * Any url containing this prefix is treated by loadImage as a local file, which is why
	 * createImageFile puts it in every camera file name.
	 */
	private static final String JPEG_FILE_PREFIX = "PHOTO_IMG_";
	private static final String JPEG_FILE_SUFFIX = ".jpg";

	// neu true thi anh dc load tu dien thoai
	// neu false thi anh dung link
	private boolean bStatusLoadImageFromDevice = false;
	/**
	 * Static, so the value is shared by every instance; takePicture stores the camera output path
	 * here before launching the camera.
	 */
	public static String urlTakeAPictureOrOpenFromDevice ="";
	private ViewLoadImageListener listener;

	/**
	 * Set by loadImage when the picture is a local file, and cleared by each upload's finish
	 * callback.
	 */
	public boolean bNeedUpload = false;
	public boolean bAnhLayTuSeverKhac = false;// true neu anh duoc load tu sever khac
	
	/**
	 * When true, LoadImagePopup hides its web option.
	 */
	public boolean bStatusKhoaLayAnhtuWeb=false;
	
	/**
	 * Passed to ImageUtils.resizeImage as the size argument when a local file is copied.
	 */
	private int resizeKb = 350;
	private int nW = 4;
	private int nH = 3; 

	Matrix matrix = new Matrix();
	Matrix savedMatrix = new Matrix();

	/**
	 * Every constructor stores the Activity before calling initView, because initView inflates the
	 * layout and builds the ImageLoader from it.
	 */
	public ViewLoadImage(Activity context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		initView();
	}

	public ViewLoadImage(Activity context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.context = context;
		initView();
	}

	public ViewLoadImage(Activity context) {
		super(context);
		this.context = context;
		initView();
	}

	/**
	 * Same as the single-argument constructor, but also sets nW and nH.
	 */
	public ViewLoadImage(Activity context, int nW, int nH) {
		super(context);
		this.nW = nW;
		this.nH = nH;
		this.context = context;
		initView();
	}

	/**
	 * A non-null viewShowPopup makes the popup appear centred over that view instead of dropping
	 * down below the image.
	 */
	public void setIdView(String id, View viewShowPopup) {
		this.sIdView = id;
		this.ViewShowPopup = viewShowPopup;
	}

	/**
	 * Null or empty ids never match, so a view whose sIdView is still "" cannot be selected by an
	 * empty id.
	 */
	public boolean isView(String id) {
		if ((id == null) || (id.equals(""))) {
			return false;
		} else {
			return id.equals(this.sIdView);
		}
	}

	private void initView() {  
		LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		mImgLoader = Data.khoiTaoImageloader(mImgLoader, context);

		// Stub, empty-link and failure states all show ic_empty; RGB_565 uses 2 bytes per pixel
		// instead of the 4 bytes of ARGB_8888.
		options = new DisplayImageOptions.Builder().showStubImage(R.drawable.ic_empty)
				.showImageForEmptyUri(R.drawable.ic_empty).showImageOnFail(R.drawable.ic_empty)
				.cacheInMemory().cacheOnDisc().bitmapConfig(Bitmap.Config.RGB_565).build();

		layoutChinh = layoutInflater.inflate(R.layout.view_load_image, this);

		ivClose = (ImageView) layoutChinh.findViewById(R.id.view_load_image_iv_close);
		// Only url, the placeholder and the close button are reset; urlDevice and bNeedUpload keep
		// their values.
		ivClose.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				url = "";
				iv.setImageResource(R.drawable.icon_add_image);
				ivClose.setVisibility(View.GONE);
			}
		});

		LinearLayout panelIv = (LinearLayout) layoutChinh.findViewById(R.id.view_load_image_panel_iv);
		// The panel and the image both open the same popup, and each first records sIdView so that
		// the result is routed to this view.
		panelIv.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				ViewDisplayRegisterPossition.sIdViewLoadImageNeedResult = sIdView;
				LoadImagePopup loadImagePopup= new LoadImagePopup();
				loadImagePopup.show(iv);
			}
		});
		iv = (ImageView) layoutChinh.findViewById(R.id.view_load_image_iv);
		iv.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				ViewDisplayRegisterPossition.sIdViewLoadImageNeedResult = sIdView;
				LoadImagePopup loadImagePopup= new LoadImagePopup();
				loadImagePopup.show(v);
			}
		});

	}

	public void setUrl(String url) {
		this.url = url;
		loadImage();
	}

	/**
	 * A null url leaves the view unchanged.
	 */
	public void loadImage() {
		
		if (url != null) {
			// An empty url clears urlDevice and resets the view through the close button; it
			// returns only when ivClose exists, and otherwise it goes on with an empty link.
			if (url.equals("")) {
				urlDevice = "";
				if (ivClose != null) {
					ivClose.performClick();
					return;
				}
			}

			bNeedUpload = false;
			bAnhLayTuSeverKhac = false;
			// A url without the camera prefix, while the device flag is false, is taken as a
			// remote link. For example, a pasted http link gives urlDevice = url and bNeedUpload =
			// false, whereas a gallery path arrives with the flag set true by the popup and takes
			// the else branch.
			if ((url.contains(JPEG_FILE_PREFIX) == false) && (bStatusLoadImageFromDevice == false)) {
				urlDevice = url;
				
				// Links that lack the marker substring tested here are flagged in
				// bAnhLayTuSeverKhac.
				if(urlDevice.contains("photohub") == false){
					bAnhLayTuSeverKhac = true;
				}
			} else {
				// For an existing file, a resized copy is written beside it as
				// sIdView_<millis>temp.jpg, and url is switched to that copy so uploads send the
				// smaller file. For example, sIdView "img1" with parent "/sdcard" gives
				// "/sdcard/img1_<millis>temp.jpg".
				File f = new File(url);
				if (f.exists()) {
					String urrl = new StringBuilder(String.valueOf(f.getParent())).append(File.separator).append(sIdView).append("_")
					.append(System.currentTimeMillis()).append("temp").append(".jpg").toString();
					ImageUtils.resizeImage(url, urrl, resizeKb, context);
					url = urrl;
				}
				// A missing file is still marked bNeedUpload with url unchanged; the upload
				// methods then show the file-not-exist toast.
				urlDevice = Data.getLinkImageFromDevice(url);
				bNeedUpload = true;
			}
			// Resetting the flag makes the next call treat url as a link unless the popup sets the
			// flag again.
			bStatusLoadImageFromDevice=false;
	
			if (this.iv != null) {
				if (mImgLoader != null) {
					try {
						// The close button becomes visible only on a completed load; failure and
						// cancel restore ic_empty and hide it. On failure the toast depends on
						// whether urlDevice starts with one fixed service prefix, giving a
						// moderation message in that case and an unsupported-image message
						// otherwise.
						mImgLoader.displayImage(urlDevice, iv, this.options, new ImageLoadingListener() {
							public void onLoadingStarted(String arg0, View arg1) {

							}

							public void onLoadingFailed(String arg0, View arg1,
									FailReason arg2) {
								iv.setImageResource(R.drawable.ic_empty);

								if ((urlDevice!=null)&&(urlDevice.startsWith("http://kiemsoat.photohub.example/media/service/")))
								{
									Toast.makeText(context, "Ảnh đang được kiểm duyệt!",
											Toast.LENGTH_SHORT).show();
								} else
								{
									Toast.makeText(context, "Không hỗ trợ hiển thị ảnh này!",
											Toast.LENGTH_SHORT).show();
								}
								ivClose.setVisibility(View.GONE);
							}

							public void onLoadingComplete(String arg0, View arg1,
									Bitmap arg2) {
								ivClose.setVisibility(View.VISIBLE);

							}

							public void onLoadingCancelled(String arg0, View arg1) {
								iv.setImageResource(R.drawable.ic_empty);
								ivClose.setVisibility(View.GONE);

							}

						});
					} catch (Exception e) {
						e.printStackTrace();
					}
					
				}
			}
		}
	}

	/**
	 * Any exception from the input method service is swallowed, so a missing window token does not
	 * stop the popup from showing.
	 */
	private void hideKeyboard() {
		try {
			InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(getWindowToken(), 0);
		} catch (Exception e) {
		}
	}
	
	/**
	 * On OK, whatever text was typed becomes url and is loaded straight away; an empty entry
	 * therefore resets the view through loadImage.
	 */
	protected void openViewLoadImageFromLinkCopy() {
		AlertDialog.Builder alert = new AlertDialog.Builder(context);
		 
		alert.setTitle(context.getString(R.string.load_image_from_link_copy_title_dialog));
	

		// Set an EditText view to get user input 
		final EditText input = new EditText(context);
		input.setText("");
		input.setHint(context.getString(R.string.load_image_from_link_copy_title_dialog));
		alert.setView(input);

		alert.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
		public void onClick(DialogInterface dialog, int whichButton) {
			url = input.getText().toString();
			loadImage();
			}
		});

		alert.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
		public void onClick(DialogInterface dialog, int whichButton) {
			  // Canceled.
			}
		});

		alert.show();
	}
	
	

	/**
	 * The image the user picks in the web dialog becomes url and is loaded at once.
	 */
	protected void openViewLoadImageFromWeb() {
		DialogLoadImageFromWeb dialogLoadImageFromWeb = new DialogLoadImageFromWeb(context);
		dialogLoadImageFromWeb.setListener(new DialogLoadImageFromWeb.DialogLoadImageFromWebListener() {
			
			@Override
			public void DialogLoadImageFromWebListener_selectImage(String url) {
				ViewLoadImage.this.url =url;
				ViewLoadImage.this.loadImage();
			}
		});
		dialogLoadImageFromWeb.show();
	}

	/**
	 * Request code 1; the picked image comes back to the host Activity's result handler.
	 */
	public void openGallery() {
		Intent photoPickerIntent = new Intent(Intent.ACTION_PICK);
		photoPickerIntent.setType("image/*");
		context.startActivityForResult(photoPickerIntent, 1);
	}

	/**
	 * Request code 3. The output path is stored in url and in the static field before launch, so
	 * the result handler can find the file the camera wrote.
	 */
	public void takePicture() {
		Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		try {
			
			File f = setUpPhotoFile();
			
			url = f.getAbsolutePath();
			
			// If setUpPhotoFile throws, this line is skipped and the static field keeps its
			// previous value.
			urlTakeAPictureOrOpenFromDevice = url;
			
			takePictureIntent.putExtra("android.intent.extra.screenOrientation",ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
			
			takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(f));
		} catch (IOException e) {
			e.printStackTrace();
			// If the file cannot be created, url becomes empty and the camera is still started, but
			// without EXTRA_OUTPUT.
			url = "";
			
		}
		context.startActivityForResult(takePictureIntent, 3);
	}

	/**
	 * Sets url as well, so url is already the file path before takePicture assigns it again.
	 */
	private File setUpPhotoFile() throws IOException {
		File f = createImageFile();
		url = f.getAbsolutePath();
		return f;
	}

	/**
	 * File.createTempFile inserts a generated number between the prefix and ".jpg" and creates the
	 * empty file in the external storage root. The name keeps JPEG_FILE_PREFIX, so loadImage
	 * recognises it.
	 */
	private File createImageFile() throws IOException {
		String imageFileName = JPEG_FILE_PREFIX + "temp_photo_" + System.currentTimeMillis();
		File imageF = File.createTempFile(imageFileName, JPEG_FILE_SUFFIX, Environment.getExternalStorageDirectory());
		return imageF;
	}

	public void setListener(ViewLoadImageListener listener) {
		this.listener = listener;
	}

	/**
	 * onFinishUploadImage and onFailseUploadImage are called by every upload path in this class,
	 * onFinishUploadImageWithID only by uploadFileBDS, and onFinishDeleteImage by none of them.
	 */
	public interface ViewLoadImageListener {
		public abstract void onFinishUploadImage(Object data);
		
		public abstract void onFailseUploadImage();

		public abstract void onFinishDeleteImage();
		
		public abstract void onFinishUploadImageWithID(String sIDAnh);
	}

	/**
	 * Without a remembered login, login runs first and calls actionUpload only if it succeeds.
	 */
	public void uploadFile() {
		if (Constants.REMEMBER_LOGIN) {
			actionUpload();
		} else {
			login();
		}
	}
	
	/**
	 * onOK hands the object to the listener and then reads txnID from it, so the service must
	 * deliver a CmKetQuaDangTinBatDongSan.
	 */
	public void uploadFileBDS(String idQuanTri, String idAcount) {
		if (url.length() == 0) {
			Toast.makeText(context, R.string.view_load_image_file_not_exist, Toast.LENGTH_SHORT).show();
		} else {
			File f = new File(url);
			if (f.exists() == false) {
				Toast.makeText(context, R.string.view_load_image_file_not_exist, Toast.LENGTH_SHORT).show();
				return;
			} else {
				showLoading(context.getString(R.string.wait_to_upload));

				VMLog.e(TAG, "url se up:" + url);
				ServiceBatDongSan.UpLoadFileBatDongSan(context, url, idQuanTri, idAcount,
						new ServiceBatDongSan.ServiceBatDongSanListener() {

							@Override
							public void ServiceBatDongSanListener_onOK(Object object) {
								
								VMLog.e(TAG, "ServiceBatDongSanListener_onOK : object: " + object);
								VMLog.e(TAG, "ServiceBatDongSanListener_onOK : url: " + url);

								if (listener != null) {
									listener.onFinishUploadImage(object);
									
									CmKetQuaDangTinBatDongSan KQ = (CmKetQuaDangTinBatDongSan)object;
									
									VMLog.e(TAG, "ServiceBatDongSanListener_onOK : KQ.txnID: " + KQ.txnID);
									
									listener.onFinishUploadImageWithID(KQ.txnID);
								}
							}

							// bNeedUpload is cleared here rather than in onOK, alongside hiding
							// the dialog.
							@Override
							public void ServiceBatDongSanListener_onFinishRequest() {
								hideLoading();
								bNeedUpload = false;
							}

							@Override
							public void ServiceBatDongSanListener_onFalse(String sThongBao) {
								if (listener != null) {
									url = "";
									listener.onFailseUploadImage();
								}
							}
						});
			}
		}
	}

	/**
	 * Same checks and flow as uploadFileBDS, but without the txnID callback.
	 */
	public void uploadFileViecLam(String idQuanTri, String idAcount) {
		if (url.length() == 0) {
			Toast.makeText(context, R.string.view_load_image_file_not_exist, Toast.LENGTH_SHORT).show();
		} else {
			File f = new File(url);
			if (f.exists() == false) {
				Toast.makeText(context, R.string.view_load_image_file_not_exist, Toast.LENGTH_SHORT).show();
				return;
			} else {
				showLoading(context.getString(R.string.wait_to_upload));

				VMLog.e(TAG, "url se up:" + url);

				ServiceViecLam.UpLoadFileViecLam(context, url, idQuanTri,
						idAcount, new ServiceViecLam.ServiceViecLamListener() {

							@Override
							public void ServiceViecLamListener_onOK(Object object) {

								if (listener != null) {
									listener.onFinishUploadImage(object);
								}
							}

							@Override
							public void ServiceViecLamListener_onFinishRequest() {
								hideLoading();
								bNeedUpload = false;

							}

							@Override
							public void ServiceViecLamListener_onFalse() {

								if (listener != null) {
									url = "";
									listener.onFailseUploadImage();
								}
							}
						});
			}
		}
	}
	
	/**
	 * Same flow as uploadFileViecLam, sent through ServiceCanViec.
	 */
	public void uploadFileCanViec(String idQuanTri, String idAcount) {
		if (url.length() == 0) {
			Toast.makeText(context, R.string.view_load_image_file_not_exist, Toast.LENGTH_SHORT).show();
		} else {
			File f = new File(url);
			if (f.exists() == false) {
				Toast.makeText(context, R.string.view_load_image_file_not_exist, Toast.LENGTH_SHORT).show();
				return;
			} else {
				showLoading(context.getString(R.string.wait_to_upload));

				VMLog.e(TAG, "url se up:" + url);

				ServiceCanViec.UpLoadFileCanViec(context, url, idQuanTri,
						idAcount, new ServiceCanViec.ServiceCanViecListener() {

							@Override
							public void ServiceCanViecListener_onOK(Object object) {

								if (listener != null) {
									listener.onFinishUploadImage(object);
								}
							}

							@Override
							public void ServiceCanViecListener_onFinishRequest() {
								hideLoading();
								bNeedUpload = false;

							}

							@Override
							public void ServiceCanViecListener_onFalse() {

								if (listener != null) {
									url = "";
									listener.onFailseUploadImage();
								}
							}
						});
			}
		}
	}
	
	/**
	 * Same flow as uploadFileViecLam, sent through ServiceRaoVat.
	 */
	public void uploadFileRaoVat(String idQuanTri, String idAcount) {
		if (url.length() == 0) {
			Toast.makeText(context, R.string.view_load_image_file_not_exist, Toast.LENGTH_SHORT).show();
		} else {
			File f = new File(url);
			if (f.exists() == false) {
				Toast.makeText(context, R.string.view_load_image_file_not_exist, Toast.LENGTH_SHORT).show();
				return;
			} else {
				showLoading(context.getString(R.string.wait_to_upload));

				VMLog.e(TAG, "url se up:" + url);

				ServiceRaoVat.UpLoadFileRaoVat(context, url, idQuanTri,
						idAcount, new ServiceRaoVat.ServiceRaoVatListener() {

							@Override
							public void ServiceRaoVatListener_onOK(Object object) {

								if (listener != null) {
									listener.onFinishUploadImage(object);
								}
							}

							@Override
							public void ServiceRaoVatListener_onFinishRequest() {
								hideLoading();
								bNeedUpload = false;

							}

							@Override
							public void ServiceRaoVatListener_onFalse() {

								if (listener != null) {
									url = "";
									listener.onFailseUploadImage();
								}
							}
						});
			}
		}
	}
	
	/**
	 * Expects a JSON reply; success requires msgCode 1, and then result is passed to the listener
	 * as a String.
	 */
	public void uploadImageBase64(String id,Activity activity) {
		if (url.length() == 0) {
			Toast.makeText(context, R.string.view_load_image_file_not_exist, Toast.LENGTH_SHORT).show();
		} else {
			
			File f = new File(url);
			if (f.exists() == false) {
				Toast.makeText(context, R.string.view_load_image_file_not_exist, Toast.LENGTH_SHORT).show();
				return;
			} else {
				showLoading(context.getString(R.string.wait_to_upload));

				VMLog.e(TAG, "url se up:" + url);
				 
				PVCOMBANK_InternetService pvcombank_InternetService = new PVCOMBANK_InternetService(new InternetServiceRootHandle() {
					
					@Override
					public void onComplete(Object data, boolean isSusccess) {
						hideLoading();
						bNeedUpload = false;
						if (isSusccess) {
							VMLog.e(TAG, "kq="+(String)data);
							try {

								RootMessResult messResult = new Gson().fromJson((String)data, RootMessResult.class);

								if(messResult!=null)
								{
									if (messResult.msgCode ==  1) {
										
										// result ở đây chính là id image
										
										if (listener != null) {
											listener.onFinishUploadImage((String) messResult.result);
										} else if (listener != null) {
											url = "";
											listener.onFailseUploadImage();
										}
									} else {
										if (listener != null) {
											url = "";
											listener.onFailseUploadImage();
										}
									}
								}
								else {
									if (listener != null) {
										url = "";
										listener.onFailseUploadImage();
									} 
								}

							} catch (Exception e) {
								e.printStackTrace();
							}
						} else {
							if (listener != null) {
								url = "";
								listener.onFailseUploadImage();
							}
						}
					}
				});
				
				
				pvcombank_InternetService.uploadImage(context, url, id);
						
			}
		}
	}

	/**
	 * Dismisses any earlier dialog first, so only one progress dialog is shown; the dialog is
	 * indeterminate and can be cancelled.
	 */
	private void showLoading(String mes) {
		hideLoading();
		dialog = ProgressDialog.show(context, "", mes, true, true);
		dialog.show();
	}

	private void hideLoading() {
		if (dialog != null) {
			dialog.dismiss();
		}
	};

	/**
	 * Success requires a CmUpload whose message.code equals "SYS000". url is then replaced by the
	 * server's code, so later reads of url return that code, not the file path.
	 */
	protected void actionUpload() {
		// check file
		if (url.length() == 0) {
			Toast.makeText(context, R.string.view_load_image_file_not_exist, Toast.LENGTH_SHORT).show();
		} else {
			File f = new File(url);
			if (f.exists() == false) {
				Toast.makeText(context, R.string.view_load_image_file_not_exist, Toast.LENGTH_SHORT).show();
				return;
			} else {
				showLoading(context.getString(R.string.wait_to_upload));

				VMLog.e(TAG, "url se up:" + url);

				VMDCommercialService service = new VMDCommercialService(context, new VMCommercialServiceHandle() {

					@Override
					public void onComplete(Object data, boolean isSusccess) {
						hideLoading();
						bNeedUpload = false;

						if (listener != null) {
							if (isSusccess) {

								// Logging is wrapped in a try block so that a serialization error
								// cannot stop the result from being handled.
								try {
									VMLog.e(TAG, "data:" + new Gson().toJson(data) + "\n " + data.toString());
								} catch (Exception e) {
								}

								// The cast runs without a type check, so the service must deliver
								// a CmUpload on success.
								CmUpload temp = (CmUpload) data;
								if (temp != null && temp.code != null && temp.message != null && temp.message.code != null && temp.message.code.equals("SYS000")) {

									url = temp.code;
									VMLog.e(TAG, "code=" + temp.code);
									listener.onFinishUploadImage(data);
								} else {
									Toast.makeText(context, context.getString(R.string.upload_image_error), Toast.LENGTH_SHORT).show();
									VMLog.e(TAG, "Loi==========");
									url = "";
									listener.onFailseUploadImage();
								}
							} else {
								url = "";
								listener.onFailseUploadImage();

								Toast.makeText(context, context.getString(R.string.upload_image_error), Toast.LENGTH_SHORT).show();
							}

						}
					}
				});
				service.upLoadFile(url, false);
			}
		}

	}

	/**
	 * A successful login sets REMEMBER_LOGIN so that later uploadFile calls skip this step, stores
	 * the token when it is non-empty, then runs actionUpload.
	 */
	private void login() {
		showLoading(context.getString(R.string.login_login_button) + "...");
		VMDCommercialService service = new VMDCommercialService(context, new VMCommercialServiceHandle() {

			@Override
			public void onComplete(Object data, boolean isSusccess) {
				hideLoading();

				if (isSusccess) {
					VMLog.e(TAG, "login thanh cong");
					Constants.REMEMBER_LOGIN = true;
					try {
						if (((CmObject) data).token != null && ((CmObject) data).token.length() != 0) {
							Data.AppInfo.token =((CmObject)data).token;
						}
					} catch (Exception e) {
						e.printStackTrace();
					}

					actionUpload();
				} else {
					Toast.makeText(context, "Login failed", Toast.LENGTH_SHORT).show();

					// A failed login clears url before notifying the listener, which matches the
					// failure paths of the upload methods.
					url = "";

					if (listener != null) {
						listener.onFailseUploadImage();
					}
				}
			}
		});
		service.login(context, "0900000000", "PASSWORD_PLACEHOLDER");
	}
	
	/**
	 * An inner class, so it reads and sets the enclosing view's flags and calls its picker methods
	 * directly.
	 */
	public class LoadImagePopup extends PopupWindow	{

		/**
		 * Field initializers run after super(context), so the outer Activity is already available
		 * for inflating here.
		 */
		View layout_2 = View.inflate(context, R.layout.load_iamge_popup, null);
		 
		private TextView tvLoadFromCamera, tvLoadFromGalery, tvLoadFromWeb,tvLoadFromLinkCopy;
		public LoadImagePopup()
		{
			 super(context);
			 
			setContentView(layout_2);
			setHeight(LayoutParams.WRAP_CONTENT);
			setWidth(LayoutParams.FILL_PARENT);
			setOutsideTouchable(true);
			
			// PopupWindow needs a non-null background to dismiss on outside touches on older
			// platform versions.
			setBackgroundDrawable(new BitmapDrawable());
			setFocusable(true);
			 
			this.tvLoadFromCamera = (TextView) layout_2.findViewById(R.id.load_image_popup_from_camera);
			this.tvLoadFromGalery = (TextView) layout_2.findViewById(R.id.load_image_popup_from_galery);
			this.tvLoadFromWeb = (TextView) layout_2.findViewById(R.id.load_image_popup_from_web);
			
			if(bStatusKhoaLayAnhtuWeb)
			{
				tvLoadFromWeb.setVisibility(View.GONE);
			}
			else
			{
				tvLoadFromWeb.setVisibility(View.VISIBLE);
			}
			
			this.tvLoadFromLinkCopy = (TextView) layout_2.findViewById(R.id.load_image_popup_from_link_copy);
			
			// The link-copy option is always hidden, whatever the flags say.
			tvLoadFromLinkCopy.setVisibility(View.GONE);
			
			layout_2.setOnClickListener(new OnClickListener() {
				public void onClick(View v) {
					dismiss();
				}
			});

			tvLoadFromCamera.setOnClickListener(new OnClickListener() {
				public void onClick(View v) {
				
					// The flag is set before launching, so the path that comes back is loaded as a
					// local file even though gallery paths lack the camera prefix.
					bStatusLoadImageFromDevice =true;
					takePicture();
					
					dismiss();
				}
			});
			tvLoadFromGalery.setOnClickListener(new OnClickListener() {
				public void onClick(View v) {
				
					bStatusLoadImageFromDevice =true;
					openGallery();
					dismiss();
				}
			});

			tvLoadFromWeb.setOnClickListener(new OnClickListener() {
				public void onClick(View v) {
				
					// The web choice clears the flag, so the selected link is displayed directly
					// and is not marked for upload.
					bStatusLoadImageFromDevice =false;
					openViewLoadImageFromWeb();
					dismiss();
				}
			});

			tvLoadFromLinkCopy.setOnClickListener(new OnClickListener() {
				public void onClick(View v) {
				
					bStatusLoadImageFromDevice =false;
					openViewLoadImageFromLinkCopy();
					dismiss();
				}
			});
		}

		/**
		 * Hides the soft keyboard after showing the popup so that it does not cover the choices.
		 */
		public void show(View v)
		{
			if(ViewShowPopup != null)
			{
				showAtLocation(ViewShowPopup, Gravity.CENTER, 0, 0);
			}
			else
			{
				showAsDropDown(v);
			}
			hideKeyboard();
		}
		
	}

}
