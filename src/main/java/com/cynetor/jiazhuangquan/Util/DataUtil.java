package com.cynetor.jiazhuangquan.Util;

import android.util.Base64;

import java.nio.charset.StandardCharsets;
import java.security.Key;
import java.security.KeyFactory;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.spec.PKCS8EncodedKeySpec;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.Cipher;

/**
 * RSA (RSA/ECB/PKCS1Padding) for the messages the Flutter side hands over; cipher text travels as
 * Base64.
 */
public class DataUtil {
    private static final String TRANSFORMATION = "RSA/ECB/PKCS1Padding";

    /**
     * Base64 of an X.509 RSA public key; null when it is not one.
     */
    public static PublicKey keyStrToPublicKey(String key) {
        try {
            return KeyFactory.getInstance("RSA").generatePublic(new X509EncodedKeySpec(Base64.decode(key, Base64.DEFAULT)));
        } catch (Exception e) {
            DEBUG.show("公钥无效[" + e.toString() + "]");
            return null;
        }
    }

    /**
     * Base64 of a PKCS#8 RSA private key; null when it is not one.
     */
    public static PrivateKey keyStrToPrivate(String key) {
        try {
            return KeyFactory.getInstance("RSA").generatePrivate(new PKCS8EncodedKeySpec(Base64.decode(key, Base64.DEFAULT)));
        } catch (Exception e) {
            DEBUG.show("私钥无效[" + e.toString() + "]");
            return null;
        }
    }

    public static void encrypt(String msg, PublicKey publicKey, CallbackEny callback) throws Exception {
        byte[] data = cipher(Cipher.ENCRYPT_MODE, publicKey).doFinal(msg.getBytes(StandardCharsets.UTF_8));
        callback.callBackEnys(Base64.encodeToString(data, Base64.NO_WRAP));
    }

    public static String decrypt(String msg, PrivateKey privateKey) throws Exception {
        byte[] data = cipher(Cipher.DECRYPT_MODE, privateKey).doFinal(Base64.decode(msg, Base64.DEFAULT));
        return new String(data, StandardCharsets.UTF_8);
    }

    private static Cipher cipher(int mode, Key key) throws Exception {
        Cipher cipher = Cipher.getInstance(TRANSFORMATION);
        cipher.init(mode, key);
        return cipher;
    }
}
