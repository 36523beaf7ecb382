/*
 * Shows people as rows with a round avatar and a name. Tapping a row opens YLJGXQActivity with the
 * person's id, their name as the title, and a videoType of 1. The list is the one given to the
 * constructor and is read directly on every bind and count.
 */
package com.lanvotra.youliao.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.lanvotra.youliao.gonggong.utils.ImageLoader;
import com.lanvotra.youliao.jiemian.YLJGXQActivity;

import java.util.ArrayList;

import app.bean.PersonBean;

import com.lanvotra.youliao.R;

public class PersonListAdapter extends RecyclerView.Adapter {
    private Context context;
    /**
     * The constructor replaces this list, and getItemCount calls size() on it directly, so the
     * list passed in must be non-null.
     */
    private ArrayList<PersonBean> personBeans = new ArrayList<>();

    public PersonListAdapter(Context context, ArrayList<PersonBean> personBeans) {
        this.context = context;
        this.personBeans = personBeans;
    }

    @NonNull
    @Override
    public PersonViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        // Inflated with the parent and attachToRoot false, so the item XML's layout params apply.
        return new PersonViewHolder(LayoutInflater.from(context).inflate(R.layout.item_otg, viewGroup, false));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int i) {
        bindPerson((PersonViewHolder) viewHolder, i);
    }

    public void bindPerson(PersonViewHolder holder, int i) {
        PersonBean bean = personBeans.get(i);
        PersonViewHolder.getOtgNameView(holder).setText(bean.getPersonName());
        ImageLoader.loadCircleImage(holder.getHeaderView(holder), bean.getPersonHeader());
        // A new listener is set on each bind, capturing this row's bean and replacing the one left
        // on a recycled holder.
        holder.itemView.setOnClickListener(v -> {
            Intent intent = new Intent(context, YLJGXQActivity.class);
            intent.putExtra("id", bean.getPersonID());
            // videoType is always 1 from this list.
            intent.putExtra("videoType", 1);
            intent.putExtra("title", bean.getPersonName());
            context.startActivity(intent);
        });
    }

    @Override
    public int getItemCount() {
        return personBeans.size();
    }

    public class PersonViewHolder extends RecyclerView.ViewHolder {
        private ImageView headerView;
        private TextView otgNameView;

        public PersonViewHolder(@NonNull View itemView) {
            super(itemView);
            headerView = (ImageView) itemView.findViewById(R.id.id_item_otg_header);
            otgNameView = (TextView) itemView.findViewById(R.id.id_item_otg_name);
        }

        public static ImageView getHeaderView(PersonViewHolder holder) {
            return holder.headerView;
        }

        public static TextView getOtgNameView(PersonViewHolder holder) {
            return holder.otgNameView;
        }
    }
}
