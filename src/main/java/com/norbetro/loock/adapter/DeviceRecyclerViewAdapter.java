/*
 * Builds a strip of device tiles with one more position than mData: the last position is an "add
 * device" tile, and position 0 is a spacer whose width depends on mData.size(). onCreateViewHolder
 * sizes each tile from the parent's width and stores the full tile width in mWidth.
 * onBindViewHolder then uses mWidth to shorten long nicknames in the middle, measuring them with
 * getTextWidth. Each device tile casts its device object to the class picked by its DeviceType and
 * reports clicks through IDeviceRecyclerAdapterListener.
 */
package com.norbetro.loock.adapter;

import android.content.Context;
import android.text.TextPaint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.norbetro.loock.R;
import com.norbetro.loock.model.CatCameraInfo;
import com.norbetro.loock.model.CenterInfo;
import com.norbetro.loock.model.DeviceBaseInfo;
import com.norbetro.loock.model.DeviceType;
import com.norbetro.loock.model.LockInfo;
import com.norbetro.loock.model.SensorInfo;
import com.norbetro.loock.utils.DensityUtils;
import com.norbetro.loock.utils.DingUtils;
import com.norbetro.loock.utils.SPUtil;

import java.util.List;

public class DeviceRecyclerViewAdapter extends RecyclerView.Adapter<DeviceRecyclerViewAdapter.DeviceViewHolder> {

    private Context                     mContext;
    private LayoutInflater              mInflater;
    private List<DeviceBaseInfo>        mData;
    private IDeviceRecyclerAdapterListener   iDeviceRecyclerAdapterListener;
    /**
     * Full tile width in pixels, written by onCreateViewHolder and read by onBindViewHolder as the
     * room a name may take. It holds the width of the most recently created holder, so binding
     * relies on at least one holder having been created first.
     */
    private int mWidth =0;
    /**
     * View-type codes returned by getItemViewType; only position 0 is ITEM_TYPE_SPACE.
     */
    private final int ITEM_TYPE_SPACE = 1;
    private final int ITEM_TYPE_NORMAL = 2;

    /**
     * A null context leaves mInflater null, in which case onCreateViewHolder returns null. The
     * caller's list is stored as given, not copied.
     */
    public DeviceRecyclerViewAdapter(Context context, List<DeviceBaseInfo> data, IDeviceRecyclerAdapterListener iDeviceRecyclerAdapterListener) {
        mContext = context;
        if (context != null) {
            mInflater = LayoutInflater.from(context);
        }
        mData = data;
        this.iDeviceRecyclerAdapterListener = iDeviceRecyclerAdapterListener;
    }

