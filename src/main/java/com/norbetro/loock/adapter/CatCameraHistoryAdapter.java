/*
 * Feeds a RecyclerView with a camera event history: entries from mData, with date header rows
 * between them and, once isReachBottom is set, one bottom row at the end. countDate stores in
 * dateMap the list position of a header wherever an entry's day differs from the entry before it.
 * getIndexOfSur maps a list position back to an mData index by subtracting the headers at or
 * before it. A parallel mChoose list holds one selection flag per mData index for edit mode.
 * Thumbnails come from a URL fetched per video and are shown through the shared image loader, with
 * the view tag used to drop results for a recycled view.
 */
package com.norbetro.loock.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.graphics.drawable.RoundedBitmapDrawable;
import androidx.core.graphics.drawable.RoundedBitmapDrawableFactory;
import androidx.recyclerview.widget.RecyclerView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.norbetro.loock.R;
import com.norbetro.loock.model.CalendarDate;
import com.norbetro.loock.model.VideoInfo;
import com.norbetro.loock.oss.OssServiceManager;
import com.norbetro.loock.utils.DateUtils;
import com.norbetro.loock.utils.gestureUtils.FileUtils;
import com.norbetro.loock.utils.MyLogger;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * 猫眼历史列表适配器
 */
public class CatCameraHistoryAdapter extends RecyclerView.Adapter {
    public static final String TAG = "CatCameraHistoryAdapter";

    /**
     * 上下文
     */
    private Context mContext = null;

    /**
     * 数据源
     */
    private List<VideoInfo> mData = null;

    /**
     * 选中序列
     */
    private List<Boolean> mChoose = null;

    /**
     * 布局填充器
     */
    private LayoutInflater mInflater = null;

    /**
     * 监听器
     */
    private ICatCameraHistoryListener iCatCameraHistory = null;
    //图片加载器
    private ImageLoader loader;

    //图片加载参数
    private DisplayImageOptions options;

    /**
     * 当前是否是编辑模式
     */
    private boolean isShowCheckBox = false;

    /**
     * 日期条目数
     */
    private int dateCount = 1;

    /**
     * 日期map
     */
    public HashMap<Integer, CalendarDate> dateMap = new HashMap<Integer, CalendarDate>();

    /**
     * 是否超过三十天查询
     */
    private boolean isOver30Days = false;

    /**
     * 是否到底
     */
    private boolean isReachBottom = false;

    /**
     * 是否需要显示图标
     */
    private boolean isShowNoHistoryIcon = false;

