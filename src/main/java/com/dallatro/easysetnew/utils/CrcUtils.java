/*
 * Computes checksums over byte or int arrays, each with its own bit-by-bit loop and no shared
 * state. Most loops start from 0xFFFF, shift the register right and XOR in a constant when the
 * dropped bit was 1. crc16(byte[]) shifts left instead, and crc32 runs a 32-bit register with a
 * final complement. The constants differ between methods (0x8005, 0x8408, 0xA001), so their
 * results are not interchangeable. crc16(int[]) and crc16ToString also swap the two result bytes
 * through revert, and every method is static, so calls can come in any order.
 */
package com.dallatro.easysetnew.utils;

/**
 * crc计算
 *
 */

public class CrcUtils {

    private static final int BITS_OF_BYTE = 8;
    private static final int BITS_OF_BYTE1 = 8;
    private static final int BITS_OF_BYTE2 = 8;
    private static final int POLYNOMIAL = 0x8005;
    private static final int POLYNOMIAL1 = 0x8005;
    private static final int POLYNOMIAL2 = 0xa001;
    private static final int INITIAL_VALUE = 0xffff;
    private static final int INITIAL_VALUE1 = 0xffff;
    private static final int INITIAL_VALUE2 = 0xffff;
    private static final int CRC32_POLYNOMIAL = 0xEDB88320;

    /**
     * 计算整组数据的 CRC16 校验值
     *
     * @param bytes 需要计算的整组数据
     */
    public static String crc16ToString(int[] bytes) {
        int crc = INITIAL_VALUE;
        // Each int is XORed in unmasked, so callers must pass values 0 to 255 or the upper bits
        // leak into the register.
        for (int aByte : bytes) {
            crc ^= aByte;
            for (int i = 0; i < BITS_OF_BYTE; ++i) {
                int tempBit = crc & 0x1;
                crc >>= 1;
                if (tempBit == 1) {
                    crc ^= POLYNOMIAL;
                }
            }
        }
        // Byte swap before returning, so a register of 0x1234 is returned as 0x3412.
        crc = revert(crc);
        return convertToHexString(crc);
    }

    /**
     * 计算整组数据的 CRC16 校验值
     *
     * @param bytes 需要计算的整组数据
     */
    public static int crc16(int[] bytes) {
        int crc = INITIAL_VALUE;
        for (int aByte : bytes) {
            crc ^= aByte;
            for (int i = 0; i < BITS_OF_BYTE; ++i) {
                int tempBit = crc & 0x1;
                crc >>= 1;
                if (tempBit == 1) {
                    crc ^= POLYNOMIAL;
                }
            }
        }
        crc = revert(crc);
        return crc;
    }

    /**
     * Integer.toHexString yields lowercase digits without leading zeros, so 0x0A3F becomes "a3f"
     * and the length of the text varies.
     */
    private static String convertToHexString(int crc) {
        return Integer.toHexString(crc);
    }

    /**
     * Prints the CRC of a fixed seven-value frame, then three fixed numbers.
     */
    public static void main(String[] args) {
        int bs[] = new int[]{0x01,0x04,0x04,0x01,0x0e,0x01,0xde};
        System.out.println(crc16(bs));
        System.out.println(2);
        System.out.println(256);
        System.out.println(258);
    }


    public static int newCrc16(byte[] buffer) {
        // The two-entry table picks the XOR term from the low bit of crc ^ b, replacing the if
        // used by the other loops.
        short[] _ccitt_16_table = { 0x0000, (short) 0x8005 };

        int crc = 0xFFFF;

        for (int index = 0, length = buffer.length; index < length; index++) {
            int b = buffer[index];
            // b holds the signed byte, but only its low bit is read each round, and shifting
            // exposes the byte's eight bits in order from least significant.
            for (int i = 0; i < 8; ++i, b >>= 1) {
                crc = (crc >> 1) ^ _ccitt_16_table[(crc ^ b) & 1];
                // Needed because (short) 0x8005 is negative and widens to 0xFFFF8005; the mask
                // keeps crc within 16 bits.
                crc = crc & 0xFFFF;
            }
        }
        return crc;
    }

    /**
     * CRC16校验
     * 校验数组的前 usDataLen 个字节
     *
     * @param puchMsg  校验数据
     * @param usDataLen 数据长度
     */
    public static int CRC16_Check(byte[] puchMsg, int usDataLen) {
        int crc_reg = 0xFFFF;
        int current;
        // Reads only the first usDataLen bytes; a length above the array size throws
        // ArrayIndexOutOfBoundsException, and a length of zero returns 0xFFFF.
        for (int i = 0; i < usDataLen; i++) {
            int temp = puchMsg[i];
            if(temp<0)
                temp = temp+256;
            // Masking gives the unsigned byte, so -1 becomes 255.
            current = puchMsg[i] & 0xff;
            crc_reg = (crc_reg ^ current);
            for (int j = 0; j < 8; j++) {
                if ((crc_reg & 0x01) == 1)
                    crc_reg = (crc_reg >> 1) ^ 0x8408;
                else
                    crc_reg = crc_reg >> 1;
            }
        }
        return crc_reg;
    }

