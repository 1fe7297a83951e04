// Stand-in for the ST25 SDK's AndroidReaderInterface (ST25 NFC SDK for Android, a vendor download): the
// SDK's link to a tag that Android discovered. It reaches the stand-in tag (standin.nfc.StandInTag)
// registered under the android.nfc.Tag's id, while that tag is in the field.
package com.st.st25android;

import android.nfc.Tag;

import com.st.st25sdk.STException;

import standin.nfc.StandInTag;
import standin.nfc.StandInTags;

public class AndroidReaderInterface {

    private final Tag mTag;

    private AndroidReaderInterface(Tag tag) {
        mTag = tag;
    }

    public static AndroidReaderInterface newInstance(Tag tag) {
        return new AndroidReaderInterface(tag);
    }

    /** The stand-in tag in the field; TAG_NOT_IN_THE_FIELD once it has left. */
    public StandInTag getStandInTag() throws STException {
        StandInTag tag = StandInTags.get(mTag.getId());
        if (tag == null) throw new STException(STException.STExceptionCode.TAG_NOT_IN_THE_FIELD);
        return tag;
    }
}
