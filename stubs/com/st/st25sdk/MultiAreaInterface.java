// Stand-in for the ST25 SDK's MultiAreaInterface (ST25 NFC SDK, a vendor download): a tag whose memory
// is split into areas numbered from 1.
package com.st.st25sdk;

public interface MultiAreaInterface {

    int getAreaFromByteAddress(int byteAddress) throws STException;
}
