/*
 * Reuses the condition page's loading and list for actions by having pickAbilities return write
 * abilities. Choosing a general ability adds an action to the shared scene, extends the
 * description and opens the scene page for a result. When that page returns, onActivityResult
 * restores the earlier description and drops the last action, which undoes the choice. Device
 * entries go to the device ability page, with from and fromWhere passed on.
 */
package com.norbetro.loock.ui.activity;

import android.content.Intent;
import android.os.Bundle;

import com.norbetro.loock.common.LinkageStatic;
import com.norbetro.loock.model.linkageModel.Ability;
import com.norbetro.loock.model.linkageModel.EquipmentBundle;
import com.norbetro.loock.model.linkageModel.RulesAndActions;

import java.util.ArrayList;
import java.util.List;

/**
 * 场景“就”：选择执行动作（向手机发送通知，或某台设备的写能力）。
 * from 103 设第一个动作，104 追加动作；fromWhere 108 表示在修改已有场景
 */
public class LinkageThenActivity extends LinkageIfActivity {
    private static final int REQUEST_NEW_BUILD = 101;
    private int from;
    private int fromWhere;
    private String mDescriptionBefore;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Both values are read before super.onCreate, so they are set before any list item can be
        // clicked. A missing from defaults to 103, the first-action case.
        from = getIntent().getIntExtra("from", 103);
        fromWhere = getIntent().getIntExtra("fromWhere", 0);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected String getTitleText() {
        return "就";
    }

    @Override
    protected List<Ability> pickAbilities(com.norbetro.loock.model.linkageModel.Bundle bundle) {
        return bundle.getWrite();
    }

    @Override
    protected void onChoose(Object item) {
        if (item instanceof EquipmentBundle) {
            Intent intent = new Intent(this, LinkageIfAbilityActivity.class);
            intent.putExtra("bundle", (EquipmentBundle) item);
            intent.putExtra("from", from);
            intent.putExtra("fromWhere", fromWhere);
            startActivity(intent);
            return;
        }
        Ability ability = (Ability) item;
        // Saved so that onActivityResult can restore the description exactly.
        mDescriptionBefore = LinkageStatic.linkage.getDescription();
        RulesAndActions action = new RulesAndActions();
        action.setIdentifier(ability.getIdentifier());
        // The ability's inputs are carried on the new action.
        action.setInputs(ability.getInputs());
        List<RulesAndActions> actions = LinkageStatic.linkage.getActions();
        // A first action, or a scene with no list yet, starts a new list and joins the description
        // with "-": for example, "如果A" with ability "B" becomes "如果A-B". Later actions join with
        // "和", except when editing, where the description is left as it is.
        if (from == 103 || actions == null) {
            actions = new ArrayList<>();
            LinkageStatic.linkage.setDescription(LinkageStatic.linkage.getDescription() + "-" + ability.getDescription());
        } else if (fromWhere != 108) {
            LinkageStatic.linkage.setDescription(LinkageStatic.linkage.getDescription() + "和" + ability.getDescription());
        }
        actions.add(action);
        LinkageStatic.linkage.setActions(actions);

        // For 108 the revise page is opened, so saving uses PUT.
        Intent intent = new Intent(this, fromWhere == 108 ? LinkageReviseActivity.class : LinkageNewBulidActivity.class);
        intent.putExtra("fromWhere", fromWhere);
        startActivityForResult(intent, REQUEST_NEW_BUILD);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 从场景页返回即撤回本页加的动作和描述
        if (requestCode == REQUEST_NEW_BUILD) {
            LinkageStatic.linkage.setDescription(mDescriptionBefore);
            List<RulesAndActions> actions = LinkageStatic.linkage.getActions();
            if (actions != null && actions.size() > 0) {
                // Only the last element is removed, which is the action added on this page as long
                // as nothing else was appended after it.
                actions.remove(actions.size() - 1);
            }
        }
    }
}
