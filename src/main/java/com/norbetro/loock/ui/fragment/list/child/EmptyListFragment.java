/*
 * Shows a list screen filled with three placeholder rows, a buy button that opens MallActivity,
 * and an add icon that toggles a MoreWindow popup. onViewCreated binds the views and their
 * listeners. Taps on the icon go through showMoreWindow, which builds the popup once, placed from
 * the status bar and header heights, and then alternates between showing it with a 45-degree icon
 * turn and closing it. A permission result for request code 333 is passed to that popup if it
 * exists, or answered with a toast from MainActivity when denied.
 */
package com.norbetro.loock.ui.fragment.list.child;

import android.animation.ObjectAnimator;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.norbetro.loock.R;
import com.norbetro.loock.adapter.EmptyListViewAdapter;
import com.norbetro.loock.ui.activity.MainActivity;
import com.norbetro.loock.ui.activity.MallActivity;
import com.norbetro.loock.view.MoreWindow;

import java.util.ArrayList;
import java.util.List;

import me.yokeyword.fragmentation.SupportFragment;

import net.qiujuer.genius.ui.widget.Button;

public class EmptyListFragment extends SupportFragment {
    private EmptyListViewAdapter mEmptyListViewAdapter;
    private RecyclerView mRecy;
    private SwipeRefreshLayout mRefreshLayout;
    private Button mBtnBuy;
    private TextView tv_list_fragment_title;
    private View view_list_fragment_add_device;
    private ImageView iv_list_fragment_add_device;
    private FloatingActionButton mFab;

    public static EmptyListFragment newInstance() {
        Bundle args = new Bundle();

        EmptyListFragment fragment = new EmptyListFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflates without attaching, because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.loock_fragment_list_empty, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mRecy = (RecyclerView) view.findViewById(R.id.recy);
        mRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.refresh_layout);

        tv_list_fragment_title = (TextView) view.findViewById(R.id.tv_list_fragment_title);
        iv_list_fragment_add_device = (ImageView) view.findViewById(R.id.iv_list_fragment_add_device);
        view_list_fragment_add_device = view.findViewById(R.id.view_list_fragment_add_device);
        // Taps on the icon pass the add-device strip, not the icon, to showMoreWindow, which uses
        // it as the anchor when showing the popup.
        iv_list_fragment_add_device.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showMoreWindow(view_list_fragment_add_device);
            }
        });

        mBtnBuy = (Button) view.findViewById(R.id.btn_buy);
        mBtnBuy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getActivity(), MallActivity.class);
                startActivity(intent);
            }
        });

        // 设置颜色
        mRefreshLayout.setColorSchemeResources(R.color.loock_yellow);
        // The three bare objects carry no data; they only give the adapter three items, so three
        // placeholder rows are laid out.
        List<Object> placeholders = new ArrayList<>();
        placeholders.add(new Object());
        placeholders.add(new Object());
        placeholders.add(new Object());

        mEmptyListViewAdapter = new EmptyListViewAdapter(getActivity(), placeholders);
        // _mActivity is the host activity kept by SupportFragment; the adapter is given the same
        // activity through getActivity().
        RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(_mActivity);
        mRecy.setLayoutManager(mLayoutManager);
        mRecy.setAdapter(mEmptyListViewAdapter);
        // 禁用下拉刷新
        mRefreshLayout.setEnabled(false);
        mEmptyListViewAdapter.notifyDataSetChanged();
    }

    /**
     * Created lazily on the first tap and reused afterwards; stays null until then, so the
     * permission callback skips it while it is null.
     */
    MoreWindow mMoreWindow;
    private void showMoreWindow(View view) {
        if (mMoreWindow == null) {
            // This is the popup's offset from the top of the screen: the status bar height plus
            // the heights of the header strip and the title.
            int statusheightBarsize = 0;
            int statusheightBarResourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
            if (statusheightBarResourceId > 0) {  // 判断是否有状态栏高度资源
                statusheightBarsize = getResources().getDimensionPixelSize(statusheightBarResourceId);
            } else {
                // When the system has no status_bar_height resource, the status bar term becomes
                // -1 rather than 0.
                statusheightBarsize = -1;
            }
            // Example: a 63 px status bar, a 150 px strip and a 50 px title give an offset of 263.
            // The heights are read at the first tap, after layout has run.
            mMoreWindow = new MoreWindow(getActivity(), statusheightBarsize + view_list_fragment_add_device.getHeight() + tv_list_fragment_title.getHeight());
            mMoreWindow.init();
            mMoreWindow.closeWindow(iv_list_fragment_add_device);
        } else {
            // On later taps an open popup is closed and the method returns before the rotation, so
            // the icon is not turned again.
            if (mMoreWindow.getIsShowing()) {
                mMoreWindow.closeWindow(iv_list_fragment_add_device);

                return;
            }
        }
        // Both the first tap and any tap while the popup is closed reach this point. The icon
        // turns from 0 to 45 degrees, and the popup opens with 450 passed to showMoreWindow.
        setRotateAnimation(iv_list_fragment_add_device, 0, 45);
        mMoreWindow.showMoreWindow(view, 450);
    }

    /**
     * Animates the view's rotation property from startDegree to endDegree over 500 ms.
     */
    private void setRotateAnimation(ImageView mRoateImage, float startDegree, float endDegree) {
        ObjectAnimator animator = ObjectAnimator.ofFloat(mRoateImage, "rotation", startDegree, endDegree);
        animator.setDuration(500);
        animator.start();
        // With autoCancel set, this animator is cancelled when another ObjectAnimator on the same
        // view and rotation property starts.
        animator.setAutoCancel(true);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only request code 333 is handled here; results for any other code go only to the
        // superclass.
        if (requestCode == 333) {
            // Only the first entry is checked, and an empty result array counts as denied. A
            // denial shows a toast through the host, which must be MainActivity for the cast to
            // succeed.
            if (grantResults.length > 0
                    && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                if (mMoreWindow != null) {
                    mMoreWindow.requestSuccess();
                }
            } else {
                ((MainActivity) getActivity()).ydShowToast(2, "未授权，无法正常使用，请到设置-示例应用-权限中设置");
            }
        }
    }
}
