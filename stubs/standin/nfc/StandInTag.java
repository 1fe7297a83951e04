// Stand-in for an ISO 15693 (NFC-V) tag in a lighting driver: a memory image of 4-byte blocks with
// areas that a password opens for reading or writing, passwords of 32 or 64 bits, the words and
// registers that the maker's custom commands reach, and the passwords presented in the current RF
// session. A test or a try builds one, registers it with StandInTags, and reads back what the app
// wrote. Two ways reach it, as on a phone: the ST25 SDK replacement (com.st.st25sdk) through its
// device calls, and android.nfc.tech.NfcV through transceive() of ISO 15693 frames.
package standin.nfc;

import com.st.st25sdk.TagHelper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class StandInTag {

    /** ISO 15693 error codes of the answers (flags 0x01, then the code). */
    public static final int ERROR_NOT_SUPPORTED = 0x01;
    public static final int ERROR_UNKNOWN = 0x0F;
    public static final int ERROR_BLOCK_NOT_AVAILABLE = 0x10;
    public static final int ERROR_BLOCK_LOCKED = 0x12;
    public static final int ERROR_BLOCK_READ_PROTECTED = 0x15;

    /** The custom-memory word (commands 0xB0/0xB1) that holds the 32-bit password number 1. */
    public static final int PASSWORD_WORD = 0xE5;

    /** A device answer other than success: carries the ISO 15693 error code. */
    public static class Refused extends Exception {
        public final int code;

        Refused(int code) {
            super("ISO 15693 error 0x" + Integer.toHexString(code));
            this.code = code;
        }
    }

    private static class Area {
        final int lastByte, passwordNumber;
        final boolean readProtected, writeProtected;

        Area(int lastByte, int passwordNumber, boolean readProtected, boolean writeProtected) {
            this.lastByte = lastByte;
            this.passwordNumber = passwordNumber;
            this.readProtected = readProtected;
            this.writeProtected = writeProtected;
        }
    }

    private static final Area OPEN = new Area(Integer.MAX_VALUE, 0, false, false);

    private final TagHelper.ProductID mProduct;
    private final byte[] mMemory;
    private final List<Area> mAreas = new ArrayList<>();
    private final Map<Integer, byte[]> mPasswords = new HashMap<>();
    private final Map<Integer, byte[]> mCustomWords = new HashMap<>();
    private final Map<Integer, byte[]> mRegisters = new HashMap<>();
    private final Set<Integer> mPresented = new HashSet<>();
    /** The UID as android.nfc.Tag#getId gives it (least significant byte first, 0xE0 last); set by StandInTags. */
    byte[] mId;

    /** What TagHelper.identifyProduct finds: the SDK tag class that TagDiscovery builds for it. */
    public StandInTag(TagHelper.ProductID product, int blockCount) {
        mProduct = product;
        mMemory = new byte[blockCount * 4];
    }

    // ---- set up and read back by a test or a try (no access rules) ----

    public synchronized StandInTag setBytes(int byteAddress, byte[] data) {
        System.arraycopy(data, 0, mMemory, byteAddress, data.length);
        return this;
    }

    public synchronized byte[] getBytes(int byteAddress, int length) {
        return Arrays.copyOfRange(mMemory, byteAddress, byteAddress + length);
    }

    /**
     * Areas follow one another from byte 0, numbered from 1; each ends at lastByteAddress and the last
     * one also covers the rest of the memory. Without areas the whole memory is one open area 1.
     * A protected area opens when its password has been presented; password number 0 opens nothing.
     */
    public synchronized StandInTag addArea(int lastByteAddress, int passwordNumber,
                                           boolean readProtected, boolean writeProtected) {
        mAreas.add(new Area(lastByteAddress, passwordNumber, readProtected, writeProtected));
        return this;
    }

    /** 4 bytes for a 32-bit password, 8 for a 64-bit one. */
    public synchronized StandInTag setPassword(int passwordNumber, byte[] password) {
        mPasswords.put(passwordNumber, password.clone());
        return this;
    }

    public synchronized byte[] getPassword(int passwordNumber) {
        byte[] password = mPasswords.get(passwordNumber);
        return password == null ? null : password.clone();
    }

    public synchronized StandInTag setCustomWord(int address, byte[] word) {
        mCustomWords.put(address, word.clone());
        return this;
    }

    public synchronized byte[] getCustomWord(int address) {
        byte[] word = mCustomWords.get(address);
        return word == null ? new byte[4] : word.clone();
    }

    // ---- the device ----

    public TagHelper.ProductID getProduct() {
        return mProduct;
    }

    /** IC manufacturer code: the UID byte after 0xE0. */
    public synchronized int getManufacturerCode() {
        return mId[mId.length - 2] & 0xFF;
    }

    public int getMemSizeInBytes() {
        return mMemory.length;
    }

    /** A new RF session (the tag came into the field again): presented passwords are forgotten. */
    synchronized void newSession() {
        mPresented.clear();
    }

    public synchronized byte[] read(int byteAddress, int length) throws Refused {
        for (int block = byteAddress / 4; block <= (byteAddress + length - 1) / 4; block++) {
            Area area = area(areaOf(checkBlock(block) * 4));
            if (area.readProtected && !isOpen(area)) throw new Refused(ERROR_BLOCK_READ_PROTECTED);
        }
        return Arrays.copyOfRange(mMemory, byteAddress, byteAddress + length);
    }

    public synchronized void write(int byteAddress, byte[] data) throws Refused {
        for (int block = byteAddress / 4; block <= (byteAddress + data.length - 1) / 4; block++) {
            Area area = area(areaOf(checkBlock(block) * 4));
            if (area.writeProtected && !isOpen(area)) throw new Refused(ERROR_BLOCK_LOCKED);
        }
        System.arraycopy(data, 0, mMemory, byteAddress, data.length);
    }

    public synchronized int areaOf(int byteAddress) {
        for (int i = 0; i < mAreas.size(); i++) {
            if (byteAddress <= mAreas.get(i).lastByte) return i + 1;
        }
        return Math.max(1, mAreas.size());
    }

    public synchronized int passwordNumberOf(int areaId) throws Refused {
        if (areaId < 1 || areaId > Math.max(1, mAreas.size())) throw new Refused(ERROR_UNKNOWN);
        return area(areaId).passwordNumber;
    }

    public synchronized int passwordLengthInBits(int passwordNumber) throws Refused {
        return password(passwordNumber).length * 8;
    }

    public synchronized void presentPassword(int passwordNumber, byte[] password) throws Refused {
        if (!Arrays.equals(password(passwordNumber), password)) throw new Refused(ERROR_UNKNOWN);
        mPresented.add(passwordNumber);
    }

    /** Only a password presented in this session can be changed, to one of the same length. */
    public synchronized void writePassword(int passwordNumber, byte[] password) throws Refused {
        if (!mPresented.contains(passwordNumber) || password(passwordNumber).length != password.length) {
            throw new Refused(ERROR_UNKNOWN);
        }
        mPasswords.put(passwordNumber, password.clone());
    }

    /**
     * One ISO 15693 request frame in, the tag's answer out; null when the tag stays silent (a frame
     * addressed to another UID, or a custom command with another maker's code).
     */
    public synchronized byte[] transceive(byte[] frame) {
        int flags = frame[0] & 0xFF;
        int command = frame[1] & 0xFF;
        boolean custom = command >= 0xA0 && command <= 0xDF;
        if (custom && (frame[2] & 0xFF) != getManufacturerCode()) return null;
        int p = custom ? 3 : 2;
        // Of the request flags, only the Address flag (0x20) is checked. A frame with the Select
        // flag (0x10) still gets an answer, and there is no Select command (0x25). Under ISO 15693
        // a real tag answers such a frame only while it is in the selected state.
        if ((flags & 0x20) != 0) {
            if (!Arrays.equals(Arrays.copyOfRange(frame, p, p + 8), mId)) return null;
            p += 8;
        }
        try {
            switch (command) {
                // A real tag reports its own DSFID, AFI and IC reference, but this answer always
                // gives 0 for all three (bytes 10, 11 and 14), whatever the product. Byte 13 is
                // always 0x03, which means 4-byte blocks.
                case 0x2B: { // Get System Information: DSFID, AFI, memory size, IC reference
                    byte[] answer = new byte[15];
                    answer[1] = 0x0F;
                    System.arraycopy(mId, 0, answer, 2, 8);
                    answer[12] = (byte) (mMemory.length / 4 - 1);
                    answer[13] = 0x03;
                    return answer;
                }
                // The Option flag (0x40) is ignored here. Under ISO 15693 a tag that gets it sends
                // a block security status byte before each block, but this answer carries only the
                // block data.
                case 0x23: // Read Multiple Blocks: first block, number of blocks - 1
                    return ok(read((frame[p] & 0xFF) * 4, ((frame[p + 1] & 0xFF) + 1) * 4));
                case 0x21: // Write Single Block
                    write((frame[p] & 0xFF) * 4, Arrays.copyOfRange(frame, p + 1, p + 5));
                    return ok(new byte[0]);
                case 0xB0: // read a custom-memory word
                    if ((frame[p] & 0xFF) == PASSWORD_WORD) throw new Refused(ERROR_BLOCK_READ_PROTECTED);
                    return ok(getCustomWord(frame[p] & 0xFF));
                case 0xB1: { // write a custom-memory word; needs password 1 presented when the tag has one
                    byte[] word = Arrays.copyOfRange(frame, p + 1, p + 5);
                    if ((frame[p] & 0xFF) == PASSWORD_WORD) {
                        writePassword(1, word);
                    } else if (mPasswords.containsKey(1) && !mPresented.contains(1)) {
                        throw new Refused(ERROR_BLOCK_LOCKED);
                    } else {
                        mCustomWords.put(frame[p] & 0xFF, word);
                    }
                    return ok(new byte[0]);
                }
                case 0xC6: // present password 1
                case 0xB3:
                    presentPassword(1, Arrays.copyOfRange(frame, p, p + 4));
                    return ok(new byte[0]);
                case 0xAE: { // read a register
                    byte[] value = mRegisters.get(frame[p] & 0xFF);
                    return ok(value == null ? new byte[1] : value);
                }
                case 0xAD: // write a register: register, length - 1, data
                    mRegisters.put(frame[p] & 0xFF,
                            Arrays.copyOfRange(frame, p + 2, p + 2 + (frame[p + 1] & 0xFF) + 1));
                    return ok(new byte[0]);
                default:
                    throw new Refused(ERROR_NOT_SUPPORTED);
            }
        } catch (Refused refused) {
            return new byte[]{0x01, (byte) refused.code};
        }
    }

    private static byte[] ok(byte[] data) {
        byte[] answer = new byte[data.length + 1];
        System.arraycopy(data, 0, answer, 1, data.length);
        return answer;
    }

    private int checkBlock(int block) throws Refused {
        if (block < 0 || block * 4 >= mMemory.length) throw new Refused(ERROR_BLOCK_NOT_AVAILABLE);
        return block;
    }

    private Area area(int areaId) {
        return mAreas.isEmpty() ? OPEN : mAreas.get(areaId - 1);
    }

    private boolean isOpen(Area area) {
        return area.passwordNumber != 0 && mPresented.contains(area.passwordNumber);
    }

    private byte[] password(int passwordNumber) throws Refused {
        byte[] password = mPasswords.get(passwordNumber);
        if (password == null) throw new Refused(ERROR_UNKNOWN);
        return password;
    }
}
