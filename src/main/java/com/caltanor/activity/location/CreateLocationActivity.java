/*
 * A screen for entering a new place: title, address, latitude and longitude, rich text content, up
 * to eight action icons and a picked image. Coordinates come from the device through MyLocation,
 * or from a map screen. The map exchange uses the static lat/lng fields on
 * MapToChoiceLocationFragment, which are written before MapActivity starts and read back both in
 * onActivityResult and in onStart, guarded by bCheckLocationInMap. The demo button copies the form
 * into the static objectSavePlace and opens a preview activity. Image picking copies the chosen
 * image into the folder set up in onCreate.
 */
package com.caltanor.activity.location;

import activity.base.BaseActivity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.location.Location;
import android.os.Bundle;
import android.os.Environment;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.EditText;
import android.widget.HorizontalScrollView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.Toast;

import com.caltanor.R;
import com.caltanor.activity.location.data.ObjectSavePlace;
import com.caltanor.activity.location.widget.ActionPanel;
import com.caltanor.activity.location.widget.ChooseFrameDialog;
import com.caltanor.activity.location.widget.ItemAction;
import com.caltanor.activity.maps.activity.MapActivity;
import com.caltanor.activity.maps.fragment.MapToChoiceLocationFragment;

import common.Common;
import common.ImageUtils;

import globals.Constants;
import globals.MyLocation;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;

import galtetec.controltexteditor.view.ControlTextEditor_1;

import widget.ConfirmDialog;

public class CreateLocationActivity extends BaseActivity {
    EditText title, address;
    LinearLayout layoutItem;
    ImageButton buttonAdd;
    ImageView mImageView;
    ActionPanel actionPanel;
    ScrollView scrollView;
    RelativeLayout layoutDetail;
    RelativeLayout layoutAction;
    RelativeLayout layoutMain;
    File mFileTemp;
    ChooseFrameDialog.FrameOption frameOption;
    ControlTextEditor_1 controlTextEditor_1;
    HorizontalScrollView scrollView_ImageView;
    /**
     * Request codes that onActivityResult switches on.
     */
    public static final int REQUEST_CODE_CROP_IMAGE = 3;
    public static final int REQUEST_CODE_GALLERY = 1;
    public static final int REQUEST_CODE_CHOICE_LOCATION = 1000;
    /**
     * Static, so another activity can reach it; initViews replaces it with a fresh instance.
     */
    public static ObjectSavePlace objectSavePlace;
    ArrayList<ItemAction> dataAction = new ArrayList<ItemAction>();
    /**
     * Set when the map is launched, so that the next onStart copies the map's coordinates back
     * once and then clears the flag.
     */
    private boolean bCheckLocationInMap = false;
    private final String TAG = CreateLocationActivity.class.getSimpleName();

    /**
     * Sets the bar title on every start. When returning from the map, it loads the static
     * coordinates into the fields before hiding the keyboard.
     */
    @Override
    protected void onStart() {
        super.onStart();
        if (navigationBar != null) {
            navigationBar.title.setText(R.string.create_location);
        }
        if (bCheckLocationInMap) {
            bCheckLocationInMap = false;
            latitude = MapToChoiceLocationFragment.lat;
            longitude = MapToChoiceLocationFragment.lng;
            setLatLng();
        }
        hideKeyBoard();
    }

    String FolderCynelin = "CYNELIN";
    String path;

    /**
     * Images go in a CYNELIN folder under external storage. If it cannot be created, the storage
     * root is used instead. path is null until this runs.
     */
    private void initFolderStoredImage() {
        File s = new File(Environment.getExternalStorageDirectory().getPath(), FolderCynelin);
        if (!s.exists()) {
            if (!s.mkdirs()) {
                path = Environment.getExternalStorageDirectory().getPath();
            } else {
                path = Environment.getExternalStorageDirectory().getPath() + "/" + FolderCynelin;
            }
        } else {
            path = Environment.getExternalStorageDirectory().getPath() + "/" + FolderCynelin;
        }
    }

