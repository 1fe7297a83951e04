/*
 * Encrypts and decrypts with DES, mostly in CBC mode with PKCS5 padding, and converts between
 * bytes and uppercase hex. Three key schemes sit side by side. Byte-array keys use the fixed
 * KeysIV vector, and Base64 output from encrypt(String, byte[]) is undone by decoding it and
 * calling desDncrypt(byte[], byte[]). String keys also act as their own IV, in desDncrypt(byte[],
 * String), encrypt and decrypt(byte[], String) and the hex wrappers. desDecrypt uses a fixed key
 * literal. A value must be decrypted with the same scheme that encrypted it.
 */
package com.dallatro.easysetnew.utils;

import android.util.Base64;

import com.blankj.utilcode.util.LogUtils;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;
import javax.crypto.spec.IvParameterSpec;

public class DesUtil {

    /**
     * 算法名称
     */
    final static String KEY_ALGORITHM = "DES";

    /**
     * DES in CBC mode needs an 8-byte IV, and this array supplies it to the byte-array-key
     * methods.
     */
    private static final byte[] KeysIV ={113,62,20,35,4,53,109,89};

    /**
     * DESKeySpec needs at least 8 key bytes and reads only the first 8, while the IV is the whole
     * UTF-8 encoding of k. So k must encode to exactly 8 bytes, or setup throws to the caller;
     * only a failure inside doFinal becomes an empty string.
     */
    public static String desDncrypt(byte[] val,String k) throws  Exception{
        String des = "DES";
        String Algorithm = "DES/CBC/PKCS5Padding";
        Cipher cipher = Cipher.getInstance(Algorithm);
        DESKeySpec desKeySpec = new DESKeySpec(k.getBytes(StandardCharsets.UTF_8.name()));

        SecretKeyFactory secretKeyFactory = SecretKeyFactory.getInstance(des);
        SecretKey key = secretKeyFactory.generateSecret(desKeySpec);
        cipher.init(Cipher.DECRYPT_MODE, key,new IvParameterSpec(k.getBytes(StandardCharsets.UTF_8.name())));
        try {
            byte[] result = cipher.doFinal(val);
            return new String(result);
        }catch (Exception ex){
            return "";
        }
    }

    /**
     * Every failure is logged and returned as "", so an empty result cannot tell a failed
     * decryption from an empty plaintext.
     */
    public static String desDncrypt(byte[] val,byte[] k) throws  Exception{
        try {
            Cipher cipher = Cipher.getInstance("DES/CBC/PKCS5Padding");
            DESKeySpec desKey = new DESKeySpec(k);
            SecretKeyFactory keyFactory = SecretKeyFactory.getInstance("DES");
            SecretKey secureKey = keyFactory.generateSecret(desKey);
            IvParameterSpec sr = new IvParameterSpec(KeysIV);
            cipher.init(Cipher.DECRYPT_MODE, secureKey,sr);
            byte[] result = cipher.doFinal(val);
            return new String(result);
        }catch (Exception ex){
            LogUtils.e("desDncrypt",ex.getMessage());
            return "";
        }

    }

    /**
     * 加密
     *
     * @param input 待加密字符串
     * @return Base64 编码后的密文
     */
    public static String encrypt(String input,byte[] k) throws Exception {
        Cipher cipher = Cipher.getInstance("DES/CBC/PKCS5Padding");
        DESKeySpec desKey = new DESKeySpec(k);
        SecretKeyFactory keyFactory = SecretKeyFactory.getInstance("DES");
        SecretKey secureKey = keyFactory.generateSecret(desKey);
        IvParameterSpec sr = new IvParameterSpec(KeysIV);
        cipher.init(Cipher.ENCRYPT_MODE, secureKey, sr);
        // Base64.DEFAULT wraps long output and ends it with a line break, so the returned string
        // carries that newline.
        byte[] res = Base64.encode(cipher.doFinal(input.getBytes("UTF-8")),Base64.DEFAULT);
        return new String(res);
    }

    /**
     * DES算法，解密
     *
     * @param data 待解密数据
     * @return 解密后的数据
     */
    public static byte[] desDecrypt(byte[] data) throws Exception {
        // Takes the UTF-8 bytes of a fixed key literal, of which DESKeySpec uses the first 8, and
        // decrypts with the plain "DES" transformation and no IV.
        byte[] byteKey = "PLACEHOLDER_KEY".getBytes(StandardCharsets.UTF_8);

        SecureRandom sr = new SecureRandom();
        // 从原始密匙数据创建DESKeySpec对象
        DESKeySpec dks = new DESKeySpec(byteKey);

        // 创建一个密匙工厂，然后用它把DESKeySpec转换成
        // 一个SecretKey对象
        SecretKeyFactory keyFactory = SecretKeyFactory.getInstance("DES");
        SecretKey key = keyFactory.generateSecret(dks);

        // Cipher对象实际完成解密操作
        Cipher cipher = Cipher.getInstance("DES");

        // 用密匙初始化Cipher对象
        cipher.init(Cipher.DECRYPT_MODE, key, sr);
        return cipher.doFinal(data);
    }

