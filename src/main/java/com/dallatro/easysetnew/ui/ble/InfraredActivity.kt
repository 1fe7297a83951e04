/*
 * Runs an over-the-air firmware update of a Bluetooth LE device from one screen. The user picks a
 * local .bin image or downloads one after a server version check, and the screen then connects,
 * enables notifications on the OTA characteristic, raises the MTU, reads the device version and
 * streams the image. Every request goes out through sendData as a frame: two header bytes, a
 * payload whose first byte counts the bytes after the opcode, then a CRC16 sent low byte first.
 * Device replies arrive in the notify callback, whose opcode and status bytes move the update
 * forward. Mutable fields such as mPacketNum, lastWriteIndex, isDoWrite, isWriteError and mDoType
 * carry the state between callbacks, and both onError overloads reset it.
 */
package com.dallatro.easysetnew.ui.ble

import android.app.Activity
import android.bluetooth.BluetoothGatt
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.util.Log
import android.view.Gravity
import android.view.View
import androidx.activity.result.contract.ActivityResultContracts
import androidx.annotation.StringRes
import androidx.lifecycle.lifecycleScope
import com.blankj.utilcode.util.BarUtils
import com.blankj.utilcode.util.FileIOUtils
import com.blankj.utilcode.util.FileUtils
import com.blankj.utilcode.util.LogUtils
import com.blankj.utilcode.util.ToastUtils
import com.dallatro.easysetnew.App
import com.dallatro.easysetnew.R
import com.dallatro.easysetnew.base.BaseBindingActivity
import com.dallatro.easysetnew.data.VersionBean
import com.dallatro.easysetnew.databinding.ActivityInfraredBinding
import com.dallatro.easysetnew.interfaces.OnDownListener
import com.dallatro.easysetnew.ui.dialog.DownFileDialog
import com.dallatro.easysetnew.ui.dialog.LoadingDialog
import com.dallatro.easysetnew.ui.dialog.UpdateAppDialog
import com.dallatro.easysetnew.utils.CrcUtils
import com.dallatro.easysetnew.utils.DownFileUtil
import com.dallatro.easysetnew.utils.GetFilePathFromUri
import com.dallatro.easysetnew.utils.Utils
import com.dallatro.easysetnew.utils.fastble.BleManager
import com.dallatro.easysetnew.utils.fastble.callback.BleGattCallback
import com.dallatro.easysetnew.utils.fastble.callback.BleMtuChangedCallback
import com.dallatro.easysetnew.utils.fastble.callback.BleNotifyCallback
import com.dallatro.easysetnew.utils.fastble.callback.BleWriteCallback
import com.dallatro.easysetnew.utils.fastble.data.BleDevice
import com.dallatro.easysetnew.utils.fastble.exception.BleException
import com.dallatro.easysetnew.utils.toHexString
import java.io.File
import java.nio.ByteBuffer
import java.nio.ByteOrder
import java.util.Locale
import java.util.Objects
import kotlinx.coroutines.launch
import rxhttp.RxHttp
import rxhttp.awaitResult
import rxhttp.toClass

class InfraredActivity: BaseBindingActivity<ActivityInfraredBinding>(){
    /**
     * Raw bytes of the selected image, set only by showFile; startUpgrade does nothing while it is
     * null.
     */
    private var mFirmware: ByteArray? = null
    private var mMac: String? = null
    private var mPid: String? = null
    /**
     * Pages completed so far; createPage increments it and onError resets it to zero.
     */
    private var mPage = 0
     /**
      * Stage of the last request: prepareInit sets 0 and the other senders set 1, so
      * onWriteFailure can report a failed init separately.
      */
     var doType = 0
    private var reConnectCount = 0

    /**
     * Bytes of firmware carried by each data frame; the last frame may be shorter.
     */
    private val PACK_SIZE = 32
    private var currentPageSize = 0
    /**
     * Default page length; createPage announces it to the device unless the final page is
     * shortened to mRemainder.
     */
    private val PAGE_SIZE = 256

    private var mDevVer: String? = null
    private val SERVICE_UUID_OTA = "9B190000-DD65-4661-9518-AE69332A8421"
    private val CHARACTERISTIC_UUID_OTA = "9B190001-DD65-4661-9518-AE69332A8421"

    /**
     * Packet count for the current transfer, rounded up, so 100 bytes at 32 per packet gives 3
     * full packets plus one of 4 bytes, 4 in all.
     */
    private var mAllPacketNum = 0
    private var mPacketNum = 0
    private var mRemainderPackSize = 0
    private var mRemainder = 0
    /**
     * Kept as a float so progress can be computed as mPage / mAllPage * 100 without integer
     * division.
     */
    private var mAllPage = 0f

