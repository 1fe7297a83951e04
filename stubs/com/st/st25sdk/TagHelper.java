// Stand-in for the ST25 SDK's TagHelper (ST25 NFC SDK, a vendor download): the product a tag in the
// field is, which picks the SDK class that TagDiscovery builds for it.
package com.st.st25sdk;

import com.st.st25android.AndroidReaderInterface;

public class TagHelper {

    public enum ProductID {
        /** ST25DV: an ST tag with areas and 64-bit area passwords (ST25DVTag). */
        PRODUCT_ST_ST25DV,
        /** ST25DV-PWM: ST25DV with PWM outputs (ST25DVPwmTag). */
        PRODUCT_ST_ST25DV_PWM,
        PRODUCT_ST_ST25TV02KC,
        /** Any other ISO 15693 tag, e.g. another maker's (STType5Tag). */
        PRODUCT_GENERIC_TYPE5
    }

    public static ProductID identifyProduct(AndroidReaderInterface readerInterface) throws STException {
        return readerInterface.getStandInTag().getProduct();
    }
}
