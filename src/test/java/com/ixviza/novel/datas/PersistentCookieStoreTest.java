package com.ixviza.novel.datas;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import com.ixviza.novel.AppTest;

import java.net.CookieManager;
import java.net.CookiePolicy;
import java.net.HttpCookie;
import java.net.URI;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class PersistentCookieStoreTest extends AppTest {

    /**
     * Cookies set through the CookieManager that RetrofitUtil wires up are there again for a new
     * store, as after a restart; a cookie the server expires is gone for it too.
     */
    @Test
    public void cookiesSurviveARestart() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        URI uri = URI.create(server.baseUrl());
        CookieManager manager = new CookieManager(new PersistentCookieStore(app), CookiePolicy.ACCEPT_ALL);
        manager.put(uri, Collections.singletonMap("Set-Cookie",
                Arrays.asList("sid=abc; Path=/", "old=1; Path=/")));
        manager.put(uri, Collections.singletonMap("Set-Cookie", Collections.singletonList("old=1; Max-Age=0; Path=/")));

        List<HttpCookie> kept = new PersistentCookieStore(app).get(uri);
        assertEquals(1, kept.size());
        assertEquals("sid", kept.get(0).getName());
        assertEquals("abc", kept.get(0).getValue());
    }
}
