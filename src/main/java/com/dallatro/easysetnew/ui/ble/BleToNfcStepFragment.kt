/*
 * Runs a three-step wizard that finds a Bluetooth LE device, connects to it, and uses it to read
 * and write an NFC tag's memory in 4-byte blocks, then opens the data or PWM screen with what was
 * read. Every command goes out through sendData, and every reply comes back in the notify callback
 * set up by getBleNotify. There, the shared doType field picks the branch that parses the reply,
 * and that branch usually sets the next doType before it sends the next command. A read runs UID,
 * then system info, then block reads whose replies are stitched into a memory image. EventBus
 * messages from other screens start writes, copy and paste, and the decrypted PowerBean
 * configuration drives value encoding and label translation.
 */
package com.dallatro.easysetnew.ui.ble

import android.annotation.SuppressLint
import android.app.Activity
import android.bluetooth.BluetoothAdapter
import android.bluetooth.BluetoothGatt
import android.content.Context
import android.content.Intent
import android.graphics.drawable.AnimationDrawable
import android.location.LocationManager
import android.os.Bundle
import android.os.Parcelable
import android.provider.Settings
import android.text.TextUtils
import android.util.Base64
import android.view.Gravity
import android.view.View
import androidx.lifecycle.lifecycleScope
import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.LogUtils
import com.blankj.utilcode.util.SPUtils
import com.blankj.utilcode.util.ToastUtils
import com.blankj.utilcode.util.Utils
import com.dallatro.easysetnew.App
import com.dallatro.easysetnew.R
import com.dallatro.easysetnew.base.BaseBindingFragment
import com.dallatro.easysetnew.data.EventBusBean
import com.dallatro.easysetnew.data.PowerBean
import com.dallatro.easysetnew.data.PowerFunctionBean
import com.dallatro.easysetnew.data.PowerFunctionItemBean
import com.dallatro.easysetnew.databinding.FragmentBleToNfcStepBinding
import com.dallatro.easysetnew.interfaces.OnTipDialogListener
import com.dallatro.easysetnew.ui.NFCActivity
import com.dallatro.easysetnew.ui.NFCDataActivity
import com.dallatro.easysetnew.ui.dialog.DownFileDialog
import com.dallatro.easysetnew.ui.dialog.LoadingDialog
import com.dallatro.easysetnew.ui.pwm.NFCPwmActivity
import com.dallatro.easysetnew.utils.*
import com.dallatro.easysetnew.utils.CrcUtils
import com.dallatro.easysetnew.utils.DesUtil
import com.dallatro.easysetnew.utils.GetJsonDataUtil
import com.dallatro.easysetnew.utils.KotlinUtils
import com.dallatro.easysetnew.utils.fastble.BleManager
import com.dallatro.easysetnew.utils.fastble.callback.BleGattCallback
import com.dallatro.easysetnew.utils.fastble.callback.BleMtuChangedCallback
import com.dallatro.easysetnew.utils.fastble.callback.BleNotifyCallback
import com.dallatro.easysetnew.utils.fastble.callback.BleScanCallback
import com.dallatro.easysetnew.utils.fastble.callback.BleWriteCallback
import com.dallatro.easysetnew.utils.fastble.data.BleDevice
import com.dallatro.easysetnew.utils.fastble.data.BleScanState
import com.dallatro.easysetnew.utils.fastble.exception.BleException
import com.dallatro.easysetnew.utils.fastble.scan.BleScanRuleConfig
import com.dylanc.activityresult.launcher.StartActivityLauncher
import com.hjq.permissions.OnPermissionCallback
import com.hjq.permissions.OnPermissionPageCallback
import com.hjq.permissions.Permission
import com.hjq.permissions.XXPermissions
import com.hjq.toast.Toaster
import com.st.st25sdk.Helper
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import rxhttp.wrapper.utils.GsonUtil
import java.io.File
import java.math.BigDecimal
import java.math.BigInteger
import java.math.RoundingMode
import java.net.URL
import java.nio.ByteBuffer
import java.nio.ByteOrder
import java.nio.charset.Charset
import java.nio.charset.StandardCharsets
import java.util.ArrayList
import java.util.LinkedHashMap
import java.util.Locale
import java.util.UUID
import kotlin.math.roundToInt
import kotlin.text.Charsets

/**
 * The fragment owns all connection, command and reply-parsing state, so only one command chain can
 * run at a time. Its callbacks touch binding and getString, so it must still be attached when
 * replies arrive.
 */
@SuppressLint("MissingPermission")
class BleToNfcStepFragment : BaseBindingFragment<FragmentBleToNfcStepBinding>() {

    /**
     * Taken from ActivityUtils.getTopActivity() in initBle, not from the fragment host. Until
     * initBle runs it stays null, so every activity?.let block before that does nothing.
     */
    private var activity: Activity? = null
    /**
     * Set by the scan result, by the App.mBleDevice fallback, or by a successful connect. While it
     * is null, sendData sends nothing.
     */
    internal var mBleDevice: BleDevice? = null
    /**
     * onScanFinished ignores every result unless this is true, so the host must set it before step
     * 2 starts.
     */
    var mIsShow = false
    /**
     * Reply-dispatch key. It must be set before the command whose reply it should parse, because
     * replies are matched only by this value. For example, 1 and 8 mean a UID reply, 23 system
     * info, 2 the first three blocks, 3 a bulk read, 6 a block write and 9 a reply to ignore.
     */
    private var doType = 0
    /**
     * Set by EventBus type 4, so that the next UID reply (doType 8) reads the four header blocks
     * instead of calling doNext. It is cleared as soon as that happens.
     */
    private var isWrite = false
    internal var mLoadingDialog: LoadingDialog? = null
    /**
     * Wizard step 1 to 3. The Next button's handler and the Find button both branch on it.
     */
    private var mStep = 1
    /**
     * Set on connect success and cleared on disconnect. Nothing in this class reads it.
     */
    var mIsConnect = false
    /**
     * Delayed posts check this so they do not touch views after onDestroy. onResume sets it back
     * to false.
     */
    private var isDestroy = false
    /**
     * Configuration decrypted by getDevType. It is passed to the next screens, translated by
     * setLanguage, and searched by reply case 26 for the PWM current address.
     */
    var parentBean: PowerBean? = null
    /**
     * Set from outside. setLanguage copies its translated Others_ texts into parentBean.
     */
    var languageBean: PowerBean? = null

    /**
     * The blocks read under doType 25, patched by readDataBeforeWrite(true) and then written back
     * as a whole.
     */
    private var mReadByteList: ByteArray? = null
    /**
     * The last write request taken from busReceive. doNext and reply cases 6, 10 and 21 read its
     * data, PWM values and current.
     */
    private var mEventBusBean: EventBusBean? = null
    /**
     * First block and block count of the read-before-write. The write reuses both, so exactly the
     * blocks that were read go back.
     */
    private var mReadStartAddress = 0
    private var mReadBlock = 0
    private var mReadIndex = 0

    /**
     * Byte count of bulk-read packets so far. A 64-block read reply is 64*5+10 = 330 bytes, so
     * 330, 660 and 990 mark one, two and three finished reads.
     */
    private var mAllDataSize = 0
    /**
     * Reply packets in arrival order. goNfcActivity, getCopyData, doPaste and reply case 26
     * concatenate them back into one array.
     */
    private val mAllData: MutableList<ByteArray> = ArrayList()
    /**
     * Holds the two 4-byte values from readMemory(0xf4) and readMemory(0xf5). Reply case 20 clears
     * it and adds index 0; case 26 adds index 1.
     */
    private val mPWMData: MutableList<ByteArray> = ArrayList()
    /**
     * Bytes 8 to 15 of the 16-byte header read under doType 4, which are blocks 2 and 3. doNext
     * patches the new user password into this array and writes it back to those two blocks.
     */
    private var mBefore16ByteArray: ByteArray? = null

    /**
     * The 8-byte UID taken from reply bytes 9 to 16. Every addressed command is built inside
     * mDevUidByteArray?.let, so such commands are dropped until the first UID reply has arrived.
     */
    private var mDevUidByteArray: ByteArray? = null
    private var mIsWriteUserPw = false
    /**
     * Product ID of a local configuration picked by the user. When mSelectJson is set,
     * showReadData compares it with the ID read from the device.
     */
    private var mJsonProductId = ""
    /**
     * DeviceType from the configuration. With "1", a single 330-byte read leads to the PWM reads
     * instead of further block reads.
     */
    var mDevType: String? = "0"
    /**
     * Set through setSelectJson. It makes showReadData use the already chosen configuration
     * instead of looking one up by product ID.
     */
    private var mSelectJson: Boolean = false
    /**
     * 1 while step 3 is only probing, where the system-info reply just updates the UI.
     * goNfcActivity sets 2, so later UID runs go on to read data.
     */
    private var mDoStepType = 0
    private var canScan = true
    /**
     * The NN-NN-NNN-NN-NNN string built by getProductId. It names the configuration file, is
     * passed on as jsonName, and is matched against RelatedMaterialNumbers in setLanguage.
     */
    private var mProductID: String? = null
    var mIsSelectAdditional = false

    /**
     * The service UUID filters the scan. Commands go to the write characteristic, and replies
     * arrive as notifications on the read characteristic.
     */
    private val mBleServerUUID = "2D8F4660-8ACB-11EA-AB12-0800200C9A66"
    private val mBleReadCharacteristic = "2D8F4662-8ACB-11EA-AB12-0800200C9A66"
    private val mBleWriteCharacteristic = "2D8F4661-8ACB-11EA-AB12-0800200C9A66"

    private val startActivityLauncher = StartActivityLauncher(this)

    /**
     * Index of the next paste chunk to send. Reply case 6 increments it after each successful
     * write, and writePasteData stops when it reaches mWriteCopyList.size.
     */
    private var mHasSendCount = 0

    private var mDoType = 0 //1 获取数据后直接拷贝 2本地拷贝数据 3 直接粘贴数据 0空闲状态
    /**
     * Function ID to byte address, for the copy-source functions found in the source device's
     * function table by getCopyData.
     */
    private val mLocalFunMap: MutableMap<Int, Int> = LinkedHashMap()

    /**
     * The same map built from the paste target by doPaste. Its key set must match mCopyDataMap
     * before anything is written.
     */
    private val mCopyLocalFunMap: MutableMap<Int, Int> = LinkedHashMap()
    /**
     * Bytes copied from the source, keyed by function ID. The map survives between the copy and a
     * later paste.
     */
    private val mCopyDataMap: MutableMap<Int, ByteArray> = LinkedHashMap()
    /**
     * Block-aligned write chunks. They run parallel to mCopyStartAddressList, where the same index
     * gives the chunk's first block.
     */
    private val mWriteCopyList: MutableList<ByteArray> = ArrayList()
    private val mCopyStartAddressList: MutableList<Int> = ArrayList()

    /**
     * Function IDs searched for in the function table during copy and paste. An entry is taken if
     * its ID is in this array or in mDaliDimIdArr, and 0x1000 and 0x1028 appear in both.
     */
    private val mDaliTempIdArr: Array<Int> = arrayOf(
        0x1000,  //色温灯具信息
        0x1010,  //色温系数
        0x1020,  //色温轮询
        0x1028,  //色温准直时间
        0x1038,  //色温最大值
        0x1040,  //色温初始值
        0x1048,  //色温记忆
        0x1050,  //色温标准反馈
        0x1058,  //色温数字输入
        0x1060,  //色温优先级
        0x1068,  //色温PWM
        0x1070,  //色温WCSP总电流
    )
    /**
     * The second ID set. It has four entries, which matches the exact count of four matches that
     * getCopyData requires.
     */
    private val mDaliDimIdArr: Array<Int> = arrayOf(
        0x1000, //DIM灯具信息
        0x1008, //DIM机器信息
        0x1018, //DIM正常输入输出
        0x1028 //DIM特殊输入输出
    )

    /**
     * Set by EventBus type 8 and cleared by type 11. In copy mode, notify success shows the copy
     * dialog, and password and write replies go to writePasteData instead of doNext.
     */
    var mIsDoCopy = false
    /**
     * Set from an EventBus request that asks for a new user password. doNext writes the password
     * blocks first, and reply case 6 clears the flag and then writes the data.
     */
    private var mNeedWriteUserPw = false
    private var mUserNewPw: ByteArray? = null
    /**
     * True once mReadByteList holds a patched image that must be written instead of the event's
     * own data.
     */
    private var mIsWriteData = false
    private var mIsGetPwmData = false

    private var onCopyListener: OnCopyListener? = null

    /**
     * Product IDs for which getCopyData and doPaste replace an FFFF at image bytes 56 and 57 with
     * 00 10 before the function table is used.
     */
    private val mDaliProductIDArray: Array<String> = arrayOf(
        "28-12-104-01-001", "28-12-105-01-001", "28-12-106-01-001",
        "28-12-107-01-001", "28-12-108-01-001"
    )