    @Override
    public void setContentView() {
        setContentView(R.layout.activity_create_location);
        // Stores the display size in the global Constants.Screen before the views are built.
        calculatorScreen();
        setHomeClass(CreateLocationActivity.class);
    }

    @Override
    public void initViews() {
        // Each run starts a new object, which drops any content saved by an earlier demo preview.
        objectSavePlace = new ObjectSavePlace();
        scrollView_ImageView = (HorizontalScrollView) findViewById(R.id.scrollView_ImageView);
        layoutMain = (RelativeLayout) findViewById(R.id.layoutMain);

        layoutItem = (LinearLayout) findViewById(R.id.layout2);

        title = (EditText) findViewById(R.id.title);
        address = (EditText) findViewById(R.id.address);
        scrollView = (ScrollView) findViewById(R.id.scrollView);
        layoutDetail = (RelativeLayout) findViewById(R.id.detailLayout);
        layoutAction = (RelativeLayout) findViewById(R.id.actionLayout);
        if (actionPanel == null)
            actionPanel = new ActionPanel(this);
        layoutAction.addView(actionPanel);
        initViewEdit();

        mImageView = (ImageView) findViewById(R.id.imageView);

        onKeybroadShowing();
        actionPanel.setOnItemChanged(new ActionPanel.ActionPanelListener() {

            @Override
            public void onItemAdded(ItemAction itemAdded) {
                dataAction.add(itemAdded);
                // Adding is disabled once eight actions are present.
                if (dataAction.size() == 8) {
                    actionPanel.enableButtonAdd(false);
                }
                ImageButton imageButton = new ImageButton(getApplicationContext());
                imageButton.setImageResource(itemAdded.icon);
                imageButton.setScaleType(ImageView.ScaleType.CENTER);
                imageButton
                        .setBackgroundResource(R.drawable.btn_bg);
                // MATCH_PARENT with weight 1 gives each action button an equal share of the row.
                LinearLayout.LayoutParams layoutParam = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                        LinearLayout.LayoutParams.MATCH_PARENT, 1);
                imageButton.setLayoutParams(layoutParam);
                layoutItem.addView(imageButton);
                // a long press removes the action and re-enables it in the panel
                imageButton.setOnLongClickListener(new View.OnLongClickListener() {

                    @Override
                    public boolean onLongClick(final View v) {
                        // The button's index in layoutItem matches its entry in dataAction,
                        // because both are appended together and removed together at the same
                        // index.
                        final int index = layoutItem.indexOfChild(v);
                        try {
                            // post defers the removal to a later message on the UI thread, after
                            // this long-click callback has returned.
                            layoutItem.post(new Runnable() {

                                @Override
                                public void run() {
                                    // The removed action's icon is enabled again in the panel so
                                    // it can be added back.
                                    actionPanel.setEnableView(
                                            dataAction.get(index).icon, true);
                                    layoutItem.removeViewAt(index);
                                    dataAction.remove(index);
                                }
                            });

                        } catch (Exception e) {
                        }
                        // Returning false leaves the long press unconsumed.
                        return false;
                    }
                });
            }

            @Override
            public void showKeyboard(View view) {
                try {
                    Common.showKeyBoard(CreateLocationActivity.this);
                } catch (Exception e) {
                }
            }
        });
        // Coordinate fields and the four toolbar icons: detect location, pick on map, preview and
        // finish.
        edtLat = (EditText) findViewById(R.id.createlocation_gps_layout_edt_lattitude);
        edtLng = (EditText) findViewById(R.id.createlocation_gps_layout_edt_longitude);

        ivDetectCoor = (ImageView) findViewById(R.id.create_location_navigator_iv_detect_location);
        ivShowMap = (ImageView) findViewById(R.id.create_location_navigator_iv_detect_location_from_map);
        ivShowDemo = (ImageView) findViewById(R.id.create_location_navigator_iv_show_demo);
        ivFinish = (ImageView) findViewById(R.id.create_location_navigator_iv_finish);

