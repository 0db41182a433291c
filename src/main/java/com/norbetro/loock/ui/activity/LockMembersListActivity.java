/*
 * Shows the members of one lock device in a pull-to-refresh list, each row with a nickname,
 * avatar, administrator badge and a summary of the unlock methods granted. Two requests run side
 * by side: getMemberList pages through member profiles, used only to look up names, while
 * getAuthMemberList fetches 25 device grants per page, builds each grant's unlock text, sorts by
 * role and appends the history rows given by the caller. The mMembersLoaded and mAuthMembersLoaded
 * flags gate the handler message that redraws the list and stops the refresh spinner. Tapping a
 * row opens either the member detail screen or one of the history list screens.
 */
package com.norbetro.loock.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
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
import com.norbetro.loock.httpmanager.HttpMethods;
import com.norbetro.loock.httpmanager.HttpUrl;
import com.norbetro.loock.model.AuthMemberInfo;
import com.norbetro.loock.model.MemberInfo;
import com.norbetro.loock.model.Permission;
import com.norbetro.loock.utils.MyLogger;
import com.norbetro.loock.utils.StatusBarCompat;
import com.norbetro.loock.view.ToastCommon;
import com.norbetro.ydbleapi.bean.FingerPrint;
import com.norbetro.ydbleapi.bean.LockPasswordInfo;
import com.norbetro.ydbleapi.bean.NfcCardInfo;
import com.norbetro.ydbleapi.bean.SyncFingerprintsResult;
import com.norbetro.ydbleapi.bean.SyncNfcCardResult;
import com.norbetro.ydbleapi.bean.SyncPwdsResult;
import com.norbetro.ydbleapi.httpclient.HttpMethod4C;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;

/**
 * 列出锁成员的列表
 */

public class LockMembersListActivity extends BaseActivity
{
    /**
     * The what of the single message both loaders post to mUIHandler; the handler redraws only
     * once both loaded flags are true, so a message from whichever request finishes first does
     * nothing.
     */
    private static final int MEMBER_LIST_REFRESH = 0;

    @BindView(R.id.titlebar)
    CustomTitlebar mTitlebar;

    @BindView(R.id.pullToRefresh_listview)
    PullToRefreshListView pullToRefresh_listview;

    /**
     * Adapter over mAuthMemberList; click handlers use the row position as an index into that
     * list.
     */
    private CommonAdapter mMembersAdapter = null;

    /**
     * Member profiles gathered across all pages by getMemberList; the adapter scans it by userid
     * to find each row's nickname.
     */
    private List<MemberInfo> mMemberList = new ArrayList<MemberInfo>();
    /**
     * Rows shown in the list: device grants sorted by role, followed by any history rows. It is
     * cleared before a first-page reload and grows page by page on pull-up.
     */
    private List<AuthMemberInfo> mAuthMemberList = new ArrayList<AuthMemberInfo>();
    private String mUuid;
    private String mParent;

    /**
     * Placeholder rows for fingerprints, passwords or cards not tied to a member, given by the
     * caller; null when the extra is absent, in which case nothing is appended.
     */
    private List<AuthMemberInfo> mHistoryAuthMemberList;

    /**
     * Count of history rows at the tail of mAuthMemberList; subtracting it from the list size
     * gives the number of real grants, which is the server offset for the next page.
     */
    private int mNotMemberCount;
    /**
     * Both flags are only ever set to true, so after the first full load every later page or pull
     * posts a refresh that redraws at once.
     */
    private boolean mMembersLoaded;
    private boolean mAuthMembersLoaded;

    private ToastCommon mToastCommon;
    private HttpMethod4C mHttpMethod4C;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        StatusBarCompat.compat(this, getResources().getColor(R.color.colorBaseTitle));
        setContentView(R.layout.activity_lock_members_list);
        ButterKnife.bind(this);

        // The lock's uuid selects the device for grant requests and is passed on to detail and
        // history screens along with parent.
        mUuid = getIntent().getStringExtra("uuid");
        mParent = getIntent().getStringExtra("parent");

