/*
 * Shows a device's cloud video clips in a two-column grid, refreshed by pull-down and extended by
 * pull-up paging. Each server page is merged into a local DAO, and the local and server read
 * states are reconciled per video_id. Files under videoPath are then checked, so a clip marked "3"
 * without a local file is set to "5". Network callbacks and DAO change events reach the UI only
 * through messages to mUIHandler, which drops them when the activity is gone or finishing. A tap
 * on a clip marked "3" plays the local mp4; any other clip opens CatCameraRecordActivity with
 * signed OSS URLs.
 */
package com.norbetro.loock.ui.fragment;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.loopj.android.http.RequestParams;
import com.norbetro.loock.R;
import com.norbetro.loock.adapter.CloudAlbumAdapter;
import com.norbetro.loock.common.GlobalParam;
import com.norbetro.loock.httpmanager.HttpInterface;
import com.norbetro.loock.httpmanager.HttpManager;
import com.norbetro.loock.model.VideoInfo;
import com.norbetro.loock.oss.OssServiceManager;
import com.norbetro.loock.sql.CloudVideoDao;
import com.norbetro.loock.ui.activity.CatCameraRecordActivity;
import com.norbetro.loock.utils.DingUtils;
import com.norbetro.loock.view.ToastCommon;
import com.norbetro.ydbleapi.util.FileUtils;
import com.norbetro.loock.utils.MyLogger;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler2;
import in.srain.cube.views.ptr.PtrFrameLayout;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Acts as the adapter's click listener and as the DAO's change listener; DAO changes come in
 * through onChange and are turned into handler messages.
 */
public class CloudAlbumFragment extends Fragment implements CloudAlbumAdapter.ICloudAlbumListener, CloudVideoDao.IORMSQLiteOnChangeListener {
    public static final String TAG = "CloudAlbumFragment";

    /**
     * Message codes for mUIHandler; the handler has cases for DB, SERVER, DB_UPDATE and
     * REQUEST_ERROR, while DB_ADD and DB_DELETE fall to the default branch and do nothing.
     */
    public static final int UI_REFRESH_FROM_DB = 1000;
    public static final int UI_REFRESH_FROM_SERVER = 1001;
    public static final int UI_REFRESH_FROM_DB_ADD = 1002;
    public static final int UI_REFRESH_FROM_DB_UPDATE = 1003;
    public static final int UI_REFRESH_FROM_DB_DELETE = 1004;
    public static final int UI_REQUEST_ERROR = 1005;
    private RecyclerView mRecyclerView;
    private PtrClassicFrameLayout ptrLayout;
    private CloudAlbumAdapter cloudAlbumAdapter;
    /**
     * List backing the adapter; getFromDB replaces it with the sorted first ten DB rows, and
     * getVideos appends to it any server items not already present.
     */
    private List<VideoInfo> mData = new ArrayList<>();
    private String mUuid;
    private int page = 1;

    private CloudVideoDao cloudVideoDao;

    private ToastCommon mToast;

    /**
     * Static, so every instance shares these paths; the class-load values use only the phone, and
     * onCreate appends the first eight characters of the uuid.
     */
    public static String videoPath = "/ddm/" + GlobalParam.mUserInfo.getPhone() + "/";
    public static String cachePath = "/ddm/cache/" + GlobalParam.mUserInfo.getPhone() + "/";

    private OssServiceManager mOssServiceManager;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The hosting activity must supply a "uuid" extra of at least eight characters, because
        // substring(0, 8) below throws for null or shorter values.
        mUuid = getActivity().getIntent().getStringExtra("uuid");
        mToast = ToastCommon.createToastConfig();
        mOssServiceManager = OssServiceManager.getInstance(getContext(), null);
        videoPath = "/ddm/" + GlobalParam.mUserInfo.getPhone() + "/" + mUuid.substring(0, 8) + "/";
        cachePath = "/ddm/cache/" + GlobalParam.mUserInfo.getPhone() + "/" + mUuid.substring(0, 8) + "/";
        //创建缓存文件
        File file = new File(Environment.getExternalStorageDirectory() + cachePath);
        if (!file.exists()) {
            file.mkdirs();
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The DAO and its listener are set here, before any refresh message can reach getFromDB or
        // scanFile.
        cloudVideoDao = new CloudVideoDao(getContext());
        cloudVideoDao.setIORMSQLiteOnChangeListener(this);
        // Passes a limit of 1024 * 1024 * 5 = 5,242,880 bytes for the cache folder.
        FileUtils.deleteFileBeyondSize(cachePath, 1024 * 1024 * 5);
        cloudAlbumAdapter = new CloudAlbumAdapter(getContext(), cachePath, mOssServiceManager);
        // Inflated with a null root, so layout params on the layout's root element are not
        // applied.
        View view = inflater.inflate(R.layout.fragment_album, null);
        initView(view);
        initRecycler();
        initPtr();
        return view;
    }

