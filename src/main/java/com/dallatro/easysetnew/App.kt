/*
 * Application entry point that sets up process-wide state before any screen runs: the locale and
 * its translation codes, downloaded translation tables, toast durations, BLE scanning, the HTTP
 * stack and the night mode. Most shared device and DALI state lives in mutable companion fields
 * that screens read and write directly. Startup resolves the app language and loads any cached
 * translation map from MMKV. A background coroutine then checks the remote language list and may
 * download a new list and a per-language table. getResString prefers an entry in that table over
 * the bundled string resource, and only does so for languages outside the built-in set.
 */
package com.dallatro.easysetnew

import android.app.Application
import android.content.Context
import android.text.TextUtils
import androidx.appcompat.app.AppCompatDelegate
import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.GsonUtils
import com.blankj.utilcode.util.LogUtils
import com.blankj.utilcode.util.SPUtils
import com.dallatro.easysetnew.data.Lang
import com.dallatro.easysetnew.data.LangEventBean
import com.dallatro.easysetnew.data.VersionBean
import com.dallatro.easysetnew.http.model.RequestHandler
import com.dallatro.easysetnew.http.server.HttpServer
import com.dallatro.easysetnew.ui.dialog.LoadingDialog
import com.dallatro.easysetnew.utils.GetJsonDataUtil
import com.dallatro.easysetnew.utils.Utils
import com.dallatro.easysetnew.utils.fastble.BleManager
import com.dallatro.easysetnew.utils.fastble.data.BleDevice
import com.dallatro.easysetnew.utils.fastble.scan.BleScanRuleConfig
import com.google.gson.reflect.TypeToken
import com.hjq.http.EasyConfig
import com.hjq.http.EasyHttp
import com.hjq.http.config.IRequestInterceptor
import com.hjq.http.config.IRequestServer
import com.hjq.http.lifecycle.ApplicationLifecycle
import com.hjq.http.listener.OnDownloadListener
import com.hjq.http.model.HttpHeaders
import com.hjq.http.model.HttpMethod
import com.hjq.http.model.HttpParams
import com.hjq.http.request.HttpRequest
import com.hjq.language.LocaleContract
import com.hjq.language.MultiLanguages
import com.hjq.language.OnLanguageListener
import com.hjq.toast.CustomToast
import com.hjq.toast.Toaster
import com.hjq.toast.ToastStrategy
import com.hjq.toast.config.IToast
import com.hjq.toast.config.IToastStyle
import com.st.st25sdk.NFCTag
import com.tencent.mmkv.MMKV
import java.io.File
import java.util.Locale
import java.util.concurrent.TimeUnit
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import okhttp3.OkHttpClient
import org.greenrobot.eventbus.EventBus
import rxhttp.RxHttp
import rxhttp.awaitResult
import rxhttp.toParser
import rxhttp.wrapper.parse.SimpleParser

/**
 * The class is its own CoroutineScope, so launch in onCreate runs on Dispatchers.Default under a
 * SupervisorJob that is cancelled in onTerminate.
 */
