package activity.transfer.thanhtoan;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageButton;

import com.vmfinancial.R;

import common.VMLog;

import globals.TienIch;

/**
 * Full-screen dialog that shows a guide page from the assets. assetGioiThieu is the page path
 * without its ending, e.g. "gioithieu/hd_dt_viettel" shows assets/gioithieu/hd_dt_viettel.html.
 */
public class DialogGioiThieu extends Dialog {

	private String TAG = DialogGioiThieu.class.getSimpleName();

	public interface DialogGioiThieuListener {
		public void clickOnWebViewListener(int position);
	}

	private DialogGioiThieuListener gioiThieuListener;
	private WebView wvNoiDung;

	public DialogGioiThieu(Context context, DialogGioiThieuListener gioiThieuListener, String assetGioiThieu) {
		super(context, R.style.DialogAnimation);
		this.gioiThieuListener = gioiThieuListener;
		// The no-title feature must be requested before setContentView.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setBackgroundDrawableResource(android.R.color.transparent);
		setContentView(R.layout.dialog_gioi_thieu);
		getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

		ImageButton btnBack = (ImageButton) findViewById(R.id.dialog_gioi_thieu_btn_back);
		btnBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});

		wvNoiDung = (WebView) findViewById(R.id.dialog_gioi_thieu_wv_noi_dung);
		wvNoiDung.getSettings().setSupportZoom(true);
		wvNoiDung.getSettings().setBuiltInZoomControls(true);
		wvNoiDung.getSettings().setDisplayZoomControls(false);
		// Links in the guide open inside the dialog.
		wvNoiDung.setWebViewClient(new WebViewClient());

		String sContent = TienIch.docFileAssert(context, assetGioiThieu + ".html");
		VMLog.d(TAG, "assetGioiThieu : " + assetGioiThieu + " , loaded : " + (sContent != null));
		if (sContent != null) {
			wvNoiDung.loadDataWithBaseURL(null, sContent, "text/html", "UTF-8", null);
		}
	}

	/**
	 * Back walks the page history first and closes the dialog only on the first page.
	 */
	@Override
	public void onBackPressed() {
		if (wvNoiDung.canGoBack()) {
			wvNoiDung.goBack();
		} else {
			super.onBackPressed();
		}
	}
}
