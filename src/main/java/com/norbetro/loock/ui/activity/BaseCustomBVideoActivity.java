/*
 * Shares one static CustomBVideoView between activities and records which activity class currently
 * owns it. getBVideoViewInstance creates a new view when a different class asks for it and stops
 * the old one first. When the owning class asks again, it detaches the existing view from its
 * parent so the view can be added again. releaseBVideoView stops the view and clears ownership,
 * and onDestroy calls it only from the owning class.
 */
package com.norbetro.loock.ui.activity;

import android.content.Context;
import android.text.TextUtils;
import android.widget.RelativeLayout;

import com.norbetro.loock.view.CustomBVideoView;

// 管理多个页面共用的CustomBVideoView实例的生命周期
public abstract class BaseCustomBVideoActivity extends BaseActivity
{
    // 当前持有CustomBVideoView实例的页面名称
    protected static String mActivityName = "";
    protected static CustomBVideoView customBVideoView;

    /**
     * When the same class asks again, the view must currently sit in a RelativeLayout parent,
     * because the removal below casts its parent to that type.
     */
    protected CustomBVideoView getBVideoViewInstance(Context context)
    {
        // 第一次使用时,mActivityName还是初始化值,那么创建CustomBVideoView实例
        if (TextUtils.isEmpty(mActivityName)) {
            customBVideoView = new CustomBVideoView(context);
            // Ownership is keyed by class name, so two instances of the same activity class share
            // one view.
            mActivityName = context.getClass().getName();
        } else {// 当不是第一次使用时
            // 获取当前页面名称
            String currentActivityName = context.getClass().getName();
            // 并和当前的视频播放页面名称比较,
            if (!mActivityName.equals(currentActivityName)) {
                // 不等的话,说明实例属于其它页面,需要重新创建CustomBVideoView实例
                customBVideoView.stopPlayback();
                customBVideoView = null;
                customBVideoView = new CustomBVideoView(context);
                mActivityName = context.getClass().getName();
            } else {// 如果等的话,说明实例属于该页面
                // 从之前的父视图中移除该CustomBVideoView实例,以便再次addView()
                ((RelativeLayout) customBVideoView.getParent()).removeView(customBVideoView);
            }
        }
        return customBVideoView;
    }

    public void releaseBVideoView()
    {
        if (customBVideoView != null) {
            customBVideoView.stopPlayback();
            customBVideoView = null;
            // Resetting the name to empty makes the next request take the first-use path and
            // create a new view.
            mActivityName = "";
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Only the owning class releases the view, so destroying any other activity leaves a view
        // in use elsewhere playing.
        if (mActivityName.equals(getClass().getName())) {
            releaseBVideoView();
        }
    }
}
