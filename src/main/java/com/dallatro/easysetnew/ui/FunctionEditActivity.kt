/*
 * Runs one function's edit-and-write cycle against a device reached by NFC tag or BLE. init reads
 * the extras and fills the list. Write checks the editable items and opens a dialog, while restore
 * factory only copies Default into editValue. Over NFC, a tag from foreground dispatch reaches
 * processTag in onResume; doChangeData reads the tag, checks the product id, function address and
 * user password, builds the block in getFunData and runs writeBlock on the IO dispatcher, and
 * writeData writes, verifies and copies editValue into CurrentValue. Over BLE, the checks come
 * back through busReceive, which calls doChangeData again once the product id has matched.
 */
package com.dallatro.easysetnew.ui

import android.app.Activity
import android.app.PendingIntent
import android.content.Intent
import android.nfc.NfcAdapter
import android.nfc.Tag
import android.os.Build
import android.os.Bundle
import android.text.TextUtils
import android.util.Log
import android.view.Gravity
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.ContextCompat
import androidx.lifecycle.lifecycleScope
import androidx.viewbinding.ViewBinding
import com.blankj.utilcode.util.BarUtils
import com.blankj.utilcode.util.KeyboardUtils
import com.blankj.utilcode.util.LogUtils
import com.blankj.utilcode.util.SPUtils
import com.blankj.utilcode.util.ToastUtils
import com.blankj.utilcode.util.VibrateUtils
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.dallatro.easysetnew.App
import com.dallatro.easysetnew.R
import com.dallatro.easysetnew.base.BaseBindingActivity
import com.dallatro.easysetnew.data.BleProgramEventBean
import com.dallatro.easysetnew.data.EventBusBean
import com.dallatro.easysetnew.data.PowerBean
import com.dallatro.easysetnew.data.PowerFunctionBean
import com.dallatro.easysetnew.data.PowerFunctionItemBean
import com.dallatro.easysetnew.databinding.ActivityAocBinding
import com.dallatro.easysetnew.ui.dialog.PasswordDialog
import com.dallatro.easysetnew.utils.KotlinUtils
import com.dallatro.easysetnew.utils.NFCUtils
import com.dallatro.easysetnew.utils.NfcVUtil
import com.dallatro.easysetnew.utils.RingtoneService
import com.dallatro.easysetnew.utils.Utils
import com.dallatro.easysetnew.utils.readByteArrayBE
import com.dallatro.easysetnew.utils.toHexString
import com.dallatro.easysetnew.utils.writeByteArrayBE
import com.dallatro.easysetnew.utils.writeByteArrayLE
import com.dallatro.easysetnew.utils.writeInt16BE
import com.dallatro.easysetnew.utils.writeInt32BE
import com.dallatro.easysetnew.utils.writeInt8
import com.st.st25sdk.Helper
import com.st.st25sdk.STException
import com.st.st25sdk.type5.STType5PasswordInterface
import com.st.st25sdk.type5.STType5Tag
import com.st.st25sdk.type5.Type5Tag
import kotlinx.coroutines.Dispatchers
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
import java.math.BigDecimal
import java.math.BigInteger
import java.math.RoundingMode
import java.util.Locale
import kotlin.jvm.internal.Ref
import kotlin.math.roundToInt

/**
 * What the function editors (AocActivity, FunGroupActivity, FunctionInfoActivity) share: the
 * extras, the title, lock, write and restore-factory views their layouts have, the write dialog and
 * the write of the function block to the tag tapped while it shows (product id, user password,
 * tag password, read-back, retry) or over BLE (EventBus). Each editor fills its list (initList),
 * shows restored defaults (showDefaults) and hands the tag and the block to its helper files
 * (processTag, writeBlock).
 */
abstract class FunctionEditActivity<VB : ViewBinding> : BaseBindingActivity<VB>() {

    /**
     * Set only in init, and only when the data bundle holds an item. onBackPressed tests
     * isInitialized before using it.
     */
    lateinit var mPowerFunctionBean: PowerFunctionBean
    /**
     * Read only by setFunAddress, and filled only when the function comes from a local JSON file.
     */
    private var parentBean: PowerBean? = null
    /**
     * writePassword needs this for ST Type 5 tags without area passwords. While it is null, those
     * tags refuse every write.
     */
    var mNfcVUtil: NfcVUtil? = null
    /**
     * Rebuilt on every showWriteDialog. busReceive, writeData and showWriteFail change its title
     * and loading image.
     */
    var writeDialog: QuickPopup? = null
    /**
     * True from the moment the dialog shows until it is cancelled or dismissed.
     */
    var isDoWrite = false
    /**
     * Counts failed attempts in writeData: the first failure makes it 1 and retries, the second
     * makes it 2 and is reported.
     */
    var mWriteFailNum = 0
    protected abstract val mAdapter: BaseQuickAdapter<PowerFunctionItemBean, *>
    private val aTAG = javaClass.simpleName
    private var mNfcAdapter: NfcAdapter? = null
    private var mPendingIntent: PendingIntent? = null
    /**
     * The expected product id, from the pId extra. Without the extra it is empty, and every NFC
     * write then stops at the product id check: an empty tag id is rejected, and any other id
     * differs.
     */
    private var mProductID = ""
    private var mIsUseBle = false
    private var mIsBleProgram = false
    private var mIsUseLocalJsonFile = false
    private var mIsCanEdited = false
    /**
     * -1 means no password change is armed. A value of 1 or 2 lets checkUserPw skip the prompt
     * when the stored password equals mUserOldPw. It returns to -1 once the new password has been
     * written to the tag or posted over BLE.
     */
    private var mUserPwType = -1
    private var mUserOldPw: String? = null
    private var mUserNewPw: String? = null
    /**
     * The password the user typed. checkUserPw compares it with the stored password, and the
     * password dialog replaces it.
     */
    private var mUserInputPw: String? = null
    protected var mIsLock = false
    /**
     * Set by the button that opened the dialog, before showWriteDialog runs, because that method,
     * getFunData and writeData all branch on it.
     */
    private var isRestoreFactory = false

