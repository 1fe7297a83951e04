/*
 * Wraps an Android NfcV tag in ISO 15693 commands: the constructor reads the tag ID, builds a hex
 * UID from it, and fetches system information to fill the block count, block size, AFI and DSFID.
 * Most frames start with flags 0x22 (addressed, high data rate) and a command byte, followed by
 * the ID unreversed; the custom commands put 0x1D before the ID, which moves it to offset 3. The
 * AFI and DSFID setters send a second frame to re-read system info on success; every other tag
 * method sends a single frame through transceive. A reply whose first byte is 0 counts as success,
 * and the bytes after it are the payload. The tag must be connected before construction;
 * writeBlock, writeMultipleBlock, readMemory, writeMemory and presentPwd catch every exception and
 * return false or null, while the others let IOException propagate.
 */
package com.dallatro.easysetnew.utils;

import android.nfc.tech.NfcV;

import com.blankj.utilcode.util.LogUtils;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

/**
 * NFC15693协议标签
 */

public class NfcVUtil {

    private NfcV mNfcV;
    /**
     * Tag ID bytes in the order Android returns them; every addressed command copies them
     * unchanged into the frame, and the fixed frame sizes assume 8 bytes.
     */
    private byte[] ID;
    /**
     * Raw byte 13 of the system-info reply; it stays 0 when the reply has 13 bytes or fewer.
     */
    private int ONE_BLOCK_SIZE;
    /**
     * Last system-info reply; the constructor and both setters overwrite it.
     */
    private byte[] infoRmation;
    private String UID;//标签号，卡的唯一ID,十六进制表示
    /**
     * Raw byte 12 of the system-info reply; the setters do not refresh it.
     */
    private int blockNumber;
    private String AFI;// 应用族识别符,十六进制表示
    private String DSFID;// 数据结构格式标识符,十六进制表示

    public NfcVUtil(NfcV nfcV) throws IOException {
        mNfcV = nfcV;
        ID = mNfcV.getTag().getId();
        byte[] newId = new byte[ID.length];
        // Reverses the ID so the UID string starts from the last ID byte, e.g. ID {0x01, 0x02,
        // ..., 0xE0} gives "e0 ... 02 01".
        for (int i = ID.length - 1, j = 0; i >= 0; i--) {
            newId[j] = ID[i];
            j++;
        }
        UID = printHexString(newId);//获取uid
        // Must follow the ID assignment, because the info command embeds ID; an IOException or a
        // short reply here aborts construction.
        getInfoRmation();//初始化信息
    }

    public String getUID() {
        return UID;
    }

    /**
     * 获取基本信息
     */
    private byte[] getInfoRmation() throws IOException {
        // 获取保护状态与配置信息等
        byte[] getInfoRmationCommand = new byte[]{0x22, 0x2B, 0, 0, 0, 0, 0, 0, 0, 0};
        // Puts the ID at offsets 2..9 after flags 0x22 and command 0x2B.
        System.arraycopy(ID, 0, getInfoRmationCommand, 2, ID.length);
        infoRmation = mNfcV.transceive(getInfoRmationCommand);
        // Reply offsets used: 1 info flags, 10 DSFID, 11 AFI, 12 block count, 13 block size; a
        // reply shorter than 13 bytes throws ArrayIndexOutOfBoundsException.
        blockNumber = Utils.byteToInt(infoRmation[12]);
        if (infoRmation.length > 13)
            ONE_BLOCK_SIZE = Utils.byteToInt(infoRmation[13]);
        byte b = infoRmation[1];
        AFI = printHexString(new byte[]{infoRmation[11]});
        DSFID = printHexString(new byte[]{infoRmation[10]});
        // Logs the low three info-flag bits (0x01, 0x02, 0x04) alongside the parsed values.
        LogUtils.e("getInfoRmation", printHexString(infoRmation), blockNumber, ONE_BLOCK_SIZE, AFI, DSFID, b & 0x01, b & 0x02, b & 0x04);
        return infoRmation;
    }

