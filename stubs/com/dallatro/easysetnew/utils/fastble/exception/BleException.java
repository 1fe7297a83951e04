// Stand-in for the app's repackaged FastBle-style BLE library (utils.fastble, not in the first commit):
// a failed BLE operation with a code (100 = timeout) and a description.
package com.dallatro.easysetnew.utils.fastble.exception;

/**
 * In this stub the class is built directly; FastBle's BleException is abstract and comes as
 * subclasses such as OtherException.
 */
public class BleException {

    public static final int ERROR_CODE_TIMEOUT = 100;
    public static final int ERROR_CODE_NOT_CONNECTED = 101;
    public static final int ERROR_CODE_OTHER = 102;

    private final int code;
    private final String description;

    public BleException(int code, String description) {
        this.code = code;
        this.description = description;
    }

    public int getCode() {
        return code;
    }

    public String getDescription() {
        return description;
    }

    @Override
    public String toString() {
        return "BleException { code=" + code + ", description='" + description + "'}";
    }
}
