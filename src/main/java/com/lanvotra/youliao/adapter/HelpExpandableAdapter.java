package com.lanvotra.youliao.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;

import app.bean.TextBlock;

import com.lanvotra.youliao.R;

/**
 * 帮助中心 适配器，展开折叠效果
 */
public class HelpExpandableAdapter extends BaseExpandableListAdapter {

    private LayoutInflater mInflater;

    private ArrayList<TextBlock> parentList;

    /**
     * Each TextBlock is one group, and its getContent() list holds that group's child rows.
     */
    public HelpExpandableAdapter(Context context, ArrayList<TextBlock> list) {
        parentList = list;
        mInflater = LayoutInflater.from(context);
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public long getGroupId(int i) {
        // Ids are plain positions; hasStableIds is false, so the list does not rely on them.
        return i;
    }

    @Override
    public long getChildId(int i, int i1) {
        // Child ids repeat across groups: group 0 child 1 and group 1 child 0 both give 2. This is
        // acceptable only while hasStableIds stays false.
        return i + 1 + i1;
    }

    @Override
    public Object getChild(int i, int i1) {
        return parentList.get(i).getContent().get(i1);
    }


    @Override
    public int getGroupCount() {
        return parentList.size();
    }

    @Override
    public int getChildrenCount(int i) {
        return parentList.get(i).getContent().size();
    }

    @Override
    public Object getGroup(int i) {
        return parentList.get(i);
    }

    @Override
    public View getGroupView(int i, boolean isExpand, View view, ViewGroup viewGroup) {

        HelpParentViewHolder parentViewHolder;
        // A recycled view carries its holder in the tag, so findViewById runs only on first
        // inflation.
        if (view == null) {
            view = mInflater.inflate(R.layout.item_help_parent, viewGroup, false);
            parentViewHolder = new HelpParentViewHolder();
            parentViewHolder.img = view.findViewById(R.id.id_iv2);
            parentViewHolder.textView = view.findViewById(R.id.id_parent_tv);
            view.setTag(parentViewHolder);
        } else {
            parentViewHolder = (HelpParentViewHolder) view.getTag();
        }
        TextBlock textBlock = parentList.get(i);
        parentViewHolder.textView.setText(textBlock.getTitle());
        // The arrow's selected state mirrors expansion, letting a selector drawable flip it.
        parentViewHolder.img.setSelected(isExpand);
        return view;
    }

    @Override
    public View getChildView(int i, int i1, boolean b, View view, ViewGroup viewGroup) {
        HelpChildViewHolder holder;
        if (view == null) {
            view = mInflater.inflate(R.layout.item_help_child, viewGroup, false);
            holder = new HelpChildViewHolder();
            holder.indexTv = view.findViewById(R.id.id_child_tv1);
            holder.contentTv = view.findViewById(R.id.id_child_tv2);
            view.setTag(holder);
        } else {
            holder = (HelpChildViewHolder) view.getTag();
        }
        // Content items are cast to String; any other element type throws ClassCastException here.
        String s = (String) parentList.get(i).getContent().get(i1);
        // Numbering is 1-based within each group: child 0 shows "1、".
        holder.indexTv.setText((i1 + 1) + "、");
        holder.contentTv.setText(s);
        return view;
    }

    @Override
    public boolean isChildSelectable(int i, int i1) {
        // Child rows cannot be selected; they only display text.
        return false;
    }

    public class HelpParentViewHolder {
        TextView textView;
        ImageView img;
    }

    public class HelpChildViewHolder {
        TextView indexTv;
        TextView contentTv;
    }
}