    /**
     * 获取基本信息
     */
    private byte[] getInfoRmation1() throws IOException {
        // 获取保护状态与配置信息等
        byte[] getInfoRmationCommand = new byte[]{0x02, 0x3B, 0x7f};
        // Flags 0x02 lack the address bit, so no ID is sent; fields change only when the reply is
        // long enough, so a short reply keeps the earlier values.
        infoRmation = mNfcV.transceive(getInfoRmationCommand);
        if (infoRmation.length > 12) {
            blockNumber = Utils.byteToInt(infoRmation[12]);
            AFI = printHexString(new byte[]{infoRmation[11]});
            DSFID = printHexString(new byte[]{infoRmation[10]});
        }
        if (infoRmation.length > 13)
            ONE_BLOCK_SIZE = Utils.byteToInt(infoRmation[13]);
        // Index 1 is read without a length check, so a one-byte reply throws.
        byte b = infoRmation[1];
        LogUtils.e("getInfoRmation1", printHexString(infoRmation), blockNumber, ONE_BLOCK_SIZE, AFI, DSFID, b & 0x01, b & 0x02, b & 0x04);
        return infoRmation;
    }

    /**
     * 设置AFI
     */
    public boolean setAFIState(byte stateAFI) throws IOException {
        boolean state = false;
        // Frame: 0x22, 0x27, ID at 2..9, new AFI in the last byte, 10.
        byte[] setAFIStateCommand = new byte[]{0x22, 0x27, 0, 0, 0, 0, 0, 0, 0, 0, 0};
        System.arraycopy(ID, 0, setAFIStateCommand, 2, ID.length);
        setAFIStateCommand[setAFIStateCommand.length - 1] = stateAFI;
        byte[] rev = mNfcV.transceive(setAFIStateCommand);
        // On an error flag the cached AFI stays as it was and false is returned; on success the
        // info is re-read so the getters show what the tag now holds, while blockNumber and
        // ONE_BLOCK_SIZE are left alone.
        if (rev[0] == 0x00) {
            byte[] getInfoRmationCommand = new byte[]{0x22, 0x2B, 0, 0, 0, 0, 0, 0, 0, 0};
            System.arraycopy(ID, 0, getInfoRmationCommand, 2, ID.length);
            infoRmation = mNfcV.transceive(getInfoRmationCommand);
            // 使用重新读取的信息刷新AFI与DSFID
            AFI = printHexString(new byte[]{infoRmation[11]});
            DSFID = printHexString(new byte[]{infoRmation[10]});
            state = true;
        }
        return state;
    }

    /**
     * 设置DSFID
     */
    public boolean setDSFIDState(byte stateDSFID) throws IOException {
        boolean state = false;
        // Same layout as setAFIState with command 0x29 and the DSFID value in byte 10.
        byte[] setAFIStateCommand = new byte[]{0x22, 0x29, 0, 0, 0, 0, 0, 0, 0, 0, 0};
        System.arraycopy(ID, 0, setAFIStateCommand, 2, ID.length);
        setAFIStateCommand[setAFIStateCommand.length - 1] = stateDSFID;
        byte[] rev = mNfcV.transceive(setAFIStateCommand);
        if (rev[0] == 0x00) {
            byte[] getInfoRmationCommand = new byte[]{0x22, 0x2B, 0, 0, 0, 0, 0, 0, 0, 0};
            System.arraycopy(ID, 0, getInfoRmationCommand, 2, ID.length);
            infoRmation = mNfcV.transceive(getInfoRmationCommand);
            // 使用重新读取的信息刷新AFI与DSFID
            AFI = printHexString(new byte[]{infoRmation[11]});
            DSFID = printHexString(new byte[]{infoRmation[10]});
            state = true;
        }
        return state;
    }

    public String getDSFID() {
        return DSFID;
    }

    public String getAFI() {
        // The AFI as last read from the tag, in hex; e.g. AFI 0x12 gives "12".
        return AFI;
    }

