/*
 * Computes MD5 hex digests and uses their middle 16 characters both to check chapter text against
 * an expected value and to derive a per-chapter key string.
 */
package com.ixviza.novel.utils;

import android.content.Context;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * 校验值生成工具
 */
public class MD5Utils {

	/**
	 * 生成32位MD5十六进制字符串
	 */
	static String getMd5Value(String input) {
		MessageDigest md5 = null;
		try {
			md5 = MessageDigest.getInstance("MD5");
			md5.update(input.getBytes());
			int i;
			StringBuffer buf = new StringBuffer();
			byte[] b = md5.digest();
			// Each digest byte becomes two lowercase hex digits. A byte of -1 becomes 255 after
			// adding 256 and prints "ff", and a byte of 10 gets a leading "0" to give "0a", so 16
			// bytes yield 32 characters.
			for (int offset = 0; offset < b.length; offset++) {
				i = b[offset];
				if (i < 0) {
					i += 256;
				}
				if (i < 16) {
					buf.append("0");
				}
				buf.append(Integer.toHexString(i));
			}
			// 32位的加密
			return buf.toString();
		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
			return "";
		}
	}

	/**
	 * 章节内容md5验证
	 * @param content 章节内容
	 * @param salt 盐
	 * @param md5  待校验值
	 */
	public static boolean chapterContentValidate(String content, String salt, String md5) {
		String contentMd5 = getMd5Value(content + salt);
		// Compares characters 8 to 23 of the 32-character digest, 16 in total, with the given
		// value.
		if (contentMd5.substring(8, 24).equals(md5)) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * 章节内容加解密的key
	 * @param chapterId 章节id
	 * @param bookId 书籍id
	 * @param chapterCount 章节数量
	 */
	public static String getAesDecrypt(Context cxt, int chapterId, String bookId, int chapterCount) {
		// Joining the int chapterId to the String bookId makes the whole expression string
		// concatenation before hashing; e.g. 5, "b1" and 3 give "5b13" followed by the package
		// name.
		String key = getMd5Value(chapterId + bookId + chapterCount + AppUtils.getAppPackageName(cxt)).substring(8, 24);
		return key;
	}
}