    var isUpdate = false

    /**
     * While true, every successful BLE write triggers the next packet through writePacketData;
     * cleared when the last packet has been sent.
     */
    var isDoWrite = false
    /**
     * Set by onError or a write failure during streaming, which stops writePacketData; a status
     * 0x01 reply clears it again.
     */
    var isWriteError = false

    private var mLoadDialog: LoadingDialog? = null
    private var isCanUpdate = false

    private var mFirmwareDevType = 0
    private var mFirmwareDevTypeB: ByteArray? = null
    private var mBleDevice: BleDevice? = null
    /**
     * Connection flow marker: 0 before the first MTU change, 1 once setup has run, 2 when
     * startUpgrade had to set up the link first.
     */
    private var mDoType = 0
    private var isConnectionInterrupted = false

    /**
     * Set when the device acknowledges the firmware check, so a later disconnect is reported
     * together with the update_success text.
     */
    private var mIsUpdateSuccess = false

    /**
     * Offset in mFirmware where the next packet's data starts; it is reset to 0 whenever the
     * device acknowledges init or a new page.
     */
    private var lastWriteIndex = 0

     /**
      * Reads the "mac", "pid" and "name" extras and wires the buttons. It reuses an already
      * connected BleManager device with the same MAC, matched case-sensitively, or else starts a
      * new connection.
      */
     override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        mMac = intent.getStringExtra("mac")
        mPid = intent.getStringExtra("pid")

        val name = intent.getStringExtra("name")

        binding.tvTitle.text = name
        BarUtils.setStatusBarColor(this, getColor(R.color.top_color))
        binding.btBack.setOnClickListener { finish() }
        setViewText()
        binding.tvGetNewFirmware.setOnClickListener {
            // isCanUpdate turns true only after the MTU change succeeds, so the server check is
            // refused until the link is fully set up.
            if (isCanUpdate) {
                lifecycleScope.launch { checkFirmwareVer(mDevVer?:"")  }
            } else {
                showWarnToast(getResString(R.string.device_not_connected, "device_not_connected"))
            }
        }

        binding.tvFirmwareUpdate.setOnClickListener {
            val intent = Intent(Intent.ACTION_GET_CONTENT)
            intent.setType("*/*")//无类型限制
            intent.addCategory(Intent.CATEGORY_OPENABLE)
            val intent1 = Intent.createChooser(
                intent,
                getResString(R.string.select_firmware, "select_firmware")
            )
            selectFileLaunch.launch(intent1)

        }

        binding.tvStart.setOnClickListener {
            startUpgrade()
        }

        // Connection attempts give up after 10 seconds, which counts toward the three retries in
        // connectBleDev.
        BleManager.getInstance().setConnectOverTime(1000 * 10)

        val allConnectedDevice = BleManager.getInstance().allConnectedDevice
        val matchedDevice = allConnectedDevice.firstOrNull {
            !TextUtils.isEmpty(mMac) && mMac.equals(it.mac, false )
        }

