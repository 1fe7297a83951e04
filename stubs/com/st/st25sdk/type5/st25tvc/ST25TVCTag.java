// Stand-in for the ST25 SDK's ST25TVCTag (ST25 NFC SDK, a vendor download): an ST25TV02KC; TagDiscovery
// builds it for TagHelper.ProductID.PRODUCT_ST_ST25TV02KC. Opening it needs the tag in the field.
package com.st.st25sdk.type5.st25tvc;

import com.st.st25android.AndroidReaderInterface;
import com.st.st25sdk.STException;
import com.st.st25sdk.type5.STType5Tag;

public class ST25TVCTag extends STType5Tag {

    public ST25TVCTag(AndroidReaderInterface readerInterface, byte[] uid) throws STException {
        this(readerInterface, uid, true);
    }

    /** usePassword: whether the session is opened with a password; the stand-in opens it either way. */
    public ST25TVCTag(AndroidReaderInterface readerInterface, byte[] uid, boolean usePassword) throws STException {
        super(readerInterface, uid);
        readerInterface.getStandInTag();
        mName = "ST25TV02KC";
    }
}
