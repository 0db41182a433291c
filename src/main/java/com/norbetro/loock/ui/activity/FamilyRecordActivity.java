/*
 * Shows the user's home event history (lock unlocks, lock credential changes and cat-camera
 * alerts) as a paged, pull-to-refresh list with date header rows, and lets the user open the cloud
 * recording behind an event. initView binds the adapter and calls getRecordList, which fetches a
 * page by offset and limit, keeps and sorts the wanted events through removeCatCamerFamilyRecord,
 * appends them to mRecordList and lets showRecordList rebuild the adapter content, either grouped
 * by day through restructureData or filtered to nonzero priority. A tap on an event icon sets
 * mIsEnableClick and mCurrentPosition and runs checkVideoIsUpdate, whose server answer leads to a
 * dialog or to CatCameraRecordActivity. A later VideoInfoUpdateEvent rewrites the title of the row
 * at mCurrentPosition from the stored CloudVideoDao entry.
 */
package com.norbetro.loock.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.loopj.android.http.RequestParams;
import com.umeng.analytics.MobclickAgent;
import com.norbetro.loock.Manager.DeviceInfoManager;
import com.norbetro.loock.R;
import com.norbetro.loock.common.CommonAdapter;
import com.norbetro.loock.common.GlobalParam;
import com.norbetro.loock.common.ViewHolder;
import com.norbetro.loock.customview.CommonBottomDialog;
import com.norbetro.loock.customview.DialogUtils;
import com.norbetro.loock.event.VideoInfoUpdateEvent;
import com.norbetro.loock.httpmanager.HttpInterface;
import com.norbetro.loock.httpmanager.HttpManager;
import com.norbetro.loock.httpmanager.HttpUrl;
import com.norbetro.loock.model.CatCameraInfo;
import com.norbetro.loock.model.DDMDevice;
import com.norbetro.loock.model.FamilyRecordInfo;
import com.norbetro.loock.model.LockInfo;
import com.norbetro.loock.model.MemberInfo;
import com.norbetro.loock.model.SensorInfo;
import com.norbetro.loock.model.VideoDetailInfo;
import com.norbetro.loock.model.VideoInfo;
import com.norbetro.loock.oss.OssServiceManager;
import com.norbetro.loock.sql.CloudVideoDao;
import com.norbetro.loock.utils.DateUtils;
import com.norbetro.loock.utils.DingUtils;
import com.norbetro.loock.utils.StatusBarCompat;
import com.norbetro.loock.view.ToastCommon;
import com.norbetro.loock.utils.MyLogger;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class FamilyRecordActivity extends BaseActivity implements CloudVideoDao.IORMSQLiteOnChangeListener {

    /**
     * Bound by ButterKnife.bind in onCreate; the text of this view is also the filter state that
     * onSafeTypeClicked reads to decide which way to toggle.
     */
    @BindView(R.id.tv_safety_sel)
    TextView tv_safety_sel;
    @BindView(R.id.iv_safety_degree)
    ImageView iv_safety_degree;
    /**
     * Its inner ListView hosts the record rows; onEventMainThread reaches rows through
     * getRefreshableView to patch a title in place.
     */
    @BindView(R.id.pullToRefresh_listview)
    PullToRefreshListView pullToRefresh_listview;

    /**
     * Created in initView; the refresh listener registered just before it uses it, which works
     * because pulls only arrive after initView has finished.
     */
    private CommonAdapter mAdapter = null;
    /**
     * Replaced by the "memberlist" intent extra in initView, so it becomes null when the launching
     * intent carries no such extra.
     */
    private List<MemberInfo> mMemberList = new ArrayList<>();
    /**
     * Accumulates the filtered records of every loaded page, without date header rows; it is
     * cleared only by a pull-down and is the source that showRecordList rebuilds from.
     */
    private List<FamilyRecordInfo> mRecordList = new ArrayList<>();
    /**
     * Rebuilt from mRecordList on each showRecordList call while mSafeType is 1.
     */
    private List<FamilyRecordInfo> mDangerousList = new ArrayList<>();
    /**
     * 0 shows all records with date headers; 1 shows only records with priority other than 0, as a
     * flat list without headers.
     */
    private int mSafeType = 0;
    private ToastCommon mToastCommon;
    /**
     * Holds the first value of the last video check answer: 1 opens the live-view dialog, 2 looks
     * for a stored video, and any other value shows the deleted-video dialog.
     */
    private int mIsUpdate = 2;
    private CloudVideoDao mCloudVideoDao;

    /**
     * Produces 16 characters with the time starting at index 10, so substring(10) on its output
     * yields a space followed by HH:mm, as used for each row's time column.
     */
    SimpleDateFormat mSdf = new SimpleDateFormat("MM/dd/yyyy HH:mm", Locale.CHINA);
    /**
     * Year-first form, so substring(0, 10) of its output is exactly the date part used for header
     * rows older than yesterday.
     */
    SimpleDateFormat mSdf2 = new SimpleDateFormat("yyyy/MM/dd HH:mm", Locale.CHINA);
    /**
     * Lets only one video check run at a time: a tap clears it and the check's callbacks, or the
     * OK button of the local expiry dialog, set it back to true.
     */
    private boolean mIsEnableClick = true;
    /**
     * Adapter position of the last tapped video row, read by onEventMainThread; stays -1 until the
     * first tap.
     */
    private int mCurrentPosition = -1;
    /**
     * Offset for the next page, counted in raw server records; pull-down resets it through the
     * offset 0 response.
     */
    private int mServerOffset = 0;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarCompat.compat(this, getResources().getColor(R.color.colorBaseTitle));
        setContentView(R.layout.activity_family_record);
        // Must run after setContentView so the bound views exist before initView touches them.
        ButterKnife.bind(this);
        // Registration lets onEventMainThread receive VideoInfoUpdateEvent; it is balanced by the
        // unregister in onDestroy.
        EventBus.getDefault().register(this);

        mToastCommon = ToastCommon.createToastConfig();
        mCloudVideoDao = new CloudVideoDao(mContext);
        // This activity receives change callbacks from the DAO through onChange, which does
        // nothing here.
        mCloudVideoDao.setIORMSQLiteOnChangeListener(this);

        initView();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Page tracking started here is closed by the matching onPageEnd in onPause.
        MobclickAgent.onPageStart("FamilyRecordActivity");
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("FamilyRecordActivity");
        MobclickAgent.onPause(this);
    }

    private void initView() {
        // The unchecked cast relies on the extra having been put as a List of MemberInfo.
        mMemberList = (List<MemberInfo>) getIntent().getSerializableExtra("memberlist");

        // BOTH enables pull-down for a full reload and pull-up for the next page.
        pullToRefresh_listview.setMode(PullToRefreshBase.Mode.BOTH);
        pullToRefresh_listview.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // The list is cleared and the adapter notified before the request, so the view is
                // empty until the first page returns and sets mServerOffset again from offset 0.
                mRecordList.clear();
                mAdapter.notifyDataSetChanged();
                getRecordList(0, 20);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // A pull-up pages by the number of records the server has returned so far, which
                // includes records later dropped by removeCatCamerFamilyRecord.
                getRecordList(mServerOffset, 20);
            }
        });

        // Each item is either a header row (dateGroup 1, made by restructureData) or an event row
        // whose content is chosen by its event id.
        mAdapter = new CommonAdapter<FamilyRecordInfo>(FamilyRecordActivity.this, mRecordList,
                R.layout.family_record_list_item) {
            @Override
            public void convert(final ViewHolder helper, final FamilyRecordInfo item, View mListView, final int position) {
                // getTime() is treated as epoch milliseconds and formatted twice, once for today
                // or yesterday checks and row times, once for header dates.
                Date currentTimeDate = new Date(item.getTime());
                final String currentTime = mSdf.format(currentTimeDate);
                final String fullDate = mSdf2.format(currentTimeDate);
                if (item.getDateGroup() == 1) {
                    helper.setVisible(R.id.ll_date);
                    helper.setHideGone(R.id.ll_record_info);
                    try {
                        // DateUtils receives the mSdf form of the time; if it throws
                        // ParseException only the stack trace is printed and tv_date is left unset
                        // for this row.
                        if (DateUtils.IsToday(currentTime)) {
                            helper.setText(R.id.tv_date, "今天");
                        } else if (DateUtils.IsYesterday(currentTime)) {
                            helper.setText(R.id.tv_date, "昨天");
                        } else {
                            helper.setText(R.id.tv_date, fullDate.substring(0, 10));
                        }
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                } else {

                    helper.setHideGone(R.id.ll_date);
                    helper.setVisible(R.id.ll_record_info);
                    // The play icon starts hidden and is shown again only in the branches that
                    // have a video to play.
                    helper.setHideGone(R.id.civ_event_play_icon);
                    // Priority 0 and any value outside 0 to 9, such as a negative one, show the
                    // safe icon; 1 to 8 show the warning icon and exactly 9 the danger icon.
                    if (item.getPriority() == 0) {
                        helper.setImageResource(R.id.iv_circle, R.mipmap.icon_family_safe);
                    } else if (item.getPriority() >= 1 && item.getPriority() < 9) {
                        helper.setImageResource(R.id.iv_circle, R.mipmap.icon_family_venture);
                    } else if (item.getPriority() == 9) {
                        helper.setImageResource(R.id.iv_circle, R.mipmap.icon_family_danger);
                    } else {
                        helper.setImageResource(R.id.iv_circle, R.mipmap.icon_family_safe);
                    }

                    // Unlock event: the row shows who unlocked, the lock name, the unlock method
                    // and, when present, a linked recording.
                    if (item.getEventid() == 2203) {
                        String nickName;
                        // The nickname wins when set; otherwise the source name from the event
                        // detail is used.
                        if (!TextUtils.isEmpty(item.getDetail().getNickname())) {
                            nickName = item.getDetail().getNickname();
                        } else {
                            nickName = item.getDetail().getSource_name();
                        }
                        // Names of 8 characters or fewer are kept; a longer one equal to the
                        // signed-in user's phone becomes "我", any other is shortened to its first
                        // and last 3 characters, so "abcdefghijk" becomes "abc...ijk".
                        if (!TextUtils.isEmpty(nickName) && nickName.length() > 8) {
                            if (TextUtils.equals(GlobalParam.mUserInfo.getPhone(), nickName)) {
                                nickName = "我";
                            } else {
                                nickName = nickName.substring(0, 3) + "..." + nickName.substring(nickName.length() - 3, nickName.length());
                            }
                        }

                        // The placeholder text is used only when the event has no user id and no
                        // name; with a user id the name is shown even if empty.
                        if (TextUtils.isEmpty(item.getDetail().getUserid())) {
                            if (TextUtils.isEmpty(nickName)) {
                                helper.setText(R.id.tv_event_or_user, "其他密码");
                            } else {
                                helper.setText(R.id.tv_event_or_user, nickName);
                            }
                        } else {
                            helper.setText(R.id.tv_event_or_user, nickName);
                        }
                        helper.setText(R.id.tv_event_or_user_time, currentTime.substring(10));
                        // The lock or sensor nickname from getDeviceName, passed through
                        // DingUtils.getLimitLengthName, followed by a separator.
                        String desc = DingUtils.getLimitLengthName(getDeviceName(item.getUuid())) + " | ";
                        // Source codes 1, 2, 3, 4 and 7 have their own text; every other value,
                        // including 5, 6 and 0, falls through to the mechanical-key text.
                        if (item.getDetail().getSource() == 1) {
                            desc += "手机开锁";
                        } else if (item.getDetail().getSource() == 2) {
                            desc += "密码开锁";
                        } else if (item.getDetail().getSource() == 3) {
                            desc += "指纹开锁";
                        } else if (item.getDetail().getSource() == 4) {
                            desc += "纽扣蓝牙钥匙开锁";
                        } else if (item.getDetail().getSource() == 7) {
                            desc += "NFC门卡开锁";
                        } else {
                            desc += "机械钥匙开锁";
                        }

                        final String avatar = item.getDetail().getAvatar();

                        final VideoDetailInfo videoDetailInfo = item.getDetail().getVideo_detail();
                        // Without a linked recording the row shows the member avatar or the app
                        // logo, and the icon is made non-clickable so a recycled row does not keep
                        // an old click target.
                        if (videoDetailInfo == null) {
                            helper.setText(R.id.tv_event_desc, desc);

                            if (TextUtils.isEmpty(avatar)) {
                                helper.setImageResource(R.id.civ_event_icon, R.mipmap.loock_logo);
                            } else {
                                helper.setImageByUrl(R.id.civ_event_icon, avatar);
                            }

                            helper.getView(R.id.civ_event_icon).setClickable(false);
                        } else {
                            // The recording belongs to the camera named in video_detail, not to
                            // the lock in item.getUuid(), so OSS access and the video check use
                            // this uuid.
                            final String cat_camera_uuid = videoDetailInfo.getUuid();
                            desc += " | 有录像";
                            helper.setText(R.id.tv_event_desc, desc);
                            // The logo is set first as a placeholder; the OSS snapshot URL
                            // replaces it only if both asynchronous steps succeed, and any error
                            // leaves the logo.
                            helper.setImageResource(R.id.civ_event_icon, R.mipmap.loock_logo);

                            // The token for this camera is obtained first; only then can the
                            // instance for the same uuid sign the snapshot URL built from the
                            // bucket and pic_key.
                            OssServiceManager.initialize(FamilyRecordActivity.this, cat_camera_uuid, new OssServiceManager.OssGetTokenCallback() {
                                @Override
                                public void onSuccess() {
                                    OssServiceManager.getInstance(FamilyRecordActivity.this, cat_camera_uuid).getUrl(
                                            videoDetailInfo.getUuid(),
                                            videoDetailInfo.getOss_detail().getBucket(),
                                            videoDetailInfo.getOss_detail().getPic_key(),
                                            new OssServiceManager.GetUrlCallback() {
                                                @Override
                                                public void onSuccess(String url) {
                                                    if (TextUtils.isEmpty(url)) {
                                                        helper.setImageResource(R.id.civ_event_icon, R.mipmap.loock_logo);
                                                    } else {
                                                        helper.setImageByUrlHasDefaultIcon(R.id.civ_event_icon, url, R.mipmap.loock_logo);
                                                    }
                                                }

                                                @Override
                                                public void onError(int error, String msg) {

                                                }
                                            });
                                }

                                @Override
                                public void onError(int error, String msg) {

                                }
                            });

                            helper.getView(R.id.civ_event_icon).setClickable(true);
                            helper.getView(R.id.civ_event_icon).setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // A second tap while a check is running is ignored; position
                                    // is the final parameter captured when this row was bound.
                                    if (mIsEnableClick) {
                                        mIsEnableClick = false;
                                        mCurrentPosition = position;
                                        // The check is made with the video time stored in
                                        // video_detail, which removeCatCamerFamilyRecord also
                                        // matches against camera events.
                                        checkVideoIsUpdate(cat_camera_uuid, videoDetailInfo.getVideo_time());
                                    }
                                }
                            });
                            helper.setVisible(R.id.civ_event_play_icon);
                        }
                    } else if (item.getEventid() == 2206) {

                    } else if (item.getEventid() == 2301 || item.getEventid() == 2302 ||
                            item.getEventid() == 2303 || item.getEventid() == 2304 || item.getEventid() == 2305 ||
                            item.getEventid() == 2306 || item.getEventid() == 2307 || item.getEventid() == 2308) {
                        // Credential and user management events share the name rules of the unlock
                        // branch but use a different placeholder.
                        String nickName;
                        if (!TextUtils.isEmpty(item.getDetail().getNickname())) {
                            nickName = item.getDetail().getNickname();
                        } else {
                            nickName = item.getDetail().getSource_name();
                        }
                        if (!TextUtils.isEmpty(nickName) && nickName.length() > 8) {
                            if (TextUtils.equals(GlobalParam.mUserInfo.getPhone(), nickName)) {
                                nickName = "我";
                            } else {
                                nickName = nickName.substring(0, 3) + "..." + nickName.substring(nickName.length() - 3, nickName.length());
                            }
                        }

                        if (TextUtils.isEmpty(item.getDetail().getUserid())) {
                            if (TextUtils.isEmpty(nickName)) {
                                helper.setText(R.id.tv_event_or_user, "其他操作");
                            } else {
                                helper.setText(R.id.tv_event_or_user, nickName);
                            }
                        } else {
                            helper.setText(R.id.tv_event_or_user, nickName);
                        }
                        helper.setText(R.id.tv_event_or_user_time, currentTime.substring(10));
                        // An empty default keeps the concatenations below from adding the text
                        // "null", which Java string concatenation produces for a null reference.
                        String sourceName;
                        if (!TextUtils.isEmpty(item.getDetail().getSource_name())) {
                            sourceName = item.getDetail().getSource_name();
                        } else {
                            sourceName = "";
                        }
                        String desc = DingUtils.getLimitLengthName(getDeviceName(item.getUuid())) + " | ";

                        // Events 2303, 2307 and 2308 omit the source name; for example 2302 with
                        // source name "A" yields "<lock> | A密码删除成功".
                        if (item.getEventid() == 2301) {
                            desc += sourceName + "密码添加成功";
                        } else if (item.getEventid() == 2302) {
                            desc += sourceName + "密码删除成功";
                        } else if (item.getEventid() == 2303) {
                            desc += "指纹添加成功";
                        } else if (item.getEventid() == 2304) {
                            desc += sourceName + "指纹删除成功";
                        } else if (item.getEventid() == 2305) {
                            desc += sourceName + "NFC门卡添加成功";
                        } else if (item.getEventid() == 2306) {
                            desc += sourceName + "NFC门卡删除成功";
                        } else if (item.getEventid() == 2307) {
                            desc += "用户添加成功";
                        } else if (item.getEventid() == 2308) {
                            desc += "用户删除成功";
                        }
                        String avatar = item.getDetail().getAvatar();
                        {
                            helper.setText(R.id.tv_event_desc, desc);

                            if (TextUtils.isEmpty(avatar)) {
                                helper.setImageResource(R.id.civ_event_icon, R.mipmap.loock_logo);
                            } else {
                                helper.setImageByUrl(R.id.civ_event_icon, avatar);
                            }

                            // These rows never have a video, so the icon stays non-clickable and
                            // the play icon stays hidden.
                            helper.getView(R.id.civ_event_icon).setClickable(false);
                        }
                    } else if (item.getEventid() == 4202 || item.getEventid() == 4201 ||
                            item.getEventid() == 4203 || item.getEventid() == 4204 || item.getEventid() == 4205 || item.getEventid() == 4206) {
                        // Cat-camera events carry their own uuid, which is both the OSS key owner
                        // and the uuid sent to checkVideoIsUpdate.
                        final String uuid = item.getUuid();
                        // The video time, not item.getTime(), drives both the time shown on the
                        // row and the expiry check on tap.
                        final long video_time = item.getDetail().getVideo_time();

                        helper.setImageResource(R.id.civ_event_icon, R.mipmap.loock_logo);

                        OssServiceManager.initialize(FamilyRecordActivity.this, uuid, new OssServiceManager.OssGetTokenCallback() {
                            @Override
                            public void onSuccess() {
                                // Snapshot lookup uses bucket and pic_key straight from the event
                                // detail, unlike the unlock branch which reads them from
                                // video_detail.
                                OssServiceManager.getInstance(FamilyRecordActivity.this, uuid).getUrl(
                                        item.getUuid(),
                                        item.getDetail().getBucket(),
                                        item.getDetail().getPic_key(),
                                        new OssServiceManager.GetUrlCallback() {
                                            @Override
                                            public void onSuccess(String url) {
                                                if (TextUtils.isEmpty(url)) {
                                                    helper.setImageResource(R.id.civ_event_icon, R.mipmap.loock_logo);
                                                } else {
                                                    helper.setImageByUrlHasDefaultIcon(R.id.civ_event_icon, url, R.mipmap.loock_logo);
                                                }
                                            }

                                            @Override
                                            public void onError(int error, String msg) {

                                            }
                                        });
                            }

                            @Override
                            public void onError(int error, String msg) {

                            }
                        });


                        helper.setVisible(R.id.civ_event_icon);
                        // Event 4206 has no playable recording: its icon is non-clickable, the
                        // play icon is hidden and the click handler below also returns early for
                        // it.
                        if (item.getEventid() == 4206) {
                            helper.getView(R.id.civ_event_icon).setClickable(false);
                            helper.setHideGone(R.id.civ_event_play_icon);
                        } else {
                            helper.getView(R.id.civ_event_icon).setClickable(true);
                            helper.setVisible(R.id.civ_event_play_icon);
                        }

                        // The server message wins; the defaults cover 4201 to 4204 and 4206, so a
                        // 4205 event without a message shows an empty title.
                        String message = item.getDetail().getMessage();
                        if (TextUtils.isEmpty(message)) {
                            if (item.getEventid() == 4201) {
                                message = "有人在门口停留";
                            } else if (item.getEventid() == 4202) {
                                message = "有人在门口长时间停留";
                            } else if (item.getEventid() == 4203) {
                                message = "有人拨动猫眼";
                            } else if (item.getEventid() == 4204) {
                                message = "猫眼被遮挡";
                            } else if (item.getEventid() == 4206) {
                                message = "猫眼一键报警";
                            }
                        }

                        // Header grouping still uses item.getTime(), so a row's shown time can
                        // differ from the time used to place it under a date.
                        Date eventDate = new Date(video_time);
                        String event_time = mSdf.format(eventDate);
                        helper.setText(R.id.tv_event_or_user, message);
                        helper.setText(R.id.tv_event_or_user_time, event_time.substring(10));
                        // Uses the cat-camera nickname lookup, which returns null when the camera
                        // is unknown.
                        helper.setText(R.id.tv_event_desc, DingUtils.getLimitLengthName(getCatCameraDeviceName(item.getUuid())));

                        helper.getView(R.id.civ_event_icon).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (mIsEnableClick) {
                                    if (item.getEventid() == 4206) {
                                        return;
                                    }
                                    mIsEnableClick = false;
                                    mCurrentPosition = position;
                                    checkVideoIsUpdate(uuid, video_time);
                                }
                            }
                        });
                    }
                }
            }
        };
        pullToRefresh_listview.setAdapter(mAdapter);

        // First page load: 20 records from offset 0.
        getRecordList(0, 20);
    }

    @OnClick(R.id.iv_back)
    public void onBackClicked() {
        finish();
    }

    /**
     * Appends one page to mRecordList; callers must clear the list themselves when reloading from
     * 0.
     */
    private void getRecordList(final int offset, int limit) {
        RequestParams requestParams = HttpManager.getGeneralParam(this, HttpUrl.METHOD_GET_FAMILY_RECORD);
        if (requestParams == null) {
            // Without general request parameters no request is sent and no callback runs.
            return;
        }

        // A fresh timestamp is sent with each page request.
        requestParams.put("timestamp", System.currentTimeMillis());
        requestParams.put("offset", offset);
        requestParams.put("limit", limit);

        GlobalParam.gHttpMethod.getFamilyRecord(this, requestParams, new HttpInterface.GeneralCallback() {
            @Override
            public void onSuccess(Object... params) {
                List<FamilyRecordInfo> recordInfoList = (List<FamilyRecordInfo>) params[0];
                MyLogger.ddLog(MyLogger.TAG).i("FamilyRecordGson:" + new Gson().toJson(recordInfoList));
                // Counted before filtering: at offset 20 with 20 records returned and 3 dropped,
                // mServerOffset becomes 40 while mRecordList grows by 17, so the next pull-up does
                // not re-request dropped records.
                mServerOffset = offset + (recordInfoList == null ? 0 : recordInfoList.size());
                //去除 门锁动作 跟 猫眼录像 相同的 记录
                recordInfoList = removeCatCamerFamilyRecord(recordInfoList);
                // Each page is sorted on its own, so ordering across page boundaries is whatever
                // the server returned.
                mRecordList.addAll(recordInfoList);
                showRecordList();
                // Every callback path ends the refresh so the pull indicator does not stay
                // spinning.
                pullToRefresh_listview.onRefreshComplete();
            }

            @Override
            public void onError(int error, String msg) {
                DingUtils.showErrorAndWrongToastCommon(FamilyRecordActivity.this, error, msg);
                pullToRefresh_listview.onRefreshComplete();
            }

            @Override
            public void onWrong(int error, String msg) {
                DingUtils.showErrorAndWrongToastCommon(FamilyRecordActivity.this, error, msg);
                pullToRefresh_listview.onRefreshComplete();
            }
        });
    }

    @OnClick(R.id.ll_safety_degree)
    public void onSafeTypeClicked() {
        // The label text is the state: "全部显示" switches to priority-only mode, anything else
        // switches back to all records.
        if (tv_safety_sel.getText().toString().equals("全部显示")) {
            mSafeType = 1;
            mAdapter.update(mRecordList);
            tv_safety_sel.setText("只显示");
            iv_safety_degree.setImageResource(R.mipmap.icon_family_danger);
        } else {
            mSafeType = 0;
            mAdapter.update(mRecordList);
            tv_safety_sel.setText("全部显示");
            iv_safety_degree.setImageResource(R.mipmap.icon_safe_all);
        }

        // showRecordList sets the final adapter content for the new mode.
        showRecordList();
    }

    private void showRecordList() {
        // Header rows are rebuilt from the whole accumulated list on every call.
        List<FamilyRecordInfo> recordInfoList = restructureData(mRecordList);
        if (mSafeType == 0) {
            mAdapter.update(recordInfoList);
        } else {
            mDangerousList.clear();
            // The priority-only list is taken from mRecordList directly, so it has no date header
            // rows.
            for (int i = 0; i < mRecordList.size(); i++) {
                if (mRecordList.get(i).getPriority() != 0) {
                    mDangerousList.add(mRecordList.get(i));
                }
            }
            mAdapter.update(mDangerousList);
        }
    }

    /**
     * Shown when the server reports the recording is still uploading; only the OK button has a
     * listener, which opens the camera's live view for this uuid.
     */
    private void showWatchVideoDialog(final String uuid) {
        DialogUtils dialogUtils = new DialogUtils(this);
        dialogUtils.setTitle("门口有人停留");
        dialogUtils.setContent("门口视频录像正在上传云端");
        dialogUtils.setOkBtnText("观看实时视频");
        dialogUtils.setCancelBtnText("稍后观看录像");
        dialogUtils.setOkListener(new DialogUtils.OKListener() {
            @Override
            public void onOKClicked() {
                Intent intent = new Intent(FamilyRecordActivity.this, CatCameraDetailActivity.class);
                intent.putExtra("uuid", uuid);
                startActivity(intent);
            }
        });
        dialogUtils.show();
    }

    /**
     * Shown when the video check returns a state other than 1 or 2; the dialog only offers a close
     * button.
     */
    private void showVideoDeletedDialog(String uuid) {
        new CommonBottomDialog.Builder(true)
                .setTips("该录像已被您删除").setCancel("确定", new CommonBottomDialog.BottomDialogClickListener() {
            @Override
            public void click(CommonBottomDialog dialog) {
            }
        })
                .build(mContext).show();

    }

    /**
     * Decides from video age and a server check whether to play a recording, explain why not, or
     * offer live view; every path that ends the check sets mIsEnableClick back to true.
     */
    private void checkVideoIsUpdate(final String uuid, final long videoTime) {
        MobclickAgent.onEvent(this, "jiatingjiluplay");
        long currentTime = System.currentTimeMillis();
        // Age in seconds; 2592000 is 30 days, so a video taken 31 days ago gives 2678400 and is
        // rejected locally with no network request.
        long intervalTime = (currentTime - videoTime) / 1000;
        if (intervalTime > 2592000) {
            DialogUtils updateDialogUtils = new DialogUtils(mContext);
            updateDialogUtils.setTitle("提示");
            updateDialogUtils.setContent("录像已过期");
            updateDialogUtils.setOkBtnText("我知道了");
            updateDialogUtils.setOkListener(new DialogUtils.OKListener() {
                @Override
                public void onOKClicked() {
                    // On the local expiry path the click gate reopens only when the user presses
                    // OK.
                    mIsEnableClick = true;
                }
            });
            updateDialogUtils.show();
            return;
        }


        final RequestParams requestParams = HttpManager.getGeneralParam(this, "/api/ddm/v1/check_vidoe_is_update");
        requestParams.put("uuid", uuid);
        requestParams.put("video_time", String.valueOf(videoTime));

        // The OSS token for this camera must be ready before the server check, since a playable
        // result immediately signs URLs with the same uuid instance.
        OssServiceManager.initialize(this, uuid, new OssServiceManager.OssGetTokenCallback() {
            @Override
            public void onSuccess() {

                GlobalParam.gHttpMethod.checkVideoIsUpdate(FamilyRecordActivity.this, requestParams, new HttpInterface.GeneralCallback() {
                    @Override
                    public void onSuccess(Object... params) {
                        // Reopened before any dialog, so the row can be tapped again while a
                        // result dialog is showing.
                        mIsEnableClick = true;
                        // Result layout: params[0] is the state, params[1] the VideoInfo,
                        // params[2] 1 when the video exists and params[3] an error code when it
                        // does not.
                        mIsUpdate = (Integer) params[0];
                        if (mIsUpdate == 1) {
                            showWatchVideoDialog(uuid);
                        } else if (mIsUpdate == 2) {
                            boolean isExistVideo = ((Integer) params[2]).intValue() == 1;
                            if (isExistVideo) {
                                final VideoInfo videoInfo = (VideoInfo) params[1];
                                if (videoInfo != null) {
                                    // Storing the VideoInfo lets onEventMainThread later look up
                                    // its title by video_id.
                                    mCloudVideoDao.add(videoInfo);
                                    // The callback is used as a readiness signal; the intent is
                                    // filled through the synchronous getUrl overload for both
                                    // video_key and pic_key.
                                    OssServiceManager.getInstance(FamilyRecordActivity.this, uuid).getUrl(
                                            videoInfo.getUuid(),
                                            videoInfo.getOss_detail().getBucket(),
                                            videoInfo.getOss_detail().getVideo_key(),
                                            new OssServiceManager.GetUrlCallback() {
                                                @Override
                                                public void onSuccess(String url) {
                                                    Intent intent = new Intent(FamilyRecordActivity.this, CatCameraRecordActivity.class);
                                                    intent.putExtra("video_id", videoInfo.getVideo_id() + "");
                                                    intent.putExtra("video_url", OssServiceManager.getInstance(FamilyRecordActivity.this, uuid).getUrl(
                                                            videoInfo.getUuid(),
                                                            videoInfo.getOss_detail().getBucket(),
                                                            videoInfo.getOss_detail().getVideo_key()));
                                                    intent.putExtra("pic_url", OssServiceManager.getInstance(FamilyRecordActivity.this, uuid).getUrl(
                                                            videoInfo.getUuid(),
                                                            videoInfo.getOss_detail().getBucket(),
                                                            videoInfo.getOss_detail().getPic_key()));
                                                    intent.putExtra("uuid", videoInfo.getUuid());
                                                    // The receiving activity gets this class name under
                                                    // "from" together with the video id, URLs, uuid and
                                                    // video time.
                                                    intent.putExtra("from", FamilyRecordActivity.class.getName());
                                                    intent.putExtra("video_date_time", videoInfo.getVideo_time());
                                                    startActivity(intent);
                                                }

                                                @Override
                                                public void onError(int error, String msg) {

                                                }
                                            }
                                    );

                                }
                            } else {
                                int error = (Integer) params[3];
                                // Error 30 only shows an expiry notice; errors 7 and 1 add a
                                // button that leads to the device info screen through
                                // getCatHardwareInfo, and other codes show nothing.
                                if (error == 30) {
                                    DialogUtils updateDialogUtils = new DialogUtils(mContext);
                                    updateDialogUtils.setTitle("提示");
                                    updateDialogUtils.setContent("录像已过期");
                                    updateDialogUtils.setOkBtnText("知道了");
                                    updateDialogUtils.setOkListener(new DialogUtils.OKListener() {
                                        @Override
                                        public void onOKClicked() {
                                        }
                                    });
                                    updateDialogUtils.show();

                                } else if (error == 7 || error == 1) {
                                    DialogUtils dialogUtils = new DialogUtils(mContext);
                                    dialogUtils.setTitle("提示");
                                    dialogUtils.setContent("录像已过期");
                                    dialogUtils.setCancelBtnText("知道了");
                                    dialogUtils.setCancelListener(new DialogUtils.CancelListener() {
                                        @Override
                                        public void onCancelClicked() {

                                        }
                                    });

                                    dialogUtils.setOkBtnText("增强版套餐");
                                    dialogUtils.setOkListener(new DialogUtils.OKListener() {
                                        @Override
                                        public void onOKClicked() {
                                            getCatHardwareInfo(uuid);
                                        }
                                    });
                                    dialogUtils.show();
                                }
                            }
                        } else {
                            // Any state other than 1 or 2 is reported as a video deleted by the
                            // user.
                            showVideoDeletedDialog(uuid);
                        }
                    }

                    @Override
                    public void onError(int error, String msg) {
                        mIsEnableClick = true;
                        DingUtils.showErrorAndWrongToastCommon(FamilyRecordActivity.this, error, msg);
                    }

                    @Override
                    public void onWrong(int error, String msg) {
                        mIsEnableClick = true;
                        DingUtils.showErrorAndWrongToastCommon(FamilyRecordActivity.this, error, msg);
                    }
                });
            }

            @Override
            public void onError(int error, String msg) {
                // A failed token fetch is reported with a fixed no-permission message instead of
                // the server text.
                mIsEnableClick = true;
                DingUtils.showErrorAndWrongToastCommon(FamilyRecordActivity.this, error, "没有权限查看此设备下的录像");
            }
        });
    }

    /**
     * Inserts a header row (dateGroup 1, time of the first record of that day) before the first
     * record and before each record whose day differs; null or empty input gives an empty list.
     */
    private List<FamilyRecordInfo> restructureData(List<FamilyRecordInfo> familyRecordInfoList) {
        List<FamilyRecordInfo> recordInfoList = new ArrayList<>();
        if (familyRecordInfoList != null && familyRecordInfoList.size() > 0) {

            // Holds the first record of the current day group; it changes only when a new day
            // starts, so each record is compared with its group's first record.
            FamilyRecordInfo recordBeforeInfo = familyRecordInfoList.get(0);

            for (int i = 0; i < familyRecordInfoList.size(); i++) {
                if (i == 0) {
                    FamilyRecordInfo recordTitleInfo = new FamilyRecordInfo();
                    recordTitleInfo.setDateGroup(1);
                    recordTitleInfo.setTime(familyRecordInfoList.get(0).getTime());

                    recordInfoList.add(recordTitleInfo);
                    recordInfoList.add(familyRecordInfoList.get(0));
                } else {
                    // 判断是否是同一天
                    String currentDay = com.norbetro.loock.utils.DingUtils.getDisplayTimeDay(familyRecordInfoList.get(i).getTime());
                    String beforeDay = com.norbetro.loock.utils.DingUtils.getDisplayTimeDay(recordBeforeInfo.getTime());
                    // With times A and B on one day and C on the next, the result is [header(A),
                    // A, B, header(C), C]; a day that reappears after another day gets a second
                    // header.
                    if (currentDay.equals(beforeDay)) {
                        recordInfoList.add(familyRecordInfoList.get(i));
                    } else {
                        FamilyRecordInfo recordTitleInfo = new FamilyRecordInfo();
                        recordTitleInfo.setDateGroup(1);
                        recordTitleInfo.setTime(familyRecordInfoList.get(i).getTime());

                        recordInfoList.add(recordTitleInfo);
                        recordInfoList.add(familyRecordInfoList.get(i));
                        recordBeforeInfo = familyRecordInfoList.get(i);
                    }
                }
            }
        }
        return recordInfoList;
    }

    /**
     * Looks the uuid up as a lock first and as a sensor only when no lock with settings matches;
     * returns null when neither has settings.
     */
    private String getDeviceName(String uuid) {
        // 根据uuid寻找locker
        LockInfo lockerInfo = DeviceInfoManager.getInstance(this).getLockerInfo(uuid);
        String nickname = null;
        if (lockerInfo != null && lockerInfo.getSettings() != null) {
            nickname = lockerInfo.getSettings().getNickname();
        } else {
            SensorInfo sensorInfo = DeviceInfoManager.getInstance(this).getSensorInfo(uuid);
            if (sensorInfo != null && sensorInfo.getSettings() != null) {
                nickname = sensorInfo.getSettings().getNickname();
            }
        }
        return nickname;
    }

    /**
     * Returns null when the uuid is not a known cat camera or it has no settings.
     */
    private String getCatCameraDeviceName(String uuid) {
        String nickname = null;
        CatCameraInfo catCameraInfo = DeviceInfoManager.getInstance(this).getCatCameraInfo(uuid);
        if (catCameraInfo != null && catCameraInfo.getSettings() != null) {
            nickname = catCameraInfo.getSettings().getNickname();
        }
        return nickname;
    }

    private void getCatHardwareInfo(final String uuid) {
        // 点击事件 响应结果 是硬件信息
        String hardwareInfoUrl = "/api/ddm/v1/get_device_info";
        HttpManager.getGeneralParam(this, hardwareInfoUrl);
        // The device info result decides the device_type passed on; nothing opens when the
        // returned device is null.
        GlobalParam.gHttpMethod.getDoorMirrorHardwareInfo(this, uuid, new HttpInterface.GeneralCallback() {
            @Override
            public void onSuccess(Object... params) {
                DDMDevice mDDMDevice = (DDMDevice) params[0];
                if (mDDMDevice != null) {
                    Intent intent = new Intent(mContext, AboutActivity.class);
                    // AboutActivity is opened in mode 4 with the user's access token, the device
                    // type and this camera's uuid.
                    intent.putExtra("intent_type", 4);
                    intent.putExtra("access_token", GlobalParam.mUserInfo.getAccessToken());
                    intent.putExtra("device_type", mDDMDevice.getDevice_type());
                    intent.putExtra("uuid", uuid);
                    startActivity(intent);
                }
            }

            @Override
            public void onError(int error, String msg) {
                DingUtils.showErrorAndWrongToastCommon(mContext, error, msg);
            }

            @Override
            public void onWrong(int error, String msg) {
                DingUtils.showErrorAndWrongToastCommon(mContext, error, msg);
            }
        });
    }

    /**
     * Keeps only lock events (lockRecords) and cat-camera events (catCameraVideoRecords,
     * catCameraOtherRecords), discarding every other event id, then merges them and sorts
     * newest-first. A null input yields an empty list.
     */
    private List<FamilyRecordInfo> removeCatCamerFamilyRecord(List<FamilyRecordInfo> familyRecordInfos) {
        List<FamilyRecordInfo> tmpFamilyRecordInfos = new ArrayList<>();
        if (familyRecordInfos != null) {

            List<FamilyRecordInfo> lockRecords = new ArrayList<>();

            List<FamilyRecordInfo> catCameraVideoRecords = new ArrayList<>();

            List<FamilyRecordInfo> catCameraOtherRecords = new ArrayList<>();

            // Sorts each record into one of three buckets by event id; ids in none of the lists
            // are not carried into the result.
            for (int i = 0; i < familyRecordInfos.size(); i++) {
                FamilyRecordInfo info = familyRecordInfos.get(i);
                int eventId = info.getEventid();
                if (eventId == 2203
                        || eventId == 2301
                        || eventId == 2302
                        || eventId == 2303
                        || eventId == 2304
                        || eventId == 2305
                        || eventId == 2306
                        || eventId == 2307
                        || eventId == 2308
                ) {
                    lockRecords.add(info);
                } else if (eventId == 4201
                        || eventId == 4202
                        || eventId == 4205) {
                    catCameraVideoRecords.add(info);
                } else if (eventId == 4203
                        || eventId == 4204
                        || eventId == 4206) {
                    catCameraOtherRecords.add(info);
                }
            }


            // Drops a cat-camera stay/record event (4201, 4202, 4205) when some lock event already
            // carries a video_detail with the same video_time, so one recording is not listed
            // twice. Events 4203, 4204 and 4206 in catCameraOtherRecords are never de-duplicated.
            if (lockRecords.size() > 0 && catCameraVideoRecords.size() > 0) {
                // Iterates catCameraVideoRecords backwards so that remove(i) does not shift the
                // indexes still to be visited.
                for (int i = catCameraVideoRecords.size() - 1; i >= 0; i--) {
                    FamilyRecordInfo catCameraRecord = catCameraVideoRecords.get(i);
                    for (int j = 0; j < lockRecords.size(); j++) {
                        FamilyRecordInfo lockRecord = lockRecords.get(j);
                        VideoDetailInfo videoDetailInfo = lockRecord.getDetail().getVideo_detail();
                        if (videoDetailInfo != null && videoDetailInfo.getVideo_time() == catCameraRecord.getDetail().getVideo_time()) {
                            catCameraVideoRecords.remove(i);
                            break;
                        }
                    }
                }
            }

            // Bucket order before the stable sort decides the order of records with equal times.
            tmpFamilyRecordInfos.addAll(lockRecords);
            tmpFamilyRecordInfos.addAll(catCameraVideoRecords);
            tmpFamilyRecordInfos.addAll(catCameraOtherRecords);
            Collections.sort(tmpFamilyRecordInfos, new FamilyRecordInfoComparator());
        }
        return tmpFamilyRecordInfos;
    }

    /**
     * Orders records newest-first by getTime(); equal times compare as 0, and Collections.sort is
     * stable, so ties keep the order lockRecords, catCameraVideoRecords, catCameraOtherRecords.
     */
    class FamilyRecordInfoComparator implements Comparator<FamilyRecordInfo> {

        @Override
        public int compare(FamilyRecordInfo o1, FamilyRecordInfo o2) {
            long time1 = o1.getTime();
            long time2 = o2.getTime();
            // Explicit comparisons avoid casting a long difference to int, which could overflow
            // and flip the sign for far-apart times.
            if (time1 > time2) {
                return -1;
            } else if (time1 < time2) {
                return 1;
            } else {
                return 0;
            }
        }

    }

    /**
     * Required by CloudVideoDao.IORMSQLiteOnChangeListener; DAO changes trigger no work here.
     */
    @Override
    public void onChange(String uuid, String type) {

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Balances the register in onCreate so the bus stops delivering to this finished activity.
        EventBus.getDefault().unregister(this);
    }

    /**
     * Rewrites the title of the last tapped row using the video stored in CloudVideoDao during the
     * video check.
     */
    @Subscribe
    public void onEventMainThread(final VideoInfoUpdateEvent event) {
        MyLogger.ddLog("FamilyRecordActivity").i(" enter stop onEventBus FamilyRecordActivity mIsEnableClick: "
                + mIsEnableClick + ", mCurrentPosition: " + mCurrentPosition);

        if (mCurrentPosition != -1) {
            // The Handler binds to the Looper of the thread running this method; posting defers
            // the row lookup to a later message on that thread.
            new Handler().post(new Runnable() {
                @Override
                public void run() {
                    // Child index equals adapter position minus the first visible position plus 1,
                    // the offset for a single list header ahead of the data rows; position 5 with
                    // first visible 3 gives child 3, and an off-screen row gives null.
                    View view = pullToRefresh_listview.getRefreshableView().getChildAt(mCurrentPosition - pullToRefresh_listview.getRefreshableView().getFirstVisiblePosition() + 1);
                    if (view != null) {
                        net.qiujuer.genius.ui.widget.TextView tv_event_or_user = (net.qiujuer.genius.ui.widget.TextView) view.findViewById(R.id.tv_event_or_user);
                        // The title comes from the VideoInfo added to CloudVideoDao under the
                        // event's video_id.
                        tv_event_or_user.setText(mCloudVideoDao.getVideoInfo(event.video_id).getVideo_title());
                    }
                }
            });
        }
    }
}
