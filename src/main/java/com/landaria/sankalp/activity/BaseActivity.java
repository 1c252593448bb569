/*
 * Base activity that gives its subclasses a shared progress dialog, a GPSTracker and forwarding of
 * permission results to Permissionutilites. showProgressDialog and hideProgressDialog share one
 * ProgressDialog and one countdown timer: showing restarts the timer and hiding cancels it. The
 * timer is created in onCreate, so a subclass must call super.onCreate before it shows the dialog.
 */
package com.landaria.sankalp.activity;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.CountDownTimer;

import androidx.appcompat.app.AppCompatActivity;

import com.landaria.sankalp.LocationUtil.GPSTracker;
import com.landaria.sankalp.LocationUtil.Permissionutilites;

import java.util.ArrayList;
import java.util.HashMap;

public class BaseActivity extends AppCompatActivity {
    private ProgressDialog mProgressDialog;
    public GPSTracker gps;
    private CountDownTimer countDownTimer;
    public String appVersion = null;
    public int checkedIndex;
    private static final int INDEX_NOT_CHECKED = -1;
    public ArrayList<HashMap<String, Object>> transferRecordMaps;
    private String fcmToken = null;
    /**
     * Countdown length and tick interval in milliseconds: 60000 ms with a tick every 1000 ms,
     * which gives about 60 ticks per run.
     */
    private long startTime=60000;
    private final long interval=1000;


    /**
     * countDownTimer is created in onCreate, so a call before that throws and the catch only
     * prints it. The one dialog is reused, with the message of the latest call.
     */
    public void showProgressDialog(String message) {
        try {
            countDownTimer.start();
            if (mProgressDialog == null) {
                mProgressDialog = new ProgressDialog(this);
                mProgressDialog.setCancelable(false);
            }
            mProgressDialog.setMessage(message);
            mProgressDialog.show();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    public void hideProgressDialog() {
        try {
            // Only a dialog that is showing is dismissed and its timer cancelled; a call when
            // nothing is shown does nothing.
            if (mProgressDialog != null && mProgressDialog.isShowing()) {
                countDownTimer.cancel();
                mProgressDialog.dismiss();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        appVersion = "1.0.0.0";
        // A new tracker is made on every onCreate, so a recreated activity gets its own tracker
        // bound to the new instance.
        gps = new GPSTracker(BaseActivity.this);

         countDownTimer = new MyCountDownTimer(startTime, interval);

    }

    /** Hands the answer to the location request that GPSTracker made on to Permissionutilites. */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        Permissionutilites.onRequestPermissionsResult(this, requestCode, permissions, grantResults,
                "Location permission is needed to mark attendance. Please allow it in Settings.", null);
    }

    /**
     * Timer started together with the progress dialog. onTick does nothing and onFinish only
     * cancels the timer, so reaching 60 seconds leaves the dialog open.
     */
    public class MyCountDownTimer extends CountDownTimer {
        public MyCountDownTimer(long startTime, long interval) {
            super(startTime, interval);
        }

        @Override
        public void onFinish() {
            try {

                countDownTimer.cancel();

            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onTick(long millisUntilFinished) {

        }
    }
}
