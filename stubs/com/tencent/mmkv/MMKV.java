// Stand-in for MMKV (com.tencent:mmkv): the served AAR holds only Android native code that the JVM
// cannot load. A key-value store per id, kept in the app's files as a SharedPreferences file
// ("mmkv_<id>"), each write committed at once.
package com.tencent.mmkv;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Implements neither SharedPreferences nor SharedPreferences.Editor, unlike the library's MMKV,
 * which implements both, so it cannot be passed where those interfaces are expected.
 */
public class MMKV {

    public static final int MULTI_PROCESS_MODE = 2;

    private static Context sContext;

    private final SharedPreferences mPreferences;

    private MMKV(SharedPreferences preferences) {
        mPreferences = preferences;
    }

    /**
     * Returns nothing here, unlike the library's initialize, which returns the root directory of
     * its files.
     */
    public static void initialize(Context context) {
        sContext = context.getApplicationContext();
    }

    /** The mode is not needed by SharedPreferences: every process reads the same file. */
    public static MMKV mmkvWithID(String mmapID, int mode) {
        if (sContext == null) {
            throw new IllegalStateException("MMKV.initialize(Context) has not been called");
        }
        return new MMKV(sContext.getSharedPreferences("mmkv_" + mmapID, Context.MODE_PRIVATE));
    }

    public boolean encode(String key, String value) {
        return mPreferences.edit().putString(key, value).commit();
    }

    public boolean encode(String key, boolean value) {
        return mPreferences.edit().putBoolean(key, value).commit();
    }

    public boolean encode(String key, long value) {
        return mPreferences.edit().putLong(key, value).commit();
    }

    public String decodeString(String key) {
        return mPreferences.getString(key, null);
    }

    public String decodeString(String key, String defaultValue) {
        return mPreferences.getString(key, defaultValue);
    }

    public boolean decodeBool(String key, boolean defaultValue) {
        return mPreferences.getBoolean(key, defaultValue);
    }

    public long decodeLong(String key, long defaultValue) {
        return mPreferences.getLong(key, defaultValue);
    }

    public String getString(String key, String defaultValue) {
        return mPreferences.getString(key, defaultValue);
    }

    public MMKV putString(String key, String value) {
        mPreferences.edit().putString(key, value).commit();
        return this;
    }
}
