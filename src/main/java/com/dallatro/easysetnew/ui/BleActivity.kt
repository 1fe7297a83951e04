/*
 * Lists nearby Bluetooth LE devices and connects the user to one of them. onCreate reads the
 * "type" and "isAdd" extras and runs initBle. initBle checks, in order, BLE support, the Bluetooth
 * permission group, whether the adapter is on, location services and location permission; a failed
 * check opens a dialog or system screen that leads back into the chain. A successful chain ends in
 * refreshView.autoRefresh, and the refresh listener runs scanBle, which replaces the shared device
 * list. Row clicks and the connectBle callbacks coordinate through isOperate, mSelectPosition,
 * mConnectTime and the adapter's connectList.
 */
package com.dallatro.easysetnew.ui

import android.app.Activity
import android.bluetooth.BluetoothAdapter
import android.bluetooth.BluetoothGatt
import android.content.Context
import android.content.Intent
import android.location.LocationManager
import android.os.Bundle
import android.provider.Settings
import android.text.TextUtils
import android.view.View
import com.blankj.utilcode.util.BarUtils
import com.blankj.utilcode.util.LogUtils
import com.blankj.utilcode.util.ToastUtils
import com.blankj.utilcode.util.Utils
import com.dallatro.easysetnew.App
import com.dallatro.easysetnew.R
import com.dallatro.easysetnew.base.BaseBindingActivity
import com.dallatro.easysetnew.databinding.ActivityBleBinding
import com.dallatro.easysetnew.interfaces.OnTipDialogListener
import com.dallatro.easysetnew.utils.toHexString
import com.dallatro.easysetnew.utils.fastble.BleManager
import com.dallatro.easysetnew.utils.fastble.callback.BleGattCallback
import com.dallatro.easysetnew.utils.fastble.callback.BleScanCallback
import com.dallatro.easysetnew.utils.fastble.data.BleDevice
import com.dallatro.easysetnew.utils.fastble.data.BleScanState
import com.dallatro.easysetnew.utils.fastble.exception.BleException
import com.dallatro.easysetnew.utils.fastble.scan.BleScanRuleConfig
import com.dallatro.easysetnew.utils.fastble.utils.ScanRecordUtils
import com.hjq.permissions.OnPermissionCallback
import com.hjq.permissions.OnPermissionPageCallback
import com.hjq.permissions.Permission
import com.hjq.permissions.XXPermissions
import java.util.UUID

class BleActivity : BaseBindingActivity<ActivityBleBinding>() {
    private lateinit var bleAdapter: BleAdapter
    /**
     * Set true when a connect or disconnect starts. It is cleared by the fail, the non-add success
     * and the disconnected callbacks, and while it is true every row click is ignored.
     */
    private var isOperate = false
    /**
     * Time of the last disconnect callback. It starts at 0, so the first connect in the click
     * handler always runs at once.
     */
    private var mConnectTime = 0L
    /**
     * From the "isAdd" extra. When true, a successful connect hands the device back as the
     * activity result instead of staying on the list.
     */
    private var mIsAdd = false
    /**
     * From the "type" extra, defaulting to 0. It picks the scan filter in scanBle and is also
     * given to the adapter.
     */
    private var type = 0
    /**
     * Backing data for the adapter, replaced on every scan that finds devices. Click positions
     * index into it.
     */
    private val list = ArrayList<BleDevice>()
    /**
     * Row of the last connect attempt, with -1 meaning none. It is range-checked before each
     * notifyItemChanged because a later scan may shrink the list.
     */
    private var mSelectPosition = -1

    private var canScan = true

