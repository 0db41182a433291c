/*
 * Shows a lock's authorized members as icon and name cells. Rows come from authList, and each
 * row's userid is looked up in memberList for the avatar and nickname, except three history
 * userids that get fixed labels and the default icon. When setIsCatCamera(true) is called before
 * setAuthList, setAuthList appends an "add_button" entry to the given list. Taps on an icon report
 * the row position to the listener.
 */
package com.norbetro.loock.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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

public class LockMemberRecyclerViewAdapter extends RecyclerView.Adapter<LockMemberRecyclerViewAdapter.MyViewHolder> {
    private Context CTX;
    private LayoutInflater inflater;
    private List<AuthMemberInfo> authList = new ArrayList<AuthMemberInfo>();
    private List<MemberInfo> memberList = new ArrayList<MemberInfo>();
    private IMemberRecyclerViewListener listener;
    private boolean mIsCatCamera = false;

    public LockMemberRecyclerViewAdapter(Context context) {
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
        View view = inflater.inflate(R.layout.member_item, null);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, final int position) {
        String userid = authList.get(position).getUserid();

        if (TextUtils.equals(userid, "history_fp")) {
            holder.tv_name.setText("历史指纹");
            holder.iv_icon.setImageResource(R.mipmap.user_default);
        } else if (TextUtils.equals(userid, "history_pwd")) {
            holder.tv_name.setText("历史密码");
            holder.iv_icon.setImageResource(R.mipmap.user_default);
        } else if (TextUtils.equals(userid, "history_nfc")) {
            holder.tv_name.setText("历史门卡");
            holder.iv_icon.setImageResource(R.mipmap.user_default);
        } else {

            // Linear search by userid where the first match wins; a userid with no matching member
            // leaves the holder's name and icon as they were.
            for (int i = 0; i < memberList.size(); i++) {
                MemberInfo info = memberList.get(i);
                if (userid.equals(info.getUserid())) {
                    if (TextUtils.isEmpty(info.getAvatar())) {
                        holder.iv_icon.setImageResource(R.mipmap.user_default);
                    }else {
                        ImageLoader.getInstance().displayImage(info.getAvatar(),holder.iv_icon);
                    }
                    String nicName = info.getNickname();
                    // The signed-in user's own entry, recognised by a nickname equal to their
                    // phone number, is shown as "我".
                    if(TextUtils.equals(nicName, GlobalParam.mUserInfo.getPhone())) nicName = "我";
                    holder.tv_name.setText(nicName);
                    break;
                }
            }
        }
        holder.iv_icon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                for (int i = 0; i < memberList.size(); i++) {
                    AuthMemberInfo authInfo = authList.get(position);
                    if (authInfo.getUserid().equals(memberList.get(i).getUserid())) {
                        MemberInfo memberInfo = memberList.get(i);
                    }
                }
                // Reports the bound position; the listener must be set through setListener before
                // a tap.
                listener.memberItemOnClick(position);
            }
        });
    }

    @Override
    public int getItemCount() {
        // One cell per auth entry, including any appended "add_button" entry.
        return authList.size();
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        public TextView tv_name;
        public CircleImageView iv_icon;

        public MyViewHolder(View itemView) {
            super(itemView);
            iv_icon = (CircleImageView) itemView.findViewById(R.id.iv_icon);
            tv_name = (TextView) itemView.findViewById(R.id.tv_name);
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
