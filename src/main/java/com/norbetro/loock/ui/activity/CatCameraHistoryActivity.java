/*
 * Shows one camera device's cloud video history as a paged list beside a 60-day calendar strip,
 * with a read mode for opening videos and an edit mode for marking chosen videos read or deleting
 * them. Pages of 20 videos come from the server through getCatCameraHistoryVideos, are written
 * into CloudVideoDao and appended to mHistoryList, and the list is redrawn on the main thread
 * through messages to mUIHandler. Each mode switch changes several things together: mActionMode,
 * the adapter's checkbox and choice state, the title bar buttons, the bottom operate bar and the
 * pull-to-refresh listeners. A full-screen loading animation runs while isOnceRequestExist is set,
 * and UI_REFRESH_PULL_LIST polls until isOnceRequestFinish turns true.
 */
package com.norbetro.loock.ui.activity;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.loopj.android.http.RequestParams;
import com.umeng.analytics.MobclickAgent;
import com.norbetro.loock.R;
import com.norbetro.loock.adapter.CEn7DayRecyclerAdapter;
import com.norbetro.loock.adapter.CatCameraHistoryAdapter;
import com.norbetro.loock.common.GlobalParam;
import com.norbetro.loock.customview.CustomPtrFrameLayout;
import com.norbetro.loock.customview.CustomPtrLoadingView;
import com.norbetro.loock.customview.CustomTitlebar;
import com.norbetro.loock.customview.DialogUtils;
import com.norbetro.loock.customview.MyAnimatorListener;
import com.norbetro.loock.event.VideoInfoUpdateEvent;
import com.norbetro.loock.httpmanager.HttpInterface;
import com.norbetro.loock.httpmanager.HttpManager;
import com.norbetro.loock.model.CalendarDate;
import com.norbetro.loock.model.VideoInfo;
import com.norbetro.loock.oss.OssServiceManager;
import com.norbetro.loock.sql.CloudVideoDao;
import com.norbetro.loock.utils.AnimUtil;
import com.norbetro.loock.utils.DateUtils;
import com.norbetro.loock.utils.DensityUtils;
import com.norbetro.loock.view.ToastCommon;
import com.norbetro.loock.utils.MyLogger;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * Implements the DAO change listener so that onChange receives add, update and delete notices. The
 * listener is registered in onCreate and cleared in onDestroy.
 */
public class CatCameraHistoryActivity extends BaseActivity implements CloudVideoDao.IORMSQLiteOnChangeListener{
    public static final String TAG = "CatCameraHistoryActivity";
    /**
     * Built once, when the class is first loaded, from the phone number in GlobalParam.mUserInfo,
     * so that user info must already be set by then. The path is handed to the history adapter.
     */
    public static String cachePath = "/ddm/cache/"+GlobalParam.mUserInfo.getPhone()+"/";

    /**
     * Codes for messages sent to mUIHandler. They run from 1001 upward, apart from
     * MODE_READ_CLICKED (3), which is also sent as a message code.
     */
    public static final int UI_REFRESH_FROM_SERVER = 1001;
    public static final int UI_REFRESH_FROM_DB_ADD = 1002;
    public static final int UI_REFRESH_FROM_DB_UPDATE = 1003;
    public static final int UI_REFRESH_FROM_DB_DELETE = 1004;
    public static final int UI_REQUEST_ERROR = 1005;
    public static final int UI_UPDATE_ADAPTER_SET_READED = 1006;
    private static final int UI_REFRESH_PULL_LIST = 1009;

    /**
     * mActionMode only ever holds MODE_READ or MODE_EDIT. All three values also choose the
     * right-hand icon in ivRightIconChange, and MODE_READ_CLICKED also serves as a handler message
     * that re-checks whether the edit button is enabled.
     */
    private static final int MODE_READ = 1;
    private static final int MODE_EDIT = 2;
    private static final int MODE_READ_CLICKED = 3;

    @BindView(R.id.iv_left)
    ImageView iv_left;
    @BindView(R.id.tv_left)
    TextView tv_left;
    @BindView(R.id.titlebar)
    CustomTitlebar titlebar;
    @BindView(R.id.recycler_cat_camera_history)
    RecyclerView recyclerCatCameraHistory;

    private CatCameraHistoryAdapter mCatCameraHistoryAdapter;

    @BindView(R.id.iv_right)
    ImageView   iv_right;
    
    /**
     * Bottom bar holding the "mark read" and "delete" buttons. It is inflated each time edit mode
     * is entered and removed from rl_history_container on leaving it. The two TextViews below are
     * looked up inside it, so they stay null until edit mode has been entered once.
     */
    View        history_operate;
    TextView    tv_has_read_btn;
    TextView    tv_delete_btn;

    /**
     * Both come from the launching intent. mRole defaults to 1, and role 1 is the only role that
     * shows the edit button.
     */
    private String mUuid;
    private int     mRole;
    private ToastCommon mToastCommon;
    private CloudVideoDao cloudVideoDao;

    /**
     * Vertical manager of the history list; the scroll listener reads the first and last visible
     * positions from it.
     */
    LinearLayoutManager manager = null;

    /**
     * Time window of the video request, in milliseconds. When mStartTime is 0,
     * getCatCameraHistoryVideos sends no window and pages through the whole list. A calendar pick
     * sets both values, and mEndTime is capped at the current time.
     */
    private long mStartTime;
    private long mEndTime;
    /**
     * 24 × 60 × 60 × 1000 = 86,400,000 ms.
     */
    public static final long ONE_DAY_TIME = 24*60*60*1000;
    CustomPtrLoadingView    custom_circles_head;
    /**
     * isOnceRequestExist is true while a full-screen first load is pending or running: at start,
     * after a calendar pick and after a watched video returns RESULT_OK. While it is true, any
     * answer to the video request sets isOnceRequestFinish, and that ends the UI_REFRESH_PULL_LIST
     * polling.
     */
    boolean isOnceRequestExist = true;
    boolean isOnceRequestFinish = false;

    @BindView(R.id.ll_calendar)
    LinearLayout ll_calendar;
    @BindView(R.id.ll_calendar_switch)
    LinearLayout ll_calendar_switch;
    @BindView(R.id.tv_history_date)
    TextView tvHistoryDate;
    private float mShowY;     //ll_calendar拉出来的Y值
    @BindView(R.id.ll_calendar_bg)
    LinearLayout ll_calendar_bg;
    @BindView(R.id.ll_calendar_container)
    LinearLayout ll_calendar_container;
    private float mHideY;     //ll_calendar隐藏的Y值
    // 日历部分
    @BindView(R.id.tv_calendar)
    TextView tv_calendar;

    /**
     * Rows of the history list, passed to the adapter's constructor. This activity clears, appends
     * and removes rows here and then notifies the adapter itself.
     */
    private List<VideoInfo> mHistoryList = new ArrayList<>();

    @BindView(R.id.customRecycler_calendar)
    RecyclerView customRecycler_calendar;
    private CEn7DayRecyclerAdapter mCalendarDayAdapter;
    /**
     * The days of the calendar strip, built once in initView: the oldest of the 60 days sits at
     * index 0 and today at the last index.
     */
    List<CalendarDate> mCalendarDay = new ArrayList<>();

