package com.lanvotra.youliao.zidingyi;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.AttributeSet;
import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;

public class CollapsibleRichTextView extends AppCompatTextView {
    private boolean isCollapsed = true; // 默认收起状态
    private int maxCollapsedLines = 3; // 收起状态最大行数
    private CharSequence fullText; // 完整文本
    private CharSequence collapsedText; // 收起文本
    private String expandText = "展开";
    private String collapseText = "收起";

    public CollapsibleRichTextView(Context context) {
        super(context);
        init();
    }

    public CollapsibleRichTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public CollapsibleRichTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        setMovementMethod(LinkMovementMethod.getInstance()); // 让ClickableSpan生效
    }

    public void setMaxCollapsedLines(int lines) {
        maxCollapsedLines = lines;
        updateText();
    }

    public void setRichText(CharSequence text) {
        this.fullText = text;
        updateText();
    }

    public void setToggleText(String expand, String collapse) {
        this.expandText = expand;
        this.collapseText = collapse;
        updateText();
    }

    /**
     * Rebuilds the shown text from fullText and the current state. It does nothing until
     * setRichText gets non-null text.
     */
    private void updateText() {
        if (fullText == null) return;

        if (isCollapsed) {
            // 收起状态处理
            SpannableStringBuilder builder = new SpannableStringBuilder();
            builder.append(getCollapsedText());
            builder.append(" ").append(expandText);
            // The span covers only the appended toggle word, i.e. the last expandText.length()
            // characters.
            builder.setSpan(new ClickableSpan() {
                @Override
                public void onClick(View widget) {
                    // Each click flips the state and rebuilds the text, creating fresh spans.
                    isCollapsed = false;
                    updateText();
                }
            }, builder.length() - expandText.length(), builder.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            super.setText(builder);
        } else {
            // 展开状态处理
            SpannableStringBuilder builder = new SpannableStringBuilder();
            builder.append(fullText).append(" ").append(collapseText);
            builder.setSpan(new ClickableSpan() {
                @Override
                public void onClick(View widget) {
                    isCollapsed = true;
                    updateText();
                }
            }, builder.length() - collapseText.length(), builder.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            super.setText(builder);
        }
    }

    private CharSequence getCollapsedText() {
        // getLineCount measures the text shown now and is 0 before layout, so the first pass can
        // show fullText whole.
        if (getLineCount() <= maxCollapsedLines) {
            return fullText;
        }

        // Reached only with a line count above zero, which means a layout exists.
        int endOffset = getLayout().getLineEnd(maxCollapsedLines - 1);
        // Three characters are dropped to make room for "...". A line end at 120 keeps 117 plus
        // the dots. endOffset must be at least 3. The result is a plain String, so spans from
        // fullText are not kept.
        return fullText.subSequence(0, endOffset - 3) + "...";
    }
}
