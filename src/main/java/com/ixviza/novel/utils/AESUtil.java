package com.ixviza.novel.utils;

import android.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * 章节内容解密
 */
public class AESUtil {

	/**
	 * Decrypts a chapter: content is Base64 of AES/CBC/PKCS5Padding, key the 16 characters of
	 * MD5Utils.getAesDecrypt, encryption the response's 16-character IV (key and IV as UTF-8 bytes).
	 * Never throws and never returns null: any failure gives "".
	 */
	public static String decrypt(String content, String key, String encryption) {
		try {
			Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
			cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(key.getBytes("UTF-8"), "AES"),
					new IvParameterSpec(encryption.getBytes("UTF-8")));
			return new String(cipher.doFinal(Base64.decode(content, Base64.DEFAULT)), "UTF-8");
		} catch (Exception e) {
			e.printStackTrace();
			return "";
		}
	}
}
