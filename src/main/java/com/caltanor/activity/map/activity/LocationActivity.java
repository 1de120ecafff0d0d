/*
 * Runs a two-page pager screen: page 0 holds the main LocationMainFragment, and page 1 holds a
 * DangKiDichVuFragment that taoFragmentDangKi creates on first need. Static flags (ViewQuanLy,
 * clickEdit, ViewHienTai, bDangONgoai, bHienThongTinNhanh) are shared with other classes. On start
 * they decide whether to send the user to login or open a management form, and on the back key
 * they decide how far to unwind. Picked, photographed, cropped and browsed files come back through
 * onActivityResult and reach the fragment on the current page. Images pass through
 * CropImageActivity under request 4 before any fragment sees them. An orientation sensor,
 * registered in onCreate and unregistered in onDestroy, feeds azimuth readings into posStart.
 */
package com.caltanor.activity.map.activity;

import activity.cropimages.CropImageActivity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;

import com.caltanor.activity.base.BaseActivityWithViewPagerInsideViewPager;
import com.caltanor.activity.commerce.account.LoginMainActivity;
import com.caltanor.activity.demo.data.DataDefault;
import com.caltanor.activity.demo.services.data.Data;
import com.caltanor.activity.demo.services.result.CmKetQuaLayTinBatDongSan;
import com.caltanor.activity.demo.services.result.CmKetQuaLayTinCanViec;
import com.caltanor.activity.demo.services.result.CmKetQuaLayTinRaoVat;
import com.caltanor.activity.demo.services.result.CmKetQuaLayTinViecLam;
import com.caltanor.activity.demo.services.result.CmPlace;
import com.caltanor.activity.map.canviec.ServiceCanViec;
import com.caltanor.activity.map.fragment.DangKiDichVuFragment;
import com.caltanor.activity.map.fragment.LocationMainFragment;
import com.caltanor.activity.map.view.ViewLoadImage;

import common.Common;
import common.ImageUtils;
import common.VMLog;

import java.io.IOException;
import java.lang.reflect.Method;
import java.util.ArrayList;

/**
 * viewPager, fragments and pagerAdapter are not declared here, so they come from the base class;
 * the page indexes below depend on the order in which fragments are appended to that list.
 */
public class LocationActivity extends BaseActivityWithViewPagerInsideViewPager {
    public static String GCM_REG_ID = "";
    /**
     * Values for ViewQuanLy; autoShowViewQuanLy maps 1 to 4 to the matching management form, and
     * NORMAL (-1) means no form was requested.
     */
    public static final int SHOW_QUAN_LY_BDS = 1;
    public static final int SHOW_QUAN_LY_RAO_VAT = 2;
    public static final int SHOW_QUAN_LY_TIM_VIEC = 3;
    public static final int SHOW_QUAN_LY_VIEC_LAM = 4;
    public static final int NORMAL = -1;
    /**
     * Set in onCreate to whether the device has an orientation sensor; static so other classes can
     * read it.
     */
    public static boolean isSensor = true;
    public static int ViewQuanLy = -1; // xac dinh luc dau vao nhung view nay
    public static boolean clickEdit = false; // de xac dinh la quay ve bang back ben trong
    public static int ViewHienTai = -1; // de xac dinh la quay ve bang back ben trong
    public static boolean bDangONgoai = true;// de xac dinh la quay ve bang back ben trong
    public static boolean bHienThongTinNhanh = false;// de xac dinh la quay ve bang back ben trong
    public static int ID_BDS_OR_VIEC_LAM = -1;
    /**
     * -1 means no reading yet, so the next sensor event takes the first-reading branch. Because
     * the field is static, a value stored by an earlier instance carries into later ones unless
     * something resets it.
     */
    public static float posStart = -1;

    public final String TAG = "LocationActivity";
    private static SensorManager sensorService;
    private Sensor sensor;
    /**
     * Null until taoFragmentDangKi runs; every method that touches page 1 checks for null first.
     */
    public DangKiDichVuFragment dangKiBatDongSanFragment;
    private LocationMainFragment fragmentChinh;
    /**
     * Page indexes: initData adds the main fragment first and taoFragmentDangKi appends the
     * second, so they sit at 0 and 1.
     */
    private final int FRAGMENT_CHINH = 0;
    private final int FRAGMENT_PHU = 1;
    /**
     * Makes the body of onStart run once per activity instance, even though onStart runs again
     * after returning from login or a picker.
     */
    private boolean bDaLoad = false;
    /**
     * Set when login is launched; while true, the next autoShowViewQuanLy opens the form at once
     * and sets the service type, instead of taking the 1500 ms delayed path.
     */
    private boolean login = false;
    private boolean bDangNhap = false;
    private final int HUONG_DOC = 0;
    private final int HUONG_NGANG = 1;
    private int nHuong = HUONG_DOC;
    /**
     * Becomes true on the first sensor reading; rotation comparisons run only after that.
     */
    private boolean statusEnableRotation = false;
    /**
     * Rotation threshold in degrees. Some comparisons in onSensorChanged use the literals 60 and
     * 300 (360 minus 60) directly, so changing this alone changes only part of the test.
     */
    private final int GOC_QUAY = 60;