    /**
     * Reconciles database rows with files on disk: a row marked "3" whose video_id has no matching
     * file name (extension stripped) in path is set to "5". If path does not exist, no file
     * matches.
     */
    private void scanFile(String path) {
        List<VideoInfo> videossDB = cloudVideoDao.queryForAll(mUuid);

        if (videossDB != null && videossDB.size() > 0) {

            File file = new File(path);
            String[] files = file.list();
            if (files == null) {
                files = new String[0];
            }

            for (int i = 0; i < videossDB.size(); i++) {
                if (!TextUtils.isEmpty(videossDB.get(i).getIs_read()) && videossDB.get(i).getIs_read().equals("3")) {
                    String fileName = videossDB.get(i).getVideo_id();
                    boolean isExsit = false;
                    for (int j = 0; j < files.length; j++) {
                        if (fileName.equals(files[j].split("\\.")[0])) {
                            isExsit = true;
                            break;
                        }
                    }
                    if (!isExsit) {
                        VideoInfo video = cloudVideoDao.getVideoInfo(fileName);
                        if (video != null) {
                            video.setIs_read("5");
                            cloudVideoDao.update(video);
                        } else {
                            // Runs only when the row returned by queryForAll cannot be looked up
                            // again by its id, and then re-adds that row unchanged.
                            cloudVideoDao.add(videossDB.get(i));
                        }
                    }
                }
            }
        }

    }

    /**
     * Sorts all DB rows for the uuid by expiry, newest first, and shows at most ten; for 14 rows
     * only the first ten after sorting appear. mData becomes that same list, so later server
     * appends go into it.
     */
    public void getFromDB() {

        List<VideoInfo> videosOut = cloudVideoDao.queryForAll(mUuid);
        Collections.sort(videosOut, new VideoComparator());
        List<VideoInfo> videos;
        if (videosOut.size() > 10) {
            videos = videosOut.subList(0, 10);
        } else {
            videos = videosOut;
        }
        mData = videos;

        cloudAlbumAdapter.setmData(videos);
        cloudAlbumAdapter.notifyDataSetChanged();

    }

    public void initView(View v) {
        mRecyclerView = (RecyclerView) v.findViewById(R.id.rv);
        ptrLayout = (PtrClassicFrameLayout)v.findViewById(R.id.ptr);
    }

