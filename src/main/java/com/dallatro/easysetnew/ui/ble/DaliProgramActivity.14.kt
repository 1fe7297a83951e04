package com.dallatro.easysetnew.ui.ble

import android.Manifest
import android.bluetooth.BluetoothAdapter
import android.content.Context
import android.content.Intent
import androidx.appcompat.widget.AppCompatTextView
import com.bhm.ble.BleManager
import com.bhm.ble.callback.BleConnectCallback
import com.bhm.ble.callback.BleScanCallback
import com.bhm.ble.data.BleDescriptorGetType
import com.bhm.ble.device.BleDevice
import com.blankj.utilcode.util.LogUtils
import com.blankj.utilcode.util.ToastUtils
import com.dallatro.easysetnew.App
import com.dallatro.easysetnew.R
import com.dallatro.easysetnew.base.BaseBindingActivity
import com.dallatro.easysetnew.data.EventBusBean
import com.dallatro.easysetnew.data.PowerBean
import com.dallatro.easysetnew.databinding.ActivityDaliProgramBinding
import com.dallatro.easysetnew.interfaces.OnTipDialogListener
import com.dallatro.easysetnew.ui.NFCDataActivity
import com.dallatro.easysetnew.ui.dialog.LoadingDialog
import com.dallatro.easysetnew.utils.AesUtil
import com.dallatro.easysetnew.utils.ByteArrayBuilder
import com.dallatro.easysetnew.utils.CrcUtils
import com.dallatro.easysetnew.utils.Utils
import com.dallatro.easysetnew.utils.readByteArrayBE
import com.dallatro.easysetnew.utils.toHexString
import com.hjq.permissions.OnPermissionCallback
import com.hjq.permissions.OnPermissionPageCallback
import com.hjq.permissions.Permission
import com.hjq.permissions.XXPermissions
import java.io.File
import java.nio.ByteBuffer
import java.nio.ByteOrder
import org.greenrobot.eventbus.EventBus
import razerdp.widget.QuickPopup

class DaliProgramActivity : BaseBindingActivity<ActivityDaliProgramBinding>() {

    private var mProductID: String = ""
    private var jsonName: String? = null
    private val mBleDataList = mutableListOf<String>()
    internal var mBleDevice: BleDevice? = null
    internal lateinit var mLoadingDialog: LoadingDialog
    private var mMacAddress: String? = null

    //0--初始化  1--读取fun  2--获取FUN1  3--写入FUN  4--发送单播  5--发送广播  6--二维码  7--批量修改  8--发送DALI
    internal var mBleDoType = 0
    internal var mBleInitCount = 0
    private var parentBean: PowerBean? = null


    //-----------读取Fun16--------
    private val READ_PICK_NUM: Int//一次读取多少个
    private var mReadDataAllSize = 0
    private var mReadDataAllCount = 0
    private var mReadDataRemainder = 0
    private var mReadDataIndex = 0

    // 使用 ByteArrayBuilder
    private val mByteBuilder = ByteArrayBuilder()

    companion object {
        fun launch(context: Context, file: File) {
            Intent(context, NFCDataActivity::class.java).apply {
                putExtra("file", file)
            }.let { context.startActivity(it) }
        }
    }


    //-----------写入Fun16--------
    private var mFunSize = 0
    private var mWriteIndex = 0
    private var mIsWrite = false// 是否为写入数据
    private var mIsDoWrite = false// 是否为写入
    private var mIsWriteState = 0
    private var writeDialog: QuickPopup? = null



