/*
 * Renders a mixed list of linkage choices as icon-and-title rows in a RecyclerView, choosing text
 * and image by each element's runtime type: Ability objects by identifier, EquipmentBundle objects
 * by name and model, and plain strings by exact text match. Two display flags passed to the
 * constructor control a point image and an empowerment label. The empowerment flag can be changed
 * later through upDateBindStatus, which rebinds every visible row. Taps are passed as positions to
 * an optional listener registered with setOnItemClickListener.
 */
package com.norbetro.loock.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.norbetro.loock.R;
import com.norbetro.loock.common.LinkageStatic;
import com.norbetro.loock.model.linkageModel.Ability;
import com.norbetro.loock.model.linkageModel.EquipmentBundle;

import java.util.ArrayList;
import java.util.List;

public class LinkageGeneralAdapter extends RecyclerView.Adapter<LinkageGeneralAdapter.myViewHolder> {

    private Context context;
    /**
     * Elements may be Ability, EquipmentBundle or String; any other type gets no title or image
     * set in onBindViewHolder. The constructor replaces this empty default with the caller's list,
     * so a null argument would fail in getItemCount.
     */
    private List<?> list = new ArrayList<>();
    /**
     * Only LINKAGE_GENERAL_POINT_OFF is checked; any other value, including
     * LINKAGE_GENERAL_POINT_ON, leaves the point image as the layout inflates it.
     */
    private int hasPoint;
    private boolean hasEmpower;

    public static final int LINKAGE_GENERAL_POINT_ON = 0;
    public static final int LINKAGE_GENERAL_POINT_OFF = 1;
    public LinkageGeneralAdapter(Context context, List<?> list, int hasPoint, boolean hasEmpower) {
        this.context = context;
        this.list = list;
        this.hasPoint = hasPoint;
        this.hasEmpower = hasEmpower;
    }

    class myViewHolder extends RecyclerView.ViewHolder {

        TextView textView;
        ImageView imageView;
        ImageView imagePoint;
        TextView tvEmpower;

        public myViewHolder(View itemView) {
            super(itemView);
            textView = (TextView) itemView.findViewById(R.id.tv_linkage_title);
            imageView = (ImageView) itemView.findViewById(R.id.iv_linkage_img);
            imagePoint = (ImageView) itemView.findViewById(R.id.iv_linkage_general_point);
            tvEmpower = (TextView) itemView.findViewById(R.id.tv_linkage_empower);
        }
    }

    public interface OnItemClickListener {
        void onClick(int position);
    }

    private OnItemClickListener listener;

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    /**
     * Only the empowerment label's visibility changes; notifyDataSetChanged makes RecyclerView
     * rebind all visible rows, so the new flag shows at once.
     */
    public void upDateBindStatus(boolean hasEmpower) {
        this.hasEmpower = hasEmpower;
        this.notifyDataSetChanged();
    }

    @Override
    public myViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.linkage_general_item,  parent, false);
        return new LinkageGeneralAdapter.myViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final myViewHolder holder, final int position) {
        if (hasPoint == LINKAGE_GENERAL_POINT_OFF) {
            holder.imagePoint.setVisibility(View.GONE);
        }
        // Both branches set visibility, so each bind overwrites whatever a recycled holder showed
        // before; INVISIBLE keeps the label's space in the layout, unlike GONE.
        if (hasEmpower) {
            holder.tvEmpower.setVisibility(View.VISIBLE);
        } else {
            holder.tvEmpower.setVisibility(View.INVISIBLE);
        }
       // An identifier or string that matches none of the branches leaves the image view as the
       // holder's previous bind left it.
       if (list.get(position) instanceof Ability) {
            holder.textView.setText(((Ability) list.get(position)).getDescription());
            if (((Ability) list.get(position)).getIdentifier().equals("general.notify.schedule")) {
                holder.imageView.setImageResource(R.mipmap.linkage_time_big_icon);
            } else if (((Ability) list.get(position)).getIdentifier().equals("general.notify.manual")) {
                holder.imageView.setImageResource(R.mipmap.linkage_hands_do_big_icon);
            } else if (((Ability) list.get(position)).getIdentifier().equals("general.action.push")) {
                holder.imageView.setImageResource(R.mipmap.linkage_phone_message);
            }
        } else if (list.get(position) instanceof EquipmentBundle) {
            holder.textView.setText(((EquipmentBundle) list.get(position)).getName());
            // The icon resource is looked up from the bundle's model through
            // LinkageStatic.getImgByModel.
            holder.imageView.setImageResource(LinkageStatic.getImgByModel(((EquipmentBundle) list.get(position)).getModel()));
        } else if (list.get(position) instanceof String) {
           // The string is both the shown title and the key for the icon; matching is exact and
           // case-sensitive, and two different titles map to the same hands-do icon.
           holder.textView.setText((String) list.get(position));
           if (((String) list.get(position)).equals("Yeelight")) {
               holder.imageView.setImageResource(R.mipmap.linkage_yeelight);
           } else if (((String) list.get(position)).equals("手动执行")) {
               holder.imageView.setImageResource(R.mipmap.linkage_hands_do_big_icon);
           } else if (((String) list.get(position)).equals("定时")) {
               holder.imageView.setImageResource(R.mipmap.linkage_time_big_icon);
           } else if (((String) list.get(position)).equals("执行某个智能")) {
               holder.imageView.setImageResource(R.mipmap.linkage_hands_do_big_icon);
           } else if (((String) list.get(position)).equals("打开某个智能")) {
               holder.imageView.setImageResource(R.mipmap.linkage_onoff_ai);
           } else if (((String) list.get(position)).equals("向手机发送通知")) {
               holder.imageView.setImageResource(R.mipmap.linkage_phone_message);
           }
       }

        //设置item的点击事件
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener field is read when the tap happens, so a listener set after binding
                // still gets clicks; the position passed on is the one captured at bind time.
                if (listener != null) {
                    listener.onClick(position);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return list.size();
    }
}
