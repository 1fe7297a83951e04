/*
 * Reads a tapped NFC tag, or works through a Bluetooth bridge fragment when started with the "ble"
 * extra. It derives a product id from the tag bytes, loads the matching encrypted JSON product
 * description, checks each function's stored checksum against the tag memory and then opens an
 * editor activity. The same screen copies DALI function blocks from one tag into another, writes a
 * product id to a tag and writes PWM frequency, duty and current values. Fields carry the shared
 * state: mBuffer holds the last tag dump, parentBean the decrypted product description,
 * languageBean the localized texts and mLocalFunMap the function table parsed from the tag. Tags
 * are ignored until checkLanguageVersion has set languageBean, and a tag delivered through
 * onNewIntent is only handled in the onResume that follows.
 */
package com.dallatro.easysetnew.ui

import android.annotation.SuppressLint
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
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
import androidx.lifecycle.lifecycleScope
import com.blankj.utilcode.util.BarUtils
import com.blankj.utilcode.util.GsonUtils
import com.blankj.utilcode.util.LogUtils
import com.blankj.utilcode.util.SPUtils
import com.blankj.utilcode.util.VibrateUtils
import com.bumptech.glide.Glide
import com.dallatro.easysetnew.App
import com.dallatro.easysetnew.Constants
import com.dallatro.easysetnew.R
import com.dallatro.easysetnew.base.BaseBindingActivity
import com.dallatro.easysetnew.data.Lang
import com.dallatro.easysetnew.data.PowerBean
import com.dallatro.easysetnew.data.PowerFunctionBean
import com.dallatro.easysetnew.data.VersionBean
import com.dallatro.easysetnew.databinding.ActivityNfcBinding
import com.dallatro.easysetnew.interfaces.OnTipDialogListener
import com.dallatro.easysetnew.ui.ble.BleToNfcStepFragment
import com.dallatro.easysetnew.ui.dialog.CommonTipDialog
import com.dallatro.easysetnew.ui.dialog.DaliRepairDialog
import com.dallatro.easysetnew.ui.dialog.DownFileDialog
import com.dallatro.easysetnew.ui.dialog.LoadingDialog
import com.dallatro.easysetnew.ui.dialog.VerifyErrorDialog
import com.dallatro.easysetnew.ui.pwm.NFCPwmActivity
import com.dallatro.easysetnew.utils.DesUtil
import com.dallatro.easysetnew.utils.GetJsonDataUtil
import com.dallatro.easysetnew.utils.NFCUtils
import com.dallatro.easysetnew.utils.NfcVUtil
import com.dallatro.easysetnew.utils.RingtoneService
import com.dallatro.easysetnew.utils.Utils
import com.dallatro.easysetnew.utils.readByteArrayBE
import com.dallatro.easysetnew.utils.readByteArrayLE
import com.dallatro.easysetnew.utils.toHexString
import com.dallatro.easysetnew.utils.writeByteArrayLE
import com.dallatro.easysetnew.utils.writeInt16BE
import com.hjq.http.EasyHttp
import com.hjq.http.lifecycle.ApplicationLifecycle
import com.hjq.http.listener.OnDownloadListener
import com.hjq.http.model.HttpMethod
import com.hjq.language.MultiLanguages
import com.hjq.toast.Toaster
import com.st.st25sdk.Helper
import com.st.st25sdk.NFCTag
import com.st.st25sdk.STException
import com.st.st25sdk.STException.STExceptionCode.ISO15693_BLOCK_IS_LOCKED
import com.st.st25sdk.STException.STExceptionCode.ISO15693_BLOCK_PROTECTED
import com.st.st25sdk.STException.STExceptionCode.TAG_NOT_IN_THE_FIELD
import com.st.st25sdk.STException.STExceptionCode.WRONG_SECURITY_STATUS
import com.st.st25sdk.type5.STType5PasswordInterface
import com.st.st25sdk.type5.STType5Tag
import com.st.st25sdk.type5.Type5Tag
import com.st.st25sdk.type5.st25dvpwm.ST25DVPwmTag
import java.io.File
import java.io.IOException
import java.lang.reflect.Type
import java.math.BigInteger
import java.util.Locale
import kotlin.math.roundToInt
import kotlinx.coroutines.launch
import razerdp.basepopup.BasePopupWindow
import razerdp.basepopup.QuickPopupBuilder
import razerdp.basepopup.QuickPopupConfig
import razerdp.util.animation.AlphaConfig
import razerdp.util.animation.AnimationHelper
import razerdp.util.animation.ScaleConfig
import razerdp.widget.QuickPopup
import rxhttp.RxHttp
import rxhttp.awaitResult
import rxhttp.toClass
import rxhttp.wrapper.utils.GsonUtil

@SuppressLint("CheckResult")
class NFCActivity : BaseBindingActivity<ActivityNfcBinding>() {
    companion object {
        /**
         * Value of mDoType that means a copy has finished. getCopyData sets it once a complete dim
         * or temp block set is captured, and the repair dialog's paste choice only goes ahead
         * while mDoType equals it.
         */
        const val DO_TYPE_WRITE_HAVE = 2
    }

    //check language
    internal var languageBean: PowerBean? = null

    //device type
    private var mDevType = "0"

    /**
     * Decrypted product description, set by getJsonPID or showData and cleared by onResume after
     * returning from the next page. setLanguage writes localized text into it, checkFunSum marks
     * its pages, and goNextActivity passes it on in a Bundle.
     */
    private var parentBean: PowerBean? = null

    /**
     * Taken from the "test" extra. When true, goNextActivity opens NFCProductActivity instead of
     * NFCDataActivity for ordinary tags.
     */
    private var mIsProductTest = false

    // 蓝牙 连接状态
    private var mIsBleConnect = false

    /**
     * Product id read from a local JSON file, namely the device-info item whose name holds the
     * config-number marker. It is empty when no file is loaded or parsing failed. While
     * mSelectJson is on, readData rejects a tag whose own id differs, and the write-product-id
     * button does nothing while it is empty.
     */
    var mJsonProductId = ""

    // 写入时的json产品id
    var mProductID = ""

    /**
     * 0表示未读写，1表示读取 2 表示读取完成 3 表示写入  4 表示写入成功
     */
    internal var mDoType = 0//0 write,1 read json

    /**
     * Toggled by the tvJson label and mirrored to the Bluetooth fragment. When true, a tag only
     * counts as read if its product id equals mJsonProductId.
     */
    internal var mSelectJson = false
    /**
     * Set by goNextActivity just before leaving. The next onResume sees it and clears the
     * local-file choice, product data and device type, so the screen starts fresh.
     */
    internal var misJumpPage = false

    /**
     * Set only by confirming showImportDialog and cleared on return. It is forwarded to the next
     * activity, and it lets the PWM branch of goNextActivity continue even when reading blocks 244
     * and 245 failed.
     */
    private var mIsUseLocalJsonFile: Boolean = false
    /**
     * From the "ble" extra. When true, processIntent ignores NFC intents, isOpenNFC is not called
     * and writePassword reports success without touching a tag.
     */
    private var mIsUseBle: Boolean = false

    /**
     * Raw-block helper used for the UID-prefix read path, PWM blocks 244 and 245, the stored
     * current and 4-byte passwords. Every use is null-checked, so when it is unset those reads
     * yield null, those writes are skipped and writePassword returns false on that path.
     */
    internal var mNfcVUtil: NfcVUtil? = null
    /**
     * Created in onCreate only when mIsUseBle is true, so every mBleToNfcFragment?. call does
     * nothing in plain NFC mode.
     */
    internal var mBleToNfcFragment: BleToNfcStepFragment? = null

    /**
     * Null when the device has no NFC hardware. isOpenNFC then only shows a toast, and the
     * foreground dispatch calls in onResume and onPause are skipped.
     */
    private var mNfcAdapter: NfcAdapter? = null
    /**
     * Built once in init and handed to enableForegroundDispatch on every resume.
     */
    private var mPendingIntent: PendingIntent? = null
    private var isHasNfc = false

    /**
     * From the "copy" extra. It switches the title to the copy text and makes setViewVis open the
     * copy/paste repair dialog instead of waiting for a normal read.
     */
    private var mIsShowCopyDialog = false
    /**
     * Assigned only in checkLanguageVersion, right before the version request. Its dismiss calls
     * run in that request's callbacks and in downLanguageFile, which is only reached from there.
     */
    private lateinit var mLoadingDialog: LoadingDialog
    private var mDaliRepairDialog: DaliRepairDialog? = null
    private var mVerifyErrorDialog: VerifyErrorDialog? = null
    /**
     * Function ids whose checksum failed in checkFunSum. The verify dialog's listener captures
     * this same list object, so showVerifyErrorDialog clears and refills it rather than replacing
     * it, which keeps a reused dialog in sync.
     */
    private val mVerifyDefaultIds = mutableListOf<Int>()
    /**
     * Copy/paste progress popup. getCopyData and doPaste update its title when it is present.
     */
    private var copyDialog: QuickPopup? = null
    /**
     * Product-id write popup. writePassword, writePwm and showSuccess change its title and loading
     * image.
     */
    private var writeDialog: QuickPopup? = null
    /**
     * 拷贝数据模式
     * 1：拷贝板子有的调光数据
     * 2：拷贝板子有的色温数据
     *
     */
    private var mCopyType = 0

    internal var mFilePath: String? = null

    //key为功能id   value为本地文件功能所在的起始地址
    private val mLocalFunMap = mutableMapOf<Int, Int>()
    /**
     * Blocks captured from the source tag by getCopyData, keyed by function id. They stay until
     * the next copy, and doPaste requires the target tag to list exactly the same ids.
     */
    private val mCopyDataMap = mutableMapOf<Int, ByteArray>()
    /**
     * Set on the first STException inside writePassword so that one retry is made. A second
     * failure while it is set shows the error and returns false. A call with reset=true clears it,
     * and doPaste makes that call when it is still set after writing.
     */
    private var writeError = false

    /**
     * The function with id 0x3200 from the local JSON, kept by getJsonPID. writePwm reads its item
     * 0 as the frequency choice and its item 1 as the current.
     */
    private var mPowerFunctionBean: PowerFunctionBean? = null

    // 频率，占空比
    private var mFrequency = 0 // 频率
    /**
     * Duty cycle in percent, as returned by getDutyCycle for the current being written.
     */
    private var mDutyCycle = 0f
    /**
     * Taken from the 0x3200 item list in getJsonPID and copied into item 1's MaxValue there.
     */
    private var mMaxElectricity = 0

    /**
     * Byte count expected from the last full read: memory size minus mStartAddress. readData
     * compares what it actually got against it to detect a short read.
     */
    private var mNumberOfBytes = 0
    /**
     * Never reassigned in this class, so dumps start at byte 0 and offsets into mBuffer equal tag
     * addresses.
     */
    private var mStartAddress = 0

    /**
     * Read in onCreate from the "enable_write_pwm_part_number_key" preference. It controls whether
     * the write-product-id button is visible.
     */
    var isWritePartNum = false
    /**
     * True while the product-id write popup is open. The popup's dismiss listener resets it.
     */
    var isDoWritePartNum = false

    /**
     * Four-byte block that writePwm writes to block 244. The scaled duty value is copied into it
     * on each call. Because it is a field, bytes not overwritten keep their values from earlier
     * writes.
     */
    private var writePwmData1 = byteArrayOf(0, 0, 0, 0)
    /**
     * Four-byte block that writePwm writes to block 245. Byte 0 is replaced with the frequency
     * index before each write, and the other bytes keep these initial values.
     */
    private var pwmData1 = byteArrayOf(2, 0, 0, 0)

    /**
     * Function ids of the colour-temperature set (eight ids). For copy/paste, a source tag must
     * list exactly these ids or exactly the dim set.
     */
    private val mDaliTempIdArr: Array<Int> = arrayOf(4096, 4112, 4128, 4136, 4184, 4192, 4200, 4208)
    /**
     * Function ids of the dim set (four ids). 4096 and 4136 appear in both arrays.
     */
    private val mDaliDimIdArr: Array<Int> = arrayOf(4096, 4104, 4120, 4136)

    // 电流和占空比 的拟合点
    private val mDutyCycleArray = mutableListOf<Float>()
    /**
     * Current points of the current-to-duty curve, paired by index with mDutyCycleArray.
     * getJsonPID refills both from the 0x3200 items, and getDutyCycle reads them.
     */
    private val mElectricArray = mutableListOf<Float>()

    //写入pwm概要信息前，获取到PWM的当前地址
    private var mPwmCurrentAddress = 52

    /**
     * ST25DVPwmTag used by the second branch of writePwm, which does nothing while it is null.
     */
    internal var mPwmTag: ST25DVPwmTag? = null   // PWM电流输出
    /**
     * Last tag dump, starting at mStartAddress. readData and getCopyData both overwrite it;
     * readData clears it first, so a failed read leaves it null, and checkFunSum stops while it is
     * null.
     */
    private var mBuffer: ByteArray? = null

    /**
     * Set once a dump has been read, and forwarded to NFCDataActivity or NFCProductActivity as
     * "mIsReadBuffer".
     */
    private var mIsReadBuffer = false
    /**
     * Choice made in the repair dialog. doPaste writes it into byte 0 of the 4136 block before
     * pasting.
     */
    private var mIsSelectAdditional = false // 是否选择了附加功能
    private var isHasNewApp = false

