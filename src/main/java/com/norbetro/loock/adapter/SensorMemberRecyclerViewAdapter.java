/*
 * Shows one row per sensor authorisation, in authList order. For each row, findMember looks up the
 * member with the same userid in memberList to get the picture and nickname. Both lists are held
 * by reference and the setters do not redraw, so the caller must refresh the adapter after
 * changing them. A tap on the picture hands both records to the listener.
 */
package com.norbetro.loock.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.norbetro.loock.R;
import com.norbetro.loock.customview.CircleImageView;
import com.norbetro.loock.model.MemberInfo;
import com.norbetro.loock.model.SensorAuthMemberInfo;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * The members authorised on a door sensor, one head picture and name each; names and pictures come
 * from the member list by userid. A click reports the member and its authorisation.
 */
public class SensorMemberRecyclerViewAdapter extends RecyclerView.Adapter<SensorMemberRecyclerViewAdapter.MyViewHolder> {

    /**
     * Called on a tap on a row's picture. info is null when no member in memberList has the
     * authorisation's userid.
     */
    public interface IMemberRecyclerViewListener {
        void memberItemOnClick(MemberInfo info, SensorAuthMemberInfo authInfo);
    }

    private final LayoutInflater inflater;
    private List<SensorAuthMemberInfo> authList = new ArrayList<SensorAuthMemberInfo>();
    private List<MemberInfo> memberList = new ArrayList<MemberInfo>();
    private IMemberRecyclerViewListener listener;

    public SensorMemberRecyclerViewAdapter(Context context) {
        inflater = LayoutInflater.from(context);
    }

    public void setAuthList(List<SensorAuthMemberInfo> authList) {
        this.authList = authList;
    }

    public void setMemberList(List<MemberInfo> memberList) {
        this.memberList = memberList;
    }

    public void setListener(IMemberRecyclerViewListener listener) {
        this.listener = listener;
    }

    /**
     * Linear search of memberList that returns the first match, or null when none matches;
     * onBindViewHolder then falls back to defaults. TextUtils.equals makes a null userid match a
     * member whose userid is also null.
     */
    private MemberInfo findMember(String userid) {
        for (MemberInfo info : memberList) {
            if (TextUtils.equals(userid, info.getUserid())) {
                return info;
            }
        }
        return null;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new MyViewHolder(inflater.inflate(R.layout.member_item, parent, false));
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        final SensorAuthMemberInfo authInfo = authList.get(position);
        final MemberInfo info = findMember(authInfo.getUserid());
        // The default picture is set both when the member is unknown and when it has no avatar, so
        // a recycled row never keeps the previous row's picture.
        if (info == null || TextUtils.isEmpty(info.getAvatar())) {
            holder.iv_icon.setImageResource(R.mipmap.user_default);
        } else {
            ImageLoader.getInstance().displayImage(info.getAvatar(), holder.iv_icon);
        }
        // Unknown members show their raw userid in place of a nickname.
        holder.tv_name.setText(info == null ? authInfo.getUserid() : info.getNickname());
        // Only the picture is clickable. A new click listener replaces the recycled row's, so a
        // click always reports this row's records.
        holder.iv_icon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.memberItemOnClick(info, authInfo);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return authList.size();
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        public CircleImageView iv_icon;
        public TextView tv_name;

        public MyViewHolder(View itemView) {
            super(itemView);
            iv_icon = (CircleImageView) itemView.findViewById(R.id.iv_icon);
            tv_name = (TextView) itemView.findViewById(R.id.tv_name);
        }
    }
}
