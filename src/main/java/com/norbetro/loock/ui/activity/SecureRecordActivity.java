package com.norbetro.loock.ui.activity;

import android.Manifest;
import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ValueAnimator;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.DecelerateInterpolator;
import android.widget.BaseExpandableListAdapter;
import android.widget.CheckBox;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshExpandableListView;
import com.loopj.android.http.RequestParams;
import com.umeng.analytics.MobclickAgent;
import com.norbetro.loock.Manager.DeviceInfoManager;
import com.norbetro.loock.R;
import com.norbetro.loock.common.GlobalParam;
import com.norbetro.loock.customview.CommonBottomDialog;
import com.norbetro.loock.customview.CustomTitlebar;
import com.norbetro.loock.customview.DialogUtils;
import com.norbetro.loock.customview.MyAnimatorListener;
import com.norbetro.loock.httpmanager.HttpInterface;
import com.norbetro.loock.httpmanager.HttpManager;
import com.norbetro.loock.httpmanager.HttpUrl;
import com.norbetro.loock.model.CatCameraInfo;
import com.norbetro.loock.model.CenterInfo;
import com.norbetro.loock.model.DDMDevice;
import com.norbetro.loock.model.LockInfo;
import com.norbetro.loock.model.MemberInfo;
import com.norbetro.loock.model.SafeInfo;
import com.norbetro.loock.model.SensorInfo;
import com.norbetro.loock.model.VideoInfo;
import com.norbetro.loock.oss.OssServiceManager;
import com.norbetro.loock.sql.CloudVideoDao;
import com.norbetro.loock.utils.DensityUtils;
import com.norbetro.loock.utils.DingUtils;
import com.norbetro.loock.utils.MyLogger;
import com.norbetro.loock.utils.PermissionHelper;
import com.norbetro.loock.utils.StatusBarCompat;
import com.norbetro.loock.view.ToastCommon;
import com.norbetro.ydbleapi.manager.YDBleManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;

import net.qiujuer.genius.ui.widget.Button;

public class SecureRecordActivity extends BaseActivity {
    @BindView(R.id.titlebar)
    CustomTitlebar titlebar;
    @BindView(R.id.iv_right)
    ImageView iv_right;
    @BindView(R.id.lv_danger_fragment)
    PullToRefreshExpandableListView mLvDangerFragment;
    @BindView(R.id.tv_sel_all_btn)
    TextView tv_sel_all_btn;
    @BindView(R.id.tv_delete_btn)
    TextView tv_delete_btn;
    @BindView(R.id.ll_no_record)
    ImageView ll_no_record;
    @BindView(R.id.ll_bottom_bar)
    LinearLayout ll_bottom_bar;

    private MyAdapter mAdapter;
    private int expandPosition = -1;
    private List<SafeInfo> mSafeInfo = new ArrayList<SafeInfo>();
    private List<MemberInfo> mMemberList = new ArrayList<MemberInfo>();
    private ToastCommon mToastCommon;
    private int mEventCount = 0;
    private int mIsUpdate = 2;

    private boolean mIsEnableClick = true;
    private boolean mHasMasterEquipment;

    private CloudVideoDao mCloudVideoDao;

    private boolean mEditableMode = false;//是否可编辑
    private boolean mIsSel = false;  //是否全选
    private String[] group_text_array;
    private int[] group_logo_array = {R.mipmap.icon_family_danger, R.mipmap.icon_family_venture};
    private int curGroupPosition = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarCompat.compat(this, getResources().getColor(R.color.colorBaseTitle));
        setContentView(R.layout.activity_safe_info1);

