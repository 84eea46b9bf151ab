/*
 * Builds DES ciphers from a fixed class key. An instance holds an encrypt and a decrypt cipher
 * keyed with the first 8 bytes of that key. The static encrypt method uses none of that state: it
 * pads its input with spaces to a multiple of 8 UTF-8 bytes, encrypts it with DES/ECB/NoPadding
 * under a key derived from the same string, and returns the result of Encoder.encode as a String.
 */
package com.common.util;

import java.io.UnsupportedEncodingException;
import java.security.InvalidKeyException;
import java.security.Key;
import java.security.NoSuchAlgorithmException;
import java.security.spec.InvalidKeySpecException;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;
import javax.crypto.spec.SecretKeySpec;

public final class StringCodec {

	private Cipher encryptCipher = null;
	private Cipher decryptCipher = null;
	private static String secretKey="DES_KEY_PLACEHOLDER";

	public StringCodec() throws InvalidKeyException, NoSuchAlgorithmException, NoSuchPaddingException{
		this(StringCodec.secretKey);
	}
	
	private StringCodec(String secretKey) throws InvalidKeyException, NoSuchAlgorithmException,NoSuchPaddingException {
		// getBytes here uses the platform default charset, while encrypt uses UTF-8.
		Key key = toDesKey(secretKey.getBytes());
		encryptCipher = Cipher.getInstance("DES");
		encryptCipher.init(Cipher.ENCRYPT_MODE, key);

		decryptCipher = Cipher.getInstance("DES");
		decryptCipher.init(Cipher.DECRYPT_MODE, key);
	}

	/**
	 * 加密：原文先用空格补齐到8的倍数，再以DES/ECB加密并编码
	 */
	public static String encrypt(String password) throws UnsupportedEncodingException, InvalidKeyException, NoSuchAlgorithmException, InvalidKeySpecException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {
		Cipher ecipher = Cipher.getInstance("DES/ECB/NoPadding");
		String rawPwd=null;
		// Padding is counted in UTF-8 bytes because NoPadding rejects input that is not whole
		// 8-byte blocks. Example: 10 bytes gives times 1 and 6 spaces, 16 bytes in all, while 16
		// bytes stays as is. Trailing spaces in the original cannot be told from padding after
		// decryption.
		int lens=password.getBytes("UTF-8").length;
		if(lens%8>0){
			int times=lens/8;
			rawPwd=password;
			int addString=(times+1)*8-lens;
			for(int i=0;i<addString;i++){
				rawPwd=rawPwd+" ";
			}
			
		}else{
			rawPwd=password;
		}
		// DESKeySpec uses the first 8 bytes and throws InvalidKeyException if there are fewer.
		DESKeySpec dks = new DESKeySpec(secretKey.getBytes("UTF-8"));
		SecretKeyFactory keyFactory = SecretKeyFactory.getInstance("DES");
		SecretKey key = keyFactory.generateSecret(dks);
		ecipher.init(Cipher.ENCRYPT_MODE, key);
		byte[] ecored = Encoder.encode(ecipher.doFinal(rawPwd.getBytes("UTF-8")));
		return new String(ecored);
	}

	/**
	 * 格式化key
	 */
	private static Key toDesKey(byte[] arrBTmp) {
		// Shorter keys are zero-filled and longer ones truncated: a 5-byte key gets 3 zero bytes
		// at the end.
		byte[] arrB = new byte[8]; // 创建一个空的8字节数组（默认值为0）
		for (int i = 0; i < arrBTmp.length && i < arrB.length; i++) { // 将原始字节数组转换为8字节
			arrB[i] = arrBTmp[i];
		}

		Key key = new SecretKeySpec(arrB, "DES"); // 生成密钥
		return key;
	}
}
