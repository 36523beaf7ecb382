/*
 * Lists selectable lines, each with a name, a radio button mirroring the item's checked flag, and
 * a latency label filled in later. Each bind starts a background thread that pings the host of the
 * line URL and posts the latency to a main-thread Handler created for that bind. The handler
 * writes to the row only if its speed label is still tagged with the same item. Row clicks go to
 * the LineListener; the adapter never changes the checked state itself.
 */
package com.lanvotra.youliao.adapter;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.lanvotra.youliao.gonggong.utils.PingUtils;

import java.util.ArrayList;

import app.bean.LineItem;
import app.bean.PingResult;

import com.lanvotra.youliao.R;

public class LineAdapter extends RecyclerView.Adapter {

    private Context mContext;
    private ArrayList<LineItem> lineBeans=new ArrayList<>();
    private LineListener videoLineItemClickListener;
    public LineAdapter(Context context, ArrayList data) {
        this.mContext = context;
        lineBeans = data ;
    }

    public interface LineListener { void onLineClick(LineItem line); }
    public void bindView(LineViewHolder holder, int position) {
        LineItem item = lineBeans.get(position);
        LineViewHolder.getTextView(holder).setText(item.getLineName());
        LineViewHolder.getRadioButton(holder).setChecked(item.isChecked());
        // The tag marks which item this row currently shows, so ping results that arrive after the
        // holder was rebound to another line are dropped.
        LineViewHolder.getSpeedTv(holder).setTag(item);
        holder.itemView.setOnClickListener(v->{
            if (videoLineItemClickListener != null) {
                videoLineItemClickListener.onLineClick(item);
            }
        });
    // Created per bind on the main looper so that UI updates from the ping happen on the main
    // thread; it captures this holder and item.
    Handler handler=new Handler(Looper.getMainLooper()){
        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            if (LineViewHolder.getSpeedTv(holder).getTag() != item) {
                return;
            }
            String grade = (String) msg.obj;
            if (!TextUtils.isEmpty(grade)) {
                LineViewHolder.getSpeedTv(holder).setText(grade + " ms");
                // A latency under 100 ms marks the label selected; for example, 45 is selected and
                // 150 is not.
                LineViewHolder.getSpeedTv(holder).setSelected(Float.valueOf(grade)<100?true:false);
            }else {
                // With no latency value, the label shows 200 ms and is still selected.
                LineViewHolder.getSpeedTv(holder).setText("200 ms");
                LineViewHolder.getSpeedTv(holder).setSelected(true);
            }
        }
    };

        // Ping the line's host off the main thread and post the latency back to the handler
        new Thread(() -> {
            // Only the host of the line URL is pinged; the path and port are ignored.
            Uri uri = Uri.parse(item.getLineUrl());
            String ip = uri.getHost();
            PingResult result = new PingResult(ip, 1, 2, new StringBuffer());
            result = PingUtils.ping(result);
            Message message = new Message();
            message.obj = result.getLatency();
            handler.sendMessage(message);

        }).start();

    }

    @NonNull
    @Override
    public LineViewHolder onCreateViewHolder(@NonNull ViewGroup parent,int viewType) {
        LineViewHolder holder = new LineViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_line, null, false));
        return holder;
    }

    public void setLineListener(LineListener listener){
        this.videoLineItemClickListener=listener;
    }

    @Override
    public int getItemCount() {
        return lineBeans.size();
    }

    @Override
    public long getItemId(int i) {
        // Ids are positions, so an item's id changes when it moves.
        return i;
    }
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int i) {
        bindView((LineViewHolder) holder, i);
    }

    public class LineViewHolder extends RecyclerView.ViewHolder{
        private TextView textView,speedTv;
        private RadioButton radioButton;
        public LineViewHolder(@NonNull View itemView) {
            super(itemView);
            textView = itemView.findViewById(R.id.id_item_line_name);
            speedTv = itemView.findViewById(R.id.id_item_line_speed);
            radioButton = itemView.findViewById(R.id.id_item_line_check);
        }

        public static TextView getTextView(LineViewHolder holder) {
            return holder.textView;
        }

        public static TextView getSpeedTv(LineViewHolder holder) {
            return holder.speedTv;
        }

        public static RadioButton getRadioButton(LineViewHolder holder) {
            return holder.radioButton;
        }
    }
}