    /**
     * Set by the first measureCalendarView, so the show and hide Y values are taken only once.
     */
    private boolean hasMeasure = false;

    @BindView(R.id.tv_right)
    TextView tv_right;

    @BindView(R.id.rl_history_container)
    LinearLayout rl_history_container;

    @BindView(R.id.ptr)
    CustomPtrFrameLayout pullToRefresh;

    TextView mPtrHeaderTv;
    @BindView(R.id.pull_to_refresh_image)
    ImageView pull_to_refresh_image;

    /**
     * Row counts before and after the latest page was appended. They are stored here so the
     * UI_REFRESH_FROM_SERVER message can tell a first page (oldSize 0) from an appended one.
     */
    private int oldSize;
    private int newSize;

    /**
     * Cached from iv_right on the first ivRightIconChange call, then edited in place and set back
     * for each icon change.
     */
    RelativeLayout.LayoutParams mIvRightIconParams;


    /**
     * Indexed by the parsed CalendarDate month less one (getMonth() is 1-based, "01" to "12").
     */
    private String[] arrMonth = new String[]{"一月","二月","三月","四月","五月",
            "六月","七月","八月","九月","十月","十一月","十二月"};

    /**
     * Starts in read mode. Taps on items, calendar labels and pull listeners all check this value.
     */
    private int mActionMode = MODE_READ;
    ValueAnimator onceAnim;

