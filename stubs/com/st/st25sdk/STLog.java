// Stand-in for the ST25 SDK's STLog (ST25 NFC SDK, a vendor download): the SDK's log, written to
// Android's log.
package com.st.st25sdk;

import android.util.Log;

public class STLog {

    public static void e(String message) {
        Log.e("STLog", message);
    }
}
