/*
 * Shows one row per entry of authList and fills it from the memberList entry with the same userid:
 * avatar, shortened nickname and userid. The auth entry's role and accepted values choose between
 * an administrator label and a share-status label. Both lists are supplied from outside, and the
 * row count follows authList alone. Taps on the avatar or the row pass the row position, which is
 * an authList index, to the listener.
 */
package com.norbetro.loock.adapter;

import android.content.Context;
import android.graphics.Color;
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

/**
 * 猫眼成员名单Adapter
 */
public class CatCameraMembersListAdapter extends RecyclerView.Adapter<CatCameraMembersListAdapter.MyViewHolder> {

    /**
     * authList decides the rows, while memberList is only searched for profile data. Both start
     * empty, so counting works before the setters are called.
     */
    private List<AuthMemberInfo> authList = new ArrayList<AuthMemberInfo>();
    private List<MemberInfo> memberList = new ArrayList<MemberInfo>();
    private Context CTX;
    private LayoutInflater inflater;
    private IMemberRecyclerViewListener listener;

    public CatCameraMembersListAdapter(Context context) {
        this.CTX = context;
        inflater = LayoutInflater.from(context);
    }

    /**
     * The setters only swap references and trigger no refresh, so the caller must notify the
     * adapter afterwards.
     */
    public void setAuthList(List<AuthMemberInfo> list) {
        authList = list;
    }


    public void setMemberList(List<MemberInfo> memberList) {
        this.memberList = memberList;
    }

    public void setListener(IMemberRecyclerViewListener listener) {
        this.listener = listener;
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        public RelativeLayout lock_members_list_item;
        public TextView tv_name, tv_administrator, tv_open_type, tv_cat_camera_cancel_share;
        public CircleImageView iv_icon;

        public MyViewHolder(View view) {
            super(view);

            iv_icon = (CircleImageView) view.findViewById(R.id.iv_icon);
            tv_name = (TextView) view.findViewById(R.id.tv_name);
            tv_open_type = (TextView) view.findViewById(R.id.tv_open_type);
            tv_administrator = (TextView) view.findViewById(R.id.tv_administrator);
            tv_cat_camera_cancel_share = (TextView) view.findViewById(R.id.tv_cat_camera_cancel_share);
            lock_members_list_item = (RelativeLayout) view.findViewById(R.id.lock_members_list_item);
        }
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = inflater.inflate(R.layout.cat_camera_members_list_item, null);
        return new MyViewHolder(v);


    }

    @Override
    public void onBindViewHolder(MyViewHolder myViewHolder, final int position) {
        // Scans memberList for the entry whose userid matches this row's auth entry. If none
        // matches, the row keeps the defaults set below: default avatar, empty texts, no labels.
        ImageLoader.getInstance().cancelDisplayTask(myViewHolder.iv_icon);
        // A pending avatar load is cancelled and every field reset before the search, so a
        // recycled row cannot keep the previous user's picture, name or labels.
        myViewHolder.iv_icon.setImageResource(R.mipmap.user_default);
        myViewHolder.tv_name.setText("");
        myViewHolder.tv_open_type.setText("");
        myViewHolder.tv_administrator.setVisibility(View.GONE);
        myViewHolder.tv_cat_camera_cancel_share.setVisibility(View.GONE);
        for (int i = 0; i < memberList.size(); i++) {
            MemberInfo memberInfo = memberList.get(i);
            final AuthMemberInfo authMember = authList.get(position);
            // Every match writes all the fields, so if several members share the userid, the last
            // one in memberList wins.
            if (authMember.getUserid().equals(memberInfo.getUserid())) {
                if (TextUtils.isEmpty(memberInfo.getAvatar())) {
                    myViewHolder.iv_icon.setImageResource(R.mipmap.user_default);
                } else {
                    ImageLoader.getInstance().displayImage(memberInfo.getAvatar(), myViewHolder.iv_icon);
                }
                String nickname = memberInfo.getNickname();
                // Nicknames of 8 characters or fewer stay as they are. A longer one becomes "我" if
                // it equals the logged-in user's phone; otherwise it keeps its first and last 3
                // characters, so "abcdefghijk" becomes "abc...ijk".
                if (nickname.length() > 8) {
                    if (TextUtils.equals(nickname, GlobalParam.mUserInfo.getPhone())) {
                        nickname = "我";
                    } else {
                        nickname = nickname.substring(0, 3) + "..." + nickname.substring(nickname.length() - 3, nickname.length());
                    }
                }

                // Role 1 shows the administrator label only. Any other role shows the share label:
                // accepted equal to 1 gives orange "等待接受", and any other value gives grey "已接受授权".
                if (authMember.getRole() == 1) {
                    myViewHolder.tv_administrator.setVisibility(View.VISIBLE);
                    myViewHolder.tv_cat_camera_cancel_share.setVisibility(View.GONE);
                } else {
                    myViewHolder.tv_administrator.setVisibility(View.GONE);
                    myViewHolder.tv_cat_camera_cancel_share.setVisibility(View.VISIBLE);
                    if (authMember.getAccepted() == 1) {
                        myViewHolder.tv_cat_camera_cancel_share.setText("等待接受");
                        myViewHolder.tv_cat_camera_cancel_share.setTextColor(Color.parseColor("#FF8C00"));
                    } else {
                        myViewHolder.tv_cat_camera_cancel_share.setText("已接受授权");
                        myViewHolder.tv_cat_camera_cancel_share.setTextColor(Color.parseColor("#AAAAAA"));
                    }
                }
                myViewHolder.tv_name.setText(nickname);

                // The second text line shows the userid itself.
                myViewHolder.tv_open_type.setText(authMember.getUserid());
            }
        }
        // Both the avatar and the whole row report the same position. The listener is called
        // without a null check, so it must be set before rows can be tapped.
        myViewHolder.iv_icon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                for (int i = 0; i < memberList.size(); i++) {
                    if (authList.get(position).getUserid().equals(memberList.get(i).getUserid())) {
                        MemberInfo memberInfo = memberList.get(i);
                    }
                }

                listener.memberItemOnClick(position);

            }
        });

        myViewHolder.lock_members_list_item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                listener.memberItemOnClick(position);

            }
        });

    }


    @Override
    public int getItemCount() {
        // The row count comes only from authList; memberList entries without a matching auth entry
        // are never shown.
        return authList.size();
    }

    public interface IMemberRecyclerViewListener {
        void memberItemOnClick(int position);
    }
}