    /**
     * 读单个block
     */
    public String readOneBlock(int blockNum) throws IOException {
        // Read multiple blocks (0x23) with count byte 0, which ISO 15693 treats as one block; only
        // the low 8 bits of blockNum go into byte 10.
        byte[] readOneBlockCommand = new byte[]{0x22, 0x23, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0x00};
        System.arraycopy(ID, 0, readOneBlockCommand, 2, ID.length);
        readOneBlockCommand[10] = (byte) blockNum;
        byte[] revBytes = mNfcV.transceive(readOneBlockCommand);
        String hexString = null;
        // Drops the status byte; e.g. reply 00 11 22 33 44 gives "11 22 33 44", and an error reply
        // gives null.
        if (revBytes[0] == 0x00) {
            byte[] validBytes = new byte[revBytes.length - 1];
            System.arraycopy(revBytes, 1, validBytes, 0, revBytes.length - 1);
            hexString = printHexString(validBytes);
        }
        return hexString;
    }

    /**
     * 读单个block
     */
    public byte[] readOneBlockByte(int blockNum) throws IOException {
        // Same frame and parsing as readOneBlock but returns raw bytes; returns null when the tag
        // is null or the reply is an error.
        if (mNfcV == null)
            return null;
        byte[] readOneBlockCommand = new byte[]{0x22, 0x23, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0x00};
        System.arraycopy(ID, 0, readOneBlockCommand, 2, ID.length);
        readOneBlockCommand[10] = (byte) blockNum;
        byte[] revBytes = mNfcV.transceive(readOneBlockCommand);
        byte[] validBytes = null;
        if (revBytes[0] == 0x00) {
            validBytes = new byte[revBytes.length - 1];
            System.arraycopy(revBytes, 1, validBytes, 0, revBytes.length - 1);
        }
        return validBytes;
    }


    /**
     * 读多个block
     */
    public byte[] readMultipleBlock(int blockStart, int blockNum) throws IOException {
        byte[] divideBytes = null;
        byte[] readMultipleBlockCommand = new byte[]{0x22, 0x23, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0};
        System.arraycopy(ID, 0, readMultipleBlockCommand, 2, ID.length);
        // Start block and count are each cut to one byte; the count is sent as given, and the
        // standard reads count + 1 blocks, so 0 reads one.
        readMultipleBlockCommand[10] = (byte) blockStart;
        readMultipleBlockCommand[11] = (byte) blockNum;
        byte[] revBytes = mNfcV.transceive(readMultipleBlockCommand);
        LogUtils.e("readMultipleBlock", revBytes.length, printHexString(revBytes));
        if (revBytes[0] == 0) {
            divideBytes = new byte[revBytes.length - 1];
            System.arraycopy(revBytes, 1, divideBytes, 0, revBytes.length - 1);
        }

        return divideBytes;
    }

    /**
     * 十六进制转换为byte
     */
    public byte[] hexStringToBytes(String data) {
        // Null or empty returns null; an odd length drops the last character, and the input must
        // be unseparated hex, so spaced printHexString output does not convert back.
        if (data == null || data.equals("")) {
            return null;
        }
        data = data.toUpperCase();
        int length = data.length() / 2;
        char[] hexChars = data.toCharArray();
        byte[] buffer = new byte[length];
        for (int i = 0; i < length; i++) {
            int pos = i * 2;
            // E.g. "1a" becomes "1A", giving 1 << 4 | 10 = 0x1A; a non-hex character makes indexOf
            // return -1, so "0G" yields 0xFF.
            buffer[i] = (byte) (charToByte(hexChars[pos]) << 4 | charToByte(hexChars[pos + 1]));
        }
        return buffer;
    }

    private static byte charToByte(char c) {
        return (byte) "0123456789ABCDEF".indexOf(c);
    }

