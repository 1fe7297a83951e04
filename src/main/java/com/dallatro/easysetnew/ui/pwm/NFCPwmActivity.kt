/*
 * Reads a Type 5 NFC tag, or takes data passed in from a Bluetooth or local-file flow, and derives
 * a product ID from the tag bytes. It then loads the matching encrypted JSON device description,
 * either from disk or by download. setList filters the description's pages into the function list
 * and uses the register-table page to map each function to its start address in tag memory.
 * setItemInfo then decodes each parameter's current value from that memory, and the PWM function's
 * current is worked out from its duty cycle through a lookup curve. The result is shown in a
 * RecyclerView or in a bridged web page, and edited values can be written back, exported encrypted
 * or shared.
 */
package com.dallatro.easysetnew.ui.pwm

import android.annotation.SuppressLint
import android.app.PendingIntent
import android.app.UiModeManager
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.nfc.NfcAdapter
import android.nfc.Tag
import android.nfc.tech.NfcV
import android.os.Build
import android.os.Bundle
import android.text.TextUtils
import android.util.Base64
import android.util.Log
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.webkit.WebSettings
import android.webkit.WebView
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import com.blankj.utilcode.util.BarUtils
import com.blankj.utilcode.util.GsonUtils
import com.blankj.utilcode.util.LogUtils
import com.blankj.utilcode.util.SPUtils
import com.blankj.utilcode.util.ToastUtils
import com.blankj.utilcode.util.UriUtils
import com.blankj.utilcode.util.VibrateUtils
import com.dallatro.easysetnew.App
import com.dallatro.easysetnew.R
import com.dallatro.easysetnew.base.BaseBindingActivity
import com.dallatro.easysetnew.data.EventBusBean
import com.dallatro.easysetnew.data.PowerBean
import com.dallatro.easysetnew.data.PowerFunctionBean
import com.dallatro.easysetnew.databinding.ActivityNfcPwmBinding
import com.dallatro.easysetnew.ui.FunctionAdapter
import com.dallatro.easysetnew.ui.dialog.DownFileDialog
import com.dallatro.easysetnew.ui.dialog.SelectTypeDialog
import com.dallatro.easysetnew.utils.ActivityStarter
import com.dallatro.easysetnew.utils.DesUtil
import com.dallatro.easysetnew.utils.GetJsonDataUtil
import com.dallatro.easysetnew.utils.NFCUtils
import com.dallatro.easysetnew.utils.NfcVUtil
import com.dallatro.easysetnew.utils.RingtoneService
import com.dallatro.easysetnew.utils.Utils
import com.dallatro.easysetnew.utils.jsbridge.original.BridgeWebView
import com.dallatro.easysetnew.utils.jsbridge.original.BridgeWebViewClient
import com.dallatro.easysetnew.utils.readByteArrayBE
import com.dallatro.easysetnew.utils.readByteArrayLE
import com.dallatro.easysetnew.utils.toHexString
import com.dallatro.easysetnew.utils.writeByteArrayLE
import com.dallatro.easysetnew.utils.writeInt16BE
import com.dallatro.easysetnew.utils.recycleview.GridSpaceItemDecoration
import com.dallatro.easysetnew.utils.recycleview.SpacesItemDecoration
import com.bumptech.glide.Glide
import com.google.gson.JsonSyntaxException
import com.google.gson.reflect.TypeToken
import com.hjq.shape.view.ShapeEditText
import com.hjq.toast.Toaster
import com.just.agentweb.AgentWeb
import com.just.agentweb.WebViewClient
import com.st.st25sdk.Helper
import com.st.st25sdk.NFCTag
import com.st.st25sdk.STException
import com.st.st25sdk.type2.Type2Tag
import com.st.st25sdk.type4a.Type4Tag
import com.st.st25sdk.type5.STType5PasswordInterface
import com.st.st25sdk.type5.Type5Tag
import com.st.st25sdk.type5.st25dvpwm.ST25DVPwmTag
import java.io.File
import java.io.IOException
import java.math.BigInteger
import java.nio.charset.StandardCharsets
import java.util.Locale
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlin.math.pow
import kotlin.math.roundToInt
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.json.JSONObject
import razerdp.basepopup.QuickPopupBuilder
import razerdp.basepopup.QuickPopupConfig
import razerdp.util.animation.AlphaConfig
import razerdp.util.animation.AnimationHelper
import razerdp.util.animation.ScaleConfig
import razerdp.widget.QuickPopup
import rxhttp.wrapper.utils.GsonUtil

/**
 * Extends PwmWriteActivity, which supplies the shared state used here (mFunctionList,
 * mSelectCount, mProductID, mPwmCurrentAddress, pwmData1, mDutyCycleArray, mElectricArray,
 * mNfcVUtil, mPwmTag, isDoWrite, writeDialog). This class fills that state, and the inherited
 * write dialog and autoWrite consume it.
 */
class NFCPwmActivity : PwmWriteActivity<ActivityNfcPwmBinding>() {
    val aTAG = "NFCPwmActivity"
    /**
     * Overrides the parent's adapter so that the parent's write flow and this screen's list work
     * on the same adapter instance and the same item data.
     */
    override var mFunctionAdapter = FunctionAdapter()
    /**
     * Filled by setList from the register-table page. The key is a FunctionId and the value is
     * that function's start offset in the tag memory buffer. Functions with no entry are marked
     * noLocal and are not decoded.
     */
    private val mLocalFunMap: MutableMap<Int, Int> = mutableMapOf()
    private var mNfcAdapter: NfcAdapter? = null
    private var mPendingIntent: PendingIntent? = null
    /**
     * Number of listed functions that have at least one editable parameter, recounted in setList.
     * When mSelectCount equals it, the select-all label switches to cancel.
     */
    private var mSelectAllCount = 0
    private var mIsSelectAll = false
    /**
     * Position of the last tapped row, kept so that the result callback from NFCPwmFuncActivity
     * refreshes only that row.
     */
    var mSelectPos = 0
    /**
     * getDownJson sets it to "<productId>.json"; readData sets it to the bare ID when a
     * description was passed in. It is the name used for exports and for getFile lookups.
     */
    private var jsonName: String = ""
    private var mLocalJsonName: String = ""
    private var isHasNfc = false
    /**
     * Raw PWM bytes passed by intent only when App.mManufacturerType is 2. Bytes 0–1 and 2–3 feed
     * the duty-cycle calculation in setList.
     */
    var pwmData: ByteArray? = null
    var mIsUseLocalJsonFile = false
    /**
     * Current the user entered elsewhere, from the "current" extra. setList shows it instead of
     * the computed current unless the two differ by more than 8.
     */
    private var mUserCurrent: String? = null
    private var mIsWeb = false
    private var layoutManagerType = 0 // 0:线性布局，1:表格布局，2：表格均分布局
    private var lineItemDecoration: SpacesItemDecoration? = null
    private var gridItemDecoration: GridSpaceItemDecoration? = null
    private var gridItemDecoration1: GridSpaceItemDecoration? = null
    private var mAgentWeb: AgentWeb? = null
    private var mBridgeWebView: BridgeWebView? = null
    private var mUrl: String? = null
    /**
     * Maximum current taken from the PWM function's parameters in setList: the second-to-last item
     * when there are more than 4 items, otherwise item 2.
     */
    private var mMaxElectricity = 0
    private var mNameInputDialog: QuickPopup? = null
    /**
     * Period and pulse width from the Bluetooth hand-over. setList uses them to compute frequency
     * and duty cycle, and they are forwarded to NFCPwmFuncActivity.
     */
    private var mPeriod = 0
    private var mPulseWidth = 0
    /**
     * Parsed device description from which the list, exports and web payload are built. setList
     * does nothing while its SupportPages is null.
     */
    private var parentBean: PowerBean? = null
    /**
     * Raw tag memory read by readData. The same array goes into App.mBuffer, which setItemInfo
     * decodes from.
     */
    private var mBuffer: ByteArray? = null
    /**
     * Expected byte count of the read, compared against the bytes actually received to detect a
     * short read.
     */
    private var mNumberOfBytes = 0
    /**
     * First byte address read from the tag. Nothing in this class changes it from 0, so the whole
     * memory is read.
     */
    private var mStartAddress = 0