        mHistoryAuthMemberList = (List<AuthMemberInfo>) getIntent().getSerializableExtra("history_auth_members");
        if (mHistoryAuthMemberList != null)
        {
            // Seeding the count from the extra lets pull-up strip these rows before paging even
            // though they were not fetched here.
            mNotMemberCount = mHistoryAuthMemberList.size();
        }

        mToastCommon = ToastCommon.createToastConfig();
        mHttpMethod4C = new HttpMethod4C();

        initView();
    }

    @Override
    protected void onResume()
    {
        super.onResume();

        // Runs after onCreate on first launch too, so this is where the first page of grants is
        // requested; returning from another screen also reloads page one from scratch.
        mAuthMemberList.clear();
        getAuthMemberList(0);
    }

    private void initView()
    {
        mTitlebar.setAction(new CustomTitlebar.TitleBarOnClickListener()
        {
            @Override
            public void performAction(View view)
            {
                switch (view.getId()) /// 通过id识别View
                {
                    case R.id.iv_left:
                        finish();
                        break;

                    default:
                        break;
                }
            }
        });

        // Member profiles are loaded once per activity creation, not on each resume.
        mMemberList.clear();
        getMemberList(0);

        mMembersAdapter = new CommonAdapter<AuthMemberInfo>(this, mAuthMemberList, R.layout.lock_members_list_item)
        {
            public void convert(ViewHolder holder, AuthMemberInfo authMemberInfo, View view, final int position)
            {
                final String userid = authMemberInfo.getUserid();
                // Rows are recycled, so a pending avatar load for a previous row is cancelled and
                // the default icon restored before this row is filled; otherwise a late image
                // could land on the wrong member.
                ImageLoader.getInstance().cancelDisplayTask((ImageView) holder.getView(R.id.iv_icon));
                ((ImageView) holder.getView(R.id.iv_icon)).setImageResource(R.mipmap.user_default);
                // The badge is hidden by default and shown only for a matched member whose role is
                // 1.
                holder.setHideGone(R.id.tv_administrator);
                // History rows are the placeholders with these fixed userids; they get fixed
                // labels and keep the default icon.
                if (TextUtils.equals(userid, "history_fp"))
                {
                    holder.setText(R.id.tv_name, "历史指纹");
                    holder.setText(R.id.tv_open_type, "指纹开锁");
                }
                else if (TextUtils.equals(userid, "history_pwd"))
                {
                    holder.setText(R.id.tv_name, "历史密码");
                    holder.setText(R.id.tv_open_type, "密码开锁");
                }
                else if (TextUtils.equals(userid, "history_nfc"))
                {
                    holder.setText(R.id.tv_name, "历史门卡");
                    holder.setText(R.id.tv_open_type, "门卡开锁");
                }
                else
                {
                    String name = null;
                    holder.setText(R.id.tv_name, "");
                    holder.setText(R.id.tv_open_type, authMemberInfo.getOpenlocktype());

                    // A row whose userid is not in mMemberList shows no name and the default icon.
                    for (int idx = 0; idx < mMemberList.size(); idx++)
                    {
                        MemberInfo memberInfo = mMemberList.get(idx);
                        if (userid.equals(memberInfo.getUserid()))
                        {
                            holder.setImageByUrlHasDefaultIcon(R.id.iv_icon, authMemberInfo.getAvatar(), R.mipmap.user_default);
                            name = memberInfo.getNickname();
                            // Names longer than 8 characters are shortened to the first three, an
                            // ellipsis and the last three, e.g. abcdefghijk (11 characters)
                            // becomes abc...ijk; if that long name equals the signed-in user's
                            // phone it becomes 我 instead. Names of 8 or fewer characters are shown
                            // as they are.
                            if (name.length() > 8)
                            {
                                if (TextUtils.equals(name, GlobalParam.mUserInfo.getPhone()))
                                {
                                    name = "我";
                                } else
                                {
                                    name = name.substring(0, 3) + "..." + name.substring(name.length() - 3);
                                }
                            }

                            if (authMemberInfo.getRole() == 1)
                            {
                                holder.setVisible(R.id.tv_administrator);
                            } else
                            {
                                holder.setHideGone(R.id.tv_administrator);
                            }

                            holder.setText(R.id.tv_name, name);
                            holder.setText(R.id.tv_open_type, authMemberInfo.getOpenlocktype());
                            break;
                        }
                    }
                }

                // Icon and whole-row taps route the same way: history placeholders open their list
                // screen by userid, other rows open the detail screen for this position.
                holder.getView(R.id.iv_icon).setOnClickListener(new View.OnClickListener()
                {
                    @Override
                    public void onClick(View v)
                    {
                        if (TextUtils.equals(userid, "history_fp") ||
                            TextUtils.equals(userid, "history_pwd") ||
                            TextUtils.equals(userid, "history_nfc"))
                        {
                            enterHistoryFpOrPwd(userid);
                        }
                        else
                        {
                            enterMemberDetail(position);
                        }
                    }
                });

                holder.getView(R.id.lock_members_list_item).setOnClickListener(new View.OnClickListener()
                {
                    @Override
                    public void onClick(View v)
                    {
                        if (TextUtils.equals(userid, "history_fp") ||
                            TextUtils.equals(userid, "history_pwd") ||
                            TextUtils.equals(userid, "history_nfc"))
                        {
                            enterHistoryFpOrPwd(userid);
                        }
                        else
                        {
                            enterMemberDetail(position);
                        }
                    }
                });
            };
        };

        // Starts with both directions enabled; getAuthMemberList narrows it to pull-down only once
        // the list holds fewer than 25 rows.
        pullToRefresh_listview.setMode(PullToRefreshBase.Mode.BOTH);
        pullToRefresh_listview.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>()
        {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView)
            {
                // Pull-down discards all rows, history rows included, and reloads page one, which
                // re-appends the history rows.
                mAuthMemberList.clear();
                getAuthMemberList(0);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView)
            {
                // Counts real grants by excluding trailing history rows. Example: 25 grants plus 2
                // history rows gives offset 27 and count 25, so the next page is requested from
                // offset 25.
                int offset = mAuthMemberList.size();
                int currentAuthmemberCount = offset - mNotMemberCount;
                MyLogger.ddLog("liuyuchuan").d("onPullUpToRefresh currentAuthmemberCount: " + currentAuthmemberCount);
                // Fewer than 25 grants means the previous page was already short, so no request is
                // made.
                if (currentAuthmemberCount >= 25)
                {
                    if (mNotMemberCount > 0)
                    {
                        // History rows sit at the end, so removing from the last index downward
                        // takes out exactly mNotMemberCount of them; they are re-appended when the
                        // next page arrives. In the example, indices 26 then 25 are removed.
                        for (int i = 0; i < mNotMemberCount; i++)
                        {
                            // 翻页时从最后一条开始删除
                            mAuthMemberList.remove(offset -1 - i);
                        }
                    }
                    getAuthMemberList(currentAuthmemberCount);
                }
                else
                {
                    // With no request to wait for, the delayed message lets the handler stop the
                    // pull-up spinner after one second, provided both flags are set.
                    mUIHandler.sendEmptyMessageDelayed(MEMBER_LIST_REFRESH, 1000);
                }
            }
        });

        pullToRefresh_listview.setAdapter(mMembersAdapter);
    }

    /**
     * Requests one page of up to 25 grants for this lock starting at offset and appends it to
     * mAuthMemberList; callers clear the list first for page one and strip history rows first for
     * later pages.
     */
    private void getAuthMemberList(int offset)
    {
        RequestParams requestParams = HttpManager.getGeneralParam(this, HttpUrl.METHOD_GET_MEMBERS);
        requestParams.put("uuid", mUuid);
        requestParams.put("offset", offset);
        requestParams.put("limit", 25);

        GlobalParam.gHttpMethod.getDeviceMembers(this, requestParams, new HttpInterface.GeneralCallback()
        {
            @Override
            public void onSuccess(Object... params)
            {
                List<AuthMemberInfo> authMemberInfos = (List<AuthMemberInfo>) params[0];
                // params[0] is taken as the page of grants. Sorting the whole list after each page
                // reorders grants from earlier pages too; Collections.sort is stable, so equal
                // roles keep their arrival order.
                mAuthMemberList.addAll(authMemberInfos);

                // 按role从小到大排序
                Collections.sort(mAuthMemberList, new ComparatorMember());

                if (mAuthMemberList != null && mAuthMemberList.size() > 0)
                {
                    // The open-type text is rebuilt for every row, not just the new page, by
                    // appending a label per granted method in a fixed order joined by a full-width
                    // comma; e.g. fingerprints plus phone Bluetooth give 指纹开锁，手机开锁, and no methods
                    // give an empty string.
                    for (int idx = 0; idx < mAuthMemberList.size(); idx++)
                    {
                        AuthMemberInfo authMemberInfo = mAuthMemberList.get(idx);
                        Permission permission = authMemberInfo.getSettings().getPermission();
                        String strOpenType = "";
                        if (permission.getFp().getList().size() > 0)
                        {
                            strOpenType += "指纹开锁";
                        }
                        if (permission.getPwd().getList().size() > 0)
                        {
                            if(strOpenType.length() > 0)
                            {
                                strOpenType += "，密码开锁";
                            }
                            else
                            {
                                strOpenType += "密码开锁";
                            }
                        }
                        if (permission.getBle().getIs_on() == 1)
                        {
                            if(strOpenType.length() > 0)
                            {
                                strOpenType += "，手机开锁";
                            }
                            else
                            {
                                strOpenType += "手机开锁";
                            }
                        }

                        // The button Bluetooth key and NFC card sections are checked for null
                        // before their list sizes are read.
                        if (permission != null && permission.getBle_key() != null && permission.getBle_key().getList().size() > 0)
                        {
                            if (strOpenType.length() > 0)
                            {
                                strOpenType += "，纽扣蓝牙钥匙开锁";
                            }
                            else
                            {
                                strOpenType += "纽扣蓝牙钥匙开锁";
                            }
                        }

                        if (permission != null && permission.getCard() != null && permission.getCard().getList().size() > 0)
                        {
                            if (strOpenType.length() > 0)
                            {
                                strOpenType += "，NFC门卡开锁";
                            }
                            else
                            {
                                strOpenType += "NFC门卡开锁";
                            }
                        }

                        authMemberInfo.setOpenlocktype(strOpenType);
                        // The list size here includes earlier pages, so pull-up is disabled only
                        // when the whole list is under 25 rows, which happens when page one came
                        // back short.
                        if (mAuthMemberList.size() < 25)
                        {
                            pullToRefresh_listview.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                        }
                    }

                    // History rows are added after the sort so they stay at the tail, where
                    // pull-up expects them.
                    if (mHistoryAuthMemberList != null)
                    {
                        mAuthMemberList.addAll(mHistoryAuthMemberList);
                    }
                    // The flag and the refresh message follow only a non-empty combined list.
                    mAuthMembersLoaded = true;
                    mUIHandler.sendEmptyMessage(MEMBER_LIST_REFRESH);
                }
            }

            @Override
            public void onError(int errorCode, String msg)
            {
                // Errors only stop the spinner; rows already in the list remain.
                pullToRefresh_listview.onRefreshComplete();
            }

            @Override
            public void onWrong(int retCode, String retMsg)
            {
                pullToRefresh_listview.onRefreshComplete();
            }
        });
    }

    // 按照role从小到大排序
    private class ComparatorMember implements Comparator<AuthMemberInfo>
    {
        @Override
        public int compare(AuthMemberInfo authMemberInfo1, AuthMemberInfo authMemberInfo2)
        {
            // Equal roles compare as 0, so Collections.sort keeps such grants in their existing
            // relative order.
            if(authMemberInfo1.getRole() > authMemberInfo2.getRole())
            {
                return 1;
            }
            else if(authMemberInfo1.getRole() == authMemberInfo2.getRole())
            {
                return 0;
            }
            else
            {
                return -1;
            }
        }
    }

    /**
     * Created during activity construction on the main thread with the default constructor, so
     * messages posted from network callbacks are handled on that thread's looper.
     */
    private Handler mUIHandler = new Handler()
    {
        @Override
        public void handleMessage(Message msg)
        {
            super.handleMessage(msg);

            switch (msg.what)
            {
                case MEMBER_LIST_REFRESH:
                    MyLogger.ddLog("liuyuchuan").d("MEMBER_LIST_REFRESH mMembersLoaded: " + mMembersLoaded + ", mAuthMembersLoaded: " + mAuthMembersLoaded);
                    // Waiting for both loaders means nicknames in mMemberList are available when
                    // grant rows are drawn.
                    if (mMembersLoaded && mAuthMembersLoaded)
                    {
                        refreshMemberRecycler();
                        pullToRefresh_listview.onRefreshComplete();
                    }
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Requests a person count restricted to accounts with a device; it returns early if no general
     * parameters can be built, and all three callbacks ignore the reply.
     */
    private void getMemberCount()
    {
        RequestParams requestParams = HttpManager.getGeneralParam(this, HttpUrl.METHOD_GET_PERSONS);
        if (requestParams == null)
        {
            return;
        }
        requestParams.put("has_device", 1);

        HttpMethods.getPersonNum(requestParams, new HttpInterface.GeneralCallback()
        {
            @Override
            public void onSuccess(Object... params)
            {
            }

            @Override
            public void onError(int errorCode, String msg)
            {
            }

            @Override
            public void onWrong(int retCode, String retMsg)
            {

            }
        });
    }

    /**
     * Pages through member profiles with an overlap of one: each follow-up request starts at the
     * last index already held, and that page's duplicate first item is dropped. Example: page one
     * returns 25, list holds 25, next offset 24; the next page's first item repeats index 24 and
     * is removed, leaving 49 and next offset 48.
     */
    private void getMemberList(final int offset)
    {
        RequestParams requestParams = HttpManager.getGeneralParam(this, HttpUrl.METHOD_GET_MEMBERS);
        requestParams.put("timestamp", System.currentTimeMillis());
        requestParams.put("offset", offset);
        requestParams.put("limit", 25);

        GlobalParam.gHttpMethod.getMembers(this, requestParams, new HttpInterface.GeneralCallback()
        {
            @Override
            public void onSuccess(Object... params)
            {
                List<MemberInfo> memberInfos = (List<MemberInfo>) params[0];
                // The page size is taken before the duplicate is dropped, so a full page of 25
                // still counts as full.
                int totals = memberInfos.size();
                if (offset != 0 && totals >= 1)
                {
                    memberInfos.remove(0);
                }

                mMemberList.addAll(memberInfos);

                MyLogger.ddLog("liuyuchuan").d("getMembers memberInfos.size(): " + memberInfos.size() + ", mMemberList.size(): " + mMemberList.size());
                // A full page means more may follow, so it recurses; a short page ends the chain
                // and marks profiles loaded.
                if (totals >= 25)
                {
                    getMemberList(mMemberList.size() - 1);
                }
                else
                {
                    mMembersLoaded = true;
                    mUIHandler.sendEmptyMessage(MEMBER_LIST_REFRESH);
                }
            }

            @Override
            public void onError(int errorCode, String msg)
            {
                // Failure still sets the flag so the grant list can be shown, with names only for
                // profiles already gathered.
                mMembersLoaded = true;
                mUIHandler.sendEmptyMessage(MEMBER_LIST_REFRESH);
            }

            @Override
            public void onWrong(int retCode, String retMsg)
            {
                mMembersLoaded = true;
                mUIHandler.sendEmptyMessage(MEMBER_LIST_REFRESH);
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);

        // Request code 2019 is the member detail screen; when it returns RESULT_OK this list
        // closes as well.
        if (resultCode == RESULT_OK)
        {
            switch (requestCode)
            {
                case 2019:
                    finish();
                    break;

                default:
                    break;
            }
        }
    }

    public void enterMemberDetail(int pos)
    {
        // Stores the tapped grant's role globally before opening the detail screen; pos must be a
        // valid index into mAuthMemberList.
        GlobalParam.mCurUserRole = mAuthMemberList.get(pos).getRole();

        Intent intent = new Intent(mContext, MemberDetailActivity.class);
        intent.putExtra("uuid", mUuid);
        intent.putExtra("parent", mParent);
        intent.putExtra("userid", mAuthMemberList.get(pos).getUserid());
        startActivityForResult(intent, 2019);
    }

    public void refreshMemberRecycler()
    {
        // Posts the adapter update to the UI thread, so it can be called from network callbacks.
        runOnUiThread(new Runnable()
        {
            public void run()
            {
                mMembersAdapter.update(mAuthMemberList);
                mMembersAdapter.notifyDataSetChanged();
            }
        });
    }

    /**
     * Chooses the history screen from the placeholder userid; callers pass only one of the three
     * history ids, each of which sets intent.
     */
    private void enterHistoryFpOrPwd(String userId)
    {
        Intent intent = null;
        if (TextUtils.equals(userId, "history_fp"))
        {
            intent = new Intent(mContext, HistoryFpListActivity.class);
        }
        else if (TextUtils.equals(userId, "history_pwd"))
        {
            intent = new Intent(mContext, HistoryPwdListActivity.class);
        }
        else if (TextUtils.equals(userId, "history_nfc"))
        {
            intent = new Intent(mContext, HistoryNfcListActivity.class);
        }

        // History screens receive the lock uuid under device_id rather than uuid.
        intent.putExtra("device_id", mUuid);
        intent.putExtra("parent", mParent);
        startActivity(intent);
    }

    /**
     * Rebuilds history rows from the server in a chain: fingerprints, then passwords, then NFC
     * cards, each step starting only after the previous one succeeds and adding at most one
     * placeholder row. The count is reset first so it ends equal to the number of rows added; an
     * error at any step stops the chain and the spinner.
     */
    private void getFpTotal()
    {
        mNotMemberCount = 0;
        RequestParams requestParams = HttpManager.getGeneralParam(this, "/api/lock/v1/fp/");
        requestParams.put("uuid", mUuid);

        mHttpMethod4C.getFpListFromServer(mContext, mUuid, new com.norbetro.ydbleapi.httpclient.HttpInterface.GeneralCallback()
        {
            @Override
            public void onSuccess(Object... params)
            {
                // 添加一条历史记录项
                SyncFingerprintsResult syncFingerprintsResult = (SyncFingerprintsResult) params[1];
                // Here the fingerprint result is read from params[1]. One fingerprint with no
                // userid is enough to add a single history_fp row, since the loop breaks after it.
                ArrayList<FingerPrint> fpLists = syncFingerprintsResult.getFingerPrints();
                if (fpLists != null && fpLists.size() > 0)
                {
                    for (int i = 0; i < fpLists.size(); i++)
                    {
                        if (TextUtils.isEmpty(fpLists.get(i).getUserid()))
                        {
                            AuthMemberInfo authMemberInfo = new AuthMemberInfo();
                            authMemberInfo.setUserid("history_fp");
                            mAuthMemberList.add(authMemberInfo);
                            mNotMemberCount++;
                            break;
                        }
                    }
                }
                // Passwords are fetched only after the fingerprint step, so rows are appended in
                // fingerprint, password, card order.
                getPwdTotal();
            }

            @Override
            public void onError(int errorCode, String msg)
            {
                pullToRefresh_listview.onRefreshComplete();
            }

            @Override
            public void onWrong(String retMsg)
            {
                pullToRefresh_listview.onRefreshComplete();
            }
        });
    }

    private void getPwdTotal()
    {
        RequestParams requestParams = HttpManager.getGeneralParam(this, "/api/lock/v1/pwd/");
        requestParams.put("uuid", mUuid);
        requestParams.put("detail", "1");

        GlobalParam.gHttpMethod.getPwdListFromServer(this, requestParams, new HttpInterface.GeneralCallback()
        {
            @Override
            public void onSuccess(Object... params)
            {
                // 添加一条历史记录项
                SyncPwdsResult syncPwdsResult = (SyncPwdsResult) params[0];
                ArrayList<LockPasswordInfo> pwdLists = syncPwdsResult.getPasswords();
                if (pwdLists != null)
                {
                    for (LockPasswordInfo record : pwdLists)
                    {
                        // A password counts as history only if it has no owner, is not the default
                        // one, is not in the pwd_state 1 with operation_stage 3 combination, has a
                        // name and has a permission status of 1; the first match adds one
                        // history_pwd row.
                        if (TextUtils.isEmpty(record.getUserid()) &&
                            record.getIs_default() != 1 &&
                            !(record.getPwd_state() == 1 && record.getOperation_stage() == 3) &&
                            !TextUtils.isEmpty(record.getName()) &&
                            record.getPermission().getStatus() == 1)
                        {
                            AuthMemberInfo authMemberInfo = new AuthMemberInfo();
                            authMemberInfo.setUserid("history_pwd");
                            mAuthMemberList.add(authMemberInfo);
                            mNotMemberCount++;
                            break;
                        }
                    }
                }
                getNfcCountToal();
            }

            @Override
            public void onError(int errorCode, String msg)
            {
                pullToRefresh_listview.onRefreshComplete();
            }

            @Override
            public void onWrong(int retCode, String retMsg)
            {
                pullToRefresh_listview.onRefreshComplete();
            }
        });

    }

    private void getNfcCountToal()
    {
        HttpMethod4C.getNfcListFromServer(this, mUuid, new com.norbetro.ydbleapi.httpclient.HttpInterface.GeneralCallback()
        {
            @Override
            public void onSuccess(Object... params)
            {
                SyncNfcCardResult syncNfcCardResult = (SyncNfcCardResult) params[0];
                // 添加一条历史记录项
                if (syncNfcCardResult != null && syncNfcCardResult.getNfcCardList() != null)
                {
                    // A card with a null or empty userid adds one history_nfc row; a null result
                    // or card list adds nothing but still refreshes.
                    for (NfcCardInfo nfcCardInfo : syncNfcCardResult.getNfcCardList())
                    {
                        if (nfcCardInfo.getUserid() == null || nfcCardInfo.getUserid().isEmpty())
                        {
                            AuthMemberInfo authMemberInfo = new AuthMemberInfo();
                            authMemberInfo.setUserid("history_nfc");
                            mAuthMemberList.add(authMemberInfo);
                            mNotMemberCount++;
                            break;
                        }
                    }
                }
                // This last step redraws directly instead of going through the loaded flags.
                refreshMemberRecycler();
                pullToRefresh_listview.onRefreshComplete();
            }

            @Override
            public void onError(int errorCode, String msg)
            {
                pullToRefresh_listview.onRefreshComplete();
                // Unlike the earlier steps, NFC failures also show a red toast with the server
                // message.
                mToastCommon.ToastShow(LockMembersListActivity.this, R.drawable.toast_style_red, -1, msg);
            }

            @Override
            public void onWrong(String retMsg)
            {
                pullToRefresh_listview.onRefreshComplete();
                mToastCommon.ToastShow(LockMembersListActivity.this, R.drawable.toast_style_red, -1, retMsg);
            }
        });
    }
}
