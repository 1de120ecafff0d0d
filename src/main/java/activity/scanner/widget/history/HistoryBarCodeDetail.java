/*
 * Shows one stored barcode record as text fields plus a barcode image, and writes scanner lookup
 * results to the barcode store. Call init before any other method. It inflates the layout, binds
 * the views and keeps the activity whose application context the store and the image generator
 * use. showBarCode clears every field first and then fills them. saveBarCode updates the stored
 * row for that content or inserts a new one.
 */
package activity.scanner.widget.history;

import activity.base.BaseActivity;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.wellelor.R;

import common.GenerateBarcodeCodeAsync;

import contentprovider2.barcode.BarcodeModel;
import contentprovider2.barcode.data.BarcodeObject;

import services.results.CmProviderByBarCode;

public class HistoryBarCodeDetail extends RelativeLayout {
	private TextView tvAddress;
	private TextView tvDescription;
	private TextView tvFax;
	private TextView tvPhoneNumber;
	private TextView tvProvider;
	private TextView tvBarCode;
	ImageView imageView;
	private BaseActivity activity;
	
	public HistoryBarCodeDetail(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public HistoryBarCodeDetail(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public HistoryBarCodeDetail(Context context) {
		super(context);
	}

	public void init(Activity activity) {
		// The cast throws ClassCastException unless the activity passed in is a BaseActivity.
		this.activity = (BaseActivity)activity;
		View.inflate(activity, R.layout.activity_home_scanner_history_barcode_detail, this);
		tvBarCode = (TextView) findViewById(R.id.barcodeContent);
		tvAddress = (TextView) findViewById(R.id.barcodeAddress);
		tvDescription = (TextView) findViewById(R.id.barcodeDetail);
		tvFax = (TextView) findViewById(R.id.barcodeFax);
		tvPhoneNumber = (TextView) findViewById(R.id.barcodePhoneNumber);
		tvProvider = (TextView) findViewById(R.id.barcodeProvider);
		imageView = (ImageView) findViewById(R.id.imageView);
	}

	public void showBarCode(BarcodeObject data) {
		// Clears first so values and the image from the previous record never stay on screen while
		// the new image is being generated.
		resetLayout();

		tvAddress.setText(data.pAddress);
		tvDescription.setText(data.pDescription);
		tvFax.setText(data.pFax);
		tvPhoneNumber.setText(data.pTel);
		tvProvider.setText(data.pName);
		tvBarCode.setText(data.content);
		// An empty path always takes the generation branch of showImageScanned, so the image is
		// rebuilt from the content text rather than loaded from a file.
		showImageScanned("", data.content);
	}

	public void saveBarCode(String content, CmProviderByBarCode.Provider p) {

		// A positive id means a row with this content already exists, so it is updated instead of
		// a second row being added.
		int barcodeItemId = BarcodeModel.getItemIdByContent(content, activity.getApplicationContext());
		if (barcodeItemId > 0) {
			BarcodeModel.update(barcodeItemId, "", content, System.currentTimeMillis(), p.name, p.manufacturerId, p.gcpCode,
					p.glnCode, p.name, p.description, p.address, p.tel, p.fax, p.status, activity.getApplicationContext());
		} else {
			// A new row gets the current time in two timestamp arguments, while update passes it
			// in one.
			BarcodeModel.save("", content, System.currentTimeMillis(), System.currentTimeMillis(), p.name, p.manufacturerId, p.gcpCode,
					p.glnCode, p.name, p.description, p.address, p.tel, p.fax, p.status, activity.getApplicationContext());
		}

	}

	public void showImageScanned(String imagePath, String content) {
		if (imagePath == null || imagePath.length() == 0) {
			new GenerateBarcodeCodeAsync(content, activity.getApplicationContext(), true, new GenerateBarcodeCodeAsync.GenerateBarcodeCodeAsyncListener() {

				@Override
				public void onComplete(Bitmap bitMap, String data) {
					imageView.setImageBitmap(bitMap);
				}
			}).execute();

		} else {
			ImageLoader.getInstance().displayImage("file://" + imagePath, imageView);
		}

	}

	private void resetLayout() {
		tvAddress.setText("");
		tvDescription.setText("");
		tvFax.setText("");
		tvPhoneNumber.setText("");
		tvProvider.setText("");
		tvBarCode.setText("");
		imageView.setImageBitmap(null);
	}
}
