/*
 * Wraps Alibaba Cloud OSS access behind one shared instance: it caches one YdOss client per uuid
 * key, presigns object URLs, and downloads objects into local files starting at a given byte
 * offset. Callers get the instance through getInstance, which also records the Context that
 * getUrl2 uses to read saved credentials. A resumable download sends a HEAD request first to learn
 * the object's full size and stores it in the length field. It then sends a ranged GET whose body
 * is written at the matching file offset, and progress is reported against that stored size. URL
 * presigning is offered both synchronously and on a worker thread that posts its result back to
 * the main thread.
 */
package com.norbetro.loock.oss;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.OSS;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback;
import com.alibaba.sdk.android.oss.common.auth.OSSFederationToken;
import com.alibaba.sdk.android.oss.model.GetObjectRequest;
import com.alibaba.sdk.android.oss.model.GetObjectResult;
import com.alibaba.sdk.android.oss.model.HeadObjectRequest;
import com.alibaba.sdk.android.oss.model.HeadObjectResult;
import com.alibaba.sdk.android.oss.model.Range;
import com.norbetro.loock.utils.URLHelper;
import com.norbetro.loock.utils.MyLogger;
import com.norbetro.loock.utils.SPUtil;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

public class OssServiceManager {
    public static final String TAG = "OssServiceManager";
    private static OSSFederationToken ossToken = null;
    private static OssServiceManager ossServiceManager;
    /**
     * Context recorded by the latest getInstance call; getUrl2 reads saved credentials through it,
     * so getUrl2 needs getInstance to have run first.
     */
    private static Context CTX;
    private static String mOSSUuid;
    /**
     * One YdOss per uuid key, created lazily by getInstance and getOss and shared by every caller
     * through this static map.
     */
    private static Map<String, YdOss> ossMap = new HashMap<>();
    /**
     * Full object size in bytes, set by downloadBreakPointAfterGetLength from the HEAD response
     * and used as the total in onProgress; a direct call to downloadBreakPoint reports whatever
     * value this field last held.
     */
    private long length;//下载文件的总大小

    public static void initProviderAndOss(String uuid) {
        mOSSUuid = uuid;
    }

    /**
     * 直接回调成功
     */
    public static void initialize(final Context context, final String uuid, final OssGetTokenCallback callback) {
        // Calls onSuccess at once on the caller's thread; context and uuid are not used, and
        // onError is never invoked from here.
        if(callback != null) {
            callback.onSuccess();
        }
    }


    /**
     * Records context as CTX on every call, creates the shared instance on first use and makes
     * sure a YdOss exists for uuidKey, so a later getOss(uuidKey) returns that cached client.
     */
    public static OssServiceManager getInstance(Context context, String uuidKey) {
        // 单例
        CTX = context;
        if (ossServiceManager == null) {
            ossServiceManager = new OssServiceManager();

        }

        YdOss ydOss;

        if (!ossMap.containsKey(uuidKey)) {
            ydOss = new YdOss(uuidKey);
            ossMap.put(uuidKey, ydOss);
        }

        return ossServiceManager;
    }

    /**
     * Returns the OSS client cached for uuidKey, building and caching a new YdOss when none exists
     * yet.
     */
    public OSS getOss(String uuidKey) {
        YdOss ydOss = ossMap.get(uuidKey);

        if (ydOss == null) {

            ydOss = new YdOss(uuidKey);
            ossMap.put(uuidKey, ydOss);
        }

        return ydOss.oss;
    }

    public interface OssGetTokenCallback {
        void onSuccess();

        void onError(int code, String errorMessage);
    }

    public interface GetUrlCallback {
        void onSuccess(String url);

        void onError(int code, String errorMessage);
    }

    /**
     * onProgress receives the absolute file position and the size stored in length, not bytes of
     * the current response.
     */
    public interface OssDownloadCallBack {
        void onFailure();

        void onSuccess();

        void onException(String message);//提供一些异常的回调

