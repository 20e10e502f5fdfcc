package com.ixviza.novel.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.ixviza.novel.AppTest;
import com.ixviza.novel.service.FCMService;
import com.ixviza.novel.utils.SharedPreUtil;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class DeviceBindTest extends AppTest {

    /**
     * The host's part: Google Play services would have given the app a push token; here it is
     * put where the Firebase SDK keeps it (sender id gcm_defaultSenderId, app version 28).
     */
    private static void givePushToken(String token) {
        RuntimeEnvironment.getApplication().getSharedPreferences("com.google.android.gms.appid", Context.MODE_PRIVATE)
                .edit().putString("|T|123456789012|*", "{\"token\":\"" + token + "\",\"appVersion\":\"28\",\"timestamp\":"
                + System.currentTimeMillis() + "}").commit();
    }

    @Test
    public void uuidAndTokenReachTheServerOnce() {
        givePushToken("token-1");
        assertEquals("token-1", FCMService.getToken());
        start(MainActivity.class);
        waitFor(() -> server.uuids.size() == 1 && server.fcmTokens.contains("token-1"));
        // The app keeps both only once it has taken the server's answers.
        waitFor(() -> SharedPreUtil.getBoolean("isBindUUID") && "token-1".equals(SharedPreUtil.getString("fcm_token", "")));

        server.uuids.clear();
        server.fcmTokens.clear();
        MainActivity again = start(MainActivity.class);
        // The store's home list comes after the start requests were sent.
        waitFor(() -> again.findViewById(com.ixviza.novel.R.id.tv_bookname) != null);
        assertTrue(server.uuids.isEmpty());
        assertTrue(server.fcmTokens.isEmpty());
    }
}