class App : Application(), CoroutineScope{
    companion object {
        /**
         * Keys are built from a name plus a DALI channel index, for example "minLumType0" and
         * "minRangeLum0", as read and written by getDaliLumMin.
         */
        val daliMap: MutableMap<String, String> = mutableMapOf()
        var minLum: String = "86"
        var maxLum: String = "254"
        var minTemp: Int = 0
        var minLumType: Int = 0
        var maxTemp: Int = 0xfffe
        var dimCurveType: Int = 0
        /**
         * The default "86" matches the fallback that getDaliLumMin chooses when no
         * minimum-luminance type is known and the curve type is not 1.
         */
        var minRangeLum: String = "86"
        var myTag: NFCTag? = null
        /**
         * The fields ending in 2 hold a second set of base parameters and mirror the first set;
         * getDaliLumMin2 derives minRangeLum2 from them.
         */
        var minTemp2: Int = 0
        var maxTemp2: Int = 0xfffe
        var minLumType2: Int = 0
        var minRangeLum2: String = "86"
        var minLum2: String = "86"
        var maxLum2: String = "254"
        var dimCurveType2 = 0
        var mBleDevMacAddress: String? = null
        var mBleDevice: BleDevice? = null
        var mIsFDW90 = false
        /**
         * Assigned in onCreate, so it is null until the application has been created.
         */
        var instance: App? = null
        /**
         * The JvmName is needed because the property instance already generates a JVM getter named
         * getInstance, and the two would clash.
         */
        @JvmName("instanceOf") fun getInstance(): App? = instance
        var isChina = false
        var isLanguageChange = false
        const val isSpecial = true
        //语言类型 0-other 1-中 2-丹麦 4-德 5-法 6-意 7-西
        var languageType = 0
        /**
         * Null when no downloaded table applies; checkLanguageMap resets it to null before looking
         * for a match, and getViewTextOrNull reads it.
         */
        var languageMap: HashMap<String, String>? = null //多语言集合
        var mIsLock: Boolean = false
        var mIsChangeDimCurve: Boolean = false
        var mIsChangeDimCurve2: Boolean = false
        var mIsInputPw: Boolean = false
        var mUserInputPw: String? = null //用户输入的密码
        var hasTwoBaseParams: Boolean = false //是否有两种基础参数
        var daliIndex: Int = 0 //多功能模块，dali通道索引号
        var mBuffer: ByteArray? = null
        var devWorkMode: String = "0"
        var devType = 0
        /**
         * Renamed on the JVM for the same reason as getInstance: the var devType already produces
         * a setter called setDevType.
         */
        @JvmName("setDevTypeOf") fun setDevType(type: Int) { devType = type }
        var mManufacturerType = 1
    }

    // 协程父任务
    private val job = SupervisorJob()

