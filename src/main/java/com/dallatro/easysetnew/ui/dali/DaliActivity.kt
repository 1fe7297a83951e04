/*
 * Shows a list of Bluetooth devices stored as JSON in SharedPreferences under
 * "key_dali_touch_panel_list", filtered by the "type" extra so each screen lists only its own
 * device-type codes. Adding goes through a scan screen started with bleAddDev, whose result is
 * merged into both the adapter and the stored list; deleting removes one entry from both. Tapping
 * an item runs initBleInfo, which checks Bluetooth permission, the Bluetooth switch and location
 * services in that order before goNextPage picks a target screen by the item's devType. For a type
 * above 1, onCreate also starts checkLanguageVersion, which loads a cached encrypted language file
 * into languageBean or fetches the language list and downloads one.
 */
package com.dallatro.easysetnew.ui.dali

import android.Manifest
import android.bluetooth.BluetoothAdapter
import android.content.Context
import android.content.Intent
import android.location.LocationManager
import android.os.Bundle
import android.provider.Settings
import android.text.TextUtils
import android.util.Base64
import android.util.Log
import android.view.Gravity
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.lifecycle.lifecycleScope
import com.blankj.utilcode.util.BarUtils
import com.blankj.utilcode.util.GsonUtils
import com.blankj.utilcode.util.LogUtils
import com.blankj.utilcode.util.SPUtils
import com.blankj.utilcode.util.ToastUtils
import com.blankj.utilcode.util.Utils
import com.dallatro.easysetnew.App
import com.dallatro.easysetnew.Constants
import com.dallatro.easysetnew.R
import com.dallatro.easysetnew.base.BaseBindingActivity
import com.dallatro.easysetnew.data.DaliDevBean
import com.dallatro.easysetnew.data.Lang
import com.dallatro.easysetnew.data.PowerBean
import com.dallatro.easysetnew.data.VersionBean
import com.dallatro.easysetnew.databinding.ActivityDaliBinding
import com.dallatro.easysetnew.databinding.ViewDevListEmptyBinding
import com.dallatro.easysetnew.interfaces.OnDownListener
import com.dallatro.easysetnew.interfaces.OnTipDialogListener
import com.dallatro.easysetnew.ui.BleActivity
import com.dallatro.easysetnew.ui.ble.BleScanActivity
import com.dallatro.easysetnew.ui.ble.DaliConnectActivity
import com.dallatro.easysetnew.ui.ble.InfraredActivity
import com.dallatro.easysetnew.ui.dialog.CommonTipDialog
import com.dallatro.easysetnew.ui.dialog.DownFileDialog
import com.dallatro.easysetnew.ui.dialog.LoadingDialog
import com.dallatro.easysetnew.ui.web.EasyWebActivity
import com.dallatro.easysetnew.utils.DesUtil
import com.dallatro.easysetnew.utils.DownFileUtil
import com.dallatro.easysetnew.utils.GetJsonDataUtil
import com.dallatro.easysetnew.utils.fastble.BleManager
import com.dallatro.easysetnew.utils.fastble.data.BleDevice
import com.dallatro.easysetnew.utils.fastble.utils.ScanRecordUtils
import com.dallatro.easysetnew.utils.recycleview.GridSpaceItemDecoration
import com.dallatro.easysetnew.utils.toHexString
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
import com.king.camera.scan.CameraScan
import kotlinx.coroutines.launch
import rxhttp.RxHttp
import rxhttp.awaitResult
import rxhttp.toParser
import rxhttp.wrapper.parse.SimpleParser
import rxhttp.wrapper.utils.GsonUtil
import java.io.File
import java.nio.charset.StandardCharsets

