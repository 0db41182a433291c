/*
 * Shows manual-execute entries as titled rows in a RecyclerView, each row with two separate tap
 * targets. Elements are either Info objects, shown by their description, or plain strings, shown
 * as they are. A tap on the row image goes to the OnHandExecuteClickListener, and a tap on the
 * enclosing RelativeLayout goes to the OnItemClickListener. Both report only the bound position,
 * so the caller resolves it against its own list.
 */
package com.norbetro.loock.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.norbetro.loock.R;
import com.norbetro.loock.model.linkageModel.Info;

import java.util.ArrayList;
import java.util.List;

public class LinkageHandExecuteAdapter extends RecyclerView.Adapter<LinkageHandExecuteAdapter.myViewHolder> {

    private Context context;
    /**
     * Holds Info or String elements; any other type leaves the title text from the holder's
     * previous bind.
     */
    private List<?> list = new ArrayList<>();

    public LinkageHandExecuteAdapter(Context context, List<?> list) {
        this.context = context;
        this.list = list;
    }

    class myViewHolder extends RecyclerView.ViewHolder {

        TextView textView;
        RelativeLayout relativeLayout;
        ImageView imageView;

        public myViewHolder(View itemView) {
            super(itemView);
            relativeLayout = (RelativeLayout) itemView.findViewById(R.id.rl_linkage_hand);
            textView = (TextView) itemView.findViewById(R.id.tv_linkage_hand_title);
            imageView = (ImageView) itemView.findViewById(R.id.iv_linkage_hand_image);
        }
    }

    public interface OnItemClickListener {
        void onClick(int position);
    }

    private OnItemClickListener onItemClick;

    public void setOnItemClickListener(OnItemClickListener onItemClick) {
        this.onItemClick = onItemClick;
    }

    /**
     * Same signature as OnItemClickListener, but it fires only for taps on the row image.
     */
    public interface OnHandExecuteClickListener {
        void onClick(int position);
    }

    private OnHandExecuteClickListener handExecuteClick;

    public void setOnHandExecuteClickListener(OnHandExecuteClickListener handExecuteClick) {
        this.handExecuteClick = handExecuteClick;
    }

    @Override
    public myViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.linkage_hand_execute_item, parent, false);
        return new LinkageHandExecuteAdapter.myViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final myViewHolder holder, final int position) {
        if (list.get(position) instanceof Info) {
            holder.textView.setText(((Info) list.get(position)).getDescription());
        } else if (list.get(position) instanceof String) {
            holder.textView.setText((String) list.get(position));
        }
        // Setting a click listener makes the image clickable, so it consumes its own taps and the
        // RelativeLayout listener below does not fire for them.
        holder.imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both listener fields are read when the tap happens, and position is the value
                // captured at bind time.
                if (handExecuteClick != null) {
                    handExecuteClick.onClick(position);
                }
            }
        });
        holder.relativeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onItemClick != null) {
                    onItemClick.onClick(position);
                }
            }
        });

    }

    @Override
    public int getItemCount() {
        return list.size();
    }
}
