/*
 * Turns a string key into an 8-byte DES key and holds one encrypting and one decrypting Cipher
 * built from it, using the provider's default mode and padding for "DES". The String methods
 * encode plaintext with the platform charset and carry ciphertext as lowercase hex, so encrypt
 * output feeds straight into decrypt on an instance built with the same key.
 */
package com.ixraro.mgp.sdk.security.crypto;

import java.security.Key;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

public class DesCipher {
    private Cipher encryptor = null;
    private Cipher decryptor = null;
    private static String defaultKey = "YOUR_KEY";

    public DesCipher() throws Exception {
        this(defaultKey);
    }

    public DesCipher(String encryptKey) throws Exception {
        Key key = buildKey(encryptKey.getBytes());
        encryptor = Cipher.getInstance("DES");
        encryptor.init(Cipher.ENCRYPT_MODE, key);
        decryptor = Cipher.getInstance("DES");
        decryptor.init(Cipher.DECRYPT_MODE, key);
    }

    /**
     * Each byte is shifted into 0..255 and padded to two digits, e.g. -1 becomes 255, giving "ff",
     * and 10 gives "0a".
     */
    public static String toHex(byte[] input) throws Exception {
        int len = input.length;
        StringBuffer hex = new StringBuffer(2 * len);
        for (int i = 0; i < len; i++) {
            int b = input[i];
            while (b < 0) {
                b += 256;
            }
            if (b < 16) {
                hex.append("0");
            }
            hex.append(Integer.toString(b, 16));
        }
        return hex.toString();
    }

    /**
     * Reads two characters per output byte, so "0aff" yields 10 and -1, because 255 cast to byte
     * wraps around.
     */
    public static byte[] fromHex(String input) throws Exception {
        byte[] bts = input.getBytes();
        int len = bts.length;
        byte[] out = new byte[len / 2];
        String strPos;
        for (int i = 0; i < len; i += 2) {
            strPos = new String(bts, i, 2);
            out[i / 2] = (byte) Integer.parseInt(strPos, 16);
        }
        return out;
    }

    /**
     * Shorter keys are zero-filled and longer ones cut to 8 bytes, e.g. "abc" gives a, b, c and
     * then five zero bytes.
     */
    private Key buildKey(byte[] key) throws Exception {
        byte[] keyContent = new byte[8];
        for (int i = 0; i < key.length && i < keyContent.length; i++) {
            keyContent[i] = key[i];
        }
        return new SecretKeySpec(keyContent, "DES");
    }

    public String decrypt(String data) throws Exception {
        return new String(decryptBytes(fromHex(data)));
    }

    public String encrypt(String data) throws Exception {
        return toHex(encryptBytes(data.getBytes()));
    }

    public byte[] decryptBytes(byte[] data) throws Exception {
        return decryptor.doFinal(data);
    }

    public byte[] encryptBytes(byte[] data) throws Exception {
        return encryptor.doFinal(data);
    }
}
