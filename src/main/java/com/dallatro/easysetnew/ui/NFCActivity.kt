package com.dallatro.easysetnew.ui

import android.app.PendingIntent
import android.content.Intent
import android.nfc.NfcAdapter
import android.nfc.Tag
import android.os.Build
import android.os.Bundle
import android.provider.Settings
import android.text.TextUtils
import android.view.View
import androidx.core.content.ContextCompat
import androidx.lifecycle.lifecycleScope
import com.blankj.utilcode.util.BarUtils
import com.blankj.utilcode.util.LogUtils
import com.blankj.utilcode.util.SPUtils
import com.dallatro.easysetnew.App
import com.dallatro.easysetnew.R
import com.dallatro.easysetnew.base.BaseBindingActivity
import com.dallatro.easysetnew.data.PowerBean
import com.dallatro.easysetnew.data.PowerFunctionBean
import com.dallatro.easysetnew.databinding.ActivityNfcBinding
import com.dallatro.easysetnew.interfaces.OnTipDialogListener
import com.dallatro.easysetnew.ui.ble.BleToNfcStepFragment
import com.dallatro.easysetnew.ui.dialog.DaliRepairDialog
import com.dallatro.easysetnew.ui.dialog.LoadingDialog
import com.dallatro.easysetnew.ui.dialog.VerifyErrorDialog
import com.dallatro.easysetnew.utils.NfcVUtil
import com.dallatro.easysetnew.utils.launch.IManageStartActivity
import com.hjq.language.MultiLanguages
import com.hjq.toast.Toaster
import com.st.st25sdk.type5.st25dvpwm.ST25DVPwmTag
import kotlinx.coroutines.launch
import razerdp.widget.QuickPopup

class NFCActivity : BaseBindingActivity<ActivityNfcBinding>() {

    //check language
    internal var languageBean: PowerBean? = null

    //device type
    private var mDevType = "0"

    private var parentBean: PowerBean? = null

    private var mIsProductTest = false

    // 蓝牙 连接状态
    private var mIsBleConnect = false

    var mJsonProductId = ""

    // 写入时的json产品id
    var mProductID = ""

    internal var mDoType = 0//0 write,1 read json

    internal var mSelectJson = false
    internal var misJumpPage = false

    private var mIsUseLocalJsonFile: Boolean = false
    private var mIsUseBle: Boolean = false

    internal var mNfcVUtil: NfcVUtil? = null
    internal var mBleToNfcFragment: BleToNfcStepFragment? = null

    private var mNfcAdapter: NfcAdapter? = null
    private var mPendingIntent: PendingIntent? = null
    private var isHasNfc = false

    private var mIsShowCopyDialog = false
    private lateinit var mLoadingDialog: LoadingDialog
    private var mDaliRepairDialog: DaliRepairDialog? = null
    private var mVerifyErrorDialog: VerifyErrorDialog? = null
    private var copyDialog: QuickPopup? = null
    private var writeDialog: QuickPopup? = null
    private var mCopyType = 0

    internal var mFilePath: String? = null

    private val mLocalFunMap = mutableMapOf<Int, Int>()
    private val mCopyDataMap = mutableMapOf<Int, ByteArray>()
    private var writeError = false

    private var mPowerFunctionBean: PowerFunctionBean? = null

    private var mFrequency = 0
    private var mDutyCycle = 0f
    private var mMaxElectricity = 0

    private var mNumberOfBytes = 0
    private var mStartAddress = 0

    var isWritePartNum = false
    var isDoWritePartNum = false

    private var writePwmData1 = byteArrayOf(0, 0, 0, 0)
    private var pwmData1 = byteArrayOf(2, 0, 0, 0)

    private val mDaliTempIdArr: Array<Int> = arrayOf(4096, 4112, 4128, 4136, 4184, 4192, 4200, 4208)
    private val mDaliDimIdArr: Array<Int> = arrayOf(4096, 4104, 4120, 4136)

    private val mDutyCycleArray = mutableListOf<Float>()
    private val mElectricArray = mutableListOf<Float>()

    //写入pwm概要信息前，获取到PWM的当前地址
    private var mPwmCurrentAddress = 52

    internal var mPwmTag: ST25DVPwmTag? = null
    private var mBuffer: ByteArray? = null

    private var mIsReadBuffer = false
    private var mIsSelectAdditional = false
    private var isHasNewApp = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        mIsUseBle = intent.getBooleanExtra("ble", false)
        if (mIsUseBle) {
            mBleToNfcFragment = BleToNfcStepFragment()
        }

