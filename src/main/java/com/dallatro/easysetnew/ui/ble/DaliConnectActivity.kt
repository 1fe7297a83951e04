/*
 * Sets up a screen that prepares a Bluetooth connection to one device and then hands off to
 * DaliProgramActivity. On create, it starts a chain of checks that call each other until all pass:
 * Bluetooth permission, then Bluetooth on, then system location service, then fine-location
 * permission. In parallel, a coroutine loads an encrypted PowerBean language definition from local
 * files, or downloads it, into languageBean. The user may import a JSON file, which is
 * Base64-decoded, DES-decrypted and parsed into parentBean, and which yields mJsonProductId. The
 * Connect button passes the MAC, name, languageBean, parentBean and mJsonProductId on.
 */
package com.dallatro.easysetnew.ui.ble

import android.app.Activity
import android.bluetooth.BluetoothAdapter
import android.content.Context
import android.content.Intent
import android.location.LocationManager
import android.os.Build
import android.os.Bundle
import android.provider.Settings
import android.text.TextUtils
import android.util.Base64
import android.util.Log
import android.view.Gravity
import android.view.View
import androidx.core.content.ContextCompat
import androidx.lifecycle.lifecycleScope
import com.blankj.utilcode.util.BarUtils
import com.blankj.utilcode.util.FileUtils
import com.blankj.utilcode.util.GsonUtils
import com.blankj.utilcode.util.LogUtils
import com.blankj.utilcode.util.ToastUtils
import com.blankj.utilcode.util.Utils
import com.dallatro.easysetnew.App
import com.dallatro.easysetnew.Constants
import com.dallatro.easysetnew.R
import com.dallatro.easysetnew.base.BaseBindingActivity
import com.dallatro.easysetnew.data.Lang
import com.dallatro.easysetnew.data.PowerBean
import com.dallatro.easysetnew.data.VersionBean
import com.dallatro.easysetnew.databinding.ActivityDaliConnectBinding
import com.dallatro.easysetnew.interfaces.OnDownListener
import com.dallatro.easysetnew.interfaces.OnTipDialogListener
import com.dallatro.easysetnew.ui.dialog.DownFileDialog
import com.dallatro.easysetnew.ui.dialog.LoadingDialog
import com.dallatro.easysetnew.utils.DesUtil
import com.dallatro.easysetnew.utils.DownFileUtil
import com.dallatro.easysetnew.utils.GetFilePathFromUri
import com.dallatro.easysetnew.utils.GetJsonDataUtil
import com.dallatro.easysetnew.utils.fastble.BleManager
import com.google.gson.reflect.TypeToken
import com.hjq.http.EasyHttp
import com.hjq.http.lifecycle.ApplicationLifecycle
import com.hjq.http.listener.OnDownloadListener
import com.hjq.http.model.HttpMethod
import com.hjq.language.MultiLanguages
import com.hjq.permissions.OnPermissionCallback
import com.hjq.permissions.OnPermissionPageCallback
import com.hjq.permissions.Permission
import com.hjq.permissions.XXPermissions
import com.hjq.toast.Toaster
import kotlinx.coroutines.launch
import rxhttp.RxHttp
import rxhttp.awaitResult
import rxhttp.toClass
import rxhttp.wrapper.utils.GsonUtil
import java.io.File
import java.nio.charset.StandardCharsets

class DaliConnectActivity : BaseBindingActivity<ActivityDaliConnectBinding>() {


