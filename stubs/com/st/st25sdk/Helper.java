// Stand-in for the ST25 SDK's Helper (ST25 NFC SDK, a vendor download): the byte and hex helpers the
// app calls.
package com.st.st25sdk;

public class Helper {

    /** Two upper-case hex digits, e.g. 0x0A gives "0A". */
    public static String convertByteToHexString(byte value) {
        return String.format("%02X", value & 0xFF);
    }

    /** Two bytes, most significant first, as an unsigned number. */
    public static int convert2BytesHexaFormatToInt(byte[] bytes) {
        return ((bytes[0] & 0xFF) << 8) | (bytes[1] & 0xFF);
    }

    /** The bytes as upper-case hex digits, e.g. {0x01, 0xAB} gives "01AB". */
    public static String convertHexByteArrayToString(byte[] bytes) {
        StringBuilder text = new StringBuilder();
        for (byte value : bytes) text.append(convertByteToHexString(value));
        return text.toString();
    }

    public static int divisionRoundedUp(int dividend, int divisor) throws STException {
        return (dividend + divisor - 1) / divisor;
    }

    public static byte[] reverseByteArray(byte[] bytes) {
        byte[] reversed = new byte[bytes.length];
        for (int i = 0; i < bytes.length; i++) reversed[i] = bytes[bytes.length - 1 - i];
        return reversed;
    }
}