class DaliActivity : BaseBindingActivity<ActivityDaliBinding>() {
    /**
     * Created in checkLanguageVersion just before the language-list request; it is dismissed when
     * that request fails, when no update is needed, or when downLanguageFile finishes or fails.
     */
    private var mLoadingDialog: LoadingDialog? = null
    /**
     * Screen category from the "type" extra, 0 when absent. It picks which stored devType codes
     * are listed (1 keeps "1401", 2 keeps "100001", 3 keeps "100002", any other value keeps
     * everything except "1401"), which scan screen the add button opens, and how bleAddDev treats
     * its result.
     */
    private var type: Int = 0
    private val mAdapter = DaliAdapter()
    /**
     * Kept in a field rather than passed along, because goNextPage may run later from a permission
     * or Bluetooth-enable callback and reads the index from here.
     */
    private var mSelectIndex = 0
    /**
     * Decoded language content set by decodeLanguageFile. It is passed to DaliConnectActivity, and
     * while it is non-null checkLanguageVersion skips the network check on the same day as the
     * last check.
     */
    var languageBean: PowerBean? = null
    /**
     * Only logs when the started activity returns RESULT_OK; nothing else is done with the result.
     */
    private val enableLaunch =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
            if (result.resultCode == RESULT_OK) {
                LogUtils.e("scan", "enableLaunch")
            }
        }
    /**
     * Receives the device picked on the scan screen. For type 2 the result carries plain "mac" and
     * "name" strings and the entry is stored with devType "100001". For any other type except 3 it
     * carries a BleDevice whose devType comes from getDevType. Results on a type 3 screen are not
     * handled.
     */
    private val bleAddDev =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
            if (result.resultCode == RESULT_OK && result.data != null) {
                if (type == 2) {
                    val mac = result?.data?.getStringExtra("mac")
                    val name = result?.data?.getStringExtra("name")
                    var data = mAdapter.data
                    LogUtils.e("mac", mac)
                    // Duplicates are checked only against the adapter, which holds just this
                    // category's devices, not against the whole stored list.
                    val isNew = if (data.size > 0) {
                        //找不到相同的mac才添加
                        data.none { mac == it.mac }
                    } else true
                    if (isNew) {
                        // A result without a "mac" extra throws here, so the scan screen must
                        // always return one for type 2.
                        val item = DaliDevBean(null, mac!!, name ?: "", "100001", ArrayList())
                        mAdapter.addData(item)
                        // The new item is appended to the full stored list, which spans every
                        // category, rather than saving the adapter list, so devices of the other
                        // categories are kept.
                        val jsonCache =
                            SPUtils.getInstance().getString("key_dali_touch_panel_list")
                        if (!TextUtils.isEmpty(jsonCache)) {
                            val beans = GsonUtils.fromJson<List<DaliDevBean>>(
                                jsonCache, object : TypeToken<ArrayList<DaliDevBean>>() {}.type
                            )
                            val newList = ArrayList<DaliDevBean>()
                            newList.addAll(beans)
                            newList.add(item)
                            SPUtils.getInstance()
                                .put("key_dali_touch_panel_list", GsonUtils.toJson(newList))
                        } else {
                            // Read after addData so the saved JSON already contains the new item;
                            // this branch seeds storage when nothing was stored yet.
                            data = mAdapter.data
                            if (data.size > 0) SPUtils.getInstance()
                                .put("key_dali_touch_panel_list", GsonUtils.toJson(data))
                        }
                    }
                }else if (type != 3) {
                    val bean = result?.data?.getParcelableExtra<BleDevice>("ble")
                    if (bean != null) {
                        var data = mAdapter.data
                        LogUtils.e("mac", bean.mac)
                        val isNew = if (data.size > 0) {
                            //找不到相同的mac才添加
                            data.none { bean.mac == it.mac }
                        } else true
                        // Computed before the duplicate check because the navigation below uses it
                        // even when the device is already listed.
                        val devType = getDevType(bean)
                        if (isNew) {
                            val item =
                                DaliDevBean(bean, bean.mac, bean.name, devType, ArrayList())
                            mAdapter.addData(item)
                            val jsonCache =
                                SPUtils.getInstance()
                                    .getString("key_dali_touch_panel_list")
                            if (!TextUtils.isEmpty(jsonCache)) {
                                val beans = GsonUtils.fromJson<List<DaliDevBean>>(
                                    jsonCache, object : TypeToken<ArrayList<DaliDevBean>>() {}.type
                                )
                                val newList = ArrayList<DaliDevBean>()
                                newList.addAll(beans)
                                newList.add(item)
                                SPUtils.getInstance().put(
                                    "key_dali_touch_panel_list",
                                    GsonUtils.toJson(newList)
                                )
                            } else {
                                data = mAdapter.data
                                if (data.size > 0) SPUtils.getInstance().put(
                                    "key_dali_touch_panel_list",
                                    GsonUtils.toJson(data)
                                )
                            }
                        }
                        LogUtils.e("设备类型-----", devType)
                        // For a "1401" device the connection left over from scanning is dropped
                        // and the user stays on this list. Any other code, including the empty
                        // string getDevType returns when no record matches, opens Dali2KeyActivity
                        // at once.
                        if ("1401" == devType) {
                            BleManager.getInstance().disconnectAllDevice()
                        }else{
                            val intent = Intent(this, Dali2KeyActivity::class.java)
                            intent.putExtra("name", bean.name)
                            intent.putExtra("mac", bean.mac)
                            startActivity(intent)
                        }
                    }
                }
            }
        }

    /**
     * A scanned text opens in EasyWebActivity only when it starts with "http"; any other text is
     * only logged.
     */
    private val scanLaunch =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
            if (result.resultCode == RESULT_OK && result.data != null) {
                //处理扫描结果
                val scanResult: String? = result?.data?.getStringExtra(CameraScan.SCAN_RESULT)
                if (scanResult != null && scanResult.startsWith("http")) {
                    val intent = Intent(this, EasyWebActivity::class.java)
                    intent.putExtra("url", scanResult)
                    startActivity(intent)
                }
                LogUtils.e("scan", scanResult)
            }
        }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Read first because the title, the language check, the add button and the list filter
        // below all depend on title and type.
        intent?.let {
            title = it.getStringExtra("title")
            type = it.getIntExtra("type", 0)
        }

        BarUtils.setStatusBarColor(this, getColor(R.color.top_color))

        // Launched in lifecycleScope, so the suspend check is cancelled if the activity is
        // destroyed mid-request.
        if (type > 1) {
            lifecycleScope.launch {
                checkLanguageVersion()
            }
        }
        if (title.isNullOrEmpty()) {
            // Downloaded language text takes priority over the bundled string resource; the
            // resource is the fallback when getViewTextOrNull gives null.
            binding.tvTitle.text = getViewTextOrNull("home_type_2") ?: getString(R.string.home_type_2)
        } else
            binding.tvTitle.text = title

        binding.btBack.setOnClickListener { finish() }
        // Both scan screens get isAdd=true and the current type, and both return through
        // bleAddDev. A type above 1 uses BleScanActivity and any other type uses BleActivity.
        binding.ivAdd.setOnClickListener {
            if (type > 1) {
                val intent = Intent(this, BleScanActivity::class.java)
                intent.putExtra("isAdd", true)
                intent.putExtra("type", type)
                bleAddDev.launch(intent)
            } else {
                val intent = Intent(this, BleActivity::class.java)
                intent.putExtra("isAdd", true)
                intent.putExtra("type", type)
                bleAddDev.launch(intent)
            }
        }
        val contentItemDecoration =
            GridSpaceItemDecoration(16, true).setNoShowSpace(0, 0)
        binding.rvView.addItemDecoration(contentItemDecoration)
        binding.rvView.adapter = mAdapter
        val emptyBinding = ViewDevListEmptyBinding.inflate(layoutInflater)
        emptyBinding.tvName.text = getViewTextOrNull("empty_dev") ?: getString(R.string.empty_dev)
        // Shown by the adapter whenever its list is empty, including when no JSON has been stored
        // yet.
        mAdapter.setEmptyView(emptyBinding.root)

        // Example of the filter: stored devTypes "1401", "100001" and "2001" on a type 0 screen
        // show "100001" and "2001", since the else branch keeps everything except "1401". A
        // "100002" entry would also appear there.
        val jsonCache = SPUtils.getInstance().getString("key_dali_touch_panel_list")
        if (!TextUtils.isEmpty(jsonCache)) {
            val beans = GsonUtils.fromJson<List<DaliDevBean>>(
                jsonCache, object : TypeToken<ArrayList<DaliDevBean>>() {}.type
            )
            val list = ArrayList<DaliDevBean>()
            if (beans.isNotEmpty())
                for (bean in beans) {
                    val devType = bean.devType
                    when (type) {
                        1 -> {
                            if ("1401" == devType) {
                                list.add(bean)
                            }
                        }
                        2 -> {
                            if ("100001" == devType) {
                                list.add(bean)
                            }
                        }
                        3 -> {
                            if ("100002" == devType) {
                                list.add(bean)
                            }
                        }
                        else -> {
                            if ("1401" != devType) {
                                list.add(bean)
                            }
                        }
                    }
                }
            // Called only when stored JSON exists; otherwise the adapter stays empty and the empty
            // view appears.
            mAdapter.setList(list)
        }

        // Only the delete icon is registered for child clicks; its position goes to deleteDialog.
        mAdapter.addChildClickViewIds(R.id.iv_delete)
        mAdapter.setOnItemChildClickListener { _, _, position ->
            deleteDialog(position)
        }
        // The position is saved before the checks start, because goNextPage reads it from
        // mSelectIndex.
        mAdapter.setOnItemClickListener { _, _, position ->
            mSelectIndex = position
            initBleInfo()
        }
    }

    /**
     * Routes by the selected item's devType: "1401" opens InfraredActivity with pid "0114",
     * "100001" opens DaliConnectActivity with languageBean when loaded, "100002" opens nothing,
     * and any other code opens Dali2KeyActivity.
     */
    private fun goNextPage() {
        val itemData = mAdapter.getItem(mSelectIndex)
        if ("1401" == itemData.devType) {
            val listIntent = Intent(this, InfraredActivity::class.java)
            listIntent.putExtra("name", itemData.name)
            listIntent.putExtra("mac", itemData.mac)
            listIntent.putExtra("pid", "0114")
            startActivity(listIntent)
        } else if ("100001" == itemData.devType) {
            val allIntent = Intent(this, DaliConnectActivity::class.java)
            languageBean?.let {
                allIntent.putExtra("language", it)
            }
            allIntent.putExtra("name", itemData.name)
            allIntent.putExtra("mac", itemData.mac)
            startActivity(allIntent)
        } else if (("100002" != itemData.devType)) {
            val listIntent = Intent(this, Dali2KeyActivity::class.java)
            listIntent.putExtra("name", itemData.name)
            listIntent.putExtra("mac", itemData.mac)
            startActivity(listIntent)
        }
    }

    //前置条件判断
    fun initBleInfo() {
        // Each precondition returns at the first one missing, and every path that fixes it
        // re-enters initBleInfo or goes to goNextPage. When the Bluetooth permission group is not
        // granted, the dialog's OK requests it through getPermissions and Cancel only shows a
        // toast.
        if (!XXPermissions.isGranted(this, Permission.Group.BLUETOOTH)) {
            showTipDialog(
                getResString(R.string.cancel, "cancel"),
                getResString(R.string.sure, "sure"),
                getResString(R.string.bluetooth_not_opened_tip, "bluetooth_not_opened_tip"),
                true,
                false,
                object : OnTipDialogListener {
                    override fun onClickOk() {
                        getPermissions()
                    }

                    override fun onClickCancel() {
                        ToastUtils.showLong(
                            getResString(
                                R.string.bluetooth_not_tip,
                                "bluetooth_not_tip"
                            )
                        )
                    }
                })
            return
        }
        //没有打开蓝牙开关
        if (!BleManager.getInstance().isBlueEnable) {
            // The callback checks the adapter state rather than the result code. When Bluetooth is
            // now on, it re-enters initBleInfo so the location check still runs; otherwise
            // bleNotOpened explains the situation.
            startActivityForResult(
                Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE)
            ) { _, _ ->
                if (!BleManager.getInstance().isBlueEnable) {
                    bleNotOpened()
                } else {
                    initBleInfo()
                }
            }
            return
        }
        //判断定位是否打开
        if (isLocServiceEnable()) {
            LogUtils.e("initBleInfo", "isLocServiceEnable 1")
            //判断定位权限
            if (hasLocationPermissions()) {
                goNextPage()
            } else goNextPage()
            return
        }
        LogUtils.e("initBleInfo", "isLocServiceEnable 2")
        // Location services are off: OK opens the system location settings and Cancel finishes the
        // whole activity, not just the dialog.
        showTipDialog(
            getResString(R.string.cancel, "cancel"),
            getResString(R.string.go_set, "go_set"),
            getResString(R.string.sys_location_permission_denied_tips,
                "sys_location_permission_denied_tips"),
            true,
            false,
            object : OnTipDialogListener {
                override fun onClickOk() {
                    goSystemLocation()
                }

                override fun onClickCancel() {
                    finish()
                }
            })
    }

    /**
     * After the grant, goNextPage runs only if fine location is already granted. Otherwise
     * hasLocationPermissions shows its prompt, and its OK leads to getLocationPermissions, which
     * re-enters initBleInfo. On denial a toast is shown and the app's permission settings page
     * opens.
     */
    private fun getPermissions() {
        XXPermissions.with(this)
            .permission(Permission.Group.BLUETOOTH)
            .request(object : OnPermissionCallback {
                override fun onGranted(permissions: MutableList<String>, all: Boolean) {
                    if (hasLocationPermissions()) {
                        goNextPage()
                    }
                }

                override fun onDenied(permissions: MutableList<String>, never: Boolean) {
                    ToastUtils.showLong(
                        getResString(
                            R.string.bluetooth_permissions_tip,
                            "bluetooth_permissions_tip"
                        )
                    )
                    XXPermissions.startPermissionActivity(this@DaliActivity, permissions)
                }
            })
    }

    /**
     * onClickCancel re-runs initBleInfo, which asks again to turn Bluetooth on; onClickOk does
     * nothing, leaving the user on the list.
     */
    fun bleNotOpened() {
        showTipDialog(
            getResString(R.string.go_set, "go_set"),
            getResString(R.string.ok, "ok"),
            getResString(R.string.bluetooth_not_opened, "bluetooth_not_opened"),
            true,
            false,
            object : OnTipDialogListener {
                override fun onClickOk() {
                }

                override fun onClickCancel() {
                    initBleInfo()
                }
            })
    }

    //判断定位是否打开
    private fun isLocServiceEnable(): Boolean {
        // Uses the application context from Utils.getApp(), so the result does not depend on this
        // activity's state.
        val locationManager: LocationManager =
            Utils.getApp().getSystemService(Context.LOCATION_SERVICE) as LocationManager
        val gps = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)
        val network = locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER)
        return gps || network
    }

    //跳转系统定位设置
    private fun goSystemLocation(): Unit {
        // The callback is empty, so returning from settings does not re-run the checks; the user
        // has to tap the item again.
        startActivityForResult(
            Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS)
        ) { _, _ ->
        }
    }

    //判断定位权限
    private fun hasLocationPermissions(): Boolean {
        // Only ACCESS_FINE_LOCATION is checked. When it is missing, the prompt is shown and false
        // is returned at once, without waiting for the user's answer.
        return if (!XXPermissions.isGranted(this, Manifest.permission.ACCESS_FINE_LOCATION)) {
            showTipDialog(
                getResString(R.string.gps_notify_msg, "gps_notify_msg"),
                false,
                object : OnTipDialogListener {
                    override fun onClickOk() {
                        getLocationPermissions()
                    }

                    override fun onClickCancel() {
                    }
                })
            false
        } else true
    }

    private fun getLocationPermissions() {
        // Fine and coarse location are requested together. On a grant, the Bluetooth switch is
        // checked again before initBleInfo runs, so the remaining preconditions are all
        // re-evaluated.
        XXPermissions.with(this)
            .permission(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)
            .request(object : OnPermissionCallback {
                override fun onGranted(permissions: MutableList<String>, all: Boolean) {
                    LogUtils.e("getPermissions", "all:${all} permissions:${permissions}")
                    if (!BleManager.getInstance().isBlueEnable) {
                        startActivityForResult(Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE)) { _, _ ->
                            if (!BleManager.getInstance().isBlueEnable) {
                                bleNotOpened()
                            } else {
                                initBleInfo()
                            }
                        }
                    } else {
                        initBleInfo()
                    }
                }

                override fun onDenied(permissions: MutableList<String>, never: Boolean) {
                    // A denial opens the system permission page. If the permission is still denied
                    // there, a dialog explains why and its OK opens the page once more; a grant
                    // from that second page closes the dialog through dismissDialog.
                    XXPermissions.startPermissionActivity(this@DaliActivity,
                        permissions,
                        object : OnPermissionPageCallback {
                            override fun onGranted() {}

                            override fun onDenied() {
                                showTipDialog(
                                    getResString(R.string.ok, "ok"),
                                    getResString(R.string.go_set, "go_set"),
                                    getResString(R.string.location_permission_denied_tips,
                                        "location_permission_denied_tips"),
                                    false,
                                    false,
                                    object : OnTipDialogListener {
                                        override fun onClickOk() {
                                            XXPermissions.startPermissionActivity(this@DaliActivity,
                                                permissions,
                                                object : OnPermissionPageCallback {
                                                    override fun onGranted() {
                                                        dismissDialog()
                                                    }

                                                    override fun onDenied() {}
                                                })
                                        }

                                        override fun onClickCancel() {
                                        }
                                    })
                            }
                        })
                }
            })
    }

    private fun deleteDialog(index: Int) {
        val content = getViewTextOrNull("delete_tip") ?: getString(R.string.delete_tip)
        val dialog = CommonTipDialog(this, content, null)
        dialog.setOnClickListener {
            // The item is read before removeAt, because removing shifts the positions that follow.
            val item = mAdapter.getItem(index)
            mAdapter.removeAt(index)
            // Only this device leaves the stored list; the other categories' devices stay.
            val beans = GsonUtils.fromJson<List<DaliDevBean>>(SPUtils.getInstance().getString("key_dali_touch_panel_list"),
                object : TypeToken<ArrayList<DaliDevBean>>() {}.type)
            // An entry is dropped only when both mac and devType match. Example: deleting mac A
            // with "100001" keeps a stored mac A with "1401".
            val listJson = GsonUtils.toJson(beans.filter { it.mac != item.mac || it.devType != item.devType })
            SPUtils.getInstance().put("key_dali_touch_panel_list", listJson)
        }
        dialog.showPopupWindow()
    }

    override fun onDestroy() {
        // Every BLE connection is dropped, including one left open by bleAddDev or the detail
        // screens.
        BleManager.getInstance().disconnectAllDevice()
        super.onDestroy()
    }

    /**
     * Walks the manufacturer-specific data entries in order and uses the first whose hex text
     * starts with "4B42" and is longer than 12 characters. Characters 4 to 8 hold two bytes, which
     * are swapped. Example: "4B420114..." gives substring "0114" and pid "1401". The method
     * returns the empty string when the scan record is null or no entry matches.
     */
    private fun getDevType(bleDevice: BleDevice): String {
        var pid = ""
        val scanRecord = bleDevice.scanRecord
        LogUtils.e("onScanning------", scanRecord.toHexString())
        if (scanRecord != null) {
            val scanRecordObj = ScanRecordUtils.parseFromBytes(scanRecord)
            val manufacturerData = scanRecordObj.manufacturerSpecificData
            if (manufacturerData != null && manufacturerData.size() > 0) {
                for (i in 0 until manufacturerData.size()) {
                    val bytes = manufacturerData.get(manufacturerData.keyAt(i))
                    //工厂id  制造商ID
                    val str = bytes.toHexString(false)
                    LogUtils.e("scanRecord-----str---", str)
                    if (str.startsWith("4B42") && str.length > 12) {
                        var substring = str.substring(4, 8)
                        pid = substring.substring(2, 4) + substring.substring(0, 2)
                        LogUtils.e("scanRecord----- ", str, substring, pid)
                        break
                    }
                }
            }
        }
        return pid
    }

    /**
     * Null when there is no App instance or no downloaded text for the key; callers then fall back
     * to string resources.
     */
    private fun getViewTextOrNull(keyStr: String): String? {
        return App.instance?.getViewTextOrNull(keyStr)
    }

    /**
     * A cached list entry for the current App.languageType with a funUrl takes priority. Its
     * versioned file is decoded, and it is downloaded only when decoding fails; either way the
     * network check is skipped. Without such an entry, the full language file is decoded and the
     * stored version and last-check time decide whether to fetch the version info.
     */
    private suspend fun checkLanguageVersion() {
        val language = App.languageType
        val jsonCache = App.instance?.userMMKV?.decodeString("LANGUAGE_LIST_JSON", "")
        // This local type shadows the activity's type field for the rest of the method.
        val type = object : TypeToken<List<Lang>?>() {}.type
        val list = GsonUtils.fromJson<List<Lang>>(jsonCache, type)

        if (list != null && list.isNotEmpty()) {
            val lang = list.firstOrNull { it.type == language && !TextUtils.isEmpty(it.funUrl) }
            // 获取语言信息后的处理
            if (lang != null) {
                val ver = lang.value
                val decodeLanguageFile = decodeLanguageFile(false, ver)
                if (!decodeLanguageFile)
                    downAppFile(this, lang.funUrl, ver, false)
                return
            }
        }
        // The result is not used here; the later same-day shortcut checks only whether
        // languageBean was filled.
        decodeLanguageFile(true, "")
        var appVer: String? = null
        var appTime = 0L
        App.instance?.userMMKV?.run {
            appVer = decodeString(Constants.APP_LANGUAGE_FILE_VER_KEY, "1.0.0.00")
            appTime = decodeLong("CHECK_language_VERSION_TIME_KEY", 0L)
        }

        //判断是否相隔一天
        if (languageBean != null &&
            com.dallatro.easysetnew.utils.Utils.isSameDay(System.currentTimeMillis(), appTime)) return

        mLoadingDialog = LoadingDialog(this, "", true)
        mLoadingDialog?.showPopupWindow()

        RxHttp.get(Constants.LANGUAGE_LIST).toParser(object : SimpleParser<VersionBean>() {})
            .awaitResult {
                val newVer = it.newVer
                if (newVer != null) {
                    var ver = newVer.ver
                    if (!TextUtils.isEmpty(ver)) {
                        val split = ver.split(".")
                        if (split.size > 3) ver = getString(
                            R.string.ver_num,
                            split[0],
                            split[1],
                            split[2]
                        )
                        // The download runs when isUpdate ends up as 1. That happens when no
                        // version is stored, when compareVersion returns 1, when the cached
                        // language list is empty, or when the last check was not on the same day.
                        var isUpdate =
                            if (TextUtils.isEmpty(appVer)) 1 else com.dallatro.easysetnew.utils.Utils.compareVersion(
                                ver,
                                appVer
                            )
                        if (isUpdate != 1 && TextUtils.isEmpty(jsonCache)) isUpdate = 1
                        if (!com.dallatro.easysetnew.utils.Utils.isSameDay(
                                System.currentTimeMillis(),
                                appTime
                            )
                        ) {
                            isUpdate = 1
                        }
                        LogUtils.e("checkLanguageVersion --- app", isUpdate, appVer, ver)
                        if (isUpdate == 1) {
                            // The check time is recorded before the download starts, whatever the
                            // download's outcome.
                            App.instance?.userMMKV?.encode(
                                "CHECK_language_VERSION_TIME_KEY",
                                System.currentTimeMillis()
                            )
                            downLanguageFile(newVer.url)
                        } else {
                            mLoadingDialog?.dismiss()
                        }
                    }
                }
            }.onFailure {
                LogUtils.e("checkAppVersion", it.message)
                mLoadingDialog?.dismiss()
            }
    }


    /**
     * The file name follows the same pattern as decodeLanguageFile:
     * "<APP_LANGUAGE_FILE_NAME>.json" for the full file and "<APP_LANGUAGE_FILE_NAME>_<ver>.json"
     * otherwise, so the decode after the download finds it. The version is stored only for the
     * full file, and the check time only when decoding yielded a bean. A failure just closes the
     * progress dialog.
     */
    private fun downAppFile(
        context: Context,
        url: String,
        ver: String,
        isAll: Boolean = true
    ) {
        Log.e("downAppFile", "---下载文件链接---- $url")
        val dialog = DownFileDialog(this@DaliActivity)
        dialog.setPopupGravity(Gravity.CENTER)
        dialog.showPopupWindow()
        dialog.setTitle(getViewTextOrNull("download_language") ?: (getString(R.string.download_language)))
        val fileName = if (isAll) {
            String.format("%s.json", Constants.APP_LANGUAGE_FILE_NAME)
        } else {
            String.format("%s_%s.json", Constants.APP_LANGUAGE_FILE_NAME, ver)
        }
        lifecycleScope.launch {
            DownFileUtil.downFile(
                context,
                fileName,
                url,
                object : OnDownListener {
                    override fun downProgress(
                        currentProgress: Int,
                        currentSize: Long,
                        totalSize: Long
                    ) {
                        dialog.run { updateProgress(currentProgress) }
                    }

                    override fun downResult(path: String) {
                        dialog.run { dismiss() }
                        if (isAll)
                            App.instance?.userMMKV?.encode(Constants.APP_LANGUAGE_FILE_VER_KEY, ver)
                        decodeLanguageFile(isAll, ver)
                        if (languageBean != null)
                            App.instance?.userMMKV?.encode(
                                "CHECK_language_VERSION_TIME_KEY",
                                System.currentTimeMillis()
                            )
                    }

                    override fun downFail() {
                        dialog.run { dismiss() }
                    }
                }
            )
        }
    }

    /**
     * Searches the "export-json" folder under the app's external files directory first, then that
     * directory's root. It returns the first file whose name contains the given text, or null when
     * neither folder matches or external storage is unavailable.
     */
    private fun getFile(name: String): File? {
        val externalFilesDir = getExternalFilesDir("export-json")
        val files = externalFilesDir?.listFiles()
        if (!files.isNullOrEmpty()) {
            for (f in files) {
                if (f.name.contains(name)) {
                    return f
                }
            }
        }
        val filesDir = getExternalFilesDir("")
        val listFiles = filesDir?.listFiles()
        if (!listFiles.isNullOrEmpty()) {
            for (f in listFiles) {
                if (f.name.contains(name)) {
                    return f
                }
            }
        }
        return null
    }

    /**
     * Reads the file text, Base64-decodes it, decrypts it with DesUtil.desDncrypt using a fixed
     * key, and parses the result into languageBean. It returns true only when decryption gives
     * non-empty text. An existing but empty file is deleted, and exceptions are logged and yield
     * false.
     */
    fun decodeLanguageFile(isAll: Boolean, name: String): Boolean {
        LogUtils.e("decodeLanguageFile", "showData  $isAll ---- $name")
        val fileName = if (isAll) {
            String.format("%s.json", Constants.APP_LANGUAGE_FILE_NAME)
        } else {
            String.format("%s_%s.json", Constants.APP_LANGUAGE_FILE_NAME, name)
        }
        var file = getFile(fileName)
        if (file != null) {
            if (file.exists() && file.length() > 0) {
                val stringBuilder = GetJsonDataUtil.getLocalJson(file)
                if (!TextUtils.isEmpty(stringBuilder)) {
                    try {
                        val des =
                            DesUtil.desDncrypt(Base64.decode(stringBuilder, Base64.DEFAULT), "YOUR_KEY".toByteArray(StandardCharsets.UTF_8))
                        if (!TextUtils.isEmpty(des)) {
                            languageBean = GsonUtil.fromJson(des, PowerBean::class.java)
                            return true
                        }
                    } catch (e: Exception) {
                        Log.e("NFCDataActivity", "showData Exception " + e.message)
                    }
                }
            } else file.delete()
        }
        return false
    }

    /**
     * Downloads into "languageList.json" in the app's external files root. The download is bound
     * to ApplicationLifecycle rather than to this activity. On success the text is cached under
     * "LANGUAGE_LIST_JSON", the key checkLanguageVersion reads first next time, and then
     * checkLanguageMap runs. A failure deletes the partial file.
     */
    private fun downLanguageFile(url: String) {
        LogUtils.e("downLanguageFile--- app", "---下载文件链接---- $url")
        val path = getExternalFilesDir("")?.let {
            it.absolutePath
        } ?: ""
        EasyHttp.download(ApplicationLifecycle.getInstance())
            .method(HttpMethod.GET)
            .file(File(path, "languageList.json")).url(url)
            .listener(object : OnDownloadListener {
                override fun onDownloadStart(file: File) {
                }

                override fun onDownloadProgressChange(file: File, progress: Int) {
                }

                override fun onDownloadSuccess(file: File) {
                    mLoadingDialog?.dismiss()
                    if (file.exists() && file.length() > 0) {
                        val stringBuilder = GetJsonDataUtil.getLocalJson(file)
                        if (!TextUtils.isEmpty(stringBuilder)) {
                            LogUtils.e("downLanguageFile --- app", "---文件---- $stringBuilder")
                            App.instance?.userMMKV?.encode("LANGUAGE_LIST_JSON", stringBuilder)
                            checkLanguageMap(stringBuilder)
                        }
                    }
                }

                override fun onDownloadFail(file: File?, e: Exception?) {
                    mLoadingDialog?.dismiss()
                    file?.delete()
                }

                override fun onDownloadEnd(file: File) {
                }
            }).start()
    }

    /**
     * Acts only when the app language is not one of the seven listed codes. App.languageMap is
     * cleared, then the list entry whose value equals the language code sets App.languageType and
     * has its file downloaded. Example: language "pt" with a matching entry downloads
     * "<APP_LANGUAGE_FILE_NAME>_pt.json". With no match the method returns, with the map already
     * cleared.
     */
    private fun checkLanguageMap(stringBuilder: String) {
        val language = MultiLanguages.getAppLanguage(this).language
        val arrayOf =
            arrayOf<String>(
                "zh",
                "en",
                "da",
                "de",
                "fr",
                "it",
                "es")
        var containsElement = arrayOf.contains(language)
        if (!containsElement) {
            LogUtils.e("home------checkLanguageVersion")
            val type = object : TypeToken<List<Lang>?>() {}.type
            val list = GsonUtils.fromJson<List<Lang>>(stringBuilder, type)
            if (list != null && list.isNotEmpty()) {
                App.languageMap = null
                var lang = list.firstOrNull {
                    language == it.value

                } ?: return
                App.languageType = lang.type

                var funUrl = lang.funUrl
                downAppFile(this, funUrl, lang.value, false)
            }
        }
    }

    /**
     * Downloaded text for the key wins when it is non-empty; otherwise the bundled resource string
     * is returned.
     */
    fun getResString(resId: Int, key: String): String {
        val content = App.instance?.getViewTextOrNull(key)
        return if (TextUtils.isEmpty(content)) {
            getString(resId)
        } else {
            content!!
        }
    }

}
