package com.lanvotra.youliao.jilei;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import com.lanvotra.youliao.jiemian.XiuGaiZhangHaoActivity;
import com.lanvotra.youliao.presenter.DetailPresenter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** A screen on BaseActivity gets its presenter attached, lays itself out in init() and lets go of the presenter when destroyed. */
@RunWith(RobolectricTestRunner.class)
public class BaseActivityTest {

    @Test
    public void screenOpensWithItsLayoutAndPresenter() {
        ActivityController<XiuGaiZhangHaoActivity> controller = Robolectric.buildActivity(XiuGaiZhangHaoActivity.class).setup();
        XiuGaiZhangHaoActivity screen = controller.get();

        TextView title = screen.findViewById(zms0axc.wz3lk.zthmnzczm.R.id.id_layout_activity_bar_title1);
        assertEquals("修改登录账号", title.getText().toString());
        assertTrue(screen.mPresenter instanceof DetailPresenter);
        assertSame(screen, screen.mPresenter.mView);

        controller.destroy();
        assertNull(screen.mPresenter.mView);
    }
}
