/*
 * Shows a device's videos in a two-column grid with pull-to-refresh and load-more paging in pages
 * of 10. onCreateView builds the adapter over an empty list, and each item's column span comes
 * from the adapter's view type. initPtr wires refresh to fetch page 1 and load-more to fetch the
 * next page. getVideos replaces the data for page 1 or appends it for later pages, then posts a
 * message so the handler redraws the grid. initPtr uses ptrLayout, so it must be called after
 * onCreateView.
 */
package com.norbetro.loock.ui.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.loopj.android.http.RequestParams;
import com.norbetro.loock.R;
import com.norbetro.loock.adapter.AlbumAdapter;
import com.norbetro.loock.common.GlobalParam;
import com.norbetro.loock.httpmanager.HttpInterface;
import com.norbetro.loock.httpmanager.HttpManager;
import com.norbetro.loock.model.VideoInfo;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler2;
import in.srain.cube.views.ptr.PtrFrameLayout;

import java.util.ArrayList;
import java.util.List;

public class AlbumFragment extends Fragment {
    private AlbumAdapter albumAdapter;
    private List<VideoInfo> data = new ArrayList<>();
    private PtrClassicFrameLayout ptrLayout;
    private String mUuid;
    private RecyclerView rv;
    public static final int ALBUM_UI_REFRESH = 1000;
    /**
     * A Handler built without a Looper uses the looper of the creating thread, so the adapter is
     * redrawn on that thread's message queue.
     */
    private Handler mUIHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == ALBUM_UI_REFRESH) {
                albumAdapter.notifyDataSetChanged();
            }
        }
    };

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_album, null);
        rv = (RecyclerView) view.findViewById(R.id.rv);
        ptrLayout = (PtrClassicFrameLayout) view.findViewById(R.id.ptr);

        albumAdapter = new AlbumAdapter(getContext());
        albumAdapter.setmData(data);

        GridLayoutManager.SpanSizeLookup spanSizeLookup = new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int i) {
                // The view type is used as the span size, so with two columns a type of 2 fills a
                // whole row and a type of 1 fills half of it.
                return albumAdapter.getItemViewType(i);
            }
        };

        GridLayoutManager layoutManager = new GridLayoutManager(getContext(), 2);
        layoutManager.setSpanSizeLookup(spanSizeLookup);
        rv.setLayoutManager(layoutManager);
        rv.setAdapter(albumAdapter);
        return view;
    }

    public void initPtr() {
        ptrLayout.setLastUpdateTimeRelateObject(this);
        ptrLayout.setBackgroundResource(R.color.white);
        ptrLayout.setDurationToCloseHeader(1000);
        // Plain empty views replace the library's header and footer, so no indicator text shows
        // while pulling.
        ptrLayout.setHeaderView(new View(getContext()));
        ptrLayout.setFooterView(new View(getContext()));

        ptrLayout.setPtrHandler(new PtrDefaultHandler2() {
            @Override
            public void onLoadMoreBegin(PtrFrameLayout frame) {
                Log.i("onLoadMoreBegin", "here");
                // With 0 items, 0 % 10 is 0, so load-more still fetches page 1.
                if (albumAdapter.mData.size() % 10 != 0) {
                    // The last page came back short, so there is nothing further to fetch.
                    frame.refreshComplete();
                    return;
                }
                // Derives the next page from the item count, e.g. 20 items gives 20 / 10 + 1 =
                // page 3.
                int page = albumAdapter.mData.size() / 10 + 1;
                getVideos(page);
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                Log.i("onRefreshBegin", "here");
                getVideos(1);
            }
        });
    }

    public void getVideos(final int page) {
        RequestParams params = HttpManager.getGeneralParam(getContext(), "/api/ddm/v1/get_device_videos");
        params.put("extra_uuid", mUuid);
        params.put("start_time", 123);
        params.put("end_time", 321);
        params.put("page_strart", page);
        params.put("page_size", 10);

        GlobalParam.gHttpMethod.getDeviceVideos(getContext(), params, new HttpInterface.GeneralCallback() {
            @Override
            public void onSuccess(Object... args) {
                // Called in all three callbacks, so the pull indicator closes whatever the
                // response is.
                ptrLayout.refreshComplete();
                // Page 1 comes from refresh or from load-more on an empty list, and it replaces
                // the data; any other page is appended.
                if (page == 1) {
                    albumAdapter.setmData((List<VideoInfo>) args[0]);
                } else {
                    albumAdapter.addmData((List<VideoInfo>) args[0]);
                }
                // The adapter is redrawn through mUIHandler rather than directly in this callback.
                mUIHandler.sendEmptyMessage(ALBUM_UI_REFRESH);
            }

            @Override
            public void onError(int statusCode, String errorString) {
                ptrLayout.refreshComplete();
                Toast.makeText(getContext(), "AlbumFragment_onError", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onWrong(int resultCode, String message) {
                ptrLayout.refreshComplete();
                Toast.makeText(getContext(), "AlbumFragment_onWrong", Toast.LENGTH_SHORT).show();
            }
        });
    }
}
