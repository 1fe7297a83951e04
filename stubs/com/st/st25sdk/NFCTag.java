// Stand-in for the ST25 SDK's NFCTag (ST25 NFC SDK, a vendor download): a tag found by the app's
// TagDiscovery, reached through its reader interface; the UID is kept most significant byte first.
package com.st.st25sdk;

import com.st.st25android.AndroidReaderInterface;

public abstract class NFCTag {

    protected final AndroidReaderInterface mReaderInterface;
    protected final byte[] mUid;
    protected String mName;

    protected NFCTag(AndroidReaderInterface readerInterface, byte[] uid) {
        mReaderInterface = readerInterface;
        mUid = uid.clone();
    }

    public abstract byte[] readBytes(int byteAddress, int sizeInBytes) throws STException;

    public abstract void writeBytes(int byteAddress, byte[] data) throws STException;

    public abstract int getMemSizeInBytes() throws STException;

    /** Upper-case hex, e.g. "E01D90...". */
    public String getUidString() {
        return Helper.convertHexByteArrayToString(mUid);
    }

    /** From the IC manufacturer code, the UID byte after 0xE0. */
    public String getManufacturerName() {
        switch (mUid[1] & 0xFF) {
            case 0x02:
                return "STMicroelectronics";
            case 0x1D:
                return "Shanghai Fudan Microelectronics Co Ltd";
            default:
                return "Unknown manufacturer";
        }
    }

    public String getName() {
        return mName;
    }

    public void setName(String name) {
        mName = name;
    }
}
