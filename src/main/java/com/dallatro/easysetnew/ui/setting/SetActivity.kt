/*
 * Settings screen: it shows localized labels, saves toggles and choices in SPUtils preferences,
 * and opens the help, about and web agreement pages. Label text comes from getResString, which
 * prefers App's downloaded language map and falls back to string resources; setViewText applies
 * the labels again after a language file arrives. Picking a language turns the dialog row into a
 * type, updates App's language flags and the locale, and may read a cached language JSON or
 * download one through getLanguageMap and downLanguageFile, then recreates this activity. The
 * version check fetches a VersionBean, compares versions, and can download and install an APK
 * behind a progress dialog.
 */
package com.dallatro.easysetnew.ui.setting

import android.app.ActivityOptions
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.Gravity
import android.view.View
import android.widget.Toast
import androidx.lifecycle.lifecycleScope
import com.blankj.utilcode.util.AppUtils
import com.blankj.utilcode.util.BarUtils
import com.blankj.utilcode.util.FileUtils
import com.blankj.utilcode.util.GsonUtils
import com.blankj.utilcode.util.LogUtils
import com.blankj.utilcode.util.SPUtils
import com.blankj.utilcode.util.ToastUtils
import com.dallatro.easysetnew.App
import com.dallatro.easysetnew.Constants
import com.dallatro.easysetnew.R
import com.dallatro.easysetnew.base.BaseBindingActivity
import com.dallatro.easysetnew.data.Lang
import com.dallatro.easysetnew.data.VersionBean
import com.dallatro.easysetnew.databinding.ActivitySetBinding
import com.dallatro.easysetnew.interfaces.OnDownListener
import com.dallatro.easysetnew.interfaces.OnTipDialogListener
import com.dallatro.easysetnew.ui.dialog.DownFileDialog
import com.dallatro.easysetnew.ui.dialog.LanguageSelectDialog
import com.dallatro.easysetnew.ui.dialog.PasswordDialog
import com.dallatro.easysetnew.ui.dialog.UpdateAppDialog
import com.dallatro.easysetnew.ui.web.EasyWebActivity
import com.dallatro.easysetnew.utils.DownFileUtil
import com.dallatro.easysetnew.utils.GetJsonDataUtil
import com.dallatro.easysetnew.utils.ImagePickerHelper
import com.dallatro.easysetnew.utils.Utils
import com.google.gson.reflect.TypeToken
import com.hjq.language.LocaleContract
import com.hjq.language.MultiLanguages
import java.lang.reflect.Type
import java.util.Locale
import kotlinx.coroutines.launch
import rxhttp.RxHttp
import rxhttp.awaitResult
import rxhttp.toClass

/**
 * State lives in three fields filled in onCreate, while the App-level values isChina,
 * languageType, languageMap and isLanguageChange are shared with the rest of the app and rewritten
 * by changeLanguage and the language download.
 */
class SetActivity : BaseBindingActivity<ActivitySetBinding>() {

    /**
     * Language catalogue read from userMMKV in onCreate; it stays null when userMMKV is
     * unavailable, and every use goes through safe calls or isNullOrEmpty.
     */
    private var mLanguageList: List<Lang>? = null
    /**
     * Read from the newVersion extra and passed back through that extra when changeLanguage
     * restarts the screen, so the new-version marker survives the restart.
     */
    private var isHasNewVersion = false
    private var imagePicker: ImagePickerHelper? = null
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Registered in onCreate with request code 101 and cropping on; the ready callback only
        // logs the picked Uri, and a denied permission shows a toast.
        imagePicker = ImagePickerHelper.register(
            this,
            requestCode = 101,
            cropEnabled = true,
            baseFileName = "profile_pic",
            onImageReady = { code, uri ->
                LogUtils.d("ImagePicker", "✅ Picked image (code=$code): $uri")
            },
            onPermissionDenied = {
                Toast.makeText(this, "Permission denied!", Toast.LENGTH_SHORT).show()
            }
        )

