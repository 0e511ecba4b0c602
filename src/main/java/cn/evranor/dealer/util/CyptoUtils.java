/*
 * Produces MD5 hex digests and reversible AES text encryption. The AES key is the 16-byte MD5 of
 * the key string, and ciphertext travels as Base64 without line breaks. encode and decode must use
 * the same key string; any failure is logged and returns "".
 */
package cn.evranor.dealer.util;

import android.util.Base64;

import java.security.MessageDigest;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * 加密解密工具：md5 摘要，以及按密钥可逆的 AES 加密（密钥由密钥字符串的 md5 得到，结果为 Base64）
 */
public class CyptoUtils {

	/**
	 * ECB mode uses no IV, which is why encode needs only the key and equal inputs give equal
	 * outputs.
	 */
	private static final String ALGORITHM = "AES/ECB/PKCS5Padding";

	/**
	 * md5，结果为小写十六进制
	 */
	public static String md5(String s) {
		try {
			MessageDigest digest = MessageDigest.getInstance("MD5");
			byte[] bytes = digest.digest(s.getBytes("UTF-8"));
			StringBuilder sb = new StringBuilder();
			for (byte b : bytes) {
				// b & 0xff turns the signed byte into 0–255 and %02x pads it, so byte 10 becomes
				// "0a" and the result is always 32 characters.
				sb.append(String.format("%02x", b & 0xff));
			}
			return sb.toString();
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}

	private static SecretKeySpec keySpec(String key) throws Exception {
		// MD5 always yields 16 bytes, so any key string, of any length, becomes an AES-128 key.
		byte[] k = MessageDigest.getInstance("MD5").digest(key.getBytes("UTF-8"));
		return new SecretKeySpec(k, "AES");
	}

	/**
	 * 加密，相同的密钥和数据总得到相同的结果
	 */
	public static String encode(String key, String data) {
		try {
			Cipher cipher = Cipher.getInstance(ALGORITHM);
			cipher.init(Cipher.ENCRYPT_MODE, keySpec(key));
			byte[] bytes = cipher.doFinal(data.getBytes("UTF-8"));
			return Base64.encodeToString(bytes, Base64.NO_WRAP);
		} catch (Exception e) {
			TLog.log("CyptoUtils", "加密失败：" + e.getMessage());
			return "";
		}
	}

	/**
	 * 解密，数据不是用该密钥加密的时返回 ""
	 */
	public static String decode(String key, String data) {
		try {
			Cipher cipher = Cipher.getInstance(ALGORITHM);
			cipher.init(Cipher.DECRYPT_MODE, keySpec(key));
			// Uses the same NO_WRAP flag as encode; text from another key or with bad padding
			// throws and ends in "".
			byte[] bytes = cipher.doFinal(Base64.decode(data, Base64.NO_WRAP));
			return new String(bytes, "UTF-8");
		} catch (Exception e) {
			TLog.log("CyptoUtils", "解密失败：" + e.getMessage());
			return "";
		}
	}
}
