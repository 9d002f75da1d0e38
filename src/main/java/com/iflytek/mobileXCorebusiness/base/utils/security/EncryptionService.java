/*
 * Encrypts a JSON string under a new random AES key on each call and returns the key and the
 * ciphertext, both Base64-encoded, in an EncryptionVO.
 */
package com.iflytek.mobileXCorebusiness.base.utils.security;

import android.content.Context;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.SecureRandom;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * 请求加密：每次请求生成新的AES密钥，k 为密钥的Base64，d 为 AES/ECB/PKCS5Padding 密文的Base64
 */
public final class EncryptionService {
	private static final SecureRandom RANDOM = new SecureRandom();

	private EncryptionService() {
	}

	public static EncryptionVO encrypt(String json, Context context) {
		// 16 random bytes make an AES-128 key, which encodes to 24 Base64 characters.
		byte[] key = new byte[16];
		RANDOM.nextBytes(key);
		try {
			Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
			cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key, "AES"));
			// The text is encoded as UTF-8 first. For example, a 20-byte JSON body pads to 32
			// bytes of ciphertext, which encodes to 44 Base64 characters.
			byte[] data = cipher.doFinal(json.getBytes(StandardCharsets.UTF_8));
			return new EncryptionVO(Base64.encode(key), Base64.encode(data));
		} catch (GeneralSecurityException e) {
			// AES/ECB/PKCS5Padding 是每个平台都必须提供的算法
			throw new IllegalStateException(e);
		}
	}
}
