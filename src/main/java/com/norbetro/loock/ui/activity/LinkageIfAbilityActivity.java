/*
 * Lists the abilities of one device in an expandable list and, when a group or child is tapped,
 * writes that pick into the shared LinkageStatic.linkage as a rule or action before opening the
 * next screen. The intent extra "from" selects the source list. For 101 it uses notify abilities
 * plus a lock-open group filled from a server auth request. For 102 it uses read abilities not yet
 * in the rules, and for 103 or 104 it uses write abilities expanded into fixed presets. The
 * control flow is onCreate, then initView, then loadData, then initEList. For 101, the network
 * callback calls addChildEntity, which posts NET_SUCCESS so the handler runs initEList again.
 * setRulesInfo and setChildChildRulesInfo build the linkage, and gobackInfo undoes those additions
 * when LinkageThenActivity returns.
 */
package com.norbetro.loock.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.ExpandableListView;

import androidx.appcompat.app.AppCompatActivity;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.gson.Gson;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.norbetro.loock.R;
import com.norbetro.loock.adapter.LinkageIfChildAdapter;
import com.norbetro.loock.adapter.LinkageIfParentAdapter;
import com.norbetro.loock.common.LinkageStatic;
import com.norbetro.loock.customview.CustomTitlebar;
import com.norbetro.loock.httpmanager.HttpManager;
import com.norbetro.loock.httpmanager.HttpUrl;
import com.norbetro.loock.model.linkageModel.Ability;
import com.norbetro.loock.model.linkageModel.EquipmentBundle;
import com.norbetro.loock.model.linkageModel.FpBlePwd;
import com.norbetro.loock.model.linkageModel.Info;
import com.norbetro.loock.model.linkageModel.Inputs;
import com.norbetro.loock.model.linkageModel.LinkageIfParentEntity;
import com.norbetro.loock.model.linkageModel.LinkageifChildEntity;
import com.norbetro.loock.model.linkageModel.Period;
import com.norbetro.loock.model.linkageModel.RulesAndActions;
import com.norbetro.loock.model.linkageModel.UserId;
import com.norbetro.loock.utils.MyLogger;
import com.norbetro.loock.utils.SPUtil;
import com.norbetro.loock.utils.StatusBarCompat;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;

/**
 * Implements the adapter's child-tree callback so that taps on the credential names inside the
 * lock-open group reach onClickPosition.
 */
