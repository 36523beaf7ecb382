package com.lanvotra.youliao.model;

import static com.lanvotra.youliao.StubServerRule.await;
import static org.junit.Assert.assertEquals;

import android.net.Uri;

import com.lanvotra.youliao.StubServerRule;
import com.lanvotra.youliao.gonggong.callback.ResultPairCallback;
import com.lanvotra.youliao.gonggong.callback.SuccessCallback;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;

import app.bean.PersonBean;

/** Models reach the stub server through the HTTP layer and hand parsed results to their callbacks. */
@RunWith(RobolectricTestRunner.class)
public class NetworkModelsTest {
    @Rule
    public final StubServerRule stub = new StubServerRule();
    private final Object[] got = new Object[2];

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
        await(() -> got[1] != null);
        assertEquals("first", got[0]);
        HashSet<String> names = new HashSet<>();
        for (Object bean : (ArrayList<?>) got[1]) names.add(((PersonBean) bean).getPersonName());
        assertEquals(new HashSet<>(Arrays.asList("Group 1", "Group 2")), names);
    }

    @Test
    public void loginBindsTheAccount() throws Exception {
        new LoginModel().login("tester01", "secret01", success);
        await(() -> got[1] != null);
        assertEquals("success", got[0]);
        assertEquals(true, got[1]);
    }

    @Test
    public void refusedLoginPassesTheServerMessage() throws Exception {
        new LoginModel().login("tester01", "123", success);
        await(() -> got[1] != null);
        assertEquals("fail", got[0]);
        assertEquals("账号和密码至少6位", got[1]);
    }

    @Test
    public void multipartUploadIsDecryptedAndParsed() throws Exception {
        stub.server.setCoin("501", 10);
        File picture = File.createTempFile("face", ".png");
        Files.copy(Paths.get("stubs/server/data/img/b1.png"), picture.toPath(), java.nio.file.StandardCopyOption.REPLACE_EXISTING);
        new UploadRepository().uploadImage(Uri.fromFile(picture), 2, pair);
        await(() -> got[1] != null);
        assertEquals("first", got[0]);
        assertEquals(true, got[1]);
    }
}
