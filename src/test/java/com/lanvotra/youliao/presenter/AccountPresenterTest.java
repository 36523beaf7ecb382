package com.lanvotra.youliao.presenter;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.lanvotra.youliao.gonggong.utils.PrefsManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.bean.ApiUrls;
import app.bean.CartoonDetailBean;
import app.contract.RunningListener;
import stubserver.StubServer;

/**
 * The comic detail screen (YLMHXQActivity) calls loadStatus for the detail, loadProfile to add the
 * comic to the shelf and loadFlag to take it off; the server's favourite state follows.
 */
@RunWith(RobolectricTestRunner.class)
public class AccountPresenterTest {
    private StubServer server;
    private final AccountPresenter presenter = new AccountPresenter();
    private String last;
    private CartoonDetailBean detail;

    private final RunningListener view = new RunningListener() {
        @Override public void setRunning(Boolean running) { last = "added"; }
        @Override public void reportError(String onError) { last = "error " + onError; }
        @Override public void attachMainListener(CartoonDetailBean bean) { detail = bean; last = "detail"; }
        @Override public void setStopped(Boolean stopped) { last = "removed"; }
    };

    @Before
    public void start() throws Exception {
        server = StubServer.start(0);
        ApiUrls.getInstance().setDomain(server.baseUrl());
        PrefsManager.setUserId("501");
        presenter.attachView(view);
    }

    @After
    public void stop() {
        server.stop();
    }

    private String await() throws InterruptedException {
        for (long end = System.currentTimeMillis() + 10000; last == null && System.currentTimeMillis() < end; Thread.sleep(10)) {
            shadowOf(Looper.getMainLooper()).idle();
        }
        String r = last;
        last = null;
        return r;
    }

    private int favourite() throws InterruptedException {
        presenter.loadStatus("1");
        assertEquals("detail", await());
        return detail.getCartoonBean().getCartoonFavorites();
    }

    @Test
    public void shelfAddAndRemoveFollowOnTheServer() throws Exception {
        assertEquals(0, favourite());
        presenter.loadProfile("1");
        assertEquals("added", await());
        assertEquals(1, favourite());
        presenter.loadFlag("1");
        assertEquals("removed", await());
        assertEquals(0, favourite());
    }
}
