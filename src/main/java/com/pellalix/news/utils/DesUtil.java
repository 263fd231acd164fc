/*
 * Encrypts a string with DES in ECB mode and PKCS5 padding under a fixed key, and returns
 * single-line Base64. The same input always gives the same output.
 */
package com.pellalix.news.utils;

import android.util.Base64;

import java.nio.charset.Charset;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;

/**
 * 密码加密后再发给服务器（DES/ECB，Base64 输出，相同输入得到相同结果）
 */
public class DesUtil {
	private static final String KEY = "pellalix";

	public static String encrypt(String data) {
		try {
			Cipher cipher = Cipher.getInstance("DES/ECB/PKCS5Padding");
			// DESKeySpec takes the first 8 bytes of the key bytes.
			cipher.init(Cipher.ENCRYPT_MODE, SecretKeyFactory.getInstance("DES")
					.generateSecret(new DESKeySpec(KEY.getBytes(Charset.forName("UTF-8")))));
			return Base64.encodeToString(cipher.doFinal(data.getBytes(Charset.forName("UTF-8"))), Base64.NO_WRAP);
		} catch (Exception e) {
			// Any failure, including a null data argument, becomes an unchecked exception.
			throw new RuntimeException(e);
		}
	}
}