    private fun getLocationPermissions() {
        XXPermissions.with(this)
            .permission(
                Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION
            )
            .request(object : OnPermissionCallback {
                override fun onGranted(permissions: List<String>, all: Boolean) {
                    LogUtils.e(
                        "getPermissions", "all:$all permissions:$permissions"
                    )
                    // 已授予权限
                    if (!com.dallatro.easysetnew.utils.fastble.BleManager.getInstance().isBlueEnable) {
                        val enableBtIntent = Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE)
                        // The user may refuse to turn Bluetooth on, so the adapter state is
                        // checked again after the request returns.
                        startActivityForResult(enableBtIntent) { _, _ ->
                            if (com.dallatro.easysetnew.utils.fastble.BleManager.getInstance().isBlueEnable) {
                                initBleInfo()
                            } else {
                                bleNotOpened()
                            }
                        }
                    } else {
                        // 初始化BLE
                        initBleInfo()
                    }
                }

                override fun onDenied(permissions: List<String>, never: Boolean) {
                    // 被拒绝授权，跳转到应用权限系统设置页面
                    XXPermissions.startPermissionActivity(
                        this@DaliProgramActivity, permissions,
                        object : OnPermissionPageCallback {
                            // Returning from the settings page with the permission granted
                            // restarts the whole request. This also rechecks whether Bluetooth is
                            // on.
                            override fun onGranted() {
                                getLocationPermissions()
                            }
                        }
                    )
                }
            })
    }

    internal fun bleNotOpened() {
        showTipDialog(
            getResString(R.string.go_set, "go_set"), getResString(R.string.ok, "ok"),
            getResString(R.string.bluetooth_not_opened, "bluetooth_not_opened"), true, false,
            object : OnTipDialogListener {
                override fun onClickOk() {}

                // Only the cancel callback retries initBleInfo, and the ok callback does nothing.
                override fun onClickCancel() {
                    initBleInfo()
                }
            }
        )
    }

    private fun hasLocationPermissions(): Boolean {
        val hasPermission = XXPermissions.isGranted(this, Permission.ACCESS_FINE_LOCATION)
        // 没有定位权限，无法扫描到设备
        if (!hasPermission) {
            showTipDialog(
                getResString(R.string.gps_notify_msg, "gps_notify_msg"), false,
                object : OnTipDialogListener {
                    override fun onClickCancel() {}
                    override fun onClickOk() {
                        getLocationPermissions()
                    }

                }
            )
        }
        return hasPermission
    }

    private fun getPermissions() {
        XXPermissions.with(this)
            // 蓝牙扫描权限（Android 12 及以上需要动态授权）
            .permission(Permission.Group.BLUETOOTH)
            .request(object : OnPermissionCallback {
                override fun onGranted(permissions: List<String>, all: Boolean) {
                    // Scanning starts only when both the Bluetooth group and fine location are
                    // granted.
                    if (hasLocationPermissions()) {
                        startScanConnect()
                    }
                }

                override fun onDenied(permissions: List<String>, never: Boolean) {
                    ToastUtils.showLong(getResString(R.string.bluetooth_permissions_tip, "bluetooth_permissions_tip"))
                    XXPermissions.startPermissionActivity(this@DaliProgramActivity, permissions)
                }
            })
    }


    private fun connectBle() {
        // With no MAC address nothing is scanned, and the loading dialog is left as it is.
        if (mMacAddress != null) {
            BleManager.get().startScanAndConnect(false, getScanCallback(), connectCallback)
        }
    }

    private fun getScanCallback(): (BleScanCallback) -> Unit {
        return { b ->
            b.onScanStart {
                LogUtils.e("onScanStart")
            }
            b.onLeScan { _, _ -> }
            b.onLeScanDuplicateRemoval { _, _ -> }
            // The dialog is dismissed here only when nothing was found or the scan failed. When
            // devices were found it stays up for the connect step.
            b.onScanComplete { bleDeviceList, _ ->
                if (bleDeviceList.isEmpty()) {
                    mLoadingDialog.dismiss()
                }
            }
            b.onScanFail {
                mLoadingDialog.dismiss()
            }
        }
    }

    private val connectCallback: (BleConnectCallback) -> Unit

    internal fun initBle() {
        // The tip is updated only if the dialog is already up, and the dialog is not opened here.
        if (mLoadingDialog.isShowing) {
            mLoadingDialog.setTip(getResString(R.string.ble_connecting, "ble_connecting"))
        }
        mBleDevice?.let {
            BleManager.get()
                // 设置Notify回调
                .notify(
                    it,
                    "F6190000-A953-45AD-9D10-BCF2F36026FE",
                    "F6190001-A953-45AD-9D10-BCF2F36026FE",
                    2000L,
                    BleDescriptorGetType.AllDescriptor
                ) {
                    onNotifyFail { _, _, _ ->
                        showErrorToast(R.string.notify_error)
                    }
                    // initProgram is sent only once notifications are active, so its reply can be
                    // received.
                    onNotifySuccess { _, _ ->
                        LogUtils.e("----onNotifySuccess---", it)
                        initProgram()
                    }
                    onCharacteristicChanged { _, _, data ->
                        getBleNotifyData(data)
                    }
                }
        }
    }

    internal fun getBleNotifyData(data: ByteArray?) {
        data?.apply {
            val decData = AesUtil.decrypt(this)
            val hexData = decData.toHexString(false)
            LogUtils.e("onCharacteristicChanged", mBleDoType, mBleInitCount, hexData, hexData.contains("FFC5"))
            // Notifications in modes with no branch below (4, 6, 7) are decrypted and logged, then
            // ignored.
            when (mBleDoType) {
                0 -> {
                    if (decData.size > 11) {
                        // Byte 7 holds the payload length plus 3, and the payload starts at offset
                        // 11. For example, 0x0B in byte 7 means 8 payload bytes at offsets 11 to
                        // 18, so the frame needs at least 19 bytes.
                        val dataLen = Utils.byteToInt(decData[7]) - 3
                        LogUtils.e("--dataLen---", dataLen)
                        // A short or partial frame is dropped here, and the state stays at 0.
                        if (decData.size < dataLen + 11) return
                        mProductID = getProductId(
                            decData.readByteArrayBE(11, dataLen)
                        )
                        // When a parentBean was supplied, the device must report the same product
                        // ID as jsonName. Any other device closes the screen.
                        if (parentBean != null && mProductID != jsonName) {
                            showWarnToast(getResString(R.string.error_tip4, "error_tip4"))
                            finish()
                        } else {
                            when {
                                mProductID.startsWith("28-13") -> App.setDevType(1)
                                mProductID.startsWith("28-15") -> App.setDevType(2)
                                else -> {
                                    App.setDevType(0)
                                }
                            }
                            if (parentBean != null) {
                                mBleInitCount = 0
                                mBleDoType = 1
                                mFunSize = getFunSize()
                                mBleDataList.clear()
                                // After finish() no further read is sent. The switch to mode 1
                                // happens first, so the reply is handled as a FUN read.
                                if (!isFinishing) readDataByAddress(16, mFunSize)
                            } else {
                                getDownJson(mProductID)
                            }
                        }
                        LogUtils.e("--getProductId---", mProductID)
                    }
                }

                1 -> {
                    if (decData.size > 11) {
                        val dataLen = Utils.byteToInt(decData[7]) - 3
                        if (decData.size < dataLen + 11) return
                        val readData = decData.readByteArrayBE(11, dataLen)
                        mReadDataAllSize = getFunMaxSize(readData)
                        LogUtils.e("--readData---", mReadDataAllSize, dataLen, readData.toHexString(true))
                        // Only a total size above 16 starts the chunked read. Otherwise the flow
                        // stays in mode 1 and nothing more is requested.
                        if (mReadDataAllSize > 16) {
                            mBleDoType = 2
                            // The total is split into whole chunks of READ_PICK_NUM plus a
                            // remainder. With a total of 50 and a chunk of 16, that is 3 chunks
                            // and 2 bytes left over.
                            mReadDataAllCount = mReadDataAllSize / READ_PICK_NUM
                            mReadDataRemainder = mReadDataAllSize % READ_PICK_NUM
                            readAllData()
                        }
                    }
                }

                2 -> {
                    val dataLen = Utils.byteToInt(decData[7]) - 3
                    if (decData.size < dataLen + 11) return
                    val readData = decData.readByteArrayBE(11, dataLen)
                    mByteBuilder.append(readData)
                    LogUtils.e("--readData---", readData.toHexString(true))
                    // Chunks are added to mByteBuilder until it holds at least mReadDataAllSize
                    // bytes. Only then is setFunData called, and only once per read.
                    if (mByteBuilder.size < mReadDataAllSize) {
                        mReadDataIndex++
                        readAllData()
                    } else {
                        setFunData()
                    }
                }

                3 -> {
                    LogUtils.e("--readData--3-", decData.toHexString(true))
                    if (decData.size > 11) {
                        // Byte 11 equal to 1 is the device's acknowledgement. Any other value
                        // stops the write and clears mIsDoWrite.
                        if (Utils.byteToInt(decData[11]) == 1) {
                            startWriteFunData()
                        } else {
                            mIsDoWrite = false
                            showErrorToast(R.string.write_fail)
                        }
                    }
                }

                5 -> {
                    LogUtils.e("--readData--3-", decData.toHexString(true))
                    if (decData.size > 11) {
                        if (Utils.byteToInt(decData[11]) == 1) {
                            // The index moves on only after an acknowledged write, so a failed
                            // step is never skipped silently.
                            mWriteIndex++
                            startWriteFunData()
                        } else {
                            mIsDoWrite = false
                            showErrorToast(R.string.write_fail)
                        }
                    } else {
                        mIsDoWrite = false
                        showErrorToast(R.string.write_fail)
                    }
                }

                8 -> {
                    LogUtils.e("--readData--8-", decData.toHexString(true))
                    // This is cleared before the reply is checked, so even a short reply ends the
                    // write in progress. A reply of 11 bytes or fewer leaves mIsWriteState and the
                    // event unchanged.
                    mIsDoWrite = false
                    if (decData.size > 11) {
                        if (Utils.byteToInt(decData[11]) == 1) {
                            mIsWriteState = 2
                            // Event 2002 with state 2 means success, and event 2004 with state 4
                            // means failure.
                            EventBus.getDefault().post(EventBusBean(2002, null))
                            writeDialog?.findViewById<AppCompatTextView>(R.id.tv_title)
                                ?.apply {
                                    text = getResString(R.string.paste_tip, "paste_tip")
                                }
                            showSuccessToast(R.string.write_success)
                        } else {
                            EventBus.getDefault().post(EventBusBean(2004, null))
                            mIsWriteState = 4
                            showErrorToast(R.string.write_fail)
                        }
                    }
                }
            }
        }
    }

    internal fun setMtu() {
        mBleDevice?.apply {
            // The notify setup in initBle runs only after the MTU change is reported. That keeps
            // the order MTU, then notify, then initProgram.
            BleManager.get().setMtu(this, 400) {
                onSetMtuFail { _, _ ->
                    showErrorToast(R.string.set_mtu_fail)
                }
                onMtuChanged { _, _ ->
                    initBle()
                }
            }
        }
    }

    private fun initProgram() {
        val dataBytes = byteArrayOf(0x08, 0x00, 0x02, 0xff.toByte(), 0x81.toByte())
        // Every command frame has the same layout: AA 55, the CRC low byte, the CRC high byte,
        // then a 6-byte body starting with 0x00. The CRC covers only the body. Here the frame is
        // AA 55 lo hi 00 08 00 02 FF 81, 10 bytes in all.
        val backBytes = ByteBuffer.allocate(6).order(ByteOrder.LITTLE_ENDIAN).put(0x00).put(dataBytes).array()
        val crc = CrcUtils.newCrc16(backBytes)
        // The little-endian setting has no effect on single-byte puts, so the CRC is split by
        // hand, low byte first.
        val backData = byteArrayOf(
            (crc and 0xff).toByte(),
            ((crc shr 8) and 0xff).toByte()
        )
        val sendData = ByteBuffer.allocate(4 + backBytes.size).order(ByteOrder.LITTLE_ENDIAN).put(byteArrayOf(0xaa.toByte(), 0x55)).put(backData).put(backBytes).array()
        sendData(sendData, "initProgram")
    }

    private fun exitProgram(uArt: Int) {
        val dataBytes = ByteBuffer.allocate(6).order(ByteOrder.LITTLE_ENDIAN).put(0x00).
            put(8).put(0x00).put(0x02)
        // uArt 1 ends with C5 FF and any other value ends with A3 FF. The rest of the body matches
        // the other commands.
        if (uArt == 1) {
            dataBytes.put(0xc5.toByte()).put(0xff.toByte())
        } else {
            dataBytes.put(0xa3.toByte()).put(0xff.toByte())
        }

        val backBytes = dataBytes.array()
        val crc = CrcUtils.newCrc16(backBytes)
        val backData = byteArrayOf(
            (crc and 0xff).toByte(),
            ((crc shr 8) and 0xff).toByte()
        )
        val sendData = ByteBuffer.allocate(4 + backBytes.size).order(ByteOrder.LITTLE_ENDIAN).put(byteArrayOf(0xaa.toByte(), 0x55)).put(backData).put(backBytes).array()
        sendData(sendData, "exitProgram")
    }

    private fun exitProgram() {
        // Both exit frames are sent, A3 first and then C5. After that the last operation is
        // repeated, as tracked by mIsWrite.
        exitProgram(0)
        exitProgram(1)
        if (mIsWrite) {
            // 0xFF is passed as the final body byte of the write frame.
            writeBle(0xff.toByte())
        } else {
            readBle()
        }
    }

    private fun readBle() {
        LogUtils.e("readBle --- ",mBleInitCount, mBleDoType)
        // Clearing the flag here and setting it in writeBle makes exitProgram() repeat whichever
        // of the two ran last.
        mIsWrite = false
        // 读DALI数据
        val dataBytes = ByteBuffer.allocate(6).order(ByteOrder.LITTLE_ENDIAN).put(0x00).
        put(8).put(0x00).put(0x02).put(0xff.toByte()).put(0xc5.toByte())
        val backBytes = dataBytes.array()
        val crc = CrcUtils.newCrc16(backBytes)
        val backData = byteArrayOf(
            (crc and 0xff).toByte(),
            ((crc shr 8) and 0xff).toByte()
        )
        val sendData = ByteBuffer.allocate(4 + backBytes.size).order(ByteOrder.LITTLE_ENDIAN).put(byteArrayOf(0xaa.toByte(), 0x55)).put(backData).put(backBytes).array()
        sendData(sendData, "readDALIData")
    }

    private fun writeBle(random: Byte) {
        mIsWrite = true
        val dataBytes = ByteBuffer.allocate(6).order(ByteOrder.LITTLE_ENDIAN).put(0x00).
        put(8).put(0x00).put(0x02).put(0xc7.toByte()).put(random)
        val backBytes = dataBytes.array()
        val crc = CrcUtils.newCrc16(backBytes)
        val backData = byteArrayOf(
            (crc and 0xff).toByte(),
            ((crc shr 8) and 0xff).toByte()
        )
        val sendData = ByteBuffer.allocate(4 + backBytes.size).order(ByteOrder.LITTLE_ENDIAN).put(byteArrayOf(0xaa.toByte(), 0x55)).put(backData).put(backBytes).array()
        sendData(sendData, "writeBle")
    }

}
