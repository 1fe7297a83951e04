// Stand-in for the ST25 SDK's Type2Tag (ST25 NFC SDK, a vendor download): an NFC Forum type 2 tag; the
// app only tests for it, and no stand-in tag is one.
package com.st.st25sdk.type2;

import com.st.st25android.AndroidReaderInterface;
import com.st.st25sdk.NFCTag;

public abstract class Type2Tag extends NFCTag {

    protected Type2Tag(AndroidReaderInterface readerInterface, byte[] uid) {
        super(readerInterface, uid);
    }
}
