/*
 * Binds linkage rules to rows that show a description, an enabled toggle, a trigger icon and up to
 * three action icons. Items are held as List<?>, and only elements that are Info get their views
 * filled. Every row, whatever its element, gets a row-click listener and a toggle listener that
 * report just the adapter position to two optional callbacks. Icons come from
 * LinkageStatic.getImgByModel, except for the schedule trigger and the push action, which use
 * fixed images.
 */
package com.norbetro.loock.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.norbetro.loock.R;
import com.norbetro.loock.common.LinkageStatic;
import com.norbetro.loock.customview.ToggleButton;
import com.norbetro.loock.model.linkageModel.Info;

import java.util.ArrayList;
import java.util.List;

public class LinkageAutoExecuteAdapter extends RecyclerView.Adapter<LinkageAutoExecuteAdapter.myViewHolder> {
    private Context context;
    /**
     * Held as List<?> so any list can be passed in; onBindViewHolder checks each element with
     * instanceof Info.
     */
    private List<?> list;
    private OnItemClickListener onItemClick;
    private List<Integer> checkboxs = new ArrayList<>();
    private OnToggleButtonChange toggleButtonChange;

    public LinkageAutoExecuteAdapter(Context context, List<?> list) {
        this.context = context;
        this.list = list;
    }

    /**
     * Both callbacks are optional, because the listeners set in onBindViewHolder check for null
     * before calling them.
     */
    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        onItemClick = onItemClickListener;
    }

    public void setOnToggleButtonChang(OnToggleButtonChange onToggleButtonChang) {
        this.toggleButtonChange=onToggleButtonChang;
    }

    @Override
    public myViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(context).inflate(R.layout.linkage_auto_execute_item, parent, false);
        return new myViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(myViewHolder holder, final int position) {


        // Elements that are not Info skip this block and get only the listeners below.
        if (list.get(position) instanceof Info){
            holder.textView.setText(((Info) list.get(position)).getDescription());
            // Only enabled == 1 turns the toggle on; any other value shows it off.
            if (((Info) list.get(position)).getEnabled()==1){
                holder.toggleButton.setToggleOn();
            }else {
                holder.toggleButton.setToggleOff();
            }
            // Every Info is expected to have at least one rule and one action. The first rule
            // picks the trigger icon: "general.notify.schedule" shows the time icon, and any other
            // rule is mapped from its model.
            if (((Info) list.get(position)).getRules().get(0).getIdentifier().equals("general.notify.schedule")){
                holder.imageView1.setImageResource(R.mipmap.linkage_time_big_icon);
            }else {
                holder.imageView1.setImageResource(LinkageStatic.getImgByModel(((Info) list.get(position)).getRules().get(0).getModel()));
            }
            // The first action always goes in imageView2, and "general.action.push" gets the phone
            // message icon.
            if (((Info) list.get(position)).getActions().get(0).getIdentifier().equals("general.action.push")){
                holder.imageView2.setImageResource(R.mipmap.linkage_phone_message);
            }else {
                holder.imageView2.setImageResource(LinkageStatic.getImgByModel(((Info) list.get(position)).getActions().get(0).getModel()));
            }
            // Up to three actions get icons, and a fourth or later action shows the dot marker.
            // Icons and dot not needed for this Info are hidden, so a recycled holder does not keep
            // them from its previous item.
            if (((Info) list.get(position)).getActions().size()>1){
                // Example: with two actions, imageView3 shows action 1 and imageView4 is hidden.
                // With five actions, both show and the dot appears, while actions 3 and 4 get no
                // icon.
                holder.imageView3.setVisibility(View.VISIBLE);
                if (((Info) list.get(position)).getActions().get(1).getIdentifier().equals("general.action.push")){
                    holder.imageView3.setImageResource(R.mipmap.linkage_phone_message);
                }else {
                    holder.imageView3.setImageResource(LinkageStatic.getImgByModel(((Info) list.get(position)).getActions().get(1).getModel()));
                }
            }else {
                holder.imageView3.setVisibility(View.GONE);
            }
            if (((Info) list.get(position)).getActions().size()>2){
                holder.imageView4.setVisibility(View.VISIBLE);
                if (((Info) list.get(position)).getActions().get(2).getIdentifier().equals("general.action.push")){
                    holder.imageView4.setImageResource(R.mipmap.linkage_phone_message);
                }else {
                    holder.imageView4.setImageResource(LinkageStatic.getImgByModel(((Info) list.get(position)).getActions().get(2).getModel()));
                }
            }else {
                holder.imageView4.setVisibility(View.GONE);
            }
            if (((Info) list.get(position)).getActions().size()>3){
                holder.dian.setVisibility(View.VISIBLE);
            }else {
                holder.dian.setVisibility(View.GONE);
            }
        }
        // The position is captured at bind time, and the listener is replaced on every bind, so a
        // recycled row reports its new position.
        holder.linearLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onItemClick!=null){
                    onItemClick.onClick(position);
                }
            }
        });
        // The callback receives only the position, not the on value passed to onToggle.
        holder.toggleButton.setOnToggleChanged(new ToggleButton.OnToggleChanged(){

            @Override
            public void onToggle(boolean on) {
                if (toggleButtonChange!=null){
                    toggleButtonChange.onToggle(position);
                }
            }
        });

    }

    @Override
    public int getItemCount() {
        // Every element counts as a row, including ones that are not Info.
        return list.size();
    }

    /**
     * Caches the row's views once per inflation; dian is the marker shown when an Info has more
     * than three actions.
     */
    class myViewHolder extends RecyclerView.ViewHolder {
        LinearLayout linearLayout;

        TextView textView,dian;
        ImageView imageView1,imageView2,imageView3,imageView4;
        ToggleButton toggleButton;

        public myViewHolder(View itemView) {
            super(itemView);
            linearLayout = itemView.findViewById(R.id.ll_linkage_auto);
            textView = (TextView) itemView.findViewById(R.id.tv_linkage_auto_title);
            imageView1 = (ImageView) itemView.findViewById(R.id.iv_linkage_auto_img1);
            imageView2 = (ImageView) itemView.findViewById(R.id.iv_linkage_auto_img2);
            imageView3 = (ImageView) itemView.findViewById(R.id.iv_linkage_auto_img3);
            imageView4 = (ImageView) itemView.findViewById(R.id.iv_linkage_auto_img4);
            dian = (TextView) itemView.findViewById(R.id.tv_linkage_auto_dian);
            toggleButton=itemView.findViewById(R.id.toggle_linkage_auto_notify);
        }
    }

    /**
     * Both callbacks get the adapter position that was captured when the row was bound.
     */
    public interface OnItemClickListener {
        void onClick(int position);
    }
    public interface OnToggleButtonChange{
        void onToggle(int pos);
    }
}
