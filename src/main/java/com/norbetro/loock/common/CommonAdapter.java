/*
 * Subclasses supply only convert(). getView reuses or inflates a row through ViewHolder.get and
 * passes it to convert together with the item. The data list is held by reference, and update()
 * swaps it and redraws.
 */
package com.norbetro.loock.common;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.norbetro.loock.utils.MyLogger;

import java.text.ParseException;
import java.util.List;

/** A list adapter over one row layout: each row is filled by convert() through a ViewHolder. */
public abstract class CommonAdapter<T> extends BaseAdapter {

    protected Context mContext;
    protected List<T> mDatas;
    protected final int mItemLayoutId;

    public CommonAdapter(Context context, List<T> datas, int itemLayoutId) {
        mContext = context;
        mDatas = datas;
        mItemLayoutId = itemLayoutId;
    }

    public void update(List<T> datas) {
        mDatas = datas;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so the list view never asks getItem for an item from it.
        return mDatas == null ? 0 : mDatas.size();
    }

    @Override
    public T getItem(int position) {
        return mDatas.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = ViewHolder.get(mContext, convertView, parent, mItemLayoutId, position);
        // A ParseException from convert is logged and the row is still returned, possibly half
        // filled or still showing values from a recycled row.
        try {
            convert(holder, getItem(position), holder.getConvertView(), position);
        } catch (ParseException e) {
            MyLogger.ddLog("CommonAdapter").e("convert: " + e.getMessage());
        }
        return holder.getConvertView();
    }

    public abstract void convert(ViewHolder holder, T item, View convertView, int position) throws ParseException;
}
