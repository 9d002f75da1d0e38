/*
 * Builds request JSON the way the app does and encrypts it with EncryptionService. It then
 * reverses the encryption with AES/ECB/PKCS5Padding: the Base64 key k opens the Base64 data d, and
 * the result must equal the original JSON exactly.
 */
package com.iflytek.mobileXCorebusiness.base.utils.security;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.iflytek.mobileXCorebusiness.businessFramework.domain.DeviceInfo;
import com.iflytek.mobileXCorebusiness.businessFramework.domain.RequestData;

import java.nio.charset.StandardCharsets;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import org.junit.Test;

/**
 * k and d decrypt back to the request JSON, the way the backend replacement reads them.
 */
public class EncryptionServiceTest {

    @Test
    public void encryptedRequestDecryptsBackToItsJson() throws Exception {
        JsonObject params = new JsonObject();
        params.addProperty("userName", "张三");
        DeviceInfo device = new DeviceInfo();
        device.setUUID("u1");
        String json = new Gson().toJson(new RequestData(null, "S4021", params, "10003", "1042", device, null));

        // No Context is passed; encryption must still succeed without one.
        EncryptionVO vo = EncryptionService.encrypt(json, null);
        Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
        cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(Base64.getDecoder().decode(vo.getKey()), "AES"));
        String decrypted = new String(cipher.doFinal(Base64.getDecoder().decode(vo.getData())), StandardCharsets.UTF_8);

        assertEquals(json, decrypted);
        // A 16-byte key is an AES-128 key.
        assertEquals(16, Base64.getDecoder().decode(vo.getKey()).length);
        // Encrypting the same JSON a second time gives a different key, so the key is not fixed.
        assertNotEquals(vo.getKey(), EncryptionService.encrypt(json, null).getKey());
    }
}
