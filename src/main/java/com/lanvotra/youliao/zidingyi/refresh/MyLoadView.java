/*
 * A pull-to-refresh header view that fills its parent with a centered white text label and a 20dp
 * progress spinner placed 10dp to its left. Each refresh stage swaps the label text: the pull and
 * release stages hide the spinner and show a fixed line, while the refreshing stage shows the
 * spinner and a random line from hintTexts.
 */
package com.lanvotra.youliao.zidingyi.refresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import java.util.Random;

import com.lanvotra.youliao.R;

public class MyLoadView extends LoadView {
    private TextView tvContent;
    private ProgressBar progressBar;

    private String[] hintTexts = {"如果没有毛片,中国的性教育就是一片空白!", "我一向桀骜不逊,却在你的床上人仰马翻!",
            "生活不只有眼前的苟且,还有和你在床上的狂野!", "我给你做牛做马,你给我草好不好!", "如果你是画家,那我就是插画家!",
            "你向往的乡间小路,早已经成为了告诉公路", "大漠孤烟我好直,长河落日你最圆!",
            "别的人只想和你上床,我不一样,沙发、阳台、厨房都可以!"};

    public MyLoadView(Context context) {
        this(context, null);
    }

    public MyLoadView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        tvContent = new TextView(context);
        // The generated id lets the LEFT_OF rule below place the spinner against this label.
        tvContent.setId(View.generateViewId());
        tvContent.setTextColor(getContext().getResources().getColor(R.color.white));
        addView(tvContent);

        // The cast only works if addView gave the child RelativeLayout.LayoutParams.
        RelativeLayout.LayoutParams tvParams = (RelativeLayout.LayoutParams) tvContent.getLayoutParams();
        tvParams.addRule(RelativeLayout.CENTER_IN_PARENT);

        progressBar = new ProgressBar(context);
        addView(progressBar);

        float density = getContext().getResources().getDisplayMetrics().density;
        RelativeLayout.LayoutParams pbParams = (RelativeLayout.LayoutParams) progressBar.getLayoutParams();
        // Converts dp to pixels, e.g. density 3 gives a 60px square spinner and a 30px right
        // margin.
        pbParams.height = pbParams.width = (int) (density * 20);
        pbParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        pbParams.rightMargin = (int) (density * 10);
        pbParams.addRule(RelativeLayout.LEFT_OF, tvContent.getId());
        progressBar.setLayoutParams(pbParams);
    }

    /**
     * Both ends are inclusive: nextInt(max - min + 1) yields 0 to max - min, then min is added, so
     * (0, 7) returns 0 to 7. If max < min, the bound is zero or less and nextInt throws.
     */
    public static int randInt(int min, int max) {
        Random rand = new Random();
        int randomNum = rand.nextInt((max - min) + 1) + min;
        return randomNum;
    }

    /**
     * Left empty, so the view does not react to pull distance or ratio.
     */
    @Override
    public void setHeight(float pullHeight, float totalHeight, float ratio) {

    }

    @Override
    public void setPullToRefresh() {
        progressBar.setVisibility(GONE);
        tvContent.setText("继续拉裤子就快掉了");
    }

    @Override
    public void setRefresh() {
        // With eight hints, the index ranges from 0 to 7.
        int index = randInt(0, hintTexts.length - 1);
        tvContent.setText(hintTexts[index]);
        progressBar.setVisibility(VISIBLE);
    }

    @Override
    public void setReleaseToRefresh() {
        progressBar.setVisibility(GONE);
        tvContent.setText("松手脱光光了");
    }
}