    /**
     * 将byte转换为十六进制字符串
     */
    private String printHexString(byte[] b) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < b.length; i++) {
            // Masks each byte to 0..255 and pads it to two digits; {0x0A, 0xFF} gives "0a ff" in
            // lower case, and an empty array gives "".
            String hex = Integer.toHexString(b[i] & 0xFF);
            if (hex.length() == 1) {
                hex = '0' + hex;
            }
            sb.append(hex);
            if (i != b.length - 1) {
                sb.append(" ");
            }
        }
        return sb.toString();
    }

    /**
     * 一个字节数组倒序转为十六进制String
     *
     * @param b 字节数组
     * @return 十六进制字符串
     */
    private String ByteArrayToHexString(byte[] b) {
        String[] a = {"0", "1", "2", "3", "4", "5",
                "6", "7", "8", "9", "A", "B", "C", "D", "E",
                "F"};
        StringBuilder tmp = new StringBuilder();
        int t;
        // Walks backwards with upper-case digits and no separator; {0x01, 0xAB} gives "AB01".
        for (int i = b.length - 1; i >= 0; i--) {
            t = 0x00ff & b[i];
            tmp.append(a[t >> 4 & 0x0f]);
            tmp.append(a[t & 0x0f]);
        }
        return tmp.toString();
    }

    /**
     * 写一个块
     */
    public boolean writeBlock(int blockNum, byte[] content) {
        boolean state = false;
        try {
            // 15 bytes: 0x22, 0x21, ID at 2..9, block at 10, content at 11..14, so content holds
            // up to 4 bytes and shorter content is zero-padded; longer content throws inside the
            // try and yields false.
            byte[] writeOneBlockCommand = new byte[15];
            writeOneBlockCommand[0] = 0x22;
            writeOneBlockCommand[1] = 0x21;
            System.arraycopy(ID, 0, writeOneBlockCommand, 2, ID.length);
            writeOneBlockCommand[10] = (byte) blockNum;
            System.arraycopy(content, 0, writeOneBlockCommand, 11, content.length);
            byte[] rev = mNfcV.transceive(writeOneBlockCommand);
            if (rev[0] == 0) {
                state = true;
            }
        } catch (Exception e) {
        }
        return state;
    }

    /**
     * 写多个块
     */
    public boolean writeMultipleBlock(int blockStart, int blockNum, byte[] content) {
        boolean state = false;
        try {
            // The frame holds 2 header bytes, 8 ID bytes, the start block, the count byte (sent as
            // given, like readMultipleBlock) and the content; any exception returns false.
            byte[] writeOneBlockCommand = new byte[12 + content.length];
            writeOneBlockCommand[0] = 0x22;
            writeOneBlockCommand[1] = 0x24;
            System.arraycopy(ID, 0, writeOneBlockCommand, 2, ID.length);
            writeOneBlockCommand[10] = (byte) blockStart;
            writeOneBlockCommand[11] = (byte) blockNum;
            System.arraycopy(content, 0, writeOneBlockCommand, 12, content.length);
            byte[] rev = mNfcV.transceive(writeOneBlockCommand);
            if (rev[0] == 0) {
                state = true;
            }
        } catch (Exception e) {
        }
        return state;
    }

    /**
     * 读4字节
     */
    public byte[] readMemory(int memory) {
        byte[] read = null;
        try {
            // 12 bytes: 0x22, command byte, 0x1D, ID at 3..10, address at 11.
            byte[] readOneBlockCommand = new byte[12];
            readOneBlockCommand[0] = 0x22;
            readOneBlockCommand[1] = -80;
            readOneBlockCommand[2] = 0x1D;
            System.arraycopy(ID, 0, readOneBlockCommand, 3, ID.length);
            readOneBlockCommand[11] = (byte) memory;
            byte[] rev = mNfcV.transceive(readOneBlockCommand);
            LogUtils.e("readMemory", memory, printHexString(rev), printHexString(readOneBlockCommand));
            // Copies the 4 bytes after the status byte; a reply shorter than 5 bytes throws and,
            // like any exception here, yields null.
            if (rev[0] == 0) {
                read = new byte[4];
                System.arraycopy(rev, 1, read, 0, 4);
            }
        } catch (Exception e) {
        }
        return read;
    }

    /**
     * 写4字节
     */
    public boolean writeMemory(int memory, byte[] content) {
        boolean state = false;
        try {
            // 16 bytes: the readMemory header, then content at 12..15, so up to 4 content bytes;
            // more throws and returns false.
            byte[] writeOneBlockCommand = new byte[16];
            writeOneBlockCommand[0] = 0x22;
            writeOneBlockCommand[1] = -79;
            writeOneBlockCommand[2] = 0x1D;
            System.arraycopy(ID, 0, writeOneBlockCommand, 3, ID.length);
            writeOneBlockCommand[11] = (byte) memory;
            System.arraycopy(content, 0, writeOneBlockCommand, 12, content.length);
            byte[] rev = mNfcV.transceive(writeOneBlockCommand);
            LogUtils.e("writeMemory", memory, rev, printHexString(writeOneBlockCommand), printHexString(content));
            if (rev[0] == 0) {
                state = true;
            }
        } catch (Exception e) {
        }
        return state;
    }

    /**
     * 发送密码
     */
    public boolean presentPwd(byte[] pwd) {
        boolean state = false;
        try {
            // Same 3-byte header as readMemory with the password at 11..14, so at most 4 bytes; a
            // failure of any kind returns false.
            byte[] presentPwdCommand = new byte[15];
            presentPwdCommand[0] = 0x22;
            presentPwdCommand[1] = -58;
            presentPwdCommand[2] = 0x1D;
            System.arraycopy(ID, 0, presentPwdCommand, 3, ID.length);
            System.arraycopy(pwd, 0, presentPwdCommand, 11, pwd.length);
            byte[] rev = mNfcV.transceive(presentPwdCommand);
            LogUtils.e("presentPwd", printHexString(rev));
            if (rev[0] == 0) {
                state = true;
            }
        } catch (Exception e) {
        }
        return state;
    }

    /**
     * 授权密码
     */
    public boolean authPwd(byte[] pwd) throws IOException {
        boolean state = false;
        // Same frame as presentPwd with another command byte, but transceive failures propagate as
        // IOException instead of returning false.
        byte[] authPwdCommand = new byte[15];
        authPwdCommand[0] = 0x22;
        authPwdCommand[1] = -77;
        authPwdCommand[2] = 0x1D;
        System.arraycopy(ID, 0, authPwdCommand, 3, ID.length);
        System.arraycopy(pwd, 0, authPwdCommand, 11, pwd.length);
        byte[] rev = mNfcV.transceive(authPwdCommand);
        LogUtils.e("presentPwd", printHexString(rev));
        if (rev[0] == 0) {
            state = true;
        }
        return state;
    }

    /**
     * 读寄存器
     */
    public byte[] readReg(int reg) throws IOException {
        byte[] readOneBlockCommand = new byte[12];
        readOneBlockCommand[0] = 0x22;
        readOneBlockCommand[1] = -82;
        readOneBlockCommand[2] = 0x1D;
        System.arraycopy(ID, 0, readOneBlockCommand, 3, ID.length);
        readOneBlockCommand[11] = (byte) reg;
        byte[] rev = mNfcV.transceive(readOneBlockCommand);
        LogUtils.e("readReg", reg, rev, printHexString(rev), printHexString(readOneBlockCommand));
        // Returns the whole reply, status byte included, without checking it, so callers must test
        // rev[0] themselves.
        return rev;
    }

    /**
     * 写寄存器
     */
    public boolean writeReg(int reg, byte[] content) throws IOException {
        boolean state = false;
        // 13 fixed bytes: 0x22, 0xAD, 0x01, 8 ID bytes, register and length; an ID longer than 8
        // bytes overflows the buffer and throws.
        ByteBuffer buffer = ByteBuffer.allocate(content.length + 13)
                .order(ByteOrder.LITTLE_ENDIAN);
        // The length byte is content.length - 1, e.g. 4 bytes sends 3 and empty content sends
        // 0xFF.
        byte[] writeOneBlockCommand = buffer.put((byte) 0x22)
                .put((byte) -83)
                .put((byte) 0x01)
                .put(ID)
                .put((byte) reg)
                .put((byte) (content.length - 1))
                .put(content)
                .array();
        byte[] rev = mNfcV.transceive(writeOneBlockCommand);
        LogUtils.e("writeMemory", reg, rev, printHexString(writeOneBlockCommand));
        if (rev[0] == 0) {
            state = true;
        }
        return state;
    }
}
