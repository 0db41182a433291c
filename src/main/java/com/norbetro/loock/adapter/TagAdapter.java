/*
 * Keeps its own copy of the tags and draws each one with String.valueOf, so a tag can be of any
 * type.
 */
package com.norbetro.loock.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.norbetro.loock.R;

import java.util.ArrayList;
import java.util.List;

/** The tags of a FlowTagLayout (suggested fingerprint names): one rounded text each. */
public class TagAdapter<T> extends BaseAdapter {

    private final Context mContext;
    private final List<T> mDataList = new ArrayList<T>();

    public TagAdapter(Context context) {
        mContext = context;
    }

    /** Replaces the tags with the given ones. */
    public void onlyAddAll(List<T> datas) {
        // The list is copied, so later changes to the caller's list do not show until onlyAddAll
        // is called again.
        mDataList.clear();
        mDataList.addAll(datas);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mDataList.size();
    }

    @Override
    public T getItem(int position) {
        return mDataList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled view is reused as it is and only its text changes. A null item shows as the
        // text "null".
        View view = convertView != null ? convertView
                : LayoutInflater.from(mContext).inflate(R.layout.tag_adapter_item, parent, false);
        ((TextView) view.findViewById(R.id.tag_adapter_text)).setText(String.valueOf(getItem(position)));
        return view;
    }
}
