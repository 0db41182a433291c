/*
 * Shows the people registered for one camera, grouped under relation names, as a vertical list
 * whose rows each hold a grid of member portraits and names. On every resume it fetches the
 * relation list, then the first page of members, then rebuilds mMemberGroupList by matching each
 * member's relation name against each relation and drops groups that end up empty. GroupAdapter
 * reads that shared list and gives each row its own MemberAdapter, and tapping a portrait opens
 * the member detail screen in edit mode. The camera uuid from the launching intent drives the OSS
 * setup, the member request and every portrait URL lookup.
 */
package com.norbetro.loock.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.loopj.android.http.RequestParams;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.norbetro.loock.R;
import com.norbetro.loock.common.GlobalParam;
import com.norbetro.loock.customview.CircleImageView;
import com.norbetro.loock.customview.CustomPtrFrameLayout;
import com.norbetro.loock.customview.CustomTitlebar;
import com.norbetro.loock.customview.ExpandedGridView;
import com.norbetro.loock.httpmanager.HttpInterface;
import com.norbetro.loock.httpmanager.HttpManager;
import com.norbetro.loock.model.CameraMemberInfo;
import com.norbetro.loock.model.MemberGroupInfo;
import com.norbetro.loock.model.RelationInfo;
import com.norbetro.loock.oss.OssServiceManager;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class CatCameraRemarkMemberActivity extends BaseActivity {
    @BindView(R.id.titlebar)
    CustomTitlebar titlebar;
    @BindView(R.id.ptr)
    CustomPtrFrameLayout pullToRefresh;

    @BindView(R.id.recycler_members)
    RecyclerView recycler_members;

    @BindView(R.id.ll_default_image)
    LinearLayout ll_default_image;

    /**
     * Sent as page_size; since getData is only called with page 1, at most the first 100 members
     * are ever requested.
     */
    private int PAGE_COUNT = 100; //一页获取成员的数量

    /**
     * Replaced in onCreate by the "uuid" intent extra and passed to OSS, the member request and
     * the detail screen.
     */
    private String mUuid = "";

    /**
     * Holds the members from the last non-empty response; grouping reads it, not the response list
     * directly.
     */
    private List<CameraMemberInfo> mMemberList = new ArrayList<>();
    /**
     * Replaced by each relation response; getMembers iterates it, so it must be loaded before
     * members are grouped.
     */
    private List<RelationInfo> mRelationList = new ArrayList<>();
    /**
     * Derived from the two lists above and shared with GroupAdapter, which indexes and counts it
     * directly.
     */
    private List<MemberGroupInfo> mMemberGroupList = new ArrayList<>();
    private GroupAdapter mGroupAdapter = null;

    private MemberAdapter mMemberAdapter = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cat_camera_remark_member);

        ButterKnife.bind(this);


        mUuid = getIntent().getStringExtra("uuid");

        // OSS must be set up with this uuid before any MemberAdapter row asks
        // OssServiceManager.getInstance for a portrait URL.
        OssServiceManager.initialize(CatCameraRemarkMemberActivity.this, mUuid, null);

        initView();


    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloading on every resume makes edits made on the detail screen show up after returning
        // here.
        initData();
    }

    private void initView()
    {
        titlebar.setAction(new CustomTitlebar.TitleBarOnClickListener() {
            @Override
            public void performAction(View view) {
                if (view.getId() == R.id.iv_left) {
                    finish();
                }
            }
        });


        initDivider();
        // Vertical list of groups; each group row holds its own grid of members.
        LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        recycler_members.setLayoutManager(layoutManager);
        mGroupAdapter = new GroupAdapter();
        recycler_members.setAdapter(mGroupAdapter);
    }

    public void initDivider() {
        DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(this, DividerItemDecoration.VERTICAL);
        // The divider drawn between group rows comes from the camera_member_line drawable.
        dividerItemDecoration.setDrawable(ContextCompat.getDrawable(this, R.drawable.camera_member_line));
        recycler_members.addItemDecoration(dividerItemDecoration);
    }

    private void initData()
    {
        getData(1);
    }


    private void getData(final int pageStart)
    {
        // Relations are fetched first because getMembers groups members by iterating
        // mRelationList.
        RequestParams params = HttpManager.getGeneralParam(this, "/api/ddm/v1/face/relation_list");
        GlobalParam.gHttpMethod.getRelationList(params, new HttpInterface.GeneralCallback() {
            @Override
            public void onSuccess(Object... data) {
                mRelationList = (List<RelationInfo>)data[0];

                // With no relations, members are never fetched and neither the list nor the
                // default image has its visibility changed.
                if (mRelationList == null || mRelationList.size() <=0)
                {
                    return;
                }

                // 1: replace the current member list
                getMembers(pageStart, 1);
            }
            @Override
            public void onError(int code, String msg) {

            }
            @Override
            public void onWrong(int code, String msg) {
            }
        });
    }


    private void getMembers(final int pageStart, final int type)
    {
        RequestParams params = HttpManager.getGeneralParam(mContext, "/api/ddm/v1/face/get_person_list");



        // If the general parameters cannot be built, no member request is made and the screen
        // stays as it is.
        if(params == null) {
            return;
        }

        params.put("uuid", mUuid);
        params.put("userid", GlobalParam.mUserInfo.getPhone());
        params.put("page_start", pageStart);
        params.put("page_size", PAGE_COUNT);


        GlobalParam.gHttpMethod.getCameramembers(params, new HttpInterface.GeneralCallback() {
            @Override
            public void onSuccess(Object... data) {

                List<CameraMemberInfo> list = (List<CameraMemberInfo>)data[0];

                // A null or empty page shows the default image and hides the list; old groups are
                // not cleared, only hidden.
                if (list != null && list.size() > 0)
                {
                    // Type 1 replaces the stored members; any other type appends the page to them.
                    if (type == 1)
                    {
                        mMemberList = list;
                    }
                    else
                    {
                        mMemberList.addAll(list);
                    }

                    // Groups are rebuilt from scratch on each response so nothing from an earlier
                    // load lingers.
                    mMemberGroupList.clear();

                    // Example: relations Family and Friend with members Ann (family), Bob (Friend)
                    // and Cy (Neighbor) give Family [Ann] and Friend [Bob]; matching ignores case,
                    // and Cy lands in no group because no relation matches.
                    for (int i = 0 ; i < mRelationList.size(); i++)
                    {
                        MemberGroupInfo groupInfo = new MemberGroupInfo();
                        groupInfo.setRelationName(mRelationList.get(i).getRelation_name());
                        List<CameraMemberInfo> memberList = new ArrayList<>();

                        for (int j = 0 ;j < mMemberList.size() ; j++)
                        {
                            if (mMemberList.get(j).getRelation_name().equalsIgnoreCase(mRelationList.get(i).getRelation_name()))
                            {
                                memberList.add(mMemberList.get(j));
                            }
                        }
                        groupInfo.setMemberList(memberList);
                        mMemberGroupList.add(groupInfo);
                    }

                    for (int i = 0 ; i < mMemberGroupList.size() ; i++)
                    {
                        if (mMemberGroupList.get(i).getMemberList() == null || mMemberGroupList.get(i).getMemberList().size() <= 0)
                        {
                            mMemberGroupList.remove(i);
                        }
                    }

                    // Removes every group whose member list is null or empty, so each row that
                    // reaches the adapter shows at least one portrait.
                    Iterator<MemberGroupInfo> it = mMemberGroupList.iterator();
                    while (it.hasNext())
                    {
                        MemberGroupInfo info = it.next();
                        if (info.getMemberList() == null || info.getMemberList().size() <= 0)
                        {
                            it.remove();
                        }
                    }

                    // A full refresh, since the group list was rebuilt rather than edited in
                    // place.
                    mGroupAdapter.notifyDataSetChanged();

                    ll_default_image.setVisibility(View.GONE);
                    pullToRefresh.setVisibility(View.VISIBLE);
                }
                else
                {
                    ll_default_image.setVisibility(View.VISIBLE);
                    pullToRefresh.setVisibility(View.GONE);
                }
            }
            @Override
            public void onError(int code, String msg) {

            }
            @Override
            public void onWrong(int code, String msg) {
            }
        });
    }


    public class GroupAdapter extends RecyclerView.Adapter<GroupAdapter.GroupViewHolder> {
        @Override
        public GroupViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            LayoutInflater layoutInflater = LayoutInflater.from(mContext);
            View view = layoutInflater.inflate(R.layout.camera_members_list_item, parent, false);
            return new GroupViewHolder(view);
        }

        @Override
        public void onBindViewHolder(GroupViewHolder holder, int position) {

            // Position indexes the same list whose size getItemCount reports.
            MemberGroupInfo info = mMemberGroupList.get(position);
            holder.tv_relation_name.setText(info.getRelationName());

            // A fresh adapter on each bind makes a recycled row show its new group's members
            // instead of the previous group's.
            MemberAdapter adapter = new MemberAdapter(info.getMemberList());
            holder.gridview_members.setAdapter(adapter);
        }

        @Override
        public int getItemCount() {
            return mMemberGroupList.size();
        }


        class GroupViewHolder extends RecyclerView.ViewHolder {

            /**
             * Field initializers run after super(itemView), so itemView is already set when these
             * lookups happen.
             */
            TextView tv_relation_name = (TextView)itemView.findViewById(R.id.tv_relation_name);
            ExpandedGridView gridview_members = (ExpandedGridView)itemView.findViewById(R.id.gridview_members);

            public GroupViewHolder(View itemView) {
                super(itemView);
            }
        }

    }



    /**
     * Grid adapter over one group's members; it keeps the list reference it is given and caches
     * row views in a ViewHolder tag.
     */
    private class MemberAdapter extends BaseAdapter
    {

        private List<CameraMemberInfo> mList;

        public MemberAdapter(List<CameraMemberInfo> list)
        {
            mList = list;
        }
        // 创建一个ViewHolder
        class ViewHolder {
            public CircleImageView portrait;
            public TextView name;
        }

        @Override
        public int getCount() {
            return mList.size();
        }

        @Override
        public Object getItem(int position) {
            return mList.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The id is just the position, as rows have no other stable key here.
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // A new row is inflated and its views cached in the tag; a reused row takes its cached
            // views from the tag instead.
            if (convertView == null) {
                holder=new ViewHolder();

                convertView = LayoutInflater.from(mContext).inflate(R.layout.camera_member_list_item, null);
                holder.portrait = (CircleImageView)convertView.findViewById(R.id.civ_member_portrait);
                holder.name = (TextView) convertView.findViewById(R.id.tv_member_nikename);

                convertView.setTag(holder);
            }else {
                holder = (ViewHolder) convertView.getTag();
            }


            // Captured in a final local so the asynchronous callback can set the image once the
            // URL resolves.
            final CircleImageView portrait = holder.portrait;
            // The portrait URL is resolved from the member's bucket and icon; on error the
            // portrait is left as it was.
            OssServiceManager.getInstance(mContext, mUuid).getUrl(mUuid, mList.get(position).getBucket(), mList.get(position).getIcon(), new OssServiceManager.GetUrlCallback(){
                @Override
                public void onSuccess(String url) {
                    ImageLoader.getInstance().displayImage(url, portrait);
                }

                @Override
                public void onError(int code, String msg) {
                }
            });


            holder.name.setText(mList.get(position).getPerson_name());

            // The listener is set again on each call so a reused row opens the member now at this
            // position.
            holder.portrait.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    openPersonDetail(mList.get(position));
                }
            });

            return convertView;
        }

    }


    public void openPersonDetail(CameraMemberInfo info)
    {
        // Opens the add/remark screen with the tapped member and the camera uuid.
        Intent it = new Intent(CatCameraRemarkMemberActivity.this, CatCameraAddRemarkMemberActivity.class);
        it.putExtra("person", info);
        it.putExtra("uuid", mUuid);
        // from 3 opens the detail screen in edit mode, for an existing member.
        it.putExtra("from", 3);
        startActivity(it);
    }
}
