/*
 * Loads the lock's themes from the server and shows them as a single-choice list, checking the row
 * whose state is 1. The load and the change share one URL and one parameter set built by
 * getThemeParams from the uuid and sn extras, sent with GET to read and PUT to write. Tapping a
 * row sends that theme's id, and every outcome of the write is followed by a reload, so the checks
 * are redrawn from what the server returns. mThemes and the adapter rows share indices, which is
 * how a tapped position maps back to a theme.
 */
package com.norbetro.loock.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.norbetro.loock.R;
import com.norbetro.loock.customview.CustomTitlebar;
import com.norbetro.loock.httpmanager.HttpManager;
import com.norbetro.loock.httpmanager.HttpUrl;
import com.norbetro.loock.utils.MyLogger;
import com.norbetro.ydbleapi.bean.LockThemeInfo;

import org.apache.http.Header;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * 门锁主题（DSL-C09）：列出门锁的主题，点选后提交为当前主题
 */
public class LockThemeSetActivity extends BaseActivity {
    private static final String TAG = "LockThemeSetActivity";

    @BindView(R.id.titlebar)
    CustomTitlebar titlebar;
    @BindView(R.id.lv_lock_theme)
    ListView lv_lock_theme;

    /**
     * Read once from the launching intent in onCreate and sent with every request.
     */
    private String mUuid;
    private String mSn;
    /**
     * Replaced as a whole by each successful load. Row i of mAdapter is built from element i, so
     * the click handler can index it by position.
     */
    private List<LockThemeInfo> mThemes = new ArrayList<>();
    private ArrayAdapter<String> mAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_lock_theme_set);
        ButterKnife.bind(this);

        titlebar.setTilte("门锁主题");
        titlebar.setAction(new CustomTitlebar.TitleBarOnClickListener() {
            @Override
            public void performAction(View view) {
                if (view.getId() == R.id.iv_left) {
                    finish();
                }
            }
        });
        mUuid = getIntent().getStringExtra("uuid");
        mSn = getIntent().getStringExtra("sn");

        // Starts empty and gets rows only from getLockThemes. The single-choice row layout shows
        // the check mark that setItemChecked drives.
        mAdapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_single_choice, new ArrayList<String>());
        lv_lock_theme.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        lv_lock_theme.setAdapter(mAdapter);
        lv_lock_theme.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // In single-choice mode the ListView has already checked the tapped row. The
                // reload after the request resets that check from the server's state.
                setLockTheme(mThemes.get(position));
            }
        });
        getLockThemes();
    }

    private RequestParams getThemeParams() {
        // Shared by the GET and the PUT: the general parameters for METHOD_POST_PUT_LOCK_THEME
        // plus uuid and sn. setLockTheme adds theme_id on top.
        RequestParams params = HttpManager.getGeneralParam(this, HttpUrl.METHOD_POST_PUT_LOCK_THEME);
        params.put("uuid", mUuid);
        params.put("sn", mSn);
        return params;
    }

    //state 为 1 的是当前主题
    private void getLockThemes() {
        HttpManager.get(HttpUrl.SERVER_URL + HttpUrl.METHOD_POST_PUT_LOCK_THEME, getThemeParams(), new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] bytes) {
                try {
                    JSONObject json = new JSONObject(new String(bytes, "UTF-8"));
                    // A missing ErrNo reads as -1 and is handled like any error: the ErrMsg toast
                    // shows and the list is left as it was.
                    if (json.optInt("ErrNo", -1) != 0) {
                        mToastCommon.ToastShow(mContext, R.drawable.toast_style_red, -1, json.optString("ErrMsg"));
                        return;
                    }
                    // If the themes array is absent, optJSONArray returns null and toString()
                    // throws. That case and any Gson failure land in the catch, which logs and
                    // returns before the list is touched.
                    mThemes = new Gson().fromJson(json.optJSONArray("themes").toString(), new TypeToken<List<LockThemeInfo>>() {
                    }.getType());
                } catch (Exception e) {
                    MyLogger.ddLog(TAG).e("themes: " + e.getMessage());
                    return;
                }
                // Example: themes [{id 3, state 0}, {id 5, state 1}] produce rows 主题3 and 主题5,
                // with row 1 checked.
                mAdapter.clear();
                for (int i = 0; i < mThemes.size(); i++) {
                    mAdapter.add("主题" + mThemes.get(i).getId());
                    lv_lock_theme.setItemChecked(i, mThemes.get(i).getState() == 1);
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] bytes, Throwable throwable) {
                mToastCommon.ToastShow(mContext, R.drawable.toast_style_red, -1, "网络断开，请检查网络");
            }
        });
    }

    private void setLockTheme(LockThemeInfo theme) {
        RequestParams params = getThemeParams();
        // Only the tapped theme's id is added; the rest of the request matches the load.
        params.put("theme_id", theme.getId());
        HttpManager.put(HttpUrl.SERVER_URL + HttpUrl.METHOD_POST_PUT_LOCK_THEME, params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] bytes) {
                try {
                    JSONObject json = new JSONObject(new String(bytes, "UTF-8"));
                    if (json.optInt("ErrNo", -1) != 0) {
                        mToastCommon.ToastShow(mContext, R.drawable.toast_style_red, -1, json.optString("ErrMsg"));
                        // A server error also triggers a reload, so the checks are redrawn from
                        // the theme the server still reports as current.
                        getLockThemes();
                        return;
                    }
                } catch (Exception e) {
                    MyLogger.ddLog(TAG).e("theme: " + e.getMessage());
                }
                mToastCommon.ToastShow(mContext, R.drawable.toast_style, -1, "主题已设置，门锁联网后生效");
                getLockThemes();
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] bytes, Throwable throwable) {
                // On a network failure a red toast shows, then the same reload restores the check
                // from the server's list.
                mToastCommon.ToastShow(mContext, R.drawable.toast_style_red, -1, "设置失败");
                getLockThemes();
            }
        });
    }
}
