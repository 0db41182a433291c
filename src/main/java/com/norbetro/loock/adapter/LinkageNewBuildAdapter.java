/*
 * Shows the rules and actions of a linkage being built as rows in a RecyclerView, combining three
 * parallel lists by position. title supplies each row's heading, equimentName an optional device
 * name, and list the items whose identifier or model selects the icon. The row count comes from
 * list, so title, and equimentName when it is not empty, must be at least as long. Long presses
 * are reported by position to an optional OnLongClickListener.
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
import com.norbetro.loock.model.linkageModel.RulesAndActions;

import java.util.List;

public class LinkageNewBuildAdapter extends RecyclerView.Adapter<LinkageNewBuildAdapter.myViewHolder> {

    private Context context;
    /**
     * Only RulesAndActions elements get an icon; any other type leaves the image from the holder's
     * previous bind.
     */
    private List<?> list;
    private List<String> title;
    private List<String> equimentName;
    private OnLongClickListener longClickListener;
    public void setLongClickListener(OnLongClickListener longClickListener) {
        this.longClickListener = longClickListener;
    }
    public LinkageNewBuildAdapter(Context context, List<?> list, List<String> title, List<String> equimentName) {
        this.context = context;
        this.list = list;
        this.title = title;
        this.equimentName = equimentName;
    }

    class myViewHolder extends RecyclerView.ViewHolder {

        TextView textView;
        TextView equimentName;
        ImageView imageView;

        public myViewHolder(View itemView) {
            super(itemView);
            textView = (TextView) itemView.findViewById(R.id.tv_linkage_new_build_title);
            equimentName = (TextView) itemView.findViewById(R.id.tv_linkage_new_build_equiment_name);
            imageView = (ImageView) itemView.findViewById(R.id.iv_linkage_new_build_img);
        }
    }

    @Override
    public myViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.linkage_new_build_item,  parent, false);
        return new LinkageNewBuildAdapter.myViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final myViewHolder holder, final int position) {
        holder.textView.setText(title.get(position));

        // A null or empty name list skips the device name and leaves whatever text the layout or a
        // previous bind set; a non-empty list must cover every position.
        if (equimentName != null && equimentName.size() > 0) {
            holder.equimentName.setText(equimentName.get(position));
        }
        // The three general identifiers map to fixed icons; any other identifier is treated as a
        // device, and its icon comes from LinkageStatic.getImgByModel with the item's model.
        if (list.get(position) instanceof RulesAndActions) {
            if ((((RulesAndActions) list.get(position)).getIdentifier()).equals("general.notify.manual")) {
                holder.imageView.setImageResource(R.mipmap.linkage_hands_do_big_icon);
            } else if ((((RulesAndActions) list.get(position)).getIdentifier()).equals("general.notify.schedule")) {
                holder.imageView.setImageResource(R.mipmap.linkage_time_big_icon);
            } else if (((RulesAndActions) list.get(position)).getIdentifier().equals("general.action.push")) {
                holder.imageView.setImageResource(R.mipmap.linkage_phone_message);
            } else {
                holder.imageView.setImageResource(LinkageStatic.getImgByModel(((RulesAndActions) list.get(position)).getModel()));
            }
        }

        //设置item的点击事件
        holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (longClickListener != null) {
                    longClickListener.onLongClick(position);
                }
                // Returning false marks the long press as not consumed, so Android may also
                // deliver a normal click for the same touch to any click listener on this view.
                return false;
            }
        });
    }

    @Override
    public int getItemCount() {
        // Unlike title and equimentName, list is null-checked here, and a null list gives zero
        // rows.
        return list != null ? list.size() : 0;
    }

    public interface OnLongClickListener {
        void onLongClick(int position);
    }


}
