/*
 * Supplies a pull-to-refresh header whose only feedback is a progress bar: getView inflates the
 * header layout and keeps the bar, onStart hides it, onRefreshing shows it, and the drag and
 * release callbacks change nothing.
 */
package com.norbetro.loock.view.refreshlayout.refreshhead;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import com.norbetro.loock.R;
import com.norbetro.loock.view.refreshlayout.RefreshHeader;

public class LoadingRefreshHeader implements RefreshHeader {

    private final Context context;

    private ProgressBar progressBar;

    public LoadingRefreshHeader(Context context) {
        this.context = context;
    }

    @Override
    public View getView(ViewGroup parentView) {
        View view = LayoutInflater.from(context).inflate(R.layout.common_loading_refresh_header,
                parentView, false);

        progressBar = view.findViewById(R.id.progressbar);
        // The bar stays hidden until a refresh starts; getView must run before onStart or
        // onRefreshing, because both use this cached bar.
        progressBar.setVisibility(View.INVISIBLE);

        return view;
    }

    @Override
    public void onStart(int duration, View view) {
        progressBar.setVisibility(View.INVISIBLE);
    }

    @Override
    public void onDragging(float percentY , float offsetY , View view){

    }

    @Override
    public void onReadyToRelease(View view) {

    }

    @Override
    public void onRefreshing(View view) {
        progressBar.setVisibility(View.VISIBLE);
    }
}
