/*
 * Shows video thumbnails in a RecyclerView, grouped under date headers. Videos are kept in mData,
 * and each set or add rebuilds dateMap, which records the adapter positions that hold a date
 * header and the date each header shows. The row count is videos plus headers. Each position is
 * sorted into header or video by a dateMap lookup, and a video position is turned back into an
 * mData index by subtracting the headers at or before it.
 */
package com.norbetro.loock.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.norbetro.loock.R;
import com.norbetro.loock.model.VideoInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class AlbumAdapter extends RecyclerView.Adapter {
    private Context CTX;
    private LayoutInflater inflater;
    /**
     * View type codes returned by getItemViewType and matched in onCreateViewHolder to pick a
     * layout.
     */
    final int DATE_TYPE = 2;
    final int VIDEO_TYPE = 1;
    public List<VideoInfo> mData = new ArrayList<>();
    /**
     * Keys are adapter positions, not mData indexes.
     */
    public HashMap<Integer, String> dateMap = new HashMap<>();

    public AlbumAdapter(Context c) {
        this.CTX = c;
        this.inflater = LayoutInflater.from(c);
    }

    /**
     * Replaces the whole list, so header positions are rebuilt from scratch.
     */
    public void setmData(List<VideoInfo> data) {
        this.mData.clear();
        this.mData.addAll(data);
        countDate();
    }

    public void addmData(List<VideoInfo> data) {
        this.mData.addAll(data);
        countDate();
    }

    /**
     * Walks every entry and returns true if a date header sits at this adapter position.
     */
    public boolean containDates(int position) {
        Iterator iter = dateMap.entrySet().iterator();
        while (iter.hasNext()) {
            Map.Entry entry = (Map.Entry) iter.next();
            if ((int) entry.getKey() == position)
                return true;
        }
        return false;
    }

    // Maps adapter positions of date headers to their date; a header is inserted wherever the date changes.
    private int countDate() {
        dateMap.clear();
        if (mData.size() > 0) {
            // A non-empty list always gets its first header at position 0.
            dateMap.put(0, mData.get(0).getVideo_date_time());
            if (mData.size() > 0) {
                String date = mData.get(0).getVideo_date_time();
                for (int i = 0; i < mData.size(); i++) {
                    // A header is added only when the date differs from the previous item, so
                    // videos must arrive grouped by date; a date that shows up again later gets a
                    // second header.
                    if (!date.equals(mData.get(i).getVideo_date_time())) {
                        // The key is offset by the headers already placed. For dates A,A,B,B,C the
                        // headers land at 0, 1+2=3 and 2+4=6.
                        dateMap.put(dateMap.entrySet().size() + i, mData.get(i).getVideo_date_time());
                        date = mData.get(i).getVideo_date_time();
                    }
                }
            }
        }
        return dateMap.entrySet().size();
    }

    /**
     * Subtracts one for each header at or before the position. With headers at 0 and 3, position 4
     * maps to mData index 2.
     */
    private int getIndexOfSur(int position) {
        int index = position;
        Iterator iter = dateMap.entrySet().iterator();
        while (iter.hasNext()) {
            Map.Entry entry = (Map.Entry) iter.next();
            if (position >= (int) entry.getKey()) {
                --index;
            }
        }
        return index;
    }

    @Override
    public int getItemViewType(int position) {
        if (containDates(position))
            return DATE_TYPE;
        return VIDEO_TYPE;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder = null;
        if (viewType == DATE_TYPE) {
            viewHolder = new DateViewHolder(inflater.inflate(R.layout.album_item_date, null));
        } else if (viewType == VIDEO_TYPE) {
            viewHolder = new VideoViewHolder(inflater.inflate(R.layout.album_item_sur, null));
        }
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (containDates(position)) {
            DateViewHolder dateHolder = (DateViewHolder) holder;
            // Header text is looked up by the adapter position itself.
            dateHolder.tv_date.setText(dateMap.get(position));
        } else {
            VideoViewHolder videoHolder = (VideoViewHolder) holder;
            // This branch only sees non-header positions, so the computed index falls inside
            // mData.
            videoHolder.tv_time_length.setText(mData.get(getIndexOfSur(position)).getVideo_time());
            ImageLoader.getInstance().displayImage(mData.get(getIndexOfSur(position)).getPic_url(), videoHolder.iv_sur);
        }

    }

    @Override
    public int getItemCount() {
        // One row per video plus one per date header.
        return mData.size() + dateMap.entrySet().size();
    }

    /**
     * getFrameAtTime with no argument lets the retriever pick a representative frame. The result
     * may be null when no frame can be decoded.
     */
    public Bitmap getLocalVideoSur(String url) {
        Bitmap bitmap = null;
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        retriever.setDataSource(url);
        bitmap = retriever.getFrameAtTime();

        return bitmap;
    }


    /**
     * Holds the duration text and the thumbnail for a video row.
     */
    class VideoViewHolder extends RecyclerView.ViewHolder {
        TextView tv_time_length;
        ImageView iv_sur;

        public VideoViewHolder(View itemView) {
            super(itemView);
            tv_time_length = (TextView) itemView.findViewById(R.id.tv_time_length);
            iv_sur = (ImageView) itemView.findViewById(R.id.iv_sur);
        }
    }

    class DateViewHolder extends RecyclerView.ViewHolder {
        TextView tv_date;

        public DateViewHolder(View itemView) {
            super(itemView);
            tv_date = (TextView) itemView.findViewById(R.id.tv_date);
        }
    }

}