    /**
     * Reads the mode extras, starts the language check in the background, sets up the title and
     * click handlers, and finally builds the dispatch PendingIntent. The fragment must exist
     * before setViewVis runs, because setViewVis adds or shows it.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        mIsUseBle = intent.getBooleanExtra("ble", false)
        // The bridge fragment is only created in Bluetooth mode.
        if (mIsUseBle) {
            mBleToNfcFragment = BleToNfcStepFragment()
        }

        // Runs asynchronously. processIntent ignores tags until this sets languageBean, so a tag
        // tapped before the language file is ready is not handled.
        lifecycleScope.launch {
            checkLanguageVersion()
        }

        mIsProductTest = intent.getBooleanExtra("test", false)
        mIsShowCopyDialog = intent.getBooleanExtra("copy", false)
        // Every user-visible text first tries the downloaded language text through
        // getViewTextOrNull and falls back to the string resource when there is no entry.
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

        // The adapter is looked up even in Bluetooth mode; only the enable prompt is skipped
        // there.
        mNfcAdapter = NfcAdapter.getDefaultAdapter(this)
        if (!mIsUseBle) {
            isOpenNFC()
        }

        //测试pwm写入pwm概要信息
        isWritePartNum = SPUtils.getInstance().getBoolean("enable_write_pwm_part_number_key", false)
        binding.tvWriteProductId.visibility = if (isWritePartNum) View.VISIBLE else View.GONE

        // The click does nothing until a local JSON has supplied mJsonProductId.
        binding.tvWriteProductId.setOnClickListener {
            if (mJsonProductId.isNotEmpty()) {
                showWriteDialog()
            }
        }

        val pleaseTapBPageStr = getViewTextOrNull("please_tap_a_nfc_tag")
        // The layout's prompt is replaced only when the language file has a non-empty text for it.
        if (!TextUtils.isEmpty(pleaseTapBPageStr)) {
            binding.tvTip.text = pleaseTapBPageStr
        }
        // Depends on mIsUseBle, mIsShowCopyDialog and the fragment, which is why it runs after the
        // extras are read and the fragment is created.
        setViewVis()

        binding.ivImport.setOnClickListener {
            // Lets the user pick a JSON file through the system document picker. The result goes
            // to ImportFileResultListener.
            val intent = Intent(Intent.ACTION_OPEN_DOCUMENT).apply {
                addCategory(Intent.CATEGORY_OPENABLE)
                type = "application/json" // 设置MIME类型，指定文件类型,可修改!
            }
            startActivityForResult(intent) { resultCode, data ->
                ImportFileResultListener(this).invoke(resultCode, data)
            }
        }

        binding.tvJson.setOnClickListener {
            // Toggling only changes the flag, the fragment's copy and the check icon. The id
            // comparison itself happens later, in readData.
            mSelectJson = !mSelectJson
            mBleToNfcFragment?.setSelectJson(mSelectJson)
            binding.tvJson.setCompoundDrawablesWithIntrinsicBounds(
                if (mSelectJson) R.mipmap.ic_state_select else R.mipmap.ic_state_normal,
                0,
                0,
                0
            )
        }

        // init must run before the first onResume, which passes mPendingIntent to
        // enableForegroundDispatch.
        init()
    }

    /**
     * Asks the user to enable NFC when it is off, or reports that the phone has no NFC.
     */
    private fun isOpenNFC() {
        if (mNfcAdapter != null) {
            // The prompt appears only when NFC is off. When NFC is already on, dismissDialog is
            // called instead.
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
                            // Opens the system NFC settings. Coming back runs onResume again,
                            // which re-enables foreground dispatch, but the prompt itself is not
                            // shown again.
                            val intent = Intent(Settings.ACTION_NFC_SETTINGS)
                            startActivity(intent)
                            dismissDialog()
                        }

                        override fun onClickCancel() {
                            // Declining only shows a reminder toast.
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

    /**
     * Builds the intent that foreground dispatch fires when a tag is discovered. It targets this
     * same activity with FLAG_ACTIVITY_SINGLE_TOP, so the running instance receives the tag in
     * onNewIntent rather than a new instance being created.
     */
    private fun init() {
        mPendingIntent = PendingIntent.getActivity(
            this,
            0,
            Intent(this, javaClass).addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP),
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                PendingIntent.FLAG_MUTABLE
            } else {
                0
            }
        )
    }

    /**
     * Runs on first start, on every return and after each onNewIntent. It clears the global work
     * mode, entered password, buffer and DALI map before looking at the intent, so data from an
     * earlier tag is not reused.
     */
    override fun onResume() {
        super.onResume()

        App.devWorkMode = "0"
        App.mUserInputPw = null
        App.mBuffer = null
        App.daliMap.clear()

        // After returning from the next page, the local-file choice, JSON product id, device type
        // and parentBean are reset here and in the fragment, and the JSON toggle is hidden.
        if (misJumpPage) {
            misJumpPage = false

            mIsUseLocalJsonFile = false
            mSelectJson = false
            mJsonProductId = ""
            mDevType = "0"

            parentBean = null
            mBleToNfcFragment?.let {
                it.setSelectJson(false)
                it.parentBean = null
                it.mDevType = mDevType
            }

            binding.tvJson.visibility = View.GONE
        }

        // Null filters and tech lists route every discovered tag to this activity while it is in
        // the foreground.
        mNfcAdapter?.enableForegroundDispatch(this, mPendingIntent, null, null)
        isHasNfc = mNfcAdapter != null
        // onNewIntent stored the tag intent with setIntent, and onResume follows it, so this is
        // where a freshly tapped tag gets processed.
        processIntent(intent)
        // Re-applies the app language and the prompt after a language change made elsewhere, then
        // clears the flag so this happens only once.
        if (App.isLanguageChange) {
            MultiLanguages.updateAppLanguage(this)
            binding.tvTip.text =
                getViewTextOrNull("please_tap_a_nfc_tag") ?: getString(R.string.please_tap_a_nfc_tag)
            App.isLanguageChange = false
        }
    }

    /**
     * Foreground dispatch has to be turned off before the activity leaves the foreground. Any
     * exception here is only logged.
     */
    override fun onPause() {
        super.onPause()
        try {
            mNfcAdapter?.disableForegroundDispatch(this)
        } catch (e: Exception) {
            LogUtils.e("mNfcAdapter---", e.message)
        }
    }