        lifecycleScope.launch {
            checkLanguageVersion()
        }

        mIsProductTest = intent.getBooleanExtra("test", false)
        mIsShowCopyDialog = intent.getBooleanExtra("copy", false)
        val copyStr = getViewTextOrNull("home_type_3") ?: getString(R.string.home_type_3)
        val nfcStr = getViewTextOrNull("home_type_1") ?: getString(R.string.home_type_1)

        binding.tvTitle.text = if (!mIsShowCopyDialog) {
            nfcStr
        } else {
            copyStr
        }
        binding.btBack.setOnClickListener { this.finish() }

        //刷新状态颜色
        BarUtils.setStatusBarColor(this, ContextCompat.getColor(this, R.color.top_color1))

        mNfcAdapter = NfcAdapter.getDefaultAdapter(this)
        // In BLE mode the phone's own NFC is not needed, so the user is not asked to enable it.
        if (!mIsUseBle) {
            isOpenNFC()
        }

        //测试pwm写入pwm概要信息
        isWritePartNum = SPUtils.getInstance().getBoolean("enable_write_pwm_part_number_key", false)

        // Nothing happens until a product id has been taken from a JSON file.
        binding.tvWriteProductId.setOnClickListener {
            if (mJsonProductId.isNotEmpty()) {
                showWriteDialog()
            }
        }

        val pleaseTapBPageStr = getViewTextOrNull("please_tap_a_nfc_tag")
        if (!TextUtils.isEmpty(pleaseTapBPageStr)) {
            binding.tvTip.text = pleaseTapBPageStr
        }
        setViewVis()

        binding.ivImport.setOnClickListener {
            val intent = Intent(Intent.ACTION_OPEN_DOCUMENT).apply {
                addCategory(Intent.CATEGORY_OPENABLE)
                type = "application/json" // 设置MIME类型，指定文件类型,可修改!
            }
            (this as IManageStartActivity).startActivityForResult(intent) { resultCode, data ->
                ImportResultHandler(this).invoke(resultCode, data)
            }
        }

        binding.tvJson.setOnClickListener {
            mSelectJson = !mSelectJson
            // The BLE fragment keeps its own copy of the flag, so it is updated on every toggle.
            mBleToNfcFragment?.selectJson = mSelectJson
            binding.tvJson.setCompoundDrawablesWithIntrinsicBounds(
                if (mSelectJson) R.mipmap.ic_state_select else R.mipmap.ic_state_normal,
                0,
                0,
                0
            )
        }