    /**
     * DES算法加密
     *
     * @param data 待加密字符串
     * @return 加密后的HEX字符串
     */
    public static String encrypt(String data, Charset charset, String key) {
        // encrypt(byte[], String) returns null on any failure, so a bad key shows up here as a
        // NullPointerException from parseByte2HexStr.
        return parseByte2HexStr(encrypt(data.getBytes(charset), key));
    }

    /**
     * DES算法解密
     *
     * @param data 加密后的字符串
     * @return 解密后的字符串
     */
    public static String decrypt(String data, Charset charset, String key) throws Exception{
        return new String(decrypt(parseHexStr2Byte(data), key), charset);
    }

    /**
     * DES算法加密
     *
     * @param data 待加密字符串
     * @param key  密钥，长度必须8位
     * @return 加密后的字节数组，失败返回 null
     */
    public static byte[] encrypt(byte[] data, String key) {
        try {
            // getBytes uses the platform default charset, and those bytes serve as both the DES
            // key and the IV, so there must be exactly 8 of them. Any Throwable is printed and
            // returned as null.
            byte[] byteKey = key.getBytes();
            IvParameterSpec iv = new IvParameterSpec(byteKey);
            // 从原始密钥数据创建DESKeySpec对象
            DESKeySpec dks = new DESKeySpec(byteKey);
            // 创建一个密钥工厂，然后用它把DESKeySpec转换成一个SecretKey对象
            SecretKeyFactory keyFactory = SecretKeyFactory.getInstance(KEY_ALGORITHM);
            SecretKey securekey = keyFactory.generateSecret(dks);

            Cipher cipher = Cipher.getInstance("DES/CBC/PKCS5Padding");
            cipher.init(Cipher.ENCRYPT_MODE, securekey, iv);
            // 现在，获取数据并加密
            return cipher.doFinal(data);
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * DES算法解密
     *
     * @param data 待解密字符串
     * @param key  解密密钥，长度必须8位
     * @return 解密后的字节数组
     */
    public static byte[] decrypt(byte[] data, String key) throws Exception{
        // Mirrors encrypt(byte[], String) with the same key-as-IV rule, but failures such as a
        // wrong key or bad padding reach the caller as exceptions instead of null.
        byte[] byteKey = key.getBytes();
        IvParameterSpec iv = new IvParameterSpec(byteKey);
        // 从原始密钥数据创建DESKeySpec对象
        DESKeySpec dks = new DESKeySpec(byteKey);
        // 创建一个密钥工厂，然后用它把DESKeySpec转换成一个SecretKey对象
        SecretKeyFactory keyFactory = SecretKeyFactory.getInstance(KEY_ALGORITHM);
        SecretKey securekey = keyFactory.generateSecret(dks);

        Cipher cipher = Cipher.getInstance("DES/CBC/PKCS5Padding");
        cipher.init(Cipher.DECRYPT_MODE, securekey, iv);
        return cipher.doFinal(data);
    }

    /**
     * 将字节数组转换为字符串
     *
     * @param b 字节数组
     * @return 返回HEX字符串
     */
    public static String parseByte2HexStr(byte[] b) {
        StringBuffer sb = new StringBuffer();
        String tmp;
        for (int i = 0; i < b.length; i++) {
            //将字节转化为 2 个十六进制字符串合成一个新的字符串。
            tmp = Integer.toHexString(b[i] & 0xFF);
            // A byte below 0x10 gives a single hex digit, so it is zero-padded; after the mask, -1
            // becomes "FF" and 10 becomes "0A".
            if (tmp.length() == 1) {
                tmp = "0" + tmp;
            }
            sb.append(tmp.toUpperCase());
        }
        return sb.toString();
    }

    /**
     * 将HEX字符串转换为字节数组
     *
     * @param hex HEX字符串
     * @return 字节数组
     */
    public static byte[] parseHexStr2Byte(String hex) {
        if (hex.length() < 1) {
            return null;
        }
        // Each pair of characters makes one byte, so "0A1F" gives {0x0A, 0x1F} and "FF" gives -1
        // after the cast. An odd trailing character is dropped, an empty string returns null, and
        // a non-hex digit throws NumberFormatException.
        byte[] result = new byte[hex.length() / 2];
        for (int i = 0; i < hex.length() / 2; i++) {
            int high = Integer.parseInt(hex.substring(i * 2, i * 2 + 1), 16);
            int low = Integer.parseInt(hex.substring(i * 2 + 1, i * 2 + 2), 16);
            result[i] = (byte) (high * 16 + low);
        }
        return result;
    }





   private static final String ENCRYPT_KEY = "PLACEHOLDER_ENCRYPT_KEY";



}
