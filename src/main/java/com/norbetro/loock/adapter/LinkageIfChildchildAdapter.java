/*
 * Lists plain strings as rows in a RecyclerView and alternates row backgrounds by position. Each
 * holder saves the layout's own background when it is created, so a reused row that moves to an
 * odd position can get it back.
 */
package com.norbetro.loock.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.norbetro.loock.R;

import java.util.List;

public class LinkageIfChildchildAdapter extends RecyclerView.Adapter<LinkageIfChildchildAdapter.myViewHolder> {

    private Context context;
    private List<String> list;

    public LinkageIfChildchildAdapter(Context context, List<String> list) {
        this.context = context;
        this.list = list;
    }

    class myViewHolder extends RecyclerView.ViewHolder {

        TextView textView;
        LinearLayout linearLayout;
        /**
         * Saved once in the constructor, before any bind replaces it, so it is always the
         * background from the inflated layout.
         */
        Drawable defaultBackground;

        public myViewHolder(View itemView) {
            super(itemView);
            textView = (TextView) itemView.findViewById(R.id.tv_linkage_if_childchild_title);
            linearLayout = (LinearLayout) itemView.findViewById(R.id.ll_linkage_if_childchild);
            defaultBackground = linearLayout.getBackground();
        }
    }

    @Override
    public myViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.linkage_if_childchild_item,  parent, false);
        return new myViewHolder(view);
    }

    @Override
    public void onBindViewHolder(myViewHolder holder, int position) {
        holder.textView.setText(list.get(position));
        // Even positions get a background and odd ones get back the layout's own background.
        if ((position % 2) == 0) {
            // Because both branches set the background, a holder rebound from position 2 to
            // position 3 loses the solid colour instead of keeping it; a new ColorDrawable is
            // created on every even-position bind.
            holder.linearLayout.setBackground(new ColorDrawable(Color.rgb(0, 0, 0)));
        } else {
            holder.linearLayout.setBackground(holder.defaultBackground);
        }
    }

    @Override
    public int getItemCount() {
        return list.size();
    }
}