    /**
     * Only stores the intent; processing waits for the onResume that follows.
     */
    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        setIntent(intent)
    }

    /**
     * Tags are skipped in Bluetooth mode and while languageBean is still null.
     */
    private fun processIntent(intent: Intent?) {
        if (intent == null || mIsUseBle || languageBean == null) return

        val tag: Tag? = intent.getParcelableExtra(NfcAdapter.EXTRA_TAG)
        if (tag != null) {
            // Tag handling runs in the lifecycle scope, so it is cancelled if the activity is
            // destroyed.
            lifecycleScope.launch {
                processIntent(tag,this@NFCActivity)
            }

            // Clearing the intent keeps the next onResume from handling the same tag twice.
            setIntent(null)
        }
    }

    /**
     * 查找具有相同 FunctionId 的 PowerFunctionBean 对象
     * @param beanList PowerFunctionBean 对象列表
     * @return 按 FunctionId 分组的重复对象，如果没有找到则返回空 Map
     */
    fun findDuplicateBeans(beanList: List<PowerFunctionBean>): Map<Int, List<PowerFunctionBean>> {
        // Example: ids [1, 2, 1] give {1: [first, third]}. Id 2 is dropped because it occurs only
        // once.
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
                // When the language list is shorter, the remaining items simply stay untranslated.
                if (languageItem.ParameterItems.size > k) {
                    val paramsItem = newItem.ParameterItems[k]
                    val paramsItem2 = languageItem.ParameterItems[k]
                    paramsItem.Others_Name = paramsItem2.Others_Name
                    paramsItem.Others_Describe = paramsItem2.Others_Describe
                    val size21 = paramsItem.ParameterStatuses.size - 1
                    val size22 = paramsItem2.ParameterStatuses.size - 1
                    // Status names are copied only when the language item has at least as many
                    // statuses, so no index runs past either list.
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

    /**
     * Copies localized names and descriptions from languageBean into parentBean's pages, and does
     * nothing unless both are set. Each page is classed as device info (name starts with the
     * device-info marker), product info (name contains the product-info marker) or ordinary. Each
     * class matches language pages in its own way.
     */
    private fun setLanguage(productId: String) {
        if (parentBean != null && languageBean != null) {
            languageBean?.let { languageBean ->
                var duplicateBeans: Map<Int, List<PowerFunctionBean>>? = null
                if (languageBean.SupportPages != null) {
                    // Language pages that share a FunctionId are variants for different products.
                    // They are picked by product id below.
                    duplicateBeans = findDuplicateBeans(languageBean.SupportPages!!)
                }
                parentBean?.let { parentBean ->
                    for (newItem in parentBean.SupportPages!!) {
                        var isPage = 0 //判断是否为设备信息还是 产品信息
                        if (newItem.FunctionName.startsWith("设备信息")) {
                            isPage = 1
                        } else if (newItem.FunctionName.contains("产品信息")) {
                            isPage = 2
                        }

                        var isSetLangueage = false
                        var languageList: List<PowerFunctionBean>? = null

                        // Variants are only considered for ordinary pages.
                        if (isPage == 0 && duplicateBeans?.isNotEmpty() == true && duplicateBeans.containsKey(
                                newItem?.FunctionId
                            )
                        ) {
                            languageList = duplicateBeans[newItem?.FunctionId]
                        }

                        if (languageList?.isNotEmpty() == true) {
                            // A variant applies when any of its RelatedMaterialNumbers is a
                            // substring of productId. The break only leaves the inner loop, so
                            // when several variants match, the last one wins.
                            for (languageItem in languageList) {
                                if (languageItem.RelatedMaterialNumbers != null) {
                                    for (relatedMaterialNumbers in languageItem.RelatedMaterialNumbers!!) {
                                        if (productId.contains(relatedMaterialNumbers)) {
                                            setItemLanguage(newItem, languageItem)
                                            isSetLangueage = true
                                            break
                                        }
                                    }
                                }
                            }

                        }

                        // Fallback when no variant matched. The first language page of the same
                        // class is used, and the following break ends the scan.
                        if (!isSetLangueage && languageBean.SupportPages != null) {
                            for (languageItem in languageBean.SupportPages!!) {
                                // Device info. With equal item counts, items are copied by index;
                                // with different counts, each item is matched by Name.
                                if (isPage == 1 && languageItem.FunctionName.startsWith("设备信息")) {
                                    newItem?.Others_FunctionName = languageItem?.Others_FunctionName
                                    newItem?.Others_Describe = languageItem?.Others_Describe
                                    val num = newItem.ParameterItems.size - 1
                                    val num2 = languageItem.ParameterItems.size - 1
                                    if (num >= 0) {
                                        // Equal counts, for example 4 and 4: items 0..3 are copied
                                        // pairwise. Statuses are copied only when the language
                                        // item has at least as many.
                                        if (num == num2) {
                                            var num4 = 0
                                            if (num >= 0) {
                                                while (true) {
                                                    val bean = newItem.ParameterItems[num4]
                                                    val bean2 = languageItem.ParameterItems[num4]
                                                    bean.Others_Name = bean2.Others_Name
                                                    bean.Others_Describe = bean2.Others_Describe
                                                    val num5: Int = bean.ParameterStatuses.size - 1
                                                    val num6 = bean2.ParameterStatuses.size - 1
                                                    if (num5 >= 0 && num5 <= num6 && num5 >= 0) {
                                                        var num7 = 0
                                                        while (true) {
                                                            bean.ParameterStatuses[num7].Others_StatusName =
                                                                bean2.ParameterStatuses[num7].Others_StatusName
                                                            if (num7 != num5) {
                                                                num7++
                                                                continue
                                                            }
                                                            break
                                                        }
                                                    }
                                                    if (num4 != num) {
                                                        num4++
                                                        continue
                                                    }
                                                    break
                                                }
                                            }
                                        } else if (num >= 0) {
                                            var num8 = 0
                                            while (true) {
                                                val bean3 = newItem?.ParameterItems!![num8]
                                                if (num2 >= 0) {
                                                    var num9 = 0
                                                    while (true) {
                                                        val bean4 =
                                                            languageItem.ParameterItems[num9]
                                                        if (bean3.Name == bean4.Name) {
                                                            bean3.Others_Name = bean4.Others_Name
                                                            bean3.Others_Describe =
                                                                bean4.Others_Describe
                                                            val num10 = bean3.ParameterStatuses.size - 1
                                                            val num11 = bean4.ParameterStatuses.size - 1
                                                            if (num10 >= 0 && num10 <= num11 && num10 >= 0) {
                                                                var num12 = 0
                                                                while (true) {
                                                                    bean3.ParameterStatuses[num12].Others_StatusName =
                                                                        bean4.ParameterStatuses[num12].Others_StatusName
                                                                    if (num12 != num10) {
                                                                        num12++
                                                                        continue
                                                                    }
                                                                    break
                                                                }
                                                            }
                                                            break
                                                        }
                                                        if (num9 != num2) {
                                                            num9++
                                                            continue
                                                        }
                                                        break
                                                    }
                                                }
                                                if (num8 != num) {
                                                    num8++
                                                    continue
                                                }
                                                break
                                            }
                                        }
                                    }
                                    break
                                } else if (isPage == 2 && languageItem.FunctionName.contains("产品信息")) {
                                    newItem?.Others_FunctionName = languageItem.Others_FunctionName
                                    newItem?.Others_Describe = languageItem.Others_Describe
                                    val num13 = newItem?.ParameterItems!!.size - 2
                                    val num14 = languageItem.ParameterItems.size - 1
                                    var num15 = 0
                                    if (num13 >= 0 && num13 == num14 && num13 >= 0) {
                                        while (true) {
                                            val bean5 = newItem.ParameterItems!![num15]
                                            val bean6 = languageItem.ParameterItems[num15]
                                            bean5.Others_Name = bean6.Others_Name
                                            bean5.Others_Describe = bean6.Others_Describe
                                            val num16: Int =
                                                bean5.ParameterStatuses.size - 1
                                            val num17 = bean6.ParameterStatuses.size - 1
                                            if (num16 >= 0 && num16 <= num17 && num16 >= 0) {
                                                var num18 = 0
                                                while (true) {
                                                    bean5.ParameterStatuses[num18].Others_StatusName =
                                                        bean6.ParameterStatuses[num18].Others_StatusName
                                                    if (num18 != num16) {
                                                        num18++
                                                        continue
                                                    }
                                                    break
                                                }
                                            }
                                            if (num15 != num13) {
                                                num15++
                                                continue
                                            }
                                            break
                                        }
                                    }
                                    break
                                } else if (isPage == 0 && newItem?.FunctionId == languageItem.FunctionId) {
                                    newItem?.Others_FunctionName = languageItem?.Others_FunctionName
                                    newItem?.Others_Describe = languageItem?.Others_Describe
                                    val num19 = newItem?.ParameterItems!!.size - 2
                                    val num20 = languageItem.ParameterItems.size - 1
                                    var num21 = 0
                                    if (num19 > -1 && num19 >= 0) {
                                        while (true) {
                                            if (languageItem.ParameterItems.size > num21) {
                                                val bean7 =
                                                    newItem?.ParameterItems!![num21]
                                                val bean8 = languageItem.ParameterItems[num21]
                                                bean7.Others_Name = bean8.Others_Name
                                                bean7.Others_Describe = bean8.Others_Describe
                                                val num22: Int = bean7.ParameterStatuses.size - 1
                                                val num23 =
                                                    bean8.ParameterStatuses.size - 1
                                                if (num22 >= 0 && num22 <= num23 && num22 >= 0) {
                                                    var num24 = 0
                                                    while (true) {
                                                        bean7.ParameterStatuses[num24].Others_StatusName =
                                                            bean8.ParameterStatuses[num24].Others_StatusName
                                                        if (num24 != num22) {
                                                            num24++
                                                            continue
                                                        }
                                                        break
                                                    }
                                                }
                                            }
                                            if (num21 != num19) {
                                                num21++
                                                continue
                                            }
                                            break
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
     * Applies localization, records that the screen is being left, then picks the next screen.
     * Device type "1" and ST25DVPwmTag tags go to NFCPwmActivity; other tags go to NFCDataActivity
     * or, in product-test mode, NFCProductActivity. The product description travels in a Bundle
     * under "data" and the id under "jsonName".
     */
    private fun goNextActivity(productId: String) {
        setLanguage(productId)
        misJumpPage = true
        if (mDevType == "1") {
            val intent = Intent(this, NFCPwmActivity::class.java)
            var pwmData: ByteArray? = null
            var pwmData1: ByteArray? = null

            // For manufacturer type 2, PWM blocks 244 and 245 and the stored current are read from
            // the tag and passed along as extras.
            if (App.mManufacturerType == 2) {
                mNfcVUtil?.also {
                    pwmData = mNfcVUtil?.readMemory(244)
                }
                mNfcVUtil?.also {
                    pwmData1 = mNfcVUtil?.readMemory(245)
                }
                val current: String? = readFuDanCurrent()
                if (!TextUtils.isEmpty(current)) {
                    LogUtils.e("current------", current)
                    intent.putExtra("current", current)
                }
                intent.putExtra("pwmData", pwmData)
                intent.putExtra("pwmData1", pwmData1)
                // Without a local file, a failed block read stops here with a toast, even though
                // misJumpPage is already true at this point.
                if (!mIsUseLocalJsonFile && (pwmData == null || pwmData1 == null)) {
                    Toaster.showLong(R.string.error_while_reading_the_tag)
                    return
                }
            }

            var bundle = Bundle()
            bundle.putParcelable("item", parentBean)
            intent.putExtra("data", bundle)

            intent.putExtra("jsonName", productId)
            intent.putExtra("isUseLocalJsonFile", mIsUseLocalJsonFile)
            startActivity(intent)
        } else {
            if (App.myTag is ST25DVPwmTag) {
                val intent = Intent(this, NFCPwmActivity::class.java)

                var bundle = Bundle()
                bundle.putParcelable("item", parentBean)
                intent.putExtra("data", bundle)

                intent.putExtra("jsonName", productId)
                intent.putExtra("isUseLocalJsonFile", mIsUseLocalJsonFile)
                startActivity(intent)
            } else {
                val activity: Intent = if (!mIsProductTest) {
                    Intent(this, NFCDataActivity::class.java)
                } else {
                    Intent(this, NFCProductActivity::class.java)
                }
                var bundle = Bundle()
                bundle.putParcelable("item", parentBean)
                activity.putExtra("data", bundle)
                activity.putExtra("jsonName", productId)
                activity.putExtra("isUseLocalJsonFile", mIsUseLocalJsonFile)
                activity.putExtra("mIsReadBuffer", mIsReadBuffer)
                // "isWeb" is the inverse of the stored "use_native_view" flag. It is true when the
                // flag or the store is missing.
                activity.putExtra(
                    "isWeb",
                    !(App.instance?.userMMKV?.decodeBool("use_native_view", false) ?: false)
                )
                startActivity(activity)
            }
        }
    }

    @Throws(STException::class, IOException::class)
    fun readData(nfcTag: NFCTag?): Boolean {
        var isgetAccess = false
        mBuffer = null
        App.myTag?.let { myTag ->
            //判断是否为FDW90
            if (myTag.uidString.startsWith("E01D90")) {
                // The flag is global and set on every read, so later screens can see which read
                // path the current tag took.
                App.mIsFDW90 = true
                mNfcVUtil?.let {
                    val data0 = mNfcVUtil?.readMultipleBlock(0, 63)
                    val data64 = mNfcVUtil?.readMultipleBlock(64, 63)
                    if (data0!=null && data64!=null){
                        // Both halves must succeed. If either is null, mBuffer stays null and only
                        // the error toast appears.
                        mBuffer =  data0 + data64
                    }else{
                        runOnUiThread {
                            Toaster.showLong(
                                String.format(
                                    Locale.CHINA,
                                    getViewTextOrNull("error_during_read_operation")
                                        ?: getString(R.string.error_during_read_operation),
                                    0
                                )
                            )
                        }
                    }

                }
                // mBuffer is cleared before the reads, so after a failed read this block is
                // skipped.
                mBuffer?.also {
                    LogUtils.e("readData----", mStartAddress, mBuffer!!.size)
                    mIsReadBuffer = true
                    App.mBuffer = mBuffer
                    if (mBuffer!!.size > 9) {
                        // A buffer of 10 bytes or fewer is still stored but yields no product id,
                        // so the method returns false.
                        mProductID = getProductId(mBuffer!!)
                        LogUtils.e("mProductID", mProductID, mJsonProductId)
                        if (!TextUtils.isEmpty(mProductID) && !(mSelectJson && mProductID != mJsonProductId)) {
                            isgetAccess = true
                        }
                    }
                }
            } else {
                App.mIsFDW90 = false
                if (App.myTag is Type5Tag) {
                    try {
                        // For example, a memory size of 512 with start 0 asks for 512 bytes.
                        mNumberOfBytes = myTag.memSizeInBytes - mStartAddress
                        LogUtils.e("readData----", mStartAddress, mNumberOfBytes)
                        mBuffer = nfcTag?.readBytes(mStartAddress,  mNumberOfBytes)

                    } catch (e: STException) {
                        when (e.error) {
                            STException.STExceptionCode.TAG_NOT_IN_THE_FIELD -> {
                                Toaster.showLong(
                                    getViewTextOrNull("tag_not_in_the_field")
                                        ?: getString(R.string.tag_not_in_the_field)
                                )
                            }
                            STException.STExceptionCode.AUTHENTICATION_REQUIRED,
                            STException.STExceptionCode.BLOCK_PROTECTED,
                            STException.STExceptionCode.BLANK_PASSWORD_PROTECTED,
                            STException.STExceptionCode.BLANK_BLOCK_PROTECTED -> {
                                Toaster.showLong(
                                    getViewTextOrNull("area_protected_in_read")
                                        ?: getString(R.string.area_protected_in_read)
                                )
                            }
                            else -> Toaster.showLong(
                                getViewTextOrNull("Command_failed")
                                    ?: getString(R.string.Command_failed)
                            )
                        }
                    }
                    // mCountRead stays 0 when the read threw. So a failed read and a short read
                    // both trigger the error toast, which shows the number of bytes actually
                    // obtained.
                    var mCountRead: Int = 0
                    if (mBuffer != null) {
                        mIsReadBuffer = true
                        App.mBuffer = mBuffer
                        if (mBuffer!!.size > 9) {
                            mProductID = getProductId(mBuffer!!)
                            LogUtils.e("mProductID", mProductID, mJsonProductId)
                            if (!(mSelectJson && mProductID != mJsonProductId)) {
                                isgetAccess = true
                            }
                        }
                        mCountRead = mBuffer!!.size
                    }
                    if (mCountRead != mNumberOfBytes) {
                        runOnUiThread {
                            Toaster.showLong(
                                String.format(
                                    Locale.CHINA,
                                    getViewTextOrNull("error_during_read_operation")
                                        ?: getString(R.string.error_during_read_operation),
                                    mCountRead
                                )
                            )
                        }
                    }
                }
            }
        }
        return isgetAccess
    }

    /**
     * 读取本地配置文件中的产品ID及参数
     * @param file File
     */
    fun getJsonPID(file: File) {
        // Loads a local JSON file that the user imported: Base64-decodes it, decrypts it with DES
        // using the first eight characters of the key string, parses it into parentBean, and
        // shares it and the device type with the fragment. Any exception is logged and clears
        // mJsonProductId.
        val keyTemp = "DES_KEY_PLACEHOLDER"
        val key = keyTemp.substring(0, 8)
        val localJson: String?
        localJson = GetJsonDataUtil.getLocalJson(file)
        // An empty file shows a tip and clears the id. The decode below is still attempted.
        if (TextUtils.isEmpty(localJson)) {
            Toaster.showLong(getViewTextOrNull("nfc_tip4") ?: getString(R.string.nfc_tip4))
            mJsonProductId = ""
        }

        try {
            val decodeStr = Base64.decode(localJson, Base64.DEFAULT)
            val keyBytes = key.toByteArray()
            val result = DesUtil.desDncrypt(decodeStr, keyBytes)
            if (!TextUtils.isEmpty(result)) {
                parentBean = GsonUtil.fromJson(result, PowerBean::class.java)
                if (parentBean != null) {
                    // DeviceType decides the next screen; "1" selects the PWM editor.
                    mDevType = if (parentBean!!.DeviceType != null) parentBean!!.DeviceType else "0"
                    mBleToNfcFragment?.parentBean = parentBean
                    mBleToNfcFragment?.mDevType = mDevType
                    if (parentBean?.SupportPages != null) {
                        // Page parsing is posted to the UI thread. When this method is called from
                        // another thread, mJsonProductId, the PWM address and the current curve
                        // are set only after it returns.
                        runOnUiThread {
                            for (powerFunctionBean in parentBean!!.SupportPages) {
                                // Only the device-info page supplies the product id. Its item
                                // whose Name contains the config-number marker holds the id in
                                // CurrentValue, which is also shown in tvProductId.
                                if (!TextUtils.isEmpty(powerFunctionBean.FunctionName) && powerFunctionBean.FunctionName.contains(
                                        "设备信息"
                                    )
                                ) {
                                    if (powerFunctionBean.ParameterItems != null) {
                                        for (parameterItemBean in powerFunctionBean.ParameterItems) {
                                            if (TextUtils.isEmpty(parameterItemBean.Name)) {
                                                continue
                                            }
                                            if (parameterItemBean.Name.contains("配置号")) {
                                                mJsonProductId =
                                                    parameterItemBean.CurrentValue
                                                binding.tvProductId.text = mJsonProductId
                                                mBleToNfcFragment?.setLocalJsonProductId(mJsonProductId)
                                            }
                                        }
                                    }
                                } else if (powerFunctionBean.FunctionId == 0xff08) {
                                    // 取值为 12800 的下一项作为 PWM 电流地址
                                    var j = 0
                                    // If no item has the value "12800", j stays 0 and item 0 is
                                    // used. For example, values ["12800", "60"] set
                                    // mPwmCurrentAddress to 60.
                                    var index = 0
                                    for (parameterItemBean1 in powerFunctionBean.ParameterItems) {
                                        println("index: $index, value: $parameterItemBean1")
                                        if (parameterItemBean1.CurrentValue == "12800") {
                                            j = index + 1
                                            break
                                        }
                                        index++
                                    }
                                    if (powerFunctionBean.ParameterItems.size > j) {
                                        val currentValue =
                                            powerFunctionBean.ParameterItems[j].CurrentValue
                                        if (currentValue.isNotEmpty()) {
                                            mPwmCurrentAddress = currentValue.toInt()
                                        }
                                    }
                                }
                                // Function 0x3200 is kept for writePwm, and its items rebuild the
                                // current-to-duty curve. The curves are cleared first, so loading
                                // a second file does not append to the first.
                                if (powerFunctionBean.FunctionId == 0x3200) {
                                    this@NFCActivity.mPowerFunctionBean = powerFunctionBean
                                    mDutyCycleArray.clear()
                                    mElectricArray.clear()
                                    val size = powerFunctionBean.ParameterItems.size
                                    var currentV = 0
                                    for (parameterItemBean2 in powerFunctionBean.ParameterItems) {
                                        // The max current is item size-2 when there are more than
                                        // four items, item 2 when there are exactly four, and it
                                        // is left unchanged when there are fewer.
                                        if (size > 4) {
                                            if (currentV == size - 2) {
                                                mMaxElectricity =
                                                    parameterItemBean2.CurrentValue.toInt()
                                            }
                                        } else if (size == 4) {
                                            if (currentV == 2) {
                                                mMaxElectricity =
                                                    parameterItemBean2.CurrentValue.toInt()
                                            }
                                        }
                                        currentV++
                                    }
                                    val parameterItemBeans =
                                        powerFunctionBean?.ParameterItems
                                    if (parameterItemBeans != null) {
                                        var i = 0
                                        for (parameterItemBean3 in parameterItemBeans) {
                                            if (i == 1) {
                                                parameterItemBean3.MaxValue =
                                                    mMaxElectricity.toString()
                                            }
                                            val currentValue =
                                                parameterItemBean3.CurrentValue
                                            if (!TextUtils.isEmpty(currentValue)) {
                                                val current = currentValue.toFloat()
                                                // Items 2 to size-2 alternate: even indexes become
                                                // duty points and odd indexes current points. With 7
                                                // items, items 2 and 4 become duties and items 3 and
                                                // 5 currents; item 5 is also the max current.
                                                if (i > 1 && i < size - 1) {
                                                    if (i % 2 == 0) {
                                                        mDutyCycleArray.add(current)
                                                    } else {
                                                        mElectricArray.add(current)
                                                    }
                                                }
                                            }
                                            i++
                                        }
                                    }
                                }
                            }
                        }
                    }

                }
            }

        } catch (e: java.lang.Exception) {
            LogUtils.e(
                "NFCActivity",
                "showData Exception ${e.message}"
            )
            mJsonProductId = ""

        }
    }

    /*获取 产品ID, 格式: 00-00-000-00-000 */
    private fun getProductId(mBuffer: ByteArray): String {
        // Formats bytes 2..8 of the dump as "AA-BB-CCC-DD-EEE". Bytes 2, 3 and 6 are used alone;
        // bytes 4–5 and 7–8 are little-endian 16-bit numbers. Example: bytes 28, 12, 0x68, 0x00,
        // 1, 0x01, 0x00 give "28-12-104-01-001". Returns "" for buffers of 10 bytes or fewer.
        var productId = ""
        if (mBuffer.size > 9) {
            val unIndex =
                Helper.convertByteToHexString(mBuffer[5]) + Helper.convertByteToHexString(mBuffer[4])
            val dimIndex =
                Helper.convertByteToHexString(mBuffer[8]) + Helper.convertByteToHexString(mBuffer[7])
            productId = String.format(
                Locale.CHINA,
                "%02d-%02d-%03d-%02d-%03d",
                Utils.byteToInt(mBuffer[2]),
                Utils.byteToInt(mBuffer[3]),
                BigInteger(unIndex, 16).toInt(),
                Utils.byteToInt(mBuffer[6]),
                BigInteger(dimIndex, 16).toInt()
            )
        }
        return productId
    }

    /*将产品ID转为字节数组*/
    fun productIdToBytes(productId: String): ByteArray {
        // Builds the seven bytes that showWriteDialog writes at address 2, laid out so each field
        // lands at the offset getProductId reads it from. An id without exactly five
        // dash-separated parts gives seven zero bytes. A part that does not fit a byte or a short
        // throws NumberFormatException.
        val ids = productId.split("-")
        val results = ByteArray(7)
        if (ids.size == 5) {
            results[0] = ids[0].toByte(10)
            results[1] = ids[1].toByte(10)
            val unIndexBytes = Utils.shortToByteBig(ids[2].toShort())
            results[2] = unIndexBytes[1]
            results[3] = unIndexBytes[0]
            results[4] = ids[3].toByte(10)
            val dimIndexBytes = Utils.shortToByteBig(ids[4].toShort())
            results[5] = dimIndexBytes[1]
            results[6] = dimIndexBytes[0]
        }
        return results
    }

    /*下载云端数据 xxx.json */
    fun getDownJson(name: String) {
        // Uses a cached "<name>.json" from getFile when it is non-empty and deletes an empty one.
        // Otherwise it builds the download URL from the "server_current_type" preference (1
        // selects the current template, any other value the old one) and fetches the file in the
        // lifecycle scope.
        LogUtils.e("Taiga", "---getDownJson----$name")
        val fileName = java.lang.String.format("%s.json", name)
        val aFile = getFile(fileName)
        if (aFile != null) {
            if (aFile.exists() && aFile.length() > 0) {
                showData(aFile)
                LogUtils.e("NFCDataActivity", "---文件存在----$fileName")
                return
            } else {
                aFile.delete()
            }
        }
        var httpApi = ""
        val type = SPUtils.getInstance().getInt("server_current_type", 1)
        if (type == 1) {
            httpApi = java.lang.String.format(
                Constants.NFC_JSON_DOWNLOAD_URL,
                fileName
            )
        } else {
            httpApi = java.lang.String.format(
                Constants.NFC_JSON_DOWNLOAD_URL_OLD,
                fileName
            )
        }
        // Only the part of the URL before "&token=" is logged.
        LogUtils.e("---url", httpApi.substringBefore("&token="))
        lifecycleScope.launch {
            fetchDownJson(httpApi, fileName, name)
        }
    }

    /*根据urL 下载文件*/
    fun downJsonFile(context: Context, name: String, url: String) {
        // Shows a centered DownFileDialog and passes it to downloadJsonFile, which runs in the
        // lifecycle scope.
        Log.e("downJsonFile", "---下载文件链接---- $url")
        val downFileDialog = DownFileDialog(this)
        downFileDialog.setPopupGravity(Gravity.CENTER)
        downFileDialog.showPopupWindow()
        lifecycleScope.launch {
            downloadJsonFile(context, name, url, downFileDialog, this@NFCActivity)
        }
    }

    /**
     * Looks first in the "export-json" app folder, then in the app's external files root, and
     * returns the first file whose name contains name. Matching is by substring, so "1.json" also
     * matches "11.json". When several files match, the one the file system lists first wins.
     */
    fun getFile(name: String): File? {
        var fac = getExternalFilesDir("export-json")
        if (fac != null) {
            val files = fac.listFiles()
            if (!files.isNullOrEmpty()) {
                for (file in files) {
                    if (file.name.contains(name)) {
                        return file
                    }
                }
            }
        }
        fac = getExternalFilesDir("")
        if (fac != null) {
            val files = fac.listFiles()
            if (!files.isNullOrEmpty()) {
                for (file in files) {
                    if (file.name.contains(name)) {
                        return file
                    }
                }
            }
        }
        return null
    }

    /*获取配置文件*/
    fun showData(file: File) {
        // Decrypts a downloaded product file the same way getJsonPID does. On success it sets
        // parentBean and mDevType and hands over to checkFunSum. If decryption yields nothing, the
        // file is deleted and downloaded again for mProductID. Exceptions are only logged.
        val localJson: String?
        localJson = GetJsonDataUtil.getLocalJson(file)
        if (TextUtils.isEmpty(localJson)) {
            Toaster.showLong(
                getViewTextOrNull("the_configuration_file_is_empty")
                    ?: getString(R.string.the_configuration_file_is_empty)
            )
            return
        }

        try {
            val decodeStr = Base64.decode(localJson, Base64.DEFAULT)
            val keyBytes = "DES_KEY_PLACEHOLDER".substring(0, 8).toByteArray()
            val result = DesUtil.desDncrypt(decodeStr, keyBytes)
            if (!TextUtils.isEmpty(result)) {
                parentBean = GsonUtil.fromJson(result, PowerBean::class.java)
                if (parentBean != null) {
                    // An empty or missing DeviceType counts as "0".
                    mDevType = if (TextUtils.isEmpty(parentBean?.DeviceType)) "0" else parentBean!!.DeviceType
                    checkFunSum()
                }
            } else if (file.delete()) {
                if (!TextUtils.isEmpty(mProductID)) {
                    getDownJson(mProductID)
                }
            }
        } catch (e: java.lang.Exception) {
            Log.e("NFCDataActivity", "showData Exception " + e.message)
        }
    }


    /**
     * Shows the copy or paste progress popup. In NFC mode it shows a prompt to tap the source or
     * target tag. In Bluetooth mode that prompt and the first cancel button are hidden, and the
     * write button runs the fragment's copy or paste command instead.
     */
    fun showCopyDialog(isCopy:Boolean){
        copyDialog = QuickPopupBuilder.with(this)
                .contentView(R.layout.dialog_nfc_write)
                .config(
                        QuickPopupConfig()
                                .backpressEnable(false)
                                .blurBackground(true)
                                .outSideDismiss(false)
                                .autoLocated(true)
                            .withShowAnimation(AnimationHelper.asAnimation().withScale(ScaleConfig.CENTER).toShow())
                            .withDismissAnimator(AnimationHelper.asAnimator().withAlpha(AlphaConfig.OUT).toDismiss())
                                .gravity(Gravity.CENTER)
                                .backgroundColor(R.color.black_50)
                                .withClick(R.id.tv_cancel,{
                                    copyDialog?.dismiss()
                                })
                                .withClick(R.id.tv_cancel1,{
                                    copyDialog?.dismiss()
                                })
                                .withClick(R.id.tv_write,{
                                    // Only the Bluetooth fragment acts on this button; without the
                                    // fragment the click does nothing.
                                    mBleToNfcFragment?.let {
                                        if (isCopy){
                                            it.sendGetCopyData()
                                        }else{
                                            it.sendWriteCopyData()
                                        }
                                    }
                                })
                )
                .show()
        val tv_tip = copyDialog?.findViewById<AppCompatTextView>(R.id.tv_tip)
        var paste_tip = getViewTextOrNull("please_tap_a_nfc_tag_new")
        paste_tip = paste_tip ?: getString(R.string.please_tap_a_nfc_tag_new)
        var copy_tip = getViewTextOrNull("please_tap_a_nfc_tag_old")
        copy_tip = copy_tip ?: getString(R.string.please_tap_a_nfc_tag_old)
        tv_tip?.setText(if (isCopy) copy_tip else paste_tip)
        val iv_loading = copyDialog?.findViewById<AppCompatImageView>(R.id.iv_loading)
        val tv_title = copyDialog?.findViewById<AppCompatTextView>(R.id.tv_title)
        var paste_tip1 = getViewTextOrNull("paste_tip")
        paste_tip1 = paste_tip1 ?: getString(R.string.paste_tip)
        var copy_tip1 = getViewTextOrNull("copy_tip")
        copy_tip1 = copy_tip1 ?: getString(R.string.copy_tip)
        tv_title?.setText( if (isCopy)  copy_tip1 else paste_tip1)
        iv_loading?.let {
            Glide.with(this).load(R.mipmap.ic_loading).into(it)
        }
        if (mIsUseBle){
            val tv_cancel = copyDialog?.findViewById<AppCompatTextView>(R.id.tv_cancel)
            val tv_cancel1 = copyDialog?.findViewById<AppCompatTextView>(R.id.tv_cancel1)
            val tv_write = copyDialog?.findViewById<AppCompatTextView>(R.id.tv_write)
            tv_tip?.visibility = View.GONE
            tv_cancel?.visibility = View.GONE
            tv_cancel1?.visibility = View.VISIBLE
            tv_write?.visibility = View.VISIBLE
            var writing = getViewTextOrNull("writing")
            writing = writing ?: getString(R.string.writing)
            var read = getViewTextOrNull("read")
            read = read ?: getString(R.string.read)
            tv_write?.setText(if (isCopy) read else writing)
            var ble_nfc_tip2 = getViewTextOrNull("ble_nfc_tip2")
            ble_nfc_tip2 = ble_nfc_tip2 ?: getString(R.string.ble_nfc_tip2)
            tv_title?.setText(ble_nfc_tip2)

        }
    }

    /**
     * 保存拷贝数据到本地
     */
    internal fun getCopyData(){
        // Reads the whole source tag and captures the function blocks for a DALI repair. The
        // function table at offset 16 is scanned and ids outside the dim and temp sets are
        // ignored. The remaining set must equal one of those sets exactly, with every block inside
        // the dump. Only then are the blocks stored and mDoType set to DO_TYPE_WRITE_HAVE;
        // otherwise a tip is shown after mCopyDataMap was already cleared. This method overwrites
        // mBuffer and mNumberOfBytes, which readData also uses.
        mCopyType = 0
        App.myTag?.let { mNfcTag->
            if (mNfcTag is Type5Tag){
                try {
                    mNumberOfBytes = mNfcTag.memSizeInBytes - mStartAddress
                    mBuffer = mNfcTag.readBytes(mStartAddress, mNumberOfBytes)
                } catch (e: STException) {
                    when (e.error){
                        STException.STExceptionCode.TAG_NOT_IN_THE_FIELD -> {
                            Toaster.showLong(
                                    getViewTextOrNull("tag_not_in_the_field")?:
                                    getString(R.string.tag_not_in_the_field)
                            )
                        }
                        STException.STExceptionCode.SECTOR_SECURITY_INVALID_KEY,
                        STException.STExceptionCode.SECTOR_SECURITY_AUTHENTICATION_REQUIRED,
                        STException.STExceptionCode.SECTOR_SECURITY_KEYB_NOT_ALLOWED,
                        STException.STExceptionCode.SECTOR_SECURITY_KEYB_READ_NOT_ALLOWED -> {
                            Toaster.showLong(
                                    getViewTextOrNull("area_protected_in_read")?:
                                    getString(R.string.area_protected_in_read)
                            )
                        }
                        else -> {
                            Toaster.showLong(
                                    getViewTextOrNull("Command_failed")?:
                                    getString(R.string.Command_failed)
                            )
                        }
                    }
                }
                // 96 bytes hold all 20 possible table entries, since the last one ends at offset
                // 16 + 4*19 + 3 = 95.
                mBuffer?.let {buffer->
                    if (buffer.size >4*24){
                        // Cleared so ids and blocks from an earlier tag cannot count toward the
                        // required set here.
                        mLocalFunMap.clear()
                        mCopyDataMap.clear()
                        // 功能表从偏移16开始，每项4字节：小端的功能Id和小端的数据地址
                        for (i in 0 until 20){
                            // Each entry is the id followed by the data address, both
                            // little-endian. Entry bytes 00 10 40 00 give id 0x1000 = 4096 at
                            // address 0x0040 = 64.
                            val localId = Helper.convertByteToHexString(buffer[17+4*i])+Helper.convertByteToHexString(buffer[16+4*i])
                            // "FFFF" ends the table.
                            if("FFFF" == localId ){
                                break
                            }
                            LogUtils.e("获取拷贝数据",     "Id:${localId} ${localId.toInt(16)}" +
                                    "  addre:" +
                                    "${Helper.convertByteToHexString(buffer[19+4*i]) +
                                            Helper.convertByteToHexString(buffer[18+4*i])}" +
                                    " ${(Helper.convertByteToHexString(buffer[19+4*i]) +
                                            Helper.convertByteToHexString(buffer[18+4*i])).toInt(16)}")
                            if (mDaliDimIdArr.contains(localId.toInt(16))|| mDaliTempIdArr.contains(localId.toInt(16))) {
                                val localFlashAddr = Helper.convertByteToHexString(buffer[19+4*i]) +
                                        Helper.convertByteToHexString(buffer[18+4*i]) //hex
                                mLocalFunMap[localId.toInt(16)] = localFlashAddr.toInt(16)
                                LogUtils.e("NFCActivity", "Id:${localId} ${localId.toInt(16)}" +
                                        "  addre:" +
                                        "${localFlashAddr}" +
                                        " ${localFlashAddr.toInt(16)}")
                            }
                        }
                        // Copying needs exactly the ids of either the dim array or the temp array.
                        // When both sets match, dim wins and mCopyType becomes 1.
                        if (mLocalFunMap.size == mDaliDimIdArr.size || mLocalFunMap.size == mDaliTempIdArr.size){
                            val isHaveDim =  mLocalFunMap.size == mDaliDimIdArr.size && this.mDaliDimIdArr.all { mLocalFunMap.containsKey(it)}
                            val isHaveTemp =  mLocalFunMap.size == mDaliTempIdArr.size && this.mDaliTempIdArr.all { mLocalFunMap.containsKey(it)}
                            // Every block to be copied must fit inside the dump. copyDataLength
                            // gives the length that is read for each id.
                            val isAddrInRange = mLocalFunMap.all { (id, addr) ->
                                addr >= 0 && addr + copyDataLength(id) <= buffer.size
                            }
                            if ((isHaveDim||isHaveTemp) && isAddrInRange){
                                mCopyType = if(isHaveDim) 1 else 2
                                mDoType = DO_TYPE_WRITE_HAVE
                            }else{
                                Toaster.showLong(
                                        getViewTextOrNull("repair_tip2")?:
                                        getString(R.string.repair_tip2)
                                )
                                return
                            }
                        }else{
                            Toaster.showLong(
                                    getViewTextOrNull("repair_tip2")?:
                                    getString(R.string.repair_tip2)
                            )
                            return
                        }
                        // 按功能Id从其数据地址读取固定长度的数据
                        mLocalFunMap.entries.forEach {it2->
                            when(it2.key){
                                // The length read for each id here must match copyDataLength,
                                // because the range check above relies on it.
                                4096 -> {
                                    buffer.readByteArrayBE(it2.value,4).also { mCopyDataMap[it2.key] = it }.run {
                                        LogUtils.e(this.toHexString(false))
                                    }

                                }
                                4104 -> {
                                    buffer.readByteArrayBE(it2.value,10).also { mCopyDataMap[it2.key] = it }.run {
                                        LogUtils.e(this.toHexString(false))
                                    }
                                }

                                4112, 4160, 4192 ->{
                                    buffer.readByteArrayBE(it2.value,19).also { mCopyDataMap[it2.key] = it }.run {
                                        LogUtils.e(this.toHexString(false))
                                    }
                                }
                                4120 ->{
                                    buffer.readByteArrayBE(it2.value,17).also { mCopyDataMap[it2.key] = it }.run {
                                        LogUtils.e(this.toHexString(false))
                                    }
                                }
                                4128, 4200 ->{
                                    buffer.readByteArrayBE(it2.value,49).also { mCopyDataMap[it2.key] = it }.run {
                                        LogUtils.e(this.toHexString(false))
                                    }
                                }
                                4136 ->{
                                    // Blocks 4136 and 4208 get byte 0 forced to 1, and byte 18
                                    // recomputed as the checksum of bytes 0..17, before they are
                                    // stored.
                                    buffer.readByteArrayBE(it2.value,19).also {info->
                                        info[0] = 1.toByte()
                                        info[18] = Utils.getCheckSum(info.readByteArrayBE(0, 18))
                                        mCopyDataMap[it2.key] = info
                                    }.run {
                                        LogUtils.e(this.toHexString(false))
                                    }
                                }
                                4152, 4184 ->{
                                    buffer.readByteArrayBE(it2.value,4).also { mCopyDataMap[it2.key] = it }.run {
                                        LogUtils.e(this.toHexString(false))
                                    }
                                }
                                4208 ->{
                                    buffer.readByteArrayBE(it2.value,19).also {motion->
                                        motion[0] = 1.toByte()
                                        motion[18] = Utils.getCheckSum(motion.readByteArrayBE(0, 18))
                                        mCopyDataMap[it2.key] = motion
                                    }.run {
                                        LogUtils.e(this.toHexString(false))
                                    }
                                }
                                else -> {}

                            }
                        }

                        // The popup confirms success, then closes after 2.6 seconds.
                        copyDialog?.let {dialog->
                            runOnUiThread {
                                val tv_title = dialog.findViewById<AppCompatTextView>(R.id.tv_title)
                                var repair_tip1 = getViewTextOrNull("repair_tip1")
                                repair_tip1 = repair_tip1 ?: getString(R.string.repair_tip1)
                                tv_title?.setText( repair_tip1)
                            }
                            binding.root.postDelayed({
                                dialog.dismiss()
                            },2_600)
                        }
                        Toaster.showLong(
                                getViewTextOrNull("repair_tip1")?:
                                getString(R.string.repair_tip1)
                        )
                    }else{
                        Toaster.showLong(
                                getViewTextOrNull("repair_tip2")?:
                                getString(R.string.repair_tip2)
                        )
                    }
                }
            }
        }
    }

    /**
     * 功能Id对应的数据长度
     */
    private fun copyDataLength(id: Int): Int = when (id) {
        // Must agree with the lengths read in getCopyData. An id not listed here gives 0, so its
        // range check only needs a non-negative address.
        4096, 4152, 4184 -> 4
        4104 -> 10
        4112, 4160, 4192, 4136, 4208 -> 19
        4120 -> 17
        4128, 4200 -> 49
        else -> 0
    }

    /**
     * Pastes the copied blocks into the tapped tag. The target's function table is parsed as in
     * getCopyData. The paste goes ahead only when the target lists as many recognised ids as were
     * copied and every copied id is among them. Each block is written at the target's own address
     * for that id, so source and target may lay out memory differently. The success message
     * appears only when every write succeeded.
     */
    internal fun doPaste() {
        App.myTag?.let {
            //粘贴操作
            if (it is Type5Tag) {
                var mNfcData: ByteArray? = null
                try {
                    val memorySize = it.memSizeInBytes
                    mNumberOfBytes = memorySize - mStartAddress
                    mNfcData =
                        it.readBytes(mStartAddress, mNumberOfBytes)
                } catch (e: STException) {
                    when (e.error) {
                        TAG_NOT_IN_THE_FIELD -> {
                            Toaster.showLong(
                                getViewTextOrNull("tag_not_in_the_field")
                                    ?: getString(R.string.tag_not_in_the_field)
                            )
                        }

                        WRONG_SECURITY_STATUS,
                        ISO15693_BLOCK_PROTECTED,
                        ISO15693_BLOCK_IS_LOCKED -> {
                            Toaster.showLong(
                                getViewTextOrNull("area_protected_in_read")
                                    ?: getString(R.string.area_protected_in_read)
                            )
                        }

                        else -> {
                            Toaster.showLong(
                                getViewTextOrNull("Command_failed") ?: getString(
                                    R.string.Command_failed
                                )
                            )
                        }

                    }
                }
                mNfcData?.let { nfcData: ByteArray ->
                    val map: MutableMap<Int, Int> = LinkedHashMap()
                    // Same bound as in getCopyData: 96 bytes hold every table entry.
                    if (nfcData.size > 96) {
                        for (index in 0..19) {
                            val idKey = Helper.convertByteToHexString(nfcData[17 + index * 4]) +
                                    Helper.convertByteToHexString(nfcData[16 + index * 4])
                            if ("FFFF" == idKey) {
                                break
                            }
                            val id = idKey.toInt(16)
                            if (mDaliDimIdArr.contains(id) || mDaliTempIdArr.contains(id)) {
                                val addressKey = Helper.convertByteToHexString(nfcData[19 + index * 4]) +
                                        Helper.convertByteToHexString(nfcData[18 + index * 4])
                                val address = addressKey.toInt(16)
                                map[id] = address
                                LogUtils.e("NFCActivity", "Id:${idKey} ${id}  addre:${addressKey} $address")
                            }
                        }
                        // Equal counts plus every copied id being present means the two id sets
                        // are identical.
                        if (map.size == mCopyDataMap.size) {
                            var matchCount = 0
                            for ((key, value) in mCopyDataMap) {
                                print("$key\t$value\n")
                                if (map.containsKey(key)) {
                                    matchCount++
                                }
                            }
                            if (matchCount == mCopyDataMap.size) {
                                var successCount = 0
                                // Writes follow the target table's order. A block is written only
                                // after writePassword succeeds for its address, and a failed block
                                // write is reported without stopping the others.
                                for ((addressId, mapAddress) in map) {
                                    val dataArr = mCopyDataMap[addressId] ?: continue
                                    if (writePassword(mapAddress, false)) {
                                        try {
                                            // The 4136 block's first byte takes the "additional"
                                            // choice from the repair dialog, and its checksum byte
                                            // is recomputed. This changes the stored copy in
                                            // mCopyDataMap itself.
                                            if (addressId == 4136 && dataArr.size == 19) {
                                                dataArr[0] =
                                                    (if (mIsSelectAdditional) 1 else 0).toByte()
                                                dataArr[18] = Utils.getCheckSum(dataArr.readByteArrayBE(0, 18))
                                            }
                                            App.myTag?.writeBytes(mapAddress, dataArr)
                                            successCount++
                                        } catch (e: STException) {
                                            showSTExceptionTip(e)
                                        }
                                    }
                                }
                                if (successCount == map.size) {
                                    Toaster.showLong(
                                        getViewTextOrNull("paste_tip2") ?: getString(R.string.paste_tip2)
                                    )
                                    copyDialog?.let { dialog->
                                        runOnUiThread {
                                            val view = dialog.findViewById<AppCompatTextView>(R.id.tv_title)
                                            view?.text = (getViewTextOrNull("paste_tip2")
                                                ?: getString(R.string.paste_tip2))
                                            binding.root.postDelayed({
                                                if (dialog.isShowing && view != null) {
                                                    view.text = (getViewTextOrNull("paste_tip")
                                                        ?: getString(R.string.paste_tip))
                                                }
                                            }, 1200L)
                                        }
                                    }
                                }
                                // If a password retry happened during the writes, writePassword is
                                // called in reset mode to write the password to the tag again.
                                if (writeError) {
                                    writePassword(0, true)
                                }
                                return
                            } else {
                                Toaster.showLong(
                                    getViewTextOrNull("paste_tip1") ?: getString(
                                        R.string.paste_tip1
                                    )
                                )
                                return
                            }
                        }
                        // Reached when the target lists a different number of recognised ids.
                        Toaster.showLong(
                            getViewTextOrNull("paste_tip1") ?: getString(
                                R.string.paste_tip1
                            )
                        )
                    } else {
                        Toaster.showLong(
                            getViewTextOrNull("paste_tip1") ?: getString(
                                R.string.paste_tip1
                            )
                        )
                    }
                }
            } else {
                Toaster.showLong(
                    getViewTextOrNull("paste_tip1") ?: getString(
                        R.string.paste_tip1
                    )
                )
            }
        }
    }

    /**
     * With reset false, presents the password for the tag area that holds address before a write;
     * with reset true, writes the password into the tag. Tags implementing
     * STType5PasswordInterface use that area's password number, and only 64-bit passwords are
     * handled; other lengths return false. Other STType5Tag tags use mNfcVUtil with a 4-byte
     * password, writing it to memory 0xe5 when presenting fails. In Bluetooth mode it returns true
     * at once.
     */
    internal fun writePassword(address: Int, reset: Boolean): Boolean {
        if (mIsUseBle) {
            return true
        }
        var passwordNumber = 0
        return try {
            val passwordInterface: STType5PasswordInterface
            if (App.myTag is STType5PasswordInterface) { //-- myTag is STType5PasswordInterface
                LogUtils.e("-------- myTag is STType5PasswordInterface")
                // Maps the byte address to an area id, whose password number is then looked up.
                val password_addres =
                    NFCUtils.getAreaIdFromAddressInBytesForType5Tag(address)
                passwordInterface = App.myTag as STType5PasswordInterface
                passwordNumber = passwordInterface.getPasswordNumber(password_addres)
            } else {
                if (App.myTag !is STType5Tag) {
                    // A tag of neither kind cannot be unlocked, so the method returns false.
                    return false
                }
                val password = byteArrayOf(
                    "00".toInt(16).toByte(),
                    "00".toInt(16).toByte(),
                    "00".toInt(16).toByte(),
                    "00".toInt(16).toByte()
                )
                val tag: NfcVUtil = mNfcVUtil ?: return false
                // Reset mode skips presenting and writes the password directly.
                if (reset) {
                    LogUtils.e("writePassword-----33333333333333333")
                    writeError = false
                    LogUtils.e("writePassword-----11111111111111111")
                    return tag.writeMemory(0xe5, password)
                }
                LogUtils.e("writePassword-----11111111111111111")
                var result = tag.presentPwd(password)
                if (!result) { //------ write password
                    result = tag.writeMemory(0xe5, password)
                    LogUtils.e("writePassword-----11111111111111111", result)
                }
                return result
            }
            val passwordLength = passwordInterface.getPasswordLength(passwordNumber)
            if (passwordLength == 64) {
                val password = byteArrayOf(
                    "00".toInt(16).toByte(),
                    "00".toInt(16).toByte(),
                    "00".toInt(16).toByte(),
                    "00".toInt(16).toByte(),
                    "00".toInt(16).toByte(),
                    "00".toInt(16).toByte(),
                    "00".toInt(16).toByte(),
                    "00".toInt(16).toByte()
                )
                if (reset) {
                    LogUtils.e("writePassword-----33333333333333333", passwordNumber, passwordLength)
                    writeError = false
                    LogUtils.e("writePassword-----11111111111111111")
                    passwordInterface.writePassword(
                        passwordNumber,
                        password
                    ) //-- Write in tag
                } else {
                    LogUtils.e("writePassword-----11111111111111111", passwordNumber, passwordLength)
                    LogUtils.e("writePassword-----11111111111111111")
                    passwordInterface.presentPassword(
                        passwordNumber,
                        password
                    )
                }
                true
            } else {
                false
            }
        } catch (e: STException) {
            // A second STException while writeError is still set gives up. The first one sets
            // writeError and retries once below. passwordNumber is still 0 if the number lookup
            // itself threw.
            if (writeError) {
                showSTExceptionTip(e)
                return false
            }
            writeError = true
            try {
                var result = false
                if (App.myTag is STType5PasswordInterface) {
                    val passwordInterface = App.myTag as STType5PasswordInterface
                    val password = ByteArray(8)
                    LogUtils.e("writePassword-----2222222222222222222")
                    LogUtils.e("writePassword-----11111111111111111", password.toHexString())
                    passwordInterface.presentPassword(
                        passwordNumber,
                        password
                    )
                    result = true
                } else if (App.myTag is STType5Tag) {
                    LogUtils.e("-------- myTag is STType5Tag")
                    val password = byteArrayOf(
                        "00".toInt(16).toByte(),
                        "00".toInt(16).toByte(),
                        "00".toInt(16).toByte(),
                        "00".toInt(16).toByte()
                    )
                    mNfcVUtil?.let { tag ->
                        if (reset) {
                            LogUtils.e("writePassword-----33333333333333333")
                            writeError = false
                            LogUtils.e("writePassword-----11111111111111111")
                            result = tag.writeMemory(0xe5, password)
                        } else {
                            LogUtils.e("writePassword-----11111111111111111")
                            LogUtils.e("writePassword-----11111111111111111")
                            result = tag.presentPwd(password)
                        }
                    }
                }
                result
            } catch (e2: STException) {
                LogUtils.e("writePassword-----66666")
                // When the retry also fails, the write popup's title turns red and shows the
                // failure text.
                runOnUiThread {
                    val view = writeDialog?.findViewById<AppCompatTextView>(R.id.tv_title)
                    view?.let{ tv ->
                        tv.text = (getViewTextOrNull("write_fail_tip") ?: getString(R.string.write_fail_tip))
                        tv.setTextColor(ContextCompat.getColor(this@NFCActivity, R.color.red))
                    }
                    Toaster.showLong(
                        getViewTextOrNull("write_fail_tip") ?: getString(
                            R.string.write_fail_tip
                        )
                    )
                }
                showSTExceptionTip(e2)
                false
            }
        }
    }

    /**
     * Every call starts RingtoneService. Only out-of-field and permission errors get a toast.
     */
    private fun showSTExceptionTip(e: STException) {
        val intent = Intent(this, RingtoneService::class.java)
        startService(intent)
        if (e.error == TAG_NOT_IN_THE_FIELD) {
            Toaster.showLong(
                getViewTextOrNull("tag_not_in_the_field") ?: getString(
                    R.string.tag_not_in_the_field
                )
            )
        } else if (e.error == WRONG_SECURITY_STATUS
            || e.error == ISO15693_BLOCK_PROTECTED
            || e.error == ISO15693_BLOCK_IS_LOCKED
        ) {
            Toaster.showLong(
                getViewTextOrNull("no_permission") ?: getString(
                    R.string.no_permission
                )
            )
        }
    }

    /**
     * In Bluetooth mode, shows the Bluetooth container and attaches the fragment. In copy mode the
     * repair dialog opens at once for NFC; for Bluetooth it opens only when the fragment reports a
     * connection, and until then the content is hidden behind the Bluetooth panel.
     */
    private fun setViewVis() {
        BarUtils.setStatusBarColor(this, ContextCompat.getColor(this, R.color.home_top_color1))
        if (mIsUseBle) {
            binding.tvTip.visibility = View.GONE
            binding.clBle.visibility = View.VISIBLE
        } else {
            binding.tvTip.visibility = View.VISIBLE
        }
        if (!mIsShowCopyDialog) {
            mBleToNfcFragment?.let {
                it.mIsShow = mIsUseBle
                if (mIsUseBle) {
                    supportFragmentManager.beginTransaction().add(R.id.cl_ble, it).commit()
                } else {
                    supportFragmentManager.beginTransaction().remove(it).commit()
                }
            }
        } else {
            mBleToNfcFragment?.let {
                it.mIsShow = mIsUseBle
            }
            if (mIsUseBle) {
                mBleToNfcFragment?.let {
                    mIsBleConnect = it.mIsConnect
                }
                if (mIsBleConnect) {
                    showCopyDialog()
                } else {
                    binding.clBle.visibility = View.VISIBLE
                    binding.clContent.visibility = View.GONE
                }
            } else {
                showCopyDialog()
            }
        }
    }

    /**
     * Opens the DALI repair dialog, which drives copy and paste through mDoType: 5 while it is
     * open, 1 after choosing copy, DO_TYPE_WRITE_HAVE once getCopyData has captured data, 3 after
     * choosing paste, and 0 when it is dismissed.
     */
    fun showCopyDialog() {
        mDoType = 5
        mDaliRepairDialog = DaliRepairDialog(this)
        mDaliRepairDialog?.setOnClickListener(object : DaliRepairDialog.OnClickListener{
            override fun copy(isSelectAdditional: Boolean) {
                mDoType = 1
                mIsSelectAdditional = isSelectAdditional
                mBleToNfcFragment?.mIsSelectAdditional = mIsSelectAdditional
                showCopyDialog(true)
            }

            // Pasting is allowed only once a read has finished (DO_TYPE_WRITE_HAVE). Otherwise the user is
            // told to copy first, and the state is left unchanged.
            override fun paste(isSelectAdditional: Boolean) {
                mIsSelectAdditional = isSelectAdditional
                mBleToNfcFragment?.mIsSelectAdditional = mIsSelectAdditional
                if(mDoType == DO_TYPE_WRITE_HAVE){
                    mDoType = 3
                    showCopyDialog(false)
                }else{
                    val string = getViewTextOrNull("copy_tip2") ?: getString(R.string.copy_tip2)
                    Toaster.showLong(string)

                }
            }

        })
        // Dismissing resets mDoType to 0, which also drops the finished-copy state that paste
        // checks for.
        mDaliRepairDialog?.setOnDismissListener(object : BasePopupWindow.OnDismissListener(){
            override fun onDismiss() {
                mDoType = 0
            }

        })
        mDoType = 5
        mDaliRepairDialog?.showPopupWindow()
    }

    /**
     * Shows the product-id write popup. Its write button converts mJsonProductId with
     * productIdToBytes and, after writePassword for address 0, writes the seven bytes at address
     * 2.
     */
    private fun showWriteDialog() {
        writeDialog = QuickPopupBuilder.with(this)
            .contentView(R.layout.dialog_nfc_write)
            .config(QuickPopupConfig()
                .backpressEnable(false)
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
                .withClick(R.id.tv_cancel, {
                    writeDialog?.dismiss()
                })
                .withClick(R.id.tv_cancel1, {
                    writeDialog?.dismiss()
                })
                .withClick(R.id.tv_write, {
                    // An empty JSON id makes the button do nothing.
                    if(mJsonProductId.isNotEmpty()){
                        val data = productIdToBytes(mJsonProductId)
                        if(writePassword(0,false)){
                            try {
                                App.myTag?.writeBytes(2,data)
                                showSuccess()
                            } catch (e: STException) {
                                showSTExceptionTip(e)
                            }
                        }

                    }
                })
            )
            .show()
        // isDoWritePartNum is raised after the popup is shown and lowered when it closes.
        writeDialog?.setOnDismissListener(object : BasePopupWindow.OnDismissListener() {
            override fun onDismiss() {
                isDoWritePartNum = false
            }

        })
        isDoWritePartNum = true
        val imageView = writeDialog?.findViewById<AppCompatImageView>(R.id.iv_loading)
        imageView?.let {
            Glide.with(this).load(R.mipmap.ic_loading).into(it)
        }
    }


    /**
     * Updates the popup on the UI thread: the success text first, then the wait text a second
     * later. It also gives feedback: vibration when "key_shock_tip" is on (off by default) and
     * sound through RingtoneService when "key_voice_tip" is on (on by default).
     */
    internal fun showSuccess() {
        runOnUiThread(Runnable {
            writeDialog?.findViewById<AppCompatImageView>(R.id.iv_loading)?.visibility = View.GONE
            writeDialog?.findViewById<AppCompatTextView>(R.id.tv_title)?.apply {
                text = getViewTextOrNull("writing_success")?:getString(R.string.writing_success)
                postDelayed(Runnable {
                    text = getViewTextOrNull("nfc_write_wait") ?: getString(R.string.nfc_write_wait)
                }, 1000)
            }

            val string = getViewTextOrNull("writing_success") ?: getString(R.string.writing_success)
            showSuccessToast(string)

        }) // 更新UI状态

        if (SPUtils.getInstance().getBoolean("key_shock_tip")) {
            VibrateUtils.vibrate(1000)
        }
        if (SPUtils.getInstance().getBoolean("key_voice_tip", true)) {
            this.startService(
                Intent(
                    this,
                    RingtoneService::class.java
                )
            )
        }
    }

    /**
     * Writes the PWM settings from mPowerFunctionBean. Item 0 gives the frequency and item 1 the
     * current; each uses editValue when set and CurrentValue otherwise. getDutyCycle turns the
     * current into a duty percentage. Manufacturer type 2 writes blocks 244 and 245 through
     * mNfcVUtil; other tags need mPwmTag and get a control word in block 248. Both paths then
     * store the current and call showSuccess.
     */
    internal fun writePwm() {
        LogUtils.e("writePwm", App.mManufacturerType)
        if (App.mManufacturerType == 2) {
            runOnUiThread(Runnable {
                writeDialog?.findViewById<AppCompatImageView>(R.id.iv_loading)?.visibility =
                    View.VISIBLE
                writeDialog?.findViewById<AppCompatTextView>(R.id.tv_title)?.apply {
                    text = getViewTextOrNull("nfc_write_operation") ?: getString(R.string.nfc_write_operation)
                }

            })
            if (mPowerFunctionBean != null
                && mPowerFunctionBean!!.ParameterItems != null
                && mPowerFunctionBean!!.ParameterItems.size > 2
            ) {
                val pwmFqBean = mPowerFunctionBean!!.ParameterItems[0]
                val pwmZkbBean = mPowerFunctionBean!!.ParameterItems[1]
                val pwmFq: String =
                    if (TextUtils.isEmpty(pwmFqBean.editValue)
                    ) pwmFqBean.CurrentValue else pwmFqBean.editValue
                val pwmZkb: String =
                    if (TextUtils.isEmpty(pwmZkbBean.editValue)
                    ) pwmZkbBean.CurrentValue else pwmZkbBean.editValue

                mDutyCycle = getDutyCycle(pwmZkb.toFloat())
                mFrequency = pwmFq.toFloat().toInt()
                val pwmMap: Map<Int, Int> = mapOf(
                    0 to 0x00000040,
                    1 to 0x00000100,
                    2 to 0x00000400,
                    3 to 0x00001000,
                    4 to 0x00000040,
                    5 to 0x00000100,
                    6 to 0x00000400,
                )
                // Frequency values missing from the map write nothing and show no message.
                if (pwmMap.containsKey(mFrequency)) {
                    // 占空比
                    var color = pwmMap.get(mFrequency)!!
                    // The map value scaled by the duty. Index 2 maps to 0x400 = 1024, and 50 %
                    // gives 512.
                    var result = ((color * mDutyCycle) / 100).roundToInt()

                    val valueIn1To4 = Utils.shortToByteBig(result.toShort())
                    writePwmData1.writeByteArrayLE(valueIn1To4, 2)
                    val nfcVUtil =
                        mNfcVUtil
                    // Without mNfcVUtil nothing is written.
                    if (nfcVUtil != null) {
                        pwmData1.set(0, mFrequency.toByte())

                        val writeStatus1 = nfcVUtil.writeMemory(244, writePwmData1)
                        val writeStatus2 = nfcVUtil.writeMemory(245, pwmData1)

                        // When either write fails, the password is presented (or written to memory
                        // 229 if presenting fails), and both writes are retried once.
                        if (writeStatus1 && writeStatus2) {
                            writeFuDanCurrent(pwmZkb)
                            showSuccess()
                        } else {
                            var pwdBytes = byteArrayOf(
                                "00".toInt(16).toByte(),
                                "00".toInt(16).toByte(),
                                "00".toInt(16).toByte(),
                                "00".toInt(16).toByte()
                            )
                            if (!nfcVUtil.presentPwd(pwdBytes)) {
                                nfcVUtil.writeMemory(229, pwdBytes)
                            }
                            val retryStatus1 = nfcVUtil.writeMemory(244, writePwmData1)
                            val retryStatus2 = nfcVUtil.writeMemory(245, pwmData1)
                            if (retryStatus1 && retryStatus2) {
                                writeFuDanCurrent(pwmZkb)
                                showSuccess()
                            } else {
                                val string = getViewTextOrNull("write_fail_tip") ?: getString(R.string.write_fail_tip)
                                showErrorToast(string)
                            }
                        }

                        LogUtils.e(
                            "mManufacturerType-----",
                            writePwmData1.toHexString(true),
                            writeStatus1,
                            pwmData1.toHexString(true),
                            writeStatus2,
                            pwmZkb,
                            mDutyCycle,
                            result
                        )
                    }


                }
            }
        } else {
            if (mPwmTag != null) {
                runOnUiThread(Runnable {
                    writeDialog?.findViewById<AppCompatImageView>(R.id.iv_loading)?.visibility =
                        View.VISIBLE
                    writeDialog?.findViewById<AppCompatTextView>(R.id.tv_title)?.apply {
                        text = getViewTextOrNull("nfc_write_operation") ?: getString(R.string.nfc_write_operation)
                    }

                })
                if (mPowerFunctionBean != null
                    && mPowerFunctionBean!!.ParameterItems != null
                    && mPowerFunctionBean!!.ParameterItems.size > 2
                ) {
                    val pwmFqBean = mPowerFunctionBean!!.ParameterItems[0]
                    val pwmZkbBean = mPowerFunctionBean!!.ParameterItems[1]
                    val pwmFq: String =
                        if (TextUtils.isEmpty(pwmFqBean.editValue)
                        ) pwmFqBean.CurrentValue else pwmFqBean.editValue
                    val pwmZkb: String =
                        if (TextUtils.isEmpty(pwmZkbBean.editValue)
                        ) pwmZkbBean.CurrentValue else pwmZkbBean.editValue

                    mDutyCycle = getDutyCycle(pwmZkb.toFloat())
                    val pwmMap: Map<Int, Int> = mapOf(
                        0 to 0x00000040,
                        1 to 0x00000100,
                        2 to 0x00000400,
                        3 to 0x00001000,
                        4 to 0x00000040,
                        5 to 0x00000CE4,
                        6 to 0x00000400,
                    )

                    mFrequency = pwmFq.toFloat().toInt()
                    // Values below 64 are indices into pwmMap, larger values are the frequency itself
                    var pwmFrequency = 0x00000CE4
                    if (mFrequency < 64) {
                        if (pwmMap.containsKey(mFrequency) && pwmMap.get(mFrequency) != null) {
                            pwmFrequency = pwmMap.get(mFrequency)!!
                        }
                    } else {
                        pwmFrequency = mFrequency
                    }


                    // Period is 16,000,000 divided by the map value. Index 2 gives 16,000,000 /
                    // 1024 = 15625, and a 40 % duty makes the pulse width 6250. Integer division
                    // drops any remainder.
                    val frequency = 16 * 1000 * 1000 / pwmFrequency
                    val fractionOnDuration = frequency * mDutyCycle / 100
                    try {
                        val control = ByteArray(4)
                        // For period 15625 and pulse width 6250, the control bytes become 09 3D 6A
                        // 98.
                        computeControlFromPeriodAndPulseWidth(
                            control,
                            frequency,
                            fractionOnDuration.roundToInt(),
                            true
                        )
                        LogUtils.e(
                            "writePwm---------",
                            pwmFq, pwmFrequency,
                            control.toHexString(true)
                        )
                        (mPwmTag)?.writeSingleBlock(248, control)
                        // The current is stored only if the control block write did not throw.
                        writeStCurrent(pwmZkb)
                        showSuccess()

                    } catch (e: STException) {
                        when (e.error) {
                            STException.STExceptionCode.TAG_NOT_IN_THE_FIELD -> {
                                val string = getViewTextOrNull("tag_not_in_the_field") ?: getString(R.string.tag_not_in_the_field)
                                showErrorToast(string)
                            }
                            STException.STExceptionCode.MEMORY_WRITE_ERROR -> {
                                showSTExceptionTip(e)
                            }
                            else -> {
                                e.printStackTrace()
                                val string =
                                    getViewTextOrNull("error_while_updating_the_tag") ?: getString(R.string.error_while_updating_the_tag)
                                showErrorToast(string)
                            }
                        }
                    }

                }
            }
        }
    }

    // 通过数组进行占空比的拟合
    private fun getDutyCycle(electricCurrent: Float): Float {
        // Linear interpolation on the current/duty curve from the local JSON. It takes the first
        // current point at or above the input and interpolates between the point before it (or 0,0
        // for the first point) and that point. Example: currents [100, 200] and duties [20, 45];
        // 150 gives 20 + 25/100 * 50 = 32.5, and 50 gives 10. Inputs above every point return the
        // last duty, and an empty curve returns 0.
        if (electricCurrent == 0f) return 0f
        var lastK = 0f
        var nextK = mDutyCycleArray.lastOrNull() ?: 0f
        var lastNum = 0f
        var nextNum = 0f
        run loop@{
            mElectricArray.forEachIndexed { index, num ->
                if (electricCurrent <= num) {
                    lastK = if (index > 0) {
                        mDutyCycleArray[index - 1]
                    } else {
                        0f
                    }
                    nextK = mDutyCycleArray[index]
                    lastNum = if (index > 0) {
                        mElectricArray[index - 1]
                    } else {
                        0f
                    }
                    nextNum = num
                    return@loop
                }
            }
        }
        // Equal bounds mean no enclosing pair was found, so the method returns nextK instead of
        // dividing by zero.
        if (nextNum == lastNum) return nextK
        val c = (nextK - lastK) / (nextNum - lastNum) * (electricCurrent - lastNum) + lastK
        LogUtils.e("c", c, "electricCurrent", electricCurrent)
        return c
    }

    // 检测语言版本
    private suspend fun checkLanguageVersion() {
        // Loads the language texts into languageBean. If the stored language list has an entry for
        // App.languageType with a funUrl, that language's file is decoded, or downloaded if
        // missing, and the method ends. Otherwise the shared language file is decoded. Unless it
        // loaded and was already checked today, the remote version is then fetched; a newer
        // version, an empty stored list or a new day triggers downLanguageFile.
        var lv = App.languageType
        val kv = App.instance?.userMMKV
        var listJson: String? = null
        var list: List<Lang?>? = null
        if (kv != null) {
            listJson = kv.decodeString("LANGUAGE_LIST_JSON", "")
            val type: Type = LangListTypeToken().type
            list = GsonUtils.fromJson<List<Lang?>>(listJson, type)
        }
        if (!list.isNullOrEmpty()) {
            for (lang in list) {
                if (lang == null) continue
                if (lang.type == lv) {
                    if (!TextUtils.isEmpty(lang.funUrl)) {
                        //更新本地文件
                        val value = lang.value
                        val isUpdateApp = decodeLanguageFile(false, value)
                        if (!isUpdateApp) {
                            downAppFile(this@NFCActivity, lang.funUrl, lang.value, false)
                        }
                        // Returns even when a download was started.
                        return
                    }
                }
            }
        }
        //允许更新全部
        decodeLanguageFile(true, "")
        var appVer: String? = null
        var lastUpdateAppTime = 0L
        if (kv != null) {
            appVer = kv.decodeString(Constants.APP_LANGUAGE_FILE_VER_KEY, "1.0.0.00")
            lastUpdateAppTime = kv.decodeLong("CHECK_language_VERSION_TIME_KEY", 0L)
        }
        // A file that loaded and was already checked earlier the same day skips the network
        // request.
        if (languageBean != null) {
            //有本地文件 检测时间
            val curTime = System.currentTimeMillis()
            if (Utils.isSameDay(curTime, lastUpdateAppTime)) {
                //同一天不更新
                return
            }
        }
        mLoadingDialog = LoadingDialog(this, "", true)
        mLoadingDialog?.showPopupWindow()
        RxHttp.get(Constants.LANGUAGE_LIST)
            .toClass<VersionBean>()
            .awaitResult {
                it.newVer?.let { newVerInfo ->
                    if (!TextUtils.isEmpty(newVerInfo.ver)) {
                        var newVersionName = newVerInfo.ver
                        //去掉 3
                        val versionList = newVersionName.split(".")
                        if (versionList.size > 3) {
                            newVersionName = getString(
                                R.string.ver_num, versionList[0], versionList[1], versionList[2]
                            )
                        }
                        // compare equal to 1 means download. A missing stored version counts as
                        // older.
                        var compare = if (TextUtils.isEmpty(appVer)) {
                            1
                        } else {
                            Utils.compareVersion(newVersionName, appVer)
                        }
                        if (compare != 1 && TextUtils.isEmpty(listJson)) {
                            compare = 1
                        }
                        val currentTimeMillis = System.currentTimeMillis()
                        val isSameDay = Utils.isSameDay(currentTimeMillis, lastUpdateAppTime)
                        // A day different from the last check also forces a download.
                        if (!isSameDay) compare = 1
                        LogUtils.e("checkLanguageVersion --- app", compare, appVer, newVersionName)
                        if (compare == 1) {
                            //保存检查时间
                            App.instance?.userMMKV?.encode(
                                "CHECK_language_VERSION_TIME_KEY",
                                System.currentTimeMillis()
                            )
                            // The check time is saved before the download starts.
                            downLanguageFile(newVerInfo.url)
                        } else {
                            mLoadingDialog?.dismiss()
                        }
                    }
                }
            }.onFailure {
                // 异常回调
                LogUtils.e("checkAppVersion", it.message)
                mLoadingDialog?.dismiss()
            }
    }

    /**
     * Downloads the language list to languageList.json in the app's external files root. On
     * success the text is stored under "LANGUAGE_LIST_JSON" and passed to checkLanguageMap; on
     * failure the file is deleted. The loading dialog is dismissed in both cases.
     */
    private fun downLanguageFile(url: String) {
        LogUtils.e("downLanguageFile--- app", "---下载文件链接---- $url")
        val path = getExternalFilesDir("")?.absolutePath ?: ""
        EasyHttp.download(ApplicationLifecycle.getInstance())
            .method(HttpMethod.GET)
            .file(File(path, "languageList.json"))
            .url(url)
            .listener(object : OnDownloadListener {
                override fun onDownloadStart(file: File) {
                }

                override fun onDownloadProgressChange(file: File, progress: Int) {
                }

                override fun onDownloadSuccess(file: File) {
                    mLoadingDialog?.dismiss()
                    file.apply {
                        if (this.exists() && this.length() > 0) {
                            //文件解析
                            val localJson = GetJsonDataUtil.getLocalJson(this)
                            if (!TextUtils.isEmpty(localJson)) {
                                LogUtils.e("downLanguageFile --- app", "---文件---- $localJson")
                                App.instance?.userMMKV?.encode(
                                    "LANGUAGE_LIST_JSON",
                                    localJson
                                )
                                checkLanguageMap(localJson)
                            }
                        }
                    }
                }

                override fun onDownloadFail(file: File?, e: Exception?) {
                    mLoadingDialog?.dismiss()
                    file?.apply {
                        delete()
                    }
                }

                override fun onDownloadEnd(file: File) {
                }
            }).start()
    }

    // 某一行写 控制信息
    private fun computeControlFromPeriodAndPulseWidth(
        control: ByteArray?, period: Int, pulseWidth: Int, pwmEnable: Boolean
    ) {
        // Packs period and pulse width into four bytes: the low byte, then the 7 high bits, for
        // each value. Bit 7 of the last byte is the enable flag. Values above 0x7FFF lose their
        // top bit, and arrays shorter than 4 are left untouched.
        if (control == null || control.size < 4) return
        control[1] = (period and 0x7f00 shr 8).toByte()
        control[0] = (period and 0x00ff).toByte()
        if (pwmEnable) { //使能高位置 1
            control[3] = (pulseWidth and 0x7f00 shr 8 or 0x80).toByte()
        } else {
            control[3] = (pulseWidth and 0x7f00 shr 8).toByte()
        }
        control[2] = (pulseWidth and 0x00ff).toByte()
    }

    /**
     * Stores the current at mPwmCurrentAddress on the ST25DVPwmTag. The address splits into block
     * = address / 4 and page = address % 4; for example, 52 gives block 13, page 0, and 55 gives
     * block 13, page 3. For pages 0 to 2 the two bytes from writeInt16BE go to offset 0 of a
     * 4-byte block; for page 3 they go to offset 3 of an 8-byte buffer, so the value spans two
     * blocks. The string is parsed as a float and truncated.
     */
    @Throws(STException::class)
    private fun writeStCurrent(electricCurrent: String) {
        val blockNum: Int = (mPwmCurrentAddress / 4) // 块地址
        val page: Int = mPwmCurrentAddress % 4 // 页码
        val data = ByteArray(2)
        data.writeInt16BE(electricCurrent.toFloat().toInt())
        //不成块 单独写入
        when (page) {
            0 -> {
                val block = ByteArray(4)
                block.writeByteArrayLE(data, 0, 2)
                mPwmTag?.writeBlocks(blockNum, block)
            }
            1 -> {
                val block = ByteArray(4)
                block.writeByteArrayLE(data, 0, 2)
                mPwmTag?.writeBlocks(blockNum, block)
            }
            2 -> {
                val block = ByteArray(4)
                block.writeByteArrayLE(data, 0, 2)
                mPwmTag?.writeBlocks(blockNum, block)
            }
            3 -> {
                val block = ByteArray(8)
                block.writeByteArrayLE(data, page, 2)
                mPwmTag?.writeBlocks(blockNum, block)
            }
        }
    }

    /**
     * Same layout as writeStCurrent, but written through mNfcVUtil.writeBlock. Nothing happens
     * when mNfcVUtil is null.
     */
    @SuppressLint("CheckResult")
    private fun writeFuDanCurrent(electricCurrent: String) {
        val blockNum: Int = (mPwmCurrentAddress / 4) // 块地址
        val page: Int = mPwmCurrentAddress % 4 // 页码
        val data = ByteArray(2)
        data.writeInt16BE(electricCurrent.toFloat().toInt())
        //不成块 单独写入
        when (page) {
            0 -> {
                val block = ByteArray(4)
                block.writeByteArrayLE(data, 0, 2)
                mNfcVUtil?.writeBlock(blockNum, block)
            }
            1 -> {
                val block = ByteArray(4)
                block.writeByteArrayLE(data, 0, 2)
                mNfcVUtil?.writeBlock(blockNum, block)
            }
            2 -> {
                val block = ByteArray(4)
                block.writeByteArrayLE(data, 0, 2)
                mNfcVUtil?.writeBlock(blockNum, block)
            }
            3 -> {
                val block = ByteArray(8)
                block.writeByteArrayLE(data, page, 2)
                mNfcVUtil?.writeBlock(blockNum, block)
            }
        }
    }

    /**
     * Reads back the two bytes stored by writeFuDanCurrent and returns them as a decimal string.
     * Pages 0 to 2 read one block from offset 0. Page 3 reads from offset 3 of a readMultipleBlock
     * result, which must hold more than four bytes. Returns null when a read fails or mNfcVUtil is
     * null.
     */
    private fun readFuDanCurrent(): String? {
        val blockNum: Int = (mPwmCurrentAddress / 4) // 块地址
        val page: Int = mPwmCurrentAddress % 4 // 页码
        when (page) {
            0 -> {
                val result = mNfcVUtil?.readOneBlockByte(blockNum)
                if (result != null && result.size > 1) {
                    val value = result.readByteArrayLE(0, 2)
                    return BigInteger(value.toHexString(false), 16).toString()
                }
            }
            1 -> {
                val result = mNfcVUtil?.readOneBlockByte(blockNum)
                if (result != null && result.size > 1) {
                    val value = result.readByteArrayLE(0, 2)
                    return BigInteger(value.toHexString(false), 16).toString()
                }
            }
            2 -> {
                val result = mNfcVUtil?.readOneBlockByte(blockNum)
                if (result != null && result.size > 1) {
                    val value = result.readByteArrayLE(0, 2)
                    return BigInteger(value.toHexString(false), 16).toString()
                }
            }
            3 -> {
                val result = mNfcVUtil?.readMultipleBlock(blockNum, 1)
                if (result != null && result.size > (page + 1)) {
                    val value = result.readByteArrayLE(page, 2)
                    return BigInteger(value.toHexString(false), 16).toString()
                }
            }
        }
        return null
    }
    /**
     * Loads a language file found by getFile: the shared one when isAll, otherwise the one for
     * name. Missing or empty files return false, and empty ones are deleted. Otherwise the content
     * is Base64-decoded, decrypted and parsed, and the result goes to languageBean and the
     * fragment. Only then does it return true.
     */
    internal fun decodeLanguageFile(isAll: Boolean, name: String?): Boolean {
        LogUtils.e("decodeLanguageFile", "showData  $isAll ---- $name")
        val file = if (isAll) {
            getFile("${Constants.APP_LANGUAGE_FILE_NAME}.json")
        } else {
            getFile("${Constants.APP_LANGUAGE_FILE_NAME}_${name}.json")
        }
        if (file == null) {
            return false
        }
        if (!file.exists() || file.length() <= 0) {
            file.delete()
            return false
        }
        val localJson = GetJsonDataUtil.getLocalJson(file)
        if (TextUtils.isEmpty(localJson)) {
            return false
        }
        try {
            val base64Str = Base64.decode(localJson, Base64.DEFAULT)
            val keyBytes = "CHANGEME".toByteArray()
            val desUtil = DesUtil.desDncrypt(base64Str, keyBytes)
            if (!TextUtils.isEmpty(desUtil)) {
                val bean = GsonUtil.fromJson<PowerBean>(desUtil, PowerBean::class.java)
                languageBean = bean
                mBleToNfcFragment?.languageBean = bean
                return true
            }
        } catch (e: Exception) {
            Log.e("NFCDataActivity", "showData Exception ${e.message}")
        }
        return false
    }

    /**
     * Acts only when the app language is not one of the seven built-in codes. It then clears
     * App.languageMap and finds the list entry whose value equals the language code. It stores
     * that entry's type in App.languageType and downloads that language's file; without a match it
     * stops there.
     */
    private fun checkLanguageMap(localJson: String) {
        val context: Context = this
        var langua = MultiLanguages.getAppLanguage(context).language
        if (!arrayOf("zh", "en", "da", "de", "fr", "it", "es").contains(langua)) {
            LogUtils.e("home------checkLanguageVersion")
            val type = NestedLangListTypeToken().type
            val langBeans: List<Lang?>? = GsonUtils.fromJson(localJson, type)
            if (!langBeans.isNullOrEmpty()) {
                App.languageMap = null
                val lang = langBeans.find {
                    it?.value == langua
                } ?: return
                App.languageType = lang.type
                downAppFile(context, lang.funUrl, lang.value, isAll = false)
            }
        }
    }

    /**
     * Restores App.languageMap from the JSON stored under "LANGUAGE_JSON_<value>" when that entry
     * is non-empty.
     */
    private fun getLanguageMap(value: String, url: String) {
        val mmkv = App.instance?.getUserMMKV() ?: return
        val key = String.format(Locale.CHINA, "LANGUAGE_JSON_%s", value)
        val fileMap = mmkv.decodeString(key, "")
        if (!TextUtils.isEmpty(fileMap)) {
            App.languageMap = Utils.jsonToMap(fileMap)
        } else {
            TextUtils.isEmpty(url)
        }
    }

    /**
     * Shows a download dialog and downloads either the shared language file or
     * "<name>_<ver>.json", the same names decodeLanguageFile looks for.
     */
    private fun downAppFile(context: Context, url: String, ver: String, isAll: Boolean) {
        Log.e("downAppFile", "---下载文件链接---- $url")
        val downFileDialog = DownFileDialog(this)
        downFileDialog.setPopupGravity(Gravity.CENTER)
        downFileDialog.showPopupWindow()
        downFileDialog.setTitle(
            getViewTextOrNull(
                "download_language"
            ) ?: getString(
                R.string.download_language
            )
        )
        var saveFileName: String
        if (isAll) {
            saveFileName = String.format("%s.json", Constants.APP_LANGUAGE_FILE_NAME)
        } else {
            saveFileName = String.format("%s_%s.json", Constants.APP_LANGUAGE_FILE_NAME, ver)
        }
        lifecycleScope.launch {
            downloadAppFile(
                context, saveFileName, url, downFileDialog, isAll, this@NFCActivity, ver
            )
        }
    }

    /**
     * Returns the downloaded language text for keyStr, or null when there is none. Callers fall
     * back to the string resource with ?:.
     */
    fun getViewTextOrNull(keyStr: String): String? {
        return App.instance?.getViewTextOrNull(keyStr)
    }

    /**
     * Unlike the ?: pattern, an empty text also falls back to the resource here.
     */
    internal fun getResString(resId: Int, key: String): String {
        val viewText = App.instance?.getViewTextOrNull(key)
        return if (TextUtils.isEmpty(viewText)) getString(resId) else viewText!!
    }

    /**
     * Formats with Locale.CHINA, so the format arguments do not follow the device locale.
     */
    private fun getResString(
        resId: Int, key: String, vararg formatArgs: Any?
    ): String {
        var viewText = App.instance?.getViewTextOrNull(key)
        if (TextUtils.isEmpty(viewText)) {
            viewText = getString(resId)
        }
        return String.format(Locale.CHINA, viewText!!, *formatArgs)
    }

    /**
     * 功能导入提示框显示
     */
    fun showImportDialog() {
        // Asks whether to use the imported local file. Confirming sets mIsUseLocalJsonFile and
        // opens the next screen for mJsonProductId.
        val commonTipDialog = CommonTipDialog(
            this,
            getResString(
                R.string.use_local_file_tip,
                "use_local_file_tip"
            ),
            null,
            false
        )
        commonTipDialog.setOnClickListener {
            mIsUseLocalJsonFile = true
            goNextActivity(mJsonProductId)
        }
        commonTipDialog.showPopupWindow()
    }

    /**
     * 校验功能映射文件校验和
     */
    fun checkFunSum() {
        // Checks the product description against the tag dump on the UI thread and needs both
        // mBuffer and parentBean. PWM devices go straight on. Otherwise, displayed pages with at
        // least one editable item are selected, and the function registry in the dump is parsed
        // into mLocalFunMap. Each selected page must appear in the registry (or fall under the
        // fixed-id exception), and each page's stored checksum is compared. Any mismatch opens the
        // verify dialog; otherwise goNextActivity runs.
        runOnUiThread {
            if (mBuffer == null || parentBean == null) return@runOnUiThread
            setLanguage(mProductID)
            if (mDevType == "1") {
                goNextActivity(mProductID)
                return@runOnUiThread
            }
            parentBean?.SupportPages?.let { pageList ->
                //将根据支持页面里参数是否允许编辑  决定该页面是否显示
                for (pageItem in pageList) {
                    // A page is selectable only if it is displayed and at least one item is
                    // editable. Pages not displayed keep their previous flag.
                    if (pageItem.IsDisplay) {
                        pageItem.isCanSelect = false
                        pageItem.ParameterItems?.forEach {
                            if (it.IsCanEdited) {
                                pageItem.isCanSelect = true
                            }
                        }
                    }
                }
                mLocalFunMap.clear()
                val funList = mutableListOf<PowerFunctionBean>()
                for (pageItem in pageList) {

                    var canAdd: Boolean
                    when (pageItem.FunctionId) {
                        // These three function ids are never offered, even when selectable.
                        0xFF00, 0xFF08, 0x0200 -> canAdd = false
                        else -> {
                            canAdd = pageItem.IsDisplay && pageItem.isCanSelect
                        }
                    }
                    if (canAdd) funList.add(pageItem)

                    if (mBuffer != null && !TextUtils.isEmpty(pageItem.FunctionName)) {
                        // The registry page's FunctionSize sets how many entries are read:
                        // FunctionSize / 4 - 1 is the last index. With 96, entries 0..23 at
                        // offsets 16..111 are read, which requires a dump larger than 112 bytes.
                        // Unlike getCopyData, "FFFF" does not stop the scan, so 0xFFFF can appear
                        // as a key.
                        if (pageItem.FunctionName.contains("功能注册表")) {
                            val infoAddress = pageItem.FunctionSize
                            if (mBuffer != null && mBuffer!!.size > infoAddress + 16) {
                                val startAddress = infoAddress
                                val numColumn = 4 //4列
                                val infoNumber = startAddress / numColumn - 1
                                // A FunctionSize below 8 reads nothing.
                                if (infoNumber > 0) {
                                    for (i in 0..infoNumber) {
                                        val customHardwareTagIdHex = Helper.convertByteToHexString(
                                            mBuffer!![i * 4 + 17]
                                        ) + Helper.convertByteToHexString(
                                            mBuffer!![i * 4 + 16]
                                        )
                                        val customHardwareTagIdInt = customHardwareTagIdHex.toInt(16)
                                        val startingAddressHexadecimal: String =
                                            Helper.convertByteToHexString(
                                                mBuffer!![i * 4 + 19]
                                            ) + Helper.convertByteToHexString(
                                                mBuffer!![i * 4 + 18]
                                            )
                                        val startingAddressInt =
                                            startingAddressHexadecimal.toInt(16)
                                        mLocalFunMap[customHardwareTagIdInt] = startingAddressInt
                                        LogUtils.e(
                                            "aTAG",
                                            "Id:$customHardwareTagIdHex $customHardwareTagIdInt  address:$startingAddressHexadecimal $startingAddressInt",
                                            pageItem.FunctionName
                                        )
                                    }
                                }
                            }
                        }
                    }
                }

                //符合范围的产品id
                val fastIds = arrayOf(
                    "28-12-104-01-001",
                    "28-12-105-01-001",
                    "28-12-106-01-001",
                    "28-12-107-01-001",
                    "28-12-108-01-001"
                )
                val verifyErrorList = mutableListOf<PowerFunctionBean>()
                for (pageItem in funList) {
                    // Device-info pages are never checked against the registry.
                    if (pageItem.FunctionName.contains("设备信息")) {
                        pageItem.noLocal = true
                        continue
                    }
                    var validCheckSum = false
                    // An empty registry skips every check.
                    if (mLocalFunMap.isNotEmpty()) {
                        if (mLocalFunMap.containsKey(pageItem.FunctionId)) {
                            pageItem.noLocal = false
                            pageItem.starAddress = mLocalFunMap[pageItem.FunctionId]!!
                        } else {
                            //这里是特定产品id的特殊处理
                            validCheckSum =
                                fastIds.contains(mProductID) && mLocalFunMap.containsKey(0xFFFF) && mLocalFunMap[0xFFFF] == 0xFE
                            // For the listed product ids, a missing function is accepted when the
                            // registry maps 0xFFFF to 0xFE, and the page is then read from address
                            // 0xFE. Otherwise the first missing function aborts the whole check
                            // with a toast naming it.
                            if (!validCheckSum) {
                                pageItem.noLocal = true
                                LogUtils.e(
                                    "不匹配的功能",
                                    pageItem.FunctionName,
                                    pageItem.FunctionId,
                                    mLocalFunMap.toString()
                                )
                                val del = pageItem.Others_FunctionName
                                val tip = getResString(
                                    R.string.no_fun_tip,
                                    "no_fun_tip",
                                    (if (TextUtils.isEmpty(del)) pageItem.FunctionName else del)
                                )
                                Toaster.showLong(tip)
                                return@runOnUiThread
                            } else {
                                pageItem.noLocal = false
                                pageItem.starAddress = 0xFE
                            }
                        }

                        // Pages at address 0, and blocks that reach the end of the dump, are not
                        // checksum-checked.
                        if (pageItem.starAddress > 0) {
                            if (mBuffer!!.size > pageItem.starAddress + pageItem.FunctionSize) {
                                val funData = mBuffer!!.readByteArrayBE(
                                    pageItem.starAddress, pageItem.FunctionSize
                                )
                                //计算的校验和
                                val verSum = Utils.getCheckSum(funData.readByteArrayBE(0, pageItem.FunctionSize - 1)).toInt() and 0xFF
                                //取校验和
                                val readOnly = (funData.last().toInt() and 0xFF)
                                //校验和不一致时，进行二次确认
                                if (verSum != readOnly) {
                                    //功能0x0800不做校验和比较
                                    if (pageItem.FunctionId != 0x0800) {
                                        LogUtils.e(
                                            "---verifyErrorList----",
                                            verSum,
                                            readOnly,
                                            pageItem.FunctionName,
                                            pageItem.starAddress,
                                            pageItem.FunctionSize,
                                            funData.toHexString(true)
                                        )
                                        pageItem.isUseDefault = true
                                        verifyErrorList.add(pageItem)
                                    }
                                }
                            }
                        }

                    }
                }
                if (verifyErrorList.isNotEmpty()) {
                    showVerifyErrorDialog(verifyErrorList)
                } else {
                    goNextActivity(mProductID)
                }
            }
        }
    }

    /**
     * Lists the pages with bad checksums, one "-- name" line each, and remembers their ids. The
     * dialog is built once; later calls only replace its text and show it again. Confirming sets
     * editValue to Default for every item of those pages and continues to goNextActivity.
     */
    private fun showVerifyErrorDialog(verifyErrorList: List<PowerFunctionBean>) {
        val sb = StringBuilder()
        val defaultIds = mVerifyDefaultIds
        defaultIds.clear()
        verifyErrorList.forEachIndexed { index, item ->
            defaultIds.add(item.FunctionId)
            val value = if (TextUtils.isEmpty(item.Others_FunctionName)) item.FunctionName else item.Others_FunctionName
            if (index < verifyErrorList.size - 1) {
                sb.append("-- $value\n")
            } else {
                sb.append("-- $value")
            }
        }
        if (null == mVerifyErrorDialog) {
            mVerifyErrorDialog =
                VerifyErrorDialog(
                    this,
                    getResString(
                        R.string.verify_error_tip1,
                        "verify_error_tip1"
                    ),
                    sb.toString()
                )
            mVerifyErrorDialog?.setListener {
                if (defaultIds.isNotEmpty() == true) {
                    parentBean?.SupportPages?.onEach {
                        if (defaultIds.contains(it.FunctionId)) {
                            it.ParameterItems.onEach {
                                it.editValue = it.Default
                            }
                        }
                    }
                }
                goNextActivity(mProductID)
            }
            mVerifyErrorDialog?.showPopupWindow()
        } else {
            mVerifyErrorDialog?.setDes(sb.toString())
            if (!mVerifyErrorDialog!!.isShowing) {
                mVerifyErrorDialog?.showPopupWindow()
            }
        }
    }
}