    // 协程调用域
    override val coroutineContext: CoroutineContext = Dispatchers.Default + job
    /**
     * Order matters here: MMKV must be initialized before getUserMMKV opens an instance, and the
     * language listener is registered before any later locale switch can fire it.
     */
    override fun onCreate() {
        super.onCreate()
        // utilcode sets itself up on the thread that first uses it: do that here, on the main thread,
        // before the language coroutine below logs from an IO thread.
        com.blankj.utilcode.util.Utils.init(this)
        // The language code read here is compared against the same codes that onSystemLocaleChange
        // maps, so both places give a language the same languageType.
        val appLanguage = MultiLanguages.getAppLanguage(this)
        when(appLanguage.language){
            "zh"-> languageType = 1
            "da"-> languageType = 2
            "de"-> languageType = 4
            "fr"-> languageType = 5
            "it"-> languageType = 6
            "es"-> languageType = 7
            else -> languageType = 0
        }
        // MMKV must be initialized before mmkvWithID is called; getUserMMKV relies on this.
        MMKV.initialize(this)
        //多语言初始化
        if (!localArray.contains(appLanguage.language)){
        // Cached tables are only loaded for languages outside localArray. localArray is a property
        // initializer, so it already holds values here even though it is declared further down.
        val kv = getUserMMKV()
        if (kv != null) {
            // The key format is the same one getLanguageMap uses to store tables. For example,
            // language "nl" gives "LANGUAGE_JSON_nl".
            val key = String.format(Locale.CHINA,"LANGUAGE_JSON_%s",appLanguage.language)
            val decodeString: String? = kv.decodeString(key, "")
            if (!TextUtils.isEmpty(decodeString)){
                languageMap = Utils.jsonToMap(decodeString)
            }
        }}
        // 初始化 Toast 框架
        Toaster.init(
            this, object : ToastStrategy() {
                // Every toast goes through this strategy, so a CustomToast shows for 2000 ms when
                // short and 6000 ms when long; other toast types keep their defaults.
                override fun createToast(style: IToastStyle<*>): IToast {
                    val toast = super.createToast(style)
                    if (toast is CustomToast) {
                        toast.setShortDuration(2000)
                        toast.setLongDuration(6000)
                    }
                    return toast
                }
            }
        )
        // 多语言切换框架初始化
        MultiLanguages.init(this)
        // The listener is registered after MultiLanguages.init and before the English fallback
        // below, so a locale change made here is also seen by the listener.
        initLanguage()
        //ble
        initBle()
        initNet()
        // Set before the coroutine starts. The listener passes instance to setAppLanguage when the
        // system locale changes.
        instance = this
        // The version check suspends on network I/O off the main thread. A failure there is caught
        // inside checkLanguageVersion and does not affect startup.
        launch {
            checkLanguageVersion()
        }
        // A language with no code (languageType 0) is switched to English, but only while the
        // stored selection is 0. That value is also the mode in which onSystemLocaleChange follows
        // the system.
        if (languageType == 0){
            val anInt =
                SPUtils.getInstance().getInt("key_language_select", 0)
            if (anInt == 0){
                MultiLanguages.setAppLanguage(this, LocaleContract.getEnglishLocale())
            }
        }

        // This uses the language read at startup. When the English fallback above applies, that
        // language was not "zh" anyway.
        isChina = appLanguage.language == "zh"
        LogUtils.e("当前语种",appLanguage.language,LocaleContract.getGermanLocale().language,
            LocaleContract.getFrenchLocale().language,LocaleContract.getItalianLocale().language,LocaleContract.getSpainLocale().language)

        //深色跟随系统
        when (
            SPUtils.getInstance().getInt("key_theme_select", 0)
        ) {
            // 0, the default, follows the system, 1 forces dark and 2 forces light. Any other
            // stored value leaves the night mode as it was.
            0 -> AppCompatDelegate.setDefaultNightMode(
                AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM)
            1 -> AppCompatDelegate.setDefaultNightMode(
                AppCompatDelegate.MODE_NIGHT_YES)
            2 -> AppCompatDelegate.setDefaultNightMode(
                AppCompatDelegate.MODE_NIGHT_NO)
        }
    }


//ble
    private fun initBle() {
        //初始化蓝牙Manage
        BleManager.getInstance().init(this)
        // BLE scans stop on their own after 10000 ms unless a caller sets a different rule.
        val scanRuleConfig = BleScanRuleConfig.Builder()
            .setScanTimeOut(10000)
            .build()
        BleManager.getInstance().initScanRule(scanRuleConfig)
    }

    /**
     * Runs before onCreate, so the base context's resources already use the locale stored by
     * MultiLanguages.
     */
    override fun attachBaseContext(base: Context) {
        // 绑定语种
        super.attachBaseContext(MultiLanguages.attach(base))
    }

