/*
 * Reads two text fields, converts each to a time value through DateUtils.getTime, and hands the
 * pair to LockDetailActivity.syncTimeToLock when the BLE manager reports a connection. It holds no
 * state beyond the activity and the two fields given at construction.
 */
package com.norbetro.loock.ui.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.norbetro.loock.utils.DateUtils;
import com.norbetro.ydbleapi.manager.YDBleManager;

/**
 * Click handler that sends a start and end time from two text fields to the lock.
 */
class SyncLockTimeClickListener implements View.OnClickListener {
    final LockDetailActivity activity;
    final EditText timeEnd;
    final EditText timeStart;

    /**
     * Arguments come start first, then end. onClick passes the two parsed times on in that order
     * without comparing them.
     */
    SyncLockTimeClickListener(LockDetailActivity activity, EditText start, EditText end) {
        this.activity = activity;
        this.timeStart = start;
        this.timeEnd = end;
    }

    @Override
    public void onClick(View view) {
        // Both fields are parsed as yyyyMMddHHmm, for example 202401011230 for 12:30 on 1 January
        // 2024.
        long startTime = DateUtils.getTime(this.timeStart.getText().toString(), "yyyyMMddHHmm");
        long endTime = DateUtils.getTime(this.timeEnd.getText().toString(), "yyyyMMddHHmm");
        // The times are sent only while the manager reports a connection. Otherwise a short toast
        // asks the user to connect to the lock first.
        if(YDBleManager.getInstance().isConnect()) {
            this.activity.syncTimeToLock(startTime, endTime);
        }
        else {
            Toast.makeText(this.activity.mContext, "请先连接门锁", Toast.LENGTH_SHORT).show();
        }
    }
}
