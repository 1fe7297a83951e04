// Stand-in for the ST25 SDK's Type5Tag (ST25 NFC SDK, a vendor download): an ISO 15693 tag of 4-byte
// blocks. Reads and writes go to the stand-in tag in the field (standin.nfc.StandInTag), whose refusals
// become STExceptions: a protected area gives ISO15693_BLOCK_PROTECTED on reads and
// ISO15693_BLOCK_IS_LOCKED on writes, any other refusal CMD_FAILED, a tag gone TAG_NOT_IN_THE_FIELD.
package com.st.st25sdk.type5;

import com.st.st25android.AndroidReaderInterface;
import com.st.st25sdk.NFCTag;
import com.st.st25sdk.STException;
import com.st.st25sdk.STException.STExceptionCode;

import standin.nfc.StandInTag;

public class Type5Tag extends NFCTag {

    public Type5Tag(AndroidReaderInterface readerInterface, byte[] uid) {
        super(readerInterface, uid);
        mName = "ISO 15693 tag";
    }

    @Override
    public byte[] readBytes(int byteAddress, int sizeInBytes) throws STException {
        try {
            return mReaderInterface.getStandInTag().read(byteAddress, sizeInBytes);
        } catch (StandInTag.Refused refused) {
            throw error(refused);
        }
    }

    @Override
    public void writeBytes(int byteAddress, byte[] data) throws STException {
        try {
            mReaderInterface.getStandInTag().write(byteAddress, data);
        } catch (StandInTag.Refused refused) {
            throw error(refused);
        }
    }

    @Override
    public int getMemSizeInBytes() throws STException {
        return mReaderInterface.getStandInTag().getMemSizeInBytes();
    }

    public byte[] readSingleBlock(int blockAddress) throws STException {
        return readBytes(blockAddress * 4, 4);
    }

    public byte[] readMultipleBlock(int firstBlockAddress, int numberOfBlocks) throws STException {
        return readBytes(firstBlockAddress * 4, numberOfBlocks * 4);
    }

    public void writeSingleBlock(int blockAddress, byte[] data) throws STException {
        writeBytes(blockAddress * 4, data);
    }

    public void writeBlocks(int firstBlockAddress, byte[] data) throws STException {
        writeBytes(firstBlockAddress * 4, data);
    }

    protected static STException error(StandInTag.Refused refused) {
        switch (refused.code) {
            case StandInTag.ERROR_BLOCK_LOCKED:
                return new STException(STExceptionCode.ISO15693_BLOCK_IS_LOCKED);
            case StandInTag.ERROR_BLOCK_READ_PROTECTED:
                return new STException(STExceptionCode.ISO15693_BLOCK_PROTECTED);
            default:
                return new STException(STExceptionCode.CMD_FAILED);
        }
    }
}
