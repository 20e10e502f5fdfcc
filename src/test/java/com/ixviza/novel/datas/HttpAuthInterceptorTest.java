package com.ixviza.novel.datas;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.ixviza.novel.AppTest;
import com.ixviza.novel.datas.model.User;
import com.ixviza.novel.utils.RetrofitUtil;
import com.ixviza.novel.utils.UserManager;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class HttpAuthInterceptorTest extends AppTest {

    /**
     * The token header follows UserManager: none before login, the stored one after login (also
     * once it is read back as at a launch), none after logout.
     */
    @Test
    public void tokenHeaderFollowsLoginState() {
        Context app = RuntimeEnvironment.getApplication();
        assertEquals(RespErrorCode.TOKEN_EXPIRED, RetrofitUtil.getApiClient().myCoins().blockingFirst().status);

        login("reader@example.com", "reader123");
        UserManager.init(app);
        assertTrue(UserManager.isLogin());
        assertEquals(50f, RetrofitUtil.getApiClient().myCoins().blockingFirst().data.price, 0f);

        UserManager.logout(app, new User());
        assertEquals(RespErrorCode.TOKEN_EXPIRED, RetrofitUtil.getApiClient().myCoins().blockingFirst().status);
    }
}
