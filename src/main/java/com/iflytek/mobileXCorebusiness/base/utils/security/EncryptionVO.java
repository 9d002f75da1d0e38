/*
 * Immutable pair of Base64 strings produced by EncryptionService.encrypt: the key in key and the
 * ciphertext in data.
 */
package com.iflytek.mobileXCorebusiness.base.utils.security;

/**
 * 加密结果：k 加密后的密钥，d 加密后的数据
 */
public class EncryptionVO {
	private String key;
	private String data;

	public EncryptionVO(String key, String data) {
		this.key = key;
		this.data = data;
	}

	public String getKey() {
		return key;
	}

	public String getData() {
		return data;
	}
}
