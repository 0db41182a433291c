/*
 * Shows nine fixed warning entries in a pull-to-refresh expandable list, and each group expands
 * into one detail layout picked by its position. onCreate binds the views, then initView wires the
 * back action, the pull listener and the adapter. getSafeInfo asks the server for safety data on
 * create, on resume and on either pull. It stores the count and list in fields and stops the
 * refresh indicator on every outcome. The adapter draws only from the fixed text and icon arrays,
 * not from the fetched list.
 */
package com.norbetro.loock.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshExpandableListView;
import com.loopj.android.http.RequestParams;
import com.norbetro.loock.R;
import com.norbetro.loock.common.GlobalParam;
import com.norbetro.loock.customview.CustomTitlebar;
import com.norbetro.loock.httpmanager.HttpInterface;
import com.norbetro.loock.httpmanager.HttpManager;
import com.norbetro.loock.httpmanager.HttpUrl;
import com.norbetro.loock.model.SafeInfo;
import com.norbetro.loock.utils.DingUtils;
import com.norbetro.loock.utils.StatusBarCompat;

import java.util.ArrayList;
import java.util.List;

import net.qiujuer.genius.ui.widget.TextView;

public class SafeQuestionActivity extends BaseActivity {


    private int expandPosition = -1;
    private PullToRefreshExpandableListView mRefresh;
    private MyAdapter mAdapter;
    private ExpandableListView mLv;
    /**
     * Starts empty and is replaced as a whole by the list from each successful response; nothing
     * appends to it.
     */
    private List<SafeInfo> MsafeInfo = new ArrayList<>();
    /**
     * Event count taken from the first argument of a successful response; stays 0 until one
     * arrives.
     */
    private int mEventCount = 0;