    /**
     * Set once the BLE device reports the expected product id.
     */
    private var misGetProductId = false

    // The views every editor's layout has (looked up in onCreate, before any list row exists).
    private val btBack by lazy { binding.root.findViewById<View>(R.id.bt_back) }
    private val tvTitle by lazy { binding.root.findViewById<TextView>(R.id.tv_title) }
    private val ivLock by lazy { binding.root.findViewById<ImageView>(R.id.iv_lock) }
    private val tvWrite by lazy { binding.root.findViewById<TextView>(R.id.tv_write) }
    private val tvRestoreFactory by lazy { binding.root.findViewById<TextView>(R.id.tv_restore_factory) }

    /**
     * Fills the editor's list (and head view) with the function's items and sets its adapter.
     */
    protected abstract fun initList(item: PowerFunctionBean)

    /**
     * Restore factory loaded the defaults into editValue: the editor's own fields show them.
     */
    protected abstract fun showDefaults()

    /**
     * A tapped tag goes to the editor's tag helper (processIntentTag, processIntentCoroutine).
     */
    protected abstract fun processTag(tag: Tag)

    /**
     * Writes the function block through the editor's write helper (writeChangedData, writeDataCoroutine).
     */
    protected abstract suspend fun writeBlock(byteArr: ByteArray)

