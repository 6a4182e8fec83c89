// Stand-in for the Salesforce Mobile SDK's Encryptor, written from this project's callers:
// AES ciphers for a Base64-encoded AES key.
package com.salesforce.androidsdk.analytics.security;

import android.util.Base64;

import java.security.GeneralSecurityException;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

public class Encryptor {

    /** An AES/CBC/PKCS5Padding cipher that encrypts with the key, under a fresh random IV (getIV()). */
    public static Cipher getEncryptingCipher(String key) throws GeneralSecurityException {
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(Base64.decode(key, Base64.DEFAULT), "AES"));
        return cipher;
    }
}