        ButterKnife.bind(this);
        mToastCommon = ToastCommon.createToastConfig();
        mCloudVideoDao = new CloudVideoDao(mContext);
        group_text_array = getResources().getStringArray(R.array.secure_report_desc_array);
        // The edit icon is shown only when the caller passed has_master_equipment as true; it
        // defaults to false.
        mHasMasterEquipment = getIntent().getBooleanExtra("has_master_equipment", false);
        initView();
    }

    private void initView() {
        titlebar.setAction(new CustomTitlebar.TitleBarOnClickListener() {
            @Override
            public void performAction(View v) {
                switch (v.getId()) {
                    case R.id.iv_left:
                        finish();
                        break;
                    case R.id.iv_right:
                        // 编辑
                        editRecord();
                        break;
                }
            }
        });
        initData();
        mLvDangerFragment.getRefreshableView().setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
            @Override
            public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
                // Returning true consumes group clicks, so groups can never be collapsed. The
                // layout math in anim() relies on every child being visible.
                return true;
            }
        });
        if (mHasMasterEquipment) {
            iv_right.setVisibility(View.VISIBLE);
        } else {
            iv_right.setVisibility(View.GONE);
        }
    }

    private void initData() {
        getMemberList();
        getSafeInfo1();

        // A pull down reloads the first page; a pull up appends the next page.
        mLvDangerFragment.setMode(PullToRefreshBase.Mode.BOTH);
        mLvDangerFragment.setOnRefreshListener(
                new PullToRefreshBase.OnRefreshListener2<ExpandableListView>() {
                    @Override
                    public void onPullDownToRefresh(PullToRefreshBase<ExpandableListView> refreshView) {
                        // A refresh in edit mode would replace the list and drop the selection
                        // flags, so the pull is ended at once.
                        if (mEditableMode) {
                            mLvDangerFragment.onRefreshComplete();
                            return;
                        }
                        getSafeInfo1();
                    }

                    @Override
                    public void onPullUpToRefresh(PullToRefreshBase<ExpandableListView> refreshView) {
                        if (mEditableMode) {
                            mLvDangerFragment.onRefreshComplete();
                            return;
                        }
                        // The offset is the number of rows held locally. Rows removed here by
                        // confirmSafe2 or onActivityResult lower it, so the next page starts
                        // earlier by that many rows.
                        getSafeInfo2(mSafeInfo.size());
                    }
                }
        );
        // initData runs only from initView, so the adapter is always new here. Its initial group
        // count is 0 until the first response arrives.
        if (mAdapter == null) {
            mAdapter = new MyAdapter();
        } else {
            mAdapter.notifyDataSetChanged();
        }

        mLvDangerFragment.getRefreshableView().setAdapter(mAdapter);
        // Groups start collapsed in an ExpandableListView, so every group has to be expanded after
        // each change in the group count.
        for (int i = 0; i < mAdapter.getGroupCount(); i++) {
            mLvDangerFragment.getRefreshableView().expandGroup(i);
        }
    }

    /**
     * Loads the first 20 events and replaces the list.
     */
    public void getSafeInfo1() {
        RequestParams params = HttpManager.getGeneralParam(this, "/api/v1/safety/family_status");
        params.put("timestamp", System.currentTimeMillis());
        params.put("offset", 0);
        params.put("limit", 20);
        params.put("new_version", 1);

        GlobalParam.gHttpMethod.getSafeInfoList1(this, params, new HttpInterface.GeneralCallback() {
            @Override
            public void onSuccess(Object... results) {
                int eventCount = (int) results[0];
                // The edit button is shown only when the server reports at least one event.
                if (eventCount == 0) {
                    titlebar.setShow_right_button(false);
                } else {
                    titlebar.setShow_right_button(true);
                }
                mEventCount = eventCount;
                List<SafeInfo> safeInfoList = (List<SafeInfo>) results[1];
                // An empty or null list shows the no-record image.
                if (safeInfoList != null && safeInfoList.size() > 0) {
                    ll_no_record.setVisibility(View.GONE);
                } else {
                    ll_no_record.setVisibility(View.VISIBLE);
                }
                mSafeInfo.clear();
                // The field now points at the list the callback returned, not at the cleared one.
                // The adapter reads the field on every call, and getSafeInfo2 appends to this same
                // list.
                mSafeInfo = safeInfoList;

                sortList();

                // Groups new to this load are collapsed until they are expanded here.
                for (int i = 0; i < mAdapter.getGroupCount(); i++) {
                    mLvDangerFragment.getRefreshableView().expandGroup(i);
                }

                mAdapter.notifyDataSetChanged();
                mLvDangerFragment.onRefreshComplete();
            }

            @Override
            public void onError(int code, String message) {
                mLvDangerFragment.onRefreshComplete();
            }

            @Override
            public void onWrong(int code, String message) {
                mLvDangerFragment.onRefreshComplete();
            }
        });
    }

    /**
     * Appends the next page of up to 20 events, then re-sorts the whole list, so new rows can land
     * among old ones.
     */
    public void getSafeInfo2(int offset) {
        RequestParams params = HttpManager.getGeneralParam(this, "/api/v1/safety/family_status");
        params.put("timestamp", System.currentTimeMillis());
        params.put("offset", offset);
        params.put("limit", 20);
        params.put("new_version", 1);

        GlobalParam.gHttpMethod.getSafeInfoList2(this, params, new HttpInterface.GeneralCallback() {
            @Override
            public void onSuccess(Object... results) {

                mEventCount = (int) results[0];
                List<SafeInfo> safeInfoList = (List<SafeInfo>) results[1];
                mSafeInfo.addAll(safeInfoList);

                sortList();

                for (int i = 0; i < mAdapter.getGroupCount(); i++) {
                    mLvDangerFragment.getRefreshableView().expandGroup(i);
                }

                mAdapter.notifyDataSetChanged();
                mLvDangerFragment.onRefreshComplete();
            }

            @Override
            public void onError(int code, String message) {
                mLvDangerFragment.onRefreshComplete();
            }

            @Override
            public void onWrong(int code, String message) {
                mLvDangerFragment.onRefreshComplete();
            }
        });
    }

    private void sortList() {
        // The sort is descending by priority. Collections.sort is stable, so events with equal
        // priority keep the server order.
        Collections.sort(mSafeInfo, new Comparator<SafeInfo>() {
            @Override
            public int compare(SafeInfo o1, SafeInfo o2) {
                double priority1 = o1.getPriority();
                double priority2 = o2.getPriority();
                if (priority1 > priority2) {
                    return -1;
                } else if (priority1 < priority2) {
                    return 1;
                } else {
                    return 0;
                }
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("SecureRecordActivity");
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("SecureRecordActivity");
        MobclickAgent.onPause(this);
    }

    /**
     * Confirms one event and marks its row processed, so the next bind shows the closed layout.
     */
    private void confirmSafe(String uuid, int warn, Long time, final int group_position) {
        RequestParams params = HttpManager.getGeneralParam(this, "/api/v1/safety/operations/deal");
        // Without general params no request is built and the row's button stays disabled from the
        // click.
        if (params == null) {
            return;
        }
        params.put("timestamp", System.currentTimeMillis());
        params.put("uuid", uuid);
        params.put("warn_type", warn);
        params.put("time", time);
        params.put("new_version", 1);

        GlobalParam.gHttpMethod.confirmSafe(params, new HttpInterface.GeneralCallback() {
            @Override
            public void onSuccess(Object... results) {
                mToastCommon.ToastShow(SecureRecordActivity.this, R.drawable.toast_style, -1, "事件处理成功");
                // The position was captured when the row was bound. A refresh may since have
                // shrunk the list, so the index is checked first.
                if (mSafeInfo.size() > group_position) {
                    mSafeInfo.get(group_position).setProcessed(1);
                }
                mAdapter.notifyDataSetChanged();
            }

            @Override
            public void onError(int code, String message) {

            }

            @Override
            public void onWrong(int code, String message) {

            }
        });
    }

    /**
     * Confirms one event, then animates its row away and removes it from the list.
     */
    private void confirmSafe2(String uuid, int warn, Long time, final int group_position, final View childView, final View parent) {
        RequestParams params = HttpManager.getGeneralParam(this, "/api/v1/safety/operations/deal");
        params.put("timestamp", System.currentTimeMillis());
        params.put("uuid", uuid);
        params.put("warn_type", warn);
        params.put("time", time);
        params.put("new_version", 1);
        GlobalParam.gHttpMethod.confirmSafe(params, new HttpInterface.GeneralCallback() {
            @Override
            public void onSuccess(Object... results) {
                mToastCommon.ToastShow(SecureRecordActivity.this, R.drawable.toast_style, -1, "事件处理成功");
                // The row is removed only when the collapse animation ends. Removing it earlier
                // would rebind the list under the running animation.
                anim(childView, group_position, parent, new MyAnimatorListener(new MyAnimatorListener.EndListener() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        // The position is the one captured at bind time; the check prevents
                        // IndexOutOfBounds if the list shrank during the request and animation.
                        if (mSafeInfo.size() > group_position) {
                            mSafeInfo.remove(group_position);
                        }
                        mAdapter.notifyDataSetChanged();
                    }
                }));
            }

            @Override
            public void onError(int code, String message) {

            }

            @Override
            public void onWrong(int code, String message) {

            }
        });
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request 1 comes from the notification-settings button on 1000 rows. Those rows are
        // dropped only if notifications are now enabled.
        if (requestCode == 1) {
            for (Iterator<SafeInfo> iterator = mSafeInfo.iterator(); iterator.hasNext(); ) {
                SafeInfo info = iterator.next();
                if (info.getWarn_type() == 1000) {
                    if (DingUtils.isNotificationEnabled(this)) {
                        iterator.remove();
                    }
                }
            }
        } else if (requestCode == 2) {
            if (mSafeInfo.size() > curGroupPosition) {
                mSafeInfo.remove(curGroupPosition);
            }
        }
        mAdapter.notifyDataSetChanged();
    }

    private void getMemberList() {
        RequestParams params = HttpManager.getGeneralParam(this, HttpUrl.METHOD_GET_MEMBERS);
        params.put("timestamp", System.currentTimeMillis());
        params.put("detail", 1);
        GlobalParam.gHttpMethod.getMembers(this, params, new HttpInterface.GeneralCallback() {
            @Override
            public void onSuccess(Object... results) {
                // The member list arrives asynchronously and replaces the field; an error keeps
                // the earlier empty list.
                mMemberList = (List<MemberInfo>) results[0];
            }

            @Override
            public void onError(int code, String message) {

            }

            @Override
            public void onWrong(int code, String message) {

            }
        });
    }

    private String getFingerName(SafeInfo safeInfo) {
        // getDetail() must be non-null for 2212 events, or binding throws NullPointerException.
        return safeInfo.getDetail().getNickname();
    }

    /**
     * 显示门口视频正在上传的提示窗口
     */
    private void showWatchVideoDialog(final String uuid) {
        // This dialog is shown from an async callback, so it is skipped once the activity is
        // finishing, to avoid showing a window on a dead activity.
        if (isFinishing()) {
            return;
        }
        DialogUtils dialog = new DialogUtils(this);
        dialog.setTitle("门口有人停留");
        dialog.setContent("门口视频录像正在上传云端");
        dialog.setOkBtnText("观看实时视频");
        dialog.setCancelBtnText("稍后观看录像");
        dialog.setOkListener(new DialogUtils.OKListener() {
            @Override
            public void onOKClicked() {
                Intent intent_home = new Intent(SecureRecordActivity.this, CatCameraDetailActivity.class);
                intent_home.putExtra("uuid", uuid);
                startActivity(intent_home);
            }
        });
        dialog.show();
    }

    /**
     * 显示门口视频已被删除的提示窗口
     */
    private void showVideoDeletedDialog(String uuid) {
        new CommonBottomDialog.Builder(true).setTips("该录像已被您删除").setCancel("确定", new CommonBottomDialog.BottomDialogClickListener() {
            @Override
            public void click(CommonBottomDialog dialog) {
            }
        }).build(mContext).show();
    }

    /**
     * 检查门口视频录像是否更新
     *
     * @param uuid
     * @param video_time
     */
    private void checkVideoIsUpdate(final String uuid, String video_time) {
        long time_now = System.currentTimeMillis();
        long time_video = Long.parseLong(video_time);
        // The video time is treated as epoch milliseconds. parseLong throws NumberFormatException
        // on a non-numeric value.
        long time_diff_s = (time_now - time_video) / 1000;//时间差：秒
        // 30 * 24 * 60 * 60 = 2,592,000 s, i.e. 30 days. Older videos get the expired dialog
        // without any request, and the click guard is released only when that dialog's OK is
        // pressed.
        if (time_diff_s > 30 * 24 * 60 * 60) {
            DialogUtils dialog = new DialogUtils(mContext);
            dialog.setTitle("提示");
            dialog.setContent("录像已过期");
            dialog.setOkBtnText("我知道了");
            dialog.setOkListener(new DialogUtils.OKListener() {
                @Override
                public void onOKClicked() {
                    mIsEnableClick = true;
                }
            });
            dialog.show();
            return;
        }
        final RequestParams params = HttpManager.getGeneralParam(this, "/api/ddm/v1/check_vidoe_is_update");
        params.put("uuid", uuid);
        params.put("video_time", video_time);
        // The OSS client for this uuid must be initialised before the check, because the success
        // path calls getInstance(...).getUrl for the same uuid.
        OssServiceManager.initialize(this, uuid, new OssServiceManager.OssGetTokenCallback() {
            @Override
            public void onSuccess() {
                GlobalParam.gHttpMethod.checkVideoIsUpdate(SecureRecordActivity.this, params, new HttpInterface.GeneralCallback() {
                    @Override
                    public void onSuccess(Object... results) {
                        // The guard is released before branching, so each outcome below leaves the
                        // play button clickable again.
                        mIsEnableClick = true;
                        mIsUpdate = (int) results[0];
                        // 1 offers the live view, 2 means the server answered about the stored
                        // video, and 3 means it was deleted. Any other value shows nothing.
                        if (mIsUpdate == 1) {
                            showWatchVideoDialog(uuid);
                        } else if (mIsUpdate == 2) {
                            // results[2] == 1 means results[1] holds the video record. Otherwise
                            // results[3] carries a code that selects which expired dialog to show.
                            boolean haveResult = (int) results[2] == 1;
                            if (haveResult) {
                                final VideoInfo videoInfo = (VideoInfo) results[1];
                                if (videoInfo == null) {
                                    return;
                                }
                                // The record is stored locally before the URLs are built, so the
                                // player screen can find it.
                                mCloudVideoDao.add(videoInfo);
                                //获取oss图片访问路径后进入录像播放页面
                                OssServiceManager.getInstance(SecureRecordActivity.this, uuid).getUrl(videoInfo.getUuid(),
                                        videoInfo.getOss_detail().getBucket(), videoInfo.getOss_detail().getPic_key(), new OssServiceManager.GetUrlCallback() {
                                            @Override
                                            public void onSuccess(String url) {
                                                Intent intent = new Intent(SecureRecordActivity.this, CatCameraRecordActivity.class);
                                                intent.putExtra("video_id", videoInfo.getVideo_id() + "");
                                                // The video and picture URLs are built from the same
                                                // bucket, each with its own key. The URL delivered
                                                // to the callback is not used.
                                                intent.putExtra("video_url", OssServiceManager.getInstance(SecureRecordActivity.this, uuid).getUrl(videoInfo.getUuid(),
                                                        videoInfo.getOss_detail().getBucket(), videoInfo.getOss_detail().getVideo_key()));
                                                intent.putExtra("pic_url", OssServiceManager.getInstance(SecureRecordActivity.this, uuid).getUrl(videoInfo.getUuid(),
                                                        videoInfo.getOss_detail().getBucket(), videoInfo.getOss_detail().getPic_key()));
                                                intent.putExtra("uuid", videoInfo.getUuid());
                                                intent.putExtra("video_date_time", videoInfo.getVideo_time());
                                                startActivity(intent);
                                            }

                                            @Override
                                            public void onError(int code, String message) {

                                            }
                                        });

                            } else {
                                int newCode = (int) results[3];
                                if (newCode == 30) { //弹出视频过期提醒页面
                                    DialogUtils dialog_finish = new DialogUtils(mContext);
                                    dialog_finish.setTitle("提示");
                                    dialog_finish.setContent("录像已过期");
                                    dialog_finish.setOkBtnText("知道了");
                                    dialog_finish.setOkListener(new DialogUtils.OKListener() {
                                        @Override
                                        public void onOKClicked() {
                                        }
                                    });
                                    dialog_finish.show();
                                } else if (newCode == 1 || newCode == 7) {
                                    DialogUtils dialog_open = new DialogUtils(mContext);
                                    dialog_open.setTitle("提示");
                                    dialog_open.setContent("录像已过期");
                                    dialog_open.setCancelBtnText("知道了");
                                    dialog_open.setCancelListener(new DialogUtils.CancelListener() {
                                        @Override
                                        public void onCancelClicked() {
                                        }
                                    });
                                    dialog_open.setOkBtnText("增强版套餐");
                                    dialog_open.setOkListener(new DialogUtils.OKListener() {
                                        @Override
                                        public void onOKClicked() {
                                            getCatHardwareInfo(uuid);
                                        }
                                    });
                                    dialog_open.show();
                                }
                            }
                        } else if (mIsUpdate == 3) {
                            showVideoDeletedDialog(uuid);
                        }
                    }

                    @Override
                    public void onError(int code, String message) {
                        mIsEnableClick = true;
                        DingUtils.showErrorAndWrongToastCommon(mContext, code, message);
                    }

                    @Override
                    public void onWrong(int code, String message) {
                        mIsEnableClick = true;
                        DingUtils.showErrorAndWrongToastCommon(mContext, code, message);
                    }
                });
            }

            @Override
            public void onError(int code, String message) {
                mIsEnableClick = true;
            }
        });
    }

    /**
     * Order: the child scales out, then is set GONE, then the set collapses both heights to 0 over
     * 400 ms, while the header fades in parallel. The caller's listener runs only when the height
     * set ends.
     */
    public void anim(View childView, int groupPosition, View parent, MyAnimatorListener listener) {
        MyLogger.ddLog("SecureRecordActivity").i(groupPosition + "");
        int position = mLvDangerFragment.getRefreshableView().getFirstVisiblePosition();
        // Each group has exactly one child and every group is kept expanded, so a group header
        // sits at flat index 2 * groupPosition. Subtracting the first visible flat position turns
        // that into an index among the on-screen children. For example, group 3 with first visible
        // position 4 gives 6 - 4 = child 2. When the header is scrolled off screen, getChildAt
        // returns null and only the child row is animated.
        final View groupView = mLvDangerFragment.getRefreshableView().getChildAt(groupPosition * 2 - position);
        ValueAnimator valueAnimator = null;
        if (groupView != null) {
            valueAnimator = ValueAnimator.ofInt(groupView.getMeasuredHeight(), 0);
            valueAnimator.setInterpolator(new DecelerateInterpolator());
            valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    int mHeight = (int) animation.getAnimatedValue();
                    // Writing the height straight into the layout params and requesting layout is
                    // what makes neighbouring rows slide up.
                    groupView.getLayoutParams().height = mHeight;
                    groupView.requestLayout();
                }
            });
            valueAnimator.setDuration(400);
        }

        ValueAnimator childAnimator = ValueAnimator.ofInt(childView.getMeasuredHeight(), 0);
        childAnimator.setInterpolator(new DecelerateInterpolator());
        childAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                int mHeight = (int) animation.getAnimatedValue();
                childView.getLayoutParams().height = mHeight;
                childView.requestLayout();
            }
        });
        childAnimator.setDuration(400);
        final AnimatorSet animatorSet = new AnimatorSet();
        if (valueAnimator != null) {
            // When the header is off screen, only the child height is animated.
            animatorSet.play(valueAnimator).with(childAnimator);
        } else {
            animatorSet.play(childAnimator);
        }

        animatorSet.setInterpolator(new DecelerateInterpolator());
        animatorSet.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                listener.onAnimationEnd(animation);
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }
        });
        animatorSet.setDuration(400);

        Animation anim = AnimationUtils.loadAnimation(mContext, R.anim.scale_anim);
        anim.setInterpolator(new DecelerateInterpolator());
        anim.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // The child is hidden before its height collapses, so the shrinking space draws
                // empty.
                childView.setVisibility(View.GONE);
                animatorSet.start();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        childView.startAnimation(anim);
        if (groupView != null) {
            Animation groupAnim = AnimationUtils.loadAnimation(mContext, R.anim.alpha_anim);
            groupAnim.setInterpolator(new DecelerateInterpolator());
            groupAnim.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    groupView.setVisibility(View.GONE);
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                }
            });
            groupView.startAnimation(groupAnim);
        }
    }

    /**
     * A holder for one entry of the batch request. Its field names become the JSON keys, so
     * renaming a field changes what is sent.
     */
    private class EventInfo {
        String uuid;
        int warn_type;
        long time;
    }

    /**
     * Every group has exactly one child row, which carries the detail and the actions for that
     * event.
     */
    private class MyAdapter extends BaseExpandableListAdapter {
        private int mPriority;

        @Override
        public int getGroupCount() {
            return mSafeInfo.size();
        }

        @Override
        public int getChildrenCount(int groupPosition) {
            return 1;
        }

        @Override
        public Object getGroup(int groupPosition) {
            return mSafeInfo.get(groupPosition);
        }

        @Override
        public Object getChild(int groupPosition, int childPosition) {
            // The child row is built from the group's SafeInfo, so there is no separate child
            // object.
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
        public View getGroupView(int groupPosition, boolean isExpanded,
                                 View convertView, ViewGroup parent) {
            ViewHolder holder;
            if (convertView == null) {
                convertView = View.inflate(SecureRecordActivity.this,
                        R.layout.home_title_item, null);
                holder = new ViewHolder(convertView);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
                // anim() leaves a collapsed group header GONE. Recycled header views must be made
                // visible again here, or a later group bound into the same view would stay hidden.
                convertView.setVisibility(View.VISIBLE);
            }

            String date = mSafeInfo.get(groupPosition).getTime();
            mPriority = mSafeInfo.get(groupPosition).getPriority();
            // 0 shows the safe icon, 1 to 8 venture, 9 danger, and anything else safe.
            if (mPriority == 0) {
                holder.mIvDangerItem.setBackgroundResource(R.mipmap.icon_family_safe);
            } else if (mPriority >= 1 && mPriority < 9) {
                holder.mIvDangerItem.setBackgroundResource(R.mipmap.icon_family_venture);
            } else if (mPriority == 9) {
                holder.mIvDangerItem.setBackgroundResource(R.mipmap.icon_family_danger);
            } else {
                holder.mIvDangerItem.setBackgroundResource(R.mipmap.icon_family_safe);
            }
            int warn_type = mSafeInfo.get(groupPosition).getWarn_type();
            String nickName = mSafeInfo.get(groupPosition).getNickname();
            // Each index must exist in secure_report_desc_array; a shorter array throws
            // ArrayIndexOutOfBoundsException while binding. Index 8 is the fallback text.
            if (warn_type == 2204) {
                holder.mTvDangerInfo.setText(group_text_array[11]);
                holder.mTvDangerInfo.setTextColor(getResources().getColor(R.color.loock_yellow));
            } else if (warn_type == 2206) {
                holder.mTvDangerInfo.setText(group_text_array[9]);
                holder.mTvDangerInfo.setTextColor(getResources().getColor(R.color.dager));
            } else if (warn_type == 2207) {
                holder.mTvDangerInfo.setText(group_text_array[6]);
                holder.mTvDangerInfo.setTextColor(getResources().getColor(R.color.dager));
            } else if (warn_type == 2201) {
                holder.mTvDangerInfo.setText(group_text_array[7]);
                holder.mTvDangerInfo.setTextColor(getResources().getColor(R.color.dager));
            } else if (warn_type == 2202) {
                holder.mTvDangerInfo.setText(group_text_array[5]);
                holder.mTvDangerInfo.setTextColor(getResources().getColor(R.color.dager));
            } else if (warn_type == 2103) {//低电量
                holder.mTvDangerInfo.setText(group_text_array[2]);
                holder.mTvDangerInfo.setTextColor(getResources().getColor(R.color.loock_yellow));
            } else if (warn_type == 2205) {
                holder.mTvDangerInfo.setText(group_text_array[10]);
                holder.mTvDangerInfo.setTextColor(getResources().getColor(R.color.loock_yellow));
            } else if (warn_type == 2102) { //下键开门
                holder.mTvDangerInfo.setText(group_text_array[3]);
                holder.mTvDangerInfo.setTextColor(getResources().getColor(R.color.loock_yellow));
            } else if (warn_type == 1102) {
                holder.mTvDangerInfo.setText(group_text_array[4]);
                holder.mTvDangerInfo.setTextColor(getResources().getColor(R.color.loock_yellow));
            } else if (warn_type == 1000) { // 未打开消息通知
                holder.mTvDangerInfo.setText(group_text_array[0]);
                holder.mTvDangerInfo.setTextColor(getResources().getColor(R.color.loock_yellow));
            } else if (warn_type == 2105) { // 网关断开警告
                holder.mTvDangerInfo.setText(group_text_array[1]);
                holder.mTvDangerInfo.setTextColor(getResources().getColor(R.color.loock_yellow));
            } else if (warn_type == 2208) { // 时钟芯片故障
                holder.mTvDangerInfo.setText(group_text_array[12]);
                holder.mTvDangerInfo.setTextColor(getResources().getColor(R.color.loock_yellow));
            } else if (warn_type == 2209) { // 环灯故障
                holder.mTvDangerInfo.setText(group_text_array[13]);
                holder.mTvDangerInfo.setTextColor(getResources().getColor(R.color.loock_yellow));
            } else if (warn_type == 2210) { // 指纹模组故障
                holder.mTvDangerInfo.setText(group_text_array[14]);
                holder.mTvDangerInfo.setTextColor(getResources().getColor(R.color.loock_yellow));
            } else if (warn_type == 2211) { // 密码触摸芯片故障
                holder.mTvDangerInfo.setText(group_text_array[15]);
                holder.mTvDangerInfo.setTextColor(getResources().getColor(R.color.loock_yellow));
            } else if (warn_type == 2212) { // 胁迫指纹开门
                // This type builds its text from the detail nickname instead of the array.
                holder.mTvDangerInfo.setText(getFingerName(mSafeInfo.get(groupPosition)) + "胁迫指纹开门");
                holder.mTvDangerInfo.setTextColor(getResources().getColor(R.color.dager));
            } else if (warn_type == 3102) {
                holder.mTvDangerInfo.setText(group_text_array[17]);
                holder.mTvDangerInfo.setTextColor(getResources().getColor(R.color.loock_yellow));
            } else if (warn_type == 3103) {
                holder.mTvDangerInfo.setText(group_text_array[18]);
                holder.mTvDangerInfo.setTextColor(getResources().getColor(R.color.loock_yellow));
            } else if (warn_type == 4101) { // 智能门镜电量低
                holder.mTvDangerInfo.setText(group_text_array[20]);
                holder.mTvDangerInfo.setTextColor(getResources().getColor(R.color.loock_yellow));
            } else if (warn_type == 4203) { // 门镜撬门
                holder.mTvDangerInfo.setText(group_text_array[21]);
                holder.mTvDangerInfo.setTextColor(getResources().getColor(R.color.dager));
            } else if (warn_type == 4202) { // 门口长时间停留
                holder.mTvDangerInfo.setText(group_text_array[22]);
                holder.mTvDangerInfo.setTextColor(getResources().getColor(R.color.dager));
            } else if (warn_type == 4201) { // 门口有人停留
                holder.mTvDangerInfo.setText(group_text_array[23]);
                holder.mTvDangerInfo.setTextColor(getResources().getColor(R.color.loock_yellow));
            } else if (warn_type == 4204) { // 可视猫眼被遮挡
                holder.mTvDangerInfo.setText(group_text_array[24]);
                holder.mTvDangerInfo.setTextColor(getResources().getColor(R.color.dager));
            } else if (warn_type == 4102) { // 可视猫眼电量低
                holder.mTvDangerInfo.setText(group_text_array[25]);
                holder.mTvDangerInfo.setTextColor(getResources().getColor(R.color.loock_yellow));
            } else if (warn_type == 5101) { // 智能钥匙电量低
                holder.mTvDangerInfo.setText("电量低于10%");
                holder.mTvDangerInfo.setTextColor(getResources().getColor(R.color.loock_yellow));
            } else if(warn_type == 2214){
                holder.mTvDangerInfo.setText("关门后主锁舌未弹出");
                holder.mTvDangerInfo.setTextColor(getResources().getColor(R.color.dager));
            } else if(warn_type == 2215){
                holder.mTvDangerInfo.setText("指纹和密码连续多次错误");
                holder.mTvDangerInfo.setTextColor(getResources().getColor(R.color.dager));
            }else {
                holder.mTvDangerInfo.setText(group_text_array[8]);
                holder.mTvDangerInfo.setTextColor(getResources().getColor(R.color.loock_yellow));
            }
            holder.mTvDangerTime.setText(date);

            // In edit mode the time text shifts left only before select-all has been used. Outside
            // edit mode it is reset to 0.
            if (mEditableMode) {
                if (!mIsSel) {
                    showAnimation(holder.mTvDangerTime, DensityUtils.dp2px(mContext, -24));
                }
            } else {
                showAnimation(holder.mTvDangerTime, DensityUtils.dp2px(mContext, 0));
            }

            // Names of 8 or fewer characters are shown as they are. A longer name equal to the
            // user's phone shows as "我"; otherwise the first and last 3 characters are kept, so
            // "abcdefghijk" becomes "abc...ijk".
            if (!TextUtils.isEmpty(nickName) && nickName.length() > 8) {
                if (TextUtils.equals(nickName, GlobalParam.mUserInfo.getPhone())) {
                    nickName = "我";
                } else {
                    nickName = nickName.substring(0, 3) + "..." + nickName.substring(nickName.length() - 3, nickName.length());
                }
            }
            holder.mTvDangerType.setText(nickName);
            holder.mTvDangerLine.setVisibility(View.VISIBLE);
            holder.mTvDangerInfo.setVisibility(View.VISIBLE);
            return convertView;
        }

        @Override
        public View getChildView(final int groupPosition, int childPosition,
                                 boolean isLastChild, View convertView, final ViewGroup parent) {

            // A fresh view is inflated for each bind, so the listeners below capture this row's
            // own checkbox and position.
            final int warn_type = mSafeInfo.get(groupPosition).getWarn_type();
            final int processed = mSafeInfo.get(groupPosition).getProcessed();

            DeviceInfoManager mDeviceInfoManager = DeviceInfoManager.getInstance(SecureRecordActivity.this);
            // The same event uuid is looked up as a lock, a camera and a sensor. Each branch below
            // dereferences only the lookup that fits its event type.
            final LockInfo lockInfo = mDeviceInfoManager.getLockerInfo(mSafeInfo.get(groupPosition).getUuid());
            final CatCameraInfo catCameraInfo = mDeviceInfoManager.getCatCameraInfo(mSafeInfo.get(groupPosition).getUuid());
            final SensorInfo sensorInfo = mDeviceInfoManager.getSensorInfo(mSafeInfo.get(groupPosition).getUuid());
            // This result is not kept; ownership for hub events is resolved in isOnwer instead.
            mDeviceInfoManager.getCenterInfo(mSafeInfo.get(groupPosition).getUuid());
            //已经确认过的消息
            if (processed == 1) {
                convertView = View.inflate(SecureRecordActivity.this,
                        R.layout.home_danger_close_item, null);
            }
            // 胁迫指纹开门
            else if (warn_type == 2212) {
                convertView = View.inflate(SecureRecordActivity.this,
                            R.layout.home_danger_finger_stress_item, null);
                Button btDangerConfirm = (Button) convertView
                        .findViewById(R.id.bt_danger_finger_stress);
                final TextView tv_detailInfo = (TextView) convertView.findViewById(R.id.tv_danger_detailinfo);
                // The layout's own text is used as the format template, and the nickname fills its
                // placeholder.
                tv_detailInfo.setText(String.format(tv_detailInfo.getText().toString(),
                        getFingerName(mSafeInfo.get(groupPosition))));
                final RelativeLayout rl_danger_checkbox = (RelativeLayout) convertView
                        .findViewById(R.id.rl_checkbox);
                final CheckBox checkbox_history_item = (CheckBox) convertView
                        .findViewById(R.id.checkbox_history_item);

                final int group_position = groupPosition;
                // In edit mode the row shows its checkbox and shifts -14 dp. After select-all the
                // shift is set directly; otherwise it goes through showAnimation, which scales
                // differently.
                if (mEditableMode) {
                    checkbox_history_item.setVisibility(View.VISIBLE);
                    if (mIsSel) {
                        convertView.setTranslationX(DensityUtils.dp2px(mContext, -14));
                    } else {
                        showAnimation(convertView, DensityUtils.dp2px(mContext, -14));
                    }

                    rl_danger_checkbox.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (mSafeInfo.get(groupPosition).isSelect()) {
                                checkbox_history_item.setChecked(false);
                                mSafeInfo.get(groupPosition).setSelect(false);
                            } else {
                                checkbox_history_item.setChecked(true);
                                mSafeInfo.get(groupPosition).setSelect(true);
                            }
                            checkSelStatus();
                        }
                    });

                    // Only role 1 on the device gets a working checkbox and a confirm button.
                    // Other roles see a grey box whose click does nothing, because this replaces
                    // the toggle listener set just above.
                    if (lockInfo.getRole() == 1) {
                        checkbox_history_item.setBackgroundResource(R.mipmap.icon_no_choose);
                        if (mSafeInfo.get(groupPosition).isSelect()) {
                            checkbox_history_item.setChecked(true);
                        } else {
                            checkbox_history_item.setChecked(false);
                        }
                    } else {
                        checkbox_history_item.setBackgroundResource(R.mipmap.chk_gray);
                        rl_danger_checkbox.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {

                            }
                        });
                    }
                } else {
                    // Outside edit mode the row is shifted right 10 dp, and the checkbox stays
                    // INVISIBLE so the layout width is kept.
                    convertView.setTranslationX(DensityUtils.dp2px(mContext, 10));
                    checkbox_history_item.setVisibility(View.INVISIBLE);
                }

                if (lockInfo.getRole() == 1) {
                    btDangerConfirm.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v1) {
                            // Clicks can arrive after a refresh has shrunk the list, so a stale
                            // position is ignored.
                            if (group_position >= mSafeInfo.size()) {
                                return;
                            }
                            confirmSafe(mSafeInfo.get(group_position).getUuid(),
                                    mSafeInfo.get(group_position).getWarn_type(),
                                    mSafeInfo.get(group_position).getMilTime(), group_position);
                            // The button is disabled right away so the same event is not sent
                            // twice while the request is pending.
                            v1.setEnabled(false);
                            v1.setClickable(false);
                        }
                    });
                } else {
                    btDangerConfirm.setVisibility(View.GONE);
                }
            }
            // 时钟芯片故障
            else if (warn_type == 2208) {
                convertView = View.inflate(SecureRecordActivity.this,
                        R.layout.home_venture_clock_chip_error_item, null);
                Button btDangerConfirm = (Button) convertView
                        .findViewById(R.id.bt_venture_clock_chip_error);
                final RelativeLayout rl_danger_checkbox = (RelativeLayout) convertView
                        .findViewById(R.id.rl_checkbox);
                final CheckBox checkbox_history_item = (CheckBox) convertView
                        .findViewById(R.id.checkbox_history_item);

                final int group_position = groupPosition;
                if (mEditableMode) {
                    checkbox_history_item.setVisibility(View.VISIBLE);
                    if (mIsSel) {
                        convertView.setTranslationX(DensityUtils.dp2px(mContext, -14));
                    } else {
                        showAnimation(convertView, DensityUtils.dp2px(mContext, -14));
                    }

                    rl_danger_checkbox.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (mSafeInfo.get(groupPosition).isSelect()) {
                                checkbox_history_item.setChecked(false);
                                mSafeInfo.get(groupPosition).setSelect(false);
                            } else {
                                checkbox_history_item.setChecked(true);
                                mSafeInfo.get(groupPosition).setSelect(true);
                            }
                            checkSelStatus();
                        }
                    });

                    if (lockInfo.getRole() == 1) {
                        checkbox_history_item.setBackgroundResource(R.mipmap.icon_no_choose);
                        if (mSafeInfo.get(groupPosition).isSelect()) {
                            checkbox_history_item.setChecked(true);
                        } else {
                            checkbox_history_item.setChecked(false);
                        }
                    } else {
                        checkbox_history_item.setBackgroundResource(R.mipmap.chk_gray);
                        rl_danger_checkbox.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {

                            }
                        });
                    }
                } else {
                    convertView.setTranslationX(DensityUtils.dp2px(mContext, 10));
                    checkbox_history_item.setVisibility(View.INVISIBLE);
                }

                if (lockInfo.getRole() == 1) {
                    btDangerConfirm.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v1) {
                            if (group_position >= mSafeInfo.size()) {
                                return;
                            }
                            confirmSafe(mSafeInfo.get(group_position).getUuid(),
                                    mSafeInfo.get(group_position).getWarn_type(),
                                    mSafeInfo.get(group_position).getMilTime(), group_position);
                            v1.setEnabled(false);
                            v1.setClickable(false);
                        }
                    });
                } else {
                    btDangerConfirm.setVisibility(View.GONE);
                }
            }
            // 环灯故障
            else if (warn_type == 2209) {
                convertView = View.inflate(SecureRecordActivity.this,
                        R.layout.home_venture_ring_light_error_item, null);
                Button btDangerConfirm = (Button) convertView
                        .findViewById(R.id.bt_venture_ring_light_error);
                final RelativeLayout rl_danger_checkbox = (RelativeLayout) convertView
                        .findViewById(R.id.rl_checkbox);
                final CheckBox checkbox_history_item = (CheckBox) convertView
                        .findViewById(R.id.checkbox_history_item);

                final int group_position = groupPosition;
                if (mEditableMode) {
                    checkbox_history_item.setVisibility(View.VISIBLE);
                    if (mIsSel) {
                        convertView.setTranslationX(DensityUtils.dp2px(mContext, -14));
                    } else {
                        showAnimation(convertView, DensityUtils.dp2px(mContext, -14));
                    }

                    rl_danger_checkbox.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (mSafeInfo.get(groupPosition).isSelect()) {
                                checkbox_history_item.setChecked(false);
                                mSafeInfo.get(groupPosition).setSelect(false);
                            } else {
                                checkbox_history_item.setChecked(true);
                                mSafeInfo.get(groupPosition).setSelect(true);
                            }
                            checkSelStatus();
                        }
                    });

                    if (lockInfo.getRole() == 1) {
                        checkbox_history_item.setBackgroundResource(R.mipmap.icon_no_choose);
                        if (mSafeInfo.get(groupPosition).isSelect()) {
                            checkbox_history_item.setChecked(true);
                        } else {
                            checkbox_history_item.setChecked(false);
                        }
                    } else {
                        checkbox_history_item.setBackgroundResource(R.mipmap.chk_gray);
                        rl_danger_checkbox.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {

                            }
                        });
                    }
                } else {
                    convertView.setTranslationX(DensityUtils.dp2px(mContext, 10));
                    checkbox_history_item.setVisibility(View.INVISIBLE);
                }

                if (lockInfo.getRole() == 1) {
                    btDangerConfirm.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v1) {
                            if (group_position >= mSafeInfo.size()) {
                                return;
                            }
                            confirmSafe(mSafeInfo.get(group_position).getUuid(),
                                    mSafeInfo.get(group_position).getWarn_type(),
                                    mSafeInfo.get(group_position).getMilTime(), group_position);
                            v1.setEnabled(false);
                            v1.setClickable(false);
                        }
                    });
                } else {
                    btDangerConfirm.setVisibility(View.GONE);
                }
            }
            // 指纹模组故障
            else if (warn_type == 2210) {
                convertView = View.inflate(SecureRecordActivity.this,
                        R.layout.home_venture_finger_sensor_error_item, null);
                Button btDangerConfirm = (Button) convertView
                        .findViewById(R.id.bt_venture_finger_sensor_error);
                final RelativeLayout rl_danger_checkbox = (RelativeLayout) convertView
                        .findViewById(R.id.rl_checkbox);
                final CheckBox checkbox_history_item = (CheckBox) convertView
                        .findViewById(R.id.checkbox_history_item);

                final int group_position = groupPosition;
                if (mEditableMode) {
                    checkbox_history_item.setVisibility(View.VISIBLE);
                    if (mIsSel) {
                        convertView.setTranslationX(DensityUtils.dp2px(mContext, -14));
                    } else {
                        showAnimation(convertView, DensityUtils.dp2px(mContext, -14));
                    }

                    rl_danger_checkbox.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (mSafeInfo.get(groupPosition).isSelect()) {
                                checkbox_history_item.setChecked(false);
                                mSafeInfo.get(groupPosition).setSelect(false);
                            } else {
                                checkbox_history_item.setChecked(true);
                                mSafeInfo.get(groupPosition).setSelect(true);
                            }
                            checkSelStatus();
                        }
                    });

                    if (lockInfo.getRole() == 1) {
                        checkbox_history_item.setBackgroundResource(R.mipmap.icon_no_choose);
                        if (mSafeInfo.get(groupPosition).isSelect()) {
                            checkbox_history_item.setChecked(true);
                        } else {
                            checkbox_history_item.setChecked(false);
                        }
                    } else {
                        checkbox_history_item.setBackgroundResource(R.mipmap.chk_gray);
                        rl_danger_checkbox.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {

                            }
                        });
                    }
                } else {
                    convertView.setTranslationX(DensityUtils.dp2px(mContext, 10));
                    checkbox_history_item.setVisibility(View.INVISIBLE);
                }

                if (lockInfo.getRole() == 1) {
                    btDangerConfirm.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v1) {
                            if (group_position >= mSafeInfo.size()) {
                                return;
                            }
                            confirmSafe(mSafeInfo.get(group_position).getUuid(),
                                    mSafeInfo.get(group_position).getWarn_type(),
                                    mSafeInfo.get(group_position).getMilTime(), group_position);
                            v1.setEnabled(false);
                            v1.setClickable(false);
                        }
                    });
                } else {
                    btDangerConfirm.setVisibility(View.GONE);
                }
            }
            // 密码触摸芯片故障
            else if (warn_type == 2211) {
                convertView = View.inflate(SecureRecordActivity.this,
                        R.layout.home_venture_password_touch_error_item, null);
                Button btDangerConfirm = (Button) convertView
                        .findViewById(R.id.bt_venture_password_touch_error);
                final RelativeLayout rl_danger_checkbox = (RelativeLayout) convertView
                        .findViewById(R.id.rl_checkbox);
                final CheckBox checkbox_history_item = (CheckBox) convertView
                        .findViewById(R.id.checkbox_history_item);

                final int group_position = groupPosition;
                if (mEditableMode) {
                    checkbox_history_item.setVisibility(View.VISIBLE);
                    if (mIsSel) {
                        convertView.setTranslationX(DensityUtils.dp2px(mContext, -14));
                    } else {
                        showAnimation(convertView, DensityUtils.dp2px(mContext, -14));
                    }

                    rl_danger_checkbox.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (mSafeInfo.get(groupPosition).isSelect()) {
                                checkbox_history_item.setChecked(false);
                                mSafeInfo.get(groupPosition).setSelect(false);
                            } else {
                                checkbox_history_item.setChecked(true);
                                mSafeInfo.get(groupPosition).setSelect(true);
                            }
                            checkSelStatus();
                        }
                    });

                    if (lockInfo.getRole() == 1) {
                        checkbox_history_item.setBackgroundResource(R.mipmap.icon_no_choose);
                        if (mSafeInfo.get(groupPosition).isSelect()) {
                            checkbox_history_item.setChecked(true);
                        } else {
                            checkbox_history_item.setChecked(false);
                        }
                    } else {
                        checkbox_history_item.setBackgroundResource(R.mipmap.chk_gray);
                        rl_danger_checkbox.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {

                            }
                        });
                    }
                } else {
                    convertView.setTranslationX(DensityUtils.dp2px(mContext, 10));
                    checkbox_history_item.setVisibility(View.INVISIBLE);
                }

                if (lockInfo.getRole() == 1) {
                    btDangerConfirm.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v1) {
                            if (group_position >= mSafeInfo.size()) {
                                return;
                            }
                            confirmSafe(mSafeInfo.get(group_position).getUuid(),
                                    mSafeInfo.get(group_position).getWarn_type(),
                                    mSafeInfo.get(group_position).getMilTime(), group_position);
                            v1.setEnabled(false);
                            v1.setClickable(false);
                        }
                    });
                } else {
                    btDangerConfirm.setVisibility(View.GONE);
                }
            } else if (warn_type == 2215) {
                convertView = View.inflate(SecureRecordActivity.this, R.layout.home_danger_pwdandfp_item, null);
                Button btDangerConfirm = (Button) convertView
                        .findViewById(R.id.bt_danger_confirm2);
                final RelativeLayout rl_danger_checkbox = (RelativeLayout) convertView
                        .findViewById(R.id.rl_checkbox);
                final CheckBox checkbox_history_item = (CheckBox) convertView
                        .findViewById(R.id.checkbox_history_item);

                final int group_position = groupPosition;
                if (mEditableMode) {
                    checkbox_history_item.setVisibility(View.VISIBLE);
                    if (mIsSel) {
                        convertView.setTranslationX(DensityUtils.dp2px(mContext, -14));
                    } else {
                        showAnimation(convertView, DensityUtils.dp2px(mContext, -14));
                    }

                    rl_danger_checkbox.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (mSafeInfo.get(groupPosition).isSelect()) {
                                checkbox_history_item.setChecked(false);
                                mSafeInfo.get(groupPosition).setSelect(false);
                            } else {
                                checkbox_history_item.setChecked(true);
                                mSafeInfo.get(groupPosition).setSelect(true);
                            }
                            checkSelStatus();
                        }
                    });

                    if (lockInfo.getRole() == 1) {
                        checkbox_history_item.setBackgroundResource(R.mipmap.icon_no_choose);
                        if (mSafeInfo.get(groupPosition).isSelect()) {
                            checkbox_history_item.setChecked(true);
                        } else {
                            checkbox_history_item.setChecked(false);
                        }
                    } else {
                        checkbox_history_item.setBackgroundResource(R.mipmap.chk_gray);
                        rl_danger_checkbox.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {

                            }
                        });
                    }
                } else {
                    convertView.setTranslationX(DensityUtils.dp2px(mContext, 10));
                    checkbox_history_item.setVisibility(View.INVISIBLE);
                }

                if (lockInfo.getRole() == 1) {
                    btDangerConfirm.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v1) {
                            if (group_position >= mSafeInfo.size()) {
                                return;
                            }
                            confirmSafe(mSafeInfo.get(group_position).getUuid(),
                                    mSafeInfo.get(group_position).getWarn_type(),
                                    mSafeInfo.get(group_position).getMilTime(), group_position);
                            v1.setEnabled(false);
                            v1.setClickable(false);
                        }
                    });
                }else{
                    btDangerConfirm.setVisibility(View.GONE);
                }
            } else if (warn_type == 2201) {
                // 密码错误
                convertView = View.inflate(SecureRecordActivity.this,
                        R.layout.home_danger_pwderr_item, null);
                Button btDangerConfirm = (Button) convertView
                        .findViewById(R.id.bt_danger_confirm2);
                final RelativeLayout rl_danger_checkbox = (RelativeLayout) convertView
                        .findViewById(R.id.rl_checkbox);
                final CheckBox checkbox_history_item = (CheckBox) convertView
                        .findViewById(R.id.checkbox_history_item);

                final int group_position = groupPosition;
                if (mEditableMode) {
                    checkbox_history_item.setVisibility(View.VISIBLE);
                    if (mIsSel) {
                        convertView.setTranslationX(DensityUtils.dp2px(mContext, -14));
                    } else {
                        showAnimation(convertView, DensityUtils.dp2px(mContext, -14));
                    }

                    rl_danger_checkbox.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (mSafeInfo.get(groupPosition).isSelect()) {
                                checkbox_history_item.setChecked(false);
                                mSafeInfo.get(groupPosition).setSelect(false);
                            } else {
                                checkbox_history_item.setChecked(true);
                                mSafeInfo.get(groupPosition).setSelect(true);
                            }
                            checkSelStatus();
                        }
                    });

                    if (lockInfo.getRole() == 1) {
                        checkbox_history_item.setBackgroundResource(R.mipmap.icon_no_choose);
                        if (mSafeInfo.get(groupPosition).isSelect()) {
                            checkbox_history_item.setChecked(true);
                        } else {
                            checkbox_history_item.setChecked(false);
                        }
                    } else {
                        checkbox_history_item.setBackgroundResource(R.mipmap.chk_gray);
                        rl_danger_checkbox.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {

                            }
                        });
                    }
                } else {
                    convertView.setTranslationX(DensityUtils.dp2px(mContext, 10));
                    checkbox_history_item.setVisibility(View.INVISIBLE);
                }

                if (lockInfo.getRole() == 1) {
                    btDangerConfirm.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v1) {
                            if (group_position >= mSafeInfo.size()) {
                                return;
                            }
                            confirmSafe(mSafeInfo.get(group_position).getUuid(),
                                    mSafeInfo.get(group_position).getWarn_type(),
                                    mSafeInfo.get(group_position).getMilTime(), group_position);
                            v1.setEnabled(false);
                            v1.setClickable(false);
                        }
                    });
                } else {
                    btDangerConfirm.setVisibility(View.GONE);
                }
            } else if (warn_type == 2207) {//类型为2207
                convertView = View.inflate(SecureRecordActivity.this, R.layout.home_danger_geserr_item, null);
                Button btDangerConfirm = (Button) convertView.findViewById(R.id.bt_danger_confirm);
                final RelativeLayout rl_danger_checkbox = (RelativeLayout) convertView
                        .findViewById(R.id.rl_checkbox);
                final CheckBox checkbox_history_item = (CheckBox) convertView
                        .findViewById(R.id.checkbox_history_item);

                final int group_position = groupPosition;
                if (mEditableMode) {
                    checkbox_history_item.setVisibility(View.VISIBLE);
                    if (mIsSel) {
                        convertView.setTranslationX(DensityUtils.dp2px(mContext, -14));
                    } else {
                        showAnimation(convertView, DensityUtils.dp2px(mContext, -14));
                    }

                    rl_danger_checkbox.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (mSafeInfo.get(groupPosition).isSelect()) {
                                checkbox_history_item.setChecked(false);
                                mSafeInfo.get(groupPosition).setSelect(false);
                            } else {
                                checkbox_history_item.setChecked(true);
                                mSafeInfo.get(groupPosition).setSelect(true);
                            }
                            checkSelStatus();
                        }
                    });

                    if (lockInfo.getRole() == 1) {
                        checkbox_history_item.setBackgroundResource(R.mipmap.icon_no_choose);
                        if (mSafeInfo.get(groupPosition).isSelect()) {
                            checkbox_history_item.setChecked(true);
                        } else {
                            checkbox_history_item.setChecked(false);
                        }
                    } else {
                        checkbox_history_item.setBackgroundResource(R.mipmap.chk_gray);
                        rl_danger_checkbox.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {

                            }
                        });
                    }
                } else {
                    convertView.setTranslationX(DensityUtils.dp2px(mContext, 10));
                    checkbox_history_item.setVisibility(View.INVISIBLE);
                }

                if (lockInfo.getRole() == 1) {
                    btDangerConfirm.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v1) {
                            if (group_position >= mSafeInfo.size()) {
                                return;
                            }
                            confirmSafe(mSafeInfo.get(group_position).getUuid(),
                                    mSafeInfo.get(group_position).getWarn_type(),
                                    mSafeInfo.get(group_position).getMilTime(), group_position);
                            v1.setEnabled(false);
                            v1.setClickable(false);
                        }
                    });
                } else {
                    btDangerConfirm.setVisibility(View.GONE);
                }
            } else if (warn_type == 2206) {//类型为2206
                convertView = View.inflate(SecureRecordActivity.this, R.layout.home_danger_gessl_item, null);
                Button btDangerConfirm = (Button) convertView.findViewById(R.id.bt_danger_confirm2);
                final RelativeLayout rl_danger_checkbox = (RelativeLayout) //批量删除
                        convertView.findViewById(R.id.rl_checkbox);
                final CheckBox checkbox_history_item = (CheckBox) //选中按钮
                        convertView.findViewById(R.id.checkbox_history_item);
                final int group_position = groupPosition;
                if (mEditableMode) {
                    checkbox_history_item.setVisibility(View.VISIBLE);
                    if (mIsSel) {
                        convertView.setTranslationX(DensityUtils.dp2px(mContext, -14));
                    } else {
                        showAnimation(convertView, DensityUtils.dp2px(mContext, -14));
                    }

                    rl_danger_checkbox.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (mSafeInfo.get(groupPosition).isSelect()) {
                                checkbox_history_item.setChecked(false);
                                mSafeInfo.get(groupPosition).setSelect(false);
                            } else {
                                checkbox_history_item.setChecked(true);
                                mSafeInfo.get(groupPosition).setSelect(true);
                            }
                            checkSelStatus();
                        }
                    });

                    if (lockInfo.getRole() == 1) {
                        checkbox_history_item.setBackgroundResource(R.mipmap.icon_no_choose);
                        if (mSafeInfo.get(groupPosition).isSelect()) {
                            checkbox_history_item.setChecked(true);
                        } else {
                            checkbox_history_item.setChecked(false);
                        }
                    } else {
                        checkbox_history_item.setBackgroundResource(R.mipmap.chk_gray);
                        rl_danger_checkbox.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {

                            }
                        });
                    }
                } else {
                    convertView.setTranslationX(DensityUtils.dp2px(mContext, 10));
                    checkbox_history_item.setVisibility(View.INVISIBLE);
                }

                if (lockInfo.getRole() == 1) {
                    btDangerConfirm.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v1) {
                            if (group_position >= mSafeInfo.size()) {
                                return;
                            }
                            confirmSafe(mSafeInfo.get(group_position).getUuid(),
                                    mSafeInfo.get(group_position).getWarn_type(),
                                    mSafeInfo.get(group_position).getMilTime(), group_position);
                            v1.setEnabled(false);
                            v1.setClickable(false);
                        }
                    });
                } else {
                    btDangerConfirm.setVisibility(View.GONE);
                }
            } else if (warn_type == 2202) {
                convertView = View.inflate(SecureRecordActivity.this,
                        R.layout.home_danger_openkey_item, null);
                Button btDangerConfirm = (Button) convertView
                        .findViewById(R.id.bt_danger_confirm);
                final RelativeLayout rl_danger_checkbox = (RelativeLayout) convertView
                        .findViewById(R.id.rl_checkbox);
                final CheckBox checkbox_history_item = (CheckBox) convertView
                        .findViewById(R.id.checkbox_history_item);

                final int group_position = groupPosition;
                if (mEditableMode) {
                    checkbox_history_item.setVisibility(View.VISIBLE);
                    if (mIsSel) {
                        convertView.setTranslationX(DensityUtils.dp2px(mContext, -14));
                    } else {
                        showAnimation(convertView, DensityUtils.dp2px(mContext, -14));
                    }

                    rl_danger_checkbox.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (mSafeInfo.get(groupPosition).isSelect()) {
                                checkbox_history_item.setChecked(false);
                                mSafeInfo.get(groupPosition).setSelect(false);
                            } else {
                                checkbox_history_item.setChecked(true);
                                mSafeInfo.get(groupPosition).setSelect(true);
                            }
                            checkSelStatus();
                        }
                    });

                    if (lockInfo.getRole() == 1) {
                        checkbox_history_item.setBackgroundResource(R.mipmap.icon_no_choose);
                        if (mSafeInfo.get(groupPosition).isSelect()) {
                            checkbox_history_item.setChecked(true);
                        } else {
                            checkbox_history_item.setChecked(false);
                        }
                    } else {
                        checkbox_history_item.setBackgroundResource(R.mipmap.chk_gray);
                        rl_danger_checkbox.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {

                            }
                        });
                    }
                } else {
                    convertView.setTranslationX(DensityUtils.dp2px(mContext, 10));
                    checkbox_history_item.setVisibility(View.INVISIBLE);
                }

                if (lockInfo.getRole() == 1) {
                    btDangerConfirm.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v1) {
                            if (group_position >= mSafeInfo.size()) {
                                return;
                            }
                            confirmSafe(mSafeInfo.get(group_position).getUuid(),
                                    mSafeInfo.get(group_position).getWarn_type(),
                                    mSafeInfo.get(group_position).getMilTime(), group_position);
                            v1.setEnabled(false);
                            v1.setClickable(false);
                        }
                    });
                } else {
                    btDangerConfirm.setVisibility(View.GONE);
                }
            } else if (warn_type == 2103) {// 低电量
                convertView = View.inflate(SecureRecordActivity.this,
                        R.layout.home_venture_lowbattery_item, null);
                final RelativeLayout rl_danger_checkbox = (RelativeLayout) convertView
                        .findViewById(R.id.rl_checkbox);
                final CheckBox checkbox_history_item = (CheckBox) convertView
                        .findViewById(R.id.checkbox_history_item);

                if (mEditableMode) {
                    checkbox_history_item.setVisibility(View.VISIBLE);
                    if (mIsSel) {
                        convertView.setTranslationX(DensityUtils.dp2px(mContext, -14));
                    } else {
                        showAnimation(convertView, DensityUtils.dp2px(mContext, -14));
                    }
                    // This type always shows a grey checkbox that does nothing, matching its
                    // exclusion from selection counts.
                    checkbox_history_item.setBackgroundResource(R.mipmap.chk_gray);
                    rl_danger_checkbox.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                        }
                    });


                } else {
                    convertView.setTranslationX(DensityUtils.dp2px(mContext, 10));
                    checkbox_history_item.setVisibility(View.INVISIBLE);
                }
            } else if (warn_type == 2102) {// 下键开门
                convertView = View.inflate(SecureRecordActivity.this,
                        R.layout.home_venture_downkey_item, null);
                final RelativeLayout rl_danger_checkbox = (RelativeLayout) convertView
                        .findViewById(R.id.rl_checkbox);
                final CheckBox checkbox_history_item = (CheckBox) convertView
                        .findViewById(R.id.checkbox_history_item);

                if (mEditableMode) {
                    checkbox_history_item.setVisibility(View.VISIBLE);
                    if (mIsSel) {
                        convertView.setTranslationX(DensityUtils.dp2px(mContext, -14));
                    } else {
                        showAnimation(convertView, DensityUtils.dp2px(mContext, -14));
                    }
                    checkbox_history_item.setBackgroundResource(R.mipmap.chk_gray);
                    rl_danger_checkbox.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                        }
                    });
                } else {
                    convertView.setTranslationX(DensityUtils.dp2px(mContext, 10));
                    checkbox_history_item.setVisibility(View.INVISIBLE);
                }
            } else if (warn_type == 2105) { // 网关断开警告
                convertView = View.inflate(SecureRecordActivity.this,
                        R.layout.home_venture_unbindgateway_item, null);
                Button btVentureOpen = (Button) convertView
                        .findViewById(R.id.bt_danger_confirm);
                final RelativeLayout rl_danger_checkbox = (RelativeLayout) convertView
                        .findViewById(R.id.rl_checkbox);
                final CheckBox checkbox_history_item = (CheckBox) convertView
                        .findViewById(R.id.checkbox_history_item);

                if (mEditableMode) {
                    checkbox_history_item.setVisibility(View.VISIBLE);
                    if (mIsSel) {
                        convertView.setTranslationX(DensityUtils.dp2px(mContext, -14));
                    } else {
                        showAnimation(convertView, DensityUtils.dp2px(mContext, -14));
                    }

                    // The first no-op listener is replaced by the second; both do nothing.
                    rl_danger_checkbox.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                        }
                    });
                    checkbox_history_item.setBackgroundResource(R.mipmap.chk_gray);
                    rl_danger_checkbox.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                        }
                    });

                } else {
                    convertView.setTranslationX(DensityUtils.dp2px(mContext, 10));
                    checkbox_history_item.setVisibility(View.INVISIBLE);
                }

                if (lockInfo.getRole() == 1) {
                    btVentureOpen.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                            // 按锁型号确定绑定类型
                            String lockType;
                            if(DingUtils.isHave(YDBleManager.F3_MODEL_ARR, lockInfo.getModel())){
                                if(TextUtils.equals(YDBleManager.LOCKTYPECHEVY, lockInfo.getModel())
                                        || TextUtils.equals("TFPL801", lockInfo.getModel())){
                                    lockType = YDBleManager.LOCKTYPECHEVY;
                                } else if(TextUtils.equals(YDBleManager.LOCKTYPEF4, lockInfo.getModel())
                                        || TextUtils.equals("PFPL802", lockInfo.getModel())){
                                    lockType = YDBleManager.LOCKTYPEF4;
                                } else if(TextUtils.equals(YDBleManager.LOCKTYPEP3, lockInfo.getModel())
                                        || TextUtils.equals("PFPL803", lockInfo.getModel())){
                                    lockType = YDBleManager.LOCKTYPEP3;
                                } else {
                                    lockType = YDBleManager.LOCKTYPE2;
                                }
                            } else if (DingUtils.isHave(YDBleManager.F2_MODEL_ARR, lockInfo.getModel())){
                                lockType = YDBleManager.LOCKTYPE1;
                            } else if (TextUtils.equals(YDBleManager.LOCKTYPECHEVY, lockInfo.getModel())) {
                                lockType = YDBleManager.LOCKTYPECHEVY;
                            } else {
                                lockType = YDBleManager.LOCKTYPE1S;
                            }
                            //检查定位权限
                            boolean checkResult = PermissionHelper.checkPermission(SecureRecordActivity.this, new String[]{Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION});
                            // Without both location permissions the flow stops here and no screen
                            // is opened.
                            if (!checkResult) {
                                return;
                            }

                            // If a hub already exists, the user picks from existing hubs;
                            // otherwise the add-hub flow starts.
                            if (mDeviceInfoManager.getCenterCount() > 0) {
                                Intent intent = new Intent(SecureRecordActivity.this, ChooseCenterActivity.class);
                                intent.putExtra("bind_locker_type", lockType);
                                intent.putExtra("jump_from", ChooseCenterActivity.JUMP_FROM_ADD_LOCK);
                                startActivity(intent);
                            } else {
                                Intent intent = new Intent(SecureRecordActivity.this, AddCenterStep1Activity.class);
                                intent.putExtra("bind_locker_type", lockType);
                                intent.putExtra("jump_from", ChooseCenterActivity.JUMP_FROM_ADD_LOCK);
                                startActivity(intent);
                            }
                            // Saved for onActivityResult request code 2, which removes this row.
                            curGroupPosition = groupPosition;
                        }
                    });
                } else {
                    btVentureOpen.setVisibility(View.GONE);
                }
            } else if (warn_type == 1102) {
                convertView = View.inflate(SecureRecordActivity.this,
                        R.layout.home_venture_downboth_item, null);
                final RelativeLayout rl_danger_checkbox = (RelativeLayout) convertView
                        .findViewById(R.id.rl_checkbox);
                final CheckBox checkbox_history_item = (CheckBox) convertView
                        .findViewById(R.id.checkbox_history_item);
                if (mEditableMode) {
                    checkbox_history_item.setVisibility(View.VISIBLE);
                    if (mIsSel) {
                        convertView.setTranslationX(DensityUtils.dp2px(mContext, -14));
                    } else {
                        showAnimation(convertView, DensityUtils.dp2px(mContext, -14));
                    }

                    rl_danger_checkbox.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                        }
                    });
                    checkbox_history_item.setBackgroundResource(R.mipmap.chk_gray);
                    rl_danger_checkbox.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                        }
                    });

                } else {
                    convertView.setTranslationX(DensityUtils.dp2px(mContext, 10));
                    checkbox_history_item.setVisibility(View.INVISIBLE);
                }
            } else if (warn_type == 2204) { // 时间异常
                convertView = View.inflate(SecureRecordActivity.this,
                        R.layout.home_venture_timeerr_item, null);
                final RelativeLayout rl_danger_checkbox = (RelativeLayout) convertView
                        .findViewById(R.id.rl_checkbox);
                final CheckBox checkbox_history_item = (CheckBox) convertView
                        .findViewById(R.id.checkbox_history_item);

                if (mEditableMode) {
                    checkbox_history_item.setVisibility(View.VISIBLE);
                    if (mIsSel) {
                        convertView.setTranslationX(DensityUtils.dp2px(mContext, -14));
                    } else {
                        showAnimation(convertView, DensityUtils.dp2px(mContext, -14));
                    }

                    rl_danger_checkbox.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (mSafeInfo.get(groupPosition).isSelect()) {
                                checkbox_history_item.setChecked(false);
                                mSafeInfo.get(groupPosition).setSelect(false);
                            } else {
                                checkbox_history_item.setChecked(true);
                                mSafeInfo.get(groupPosition).setSelect(true);
                            }
                            checkSelStatus();
                        }
                    });

                    if (lockInfo.getRole() == 1) {
                        checkbox_history_item.setBackgroundResource(R.mipmap.icon_no_choose);
                        if (mSafeInfo.get(groupPosition).isSelect()) {
                            checkbox_history_item.setChecked(true);
                        } else {
                            checkbox_history_item.setChecked(false);
                        }
                    } else {
                        checkbox_history_item.setBackgroundResource(R.mipmap.chk_gray);
                        rl_danger_checkbox.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {

                            }
                        });
                    }
                } else {
                    convertView.setTranslationX(DensityUtils.dp2px(mContext, 10));
                    checkbox_history_item.setVisibility(View.INVISIBLE);
                }
            } else if (warn_type == 2205) {
                convertView = View.inflate(SecureRecordActivity.this,
                        R.layout.home_venture_relock_item, null);
                final RelativeLayout rl_danger_checkbox = (RelativeLayout) convertView
                        .findViewById(R.id.rl_checkbox);
                final CheckBox checkbox_history_item = (CheckBox) convertView
                        .findViewById(R.id.checkbox_history_item);

                if (mEditableMode) {
                    checkbox_history_item.setVisibility(View.VISIBLE);
                    if (mIsSel) {
                        convertView.setTranslationX(DensityUtils.dp2px(mContext, -14));
                    } else {
                        showAnimation(convertView, DensityUtils.dp2px(mContext, -14));
                    }

                    rl_danger_checkbox.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                        }
                    });
                    checkbox_history_item.setBackgroundResource(R.mipmap.chk_gray);
                    rl_danger_checkbox.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                        }
                    });

                } else {
                    convertView.setTranslationX(DensityUtils.dp2px(mContext, 10));
                    checkbox_history_item.setVisibility(View.INVISIBLE);
                }
            } else if (warn_type == 1000) { // 未打开消息通知
                convertView = View.inflate(SecureRecordActivity.this,
                        R.layout.home_venture__phoneper_item, null);
                final RelativeLayout rl_danger_checkbox = (RelativeLayout) convertView
                        .findViewById(R.id.rl_checkbox);
                final CheckBox checkbox_history_item = (CheckBox) convertView
                        .findViewById(R.id.checkbox_history_item);

                final int group_position = groupPosition;
                if (mEditableMode) {
                    checkbox_history_item.setVisibility(View.VISIBLE);
                    if (mIsSel) {
                        convertView.setTranslationX(DensityUtils.dp2px(mContext, -14));
                    } else {
                        showAnimation(convertView, DensityUtils.dp2px(mContext, -14));
                    }

                    rl_danger_checkbox.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (mSafeInfo.get(group_position).isSelect()) {
                                checkbox_history_item.setChecked(false);
                                mSafeInfo.get(group_position).setSelect(false);
                            } else {
                                checkbox_history_item.setChecked(true);
                                mSafeInfo.get(group_position).setSelect(true);
                            }
                            checkSelStatus();
                        }
                    });

                    if (lockInfo.getRole() == 1) {
                        checkbox_history_item.setBackgroundResource(R.mipmap.icon_no_choose);
                        if (mSafeInfo.get(group_position).isSelect()) {
                            checkbox_history_item.setChecked(true);
                        } else {
                            checkbox_history_item.setChecked(false);
                        }
                    } else {
                        checkbox_history_item.setBackgroundResource(R.mipmap.chk_gray);
                        rl_danger_checkbox.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {

                            }
                        });
                    }
                } else {
                    convertView.setTranslationX(DensityUtils.dp2px(mContext, 10));
                    checkbox_history_item.setVisibility(View.INVISIBLE);
                }

                convertView.findViewById(R.id.bt_venture_open).setOnClickListener(
                        new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Intent localIntent = new Intent();
                                localIntent
                                        .setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
                                Uri localUri = Uri
                                        .parse("package:"
                                                + getPackageName());
                                localIntent.setData(localUri);
                                // Request code 1 makes onActivityResult re-check the notification
                                // state on return.
                                startActivityForResult(localIntent, 1);
                            }
                        });

            } else if (warn_type == 3102) {
                convertView = View.inflate(SecureRecordActivity.this,
                        R.layout.home_venture_sensor_downkey_item, null);
                final RelativeLayout rl_danger_checkbox = (RelativeLayout) convertView
                        .findViewById(R.id.rl_checkbox);
                final CheckBox checkbox_history_item = (CheckBox) convertView
                        .findViewById(R.id.checkbox_history_item);

                if (mEditableMode) {
                    checkbox_history_item.setVisibility(View.VISIBLE);
                    if (mIsSel) {
                        convertView.setTranslationX(DensityUtils.dp2px(mContext, -14));
                    } else {
                        showAnimation(convertView, DensityUtils.dp2px(mContext, -14));
                    }

                    rl_danger_checkbox.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // This listener toggles the selection.
                            if (mSafeInfo.get(groupPosition).isSelect()) {
                                checkbox_history_item.setChecked(false);
                                mSafeInfo.get(groupPosition).setSelect(false);
                            } else {
                                checkbox_history_item.setChecked(true);
                                mSafeInfo.get(groupPosition).setSelect(true);
                            }

                            checkSelStatus();
                        }
                    });

                    // Ownership for this type comes from the sensor record, not the lock record.
                    if (sensorInfo.getRole() == 1) {
                        checkbox_history_item.setBackgroundResource(R.mipmap.icon_no_choose);
                        if (mSafeInfo.get(groupPosition).isSelect()) {
                            checkbox_history_item.setChecked(true);
                        } else {
                            checkbox_history_item.setChecked(false);
                        }
                    } else {
                        checkbox_history_item.setBackgroundResource(R.mipmap.chk_gray);
                        rl_danger_checkbox.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {

                            }
                        });
                    }
                } else {
                    convertView.setTranslationX(DensityUtils.dp2px(mContext, 10));
                    checkbox_history_item.setVisibility(View.INVISIBLE);
                }
            } else if (warn_type == 3103) {
                convertView = View.inflate(SecureRecordActivity.this,
                        R.layout.home_venture_sensor_lowbattery_item, null);
                final RelativeLayout rl_danger_checkbox = (RelativeLayout) convertView
                        .findViewById(R.id.rl_checkbox);
                final CheckBox checkbox_history_item = (CheckBox) convertView
                        .findViewById(R.id.checkbox_history_item);

                if (mEditableMode) {
                    checkbox_history_item.setVisibility(View.VISIBLE);
                    if (mIsSel) {
                        convertView.setTranslationX(DensityUtils.dp2px(mContext, -14));
                    } else {
                        showAnimation(convertView, DensityUtils.dp2px(mContext, -14));
                    }
                    checkbox_history_item.setBackgroundResource(R.mipmap.chk_gray);
                    rl_danger_checkbox.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                        }
                    });
                } else {
                    convertView.setTranslationX(DensityUtils.dp2px(mContext, 10));
                    checkbox_history_item.setVisibility(View.INVISIBLE);
                }
            } else if (warn_type == 4101) { // 智能门镜电量低
                convertView = View.inflate(SecureRecordActivity.this, R.layout.home_venture_door_mirror_lowbattery_item, null);
                final RelativeLayout rl_danger_checkbox = (RelativeLayout) convertView
                        .findViewById(R.id.rl_checkbox);
                final CheckBox checkbox_history_item = (CheckBox) convertView
                        .findViewById(R.id.checkbox_history_item);
                if (mEditableMode) {
                    checkbox_history_item.setVisibility(View.VISIBLE);
                    if (mIsSel) {
                        convertView.setTranslationX(DensityUtils.dp2px(mContext, -14));
                    } else {
                        showAnimation(convertView, DensityUtils.dp2px(mContext, -14));
                    }
                    checkbox_history_item.setBackgroundResource(R.mipmap.chk_gray);
                    rl_danger_checkbox.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                        }
                    });
                } else {
                    convertView.setTranslationX(DensityUtils.dp2px(mContext, 10));
                    checkbox_history_item.setVisibility(View.INVISIBLE);
                }
            } else if (warn_type == 4102) { // 可视猫眼电量低
                convertView = View.inflate(SecureRecordActivity.this, R.layout.home_venture_door_mirror_less_lowbattery_item, null);
                final RelativeLayout rl_danger_checkbox = (RelativeLayout) convertView
                        .findViewById(R.id.rl_checkbox);
                final CheckBox checkbox_history_item = (CheckBox) convertView
                        .findViewById(R.id.checkbox_history_item);
                if (mEditableMode) {
                    checkbox_history_item.setVisibility(View.VISIBLE);
                    if (mIsSel) {
                        convertView.setTranslationX(DensityUtils.dp2px(mContext, -14));
                    } else {
                        showAnimation(convertView, DensityUtils.dp2px(mContext, -14));
                    }
                    checkbox_history_item.setBackgroundResource(R.mipmap.chk_gray);
                    rl_danger_checkbox.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                        }
                    });
                } else {
                    convertView.setTranslationX(DensityUtils.dp2px(mContext, 10));
                    checkbox_history_item.setVisibility(View.INVISIBLE);
                }
            } else if (warn_type == 4203) { // 门镜撬门
                convertView = View.inflate(SecureRecordActivity.this, R.layout.home_danger_door_mirror_prize_item, null);
                Button btDangerConfirm = (Button) convertView
                        .findViewById(R.id.bt_danger_door_mirror_prize);
                Button btDangerCheck = (Button) convertView
                        .findViewById(R.id.bt_danger_door_mirror_check);
                final RelativeLayout rl_danger_checkbox = (RelativeLayout) convertView
                        .findViewById(R.id.rl_checkbox);
                final CheckBox checkbox_history_item = (CheckBox) convertView
                        .findViewById(R.id.checkbox_history_item);

                final int group_position = groupPosition;
                if (mEditableMode) {
                    checkbox_history_item.setVisibility(View.VISIBLE);
                    if (mIsSel) {
                        convertView.setTranslationX(DensityUtils.dp2px(mContext, -14));
                    } else {
                        showAnimation(convertView, DensityUtils.dp2px(mContext, -14));
                    }

                    rl_danger_checkbox.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (mSafeInfo.get(groupPosition).isSelect()) {
                                checkbox_history_item.setChecked(false);
                                mSafeInfo.get(groupPosition).setSelect(false);
                            } else {
                                checkbox_history_item.setChecked(true);
                                mSafeInfo.get(groupPosition).setSelect(true);
                            }
                            checkSelStatus();
                        }
                    });

                    // Camera events take ownership from the camera record.
                    if (catCameraInfo.getRole() == 1) {
                        checkbox_history_item.setBackgroundResource(R.mipmap.icon_no_choose);
                        if (mSafeInfo.get(groupPosition).isSelect()) {
                            checkbox_history_item.setChecked(true);
                        } else {
                            checkbox_history_item.setChecked(false);
                        }
                    } else {
                        checkbox_history_item.setBackgroundResource(R.mipmap.chk_gray);
                        rl_danger_checkbox.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {

                            }
                        });
                    }
                } else {
                    convertView.setTranslationX(DensityUtils.dp2px(mContext, 10));
                    checkbox_history_item.setVisibility(View.INVISIBLE);
                }

                if (catCameraInfo.getRole() == 1) {
                    // The row view is captured so confirmSafe2 can animate this exact view away.
                    final View finalConvertView = convertView;
                    btDangerConfirm.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v1) {
                            if (group_position >= mSafeInfo.size()) {
                                return;
                            }
                            confirmSafe2(mSafeInfo.get(group_position).getUuid(),
                                    mSafeInfo.get(group_position).getWarn_type(),
                                    mSafeInfo.get(group_position).getMilTime(), group_position, finalConvertView, parent);
                            v1.setEnabled(false);
                            v1.setClickable(false);
                        }
                    });
                } else {
                    btDangerConfirm.setVisibility(View.GONE);
                }
                btDangerCheck.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // A single flag guards all video buttons, so only one check runs at a
                        // time. Every completion path in checkVideoIsUpdate sets it back to true.
                        if (mIsEnableClick) {
                            mIsEnableClick = false;
                            checkVideoIsUpdate(mSafeInfo.get(groupPosition).getUuid(),
                                    mSafeInfo.get(groupPosition).getDetail().getVideo_time());
                        }
                    }
                });
            } else if (warn_type == 4202) { // 可视猫眼长时间停留
                convertView = View.inflate(SecureRecordActivity.this, R.layout.home_danger_door_long_stay_item, null);
                Button btDangerConfirm = (Button) convertView
                        .findViewById(R.id.bt_danger_door_stay);
                Button btDangerCheck = (Button) convertView
                        .findViewById(R.id.bt_danger_door_mirror_check);
                final RelativeLayout rl_danger_checkbox = (RelativeLayout) convertView
                        .findViewById(R.id.rl_checkbox);
                final CheckBox checkbox_history_item = (CheckBox) convertView
                        .findViewById(R.id.checkbox_history_item);

                final int group_position = groupPosition;
                if (mEditableMode) {
                    checkbox_history_item.setVisibility(View.VISIBLE);
                    if (mIsSel) {
                        convertView.setTranslationX(DensityUtils.dp2px(mContext, -14));
                    } else {
                        showAnimation(convertView, DensityUtils.dp2px(mContext, -14));
                    }

                    rl_danger_checkbox.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (mSafeInfo.get(groupPosition).isSelect()) {
                                checkbox_history_item.setChecked(false);
                                mSafeInfo.get(groupPosition).setSelect(false);
                            } else {
                                checkbox_history_item.setChecked(true);
                                mSafeInfo.get(groupPosition).setSelect(true);
                            }
                            checkSelStatus();
                        }
                    });

                    if (catCameraInfo.getRole() == 1) {
                        checkbox_history_item.setBackgroundResource(R.mipmap.icon_no_choose);
                        if (mSafeInfo.get(groupPosition).isSelect()) {
                            checkbox_history_item.setChecked(true);
                        } else {
                            checkbox_history_item.setChecked(false);
                        }
                    } else {
                        checkbox_history_item.setBackgroundResource(R.mipmap.chk_gray);
                        rl_danger_checkbox.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {

                            }
                        });
                    }
                } else {
                    convertView.setTranslationX(DensityUtils.dp2px(mContext, 10));
                    checkbox_history_item.setVisibility(View.INVISIBLE);
                }

                if (catCameraInfo.getRole() == 1) {
                    final View finalConvertView = convertView;
                    btDangerConfirm.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v1) {
                            if (group_position >= mSafeInfo.size()) {
                                return;
                            }
                            confirmSafe2(mSafeInfo.get(group_position).getUuid(),
                                    mSafeInfo.get(group_position).getWarn_type(),
                                    mSafeInfo.get(group_position).getMilTime(), group_position, finalConvertView, parent);
                            v1.setEnabled(false);
                            v1.setClickable(false);
                        }
                    });
                } else {
                    btDangerConfirm.setVisibility(View.GONE);
                }
                btDangerCheck.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (mIsEnableClick) {
                            mIsEnableClick = false;
                            checkVideoIsUpdate(mSafeInfo.get(groupPosition).getUuid(),
                                    mSafeInfo.get(groupPosition).getDetail().getVideo_time());
                        }
                    }
                });
            } else if (warn_type == 4201) { // 可视猫眼停留
                convertView = View.inflate(SecureRecordActivity.this, R.layout.home_danger_door_stay_item, null);
                Button btDangerConfirm = (Button) convertView
                        .findViewById(R.id.bt_danger_door_stay);
                Button btDangerCheck = (Button) convertView
                        .findViewById(R.id.bt_danger_door_mirror_check);
                final RelativeLayout rl_danger_checkbox = (RelativeLayout) convertView
                        .findViewById(R.id.rl_checkbox);
                final CheckBox checkbox_history_item = (CheckBox) convertView
                        .findViewById(R.id.checkbox_history_item);

                final int group_position = groupPosition;
                if (mEditableMode) {
                    checkbox_history_item.setVisibility(View.VISIBLE);
                    if (mIsSel) {
                        convertView.setTranslationX(DensityUtils.dp2px(mContext, -14));
                    } else {
                        showAnimation(convertView, DensityUtils.dp2px(mContext, -14));
                    }

                    rl_danger_checkbox.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (mSafeInfo.get(groupPosition).isSelect()) {
                                checkbox_history_item.setChecked(false);
                                mSafeInfo.get(groupPosition).setSelect(false);
                            } else {
                                checkbox_history_item.setChecked(true);
                                mSafeInfo.get(groupPosition).setSelect(true);
                            }
                            checkSelStatus();
                        }
                    });

                    if (catCameraInfo.getRole() == 1) {
                        checkbox_history_item.setBackgroundResource(R.mipmap.icon_no_choose);
                        if (mSafeInfo.get(groupPosition).isSelect()) {
                            checkbox_history_item.setChecked(true);
                        } else {
                            checkbox_history_item.setChecked(false);
                        }
                    } else {
                        checkbox_history_item.setBackgroundResource(R.mipmap.chk_gray);
                        rl_danger_checkbox.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {

                            }
                        });
                    }
                } else {
                    convertView.setTranslationX(DensityUtils.dp2px(mContext, 10));
                    checkbox_history_item.setVisibility(View.INVISIBLE);
                }

                if (catCameraInfo.getRole() == 1) {
                    final View finalConvertView = convertView;
                    btDangerConfirm.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v1) {
                            if (group_position >= mSafeInfo.size()) {
                                return;
                            }
                            confirmSafe2(mSafeInfo.get(group_position).getUuid(),
                                    mSafeInfo.get(group_position).getWarn_type(),
                                    mSafeInfo.get(group_position).getMilTime(), group_position, finalConvertView, parent);
                            v1.setEnabled(false);
                            v1.setClickable(false);
                        }
                    });
                } else {
                    btDangerConfirm.setVisibility(View.GONE);
                }
                btDangerCheck.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (mIsEnableClick) {
                            mIsEnableClick = false;
                            checkVideoIsUpdate(mSafeInfo.get(groupPosition).getUuid(),
                                    mSafeInfo.get(groupPosition).getDetail().getVideo_time());
                        }
                    }
                });
            } else if (warn_type == 4204) { // 可视猫眼遮挡
                convertView = View.inflate(SecureRecordActivity.this, R.layout.home_cat_camera_be_covered_item, null);
                Button btDangerConfirm = (Button) convertView
                        .findViewById(R.id.bt_danger_door_stay);
                Button btDangerCheck = (Button) convertView
                        .findViewById(R.id.bt_danger_door_mirror_check);
                final RelativeLayout rl_danger_checkbox = (RelativeLayout) convertView
                        .findViewById(R.id.rl_checkbox);
                final CheckBox checkbox_history_item = (CheckBox) convertView
                        .findViewById(R.id.checkbox_history_item);
                final int group_position = groupPosition;
                if (mEditableMode) {
                    checkbox_history_item.setVisibility(View.VISIBLE);
                    if (mIsSel) {
                        convertView.setTranslationX(DensityUtils.dp2px(mContext, -14));
                    } else {
                        showAnimation(convertView, DensityUtils.dp2px(mContext, -14));
                    }

                    rl_danger_checkbox.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (mSafeInfo.get(groupPosition).isSelect()) {
                                checkbox_history_item.setChecked(false);
                                mSafeInfo.get(groupPosition).setSelect(false);
                            } else {
                                checkbox_history_item.setChecked(true);
                                mSafeInfo.get(groupPosition).setSelect(true);
                            }
                            checkSelStatus();
                        }
                    });

                    if (catCameraInfo.getRole() == 1) {
                        checkbox_history_item.setBackgroundResource(R.mipmap.icon_no_choose);
                        if (mSafeInfo.get(groupPosition).isSelect()) {
                            checkbox_history_item.setChecked(true);
                        } else {
                            checkbox_history_item.setChecked(false);
                        }
                    } else {
                        checkbox_history_item.setBackgroundResource(R.mipmap.chk_gray);
                        rl_danger_checkbox.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {

                            }
                        });
                    }
                } else {
                    convertView.setTranslationX(DensityUtils.dp2px(mContext, 10));
                    checkbox_history_item.setVisibility(View.INVISIBLE);
                }

                if (catCameraInfo.getRole() == 1) {
                    final View finalConvertView = convertView;
                    btDangerConfirm.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v1) {
                            if (group_position >= mSafeInfo.size()) {
                                return;
                            }
                            confirmSafe2(mSafeInfo.get(group_position).getUuid(),
                                    mSafeInfo.get(group_position).getWarn_type(),
                                    mSafeInfo.get(group_position).getMilTime(), group_position, finalConvertView, parent);
                            v1.setEnabled(false);
                            v1.setClickable(false);
                        }
                    });
                } else {
                    btDangerConfirm.setVisibility(View.GONE);
                }
                btDangerCheck.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (mIsEnableClick) {
                            mIsEnableClick = false;
                            checkVideoIsUpdate(mSafeInfo.get(groupPosition).getUuid(),
                                    mSafeInfo.get(groupPosition).getDetail().getVideo_time());
                        }
                    }
                });
            } else if (warn_type == 2214) {
                convertView = View.inflate(SecureRecordActivity.this, R.layout.home_danger_unclose_locktongue_item, null);
                Button btDangerConfirm = (Button) convertView.findViewById(R.id.bt_danger_confirm2);
                final RelativeLayout rl_danger_checkbox = (RelativeLayout) convertView
                        .findViewById(R.id.rl_checkbox);
                final CheckBox checkbox_history_item = (CheckBox) convertView
                        .findViewById(R.id.checkbox_history_item);

                final int group_position = groupPosition;
                if (mEditableMode) {
                    checkbox_history_item.setVisibility(View.VISIBLE);
                    if (mIsSel) {
                        convertView.setTranslationX(DensityUtils.dp2px(mContext, -14));
                    } else {
                        showAnimation(convertView, DensityUtils.dp2px(mContext, -14));
                    }

                    rl_danger_checkbox.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (mSafeInfo.get(groupPosition).isSelect()) {
                                checkbox_history_item.setChecked(false);
                                mSafeInfo.get(groupPosition).setSelect(false);
                            } else {
                                checkbox_history_item.setChecked(true);
                                mSafeInfo.get(groupPosition).setSelect(true);
                            }
                            checkSelStatus();
                        }
                    });

                    if (lockInfo.getRole() == 1) {
                        checkbox_history_item.setBackgroundResource(R.mipmap.icon_no_choose);
                        if (mSafeInfo.get(groupPosition).isSelect()) {
                            checkbox_history_item.setChecked(true);
                        } else {
                            checkbox_history_item.setChecked(false);
                        }
                    } else {
                        checkbox_history_item.setBackgroundResource(R.mipmap.chk_gray);
                        rl_danger_checkbox.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {

                            }
                        });
                    }
                } else {
                    convertView.setTranslationX(DensityUtils.dp2px(mContext, 10));
                    checkbox_history_item.setVisibility(View.INVISIBLE);
                }

                if (lockInfo.getRole() == 1) {
                    btDangerConfirm.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v1) {
                            if (group_position >= mSafeInfo.size()) {
                                return;
                            }
                            confirmSafe(mSafeInfo.get(group_position).getUuid(),
                                    mSafeInfo.get(group_position).getWarn_type(),
                                    mSafeInfo.get(group_position).getMilTime(), group_position);
                            v1.setEnabled(false);
                            v1.setClickable(false);
                        }
                    });
                } else {
                    btDangerConfirm.setVisibility(View.GONE);
                }
            } else if (warn_type == 5101) {
                //智能钥匙低电量
                convertView = View.inflate(SecureRecordActivity.this, R.layout.home_venture_intelligent_key_lowbattery_item, null);
                final TextView tv_detailInfo = (TextView) convertView.findViewById(R.id.tv_danger_detailinfo);
                String detailInfo = mSafeInfo.get(groupPosition).getNickname() + "电量低于10%";
                // The detail's lock uuid is used for a prefix: if that lock and its settings are
                // known, its nickname is prepended as "name-...".
                LockInfo safeInfoLock = mDeviceInfoManager.getLockerInfo(mSafeInfo.get(groupPosition).getDetail().getLock_uuid());
                tv_detailInfo.setText((safeInfoLock == null || safeInfoLock.getSettings() == null) ? detailInfo : (safeInfoLock.getSettings().getNickname() + "-" + detailInfo));
                final RelativeLayout rl_danger_checkbox = (RelativeLayout) //批量删除
                        convertView.findViewById(R.id.rl_checkbox);
                final CheckBox checkbox_history_item = (CheckBox) //选中按钮
                        convertView.findViewById(R.id.checkbox_history_item);
                if (mEditableMode) {
                    checkbox_history_item.setVisibility(View.VISIBLE);
                    if (mIsSel) {
                        convertView.setTranslationX(DensityUtils.dp2px(mContext, -14));
                    } else {
                        showAnimation(convertView, DensityUtils.dp2px(mContext, -14));
                    }
                    checkbox_history_item.setBackgroundResource(R.mipmap.chk_gray);
                    rl_danger_checkbox.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                        }
                    });
                } else {
                    convertView.setTranslationX(DensityUtils.dp2px(mContext, 10));
                    checkbox_history_item.setVisibility(View.INVISIBLE);
                }
            }

            // A type with no matching branch returns the convertView it was given, unchanged.
            // Every matching branch inflates a new view and never reuses the recycled one.
            return convertView;

        }

        @Override
        public boolean isChildSelectable(int groupPosition, int childPosition) {
            return false;
        }

    }

    /**
     * Holds the header views of a group row and is stored in the view tag for reuse.
     */
    static class ViewHolder {
        @BindView(R.id.iv_danger_item)
        ImageView mIvDangerItem;
        @BindView(R.id.tv_danger_type)
        TextView mTvDangerType;
        @BindView(R.id.tv_danger_time)
        TextView mTvDangerTime;
        @BindView(R.id.tv_danger_line)
        TextView mTvDangerLine;
        @BindView(R.id.tv_danger_info)
        TextView mTvDangerInfo;

        ViewHolder(View rootView) {
            ButterKnife.bind(this, rootView);
        }
    }

    private void editRecord() {
        // Leaving edit mode clears mIsSel, so the next entry animates rows again instead of
        // setting their offset directly.
        if (mEditableMode) {
            mIsSel = false;
            titlebar.setRightIcon(R.mipmap.edit_icon);
            mEditableMode = false;
            ll_bottom_bar.setVisibility(View.GONE);
        } else {
            titlebar.setRightIcon(R.mipmap.comp_icon);
            mEditableMode = true;
            ll_bottom_bar.setVisibility(View.VISIBLE);
            // Entering edit mode always starts with nothing selected, and the bottom-bar labels
            // are refreshed to match.
            for (int i = 0; i < mSafeInfo.size(); i++) {
                mSafeInfo.get(i).setSelect(false);
            }
            checkSelStatus();
        }
        mAdapter.notifyDataSetChanged();
    }

    private void showAnimation(View view, int value) {
        // The value passed in is already in pixels, yet it is halved and run through dp2px again.
        // At a density of 3, a caller's dp2px(-24) = -72 becomes -36, which is then scaled to -108
        // px. The rows that set their translation directly at -14 dp therefore land at a different
        // offset from the rows that go through this method.
        view.setTranslationX(DensityUtils.dp2px(mContext, value / 2));
    }

    @OnClick(R.id.tv_sel_all_btn)
    public void onSelAllClicked() {
        // mIsSel is set even when nothing is selectable, so later binds use the direct -14 dp
        // offset.
        mIsSel = true;
        if (getValidSelNum() == 0) {
            return;
        }
        // The button's own label carries the state: "全部" selects all eligible rows, anything else
        // clears them.
        if (tv_sel_all_btn.getText().toString().equals("全部")) {
            changeItemStatus(true);
            tv_sel_all_btn.setText("取消");
        } else {
            changeItemStatus(false);
            tv_sel_all_btn.setText("全部");
        }
        checkSelStatus();
    }

    private void changeItemStatus(boolean status) {
        for (int i = 0; i < mSafeInfo.size(); i++) {
            int warn_type = mSafeInfo.get(i).getWarn_type();
            // These five types get no-op checkbox listeners in getChildView, so select-all skips
            // them as well. The exclusion set differs from the one used by checkSelStatus,
            // getValidSelNum and delete (2103, 3103, 4101, 4102 plus the owner and processed
            // checks). Some rows select-all marks are therefore not counted or sent on delete.
            if (warn_type != 2103 &&
                    warn_type != 2102 &&
                    warn_type != 2105 &&
                    warn_type != 1102 &&
                    warn_type != 2205) {
                mSafeInfo.get(i).setSelect(status);
            }
        }
        mAdapter.notifyDataSetChanged();
    }

    /**
     * Updates the select-all label and delete colour. A row counts as eligible when the user is
     * the owner, the type is not 2103, 3103, 4101 or 4102, and processed is 0 or 2.
     */
    private void checkSelStatus() {
        boolean isNoSel = true;
        for (int i = 0; i < mSafeInfo.size(); i++) {
            // Any eligible row still unselected sets the label to "全部"; if every eligible row is
            // selected, or none exist, it reads "取消".
            if (mSafeInfo.get(i).isSelect() || !isOnwer(mSafeInfo.get(i).getUuid())
                    || mSafeInfo.get(i).getWarn_type() == 2103
                    || mSafeInfo.get(i).getWarn_type() == 3103
                    || mSafeInfo.get(i).getWarn_type() == 4101
                    || mSafeInfo.get(i).getWarn_type() == 4102
                    || (mSafeInfo.get(i).getProcessed() != 2 && mSafeInfo.get(i).getProcessed() != 0)) {
                continue;
            } else {
                isNoSel = false;
                break;
            }
        }

        if (!isNoSel) {
            tv_sel_all_btn.setText("全部");
        } else {
            tv_sel_all_btn.setText("取消");
        }

        boolean isReady = false;
        for (int i = 0; i < mSafeInfo.size(); i++) {
            if (mSafeInfo.get(i).isSelect() && isOnwer(mSafeInfo.get(i).getUuid())
                    && mSafeInfo.get(i).getWarn_type() != 2103
                    && mSafeInfo.get(i).getWarn_type() != 3103
                    && mSafeInfo.get(i).getWarn_type() != 4101
                    && mSafeInfo.get(i).getWarn_type() != 4102
                    && (mSafeInfo.get(i).getProcessed() == 2 || mSafeInfo.get(i).getProcessed() == 0)) {
                isReady = true;
                break;
            }
        }

        // Orange when at least one eligible row is selected, grey otherwise.
        if (isReady) {
            tv_delete_btn.setTextColor(Color.parseColor("#ff8c00"));
        } else {
            tv_delete_btn.setTextColor(Color.parseColor("#FFAAAAAA"));
        }
    }

    /**
     * Counts the eligible selected rows, then either trims the selection to 100 or asks for
     * confirmation of the count.
     */
    @OnClick(R.id.tv_delete_btn)
    public void onDelBtnClicked() {
        int count = 0;
        for (int i = 0; i < mSafeInfo.size(); i++) {
            if (mSafeInfo.get(i).isSelect() && isOnwer(mSafeInfo.get(i).getUuid())
                    && mSafeInfo.get(i).getWarn_type() != 2103
                    && mSafeInfo.get(i).getWarn_type() != 3103
                    && mSafeInfo.get(i).getWarn_type() != 4101
                    && mSafeInfo.get(i).getWarn_type() != 4102
                    && (mSafeInfo.get(i).getProcessed() == 2 || mSafeInfo.get(i).getProcessed() == 0)) {
                count += 1;
            }
        }

        // Nothing eligible is selected, so no dialog is shown.
        if (count == 0) {
            return;
        }

        // The same eligibility test as delEvent is used, so the count shown matches the number of
        // entries that would be sent.
        if (count > 100) {
            DialogUtils dialog = new DialogUtils(this);
            dialog.setTitle("提示");
            dialog.setContent("一次最多确认100条事件");
            dialog.setOkBtnText("我知道了");
            dialog.setOkListener(new DialogUtils.OKListener() {
                @Override
                public void onOKClicked() {
                    int curCount = 0;
                    for (int i = 0; i < mSafeInfo.size(); i++) {
                        if (mSafeInfo.get(i).isSelect() && isOnwer(mSafeInfo.get(i).getUuid())
                                && mSafeInfo.get(i).getWarn_type() != 2103
                                && mSafeInfo.get(i).getWarn_type() != 3103
                                && mSafeInfo.get(i).getWarn_type() != 4101
                                && mSafeInfo.get(i).getWarn_type() != 4102
                                && (mSafeInfo.get(i).getProcessed() == 2 || mSafeInfo.get(i).getProcessed() == 0)) {
                            // Only the first 100 eligible selected rows, in list order, stay
                            // selected; the rest are cleared. Nothing is sent here: the user has
                            // to press delete again to confirm the trimmed set.
                            if (curCount < 100) {
                                curCount += 1;
                            } else {
                                mSafeInfo.get(i).setSelect(false);
                            }
                        }
                    }
                    mAdapter.notifyDataSetChanged();
                }
            });
            dialog.show();
        } else {
            DialogUtils dialog = new DialogUtils(this);
            dialog.setTitle("提示");
            dialog.setContent("确认" + count + "条?");
            dialog.setCancelBtnText("取消");
            dialog.setCancelListener(new DialogUtils.CancelListener() {
                @Override
                public void onCancelClicked() {
                }
            });
            dialog.setOkBtnText("确定 ");
            dialog.setOkListener(new DialogUtils.OKListener() {
                @Override
                public void onOKClicked() {
                    delEvent();
                }
            });

            dialog.show();
        }
    }

    private void delEvent() {
        RequestParams params = HttpManager.getGeneralParam(this, "/api/v1/safety/operations/deal");
        params.put("timestamp", System.currentTimeMillis());

        List<EventInfo> list = new ArrayList<>();
        final List<SafeInfo> sent = new ArrayList<>();
        for (int i = 0; i < mSafeInfo.size(); i++) {
            if (mSafeInfo.get(i).isSelect() && isOnwer(mSafeInfo.get(i).getUuid())
                    && mSafeInfo.get(i).getWarn_type() != 2103
                    && mSafeInfo.get(i).getWarn_type() != 3103
                    && mSafeInfo.get(i).getWarn_type() != 4101
                    && mSafeInfo.get(i).getWarn_type() != 4102
                    && (mSafeInfo.get(i).getProcessed() == 2 || mSafeInfo.get(i).getProcessed() == 0)) {
                EventInfo event = new EventInfo();
                event.uuid = mSafeInfo.get(i).getUuid();
                event.warn_type = mSafeInfo.get(i).getWarn_type();
                event.time = mSafeInfo.get(i).getMilTime();
                list.add(event);
                sent.add(mSafeInfo.get(i));
            }
        }
        // Gson serialises EventInfo by field name, so each entry goes out as an object with uuid,
        // warn_type and time keys.
        params.put("list", GlobalParam.mGson.toJson(list));


        GlobalParam.gHttpMethod.delEvent(params, new HttpInterface.GeneralCallback() {
            @Override
            public void onSuccess(Object... results) {
                // Only the rows that were sent in the request are marked processed.
                for (SafeInfo info : sent) {
                    info.setProcessed(1);
                }
                mAdapter.notifyDataSetChanged();
                checkSelStatus();
            }

            @Override
            public void onError(int code, String message) {
                mToast.showError(message);
            }

            @Override
            public void onWrong(int code, String message) {
                mToast.showError(message);
            }
        });
    }

    /**
     * Counts rows that could be selected under the eligibility rule, whether or not they are
     * selected.
     */
    private int getValidSelNum() {
        int validSelNum = 0;
        for (int i = 0; i < mSafeInfo.size(); i++) {
            if (isOnwer(mSafeInfo.get(i).getUuid())
                    && mSafeInfo.get(i).getWarn_type() != 2103
                    && mSafeInfo.get(i).getWarn_type() != 3103
                    && mSafeInfo.get(i).getWarn_type() != 4101
                    && mSafeInfo.get(i).getWarn_type() != 4102
                    && (mSafeInfo.get(i).getProcessed() == 2 || mSafeInfo.get(i).getProcessed() == 0)) {
                validSelNum += 1;
            }
        }

        return validSelNum;
    }

    /**
     * The record types are checked in order lock, camera, sensor, hub, and the first one found
     * decides. A uuid matching none of them is treated as not owned.
     */
    private boolean isOnwer(String uuid) {
        DeviceInfoManager mDeviceInfoManager = DeviceInfoManager.getInstance(this);
        LockInfo lockinfo = mDeviceInfoManager.getLockerInfo(uuid);
        if (lockinfo != null) {
            return lockinfo.getRole() == 1;
        }
        CatCameraInfo catCameraInfo = mDeviceInfoManager.getCatCameraInfo(uuid);
        if (catCameraInfo != null) {
            return catCameraInfo.getRole() == 1;
        }
        SensorInfo sensorInfo = mDeviceInfoManager.getSensorInfo(uuid);
        if (sensorInfo != null) {
            return sensorInfo.getRole() == 1;
        }
        CenterInfo centerInfo = mDeviceInfoManager.getCenterInfo(uuid);
        if (centerInfo != null) {
            return centerInfo.getRole() == 1;
        }
        return false;
    }

    private void getCatHardwareInfo(final String uuid) {
        // The params built here are not used; the request goes through getDoorMirrorHardwareInfo
        // with the uuid alone.
        HttpManager.getGeneralParam(this, "/api/ddm/v1/get_device_info");
        GlobalParam.gHttpMethod.getDoorMirrorHardwareInfo(this, uuid, new HttpInterface.GeneralCallback() {
            @Override
            public void onSuccess(Object... results) {
                DDMDevice info = (DDMDevice) results[0];
                // A null device record opens nothing.
                if (info != null) {
                    Intent intent = new Intent(mContext, AboutActivity.class);
                    intent.putExtra("intent_type", 4);
                    // The about screen receives the current access token, request type 4 and the
                    // device type from the response.
                    intent.putExtra("access_token", GlobalParam.mUserInfo.getAccessToken());
                    intent.putExtra("device_type", info.getDevice_type());
                    intent.putExtra("uuid", uuid);
                    startActivity(intent);
                }
            }

            @Override
            public void onError(int code, String message) {
                DingUtils.showErrorAndWrongToastCommon(mContext, code, message);
            }

            @Override
            public void onWrong(int code, String message) {
                DingUtils.showErrorAndWrongToastCommon(mContext, code, message);
            }
        });
    }

    private void isNotification() {

    }
}