    /**
     * Shared by checkLanguageVersion and the download callbacks, which dismiss it;
     * checkLanguageVersion may replace it with a new instance.
     */
    private var mLoadingDialog: LoadingDialog? = null
    private var mMacAddress: String? = null
    private var name: String? = null
    /**
     * Set only by getJsonPID from an imported file; stays null, or keeps its previous value, when
     * no matching parameter is found. It is sent as the "jsonName" extra.
     */
    private var mJsonProductId: String? = null
    /**
     * First filled from the "language" intent extra. decodeLanguageFile overwrites it whenever a
     * local language file decrypts to non-empty text.
     */
    var languageBean: PowerBean? = null
    /**
     * The whole decrypted imported file; it is forwarded to DaliProgramActivity under the "item"
     * key.
     */
    private var parentBean: PowerBean? = null
    override fun onCreate(savedInstanceState: Bundle?) {
        super<BaseBindingActivity>.onCreate(savedInstanceState)
        BarUtils.setStatusBarColor(this, ContextCompat.getColor(this, R.color.home_top_color1))
        binding.btBack.setOnClickListener { finish() }
        // Runs in lifecycleScope, so the suspended network wait is cancelled when the activity is
        // destroyed.
        lifecycleScope.launch {
            checkLanguageVersion()
        }
        // Starts the permission and adapter check chain; each step either prompts the user or
        // calls initBleInfo again to advance.
        initBleInfo()
        if (intent != null) {
            mMacAddress = intent.getStringExtra("mac")
            name = intent.getStringExtra("name")
            // API 33 and above use the typed getParcelableExtra overload; older levels use the
            // untyped one.
            languageBean = if (Build.VERSION.SDK_INT > 32) {
                intent.getParcelableExtra("language", PowerBean::class.java)
            } else {
                intent.getParcelableExtra("language")
            }
            binding.tvTitle.text = name

        }
        // Keeps an existing dialog instead of creating a second one.
        mLoadingDialog = mLoadingDialog ?: LoadingDialog(this, "",true)
        binding.tvConnect.setOnClickListener {
            val intent2 = Intent(this, DaliProgramActivity::class.java)
            // Despite its name, this is a Bundle nested under the "data" extra. Keys are added
            // only for non-null beans, so the receiver sees them as absent rather than null.
            val intent = Bundle()
            languageBean?.let { intent.putParcelable("language", it) }
            parentBean?.let { intent.putParcelable("item", it) }
            intent2.putExtra("jsonName", mJsonProductId)
            intent2.putExtra("data",intent)
            intent2.putExtra("name", name)
            intent2.putExtra("mac", mMacAddress)
            startActivity(intent2)
        }

        binding.ivImport.setOnClickListener {
            // The system document picker limited to openable JSON documents; the result callback
            // receives the result code and the returned Intent.
            val intent = Intent(Intent.ACTION_OPEN_DOCUMENT)
            intent.addCategory(Intent.CATEGORY_OPENABLE)
            intent.type = "application/json"
            startActivityForResult(intent, null){ result,data1 ->

                if (result == Activity.RESULT_OK){
                    data1?.let {
                        val uri = it.data
                        // The content Uri is turned into a filesystem path; an empty path, a
                        // missing file and a zero-length file all lead to the same nfc_tip4 toast.
                        val path = GetFilePathFromUri.getFileAbsolutePath(this,uri)
                        if (!TextUtils.isEmpty(path)){
                            val file =  FileUtils.getFileByPath(path)
                            if (file != null && file.exists() && file.length() > 0){
                                LogUtils.e("获取文件路径",path,uri?.path,uri?.scheme)
                                // The file name is shown after this call whether or not decryption
                                // and the product-id search succeed.
                                getJsonPID(file)
                                binding.tvJson.visibility = View.VISIBLE
                                binding.tvJson.text = file.name
                            }else{
                                Toaster.showLong(getResString(R.string.nfc_tip4, "nfc_tip4"))
                            }
                        }else{
                            Toaster.showLong(getResString(R.string.nfc_tip4, "nfc_tip4"))
                        }
                        LogUtils.e("ivImport",uri?.path +"  "+ GetFilePathFromUri.getFileAbsolutePath(this,uri))
                    }

                }
            }
        }
    }
    /**
     * Reads the file as text, Base64-decodes it, DES-decrypts it with a fixed key and parses it as
     * a PowerBean. It then scans SupportPages for a page whose FunctionName contains the first
     * marker text, and that page's ParameterItems for a Name containing the second. Bad Base64,
     * decryption or parse errors are caught and only logged.
     */
    fun getJsonPID(file: File?){
        val json = GetJsonDataUtil.getLocalJson(file)
        if (TextUtils.isEmpty(json)){
            Toaster.showLong(getResString(R.string.nfc_tip4, "nfc_tip4"))
        }
        try {
            // The file content is Base64-encoded DES ciphertext
            val mBeanJson = DesUtil.desDncrypt(
                Base64.decode(json, Base64.DEFAULT),
                "LedDrive".toByteArray(StandardCharsets.UTF_8)
            )
            if (!TextUtils.isEmpty(mBeanJson)) {
                val languageBean = GsonUtil.fromJson(mBeanJson, PowerBean::class.java)
                // Assigned before the search, so parentBean is updated even when no product id is
                // found.
                parentBean = languageBean
                languageBean?.let {
                    for (i in it.SupportPages){
                        if (!TextUtils.isEmpty(i.FunctionName) && i.FunctionName.contains("设备信息") ){
                            for (j in i.ParameterItems){
                                if (!TextUtils.isEmpty(j.Name) && j.Name.contains("配置号")){
                                    mJsonProductId = j.CurrentValue
                                    // Returns on the first match across all pages; later pages are
                                    // not examined.
                                    return
                                }
                            }
                        }
                    }
                }
            }
        } catch (e: java.lang.Exception) {
            LogUtils.e("NFCActivity", "showData Exception " + e.message)
        }
    }
    /**
     * Prefers text supplied at runtime by App for the key and falls back to the bundled resource
     * when that is null or empty. Example: key "cancel" with no runtime entry returns
     * getString(R.string.cancel).
     */
    fun getResString(resId: Int, key: String): String {
        val s = App.instance?.getViewTextOrNull(key)
        return if (s.isNullOrEmpty()) {
            getString(resId)
        } else s
    }

