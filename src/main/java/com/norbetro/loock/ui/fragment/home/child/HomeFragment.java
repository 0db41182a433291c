/*
 * Builds the home screen: a horizontal strip of accepted devices, a short list of recent family
 * records, and an animated ring that reports the family's security state. Each onResume rebuilds
 * the device strip from DeviceInfoManager's cached lists, then requests devices and members from
 * the server; a non-empty member list triggers the record request, and a delayed task fetches the
 * security report. That report drives three timed ring stages (first colour, full ring, final
 * state) through mHandler, and cancelAnimation clears all of them. Device taps pass through
 * checkPPDlg (privacy dialog, then permissions) before a detail screen opens. Record thumbnails go
 * through checkVideoIsUpdate, and the shared mIsEnableClick flag blocks a second tap until that
 * check ends.
 */
package com.norbetro.loock.ui.fragment.home.child;

import android.Manifest;
import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.loopj.android.http.RequestParams;
import com.umeng.analytics.MobclickAgent;
import com.norbetro.loock.Manager.DeviceInfoManager;
import com.norbetro.loock.Manager.PrivacyManager;
import com.norbetro.loock.R;
import com.norbetro.loock.adapter.DeviceRecyclerViewAdapter;
import com.norbetro.loock.common.CommonAdapter;
import com.norbetro.loock.common.GlobalParam;
import com.norbetro.loock.common.ViewHolder;
import com.norbetro.loock.customview.ArcAnimation;
import com.norbetro.loock.customview.BallView;
import com.norbetro.loock.customview.CommonBottomDialog;
import com.norbetro.loock.customview.CommonDialog;
import com.norbetro.loock.customview.DialogUtils;
import com.norbetro.loock.event.AcceptAuthEvent;
import com.norbetro.loock.httpmanager.HttpInterface;
import com.norbetro.loock.httpmanager.HttpManager;
import com.norbetro.loock.httpmanager.HttpUrl;
import com.norbetro.loock.model.CatCameraInfo;
import com.norbetro.loock.model.CenterInfo;
import com.norbetro.loock.model.DDMDevice;
import com.norbetro.loock.model.DeviceBaseInfo;
import com.norbetro.loock.model.DeviceStates;
import com.norbetro.loock.model.DeviceType;
import com.norbetro.loock.model.FamilyRecordInfo;
import com.norbetro.loock.model.LockInfo;
import com.norbetro.loock.model.MemberInfo;
import com.norbetro.loock.model.PPInfo;
import com.norbetro.loock.model.SecureReportInfo;
import com.norbetro.loock.model.SensorInfo;
import com.norbetro.loock.model.VideoDetailInfo;
import com.norbetro.loock.model.VideoInfo;
import com.norbetro.loock.oss.OssServiceManager;
import com.norbetro.loock.sql.CloudVideoDao;
import com.norbetro.loock.ui.activity.AboutActivity;
import com.norbetro.loock.ui.activity.CatCameraDetailActivity;
import com.norbetro.loock.ui.activity.CatCameraRecordActivity;
import com.norbetro.loock.ui.activity.CenterDetailActivity;
import com.norbetro.loock.ui.activity.FamilyRecordActivity;
import com.norbetro.loock.ui.activity.LockDetailActivity;
import com.norbetro.loock.ui.activity.LockRedCardDetailActivity;
import com.norbetro.loock.ui.activity.MainActivity;
import com.norbetro.loock.ui.activity.SecureRecordActivity;
import com.norbetro.loock.ui.activity.SensorDetailActivity;
import com.norbetro.loock.ui.fragment.home.LoockFirstFragment;
import com.norbetro.loock.utils.DateUtils;
import com.norbetro.loock.utils.DingNetUtils;
import com.norbetro.loock.utils.DingUtils;
import com.norbetro.loock.utils.HttpRequestUtils;
import com.norbetro.loock.utils.NetUtils;
import com.norbetro.loock.utils.PermissionHelper;
import com.norbetro.loock.utils.SPUtil;
import com.norbetro.loock.view.MoreWindow;
import com.norbetro.loock.view.ToastCommon;

