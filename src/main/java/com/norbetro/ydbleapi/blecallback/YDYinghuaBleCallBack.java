/*
 * Declares one generic callback interface for success payloads, step progress and error codes.
 */
package com.norbetro.ydbleapi.blecallback;

public class YDYinghuaBleCallBack {
    public interface GeneralCallback<T> {
        void onSuccess(Object... objects);
        void onProgress(int curStep,String message);
        void onError(int error, String msg);
    }
}