    /**
     * Keeps the caller's list object itself, so later changes to it show up here, but countDate
     * and refreshChoose must be run again after such changes so that headers and flags match the
     * data.
     */
    public CatCameraHistoryAdapter(Context context, List<VideoInfo> data, String uuid) {
        mContext = context;
        mInflater = LayoutInflater.from(context);
        mData = data;
        countDate();
        refreshChoose();
        loader = ImageLoader.getInstance();
        // new Handler() binds to the Looper of the thread running the constructor, and the loader
        // posts its display work there, so the adapter has to be built on the main thread.
        options = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.mipmap.cat_camera_history_default) // 设置图片下载期间显示的图片
                .showImageForEmptyUri(R.mipmap.cat_camera_history_default) // 设置图片Uri为空或是错误的时候显示的图片
                .showImageOnFail(R.mipmap.cat_camera_history_default) // 设置图片加载或解码过程中发生错误显示的图片
                .resetViewBeforeLoading(false) // 设置图片在下载前是否重置，复位
                .delayBeforeLoading(0)
                .cacheInMemory(true) // 设置下载的图片是否缓存在内存中
                .cacheOnDisk(true) // 设置下载的图片是否缓存在SD卡中
                .considerExifParams(false) // 是否考虑JPEG图像EXIF参数（旋转，翻转）
                .bitmapConfig(Bitmap.Config.ARGB_8888) // 设置图片的解码类型
                .imageScaleType(ImageScaleType.IN_SAMPLE_POWER_OF_2)
                .displayer(new SimpleBitmapDisplayer())
                .handler(new Handler())
                .build();
        // With stable IDs on, RecyclerView takes item identity from getItemId, which returns the
        // plain position.
        setHasStableIds(true);
    }

    public boolean isOver30Days() {
        return isOver30Days;
    }

    public void setOver30Days(boolean over30Days) {
        isOver30Days = over30Days;
    }

    public void setCatCameraHistoryListener(ICatCameraHistoryListener listener) {
        iCatCameraHistory = listener;
    }

    /**
     * Returns the live flag list, not a copy, so changes made by the caller show up on the next
     * bind.
     */
    public List<Boolean> getmChoose() {
        return mChoose;
    }

    /**
     * 得到选中list
     *
     * @return 选中list
     */
    public List<String> getChoose() {
        // Walks the flags by mData index and collects the video_id of each selected entry. The
        // bounds check skips flags past the end of mData; for example, 5 flags over 3 entries only
        // reads indexes 0 to 2.
        List<String> list = new ArrayList<>();
        for (int i = 0; i < mChoose.size(); i++) {
            if (mChoose.get(i)) {
                if (mData != null && mData.size() - 1 >= i) {
                    list.add(mData.get(i).getVideo_id());
                }
            }
        }
        return list;
    }

    public boolean isReachBottom() {
        return isReachBottom;
    }

    public void setReachBottom(boolean reachBottom) {
        isReachBottom = reachBottom;
    }

    public void setShowNoHistoryIcon(boolean showNoHistoryIcon) {
        isShowNoHistoryIcon = showNoHistoryIcon;
    }

    /**
     * 刷新选中list
     */
    public void refreshChoose() {
        // The first call builds one false flag per entry. Later calls only append false flags for
        // entries added since then, so existing selections survive paging. The list is never
        // shortened here.
        if (mChoose == null) {
            mChoose = new ArrayList<>();
            for (int i = 0; i < mData.size(); i++) {
                mChoose.add(new Boolean(false));
            }
        } else {
            for (int i = mChoose.size(); i < mData.size(); i++) {
                mChoose.add(false);
            }

        }
    }

    /**
     * 清空选中
     */
    public void resetChoose() {
        // Rebuilds the flags as exactly mData.size() false values, dropping every selection and
        // any surplus flags.
        if (mChoose == null) {
            mChoose = new ArrayList<>();
        }
        mChoose.clear();
        for (int i = 0; i < mData.size(); i++) {
            mChoose.add(new Boolean(false));
        }
    }

    /**
     * 全选
     */
    public void chooseAll() {
        // Only touches flags that already exist, so entries added without refreshChoose are not
        // covered.
        for (int i = 0; i < mChoose.size(); i++) {
            mChoose.set(i, new Boolean(true));
        }
    }

    /**
     * 取消全选
     */
    public void unChooseAll() {
        for (int i = 0; i < mChoose.size(); i++) {
            mChoose.set(i, new Boolean(false));
        }
    }

    /**
     * 设置选择模式
     *
     * @param show 是否显示选择按钮
     */
    public void setShowCheckBox(boolean show) {
        isShowCheckBox = show;
    }

    /**
     * 得到当前编辑模式
     *
     * @return 编辑模式
     */
    public boolean isShowCheckBox() {
        return isShowCheckBox;
    }

    /**
     * Compares each entry's day with the previous entry's day and stores the new day under its
     * list position, which is the data index plus the headers already stored. video_time is parsed
     * as a number, so a non-numeric value throws. Example: days A,A,B,B,C give keys 2 and 5 (index
     * 4 plus one earlier header), so the list reads A,A,[B],B,B,[C],C. The first day gets no
     * header, and a day split into two runs gets two headers.
     */
    public void countDate() {
        dateMap.clear();
        for (int i = 1; i < mData.size(); i++) {
            CalendarDate prevDate = DateUtils.getCalendarDate(
                    Long.parseLong(mData.get(i - 1).getVideo_time()));
            CalendarDate curDate = DateUtils.getCalendarDate(
                    Long.parseLong(mData.get(i).getVideo_time()));
            if (!prevDate.getDateFormat("yyyy年MM月dd日").equals(curDate.getDateFormat("yyyy年MM月dd日"))) {
                dateMap.put(dateMap.size() + i, curDate);
            }
        }
    }

    /**
     * True when i is a header position; this linear scan over the keys gives the same result as a
     * key lookup.
     */
    public boolean containDates(int i) {
        Iterator iter = dateMap.entrySet().iterator();
        while (iter.hasNext()) {
            Map.Entry entry = (Map.Entry) iter.next();
            Integer key = (Integer) entry.getKey();
            if (key == i) return true;
        }
        return false;
    }

    /**
     * Subtracts one for each header at or before position i. With keys 2 and 5, position 6 gives 4
     * and position 3 gives 2. For a header position the result is the index of the entry just
     * above that header.
     */
    public int getIndexOfSur(int i) {
        int ret = i;
        Iterator iter = dateMap.entrySet().iterator();
        while (iter.hasNext()) {
            Map.Entry entry = (Map.Entry) iter.next();
            Integer key = (Integer) entry.getKey();
            if (i >= key) {
                ret -= 1;
            }
        }
        return ret;
    }

    @Override
    public int getItemViewType(int position) {
        // The header check comes first, so a header position is never the bottom row. The bottom
        // type exists only while isReachBottom is set, and only at the last position. Any other
        // position, including one past the end, reads as VIDEO_TYPE.
        if (containDates(position)) {
            return DATE_TYPE;
        } else {
            if (isReachBottom) {
                if (position == getItemCount() - 1) { //最后一个条目为底部
                    return BOTTOM_TYPE;
                } else {
                    return VIDEO_TYPE;
                }
            } else {
                return VIDEO_TYPE;
            }

        }

    }

    /**
     * Type codes returned by getItemViewType and matched in onCreateViewHolder; any other code
     * would leave the holder null.
     */
    final int BOTTOM_TYPE = 3;
    final int DATE_TYPE = 2;
    final int VIDEO_TYPE = 1;

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder = null;
        if (viewType == VIDEO_TYPE) {
            View v = mInflater.inflate(R.layout.item_cat_camera_history, null);
            viewHolder = new CatCameraHistoryViewHolder(v);
        } else if (viewType == DATE_TYPE) {
            View view = mInflater.inflate(R.layout.item_cat_camera_history_date, parent, false);
            viewHolder = new CatCameraHistoryDateViewHolder(view);
        } else if (viewType == BOTTOM_TYPE) {
            View view = mInflater.inflate(R.layout.item_cat_camera_history_bottom, parent, false);
            viewHolder = new CatCameraHistoryBottomViewHolder(view);
        }
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        MyLogger.ddLog(TAG).i("position " + position + "   view" + holder.itemView.toString());
        if (holder instanceof CatCameraHistoryViewHolder) {
            // Turns the list position into a data index by skipping the headers above it.
            VideoInfo videoInfo = mData.get(getIndexOfSur(position));

            CatCameraHistoryViewHolder holderVideo = (CatCameraHistoryViewHolder) holder;

            //设置未读/已读状态
            if (TextUtils.equals(videoInfo.getIs_read(), "1")) {
                // Is_read equal to "1" selects the yellow time and dark message style. Any other
                // value, null included, selects the grey style.
                holderVideo.iv_video_tab.setImageResource(R.mipmap.icon_no_read);
                holderVideo.tv_video_time.setTextColor(mContext.getResources().getColor(R.color.loock_yellow));
                holderVideo.tv_video_msg.setTextColor(mContext.getResources().getColor(R.color.text_color_black2));
            } else {
                holderVideo.iv_video_tab.setImageResource(R.mipmap.icon_has_read);
                holderVideo.tv_video_time.setTextColor(mContext.getResources().getColor(R.color.text_color_grey1));
                holderVideo.tv_video_msg.setTextColor(mContext.getResources().getColor(R.color.text_color_grey1));
            }

            //设置视频事件发生时间
            holderVideo.tv_video_time.setText(DateUtils.getDateFromNum(Long.parseLong(videoInfo.getVideo_time()), "HH:mm:ss"));

            //设置消息为视频标题
            if (videoInfo.getPush_type() == 0) {
                // Push types 0, 1, 11, 12 and 13 fall back to a fixed text when the title is null.
                // Any other type leaves the message text from this recycled view's previous bind.
                holderVideo.tv_video_msg.setText(videoInfo.getVideo_title() == null ? "有人出现在门口" : videoInfo.getVideo_title());
            } else if (videoInfo.getPush_type() == 1) {
                holderVideo.tv_video_msg.setText(videoInfo.getVideo_title() == null ? "有人在门口停留" : videoInfo.getVideo_title());
            } else if (videoInfo.getPush_type() == 11) {
                holderVideo.tv_video_msg.setText(videoInfo.getVideo_title() == null ? "有人在门口长时间停留" : videoInfo.getVideo_title());
            } else if (videoInfo.getPush_type() == 12) {
                holderVideo.tv_video_msg.setText(videoInfo.getVideo_title() == null ? "猫眼被撬" : videoInfo.getVideo_title());
            } else if (videoInfo.getPush_type() == 13) {
                holderVideo.tv_video_msg.setText(videoInfo.getVideo_title() == null ? "猫眼一键报警" : videoInfo.getVideo_title());
            }

            //设置点击事件
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (iCatCameraHistory != null) {
                        // Reports the data index, not the list position.
                        iCatCameraHistory.onItemClick(getIndexOfSur(position));
                    }
                }
            });

            // Chooses which half of the timeline connector to show. The first row shows only the
            // lower half. A row followed by a header shows only the upper half, and so does the
            // last row. A row right after a header shows only the lower half, and any other row
            // shows both. The next-row test comes first, so a single entry between two headers
            // shows only the upper half.
            if (position == 0) {
                holderVideo.ll_line_up.setVisibility(View.INVISIBLE);
                holderVideo.ll_line_down.setVisibility(View.VISIBLE);
            } else {
                if (getItemViewType(position + 1) == DATE_TYPE) { //下一个是日期
                    holderVideo.ll_line_up.setVisibility(View.VISIBLE);
                    holderVideo.ll_line_down.setVisibility(View.INVISIBLE);
                } else if (getItemViewType(position - 1) == DATE_TYPE) { //接着日期
                    holderVideo.ll_line_up.setVisibility(View.INVISIBLE);
                    holderVideo.ll_line_down.setVisibility(View.VISIBLE);
                } else if (position == getItemCount() - 1) {
                    holderVideo.ll_line_up.setVisibility(View.VISIBLE);
                    holderVideo.ll_line_down.setVisibility(View.INVISIBLE);
                } else {
                    holderVideo.ll_line_up.setVisibility(View.VISIBLE);
                    holderVideo.ll_line_down.setVisibility(View.VISIBLE);
                }
            }


            if (null != holderVideo.iv_video_surface.getTag()) {
                MyLogger.ddLog(TAG).i("TAG:" + holderVideo.iv_video_surface.getTag() + "    video_id:" + videoInfo.getVideo_id());
            }

            //用于判断当前view的内容是否已加载
            if (null == holderVideo.iv_video_surface.getTag() || !holderVideo.iv_video_surface.getTag().equals(videoInfo.getVideo_id())) {
                // The tag holds the video_id this view is showing or fetching. Binding the same id
                // again skips the fetch, and the async callbacks compare against the tag to drop
                // results for a view that has since been rebound.
                holderVideo.iv_video_surface.setTag(videoInfo.getVideo_id());

                //从OSS上拉取图片
                OssServiceManager.getInstance(mContext, videoInfo.getUuid()).getUrl(videoInfo.getUuid(), videoInfo.getOss_detail().getBucket(), videoInfo.getOss_detail().getPic_key(),
                        new OssServiceManager.GetUrlCallback() {
                            @Override
                            public void onSuccess(String url) {
                                //条目已被复用为其他视频时不再显示
                                if (!TextUtils.equals((CharSequence) holderVideo.iv_video_surface.getTag(), videoInfo.getVideo_id())) {
                                    return;
                                }
                                //根据URL显示图片
                                loader.displayImage(url, holderVideo.iv_video_surface, options, new ImageLoadingListener() {
                                    @Override
                                    public void onLoadingStarted(String s, View view) {

                                    }

                                    @Override
                                    public void onLoadingFailed(String s, View view, FailReason failReason) {

                                    }

                                    @Override
                                    public void onLoadingComplete(String s, View view, Bitmap bitmap) {
                                        // Replaces the bitmap the displayer just set with a copy
                                        // at half the width and height, wrapped in an anti-aliased
                                        // drawable with corner radius 10. A null bitmap falls back
                                        // to the default thumbnail.
                                        if (bitmap != null) {
                                            //调整大小并取消锯齿
                                            Bitmap scaledBitmap = FileUtils.compressImg(bitmap, bitmap.getWidth() / 2, bitmap.getHeight() / 2);
                                            RoundedBitmapDrawable roundedBitmapDrawable = RoundedBitmapDrawableFactory.create(mContext.getResources(), scaledBitmap);
                                            roundedBitmapDrawable.setAntiAlias(true);
                                            //调整四角弧度
                                            roundedBitmapDrawable.setCornerRadius(10f);
                                            //加载圆角图片
                                            holderVideo.iv_video_surface.setImageDrawable(roundedBitmapDrawable);
                                        } else {
                                            //default iv
                                            holderVideo.iv_video_surface.setImageResource(R.mipmap.cat_camera_history_default);
                                        }
                                    }

                                    @Override
                                    public void onLoadingCancelled(String s, View view) {

                                    }
                                });
                            }

                            // A URL fetch error changes nothing, and the tag keeps the video_id,
                            // so this view keeps whatever image it had.
                            @Override
                            public void onError(int i, String s) {

                            }
                        });
            }
            //是否显示多选按钮
            if (isShowCheckBox) {
                // The checkbox state is read from mChoose by data index, so it follows the entry
                // rather than the row.
                holderVideo.rl_checkbox.setVisibility(View.VISIBLE);
                holderVideo.checkbox_history_item.setChecked(mChoose.get(getIndexOfSur(position)));
            } else {
                holderVideo.rl_checkbox.setVisibility(View.GONE);
            }

            //触发多选事件
            if (isShowCheckBox) {
                // In edit mode this listener replaces the item-click listener set above. It
                // toggles the flag by data index but passes the list position to onItemCheckClick.
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        boolean ischoose = !mChoose.get(getIndexOfSur(position));
                        mChoose.set(getIndexOfSur(position), ischoose);
                        holderVideo.checkbox_history_item.setChecked(ischoose);
                        iCatCameraHistory.onItemCheckClick(position);
                    }
                });
            }
        } else if (holder instanceof CatCameraHistoryDateViewHolder) {
            CatCameraHistoryDateViewHolder holderDate = (CatCameraHistoryDateViewHolder) holder;
            // dateMap is keyed by list position, so the header's day is looked up directly with
            // the position.
            if (containDates(position)) {
                holderDate.tv_history_date.setText(dateMap.get(position).getDateFormat("yyyy年MM月dd日"));
            }
        } else if (holder instanceof CatCameraHistoryBottomViewHolder) {
            CatCameraHistoryBottomViewHolder holderBottom = (CatCameraHistoryBottomViewHolder) holder;
            // With entries, the row reads "到底啦" and resets to full width and wrapped height. With
            // none, it reads "暂无动态" and shows the large icon only after
            // setShowNoHistoryIcon(true).
            if (mData.size() > 0) {
                holderBottom.tv.setText("到底啦");
                holderBottom.iv_no_history.setVisibility(View.GONE);
                holderBottom.line_no_history.setVisibility(View.VISIBLE);
                holderBottom.itemView.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            } else {
                //没有数据时显示“暂无动态”，需要时再显示大图标
                holderBottom.tv.setText("暂无动态");
                if (isShowNoHistoryIcon) {
                    holderBottom.iv_no_history.setVisibility(View.VISIBLE);
                    holderBottom.line_no_history.setVisibility(View.GONE);
                } else {
                    holderBottom.iv_no_history.setVisibility(View.GONE);
                    holderBottom.line_no_history.setVisibility(View.VISIBLE);
                }
                holderBottom.tv.setVisibility(View.VISIBLE);
            }

        }

    }


    @Override
    public int getItemCount() {
        Log.i("123", "" + mData.size() + dateMap.size());
        // Entries plus headers, plus one bottom row when isReachBottom is set. For example, 5
        // entries with 2 headers give 7 rows, or 8 at the bottom.
        if (!isReachBottom) {
            return mData.size() + dateMap.size();
        } else {
            return mData.size() + dateMap.size() + 1;
        }

    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * onItemClick receives an mData index, while onItemCheckClick receives a list position that
     * counts headers.
     */
    public interface ICatCameraHistoryListener {
        void onItemClick(int position);

        void onItemCheckClick(int position);
    }

    /**
     * Caches the entry's child views once per inflate so that binding avoids repeated lookups;
     * itemView shadows the base class field with the same view.
     */
    class CatCameraHistoryViewHolder extends RecyclerView.ViewHolder {
        ImageView iv_video_tab, iv_video_surface;
        TextView tv_video_time, tv_video_msg;
        CheckBox checkbox_history_item;
        LinearLayout ll_line_up, ll_line_down;
        RelativeLayout rl_checkbox;
        View itemView;

        public CatCameraHistoryViewHolder(View itemV) {
            super(itemV);
            itemView = itemV;
            iv_video_tab = (ImageView) itemV.findViewById(R.id.iv_video_tab);//已读/未读图标
            tv_video_time = (TextView) itemV.findViewById(R.id.tv_video_time);//视频发生时间
            tv_video_msg = (TextView) itemV.findViewById(R.id.tv_video_msg);//视频标题文字
            iv_video_surface = (ImageView) itemV.findViewById(R.id.iv_video_surface);//截图
            checkbox_history_item = (CheckBox) itemV.findViewById(R.id.checkbox_history_item);//多选框
            ll_line_up = (LinearLayout) itemV.findViewById(R.id.ll_line_up);//上部细线
            ll_line_down = (LinearLayout) itemV.findViewById(R.id.ll_line_down);//下部细线
            rl_checkbox = (RelativeLayout) itemV.findViewById(R.id.rl_checkbox);//多选框容器
        }
    }

    class CatCameraHistoryDateViewHolder extends RecyclerView.ViewHolder {
        TextView tv_history_date;

        public CatCameraHistoryDateViewHolder(View view) {
            super(view);
            tv_history_date = (TextView) view.findViewById(R.id.tv_history_date);//日期文本
        }
    }

    /**
     * The bottom row's views: a text, a large empty-state icon, and a line shown when that icon is
     * hidden.
     */
    class CatCameraHistoryBottomViewHolder extends RecyclerView.ViewHolder {
        TextView tv;
        ImageView iv_no_history;
        View line_no_history;
        View itemView;

        public CatCameraHistoryBottomViewHolder(View itemV) {
            super(itemV);
            itemView = itemV;
            tv = (TextView) itemV.findViewById(R.id.tv);
            iv_no_history = (ImageView) itemV.findViewById(R.id.iv_no_history);
            line_no_history = itemV.findViewById(R.id.line_no_history);
        }
    }
}