    /**
     * CRC16校验
     *
     * @param data 校验数据
     */
    public static int crc16(byte[] data) {
        int crc_reg = 0xFFFF;
        for (byte datum : data) {
            int current = datum;
            current &= 0x00ff;
            crc_reg ^= current;
            for (int j = 0; j < 8; j++) {
                // The test is true only when bit 15 is clear; with bit 15 set it yields 0x80 ^
                // 0x80 = 0 and the register is only shifted.
                if ((((crc_reg & 0x8000) >> 8) ^ 0x80) > 0)
                    crc_reg = ((crc_reg << 1) ^ 0x8408) & 0xFFFF;
                else
                    crc_reg = (crc_reg << 1) & 0xFFFF;
            }
        }
        return crc_reg;
    }

    public static int crc32(byte[] buffer, int offset, int length) {
        int crc = 0xFFFFFFFF;
        // Covers buffer[offset] through buffer[offset + length - 1]; with a length of 0 the result
        // is ~0xFFFFFFFF = 0.
        for (int index = offset, l = index + length; index < l; index++) {
            int b = buffer[index] & 0xff;
            crc ^= b;

            for (int i = 0; i < 8; i++, b=(byte) i) {
                if ((crc & 1) != 0) {
                    // The unsigned shift stops the sign bit from being copied back into bit 31 of
                    // the 32-bit register.
                    crc = (crc >>> 1) ^ CRC32_POLYNOMIAL;
                } else {
                    crc = crc >>> 1;
                }
            }
        }
        return ~crc;
    }

    /**
     * CRC16校验算法
     * @param datas 校验数据
     * @return 校验值
     */
    public static int crc16new(byte[] datas) {
        int poly = 0x8005;
        int crc = 0xFFFF;
        for (byte data : datas) {
            crc ^= (data & 0xff);
            for (int i = 0; i < 8; i++) {
                int bit = crc & 0x1;
                crc >>= 1;
                if (bit == 1) {
                    crc ^= poly;
                }
            }
        }
        return crc;
    }

    /**
     * CRC16校验 算法
     * @param datas 校验数据
     * @return 校验值
     */
    public static int crc16Int(int[] datas) {
        int poly = 0x8005;
        int crc = 0xffff;
        for (int data : datas) {
            crc ^= data;
            for (int j = 0; j < 8; j++) {
                int lsb = crc & 1;
                crc >>= 1;
                if (lsb == 1) {
                    crc ^= poly;
                }
            }
        }
        return crc;
    }

    /*CRC16 计算，字节按有符号值参与异或*/
    public static int crc16Before(byte[] msg) {
        int crc_reg = 0xFFFF;
        int current;
        for (byte aMsg : msg) {
            // The byte is not masked, so a negative byte such as 0x80 (-128) XORs in 0xFFFFFF80.
            // The arithmetic right shift then keeps those upper bits set, so the result has bits
            // above bit 15.
            current = aMsg;
            crc_reg = (crc_reg ^ current);
            for (int j = 0; j < 8; j++) {
                if ((crc_reg & 0x01) == 1)
                    crc_reg = (crc_reg >> 1) ^ 0x8005;
                else
                    crc_reg = crc_reg >> 1;
            }
        }
        return crc_reg;
    }

    /**
     * CRC16校验
     *
     * @param bytes 校验数据的数组
     */
    public static int crc16A(byte[] bytes) {
        int crc_reg = 0xFFFF;// Initialize the CRC register.
        int current;
        for (byte aByte : bytes) {
            current = aByte & 0xff;
            crc_reg = (crc_reg ^ current);

            for (int j = 0; j < 8; j++) {
                if ((crc_reg & 0x01) == 1)
                    crc_reg = (crc_reg >> 1) ^ 0xA001;
                else
                    crc_reg = crc_reg >> 1;
            }
        }
        return crc_reg;
    }



    /**
     * Swaps the low two bytes and drops anything above bit 15, so 0x12345 becomes 0x4523.
     */
    private static int revert(int i) {
        int t1 = i & 0xff00;
        int t2 = i & 0xff;
        return (t2 << 8) | (t1 >> 8);
    }
}