    @SuppressLint("SetTextI18n")
    override fun onCreate(savedInstanceState: Bundle?) {
        // The binding and the parent's shared state must exist before the views below are wired,
        // so super runs first.
        super.onCreate(savedInstanceState)
        BarUtils.setStatusBarColor(this, getColor(R.color.top_color))
        binding.tvTitle.text = ("NFC")
        binding.btBack.setOnClickListener {
            finish()
        }
        // Registered here and unregistered first thing in onDestroy. The two calls must stay
        // paired, or EventBus keeps a reference to the finished activity.
        EventBus.getDefault().register(this)
        // Web mode is on by default and is turned off only when the stored "use_native_view" flag
        // is true. If userMMKV is missing, web mode stays on.
        mIsWeb = true
        App.instance?.userMMKV?.decodeBool("use_native_view", false)?.let {
            mIsWeb = !it
        }
        // Toggles between the linear list (type 0) and a two-column grid (type 1). RecyclerView
        // keeps every decoration that is added, so the old one must be removed before
        // setListItemType adds the new one, or the spacing would stack on each toggle.
        binding.ivEditLine.setOnClickListener {
            if (layoutManagerType == 0) {
                binding.ivEditLine.setImageResource(R.mipmap.ic_edit_diamond_white)
                if (layoutManagerType == 0) {
                    lineItemDecoration?.let {
                        binding.rvView.removeItemDecoration(it)
                    }
                } else {
                    gridItemDecoration1?.let {
                        binding.rvView.removeItemDecoration(it)
                    }
                }
                layoutManagerType = 1
                setListItemType(1)
                mFunctionAdapter.layoutManagerType = 1
                val gridLayoutManager = GridLayoutManager(this, 2)
                binding.rvView.layoutManager = gridLayoutManager
            } else {
                binding.ivEditLine.setImageResource(R.mipmap.ic_edit_line_white)
                if (layoutManagerType == 1) {
                    gridItemDecoration?.let {
                        binding.rvView.removeItemDecoration(it)
                    }
                } else {
                    gridItemDecoration1?.let {
                        binding.rvView.removeItemDecoration(it)
                    }
                }
                layoutManagerType = 0
                mFunctionAdapter.layoutManagerType = 0
                val layoutManager = LinearLayoutManager(this)
                setListItemType(0)
                binding.rvView.layoutManager = layoutManager
            }
        }
        // Export works only once a description is loaded. The suggested file name gets a ".json"
        // suffix unless jsonName already ends in "json".
        binding.ivExport.setOnClickListener {
            if (parentBean != null) {
                showNameInputDialog(if (!jsonName.endsWith("json")){"$jsonName.json"}else{jsonName})
            }
        }
        // The decorations are built once and kept in fields so that the toggle and setListItemType
        // add and remove the same instances. removeItemDecoration only matches the exact object
        // that was added.
        lineItemDecoration =
            SpacesItemDecoration(this, 1, 0)
                .setParam(R.color.transparent, 13, 12f, 12f)
        gridItemDecoration = GridSpaceItemDecoration(      //RecyclerView间隔
            25,
            true
        ).setNoShowSpace(0, 0)
        // gridItemDecoration1 belongs to layout type 2, the evenly split grid.
        gridItemDecoration1 = GridSpaceItemDecoration(      //RecyclerView间隔
            3,
            true
        ).setNoShowSpace(0, 0)
        // init runs after the decorations exist, because its data path ends in setListItemType(0),
        // which adds lineItemDecoration.
        this.init()
    }

    /**
     * Stamps every function with the view type the adapter draws and adds the matching decoration.
     * Callers must remove the previous decoration first.
     */
    private fun setListItemType(type: Int) {
        for (powerFunctionBean in mFunctionList) {
            powerFunctionBean.itemType = type
        }
        // Type 0 is the line list, 1 the grid and 2 the evenly split grid. Any other value changes
        // the item types but adds no decoration.
        when (type) {
            0 -> {
                lineItemDecoration?.let { binding.rvView.addItemDecoration(it) }
            }

            1 -> {
                gridItemDecoration?.let { binding.rvView.addItemDecoration(it) }
            }

            2 -> {
                gridItemDecoration1?.let { binding.rvView.addItemDecoration(it) }
            }
        }
    }