    private fun initLanguage() {
        // 应用语种切换监听
        MultiLanguages.setOnLanguageListener(object : OnLanguageListener {
            override fun onAppLocaleChange(oldLocale: Locale, newLocale: Locale) {
                // Only a change of language code counts. A switch between two regions of the same
                // language leaves the flag false.
                isLanguageChange = newLocale.language != oldLocale.language
                // 应用内语种切换监听
                LogUtils.e(
                    "App MultiLanguages",
                    "监听到应用切换了语种，旧语种：" + oldLocale.language + "，新语种：" + newLocale.language
                )
            }
            // System locale changes only reach the app while the stored selection is 0. With any
            // other selection the user's choice is kept and the change is just logged.
            override fun onSystemLocaleChange(oldLocale: Locale, newLocale: Locale) {
                // 系统语种监听
                LogUtils.e(
                    "App onSystemLocaleChange",
                    "监听到应用切换了语种，旧语种：" + oldLocale.language + "，新语种：" + newLocale.language
                )
                if (SPUtils.getInstance().getInt("key_language_select", 0) == 0) {
                    isLanguageChange = (newLocale.language != oldLocale.language)
                    // Starts at 0, so any language not listed below ends up as English with
                    // languageType 0, the same mapping onCreate uses.
                    var lType = 0
                    isChina = newLocale.language == "zh"
                    when(newLocale.language){
                        "zh"-> {
                            MultiLanguages.setAppLanguage(
                                instance,
                                LocaleContract.getChineseLocale()
                            )
                            lType = 1
                        }
                        "da"-> {
                            MultiLanguages.setAppLanguage(
                                instance,
                                LocaleContract.getDanishLocale()
                            )
                            lType = 2
                        }
                        "de"->{
                            MultiLanguages.setAppLanguage(
                                instance,
                                LocaleContract.getGermanLocale()
                            )
                            lType = 4
                        }
                        "fr"-> {
                            MultiLanguages.setAppLanguage(
                                instance,
                                LocaleContract.getFrenchLocale()
                            )
                            lType = 5
                        }
                        "it"-> {
                            MultiLanguages.setAppLanguage(
                                instance,
                                LocaleContract.getItalianLocale()
                            )
                            lType = 6
                        }
                        "es"-> {
                            MultiLanguages.setAppLanguage(
                                instance,
                                LocaleContract.getSpainLocale()
                            )
                            lType = 7
                        }
                        else -> MultiLanguages.setAppLanguage(
                            instance,
                            LocaleContract.getEnglishLocale()
                        )
                    }
                    // The code is published only after setAppLanguage has been called for the
                    // matching locale, so readers never see a new code next to the old locale.
                    languageType = lType
                    LogUtils.e(
                        "App MultiLanguages0000",
                        "监听到系统切换了语种，旧语种：" + oldLocale.language + "，新语种：" + newLocale.language + "，是否跟随系统：" + languageType,
                        newLocale.language
                    )
                }
                LogUtils.e(
                    "App MultiLanguages",
                    ("监听到系统切换了语种，旧语种：" + oldLocale.language + "，新语种：" + newLocale.language + "，是否跟随系统：" + languageType)
                )
            }
        })
    }

    /**
     * All EasyHttp requests share this client. Connecting times out after 16000 ms, and a failed
     * request is retried twice with 3000 ms between tries.
     */
    private fun initNet() {
        // 网络请求框架初始化
        val requestServer: IRequestServer = HttpServer()
        val okHttpClient = OkHttpClient.Builder()
            // 设置请求超时时间
            .connectTimeout(16000L, TimeUnit.MILLISECONDS)
            .build()

        EasyConfig.with(okHttpClient)
            .setServer(requestServer)
            .setHandler(RequestHandler(this))
            .setInterceptor(object : IRequestInterceptor {
                // The interceptor leaves parameters and headers unchanged, so requests carry only
                // what each call sets itself.
                override fun interceptArguments(
                    httpRequest: HttpRequest<*>,
                    params: HttpParams,
                    headers: HttpHeaders
                ) {
                }
            })
            // 设置请求重试次数
            .setRetryCount(2)
            // 设置请求重试时间
            .setRetryTime(3000L)
            .into()
    }

