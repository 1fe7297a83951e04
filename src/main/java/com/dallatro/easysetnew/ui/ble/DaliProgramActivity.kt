/*
 * Reads a device's configuration from an NFC Type 5 tag or over BLE and shows its functions as an
 * editable list. It writes the selected functions back, and it can copy the curve functions from
 * one tag to another. The layout of the list comes from a Base64, DES-encrypted JSON description
 * (parentBean), found by the product ID decoded from bytes 2..8 of the read data. On NFC,
 * processIntent runs readData on a worker thread, and readData then calls setList or getDownJson.
 * On BLE, initBleInfo leads to scan, connect, notify and MTU setup, and getBleNotifyData then
 * steps through the mBleDoType states on each reply. App.mBuffer holds the image of device memory
 * that parsing, checksums, writes and copy/paste all index by the start addresses kept in
 * mLocalFunMap.
 */
package com.dallatro.easysetnew.ui.ble

import android.Manifest
import android.app.UiModeManager
import android.bluetooth.BluetoothAdapter
import android.content.Context
import android.content.Intent
import android.location.LocationManager
import android.nfc.NfcAdapter
import android.nfc.Tag
import android.os.Build
import android.os.Bundle
import android.provider.Settings
import android.text.TextUtils
import android.util.Base64
import android.util.Log
import android.view.Gravity
import android.view.View
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.ContextCompat
import androidx.core.view.isVisible
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bhm.ble.BleManager
import com.bhm.ble.attribute.BleOptions
import com.bhm.ble.callback.BleConnectCallback
import com.bhm.ble.callback.BleScanCallback
import com.bhm.ble.data.BleDescriptorGetType
import com.bhm.ble.device.BleDevice
import com.bhm.ble.utils.BleUtil
import com.blankj.utilcode.util.BarUtils
import com.blankj.utilcode.util.GsonUtils
import com.blankj.utilcode.util.LogUtils
import com.blankj.utilcode.util.SPUtils
import com.blankj.utilcode.util.ToastUtils
import com.blankj.utilcode.util.UriUtils
import com.blankj.utilcode.util.VibrateUtils
import com.bumptech.glide.Glide
import com.dallatro.easysetnew.App
import com.dallatro.easysetnew.R
import com.dallatro.easysetnew.base.BaseBindingActivity
import com.dallatro.easysetnew.data.BleProgramEventBean
import com.dallatro.easysetnew.data.EventBusBean
import com.dallatro.easysetnew.data.FunSizeBean
import com.dallatro.easysetnew.data.PowerBean
import com.dallatro.easysetnew.data.PowerFunctionBean
import com.dallatro.easysetnew.data.PowerFunctionItemBean
import com.dallatro.easysetnew.databinding.ActivityDaliProgramBinding
import com.dallatro.easysetnew.interfaces.OnTipDialogListener
import com.dallatro.easysetnew.ui.AocActivity
import com.dallatro.easysetnew.ui.FunctionAdapter
import com.dallatro.easysetnew.ui.FunctionInfoActivity
import com.dallatro.easysetnew.ui.NFCDataActivity
import com.dallatro.easysetnew.ui.daliset.DaLiFunctionActivity
import com.dallatro.easysetnew.ui.dialog.CommonTipDialog
import com.dallatro.easysetnew.ui.dialog.DaliRepairDialog
import com.dallatro.easysetnew.ui.dialog.DownFileDialog
import com.dallatro.easysetnew.ui.dialog.LoadingDialog
import com.dallatro.easysetnew.ui.dialog.NfcMoreDialog
import com.dallatro.easysetnew.ui.dialog.PasswordDialog
import com.dallatro.easysetnew.ui.dialog.SelectTypeDialog
import com.dallatro.easysetnew.ui.dialog.UserPasswordDialog
import com.dallatro.easysetnew.utils.ActivityStarter
import com.dallatro.easysetnew.utils.AesUtil
import com.dallatro.easysetnew.utils.ByteArrayBuilder
import com.dallatro.easysetnew.utils.CrcUtils
import com.dallatro.easysetnew.utils.DesUtil
import com.dallatro.easysetnew.utils.GetJsonDataUtil
import com.dallatro.easysetnew.utils.KotlinUtils
import com.dallatro.easysetnew.utils.RingtoneService
import com.dallatro.easysetnew.utils.Utils
import com.dallatro.easysetnew.utils.readByteArrayBE
import com.dallatro.easysetnew.utils.readByteArrayLE
import com.dallatro.easysetnew.utils.recycleview.GridSpaceItemDecoration
import com.dallatro.easysetnew.utils.recycleview.SpacesItemDecoration
import com.dallatro.easysetnew.utils.toHexString
import com.dallatro.easysetnew.utils.writeByteArrayBE
import com.dallatro.easysetnew.utils.writeByteArrayLE
import com.dallatro.easysetnew.utils.writeInt16BE
import com.dallatro.easysetnew.utils.writeInt32BE
import com.dallatro.easysetnew.utils.writeInt8
import com.google.gson.JsonSyntaxException
import com.google.gson.reflect.TypeToken
import com.hjq.permissions.OnPermissionCallback
import com.hjq.permissions.OnPermissionPageCallback
import com.hjq.permissions.Permission
import com.hjq.permissions.XXPermissions
import com.hjq.shape.view.ShapeEditText
import com.hjq.toast.Toaster
import com.st.st25sdk.Helper
import com.st.st25sdk.Helper.convertByteToHexString
import com.st.st25sdk.NFCTag
import com.st.st25sdk.STException
import com.st.st25sdk.type2.Type2Tag
import com.st.st25sdk.type4a.Type4Tag
import com.st.st25sdk.type5.Type5Tag
import java.io.File
import java.math.BigDecimal
import java.math.BigInteger
import java.math.RoundingMode
import java.nio.ByteBuffer
import java.nio.ByteOrder
import java.nio.charset.StandardCharsets
import java.util.Locale
import kotlinx.coroutines.launch
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import razerdp.basepopup.BasePopupWindow
import razerdp.basepopup.QuickPopupBuilder
import razerdp.basepopup.QuickPopupConfig
import razerdp.util.animation.AlphaConfig
import razerdp.util.animation.AnimationHelper
import razerdp.util.animation.ScaleConfig
import razerdp.widget.QuickPopup
import rxhttp.wrapper.utils.GsonUtil


/**
 * All state lives in mutable fields shared between the UI thread and the plain threads started by
 * processIntent; UI updates from those threads go through runOnUiThread, while Toaster calls are
 * made from either thread.
 */
class DaliProgramActivity : BaseBindingActivity<ActivityDaliProgramBinding>() {

    companion object {
        fun launch(context: Context, file: File) {
            context.startActivity(
                Intent(context, NFCDataActivity::class.java)
                    .putExtra("file", file)
            )
        }
    }

    /**
     * Copy/paste chooser created by showCopyDialog(); getCopyData calls setReadSuccess(true) on it
     * once a complete set of curve functions has been captured from the source tag.
     */
    private var mDaliRepairDialog: DaliRepairDialog? = null
    /**
     * Export file-name prompt built in showNameInputDialog; its OK handler reads the edit text
     * back through this same field, so it must be assigned before the user can tap OK.
     */
    private var mNameInputDialog: QuickPopup? = null
    /**
     * In practice holds more than read/write: 5 while the repair chooser is open, 1 when a copy
     * waits for a tag, 2 once copy data is captured, 3 when a paste waits for a tag, 0 otherwise.
     * processIntent calls getCopyData for 1 and doPaste for 3, and only considers autoWrite while
     * it is 0.
     */
    private var mDoType = 0 //读还是写 写1 读0
    private var mDoIndex = 0
    /**
     * writeFunData sets 1; the state-8 reply sets 2 on success or 4 on failure. The timeout posted
     * by writeFunData reports a timeout only while the value is neither 2 nor 4, so a reply
     * arriving in time suppresses the timeout text.
     */
    private var mIsWriteState = 0 // 0 默认状态 1写状态 2.没有状态
    private var mBleOperationType = 0
    /**
     * getCopyData resets it to 0, then sets 1 when every id of mDaliDimIdArr was found on the
     * source tag, or 2 when only the mDaliTempIdArr set is complete.
     */
    private var mCopyType = 0 //1--普通版  2--dali版本
    /**
     * Index into mWriteFunList of the function currently being sent over BLE; writeFunData resets
     * it to 0 and each successful state-5 reply advances it by one before the next send.
     */
    private var mWriteIndex = 0 //写的index

    private var misGetProductId = false
    /**
     * Position of the last tapped item, set by the item click listener before the detail screen is
     * opened.
     */
    var mSelectPos = 0 //点击的index
    /**
     * Byte size of the function-register page (getFunSize). getFunMaxSize uses mFunSize / 4 - 1 as
     * the last table entry index, and the BLE register read at 0x10 asks for this many bytes.
     */
    private var mFunSize = 0
    /**
     * Connected BLE device filled in by the connect callbacks; initBle, setMtu and sendData all do
     * nothing while it is null, so no frame leaves before a successful connect.
     */
    var mBleDevice: BleDevice? = null
    /**
     * Taken from the "mac" extra. When it is non-empty, init() starts the BLE flow through
     * initBleInfo, and startScanConnect limits the scan to this address.
     */
    private var mMacAddress: String? = null
    /**
     * Created only in startScanConnect. initBle and setFunData read isShowing on it, so those
     * paths must only run after a scan has been started; otherwise lateinit access throws
     * UninitializedPropertyAccessException.
     */
    lateinit var mLoadingDialog: LoadingDialog
    /**
     * Device password taken from image bytes 11..13 by getUserPw in setFunData. busReceive
     * compares the typed password against it; the values "16777215" and "000000" skip the check.
     */
    private var mDevUserPw: String? = null //设备原始密码
    /**
     * Password typed by the user. onResume copies it from App.mUserInputPw when App.mIsInputPw was
     * set elsewhere, and the item click passes it on to detail screens as "userInputPw".
     */
    private var mUserInputPw: String? = null //设备输入密码
    /**
     * Set by writeBle and cleared by readBle, readDataByAddress and writeDataFinish; exitProgram()
     * picks writeBle or readBle from it.
     */
    private var mIsWrite = false // 是否是写
    /**
     * Blocks a second BLE write request in busReceive while one is running; writeFunData's
     * timeout, a failed reply, or a password dialog closed without a write clears it.
     */
    private var mIsDoWrite = false //是否写操作
    /**
     * True while the NFC write dialog is up; processIntent calls autoWrite only when it is set,
     * App.myTag exists and writeDialog is showing. Both cancel buttons clear it.
     */
    private var isDoWrite = false
    private var isStop = false
    private var mIsDestroy = false //是否已销毁
    /**
     * Chooses the BLE branches in autoWrite, writeNfcData, writeUserPw and the copy/paste popups;
     * while false, those methods use the NFC tag.
     */
    private var mIsUseBle = false //是否是蓝牙
    /**
     * Read from the "isWeb" extra only when that key is present, so it stays false otherwise. When
     * it is set, an export first checks that the JSON parses to a PowerBean with non-null
     * SupportPages.
     */
    private var mIsWeb = false //是否是网络
    /**
     * Choice made in the repair chooser; doPaste writes it as 1 or 0 into byte 0 of the 4136
     * (0x1028) block and then recomputes that block's checksum.
     */
    private var mIsSelectAdditional = false //是否是选择但不处理
    /**
     * Keeps a repeated tap on the BLE copy/paste button from posting event 8 or 9 twice;
     * getCopyData and doPaste clear it when they finish or fail.
     */
    private var mIsDoCopyOrPast = false
    private var writeError = false
    /**
     * Index of the next selected function that sendBleData will post; writeNfcData resets it to 0
     * before sending the first one on the BLE path.
     */
    private var mHasSendCount = 0 //已经写的数量
    /**
     * From the "mIsReadBuffer" extra; setList then takes the image from App.mBuffer instead of
     * relying on a fresh read.
     */
    private var mIsReadBuffer = false //是否是读buffer
    /**
     * Persisted under "fun_lock_key" in the user MMKV store and mirrored to App.mIsLock, so other
     * screens see the same lock state.
     */
    private var mIsLock = false // true:锁定  false:解锁
    private var mUrl: String? = null
    private var mHasShowError = false

    /**
     * Shows mFunctionList. The click listeners in init() index mFunctionList directly by adapter
     * position, so the adapter must always be given this same list after it changes.
     */
    var mFunctionAdapter = FunctionAdapter()
    /**
     * Functions currently listed: the displayable pages of parentBean after setList and
     * filterList. The isSelect flags on these items decide what every write touches.
     */
    var mFunctionList: MutableList<PowerFunctionBean> = arrayListOf()
    /**
     * Snapshot of the functions in one BLE write request; startWriteFunData walks it with
     * mWriteIndex, so later changes to mFunctionList do not affect a running write.
     */
    private var mWriteFunList: MutableList<PowerFunctionBean> = arrayListOf()

    /**
     * Function id → start address in the device image, filled from the register table by setList,
     * getFunMaxSize and setFunAddress. A LinkedHashMap keeps table order. While it is empty,
     * setList marks no function as missing.
     */
    private val mLocalFunMap: MutableMap<Int, Int> = linkedMapOf()

    private val mLocalFunDataMap: MutableMap<Int, MutableList<String>> = linkedMapOf()

    private var mLocalFunSizeList: MutableList<FunSizeBean> = arrayListOf()

    /**
     * Product ID in the form built by getProductId, e.g. "28-12-104-01-001". It names the
     * description file, keys the saved selection, and selects the special address rule through
     * mDaliProductIDArray.
     */
    private var mProductID: String = ""
    /**
     * Description file name: the product ID plus ".json" after getDownJson, or the "jsonName"
     * extra; exports reuse it, adding ".json" when it is missing.
     */
    private var jsonName = ""

    //是否使用本地的json文件
    private var mIsUseLocalJsonFile = false
    private var mLocalJsonName: String? = ""

    /**
     * Decrypted device description whose SupportPages become mFunctionList. When it is already
     * non-null after reading, readData builds the list directly instead of loading a file.
     */
    private var parentBean: PowerBean? = null
    /**
     * Optional translation description from the "language" entry of the data bundle; setLanguage
     * copies its Others_* texts into parentBean.
     */
    private var languageBean: PowerBean? = null
    /**
     * Popup shown while a copy or paste waits for a tag or a BLE tap; getCopyData and doPaste
     * update its title and getCopyData dismisses it after success.
     */
    private var copyDialog: QuickPopup? = null
    /**
     * NFC/BLE write progress popup. processIntent checks isShowing before auto-writing, and the
     * write and error paths rewrite its tv_title text and color.
     */
    private var writeDialog: QuickPopup? = null
    /**
     * Start addresses of the functions writeNfcData accepted, in list order, parallel to
     * funSizeSelectArray; sendBleData reads entry mHasSendCount of both.
     */
    private val startAddressSelectArray: MutableList<Int> = arrayListOf()
    private val funSizeSelectArray: MutableList<Int> = arrayListOf()
    /**
     * Curve function id → start address on the source tag, built by getCopyData from the register
     * table; only ids in mDaliDimIdArr or mDaliTempIdArr are kept.
     */
    private val mLocalDaliFunMap: MutableMap<Int, Int> = linkedMapOf()
    /**
     * Bytes captured by getCopyData for each curve id. doPaste writes each block to the address
     * that the target tag's own register table gives for the same id.
     */
    private val mCopyDaliDataMap: MutableMap<Int, ByteArray> = linkedMapOf()
    private var mIsCanCopy = true

    /**
     * writeNfcData sets it to 1 for each function; showSTExceptionTip words a security error as a
     * password error for 1 and as a write-password error for 2.
     */
    private var mDoNFCType = 1 // (1->读  2->写)
    /**
     * Start of every full tag read. This private field is never reassigned, so each read covers
     * the memory from address 0 to memSizeInBytes.
     */
    private var mStartAddress = 0 // 开始地址
    /**
     * Whether select-all is on; the select-all button's text and color follow it, and toggling the
     * button flips it.
     */
    var mIsSelectAll = false
    /**
     * Number of functions with at least one editable parameter, recounted by setList and
     * setFunAddress. When it equals mSelectCount, the select-all button switches to cancel.
     */
    private var mSelectAllCount = 0
    /**
     * Number of selected functions. The write button needs it above 0, and writeNfcData shows
     * success only when exactly this many blocks were written.
     */
    var mSelectCount = 0
    private var mDaliIndex = 0 // 写的下标

    /**
     * Function ids saved under "Record_selected_function_<productId>" by saveFileByType; setList
     * marks them selected again when the same product is read.
     */
    private var mSelectFunList: MutableList<Int> = arrayListOf()// 选择的功能点的地址
    /**
     * -1 means no password change is pending. UserPasswordDialog sets it to 1 or 2, and
     * writeUserPw and sendBleData reset it to -1 once the new password has been sent.
     */
    private var mUserPwType = -1 // 用户密码类型
    private var mUserOldPw: String? = null // 用户密码old（旧密码）
    private var mUserNewPw: String? = null // 用户密码new（新密码）

    private val mBleDataList: MutableList<String> = arrayListOf()
    /**
     * Bytes per BLE block read in readAllData. For example, 300 bytes make 2 full reads of 116
     * bytes followed by one read of 68 bytes.
     */
    private val READ_PICK_NUM = 116

    private val mBleWriteDataList: MutableList<PowerFunctionBean> = arrayListOf()
    /**
     * Collects the payloads of the state-2 replies in arrival order; setFunData turns them into
     * the image once the total size reaches mReadDataAllSize.
     */
    private val mByteBuilder = ByteArrayBuilder()
    /**
     * Functions whose visibility depends on another function's parameter (RelatedEnumParam), plus
     * the mTwoDT6Ids functions when the work mode is not "0"; filterList checks them again after
     * each change.
     */
    var mDT62List: MutableList<PowerFunctionBean> = arrayListOf()

    /**
     * Function ids whose items open DaLiFunctionActivity instead of FunctionInfoActivity; an id
     * may appear twice in the array without effect.
     */
    private val mDaliFunIdArr = arrayOf(
        0x1000, 0x1000,
        0x1008, 0x1010, 0x1018, 0x1020,
        0x1028, 0x1028, 0x1100,
        0x1108, 0x1038, 0x1040, 0x1048,
        0x1050, 0x1058, 0x1060, 0x1068, 0x1070
    )
    /**
     * Together with mDaliDimIdArr, the curve ids that copy/paste captures. setList also writes the
     * start addresses of these ids back into mLocalFunMap.
     */
    private val mDaliTempIdArr = arrayOf(
        0x1000,
        0x1010, 0x1020, 0x1028,
        0x1058,
        0x1060, 0x1068, 0x1070
    )
    /**
     * A copy is accepted only when the curve ids found on the source tag make up exactly this set
     * or exactly mDaliTempIdArr.
     */
    private val mDaliDimIdArr = arrayOf(
        0x1000,
        0x1008, 0x1018, 0x1028
    )

    /**
     * Ids that setList removes from the list for any work mode other than "0" and adds back at the
     * end only for mode "3".
     */
    private val mTwoDT6Ids = arrayOf(
        0x1058,
        0x1060, 0x1068, 0x1070,
        0x0D08
    )


    val aTAG = "DaliProgramActivity"

    /**
     * Bytes asked of the tag: memory size minus mStartAddress. readData treats any buffer of
     * another length as a failed read.
     */
    private var mNumberOfBytes = 0

    /**
     * Step of the BLE exchange that getBleNotifyData switches on: 0 product ID, 1 register table,
     * 2 block reads, 3 password write at address 11, 5 function writes, 8 finish frame.
     */
    var mBleDoType = 0
    var mBleInitCount = 0
    /**
     * Products for which a function absent from the register table is accepted at address 0xfe
     * when the table maps 0xffff to 0xfe. For these products, "FFFF" at bytes 56–57 is also
     * replaced with 00 10 before a copy or paste.
     */
    private val mDaliProductIDArray = arrayOf(
        "28-12-104-01-001",
        "28-12-105-01-001",
        "28-12-106-01-001",
        "28-12-107-01-001",
        "28-12-108-01-001"
    )

    /*************************Dali数据读写--block方式******************************************************************************************************************************/
    private var mReadDataIndex = 0
    /**
     * Bytes left over after the full READ_PICK_NUM blocks; readAllData sends them as one last
     * short read.
     */
    private var mReadDataRemainder = 0
    private var mReadDataAllCount = 0 //读取DALI数据block方式总次数
    private var mReadDataAllSize = 0 //读取DALI数据总大小
    private var mReadIndex = 0 //读取index

    /**
     * Image of device memory from the last tag read or BLE read. readData, getCopyData and
     * setFunData assign it, usually publishing the same array as App.mBuffer.
     */
    private var mBuffer: ByteArray? = null

    /**
     * Registers the BLE connection callbacks (ConnectStart/ConnectFail/DisConnecting/DisConnected/
     * ConnectSuccessCallback): a connect carries on with initBle; a failure or a lost link
     * dismisses the loading dialog and shows a toast.
     */
    private val connectCallback =
        fun(callback: BleConnectCallback) {
            callback.onConnectStart(ConnectStartCallback())
            callback.onConnectFail(ConnectFailCallback(this))
            callback.onDisConnecting(DisConnectingCallback())
            callback.onDisConnected(DisConnectedCallback(this))
            callback.onConnectSuccess(ConnectSuccessCallback(this))
        }

