/*
 * Runs a tabbed barcode screen in which four tab buttons choose whether the scanner, history, QR
 * or search panel is visible, and the camera is kept open only while the scanner panel is shown.
 * initCamera opens the rear camera and rebuilds the ZBar scanner on resume or on return to the
 * scanner tab, and destroyCamera releases it on pause and whenever another tab is chosen. Each
 * preview frame goes to onPreviewFrame as a grayscale image. On the first decode, preview stops
 * and the text goes to isBarCodeHandle, which opens links, contacts, e-mail, maps or store pages
 * directly, or shows long text in a dialog; any other text is searched in the scan-results panel.
 * While previewing, a one-second autofocus loop keeps running through mAutoFocusHandler, gated by
 * mPreviewing.
 */
package activity.scanner;

import activity.barcode.history.adapter.AdapterBarCodeHistory;
import activity.base.BaseActivityBarcode;
import activity.scanner.widget.QRCodeViewer;
import activity.scanner.widget.SearchProviderBarCodeViewer;
import activity.scanner.widget.history.HistoryBarCodeViewer;
import activity.scanner.widget.scan.SearchProviderFromScanBarCodeViewer;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.hardware.Camera;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.provider.ContactsContract;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.wellelor.R;

import contentprovider2.barcode.data.BarcodeObject;

import net.sourceforge.zbar.Config;
import net.sourceforge.zbar.Image;
import net.sourceforge.zbar.ImageScanner;
import net.sourceforge.zbar.Symbol;
import net.sourceforge.zbar.SymbolSet;

import services.results.CmProviderByBarCode;

import widget.AlertDialog;
import widget.TextViewAutoshrink;

/**
 * As the Camera.PreviewCallback, this activity receives every preview frame through
 * onPreviewFrame; ScannerConstants supplies the intent extra keys used below.
 */
public class HomeScannerActivity extends BaseActivityBarcode implements Camera.PreviewCallback, ScannerConstants {
    /**
     * Null whenever no camera is held: destroyCamera sets it back to null after release, and
     * doAutoFocus checks it before focusing.
     */
    private Camera mCamera;
    private ImageScanner mScanner;
    private Handler mAutoFocusHandler;

    /**
     * Gates the autofocus loop: doAutoFocus requests focus only while this is true, so clearing it
     * ends the loop after the pending run.
     */
    private boolean mPreviewing = true;
    private ImageButton btnTabHistory, btnTabQR, btnTabSearch, btnTabScanner;

    TextViewAutoshrink tvTitle;
    HistoryBarCodeViewer layoutHistory;
    QRCodeViewer layoutQRCode;
    View layoutScanner;
    SearchProviderBarCodeViewer layoutSearch;
    SearchProviderFromScanBarCodeViewer layoutSearchFromScan;
    private CameraPreview mPreview;
    LinearLayout zbarLayout;
    Button btnFlash;
    /**
     * Highlight colour of the selected tab button; each tab method sets the other three buttons to
     * transparent.
     */
    int colorButtonForcus = Color.parseColor("#57d871");
    /**
     * Torch state for the flash button; destroyCamera resets it because the setting belonged to
     * the released camera.
     */
    boolean isflashOn = false;

