/*
 * Binds cartoon cards, each with a Fresco cover image and a title, inside a grid whose column
 * width is set by the creator. Tapping a card opens YLMHXQActivity with the cartoon's id.
 * CategoryAdapter creates a new instance of this adapter for each category row and passes a cell
 * width derived from the screen size.
 */
package com.lanvotra.youliao.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.lanvotra.youliao.jiemian.YLMHXQActivity;

import java.util.ArrayList;

import app.bean.CartoonBean;

import com.lanvotra.youliao.gonggong.utils.ImageLoader;

import com.lanvotra.youliao.R;

public class CartoonAdapter extends RecyclerView.Adapter {
    private OnItemClickListener onItemClickListener;
    private ArrayList<CartoonBean> arrayList = new ArrayList<>();
    private Context context;
    private int width,height;
    /**
     * The width is applied to each card's root view. The list is kept by reference, so later
     * changes to it show up only after the owner notifies the adapter.
     */
    public CartoonAdapter(ArrayList<CartoonBean> arrayList, Context context, int width, int height) {
        this.arrayList = arrayList;
        this.context = context;
        this.width = width;
        this.height = height;
    }

    public void bindItem(CartoonViewHolder holder, int pos){
        CartoonBean bean = arrayList.get(pos);
        holder.nameTv.setText(bean.getCartoonTitle());
        ViewGroup.LayoutParams layoutParams = holder.itemView.getLayoutParams();
        // The card keeps the given width but wraps its height to its content. New params are built
        // only when the current ones differ in width or do not wrap, so unchanged recycled cards
        // skip an extra layout request.
        if (layoutParams == null || layoutParams.width != width || layoutParams.height != ViewGroup.LayoutParams.WRAP_CONTENT){
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT);
            params.width = width;
            holder.itemView.setLayoutParams(params);
        }
        String imgPath = bean.getCartoonPic();
        // The third argument is passed as null, so the image request gets no extra option from
        // this adapter.
        ImageLoader.loadDraweeImage(holder.simpleDraweeView,imgPath, null);
        holder.itemView.setOnClickListener(view -> {
            Intent intent= new Intent(context, YLMHXQActivity.class);
            // The detail screen gets only the cartoon id; the bean itself is not passed along.
            intent.putExtra("id",bean.getCartoonId());
            context.startActivity(intent);
        });
    }

    @Override
    public CartoonAdapter.CartoonViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated without a parent, so the root has no params from the RecyclerView until
        // bindItem sets them.
        return new CartoonViewHolder(LayoutInflater.from(context).inflate(R.layout.item_cartoon_new,null));
    }

    @Override
    public int getItemCount() {
        return arrayList.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindItem((CartoonViewHolder) holder,position);
    }

    public class CartoonViewHolder extends RecyclerView.ViewHolder{
        private SimpleDraweeView simpleDraweeView;
        private TextView nameTv,vipLabelTv;
        public CartoonViewHolder(View itemView) {
            super(itemView);
            simpleDraweeView = itemView.findViewById(R.id.id_item_fragment_cartoon_img);
            nameTv = itemView.findViewById(R.id.id_item_fragment_cartoon_name);
            vipLabelTv = itemView.findViewById(R.id.id_item_fragment_cartoon_vipLabel);
        }
    }

    public  interface  OnItemClickListener{}
}
