/*
 * Works with CommonAdapter. get() either inflates a new row and tags it with its holder, or
 * returns the holder already tagged on a recycled row. getView looks up each id once and caches it
 * in a SparseArray. The setters return this so calls can be chained.
 */
package com.norbetro.loock.common;

import android.content.Context;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

/** One row of a CommonAdapter: finds its views once and sets texts, images and visibility by id. */
public class ViewHolder {

    private final SparseArray<View> mViews = new SparseArray<View>();
    private final View mConvertView;

    private ViewHolder(Context context, ViewGroup parent, int layoutId, int position) {
        mConvertView = LayoutInflater.from(context).inflate(layoutId, parent, false);
        // The holder stores itself as the row's tag, which is how get() finds it again when the
        // row is reused.
        mConvertView.setTag(this);
    }

    public static ViewHolder get(Context context, View convertView, ViewGroup parent, int layoutId, int position) {
        if (convertView == null) {
            return new ViewHolder(context, parent, layoutId, position);
        }
        // Assumes the recycled view was created here; a view with any other tag fails the cast.
        return (ViewHolder) convertView.getTag();
    }

    public View getConvertView() {
        return mConvertView;
    }

    @SuppressWarnings("unchecked")
    public <T extends View> T getView(int viewId) {
        // Views are cached by id, so findViewById runs once per id per row.
        View view = mViews.get(viewId);
        if (view == null) {
            view = mConvertView.findViewById(viewId);
            mViews.put(viewId, view);
        }
        // The cast is unchecked, so asking for the wrong view type fails only where the result is
        // used.
        return (T) view;
    }

    public ViewHolder setText(int viewId, String text) {
        TextView view = getView(viewId);
        view.setText(text);
        return this;
    }

    public ViewHolder setImageResource(int viewId, int drawableId) {
        ImageView view = getView(viewId);
        view.setImageResource(drawableId);
        return this;
    }

    public ViewHolder setImageByUrl(int viewId, String url) {
        ImageLoader.getInstance().displayImage(url, (ImageView) getView(viewId));
        return this;
    }

    public ViewHolder setImageByUrlHasDefaultIcon(int viewId, String url, int defaultIcon) {
        // A new options object is built on each call. The given icon shows while loading, for an
        // empty link and on failure.
        DisplayImageOptions options = new DisplayImageOptions.Builder()
                .showImageOnLoading(defaultIcon).showImageForEmptyUri(defaultIcon).showImageOnFail(defaultIcon)
                .cacheInMemory(true).cacheOnDisk(true).build();
        ImageLoader.getInstance().displayImage(url, (ImageView) getView(viewId), options);
        return this;
    }

    public ViewHolder setVisible(int viewId) {
        getView(viewId).setVisibility(View.VISIBLE);
        return this;
    }

    /**
     * GONE frees the view's space, while setHideInvisible keeps it.
     */
    public ViewHolder setHideGone(int viewId) {
        getView(viewId).setVisibility(View.GONE);
        return this;
    }

    public ViewHolder setHideInvisible(int viewId) {
        getView(viewId).setVisibility(View.INVISIBLE);
        return this;
    }
}