import java.io.Serializable;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import me.yokeyword.fragmentation.SupportFragment;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class HomeFragment extends SupportFragment {
    /**
     * Shows the list built by showDeviceRecycler: accepted devices only, with an empty
     * DeviceBaseInfo placed first.
     */
    @BindView(R.id.recycler_devices)
    RecyclerView recycler_devices;

    /**
     * Backed by mAdapter and filled by getRecordList, which asks for at most 10 records.
     */
    @BindView(R.id.lv_record_list)
    ListView lv_record_list;

    /**
     * Tap target for the whole ring area. onResume gives it a listener that does nothing, and
     * setEndSecureStatus replaces that with one that opens the security record screen, so the ring
     * only responds after a report has finished.
     */
    @BindView(R.id.ll_animation_range)
    RelativeLayout ll_animation_range;

    /**
     * Holds the four BallViews that drawSmallBall creates. mObjectAnimator rocks this container
     * back and forth while the report loads.
     */
    @BindView(R.id.rl_ball_container)
    RelativeLayout rl_ball_container;

    @BindView(R.id.ll_device_container)
    LinearLayout ll_device_container;

    /**
     * The ArcAnimation views are added here and to ll_ring_out, and onResume removes them so that
     * each run starts with one arc per ring.
     */
    @BindView(R.id.ll_ring_inner)
    LinearLayout ll_ring_inner;

    @BindView(R.id.ll_ring_out)
    LinearLayout ll_ring_out;

    @BindView(R.id.iv_more)
    ImageView iv_more;

    /**
     * tv_more_record and iv_more are shown only when the server returns at least one record.
     */
    @BindView(R.id.tv_more_record)
    TextView tv_more_record;

    /**
     * Set as the list's empty view when filtering leaves no records.
     */
    @BindView(R.id.tvContent)
    TextView tvContent;

    /**
     * getRecordList replaces this list with a new filtered, sorted list instead of changing it in
     * place. onMoreClicked passes the current list on to FamilyRecordActivity.
     */
    private List<FamilyRecordInfo> mRecordList = new ArrayList<>();

    /**
     * Created in onViewCreated. getDeviceList calls notifyDataSetChanged on it so that record rows
     * look up device names again from the refreshed cache.
     */
    private CommonAdapter mAdapter = null;

    private DeviceRecyclerViewAdapter mRecyclerAdapter = null;

    /**
     * Holds every known device, wrapped in DeviceBaseInfo, in the order locks, sensors, cameras,
     * centers. showDeviceRecycler reads it, filters it and sorts a copy.
     */
    private List<DeviceBaseInfo> mDeviceList = new ArrayList<>();

    /**
     * Replaced by the result of getMemberList and passed to FamilyRecordActivity. A null or empty
     * member list means the record request is never sent.
     */
    private List<MemberInfo> mMemberList = new ArrayList<>();

    /**
     * result[0] of the security report. Both getSecureDegree and the final state text read it.
     */
    private List<SecureReportInfo> mSecureList = new ArrayList<>();

    /**
     * result[2] of the security report. Only stored here.
     */
    private List<SecureReportInfo> mStateWarnList = new ArrayList<>();

    /**
     * Gives 16-character strings in the form yyyy/MM/dd HH:mm. substring(0, 10) keeps the date
     * part, and substring(5) drops the "yyyy/" prefix, leaving "MM/dd HH:mm".
     */
    SimpleDateFormat mSdf = new SimpleDateFormat("yyyy/MM/dd HH:mm", Locale.CHINA);

    /**
     * The four balls are set to null on every onResume and created again in drawSmallBall. The
     * colour methods skip them while any of the four is null.
     */
    private BallView mBallTop = null;

    private BallView mBallLeft = null;

    private BallView mBallBottom = null;

    private BallView mBallRight = null;

    /**
     * Created by smallCircleAnimation. setEndSecureStatus calls cancel on it with no null check,
     * so it depends on checkSecureStatus having started the rotation first.
     */
    private ObjectAnimator mObjectAnimator;

    /**
     * Created in initBigCircleAnimation and set to null in onResume, along with mOutArcAnimation.
     * The ring colour methods check both for null before use.
     */
    private ArcAnimation mInnerArcAnimation = null;

    private ArcAnimation mOutArcAnimation = null;

    private ToastCommon mToastCommon;

    private MoreWindow mMoreWindow;

    /**
     * Cleared when a thumbnail tap starts checkVideoIsUpdate. Each server, error or token-failure
     * path sets it back to true. On the local-expiry path it is set back only when the dialog's OK
     * button is pressed.
     */
    private boolean mIsEnableClick = true;

    /**
     * A Handler created on the main thread that runs the delayed security-report steps.
     * cancelAnimation removes every callback posted to it. The 100 ms delays in onResume use
     * separate Handler objects, so cancelAnimation does not remove those.
     */
    Handler mHandler = new Handler();

    @BindView(R.id.tv_status_descrpition1)
    TextView tv_status_descrpition1;

    @BindView(R.id.tv_status_descrpition2)
    TextView tv_status_descrpition2;

    /**
     * result[1] of the security report. When it is 0, priority-9 entries count neither toward the
     * degree nor toward the "danger" state.
     */
    private int mCnt;

    /**
     * Loaded in onCreateView. getSecureDetailInfo returns entries from it by fixed index.
     */
    private String[] secure_report_desc_array;

    /**
     * Set to false at the start of every onResume and set to true by getDeviceList when any device
     * has role ROLE_MASTER. The ring click passes it to SecureRecordActivity.
     */
    private boolean mHasMasterEquipment = false;

    private static boolean justOnce = false;

    private static final int REQUESTCODE = 8;

    private String lastestVer = "";

    /**
     * Holds the storage-permission dialog built in onRequestPermissionsResult. Because the field
     * is static, onResume in any instance can dismiss it once both storage permissions are
     * granted.
     */
    private static DialogUtils dialogUtils;

    /**
     * Kept so that showPrivacyPoliciesNew can refuse to open a second dialog while one is already
     * showing.
     */
    private DialogUtils mPrivacyDialog;

    /**
     * An intent waiting for permissions. onRequestPermissionsResult sets the field to null before
     * starting the intent, so each saved intent starts at most once.
     */
    private Intent mIntentAfterPermission = null;

    /**
     * Created in onCreateView. checkVideoIsUpdate adds each playable VideoInfo to it before
     * opening the player.
     */
    private CloudVideoDao mCloudVideoDao;

    /**
     * Connects the two buttons of the privacy dialog to the follow-up steps in checkPPDlg.
     */
    interface PPDlgBtnListener {
        public void onConfirm();

        public void onCancel();
    }

    /**
     * The argument bundle is empty; the fragment gets all its data from singletons and network
     * calls.
     */
    public static HomeFragment newInstance() {
        Bundle args = new Bundle();
        HomeFragment fragment = new HomeFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_home, container, false);
        // Must run before any bound view is used. Every method after this point reads the bound
        // fields directly.
        ButterKnife.bind(this, view);

        mToastCommon = ToastCommon.createToastConfig();

        // Needs a Context, so it is created here rather than where the field is declared.
        mCloudVideoDao = new CloudVideoDao(getContext());


        // Reads the array from the resources of the attached activity, so the fragment must
        // already be attached at this point.
        secure_report_desc_array = getResources().getStringArray(R.array.secure_report_desc_array);

        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // The adapter is built here, after the views are bound, so the row views and
        // lv_record_list both exist.
        super.onViewCreated(view, savedInstanceState);

        // convert draws a row in one of three ways. A row with dateGroup 1 is a date header. A
        // lock event (unlock, or password, fingerprint, card or user changes) shows the user and
        // the lock. A camera event (4201–4206) shows a thumbnail and the camera's name. Other
        // event IDs, such as 2206, leave the row with only the icon and play-icon settings made at
        // the start.
        mAdapter = new CommonAdapter<FamilyRecordInfo>(getActivity(), mRecordList, R.layout.family_record_list_item) {  //将适配器与数据绑定
            @Override
            public void convert(ViewHolder helper, FamilyRecordInfo item, View convertView, int position) {
                // item.getTime() goes to Date(long), so it must be in epoch milliseconds.
                Date date = new Date(item.getTime());
                final String newtime = mSdf.format(date);
                // In a header row, the today and yesterday checks run on the formatted string. If
                // DateUtils throws ParseException, the stack trace is printed and tv_date keeps
                // the text it had.
                if (item.getDateGroup() == 1) { //日期分组标题
                    helper.setHideGone(R.id.ll_date);
                    helper.setHideGone(R.id.ll_record_info);
                    try {
                        if (DateUtils.isToday(newtime)) {
                            helper.setText(R.id.tv_date, "今天");
                        } else if (DateUtils.IsYesterday(newtime)) {
                            helper.setText(R.id.tv_date, "昨天");
                        } else {
                            helper.setText(R.id.tv_date, newtime.substring(0, 10));
                        }
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }

                } else {
                    // Each normal row first hides the play icon. Only rows that have a video turn
                    // it back on, so a reused row never keeps a play icon from its last use.
                    helper.setHideGone(R.id.ll_date);
                    helper.setVisible(R.id.ll_record_info);
                    helper.setHideGone(R.id.civ_event_play_icon);

                    // Priority 0 gets the safe icon, 1 to 8 the venture icon and 9 the danger
                    // icon. Any other value, such as -1 or 12, falls back to the safe icon.
                    int prio = item.getPriority();
                    if (prio == 0) {
                        helper.setImageResource(R.id.iv_circle, R.mipmap.icon_family_safe);
                    } else if (prio >= 1 && prio < 9) {
                        helper.setImageResource(R.id.iv_circle, R.mipmap.icon_family_venture);
                    } else if (prio == 9) {
                        helper.setImageResource(R.id.iv_circle, R.mipmap.icon_family_danger);
                    } else {
                        helper.setImageResource(R.id.iv_circle, R.mipmap.icon_family_safe);
                    }

                    if (item.getEventid() == 2203) {  //用户开锁

                        // The nickname is used first, then the source name. Both may be empty, and
                        // then user_name is empty or null.
                        final String user_name;
                        if (!TextUtils.isEmpty(item.getDetail().getNickname())) {
                            user_name = item.getDetail().getNickname();
                        } else {
                            user_name = item.getDetail().getSource_name();
                        }
                        String nickname;
                        // Names longer than 8 characters are shortened unless they equal the
                        // signed-in user's phone number, which is shown as a fixed label. For
                        // example, "abcdefghijk" (11 characters) becomes "abc...ijk". Names of 8
                        // characters or fewer are shown as they are.
                        if (!TextUtils.isEmpty(user_name) && user_name.length() > 8) {
                            if (TextUtils.equals(GlobalParam.mUserInfo.getPhone(), user_name)) {
                                nickname = "我";
                            } else {
                                nickname = user_name.substring(0, 3) + "..."
                                        + user_name.substring(user_name.length() - 3, user_name.length());
                            }
                        } else {
                            nickname = user_name;
                        }


                        // The fixed fallback label is used only when the record has no userid and
                        // no usable name. A record with a userid always shows the nickname.
                        if (TextUtils.isEmpty(item.getDetail().getUserid())) {  //userid为空时默认为其他密码
                            if (TextUtils.isEmpty(nickname)) {
                                helper.setText(R.id.tv_event_or_user, "其他密码");
                            } else {
                                helper.setText(R.id.tv_event_or_user, nickname);
                            }
                        } else {
                            helper.setText(R.id.tv_event_or_user, nickname);
                        }

                        // Drops the year, so the row shows the month, day and time.
                        helper.setText(R.id.tv_event_or_user_time, newtime.substring(5));

                        // Builds "<device name> | <method>". Source codes 1, 2, 3, 4 and 7 each
                        // have their own text, and any other code, including 0, gets the text of
                        // the last branch.
                        String event_desc = DingUtils.getLimitLengthName(getDeviceName(item.getUuid())) + " | ";
                        if (item.getDetail().getSource() == 1) {
                            event_desc = event_desc + "手机开锁";
                        } else if (item.getDetail().getSource() == 2) {
                            event_desc = event_desc + "密码开锁";
                        } else if (item.getDetail().getSource() == 3) {
                            event_desc = event_desc + "指纹开锁";
                        } else if (item.getDetail().getSource() == 4) {
                            event_desc = event_desc + "纽扣蓝牙钥匙开锁";
                        } else if (item.getDetail().getSource() == 7) {
                            event_desc = event_desc + "NFC门卡开锁";
                        } else {
                            event_desc = event_desc + "机械钥匙开锁";
                        }

                        String avatar = item.getDetail().getAvatar();

                        // When the unlock record has a linked camera video, the row gets a
                        // thumbnail, the "has video" suffix, a click handler and the play icon.
                        // Without one it shows the avatar or the logo and cannot be clicked.
                        final VideoDetailInfo videoInfo = item.getDetail().getVideo_detail();

                        if (videoInfo == null) {    //家庭动态  开锁  无视频
                            helper.setText(R.id.tv_event_desc, event_desc);
                            if (TextUtils.isEmpty(avatar)) {
                                helper.setImageResource(R.id.civ_event_icon, R.mipmap.loock_logo);
                            } else {
                                helper.setImageByUrl(R.id.civ_event_icon, avatar);
                            }
                            helper.getView(R.id.civ_event_icon).setClickable(false);
                        } else {

                            final String catCameraUuid = videoInfo.getUuid();

                            event_desc = event_desc + " | 有录像";
                            helper.setText(R.id.tv_event_desc, event_desc);
                            // The logo is set first, so it stays in place if either step of the
                            // thumbnail lookup fails, since both error callbacks are empty.
                            helper.setImageResource(R.id.civ_event_icon, R.mipmap.loock_logo);

                            // First gets an OSS token for the camera's uuid, and only inside that
                            // success callback asks for the URL of the picture key. getInstance is
                            // only called after initialize has succeeded for that uuid.
                            OssServiceManager.initialize(getContext(), catCameraUuid, new OssServiceManager.OssGetTokenCallback() {
                                @Override
                                public void onSuccess() {
                                    OssServiceManager.getInstance(getContext(), catCameraUuid).getUrl(videoInfo.getUuid(),
                                            videoInfo.getOss_detail().getBucket(),
                                            videoInfo.getOss_detail().getPic_key(),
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
                                                public void onError(int errorCode, String error) {

                                                }
                                            });
                                }

                                @Override
                                public void onError(int errorCode, String error) {

                                }
                            });

                            // The icon is made clickable again in case this row was last used for
                            // a record without video.
                            helper.getView(R.id.civ_event_icon).setClickable(true);

                            // The camera uuid comes from video_detail, not from the record,
                            // because the record's own uuid belongs to the lock.
                            helper.getView(R.id.civ_event_icon).setOnClickListener(new View.OnClickListener() {

                                @Override
                                public void onClick(View v) {
                                    if (mIsEnableClick) {
                                        mIsEnableClick = false;
                                        checkVideoIsUpdate(catCameraUuid, videoInfo.getVideo_time());
                                    }
                                }
                            });

                            helper.setVisible(R.id.civ_event_play_icon);
                        }
                    } else if (item.getEventid() == 2206) {  //开锁失败  不显示记录


                    } else if (item.getEventid() == 4202 ||  //猫眼动静
                            item.getEventid() == 4201 ||
                            item.getEventid() == 4203 ||
                            item.getEventid() == 4204 ||
                            item.getEventid() == 4205 ||
                            item.getEventid() == 4206) {
                        // For camera events, the record's own uuid is the camera, and the video
                        // time comes from its detail.
                        final String uuid = item.getUuid();
                        final long video_time = item.getDetail().getVideo_time();
                        helper.setImageResource(R.id.civ_event_icon, R.mipmap.loock_logo);


                        // Same token-then-URL sequence as for unlock videos, but the bucket and
                        // picture key come from the record's detail.
                        OssServiceManager.initialize(getContext(), uuid, new OssServiceManager.OssGetTokenCallback() {
                            @Override
                            public void onSuccess() {
                                OssServiceManager.getInstance(getContext(), uuid).getUrl(item.getUuid(),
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
                                            public void onError(int errorCode, String error) {

                                            }
                                        });
                            }

                            @Override
                            public void onError(int errorCode, String error) {

                            }
                        });

                        helper.setVisible(R.id.civ_event_icon);
                        // 4206 rows show a thumbnail without a play icon and cannot be clicked.
                        // The click handler below also returns for 4206 before clearing
                        // mIsEnableClick.
                        if (item.getEventid() == 4206) {
                            helper.getView(R.id.civ_event_icon).setClickable(false);
                            helper.setHideGone(R.id.civ_event_play_icon);
                        } else {
                            helper.getView(R.id.civ_event_icon).setClickable(true);
                            helper.setVisible(R.id.civ_event_play_icon);
                        }

                        // A message from the server takes priority. Without one, 4201, 4202, 4203,
                        // 4204 and 4206 each get a fixed text, and 4205 is left with an empty
                        // description.
                        String desc = item.getDetail().getMessage();
                        if (TextUtils.isEmpty(desc)) {
                            if (item.getEventid() == 4201) {
                                desc = "有人在门口停留";
                            } else if (item.getEventid() == 4202) {
                                desc = "有人在门口长时间停留";
                            } else if (item.getEventid() == 4203) {
                                desc = "有人撬动猫眼";
                            } else if (item.getEventid() == 4204) {
                                desc = "猫眼被遮挡";
                            } else if (item.getEventid() == 4206) {
                                desc = "猫眼一键报警";
                            }
                        }

                        // The time column here shows the video time rather than the record time
                        // used for lock events.
                        Date videoDate = new Date(video_time);
                        String videoTimeText = mSdf.format(videoDate);

                        helper.setText(R.id.tv_event_or_user, desc);
                        helper.setText(R.id.tv_event_or_user_time, videoTimeText.substring(5));
                        // Looks the name up only among cameras, because getDeviceName does not
                        // search the camera list.
                        helper.setText(R.id.tv_event_desc, DingUtils.getLimitLengthName(getCatCameraDeviceName(item.getUuid())));

                        helper.getView(R.id.civ_event_icon).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (mIsEnableClick) {
                                    if (item.getEventid() == 4206) {
                                        return;
                                    }
                                    mIsEnableClick = false;
                                    checkVideoIsUpdate(uuid, video_time);
                                }
                            }
                        });
                    } else if (item.getEventid() == 2301 ||  //添加密码
                            item.getEventid() == 2302 ||  //删除密码
                            item.getEventid() == 2303 ||  //指纹添加
                            item.getEventid() == 2304 ||  //指纹删除
                            item.getEventid() == 2305 ||  //nfc添加
                            item.getEventid() == 2306 ||  //nfc删除
                            item.getEventid() == 2307 ||  //用户添加
                            item.getEventid() == 2308) {  //用户删除

                        // Management events use the same name choice and shortening rule as unlock
                        // records.
                        final String user_name;
                        if (!TextUtils.isEmpty(item.getDetail().getNickname())) {
                            user_name = item.getDetail().getNickname();
                        } else {
                            user_name = item.getDetail().getSource_name();
                        }
                        String nickname;
                        if (!TextUtils.isEmpty(user_name) && user_name.length() > 8) {
                            if (TextUtils.equals(GlobalParam.mUserInfo.getPhone(), user_name)) {
                                nickname = "我";
                            } else {
                                nickname = user_name.substring(0, 3) + "..."
                                        + user_name.substring(user_name.length() - 3, user_name.length());
                            }
                        } else {
                            nickname = user_name;
                        }


                        if (TextUtils.isEmpty(item.getDetail().getUserid())) {  //userid为空时默认为其他操作
                            if (TextUtils.isEmpty(nickname)) {
                                helper.setText(R.id.tv_event_or_user, "其他操作");
                            } else {
                                helper.setText(R.id.tv_event_or_user, nickname);
                            }
                        } else {
                            helper.setText(R.id.tv_event_or_user, nickname);
                        }

                        helper.setText(R.id.tv_event_or_user_time, newtime.substring(5));
                        // The source name is added only for 2301, 2302, 2304, 2305 and 2306. 2303,
                        // 2307 and 2308 use fixed texts without it.
                        String source_name;
                        if (!TextUtils.isEmpty(item.getDetail().getSource_name())) {
                            source_name = item.getDetail().getSource_name();
                        } else {
                            source_name = "";
                        }


                        String event_desc = DingUtils.getLimitLengthName(getDeviceName(item.getUuid())) + " | ";
                        if (item.getEventid() == 2301) {
                            event_desc = event_desc + source_name + "密码添加成功";
                        } else if (item.getEventid() == 2302) {
                            event_desc = event_desc + source_name + "密码删除成功";
                        } else if (item.getEventid() == 2303) {
                            event_desc = event_desc + "指纹添加成功";
                        } else if (item.getEventid() == 2304) {
                            event_desc = event_desc + source_name + "指纹删除成功";
                        } else if (item.getEventid() == 2305) {
                            event_desc = event_desc + source_name + "NFC门卡添加成功";
                        } else if (item.getEventid() == 2306) {
                            event_desc = event_desc + source_name + "NFC门卡删除成功";
                        } else if (item.getEventid() == 2307) {
                            event_desc = event_desc + "用户添加成功";
                        } else if (item.getEventid() == 2308) {
                            event_desc = event_desc + "用户删除成功";
                        }

                        String avatar = item.getDetail().getAvatar();

                        helper.setText(R.id.tv_event_desc, event_desc);
                        if (TextUtils.isEmpty(avatar)) {
                            helper.setImageResource(R.id.civ_event_icon, R.mipmap.loock_logo);
                        } else {
                            helper.setImageByUrl(R.id.civ_event_icon, avatar);
                        }
                        // Management rows never have a video, so the icon is made not clickable.
                        helper.getView(R.id.civ_event_icon).setClickable(false);
                    }
                }
            }
        };
        // Set once here; getRecordList later calls mAdapter.update with new data.
        lv_record_list.setAdapter(mAdapter);

        // onViewCreated can run again on the same instance, and EventBus throws if one object
        // registers twice.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        // Reset before getDeviceList works it out again, so a master device that has been removed
        // does not leave the flag set.
        mHasMasterEquipment = false;

        // A listener that does nothing replaces the report link while the status is re-checked, so
        // ring taps are ignored until setEndSecureStatus runs.
        ll_animation_range.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });

        // Rebuilds the list from the cache right away, so the strip can show devices before
        // getDeviceList's response arrives. The order matches the one getDeviceList uses.
        mDeviceList.clear();

        List<LockInfo> lockList = DeviceInfoManager.getInstance(getActivity()).getmLockers();
        List<SensorInfo> sensorList = DeviceInfoManager.getInstance(getActivity()).getmSensors();
        List<CenterInfo> centerList = DeviceInfoManager.getInstance(getActivity()).getmCenters();
        List<CatCameraInfo> cameraList = DeviceInfoManager.getInstance(getActivity()).getCatCameras();

        if (lockList != null && lockList.size() > 0) {
            for (int i = 0; i < lockList.size(); i++) {
                DeviceBaseInfo item = new DeviceBaseInfo();
                item.setDeviceType(DeviceType.DEVICE_TYPE_LOCKER);
                item.setDeviceObj(lockList.get(i));
                mDeviceList.add(item);
            }
        }
        if (sensorList != null && sensorList.size() > 0) {
            for (int i = 0; i < sensorList.size(); i++) {
                DeviceBaseInfo item = new DeviceBaseInfo();
                item.setDeviceType(DeviceType.DEVICE_TYPE_SENSOR);
                item.setDeviceObj(sensorList.get(i));
                mDeviceList.add(item);
            }
        }
        if (cameraList != null && cameraList.size() > 0) {
            for (int i = 0; i < cameraList.size(); i++) {
                DeviceBaseInfo item = new DeviceBaseInfo();
                item.setDeviceType(DeviceType.DEVICE_TYPE_CAT_CAMERA);
                item.setDeviceObj(cameraList.get(i));
                mDeviceList.add(item);
            }
        }
        if (centerList != null && centerList.size() > 0) {
            for (int i = 0; i < centerList.size(); i++) {
                DeviceBaseInfo item = new DeviceBaseInfo();
                item.setDeviceType(DeviceType.DEVICE_TYPE_CENTER);
                item.setDeviceObj(centerList.get(i));
                mDeviceList.add(item);
            }
        }

        // Drawing is delayed by 100 ms on a separate Handler, so cancelAnimation does not cancel
        // this task.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                showDeviceRecycler();
            }
        }, 100);

        // The two requests run independently. getMemberList then chains getRecordList, and
        // getDeviceList redraws the strip when its answer comes.
        getDeviceList();
        getMemberList();

        // Stops the rotation and drops any security-report steps still pending from the previous
        // run before their views are replaced below.
        cancelAnimation();


        // Set to null so that colour calls from the old run skip them until drawSmallBall creates
        // them again.
        mBallTop = null;
        mBallLeft = null;
        mBallBottom = null;
        mBallRight = null;

        mInnerArcAnimation = null;
        mOutArcAnimation = null;

        // Shows the syncing message in grey until the report answers or fails.
        tv_status_descrpition1.setVisibility(View.GONE);
        tv_status_descrpition2.setVisibility(View.VISIBLE);
        tv_status_descrpition2.setText("同步家庭安防信息...");
        tv_status_descrpition2.setTextColor(getActivity().getResources().getColor(R.color.ring_grey));

        // Removes the previous arcs so that initBigCircleAnimation does not add a second pair.
        ll_ring_inner.removeAllViews();
        ll_ring_out.removeAllViews();

        // drawSmallBall and initBigCircleAnimation use container widths and heights, which are 0
        // before layout. isAdded guards against drawing after the fragment has been detached.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                rl_ball_container.setVisibility(View.VISIBLE);
                if(isAdded()){
                    drawSmallBall();
                }
                checkSecureStatus();
            }
        }, 100);

        // Only shows a toast; the requests above are still sent.
        if (getContext() != null && !NetUtils.isConnected(getContext())) {
            mToastCommon.ToastShow(getContext(), R.drawable.toast_style_red, -1, "网络错误，请检查网络");
        }
        // Covers a return from system settings after the storage dialog sent the user there: once
        // both permissions are granted, the leftover static dialog is closed and released.
        if (ActivityCompat.checkSelfPermission(getActivity(), Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED
                && ActivityCompat.checkSelfPermission(getActivity(), Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
         if (dialogUtils != null && dialogUtils.isShowing()) {
            dialogUtils.disMiss();
            dialogUtils = null;
          }
        }
    }

    /**
     * Keeps only devices with accepted == 2, sorts them with DeviceBaseInfoComparator, and places
     * an empty DeviceBaseInfo at index 0. It creates a new layout manager and adapter on every
     * call, so calling it twice just replaces the strip.
     */
    public void showDeviceRecycler() {
        List<DeviceBaseInfo> mDevices = new ArrayList<>();
        for (int i = 0; i < mDeviceList.size(); i++) {
            if (mDeviceList.get(i).getDeviceType().equals(DeviceType.DEVICE_TYPE_LOCKER)) {
                if (((LockInfo) mDeviceList.get(i).getDeviceObj()).getAccepted() == 2) {
                    mDevices.add(mDeviceList.get(i));
                }
            } else if (mDeviceList.get(i).getDeviceType().equals(DeviceType.DEVICE_TYPE_CENTER)) {
                if (((CenterInfo) mDeviceList.get(i).getDeviceObj()).getAccepted() == 2) {
                    mDevices.add(mDeviceList.get(i));
                }
            } else if (mDeviceList.get(i).getDeviceType().equals(DeviceType.DEVICE_TYPE_SENSOR)) {
                if (((SensorInfo) mDeviceList.get(i).getDeviceObj()).getAccepted() == 2) {
                    mDevices.add(mDeviceList.get(i));
                }
            } else if (mDeviceList.get(i).getDeviceType().equals(DeviceType.DEVICE_TYPE_CAT_CAMERA)) {
                if (((CatCameraInfo) mDeviceList.get(i).getDeviceObj()).getAccepted() == 2) {
                    mDevices.add(mDeviceList.get(i));
                }
            }
        }
        // For two non-center devices, the one with the smaller getTime comes first. When either
        // side is a center, the comparator returns 1 straight away.
        Collections.sort(mDevices, new DeviceBaseInfoComparator()); //排序  使最后一个是中心
        DeviceBaseInfo item = new DeviceBaseInfo();
        mDevices.add(0, item);

        // One span in horizontal orientation gives a single row that scrolls sideways.
        GridLayoutManager layoutManager = new GridLayoutManager(getActivity(), 1, GridLayoutManager.HORIZONTAL, false);
        recycler_devices.setLayoutManager(layoutManager);
        mRecyclerAdapter = new DeviceRecyclerViewAdapter(getContext(), mDevices, new DeviceRecyclerViewAdapter.IDeviceRecyclerAdapterListener() {
            @Override
            public void onClickAdd(View view) {
                MobclickAgent.onEvent(getActivity(), "NORBETRO_FIRST_ADD_DEVICES");
                addDevice(view);
            }

            @Override
            public void onClickDevice(DeviceBaseInfo device) {
                if (device.getDeviceType().equals(DeviceType.DEVICE_TYPE_LOCKER)) {
                    // Lock screens need Bluetooth LE, so phones without it are stopped here with a
                    // toast.
                    if (!getActivity().getPackageManager().hasSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE)) {
                        mToastCommon.ToastShow(getActivity(), R.drawable.toast_style, -1, "该设备暂不支持低功耗蓝牙");
                        return;
                    }
                    // The current location is saved before the location-service check, so it is
                    // saved even when the GPS dialog then stops the tap.
                    SPUtil.getInstance(getContext()).put("user_position", DingUtils.getPhoneCurrentLocation(getContext()));

                    if (!DingUtils.isLocationEnable(getActivity())) {
                        showGpsDialog();
                        return;
                    }
                    LockInfo lockObject = (LockInfo) device.getDeviceObj();
                    Intent intent;
                    // Model "TFPL911" opens its own detail screen, and all other lock models open
                    // LockDetailActivity. The whole DeviceBaseInfo is passed as a Serializable.
                    if (lockObject.getModel().equals("TFPL911")) {
                        intent = new Intent(getActivity(), LockRedCardDetailActivity.class);
                    } else {
                        intent = new Intent(getActivity(), LockDetailActivity.class);
                    }
                    Bundle bun = new Bundle();
                    bun.putSerializable("deviceobj", device);
                    intent.putExtras(bun);

                    // Privacy type "10" is used for model "DSL-C04" and "11" for other locks. Both
                    // location permissions must be granted before the screen opens.
                    checkPPDlg(TextUtils.equals(lockObject.getModel(), "DSL-C04") ? "10" : "11",
                            lockObject.getModel(), lockObject.getSn(), intent,
                            new String[]{Manifest.permission.ACCESS_COARSE_LOCATION,Manifest.permission.ACCESS_FINE_LOCATION});

                } else if (device.getDeviceType().equals(DeviceType.DEVICE_TYPE_CENTER)) {
                    // Centers open straight away, without a privacy check.
                    Intent intent = new Intent(getActivity(), CenterDetailActivity.class);
                    intent.putExtra("uuid", ((CenterInfo) device.getDeviceObj()).getUuid());
                    startActivity(intent);
                } else if (device.getDeviceType().equals(DeviceType.DEVICE_TYPE_SENSOR)) {
                    // Sensors use privacy type "30" and ask for no permissions. The empty bundle
                    // adds no extras.
                    Intent intent = new Intent(getActivity(), SensorDetailActivity.class);
                    Bundle bun = new Bundle();
                    intent.putExtra("uuid", ((SensorInfo) device.getDeviceObj()).getUuid());
                    intent.putExtras(bun);

                    checkPPDlg("30", ((SensorInfo) device.getDeviceObj()).getModel(),
                            ((SensorInfo) device.getDeviceObj()).getSn(), intent, null);
                } else if (device.getDeviceType().equals(DeviceType.DEVICE_TYPE_CAT_CAMERA)) {
                    // Cameras use privacy type "40", which makes checkPPDlg remove the location
                    // paragraph from the dialog text.
                    Intent intent = new Intent(getActivity(), CatCameraDetailActivity.class);
                    intent.putExtra("uuid", ((CatCameraInfo) device.getDeviceObj()).getUuid());
                    checkPPDlg("40", ((CatCameraInfo) device.getDeviceObj()).getModel(),
                            ((CatCameraInfo) device.getDeviceObj()).getSn(), intent, null);
                }

            }
        });
        recycler_devices.setAdapter(mRecyclerAdapter);
    }

    private void getDeviceList() {
        RequestParams requestParams = HttpManager.getGeneralParam(getActivity(), HttpUrl.METHOD_GET_DEVICES);
        // When getGeneralParam returns null, nothing is requested and the strip keeps the cached
        // devices.
        if (requestParams == null) {
            return;
        }
        requestParams.put("timestamp", System.currentTimeMillis());

        GlobalParam.gHttpMethod.getUserDeviceList(getActivity(), requestParams, new HttpInterface.GeneralCallback() {
            @Override
            public void onSuccess(Object... result) {
                // Result slots: 0 locks, 1 centers, 2 online states, 3 sensors, 4 cameras. The
                // casts are unchecked, so a different shape fails here with a ClassCastException.
                ArrayList<LockInfo> mLockInfo = (ArrayList<LockInfo>) result[0];
                ArrayList<DeviceStates> mStates = (ArrayList<DeviceStates>) result[2];
                ArrayList<SensorInfo> sensorInfos = (ArrayList<SensorInfo>) result[3];
                ArrayList<CatCameraInfo> cameraInfos = (ArrayList<CatCameraInfo>) result[4];

                ArrayList<CenterInfo> centerInfos = (ArrayList<CenterInfo>) result[1];
                // Matches each lock to its state by uuid, ignoring case, by checking every pair. A
                // lock without hardware info takes it from the cached copy, which must happen
                // before replaceLockList overwrites that cache.
                for (int j = 0; j < mLockInfo.size(); j++) {
                    for (int i = 0; i < mStates.size(); i++) {
                        if (mLockInfo.get(j).getUuid().equalsIgnoreCase(mStates.get(i).getUuid())) {
                            if (mLockInfo.get(j).getHardwareInfo() == null) {
                                LockInfo oldLockInfo = DeviceInfoManager.getInstance(getContext()).getLockerInfo(mLockInfo.get(j).getUuid());
                                if (oldLockInfo != null) {
                                    mLockInfo.get(j).setHardwareInfo(oldLockInfo.getHardwareInfo());
                                }
                            }
                            mLockInfo.get(j).setOnoff_line(mStates.get(i).getOnoff_line());
                            mLockInfo.get(j).setPower(mStates.get(i).getPower());
                            mLockInfo.get(j).setLockStatus(mStates.get(i).getLocker_status());
                            mLockInfo.get(j).setParent(mStates.get(i).getParent());
                        }
                    }
                    // One device with role ROLE_MASTER of any type is enough to set the flag.
                    if (mLockInfo.get(j).getRole() == DeviceInfoManager.ROLE_MASTER) {  //表示有主控设备
                        mHasMasterEquipment = true;
                    }
                }
                for (int j = 0; j < sensorInfos.size(); j++) {
                    for (int i = 0; i < mStates.size(); i++) {
                        if (sensorInfos.get(j).getUuid().equalsIgnoreCase(mStates.get(i).getUuid())) {
                            sensorInfos.get(j).setOnoff_line(mStates.get(i).getOnoff_line());
                            sensorInfos.get(j).setPower(mStates.get(i).getPower());
                            sensorInfos.get(j).setParent(mStates.get(i).getParent());
                        }
                    }
                    if (sensorInfos.get(j).getRole() == DeviceInfoManager.ROLE_MASTER) {  //表示有主控设备
                        mHasMasterEquipment = true;
                    }
                }
                for (int j = 0; j < centerInfos.size(); j++) {
                    for (int i = 0; i < mStates.size(); i++) {
                        if (centerInfos.get(j).getUuid().equalsIgnoreCase(mStates.get(i).getUuid())) {
                            // Centers copy only online status from their state.
                            centerInfos.get(j).setOnoff_line(mStates.get(i).getOnoff_line());

                        }
                    }
                    if (centerInfos.get(j).getRole() == DeviceInfoManager.ROLE_MASTER) {  //表示有主控设备
                        mHasMasterEquipment = true;
                    }
                }

                for (int j = 0; j < cameraInfos.size(); j++) {
                    for (int i = 0; i < mStates.size(); i++) {
                        {
                            if (cameraInfos.get(j).getUuid().equalsIgnoreCase(mStates.get(i).getUuid())) {
                                // A camera whose uuid appears among the states always gets online
                                // value 3, whatever that state says.
                                cameraInfos.get(j).setOnoff_line(3);
                            }
                        }
                    }
                    if (cameraInfos.get(j).getRole() == DeviceInfoManager.ROLE_MASTER) {  //表示有主控设备
                        mHasMasterEquipment = true;
                    }
                }

                // The fresh lists replace the cache first, so the record rows redrawn by
                // notifyDataSetChanged look up the new device names.
                DeviceInfoManager.getInstance(getActivity()).replaceLockList(mLockInfo);
                DeviceInfoManager.getInstance(getActivity()).replaceCenterList(centerInfos);
                DeviceInfoManager.getInstance(getActivity()).replaceSensorList(sensorInfos);
                DeviceInfoManager.getInstance(getActivity()).replaceCatCameraList(cameraInfos);

                mAdapter.notifyDataSetChanged();

                // Rebuilt from the fresh lists in the same order onResume uses, with centers last.
                mDeviceList.clear();

                for (int i = 0; i < mLockInfo.size(); i++) {
                    DeviceBaseInfo item = new DeviceBaseInfo();
                    item.setDeviceType(DeviceType.DEVICE_TYPE_LOCKER);
                    item.setDeviceObj(mLockInfo.get(i));
                    mDeviceList.add(item);
                }
                for (int i = 0; i < sensorInfos.size(); i++) {
                    DeviceBaseInfo item = new DeviceBaseInfo();
                    item.setDeviceType(DeviceType.DEVICE_TYPE_SENSOR);
                    item.setDeviceObj(sensorInfos.get(i));
                    mDeviceList.add(item);
                }

                for (int i = 0; i < cameraInfos.size(); i++) {
                    DeviceBaseInfo item = new DeviceBaseInfo();
                    item.setDeviceType(DeviceType.DEVICE_TYPE_CAT_CAMERA);
                    item.setDeviceObj(cameraInfos.get(i));
                    mDeviceList.add(item);
                }

                for (int i = 0; i < centerInfos.size(); i++) {  //最后迭加中心设备  用来排序
                    DeviceBaseInfo item = new DeviceBaseInfo();
                    item.setDeviceType(DeviceType.DEVICE_TYPE_CENTER);
                    item.setDeviceObj(centerInfos.get(i));
                    mDeviceList.add(item);
                }

                // With no devices at all, control passes to the parent, which runs
                // onLazyInitView(null).
                if (mDeviceList.size() <= 0) {
                    reset();
                }

                //设备自查打标
                PrivacyManager.getInstance().selfCheckMark(getActivity(), mDeviceList);

                // Redraws the strip from the refreshed list. The 100 ms draw from onResume may
                // already have shown the cached list.
                showDeviceRecycler();

            }

            // Failures are ignored, so the cached devices from onResume stay on screen.
            @Override
            public void onError(int errorCode, String error) {

            }

            @Override
            public void onWrong(int errorCode, String error) {

            }
        });
    }

    /**
     * Sorts newest first. For times 5 and 9, compare returns 1, so 9 comes before 5.
     */
    class FamilyRecordInfoComparator implements Comparator<FamilyRecordInfo> {
        public int compare(FamilyRecordInfo o1, FamilyRecordInfo o2) {
            long o1_time = o1.getTime();
            long o2_time = o2.getTime();
            if (o1_time > o2_time) {
                return -1;
            } else if (o1_time < o2_time) {
                return 1;
            } else {
                return 0;
            }
        }
    }

    /**
     * Non-center devices are ordered by getTime, oldest first; a type not listed below counts as
     * time 0. When either argument is a center, the result is 1 no matter which side it is on.
     */
    class DeviceBaseInfoComparator implements Comparator<DeviceBaseInfo> {
        @Override
        public int compare(DeviceBaseInfo o1, DeviceBaseInfo o2) {
            long o1_time = 0L;
            long o2_time = 0L;
            if (TextUtils.equals(o1.getDeviceType(), DeviceType.DEVICE_TYPE_CENTER)) {
                return 1;
            }
            if (TextUtils.equals(o1.getDeviceType(), DeviceType.DEVICE_TYPE_LOCKER)) {
                o1_time = ((LockInfo) o1.getDeviceObj()).getTime();
            } else if (TextUtils.equals(o1.getDeviceType(), DeviceType.DEVICE_TYPE_SENSOR)) {
                o1_time = ((SensorInfo) o1.getDeviceObj()).getTime();
            } else if (TextUtils.equals(o1.getDeviceType(), DeviceType.DEVICE_TYPE_CAT_CAMERA)) {
                o1_time = ((CatCameraInfo) o1.getDeviceObj()).getTime();
            }
            if (TextUtils.equals(o2.getDeviceType(), DeviceType.DEVICE_TYPE_CENTER)) {
                return 1;
            }
            if (TextUtils.equals(o2.getDeviceType(), DeviceType.DEVICE_TYPE_LOCKER)) {
                o2_time = ((LockInfo) o2.getDeviceObj()).getTime();
            } else if (TextUtils.equals(o2.getDeviceType(), DeviceType.DEVICE_TYPE_SENSOR)) {
                o2_time = ((SensorInfo) o2.getDeviceObj()).getTime();
            } else if (TextUtils.equals(o2.getDeviceType(), DeviceType.DEVICE_TYPE_CAT_CAMERA)) {
                o2_time = ((CatCameraInfo) o2.getDeviceObj()).getTime();
            }
            if (o1_time > o2_time) {
                return 1;
            } else if (o1_time < o2_time) {
                return -1;
            } else {
                return 0;
            }
        }
    }

    /**
     * Asks for the first page only, at offset 0, with at most 10 records.
     */
    private void getRecordList() {
        RequestParams requestParams = HttpManager.getGeneralParam(getActivity(), HttpUrl.METHOD_GET_FAMILY_RECORD);
        if (requestParams == null) {
            return;
        }
        requestParams.put("timestamp", System.currentTimeMillis());
        requestParams.put("offset", 0);
        requestParams.put("limit", 10);

        GlobalParam.gHttpMethod.getFamilyRecord(getActivity(), requestParams, new HttpInterface.GeneralCallback() {
            @Override
            public void onSuccess(Object... result) {
                List<FamilyRecordInfo> recordInfo = (List<FamilyRecordInfo>) result[0];

                if (recordInfo != null && recordInfo.size() > 0) {
                    // Lock records and camera records are merged and sorted. Camera videos already
                    // linked to an unlock record are dropped.
                    mRecordList = removeCatCamerFamilyRecord(recordInfo);

                    // The server may return records that are all filtered out. The empty view is
                    // set in that case, yet the "more" links below are still shown.
                    if (mRecordList.size() == 0) {
                        lv_record_list.setEmptyView(tvContent);
                    }

                    mAdapter.update(mRecordList);
                    iv_more.setVisibility(View.VISIBLE);
                    tv_more_record.setVisibility(View.VISIBLE);

                } else {
                    // With no records the "more" links are hidden, but the adapter keeps whatever
                    // rows it had.
                    iv_more.setVisibility(View.INVISIBLE);
                    tv_more_record.setVisibility(View.INVISIBLE);
                }
            }

            @Override
            public void onError(int errorCode, String error) {

            }

            @Override
            public void onWrong(int errorCode, String error) {

            }
        });
    }

    @OnClick(R.id.recy_more)
    public void onMoreClicked() {
        // Passes the current member and record lists, so the next screen starts with what is shown
        // here.
        Intent intent = new Intent(getActivity(), FamilyRecordActivity.class);
        intent.putExtra("memberlist", (Serializable) mMemberList);
        intent.putExtra("recordlist", (Serializable) mRecordList);
        startActivity(intent);
    }

    /**
     * The popup is created once and reused. onRequestPermissionsResult calls mMoreWindow for
     * request code 333, so it must have been created here before then.
     */
    private void addDevice(View anchor) {
        if (mMoreWindow == null) {
            mMoreWindow = new MoreWindow(getActivity());
            mMoreWindow.init();
        }
        mMoreWindow.showMoreWindow(anchor, 450);
    }

    /**
     * Members are requested with details. getRecordList runs only when at least one member comes
     * back, so with no members the record list is not refreshed.
     */
    private void getMemberList() {
        RequestParams requestParams = HttpManager.getGeneralParam(getActivity(), HttpUrl.METHOD_GET_MEMBERS);
        if (requestParams == null) {
            return;
        }
        requestParams.put("timestamp", System.currentTimeMillis());
        requestParams.put("detail", 1);

        GlobalParam.gHttpMethod.getMembers(getActivity(), requestParams, new HttpInterface.GeneralCallback() {
            @Override
            public void onSuccess(Object... result) {
                mMemberList = (List<MemberInfo>) result[0];
                if (mMemberList != null && mMemberList.size() > 0) {
                    getRecordList();
                }
            }

            @Override
            public void onError(int errorCode, String error) {

            }

            @Override
            public void onWrong(int errorCode, String error) {

            }
        });
    }

    /**
     * Places four grey balls of radius 15, each 20 px in from the middle of one edge. For a
     * 300×300 container the centers are (150,20), (20,150), (150,280) and (280,150).
     */
    private void drawSmallBall() {

        int ll_ball_container_width = rl_ball_container.getWidth();
        int ll_ball_container_height = rl_ball_container.getHeight();

        mBallTop = new BallView(getActivity());
        mBallTop.setRadius(15);
        mBallTop.setBallColor(getActivity().getResources().getColor(R.color.ring_grey));
        mBallTop.setCenterPoint(ll_ball_container_width / 2, 20);

        mBallLeft = new BallView(getActivity());
        mBallLeft.setRadius(15);
        mBallLeft.setBallColor(getActivity().getResources().getColor(R.color.ring_grey));
        mBallLeft.setCenterPoint(20, ll_ball_container_height / 2);

        mBallBottom = new BallView(getActivity());
        mBallBottom.setRadius(15);
        mBallBottom.setBallColor(getActivity().getResources().getColor(R.color.ring_grey));
        mBallBottom.setCenterPoint(ll_ball_container_width / 2, ll_ball_container_height - 20);

        mBallRight = new BallView(getActivity());
        mBallRight.setRadius(15);
        mBallRight.setBallColor(getActivity().getResources().getColor(R.color.ring_grey));
        mBallRight.setCenterPoint(ll_ball_container_width - 20, ll_ball_container_height / 2);

        rl_ball_container.addView(mBallTop);
        rl_ball_container.addView(mBallLeft);
        rl_ball_container.addView(mBallBottom);
        rl_ball_container.addView(mBallRight);
    }

    /**
     * Order of steps: blank ring backgrounds, start the rotation, add the arcs, then request the
     * report 1 s later on mHandler. cancelAnimation can drop the request if it runs within that
     * second.
     */
    private void checkSecureStatus() {
        // Offline, the no-network dialog appears at most once, because the preference flag starts
        // true and is set to false when the dialog shows; nothing here sets it back. The method
        // returns before any animation, so the syncing text stays.
        if (!DingNetUtils.isNetworkAvailable(getContext())) {
            final boolean canShowNoNetworkDialog = (Boolean) SPUtil.getInstance(getContext()).get("home_showing_not_network_dialog", true);
            if (canShowNoNetworkDialog) {
                SPUtil.getInstance(getContext()).put("home_showing_not_network_dialog", false);
                showNetConnectDialog();
            }
            return;
        }
        ll_ring_out.setBackgroundResource(R.drawable.home_ring_blank_bg);
        ll_ring_inner.setBackgroundResource(R.drawable.home_ring_blank_bg);
        smallCircleAnimation();
        if(isAdded()){
            initBigCircleAnimation();
        }
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {

                RequestParams requestParams = HttpManager.getGeneralParam(getActivity(), "/api/v1/safety/family_status");
                if (requestParams == null) {
                    return;
                }
                requestParams.put("timestamp", System.currentTimeMillis());
                requestParams.put("offset", 0);
                // new_version = 1 is sent with every report request.
                requestParams.put("new_version", 1);

                GlobalParam.gHttpMethod.getSecureReport(getActivity(), requestParams, new HttpInterface.GeneralCallback() {
                    @Override
                    public void onSuccess(Object... result) {
                        // Result slots: 0 the report entries, 1 a count that switches the
                        // priority-9 checks on or off, 2 the warning list.
                        mSecureList = (List<SecureReportInfo>) result[0];
                        mCnt = (int) result[1];
                        mStateWarnList = (List<SecureReportInfo>) result[2];
                        // The degree sets only the colours of the two intermediate stages; the
                        // final state below is worked out separately.
                        final int degree = getSecureDegree(mSecureList);

                        // Stage one happens right away: orange for degree 1 or 3, and both arcs
                        // extended to 240 degrees.
                        if(isAdded()) {
                            lowSecureBigCircleAnimation(degree);
                        }

                        // Stage two, 1 s later: red for degree 2 or 3, and both arcs closed to a
                        // full circle.
                        mHandler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                if (isAdded()) {
                                    highSecureBigCircleAnimation(degree);
                                }
                            }
                        }, 1000);

                        // Stage three, 2 s after the response: stops the rotation, picks the final
                        // state text, then calls setEndSecureStatus. It runs after stage two
                        // because its delay is longer.
                        mHandler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                cancelAnimation();

                                int state = 0;  //0表示一切正常，1为有风险，2为危险

                                // "Danger" needs a non-zero count and the first priority-9 entry
                                // that has a description and processed value 0 or 2. An entry
                                // without a description is skipped, even if it is unprocessed.
                                if (mCnt != 0) {
                                    for (int i = 0; i < mSecureList.size(); i++) {
                                        if (mSecureList.get(i).getPriority() == 9) {
                                            if ((!TextUtils.isEmpty(getSecureDetailInfo(mSecureList.get(i).getWarn_type()))) &&
                                                    (mSecureList.get(i).getProcessed() == 2 || mSecureList.get(i).getProcessed() == 0)) {  //未处理
                                                tv_status_descrpition1.setVisibility(View.VISIBLE);
                                                tv_status_descrpition1.setText("危险");
                                                tv_status_descrpition1.setTextColor(Color.parseColor("#FFFFFF"));
                                                tv_status_descrpition2.setVisibility(View.VISIBLE);
                                                tv_status_descrpition2.setText(getSecureDetailInfo(mSecureList.get(i).getWarn_type()));
                                                // For warn type 2212, the detail nickname from
                                                // getFingerName is placed before the description.
                                                if (mSecureList.get(i).getWarn_type() == 2212) {
                                                    tv_status_descrpition2.setText(getFingerName(mSecureList.get(i)) + getSecureDetailInfo(mSecureList.get(i).getWarn_type()));
                                                }

                                                tv_status_descrpition2.setTextColor(Color.parseColor("#FFFFFF"));
                                                state = 2;
                                                break;
                                            }
                                        }
                                    }
                                }

                                // Otherwise the first entry whose priority is neither 0 nor 9 and
                                // that has a description gives "risk". An entry with priority 9
                                // never leads to "risk".
                                if (state != 2) {
                                    for (int i = 0; i < mSecureList.size(); i++) {
                                        if (mSecureList.get(i).getPriority() != 9 && mSecureList.get(i).getPriority() != 0) {
                                            if (!TextUtils.isEmpty(getSecureDetailInfo(mSecureList.get(i).getWarn_type()))) {
                                                tv_status_descrpition1.setVisibility(View.VISIBLE);
                                                tv_status_descrpition1.setText("有风险");
                                                tv_status_descrpition1.setTextColor(Color.parseColor("#FFFFFF"));
                                                tv_status_descrpition2.setVisibility(View.VISIBLE);
                                                tv_status_descrpition2.setText(getSecureDetailInfo(mSecureList.get(i).getWarn_type()));
                                                tv_status_descrpition2.setTextColor(Color.parseColor("#FFFFFF"));
                                                state = 1;
                                                break;
                                            }
                                        }
                                    }
                                }

                                // When nothing matched, the top line shows the all-clear text and
                                // the second line is hidden.
                                if (state == 0) {
                                    tv_status_descrpition1.setVisibility(View.VISIBLE);
                                    tv_status_descrpition1.setText("一切正常");
                                    tv_status_descrpition1.setTextColor(Color.parseColor("#FFFFFF"));
                                    tv_status_descrpition2.setVisibility(View.GONE);
                                }
                                if(isAdded()){
                                    setEndSecureStatus(state);
                                }
                            }
                        }, 2000);

                    }

                    // On failure the ring turns red and the rotation stops. setEndSecureStatus is
                    // not called, so the ring click stays inactive until the next onResume.
                    @Override
                    public void onError(int errorCode, String error) {
                        highSecureBigCircleAnimation(2);
                        cancelAnimation();
                        tv_status_descrpition1.setVisibility(View.GONE);
                        tv_status_descrpition2.setVisibility(View.VISIBLE);
                        tv_status_descrpition2.setText("获取安全报告失败");
                        tv_status_descrpition2.setTextColor(Color.parseColor("#FF0000"));
                    }

                    @Override
                    public void onWrong(int errorCode, String error) {
                        highSecureBigCircleAnimation(2);
                        cancelAnimation();
                        tv_status_descrpition1.setVisibility(View.GONE);
                        tv_status_descrpition2.setVisibility(View.VISIBLE);
                        tv_status_descrpition2.setText("获取安全报告失败");
                        tv_status_descrpition2.setTextColor(Color.parseColor("#FF0000"));
                    }
                });
            }
        }, 1000);
    }

    /**
     * Converts a warn type to a text from secure_report_desc_array by fixed index. An unmapped
     * type returns an empty string, and the callers above treat that as an entry with nothing to
     * show.
     */
    private String getSecureDetailInfo(int type) {
        String info = "";
        if (type == 1000) {
            info = secure_report_desc_array[0];
        } else if (type == 2105) {
            info = secure_report_desc_array[1];
        } else if (type == 2103) {
            info = secure_report_desc_array[2];
        } else if (type == 2102) {
            info = secure_report_desc_array[3];
        } else if (type == 1102) {
            info = secure_report_desc_array[4];
        } else if (type == 2202) {
            info = secure_report_desc_array[5];
        } else if (type == 2207) {
            info = secure_report_desc_array[6];
        } else if (type == 2201) {
            info = secure_report_desc_array[7];
        } else if (type == 2206) {
            info = secure_report_desc_array[9];
        } else if (type == 2205) {
            info = secure_report_desc_array[10];
        } else if (type == 2204) {
            info = secure_report_desc_array[11];
        } else if (type == 2208) {
            info = secure_report_desc_array[12];
        } else if (type == 2209) {
            info = secure_report_desc_array[13];
        } else if (type == 2210) {
            info = secure_report_desc_array[14];
        } else if (type == 2211) {
            info = secure_report_desc_array[15];
        } else if (type == 2212) {
            info = secure_report_desc_array[16];
        } else if (type == 3102) {
            info = secure_report_desc_array[17];
        } else if (type == 3103) {
            info = secure_report_desc_array[18];
        } else if (type == 4101) {
            info = secure_report_desc_array[20];
        } else if (type == 4203) {
            info = secure_report_desc_array[21];
        } else if (type == 4202) {
            info = secure_report_desc_array[22];
        } else if (type == 4201) {
            info = secure_report_desc_array[23];
        } else if (type == 4204) {
            info = secure_report_desc_array[24];
        } else if (type == 4102) {
            info = secure_report_desc_array[25];
        } else if (type == 5101) {
            info = secure_report_desc_array[26];
        } else if (type == 2214) {
            info = secure_report_desc_array[27];
        } else if (type == 2215) {
            info = secure_report_desc_array[28];
        }
        return info;
    }

    /**
     * The two checks give four degrees: 0 when neither holds, 1 for only a mid-priority entry, 2
     * for only an unprocessed priority-9 entry (counted only when mCnt is non-zero), 3 for both.
     * Example: mCnt = 2 and entries with priority 9 (processed 0) and priority 3 give 3.
     */
    private int getSecureDegree(List<SecureReportInfo> info) {
        boolean isRiskUnprocessed = false;
        boolean isSecureJudgeByPriority = false;

        if (mCnt != 0) {
            for (int i = 0; i < info.size(); i++) {
                if (info.get(i).getPriority() == 9) {
                    // Unlike the final state text, this check does not need a description, so the
                    // degree can be high while the text reads normal.
                    if (info.get(i).getProcessed() == 2 || info.get(i).getProcessed() == 0) {  //未处理
                        isRiskUnprocessed = true;
                        break;
                    }
                }
            }
        }

        for (int i = 0; i < info.size(); i++) {
            if (info.get(i).getPriority() != 9 && info.get(i).getPriority() != 0) {
                isSecureJudgeByPriority = true;
                break;
            }
        }

        int degree = 0;
        if (isSecureJudgeByPriority && isRiskUnprocessed) {
            degree = 3;
        } else if (isSecureJudgeByPriority && !isRiskUnprocessed) {
            degree = 1;
        } else if (!isSecureJudgeByPriority && isRiskUnprocessed) {
            degree = 2;
        }


        return degree;
    }

    private void smallCircleAnimation() {
        // One cycle rocks the container from 0 to 90, back to 0, to -90 and back to 0 degrees over
        // 2000 ms. A repeat count of 100 allows 101 cycles unless setEndSecureStatus or
        // cancelAnimation stops it first.
        mObjectAnimator = ObjectAnimator.ofFloat(rl_ball_container, "rotation", 0.0f, 90.0f, 0.0f, -90.0f, 0.0f);
        mObjectAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {

            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        mObjectAnimator.setDuration(2000);
        mObjectAnimator.setRepeatCount(100);
        mObjectAnimator.start();
    }

    /**
     * Each arc is inset 3 px from its ring container, so it needs the container's size after
     * layout. The inner arc starts at 90 with a sweep of 120, and the outer at 90 with -120, drawn
     * as a non-solid line. Both start green.
     */
    private void initBigCircleAnimation() {
        mInnerArcAnimation = new ArcAnimation(getActivity());
        mInnerArcAnimation.setRect(3, 3, ll_ring_inner.getWidth() - 3, ll_ring_inner.getHeight() - 3);
        mInnerArcAnimation.setAngle(90, 120);
        mInnerArcAnimation.setFrontColor(getActivity().getResources().getColor(R.color.ring_green));
        ll_ring_inner.addView(mInnerArcAnimation);
        mInnerArcAnimation.render();

        mOutArcAnimation = new ArcAnimation(getActivity());
        mOutArcAnimation.setRect(3, 3, ll_ring_out.getWidth() - 3, ll_ring_out.getHeight() - 3);
        mOutArcAnimation.setAngle(90, -120);
        mOutArcAnimation.setFrontSolidLine(false);
        mOutArcAnimation.setFrontColor(getActivity().getResources().getColor(R.color.ring_green));
        ll_ring_out.addView(mOutArcAnimation);
        mOutArcAnimation.render();
    }

    /**
     * A colour of 0 means "keep the current colour". Degrees 0 and 2 give no colour, yet the arcs
     * still grow to 240 and -240.
     */
    private void lowSecureBigCircleAnimation(int degree) {

        int color = 0;

        if (degree == 1) {    //黄色
            color = getActivity().getResources().getColor(R.color.ring_orange);
        } else if (degree == 3) {
            color = getActivity().getResources().getColor(R.color.ring_orange);
        }

        if (color != 0 && mBallTop != null && mBallLeft != null && mBallBottom != null && mBallRight != null) {
            mBallTop.setBallColor(color);
            mBallLeft.setBallColor(color);
            mBallBottom.setBallColor(color);
            mBallRight.setBallColor(color);
        }

        if (mInnerArcAnimation != null) {
            mInnerArcAnimation.setAngle(90, 240);
            if (color != 0) {
                mInnerArcAnimation.setFrontColor(color);
            }
            mInnerArcAnimation.refresh();
        }

        if (mOutArcAnimation != null) {
            mOutArcAnimation.setAngle(90, -240);
            mOutArcAnimation.setFrontSolidLine(false);
            if (color != 0) {
                mOutArcAnimation.setFrontColor(color);
            }
            mOutArcAnimation.refresh();
        }
    }

    /**
     * Only degrees 2 and 3 turn red. Both arcs close to a full 360 in any case; the outer arc goes
     * from -240 to +360.
     */
    private void highSecureBigCircleAnimation(int degree) {
        int color = 0;
        if (degree == 2 || degree == 3) {
            if (getActivity() != null) {
                color = getActivity().getResources().getColor(R.color.ring_red);
            }
        }

        if (color != 0 && mBallTop != null && mBallLeft != null && mBallBottom != null && mBallRight != null) {
            mBallTop.setBallColor(color);
            mBallLeft.setBallColor(color);
            mBallBottom.setBallColor(color);
            mBallRight.setBallColor(color);
        }

        if (mInnerArcAnimation != null) {
            mInnerArcAnimation.setAngle(90, 360);
            if (color != 0) {
                mInnerArcAnimation.setFrontColor(color);
            }
            mInnerArcAnimation.refresh();
        }

        if (mOutArcAnimation != null) {
            mOutArcAnimation.setAngle(90, 360);
            mOutArcAnimation.setFrontSolidLine(false);
            if (color != 0) {
                mOutArcAnimation.setFrontColor(color);
            }
            mOutArcAnimation.refresh();
        }
    }

    /**
     * Status 0 is green, 1 is orange and any other value is red. The inner ring background image
     * uses the same choice.
     */
    private void setEndSecureStatus(int status) {

        int color = getActivity().getResources().getColor(R.color.ring_green);

        if (status == 0) {
            color = getActivity().getResources().getColor(R.color.ring_green);
            ll_ring_inner.setBackgroundDrawable(getActivity().getResources().getDrawable(R.mipmap.device_status_green));
        } else if (status == 1) {
            color = getActivity().getResources().getColor(R.color.ring_orange);
            ll_ring_inner.setBackgroundDrawable(getActivity().getResources().getDrawable(R.mipmap.device_status_yellow));
        } else {
            color = getActivity().getResources().getColor(R.color.ring_red);
            ll_ring_inner.setBackgroundDrawable(getActivity().getResources().getDrawable(R.mipmap.device_status_red));
        }

        // Hides the balls and stops the rocking rotation. The rotation must have been started
        // earlier, because cancel is called without a null check.
        rl_ball_container.setVisibility(View.INVISIBLE);
        mObjectAnimator.cancel();
        rl_ball_container.clearAnimation();

        if (mBallTop != null && mBallLeft != null && mBallBottom != null && mBallRight != null) {
            mBallTop.setBallColor(color);
            mBallLeft.setBallColor(color);
            mBallBottom.setBallColor(color);
            mBallRight.setBallColor(color);
        }

        if (mInnerArcAnimation != null) {
            mInnerArcAnimation.setAngle(90, 360);
            mInnerArcAnimation.setFrontColor(color);
            mInnerArcAnimation.refresh();
        }

        if (mOutArcAnimation != null) {
            mOutArcAnimation.setAngle(90, 360);
            mOutArcAnimation.setFrontSolidLine(false);
            mOutArcAnimation.setFrontColor(color);
            mOutArcAnimation.refresh();
        }

        // Only the all-clear state spins the outer ring.
        if (status == 0) {
            outRingEndStatusAnimation(true);
        } else {
            outRingEndStatusAnimation(false);
        }

        // Enables the link to SecureRecordActivity only now that a final state is shown.
        ll_animation_range.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MobclickAgent.onEvent(getActivity(), "NORBETRO_FIRST_PAGE_RISK");
                Intent intent = new Intent(getActivity(), SecureRecordActivity.class);
                intent.putExtra("has_master_equipment", mHasMasterEquipment);
                startActivity(intent);
            }
        });
    }

    private void outRingEndStatusAnimation(boolean isAnimation) {

        // The blank ring background is set again every time, whether or not the spin is started.
        ll_ring_out.setBackgroundDrawable(getActivity().getResources().getDrawable(R.drawable.home_ring_blank_bg));

        RotateAnimation rotateAnim;
        // Turns once every 10 s around the view's center, at steady speed, forever, until
        // cancelAnimation clears it.
        rotateAnim = new RotateAnimation(0,360, Animation.RELATIVE_TO_SELF,0.5f,
                Animation.RELATIVE_TO_SELF,0.5f);
        rotateAnim.setDuration(10000);
        rotateAnim.setRepeatCount(Animation.INFINITE);
        rotateAnim.setInterpolator(new LinearInterpolator());

        if (isAnimation) {
            ll_ring_out.startAnimation(rotateAnim);
        }

    }

    /**
     * Each view and animator is checked for null, so this can run before a report has created any
     * animators. Removing every mHandler callback also drops the pending report request and the
     * timed stages.
     */
    private void cancelAnimation() {
        if (mObjectAnimator != null) {
            mObjectAnimator.cancel();
        }
        mHandler.removeCallbacksAndMessages(null);

        if (rl_ball_container != null) {
            rl_ball_container.clearAnimation();
        }
        if (ll_ring_out != null) {
            ll_ring_out.clearAnimation();
        }

        if (mInnerArcAnimation != null) {
            mInnerArcAnimation.clearAnimation();
        }
        if (mOutArcAnimation != null) {
            mOutArcAnimation.clearAnimation();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // Stops the rotation and drops pending report steps while the screen is hidden; the next
        // onResume starts a new check.
        cancelAnimation();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregisters the subscription made in onViewCreated.
        EventBus.getDefault().unregister(this);
        cancelAnimation();
    }

    /**
     * No threadMode is given, so this runs on the thread that posts the event. It calls onResume
     * directly, which rebuilds the strip, requests the lists again and restarts the security
     * check.
     */
    @Subscribe
    public void onEventMainThread(AcceptAuthEvent event) {
        onResume();
    }


    @OnClick(R.id.iv_family_notice)
    public void familyDes() {
        FamilyDes();
    }

    /**
     * Reads the nickname of the report entry's detail; it goes before the description for warn
     * type 2212.
     */
    private String getFingerName(SecureReportInfo item) {
        return item.getDetail().getNickname();
    }

    /**
     * Used when the server says the recording is still uploading. Only the OK button has a
     * listener, which opens the camera's live screen with is_open set to true.
     */
    private void showWatchVideoDialog(final String uuid) {
        DialogUtils dialogUtils = new DialogUtils(getContext());
        dialogUtils.setTitle("门口有人停留");
        dialogUtils.setContent("门口视频录像正在上传云端");
        dialogUtils.setOkBtnText("观看实时视频");
        dialogUtils.setCancelBtnText("稍后观看录像");
        dialogUtils.setOkListener(new DialogUtils.OKListener() {
            @Override
            public void onOKClicked() {
                Intent intent = new Intent(getActivity(), CatCameraDetailActivity.class);
                intent.putExtra("is_open", true);
                intent.putExtra("uuid", uuid);
                startActivity(intent);
            }
        });
        dialogUtils.show();
    }

    /**
     * Shown for any check result other than 1 or 2. The only button just closes the dialog.
     */
    private void showVideoDeletedDialog(String uuid) {
        new CommonBottomDialog.Builder(true)
                .setTips("该录像已被您删除")
                .setCancel("确定", new CommonBottomDialog.BottomDialogClickListener() {
                    @Override
                    public void click(CommonBottomDialog dialog) {
                    }
                })
                .build(getContext()).show();
    }

    private void checkVideoIsUpdate(final String uuid, final long videoTime) {
        MobclickAgent.onEvent(getContext(), "jiatingjiluplay");
        // Recordings older than 30 days are rejected locally, without asking the server. videoTime
        // is in milliseconds. Example: a video 31 days old gives 2,678,400 s, which is more than
        // 2,592,000 s, so the expired dialog appears.
        if ((System.currentTimeMillis() - videoTime) / 1000 > 30 * 24 * 60 * 60) {
            DialogUtils dialogUtils = new DialogUtils(getContext());
            dialogUtils.setTitle("提示");
            dialogUtils.setContent("录像已过期");
            dialogUtils.setOkBtnText("我知道了");
            dialogUtils.setOkListener(new DialogUtils.OKListener() {
                @Override
                public void onOKClicked() {
                    mIsEnableClick = true;
                }
            });
            dialogUtils.show();
            return;
        }
        // The check parameters are built before the OSS token is requested, and the server check
        // runs only after the token succeeds, so the later getUrl calls have a token.
        final RequestParams requestParams = HttpManager.getGeneralParam(getActivity(), "/api/ddm/v1/check_vidoe_is_update");
        requestParams.put("uuid", uuid);
        requestParams.put("video_time", String.valueOf(videoTime));

        OssServiceManager.initialize(getContext(), uuid, new OssServiceManager.OssGetTokenCallback() {
            @Override
            public void onSuccess() {
                GlobalParam.gHttpMethod.checkVideoIsUpdate(getActivity(), requestParams, new HttpInterface.GeneralCallback() {
                    @Override
                    public void onSuccess(Object... result) {
                        mIsEnableClick = true;
                        // result[0] selects the outcome: 1 means still uploading (live-view
                        // dialog), 2 means known recording, and any other value means deleted.
                        int flag = (int) result[0];
                        if (flag == 1) {
                            showWatchVideoDialog(uuid);
                        } else if (flag == 2) {
                            // result[2] == 1 means the recording can be played. Its VideoInfo from
                            // result[1] is stored in mCloudVideoDao first, then its URL is
                            // requested.
                            if ((int) result[2] == 1) {
                                final VideoInfo videoInfo = (VideoInfo) result[1];
                                if (videoInfo != null) {
                                    mCloudVideoDao.add(videoInfo);
                                    OssServiceManager.getInstance(getContext(), uuid)
                                            .getUrl(videoInfo.getUuid(),
                                                    videoInfo.getOss_detail().getBucket(),
                                                    videoInfo.getOss_detail().getVideo_key(),
                                                    new OssServiceManager.GetUrlCallback() {
                                                        @Override
                                                        public void onSuccess(String url) {
                                                        // The callback can arrive after the fragment has
                                                        // left its activity, and the intent needs one.
                                                        if (getActivity() == null) {
                                                            return;
                                                        }
                                                        Intent intent = new Intent(getActivity(), CatCameraRecordActivity.class);
                                                        intent.putExtra("video_id", videoInfo.getVideo_id() + "");
                                                        // The player gets video and picture URLs from the
                                                        // synchronous getUrl overload, not from the url
                                                        // argument passed to this callback.
                                                        intent.putExtra("video_url", OssServiceManager.getInstance(getContext(), uuid).getUrl(videoInfo.getUuid(), videoInfo.getOss_detail().getBucket(), videoInfo.getOss_detail().getVideo_key()));
                                                        intent.putExtra("pic_url", OssServiceManager.getInstance(getContext(), uuid).getUrl(videoInfo.getUuid(), videoInfo.getOss_detail().getBucket(), videoInfo.getOss_detail().getPic_key()));
                                                        intent.putExtra("uuid", videoInfo.getUuid());
                                                        intent.putExtra("video_date_time", videoInfo.getVideo_time());
                                                        startActivity(intent);
                                                        }

                                                        @Override
                                                        public void onError(int errorCode, String error) {

                                                        }
                                    });
                                }
                            } else {
                                // For a recording that cannot be played, result[3] selects the
                                // dialog. Value 30 shows a plain expired notice. Values 7 and 1
                                // add a second button that leads to getCatHardwareInfo. Any other
                                // value shows nothing.
                                int priOfUuid = (int) result[3];
                                if (priOfUuid == 30) {
                                    DialogUtils dialogUtils = new DialogUtils(getActivity());
                                    dialogUtils.setTitle("提示");
                                    dialogUtils.setContent("录像已过期");
                                    dialogUtils.setOkBtnText("知道了");
                                    dialogUtils.setOkListener(new DialogUtils.OKListener() {
                                        @Override
                                        public void onOKClicked() {

                                        }
                                    });
                                    dialogUtils.show();
                                } else if (priOfUuid == 7 || priOfUuid == 1) {
                                    DialogUtils dialogUtils = new DialogUtils(getActivity());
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
                            showVideoDeletedDialog(uuid);
                        }
                    }

                    // Every failure path sets the tap flag back to true, so the thumbnails respond
                    // again.
                    @Override
                    public void onError(int errorCode, String error) {
                        mIsEnableClick = true;

                        DingUtils.showErrorAndWrongToastCommon(getContext(), errorCode, error);
                    }

                    @Override
                    public void onWrong(int errorCode, String error) {
                        mIsEnableClick = true;
                        DingUtils.showErrorAndWrongToastCommon(getContext(), errorCode, error);
                    }
                });
            }

            // Getting the token failed, so a fixed message is shown instead of the server's error
            // text.
            @Override
            public void onError(int errorCode, String error) {
                mIsEnableClick = true;
                DingUtils.showErrorAndWrongToastCommon(getContext(), errorCode, "没有权限查看此设备下的录像");
            }
        });


    }

    /**
     * Searches locks first, then sensors, and uses the settings nickname. Cameras and centers are
     * not searched, and an unknown uuid returns null.
     */
    private String getDeviceName(String uuid) {
        LockInfo lockInfo = DeviceInfoManager.getInstance(getContext()).getLockerInfo(uuid);
        String nickname = null;
        if (lockInfo != null && lockInfo.getSettings() != null) {
            nickname = lockInfo.getSettings().getNickname();
        } else {
            SensorInfo sensorInfo = DeviceInfoManager.getInstance(getContext()).getSensorInfo(uuid);
            if (sensorInfo != null && sensorInfo.getSettings() != null) {
                nickname = sensorInfo.getSettings().getNickname();
            }
        }
        return nickname;
    }

    /**
     * Returns the camera's settings nickname, or null when the camera or its settings are unknown.
     */
    private String getCatCameraDeviceName(String uuid) {
        CatCameraInfo catCameraInfo = DeviceInfoManager.getInstance(getContext()).getCatCameraInfo(uuid);
        String nickname = null;
        if (catCameraInfo != null && catCameraInfo.getSettings() != null) {
            nickname = catCameraInfo.getSettings().getNickname();
        }
        return nickname;
    }

    private void showNetConnectDialog() {
        DialogUtils dialogUtils = new DialogUtils(getContext());
        dialogUtils.setTitle("提示");
        dialogUtils.setContent("当前网络不可用，请检查网络连接");
        dialogUtils.setOkBtnText("我知道了");
        dialogUtils.setOkListener(new DialogUtils.OKListener() {
            @Override
            public void onOKClicked() {

            }
        });
        dialogUtils.show();
    }

    /**
     * Works only while the parent fragment is a LoockFirstFragment; any other parent fails the
     * cast.
     */
    public void reset() {
        LoockFirstFragment parent = (LoockFirstFragment) getParentFragment();
        parent.onLazyInitView(null);
    }

    /**
     * Requests the door camera's hardware info by uuid. On success it opens AboutActivity with
     * intent_type 4, the user's access token and the reported device type.
     */
    private void getCatHardwareInfo(final String uuid) {
        RequestParams requestParams = HttpManager.getGeneralParam(getActivity(), "/api/ddm/v1/get_device_info");
        GlobalParam.gHttpMethod.getDoorMirrorHardwareInfo(getActivity(), uuid, new HttpInterface.GeneralCallback() {
            @Override
            public void onSuccess(Object... result) {
                DDMDevice device = (DDMDevice) result[0];
                if (device != null) {
                    Intent intent = new Intent(getActivity(), AboutActivity.class);
                    intent.putExtra("intent_type", 4);
                    intent.putExtra("access_token", GlobalParam.mUserInfo.getAccessToken());
                    intent.putExtra("device_type", device.getDevice_type());
                    intent.putExtra("uuid", uuid);
                    startActivity(intent);
                }
            }

            @Override
            public void onError(int errorCode, String error) {
                DingUtils.showErrorAndWrongToastCommon(getActivity(), errorCode, error);
            }

            @Override
            public void onWrong(int errorCode, String error) {
                DingUtils.showErrorAndWrongToastCommon(getActivity(), errorCode, error);
            }
        });
    }


    /**
     * Splits records into lock events, camera video events (4201, 4202, 4205) and other camera
     * events (4203, 4204, 4206); every other event ID, such as 2206, is dropped. A camera video is
     * removed when any lock record's linked video has the same video_time. The rest are joined and
     * sorted newest first. A null input gives an empty list.
     */
    private List<FamilyRecordInfo> removeCatCamerFamilyRecord(List<FamilyRecordInfo> oldList) {
        List<FamilyRecordInfo> newList = new ArrayList<>();
        if (oldList != null) {
            List<FamilyRecordInfo> lockList = new ArrayList<>();
            List<FamilyRecordInfo> cameraVideoList = new ArrayList<>();
            List<FamilyRecordInfo> cameraPersonList = new ArrayList<>();
            for (int i = 0; i < oldList.size(); i++) {
                FamilyRecordInfo info = oldList.get(i);
                int eventId = info.getEventid();
                if (eventId == 2203
                        || eventId == 2301
                        || eventId == 2302
                        || eventId == 2303
                        || eventId == 2304
                        || eventId == 2305
                        || eventId == 2306
                        || eventId == 2307
                        || eventId == 2308) {
                    lockList.add(info);
                } else if (eventId == 4201
                        || eventId == 4202
                        || eventId == 4205) {
                    cameraVideoList.add(info);
                } else if (eventId == 4203
                        || eventId == 4204
                        || eventId == 4206) {
                    cameraPersonList.add(info);
                }
            }
            // 猫眼录像已关联到开锁记录时不再单独显示
            if (lockList.size() > 0 && cameraVideoList.size() > 0) {
                // Walks backwards so that remove(i) only shifts entries that have already been
                // checked.
                for (int i = cameraVideoList.size() - 1; i >= 0; i--) {
                    FamilyRecordInfo cameraItem = cameraVideoList.get(i);
                    for (int j = 0; j < lockList.size(); j++) {
                        VideoDetailInfo doorInfoDetail = lockList.get(j).getDetail().getVideo_detail();
                        if (doorInfoDetail != null && doorInfoDetail.getVideo_time() == cameraItem.getDetail().getVideo_time()) {
                            cameraVideoList.remove(i);
                            break;
                        }
                    }
                }
            }
            newList.addAll(lockList);
            newList.addAll(cameraVideoList);
            newList.addAll(cameraPersonList);
            Collections.sort(newList, new FamilyRecordInfoComparator());
        }
        return newList;
    }

    /**
     * Opens the system location settings screen.
     */
    private void setLocationService() {
        Intent locationIntent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
        startActivity(locationIntent);
    }

    /**
     * Shown when a lock is tapped with location services off. "Open" goes to the location settings
     * and cancel does nothing, so the user must tap the lock again afterwards.
     */
    private void showGpsDialog() {
        DialogUtils dialogUtils = new DialogUtils(getActivity());
        dialogUtils.setTitle("权限申请");
        dialogUtils.setContent("该功能需要打开您的定位服务");
        dialogUtils.setOkBtnText("打开");
        dialogUtils.setOkListener(new DialogUtils.OKListener() {
            @Override
            public void onOKClicked() {
                setLocationService();
            }
        });
        dialogUtils.setCancelBtnText("取消");
        dialogUtils.setCancelListener(new DialogUtils.CancelListener() {
            @Override
            public void onCancelClicked() {

            }
        });
        dialogUtils.show();
    }


    /**
     * While a privacy dialog is showing, the new request is dropped and neither listener method is
     * called for it.
     */
    private void showPrivacyPoliciesNew(final PPInfo ppInfo, final PPDlgBtnListener listener) {
        if (mPrivacyDialog != null && mPrivacyDialog.isShowing()) {
            return;
        }
        mPrivacyDialog = new DialogUtils(getActivity());
        mPrivacyDialog.setTitle("声明与条款");
        mPrivacyDialog.setContent(ppInfo.dlgContent);

        mPrivacyDialog.setCancelBtnText("取消");
        mPrivacyDialog.setCancelListener(new DialogUtils.CancelListener() {
            @Override
            public void onCancelClicked() {
                listener.onCancel();
            }
        });

        mPrivacyDialog.setOkBtnText("同意并继续");
        mPrivacyDialog.setOkListener(new DialogUtils.OKListener() {
            @Override
            public void onOKClicked() {
                listener.onConfirm();
            }
        });

        mPrivacyDialog.setUserAgreementListener(new DialogUtils.UserAgreementListener() {
            @Override
            public void onClicked() {
                // Opens the user agreement through HttpRequestUtils, passing both HTML and PDF
                // addresses and a PDF file name built from agreeName.
                HttpRequestUtils.toHtmlPage(getActivity(), ppInfo.agreementHtmlUrl, ppInfo.agreementPdfUrl, ppInfo.agreeName + ".pdf", "用户协议");
            }
        });
        mPrivacyDialog.setPrivacyPolicyListener(new DialogUtils.PrivacyPolicyListener() {
            @Override
            public void onClicked() {
                HttpRequestUtils.toHtmlPage(getActivity(), ppInfo.privacyHtmlUrl, ppInfo.privacyPdfUrl, ppInfo.priName + ".pdf", "隐私政策");
            }
        });
        mPrivacyDialog.showPrivacyPolicies(true);
    }


    /**
     * The getActivity check returns early when the fragment is no longer attached to an activity.
     */
    private void FamilyDes() {
        if (getActivity() == null) {
            return;
        }
        final CommonDialog dialog = new CommonDialog(getActivity());
        dialog.setMessage(getString(R.string.family_sync_des))
                .setTitle("开启手动同步")
                .setSingle(true).setPositive("我知道了")
                .setOnClickBottomListener(new CommonDialog.OnClickBottomListener() {
                    @Override
                    public void onPositiveClick() {
                        dialog.dismiss();
                    }

                    @Override
                    public void onNegtiveClick() {
                    }
                })
                .show();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // PermissionHelper reports the overall result. A denied storage permission opens a dialog
        // that cannot be skipped; any other denial shows a toast. When all permissions are
        // granted, the saved intent starts.
        PermissionHelper.onRequestPermissionsResult(requestCode, permissions, grantResults, new PermissionHelper.OnPermissionHandleOverListener() {
            @Override
            public void onHandleOver(boolean isAllGranted, Map<String, Integer> map) {
                if (!isAllGranted) {
                    for (String permission : permissions) {
                        if (permission.equals(Manifest.permission.WRITE_EXTERNAL_STORAGE) ||
                                permission.equals(Manifest.permission.READ_EXTERNAL_STORAGE)) {
                            // The dialog is stored in the static field so that onResume can
                            // dismiss it once the user grants storage in settings. "Exit" finishes
                            // the whole activity.
                            dialogUtils = new DialogUtils(getActivity());
                            dialogUtils.setTitle(getActivity().getString(R.string.title_hint));
                            dialogUtils.setContent(getActivity().getString(R.string.hint_alert_set_permission));
                            dialogUtils.setOkBtnText("去设置");
                            dialogUtils.setNewOkListener(new DialogUtils.NewOKListener() {
                                @Override
                                public boolean onClicked() {
                                    Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                                    intent.setData(Uri.parse("package:" + getActivity().getPackageName()));
                                    startActivity(intent);
                                    return false;
                                }
                            });
                            dialogUtils.setCancelBtnText("退出");
                            dialogUtils.setCancelListener(new DialogUtils.CancelListener() {
                                @Override
                                public void onCancelClicked() {
                                    getActivity().finish();
                                }
                            });
                            dialogUtils.setOnKeyListener(true);
                            dialogUtils.showNew();
                            // This return leaves only the callback. The request-code switch below
                            // still runs.
                            return;
                        }
                    }
                    ((MainActivity) getActivity()).ydShowToast(2, "未授权，无法正常使用，请到设置-示例应用-权限中设置");
                } else {
                    if (mIntentAfterPermission != null) {
                        Intent savedIntent = mIntentAfterPermission;
                        mIntentAfterPermission = null;
                        startActivity(savedIntent);
                    }
                }
            }
        });

        // Request code 333 belongs to mMoreWindow, which must have been created by addDevice. The
        // switch runs in addition to the PermissionHelper handling above.
        switch (requestCode) {
            case 333:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    mMoreWindow.requestSuccess();
                } else {
                    ((MainActivity) getActivity()).ydShowToast(2, "未授权，无法正常使用，请到设置-示例应用-权限中设置");
                }
                break;
        }
    }

    /**
     * Asks PrivacyManager whether this device's privacy dialog must be shown. If it must, the user
     * has to agree first, and that is recorded with markDown. After that the intent starts, or
     * waits in mIntentAfterPermission when permissions are missing.
     */
    private void checkPPDlg(final String type, final String model, final String sn, final Intent intent, final String[] permissions) {
        PrivacyManager.getInstance().checkAppPrivacy(getContext(), type, sn, model, "", new PrivacyManager.Callback() {
            @Override
            public void onResult(String show, final PPInfo ppInfo) {
                // The cut starts at the location bullet and ends after the phrase searched for as
                // end, which is 7 characters long, so end + 7 is the first character after it.
                // Nothing changes if either marker is missing.
                if (type == "40") {
                    // 猫眼不涉及位置信息，去掉对应段落
                    int start = ppInfo.dlgContent.indexOf("• 位置信息");
                    int end = ppInfo.dlgContent.indexOf("连接附近的设备");
                    if (start != -1 && end != -1) {
                        ppInfo.dlgContent = ppInfo.dlgContent.substring(0, start) + ppInfo.dlgContent.substring(end + 7);
                    }
                }
                // When the server says no dialog is needed, the check goes straight to
                // permissions.
                if (show.equals("false")) {
                    if (PermissionHelper.checkPermission(getActivity(), permissions)) {
                        startActivity(intent);
                    } else {
                        mIntentAfterPermission = intent;
                    }
                } else {
                    showPrivacyPoliciesNew(ppInfo, new PPDlgBtnListener() {
                        @Override
                        public void onConfirm() {
                            // Agreement is recorded before the screen opens, so the dialog is not
                            // needed again for this type, sn and model.
                            PrivacyManager.getInstance().markDown(getContext(), type, sn, model, true, "");
                            // Without a permission list, for example for sensors and cameras, the
                            // screen opens right away.
                            if (permissions != null && permissions.length > 0) {
                                if (PermissionHelper.checkPermission(getActivity(), permissions)) {
                                    startActivity(intent);
                                } else {
                                    mIntentAfterPermission = intent;
                                }
                            } else {
                                startActivity(intent);
                            }
                        }

                        @Override
                        public void onCancel() {

                        }
                    });
                }
            }

            // Depends on the host activity being a MainActivity.
            @Override
            public void onWrong() {
                ((MainActivity) getActivity()).ydShowToast(1, "网络错误，请检查网络");
            }
        });
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Resets the static flag shared by all instances when this one detaches.
        justOnce = false;
    }
}