        if (matchedDevice != null) {
            mBleDevice = matchedDevice
            reConnectCount = 0
            initBle()
        } else {
            connectBleDev()
        }

    }

    /**
     * Starts an update only when an image is loaded and no update is running, and sizes the packet
     * loop for the whole image. If setup already ran, it sends the init frame at once; otherwise
     * the link is prepared first and setMtu sends the init frame when it has finished.
     */
    private fun startUpgrade() {
        val mFirmware = mFirmware?:return
        if (!isUpdate) {
            mIsUpdateSuccess = false
            isUpdate = true
            mPacketNum = 0

            val length = mFirmware.size

            // Example: a 1000-byte image gives 31 full packets and a remainder of 8, so
            // mAllPacketNum becomes 32.
            mAllPacketNum = length / PACK_SIZE
            mRemainderPackSize = (length % PACK_SIZE)

            mAllPacketNum = if (mRemainderPackSize > 0) {
                mAllPacketNum + 1
            } else {
                mAllPacketNum
            }

            binding.tvProgress.visibility = View.GONE
            binding.tvStatus.setTextColor(getColor(R.color.white_black))

            // mDoType 1 means notifications and the MTU are already set from the first connection,
            // so the init frame can go out straight away.
            if (mDoType == 1) {
                this.mFirmware?.let { prepareInit() }
            } else {
                // Value 2 makes the setMtu callback send prepareInit after the version query.
                mDoType = 2 // 记录二连接操作类型
                var isConnected = BleManager.getInstance().isConnected(mMac)
                if (!isConnected) {
                    connectBleDev()
                }else {
                    initBle()
                }
            }
        }
    }

    /**
     * Connects to mMac with a 10-second operation timeout and routes the result into notification
     * setup, retries or an error message.
     */
    private fun connectBleDev() {
        binding.tvStatus.text = this.getResString(R.string.ble_connecting, "ble_connecting")
        BleManager.getInstance().setOperateTimeout(10000)
        BleManager.getInstance().connect(mMac, object : BleGattCallback() {
            override fun onStartConnect() {
                LogUtils.e("开始连接")
            }

            override fun onConnectFail(bleDevice: BleDevice?, exception: BleException?) {
                LogUtils.e("连接失败")
                // Up to three retries, 500 ms apart; reConnectCount is reset to 0 on success, so
                // each new connection gets its own three tries.
                if (reConnectCount < 3) {
                    reConnectCount++
                    binding.root.postDelayed(Runnable {
                        connectBleDev()
                    }, 500)
                } else {
                    isUpdate = false
                    binding.tvStatus.setText(R.string.status_ota_connect_fail)
                }
            }

            // Asks for high connection priority to speed up the transfer, keeps the device, and
            // continues with notification setup.
            override fun onConnectSuccess(bleDevice: BleDevice, gatt: BluetoothGatt?, status: Int) {
                if (isConnectionInterrupted) {
                    isConnectionInterrupted = false
                }
                LogUtils.e("连接成功:" + BleManager.getInstance().requestConnectionPriority(bleDevice, BluetoothGatt.CONNECTION_PRIORITY_HIGH));


                reConnectCount = 0

                mBleDevice = bleDevice

                initBle()
            }

            // Any disconnect ends the update through onError, which also stops packet streaming if
            // it was running.
            override fun onDisConnected(
                isActiveDisConnected: Boolean,
                bleDevice: BleDevice?,
                gatt: BluetoothGatt?,
                status: Int
            ) {
                LogUtils.e("连接中断", isActiveDisConnected)
                isConnectionInterrupted = true
                if (mIsUpdateSuccess) {
                    onError(String.format( Locale.CHINA, "%s(%s)",
                        getResString(R.string.status_ota_connect_interrupted, "status_ota_connect_interrupted"),
                        getResString(R.string.update_success, "update_success"))
                    )
                } else {
                    onError(R.string.status_ota_connect_interrupted)
                }
            }
        })
    }

    /**
     * Asks for an MTU of 250 so a data frame, at most 41 bytes with a 32-byte packet, fits in one
     * write. It then reads the device version 600 ms later.
     */
    private fun setMtu() {
        BleManager.getInstance().setMtu(mBleDevice, 250, object : BleMtuChangedCallback() {
            override fun onMtuChanged(mtuVal: Int) {
                binding.tvStatus.text = this@InfraredActivity.getResString(R.string.ble_connect_success, "ble_connect_success")
                LogUtils.e("MTU设置成功:$mtuVal")
                isCanUpdate = true
                // On the first connection only the version is read; after startUpgrade the init
                // frame follows 1000 ms later, after the version query has gone out.
                if (mDoType == 0) {
                    mDoType = 1
                    binding.root.postDelayed(Runnable {
                        getDevVersion()
                    }, 600)
                } else {
                    binding.root.postDelayed(Runnable {
                        getDevVersion()
                    }, 600)
                    binding.root.postDelayed(Runnable {
                        mFirmware?.let { prepareInit() }
                    }, 1000)
                }
            }

            override fun onSetMTUFailure(exception: BleException?) {
            }
        })
    }

    /**
     * Subscribes to the OTA characteristic; only after notifications are on does setMtu run, so no
     * reply from the device can be missed.
     */
    private fun initBle() {
        BleManager.getInstance()
            .notify(mBleDevice, SERVICE_UUID_OTA, CHARACTERISTIC_UUID_OTA, object : BleNotifyCallback() {
                override fun onNotifySuccess() {
                    LogUtils.e("onCharacteristicChanged   onNotifySuccess")
                    setMtu()
                }

                override fun onNotifyFailure(exception: BleException) {
                    LogUtils.e("onCharacteristicChanged   onNotifyFailure:" + exception.description)
                }

                // Reply layout as read here: byte 4 is the opcode and byte 5 the status, and for a
                // version reply byte 6 also holds a version number. Frames of 5 bytes or fewer are
                // ignored.
                override fun onCharacteristicChanged(data: ByteArray?) {
                    if (data != null) {
                        LogUtils.e("onCharacteristicChanged 回应 02:00:00:00:00:01", data.toHexString(false))
                        if (data.size > 5) {
                            LogUtils.e("doType", "" + data[4] + "  status:" + data[5])
                            var status = data[5]
                            val doType = data[4]
                            // The check-failure, timeout and version opcodes are handled before
                            // the status byte is looked at, since for these replies byte 5 is not
                            // a status.
                            if (doType == 0xA9.toByte()) { // 校验失败
                                onError(R.string.ota_data_check_fail)
                                ToastUtils.showLong(R.string.ota_data_check_fail)

                            }else if (doType == 0xAA.toByte()) {   //超时
                                onError(R.string.ota_timeout)
                                ToastUtils.showLong(R.string.ota_timeout)
                            }else if (doType == 0xAC.toByte()) {
                                // Byte 6 and byte 5 fill the ver_2 format in that order; mDevVer
                                // is what checkFirmwareVer compares against the server version.
                                val newVal = data[6]
                                mDevVer = String.format(Locale.CHINA, getString(R.string.ver_2), newVal.toInt(), status.toInt())
                                binding.tvDevVer.text = String.format(Locale.CHINA, this@InfraredActivity.getResString(R.string.now_ver, "now_ver"), newVal.toInt(), status.toInt())
                            }else if (status == 0x01.toByte()) {
                                isWriteError = false
                                // Init acknowledged: progress restarts at 0 and streaming begins
                                // from the start of the image.
                                if (doType == 0xA1.toByte()) {
                                    binding.tvProgress.visibility = View.VISIBLE
                                    binding.tvProgress.text = getString(R.string.progress_val, 0f)
                                    binding.tvStatus.text = getString(R.string.status_ota_upgrading)
                                    lastWriteIndex = 0
                                    isDoWrite = true
                                    writePacketData()
                                }else if (data[4] == 0xA3.toByte()) {
                                    isDoWrite = true
                                    LogUtils.e("onCharacteristicChanged----每页创建成功：" + mPage)
                                    lastWriteIndex = 0
                                    writePacketData()
                                } else if (data[4] == 0xA6.toByte()) {
                                    LogUtils.e("onCharacteristicChanged 固件校验返回")
                                    mIsUpdateSuccess = true
                                    binding.pbPress.progress = 100
                                    binding.tvProgress.text = getString(R.string.progress_val, 100f)
                                    ToastUtils.showShort(R.string.write_success)
                                } else if (data[4] == 0xA8.toByte()) {
                                    LogUtils.e("onCharacteristicChanged----每页数据保存成功：" + mPage)
                                    if (mPage.toFloat() == mAllPage) {
                                        ToastUtils.showShort(R.string.write_success)
                                    } else {
                                        runOnUiThread {
                                            // Example: page 2 of 4 gives 2 / 4 * 100 = 50.
                                            val `val` = mPage / mAllPage * 100
                                            LogUtils.e("val", `val`)
                                            binding.pbPress.progress = `val`.toInt()
                                            binding.tvProgress.text = getString(
                                                R.string.progress_val,
                                                `val`
                                            )
                                        }
                                        createPage()
                                        LogUtils.e("onCharacteristicChanged----每页数据保存成功，写入下一页：" + mPage)
                                    }
                                }

                            } else if (status == 0x02.toByte()) {
                                onError(R.string.ota_unsupported_opcode)
                                ToastUtils.showLong(R.string.ota_unsupported_opcode)
                            } else if (status == 0x03.toByte()) {
                                onError(R.string.ota_invalid_parameters)
                                ToastUtils.showLong(R.string.ota_invalid_parameters)
                            } else if (status == 0x04.toByte()) {
                                onError(R.string.ota_firmware_is_too_large)
                                ToastUtils.showLong(R.string.ota_firmware_is_too_large)
                            } else if (status == 0x05.toByte()) {
                                onError(R.string.ota_firmware_device_type_is_incorrect)
                                ToastUtils.showLong(R.string.ota_firmware_device_type_is_incorrect)
                            } else if (status == 0x06.toByte()) {
                                onError(R.string.operation_not_permitted)
                                ToastUtils.showLong(R.string.operation_not_permitted)
                            } else if (status == 0x07.toByte()) {
                                onError(R.string.operation_failed)
                                ToastUtils.showLong(R.string.operation_failed)
                            } else if (status == 0x08.toByte()) {
                                onError(R.string.operation_not_permitted)
                                ToastUtils.showLong(R.string.operation_not_permitted)
                            } else if (status == 0x80.toByte()) {
                                onError(R.string.ota_firmware_version_is_too_low)
                                ToastUtils.showLong(R.string.ota_firmware_version_is_too_low)
                            } else if (status == 0x0A.toByte()) {
                                onError(R.string.operation_failed)
                                ToastUtils.showLong(R.string.operation_failed)
                            } else if (status == 0xFF.toByte()) {
                                onError(R.string.ota_update_failed)
                                ToastUtils.showLong(R.string.ota_update_failed)
                            } else {
                                onError(R.string.verification_failed)
                                ToastUtils.showLong(R.string.verification_failed)
                            }

                        }
                    }
                }


            })
    }



    /**
     * Shows the message in red and resets the page and packet counters. An error during streaming
     * sets isWriteError, so the next writePacketData call stops.
     */
    private fun onError(@StringRes resId: Int) {
        binding.tvStatus.setTextColor(getColor(R.color.red))
        binding.tvStatus.setText(resId)
        mPage = 0
        mPacketNum = 0
        isUpdate = false
        if (isDoWrite) {
            isWriteError = true
        }
    }


    /**
     * Same reset as the resource overload, for text that is already formatted.
     */
    private fun onError(str: String) {
        binding.tvStatus.setTextColor(getColor(R.color.red))
        binding.tvStatus.text = str
        mPage = 0
        mPacketNum = 0
        isUpdate = false
        if (isDoWrite) {
            isWriteError = true
        }
    }


    /**
     * 初始化设备--进入升级准备状态/mFirmwareType
     */
    private fun prepareInit() {
        // Init payload: length byte 6 (2 device-type bytes plus a 4-byte size), fixed byte 0x03,
        // opcode, the type bytes from the image, then the image size as a little-endian Int, 9
        // bytes in all.
        val bytes = ByteBuffer.allocate(9).order(ByteOrder.LITTLE_ENDIAN)
            .put(0x06.toByte())
            .put(0x03.toByte())
            .put(0xA0.toByte())  // 管理数据ID
            .put(mFirmwareDevTypeB)
            .putInt(mFirmware!!.size).array()
        // The CRC16 covers only the payload and leaves out the two header bytes.
        val crc16 = CrcUtils.newCrc16(bytes)
        val low = (crc16 and 0xFF).toByte()
        val high = (crc16 shr 8 and 0xFF).toByte()
        // Frame of 13 bytes: 2 header bytes, 9 payload bytes and 2 CRC bytes.
        val infoData = ByteBuffer.allocate(13).order(ByteOrder.LITTLE_ENDIAN)
            .put(0xAA.toByte()) // FLAGS

            .put(0x55.toByte())

            .put(bytes)
            .put(byteArrayOf(low, high))
            .array()

        // Marks the init stage so onWriteFailure can report status_ota_init_fail.
        doType = 0
        LogUtils.e("开始初始化 --- prepareInit", infoData.toHexString())
        sendData(infoData)

    }


    /**
     * Moves to the next page when pages remain, shortening the final one to mRemainder when that
     * is positive. It then resets the packet loop for the page and sends the page size to the
     * device.
     */
    private fun createPage() {
        currentPageSize = PAGE_SIZE
        if (mPage < mAllPage) {
            mPage++
            if (mPage.toFloat() == mAllPage) {
                if (mRemainder > 0) {
                    currentPageSize = mRemainder
                }
            }
        }

        // Example: a 256-byte page divides into exactly 8 packets of 32, and a 100-byte final page
        // into 4, the last holding 4 bytes.
        mRemainderPackSize = (currentPageSize % PACK_SIZE)
        mAllPacketNum = currentPageSize / PACK_SIZE
        mAllPacketNum = if (mRemainderPackSize > 0) {
            mAllPacketNum + 1
        } else {
            mAllPacketNum
        }
        mPacketNum = 0
        // Payload: length byte 4, fixed byte 0x03, opcode, then the page size as a little-endian
        // Int; the frame is 2 + 7 + 2 = 11 bytes.
        val byteArray = ByteBuffer.allocate(7).order(ByteOrder.LITTLE_ENDIAN)
            .put(0x04.toByte())
            .put(0x03.toByte())
            .put(0xA2.toByte())  // 管理数据ID
            .putInt(currentPageSize)
            .array()

        val crc16 = CrcUtils.newCrc16(byteArray)
        LogUtils.e("createPage--- ", "${byteArray.toHexString(false)}" +
                " crc:${crc16}  mPage:${mPage}")
        val low = (crc16 and 0xFF).toByte()
        val high = (crc16 shr 8 and 0xFF).toByte()
        val infoData = ByteBuffer.allocate(11).order(ByteOrder.LITTLE_ENDIAN)
            .put(0xAA.toByte()) // FLAGS

            .put(0x55.toByte())

            .put(byteArray)
            .put(byteArrayOf(low, high))
            .array()
        doType = 1
        sendData(infoData)
    }


    /**
     * Sends one data packet per call. It is driven by onWriteSuccess while isDoWrite is set, so
     * each packet goes out only after the previous write finished. After the last packet it stops
     * the chain and asks the device to check the firmware.
     */
    fun writePacketData() {
        if (isWriteError) {
            ToastUtils.showShort("写入出错")
            return
        }
        var currentSize = PACK_SIZE
        if (mPacketNum < mAllPacketNum) {
            runOnUiThread {
                // Progress is taken before the counter moves, so with 4 packets it shows 0, 25, 50
                // and 75; the value 100 comes from the check reply.
                val `val` = mPacketNum  * 100f / mAllPacketNum
                LogUtils.e("val", `val`)
                binding.pbPress.progress = `val`.toInt()
                binding.tvProgress.text = getString(R.string.progress_val, `val`)
            }
            LogUtils.e(
                "writePacketData ------- mPacketNum：$mPacketNum  mAllPacketNum：$mAllPacketNum  lastWriteIndex:$lastWriteIndex"
            )

            // Packet numbers sent to the device start at 1.
            mPacketNum++

            if (mPacketNum == mAllPacketNum) {
                if (mRemainderPackSize > 0) {
                    currentSize = mRemainderPackSize
                }
            }
            LogUtils.e(
                "writePacketData ------- mPacketNum：$mPacketNum  mAllPacketNum：$mAllPacketNum  currentSize:$currentSize"
            )
            val packBuffer = ByteArray(currentSize)

            // Reads at lastWriteIndex, which advances by each packet's size once the frame has
            // been handed to sendData.
            System.arraycopy(mFirmware, lastWriteIndex, packBuffer, 0, currentSize)

            // Length byte is the data size plus the 2 packet-number bytes from
            // Utils.shortToByteBig, so a full packet carries 34.
            val byteArray = ByteBuffer.allocate(5 + currentSize).order(ByteOrder.LITTLE_ENDIAN)
                .put((currentSize + 2).toByte())// 长度
                .put(0x03.toByte())
                .put(0xA4.toByte())  // 管理数据ID
                .put(Utils.shortToByteBig(mPacketNum.toShort()))
                .put(packBuffer)
                .array()

            val crc16 = CrcUtils.newCrc16(byteArray)
            val low = (crc16 and 0xFF).toByte()
            val high = (crc16 shr 8 and 0xFF).toByte()
            // Frame size is data + 9: 2 header bytes, 3 leading payload bytes, 2 packet-number
            // bytes and 2 CRC bytes, giving 41 for a full packet.
            val infoData = ByteBuffer.allocate(9 + currentSize).order(ByteOrder.LITTLE_ENDIAN)
                .put(0xAA.toByte())
                .put(0x55.toByte())

                .put(byteArray)
                .put(byteArrayOf(low, high))
                .array()

            doType = 1
            sendData(infoData)
            lastWriteIndex += currentSize

        } else {
            LogUtils.e("writePacketData ------- requestCheckFirmware")
            isDoWrite = false
            requestCheckFirmware()
        }
    }


    /**
     * 请求固件校验
     */
    private fun requestCheckFirmware() {
        // CRC32 of the whole image, written to the log next to the request.
        val firmwareCRC: Int = CrcUtils.crc32(mFirmware, 0, mFirmware!!.size)
        // Payload: length byte 2, fixed byte 0x03, opcode, then the packet count, which at this
        // point equals mAllPacketNum.
        val byteBuffer = ByteBuffer.allocate(5).order(ByteOrder.LITTLE_ENDIAN)
            .put(0x02.toByte())
            .put(0x03.toByte())
            .put(0xA5.toByte())  // 管理数据ID
            .put(Utils.shortToByteBig(mPacketNum.toShort()))// 实际写入的总包数
            .array()
        val crc16 = CrcUtils.newCrc16(byteBuffer)
        LogUtils.e("requestCheckFirmware--- ", "${byteBuffer.toHexString(false)} firmwareCRC:$firmwareCRC")
        val low = (crc16 and 0xFF).toByte()
        val high = (crc16 shr 8 and 0xFF).toByte()
        val byteArray2 = ByteBuffer.allocate(9).order(ByteOrder.LITTLE_ENDIAN)
            .put(0xAA.toByte())
            .put(0x55.toByte())

            .put(byteBuffer)
            .put(low)
            .put(high) // 2 crc
            .array()

        doType = 1
        sendData(byteArray2)
    }


    /**
     * Sends an opcode-only request with length byte 0; the device answers with the version reply
     * handled in the notify callback.
     */
    private fun getDevVersion() {
        val byteBuffer = ByteBuffer.allocate(3).order(ByteOrder.LITTLE_ENDIAN)
            .put(0x00.toByte())
            .put(0x03.toByte())
            .put(0xAB.toByte())  // 操作数据ID
            .array()


        val crc16 = CrcUtils.newCrc16(byteBuffer)
        val low = (crc16 and 0xFF).toByte()
        val high = (crc16 shr 8 and 0xFF).toByte()
        val byteArray2 = ByteBuffer.allocate(7).order(ByteOrder.LITTLE_ENDIAN)
            .put(0xAA.toByte())
            .put(0x55.toByte())

            .put(byteBuffer)
            .put(low)
            .put(high) // 2 crc
            .array()
        sendData(byteArray2)
    }


    /**
     * Writes one frame to the OTA characteristic. A success continues the packet chain while
     * streaming is on, and a failure either aborts streaming or, during init, reports an init
     * failure.
     */
    private fun sendData(data: ByteArray) {
        LogUtils.e("sendData111111",data.toHexString())
        BleManager.getInstance().write(mBleDevice, SERVICE_UUID_OTA, CHARACTERISTIC_UUID_OTA, data, 1, false, object :
            BleWriteCallback() {
            override fun onWriteSuccess(current: Int, total: Int, justWrite: ByteArray?) {
                LogUtils.e("onWriteSuccess",data.toHexString())
                if (isDoWrite) {
                    writePacketData()
                }
            }
            // A write failure during streaming stops the update; when the failed frame was the
            // init frame, the status shows status_ota_init_fail as well.
            override fun onWriteFailure(exception: BleException) {
                LogUtils.e("onWriteFailure",exception.toString())
                if (isDoWrite) {
                    isUpdate = false
                    isWriteError = true
                    onError(R.string.write_fail_tip)
                }
                if (doType == 0) {
                    binding.tvStatus.setTextColor(getColor(R.color.red))
                    binding.tvStatus.text = getString(R.string.status_ota_init_fail)
                }
            }
        })
    }

    /**
     * Handles the file chooser result. A path is resolved from the returned Uri, and only an
     * existing, non-empty file whose name contains ".bin" is loaded.
     */
    private val selectFileLaunch =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
            if (result.resultCode == Activity.RESULT_OK) {
                if (result.data != null) {
                    val data = Objects.requireNonNull(result.data)!!.data
                    val filePath = GetFilePathFromUri.getFileAbsolutePath(this, data)
                    if (!TextUtils.isEmpty(filePath)) {
                        val file = FileUtils.getFileByPath(filePath)
                        if (file != null && file.exists() && file.length() > 0) {
                            if (!TextUtils.isEmpty(file.name) && file.name.contains(".bin")) {
                                showFile(file)
                                return@registerForActivityResult
                            }
                            // Reached only for an existing non-empty file without ".bin" in its
                            // name; an empty path or missing file is ignored without a message.
                            ToastUtils.showLong(this.getResString(R.string.select_firm_tip, "select_firm_tip"))
                        }
                    }
                }
            }
        }

    private fun setViewText() {
        binding.tvStart.text = this.getResString(R.string.start_upgrade, "start_upgrade")
        binding.tvGetNewFirmware.text = this.getResString(R.string.get_new_firmware, "get_new_firmware")
        binding.tvFirmwareUpdate.text = this.getResString(R.string.select_firmware, "select_firmware")
    }

    /**
     * Loads an image into mFirmware, keeps bytes 2 and 3 as the device type sent by prepareInit,
     * and shows bytes 5 and 4 as version numbers beside the file name and its size in KB. The
     * image must be at least 6 bytes long.
     */
    fun showFile(file: File) {
        mFirmware = FileIOUtils.readFile2BytesByChannel(file)
        if (mFirmware != null) {
            mFirmwareDevTypeB = ByteArray(2)
            System.arraycopy(mFirmware, 2, mFirmwareDevTypeB, 0, 2)
            mFirmwareDevType = Utils.byteToShort_HL(mFirmwareDevTypeB, 0)
            val byteArray = ByteArray(1)
            System.arraycopy(mFirmware, 4, byteArray, 0, 1)
            val byteArray1 = ByteArray(1)
            System.arraycopy(mFirmware, 5, byteArray1, 0, 1)
            val first = byteArray1[0].toInt() and 0xFF
            val newVal = byteArray[0].toInt() and 0xFF

            LogUtils.e("----------", first, newVal)
            // Example: a 10240-byte file is shown as 10.0 KB in the firmware_name format, followed
            // by byte 5 and then byte 4.
            binding.tvFirmwareName.text = this.getResString(R.string.firmware_name, "firmware_name",
                file.name , file.length() / 1024f, first, newVal)
        }
    }


    private fun getViewTextOrNull(keyStr: String):String? {
        val resStr = App.instance?.getViewTextOrNull(keyStr)
        LogUtils.e("getViewTextOrNull", keyStr, resStr)
        return resStr
    }

    /**
     * Prefers the text that App holds for keyStr and falls back to the string resource when that
     * text is null or empty.
     */
    private fun getResString(@StringRes resId: Int, keyStr: String):String {
        var resStr = getViewTextOrNull(keyStr)
        if (TextUtils.isEmpty(resStr)) {
            resStr = getString(resId)
        }
        return resStr!!
    }

    /**
     * Same lookup without logging, then formats the text with Locale.CHINA and the given
     * arguments.
     */
    private fun getResString(@StringRes resId: Int, keyStr: String, vararg  formatArgs: Any):String {
        var resStr = App.instance?.getViewTextOrNull(keyStr)
        if (TextUtils.isEmpty(resStr)) {
            resStr = getString(resId)
        }
        return  String.format(Locale.CHINA, resStr!!, *formatArgs)
    }


    /**
     * Disconnects every device before tearing down the BLE manager, and only then lets the base
     * class finish destroying the screen.
     */
    override fun onDestroy() {
        BleManager.getInstance().disconnectAllDevice()
        BleManager.getInstance().destroy()
        super.onDestroy()
    }



    /**
     * Queries the update server and offers a download when the server version is newer than
     * devVer. The loading dialog is created once and reused, and a failed request is only logged.
     */
    suspend fun checkFirmwareVer(devVer: String) {
        if (mLoadDialog == null) {
            mLoadDialog = LoadingDialog(this, "")
        }
        mLoadDialog?.showPopupWindow()
        val url = "http://updates.example?mod=io&op=api&type=new&rid=YOUR_RID&gid=81&token=YOUR_TOKEN"

        RxHttp.get(url)
            .toClass<VersionBean>()
            .awaitResult {
                mLoadDialog?.dismiss()
                it.newVer?.let { newV ->
                    val ver = newV.ver
                    if (!TextUtils.isEmpty(ver)) {
                        val strArr = ver.split('.')
                        val verStr = if (strArr.size > 3) {
                             getString(R.string.ver_num, strArr[0], strArr[1], strArr[2])
                        } else {
                            ver
                        }

                        val compare = Utils.compareVersion(verStr, devVer)
                        LogUtils.e("checkAppVersion", compare, newV.push_type, newV.ver)
                        // Only a result of 1 from Utils.compareVersion offers the update dialog;
                        // every other result shows new_version_tip1.
                        if (compare == 1) {
                            val popup = UpdateAppDialog(this@InfraredActivity, newV, true)
                            popup.setOnUpdateAppListener {
                                downFile(this@InfraredActivity, "IR.bin", newV.url)
                            }
                            popup.showPopupWindow()
                        } else {
                            showWarnToast(getResString(R.string.new_version_tip1, "new_version_tip1"))
                        }
                    }
                }
        }.onFailure { e ->
            mLoadDialog?.dismiss()
            LogUtils.e("checkAppVersion", e.message)
        }
    }



    /**
     * Downloads the image as "IR.bin" while a centered dialog shows progress. A finished download
     * is loaded through showFile, and a failed one only closes the dialog.
     */
    private fun downFile(context: Context, name: String, url: String) {
        Log.e("downAppFile", "---下载文件链接---- $url")
        val downFileDialog = DownFileDialog(this)
        downFileDialog.setPopupGravity(Gravity.CENTER)
        downFileDialog.showPopupWindow()
        downFileDialog.setTitle(getViewTextOrNull("download_profile1") ?: getString(R.string.download_profile1))
        lifecycleScope.launch {
            val listener =  object : OnDownListener {
                override fun downProgress(currentProgress: Int, currentSize: Long, totalSize: Long) {
                    downFileDialog.updateProgress(currentProgress)
                }

                override fun downResult(path: String) {
                    downFileDialog.dismiss()
                    FileUtils.getFileByPath(path)?.let { showFile(it) }
                }

                override fun downFail() {
                    downFileDialog.dismiss()
                }
            }
            DownFileUtil.downFile( context,name, url, listener)
        }
    }


    /**
     * Returns the first file whose name contains name, searching the "export-json" external files
     * folder before the root external files folder, or null when neither has a match.
     */
    private fun getFile(name: String): File? {
        var f = getExternalFilesDir("export-json")?.listFiles()
        if (f != null && f.isNotEmpty()){
            for (file in f) {
                if (file.name.contains(name)){
                    return file
                }
            }
        }
        f = getExternalFilesDir("")?.listFiles()
        if (f != null && f.isNotEmpty()){
            for (file in f) {
                if (file.name.contains(name)){
                    return file
                }
            }
        }
        return  null
    }

}
