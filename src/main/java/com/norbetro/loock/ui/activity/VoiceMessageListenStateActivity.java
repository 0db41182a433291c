/*
 * Shows which members have listened to a voice message, as a list with a header row above each
 * group. onCreate reads the role, the device uuid and the listen list from the intent, then
 * getSortData regroups the list into played members and unplayed members. The adapter receives
 * that list and tells headers from members by the type value that getSortData sets. On every
 * onResume the screen fetches names and avatars: role 1 queries the family group's members, and
 * any other role queries the device's members. Matching rows are updated in place, and then the
 * adapter is refreshed.
 */
package com.norbetro.loock.ui.activity;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.loopj.android.http.RequestParams;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.norbetro.loock.R;
import com.norbetro.loock.common.GlobalParam;
import com.norbetro.loock.customview.CustomTitlebar;
import com.norbetro.loock.httpmanager.HttpInterface;
import com.norbetro.loock.httpmanager.HttpManager;
import com.norbetro.loock.httpmanager.HttpUrl;
import com.norbetro.loock.model.DeviceMemberInfo;
import com.norbetro.loock.model.MemberInfo;
import com.norbetro.loock.model.VoiceListenMember;
import com.norbetro.loock.utils.DingUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class VoiceMessageListenStateActivity extends BaseActivity {
    @BindView(R.id.titlebar)
    CustomTitlebar titlebar;
    @BindView(R.id.rv_listen)
    RecyclerView rv_listen;

    /**
     * Holds the rows in display order, headers included. The adapter shares this same list object,
     * so edits made in place appear after notifyDataSetChanged.
     */
    private List<VoiceListenMember> mVoiceMemberList = new ArrayList<>();
    private List<MemberInfo> mMemberList = new ArrayList<>();
    private ListenStateRecyclerViewAdapter mListenStateRecyclerViewAdapter;
    /**
     * Comes from the role intent extra, default 2; the value 1 selects the family-member request
     * in onResume, and any other value selects the device-member request.
     */
    private int mRole;
    private String mUuid;//设备uuid

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_voice_message_listen_state);
        // Binding must follow setContentView so that titlebar and rv_listen can be found in the
        // inflated layout.
        ButterKnife.bind(this);

        mRole = getIntent().getIntExtra("role", 2);
        mUuid = getIntent().getStringExtra("uuid");
        // The intent must carry listen_state_list, because getSortData iterates it without a null
        // check.
        mVoiceMemberList = (List<VoiceListenMember>)getIntent().getSerializableExtra("listen_state_list");
        // Example: A (played, time 30), B (unplayed, 10) and C (played, 20) become [played header
        // with count 2, C, A, unplayed header with count 1, B].
        mVoiceMemberList = getSortData(mVoiceMemberList);

        mListenStateRecyclerViewAdapter = new ListenStateRecyclerViewAdapter(this);
        // Data is set before the adapter is attached, because getItemCount reads mData.size() with
        // no null check.
        mListenStateRecyclerViewAdapter.setmData(mVoiceMemberList);

        // 使用系统提供的LinearLayoutManager
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        rv_listen.setLayoutManager(linearLayoutManager);
        // 设置adapter
        rv_listen.setAdapter(mListenStateRecyclerViewAdapter);

        initView();
    }

    public void initView() {
        // Only the left icon is handled, and it closes the screen; other title bar actions do
        // nothing.
        titlebar.setAction(new CustomTitlebar.TitleBarOnClickListener() {
            @Override
            public void performAction(View view) {
                switch (view.getId()) {
                    case R.id.iv_left:
                        VoiceMessageListenStateActivity.this.finish();
                        break;
                    default:
                        break;
                }
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // This runs on every resume, not only on first display, so names and avatars are refreshed
        // when the user returns to the screen.
        if (mRole == 1) {
            getMemberList();
        }else {
            getDeviceMembersList();
        }

    }

    //获取当前家庭组所有成员
    private void getMemberList() {
        // Asks for the members with detail=1 and the current time; on success each row takes the
        // nickname and avatar of the first member whose user id matches.
        RequestParams params = HttpManager.getGeneralParam(this,
                HttpUrl.METHOD_GET_MEMBERS);
        params.put("timestamp", System.currentTimeMillis());
        params.put("detail", 1);
        GlobalParam.gHttpMethod.getMembers(this, params, new HttpInterface.GeneralCallback() {
            @Override
            public void onSuccess(Object... args) {
                mMemberList = (List<MemberInfo>)args[0];
                // A null or empty response leaves the rows as they came from the intent and skips
                // the refresh.
                if (mMemberList != null && mMemberList.size() > 0) {
                    // The scan costs rows times members, and the break stops at the first match
                    // for each row.
                    for (int i = 0; i < mVoiceMemberList.size(); i++) {
                        VoiceListenMember member = mVoiceMemberList.get(i);
                        for (int j = 0; j < mMemberList.size(); j++) {
                            MemberInfo memberInfo = mMemberList.get(j);
                            if (TextUtils.equals(member.getUserid(), memberInfo.getUserid())) {
                                member.setUsername(memberInfo.getNickname());
                                member.setAvatar(memberInfo.getAvatar());
                                break;
                            }
                        }
                    }
                    mListenStateRecyclerViewAdapter.setmData(mVoiceMemberList);
                    mListenStateRecyclerViewAdapter.notifyDataSetChanged();
                }
            }

            // Failures are ignored, so rows keep the names from the intent or from an earlier
            // successful response.
            @Override
            public void onError(int statuscode, String errormsg) {
            }

            @Override
            public void onWrong(int errorno, String strmsg) {
            }

        });
    }

    /**
     * Does the same merge as getMemberList, but against the members of the device given by mUuid,
     * with hasDevice=2 sent in the request.
     */
    private void getDeviceMembersList() {
        RequestParams params = HttpManager.getGeneralParam(this,
                "/api/v1/device/member/");
        params.put("uuid", mUuid);
        params.put("hasDevice", 2);

        GlobalParam.gHttpMethod.getMasterDeviceMembers(this, params, new HttpInterface.GeneralCallback() {
            @Override
            public void onSuccess(Object... args) {
                List<DeviceMemberInfo> deviceMemberInfos = (List<DeviceMemberInfo>)args[0];
                if (deviceMemberInfos != null && deviceMemberInfos.size() > 0) {
                    for (int i = 0; i < mVoiceMemberList.size(); i++) {
                        VoiceListenMember member = mVoiceMemberList.get(i);
                        for (int j = 0; j < deviceMemberInfos.size(); j++) {
                            DeviceMemberInfo memberInfo = deviceMemberInfos.get(j);
                            if (TextUtils.equals(member.getUserid(), memberInfo.getUserid())) {
                                member.setUsername(memberInfo.getNickname());
                                member.setAvatar(memberInfo.getAvatar());
                                break;
                            }
                        }
                    }
                    mListenStateRecyclerViewAdapter.setmData(mVoiceMemberList);
                    mListenStateRecyclerViewAdapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onError(int statuscode, String errormsg) {
            }

            @Override
            public void onWrong(int errorno, String strmsg) {

            }
        });
    }

    /**
     * Splits the rows into played (is_played 2) and all others, sorts each group by time in
     * ascending order, and places a type 1 header before each group that is not empty. The header
     * carries the group's is_played value and its size. An empty input gives an empty list. The
     * input rows are modified themselves, not copied.
     */
    private List<VoiceListenMember> getSortData(List<VoiceListenMember> voiceListenMemberList) {
        List<VoiceListenMember> list = new ArrayList<>();
        List<VoiceListenMember> tempListened = new ArrayList<>();
        List<VoiceListenMember> tempListenedNo = new ArrayList<>();

        for (int i = 0; i < voiceListenMemberList.size(); i++) {
            VoiceListenMember voiceListenMember = voiceListenMemberList.get(i);
            // Every passed row becomes a member row here, so the adapter's choice of view type
            // depends on this call.
            voiceListenMember.setType(2);
            if (voiceListenMember.getIs_played() == 2) {
                tempListened.add(voiceListenMember );
            }else {
                tempListenedNo.add(voiceListenMember );
            }
        }

        Collections.sort(tempListened,  new VoiceListenMemberComparator());
        Collections.sort(tempListenedNo, new VoiceListenMemberComparator());

        VoiceListenMember headItem = new VoiceListenMember();
        headItem.setType(1);
        headItem.setIs_played(2);
        headItem.setCount(tempListened.size());
        if (tempListened.size() > 0) {
            list.add(headItem);
        }
        list.addAll(tempListened);

        headItem = new VoiceListenMember();
        headItem.setType(1);
        headItem.setIs_played(1);
        headItem.setCount(tempListenedNo.size());
        if (tempListenedNo.size() > 0) {
            list.add(headItem);
        }
        list.addAll(tempListenedNo);
        return list;
    }

    /**
     * Orders by time, ascending. Collections.sort is stable, so rows with equal times keep the
     * order they had in the intent list.
     */
    class VoiceListenMemberComparator implements Comparator<VoiceListenMember> {

        @Override
        public int compare(VoiceListenMember o1, VoiceListenMember o2) {
            if (o1.getTime() > o2.getTime()) {
                return 1;
            } else if (o1.getTime() < o2.getTime()) {
                return -1;
            } else {
                return 0;
            }
        }
    }

    /**
     * Draws two kinds of row from mData: a header shows a listened or not-listened label with a
     * count badge, and a member row shows a shortened name and an avatar.
     */
    class ListenStateRecyclerViewAdapter extends RecyclerView.Adapter{

        /**
         * These values match the type values that getSortData sets on headers and member rows.
         */
        final int RECYCLER_TYPE_HEAD = 1;
        final int RECYCLER_TYPE_MEMBER = 2;
        private Context CTX;
        List<VoiceListenMember> mData;
        public ListenStateRecyclerViewAdapter(Context context) {
            CTX = context;
        }
        public List<VoiceListenMember> getmData() {
            return mData;
        }

        public void setmData(List<VoiceListenMember> mData) {
            this.mData = mData;
        }
        @Override
        public int getItemCount() {
            return mData.size();
        }

        @Override
        public int getItemViewType(int position) {
            VoiceListenMember voiceListenMember = mData.get(position);
            // Any type other than 1 is treated as a member row.
            if (voiceListenMember.getType() == 1) {
                return RECYCLER_TYPE_HEAD;
            }else {
                return RECYCLER_TYPE_MEMBER;
            }
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            RecyclerView.ViewHolder holder = null;
            if (viewType == RECYCLER_TYPE_HEAD) { // 加载item的布局
                // Inflating with a null parent means the item root's layout params are not
                // resolved against the RecyclerView.
                holder = new ListenStateHeadViewHolder(LayoutInflater.from(CTX).inflate(R.layout.item_voice_message_listen_state_head, null));
            } else if (viewType == RECYCLER_TYPE_MEMBER) {
                holder = new ListenStateMemberViewHolder(LayoutInflater.from(CTX).inflate(R.layout.item_voice_message_listen_state_member, null));
            }
            return holder;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            VoiceListenMember voiceListenMember = mData.get(position);
            // Branching on the same view type keeps this cast in step with the holder created in
            // onCreateViewHolder.
            if (getItemViewType(position) == RECYCLER_TYPE_HEAD) {
                ListenStateHeadViewHolder listenStateHeadViewHolder = (ListenStateHeadViewHolder)holder;
                // An is_played of 2 picks the listened label and badge, and any other value picks
                // the not-listened one, just as getSortData set on each header.
                if (voiceListenMember.getIs_played() == 2) {
                    listenStateHeadViewHolder.tv_state.setText("已收听");
                    listenStateHeadViewHolder.ll_count.setBackgroundResource(R.drawable.voice_listened_state_count_shape);
                }else {
                    listenStateHeadViewHolder.tv_state.setText("未收听");
                    listenStateHeadViewHolder.ll_count.setBackgroundResource(R.drawable.voice_not_listen_state_count_shape);
                }
                // Appending an empty string turns the count into text, so setText does not treat
                // the int as a string resource id.
                listenStateHeadViewHolder.tv_count.setText(voiceListenMember.getCount() + "");
            }else {
                ListenStateMemberViewHolder listenStateMemberViewHolder = (ListenStateMemberViewHolder)holder;
                listenStateMemberViewHolder.tv_name.setText(DingUtils.getLimitLengthName(voiceListenMember.getUsername()));
                // Setting the default image also replaces an avatar left over in a recycled
                // holder.
                if (TextUtils.isEmpty(voiceListenMember.getAvatar())) {
                    listenStateMemberViewHolder.iv_icon.setImageResource(R.mipmap.user_default);
                }else {
                    ImageLoader.getInstance().displayImage(voiceListenMember.getAvatar(), listenStateMemberViewHolder.iv_icon);
                }
            }
        }

        class VoiceListenComparator implements Comparator<VoiceListenMember> {

            @Override
            public int compare(VoiceListenMember o1, VoiceListenMember o2) {
                return 0;
            }
        }

        /**
         * Looks up the header row's views once, so that binding the row does not search for them
         * again.
         */
        class ListenStateHeadViewHolder extends RecyclerView.ViewHolder{
            TextView tv_state;
            TextView tv_count;
            LinearLayout ll_count;

            public ListenStateHeadViewHolder(View itemView) {
                super(itemView);
                tv_state = itemView.findViewById(R.id.tv_state);
                tv_count = itemView.findViewById(R.id.tv_count);
                ll_count = itemView.findViewById(R.id.ll_count);
            }
        }

        class ListenStateMemberViewHolder extends RecyclerView.ViewHolder{
            TextView tv_name;
            ImageView iv_icon;
            public ListenStateMemberViewHolder(View itemView) {
                super(itemView);
                tv_name = itemView.findViewById(R.id.tv_name);
                iv_icon = itemView.findViewById(R.id.iv_icon);
            }
        }
    }
}