    /**
     * Keeps the description and product ID across recreation, so onCreate can restore parentBean
     * without reloading the file.
     */
    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putParcelable("item", this.parentBean)
        outState.putString("productID", this.mProductID)
    }

    /**
     * The item decorations are built before init() because init attaches lineItemDecoration to the
     * list.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val mActivityTitle = getResString(R.string.dali_wireless_devices, "dali_wireless_devices")
        BarUtils.setStatusBarColor(this, getColor(R.color.top_color))
        binding.tvTitle.text = mActivityTitle
        binding.btBack.setOnClickListener {
            finish()
        }
        // Registered here and unregistered in onDestroy; busReceive only receives the write-popup
        // events while registered.
        EventBus.getDefault().register(this)
        // On recreation parentBean is restored, so a later tag read builds the list straight away
        // instead of loading the description again.
        savedInstanceState?.let { savedState ->
            this.mIsDestroy = true
            this.parentBean =
                if (Build.VERSION.SDK_INT > 32)
                    savedState.getParcelable("item", PowerBean::class.java)
                else
                    savedState.getParcelable("item") as PowerBean?
            intent.getStringExtra("productID")?.let {
                mProductID = it
                jsonName = it
            }
        }
        // More menu: 1 opens the copy/paste chooser, 2 starts export, 3 opens the user-password
        // dialog. That dialog only stores the type and passwords here, and the next write uses
        // them.
        binding.ivMore.setOnClickListener {
            NfcMoreDialog(this).apply {
                setVisReplace(false)
                setOnClickChangeListener {
                    when (it) {
                        1 -> showCopyDialog()
                        2 -> exportFile()
                        3 -> {
                            UserPasswordDialog(this@DaliProgramActivity).run {
                                // value becomes mUserPwType (1 or 2); the old password lets
                                // autoWrite and busReceive skip the password prompt when it equals
                                // the device's.
                                setListener { value, oldPassword, newPassword ->
                                    mUserPwType = value
                                    mUserOldPw = oldPassword
                                    mUserNewPw = newPassword

                                }
                                showPopupWindow()
                            }
                        }
                    }
                }
            }.showPopupWindow(it)
        }
        // Unlocking takes effect at once, while locking first asks for confirmation in
        // showLockTipDialog; both paths persist the flag under "fun_lock_key".
        binding.ivLock.setOnClickListener {
            if (!mIsLock) {
                showLockTipDialog()
            } else {
                mIsLock = false
                App.mIsLock = mIsLock
                binding.ivLock.setImageResource(R.mipmap.ic_unlock)
                App.instance?.userMMKV?.encode("fun_lock_key", mIsLock)
            }
        }
        // Switches between list (0) and two-column grid (1). The old decoration is removed before
        // setListItemType adds the new one, so only one spacing decoration stays attached.
        binding.ivEditLine.setOnClickListener {
            if (layoutManagerType == 0) {
                binding.ivEditLine.setImageResource(R.mipmap.ic_edit_diamond_white)
                lineItemDecoration?.let {
                    binding.rvView.removeItemDecoration(it)
                }
                layoutManagerType = 1
                setListItemType(layoutManagerType)
                mFunctionAdapter.layoutManagerType = layoutManagerType
                binding.rvView.layoutManager = GridLayoutManager(this, 2)

            } else {
                binding.ivEditLine.setImageResource(R.mipmap.ic_edit_line_white)
                gridItemDecoration?.let {
                    binding.rvView.removeItemDecoration(it)
                }
                layoutManagerType = 0
                mFunctionAdapter.layoutManagerType = layoutManagerType
                setListItemType(layoutManagerType)
                binding.rvView.layoutManager = LinearLayoutManager(this)

            }
        }


        //初始化列表数据
        lineItemDecoration = SpacesItemDecoration(this, RecyclerView.VERTICAL, 0)
            .setParam(R.color.transparent, 13, 12f, 12f)
        // Grid spacing is 25 with edges included; lineItemDecoration stays the default because
        // layoutManagerType starts at 0.
        gridItemDecoration =
            GridSpaceItemDecoration(25, true).setNoShowSpace(0, 0)
        // init reads the extras and wires the adapter; NFC reading waits for onResume, while BLE
        // mode starts from inside init.
        init()


    }

    private var gridItemDecoration: GridSpaceItemDecoration? = null
    private var lineItemDecoration: SpacesItemDecoration? = null
    /**
     * 0 list, 1 grid; copied to the adapter and, through setListItemType, to the itemType of every
     * listed function.
     */
    private var layoutManagerType = 0

    /**
     * Runs on every onResume, so a lock change made on another screen is shown when the user
     * returns.
     */
    private fun initLock() {
        App.instance?.userMMKV?.let {
            mIsLock = it.decodeBool("fun_lock_key", false)
        }
        binding.ivLock.setImageResource(if (mIsLock) R.mipmap.ic_lock else R.mipmap.ic_unlock)


    }

    /**
     * Adds the decoration for the given layout but never removes one, so callers switching layouts
     * must remove the other decoration first, as the edit-line button does.
     */
    private fun setListItemType(layoutType: Int) {
        mFunctionList.forEach {
            it.itemType = layoutType
        }
        when (layoutType) {
            0 -> {
                lineItemDecoration?.let {
                    binding.rvView.addItemDecoration(it)
                }
            }
            1 -> {
                gridItemDecoration?.let {
                    binding.rvView.addItemDecoration(it)
                }
            }
        }
    }

    /**
     * BLE mode starts here when "mac" is non-empty; NFC reading happens later in
     * onResume/processIntent, from the tag in the intent.
     */
    private fun init() {
        intent?.run {
            mIsReadBuffer = getBooleanExtra("mIsReadBuffer", false)
            mMacAddress = getStringExtra("mac")
            mIsUseLocalJsonFile = getBooleanExtra("isUseLocalJsonFile", false)
            // Checked with hasExtra first, so the true default of getBooleanExtra applies only
            // when the key exists with a non-boolean value.
            if (hasExtra("isWeb")) mIsWeb = getBooleanExtra("isWeb", true)
            binding.toolbar.visibility = View.VISIBLE
            binding.rvView.visibility = View.VISIBLE
            binding.llBottom.visibility = View.VISIBLE

            // With a local JSON file the product ID is the JSON name itself; otherwise it comes
            // later from the read data.
            if (hasExtra("jsonName")) {
                getStringExtra("jsonName")?.let { jsonName = it }
                if (mIsUseLocalJsonFile) mProductID = jsonName
            }

            // The description and its translation arrive in the "data" bundle; setLanguage runs at
            // once so the texts are translated before setList builds the list.
            if (hasExtra("data")) {
                getBundleExtra("data")?.let {
                    // Above API 32 the typed getParcelable overload is used; older systems use the
                    // untyped call.
                    parentBean = if (Build.VERSION.SDK_INT > 32) {
                        it.getParcelable("item", PowerBean::class.java)
                    } else {
                        it.getParcelable("item")
                    }
                    languageBean = if (Build.VERSION.SDK_INT > 32) {
                        it.getParcelable("language", PowerBean::class.java)
                    } else {
                        it.getParcelable("language")
                    }
                    setLanguage()
                }
            }

            // BLE only: permission and adapter checks, then scan and connect; each later step
            // continues from its callbacks.
            if (!TextUtils.isEmpty(mMacAddress)) initBleInfo()
        }

        // The list starts in layout 0, so the line decoration is attached here to match.
        lineItemDecoration?.let { binding.rvView.addItemDecoration(it) }
        binding.rvView.adapter = mFunctionAdapter
        // Opens the detail screen for the tapped function with the current password context;
        // ActivityResultCallback receives the result.
        mFunctionAdapter.setOnItemClickListener { adapter, _, position ->
            if (mFunctionList.size <= position || position < 0) {
                return@setOnItemClickListener
            }
            mSelectPos = position
            val item = mFunctionList[position]
            // The rule comes from the item's RelatedEnumParam, so all of its parameters get the
            // same isHide. For example, with related FunctionId F, ParamRow 0 and EnumValues [3],
            // a value "2" in row 0 of F hides them. Integer.parseInt throws on a value such as
            // "1.5".
            if (item.ParameterItems != null && item.ParameterItems.isNotEmpty()) {
                item.ParameterItems.forEach { bean ->
                    val enumParam = item.RelatedEnumParam
                    bean.isHide = false
                    if (enumParam != null) {
                        val functionId = enumParam.FunctionId
                        val paramRow = enumParam.ParamRow
                        val enumValues = enumParam.EnumValues

                        if (functionId > 0 && paramRow > -1 && !enumValues.isNullOrEmpty()) {
                            for (it in mFunctionList) {
                                if (functionId == it.FunctionId && it.ParameterItems != null && it.ParameterItems.size > paramRow) {
                                    val m = it.ParameterItems[paramRow]
                                    val data =
                                        if (!TextUtils.isEmpty(m.editValue)) m.editValue else m.CurrentValue
                                    bean.isHide = !enumValues.contains(Integer.parseInt(data))
                                    break
                                }
                            }
                        }
                    }
                }
            }
            // Chooses the detail screen by function id: the ids in mDaliFunIdArr, then 0x300, then
            // the generic FunctionInfoActivity for everything else.
            val intent = when {
                mDaliFunIdArr.contains(item.FunctionId) -> Intent(
                    this@DaliProgramActivity, DaLiFunctionActivity::class.java
                )

                item.FunctionId == 0x300 -> Intent(
                    this@DaliProgramActivity, AocActivity::class.java
                )

                else -> Intent(this@DaliProgramActivity, FunctionInfoActivity::class.java)
            }
            // The detail screen gets the item itself, and with a local file also the whole
            // description, plus the product ID and the password fields.
            val bd = Bundle()
            bd.putBoolean("bleProgram", true)
            bd.putBoolean("isUseLocalJsonFile", mIsUseLocalJsonFile)
            if (mIsUseLocalJsonFile) bd.putParcelable("parentBean", parentBean)
            bd.putParcelable("item", item)
            ActivityStarter.start(
                this@DaliProgramActivity, intent.putExtra("data", bd)
                    .putExtra("pId", mProductID).putExtra("userPwType", mUserPwType)
                    .putExtra("userOldPw", mUserOldPw).putExtra("userNewPw", mUserNewPw)
                    .putExtra("userInputPw", mUserInputPw), ActivityResultCallback(this@DaliProgramActivity)
            )
        }
        // Only the check icon toggles selection; a tap elsewhere on the row opens the detail
        // screen.
        mFunctionAdapter.addChildClickViewIds(R.id.iv_check)
        // Each toggle moves mSelectCount by one, and select-all turns on only when the count
        // equals mSelectAllCount.
        mFunctionAdapter.setOnItemChildClickListener { _, view, position ->
            if (view.id == R.id.iv_check && mFunctionList.size > position) {
                mFunctionList[position].isSelect = !mFunctionList[position].isSelect
                mFunctionAdapter.notifyItemChanged(position)
                if (mFunctionList[position].isSelect) mSelectCount++
                else mSelectCount--
                mIsSelectAll = mSelectCount == mSelectAllCount

                binding.tvSelectAll.text = when {
                    mIsSelectAll -> getResString(R.string.cancel, "cancel")
                    else -> getResString(R.string.select_all, "select_all")
                }
                binding.tvSelectAll.setTextColor(
                    getColor(
                        when {
                            mIsSelectAll -> R.color.red
                            else -> R.color.white
                        }
                    )
                )
            }
        }
        // Turning select-all on selects and counts every selectable function, and turning it off
        // clears all of them. Functions that are not selectable are always cleared, so
        // mSelectCount counts selectable ones only.
        binding.tvSelectAll.setOnClickListener {
            mIsSelectAll = !mIsSelectAll
            mSelectCount = 0
            mFunctionList.forEach {
                if (it.isCanSelect) {
                    if (mIsSelectAll) {
                        mSelectCount++
                        it.isSelect = true
                    } else {
                        mSelectCount = 0
                        it.isSelect = false
                    }
                } else {
                    it.isSelect = false
                }
            }
            binding.tvSelectAll.text = when {
                mIsSelectAll -> getResString(R.string.cancel, "cancel")
                else -> getResString(R.string.select_all, "select_all")
            }
            binding.tvSelectAll.setTextColor(
                getColor(
                    when {
                        mIsSelectAll -> R.color.red
                        else -> R.color.white
                    }
                )
            )
            mFunctionAdapter.notifyDataSetChanged()
        }

        // The validation and the write popup only run with at least one function selected;
        // isDoWrite lets processIntent auto-write when a tag arrives.
        binding.tvWrite.setOnClickListener {
            if (mSelectCount > 0) {
                isDoWrite = true
                showWriteDialog()
            } else {
                Toaster.showLong(getResString(R.string.nfc_tip2, "nfc_tip2"))
            }
        }

        // Puts Default into editValue for every editable parameter of each selected function and
        // sets isChange when that differs from CurrentValue. Nothing reaches the device until a
        // write.
        binding.tvRestoreFactory.setOnClickListener {
            if (mSelectCount <= 0) {
                Toaster.showLong(getResString(R.string.nfc_tip2, "nfc_tip2"))
                return@setOnClickListener
            }
            var count = 0
            var devWorkModeChange = false
            mFunctionList.forEach {
                if (it.isSelect) {
                    count++
                    it.isChange = false
                    it.ParameterItems.forEach { item ->
                        if (item.IsCanEdited) {
                            item.editValue = item.Default
                            if (!TextUtils.isEmpty(item.editValue) && !item.editValue.equals(item.CurrentValue)) {
                                it.isChange = true
                            }

                            // For these ids the restored limits are also written into App.daliMap,
                            // keyed by name plus daliIndex, e.g. "minLum0" for daliIndex 0,
                            // because setFunItem and other readers look values up there.
                            if (it.FunctionId == 0x1008 || it.FunctionId == 0x1010 || it.FunctionId == 0x1040 || it.FunctionId == 0x1060) {
                                if (item.Name.startsWith("调光曲线选择")) {
                                    App.daliMap["dimCurveType${it.daliIndex}"] = item.Default
                                    App.instance?.getDaliLumMin(it.daliIndex)
                                } else if (item.Name.startsWith("DALI最小亮度")) {
                                    App.daliMap["minLum${it.daliIndex}"] = item.Default
                                } else if (item.Name.startsWith("DALI最大亮度")) {
                                    App.daliMap["maxLum${it.daliIndex}"] = item.Default
                                } else if (item.Name.startsWith("DALI最暖色温")) {
                                    App.daliMap["maxTemp${it.daliIndex}"] = item.Default
                                } else if (item.Name.startsWith("DALI最冷色温")) {
                                    App.daliMap["minTemp${it.daliIndex}"] = item.Default
                                }
                            }

                            // Same work-mode rule as setList: a matching status whose name holds
                            // "DT8" gives "1", "双DT6" gives "3" and shows the second parameter,
                            // and "DT6" gives "2". "双DT6" is tested before "DT6" because "DT6" is
                            // part of it.
                            if (App.devType == 0 && it.FunctionId == 0x0c00 && it.ParameterItems.size > 1) {
                                // The work mode follows the first parameter of the function
                                val first = it.ParameterItems[0]
                                val data =
                                    if (!TextUtils.isEmpty(first.editValue)) first.editValue else first.CurrentValue
                                it.ParameterItems[1].IsDisplay = false
                                first.ParameterStatuses?.forEach { pa ->
                                    val value = pa.StatusValue.toString()
                                    if (pa.StatusName.contains("DT8")) {
                                        if (value == data && App.devWorkMode != "1") {
                                            App.devWorkMode = "1"
                                            devWorkModeChange = true
                                        }
                                    } else if (pa.StatusName.contains("双DT6")) {
                                        if (value == data) {
                                            if (App.devWorkMode != "3") {
                                                App.devWorkMode = "3"
                                                devWorkModeChange = true
                                            }
                                            it.ParameterItems[1].IsDisplay = true
                                        }
                                    } else if (pa.StatusName.contains("DT6")) {
                                        if (value == data && App.devWorkMode != "2") {
                                            App.devWorkMode = "2"
                                            devWorkModeChange = true
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
            // The refresh runs only when every selected function was visited. A changed work mode
            // first re-runs filterList, which can add or remove dependent functions.
            if (count == mSelectCount) {
                if (devWorkModeChange) {
                    filterList()
                }
                mFunctionAdapter.notifyItemRangeChanged(0, mFunctionList.size)
            }
        }
    }

    // Whether the function ids of targetList appear as a contiguous run in sourceList
    private fun containsList(
        sourceList: List<PowerFunctionBean>, targetList: List<PowerFunctionBean>
    ): Boolean {
        if (targetList.isEmpty()) return true
        if (sourceList.size < targetList.size) return false

        val sourceSize = sourceList.size
        val targetSize = targetList.size

        for (i in 0..sourceSize - targetSize) {
            if (sourceList[i].FunctionId == targetList[0].FunctionId && (1 until targetSize).all { j ->
                    sourceList[i + j].FunctionId == targetList[j].FunctionId
                }) return true
        }
        return false
    }

    override fun onStop() {
        isStop = true
        super.onStop()
    }

    /**
     * A password typed on another screen is taken over once, and then processIntent handles any
     * tag delivered with the current intent.
     */
    override fun onResume() {
        super.onResume()
        setViewText()
        initLock()
        if (App.mIsInputPw) {
            App.mIsInputPw = false
            mUserInputPw = App.mUserInputPw
        }
        isStop = false
        processIntent(intent)
    }

    /**
     * Only stores the intent; onResume, which follows, calls processIntent with it.
     */
    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        this.intent = intent
    }

    /**
     * Tag I/O blocks, so the work runs on plain threads. First comes an initial read when no
     * register table is known, then copy, paste or auto-write depending on mDoType.
     * setIntent(null) afterwards keeps the same tag from being handled again on the next resume.
     */
    private fun processIntent(intent: Intent?) {
        //获取本次获取的intent
        if (intent == null) return
        // The extra only tells that a tag arrived; all reads and writes below use App.myTag.
        val myTag = intent.getParcelableExtra<Tag>(NfcAdapter.EXTRA_TAG)
        if (myTag != null) { //获取到tag标签对象后，调用tag标签读取，写入方法
            lifecycleScope.launch {
                Thread {
                    // readData runs on its own nested thread, so it may still be reading while the
                    // copy, paste or auto-write branch starts on the outer thread.
                    if (mLocalFunMap.isEmpty()) {
                        Thread { readData(App.myTag) }.start()
                    }
                    LogUtils.e("processIntent ----- autoWrite", mDoType, writeDialog?.isShowing, App.myTag)
                    // 1 copies from this tag and 3 pastes onto it; 0 auto-writes only while the
                    // write popup is open and isDoWrite is set.
                    if (mDoType > 0) {
                        if (mDoType == 1) {
                            getCopyData(true)
                        } else if (mDoType == 3) {
                            doPaste()
                        }
                    } else {
                        if (isDoWrite && App.myTag != null && writeDialog != null && writeDialog!!.isShowing) {
                            LogUtils.e("processIntent ----- autoWrite")
                            autoWrite()
                        }
                    }
                    LogUtils.e("processIntent")
                }.start()
            }
            setIntent(null)
        }
    }

    /**
     * Synchronous full read used by autoWrite. It returns null for non-Type-5 tags, for a missing
     * tag, or after an STException, in the last case after a toast.
     */
    private fun getBuffer(): ByteArray? {
        App.myTag?.let {
            if (it is Type5Tag) {
                Log.e(aTAG, "Type5Tag")
                var buffer: ByteArray? = null
                try {
                    // Reads from mStartAddress to the end of the tag memory.
                    mNumberOfBytes = it.memSizeInBytes - mStartAddress
                    buffer = App.myTag?.readBytes(mStartAddress, mNumberOfBytes)
                } catch (e: STException) {
                    when (e.error) {
                        STException.STExceptionCode.TAG_NOT_IN_THE_FIELD -> {
                            Toaster.showLong(getResString(R.string.tag_not_in_the_field, "tag_not_in_the_field"))
                        }
                        STException.STExceptionCode.AREA_PROTECTED,
                        STException.STExceptionCode.BLOCK_PROTECTED,
                        STException.STExceptionCode.MEMORY_IS_READ_PROTECTED,
                        STException.STExceptionCode.PASSWORD_MUST_BE_PRESENTED,
                        -> {
                            Toaster.showLong(getResString(R.string.area_protected_in_read, "area_protected_in_read"))
                        }
                        else -> {
                            Toaster.showLong(getResString(R.string.Command_failed, "Command_failed"))
                        }
                    }
                }
                return buffer
            }
        }
        return null
    }

    /**
     * Reads the whole tag into mBuffer, derives the product ID, then builds the list or loads the
     * description. A general exception ends the screen. An STException only toasts, and the length
     * check below then ends the screen because 0 bytes were read.
     */
    private fun readData(nfcTag : NFCTag?) {
        if (App.myTag != null) {
            if (App.myTag is Type5Tag) {
                mBuffer = null
                try {
                    // The size comes from App.myTag but the read goes through nfcTag;
                    // processIntent passes App.myTag for both.
                    mNumberOfBytes = (App.myTag as Type5Tag).memSizeInBytes - mStartAddress
                    mBuffer = nfcTag?.readBytes(mStartAddress, mNumberOfBytes)
                } catch (e: STException) {
                    when (e.error) {
                        STException.STExceptionCode.TAG_NOT_IN_THE_FIELD -> {
                            Toaster.showLong(getResString(R.string.tag_not_in_the_field, "tag_not_in_the_field"))
                        }
                        STException.STExceptionCode.AREA_PROTECTED,
                        STException.STExceptionCode.BLOCK_PROTECTED,
                        STException.STExceptionCode.MEMORY_IS_READ_PROTECTED,
                        STException.STExceptionCode.PASSWORD_MUST_BE_PRESENTED,
                        -> {
                            Toaster.showLong(getResString(R.string.area_protected_in_read, "area_protected_in_read"))
                        }
                        else -> {
                            Toaster.showLong(getResString(R.string.Command_failed, "Command_failed"))
                        }
                    }
                } catch (e: Exception) {
                    this@DaliProgramActivity.runOnUiThread {
                        showWarnToast(getResString(R.string.read_fail, "read_fail"))
                        finish()
                    }
                }
                var actualBytesRead = 0
                val buffer = mBuffer
                if (buffer != null) {
                    // Published globally so setItemInfo, autoWrite and the detail screens all work
                    // on this same image.
                    App.mBuffer = buffer
                    actualBytesRead = buffer.size
                    // getProductId reads bytes 2..8, so a usable buffer has more than 9 bytes.
                    if (actualBytesRead > 9) {
                        mProductID = getProductId(buffer)
                        // An ID made only of zeros is reported as an empty configuration and
                        // closes the screen.
                        if ("00-00-000-00-000" == mProductID) {
                            Toaster.showLong(getResString(R.string.the_configuration_file_is_empty, "the_configuration_file_is_empty"))
                            finish()
                            return
                        }
                        this@DaliProgramActivity.runOnUiThread {
                            // A description passed in builds the list at once; otherwise the
                            // description is found by product ID in getDownJson.
                            if (null != parentBean) {
                                setList()
                            } else getDownJson(mProductID)
                        }
                    }
                }

                // Any length other than the requested one, including 0 after an exception, toasts
                // the byte count and closes the screen.
                if (actualBytesRead != mNumberOfBytes) {
                    this@DaliProgramActivity.runOnUiThread {
                        Toaster.showLong(getResString(R.string.error_during_read_operation, "error_during_read_operation", actualBytesRead))
                        finish()
                    }
                }
            } else if (App.myTag is Type2Tag) {
                Log.e(aTAG, "Type2Tag")
            } else if (App.myTag is Type4Tag) {
                Log.e(aTAG, "Type4Tag")
            }
        }
    }

    /**
     * Formats bytes 2..8 as "AA-BB-CCC-DD-EEE": bytes 2, 3 and 6 on their own, and bytes 4–5 and
     * 7–8 as little-endian 16-bit numbers. For example, 1C 0C 68 00 01 01 00 gives
     * "28-12-104-01-001". Buffers under 9 bytes give "".
     */
    private fun getProductId(mBuffer: ByteArray): String {
        var id = ""
        if (mBuffer.size >= 9) {
            id = String.format(
                Locale.CHINA,
                "%02d-%02d-%03d-%02d-%03d",
                Utils.byteToInt(mBuffer[2]),
                Utils.byteToInt(mBuffer[3]),
                BigInteger(Helper.convertByteToHexString(mBuffer[5]) + Helper.convertByteToHexString(mBuffer[4]), 16).toInt(),
                Utils.byteToInt(mBuffer[6]),
                BigInteger(Helper.convertByteToHexString(mBuffer[8]) + Helper.convertByteToHexString(mBuffer[7]), 16).toInt()
            )
        }
        return id
    }

    /**
     * A cached "<id>.json" with content is used directly, and an empty one is deleted before
     * fetching. The server comes from "server_current_type" in SPUtils, with 1 as the default.
     */
    private fun getDownJson(text: String?) {
        LogUtils.e("DevLog", "---getDownJson----$text")
        jsonName = String.format("%s.json", text)
        mLocalJsonName = text
        // getFile matches by substring, so any cached file whose name contains "<id>.json" is
        // taken.
        val localFile = getFile(jsonName!!)
        if (localFile != null) {
            if (localFile.exists() && localFile.length() > 0) {
                showData(localFile)
                LogUtils.e("NFCDataActivity", "---文件存在----$jsonName")
                return
            } else {
                localFile.delete()
            }
        }
        // The two requests differ only in their group and token parameters; both insert the file
        // name.
        val url: String = if (SPUtils.getInstance().getInt("server_current_type", 1) == 1) {
            String.format(
                "http://files.example?mod=io&op=api&type=ffile&sid=f-124&gid=85&filename=%s&token=YOUR_TOKEN_GID_85",
                jsonName
            )
        } else {
            String.format(
                "http://files.example?mod=io&op=api&type=ffile&sid=f-&gid=86&filename=%s&token=YOUR_TOKEN_GID_86",
                jsonName
            )
        }
        // the access token is left out of the log
        LogUtils.e("---url", url.substringBefore("&token="))
        lifecycleScope.launch {
            getDownJsonTask(url, this@DaliProgramActivity, jsonName, text!!)
        }
    }

    /**
     * Shows a progress popup and hands the download to downJsonFileTask on the lifecycle scope, so
     * leaving the screen cancels it.
     */
    internal fun downJsonFile(context: Context, fileName: String, urlString: String) {
        Log.e("downJsonFile", "---下载文件链接---- $urlString")
        val downFileDialog = DownFileDialog(this@DaliProgramActivity)
        downFileDialog.setPopupGravity(Gravity.CENTER)
        downFileDialog.showPopupWindow()
        lifecycleScope.launch {
            downJsonFileTask(context, fileName, urlString, downFileDialog, this@DaliProgramActivity)
        }
    }

    /**
     * Searches the "export-json" folder first, then the root of the app's external files. A name
     * only needs to contain fileName, so "X.json.bak" also matches "X.json". Returns null when
     * there is no folder or no match.
     */
    internal fun getFile(fileName: String): File? {
        val fileDirectory = getExternalFilesDir("export-json")
        val fileList = fileDirectory?.listFiles()
        if (fileList != null && fileList.isNotEmpty()) {
            for (file in fileList) {
                if (file.name.contains(fileName)) {
                    return file
                }
            }
        }
        // getExternalFilesDir("") is the app's own external files root, so files saved outside
        // "export-json" are found here.
        val fileDirectory1 = getExternalFilesDir("")
        val fileList1 = fileDirectory1?.listFiles()
        if (fileList1 != null && fileList1.isNotEmpty()) {
            for (file in fileList1) {
                if (file.name.contains(fileName)) {
                    return file
                }
            }
        }
        return null
    }

    /**
     * File content is Base64 text of DES-encrypted JSON. After decrypting, setLanguage runs and
     * state 1 asks for the register table at 0x10 over BLE; sendData sends nothing when no device
     * is connected. Any failure is only logged.
     */
    internal fun showData(localFile: File) {
        val jsonString = GetJsonDataUtil.getLocalJson(localFile)
        if (TextUtils.isEmpty(jsonString)) {
            Toaster.showLong(getResString(R.string.the_configuration_file_is_empty, "the_configuration_file_is_empty"))
            return
        }
        try {
            // Base64.decode throws IllegalArgumentException on bad input; the catch below turns
            // that into a log line.
            val decodeData = Base64.decode(jsonString, Base64.DEFAULT)
            // exportFileToPhoneOrShare encrypts with the same key bytes, so files exported from
            // there load here.
            val key = "CHANGEME".toByteArray(StandardCharsets.UTF_8)
            val decrypt = DesUtil.desDncrypt(decodeData, key)
            if (!TextUtils.isEmpty(decrypt)) {
                parentBean = GsonUtil.fromJson(decrypt, PowerBean::class.java)

                // Translations go in before any list is built, so setList's short names use the
                // translated Others_FunctionName.
                setLanguage()
                mBleInitCount = 0
                mBleDoType = 1
                mFunSize = getFunSize()
                mBleDataList.clear()
                readDataByAddress(0x10.toShort(), mFunSize)
            }
        } catch (e: Exception) {
            Log.e("NFCDataActivity", "showData Exception " + e.message)
        }
    }


    /**
     * 查找并返回列表中有重复 FunctionId 的对象
     */
    fun findDuplicateBeans(beanList: List<PowerFunctionBean>): Map<Int, List<PowerFunctionBean>> {
        // 创建一个映射来统计每个 FunctionId 出现的次数
        val functionIdCount = mutableMapOf<Int, MutableList<PowerFunctionBean>>()

        // 遍历列表并统计每个 FunctionId 出现的次数
        for (bean in beanList) {
            val functionId = bean.FunctionId
            if (functionIdCount.containsKey(functionId)) {
                functionIdCount[functionId]?.add(bean)
            } else {
                functionIdCount[functionId] = mutableListOf(bean)
            }
        }

        // 过滤出那些出现次数大于 1 的 FunctionId 对应的 Bean
        return functionIdCount.filter { it.value.size > 1 }
    }


    /**
     * Copies texts by position from languageItem, stopping at index size - 2, so the last
     * parameter keeps its own text. For example, 5 parameters and a source with 3 copy indices
     * 0..2; index 3 is skipped because the source is too short.
     */
    fun setItemLanguage(newItem: PowerFunctionBean, languageItem: PowerFunctionBean) {
        newItem.Others_FunctionName = languageItem.Others_FunctionName
        newItem.Others_Describe = languageItem.Others_Describe
        // newSize is the last index copied; -1 (one parameter or none) copies only the function
        // texts.
        val newSize = newItem.ParameterItems.size - 2
        if (newSize > -1) {
            var i = 0
            while (true) {
                if (languageItem.ParameterItems.size > i) {
                    val newItemParameterItem = newItem.ParameterItems[i]
                    val parameterItem = languageItem.ParameterItems[i]
                    newItemParameterItem.Others_Name = parameterItem.Others_Name
                    newItemParameterItem.Others_Describe = parameterItem.Others_Describe
                    //状态下标比较
                    val newItemSize = newItemParameterItem.ParameterStatuses.size - 1
                    val itemSize = parameterItem.ParameterStatuses.size - 1
                    // Status names are copied only when the target has no more statuses than the
                    // source, so the index x never runs past either list.
                    if (newItemSize > -1 && newItemSize <= itemSize) {
                        var x = 0
                        while (true) {
                            val newItemParameterStatus = newItemParameterItem.ParameterStatuses[x]
                            val parameterStatus = parameterItem.ParameterStatuses[x]
                            newItemParameterStatus.Others_StatusName = parameterStatus.Others_StatusName
                            if (x == newItemSize) {
                                break
                            }
                            x++
                        }
                    }
                }
                if (i == newSize) {
                    break
                }
                i++
            }
        }

    }

    /**
     * 匹配语言
     */
    private fun setLanguage(){
        // Needs both descriptions. For each parent page, the page type chooses how a language page
        // is found: by name for the device and product information pages, and by FunctionId for
        // all others.
        if (parentBean == null)return
        if (languageBean == null)return

        // Already non-null after the check above; the elvis only gives a non-null local for the
        // loops.
        val bean2 = languageBean?:return

        // 重复项json
        var stringBeanMap = if (bean2.SupportPages!=null){
            // Language pages that share a FunctionId, grouped by id; for these,
            // RelatedMaterialNumbers chooses which copy applies to this product.
            val findDuplicateBeans = findDuplicateBeans(beanList = bean2.SupportPages)
            findDuplicateBeans
        }else{
            null
        }




        // 父类
        for (item in parentBean!!.SupportPages){
            // 1 = a name starting with 设备信息, 2 = a name containing 产品信息, 0 = matched by
            // FunctionId.
            var isType = 0
            isType = if (item.FunctionName.startsWith("设备信息")){
                1
            }else if (item.FunctionName.contains("产品信息")){
                2
            }else{
                0
            }



            // 有重复项时，走这里修改语言
            var isHave = false

            // 一样ID
            val beanList =  if (isType==0){
                // Duplicate handling only applies to type 0 pages whose id repeats in the language
                // file.
                if (stringBeanMap!=null&&stringBeanMap!!.isNotEmpty()){
                    if (stringBeanMap.containsKey(item.FunctionId)){

                        stringBeanMap[item.FunctionId]

                    }else{
                        null
                    }
                }else{
                    null
                }

            }else{
                null
            }



            // 找到重复项的id
            beanList?.let {
                // A duplicate applies when one of its RelatedMaterialNumbers is contained in
                // mProductID. If mProductID is still empty at this point, none applies and the id
                // fallback below is used.
                for (someMap in it){


                    LogUtils.e("---someMap--111--",someMap.RelatedMaterialNumbers,mProductID)
                    someMap.RelatedMaterialNumbers?.let {

                        for (itemRe in it){
                            LogUtils.e("---someMap---111111-",mProductID,itemRe,mProductID.contains(itemRe))

                            if (mProductID.contains(itemRe)){
                                 isHave = true
                                setItemLanguage(item,someMap)
                                // This break ends only the material-number loop, so a later
                                // duplicate that also matches overwrites the texts again.
                                break
                            }

                        }
                    }
                }
            }

            // Fallback: the first language page of the same type (or, for type 0, the same
            // FunctionId) gives the texts.
            if (!isHave){

                // 子类
                bean2.SupportPages?.let {
                    for (bean3 in it){

                        // Device information: with the same parameter count, texts are copied by
                        // position; otherwise parameters are paired by equal Name.
                        if (isType==1&&bean3.FunctionName.startsWith("设备信息")){


                            item.Others_FunctionName = bean3.Others_FunctionName

                            item.Others_Describe  = bean3.Others_Describe

                            // 从0开始所以需要-1
                            val size1 = item.ParameterItems.size-1
                            // size1 and size2 are last indexes, so "equal" means equal counts.
                            val size2 = bean3!!.ParameterItems.size-1

                            if (size1>=0){


                                // 参数的数量一样时
                                if (size1==size2){

                                    if (size1>=0){
                                        for (i in 0..size1){
                                            val itemParameter = item.ParameterItems[i]
                                            val bean3Parameter = bean3!!.ParameterItems[i]


                                            // 文字
                                            itemParameter.Others_Name = bean3Parameter.Others_Name

                                            // 描述
                                            itemParameter.Others_Describe = bean3Parameter.Others_Describe

                                            val size3 = itemParameter.ParameterStatuses.size-1
                                            val size4 = bean3Parameter.ParameterStatuses.size-1

                                            if (size3>=0&&size3<=size4){

                                                if (size3>=0){
                                                    for (j in 0..size3){

                                                        itemParameter.ParameterStatuses[j].Others_StatusName = bean3Parameter.ParameterStatuses[j].Others_StatusName

                                                    }
                                                }
                                            }


                                        }
                                    }

                                }else{

                                    // 参数数量不一样的时候，走这里
                                    if (size1>=0){
                                        // Different counts: each parent parameter takes the texts
                                        // of the first language parameter with the same Name, and
                                        // parameters without such a match keep their texts.
                                        for (i in 0..size1){
                                            val itemParameter = item.ParameterItems[i]

                                            if (size2>=0){
                                                for (j in 0..size2){

                                                    val bean3Parameter = bean3.ParameterItems[j]

                                                    // Status names follow the same rule as elsewhere:
                                                    // they are copied only when the parent has no more
                                                    // statuses than the language parameter.
                                                    if (itemParameter.Name==bean3Parameter.Name){

                                                        // 文字
                                                        itemParameter.Others_Name = bean3Parameter.Others_Name

                                                        // 描述
                                                        itemParameter.Others_Describe = bean3Parameter.Others_Describe

                                                        val size3 = itemParameter.ParameterStatuses.size-1
                                                        val size4 = bean3Parameter.ParameterStatuses.size-1

                                                        if (size3>=0&&size3<=size4){

                                                            if (size3>=0){
                                                                for (j in 0..size3){

                                                                    itemParameter.ParameterStatuses[j].Others_StatusName = bean3Parameter.ParameterStatuses[j].Others_StatusName

                                                                }
                                                            }
                                                        }
                                                        break

                                                    }
                                                    if (j==size2)break
                                                }
                                            }




                                            if (i==size1)break
                                        }
                                    }

                                }


                            }
                            // Stops at the first matching language page, so a second page with the
                            // same name is never used.
                            break
                        }else if (isType==2&&bean3.FunctionName.contains("产品信息表")){



                            item.Others_FunctionName = bean3.Others_FunctionName

                            item.Others_Describe  = bean3.Others_Describe

                            // Product information leaves out the last parameter and copies only
                            // when the rest matches the language page's full count. For example, 6
                            // parameters against 5 gives size1 = size2 = 4, so indices 0..4 are
                            // copied.
                            val size1 = item.ParameterItems.size-2
                            val size2 = bean3!!.ParameterItems.size-1

                            if (size1>=0){


                                // 参数的数量一样时
                                if (size1==size2){

                                    if (size1>=0){
                                        for (i in 0..size1){
                                            val itemParameter = item.ParameterItems[i]
                                            val bean3Parameter = bean3!!.ParameterItems[i]


                                            // 文字
                                            itemParameter.Others_Name = bean3Parameter.Others_Name

                                            // 描述
                                            itemParameter.Others_Describe = bean3Parameter.Others_Describe

                                            val size3 = itemParameter.ParameterStatuses.size-1
                                            val size4 = bean3Parameter.ParameterStatuses.size-1

                                            if (size3>=0&&size3<=size4){

                                                if (size3>=0){
                                                    for (j in 0..size3){

                                                        itemParameter.ParameterStatuses[j].Others_StatusName = bean3Parameter.ParameterStatuses[j].Others_StatusName

                                                    }
                                                }
                                            }


                                        }
                                    }

                                }


                            }
                            break
                        }else if (isType==0&&item.FunctionId == bean3.FunctionId){




                            item.Others_FunctionName = bean3.Others_FunctionName

                            item.Others_Describe  = bean3.Others_Describe

                            // Type 0 copies parameters 0..size-2 by position wherever the language
                            // page has that index; the last parameter keeps its text.
                            val size1 = item.ParameterItems.size-2
                            val size2 = bean3!!.ParameterItems.size-1

                            if (size1>-1){


                                if (size1>=0){

                                    for (i in 0..size1){

                                        // This check allows a language page with fewer parameters
                                        // than the parent.
                                        if (bean3!!.ParameterItems.size>i){
                                            val itemParameter = item.ParameterItems[i]
                                            val bean3Parameter = bean3!!.ParameterItems[i]


                                            // 文字
                                            itemParameter.Others_Name = bean3Parameter.Others_Name

                                            // 描述
                                            itemParameter.Others_Describe = bean3Parameter.Others_Describe

                                            val size3 = itemParameter.ParameterStatuses.size-1
                                            val size4 = bean3Parameter.ParameterStatuses.size-1

                                            if (size3>=0&&size3<=size4){

                                                if (size3>=0){
                                                    for (j in 0..size3){

                                                        itemParameter.ParameterStatuses[j].Others_StatusName = bean3Parameter.ParameterStatuses[j].Others_StatusName

                                                    }
                                                }
                                            }

                                        }


                                        if (i==size1)break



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

    /**
     * Builds mFunctionList on the UI thread in this order: filter pages and restore the selection,
     * read the register table, then for each function resolve its address, decode values
     * (setItemInfo), apply the work-mode rules and derive short names. filterList and the adapter
     * come last.
     */
    private fun setList(){
            if (parentBean?.SupportPages != null) {
                runOnUiThread {
                    //之前选中的功能
                    val json = App.instance?.userMMKV?.getString("Record_selected_function_" + mProductID, null)
                    if (!TextUtils.isEmpty(json)) {
                        val type = FunDataTypeToken().type
                        mSelectFunList = GsonUtils.fromJson(json, type)
                    }
                    binding.rvView.visibility = View.VISIBLE
                    // Rebuilding from scratch keeps repeated calls (BLE finish, tag reads) from
                    // doubling entries.
                    if (mFunctionList.isNotEmpty()) {
                        mFunctionList.clear()
                    }
                    //1. 过滤不需要显示的功能
                    var count = 0
                    parentBean!!.SupportPages.forEach {
                        //计数基础功能有几个
                        if(it.FunctionId == 0x1008 || it.FunctionId == 0x1010 || it.FunctionId == 0x1040){
                            // hasTwoBaseParams, derived from this count, tells setItemInfo to
                            // store the second curve type separately in App.dimCurveType2.
                            count++
                        }
                        // These ids and pages with IsDisplay false stay out of the list, but the
                        // register-table scan below still sees them.
                        if (it.FunctionId != 0xff00 && it.FunctionId != 0xff08 && it.FunctionId != 0x0200 && it.IsDisplay == true) {
                            it.isSelect = it.IsMark
                            if (mSelectFunList.contains(it.FunctionId)) {
                                it.isSelect = true
                            }
                            mFunctionList.add(it)
                        }

                        //从缓存取数据
                        if (mIsReadBuffer && App.mBuffer != null) {
                            // The cached image replaces mBuffer only when the "mIsReadBuffer"
                            // extra was set.
                            mBuffer = App.mBuffer
                        }
                        //从功能注册表读取功能ID与起始地址
                        if (mBuffer != null && !TextUtils.isEmpty(it.FunctionName)) {
                            // Table entries are 4 bytes from offset 0x10: the function id, then
                            // its start address, both little-endian. For example, bytes 00 06 40
                            // 00 give id 0x0600 at address 0x40.
                            if (it.FunctionName.contains("功能注册表")) {
                                val length = it.FunctionSize
                                // The table must lie inside the image: the image must be longer
                                // than FunctionSize + 0x10.
                                if (mBuffer!!.size > (length + 0x10)) {
                                    // The last entry index; a 64-byte table gives indices 0..15.
                                    val maxIndex = (length / 0x04 - 1)
                                    if (maxIndex > 0) {
                                        for (i in 0..maxIndex) {
                                            val funId =
                                                (Helper.convertByteToHexString(mBuffer!![0x11 + 0x04 * i]) + Helper.convertByteToHexString(
                                                    mBuffer!![0x10 + 0x04 * i]
                                                )).toInt(16)
                                            val startAddress =
                                                (Helper.convertByteToHexString(mBuffer!![0x13 + 0x04 * i])
                                                        + Helper.convertByteToHexString(mBuffer!![0x12 + 0x04 * i])).toInt(16)
                                            mLocalFunMap[funId] = startAddress
                                            LogUtils.e(
                                                aTAG,
                                                "Id:${
                                                    Helper.convertByteToHexString(mBuffer!![0x11 + 0x04 * i]) + Helper.convertByteToHexString(
                                                        mBuffer!![0x10 + 0x04 * i]
                                                    )
                                                } $funId  address:${
                                                    Helper.convertByteToHexString(mBuffer!![0x13 + 0x04 * i]) + Helper.convertByteToHexString(
                                                        mBuffer!![0x12 + 0x04 * i]
                                                    )
                                                } $startAddress",
                                                it.FunctionName
                                            )
                                        }
                                    }
                                }
                            }
                        }
                    }
                    // Consumed by setItemInfo and other App readers when deciding which curve type
                    // a value belongs to.
                    App.hasTwoBaseParams = count > 1
                    //2. 构建显示数据 查看可选项、选中项、对比星地址， 设置item显示,为公共模板，需要加全称和简称( 如 开关功能(ON/OFF))
                    mSelectAllCount = 0
                    // Both counters are rebuilt from the list, so earlier toggles don't carry
                    // over.
                    mSelectCount = 0
                    for (powerFunctionBean in mFunctionList) {
                        powerFunctionBean.isCanSelect = false
                        // A function is selectable when any parameter is editable; editValue is
                        // cleared so edits from an earlier read do not survive a new one.
                        if (powerFunctionBean.ParameterItems != null) {
                            for (powerFunctionItemBean in powerFunctionBean.ParameterItems) {
                                if (powerFunctionItemBean.IsCanEdited) {
                                    //重置editValue
                                    powerFunctionItemBean.editValue = null
                                    powerFunctionBean.isCanSelect = true
                                }
                            }
                        }
                        if (powerFunctionBean.isCanSelect) {
                            mSelectAllCount++
                        }
                        if (powerFunctionBean.isSelect) {
                            mSelectCount++
                        }
                        // Device information pages have no register entry and are never decoded
                        // from the image.
                        if(powerFunctionBean.FunctionName.contains("设备信息")){
                            powerFunctionBean.noLocal = true
                        }else{
                            // Without a register table nothing is flagged missing, and starAddress
                            // keeps the value the JSON gave.
                            if(mLocalFunMap.isNotEmpty()){
                                if(mLocalFunMap.containsKey(powerFunctionBean.FunctionId)){
                                    powerFunctionBean.noLocal = false
                                    powerFunctionBean.starAddress = mLocalFunMap[powerFunctionBean.FunctionId]!!
                                }else{
                                    //0xffff 的地址为 0xfe 时，视为该功能存在
                                    var specialOperation: Boolean = false
                                    // For the listed products, a table entry 0xffff → 0xfe lets
                                    // unlisted functions read from address 0xfe.
                                    if(mDaliProductIDArray.contains(mProductID)){
                                        if(mLocalFunMap.containsKey(0xffff) && mLocalFunMap[0xffff] == 0xfe){
                                            specialOperation = true
                                        }
                                    }
                                    // All such functions share address 0xfe.
                                    if(specialOperation){
                                        powerFunctionBean.noLocal = false
                                        powerFunctionBean.starAddress = 0xfe
                                    }else{
                                        // A function the device does not report is named in a
                                        // toast and the screen is asked to finish; the loop keeps
                                        // building the rest.
                                        powerFunctionBean.noLocal = true
                                        LogUtils.e("不匹配的功能",powerFunctionBean.FunctionName, powerFunctionBean.FunctionId, mLocalFunMap.toString())
                                        val name = if(TextUtils.isEmpty(powerFunctionBean.Others_FunctionName)){
                                            powerFunctionBean.FunctionName
                                        }else{
                                            powerFunctionBean.Others_FunctionName
                                        }
                                        Toaster.showLong(getResString(R.string.no_fun_tip, "no_fun_tip", name))
                                        // finish() only schedules closing, so the adapter below
                                        // still gets the list.
                                        finish()
                                    }
                                }
                            }

                            if (powerFunctionBean.FunctionId == 0x0600) {
                                powerFunctionBean.abbreviationName = "DIM"
                            }
                        }
                        //设置显示项
                        setItemInfo(powerFunctionBean)

                        //判断是否需要DT6支持，查看RelatedEnumParam的值
                        val relatedEnumParam = powerFunctionBean.RelatedEnumParam
                        // A valid RelatedEnumParam (id > 0, row ≥ 0) adds the function to
                        // mDT62List for filterList.
                        if (relatedEnumParam != null) {
                            if (relatedEnumParam.FunctionId > 0 && relatedEnumParam.ParamRow > -1) {
                                //添加至列表
                                mDT62List.add(powerFunctionBean)
                            }
                        }

                        //0x0300 的首个参数隐藏且为0时，设为1
                        if (powerFunctionBean.FunctionId == 0x0300 && powerFunctionBean.ParameterItems.size > 0) {
                            val powerFunctionItemBean = powerFunctionBean.ParameterItems[0]
                            if (!powerFunctionItemBean.IsDisplay && "0" == powerFunctionItemBean.CurrentValue) {
                                LogUtils.e("--------768--------------")
                                powerFunctionItemBean.CurrentValue = "1"
                            }
                        } else if (App.devType == 0 && powerFunctionBean.FunctionId == 0x0c00 && powerFunctionBean.ParameterItems.size > 1) {
                            val powerFunctionItemBean = powerFunctionBean.ParameterItems[0]
                            val editValue = if(!TextUtils.isEmpty(powerFunctionItemBean.editValue)) powerFunctionItemBean.editValue else powerFunctionItemBean.CurrentValue
                            //隐藏DT6的选择项
                            powerFunctionBean.ParameterItems[1]!!.IsDisplay = false
                            // Parameter 1 is hidden first and shown again only when the "双DT6"
                            // status matches.
                            if (powerFunctionItemBean.ParameterStatuses != null) {
                                for (powerFunctionStatusBean in powerFunctionItemBean.ParameterStatuses) {
                                    val statusValue = powerFunctionStatusBean.StatusValue.toString()
                                    if (powerFunctionStatusBean.StatusName.contains("DT8")) {
                                        if (statusValue == editValue) {
                                            App.devWorkMode = "1"
                                        }
                                    } else if (powerFunctionStatusBean.StatusName.contains("双DT6")) {
                                        if (statusValue == editValue) {
                                            App.devWorkMode = "3"
                                            //显示DT6的选择项
                                            powerFunctionBean.ParameterItems[1]!!.IsDisplay = true
                                        }
                                    } else if (powerFunctionStatusBean.StatusName.contains("DT6")) {
                                        if (statusValue == editValue) {
                                            App.devWorkMode = "2"
                                        }
                                    }
                                }
                            }
                        }

                        // From a device read, the resolved addresses of the curve ids are written
                        // back into mLocalFunMap, adding ids the table did not list.
                        if (!mIsUseLocalJsonFile && (mDaliDimIdArr.contains(powerFunctionBean.FunctionId) || mDaliTempIdArr.contains(powerFunctionBean.FunctionId))) {
                            mLocalFunMap[powerFunctionBean.FunctionId] = powerFunctionBean.starAddress
                        }

                        // Splits "Name(Abbr)" into FunctionName1 and an abbreviation, dropping the
                        // last character, which should be ")". "开关功能(ON/OFF)" gives "开关功能" and
                        // "ON/OFF"; being over 5 characters, that becomes "ON/O". A name without
                        // "(" gets "*".
                        val splitIndex = powerFunctionBean.FunctionName.split("(")
                        if (splitIndex.size > 1) {
                            powerFunctionBean.FunctionName1 = splitIndex[0]
                            // A name that ends right after "(" leaves an empty part after the
                            // split, and substring(0, -1) then throws.
                            var index1 = splitIndex[1].substring(0, splitIndex[1].length -1)
                            //*部分情况，长度总过长，只取前四位
                            if(!TextUtils.isEmpty(index1) && index1.length > 5){
                                // Only abbreviations longer than 5 characters are cut to their
                                // first 4, in upper case; shorter ones keep their case.
                                index1 = index1.substring(0, 4).uppercase(Locale.ROOT)
                            }
                            powerFunctionBean.abbreviationName = index1
                        } else {
                            powerFunctionBean.FunctionName1 = powerFunctionBean.FunctionName
                            powerFunctionBean.abbreviationName = "*"
                        }

                        // The translated name gets the same split, without an abbreviation.
                        if(!TextUtils.isEmpty(powerFunctionBean.Others_FunctionName)){
                            val splitIndex2 = powerFunctionBean.Others_FunctionName!!.split("(")
                            if(splitIndex2.size > 1)
                                powerFunctionBean.Other_FunctionName1 = splitIndex2[0]
                            else
                                powerFunctionBean.Other_FunctionName1 = powerFunctionBean.Others_FunctionName
                            LogUtils.e("other_name", powerFunctionBean.Other_FunctionName1,
                                powerFunctionBean.Others_FunctionName!!)
                        }
                    }

                    //过滤双DT6的选项
                    if (App.devWorkMode != "0") {
                        // For any mode other than "0": the dual-DT6 functions join mDT62List,
                        // everything in mDT62List leaves the list, and only mode "3" puts them
                        // back at the end. filterList then drops those whose enum rule fails.
                        for (powerFunctionBean in mFunctionList) {
                            if (mTwoDT6Ids.contains(powerFunctionBean.FunctionId)) {
                                mDT62List.add(powerFunctionBean)
                            }
                        }
                        //移除DT6的选项
                        mFunctionList.removeAll(mDT62List)
                        if (App.devWorkMode == "3") {
                            mFunctionList.addAll(mDT62List)
                        }
                    }

                    // Runs after the work-mode pass so that the enum rules see the values decoded
                    // by setItemInfo.
                    filterList()
                    setListItemType(0)
                    // setListItemType(0) above attaches the line decoration again on each rebuild.
                    mFunctionAdapter.setList(mFunctionList)
                }
            }
    }

    /**
     * 将读回来的数据解析到各参数项，并计算校验和
     */
    private fun setItemInfo(dataBean: PowerFunctionBean) {
        // Parameters lie one after another from starAddress, each ParameterSize bytes long. Device
        // information pages only advance the offsets.
        val isDeviceInfoFun = dataBean.FunctionName.contains("设备信息")
        LogUtils.e(
            "setItemInfo",
            dataBean.FunctionName + "  startAddress:" + dataBean.starAddress + " funId:" + dataBean.FunctionId
        )
        // Advanced by each ParameterSize at the end of every iteration, even for skipped
        // parameters.
        var startAddress = dataBean.starAddress
        val parameterItemsSize = dataBean.ParameterItems.size
        var index = 0
        for (bean in dataBean.ParameterItems) {
            if (!isDeviceInfoFun) {
                // With a local JSON file, set by the "isUseLocalJsonFile" extra, values are
                // already in CurrentValue; only the curve settings are copied into App.
                if (mIsUseLocalJsonFile) {
                    //取出调光曲线类型
                    val funId = dataBean.FunctionId
                    // Offsets name fixed positions within these functions: 4 curve type, 10/11
                    // min/max brightness, 14/15 color-temperature limits (0x1008 uses 7/8 for
                    // brightness).
                    if (funId == 0x1010 || funId == 0x1040) {
                        when (bean.Offset) {
                            4 ->
                                if (App.hasTwoBaseParams) {
                                    if (funId == 0x1040) {
                                        App.dimCurveType2 = bean.CurrentValue.toInt()
                                    } else {
                                        App.dimCurveType = bean.CurrentValue.toInt()
                                    }
                                } else {
                                    App.dimCurveType = bean.CurrentValue.toInt()
                                }
                            10 -> App.minLum = bean.CurrentValue
                            11 -> App.maxLum = bean.CurrentValue
                            14 -> App.maxTemp = bean.CurrentValue.toInt()
                            15 -> App.minTemp = bean.CurrentValue.toInt()
                        }
                    } else if (funId == 0x1008) {
                        when (bean.Offset) {
                            4 ->
                                App.dimCurveType = bean.CurrentValue.toInt()
                            7 -> App.minLum = bean.CurrentValue
                            8 -> App.maxLum = bean.CurrentValue
                        }
                    }
                    //设置最小亮度类型
                    if (bean.Name == "DALI最小亮度设置") {
                        // minLumType follows the parameter's Default, not the value read.
                        when (bean.Default.toInt()) {
                            1 -> App.minLumType = 5
                            0x56 -> App.minLumType = 0
                            0x6E -> App.minLumType = 2
                            0x7F -> App.minLumType = 3
                            0x91 -> App.minLumType = 4
                        }
                    }
                } else {
                    // Functions without an address in the register table keep their JSON values.
                    if (!dataBean.noLocal) {
                        // A parameter whose bytes would run past the end of the image is left
                        // unchanged.
                        if (App.mBuffer!!.size >= startAddress + bean.ParameterSize) {
                            // The byte order is whatever readByteArrayLE returns; the hex parsing
                            // below reads it most significant first.
                            val data = App.mBuffer!!.readByteArrayLE(startAddress, bean.ParameterSize)
                            // Strings keep only characters with codes 1..127, so zero padding
                            // disappears.
                            if ("字符串" == bean.ValueType) {
                                // These three names are stored reversed on the device, so their
                                // bytes are turned around before decoding.
                                if (bean.Name != "灯具颜色" && bean.Name != "灯具标识" && bean.Name != "光照分布") {
                                    bean.CurrentValue =
                                        String(data, Charsets.US_ASCII).filter { it.code in 1..127 }.toString()
                                } else {
                                    bean.CurrentValue = String(data.reversedArray(), Charsets.US_ASCII).filter { it.code in 1..127 }.toString()
                                }
                            } else {
                                var showValue = ""

                                val onlyOneFlag: Float
                                // Parsed from hex text into a BigInteger, so the value is always
                                // unsigned: FF FF gives 65535.
                                val value = data.toHexString(false).toBigInteger(16)

                                // Scale × 100 as an integer (0.1 → 10, 0.01 → 1); display values
                                // are value × sclae / 100, which avoids float math on large raw
                                // values.
                                val sclae = (100 * bean.Scale).toInt()

                                onlyOneFlag = bean.Scale
                                // Curve settings are mirrored into App before formatting, using
                                // the raw unsigned value.
                                when (dataBean.FunctionId) {
                                    0x1008 -> {
                                        when (bean.Offset) {
                                            4 ->
                                                App.dimCurveType = value.toInt()

                                            7 -> App.minLum = value.toString()
                                            8 -> App.maxLum = value.toString()
                                        }
                                    }
                                    0x1010, 0x1040 -> {
                                        when (bean.Offset) {
                                            4 ->
                                                if (App.hasTwoBaseParams) {
                                                    if (dataBean.FunctionId == 0x1040) {
                                                        App.dimCurveType2 = value.toString().toInt()
                                                    } else {
                                                        App.dimCurveType = value.toString().toInt()
                                                    }
                                                } else {
                                                    App.dimCurveType = value.toString().toInt()
                                                }

                                            10 -> App.minLum = value.toString()
                                            11 -> App.maxLum = value.toString()
                                            14 -> App.maxTemp = value.toString().toInt()
                                            15 -> App.minTemp = value.toString().toInt()
                                        }
                                    }
                                }
                                //DALI最小亮度
                                if (bean.Name == "DALI最小亮度设置") {
                                    when (bean.Default.toInt()) {
                                        1 -> App.minLumType = 5
                                        0x56 -> App.minLumType = 0
                                        0x6E -> App.minLumType = 2
                                        0x7F -> App.minLumType = 3
                                        0x91 -> App.minLumType = 4
                                    }
                                }
                                // Values of more than 13 digits at Scale 1 are shown raw, which
                                // keeps serial-like numbers exact.
                                if (value.toString().length > 13 && onlyOneFlag == 1f) {
                                    showValue = value.toString()
                                } else {
                                    val result = value.multiply(sclae.toBigInteger())
                                    val dbValue =
                                        result.toDouble()
                                    // The number of decimals in Scale chooses the format: 0.1 →
                                    // "%.1f", 0.01 → "%.2f", and 1.0 → raw integer. For example,
                                    // raw 235 at Scale 0.1 gives 2350 / 100 = 23.5, shown as
                                    // "23.5".
                                    var point = 0
                                    if (!TextUtils.isEmpty(bean.Scale.toString())) {
                                        val parts = bean.Scale.toString().split("\\.".toRegex()).dropLastWhile { it.isEmpty() }
                                            .toTypedArray()
                                        if (parts.size > 1 && parts[1] != "0") {
                                            point = parts[1].length
                                        }
                                    }
                                    val formatStr =
                                        when (point) {
                                            1 -> "%.1f"
                                            2 -> "%.2f"
                                            else -> "%.0f"
                                        }


                                    // Scale 1 skips the division and shows the raw integer text.
                                    showValue = if (point == 0) {
                                        "${value}"
                                    } else {
                                        Utils.getFloatValue(String.format(Locale.CHINA, formatStr, dbValue / 100))
                                    }
                                }
                                // Seconds become whole hours: 7200 gives "2" and 5400 gives "1".
                                if ("时间" == bean.ValueType) {
                                    LogUtils.e("时间-----", data.toHexString(true))
                                    showValue = String.format(Locale.CHINA, "%d", value.toInt() / 3600)
                                }
                                // Enums and read-only values are formatted again and override the
                                // result above.
                                if ("枚举" == bean.ValueType || !bean.IsCanEdited) {
                                    // Read-only time keeps two decimals: 5400 gives "1.50", and
                                    // 3600 gives "1.00", cut to "1".
                                    if ("时间" == bean.ValueType) {
                                        showValue = String.format(Locale.CHINA, "%.2f", value.toFloat() / 3600)
                                        //如果结果是以.00来，则只显示整数部分
                                        val split = showValue.split(".")
                                        if (split[1] == "00") {
                                            showValue = split[0]
                                        }
                                    } else {
                                        // The same scaled value as a float, checked against
                                        // MinValue..MaxValue.
                                        val dbValue = (value.multiply(sclae.toBigInteger()).toFloat()) / 100
                                        val minValue = bean.MinValue.toFloat()
                                        // An editable non-enum value out of range is shown as its
                                        // Default, so the user starts from a valid value.
                                        val inRange = dbValue >= minValue && dbValue <= bean.MaxValue.toFloat()
                                        if (!inRange && "枚举" != bean.ValueType && bean.IsCanEdited) {
                                            showValue = bean.Default
                                        } else if (bean.IsCanEdited) {
                                            showValue = Utils.getFloatValue(String.format(Locale.CHINA, "%.1f", dbValue))
                                        } else if (value > 2147483647.toBigInteger()) {
                                            //大于int最大值的数字特殊处理
                                            showValue = if (onlyOneFlag == 1f) {
                                                "${value}"
                                            } else {
                                                // Above Int.MAX_VALUE the math stays in integers:
                                                // value × (Scale × 10) / 10. For example, Scale 0.5
                                                // multiplies by 5 and divides by 10.
                                                val value1 = (bean.Scale * 10).toInt()
                                                (value.multiply(value1.toBigInteger())
                                                    .divide(10.toBigInteger())).toString()
                                            }
                                        } else {
                                            showValue = Utils.getFloatValue(String.format(Locale.CHINA, "%.1f", dbValue))
                                        }
                                    }
                                }
                                // Only 0x8000..0xFFFF count as negative, since only they give a
                                // quotient of 1. For example, 0xFFF6 = 65526 gives (65526 - 65536)
                                // × 0.1 = -1.0.
                                if ("有符号数" == bean.ValueType) {
                                    //如果有符号位
                                    if (value.toInt() / 0x8000 == 1) {
                                        showValue = Utils.getFloatValue(
                                            String.format(
                                                Locale.CHINA, "%.1f",
                                                (value.toInt() - 65536) * bean.Scale
                                            )
                                        )
                                    } else {
                                        showValue = Utils.getFloatValue(
                                            String.format(
                                                Locale.CHINA,
                                                "%.1f", value.multiply(sclae.toBigInteger()).toFloat() / 100
                                            )
                                        )
                                    }
                                }
                                // The date is 3 bytes with the year in data[2], the month in
                                // data[1] and the day in data[0]; numbers are printed without zero
                                // padding.
                                if ("出厂日期" == bean.Name) {
                                    if (data.size == 3) {
                                        showValue = String.format(
                                            Locale.CHINA, "20%d-%d-%d",
                                            Utils.byteToInt(data[2]),
                                            Utils.byteToInt(data[1]),
                                            Utils.byteToInt(data[0])
                                        )
                                    }
                                }
                                // Every numeric branch above writes into showValue, so the last
                                // matching rule decides what is shown.
                                bean.CurrentValue = showValue
                            }
                        }
                    }
                }

            }
            index++
            if (index == parameterItemsSize && dataBean.isCanSelect) {
                LogUtils.e("setItemInfo", dataBean.FunctionName, bean.CurrentValue, dataBean.starAddress)
            }
            startAddress += bean.ParameterSize
        }
        //计算校验和
        if (dataBean.isCanSelect && !mIsUseLocalJsonFile) {
            // Re-encodes every parameter except the last into data0710, using edited values first.
            // It then compares the checksum of bytes 0..FunctionSize-2 with the last parameter.
            // Function 0x800 is never flagged.
            var startAddress: Int = dataBean.starAddress
            val data0710 = ByteArray(dataBean.FunctionSize)
            // 0x800 is always treated as valid, with no checksum computed.
            if (dataBean.FunctionId == 0x800) {
                dataBean.isVerifyError = false
            } else {
                var byteStartAddress = 0
                for ((itemIndex, bean) in dataBean.ParameterItems.withIndex()) {
                    // The last parameter is compared once all earlier bytes are filled in, which
                    // the in-order walk ensures.
                    if (itemIndex == dataBean.ParameterItems.size - 1) {
                        data0710[dataBean.FunctionSize - 1] = Utils.getCheckSum(data0710.readByteArrayBE(0, dataBean.FunctionSize - 1))
                        val checkSum = Utils.getCheckSum(data0710.readByteArrayBE(0, dataBean.FunctionSize - 1)).toInt() and 0xFF
                        // The last parameter holds the checksum as decoded above; a mismatch marks
                        // isVerifyError on the item.
                        dataBean.isVerifyError = checkSum != bean.CurrentValue.toInt()
                        LogUtils.e("getCheckSum", checkSum, dataBean.FunctionSize,
                            checkSum.toString(16), dataBean.starAddress)
                    } else {
                        var value =
                            if (TextUtils.isEmpty(bean.editValue)) bean.CurrentValue else bean.editValue
                        var data: ByteArray? = null
                        //字符串 单占一个字节 转ASCLL码
                        if ("字符串" == bean.ValueType) {
                            // Same reversed storage for these three names as in decoding; other
                            // strings are copied as ASCII.
                            data = if (bean.Name != "灯具颜色" && bean.Name != "灯具标识" && bean.Name != "光照分布") {
                                value.toByteArray(Charsets.US_ASCII)
                            } else {
                                val byte = ByteArray(bean.ParameterSize)
                                byte.writeByteArrayBE(value.toByteArray(Charsets.US_ASCII))
                                byte.reversedArray()
                            }
                            data0710.writeByteArrayLE(data, byteStartAddress, bean.ParameterSize)
                        } else {
                            // Empty becomes "0", and a trailing "." is dropped ("12." → "12"), so
                            // the BigDecimal below can parse it.
                            if (TextUtils.isEmpty(value)) {
                                value = "0"
                            }
                            if (value.endsWith(".")) {
                                value = if (value.length > 1) {
                                    value.substring(0, value.length - 1)
                                } else {
                                    "0"
                                }
                            }
                            //根据当前字节的大小
                            var valueInt = 0
                            // Time is shown rounded to hours, so the raw bytes from the image are
                            // used instead of re-encoding the shown value.
                            if ("时间" == bean.ValueType) {
                                //如果是时间的话就直接取出原始的值 进行保存
                                data = App.mBuffer!!.readByteArrayLE(startAddress, bean.ParameterSize)
                                data0710.writeByteArrayLE(data, byteStartAddress, bean.ParameterSize)
                                LogUtils.e("getCheckSum时间",
                                    bean.Name,
                                    data.toHexString(),
                                    startAddress,
                                    bean.ParameterSize
                                )
                            } else {
                                //如果是时间需要转换为秒为单位进行计算
                                if ("时间" == bean.ValueType) {
                                    //将小时转秒
                                    valueInt = value.toInt() * 3600
                                } else {
                                    //按精度换算为原始整数值
                                    val toBigDecimal = value.toBigDecimal()
                                    // Shown value / Scale, rounded half-up to 2 places, then
                                    // truncated. The rounding absorbs float error: 0.1f as a
                                    // double is 0.1000000015, so 23.5 divides to 234.9999996,
                                    // rounds to 235.00 and gives 235.
                                    valueInt = toBigDecimal.divide(
                                        bean.Scale.toDouble().toBigDecimal(),
                                        2,
                                        RoundingMode.HALF_UP
                                    )
                                        .toInt()
                                }
                                // Fields wider than 4 bytes take the integer part as BigInteger
                                // bytes, not the scaled value.
                                if (bean.ParameterSize > 4) {
                                    var tempValue =
                                        value.split('.')
                                    if (tempValue.size > 1) {
                                        value = tempValue[0]
                                    }
                                    data = BigInteger(value, 10).toByteArray()
                                    data0710.writeByteArrayLE(data, byteStartAddress, bean.ParameterSize)
                                } else {
                                    //如果字节数小于4则直接写入类型为int的数据
                                    var byteCount = bean.ParameterSize
                                    // 0xFFFFFF00.toInt() is -256, so this covers -255..255 with
                                    // fixed-width writes; the 3-byte case uses BigInteger's
                                    // minimal two's-complement bytes.
                                    if (valueInt > 0xFFFFFF00.toInt() && valueInt < 0x00000100) {
                                        data = ByteArray(bean.ParameterSize)
                                        when (byteCount) {
                                            1 -> {
                                                data.writeInt8(valueInt)
                                            }

                                            2 -> {
                                                data.writeInt16BE(valueInt)
                                            }

                                            3 -> {
                                                data = BigInteger(valueInt.toString(), 10).toByteArray()
                                            }

                                            else -> {
                                                data.writeInt32BE(valueInt)
                                            }
                                        }
                                        data0710.writeByteArrayLE(data, byteStartAddress, byteCount)
                                    } else {
                                        // BigInteger.toByteArray is big-endian and may add a sign
                                        // byte: 300 gives 01 2C, which is right-aligned in a wider
                                        // field.
                                        val toBigInteger = valueInt.toBigInteger()
                                        val bigIntValue = toBigInteger.toByteArray()

                                        // The value fits the field, so it is right-aligned with
                                        // leading zeros.
                                        if (byteCount >= bigIntValue.size) {
                                            val index = byteCount - bigIntValue.size
                                            val byte = ByteArray(bean.ParameterSize)
                                            byte.writeByteArrayBE(bigIntValue, index, bigIntValue.size)
                                            data0710.writeByteArrayLE(byte, byteStartAddress, byteCount)
                                        } else {
                                            // The value needs more bytes than the field, so only
                                            // the low ones are kept. For example, 40000 gives 00
                                            // 9C 40, and a 2-byte field keeps 9C 40.
                                            byteCount--
                                            val byte = ByteArray(bean.ParameterSize)
                                            val toBigInteger = valueInt.toBigInteger()
                                            val bigIntValue = toBigInteger.toByteArray()
                                            var skipByte = bigIntValue.size - 1
                                            while (byteCount > -1) {
                                                byte[byteCount] = bigIntValue[skipByte]
                                                skipByte--
                                                byteCount--
                                            }
                                            data0710.writeByteArrayBE(byte.reversedArray(),
                                                byteStartAddress,
                                                bean.ParameterSize)
                                        }
                                    }
                                }
                            }
                        }
                    }
                    // Both offsets advance together: one within data0710 and one within the whole
                    // image.
                    byteStartAddress += bean.ParameterSize
                    startAddress += bean.ParameterSize

                }
            }
        }
    }

    /**
     * FunctionId  功能Id
     * ParamRow    功能项
     *
     * 错误规则：
     * 当通过FunctionId + ParamRow 找到对应的功能
     * 并得到该功能对应的 非波段时不能看到这个功能
     *
     *
     * 0.找到绑定关系中对应的枚举值ID范围
     * 1.通过NFC中的功能的ID+功能项 找到UI
     * 2.判断是否存在有变化的
     * 3.不存在变化的 直接不显示
     * 4.存在变化的 并且判断出来的值 在枚举范围内才显示
     *
     */
    fun filterList() {
        // 不存在绑定关系
        if (mDT62List.isEmpty()) {
            // No function depends on another, so there is nothing to filter.
            return
        }
        //进行过滤规则
        for (downBean in mDT62List) {
            // 没有绑定的关系直接过滤不处理
            val mRelatedEnumParam = downBean.RelatedEnumParam ?: continue
            // 获取需要过滤的FunctionId 和 ParamRow
            val mFunctionId = mRelatedEnumParam.FunctionId
            val mParamRow = mRelatedEnumParam.ParamRow
            val mEnumValues = mRelatedEnumParam.EnumValues

            // Looks for the controlling function by id. A value outside EnumValues removes every
            // entry matched by PowerFunctionFilter(downBean); a value inside adds downBean at the
            // end unless it is already there. For example, EnumValues [2,3] with a controlling
            // value "1" removes it.
            for (function in mFunctionList) {
                // 找到对应的功能块
                if (mFunctionId != function.FunctionId) continue
                // If this function lacks the row, the search continues with later functions that
                // have the same id.
                if (function.ParameterItems.size > mParamRow) {
                    val item = function.ParameterItems[mParamRow]
                    val value =
                        if (TextUtils.isEmpty(item.editValue)) item.CurrentValue else item.editValue
                    // 当前的值 不包含在枚举值范围内，直接过滤
                    if (!mEnumValues.contains(value.toInt())) {
                        // toInt() above throws on a value such as "1.5".
                        mFunctionList.removeIf(PowerFunctionFilter(downBean))
                    } else {
                        // 检查是否已经添加过，防止重复添加
                        val isDuplicate = mFunctionList.any(PowerFunctionFilter(downBean))
                        // Checking first keeps the function from appearing twice when filterList
                        // runs again.
                        if (!isDuplicate) {
                            mFunctionList.add(downBean)
                        }
                    }
                    // Leaving at once also ends the iteration over mFunctionList, which was just
                    // changed.
                    break
                }
            }
        }
    }


    // 显示警告  写数据失败的提示
    private fun showWriteErrorTip() {
        // Runs through runOnUiThread because autoWrite calls it from the NFC thread.
        runOnUiThread {
            val tvTitle = writeDialog?.findViewById<AppCompatTextView>(R.id.tv_title)
            if (tvTitle != null) {
                tvTitle.text =
                    getResString(
                        R.string.write_fail,
                        "write_fail",
                        getResString(R.string.write_data_error, "write_data_error")
                    ) // 写入失败,无法验证的数据!
                tvTitle.setTextColor(ContextCompat.getColor(this, R.color.red))
            }
            Toaster.showLong(getResString(R.string.write_fail_tip, "write_fail_tip"))
        }
    }


    //已经识别出数据，自动写入
    private fun autoWrite() {
        if (mIsUseBle && !misGetProductId) {
            EventBus.getDefault().post(EventBusBean(4, null))  //获取一次厂商ID
            return
        }

        //如果使用蓝牙就不进行下面的步骤了
        var mBuffer: ByteArray? = null
        // NFC path: the tag is read again before writing, so the data written starts from what the
        // device holds now.
        if (!mIsUseBle) {
            mBuffer = getBuffer()
            if (mBuffer == null) {
                showWriteErrorTip()
                return
            }
            if (mBuffer?.size == 0) {
                showWriteErrorTip()
                return
            }


            var mIsChangePw = true
            // The password lives in bytes 11..13 of the image just read.
            val useId = getUserPw(mBuffer)
            val productId = getProductId(mBuffer)
            val isSameProduct = !TextUtils.isEmpty(productId) && productId == mProductID

            //全局使用
            App.mBuffer = mBuffer

            // A tag of another product gets no write; the dialog goes back to its waiting text.
            if (!isSameProduct) {
                runOnUiThread {
                    val ivLoading = writeDialog?.findViewById<AppCompatImageView>(R.id.iv_loading)
                    ivLoading?.visibility = View.VISIBLE
                    val tvTitle = writeDialog?.findViewById<AppCompatTextView>(R.id.tv_title)
                    tvTitle?.text =
                        getResString(R.string.nfc_write_operation, "nfc_write_operation")
                    tvTitle?.setTextColor(ContextCompat.getColor(this, R.color.white_black))
                }
                // This toast is sent from the worker thread, while the dialog text above is
                // updated on the UI thread.
                Toaster.showLong(getResString(R.string.error_tip3, "error_tip3"))
                //不是完全一样的需要重新写入密码，类似于之前的 维修的模式
                return
            }


            // With a local JSON file, start addresses come from this tag's register table; a
            // function missing from it cancels the write.
            if (mIsUseLocalJsonFile) {
                val isSuccess = setFunAddress(mBuffer)
                if (!isSuccess) {
                    return
                }
            }

            //用来判断密码是否需要写入，如果密码相同就不需要写入了二次了
            if (!TextUtils.isEmpty(useId)) {
                // The two default values and an old password that equals the device's skip the
                // prompt. Types 1 and 2 apply the same test.
                if (useId == "16777215" || useId == "000000") {
                    mIsChangePw = false
                } else if (mUserPwType > -1) {
                    if (mUserPwType == 1 && !TextUtils.isEmpty(mUserOldPw) && mUserOldPw == useId) {
                        mIsChangePw = false
                    } else if (mUserPwType == 2 && !TextUtils.isEmpty(
                            mUserOldPw
                        ) && mUserOldPw == useId
                    ) {
                        mIsChangePw = false
                    }
                }

            }


            // Without a typed password the prompt is shown and the method returns; the write
            // happens on the next tap or tag, using the typed password.
            if (mIsChangePw) {
                //进行输入密码  代表使用的有非默认密码
                if (TextUtils.isEmpty(mUserInputPw)) {
                    // The dialog only stores the password; nothing is written from its listener.
                    runOnUiThread {
                        val mPassword = PasswordDialog(this@DaliProgramActivity)
                        mPassword.setOnCheckPwListener { pw ->
                            if (!TextUtils.isEmpty(pw)) {
                                mUserInputPw = pw
                                mPassword.dismiss()
                            }
                        }
                        mPassword.showPopupWindow()
                    }
                    return
                }

                //密码和载入数据的密码是否一致，一致就进行写入保存

                if (mUserInputPw != useId) {
                    // A wrong password gets a warning and a new prompt, and the function data is
                    // not written.
                    runOnUiThread {
                        showWarnToast(getResString(R.string.password_error, "password_error")) // "密码错误"
                        val mPassword = PasswordDialog(this@DaliProgramActivity)
                        mPassword.setOnCheckPwListener { pw ->
                            if (!TextUtils.isEmpty(pw)) {
                                mUserInputPw = pw
                                mPassword.dismiss()
                            }
                        }
                        mPassword.showPopupWindow()
                    }
                    return
                }

            }
        }

        // The new password goes to the tag before the function blocks.
        writeUserPw()
        writeNfcData(mBuffer)

    }


    /**
     * Writes the new password to tag address 11 as 3 bytes. The decimal text is turned into 6 hex
     * digits: "123456" → 0x1E240 → "01e240" → 01 E2 40. An empty password becomes 16777215, which
     * gives "ffffff".
     */
    private fun writeUserPw() {
        if (mIsUseBle)
            return

        //有重新写密码的触发
        if (mUserPwType > -1) {
            // An empty new password falls back to the default value 16777215.
            if (mUserNewPw == null || mUserNewPw == "") {
                mUserNewPw = "16777215"
            }
            // toInt(10) throws on text that is not a decimal number.
            val pwValue = mUserNewPw!!.toInt(10)
            val pwStr = pwValue.toString(16).padStart(6, '0')
            // Values above 0xFFFFFF give 7 or more hex digits, so nothing is written.
            if (pwStr.length == 6) {
                if (writePassword(11, false)) {
                    try {
                        // mUserPwType goes back to -1 only after a successful write, so a failed
                        // attempt is tried again on the next write.
                        App.myTag?.writeBytes(11, KotlinUtils.hexStringToByteArray(pwStr))
                        mUserPwType = -1
                    } catch (e: STException) {
                        showSTExceptionTip(e)
                    }
                }

            }
        }
    }

    /**
     * For each selected function: take its bytes from the image (or zeros), overwrite the
     * displayed parameters with their edited or current values, put the checksum in the last byte,
     * then write the block and copy it back into App.mBuffer. On BLE, the collected addresses go
     * to sendBleData.
     */
    private fun writeNfcData(mBuffer: ByteArray?) {
        startAddressSelectArray.clear()
        funSizeSelectArray.clear()
        var selectCount = 0;
        var startAddress = 0;
        mFunctionList.forEach { fitem ->
            mDoNFCType = 1;
            if (!fitem!!.isSelect) {
                return@forEach
            }
            // writePassword decides whether this function is written; only accepted functions
            // enter the address lists.
            var passwordOk = writePassword(fitem!!.starAddress,false)
            if (passwordOk) {
                startAddressSelectArray.add(fitem!!.starAddress)
                funSizeSelectArray.add(fitem!!.FunctionSize)
                val funStartAddress = fitem.starAddress
                if(startAddress == 0)
                {
                    startAddress = funStartAddress
                }
                // Parameters that are not displayed keep the bytes the image already holds.
                val fundata = mBuffer?.readByteArrayBE(funStartAddress, fitem.FunctionSize)
                    ?: ByteArray(
                        fitem.FunctionSize
                    )
                LogUtils.e("write",fitem.FunctionName,funStartAddress,fitem.FunctionSize,fundata.toHexString())
                var offset = 0
                fitem.ParameterItems.forEachIndexed { index, parItem ->
                    LogUtils.e("write",parItem.Name,funStartAddress,offset,parItem.ParameterSize,fundata[offset].toInt() and 0xff)
                    // The checksum must come last: the walk has already filled every earlier byte
                    // of fundata.
                    if (index == fitem.ParameterItems.size - 1) {
                        // The last item holds the checksum over all preceding bytes
                        val dataWriteCrc = fundata.readByteArrayBE(0, fundata.size-1)
                        fundata[fitem.FunctionSize - 1] =
                            Utils.getCheckSum(dataWriteCrc)
                    } else {
                        // Unlike startWriteFunData, displayed read-only parameters are encoded
                        // again here too.
                        if (parItem.IsDisplay) {
                            val currentValue =
                                if (TextUtils.isEmpty(parItem.editValue)) parItem.CurrentValue else parItem.editValue
                            LogUtils.e("write IsDisplay",parItem.Name,currentValue,funStartAddress,offset,parItem.ParameterSize)
                            // Strings are copied as ASCII into their field, the three listed names
                            // in reversed order; everything else is encoded as a number below.
                            when {
                                "\u5b57\u7b26\u4e32" == parItem.ValueType -> {
                                    when {
                                        "\u706f\u5177\u989c\u8272" == parItem.Name
                                                || "\u706f\u5177\u6807\u8bc6" == parItem.Name
                                                || "\u5149\u7167\u5206\u5e03" == parItem.Name -> {
                                            // These fields are stored in reversed byte order
                                            val mBufferByte = ByteArray(parItem.ParameterSize)
                                            mBufferByte.writeByteArrayBE(currentValue.toByteArray(Charsets.US_ASCII))
                                            fundata.writeByteArrayLE(
                                                mBufferByte.reversedArray(),
                                                offset,
                                                parItem.ParameterSize
                                            )
                                        }
                                        else -> {
                                            fundata.writeByteArrayLE(
                                                currentValue.toByteArray(Charsets.US_ASCII),
                                                offset,
                                                parItem.ParameterSize
                                            )
                                        }
                                    }
                                }
                                else -> {
                                    // Empty becomes "0" and a trailing "." is dropped, the same
                                    // cleanup as in the checksum pass of setItemInfo.
                                    var mp =
                                        if (TextUtils.isEmpty(currentValue)) "0" else currentValue
                                    mp =
                                        if (mp.endsWith(".")) if (mp.length <= 1) "0" else mp.substring(
                                            0,
                                            mp.length - 1
                                        ) else mp
                                    // The value type tested first is multiplied by 3600; others
                                    // are divided by Scale with half-up rounding to 2 places, then
                                    // truncated, as in setItemInfo.
                                    var mcv = if ("\u65f6\u95f4" == parItem.ValueType) mp.toInt() * 3600 else BigDecimal(mp).divide(
                                        BigDecimal.valueOf(
                                            parItem.Scale.toDouble()
                                        ), 2, RoundingMode.HALF_UP
                                    ).toInt()
                                    // Fields wider than 4 bytes take the integer part of the text
                                    // as BigInteger bytes.
                                    if (parItem.ParameterSize > 4) {
                                        LogUtils.e(
                                            "write",parItem.Name,
                                            mp,
                                            parItem.Scale,
                                            parItem.CurrentValue,
                                            parItem.editValue
                                        )
                                        val mpList = mp.split('.')
                                        if (mpList.size > 1) {
                                            mp = mpList[0]
                                        }
                                        val mBufferByte = BigInteger(mp, 10).toByteArray()
                                        fundata.writeByteArrayLE(
                                            mBufferByte,
                                            offset,
                                            parItem.ParameterSize
                                        )
                                    } else {
                                        val parSize = parItem.ParameterSize
                                        // -255..255 is written at fixed width, matching the
                                        // checksum pass in setItemInfo so that both produce the
                                        // same bytes.
                                        if (mcv > -256 && mcv < 256) {
                                            var mBufferByte =
                                                ByteArray(parItem.ParameterSize)
                                            when (parSize) {
                                                1 -> {
                                                    mBufferByte.writeInt8(mcv)
                                                }
                                                2 -> {
                                                    mBufferByte.writeInt16BE(mcv)
                                                }
                                                3 -> {
                                                    mBufferByte = BigInteger(
                                                        "$mcv",
                                                        10
                                                    ).toByteArray()
                                                }
                                                else -> {
                                                    mBufferByte.writeInt32BE(mcv)
                                                }
                                            }
                                            fundata.writeByteArrayLE(
                                                mBufferByte,
                                                offset,
                                                parSize
                                            )
                                            LogUtils.e(
                                                "write122",
                                                mp,
                                                mcv,
                                                mBufferByte.toHexString(
                                                    false
                                                ),
                                                BigInteger(mBufferByte)
                                            )
                                        } else {
                                            // Larger values use BigInteger bytes: right-aligned
                                            // when they fit, low bytes only when they don't (e.g.
                                            // 40000 in 2 bytes gives 9C 40).
                                            var mBufferBytebe =
                                                BigInteger.valueOf(mcv.toLong()).toByteArray()
                                            if (parSize >= mBufferBytebe.size) {
                                                val start = parSize - mBufferBytebe.size
                                                var mBufferByte =
                                                    ByteArray(parItem.ParameterSize)
                                                mBufferByte.writeByteArrayBE(
                                                    mBufferBytebe,
                                                    start,
                                                    mBufferBytebe.size
                                                )
                                                fundata.writeByteArrayLE(mBufferByte, offset, parSize)
                                            } else {
                                                var mBufferByte =
                                                    ByteArray(parItem.ParameterSize)
                                                // Copies from the least significant byte backwards
                                                // until the field is full.
                                                var j = mBufferBytebe.size - 1
                                                for (i in parSize - 1 downTo 0) {
                                                    mBufferByte[i] = mBufferBytebe[j]
                                                    j--
                                                }
                                                fundata.writeByteArrayBE(
                                                    mBufferByte.reversedArray(), offset,
                                                    parItem.ParameterSize
                                                )
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                    offset += parItem.ParameterSize
                }
                // An STException for one function is reported and the loop moves on, so later
                // functions are still written and selectCount stays short.
                try {
                    // Only the NFC path writes here and commits the edits; BLE sends later from
                    // the image.
                    if (!mIsUseBle) {
                        App.myTag?.writeBytes(funStartAddress, fundata)
                        selectCount += 1;

                        // After a successful write, edited values become current values (the
                        // checksum item excluded), so a later write or checksum starts from them.
                        fitem.ParameterItems.forEachIndexed { index, item ->
                            if (index != fitem.ParameterItems.size - 1) {
                                if (!TextUtils.isEmpty(item.editValue)) {
                                    item.CurrentValue = item.editValue
                                }
                            }
                        }
                        fitem.isChange = false

                    }
                    // The image is updated for both paths, so sendBleData and later checksums see
                    // the new bytes.
                    if (App.mBuffer != null && App.mBuffer!!.size >= (funStartAddress + fundata.size)) {
                        for (i in fundata.indices) {
                            App.mBuffer!![(funStartAddress + i)] = fundata[i]
                        }
                    }

                } catch (e: STException) {
                    showSTExceptionTip(e)
                }
            }
        }
        if (!mIsUseBle) {
            if (writeError) {
                writePassword(startAddress,true)
            }
            // Success is shown only when every selected function was written; otherwise the dialog
            // keeps what showSTExceptionTip put there.
            if (selectCount == mSelectCount) {
                runOnUiThread {
                    mFunctionAdapter.notifyDataSetChanged()
                    writeDialog?.findViewById<AppCompatImageView>(R.id.iv_loading)?.isVisible =
                        false
                    val tvTitle = writeDialog?.findViewById<AppCompatTextView>(R.id.tv_title)

                    tvTitle?.setTextColor(ContextCompat.getColor(this, R.color.white_black))
                    tvTitle?.text = getResString(R.string.writing_success, "writing_success")
                    // After 1 s the title returns to the waiting text, ready for the next tag.
                    tvTitle?.postDelayed({
                        tvTitle?.setTextColor(ContextCompat.getColor(this, R.color.white_black))
                        tvTitle?.text = getResString(R.string.nfc_write_wait, "nfc_write_wait")
                    }, 1000)
                    Toaster.showLong(getResString(R.string.writing_success, "writing_success"))
                }
                // Vibration is off unless "key_shock_tip" is set; the sound plays unless
                // "key_voice_tip" is set to false.
                if (SPUtils.getInstance().getBoolean("key_shock_tip")) {
                    VibrateUtils.vibrate(1000)
                }
                if (SPUtils.getInstance().getBoolean("key_voice_tip", true)) {
                    startService(Intent(this, RingtoneService::class.java))
                }
            }
        } else {
            // The BLE path starts with the first collected function.
            mHasSendCount = 0
            sendBleData()
        }


    }

    /**
     * The RingtoneService sound plays for every STException. The title then names the error: tag
     * out of the field, or a security or protection error worded by mDoNFCType; other codes leave
     * the title unchanged.
     */
    private fun showSTExceptionTip(e: STException) {
        startService(Intent(this@DaliProgramActivity, RingtoneService::class.java))
        // This toast is sent from the calling thread; the title changes on the UI thread.
        if (e.error === STException.STExceptionCode.TAG_NOT_IN_THE_FIELD) {
            Toaster.showLong(
                getResString(
                    R.string.tag_not_in_the_field,
                    "tag_not_in_the_field"
                )
            )
            runOnUiThread {
                val tvTitle = writeDialog?.findViewById<AppCompatTextView>(R.id.tv_title)
                tvTitle?.text = getResString(
                    R.string.write_fail, "write_fail", getResString(
                        R.string.write_data_error,
                        "write_data_error"
                    )
                )
                tvTitle?.setTextColor(ContextCompat.getColor(this, R.color.red))
            }
        } else if ((e.error === STException.STExceptionCode.WRONG_SECURITY_STATUS) || (e.error === STException.STExceptionCode.ISO15693_BLOCK_PROTECTED) || (e.error === STException.STExceptionCode.ISO15693_BLOCK_IS_LOCKED)) {
            // The security message depends on which step was writing: 1 data (password error), 2
            // password, anything else a generic data error.
            runOnUiThread {
                val tvTitle = writeDialog?.findViewById<AppCompatTextView>(R.id.tv_title)
                tvTitle?.text = when (mDoNFCType) {
                    1 -> getResString(
                        R.string.write_fail, "write_fail", getResString(
                            R.string.password_error,
                            "password_error"
                        )
                    )
                    2 -> getResString(
                        R.string.write_fail, "write_fail", getResString(
                            R.string.write_password_error,
                            "write_password_error"
                        )
                    )
                    else -> getResString(
                        R.string.write_fail, "write_fail", getResString(
                            R.string.write_data_error,
                            "write_data_error"
                        )
                    )
                }
                tvTitle?.setTextColor(ContextCompat.getColor(this, R.color.red))
                Toaster.showLong(getResString(R.string.write_fail_tip, "write_fail_tip"))
            }
        }
    }

    /**
     * Checks every selected function before showing the popup: strings must fit their byte size,
     * numbers must lie within MinValue..MaxValue, and the ordering rules for '1-10V调光' and 0x800
     * must hold. The first failure shows a toast and returns without a dialog.
     */
    private fun showWriteDialog() {
        for (mBean in mFunctionList) {
            if (mBean.isSelect) {
                val mList = mBean.ParameterItems
                var isValid = true
                var isTen = false
                var ten1value = 0f
                var clo_open1 = -1
                var clo_open2 = -1
                var clo_open4 = 0
                var clo_uoff_type = 0
                for (mItem in mList) {
                    // Only editable parameters are checked; read-only values are written as they
                    // are.
                    if (mItem.IsCanEdited) {
                        val minV = mItem.MinValue.toFloat()
                        val maxV = mItem.MaxValue.toFloat()
                        val val1 =
                            if (!TextUtils.isEmpty(mItem.editValue)) mItem.editValue else mItem.CurrentValue
                        // Empty values, enums and strings skip the range check; strings are
                        // checked for length instead.
                        if (TextUtils.isEmpty(val1) || mItem.ValueType == "枚举" || mItem.ValueType == "字符串") {
                            if (mItem.ValueType == "字符串") {
                                // toByteArray() uses UTF-8 by default, so 2 CJK characters count
                                // as 6 bytes.
                                if (val1.toByteArray().size > mItem.ParameterSize) {
                                    Toaster.showLong(
                                        getResString(
                                            R.string.write_error_tip1,
                                            "write_error_tip1",
                                            if (!TextUtils.isEmpty(mBean.Others_FunctionName)) mBean.Others_FunctionName else mBean.FunctionName,
                                            if (!TextUtils.isEmpty(mItem.Others_Name)) mItem.Others_Name else mItem.Name
                                        )
                                    )
                                    return
                                }
                            }
                        } else {
                            // toFloat throws NumberFormatException on text such as "abc".
                            val value = val1.toFloat()
                            if (value < minV || value > maxV) {
                                val strName =
                                    if (!TextUtils.isEmpty(mBean.Others_FunctionName)) mBean.Others_FunctionName else mBean.FunctionName
                                var strSubName = if (!TextUtils.isEmpty(mItem.Others_Name)) mItem.Others_Name else mItem.Name

                                // For these ids the message shows the part of the name after "]"
                                // and, except for 0x800, a fixed tag chosen by keyword. For
                                // example, a name containing "感应亮度" gets "[PL]".
                                if (mBean.FunctionId == 0x600 || mBean.FunctionId == 0x608 || mBean.FunctionId == 0x800) {
                                    // Keep the part of the item name after the "]" tag, if there is one
                                    val subNames = strSubName.split("]".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()
                                    // Without "]" the whole name is used.
                                    var strTempName = if (subNames.size > 1) subNames[1] else strSubName
                                    if (mBean.FunctionId != 0x800) {
                                        when {
                                            mItem.Name.contains("无人守候亮度") -> {
                                                strTempName = "[AL]$strTempName"
                                            }
                                            mItem.Name.contains("无人守候色温") -> {
                                                strTempName = "[AC]$strTempName"
                                            }
                                            mItem.Name.contains("渐入感应时间") -> {
                                                strTempName = "[F1]$strTempName"
                                            }
                                            mItem.Name.contains("感应亮度") -> {
                                                strTempName = "[PL]$strTempName"
                                            }
                                            mItem.Name.contains("感应色温") -> {
                                                strTempName = "[PC]$strTempName"
                                            }
                                            mItem.Name.contains("感应守候时间") -> {
                                                strTempName = "[T2]$strTempName"
                                            }
                                            mItem.Name.contains("渐出感应时间") -> {
                                                strTempName = "[F2]$strTempName"
                                            }
                                            mItem.Name.contains("无人守候时间") -> {
                                                strTempName = "[T3]$strTempName"
                                            }
                                            mItem.Name.contains("渐出到关闭时间") -> {
                                                strTempName = "[F3]$strTempName"
                                            }
                                        }
                                    }
                                    strSubName = strTempName
                                }
                                Toaster.showLong(
                                    getResString(
                                        R.string.write_error_tip1,
                                        "write_error_tip1",
                                        strName,
                                        strSubName
                                    )
                                )
                                return
                            }
                        }

                        // Signed values after offset 1 must fall from one to the next. The first
                        // becomes ten1value, with 0 replaced by CurrentValue. Offset 4 may equal
                        // the previous value, other offsets must be strictly lower, and offset 6
                        // is exempt when offset 5 holds 1. For example, 80 followed by 90 at
                        // offset 3 is an error.
                        if (mBean.FunctionName.contains("1-10V调光")) {
                            if (mItem.Offset == 5) {
                                val valType =
                                    if (!TextUtils.isEmpty(mItem.editValue)) mItem.editValue else mItem.CurrentValue
                                clo_uoff_type = valType.toInt()
                            }

                            if (mItem.IsCanEdited) {
                                // Only editable parameters whose ValueType contains "符号数" and
                                // whose Offset is above 1 take part in the ordering.
                                if (mItem.ValueType.contains("符号数") && mItem.Offset > 1) {
                                    val val2 =
                                        if (!TextUtils.isEmpty(mItem.editValue)) mItem.editValue else mItem.CurrentValue
                                    var value = val2.toFloat()
                                    // A reference of 0 means none has been set yet, so this value
                                    // becomes the first one.
                                    if (ten1value == 0f) {
                                        if (value == 0f) {
                                            value = mItem.CurrentValue.toFloat()
                                        }
                                        ten1value = value
                                    } else {
                                        // Offset 4 may equal the previous value but not exceed it.
                                        if (mItem.Offset == 4 && value > ten1value) {
                                            val strName =
                                                if (!TextUtils.isEmpty(mBean.Others_FunctionName)) mBean.Others_FunctionName else mBean.FunctionName
                                            val strSubName =
                                                if (!TextUtils.isEmpty(mItem.Others_Name)) mItem.Others_Name else mItem.Name
                                            Toaster.showLong(
                                                getResString(
                                                    R.string.ten_v_error_tip_parent,
                                                    "ten_v_error_tip_parent",
                                                    strName,
                                                    strSubName
                                                )
                                            )
                                            return
                                        } else if (mItem.Offset != 4 && value >= ten1value) {
                                            // The value at offset 5 decides, through
                                            // clo_uoff_type, whether offset 6 may break the order.
                                            if (clo_uoff_type != 1 || mItem.Offset != 6) {
                                                val strName =
                                                    if (!TextUtils.isEmpty(mBean.Others_FunctionName)) mBean.Others_FunctionName else mBean.FunctionName
                                                val strSubName =
                                                    if (!TextUtils.isEmpty(mItem.Others_Name)) mItem.Others_Name else mItem.Name
                                                Toaster.showLong(
                                                    getResString(
                                                        R.string.ten_v_error_tip1_parent,
                                                        "ten_v_error_tip1_parent",
                                                        strName,
                                                        strSubName
                                                    )
                                                )
                                                return
                                            }
                                        } else if (value == 0f) {
                                            value = mItem.CurrentValue.toFloat()
                                        }
                                        ten1value = value
                                    }
                                }
                            }
                        } else if (mBean.FunctionId == 0x800) {
                            // For 0x800, offset 5 equal to "1" turns on the ordering checks for
                            // later items, and offset 3 gives the starting "%" reference.
                            if (mItem.Offset == 5 && val1 == "1") {
                                isTen = true
                            } else if (mItem.Offset == 3) {
                                val valType =
                                    if (!TextUtils.isEmpty(mItem.editValue)) mItem.editValue else mItem.CurrentValue
                                clo_open2 = valType.toInt()
                            }

                            // After that, signed range items must not fall. "%" items are checked
                            // against clo_open2 and others against clo_open1. A drop on the first
                            // "%" item shows its own message at once; a later "%" drop or any
                            // other drop marks isValid false.
                            if (isTen && mItem.Offset > 5) {
                                if (mItem.IsDisplayRange && mItem.ValueType.contains("符号数")) {
                                    val valType =
                                        if (!TextUtils.isEmpty(mItem.editValue)) mItem.editValue else mItem.CurrentValue
                                    val vv = valType.toInt()
                                    if (mItem.Unit == "%") {
                                        if (clo_open2 == -1 || vv >= clo_open2) {
                                            clo_open2 = vv
                                        } else {
                                            if (clo_open4 != 0) {
                                                isValid = false
                                            } else {
                                                val name =
                                                    if (!TextUtils.isEmpty(mBean.Others_FunctionName)) mBean.Others_FunctionName else mBean.FunctionName
                                                Toaster.showLong(
                                                    getResString(
                                                        R.string.clo_start_electricity_lv_error_tip_1,
                                                        "clo_start_electricity_lv_error_tip_1",
                                                        name
                                                    )
                                                )
                                                return
                                            }
                                        }
                                        clo_open4++
                                    } else {
                                        if (clo_open1 == -1 || vv >= clo_open1) {
                                            clo_open1 = vv
                                        } else {
                                            isValid = false
                                        }
                                    }
                                }

                            }
                        }
                    }
                }
                // Problems collected by the 0x800 checks are reported once per function, by name.
                if (!isValid) {
                    val name =
                        if (!TextUtils.isEmpty(mBean.Others_FunctionName)) mBean.Others_FunctionName else mBean.FunctionName
                    Toaster.showLong(
                        getResString(
                            R.string.error_tip6,
                            "error_tip6",
                            name
                        )
                    )
                    return
                }
            }
        }
        // The popup stays open until cancelled. Tapping write posts a BleProgramEventBean of type
        // 2 with the selected functions, which busReceive handles; on NFC, a tag held to the phone
        // auto-writes through processIntent while the popup shows.
        writeDialog = QuickPopupBuilder.with(this)
                .contentView(R.layout.dialog_nfc_write)
                .config(QuickPopupConfig().backpressEnable(false).outSideDismiss(false)
                    .autoLocated(true)
                    .withShowAnimation(
                        AnimationHelper.asAnimation()
                            .withScale(ScaleConfig.CENTER)
                            .toShow()
                    )
                    .withDismissAnimator(
                        AnimationHelper.asAnimator()
                            .withAlpha(AlphaConfig.OUT)
                            .toDismiss()
                    )
                    .gravity(Gravity.CENTER)
                    .backgroundColor(R.color.black_50)
                    .withClick(
                        R.id.tv_cancel,
                        { v: View? ->
                            if (writeDialog != null) {
                                writeDialog!!.dismiss()
                            }
                            // Clearing isDoWrite stops processIntent from writing when a tag
                            // arrives after cancel.
                            isDoWrite = false
                        }
                    )
                    .withClick(
                        R.id.tv_cancel1,
                        { v: View? ->
                            if (writeDialog != null) {
                                writeDialog!!.dismiss()
                            }
                            isDoWrite = false
                        }
                    )
                    .withClick(
                        R.id.tv_write,
                        { v: View? ->
                            val event = BleProgramEventBean()
                            event.type = 2
                            // A pending password change goes into the event: the decimal text
                            // becomes 6 hex digits, and then 3 bytes that writeFunData sends to
                            // address 11.
                            if (mUserPwType > -1)
                            {
                                // Default user password (0xFFFFFF)
                                if(mUserNewPw==null||mUserNewPw==""){
                                    mUserNewPw = "16777215"
                                }
                                event.mNeedSetUserPw = true
                                // Integer.valueOf throws on text that is not a decimal number;
                                // values above 0xFFFFFF give more than 6 digits and are not
                                // attached.
                                var pw_all = Integer.valueOf(mUserNewPw!!).toString(16).padStart(6,'0')
                                LogUtils.e("writeUserPw22222",mUserPwType)
                                if(pw_all.length == 6){
                                    event.mUserNewPw = KotlinUtils.hexStringToByteArray(pw_all)
                                }
                            }
                            // Only functions selected at the moment of the tap are sent.
                            event.funList = ArrayList()
                            for (bean in mFunctionList) {
                                if (bean.isSelect) {
                                    event.funList.add(bean)
                                }
                            }
                            EventBus.getDefault().post(event)
                        }
                    )
            )
            .show()
        val tv_title = writeDialog?.findViewById<AppCompatTextView>(R.id.tv_title)
        val iv_loading = writeDialog?.findViewById<AppCompatImageView>(R.id.iv_loading)
        val tv_tip = writeDialog?.findViewById<AppCompatTextView>(R.id.tv_tip)
        val tv_cancel = writeDialog?.findViewById<AppCompatTextView>(R.id.tv_cancel)
        val tv_cancel1 = writeDialog?.findViewById<AppCompatTextView>(R.id.tv_cancel1)
        val tv_write = writeDialog?.findViewById<AppCompatTextView>(R.id.tv_write)
        // Only the second cancel button and the write button are shown.
        if (tv_cancel != null) {
            tv_cancel.visibility = View.GONE
        }
        if (tv_cancel1 != null) {
            tv_cancel1.visibility = View.VISIBLE
        }
        if (tv_write != null) {
            tv_write.visibility = View.VISIBLE
        }
        if (tv_title != null) {
            tv_title.text = getResString(R.string.is_write,"is_write")
        }
        if (tv_tip != null) {
            tv_tip.text = ""
            tv_tip.setCompoundDrawablesRelativeWithIntrinsicBounds(
                0,
                0,
                0,
                R.mipmap.ic_ble_program
            )
        }
        if (iv_loading != null) {
            Glide.with(this).load(R.mipmap.ic_loading).into(iv_loading)
        }
    }

    private fun sendBleData() {
        App.mBuffer?.let { buffer ->
            if (mHasSendCount < mSelectAllCount && mHasSendCount < startAddressSelectArray.size) {
                // Converts one selected function to whole 4-byte blocks: start = address / 4 and
                // end = (address + size) / 4. For example, address 0x40 with size 23 gives blocks
                // 16..21, i.e. 6 blocks or 24 bytes.
                val start = startAddressSelectArray[mHasSendCount] / 4
                val end =
                    (startAddressSelectArray[mHasSendCount] + funSizeSelectArray[mHasSendCount]) / 4
                // The +1 adds a block even when the end already lands on a block boundary: 0x40
                // with size 24 gives 7 blocks.
                val size = end - start + 1
                val data: ByteArray = buffer.readByteArrayBE(start * 4, size * 4)
                val bus = EventBusBean(1, data)
                bus.firstDataBlock = start.toLong()
                bus.writeSize = size.toLong()
                // A pending password change goes with the first block only; mUserPwType is cleared
                // here, so later blocks don't carry it again.
                if (mUserPwType > -1) {
                    if (TextUtils.isEmpty(mUserNewPw)) {
                        mUserNewPw = "16777215"
                    }
                    mUserPwType = -1
                    bus.mNeedSetUserPw = true
                    val ms = Integer.toString(mUserNewPw!!.toInt(10), 16).padStart(6, '0')
                    LogUtils.e("writeUserPw11111")
                    ms.run {
                        if (length == 6) {
                            val v = KotlinUtils.hexStringToByteArray(this)
                            // The 8 bytes from address 8 are copied, and writeByteArrayBE puts the
                            // 3 new bytes at index 3 of that copy, which lines up with addresses
                            // 11..13 that getUserPw reads.
                            val pw = buffer.readByteArrayBE(8, 8)
                            pw.writeByteArrayBE(v, 3)
                            bus.mUserNewPw = pw
                        }
                    }
                }
                LogUtils.e("write--------", start, size, data.toHexString(true))
                // One function per call; mHasSendCount moves on so the next call posts the next
                // one.
                EventBus.getDefault().post(bus)
                mHasSendCount++
            }
        }
    }

    /**
     * Disconnects every BLE device, stops EventBus delivery and stops the sound service started by
     * the write paths.
     */
    override fun onDestroy() {
        BleManager.get().disConnectAll()
        EventBus.getDefault().unregister(this)
        super.onDestroy()
        stopService(Intent(this, RingtoneService::class.java))
    }

    /**
     * Main-thread handler for the write popup's request. It decides whether the device password
     * (mDevUserPw) must be entered, asks for it when needed, and starts writeFunData only once the
     * typed password matches.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun busReceive(eventBusMsgBean: BleProgramEventBean?) {
        if (eventBusMsgBean == null) return
        if (eventBusMsgBean.type == 2) {
            // Requests without functions are ignored, and so is a second request while a write is
            // running.
            if (eventBusMsgBean.funList != null && !mIsDoWrite) {
                // Blocks repeated type 2 events; it is cleared by the timeout posted in
                // writeFunData, or when a password dialog closes without starting the write.
                mIsDoWrite = true
                val devUserPw = mDevUserPw
                var isUsePw = true //true：需要校验用户输入的密码
                // Devices with the default passwords write without a prompt.
                if (devUserPw != "16777215" && devUserPw != "000000") {
                    if (!TextUtils.isEmpty(devUserPw) && mUserPwType > -1) {
                        if (mUserPwType == 1 && !TextUtils.isEmpty(
                                mUserOldPw
                            ) && mUserOldPw
                            == devUserPw
                        ) {
                            isUsePw = false
                        } else if (mUserPwType == 2 && !TextUtils.isEmpty(
                                mUserOldPw
                            ) && mUserOldPw
                            == devUserPw
                        ) {
                            isUsePw = false
                        }
                    }
                    // The prompt is skipped when the pending password change already names the
                    // device's current password as the old one.
                    if (isUsePw) {
                        // A password typed here is also stored in App, so other screens reuse it
                        // without asking again.
                        if (TextUtils.isEmpty(mUserInputPw)) {
                            runOnUiThread {
                                val dialog = PasswordDialog(this@DaliProgramActivity)
                                var isWriteStarted = false
                                dialog.setOnCheckPwListener { pw ->
                                    if (!TextUtils.isEmpty(pw)) {
                                        mUserInputPw = pw
                                        App.mUserInputPw = pw
                                        App.mIsInputPw = true
                                        // Only a password equal to the device's starts the write;
                                        // any other input shows a warning and keeps the dialog
                                        // open.
                                        if (!TextUtils.isEmpty(pw) && pw == devUserPw) {
                                            isWriteStarted = true
                                            dialog.dismiss()
                                            writeFunData(eventBusMsgBean)
                                        } else {
                                            showWarnToast(getResString(R.string.password_error,"password_error"))
                                        }
                                    }
                                }
                                // Closing the dialog without starting a write clears mIsDoWrite,
                                // so the user can tap write again.
                                dialog.setOnDismissListener(object : BasePopupWindow.OnDismissListener() {
                                    override fun onDismiss() {
                                        if (!isWriteStarted) mIsDoWrite = false
                                    }
                                })
                                dialog.showPopupWindow()
                            }
                        } else {
                            // A stored password that no longer matches the device opens a fresh
                            // prompt instead of writing.
                            if (mUserInputPw != devUserPw) {
                                runOnUiThread {
                                    showWarnToast(getResString(R.string.password_error,"password_error"))
                                    val dialog = PasswordDialog(this@DaliProgramActivity)
                                    var isWriteStarted = false
                                    dialog.setOnCheckPwListener { pw ->
                                        if (!TextUtils.isEmpty(pw) && pw == devUserPw) {
                                            mUserInputPw = pw
                                            App.mUserInputPw = pw
                                            App.mIsInputPw = true
                                            isWriteStarted = true
                                            dialog.dismiss()
                                            writeFunData(eventBusMsgBean)
                                        } else {
                                            showWarnToast(getResString(R.string.password_error,"password_error"))
                                        }
                                    }
                                    dialog.setOnDismissListener(object : BasePopupWindow.OnDismissListener() {
                                        override fun onDismiss() {
                                            if (!isWriteStarted) mIsDoWrite = false
                                        }
                                    })
                                    dialog.showPopupWindow()
                                }
                            } else {
                                // The stored password matches the device's, so the write starts
                                // without a prompt.
                                writeFunData(eventBusMsgBean)
                            }
                        }
                    } else {
                        writeFunData(eventBusMsgBean)
                    }
                } else {
                    writeFunData(eventBusMsgBean)
                }
            }
        }

    }

    /**
     * Starts a BLE write: the password first (state 3, address 11) when requested, otherwise the
     * functions at once (state 5). A timeout of 800 ms per function, plus 1 s with a password,
     * clears mIsDoWrite and, unless the state is 2 or 4, posts event 2003. For example, 3
     * functions with a password give 3400 ms.
     */
    private fun writeFunData(eventBusMsgBean: BleProgramEventBean) {
        val tvTitle = writeDialog?.findViewById<AppCompatTextView>(R.id.tv_title)
        tvTitle?.text = getResString(R.string.nfc_write_operation, "nfc_write_operation")
        mIsWriteState = 1
        mWriteIndex = 0
        mWriteFunList.clear()
        mWriteFunList.addAll(eventBusMsgBean.funList)
        // Both branches arm the same timeout; only its length and the first frame differ.
        if (eventBusMsgBean.mNeedSetUserPw && eventBusMsgBean.mUserNewPw != null) {
            // Runs even after a successful write, but the 2/4 check then leaves the title alone.
            binding.root.postDelayed({
                if (!isFinishing) {
                    mIsDoWrite = false
                    if (mIsWriteState != 2) {
                        EventBus.getDefault().post(EventBusBean(2003, null))
                        tvTitle?.let {
                            if (mIsWriteState != 2 && mIsWriteState != 4)
                                it.text = getResString(R.string.operation_timed_out,"operation_timed_out")
                        }
                    }
                }
            }, (eventBusMsgBean.funList.size * 800 + 1000).toLong())
            // The state-3 reply then starts the functions with startWriteFunData.
            mBleDoType = 3
            eventBusMsgBean.mUserNewPw?.let {
                writeDataByAddress(11.toShort(), it)
            }
        } else {
            binding.root.postDelayed({
                if (!isFinishing) {
                    mIsDoWrite = false
                    if (mIsWriteState != 2) {
                        EventBus.getDefault().post(EventBusBean(2003, null))
                        tvTitle?.let {
                            if (mIsWriteState != 2 && mIsWriteState != 4)
                                it.text = getResString(R.string.operation_timed_out,"operation_timed_out")
                        }
                    }
                }
            }, (eventBusMsgBean.funList.size * 800).toLong())
            // The state-5 reply to each block triggers the next one.
            mBleDoType = 5
            startWriteFunData()
        }
    }

    /**
     * Encodes mWriteFunList[mWriteIndex] the way writeNfcData does, but only for parameters that
     * are both editable and displayed, and sends it with writeDataByAddress. After the last
     * function it sends the finish frame and moves to state 8.
     */
    private fun startWriteFunData() {
        if (mWriteIndex < mWriteFunList.size) {
            val bean = mWriteFunList[mWriteIndex]
            val address = bean.starAddress
            val len = bean.FunctionSize
            var bFunBuffer: ByteArray? = null
            App.mBuffer?.let {
                bFunBuffer = it.readByteArrayBE(address, len)
            }
            // Without an image the block starts as zeros, so parameters that are not sent become
            // 0.
            if (bFunBuffer == null) {
                bFunBuffer = ByteArray(len)
            }
            bFunBuffer?.let {
                val bFun = it
                LogUtils.e("write", bean.FunctionName, address, len, bFun.toHexString())
                var paraOffset = 0
                bean.ParameterItems.onEachIndexed { index, item ->
                    LogUtils.e(
                        "write",
                        item.Name,
                        address,
                        paraOffset,
                        item.ParameterSize,
                        bFun[paraOffset].toInt() and 0xFF
                    )
                    // The checksum covers every byte before the last one and is set after the
                    // others are encoded.
                    if (index == bean.ParameterItems.size - 1) {
                        bFun[len - 1] = Utils.getCheckSum(bFun.readByteArrayBE(0, bFun.size - 1))
                    } else {
                        // Only editable, displayed parameters are changed; all other bytes stay as
                        // the image holds them.
                        if (item.IsCanEdited && item.IsDisplay) {
                            var currentValue =
                                if (TextUtils.isEmpty(item.editValue)) {
                                    item.CurrentValue
                                } else {
                                    item.editValue
                                }
                            LogUtils.e(
                                "write IsDisplay",
                                item.Name,
                                currentValue,
                                address,
                                paraOffset,
                                item.ParameterSize
                            )
                            // The three listed names are stored reversed, as in decoding; other
                            // strings are copied as ASCII.
                            if ("字符串" == item.ValueType) {
                                when(item.Name){
                                    "灯具颜色", "灯具标识", "光照分布" -> {
                                        val bArray = ByteArray(item.ParameterSize)
                                        bArray.writeByteArrayBE(currentValue.toByteArray(Charsets.US_ASCII))
                                        bFun.writeByteArrayLE(bArray.reversedArray(), paraOffset, item.ParameterSize)
                                    }
                                    else -> bFun.writeByteArrayLE(currentValue.toByteArray(Charsets.US_ASCII), paraOffset, item.ParameterSize)
                                }
                            } else {
                                currentValue = if (TextUtils.isEmpty(currentValue)) {
                                    "0"
                                } else {
                                    currentValue
                                }
                                if(currentValue.endsWith(".")){
                                    currentValue = if (currentValue.length > 1) currentValue.substring(0, currentValue.length-1) else "0"
                                }
                                // Time is entered in hours and stored in seconds (2 → 7200); other
                                // values are divided by Scale with 2-place half-up rounding, then
                                // truncated.
                                val curValue = if("时间" == item.ValueType){
                                    val value = BigDecimal(currentValue.toInt() * 3600)
                                     value.toInt()
                                }else{
                                     BigDecimal(currentValue)
                                        .divide(BigDecimal.valueOf(item.Scale.toDouble()), 2, RoundingMode.HALF_UP).toInt()
                                }
                                // Fields wider than 4 bytes take the integer part of the text, not
                                // the scaled value.
                                if (item.ParameterSize > 4) {
                                    LogUtils.e(
                                        "write",
                                        item.Name,
                                        currentValue,
                                        item.Scale,
                                        item.CurrentValue,
                                        item.editValue
                                    )
                                    currentValue = currentValue.split('.').let { if(it.size > 1) it[0] else currentValue }
                                    val bigInt = BigInteger(currentValue, 10).toByteArray()
                                    bFun.writeByteArrayLE(bigInt, paraOffset, item.ParameterSize)
                                } else {
                                    val parameterSize = item.ParameterSize
                                    // -255..255 is written at fixed width; larger values use the
                                    // aligned or truncated BigInteger bytes below.
                                    if(curValue > -256 && curValue < 256) {
                                        var bigInt : ByteArray = ByteArray(item.ParameterSize)
                                        when (parameterSize) {
                                            1 -> bigInt.writeInt8(curValue)
                                            2 -> bigInt.writeInt16BE(curValue)
                                            3 -> {
                                                bigInt = BigInteger(curValue.toString(), 10).toByteArray()
                                            }
                                            else -> bigInt.writeInt32BE(curValue)
                                        }
                                        bFun.writeByteArrayLE(bigInt, paraOffset, parameterSize)
                                        LogUtils.e("write122", currentValue, curValue, bigInt.toHexString(false), BigInteger(bigInt))
                                    }else {
                                        // Sign-carrying big-endian bytes, e.g. 300 gives 01 2C.
                                        val bInt = BigInteger.valueOf(curValue.toLong())
                                            .toByteArray()
                                        if (parameterSize >= bInt.size) {
                                            // 高位补0，右对齐
                                            val bArray = ByteArray(item.ParameterSize)
                                            bArray.writeByteArrayBE(bInt, parameterSize - bInt.size, bInt.size)
                                            bFun.writeByteArrayLE(bArray, paraOffset, parameterSize)
                                        } else {
                                            // 只保留低位的 parameterSize 个字节
                                            val bArray = ByteArray(item.ParameterSize)
                                            var bIndex = bInt.size - 1
                                            for (p in parameterSize - 1 downTo 0) {
                                                bArray[p] = bInt[bIndex]
                                                bIndex -= 1
                                            }
                                            bFun.writeByteArrayBE(bArray.reversedArray(), paraOffset, item.ParameterSize)
                                        }
                                    }
                                }
                            }
                        }
                    }
                    paraOffset += item.ParameterSize
                }

                // The address is sent as a Short, so start addresses above 32767 become negative
                // numbers in the frame.
                writeDataByAddress(bean.starAddress.toShort(), bFun)
                // The image is updated as soon as the block is sent, before the device confirms
                // it.
                App.mBuffer?.let { b ->
                    if (b.size >= bean.starAddress + bFun.size) {
                        for (index in bFun.indices) {
                            b[bean.starAddress + index] = bFun[index]
                        }
                    }
                }
            }

        } else {
            // Finish frame; its reply reports whether the whole write succeeded.
            mBleDoType = 8
            writeDataFinish()
        }
    }

  /**
   * Copy must come before paste: paste is offered only when mDoType is 2 (data captured) or 3.
   * Dismissing this chooser resets mDoType to 0 and posts EventBusBean(11).
   */
  private fun showCopyDialog() {
    mDoType = 5
    mDaliRepairDialog = DaliRepairDialog(this)
    // Copy waits for the source tag (mDoType 1); paste waits for the target tag (mDoType 3).
    mDaliRepairDialog!!.setOnClickListener(object: DaliRepairDialog.OnClickListener {
      override fun copy(isSelectAdditional: Boolean) {
        mDoType = 1
        mIsSelectAdditional = isSelectAdditional
        showCopyDialog(true)
      }

      override fun paste(isSelectAdditional: Boolean) {
        mIsSelectAdditional = isSelectAdditional
        // Paste without captured data only shows a hint.
        if (mDoType == 2 || mDoType == 3) {
          mDoType = 3
          showCopyDialog(false)
        } else {
          Toaster.showLong(getResString(R.string.copy_tip2, "copy_tip2"))
        }
      }
    })
    if (mDaliRepairDialog != null) {
      mDaliRepairDialog!!.setOnDismissListener(object: BasePopupWindow.OnDismissListener() {
        override fun onDismiss() {
          // Closing the chooser drops the pending operation, so later tags are not treated as copy
          // or paste.
          mDoType = 0
          EventBus.getDefault().post(EventBusBean(11, null))
        }
      })
    }
    mDoType = 5
    if (mDaliRepairDialog != null) {
      mDaliRepairDialog!!.showPopupWindow()
    }
  }

  /**
   * Shows the "tap a tag" popup. The tag then drives getCopyData or doPaste through processIntent;
   * over BLE the read/write button posts event 8 or 9 instead.
   */
  private fun showCopyDialog(isCopy: Boolean) {
    mIsDoCopyOrPast = false
    // mIsDoCopyOrPast is reset first so the BLE button can post again in this new popup.
    copyDialog = QuickPopupBuilder.with(this)
      .contentView(R.layout.dialog_nfc_write)
      .config(
        QuickPopupConfig()
          .backpressEnable(false)
          .blurBackground(true)
          .outSideDismiss(false)
          .autoLocated(true)
          .withShowAnimation(
            AnimationHelper.asAnimation()
              .withScale(ScaleConfig.CENTER)
              .toShow()
          )
          .withDismissAnimator(
            AnimationHelper.asAnimator()
              .withAlpha(AlphaConfig.OUT)
              .toDismiss()
          )
          .gravity(Gravity.CENTER)
          .backgroundColor(R.color.black_50)
          .withClick(R.id.tv_cancel, { v ->
            if (copyDialog != null) {
              copyDialog!!.dismiss()
            }
          })
          .withClick(R.id.tv_cancel1, { v ->
            if (mDoType == 3) {
              // Cancelling a paste goes back to 2, so the captured data can still be pasted later.
              mDoType = 2
            }
            if (copyDialog != null) {
              copyDialog!!.dismiss()
            }
          })
          .withClick(R.id.tv_write, { v ->
            if (mIsUseBle && !mIsDoCopyOrPast) {
              // Allows one post per operation until getCopyData or doPaste clears the flag.
              mIsDoCopyOrPast = true
              EventBus.getDefault()
                .post(if (isCopy) EventBusBean(8, null) else EventBusBean(9, null))
            }
          })
      )
      .show()
    val tvMsg = copyDialog?.findViewById<AppCompatTextView?>(R.id.tv_tip)
    if (tvMsg != null) {
      tvMsg.text =
        if (isCopy) getResString(R.string.please_tap_a_nfc_tag_old, "please_tap_a_nfc_tag_old") else getResString(R.string.please_tap_a_nfc_tag_new, "please_tap_a_nfc_tag_new")
    }
    val animationImg = copyDialog?.findViewById<AppCompatImageView?>(R.id.iv_loading)
    val tvTitle = copyDialog?.findViewById<AppCompatTextView?>(R.id.tv_title)
    if (tvTitle != null) {
      tvTitle.text = if (isCopy) getResString(R.string.copy_tip, "copy_tip") else getResString(R.string.paste_tip, "paste_tip")
    }
    if (animationImg != null) {
      Glide.with(this)
        .load(R.mipmap.ic_loading)
        .into(animationImg)
    }
    // Over BLE there is no tag hint: the title asks for the button instead.
    if (mIsUseBle) {
      val tvCancel = copyDialog?.findViewById<AppCompatTextView?>(R.id.tv_cancel)
      val tvCancel1 = copyDialog?.findViewById<AppCompatTextView?>(R.id.tv_cancel1)
      val tvWrite = copyDialog?.findViewById<AppCompatTextView?>(R.id.tv_write)
      if (tvMsg != null) {
        tvMsg.visibility = View.GONE
      }
      if (tvCancel != null) {
        tvCancel.visibility = View.GONE
      }
      if (tvCancel1 != null) {
        tvCancel1.visibility = View.VISIBLE
      }
      if (tvWrite != null) {
        tvWrite.visibility = View.VISIBLE
      }
      if (tvWrite != null) {
        tvWrite.text =
          if (isCopy) getResString(R.string.read, "read") else getResString(R.string.writing, "writing")
      }
      if (tvTitle != null) {
        tvTitle.text = getResString(R.string.ble_nfc_tip2, "ble_nfc_tip2")
      }
    }
  }

  /**
   * Reads the source tag into mBuffer and captures the curve functions listed in its register
   * table. A copy is accepted only when the ids found form one complete set; then mDoType becomes
   * 2 and the popup closes after 2.6 s.
   */
  private fun getCopyData(isCopy: Boolean) {
    if (isCopy) {
      // Reset on every attempt, so a failed read leaves 0.
      mCopyType = 0
      val tag = App.myTag
      // Only Type 5 tags are read; with other tags, mBuffer keeps what it held before.
      if (tag != null && tag is Type5Tag) {
        try {
          val memSizeInBytes = tag.getMemSizeInBytes()
          mNumberOfBytes = memSizeInBytes - mStartAddress
          mBuffer = tag.readBytes(mStartAddress, mNumberOfBytes)
        } catch (e: STException) {
          when (e.getError()) {
            STException.STExceptionCode.TAG_NOT_IN_THE_FIELD -> Toaster.showLong(
              getResString(R.string.tag_not_in_the_field, "tag_not_in_the_field")
            )

            STException.STExceptionCode.BLOCK_PROTECTED, STException.STExceptionCode.NEED_AUTHENTICATION, STException.STExceptionCode.TAG_NOT_SUPPORTED, STException.STExceptionCode.LICENCE_ERROR -> Toaster.showLong(
              getResString(R.string.area_protected_in_read, "area_protected_in_read")
            )

            else -> Toaster.showLong(getResString(R.string.Command_failed, "Command_failed"))
          }
        }
      }
    }
    if (mBuffer != null) {
      val productId = getProductId(mBuffer!!)
      // For the listed products, "FFFF" at bytes 56–57 is replaced with 00 10 in mBuffer before
      // the blocks are captured.
      if (mBuffer!!.size > 56) {
        val macId = convertByteToHexString(mBuffer!![56]) + convertByteToHexString(
          mBuffer!![57]
        )
        if (mDaliProductIDArray.contains(productId) && "FFFF" == macId) {
          mBuffer!![56] = 0x00
          mBuffer!![57] = 0x10
        }
      }
      // Each copy starts from empty maps, so only this tag's data can be pasted.
      mLocalDaliFunMap.clear()
      mCopyDaliDataMap.clear()
      // At most 20 entries at 16 + 4m are scanned; an id of FFFF ends the table early.
      for (m in 0..19) {
        val Id = convertByteToHexString(mBuffer!![m * 4 + 17]) + convertByteToHexString(
          mBuffer!![m * 4 + 16]
        )
        if ("FFFF" == Id) {
          break
        }
        LogUtils.e("获取拷贝数据","Id:" + Id + " " + Id.toInt(16) + "  addre:" + (convertByteToHexString(
          mBuffer!![m * 4 + 19]
        ) + convertByteToHexString(
          mBuffer!![m * 4 + 18]
        )) + " " + (convertByteToHexString(mBuffer!![m * 4 + 19]) + convertByteToHexString(
          mBuffer!![m * 4 + 18]
        )).toInt(16))
        // Only ids in the two curve sets are kept, with their start addresses.
        if (mDaliDimIdArr.contains(Id.toInt(16)) || mDaliTempIdArr.contains(
            Id.toInt(16)
          )
        ) {
          LogUtils.e("NFCActivity","Id:" + Id + " " + Id.toInt(16) + "  addre:" + (convertByteToHexString(
            mBuffer!![m * 4 + 19]
          ) + convertByteToHexString(mBuffer!![m * 4 + 18])) + " " + (convertByteToHexString(
            mBuffer!![m * 4 + 19]
          ) + convertByteToHexString(
            mBuffer!![m * 4 + 18]
          )).toInt(16))
          mLocalDaliFunMap[Id.toInt(16)] =
            (convertByteToHexString(mBuffer!![m * 4 + 19]) + convertByteToHexString(
              mBuffer!![m * 4 + 18]
            )).toInt(16)
        }
      }
      // Copy goes ahead only when the known ids found make up exactly the whole dim set or the
      // whole temp set. If both sets are complete, dim wins and mCopyType becomes 1.
      if (mLocalDaliFunMap.size == mDaliDimIdArr.size || mLocalDaliFunMap.size == mDaliTempIdArr.size) {
        var isDimAll = true
        var isTempAll = true
        for (dimId in mDaliDimIdArr) {
          if (!mLocalDaliFunMap.containsKey(dimId)) {
            isDimAll = false
          }
        }
        for (tempId in mDaliTempIdArr) {
          if (!mLocalDaliFunMap.containsKey(tempId)) {
            isTempAll = false
          }
        }
        // When both sets are complete, dim wins and mCopyType becomes 1.
        if (isDimAll || isTempAll) {
          mCopyType = if (isDimAll) 1 else 2
          mDoType = 2
          for ((key, value) in mLocalDaliFunMap.entries) {
            when (key) {
              // Keys are the decimal forms of the array ids: 4096 = 0x1000, 4104 = 0x1008, 4112 =
              // 0x1010, 4160 = 0x1040, 4192 = 0x1060. The byte counts are fixed here, not taken
              // from FunctionSize.
              4096 -> {
                val buffer = mBuffer!!.readByteArrayBE(value, 4)
                mCopyDaliDataMap[key] = buffer
                LogUtils.e(buffer.toHexString(false))
              }

              4104 -> {
                val buffer = mBuffer!!.readByteArrayBE(value, 10)
                mCopyDaliDataMap[key] = buffer
                LogUtils.e(buffer.toHexString(false))
              }

              4112, 4160, 4192 -> {
                val buffer = mBuffer!!.readByteArrayBE(value, 23)
                mCopyDaliDataMap[key] = buffer
                LogUtils.e(buffer.toHexString(false))
              }

              4120 -> {
                val buffer = mBuffer!!.readByteArrayBE(value, 17)
                mCopyDaliDataMap[key] = buffer
                LogUtils.e(buffer.toHexString(false))
              }

              4128, 4200 -> {
                val buffer = mBuffer!!.readByteArrayBE(value, 49)
                mCopyDaliDataMap[key] = buffer
                LogUtils.e(buffer.toHexString(false))
              }

              // 4136 = 0x1028 and 4208 = 0x1070: byte 0 is forced to 1 and byte 18 becomes the
              // checksum of bytes 0..17; doPaste sets byte 0 of 4136 again from the user's choice.
              4136 -> {
                val buffer = mBuffer!!.readByteArrayBE(value, 19)
                buffer[0] = 0x01
                buffer[18] = Utils.getCheckSum(buffer.readByteArrayBE(0, 18))
                mCopyDaliDataMap[key] = buffer
                LogUtils.e(buffer.toHexString(false))
              }

              4152, 4184 -> {
                val buffer = mBuffer!!.readByteArrayBE(value, 4)
                mCopyDaliDataMap[key] = buffer
                LogUtils.e(buffer.toHexString(false))
              }

              4208 -> {
                val buffer = mBuffer!!.readByteArrayBE(value, 19)
                buffer[0] = 0x01
                buffer[18] = Utils.getCheckSum(buffer.readByteArrayBE(0, 18))
                mCopyDaliDataMap[key] = buffer
                LogUtils.e(buffer.toHexString(false))
              }
            }
          }
          for ((key, value) in mCopyDaliDataMap.entries) {
            LogUtils.e(
              "NFCDATA", key, mLocalDaliFunMap[key], LogUtils.e(
                value.toHexString()
              )
            )
          }
          // The chooser now allows paste, because mDoType is 2.
          mDaliRepairDialog?.setReadSuccess(true)
          val dialog = copyDialog
          if (dialog != null) {
            runOnUiThread({
              mIsDoCopyOrPast = false
              val tvTitle = dialog.findViewById<AppCompatTextView?>(R.id.tv_title)
              if (tvTitle != null) {
                tvTitle.text = getResString(R.string.repair_tip1, "repair_tip1")
              }
            })
            // The success text stays visible for 2.6 s before the popup closes.
            binding.root.postDelayed({ dialog.dismiss() }, 2600)
          }
          mIsCanCopy = true
          mIsDoCopyOrPast = false
        } else {
          // Incomplete sets leave mDoType at 1, so the next tag is tried as a copy again.
          mIsDoCopyOrPast = false
          mIsCanCopy = false
        }
      } else {
        mIsDoCopyOrPast = false
        mIsCanCopy = false
      }
    }
  }

    /**
     * Reads the target tag, finds its curve functions the same way as getCopyData, and writes each
     * captured block at the target's own address for that id. The two tags must list exactly the
     * same curve ids; otherwise paste_tip1 is shown.
     */
    private fun doPaste() {
        val myTag = App.myTag
        if (myTag != null) {
            // Tags that are not Type 5 are ignored here without a message.
            if (myTag is Type5Tag) {
                var tempBuffer: ByteArray?
                try {
                    val memSizeInBytes = myTag.memSizeInBytes
                    mNumberOfBytes = memSizeInBytes - mStartAddress
                    tempBuffer = myTag.readBytes(mStartAddress, mNumberOfBytes)
                } catch (e: STException) {
                    when (e.error) {
                        STException.STExceptionCode.TAG_NOT_IN_THE_FIELD -> {
                            Toaster.showLong(
                                getResString(
                                    R.string.tag_not_in_the_field,
                                    "tag_not_in_the_field"
                                )
                            )
                        }
                        STException.STExceptionCode.PROTOCOL_ERROR, STException.STExceptionCode.HEADER_CRC_ERROR, STException.STExceptionCode.UNKNOWN_ERROR, STException.STExceptionCode.WRONG_DATA -> {
                            Toaster.showLong(
                                getResString(
                                    R.string.area_protected_in_read,
                                    "area_protected_in_read"
                                )
                            )
                        }
                        else -> {
                            Toaster.showLong(
                                getResString(
                                    R.string.Command_failed,
                                    "Command_failed"
                                )
                            )
                        }
                    }
                    // A failed read skips the paste entirely; the toast above explains why.
                    tempBuffer = null
                }
                if (tempBuffer != null) {
                    val id = getProductId(tempBuffer!!)
                    // Same rule as getCopyData for bytes 56–57, applied to the target's copy only.
                    if (tempBuffer!!.size > 56) {
                        var mCurrentVersion =
                            Helper.convertByteToHexString(tempBuffer!![56]).plus(
                                Helper.convertByteToHexString(
                                    tempBuffer!![57]
                                )
                            )
                        if (mDaliProductIDArray.contains(id) && "FFFF" == mCurrentVersion) {
                            tempBuffer!![56] = 0
                            tempBuffer!![57] = 0x10
                        }
                    }
                    //跳过无关的数据
                    val mPasteDaliDataMap = mutableMapOf<Int, Int>()
                    // 20 entries reach index 95, so more than 96 bytes are needed.
                    if (tempBuffer!!.size > 96) {
                        for (i in 0 until 20) {
                            var mCurrentVersion =
                                Helper.convertByteToHexString(tempBuffer!![4 * i + 17])
                                    .plus(Helper.convertByteToHexString(tempBuffer!![4 * i + 16]))
                            // FFFF ends the target's table.
                            if ("FFFF" == mCurrentVersion) {
                                break
                            }
                            val intFromHex = mCurrentVersion.toInt(16)
                            // Addresses on the target may differ from the source; each block goes
                            // where the target's table says.
                            if (mDaliDimIdArr.contains(intFromHex) || mDaliTempIdArr.contains(
                                    intFromHex
                                )
                            ) { //得到曲线数据功能
                                val addressHexStr =
                                    Helper.convertByteToHexString(tempBuffer!![4 * i + 19])
                                        .plus(
                                            Helper.convertByteToHexString(
                                                tempBuffer!![4 * i + 18]
                                            )
                                        )

                                val addressInt = addressHexStr.toInt(16)
                                mPasteDaliDataMap[intFromHex] = addressInt
                                LogUtils.e("NFCActivity", "Id:" + mCurrentVersion + " " + intFromHex + "  addre:" + addressHexStr + " " + addressInt)
                            }
                        }

                        // Equal sizes and every copied key present mean both tags hold the same
                        // curve ids.
                        if (mPasteDaliDataMap.size == mCopyDaliDataMap.size) {
                            //判断功能id是否一样
                            var isRight = 0
                            for (mutableEntry in mCopyDaliDataMap.entries) {
                                print("${mutableEntry.key}\t${mutableEntry.value}\n")
                                if (mPasteDaliDataMap.containsKey(mutableEntry.key)) {
                                    isRight++
                                }
                            }

                            if (isRight == mCopyDaliDataMap.size) {
                                //写入复制的数据
                                var isRightPast = 0
                                // Blocks are written in the target table's order.
                                for (mutableEntry in mPasteDaliDataMap.entries) {
                                    val key = mutableEntry.key
                                    val value = mutableEntry.value
                                    //根据曲线的id找到复制的内容
                                    val copyBuffer = mCopyDaliDataMap[key]
                                    // Every id here has captured data, because the key sets were
                                    // checked above.
                                    if (copyBuffer != null) {

                                        // writePassword must accept the target address before a
                                        // block is written.
                                        val writePassword = writePassword(value, false)
                                        if (writePassword) {
                                            try {
                                                // The 19-byte 4136 block takes byte 0 from the
                                                // user's choice and gets a new checksum over its
                                                // first 18 bytes.
                                                if (key == 4136 && copyBuffer.size == 19) {
                                                    if (mIsSelectAdditional) {
                                                        copyBuffer[0] = 1
                                                    } else {
                                                        copyBuffer[0] = 0
                                                    }
                                                    copyBuffer[copyBuffer.size - 1] =
                                                        Utils.getCheckSum(copyBuffer.readByteArrayBE(0, copyBuffer.size - 1))
                                                }

                                                // An STException on one block is reported and the
                                                // others are still tried.
                                                App.myTag?.writeBytes(value, copyBuffer)
                                                isRightPast++
                                            } catch (e: STException) {
                                                showSTExceptionTip(e)
                                            }
                                        }
                                    }
                                }
                                // Success only when every block was written; the title goes back
                                // to the paste prompt after 1.2 s if the popup is still open.
                                if (isRightPast == mPasteDaliDataMap.size) {
                                    Toaster.showLong(
                                        getResString(
                                            R.string.paste_tip2,
                                            "paste_tip2"
                                        )
                                    )

                                    mIsDoCopyOrPast = false
                                    copyDialog?.run {
                                        runOnUiThread {
                                            val tvTitle =
                                                findViewById<AppCompatTextView?>(R.id.tv_title)
                                            tvTitle?.text =
                                                getResString(R.string.paste_tip2, "paste_tip2")
                                            binding.root.postDelayed({
                                                if (isShowing) {
                                                    tvTitle?.text = getResString(
                                                        R.string.paste_tip,
                                                        "paste_tip"
                                                    )
                                                }
                                            }, 1200)
                                        }
                                    }
                                }
                                // writeError decides whether writePassword is called again with
                                // isClose true after the paste.
                                if (writeError) {
                                    writePassword(0, true)
                                }
                            } else {
                                mIsDoCopyOrPast = false
                                Toaster.showLong(
                                    getResString(
                                        R.string.paste_tip1,
                                        "paste_tip1"
                                    )
                                )
                            }
                        } else {
                            mIsDoCopyOrPast = false
                            Toaster.showLong(
                                getResString(
                                    R.string.paste_tip1,
                                    "paste_tip1"
                                )
                            )
                        }
                    } else {
                        mIsDoCopyOrPast = false
                        Toaster.showLong(
                            getResString(
                                R.string.paste_tip1,
                                "paste_tip1"
                            )
                        )
                    }
                }
            } else {
                mIsDoCopyOrPast = false
                Toaster.showLong(getResString(R.string.paste_tip1, "paste_tip1"))
            }
        }
    }

    private fun isNightModeEnabled(): Boolean {
        val mode = getSystemService(Context.UI_MODE_SERVICE) as UiModeManager
        return mode.nightMode == UiModeManager.MODE_NIGHT_YES
    }

    /**
     * Export starts with the name prompt, then the type chooser, then saveFileByType.
     */
    private fun exportFile() {
        showNameInputDialog(if (jsonName.endsWith("json")) jsonName else "$jsonName.json")
    }

    private fun exportFileByJson(json: String) {
        var isRight = true
        if (mIsWeb) {
            try {
                val powerBean = GsonUtil.fromJson(json, PowerBean::class.java)
                powerBean?.run {
                    if (SupportPages == null) {
                        isRight = false
                    }
                } ?: run {
                    isRight = false
                }
            } catch (e: JsonSyntaxException) {
                isRight = false
            }
        }
        if (!isRight) {
            showErrorToast(getResString(R.string.export_failed, "export_failed"))
            return
        }
        val encrypt = DesUtil.encrypt(
            json,
            "LedDrive".toByteArray(charset = StandardCharsets.UTF_8)
        )
        val fileName = if (jsonName.endsWith("json")) jsonName else "$jsonName.json"

        GetJsonDataUtil.saveFileToLocal(this, encrypt, fileName)?.run {
            if (!exists()) return
            val shareIntent = Intent()
            shareIntent.action = Intent.ACTION_SEND
            shareIntent.putExtra(Intent.EXTRA_STREAM, UriUtils.file2Uri(this))
            shareIntent.type = "application/json"
            startActivity(Intent.createChooser(shareIntent, "分享到..."))
        }
    }

    private fun jsCallWriteDialog(list: List<PowerFunctionBean>) {
        mSelectCount = list.size
        isDoWrite = true
        for (function in mFunctionList) {
            function.isSelect = false
            for (it in list) {
                if (it.FunctionId == function.FunctionId) {
                    function.isSelect = true

                    val lastIndex = function.ParameterItems.size - 1
                    val lastIndex1 = it.ParameterItems.size - 1
                    if (lastIndex >= 0 && lastIndex == lastIndex1) {
                        for (i in 0..lastIndex) {
                            function.ParameterItems[i].CurrentValue = it.ParameterItems[i].CurrentValue
                        }
                    }

                    break
                }
            }
        }
        writeDialog = QuickPopupBuilder.with(this@DaliProgramActivity)
            .contentView(R.layout.dialog_nfc_write)
            .config(
                QuickPopupConfig()
                    .backpressEnable(false)
                    .outSideDismiss(false)
                    .autoLocated(true)
                    .withShowAnimation(
                        AnimationHelper.asAnimation().withScale(ScaleConfig.CENTER).toShow()
                    )
                    .withDismissAnimator(
                        AnimationHelper.asAnimator().withAlpha(AlphaConfig.OUT).toDismiss()
                    )
                    .gravity(Gravity.CENTER)
                    .backgroundColor(R.color.black_50)
                    .withClick(R.id.tv_cancel) {
                        writeDialog?.dismiss()
                        isDoWrite = false
                    }
                    .withClick(R.id.tv_cancel1) {
                        writeDialog?.dismiss()
                        isDoWrite = false
                    }
                    .withClick(R.id.tv_write) {
                        autoWrite()
                    }
            )
            .build()
        writeDialog?.showPopupWindow()

        val ivLoading = writeDialog?.findViewById<AppCompatImageView?>(R.id.iv_loading)
        if (mIsUseBle) {
            val tvTip = writeDialog?.findViewById<AppCompatTextView?>(R.id.tv_tip)
            val tvTitle = writeDialog?.findViewById<AppCompatTextView?>(R.id.tv_title)
            val tvCancel = writeDialog?.findViewById<AppCompatTextView?>(R.id.tv_cancel)
            val tvCancel1 = writeDialog?.findViewById<AppCompatTextView?>(R.id.tv_cancel1)
            val tvWrite = writeDialog?.findViewById<AppCompatTextView?>(R.id.tv_write)
            tvTip?.visibility = View.GONE
            tvCancel?.visibility = View.GONE
            tvCancel1?.visibility = View.VISIBLE
            tvWrite?.visibility = View.VISIBLE
            tvTitle?.text = getResString(R.string.ble_nfc_tip2, "ble_nfc_tip2")
        }

        ivLoading?.let {
            Glide.with(this@DaliProgramActivity).load(R.mipmap.ic_loading).into(it)
        }
    }

    /**
     * Called on every resume, so a text table changed elsewhere shows up on the buttons.
     */
    private fun setViewText() {
        binding.tvSelectAll.text = getResString(R.string.select_all, "select_all")
        binding.tvRestoreFactory.text = getResString(R.string.restore_factory, "restore_factory")
        binding.tvWrite.text = getResString(R.string.automatic_writing, "automatic_writing")
    }

    /**
     * Prefers the app's text table, looked up by key, and falls back to the Android resource when
     * the entry is missing or empty.
     */
    internal fun getResString(strRes: Int, mapName: String): String {
        val viewText = App.instance?.getViewTextOrNull(mapName)
        return if (viewText.isNullOrEmpty()) {
            getString(strRes)
        } else {
            viewText
        }
    }

    /**
     * Same lookup, then String.format with Locale.CHINA; the text must hold placeholders matching
     * the arguments, e.g. "%s" for one name.
     */
    internal fun getResString(strRes: Int, mapName: String, vararg argsCount: Any?): String {
        val viewText = App.instance?.getViewTextOrNull(mapName)
        val replaceRes =
            if (viewText.isNullOrEmpty()) getString(strRes) else viewText
        return String.format(Locale.CHINA, replaceRes, *argsCount)
    }

    /**
     * Confirming flips the lock (from unlocked, since this dialog is shown only then) and stores
     * it under "fun_lock_key".
     */
    private fun showLockTipDialog() {
        CommonTipDialog(
            this@DaliProgramActivity, getResString(
                R.string.first_lock_tip, "first_lock_tip"
            ), null, false
        ).apply {
            // The listener runs only on confirm; dismissing the dialog leaves the lock unchanged.
            setOnClickListener {
                mIsLock = !mIsLock
                App.mIsLock = mIsLock
                binding.ivLock.setImageResource(if (mIsLock) R.mipmap.ic_lock else R.mipmap.ic_unlock)
                App.instance?.userMMKV?.encode("fun_lock_key", mIsLock)
            }
            showPopupWindow()
        }
    }

    /**
     * Used by autoWrite with a local JSON file. It rebuilds mLocalFunMap from the tag's register
     * table, recounts the selection, and resolves each function's start address. It returns false
     * when any listed function has no address, after a toast naming each one.
     */
    private fun setFunAddress(buffer: ByteArray): Boolean {
        mLocalFunMap.clear()
        for (functionBean in parentBean!!.SupportPages) {
            if (!TextUtils.isEmpty(functionBean.FunctionName)
                && functionBean.FunctionName.contains("功能注册表")
                && buffer.size > functionBean.FunctionSize + 16
            ) {
                // The last entry index; a 4-byte table gives 0 and is not read.
                val vlen = functionBean.FunctionSize / 4 - 1
                if (vlen > 0) {
                    // Each 4-byte entry from offset 16: little-endian function id, then little-endian start address
                    for (i in 0..vlen) {
                        // The id comes from bytes 17 and 16, i.e. little-endian.
                        val fid = Integer.parseInt(
                            Helper.convertByteToHexString(buffer[17 + i * 4]) + Helper.convertByteToHexString(
                                buffer[16 + i * 4]
                            ), 16
                        )
                        val fds =
                            Integer.parseInt(
                                Helper.convertByteToHexString(buffer[19 + i * 4]) + Helper.convertByteToHexString(
                                    buffer[18 + i * 4]
                                ), 16
                            )
                        mLocalFunMap[fid] = fds
                    }
                }
            }
        }
        // The counters are rebuilt in the same way as in setList, so the write success check
        // compares with fresh numbers.
        var hasAllFun = true
        mSelectAllCount = 0
        mSelectCount = 0
        for (f in mFunctionList) {
            f.isCanSelect = false
            if (f.ParameterItems != null) {
                for (p in f.ParameterItems) {
                    if (p.IsCanEdited) {
                        f.isCanSelect = true
                    }
                }
            }
            if (f.isCanSelect) {
                mSelectAllCount++
            }
            if (f.isSelect) {
                mSelectCount++
            }
            // Device information pages never need an address.
            if (f.FunctionName.contains("设备信息")) {
                f.noLocal = true
            } else {
                // An empty table marks nothing as missing, and the write goes ahead.
                if (mLocalFunMap.isNotEmpty()) {
                    if (mLocalFunMap.containsKey(f.FunctionId)) {
                        f.noLocal = false
                        f.starAddress = mLocalFunMap[f.FunctionId]!!
                    } else {
                        // Decimal forms of 0xffff and 0xfe, the same special rule as setList.
                        if (mDaliProductIDArray.contains(mProductID)
                            && mLocalFunMap.containsKey(65535)
                            && mLocalFunMap[65535] == 254
                        ) {
                            f.noLocal = false
                            f.starAddress = 254
                        } else {
                            f.noLocal = true
                            LogUtils.e("不匹配的功能", f.FunctionName, f.FunctionId, mLocalFunMap.toString())
                            val name = if (!TextUtils.isEmpty(f.Others_FunctionName))
                                f.Others_FunctionName else f.FunctionName
                            Toaster.showLong(
                                this@DaliProgramActivity.getResString(R.string.no_fun_tip, "no_fun_tip", name)
                            )
                            // The loop goes on so that every missing function is named before
                            // false is returned.
                            hasAllFun = false
                        }
                    }
                }

                if (f.FunctionId == 1536) {
                    f.abbreviationName = "DIM"
                }
            }
            if (f.FunctionId == 768 && f.ParameterItems.size > 0) {
                val pp = f.ParameterItems[0]
                if (!pp.IsDisplay && "0" == pp.CurrentValue) {
                    pp.CurrentValue = "1"
                }
            }
            // The resolved curve addresses are written back, as setList does for device reads.
            if (f.FunctionId in mDaliDimIdArr ||
                f.FunctionId in mDaliTempIdArr
            ) {
                mLocalFunMap[f.FunctionId] = f.starAddress
            }
        }
        return hasAllFun
    }

    /**
     * Type 1 saves the file and shows its path; any other type opens a share chooser.
     */
    private fun showSelectTypeDialog(name: String) {
        SelectTypeDialog(this).apply {
            setTypeListener(object : SelectTypeDialog.OnTypeListener {
                override fun onChange(type: Int) {
                    saveFileByType(name, type)
                }
            })
        }.showPopupWindow()
    }

    /**
     * Deep-copies parentBean through JSON, puts in the parameter lists of the listed functions,
     * turns edited values into CurrentValue, exports the result, and saves the selected ids.
     */
    private fun saveFileByType(name: String, type: Int) {
        var name = name
        if (!name.endsWith(".json")) {
            name += ".json"
        }
        // Without a description there is nothing to export and the method returns quietly.
        if (parentBean != null) {
            val parentString = GsonUtils.toJson(parentBean)
            if (parentString != null && parentString.isNotEmpty()) {
                // The copy keeps the hidden and non-listed pages as the description had them.
                GsonUtil.fromJson<PowerBean>(parentString, PowerBean::class.java)?.let {
                    for (bean in it.SupportPages) {
                        if (bean.IsDisplay && bean.FunctionId != 0) {
                            for (fb in mFunctionList) {
                                if (fb.FunctionId == bean.FunctionId) {
                                    // ParameterItems is assigned, not copied, so the loop below
                                    // also sets CurrentValue on the live items in mFunctionList.
                                    bean.ParameterItems = fb.ParameterItems
                                    break
                                }
                            }
                        }
                    }
                    // Only displayed pages with a non-zero id get their edits turned into current
                    // values.
                    for (bean in it.SupportPages) {
                        if (bean.IsDisplay && bean.FunctionId != 0 && bean.ParameterItems != null) {
                            for (pi in bean.ParameterItems) {
                                if (pi.editValue != null && pi.editValue.isNotEmpty()) {
                                    pi.CurrentValue = pi.editValue
                                }
                            }
                        }
                    }
                    // The exported JSON carries the current values, so loading it later shows the
                    // edited state.
                    val testStr = GsonUtils.toJson(it)
                    exportFileToPhoneOrShare(testStr, name, type)
                    // The selection is saved under the product ID so that setList selects these
                    // functions again next time.
                    val selectIds = ArrayList<Int>()
                    for (f in mFunctionAdapter.data) {
                        if (f.isSelect) {
                            selectIds.add(f.FunctionId)
                        }
                    }
                    App.instance?.userMMKV?.putString(
                        "Record_selected_function_$mProductID",
                        GsonUtils.toJson(selectIds)
                    )
                }
            }
        }
    }

    /**
     * Checks the JSON when mIsWeb is set, encrypts it with the key bytes showData decrypts with,
     * saves it, and then either shows the path (type 1) or opens a share chooser.
     */
    private fun exportFileToPhoneOrShare(json: String, name: String, type: Int) {
        // Only web data is checked; JSON that does not parse or has no SupportPages is not
        // exported.
        if (mIsWeb) {
            try {
                if (GsonUtil.fromJson<PowerBean>(
                        json,
                        PowerBean::class.java
                    )?.SupportPages == null
                ) {
                    showErrorToast(
                        getResString(R.string.export_failed, "export_failed"),
                    )
                    return
                }
            } catch (_: JsonSyntaxException) {
                showErrorToast(
                    getResString(R.string.export_failed, "export_failed"),
                )
                return
            }
        }
        // The same key bytes as showData uses, so the saved file can be loaded again.
        val keyBytes = "CHANGEME".toByteArray(StandardCharsets.UTF_8)
        val content = DesUtil.encrypt(json, keyBytes)
        val fileName = if (!name.endsWith(".json")) "$name.json" else name
        // When saving fails or returns no file, the user gets no message.
        val file = GetJsonDataUtil.saveFileToLocal(this, content, fileName)
        if (file?.exists() == true) {
            // Type 1 means save only; any other value shares the file with its URI.
            if (type == 1) {
                Toaster.showLong(getResString(R.string.nfc_tip3, "nfc_tip3", file.path))
            } else {
                val intent = Intent()
                intent.setAction(Intent.ACTION_SEND)
                intent.putExtra(Intent.EXTRA_STREAM, UriUtils.file2Uri(file))
                intent.setType("application/json")
                startActivity(Intent.createChooser(intent, "分享到..."))
            }
        }
    }

    /**
     * The prompt is pre-filled with the description's file name; an empty name keeps it open.
     */
    private fun showNameInputDialog(name: String) {
        mNameInputDialog =
            QuickPopupBuilder.with(this)
                .contentView(R.layout.dialog_input_name)
                .config(
                    QuickPopupConfig()
                        .backpressEnable(false)
                        .outSideDismiss(false)
                        .autoLocated(true)
                        .withShowAnimation(
                            AnimationHelper.asAnimation().withScale(ScaleConfig.CENTER).toShow()
                        )
                        .withDismissAnimator(
                            AnimationHelper.asAnimator().withAlpha(AlphaConfig.OUT).toDismiss()
                        )
                        .gravity(Gravity.CENTER)
                        .backgroundColor(R.color.black_50)
                        .withClick(R.id.tv_cancel) { _: View? ->
                            mNameInputDialog?.dismiss()
                        }
                        .withClick(R.id.tv_ok) { _: View? ->
                            val nameEditText: ShapeEditText? = mNameInputDialog
                                ?.findViewById(R.id.et_name)
                            val nameText = nameEditText?.text
                            // An empty name does nothing, and the dialog stays open for input.
                            if (nameText == null || TextUtils.isEmpty(nameText.toString())) {
                                return@withClick
                            }
                            mNameInputDialog?.dismiss()
                            showSelectTypeDialog(
                                nameText.toString(),
                            )
                        }
                ).build()
        // The text is set after build() so the field is already inflated.
        val nameEditText: ShapeEditText? = mNameInputDialog?.findViewById(R.id.et_name)
        nameEditText?.setText(name)
        mNameInputDialog?.showPopupWindow()
    }

    /**
     * Bytes 11..13 as one big-endian 24-bit number, printed with at least 6 digits: 01 E2 40 gives
     * "123456", FF FF FF gives "16777215", 00 00 00 gives "000000". Buffers of 13 bytes or fewer
     * give "".
     */
    private fun getUserPw(mBuffer: ByteArray?): String {
        var userPw = ""
        // The !! throws on a null buffer; every caller passes a non-null one.
        if (mBuffer!!.size > 13) {
            val ints = Integer.parseInt(
                Helper.convertByteToHexString(mBuffer[11]) +
                        Helper.convertByteToHexString(mBuffer[12]) + Helper.convertByteToHexString(mBuffer[13]),
                16
            )
            userPw = String.format(Locale.CHINA, "%06d", ints)
            LogUtils.e("getUserPw", ints, userPw)
        }
        return userPw
    }

    /**
     * Checks in turn: Bluetooth permission, Bluetooth on, location service on, fine-location
     * permission. Each missing step shows a prompt whose answer calls this method or
     * startScanConnect again, so it can run several times before a scan starts.
     */
    fun initBleInfo() {
        // Android 12 and later need runtime Bluetooth permissions; older versions report them as
        // granted.
        val isGranted = XXPermissions.isGranted(
            this,
            Permission.Group.BLUETOOTH
        )
        // Cancelling only shows a toast; the screen stays open without BLE.
        if (!isGranted) {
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
                        ToastUtils.showLong(getResString(R.string.bluetooth_not_tip, "bluetooth_not_tip"))
                    }
                },
            )
        } else {
            // The adapter state comes from the app's own fastble BleManager, while scanning uses
            // the BLE library's BleManager.
            if (!com.dallatro.easysetnew.utils.fastble.BleManager.getInstance().isBlueEnable) {
                val enableBtIntent = Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE)
                startActivityForResult(
                    enableBtIntent, cb = BleEnableResultCallback(this)
                )
            } else {
                // Scanning needs the location service on: GPS or network provider.
                if (!isLocServiceEnable) {
                    LogUtils.e("initBleInfo", "isLocServiceEnable 2")
                    showTipDialog(
                        getResString(R.string.cancel, "cancel"),
                        getResString(R.string.go_set, "go_set"),
                        getResString(
                            R.string.sys_location_permission_denied_tips,
                            "sys_location_permission_denied_tips"
                        ),
                        true,
                        false,
                        object : OnTipDialogListener {
                            override fun onClickOk() {
                                goSystemLocation()
                            }

                            override fun onClickCancel() {
                                finish()
                            }
                        },
                    )
                } else {
                    LogUtils.e("initBleInfo", "isLocServiceEnable 1")
                    // hasLocationPermissions shows its own prompt when the permission is missing,
                    // so this path just stops here.
                    if (!hasLocationPermissions()) {
                        return
                    }
                    startScanConnect()
                }
            }
        }
    }

    /**
     * Creates mLoadingDialog, which later steps read, configures the BLE library for this address
     * and starts scan-and-connect.
     */
    private fun startScanConnect() {
        mLoadingDialog = LoadingDialog(
            this,
            getResString(R.string.ble_connecting, "ble_connecting"),
            true,
        )
        mLoadingDialog.showPopupWindow()
        // 13 s timeouts for scan and connect, 2 connect retries 1 s apart, at most 2 connections,
        // scanning kept on during connect, and a GPS check.
        mMacAddress?.let { a ->
            BleManager.get().init(
                this.application,
                BleOptions.Builder()
                    .setScanMillisTimeOut(13000L)
                    .setConnectMillisTimeOut(13000L)
                    .setScanDeviceAddress(a)
                    .setMaxConnectNum(2)
                    .setConnectRetryCountAndInterval(2, 1000L)
                    .setStopScanWhenStartConnect(false)
                    .setNeedCheckGps(true)
                    .build()
            )
            connectBle()
        }
    }

    /**
     * True when either the GPS or the network location provider is enabled.
     */
    private val isLocServiceEnable: Boolean
        get() {
            val manager = com.blankj.utilcode.util.Utils.getApp().getSystemService(LOCATION_SERVICE) as LocationManager
            val gps = manager.isProviderEnabled(LocationManager.GPS_PROVIDER)
            val network = manager.isProviderEnabled(LocationManager.NETWORK_PROVIDER)
            return gps || network
        }

    /**
     * Re-runs initBleInfo when the user comes back from the settings page, whatever the result.
     */
    private fun goSystemLocation() {
        val intent = Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS)
        // initBleInfo checks the location state again, so leaving it off shows the prompt once
        // more.
        startActivityForResult(
            intent
        ) { _: Int, _: Intent? ->
            initBleInfo()
        }
    }

    /**
     * Asks for both location permissions; once granted, it makes sure Bluetooth is on and restarts
     * initBleInfo.
     */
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
                        // Bluetooth still off after the system prompt leads to bleNotOpened.
                        val enableBtIntent = Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE)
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

                // On denial the app's permission page opens; granting there asks again, and
                // denying goes to LocationPermissionDeniedCallback.
                override fun onDenied(permissions: List<String>, never: Boolean) {
                    // 被拒绝授权，跳转到应用权限系统设置页面
                    XXPermissions.startPermissionActivity(
                        this@DaliProgramActivity, permissions,
                        object : OnPermissionPageCallback {
                            override fun onGranted() {
                                getLocationPermissions()
                            }

                            override fun onDenied() =
                                LocationPermissionDeniedCallback(this@DaliProgramActivity, permissions).onDenied()
                        }
                    )
                }
            })
    }

    /**
     * The cancel callback retries initBleInfo, and OK does nothing.
     */
    internal fun bleNotOpened() {
        showTipDialog(
            getResString(R.string.go_set, "go_set"), getResString(R.string.ok, "ok"),
            getResString(R.string.bluetooth_not_opened, "bluetooth_not_opened"), true, false,
            object : OnTipDialogListener {
                override fun onClickOk() {}

                override fun onClickCancel() {
                    initBleInfo()
                }
            }
        )
    }

    /**
     * When the permission is missing it shows the prompt but still returns false right away; the
     * grant path continues in getLocationPermissions.
     */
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
        // Callers go on to startScanConnect only when this is true.
        return hasPermission
    }

    /**
     * Asks for the Bluetooth permission group; once granted, location is checked before scanning.
     */
    private fun getPermissions() {
        XXPermissions.with(this)
            // 蓝牙扫描权限（Android 12 及以上需要动态授权）
            .permission(Permission.Group.BLUETOOTH)
            .request(object : OnPermissionCallback {
                override fun onGranted(permissions: List<String>, all: Boolean) {
                    if (hasLocationPermissions()) {
                        startScanConnect()
                    }
                }

                // Denial shows a toast and opens the app's permission settings.
                override fun onDenied(permissions: List<String>, never: Boolean) {
                    ToastUtils.showLong(getResString(R.string.bluetooth_permissions_tip, "bluetooth_permissions_tip"))
                    XXPermissions.startPermissionActivity(this@DaliProgramActivity, permissions)
                }
            })
    }


    /**
     * Uses the address filter set in startScanConnect; nothing is scanned without an address.
     */
    private fun connectBle() {
        if (mMacAddress != null) {
            BleManager.get().startScanAndConnect(false, getScanCallback(), connectCallback)
        }
    }

    private fun getScanCallback(): (BleScanCallback) -> Unit {
        return { b ->
            b.onScanStart(ScanStartCallback)
            b.onLeScan(ScanDeviceCallback)
            b.onLeScanDuplicateRemoval(ScanDeviceSecondCallback)
            // Nothing found: ScanResultCallback shows no_found_dev; the connect failure that
            // follows closes the loading dialog and the screen. A failed scan closes the screen.
            b.onScanComplete(ScanResultCallback(this))
            b.onScanFail(ScanFailCallback(this))
        }
    }

    /**
     * Called after a successful connect. It enables notifications on the same
     * service/characteristic pair that sendData writes to, with a 2 s timeout.
     */
    internal fun initBle() {
        if (mLoadingDialog.isShowing) {
            mLoadingDialog.setTip(getResString(R.string.ble_connecting, "ble_connecting"))
        }
        // Without a connected device nothing happens and the loading dialog stays.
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
                    onNotifyFail(OpenNotifyFailCallback(this@DaliProgramActivity))
                    // Once notifications are active the MTU is set (OpenNotifySuccessCallback),
                    // so the replies to the reads can be received.
                    onNotifySuccess(OpenNotifySuccessCallback(this@DaliProgramActivity, it))
                    onCharacteristicChanged(NotifyDataCallback(this, this@DaliProgramActivity))
                }
        }
    }

    /**
     * Each notification is AES-decrypted and handled according to mBleDoType. Byte 7 holds payload
     * length + 3 and the payload starts at byte 11. For example, byte 7 = 0x0B gives 8 payload
     * bytes at 11..18.
     */
    internal fun getBleNotifyData(data: ByteArray?) {
        data?.apply {
            // Decrypted in one piece; replies shorter than 11 + length are dropped below.
            val decData = AesUtil.decrypt(this)
            val hexData = decData.toHexString(false)
            LogUtils.e("onCharacteristicChanged", mBleDoType, mBleInitCount, hexData, hexData.contains("FFC5"))
            when (mBleDoType) {
                // Product ID reply, parsed with the same byte positions as the tag header.
                0 -> {
                    if (decData.size > 11) {
                        val dataLen = Utils.byteToInt(decData[7]) - 3
                        LogUtils.e("--dataLen---", dataLen)
                        // Incomplete replies are ignored, and the state stays at 0.
                        if (decData.size < dataLen + 11) return
                        mProductID = getProductId(
                            decData.readByteArrayBE(11, dataLen)
                        )
                        // When a description is already loaded, a different product closes the
                        // screen instead of showing the wrong layout.
                        if (parentBean != null && mProductID != jsonName) {
                            showWarnToast(getResString(R.string.error_tip4, "error_tip4"))
                            finish()
                        } else {
                            // The product prefix sets App's device type: "28-13" gives 1, "28-15"
                            // gives 2, and anything else 0.
                            when {
                                mProductID.startsWith("28-13") -> App.setDevType(1)
                                mProductID.startsWith("28-15") -> App.setDevType(2)
                                else -> {
                                    App.setDevType(0)
                                }
                            }
                            // Next step: read the register table at 0x10 (state 1), sized by the
                            // register page of the description.
                            if (parentBean != null) {
                                mBleInitCount = 0
                                mBleDoType = 1
                                mFunSize = getFunSize()
                                mBleDataList.clear()
                                if (!isFinishing) readDataByAddress(16, mFunSize)
                            } else {
                                getDownJson(mProductID)
                            }
                        }
                        LogUtils.e("--getProductId---", mProductID)
                    }
                }

                // Register table reply: mReadDataAllSize becomes the end of the function with the
                // highest address.
                1 -> {
                    if (decData.size > 11) {
                        val dataLen = Utils.byteToInt(decData[7]) - 3
                        if (decData.size < dataLen + 11) return
                        val readData = decData.readByteArrayBE(11, dataLen)
                        // getFunMaxSize also fills mLocalFunMap, so setList later has every
                        // address.
                        mReadDataAllSize = getFunMaxSize(readData)
                        LogUtils.e("--readData---", mReadDataAllSize, dataLen, readData.toHexString(true))
                        // Sizes of 16 bytes or fewer leave the state at 1 and read nothing more.
                        if (mReadDataAllSize > 16) {
                            mBleDoType = 2
                            mReadDataAllCount = mReadDataAllSize / READ_PICK_NUM
                            mReadDataRemainder = mReadDataAllSize % READ_PICK_NUM
                            readAllData()
                        }
                    }
                }

                // Block reply: appended in arrival order until the total size is reached, which
                // assumes one reply per request, in order.
                2 -> {
                    val dataLen = Utils.byteToInt(decData[7]) - 3
                    if (decData.size < dataLen + 11) return
                    val readData = decData.readByteArrayBE(11, dataLen)
                    mByteBuilder.append(readData)
                    LogUtils.e("--readData---", readData.toHexString(true))
                    // Each reply asks for the next block; setFunData runs once the size reaches
                    // the total.
                    if (mByteBuilder.getSize() < mReadDataAllSize) {
                        mReadDataIndex++
                        readAllData()
                    } else {
                        setFunData()
                    }
                }

                // Password-write reply: byte 11 equal to 1 is success and starts the function
                // writes.
                3 -> {
                    LogUtils.e("--readData--3-", decData.toHexString(true))
                    if (decData.size > 11) {
                        // A failure clears mIsDoWrite, so the user can try again.
                        if (Utils.byteToInt(decData[11]) == 1) {
                            mBleDoType = 5
                            startWriteFunData()
                        } else {
                            mIsDoWrite = false
                            showErrorToast(R.string.write_fail)
                        }
                    }
                }

                // Function-write reply: success moves to the next function; anything else stops
                // the write.
                5 -> {
                    LogUtils.e("--readData--3-", decData.toHexString(true))
                    if (decData.size > 11) {
                        if (Utils.byteToInt(decData[11]) == 1) {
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

                // Finish reply: success posts 2002 and sets state 2, failure posts 2004 and sets
                // state 4; the timeout reads both.
                8 -> {
                    LogUtils.e("--readData--8-", decData.toHexString(true))
                    mIsDoWrite = false
                    if (decData.size > 11) {
                        if (Utils.byteToInt(decData[11]) == 1) {
                            // State 2 also stops the timeout from replacing the title.
                            mIsWriteState = 2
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

    /**
     * Asks for an MTU of 400; sendData splits frames by the MTU the library reports.
     */
    internal fun setMtu() {
        mBleDevice?.apply {
            // Runs after notify is on (initBle); a changed MTU starts the product ID read.
            BleManager.get().setMtu(this, 400) {
                onSetMtuFail(MtuSetFailureCallback(this@DaliProgramActivity))
                onMtuChanged(MtuSetSuccessCallback(this@DaliProgramActivity))
            }
        }
    }

    private fun initProgram() {
        val dataBytes = byteArrayOf(0x08, 0x00, 0x02, 0xff.toByte(), 0x81.toByte())
        val backBytes = ByteBuffer.allocate(6).order(ByteOrder.LITTLE_ENDIAN).put(0x00).put(dataBytes).array()
        val crc = CrcUtils.newCrc16(backBytes)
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
        exitProgram(0)
        exitProgram(1)
        if (mIsWrite) {
            writeBle(0xff.toByte())
        } else {
            readBle()
        }
    }

    private fun readBle() {
        LogUtils.e("readBle --- ",mBleInitCount, mBleDoType)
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


    //设置读取数据的地址位置
    private fun setBleAddress(startAddress: Short, step: Int) {
        val buffer = ByteBuffer.allocate(6).order(ByteOrder.LITTLE_ENDIAN).put(0).put(8)
            .put(0).put(2)
        when (step) {
            1 -> buffer.put(-93).put(Utils.shortToBytesBigEndian(startAddress)[1])
            2 -> buffer.put(-59).put(Utils.shortToBytesBigEndian(startAddress)[0])
            else -> buffer.put(-61).put(-86)
        }
        val futureBytes = buffer.array()
        val crc16 = CrcUtils.newCrc16(futureBytes)
        val crcBytes = byteArrayOf((crc16 and 0xff).toByte(), ((crc16 shr 8) and 0xff).toByte())
        val bytes = ByteBuffer.allocate(futureBytes.size + 4).order(ByteOrder.LITTLE_ENDIAN)
            .put(-86).put(85).put(crcBytes).put(futureBytes).array()
        sendData(bytes,"setReadAddress")
    }

    /**
     * Every frame goes through here: it is AES-encrypted, split into chunks of MTU − 3 (the ATT
     * write header), and written to the shared characteristic.
     */
    private fun sendData(data: ByteArray, type: String){
        val encrypt = AesUtil.encrypt(data)
        // Without library options the chunk size is 200 − 3 = 197 bytes.
        var mtu = BleManager.get().options?.mtu ?: 200
        mtu-=3
        // A 400-byte MTU gives 397-byte chunks.
        val write = BleUtil.subpackage(encrypt, mtu)
        mBleDevice?.let {
            BleManager.get().writeData(
                it,
                "F6190000-A953-45AD-9D10-BCF2F36026FE",
                "F6190001-A953-45AD-9D10-BCF2F36026FE", write
            ) {
                // A failed write closes the loading dialog; the others only log.
                this.onWriteFail(WriteFailCallback(this@DaliProgramActivity))
                this.onWriteSuccess(WriteSuccessCallback(this@DaliProgramActivity))
                this.onWriteComplete(WriteCompleteCallback(this@DaliProgramActivity))
            }
        }
    }

    //通过地址读取数据 地址是个字 默认读取60个
    fun readDataByAddress(startAddress: Short, size: Int) {
        // Frame: AA 55, the CRC16 of the payload with its low byte first, then payload 00 09 02 04
        // 03, the address bytes from Utils.shortToBytesBigEndian, and the size as one byte. toByte
        // keeps only the low 8 bits, so 300 becomes 44.
        LogUtils.e("readBle --- ", mBleInitCount, mBleDoType)
        mIsWrite = false
        // The payload is 8 bytes, and the CRC covers only those 8.
        val bytes = ByteBuffer.allocate(8).order(ByteOrder.LITTLE_ENDIAN)
            .put(0).put(9)
            .put(2).put(4)
            .put(3)
            .put(Utils.shortToBytesBigEndian(startAddress))
            .put(size.toByte())
            .array()
        val crc16 = CrcUtils.newCrc16(bytes)
        val crcBytes = byteArrayOf((crc16 and 0xff).toByte(), ((crc16 shr 8) and 0xff).toByte())
        val bb = ByteBuffer.allocate(bytes.size + 4).order(ByteOrder.LITTLE_ENDIAN)
            .put(-86).put(85)
            .put(crcBytes)
            .put(bytes)
            .array()
        sendData(bb,"readDataByAddress")
    }

    /**
     * 帧：AA 55 + 校验 + 00 09 00 + 长度(数据长度+3) + 01(写数据) + 起始地址 + 数据
     */
    private fun writeDataByAddress(startAddress: Short, data: ByteArray) {
        //写数据
        LogUtils.e("writeDataByAddress --- ",startAddress,mBleDoType,data.toHexString(true))
        // The length byte is data size + 3; sizes up to 252 fit in it.
        val len = (data.size + 3).toByte()
        // Payload 00 09 00, the length, 01 for a write, the address, then the data; the CRC and AA
        // 55 are put in front below.
        val bytes = ByteBuffer.allocate(data.size+7).order(ByteOrder.LITTLE_ENDIAN)
            .put(0).put(9)
            .put(0).put(len)
            .put(1)
            .put(Utils.shortToBytesBigEndian(startAddress))
            .put(data)
            .array()
        val crc16 = CrcUtils.newCrc16(bytes)
        val crcBytes = byteArrayOf((crc16 and 0xff).toByte(), ((crc16 shr 8) and 0xff).toByte())
        val bb = ByteBuffer.allocate(bytes.size + 4).order(ByteOrder.LITTLE_ENDIAN)
            .put(-86).put(85)
            .put(crcBytes)
            .put(bytes)
            .array()
        sendData(bb,"writeDataByAddress")
    }
    //编程结束
    private fun writeDataFinish() {
        LogUtils.e("readBle --- ", mBleInitCount, mBleDoType)
        mIsWrite = false
        // Fixed payload with FF FF as the address and AA as the last byte.
        val bytes = ByteBuffer.allocate(8).order(ByteOrder.LITTLE_ENDIAN)
            .put(0).put(9)
            .put(1).put(4)
            .put(2)
            .put((-1).toByte()).put((-1).toByte())
            .put(-86)//0xAA 编程结束
            .array()
        val crc16 = CrcUtils.newCrc16(bytes)
        val crcBytes = byteArrayOf((crc16 and 0xff).toByte(), ((crc16 shr 8) and 0xff).toByte())
        val bb = ByteBuffer.allocate(bytes.size + 4).order(ByteOrder.LITTLE_ENDIAN)
            .put(-86).put(85)
            .put(crcBytes)
            .put(bytes)
            .array()
        sendData(bb,"readDataByAddress")
    }

    // 获取功能注册表的字节数
    private fun getFunSize(): Int {
        // The first page whose name contains "功能注册表"; 0 when there is no such page or no
        // description.
        return parentBean?.let { parent ->
            for (pageBean in parent.SupportPages) {
                if (!TextUtils.isEmpty(pageBean.FunctionName) && pageBean.FunctionName.contains("功能注册表")) {
                    return pageBean.FunctionSize
                }
            }
            0
        } ?: 0
    }

    /**
     * Two lowercase hex digits for any byte: -1 gives "ff", 10 gives "0a".
     */
    fun toHexString(byte: Byte): String {
        var hexString = (byte.toInt() and 0xFF).toString(16)
        if (1 == hexString.length) {
            hexString = '0' + hexString
        }
        return hexString
    }

    private fun getFunMaxSize(data: ByteArray): Int {
        // 功能注册表每四个字节一组：功能ID + 起始地址
        val size = (mFunSize / 4) - 1
        // Entries are 4 bytes each, id then address, both little-endian, as in setList. The result
        // is the end of the function with the highest start address. For example, a highest start
        // of 0x1C0 with FunctionSize 49 gives 448 + 49 = 497.
        if (size > 0 && size >= 0) {
            for (index in 0..size) {
                val key = (toHexString(data[index * 4 + 1]) + toHexString(data[index * 4 + 0])).toInt(
                    16
                )
                val keyValue =
                    (toHexString(data[index * 4 + 3]) + toHexString(data[index * 4 + 2])).toInt(
                        16
                    )
                mLocalFunMap[key] = keyValue
            }
        }
        // Stays 0 without a description or a matching page, which keeps state 1 from moving on.
        var maxSize = 0
        // The highest start address is used because the image must cover the last function in
        // memory.
        if (this.parentBean != null) {
            if (mLocalFunMap.isNotEmpty()) {
                var maxEntry: MutableMap.MutableEntry<Int, Int>? = null
                val it = mLocalFunMap.entries.iterator()
                if (it.hasNext()) {
                    maxEntry = it.next()
                    while (it.hasNext()) {
                        val next = it.next()
                        if (maxEntry!!.value < next.value) maxEntry = next
                    }
                }
                // Only the id is kept; its size comes from the description page with the same
                // FunctionId.
                val keyMax = maxEntry?.key
                val parentBeanNew = parentBean
                for (pageBean in parentBeanNew!!.SupportPages) {
                    val id = pageBean.FunctionId
                    if (keyMax != null && keyMax == id) {
                        //起始地址最大的功能：起始地址 + 字节长度
                        maxSize = mLocalFunMap[keyMax]!! + pageBean.FunctionSize
                        break
                    }
                }
            }
        }
        LogUtils.e("getFunMaxSize", mLocalFunMap, maxSize)
        return maxSize
    }

    /**
     * Requests block mReadDataIndex: full blocks of 116 while the index is below the count, then
     * one block with the remainder. For example, 497 bytes give 4 reads of 116 at offsets 0, 116,
     * 232 and 348, then 33 bytes at 464.
     */
    private fun readAllData() {
        if (mReadDataAllCount > 0) {
            if (mReadDataIndex < mReadDataAllCount) {
                // The address is a byte offset, index × 116, sent as a Short.
                readDataByAddress((mReadDataIndex * READ_PICK_NUM).toShort(), READ_PICK_NUM)
            } else if (mReadDataRemainder > 0) {
                readDataByAddress(
                    (mReadDataIndex * READ_PICK_NUM).toShort(),
                    mReadDataRemainder
                )
            }
        } else {
            // Totals under 116 bytes need one short read from 0.
            if (mReadDataRemainder > 0) {
                readDataByAddress(0, mReadDataRemainder)
            }
        }
    }

    /**
     * Last step of a BLE read: joins the blocks into the image, reads the device password from it,
     * publishes the image as App.mBuffer and builds the list.
     */
    private fun setFunData() {
        if (mLoadingDialog.isShowing) {
            mLoadingDialog.dismiss()
        }
        // 合并字节数组
        mBuffer = mByteBuilder.toByteArray()
        // mDevUserPw is later compared in busReceive before any write.
        mDevUserPw = if (mBuffer == null) null else mBuffer?.let { getUserPw(it) }
        // Published before setList, since setItemInfo decodes from App.mBuffer.
        App.mBuffer = mBuffer

        // setList builds the list (with the work-mode and dual-DT6 filtering).
        setList()
    }

    private fun setFunItem(funCode: Int, hexD: String, item: PowerFunctionItemBean, powerChannelId: Int) {
        if (item.ValueType == "字符串") {
            if (item.Name == "灯具颜色" || item.Name == "灯具标识" || item.Name == "光照分布") {
                val result = StringBuilder()
                for (c in hexD) {
                    if (c.code in 1..127) {
                        result.append(c)
                    }
                }
                item.CurrentValue = result.toString()
            } else {
                val result = StringBuilder()
                for (c in hexD) {
                    if (c.code in 1..127) {
                        result.append(c)
                    }
                }
                item.CurrentValue = result.toString()
            }
        } else {
            val value = BigInteger(hexD, 16)
            val scale = (item.Scale * 100).toInt()
            var result = value.toString()
            when (funCode) {
                0x1008 -> {
                    when (item.Offset) {
                        4 -> App.dimCurveType = value.toInt()
                        7 -> App.minLum = result
                        8 -> App.maxLum = result
                    }
                }

                0x1010, 0x1040 -> {
                    when (item.Offset) {
                        4 -> {
                            if (App.hasTwoBaseParams) {
                                if (funCode == 0x1040) {
                                    App.dimCurveType2 = result.toInt()
                                } else
                                    App.dimCurveType = result.toInt()
                            } else
                                App.dimCurveType = result.toInt()
                        }

                        10 -> App.minLum = result
                        11 -> App.maxLum = result
                        14 -> App.maxTemp = result.toInt()
                        15 -> App.minTemp = result.toInt()
                    }
                }

            }
            if (item.Name == "DALI最小亮度设置") {
                when (item.Default.toInt()) {
                    86 -> App.minLumType = 0
                    1 -> App.minLumType = 5
                    127 -> App.minLumType = 3
                    110 -> App.minLumType = 2
                    145 -> App.minLumType = 4
                }
            }
            if (result.length > 13 && item.Scale == 1.0f) {
                item.CurrentValue = result
            } else {
                val scaleValue = BigInteger.valueOf(scale.toLong())
                val valueDecimal = value.multiply(scaleValue).toDouble()
                val scaleText = item.Scale.toString()
                // Number of decimal places in the scale, "0" after the point counts as none
                val decimalPlaces = if (!TextUtils.isEmpty(scaleText)) {
                    val parts = scaleText.split(Regex("\\.")).dropLastWhile { it.isEmpty() }.toTypedArray()
                    if (parts.size > 1 && parts[1] != "0") parts[1].length else 0
                } else {
                    0
                }
                // 设置格式化样式
                val formatPattern = when (decimalPlaces) {
                    1 -> "%.1f"
                    2 -> "%.2f"
                    else -> "%.0f"
                }
                if (decimalPlaces == 0) {
                    item.CurrentValue = result
                } else {
                    val realValue = String.format(Locale.CHINA, formatPattern, valueDecimal / 100)
                    item.CurrentValue = Utils.getFloatValue(realValue)
                }
            }
            if (item.ValueType == "时间") {
                result = String.format(Locale.CHINA, "%d", value.toInt() / 3600)
                item.CurrentValue = result
            }
            if (item.ValueType == "枚举" || !item.IsCanEdited) {
                if (item.ValueType == "时间") {
                    result = String.format(Locale.CHINA, "%.2f", value.toFloat() / 3600)
                    item.CurrentValue = result
                    val temp = item.CurrentValue.split(".")
                    if (temp[1] == "00") {
                        item.CurrentValue = temp[0]
                    }
                } else {
                    val realValue = (value.multiply(BigInteger.valueOf(scale.toLong())))
                        .toFloat() / 100f
                    if (realValue < item.MinValue.toFloat() || realValue > item.MaxValue.toFloat()) {
                        if (item.ValueType != "枚举" && item.IsCanEdited) {
                            item.CurrentValue = item.Default
                        } else {
                            if (item.IsCanEdited) {
                                val tempValue = String.format(Locale.CHINA, "%.1f", realValue)
                                item.CurrentValue = Utils.getFloatValue(tempValue)
                            } else {
                                if (value > BigInteger("2147483647")) {
                                    if (item.Scale == 1f) {
                                        item.CurrentValue = result
                                    } else {
                                        val bigValue = BigInteger.valueOf((item.Scale * 10).toInt().toLong())
                                        item.CurrentValue = (value.multiply(bigValue))
                                            .divide(BigInteger("10")).toString()
                                    }
                                } else {
                                    val tempValue = String.format(Locale.CHINA, "%.1f", realValue)
                                    item.CurrentValue = Utils.getFloatValue(tempValue)
                                }
                            }
                        }
                    } else {
                        if (item.IsCanEdited) {
                            val tempValue = String.format(Locale.CHINA, "%.1f", realValue)
                            item.CurrentValue = Utils.getFloatValue(tempValue)
                        } else {
                            if (value > BigInteger("2147483647")) {
                                if (item.Scale == 1f) {
                                    item.CurrentValue = result
                                } else {
                                    val bigValue = BigInteger.valueOf((item.Scale * 10).toInt().toLong())
                                    item.CurrentValue =
                                        (value.multiply(bigValue)).divide(BigInteger("10")).toString()
                                }
                            } else {
                                val tempValue = String.format(Locale.CHINA, "%.1f", realValue)
                                item.CurrentValue = Utils.getFloatValue(tempValue)
                            }
                        }
                    }
                }
            }
            if (item.ValueType == "有符号数") {
                if (value.toInt() / 32768 == 1) {
                    val realValue = (value.toInt() - 65536) * item.Scale
                    val tempValue = String.format(Locale.CHINA, "%.1f", realValue)
                    item.CurrentValue = Utils.getFloatValue(tempValue)
                } else {
                    val bigValue = BigInteger.valueOf(scale.toLong())
                    val realValue = (value.multiply(bigValue)).toFloat() / 100
                    val tempValue = String.format(Locale.CHINA, "%.1f", realValue)
                    item.CurrentValue = Utils.getFloatValue(tempValue)
                }
            }
            if (item.Name == "出厂日期") {
                if (hexD.length == 6) {
                    val year = hexD.substring(4, 6)
                    val month = hexD.substring(2, 4)
                    val day = hexD.substring(0, 2)
                    item.CurrentValue = String.format(
                        Locale.CHINA,
                        "20%d-%d-%d",
                        year.toInt(16),
                        month.toInt(16),
                        day.toInt(16)
                    )
                }
            }
        }
        if (funCode == 0x1008 || funCode == 0x1010 || funCode == 0x1040 || funCode == 0x1060) {
            if (item.Name.startsWith("调光曲线选择")) {
                App.daliMap["dimCurveType$powerChannelId"] = item.CurrentValue
            } else if (item.Name.startsWith("DALI最小亮度")) {
                App.daliMap["minLum$powerChannelId"] = item.CurrentValue
                when (item.Default.toInt()) {
                    86 -> {
                        App.daliMap["minLumType$powerChannelId"] = "0"
                        App.daliMap["minRangeLum$powerChannelId"] = if (App.daliMap["dimCurveType$powerChannelId"] == "1") "3" else "86"
                    }
                    1 -> {
                        App.daliMap["minLumType$powerChannelId"] = "5"
                        App.daliMap["minRangeLum$powerChannelId"] = "1"
                    }
                    127 -> {
                        App.daliMap["minLumType$powerChannelId"] = "3"
                        App.daliMap["minRangeLum$powerChannelId"] = if (App.daliMap["dimCurveType$powerChannelId"] == "1") "10" else "127"
                    }
                    110 -> {
                        App.daliMap["minLumType$powerChannelId"] = "2"
                        App.daliMap["minRangeLum$powerChannelId"] = if (App.daliMap["dimCurveType$powerChannelId"] == "1") "7" else "110"
                    }
                    145 -> {
                        App.daliMap["minLumType$powerChannelId"] = "4"
                        App.daliMap["minRangeLum$powerChannelId"] = if (App.daliMap["dimCurveType$powerChannelId"] == "1") "16" else "145"
                    }
                }
            } else if (item.Name.startsWith("DALI最大亮度")) {
                App.daliMap["maxLum$powerChannelId"] = item.CurrentValue
            } else if (item.Name.startsWith("DALI最暖色温")) {
                App.daliMap["maxTemp$powerChannelId"] = item.CurrentValue
            } else if (item.Name.startsWith("DALI最冷色温")) {
                App.daliMap["minTemp$powerChannelId"] = item.CurrentValue
            }
        }
    }

    private fun writePassword(addrCode: Int, isClose: Boolean): Boolean {
        return true
    }
}
