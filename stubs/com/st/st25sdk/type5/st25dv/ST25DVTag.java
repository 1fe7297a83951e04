// Stand-in for the ST25 SDK's ST25DVTag (ST25 NFC SDK, a vendor download): an ST25DV, an ST type 5 tag
// with areas and area passwords; TagDiscovery builds it for TagHelper.ProductID.PRODUCT_ST_ST25DV.
package com.st.st25sdk.type5.st25dv;

import com.st.st25android.AndroidReaderInterface;
import com.st.st25sdk.MultiAreaInterface;
import com.st.st25sdk.type5.STType5PasswordInterface;
import com.st.st25sdk.type5.STType5Tag;

public class ST25DVTag extends STType5Tag implements STType5PasswordInterface, MultiAreaInterface {

    public ST25DVTag(AndroidReaderInterface readerInterface, byte[] uid) {
        super(readerInterface, uid);
        mName = "ST25DV";
    }
}