        BarUtils.setStatusBarColor(this, getColor(R.color.top_color))
        binding.tvTitle.text = getResString(R.string.set,"set")

        binding.btBack.setOnClickListener {
            finish()
        }
        setViewText()
        // 服务器切换
        if (SPUtils.getInstance().getInt("server_current_type", 1) == 1) {
            binding.tvServerRelease.isSelected = true
            binding.tvServerTest.isSelected = false
        } else {
            binding.tvServerRelease.isSelected = false
            binding.tvServerTest.isSelected = true
        }
        binding.tvServerRelease.setOnClickListener {
            binding.tvServerRelease.isSelected = true
            binding.tvServerTest.isSelected = false
            SPUtils.getInstance().put("server_current_type", 1)
        }
        binding.tvServerTest.setOnClickListener {
            binding.tvServerRelease.isSelected = false
            binding.tvServerTest.isSelected = true
            SPUtils.getInstance().put("server_current_type", 0)
        }
        //-------------- 可写入 PWM-------------
        val writPwmNum = SPUtils.getInstance().getBoolean("enable_write_pwm_part_number_key", false)
        if (writPwmNum) {
            binding.tvWriteOpen.isSelected = true
            binding.tvWriteClose.isSelected = false
        } else {
            binding.tvWriteOpen.isSelected = false
            binding.tvWriteClose.isSelected = true
        }
        binding.tvWriteOpen.setOnClickListener {
            showPasswordDialog()
        }
        binding.tvWriteClose.setOnClickListener {
            binding.tvWriteOpen.isSelected = false
            binding.tvWriteClose.isSelected = true
            SPUtils.getInstance().put("enable_write_pwm_part_number_key", false)
        }
        // 应用更新
        binding.rlAppUpdate.setOnClickListener {
            // checkAppVersion suspends on the network call, so it runs in lifecycleScope, which
            // cancels it when the activity is destroyed.
            lifecycleScope.launch {
                checkAppVersion()
            }
        }
        // 多语言切换
        binding.tvLanguage.setOnClickListener {
            changeLanguage()
        }
        // 主题切换
        binding.tvTheme.setOnClickListener {
            changeTheme()
        }
        // The vibration tip defaults to off and the voice tip to on; each switch saves its new
        // state as soon as it changes.
        binding.switchView.isChecked = SPUtils.getInstance().getBoolean("key_shock_tip")
        binding.switchView.setOnCheckedChangeListener { _, isChecked ->
            SPUtils.getInstance().put("key_shock_tip", isChecked)
        }
        binding.switchVoice.isChecked = SPUtils.getInstance().getBoolean("key_voice_tip", true)
        binding.switchVoice.setOnCheckedChangeListener { _, isChecked ->
            SPUtils.getInstance().put("key_voice_tip", isChecked)
        }
        binding.tvHelp.setOnClickListener {
            val intent = Intent(this, HelpActivity::class.java)
            startActivity(intent)
        }
        binding.tvPrivacyAgreement.setOnClickListener {
            // App.isChina chooses the Chinese or the English page, and the localized title and the
            // URL are passed to EasyWebActivity as the title and url extras.
            val url: String = if (App.isChina) {
                "https://file.vendor.example/agreement/privacy.html"
            } else {
                "https://file.vendor.example/agreement/privacy_en.html"
            }
            val intent = Intent(this, EasyWebActivity::class.java)
            intent.putExtra("title", getResString(R.string.privacy_agreement,"privacy_agreement"))
            intent.putExtra("url", url)
            startActivity(intent)
        }