    /**
     * Re-entered after each completed step, so the checks always run in this order: Bluetooth
     * permission group, adapter enabled, location service on, fine-location permission.
     */
    fun initBleInfo() {
        if (!XXPermissions.isGranted(this, Permission.Group.BLUETOOTH)) {
            showTipDialog(
                getResString(com.dallatro.easysetnew.R.string.cancel, "cancel"),
                getResString(com.dallatro.easysetnew.R.string.sure, "sure"),
                getResString(com.dallatro.easysetnew.R.string.bluetooth_not_opened_tip, "bluetooth_not_opened_tip"),
                true,
                false,
                object : OnTipDialogListener {
                    override fun onClickOk() {
                        getPermissions()
                    }

                    override fun onClickCancel() {
                        ToastUtils.showLong(getResString(com.dallatro.easysetnew.R.string.bluetooth_not_tip, "bluetooth_not_tip"))
                    }
                }
            )
        } else {
            // The enable request's outcome is read by querying the adapter again, not from the
            // result code.
            if (!BleManager.getInstance().isBlueEnable()) {
                val intent2 = Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE)
                startActivityForResult(intent2, null) {result, data->
                    if (!BleManager.getInstance().isBlueEnable()) {
                        bleNotOpened()
                    } else {
                        // Bluetooth is now on, so re-entering moves on to the location checks.
                        initBleInfo()
                    }
                }
            } else {
                if (isLocServiceEnable()) {
                    LogUtils.e("initBleInfo", "isLocServiceEnable 1")
                    hasLocationPermissions()
                } else {
                    LogUtils.e("initBleInfo", "isLocServiceEnable 2")
                    showTipDialog(
                        getResString(com.dallatro.easysetnew.R.string.cancel, "cancel"),
                        getResString(com.dallatro.easysetnew.R.string.go_set, "go_set"),
                        getResString(com.dallatro.easysetnew.R.string.sys_location_permission_denied_tips, "sys_location_permission_denied_tips"),
                        true,
                        false,
                        object : OnTipDialogListener {
                            override fun onClickOk() {
                                goSystemLocation()
                            }

                            override fun onClickCancel() {
                                // Declining to open location settings closes this screen.
                                finish()
                            }
                        }
                    )
                }
            }
        }
    }

    /**
     * True when either the GPS or the network provider is enabled; one is enough.
     */
    private fun isLocServiceEnable(): Boolean {
        val locationManager = Utils.getApp().getSystemService(LOCATION_SERVICE) as LocationManager
        val gps = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)
        val network = locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER)
        return gps || network
    }


    /**
     * initBleInfo is re-run on return regardless of the result code, so the location service state
     * is checked afresh.
     */
    private fun goSystemLocation() {
        val intent = Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS)
        startActivityForResult(intent, null){resultCode ,data ->
            initBleInfo()
        }
    }


    /**
     * Requests fine and coarse location. On grant, it ensures the adapter is on and then re-enters
     * initBleInfo. On denial, it opens the app's permission page, and if the user still denies
     * there, shows a dialog that can open that page again.
     */
    private fun getLocationPermissions() {
        XXPermissions.with(this)
            .permission(Permission.ACCESS_FINE_LOCATION, Permission.ACCESS_COARSE_LOCATION)
            .request(object : OnPermissionCallback {
                override fun onGranted(permissions: List<String>, all: Boolean) {
                    LogUtils.e("getPermissions", "all:$all permissions:$permissions")
                    if (!BleManager.getInstance().isBlueEnable()) {
                        val intent2 = Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE)
                        startActivityForResult(intent2, null) {result, data->
                            if (!BleManager.getInstance().isBlueEnable()) {
                                bleNotOpened()
                            } else {
                                initBleInfo()
                            }
                        }
                    } else {
                        initBleInfo()
                    }
                }

                override fun onDenied(permissions: List<String>, never: Boolean) {
                    XXPermissions.startPermissionActivity(this@DaliConnectActivity,
                        permissions,
                        object : OnPermissionPageCallback {
                            override fun onGranted() {}
                            override fun onDenied() {
                                showTipDialog(
                                    getResString(R.string.ok, "ok"),
                                    getResString(R.string.go_set, "go_set"),
                                    getResString(R.string.location_permission_denied_tips, "location_permission_denied_tips"),
                                    false,
                                    false,
                                    object : OnTipDialogListener {
                                        override fun onClickOk() {
                                            XXPermissions.startPermissionActivity(this@DaliConnectActivity,
                                                permissions,
                                                object : OnPermissionPageCallback {
                                                    override fun onGranted() {
                                                        // Granted from the settings page: only the tip
                                                        // dialog is dismissed, and the check chain is not
                                                        // resumed here.
                                                        dismissDialog()
                                                    }

                                                    override fun onDenied() {}
                                                })
                                        }

                                        override fun onClickCancel() {}
                                    })
                            }
                        })
                }
            })
    }




    /**
     * Shown when the user leaves Bluetooth off. onClickCancel re-runs initBleInfo, which asks
     * again for the adapter to be enabled; onClickOk takes no action.
     */
    fun bleNotOpened() {
        showTipDialog(
            getResString(com.dallatro.easysetnew.R.string.go_set, "go_set"),
            getResString(com.dallatro.easysetnew.R.string.ok, "ok"),
            getResString(com.dallatro.easysetnew.R.string.bluetooth_not_opened, "bluetooth_not_opened"),
            true,
            false,
            object : OnTipDialogListener {
                override fun onClickOk() {}
                override fun onClickCancel() {
                    initBleInfo()
                }
            })
    }


    /**
     * Returns true only when fine location is already granted. Otherwise it shows the prompt and
     * returns false at once, before the user answers; the prompt's OK leads to
     * getLocationPermissions.
     */
    private fun hasLocationPermissions(): Boolean {
        return if (!XXPermissions.isGranted(this, Permission.ACCESS_FINE_LOCATION)) {
            showTipDialog(
                getResString(com.dallatro.easysetnew.R.string.gps_notify_msg, "gps_notify_msg"),
                false,
                object : OnTipDialogListener {
                    override fun onClickOk() {
                        getLocationPermissions()
                    }

                    override fun onClickCancel() {}
                }
            )
            false
        } else {
            true
        }
    }

    /**
     * On grant it moves straight to the location-permission check. On denial it shows a toast and
     * opens the system permission page without a callback, so the chain does not resume from here.
     */
    private fun getPermissions() {
        XXPermissions.with(this)
            .permission(Permission.Group.BLUETOOTH)
            .request(object : OnPermissionCallback {
                override fun onGranted(permissions: List<String>, all: Boolean) {
                    hasLocationPermissions()
                }

                override fun onDenied(permissions: List<String>, never: Boolean) {
                    ToastUtils.showLong(getResString(com.dallatro.easysetnew.R.string.bluetooth_permissions_tip, "bluetooth_permissions_tip"))
                    XXPermissions.startPermissionActivity(this@DaliConnectActivity, permissions)
                }
            })
    }

    /**
     * Builds the file name from Constants.APP_LANGUAGE_FILE_NAME: with isAll it is NAME.json,
     * otherwise NAME_<version>.json (version "fr" gives NAME_fr.json). It then finds the file with
     * getFile and decodes it the same way as an imported file. Returns true only when decryption
     * yields non-empty text and languageBean has been assigned.
     */
    fun decodeLanguageFile(isAll: Boolean, version: String): Boolean {
        LogUtils.e("decodeLanguageFile", "showData  $isAll ---- $version")
        val name: String = if (isAll) {
            String.format(
                Constants.APP_LANGUAGE_FILE_NAME + ".%s",
                "json"
            )
        } else {
            String.format(
                Constants.APP_LANGUAGE_FILE_NAME + "_%s.%s",
                version,
                "json"
            )
        }
        val file = getFile(name)
        var flag = false
        if (file != null) {
            if (file.exists() && file.length() > 0) {
                val json = GetJsonDataUtil.getLocalJson(file)
                if (!TextUtils.isEmpty(json)) {
                    try {
                        val mBeanJson = DesUtil.desDncrypt(
                            Base64.decode(json, Base64.DEFAULT),
                            "LedDrive".toByteArray(StandardCharsets.UTF_8)
                        )
                        if (!TextUtils.isEmpty(mBeanJson)) {
                            languageBean = GsonUtil.fromJson(mBeanJson, PowerBean::class.java)
                            flag = true
                        }
                    } catch (e: java.lang.Exception) {
                        Log.e("NFCDataActivity", "showData Exception " + e.message)
                    }
                }
            } else {
                // A zero-length file is deleted so it cannot be matched again; the method then
                // returns false.
                file.delete()
            }
        }
        return flag
    }

    /**
     * Reads the cached language list. If an entry has the current App.languageType and a non-empty
     * funUrl, it loads that per-language file, or downloads it when the decode fails, and skips
     * the version check. Otherwise it loads the full file and checks the server at most once a
     * day, or whenever no bean could be loaded.
     */
    private suspend fun checkLanguageVersion() {

        val mmkv = App.instance?.userMMKV
        var json0: String? = null
        mmkv?.let {
            json0 = mmkv.decodeString("LANGUAGE_LIST_JSON", "")
        }

        val type = object : TypeToken<List<Lang>>() {}.type
        // list is null when nothing has been cached yet, so the lookup below yields null and the
        // full-file path is taken.
        val list: List<Lang?>? = GsonUtils.fromJson<List<Lang>>(json0, type)

        // A language listed for the current language type uses its own file
        val lang = list?.firstOrNull { it?.type == App.languageType && !it?.funUrl.isNullOrEmpty() }
        if (lang != null) {
            val decodeLanguageFile = decodeLanguageFile(false, lang.value)
            if (!decodeLanguageFile) {
                // The filter above ensures funUrl is non-empty here.
                downAppFile(this, lang.funUrl!!, lang.value, false)
            }
            return
        }
        decodeLanguageFile(true, "")

        var mmLocalVer: String? = null
        var mmTime: Long = 0
        mmkv?.let {
            mmLocalVer = mmkv.decodeString(Constants.APP_LANGUAGE_FILE_VER_KEY, "1.0.0.00")
            mmTime = mmkv.decodeLong("CHECK_language_VERSION_TIME_KEY", 0L)
        }

        // A loaded bean plus a check already done today means no network request.
        if (languageBean != null) {
            if (com.dallatro.easysetnew.utils.Utils.isSameDay(System.currentTimeMillis(), mmTime)) {
                return
            }
        }
        mLoadingDialog = LoadingDialog(this,"", true)
        mLoadingDialog?.showPopupWindow()


        RxHttp.get(Constants.LANGUAGE_LIST)
            .toClass<VersionBean>()
            .awaitResult { bean ->
                if (bean.newVer != null) {
                    var newVer = bean.newVer!!.ver
                    if (!TextUtils.isEmpty(newVer)) {
                        val verList = newVer.split(".")
                        if (verList.size > 3) {
                            newVer = getString(
                                com.dallatro.easysetnew.R.string.ver_num,
                                verList[0],
                                verList[1],
                                verList[2]
                            )
                        }
                        // A download is triggered when there is no local version, the remote
                        // version compares greater (compareVersion returns 1), no list is cached,
                        // or the last check was not today.
                        var isCheck = if (TextUtils.isEmpty(mmLocalVer)) {
                            true
                        } else {
                            com.dallatro.easysetnew.utils.Utils.compareVersion(newVer!!, mmLocalVer) == 1
                        }
                        val isNotJson = TextUtils.isEmpty(json0)
                        if (isNotJson) {
                            isCheck = true
                        }
                        if (!com.dallatro.easysetnew.utils.Utils.isSameDay(System.currentTimeMillis(), mmTime)) {
                            isCheck = true
                        }
                        LogUtils.e("checkLanguageVersion --- app", isCheck, mmLocalVer, newVer)
                        if (isCheck) {
                            // The timestamp is stored before the download starts, so a failed
                            // download is not retried until the next day once a bean is loaded.
                            App.instance?.userMMKV?.encode("CHECK_language_VERSION_TIME_KEY", System.currentTimeMillis())
                            val url = bean.newVer!!.url
                            downLanguageFile(url)
                        } else {
                            mLoadingDialog?.dismiss()
                        }
                    }
                }
            }
            .onFailure { ex ->
                LogUtils.e("checkAppVersion", ex.message)
                mLoadingDialog?.dismiss()
            }


    }
    private fun downLanguageFile(url: String) {
        LogUtils.e("downLanguageFile--- app", "---下载文件链接---- $url")
        // Falls back to a relative empty path when external files storage is unavailable.
        val mDirPath = getExternalFilesDir("")?.absolutePath ?: ""

        EasyHttp.download(ApplicationLifecycle.getInstance())
            .method(HttpMethod.GET)
            .file(File(mDirPath, "languageList" + ".json"))
            .url(url)
            .listener(object : OnDownloadListener {
                // Removes any partial file so a later read does not pick it up.
                override fun onDownloadFail(file: File?, e: java.lang.Exception?) {
                    mLoadingDialog?.dismiss()
                    file?.delete()
                }

                override fun onDownloadEnd(file: File) {}
                override fun onDownloadProgressChange(file: File, progress: Int) {}


                override fun onDownloadStart(file: File) {}


                // The downloaded text is cached under LANGUAGE_LIST_JSON, which
                // checkLanguageVersion reads on its next run, and is then used to pick a
                // per-language file.
                override fun onDownloadSuccess(file: File) {
                    mLoadingDialog?.dismiss()
                    if (file.exists() && file.length() > 0) {
                        val json = GetJsonDataUtil.getLocalJson(file)
                        if (!TextUtils.isEmpty(json)) {
                            LogUtils.e("downLanguageFile --- app", "---文件---- $json")
                            App.instance?.userMMKV?.encode("LANGUAGE_LIST_JSON", json)
                            checkLanguageMap(json)
                        }
                    }
                }
            })
            .start()
    }
    /**
     * Does nothing when the app language is one of the seven built-in codes. Otherwise it looks
     * for the list entry whose value equals the language code, stores its type in App.languageType
     * and downloads its file. Example: language "pt" is not built in, so the entry with value "pt"
     * is used.
     */
    private fun checkLanguageMap(languageList: String) {
        val appLanguage = MultiLanguages.getAppLanguage(this)
        val language = appLanguage.language
        val arrayListOf = arrayListOf("zh", "en", "da", "de", "fr", "it", "es")
        if (arrayListOf.contains(language)) {
            return
        }
        LogUtils.e("home------checkLanguageVersion")
        val type = object : TypeToken<List<Lang>>() {}.type
        val list: List<Lang?>? = GsonUtils.fromJson<List<Lang>>(languageList, type)
        if (list!=null && list.isNotEmpty()) {
            // The map is cleared whenever the list is non-empty, even if no entry matches the
            // language.
            App.languageMap = null
            val lang = list.firstOrNull { language == it?.value }
            if(lang!=null){
                App.languageType= lang.type!!
                downAppFile(this, lang.funUrl!!, lang.value, false)
            }
        }
    }
    /**
     * Searches the export-json subfolder first, then the root external files folder, and returns
     * the first file whose name contains the given name. Returns null when neither folder has a
     * match or is unavailable.
     */
    private fun getFile(name: String): File? {
        val files = getExternalFilesDir("export-json")
        val list = files?.listFiles()
        if (list != null && list.isNotEmpty()) {
            for (file1 in list) {
                if (file1.name.contains(name)) {
                    return file1
                }
            }
        }
        val files2 = getExternalFilesDir("")
        val files3 = files2?.listFiles()
        if (files3 != null && files3.isNotEmpty()) {
            for (element in files3) {
                if (element.name.contains(name)) {
                    return element
                }
            }
        }
        return null
    }

    /**
     * Shows a progress dialog, builds the same file name as decodeLanguageFile, and runs
     * DownFileUtil.downFile in lifecycleScope. On success it decodes the file and records the
     * check time only when a bean was loaded.
     */
    private fun downAppFile(context: Context, url: String, ver: String, isAll: Boolean) {
        Log.e("downAppFile", "---下载文件链接---- $url")
        val downloadAppDialog = DownFileDialog(this)
        downloadAppDialog.setPopupGravity(Gravity.CENTER)
        downloadAppDialog.showPopupWindow()
        downloadAppDialog.setTitle(getResString(R.string.download_language, "download_language"))
        // This name must match the one decodeLanguageFile builds, or the downloaded file is not
        // found by getFile.
        val name: String = if (isAll) {
            String.format(
                Constants.APP_LANGUAGE_FILE_NAME + ".%s",
                "json"
            )
        } else {
            String.format(
                Constants.APP_LANGUAGE_FILE_NAME + "_%s.%s",
                ver,
                "json"
            )
        }
        lifecycleScope.launch {
            val downListener = object : OnDownListener {
                override fun downProgress(
                    currentProgress: Int,
                    currentSize: Long,
                    totalSize: Long
                ) {
                    downloadAppDialog.updateProgress(currentProgress)
                }

                override fun downResult(path: String) {
                    downloadAppDialog.dismiss()
                    if (isAll) {
                        // Only the full file's version is stored, because per-language files are
                        // identified by their name instead.
                        App.instance?.userMMKV?.encode(Constants.APP_LANGUAGE_FILE_VER_KEY, ver)
                    }
                    decodeLanguageFile(isAll, ver)
                    if (languageBean != null) {
                        App.instance?.userMMKV?.encode("CHECK_language_VERSION_TIME_KEY", System.currentTimeMillis())
                    }
                }

                override fun downFail() {
                    downloadAppDialog.dismiss()
                }
            }
            DownFileUtil.downFile(context, name, url, downListener)
        }
    }


    /**
     * Shared App state is reset before super.onResume, so values left from an earlier session are
     * dropped each time this screen returns to the foreground.
     */
    override fun onResume() {
        App.daliMap.clear()
        App.devWorkMode = "0"
        App.mUserInputPw = null
        App.mBuffer = null

        super.onResume()
    }

}
