package com.lanvotra.youliao.jilei;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.fragment.app.FragmentActivity;

import com.lanvotra.youliao.presenter.base.BasePresenter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** A fragment on BaseFragment attaches its presenter, builds its view once, reports its first showing once and detaches. */
@RunWith(RobolectricTestRunner.class)
public class BaseFragmentTest {

    public static class Page extends BaseFragment<BasePresenter> {
        int views, firstVisible;

        @Override
        public View createView(LayoutInflater inflater, ViewGroup parent, Bundle savedInstanceState) {
            views++;
            return new FrameLayout(inflater.getContext());
        }

        @Override
        public BasePresenter createPresenter() {
            return new BasePresenter();
        }

        @Override
        public void onFirstVisible() {
            firstVisible++;
        }
    }

    @Test
    public void fragmentAttachesItsPresenterAndReportsFirstVisibilityOnce() {
        ActivityController<FragmentActivity> controller = Robolectric.buildActivity(FragmentActivity.class).setup();
        Page page = new Page();
        page.setUserVisibleHint(false); // as a pager does for a page it does not show yet
        controller.get().getSupportFragmentManager().beginTransaction().add(android.R.id.content, page).commitNow();

        assertSame(page, page.mPresenter.mView);
        assertEquals(1, page.views);
        assertEquals(0, page.firstVisible); // lazy: waits for the pager to show it
        page.setUserVisibleHint(true);
        page.setUserVisibleHint(false);
        page.setUserVisibleHint(true);
        assertEquals(1, page.firstVisible);

        BasePresenter presenter = page.mPresenter;
        controller.destroy();
        assertNull(presenter.mView);
    }
}
