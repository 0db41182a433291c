/*
 * Gathers the listener interfaces through which Bluetooth scanning, connection and device
 * operations report back. BindLockCallback and the three Operate callbacks share one shape with
 * stage, progress, success and error methods, while the rest drop some of these. Results travel as
 * Object varargs, and failures travel as an int code with a message.
 */
package com.norbetro.ydbleapi.blecallback;

import android.bluetooth.BluetoothDevice;

public class YDBleCallback {
    public interface ScanResultCallback{
        void onDeviceFounded(BluetoothDevice device);
        void onStartScan();
        void onScanCancel();
        void onScanStop();
    }

    public interface ConnectResponseCallback {
        void connectResponse(int status);
    }

    public interface GeneralCallback {
        /**
         * The varargs carry no types, so a receiver casts each element by position, and only the
         * caller fixes their count and order.
         */
        void onSuccess(Object... objects);
        void onProgress(int curStep,String message);
        void onError(int error, String msg);
    }

    public interface BindLockCallback {
        void onStage(int stage,Object... objects);
        void onProgress(int curStep, String message);
        void onSuccess(Object... objects);
        void onError(int error, String msg);
    }

    public interface OperatePwdCallback {
        void onStage(int stage,Object... objects);
        void onProgress(int curStep, String message);
        void onSuccess(Object... objects);
        void onError(int error, String msg);
    }



    public interface OperateFpCallback {
        void onStage(int stage,Object... objects);
        void onProgress(int curStep, String message);
        void onSuccess(Object... objects);
        void onError(int error, String msg);
    }

    public interface OperateNfcCallback {
        void onStage(int stage,Object... objects);
        void onProgress(int curStep, String message);
        void onSuccess(Object... objects);
        void onError(int error, String msg);
    }

    public interface matchLockCallback {
        void onStage(int stage,String message);
        void onSuccess(Object... objects);
        void onError(int error, String msg);
    }
    /**
     * HistoryCallback and VoiceSizeCallback have no error method, so a failure cannot be passed
     * back through them.
     */
    public interface HistoryCallback {
        void onStage(int stage,String message);
        void onSuccess(Object... objects);
    }

    public interface VoiceSizeCallback{
        void onStage(int stage, String message);
        void onSuccess(Object... objects);
    }

    /**
     * Failure goes to onFail here and in LookWarnTimeCallback, not to onError as in the others.
     */
    public interface LookWarnNumCallback {
        void onSuccess(Object... objects);
        void onFail(int error, String msg);
    }

    public interface LookWarnTimeCallback {
        void onStage(int stage, String message);
        void onSuccess(Object... objects);
        void onFail(int error, String msg);
    }
}