    /**
     * The lock was toggled.
     */
    protected open fun onLockChanged() {}

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        BarUtils.setStatusBarColor(this, getColor(R.color.top_color))
        btBack.setOnClickListener {
            onBackPressed()
        }
        // A missing App instance or store keeps the false default. The click handler below writes
        // the same key back.
        mIsLock = App.getInstance()?.userMMKV?.decodeBool("fun_lock_key", false) ?: mIsLock
        ivLock.setImageResource(if (mIsLock) R.mipmap.ic_lock else R.mipmap.ic_unlock)
        ivLock.setOnClickListener {
            mIsLock = !mIsLock
            // App.mIsLock is updated as well, so the new state is visible outside this activity
            // without another read of the store.
            App.mIsLock = mIsLock
            ivLock.setImageResource(if (mIsLock) R.mipmap.ic_lock else R.mipmap.ic_unlock)
            App.getInstance()?.userMMKV?.encode("fun_lock_key", mIsLock)
            onLockChanged()
        }
        tvWrite.setOnClickListener {
            isRestoreFactory = false
            showWriteDialog()
        }
        tvRestoreFactory.setOnClickListener {
            isRestoreFactory = true
            showWriteDialog()
        }
        // busReceive only gets BLE replies after this registration; onDestroy undoes it.
        EventBus.getDefault().register(this)
        init()
    }

    private fun init() {
        // Null on devices without NFC. The ?. calls then skip foreground dispatch, leaving only
        // the BLE path.
        mNfcAdapter = NfcAdapter.getDefaultAdapter(this)
        // The intent targets this same class with SINGLE_TOP, so a tag arrives in onNewIntent
        // instead of starting a new instance. From API level S the flag must be MUTABLE so the
        // system can add the tag extras.
        mPendingIntent = PendingIntent.getActivity(
            this, 0,
            Intent(this, javaClass).addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP),
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) PendingIntent.FLAG_MUTABLE else 0
        )
        mUserPwType = intent.getIntExtra("userPwType", -1)
        mUserInputPw = intent.getStringExtra("userInputPw")
        mUserOldPw = intent.getStringExtra("userOldPw")
        mUserNewPw = intent.getStringExtra("userNewPw")
        mIsUseBle = intent.getBooleanExtra("isUseBle", false)
        mProductID = intent.getStringExtra("pId") ?: ""
        // Without the data bundle, init stops here: the list stays empty and mPowerFunctionBean
        // stays unset, although NFC dispatch is already prepared.
        val data = intent.getBundleExtra("data") ?: return
        mIsBleProgram = data.getBoolean("bleProgram")
        mIsUseLocalJsonFile = data.getBoolean("isUseLocalJsonFile")
        if (mIsUseLocalJsonFile) {
            parentBean = data.getParcelable("parentBean")
        }
        val item: PowerFunctionBean = data.getParcelable("item") ?: return
        mPowerFunctionBean = item
        // Others_FunctionName wins when set. Otherwise a non-empty En_FunctionName is used for any
        // languageType other than 1, with FunctionName as the last choice.
        tvTitle.text = if (!TextUtils.isEmpty(item.Others_FunctionName)) item.Others_FunctionName
        else if (App.languageType != 1 && !item.En_FunctionName.isNullOrEmpty()) item.En_FunctionName
        else item.FunctionName
        // If no item is editable, both write and restore are hidden, so showWriteDialog cannot be
        // reached.
        mIsCanEdited = item.ParameterItems.any { it.IsCanEdited }
        tvWrite.visibility = if (mIsCanEdited) View.VISIBLE else View.GONE
        tvRestoreFactory.visibility = if (mIsCanEdited) View.VISIBLE else View.GONE
        initList(item)
    }

    override fun onResume() {
        super.onResume()
        tvRestoreFactory.text = getResString(R.string.restore_factory, "restore_factory")
        tvWrite.text = getResString(R.string.writing, "writing")
        // With null filters and tech lists, every discovered tag is delivered to this activity
        // while it is in the foreground.
        mNfcAdapter?.enableForegroundDispatch(this, mPendingIntent, null, null)
        // A tag arriving while the activity is resumed runs onPause, then onNewIntent (which
        // stores it with setIntent), then onResume, so this call is where a new tag gets handled.
        processIntent(intent)
    }

    override fun onPause() {
        super.onPause()
        try {
            mNfcAdapter?.disableForegroundDispatch(this)
        } catch (e: IllegalStateException) {
            Log.w(aTAG, "Illegal State Exception disabling NFC. Assuming application is terminating.")
        }
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        setIntent(intent)
    }

    /**
     * A tag from the foreground dispatch goes to processTag; the intent is cleared so the
     * same tag is not handled again on the next resume.
     */
    private fun processIntent(intent: Intent?) {
        intent?.getParcelableExtra<Tag>(NfcAdapter.EXTRA_TAG)?.let {
            processTag(it)
            setIntent(null)
        }
    }

    /**
     * Numeric edits are clamped to MinValue..MaxValue, then the item goes back to the caller.
     */
    override fun onBackPressed() {
        if (this::mPowerFunctionBean.isInitialized) {
            for (itemBean in mPowerFunctionBean.ParameterItems) {
                // Items of type 枚举 and 字符串 are skipped, as is a non-numeric editValue. With range
                // 0..100, "150" becomes "100", "-3" becomes "0", and "abc" stays as it is.
                if (!TextUtils.isEmpty(itemBean.editValue) && itemBean.ValueType != "枚举" && itemBean.ValueType != "字符串") {
                    val value = itemBean.editValue.toFloatOrNull() ?: continue
                    if (value < itemBean.MinValue.toFloat()) {
                        itemBean.editValue = itemBean.MinValue
                    } else if (value > itemBean.MaxValue.toFloat()) {
                        itemBean.editValue = itemBean.MaxValue
                    }
                }
            }
            // The result goes back only when a function was loaded; otherwise finish leaves the
            // default RESULT_CANCELED.
            setResult(Activity.RESULT_OK, Intent().putExtra("item", mPowerFunctionBean))
        }
        finish()
    }

    /**
     * Checks the edits, then opens the write dialog; restore factory only loads the defaults into
     * the editable items.
     */
    private fun showWriteDialog() {
        KeyboardUtils.hideSoftInput(this)
        // The first editable numeric item whose value is missing, non-numeric or out of range
        // stops the dialog with a toast naming it. For example, CurrentValue "5" with an empty
        // editValue and range 0..3 gives that toast.
        for (itemBean in mPowerFunctionBean.ParameterItems) {
            if (!itemBean.IsCanEdited) continue
            if (isRestoreFactory) {
                // On restore, every editable item, 枚举 and 字符串 included, gets its Default without a
                // range check.
                itemBean.editValue = itemBean.Default
            } else if (itemBean.ValueType != "枚举" && itemBean.ValueType != "字符串") {
                val value = if (TextUtils.isEmpty(itemBean.editValue)) itemBean.CurrentValue else itemBean.editValue
                val currentValue = value.toFloatOrNull()
                if (currentValue == null || currentValue < itemBean.MinValue.toFloat() || currentValue > itemBean.MaxValue.toFloat()) {
                    val name = if (!TextUtils.isEmpty(itemBean.Others_Name)) itemBean.Others_Name else itemBean.Name
                    ToastUtils.showLong(String.format(Locale.CHINA, getResString(R.string.write_error_tip, "write_error_tip"), name))
                    return
                }
            }
        }
        // Restore writes nothing: the defaults now sit in editValue. A later tap on write checks
        // and writes them like typed edits, because that button resets isRestoreFactory.
        if (isRestoreFactory) {
            showDefaults()
            mAdapter.notifyDataSetChanged()
            ToastUtils.showShort(getResString(R.string.nfc_tip1, "nfc_tip1"))
            return
        }
        // Back and outside touches cannot close this dialog; only the cancel buttons and a dismiss
        // call can.
        writeDialog = QuickPopupBuilder.with(this)
            .contentView(R.layout.dialog_nfc_write)
            .config(
                QuickPopupConfig()
                    .backpressEnable(false)
                    .outSideDismiss(false)
                    .autoLocated(true)
                    .withShowAnimation(AnimationHelper.asAnimation().withScale(ScaleConfig.CENTER).toShow())
                    .withDismissAnimator(AnimationHelper.asAnimator().withAlpha(AlphaConfig.OUT).toDismiss())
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
                        if (mIsBleProgram) {
                            postBleProgram()
                        } else {
                            doChangeData()
                        }
                    }
            ).show()
        // For BLE, the tap-the-tag tip and tv_cancel give way to tv_cancel1 and tv_write, and the
        // title becomes ble_nfc_tip2 or is_write.
        if (mIsUseBle || mIsBleProgram) {
            writeDialog?.findViewById<AppCompatTextView>(R.id.tv_tip)?.visibility = View.GONE
            writeDialog?.findViewById<AppCompatTextView>(R.id.tv_cancel)?.visibility = View.GONE
            writeDialog?.findViewById<AppCompatTextView>(R.id.tv_cancel1)?.visibility = View.VISIBLE
            writeDialog?.findViewById<AppCompatTextView>(R.id.tv_write)?.visibility = View.VISIBLE
            writeDialog?.findViewById<AppCompatTextView>(R.id.tv_title)?.text =
                if (mIsUseBle) getResString(R.string.ble_nfc_tip2, "ble_nfc_tip2") else getResString(R.string.is_write, "is_write")
        }
        // Any dismissal clears isDoWrite, not only the cancel buttons.
        writeDialog?.setOnDismissListener(object : BasePopupWindow.OnDismissListener() {
            override fun onDismiss() {
                isDoWrite = false
            }
        })
        isDoWrite = true
        writeDialog?.findViewById<AppCompatImageView>(R.id.iv_loading)?.let {
            Glide.with(this).load(R.mipmap.ic_loading).into(it)
        }
    }

    /**
     * BLE program mode: the function goes to the BLE side as a type 2 event.
     */
    private fun postBleProgram() {
        writeDialog?.findViewById<AppCompatTextView>(R.id.tv_title)?.text =
            getResString(R.string.nfc_write_operation, "nfc_write_operation")
        // Type 2 carries the whole function as a one-item list, plus the new user password when a
        // change is armed.
        val msg = BleProgramEventBean()
        msg.type = 2
        getNewUserPw()?.let {
            msg.mNeedSetUserPw = true
            msg.mUserNewPw = it
        }
        msg.funList = arrayListOf(mPowerFunctionBean)
        EventBus.getDefault().post(msg)
    }

    /**
     * The new user password as 3 bytes, when a change is armed; the decimal input is written as
     * six hex digits ("123456" gives 01 E2 40), an empty one as FF FF FF.
     */
    private fun getNewUserPw(): ByteArray? {
        // With nothing armed (-1 or below), the result is null and no password bytes are sent.
        if (mUserPwType <= -1) return null
        // An empty new password is stored back as 16777215, the largest value three bytes hold,
        // and it becomes FF FF FF.
        if (mUserNewPw.isNullOrEmpty()) mUserNewPw = "16777215"
        // Values above 16777215 need seven or more hex digits, fail the length check and return
        // null. For example, "20000000" gives 1312d00, so no change is written.
        val pwString = mUserNewPw!!.toInt(10).toString(16).padStart(6, '0')
        return if (pwString.length == 6) KotlinUtils.hexStringToByteArray(pwString) else null
    }

    /**
     * Over BLE: asks the device for its product id (type 4), then, once busReceive confirmed it,
     * hands the function over (type 1003). Over NFC: reads the tapped tag, checks the product id
     * and the user password, builds the function block and writes it.
     */
    fun doChangeData() {
        // BLE runs in two passes. The first call posts type 4 and returns; busReceive checks the
        // type 5 reply and calls back in with misGetProductId set, and that second pass posts type
        // 1003 with the function.
        if (mIsUseBle) {
            if (misGetProductId) {
                val eventBusMsg = EventBusBean(1003, null)
                eventBusMsg.writeData = mPowerFunctionBean
                getNewUserPw()?.let {
                    // Disarmed before posting, so the password change goes out with this write
                    // only.
                    mUserPwType = -1
                    eventBusMsg.mNeedSetUserPw = true
                    eventBusMsg.mUserNewPw = it
                }
                EventBus.getDefault().post(eventBusMsg)
            } else {
                EventBus.getDefault().post(EventBusBean(4, null))
            }
            return
        }
        // getBuffer has already shown a toast whenever it returns null.
        val mBuffer = getBuffer() ?: return
        val mProductId = getProductId(mBuffer)
        if (TextUtils.isEmpty(mProductId) || mProductId != mProductID) {
            showErrorToast(getResString(R.string.error_tip3, "error_tip3"))
            return
        }
        // Runs before getFunData because it sets starAddress, which decides which tag bytes the
        // block starts from.
        if (mIsUseLocalJsonFile && !setFunAddress(mBuffer)) {
            return
        }
        // False means the password dialog is up. Nothing is written, and the user must tap the tag
        // again after entering the password.
        if (!checkUserPw(getUserPw(mBuffer))) {
            return
        }
        // runOnUiThread runs at once on the main thread and posts otherwise, so this works from
        // either thread.
        runOnUiThread {
            writeDialog?.findViewById<AppCompatImageView>(R.id.iv_loading)?.visibility = View.VISIBLE
            writeDialog?.findViewById<AppCompatTextView>(R.id.tv_title)?.text =
                getResString(R.string.nfc_write_operation, "nfc_write_operation")
        }
        // The armed password change is written before the block. A failure there is only logged,
        // and the block is still written.
        writeUserPw()
        val byteArr = getFunData(mBuffer)
        // The write is tied to lifecycleScope, which cancels it when the activity is destroyed.
        lifecycleScope.launch(Dispatchers.IO) {
            writeBlock(byteArr)
        }
    }

    /**
     * A stored "16777215" or "000000" means no user password; a password change whose old
     * password matches needs none either. Otherwise the entered password must match, or the
     * password dialog asks for it and the user taps the tag again.
     */
    private fun checkUserPw(psw: String): Boolean {
        var doVerifyPw = true
        // An empty psw (tag memory of 13 bytes or fewer) keeps doVerifyPw true. No typed password
        // can equal it, so the dialog always follows.
        if (!TextUtils.isEmpty(psw)) {
            if (psw == "16777215" || psw == "000000") {
                doVerifyPw = false
            } else if (mUserPwType == 1 || mUserPwType == 2) {
                // For example, type 1 with mUserOldPw "123456" and a stored "123456" skips the
                // check; a stored "654321" still needs the typed password.
                doVerifyPw = TextUtils.isEmpty(mUserOldPw) || mUserOldPw != psw
            }
        }
        if (!doVerifyPw) return true
        if (!TextUtils.isEmpty(mUserInputPw) && mUserInputPw == psw) return true
        runOnUiThread {
            if (!TextUtils.isEmpty(mUserInputPw)) {
                // The warning appears only when a typed password already existed, that is, when it
                // was wrong.
                showWarnToast(getResString(R.string.password_error, "password_error"))
            }
            PasswordDialog(this).apply {
                // Blank input leaves the dialog open. A non-blank one is stored here and in App
                // and is checked on the next tag tap or BLE reply; this call has already returned
                // false.
                setOnCheckPwListener {
                    if (!TextUtils.isEmpty(it)) {
                        mUserInputPw = it
                        App.mUserInputPw = it
                        App.mIsInputPw = true
                        dismiss()
                    }
                }
                showPopupWindow()
            }
        }
        return false
    }

    /**
     * The function block as it will be written: the tag's bytes with the displayed, editable
     * items encoded over them (value / Scale, little-endian; "时间" in hours, stored in seconds;
     * strings as ASCII), and the last byte the checksum of all before it.
     */
    private fun getFunData(mBuffer: ByteArray): ByteArray {
        val bean = mPowerFunctionBean
        // When the tag's bytes cover the block, items that are hidden or not editable keep what
        // the tag holds; otherwise they become zero.
        val bytes = if (mBuffer.size >= bean.starAddress + bean.FunctionSize) {
            mBuffer.readByteArrayBE(bean.starAddress, bean.FunctionSize)
        } else {
            ByteArray(bean.FunctionSize)
        }
        // Items are packed in list order, each taking ParameterSize bytes, and offset advances for
        // every item whether it is written or not.
        var offset = 0
        bean.ParameterItems.forEachIndexed { index, item ->
            if (index == bean.ParameterItems.size - 1) {
                // The last item's slot is not encoded. Instead, the block's final byte gets the
                // checksum of every byte before it, computed after all earlier items are written.
                // With FunctionSize 8, bytes 0..6 go into Utils.getCheckSum and the result lands
                // in byte 7.
                bytes[bean.FunctionSize - 1] = Utils.getCheckSum(bytes.readByteArrayBE(0, bytes.size - 1))
            } else if (item.IsCanEdited && item.IsDisplay) {
                var mParamValue = if (isRestoreFactory) item.Default
                else if (TextUtils.isEmpty(item.editValue)) item.CurrentValue else item.editValue
                if ("字符串" == item.ValueType) {
                    bytes.writeByteArrayLE(mParamValue.toByteArray(Charsets.US_ASCII), offset, item.ParameterSize)
                } else {
                    // An empty numeric value falls back to Default, or to "0" when Default is
                    // empty too.
                    if (TextUtils.isEmpty(mParamValue)) mParamValue = if (TextUtils.isEmpty(item.Default)) "0" else item.Default
                    // A trailing dot left from typing is dropped: "12." becomes "12", and a lone
                    // "." becomes "0".
                    if (mParamValue.endsWith(".")) {
                        mParamValue = if (mParamValue.length <= 1) "0" else mParamValue.dropLast(1)
                    }
                    // 时间 values are stored in seconds, so "1.5" gives 5400. Other values are
                    // divided by Scale, rounded to two places, then truncated: "12.5" with Scale
                    // 0.5 gives 25, and "25" with Scale 10 gives 2.50 and so 2.
                    val mFloatVal: Int = if ("时间" == item.ValueType) {
                        (mParamValue.toFloat() * 3600).roundToInt()
                    } else {
                        BigDecimal(mParamValue).divide(BigDecimal.valueOf(item.Scale.toDouble()), 2, RoundingMode.HALF_UP).toInt()
                    }
                    if (item.ParameterSize > 4) {
                        // Items wider than four bytes keep only the integer part of the unscaled
                        // text: "123.7" is written as BigInteger 123, so Scale does not apply
                        // here.
                        mParamValue = mParamValue.split('.')[0]
                        bytes.writeByteArrayLE(BigInteger(mParamValue, 10).toByteArray(), offset, item.ParameterSize)
                    } else if (mFloatVal > -256 && mFloatVal < 256) {
                        var read = ByteArray(item.ParameterSize)
                        when (item.ParameterSize) {
                            1 -> read.writeInt8(mFloatVal)
                            2 -> read.writeInt16BE(mFloatVal)
                            3 -> read = BigInteger(mFloatVal.toString(), 10).toByteArray()
                            else -> read.writeInt32BE(mFloatVal)
                        }
                        bytes.writeByteArrayLE(read, offset, item.ParameterSize)
                    } else {
                        // Larger values start as their shortest two's-complement bytes: 1000 gives
                        // 03 E8, and 70000 gives 01 11 70.
                        val toByteArray = BigInteger.valueOf(mFloatVal.toLong()).toByteArray()
                        val read = ByteArray(item.ParameterSize)
                        if (item.ParameterSize < toByteArray.size) {
                            // Only the low-order bytes that fit are kept.
                            toByteArray.copyInto(read, 0, toByteArray.size - item.ParameterSize)
                        } else {
                            // Shorter arrays are placed at index ParameterSize minus their length:
                            // 03 E8 in a 4-byte item lands at index 2, after two zero bytes.
                            read.writeByteArrayBE(toByteArray, item.ParameterSize - toByteArray.size, toByteArray.size)
                        }
                        bytes.writeByteArrayLE(read, offset, item.ParameterSize)
                    }
                }
            }
            offset += item.ParameterSize
        }
        LogUtils.e(aTAG, bytes.toHexString(false))
        return bytes
    }

    /**
     * Presents the tag password of the block's area, writes the block, reads it back and shows
     * the result in the write dialog. A failure is retried once per tap (mWriteFailNum).
     */
    fun writeData(startPos: Int, byteArray: ByteArray) {
        try {
            // A refused password is reported at once and does not count toward the retry.
            if (!writePassword(startPos)) {
                showWriteFail(getResString(R.string.password_error, "password_error"))
                return
            }
            App.myTag?.writeBytes(startPos, byteArray)
            // Reading back checks the write. A mismatch is turned into CMD_FAILED so that it takes
            // the same retry path as a tag error.
            val readBytes = App.myTag?.readBytes(startPos, byteArray.size)
            if (readBytes == null || !readBytes.contentEquals(byteArray)) {
                throw STException(STException.STExceptionCode.CMD_FAILED)
            }
        } catch (e: STException) {
            LogUtils.e(aTAG, e.error, e.message)
            // The first failure, with mWriteFailNum at 0, retries at once. The second failure
            // reports, naming an absent tag separately from any other error.
            if (++mWriteFailNum < 2) {
                writeData(startPos, byteArray)
            } else if (e.error == STException.STExceptionCode.TAG_NOT_IN_THE_FIELD) {
                showWriteFail(getResString(R.string.tag_not_in_the_field, "tag_not_in_the_field"))
            } else {
                showWriteFail(getResString(R.string.write_data_error, "write_data_error"))
            }
            return
        }
        // The cached App.mBuffer gets the new bytes only when it is large enough to hold them at
        // startPos.
        App.mBuffer?.let { buffer ->
            if (buffer.size >= startPos + byteArray.size) {
                byteArray.copyInto(buffer, startPos)
            }
        }
        for (item in mPowerFunctionBean.ParameterItems) {
            // Written values become the current ones; items with an empty editValue keep their
            // CurrentValue.
            if (isRestoreFactory) item.editValue = item.Default
            if (!TextUtils.isEmpty(item.editValue)) item.CurrentValue = item.editValue
        }
        mPowerFunctionBean.isChange = false
        // Vibration is off unless key_shock_tip was set, and the sound plays unless key_voice_tip
        // was turned off.
        if (SPUtils.getInstance().getBoolean("key_shock_tip")) {
            VibrateUtils.vibrate(1000)
        }
        if (SPUtils.getInstance().getBoolean("key_voice_tip", true)) {
            startService(Intent(this, RingtoneService::class.java))
        }
        runOnUiThread {
            writeDialog?.findViewById<AppCompatImageView>(R.id.iv_loading)?.visibility = View.GONE
            writeDialog?.findViewById<AppCompatTextView>(R.id.tv_title)?.apply {
                setTextColor(ContextCompat.getColor(this@FunctionEditActivity, R.color.white_black))
                text = getResString(R.string.writing_success, "writing_success")
            }
            showSuccessToast(getResString(R.string.writing_success, "writing_success"))
        }
    }

    private fun showWriteFail(reason: String) {
        startService(Intent(this, RingtoneService::class.java))
        runOnUiThread {
            writeDialog?.findViewById<AppCompatTextView>(R.id.tv_title)?.apply {
                text = String.format(Locale.CHINA, getResString(R.string.write_fail, "write_fail"), reason)
                setTextColor(ContextCompat.getColor(this@FunctionEditActivity, R.color.red))
            }
            showErrorToast(getResString(R.string.write_fail_tip, "write_fail_tip"))
        }
    }

    /**
     * Opens the block's area for writing. ST tags with area passwords: present 11 22 .. 88; if
     * that is refused, present 00 x8, 11 22 33 44 00 00 00 00 or 00 00 00 00 55 66 77 88 and
     * change the password to 11 22 .. 88. Other ST Type 5 tags: present 11 22 33 44 or 00 00 00
     * 00 over NfcV, else write 11 22 33 44 as the password.
     */
    private fun writePassword(startPos: Int): Boolean {
        val myTag = App.myTag
        if (myTag is STType5PasswordInterface) {
            // The password number is chosen by the area that holds startPos.
            val passwordNumber = myTag.getPasswordNumber(NFCUtils.getAreaIdFromAddressInBytesForType5Tag(startPos))
            // Only a password length of 0x40 is handled; any other length fails.
            if (myTag.getPasswordLength(passwordNumber) != 0x40) return false
            val destPassword = KotlinUtils.hexStringToByteArray("1122334455667788")
            try {
                // The wanted password is tried first, and when the area already uses it nothing is
                // rewritten.
                myTag.presentPassword(passwordNumber, destPassword)
                return true
            } catch (e: STException) {
                LogUtils.e(aTAG, "presentPassword", e.error)
            }
            // Each candidate is presented, replaced by the wanted password, then the wanted
            // password is presented. Any exception moves on to the next candidate, and if none
            // works the result is false.
            for (oldPassword in arrayOf("0000000000000000", "1122334400000000", "0000000055667788")) {
                try {
                    myTag.presentPassword(passwordNumber, KotlinUtils.hexStringToByteArray(oldPassword))
                    myTag.writePassword(passwordNumber, destPassword)
                    myTag.presentPassword(passwordNumber, destPassword)
                    return true
                } catch (e: STException) {
                    LogUtils.e(aTAG, "presentPassword", oldPassword, e.error)
                }
            }
            return false
        } else if (myTag is STType5Tag) {
            val nfcVUtil = mNfcVUtil ?: return false
            val sourcePassword = KotlinUtils.hexStringToByteArray("11223344")
            // The three attempts short-circuit: each later one runs only if the one before
            // returned false.
            return nfcVUtil.presentPwd(sourcePassword)
                || nfcVUtil.presentPwd(ByteArray(4))
                || nfcVUtil.writeMemory(0xE5, sourcePassword)
        }
        return false
    }

    /**
     * Writes an armed user-password change (3 bytes at 0x0B) once.
     */
    private fun writeUserPw() {
        val pwBytes = getNewUserPw() ?: return
        try {
            // 0xB is byte 11, where getUserPw reads the three stored password bytes.
            if (writePassword(0xB)) {
                App.myTag?.writeBytes(0xB, pwBytes)
                // Disarmed only after a successful write, so a failed change is tried again on the
                // next write.
                mUserPwType = -1
            }
        } catch (e: STException) {
            LogUtils.e(aTAG, "writeUserPw", e.error)
        }
    }

    /**
     * Reads the whole memory of App.myTag; null, after a toast, when that fails.
     */
    private fun getBuffer(): ByteArray? {
        val myTag = App.myTag
        // A tag that is not a Type5Tag gives null without a toast.
        if (myTag !is Type5Tag) return null
        return try {
            // The whole memory is read on every write, so the block, product id and password all
            // come from one read.
            myTag.readBytes(0, myTag.memSizeInBytes)
        } catch (e: STException) {
            when (e.error) {
                STException.STExceptionCode.TAG_NOT_IN_THE_FIELD ->
                    showErrorToast(getResString(R.string.tag_not_in_the_field, "tag_not_in_the_field"))
                else -> showErrorToast(getResString(R.string.Command_failed, "Command_failed"))
            }
            null
        }
    }

    /**
     * Bytes 2..8: "%02d-%02d-%03d-%02d-%03d", bytes 4-5 and 7-8 little-endian words.
     */
    private fun getProductId(mBuffer: ByteArray): String {
        // For example, bytes 2..8 = 01 02 0A 00 03 05 00 give "01-02-010-03-005". A buffer of 9
        // bytes or fewer gives "", which doChangeData rejects.
        if (mBuffer.size <= 9) return ""
        return String.format(
            Locale.CHINA, "%02d-%02d-%03d-%02d-%03d",
            Utils.byteToInt(mBuffer[2]),
            Utils.byteToInt(mBuffer[3]),
            BigInteger(Helper.convertByteToHexString(mBuffer[5]) + Helper.convertByteToHexString(mBuffer[4]), 16).toInt(),
            Utils.byteToInt(mBuffer[6]),
            BigInteger(Helper.convertByteToHexString(mBuffer[8]) + Helper.convertByteToHexString(mBuffer[7]), 16).toInt()
        )
    }

    /**
     * Bytes 11..13 as a big-endian number in at least six decimal digits.
     */
    private fun getUserPw(mBuffer: ByteArray): String {
        // For example, 01 E2 40 gives "123456", 00 00 2A gives "000042", and FF FF FF gives
        // "16777215", which checkUserPw treats as no password.
        if (mBuffer.size <= 13) return ""
        val pwInt = (Helper.convertByteToHexString(mBuffer[11]) + Helper.convertByteToHexString(mBuffer[12])
            + Helper.convertByteToHexString(mBuffer[13])).toInt(16)
        return String.format(Locale.CHINA, "%06d", pwInt)
    }

    /**
     * With a local JSON file the function's start address comes from the tag's function register
     * table (page "功能注册表", 4-byte entries {id, address} little-endian from byte 16); false,
     * after a toast, when the table lacks the function.
     */
    private fun setFunAddress(mBuffer: ByteArray): Boolean {
        val registerPage = parentBean?.SupportPages?.firstOrNull {
            !TextUtils.isEmpty(it.FunctionName) && it.FunctionName.contains("功能注册表")
        } ?: return true
        for (i in 0 until registerPage.FunctionSize / 4) {
            // Stops before an entry that would run past the buffer; entry i needs bytes 16+4i to
            // 19+4i.
            if (mBuffer.size < 20 + i * 4) break
            val functionId = (Utils.byteToInt(mBuffer[17 + i * 4]) shl 8) + Utils.byteToInt(mBuffer[16 + i * 4])
            if (functionId == mPowerFunctionBean.FunctionId) {
                // For example, entry bytes 05 00 40 01 give function id 5 at address 0x0140, which
                // is 320.
                mPowerFunctionBean.starAddress = (Utils.byteToInt(mBuffer[19 + i * 4]) shl 8) + Utils.byteToInt(mBuffer[18 + i * 4])
                return true
            }
        }
        val funName = if (TextUtils.isEmpty(mPowerFunctionBean.Others_FunctionName)) mPowerFunctionBean.FunctionName
        else mPowerFunctionBean.Others_FunctionName
        runOnUiThread {
            ToastUtils.showLong(String.format(Locale.CHINA, getResString(R.string.no_fun_tip, "no_fun_tip"), funName))
        }
        return false
    }

    override fun onDestroy() {
        EventBus.getDefault().unregister(this)
        super.onDestroy()
        stopService(Intent(this, RingtoneService::class.java))
    }

    /**
     * BLE results: 2 success, 3 failure, 5 the device's product id and user password, 2002..2004
     * status texts.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun busReceive(eventBusMsgBean: EventBusBean?) {
        if (eventBusMsgBean == null) return
        val mTitle = writeDialog?.findViewById<AppCompatTextView>(R.id.tv_title)
        when (eventBusMsgBean.type) {
            2 -> {
                // Any result clears misGetProductId, so the next write asks for the product id
                // again.
                misGetProductId = false
                EventBus.getDefault().post(EventBusBean(6, null))
                showSuccessToast(getResString(R.string.writing_success, "writing_success"))
            }
            3 -> {
                misGetProductId = false
                showErrorToast(getResString(R.string.ble_write_fail_tip, "ble_write_fail_tip"))
            }
            5 -> {
                if (TextUtils.isEmpty(eventBusMsgBean.productId)) return
                if (eventBusMsgBean.productId != mProductID) {
                    showErrorToast(getResString(R.string.error_tip3, "error_tip3"))
                    return
                }
                // The device's password goes through the same rules as a tag's. A missing one
                // counts as empty and therefore needs the typed password.
                if (checkUserPw(eventBusMsgBean.mUserPw ?: "")) {
                    misGetProductId = true
                    doChangeData()
                }
            }
            2002 -> mTitle?.text = getResString(R.string.paste_tip, "paste_tip")
            2003 -> mTitle?.text = getResString(R.string.operation_timed_out, "operation_timed_out")
            2004 -> mTitle?.text = getResString(R.string.write_fail_tip, "write_fail_tip")
        }
    }

    /**
     * An app text for keyStr overrides the resource.
     */
    fun getResString(resString: Int, keyStr: String): String {
        val text = App.getInstance()?.getViewTextOrNull(keyStr)
        // An empty or missing app text falls back to the string resource.
        return if (TextUtils.isEmpty(text)) getString(resString) else text!!
    }

    protected fun getResString(resString: Int, keyStr: String, vararg formatArgs: Any): String {
        return String.format(Locale.CHINA, getResString(resString, keyStr), *formatArgs)
    }
}