    /**
     * Looks up the minimum-luminance type for one channel in daliMap and maps it to a minimum
     * range value, choosing the dimming curve with dimCurveType. Example: daliMap["minLumType1"] =
     * "3" with dimCurveType 1 gives "10". A missing or unknown type gives "3" on curve 1 and "86"
     * otherwise. Type "5" always gives "1".
     */
    fun getDaliLumMin(daliIndex: Int) {
        val minLumType = daliMap["minLumType$daliIndex"]
        if (minLumType == null) {
            minRangeLum = if (dimCurveType == 1) {
                "3"
            } else {
                "86"
            }
        } else {
            when (minLumType) {
                "2" -> minRangeLum = if (dimCurveType == 1) {
                    "7"
                } else {
                    "110"
                }
                "3" -> minRangeLum = if (dimCurveType == 1) {
                    "10"
                } else {
                    "127"
                }
                "4" -> minRangeLum = if (dimCurveType == 1) {
                    "16"
                } else {
                    "145"
                }
                "5" -> minRangeLum = "1"
                else -> minRangeLum = if (dimCurveType == 1) {
                    "3"
                } else {
                    "86"
                }
            }
        }
        // The result is written to the shared field minRangeLum and also stored per channel, so
        // other code can read either one.
        daliMap["minRangeLum$daliIndex"] = minRangeLum
        LogUtils.e("getDaliLumMin---", minRangeLum, dimCurveType, minLumType)
    }
    /**
     * Same table as getDaliLumMin, but it reads the Int fields minLumType2 and dimCurveType2
     * instead of daliMap and only updates minRangeLum2. Example: minLumType2 4 with dimCurveType2
     * 0 gives "145".
     */
    fun getDaliLumMin2() {
        when (minLumType2) {
            2 -> minRangeLum2 = if (dimCurveType2 == 1) {
                "7"
            } else {
                "110"
            }
            3 -> minRangeLum2 = if (dimCurveType2 == 1) {
                "10"
            } else {
                "127"
            }
            4 -> minRangeLum2 = if (dimCurveType2 == 1) {
                "16"
            } else {
                "145"
            }
            5 -> minRangeLum2 = "1"
            else -> minRangeLum2 = if (dimCurveType2 == 1) {
               "3"
            } else {
                "86"
            }
        }
    }

