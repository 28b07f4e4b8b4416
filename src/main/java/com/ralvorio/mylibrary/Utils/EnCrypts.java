/*
 * The key is 32 random bytes, so the cipher is AES-256. The key is loaded, or created and saved,
 * in the constructor before any call. encrypt draws a fresh 16-byte IV for each call, so the same
 * input gives a different output each time. decrypt takes the first 16 decoded bytes as the IV and
 * the rest as cipher text. Cipher failures come out wrapped in IllegalStateException.
 */
package com.ralvorio.mylibrary.Utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.SecureRandom;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES/CBC/PKCS5Padding with a random IV prepended to the cipher text, Base64 encoded. The key is
 * random, made once per app install and kept in the app's private preferences file "EnCrypts".
 */
public class EnCrypts {

    private static final String Transformation = "AES/CBC/PKCS5Padding";
    private final SecretKeySpec mKey;
    private final SecureRandom mRandom = new SecureRandom();

    public EnCrypts(Context context) {
        SharedPreferences pref = context.getSharedPreferences("EnCrypts", Context.MODE_PRIVATE);
        String key = pref.getString("Key", null);
        if (key == null) {
            byte[] bytes = new byte[32];
            mRandom.nextBytes(bytes);
            key = Base64.encodeToString(bytes, Base64.NO_WRAP);
            // commit writes synchronously, so the key is on disk before the constructor returns
            // and before anything is encrypted with it.
            pref.edit().putString("Key", key).commit();
        }
        // 32 decoded bytes make an AES-256 key.
        mKey = new SecretKeySpec(Base64.decode(key, Base64.NO_WRAP), "AES");
    }

    public String encrypt(String value) {
        try {
            byte[] iv = new byte[16];
            mRandom.nextBytes(iv);
            Cipher cipher = Cipher.getInstance(Transformation);
            cipher.init(Cipher.ENCRYPT_MODE, mKey, new IvParameterSpec(iv));
            // PKCS5 padding rounds up to whole 16-byte blocks. Example: a 5-byte UTF-8 value
            // becomes 16 bytes of cipher text, 32 bytes with the IV, and 44 Base64 characters.
            byte[] data = cipher.doFinal(value.getBytes(StandardCharsets.UTF_8));
            byte[] out = new byte[iv.length + data.length];
            System.arraycopy(iv, 0, out, 0, iv.length);
            System.arraycopy(data, 0, out, iv.length, data.length);
            return Base64.encodeToString(out, Base64.NO_WRAP);
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }

    public String decrypt(String value) {
        try {
            byte[] in = Base64.decode(value, Base64.NO_WRAP);
            Cipher cipher = Cipher.getInstance(Transformation);
            // Input shorter than 16 bytes makes IvParameterSpec throw IllegalArgumentException,
            // which this catch does not wrap. A wrong key or altered cipher text usually fails the
            // padding check and arrives here as IllegalStateException.
            cipher.init(Cipher.DECRYPT_MODE, mKey, new IvParameterSpec(in, 0, 16));
            byte[] data = cipher.doFinal(in, 16, in.length - 16);
            return new String(data, StandardCharsets.UTF_8);
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }
}
