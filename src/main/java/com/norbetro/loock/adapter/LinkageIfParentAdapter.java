/*
 * Builds a three-level tree out of two-level expandable lists. The outer ExpandableListView shows
 * LinkageIfParentEntity groups, and each child row is itself a new ExpandableListView driven by a
 * LinkageIfChildAdapter that holds just one LinkageifChildEntity. Expanding a nested list resizes
 * it to fit its rows, and collapsing shrinks it back to one row. A tap on a third-level title is
 * reported through OnChildTreeViewClickListener with the outer group, child and nested-child
 * positions. getExpandableListView gives each nested list a one-row height and removes its
 * dividers and group indicator.
 */
package com.norbetro.loock.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.norbetro.loock.R;
import com.norbetro.loock.model.linkageModel.LinkageIfParentEntity;
import com.norbetro.loock.model.linkageModel.LinkageifChildEntity;

import java.util.ArrayList;
import java.util.List;

public class LinkageIfParentAdapter extends BaseExpandableListAdapter {
    private Context context;
    private List<LinkageIfParentEntity> list;
    private OnChildTreeViewClickListener mTreeViewClickListener;

    public LinkageIfParentAdapter(Context context, List<LinkageIfParentEntity> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public int getGroupCount() {
        return this.list != null ? this.list.size() : 0;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // A null child list means the parent group has nothing to expand; getChild below assumes
        // the list is not null.
        return list.get(groupPosition).getChildEntityList() != null ? list.get(groupPosition).getChildEntityList().size() : 0;
    }

    @Override
    public Object getGroup(int groupPosition) {
        // Unlike LinkageIfChildAdapter, there is no empty-list guard here, so positions must be in
        // range.
        return list.get(groupPosition);
    }

    @Override
    public LinkageifChildEntity getChild(int groupPosition, int childPosition) {
        return list.get(groupPosition).getChildEntityList().get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        GroupHolder groupHolder;
        if (convertView == null) {
            // Group rows reuse convertView with a tagged holder; child rows below do not.
            convertView = LayoutInflater.from(context).inflate(R.layout.linkage_if_parent_item, null);
            groupHolder = new GroupHolder(convertView);
            convertView.setTag(groupHolder);
        } else {
            groupHolder = (GroupHolder) convertView.getTag();
        }
        groupHolder.update(list.get(groupPosition));
        return convertView;
    }

    @Override
    public View getChildView(final int groupPosition, final int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        // convertView is ignored: each call builds a new nested list and adapter, so a row that
        // scrolls back into view starts collapsed at one row height.
        final ExpandableListView eListView = getExpandableListView();

        // The nested adapter gets a one-element list, so the nested list has exactly one group, at
        // position 0, whose children are that entity's third-level titles.
        final List<LinkageifChildEntity> slist = new ArrayList<>();
        final LinkageifChildEntity linkageifChildEntity = getChild(groupPosition, childPosition);

        slist.add(linkageifChildEntity);
        // The anonymous listeners below need final values to capture, and their own groupPosition
        // parameters shadow the outer one, so the outer value is kept under a separate name.
        final int parentGroupPosition = groupPosition;

        eListView.setAdapter(new LinkageIfChildAdapter(context, slist));

        eListView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
            @Override
            public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
                Log.e("child item点击事件","点击了aaaaaaaaaaaaaa");
                // Returning false lets the ExpandableListView run its default expand or collapse
                // on a group tap, which is what fires the expand and collapse listeners below.
                return false;
            }
        });

        eListView.setOnGroupExpandListener(new ExpandableListView.OnGroupExpandListener() {
            @Override
            public void onGroupExpand(int groupPosition) {
                Log.e("展开点击事件","点击了bbbbbbbbbbbbbbbb");

                // grow the nested list to fit the group row plus all of its children
                AbsListView.LayoutParams lp = new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (linkageifChildEntity.getChildchildTitleList() != null ? 1 + linkageifChildEntity.getChildchildTitleList().size() : 1) * (int) context.getResources().getDimension(R.dimen.linkage_general_height));
                eListView.setLayoutParams(lp);
            }
        });

        eListView.setOnGroupCollapseListener(new ExpandableListView.OnGroupCollapseListener() {
            @Override
            public void onGroupCollapse(int groupPosition) {
                Log.e("收缩点击事件","点击了ccccccccccccccc");

                // Collapsing returns the nested list to the single-row height set in
                // getExpandableListView.
                AbsListView.LayoutParams lp = new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) context.getResources().getDimension(R.dimen.linkage_general_height));
                eListView.setLayoutParams(lp);
            }
        });

        eListView.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
            @Override
            public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childChildPosition, long id) {
                Log.e("childchild item点击事件","点击了dddddddddddddd");

                if (mTreeViewClickListener != null) {
                    // parentGroupPosition and childPosition come from this outer call, while
                    // childChildPosition is the nested list's own value; the nested group
                    // position is always 0 as it has one group.
                    mTreeViewClickListener.onClickPosition(parentGroupPosition, childPosition, childChildPosition);
                }

                return false;
            }
        });


        return eListView;
    }

    class GroupHolder {
        private TextView textView;

        public GroupHolder(View view) {
            textView = (TextView) view.findViewById(R.id.tv_linkage_if_parent_title);
        }

        public void update(LinkageIfParentEntity linkageIfParentEntity) {
            textView.setText(linkageIfParentEntity.getParentTitle());
        }
    }

    /**
     * Each call returns a new list one linkage_general_height row tall, with dividers, child
     * dividers and the group indicator turned off, so stacked nested rows show no separators or
     * expand arrows.
     */
    public ExpandableListView getExpandableListView() {
        ExpandableListView eListView = new ExpandableListView(context);
        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) context.getResources().getDimension(R.dimen.linkage_general_height));
        eListView.setLayoutParams(layoutParams);
        eListView.setDividerHeight(0);
        eListView.setChildDivider(null);
        eListView.setGroupIndicator(null);
        return eListView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Outer children are not selectable, so the outer list does not treat taps on them as
        // child clicks; third-level taps arrive only through each nested list's own listener.
        return false;
    }

    public interface OnChildTreeViewClickListener {
        /**
         * Receives the outer group position, the position of the nested entity within that group,
         * and the position of the title within that entity's title list.
         */
        public void onClickPosition(int parentPos, int childPos, int childchild);
    }

    /**
     * Can be set before or after binding, because each nested listener reads this field when the
     * click happens.
     */
    public void setOnChildTreeViewClickListener(OnChildTreeViewClickListener treeViewClickListener) {
        mTreeViewClickListener = treeViewClickListener;
    }
}
