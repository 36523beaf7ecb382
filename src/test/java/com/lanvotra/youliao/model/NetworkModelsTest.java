package com.lanvotra.youliao.model;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.net.Uri;
import android.os.Looper;

import com.lanvotra.youliao.gonggong.callback.ResultPairCallback;
import com.lanvotra.youliao.gonggong.callback.SuccessCallback;
import com.lanvotra.youliao.gonggong.utils.PrefsManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;

import app.bean.ApiUrls;
import app.bean.PersonBean;
import stubserver.StubServer;

/** Models reach the stub server through the HTTP layer and hand parsed results to their callbacks. */
@RunWith(RobolectricTestRunner.class)
public class NetworkModelsTest {
    private StubServer server;
    private final Object[] got = new Object[2];

    @Before
    public void start() throws Exception {
        server = StubServer.start(0);
        ApiUrls.getInstance().setDomain(server.baseUrl());
        PrefsManager.setUserId("501");
    }

    @After
    public void stop() {
        server.stop();
    }

    /** Idles the main looper until a callback has delivered, for at most ten seconds. */
    private void await() throws InterruptedException {
        for (long end = System.currentTimeMillis() + 10000; got[1] == null && System.currentTimeMillis() < end; Thread.sleep(10)) {
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    private final ResultPairCallback pair = new ResultPairCallback() {
        @Override
        public void onFirstResult(int what, Object result) {
            got[0] = "first";
            got[1] = result;
        }

        @Override
        public void onSecondResult(int what, Object result) {
            got[0] = "second";
            got[1] = result;
        }
    };

    private final SuccessCallback success = new SuccessCallback() {
        @Override
        public void onSuccess(Object result) {
            got[0] = "success";
            got[1] = result;
        }

        @Override
        public void onFail(Object msg) {
            got[0] = "fail";
            got[1] = msg;
        }
    };

    @Test
    public void categoryListArrivesAsBeans() throws Exception {
        new CategoryListModel().loadCategoryList(3, "1", 1, pair);
        await();
        assertEquals("first", got[0]);
        HashSet<String> names = new HashSet<>();
        for (Object bean : (ArrayList<?>) got[1]) names.add(((PersonBean) bean).getPersonName());
        assertEquals(new HashSet<>(Arrays.asList("Group 1", "Group 2")), names);
    }

    @Test
    public void loginBindsTheAccount() throws Exception {
        new LoginModel().login("tester01", "secret01", success);
        await();
        assertEquals("success", got[0]);
        assertEquals(true, got[1]);
    }

    @Test
    public void refusedLoginPassesTheServerMessage() throws Exception {
        new LoginModel().login("tester01", "123", success);
        await();
        assertEquals("fail", got[0]);
        assertEquals("账号和密码至少6位", got[1]);
    }

    @Test
    public void multipartUploadIsDecryptedAndParsed() throws Exception {
        server.setCoin("501", 10);
        File picture = File.createTempFile("face", ".png");
        Files.copy(Paths.get("stubs/server/data/img/b1.png"), picture.toPath(), java.nio.file.StandardCopyOption.REPLACE_EXISTING);
        new UploadRepository().uploadImage(Uri.fromFile(picture), 2, pair);
        await();
        assertEquals("first", got[0]);
        assertEquals(true, got[1]);
    }
}
