/*
 * Background service that, once its timer task is scheduled, asks the location manager every five
 * seconds to re-check whether the user is at home. The timer thread only posts a message. The
 * handler then runs the check on the thread that created the service, so the location manager is
 * only called from that thread. The location manager exists only if coarse location permission was
 * granted when the service was created, and otherwise every tick does nothing. Start commands are
 * only logged, and onDestroy cancels the timer.
 */
package com.norbetro.loock.service;

import android.Manifest;
import android.app.Service;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;

import androidx.core.app.ActivityCompat;

import com.norbetro.loock.Manager.LbsManager;
import com.norbetro.loock.Manager.WifiAdmin;
import com.norbetro.loock.utils.MyLogger;

import java.util.Timer;
import java.util.TimerTask;

public class CheckHomeService extends Service {
    public static final String TAG = "CheckHomeService";
    private Timer mTimer;
    private TimerTask mTimerTask;

    /**
     * Value of msg.what that the handler treats as "run the home check now"; the timer task sends
     * it and the handler's switch matches on it.
     */
    private static final int UI_MSG_CHECK_HOME_FLAG = 1;     //检查是否在家

    private WifiAdmin mWifiAdmin;
    /**
     * Stays null when location permission was missing at creation, so every use checks for null
     * first.
     */
    private LbsManager mLbsManager = null;

    @Override
    public void onCreate() {
        super.onCreate();
        mWifiAdmin = new WifiAdmin(this);
        // Permission is checked only once here; granting it later takes effect only when the
        // service is created again.
        if (ActivityCompat.checkSelfPermission(CheckHomeService.this,
                Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            mLbsManager = LbsManager.getInstance(CheckHomeService.this);
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        throw new UnsupportedOperationException("Not yet implemented");
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        MyLogger.ddLog(TAG).e("onStartCommand--->");
        // A sticky service can be restarted with a null intent; replacing it with an empty Intent
        // lets handleStartCommand call getAction, which then returns null.
        if (intent == null) {
            intent = new Intent();
        }
        handleStartCommand(intent);
        // START_STICKY asks the system to recreate the service after killing it, which is how the
        // null intent above can arrive.
        return START_STICKY;
    }


    private void handleStartCommand(Intent intent) {
        String action = intent.getAction();
        MyLogger.ddLog(TAG).e("handleStartCommand action=" + action);
    }


    /**
     * 定时任务
     */
    private void startCheckHomeTask() {
        // The same Timer is reused, so each call adds one more task to it; two calls would post
        // the check twice per five-second period.
        if (mTimer == null) {
            mTimer = new Timer();
        }
        mTimerTask = new TimerTask() {
            @Override
            public void run() {
                if (mUIHandler != null)
                    mUIHandler.sendEmptyMessage(UI_MSG_CHECK_HOME_FLAG);
            }
        };

        //设置定时任务
        mTimer.scheduleAtFixedRate(mTimerTask, 0, 5000);
    }



    /**
     * The no-argument Handler binds to the looper of the thread that builds this field, which is
     * the thread creating the service.
     */
    Handler mUIHandler = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case UI_MSG_CHECK_HOME_FLAG:
                    if (mLbsManager != null)
                        mLbsManager.checkHomeFlag();
                    break;
            }
        }
    };


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancelling stops the timer thread and drops its scheduled tasks; clearing the field lets
        // startCheckHomeTask build a fresh Timer, because a cancelled one can't be rescheduled.
        if (mTimer != null) {
            mTimer.cancel();
            mTimer = null;
        }
    }

}
