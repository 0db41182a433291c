/*
 * Lays out cloud album videos as one list that mixes date header rows with video rows. Whenever
 * data is set or appended, countDate rebuilds dateMap, which holds the adapter position of each
 * header. Those keys already count the headers placed before them. getItemViewType and
 * onBindViewHolder test a position against these keys, and getIndexOfSur maps a video row's
 * position back to its index in mData. Each video row shows its duration, title and a state tag,
 * taking the state from CloudVideoDao first. It loads its thumbnail through AsyncImageLoader,
 * using a URL from the OSS manager and a view tag to ignore results meant for an earlier row.
 */
package com.norbetro.loock.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Environment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.graphics.drawable.RoundedBitmapDrawable;
import androidx.core.graphics.drawable.RoundedBitmapDrawableFactory;
import androidx.recyclerview.widget.RecyclerView;

import com.norbetro.loock.R;
import com.norbetro.loock.model.VideoInfo;
import com.norbetro.loock.oss.OssServiceManager;
import com.norbetro.loock.sql.CloudVideoDao;
import com.norbetro.loock.ui.fragment.CloudAlbumFragment;
import com.norbetro.loock.utils.AsyncImageLoader;
import com.norbetro.loock.utils.DateUtils;
import com.norbetro.loock.utils.MyLogger;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class CloudAlbumAdapter extends RecyclerView.Adapter {
    public static final String TAG = "CloudAlbumAdapter";
    public List<VideoInfo> mData = new ArrayList<>();
    /**
     * Maps an adapter position to the date text of the header drawn there; countDate clears and
     * refills it.
     */
    public HashMap<Integer, String> dateMap = new HashMap<>();
    /**
     * View type codes returned by getItemViewType and checked in onCreateViewHolder.
     */
    final int DATE_TYPE = 2;
    final int VIDEO_TYPE = 1;

    private static final String VIDEO_STATE_UN_DOWNLOAD = "下载中";
    private static final String VIDEO_STATE_HAS_DOWNLOAD = "已下载";

    private static final String VIDEO_STATE_UN_READ = "未查看";
    private static final String VIDEO_STATE_HAS_READ = "已查看";

    private Context CTX;
    private LayoutInflater inflater;
    private ICloudAlbumListener listener;

    private AsyncImageLoader loader;
    private OssServiceManager mOssServiceManager;


    /**
     * localPath is the directory where AsyncImageLoader caches thumbnails as files.
     */
    public CloudAlbumAdapter(Context context, String localPath, OssServiceManager ossServiceManager){
        this.CTX = context;
        inflater = LayoutInflater.from(context);
        mOssServiceManager = ossServiceManager;

        loader = new AsyncImageLoader(context);
        loader.setCache2File(true);
        loader.setCachedDir(localPath); // 缩略图缓存在本地的路径名称
    }


    /**
     * Keeps the caller's list by reference and recomputes the header positions; it does not
     * notify, so the caller must refresh the adapter.
     */
    public void setmData(List<VideoInfo> mData){
        this.mData = mData;
        countDate(); // 统计 视频日期
    }

    /**
     * Appends to the current list, which must therefore be modifiable, then recomputes every
     * header position over the whole list.
     */
    public void addmData(List<VideoInfo> mData){
        this.mData.addAll(mData);
        countDate(); // 统计 视频日期
    }

    public ICloudAlbumListener getListener() {
        return listener;
    }

    public void setListener(ICloudAlbumListener listener) {
        this.listener = listener;
    }

    public interface ICloudAlbumListener{
        public void onClickVideo(String videoId);
    }


    /**
     * Scans the header keys one by one and returns true when the position is a header row.
     */
    public boolean containDates(int location){
        Set s = dateMap.keySet();
        for (Iterator a = s.iterator(); a.hasNext(); )
        {
            if((int)a.next() == location)
            {
                return true;
            }
        }
        return false;
    }

    /**
     * 统计有多少的日期数据
     * @return
     */
    private int countDate(){
        // A header is added only where the date differs from the previous item's, so the list
        // should be ordered by date; a date that appears again later gets a second header. Each
        // new key is the item's index plus the number of headers already placed, which makes it
        // the header's adapter position. Example: dates A,A,B,B,C give keys 0, 3 (1+2) and 6
        // (2+4), so positions run A,v0,v1,B,v2,v3,C,v4.
        dateMap.clear();

        if(mData.size() > 0){
            // The first item always gets a header at position 0; the loop also visits index 0, but
            // that date equals str, so it adds nothing more.
            String str = DateUtils.getDateFromNum(Long.parseLong(mData.get(0).getVideo_time()));
            dateMap.put(0, str);

            if(mData.size() > 0){
                for(int i = 0; i < mData.size(); i++){
                    String temp = DateUtils.getDateFromNum(Long.parseLong(mData.get(i).getVideo_time()));

                    if(!str.equals(temp)){
                        dateMap.put(dateMap.entrySet().size()+i, temp);
                        str = temp;

                    }
                }
            }
        }


        return dateMap.entrySet().size();
    }
    /**
     * 获取实际item位置
     * @param position
     * @return
     */
    private int getIndexOfSur(int position){
        // Subtracts one for each header at or before the position. With keys 0, 3 and 6, position
        // 4 passes 0 and 3 and gives index 2, the third video.
        int index = position;
        for(Map.Entry<Integer, String> entry : dateMap.entrySet()){
            if(position >= entry.getKey()){
                index--;
            }
        }
        return index;
    }

    @Override
    public int getItemViewType(int position) {
        if(containDates(position))
        {
            return DATE_TYPE;
        }else{
            return VIDEO_TYPE;
        }

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder = null;
        if(viewType == DATE_TYPE)
        {
            viewHolder = new DateViewHolder(inflater.inflate(R.layout.album_item_date, null));

        }else if(viewType == VIDEO_TYPE){
            viewHolder = new VideoViewHolder(inflater.inflate(R.layout.album_item_sur, null));

        }


        return viewHolder;
    }



    @Override
	public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, final int position) {
        // This must agree with getItemViewType so that the cast below matches the holder type
        // created for this position.
        if(containDates(position))
        {
            DateViewHolder dvh = (DateViewHolder) viewHolder;
            dvh.tv_date.setText(dateMap.get(position));
        }else{
            final VideoViewHolder vvh = (VideoViewHolder)viewHolder;

            // video_date_time is parsed as an int duration for DateUtils.getTimeFromNum; a
            // non-numeric value throws NumberFormatException.
            VideoInfo videoInfo = mData.get(getIndexOfSur(position));
            vvh.tv_time_length.setText(DateUtils.getTimeFromNum(Integer.parseInt(videoInfo.getVideo_date_time())));
            vvh.tv_title.setText(videoInfo.getVideo_title());

            setState(vvh.tv_state, vvh.tv_time_length, getStateFromDao(videoInfo));

            // The click reports this bind's video id; a listener must be set before rows are
            // tapped.
            vvh.itemView.setOnClickListener(new View.OnClickListener()
            {

                @Override
                public void onClick(View v) {
                    listener.onClickVideo(videoInfo.getVideo_id());
                }
            });

            // The expected cached thumbnail path is built from external storage,
            // CloudAlbumFragment.cachePath and the video id; the file is only checked for
            // existence and size.
            File file = new File(Environment.getExternalStorageDirectory() + CloudAlbumFragment.cachePath + videoInfo.getVideo_id() + ".jpg");
            MyLogger.ddLog(TAG).i(Environment.getExternalStorageDirectory() + CloudAlbumFragment.cachePath + videoInfo.getVideo_id() + ".jpg" + "  size== " + file.length() + "|| position:" + position);
            final String videoId = videoInfo.getVideo_id();
            // The tag records which video this holder now shows; the callback below drops any
            // result whose id no longer matches, so a recycled holder does not get another row's
            // thumbnail.
            vvh.iv_sur.setTag(videoId);
            // A cached file that exists but is empty keeps the frame placeholder and skips the
            // download; otherwise the placeholder shows while the image is fetched under the video
            // id.
            if (file.exists() && file.length() == 0) {
                vvh.iv_sur.setImageResource(R.drawable.frame_border);
            } else {
                vvh.iv_sur.setImageResource(R.drawable.frame_border);
                // This form of getUrl returns the address directly instead of through a callback.
                String pic_url = mOssServiceManager.getUrl(videoInfo.getUuid(), videoInfo.getOss_detail().getBucket(), videoInfo.getOss_detail().getPic_key());
                loader.downloadImage(pic_url, true, videoInfo.getVideo_id(), new AsyncImageLoader.ImageCallback() {
                    @Override
                    public void onImageLoaded(Bitmap bitmap, String imageUrl) {
                        if (!videoId.equals(vvh.iv_sur.getTag())) {
                            return;
                        }
                        if (null != bitmap) {
                            // A loaded bitmap is wrapped in a drawable with a 10-pixel corner
                            // radius; a null bitmap puts the placeholder back.
                            RoundedBitmapDrawable drawable = RoundedBitmapDrawableFactory.create(CTX.getResources(), bitmap);
                            drawable.setAntiAlias(true);
                            drawable.setCornerRadius(10.0f);
                            vvh.iv_sur.setImageDrawable(drawable);
                        } else {
                            vvh.iv_sur.setImageResource(R.drawable.frame_border);
                        }
                    }
                });
            }
        }
	}


	@Override
	public int getItemCount() {
		// Each header adds one row on top of the videos, e.g. 5 videos over 3 dates give 8 rows.
		return mData.size() + dateMap.entrySet().size();
	}

	class DateViewHolder extends RecyclerView.ViewHolder
	{
		TextView tv_date;

		public DateViewHolder(View itemView) {
			super(itemView);

            tv_date = (TextView)itemView.findViewById(R.id.tv_date);
		}

	}

    class VideoViewHolder extends RecyclerView.ViewHolder
    {
        TextView tv_time_length;
        ImageView iv_sur;
        TextView tv_state;
        TextView tv_title;

        public VideoViewHolder(View itemView) {
            super(itemView);

            tv_time_length = (TextView)itemView.findViewById(R.id.tv_time_length);
            iv_sur = (ImageView)itemView.findViewById(R.id.iv_sur);
            tv_state = (TextView)itemView.findViewById(R.id.tv_state);
            tv_title = (TextView) itemView.findViewById(R.id.tv_title);
        }

    }

    /**
     * Maps a state code to the tag text and to a background shared by the tag and the duration
     * view. Codes 1 and 4 use grey and codes 2 and 3 use yellow. Code 5 hides the tag but greys
     * the duration view, and any other code hides both. Codes 1 to 4 make the tag visible again,
     * which matters because holders are recycled.
     */
    public void setState(TextView state, TextView view ,String stateValue) {
        switch (stateValue) {
            default:
                state.setVisibility(View.INVISIBLE);
                view.setVisibility(View.INVISIBLE);
                break;
            case "1":
                state.setVisibility(View.VISIBLE);
                state.setText(VIDEO_STATE_UN_READ);
                state.setBackgroundResource(R.drawable.album_item_tag_bg_grey);
                view.setBackgroundResource(R.drawable.album_item_tag_bg_grey);
                break;
            case "2":
                state.setVisibility(View.VISIBLE);
                state.setText(VIDEO_STATE_HAS_READ);
                state.setBackgroundResource(R.drawable.album_item_tag_bg_yellow);
                view.setBackgroundResource(R.drawable.album_item_tag_bg_yellow);
                break;
            case "3":
                state.setVisibility(View.VISIBLE);
                state.setText(VIDEO_STATE_HAS_DOWNLOAD);
                state.setBackgroundResource(R.drawable.album_item_tag_bg_yellow);
                view.setBackgroundResource(R.drawable.album_item_tag_bg_yellow);
                break;
            case "4":
                state.setVisibility(View.VISIBLE);
                state.setText(VIDEO_STATE_UN_DOWNLOAD);
                state.setBackgroundResource(R.drawable.album_item_tag_bg_grey);
                view.setBackgroundResource(R.drawable.album_item_tag_bg_grey);
                break;
            case "5":
                state.setVisibility(View.INVISIBLE);
                view.setBackgroundResource(R.drawable.album_item_tag_bg_grey);
                break;
        }
    }


    /**
     * A locally stored record found by video id in CloudVideoDao supplies is_read ahead of the
     * given info's value. A new DAO is created on every call, which happens once per bound video
     * row.
     */
    public String getStateFromDao(VideoInfo info) {
        String state;
        VideoInfo item = new CloudVideoDao(CTX).getVideoInfo(info.getVideo_id());
        if (item != null) {
            state = item.getIs_read();
        } else {
            state = info.getIs_read();
        }

        return state;
    }

}