    @Override
    public void initData() {
        VMLog.e(TAG, "initData : ================ START");
        fragments.clear();
        fragmentChinh = new LocationMainFragment();
        fragments.add(fragmentChinh);
    }

    /**
     * Creates page 1 at most once; later calls only log. The adapter is notified so the pager
     * picks up the new page, and the call is skipped if the base class has not built the adapter
     * yet.
     */
    public void taoFragmentDangKi() {
        VMLog.e(TAG, "taoFragmentDangKi : START");
        if (dangKiBatDongSanFragment == null) {
            dangKiBatDongSanFragment = new DangKiDichVuFragment();
            fragments.add(dangKiBatDongSanFragment);
            if (pagerAdapter != null) pagerAdapter.notifyDataSetChanged();
        } else
            VMLog.e(TAG,"taoFragmentDangKi : khac null");
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Window features must be requested before any content view is added, so this has to come
        // before super.onCreate.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        // viewPager is only read after super.onCreate, which is where the base class makes it
        // available.
        viewPager.bStatusScrollEnable = false;
        viewPager.setCurrentItem(0);

        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });

        // values[0] of a TYPE_ORIENTATION event is the azimuth in degrees. The listener stays
        // registered from here until onDestroy, so readings keep arriving while the activity is in
        // the background.
        sensorService = (SensorManager) getSystemService(SENSOR_SERVICE);
        sensor = sensorService.getDefaultSensor(Sensor.TYPE_ORIENTATION);
        if (sensor != null) {
            sensorService.registerListener(mySensorEventListener, sensor, SensorManager.SENSOR_DELAY_NORMAL);
            isSensor = true;
        } else
            isSensor = false;
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Maps the stored language setting to Data.nLangId: 0 gives 1, and any other value gives
        // 2. The category cache DataDefault.arrCateLayer1 is cleared only when the id actually
        // changes. For example, stored 1 with nLangId already 2 keeps the cache, but stored 0 with
        // nLangId 2 clears it.
        if (bDaLoad == false) {
            bDaLoad = true;
            VMLog.e(TAG, "onStart==================vao onstart:");
            SharedPreferences sp = this.getSharedPreferences("fenrerex share preference", 0);
            int selectedLang = sp.getInt("language", 0);
            if (selectedLang == 0) {
                if (Data.nLangId != 1)
                    DataDefault.arrCateLayer1 = null;
                Data.nLangId = 1;
            } else {
                if (Data.nLangId != 2)
                    DataDefault.arrCateLayer1 = null;
                Data.nLangId = 2;
            }
            // clickEdit is true if autoShowViewQuanLy already launched login or a form was opened
            // for editing, so the form is not opened automatically again here.
            if (clickEdit == false) {
                autoShowViewQuanLy();
            }
        }
    }


    @Override
    public void onResume() {
        super.onResume();
        VMLog.e(TAG, "onResume : =====================================> START 1");
    }

    /**
     * Has three outcomes. With no session and a requested form, it starts login and marks the
     * state. With a requested form and a session, it shows a loading screen, creates page 1 and
     * opens the form. With NORMAL, it does nothing.
     */
    public void autoShowViewQuanLy() {
        VMLog.e(TAG, "autoShowViewQuanLy : START : " + ServiceCanViec.checkSessionId() + " - ViewQuanLy: " + ViewQuanLy);
        // The session check runs only when it matters: an ordinary launch with ViewQuanLy ==
        // NORMAL never goes to login.
        if (!ServiceCanViec.checkSessionId() && ViewQuanLy != NORMAL) {
            clickEdit = true;
            login = true;
            bDangNhap = true;
            Intent it = new Intent(this, LoginMainActivity.class);
            startActivity(it);
        } else {
            VMLog.e(TAG,"autoShowViewQuanLy : viewquanly = " + ViewQuanLy);
            if (ViewQuanLy != NORMAL) {
                VMLog.e(TAG,"autoShowViewQuanLy : viewquanly 2 = " + ViewQuanLy);
                showLoadingScreen();
                // Only this path sets DangKiDichVuFragment.KIEU_DICH_VU_HIEN_TAI; the delayed path
                // below leaves it as it was.
                if (login) {
                    taoFragmentDangKi();
                    login = false;
                    if (ViewQuanLy == SHOW_QUAN_LY_BDS) {
                        DangKiDichVuFragment.KIEU_DICH_VU_HIEN_TAI = DangKiDichVuFragment.DICH_VU_BDS;
                        clickEdit = true;
                        showViewQuanLyBatDongSan();
                    } else if (ViewQuanLy == SHOW_QUAN_LY_RAO_VAT) {
                        DangKiDichVuFragment.KIEU_DICH_VU_HIEN_TAI = DangKiDichVuFragment.DICH_VU_RAO_VAT;
                        clickEdit = true;
                        showViewQuanLyRaoVat();
                    } else if (ViewQuanLy == SHOW_QUAN_LY_TIM_VIEC) {
                        DangKiDichVuFragment.KIEU_DICH_VU_HIEN_TAI = DangKiDichVuFragment.DICH_VU_CAN_VIEC;
                        clickEdit = true;
                        showViewQuanLyCanViec();
                    } else if (ViewQuanLy == SHOW_QUAN_LY_VIEC_LAM) {
                        DangKiDichVuFragment.KIEU_DICH_VU_HIEN_TAI = DangKiDichVuFragment.DICH_VU_VIEC_LAM;
                        clickEdit = true;
                        showViewQuanLyViecLam();
                    }
                    // Runs even when ViewQuanLy matched none of the four values, so the loading
                    // screen never stays up.
                    hideLoadingScreen();
                } else {
                    // The Handler is bound to the thread that calls this method, which is the UI
                    // thread when it comes from onStart. The runnable reads ViewQuanLy when it
                    // fires 1500 ms later, so a change in between changes which form opens.
                    Handler handler = new Handler();
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            taoFragmentDangKi();
                            if (ViewQuanLy == SHOW_QUAN_LY_BDS) {
                                clickEdit = true;
                                showViewQuanLyBatDongSan();
                            } else if (ViewQuanLy == SHOW_QUAN_LY_RAO_VAT) {
                                clickEdit = true;
                                showViewQuanLyRaoVat();
                            } else if (ViewQuanLy == SHOW_QUAN_LY_TIM_VIEC) {
                                clickEdit = true;
                                showViewQuanLyCanViec();
                            } else if (ViewQuanLy == SHOW_QUAN_LY_VIEC_LAM) {
                                clickEdit = true;
                                showViewQuanLyViecLam();
                            }
                            hideLoadingScreen();
                        }
                    }, 1500);
                }
            }
        }
    }

    /**
     * Ignored if either the pager or the list is null.
     */
    public void setChilds(ArrayList<View> viewflow) {
        if (viewPager != null
                && viewflow != null) {
            viewPager.setViewFlowComponent(viewflow);
        }
    }

    private void setHuong() {
    }

    private void actionChangeScreen() {
        // Does nothing when the main fragment has not been created.
        if (fragmentChinh != null) {
            fragmentChinh.actionChangeScreen();
        }
    }

    private SensorEventListener mySensorEventListener = new SensorEventListener() {

        @Override
        public void onAccuracyChanged(Sensor sensor, int accuracy) {
        }

        @Override
        public void onSensorChanged(SensorEvent event) {
            float azimuth = event.values[0];
            azimuth = Math.abs(azimuth);
            // First reading: the current azimuth becomes the reference, and later readings are
            // compared against it.
            if (posStart == -1) {
                statusEnableRotation = true;
                posStart = azimuth;
                nHuong = HUONG_DOC;
                LogHuong();
            } else {
                // kiem tra xoay qua GOC_QUAY do so voi posStart
                if (statusEnableRotation == true) {
                    // The reference lies in [0, 60], so a large turn may wrap through 0. For
                    // example, with posStart 20, azimuth 85 passes because 85 >= 80 and 85 <= 300.
                    // Azimuth 330 fails because 20 + 30 = 50 < 60.
                    if (posStart <= GOC_QUAY && posStart >= 0) {
                        if (azimuth >= posStart + 60 && azimuth <= 300) {
                            posStart = azimuth;
                            setHuong();
                        } else if (azimuth >= 300 && (posStart + (360 - azimuth)) >= 60) {
                            posStart = azimuth;
                            setHuong();
                        }
                    } else if (posStart >= 300 && posStart <= 360) {
                        if (azimuth < GOC_QUAY) {
                            if ((360 - posStart + azimuth) >= 60) {
                                posStart = azimuth;
                                setHuong();
                            }
                        } else if (azimuth < posStart) {
                            if ((posStart - azimuth) > 60) {
                                posStart = azimuth;
                                setHuong();
                            }
                        }
                    } else {
                        // Middle range, no wrap: the reference moves when the plain difference is
                        // at least 60 either way. For example, posStart 150 with azimuth 215
                        // passes because 215 - 60 = 155 >= 150.
                        if (azimuth - GOC_QUAY >= posStart || posStart >= azimuth + GOC_QUAY) {
                            posStart = azimuth;
                            setHuong();
                        }
                    }
                }
            }
        }

    };

    private void LogHuong() {
    }

    /**
     * Calls the hidden StatusBarManager by reflection. API 16 and below use "expand", and later
     * versions use "expandNotificationsPanel". Any failure, such as a missing class, missing
     * method or refused call, is caught and printed, so the call has no effect.
     */
    public void expandStatusBar() {
        int currentApiVersion = Build.VERSION.SDK_INT;
        try {
            Object service = getSystemService("statusbar");
            Class<?> statusbarManager = Class.forName("android.app.StatusBarManager");
            if (service != null) {
                Method expand;
                if (currentApiVersion <= 16) {
                    expand = statusbarManager.getMethod("expand");
                } else {
                    expand = statusbarManager.getMethod("expandNotificationsPanel");
                }
                expand.invoke(service);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onDestroy() {
        // sensor is non-null exactly when the listener was registered in onCreate, so this check
        // matches that registration.
        super.onDestroy();
        if (sensor != null)
            sensorService.unregisterListener(mySensorEventListener);
    }

    /**
     * Reads the MediaStore DATA column of the first row for a content Uri. It throws if the query
     * gives no cursor or no rows; its caller in case 1 catches any exception.
     */
    public String getPath(Uri uri) {
        String[] proj = {MediaStore.Images.Media.DATA};
        Cursor cursor = getContentResolver().query(uri, proj, null, null, null);
        int column_index = cursor
                .getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
        cursor.moveToFirst();
        return cursor.getString(column_index);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        VMLog.e(TAG, "onActivityResult : ------------ requestCode: " + requestCode);
        // The request codes are: 1, gallery pick then crop; 2, phone number from the "receiver"
        // extra; 3, camera image at the shared path then crop; 4, crop result; 5, file browser.
        // resultCode is checked only for case 3.
        switch (requestCode) {
            case 1:
                try {
                    // A cancelled pick gives null data. The resulting exception, like any failure
                    // resolving the path, is dropped without a log.
                    Uri targetUri = data.getData();
                    String path = getPath(targetUri);
                    handleTakePicture(path);
                } catch (Exception e) {
                }
                break;
            case 2:
                // The number comes back in the "receiver" extra and goes to whichever page is
                // showing.
                if (data != null) {
                    String value = data.getStringExtra("receiver");
                    if (value != null) {
                        setPhoneNumber(value);
                    }
                }
                break;
            case 3:
                // The camera wrote to the shared path in ViewLoadImage, so no data from the result
                // is needed here.
                if (resultCode == RESULT_OK)
                    handleTakePicture(ViewLoadImage.urlTakeAPictureOrOpenFromDevice);
                break;
            case 4:
                try {
                    // CropImageActivity returns the cropped file path in the "data" extra. A null
                    // intent is caught here, and a missing extra becomes "" in handleCrop.
                    String FilePath = data.getStringExtra("data");
                    handleCrop(FilePath);
                } catch (Exception ex) {
                }
                break;
            case 5:
                try {
                    // Only page 1 receives browsed files; see handleBrowserFile.
                    String FilePath = data.getData().getPath();
                    handleBrowserFile(FilePath);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            default:
                break;
        }
    }

    /**
     * Sends a cropped image path to the fragment on the current page: page 0 goes to the main
     * fragment, and any other page goes to page 1 if it exists.
     */
    private void handleOpenGallery(String path) {
        if (viewPager != null) {
            if (viewPager.getCurrentItem() == FRAGMENT_CHINH) {
                if (fragmentChinh != null)
                    fragmentChinh.handleOpenGallery(path);
            } else if (dangKiBatDongSanFragment != null) {
                dangKiBatDongSanFragment.handleOpenGallery(path);
            }
        }
    }

    /**
     * A file picked while page 0 is showing is dropped.
     */
    private void handleBrowserFile(String path) {
        if (viewPager != null) {
            if (viewPager.getCurrentItem() != FRAGMENT_CHINH) {
                if (dangKiBatDongSanFragment != null) {
                    dangKiBatDongSanFragment.handleBrowserFile(path);
                }
            }
        }
    }

    /**
     * Chooses the crop frame from EXIF size. 4x3 is the default, and 3x4 is used when width <
     * height; for example, 3000x4000 gives 3x4. If EXIF cannot be read (null) or gives 0x0, the
     * frame stays 4x3. The result returns under request 4, which continues the chain in
     * onActivityResult.
     */
    private void handleTakePicture(String sPath) {
        ImageUtils.CropType cropType = ImageUtils.CropType.cr4x3;
        int[] CheckKhungAnh = getAttibuteImage(sPath);
        if (CheckKhungAnh != null && CheckKhungAnh.length == 2 && CheckKhungAnh[0] < CheckKhungAnh[1]) {
            cropType = ImageUtils.CropType.cr3x4;
        }
        Intent i1 = new Intent(this, CropImageActivity.class);
        i1.putExtra("data", sPath);
        // The enum is sent as its ordinal, so the value depends on the declaration order of
        // ImageUtils.CropType.
        i1.putExtra("data1", cropType.ordinal());
        startActivityForResult(i1, 4);

    }

    /**
     * Returns {width, length} from EXIF, with 0 for a missing tag, or null if the file cannot be
     * read as EXIF.
     */
    private int[] getAttibuteImage(String path) {
        int[] att = null;
        try {
            ExifInterface exif = new ExifInterface(path);
            att = new int[]{exif.getAttributeInt(ExifInterface.TAG_IMAGE_WIDTH, 0),
                    exif.getAttributeInt(ExifInterface.TAG_IMAGE_LENGTH, 0)};
        } catch (IOException e) {
            e.printStackTrace();
        }
        return att;
    }

    private void handleCrop(String sPath) {
        // A missing crop result is still forwarded, as an empty path.
        if (sPath != null) {
            handleOpenGallery(sPath);
        } else
            handleOpenGallery("");
    }

    private void setPhoneNumber(String sSdt) {
        // Page 0 gets the number through setPhoneNumber, and page 1 through setPhoneNumberDiaDiem.
        if (viewPager != null) {
            if (viewPager.getCurrentItem() == FRAGMENT_CHINH) {
                if (fragmentChinh != null)
                    fragmentChinh.setPhoneNumber(sSdt);
            } else {
                // set cho fragment 1
                if (dangKiBatDongSanFragment != null) {
                    dangKiBatDongSanFragment.setPhoneNumberDiaDiem(sSdt);
                }
            }
        }
    }

    public void showViewQuanLyBatDongSan() {
        // Switches to page 0 first so the form opens on the visible main fragment.
        if (viewPager != null)
            viewPager.setCurrentItem(FRAGMENT_CHINH);
        if (fragmentChinh != null)
            fragmentChinh.quanLyBatDongSan();
    }

    public void showViewQuanLyViecLam() {
        if (viewPager != null)
            viewPager.setCurrentItem(FRAGMENT_CHINH);
        if (fragmentChinh != null)
            fragmentChinh.showFormQuanLyViecLam();
    }

    /**
     * Acts only when page 1 exists and page 0 is showing. The order is: switch to page 1, set the
     * service type, hand over the data, then hide the main navigator. If page 1 is missing, it is
     * created and the method calls itself once. That second call now sees a non-null fragment, so
     * the recursion stops there. It still does nothing if the pager is not on page 0.
     */
    public void showFrament1BatDongSan(CmKetQuaLayTinBatDongSan data) {
        VMLog.e(TAG, "showFrament1BatDongSan : START");
        if (dangKiBatDongSanFragment != null && viewPager != null
                && viewPager.getCurrentItem() == FRAGMENT_CHINH) {
            VMLog.e(TAG, "showFrament1BatDongSan : START 2");
            viewPager.setCurrentItem(FRAGMENT_PHU);
            DangKiDichVuFragment.KIEU_DICH_VU_HIEN_TAI = DangKiDichVuFragment.DICH_VU_BDS;
            dangKiBatDongSanFragment.setDataBatDongSan(data);
            if (fragmentChinh != null) {
                fragmentChinh.hideNavigator();
            }
        } else {
            if (dangKiBatDongSanFragment == null) {
                VMLog.e(TAG, "showFrament1BatDongSan : dangKiBatDongSanFragment == null");
                taoFragmentDangKi();
                showFrament1BatDongSan(data);
            }
        }
    }

    /**
     * Unlike the BatDongSan and DiaDiem versions, this does not create page 1 when it is missing;
     * the call simply has no effect.
     */
    public void showFrament1ViecLam(CmKetQuaLayTinViecLam data) {
        if (dangKiBatDongSanFragment != null && viewPager != null
                && viewPager.getCurrentItem() == FRAGMENT_CHINH) {
            viewPager.setCurrentItem(FRAGMENT_PHU);
            DangKiDichVuFragment.KIEU_DICH_VU_HIEN_TAI = DangKiDichVuFragment.DICH_VU_VIEC_LAM;
            dangKiBatDongSanFragment.setDataViecLam(data);
            if (fragmentChinh != null) {
                fragmentChinh.hideNavigator();
            }
        }
    }

    /**
     * The coordinates are stored on the fragment before the page switch and before
     * bindDataBatDongSan, so binding reads the new values.
     */
    public void showFrament1BatDongSan(double latitude, double longitude) {
        VMLog.e(TAG, "showFrament1BatDongSan : START 2");
        if (dangKiBatDongSanFragment != null && viewPager != null
                && viewPager.getCurrentItem() == FRAGMENT_CHINH) {
            dangKiBatDongSanFragment.lat = latitude;
            dangKiBatDongSanFragment.lng = longitude;
            DangKiDichVuFragment.KIEU_DICH_VU_HIEN_TAI = DangKiDichVuFragment.DICH_VU_BDS;
            viewPager.setCurrentItem(FRAGMENT_PHU);
            dangKiBatDongSanFragment.bindDataBatDongSan();
        }
    }

    /**
     * Same sequence as the BatDongSan coordinate version, with the ViecLam service type and
     * binder.
     */
    public void showFrament1ViecLam(double latitude, double longitude) {
        if (dangKiBatDongSanFragment != null && viewPager != null
                && viewPager.getCurrentItem() == FRAGMENT_CHINH) {
            dangKiBatDongSanFragment.lat = latitude;
            dangKiBatDongSanFragment.lng = longitude;
            DangKiDichVuFragment.KIEU_DICH_VU_HIEN_TAI = DangKiDichVuFragment.DICH_VU_VIEC_LAM;
            viewPager.setCurrentItem(FRAGMENT_PHU);
            dangKiBatDongSanFragment.bindDataViecLam();
        }
    }

    /**
     * Same sequence, with the CanViec service type and binder.
     */
    public void showFrament1CanViec(double latitude, double longitude) {
        if (dangKiBatDongSanFragment != null && viewPager != null
                && viewPager.getCurrentItem() == FRAGMENT_CHINH) {
            dangKiBatDongSanFragment.lat = latitude;
            dangKiBatDongSanFragment.lng = longitude;
            DangKiDichVuFragment.KIEU_DICH_VU_HIEN_TAI = DangKiDichVuFragment.DICH_VU_CAN_VIEC;
            viewPager.setCurrentItem(FRAGMENT_PHU);
            dangKiBatDongSanFragment.bindDataCanViec();
        }
    }

    /**
     * Same guard as the other data versions: does nothing unless page 1 exists and page 0 is
     * showing.
     */
    public void showFrament1CanViec(CmKetQuaLayTinCanViec data) {
        if (dangKiBatDongSanFragment != null && viewPager != null
                && viewPager.getCurrentItem() == FRAGMENT_CHINH) {
            viewPager.setCurrentItem(FRAGMENT_PHU);
            DangKiDichVuFragment.KIEU_DICH_VU_HIEN_TAI = DangKiDichVuFragment.DICH_VU_CAN_VIEC;
            dangKiBatDongSanFragment.setDataCanViec(data);
            if (fragmentChinh != null) {
                fragmentChinh.hideNavigator();
            }
        }
    }

    public void showViewQuanLyCanViec() {
        if (viewPager != null)
            viewPager.setCurrentItem(FRAGMENT_CHINH);
        if (fragmentChinh != null)
            fragmentChinh.showFormQuanLyCanViec();
    }

    /**
     * Same coordinate sequence, with the RaoVat service type and binder.
     */
    public void showFrament1RaoVat(double latitude, double longitude) {
        VMLog.e(TAG, "showFrament1RaoVat : ============================================== START1");
        if (dangKiBatDongSanFragment != null && viewPager != null
                && viewPager.getCurrentItem() == FRAGMENT_CHINH) {
            dangKiBatDongSanFragment.lat = latitude;
            dangKiBatDongSanFragment.lng = longitude;
            DangKiDichVuFragment.KIEU_DICH_VU_HIEN_TAI = DangKiDichVuFragment.DICH_VU_RAO_VAT;
            viewPager.setCurrentItem(FRAGMENT_PHU);
            dangKiBatDongSanFragment.bindDataRaoVat();
        }
    }

    /**
     * Does nothing unless page 1 exists and page 0 is showing; page 1 is not created here.
     */
    public void showFrament1RaoVat(CmKetQuaLayTinRaoVat data) {
        VMLog.e(TAG, "showFrament1RaoVat : ============================================== START2");
        if (dangKiBatDongSanFragment != null && viewPager != null
                && viewPager.getCurrentItem() == FRAGMENT_CHINH) {
            viewPager.setCurrentItem(FRAGMENT_PHU);
            DangKiDichVuFragment.KIEU_DICH_VU_HIEN_TAI = DangKiDichVuFragment.DICH_VU_RAO_VAT;
            dangKiBatDongSanFragment.setDataRaoVat(data);
            if (fragmentChinh != null) {
                fragmentChinh.hideNavigator();
            }
        }
    }

    /**
     * Logs instead of failing when the main fragment is missing.
     */
    public void showViewQuanLyRaoVat() {
        VMLog.e(TAG, "showViewQuanLyRaoVat : START");
        if (viewPager != null)
            viewPager.setCurrentItem(FRAGMENT_CHINH);
        if (fragmentChinh != null)
            fragmentChinh.showFormQuanLyRaoVat();
        else
            VMLog.e(TAG, "showViewQuanLyRaoVat : fragmentChinh == null");
    }

    public void showViewQuanLyDiaDiem() {
        VMLog.e(TAG, "showViewQuanLyDiaDiem : ==========> 696");
        if (viewPager != null)
            viewPager.setCurrentItem(FRAGMENT_CHINH);
        if (fragmentChinh != null)
            fragmentChinh.showFormQuanLyDiaDiem();
    }

    /**
     * Like showFrament1BatDongSan(data), it creates page 1 if missing and calls itself once. The
     * else-if stops any further recursion when the pager is not on page 0.
     */
    public void showFrament1DiaDiem(CmPlace.PlaceVM data) {
        VMLog.e(TAG, "showFrament1DiaDiem : =============> 706");
        if (dangKiBatDongSanFragment != null && viewPager != null
                && viewPager.getCurrentItem() == FRAGMENT_CHINH) {
            viewPager.setCurrentItem(FRAGMENT_PHU);
            DangKiDichVuFragment.KIEU_DICH_VU_HIEN_TAI = DangKiDichVuFragment.DICH_VU_VIEC_LAM;
            dangKiBatDongSanFragment.setDataDiaDiem(data);
            if (fragmentChinh != null) {
                fragmentChinh.hideNavigator();
            }
        } else if (dangKiBatDongSanFragment == null) {
            taoFragmentDangKi();
            showFrament1DiaDiem(data);
            VMLog.e(TAG, "showFrament1DiaDiem : =============> 717");
        }
    }

    /**
     * Coordinate version with the same create-then-retry step; here the service type is
     * DICH_VU_DIA_DIEM.
     */
    public void showFrament1DiaDiem(double latitude, double longitude) {
        VMLog.e(TAG, "showFrament1DiaDiem : ===============> 719");
        if (dangKiBatDongSanFragment != null && viewPager != null
                && viewPager.getCurrentItem() == FRAGMENT_CHINH) {
            VMLog.e(TAG, "showFrament1DiaDiem : dong 715");
            dangKiBatDongSanFragment.lat = latitude;
            dangKiBatDongSanFragment.lng = longitude;
            DangKiDichVuFragment.KIEU_DICH_VU_HIEN_TAI = DangKiDichVuFragment.DICH_VU_DIA_DIEM;
            viewPager.setCurrentItem(FRAGMENT_PHU);
            dangKiBatDongSanFragment.bindDataDiaDiem();
        } else if (dangKiBatDongSanFragment == null) {
            VMLog.e(TAG, "showFrament1DiaDiem : dong 723");
            taoFragmentDangKi();
            showFrament1DiaDiem(latitude, longitude);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean flag = true;
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            VMLog.e(TAG, "onKeyDown : clickEdit: ViewQuanLy : " + ViewQuanLy);
            VMLog.e(TAG, "onKeyDown : clickEdit: ViewHienTai : " + ViewHienTai);
            VMLog.e(TAG, "onKeyDown : clickEdit: " + clickEdit);
            VMLog.e(TAG, "onKeyDown : bDangONgoai: " + bDangONgoai);
            // clickEdit means the screen was entered through a management or edit flow, so back
            // unwinds that flow rather than normal page navigation.
            if (clickEdit) {
                if (dangKiBatDongSanFragment != null && !bDangONgoai) {
                    VMLog.e(TAG, "onKeyDown : ======================== START");
                    // A true result means page 1 stepped back inside itself, and the key is
                    // consumed. A false result means there is nothing left to unwind there, so the
                    // activity-level back runs.
                    if (dangKiBatDongSanFragment.QuayVeThongTinLop1()) {
                        VMLog.e(TAG, "onKeyDown : ======================== START 1");
                        bDangONgoai = true;
                    } else {
                        ViewHienTai = NORMAL;
                        ViewQuanLy = NORMAL;
                        clickEdit = false;
                        flag = super.onKeyDown(keyCode, event);
                    }
                } else {
                    // RAO_VAT and TIM_VIEC flows leave directly. Other flows return to the main
                    // screen unless bHienThongTinNhanh is set.
                    if (ViewQuanLy != SHOW_QUAN_LY_RAO_VAT) {
                        VMLog.e(TAG, "onKeyDown : ********************************* ");
                        if (ViewQuanLy == SHOW_QUAN_LY_TIM_VIEC) {
                            VMLog.e(TAG, "onKeyDown :  ======================== START 11");
                            clickEdit = false;
                            ViewHienTai = NORMAL;
                            ViewQuanLy = NORMAL;
                            flag = super.onKeyDown(keyCode, event);
                        } else {
                            clickEdit = false;
                            if (bHienThongTinNhanh == true) {
                                VMLog.e(TAG, "onKeyDown :  ======================== START 12");
                                ViewHienTai = NORMAL;
                                ViewQuanLy = NORMAL;
                                flag = super.onKeyDown(keyCode, event);
                            } else {
                                VMLog.e(TAG, "onKeyDown :  ======================== START 13");
                                viewPager.setCurrentItem(FRAGMENT_CHINH);
                                if (fragmentChinh != null) {
                                    VMLog.e(TAG, "onKeyDown :  ======================== START 14");
                                    fragmentChinh.showNavigator();
                                    fragmentChinh.hienThiManChinh();
                                }
                            }
                        }
                    } else {
                        ViewHienTai = NORMAL;
                        ViewQuanLy = NORMAL;
                        clickEdit = false;
                        flag = super.onKeyDown(keyCode, event);
                    }
                }
            } else {
                VMLog.e(TAG, "onKeyDown : ======================== START 2");
                // On page 1, the fragment gets the first chance to step back; only if it declines
                // does the pager return to page 0 with the navigator shown.
                if (viewPager != null && viewPager.getCurrentItem() == FRAGMENT_PHU) {
                    VMLog.e(TAG, "onKeyDown : ======================== START 3");
                    if (dangKiBatDongSanFragment != null) {
                        VMLog.e(TAG, "onKeyDown : ======================== START 4");
                        if (dangKiBatDongSanFragment.QuayVeThongTinLop1()) {
                            return flag;
                        }
                    }
                    viewPager.setCurrentItem(FRAGMENT_CHINH);
                    if (fragmentChinh != null) {
                        VMLog.e(TAG, "onKeyDown : ======================== START 5");
                        fragmentChinh.showNavigator();
                        fragmentChinh.hienThiManChinh();
                    }
                } else {
                    if (fragmentChinh != null) {
                        VMLog.e(TAG, "onKeyDown : ======================== START 6");
                        // A false result from actionBack means the main fragment had nothing to
                        // close, so the key falls through to the inherited handler.
                        if (!fragmentChinh.actionBack()) {
                            VMLog.e(TAG, "onKeyDown : ======================== START 7");
                            clickEdit = false;
                            ViewHienTai = NORMAL;
                            ViewQuanLy = NORMAL;
                            flag = super.onKeyDown(keyCode, event);
                        } else {
                            VMLog.e(TAG, "onKeyDown : ======================== START 8");
                        }
                    } else {
                        VMLog.e(TAG, "onKeyDown : ======================== START 9");
                        clickEdit = false;
                        ViewHienTai = NORMAL;
                        ViewQuanLy = NORMAL;
                        flag = super.onKeyDown(keyCode, event);
                    }
                }
            }
        } else {
            VMLog.e(TAG, "onKeyDown : ======================== START 10");
            flag = super.onKeyDown(keyCode, event);
        }
        return flag;
    }

    @Override
    public void handlePushResponse(String id) {
        super.handlePushResponse(id);
        VMLog.e(TAG, "handlePushResponse : ============================> START : " + id);
        if (id.equalsIgnoreCase(String.valueOf(7))) {
            int nSL = Common.getValueInt("KEY_NOTIFICATION_BAT_DONG_SAN", this);
            VMLog.e(TAG, "handlePushResponse : nSL : " + nSL);
            fragmentChinh.capNhatNotification(nSL);
        }
    }
}
