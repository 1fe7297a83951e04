package com.dallatro.easysetnew.utils;

import org.json.JSONException;
import org.json.JSONObject;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Locale;

/**
 * 数值、字节与版本号等通用转换
 */
public class Utils {

    /**
     * JSON 对象转为字符串键值表（多语言文件），空串或无法解析时返回 null
     */
    public static HashMap<String, String> jsonToMap(String json) {
        if (json == null || json.trim().isEmpty()) {
            return null;
        }
        try {
            JSONObject object = new JSONObject(json);
            HashMap<String, String> map = new HashMap<>();
            Iterator<String> keys = object.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                map.put(key, object.optString(key));
            }
            return map;
        } catch (JSONException e) {
            return null;
        }
    }

    /**
     * 比较版本号，如 "1.2.10" 与 "1.2.9"：version1 较新返回 1，相同返回 0，较旧返回 -1。
     * 各段按数字比较，缺少的段按 0 计；空的版本号比任何版本都旧。
     */
    public static int compareVersion(String version1, String version2) {
        boolean empty1 = version1 == null || version1.trim().isEmpty();
        boolean empty2 = version2 == null || version2.trim().isEmpty();
        if (empty1 || empty2) {
            return empty1 == empty2 ? 0 : (empty1 ? -1 : 1);
        }
        String[] parts1 = version1.trim().split("\\.");
        String[] parts2 = version2.trim().split("\\.");
        int count = Math.max(parts1.length, parts2.length);
        for (int i = 0; i < count; i++) {
            String v1 = i < parts1.length ? versionPart(parts1[i]) : "0";
            String v2 = i < parts2.length ? versionPart(parts2[i]) : "0";
            // 去掉前导 0 后位数多的更大，位数相同时逐位比较
            int diff = v1.length() != v2.length() ? v1.length() - v2.length() : v1.compareTo(v2);
            if (diff != 0) {
                return diff > 0 ? 1 : -1;
            }
        }
        return 0;
    }

    // 版本号的一段只取其中的数字并去掉前导 0，如 "V01" 取 "1"，没有数字时为 "0"
    private static String versionPart(String part) {
        String digits = part.replaceAll("[^0-9]", "").replaceFirst("^0+", "");
        return digits.isEmpty() ? "0" : digits;
    }

    /**
     * 两个时间戳（毫秒）是否在本地时区的同一天
     */
    public static boolean isSameDay(long time1, long time2) {
        Calendar c1 = Calendar.getInstance();
        c1.setTimeInMillis(time1);
        Calendar c2 = Calendar.getInstance();
        c2.setTimeInMillis(time2);
        return c1.get(Calendar.YEAR) == c2.get(Calendar.YEAR)
                && c1.get(Calendar.DAY_OF_YEAR) == c2.get(Calendar.DAY_OF_YEAR);
    }

    /**
     * 最多保留两位小数，去掉末尾的 0，如 12.5 -> "12.5"，3.456 -> "3.46"，2.0 -> "2"
     */
    public static String getNoMoreThanTwoDigits(double number) {
        DecimalFormat format = new DecimalFormat("0.##", DecimalFormatSymbols.getInstance(Locale.CHINA));
        format.setRoundingMode(RoundingMode.HALF_UP);
        return format.format(number);
    }

    /**
     * 字节按无符号数转 int，如 0xFF -> 255
     */
    public static int byteToInt(byte b) {
        return b & 0xFF;
    }

    /**
     * 去掉小数末尾多余的 0，如 "12.0" -> "12"，"12.50" -> "12.5"；不是小数的原样返回
     */
    public static String getFloatValue(String value) {
        if (value == null || !value.matches("\\s*-?\\d*\\.\\d*\\s*")) {
            return value;
        }
        String result = value.trim().replaceAll("0+$", "");
        if (result.endsWith(".")) {
            result = result.substring(0, result.length() - 1);
        }
        if (result.isEmpty() || "-".equals(result)) {
            result = result + "0";
        }
        return result;
    }

    /**
     * 校验和：所有字节相加，取低 8 位
     */
    public static byte getCheckSum(byte[] data) {
        int sum = 0;
        for (byte b : data) {
            sum += b & 0xFF;
        }
        return (byte) (sum & 0xFF);
    }

    /**
     * short 转 2 字节，高位在前
     */
    public static byte[] shortToByteBig(short value) {
        return new byte[]{(byte) (value >> 8), (byte) value};
    }

    /**
     * short 转 2 字节，大端（高位在前）
     */
    public static byte[] shortToBytesBigEndian(short value) {
        return new byte[]{(byte) (value >> 8), (byte) value};
    }

    /**
     * 十六进制字符串转 int，如 "0667" -> 1639
     */
    public static int hexToInt(String hex) {
        return (int) Long.parseLong(hex.replace(" ", ""), 16);
    }

    /**
     * 从 offset 起取 2 字节，高位在前，转无符号 int
     */
    public static int byteToShort_HL(byte[] b, int offset) {
        return ((b[offset] & 0xFF) << 8) | (b[offset + 1] & 0xFF);
    }

    /**
     * int 转 4 字节，高位在前
     */
    public static byte[] intToByteArray(int value) {
        return new byte[]{
                (byte) (value >> 24),
                (byte) (value >> 16),
                (byte) (value >> 8),
                (byte) value
        };
    }

    /**
     * 数字字符串转 long，小数部分舍去，如 "12.7" -> 12；无法解析时为 0
     */
    public static long toLong(String value) {
        try {
            return new BigDecimal(value.trim()).longValue();
        } catch (NumberFormatException | NullPointerException e) {
            return 0;
        }
    }

    /**
     * 从 offset 起取 len 个字节转 int；bigEndian 为 true 时高位在前，否则低位在前
     */
    public static int bytes2Int(byte[] b, int offset, int len, boolean bigEndian) {
        int value = 0;
        for (int i = 0; i < len; i++) {
            int index = bigEndian ? offset + i : offset + len - 1 - i;
            value = (value << 8) | (b[index] & 0xFF);
        }
        return value;
    }
}
