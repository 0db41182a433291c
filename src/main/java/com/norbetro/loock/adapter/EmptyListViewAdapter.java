/*
 * Shows a fixed set of product cards in order, smart lock, electronic peephole and door/window
 * sensor, inflating the same card layout for each. The row count comes from contents.size(), but
 * the elements themselves are never read. getItemViewType maps each position to a product type,
 * and onBindViewHolder fills the card's text and picture from that type.
 */
package com.norbetro.loock.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.norbetro.loock.R;

import java.util.List;

public class EmptyListViewAdapter extends RecyclerView.Adapter<EmptyListViewAdapter.VH> {

    /**
     * The type codes do not follow display order: TYPE_SENSOR is 1 but appears at position 2, and
     * TYPE_PEEPHOLE is 2 but appears at position 1.
     */
    static final int TYPE_LOCK = 0;
    static final int TYPE_SENSOR = 1;
    static final int TYPE_PEEPHOLE = 2;
    List<Object> contents;
    Context mContext;

    public EmptyListViewAdapter(Context context, List<Object> contents) {
        mContext = context;
        this.contents = contents;
    }

    @Override

    public int getItemCount() {
        // Only the list's size matters here; its elements are never read.
        return contents.size();
    }

    /**
     * 加载item
     */
    @NonNull
    @Override
    public VH onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View rootView = LayoutInflater.from(parent.getContext()).inflate(R.layout.empty_list_item_layout, parent, false);
        return new VH(rootView);
    }

    /**
     * 绑定holder
     */

    @Override
    public void onBindViewHolder(@NonNull VH holder, int position) {
        int itemViewType = getItemViewType(position);
        switch (itemViewType) {
            case TYPE_LOCK:
                holder.tv_device.setText("智能门锁");
                holder.iv_device.setImageResource(R.mipmap.loock_lock_entity_picture);
                break;
            case TYPE_SENSOR:
                holder.tv_device.setText("门窗传感器");
                holder.iv_device.setImageResource(R.mipmap.sensor_entity_picture);
                break;
            case TYPE_PEEPHOLE:
                holder.tv_device.setText("电子猫眼");
                holder.iv_device.setImageResource(R.mipmap.peephole_entity_picture);
                break;
        }
    }

    @Override
    public int getItemViewType(int position) {
        switch (position) {
            case 0:
                return TYPE_LOCK;
            case 1:
                return TYPE_PEEPHOLE;
            case 2:
                return TYPE_SENSOR;
        }
        // Any position from 3 on returns -1, which no case in onBindViewHolder matches, so that
        // card's text and image are left as inflated or recycled.
        return -1;
    }

    public class VH extends RecyclerView.ViewHolder {
        CardView rl_gb;
        ImageView iv_device;
        TextView tv_device;

        public VH(View view) {
            super(view);
            rl_gb = view.findViewById(R.id.rl_bg);
            tv_device = view.findViewById(R.id.tv_device);
            iv_device = view.findViewById(R.id.iv_device);
        }
    }
}
