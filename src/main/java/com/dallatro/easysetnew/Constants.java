/*
 * Gathers the app's shared values in one class with no methods: HTTP endpoint strings, Bluetooth
 * UUID strings, integer codes for connection states and DALI items, and key strings, some of them
 * String.format templates. Every field is static, and all but three are final; those three can be
 * reassigned at runtime, and the new value is then seen by every reader in the process.
 */
package com.dallatro.easysetnew;

public class Constants {

    public static final String APP_LANGUAGE_FILE_URL = "http://soft.vendor.example?mod=io&op=api&type=new&rid=087ce5f246acc7e7b3ba8efb33a15eb1&gid=81&token=YOUR_API_TOKEN";
    public static final String AIR_IP_KEY = "air_ip_key";
    public static String APP_LANGUAGE_FILE_NAME = "easyset_language_file";
    public static String APP_LANGUAGE_FILE_VER_KEY = "app_language_file_ver_key";
    /**
     * The state codes do not follow the order of their names: connected is 1, unconnected 2 and
     * connecting 3, so any code that orders or ranges over them must use these exact values.
     */
    public static final int BLE_STATE_CONNECT = 1;
    public static final int BLE_STATE_CONNECTING = 3;
    public static final int BLE_STATE_UNCONNECT = 2;
    public static final String BUGLY_APPID = "YOUR_BUGLY_APPID";
    public static final String CHARACTERISTIC_UUID_MESH_OTA = "9B190001-DD65-4661-9518-AE69332A8421";
    private static final String CHARACTERISTIC_UUID_OTA = "0001FFFF-0000-1000-8000-00805F9B34FB";
    public static final String CHARACTERISTIC_UUID_UART = "0003FFFF-0000-1000-8000-00805F9B34FB";
    public static final String CHECK_APP_NEW_VERSION_TIME_KEY = "CHECK_APP_NEW_VERSION_TIME_KEY";
    public static final String CHECK_APP_NEW_VERSION_URL = "http://soft.vendor.example?mod=io&op=api&type=new&rid=4b99d37edf8a9d22870594294b32319b&gid=81&token=YOUR_API_TOKEN";
    public static final String CHECK_LANGUAGE_VERSION_TIME_KEY = "CHECK_language_VERSION_TIME_KEY";
    /**
     * DALI_ADDRESS_DIM_ID and DALI_ADDRESS_TEMP_ID are both 4096, and the two ADD_PARAMETER DIM
     * and TEMP ids are both 4136, so a single switch cannot use both names of a pair as separate
     * case labels.
     */
    public static final int DALI_ADDRESS_DIM_ID = 4096;
    public static final int DALI_ADDRESS_ID = 4152;
    public static final int DALI_ADDRESS_ID2 = 4184;
    public static final int DALI_ADDRESS_TEMP_ID = 4096;
    public static final int DALI_ADD_PARAMETER_DIM_ID = 4136;
    public static final int DALI_ADD_PARAMETER_ID = 4176;
    public static final int DALI_ADD_PARAMETER_TEMP_ID = 4136;
    public static final int DALI_ADD_PARAMETER_TEMP_ID2 = 4208;
    public static final int DALI_BASE_PARAMETER_DIM_ID = 4104;
    public static final int DALI_BASE_PARAMETER_ID = 4160;
    public static final int DALI_BASE_PARAMETER_TEMP_ID = 4112;
    public static final int DALI_BASE_PARAMETER_TEMP_ID2 = 4192;
    public static final int DALI_SCENE_DIM_ID = 4120;
    public static final int DALI_SCENE_ID = 4168;
    public static final int DALI_SCENE_TEMP_ID = 4128;
    public static final int DALI_SCENE_TEMP_ID2 = 4200;
    public static final String DALI_WIRELESS_CHARACTERISTIC_UUID = "F6190001-A953-45AD-9D10-BCF2F36026FE";
    public static final String DALI_WIRELESS_UUID = "F6190000-A953-45AD-9D10-BCF2F36026FE";
    public static final String ENABLE_WRITE_PWM_PART_NUMBER_KEY = "enable_write_pwm_part_number_key";
    public static final String FUN_FIRST_LOCK_KEY = "fun_first_lock_key";
    /**
     * A String.format template: formatting it with "en" gives "FUN_LANGUAGE_JSON_en".
     * LANGUAGE_JSON works the same way.
     */
    public static final String FUN_LANGUAGE_JSON = "FUN_LANGUAGE_JSON_%s";
    public static final String FUN_LOCK_KEY = "fun_lock_key";
    public static final String HOME_IS_USE_BLE_KEY = "home_is_use_ble_key";
    public static final String IS_SHOW_PRIVACY_AGREEMENT_KEY = "IS_SHOW_PRIVACY_AGREEMENT_KEY";
    /**
     * Ends in an underscore, so concatenating a suffix such as "3" gives
     * "key_dali_touch_panel_dev_list_3". RECORD_SELECT_FUNCTION is built the same way.
     */
    public static final String KEY_DALI_TOUCH_PANEL_DEV_LIST = "key_dali_touch_panel_dev_list_";
    public static final String KEY_DALI_TOUCH_PANEL_LIST = "key_dali_touch_panel_list";
    public static final String KEY_LANGUAGE_SELECT = "key_language_select";
    public static final String KEY_SHOCK_TIP = "key_shock_tip";
    public static final String KEY_THEME_SELECT = "key_theme_select";
    public static final String KEY_VOICE_TIP = "key_voice_tip";
    public static final String LANGUAGE_EN_URL = "http://soft.vendor.example/index.php?mod=io&op=download&path=eGxGSkVNdFZNbU9Idl9NUzlSeTg3eDlLenZwRXlWdEZ3Q292V0pEbk5XdVhNRE5nQUZYWkhGVEJweWVMTDhWcEc1Zk5EUGJDWWxqUU1n&t=1729240057";
    public static final String LANGUAGE_JSON = "LANGUAGE_JSON_%s";
    public static final String LANGUAGE_LIST = "http://soft.vendor.example/?mod=io&op=api&type=new&rid=94ebb54015f08798ebfc30cabb2b0349&gid=81&token=YOUR_API_TOKEN";
    public static final String LANGUAGE_LIST_JSON = "LANGUAGE_LIST_JSON";
    public static final String LANGUAGE_LIST_JSON_VER = "LANGUAGE_LIST_JSON_VER";
    /**
     * Not final, so this is not a compile-time constant, and reassigning it changes the value
     * every later reader gets.
     */
    public static String MMKV_SAVE_USER_KEY = "mmkv_save_easy_set_key";
    /**
     * The %s is filled by String.format, which does not URL-encode the filename, so a name with
     * spaces or '&' changes the query as written.
     */
    public static final String NFC_JSON_DOWNLOAD_URL = "http://soft.vendor.example?mod=io&op=api&type=ffile&sid=f-124&gid=85&filename=%s&token=YOUR_NFC_TOKEN";
    public static final String NFC_JSON_DOWNLOAD_URL_OLD = "http://soft.vendor.example?mod=io&op=api&type=ffile&sid=f-&gid=86&filename=%s&token=YOUR_NFC_OLD_TOKEN";
    /**
     * Needs a string and then an integer argument: String.format(PANEL_KEY_CUSTOM_PIC_KEY, "a", 2)
     * gives "PANEL_KEY_CUSTOM_PIC_KEY_a_2". Passing a non-integer for %d throws
     * IllegalFormatConversionException.
     */
    public static final String PANEL_KEY_CUSTOM_PIC_KEY = "PANEL_KEY_CUSTOM_PIC_KEY_%s_%d";
    public static final String PIR_CHECK_FIRMWARE = "http://soft.vendor.example?mod=io&op=api&type=new&rid=87dbaea69a9697dc90d39ed3783a7293&gid=81&token=YOUR_API_TOKEN";
    public static final String POP_KEY = "air_ip_set_key";
    public static final String RECORD_SELECT_FUNCTION = "Record_selected_function_";
    public static final String SERVER_CURRENT_TYPE = "server_current_type";
    public static final String SERVICE_UUID_MESH_OTA = "9B190000-DD65-4661-9518-AE69332A8421";
    private static final String SERVICE_UUID_OTA = "0000FFFF-0000-1000-8000-00805F9B34FB";
    /**
     * Written in lower case, unlike the uppercase UART characteristic UUID. UUID.fromString
     * accepts either case, but a plain String.equals comparison against an uppercase form fails.
     */
    public static final String SERVICE_UUID_UART = "0002ffff-0000-1000-8000-00805f9b34fb";
    public static final String USE_NATIVE_VIEW = "use_native_view";
}
