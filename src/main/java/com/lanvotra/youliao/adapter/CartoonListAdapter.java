/*
 * Shows cartoon entries in a RecyclerView as fixed-size cover cards with title, rating and chapter
 * count. The constructor works out the card size once from the screen width. bindItem then applies
 * that size, loads the cover and wires the click. A click goes to a registered OnItemClickListener
 * when one is set, and otherwise opens YLMHXQActivity with the cartoon id. The adapter keeps a
 * reference to the caller's list rather than a copy, so edits to that list need a notify call from
 * outside before they appear.
 */
package com.lanvotra.youliao.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.lanvotra.youliao.gonggong.utils.DisplayShareUtils;
import com.lanvotra.youliao.gonggong.utils.ImageLoader;
import com.lanvotra.youliao.jiemian.YLMHXQActivity;

import app.bean.CartoonBean;

import java.util.ArrayList;

import com.lanvotra.youliao.R;

public class CartoonListAdapter extends RecyclerView.Adapter{
    /**
     * Always replaced by the constructor argument, so this empty default is never read.
     */
    private ArrayList<CartoonBean> arrayList=new ArrayList<>();
    private Context context;
    /**
     * Card size in pixels, fixed at construction: width is a third of the screen width and height
     * is 16/9 of that. For a 1080 px wide screen, width is 360 and height is 360*16/9 = 640.
     */
    private int width,height;
    /**
     * Optional, and read at click time. While it is null, taps fall back to opening the detail
     * activity.
     */
    private OnItemClickListener onItemClickListener;

    public CartoonListAdapter(ArrayList<CartoonBean> beans, Context context) {
        this.arrayList=beans;
        this.context=context;
        width=DisplayShareUtils.getScreenWidth(context)/3;
        // Multiplying before dividing means integer truncation happens only once, in the final
        // division.
        height=width*16/9;
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    @NonNull
    @Override
    public CartoonViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new CartoonViewHolder(LayoutInflater.from(context).inflate(R.layout.item_fragment_cartoon,null));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        bindItem((CartoonViewHolder) holder,position);
    }

    @Override
    public int getItemCount() {
        return arrayList.size();
    }

    /**
     * Called for every bind, so each step here must fully overwrite whatever a recycled card
     * showed for its previous position.
     */
    public void bindItem(CartoonViewHolder holder,int position){
        CartoonBean bean = arrayList.get(position);
        CartoonViewHolder.getNameTv(holder).setText(bean.getCartoonTitle());
        // The rating is concatenated with an empty string to make it text. Passing an int to
        // TextView.setText would be read as a string resource id instead.
        CartoonViewHolder.getPfTv(holder).setText(bean.getCartoonRating()+"");
        // Shows the chapter count wrapped as 共N话, for example 共12话 for 12 chapters.
        CartoonViewHolder.getTotalTv(holder).setText("共"+bean.getCartoonChapterCount()+"话");
        ViewGroup.LayoutParams oldParams = holder.itemView.getLayoutParams();
        // The params are only rebuilt when they are missing or the size differs. A recycled card
        // that already has the right size therefore skips a needless layout request.
        if(oldParams==null||oldParams.width!=width||oldParams.height!=height){
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
            layoutParams.width=width;
            layoutParams.height=height;
            holder.itemView.setLayoutParams(layoutParams);
        }
        String cartoonPic = bean.getCartoonPic();
        //加载封面
        ImageLoader.loadDraweeImage(CartoonViewHolder.getCoverView(holder),cartoonPic, null);

        // The listener field is checked when the tap happens, not when the card is bound. A
        // listener set after binding still applies, and when one is present the activity is not
        // started.
        holder.itemView.setOnClickListener(view -> {
            if(onItemClickListener!=null){
                onItemClickListener.onItemClick(bean);
                return;
            }
            Intent intent = new Intent(context, YLMHXQActivity.class);
            intent.putExtra("id",bean.getCartoonId());
            context.startActivity(intent);
        });
    }

    public interface OnItemClickListener{
        void onItemClick(CartoonBean bean);
    }

    /**
     * Looks up the card's child views once when the holder is created; the static getters hand
     * them to bindItem.
     */
    public class CartoonViewHolder extends RecyclerView.ViewHolder {
        private SimpleDraweeView simpleDraweeView;
        private TextView nameTv,pfTv,vipLabelTv,totalTv;
        public CartoonViewHolder(View view) {
            super(view);
            simpleDraweeView=view.findViewById(R.id.id_item_fragment_cartoon_img);
            nameTv=view.findViewById(R.id.id_item_fragment_cartoon_name);
            pfTv=view.findViewById(R.id.id_item_fragment_cartoon_pf);
            vipLabelTv=view.findViewById(R.id.id_item_fragment_cartoon_vipLabel);
            totalTv=view.findViewById(R.id.id_item_fragment_cartoon_num);
        }
        public static TextView getNameTv(CartoonViewHolder holder){
            return holder.nameTv;
        }
        public static TextView getPfTv(CartoonViewHolder holder){
            return holder.pfTv;
        }
        public static SimpleDraweeView getCoverView(CartoonViewHolder holder){
            return holder.simpleDraweeView;
        }
        public static TextView getTotalTv(CartoonViewHolder holder){
            return holder.totalTv;
        }

    }
}