    @NonNull
    @Override
    public DeviceViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (mInflater != null) {
            View view = mInflater.inflate(R.layout.item_device, parent, false);
            // Each tile takes two sevenths of the parent's measured width, using integer division;
            // for example, 700 px gives 200 px.
            view.getLayoutParams().width = parent.getMeasuredWidth() * 2 / 7;

            // parent尚未测量时使用默认宽度
            if (parent.getWidth() == 0) {
                view.getLayoutParams().width = 400;
            }
            // Captured before the spacer adjustment below, so mWidth holds the full tile width
            // even when the spacer holder is the one being created.
            mWidth = view.getLayoutParams().width;
            // The spacer width depends on mData.size(): with 2 entries it is three quarters of a
            // tile (200 px becomes 150), with 3 entries it is a quarter (50), and with any other
            // size it collapses to 0.
            if (viewType==ITEM_TYPE_SPACE){
                if (mData.size()==2){
                    view.getLayoutParams().width =view.getLayoutParams().width*3/4;
                }else if (mData.size()==3){
                    view.getLayoutParams().width =view.getLayoutParams().width/4;
                }else {
                    view.getLayoutParams().width =0;
                }
            }
            return new DeviceViewHolder(view);
        }
        // Reached only when the adapter was built with a null context.
        return null;
    }

    @Override
    public void onBindViewHolder(@NonNull DeviceViewHolder holder, int position) {
        if (holder != null) {
            // The last position equals mData.size(), because getItemCount adds one, so it has no
            // data entry and becomes the add tile.
            if (position == getItemCount() - 1) {
                // Clicking the add tile first stores the phone's current location under
                // "user_position" via SPUtil, then passes this tile's view to onClickAdd.
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // 记录当前位置
                        SPUtil.getInstance(mContext).put("user_position",
                                DingUtils.getPhoneCurrentLocation(mContext));

                        iDeviceRecyclerAdapterListener.onClickAdd(holder.itemView);
                    }
                });
                holder.imageView.setImageResource(R.mipmap.icon_add_device);
                holder.textView.setText("添加设备");
            } else {
                // Position 0 never reads mData, so mData.get(0) is never shown as a device; the
                // icon is set here only to be hidden.
                if (position==0){
                    //第一条加的默认item，占位置
                    holder.imageView.setImageResource(R.mipmap.icon_lock);
                    holder.imageView.setVisibility(View.INVISIBLE);
                }else {
                    // Positions 1 to mData.size()-1 map directly to mData indices, and a click
                    // hands that entry to onClickDevice.
                    holder.itemView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            iDeviceRecyclerAdapterListener.onClickDevice(mData.get(position ));
                        }
                    });
                    // The DeviceType picks both the icon and the class the device object is cast
                    // to, so the object must match its declared type.
                    if (mData.get(position ).getDeviceType().equals(DeviceType.DEVICE_TYPE_LOCKER)) {
                        // Lock
                        holder.imageView.setImageResource(R.mipmap.icon_lock);
                        String name = ((LockInfo)mData.get(position).getDeviceObj()).getSettings().getNickname();
                        // The name is measured at 10 sp converted to pixels and compared with
                        // mWidth; names that fit are shown whole.
                        float mesureLength = getTextWidth(name, DensityUtils.sp2px(mContext, 10));
                        // Example: a 20-character name measuring 400 px with mWidth 200 gives 20
                        // px per character. Then 200/20 is 10, minus 2 for the dots gives 8, so 4
                        // characters are kept from each end around "...".
                        if (mesureLength > mWidth) {
                            // 名字太长，进行中间省略处理
                            float averageLength = mesureLength / name.length();
                            // 计算单边个数
                            int halfCount = ((int) (mWidth / averageLength) - 2) / 2;
                            String frontName = name.substring(0, halfCount);
                            String backName = name.substring(name.length() - halfCount);
                            holder.textView.setText(frontName + "..." + backName);
                        } else {
                            holder.textView.setText(name);
                        }
                    } else if (mData.get(position ).getDeviceType().equals(DeviceType.DEVICE_TYPE_CENTER)) {
                        // Center
                        holder.imageView.setImageResource(R.mipmap.icon_center_offline);
                        // Center names are set only when settings exist; without settings the text
                        // view is not updated.
                        if (((CenterInfo)mData.get(position).getDeviceObj()).getSettings() != null) {
                            String name = ((CenterInfo)mData.get(position).getDeviceObj()).getSettings().getNickname();
                            float mesureLength = getTextWidth(name, DensityUtils.sp2px(mContext, 10));
                            if (mesureLength > mWidth) {
                                // 名字太长，进行中间省略处理
                                float averageLength = mesureLength / name.length();
                                // 计算单边个数
                                int halfCount = ((int) (mWidth / averageLength) - 2) / 2;
                                String frontName = name.substring(0, halfCount);
                                String backName = name.substring(name.length() - halfCount);
                                holder.textView.setText(frontName + "..." + backName);
                            } else {
                                holder.textView.setText(name);
                            }
                        }
                    } else if (mData.get(position ).getDeviceType().equals(DeviceType.DEVICE_TYPE_SENSOR)) {
                        // Sensor
                        holder.imageView.setImageResource(R.mipmap.icon_sensor);
                        String name = null;
                        // Sensors fall back to the device object's own nickname when their
                        // settings are null.
                        if (((SensorInfo)mData.get(position).getDeviceObj()).getSettings() != null) {
                            name = ((SensorInfo)mData.get(position).getDeviceObj()).getSettings().getNickname();
                        } else {
                            name = ((SensorInfo)mData.get(position).getDeviceObj()).getNickname();
                        }
                        float mesureLength = getTextWidth(name, DensityUtils.sp2px(mContext, 10));
                        if (mesureLength > mWidth) {
                            // 名字太长，进行中间省略处理
                            float averageLength = mesureLength / name.length();
                            // 计算单边个数
                            int halfCount = ((int) (mWidth / averageLength) - 2) / 2;
                            String frontName = name.substring(0, halfCount);
                            String backName = name.substring(name.length() - halfCount);
                            holder.textView.setText(frontName + "..." + backName);
                        } else {
                            holder.textView.setText(name);
                        }
                    } else if (mData.get(position ).getDeviceType().equals(DeviceType.DEVICE_TYPE_CAT_CAMERA)) {
                        // cat
                        holder.imageView.setImageResource(R.mipmap.icon_door_mirror);
                        if (((CatCameraInfo)mData.get(position).getDeviceObj()).getSettings() != null) {
                            String name = ((CatCameraInfo)mData.get(position).getDeviceObj()).getSettings().getNickname();
                            // A cat camera whose settings carry no nickname shows "Cat", and the
                            // return ends the bind since nothing else remains to do.
                            if (name == null) {
                                holder.textView.setText("Cat");
                                return;
                            }
                            float mesureLength = getTextWidth(name, DensityUtils.sp2px(mContext, 10));
                            if (mesureLength > mWidth) {
                                // 名字太长，进行中间省略处理
                                float averageLength = mesureLength / name.length();
                                // 计算单边个数
                                int halfCount = ((int) (mWidth / averageLength) - 2) / 2;
                                String frontName = name.substring(0, halfCount);
                                String backName = name.substring(name.length() - halfCount);
                                holder.textView.setText(frontName + "..." + backName);
                            } else {
                                holder.textView.setText(name);
                            }
                        } else {
                            // Without settings, the camera's own nickname is used, shortened by
                            // the same middle-ellipsis rule.
                            String name = ((CatCameraInfo)mData.get(position).getDeviceObj()).getNickname();
                            float mesureLength = getTextWidth(name, DensityUtils.sp2px(mContext, 10));
                            if (mesureLength > mWidth) {
                                // 名字太长，进行中间省略处理
                                float averageLength = mesureLength / name.length();
                                // 计算单边个数
                                int halfCount = ((int) (mWidth / averageLength) - 2) / 2;
                                String frontName = name.substring(0, halfCount);
                                String backName = name.substring(name.length() - halfCount);
                                holder.textView.setText(frontName + "..." + backName);
                            } else {
                                holder.textView.setText(name);
                            }
                        }
                    }
                }

            }
        }
    }

    @Override
    public int getItemViewType(int position) {
        // Only position 0 is the spacer; the add tile at the end shares the normal type and width.
        if(position==0){
            return ITEM_TYPE_SPACE;
        }else {
            return ITEM_TYPE_NORMAL;
        }
    }

    @Override
    public int getItemCount() {
        // One more than mData, because the extra final position is the add tile.
        return mData.size() + 1;
    }

    /**
     * 获取当前字号下的文本长度
     *
     * @param text     输入的文本
     * @param textSize 文本的字号
     * @return 文本的长度
     */
    public float getTextWidth(String text, float textSize) {
        // A new TextPaint with only the size set, so the result reflects the default typeface at
        // that pixel size rather than the TextView's own paint.
        TextPaint paint = new TextPaint();
        paint.setTextSize(textSize);
        return paint.measureText(text);
    }

    /**
     * Looks up the icon and name views of item_device once for each inflated tile.
     */
    class DeviceViewHolder extends RecyclerView.ViewHolder {

        View itemView;
        ImageView imageView;
        TextView  textView;

        public DeviceViewHolder(@NonNull View itemView) {
            super(itemView);
            this.itemView = itemView;
            imageView = itemView.findViewById(R.id.iv_device_icon);
            textView = itemView.findViewById(R.id.tv_device_name);
        }
    }

    /**
     * onClickAdd receives the add tile's view, and onClickDevice receives the mData entry of the
     * clicked device tile.
     */
    public interface IDeviceRecyclerAdapterListener {
        public void onClickAdd(View v);

        public void onClickDevice(DeviceBaseInfo deviceBaseInfo);
    }
}
