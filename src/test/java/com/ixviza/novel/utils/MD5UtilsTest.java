package com.ixviza.novel.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The reader shows a chapter only when the server's sign matches the key it derives. */
@RunWith(RobolectricTestRunner.class)
public class MD5UtilsTest {

    @Test
    public void chapterKeyAndSignCheck() {
        String key = MD5Utils.getAesDecrypt(RuntimeEnvironment.getApplication(), 123456, "7", 3);
        assertEquals(16, key.length());
        assertFalse(key.equals(MD5Utils.getAesDecrypt(RuntimeEnvironment.getApplication(), 123457, "7", 3)));
        String encryption = "0123456789abcdef";
        // The server signs md5(key + encryption)[8..24].
        String sign = md5(key + encryption).substring(8, 24);
        assertTrue(MD5Utils.chapterContentValidate(key, encryption, sign));
        assertFalse(MD5Utils.chapterContentValidate(key, "fedcba9876543210", sign));
    }

    private static String md5(String s) {
        try {
            byte[] d = java.security.MessageDigest.getInstance("MD5").digest(s.getBytes());
            return String.format("%032x", new java.math.BigInteger(1, d));
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }
}
