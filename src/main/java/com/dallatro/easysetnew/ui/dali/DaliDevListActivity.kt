/*
 * Connects over BLE to the device named by the mac extra, reads its device list one entry at a
 * time, and lets the user delete rows or add devices that arrive from other screens. Every frame
 * is written through sendData, and replies arrive as notifications on the same characteristic in
 * onCharacteristicChanged. Shared fields choose which reply handler runs: mIsGetDevList and
 * mSendType for the list fetch, and mDoType, mSelectPosition, mAddList and sendIndex for deletes
 * and adds. After each successful change, the adapter rows are saved as JSON in SharedPreferences
 * under a key ending in the device MAC. MyHandler counts seconds after each write and closes the
 * loading dialog if no reply arrives in time.
 */
package com.dallatro.easysetnew.ui.dali

import android.bluetooth.BluetoothGatt
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.text.TextUtils

import androidx.activity.result.contract.ActivityResultContracts

import com.blankj.utilcode.util.GsonUtils
import com.blankj.utilcode.util.LogUtils
import com.blankj.utilcode.util.SPUtils
import com.blankj.utilcode.util.ToastUtils
import com.dallatro.easysetnew.R
import com.dallatro.easysetnew.base.BaseBindingActivity
import com.dallatro.easysetnew.data.DaliChilDevBean
import com.dallatro.easysetnew.data.EventBusMessageBean
import com.dallatro.easysetnew.databinding.ActivityDaliDevListBinding
import com.dallatro.easysetnew.databinding.ViewDevListEmptyBinding
import com.dallatro.easysetnew.ui.dialog.CommonTipDialog
import com.dallatro.easysetnew.ui.dialog.LoadingDialog
import com.dallatro.easysetnew.ui.web.EasyWebActivity
import com.dallatro.easysetnew.utils.Utils
import com.dallatro.easysetnew.utils.CrcUtils
import com.dallatro.easysetnew.utils.readByteArrayBE
import com.dallatro.easysetnew.utils.toHexString
import com.dallatro.easysetnew.utils.fastble.BleManager
import com.dallatro.easysetnew.utils.fastble.callback.BleGattCallback
import com.dallatro.easysetnew.utils.fastble.callback.BleMtuChangedCallback
import com.dallatro.easysetnew.utils.fastble.callback.BleNotifyCallback
import com.dallatro.easysetnew.utils.fastble.callback.BleScanAndConnectCallback
import com.dallatro.easysetnew.utils.fastble.callback.BleWriteCallback
import com.dallatro.easysetnew.utils.fastble.data.BleDevice
import com.dallatro.easysetnew.utils.fastble.exception.BleException
import com.dallatro.easysetnew.utils.fastble.scan.BleScanRuleConfig
import com.dallatro.easysetnew.utils.recycleview.GridSpaceItemDecoration
import com.king.camera.scan.CameraScan

import java.lang.ref.WeakReference
import java.nio.ByteBuffer
import java.nio.ByteOrder
import java.nio.charset.StandardCharsets

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * The fields below are read and written by the BLE callbacks, the click listeners and MyHandler,
 * so the meaning of a reply depends on which of them were set last.
 */
class DaliDevListActivity : BaseBindingActivity<ActivityDaliDevListBinding>() {
    private lateinit var mLoadingDialog: LoadingDialog
    /**
     * Null until it is found among the connected devices or set by a successful scan-and-connect;
     * every write and notify call passes it as is.
     */
    private var mBleDevice: BleDevice? = null
    private var mMacAddress: String? = null
    /**
     * The position of each label is the device type code minus one (see parseDevice), so
     * reordering this array relabels devices.
     */
    private lateinit var mTypeArray: Array<String>
    /**
     * The row chosen for deletion; the add/delete reply handler removes this row only after
     * checking that it is still within the adapter's range.
     */
    private var mSelectPosition = 0

    /**
     * The last frame that found the link down; onNotifySuccess resends it when reConnect is set.
     */
    private var mData: ByteArray? = null
    /**
     * Stays true until notifications first succeed, so the device list is fetched only once per
     * activity; later notify successes just close the dialog.
     */
    private var mIsFirst = true
    private var reConnect = false

    /**
     * Seconds counted by MyHandler since the last write or reply. A value of 0 restarts the count,
     * and -1 ends the tick chain because the next increment gives 0, which is not rescheduled.
     */
    private var mWriteTime = 0
    private var mIsJump = false
    /**
     * The operation in progress: 1 is the list fetch, 2 is a delete and 3 is an add. The reply and
     * write-failure handlers treat any value other than 2 as an add when picking their messages.
     */
    private var mDoType = 0

