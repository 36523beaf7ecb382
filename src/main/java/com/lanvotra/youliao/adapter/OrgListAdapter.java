/*
 * Lists people with a round avatar, a name and a count line. Tapping a row opens YLJGXQActivity
 * with the person id, a fixed videoType of 1 and the name. setType chooses the count line. Type 1
 * shows a play count formatted by formatCount. Any other type, including the default 0, shows the
 * number of works.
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

public class OrgListAdapter extends RecyclerView.Adapter {
    private Context context;
    private ArrayList<PersonBean> personBeans=new ArrayList<>();
    /**
     * Read during binding, so it must be set before items are bound or followed by a notify call.
     */
    private int type;

    public OrgListAdapter(Context context, ArrayList<PersonBean> personBeans) {
        this.context = context;
        this.personBeans = personBeans;
    }

    @NonNull
    @Override
    public OrgListViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new OrgListViewHolder(LayoutInflater.from(context).inflate(R.layout.item_org_list,null));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        bindItem((OrgListViewHolder) holder,position);
    }
    /**
     * Numbers below 10000, negatives included, are returned as they are. Larger numbers are
     * divided by 10000 and shown with two decimals and the 万 suffix: 12345 gives 1.23万 and 10000
     * gives 1.00万. String.format uses the default locale, so the decimal separator follows the
     * device.
     */
    public final String formatCount(int num){
        if(num<10000)return String.valueOf(num);
        double dealNum=num/10000d;
        String numText = String.format("%.2f万", dealNum);
        return numText;
    }
    @Override
    public int getItemCount() {
        return personBeans.size();
    }

    public void bindItem(OrgListViewHolder holder, int position){
        PersonBean personBean = personBeans.get(position);
        ImageLoader.loadCircleImage(holder.draweeView,personBean.getPersonHeader());
        holder.nameTv.setText(personBean.getPersonName());
        // Under type 1 the value from getSort is shown as the play count, for example 25000
        // becomes 2.50万次播放. Otherwise the work count is shown as N部作品.
        holder.countTv.setText(type==1?formatCount(personBean.getSort())+"次播放":personBean.getPersonWorkCount()+"部作品");
        holder.itemView.setOnClickListener(view -> {
            Intent intent = new Intent(context, YLJGXQActivity.class);
            // videoType is always 1 here, whatever type this adapter was given.
            intent.putExtra("id",personBean.getPersonID());
            intent.putExtra("videoType",1);
            intent.putExtra("title",personBean.getPersonName());
            context.startActivity(intent);
        });
    }

    public void setType(int type) {
        this.type = type;
    }

    public class OrgListViewHolder extends RecyclerView.ViewHolder {
        ImageView draweeView;
        TextView nameTv,countTv;
        public OrgListViewHolder(View view) {
            super(view);
            draweeView=view.findViewById(R.id.id_item_org_list_header);
            nameTv=view.findViewById(R.id.id_item_org_list_name);
            countTv=view.findViewById(R.id.id_item_org_list_count);
        }
    }
}
