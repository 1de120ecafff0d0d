/*
 * Full-screen dialog showing details of one film picked from a spinner at a cinema. The
 * constructor resolves the film from the cinema's film list, and onCreate sets up the window.
 * initView then fills in the title and renders the film's metadata and synopsis as an HTML page in
 * a WebView. It also loads the poster asynchronously with Universal Image Loader while a progress
 * bar shows. The close button simply triggers the back action.
 */
package activity.transfer.thanhtoan.vexemphim;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.webkit.WebView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.vmfinancial.R;

import common.ScreenInfo;
import common.VMLog;

public class DialogThongTinPhim extends Dialog {

	private String TAG = "DialogThongTinPhim";

	private Activity mActivity;

	private ImageButton btnClose;
	private TextView tvTenPhim;
	private TextView tvThongTinPhim;
	private ImageView imvAnhPhim;
	private ProgressBar mProgressBar;
	private WebView wvNoiDung;

	private GiaoDienDatVeXemPhim.ObjectRapPhim rapPhim;
	private GiaoDienDatVeXemPhim.Phim phim; // Phim dang chon tren spinner
	private int posSpinChonPhim; // Vi tri tren spinner, tru 1 de lay phim trong danh sach
	

	public DialogThongTinPhim(Activity context, GiaoDienDatVeXemPhim.ObjectRapPhim rapPhim,
			int posSpinChonPhim) {
		super(context, R.style.DialogAnimation);
		this.mActivity = context;
		this.rapPhim = rapPhim;
		this.posSpinChonPhim = posSpinChonPhim;
		// The film is resolved once here, so the dialog keeps showing the film chosen at
		// construction even if the spinner changes later; a position below 1 makes get throw
		// IndexOutOfBoundsException.
		this.phim = rapPhim.result.dsPhim.get(posSpinChonPhim - 1);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// The no-title feature must be requested before setContentView, and setLayout afterwards
		// makes the dialog fill the screen.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setBackgroundDrawableResource(android.R.color.transparent);
		getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;
		setContentView(R.layout.dialog_info_film);
		getWindow().setLayout(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);

		initView();
		initEvent();
	}

	private void initView() {
		tvTenPhim = (TextView) findViewById(R.id.rap_phim_tv_ten_phim);
		btnClose = (ImageButton) findViewById(R.id.rap_phim_btn_close_dialog);
		tvThongTinPhim = (TextView) findViewById(R.id.rap_phim_tv_info_film);
		imvAnhPhim = (ImageView) findViewById(R.id.rap_phim_imv_anh_dai_dien);
		mProgressBar = (ProgressBar) findViewById(R.id.rap_phim_progress_load_image);
		wvNoiDung = (WebView) findViewById(R.id.webview_noi_dung_phim);

		tvTenPhim.setText(phim.tenPhim.trim());
			
		// Film fields are concatenated into the markup as they are, so any tags inside them render
		// as HTML and a null field appears as the text null.
		String sGioiThieu = "<p><b>Khởi chiếu: </b>" + phim.ngayKhoiChieu + "</p>"
		+ "<p><b>Thời lượng: </b>" + phim.thoiLuong + "</p>"
		+ "<p><b>Đạo diễn: </b>" + phim.daoDien + "</p>"
		+ "<p><b>Diễn viên: </b>" + phim.dienVien + "</p>"
		+ "<p><b>Ngôn ngữ: </b>" + phim.ngonNgu + "</p>"
		+ "<p><b>Quốc gia: </b>" + phim.quocGia + "</p>"
		+ "<p><b>Thể loại: </b>" + phim.theLoai + "</p>";
		
		String text = "<html><head>"
	            + "<meta http-equiv=\"content-type\" content=\"text/html; charset=UTF-8\"> "
	            + "</head> "
	            + "<body>"
	            + sGioiThieu 
	            + "<p align=\"justify\"><b>Nội dung: </b>" + phim.noiDung + "</p> " 
	            + "</body></html>";
		
		// The charset is declared in the meta tag, in the MIME type and as the WebView default, so
		// the Vietnamese labels and content decode as UTF-8.
		wvNoiDung.getSettings().setDefaultTextEncodingName("utf-8");
		wvNoiDung.loadData(text, "text/html; charset=utf-8", "UTF-8");
		
		// The poster width is two thirds of the screen width, so 1080 px gives 720 px, and the
		// height follows the image; the params are RelativeLayout ones, matching the layout's
		// parent.
		imvAnhPhim.setLayoutParams(new RelativeLayout.LayoutParams(2 * ScreenInfo.getScreenWidth(mActivity) / 3, LayoutParams.WRAP_CONTENT));

		VMLog.d(TAG, "url avatar: " + phim.anhDaiDien.trim());

		// An empty URI and a failed load both fall back to the same drawable. RGB_565 uses two
		// bytes per pixel instead of four for ARGB_8888. Memory and disk caching avoid refetching
		// the poster when the dialog is opened again.
		DisplayImageOptions options = new DisplayImageOptions.Builder()
		.showImageForEmptyUri(R.drawable.tangqua_camon)
		.showImageOnFail(R.drawable.tangqua_camon)
		.bitmapConfig(Bitmap.Config.RGB_565)
		.cacheInMemory(true)
		.cacheOnDisc(true)
		.build();
		ImageLoader imageLoader = ImageLoader.getInstance();
		imageLoader.displayImage(phim.anhDaiDien.trim(), imvAnhPhim, options, new ImageLoadingListener() {

			// The progress bar appears on start and is hidden in each of the three terminal
			// callbacks, so it does not stay visible once loading ends.
			@Override
			public void onLoadingStarted(String imageUri, View view) {
				mProgressBar.setVisibility(View.VISIBLE);
			}

			@Override
			public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
				mProgressBar.setVisibility(View.GONE);
			}

			@Override
			public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
				mProgressBar.setVisibility(View.GONE);		
			}

			@Override
			public void onLoadingCancelled(String imageUri, View view) {
				mProgressBar.setVisibility(View.GONE);
			}
		});
	}

	private void initEvent() {
		btnClose.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});
	}

}
