/*
 * Drives the home screen, whose three tiles open the NFC and BLE screens, and also handles app
 * updates and the language picker. On creation it restores the lock flag and the cached language
 * list from MMKV, starts a background version check, then styles and labels the tiles. The version
 * check may show a badge or an update dialog. Its download is installed only after it passes a
 * package-name and signing-certificate check. Choosing a language either switches to one of seven
 * built-in locales or loads a downloaded string map into App.languageMap, with each JSON cached in
 * MMKV. EventBus registration lasts from onCreate to onDestroy, and onResume re-applies the text
 * when App.isLanguageChange was set.
 */
package com.dallatro.easysetnew.ui

import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Typeface
import android.os.Bundle
import android.text.TextUtils
import android.util.Log
import android.util.TypedValue.COMPLEX_UNIT_PX
import android.view.Gravity
import android.view.View
import android.webkit.WebView
import androidx.core.content.ContextCompat
import androidx.lifecycle.lifecycleScope
import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.AppUtils
import com.blankj.utilcode.util.BarUtils
import com.blankj.utilcode.util.FileUtils
import com.blankj.utilcode.util.GsonUtils
import com.blankj.utilcode.util.LogUtils
import com.blankj.utilcode.util.SPUtils
import com.blankj.utilcode.util.ScreenUtils
import com.dallatro.easysetnew.App
import com.dallatro.easysetnew.Constants
import com.dallatro.easysetnew.R
import com.dallatro.easysetnew.base.BaseBindingActivity
import com.dallatro.easysetnew.data.Lang
import com.dallatro.easysetnew.data.LangEventBean
import com.dallatro.easysetnew.data.VersionBean
import com.dallatro.easysetnew.databinding.ActivityHomeBinding
import com.dallatro.easysetnew.interfaces.OnDownListener
import com.dallatro.easysetnew.ui.dali.BleHomeActivity
import com.dallatro.easysetnew.ui.dialog.DownFileDialog
import com.dallatro.easysetnew.ui.dialog.LanguageSelectDialog
import com.dallatro.easysetnew.ui.dialog.LoadingDialog
import com.dallatro.easysetnew.ui.dialog.UpdateAppDialog
import com.dallatro.easysetnew.ui.setting.SetActivity
import com.dallatro.easysetnew.utils.DownFileUtil
import com.dallatro.easysetnew.utils.GetJsonDataUtil
import com.dallatro.easysetnew.utils.Utils
import com.dallatro.easysetnew.utils.reversalEvery2Charts
import com.google.gson.reflect.TypeToken
import com.hjq.language.LocaleContract
import com.hjq.language.MultiLanguages
import com.hjq.toast.Toaster
import java.util.Locale
import kotlinx.coroutines.launch
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import rxhttp.RxHttp
import rxhttp.awaitResult
import rxhttp.toClass

class HomeActivity : BaseBindingActivity<ActivityHomeBinding>() {


    /**
     * Set only when the server reports a newer version, and passed to SetActivity as the
     * "newVersion" extra. It is reset at the start of each check, so a click before the response
     * arrives passes false.
     */
    private var isHasNewApp = false
    /**
     * Set true in onCreate; busReceive refreshes the labels only while it is true.
     */
    private var mHasShow = false

    /**
     * Parsed from the cached or downloaded language-list JSON. It may be null or empty when
     * nothing is cached, so callers check it with isNullOrEmpty before use.
     */
    var mLanguageList: List<Lang>? = null //语言列表
    /**
     * Kept as a field so the callbacks of checkLanguageVersion and downLanguageFile(url) can
     * dismiss the same dialog.
     */
    var mLoadingDialog: LoadingDialog? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        mHasShow = true
        // Paired with the unregister in onDestroy; busReceive gets LangEventBean events only while
        // the activity is registered.
        EventBus.getDefault().register(this)