/**
 * The editors with one value in a head view above the list (AocActivity, FunGroupActivity, both on
 * activity_aoc): the first displayed, editable item without statuses is edited there
 * (mOutputRatiotem), the other displayed items are listed.
 */
abstract class HeadEditActivity : FunctionEditActivity<ActivityAocBinding>() {

    /**
     * The item edited in the head view: the first displayed, editable item without statuses.
     */
    var mOutputRatiotem: PowerFunctionItemBean? = null
    /**
     * Holds every displayed item except the head item, in the function's order; it becomes the
     * adapter's data.
     */
    private val mFunctionList = mutableListOf<PowerFunctionItemBean>()

    /**
     * The head view and its value field.
     */
    protected abstract val headView: View
    protected abstract val headField: EditText

    /**
     * Labels the head view for [item] and adds the field's watcher, made with the item's bounds.
     */
    protected abstract fun initHeadView(item: PowerFunctionItemBean, maxValue: Ref.ObjectRef<Float>, minValue: Ref.ObjectRef<Float>)

    override fun initList(item: PowerFunctionBean) {
        for (itemBean in item.ParameterItems) {
            if (!itemBean.IsDisplay) continue
            // For example, items A (shown, editable, with statuses), B (shown, editable, without
            // statuses) and C (hidden) give head B and list [A]; C appears nowhere.
            if (mOutputRatiotem == null && itemBean.IsCanEdited && itemBean.ParameterStatuses.isNullOrEmpty()) {
                mOutputRatiotem = itemBean
            } else {
                mFunctionList.add(itemBean)
            }
        }
        val head = mOutputRatiotem
        if (head == null) {
            // With no head item, the head view is hidden but is still added as the header below.
            headView.visibility = View.GONE
        } else {
            headField.setText(if (TextUtils.isEmpty(head.editValue)) head.CurrentValue else head.editValue)
            // Ref.ObjectRef is a mutable holder, so initHeadView and its watcher receive the
            // holder, not a copy of the float.
            val maxValue = Ref.ObjectRef<Float>()
            maxValue.element = head.MaxValue.toFloat()
            val minValue = Ref.ObjectRef<Float>()
            minValue.element = head.MinValue.toFloat()
            initHeadView(head, maxValue, minValue)
        }
        binding.rvView.adapter = mAdapter
        mAdapter.addHeaderView(headView)
        mAdapter.setList(mFunctionList)
    }

    override fun showDefaults() {
        // Only the head field is set here. The listed rows pick up the defaults through
        // notifyDataSetChanged in showWriteDialog, and setText also fires the head field's
        // watcher.
        mOutputRatiotem?.let { headField.setText(it.editValue) }
    }
}