    static {
        // Runs once when the class is loaded; the error is caught so that a missing library does
        // not stop the class from loading.
        try {
            System.loadLibrary("iconv");
        } catch (UnsatisfiedLinkError e) {
            // no native iconv: the scanner decodes without it
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without a camera feature the activity finishes at once with RESULT_CANCELED and never
        // inflates its layout, so no view field is set.
        if (!isCameraAvailable()) {
            // Cancel request if there is no rear-facing camera.
            cancelRequest();
        } else {
            // Must come before setContentView, because Android rejects window features requested
            // after content is set.
            requestWindowFeature(Window.FEATURE_NO_TITLE);
            setContentView(R.layout.activity_home_scanner);
            // initView must run first, since setUpAction and the code below use the fields it
            // fills.
            initView();
            setUpAction();
            // Created on the main thread, so the delayed autofocus runs on the UI looper.
            mAutoFocusHandler = new Handler();
            // Create the camera preview and put it into the scanner area.
            mPreview = new CameraPreview(this, this, autoFocusCB);
            zbarLayout = (LinearLayout) findViewById(R.id.zbar_layout_area);
            mPreview.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
            zbarLayout.addView(mPreview);
        }
    }

    @Override
    public void setUpNavigatorBar() {
    }

    private void initView() {
        btnTabHistory = (ImageButton) findViewById(R.id.btnTabHistory);
        btnTabQR = (ImageButton) findViewById(R.id.btnTabQR);
        btnTabSearch = (ImageButton) findViewById(R.id.btnTabSearch);
        btnTabScanner = (ImageButton) findViewById(R.id.btnTabScanner);

        layoutSearch = (SearchProviderBarCodeViewer) this.findViewById(R.id.layoutResult);
        layoutHistory = (HistoryBarCodeViewer) this.findViewById(R.id.layoutHistory);
        layoutQRCode = (QRCodeViewer) this.findViewById(R.id.layoutQRCode);
        layoutScanner = this.findViewById(R.id.layoutScanner);
        layoutSearchFromScan = (SearchProviderFromScanBarCodeViewer) this.findViewById(R.id.layoutSearchFromScan);
        btnFlash = (Button) findViewById(R.id.btnFlash);
        tvTitle = (TextViewAutoshrink) findViewById(R.id.tvTitle);
        tvTitle.setText(R.string.scan);
        // Marks the scanner tab as selected at start; the tab methods move this highlight.
        btnTabScanner.setBackgroundColor(colorButtonForcus);
    }

    private void setUpAction() {
        layoutSearchFromScan.init(this);
        // Only the history listener acts; the QR and search listeners are empty.
        layoutQRCode.init(this, new QRCodeViewer.QRCodeViewerListener() {

            @Override
            public void onItemSelected(int postion, String title) {
            }
        });
        layoutSearch.init(this,
                new SearchProviderBarCodeViewer.SearchProviderBarCodeViewerListener() {
                    @Override
                    public void onSearchCompleted(CmProviderByBarCode object) {

                    }
                });

        layoutHistory.init(this,
                new AdapterBarCodeHistory.AdapterBarCodeHistoryListener() {
                    @Override
                    public void onItemSelected(int position, BarcodeObject item) {
                        // Shows the selected entry's detail inside the history panel; pressing
                        // back or the history tab returns to the list.
                        layoutHistory.showBarCodeHistory(item);
                    }
                });

        tvTitle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the title closes the screen with RESULT_CANCELED and an empty intent.
                Intent dataIntent = new Intent();
                setResult(RESULT_CANCELED, dataIntent);
                finish();
            }
        });

        btnFlash.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!isflashOn) {
                    flashLightOn();
                } else {
                    flashLightOff();
                }
                // Flipped after the call, so the flag records the state that was just requested.
                isflashOn = !isflashOn;
            }
        });
    }

    /**
     * Rebuilt on each initCamera, so the SCAN_MODES extra is read again every time the camera
     * opens.
     */
    public void setupScanner() {
        mScanner = new ImageScanner();
        // A density of 3 makes ZBar scan every third pixel column and row, which is faster but can
        // miss thin codes.
        mScanner.setConfig(0, Config.X_DENSITY, 3);
        mScanner.setConfig(0, Config.Y_DENSITY, 3);

        // When SCAN_MODES is given, every symbology is disabled first and only the listed ones are
        // enabled again; an array holding only the QR code constant restricts scanning to QR
        // codes. Without the extra, ZBar keeps its defaults.
        int[] symbols = getIntent().getIntArrayExtra(SCAN_MODES);
        if (symbols != null) {
            mScanner.setConfig(Symbol.NONE, Config.ENABLE, 0);
            for (int symbol : symbols) {
                mScanner.setConfig(symbol, Config.ENABLE, 1);
            }
        }
    }

    public void onResume() {
        super.onResume();
        // The camera opens only when the scanner panel is showing; after a scan or on another tab
        // it stays closed until the scanner tab is chosen.
        if (layoutScanner.getVisibility() == View.VISIBLE) {
            initCamera();
            hideKeyBoard();
        }
    }

    public void onPause() {
        super.onPause();
        // Releases the camera on every pause; destroyCamera does nothing if none is held.
        destroyCamera();
    }

    public boolean isCameraAvailable() {
        PackageManager pm = getPackageManager();
        // FEATURE_CAMERA refers to a rear-facing camera, matching Camera.open below.
        return pm.hasSystemFeature(PackageManager.FEATURE_CAMERA);
    }

    public void cancelRequest() {
        Intent dataIntent = new Intent();
        // The launching activity gets the reason under ERROR_INFO together with RESULT_CANCELED.
        dataIntent.putExtra(ERROR_INFO, "Camera unavailable");
        setResult(Activity.RESULT_CANCELED, dataIntent);
        finish();
    }

    /**
     * Runs for every preview frame while the callback is set. Preview data defaults to NV21, whose
     * first width×height bytes are the luminance plane, so the Y800 image reads only that plane:
     * 307200 bytes of a 640×480 frame.
     */
    public void onPreviewFrame(byte[] data, Camera camera) {
        Camera.Parameters parameters = camera.getParameters();
        Camera.Size size = parameters.getPreviewSize();

        Image barcode = new Image(size.width, size.height, "Y800");
        barcode.setData(data);

        // Returns the number of symbols found; 0 means no code in this frame.
        int result = mScanner.scanImage(barcode);

        if (result != 0) {
            mCamera.cancelAutoFocus();
            // The callback is cleared before preview stops, so no further frames are decoded, and
            // mPreviewing false ends the autofocus loop.
            mCamera.setPreviewCallback(null);
            mCamera.stopPreview();
            mPreviewing = false;
            SymbolSet syms = mScanner.getResults();
            // Only the first symbol with non-empty text is used; any other symbol in the same
            // frame is ignored.
            for (Symbol sym : syms) {
                String symData = sym.getData();
                if (!TextUtils.isEmpty(symData)) {
                    handleScanCompleted(symData, sym, data, camera);
                    break;
                }
            }
        }
    }

    private void handleScanCompleted(String content, Symbol sym, byte[] data, Camera camera) {
        // The camera is released before routing the text; it reopens only when the user picks the
        // scanner tab again.
        destroyCamera();

        //check isBarCode
        boolean isBarCodeHandled = isBarCodeHandle(content);
        // isBarCodeHandle hid the result widgets; they are shown again here only for text that
        // should be searched, which is then passed with an empty second argument.
        if (isBarCodeHandled) {
            layoutSearchFromScan.btnMoreBingImg.setVisibility(View.VISIBLE);
            layoutSearchFromScan.btnMoreBingWeb.setVisibility(View.VISIBLE);
            layoutSearchFromScan.btnMoreGoogleImg.setVisibility(View.VISIBLE);
            layoutSearchFromScan.btnMoreGoogleWeb.setVisibility(View.VISIBLE);
            layoutSearchFromScan.layoutResult.setVisibility(View.VISIBLE);
            layoutSearchFromScan.webView.setVisibility(View.VISIBLE);
            layoutScanner.setVisibility(View.GONE);
            layoutSearchFromScan.setVisibility(View.VISIBLE);
            layoutSearchFromScan.search(content, "");
        }
    }

    private void initCamera() {
        try {
            // The scanner is set up before the camera opens, so it exists when the first preview
            // frame arrives.
            setupScanner();
            // Open rear facing camera
            mCamera = Camera.open();
            if (mCamera == null) {
                // If the rear facing camera isn't available, cancel request
                cancelRequest();
            } else {
                mPreview.setCamera(mCamera);
                mPreview.showSurfaceView();
                mPreviewing = true;
            }
        } catch (Exception e) {
            // Errors such as a camera held by another app are only logged, leaving mCamera null
            // and no preview running.
            e.printStackTrace();
        }
    }

    private void destroyCamera() {
        isflashOn = false;
        try {
            if (mCamera != null) {
                // Detaching the camera from the preview comes first; then preview stops, and the
                // camera is released before the surface is hidden.
                mPreview.setCamera(null);
                mCamera.cancelAutoFocus();
                mCamera.setPreviewCallback(null);
                mCamera.stopPreview();
                mCamera.release();
                mPreview.hideSurfaceView();
                mPreviewing = false;
                // Clearing the reference makes later calls no-ops and stops doAutoFocus from
                // touching a released camera.
                mCamera = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void flashLightOn() {
        try {
            PackageManager pm = getPackageManager();
            // On a device without a flash, neither the camera nor the button changes.
            if (pm.hasSystemFeature(PackageManager.FEATURE_CAMERA_FLASH)) {
                Camera.Parameters p = mCamera.getParameters();
                p.setFlashMode(Camera.Parameters.FLASH_MODE_TORCH);
                mCamera.setParameters(p);
                // Preview is started again after the torch parameters are applied.
                mCamera.startPreview();
                btnFlash.setBackgroundResource(R.drawable.flash_on);
            }

        } catch (Exception e) {
            e.printStackTrace();
            // Any failure, including having no open camera, is shown as a short toast.
            Toast.makeText(getBaseContext(), "Exception flashLightOn()",
                    Toast.LENGTH_SHORT).show();
        }

    }

    public void flashLightOff() {
        try {
            PackageManager pm = getPackageManager();
            if (pm.hasSystemFeature(PackageManager.FEATURE_CAMERA_FLASH)) {
                Camera.Parameters p = mCamera.getParameters();
                p.setFlashMode(Camera.Parameters.FLASH_MODE_OFF);
                mCamera.setParameters(p);

                btnFlash.setBackgroundResource(R.drawable.flash_off);
            }
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(getBaseContext(), "Exception flashLightOff",
                    Toast.LENGTH_SHORT).show();
        }
    }

    public void buttonTabOnClicked(View v) {
        int viewID = v.getId();
        // Dispatches on the clicked view's id; ids not listed are ignored.
        if (viewID == R.id.btnTabHistory) {
            buttonHistoryOnClicked();
        } else if (viewID == R.id.btnTabSearch) {
            buttonSearchOnClicked();
        } else if (viewID == R.id.btnTabScanner) {
            buttonScannerOnClicked();
        } else if (viewID == R.id.btnTabQR) {
            buttonQROnClicked();
        }
    }

    public void buttonScannerOnClicked() {
        layoutSearch.edtSearch.clearFocus();
        layoutHistory.edtSearchHistory.clearFocus();
        findViewById(R.id.root).requestFocus();

        hideKeyBoard();
        // The first press while a web page shows in the scan-results panel only returns to the
        // result list; a second press switches to the scanner.
        if (layoutSearchFromScan.getVisibility() == View.VISIBLE && layoutSearchFromScan.webView.getVisibility() == View.VISIBLE) {
            layoutSearchFromScan.webView.setVisibility(View.GONE);
            layoutSearchFromScan.layoutResult.setVisibility(View.VISIBLE);
        } else {
            layoutSearchFromScan.setVisibility(View.GONE);
            layoutHistory.setVisibility(View.GONE);
            layoutQRCode.setVisibility(View.GONE);
            layoutSearch.setVisibility(View.GONE);
            // The camera reopens only if the scanner panel was hidden, so pressing the scanner tab
            // while it already shows does not open a second camera.
            if ((layoutScanner.getVisibility() != View.VISIBLE)) {
                layoutScanner.setVisibility(View.VISIBLE);
                initCamera();

                btnTabScanner.setBackgroundColor(colorButtonForcus);
                btnTabHistory.setBackgroundColor(Color.TRANSPARENT);
                btnTabQR.setBackgroundColor(Color.TRANSPARENT);
                btnTabSearch.setBackgroundColor(Color.TRANSPARENT);
            }
        }
    }

    public void buttonSearchOnClicked() {
        // Every non-scanner tab releases the camera before changing panels.
        destroyCamera();
        layoutSearch.setVisibility(View.VISIBLE);
        layoutHistory.setVisibility(View.GONE);
        layoutSearchFromScan.setVisibility(View.GONE);
        layoutScanner.setVisibility(View.GONE);
        layoutQRCode.setVisibility(View.GONE);

        btnTabSearch.setBackgroundColor(colorButtonForcus);
        btnTabHistory.setBackgroundColor(Color.TRANSPARENT);
        btnTabQR.setBackgroundColor(Color.TRANSPARENT);
        btnTabScanner.setBackgroundColor(Color.TRANSPARENT);

        // The search panel was just made visible, so this depends only on the web view, which
        // collapses back to the results list.
        if (layoutSearch.getVisibility() == View.VISIBLE && layoutSearch.webView.getVisibility() == View.VISIBLE) {
            layoutSearch.webView.setVisibility(View.GONE);
            layoutSearch.layoutResult.setVisibility(View.VISIBLE);
        }
    }

    public void buttonHistoryOnClicked() {
        layoutHistory.edtSearchHistory.requestFocus();
        // History is reloaded on every visit, so new scans appear.
        layoutHistory.reloadData();
        destroyCamera();

        btnTabHistory.setBackgroundColor(colorButtonForcus);
        btnTabScanner.setBackgroundColor(Color.TRANSPARENT);
        btnTabQR.setBackgroundColor(Color.TRANSPARENT);
        btnTabSearch.setBackgroundColor(Color.TRANSPARENT);

        layoutHistory.setVisibility(View.VISIBLE);
        layoutScanner.setVisibility(View.GONE);

        layoutSearch.setVisibility(View.GONE);
        layoutQRCode.setVisibility(View.GONE);
        layoutSearchFromScan.setVisibility(View.GONE);

        // An open history detail collapses to the list, so the tab always lands on the list.
        if (layoutHistory.layoutHistoryBarCodeDetail.getVisibility() == View.VISIBLE) {
            layoutHistory.layoutHistoryBarCodeDetail.setVisibility(View.GONE);
            layoutHistory.layoutHistoryListView.setVisibility(View.VISIBLE);
        }
    }

    public void buttonQROnClicked() {
        hideKeyBoard();
        findViewById(R.id.root).requestFocus();
        destroyCamera();

        btnTabScanner.setBackgroundColor(Color.TRANSPARENT);
        btnTabHistory.setBackgroundColor(Color.TRANSPARENT);
        btnTabQR.setBackgroundColor(colorButtonForcus);
        btnTabSearch.setBackgroundColor(Color.TRANSPARENT);

        // show() runs in both branches; the else branch also hides the other panels.
        if (layoutQRCode.getVisibility() == View.VISIBLE && layoutQRCode.listView.getVisibility() != View.VISIBLE) {
            layoutQRCode.show();
        } else {
            layoutQRCode.show();
            layoutQRCode.setVisibility(View.VISIBLE);

            layoutHistory.setVisibility(View.GONE);
            layoutScanner.setVisibility(View.GONE);

            layoutSearch.setVisibility(View.GONE);
            layoutSearchFromScan.setVisibility(View.GONE);
        }
    }

    @Override
    public void onBackPressed() {

        // Back first closes an open web page or history detail and consumes the press; otherwise
        // it falls through to the next panel check.
        if (layoutSearchFromScan.getVisibility() == View.VISIBLE) {
            if (layoutSearchFromScan.webView.getVisibility() == View.VISIBLE) {
                layoutSearchFromScan.webView.setVisibility(View.GONE);
                layoutSearchFromScan.layoutResult.setVisibility(View.VISIBLE);
                return;
            } else {
                super.onBackPressed();
            }
        }

        if (layoutHistory.getVisibility() == View.VISIBLE) {
            if (layoutHistory.layoutHistoryBarCodeDetail.getVisibility() == View.VISIBLE) {
                layoutHistory.layoutHistoryBarCodeDetail.setVisibility(View.GONE);
                layoutHistory.layoutHistoryListView.setVisibility(View.VISIBLE);
                return;
            } else {
                super.onBackPressed();
            }
        }
        // A QR panel not showing its list is reset with show().
        if (layoutQRCode.getVisibility() == View.VISIBLE && layoutQRCode.listView.getVisibility() != View.VISIBLE) {
            layoutQRCode.show();
        } else {
            // A web page shown in the search panel is closed back to its results; only then does
            // back reach the default handling.
            if (layoutSearch.getVisibility() == View.VISIBLE
                    && layoutSearch.webView.getVisibility() == View.VISIBLE) {
                layoutSearch.webView.setVisibility(View.GONE);
                layoutSearch.layoutResult.setVisibility(View.VISIBLE);
            } else {
                super.onBackPressed();
            }
        }
    }

    private Runnable doAutoFocus = new Runnable() {
        public void run() {
            if (mCamera != null && mPreviewing) {
                mCamera.autoFocus(autoFocusCB);
            }
        }
    };

    Camera.AutoFocusCallback autoFocusCB = new Camera.AutoFocusCallback() {
        public void onAutoFocus(boolean success, Camera camera) {
            // Each focus result, success or not, schedules the next attempt 1000 ms later; the
            // loop stops once doAutoFocus sees no camera or no preview.
            mAutoFocusHandler.postDelayed(doAutoFocus, 1000);
        }
    };

    // Opens links, contacts, e-mails, maps and long texts directly; returns true when the
    // content should instead be searched as a barcode.
    private boolean isBarCodeHandle(String content) {
        // All result widgets are hidden first, so the panel stays empty after a direct action;
        // handleScanCompleted shows them again only for text to search.
        layoutScanner.setVisibility(View.GONE);
        layoutSearchFromScan.setVisibility(View.VISIBLE);
        layoutSearchFromScan.layoutResult.setVisibility(View.GONE);
        layoutSearchFromScan.webView.setVisibility(View.GONE);
        layoutSearchFromScan.btnMoreBingImg.setVisibility(View.GONE);
        layoutSearchFromScan.btnMoreBingWeb.setVisibility(View.GONE);
        layoutSearchFromScan.btnMoreGoogleImg.setVisibility(View.GONE);
        layoutSearchFromScan.btnMoreGoogleWeb.setVisibility(View.GONE);

        boolean next = true;
        try {
            if (content.startsWith("http://") || content.startsWith("https://") || content.startsWith("www.")) {
                if (content.startsWith("www.")) {
                    content = "https://" + content;
                }
                Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(content));
                startActivity(browserIntent);
                next = false;
            } else if (content.startsWith("tel:")) {
                // The phone number is pre-filled into a new-contact screen rather than dialled.
                String phone = content.replaceAll("tel:", "");
                Intent intent = new Intent(Intent.ACTION_INSERT);
                intent.setType(ContactsContract.Contacts.CONTENT_TYPE);
                intent.putExtra(ContactsContract.Intents.Insert.PHONE, phone);
                startActivity(intent);
                next = false;
            } else if (content.startsWith("MATMSG:TO:")) {
                // For "MATMSG:TO:a;SUB:s;BODY:b;;" the markers are removed, giving "a;s;b;;", then
                // ";;" becomes ";", and split drops the trailing empty part, leaving [a, s, b].
                String[] dataEmail = content.replaceAll("MATMSG:TO:", "").replaceAll("SUB:", "").replaceAll("BODY:", "").replaceAll(";;", ";").split(";");
                String adress = "";
                String title = "";
                String body = "";
                // With fewer than three parts, the recipient, subject and body all stay empty.
                if (dataEmail != null && dataEmail.length >= 3) {
                    adress = dataEmail[0];
                    title = dataEmail[1];
                    body = dataEmail[2];
                }

                final Intent emailIntent = new Intent(android.content.Intent.ACTION_SEND);

                String aEmailList[] = {adress};
                emailIntent.setType("message/rfc822");
                emailIntent.putExtra(android.content.Intent.EXTRA_EMAIL, aEmailList);
                emailIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, title);
                emailIntent.putExtra(android.content.Intent.EXTRA_TEXT, body);

                try {
                    // A chooser lets the user pick a mail app; if none can open it, a toast is
                    // shown.
                    startActivity(Intent.createChooser(emailIntent, "Email..."));
                } catch (Exception ex) {
                    Toast.makeText(this, "There are no email clients installed.", Toast.LENGTH_SHORT).show();
                }
                next = false;
            } else if (content.startsWith("geo:")) {
                Uri geoUri = Uri.parse(content);
                Intent mapCall = new Intent(Intent.ACTION_VIEW, geoUri);
                startActivity(mapCall);
                next = false;
            } else if (content.startsWith("market://")) {
                try {
                    Uri geoUri = Uri.parse(content);
                    // A missing store app is ignored, and the content is still not searched.
                    startActivity(new Intent(Intent.ACTION_VIEW, geoUri));
                } catch (ActivityNotFoundException anfe) {
                }
                next = false;
            } else if (content.length() > 30) {
                AlertDialog.alert(this, content);
                next = false;
            }
        } catch (Exception ex) {
            ex.printStackTrace();
            // Any failure, such as having no app for a link, also prevents the search.
            next = false;
        }
        return next;
    }
}
