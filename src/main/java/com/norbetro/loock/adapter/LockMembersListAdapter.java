/*
 * Lists a lock's authorized members as rows with avatar, name, unlock type and an administrator
 * label. Rows come from authList; each userid is matched against memberList for avatar and
 * nickname, while three history userids get fixed names and unlock types. In cat camera mode
 * setAuthList appends an "add_button" entry, provided setIsCatCamera(true) was called first. Taps
 * on the icon or on the whole row report the row position to the listener.
 */
package com.norbetro.loock.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.norbetro.loock.R;
import com.norbetro.loock.common.GlobalParam;
import com.norbetro.loock.customview.CircleImageView;
import com.norbetro.loock.model.AuthMemberInfo;
import com.norbetro.loock.model.MemberInfo;

import java.util.ArrayList;
import java.util.List;

public class LockMembersListAdapter extends RecyclerView.Adapter<LockMembersListAdapter.MyViewHolder> {
    private Context CTX;
    private LayoutInflater inflater;
    private List<AuthMemberInfo> authList = new ArrayList<AuthMemberInfo>();
    private List<MemberInfo> memberList = new ArrayList<MemberInfo>();
    private IMemberRecyclerViewListener listener;
    private boolean mIsCatCamera = false;

    public LockMembersListAdapter(Context context) {
        CTX = context;
        inflater = LayoutInflater.from(CTX);
    }

    /**
     * Keeps a reference to the caller's list and, in cat camera mode, appends to it, so the list
     * must be mutable and each call adds one more "add_button" entry.
     */
    public void setAuthList(List<AuthMemberInfo> authList) {
        this.authList = authList;
        if (mIsCatCamera) {
            addCatCameraMember();
        }
    }


    public void setMemberList(List<MemberInfo> memberList) {
        this.memberList = memberList;
    }

    public void setListener(IMemberRecyclerViewListener listener) {
        this.listener = listener;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.lock_members_list_item, null);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, final int position) {
        String userid = authList.get(position).getUserid();
        // A recycled holder may still have an avatar load pending for its previous row; cancelling
        // it and resetting every field first keeps stale content from showing when this row finds
        // no matching member.
        ImageLoader.getInstance().cancelDisplayTask(holder.iv_icon);
        holder.iv_icon.setImageResource(R.mipmap.user_default);
        holder.tv_administrator.setVisibility(View.GONE);
        holder.tv_name.setText("");
        holder.tv_open_type.setText("");

        // History userids have no member record; only name and unlock type are set, so icon and
        // admin label keep the defaults set above.
        if (TextUtils.equals(userid, "history_fp")) {//指纹
            holder.tv_name.setText("历史指纹");
            holder.tv_open_type.setText("指纹开锁");
        } else if (TextUtils.equals(userid, "history_pwd")) {//密码
            holder.tv_name.setText("历史密码");
            holder.tv_open_type.setText("密码开锁");
        } else if (TextUtils.equals(userid, "history_nfc")) {//门卡
            holder.tv_name.setText("历史门卡");
            holder.tv_open_type.setText("门卡开锁");
        } else {

            // Linear search by userid where the first match wins; with no match the row keeps the
            // blank defaults set above.
            for (int i = 0; i < memberList.size(); i++) {
                MemberInfo info = memberList.get(i);
                AuthMemberInfo authInfo = authList.get(position);
                if (authInfo.getUserid().equals(info.getUserid())) {
                    if (TextUtils.isEmpty(info.getAvatar())) {
                        holder.iv_icon.setImageResource(R.mipmap.user_default);
                    }else {
                        ImageLoader.getInstance().displayImage(info.getAvatar(),holder.iv_icon);
                    }
                    String nickname = info.getNickname();
                    // Names over 8 characters are cut to their first and last three with "..."
                    // between, e.g. "abcdefghij" becomes "abc...hij", unless the name equals the
                    // signed-in user's phone, which shows as "我"; names of 8 characters or fewer
                    // are shown as they are.
                    if (nickname.length() > 8) {
                        if(TextUtils.equals(nickname, GlobalParam.mUserInfo.getPhone())){
                            nickname = "我";
                        }else {
                            nickname = nickname.substring(0, 3) + "..." + nickname.substring(nickname.length() - 3, nickname.length());
                        }
                    }

                    //管理员
                    if (authInfo.getRole() == 1) {
                        holder.tv_administrator.setVisibility(View.VISIBLE);
                    }else {
                        holder.tv_administrator.setVisibility(View.GONE);
                    }


                    holder.tv_name.setText(nickname);
                    // The unlock type text comes straight from the auth entry.
                    holder.tv_open_type.setText(authInfo.getOpenlocktype());
                    break;
                }

            }
        }
        // Both the icon and the whole row report the same bound position; the listener must be set
        // through setListener before either is tapped.
        holder.iv_icon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                for (int i = 0; i < memberList.size(); i++) {
                    AuthMemberInfo authInfo = authList.get(position);
                    if (authInfo.getUserid().equals(memberList.get(i).getUserid())) {
                        MemberInfo memberInfo = memberList.get(i);
                    }
                }
                listener.memberItemOnClick(position);
            }
        });
        holder.lock_members_list_item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.memberItemOnClick(position);
            }
        });
    }

    @Override
    public int getItemCount() {
        // One row per auth entry, including any appended "add_button" entry.
        return authList.size();
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        public TextView tv_name;
        public CircleImageView iv_icon;
        public TextView tv_open_type;
        public TextView tv_administrator;
        public RelativeLayout lock_members_list_item;

        public MyViewHolder(View itemView) {
            super(itemView);
            iv_icon = (CircleImageView) itemView.findViewById(R.id.iv_icon);
            tv_name = (TextView) itemView.findViewById(R.id.tv_name);
            tv_open_type = (TextView) itemView.findViewById(R.id.tv_open_type);
            tv_administrator = (TextView) itemView.findViewById(R.id.tv_administrator);
            lock_members_list_item = (RelativeLayout) itemView.findViewById(R.id.lock_members_list_item);
        }
    }

    public interface IMemberRecyclerViewListener {


        /**
         * 成员item的点击事件
         */
        void memberItemOnClick(int position);
    }

    /**
     * Only affects later setAuthList calls, so it must be called first.
     */
    public void setIsCatCamera(boolean isCatCamera) {
        mIsCatCamera = isCatCamera;
    }

    private void addCatCameraMember() {
        AuthMemberInfo info = new AuthMemberInfo();
        info.setUserid("add_button");
        authList.add(info);
    }
}
