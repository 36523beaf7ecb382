/*
 * Shows a list of items as swipeable pages in a ViewPager, with a dot row drawn by the inner
 * Indicator over its bottom edge. The builder-style setters store settings. create() copies the
 * data, sets the adapter, picks the first page and starts auto play. With looping on and more than
 * one item, the adapter adds one extra page at each end, and the scroll listener jumps from them
 * to the matching real page once scrolling stops. Auto play is a self-reposting Runnable on a
 * main-thread handler; touches pause it and detaching from the window stops it.
 */
package com.lanvotra.youliao.zidingyi.bannerview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Outline;
import android.graphics.Paint;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewOutlineProvider;
import android.view.animation.Interpolator;
import android.widget.FrameLayout;
import android.widget.Scroller;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.lanvotra.youliao.zidingyi.bannerview.holder.HolderCreator;
import com.lanvotra.youliao.zidingyi.bannerview.holder.ViewHolder;
import com.lanvotra.youliao.zidingyi.bannerview.utils.BannerUtils;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

/**
 * Banner: a ViewPager of pages built by the HolderCreator's ViewHolder, with dot indicator,
 * endless loop and auto play. Set it up with the setters, then create(list).
 */
public class BannerViewPager<T, VH extends ViewHolder> extends FrameLayout {
    private final ViewPager viewPager;
    private final Indicator indicator;
    /**
     * The banner's own copy of the data; getList() hands out this same list, and the adapter,
     * indicator and loop logic all read its size live.
     */
    private final List<T> list = new ArrayList<>();
    private final BannerAdapter adapter = new BannerAdapter();
    /**
     * Bound to the main looper, so loopRunnable always runs on the UI thread, where the pager may
     * be changed.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    private HolderCreator<VH> holderCreator;
    private OnPageClickListener onPageClickListener;
    private boolean canLoop;
    private boolean autoPlay;
    private int interval = 3000;
    /**
     * Advances one page and reposts itself, so one post from create() or a touch-up keeps auto
     * play going until stopLoop() removes it; with one item or none it only reposts.
     */
    private final Runnable loopRunnable = new Runnable() {
        @Override
        public void run() {
            if (list.size() > 1) viewPager.setCurrentItem(viewPager.getCurrentItem() + 1);
            handler.postDelayed(this, interval);
        }
    };

    public interface OnPageClickListener {
        /**
         * @param position index in getList()
         */
        void onPageClick(int position);
    }

    public BannerViewPager(Context context) {
        this(context, null);
    }

