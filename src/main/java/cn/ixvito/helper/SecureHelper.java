/*
 * Computes MD5 digests as hex text and derives 24-byte keys from them for DESede encryption and
 * decryption, with ciphertext carried as Base64.
 */
package cn.ixvito.helper;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * 加密帮助类：MD5摘要与3DES加解密
 */
public class SecureHelper {

	/**
	 * MD5摘要，返回大写十六进制
	 */
	public static String md5(String value) {
		StringBuilder sb = new StringBuilder();
		for (byte b : digest(value)) {
			// %02X prints each byte as two upper-case hex digits, negatives included, so the
			// result is always 32 characters.
			sb.append(String.format("%02X", b));
		}
		return sb.toString();
	}

	/**
	 * 由名称生成24字节的3DES密钥
	 */
	public static byte[] getSecureKey(String name) {
		byte[] digest = digest(name);
		// The 16 digest bytes are padded with zeros to 24, and those last 8 are then overwritten
		// with the digest's first 8 bytes, so the key reads K1, K2, K1.
		byte[] key = Arrays.copyOf(digest, 24);
		System.arraycopy(digest, 0, key, 16, 8);
		return key;
	}

	private static byte[] digest(String value) {
		try {
			return MessageDigest.getInstance("MD5").digest(value.getBytes(StandardCharsets.UTF_8));
		} catch (Exception e) {
			// MD5 is an algorithm every Java platform must provide, so the checked exception is
			// wrapped unchecked.
			throw new IllegalStateException(e);
		}
	}

	/**
	 * 3DES加密，返回Base64文本
	 */
	public static String des3Encrypt(String value, byte[] key) {
		try {
			// The same transformation string as in decryption, so output from one can be read by
			// the other.
			Cipher cipher = Cipher.getInstance("DESede/ECB/PKCS5Padding");
			cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key, "DESede"));
			return Base64.getEncoder().encodeToString(cipher.doFinal(value.getBytes(StandardCharsets.UTF_8)));
		} catch (Exception e) {
			// Any failure, including a null value or a key of the wrong length, gives null.
			return null;
		}
	}

	/**
	 * 3DES解密，失败返回null
	 */
	public static String des3Decrypt(String value, byte[] key) {
		try {
			Cipher cipher = Cipher.getInstance("DESede/ECB/PKCS5Padding");
			cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(key, "DESede"));
			// Base64 is decoded first, then the decrypted bytes are read as UTF-8.
			return new String(cipher.doFinal(Base64.getDecoder().decode(value)), StandardCharsets.UTF_8);
		} catch (Exception e) {
			return null;
		}
	}
}
