/*
 * Encrypts a string with Triple DES (DESede) under a fixed key padded or cut to 24 bytes, then
 * returns the cipher bytes passed through Encoder.encode as a String; null input gives null.
 */
package com.dalvotix.player;

import com.common.util.Encoder;

import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESedeKeySpec;

/**
 * 加密模块
 */
public final class DesEncryptor {
	/**
	 * 加密
	 * @param dat
	 *            要加密数据
	 * @return 加密后数据
	 */
	public static String encrypt(String dat)  {
		String data = null;
		// getBytes here and on dat below uses the platform default charset.
		byte[] key = padKey("ENCRYPTION_KEY_PLACEHOLDER".getBytes());
		if(dat == null) {
			return null;
		}
		if (key == null) {
			throw new IllegalArgumentException("The key can not be null");
		}
		data = new String (Encoder.encode (desEncrypt (dat.getBytes (), key))) ;
		
		return data;
	}

	/**
	 * Always returns 24 bytes: a 10-byte key fills the first 10 and zeros follow, a 30-byte key
	 * keeps its first 24, and null gives 24 zeros.
	 */
	private static byte[] padKey(byte[] sKey) {
		byte[] paddedKey = new byte[24];
		if (sKey != null) {
			if (sKey.length >= paddedKey.length) {
				System.arraycopy(sKey, 0, paddedKey, 0, paddedKey.length);
			} else {
				System.arraycopy(sKey, 0, paddedKey, 0, sKey.length);
				Arrays.fill(paddedKey, sKey.length, paddedKey.length,
						(byte) 0);
			}
		}
		return paddedKey;
	}

	private static byte[] desEncrypt(byte[] data, byte[] key) {
		if (data == null) {
			return null;
		}
		if (key == null) {
			throw new IllegalArgumentException("The key can not be null");
		}
		try {
			// key is already 24 bytes here, so padding again yields the same bytes.
			byte[] sk = padKey(key);
			// 从原始密匙数据创建DESKeySpec对象
			DESedeKeySpec dks = new DESedeKeySpec(sk);
			// 创建一个密匙工厂，然后用它把DESKeySpec转换成一个SecretKey对象
			SecretKeyFactory keyFactory = SecretKeyFactory.getInstance("DESEde");
			SecretKey secretKey = keyFactory.generateSecret(dks);

			Cipher cipher = Cipher.getInstance("DESEde");
			cipher.init(Cipher.ENCRYPT_MODE, secretKey);

			return cipher.doFinal(data);
		} catch (Exception e) {
			throw sneakyThrow(new Exception("Error encrypting", e));
		}
	}

	/** 不经声明抛出受检异常. */
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
		throw (T) thrown;
	}

}