    /**
     * Sets up NFC dispatch, click handlers and the intent extras, then picks the data source. In
     * Bluetooth and local-file modes the list is built from the passed description; otherwise the
     * tag already held in App.myTag is read on a background thread.
     */
    private fun init() {
        mNfcAdapter = NfcAdapter.getDefaultAdapter(this)
        // SINGLE_TOP makes a tag scan reach this running instance through onNewIntent instead of
        // starting a new activity. On Android 12 and later the PendingIntent must be mutable so
        // that the system can add the tag extras to it.
        mPendingIntent = PendingIntent.getActivity(
            this, 0,
            Intent(this, javaClass).addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP),
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) PendingIntent.FLAG_MUTABLE else 0
        )
        // Select-all toggle. Selecting counts only functions with isCanSelect, so mSelectCount
        // ends equal to mSelectAllCount. Cancelling clears every item and sets the count to 0.
        binding.tvSelectAll.setOnClickListener {
            mIsSelectAll = if (mIsSelectAll) {
                mSelectCount = 0
                for (powerFunctionBean in mFunctionList) {
                    powerFunctionBean.isSelect = false
                }
                false
            } else {
                mSelectCount = 0
                for (powerFunctionBean in mFunctionList) {
                    if (powerFunctionBean.isCanSelect) {
                        powerFunctionBean.isSelect = true
                        mSelectCount++
                    } else {
                        powerFunctionBean.isSelect = false
                    }
                }
                true
            }
            binding.tvSelectAll.text =
                if (mIsSelectAll) getResString(R.string.cancel, "cancel") else getResString(
                    R.string.select_all,
                    "select_all"
                )
            binding.tvSelectAll.setTextColor(getColor(if (mIsSelectAll) R.color.red else R.color.white_black))
            // The whole range is refreshed because every row's checkbox may have changed.
            mFunctionAdapter.notifyItemRangeChanged(0, mFunctionAdapter.itemCount)
        }
        // Writing needs at least one selected function. isDoWrite is raised before the parent's
        // write dialog opens; the dialog's cancel buttons lower it again.
        binding.tvWrite.setOnClickListener {
            if (mSelectCount > 0) {
                isDoWrite = true
                showWriteDialog()
            } else {
                ToastUtils.showLong(getResString(R.string.nfc_tip2, "nfc_tip2"))
            }

        }
        // Restore-factory copies Default into editValue for the editable parameters of selected
        // functions only. isChange is set only when a non-empty default differs from the value
        // read from the tag, so a default equal to the current value does not count as a change.
        binding.tvRestoreFactory.setOnClickListener {
            if (mSelectCount > 0) {
                var isRestoreCount = 0
                for (powerFunctionBean in mFunctionList) {
                    if (powerFunctionBean.isSelect) {
                        val parameterItems = powerFunctionBean.ParameterItems
                        for (parameterItem in parameterItems) {
                            if (parameterItem.IsCanEdited) {
                                parameterItem.editValue = parameterItem.Default
                                if (!TextUtils.isEmpty(parameterItem.editValue) && parameterItem.editValue != parameterItem.CurrentValue) {
                                    powerFunctionBean.isChange = true
                                }
                            }
                        }
                        isRestoreCount++
                    }
                }
                // isRestoreCount counts the selected functions visited. The refresh and toast
                // therefore happen only when that matches mSelectCount, that is, when the running
                // counter agrees with the actual selection.
                if (isRestoreCount == mSelectCount) {
                    mFunctionAdapter.notifyItemRangeChanged(0, mFunctionList.size)
                    ToastUtils.showShort(getResString(R.string.nfc_tip1, "nfc_tip1"))
                }
            } else {
                ToastUtils.showLong(getResString(R.string.nfc_tip2, "nfc_tip2"))
            }

        }
        // The extras tell which hand-over started the screen: Bluetooth, local JSON file, or a
        // direct NFC read.
        if (intent != null) {
            mUserCurrent = intent.getStringExtra("current")
            mIsUseLocalJsonFile = intent.getBooleanExtra("isUseLocalJsonFile", false)
            mIsUseBle = intent.getBooleanExtra("isUseBle", false)
            if (intent.hasExtra("isWeb")) {
                mIsWeb = intent.getBooleanExtra("isWeb", true)
            }
            mIsWeb = false
            val data = intent.getBundleExtra("data")
            // The native list and bottom bar are shown up front; initWeb hides them again if web
            // mode is used.
            binding.toolbar.visibility = View.VISIBLE
            binding.rvView.visibility = View.VISIBLE
            binding.llBottom.visibility = View.VISIBLE
            if (data != null) {
                // The typed getParcelable(key, Class) exists only from API 33, the first level
                // above S_V2. Older versions need the untyped call.
                parentBean = if (Build.VERSION.SDK_INT > Build.VERSION_CODES.S_V2) {
                    data.getParcelable("item", PowerBean::class.java)
                } else {
                    data.getParcelable("item")
                }
            }
            // Raw PWM bytes are read only for manufacturer type 2. Other types get period and
            // pulse width instead.
            if (App.mManufacturerType == 2) {
                pwmData = intent.getByteArrayExtra("pwmData")
                pwmData1 = intent.getByteArrayExtra("pwmData1")
            }
            if (mIsUseBle) {
                mPeriod = intent.getIntExtra("period", 0) // 频率
                mPulseWidth = intent.getIntExtra("pulseWidth", 0) // 占空比
            }
            // A "jsonName" extra presets the product ID. readData replaces it when a tag is read.
            val productId = intent.getStringExtra("jsonName")
            if (productId != null) {
                mProductID = productId
            }
        }
        binding.rvView.adapter = mFunctionAdapter
        // Opens the detail screen for one function with everything it needs to decode and write
        // PWM values. The bounds check ignores a click arriving while the list is being rebuilt,
        // and the callback refreshes only the row stored in mSelectPos.
        mFunctionAdapter.setOnItemClickListener { _, _, position ->
            if (mFunctionList.size > position && position >= 0) {
                mSelectPos = position
                ActivityStarter.start(
                    this, Intent(this, NFCPwmFuncActivity::class.java)
                        .putExtra("isUseLocalJsonFile", mIsUseLocalJsonFile)
                        .putExtra("pwmCurrentAddress", mPwmCurrentAddress)
                        .putExtra("period", mPeriod)
                        .putExtra("pulseWidth", mPulseWidth)
                        .putExtra("data", Bundle().apply {
                            putParcelable("item", mFunctionList[position])
                        })
                        .putExtra("pId", mProductID)
                        .putExtra("isUseBle", mIsUseBle)
                        .putExtra("pwmData1", pwmData1)
                ) { _, _ ->
                    mFunctionAdapter.notifyItemChanged(mSelectPos)
                }
            }
        }

        mFunctionAdapter.addChildClickViewIds(R.id.iv_check)
        // Checkbox taps change mSelectCount by one instead of recounting. The count stays right
        // only while every selection change goes through these handlers or the select-all handler.
        mFunctionAdapter.setOnItemChildClickListener { _, view, i ->
            if (view.id == R.id.iv_check && mFunctionList.size > i) {
                mFunctionList[i].isSelect = !mFunctionList[i].isSelect
                mFunctionAdapter.notifyItemChanged(i)
                if (mFunctionList[i].isSelect) {
                    mSelectCount++
                } else {
                    mSelectCount--
                }
                // Example: with 3 selectable functions, the third tick makes mSelectCount 3, which
                // equals mSelectAllCount, so the label turns into cancel. Unticking one drops it
                // back to select-all.
                mIsSelectAll = mSelectCount == mSelectAllCount
                binding.tvSelectAll.text =
                    if (mIsSelectAll) getResString(R.string.cancel, "cancel") else getResString(
                        R.string.select_all,
                        "select_all"
                    )
                binding.tvSelectAll.setTextColor(getColor(if (mIsSelectAll) R.color.red else R.color.white_black))
            }
        }
        // In local-file mode without a description nothing is built, and the list stays empty.
        if (mIsUseBle) {
            setList()
        } else if (mIsUseLocalJsonFile) {
            if (parentBean != null) {
                setList()
            }
        } else {
            // Tag reads are blocking I/O and must stay off the main thread. readData posts its UI
            // work back through runOnUiThread.
            Thread {
                readData(App.myTag)
            }.start()

        }
    }

    /**
     * Reads the whole memory of a Type 5 tag into mBuffer and App.mBuffer, derives the product ID,
     * and then either builds the list from the loaded description or fetches the matching JSON.
     * Type 2 and Type 4 tags are only logged. Runs on a background thread.
     */
    private fun readData(mNfcTag: NFCTag?) {
        App.myTag?.let {
            if (App.myTag is Type5Tag) {
                Log.e(aTAG, "Type5Tag")
                var mBytesRead = 0
                mBuffer = null
                try {
                    // With mStartAddress at 0, this is the full memory size; for example, a tag
                    // reporting memSizeInBytes 256 gives 256 bytes to read.
                    mNumberOfBytes = it.memSizeInBytes - mStartAddress
                    mBuffer = mNfcTag?.readBytes(mStartAddress, mNumberOfBytes)
                } catch (e: STException) {
                    // Each failure code gets its own message. The buffer stays null, so the length
                    // check below then closes the screen.
                    when (e.error) {
                        STException.STExceptionCode.TAG_NOT_IN_THE_FIELD -> ToastUtils.showLong(
                            getResString(
                                R.string.tag_not_in_the_field,
                                "tag_not_in_the_field"
                            )
                        )

                        STException.STExceptionCode.PASSWORD_NEEDED, STException.STExceptionCode.ISO15693_BLOCK_IS_LOCKED, STException.STExceptionCode.ISO15693_BLOCK_PROTECTED, STException.STExceptionCode.WRONG_SECURITY_STATUS -> {
                            ToastUtils.showLong(
                                getResString(
                                    R.string.area_protected_in_read,
                                    "area_protected_in_read"
                                )
                            )
                        }

                        else -> {
                            ToastUtils.showLong(
                                getResString(
                                    R.string.Command_failed,
                                    "Command_failed"
                                )
                            )
                        }
                    }
                }
                // A successful read replaces the shared App.mBuffer, which setItemInfo decodes
                // from.
                mBuffer?.let { bytes ->
                    mBytesRead = bytes.size
                    App.mBuffer = bytes
                    // At least 10 bytes are needed because getProductId reads up to index 8.
                    if (bytes.size > 9) {
                        mProductID = getProductId(bytes)
                        // The list or the download runs on the UI thread because both touch views
                        // and dialogs.
                        runOnUiThread {
                            if (parentBean != null) {
                                jsonName = mProductID
                                setList()
                            } else {
                                getDownJson(mProductID)
                            }
                        }
                    }
                }
                // Any failed or short read ends the activity. After a caught exception mBytesRead
                // is 0, which never matches a positive mNumberOfBytes, and the message reports how
                // many bytes arrived.
                if (mBytesRead != mNumberOfBytes) {
                    runOnUiThread {
                        ToastUtils.showLong(
                            getResString(
                                R.string.error_during_read_operation,
                                "error_during_read_operation",
                                mBytesRead
                            )
                        )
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
     * Builds the product ID from bytes 2–8 of tag memory. Bytes 2, 3 and 6 are single values;
     * bytes 4–5 and 7–8 are 16-bit values whose higher address is the high byte. Example: bytes
     * 2..8 = 01 02 2C 01 03 0A 00 give "01-02-300-03-010", because 0x012C is 300 and 0x000A is 10.
     * Returns "" for 9 bytes or fewer.
     */
    private fun getProductId(bytes: ByteArray): String {
        LogUtils.e("getProductId", bytes.readByteArrayBE(0, 12).toHexString(true))
        var productID = ""
        if (bytes.size > 9) {
            val productIdStr = Helper.convertByteToHexString(bytes[5]) +
                    Helper.convertByteToHexString(bytes[4])
            val productIdStr1 = Helper.convertByteToHexString(bytes[8]) +
                    Helper.convertByteToHexString(bytes[7])
            // %03d pads to three digits but never truncates, so a 16-bit value above 999 makes
            // that field wider.
            val s =
                String.format(
                    Locale.CHINA, "%02d-%02d-%03d-%02d-%03d",
                    Utils.byteToInt(bytes[2]),
                    Utils.byteToInt(bytes[3]),
                    BigInteger(productIdStr, 16).toInt(),
                    Utils.byteToInt(bytes[6]),
                    BigInteger(productIdStr1, 16).toInt()
                )
            productID = s
        }
        return productID
    }

    @SuppressLint("NotifyDataSetChanged", "SetTextI18n", "LogNotTimber")
    private fun setList() {
        if (parentBean?.SupportPages != null) {
            LogUtils.e("----parentBean----", parentBean?.DeviceType)
            runOnUiThread {
                binding.rvView.visibility = View.VISIBLE
                // The list is cleared and rebuilt in place because the adapter and the parent hold
                // references to the same list object.
                if (mFunctionList.isNotEmpty()) {
                    mFunctionList.clear()
                }
                mLocalFunMap.clear()
                // The register-table scan runs over all pages, including excluded and hidden ones,
                // because the table page itself can be filtered out of the list.
                parentBean?.SupportPages?.forEach { functionBean ->
                    if (functionBean.FunctionId != 0xFF00
                        && functionBean.FunctionId != 0xFF08
                        && functionBean.FunctionId != 0x200
                    ) {
                        if (functionBean.IsDisplay)
                            mFunctionList.add(functionBean)
                    }
                    if (!TextUtils.isEmpty(functionBean.FunctionName)) {
                        // The page whose name contains "功能注册表" carries the function table. In its
                        // parameter items, the item after the one whose CurrentValue is "12800"
                        // holds the PWM current address. If no item matches, addressIndex stays 0
                        // and item 0 is used.
                        if (functionBean.FunctionName.contains("功能注册表")) {
                            // The PWM current address is stored in the item after the "12800" entry
                            var addressIndex = 0
                            for ((i, item) in functionBean.ParameterItems.withIndex()) {
                                println("index: $i, value: $item")
                                if (item.CurrentValue == "12800") {
                                    addressIndex = i + 1
                                    break
                                }
                            }
                            if (functionBean.ParameterItems.size > addressIndex){
                                val currentValue = functionBean.ParameterItems[addressIndex].CurrentValue
                                if (currentValue.isNotEmpty()){
                                    mPwmCurrentAddress = currentValue.toInt()
                                }
                            }
                            // Table entries start at byte 16 of the tag buffer, 4 bytes each:
                            // bytes 16+4k and 17+4k give the FunctionId, and 18+4k and 19+4k the
                            // start address, with the higher byte as the high byte. The size check
                            // keeps the last read, at offset 15 + functionSize, inside the buffer.
                            val functionSize = functionBean.FunctionSize
                            mBuffer?.let { array ->
                                if (array.size > 16 + functionSize) {
                                    // Example: bytes 16..19 = 00 06 40 00 map FunctionId 0x0600
                                    // (1536) to address 0x0040 (64). A FunctionSize below 8 gives
                                    // index 0 or less, so the table is skipped.
                                    val index = functionSize / 4 - 1
                                    if (index > 0) {
                                        for (k in 0..index) {
                                            val i1 = Helper.convertByteToHexString(array[17 + 4 * k]) +
                                                    Helper.convertByteToHexString(array[16 + 4 * k])
                                            val j = i1.toInt(16)
                                            val i2 = Helper.convertByteToHexString(array[19 + 4 * k]) +
                                                    Helper.convertByteToHexString(array[18 + 4 * k])
                                            val i3 = i2.toInt(16)
                                            mLocalFunMap[j] = i3
                                            LogUtils.e(aTAG, "Id:$i1 $j  address:$i2 $i3")
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
                // Second pass over the kept functions. A function is selectable only if it has an
                // editable parameter, and leftover edits are dropped by resetting editValue to
                // null.
                mSelectAllCount = 0
                mFunctionList.forEach {
                    it.isCanSelect = false
                    it.ParameterItems?.forEach { item ->
                        if (item.IsCanEdited) {
                            item.editValue = null
                            it.isCanSelect = true
                        }
                    }
                    if (it.isCanSelect) {
                        mSelectAllCount++
                    }
                    // Pages whose name contains "设备信息" are never read from tag memory. The others
                    // take their start address from the table, or are marked noLocal when the
                    // table has no entry.
                    if (it.FunctionName.contains("设备信息")) {
                        it.noLocal = true
                    } else {
                        if (mLocalFunMap.containsKey(it.FunctionId)) {
                            it.noLocal = false
                            it.starAddress = mLocalFunMap[it.FunctionId]!!
                        } else {
                            it.noLocal = true
                        }
                        if (it.FunctionId == 1536) {
                            it.abbreviationName = "DIM"
                        }
                    }
                    // Must run after starAddress and noLocal are set, because it decodes
                    // App.mBuffer using them. For function 12800 it also fills the curve that
                    // getElectricCurrent uses just below.
                    setItemInfo(it)
                    // The PWM function's current is computed rather than read. It comes from the
                    // raw PWM bytes (manufacturer type 2), from the period and pulse width extras
                    // (Bluetooth), or from the ST25DV PWM registers of the tag.
                    if (it.FunctionId == 12800) {
                        if (mIsUseBle) {
                            if (App.mManufacturerType == 2) {
                                // Duty cycle = (value of bytes 2–3 − value of bytes 0–1) / (64 ×
                                // 4^(pwmData1[0] mod 4)). Example: a difference of 32 with
                                // pwmData1[0] = 0 gives 32 / 64 = 0.5, so the percent is 50, which
                                // getElectricCurrent maps to a current.
                                pwmData?.let { data0 ->
                                    pwmData1?.let { data1 ->
                                        val bArr = data0.readByteArrayLE(0, 2)
                                        val bArr2 = data0.readByteArrayLE(2, 2)
                                        val bt0 = data1[0]
                                        val power = 4.0.pow((bt0 % 4).toDouble())
                                        val i = 64 * power
                                        //数据转十进制
                                        val dutyCycle = (Utils.hexToInt(bArr2.toHexString(false)) -
                                                Utils.hexToInt(bArr.toHexString(false))) * 1.0 / i
                                        val percent = (100 * dutyCycle).toFloat()
                                        val reversed = Utils.intToByteArray(1639).reversedArray()
                                        val c = getElectricCurrent(percent)
                                        LogUtils.e(
                                            "pwmData----",
                                            data0.toHexString(true),
                                            data1.toHexString(true),
                                            bArr.toHexString(true),
                                            Utils.hexToInt(bArr.toHexString(false)),
                                            bArr2.toHexString(true),
                                            Utils.hexToInt(bArr2.toHexString(false)),
                                            bt0.toInt(),
                                            i,
                                            dutyCycle,
                                            percent,
                                            c,
                                            reversed.toHexString(true)
                                        )
                                        // The user's current is shown unless the computed one is
                                        // positive and differs by more than 8. Example: computed
                                        // 120 against user "115" keeps "115", but against user
                                        // "100" it shows "120". A null or "0" user value always
                                        // shows the computed current.
                                        val current = mUserCurrent
                                        if (current != null && current != "0") {
                                            val current1 = current.toFloat()
                                            if (c > 0 && Math.abs(c - current1) > 8) {
                                                it.ParameterItems[1].CurrentValue = c.toString()
                                            } else {
                                                it.ParameterItems[1].CurrentValue = current
                                            }
                                        } else {
                                            it.ParameterItems[1].CurrentValue = c.toString()
                                        }
                                        // Index 2, or the second-to-last item when there are more
                                        // than 4, must hold an integer string, or toInt throws.
                                        mMaxElectricity = if (it.ParameterItems.size > 4) {
                                            it.ParameterItems[it.ParameterItems.size - 2].CurrentValue.toInt()
                                        } else {
                                            it.ParameterItems[2].CurrentValue.toInt()
                                        }
                                    }
                                }
                            } else {
                                // Frequency = 1e9 / (62.5 × period), set to 0 when the period is
                                // 0. Example: period 1000 gives 16000. The duty cycle is the pulse
                                // width as a percentage of the period: 250 of 1000 gives 25.
                                val frequency = if (mPeriod != 0) {
                                    (1_000_000_000 / (62.5 * mPeriod)).toInt()
                                } else {
                                    0
                                }
                                val dutyCycle = mPulseWidth * 100f / mPeriod
                                // Items 0–2 must exist, because item 1 receives the current and
                                // item 2 may supply the maximum.
                                if (it.ParameterItems.isNotEmpty() && it.ParameterItems.size > 2) {
                                    val c = getElectricCurrent(dutyCycle)
                                    it.ParameterItems[1].CurrentValue = c.toString()
                                    mMaxElectricity = if (it.ParameterItems.size > 4) {
                                        it.ParameterItems[it.ParameterItems.size - 2].CurrentValue.toInt()
                                    } else {
                                        it.ParameterItems[2].CurrentValue.toInt()
                                    }
                                    LogUtils.e(
                                        "frequency",
                                        frequency,
                                        "dutyCycle",
                                        dutyCycle,
                                        "c",
                                        c,
                                        mPeriod,
                                        mMaxElectricity,
                                        mPulseWidth
                                    )
                                }
                            }
                        } else {
                            // Same calculation as the Bluetooth type-2 path above. It is repeated
                            // here for the direct NFC flow, where the raw bytes also came by
                            // intent.
                            if (App.mManufacturerType == 2) {
                                pwmData?.let { data0 ->
                                    pwmData1?.let { data1 ->
                                        val bArr = data0.readByteArrayLE(0, 2)
                                        val bArr2 = data0.readByteArrayLE(2, 2)
                                        val bt0 = data1[0]
                                        val power = 4.0.pow((bt0 % 4).toDouble())
                                        val i = 64 * power
                                        //数据转十进制
                                        val dutyCycle = (Utils.hexToInt(bArr2.toHexString(false)) -
                                                Utils.hexToInt(bArr.toHexString(false))) * 1.0 / i
                                        val percent = (100 * dutyCycle).toFloat()
                                        val reversed = Utils.intToByteArray(1639).reversedArray()
                                        LogUtils.e(
                                            "pwmData----",
                                            data0.toHexString(true),
                                            data1.toHexString(true),
                                            bArr.toHexString(true),
                                            Utils.hexToInt(bArr.toHexString(false)),
                                            bArr2.toHexString(true),
                                            Utils.hexToInt(bArr2.toHexString(false)),
                                            bt0.toInt(),
                                            i,
                                            dutyCycle,
                                            percent,
                                            getElectricCurrent(percent),
                                            reversed.toHexString(true),
                                            mUserCurrent
                                        )
                                        val c = getElectricCurrent(percent)
                                        val current = mUserCurrent
                                        if (current != null && current != "0") {
                                            val current1 = current.toFloat()
                                            if (c > 0 && Math.abs(c - current1) > 8) {
                                                it.ParameterItems[1].CurrentValue = c.toString()
                                            } else {
                                                it.ParameterItems[1].CurrentValue = current
                                            }
                                        } else {
                                            it.ParameterItems[1].CurrentValue = c.toString()
                                        }
                                        mMaxElectricity = if (it.ParameterItems.size > 4) {
                                            it.ParameterItems[it.ParameterItems.size - 2].CurrentValue.toInt()
                                        } else {
                                            it.ParameterItems[2].CurrentValue.toInt()
                                        }

                                    }
                                }
                            } else {
                                // ST tag path. The PWM registers are blocking tag commands, so
                                // they are read on a new thread. The frequency then goes into item
                                // 0 and the interpolated current into item 1 on the UI thread.
                                // mPwmTag is kept for readStCurrent.
                                val mPwmTag = App.myTag
                                if (mPwmTag is ST25DVPwmTag) {
                                    this.mPwmTag = mPwmTag
                                    if (it.FunctionId == 12800) {
                                        Thread {
                                            try {
                                                val period = mPwmTag.pwmPeriod
                                                val frequency = mPwmTag.getPwmFrequency(1)
                                                val pulseWidth = mPwmTag.pwmPulseWidth
                                                LogUtils.e("pwm----", period, " frequency", frequency, pulseWidth)
                                                // Example: pulse width 300 of period 1200 gives a
                                                // duty cycle of 25%.
                                                val dutyCycle = pulseWidth * 100f / period
                                                runOnUiThread {
                                                if (it.ParameterItems.isNotEmpty() && it.ParameterItems.size > 2) {
                                                    val c = getElectricCurrent(dutyCycle)
                                                    it.ParameterItems[0].CurrentValue = frequency.toString()
                                                    it.ParameterItems[1].CurrentValue = c.toString()
                                                    mMaxElectricity = if (it.ParameterItems.size > 4) {
                                                        it.ParameterItems[it.ParameterItems.size - 2].CurrentValue.toInt()
                                                    } else {
                                                        it.ParameterItems[2].CurrentValue.toInt()
                                                    }
                                                    LogUtils.e(
                                                        "frequency",
                                                        frequency,
                                                        "dutyCycle",
                                                        dutyCycle,
                                                        "c",
                                                        c,
                                                        period,
                                                        mMaxElectricity,
                                                        pulseWidth
                                                    )
                                                }
                                                // The whole list is refreshed because this result
                                                // arrives after setList has already handed the list
                                                // to the adapter.
                                                mFunctionAdapter.notifyItemRangeChanged(0, mFunctionAdapter.itemCount)
                                                }
                                            } catch (e: STException) {
                                                // Out of field is reported on its own, so the user
                                                // knows to hold the tag again. Other failures print
                                                // the trace and show a generic read error.
                                                if (e.error == STException.STExceptionCode.TAG_NOT_IN_THE_FIELD) {
                                                    ToastUtils.showLong(
                                                        getResString(
                                                            R.string.tag_not_in_the_field,
                                                            "tag_not_in_the_field"
                                                        )
                                                    )
                                                } else {
                                                    e.printStackTrace()
                                                    ToastUtils.showLong(
                                                        getResString(
                                                            R.string.error_while_reading_the_tag,
                                                            "error_while_reading_the_tag"
                                                        )
                                                    )
                                                }
                                            }
                                        }.start()
                                    }
                                }
                            }
                        }
                    }
                    // Splits the display name, preferring Others_FunctionName when set.
                    // "Output(IOUT)" gives FunctionName1 "Output" and abbreviation "IOUT".
                    // "Dim(dimming)" gives "DIMM", because a part longer than 5 characters is cut
                    // to 4 and upper-cased. The last character of the bracket part is always
                    // dropped. Without a bracket the abbreviation is "*".
                    val nameStr =
                        if (TextUtils.isEmpty(it.Others_FunctionName)) it.FunctionName else it.Others_FunctionName
                    val nameArr = nameStr.split("(")
                    if (nameArr.size > 1) {
                        it.FunctionName1 = nameArr[0]
                        var name = nameArr[1].substring(0, nameArr[1].length - 1)
                        if (name.length > 5) {
                            name = name.substring(0, 4).uppercase()
                        }
                        it.abbreviationName = name
                    } else {
                        it.FunctionName1 = it.FunctionName
                        it.abbreviationName = "*"
                    }
                }
                // Web mode hands everything to the bridged page. Native mode adds the line
                // decoration and gives the list to the adapter.
                if (mIsWeb) {
                    initWeb()
                } else {
                    setListItemType(0)
                    mFunctionAdapter.setList(mFunctionList)
                }
            }
        }
    }

    /**
     * Decodes each parameter's CurrentValue from App.mBuffer. Parameters lie back to back from the
     * function's starAddress, so the offset advances by ParameterSize for every item, displayed or
     * not. For function 12800 it also appends curve points to the shared duty-cycle and current
     * arrays, which this method never clears.
     */
    private fun setItemInfo(powerFunctionBean: PowerFunctionBean) {
        var startAddress = powerFunctionBean.starAddress
        val size = powerFunctionBean.ParameterItems.size
        var index = 0
        for (parameterItem in powerFunctionBean.ParameterItems) {
            // For the PWM function, non-empty values from the third up to the one before the last
            // alternate between duty cycle (even index) and current (odd index). With 7 non-empty
            // values, indexes 2 and 4 go to duty and 3 and 5 to current, and index 6 is skipped.
            // index counts only non-empty values, while size counts all items.
            if (powerFunctionBean.FunctionId == 12800) {
                val value = parameterItem.CurrentValue
                if (!TextUtils.isEmpty(value)) {
                    val floatValue = value.toFloat()
                    if (index > 1 && index < size - 1) {
                        if (index % 2 == 0) {
                            mDutyCycleArray.add(floatValue)
                            LogUtils.e("占空比-----", floatValue, mDutyCycleArray.size)
                        } else {
                            mElectricArray.add(floatValue)
                            LogUtils.e("电流-----", floatValue, mElectricArray.size)
                        }
                    }
                    index++
                }
            }
            if (parameterItem.IsDisplay) {
                if (!powerFunctionBean.FunctionName.contains("设备信息") &&
                    !powerFunctionBean.noLocal
                ) {
                    // Decoding is skipped when the parameter would run past the end of the buffer,
                    // leaving the value from the JSON in place. App.mBuffer must already be set by
                    // readData here.
                    if (App.mBuffer!!.size >= startAddress + parameterItem.ParameterSize) {
                        val buf = App.mBuffer!!
                        // The bytes go through a hex string into an unsigned BigInteger, so
                        // neither wide values nor a set top bit can overflow or turn negative.
                        val bArr = buf.readByteArrayLE(startAddress, parameterItem.ParameterSize)
                        val s = bArr.toHexString(false)
                        val jValue = BigInteger(s, 16)
                        // Scale is applied in hundredths to stay in integer maths. Scale 0.1 gives
                        // a multiplier of 10, so a raw 300 becomes 300 × 10 / 100 = 30.0.
                        val multipleStr = (parameterItem.Scale * 100).toInt()
                        val realStr = jValue.toString()

                        // More than 13 digits at scale 1 are kept as exact integer text, because a
                        // double would lose the low digits.
                        if (realStr.length > 13 && parameterItem.Scale == 1f) {
                            parameterItem.CurrentValue = realStr
                        } else {
                            val f =
                                (jValue.multiply(BigInteger.valueOf(multipleStr.toLong()))).toDouble() / 100
                            parameterItem.CurrentValue = Utils.getFloatValue(String.format(Locale.CHINA, "%.1f", f))
                        }
                        // "时间" values are divided by 3600 and shown as a whole number: a raw 7200
                        // gives "2".
                        if ("时间" == parameterItem.ValueType) {
                            parameterItem.CurrentValue = String.format(Locale.CHINA, "%d", jValue.toInt() / 3600)
                        }
                        // Enum and read-only parameters are reformatted. "时间" shows two decimals
                        // with ".00" dropped, so 5400 gives "1.50" and 7200 gives "2". An editable
                        // non-enum value outside MinValue..MaxValue falls back to Default.
                        if ("枚举" == parameterItem.ValueType || !parameterItem.IsCanEdited) {
                            if ("时间" == parameterItem.ValueType) {
                                parameterItem.CurrentValue = String.format(Locale.CHINA, "%.2f", jValue.toFloat() / 3600)
                                if (parameterItem.CurrentValue.endsWith(".00"))
                                    parameterItem.CurrentValue = parameterItem.CurrentValue.removeSuffix(".00")
                            } else {
                                val fpfValue = (jValue.multiply(BigInteger.valueOf(multipleStr.toLong()))).toFloat() / 100
                                if (!(fpfValue >= parameterItem.MinValue.toFloat() &&
                                            fpfValue <= parameterItem.MaxValue.toFloat()) &&
                                    "枚举" != parameterItem.ValueType &&
                                    parameterItem.IsCanEdited
                                ) {
                                    parameterItem.CurrentValue = parameterItem.Default
                                } else if (parameterItem.IsCanEdited) {
                                    parameterItem.CurrentValue = Utils.getFloatValue(String.format(Locale.CHINA, "%.1f", fpfValue))
                                } else {
                                    // Read-only values above Int.MAX_VALUE are scaled in
                                    // BigInteger with a multiplier in tenths (Scale × 10, then ÷
                                    // 10), so the full integer is kept.
                                    if (jValue.compareTo(BigInteger("2147483647")) > 0) {
                                        val m = BigInteger.valueOf((parameterItem.Scale * 10).toInt().toLong())
                                        parameterItem.CurrentValue = ((jValue.multiply(m)).divide(BigInteger("10"))).toString()
                                    } else {
                                        parameterItem.CurrentValue = Utils.getFloatValue(String.format(Locale.CHINA, "%.1f", fpfValue))
                                    }
                                }
                            }
                        }
                        // "有符号数" values are treated as two's-complement 16-bit. Raw values from
                        // 32768 to 65535 get 65536 × scale subtracted, so a raw 65526 at Scale 1
                        // becomes -10.0.
                        if ("有符号数" == parameterItem.ValueType) {
                            val f = (jValue.multiply(BigInteger.valueOf(multipleStr.toLong()))).toFloat() / 100
                            if (jValue.toInt() / 32768 == 1) {
                                parameterItem.CurrentValue =
                                    Utils.getFloatValue(String.format(Locale.CHINA, "%.1f", f - 65536f * multipleStr / 100))
                            } else {
                                parameterItem.CurrentValue = Utils.getFloatValue(String.format(Locale.CHINA, "%.1f", f))
                            }
                        }
                        // A 3-byte "出厂日期" is printed from the last byte to the first, with "20"
                        // put before the value of bArr[2].
                        if ("出厂日期" == parameterItem.Name && bArr.size == 3) {  //特殊处理 出厂日期
                            parameterItem.CurrentValue = String.format(
                                Locale.CHINA,
                                "20%d-%d-%d",
                                Utils.byteToInt(bArr[2]),
                                Utils.byteToInt(bArr[1]),
                                Utils.byteToInt(bArr[0])
                            )
                        }
                    }
                }
            }
            // The offset advances even for skipped or hidden items, so later parameters still land
            // on the right bytes.
            startAddress += parameterItem.ParameterSize
        }
    }

    @SuppressLint("NotifyDataSetChanged")
    override fun onResume() {
        // Labels are refreshed on every resume, so a language change made on another screen shows
        // up when the user returns.
        super.onResume()
        setViewText()
        isStop = false
        // Foreground dispatch with null filters sends every scanned tag to this activity while it
        // is in front. processIntent then handles a tag intent delivered through onNewIntent,
        // since onResume always follows it.
        isHasNfc = if (null != mNfcAdapter) {
            mNfcAdapter?.enableForegroundDispatch(this, mPendingIntent, null, null)
            true
        } else {
            false
        }
        processIntent(intent)
    }

    /**
     * Android requires foreground dispatch to be disabled before the activity leaves the resumed
     * state, which is why it is turned off in onPause.
     */
    override fun onPause() {
        super.onPause()
        if (null != mNfcAdapter) {
            mNfcAdapter?.disableForegroundDispatch(this)
        }
    }

    /**
     * Only stores the new tag intent. It is handled in onResume, which the system calls right
     * after this.
     */
    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        setIntent(intent)
    }

    override fun onDestroy() {
        EventBus.getDefault().unregister(this)
        super.onDestroy()
        // Stops RingtoneService so it does not keep running after this screen is gone.
        stopService(Intent(this, RingtoneService::class.java))
    }

    /**
     * On the IO dispatcher, connects the raw NfcV technology for NfcVUtil, wraps the tag for the
     * ST SDK, stores it in App.myTag and reads its memory again. A failed NfcV connect is only
     * logged, and the ST tag read still runs.
     */
    private fun processIntent(intent: Intent?) {
        if (intent == null)
            return
        val tag = intent.getParcelableExtra<Tag>(NfcAdapter.EXTRA_TAG)
        if (tag != null) {
            lifecycleScope.launch(Dispatchers.IO) {
                try {
                    NfcV.get(tag)?.let {
                        it.connect()
                        mNfcVUtil = NfcVUtil(it)
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
                // App.myTag is replaced before readData, which reads through the shared App.myTag.
                val mNfcTag = NFCUtils.getNfcVTagFromTag(tag)
                if (mNfcTag != null) {
                    App.myTag = mNfcTag
                    readData(mNfcTag)
                }
            }
            // Clear the handled tag intent
            setIntent(null)
        }
    }


    @Throws(IOException::class)
    private fun readFuDanCurrent(): String? {
        // Splits the byte address into a 4-byte block number and an offset within it: address 7
        // gives block 1 with offset 3.
        val startAddress = mPwmCurrentAddress / 4  //地址
        val write = mPwmCurrentAddress % 4    //偏移
        var value: String? = null
        // At offset 3 the 16-bit value reaches into the next block, so a multi-block read is used
        // and bytes 3–4 of the result are taken. Otherwise a single block is read and its first
        // two bytes are used. Returns null when nothing usable came back.
        if (write > 2) {
            val array = mNfcVUtil?.readMultipleBlock(startAddress, 1)
            value = array?.let { array ->
                if (array.size > write + 1) {
                    val arr = array.readByteArrayLE(write, 2)
                    val s = arr.toHexString(false)
                    val vofd = BigInteger(s, 16)
                    vofd.toString()
                } else null
            }
        } else {
            val array = mNfcVUtil?.readOneBlockByte(startAddress)
            value = array?.let { array ->
                if (array.size > 1) {
                    val arr = array.readByteArrayLE(0, 2)
                    val s = arr.toHexString(false)
                    val vofd = BigInteger(s, 16)
                    vofd.toString()
                } else null
            }
        }
        return value
    }

    /**
     * Same decoding as readFuDanCurrent, but through the ST SDK tag in mPwmTag, so failures
     * surface as STException.
     */
    @Throws(STException::class)
    private fun readStCurrent(): String? {
        val startAddress = mPwmCurrentAddress / 4  //地址
        val write = mPwmCurrentAddress % 4    //偏移
        var value: String? = null
        if (write > 2) {
            val array = mPwmTag?.readMultipleBlock(startAddress, 1)
            value = array?.let { array ->
                if (array.size > write + 1) {
                    val arr = array.readByteArrayLE(write, 2)
                    val s = arr.toHexString(false)
                    val vofd = BigInteger(s, 16)
                    vofd.toString()
                } else null
            }
        } else {
            val array = mPwmTag?.readSingleBlock(startAddress)
            value = array?.let { array ->
                if (array.size > 1) {
                    val arr = array.readByteArrayLE(0, 2)
                    val s = arr.toHexString(false)
                    val vofd = BigInteger(s, 16)
                    vofd.toString()
                } else null
            }
        }
        return value
    }

    /**
     * Uses a cached "<productId>.json" when a non-empty file is found. An empty one is deleted and
     * the file is downloaded instead.
     */
    private fun getDownJson(pid: String) {
        jsonName = String.format("%s.json", pid)
        Log.e("Alex", "---getDownJson-1111---$jsonName")
        val jsFile = getFile(jsonName)
        if (jsFile != null) {
            if (jsFile.exists() && jsFile.length() > 0) {
                showData(jsFile)
                LogUtils.e("NFCPwmActivity", "---文件存在----$jsonName")
                return
            } else {
                jsFile.delete()
            }
        }
        val downJsonUrl = String.format(
            "http://soft.vendor.example?mod=io&op=api&type=ffile&sid=f-124&gid=85&filename=%s&token=YOUR_TOKEN",
            jsonName
        )
        lifecycleScope.launch {
            downJsonFile(this@NFCPwmActivity, jsonName, downJsonUrl)
        }
    }

    /**
     * Shows a progress dialog while the parent's bokeFileDownload runs and forwards its progress.
     * On success the file is loaded with showData; otherwise the screen closes, because there is
     * no description to show. The file is looked up again by jsonName, not by the name argument.
     */
    internal fun downJsonFile(context: Context, name: String, url: String) {
        Log.e("downJsonFile", "---下载文件链接---- $url")
        val dialog = DownFileDialog(this)
        dialog.setPopupGravity(Gravity.CENTER)
        dialog.showPopupWindow()
        lifecycleScope.launch {
            val isDownload = bokeFileDownload(name, url) { progress, _ ->
                dialog.updateProgress(progress)
            }
            if (isDownload && getFile(jsonName) != null) {
                showData(getFile(jsonName) as File)
                ToastUtils.showShort(getResString(R.string.down_ok, "down_ok"))
                dialog.updateProgress(100)
                dialog.dismiss()
                return@launch
            }
            ToastUtils.showShort(getResString(R.string.down_error, "down_error"))
            finish()
            dialog.dismiss()
        }
    }

    /**
     * Searches the "export-json" folder first and then the external files root, returning the
     * first file whose name contains the given text, so "a.json" also matches "copy_a.json".
     * Returns null when external storage is unavailable or nothing matches.
     */
    internal fun getFile(name: String): File? {
        val externalFilesDir = getExternalFilesDir("export-json")
        externalFilesDir?.listFiles()?.let {
            if (it.isNotEmpty()) {
                for (file in it) {
                    if (file.name.contains(name)) {
                        return file
                    }
                }
            }
        }

        getExternalFilesDir("")?.listFiles()?.let {
            if (it.isNotEmpty()) {
                for (file in it) {
                    if (file.name.contains(name)) {
                        return file
                    }
                }
            }
        }
        return null
    }

    /**
     * Files hold Base64 text of DES-encrypted JSON. The text is decoded, decrypted with a fixed
     * key and parsed into parentBean, and then setList rebuilds the list.
     */
    internal fun showData(jsFile: File) {
        val localJson = GetJsonDataUtil.getLocalJson(jsFile)
        if (TextUtils.isEmpty(localJson)) {
            ToastUtils.showLong(
                getResString(
                    R.string.the_configuration_file_is_empty,
                    "the_configuration_file_is_empty"
                )
            )
            return
        }
        try {
            val decodeBytes = Base64.decode(localJson, Base64.DEFAULT)
            val decStr = DesUtil.desDncrypt(decodeBytes, "KEY_HERE".toByteArray(StandardCharsets.UTF_8))
            if (!TextUtils.isEmpty(decStr)) {
                parentBean = GsonUtil.fromJson(decStr, PowerBean::class.java)
                setList()
            }
        } catch (e: Exception) {
            val message = e.message
            Log.e("NFCPwm", "showData Exception $message")
        }
    }

    // Linear interpolation of the current from the duty cycle table
    private fun getElectricCurrent(dutyCycle: Float): Int {
        // Finds the first curve point whose duty cycle is at least the input and interpolates from
        // the point before it. Example: duty 10, 50, 100 with currents 100, 500, 1000 and input 30
        // gives (500 − 100) / (50 − 10) × (30 − 10) + 100 = 300. Below the first point, the line
        // runs from (0, 0), so input 5 gives 50.
        if (dutyCycle == 0f) return 0
        var xi: Float = 0f
        var xi1: Float = 0f
        var y1: Float = 0f
        var y: Float = 0f
        // The first match ends the search, so the duty array is expected in ascending order.
        for ((index, value) in mDutyCycleArray.withIndex()) {
            if (dutyCycle <= value) {
                xi = value
                y = mElectricArray[index]
                if (index > 0) {
                    xi1 = mDutyCycleArray[index - 1]
                    y1 = mElectricArray[index - 1]
                }
                break
            }
        }
        // Above the last point, or with an empty curve, all four values stay 0. 0/0 is NaN, so the
        // result is 0; an input of 0 also returns 0 early.
        val cVar = ((y - y1) / (xi - xi1)) * (dutyCycle - xi1) + y1
        LogUtils.e("c111111", cVar, "dutyCycle", dutyCycle, xi1, xi, y1, y)
        return if (cVar.isNaN()) {
            0
        } else {
            LogUtils.e("c", cVar, cVar.roundToInt(), "dutyCycle", dutyCycle, xi1, xi, y1, y)
            cVar.roundToInt()
        }
    }

    override fun onStop() {
        // isStop is set before super.onStop and cleared in onResume. It is shared state of the
        // parent.
        isStop = true
        super.onStop()
    }

    /**
     * Hides the native views and hosts mBridgeWebView inside AgentWeb. It then registers the
     * JavaScript handlers the page calls (back, export, replace, write and data fetch) and pushes
     * the current description to the page. The "url" extra is AgentWeb's start page.
     */
    private fun initWeb() {
        if (intent.hasExtra("url")) {
            mUrl = intent.getStringExtra("url")
        }
        binding.toolbar.visibility = View.GONE
        binding.rvView.visibility = View.GONE
        binding.llBottom.visibility = View.GONE
        mAgentWeb = AgentWeb.with(this)
            .setAgentWebParent(
                binding.root,
                ConstraintLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT
                )
            ).useDefaultIndicator(-1, 2)
            .setWebViewClient(getWebViewClient())
            .setWebView(mBridgeWebView)
            .setSecurityType(AgentWeb.SecurityType.STRICT_CHECK)
            .createAgentWeb().ready().go(mUrl)
        mBridgeWebView?.let { webView ->
            webView.settings.apply {
                useWideViewPort = true
                domStorageEnabled = true
                loadWithOverviewMode = true
                javaScriptEnabled = true
                builtInZoomControls = true
                displayZoomControls = false
                allowFileAccess = false
                javaScriptCanOpenWindowsAutomatically = true
                loadsImagesAutomatically = true
                mixedContentMode = WebSettings.MIXED_CONTENT_ALWAYS_ALLOW
                cacheMode = WebSettings.LOAD_NO_CACHE
                domStorageEnabled = true
                databaseEnabled = false
                defaultTextEncodingName = "utf-8"
            }
            WebView.setWebContentsDebuggingEnabled(true)
            val url = "http://203.0.113.43:4173/pages/list/index"
            webView.loadUrl(url)
            // The page's back button closes the whole activity.
            webView.registerHandler("goBack") { data, _ ->
                LogUtils.d(this::class.simpleName, "goBack: $data")
                this.finish()
            }
            // A page export is checked and encrypted by exportFileByJson, the same path the native
            // export uses.
            webView.registerHandler("exportFile") { msg, _ ->
                LogUtils.d(this::class.simpleName, "exportFile: $msg")
                if (!TextUtils.isEmpty(msg)) {
                    exportFileByJson(msg)
                }
            }
            // Replacing a device is not done on this screen; the page only gets a warning toast.
            webView.registerHandler("replaceDevice") { msg, _ ->
                LogUtils.d(this::class.simpleName, "replaceFile: $msg")
                showWarnToast(getResString(R.string.paste_tip1, "paste_tip1"))
            }
            // The page sends a JSON array of PowerFunctionBean. Malformed content, or any other
            // parse error, shows a warning, and a non-empty list opens the write dialog.
            webView.registerHandler("writeData") { msg, _ ->
                LogUtils.d(this::class.simpleName, "writeData: $msg")
                if (!TextUtils.isEmpty(msg)) {
                    val typeToken = object : TypeToken<MutableList<PowerFunctionBean>>() {}.type
                    try {
                        val functionList:List<PowerFunctionBean> = GsonUtil.fromJson(msg, typeToken)
                        if (functionList.isNotEmpty()) {
                            jsCallWriteDialog(functionList)
                        }
                    } catch (e: JsonSyntaxException) {
                        showWarnToast(
                            getResString(R.string.operation_failed_content_error, "operation_failed_content_error")
                        )
                    } catch (e: java.lang.Exception) {
                        showWarnToast(
                            getResString(R.string.operation_failed_content_error, "operation_failed_content_error")
                        )
                    }
                }
            }
            webView.registerHandler("getJsonData") { data, function ->
                LogUtils.d(this::class.simpleName, "getJsonData: $data", function)
                // JSONObject.quote wraps the JSON in a quoted string literal, so the page receives
                // the whole description as one string value.
                val jsonData = GsonUtils.toJson(parentBean)
                LogUtils.d(this::class.simpleName, jsonData.length)
                function?.onCallBack(JSONObject.quote(jsonData))
            }
            webView.setJSWebViewClient(object : BridgeWebViewClient() {
                override fun onPageStarted(view: WebView, url: String, p2: Bitmap?) {
                    super.onPageStarted(view, url, p2)
                    LogUtils.d(this@NFCPwmActivity::class.simpleName, "onPageStarted: url = $url")
                }

                override fun onPageFinished(view: WebView, url: String) {
                    super.onPageFinished(view, url)
                    LogUtils.d(this@NFCPwmActivity::class.simpleName, "onPageFinished: url = $url")
                }
            })
            // Stored theme 0 means follow the system: night gives 1 and day gives 2. Other stored
            // values are passed through. The payload is Base64 of UTF-8 JSON with NO_WRAP, so it
            // contains no line breaks.
            parentBean?.let { bean ->
                bean.languageType = App.languageType
                val theme = SPUtils.getInstance().getInt("key_theme_select", 0)
                bean.themeType = if (theme == 0) {
                    val isNightMode = isNightModeEnabled()
                    if (!isNightMode) {
                        2
                    } else {
                        1
                    }
                } else {
                    theme
                }
                val jsonData = Base64.encodeToString(
                    GsonUtils.toJson(bean, PowerBean::class.java).toByteArray(Charsets.UTF_8),
                    Base64.NO_WRAP
                )
                webView.callHandler("getJsonData", jsonData) { data ->
                    data?.let { string ->
                        LogUtils.e("getJsonData", string)
                    }
                }
            }

        }
    }

    private fun getWebViewClient(): WebViewClient {
        return object : WebViewClient() {}
    }

    /**
     * True only when UiModeManager reports MODE_NIGHT_YES; automatic and other modes count as day.
     */
    private fun isNightModeEnabled(): Boolean {
        val uiModeManager = getSystemService(UI_MODE_SERVICE) as UiModeManager
        return (uiModeManager.nightMode == UiModeManager.MODE_NIGHT_YES)
    }

    /**
     * Copies ParameterItems from the edited list back into the matching displayed pages by
     * FunctionName before serializing, so the export carries the current values. The IDs of the
     * selected functions are recorded under a key for each product.
     */
    private fun exportFile() {
        parentBean?.let {
            val supportPages = it.SupportPages
            supportPages.forEach { pageBean ->
                if (pageBean.IsDisplay) {
                    for (oldBean in mFunctionList) {
                        if (oldBean.FunctionName == pageBean.FunctionName) {
                            pageBean.ParameterItems = oldBean.ParameterItems
                            break
                        }
                    }
                }
            }
            val json = GsonUtils.toJson(it)
            exportFileByJson(json)
            val recordFunctionIdList = arrayListOf<Int>()
            mFunctionAdapter.data.forEach { pageBean ->
                if (pageBean.isSelect) {
                    recordFunctionIdList.add(pageBean.FunctionId)
                }
            }
            App.instance?.userMMKV?.putString(
                "Record_selected_function_$mProductID",
                GsonUtils.toJson(recordFunctionIdList)
            )
        }
    }

    /**
     * In web mode the JSON must parse into a PowerBean with SupportPages before anything is
     * written. It is encrypted with the same key showData uses, so exported files load again
     * through showData, and it is saved under jsonName.
     */
    private fun exportFileByJson(json: String) {
        if (mIsWeb) {
            var isValidJson = false
            try {
                val t = GsonUtil.fromJson<PowerBean?>(json, PowerBean::class.java)
                if (t?.SupportPages != null) {
                    isValidJson = true
                }
            } catch (e: JsonSyntaxException) {

            }
            if (!isValidJson) {
                showErrorToast(getResString(R.string.export_failed, "export_failed"))
                return
            }
        }
        val desJsonString = DesUtil.encrypt(json, "KEY_HERE".toByteArray(StandardCharsets.UTF_8))
        val file = GetJsonDataUtil.saveFileToLocal(this, desJsonString, jsonName)
        if (file?.exists() == true) {
            Toaster.showLong(getResString(R.string.nfc_tip3, "nfc_tip3", file.path))
        }
    }


    /**
     * Applies the page's write request. Functions are selected by matching FunctionId, and values
     * are copied index by index only when both sides have the same number of parameters; otherwise
     * the current values stay. mSelectCount is set to the request size even when some IDs have no
     * match.
     */
    private fun jsCallWriteDialog(functionList: List<PowerFunctionBean>) {
        mSelectCount = functionList.size
        isDoWrite = true
        mFunctionList.forEach { functionBean ->
            functionBean.isSelect = false
            for (function in functionList) {
                if (function.FunctionId == functionBean.FunctionId) {
                    functionBean.isSelect = true
                    val lastIndex = functionBean.ParameterItems.size - 1
                    if (lastIndex >= 0 && lastIndex == function.ParameterItems.size - 1) {
                        for (i in 0..lastIndex) {
                            functionBean.ParameterItems[i].CurrentValue = function.ParameterItems[i].CurrentValue
                        }
                    }
                    break
                }
            }
        }
        // The dialog cannot be closed by back or by an outside tap. Only the cancel buttons clear
        // isDoWrite, and the write button starts the parent's autoWrite.
        writeDialog = QuickPopupBuilder.with(this@NFCPwmActivity)
            .contentView(R.layout.dialog_nfc_write)
            .config(
                QuickPopupConfig().backpressEnable(false)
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
                    ).gravity(Gravity.CENTER)
                    .backgroundColor(R.color.black_50)
                    .withClick(
                        R.id.tv_cancel
                    ) {
                        writeDialog?.dismiss()
                        isDoWrite = false
                    }.withClick(
                        R.id.tv_cancel1
                    ) {
                        writeDialog?.dismiss()
                        isDoWrite = false
                    }.withClick(
                        R.id.tv_write
                    ) {
                        autoWrite()
                    }
            )
            .build()
        writeDialog?.showPopupWindow()
        val ivLoading = writeDialog?.findViewById<AppCompatImageView>(R.id.iv_loading)
        // The Bluetooth variant hides the tip and first cancel button, shows the second cancel and
        // the write button, and uses the Bluetooth title.
        if (mIsUseBle) {
            val tvTip = writeDialog?.findViewById<AppCompatTextView>(R.id.tv_tip)
            val tvTitle = writeDialog?.findViewById<AppCompatTextView>(R.id.tv_title)
            val tvCancel = writeDialog?.findViewById<AppCompatTextView>(R.id.tv_cancel)
            val tvCancel1 = writeDialog?.findViewById<AppCompatTextView>(R.id.tv_cancel1)
            val tvWrite = writeDialog?.findViewById<AppCompatTextView>(R.id.tv_write)
            tvTip?.visibility = View.GONE
            tvCancel?.visibility = View.GONE
            tvCancel1?.visibility = View.VISIBLE
            tvWrite?.visibility = View.VISIBLE
            tvTitle?.text = getResString(R.string.ble_nfc_tip2, "ble_nfc_tip2")
        }
        // The loading animation is loaded through Glide, which can play the animated image.
        ivLoading?.let {
            Glide.with(this).load(R.mipmap.ic_loading).into(it)
        }
    }

    @SuppressLint("SetTextI18n")
    private fun setViewText() {
        // Language-map overrides are used only when a map is loaded; otherwise the Android
        // resources are set directly.
        if (App.languageMap.isNullOrEmpty()) {
            binding.tvSelectAll.setText(R.string.select_all)
            binding.tvRestoreFactory.setText(R.string.restore_factory)
            binding.tvWrite.setText(R.string.automatic_writing)
        } else {
            binding.tvSelectAll.text = getResString(R.string.select_all, "select_all")
            binding.tvRestoreFactory.text = getResString(R.string.restore_factory, "restore_factory")
            binding.tvWrite.text = getResString(R.string.automatic_writing, "automatic_writing")
        }
    }

    private fun getViewText(keyStr: String): String {
        // Returns empty text when no override exists for the key.
        return App.instance?.getViewTextOrNull(keyStr) ?: ""
    }

    /**
     * Prefers the text under keyStr in the app's language map and falls back to the Android
     * resource. The chosen text is used as a format pattern, so the "%s" in nfc_tip3 receives the
     * file path.
     */
    private fun getResString(resId: Int, keyStr: String, vararg args: Any?): String {
        val value = App.instance?.getViewTextOrNull(keyStr)
        return String.format(
            Locale.CHINA, if (value.isNullOrEmpty()) {
                getString(resId)
            } else {
                value
            }, *args
        )
    }

    //显示类型选择弹窗
    private fun showSelectTypeDialog(name: String) {
        // The chosen output type goes straight to saveFileByType along with the name the user
        // typed.
        val dialog = SelectTypeDialog(this)
        dialog.setTypeListener { type: Int ->
            saveFileByType(name, type)
        }
        dialog.showPopupWindow()
    }

    /**
     * Like exportFile, but with a name the user typed, a DeviceType that defaults to "1" when
     * missing, and the chosen output type.
     */
    private fun saveFileByType(name: String, type: Int) {
        val fileName = if (name.endsWith(".json")) {
            name
        } else {
            "$name.json"
        }
        parentBean?.let { bean ->
            if (bean.DeviceType == null) {
                bean.DeviceType = "1"
            }
            val supportPages = bean.SupportPages
            supportPages.forEach { pageBean ->
                if (pageBean.IsDisplay) {
                    for (oldBean in mFunctionList) {
                        if (oldBean.FunctionName == pageBean.FunctionName) {
                            pageBean.ParameterItems = oldBean.ParameterItems
                            break
                        }
                    }
                }
            }
            val json = GsonUtils.toJson(bean)
            exportFileToPhoneOrShare(json, fileName, type)
            val recordFunctionIdList = arrayListOf<Int>()
            mFunctionAdapter.data.forEach { pageBean ->
                if (pageBean.isSelect) {
                    recordFunctionIdList.add(pageBean.FunctionId)
                }
            }
            App.instance?.userMMKV?.putString(
                "Record_selected_function_$mProductID",
                GsonUtils.toJson(recordFunctionIdList)
            )
        }

    }

    /**
     * Type 1 only saves the file and shows its path. Any other type also offers the saved file to
     * other apps through ACTION_SEND with a content URI from UriUtils, because plain file URIs
     * cannot be shared across apps on current Android.
     */
    private fun exportFileToPhoneOrShare(json: String, name: String, type: Int) {
        if (mIsWeb) {
            var isValidJson = false
            try {
                val t = GsonUtil.fromJson<PowerBean?>(json, PowerBean::class.java)
                if (t?.SupportPages != null) {
                    isValidJson = true
                }
            } catch (e: JsonSyntaxException) {

            }
            if (!isValidJson) {
                showErrorToast(getResString(R.string.export_failed, "export_failed"))
                return
            }
        }
        // Encrypted with the same key showData decrypts with, so a shared or saved file can be
        // loaded again.
        val desJsonString = DesUtil.encrypt(json, "KEY_HERE".toByteArray(StandardCharsets.UTF_8))
        val fileName = if (name.endsWith(".json")) {
            name
        } else {
            "$name.json"
        }
        val file = GetJsonDataUtil.saveFileToLocal(this, desJsonString, fileName)
        if (file?.exists() == true) {
            if (type == 1) {
                Toaster.showLong(getResString(R.string.nfc_tip3, "nfc_tip3", file.path))
            } else {
                val intent = Intent()
                intent.setAction(Intent.ACTION_SEND)
                //FileProvider分享文件
                val uri = UriUtils.file2Uri(file)
                intent.putExtra(Intent.EXTRA_STREAM, uri)
                intent.setType("application/json")
                startActivity(Intent.createChooser(intent, "分享到..."))

            }
        }
    }

    /**
     * The name field is prefilled. OK is accepted only for non-empty text, and then the dialog
     * closes and asks for the save type.
     */
    private fun showNameInputDialog(name: String) {
        mNameInputDialog = QuickPopupBuilder.with(this)
            .contentView(R.layout.dialog_input_name)
            .config(
                QuickPopupConfig().backpressEnable(false)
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
                    ).gravity(Gravity.CENTER)
                    .backgroundColor(R.color.black_50)
                    .withClick(
                        R.id.tv_cancel
                    ) {
                        mNameInputDialog?.dismiss()
                    }.withClick(
                        R.id.tv_ok
                    ) {
                        val etName = mNameInputDialog?.findViewById<ShapeEditText>(R.id.et_name)
                        val name = etName?.text
                        if (!name.isNullOrEmpty() && !TextUtils.isEmpty(name.toString())) {
                            mNameInputDialog?.dismiss()
                            showSelectTypeDialog(name.toString())
                        }
                    }
            )
            .build()
        val etName = mNameInputDialog?.findViewById<ShapeEditText>(R.id.et_name)
        etName?.setText(name)
        mNameInputDialog?.showPopupWindow()
    }


}
