/*
 * Builds a date-grouped grid of the photos and videos found in one album directory. setmData scans
 * the directory, keeps videos and pictures, sorts them newest first with LocalVideoComparator and
 * then calls countDate, which records a date header row wherever the date changes. Adapter
 * positions therefore interleave header rows from mDateMap with media rows from mData, and
 * getIndexOfSur maps a position back to its mData index. Video thumbnails come from a local or
 * cached jpg, pictures load through the shared ImageLoader, and taps are forwarded to the
 * ILocalAlbumListener.
 */
package com.norbetro.loock.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Environment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.graphics.drawable.RoundedBitmapDrawable;
import androidx.core.graphics.drawable.RoundedBitmapDrawableFactory;
import androidx.recyclerview.widget.RecyclerView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.norbetro.loock.R;
import com.norbetro.loock.model.LocalVideoInfo;
import com.norbetro.loock.model.VideoInfo;
import com.norbetro.loock.sql.CloudVideoDao;
import com.norbetro.loock.utils.AsyncImageLoader;
import com.norbetro.loock.utils.DateUtils;
import com.norbetro.loock.utils.MyLogger;
import com.norbetro.loock.utils.gestureUtils.FileUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class LocalAlbumAdapter extends RecyclerView.Adapter {
    public final static String TAG = "LocalAlbumAdapter";
    private Context CTX;
    private LayoutInflater inflater;

    final int VIDEO_TYPE = 1;
    final int DATE_TYPE = 2;

    /**
     * Reused for every video in setmData to read its duration, so it is reset before each new data
     * source.
     */
    private MediaPlayer mPlayer;


    /**
     * Media entries sorted newest first; indexes here are media indexes, not adapter positions,
     * and getIndexOfSur converts between the two.
     */
    public List<LocalVideoInfo> mData = new ArrayList<LocalVideoInfo>();
    private ILocalAlbumListener mListener;

    public ILocalAlbumListener getmListener() {
        return mListener;
    }

    public void setmListener(ILocalAlbumListener mListener) {
        this.mListener = mListener;
    }

    private static final String videoPicDir = "videoPic";

    /**
     * Keys are adapter positions of date header rows and values are the date text shown there;
     * countDate rebuilds it after each setmData.
     */
    public HashMap<Integer, String> mDateMap = new HashMap<Integer, String>();

    /**
     * onBindViewHolder concatenates this between the external storage root and the video id with
     * no separators added, so it must carry its own leading and trailing separators.
     */
    private String cachePath;

    private AsyncImageLoader loader;

    private CloudVideoDao mCloudVideoDao;

    public LocalAlbumAdapter(Context context, String cachePath) {
        CTX = context;
        inflater = LayoutInflater.from(CTX);
        mPlayer = new MediaPlayer();
        mCloudVideoDao = new CloudVideoDao(CTX);
        this.loader = new AsyncImageLoader(context);
        this.loader.setCache2File(true);
        //这里设置缓存在sd卡上的路径
        loader.setCachedDir(cachePath);
        this.cachePath = cachePath;
    }

    /**
     * Replaces the content with the files in albumDir, creating the directory first if it is
     * missing. Each video is prepared synchronously on the calling thread to read its duration, so
     * the call blocks for as long as the scan takes.
     */
    public void setmData(String albumDir) {
        mData.clear();
        File file = new File(albumDir);
        if (!file.exists()) {
            file.mkdir();
        }
        File[] files = file.listFiles();
        List<File> fileList = Arrays.asList(files);
        int type = 0;

        for (File item : fileList) {
            if (file.length() > 0L) {
                int duration = 0;
                // Type 1 is handled as a video and type 2 as a picture; any other value adds
                // nothing.
                type = FileUtils.judgePicOrVideo(item);
                if (type == 1) {
                    try {
                        mPlayer.reset();
                        mPlayer.setDataSource(item.getAbsolutePath());
                        mPlayer.prepare();
                        // If any step above throws, duration stays 0.
                        duration = mPlayer.getDuration();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    //查询数据库，取出文件名对应的VideoInfo信息
                    VideoInfo videoInfo = mCloudVideoDao.getVideoInfo(item.getName().split("\\.")[0]);
                    // A video with a database record is kept whatever its duration; one without a
                    // record is kept only if it plays longer than 1000 ms, so a file MediaPlayer
                    // could not prepare (duration 0) is dropped.
                    if (videoInfo != null) {
                        mData.add(new LocalVideoInfo(item, type, 1000 * Integer.parseInt(videoInfo.getVideo_date_time()), Long.parseLong(videoInfo.getVideo_time())
                                , videoInfo.getVideo_id(), videoInfo.getOss_detail()));
                    } else if (duration > 1000) {
                        mData.add(new LocalVideoInfo(item, type, duration, item.lastModified(), "", null));
                    }
                } else if (type == 2) {
                    mData.add(new LocalVideoInfo(item, type, 0, item.lastModified(), "", null));
                }
            }
        }
        // Sorting must come before countDate, because headers are placed only where consecutive
        // entries' dates differ.
        Collections.sort(mData, new LocalVideoComparator());
        countDate();
    }


    /**
     * 判断是否是日期列表
     */
    public boolean isDatePosition(int position) {
        // True only for positions countDate recorded as header rows.
        Set<Integer> set = mDateMap.keySet();
        for (Integer key : set) {
            if (key == position) {
                return true;
            }
        }
        return false;
    }


    /**
     * Walks the sorted list and records a header before the first entry and before each entry
     * whose date differs from the previous one. Each header's position is its entry index plus the
     * headers already placed: for dates A, A, B, C the headers land at 0, 3 and 5, and the entries
     * fill 1, 2, 4 and 6. Returns the header count; an empty list yields none.
     */
    private int countDate() {
        mDateMap.clear();
        String date = null;
        String preDate = null;
        if (mData.size() > 0) {
            preDate = DateUtils.getDateFromNum(mData.get(0).getTime());
            date = preDate;
            mDateMap.put(0, date);
        }
        if (mData.size() > 0) {
            for (int i = 0; i < mData.size(); i++) {
                date = DateUtils.getDateFromNum(mData.get(i).getTime());
                if (!preDate.equals(date)) {
                    mDateMap.put(i + mDateMap.entrySet().size(), date);
                    preDate = date;
                }
            }
        }
        return mDateMap.entrySet().size();
    }

    /**
     * Subtracts the number of headers at or before position to get the mData index: with headers
     * at 0, 3 and 5, position 4 has two headers at or before it and maps to entry 2, and position
     * 6 maps to entry 3. Only meaningful for non-header positions.
     */
    private int getIndexOfSur(int position) {
        int minus = 0;
        for (Map.Entry<Integer, String> entry : mDateMap.entrySet()) {
            if (position >= entry.getKey()) {
                minus++;
            }
        }
        return position - minus;
    }

    @Override
    public int getItemViewType(int position) {
        if (isDatePosition(position)) {
            return DATE_TYPE;
        }
        return VIDEO_TYPE;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = null;
        // Views are inflated with no parent, so the root's layout params from the XML are not
        // applied.
        if (viewType == DATE_TYPE) {
            holder = new DateViewHolder(inflater.inflate(R.layout.album_item_date, null));
        } else if (viewType == VIDEO_TYPE) {
            holder = new VideoViewHolder(inflater.inflate(R.layout.album_item_sur, null));
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof DateViewHolder) {
            ((DateViewHolder) holder).tv_date.setText(mDateMap.get(position));
        } else {
            final VideoViewHolder videoHolder = ((VideoViewHolder) holder);
            ((VideoViewHolder) holder).tv_state.setVisibility(View.GONE);
            final LocalVideoInfo info = mData.get(getIndexOfSur(position));
            if (info.getFileType() == 1) {
                //非云端视频，取本地缩略图
                if (TextUtils.isEmpty(info.getVideo_id())) {
                    String fileName = FileUtils.getFileNameNoEx(info.getFile().getName());
                    MyLogger.ddLog(TAG).e(info.getFile().getParent() + "");
                    String picPath = info.getFile().getParent() + File.separator + videoPicDir + File.separator + fileName + ".jpg";
                    MyLogger.ddLog(TAG).e(picPath);
                    RoundedBitmapDrawable roundedBitmap = FileUtils.getBitmap(CTX, picPath, 10);

                    if (roundedBitmap == null) {
                        FileUtils.setLocalVideoSur(CTX, info.getFile().getAbsolutePath(), videoHolder.iv_sur, 10);
                    } else {
                        videoHolder.iv_sur.setImageDrawable(roundedBitmap);
                    }
                } else {
                    File file = new File(Environment.getExternalStorageDirectory() + cachePath + info.getVideo_id() + ".jpg");
                    // File.length() returns 0 for a missing file, so a cached jpg that is absent
                    // or empty falls back to the video's own frame.
                    if (file.length() <= 0L) {
                        FileUtils.setLocalVideoSur(CTX, info.getFile().getAbsolutePath(), videoHolder.iv_sur, 10);
                    } else {
                        videoHolder.iv_sur.setImageDrawable(FileUtils.getBitmap(CTX, file.getAbsolutePath(), 10));
                    }
                }
                // The int cast applies before the division, so the value passed is whole seconds
                // taken from the millisecond length.
                videoHolder.tv_time_length.setText(DateUtils.getTimeFromNum((int) info.getTimeLong() / 1000));
                videoHolder.tv_time_length.setVisibility(View.VISIBLE);
                videoHolder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        MyLogger.ddLog(TAG).i(info.getFile().getAbsolutePath());
                        // mListener must be set through setmListener before a row can be tapped.
                        mListener.clickOnVideo(info.getFile());
                    }
                });
            } else if (mData.get(getIndexOfSur(position)).getFileType() == 2) {

                // Loads the picture by its file URI and rounds it with radius 10 only once loading
                // completes; failure or cancellation leaves the view as it was.
                ImageLoader.getInstance().displayImage(Uri.fromFile(info.getFile()).toString(), videoHolder.iv_sur, new ImageLoadingListener() {
                    @Override
                    public void onLoadingStarted(String imageUri, View view) {

                    }

                    @Override
                    public void onLoadingFailed(String imageUri, View view, FailReason failReason) {

                    }

                    @Override
                    public void onLoadingCancelled(String imageUri, View view) {

                    }

                    @Override
                    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                        RoundedBitmapDrawable roundedBitmapDrawable = RoundedBitmapDrawableFactory.create(CTX.getResources(), loadedImage);
                        roundedBitmapDrawable.setAntiAlias(true);
                        roundedBitmapDrawable.setCornerRadius(10);
                        videoHolder.iv_sur.setImageDrawable(roundedBitmapDrawable);
                    }
                });

                videoHolder.tv_time_length.setVisibility(View.GONE);
                videoHolder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        MyLogger.ddLog(TAG).i(info.getFile().getAbsolutePath());
                        mListener.clickOnPict(info.getFile());
                    }
                });
            }
        }
    }

    @Override
    public int getItemCount() {
        // Media entries plus header rows, matching the positions countDate assigns.
        return mData.size() + mDateMap.entrySet().size();
    }

    class VideoViewHolder extends RecyclerView.ViewHolder {
        TextView tv_time_length;
        ImageView iv_sur;
        TextView tv_state;
        View itemView;

        public VideoViewHolder(View itemView) {
            super(itemView);
            this.itemView = itemView;
            tv_time_length = (TextView) itemView.findViewById(R.id.tv_time_length);
            iv_sur = (ImageView) itemView.findViewById(R.id.iv_sur);
            tv_state = (TextView) itemView.findViewById(R.id.tv_state);
        }
    }

    class DateViewHolder extends RecyclerView.ViewHolder {
        TextView tv_date;

        public DateViewHolder(View itemView) {
            super(itemView);
            tv_date = (TextView) itemView.findViewById(R.id.tv_date);
        }
    }

    /**
     * Orders by getTime() descending so the newest entries come first; equal times compare as 0.
     */
    class LocalVideoComparator implements Comparator<LocalVideoInfo> {
        @Override
        public int compare(LocalVideoInfo o1, LocalVideoInfo o2) {
            long time1 = o1.getTime(), time2 = o2.getTime();
            if (time1 > time2) {
                return -1;
            } else if (time1 < time2) {
                return 1;
            } else {
                return 0;
            }
        }
    }


    /**
     * Callbacks for a tapped video or picture row, each receiving the underlying file.
     */
    public interface ILocalAlbumListener {
        void clickOnVideo(File file);

        void clickOnPict(File file);
    }
}
