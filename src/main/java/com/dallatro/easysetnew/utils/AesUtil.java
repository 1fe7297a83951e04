/*
 * Encrypts and decrypts byte arrays with AES in CBC mode, using either the class's built-in key or
 * a caller-supplied key, and always the fixed IV_BYTES vector. The byte-array entry points build a
 * SecretKeySpec through generateKey and then call the Cipher-level methods. They catch every
 * exception, log its message and return null, while the SecretKeySpec overloads let exceptions
 * reach the caller.
 */
package com.dallatro.easysetnew.utils;

import com.blankj.utilcode.util.LogUtils;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class AesUtil {
    //采用CBC加密方式
    private static String AES_MODE = "AES/CBC/PKCS7Padding";

    //AES 是加密方式CBC是工作模式
    private static String CIPHER = "AES";

    //128位，16个byte
    private static final byte[] keyPassword = new byte[]{0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00};

    //128位，16个byte
    private static final byte[] IV_BYTES = new byte[]{0x6B, 0x2C, 0x64, 0x77, 0x40, 0x2D, 0x5E, 0x28, 0x24, 0x53, 0x38, 0x2E, 0x7E, 0x37, 0x32, 0x36};

    private static SecretKeySpec generateKey(byte[] bytes) {
        return new SecretKeySpec(bytes, CIPHER);
    }

    /**
     * 加密
     */
    public static byte[] encrypt(byte[] input) {
        try {
            SecretKeySpec key = generateKey(keyPassword);
            return encrypt(key, IV_BYTES, input);
        }catch (Exception e){
            LogUtils.e("encrypt",e.getMessage());
        }
        return null;
    }

    public static byte[] decrypt(byte[] input) {
        try {
            SecretKeySpec key = generateKey(keyPassword);
            Cipher cipher = Cipher.getInstance(AES_MODE);
            //向量必须与加密时一致
            cipher.init(Cipher.DECRYPT_MODE, key, new IvParameterSpec(IV_BYTES));
            return cipher.doFinal(input);
        }catch (Exception e){
            LogUtils.e("decrypt",e.getMessage());
        }
        return null;
    }

    /**
     * The key must be 16, 24 or 32 bytes long; any other length makes Cipher.init throw, which is
     * logged and returned as null.
     */
    public static byte[] encrypt(byte[] key,byte[] input) {
        try {
            SecretKeySpec skey = generateKey(key);
            return encrypt(skey, IV_BYTES, input);
        }catch (Exception e){
            LogUtils.e("encrypt",e.getMessage());
        }
        return null;
    }

    public static byte[] encrypt(SecretKeySpec skey, byte[] IV, byte[] input) throws Exception {
        Cipher cipher = Cipher.getInstance(AES_MODE);
        IvParameterSpec iv = new IvParameterSpec(IV);
        // Padding always adds bytes: a 5-byte input yields 16 bytes of output, and a 16-byte input
        // yields 32.
        cipher.init(Cipher.ENCRYPT_MODE, skey, iv);
        return cipher.doFinal(input);
    }



    /**
     * Input whose length is not a multiple of 16, or that was encrypted under another key, fails
     * in doFinal, and null is returned.
     */
    public static byte[] decrypt(byte[] key,byte[] input) {
        try {
            SecretKeySpec ks = generateKey(key);
            return decrypt(ks, IV_BYTES, input);
        }catch (Exception e){
            LogUtils.e("decrypt",e.getMessage());
        }
        return null;
    }

    private static byte[] decrypt(SecretKeySpec key, byte[] IV, byte[] input) throws Exception {
        Cipher cipher = Cipher.getInstance(AES_MODE);
        //向量必须与加密时一致
        cipher.init(Cipher.DECRYPT_MODE, key, new IvParameterSpec(IV));
        return cipher.doFinal(input);
    }


}
