/*
 * Main tabbed screen. It builds a list of pages and a matching list of tabs, binds them to a
 * non-swipeable pager and a tab bar, and keeps the two in step through selectTab and onTabSelect.
 * Both lists depend on MyApplication.getAppStyle(): there are five entries when it is 1, and six
 * otherwise, with BlogTabFragment added at index 2. onCreate registers two receivers: a
 * JumpReceiver that gets this activity as its text callback (handled in onText), and an inline
 * receiver that opens the last tab on "to_mine". Each registration sets a flag, so onDestroy only
 * unregisters what succeeded. Leaving with back takes two presses within two seconds.
 */
package com.lanvotra.youliao.jiemian;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.lanvotra.youliao.fragment.BlogTabFragment;
import com.lanvotra.youliao.fragment.GirlsFragment;
import com.lanvotra.youliao.fragment.HomeFragment;
import com.lanvotra.youliao.fragment.MineFragment;
import com.lanvotra.youliao.fragment.OtherFragment;
import com.lanvotra.youliao.fragment.ShortVideoFragment;
import com.lanvotra.youliao.gonggong.callback.TextCallback;
import com.lanvotra.youliao.gonggong.utils.ContextUtils;
import com.lanvotra.youliao.gonggong.utils.ReceiverUtils;
import com.lanvotra.youliao.jilei.ActivityNavigator;
import com.lanvotra.youliao.jilei.MyApplication;
import com.lanvotra.youliao.adapter.MainPagerAdapter;
import com.lanvotra.youliao.zidingyi.NoScrollViewPager;
import com.lanvotra.youliao.zidingyi.tablayout.CommonTabLayout;
import com.lanvotra.youliao.zidingyi.tablayout.listener.OnTabSelectListener;

import java.util.ArrayList;

import app.bean.TabItem;
import app.receiver.JumpReceiver;

import com.lanvotra.youliao.R;

public class YLZYActivity extends AppCompatActivity implements OnTabSelectListener, TextCallback {
    private CommonTabLayout tabLayout;
    private NoScrollViewPager pager;
    private MainPagerAdapter adapter;
    private JumpReceiver jumpBroadcast ;
    /**
     * Set only after registerReceiver returns without throwing. onDestroy checks it, so a failed
     * or skipped registration is never unregistered.
     */
    private boolean jumpReceiverRegistered = false;


    /**
     * Same role as jumpReceiverRegistered, for the inline "to_mine" receiver.
     */
    private boolean mineReceiverRegistered = false;