    /**
     * Block count taken from system-info byte 17, plus one. Above 128 a third 64-block read is
     * made, and 192 blocks are unpacked instead of 128.
     */
    private var mDeviceBlock = 128
    /**
     * Byte offset of the two-byte current value. It stays 52 until reply case 26 finds another
     * offset in the configuration, and writeFuDanCurrent uses it.
     */
    private var mPwmCurrentAddress = 52

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Paired with unregister in onDestroy. busReceive is delivered on the main thread.
        EventBus.getDefault().register(this)
        initView()
        setViewIcon()
    }

    /**
     * Called from onResume only while on step 1. Each text prefers an app-level override from
     * getResString over the bundled resource.
     */
    private fun setViewText() {
        binding.tvDes.text = getResString(R.string.ble_nfc_step1, "ble_nfc_step1")
        binding.tvDes1.text = getResString(R.string.ble_nfc_step1_1, "ble_nfc_step1_1")
        binding.tvDes2.text = getResString(R.string.ble_nfc_step1_2, "ble_nfc_step1_2")
        binding.tvNext.text = getResString(R.string.next_step, "next_step")
        binding.tvFind.text = getResString(R.string.research, "research")
    }

    /**
     * Picks between two sets of step images depending on App.isChina.
     */
    private fun setViewIcon(){
        LogUtils.e("setViewIcon", App.isChina)
        if (App.isChina) {
            binding.ivStep1.setImageResource(R.mipmap.ic_ecco_step1)
            binding.ivStep2Dev.setImageResource(R.mipmap.ic_ecco_step2_dev)
        } else {
            binding.ivStep1.setImageResource(R.mipmap.ic_ecco_step1_en)
            binding.ivStep2Dev.setImageResource(R.mipmap.ic_ecco_step2_dev_en)
        }
    }

    /**
     * Next advances mStep and starts that step's work. Find retries the current step after a
     * failure and uses shorter delays than Next does.
     */
    private fun initView() {
        binding.tvNext.setOnClickListener {
            when (mStep) {
                1 -> {
                    mStep = 2
                    binding.tvTitle.text = "Step 2"
                    binding.tvDes.text = getResString(R.string.ble_nfc_step2, "ble_nfc_step2")
                    it.visibility = View.GONE
                    binding.ivStep1.visibility = View.GONE
                    binding.ivStep2Dev.visibility = View.VISIBLE
                    binding.ivStep2Phone.visibility = View.VISIBLE
                    binding.ivStep2Progress.visibility = View.VISIBLE
                    binding.tvDes1.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0)
                    binding.tvDes2.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0)
                    binding.tvDes2.visibility = View.GONE
                    binding.tvDes1.text = getResString(R.string.ble_nfc_step2_1, "ble_nfc_step2_1")
                    (binding.ivStep2Progress.drawable as AnimationDrawable).start()
                    // Starts the permission and scan chain. Next stays hidden until getBleNotify
                    // succeeds or the scan fails.
                    initBle()
                }

                2 -> {
                    // Resets the byte counter, so that a leftover count cannot satisfy the 330,
                    // 660 or 990 checks.
                    mAllDataSize = 0
                    mStep = 3
                    binding.tvTitle.text = "Step 3"
                    binding.tvDes.text = getResString(R.string.ble_nfc_step3, "ble_nfc_step3")
                    binding.ivStep2Dev.visibility = View.GONE
                    binding.ivStep2Phone.visibility = View.GONE
                    binding.ivStep2Progress.visibility = View.GONE
                    binding.ivStep2Success.visibility = View.GONE
                    binding.ivStep3Dev.visibility = View.VISIBLE
                    binding.ivStep3Progress.visibility = View.VISIBLE
                    binding.ivStep3Drive.visibility = View.VISIBLE
                    binding.tvDes1.text = getResString(R.string.ble_nfc_step3_1, "ble_nfc_step3_1")
                    (binding.ivStep3Progress.drawable as AnimationDrawable).start()
                    // With 1, the system-info reply only marks step 3 as passed and does not read
                    // any data.
                    mDoStepType = 1
                    it.visibility = View.GONE
                    binding.root.postDelayed({
                        getDevUid(false)
                    }, 3000L)
                    // Watchdog: if Next is still hidden after 8 seconds, meaning neither success
                    // nor another error has shown it, showError(40000) shows the failure UI. If
                    // the system-info reply arrived in time, Next is visible and this does
                    // nothing.
                    binding.root.postDelayed({
                        if (isDestroy) return@postDelayed
                        if (binding.tvNext.visibility == View.GONE) {
                            showError(40000)
                        }
                    }, 8000L)
                }

                3 -> {
                    mAllDataSize = 0
                    if (mLoadingDialog == null) {
                        mLoadingDialog = LoadingDialog(
                            activity,
                            getResString(R.string.http_loading, "http_loading"),
                            true
                        )
                    }
                    mLoadingDialog?.showPopupWindow()
                    // mDoStepType is 2 only after goNfcActivity has opened the data screen. In
                    // that case the whole chain restarts from the UID.
                    if (mDoStepType == 2) {
                        getDevUid(false)
                    } else {
                        // Reuses the UID from the step-3 probe and reads blocks 0 to 2. The reply
                        // (doType 2) yields the product ID.
                        if (mDevUidByteArray != null) {
                            doType = 2 //获取状态
                            sendReadDataCmd(0, 3)
                        }
                    }
                }
            }
        }
        binding.tvFind.setOnClickListener {
            binding.tvFind.visibility = View.GONE
            binding.tvNext.visibility = View.GONE
            // Step 2 retries the scan. Step 3 repeats the probe after 2 seconds, with a watchdog
            // at 6 seconds.
            if (mStep == 2) {
                binding.ivStep2Success.visibility = View.GONE
                binding.ivStep2Progress.setImageResource(R.drawable.ic_step2_success_progress)
                binding.tvDes1.text = getResString(R.string.ble_nfc_step2_1, "ble_nfc_step2_1")
                (binding.ivStep2Progress.drawable as AnimationDrawable).start()
                initBle()
            } else {
                mAllDataSize = 0
                binding.ivStep3Success.visibility = View.GONE
                binding.ivStep3Progress.setImageResource(R.drawable.ic_step3_success_progress)
                binding.tvDes1.text = getResString(R.string.ble_nfc_step3_1, "ble_nfc_step3_1")
                (binding.ivStep3Progress.drawable as AnimationDrawable).start()
                mDoStepType = 1
                binding.root.postDelayed({
                    if(isDestroy) return@postDelayed
                    getDevUid(false)
                }, 2000L)
                binding.root.postDelayed({
                    if(isDestroy) return@postDelayed
                    if (binding.tvNext.visibility == View.GONE) {
                        showError(40000)
                    }
                }, 6000L)
            }
        }
    }



    /**
     * Checks, in order, hardware support, the Bluetooth permission group, whether the adapter is
     * on, the location service, and then location permission before scanning. Each dialog or
     * launcher re-enters initBle, or a later step, when the user comes back.
     */
    fun initBle() {
        if (!BleManager.getInstance().isSupportBle) {
            canScan = false
            Toaster.showLong(getResString(R.string.ble_not_supported,"ble_not_supported"))
            showTipsDialog(getResString(R.string.ble_not_supported,"ble_not_supported")) { p0, _ ->
                p0.dismiss()
                activity?.finish()
            }
            return
        }
        // The first point where activity is set. All later helpers depend on it.
        activity = ActivityUtils.getTopActivity()
        activity?.let { mActivity ->
            if (!XXPermissions.isGranted(mActivity, Permission.Group.BLUETOOTH)) {
                showTipDialog(getResString(R.string.cancel, "cancel"), getResString(R.string.sure, "sure"),
                    getResString(R.string.bluetooth_not_opened_tip, "bluetooth_not_opened_tip"),
                    dismiss = true,
                    cancelable = false,
                    object : OnTipDialogListener {
                        override fun onClickOk() {
                            getPermissions(this@BleToNfcStepFragment)
                        }

                        override fun onClickCancel() {
                            ToastUtils.showLong(getResString(R.string.bluetooth_not_tip, "bluetooth_not_tip"))
                        }
                    }
                )
            } else {
                // The enable request's result re-enters initBle when Bluetooth is now on.
                // Otherwise bleNotOpened offers another try.
                if (!BleManager.getInstance().isBlueEnable) {
                    val intent = Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE)
                    startActivityLauncher.launch(intent) { _, _ ->
                        if (!BleManager.getInstance().isBlueEnable) {
                            bleNotOpened()
                        } else {
                            initBle()
                        }
                    }
                } else {
                    // hasLocationPermissions may only show a dialog, and doScan runs straight
                    // away. doScan just shows a toast if a location permission is still missing;
                    // the dialog's OK path scans again once permission is granted.
                    if (isLocServiceEnable()) {
                        hasLocationPermissions()
                        doScan()
                    } else {
                        showTipDialog(getResString(R.string.cancel, "cancel"), getResString(R.string.go_set, "go_set"),
                            getResString(R.string.sys_location_permission_denied_tips, "sys_location_permission_denied_tips"),
                            dismiss = true, cancelable = false, object : OnTipDialogListener {
                                override fun onClickOk() {
                                    goSystemLocation()
                                }

                                override fun onClickCancel() {

                                }
                            })
                    }
                }
            }
        }
    }

    /**
     * A scan needs the adapter on, the Bluetooth group, and both fine and coarse location
     * permissions. Missing any of them only shows a toast.
     */
    private fun doScan() {
        activity?.let {
            if (BleManager.getInstance().isBlueEnable && XXPermissions.isGranted(it, Permission.Group.BLUETOOTH) && XXPermissions.isGranted(
                    it, Permission.ACCESS_FINE_LOCATION, Permission.ACCESS_COARSE_LOCATION
                )
            ) {
                scanBle()
            } else {
                Toaster.showShort(getResString(R.string.no_ble_permission,"no_ble_permission"))
            }
        }
    }

    /**
     * Either the GPS or the network provider is enough.
     */
    private fun isLocServiceEnable(): Boolean {
        val locationManager: LocationManager =
            Utils.getApp().getSystemService(Context.LOCATION_SERVICE) as LocationManager
        val gps =
            locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER) //GPS是否开启
        val network =
            locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER)  //网络定位是否开启
        return gps || network
    }

    /**
     * Any return from the location settings re-runs initBle, which checks everything again.
     */
    private fun goSystemLocation() {
        val intent = Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS)
        startActivityLauncher.launch(intent) { _, _ ->
            initBle()
        }
    }

    /**
     * Checks only fine location. The dialog's OK leads to getLocationPermissions, which asks for
     * fine and coarse together.
     */
    private fun hasLocationPermissions() {
        activity?.let {
            if (!XXPermissions.isGranted(it, Permission.ACCESS_FINE_LOCATION)) {
                showTipDialog(getResString(R.string.gps_notify_msg, "gps_notify_msg"), cancelable = false, object : OnTipDialogListener {
                    override fun onClickOk() {
                        getLocationPermissions()
                    }

                    override fun onClickCancel() {

                    }
                })
            }
        }
    }

    /**
     * On grant, it asks to enable the adapter if needed and then scans. On denial, it opens the
     * system permission page through LocationPermissionPageCallback.
     */
    private fun getLocationPermissions() {
        XXPermissions.with(this)
            .permission(Permission.ACCESS_FINE_LOCATION, Permission.ACCESS_COARSE_LOCATION)
            .request(object : OnPermissionCallback {
                override fun onGranted(permissions: MutableList<String>, all: Boolean) {
                    LogUtils.e("getPermissions", "all:$all permissions:$permissions")
                    if (!BleManager.getInstance().isBlueEnable) {
                        val intent = Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE)
                        startActivityLauncher.launch(intent) { _, _ ->
                            if (!BleManager.getInstance().isBlueEnable) {
                                bleNotOpened()
                            } else {
                                doScan()
                            }
                        }
                    } else {
                        doScan()
                    }
                }

                override fun onDenied(permissions: MutableList<String>, never: Boolean) {
                    activity?.let {
                        XXPermissions.startPermissionActivity(it, permissions, LocationPermissionPageCallback(this@BleToNfcStepFragment, it, permissions))
                    }
                }
            })
    }

    /**
     * onClickCancel re-runs initBle, which asks to enable Bluetooth again. onClickOk does nothing.
     */
    private fun bleNotOpened() {
        showTipDialog(getResString(R.string.go_set, "go_set"), getResString(R.string.ok, "ok"),
            getResString(R.string.bluetooth_not_opened, "bluetooth_not_opened"),
            dismiss = true,
            cancelable = false,
            object : OnTipDialogListener {
                override fun onClickOk() {

                }
                override fun onClickCancel() {
                    initBle()
                }
            }
        )
    }

    /**
     * A grant moves on to the location check. A denial shows a toast and opens the app's
     * permission page.
     */
    private fun getPermissions(context: BleToNfcStepFragment) {
        XXPermissions.with(this).permission(Permission.Group.BLUETOOTH)
            .request(object : OnPermissionCallback {
                override fun onGranted(permissions: MutableList<String>, all: Boolean) {
                    hasLocationPermissions()
                }

                override fun onDenied(permissions: MutableList<String>, never: Boolean) {
                    Toaster.showLong(getResString(R.string.bluetooth_permissions_tip, "bluetooth_permissions_tip"))
                    XXPermissions.startPermissionActivity(context, permissions)
                }
            })
    }

    /**
     * Filters by the service UUID with an 8-second timeout. The reconnect count of 3 is set before
     * scanning so it applies to the connect that follows.
     */
    private fun scanBle() {
        val scanRuleConfig = BleScanRuleConfig.Builder()
            .setServiceUuids(arrayOf(UUID.fromString(mBleServerUUID)))
            .setScanTimeOut(8000L)
            .build()
        BleManager.getInstance().initScanRule(scanRuleConfig)
        BleManager.getInstance().setReConnectCount(3)
        BleManager.getInstance().scan(object : BleScanCallback() {
            override fun onScanStarted(success: Boolean) {

            }

            // Cancelling on the first match ends the scan early, so onScanFinished gets a list
            // that holds that device.
            override fun onScanning(result: BleDevice?) {
                if (result != null) {
                    BleManager.getInstance().cancelScan()
                }
            }

            // Results are dropped once the fragment is destroyed or not shown.
            override fun onScanFinished(scanResultList: MutableList<BleDevice>?) {
                if (!isDestroy && mIsShow) {
                    if (scanResultList != null && scanResultList.size > 0) {
                        binding.tvNext.isSelected = false
                        binding.tvNext.isEnabled = true
                        mBleDevice = scanResultList[0]
                        mBleDevice?.let {
                            connectBle(it)
                        }
                    } else {
                        // Falls back to the device that a previous connection stored in
                        // App.mBleDevice.
                        if (App.mBleDevice != null) {
                            binding.tvNext.isSelected = false
                            binding.tvNext.isEnabled = true
                            mBleDevice = App.mBleDevice
                            mBleDevice?.let {
                                connectBle(it)
                            }
                        } else {
                            // No device at all: shows the step-2 failure UI, with Next visible but
                            // disabled and Find offered.
                            activity?.let {
                                if (!it.isFinishing) {
                                    binding.tvNext.visibility = View.VISIBLE
                                    binding.tvNext.isSelected = true
                                    binding.tvNext.isEnabled = false
                                    binding.tvFind.visibility = View.VISIBLE
                                    binding.tvDes1.text = getResString(R.string.ble_nfc_step2_fail, "ble_nfc_step2_fail")
                                    binding.ivStep2Success.visibility = View.VISIBLE
                                    binding.ivStep2Success.setImageResource(R.mipmap.ic_ecco_step_fail)
                                    binding.ivStep2Progress.setImageResource(R.drawable.ic_step2_pro3_fail)
                                    Toaster.showLong(getResString(R.string.no_find_dev, "no_find_dev"))
                                }
                            }
                        }
                    }
                }
            }
        })
    }

    /**
     * If the device is already connected, only copy mode reacts, by showing the copy dialog.
     * Otherwise a fresh connect runs the MTU and notify setup.
     */
    private fun connectBle(bleDevice: BleDevice) {
        if (BleManager.getInstance().isConnected(bleDevice)) {
            if (mIsDoCopy) {
                if (activity is NFCActivity) {
                    (activity as NFCActivity).showCopyDialog()
                }
            }
        } else {
            BleManager.getInstance().connect(bleDevice, object : BleGattCallback() {
                override fun onStartConnect() {
                    LogUtils.e("onStartConnect")
                }

                // Only dismisses the loading dialog and shows a toast. The step-2 views keep their
                // current state.
                override fun onConnectFail(bleDevice: BleDevice?, exception: BleException?) {
                    mLoadingDialog?.dismiss()
                    Toaster.showShort(getResString(R.string.connect_fail_tip, "connect_fail_tip"))
                    LogUtils.e("连接失败  onConnectFail", exception?.toString())
                }

                // Stores the device both locally and in App.mBleDevice, which the scan fallback
                // uses, then asks for a larger MTU.
                override fun onConnectSuccess(bleDevice: BleDevice?, gatt: BluetoothGatt?, status: Int) {
                    mBleDevice = bleDevice
                    mIsConnect = true
                    LogUtils.e("连接成功  onConnectSuccess")
                    App.mBleDevice = bleDevice
                    setMtu()
                }

                // The toast is shown only while the fragment is attached, because getResString
                // needs a context.
                override fun onDisConnected(isActiveDisConnected: Boolean, device: BleDevice?, gatt: BluetoothGatt?, status: Int) {
                    mIsConnect = false
                    if (isAdded) Toaster.showLong(getResString(R.string.dev_has_disconnected_tip, "dev_has_disconnected_tip"))
                    LogUtils.e("断开连接  onDisConnected")
                }
            })
        }
    }

    /**
     * Requests an MTU of 250. Both the failure and the success path enable notifications after 800
     * ms, so a refused MTU does not stop the chain.
     */
    private fun setMtu() {
        BleManager.getInstance().setMtu(mBleDevice, 250, object : BleMtuChangedCallback() {
            override fun onSetMTUFailure(exception: BleException?) {
                LogUtils.e("MTU设置失败:$exception")
                binding.root.postDelayed({
                    getBleNotify()
                }, 800L)
            }

            override fun onMtuChanged(mtu: Int) {
                LogUtils.e("MTU设置成功:$mtu")
                binding.root.postDelayed({
                    getBleNotify()
                }, 800L)
            }
        })
    }

    /**
     * Enables notifications on the read characteristic. All command replies are parsed in
     * onCharacteristicChanged below.
     */
    private fun getBleNotify() {
        mBleDevice?.let {
            BleManager.getInstance().notify(it, mBleServerUUID, mBleReadCharacteristic, object : BleNotifyCallback() {
                override fun onNotifySuccess() {
                    // In copy mode the dialog takes over. Otherwise step 2 shows success and
                    // reveals Next.
                    if (mIsDoCopy) {
                        mLoadingDialog?.dismiss()
                        if (activity is NFCActivity) {
                            (activity as NFCActivity).showCopyDialog()
                        }
                    } else {
                        binding.tvDes1.text = getResString(R.string.ble_nfc_step2_success, "ble_nfc_step2_success")
                        binding.tvNext.visibility = View.VISIBLE
                        binding.ivStep2Success.visibility = View.VISIBLE
                        binding.ivStep2Success.setImageResource(R.mipmap.ic_ecco_step_success)
                    }
                }

                override fun onNotifyFailure(exception: BleException?) {
                    exception?.let {
                        LogUtils.e("打开通知失败", exception.toString())
                    }
                }

                // Byte 5 of a reply is the result code, where 0 means success. Block data starts
                // at byte 9, with a stride of 5: 4 data bytes followed by one more byte per block.
                override fun onCharacteristicChanged(data: ByteArray?) {
                    data?.let {
                        LogUtils.e("蓝牙回复", it.toHexString(true), "doType:$doType")
                        when (doType) {
                            // The reply must be 19 bytes long. The UID is the 8 bytes from offset
                            // 9. If UID byte 1 is 0x1d, App.mManufacturerType becomes 2, which
                            // selects readMemory and writeMemory for PWM. writePassword and
                            // presentPassword test the same byte against 29, which is the same
                            // value.
                            1 -> { //获取UID
                                val resultCode: Int = it[5].toInt()
                                if (resultCode == 0 && it.size == 19) {
                                    mDevUidByteArray = it.readByteArrayBE(9, 8)
                                    mDevUidByteArray?.let {
                                        App.mManufacturerType = if (it[1].toInt() == 0x1d) 2 else 1
                                    }
                                    LogUtils.e("mDevUidByteArray", mDevUidByteArray?.toHexString(true))
                                    // System info comes next and supplies the block count.
                                    doType = 23
                                    getSystemInfo()
                                } else {
                                    showError(resultCode)
                                }
                            }

                            // The reply is 25 bytes, which is 3 blocks × 5 + 10. The three 4-byte
                            // blocks are joined into the 12 bytes that getProductId parses.
                            2 -> {//获取状态
                                val resultCode: Int = it[5].toInt()
                                if (resultCode == 0 && it.size == 25) {
                                    val b1 = it.readByteArrayLE(9, 4)
                                    val b2 = it.readByteArrayLE(14, 4)
                                    val b3 = it.readByteArrayLE(19, 4)
                                    val b4 = ByteBuffer.allocate(12).order(ByteOrder.LITTLE_ENDIAN)
                                        .put(b1)
                                        .put(b2)
                                        .put(b3)
                                        .array()
                                    mProductID = getProductId(b4)
                                    // showReadData decides between a local configuration and a
                                    // file lookup.
                                    showReadData()
                                } else {
                                    showError(resultCode)
                                }
                            }

                            3 -> {//获取全部数据
                                // The result code is checked only on the first packet of a bulk
                                // read, while mAllData is still empty.
                                if (mAllData.isEmpty()) {
                                    val resultCode: Int = it[5].toInt()
                                    if (resultCode != 0) {
                                        showError(resultCode)
                                    }
                                }
                                LogUtils.e("蓝牙回复 mAllData", mAllDataSize, "doType:$doType", it.size)
                                // Only packets longer than 60 bytes count toward mAllDataSize, so
                                // short status frames are left out.
                                if (it.size > 60) {
                                    mAllDataSize += it.size
                                    mAllData.add(it)
                                    LogUtils.e(
                                        "蓝牙回复 mAllData",
                                        mAllDataSize,
                                        "doType:$doType",
                                        "mDeviceBlock:$mDeviceBlock",
                                        "mDoType:$mDoType",
                                        mIsDoCopy,
                                        mDevType
                                    )
                                    // Device type "1" stops after one 330-byte read. Manufacturer
                                    // 2 reads memory address 0xf4 (doType 20, then 26); the other
                                    // reads block 0xf8 (doType 12).
                                    if (("1" == mDevType) && mAllDataSize == 330) {
                                        if (App.mManufacturerType == 2) {
                                            doType = 20
                                            readMemory(0xf4)
                                        } else {
                                            doType = 12
                                            sendReadDataCmd(0xf8, 1)
                                        }
                                    } else {
                                        // Two reads are complete. For example, with mDeviceBlock
                                        // 128 the chain finishes at 660; with more than 128
                                        // blocks, blocks 128 to 191 are read and it finishes at
                                        // 990.
                                        if (mAllDataSize in 660..989) {
                                            if (mAllDataSize == 660) {
                                                if (mDeviceBlock > 128) {
                                                    sendReadDataCmd(128, 64)
                                                } else {
                                                    // mDoType chooses the finish: 1 copies (and becomes
                                                    // 2), 3 pastes, and anything else opens the data
                                                    // screen.
                                                    when (mDoType) {
                                                        1 -> {
                                                            mDoType = 2
                                                            getCopyData()
                                                        }

                                                        3 -> {
                                                            doPaste()
                                                        }

                                                        else -> {
                                                            goNfcActivity()
                                                        }
                                                    }
                                                }
                                            }
                                        } else if (mAllDataSize >= 990) {
                                            when (mDoType) {
                                                1 -> {
                                                    mDoType = 2
                                                    getCopyData()
                                                }

                                                3 -> {
                                                    doPaste()
                                                }

                                                else -> {
                                                    goNfcActivity()
                                                }
                                            }
                                        } else if (mAllDataSize == 330) {
                                            // First read done, so the second one starts at block
                                            // 64.
                                            sendReadDataCmd(64, 64)
                                        }
                                    }
                                }
                            }

                            // The header read: 30 bytes, which is 4 blocks. The 16 data bytes give
                            // the product ID and the existing user password, which are posted as
                            // event type 5.
                            4 -> {//获取productId
                                val resultCode: Int = it[5].toInt()
                                if (resultCode == 0 && it.size == 30) {
                                    val b1 = it.readByteArrayLE(9, 4)
                                    val b2 = it.readByteArrayLE(14, 4)
                                    val b3 = it.readByteArrayLE(19, 4)
                                    val b4 = it.readByteArrayLE(24, 4)
                                    val mBuffer = ByteBuffer.allocate(16).order(ByteOrder.LITTLE_ENDIAN)
                                        .put(b1)
                                        .put(b2)
                                        .put(b3)
                                        .put(b4)
                                        .array()
                                    // Keeps blocks 2 and 3 (bytes 8 to 15) so that doNext can
                                    // patch in a new password and write them back.
                                    mBefore16ByteArray = mBuffer.readByteArrayBE(8, 8)
                                    LogUtils.e(
                                        "蓝牙回复 mProductID",
                                        mBuffer.toHexString(true),
                                        "doType:$doType",
                                        mBuffer.readByteArrayBE(11, 3).toHexString(true)
                                    )
                                    val userPw = getUserPw(mBuffer)
                                    val productId = getProductId(mBuffer)
                                    val bean = EventBusBean(5, null)
                                    bean.productId = productId
                                    bean.mUserPw = userPw
                                    EventBus.getDefault().post(bean)
                                } else {
                                    showError(resultCode)
                                }
                            }

                            // Password attempts run in the order pwType 0, 1, 2. If the first
                            // succeeds, writing starts directly under doType 6. If a fallback
                            // succeeds, writePassword runs first under doType 24.
                            5, 7, 22 -> {  //居家密码
                                val resultCode: Int = it[5].toInt()
                                if (resultCode == 0) {
                                    if (doType == 7 || doType == 22) {
                                        doType = 24
                                        writePassword()
                                    } else {
                                        doType = 6
                                        if (mIsDoCopy) {
                                            writePasteData()
                                        } else {
                                            doNext()
                                        }
                                    }
                                } else {
                                    // Each failure tries the next candidate. After the third
                                    // failure, event 13 is posted with a no-permission toast.
                                    when (doType) {
                                        5 -> { //授权密码
                                            doType = 7
                                            presentPassword(1)
                                        }

                                        7 -> {//生产密码
                                            doType = 22
                                            presentPassword(2)
                                        }

                                        else -> {//啥也不是
                                            EventBus.getDefault().post(EventBusBean(13, null))
                                            Toaster.showLong(getResString(R.string.no_permission,"no_permission"))
                                        }
                                    }
                                }
                            }

                            // Reply to a block write. In copy mode, a success counts the chunk and
                            // sends the next one.
                            6 -> { //写入
                                val resultCode: Int = it[5].toInt()
                                if (resultCode == 0) {
                                    if (mIsDoCopy) {
                                        mHasSendCount++
                                        writePasteData()
                                    } else {
                                        // A pending password write was sent first, so this reply
                                        // belongs to it. The flag is cleared and the real data is
                                        // written, whose reply comes back here and posts event 2.
                                        if (mNeedWriteUserPw) {
                                            mNeedWriteUserPw = false
                                            mEventBusBean?.let {
                                                if (mIsWriteData && mReadByteList != null) {
                                                    sendWriteDataCmd(
                                                        mReadByteList!!,
                                                        mReadStartAddress,
                                                        mReadBlock
                                                    )
                                                } else {
                                                    sendWriteDataCmd(
                                                        it.data,
                                                        it.firstDataBlock.toInt(),
                                                        it.writeSize.toInt()
                                                    )
                                                }
                                            }
                                        } else {
                                            EventBus.getDefault().post(EventBusBean(2, null))
                                        }
                                    }
                                } else {
                                    // Event 3 tells the other screen the write failed. showError
                                    // then picks the write-failure toast because doType is still
                                    // 6.
                                    if (!mIsDoCopy) {
                                        EventBus.getDefault().post(EventBusBean(3, null))
                                    }
                                    showError(resultCode)
                                }
                            }

                            // UID fetched for a write. Type 4 requests continue to the header
                            // read; all others go to doNext.
                            8 -> {//获取UID
                                val resultCode: Int = it[5].toInt()
                                if (resultCode == 0 && it.size == 19) {
                                    mDevUidByteArray = it.readByteArrayBE(9, 8)
                                    if (isWrite) {
                                        isWrite = false
                                        doType = 4
                                        sendReadDataCmd(0, 4)
                                    } else {
                                        doNext()
                                    }
                                } else {
                                    showError(resultCode)
                                }
                            }

                            // Replies to doRing and writeFuDanCurrent land here and are ignored.
                            9 -> {//蜂鸣器

                            }

                            // Reply to the last PWM write. On success, the current value from the
                            // event is written 300 ms later, and its reply is ignored because
                            // doType is then 9.
                            10 -> { //写入成功关闭手机蜂鸣
                                val resultCode: Int = it[5].toInt()
                                if (resultCode == 0) {
                                    binding.root.postDelayed({
                                        mEventBusBean?.let { bEvent ->
                                            writeFuDanCurrent(bEvent.electricCurrent)
                                        }
                                    }, 300L)
                                    doType = 9
                                    doRing(true)
                                    EventBus.getDefault().post(EventBusBean(2, null))
                                } else {
                                    doRing(false)
                                    EventBus.getDefault().post(EventBusBean(3, null))
                                    showError(resultCode)
                                }
                            }

                            // A 15-byte reply. The 4 bytes at offset 9 hold the two 16-bit fields
                            // that goPwmActivity parses.
                            12 -> { //读取频率
                                val resultCode: Int = it[5].toInt()
                                if (resultCode == 0 && it.size == 15) {
                                    val pwmData = it.readByteArrayLE(9, 4)
                                    goPwmActivity(pwmData)
                                } else {
                                    showError(resultCode)
                                }
                            }

                            // The first memory read. A memory reply carries its 4 value bytes at
                            // offset 7, not 9. The second read, at 0xf5, is parsed under doType
                            // 26.
                            20 -> { //29设备读取频率
                                mPWMData.clear()
                                if (it.size == 15) {
                                    doType = 26
                                    mPWMData.add(it.readByteArrayBE(7, 4))
                                    readMemory(0xf5)
                                } else {
                                    dismissDialog()
                                    showError(R.string.error_while_reading_the_tag)
                                }
                                LogUtils.e("20-----------", it.toHexString(true), mPWMData.getOrNull(0)?.toHexString(true))
                            }

                            // After the write to 0xf4 succeeds, the second value goes to 0xf5
                            // under doType 10.
                            21 -> { //写入频率
                                LogUtils.e("21-----------", it.toHexString(true))
                                val resultCode: Int = it[5].toInt()
                                if (resultCode == 0) {
                                    doType = 10
                                    mEventBusBean?.let { bEvent ->
                                        writeMemory(0xf5, bEvent.pwmData1)
                                    }
                                } else {
                                    doRing(false)
                                    EventBus.getDefault().post(EventBusBean(3, null))
                                    showError(resultCode)
                                }
                            }

                            23 -> {//获取uid返回数据
                                val resultCode: Int = it[5].toInt()
                                if (resultCode == 0 && it.size > 17) {
                                    // The block count is byte 17 plus one, so 0x7F gives 128.
                                    // Counts under 100 fall back to 128.
                                    mDeviceBlock = com.dallatro.easysetnew.utils.Utils.byteToInt(it[17]) + 1
                                    LogUtils.e(
                                        "蓝牙回复 mDeviceBlock",
                                        "mDeviceBlock:$mDeviceBlock",
                                        com.dallatro.easysetnew.utils.Utils.byteToInt(it[17])
                                    )
                                    if (mDeviceBlock < 100) mDeviceBlock = 128 //防止读取返回数据异常
                                    // Probing only shows success. Otherwise copy mode (mDoType 1)
                                    // reads all 64 blocks at once, and any other mode reads blocks
                                    // 0 to 2 for the product ID first.
                                    if (mDoStepType == 1) {
                                        binding.tvNext.visibility = View.VISIBLE
                                        binding.tvNext.isSelected = false
                                        binding.tvNext.isEnabled = true
                                        binding.tvDes1.text = getResString(R.string.ble_nfc_step3_success, "ble_nfc_step3_success")
                                        binding.ivStep3Progress.setImageResource(R.drawable.ic_step3_pro3)
                                        binding.ivStep3Success.visibility = View.VISIBLE
                                        binding.ivStep3Success.setImageResource(R.mipmap.ic_ecco_step_success)
                                    } else if (mDoStepType == 2) {
                                        if (mDoType > 0) {
                                            if (mDoType == 1) { //获取最新产品信息
                                                doType = 3
                                                sendReadDataCmd(0, 64)
                                            } else {
                                                doType = 2
                                                sendReadDataCmd(0, 3)
                                            }
                                        } else {
                                            doType = 2
                                            sendReadDataCmd(0, 3) //获取productid
                                        }
                                    } else {
                                        if (mDoType == 1) { //获取最新产品信息
                                            doType = 3
                                            sendReadDataCmd(0, 64)
                                        } else {
                                            doType = 2
                                            sendReadDataCmd(0, 3) //获取productid
                                        }
                                    }
                                } else {
                                    showError(resultCode)
                                }
                            }

                            // Reply to writePassword. Its result is not checked, and writing
                            // continues exactly as after a successful password.
                            24 -> { //写入密码后继续写入
                                doType = 6
                                if (mIsDoCopy) {
                                    writePasteData()
                                } else {
                                    doNext()
                                }
                            }

                            // Expects mReadBlock × 5 + 10 bytes, so 7 blocks give 45. The 4 data
                            // bytes of each block are gathered into mReadByteList, which is then
                            // patched.
                            25 -> { //写入数据之前先读取数据
                                val resultCode: Int = it[5].toInt()
                                if (resultCode == 0 && it.size == mReadBlock * 5 + 10) {
                                    val byteBuilder = ByteArrayBuilder()
                                    var index = 9
                                    for (i in 0 until mReadBlock) {
                                        byteBuilder.append(it.readByteArrayLE(index, 4))
                                        index += 5
                                    }
                                    mReadByteList = byteBuilder.toByteArray()
                                    readDataBeforeWrite(true)
                                } else {
                                    showError(resultCode)
                                }
                            }

                            26 -> {
                                // Second PWM value. For device type "1", it also finds the current
                                // stored in the first 64 blocks.
                                if (it.size == 15) {
                                    mPWMData.add(it.readByteArrayBE(7, 4))
                                    mLoadingDialog?.dismiss()
                                    activity?.let { mActivity ->
                                        var current = ""
                                        // True only when exactly one 64-block read was taken,
                                        // which is the case that led to the PWM reads.
                                        if (("1" == mDevType) && mAllDataSize == 330) {
                                            val mBuffer = ByteBuffer.allocate(mAllDataSize)
                                                .order(ByteOrder.LITTLE_ENDIAN)
                                            for (data in mAllData) {
                                                mBuffer.put(data)
                                            }
                                            val array = mBuffer.array()
                                            // A 256-byte image, 64 blocks of 4 bytes, unpacked
                                            // with the same stride of 5 from offset 9.
                                            val buffer = ByteBuffer.allocate(256)
                                                .order(ByteOrder.LITTLE_ENDIAN)
                                            var index = 9
                                            for (i in 0..63) {
                                                buffer.put(array.readByteArrayLE(index, 4))
                                                index += 5
                                            }
                                            val arr = buffer.array()
                                            // Searches the first page whose FunctionName contains
                                            // the registry label. In its items, the one right
                                            // after CurrentValue "12800" holds the current's byte
                                            // offset. For example, the items "12800" then "60"
                                            // give offset 60.
                                            parentBean?.let { mParent ->
                                                for (item in mParent.SupportPages) {
                                                    if (!TextUtils.isEmpty(item.FunctionName)) {
                                                        if (item.FunctionName.contains("功能注册表")) {
                                                            //12800 之后一项为电流地址
                                                            var index = 0
                                                            var addressIndex = 0
                                                            for (newItem in item.ParameterItems) {
                                                                println("index: $index, value: $newItem")
                                                                if (newItem.CurrentValue == "12800") {
                                                                    addressIndex = index + 1
                                                                    break
                                                                }
                                                                index++
                                                            }
                                                            // If "12800" is not found, addressIndex stays 0 and
                                                            // the first item's value is used.
                                                            if (item.ParameterItems.size > addressIndex) {
                                                                val bean = item.ParameterItems[addressIndex]
                                                                if (bean.CurrentValue.isNotEmpty()) {
                                                                    mPwmCurrentAddress = bean.CurrentValue.toInt()
                                                                }
                                                            }
                                                            break
                                                        }
                                                    }
                                                }
                                                // The offset needs room for two bytes inside the
                                                // 256-byte image. Their hex text is parsed in base
                                                // 16, so "01F4" becomes "500".
                                                if (mPwmCurrentAddress + 2 < arr.size) {
                                                    val currentByte =
                                                        arr.readByteArrayLE(mPwmCurrentAddress, 2)
                                                            .toHexString(false)
                                                    current = BigInteger(currentByte, 16).toString()
                                                }
                                            }
                                        }
                                        // setLanguage runs before the screen opens so that it
                                        // shows translated labels.
                                        setLanguage()
                                        val intent = Intent(mActivity, NFCPwmActivity::class.java)
                                        intent.putExtra("isUseBle", true)
                                        // Both indexes exist, because case 20 added the first
                                        // value and this branch added the second.
                                        intent.putExtra("pwmData", mPWMData[0])
                                        intent.putExtra("pwmData1", mPWMData[1])
                                        if (!TextUtils.isEmpty(current)) {
                                            LogUtils.e("current------", current)
                                            intent.putExtra("current", current)
                                        }
                                        intent.putExtra("jsonName", mProductID)
                                        val b = Bundle()
                                        b.putParcelable("item", parentBean)
                                        intent.putExtra("data", b)
                                        startActivity(intent)
                                    }
                                } else {
                                    mLoadingDialog?.dismiss()
                                    showErrorToast(getResString(R.string.error_while_reading_the_tag,"error_while_reading_the_tag"))
                                }
                            }

                            else -> {
                            }
                        }
                    }
                }
            })
        }
    }

    /**
     * The failure UI is drawn only while probing step 3 (mDoStepType 1). Code 40000 comes from the
     * watchdogs in initView and hides Next without any toast.
     */
    private fun showError(code: Int) {
        if (mDoStepType == 1) {
            binding.tvDes1.text = getViewTextOrNull("ble_nfc_step3_fail")?:getString(R.string.ble_nfc_step3_fail)
            binding.ivStep3Progress.setImageResource(R.drawable.ic_step3_pro3_fail)
            binding.ivStep3Success.visibility = View.VISIBLE
            binding.ivStep3Success.setImageResource(R.mipmap.ic_ecco_step_fail)
            if (code != 40000) {
                binding.tvNext.visibility = View.VISIBLE
            } else {
                binding.tvNext.visibility = View.GONE
            }
            binding.tvNext.isSelected = true
            binding.tvNext.isEnabled = false
            binding.tvFind.visibility = View.VISIBLE
        }
        // The loading dialog is always closed, whichever code arrived.
        if (mLoadingDialog?.isShowing == true) mLoadingDialog?.dismiss()
        when (code) {
            40000 -> {}
            // Result code 1 gets its own toast. Every other code picks a write or read message by
            // whether doType is 6.
            1 -> {
                showErrorToast(getViewTextOrNull("tag_not_in_the_field")?:getString(R.string.tag_not_in_the_field))
            }
            else -> {
                if (doType == 6) {
                    showErrorToast(getViewTextOrNull("ble_write_fail_tip")?:getString(R.string.ble_write_fail_tip))
                } else {
                    showErrorToast(getViewTextOrNull("error_while_reading_the_tag")?:getString(R.string.error_while_reading_the_tag))
                }
            }
        }
    }

    /**
     * Called after a write's UID reply (doType 8) or after a successful password (doType 6). It
     * starts the write path that fits the request.
     */
    private fun doNext() {
        // A paste first re-reads the whole target memory, so doPaste works on the target's current
        // content.
        if (mIsDoCopy && mDoType == 3) {
            doType = 3
            mAllData.clear()
            sendReadDataCmd(0, 64)
            return
        }
        mEventBusBean?.let { bEvent ->
            if (doType == 6) {
                var isWritePwm = false
                LogUtils.e("writeUserPw11111", mUserNewPw, mNeedWriteUserPw, mBefore16ByteArray)
                // The user password is written before the data. It is patched at offset 3, which
                // is header byte 11, where getUserPw reads the existing value. The patched header
                // goes back as blocks 2 and 3, which are bytes 8 to 15.
                if (mNeedWriteUserPw) {
                    mBefore16ByteArray?.let {
                        if (mUserNewPw != null) {
                            isWritePwm = true
                            it.writeByteArrayBE(mUserNewPw!!, 3)
                            sendWriteDataCmd(it, 2, 2)
                        }
                    }
                }
                // With no password pending, it writes the patched image from readDataBeforeWrite
                // if there is one, or otherwise the event's raw data.
                if (!isWritePwm) {
                    if (mIsWriteData && mReadByteList != null) {
                        sendWriteDataCmd(mReadByteList!!, mReadStartAddress, mReadBlock)
                    } else {
                        sendWriteDataCmd(
                            bEvent.data,
                            bEvent.firstDataBlock.toInt(),
                            bEvent.writeSize.toInt()
                        )
                    }
                }
            } else {
                // PWM writes need no password. Manufacturer 2 writes memory addresses 0xf4 and
                // 0xf5 in turn; the other writes one block at 0xf8.
                if (bEvent.isPwm) {
                    if (App.mManufacturerType == 2) {
                        doType = 21
                        writeMemory(0xf4, bEvent.pwmData)
                    } else {
                        doType = 10
                        sendWriteDataCmd(bEvent.data, 0xf8, 1)
                    }
                } else {
                    // Block writes need a password first. The reply comes back under doType 5.
                    doType = 5
                    presentPassword(0) //发送密码
                }
            }
        }
    }

    private fun getDevUid(isWrite: Boolean) {
        // This frame carries no UID, so it works before mDevUidByteArray is known. The only
        // difference between reads and writes is which reply branch runs, 1 or 8.
        doType = if (isWrite) 8 else 1
        sendData(KotlinUtils.byteArrayOfInts(0x02, 0x00, 0x0B, 0xFF, 0xB0, 0x01, 0x08, 0x01, 0x03, 0xF4, 0xF1))
    }

    /**
     * 7 header bytes plus 8 UID bytes make 15. A CRC of two bytes brings the frame to 17.
     */
    private fun getSystemInfo() {
        doType = 23
        mDevUidByteArray?.let {
            val headData = KotlinUtils.byteArrayOfInts(0x02, 0x00, 0x11, 0xFF, 0xB0, 0x2b, 0x01)
            val mBuffer = ByteBuffer.allocate(15)
                .order(ByteOrder.LITTLE_ENDIAN)
                .put(headData)
                .put(it)
                .array()
            // The CRC covers every byte before it and is sent low byte first, so 0x1A2B goes out
            // as 2B 1A. sendReadDataCmd, sendWriteDataCmd, writePassword, presentPassword,
            // readMemory and writeMemory append their CRC the same way.
            val crc = CrcUtils.CRC16_Check(mBuffer, mBuffer.size)
            LogUtils.e("getSystemInfo", crc)
            val crcByteArr = ByteArray(2)
            crcByteArr[1] = (crc shr 8 and 0xFF).toByte()
            crcByteArr[0] = (crc and 0xFF).toByte()
            val newArr = ByteBuffer.allocate(17)
                .order(ByteOrder.LITTLE_ENDIAN)
                .put(mBuffer)
                .put(crcByteArr)
                .array()
            sendData(newArr)
        }
    }

    /**
     * 7 header bytes, 8 UID bytes, then one byte for the first block and one for the block count
     * make 17; with the CRC, 19. Each field is one byte, so only blocks 0 to 255 can be addressed.
     */
    private fun sendReadDataCmd(firstDataBlock: Int, noOfDataBlocks: Int) {
        mDevUidByteArray?.let {
            val headData = KotlinUtils.byteArrayOfInts(0x02, 0x00, 0x13, 0xFF, 0xB0, 0x23, 0x01)
            val mBuffer = ByteBuffer.allocate(17)
                .order(ByteOrder.LITTLE_ENDIAN)
                .put(headData)
                .put(it)
                .put(firstDataBlock.toByte())
                .put(noOfDataBlocks.toByte())
                .array()
            val crc = CrcUtils.CRC16_Check(mBuffer, mBuffer.size)
            LogUtils.e("sendReadDataCmd crc", crc)
            val crcByteArr = ByteArray(2)
            crcByteArr[1] = (crc shr 8 and 0xFF).toByte()
            crcByteArr[0] = (crc and 0xFF).toByte()
            val newArr = ByteBuffer.allocate(19)
                .order(ByteOrder.LITTLE_ENDIAN)
                .put(mBuffer)
                .put(crcByteArr)
                .array()
            sendData(newArr)
        }
    }

    /**
     * writeSize is the number of 4-byte blocks. For example, 8 bytes of data at block 2 need
     * writeSize 2 and make a 28-byte frame.
     */
    private fun sendWriteDataCmd(data: ByteArray, firstDataBlock: Int, writeSize: Int) {
        LogUtils.e("sendWriteDataCmd", data.toHexString(true), data.reversedArray().toHexString(true))
        mDevUidByteArray?.let {
            val writeData =
                ByteBuffer.allocate(data.size).order(ByteOrder.LITTLE_ENDIAN)
            // Only whole 4-byte groups are copied. Any remainder of a length that is not a
            // multiple of 4 stays zero in writeData.
            for (value in 0 until (data.size / 4)) {
                writeData.put(data.readByteArrayLE(4 * value, 4))
            }
            // The same value is sent in the third byte and used as the frame size. One byte holds
            // it exactly only while data is at most 235 bytes.
            val tail = data.size + 20
            val mBuffer = ByteBuffer.allocate(data.size + 18)
                .order(ByteOrder.LITTLE_ENDIAN)
                .put(0x02.toByte())
                .put(0x00.toByte())
                .put(tail.toByte())
                .put(0xFF.toByte())
                .put(0xB0.toByte())
                .put(0x24.toByte())
                .put(0x01.toByte())
                .put(it)
                .put(firstDataBlock.toByte())
                .put(writeSize.toByte())
                .put(0x04.toByte())
                .put(writeData.array())
                .array()
            val crc = CrcUtils.CRC16_Check(mBuffer, mBuffer.size)
            val crcByteArr = ByteArray(2)
            crcByteArr[1] = (crc shr 8 and 0xFF).toByte()
            crcByteArr[0] = (crc and 0xFF).toByte()
            val newArr = ByteBuffer.allocate(tail)
                .order(ByteOrder.LITTLE_ENDIAN)
                .put(mBuffer)
                .put(crcByteArr)
                .array()
            sendData(newArr)
        }
    }

    /**
     * Sent after a fallback password succeeds. Tags whose UID byte 1 is 29 get a memory write at
     * 0xe5. Others get a fixed 30-byte frame that holds the reversed UID, and its reply is handled
     * under doType 24.
     */
    private fun writePassword() {
        mDevUidByteArray?.let {
            if (it[1].toInt() == 29) {
                val newArr = KotlinUtils.byteArrayOfInts(0x12, 0x34, 0x56, 0x78)
                writeMemory(0xe5, newArr)
            } else {
                val headData = KotlinUtils.byteArrayOfInts(0x02, 0x00, 0x20, 0xFF, 0xbf, 0x01, 0x00, 0x18, 0x00, 0x00, 0x22, 0xb1, 0x02)
                val mBuffer = ByteBuffer.allocate(30)
                    .order(ByteOrder.LITTLE_ENDIAN)
                    .put(headData)
                    .put(it.reversedArray())
                    .put(byteArrayOf(0x01, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00))
                val array = mBuffer.array()
                val crc = CrcUtils.CRC16_Check(array, array.size)
                val crcByteArr = ByteArray(2)
                crcByteArr[1] = (crc shr 8 and 0xFF).toByte()
                crcByteArr[0] = (crc and 0xFF).toByte()
                val newArr = ByteBuffer.allocate(32)
                    .order(ByteOrder.LITTLE_ENDIAN)
                    .put(array)
                    .put(crcByteArr)
                    .array()
                sendData(newArr)
            }
        }
    }

    /**
     * pwType 0, 1 and 2 pick the candidate for the attempts under doType 5, 7 and 22. The 29
     * branch sends fixed bytes with the reversed UID; pwArr is used only by the other branch,
     * together with the UID as it is.
     */
    private fun presentPassword(pwType: Int) {
        mDevUidByteArray?.let {
            val pwArr: ByteArray = when (pwType) {
                1 -> {
                    KotlinUtils.byteArrayOfInts(
                        0x01,
                        0x00,
                        0x00,
                        0x00,
                        0x00,
                        0x00,
                        0x00,
                        0x00,
                        0x00
                    )
                }

                2 -> {
                    KotlinUtils.byteArrayOfInts(
                        0x01,
                        0x12,
                        0x34,
                        0x56,
                        0x78,
                        0x00,
                        0x00,
                        0x00,
                        0x00
                    )
                }

                else -> {
                    KotlinUtils.byteArrayOfInts(
                        0x01,
                        0x12,
                        0x34,
                        0x56,
                        0x78,
                        0x9A,
                        0xBC,
                        0xDE,
                        0xF0
                    )
                }
            }
            if (it[1].toInt() == 29) {
                val headData = KotlinUtils.byteArrayOfInts(0x02, 0x00, 0x1B, 0xFF, 0xBF, 0x01, 0x00, 0x13, 0x00, 0x00, 0x22, 0xC6, 0x1D)
                val mBuffer = ByteBuffer.allocate(25)
                    .order(ByteOrder.LITTLE_ENDIAN)
                    .put(headData)
                    .put(it.reversedArray())
                    .put(KotlinUtils.byteArrayOfInts(0x12, 0x34, 0x56, 0x78))
                val array = mBuffer.array()
                val crc = CrcUtils.CRC16_Check(array, array.size)
                val crcByteArr = ByteArray(2)
                crcByteArr[1] = (crc shr 8 and 0xFF).toByte()
                crcByteArr[0] = (crc and 0xFF).toByte()
                val newArr = ByteBuffer.allocate(27)
                    .order(ByteOrder.LITTLE_ENDIAN)
                    .put(array)
                    .put(crcByteArr)
                    .array()
                sendData(newArr)
            } else {
                val headData = KotlinUtils.byteArrayOfInts(0x02, 0x00, 0x1B, 0xFF, 0xB1, 0x02, 0xB3, 0x01)
                val mBuffer = ByteBuffer.allocate(25)
                    .order(ByteOrder.LITTLE_ENDIAN)
                    .put(headData)
                    .put(it)
                    .put(pwArr)
                val array = mBuffer.array()
                val crc = CrcUtils.CRC16_Check(array, array.size)
                val crcByteArr = ByteArray(2)
                crcByteArr[1] = (crc shr 8 and 0xFF).toByte()
                crcByteArr[0] = (crc and 0xFF).toByte()
                val newArr = ByteBuffer.allocate(27)
                    .order(ByteOrder.LITTLE_ENDIAN)
                    .put(array)
                    .put(crcByteArr)
                    .array()
                sendData(newArr)
            }
        }
    }

    /**
     * 13 header bytes, the reversed UID and one address byte make 22; with the CRC, 24. The
     * reply's value is read at offset 7 in cases 20 and 26.
     */
    private fun readMemory(address: Int) {
        mDevUidByteArray?.let {
            val headData = KotlinUtils.byteArrayOfInts(0x02, 0x00, 0x18, 0xFF, 0xbf, 0x01, 0x00, 0x13, 0x00, 0x00, 0x22, 0xb0, 0x1D)
            val mBuffer = ByteBuffer.allocate(22)
                .order(ByteOrder.LITTLE_ENDIAN)
                .put(headData)
                .put(it.reversedArray())
                .put(address.toByte())
                .array()
            val crc = CrcUtils.CRC16_Check(mBuffer, mBuffer.size)
            LogUtils.e("---crc---", crc)
            val crcByteArr = ByteArray(2)
            crcByteArr[1] = (crc shr 8 and 0xFF).toByte()
            crcByteArr[0] = (crc and 0xFF).toByte()
            val newArr = ByteBuffer.allocate(24)
                .order(ByteOrder.LITTLE_ENDIAN)
                .put(mBuffer)
                .put(crcByteArr)
                .array()
            sendData(newArr)
        }
    }

    /**
     * The 26-byte buffer holds exactly 4 payload bytes. Fewer leave zeros, and more make
     * ByteBuffer.put throw BufferOverflowException.
     */
    private fun writeMemory(address: Int, data: ByteArray) {
        mDevUidByteArray?.let {
            val headData = KotlinUtils.byteArrayOfInts(0x02, 0x00, 0x1C, 0xFF, 0xbf, 0x01, 0x00, 0x13, 0x00, 0x00, 0x22, 0xb1, 0x1D)
            val mBuffer = ByteBuffer.allocate(26)
                .order(ByteOrder.LITTLE_ENDIAN)
                .put(headData)
                .put(it.reversedArray())
                .put(address.toByte())
                .put(data)
                .array()
            val crc = CrcUtils.CRC16_Check(mBuffer, mBuffer.size)
            val crcByteArr = ByteArray(2)
            crcByteArr[1] = (crc shr 8 and 0xFF).toByte()
            crcByteArr[0] = (crc and 0xFF).toByte()
            val newArr = ByteBuffer.allocate(28)
                .order(ByteOrder.LITTLE_ENDIAN)
                .put(mBuffer)
                .put(crcByteArr)
                .array()
            sendData(newArr)
        }
    }

    /**
     * Sends one of two fixed frames, one after success and one after failure. doType 9 makes the
     * reply branch ignore the answer.
     */
    private fun doRing(isGreen: Boolean) {
        doType = 9
        //手机指令
        val byte = if (isGreen) { //绿灯 一声
            KotlinUtils.byteArrayOfInts(
                0x02,
                0x00,
                0x15,
                0xFF,
                0x72,
                0x01,
                0x03,
                0x21,
                0x01,
                0x00,
                0x06,
                0x41,
                0x01,
                0x00,
                0x02,
                0x61,
                0x01,
                0x00,
                0x02,
                0xAA,
                0x10
            )
        } else { //红灯  一声
            KotlinUtils.byteArrayOfInts(
                0x02,
                0x00,
                0x15,
                0xFF,
                0x72,
                0x01,
                0x03,
                0x22,
                0x01,
                0x00,
                0x0F,
                0x41,
                0x01,
                0x00,
                0x0A,
                0x61,
                0x01,
                0x00,
                0x0A,
                0x1B,
                0x73
            )
        }
        sendData(byte)
    }

    /**
     * Sends only while the adapter is on; otherwise a warning toast appears. With no device
     * nothing is sent and no toast appears. The reply is handled by whichever doType is current.
     */
    private fun sendData(data: ByteArray) {
        if (BleManager.getInstance().isBlueEnable) {
            mBleDevice?.let {
                LogUtils.e("sendData", data.toHexString(true), doType)
                BleManager.getInstance().write(
                    it,
                    mBleServerUUID,
                    mBleWriteCharacteristic,
                    data,
                    false,
                    SendDataWriteCallback(data, this)
                )
            }
        } else {
            showWarnToast(getViewTextOrNull("ble_not_open")?:getString(R.string.ble_not_open))
        }
    }

    private fun getDownJson(name: String) {
        LogUtils.e("Taiga", "---getDownJson----$name")
        //检测文件是否存在
        val urlJson = String.format("%s.json", name)
        // Finds a cached configuration named after the product ID. A non-empty file is used as it
        // is; an empty one is deleted and downloaded again.
        val file = getFile(urlJson)
        if (file != null) {
            if (file.exists() && file.length() > 0L) {
                getDevType(file)
                LogUtils.e("BleToNfcNewActivity", "---文件存在----$urlJson")
                return
            } else {
                file.delete()
            }
        }
        val url: String
        // The SPUtils setting server_current_type, which defaults to 1, chooses between two
        // download addresses.
        if (SPUtils.getInstance().getInt("server_current_type", 1) == 1) { //Taiga
            url =
                String.format("http://files.example?mod=io&op=api&type=ffile&sid=f-124&gid=85&filename=%s&token=YOUR_TOKEN",
                    urlJson)
        } else {//Aurora
            url =
                String.format("http://files.example?mod=io&op=api&type=ffile&sid=f-&gid=86&filename=%s&token=YOUR_TOKEN",
                    urlJson)
        }
        LogUtils.e("---url", url)
        // The download runs in lifecycleScope, so it is cancelled together with the fragment's
        // lifecycle.
        lifecycleScope.launch {
            getDownJsonCoroutine(url, name, urlJson)
        }
    }

    /**
     * Decoding runs Base64, then DES with a fixed key, then JSON into PowerBean.
     */
    internal fun getDevType(file: File) {
        val showData = GetJsonDataUtil.getLocalJson(file)
        if (TextUtils.isEmpty(showData)) {
            showErrorToast(getViewTextOrNull("the_configuration_file_is_empty")?:getString(R.string.the_configuration_file_is_empty))
            return
        }
        try {
            val decryptData = Base64.decode(showData, Base64.DEFAULT)
            val result: String = try {
                DesUtil.desDncrypt(
                    decryptData,
                    "YOUR_KEY".toByteArray(Charset.forName(StandardCharsets.UTF_8.name()))
                )
            } catch (ex: Exception) {
                // The rethrown exception is caught by the outer catch. Any decoding or parsing
                // failure is only logged, and no read starts.
                throw RuntimeException(ex)
            }
            if (!TextUtils.isEmpty(result)) {
                parentBean = GsonUtil.fromJson(
                    result,
                    PowerBean::class.java
                )
                // A parsed configuration resets the accumulation and starts the bulk read of
                // blocks 0 to 63 under doType 3. Both DeviceType branches start the same read.
                if (parentBean != null) {
                    mDevType = parentBean!!.DeviceType
                    doType = 3
                    mAllData.clear()
                    mAllDataSize = 0
                    LogUtils.e("sendReadDataCmd(64, 64) 1111111111111111")
                    if (("1" == mDevType)) {
                        sendReadDataCmd(0, 64)
                    } else {
                        sendReadDataCmd(0, 64)
                    }
                }
            }
        } catch (e: Exception) {
            LogUtils.e("showData", e.message)
        }
    }

    /**
     * Matches by name containment, not equality, and returns the first hit in listing order. The
     * export-json folder is searched before the root of the external files directory. The result
     * is null while activity is unset.
     */
    internal fun getFile(name: String): File? {
        activity?.let {
            val file = it.getExternalFilesDir("export-json")
            val list = file?.listFiles()
            if (list != null) {
                if (list.isNotEmpty()) {
                    for (file in list) {
                        if (file.name.contains(name)) {
                            return file
                        }
                    }
                }
            }
            val f = it.getExternalFilesDir("")
            val l = f?.listFiles()
            if (l != null) {
                if (l.isNotEmpty()) {
                    for (file in l) {
                        if (file.name.contains(name)) {
                            return file
                        }
                    }
                }
            }
        }
        return null
    }

    /**
     * Needs at least 10 bytes. For example, bytes 2 to 8 of 1C 0C 68 00 01 01 00 give 28, 12,
     * 0x0068 = 104, 1 and 0x0001 = 1, which become 28-12-104-01-001. Bytes 5 and 4, and bytes 8
     * and 7, are read high byte first.
     */
    private fun getProductId(mBuffer: ByteArray): String {
        var productID = ""
        if (mBuffer.size > 9) {
            val a =
                Helper.convertByteToHexString(mBuffer[5]) + Helper.convertByteToHexString(mBuffer[4])
            val s =
                Helper.convertByteToHexString(mBuffer[8]) + Helper.convertByteToHexString(mBuffer[7])
            productID =
                String.format(
                    Locale.CHINA, "%02d-%02d-%03d-%02d-%03d",
                    com.dallatro.easysetnew.utils.Utils.byteToInt(mBuffer[2]),
                    com.dallatro.easysetnew.utils.Utils.byteToInt(mBuffer[3]), BigInteger(a, 16).toInt(),
                    com.dallatro.easysetnew.utils.Utils.byteToInt(mBuffer[6]),
                    BigInteger(s, 16).toInt()
                )
        }
        LogUtils.e("getProductId", mBuffer.toHexString(true), productID)
        return productID
    }

    /**
     * Shows a progress dialog and hands the name, address and dialog to downJsonFileCoroutine in
     * lifecycleScope.
     */
    internal fun downJsonFile(name: String, url: String) {
        activity?.let {
            LogUtils.e("downJsonFile", "---下载文件链接---- $url")
            val downFileDialog = DownFileDialog(it)
            downFileDialog.setPopupGravity(Gravity.CENTER)
            downFileDialog.showPopupWindow()
            lifecycleScope.launch {
                downJsonFileCoroutine(it, name, url, downFileDialog)
            }
        }
    }

    /**
     * Unpacks the concatenated read replies into a flat image: 128 blocks (512 bytes), or 192
     * blocks (768 bytes) when mDeviceBlock is above 128.
     */
    private fun goNfcActivity() {
        if (mLoadingDialog?.isShowing == true) mLoadingDialog?.dismiss()
        val mBuffer = ByteBuffer.allocate(mAllDataSize).order(ByteOrder.LITTLE_ENDIAN)
        for (data in mAllData) {
            mBuffer.put(data)
        }
        val array = mBuffer.array()
        var limit = 512
        var size = 127
        var index = 9
        if (mDeviceBlock > 128) {
            limit = 768
            size = 191
        }
        val buffer = ByteBuffer.allocate(limit)
            .order(ByteOrder.LITTLE_ENDIAN)
        // Blocks 0 to 63 come from offset 9 with a stride of 5. At block 64 the index jumps to
        // 339, which is 330 + 9, the start of the second reply. At block 128 it jumps to 669,
        // which is 660 + 9.
        for (i in 0..size) {
            if (i < 64) {
                buffer.put(array.readByteArrayLE(index, 4))
            } else if (i == 64) {
                index = 339
                buffer.put(array.readByteArrayLE(index, 4))
            } else if (i == 128) {
                index = 669
                buffer.put(array.readByteArrayLE(index, 4))
            } else {
                buffer.put(array.readByteArrayLE(index, 4))
            }
            index += 5
        }
        activity?.let {
            // Marks the data screen as opened, so the next Next at step 3 fetches the UID again.
            mDoStepType = 2
            setLanguage()
            val intent = Intent(it, NFCDataActivity::class.java)
            val b = Bundle()
            b.putParcelable("item", parentBean)
            intent.putExtra("data", b)
            // isWeb is the inverse of the MMKV flag use_native_view, which defaults to false, so
            // the web view is used unless the user chose otherwise.
            var userUseNativeView = false
            if (App.getInstance() != null) {
                userUseNativeView =
                    App.getInstance()!!.userMMKV?.decodeBool("use_native_view", false) ?: false
            }
            intent.putExtra("isWeb", !userUseNativeView)
            intent.putExtra("jsonName", mProductID)
            intent.putExtra("isUseBle", true)
            intent.putExtra("buffer", buffer.array())
            startActivity(intent)
        }
    }

    private fun goPwmActivity(data: ByteArray) {
        if (mLoadingDialog?.isShowing == true) mLoadingDialog?.dismiss()
        setLanguage()
        // Each 16-bit value is built from two bytes, high byte first, after clearing bit 7 of the
        // high byte. The pair of bytes 1 and 0 gives the period; the pair of bytes 3 and 2 gives
        // the pulse width.
        val cycleTime1 = if (data.size >= 4) {
            val v1 = data[1].toInt() and 0x7F
            val v2 = data[0]
            Helper.convert2BytesHexaFormatToInt(byteArrayOf(v1.toByte(), v2))
        } else 0
        val cycleTime2 = if (data.size >= 4) {
            val v1 = data[3].toInt() and 0x7F
            val v2 = data[2]
            Helper.convert2BytesHexaFormatToInt(byteArrayOf(v1.toByte(), v2))
        } else 0

        // A period of 16000 gives 1e9 / (16000 × 62.5) = 1000. The result is only logged.
        val frequency = if (cycleTime1 != 0) {
            (1000000000 / (cycleTime1 * 62.5)).toInt()
        } else 0
        LogUtils.e("pwmData----", data.toHexString(true), cycleTime1, cycleTime2, frequency)
        LogUtils.e("------mProductID-111-----", mProductID, mJsonProductId)
        activity?.let {
            val intent = Intent(it, NFCPwmActivity::class.java)
            intent.putExtra("isUseBle", true)
            intent.putExtra("period", cycleTime1)
            intent.putExtra("pulseWidth", cycleTime2)
            intent.putExtra("jsonName", mProductID)
            val b = Bundle()
            b.putParcelable("item", parentBean)
            intent.putExtra("data", b)
            startActivity(intent)
        }
    }

    /**
     * Runs only when no copy or paste is active (mDoType ≤ 0). With a local configuration, device
     * type "1" or a matching product ID starts the bulk read, and a mismatch shows error_tip4.
     * Without one, the configuration is looked up by product ID.
     */
    private fun showReadData() {
        if (mDoType <= 0) {
            if (mSelectJson) {
                doType = 3
                mAllData.clear()
                if ("1" == mDevType) {
                    mAllDataSize = 0
                    sendReadDataCmd(0, 64)
                } else {
                    if (!TextUtils.isEmpty(mProductID) && mProductID == mJsonProductId) {
                        mAllDataSize = 0
                        sendReadDataCmd(0, 64)
                    } else {
                        LogUtils.e(mProductID, mJsonProductId)
                        dismissDialog()
                        mLoadingDialog?.let {
                            if (it.isShowing) it.dismiss()
                        }
                        showErrorToast(getViewTextOrNull("error_tip4")?:getString(R.string.error_tip4))
                    }
                }
            } else {
                mProductID?.let {
                    getDownJson(it)
                }
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun busReceive(eventBusMsgBean: EventBusBean?) {
        if (eventBusMsgBean != null) {
            LogUtils.e("---eventBusMsgBean----", eventBusMsgBean.type)
            // A write request must carry either block data or both PWM values; anything else is
            // ignored. A requested password change is stored first, so that doNext writes it
            // before the data.
            if (eventBusMsgBean.type == 1) {
                if (eventBusMsgBean.mNeedSetUserPw) {
                    mNeedWriteUserPw = true
                    mUserNewPw = eventBusMsgBean.mUserNewPw
                }
                if (eventBusMsgBean.data != null) {
                    doType = 4
                    mEventBusBean = eventBusMsgBean
                    getDevUid(true)
                } else {
                    if (eventBusMsgBean.pwmData != null && eventBusMsgBean.pwmData1 != null) {
                        doType = 4
                        mEventBusBean = eventBusMsgBean
                        getDevUid(true)
                    }
                }
            } else if (eventBusMsgBean.type == 4) {
                doType = 4
                isWrite = true
                getDevUid(true)
            } else if (eventBusMsgBean.type == 6) { //开始打开设备蜂鸣器
                doRing(true)
            } else if (eventBusMsgBean.type == 8) { //开始获取复制数据
                mIsDoCopy = true
                sendGetCopyData()
            } else if (eventBusMsgBean.type == 9) { //开始写入粘贴数据
                sendWriteCopyData()
            } else if (eventBusMsgBean.type == 11) { //接收到之前读取的数据
                mDoType = 0
                mIsDoCopy = false
            } else if (eventBusMsgBean.type == 1003) { //写入之前读取数据进行操作
                if (eventBusMsgBean.writeData != null) {
                    if (eventBusMsgBean.mNeedSetUserPw) {
                        mNeedWriteUserPw = true
                        mUserNewPw = eventBusMsgBean.mUserNewPw
                    }
                    mEventBusBean = eventBusMsgBean
                    doType = 25
                    mReadByteList = null
                    readDataBeforeWrite(false)
                }
            }
        }
    }

    /**
     * Called with false to read the blocks covering the function. Called with true by reply case
     * 25 to encode every parameter into those bytes, then present the password.
     */
    private fun readDataBeforeWrite(isWrite: Boolean) {
        if (isWrite) {
            mIsWriteData = true
            mReadByteList?.let {
                val writeData = mEventBusBean!!.writeData
                // Byte offset inside the first block that was read. For example, starAddress 54
                // starts at byte 2.
                var valueIndex = writeData?.starAddress!! % 4
                writeData.ParameterItems.forEachIndexed { index, newItem ->
                    if (index == writeData.ParameterItems.size - 1) { //校验和最后一个
                        val arr = it.readByteArrayBE(
                            writeData.starAddress % 4,
                            writeData.FunctionSize - 1
                        )
                        val sum = com.dallatro.easysetnew.utils.Utils.getCheckSum(arr)
                        it[(writeData.starAddress % 4) + writeData.FunctionSize - 1] = sum
                        LogUtils.e(
                            "getCheckSum",
                            "---检验和  ${sum.toInt()}",
                            arr.toHexString(true),
                            sum.toInt().toString(16),
                            it.toHexString(true)
                        )
                    } else {
                        // Editable, displayed items are encoded from editValue, or from
                        // CurrentValue when editValue is empty.
                        if (newItem.IsCanEdited && newItem.IsDisplay) {
                            val name = newItem.Name
                            val value =
                                if (!TextUtils.isEmpty(newItem.editValue)) newItem.editValue else newItem.CurrentValue
                            LogUtils.e(
                                "getCheckSum",
                                "-name--检验和  ",
                                name,
                                value,
                                writeData.starAddress,
                                valueIndex
                            )
                            // Empty text encodes as 0, and a trailing dot is dropped: "12."
                            // becomes "12", and "." becomes "0".
                            var newValue = if (TextUtils.isEmpty(value)) "0" else value
                            if (newValue.endsWith(".")) {
                                newValue = if (newValue.length > 1) {
                                    newValue.substring(0, newValue.length - 1)
                                } else {
                                    "0"
                                }
                            }
                            // Text values are written as US-ASCII. Three named fields are first
                            // padded into a ParameterSize array and reversed before being written.
                            if ("字符串" == newItem.ValueType) {
                                if ("灯具颜色" == name || "灯具标识" == name || "光照分布" == name) {
                                    val byteArr = ByteArray(newItem.ParameterSize)
                                    val mByteArray = newValue.toByteArray(Charsets.US_ASCII)
                                    byteArr.writeByteArrayBE(mByteArray)
                                    it.writeByteArrayLE(
                                        byteArr.reversedArray(),
                                        valueIndex,
                                        newItem.ParameterSize
                                    )
                                } else {
                                    val mByteArray = newValue.toByteArray(Charsets.US_ASCII)
                                    it.writeByteArrayLE(mByteArray, valueIndex, newItem.ParameterSize)
                                }
                            } else {
                                // Time values are hours times 3600, so "1.5" gives 5400. Other
                                // values are divided by Scale and rounded to two decimals before
                                // truncation. Scale 0.1f widens to 0.10000000149…, so 12.5 divides
                                // to 124.99999…, which rounds to 125.00 and stays 125.
                                val realVal = if ("时间" == newItem.ValueType) {
                                    (newValue.toFloat() * 3600).roundToInt()
                                } else {
                                    val bigDecimal1 = BigDecimal(newValue)
                                    val bigDecimal2 = BigDecimal.valueOf(newItem.Scale.toDouble())
                                    bigDecimal1.divide(bigDecimal2, 2, RoundingMode.HALF_UP).toInt()
                                }

                                // Fields longer than 4 bytes take the raw decimal text through
                                // BigInteger, without applying Scale.
                                if (newItem.ParameterSize > 4) { //大于4字节用
                                    val b = BigInteger(newValue, 10).toByteArray()
                                    it.writeByteArrayLE(b, valueIndex, newItem.ParameterSize)
                                } else {
                                    val size = newItem.ParameterSize
                                    if (realVal <= -256 || realVal >= 256) { //超出一个字节最大值只取后4字节
                                        // If the value needs more bytes than the field has, the
                                        // low-order bytes are kept. For example, 40000 gives 00 9C
                                        // 40; with a 2-byte field, 9C 40 is kept, then reversed
                                        // and written.
                                        if (size < BigInteger(realVal.toString()).toByteArray().size
                                        ) { //最后几位超出一个字节最大值
                                            var array = BigInteger.valueOf(realVal.toLong())
                                            val b = array.toByteArray()
                                            array = BigInteger.valueOf(realVal.toLong())
                                            val arr = ByteArray(newItem.ParameterSize)
                                            var index = size - 1
                                            var i = b.size - 1
                                            while (index > -1) {
                                                arr[index] = array.toByteArray()[i]
                                                index--
                                                i--
                                            }
                                            it.writeByteArrayBE(
                                                arr.reversedArray(),
                                                valueIndex,
                                                newItem.ParameterSize
                                            )
                                        } else {
                                            // Otherwise the value's bytes are right-aligned in the
                                            // field. For example, 300 (01 2C) in a 4-byte field
                                            // becomes 00 00 01 2C before writeByteArrayLE.
                                            val arr = ByteArray(newItem.ParameterSize)
                                            val array = BigInteger.valueOf(realVal.toLong())
                                            arr.writeByteArrayBE(
                                                array.toByteArray(),
                                                size - array.toByteArray().size,
                                                array.toByteArray().size
                                            )
                                            it.writeByteArrayLE(arr, valueIndex, size)
                                        }
                                    } else {
                                        // Values from -255 to 255 use a fixed-width writer for 1,
                                        // 2 or 4 bytes. Size 3 takes BigInteger's minimal bytes,
                                        // so 100 gives the single byte 0x64.
                                        var byteArr = ByteArray(newItem.ParameterSize)
                                        when (size) {
                                            1 -> {
                                                byteArr.writeInt8(realVal)
                                            }

                                            2 -> {
                                                byteArr.writeInt16BE(realVal)
                                            }

                                            3 -> {
                                                byteArr = BigInteger(realVal.toString(), 10).toByteArray()
                                            }

                                            else -> {
                                                byteArr.writeInt32BE(realVal)
                                            }
                                        }
                                        it.writeByteArrayLE(byteArr, valueIndex, size)
                                    }
                                }
                            }
                        } else {
                            // Enumerated items that are not edited are checked against their
                            // allowed statuses. A stored value outside the list is replaced by the
                            // item's Default.
                            if ("枚举" == newItem.ValueType) {
                                val indexStr = it.readByteArrayLE(valueIndex, newItem.ParameterSize)
                                        .toHexString(false)
                                val index = BigInteger(indexStr, 16)
                                // A raw value of more than 13 decimal digits with Scale 1.0 counts
                                // as 0. Otherwise d is the raw value times Scale×100; for example,
                                // raw 5 with Scale 0.5 gives 250, which becomes 2.5.
                                val value = if (index.toString().length > 13 && newItem.Scale == 1.0f) {
                                    0.0f
                                } else {
                                    val d = index.multiply(
                                        BigInteger.valueOf(
                                            (newItem.Scale * 100).toInt().toLong()
                                        )
                                    ).toDouble()
                                    // bit is the number of decimals in Scale's text. "0.5" gives
                                    // 1, and "1.0" gives 0, because a "0" fraction counts as none.
                                    val bit = if (!TextUtils.isEmpty(newItem.Scale.toString())) {
                                        val list =
                                            newItem.Scale.toString().split("\\.".toRegex())
                                                .dropLastWhile { it.isEmpty() }.toTypedArray()
                                        if (list.size > 1 && list[1] != "0") {
                                            list[1].length
                                        } else {
                                            0
                                        }
                                    } else {
                                        0
                                    }

                                    val format = when (bit) {
                                        2 -> {
                                            "%.2f"
                                        }
                                        1 -> {
                                            "%.1f"
                                        }
                                        else -> {
                                            "%.0f"
                                        }
                                    }

                                    // With no decimals, the raw value is compared unscaled.
                                    // Otherwise the formatted text is parsed back through
                                    // Utils.getFloatValue.
                                    if (bit == 0) {
                                        index.toString().toFloat()
                                    } else {
                                        val newValue = String.format(
                                            Locale.CHINA,
                                            format, d / 100
                                        )
                                        com.dallatro.easysetnew.utils.Utils.getFloatValue(newValue).toFloat()
                                    }
                                }
                                val newList = newItem.ParameterStatuses
                                LogUtils.e(
                                    "----isMoreThan---1111-",
                                    value,
                                    newList.size
                                )
                                //当前值不在枚举列表内时写入默认值
                                var isMoreThan = false
                                // An empty status list never triggers the default.
                                if (!newList.isNullOrEmpty()) {
                                    isMoreThan = newList.none { status -> value == status.StatusValue.toFloat() }
                                }
                                if (isMoreThan) setDataToByteArray(newItem, it, valueIndex)
                            }
                        }
                    }
                    // Every item advances the offset, including skipped and hidden ones, so each
                    // item stays at its own position in the layout.
                    valueIndex += newItem.ParameterSize
                }

                // The password reply under doType 5 leads to doNext, which writes mReadByteList
                // because mIsWriteData is now true.
                doType = 5
                presentPassword(0) //发送密码
            }
        } else {
            mIsWriteData = false
            val writeData = mEventBusBean!!.writeData
            // Covers the function from its first to its last block. For example, starAddress 54
            // with FunctionSize 23 gives block 13, and (77 / 4) − 13 + 1 = 7 blocks, which are
            // bytes 52 to 79.
            mReadStartAddress = writeData?.starAddress!! / 4
            mReadBlock =
                (writeData.starAddress + writeData.FunctionSize) / 4 - mReadStartAddress + 1
            sendReadDataCmd(mReadStartAddress, mReadBlock)
        }
    }

    /**
     * Encodes an item's Default into byteArr at offsetNum. It uses the same time and Scale
     * conversion and the same size rules as the numeric branch of readDataBeforeWrite.
     */
    private fun setDataToByteArray(
        item: PowerFunctionItemBean,
        byteArr: ByteArray,
        offsetNum: Int
    ) {
        val defValue = item.Default
        val realVal = if ("时间" == item.ValueType) {
            (defValue.toFloat() * 3600).roundToInt()
        } else {
            val bigDecimal1 = BigDecimal(defValue)
            val bigDecimal2 = BigDecimal.valueOf(item.Scale.toDouble())
            bigDecimal1.divide(bigDecimal2, 2, RoundingMode.HALF_UP).toInt()
        }
        val size = item.ParameterSize
        if (realVal <= -256 || realVal >= 256) { //超出一个字节最大值只取后4字节
            if (size < BigInteger(realVal.toString()).toByteArray().size) { //最后几位超出一个字节最大值
                var array = BigInteger.valueOf(realVal.toLong())
                val b = array.toByteArray()
                array = BigInteger.valueOf(realVal.toLong())
                val arr = ByteArray(item.ParameterSize)
                var index = size - 1
                var i = b.size - 1
                while (index > -1) {
                    arr[index] = array.toByteArray()[i]
                    index--
                    i--
                }
                byteArr.writeByteArrayBE(arr.reversedArray(), offsetNum, item.ParameterSize)
            } else {
                val arr = ByteArray(item.ParameterSize)
                val array = BigInteger.valueOf(realVal.toLong())
                arr.writeByteArrayBE(
                    array.toByteArray(),
                    size - array.toByteArray().size,
                    array.toByteArray().size
                )
                byteArr.writeByteArrayLE(arr, offsetNum, size)
            }
        } else {
            var arr = ByteArray(item.ParameterSize)
            when (size) {
                1 -> {
                    arr.writeInt8(realVal)
                }

                2 -> {
                    arr.writeInt16BE(realVal)
                }

                3 -> {
                    arr = BigInteger(realVal.toString(), 10).toByteArray()
                }

                else -> {
                    arr.writeInt32BE(realVal)
                }
            }
            byteArr.writeByteArrayLE(arr, offsetNum, size)
            LogUtils.e("write122", defValue, realVal, arr.toHexString(false), BigInteger(arr))
        }
    }

    /**
     * Set from outside before step 3, so that showReadData uses the picked configuration instead
     * of downloading one.
     */
    fun setSelectJson(isSelect: Boolean) {
        mSelectJson = isSelect
    }

    /**
     * Starts a copy: the counters are reset and the UID is fetched for reading. The system-info
     * reply then reads all 64 blocks because mDoType is 1.
     */
    fun sendGetCopyData() {
        mDoType = 1
        mAllDataSize = 0
        mAllData.clear()
        getDevUid(false)
    }

    /**
     * Builds the image the same way goNfcActivity does, then collects the bytes of the known
     * functions from the function table into mCopyDataMap.
     */
    private fun getCopyData() {
        val mBuffer =
            ByteBuffer.allocate(mAllDataSize).order(ByteOrder.LITTLE_ENDIAN)
        for (data in mAllData) {
            mBuffer.put(data)
        }
        val array = mBuffer.array()
        var limit = 512
        var size = 127
        var index = 9
        if (mDeviceBlock > 128) {
            limit = 768
            size = 191
        }
        val buffer = ByteBuffer.allocate(limit).order(ByteOrder.LITTLE_ENDIAN)
        for (i in 0..size) {
            if (i < 64) {
                buffer.put(array.readByteArrayLE(index, 4))
            } else if (i == 64) {
                index = 339
                buffer.put(array.readByteArrayLE(index, 4))
            } else if (i == 128) {
                index = 669
                buffer.put(array.readByteArrayLE(index, 4))
            } else {
                buffer.put(array.readByteArrayLE(index, 4))
            }
            index += 5
        }
        val newArr = buffer.array()
        if (newArr.size > 4 * 24) {
            val productID = getProductId(newArr)
            // Only changes the copy image; nothing is written back here.
            val str = Helper.convertByteToHexString(newArr[14 * 4]) + Helper.convertByteToHexString(
                newArr[14 * 4 + 1]
            ) //灯具标识
            if (mDaliProductIDArray.contains(productID) && "FFFF" == str) {
                newArr[14 * 4] = 0x00
                newArr[14 * 4 + 1] = 0x10
            }
            mLocalFunMap.clear()
            mCopyDataMap.clear()
            // The function table has up to 20 four-byte entries from byte 16, with the ID in bytes
            // 16 and 17 and the address in bytes 18 and 19, low byte first. For example, the entry
            // 00 10 36 00 means ID 0x1000 at address 0x0036, which is 54.
            for (value in 0..19) {
                val index = value * 4
                val strId =
                    Helper.convertByteToHexString(newArr[index + 17]) + Helper.convertByteToHexString(
                        newArr[index + 16]
                    ) //功能ID
                // An FFFF ID ends the table, and later entries are ignored.
                if ("FFFF" == strId) {
                    break //遇到ffff 排除后面的  有些没有移动到尾部
                }
                LogUtils.e(
                    "获取拷贝数据",
                    "Id:$strId ${strId.toInt(16)}  addre:${
                        Helper.convertByteToHexString(
                            newArr[index + 19]
                        ) + Helper.convertByteToHexString(newArr[index + 18])} ${
                        (Helper.convertByteToHexString(
                            newArr[index + 19]
                        ) + Helper.convertByteToHexString(newArr[index + 18])).toInt(16)}"
                )
                if (mDaliDimIdArr.contains(strId.toInt(16)) || mDaliTempIdArr.contains(
                        strId.toInt(16)
                    )
                ) {
                    LogUtils.e(
                        "NFCActivity",
                        "Id:$strId ${strId.toInt(16)}  addre:${
                            Helper.convertByteToHexString(newArr[index + 19]) + Helper.convertByteToHexString(
                                newArr[index + 18]
                            )
                        } ${
                            (Helper.convertByteToHexString(
                                newArr[index + 19]
                            ) + Helper.convertByteToHexString(
                                newArr[index + 18]
                            )).toInt(16)
                        }"
                    )
                    mLocalFunMap[strId.toInt(16)] =
                        (Helper.convertByteToHexString(newArr[index + 19]) + Helper.convertByteToHexString(
                            newArr[index + 18]
                        )).toInt(16)
                }
            }
            // The copy goes ahead only when exactly four known functions were found. Any other
            // count posts event 13 and shows a toast.
            if (mLocalFunMap.size == 4) {
                mDoType = 2
                // Each ID copies a fixed number of bytes from its address: for example 4 bytes for
                // 0x1000, 10 for 0x1008 and 49 for 0x1020.
                for (item in mLocalFunMap) {
                    when (item.key) {
                        0x1000 -> {
                            val value = newArr.readByteArrayBE(item.value, 4)
                            mCopyDataMap[item.key] = value
                            LogUtils.e(value.toHexString(false))
                        }

                        0x1008 -> {
                            val value = newArr.readByteArrayBE(item.value, 10)
                            mCopyDataMap[item.key] = value
                            LogUtils.e(value.toHexString(false))
                        }

                        0x1010, 0x1040, 0x1060 -> {
                            val value = newArr.readByteArrayBE(item.value, 23)
                            mCopyDataMap[item.key] = value
                            LogUtils.e(value.toHexString(false))
                        }

                        0x1018 -> {
                            val value = newArr.readByteArrayBE(item.value, 17)
                            mCopyDataMap[item.key] = value
                            LogUtils.e(value.toHexString(false))
                        }

                        0x1020, 0x1048, 0x1068 -> {
                            val value = newArr.readByteArrayBE(item.value, 49)
                            mCopyDataMap[item.key] = value
                            LogUtils.e(value.toHexString(false))
                        }

                        // For these IDs, the first of the 19 bytes is forced to 1 and the last
                        // byte is recomputed as the checksum of the first 18.
                        0x1028 -> {
                            val value = newArr.readByteArrayBE(item.value, 19)
                            value[0] = 1
                            value[18] = com.dallatro.easysetnew.utils.Utils.getCheckSum(value.readByteArrayBE(0, 18))
                            mCopyDataMap[item.key] = value
                            LogUtils.e(value.toHexString(false))
                        }

                        0x1038, 0x1058 -> {
                            val value = newArr.readByteArrayBE(item.value, 4)
                            mCopyDataMap[item.key] = value
                            LogUtils.e(value.toHexString(false))
                        }

                        0x1050, 0x1070 -> {
                            val value = newArr.readByteArrayBE(item.value, 19)
                            value[0] = 1
                            value[18] = com.dallatro.easysetnew.utils.Utils.getCheckSum(value.readByteArrayBE(0, 18))
                            mCopyDataMap[item.key] = value
                            LogUtils.e(value.toHexString(false))
                        }
                    }
                }
                for (item in mCopyDataMap) {
                    LogUtils.e(
                        "获取拷贝数据", item.key,
                        mLocalFunMap[item.key], item.value.toHexString()
                    )
                }
                // Success rings the device, tells the listener, posts event 10 and shows a toast.
                // The copied data stays in mCopyDataMap for a later paste.
                doRing(true)
                onCopyListener?.doCopy()
                EventBus.getDefault().post(EventBusBean(10, null))
                showSuccessToast(getViewTextOrNull("repair_tip1")?:getString(R.string.repair_tip1))
            } else {
                EventBus.getDefault().post(EventBusBean(13, null))
                showErrorToast(getViewTextOrNull("paste_tip1")?:getString(R.string.paste_tip1))
            }
        } else {
            EventBus.getDefault().post(EventBusBean(13, null))
            showErrorToast(getViewTextOrNull("repair_tip2")?:getString(R.string.repair_tip2))
        }
    }

    /**
     * Starts a paste: the chunk counter is reset and the UID is fetched for writing. doNext then
     * re-reads the target because mIsDoCopy is set and mDoType is 3.
     */
    fun sendWriteCopyData() {
        mHasSendCount = 0
        mDoType = 3
        mAllDataSize = 0
        getDevUid(true)
    }

    /**
     * Reads the target's function table the same way getCopyData does, overlays the copied bytes
     * at the target's own addresses, and turns the result into block-aligned write chunks.
     */
    private fun doPaste() {
        val mBuffer = ByteBuffer.allocate(mAllDataSize).order(ByteOrder.LITTLE_ENDIAN)
        for (data in mAllData) {
            mBuffer.put(data)
        }
        val array = mBuffer.array()
        var limit = 512
        var size = 127
        var index = 9
        if (mDeviceBlock > 128) {
            limit = 768
            size = 191
        }
        val buffer = ByteBuffer.allocate(limit).order(ByteOrder.LITTLE_ENDIAN)
        for (i in 0..size) {
            if (i < 64) {
                buffer.put(array.readByteArrayLE(index, 4))
            } else if (i == 64) {
                index = 339
                buffer.put(array.readByteArrayLE(index, 4))
            } else if (i == 128) {
                index = 669
                buffer.put(array.readByteArrayLE(index, 4))
            } else {
                buffer.put(array.readByteArrayLE(index, 4))
            }
            index += 5
        }
        val newArr = buffer.array()
        mCopyLocalFunMap.clear()
        if (newArr.size > 4 * 24) {
            val productID = getProductId(newArr)
            val str = Helper.convertByteToHexString(newArr[14 * 4]) + Helper.convertByteToHexString(
                newArr[14 * 4 + 1]
            ) //灯具标识
            if (mDaliProductIDArray.contains(productID) && "FFFF" == str) {
                newArr[14 * 4] = 0x00
                newArr[14 * 4 + 1] = 0x10
            }
            for (value in 0..19) {
                val index = value * 4
                val strId =
                    Helper.convertByteToHexString(newArr[index + 17]) + Helper.convertByteToHexString(
                        newArr[index + 16]
                    ) //功能ID
                if ("FFFF" == strId) {
                    break //遇到ffff 排除后面的  有些没有移动到尾部
                }
                val functionId = strId.toInt(16) //功能ID
                val dataAddressHex =
                    (Helper.convertByteToHexString(newArr[index + 19]) + Helper.convertByteToHexString(
                        newArr[index + 18]
                    ))
                val dataAddress = dataAddressHex.toInt(16)
                if (mDaliDimIdArr.contains(functionId) || mDaliTempIdArr.contains(
                        functionId
                    )
                ) {
                    LogUtils.e(
                        "NFCActivity",
                        "Id:$strId ${strId.toInt(16)}  addre:$dataAddressHex $dataAddress"
                    )
                    mCopyLocalFunMap[strId.toInt(16)] = dataAddress
                }
            }
            // The target must hold the same number of known functions, all with IDs present in
            // mCopyDataMap. Otherwise event 13 is posted and nothing is written.
            if (mCopyLocalFunMap.size == mCopyDataMap.size) {
                var index = 0
                for (item in mCopyDataMap) {
                    val str2 = "${item.key}\t${item.value}" + "\n"
                    print(str2)
                    if (mCopyLocalFunMap.containsKey(item.key)) {
                        index += 1
                    }
                }
                if (index == mCopyDataMap.size) {
                    // Copied bytes are placed at the target's own addresses, which may differ from
                    // the source's.
                    for (item in mCopyLocalFunMap) {
                       when (item.key) {
                            0x1000 -> {
                                val data = mCopyDataMap[item.key]
                                data?.let {
                                    newArr.writeByteArrayBE(it, item.value, 4)
                                }
                            }

                            0x1008 -> {
                                val data = mCopyDataMap[item.key]
                                data?.let {
                                    newArr.writeByteArrayBE(it, item.value, 10)
                                }
                            }

                            0x1010, 0x1040, 0x1060 -> {
                                val data = mCopyDataMap[item.key]
                                data?.let {
                                    newArr.writeByteArrayBE(it, item.value, 23)
                                }
                            }

                            0x1018 -> {
                                val data = mCopyDataMap[item.key]
                                data?.let {
                                    newArr.writeByteArrayBE(it, item.value, 17)
                                }
                            }

                            0x1020, 0x1048, 0x1068 -> {
                                val data = mCopyDataMap[item.key]
                                data?.let {
                                    newArr.writeByteArrayBE(it, item.value, 49)
                                }
                            }

                            0x1028 -> {
                                val data = mCopyDataMap[item.key]
                                data?.let {
                                    newArr.writeByteArrayBE(it, item.value, 19)
                                }
                            }

                            0x1038, 0x1058 -> {
                                val data = mCopyDataMap[item.key]
                                data?.let {
                                    newArr.writeByteArrayBE(it, item.value, 4)
                                }
                            }

                            0x1050, 0x1070 -> {
                                val data = mCopyDataMap[item.key]
                                data?.let {
                                    newArr.writeByteArrayBE(it, item.value, 19)
                                }
                            }
                        }
                    }
                    // Each chunk starts at the function's first block and is long enough to span
                    // it. For example, 0x1000 at address 54 gives block 13 and bytes 52 to 59,
                    // which contain the 4 copied bytes at 54 to 57.
                    mWriteCopyList.clear()
                    mCopyStartAddressList.clear()
                    for (item in mCopyLocalFunMap) {
                        when (item.key) {
                            0x1000 -> {
                                val index = item.value / 4
                                val data = newArr.readByteArrayBE(index * 4, 8)
                                mWriteCopyList.add(data)
                                mCopyStartAddressList.add(index)
                            }

                            0x1008 -> {
                                val index = item.value / 4
                                val data = newArr.readByteArrayBE(index * 4, 12)
                                mWriteCopyList.add(data)
                                mCopyStartAddressList.add(index)
                            }

                            0x1010, 0x1040 -> {
                                val index = item.value / 4
                                val data = newArr.readByteArrayBE(index * 4, 20)
                                mWriteCopyList.add(data)
                                mCopyStartAddressList.add(index)
                            }

                            0x1018 -> {
                                val index = item.value / 4
                                val data = newArr.readByteArrayBE(index * 4, 20)
                                mWriteCopyList.add(data)
                                mCopyStartAddressList.add(index)
                            }

                            0x1020, 0x1048 -> {
                                val index = item.value / 4
                                val data = newArr.readByteArrayBE(index * 4, 52)
                                mWriteCopyList.add(data)
                                mCopyStartAddressList.add(index)
                            }

                            0x1028 -> {
                                val index = item.value / 4
                                val data = newArr.readByteArrayBE(index * 4, 20)
                                mWriteCopyList.add(data)
                                mCopyStartAddressList.add(index)
                            }

                            0x1038, 0x1058 -> {
                                val index = item.value / 4
                                val data = newArr.readByteArrayBE(index * 4, 8)
                                mWriteCopyList.add(data)
                                mCopyStartAddressList.add(index)
                            }

                            0x1050 -> {
                                val index = item.value / 4
                                val data = newArr.readByteArrayBE(index * 4, 20)
                                mWriteCopyList.add(data)
                                mCopyStartAddressList.add(index)
                            }
                        }
                    }
                    // The first call runs with doType 3, so it presents the password before any
                    // chunk is sent.
                    writePasteData()
                } else {
                    EventBus.getDefault().post(EventBusBean(13, null))
                    showErrorToast(getResString(R.string.paste_tip1,"paste_tip1"))
                }
            } else {
                EventBus.getDefault().post(EventBusBean(13, null))
                showErrorToast(getResString(R.string.paste_tip1,"paste_tip1"))
            }
        } else {
            EventBus.getDefault().post(EventBusBean(13, null))
            showErrorToast(getResString(R.string.paste_tip1,"paste_tip1"))
        }
    }

    /**
     * Under doType 6, it sends chunk number mHasSendCount as size/4 blocks, so a 52-byte chunk is
     * 13 blocks. Once every chunk is acknowledged, it rings, posts event 13 and calls the
     * listener.
     */
    private fun writePasteData() {
        if (doType == 6) {
            if (mHasSendCount == mWriteCopyList.size) {
                doRing(true)
                EventBus.getDefault().post(EventBusBean(13, null))
                Toaster.showLong(getViewTextOrNull("paste_tip2")?:getString(R.string.paste_tip2))
                onCopyListener?.doPaste()
            } else {
                sendWriteDataCmd(
                    mWriteCopyList[mHasSendCount],
                    mCopyStartAddressList[mHasSendCount],
                    mWriteCopyList[mHasSendCount].size / 4
                )
            }
        } else {
            // Reached from doPaste. The password reply (doType 5) sets doType 6 and calls back
            // here.
            doType = 5
            presentPassword(0) //发送密码
        }
    }

    fun setOnCopyListener(listener: OnCopyListener) {
        onCopyListener = listener
    }

    /**
     * doCopy runs after a successful copy. doPaste runs after the last paste chunk has been
     * written.
     */
    interface OnCopyListener {
        fun doCopy()
        fun doPaste()
    }

    /**
     * Resets isDestroy, so posted callbacks run again after the fragment returns.
     */
    override fun onResume() {
        LogUtils.e("Ble---onResume")
        isDestroy = false
        if (mStep == 1) {
            setViewText()
        }
        super.onResume()
    }

    /**
     * Groups pages by FunctionId and keeps only the IDs with more than one page. For example, IDs
     * 0x1000, 0x1000 and 0x1010 give one entry, 0x1000 with two pages.
     */
    fun findDuplicateBeans(beanList: List<PowerFunctionBean>): Map<Int, List<PowerFunctionBean>> {
        val idToBeansMap = beanList.groupBy { it.FunctionId }
        return idToBeansMap.filter { it.value.size > 1 }
    }

    /**
     * Copies the translated texts by position and skips the last parameter item. Status names are
     * copied only when newItem has no more statuses than languageItem.
     */
    fun setItemLanguage(newItem: PowerFunctionBean, languageItem: PowerFunctionBean) {
        newItem.Others_FunctionName = languageItem.Others_FunctionName
        newItem.Others_Describe = languageItem.Others_Describe
        for (i in 0..newItem.ParameterItems.size - 2) {
            if (languageItem.ParameterItems.size > i) {
                val newNewItem = newItem.ParameterItems[i]
                val oldItem = languageItem.ParameterItems[i]
                newNewItem.Others_Name = oldItem.Others_Name
                newNewItem.Others_Describe = oldItem.Others_Describe
                val newIndex = newNewItem.ParameterStatuses.size - 1
                val oldIndex = oldItem.ParameterStatuses.size - 1
                if (newIndex in 0..oldIndex) {
                    for (index in 0..newIndex) {
                        newNewItem.ParameterStatuses[index].Others_StatusName =
                            oldItem.ParameterStatuses[index].Others_StatusName
                    }
                }
            }
        }
    }

    /**
     * For each page of parentBean, it picks the matching page of languageBean and copies its
     * Others_ names and descriptions. Pages that match nothing keep their current texts.
     */
    private fun setLanguage() {//多语言处理
        LogUtils.e("setLanguage---setLanguage", "------------")
        parentBean?.let { mParent ->
            languageBean?.let { mItem ->
                var someMap: Map<Int, List<PowerFunctionBean>>? = null
                mItem.SupportPages?.let { mLanguageList ->
                    someMap = findDuplicateBeans(mLanguageList)
                }
                for (newItem in mParent.SupportPages) {
                    // 1 marks the device-info page and 2 the product-info page. 0 marks ordinary
                    // pages, which are matched by FunctionId.
                    val newIndex = when {
                        newItem.FunctionName.startsWith("设备信息") -> 1
                        newItem.FunctionName.contains("产品信息") -> 2
                        else -> 0
                    }

                    // Only ordinary pages look among the pages that share a FunctionId in the
                    // language bean. One of those is chosen when one of its RelatedMaterialNumbers
                    // occurs in mProductID.
                    val someData: List<PowerFunctionBean>? = if (newIndex != 0) {
                        null
                    } else {
                        if (someMap.isNullOrEmpty()) {
                            null
                        } else {
                            if (someMap!!.containsKey(newItem.FunctionId)) someMap!![newItem.FunctionId] else null
                        }
                    }

                    var isFunction =false
                    if (!someData.isNullOrEmpty()) {
                        for (item in someData) {
                            val list = item.RelatedMaterialNumbers
                            LogUtils.e("---someMap--111--", list, mProductID)
                            if (list != null) {
                                for (num in list) {
                                    if (mProductID != null) {
                                        if (mProductID!!.contains(num)) {
                                            setItemLanguage(newItem, item)
                                            isFunction = true
                                            break
                                        }
                                    }
                                }
                            }
                        }
                    }

                    // Fallback: the first suitable language page wins, and the loop breaks after
                    // it.
                    if (!isFunction) {
                        mItem.SupportPages?.let { mLanguageList ->
                            for (item in mLanguageList) {
                                if (newIndex == 1 && item.FunctionName.startsWith("设备信息")) {
                                    newItem.Others_FunctionName = item.Others_FunctionName
                                    newItem.Others_Describe = item.Others_Describe
                                    val newIndex = newItem.ParameterItems.size - 1
                                    val oldIndex = item.ParameterItems.size - 1
                                    // Same item count means positions are matched. Otherwise items
                                    // are matched by Name. Here status names are copied only when
                                    // both lists have the same count of at least two.
                                    if (newIndex >= 0) {
                                        if (newIndex == oldIndex) {
                                            for (index in 0..newIndex) {
                                                val newNewItem = newItem.ParameterItems[index]
                                                val oldItem = item.ParameterItems[index]
                                                newNewItem.Others_Name = oldItem.Others_Name
                                                newNewItem.Others_Describe = oldItem.Others_Describe
                                                val nnIndex = newNewItem.ParameterStatuses.size - 1
                                                val nnLength = oldItem.ParameterStatuses.size - 1
                                                if (nnIndex > 0 && nnIndex == nnLength) {
                                                    for (i in 0..nnIndex) {
                                                        newNewItem.ParameterStatuses[i].Others_StatusName =
                                                            oldItem.ParameterStatuses[i].Others_StatusName
                                                    }
                                                }
                                            }
                                        } else {
                                            for (index in 0..newIndex) {
                                                val newNewItem = newItem.ParameterItems[index]
                                                if (oldIndex >= 0) {
                                                    for (i in 0..oldIndex) {
                                                        val oldItem = item.ParameterItems[i]
                                                        if (newNewItem.Name == oldItem.Name) {
                                                            newNewItem.Others_Name = oldItem.Others_Name
                                                            newNewItem.Others_Describe = oldItem.Others_Describe
                                                            val nnIndex =
                                                                newNewItem.ParameterStatuses.size - 1
                                                            val nnLength =
                                                                oldItem.ParameterStatuses.size - 1
                                                            if (nnIndex in 0..nnLength) {
                                                                for (i in 0..nnIndex) {
                                                                    newNewItem.ParameterStatuses[i].Others_StatusName =
                                                                        oldItem.ParameterStatuses[i].Others_StatusName
                                                                }
                                                            }
                                                            break
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                    break
                                }
                                // The product-info page must have exactly one more item than its
                                // translation. Positions are matched, and the extra last item
                                // stays untranslated.
                                if (newIndex == 2 && item.FunctionName.contains("产品信息表")) {
                                    newItem.Others_FunctionName = item.Others_FunctionName
                                    newItem.Others_Describe = item.Others_Describe
                                    val newIndex = newItem.ParameterItems.size - 2
                                    val oldIndex = item.ParameterItems.size - 1
                                    if (newIndex >= 0 && newIndex == oldIndex) {
                                        for (index in 0..newIndex) {
                                            val newNewItem = newItem.ParameterItems[index]
                                            val oldItem = item.ParameterItems[index]
                                            newNewItem.Others_Name = oldItem.Others_Name
                                            newNewItem.Others_Describe = oldItem.Others_Describe
                                            val nnIndex = newNewItem.ParameterStatuses.size - 1
                                            val nnLength = oldItem.ParameterStatuses.size - 1
                                            if (nnIndex > 0 && nnIndex == nnLength) {
                                                for (i in 0..nnIndex) {
                                                    newNewItem.ParameterStatuses[i].Others_StatusName =
                                                        oldItem.ParameterStatuses[i].Others_StatusName
                                                }
                                            }
                                        }
                                    }
                                    break
                                }
                                // Matched by FunctionId. Positions are copied up to the shorter
                                // list, excluding the last item of the parentBean page.
                                if (newIndex == 0 && newItem.FunctionId == item.FunctionId) {
                                    newItem.Others_FunctionName = item.Others_FunctionName
                                    newItem.Others_Describe = item.Others_Describe
                                    val newIndex = newItem.ParameterItems.size - 2
                                    if (newIndex > -1) {
                                        for (index in 0..minOf(newIndex, item.ParameterItems.size - 1)) {
                                            val newNewItem = newItem.ParameterItems[index]
                                            val oldItem = item.ParameterItems[index]
                                            newNewItem.Others_Name = oldItem.Others_Name
                                            newNewItem.Others_Describe = oldItem.Others_Describe
                                            val nnIndex = newNewItem.ParameterStatuses.size - 1
                                            val nnLength = oldItem.ParameterStatuses.size - 1
                                            if (nnIndex in 0..nnLength) {
                                                for (i in 0..nnIndex) {
                                                    newNewItem.ParameterStatuses[i].Others_StatusName =
                                                        oldItem.ParameterStatuses[i].Others_StatusName
                                                }
                                            }
                                        }
                                    }
                                    break
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Disconnects and stops scanning before BleManager.destroy(), and unregisters from EventBus so
     * no late event reaches a dead fragment.
     */
    override fun onDestroy() {
        isDestroy = true
        LogUtils.e("Ble---onDestroy")
        mBleDevice?.let {
            BleManager.getInstance().disconnect(it)
        }
        BleManager.getInstance().disconnectAllDevice()
        EventBus.getDefault().unregister(this)
        if (BleManager.getInstance().scanSate == BleScanState.STATE_SCANNING) {
            BleManager.getInstance().cancelScan()
        }
        BleManager.getInstance().destroy()
        super.onDestroy()
    }

    fun setLocalJsonProductId(id: String) {
        mJsonProductId = id
    }

    /**
     * Returns an app-level text override for the key, or null when there is none or no App
     * instance.
     */
    internal fun getViewTextOrNull(keyStr: String): String? {
        return App.getInstance()?.getViewTextOrNull(keyStr)
    }

    /**
     * Prefers the override and falls back to the bundled resource when the override is null or
     * empty.
     */
    internal fun getResString(resId:Int,key: String): String {
        val str = App.getInstance()?.getViewTextOrNull(key)
        return if (TextUtils.isEmpty(str)) getString(resId) else str!!
    }

    /**
     * Same lookup as getResString, with the chosen text used as a format pattern for args.
     */
    private fun getResString(resId:Int,key: String, vararg args: Any?): String {
        val str = App.getInstance()?.getViewTextOrNull(key)
        return String.format(
            Locale.CHINA,
            if (TextUtils.isEmpty(str)) getString(resId) else str!!,
            *args
        )
    }

    /**
     * Reads header bytes 11 to 13 as one 24-bit number, high byte first, and pads it to six
     * digits. For example, 00 30 39 gives 12345, which becomes "012345".
     */
    private fun getUserPw(mBuffer: ByteArray): String {
        var existingPw = ""
        if (mBuffer.size > 13) {
            val a =
                (Helper.convertByteToHexString(mBuffer[11]) + Helper.convertByteToHexString(
                    mBuffer[12]
                ) + Helper.convertByteToHexString(mBuffer[13])).toInt(16)
            existingPw = String.format(Locale.CHINA, "%06d", a)
            LogUtils.e("getUserPw", a, existingPw)
        }
        return existingPw
    }

    /**
     * Writes the current, truncated to an int, as 2 bytes at mPwmCurrentAddress. Offset 52 is
     * block 13, offset 0, which is one block. Offset 55 has offset 3, so the 2 bytes span two
     * blocks and 8 bytes are sent. The other bytes of those blocks are sent as zero.
     */
    private fun writeFuDanCurrent(electricCurrent: String?) {
        if (!electricCurrent.isNullOrEmpty()) {
            LogUtils.e("--writeFuDanCurrent---", electricCurrent)
            val index = mPwmCurrentAddress / 4
            val offset = mPwmCurrentAddress % 4
            val b = ByteArray(2)
            b.writeInt16BE(electricCurrent.toFloat().toInt())
            if (offset > 2) {
                val array = ByteArray(8)
                array.writeByteArrayLE(b, offset, 2)
                sendWriteDataCmd(array, index, 2)
            } else {
                val array = ByteArray(4)
                array.writeByteArrayLE(b, offset, 2)
                sendWriteDataCmd(array, index, 1)
            }
        }
    }
}