    /**
     * Both this getter and getUserMMKV open the multi-process instance the first time they are
     * used and then keep it in the backing field, so later calls reuse it.
     */
    var userMMKV: MMKV? = null
        /**
         * The JvmName avoids a JVM clash between this getter and the explicit getUserMMKV
         * function.
         */
        @JvmName("userMMKV") get() = field ?: MMKV.mmkvWithID(Constants.MMKV_SAVE_USER_KEY, MMKV.MULTI_PROCESS_MODE).also { field = it }
    fun getUserMMKV(): MMKV? {
        if (userMMKV == null) {
            userMMKV = MMKV.mmkvWithID(Constants.MMKV_SAVE_USER_KEY, MMKV.MULTI_PROCESS_MODE)
        }
        return userMMKV
    }
    /**
     * Returns a translation only when the app language is not built in and the downloaded table
     * has the key. Otherwise it returns null so the caller falls back to resources.
     */
    fun getViewTextOrNull(keyStr:String):String?{
        if (isOtherLanguage()){
            if (languageMap != null && languageMap!!.containsKey(keyStr)){
                return languageMap!![keyStr]
            }
        }
        return null
    }
    fun getResString(resId: Int, key:String):String{
        val viewTextOrNull = getViewTextOrNull(key)
        // An empty entry in the table counts as missing, so the bundled string is used.
        return if (viewTextOrNull.isNullOrEmpty()){
            getString(resId)
        }else{
            viewTextOrNull
        }
    }
    /**
     * The arguments are formatted with the Chinese locale whatever language is shown. A translated
     * template must accept the same placeholders as the resource it replaces.
     */
    fun getResString(resId: Int, key:String,vararg args:Any?):String{
        val viewTextOrNull = getViewTextOrNull(key)
        return if (viewTextOrNull.isNullOrEmpty()){
            String.format(Locale.CHINA,getString(resId),*args)
        }else{
            String.format(Locale.CHINA,viewTextOrNull,*args)
        }
    }
    /**
     * Decides whether the language list must be downloaded again. The cached version, cached list
     * JSON and last-check time are read first, and then the remote version is compared with them.
     */
    private suspend fun checkLanguageVersion(){
        var localVer:String? = null
        var localJson:String? = null
        var lastUpdateTime = 0L
        val kv = getUserMMKV()
        if (kv != null) {
            localVer = kv.decodeString("LANGUAGE_LIST_JSON_VER", "")
            localJson = kv.decodeString("LANGUAGE_LIST_JSON", "")
            lastUpdateTime =  kv.decodeLong("CHECK_language_VERSION_TIME_KEY", 0L)
            LogUtils.e("checkLanguageVersion --- getUserMMKV",localVer)
        }

        // awaitResult wraps both the HTTP call and the lambda in a Result, so an exception thrown
        // in either one becomes versionResult's failure.
        val versionResult = RxHttp.get(Constants.LANGUAGE_LIST)
            .toParser(object : SimpleParser<VersionBean>() {})
            .awaitResult { verBean: VersionBean ->
                val newVer = verBean.newVer
                if (newVer != null) {
                    var newVerVal = newVer.ver
                    if (!TextUtils.isEmpty(newVerVal)) {
                        val splits = newVerVal.split('.')
                        if (splits.size > 3) {
                            newVerVal = getString(
                                R.string.ver_num,
                                splits[0],
                                splits[1],
                                splits[2]
                            )
                        }
                        // 1 表示需要重新下载语言列表
                        var diff = if (TextUtils.isEmpty(localVer)) {
                            1
                        } else {
                            Utils.compareVersion(newVerVal, localVer)
                        }
                        // Even when the versions match, a missing cached list JSON forces a
                        // download so there is a list to read.
                        if (diff != 1 &&
                            TextUtils.isEmpty(localJson)){
                            diff = 1
                        }
                        // A download is also forced when Utils.isSameDay says the stored check
                        // time is not today. With the default of 0, this is true.
                        val b =  !Utils.isSameDay(System.currentTimeMillis(),lastUpdateTime)

                        if (b){diff = 1}
                        LogUtils.e("checkLanguageVersion --- app",diff,localVer,newVerVal)
                        if (diff == 1) {
                            // The new version is stored before the download starts. A failed
                            // download is then not retried on version grounds, only by the
                            // empty-JSON or day rules above.
                            getUserMMKV()?.encode("LANGUAGE_LIST_JSON_VER", newVerVal)
                            //下载文件
                            downLanguageFile(newVer.url)
                        }
                    }
                }
            }
        val e: Throwable? = versionResult.exceptionOrNull()
        if (e != null) {
            //获取版本号失败
            LogUtils.e("checkAppVersion", e.message)
        }
    }
    /**
     * 下载文件
     */
    private fun downLanguageFile(url: String) {
        // Saves the language list as languageList.json in the app's external files directory. A
        // new download replaces that file.
        LogUtils.e("downLanguageFile--- app", "---下载文件链接---- $url")
        var externalFilesDir = getExternalFilesDir("")?.absolutePath
        if (externalFilesDir == null){
            externalFilesDir = ""
        }
        EasyHttp.download(ApplicationLifecycle.getInstance())
            .method(HttpMethod.GET)
            .file(File(externalFilesDir, "languageList.json"))
            .url(url)
            .listener(object : OnDownloadListener {
                override fun onDownloadStart(file: File) {
                }
                override fun onDownloadProgressChange(file: File, progress: Int) {
                }
                override fun onDownloadSuccess(file: File) {
                    // An empty file or unreadable JSON is ignored, and the cached list in MMKV
                    // stays as it was.
                    if (file.exists() && file.length() > 0) {
                        val fileJson = GetJsonDataUtil.getLocalJson(file)
                        if (!TextUtils.isEmpty(fileJson)) {
                            LogUtils.e("downLanguageFile --- app", "---文件---- $fileJson")
                            val mmkv = getUserMMKV()
                            mmkv?.encode("LANGUAGE_LIST_JSON",fileJson)
                            // The list is stored before it is parsed, so the next startup has it
                            // even if no table in it matches the current language.
                            checkLanguageMap(fileJson)
                        }
                    }
                }
                // The partial file is removed so that a broken download is never read later.
                override fun onDownloadFail(file: File?, e: Exception?) {
                    file?.delete()
                }
                override fun onDownloadEnd(file: File) {
                }
            }).start()
    }

