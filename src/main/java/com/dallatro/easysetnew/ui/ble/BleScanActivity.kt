/*
 * Lets the user pick a nearby BLE device. On create it asks for Bluetooth and location
 * permissions. Once all are granted and Bluetooth is on, asking the system to enable it if needed,
 * it triggers pull-to-refresh, and the refresh listener runs a filtered scan. Results are used
 * only when the scan finishes: they replace the list field, and the adapter is then given that
 * same list, so row positions and list indices match. Leaving the screen cancels a scan that is
 * still running.
 */
package com.dallatro.easysetnew.ui.ble

import android.app.Activity
import android.bluetooth.BluetoothAdapter
import android.content.Intent
import android.os.Bundle
import android.view.View
import com.blankj.utilcode.util.BarUtils
import com.blankj.utilcode.util.ToastUtils
import com.dallatro.easysetnew.App
import com.dallatro.easysetnew.R
import com.dallatro.easysetnew.base.BaseBindingActivity
import com.dallatro.easysetnew.data.BleScanBean
import com.dallatro.easysetnew.databinding.ActivityBleBinding
import com.dallatro.easysetnew.utils.fastble.BleManager
import com.dallatro.easysetnew.utils.fastble.callback.BleScanCallback
import com.dallatro.easysetnew.utils.fastble.data.BleDevice
import com.dallatro.easysetnew.utils.fastble.data.BleScanState
import com.dallatro.easysetnew.utils.fastble.scan.BleScanRuleConfig
import com.hjq.permissions.OnPermissionCallback
import com.hjq.permissions.Permission
import com.hjq.permissions.XXPermissions
import java.util.UUID

/**
 * Scans for DALI wireless nodes (service F6190000) and returns the tapped one to DaliActivity as
 * the "mac" and "name" extras with RESULT_OK.
 */
class BleScanActivity : BaseBindingActivity<ActivityBleBinding>() {
    private lateinit var mAdapter: BleScanAdapter
    /**
     * Read from the "type" extra, defaulting to 0, and only passed on to the adapter here.
     */
    private var type = 0
    private val list = ArrayList<BleScanBean>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding.apply {
            tvTitle.text = getViewTextOrNull("add_device") ?: getString(R.string.add_device)
            BarUtils.setStatusBarColor(this@BleScanActivity, getColor(R.color.top_color))
            btBack.setOnClickListener { finish() }
            type = intent.getIntExtra("type", 0)
            mAdapter = BleScanAdapter()
            mAdapter.type = type
            rvView.adapter = mAdapter
            refreshView.setOnRefreshListener { scanBle() }
            mAdapter.addChildClickViewIds(R.id.tv_connect)
            mAdapter.setOnItemChildClickListener { _, _, position ->
                if (position in list.indices) {
                    val intent = Intent()
                    intent.putExtra("mac", list[position].bleDevice.mac)
                    intent.putExtra("name", list[position].name)
                    setResult(Activity.RESULT_OK, intent)
                    finish()
                }
            }
        }
        getPermissions()
    }

    // 申请蓝牙和定位权限，蓝牙打开后扫描
    private fun getPermissions() {
        XXPermissions.with(this)
            .permission(Permission.Group.BLUETOOTH)
            .permission(Permission.ACCESS_FINE_LOCATION, Permission.ACCESS_COARSE_LOCATION)
            .request(object : OnPermissionCallback {
                override fun onGranted(permissions: MutableList<String>, all: Boolean) {
                    // If only some permissions are granted, nothing happens: there is no scan and
                    // no toast.
                    if (!all) return
                    if (BleManager.getInstance().isBlueEnable) {
                        // autoRefresh shows the spinner and fires the refresh listener, and that
                        // is how scanning starts.
                        binding.refreshView.autoRefresh()
                        return
                    }
                    // After the system prompt, the Bluetooth state is checked again directly, so
                    // the request and result codes passed to the callback are ignored.
                    startActivityForResult(Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE)) { _, _ ->
                        if (BleManager.getInstance().isBlueEnable) {
                            binding.refreshView.autoRefresh()
                        } else {
                            ToastUtils.showLong(
                                getViewTextOrNull("bluetooth_not_opened") ?: getString(R.string.bluetooth_not_opened)
                            )
                        }
                    }
                }

                // The never flag is not used, so the same toast appears whether or not the user
                // chose not to be asked again.
                override fun onDenied(permissions: MutableList<String>, never: Boolean) {
                    ToastUtils.showLong(
                        getViewTextOrNull("no_ble_permission") ?: getString(R.string.no_ble_permission)
                    )
                }
            })
    }

    // 扫描 DALI 无线设备
    private fun scanBle() {
        // The rule is set again before every scan. Only devices advertising this service UUID are
        // reported, and the scan stops after 8000 ms, which leads to onScanFinished.
        BleManager.getInstance().initScanRule(
            BleScanRuleConfig.Builder()
                .setServiceUuids(arrayOf(UUID.fromString("F6190000-A953-45AD-9D10-BCF2F36026FE")))
                .setScanTimeOut(8000L)
                .build()
        )
        BleManager.getInstance().scan(object : BleScanCallback() {
            override fun onScanFinished(scanResultList: MutableList<BleDevice>?) {
                // The spinner is stopped before any result check, so it also ends when nothing is
                // found.
                binding.refreshView.finishRefresh()
                // With no results, the empty view shows, but the list and the adapter keep the
                // entries from the previous scan.
                if (scanResultList.isNullOrEmpty()) {
                    binding.tvEmpty.visibility = View.VISIBLE
                    return
                }
                binding.tvEmpty.visibility = View.GONE
                // The list is cleared and rebuilt so its indices line up with the new adapter rows
                // used by the click handler.
                list.clear()
                scanResultList.forEach {
                    val bean = BleScanBean()
                    bean.bleDevice = it
                    bean.name = it.name
                    list.add(bean)
                }
                mAdapter.setList(list)
            }

            // Devices are not shown while the scan runs; only the final list is used.
            override fun onScanStarted(success: Boolean) {}

            override fun onScanning(bleDevice: BleDevice) {}
        })
    }

    override fun onStop() {
        // A running scan is stopped so it does not continue while the screen is not visible.
        if (BleManager.getInstance().scanSate == BleScanState.STATE_SCANNING) {
            BleManager.getInstance().cancelScan()
        }
        super.onStop()
    }

    /**
     * Looks up a text by key through App. It returns null when App has no instance, and callers
     * then fall back to the bundled string resource.
     */
    private fun getViewTextOrNull(keyStr: String): String? {
        return App.getInstance()?.getViewTextOrNull(keyStr)
    }
}
