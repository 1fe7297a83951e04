// Stand-in for the ST25 SDK's STType5Tag (ST25 NFC SDK, a vendor download): an ISO 15693 tag read and
// written with ST's commands; TagDiscovery builds it for ISO 15693 tags of no known ST product, e.g.
// another maker's. The area and password members below are those of STType5PasswordInterface and
// MultiAreaInterface, which the ST products that have them (ST25DVTag, ST25DVPwmTag) declare.
package com.st.st25sdk.type5;

import com.st.st25android.AndroidReaderInterface;
import com.st.st25sdk.STException;

import standin.nfc.StandInTag;

public class STType5Tag extends Type5Tag {

    public STType5Tag(AndroidReaderInterface readerInterface, byte[] uid) {
        super(readerInterface, uid);
    }

    public int getAreaFromByteAddress(int byteAddress) throws STException {
        return mReaderInterface.getStandInTag().areaOf(byteAddress);
    }

    public int getPasswordNumber(int areaId) throws STException {
        try {
            return mReaderInterface.getStandInTag().passwordNumberOf(areaId);
        } catch (StandInTag.Refused refused) {
            throw error(refused);
        }
    }

    /** In bits. */
    public int getPasswordLength(int passwordNumber) throws STException {
        try {
            return mReaderInterface.getStandInTag().passwordLengthInBits(passwordNumber);
        } catch (StandInTag.Refused refused) {
            throw error(refused);
        }
    }

    /** A wrong password gives CMD_FAILED; the right one opens its areas until the tag leaves the field. */
    public void presentPassword(int passwordNumber, byte[] password) throws STException {
        try {
            mReaderInterface.getStandInTag().presentPassword(passwordNumber, password);
        } catch (StandInTag.Refused refused) {
            throw error(refused);
        }
    }

    /** Needs the password presented first (else CMD_FAILED). */
    public void writePassword(int passwordNumber, byte[] newPassword) throws STException {
        try {
            mReaderInterface.getStandInTag().writePassword(passwordNumber, newPassword);
        } catch (StandInTag.Refused refused) {
            throw error(refused);
        }
    }
}
