/*
 * Binds a list of VideoInfo records to RecyclerView rows, each with a rounded thumbnail and a
 * formatted time. addData replaces the whole list and redraws every row. For each row,
 * OssServiceManager is asked for a thumbnail URL built from the record's uuid, bucket and picture
 * key. The URL it returns to the callback is handed to the Universal Image Loader with one shared
 * set of options. The row whose video id equals the id from setSelectVoideId gets a white border,
 * and its position is kept for getlastSelectPosition; that id must be set before rows bind, since
 * binding calls equals on it.
 */
package com.norbetro.loock.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.makeramen.roundedimageview.RoundedImageView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer;
import com.norbetro.loock.R;
import com.norbetro.loock.model.VideoInfo;
import com.norbetro.loock.oss.OssServiceManager;
import com.norbetro.loock.utils.DateUtils;

import java.util.ArrayList;
import java.util.List;

public class CatCameraTodayAdapter extends RecyclerView.Adapter<CatCameraTodayAdapter.ViewHolder>{
    /**
     * Position of the highlighted row as last seen while binding; it changes only when that row is
     * bound and stays 0 until then.
     */
    private int mLastSelectPosition;
    /**
     * Receives a row click with the adapter position that was captured when the row was bound.
     */
    public interface OnItemClickListener{
        void onItemClick(View view,final int position);
    }
    /*只暴露几个核心控件*/
    public static class ViewHolder extends RecyclerView.ViewHolder {
        RoundedImageView iconImg;
        TextView  time;
        /**
         * Both fields stay null here; onCreateViewHolder looks them up right after construction.
         */
        public ViewHolder(View view){
            super(view);

        }
    }


    /**
     * Replaced by the caller's list in addData, not copied into.
     */
    private List<VideoInfo> mData  = new ArrayList<VideoInfo>();
    private ImageLoader loader;
    private Context mContext;
    private DisplayImageOptions options;
    private OnItemClickListener mListener;
    private String selectVoideId;
    public CatCameraTodayAdapter(Context context){
        mContext=context;
        loader = ImageLoader.getInstance();
        // One options object shared by every thumbnail load: the same placeholder shows while
        // loading, for an empty URI and on failure, and bitmaps are cached in memory and on disk
        // and scaled down by powers of two. The Handler is bound to the thread that builds the
        // adapter.
        options = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.mipmap.cat_camera_history_default)
                .showImageForEmptyUri(R.mipmap.cat_camera_history_default)
                .showImageOnFail(R.mipmap.cat_camera_history_default)
                .resetViewBeforeLoading(false)
                .delayBeforeLoading(0)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .considerExifParams(false)
                .bitmapConfig(Bitmap.Config.ARGB_8888)
                .imageScaleType(ImageScaleType.IN_SAMPLE_POWER_OF_2)
                .displayer(new SimpleBitmapDisplayer())
                .handler(new Handler())
                .build();

    }

    public void setOnItemClickListener(OnItemClickListener listener){
        this.mListener=listener;
    }
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_catcamera_today_adapter,viewGroup,false);
        ViewHolder vh = new ViewHolder(view);
        vh.iconImg= view.findViewById(R.id.icon);
        vh.time = view.findViewById(R.id.time);
        return vh;
    }

    /**
     * Only stores the id; existing rows keep their borders until the adapter is notified and they
     * rebind.
     */
    public void setSelectVoideId(String id) {
        selectVoideId = id;
    }

    public int getlastSelectPosition(){
        return mLastSelectPosition;
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        VideoInfo videoInfo  =mData.get(position);
        if(videoInfo!=null) {
            // The else branch clears the border because holders are recycled; without it a reused
            // holder would keep the white border of an earlier selected item.
            if (selectVoideId.equals(videoInfo.getVideo_id())) {
                mLastSelectPosition=position;
                holder.iconImg.setCornerRadius(2f);
                holder.iconImg.setBorderColor(Color.parseColor("#FFFFFF"));
                holder.iconImg.setBorderWidth(2f);
            } else {
                holder.iconImg.setBorderWidth(0f);
                holder.iconImg.setBorderColor(0);
            }

            String picUrl = videoInfo.getPic_url();

            // The thumbnail address comes from the OSS manager for this uuid, bucket and picture
            // key rather than from picUrl, and only a successful result starts the image load.
            OssServiceManager.getInstance(mContext, videoInfo.getUuid()).getUrl(
                    videoInfo.getUuid(),
                    videoInfo.getOss_detail().getBucket(),
                    videoInfo.getOss_detail().getPic_key(),
                    new OssServiceManager.GetUrlCallback() {
                        @Override
                        public void onSuccess(String result) {
                            loader.displayImage(result, holder.iconImg, options);
                        }

                        @Override
                        public void onError(int error, String message) {

                        }
                    }
            );

            Log.e("AAA","-"+videoInfo.getVideo_time());
            // video_time is parsed as a long and formatted by DateUtils with style 3, then
            // trimmed; a non-numeric value throws NumberFormatException.
            holder.time.setText(DateUtils.getDateString(Long.parseLong(videoInfo.getVideo_time()),3).trim());
        }
        // A click listener is attached only if one was set before binding, and it reports the
        // position from this bind.
        if(mListener!=null){
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mListener.onItemClick(v,position);
                }
            });

        }
    }

    @Override
    public int getItemCount() {
        return mData==null?0: mData.size();
    }


    /**
     * Keeps the caller's list by reference and redraws every row; a null list makes getItemCount
     * return 0.
     */
    public void addData( List<VideoInfo> list) {
        mData=list;
        notifyDataSetChanged();


    }
}
