/*
 * Shows a paged history of events for one sensor in a pull-to-refresh list, using the "extra_uuid"
 * extra as the device id. getHistoryList sends offset and limit to the history endpoint. Its
 * callback replaces the rows when the offset is 0 and appends them otherwise, then messages
 * mUIHandler, which refreshes the adapter and ends the pull gesture. Pulling down reloads from the
 * start; pulling up asks for the page that follows the rows already loaded. The adapter reads the
 * same mSensorHisList to group rows by day.
 */
package com.norbetro.loock.ui.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.loopj.android.http.RequestParams;
import com.norbetro.loock.R;
import com.norbetro.loock.common.CommonAdapter;
import com.norbetro.loock.common.GlobalParam;
import com.norbetro.loock.common.ViewHolder;
import com.norbetro.loock.customview.CustomTitlebar;
import com.norbetro.loock.httpmanager.HttpInterface;
import com.norbetro.loock.httpmanager.HttpManager;
import com.norbetro.loock.model.SensorEvent;
import com.norbetro.loock.utils.DingUtils;
import com.norbetro.loock.view.ToastCommon;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * 门磁记录
 *
 */

public class SensorHistoryActivity extends BaseActivity implements CustomTitlebar.TitleBarOnClickListener {

    @BindView(R.id.ll_no_record)
    LinearLayout ll_no_record;
    @BindView(R.id.pullToRefresh_listview)
    PullToRefreshListView pullToRefresh_listview;
    @BindView(R.id.titlebar)
    CustomTitlebar titlebar;

    private ToastCommon mToastCommon;
    /**
     * The adapter is built over this list. The request callback only clears and appends to it and
     * never reassigns it, so the adapter and the callback keep working on one list.
     */
    private List<SensorEvent> mSensorHisList = new ArrayList<>();
    private CommonAdapter<SensorEvent> sensorHisAdapter = null;

    /**
     * Message code that tells mUIHandler a page has been merged into mSensorHisList.
     */
    private final int UI_MSG_HAS_HIS = 1;

