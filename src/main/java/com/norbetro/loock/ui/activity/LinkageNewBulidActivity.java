/*
 * Shows and saves the scene held in LinkageStatic.linkage. onCreate sets the title from fromWhere
 * and supplies an all-day period when none is set. Every onResume calls refresh, which redraws the
 * description, the rule and action lists and the period text from the shared scene, so edits made
 * on the period or add-action pages appear on return. Saving posts the scene as JSON and hands the
 * response to mSaveHandler, which on success clears the shared scene and goes back to the scene
 * list. LinkageReviseActivity overrides only saveScene.
 */
package com.norbetro.loock.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.norbetro.loock.R;
import com.norbetro.loock.adapter.LinkageNewBuildAdapter;
import com.norbetro.loock.common.LinkageStatic;
import com.norbetro.loock.customview.CustomTitlebar;
import com.norbetro.loock.httpmanager.HttpManager;
import com.norbetro.loock.httpmanager.HttpUrl;
import com.norbetro.loock.httpmanager.LinkageURL;
import com.norbetro.loock.model.linkageModel.GernaleModel;
import com.norbetro.loock.model.linkageModel.Period;
import com.norbetro.loock.model.linkageModel.RulesAndActions;
import com.norbetro.loock.utils.StatusBarCompat;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;

/**
 * 新建场景：显示已选的条件和动作、生效时段，可追加动作，保存到联动服务器
 */
public class LinkageNewBulidActivity extends BaseActivity {

    @BindView(R.id.linkage_new_build_titlebar)
    CustomTitlebar titlebar;
    @BindView(R.id.tv_linkage_description)
    TextView tv_linkage_description;
    @BindView(R.id.recycler_linkage_rules)
    RecyclerView recycler_linkage_rules;
    @BindView(R.id.recycler_linkage_actions)
    RecyclerView recycler_linkage_actions;
    @BindView(R.id.tv_linkage_period)
    TextView tv_linkage_period;

    /**
     * 108 marks editing an existing scene; the value is passed on to the period and add-action
     * pages.
     */
    protected int fromWhere;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarCompat.compat(this, getResources().getColor(R.color.colorBaseTitle));
        setContentView(R.layout.activity_linkage_new_bulid);
        ButterKnife.bind(this);

        fromWhere = getIntent().getIntExtra("fromWhere", 0);
        // Any other value, including the default 0, shows the new-scene title.
        titlebar.setTilte(fromWhere == 108 ? "修改场景" : "新建场景");
        titlebar.setTvRight("保存");
        titlebar.setAction(new CustomTitlebar.TitleBarOnClickListener() {
            @Override
            public void performAction(View view) {
                if (view.getId() == R.id.iv_left) {
                    finish();
                } else if (view.getId() == R.id.tv_right) {
                    saveScene();
                }
            }
        });
        recycler_linkage_rules.setLayoutManager(new LinearLayoutManager(this));
        recycler_linkage_actions.setLayoutManager(new LinearLayoutManager(this));
        // 定时条件不带生效时段，补为全天
        if (LinkageStatic.linkage.getPeriod() == null) {
            // This runs before the first refresh in onResume, which reads begin and end without a
            // null check.
            Period period = new Period();
            period.setType(1);
            period.setBegin("000000");
            period.setEnd("235959");
            LinkageStatic.linkage.setPeriod(period);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Redrawing on every resume picks up the changes made in pages opened from here.
        refresh();
    }

    private void refresh() {
        tv_linkage_description.setText(LinkageStatic.linkage.getDescription());
        showList(recycler_linkage_rules, LinkageStatic.linkage.getRules());
        showList(recycler_linkage_actions, LinkageStatic.linkage.getActions());
        Period period = LinkageStatic.linkage.getPeriod();
        // Begin and end need at least four characters, and their first four become hh:mm. For
        // example, type 1 with "000000" and "235959" shows "每天 00:00-23:59".
        tv_linkage_period.setText((period.getType() == 1 ? "每天 " : "")
                + period.getBegin().substring(0, 2) + ":" + period.getBegin().substring(2, 4) + "-"
                + period.getEnd().substring(0, 2) + ":" + period.getEnd().substring(2, 4));
    }

