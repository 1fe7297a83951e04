// Stand-in for the ST25 SDK's Type4Tag (ST25 NFC SDK, a vendor download): an NFC Forum type 4 tag; the
// app only tests for it, and no stand-in tag is one.
package com.st.st25sdk.type4a;

import com.st.st25android.AndroidReaderInterface;
import com.st.st25sdk.NFCTag;

public abstract class Type4Tag extends NFCTag {

    protected Type4Tag(AndroidReaderInterface readerInterface, byte[] uid) {
        super(readerInterface, uid);
    }
}