    /**
     * Runs setup in a fixed order. Views are bound before any use, OSS is initialized with the
     * device uuid before an item tap can ask it for URLs, and the calendar strip must exist before
     * getHaveVideoDay marks its days.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cat_camera_history);
        // Butter Knife fills the @BindView fields. Every field read below depends on this call.
        ButterKnife.bind(this);

        // Registers onEventMainThread for VideoInfoUpdateEvent; onDestroy unregisters it.
        EventBus.getDefault().register(this);

        cloudVideoDao = new CloudVideoDao(mContext);
        cloudVideoDao.setIORMSQLiteOnChangeListener(this);
        mUuid       = getIntent().getStringExtra("uuid");
        // A missing "role" extra counts as role 1, which shows the edit button.
        mRole       = getIntent().getIntExtra("role",1);

        mToastCommon = ToastCommon.createToastConfig();

        OssServiceManager.initialize(CatCameraHistoryActivity.this,mUuid,null);
        initView();
        getHaveVideoDay();
        // Puts the pull layout into its success state before the first load starts in onResume.
        pullToRefresh.requestSuccess();
    }

    /**
     * While isOnceRequestExist is set, each resume waits 1000 ms, asks for page 1 and starts the
     * loading frames. onActivityResult runs before onResume, so the flag it sets after a watched
     * video leads to a reload here.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (isOnceRequestExist) {
            mUIHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // 用于展示下拉加载动画
                    pullToRefresh.requestSuccess();

                    // 第一次加载，没有数据
                    getCatCameraHistoryVideos(1);
                    pull_to_refresh_image.setImageResource(R.drawable.norbetro_loock_loading);
                    pull_to_refresh_image.setScaleType(ImageView.ScaleType.FIT_CENTER);
                    // norbetro_loock_loading is an animation-list drawable.
                    AnimationDrawable animationDrawable = (AnimationDrawable) pull_to_refresh_image.getDrawable();
                    animationDrawable.start();
                    // The first poll runs after 200 ms. The handler then checks again every 1000
                    // ms until the request has answered.
                    mUIHandler.sendEmptyMessageDelayed(UI_REFRESH_PULL_LIST,200);
                }
            },1000);
        }

    }

    /**
     * Both registrations are dropped before the activity is torn down, so later DAO changes and
     * events no longer reach it.
     */
    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        cloudVideoDao.setIORMSQLiteOnChangeListener(null);
        super.onDestroy();
    }

    /**
     * Wires the title bar actions, the history list with its adapter and scroll sync, and the
     * 60-day strip with its click and scroll listeners, and ends with the strip scrolled to today.
     */
    public void initView() {
        if (mRole == 1) {
            iv_right.setVisibility(View.VISIBLE);
        } else {
            iv_right.setVisibility(View.GONE);
        }

        titlebar.setAction(new CustomTitlebar.TitleBarOnClickListener() {
            @Override
            public void performAction(View view) {
                // iv_left closes the screen. tv_left ("取消") leaves edit mode. iv_right enters edit
                // mode from read mode, and in edit mode it toggles select-all.
                switch (view.getId()) {
                    case R.id.iv_left:
                        finish();
                        break;
                    case R.id.tv_left:
                        // Leaving edit mode: pull listeners are put back, the back arrow returns,
                        // the edit icon is restored and the operate bar is removed. The checkbox
                        // flag is flipped, which hides the checkboxes because they are shown in
                        // edit mode.
                        mActionMode = MODE_READ;
                        initPtr();
                        iv_left.setVisibility(View.VISIBLE);
                        tv_left.setVisibility(View.INVISIBLE);
                        ivRightIconChange(MODE_READ_CLICKED);
                        mUIHandler.sendEmptyMessage(MODE_READ_CLICKED);
                        if (history_operate != null) {
                            rl_history_container.removeView(history_operate);
                        }
                        mCatCameraHistoryAdapter.setShowCheckBox(!mCatCameraHistoryAdapter.isShowCheckBox());
                        mCatCameraHistoryAdapter.notifyDataSetChanged();
                        break;
                    case R.id.iv_right:
                        if (mActionMode==MODE_READ) {
                            mActionMode = MODE_EDIT;
                            // clearPtr removes the pull handlers, so no refresh or load-more can
                            // change the rows while videos are being chosen.
                            clearPtr();
                            iv_left.setVisibility(View.INVISIBLE);
                            tv_left.setVisibility(View.VISIBLE);
                            tv_left.setText("取消");
                            // In edit mode the MODE_READ icon means "not all chosen", not read
                            // mode.
                            ivRightIconChange(MODE_READ);
                            mCatCameraHistoryAdapter.setShowCheckBox(!mCatCameraHistoryAdapter.isShowCheckBox());
                            mCatCameraHistoryAdapter.notifyDataSetChanged();
                            if (mCatCameraHistoryAdapter.isShowCheckBox()) {
                                history_operate = LayoutInflater.from(mContext).inflate(R.layout.layout_cat_camera_history_operate,null);
                                // Weight 0, so the bar takes only its wrapped height when it is
                                // added to the container below the list.
                                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.WRAP_CONTENT,0);
                                history_operate.setLayoutParams(params);

                                tv_has_read_btn = (TextView)history_operate.findViewById(R.id.tv_has_read_btn);
                                tv_delete_btn = (TextView)history_operate.findViewById(R.id.tv_delete_btn);

                                tv_has_read_btn.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        // Tapping with nothing chosen does nothing. Otherwise the
                                        // chosen ids go to the server.
                                        if (mCatCameraHistoryAdapter.getChoose().size()==0) {
                                            return;
                                        } else {
                                            setVideoRead();
                                        }
                                    }
                                });
                                tv_delete_btn.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        if (mCatCameraHistoryAdapter.getChoose().size()==0) {
                                            return;
                                        } else {
                                            showDeleteDialog();
                                        }
                                    }
                                });

                                rl_history_container.addView(history_operate);
                            }
                        } else {
                            // For example, with 5 rows and 5 chosen everything is unchosen; with 3
                            // of 5 chosen all are chosen. The choice count is then read again to
                            // set the colors.
                            if (mCatCameraHistoryAdapter.getChoose().size() == mHistoryList.size()) {
                                mCatCameraHistoryAdapter.unChooseAll();
                                ivRightIconChange(MODE_READ);
                            } else {
                                mCatCameraHistoryAdapter.chooseAll();
                                ivRightIconChange(MODE_EDIT);
                            }
                            List<String> list = mCatCameraHistoryAdapter.getChoose();

                            // All chosen turns the delete button red and the read button black,
                            // and shows the "all chosen" icon. None chosen greys both buttons. A
                            // partial choice keeps both active with the "not all chosen" icon.
                            if(list.size()==mHistoryList.size()){
                                ivRightIconChange(MODE_EDIT);
                                tv_delete_btn.setTextColor(getResources().getColor(R.color.dager));
                                tv_has_read_btn.setTextColor(getResources().getColor(R.color.text_color_black1));
                            }else if(list.size()==0){
                                ivRightIconChange(MODE_READ);
                                tv_delete_btn.setTextColor(getResources().getColor(R.color.text_color_grey1));
                                tv_has_read_btn.setTextColor(getResources().getColor(R.color.text_color_grey1));
                            }else{
                                tv_delete_btn.setTextColor(getResources().getColor(R.color.dager));
                                tv_has_read_btn.setTextColor(getResources().getColor(R.color.text_color_black1));
                                ivRightIconChange(MODE_READ);
                            }
                            mCatCameraHistoryAdapter.notifyDataSetChanged();
                        }
                        break;
                }
            }
        });
        // Starts with the edit icon, which has a 10 dp right margin.
        ivRightIconChange(MODE_READ_CLICKED);


        tvHistoryDate.setText("今天");
        ll_calendar_switch.setClickable(true);
        // Darkens the date bar on press and lightens it on release. Returning false passes the
        // touch on to the view's normal handling, so clicks still arrive.
        ll_calendar_switch.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                switch (motionEvent.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        ll_calendar_switch.setBackgroundColor(getResources().getColor(R.color.cat_camera_calendar_click_bg_dark));
                        break;
                    case MotionEvent.ACTION_UP:
                        ll_calendar_switch.setBackgroundColor(getResources().getColor(R.color.cat_camera_calendar_click_bg_light));
                        break;
                }
                return false;
            }
        });
        mCatCameraHistoryAdapter = new CatCameraHistoryAdapter(mContext,mHistoryList,cachePath);
        //添加 是否 显示暂无录像的图标
        mCatCameraHistoryAdapter.setShowNoHistoryIcon(true);
        // onItemClick opens a video in read mode. onItemCheckClick updates the edit-mode buttons
        // after each checkbox tap.
        mCatCameraHistoryAdapter.setCatCameraHistoryListener(new CatCameraHistoryAdapter.ICatCameraHistoryListener() {
            @Override
            public void onItemClick(final int position) {

                // 编辑模式下点击item不做操作
                if (mActionMode==MODE_READ) {
                    // Reports an analytics event for each playback started from the history.
                    MobclickAgent.onEvent(CatCameraHistoryActivity.this,"lishijiluplay");
                    final VideoInfo info = mHistoryList.get(position);
                    // Asks OSS for the video object's URL. Only on success does it build the
                    // intent with video and picture URLs and open CatCameraRecordActivity.
                    OssServiceManager.getInstance(mContext,info.getUuid()).getUrl(info.getUuid(), info.getOss_detail().getBucket(),
                            info.getOss_detail().getVideo_key(), new OssServiceManager.GetUrlCallback() {
                                @Override
                                public void onSuccess(String url) {
                                    Intent intent = new Intent(mContext,CatCameraRecordActivity.class);
                                    // The video id is passed as a String by joining it to an empty
                                    // string.
                                    intent.putExtra("video_id",""+info.getVideo_id());
                                    intent.putExtra("video_url",OssServiceManager.getInstance(mContext,info.getUuid()).getUrl(info.getUuid(), info.getOss_detail().getBucket(),
                                            info.getOss_detail().getVideo_key()));
                                    intent.putExtra("pic_url",OssServiceManager.getInstance(mContext,info.getUuid()).getUrl(info.getUuid(), info.getOss_detail().getBucket(),
                                            info.getOss_detail().getPic_key()));
                                    intent.putExtra("uuid",info.getUuid());
                                    intent.putExtra("video_date_time",info.getVideo_time());
                                    // Request code 3003 is the one onActivityResult watches for.
                                    startActivityForResult(intent,3003);
                                }

                                @Override
                                public void onError(int errorCode, String msg) {

                                }
                            });
                }
            }

            @Override
            public void onItemCheckClick(int position) {
                // The same color and icon rules as the select-all toggle, applied after each
                // single checkbox tap.
                List<String> list = mCatCameraHistoryAdapter.getChoose();
                if(list.size()==mHistoryList.size()){
                    ivRightIconChange(MODE_EDIT);
                    tv_delete_btn.setTextColor(getResources().getColor(R.color.dager));
                    tv_has_read_btn.setTextColor(getResources().getColor(R.color.text_color_black1));
                }else if(list.size()==0){
                    ivRightIconChange(MODE_READ);
                    tv_delete_btn.setTextColor(getResources().getColor(R.color.text_color_grey1));
                    tv_has_read_btn.setTextColor(getResources().getColor(R.color.text_color_grey1));
                }else{
                    tv_delete_btn.setTextColor(getResources().getColor(R.color.dager));
                    tv_has_read_btn.setTextColor(getResources().getColor(R.color.text_color_black1));
                    ivRightIconChange(MODE_READ);
                }
            }
        });

        manager = new LinearLayoutManager(this,LinearLayoutManager.VERTICAL,false);
        recyclerCatCameraHistory.setLayoutManager(manager);
        recyclerCatCameraHistory.setAdapter(mCatCameraHistoryAdapter);
        recyclerCatCameraHistory.addOnScrollListener(new RecyclerView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                // When scrolling stops, the first fully visible position is turned into an index
                // into mHistoryList through getIndexOfSur, and the bounds check drops positions
                // outside the list. The matching calendar day is then selected, scanning from
                // today back toward older days and stopping at the first match.
                int firstVisible = manager.findFirstCompletelyVisibleItemPosition();
                firstVisible = mCatCameraHistoryAdapter.getIndexOfSur(firstVisible);
                if (firstVisible < mHistoryList.size() && firstVisible >= 0) {
                    VideoInfo currVideoInfo = mHistoryList.get(firstVisible);
                    // video_time must be a decimal string of milliseconds, or parseLong throws.
                    CalendarDate item = DateUtils.getCalendarDate(Long.parseLong(currVideoInfo.getVideo_time()));
                    for (int i = mCalendarDay.size() - 1; i > 0; i--) {
                        CalendarDate calendarDate = mCalendarDay.get(i);
                        if (calendarDate.getDateFormat("yyyy-MM-dd").equals(item.getDateFormat("yyyy-MM-dd"))) {
                            mCalendarDayAdapter.chooseDate(i);
                            if (DateUtils.getDateFromNum(System.currentTimeMillis(), "yyyy-MM-dd")
                                    .equals(mCalendarDay.get(i).getDateFormat("yyyy-MM-dd"))) {
                                tvHistoryDate.setText("今天");
                            } else {
                                tvHistoryDate.setText(mCalendarDay.get(i).getDateFormat("yyyy年MM月dd日"));
                            }
                            break;
                        }
                    }
                }

                // Pulling is switched off while the adapter's last item is visible and the adapter
                // reports the end of the data. Otherwise it is re-armed, but only in read mode, so
                // edit mode keeps pulling off.
                if (manager.findLastVisibleItemPosition() == mCatCameraHistoryAdapter.getItemCount()-1
                        && mCatCameraHistoryAdapter.isReachBottom()) {
                    clearPtr();
                } else {
                    if(mActionMode==MODE_READ)
                        initPtr();
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                int firstVisible = manager.findFirstCompletelyVisibleItemPosition();
                firstVisible = mCatCameraHistoryAdapter.getIndexOfSur(firstVisible);
                if (firstVisible < mHistoryList.size() && firstVisible >= 0) {
                    VideoInfo currVideoInfo = mHistoryList.get(firstVisible);
                    CalendarDate item = DateUtils.getCalendarDate(Long.parseLong(currVideoInfo.getVideo_time()));
                    if (DateUtils.getDateFromNum(System.currentTimeMillis(),"yyyy-MM-dd")
                            .equals(item.getDateFormat("yyyy-MM-dd"))) {
                        tvHistoryDate.setText("今天");
                    } else {
                        tvHistoryDate.setText(item.getDateFormat("yyyy年MM月dd日"));
                    }
                }
            }
        });
        // Installs the pull listeners for the initial read mode.
        initPtr();



        //获取60天的日期
        for (long i=0;i<60;i++) {
            // i runs from 0 to 59 and each day is inserted at the front. Today goes in first and
            // is pushed right by each older day, so it ends at index 59 and the day 59 days back
            // ends at index 0.
            CalendarDate data = DateUtils.getCalendarDate(System.currentTimeMillis() - i * ONE_DAY_TIME);
            mCalendarDay.add(0, data);
        }

        // Finds the same view Butter Knife already bound, then gives it a horizontal layout.
        customRecycler_calendar = (RecyclerView) this.findViewById(R.id.customRecycler_calendar);
        RecyclerView.LayoutManager calendarLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        customRecycler_calendar.setLayoutManager(calendarLayoutManager);
        mCalendarDayAdapter = new CEn7DayRecyclerAdapter(this, mCalendarDay);
        mCalendarDayAdapter.setListener(new CEn7DayRecyclerAdapter.CEn7DayListener() {
            @Override
            public void onClickItem(int position, View view) {
                // A day tap sets the label, closes the calendar and loads that day. The window
                // runs from the day's midnight to one day later, capped at now; for today the end
                // becomes the current time.
                CalendarDate data = mCalendarDay.get(position);
                if (DateUtils.getDateFromNum(System.currentTimeMillis(),"yyyy-MM-dd").equals(data.getDateFormat("yyyy-MM-dd"))) {
                    tvHistoryDate.setText("今天");
                } else {
                    tvHistoryDate.setText(data.getDateFormat("yyyy年MM月dd日"));
                }

                showOrHideCalendar();
                // getMonth is 1-based ("01" to "12"), and parseInt turns it into the number
                // getDateZeroPointMills takes.
                mStartTime = DateUtils.getDateZeroPointMills(Integer.parseInt(data.getYear()),Integer.parseInt(data.getMonth()),Integer.parseInt(data.getDay()));
                mEndTime = mStartTime + ONE_DAY_TIME;
                if (mEndTime>System.currentTimeMillis()) {
                    mEndTime = System.currentTimeMillis();
                }
                Log.i("233", "start " + mStartTime + "   " + DateUtils.getDateFromNum(mStartTime,"yyyy年MM月dd日"));
                Log.i("233", "end " + mEndTime + "   " + DateUtils.getDateFromNum(mEndTime,"yyyy年MM月dd日"));
                // Picking the last position (today) resets mStartTime to 0, so the request carries
                // no time window at all.
                if (position == mCalendarDay.size() - 1) {
                    mStartTime = 0;
                }
                // 选择年月日后刷新列表
                pullToRefresh.requestSuccess();
                // Hides the pull layout and, after 1000 ms, reloads page 1 with the loading
                // animation.
                showOncePtrLoading();
            }
        });
        // Today is preselected, matching the "今天" label.
        mCalendarDayAdapter.chooseDate(mCalendarDay.size()-1);
        tvHistoryDate.setText("今天");
        customRecycler_calendar.setAdapter(mCalendarDayAdapter);
        // Keeps the month label in step with the strip. The label changes only when the first and
        // last fully visible days share a month; for example, "03" gives index 2 of arrMonth,
        // "三月".
        customRecycler_calendar.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                LinearLayoutManager l = (LinearLayoutManager) recyclerView.getLayoutManager();
                if (mCalendarDay.get(l.findFirstCompletelyVisibleItemPosition()).getMonth().equals
                        (mCalendarDay.get(l.findLastCompletelyVisibleItemPosition()).getMonth())) {
                    tv_calendar.setText(arrMonth[Integer.parseInt(mCalendarDay.get(l.findFirstCompletelyVisibleItemPosition()).getMonth()) - 1]);
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                LinearLayoutManager l = (LinearLayoutManager) recyclerView.getLayoutManager();
                if (mCalendarDay.get(l.findFirstCompletelyVisibleItemPosition()).getMonth().equals
                        (mCalendarDay.get(l.findLastCompletelyVisibleItemPosition()).getMonth())) {
                    CalendarDate data = mCalendarDay.get(l.findFirstCompletelyVisibleItemPosition());
                    Log.i("233", data.getYear() + " " + data.getMonth() + " " + data.getDay());
                    tv_calendar.setText(arrMonth[Integer.parseInt(mCalendarDay.get(l.findFirstCompletelyVisibleItemPosition()).getMonth()) - 1]);
                }
                // When the last fully visible day is in the current month, its month is shown,
                // which can replace the label set just above.
                if (mCalendarDay.get(l.findLastCompletelyVisibleItemPosition()).getMonth().equals
                        (DateUtils.getMonth(System.currentTimeMillis()))) {
                    tv_calendar.setText(arrMonth[Integer.parseInt(mCalendarDay.get(l.findLastCompletelyVisibleItemPosition()).getMonth()) - 1]);
                }
            }
        });
        // Opens the strip on today, its rightmost day.
        customRecycler_calendar.scrollToPosition(mCalendarDay.size() - 1);
    }

    /**
     * Refresh asks for page 1 and load-more asks for the next page. The net-result callbacks close
     * the header and post a redraw or an error toast. Each return to read mode and each loaded
     * page calls this again, which re-arms pulling after clearPtr.
     */
    public void initPtr() {
        pullToRefresh.setPullListener(new CustomPtrFrameLayout.PullListener() {
            @Override
            public void refresh() {
                MyLogger.ddLog(TAG).i("onRefreshBegin");
                // Marks the layout as running. The request callback later calls requestSuccess or
                // requestError, which reaches the net-result listener below.
                pullToRefresh.requestRunning();
                getCatCameraHistoryVideos(1);
            }

            @Override
            public void loadMore() {
                MyLogger.ddLog(TAG).i("onLoadMoreBegin");
                pullToRefresh.requestRunning();
                // Pages are 20 videos, 1-based. For example 40 loaded rows ask for page 3. After a
                // delete the list is not a multiple of 20, and the page holding the next row is
                // asked for; the callback skips the rows of it already shown.
                getCatCameraHistoryVideos(mHistoryList.size() / 20 + 1);
            }
        });

        pullToRefresh.setNetResultListener(new CustomPtrFrameLayout.NetResultListener() {
            @Override
            public void onRequestSuccess() {
                pullToRefresh.refreshComplete();
                mUIHandler.sendEmptyMessage(UI_REFRESH_FROM_SERVER);
            }

            @Override
            public void onRequestError() {
                pullToRefresh.refreshComplete();
                mUIHandler.sendEmptyMessage(UI_REQUEST_ERROR);
            }
        });

        // The header closes over 800 ms in read mode. clearPtr sets this to 0.
        pullToRefresh.init();
        pullToRefresh.setDurationToCloseHeader(800);
    }

    /**
     * Turns pulling off. It is used in edit mode and once the list has reached its end; initPtr
     * undoes it.
     */
    public void clearPtr(){
        pullToRefresh.setPtrHandler(null);
        pullToRefresh.clear();
        pullToRefresh.setDurationToCloseHeader(0);
    }

    /**
     * page is 1-based with 20 videos each. With no uuid nothing is sent, and no callback runs.
     */
    public void getCatCameraHistoryVideos(final int page) {
        RequestParams g_param = HttpManager.getGeneralParam(mContext, "/api/ddm/v1/get_device_videos");
        if(TextUtils.isEmpty(mUuid)){
            return;
        }
        g_param.put("uuid",mUuid);

        // The window is sent only after a calendar pick other than today. At start, and after
        // picking today, mStartTime is 0 and the whole history is paged.
        if(mStartTime!=0){
            g_param.put("start_time",mStartTime);
            g_param.put("end_time",mEndTime);
        }
        g_param.put("page_start", page);
        g_param.put("page_size", 20);
        GlobalParam.gHttpMethod.getDeviceVideos(mContext, g_param, new HttpInterface.GeneralCallback() {
            @Override
            public void onSuccess(Object... args) {

                //结束了一次获取云录像请求
                if (isOnceRequestExist) {
                    isOnceRequestFinish = true;
                }

                // Page 1 replaces the list, so a refresh or a calendar pick starts from an empty
                // list.
                if (page == 1) {
                    mHistoryList.clear();
                }
                // The callback hands the page over as its first argument.
                List<VideoInfo> list = (List<VideoInfo>) args[0];

                // For role 1 in read mode, the edit button is hidden when this page is empty and
                // shown otherwise.
                if (mRole == 1 && mActionMode == MODE_READ) {
                    if (list == null || list.size() == 0) {
                        iv_right.setVisibility(View.INVISIBLE);
                    } else {
                        iv_right.setVisibility(View.VISIBLE);
                    }
                }

                for (int i=0;i<list.size();i++) {
                    VideoInfo infotemp = list.get(i);

                    // Upserts each video by id: existing rows are updated and new ones added. The
                    // DAO then reports the change through onChange.
                    if (cloudVideoDao.getVideoInfo(list.get(i).getVideo_id())!=null) {
                        infotemp.setIs_read(list.get(i).getIs_read());
                        cloudVideoDao.update(infotemp);
                    } else {
                        cloudVideoDao.add(infotemp);
                    }

                }

                // Taken before the append. A value of 0 marks a first page, which resets the end
                // flag here and gets a full redraw in the handler.
                oldSize = mHistoryList.size();
                if(oldSize==0){
                    mCatCameraHistoryAdapter.setReachBottom(false);
                }
                // With no rows at all, pulling is cleared; otherwise it is re-armed.
                if(mHistoryList.size()==0&&list.size()==0){
                    pullToRefresh.clear();
                }else{
                    initPtr();
                }
                // When mStartTime is 0 (no window) the comparison holds, so setOver30Days(true) is
                // passed. A picked day more than 31 days back passes true, and a later day passes
                // false.
                if (mStartTime <= (System.currentTimeMillis() - 31 * ONE_DAY_TIME)) {
                    mCatCameraHistoryAdapter.setOver30Days(true);
                } else {
                    mCatCameraHistoryAdapter.setOver30Days(false);
                }
                // The page starts at row (page - 1) × 20 of the cloud's list, so its first
                // oldSize - (page - 1) × 20 rows are shown already (after a delete) and are skipped.
                mHistoryList.addAll(list.subList(Math.max(0, Math.min(oldSize - (page - 1) * 20, list.size())), list.size()));
                // Re-checks whether the edit button is enabled now that the row count has changed.
                mUIHandler.sendEmptyMessage(MODE_READ_CLICKED);
                mCatCameraHistoryAdapter.countDate();
                mCatCameraHistoryAdapter.refreshChoose();

                newSize = mHistoryList.size();
                // A short page marks the end. For example, 45 videos come as 20, 20 and 5, and the
                // third page sets it. With exactly 40, page 3 comes back empty and sets it.
                if (list.size() < 20) {
                    mCatCameraHistoryAdapter.setReachBottom(true);
                }
                // If the pull layout is already in the success state, the UI refresh is posted here
                // directly. Otherwise it comes from onRequestSuccess after requestSuccess() below,
                // so the refresh may run twice.
                if(pullToRefresh.getRequestState()==CustomPtrFrameLayout.REQUEST_SUCCESS){
                    mUIHandler.sendEmptyMessage(UI_REFRESH_FROM_SERVER);
                }
                pullToRefresh.requestSuccess();
            }

            @Override
            public void onError(int errCode, String errMsg) {
                //结束了一次获取云录像请求
                if (isOnceRequestExist) {
                    isOnceRequestFinish = true;
                }
                // requestError leads to onRequestError, which posts UI_REQUEST_ERROR with no text,
                // so the handler shows the default network-error toast.
                pullToRefresh.requestError();
            }

            @Override
            public void onWrong(int errCode, String errMsg) {
                //结束了一次获取云录像请求
                if (isOnceRequestExist) {
                    isOnceRequestFinish = true;
                }
                pullToRefresh.requestError();
            }
        });
    }

    /**
     * Asks for the days that have videos, from 31 days ago up to the next midnight (today's
     * midnight plus 86,400,000 ms). Each returned "yyyy-MM-dd" string that matches a strip day
     * marks that index in the adapter.
     */
    public void getHaveVideoDay() {
        RequestParams g_param = HttpManager.getGeneralParam(mContext, "/api/ddm/v1/get_have_video_day");
        // Without general parameters no request is sent and the strip stays unmarked.
        if (g_param == null) {
            return;
        }

        g_param.put("uuid", mUuid);
        g_param.put("start_time", System.currentTimeMillis() - 31 * ONE_DAY_TIME);
        CalendarDate dateToday = DateUtils.getCalendarDate(System.currentTimeMillis());
        g_param.put("end_time", DateUtils.getDateZeroPointMills(Integer.parseInt(dateToday.getYear()), Integer.parseInt(dateToday.getMonth()),Integer.parseInt(dateToday.getDay())) + ONE_DAY_TIME);
        GlobalParam.gHttpMethod.getHaveVideoDay(mContext, g_param, new HttpInterface.GeneralCallback() {
            @Override
            public void onSuccess(Object... args) {
                List<String> list = (List<String>) args[0];
                String haveDay = null;
                // Compares all 60 days with every returned string, so a day listed twice is simply
                // marked twice.
                for (int i = 0; i < mCalendarDay.size(); i++) {
                    CalendarDate temp = mCalendarDay.get(i);
                    for (int j = 0; j < list.size(); j++) {
                        haveDay = list.get(j);
                        if (temp.getDateFormat("yyyy-MM-dd").equals(haveDay)) {
                            mCalendarDayAdapter.setHaveDay(i);
                        }
                    }
                }
                mCalendarDayAdapter.notifyDataSetChanged();
            }

            @Override
            public void onError(int errCode, String errMsg) {
                // The server's message goes along as msg.obj and becomes the toast text. An empty
                // message falls back to the default network-error toast.
                Message message = new Message();
                message.what = UI_REQUEST_ERROR;
                message.obj = errMsg;
                mUIHandler.sendMessage(message);
            }

            @Override
            public void onWrong(int errCode, String errMsg) {
                Message message = new Message();
                message.what = UI_REQUEST_ERROR;
                message.obj = errMsg;
                mUIHandler.sendMessage(message);
            }
        });
    }

    /**
     * Sends the chosen ids as a JSON array, for example ["12","15"]. Success removes those rows
     * locally without a reload. All three outcomes leave edit mode in the same way.
     */
    public void deleteHistory(){
        RequestParams g_param = HttpManager.getGeneralParam(mContext, "/api/ddm/v1/del_videos");
        if (g_param == null)
            return;
        g_param.put("uuid", mUuid);
        final List<String> list = mCatCameraHistoryAdapter.getChoose();
        g_param.put("video_ids", new Gson().toJson(list));
        GlobalParam.gHttpMethod.deleteVideos(mContext, g_param, new HttpInterface.GeneralCallback() {
            @Override
            public void onSuccess(Object... args) {
                // The index moves on only when nothing was removed, because a removal shifts the
                // next row into slot i. For example, deleting B from [A,B,C]: A is kept and i
                // becomes 1; B is removed and C moves to 1; C is kept and i becomes 2.
                for (int i=0;i<mHistoryList.size();) {
                    VideoInfo temp = mHistoryList.get(i);
                    boolean is_delete = false;
                    for (String id : list) {
                        if (temp.getVideo_id().equals(id)) {
                            mHistoryList.remove(temp);
                            is_delete = true;
                        }
                    }
                    if (!is_delete) {
                        i++;
                    }
                }
                // The list is now shorter, so the next load-more computes its page from the
                // smaller size.
                mCatCameraHistoryAdapter.countDate();
                mActionMode = MODE_READ;
                initPtr();
                iv_left.setVisibility(View.VISIBLE);
                tv_left.setVisibility(View.INVISIBLE);
                ivRightIconChange(MODE_READ_CLICKED);

                mUIHandler.sendEmptyMessage(MODE_READ_CLICKED);
                if (history_operate != null) {
                    rl_history_container.removeView(history_operate);
                }
                // Flipping the checkbox flag hides the boxes again, and resetChoose empties the
                // choice before the redraw.
                mCatCameraHistoryAdapter.setShowCheckBox(!mCatCameraHistoryAdapter.isShowCheckBox());
                mCatCameraHistoryAdapter.resetChoose();
                mCatCameraHistoryAdapter.notifyDataSetChanged();
            }

            @Override
            public void onError(int errCode, String errMsg) {
                mActionMode = MODE_READ;
                initPtr();
                iv_left.setVisibility(View.VISIBLE);
                tv_left.setVisibility(View.INVISIBLE);
                iv_right.setImageResource(R.mipmap.icon_edit);
                ivRightIconChange(MODE_READ_CLICKED);
                mUIHandler.sendEmptyMessage(MODE_READ_CLICKED);
                if (history_operate != null) {
                    rl_history_container.removeView(history_operate);
                }
                mCatCameraHistoryAdapter.setShowCheckBox(!mCatCameraHistoryAdapter.isShowCheckBox());
                mCatCameraHistoryAdapter.resetChoose();
                mCatCameraHistoryAdapter.notifyDataSetChanged();
                Message message = new Message();
                message.what = UI_REQUEST_ERROR;
                message.obj = errMsg;
                mUIHandler.sendMessage(message);
            }

            @Override
            public void onWrong(int errCode, String errMsg) {
                mActionMode = MODE_READ;
                initPtr();
                iv_left.setVisibility(View.VISIBLE);
                tv_left.setVisibility(View.INVISIBLE);
                ivRightIconChange(MODE_READ_CLICKED);
                mUIHandler.sendEmptyMessage(MODE_READ_CLICKED);
                if (history_operate != null) {
                    rl_history_container.removeView(history_operate);
                }
                mCatCameraHistoryAdapter.setShowCheckBox(!mCatCameraHistoryAdapter.isShowCheckBox());
                mCatCameraHistoryAdapter.resetChoose();
                mCatCameraHistoryAdapter.notifyDataSetChanged();
                Message message = new Message();
                message.what = UI_REQUEST_ERROR;
                message.obj = errMsg;
                mUIHandler.sendMessage(message);
            }
        });
    }

    /**
     * Success marks the chosen rows as read ("2") in memory, then updates the database on a worker
     * thread and posts one VideoInfoUpdateEvent per video. All three outcomes leave edit mode.
     */
    public void setVideoRead(){
        RequestParams g_param = HttpManager.getGeneralParam(this, "/api/ddm/v1/video_read");
        g_param.put("uuid", mUuid);
        final List<String> list = mCatCameraHistoryAdapter.getChoose();
        g_param.put("video_ids", new Gson().toJson(list));
        GlobalParam.gHttpMethod.setVideoRead(this, g_param, new HttpInterface.GeneralCallback() {
            @Override
            public void onSuccess(Object... args) {
                MyLogger.ddLog(TAG).i("设置 "+ new Gson().toJson(list) + "视频 为已查看 成功");
                List<VideoInfo> tempList = new ArrayList<>();
                // Each row is checked against every chosen id, so each match is collected once per
                // matching id.
                for (int i=0;i<mHistoryList.size();) {
                    VideoInfo temp = mHistoryList.get(i);
                    for (String id : list) {
                        if (temp.getVideo_id().equals(id)) {
                            temp.setIs_read("2");
                            tempList.add(temp);
                        }
                    }
                    i++;
                }
                // An array of exactly the right size, so toArray fills it rather than allocating a
                // new one.
                VideoInfo[] infos = new VideoInfo[tempList.size()];
                new AsyncTask<VideoInfo, Void, Void>() {
                    @Override
                    protected Void doInBackground(VideoInfo... videoInfo) {
                        for(VideoInfo info : videoInfo) {
                            VideoInfo temp;
                            temp = cloudVideoDao.getVideoInfo(info.getVideo_id());
                            temp.setIs_read("2");
                            cloudVideoDao.update(temp);
                            VideoInfoUpdateEvent event = new VideoInfoUpdateEvent(temp.getVideo_id());
                            // onEventMainThread below is subscribed to this event.
                            EventBus.getDefault().post(event);
                        }
                        return null;
                    }
                }.execute(tempList.toArray(infos));
                mCatCameraHistoryAdapter.countDate();
                mActionMode = MODE_READ;
                initPtr();
                iv_left.setVisibility(View.VISIBLE);
                tv_left.setVisibility(View.INVISIBLE);
                ivRightIconChange(MODE_READ_CLICKED);
                mUIHandler.sendEmptyMessage(MODE_READ_CLICKED);
                if (history_operate != null) {
                    rl_history_container.removeView(history_operate);
                }
                mCatCameraHistoryAdapter.setShowCheckBox(!mCatCameraHistoryAdapter.isShowCheckBox());
                mCatCameraHistoryAdapter.resetChoose();
                // The redraw goes through the handler, after the read flags above were set.
                mUIHandler.sendEmptyMessage(UI_UPDATE_ADAPTER_SET_READED);

            }

            @Override
            public void onError(int errCode, String errMsg) {
                mActionMode = MODE_READ;
                initPtr();
                iv_left.setVisibility(View.VISIBLE);
                tv_left.setVisibility(View.INVISIBLE);
                ivRightIconChange(MODE_READ_CLICKED);
                mUIHandler.sendEmptyMessage(MODE_READ_CLICKED);
                if (history_operate != null) {
                    rl_history_container.removeView(history_operate);
                }
                mCatCameraHistoryAdapter.setShowCheckBox(!mCatCameraHistoryAdapter.isShowCheckBox());
                mCatCameraHistoryAdapter.resetChoose();
                mCatCameraHistoryAdapter.notifyDataSetChanged();
                MyLogger.ddLog(TAG).i("设置 "+ new Gson().toJson(list) + "视频 为已查看 失败" + errMsg);
            }

            @Override
            public void onWrong(int errCode, String errMsg) {
                mActionMode = MODE_READ;
                initPtr();
                iv_left.setVisibility(View.VISIBLE);
                tv_left.setVisibility(View.INVISIBLE);
                ivRightIconChange(MODE_READ_CLICKED);
                mUIHandler.sendEmptyMessage(MODE_READ_CLICKED);
                if (history_operate != null) {
                    rl_history_container.removeView(history_operate);
                }
                mCatCameraHistoryAdapter.setShowCheckBox(!mCatCameraHistoryAdapter.isShowCheckBox());
                mCatCameraHistoryAdapter.resetChoose();
                mCatCameraHistoryAdapter.notifyDataSetChanged();
                MyLogger.ddLog(TAG).i("设置 "+ new Gson().toJson(list) + "视频 为已查看 失败");
            }
        });
    }

    /**
     * Registered in onCreate. EventBus's default thread mode delivers on the posting thread, here
     * the AsyncTask worker. The body does nothing.
     */
    @Subscribe
    public void onEventMainThread(VideoInfoUpdateEvent event){
    }

    /**
     * Created during construction of the activity on the main thread, so it binds to the main
     * Looper. Network and DAO callbacks turn into UI changes only through this handler.
     */
    private Handler mUIHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case UI_REFRESH_FROM_SERVER:
                    // For a first page the whole adapter is redrawn. The strip then selects the
                    // day of the first row, scanning from today to index 0.
                    if(oldSize==0){
                        if(mHistoryList!=null&&mHistoryList.size()>=0) {
                            mCatCameraHistoryAdapter.notifyDataSetChanged();
                            if (mHistoryList.size() == 0) {
                                break;
                            }
                            CalendarDate item = DateUtils.getCalendarDate(Long.parseLong(mHistoryList.get(0).getVideo_time()));
                            for (int i = mCalendarDay.size() - 1; i >= 0; i--) {
                                CalendarDate calendarDate = mCalendarDay.get(i);
                                if (calendarDate.getDateFormat("yyyy-MM-dd").equals(item.getDateFormat("yyyy-MM-dd"))) {
                                    mCalendarDayAdapter.chooseDate(i);
                                    if (DateUtils.getDateFromNum(System.currentTimeMillis(), "yyyy-MM-dd")
                                            .equals(mCalendarDay.get(i).getDateFormat("yyyy-MM-dd"))) {
                                        tvHistoryDate.setText("今天");
                                    } else {
                                        tvHistoryDate.setText(mCalendarDay.get(i).getDateFormat("yyyy年MM月dd日"));
                                    }
                                }
                            }
                        }
                    }else{
                        // For later pages the appended range is refreshed and the list scrolls to
                        // oldSize + 3; after a second page with oldSize 20, that is position 23.
                        mCatCameraHistoryAdapter.notifyItemRangeChanged(oldSize-1,newSize-1);
                        recyclerCatCameraHistory.scrollToPosition(oldSize+3);
                    }
                    // At the end of the data, pulling is switched off, so load-more stops firing.
                    if(mCatCameraHistoryAdapter.isReachBottom()==true){
                        //清除滑动刷新事件
                        clearPtr();
                    }
                    break;
                // Database notices are received but cause no redraw; only the update is logged.
                case UI_REFRESH_FROM_DB_ADD:
                    break;
                case UI_REFRESH_FROM_DB_UPDATE:
                   MyLogger.ddLog(TAG).d( "UI_REFRESH_FROM_DB_UPDATE------");
                    break;
                case UI_REFRESH_FROM_DB_DELETE:
                    break;
                case UI_REQUEST_ERROR:
                    String errMsg = (String) msg.obj;
                    if (TextUtils.isEmpty(errMsg)) {
                        mToastCommon.ToastShow(mContext, R.drawable.toast_style_red, -1, "网络错误，请检查网络");
                    } else {
                        mToastCommon.ToastShow(mContext, R.drawable.toast_style_red, -1, errMsg);
                    }
                    break;

                case MODE_READ_CLICKED:
                    setIVRightEnable();
                    break;

                case UI_REFRESH_PULL_LIST:
                    // 加载完成完成前，不停发这个消息，以显示动画
                    if (isOnceRequestFinish) {
                        hideOncePtrLoading();
                    } else {
                        mUIHandler.sendEmptyMessageDelayed(UI_REFRESH_PULL_LIST,1000);
                    }
                    break;
                case UI_UPDATE_ADAPTER_SET_READED:
                    mCatCameraHistoryAdapter.notifyDataSetChanged();
                    break;
            }
        }
    };



    /**
     * 数据库变化回调，转发给UI线程
     */
    @Override
    public void onChange(String data, String type) {
        // "add", "delete" and "update" map to their message codes. Any other type leaves what at
        // 0, which no case in the handler matches.
        Message msg = new Message();
        msg.obj = data;
        if (type.equals("add")) {
            msg.what = UI_REFRESH_FROM_DB_ADD;
        } else if (type.equals("delete")) {
            msg.what = UI_REFRESH_FROM_DB_DELETE;
        } else if (type.equals("update")) {
            msg.what = UI_REFRESH_FROM_DB_UPDATE;
        }
        mUIHandler.sendMessage(msg);
    }

    @OnClick({R.id.tv_history_date,R.id.tv_calendar})
    public void onViewClicked() {
        // The date and month labels toggle the calendar only in read mode.
        if(mActionMode==MODE_READ) {
            showOrHideCalendar();
        }
    }

    public void showOrHideCalendar() {
        // INVISIBLE marks the hidden state. Showing makes the calendar, its background and its
        // container visible, then slides from mHideY down to mShowY over 400 ms.
        if (this.ll_calendar.getVisibility() == View.INVISIBLE) {
            ll_calendar.setVisibility(View.VISIBLE);
            ll_calendar_bg.setVisibility(View.VISIBLE);
            ll_calendar_container.setVisibility(View.VISIBLE);

            // The first show measures the resting position, while the calendar is still at its
            // laid-out Y.
            if (!hasMeasure) {
                measureCalendarView();
            }
            // AnimUtil takes the duration, repeat count and start delay in that order: 400 ms,
            // no repeat, and -1 for no start delay, so the slide runs once.
            AnimUtil.getValueAnimatorOfFloat(new float[]{mHideY, mShowY}, 400, 0, -1, ValueAnimator.REVERSE, new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator valueAnimator) {
                    ll_calendar.setY((float) valueAnimator.getAnimatedValue());
                }
            }).start();
        } else {
            // Hiding removes the background at once. The calendar and its container stay visible
            // until the upward slide ends, so the slide can be seen.
            ll_calendar_bg.setVisibility(View.INVISIBLE);

            ValueAnimator valueAnimator = AnimUtil.getValueAnimatorOfFloat(new float[]{mShowY, mHideY}, 400, 0, -1, ValueAnimator.REVERSE, new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator valueAnimator) {
                    ll_calendar.setY((float) valueAnimator.getAnimatedValue());
                }
            });
            valueAnimator.addListener(new MyAnimatorListener(
                    new MyAnimatorListener.EndListener() {
                        @Override
                        public void onAnimationEnd(Animator animator) {
                            ll_calendar.setVisibility(View.INVISIBLE);
                            ll_calendar_container.setVisibility(View.INVISIBLE);
                        }
                    }));
            valueAnimator.start();
        }

    }

    /**
     * The hidden Y is one full height above the shown Y. For example, with Y 200 and height 300,
     * it slides between -100 and 200.
     */
    public void measureCalendarView() {
        hasMeasure = true;
        //坐标确定,用来获得隐藏和显示的Y值
        mHideY = this.ll_calendar.getY() - this.ll_calendar.getMeasuredHeight();
        mShowY = this.ll_calendar.getY();
    }

    /**
     * Runs only once per load. It shows the pull layout again, drops queued polls and clears the
     * flag, so onResume no longer reloads.
     */
    public void hideOncePtrLoading() {
        if (isOnceRequestExist) {
            pullToRefresh.setVisibility(View.VISIBLE);
            mUIHandler.removeMessages(UI_REFRESH_PULL_LIST);
            isOnceRequestExist = false;
        }
    }

    /**
     * Resets both flags and hides the pull layout while loading, then repeats onResume's delayed
     * page-1 load and its polling.
     */
    public void showOncePtrLoading() {
            isOnceRequestExist = true;
            isOnceRequestFinish = false;
            pullToRefresh.setVisibility(View.INVISIBLE);
            mUIHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // 用于展示下拉加载动画
                    pullToRefresh.requestSuccess();

                    // 第一次加载，没有数据
                    getCatCameraHistoryVideos(1);
                    pull_to_refresh_image.setImageResource(R.drawable.norbetro_loock_loading);
                    pull_to_refresh_image.setScaleType(ImageView.ScaleType.FIT_CENTER);
                    AnimationDrawable animationDrawable = (AnimationDrawable) pull_to_refresh_image.getDrawable();
                    animationDrawable.start();
                    mUIHandler.sendEmptyMessageDelayed(UI_REFRESH_PULL_LIST,200);
                }
            },1000);
    }

    /**
     * OK runs deleteHistory. Cancel only closes the dialog and keeps edit mode and the choice.
     */
    public void showDeleteDialog(){
        DialogUtils dialog = new DialogUtils(CatCameraHistoryActivity.this);
        dialog.setTitle("确定删除已选录像吗？");
        dialog.setOkBtnText("确定");
        dialog.setOkListener(new DialogUtils.OKListener() {
            @Override
            public void onOKClicked() {
                deleteHistory();
            }
        });
        dialog.setCancelBtnText("取消");
        dialog.setCancelListener(new DialogUtils.CancelListener() {
            @Override
            public void onCancelClicked() {
            }
        });
        dialog.show();
    }

    /**
     * The edit button is disabled while the list is empty, so edit mode cannot start with no rows.
     */
    private void setIVRightEnable() {
        if (mHistoryList.size() == 0) {
            iv_right.setEnabled(false);
        } else {
            iv_right.setEnabled(true);
        }
    }

    /**
     * Only RESULT_OK for request 3003 sets isOnceRequestExist. The onResume that follows then
     * reloads page 1 with the loading animation.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 3003:
                    isOnceRequestExist = true;
                    break;

            }
        }

    }

    /**
     * MODE_READ shows the "not all chosen" icon and MODE_EDIT the "all chosen" icon, both with 15
     * dp padding, 8 dp on the right and no margin. MODE_READ_CLICKED shows the edit icon with a 10
     * dp right margin and even padding of 14.
     */
    public void ivRightIconChange(int iconType) {
        if (mIvRightIconParams == null) {
            mIvRightIconParams = ((RelativeLayout.LayoutParams) iv_right.getLayoutParams());
        }
        if (iconType == MODE_READ) {
            mIvRightIconParams.setMargins(0, 0, DensityUtils.dp2px(0), 0);
            iv_right.setLayoutParams(mIvRightIconParams);
            int padding = DensityUtils.dp2px(15);
            int paddingRight = DensityUtils.dp2px(8);
            iv_right.setPadding(padding,padding,paddingRight,padding);
            iv_right.setImageResource(R.mipmap.icon_un_choose_all);
        } else if (iconType == MODE_EDIT) {
            mIvRightIconParams.setMargins(0, 0, DensityUtils.dp2px(0), 0);
            iv_right.setLayoutParams(mIvRightIconParams);
            int padding = DensityUtils.dp2px(15);
            int paddingRight = DensityUtils.dp2px(8);
            iv_right.setPadding(padding,padding,paddingRight,padding);
            iv_right.setImageResource(R.mipmap.icon_choose_all);
        } else if (iconType == MODE_READ_CLICKED) {
            mIvRightIconParams.setMargins(0, 0, DensityUtils.dp2px(10), 0);
            iv_right.setLayoutParams(mIvRightIconParams);
            int padding = 14;
            iv_right.setPadding(padding, padding, padding, padding);
            iv_right.setImageResource(R.mipmap.icon_edit);
        }
    }
}