    /**
     * A new adapter is built on every call, with one title per item in list order. A null list
     * gives an empty title list.
     */
    private void showList(RecyclerView recyclerView, final List<RulesAndActions> list) {
        List<String> titles = new ArrayList<>();
        if (list != null) {
            for (RulesAndActions item : list) {
                titles.add(getItemTitle(item.getIdentifier()));
            }
        }
        LinkageNewBuildAdapter adapter = new LinkageNewBuildAdapter(this, list, titles, null);
        // The comparison is by reference, so only the list object the shared scene holds as its
        // actions gets the delete handler; the rules list never does.
        if (list == LinkageStatic.linkage.getActions()) {
            // 长按删除动作，至少保留一个
            adapter.setLongClickListener(new LinkageNewBuildAdapter.OnLongClickListener() {
                @Override
                public void onLongClick(int position) {
                    // Removes the item from the shared list itself, then refresh rebuilds both
                    // adapters. When only one action is left, a long press does nothing.
                    if (list.size() > 1) {
                        list.remove(position);
                        refresh();
                    }
                }
            });
        }
        recyclerView.setAdapter(adapter);
    }

    private String getItemTitle(String identifier) {
        // Only these three general identifiers get readable names; any other identifier, such as a
        // device's, is shown as it is.
        if ("general.notify.manual".equals(identifier)) {
            return "手动执行";
        } else if ("general.notify.schedule".equals(identifier)) {
            return "定时";
        } else if ("general.action.push".equals(identifier)) {
            return "向手机发送通知";
        }
        return identifier;
    }

    @OnClick(R.id.rl_linkage_period)
    public void onPeriodClicked() {
        // Started without expecting a result; the new period is picked up by onResume.
        Intent intent = new Intent(this, LinkageNewBuildSetTimeActivity.class);
        intent.putExtra("fromWhere", fromWhere);
        startActivity(intent);
    }

    @OnClick(R.id.tv_linkage_add_action)
    public void onAddActionClicked() {
        Intent intent = new Intent(this, LinkageThenActivity.class);
        // from 104 makes the action page add to the existing actions instead of replacing them.
        intent.putExtra("from", 104);
        intent.putExtra("fromWhere", fromWhere);
        startActivity(intent);
    }

    protected void saveScene() {
        RequestParams params = HttpManager.getGeneralParam(this, HttpUrl.LINKAGE_SAVE_NEW_BUILD);
        // The whole shared scene is serialized as it stands, so it must already hold the
        // description, rules, actions and period. The response goes to mSaveHandler, which
        // LinkageReviseActivity also uses.
        JsonObject json = new Gson().toJsonTree(LinkageStatic.linkage).getAsJsonObject();
        LinkageURL.jsonPost(this, LinkageURL.getURL(HttpUrl.LINKAGE_LOOCK_YEELIGHT + HttpUrl.LINKAGE_SAVE_NEW_BUILD, 1, params), json, params, mSaveHandler);
    }

    /**
     * A field rather than a local, so the subclass's save path can pass the same handler.
     */
    protected AsyncHttpResponseHandler mSaveHandler = new AsyncHttpResponseHandler() {
        @Override
        public void onSuccess(int statusCode, Header[] headers, byte[] bytes) {
            GernaleModel result = new Gson().fromJson(new String(bytes), GernaleModel.class);
            if (result != null && result.getErrNo() == 0) {
                mToastCommon.ToastShow(mContext, R.drawable.toast_style, -1, "保存成功");
                // The scene is cleared only on success, so a failed save keeps it for another try.
                LinkageStatic.linkage.clear();
                // 回到场景列表，关掉中间各页
                Intent intent = new Intent(mContext, LinkageActivity.class);
                // With CLEAR_TOP and SINGLE_TOP, a LinkageActivity already in the task is brought
                // forward and every page above it, including the condition and action pages, is
                // finished.
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                startActivity(intent);
                finish();
            } else {
                // If the response could not be parsed, a generic message is shown; otherwise the
                // server's error text is shown.
                mToastCommon.ToastShow(mContext, R.drawable.toast_style_red, -1,
                        result != null ? result.getErrMsg() : "保存失败");
            }
        }

        @Override
        public void onFailure(int statusCode, Header[] headers, byte[] bytes, Throwable throwable) {
            mToastCommon.ToastShow(mContext, R.drawable.toast_style_red, -1, "保存失败，请检查网络");
        }
    };
}