public class LinkageIfAbilityActivity extends AppCompatActivity implements
        ExpandableListView.OnGroupExpandListener, LinkageIfParentAdapter.OnChildTreeViewClickListener {

    /**
     * Log tag passed to MyLogger for the raw auth response.
     */
    private final String TAG = LinkageIfAbilityActivity.class.getSimpleName();

    @BindView(R.id.linkage_if_lock_titlebar)
    CustomTitlebar customTitlebar;
    @BindView(R.id.elv_linkage_if_lock)
    ExpandableListView elv;

    /**
     * Read from the "bundle" extra in onCreate; its name, uuid, model and ability lists feed every
     * branch, so a missing extra fails at the first getName call in initView.
     */
    private EquipmentBundle equipment;
    /**
     * Notify abilities of the device, read only when from is 101.
     */
    private List<Ability> notify;

    /**
     * Chooses the branch everywhere: 101 for notify abilities, 102 for read, and 103 or 104 for
     * write. It falls back to 103 when the extra is absent.
     */
    private int from;
    /**
     * A value of 108 sends the 104 pick to LinkageReviseActivity, and it also leaves the linkage
     * description unchanged in setRulesInfo and gobackInfo.
     */
    private int fromWhere;
    private List<Ability> read;
    private List<Ability> write;

    /**
     * clickRead, clickWrite and clickNotify run parallel to parentEntitiesList: the Ability at
     * index k belongs to the group at position k, and onGroupClick relies on that match.
     */
    private List<Ability> clickRead = new ArrayList<>();
    private List<Ability> clickWrite = new ArrayList<>();
    private List<Ability> clickNotify = new ArrayList<>();
    /**
     * Hold the most recently built rule and action; LinkageStatic.linkage keeps the lists that
     * contain them.
     */
    private RulesAndActions rule;
    private RulesAndActions action;

    private LinkageIfParentAdapter parentAdapter;
    private LinkageIfChildAdapter childAdapter;
    /**
     * Group rows shown by the adapter. In the 101 path this list is mutated after the first
     * display when the lock-open group is inserted.
     */
    private List<LinkageIfParentEntity> parentEntitiesList;
    /**
     * Filled only by addChildEntity, with fingerprint, password and Bluetooth rows in that order;
     * onClickPosition indexes it by childPosition.
     */
    private List<LinkageifChildEntity> childEntitiesList;

    /**
     * Parsed auth response; kept so later code could read it after the callback.
     */
    private FpBlePwd fpBlePwd;
    /**
     * Credential entries gathered from every user in the auth response; their order matches the
     * name lists shown as child-of-child rows.
     */
    private List<FpBlePwd.User.Settings.Permission.Fp.Mlist> fp = new ArrayList<>();
    private List<FpBlePwd.User.Settings.Permission.Ble.Mlist> ble = new ArrayList<>();
    private List<FpBlePwd.User.Settings.Permission.Pwd.Mlist> pwd = new ArrayList<>();

    /**
     * Starts at 0x12d and becomes 0x12e once the first lock-open notify ability is seen. The three
     * open identifiers therefore trigger one request and one group.
     */
    private int hasOpenLock = 0x12d;

    /**
     * Message code posted by addChildEntity to trigger the list rebuild.
     */
    private final int NET_SUCCESS = 0xc8;
    /**
     * Stays 0x190 until loadData's 101 branch has added all other groups, then becomes 0x191; the
     * handler waits on this flag.
     */
    private int PARENT_ENTITY_ADD_ALL = 0x190;

    /**
     * Created without a Looper argument, so it delivers on the thread that builds the activity and
     * initEList runs there.
     */
    Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            // For the lock-as-trigger case (from == 101) the list is built again here, after the
            // network result has added the lock-open group.
            if (msg.what == NET_SUCCESS) {
                // Blocks the rebuild while loadData has not yet marked the 101 group list
                // complete; once the flag is 0x191 the loop body is never entered.
                while (PARENT_ENTITY_ADD_ALL == 0x190) {
                }
                // Rebuilds the adapter over parentEntitiesList, which now includes the lock-open
                // group at index 0.
                initEList();
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarCompat.compat(this, getResources().getColor(R.color.colorBaseTitle));
        setContentView(R.layout.activity_linkage_if_ability);
        // Must follow setContentView, because the @BindView fields are looked up in the inflated
        // layout and initView uses customTitlebar straight after.
        ButterKnife.bind(this);

        Intent intent = getIntent();
        equipment = (EquipmentBundle) intent.getSerializableExtra("bundle");
        from = intent.getIntExtra("from", 103);
        fromWhere = intent.getIntExtra("fromWhere", 0);

        // initView runs before loadData so the title bar is set even if building the list throws.
        initView();
        loadData();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // This request returns from LinkageThenActivity. Whatever this screen added to the shared
        // linkage is undone on return, so picking again starts from the prior state.
        if (requestCode == LinkageIfActivity.REQUEST_LINKAGE_THEN) {
            if (from == 101) {
                // Resets the shared linkage; gobackInfo(101) below then nulls the trigger fields
                // again on the same object.
                if (LinkageStatic.linkage != null) {
                    LinkageStatic.linkage.clear();
                } else {
                    LinkageStatic.linkage = new Info();
                }
            }

            // Undoes the additions made before LinkageThenActivity opened, choosing the undo by
            // this screen's from value.
            gobackInfo(from);
        }
    }

    private void initView() {
        customTitlebar.setTilte(equipment.getName());
        customTitlebar.setAction(new CustomTitlebar.TitleBarOnClickListener() {
            @Override
            public void performAction(View v) {
                // Only the left icon is handled; it closes this screen without changing the
                // linkage.
                if (v.getId() == R.id.iv_left) {
                    finish();
                }
            }

        });
    }

    private void loadData() {
        // New lists on each call, so the adapters never see groups left over from an earlier
        // build.
        parentEntitiesList = new ArrayList<>();
        childEntitiesList = new ArrayList<>();

        if (from == 101) {
            notify = equipment.getAbility().getNotify();
            for (int i = 0; i < notify.size(); i++) {
                LinkageIfParentEntity parentEntity = new LinkageIfParentEntity();
                // The three lock-open identifiers are folded into one group instead of each
                // getting its own row.
                if (notify.get(i).getIdentifier().equals("norbetro.lock.openByPwd") ||
                        notify.get(i).getIdentifier().equals("norbetro.lock.openByFp") ||
                        notify.get(i).getIdentifier().equals("norbetro.lock.openByBle")) {
                    if (hasOpenLock == 0x12d) {
                        // The parent entity is not added here. addChildEntity adds it after the
                        // auth response arrives, then posts NET_SUCCESS so the list is rebuilt
                        // with it.
                        networkLoad(parentEntity);
                        hasOpenLock = 0x12e;
                    }
                } else {
                    // Every other notify ability gets one group plus a matching clickNotify entry
                    // at the same index.
                    parentEntity.setParentTitle(notify.get(i).getDescription());
                    parentEntitiesList.add(parentEntity);
                    clickNotify.add(notify.get(i));
                }
            }
            // Marks the non-network groups as complete so the handler may rebuild once the auth
            // reply lands.
            PARENT_ENTITY_ADD_ALL = 0x191;
            // Shows the list at once; the lock-open group appears only after the rebuild triggered
            // by the network reply.
            initEList();
        } else if (from == 102) {
            read = equipment.getAbility().getRead();

            for (int i = 0; i < read.size(); i++) {
                boolean hasread = false;
                // Needs LinkageStatic.linkage to be non-null. A read ability whose identifier
                // already occurs in the rules is skipped, whatever device it came from.
                if (LinkageStatic.linkage.getRules() != null) {
                    for (int j = 0; j < LinkageStatic.linkage.getRules().size(); j++) {
                        if (read.get(i).getIdentifier().equals(LinkageStatic.linkage.getRules().get(j).getIdentifier())) {
                            hasread = true;
                            break;
                        }
                    }
                    if (hasread) {
                        continue;
                    }
                }

                // Adds the group and its ability at the same index, keeping clickRead aligned with
                // the rows.
                LinkageIfParentEntity parentEntity = new LinkageIfParentEntity();
                parentEntity.setParentTitle(read.get(i).getDescription());
                parentEntitiesList.add(parentEntity);
                clickRead.add(read.get(i));
            }

            initEList();
        } else if (from == 103 || from == 104) {
            write = equipment.getAbility().getWrite();

            for (int i = 0; i < write.size(); i++) {
                boolean haswrite = false;
                // A write ability is skipped only when an existing action has the same identifier
                // and this device's uuid, so the same ability on another device stays listed.
                if (LinkageStatic.linkage.getActions() != null) {
                    for (int j = 0; j < LinkageStatic.linkage.getActions().size(); j++) {
                        if (LinkageStatic.linkage.getActions().get(j).getIdentifier().equals(write.get(i).getIdentifier())
                                && LinkageStatic.linkage.getActions().get(j).getUuid().equals(equipment.getUuid())) {
                            haswrite = true;
                            break;
                        }
                    }
                    if (haswrite) {
                        continue;
                    }
                }

                // Only the onOff and setBrightness identifiers become groups; any other write
                // ability produces no row.
                if (write.get(i).getIdentifier().equals("yeelight.light.onOff")) {
                    // One onOff ability becomes two groups, "开灯" with input true and "关灯" with
                    // input false, so each row carries a ready-made input.
                    LinkageIfParentEntity parentEntity_open = new LinkageIfParentEntity();
                    LinkageIfParentEntity parentEntity_close = new LinkageIfParentEntity();

                    parentEntity_open.setParentTitle("开灯");
                    parentEntity_close.setParentTitle("关灯");

                    parentEntitiesList.add(parentEntity_open);
                    parentEntitiesList.add(parentEntity_close);

                    Ability ability_open = new Ability();
                    Ability ability_close = new Ability();
                    // The copies share identifier, description and type with the source ability
                    // but get new inputs lists, so the source ability stays unmodified.
                    ability_open.setIdentifier(write.get(i).getIdentifier());
                    ability_close.setIdentifier(write.get(i).getIdentifier());
                    ability_open.setDescription(write.get(i).getDescription());
                    ability_close.setDescription(write.get(i).getDescription());
                    ability_open.setType(write.get(i).getType());
                    ability_close.setType(write.get(i).getType());

                    List<Inputs> inputList_open = new ArrayList<>();
                    Inputs inputs_open = new Inputs();
                    inputs_open.setKey("onOff");
                    inputs_open.setValue(true);
                    inputList_open.add(inputs_open);
                    ability_open.setInputs(inputList_open);

                    List<Inputs> inputList_close = new ArrayList<>();
                    Inputs inputs_close = new Inputs();
                    inputs_close.setKey("onOff");
                    inputs_close.setValue(false);
                    inputList_close.add(inputs_close);
                    ability_close.setInputs(inputList_close);

                    clickWrite.add(ability_open);
                    clickWrite.add(ability_close);
                } else if (write.get(i).getIdentifier().equals("yeelight.light.setBrightness")) {
                    LinkageIfParentEntity parentEntity_high = new LinkageIfParentEntity();
                    LinkageIfParentEntity parentEntity_mid = new LinkageIfParentEntity();
                    LinkageIfParentEntity parentEntity_low = new LinkageIfParentEntity();

                    parentEntity_high.setParentTitle("亮度高");
                    parentEntity_mid.setParentTitle("亮度中");
                    parentEntity_low.setParentTitle("亮度低");

                    parentEntitiesList.add(parentEntity_high);
                    parentEntitiesList.add(parentEntity_mid);
                    parentEntitiesList.add(parentEntity_low);

                    Ability ability_high = new Ability();
                    Ability ability_mid = new Ability();
                    Ability ability_low = new Ability();
                    ability_high.setIdentifier(write.get(i).getIdentifier());
                    ability_mid.setIdentifier(write.get(i).getIdentifier());
                    ability_low.setIdentifier(write.get(i).getIdentifier());
                    ability_high.setDescription(write.get(i).getDescription());
                    ability_mid.setDescription(write.get(i).getDescription());
                    ability_low.setDescription(write.get(i).getDescription());
                    ability_high.setType(write.get(i).getType());
                    ability_mid.setType(write.get(i).getType());
                    ability_low.setType(write.get(i).getType());

                    // Each preset ability gets its own single-entry inputs list, which
                    // setRulesInfo later copies into the action.
                    List<Inputs> inputList_high = new ArrayList<>();
                    Inputs inputs_high = new Inputs();
                    inputs_high.setKey("setBrightness");
                    inputs_high.setValue(80);
                    inputList_high.add(inputs_high);
                    ability_high.setInputs(inputList_high);

                    List<Inputs> inputList_mid = new ArrayList<>();
                    Inputs inputs_mid = new Inputs();
                    inputs_mid.setKey("setBrightness");
                    inputs_mid.setValue(50);
                    inputList_mid.add(inputs_mid);
                    ability_mid.setInputs(inputList_mid);

                    List<Inputs> inputList_low = new ArrayList<>();
                    Inputs inputs_low = new Inputs();
                    inputs_low.setKey("setBrightness");
                    inputs_low.setValue(30);
                    inputList_low.add(inputs_low);
                    ability_low.setInputs(inputList_low);

                    clickWrite.add(ability_high);
                    clickWrite.add(ability_mid);
                    clickWrite.add(ability_low);
                }
            }
            // Groups are added in pairs or triples, matching clickWrite one for one, so group
            // position k still maps to clickWrite.get(k).
            initEList();
        }
    }

    private void initEList() {
        // Replaces any listener from an earlier call, because the handler may run this method a
        // second time.
        elv.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
            @Override
            public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
                // Returning false lets the list expand the lock-open group normally; its picks
                // arrive through onClickPosition instead of here.
                if (parentEntitiesList.get(groupPosition).getParentTitle().equals("指定开锁")) {
                    return false;
                } else {
                    Log.e("parent点击事件", "点击了AAAAAAAAAAAAAAA");
                    // The result request means onActivityResult runs gobackInfo(101) when
                    // LinkageThenActivity returns, undoing this pick.
                    if (from == 101) {
                        setRulesInfo(clickNotify.get(groupPosition), from);
                        Intent intent = new Intent(LinkageIfAbilityActivity.this, LinkageThenActivity.class);
                        intent.putExtra("from", 103);
                        startActivityForResult(intent, LinkageIfActivity.REQUEST_LINKAGE_THEN);
                    } else if (from == 102) {
                        setRulesInfo(clickRead.get(groupPosition), from);
                        Intent intent = new Intent(LinkageIfAbilityActivity.this, LinkageNewBulidActivity.class);
                        startActivity(intent);
                    } else if (from == 103) {
                        setRulesInfo(clickWrite.get(groupPosition), from);
                        Intent intent = new Intent(LinkageIfAbilityActivity.this, LinkageNewBulidActivity.class);
                        startActivity(intent);
                    } else if (from == 104) {
                        setRulesInfo(clickWrite.get(groupPosition), from);

                        // With fromWhere 108 the pick goes back to LinkageReviseActivity, and the
                        // 108 flag is passed on.
                        if (fromWhere == 108) {
                            Intent intent = new Intent(LinkageIfAbilityActivity.this, LinkageReviseActivity.class);
                            intent.putExtra("fromWhere", 108);
                            startActivity(intent);
                        } else {
                            Intent intent = new Intent(LinkageIfAbilityActivity.this, LinkageNewBulidActivity.class);
                            startActivity(intent);
                        }
                    }
                    // Consuming the click stops the group from expanding, because these groups
                    // have no children to show.
                    return true;
                }
            }
        });


        // This empty listener is the one attached to elv, so expanding a group runs no handler
        // here.
        elv.setOnGroupExpandListener(new ExpandableListView.OnGroupExpandListener() {
            @Override
            public void onGroupExpand(int groupPosition) {

            }
        });


        // A new adapter each call picks up groups that were inserted after the first build.
        parentAdapter = new LinkageIfParentAdapter(LinkageIfAbilityActivity.this, parentEntitiesList);
        parentAdapter.setOnChildTreeViewClickListener(this);
        elv.setAdapter(parentAdapter);

        elv.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
            @Override
            public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
                // Returning false leaves child clicks to the list's default handling; credential
                // picks come through the adapter callback instead.
                return false;
            }
        });

        // Opens the first group when there is one. After the 101 rebuild this is the lock-open
        // group at index 0.
        if (parentEntitiesList.size() != 0) {
            elv.expandGroup(0);
        }
    }


    @Override
    public void onGroupExpand(int groupPosition) {
        // Collapses every other group so that at most one stays open; for example, expanding group
        // 2 of 4 collapses 0, 1 and 3.
        for (int i = 0; i < parentEntitiesList.size(); i++) {
            if (i != groupPosition) {
                elv.collapseGroup(i);
            }
        }
    }

    private void setRulesInfo(Ability ability, int from) {

        // Starts a fresh linkage whose trigger is this notify ability. Any earlier rules,
        // description and period are replaced.
        if (from == 101) {
            if (LinkageStatic.linkage != null) {
                LinkageStatic.linkage.clear();
            } else {
                LinkageStatic.linkage = new Info();
            }

            LinkageStatic.linkage.setIdentifier(ability.getIdentifier());
            LinkageStatic.linkage.setUuid(equipment.getUuid());
            // The description starts with "如果" followed by the ability description; later steps
            // insert or append after it.
            LinkageStatic.linkage.setDescription("如果" + ability.getDescription());

            rule = new RulesAndActions();

            rule.setIdentifier(ability.getIdentifier());
            rule.setModel(equipment.getModel());
            rule.setUuid(equipment.getUuid());

            List<RulesAndActions> rulesList = new ArrayList<>();
            rulesList.add(rule);
            LinkageStatic.linkage.setRules(rulesList);

            // Period type 1 with begin "000000" and end "235959" as fixed strings; no user choice
            // is offered on this screen.
            Period period = new Period();
            period.setType(1);
            period.setBegin("000000");
            period.setEnd("235959");
            LinkageStatic.linkage.setPeriod(period);
        } else if (from == 102) {
            // Inserts "且" plus the description just before the first "-". For example, "如果A-B开灯"
            // becomes "如果A且C-B开灯". The description must contain "-", because insert at -1 throws.
            StringBuffer stringBuffer = new StringBuffer(LinkageStatic.linkage.getDescription());
            int i = gangNum(stringBuffer);
            stringBuffer.insert(i, "且" + ability.getDescription());

            LinkageStatic.linkage.setDescription(stringBuffer.toString());

            rule = new RulesAndActions();

            rule.setIdentifier(ability.getIdentifier());
            rule.setModel(equipment.getModel());
            rule.setUuid(equipment.getUuid());
            // The rules list must already exist; the new rule is appended rather than replacing
            // earlier ones.
            List<RulesAndActions> rulesList = LinkageStatic.linkage.getRules();
            rulesList.add(rule);
            LinkageStatic.linkage.setRules(rulesList);

        } else if (from == 103) {
            // Appends "-" and a label to the description. The label is added only when the ability
            // description is "开关灯" or "设置亮度" and the input matches a preset.
            StringBuffer stringBuffer = new StringBuffer(LinkageStatic.linkage.getDescription());
            stringBuffer.append("-");
            if (ability.getDescription().equals("开关灯")) {
                if ((Boolean) ability.getInputs().get(0).getValue()) {
                    stringBuffer.append(equipment.getName() + "开灯");

                } else if (!((Boolean) ability.getInputs().get(0).getValue())) {
                    stringBuffer.append(equipment.getName() + "关灯");
                }
            } else if (ability.getDescription().equals("设置亮度")) {
                // Casts the first input to Integer and compares it with the preset values from
                // loadData; any other number appends nothing after "-".
                if (((Integer) ability.getInputs().get(0).getValue()) == 80) {
                    stringBuffer.append(equipment.getName() + "亮度高");
                } else if (((Integer) ability.getInputs().get(0).getValue()) == 50) {
                    stringBuffer.append(equipment.getName() + "亮度中");
                } else if (((Integer) ability.getInputs().get(0).getValue()) == 30) {
                    stringBuffer.append(equipment.getName() + "亮度低");
                }
            }
            LinkageStatic.linkage.setDescription(stringBuffer.toString());

            action = new RulesAndActions();

            action.setIdentifier(ability.getIdentifier());
            action.setModel(equipment.getModel());
            action.setUuid(equipment.getUuid());
            action.setInputs(ability.getInputs());

            // For 103 the actions list is replaced with this single action.
            List<RulesAndActions> actionsList = new ArrayList<>();
            actionsList.add(action);
            LinkageStatic.linkage.setActions(actionsList);
        } else if (from == 104) {
            StringBuffer stringBuffer = new StringBuffer(LinkageStatic.linkage.getDescription());
            // Joins a further action with "和" instead of "-"; gobackInfo's 104 branch cuts back at
            // the last "和".
            stringBuffer.append("和");
            if (ability.getDescription().equals("开关灯")) {
                if ((Boolean) ability.getInputs().get(0).getValue()) {
                    stringBuffer.append(equipment.getName() + "开灯");

                } else if (!((Boolean) ability.getInputs().get(0).getValue())) {
                    stringBuffer.append(equipment.getName() + "关灯");
                }
            } else if (ability.getDescription().equals("设置亮度")) {
                if (((Integer) ability.getInputs().get(0).getValue()) == 80) {
                    stringBuffer.append(equipment.getName() + "亮度高");
                } else if (((Integer) ability.getInputs().get(0).getValue()) == 50) {
                    stringBuffer.append(equipment.getName() + "亮度中");
                } else if (((Integer) ability.getInputs().get(0).getValue()) == 30) {
                    stringBuffer.append(equipment.getName() + "亮度低");
                }
            }
            // With fromWhere 108 the built text is discarded and the description is left as it
            // was.
            if (fromWhere != 108) {
                LinkageStatic.linkage.setDescription(stringBuffer.toString());
            }
            action = new RulesAndActions();

            action.setIdentifier(ability.getIdentifier());
            action.setModel(equipment.getModel());
            action.setUuid(equipment.getUuid());
            action.setInputs(ability.getInputs());

            // The action is appended to the existing actions list, which must already be non-null.
            List<RulesAndActions> actionsList = LinkageStatic.linkage.getActions();
            actionsList.add(action);
            LinkageStatic.linkage.setActions(actionsList);
        }
    }

    private void gobackInfo(int from) {
        // Clears only the trigger fields and period; the actions list is not touched here.
        if (from == 101) {
            LinkageStatic.linkage.setIdentifier(null);
            LinkageStatic.linkage.setUuid(null);
            LinkageStatic.linkage.setRules(null);
            LinkageStatic.linkage.setDescription(null);
            LinkageStatic.linkage.setPeriod(null);
        } else if (from == 102) {
            // Reverses the 102 insert by deleting from the last "且" up to the first "-". For
            // example, "如果A且C-B" becomes "如果A-B".
            StringBuffer stringBuffer = new StringBuffer(LinkageStatic.linkage.getDescription());
            int i = qieNum(stringBuffer);
            int j = gangNum(stringBuffer);
            stringBuffer.delete(i, j);

            LinkageStatic.linkage.setDescription(stringBuffer.toString());

            List<RulesAndActions> rulesList = LinkageStatic.linkage.getRules();
            // Drops the last rule, which is the one appended by the matching setRulesInfo call. An
            // empty list would throw here.
            rulesList.remove(rulesList.size() - 1);
            LinkageStatic.linkage.setRules(rulesList);
        } else if (from == 103) {
            StringBuffer stringBuffer = new StringBuffer(LinkageStatic.linkage.getDescription());
            // Cuts everything from the first "-" onward, removing the action text added by the 103
            // branch.
            int i = gangNum(stringBuffer);
            stringBuffer.delete(i, stringBuffer.length());

            LinkageStatic.linkage.setDescription(stringBuffer.toString());

            List<RulesAndActions> actionsList = LinkageStatic.linkage.getActions();
            actionsList.remove(actionsList.size() - 1);
            LinkageStatic.linkage.setActions(actionsList);
        } else if (from == 104) {
            if (fromWhere != 108) {
                StringBuffer stringBuffer = new StringBuffer(LinkageStatic.linkage.getDescription());
                // Cuts from the last "和" to the end, removing the most recent 104 addition; this
                // is skipped for fromWhere 108, matching setRulesInfo.
                int i = heNum(stringBuffer);
                stringBuffer.delete(i, stringBuffer.length());

                LinkageStatic.linkage.setDescription(stringBuffer.toString());
            }
            List<RulesAndActions> actionsList = LinkageStatic.linkage.getActions();
            actionsList.remove(actionsList.size() - 1);
            LinkageStatic.linkage.setActions(actionsList);
        }
    }

    /**
     * Returns the index of the first "-", or -1 when there is none; it stops at the first match.
     */
    private int gangNum(StringBuffer stringBuffer) {
        for (int i = 0; i < stringBuffer.length(); i++) {
            char letter = "-".charAt(0);
            if (stringBuffer.charAt(i) == letter) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Scans the whole buffer and keeps overwriting j, so it returns the last index of "且", or -1.
     */
    private int qieNum(StringBuffer stringBuffer) {
        int j = -1;
        for (int i = 0; i < stringBuffer.length(); i++) {
            char letter = "且".charAt(0);
            if (stringBuffer.charAt(i) == letter) {
                j = i;
            }
        }
        return j;
    }

    /**
     * Returns the last index of "和", or -1 when the text has none.
     */
    private int heNum(StringBuffer stringBuffer) {
        int j = -1;
        for (int i = 0; i < stringBuffer.length(); i++) {
            char letter = "和".charAt(0);
            if (stringBuffer.charAt(i) == letter) {
                j = i;
            }
        }
        return j;
    }

    private void networkLoad(final LinkageIfParentEntity linkageIfParentEntity) {
        Gson gson = new Gson();
        // The user id sent to the server is the phone field of the stored "loginInfo" JSON.
        String userInfo = (String) SPUtil.getInstance(this).get("loginInfo", "");
        String userId = gson.fromJson(userInfo, UserId.class).getPhone();
        Log.e("userId", userId);
        String url = HttpUrl.SERVER_URL + "/api/lock/v1/auth/";

        // Sends the device uuid, that user id and detail=1 as query parameters to the auth
        // endpoint.
        RequestParams params = HttpManager.getGeneralParam(this, "");
        params.add("uuid", equipment.getUuid());
        params.add("userid", userId);
        params.put("detail", 1);

        HttpManager.get(url, params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] bytes) {
                // An empty body ends the callback, so no lock-open group is added and the list
                // stays as first shown.
                if (bytes == null) {
                    return;
                }
                String responseString;
                try {
                    responseString = new String(bytes, "UTF-8");
                    MyLogger.ddLog(TAG).e("responseString" + responseString);

                    Gson gson = new Gson();
                    fpBlePwd = gson.fromJson(responseString, FpBlePwd.class);
                    // The group is built only when errNo is 0 and users is present; otherwise
                    // nothing is added and no message is posted.
                    if (fpBlePwd.getErrNo() == 0) {
                        if (fpBlePwd.getUsers() != null) {
                            for (int j = 0; j < fpBlePwd.getUsers().size(); j++) {
                                // Fingerprint and Bluetooth entries are taken from every user
                                // without filtering.
                                for (int m = 0; m < fpBlePwd.getUsers().get(j).getSettings().getPermission().getFp().getList().size(); m++) {
                                    fp.add(fpBlePwd.getUsers().get(j).getSettings().getPermission().getFp().getList().get(m));
                                }
                                for (int m = 0; m < fpBlePwd.getUsers().get(j).getSettings().getPermission().getBle().getList().size(); m++) {
                                    ble.add(fpBlePwd.getUsers().get(j).getSettings().getPermission().getBle().getList().get(m));
                                }
                                for (int m = 0; m < fpBlePwd.getUsers().get(j).getSettings().getPermission().getPwd().getList().size(); m++) {
                                    // Only password entries with pwd_state 2 and operation_stage 3
                                    // are kept; the others are never listed.
                                    if (fpBlePwd.getUsers().get(j).getSettings().getPermission().getPwd().getList().get(m).getPwd_state() == 2
                                            && fpBlePwd.getUsers().get(j).getSettings().getPermission().getPwd().getList().get(m).getOperation_stage() == 3) {
                                        pwd.add(fpBlePwd.getUsers().get(j).getSettings().getPermission().getPwd().getList().get(m));
                                    }
                                }
                            }

                            // Reuses the parent entity created in loadData, so the group it fills
                            // is the one loadData reserved.
                            addChildEntity(linkageIfParentEntity);
                        }
                    }

                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
            }

            // Failures are ignored; the list keeps the groups that loadData added.
            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] bytes, Throwable throwable) {
            }
        });
    }

    private void addChildEntity(LinkageIfParentEntity linkageIfParentEntity) {

        // This title marks the group in onGroupClick, which then lets it expand instead of
        // treating it as a pick.
        linkageIfParentEntity.setParentTitle("指定开锁");
        LinkageifChildEntity child1 = new LinkageifChildEntity();
        LinkageifChildEntity child2 = new LinkageifChildEntity();
        LinkageifChildEntity child3 = new LinkageifChildEntity();
        // The children are added in fingerprint, password, Bluetooth order, and onClickPosition
        // tells them apart by these titles.
        child1.setChildTitle("指纹开锁");
        child2.setChildTitle("密码开锁");
        child3.setChildTitle("蓝牙开锁");
        List<String> fpNames = new ArrayList<>();
        List<String> pwdNames = new ArrayList<>();
        List<String> bleNames = new ArrayList<>();

        if (fp != null) {
            for (int i = 0; i < fp.size(); i++) {
                fpNames.add(fp.get(i).getName());
            }
        }
        if (pwd != null) {
            for (int i = 0; i < pwd.size(); i++) {
                // An entry with id 999 is listed as "初始密码" instead of its name;
                // setChildChildRulesInfo applies the same rule to the description.
                if (pwd.get(i).getId() == 999) {
                    pwdNames.add("初始密码");
                } else {
                    pwdNames.add(pwd.get(i).getName());
                }
            }
        }
        if (ble != null) {
            for (int i = 0; i < ble.size(); i++) {
                bleNames.add(ble.get(i).getName());
            }
        }


        // Each name list follows its source list's order, so a child-of-child position indexes fp,
        // pwd or ble directly.
        child1.setChildchildTitleList(fpNames);
        child2.setChildchildTitleList(pwdNames);
        child3.setChildchildTitleList(bleNames);
        childEntitiesList.add(child1);
        childEntitiesList.add(child2);
        childEntitiesList.add(child3);
        linkageIfParentEntity.setChildEntityList(childEntitiesList);
        // The lock-open group goes in at index 0, so the other groups shift down by one. A
        // placeholder Ability is inserted at clickNotify index 0 below to match, which keeps
        // clickNotify.get(groupPosition) in onGroupClick pointing at the group that was tapped.
        parentEntitiesList.add(0, linkageIfParentEntity);

        Ability ability = new Ability();
        // Placeholder only: the lock-open group never reaches clickNotify.get in onGroupClick,
        // because its click returns early on the "指定开锁" title.
        clickNotify.add(0, ability);
        // Triggers initEList on the handler's thread, so the rebuilt adapter includes the new
        // group.
        handler.sendEmptyMessage(NET_SUCCESS);
    }

    /**
     * The child title decides the credential kind, and childChildPosition indexes fp, pwd or ble.
     * That index matches because fpNames, pwdNames and bleNames were built in the same list order.
     */
    @Override
    public void onClickPosition(int groupPosition, int childPosition, int childChildPosition) {
        // The titles are distinct, so at most one of these three branches runs for a given child.
        if (childEntitiesList.get(childPosition).getChildTitle().equals("指纹开锁")) {
            setChildChildRulesInfo(1, childChildPosition);
            Intent intent = new Intent(LinkageIfAbilityActivity.this, LinkageThenActivity.class);
            intent.putExtra("from", 103);
            // Asking for a result makes onActivityResult undo this trigger when
            // LinkageThenActivity returns.
            startActivityForResult(intent, LinkageIfActivity.REQUEST_LINKAGE_THEN);
        }
        if (childEntitiesList.get(childPosition).getChildTitle().equals("密码开锁")) {
            setChildChildRulesInfo(2, childChildPosition);
            Intent intent = new Intent(LinkageIfAbilityActivity.this, LinkageThenActivity.class);
            intent.putExtra("from", 103);
            startActivityForResult(intent, LinkageIfActivity.REQUEST_LINKAGE_THEN);
        }
        if (childEntitiesList.get(childPosition).getChildTitle().equals("蓝牙开锁")) {
            setChildChildRulesInfo(3, childChildPosition);
            Intent intent = new Intent(LinkageIfAbilityActivity.this, LinkageThenActivity.class);
            intent.putExtra("from", 103);
            startActivityForResult(intent, LinkageIfActivity.REQUEST_LINKAGE_THEN);
        }
    }

    /**
     * credentialKind is 1 for fingerprint, 2 for password, 3 for Bluetooth. The rule replaces any
     * earlier rules and carries the chosen entry's id under "detail.sourceid".
     */
    private void setChildChildRulesInfo(int credentialKind, int position) {
        // The full-day period is set before the branch, so it applies even when credentialKind
        // matches none of the three values.
        Period period = new Period();
        period.setType(1);
        period.setBegin("000000");
        period.setEnd("235959");
        LinkageStatic.linkage.setPeriod(period);
        if (credentialKind == 1) {
            LinkageStatic.linkage.setIdentifier("norbetro.lock.openByFp");
            LinkageStatic.linkage.setUuid(equipment.getUuid());
            // The description is "如果" plus the entry name plus "开锁"; a later 103 pick appends "-"
            // and the action text after it.
            LinkageStatic.linkage.setDescription("如果" + fp.get(position).getName() + "开锁");

            rule = new RulesAndActions();

            rule.setIdentifier("norbetro.lock.openByFp");
            rule.setModel(equipment.getModel());
            rule.setUuid(equipment.getUuid());

            Inputs inputs = new Inputs();
            inputs.setKey("detail.sourceid");
            // The entry's id is stored as the rule input, so the rule matches only that one
            // credential.
            inputs.setValue(fp.get(position).getId());
            List<Inputs> inputList = new ArrayList<>();
            inputList.add(inputs);
            rule.setInputs(inputList);

            List<RulesAndActions> rulesList = new ArrayList<>();
            rulesList.add(rule);
            LinkageStatic.linkage.setRules(rulesList);
        } else if (credentialKind == 2) {
            LinkageStatic.linkage.setIdentifier("norbetro.lock.openByPwd");
            LinkageStatic.linkage.setUuid(equipment.getUuid());
            // Mirrors the id 999 label used in addChildEntity, so the description matches the row
            // the user tapped.
            if (pwd.get(position).getId() == 999) {
                LinkageStatic.linkage.setDescription("如果初始密码开锁");
            } else {
                LinkageStatic.linkage.setDescription("如果" + pwd.get(position).getName() + "开锁");
            }
            rule = new RulesAndActions();

            rule.setIdentifier("norbetro.lock.openByPwd");
            rule.setModel(equipment.getModel());
            rule.setUuid(equipment.getUuid());

            Inputs inputs = new Inputs();
            inputs.setKey("detail.sourceid");
            inputs.setValue(pwd.get(position).getId());
            List<Inputs> inputList = new ArrayList<>();
            inputList.add(inputs);
            rule.setInputs(inputList);

            // Replaces the rules with this single rule, dropping any rule from an earlier pick.
            List<RulesAndActions> rulesList = new ArrayList<>();
            rulesList.add(rule);
            LinkageStatic.linkage.setRules(rulesList);
        } else if (credentialKind == 3) {
            LinkageStatic.linkage.setIdentifier("norbetro.lock.openByBle");
            LinkageStatic.linkage.setUuid(equipment.getUuid());
            LinkageStatic.linkage.setDescription("如果" + ble.get(position).getName() + "开锁");

            rule = new RulesAndActions();

            rule.setIdentifier("norbetro.lock.openByBle");
            rule.setModel(equipment.getModel());
            rule.setUuid(equipment.getUuid());

            Inputs inputs = new Inputs();
            inputs.setKey("detail.sourceid");
            // The Bluetooth entry id becomes the input, in the same way as the fingerprint and
            // password branches.
            inputs.setValue(ble.get(position).getId());
            List<Inputs> inputList = new ArrayList<>();
            inputList.add(inputs);
            rule.setInputs(inputList);

            List<RulesAndActions> rulesList = new ArrayList<>();
            rulesList.add(rule);
            LinkageStatic.linkage.setRules(rulesList);
        }
    }
}
