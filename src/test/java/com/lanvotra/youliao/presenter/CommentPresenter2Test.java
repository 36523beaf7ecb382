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
import app.bean.VideoDetailBean;
import app.contract.KeyAttachListener4;
import stubserver.StubServer;

/**
 * The long-video player (YLSPBFActivity) calls CommentPresenter2 as follows: reportComment loads the
 * detail, likeComment/deleteComment when not liked/liked, submitComment/replyComment when not
 * collected/collected. Each must reach its endpoint and the matching view state.
 */
@RunWith(RobolectricTestRunner.class)
public class CommentPresenter2Test {
    private StubServer server;
    private final CommentPresenter2 presenter = new CommentPresenter2();
    private String last;
    private VideoDetailBean detail;

    private final KeyAttachListener4 view = new KeyAttachListener4() {
        @Override public void reportError(String onError) { last = "error " + onError; }
        @Override public void attachKeyListener(VideoDetailBean bean) { detail = bean; last = "detail"; }
        @Override public void setLoaded2(Boolean loaded) { last = "uncollected"; }
        @Override public void setFailed2(Boolean failed) { last = "collected"; }
        @Override public void setPaused2(Boolean paused) { last = "liked"; }
        @Override public void setHidden(Boolean hidden) { last = "unliked"; }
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

    /** Reloads the detail and returns "like/collect" as the server reports them. */
    private String state() throws InterruptedException {
        presenter.reportComment("1");
        assertEquals("detail", await());
        return detail.getVideoBean().getIsLike() + "/" + detail.getVideoBean().getIsEnshrine();
    }

    @Test
    public void likeAndCollectReachTheirOwnSetsOnTheServer() throws Exception {
        assertEquals("0/0", state());
        presenter.likeComment("1");
        assertEquals("liked", await());
        assertEquals("1/0", state());
        presenter.submitComment("1");
        assertEquals("collected", await());
        assertEquals("1/1", state());
        presenter.deleteComment("1");
        assertEquals("unliked", await());
        assertEquals("0/1", state());
        presenter.replyComment("1");
        assertEquals("uncollected", await());
        assertEquals("0/0", state());
    }
}