    private BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent != null) {
                String action = intent.getAction();
                if (TextUtils.equals(action,"to_mine")) {
                    // Index of MineFragment, which is always the last page: 5 of six pages when
                    // the style is not 1, and 4 of five pages when it is.
                    int index = MyApplication.getAppStyle() != 1 ? 5 : 4;
                    selectTab(index);
                }
            }
        }
    };

    /**
     * Static route to selectTab for callers holding an instance; the same null and bounds checks
     * apply.
     */
    public static void selectTabOf(YLZYActivity activity, int index){
        activity.selectTab(index);
    }

    /**
     * Builds tab entries parallel to createPageFragments. Both use the same getAppStyle() == 1
     * test, so titles, icons and pages line up by index. Changing one list without the other would
     * point tabs at the wrong pages.
     */
    public final ArrayList createTabItems() {
        String[] titles;
        int[] normalIcons;
        int[] selectIcons;

        if (MyApplication.getAppStyle() == 1) {
            titles = new String[]{"影片", "有料","楼凤","抖阴","我的"};
            normalIcons = new int[]{R.drawable.home,R.drawable.ecy,R.drawable.ypdefult,R.drawable.icon_short,R.drawable.my};
            selectIcons = new int[]{R.drawable.home_select,R.drawable.ecy_select,R.drawable.ypelect,R.drawable.icon_short_select,R.drawable.my_select};
        } else {
            titles = new String[]{"影片","有料", "直播", "楼凤","抖阴","我的"};
            normalIcons = new int[]{R.drawable.home,R.drawable.ecy,R.drawable.zb,R.drawable.ypdefult,R.drawable.icon_short,R.drawable.my};
            selectIcons = new int[]{R.drawable.home_select,R.drawable.ecy_select,R.drawable.zb_select,R.drawable.ypelect,R.drawable.icon_short_select,R.drawable.my_select};
        }

        ArrayList tabs = new ArrayList();
        for (int i = 0; i < titles.length; i++) {
            // TabItem takes the selected icon before the normal one, so the two arrays are passed
            // in that order.
            TabItem tab = new TabItem(titles[i], selectIcons[i], normalIcons[i]);
            tabs.add(tab);
        }
        return tabs;
    }

    /**
     * Only the BlogTabFragment page is conditional. Every page after it shifts down by one when
     * the style is 1, which is why the tab indices used in onText and by the "to_mine" receiver
     * depend on the style.
     */
    public final ArrayList createPageFragments() {
        ArrayList fragments = new ArrayList();
        fragments.add(HomeFragment.newInstance());
        fragments.add(OtherFragment.newInstance());
        if (MyApplication.getAppStyle() != 1) {
            fragments.add(BlogTabFragment.newInstance());
        }
        fragments.add(GirlsFragment.newInstance());
        fragments.add(ShortVideoFragment.newInstance());
        fragments.add(MineFragment.newInstance());
        return fragments;
    }

    /**
     * Binds only when both lists are non-null and non-empty; otherwise it shows a toast and
     * finishes. The two sizes are not compared here.
     */
    public final void setupPages(ArrayList fragments, ArrayList tabItems) {
        if (fragments != null && !fragments.isEmpty() && tabItems != null && !tabItems.isEmpty()) {
            adapter = new MainPagerAdapter(getSupportFragmentManager());
            adapter.setFragments(fragments);

            boolean scrollable = false;
            //禁止ViewPager滑动切换
            pager.setScrollable(scrollable);

            // Setting the limit to the page count keeps every page attached once created, instead
            // of destroying pages that scroll off-screen.
            pager.setOffscreenPageLimit(fragments.size());
            pager.setAdapter(adapter);

            tabLayout.setTextSize(12);
            tabLayout.setIconSize(22);
            tabLayout.setTextSelectColor(Color.parseColor("#E95461"));
            tabLayout.setTextUnselectColor(Color.parseColor("#C0C0C0"));
            tabLayout.setTabData(tabItems);
            tabLayout.setOnTabSelectListener(this);


            // Starts both widgets at page 0 without animation, so the pager and the tab bar agree
            // from the start.
            pager.setCurrentItem(0, false);
            tabLayout.setCurrentTab(0);
        } else {
            Toast.makeText(getApplicationContext(), "页面数据初始化失败", Toast.LENGTH_SHORT).show();
            finish();
        }
    }

    /**
     * Returns true only for 0 <= index < adapter.getCount(). A null adapter (setupPages not run,
     * or its lists rejected) or an exception from getCount yields false. Example: with style 1 the
     * count is 5, so index 5 is rejected and index 4 is accepted.
     */
    public final boolean isValidPageIndex(int index) {
        if (index < 0) {
            return false;
        }
        try {
            if (adapter == null) {
                return false;
            }

            int count = adapter.getCount();
            return index < count;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Gives this activity to the JumpReceiver as its callback before registering, so "yl_jump"
     * broadcasts can reach onText.
     */
    public final void registerJumpReceiver() {
        try {
            IntentFilter filter = new IntentFilter();
            filter.addAction("yl_jump");
            jumpBroadcast = new JumpReceiver();

            jumpBroadcast.setJumpCallback(this);
            ReceiverUtils.registerReceiver(this,jumpBroadcast,filter);
            jumpReceiverRegistered = true;
        } catch (Exception e) {
            e.printStackTrace();
            jumpReceiverRegistered = false;
        }
    }

    public final void registerMineReceiver() {
        try {
            IntentFilter filter = new IntentFilter();
            filter.addAction("to_mine");
            ReceiverUtils.registerReceiver(this,receiver,filter);
            mineReceiverRegistered = true;
        } catch (Exception e) {
            e.printStackTrace();
            mineReceiverRegistered = false;
        }
    }


    /**
     * Moves the pager and the tab bar together without animation. Calls made before the views
     * exist, or with an out-of-range index, are ignored silently.
     */
    public final void selectTab(int index) {
        if (this.pager != null && this.tabLayout != null) {


            if (!isValidPageIndex(index)) {
                return;
            }


            this.pager.setCurrentItem(index,false);
            this.tabLayout.setCurrentTab(index);
        }
    }

    /**
     * Rebroadcasts the received jump string as the "action" extra of a "yl_other_jump" intent, for
     * whichever receiver listens on that action. Failures are only printed.
     */
    public final void sendOtherJump(String action) {
        try {
            Intent intent = new Intent();
            intent.setAction("yl_other_jump");
            intent.putExtra("action",action);
            ReceiverUtils.sendBroadcast(this,intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void attachBaseContext(Context base) {
        // The wrapped context becomes this activity's base, so resources and configuration come
        // from whatever ContextUtils.wrap returns.
        base = ContextUtils.wrap(base);
        super.attachBaseContext(base);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // On redirect, the saved state is dropped and no views, pages or receivers are set up.
        // Both registered flags stay false, so onDestroy unregisters nothing.
        if (ActivityNavigator.shouldRedirect(savedInstanceState)) {
            super.onCreate(null);
            ActivityNavigator.redirectToYLQDY2(this);
            return;
        }

        super.onCreate(savedInstanceState);

        this.setContentView(R.layout.activity_main);

        this.tabLayout = this.findViewById(R.id.id_main_table);
        this.pager = this.findViewById(R.id.id_main_pager);

        // Without these views, setupPages and selectTab cannot work, so the screen closes before
        // any receiver is registered.
        if (this.tabLayout == null || this.pager == null) {
            Toast.makeText(getApplicationContext(), "页面初始化失败", Toast.LENGTH_SHORT).show();
            this.finish();
            return;
        }

        ArrayList fragments = createPageFragments();
        ArrayList tabItems = createTabItems();

        setupPages(fragments, tabItems);

        // Receivers are registered after setupPages, so callbacks only arrive once pager setup has
        // been attempted. selectTab still guards against a null adapter.
        registerJumpReceiver();
        registerMineReceiver();
    }

    @Override
    public void onDestroy() {
        // Each receiver is unregistered only if its registration succeeded. Its flag is then
        // reset, so a repeated pass does nothing.
        if (jumpBroadcast != null && jumpReceiverRegistered) {
            try {
                unregisterReceiver(this.jumpBroadcast);
            } catch (Exception e) {
                e.printStackTrace();
            }
            jumpReceiverRegistered = false;
        }
        if (receiver != null && mineReceiverRegistered) {
            try {
                unregisterReceiver(this.receiver);
            } catch (Exception e) {
                e.printStackTrace();
            }
            mineReceiverRegistered = false;
        }
        super.onDestroy();
    }

    /**
     * Time of the last intercepted back press. Starting at 0 means the first press is always
     * intercepted.
     */
    private long exitTime = 0L;
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent e) {
        // Intercepts a back press unless another was intercepted within the last 2000 ms. Example:
        // a press at t=10000 shows the toast and stores 10000. A press at t=11500 (difference
        // 1500) falls through to super, while one at t=12500 (difference 2500) is intercepted
        // again.
        if (keyCode == KeyEvent.KEYCODE_BACK && e != null && e.getAction() == KeyEvent.ACTION_DOWN && System.currentTimeMillis() - this.exitTime > 2000L) {
            Toast.makeText(getApplicationContext(), "再按一次返回桌面", Toast.LENGTH_SHORT).show();
            this.exitTime = System.currentTimeMillis();
            return true;
        }
        return super.onKeyDown(keyCode, e);

    }

    @Override
    public void onTabSelect(int position) {
        // Only the pager is moved here, without animation; positions outside the adapter's range
        // are ignored.
        if (pager != null && isValidPageIndex(position)) {
            pager.setCurrentItem(position,false);
        }
    }

    @Override
    public void onTabReselect(int position) {
    }

    @Override
    public void onText(String text) {
        // Jump strings are acted on only in style 1; other styles, and empty or unknown text, do
        // nothing. In style 1, "yl_zb", "yl_mh", "yl_cg" and "yl_xs" open index 1 (OtherFragment)
        // and forward the string, while "yl_lf" opens index 2 (GirlsFragment).
        if (pager != null && tabLayout != null && !TextUtils.isEmpty(text)) {
            if (MyApplication.getAppStyle() == 1) {
                switch (text) {
                    case "yl_zb":
                    case "yl_mh":
                    case "yl_cg":
                    case "yl_xs":
                        selectTab(1);
                        // Sent after selectTab, so the target page is already current when the
                        // follow-up broadcast goes out.
                        sendOtherJump(text);
                        break;
                    case "yl_lf":
                        selectTab(2);
                        break;
                }
            }
        }
    }
}
