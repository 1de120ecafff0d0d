/*
 * Renders a string as a bitmap off the main thread, either as a 600 by 200 Code 128 barcode or a
 * 450 by 450 QR code, chosen by isbarcode. doInBackground runs the chosen generator on a worker
 * thread and turns any exception into a null bitmap. onPostExecute then hands the bitmap, possibly
 * null, and the original data to the listener on the main thread. Both generators copy the ZXing
 * BitMatrix into an ARGB_8888 bitmap one pixel at a time, set modules black and the rest white.
 */
package common;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.oned.Code128Writer;
import com.google.zxing.qrcode.QRCodeWriter;

public class GenerateBarcodeCodeAsync extends AsyncTask<Void, Void, Bitmap> {
    String data;
    Context context;
    // true generate barcode, false generate QR code
    boolean isbarcode;

    public interface GenerateBarcodeCodeAsyncListener {
        void onComplete(Bitmap result, String data);
    }

    /**
     * A null listener means the result is dropped in onPostExecute.
     */
    public GenerateBarcodeCodeAsyncListener listener;

    public GenerateBarcodeCodeAsync(String data,
                                    Context context,
                                    boolean isbarcode,
                                    GenerateBarcodeCodeAsyncListener listener) {
        this.data = data;
        this.context = context;
        this.isbarcode = isbarcode;
        this.listener = listener;
    }

    @Override
    protected Bitmap doInBackground(Void... params) {
        Bitmap result = null;
        try {
            // Any exception either generator does not catch itself is printed here and leaves
            // result null.
            if(isbarcode){
                result = generateBarcode(data);
            } else {
                result = generateQRCode(data);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        return result;
    }

    @Override
    protected void onPostExecute(Bitmap aVoid) {
        super.onPostExecute(aVoid);
        // Runs on the main thread after doInBackground; data is passed back unchanged alongside
        // the bitmap.
        if(listener != null){
            listener.onComplete(aVoid, data);
        }
    }

    // Generate Code128 barcode, null for empty data
    private Bitmap generateBarcode(String data) {
        Code128Writer codeWriter = new Code128Writer();
        BitMatrix bm = null;
        Bitmap mBitmap = null;
        // Empty or null data skips encoding, and the method returns null without an exception.
        boolean isempty = TextUtils.isEmpty(data);
        try {
            //Size for course code barcode image
            int width = 600;
            int height = 200;
            if (!isempty) {
                // Code128Writer throws IllegalArgumentException for contents it cannot encode,
                // which the catch below turns into null.
                bm = codeWriter.encode(data, BarcodeFormat.CODE_128, width, height);
                mBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);

                // ZXing returns a matrix at least as large as the requested size, so reading every
                // pixel up to width and height stays in range.
                for (int i = 0; i < width; i++) {//width
                    for (int j = 0; j < height; j++) {//height
                        mBitmap.setPixel(i, j, bm.get(i, j) ? Color.BLACK : Color.WHITE);
                    }
                }
            }

        } catch (IllegalArgumentException e) {
            e.printStackTrace();
            return null;
        }
        return mBitmap;
    }

    // Generate QR code
    private Bitmap generateQRCode(String data) {
        QRCodeWriter codeWriter = new QRCodeWriter();
        BitMatrix bm = null;
        Bitmap mBitmap = null;
        try {
            //Size for course code qr code image
            int width = 450;
            int height = 450;
            // Only WriterException is caught here; an IllegalArgumentException from the encoder
            // reaches the catch in doInBackground, which also yields null.
            bm = codeWriter.encode(data, BarcodeFormat.QR_CODE, width, height);
            mBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);

            for (int i = 0; i < width; i++) {//width
                for (int j = 0; j < height; j++) {//height
                    mBitmap.setPixel(i, j, bm.get(i, j) ? Color.BLACK : Color.WHITE);
                }
            }

        } catch (WriterException e) {
            e.printStackTrace();
            return null;
        }
        return mBitmap;
    }
}