        void onProgress(long currentLen, long totalLen);//实时回传下载进度大小
    }


    /**
     * 文件断点续传下载
     *
     * @param bucketName 指定bucketName，例如testbucket
     * @param objectKey  下载的文件的路径名，例如：appdemo/test.txt
     * @param start      开始的位置
     * @param path       下载到本地的路径，例如：/storage/emulated/0/testFile1.txt
     */
    public void downloadBreakPoint(OSS oss, final String bucketName, final String objectKey, final int start, final String path, final OssDownloadCallBack dfHandler) {
        // 构造下载文件请求
        GetObjectRequest get = new GetObjectRequest(bucketName, objectKey);
        // An end of -1 asks for everything from start to the end of the object, e.g. start 1000 on
        // a 5000-byte object fetches bytes 1000 to 4999.
        get.setRange(new Range(start, -1));
        // 下载检验
        oss.asyncGetObject(get, new OSSCompletedCallback<GetObjectRequest, GetObjectResult>() {
            @Override
            public void onSuccess(GetObjectRequest request, GetObjectResult result) {
                File file = new File(path);
                long currentLen = result.getMetadata().getContentLength(); //本次下载文件的大小
                // Tracks the absolute file position because the first returned byte belongs at
                // offset start; in the example above, progress climbs from 1000 to 5000.
                long totalLen = start; //文件的现存大小+将要下载的文件大小

                InputStream inputStream = result.getObjectContent();
                byte[] buffer = new byte[2048];
                int len;
                RandomAccessFile raf = null;
                try {
                    MyLogger.ddLog(TAG).i("file is exists: " + file.exists());
                    if (!file.exists()) {
                        file.createNewFile();
                    }
                    // Mode rwd writes each chunk's content synchronously to storage; seeking to
                    // start keeps the bytes already in the file before that offset and overwrites
                    // from there.
                    raf = new RandomAccessFile(file, "rwd");
                    raf.seek(totalLen);


                    // Reads chunks of up to 2048 bytes inside the completion callback and reports
                    // progress after each write.
                    while ((len = inputStream.read(buffer)) != -1) {
                        MyLogger.ddLog(TAG).i("" + totalLen);
                        raf.write(buffer, 0, len);
                        totalLen += len;
                        dfHandler.onProgress(totalLen, OssServiceManager.this.length);//设置长度回调到dfHandler中
                    }
                    // Reached only when the stream ends without an exception; any exception goes
                    // to onFailure instead, and the file is closed in finally either way.
                    dfHandler.onSuccess();
                    inputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                    dfHandler.onFailure();
                } catch (Exception e) {
                    e.printStackTrace();
                    dfHandler.onFailure();
                } finally {
                    if (raf != null) {
                        try {
                            raf.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                }

            }

            // Logs the error and reports onFailure to dfHandler on a request failure.
            @Override
            public void onFailure(GetObjectRequest request, ClientException clientExcepion, ServiceException serviceException) {
                // 请求异常
                if (clientExcepion != null) {
                    // 本地异常如网络异常等
                    clientExcepion.printStackTrace();
                }
                if (serviceException != null) {
                    // 服务异常
                    Log.e("ErrorCode", serviceException.getErrorCode());
                    Log.e("RequestId", serviceException.getRequestId());
                    Log.e("HostId", serviceException.getHostId());
                    Log.e("RawMessage", serviceException.getRawMessage());
                }
                dfHandler.onFailure();
            }
        });

    }


    /**
     * 文件断点续传下载
     *
     * @param bucketName 指定bucketName，例如testbucket
     * @param objectKey  下载的文件的路径名，例如：appdemo/test.txt
     * @param start      开始的位置
     * @param path       下载到本地的路径，例如：/storage/emulated/0/testFile1.txt
     */
    public void downloadBreakPointAfterGetLength(final String uuid, final String bucketName, final String objectKey, final int start, final String path, final OssDownloadCallBack dfHandler) {

        // HEAD fetches only metadata, which gives the full object size before the ranged download
        // starts.
        HeadObjectRequest head = new HeadObjectRequest(bucketName, objectKey);
        getOss(uuid).asyncHeadObject(head, new OSSCompletedCallback<HeadObjectRequest, HeadObjectResult>() {
            @Override
            public void onSuccess(HeadObjectRequest request, HeadObjectResult result) {

                // 获取文件头，列出所有指定文件（object)的元信息。
                MyLogger.ddLog(TAG).i("headObject_object Size: " + result.getMetadata().getContentLength());
                MyLogger.ddLog(TAG).i("headObject_object Content Type: " + result.getMetadata().getContentType());

                // Must be stored before downloadBreakPoint runs, because that method's progress
                // callbacks read this field as the total.
                OssServiceManager.this.length = result.getMetadata().getContentLength();
                // The ranged GET starts only after the size is known, using the same uuid's cached
                // client.
                downloadBreakPoint(getOss(uuid), bucketName, objectKey, start, path, dfHandler);
            }

            @Override
            public void onFailure(HeadObjectRequest request, ClientException clientExcepion, ServiceException serviceException) {

                // 获取文件头，获取文件（object)的元信息失败。

                // 请求异常。
                if (clientExcepion != null) {
                    // 客户端异常，比如网络异常等。
                    clientExcepion.printStackTrace();
                }
                // The download is not started and dfHandler receives onFailure.
                if (serviceException != null) {
                    // 服务端异常。
                    Log.e("ErrorCode", serviceException.getErrorCode());
                    Log.e("RequestId", serviceException.getRequestId());
                    Log.e("HostId", serviceException.getHostId());
                    Log.e("RawMessage", serviceException.getRawMessage());
                }
                dfHandler.onFailure();
            }

        });
    }


    /**
     * 拿url
     **/
    public String getUrl(String uuid, String bucket, String picKey) {
        String url = null;

        try {
            // The presigned URL stays valid for 3600 seconds, one hour; on any exception the
            // method logs it and returns null.
            long time = (3600);// time

            url = getOss(uuid).presignConstrainedObjectURL(bucket, picKey, time);

        } catch (Exception e) {
            MyLogger.ddLog(TAG).i(e.toString());

        }
        return url;
    }


    public void getUrl(final String uuid, final String bucket, final String picKey, final GetUrlCallback callback) {
        // Presigning runs on a new thread because it may make the credential provider fetch a
        // token, which in YdOss is a blocking network call; both outcomes are posted to the main
        // looper, so the callback runs on the main thread.
        new Thread() {
            @Override
            public void run() {
                super.run();

                final Handler handler = new Handler(Looper.getMainLooper());


                try {
                    long time = (3600);// time
                    final String url = getOss(uuid).presignConstrainedObjectURL(bucket, picKey, time);

                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            callback.onSuccess(url);
                        }
                    });

                } catch (final Exception e) {
                    MyLogger.ddLog(TAG).i(e.toString());
                    handler.post(new Runnable() {
                        @Override
                        public void run() {

                            // Failures are reported with code -1 and the exception's text.
                            callback.onError(-1, e.toString());

                        }
                    });
                }

            }
        }.start();


    }

    public URL getUrl2(String bucket, String picKey) {
        URL url = null;

        try {
            // Builds the URL with URLHelper from credentials saved in SPUtil under AccessKeyId,
            // AccessKeySecret, SecurityToken and Expiration rather than through the cached OSS
            // clients; missing keys fall back to the given default strings, and any exception
            // yields null.
            url = new URLHelper().generatePresignedUrl((String) SPUtil.getInstance(CTX).get("AccessKeyId", "ak"), (String) SPUtil.getInstance(CTX).get("AccessKeySecret", "sk"), (String) SPUtil.getInstance(CTX).get("SecurityToken", "token"), (String) SPUtil.getInstance(CTX).get("Expiration", "expiration"), bucket, picKey);

        } catch (Exception e) {
            MyLogger.ddLog(TAG).i(e.toString());

        }
        return url;
    }
}
