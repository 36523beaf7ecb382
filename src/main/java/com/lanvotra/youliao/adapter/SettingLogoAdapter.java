/*
 * Adapts a list of NamedImage entries for an AdapterView, showing each name and drawable and
 * marking the entry at current as selected. getView reuses convert views through a holder kept in
 * the view tag. current starts at 0, so the first entry is selected until setCurrent changes it.
 */
package com.lanvotra.youliao.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;

import app.bean.NamedImage;

import com.lanvotra.youliao.R;

public class SettingLogoAdapter extends BaseAdapter {

    private ArrayList<NamedImage> arrayList = new ArrayList<>();
    private LayoutInflater mInflater;

    /**
     * An index into arrayList; a value outside 0..count-1 leaves every row unselected.
     */
    private int current = 0;

    public SettingLogoAdapter(ArrayList<NamedImage> arrayList, Context context) {
        this.arrayList = arrayList;
        mInflater = LayoutInflater.from(context);
    }

    /**
     * Only stores the index; rows show the new selection after the caller triggers a refresh that
     * calls getView again.
     */
    public void setCurrent(int current) {
        this.current = current;
    }

    @Override
    public int getCount() {
        return arrayList.size();
    }

    @Override
    public Object getItem(int i) {
        return arrayList.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The position doubles as the id, so ids are not stable if the list is reordered.
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        final SettingLogoViewHolder viewHolder;
        // A new view and holder are made only when there is no convert view; otherwise the holder
        // stored in the tag is reused.
        if (view == null) {
            view = mInflater.inflate(R.layout.item_setting_logo, viewGroup, false);

            viewHolder = new SettingLogoViewHolder();

            viewHolder.image = view.findViewById(R.id.id_item_setting_img);
            viewHolder.text = view.findViewById(R.id.id_item_setting_tv);
            viewHolder.rootView = view.findViewById(R.id.id_item_setting_root);

            view.setTag(viewHolder);
        } else {
            viewHolder = (SettingLogoViewHolder) view.getTag();
        }


        NamedImage bean = arrayList.get(i);

        viewHolder.text.setText(bean.getName());
        // The drawable is set as the background rather than the image content.
        viewHolder.image.setBackground(bean.getImgDrawable());

        // 当前项设为选中状态
        viewHolder.rootView.setSelected((current == i) ? true : false);
        return view;
    }

    public class SettingLogoViewHolder {
        ImageView image;
        TextView text;
        LinearLayout rootView;
    }

}
