package com.lanvotra.youliao;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.lanvotra.youliao.gonggong.utils.PrefsManager;

import org.junit.rules.ExternalResource;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import app.bean.ApiUrls;
import stubserver.StubServer;

/** Starts the stub server for each test, points the app at it as user 501, and stops it afterwards. */
public class StubServerRule extends ExternalResource {
    public StubServer server;

    @Override
    protected void before() throws Exception {
        server = StubServer.start(0);
        ApiUrls.getInstance().setDomain(server.baseUrl());
        PrefsManager.setUserId("501");
    }

    @Override
    protected void after() {
        server.stop();
    }

    /** Runs the main looper (its clock too, for layout frames) until done, for at most ten seconds. */
    public static void await(BooleanSupplier done) throws InterruptedException {
        for (long end = System.currentTimeMillis() + 10000; !done.getAsBoolean() && System.currentTimeMillis() < end; Thread.sleep(10)) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
        }
    }
}