        // Restores the lock flag and the language list cached by downLanguageFile. Without MMKV
        // neither is touched, and mLanguageList stays null until showLangeListDialog tries again.
        App.instance?.userMMKV?.let {
            App.mIsLock = it.decodeBool("fun_lock_key", false)
            val json = it.decodeString("LANGUAGE_LIST_JSON", "")
            val type = object : TypeToken<List<Lang?>?>() {}.type
            mLanguageList = GsonUtils.fromJson(json, type)
        }
        // Toasts sit at the bottom, raised by a tenth of the screen height: on a 2400 px tall
        // screen the offset is 240 px.
        Toaster.setGravity(Gravity.BOTTOM, 0, (ScreenUtils.getScreenHeight() * 0.1).toInt())
        BarUtils.setStatusBarColor(this, ContextCompat.getColor(this, R.color.home_top_color1))
        // The check runs in lifecycleScope, so it is cancelled with the activity and does not hold
        // up the rest of onCreate.
        lifecycleScope.launch {
            checkAppVersion()
        }
        // A WebView is built and discarded; any Throwable is only printed, so startup continues.
        try {
            WebView(applicationContext)
        } catch (e: Throwable) {
            e.printStackTrace()
        }

        // Sizes are applied before init calls setViewText; both run again together after a
        // language change.
        changeTxSize()
        init()

    }

    private fun init() {
        App.instance?.let {
            LogUtils.e("aaaaaaaa", it.getResString(R.string.copy, "copy"))
        }
        setViewText()

        binding.ivSet.setOnClickListener {
            startActivity(Intent(this, SetActivity::class.java).apply {
                putExtra("newVersion", isHasNewApp)
            })
        }
        // showLangeListDialog is suspend because it may await the language-list request, so it
        // runs in a coroutine.
        binding.ivLanguage.setOnClickListener {
            lifecycleScope.launch {
                showLangeListDialog()
            }

        }
        binding.clNfc.setOnClickListener {

            ActivityUtils.startActivity(NFCActivity::class.java)
        }
        binding.clBle.setOnClickListener {
            ActivityUtils.startActivity(BleHomeActivity::class.java)
        }
        // NFCActivity is opened in three ways: plain, with "test" set to true, or with "ble" set
        // to true.
        binding.clNfcTest.setOnClickListener {
            ActivityUtils.startActivity(Intent(this, NFCActivity::class.java).apply {
                putExtra("test", true)
            })
        }
        binding.clBleNfc.setOnClickListener {
            LogUtils.e("clBleNfc", "ABCDEF".reversalEvery2Charts())
            ActivityUtils.startActivity(Intent(this, NFCActivity::class.java).apply {
                putExtra("ble", true)
            })
        }
    }

    /**
     * Fetches the latest version descriptor and acts on its push_type. "1" only shows the vNew
     * badge, "2" shows the update dialog on every check, and "3" shows it at most once per
     * calendar day. Request failures are only logged.
     */
    private suspend fun checkAppVersion() {
        var localApp: String;
        var uploadApp: String;
        isHasNewApp = false;
        RxHttp.get(Constants.CHECK_APP_NEW_VERSION_URL)
            .toClass<VersionBean>()
            .awaitResult {
                it.newVer?.let { newVer ->
                    if (!TextUtils.isEmpty(newVer.ver)) {
                        // Versions with more than three parts are reduced to the first three
                        val arr = newVer.ver.split('.')
                        localApp = if (arr.size > 3) {
                            getString(R.string.ver_num, arr[0], arr[1], arr[2])
                        } else {
                            newVer.ver
                        }

                        uploadApp = AppUtils.getAppVersionName()
                        // A result of 1 is the only case treated as an update; any other result
                        // leaves isHasNewApp false and shows nothing.
                        val compareVersion = Utils.compareVersion(localApp, uploadApp)

                        LogUtils.e("checkAppVersion", compareVersion, newVer.push_type, newVer.ver)
                        if (compareVersion == 1) {
                            isHasNewApp = true
                            when (newVer.push_type) {
                                "1" -> {
                                    binding.vNew.visibility = View.VISIBLE
                                }
                                "2" -> {
                                    UpdateAppDialog(this, newVer).apply {
                                        setOnUpdateAppListener {
                                            downAppFile(this@HomeActivity,"Acme_EasySet",newVer.url)
                                        }
                                    }.showPopupWindow()
                                }
                                "3" -> {
                                    // A value of 0 means the dialog has never been shown. The
                                    // timestamp is written only when the dialog is shown, so it
                                    // appears again on the first check of a later day.
                                    val lastCheckTime = SPUtils.getInstance().getLong("CHECK_APP_NEW_VERSION_TIME_KEY",0L)
                                    val currentTimeMillis = System.currentTimeMillis()
                                    if (lastCheckTime != 0L && Utils.isSameDay(currentTimeMillis, lastCheckTime)) {
                                        //判断是否为同一天

                                    } else {
                                        SPUtils.getInstance().put("CHECK_APP_NEW_VERSION_TIME_KEY", System.currentTimeMillis())
                                        UpdateAppDialog(this, newVer).apply {
                                            setOnUpdateAppListener {
                                                downAppFile(this@HomeActivity,"Acme_EasySet",newVer.url)
                                            }
                                        }.showPopupWindow()
                                    }

                                }
                            }
                        }
                    }
                }
            }.onFailure {
                LogUtils.e("checkAppVersion", it.message)
            }
    }

    /**
     * Shows a centred progress dialog and downloads the update. A finished file is installed only
     * if isApkSignedLikeThisApp accepts it; otherwise it is deleted. On failure the dialog is just
     * dismissed.
     */
    private fun downAppFile(context: Context, name: String, url: String) {
        Log.e("downAppFile", "---下载文件链接---- $url")
        val downFileDialog = DownFileDialog(this)
        downFileDialog.popupGravity = Gravity.CENTER
        downFileDialog.showPopupWindow()
        // The title comes from the downloaded text map first, which serves languages without
        // built-in resources, and falls back to the string resource.
        var title = getViewTextOrNull("download_profile1")
        if (title != null) {
            downFileDialog.setTitle(title)
        } else {
            title = getString(R.string.download_profile1)
            downFileDialog.setTitle(title)
        }
        lifecycleScope.launch {
            DownFileUtil.downFile(
                context, name, url, object : OnDownListener {
                    override fun downProgress(
                        currentProgress: Int, currentSize: Long, totalSize: Long
                    ) {
                        downFileDialog.updateProgress(currentProgress)
                    }

                    override fun downResult(path: String) {
                        downFileDialog.dismiss()
                        if (isApkSignedLikeThisApp(path)) {
                            AppUtils.installApp(path)
                        } else {
                            LogUtils.e("downAppFile", "package or signature mismatch: $path")
                            FileUtils.delete(path)
                        }
                    }

                    override fun downFail() {
                        downFileDialog.dismiss()
                    }

                })
        }
    }

    /**
     * Accepts the APK only if its package name equals this app's and its set of signing
     * certificates, compared as hex strings, equals the installed app's set. An unreadable archive
     * or any exception yields false. GET_SIGNATURES and the signatures field are deprecated, hence
     * the suppression.
     */
    @Suppress("DEPRECATION")
    private fun isApkSignedLikeThisApp(path: String): Boolean {
        return try {
            val pm = packageManager
            val archive = pm.getPackageArchiveInfo(path, PackageManager.GET_SIGNATURES) ?: return false
            if (archive.packageName != packageName) return false
            val installed = pm.getPackageInfo(packageName, PackageManager.GET_SIGNATURES)
            val archiveSigs = archive.signatures?.map { it.toCharsString() }?.toSet()
            val installedSigs = installed.signatures?.map { it.toCharsString() }?.toSet()
            // Comparing sets ignores order. A null or empty archive set is rejected even when the
            // installed set is null too.
            !archiveSigs.isNullOrEmpty() && archiveSigs == installedSigs
        } catch (e: Exception) {
            LogUtils.e("downAppFile", e.message)
            false
        }
    }

    /**
     * Unregistering first stops EventBus from holding and delivering to this activity once it is
     * destroyed.
     */
    override fun onDestroy() {
        EventBus.getDefault().unregister(this)
        super.onDestroy()
    }

    override fun onResume() {
        super.onResume()
        // When a language change is pending, the locale is re-applied and the labels and sizes are
        // redone. Clearing the flag afterwards makes this happen once per change.
        if (App.isLanguageChange) {
            LogUtils.e("更新语言")
            MultiLanguages.updateAppLanguage(this)
            setViewText()
            changeTxSize()
            App.isLanguageChange = false
        }
    }

    private fun getViewTextOrNull(keyStr: String): String? {
        return App.instance?.getViewTextOrNull(keyStr)
    }

    /**
     * Unlike getViewTextOrNull, this yields an empty string when the key or App.instance is
     * missing, so a label can turn blank.
     */
    private fun getViewText(keyStr: String) = App.instance?.getViewTextOrNull(keyStr) ?: ""

    /**
     * Parallel arrays: localArray[i] is the language code of langArray[i]. Picker positions 1 to 7
     * use index position - 1, so position 3 gives "da" and the Danish locale.
     */
    private val localArray = arrayOf("zh", "en", "da", "de", "fr", "it", "es")
    private val langArray = arrayOf(
        LocaleContract.getChineseLocale(),
        LocaleContract.getEnglishLocale(),
        LocaleContract.getDanishLocale(),
        LocaleContract.getGermanLocale(),
        LocaleContract.getFrenchLocale(),
        LocaleContract.getItalianLocale(),
        LocaleContract.getSpainLocale(),
    )

    /**
     * Labels come from App.languageMap only when the app language is not one of the seven built-in
     * codes and the map has entries. Otherwise the string resources of the current locale are
     * used. Example: "da" always uses resources, while a downloaded language with a loaded map
     * uses the map.
     */
    private fun setViewText() {
        val appLanguage = MultiLanguages.getAppLanguage(this)
        if (!localArray.contains(appLanguage.language) && App.languageMap != null && !App.languageMap.isNullOrEmpty()) {
            binding.tvNfcName.text = getViewText("home_type_1")
            binding.tvBleName.text = getViewText("home_type_2")
            binding.tvBleNfcName.text = getViewText("home_type_1")

            binding.tvNfcTip.text = getViewText("home_type_tip1")
            binding.tvBleTip.text = getViewText("home_type_tip3")
            binding.tvBleNfcTip.text = getViewText("home_type_tip4")

        } else {
            binding.tvNfcName.setText(R.string.home_type_1)
            binding.tvBleName.setText(R.string.home_type_2)
            binding.tvBleNfcName.setText(R.string.home_type_1)

            binding.tvNfcTip.setText(R.string.home_type_tip1)
            binding.tvBleTip.setText(R.string.home_type_tip3)
            binding.tvBleNfcTip.setText(R.string.home_type_tip4)

        }


    }

    /**
     * Sizes are set in pixels, not sp, so the system font scale does not change them. Chinese uses
     * 60 px titles and 45 px tips. Other languages use 50 px titles, with 36 px tips when
     * languageType is 4 or 5 and 38 px otherwise.
     */
    private fun changeTxSize() {
        binding.tvNfcName.typeface = Typeface.DEFAULT_BOLD
        binding.tvNfcTip.typeface = Typeface.DEFAULT_BOLD

        binding.tvBleNfcName.typeface = Typeface.DEFAULT_BOLD
        binding.tvBleNfcTip.typeface = Typeface.DEFAULT_BOLD

        binding.tvBleName.typeface = Typeface.DEFAULT_BOLD
        binding.tvBleTip.typeface = Typeface.DEFAULT_BOLD

        val textSpSize = if (App.isChina) {
            60f
        } else {
            50f
        }
        val textTipSp = if (App.isChina) {
            45f
        } else if (App.languageType == 5 || App.languageType == 4) {
            36f
        } else {
            38F
        }

        binding.tvNfcName.setTextSize(COMPLEX_UNIT_PX, textSpSize)
        binding.tvNfcTip.setTextSize(COMPLEX_UNIT_PX, textTipSp)

        binding.tvBleNfcName.setTextSize(COMPLEX_UNIT_PX, textSpSize)
        binding.tvBleNfcTip.setTextSize(COMPLEX_UNIT_PX, textTipSp)

        binding.tvBleName.setTextSize(COMPLEX_UNIT_PX, textSpSize)
        binding.tvBleTip.setTextSize(COMPLEX_UNIT_PX, textTipSp)
    }

    /**
     * Shows a loading dialog, fetches the language-list descriptor, records the check time and
     * version in MMKV, then downloads the list. The dialog is dismissed on request failure or by
     * the download callbacks.
     */
    private suspend fun checkLanguageVersion() {
        mLoadingDialog = LoadingDialog(this, "", true).apply { showPopupWindow() }

        RxHttp.get(Constants.LANGUAGE_LIST)
            .toClass<VersionBean>()
            .awaitResult {
                it.newVer?.let { newVer ->
                    App.instance?.run {
                        userMMKV?.let {
                            it.encode(
                                "CHECK_language_VERSION_TIME_KEY",
                                System.currentTimeMillis()
                            )
                            it.encode("LANGUAGE_LIST_JSON_VER", newVer.ver)
                        }
                    }
                    downLanguageFile(newVer.url)
                }
            }.onFailure {
                LogUtils.e("checkAppVersion", it.message)
                mLoadingDialog?.dismiss()
            }
    }

    /**
     * Downloads the language list and caches its JSON under LANGUAGE_LIST_JSON, so onCreate and
     * showLangeListDialog can reuse it, then opens the picker. A missing or empty file leaves the
     * cache and the list unchanged and opens nothing.
     */
    private fun downLanguageFile(url: String) {
        Log.e("downLanguageFile", "---下载文件链接---- $url")
        lifecycleScope.launch {
            DownFileUtil.downFile(
                this@HomeActivity, "languageList", url, object : OnDownListener {
                    override fun downProgress(
                        currentProgress: Int, currentSize: Long, totalSize: Long
                    ) {

                    }

                    override fun downResult(path: String) {
                        mLoadingDialog?.dismiss()
                        Log.e("downLanguageFile", "---下载文件---- $path")
                        val file = FileUtils.getFileByPath(path)
                        if (file?.exists() == true && file.length() > 0) {

                            val jsonStr = GetJsonDataUtil.getLocalJson(file)
                            if (!TextUtils.isEmpty(jsonStr)) {
                                Log.e("downLanguageFile", "---文件---- $jsonStr")
                                App.instance?.userMMKV?.let {
                                    it.encode("LANGUAGE_LIST_JSON", jsonStr)
                                }
                                val type = object : TypeToken<List<Lang?>?>() {}.type
                                mLanguageList = GsonUtils.fromJson(jsonStr, type)
                                changeLanguage()
                            }
                        }
                    }

                    override fun downFail() {
                        mLoadingDialog?.dismiss()
                    }

                })
        }
    }

    /**
     * Loads the string map for a language code from MMKV under LANGUAGE_JSON_<code>, such as
     * "LANGUAGE_JSON_de", when it is cached; otherwise it downloads from url. With no cache and an
     * empty url, App.languageMap keeps its current value.
     */
    private fun getLanguageMap(value: String, url: String) {
        App.instance?.userMMKV?.let {
            val keyStr = String.format(Locale.CHINA, "LANGUAGE_JSON_%s", value)
            val jsonStr = it.decodeString(keyStr, "")
            if (!TextUtils.isEmpty(jsonStr)) {
                App.languageMap = Utils.jsonToMap(jsonStr)
            } else if (!TextUtils.isEmpty(url)) {
                downLanguageFile(this, url, keyStr)
            }
        }
    }

    /**
     * Downloads one language's JSON to a file named after its cache key, sets it as
     * App.languageMap and stores it under that key. The next getLanguageMap for that code then
     * reads the cache instead of downloading.
     */
    private fun downLanguageFile(
        context: Context, url: String, keyStr: String
    ) {
        LogUtils.e("downLanguageFile", "---下载文件链接---- $url")
        lifecycleScope.launch {
            val loadingDialog =
                LoadingDialog(this@HomeActivity, "", true).apply { showPopupWindow() }
            DownFileUtil.downFile(
                context, keyStr, url, object : OnDownListener {
                    override fun downProgress(
                        currentProgress: Int, currentSize: Long, totalSize: Long
                    ) {

                    }

                    override fun downResult(path: String) {
                        loadingDialog.dismiss()
                        LogUtils.e("downLanguageFile", "---下载文件---- $path")
                        val file = FileUtils.getFileByPath(path)
                        if (file?.exists() == true && file.length() > 0) {

                            val jsonStr = GetJsonDataUtil.getLocalJson(file)
                            if (!TextUtils.isEmpty(jsonStr)) {
                                LogUtils.e("downLanguageFile", "---文件---- $jsonStr")
                                App.languageMap = Utils.jsonToMap(jsonStr)
                                App.instance?.userMMKV?.let {
                                    it.encode(keyStr, jsonStr)
                                }
                            }
                        }
                    }

                    override fun downFail() {
                        loadingDialog.dismiss()
                    }
                })

        }
    }

    /**
     * Opens the language picker, first reloading the list from MMKV if the field is still null.
     * With no list at all it goes through checkLanguageVersion, whose download callback opens the
     * picker once the list arrives.
     */
    suspend fun showLangeListDialog() {
        if (mLanguageList == null) {
            App.instance?.userMMKV?.let {
                val json = it.decodeString("LANGUAGE_LIST_JSON", "")
                val type = object : TypeToken<List<Lang?>?>() {}.type
                mLanguageList = GsonUtils.fromJson(json, type)
            }
        }
        if (mLanguageList.isNullOrEmpty()) {
            checkLanguageVersion()
        } else {
            changeLanguage()
        }
    }

    /**
     * Shows the picker and applies the chosen language. Position 0 follows the system locale, 1 to
     * 7 pick a built-in locale from langArray, and 8 or more pick a downloaded language by its
     * Lang.type.
     */
    fun changeLanguage() {
        LanguageSelectDialog(this, mLanguageList).apply {
            setLanguageChangeListener { row ->
                // The dialog gives its row: a row of the downloaded list becomes the built-in row
                // (1 zh ... 7 es) or the Lang.type that the code below reads.
                val position = mLanguageList?.getOrNull(row - 1)
                    ?.let { localArray.indexOf(it.value).let { i -> if (i >= 0) i + 1 else it.type } } ?: row

                var isSelect = true
                if (position < 8) {
                    // Follow-system case: the stored app language is cleared, and
                    // App.isLanguageChange is set only if this changes the language. languageType
                    // comes from the list entry that matches the system code or, with no list,
                    // from the fixed code table.
                    if (position == 0) {
                        val lastLanguage = MultiLanguages.getAppLanguage(this@HomeActivity).language
                        //跟随系统语言
                        MultiLanguages.clearAppLanguage(this@HomeActivity)
                        val appLanguage = MultiLanguages.getAppLanguage(this@HomeActivity)
                        App.isLanguageChange = lastLanguage != appLanguage.language
                        App.isChina = "zh" == appLanguage.language

                        val language = appLanguage.language

                        // The map is cleared first, so if the new language's map is neither cached
                        // nor downloadable, resource text shows. getLanguageMap refills it from
                        // the cache at once or after a download.
                        if (!mLanguageList.isNullOrEmpty()) {
                            App.languageMap = null
                            val indexOf = mLanguageList?.find { language == it.value }
                            if (indexOf != null) {
                                App.languageType = indexOf.type
                                getLanguageMap(indexOf.value, indexOf.url)
                            } else {
                                App.languageType = 0
                                getLanguageMap("en",Constants.LANGUAGE_EN_URL)
                            }
                        } else {
                            App.languageType = when (language) {
                                "zh" -> 1
                                "da" -> 2
                                "de" -> 4
                                "fr" -> 5
                                "it" -> 6
                                "es" -> 7
                                else -> 0
                            }
                        }
                        // languageType 0 covers English and every code outside the table, and in
                        // that case the English locale is set explicitly.
                        if (App.languageType==0){
                            MultiLanguages.setAppLanguage(this@HomeActivity, LocaleContract.getEnglishLocale())
                        }
                        LogUtils.e("当前语种", appLanguage.language, App.isChina)
                    } else {
                        // Positions 2 and 3 map to types 0 and 2, and positions 1 and 4 to 7 keep
                        // their number. This matches the code table of the follow-system branch;
                        // for example, position 4 ("de") gives type 4.
                        App.isChina = position == 1
                        App.languageType = when (position) {
                            2 -> 0
                            3 -> 2
                            else -> position
                        }
                        MultiLanguages.setAppLanguage(this@HomeActivity, langArray[position - 1])
                    }
                } else {
                    // Positions from 8 on are languages from the downloaded list
                    App.isChina = false
                    var isSuccess = false
                    if (!mLanguageList.isNullOrEmpty()) {
                        // The position is matched against Lang.type, not a list index. If no entry
                        // matches, English is applied instead.
                        val indexOf = mLanguageList?.find { position == it.type }
                        if (indexOf != null) {
                            App.languageType = indexOf.type
                            getLanguageMap(indexOf.value, indexOf.url)
                            isSuccess = true
                            MultiLanguages.setAppLanguage(
                                this@HomeActivity,
                                Locale(indexOf.value)
                            )
                        }
                    }
                    if (!isSuccess) {
                        App.languageType = 0
                        getLanguageMap("en",Constants.LANGUAGE_EN_URL)
                        MultiLanguages.setAppLanguage(
                            this@HomeActivity,
                            LocaleContract.getEnglishLocale()
                        )
                    }
                    // Labels are not refreshed here because App.languageMap may still be
                    // downloading; busReceive redraws them when a LangEventBean arrives.
                    isSelect = false


                }
                if (isSelect) {
                    setViewText()
                    changeTxSize()
                }
            }
        }.apply {
            popupGravity = Gravity.BOTTOM
        }.showPopupWindow()

    }

    /**
     * Runs on the main thread because it touches views; a null event is ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun busReceive(eventBusMsgBean: LangEventBean?) {
        eventBusMsgBean?.run {
            if (mHasShow) {
                setViewText()
            }
        }

    }
}