    //一级列表的图片数组
    private int[] group_logo_array = {R.mipmap.icon_family_danger, R.mipmap.icon_family_venture};
    //一级list对应文本
    private String[] group_text_array = {"未开启软件通知权限", "网关未绑定", "电\uF97E低于10%", "门锁离线-网关在线", "门锁\u2F79关同时离线", "发生撬锁事件", "多次指纹解锁失败", "密码连续错误5次", "关门后主锁舌未弹出"};
    /**
     * Set by ButterKnife.bind in onCreate and null before that; closeActivity relies on it.
     */
    @BindView(R.id.ct_home_titilebar)
    CustomTitlebar mCtHomeTitilebar;
    @BindView(R.id.tv_danger_safe)
    TextView mTvDangerSafe;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarCompat.compat(this, getResources().getColor(R.color.colorBaseTitle));
        setContentView(R.layout.activity_safe_question);
        // Must come before initView, because closeActivity calls a method on mCtHomeTitilebar,
        // which stays null without this bind.
        ButterKnife.bind(this);
        initView();
    }

    private void initView() {
        closeActivity();
        mRefresh = (PullToRefreshExpandableListView) findViewById(R.id.lv_danger_fragment);
        //设置上拉和下拉
        mRefresh.setMode(PullToRefreshBase.Mode.BOTH);
        // Both pull directions run the same full reload, so pulling up fetches no further page.
        mRefresh.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ExpandableListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ExpandableListView> refreshView) {
                getSafeInfo();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ExpandableListView> refreshView) {
                getSafeInfo();
            }
        });
        // The inner ExpandableListView: the adapter is set on it, and getGroupView asks it for
        // each group's expanded state.
        mLv = mRefresh.getRefreshableView();
        //初始化数据
        initData();
    }

    /**
     * getSafeInfo only starts an asynchronous request, so the adapter is attached before any
     * response arrives. On the first call mAdapter is null and a new one is made; otherwise the
     * existing one is told to redraw.
     */
    private void initData() {
        getSafeInfo();
        if (mAdapter == null) {
            mAdapter = new MyAdapter();
        } else {
            mAdapter.notifyDataSetChanged();
        }
        mLv.setAdapter(mAdapter);
    }

    /**
     * Runs after onCreate, so mAdapter is already set here; on first launch this sends a second
     * request right after the one from initData.
     */
    @Override
    public void onResume() {
        super.onResume();
        getSafeInfo();
        mAdapter.notifyDataSetChanged();
    }

    /**
     * Sends the general parameters for METHOD_GET_MEMBERS plus the current time in milliseconds
     * and new_version 1. On success, args[0] must be an Integer, which is unboxed into
     * mEventCount, and args[1] a List of SafeInfo. Success, HTTP error and wrong status all close
     * the refresh indicator.
     */
    public void getSafeInfo() {
        //调用api获取安全信息
        RequestParams param = HttpManager.getGeneralParam(this, HttpUrl.METHOD_GET_MEMBERS);
        param.put("timestamp", System.currentTimeMillis());
        param.put("new_version", 1);
        GlobalParam.gHttpMethod.getSafeInfoList1(this, param, new HttpInterface.GeneralCallback() {
            @Override
            public void onSuccess(Object... args) {
                mEventCount = (int) args[0];
                MsafeInfo = (List<SafeInfo>) args[1];
                mRefresh.onRefreshComplete();
            }

            @Override
            public void onError(int httpStatusCode, String refId) {
                mRefresh.onRefreshComplete();
            }

            @Override
            public void onWrong(int callStatus, String response) {
                mRefresh.onRefreshComplete();
            }
        });
    }

    /**
     * Nine groups, one per entry in group_text_array, each with a single child. Ids equal
     * positions, which stay stable, as hasStableIds declares, while the array is fixed.
     */
    private class MyAdapter extends BaseExpandableListAdapter {


        @Override
        public int getGroupCount() {
            return group_text_array.length;
        }

        @Override
        public int getChildrenCount(int groupPosition) {
            return 1;
        }

        @Override
        public Object getGroup(int groupPosition) {
            return group_text_array[groupPosition];
        }

        @Override
        public Object getChild(int groupPosition, int childPosition) {
            return null;
        }

        @Override
        public long getGroupId(int groupPosition) {
            return groupPosition;
        }

        @Override
        public long getChildId(int groupPosition, int childPosition) {
            return childPosition;
        }

        @Override
        public boolean hasStableIds() {
            return true;
        }

        @Override
        public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
            // Reuses the holder kept in a recycled row's tag; only a fresh inflation creates and
            // tags a new one.
            ViewHolder mViewHolder;
            if (convertView == null) {
                convertView = View.inflate(SafeQuestionActivity.this, R.layout.home_title_item, null);
                mViewHolder = new ViewHolder(convertView);
                convertView.setTag(mViewHolder);
            } else {
                mViewHolder = (ViewHolder) convertView.getTag();
            }
            // The time shown is the moment the row is drawn, recomputed on every call, not the
            // time of any fetched event.
            String mDate = DingUtils.getReadableDate(System.currentTimeMillis());
            String mTime = DingUtils.getDisplayTimeTwo(System.currentTimeMillis());
            final String mDateTime = mDate + " " + mTime;
            // Positions 0 to 4 get the second icon and yellow text, while positions 5 to 8 set
            // only text and time. For example, group 3 shows the second logo in yellow, and group
            // 6 only its text and time.
            if (groupPosition == 0 || groupPosition == 1 || groupPosition == 2 || groupPosition == 3 || groupPosition == 4) {
                mViewHolder.mTvDangerInfo.setText(group_text_array[groupPosition]);
                mViewHolder.mIvDangerItem.setBackgroundResource(group_logo_array[1]);
                mViewHolder.mTvDangerInfo.setTextColor(getResources().getColor(R.color.loock_yellow));
                mViewHolder.mTvDangerTime.setText(mDateTime);
            } else {
                mViewHolder.mTvDangerInfo.setText(group_text_array[groupPosition]);
                mViewHolder.mTvDangerTime.setText(mDateTime);
            }
            // While a group is open, its line and info text are hidden; INVISIBLE keeps their
            // space, so the header height does not change on expand.
            if (mLv.isGroupExpanded(groupPosition)) {
                mViewHolder.mTvDangerLine.setVisibility(View.INVISIBLE);
                mViewHolder.mTvDangerInfo.setVisibility(View.INVISIBLE);
            } else {
                mViewHolder.mTvDangerLine.setVisibility(View.VISIBLE);
                mViewHolder.mTvDangerInfo.setVisibility(View.VISIBLE);
            }
            return convertView;
        }

        @Override
        public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
            // Each of the nine positions inflates its own detail layout anew on every call,
            // without using the recycled convertView.
            if (groupPosition == 0) {
                convertView = View.inflate(SafeQuestionActivity.this, R.layout.home_venture__phoneper_item, null);
            } else if (groupPosition == 1) {
                convertView = View.inflate(SafeQuestionActivity.this, R.layout.home_venture_unbindgateway_item, null);
            } else if (groupPosition == 2) {
                convertView = View.inflate(SafeQuestionActivity.this, R.layout.home_venture_lowbattery_item, null);
            } else if (groupPosition == 3) {
                convertView = View.inflate(SafeQuestionActivity.this, R.layout.home_venture_downkey_item, null);
            } else if (groupPosition == 4) {
                convertView = View.inflate(SafeQuestionActivity.this, R.layout.home_venture_downboth_item, null);
            } else if (groupPosition == 5) {
                convertView = View.inflate(SafeQuestionActivity.this, R.layout.home_danger_openkey_item, null);
            } else if (groupPosition == 6) {
                convertView = View.inflate(SafeQuestionActivity.this, R.layout.home_danger_geserr_item, null);
            } else if (groupPosition == 7) {
                convertView = View.inflate(SafeQuestionActivity.this, R.layout.home_danger_pwderr_item, null);
            } else if (groupPosition == 8) {
                convertView = View.inflate(SafeQuestionActivity.this, R.layout.home_danger_unclose_locktongue_item, null);
            }
            return convertView;

        }

        @Override
        public boolean isChildSelectable(int groupPosition, int childPosition) {
            // Child rows take no selection, so the list reports no child clicks.
            return false;
        }
    }


    /**
     * Holds the views of one group header. Its constructor binds them through
     * SafeQuestionActivity$ViewHolder_ViewBinding, and getGroupView keeps it in the row's tag.
     */
    static class ViewHolder {
        @BindView(R.id.iv_danger_item)
        ImageView mIvDangerItem;
        @BindView(R.id.tv_danger_type)
        android.widget.TextView mTvDangerType;
        @BindView(R.id.tv_danger_line)
        android.widget.TextView mTvDangerLine;
        @BindView(R.id.tv_danger_info)
        android.widget.TextView mTvDangerInfo;
        @BindView(R.id.tv_danger_time)
        android.widget.TextView mTvDangerTime;

        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }


    /**
     * Only a press on the view with id iv_left finishes the activity; other ids are ignored.
     */
    private void closeActivity() {
        mCtHomeTitilebar.setAction(new CustomTitlebar.TitleBarOnClickListener() {
            @Override
            public void performAction(View view) {
                int id = view.getId();
                if (id == R.id.iv_left) {
                    finish();
                }
            }
        });
    }


    /**
     * Clicks reach this method through the binding's listener, which ignores rapid repeats. It
     * opens FamilySafeActivity on top without finishing this screen.
     */
    @OnClick(R.id.tv_danger_safe)
    public void onClick() {
        startActivity(new Intent(this, FamilySafeActivity.class));
    }
}