        //用户协议
        binding.tvUserAgreement.setOnClickListener {
            val url: String = if (App.isChina) {
                "https://file.vendor.example/agreement/userAgreement.html"
            } else {
                "https://file.vendor.example/agreement/userAgreement_en.html"
            }
            val intent = Intent(this, EasyWebActivity::class.java)
            intent.putExtra("title", getResString(R.string.user_agreement,"user_agreement"))
            intent.putExtra("url", url)
            startActivity(intent)
        }
        //关于我们
        binding.tvAbout.setOnClickListener {
            val intent = Intent(this, AboutActivity::class.java)
            startActivity(intent)
        }
        //清理缓存
        binding.tvClean.setOnClickListener {
            val msg = getResString(R.string.clean_cache_tip,"clean_cache_tip")
            showTipDialog(msg, false, object :
                OnTipDialogListener {
                override fun onClickCancel() {

                }

                override fun onClickOk() {
                    // Only the top level of the app's external files directory is scanned, and
                    // only names ending in json are deleted; a missing directory gives a null
                    // list, so the loop is skipped.
                    val cacheDir = getExternalFilesDir("")
                    val files = cacheDir?.listFiles()
                    var resultDeleteCache = false
                    if (files != null && files.isNotEmpty()) {
                        for (file in files) {
                            val fileName = file.name

                            if (fileName.endsWith("json")) {
                                resultDeleteCache = FileUtils.delete(file)
                            }
                        }
                    }
                    // The success toast depends on resultDeleteCache, which takes the result of
                    // each json file deletion in turn.
                    if (resultDeleteCache)
                        ToastUtils.showShort(getResString(R.string.clean_cache_success,"clean_cache_success"))
                }
            })

        }
        // The intent may come from whatever opened this screen or from the restart in
        // changeLanguage, which passes isHasNewVersion back in.
        if (intent!= null && intent.hasExtra("newVersion")) {
            isHasNewVersion = intent.getBooleanExtra("newVersion", false)
        }
        LogUtils.e("------onResume", isHasNewVersion)
        if (isHasNewVersion) {
            binding.tvNewVersion.visibility = View.VISIBLE
        }
        // The stored list JSON is parsed into Lang objects; the TypeToken keeps the generic
        // element type that Gson needs to build a List of Lang.
        val mmkv = App.instance?.userMMKV
        if (mmkv != null) {
            val langListJson = mmkv.decodeString("LANGUAGE_LIST_JSON", "")
            val listType: Type = object : TypeToken<List<Lang?>?>() {
            }.type
            mLanguageList = GsonUtils.fromJson(langListJson, listType)
        }


    }

    /**
     * Opens the language picker; its listener turns the chosen row into a type, switches the app
     * locale and App's flags, and recreates the screen when the locale changed.
     */
    private fun changeLanguage() {
        val dialog = LanguageSelectDialog(this, mLanguageList)
        dialog.setLanguageChangeListener { row ->
            // The dialog gives its row: a row of the downloaded list becomes the built-in row
            // (1 zh ... 7 es) or the Lang.type that the code below reads.
            val type = mLanguageList?.getOrNull(row - 1)
                ?.let { arrayOf("zh", "en", "da", "de", "fr", "it", "es").indexOf(it.value).let { i -> if (i >= 0) i + 1 else it.type } } ?: row
            var isRestartApp = true
            // Types 1 to 7 only set the locale and languageType; type 0 and unknown types also
            // load a language map through getLanguageMap.
            when (type) {
                // Type 0 follows the system language: the app override is cleared, and the system
                // locale that results decides every flag.
                0 -> {
                    // 获取当前语言
                    val currentLanguage: Locale = MultiLanguages.getAppLanguage(this)
                    val currentLanguageLanguage: String = currentLanguage.language

                    // 清除语言设置
                    val clearAppLanguageResult: Boolean = MultiLanguages.clearAppLanguage(this)

                    // 获取新的语言
                    val newLanguage: Locale = MultiLanguages.getAppLanguage(this)
                    val newLanguageLanguage: String = newLanguage.language

                    // The restart happens only when clearing really removed an app language
                    // override.
                    isRestartApp = (clearAppLanguageResult) // 判断是否需要重启应用

                    App.isLanguageChange = currentLanguageLanguage != newLanguageLanguage
                    App.isChina = newLanguageLanguage == "zh"

                    val value = newLanguageLanguage
                    // With a catalogue, the old map is dropped and the entry that matches the
                    // system language code is loaded, or English if none matches; without one, the
                    // code maps to the built-in languageType numbers, where en and unknown codes
                    // both give 0.
                    if (!mLanguageList.isNullOrEmpty()) {
                        App.languageMap = null

                        val lang = mLanguageList?.find { it.value == value }
                        if (lang != null) {
                            App.languageType = lang.type
                            getLanguageMap(lang.value, lang.url)
                        } else {
                            App.languageType = 0
                            getLanguageMap(
                                "en",
                                Constants.LANGUAGE_EN_URL
                            )
                        }

                    } else {
                        //默认语言
                        App.languageType = when (value) {
                            "zh" -> {
                                1
                            }

                            "da" -> {
                                2
                            }

                            "de" -> {
                                4
                            }

                            "fr" -> {
                                5
                            }

                            "it" -> {
                                6
                            }

                            "es" -> {
                                7
                            }

                            else -> {
                                0
                            }
                        }
                    }
                    // languageType 0 stands for English, so a system language with no match, say
                    // ja, is pinned to the English locale.
                    if (App.languageType == 0) {
                        MultiLanguages.setAppLanguage(
                            this,
                            LocaleContract.getEnglishLocale()
                        )
                    }
                    LogUtils.e("当前语种",newLanguageLanguage,App.isChina)
                }

                // Each fixed branch keeps the result of setAppLanguage, and that result alone
                // decides the restart; English uses languageType 0, Danish uses 2, and 3 is never
                // assigned.
                1 -> {
                    App.isChina = true
                    App.languageType = 1
                    isRestartApp = MultiLanguages.setAppLanguage(this, LocaleContract.getChineseLocale())
                }

                2 -> {
                    App.isChina = false
                    App.languageType = 0
                    isRestartApp = MultiLanguages.setAppLanguage(this, LocaleContract.getEnglishLocale())
                }

                3 -> {
                    App.isChina = false
                    App.languageType = 2
                    isRestartApp = MultiLanguages.setAppLanguage(this, LocaleContract.getDanishLocale())
                }


                4 -> {
                    App.isChina = false
                    App.languageType = 4
                    isRestartApp = MultiLanguages.setAppLanguage(this, LocaleContract.getGermanLocale())
                }

                5 -> {
                    App.isChina = false
                    App.languageType = 5
                    isRestartApp = MultiLanguages.setAppLanguage(this, LocaleContract.getFrenchLocale())
                }

                6 -> {
                    App.isChina = false
                    App.languageType = 6
                    isRestartApp = MultiLanguages.setAppLanguage(this, LocaleContract.getItalianLocale())
                }

                7 -> {
                    App.isChina = false
                    App.languageType = 7
                    isRestartApp = MultiLanguages.setAppLanguage(this, LocaleContract.getSpainLocale())
                }

                else -> {
                    App.isChina = false
                    val lang = mLanguageList?.find { type == it.type }
                    if (lang != null) {
                        App.languageType = lang.type
                        getLanguageMap(lang.value, lang.url)
                        isRestartApp = MultiLanguages.setAppLanguage(
                            this,
                            Locale(lang.value)
                        )
                    } else {
                        App.languageType = 0
                        getLanguageMap(
                            "en",
                            Constants.LANGUAGE_EN_URL
                        )
                        isRestartApp = MultiLanguages.setAppLanguage(this, LocaleContract.getEnglishLocale())
                    }
                }
            }
            // The screen is recreated rather than refreshed so its resources load in the new
            // locale; the fade animation hides the swap, and newVersion is passed on.
            if (isRestartApp) {
                val intent = Intent(this, SetActivity::class.java)
                intent.putExtra("newVersion", isHasNewVersion)
                startActivity(
                    intent,
                    ActivityOptions.makeCustomAnimation(
                        this,
                        R.anim.activity_alpha_in,
                        R.anim.activity_alpha_out
                    ).toBundle()
                )
                finish()
            }
        }
        dialog.popupGravity = Gravity.BOTTOM
        dialog.showPopupWindow()
    }

    /**
     * Reuses LanguageSelectDialog through its boolean constructor, and nothing is read back from
     * the dialog here.
     */
    private fun changeTheme() {
        val dialog = LanguageSelectDialog(this, true)
        dialog.popupGravity = Gravity.BOTTOM
        dialog.showPopupWindow()
    }

    /**
     * Suspends until the version request finishes; the success block runs only for a parsed
     * VersionBean, and a failure is only logged.
     */
    suspend fun checkAppVersion() {
        RxHttp.get(Constants.CHECK_APP_NEW_VERSION_URL)
            .toClass<VersionBean>() /*解析数据*/
            .awaitResult {
                //解析成功
                LogUtils.e(GsonUtils.toJson(it))
                val newVersion = it.newVer
                if (newVersion != null) {
                    var version = newVersion.ver
                    if (!TextUtils.isEmpty(version)) {
                        val versionArr = version.split('.')
                        if (versionArr.size > 3) {
                            version =
                                getString(
                                    R.string.ver_num,
                                    versionArr[0],
                                    versionArr[1],
                                    versionArr[2]
                                )
                            LogUtils.e("checkAppVersion version", version)
                        }

                        val resultCompare: Int = Utils.compareVersion(
                            version,
                            AppUtils.getAppVersionName()
                        )
                        LogUtils.e("checkAppVersion", resultCompare)

                        // Only a result of 1 offers the update dialog, whose confirm downloads the
                        // APK; any other result shows the new_version_tip1 toast.
                        if (resultCompare == 1) {
                            val updateAppDialog = UpdateAppDialog(this, newVersion)
                            updateAppDialog.setOnUpdateAppListener {
                                downAppFile(this, "Vendor_EasySet", newVersion.url)
                            }
                            updateAppDialog.showPopupWindow()
                        } else {
                            ToastUtils.showShort(
                                getResString(
                                    R.string.new_version_tip1,
                                    "new_version_tip1"
                                )
                            )
                        }
                    }
                }
            }.onFailure {
                //解析失败
                LogUtils.e("checkAppVersion", it.message)
            }
    }

    //下载应用
    private fun downAppFile(context: Context, name: String, url: String) {
        LogUtils.e("SetActivity downAppFile", "---下载文件链接---- $url")

        // The progress dialog is shown before the download starts and is dismissed on either
        // outcome; a finished file goes straight to AppUtils.installApp.
        val downFileDialog = DownFileDialog(this)
        downFileDialog.popupGravity = Gravity.CENTER
        downFileDialog.showPopupWindow()
        lifecycleScope.launch {
            DownFileUtil.downFile(context, name, url, object :
                OnDownListener {
                override fun downProgress(progress: Int, bytesRead: Long, contentLength: Long) {
                    downFileDialog.updateProgress(progress)
                }

                override fun downResult(path: String) {
                    downFileDialog.dismiss()
                    AppUtils.installApp(path)
                }

                override fun downFail() {
                    downFileDialog.dismiss()
                }
            })
        }

    }

    //可写Pwm part number
    private fun showPasswordDialog() {
        // A correct password turns on PWM part-number writing, updates both toggles and closes the
        // dialog; a wrong one leaves the dialog open and shows an error toast.
        val dialog = PasswordDialog(this)
        dialog.setPasswordListener { isSuccess: Boolean ->
            if (isSuccess) {
                binding.tvWriteOpen.isSelected = true
                binding.tvWriteClose.isSelected = false
                SPUtils.getInstance().put("enable_write_pwm_part_number_key", true)
                dialog.dismiss()
                showSuccessToast(getResString(R.string.successfully_opened,"successfully_opened"))
            } else {
                showErrorToast(getResString(R.string.password_error,"password_error"))
            }
        }
        dialog.showPopupWindow()
    }

    private fun getViewTextOrNull(keyStr: String): String? {
        // Returns null when App.instance is null, as well as when App's lookup finds nothing for
        // the key.
        return App.instance?.getViewTextOrNull(keyStr)
    }

    /**
     * Every label goes through getResString so that downloaded translations take priority; this
     * runs again when a language file finishes downloading.
     */
    fun setViewText() {
        binding.tvAppUpdateName.text = (getResString(R.string.app_update,"app_update"))
        binding.tvLanguage.text = (getResString(R.string.change_language,"change_language"))
        binding.tvTheme.text = (getResString(R.string.change_theme,"change_theme"))
        binding.tvSwitchVoice.text = (getResString(R.string.voice_tip,"voice_tip"))
        binding.tvSwitchShock.text = (getResString(R.string.shock_tip,"shock_tip"))
        binding.tvClean.text = (getResString(R.string.clean_cache,"clean_cache"))
        binding.tvHelp.text = (getResString(R.string.help,"help"))
        binding.tvPrivacyAgreement.text = (getResString(R.string.privacy_agreement,"privacy_agreement"))
        binding.tvUserAgreement.text = (getResString(R.string.user_agreement,"user_agreement"))
        binding.tvAbout.text = (getResString(R.string.about,"about"))

    }

    // 提取通用查找逻辑
    fun getResString(resId: Int, key: String): String {
        // 优先从本地语言Map中查找
        val localText = App.instance?.getViewTextOrNull(key)
        // 如果找到，直接返回
        if (!TextUtils.isEmpty(localText)) return localText!!

        // 如果未找到，返回默认字符串
        return getString(resId)

    }

    /**
     * Loads the map for one language code: the MMKV key is LANGUAGE_JSON_ plus the code, e.g.
     * LANGUAGE_JSON_de; a cached value is parsed at once, otherwise the file is downloaded when a
     * URL is given, and with neither, nothing changes.
     */
    private fun getLanguageMap(value: String, url: String) {
        val mmkv = App.instance?.userMMKV
        if (mmkv!= null) {
            val key = String.format(Locale.CHINA,"LANGUAGE_JSON_%s", value)
            val cacheLanguage = mmkv.decodeString(key, "")
            if (!TextUtils.isEmpty(cacheLanguage)) {
                App.languageMap = Utils.jsonToMap(cacheLanguage)

            } else if (!TextUtils.isEmpty(url)) {
                downLanguageFile(this, url, key)
            }

        }
    }

    //下载语言文件
    private fun downLanguageFile(context: Context, url: String, keyStr: String) {
        // The MMKV key also serves as the download name, and the finished file is parsed, applied
        // to the labels and cached under that key, so later calls to getLanguageMap read it from
        // MMKV without downloading.
        LogUtils.e("downLanguageFile", "---下载文件链接---- $url")

        lifecycleScope.launch {
            DownFileUtil.downFile(context, keyStr, url, object :
                OnDownListener {
                override fun downProgress(progress: Int, bytesRead: Long, contentLength: Long) {

                }

                override fun downResult(path: String) {
                    LogUtils.e("downLanguageFile", "---下载文件---- $path")
                    val languageFile = FileUtils.getFileByPath(path)
                    if (languageFile!= null) {
                        // Missing or empty files are ignored and leave App.languageMap as it was.
                        if (languageFile.exists() && languageFile.length() > 0) {
                            val fileJson = GetJsonDataUtil.getLocalJson(languageFile)
                            if (!TextUtils.isEmpty(fileJson)) {
                                LogUtils.e("downLanguageFile", "---文件---- $fileJson")
                                App.languageMap = Utils.jsonToMap(fileJson)
                                setViewText()
                                //缓存多语言MMKV
                                App.instance?.userMMKV?.encode(keyStr, fileJson)
                            }
                        }
                    }
                }

                // A failed download leaves App.languageMap unchanged; after the type 0 branch
                // cleared it, the map stays null and labels fall back to string resources.
                override fun downFail() {

                }
            })
        }


    }
}