    /**
     * Finds the entry in the language list for the current app language and loads its table.
     * Built-in languages are skipped because their strings come from resources.
     */
    private fun checkLanguageMap(fileJson: String) {
        val appLanguage = MultiLanguages.getAppLanguage(this).language
        if (!localArray.contains(appLanguage)){
            LogUtils.e("home------checkLanguageVersion")
            val itemBeans: List<Lang>? = GsonUtils.fromJson<List<Lang>>(
                fileJson,
                object : TypeToken<List<Lang?>?>() {}.getType()
            )
            if (!itemBeans.isNullOrEmpty()) {
                // The old table is dropped first. If no entry in the list matches, languageMap
                // stays null and every lookup falls back to resources.
                languageMap = null
                for (item in itemBeans) {
                    // Only the first matching entry is used. Its type becomes languageType, so
                    // downloaded languages get their code from the list and not from the fixed
                    // mapping.
                    if (appLanguage == item.value){
                        languageType = item.type
                        getLanguageMap(item.value, item.url)
                        break
                    }
                }
            }
        }
    }
    /**
     * These are the built-in languages. Any other app language depends on downloaded tables.
     */
    private val localArray = arrayOf("zh", "en", "da", "de","fr", "it", "es")
    /**
     * Uses the table cached under LANGUAGE_JSON_<value> when there is one, and downloads from url
     * only when nothing is cached. Once cached, a table is not fetched again by this path.
     */
    private fun getLanguageMap(value: String, url: String) {
        val languageKey:String
        val kv = getUserMMKV()
        if (kv != null) {
            languageKey = String.format(Locale.CHINA,"LANGUAGE_JSON_%s",value)
            val decodeString: String? = kv.decodeString(languageKey, "")
            if (!TextUtils.isEmpty(decodeString)){
                 languageMap = Utils.jsonToMap(decodeString)
            }else if (!TextUtils.isEmpty(url)) {
                downLanguageFile(url, languageKey)
            }
        }
    }
    /**
     * 下载文件
     */
    private fun downLanguageFile(url: String,keyStr:String) {
        // Downloads one language table into <key>.json and shows a loading dialog over the top
        // activity, if one exists, until the download ends.
        LogUtils.e("downLanguageFile--- app", "---下载文件链接---- $url")
        var externalFilesDir = getExternalFilesDir("")?.absolutePath
        if (externalFilesDir == null){
            externalFilesDir = ""
        }
        val loadingDialog = ActivityUtils.getTopActivity()?.let { LoadingDialog(it, "") }
        loadingDialog?.showPopupWindow()
        EasyHttp.download(ApplicationLifecycle.getInstance())
            .method(HttpMethod.GET)
            .file(File(externalFilesDir, "$keyStr.json"))
            .url(url)
            .listener(object : OnDownloadListener {
                override fun onDownloadStart(file: File) {
                }
                override fun onDownloadProgressChange(file: File, progress: Int) {
                }
                override fun onDownloadSuccess(file: File) {
                    loadingDialog?.dismiss()
                    if (file.exists() && file.length() > 0) {
                        val fileJson = GetJsonDataUtil.getLocalJson(file)
                        if (!TextUtils.isEmpty(fileJson)) {
                            LogUtils.e("downLanguageFile", "---文件-app--- ")
                            // The map is set before it is persisted and before the event is
                            // posted, so anyone handling LangEventBean already reads the new
                            // strings.
                            languageMap = Utils.jsonToMap(fileJson)

                            val mmkv = getUserMMKV()
                            mmkv?.encode(keyStr,fileJson)
                            EventBus.getDefault().post(LangEventBean())
                        }
                    }
                }
                // The dialog is dismissed on both success and failure, so it never stays open
                // after a finished download.
                override fun onDownloadFail(file: File?, e: Exception?) {
                    loadingDialog?.dismiss()
                    file?.delete()
                }
                override fun onDownloadEnd(file: File) {
                }
            }).start()
    }

    /**
     * Checks the current app language on every call, so it follows a language switch made at
     * runtime.
     */
    fun isOtherLanguage():Boolean{
        val appLanguage = MultiLanguages.getAppLanguage(this).language
        return !localArray.contains(appLanguage)
    }
    /**
     * Cancelling the parent job also stops a version check that is still running.
     */
    override fun onTerminate() {
        super.onTerminate()
        // 取消协程域
        job.cancel()
    }
}
