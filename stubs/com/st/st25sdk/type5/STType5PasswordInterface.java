// Stand-in for the ST25 SDK's STType5PasswordInterface (ST25 NFC SDK, a vendor download): an ST type 5
// tag whose areas are opened by numbered passwords.
package com.st.st25sdk.type5;

import com.st.st25sdk.STException;

public interface STType5PasswordInterface {

    int getPasswordNumber(int areaId) throws STException;

    /** In bits (32 or 64). */
    int getPasswordLength(int passwordNumber) throws STException;

    void presentPassword(int passwordNumber, byte[] password) throws STException;

    void writePassword(int passwordNumber, byte[] newPassword) throws STException;
}
