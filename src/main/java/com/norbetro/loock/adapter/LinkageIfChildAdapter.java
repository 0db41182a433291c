/*
 * Feeds an ExpandableListView in which each group is a LinkageifChildEntity titled by
 * getChildTitle and its children are the strings from getChildchildTitleList. Group and child rows
 * reuse convertView and keep their holder in the view tag, so inflation and findViewById run only
 * once per reused row. LinkageIfParentAdapter creates one of these adapters for each nested list,
 * holding a single entity.
 */
package com.norbetro.loock.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import com.norbetro.loock.R;
import com.norbetro.loock.model.linkageModel.LinkageifChildEntity;

import java.util.List;

public class LinkageIfChildAdapter extends BaseExpandableListAdapter {
    private Context context;
    private List<LinkageifChildEntity> list;

    public LinkageIfChildAdapter(Context context, List<LinkageifChildEntity> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public int getGroupCount() {
        // A null list reports zero groups; the other methods index the list directly and assume it
        // is not null.
        return this.list != null ? this.list.size() : 0;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // A null title list counts as zero children, so the group row still shows but has nothing
        // to expand.
        return list.get(groupPosition).getChildchildTitleList() != null ? list.get(groupPosition).getChildchildTitleList().size() : 0;
    }

    @Override
    public Object getGroup(int groupPosition) {
        // Returns null for an empty list; an out-of-range position on a non-empty list still
        // throws from List.get.
        if (list != null && list.size() > 0) {
            return list.get(groupPosition);
        }
        return null;
    }

    @Override
    public String getChild(int groupPosition, int childPosition) {
        // A null or empty title list yields null instead of an index error.
        if (list.get(groupPosition).getChildchildTitleList() != null && list.get(groupPosition).getChildchildTitleList().size() > 0) {
            return list.get(groupPosition).getChildchildTitleList().get(childPosition);
        }
        return null;
    }

    @Override
    public long getGroupId(int groupPosition) {
        // IDs are only positions, which shift when items move; hasStableIds reports false to
        // match.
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
            // With a null parent, the inflater does not create layout params from the item's root
            // attributes.
            convertView = LayoutInflater.from(context).inflate(R.layout.linkage_if_child_item, null);
            groupHolder = new GroupHolder(convertView);
            convertView.setTag(groupHolder);
        } else {
            groupHolder = (GroupHolder) convertView.getTag();
        }
        groupHolder.update(list.get(groupPosition));
        return convertView;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        ChildHolder childHolder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.linkage_if_childchild_item, null);
            childHolder = new ChildHolder(convertView);
            convertView.setTag(childHolder);
        } else {
            childHolder = (ChildHolder) convertView.getTag();
        }
        childHolder.update(getChild(groupPosition, childPosition));
        return convertView;
    }

    class GroupHolder {
        private TextView childGroupTV;

        public GroupHolder(View view) {
            childGroupTV = view.findViewById(R.id.tv_linkage_if_child_title);
        }

        public void update(LinkageifChildEntity linkageifChildEntity) {
            childGroupTV.setText(linkageifChildEntity.getChildTitle());
        }
    }

    class ChildHolder {
        private TextView childChildTV;

        public ChildHolder(View view) {
            childChildTV = view.findViewById(R.id.tv_linkage_if_childchild_title);
        }

        public void update(String childChild) {
            childChildTV.setText(childChild);
        }
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Children must be selectable for the list to treat them as enabled and pass their taps to
        // an OnChildClickListener, which LinkageIfParentAdapter sets on each nested list.
        return true;
    }
}