    public BannerViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        viewPager = new ViewPager(context);
        addView(viewPager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        indicator = new Indicator(context);
        int pad = BannerUtils.dp2px(8);
        indicator.setPadding(pad, pad, pad, pad);
        addView(indicator, new LayoutParams(LayoutParams.WRAP_CONTENT, BannerUtils.dp2px(22), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL));
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // The dots are drawn from the pager's current item, so each page change repaints
                // the row.
                indicator.invalidate();
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                // The copies at both ends are swapped for the real pages once the pager rests.
                if (state != ViewPager.SCROLL_STATE_IDLE || !isLooping()) return;
                // With 3 items the pages are 0 to 4. Settling on page 0 jumps to page 3 and
                // settling on page 4 jumps to page 1, without animation, so swiping keeps going
                // round.
                int current = viewPager.getCurrentItem();
                if (current == 0) viewPager.setCurrentItem(list.size(), false);
                else if (current == list.size() + 1) viewPager.setCurrentItem(1, false);
            }
        });
    }

    /**
     * Looping needs at least two items; a single item gets no extra end pages.
     */
    private boolean isLooping() {
        return canLoop && list.size() > 1;
    }

    /**
     * Turns a pager position into an index of list, taking the extra end pages into account when
     * looping.
     */
    private int realPosition(int position) {
        return BannerUtils.getRealPosition(isLooping(), position, list.size());
    }

    public BannerViewPager<T, VH> showIndicator(boolean show) {
        indicator.setVisibility(show ? VISIBLE : GONE);
        return this;
    }

    /**
     * @param interval milliseconds between auto-played pages
     */
    public BannerViewPager<T, VH> setInterval(int interval) {
        this.interval = interval;
        return this;
    }

    public BannerViewPager<T, VH> setCanLoop(boolean canLoop) {
        this.canLoop = canLoop;
        return this;
    }

    public BannerViewPager<T, VH> setAutoPlay(boolean autoPlay) {
        this.autoPlay = autoPlay;
        return this;
    }

    /**
     * @param radius corner radius in dp
     */
    public BannerViewPager<T, VH> setRoundCorner(int radius) {
        // Converted to pixels once here. The outline is built from the view's current width and
        // height each time the view asks for it, so the corners follow size changes.
        float px = BannerUtils.dp2px(radius);
        setOutlineProvider(new ViewOutlineProvider() {
            @Override
            public void getOutline(View view, Outline outline) {
                outline.setRoundRect(0, 0, view.getWidth(), view.getHeight(), px);
            }
        });
        // Clipping to the outline also clips the pager and the indicator, which are children of
        // this layout.
        setClipToOutline(true);
        return this;
    }

    public BannerViewPager<T, VH> setIndicatorSliderColor(int normalColor, int checkedColor) {
        indicator.normalColor = normalColor;
        indicator.checkedColor = checkedColor;
        return this;
    }

    /**
     * @param gravity 0 centre, 1 start, 2 end
     */
    public BannerViewPager<T, VH> setIndicatorGravity(int gravity) {
        // The indicator holds the FrameLayout.LayoutParams given in the constructor, so the cast
        // holds; any value other than 1 or 2 centres it.
        LayoutParams lp = (LayoutParams) indicator.getLayoutParams();
        lp.gravity = Gravity.BOTTOM | (gravity == 1 ? Gravity.START : gravity == 2 ? Gravity.END : Gravity.CENTER_HORIZONTAL);
        indicator.setLayoutParams(lp);
        return this;
    }

    /**
     * @param duration milliseconds one page change takes
     */
    public BannerViewPager<T, VH> setScrollDuration(int duration) {
        try {
            // ViewPager has no setter for its scroll speed; its Scroller is swapped for one with a fixed duration.
            Field field = ViewPager.class.getDeclaredField("mScroller");
            field.setAccessible(true);
            Field interpolator = ViewPager.class.getDeclaredField("sInterpolator");
            interpolator.setAccessible(true);
            // The new Scroller reuses ViewPager's own interpolator, read from a static field with
            // a null receiver. Its startScroll replaces the duration the pager computed with the
            // given one.
            field.set(viewPager, new Scroller(getContext(), (Interpolator) interpolator.get(null)) {
                @Override
                public void startScroll(int startX, int startY, int dx, int dy, int ignored) {
                    super.startScroll(startX, startY, dx, dy, duration);
                }
            });
        } catch (ReflectiveOperationException e) {
            BannerUtils.log("scroll duration not set: " + e);
        }
        return this;
    }

    public BannerViewPager<T, VH> setHolderCreator(HolderCreator<VH> holderCreator) {
        this.holderCreator = holderCreator;
        return this;
    }

    public BannerViewPager<T, VH> setOnPageClickListener(OnPageClickListener listener) {
        this.onPageClickListener = listener;
        return this;
    }

    public void setOffScreenPageLimit(int limit) {
        viewPager.setOffscreenPageLimit(limit);
    }

    /**
     * Shows the list from its first page and starts auto play when set.
     */
    public void create(List<T> data) {
        // Stops any earlier auto-play chain first, so repeated create() calls never run two chains
        // side by side, which would page twice as often.
        stopLoop();
        // Called for its side effects: it copies the data into list and remeasures the indicator.
        // The adapter it returns is the same field that is set next.
        getPagerAdapter(data);
        // Setting the adapter again makes the pager rebuild its pages from the new list.
        viewPager.setAdapter(adapter);
        // When looping, page 1 is the first real item, because page 0 is the extra page at the
        // front.
        viewPager.setCurrentItem(isLooping() ? 1 : 0, false);
        if (autoPlay && list.size() > 1) handler.postDelayed(loopRunnable, interval);
    }

    /**
     * Takes the list as the banner's data and returns the adapter, for notifyDataSetChanged.
     */
    public PagerAdapter getPagerAdapter(List<T> data) {
        // Passing getList() itself must not clear it first, as that would empty the source before
        // addAll; null gives an empty banner.
        if (data != list) {
            list.clear();
            if (data != null) list.addAll(data);
        }
        // The indicator's width depends on the item count, so it is measured again, not just
        // redrawn.
        indicator.requestLayout();
        indicator.invalidate();
        return adapter;
    }

    public List<T> getList() {
        return list;
    }

    public void stopLoop() {
        handler.removeCallbacks(loopRunnable);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Auto play pauses while a finger is on the banner.
        int action = ev.getActionMasked();
        // Touches only matter while auto play can run; with one item nothing is posted.
        if (autoPlay && list.size() > 1) {
            if (action == MotionEvent.ACTION_DOWN) stopLoop();
            else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
                // Removing before posting keeps at most one post pending, even after several up or
                // cancel events.
                stopLoop();
                handler.postDelayed(loopRunnable, interval);
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    protected void onDetachedFromWindow() {
        // Without this, the handler would keep posting page changes to a pager that is off screen.
        stopLoop();
        super.onDetachedFromWindow();
    }

    private class BannerAdapter extends PagerAdapter {
        @Override
        public int getCount() {
            // No pages are built until a HolderCreator is set, so instantiateItem never meets a
            // null creator.
            if (holderCreator == null) return 0;
            // Two extra pages when looping; for example, 3 items give 5 pages.
            return isLooping() ? list.size() + 2 : list.size();
        }

        @Override
        public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
            return view == object;
        }

        @SuppressWarnings("unchecked")
        @NonNull
        @Override
        public Object instantiateItem(@NonNull ViewGroup container, int position) {
            // A fresh holder for each page; it is kept in the view's tag, so destroyItem can hand
            // the same view back to it.
            ViewHolder<T> holder = holderCreator.createViewHolder();
            View view = LayoutInflater.from(container.getContext()).inflate(holder.getLayoutId(), container, false);
            // The real index is fixed when the page is built, so clicks report the list index, not
            // the pager position.
            int real = realPosition(position);
            holder.onBind(view, list.get(real), real, list.size());
            view.setOnClickListener(v -> {
                if (onPageClickListener != null) onPageClickListener.onPageClick(real);
            });
            view.setTag(holder);
            container.addView(view);
            return view;
        }

        @SuppressWarnings("unchecked")
        @Override
        public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            // The holder is given the pager position, which when looping is offset from the list
            // index that onBind received.
            View view = (View) object;
            ((ViewHolder<T>) view.getTag()).destroyItem(view, position);
            container.removeView(view);
        }

        @Override
        public int getItemPosition(@NonNull Object object) {
            // Pages are rebuilt from the list on notifyDataSetChanged.
            return POSITION_NONE;
        }
    }

    /**
     * One dot per page, the current page's in the checked colour.
     */
    private class Indicator extends View {
        private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        /**
         * Each dot is this wide and the gap between dots is the same, giving a stride of two dots.
         */
        private final int dot = BannerUtils.dp2px(6);
        int normalColor = 0x88FFFFFF;
        int checkedColor = 0xFFFFFFFF;

        Indicator(Context context) {
            super(context);
        }

        @Override
        protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            // Width is padding plus count dots and count-1 gaps. For example, 3 items with 6dp
            // dots give 5×6 = 30dp, plus 16dp of padding. With fewer than two items, count is 0
            // and only the padding remains.
            int count = list.size() > 1 ? list.size() : 0;
            setMeasuredDimension(getPaddingLeft() + getPaddingRight() + Math.max(0, count * 2 - 1) * dot,
                    MeasureSpec.getSize(heightMeasureSpec));
        }

        @Override
        protected void onDraw(Canvas canvas) {
            // Matches onMeasure: no dots for a single item or none.
            if (list.size() < 2) return;
            int current = realPosition(viewPager.getCurrentItem());
            float y = getHeight() / 2f;
            for (int i = 0; i < list.size(); i++) {
                paint.setColor(i == current ? checkedColor : normalColor);
                // Dot i is centred half a dot into its slot, and each slot starts two dots after
                // the previous one, so dot 2 is centred 4.5 dots past the left padding.
                canvas.drawCircle(getPaddingLeft() + i * 2 * dot + dot / 2f, y, dot / 2f, paint);
            }
        }
    }
}