    private String mUuid = "";
    private String mNickname = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sensor_history);
        ButterKnife.bind(this);
        // Both extras are read once. mUuid becomes the "uuid" request parameter, and mNickname is
        // shown as the name on every row.
        mUuid = getIntent().getStringExtra("extra_uuid");
        mNickname = getIntent().getStringExtra("nickname");
        mToastCommon = ToastCommon.createToastConfig();

        initView();
    }

    public void initView() {

        // The no-record view stays hidden until a first page comes back empty.
        ll_no_record.setVisibility(View.GONE);

        // BOTH enables the pull-down and pull-up callbacks below; with a single mode, only one of
        // them would fire.
        pullToRefresh_listview.setMode(PullToRefreshBase.Mode.BOTH);
        pullToRefresh_listview.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>(){

            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> pullToRefreshBase) {
                getHistoryList(0, 20); // (offset   limit)
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> pullToRefreshBase) {
                // The current row count is used as the offset so the new page continues after the
                // loaded rows. For example, with 40 rows loaded this asks for offset 40, limit 20.
                getHistoryList(mSensorHisList.size(), 20);
            }

        });

        sensorHisAdapter = new CommonAdapter<SensorEvent>(this, mSensorHisList, R.layout.sensor_history_item) {
            @Override
            public void convert(ViewHolder viewHolder, SensorEvent sensorEvent,  View inflaterView, int position) throws ParseException {
                if(mSensorHisList.size() > 0){
                    viewHolder.setText(R.id.tv_sensor_name, mNickname);
                    // Index 0 holds the date text and index 1 holds the time text of the event.
                    String[] sensorTime =formatTimeInMillis(sensorEvent.getTime());
                    // Row 0 always shows the date header. Any later row shows it only when its
                    // date differs from the row above. Three events on one day followed by one on
                    // the next day therefore give two headers: on the first and on the fourth row.
                    if(position != 0)
                    {
                        SensorEvent preSensorEvent = mSensorHisList.get(position - 1);
                        String[] preSensorTime = formatTimeInMillis(preSensorEvent.getTime());
                        if(sensorTime[0].equals(preSensorTime[0]))
                        {
                            viewHolder.setHideGone(R.id.ll_sensor_date);
                        }else{
                            viewHolder.setVisible(R.id.ll_sensor_date);
                        }

                    }else{
                        viewHolder.setVisible(R.id.ll_sensor_date);
                    }
                    viewHolder.setText(R.id.tv_sensor_date, sensorTime[0]);
                    viewHolder.setText(R.id.tv_sensor_operation_time, sensorTime[1]);

                    // Event id 1 gets the first label and the open icon. Every other id, including
                    // unexpected ones, gets the second label and the close icon.
                    if(sensorEvent.getEventid() == 1)
                    {
                        viewHolder.setText(R.id.tv_sensor_operation, "打开");
                        viewHolder.setImageResource(R.id.iv_sensor_icon, R.drawable.sensor_his_icon_open);
                    }else{
                        viewHolder.setText(R.id.tv_sensor_operation, "关闭");
                        viewHolder.setImageResource(R.id.iv_sensor_icon, R.drawable.sensor_his_icon_close);
                    }
                }
            }
        };

        pullToRefresh_listview.setAdapter(sensorHisAdapter);

        // Loads the first page on start, the same request a pull-down makes.
        getHistoryList(0, 20); // (offset   limit)

        titlebar.setAction(this);
    }

    @Override
    public void performAction(View view) {
        // Only the title bar's left icon is handled, and it closes the activity. Other views are
        // ignored.
        switch (view.getId()) {
            case R.id.iv_left: {
                finish();
                break;
            }
            default: {
                break;
            }
        }
    }

    private void getHistoryList(int offset, int limit) {
        // If no base parameters are returned, the method exits before any request, so none of the
        // callbacks below runs.
        RequestParams requestParams = HttpManager.getGeneralParam(this, "/api/dds/v1/history");
        if (null == requestParams) {
            return;
        }

        requestParams.put("uuid", mUuid);
        // Each request carries the current time in milliseconds as its timestamp.
        requestParams.put("timestamp", System.currentTimeMillis());
        requestParams.put("offset", offset);
        requestParams.put("limit", limit);

        GlobalParam.gHttpMethod.getSensorHistory(this, requestParams, new HttpInterface.GeneralCallback() {
            @Override
            public void onSuccess(Object... results) {
                List<SensorEvent> sensorHisList = (List<SensorEvent>)results[0];
                // Offset 0 means a fresh load: old rows are dropped, and the empty-state view
                // follows whether this page has any rows. Later pages never change that view.
                if (offset == 0) {
                    mSensorHisList.clear();
                    if (sensorHisList.size() == 0){
                        ll_no_record.setVisibility(View.VISIBLE);
                    }else{
                        ll_no_record.setVisibility(View.GONE);
                    }
                }

                mSensorHisList.addAll(sensorHisList);

                // The adapter refresh and the end of the pull gesture are done in mUIHandler
                // rather than here.
                mUIHandler.sendEmptyMessage(UI_MSG_HAS_HIS);
            }

            @Override
            public void onError(int errCode, String errStr) {
                // On failure, the list keeps its rows; the code only shows the error toast and
                // ends the pull gesture.
                DingUtils.showErrorAndWrongToastCommon(SensorHistoryActivity.this, errCode, errStr);
                pullToRefresh_listview.onRefreshComplete();
            }
            @Override
            public void onWrong(int errCode, String errMsg) {
                DingUtils.showErrorAndWrongToastCommon(SensorHistoryActivity.this, errCode, errMsg);
                pullToRefresh_listview.onRefreshComplete();
            }
        });
    }

    /**
     * A Handler built without a Looper binds to the thread that creates the activity, so
     * handleMessage runs on that thread.
     */
    Handler mUIHandler = new Handler() {
        @Override
        public void handleMessage(Message message) {
            if (message.what == UI_MSG_HAS_HIS) {
                sensorHisAdapter.notifyDataSetChanged();
                pullToRefresh_listview.onRefreshComplete();
            }
        }
    };

    /**
     * Splits an epoch-millisecond time into a "yyyy-MM-dd" date and a 24-hour "HH:mm" time in the
     * device's default time zone. Both strings come from one Date, so they describe the same
     * instant. The formatters are created fresh on each call.
     */
    public static String[] formatTimeInMillis(long timeInMillis)
    {
        Calendar sdate = Calendar.getInstance();
        sdate.setTimeInMillis(timeInMillis);
        SimpleDateFormat format_date = new SimpleDateFormat("yyyy-MM-dd");

        SimpleDateFormat format_time = new SimpleDateFormat("HH:mm");
        Date cur = sdate.getTime();
        String[]  timeStr_arr= new String[2];

        timeStr_arr[0] = format_date.format(cur);
        timeStr_arr[1] = format_time.format(cur);

        return timeStr_arr;
    }
}
