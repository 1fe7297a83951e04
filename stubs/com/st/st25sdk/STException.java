// Stand-in for the ST25 SDK's STException (ST25 NFC SDK, a vendor download): the checked exception of
// every tag operation, carrying an STExceptionCode. The enum holds the codes the app names; the
// stand-in tags raise TAG_NOT_IN_THE_FIELD, CMD_FAILED, ISO15693_BLOCK_IS_LOCKED (write to a
// protected area) and ISO15693_BLOCK_PROTECTED (read of a protected area).
package com.st.st25sdk;

public class STException extends Exception {

    public enum STExceptionCode {
        TAG_NOT_IN_THE_FIELD,
        CMD_FAILED,
        WRONG_SECURITY_STATUS,
        ISO15693_BLOCK_PROTECTED,
        ISO15693_BLOCK_IS_LOCKED,
        PASSWORD_NEEDED,
        CONFIG_PASSWORD_NEEDED,
        AREA_PROTECTED,
        AREA_NOT_PROTECTED,
        AREA_LOCKED,
        RETRY_READ,
        BLOCKED_READ,
        PROTECTED_BANK_1,
        PROTECTED_BANK_2,
        PROTECTED_BANK_3,
        PROTECTED_BANK_4,
        SECTOR_SECURITY_INVALID_KEY,
        SECTOR_SECURITY_AUTHENTICATION_REQUIRED,
        SECTOR_SECURITY_KEYB_NOT_ALLOWED,
        SECTOR_SECURITY_KEYB_READ_NOT_ALLOWED,
        AUTHENTICATION_REQUIRED,
        NEED_AUTHENTICATION,
        BLOCK_PROTECTED,
        BLANK_PASSWORD_PROTECTED,
        BLANK_BLOCK_PROTECTED,
        MEMORY_IS_READ_PROTECTED,
        PASSWORD_MUST_BE_PRESENTED,
        MEMORY_WRITE_ERROR,
        PROTOCOL_ERROR,
        HEADER_CRC_ERROR,
        WRONG_DATA,
        TAG_NOT_SUPPORTED,
        LICENCE_ERROR,
        UNKNOWN_ERROR
    }

    private final STExceptionCode mError;

    public STException(STExceptionCode error) {
        super(error.name());
        mError = error;
    }

    public STExceptionCode getError() {
        return mError;
    }
}
