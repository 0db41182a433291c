/*
 * Callback for a RecyclerView item click that receives the item's position, view and holder.
 */
package com.norbetro.loock.listener;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public interface OnItemClickListener {
    void onItemClick(int position, View view, RecyclerView.ViewHolder holder);
}