        init()
    }

    /**
     * Asks the user to enable NFC when it is off, or reports that the phone has no NFC.
     */
    private fun isOpenNFC() {
        // Without an adapter the device has no NFC, so only a message is shown and no dialog.
        if (mNfcAdapter != null) {
            if (!mNfcAdapter!!.isEnabled) {
                val goOpenStr = getViewTextOrNull("cancel") ?: getString(R.string.cancel)
                val cancelStr = getViewTextOrNull("go_open") ?: getString(R.string.go_open)
                val okStr = getViewTextOrNull("nfc_open_tip") ?: getString(R.string.nfc_open_tip)
                showTipDialog(
                    goOpenStr,
                    cancelStr,
                    okStr,
                    false,
                    false,
                    false,
                    object : OnTipDialogListener {
                        override fun onClickOk() {
                            val intent = Intent(Settings.ACTION_NFC_SETTINGS)
                            startActivity(intent)
                            dismissDialog()
                        }

                        override fun onClickCancel() {
                            val nfcStr =
                                getViewTextOrNull("nfc_tip") ?: getString(R.string.nfc_tip)
                            Toaster.showLong(nfcStr)
                            dismissDialog()
                        }
                    })
            } else {
                dismissDialog()
            }
        } else {
            val noNfcStr = getViewTextOrNull("this_phone_does_not_support_nfc")
                ?: getString(R.string.this_phone_does_not_support_nfc)
            Toaster.showLong(noNfcStr)
        }
    }

    private fun init() {
        // SINGLE_TOP makes tag delivery reuse this activity through onNewIntent instead of
        // stacking a new copy.
        mPendingIntent = PendingIntent.getActivity(
            this,
            0,
            Intent(this, javaClass).addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP),
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                // Android 12 and later require an explicit mutability flag, and the system must be
                // able to add the tag extras to this intent, so it has to be mutable.
                PendingIntent.FLAG_MUTABLE
            } else {
                0
            }
        )
    }

    override fun onResume() {
        super.onResume()

        // Each resume clears the shared work mode, password, buffer and DALI map so nothing from
        // an earlier tag carries over to the next one.
        App.devWorkMode = "0"
        App.mUserInputPw = null
        App.mBuffer = null
        App.daliMap.clear()

        // Coming back from another page resets the JSON selection, product id and device type,
        // both here and in the BLE fragment.
        if (misJumpPage) {
            misJumpPage = false

            mIsUseLocalJsonFile = false
            mSelectJson = false
            mJsonProductId = ""
            mDevType = "0"

            parentBean = null
            mBleToNfcFragment?.let {
                it.selectJson = false
                it.parentBean = null
                it.mDevType = mDevType
            }

            binding.tvJson.visibility = View.GONE
        }

        // With no filters or tech lists, every tag scanned while this screen is in the foreground
        // is sent here.
        mNfcAdapter?.enableForegroundDispatch(this, mPendingIntent, null, null)
        isHasNfc = mNfcAdapter != null
        processIntent(intent)
        if (App.isLanguageChange) {
            MultiLanguages.updateAppLanguage(this)
            binding.tvTip.text =
                getViewTextOrNull("please_tap_a_nfc_tag") ?: getString(R.string.please_tap_a_nfc_tag)
            App.isLanguageChange = false
        }
    }

    override fun onPause() {
        super.onPause()
        try {
            // Foreground dispatch is turned off on every pause; an exception is only logged so
            // pausing still completes.
            mNfcAdapter?.disableForegroundDispatch(this)
        } catch (e: Exception) {
            LogUtils.e("mNfcAdapter---", e.message)
        }
    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        // Store the tag intent so the onResume that follows reads it in processIntent; without
        // this, getIntent() would still return the intent that started the screen.
        setIntent(intent)
    }

    private fun processIntent(intent: Intent?) {
        // Tags are dropped in BLE mode and while languageBean is still null, so a tap before the
        // language check finishes is ignored rather than queued.
        if (intent == null || mIsUseBle || languageBean == null) return

        val tag: Tag? = intent.getParcelableExtra(NfcAdapter.EXTRA_TAG)
        if (tag != null) {
            lifecycleScope.launch {
                processIntentTag(tag,this@NFCActivity)
            }

            // Clear the intent once the tag is handed off, so a later resume does not handle the
            // same tag a second time.
            setIntent(null)
        }
    }

    /**
     * 查找具有相同 FunctionId 的 PowerFunctionBean 对象
     * @param beanList PowerFunctionBean 对象列表
     * @return 按 FunctionId 分组的重复对象，如果没有找到则返回空 Map
     */
    fun findDuplicateBeans(beanList: List<PowerFunctionBean>): Map<Int, List<PowerFunctionBean>> {
        // For FunctionIds [1, 2, 1] this gives {1: [first, third]}; an empty list or one without
        // repeats gives an empty map.
        return beanList.groupBy { it.FunctionId }
            .filter { it.value.size > 1 } // 过滤出 FunctionId 重复的条目
    }

    /**
     * 根据只读json设置当前json
     * @param newItem 设置语言的PowerFunctionBean
     * @param languageItem 读取到的PowerFunctionBean
     */
    fun setItemLanguage(newItem: PowerFunctionBean, languageItem: PowerFunctionBean) {
        newItem.Others_FunctionName = languageItem.Others_FunctionName
        newItem.Others_Describe = languageItem.Others_Describe
        // the last parameter item is left out
        val size = newItem.ParameterItems.size - 2
        if (size > -1) {
            for (k in 0..size) {
                // A shorter languageItem simply leaves the remaining items of newItem unchanged.
                if (languageItem.ParameterItems.size > k) {
                    val paramsItem = newItem.ParameterItems[k]
                    val paramsItem2 = languageItem.ParameterItems[k]
                    paramsItem.Others_Name = paramsItem2.Others_Name
                    paramsItem.Others_Describe = paramsItem2.Others_Describe
                    val size21 = paramsItem.ParameterStatuses.size - 1
                    val size22 = paramsItem2.ParameterStatuses.size - 1
                    // Status names are copied only when newItem has at least one status and
                    // languageItem has at least as many; otherwise none of that item's statuses
                    // change.
                    if (size21 > -1 && size21 <= size22) {
                        for (s in 0..size21) {
                            val paramsItem3 = paramsItem.ParameterStatuses[s]
                            val paramsItem4 = paramsItem2.ParameterStatuses[s]
                            paramsItem3.Others_StatusName = paramsItem4.Others_StatusName
                        }
                    }
                }
            }
        }
    }
}
