/*
 * Shows a square code image generated from given text, with a progress bar visible until
 * generation finishes. Every constructor calls init, which inflates the layout and sizes the image
 * to 88% of the screen width on both sides. In the layout editor init skips all of this.
 */
package activity.scanner.widget.qrcode;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.wellelor.R;

import common.GenerateBarcodeCodeAsync;

public class QRCodeDetail extends RelativeLayout{
	Context context;
	ImageView imageView;	
	ProgressBar progressBarQRDetail;

	public QRCodeDetail(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);		
		init(context);
	}

	public QRCodeDetail(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public QRCodeDetail(Context context) {
		super(context);
		init(context);
	}
	
	public void init(Context context){
		this.context = context;
		if (!isInEditMode()) {
			View.inflate(context, R.layout.activity_home_qrcode_detail, this);
			
			imageView = (ImageView) findViewById(R.id.imageViewQRDetail);
			progressBarQRDetail = (ProgressBar) findViewById(R.id.progressBarQRDetail);
			
			DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
			int nWidth = displayMetrics.widthPixels;
			//set width and height imageview 
			int nWithImageView = (int) (nWidth * 0.88);			
			imageView.getLayoutParams().width = nWithImageView;
			imageView.getLayoutParams().height = nWithImageView;
		}
	}
	/**
	 * Needs init to have run outside edit mode, since the progress bar and image view are null
	 * otherwise.
	 */
	public void setData(String content){
		progressBarQRDetail.setVisibility(View.VISIBLE);
		new GenerateBarcodeCodeAsync(content, context, false, new GenerateBarcodeCodeAsync.GenerateBarcodeCodeAsyncListener() {
			
			@Override
			public void onComplete(Bitmap bitMap, String data) {
				imageView.setImageBitmap(bitMap);
				progressBarQRDetail.setVisibility(View.GONE);
			}
		}).execute();
	}

	@Override
	protected void onDetachedFromWindow() {
		// Drops the image drawable when the view leaves the window, before the superclass handling
		// runs.
		imageView.setImageDrawable(null);
		super.onDetachedFromWindow();
	}
}
