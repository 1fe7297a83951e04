package com.dallatro.easysetnew.utils;

import android.nfc.Tag;
import android.nfc.tech.NfcV;

import com.dallatro.easysetnew.App;
import com.st.st25sdk.MultiAreaInterface;
import com.st.st25sdk.NFCTag;
import com.st.st25sdk.STException;
import com.st.st25sdk.type5.STType5Tag;

public class NFCUtils {

    /**
     * Get area index from address. Works only for type5.
     *
     * @param address the address requested.
     * @return area index; 1 if the tag is not a multi-area type5 tag, -1 if the lookup fails.
     */
    public static int getAreaIdFromAddressInBytesForType5Tag(int address) {
        /* Check type of tag */
        NFCTag myTag = App.Companion.getMyTag();
        // Both checks must pass before the cast below. Any other tag, including null, yields 1, so
        // callers cannot tell that case from a real area 1.
        if (!(myTag instanceof MultiAreaInterface && myTag instanceof STType5Tag)) {
            return 1;
        }

        /* Get area index from address */
        MultiAreaInterface taggedTag = (MultiAreaInterface) myTag;
        int areaIndex = -1;
        try {
            areaIndex = taggedTag.getAreaFromByteAddress(address);
        } catch (STException e) {
            // lookup failed, keep -1
        }

        return areaIndex;
    }

    /**
     * The SDK tag of an NFC-V (ISO 15693) tag; null for other tags or when discovery fails.
     */
    public static NFCTag getNfcVTagFromTag(Tag tag) {
        if (NfcV.get(tag) == null) {
            return null;
        }
        try {
            return TagDiscovery.performTagDiscovery(tag).getNfcTag();
        } catch (STException e) {
            return null;
        }
    }

}