    public void initRecycler() {
        cloudAlbumAdapter.setListener(this);
        cloudAlbumAdapter.setmData(mData);
        mRecyclerView.setAdapter(cloudAlbumAdapter);
        // Item change animations run with zero duration, so notifyDataSetChanged redraws items at
        // once.
        mRecyclerView.getItemAnimator().setChangeDuration(0);
        GridLayoutManager.SpanSizeLookup spanSizeLookup = new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // The adapter's view type is used as the span count in a two-column grid: type 2
                // fills a whole row and type 1 fills half of it.
                return cloudAlbumAdapter.getItemViewType(position);
            }
        };
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getContext(), 2);
        gridLayoutManager.setSpanSizeLookup(spanSizeLookup);
        mRecyclerView.setLayoutManager(gridLayoutManager);
    }

    public void initPtr() {
        ptrLayout.setPtrHandler(new PtrDefaultHandler2() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                MyLogger.ddLog(TAG).i("onRefreshBegin");
                // A pull-down always restarts at page 1, and the page-1 response reloads the list
                // from the DB.
                getVideos(1);
            }

            @Override
            public void onLoadMoreBegin(PtrFrameLayout frame) {
                MyLogger.ddLog(TAG).i("onLoadMoreBegin");
                // The next page number is derived from how many items are loaded: with 25 items,
                // 25 / 10 + 1 = 3. A partial last page is requested again; items already in
                // the list are skipped when appending.
                getVideos(mData.size() / 10 + 1);
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        //刷新
        if (mData.size() == 0) {
            mUIHandler.sendEmptyMessage(UI_REFRESH_FROM_DB);
            getVideos(1);
        }
        cloudAlbumAdapter.notifyDataSetChanged();


    }

    /**
     * Requests one page of ten videos for mUuid. Success merges the videos into the DAO and mData,
     * runs scanFile, and then posts a refresh. Both failure callbacks end the pull gesture and
     * post the server message for a toast.
     */
    public void getVideos(final int page) {
        RequestParams requestParams = HttpManager.getGeneralParam(getContext(), "/api/ddm/v1/get_device_videos");
        // The common params are built before this check, but with an empty uuid no request is
        // sent.
        if (TextUtils.isEmpty(mUuid)) {
            return;
        }
        requestParams.put("uuid", mUuid);
        requestParams.put("page_start", page);
        requestParams.put("page_size", 10);
        GlobalParam.gHttpMethod.getDeviceVideos(getContext(), requestParams, new HttpInterface.GeneralCallback() {
            @Override
            public void onSuccess(Object... objects) {
                // Ends the pull-to-refresh spinner before any result handling.
                ptrLayout.refreshComplete();
                List<VideoInfo> videos = (List<VideoInfo>)objects[0];
                for (VideoInfo videoInfo : videos) {
                    MyLogger.ddLog(TAG).i(new Gson().toJson(videoInfo));
                }
                if (videos != null && videos.size() > 0) {
                    for (int i = 0; i < videos.size(); i++) {
                        VideoInfo videoInfo = videos.get(i);
                        VideoInfo video = cloudVideoDao.getVideoInfo(videos.get(i).getVideo_id());
                        if (video != null) {
                            // Read state "5" locally means the server's value wins and is written
                            // to the DB. Any other local value is kept and copied onto the server
                            // item, so the local play state is preserved.
                            if (!TextUtils.isEmpty(video.getIs_read()) && video.getIs_read().equals("5")) {
                                video.setIs_read(videoInfo.getIs_read());
                                cloudVideoDao.update(video);
                            } else {
                                videoInfo.setIs_read(video.getIs_read());
                            }
                        } else {
                            cloudVideoDao.add(videoInfo);
                        }
                    }
                }

                // Appends only ids not yet in mData; containsVideo scans the whole list, so each
                // append costs time linear in the list length.
                for (VideoInfo item : videos) {
                    if (!containsVideo(item.getVideo_id())) {
                        mData.add(item);
                    }
                }
                // scanFile runs after the DAO update, so rows just merged from the server are also
                // checked against the files on disk.
                scanFile(Environment.getExternalStorageDirectory() + videoPath);
                // Page 1 rebuilds the list from the DB, sorted and capped at ten. Later pages only
                // redraw mData with the appended items.
                if (page == 1) {
                    mUIHandler.sendEmptyMessage(UI_REFRESH_FROM_DB);
                } else {
                    mUIHandler.sendEmptyMessage(UI_REFRESH_FROM_SERVER);
                }

            }

            @Override
            public void onError(int errorCode, String message) {
                ptrLayout.refreshComplete();
                Message msg = new Message();
                msg.what = UI_REQUEST_ERROR;
                msg.obj = message;
                mUIHandler.sendMessage(msg);
            }

            @Override
            public void onWrong(int errorCode, String message) {
                ptrLayout.refreshComplete();
                Message msg = new Message();
                msg.what = UI_REQUEST_ERROR;
                msg.obj = message;
                mUIHandler.sendMessage(msg);
            }
        });
    }

    private boolean containsVideo(String videoId) {
        for (VideoInfo v : mData) {
            if (TextUtils.equals(v.getVideo_id(), videoId)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Downloads urlStr into path/name.jpg on a new thread for each download() call. The folder and
     * file are created if missing, and any exception is printed and ignored.
     */
    class CachePict {
        private String urlStr;
        private String path;
        private String name;

        public CachePict(String urlStr, String path, String name) {
            this.urlStr = urlStr;
            this.path = path;
            this.name = name;
        }

        public void download() {
            new Thread(runnable).start();
        }

        private Runnable runnable = new Runnable() {
            @Override
            public void run() {
                try {
                    URL url = new URL(urlStr);
                    HttpURLConnection con = (HttpURLConnection) url.openConnection();
                    InputStream is = con.getInputStream();
                    File file = new File(path);
                    if (!file.exists()) {
                        file.mkdirs();
                    }
                    File picFile = new File(path, name + ".jpg");
                    if (!picFile.exists()) {
                        picFile.createNewFile();
                    }
                    FileOutputStream fos = new FileOutputStream(picFile);
                    byte[] buf = new byte[1024];
                    int ch = -1;
                    while ((ch = is.read(buf)) != -1) {
                        fos.write(buf, 0, ch);
                    }
                    fos.close();
                    is.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        };
    }

    @Override
    public void onClickVideo(String videoId) {
        VideoInfo videoInfo = cloudVideoDao.getVideoInfo(videoId);
        MyLogger.ddLog(TAG).i("getVideoFrom Dao id:" + videoId + "||" + new Gson().toJson(videoInfo));
        if (TextUtils.equals(videoInfo.getIs_read(), "3")) {
            Intent it = new Intent(Intent.ACTION_VIEW);
            File f = new File(Environment.getExternalStorageDirectory() + videoPath, videoInfo.getVideo_id() + ".mp4");
            // The FileProvider authority is the package name plus ".fileprovider" and must match
            // the provider declared for the app.
            Uri uri = FileProvider.getUriForFile(getContext(), getContext().getPackageName() + ".fileprovider", f);
            it.setDataAndType(uri, "video/mp4");
            it.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            it.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            startActivity(it);

        } else {
            Intent intent = new Intent(getContext(), CatCameraRecordActivity.class);
            MyLogger.ddLog(TAG).i(videoId);
            intent.putExtra("video_id", videoId);
            // Video and thumbnail URLs are built from the row's OSS bucket and keys, so the row
            // needs a non-null oss_detail.
            intent.putExtra("video_url", mOssServiceManager.getUrl(videoInfo.getUuid(), videoInfo.getOss_detail().getBucket(), videoInfo.getOss_detail().getVideo_key()));
            intent.putExtra("pic_url", mOssServiceManager.getUrl(videoInfo.getUuid(), videoInfo.getOss_detail().getBucket(), videoInfo.getOss_detail().getPic_key()));

            intent.putExtra("uuid", videoInfo.getUuid());
            intent.putExtra("video_date_time", videoInfo.getVideo_time());
            startActivity(intent);
        }

    }



    @Override
    public void onPause() {
        super.onPause();
        // Drops all pending messages, so a server result that arrives while paused is not applied.
        // onResume refetches only when mData is still empty.
        mUIHandler.removeCallbacksAndMessages(null);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * Created with the no-argument Handler constructor when the fragment is constructed, so
     * messages are handled on that thread's Looper.
     */
    private Handler mUIHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {

            if (getActivity() == null) {
                MyLogger.ddLog(TAG).i("CloudAlbumFragment.getActivity() is null");
                return;
            }
            if (getActivity().isFinishing()) {
                MyLogger.ddLog(TAG).i("CloudAlbumFragment.getActivity() is finishing");
                return;
            }
            switch (msg.what) {
                case UI_REFRESH_FROM_DB:
                    getFromDB();
                    break;

                case UI_REFRESH_FROM_SERVER:
                    cloudAlbumAdapter.setmData(mData);
                    cloudAlbumAdapter.notifyDataSetChanged();
                    break;

                case UI_REFRESH_FROM_DB_UPDATE:
                    for (int i = 0; i < mData.size(); i++) {
                        VideoInfo videoInfo = mData.get(i);
                        // Compares each item's video_id with msg.obj, the id from onChange, and
                        // copies the DB's current read state onto every matching item.
                        if (mData.get(i).getVideo_id().equals(msg.obj)) {
                            VideoInfo video = cloudVideoDao.getVideoInfo(videoInfo.getVideo_id());
                            if (video != null) {
                                videoInfo.setIs_read(video.getIs_read());
                            }
                        }
                    }
                    cloudAlbumAdapter.notifyDataSetChanged();
                    break;

                case UI_REQUEST_ERROR:
                    String errorMsg = (String) msg.obj;
                    // The error code is fixed at -1, and the message text comes from the failed
                    // request.
                    DingUtils.showErrorAndWrongToastCommon(getContext(), -1, errorMsg);
                    break;

                default:
                    break;
            }
        }
    };


    @Override
    public void onChange(String videoId, String type) {
        Message msg = new Message();
        msg.obj = videoId;
        if (type.equals("add")) {
            msg.what = UI_REFRESH_FROM_DB_ADD;
        } else if (type.equals("delete")) {
            msg.what = UI_REFRESH_FROM_DB_DELETE;
        } else if (type.equals("update")) {
            msg.what = UI_REFRESH_FROM_DB_UPDATE;
        }
        mUIHandler.sendMessage(msg);
    }

    /**
     * Orders videos by expiry time parsed as a long, in descending order: 200 comes before 100. A
     * null or non-numeric value throws while sorting.
     */
    class VideoComparator implements Comparator<VideoInfo> {

        @Override
        public int compare(VideoInfo o1, VideoInfo o2) {
            long key1 = Long.parseLong(o1.getExpried_time());
            long key2 = Long.parseLong(o2.getExpried_time());
            if (key1 > key2) {
                return -1;
            } else if (key1 < key2) {
                return 1;
            } else {
                return 0;
            }
        }

    }
}