    /**
     * Index into mAddList of the add frame awaiting its reply; it advances on each success and
     * resets to 0 after the last item.
     */
    private var sendIndex = 0
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Registered before any BLE work so that onMessageEvent can receive add batches; it is
        // unregistered in onDestroy.
        EventBus.getDefault().register(this)
        mMacAddress = intent.getStringExtra("mac")
        val title = intent.getStringExtra("name")
        mTypeArray = arrayOf(
            getString(R.string.gateway),
            getString(R.string.dimming_lamp),
            getString(R.string.color_temperature_lamp),
            getString(R.string.rgb_lamp),
            getString(R.string.human_body_sensor),
            getString(R.string.light_sensor),
            getString(R.string.human_and_light_sense),
            getString(R.string.curtain),
            getString(R.string.switch_panel),
            getString(R.string.touch_panel)
        )
        setSupportActionBar(binding.toolbar)
        supportActionBar?.apply {
            setTitle(title)
            setDisplayHomeAsUpEnabled(true)
            setDisplayShowHomeEnabled(true)
        }
        binding.toolbar.setNavigationOnClickListener { finish() }
        // Clearing mIsGetDevList here sends every later notification to the add/delete branch of
        // onCharacteristicChanged.
        binding.tvOk.setOnClickListener {
            mIsJump = true
            mIsGetDevList = false
            val intent = Intent(this, DaliSetActivity::class.java)
            intent.putExtra("ble", mBleDevice)
            addDevLaunch.launch(intent)
        }
        binding.tvUpdate.setOnClickListener {
            showUpdateDialog()
        }
        mAdapter =
            DaliDevListAdapter()
        binding.rvView.adapter = mAdapter
        binding.rvView.addItemDecoration(GridSpaceItemDecoration(25, true).setNoShowSpace(0, 0))
        // This local shadows the activity binding and is used only to inflate the empty view.
        val binding = ViewDevListEmptyBinding.inflate(layoutInflater)
        mAdapter.setEmptyView(binding.root)
        // Only the delete icon in each row reacts to clicks, and it opens the delete confirmation
        // for that position.
        mAdapter.addChildClickViewIds(R.id.iv_delete)
        mAdapter.setOnItemChildClickListener { adapter, view, position ->
            deleteDialog(position)
        }
        // The dialog stays up through connect, notify and list fetch. onConnectFail and
        // onNotifyFailure toast and finish only while it is showing, so a closed dialog also stops
        // those exits.
        mLoadingDialog = LoadingDialog(this@DaliDevListActivity, getString(R.string.ble_connecting), true)
        mLoadingDialog.showPopupWindow()
        if (mBleDevice != null && TextUtils.isEmpty(mMacAddress)) {
            mMacAddress = mBleDevice?.mac
        }
        // The scan rule matches only this MAC and times out after 8000 ms.
        if (!TextUtils.isEmpty(mMacAddress)) {
            val scanRuleConfig = BleScanRuleConfig.Builder()
                .setDeviceMac(mMacAddress)
                .setAutoConnect(true)
                .setScanTimeOut(8000)
                .build()
            BleManager.getInstance().initScanRule(scanRuleConfig)
        }
        // An existing connection is reused by looking up the device by MAC among the connected
        // ones; otherwise a scan-and-connect starts. Both paths end in initBle.
        if (BleManager.getInstance().isConnected(mMacAddress)) {
            val bles = BleManager.getInstance().allConnectedDevice
            if (bles != null && bles.size > 0) {
                for (ble in bles) {
                    if (ble.mac == mMacAddress) {
                        mBleDevice = ble
                        break
                    }
                }
            }
            initBle()
        } else {
            connectBle()
        }
    }

    /**
     * The entry count reported in the count reply (data[6]); it starts at 1 and bounds the
     * per-index requests.
     */
    private var mMaxDevCount = 1
    private fun connectBle() {
        BleManager.getInstance().setReConnectCount(2)
        BleManager.getInstance().scanAndConnect(object : BleScanAndConnectCallback() {
            override fun onScanStarted(success: Boolean) {

            }

            override fun onScanning(result: BleDevice?) {

            }

            // Only a null result is handled here, and it closes the screen; when a device is
            // found, the flow continues in onConnectSuccess or onConnectFail.
            override fun onScanFinished(scanResult: BleDevice?) {
                if (scanResult == null) {
                    if (mLoadingDialog.isShowing) {
                        mLoadingDialog.dismiss()
                    }
                    ToastUtils.showLong(R.string.no_found_dev)
                    finish()
                    LogUtils.e("未找到设备")
                }
            }

            override fun onStartConnect() {

            }

            // The failure handling runs 1000 ms later on the UI thread through the root view, and
            // the activity finishes only if the dialog is still showing then.
            override fun onConnectFail(bleDevice: BleDevice?, exception: BleException?) {
                binding.root.postDelayed({
                    if (mLoadingDialog.isShowing) {
                        mLoadingDialog.dismiss()
                        ToastUtils.showLong(R.string.ble_connect_fail)
                        finish()
                    }
                }, 1000)
            }

            override fun onConnectSuccess(bleDevice: BleDevice?, gatt: BluetoothGatt?, status: Int) {
                mBleDevice = bleDevice
                initBle()
            }

            override fun onDisConnected(
                isActiveDisConnected: Boolean,
                device: BleDevice?,
                gatt: BluetoothGatt?,
                status: Int
            ) {

            }

        })
    }

    private var mFailNotifyNum = 0
    /**
     * Turns on notifications for the service and characteristic pair that sendData also writes to,
     * so every reply comes through here. It runs after the first connect and again after each
     * reconnect made by sendData.
     */
    private fun initBle() {
        if (mLoadingDialog.isShowing) {
            mLoadingDialog.setTip(getString(R.string.initializing))
        }
        BleManager.getInstance().notify(
            mBleDevice, "0002ffff-0000-1000-8000-00805f9b34fb", "0003FFFF-0000-1000-8000-00805F9B34FB",
            object : BleNotifyCallback() {
                override fun onNotifySuccess() {
                    LogUtils.e("-------打开通知成功----------$reConnect")
                    // The MTU is requested on every notify success, including the ones that follow
                    // a reconnect.
                    setMtu()
                    mFailNotifyNum = 0
                    // The first success starts the list fetch after 600 ms; later successes come
                    // from reconnects and only close the dialog after 1000 ms.
                    if (mIsFirst) {
                        mIsFirst = false
                        binding.root.postDelayed({
                            getDevList()
                        }, 600)
                    }else{
                        binding.root.postDelayed({
                            if (mLoadingDialog.isShowing) {
                                mLoadingDialog.dismiss()
                            }
                        }, 1000)
                    }
                    // reConnect is set only by the reconnect path in sendData, which parks the
                    // unsent frame in mData; the frame is resent here once notifications are back
                    // on, so its reply can be received.
                    if (reConnect) {
                        reConnect = false
                        if (mData != null) {
                            sendData(mData!!)
                        }
                    }

                }

                // While the dialog is up, a notify failure closes the screen; once the dialog is
                // gone, the failure is only counted.
                override fun onNotifyFailure(exception: BleException?) {
                    LogUtils.e("-------打开通知失败----------")
                    mFailNotifyNum++
                    if (mLoadingDialog.isShowing) {
                        mLoadingDialog.dismiss()
                        ToastUtils.showLong(R.string.init_fail)
                        finish()
                    }
                }

                // Every reply first resets the write watchdog and is then routed by mIsGetDevList.
                // The list fetch reads a result byte at data[5] and ignores replies of 6 bytes or
                // fewer; adds and deletes read a status byte at data[4] and ignore replies of 4
                // bytes or fewer.
                override fun onCharacteristicChanged(data: ByteArray?) {
                    if (data != null) {
                        LogUtils.e("onCharacteristicChanged", data.toHexString(true))
                    }
                    mWriteTime = 0
                    //获取设备列表
                    if (mIsGetDevList) {
                        // mSendType 1 means this reply answers the 0xa3 count request, where
                        // data[5] == 1 is success and data[6] is the count. A count of 0 saves an
                        // empty string as this device's cached list and closes the dialog; a
                        // positive count switches to per-index requests starting at 0.
                        if (mSendType == 1) {
                            mCurrentIndex = 0
                            if (data != null && data.size > 6) {
                                val type = data[5].toInt()
                                if (type == 1) {
                                    LogUtils.e("mMaxDevCount", mMaxDevCount)
                                    mMaxDevCount = data[6].toInt()
                                    if (mMaxDevCount > 0) {
                                        mSendType = 2
                                        sendGetDevListCMD(mCurrentIndex, false)
                                    }else{
                                        val ble = mBleDevice
                                        ble?.let {
                                            SPUtils.getInstance().put(
                                                "key_dali_touch_panel_dev_list_" + it.mac, ""
                                            )
                                        }
                                        if (mLoadingDialog.isShowing) {
                                            mLoadingDialog.dismiss()
                                        }
                                    }
                                } else {
                                    ToastUtils.showLong(R.string.get_dev_info_fail)
                                }
                            }
                        } else {
                            // This is the reply to the 0xa4 request for mCurrentIndex. On success
                            // the entry is parsed and the next index requested, and the tip shows
                            // a whole percent, for example 3 * 100 / 8 = 37 after the third of 8
                            // entries. When the index reaches mMaxDevCount, mList is shown. Any
                            // other result re-requests the same index up to three times (counted
                            // in mGetDevInfoNum) and then only toasts, leaving the dialog to
                            // MyHandler's timeout.
                            if (data != null && data.size > 6) {
                                val type = data[5].toInt()
                                if (type == 1) {
                                    parseDevice(data)
                                    mGetDevInfoNum = 0
                                    mCurrentIndex++
                                    if (mCurrentIndex < mMaxDevCount) {
                                        if (mLoadingDialog.isShowing) {
                                            mLoadingDialog.setTip(getString(R.string.get_dev_info, mCurrentIndex * 100 / mMaxDevCount))
                                        }
                                        sendGetDevListCMD(mCurrentIndex, false)
                                    } else {
                                        mWriteTime = 0
                                        mAdapter.setList(mList)
                                        if (mLoadingDialog.isShowing) {
                                            mLoadingDialog.dismiss()
                                        }
                                    }
                                } else {
                                    if (mGetDevInfoNum < 3) {
                                        mGetDevInfoNum++
                                        sendGetDevListCMD(mCurrentIndex, false)
                                    } else {
                                        ToastUtils.showLong(R.string.get_dev_info_fail)
                                    }
                                }
                            }
                        }
                    } else {  //增加或删除
                        if (data != null && data.size > 4) {
                            val status = data[4]
                            LogUtils.e("doType", "status:${status.toInt()}", data.toHexString(false))
                            // Status 1 is success, status 2 removes the row on a delete without
                            // saving and counts as a failure on an add, and any other value is a
                            // failure.
                            when (status.toInt()) {
                                1 -> {
                                    if (mDoType == 2) {
                                        ToastUtils.showLong(R.string.delete_success)
                                        if (mSelectPosition >= 0 && mSelectPosition < mAdapter.itemCount) {
                                            mAdapter.removeAt(mSelectPosition)
                                        }
                                        // The cache is rebuilt from the adapter's current rows, so
                                        // it matches the list after the removal.
                                        val json = GsonUtils.toJson(mAdapter.data)
                                        mMacAddress?.let {
                                            SPUtils.getInstance()
                                                .put("key_dali_touch_panel_dev_list_" + it, json)
                                        }
                                    } else {
                                        // Adds go one frame per round trip: each success appends
                                        // the current item and only then sends the next. Three
                                        // items take three rounds with sendIndex 0, 1 and 2,
                                        // posting event type 4 after the first two and type 1
                                        // after the last.
                                        mAdapter.addData(mAddList[sendIndex])
                                        if (sendIndex + 1 < mAddList.size) {
                                            val bean = EventBusMessageBean()
                                            bean.type = 4
                                            bean.id = mAddList[sendIndex].id
                                            EventBus.getDefault().post(bean)
                                            sendIndex++
                                            sendAddItemCMD()
                                        } else {
                                            sendIndex = 0
                                            val bean = EventBusMessageBean()
                                            bean.type = 1
                                            EventBus.getDefault().post(bean)
                                            ToastUtils.showLong(R.string.add_success)
                                            mBleDevice?.let {
                                                val json = GsonUtils.toJson(mAdapter.data)
                                                SPUtils.getInstance()
                                                    .put(
                                                        "key_dali_touch_panel_dev_list_" + it.mac,
                                                        json
                                                    )
                                            }
                                        }
                                    }
                                }
                                2 -> {
                                    if (mDoType == 2) {
                                        if (mSelectPosition >= 0 && mSelectPosition < mAdapter.itemCount) {
                                            mAdapter.removeAt(mSelectPosition)
                                        }
                                    } else {
                                        ToastUtils.showLong(R.string.add_fail)
                                    }
                                }
                                else -> {
                                    if (mDoType == 2) {
                                        ToastUtils.showLong(R.string.delete_fail)
                                    } else {
                                        ToastUtils.showLong(R.string.add_fail)
                                    }
                                }
                            }
                        }
                    }
                }

            })
    }

    private fun setMtu() {
        // Requests an MTU of 100; the outcome is only logged.
        BleManager.getInstance().setMtu(mBleDevice, 100, object : BleMtuChangedCallback() {
            override fun onSetMTUFailure(exception: BleException?) {
                LogUtils.e("MTU设置失败:$exception")
            }

            override fun onMtuChanged(mtu: Int) {
                LogUtils.e("MTU设置成功:$mtu")
            }

        })
    }

    /**
     * Entries parsed during the single list fetch that mIsFirst allows; they are shown all at once
     * when the last index is answered.
     */
    private val mList = java.util.ArrayList<DaliChilDevBean>()
    private fun getJson(data: ByteArray) {
        val temp = data.size - 8
        if (temp > 0) {
            val bytes = data.readByteArrayBE(6, temp)
            mJsonByteBuffer?.put(bytes)
        }
    }

    /**
     * True from getDevList until tvOk is pressed or a delete is confirmed. It selects the list
     * branch in onCharacteristicChanged and the list failure toast in onWriteFailure.
     */
    private var mIsGetDevList = false
    /**
     * Index of the entry being requested, and also the numerator of the progress percentage.
     */
    private var mCurrentIndex = 0
    private var mGetDevInfoNum = 0
    private var mSendType = 0  //0. 默认 1.获取长度 2. 获取数据

    /**
     * Handles the result from DaliSetActivity by appending each returned bean and saving all
     * adapter rows as JSON under the key for the returned mac extra; an empty or missing list
     * changes nothing.
     */
    private  val addDevLaunch =registerForActivityResult(ActivityResultContracts.StartActivityForResult()){
        if (it.resultCode == RESULT_OK && it.data != null) {
            val list = it.data!!.getParcelableArrayListExtra<DaliChilDevBean>("list")
            val stringExtra = it.data!!.getStringExtra("mac")
            if (list != null && list.size > 0) {
                for (item in list) {
                    mAdapter.addData(item)
                }
                val json = GsonUtils.toJson(mAdapter.data)
                SPUtils.getInstance().put("key_dali_touch_panel_dev_list_" + stringExtra, json)
            }
        }
    }

    /**
     * Runs on the main thread. A type 3 event with a non-empty list replaces mAddList and starts
     * sending add frames at sendIndex, which the last completed batch reset to 0; other event
     * types are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: EventBusMessageBean) {
        when (event.type) {
            3 -> {
                val listAll = event.daliChildDevBeanList
                if (listAll != null && listAll.size > 0) {
                    mAddList.clear()
                    mAddList.addAll(listAll)
                    mDoType = 3
                    sendAddItemCMD()
                }
            }
        }
    }

    /**
     * Starts the two-phase fetch: mSendType 1 sends the 0xa3 count request, and
     * onCharacteristicChanged then drives the 0xa4 requests.
     */
    private fun getDevList() {
        mIsGetDevList = true
        mDoType = 1
        if (!mLoadingDialog.isShowing) {
            mLoadingDialog.showPopupWindow()
        }
        mLoadingDialog.setTip(getString(R.string.get_dev_info, 0))
        mSendType = 1
        sendGetDevListCMD(0, true)
    }

    /**
     * Frames are AA 55, a payload-length byte, 0x0D, the payload and a two-byte CRC. The count
     * request payload is just A3, giving the 7-byte frame AA 55 01 0D A3 plus CRC. An index
     * request carries A4 and the index, so index 2 gives AA 55 02 0D A4 02 plus CRC, 8 bytes. The
     * index is cut to one byte.
     */
    private fun sendGetDevListCMD(
        index: Int,
        getNum: Boolean
    ) {
        val byte = if (getNum) 0xa3 else 0xa4
        if (getNum) {
            var byteBuffer: ByteBuffer = ByteBuffer.allocate(1 * 1)
                .order(ByteOrder.LITTLE_ENDIAN)
            byteBuffer.put(byte.toByte())
            val temp = byteBuffer.array()
            byteBuffer = ByteBuffer.allocate(2 + temp.size)
                .order(ByteOrder.LITTLE_ENDIAN)
            byteBuffer.put(temp.size.toByte())
                .put(0x0d.toByte())
                .put(temp)
            val bytes: ByteArray = byteBuffer.array()
            // CrcUtils.newCrc16 covers the length byte, 0x0D and the payload but not the AA 55
            // header, and the result is appended low byte first.
            val crc = CrcUtils.newCrc16(bytes)
            val crcByte = ByteArray(2)
            crcByte[1] = (crc shr 8 and 0xff).toByte()
            crcByte[0] = (crc and 0xff).toByte()
            byteBuffer = ByteBuffer.allocate(2 + 2 + bytes.size)
                .order(ByteOrder.LITTLE_ENDIAN)
            byteBuffer.put(0xaa.toByte())
                .put(0x55.toByte())
                .put(bytes)
                .put(crcByte)
            LogUtils.e("sendGetDevListCMD 获取总设备数:", byteBuffer.array().toHexString())
            sendData(byteBuffer.array())
        } else {
            var byteBuffer: ByteBuffer = ByteBuffer.allocate(1 * 2)
                .order(ByteOrder.LITTLE_ENDIAN)
            byteBuffer.put(byte.toByte())
                .put(index.toByte())
            val temp = byteBuffer.array()
            byteBuffer = ByteBuffer.allocate(2 + temp.size)
                .order(ByteOrder.LITTLE_ENDIAN)
            byteBuffer.put(temp.size.toByte())
                .put(0x0d.toByte())
                .put(temp)
            val bytes: ByteArray = byteBuffer.array()
            val crc = CrcUtils.newCrc16(bytes)
            val crcByte = ByteArray(2)
            crcByte[1] = (crc shr 8 and 0xff).toByte()
            crcByte[0] = (crc and 0xff).toByte()
            byteBuffer = ByteBuffer.allocate(2 + 2 + bytes.size)
                .order(ByteOrder.LITTLE_ENDIAN)
            byteBuffer.put(0xaa.toByte())
                .put(0x55.toByte())
                .put(bytes)
                .put(crcByte)
            LogUtils.e("sendGetDevListCMD 获取第几个设备:", byteBuffer.array().toHexString(), mCurrentIndex)
            sendData(byteBuffer.array())
        }
    }


    /**
     * Builds the delete frame for the adapter row at the sendIndex parameter, not the field. It
     * uses the same layout as sendAddItemCMD, except that the first payload byte is 0x00 and
     * sceneDevType is always written.
     */
    private fun sendCMD(sendIndex: Int) {
        val item = mAdapter.getItem(sendIndex)
        val addressId =  item.addressId
        val type =  item.addType
        // Only addType 2 sends item.type in the two-byte time field, little-endian because of the
        // buffer order; other kinds send 0.
        val time = if (type == 2) item.type else 0
        // The payload is 15 fixed bytes plus the UTF-8 name plus a trailing 0x00. The fixed bytes
        // are op, 0x02, addType, type, scene type, addressId, a 2-byte time, 2 zero bytes, 4 zero
        // bytes and the name length. A 4-byte name gives 20 payload bytes, a length byte of 0x14
        // and a 26-byte frame.
        val byteBuffer = ByteBuffer.allocate(item.name.toByteArray().size + 15 + 1)
            .order(ByteOrder.LITTLE_ENDIAN)
        byteBuffer.put(0x00.toByte()) //添加或删除编号
            .put(0x02.toByte())
            .put(type.toByte())
            .put(item.type.toByte())
            .put(item.sceneDevType.toByte())
            .put(addressId.toByte()) //addressId
            .putShort(time.toShort())
            .putShort(0x00.toShort())
            .putInt(0)
            .put(item.name.toByteArray().size.toByte())
            .put(item.name.toByteArray())
            .put(0x00.toByte())
        val temp = byteBuffer.array()
        val byteBuff = ByteBuffer.allocate(2 + temp.size)
            .order(ByteOrder.LITTLE_ENDIAN)
        byteBuff.put(temp.size.toByte())
            .put(0x0d.toByte())
            .put(temp)
        val crc = CrcUtils.newCrc16(byteBuff.array())
        val crcByte = ByteArray(2)
        crcByte[1] = (crc shr 8 and 0xff).toByte()
        crcByte[0] = (crc and 0xff).toByte()
        val sendByteBuffer = ByteBuffer.allocate(2 + 2 + byteBuff.array().size)
            .order(ByteOrder.LITTLE_ENDIAN)
        sendByteBuffer.put(0xaa.toByte())
            .put(0x55.toByte())
            .put(byteBuff.array())
            .put(crcByte)
        LogUtils.e("sendData:", sendByteBuffer.array().toHexString())
        sendData(sendByteBuffer.array())
    }

    /**
     * Writes the frame if the device is connected. Otherwise it reconnects and passes the frame to
     * initBle through mData and reConnect, so the frame goes out only after notifications are
     * re-enabled.
     */
    private fun sendData(data: ByteArray) {
        BleManager.getInstance().allConnectedDevice
        if (BleManager.getInstance().isConnected(mBleDevice)) {
            BleManager.getInstance().write(
                mBleDevice,
                "0002ffff-0000-1000-8000-00805f9b34fb",
                "0003FFFF-0000-1000-8000-00805F9B34FB",
                data,
                false,
                object : BleWriteCallback() {
                    override fun onWriteSuccess(current: Int, total: Int, justWrite: ByteArray?) {
                        LogUtils.e("onWriteSuccess", justWrite)
                        mWriteTime = 0
                        // Each successful write starts a new one-second tick chain in MyHandler,
                        // so several chains can run at once, each adding to mWriteTime.
                        mHandler.sendEmptyMessageDelayed(1000, 1000)
                    }

                    override fun onWriteFailure(exception: BleException) {
                        // -1 ends the tick chains at their next tick and marks the write as
                        // failed.
                        mWriteTime = -1
                        if (mLoadingDialog.isShowing) {
                            mLoadingDialog.dismiss()
                        }
                        if (mIsGetDevList) {
                            ToastUtils.showLong(R.string.get_dev_info_fail)
                        } else {
                            if (mDoType == 2) {
                                ToastUtils.showLong(R.string.delete_fail)
                            } else {
                                ToastUtils.showLong(R.string.add_fail)
                            }
                        }
                        LogUtils.e("onWriteFailure", exception.toString())
                    }

                })
        } else {
            BleManager.getInstance().connect(mBleDevice, object : BleGattCallback() {
                override fun onStartConnect() {

                }

                // After a failed reconnect this frame is not kept; mData still holds whichever
                // frame was parked before.
                override fun onConnectFail(bleDevice: BleDevice?, exception: BleException?) {
                    if (mLoadingDialog.isShowing) {
                        mLoadingDialog.dismiss()
                    }
                    ToastUtils.showLong(R.string.ble_connect_fail)
                    LogUtils.e("重连：连接失败", exception.toString())

                }

                // The unsent frame is parked and reConnect raised before initBle, whose notify
                // success resends it.
                override fun onConnectSuccess(bleDevice: BleDevice?, gatt1: BluetoothGatt?, status: Int) {
                    mData = data
                    reConnect = true
                    LogUtils.e("重连：连接成功", reConnect)
                    initBle()
                }

                override fun onDisConnected(
                    isActiveDisConnected: Boolean,
                    device: BleDevice?,
                    gatt: BluetoothGatt?,
                    status: Int
                ) {

                }
            })
        }
    }

    private lateinit var mAdapter: DaliDevListAdapter

    /**
     * Message 1000 adds one to mWriteTime each second. Above 20 it sets -1 and closes the loading
     * dialog, from 1 to 20 it reschedules, and at 0 (coming from -1) it stops. Because every write
     * and reply resets the count, the dialog closes after 21 ticks without either. The activity is
     * reached through a WeakReference, so a tick whose activity has been collected does nothing.
     */
    private class MyHandler(val wrActivity: WeakReference<DaliDevListActivity>, ) : Handler(Looper.getMainLooper()) {
        override fun handleMessage(msg: Message) {
            super.handleMessage(msg)
            val activity = wrActivity.get()
            activity?.let {
                when (msg.what) {
                    1000 -> {
                        activity.mWriteTime += 1
                        if (activity.mWriteTime > 20) {
                            activity.mWriteTime = -1
                            if (activity.mLoadingDialog.isShowing) {
                                activity.mLoadingDialog.dismiss()
                            }
                        } else if (activity.mWriteTime > 0) {
                            activity.mHandler.sendEmptyMessageDelayed(1000, 1000)
                        }
                    }
                }
            }
        }
    }

    /**
     * Decodes one list entry and skips replies of 19 bytes or fewer. The fields are addType at 7,
     * the type code at 8, a byte at 9 passed as the bean's last argument, addressId at 10, two
     * bytes at 11 converted by Utils.byteToShort_HL, the name length at 19 and the UTF-8 name from
     * 20.
     */
    private fun parseDevice(data: ByteArray) {
        if (data.size > 2) {
            if (data.size > 19) {
                val addType = data[7].toInt()  // addType
                var type = data[8].toInt() //Type
                val baister = data[9].toInt()
                val addressId = data[10].toInt() //addressId
                val time = data.readByteArrayBE(11, 2)
                val nameLen = data[19]
                val nameSize = nameLen.toInt()
                // The name is read only when data.size is greater than 20 + nameSize, so a 4-byte
                // name needs at least 25 bytes; otherwise it is empty.
                val name =
                    if (data.size > (20 + nameSize)) String(data.readByteArrayBE(20, nameSize), StandardCharsets.UTF_8) else ""
                // Type codes are 1-based, so code 2 becomes index 1, the dimming lamp label; code
                // 0, negative bytes and codes past the array give an empty label.
                type -= 1
                var typeStr = ""
                if (mTypeArray.size > type && type >= 0) {
                    typeStr = mTypeArray[type]
                }
                val daliChilDevBean =
                    DaliChilDevBean(name, Utils.byteToShort_HL(time, 0), typeStr, addressId, getString(R.string.address_num, addressId), addType, baister)
                LogUtils.e("parseDevice", "addType:$addType", Utils.byteToShort_HL(time, 0))
                mList.add(daliChilDevBean)
            }
        }
    }

    /**
     * Confirming records the row and switches to delete mode before sending, because the reply
     * handler uses mSelectPosition and mDoType to decide what to remove.
     */
    private fun deleteDialog(position: Int) {
        val dialog = CommonTipDialog(this@DaliDevListActivity, getString(R.string.delete_tip), null)
        dialog.setOnClickListener {
            mSelectPosition = position
            mIsGetDevList = false
            mDoType = 2
            sendCMD(position)
        }
        dialog.showPopupWindow()
    }

    private var mJsonByteBuffer: ByteBuffer? = null

    /**
     * The batch from the last type 3 event, sent one item per round trip and indexed by sendIndex.
     */
    private val mAddList = java.util.ArrayList<DaliChilDevBean>()
    /**
     * Sends the add frame for mAddList[sendIndex] and returns without sending once sendIndex is
     * past the list. The first payload byte is 0x01, and sceneDevType is sent only for addType 2.
     */
    private fun sendAddItemCMD() {
        if (mAddList.size <= sendIndex) return
        val item = mAddList[sendIndex]
        val addressId =  item.addressId
        val type =  item.addType
        val sceneType = if (type == 2) item.sceneDevType else 0
        val time = if (type == 2) item.type else 0
        val byteBuffer = ByteBuffer.allocate(item.name.toByteArray().size + 15 + 1)
            .order(ByteOrder.LITTLE_ENDIAN)
        byteBuffer.put(0x01.toByte()) //添加或删除编号
            .put(0x02.toByte())
            .put(type.toByte())
            .put(item.type.toByte())
            .put(sceneType.toByte())
            .put(addressId.toByte()) //addressId
            .putShort(time.toShort())
            .putShort(0x00.toShort())
            .putInt(0)
            .put(item.name.toByteArray().size.toByte())
            .put(item.name.toByteArray())
            .put(0x00.toByte())

        val temp = byteBuffer.array()
        val byteBuff = ByteBuffer.allocate(2 + temp.size)
            .order(ByteOrder.LITTLE_ENDIAN)
        byteBuff.put(temp.size.toByte())
            .put(0x0d.toByte())
            .put(temp)
        val crc = CrcUtils.newCrc16(byteBuff.array())
        val crcByte = ByteArray(2)
        crcByte[1] = (crc shr 8 and 0xff).toByte()
        crcByte[0] = (crc and 0xff).toByte()
        val sendByteBuffer = ByteBuffer.allocate(2 + 2 + byteBuff.array().size)
            .order(ByteOrder.LITTLE_ENDIAN)
        sendByteBuffer.put(0xaa.toByte())
            .put(0x55.toByte())
            .put(byteBuff.array())
            .put(crcByte)
        LogUtils.e(
            "sendData", sendByteBuffer.array().toHexString(),
            "设备名：${String(item.name.toByteArray())}"
        )
        sendData(sendByteBuffer.array())
    }

    /**
     * Created with a weak reference to this activity; it posts to the main looper.
     */
    private val mHandler =
        MyHandler(WeakReference(this))

    /**
     * Confirming the firmware update tip opens the QR scanner, whose result is handled by
     * scanLaunch.
     */
    private fun showUpdateDialog() {
        val dialog = CommonTipDialog(
            this@DaliDevListActivity,
            getString(R.string.firmware_update),
            getString(R.string.firmware_update_tip)
        )
        dialog.setOnClickListener {
            val intent = Intent(this@DaliDevListActivity, QRCodeScanActivity::class.java)
            scanLaunch.launch(intent)
        }
        dialog.showPopupWindow()
    }

    /**
     * Only a scanned text starting with http is acted on, by opening it in EasyWebActivity; any
     * other result is only logged.
     */
    private val scanLaunch =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()){
            if (it.resultCode == RESULT_OK && it.data != null) {
                val data = it.data?.getStringExtra(CameraScan.SCAN_RESULT)
                if (data != null) {
                    if (data.startsWith("http")) {
                        val intent = Intent(this@DaliDevListActivity, EasyWebActivity::class.java)
                        intent.putExtra("url", data)
                        startActivity(intent)
                    }
                }
                LogUtils.e("scan", data)
            }
        }

    /**
     * Unregisters from EventBus, disconnects every device held by BleManager rather than only this
     * one, and then stops notifications on the stored device.
     */
    override fun onDestroy() {
        EventBus.getDefault().unregister(this)
        BleManager.getInstance().disconnectAllDevice()
        mBleDevice?.let {
            BleManager.getInstance().stopNotify(it, "0002ffff-0000-1000-8000-00805f9b34fb", "0003FFFF-0000-1000-8000-00805F9B34FB")
        }
        super.onDestroy()
    }
}
