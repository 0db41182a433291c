/*
 * Lists the choices for a scene's condition step and records the chosen one in the shared
 * LinkageStatic.linkage. onCreate builds the adapter over mItems and calls loadAbilities. That
 * method fetches the general abilities and then always fetches equipment, whether the first
 * request succeeded or not, so general entries come before devices in the list.
 * LinkageThenActivity overrides getTitleText, pickAbilities and onChoose to reuse this flow for
 * the action step. A device entry opens the device ability page, the schedule ability opens the
 * timing page, and any other ability fills the shared scene with one rule and an all-day period,
 * then opens the action page for a result.
 */
package com.norbetro.loock.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.gson.Gson;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.norbetro.loock.R;
import com.norbetro.loock.adapter.LinkageGeneralAdapter;
import com.norbetro.loock.common.LinkageStatic;
import com.norbetro.loock.customview.CustomTitlebar;
import com.norbetro.loock.httpmanager.HttpManager;
import com.norbetro.loock.httpmanager.HttpUrl;
import com.norbetro.loock.httpmanager.LinkageURL;
import com.norbetro.loock.model.linkageModel.Ability;
import com.norbetro.loock.model.linkageModel.AbilitiesEquipment;
import com.norbetro.loock.model.linkageModel.AbilitiesGeneral;
import com.norbetro.loock.model.linkageModel.EquipmentBundle;
import com.norbetro.loock.model.linkageModel.Period;
import com.norbetro.loock.model.linkageModel.RulesAndActions;
import com.norbetro.loock.utils.MyLogger;
import com.norbetro.loock.utils.StatusBarCompat;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;

/**
 * 新建场景第一步“如果”：选择触发条件（手动执行、定时，或某台设备的通知能力）
 */
public class LinkageIfActivity extends BaseActivity {
    private static final String TAG = "LinkageIfActivity";
    /**
     * Request code for the action page; onActivityResult uses it to discard the condition set on
     * this page.
     */
    protected static final int REQUEST_LINKAGE_THEN = 100;

    @BindView(R.id.linkage_choose_titlebar)
    CustomTitlebar titlebar;
    @BindView(R.id.recycler_linkage_choose)
    RecyclerView recycler_linkage_choose;

    /**
     * Ability（通用能力）与 EquipmentBundle（设备）混排
     */
    protected List<Object> mItems = new ArrayList<>();
    /**
     * Given mItems at construction. Each load appends to mItems and then calls
     * notifyDataSetChanged.
     */
    protected LinkageGeneralAdapter mAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarCompat.compat(this, getResources().getColor(R.color.colorBaseTitle));
        setContentView(R.layout.activity_linkage_choose);
        ButterKnife.bind(this);