    private val uuidArray = arrayOf(
        "0002ffff-0000-1000-8000-00805f9b34fb"
    )

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding.apply {
            // Every label in this class first asks getViewTextOrNull and falls back to the string
            // resource when that yields null.
            tvTitle.text = getViewTextOrNull("add_device") ?: getString(R.string.add_device)
            BarUtils.setStatusBarColor(this@BleActivity, getColor(R.color.top_color))
            btBack.setOnClickListener { finish() }
            if (intent != null) {
                type = intent.getIntExtra("type", 0)
                mIsAdd = intent.getBooleanExtra("isAdd", false)
            }
            // Starts the check chain. Bluetooth, permission and location problems are handled
            // there before any scan.
            initBle()
            bleAdapter = BleAdapter()
            bleAdapter.type = type
            rvView.adapter = bleAdapter
            // A pull scans only if the adapter is on and the Bluetooth group plus both location
            // permissions are granted. Otherwise the spinner is closed after 1000 ms and a toast
            // is shown.
            refreshView.setOnRefreshListener {
                if (BleManager.getInstance().isBlueEnable) {
                    val hasGranted = XXPermissions.isGranted(this@BleActivity,
                        Permission.Group.BLUETOOTH) && XXPermissions.isGranted(this@BleActivity,
                        Permission.ACCESS_FINE_LOCATION, Permission.ACCESS_COARSE_LOCATION)
                    if (hasGranted) {
                        scanBle()
                        return@setOnRefreshListener
                    }
                }
                refreshView.finishRefresh(1000)
                val noBleStr = getViewTextOrNull("no_ble_permission") ?: getString(R.string.no_ble_permission)
                ToastUtils.showShort(noBleStr)
            }
            // Only taps on the tv_connect view of a row reach the child click listener below.
            bleAdapter.addChildClickViewIds(R.id.tv_connect)
            bleAdapter.setOnItemChildClickListener { _, view, position ->
                if (!isOperate && position in list.indices) {
                    val bleDevice = list[position]
                    // A row counts as connected only when its mac is non-empty and present in the
                    // adapter's connectList.
                    val hasConnected = if (TextUtils.isEmpty(bleDevice.mac)) {
                        false
                    } else {
                        bleAdapter.connectList.contains(bleDevice.mac)
                    }
                    if (hasConnected) {
                        // If the manager no longer reports the device as connected, nothing
                        // happens and isOperate stays false.
                        if (BleManager.getInstance().isConnected(bleDevice)) {
                            BleManager.getInstance().disconnect(bleDevice)
                            isOperate = true
                        }
                    } else {
                        // Marks the row as connecting and redraws it before the connection attempt
                        // starts.
                        isOperate = true
                        mSelectPosition = position
                        bleAdapter.setConnectingMac(bleDevice.mac)
                        bleAdapter.notifyItemChanged(position)
                        // Throttles reconnects after a disconnect. Example: a disconnect at t=0
                        // and a tap at t=300 gives 300 < 1000, so connectBle runs at about t=1100;
                        // a tap at t=1500 connects at once. The isFinishing check keeps the
                        // delayed call from running once the activity is closing.
                        if (System.currentTimeMillis() - mConnectTime >= 1000L) {
                            connectBle(bleDevice)
                        } else {
                            view.postDelayed({
                                if (!isFinishing) {
                                    connectBle(bleDevice)
                                }
                            }, 800L)
                        }
                    }
                }
            }

        }
    }

    /**
     * Each failing check starts its recovery and returns. Recoveries call initBle again, or a
     * later step, so the remaining checks still run in order. Example: with the adapter off, the
     * enable request returns, isBlueEnable is read again, and initBle then goes on to the location
     * checks.
     */
    private fun initBle() {
        // Without BLE support, a toast and a dialog are shown, and dismissing the dialog closes
        // the activity.
        if (!BleManager.getInstance().isSupportBle) {
            canScan = false
            ToastUtils.showLong(
                getViewTextOrNull("ble_not_supported") ?: getString(
                    R.string.ble_not_supported
                )
            )
            showTipsDialog(
                getViewTextOrNull("ble_not_supported") ?: getString(
                    R.string.ble_not_supported
                )
            ) { dialog, _ ->
                dialog.dismiss()
                finish()
            }
            return
        }
        // With the Bluetooth group missing, OK requests it through getPermissions, which continues
        // to the location check. Cancel only shows a toast, so no scan starts.
        if (!XXPermissions.isGranted(this, Permission.Group.BLUETOOTH)) {
            val cancel = getViewTextOrNull("cancel") ?: getString(R.string.cancel)
            val sure = getViewTextOrNull("sure") ?: getString(R.string.sure)
            val msg =
                getViewTextOrNull("bluetooth_not_opened_tip") ?: getString(R.string.bluetooth_not_opened_tip)
            showTipDialog(cancel, sure, msg, true, false, object : OnTipDialogListener {
                override fun onClickOk() {
                    getPermissions()
                }

                override fun onClickCancel() {
                    val msg =
                        getViewTextOrNull("bluetooth_not_tip") ?: getString(R.string.bluetooth_not_tip)
                    ToastUtils.showLong(msg)
                }
            })
            return
        }
        if (!BleManager.getInstance().isBlueEnable) {
            val intent = Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE)
            // The result callback ignores the result code and reads isBlueEnable again to decide
            // between bleNotOpened and rerunning initBle.
            startActivityForResult(intent) { _, _ ->
                if (!BleManager.getInstance().isBlueEnable) {
                    bleNotOpened()
                    return@startActivityForResult
                }
                initBle()
            }
            return
        }
        // With location services on, hasLocationPermissions handles the permission step and may
        // itself call autoRefresh.
        if (isLocServiceEnable()) {
            hasLocationPermissions()
            binding.refreshView.autoRefresh()
            return
        }
        // With location services off, the user can open system settings, and cancel closes the
        // activity.
        val cancel = getViewTextOrNull("cancel") ?: getString(R.string.cancel)
        val goSet = getViewTextOrNull("go_set") ?: getString(R.string.go_set)
        val msg =
            getViewTextOrNull("sys_location_permission_denied_tips") ?: getString(R.string.sys_location_permission_denied_tips)
        showTipDialog(cancel, goSet, msg, true, false,
            object : OnTipDialogListener {
                override fun onClickOk() {
                    goSystemLocation()
                }

                override fun onClickCancel() {
                    finish()
                }
            })
    }

    // 定位服务（GPS 或网络定位）是否打开
    private fun isLocServiceEnable(): Boolean {
        val locationManager =
            Utils.getApp().getSystemService(Context.LOCATION_SERVICE) as LocationManager
        val isNetLocation =
            locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER)
        val isGPSLocation =
            locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)
        // Either provider being enabled is enough to count location as on.
        return isGPSLocation || isNetLocation
    }

    // 打开系统定位设置
    private fun goSystemLocation() {
        val intent = Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS)
        // Whatever the settings screen returns, the whole check chain runs again.
        startActivityForResult(intent) { _, _ -> initBle() }
    }

    // 获取定位权限
    private fun hasLocationPermissions() {
        // Only fine location is tested here, but getLocationPermissions asks for both fine and
        // coarse.
        if (!XXPermissions.isGranted(
                this, Permission.ACCESS_FINE_LOCATION
            )
        ) {
            val gpsMsg =
                getViewTextOrNull("gps_notify_msg") ?: getString(R.string.gps_notify_msg)
            // Cancelling this dialog does nothing, so no scan starts until the user pulls to
            // refresh.
            showTipDialog(gpsMsg, false, object : OnTipDialogListener {
                override fun onClickCancel() {

                }

                override fun onClickOk() {
                    getLocationPermissions()
                }
            })
            return
        }
        binding.refreshView.autoRefresh()
    }

    // 申请定位权限
    private fun getLocationPermissions() {
        XXPermissions.with(this)
            .permission(Permission.ACCESS_FINE_LOCATION, Permission.ACCESS_COARSE_LOCATION)
            .request(object : OnPermissionCallback {
                override fun onGranted(permissions: MutableList<String>, all: Boolean) {
                    LogUtils.e(
                        "getPermissions",
                        "all:$all permissions:$permissions"
                    )
                    // The adapter state is read again after the grant, and a disabled adapter gets
                    // the same enable request and recheck as in initBle.
                    if (!BleManager.getInstance().isBlueEnable) {
                        val intent =
                            Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE)
                        startActivityForResult(intent) { _, _ ->
                            if (!BleManager.getInstance().isBlueEnable) {
                                bleNotOpened()
                                return@startActivityForResult
                            }
                            binding.refreshView.autoRefresh()
                        }
                        return
                    }
                    binding.refreshView.autoRefresh()
                }

                override fun onDenied(permissions: MutableList<String>, never: Boolean) {
                    // On denial the permission settings page opens. If the user still denies
                    // there, an explanation dialog offers to open the page again, and a grant from
                    // that second page closes the dialog. A grant from the first page has no
                    // follow-up action.
                    XXPermissions.startPermissionActivity(this@BleActivity, permissions, object : OnPermissionPageCallback {
                        override fun onGranted() {

                        }

                        override fun onDenied() {
                            val ok = getViewTextOrNull("ok") ?: getString(R.string.ok)
                            val goSet = getViewTextOrNull("go_set") ?: getString(R.string.go_set)
                            val msg = getViewTextOrNull("location_permission_denied_tips")
                                ?: getString(R.string.location_permission_denied_tips)
                            showTipDialog(ok, goSet, msg, false, false, object : OnTipDialogListener {
                                override fun onClickOk() {
                                    XXPermissions.startPermissionActivity(this@BleActivity, permissions, object : OnPermissionPageCallback {
                                        override fun onGranted() {
                                            dismissDialog()
                                        }

                                        override fun onDenied() {

                                        }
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

    /**
     * The go_set label is passed in the slot the other calls fill with cancel text, so tapping it
     * fires onClickCancel and reruns initBle, which asks to enable the adapter again. The ok
     * button does nothing.
     */
    private fun bleNotOpened() {
        val cancel = getViewTextOrNull("go_set") ?: getString(R.string.go_set)
        val sure = getViewTextOrNull("ok") ?: getString(R.string.ok)
        val msg = getViewTextOrNull("bluetooth_not_opened") ?: getString(R.string.bluetooth_not_opened)
        showTipDialog(cancel, sure, msg, true, false, object : OnTipDialogListener {
            override fun onClickCancel() {
                initBle()
            }

            override fun onClickOk() {}
        })
    }

    /**
     * Requests the Bluetooth group. A grant continues to the location step. A denial shows a toast
     * and opens the permission page without a callback, so the chain does not resume from here.
     */
    private fun getPermissions() {
        XXPermissions.with(this)
            .permission(Permission.Group.BLUETOOTH)
            .request(object : OnPermissionCallback {
                override fun onGranted(permissions: MutableList<String>, all: Boolean) {
                    hasLocationPermissions()
                }

                override fun onDenied(permissions: MutableList<String>, never: Boolean) {
                    val msg =
                        getViewTextOrNull("bluetooth_permissions_tip") ?: getString(R.string.bluetooth_permissions_tip)
                    ToastUtils.showLong(msg)
                    XXPermissions.startPermissionActivity(this@BleActivity, permissions)
                }
            })
    }

    // 扫描蓝牙设备
    private fun scanBle() {
        LogUtils.e("scanBle-----", type)
        // Type 1 filters by the name "IR" with a 6000 ms timeout. Types 2 and 3 use the same
        // service UUID filter with 8000 ms. Any other type, including the default 0, filters by
        // "Touch" with 6000 ms.
        val scanRuleConfig= if (type==1){
            BleScanRuleConfig.Builder()
                .setDeviceName(true, "IR")
                .setScanTimeOut(6000L)
                .build()

        } else if (type==2){
            BleScanRuleConfig.Builder()
                .setServiceUuids(arrayOf(UUID.fromString("F6190000-A953-45AD-9D10-BCF2F36026FE")))
                .setScanTimeOut(8000L)
                .build()
        } else if (type==3){
            BleScanRuleConfig.Builder()
                .setServiceUuids(arrayOf(UUID.fromString("F6190000-A953-45AD-9D10-BCF2F36026FE")))
                .setScanTimeOut(8000L)
                .build()
        } else {
            BleScanRuleConfig.Builder()
                .setDeviceName(true, "Touch")
                .setScanTimeOut(6000L)
            .build()
        }


        BleManager.getInstance().initScanRule(scanRuleConfig)
        // The reconnect count is set on the shared manager before each scan, so it applies to
        // later connectBle calls.
        BleManager.getInstance().setReConnectCount(3)
        BleManager.getInstance().scan(object : BleScanCallback() {
            override fun onScanFinished(scanResultList: MutableList<BleDevice>?) {
                // The spinner is closed on every finish, whether or not devices were found.
                binding.refreshView.finishRefresh()
                // A null or empty result shows the empty view and leaves the old list and adapter
                // contents untouched.
                if (scanResultList == null || scanResultList.isEmpty()) {
                    binding.tvEmpty.visibility = View.VISIBLE
                    return
                }
                binding.tvEmpty.visibility = View.GONE
                // Removes nameless devices in place. If every device is nameless, the list ends up
                // empty while tvEmpty stays hidden.
                val it = scanResultList.iterator()
                while (it.hasNext()) {
                    if (it.next().name.isNullOrEmpty()) {
                        it.remove()
                    }
                }
                // 打印广播包及其中的厂商自定义数据
                scanResultList.forEach {
                    LogUtils.e("onScanning------", it.scanRecord.toHexString())
                    val scanRecord: ByteArray? = it.scanRecord
                    scanRecord?.let {
                        val parseFromBytes = ScanRecordUtils.parseFromBytes(scanRecord)
                        val msdSparseArray = parseFromBytes.manufacturerSpecificData
                        if (null != msdSparseArray && msdSparseArray.size() > 0) {
                            val size: Int = msdSparseArray.size()
                            for (i in 0 until size) {
                                val msd = msdSparseArray[msdSparseArray.keyAt(i)]
                                val hexString = msd.toHexString(false)
                                LogUtils.e("scanRecord-----str---", hexString)
                                // Matches the first manufacturer entry whose hex starts with
                                // "4B42" and is longer than 12 characters. It takes characters 4
                                // to 8 and swaps the two byte pairs: "4B42A1B2C3D4E5" gives
                                // "A1B2", then "B2A1". The result is only logged, and the loop
                                // stops at that entry.
                                if (hexString.startsWith("4B42") && hexString.length > 12) {
                                    val substring = hexString.substring(4, 8)
                                    val substring1 = substring.substring(2, 4) + substring.substring(
                                        0, 2
                                    )
                                    LogUtils.e("scanRecord----- ", hexString, substring, substring1)
                                    break
                                }
                            }
                        }
                    }


                }
                // The filtered scan results replace the previous list wholesale, so positions from
                // an earlier scan no longer match.
                if (list.isNotEmpty()) list.clear()
                list.addAll(scanResultList)
                bleAdapter.setList(list)
            }

            // Start and per-device callbacks are empty, so devices appear only when the scan
            // finishes.
            override fun onScanStarted(success: Boolean) {}

            override fun onScanning(bleDevice: BleDevice) {}
        })
    }

    // 连接蓝牙
    private fun connectBle(bleDevice: BleDevice) {
        BleManager.getInstance().connect(bleDevice, object : BleGattCallback() {
            override fun onStartConnect() {
                LogUtils.e("onStartConnect")
            }

            // Resets the busy flag and the connecting mark, then redraws the selected row so it no
            // longer shows as connecting.
            override fun onConnectFail(bleDevice: BleDevice?, exception: BleException?) {
                isOperate = false
                bleAdapter.setConnectingMac(null)
                if (mSelectPosition in list.indices) {
                    bleAdapter.notifyItemChanged(mSelectPosition)
                }
                ToastUtils.showShort(
                    getViewTextOrNull("ble_connect_fail") ?: getString(R.string.ble_connect_fail)
                )
                LogUtils.e("onConnectFail", exception?.toString())
            }

            override fun onConnectSuccess(
                bleDevice: BleDevice?, gatt: BluetoothGatt?, status: Int
            ) {
                LogUtils.e("onConnectSuccess")
                // In add mode the device travels back through the "ble" extra and the list screen
                // closes, so connectList is left unchanged.
                if (mIsAdd) {
                    val intent = Intent()
                    intent.putExtra("ble", bleDevice)
                    setResult(Activity.RESULT_OK, intent)
                    finish()
                } else {
                    // Keeps at most one marked connection. Example: with connectList holding mac A
                    // and a new connection to B, A is disconnected if it is still connected, the
                    // list is cleared, and then B is added. The later disconnect callback for A
                    // also tries to remove A, which is already gone.
                    if (bleAdapter.connectList.isNotEmpty()) {
                        for (device in list) {
                            if (bleAdapter.connectList[0] == device.mac && BleManager.getInstance()
                                    .isConnected(device)
                            ) {
                                BleManager.getInstance().disconnect(device)
                                break
                            }
                        }
                        bleAdapter.connectList.clear()
                    }
                    isOperate = false
                    bleAdapter.setConnectingMac(null)
                    // The mac is added even when the callback's device is null, in which case a
                    // null entry is stored.
                    bleAdapter.connectList.add(bleDevice?.mac)
                    if (mSelectPosition in list.indices) {
                        bleAdapter.notifyItemChanged(mSelectPosition)
                    }
                    ToastUtils.showShort(
                        getViewTextOrNull("ble_connect_success") ?: getString(R.string.ble_connect_success)
                    )
                }
            }

            override fun onDisConnected(
                isActiveDisConnected: Boolean,
                bleDevice: BleDevice?,
                gatt: BluetoothGatt?,
                status: Int
            ) {
                // This time feeds the reconnect throttle in the click handler. Only the mark of
                // the device that disconnected is dropped.
                mConnectTime = System.currentTimeMillis()
                // Only the selected row is redrawn, not the row of the device that dropped, if
                // that is a different one.
                isOperate = false
                bleAdapter.connectList.remove(bleDevice?.mac)
                if (mSelectPosition in list.indices) {
                    bleAdapter.notifyItemChanged(mSelectPosition)
                }
                LogUtils.e("onDisConnected")
            }
        })
    }


    override fun onStop() {
        // A running scan is cancelled whenever the activity leaves the screen. It is not restarted
        // on return, and the user must pull to scan again.
        if (BleManager.getInstance().scanSate == BleScanState.STATE_SCANNING) {
            BleManager.getInstance().cancelScan()
        }
        super.onStop()
    }

    /**
     * Returns null when the App instance is null or its lookup gives nothing, and callers then use
     * the string resource.
     */
    private fun getViewTextOrNull(keyStr: String): String? {
        return App.getInstance()?.getViewTextOrNull(keyStr)
    }

}
