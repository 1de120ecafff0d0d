/*
 * Hosts one Home_Temp_RightPanel fragment in the inherited ViewPager, opens the pager on item 1
 * and follows the device heading through the orientation sensor. initData creates the fragment and
 * adds it to the inherited fragments list. onStart asks the fragment to load data, and
 * onBackPressed stops its YouTube playback before leaving. A sensor listener registered in
 * onCreate and removed in onDestroy compares each azimuth with the one stored in posStart. When
 * the turn reaches GOC_QUAY degrees, with the 0/360 wrap taken into account, it stores the new
 * azimuth and calls setHuong.
 */
package com.cynelin.activity.home.huongdan;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.cynelin.activity.base.BaseActivityWithViewPager;
import com.cynelin.activity.home.home.Home_Temp_RightPanel;

import common.VMLog;

import globals.Constants;

import java.util.ArrayList;

public class HuongDanActivity extends BaseActivityWithViewPager implements  Constants.WriteTagInterface {
    final String TAG = "HuongDanActivity";

    private static SensorManager sensorService;
    private Sensor sensor;

    /**
     * Azimuth in degrees of the last reading that counted as a turn; -1 means no reading has
     * arrived yet. It changes only when a turn is accepted, so slow drift adds up until it crosses
     * the threshold.
     */
    public float posStart = -1;
    private final int HUONG_DOC = 0;
    private final int HUONG_NGANG = 1;
    private int nHuong = 0;

    /**
     * Set true by the first sensor reading; until then no turn is measured.
     */
    private boolean statusEnableRotation = false;

    // minimum rotation angle (degrees) that counts as a direction change
    private final int GOC_QUAY = 60;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        viewPager.setCurrentItem(1);
        actiivty = this;
        VMLog.d(TAG, TAG);
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {
            }

            @Override
            public void onPageSelected(final int i) {
            }

            @Override
            public void onPageScrollStateChanged(int i) {
            }
        });

        sensorService = (SensorManager) getSystemService(Context.SENSOR_SERVICE);
        // getDefaultSensor returns null on devices without this sensor. Registration is then
        // skipped, and onDestroy checks the same field before unregistering.
        sensor = sensorService.getDefaultSensor(Sensor.TYPE_ORIENTATION);
        if (sensor != null) {
            sensorService.registerListener(mySensorEventListener, sensor,
                    SensorManager.SENSOR_DELAY_NORMAL);
        }
    }

    @Override
    protected void onStart() {
        super.onStart();

        // Guards the case where initData has not created the fragment.
        if(FragmentMain != null){
            FragmentMain.loadData();
        }
    }

    @Override
    public void initData() {
        FragmentMain = new Home_Temp_RightPanel();
        fragments.add(FragmentMain);

    }

    public static HuongDanActivity actiivty;
    public Home_Temp_RightPanel FragmentMain;

    @Override
    public void onBackPressed() {
        // Stops playback before super finishes the activity.
        if (FragmentMain != null) FragmentMain.stopYouTube();
        super.onBackPressed();
    }

    /**
     * Forwards the views to the pager only when both the pager and the list are non-null.
     */
    public void setChilds(ArrayList<View> viewflow) {
        if (viewPager != null && viewflow != null) {
            this.viewPager.setViewFlowComponent(viewflow);
        }
    }

    private void actionChangeScreen() {
    }

    public void changeOrientation() {
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (sensor != null) sensorService.unregisterListener(mySensorEventListener);
    }

    SensorEventListener mySensorEventListener = new SensorEventListener() {

        @Override
        public void onAccuracyChanged(Sensor sensor, int accuracy) {
        }

        @Override
        public void onSensorChanged(SensorEvent se) {
            // values[0] is the azimuth for TYPE_ORIENTATION, taken as an absolute value.
            float azimuth = Math.abs(se.values[0]);
            if (posStart == -1) {
                statusEnableRotation = true;
                posStart = azimuth;
                nHuong = HUONG_DOC;
                LogHuong();
            } else {
                if (statusEnableRotation) {
                    // posStart within GOC_QUAY of 0. A forward turn counts up to 300. A reading of
                    // 300 or more is a backward turn across 0, measured as posStart + (360 -
                    // azimuth); for example, posStart 20 and azimuth 330 give 50 (ignored), while
                    // azimuth 310 gives 70 (counted).
                    if (posStart <= GOC_QUAY && posStart >= 0) {
                        if (azimuth >= (posStart + GOC_QUAY) && azimuth <= (360 - GOC_QUAY)) {
                            posStart = azimuth;
                            setHuong();
                        } else if (azimuth >= 360 - GOC_QUAY) {
                            float b = 360 - azimuth;
                            if (((posStart + b) >= GOC_QUAY)) {
                                posStart = azimuth;
                                setHuong();
                            }
                        }
                    } else if (posStart >= 360 - GOC_QUAY && posStart <= 360) {
                        if (azimuth < GOC_QUAY) {
                            float b = (360 - posStart) + azimuth;
                            if (b >= GOC_QUAY) {
                                posStart = azimuth;
                                setHuong();
                            }
                        } else {
                            if (azimuth < posStart) {
                                if (posStart - azimuth > GOC_QUAY) {
                                    posStart = azimuth;
                                    setHuong();
                                }
                            }
                        }
                    } else {
                        // No wrap is possible here, so a plain difference of at least 60 either
                        // way counts; for example, posStart 180 accepts 245 or 115 but not 200.
                        if (azimuth - GOC_QUAY >= posStart || posStart >= azimuth + GOC_QUAY) {
                            posStart = azimuth;
                            setHuong();
                        }
                    }
                }
            }
        }
    };

    private void setHuong() {
    }

    private void LogHuong() {
    }

}