        ivDetectCoor.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                actionDectectCoor();
            }
        });
        ivShowMap.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                actionShowMap();
            }
        });
        ivShowDemo.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                actionShowDemo();
            }
        });
        ivFinish.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                actionFinish();
            }
        });

    }

    private void initViewEdit() {
        if (controlTextEditor_1 == null) {
            controlTextEditor_1 = new ControlTextEditor_1(this);
        }
        layoutDetail.addView(controlTextEditor_1);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Sets path, which the gallery result needs to build the file for the picked image.
        initFolderStoredImage();
    }

    public void buttonOnClicked(View v) {
        switch (v.getId()) {
            case R.id.imageView:
                // Tapping the image asks for a frame first; only after a frame is chosen does the
                // system image picker open.
                new ChooseFrameDialog(this, new ChooseFrameDialog.ChooseFrameListener() {

                    @Override
                    public void onItemSelected(ChooseFrameDialog.FrameOption item) {
                        frameOption = item;
                        openGalery();
                    }
                }).show();
                break;
        }
    }

    /**
     * Set by the map button so that the map opens once a location arrives; it is cleared after
     * use.
     */
    private boolean bStatusShowMap = false;
    private EditText edtLat, edtLng;
    private ImageView ivShowMap, ivShowDemo, ivDetectCoor, ivFinish;
    double latitude, longitude;
    private ProgressDialog dialog;

    private void actionDectectCoor() {
        // startFindLocation shows the progress dialog. gotLocation stores the coordinates, fills
        // the fields and opens the map if requested, and any exception there (for example a null
        // location) only hides the dialog. disbale shows a dialog with a single OK button.
        MyLocation.LocationResult locationResult = new MyLocation.LocationResult() {
            @Override
            public void gotLocation(Location location) {
                hideLoading();
                try {
                    latitude = location.getLatitude();
                    longitude = location.getLongitude();
                    setLatLng();
                    actionAfterDetectCoor();
                } catch (Exception e) {
                    hideLoading();
                    e.printStackTrace();
                }
            }

            @Override
            public void startFindLocation() {
                showLoading(getString(R.string.wait_to_loading_coordinates));
            }

            @Override
            public void disbale() {
                hideLoading();
                ConfirmDialog tmp =
                        new ConfirmDialog(CreateLocationActivity.this, R.string.unavailable_internet_connection_or_gps, R.string.ok);
                tmp.confirm(new ConfirmDialog.ConfirmDialogListener() {
                    @Override
                    public void onDismiss(ConfirmDialog dialog, boolean OK) {

                    }
                });
            }
        };
        MyLocation myLocation = new MyLocation();
        myLocation.getLocation(this, locationResult);

    }

    private void setLatLng() {
        if (edtLat != null) {
            // Concatenating with "" uses Double's default text form, e.g. 21.0 becomes "21.0".
            edtLat.setText(latitude + "");
        }
        if (edtLng != null) {
            edtLng.setText(longitude + "");
        }
    }

    private void actionAfterDetectCoor() {
        // Runs only after the map button; plain detection just fills the fields.
        if (bStatusShowMap) {
            bStatusShowMap = false;
            showMap();
        }
    }

    private void showMap() {

        // Both text fields must be non-empty, but the map receives the latitude and longitude
        // fields, not the typed text, so edited text is not passed on.
        if (edtLat != null && edtLng != null
                && edtLat.getText().toString().length() > 0 && edtLng.getText().toString().length() > 0) {
            bCheckLocationInMap = true;
            Intent i = new Intent(this, MapActivity.class);
            // The coordinates travel through static fields; onStart and onActivityResult read the
            // same fields back.
            MapToChoiceLocationFragment.lat = latitude;
            MapToChoiceLocationFragment.lng = longitude;
            startActivityForResult(i, REQUEST_CODE_CHOICE_LOCATION);
        } else {
            Toast.makeText(this, getString(R.string.map_need_coordinates), Toast.LENGTH_SHORT).show();
        }
    }

    private void actionShowDemo() {
        Toast.makeText(this, getString(R.string.text_functioncommingsoon), Toast.LENGTH_SHORT).show();
        hideKeyBoard();
        // Copies the form into the shared object; a coordinate that fails to parse leaves the
        // object's previous value unchanged.
        objectSavePlace.sTen = title.getText().toString();
        objectSavePlace.sDiaChi = address.getText().toString();
        try {
            objectSavePlace.lat = Double.parseDouble(edtLat.getText().toString());
        } catch (Exception e) {
        }
        try {
            objectSavePlace.lng = Double.parseDouble(edtLng.getText().toString());
        } catch (Exception e) {
        }
        objectSavePlace.arrContent = controlTextEditor_1.getContentTextEditor();
        if (objectSavePlace.arrContent != null) {
            for (int i = 0; i < objectSavePlace.arrContent.size(); i++) {

            }
        }
        // Started after objectSavePlace has been filled.
        Intent i = new Intent(this, DemoCreateLocationActivity.class);
        startActivity(i);
    }

    private void actionFinish() {
        Toast.makeText(this, getString(R.string.text_functioncommingsoon), Toast.LENGTH_SHORT).show();
    }

    private void actionShowMap() {
        // The flag must be set before detection so that gotLocation opens the map through
        // actionAfterDetectCoor.
        bStatusShowMap = true;
        actionDectectCoor();
    }

    public void deleteAction() {

    }

    public void openGalery() {
        Intent photoPickerIntent = new Intent(Intent.ACTION_PICK);
        photoPickerIntent.setType("image/*");
        startActivityForResult(photoPickerIntent, REQUEST_CODE_GALLERY);
    }

    String urlFile;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results other than RESULT_OK are ignored entirely, including the super call.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case REQUEST_CODE_GALLERY: {
                    try {
                        // copy the picked image into a temporary file in the app folder
                        String sUrlTemp = System.currentTimeMillis() + ".jpg";
                        mFileTemp = new File(path, sUrlTemp);

                        InputStream inputStream = getContentResolver().openInputStream(
                                data.getData());
                        FileOutputStream fileOutputStream = new FileOutputStream(
                                mFileTemp);
                        // Any failure while opening or copying jumps to the empty catch, so
                        // startCropImage is skipped.
                        copyStream(inputStream, fileOutputStream);
                        fileOutputStream.close();
                        inputStream.close();

                        startCropImage();

                    } catch (Exception e) {
                    }
                }
                break;
                case REQUEST_CODE_CHOICE_LOCATION:
                    // Takes the coordinates chosen on the map from the same static fields that
                    // showMap wrote before launching it.
                    latitude = MapToChoiceLocationFragment.lat;
                    longitude = MapToChoiceLocationFragment.lng;
                    setLatLng();
                    break;
                default:
                    break;
            }
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    public void onKeybroadShowing() {

    }

    private void startCropImage() {

    }

    private void resize(String path) {
        urlFile = path;
        ImageUtils.resizeImage(path, null, 100, getApplicationContext());
    }


    /**
     * Copies in 1 KB chunks until read returns -1, writing only the bytes actually read in each
     * pass; it closes neither stream, so the caller must close both.
     */
    public static void copyStream(InputStream input, OutputStream output) throws IOException {
        byte[] buffer = new byte[1024];
        int bytesRead;
        while ((bytesRead = input.read(buffer)) != -1) {
            output.write(buffer, 0, bytesRead);
        }
    }

    public void calculatorScreen() {
        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
        Constants.Screen.SCREEN_HEIGHT = metrics.heightPixels;
        Constants.Screen.SCREEN_WIDTH = metrics.widthPixels;
    }

    private void showLoading(String mes) {
        // Any earlier dialog is dismissed first, so at most one indeterminate progress dialog from
        // this method is on screen.
        hideLoading();
        dialog = ProgressDialog.show(this, "", mes, true);
        dialog.show();
    }

    private void hideLoading() {
        if (dialog != null)
            dialog.dismiss();
    }

    @Override
    public void actionKeyBack() {
        // BaseActivity handles the back action first, then the keyboard is hidden.
        super.actionKeyBack();
        hideKeyBoard();
    }
}