        titlebar.setTilte(getTitleText());
        titlebar.setAction(new CustomTitlebar.TitleBarOnClickListener() {
            @Override
            public void performAction(View view) {
                if (view.getId() == R.id.iv_left) {
                    finish();
                }
            }
        });
        // The clicked position indexes mItems, so the adapter must show items in the same order
        // the two loads added them.
        mAdapter = new LinkageGeneralAdapter(this, mItems, LinkageGeneralAdapter.LINKAGE_GENERAL_POINT_ON, false);
        mAdapter.setOnItemClickListener(new LinkageGeneralAdapter.OnItemClickListener() {
            @Override
            public void onClick(int position) {
                onChoose(mItems.get(position));
            }
        });
        recycler_linkage_choose.setLayoutManager(new LinearLayoutManager(this));
        recycler_linkage_choose.setAdapter(mAdapter);
        // Loading starts only here, once per creation, and each load appends without clearing.
        loadAbilities();
    }

    protected String getTitleText() {
        return "如果";
    }

    /**
     * 条件页取通知能力，动作页取写能力
     */
    protected List<Ability> pickAbilities(com.norbetro.loock.model.linkageModel.Bundle bundle) {
        // Returns null when the bundle has no notify list; both callers check for null before
        // using the result.
        return bundle.getNotify();
    }

    //先取通用能力，再取设备列表，只列出有相应能力的设备
    protected void loadAbilities() {
        RequestParams params = HttpManager.getGeneralParam(this, HttpUrl.LINKAGE_ABILITIES_GENERAL);
        // The URL is the linkage base plus the abilities path, and the params are built for the
        // same path.
        LinkageURL.get(HttpUrl.LINKAGE_LOOCK_YEELIGHT + HttpUrl.LINKAGE_ABILITIES_GENERAL, params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] bytes) {
                AbilitiesGeneral general = new Gson().fromJson(new String(bytes), AbilitiesGeneral.class);
                // A nonzero errNo, a missing bundle or a null list adds nothing, but equipment is
                // still loaded next.
                if (general != null && general.getErrNo() == 0 && general.getBundle() != null
                        && pickAbilities(general.getBundle()) != null) {
                    mItems.addAll(pickAbilities(general.getBundle()));
                    mAdapter.notifyDataSetChanged();
                }
                // Called from both callbacks, so devices load even when general abilities fail.
                // They always load after the general abilities, which keeps general entries first.
                loadEquipments();
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] bytes, Throwable throwable) {
                MyLogger.ddLog(TAG).e("abilities general failed: " + statusCode);
                loadEquipments();
            }
        });
    }

    private void loadEquipments() {
        RequestParams params = HttpManager.getGeneralParam(this, HttpUrl.LINKAGE_EQUIPMENT);
        LinkageURL.get(HttpUrl.LINKAGE_LOOCK_YEELIGHT + HttpUrl.LINKAGE_EQUIPMENT, params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] bytes) {
                AbilitiesEquipment equipment = new Gson().fromJson(new String(bytes), AbilitiesEquipment.class);
                // Any of these response problems leaves the list with only the general abilities
                // and shows no message.
                if (equipment == null || equipment.getErrNo() != 0 || equipment.getBundle() == null) {
                    return;
                }
                for (EquipmentBundle bundle : equipment.getBundle()) {
                    // A device is listed only if its picked list is non-null and non-empty. For
                    // example, a device with write abilities but no notify ones is hidden here but
                    // shown on the action step.
                    if (bundle.getAbility() != null && pickAbilities(bundle.getAbility()) != null
                            && pickAbilities(bundle.getAbility()).size() > 0) {
                        mItems.add(bundle);
                    }
                }
                mAdapter.notifyDataSetChanged();
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] bytes, Throwable throwable) {
                mToastCommon.ToastShow(mContext, R.drawable.toast_style_red, -1, "获取设备列表失败");
            }
        });
    }

    /**
     * mItems holds only EquipmentBundle and Ability objects, so anything that is not a device is
     * cast to Ability.
     */
    protected void onChoose(Object item) {
        if (item instanceof EquipmentBundle) {
            Intent intent = new Intent(this, LinkageIfAbilityActivity.class);
            intent.putExtra("bundle", (EquipmentBundle) item);
            // The device page is started without expecting a result, so its return does not clear
            // the scene.
            intent.putExtra("from", 101);
            startActivity(intent);
            return;
        }
        Ability ability = (Ability) item;
        // For the schedule ability the shared scene is not changed here; only the timing page is
        // opened.
        if ("general.notify.schedule".equals(ability.getIdentifier())) {
            startActivity(new Intent(this, LinkageIfTiming.class));
        } else {
            // 手动执行：场景只有这一条规则，全天有效
            LinkageStatic.linkage.clear();
            // Clearing first drops anything left over from an earlier abandoned attempt. The scene
            // then holds only this identifier, the description "如果" plus the ability's
            // description, and a single rule.
            LinkageStatic.linkage.setIdentifier(ability.getIdentifier());
            LinkageStatic.linkage.setDescription("如果" + ability.getDescription());
            RulesAndActions rule = new RulesAndActions();
            rule.setIdentifier(ability.getIdentifier());
            List<RulesAndActions> rules = new ArrayList<>();
            rules.add(rule);
            LinkageStatic.linkage.setRules(rules);
            Period period = new Period();
            // The scene page shows type 1 as "每天", and "000000" to "235959" displays as
            // 00:00-23:59.
            period.setType(1);
            period.setBegin("000000");
            period.setEnd("235959");
            LinkageStatic.linkage.setPeriod(period);

            Intent intent = new Intent(this, LinkageThenActivity.class);
            // from 103 tells the action page that this is the first action, so it starts a new
            // action list.
            intent.putExtra("from", 103);
            startActivityForResult(intent, REQUEST_LINKAGE_THEN);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 从动作页返回即放弃本页设置的条件
        if (requestCode == REQUEST_LINKAGE_THEN) {
            // Any return from the action page, including a cancel, clears the whole shared scene,
            // so the user starts over from this page.
            LinkageStatic.linkage.clear();
        }
    }
}
