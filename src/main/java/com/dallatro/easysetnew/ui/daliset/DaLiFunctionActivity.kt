/*
 * Edits one DALI function's parameters and writes them to a device, either straight to an ST25
 * Type 5 NFC tag or by posting EventBus messages for a Bluetooth path. onCreate reads the
 * PowerFunctionBean from the launch intent and picks one of six editor fragments by FunctionId.
 * Each fragment gets the bean under its item argument. On write, doChangeData reads the tag
 * memory, checks the product ID and user password, encodes the displayed items into the function's
 * byte block with a trailing checksum, and hands the bytes on for writing. writeData presents or
 * sets a tag password, writes the bytes and mirrors them into App.mBuffer; failures come back
 * through showErrorMsg and writePassword, which retry with candidate passwords and use mDoType to
 * pick the error text, while Bluetooth results arrive in busReceive.
 */
package com.dallatro.easysetnew.ui.daliset

import android.app.Activity
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.graphics.Rect
import android.nfc.NfcAdapter
import android.nfc.Tag
import android.os.Build
import android.os.Bundle
import android.text.TextUtils
import android.util.Log
import android.view.Gravity
import android.view.View
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.ContextCompat
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.lifecycle.lifecycleScope
import com.blankj.utilcode.util.BarUtils
import com.blankj.utilcode.util.KeyboardUtils
import com.blankj.utilcode.util.LogUtils
import com.blankj.utilcode.util.SPUtils
import com.blankj.utilcode.util.ToastUtils
import com.blankj.utilcode.util.VibrateUtils
import com.dallatro.easysetnew.App
import com.dallatro.easysetnew.Constants
import com.dallatro.easysetnew.R
import com.dallatro.easysetnew.base.BaseBindingActivity
import com.dallatro.easysetnew.data.BleProgramEventBean
import com.dallatro.easysetnew.data.EventBusBean
import com.dallatro.easysetnew.data.PowerBean
import com.dallatro.easysetnew.data.PowerFunctionBean
import com.dallatro.easysetnew.data.PowerFunctionItemBean
import com.dallatro.easysetnew.databinding.ActivityDaliFunctionBinding
import com.dallatro.easysetnew.interfaces.OnDaliDataListener
import com.dallatro.easysetnew.ui.dialog.CommonTipDialog
import com.dallatro.easysetnew.ui.dialog.PasswordDialog
import com.dallatro.easysetnew.utils.KotlinUtils
import com.dallatro.easysetnew.utils.NFCUtils
import com.dallatro.easysetnew.utils.NfcVUtil
import com.dallatro.easysetnew.utils.RingtoneService
import com.dallatro.easysetnew.utils.Utils
import com.dallatro.easysetnew.utils.readByteArrayBE
import com.dallatro.easysetnew.utils.readByteArrayLE
import com.dallatro.easysetnew.utils.toHexString
import com.dallatro.easysetnew.utils.writeByteArrayBE
import com.dallatro.easysetnew.utils.writeByteArrayLE
import com.dallatro.easysetnew.utils.writeInt16BE
import com.dallatro.easysetnew.utils.writeInt32BE
import com.dallatro.easysetnew.utils.writeInt8
import com.bumptech.glide.Glide
import com.hjq.toast.Toaster
import com.st.st25sdk.Helper
import com.st.st25sdk.STException
import com.st.st25sdk.type5.STType5PasswordInterface
import com.st.st25sdk.type5.STType5Tag
import com.st.st25sdk.type5.Type5Tag
import java.math.BigDecimal
import java.math.BigInteger
import java.math.RoundingMode
import java.util.LinkedHashMap
import java.util.Locale
import kotlin.math.roundToInt
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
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

/**
 *@Description: DALI功能设置界面
 */
class DaLiFunctionActivity : BaseBindingActivity<ActivityDaliFunctionBinding>(), OnDaliDataListener {

    /**
     * Editor fragment references. onCreate sets only the one that matches the FunctionId, and
     * showWriteDialog uses it to make that fragment refresh after factory defaults are staged.
     */
    private var mDaliBaseParameterFragment: DaliBaseParameterFragment? = null
    private var mDaliAddressFragment: DaliAddressFragment? = null
    private var mDaliCouplingFragment: DaliCouplingFragment? = null
    private var mDaliCouplingKeyFragment: DaliCouplingKeyFragment? = null
    private var mDaliAdditionalParameterFragment: DaliAdditionalParameterFragment? = null
    private var mDaliSceneFragment: DaliSceneFragment? = null
    private var onLockListener: OnLockListener? = null
    /**
     * Lock state. onCreate loads it from the MMKV key fun_lock_key, and every toggle writes it
     * back.
     */
    private var mIsLock = false
    private var mPowerFunctionBean: PowerFunctionBean? = null
    private var parentBean: PowerBean? = null
    /**
     * Bytes of the last data write that failed. writeData keeps them so that
     * doPresentPasswordAndWrite can send them again after presenting a password.
     */
    private var writeByteArray: ByteArray? = null
    /**
     * Set once a password recovery attempt has been made after a failure. showErrorMsg and
     * writePassword only start their fallback sequence while it is clear, so a second failure is
     * reported instead of retried.
     */
    private var writeError = false
    private val aTAG = "DaLiFunctionActivity"
    /**
     * Null on devices without NFC. Every use goes through a safe call, so NFC dispatch is then
     * skipped.
     */
    private var mNfcAdapter: NfcAdapter? = null
    private var mPendingIntent: PendingIntent? = null
    /**
     * Filled in init with the items whose IsDisplay is true. showWriteDialog validates and resets
     * only these items, while the encoder walks the full ParameterItems list.
     */
    private var mFunctionList: MutableList<PowerFunctionItemBean> = arrayListOf()//需要展示到界面的数据
    var writeDialog: QuickPopup? = null
    /**
     * 1 is address, 2 base parameter, 3 scene, 4 additional parameter, 5 coupling and 6 coupling
     * key. -1 means no fragment was added. showWriteDialog uses it to pick which fragment to
     * refresh.
     */
    private var mType = -1//判断是哪个Fragment
    /**
     * Bluetooth only. busReceive sets it when a type 5 event carries a product ID equal to
     * mProductID, and clears it after a success or failure event. doChangeData posts the real
     * write message only while it is set.
     */
    private var misGetProductId = false
    /**
     * The restore button sets it and the write button clears it, each right before
     * showWriteDialog, which reads it at once. When true, editable items are loaded from Default
     * instead of being validated.
     */
    private var isRestoreFactory = false
    /**
     * Read from the bleProgram key of the data bundle. When set, the dialog's write button posts a
     * BleProgramEventBean instead of calling doChangeData.
     */
    private var mIsBleProgram = false
    /**
     * Used only for tags that are STType5Tag but not STType5PasswordInterface. When it is null,
     * writePassword returns false for such tags and doPresentPasswordAndWrite skips their steps.
     */
    var mNfcVUtil: NfcVUtil? = null
    /**
     * Function IDs whose resolved start address setFunAddress writes back into mLocalFunMap,
     * together with the IDs in mDaliDimIdArr.
     */
    private val mDaliTempIdArr = arrayOf(
        4096,
        4112,
        4128,
        4136,
        4152,
        4160,
        4168,
        4176,
        4184,
        4192,
        4200,
        4208,
    )
    private val mDaliDimIdArr = arrayOf(
        4096,
        4104,
        4120,
        4136,
    )
    /**
     * Product IDs for which setFunAddress accepts a function missing from the tag's registry and
     * places it at address 0xFE. This applies only when the registry maps 0xFFFF to 0xFE.
     */
    private val mDaliProductIDArray = arrayOf(
        "28-12-104-01-001",
        "28-12-105-01-001",
        "28-12-106-01-001",
        "28-12-107-01-001",
        "28-12-108-01-001",
    )
    /**
     * Maps function ID to start address. setFunAddress clears it and rebuilds it from the registry
     * block of the tag buffer, and insertion order is kept.
     */
    private val mLocalFunMap = LinkedHashMap<Int, Int>()
    /**
     * Password typed by the user, or passed in as userInputPw. doChangeData and busReceive compare
     * it with the password stored on the device.
     */
    private var mUserInputPw: String? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Tapping the background hides the soft keyboard.
        binding.root.setOnClickListener {
            KeyboardUtils.hideSoftInput(this)
        }
        BarUtils.setStatusBarColor(this, getColor(R.color.top_color))
        // Pads the root's bottom by the system bar inset so the bottom buttons stay above the
        // navigation bar. The insets are returned unconsumed, so child views still receive them.
        ViewCompat.setOnApplyWindowInsetsListener(binding.root) { _, insets ->
            LogUtils.e("--systemBars---", insets.getInsets(WindowInsetsCompat.Type.systemBars()).bottom)
            binding.root.setPadding(
                binding.root.paddingLeft,
                binding.root.paddingTop,
                binding.root.paddingRight,
                insets.getInsets(WindowInsetsCompat.Type.systemBars()).bottom
            )
            insets
        }
        binding.btBack.setOnClickListener {
            onBackPressed()
        }
        // Defaults to false when the key is absent. If the App instance or its MMKV is null, the
        // current value of mIsLock is kept.
        mIsLock = App.getInstance()?.userMMKV?.decodeBool("fun_lock_key", false) ?: mIsLock
        binding.ivLock.setImageResource(if (mIsLock) R.mipmap.ic_lock else R.mipmap.ic_unlock)
        // Write and restore share showWriteDialog and differ only in isRestoreFactory. The flag
        // must be set before the call because showWriteDialog reads it on entry.
        binding.tvWrite.setOnClickListener {
            isRestoreFactory = false
            showWriteDialog()
        }
        binding.tvRestoreFactory.setOnClickListener {
            isRestoreFactory = true
            showWriteDialog()
        }
        mIsLock = App.getInstance()?.userMMKV?.decodeBool("fun_lock_key", false) ?: mIsLock
        binding.ivLock.setImageResource(
            if (mIsLock) {
                R.mipmap.ic_lock
            } else {
                R.mipmap.ic_unlock
            }
        )
        // The lock click listener; it also mirrors the state into App.mIsLock.
        binding.ivLock.setOnClickListener {
            mIsLock = !mIsLock
            App.mIsLock = mIsLock
            LogUtils.e("mIsLock100", mIsLock)
            binding.ivLock.setImageResource(
                if (mIsLock) {
                    R.mipmap.ic_lock
                } else {
                    R.mipmap.ic_unlock
                }
            )
            App.getInstance()?.userMMKV?.encode("fun_lock_key", mIsLock)
        }

        // Registration comes before init so Bluetooth results can reach busReceive. onDestroy
        // unregisters.
        EventBus.getDefault().register(this)
        // init fills mPowerFunctionBean from the intent, so it must run before the switch below.
        // Without an item no fragment is added and mType stays -1.
        init()
        mPowerFunctionBean?.let {
            LogUtils.e("-----FunctionId----", it.FunctionId)
            // Picks the editor fragment by FunctionId and records the choice in mType. Each
            // fragment receives the same bean under the item argument and is added into
            // cl_content. An ID not listed here adds nothing.
            when (it.FunctionId) {
                Constants.DALI_ADDRESS_DIM_ID, Constants.DALI_ADDRESS_ID, Constants.DALI_ADDRESS_ID2 -> {
                    mType = 1
                    val fragment =
                        DaliAddressFragment().apply {
                            mDaliAddressFragment = this
                            arguments = Bundle().apply {
                                putParcelable("item", mPowerFunctionBean)
                            }
                        }
                    supportFragmentManager.beginTransaction().add(R.id.cl_content, fragment).commit()
                }

                Constants.DALI_BASE_PARAMETER_TEMP_ID, Constants.DALI_BASE_PARAMETER_ID,
                Constants.DALI_BASE_PARAMETER_TEMP_ID2, Constants.DALI_BASE_PARAMETER_DIM_ID -> {
                    mType = 2
                    val fragment =
                        DaliBaseParameterFragment().apply {
                            mDaliBaseParameterFragment = this
                            arguments = Bundle().apply {
                                putParcelable("item", mPowerFunctionBean)
                            }
                        }
                    supportFragmentManager.beginTransaction().add(R.id.cl_content, fragment).commit()
                    // The write button's top edge is read inside post, after layout has run, and
                    // handed to setMBottomViewY. getGlobalVisibleRect gives an empty rect for a
                    // view that has not been laid out.
                    binding.tvWrite.post {
                        val rect = Rect()
                        binding.tvWrite.getGlobalVisibleRect(rect)
                        fragment.setMBottomViewY(rect.top)
                    }
                }
                Constants.DALI_SCENE_DIM_ID, Constants.DALI_SCENE_ID,
                Constants.DALI_SCENE_TEMP_ID2, Constants.DALI_SCENE_TEMP_ID -> {
                    mType = 3
                    val fragment =
                        DaliSceneFragment().apply {
                            mDaliSceneFragment = this
                            arguments = Bundle().apply {
                                putParcelable("item", mPowerFunctionBean)
                            }
                        }
                    supportFragmentManager.beginTransaction().add(R.id.cl_content, fragment).commit()
                }
                Constants.DALI_ADD_PARAMETER_DIM_ID, Constants.DALI_ADD_PARAMETER_ID,
                Constants.DALI_ADD_PARAMETER_TEMP_ID2 -> {
                    mType = 4
                    val fragment =
                        DaliAdditionalParameterFragment().apply {
                            mDaliAdditionalParameterFragment = this
                            arguments = Bundle().apply {
                                putParcelable("item", mPowerFunctionBean)
                            }
                        }
                    supportFragmentManager.beginTransaction().add(R.id.cl_content, fragment).commit()
                }
                0x1100 -> {
                    mType = 5
                    // In the two coupling cases the rect is read directly while onCreate runs and
                    // passed to setBottomViewY before the fragment is added.
                    val rect = Rect()
                    binding.tvWrite.getGlobalVisibleRect(rect)
                    val fragment =
                        DaliCouplingFragment().apply {
                            mDaliCouplingFragment = this
                            setBottomViewY(rect.top)
                            arguments = Bundle().apply {
                                putParcelable("item", mPowerFunctionBean)
                            }
                        }
                    supportFragmentManager.beginTransaction().add(R.id.cl_content, fragment).commit()
                }
                0x1108 -> {
                    mType = 6
                    val rect = Rect()
                    binding.tvWrite.getGlobalVisibleRect(rect)
                    val fragment =
                        DaliCouplingKeyFragment().apply {
                            mDaliCouplingKeyFragment = this
                            setBottomViewY(rect.top)
                            arguments = Bundle().apply {
                                putParcelable("item", mPowerFunctionBean)
                            }
                        }
                    supportFragmentManager.beginTransaction().add(R.id.cl_content, fragment).commit()
                }
            }
        }
    }

    /**
     * Area of the tag that holds the function's start address. init computes it.
     */
    private var mAreaId = 1
    private var mSTType5PasswordInterface: STType5PasswordInterface? = null
    /**
     * Tag step in progress: 1 is presenting a password, 2 writing a password, 3 writing data. The
     * error handlers read it to choose among the password_error, write_password_error and
     * write_data_error texts.
     */
    private var mDoType = 0
    /**
     * Password slot passed to the ST25 calls in doPresentPasswordAndWrite; it starts at 0.
     * writePassword looks its slot up from the area instead.
     */
    private var mPasswordNumber = 0
    /**
     * showErrorMsg sets it before calling doPresentPasswordAndWrite(false). If it is still set
     * when that call ends, the stored writeByteArray is written once more with writeAgain true.
     */
    private var mIsReWrite = false
    /**
     * Set once a red failure title has been shown. writeData then stops routing later failures
     * into showErrorMsg.
     */
    private var mHasShowError = false
    private fun init() {
        mNfcAdapter = NfcAdapter.getDefaultAdapter(this)
        // Foreground dispatch needs a PendingIntent back to this activity. SINGLE_TOP delivers
        // tags to onNewIntent rather than to a new instance. From Android 12 the intent must be
        // mutable so the system can add the tag extras.
        mPendingIntent = PendingIntent.getActivity(
            this, 0,
            Intent(this, javaClass).addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP),
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) PendingIntent.FLAG_MUTABLE else 0
        )
        // Password change settings. userPwType above -1 means a new user password is written along
        // with the data. userOldPw lets a matching stored password skip the prompt, and userNewPw
        // is the decimal value to write.
        if (intent != null) {
            mUserPwType = intent.getIntExtra("userPwType", -1)
            mUserInputPw = intent.getStringExtra("userInputPw")
            mUserOldPw = intent.getStringExtra("userOldPw")
            mUserNewPw = intent.getStringExtra("userNewPw")
            mIsUseBle = intent.getBooleanExtra("isUseBle", false)
        }
        // Expected product ID. doChangeData and busReceive refuse to write to a device whose ID
        // differs.
        if (intent != null && intent.hasExtra("pId")) {
            mProductID = intent.getStringExtra("pId").toString()
        }
        if (intent != null && intent.hasExtra("data")) {
            intent?.getBundleExtra("data")?.let {
                mIsBleProgram = it.getBoolean("bleProgram")
                // 如果是用本地json文件
                mIsUseLocalJsonFile = it.getBoolean("isUseLocalJsonFile")
                if (mIsUseLocalJsonFile) {
                    // Parcelable lookups use the typed overload on API 33 and later, and the
                    // untyped call below that.
                    if (Build.VERSION.SDK_INT > Build.VERSION_CODES.S_V2) {
                        parentBean = it.getParcelable("parentBean", PowerBean::class.java)
                    } else {
                        parentBean = it.getParcelable("parentBean")
                    }
                }
                val item: PowerFunctionBean? = if (Build.VERSION.SDK_INT >= 33) it.getParcelable("item", PowerFunctionBean::class.java) else it.getParcelable("item")
                item?.let { mPowerFunctionBean ->
                    mAreaId = NFCUtils.getAreaIdFromAddressInBytesForType5Tag(mPowerFunctionBean.starAddress)
                    this.mPowerFunctionBean = mPowerFunctionBean
                    // With languageType 1, the alternate name wins over FunctionName. Otherwise
                    // the first non-empty of the alternate name, En_FunctionName and FunctionName
                    // is used.
                    if (App.languageType == 1) {
                        val name = if (!TextUtils.isEmpty(mPowerFunctionBean.Others_FunctionName)) mPowerFunctionBean.Others_FunctionName else mPowerFunctionBean.FunctionName
                        binding.tvTitle.text = name
                    } else {
                        val enName = mPowerFunctionBean.En_FunctionName
                        binding.tvTitle.text = if (!TextUtils.isEmpty(mPowerFunctionBean.Others_FunctionName)) mPowerFunctionBean.Others_FunctionName
                        else if (!enName.isNullOrEmpty()) enName
                        else mPowerFunctionBean.FunctionName
                    }
                    // Only items with IsDisplay go into mFunctionList, but every item counts
                    // toward mIsCanEdited. If no item is editable, both the write and the restore
                    // buttons are hidden.
                    mPowerFunctionBean.ParameterItems?.let { list ->
                        if (mFunctionList.isNotEmpty()) mFunctionList.clear()
                        var startPos = mPowerFunctionBean.starAddress
                        list.forEach { itemBean ->
                            if (itemBean.IsDisplay) {
                                mFunctionList.add(itemBean)
                            }
                            startPos += itemBean.ParameterSize
                            if (itemBean.IsCanEdited) {
                                mIsCanEdited = true
                            }
                        }
                        if (mIsCanEdited) {
                            binding.tvWrite.visibility = View.VISIBLE
                            binding.tvRestoreFactory.visibility = View.VISIBLE
                        } else {
                            binding.tvWrite.visibility = View.GONE
                            binding.tvRestoreFactory.visibility = View.GONE
                        }
                    }
                }
            }
        }
    }

    override fun onResume() {
        super.onResume()
        // Button labels are refreshed on each resume so they follow the app's current text table.
        setViewText()
        // Dispatch is enabled on every resume and disabled in onPause, as the NFC API requires.
        // processIntent then handles any tag that onNewIntent stored while the activity was
        // paused.
        mNfcAdapter?.enableForegroundDispatch(this, mPendingIntent, null, null)
        processIntent(intent)
    }

    override fun onPause() {
        super.onPause()
        mNfcAdapter?.apply {
            try {
                disableForegroundDispatch(this@DaLiFunctionActivity)
                Log.v(aTAG, "disableForegroundDispatch")
            } catch (e: IllegalStateException) {
                Log.w(aTAG, "Illegal State Exception disabling NFC. Assuming application is terminating.")
            } catch (e: UnsupportedOperationException) {
                Log.w(aTAG, "FEATURE_NFC is unavailable.")
            }
        }
    }

    /**
     * Hands a tag from the intent to processTag in a lifecycle coroutine, then clears the
     * activity's intent. Clearing it stops a later onResume from handling the same tag again.
     */
    private fun processIntent(intent: Intent?) {
        if (intent == null) {
            return
        }
        intent.getParcelableExtra<Tag>(NfcAdapter.EXTRA_TAG)?.let {
            lifecycleScope.launch { processTag(it) }
            setIntent(null)
        }
    }

    /**
     * Reads the whole memory of App.myTag from offset 0 when it is a Type5Tag; this is blocking
     * NFC I/O. On an STException it shows a toast chosen by the error code and returns null. It
     * also returns null when there is no tag or the tag is of another type.
     */
    private fun getBuffer(): ByteArray? {
        var mBuffer: ByteArray? = null
        val myTag = App.myTag
        if (myTag != null) {
            if (myTag is Type5Tag) {
                Log.e(aTAG, "Type5Tag")
                try {
                    mBuffer = App.myTag?.readBytes(
                        0, myTag.memSizeInBytes
                    )
                } catch (e: STException) {
                    when (e.error) {
                        STException.STExceptionCode.TAG_NOT_IN_THE_FIELD -> showErrorToast(
                            getViewTextOrNull("tag_not_in_the_field") ?: getString(R.string.tag_not_in_the_field)
                        )

                        // The four protection codes all produce the area_protected_in_read toast.
                        STException.STExceptionCode.PASSWORD_NEEDED,
                        STException.STExceptionCode.ISO15693_BLOCK_IS_LOCKED,
                        STException.STExceptionCode.ISO15693_BLOCK_PROTECTED,
                        STException.STExceptionCode.WRONG_SECURITY_STATUS,
                            -> showErrorToast(

                            getViewTextOrNull("area_protected_in_read") ?: getString(R.string.area_protected_in_read)
                        )

                        else -> showErrorToast(getViewTextOrNull("Command_failed") ?: getString(R.string.Command_failed))
                    }
                }
            }
        }
        return mBuffer
    }

    /**
     * Builds a dashed product ID from bytes 2 to 8: byte 2, byte 3, a little-endian word from
     * bytes 4 and 5, byte 6, and a little-endian word from bytes 7 and 8. For example, bytes 05 0A
     * 2C 01 02 03 00 give 05-10-300-02-003. A buffer of ten bytes or fewer gives an empty string.
     */
    private fun getProductId(mBuffer: ByteArray): String {
        var productID = ""
        if (mBuffer.size > 9) {
            val word1 = Helper.convertByteToHexString(mBuffer[5]) + Helper.convertByteToHexString(
                mBuffer[4]
            )
            val word3 = Helper.convertByteToHexString(mBuffer[8]) + Helper.convertByteToHexString(
                mBuffer[7]
            )
            productID = String.format(
                Locale.CHINA, "%02d-%02d-%03d-%02d-%03d",
                Utils.byteToInt(mBuffer[2]),
                Utils.byteToInt(mBuffer[3]),
                BigInteger(word1, 16).toInt(),
                Utils.byteToInt(mBuffer[6]),
                BigInteger(word3, 16).toInt()
            )
        }
        return productID
    }

    /**
     * Only stores the intent. While the activity has foreground dispatch, onResume runs after
     * onNewIntent and picks the tag up through processIntent.
     */
    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        setIntent(intent)
    }

    /**
     * Part of OnDaliDataListener; this screen does nothing with the list.
     */
    override fun getFunList(list: List<PowerFunctionItemBean>) {
    }

    /**
     * Clamps each edited numeric item into MinValue..MaxValue before returning; for example,
     * editValue 120 with MaxValue 100 becomes 100. Enumerated items are not clamped. An item whose
     * edit equals its CurrentValue clears the bean's isChange flag. The bean is then returned
     * under item with RESULT_OK.
     */
    override fun onBackPressed() {
        mPowerFunctionBean?.ParameterItems?.let {
            for (powerFunctionItemBean in it) {
                if (!TextUtils.isEmpty(powerFunctionItemBean.editValue)) {
                    val value = powerFunctionItemBean.editValue.toFloat()
                    if (powerFunctionItemBean.ValueType != "枚举") {
                        LogUtils.e(
                            "onBackPressed",
                            powerFunctionItemBean.Name,
                            powerFunctionItemBean.editValue,
                            powerFunctionItemBean.MinValue,
                            powerFunctionItemBean.MaxValue
                        )
                        if (value < powerFunctionItemBean.MinValue.toFloat()) {
                            powerFunctionItemBean.editValue = powerFunctionItemBean.MinValue
                        } else if (value > powerFunctionItemBean.MaxValue.toFloat()) {
                            powerFunctionItemBean.editValue = powerFunctionItemBean.MaxValue.toString()
                        }
                    }
                    LogUtils.e(
                        "onBackPressed",
                        powerFunctionItemBean.Name,
                        powerFunctionItemBean.CurrentValue,
                        powerFunctionItemBean.editValue,
                        powerFunctionItemBean.MinValue,
                        powerFunctionItemBean.MaxValue
                    )
                    if (powerFunctionItemBean.editValue.equals(powerFunctionItemBean.CurrentValue)) {
                        mPowerFunctionBean?.isChange = false
                    }
                }
            }
        }
        val sData = Intent()
        sData.putExtra("item", mPowerFunctionBean)
        setResult(Activity.RESULT_OK, sData)
        finish()
    }

    /**
     * True while a write session is open. It is set after the popup is shown and cleared by either
     * cancel button or by the dismiss listener.
     */
    internal var isDoWrite = false
    /**
     * Validates every editable displayed item using its edit, or else its current value. A
     * non-enumerated value outside MinValue..MaxValue shows write_error_tip with the item's name
     * and aborts; empty values are not checked. In restore mode, Default is copied into editValue
     * instead. Otherwise the write popup opens, with a layout that depends on the mode.
     */
    private fun showWriteDialog() {
        KeyboardUtils.hideSoftInput(this)
        for (powerFunctionItemBean in mFunctionList) {
            if (powerFunctionItemBean.IsCanEdited) {
                if (!isRestoreFactory) {
                    val minValue = powerFunctionItemBean.MinValue.toFloat()
                    val maxValue = powerFunctionItemBean.MaxValue.toFloat()
                    val value = if (!(TextUtils.isEmpty(powerFunctionItemBean.editValue))) powerFunctionItemBean.editValue else powerFunctionItemBean.CurrentValue
                    if (!TextUtils.isEmpty(value) && powerFunctionItemBean.ValueType != "枚举") {
                        val currentValue = value.toFloat()
                        if (currentValue < minValue || currentValue > maxValue) {
                            var name = if (!TextUtils.isEmpty(powerFunctionItemBean.Others_Name)) powerFunctionItemBean.Others_Name else powerFunctionItemBean.Name
                            ToastUtils.showLong(
                                String.format(
                                    Locale.CHINA,
                                    getViewTextOrNull("write_error_tip") ?: getString(R.string.write_error_tip),
                                    name
                                )
                            )
                            return
                        }
                    }
                } else {
                    powerFunctionItemBean.editValue = powerFunctionItemBean.Default
                }
            }
        }
        // Restore mode only stages the Default values. The active fragment refreshes to show them,
        // nfc_tip1 is toasted, and the method returns without opening the dialog. Writing happens
        // when the write button is tapped later.
        if (isRestoreFactory) {
            when (mType) {
                1 -> {
                    mDaliAddressFragment?.initData()
                }

                2 -> {
                    mDaliBaseParameterFragment?.update()
                }

                3 -> {
                    mDaliSceneFragment?.update()
                }

                4 -> {
                    mDaliAdditionalParameterFragment?.update()
                }

                5 -> {
                    mDaliCouplingFragment?.update()
                }

                6 -> {
                    mDaliCouplingKeyFragment?.update()
                }
            }
            ToastUtils.showShort(getViewTextOrNull("nfc_tip1") ?: getString(R.string.nfc_tip1))
            return
        }

        // The popup cannot be closed with back or by touching outside, so it closes only through
        // its buttons or from code.
        writeDialog = QuickPopupBuilder.with(this)
            .contentView(R.layout.dialog_nfc_write)
            .config(
                QuickPopupConfig()
                    .backpressEnable(false)
                    .outSideDismiss(false)
                    .autoLocated(true)
                    .withShowAnimation(
                        AnimationHelper.asAnimation().withScale(
                            ScaleConfig.CENTER
                        ).toShow()
                    )
                    .withDismissAnimator(
                        AnimationHelper.asAnimator().withAlpha(
                            AlphaConfig.OUT
                        ).toDismiss()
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
                        LogUtils.e("writeUserPw11111", mIsBleProgram, mUserPwType)
                        // In BLE-program mode the write is delegated: a type 2 BleProgramEventBean
                        // carries this bean and, when a password change is pending, the new
                        // password as three bytes. For example, userNewPw 1234 becomes hex 4d2,
                        // padded to 0004d2. An empty value becomes 16777215, which pads to ffffff.
                        // Values above 16777215 give seven hex digits and are not attached.
                        if (mIsBleProgram) {
                            val mTitle = writeDialog?.findViewById<AppCompatTextView>(R.id.tv_title)
                            mTitle?.setText(getResString(R.string.nfc_write_operation, "nfc_write_operation"))
                            val msg = BleProgramEventBean()
                            msg.type = 2
                            if (mUserPwType > -1) {
                                if (mUserNewPw == null || mUserNewPw == "") mUserNewPw = "16777215"
                                msg.mNeedSetUserPw = true
                                val pwString = mUserNewPw!!.toInt(10).toString(16).padStart(6, '0')
                                LogUtils.e("writeUserPw22222", mUserPwType)
                                if (pwString.length == 6) msg.mUserNewPw = KotlinUtils.hexStringToByteArray(pwString)
                            }
                            msg.funList = ArrayList()
                            msg.funList.add(mPowerFunctionBean!!)
                            EventBus.getDefault().post(msg)
                        } else {
                            doChangeData()
                        }

                    }
            ).show()

        // In both Bluetooth modes, tv_cancel is hidden and tv_cancel1 and tv_write are shown.
        // Bluetooth mode also hides the tip and shows ble_nfc_tip2 as the title. BLE-program mode
        // replaces the tip text with the ic_ble_program drawable.
        if (mIsUseBle) {
            val mTipText = writeDialog?.findViewById<AppCompatTextView>(R.id.tv_tip)
            val mTitle = writeDialog?.findViewById<AppCompatTextView>(R.id.tv_title)
            val mCancel = writeDialog?.findViewById<AppCompatTextView>(R.id.tv_cancel)
            val mCancel1 = writeDialog?.findViewById<AppCompatTextView>(R.id.tv_cancel1)
            val mWrite = writeDialog?.findViewById<AppCompatTextView>(R.id.tv_write)
            mTipText?.visibility = View.GONE
            mCancel?.visibility = View.GONE
            mCancel1?.visibility = View.VISIBLE
            mWrite?.visibility = View.VISIBLE
            mTitle?.setText(getViewTextOrNull("ble_nfc_tip2") ?: getString(R.string.ble_nfc_tip2))
        } else if (mIsBleProgram) {
            val mTipText = writeDialog?.findViewById<AppCompatTextView>(R.id.tv_tip)
            val mCancel = writeDialog?.findViewById<AppCompatTextView>(R.id.tv_cancel)
            val mCancel1 = writeDialog?.findViewById<AppCompatTextView>(R.id.tv_cancel1)
            val mWrite = writeDialog?.findViewById<AppCompatTextView>(R.id.tv_write)
            val mTitle = writeDialog?.findViewById<AppCompatTextView>(R.id.tv_title)
            mCancel?.visibility = View.GONE
            mCancel1?.visibility = View.VISIBLE
            mWrite?.visibility = View.VISIBLE
            mTitle?.setText(getResString(R.string.is_write, "is_write"))
            mTipText?.text = ""
            mTipText?.setCompoundDrawablesRelativeWithIntrinsicBounds(
                0, 0, 0, R.mipmap.ic_ble_program
            )
        }
        writeDialog?.setOnDismissListener(object : BasePopupWindow.OnDismissListener() {
            override fun onDismiss() {
                isDoWrite = false
            }

        })

        isDoWrite = true
        // Glide loads the loading image into iv_loading. doChangeData makes the view visible when
        // writing starts, and writeData hides it after a success.
        val mLoading = writeDialog?.findViewById<AppCompatImageView>(R.id.iv_loading)
        mLoading?.let {
            Glide.with(this)
                .load(R.mipmap.ic_loading)
                .into(mLoading)
        }
    }


    /**
     * Drives one write attempt. In Bluetooth mode it only posts events: type 4 until a matching
     * product ID has arrived, then type 1003 with the bean and any pending new user password. Over
     * NFC it reads the tag, checks the product ID and password, and may prompt for a password and
     * return. It then writes a pending user password, encodes the items on a worker thread, and
     * passes the bytes to writeBeanData.
     */
    fun doChangeData() {
        var psw = ""
        var doVerifyPw = true
        if (mIsUseBle) {
            if (misGetProductId) {
                val eventBusMsg = EventBusBean(1003, null)
                eventBusMsg.writeData = mPowerFunctionBean
                if (mUserPwType > -1) {
                    if (mUserNewPw == null || mUserNewPw == "") mUserNewPw = "16777215"
                    // Resetting mUserPwType after attaching means the new password goes out with
                    // this one message only.
                    mUserPwType = -1
                    eventBusMsg.mNeedSetUserPw = true
                    val pwString = mUserNewPw!!.toInt(10).toString(16).padStart(6, '0')
                    LogUtils.e("writeUserPw11111")
                    if (pwString.length == 6) eventBusMsg.mUserNewPw = KotlinUtils.hexStringToByteArray(pwString)
                }
                EventBus.getDefault().post(eventBusMsg)
            } else {
                // busReceive's type 5 branch sets misGetProductId and calls doChangeData again,
                // which then takes the branch above.
                EventBus.getDefault().post(EventBusBean(4, null))
            }
            return
        }

        if (!mIsUseBle) {
            // A null buffer leaves doVerifyPw true, so the write ends with the product ID error.
            val mBuffer = getBuffer()
            if (mBuffer != null) {
                psw = getUserPw(mBuffer)
                val mProductId = getProductId(mBuffer)
                // doVerifyPw is first used as a mismatch flag: the write stops when the tag's
                // product ID is empty or differs from pId.
                doVerifyPw = TextUtils.isEmpty(mProductId) || mProductId != mProductID
                // With a local JSON description, the first buffer read is cached in App.mBuffer.
                // setFunAddress then resolves start addresses from it. A false result, meaning
                // some page has no registry entry, stops the write.
                if (mIsUseLocalJsonFile && App.mBuffer == null) {
                    App.mBuffer = mBuffer
                }
            }
            if (doVerifyPw) {
                showErrorToast(getViewTextOrNull("error_tip3") ?: getString(R.string.error_tip3))
                return
            }

            if (mIsUseLocalJsonFile) {
                if (mBuffer == null || !setFunAddress(mBuffer)) {
                    return
                }
            }

            // The stored value 16777215 or 000000 needs no check. Any other non-empty value is
            // skipped only when a type 1 or 2 password change is pending and userOldPw equals it.
            // In every other case, including an empty stored value, the user's password must
            // match.
            doVerifyPw = true
            if (!TextUtils.isEmpty(psw)) {
                if (psw != "16777215" && psw != "000000") {
                    if (mUserPwType > -1) {
                        doVerifyPw = !(mUserPwType == 1 && !TextUtils.isEmpty(mUserOldPw)
                            && mUserOldPw == psw) && !(mUserPwType == 2 && !TextUtils.isEmpty(
                            mUserOldPw
                        )
                            && mUserOldPw == psw)
                    }
                } else {
                    doVerifyPw = false
                }
            }

            if (doVerifyPw) {
                // With no password entered yet, a dialog collects one and stores it here and in
                // App. The write stops, so the stored password is checked on the next tap of
                // write.
                if (TextUtils.isEmpty(mUserInputPw)) {
                    runOnUiThread {
                        PasswordDialog(this).apply {

                            this.setOnCheckPwListener {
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
                    return
                }
                // A wrong password shows password_error and reopens the dialog. The write again
                // stops until the next tap.
                if (mUserInputPw != psw) {
                    runOnUiThread {
                        showWarnToast(getResString(R.string.password_error, "password_error"))
                        PasswordDialog(this).apply {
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
                    return
                }
            }
        }


        // Switches the dialog to its writing state: iv_loading becomes visible and the title shows
        // nfc_write_operation.
        runOnUiThread {
            val mLoadingView = writeDialog?.findViewById<AppCompatImageView>(R.id.iv_loading)
            mLoadingView?.visibility = View.VISIBLE
            val mTitle = writeDialog?.findViewById<AppCompatTextView>(R.id.tv_title)
            mTitle?.text = getViewTextOrNull("nfc_write_operation") ?: getString(R.string.nfc_write_operation)
        }

        // A pending user password is written before the function data.
        writeUserPw()


        // Beans marked noLocal by setFunAddress are never written. The block is also skipped when
        // the cached buffer is shorter than starAddress plus FunctionSize.
        mPowerFunctionBean?.run {
            if (noLocal) {
                return@run
            }
            val startPos = starAddress
            val mBuffer = App.mBuffer
            if (mBuffer!!.size < startPos + FunctionSize) {
                return@run
            }
            // Tag I/O runs on a plain thread. The block is first read back from the tag, or
            // zero-filled when there is no tag. As a result, bytes of hidden items keep their
            // stored values and only displayed items are overwritten.
            val myRunnable = Runnable {
                val mByteArray: ByteArray = try {
                    App.myTag?.readBytes(startPos, FunctionSize) ?: ByteArray(FunctionSize)
                } catch (e: STException) {
                    showErrorMsg(e, false)
                    return@Runnable
                }
                var index = 0
                var offsetNum = 0
                // Items lie back to back in list order, and offsetNum grows by ParameterSize for
                // every item, displayed or not. The last item is not encoded: the function's final
                // byte gets Utils.getCheckSum over all earlier bytes. The checksum must therefore
                // be the last step, after every value has been placed.
                for (powerFunctionItemBean in ParameterItems) {
                    if (index == ParameterItems.size - 1) {
                        mByteArray[FunctionSize - 1] = Utils.getCheckSum(
                            mByteArray.readByteArrayBE(0, mByteArray.size - 1)
                        )
                    } else if (powerFunctionItemBean.IsDisplay) {
                        // The source value is Default in restore mode, else the edit, else
                        // CurrentValue. An empty value becomes 0, and a trailing dot is dropped,
                        // so 12. becomes 12 and a lone dot becomes 0.
                        val dataStr = if (isRestoreFactory) powerFunctionItemBean.Default
                        else if (!TextUtils.isEmpty(powerFunctionItemBean.editValue)) powerFunctionItemBean.editValue
                        else powerFunctionItemBean.CurrentValue
                        var dataE = if (TextUtils.isEmpty(dataStr)) {
                            "0"
                        } else dataStr
                        dataE = if (dataE.endsWith(".")) {
                            if (dataE.length > 1) {
                                dataE.substring(0, dataE.length - 1)
                            } else "0"
                        } else dataE
                        // Time values are multiplied by 3600 and rounded, so 1.5 becomes 5400.
                        // Other values are divided by Scale to two places with HALF_UP and then
                        // truncated by toInt. For example, 25.5 with Scale 0.5 gives 51, and 3.7
                        // with Scale 1 gives 3.
                        val mValue = if (powerFunctionItemBean.ValueType == "时间") {
                            (dataE.toFloat() * 3600).roundToInt()
                        } else {
                            BigDecimal(dataE).divide(
                                BigDecimal.valueOf(powerFunctionItemBean.Scale.toDouble()),
                                2,
                                RoundingMode.HALF_UP
                            ).toInt()
                        }

                        LogUtils.e("write", powerFunctionItemBean.Name, powerFunctionItemBean.ParameterSize)
                        // Items wider than four bytes take the decimal text directly as a
                        // BigInteger, without Scale, and its two's-complement bytes go to
                        // writeByteArrayLE. Items of four bytes or fewer use mValue from
                        // Utils.intToByteArray, reversed before writeByteArrayBE.
                        if (powerFunctionItemBean.ParameterSize > 4) {
                            val valueBig = BigInteger(dataE, 10)
                            val mStatusArrays = valueBig.toByteArray()
                            LogUtils.e(
                                "write",
                                dataE,
                                valueBig,
                                BigInteger(mStatusArrays).toLong(),
                                mStatusArrays.toHexString(false),
                                mStatusArrays.toHexString(false)
                            )
                            mByteArray.writeByteArrayLE(
                                mStatusArrays,
                                offsetNum,
                                powerFunctionItemBean.ParameterSize
                            )
                        } else {
                            val mStatusArrays = Utils.intToByteArray(mValue).reversedArray()
                            mByteArray.writeByteArrayBE(
                                mStatusArrays,
                                offsetNum,
                                powerFunctionItemBean.ParameterSize
                            )
                        }
                    }
                    // The offset advances for every item, so hidden items keep their place in the
                    // layout.
                    offsetNum += powerFunctionItemBean.ParameterSize
                    ++index
                }
                Log.e("faff", mByteArray.toHexString(false))
                // The write runs in an IO coroutine on the activity's lifecycle scope, so it is
                // cancelled if the activity is destroyed.
                lifecycleScope.launch(Dispatchers.IO)
                {
                    writeBeanData(this@run, mByteArray)
                }
            }
            Thread(myRunnable).start()
        }
    }

    /**
     * Writes byteArray at startPos. Over Bluetooth it patches App.mBuffer and posts whole
     * four-byte blocks. Over NFC it repairs out-of-range stored values, presents the tag password,
     * writes the bytes and mirrors them into App.mBuffer. Afterwards it reports success, or routes
     * the exception: with writeAgain it shows a final failure, otherwise it calls showErrorMsg,
     * which may call back here once with writeAgain true.
     */
    suspend fun writeData(startPos: Int, byteArray: ByteArray, writeAgain: Boolean) {
        var mCatchE: STException? = null
        var isWritten = false
        try {
            if (mIsUseBle) {
                // The local copy is patched only when it is long enough; whole blocks covering the
                // function are then read from it. Example: startPos 64 and FunctionSize 20 give
                // index 16 and writeSize 20/4+1 = 6, so bytes 64 to 87 go out as blocks 16 to 21.
                App.mBuffer?.let { buffer ->
                    if (buffer.size >= startPos + byteArray.size) {
                        for (i in byteArray.indices) {
                            buffer[startPos + i] = byteArray[i]
                        }
                    }
                    mPowerFunctionBean?.let {
                        val writeSize = it.FunctionSize / 4 + 1
                        val index = startPos / 4
                        val mStartPos = index * 4
                        val data = buffer.readByteArrayBE(mStartPos, writeSize * 4)
                        val bluBean = EventBusBean(1, data)
                        bluBean.firstDataBlock = index.toLong()
                        bluBean.writeSize = writeSize.toLong()
                        if (mUserPwType > -1) {
                            if (mUserNewPw == null || mUserNewPw == "") mUserNewPw = "16777215"
                            mUserPwType = -1
                            bluBean.mNeedSetUserPw = true
                            val pwString = mUserNewPw!!.toInt(10).toString(16).padStart(6, '0')
                            LogUtils.e("writeUserPw11111")
                            if (pwString.length == 6) {
                                val pwBytes = KotlinUtils.hexStringToByteArray(pwString)
                                // The password is sent as buffer bytes 8 to 15 with the three new
                                // bytes written at offset 3 of that copy. That lines up with bytes
                                // 11 to 13, which getUserPw reads back.
                                val mByteArray = buffer.readByteArrayBE(8, 8)
                                mByteArray.writeByteArrayBE(pwBytes, 3)
                                bluBean.mUserNewPw = mByteArray
                            }
                        }
                        LogUtils.e("write--------", index, writeSize, data.toHexString(true))
                        EventBus.getDefault().post(bluBean)
                    }
                }
            } else {
                // mDoType 1 marks the password phase for the error texts. It becomes 3 once the
                // data write starts.
                mDoType = 1
                mPowerFunctionBean?.let {
                    // getItemInfo replaces out-of-range stored values in byteArray with defaults.
                    // When it did so, the checksum byte is recomputed to match the changed bytes.
                    val isCheckSum: Boolean = getItemInfo(it, byteArray)
                    if (isCheckSum) {
                        byteArray[it.FunctionSize - 1] = Utils.getCheckSum(
                            byteArray.readByteArrayBE(
                                0,
                                byteArray.size - 1
                            )
                        )
                        LogUtils.e("----getItemInfo----", "数据不在范围")
                    }
                }
                // First tries presenting the known password. If that fails, writePassword's set-up
                // path runs instead, which writes and presents the password, and this call then
                // writes no data and reports no success.
                val setWriteError = writePassword(startPos, false)
                if (!setWriteError) {
                    writePassword(startPos, true)
                } else {
                    mDoType = 3
                    // Blocking write. Afterwards the cached buffer gets the same bytes so
                    // App.mBuffer matches the tag, and a 600 ms pause runs before success is
                    // reported.
                    App.myTag?.writeBytes(startPos, byteArray)

                    val mBuffer = App.mBuffer
                    if (mBuffer != null && mBuffer.size >= startPos + byteArray.size) {
                        for (i in byteArray.indices) {
                            mBuffer[startPos + i] = byteArray[i]
                        }
                    }
                    delay(600)
                    isWritten = true
                }
            }
        } catch (e: STException) {
            mCatchE = e
        }
        // Success feedback follows two preferences: key_shock_tip, default false, gives a
        // one-second vibration, and key_voice_tip, default true, starts the ringtone service. The
        // title shows writing_success for one second, then nfc_write_wait, and misGetProductId is
        // cleared.
        if (mCatchE == null && isWritten) {
            try {
                if (SPUtils.getInstance().getBoolean("key_shock_tip")) {
                    VibrateUtils.vibrate(1000)
                }
                if (SPUtils.getInstance().getBoolean("key_voice_tip", true)) {
                    startService(Intent(this, RingtoneService::class.java))
                }
                runOnUiThread {
                    val mLoadingView = writeDialog?.findViewById<AppCompatImageView>(R.id.iv_loading)
                    mLoadingView?.visibility = View.GONE
                    val mTitle = writeDialog?.findViewById<AppCompatTextView>(R.id.tv_title)
                    mTitle?.text = getViewTextOrNull("writing_success") ?: getString(R.string.writing_success)
                    mTitle?.setTextColor(ContextCompat.getColor(this, R.color.white_black))
                    mTitle?.postDelayed({
                        mTitle.setTextColor(ContextCompat.getColor(this, R.color.white_black))
                        mTitle.text = getViewTextOrNull("nfc_write_wait") ?: getString(R.string.nfc_write_wait)
                    }, 1000)
                    misGetProductId = false
                    ToastUtils.showLong(getViewTextOrNull("writing_success") ?: getString(R.string.writing_success))
                }
                // If an earlier failure left writeError set, the password set-up path runs once
                // more after the successful write.
                if (writeError) {
                    writePassword(startPos, true)
                }
            } catch (e: STException) {
                mCatchE = e
            }
        }
        // With no exception the method ends here. In restore mode each item's edit is cleared and
        // CurrentValue set to Default, on the UI thread.
        if (mCatchE == null) {
            try {
                if (isRestoreFactory) {
                    runOnUiThread {
                        mPowerFunctionBean?.let {
                            for (item in it.ParameterItems) {
                                item.editValue = null
                                item.CurrentValue = item.Default
                            }
                            for (item in mFunctionList) {
                                item.editValue = null
                                item.CurrentValue = item.Default
                            }
                        }
                    }
                }
            } catch (e: STException) {
                mCatchE = e
            }
            if (mCatchE == null) return
        }

        // writeAgain marks the retry started by doPresentPasswordAndWrite, so a failure here shows
        // write_fail in red instead of retrying again. On a first failure, the bytes are kept for
        // that retry and showErrorMsg runs, unless an error title is already showing.
        if (writeAgain) {
            this.runOnUiThread(Runnable {
                mHasShowError = true
                val mTitle = writeDialog?.findViewById<AppCompatTextView>(R.id.tv_title)
                mTitle?.let {
                    it.text = String.format(
                        Locale.CHINA,
                        getViewTextOrNull("write_fail") ?: getString(R.string.write_fail),
                        getViewTextOrNull("write_data_error") ?: getString(R.string.write_data_error),
                    )
                    it.setTextColor(ContextCompat.getColor(this, R.color.red))
                }
                ToastUtils.showLong(getViewTextOrNull("write_fail_tip") ?: getString(R.string.write_fail_tip))
            })
        } else {
            this.writeByteArray = byteArray
            if (!mHasShowError) {
                showErrorMsg(mCatchE!!, true)
            }
        }
    }


    /**
     * Maps an STException to feedback. Tag out of field gives a toast and the ringtone. Protection
     * or command failure during a data write presents the password and rewrites through
     * doPresentPasswordAndWrite. The same codes outside a data write give a red write_fail title
     * with a reason chosen from mDoType. Any other code gives the ringtone and a read error toast.
     */
    private fun showErrorMsg(e: STException, isWriteData: Boolean) {
        if (e.error == STException.STExceptionCode.TAG_NOT_IN_THE_FIELD) {
            ToastUtils.showLong(
                getViewTextOrNull("tag_not_in_the_field") ?: getString(R.string.tag_not_in_the_field)
            )
            startService(Intent(this, RingtoneService::class.java))
        } else if (e.error == STException.STExceptionCode.WRONG_SECURITY_STATUS || e.error == STException.STExceptionCode.ISO15693_BLOCK_PROTECTED || e.error == STException.STExceptionCode.ISO15693_BLOCK_IS_LOCKED || e.error == STException.STExceptionCode.CMD_FAILED) {
            if (isWriteData) {
                LogUtils.e(aTAG, "没有写入权限")
                mIsReWrite = true
                try {
                    doPresentPasswordAndWrite(false)
                } catch (ex: STException) {
                    LogUtils.e(aTAG, "Error! This tag doesn't have a password interface!", ex.message, writeError)
                    // The set-up variant is tried only while writeError is clear and the failure
                    // came from a present step. writeError is then set, so a further failure is
                    // shown rather than retried.
                    if (!writeError && mDoType == 1) {
                        writeError = true
                        doPresentPasswordAndWrite(true)
                    } else {
                        showErrorMsg(ex, false)
                    }
                }
            } else {
                this.runOnUiThread(Runnable {
                    mHasShowError = true
                    val mTitle = writeDialog?.findViewById<AppCompatTextView>(R.id.tv_title)
                    mTitle?.let {
                        it.text = when (mDoType) {
                            1 -> String.format(
                                Locale.CHINA,
                                getViewTextOrNull("write_fail") ?: getString(R.string.write_fail),
                                getViewTextOrNull("password_error") ?: getString(R.string.password_error)
                            )

                            2 -> String.format(
                                Locale.CHINA,
                                getViewTextOrNull("write_fail") ?: getString(R.string.write_fail),
                                getViewTextOrNull("write_password_error") ?: getString(R.string.write_password_error)
                            )

                            else -> String.format(
                                Locale.CHINA,
                                getViewTextOrNull("write_fail") ?: getString(R.string.write_fail),
                                getViewTextOrNull("write_data_error") ?: getString(R.string.write_data_error)
                            )
                        }
                        it.setTextColor(ContextCompat.getColor(this, R.color.red))
                    }
                    ToastUtils.showLong(getViewTextOrNull("write_fail_tip") ?: getString(R.string.write_fail_tip))
                })
            }
        } else {
            startService(Intent(this, RingtoneService::class.java))
            ToastUtils.showLong(
                getViewTextOrNull("error_while_reading_the_tag") ?: getString(
                    R.string.error_while_reading_the_tag
                )
            )
        }
    }

    /**
     * With isReWrite false it presents the known password; with true it installs it. ST25 password
     * tags get up to three candidate current passwords, each followed by writing and presenting
     * the eight-byte value. Other Type 5 tags go through NfcVUtil with the four-byte value and
     * address 0xE5. When mIsReWrite is set, it finally relaunches writeData with the stored bytes
     * and writeAgain true.
     */
    private fun doPresentPasswordAndWrite(isReWrite: Boolean) {
        if (isReWrite) {
            if (App.myTag is STType5PasswordInterface) {
                if (mSTType5PasswordInterface == null) {
                    mSTType5PasswordInterface =
                        App.myTag as STType5PasswordInterface
                }
                val destPassword = byteArrayOf(
                    "11".toInt(16).toByte(),
                    "22".toInt(16).toByte(),
                    "33".toInt(16).toByte(),
                    "44".toInt(16).toByte(),
                    "55".toInt(16).toByte(),
                    "66".toInt(16).toByte(),
                    "77".toInt(16).toByte(),
                    "88".toInt(16).toByte()
                )
                // Each attempt presents a candidate as the current password, then writes
                // destPassword and presents it. mDoType moves between 1 and 2 so that a failure
                // names the failing step. A third failure is reported without the data-write
                // context.
                try {
                    val passwordDefaultArr = byteArrayOf(0, 0, 0, 0, 0, 0, 0, 0)
                    mDoType = 1
                    mSTType5PasswordInterface?.presentPassword(
                        mPasswordNumber,
                        passwordDefaultArr
                    )
                    mDoType = 2
                    mSTType5PasswordInterface?.writePassword(mPasswordNumber, destPassword)
                    mDoType = 1
                    mSTType5PasswordInterface?.presentPassword(mPasswordNumber, destPassword)
                } catch (e: STException) {
                    try {
                        val passwordArr = byteArrayOf(
                            "11".toInt(16).toByte(),
                            "22".toInt(16).toByte(),
                            "33".toInt(16).toByte(),
                            "44".toInt(16).toByte(),
                            "00".toInt(16).toByte(),
                            "00".toInt(16).toByte(),
                            "00".toInt(16).toByte(),
                            "00".toInt(16).toByte()
                        )
                        mDoType = 1
                        mSTType5PasswordInterface?.presentPassword(mPasswordNumber, passwordArr)
                        mDoType = 2
                        mSTType5PasswordInterface?.writePassword(mPasswordNumber, destPassword)
                        mDoType = 1
                        mSTType5PasswordInterface?.presentPassword(mPasswordNumber, destPassword)
                    } catch (e: STException) {
                        try {
                            val passwordArr = byteArrayOf(
                                "00".toInt(16).toByte(),
                                "00".toInt(16).toByte(),
                                "00".toInt(16).toByte(),
                                "00".toInt(16).toByte(),
                                "55".toInt(16).toByte(),
                                "66".toInt(16).toByte(),
                                "77".toInt(16).toByte(),
                                "88".toInt(16).toByte()
                            )
                            mDoType = 1
                            mSTType5PasswordInterface?.presentPassword(mPasswordNumber, passwordArr)
                            mDoType = 2
                            mSTType5PasswordInterface?.writePassword(mPasswordNumber, destPassword)
                            mDoType = 1
                            mSTType5PasswordInterface?.presentPassword(mPasswordNumber, destPassword)
                        } catch (ex: STException) {
                            showErrorMsg(ex, false)
                        }
                    }
                }
            } else if (App.myTag is STType5Tag) {
                val destPassword = byteArrayOf(
                    "11".toInt(16).toByte(),
                    "22".toInt(16).toByte(),
                    "33".toInt(16).toByte(),
                    "44".toInt(16).toByte()
                )

                // writeError is cleared before this attempt. mDoType 2 records that the write at
                // 0xE5 reported failure.
                mNfcVUtil?.run {
                    writeError = false
                    mDoType = 1
                    val success = this.writeMemory(0xE5, destPassword)
                    if (!success) {
                        mDoType = 2
                    }
                }
            }
        } else {
            if (App.myTag is STType5PasswordInterface) {
                val sourcePassword = byteArrayOf(
                    "11".toInt(16).toByte(),
                    "22".toInt(16).toByte(),
                    "33".toInt(16).toByte(),
                    "44".toInt(16).toByte(),
                    "55".toInt(16).toByte(),
                    "66".toInt(16).toByte(),
                    "77".toInt(16).toByte(),
                    "88".toInt(16).toByte()
                )
                mDoType = 1
                mSTType5PasswordInterface?.presentPassword(mPasswordNumber, sourcePassword)
            } else if (App.myTag is STType5Tag) {
                val sourcePassword = byteArrayOf(
                    "11".toInt(16).toByte(),
                    "22".toInt(16).toByte(),
                    "33".toInt(16).toByte(),
                    "44".toInt(16).toByte()
                )
                // A failed present falls back to writing the password at 0xE5. mDoType 2 records
                // that this write also failed.
                mNfcVUtil?.run {
                    val success = this.presentPwd(sourcePassword)
                    if (!success) {
                        mDoType = 1
                        val success2 = this.writeMemory(0xE5, sourcePassword)
                        if (!success2) {
                            mDoType = 2
                        }
                    }
                }
            }
        }
        // Runs once per failure: the flag is cleared before relaunching, and the relaunch passes
        // writeAgain true, so writeData does not loop back here.
        if (mIsReWrite) {
            mIsReWrite = false
            val mWriteByteArray = writeByteArray ?: return
            mPowerFunctionBean?.let {
                val startPos = it.starAddress
                lifecycleScope.launch(Dispatchers.IO)
                {
                    writeData(startPos, mWriteByteArray, true)
                }
            }
        }
    }

    // 验证标签写入密码，失败时尝试重新设置密码
    private fun writePassword(startPos: Int, needSetProtectFirst: Boolean): Boolean {
        // Bluetooth writes need no tag password, so returning true lets writeData go on.
        if (mIsUseBle) return true
        var passwordNumber = 0
        var mCatchE: STException? = null
        var success = false
        // For ST25 password tags, the slot is looked up from the area holding startPos, and only a
        // length of 0x40 is handled; other lengths return false. Without needSetProtectFirst, only
        // the known eight-byte password is presented. With it, three candidate current passwords
        // are tried in turn, each followed by writing and presenting the known one, and the first
        // full success returns true.
        if (App.myTag is STType5PasswordInterface) {
            try {
                LogUtils.e("-------- myTag is STType5PasswordInterface", needSetProtectFirst)
                val areaId =
                    NFCUtils.getAreaIdFromAddressInBytesForType5Tag(startPos)
                val stType5PasswordInterface =
                    (App.myTag as STType5PasswordInterface)
                passwordNumber = stType5PasswordInterface.getPasswordNumber(
                    areaId
                )
                val passwordLength =
                    stType5PasswordInterface.getPasswordLength(passwordNumber)
                if (passwordLength != 0x40) return false
                val destPassword = byteArrayOf(
                    "11".toInt(16).toByte(),
                    "22".toInt(16).toByte(),
                    "33".toInt(16).toByte(),
                    "44".toInt(16).toByte(),
                    "55".toInt(16).toByte(),
                    "66".toInt(16).toByte(),
                    "77".toInt(16).toByte(),
                    "88".toInt(16).toByte()
                )

                if (!needSetProtectFirst) {
                    mDoType = 1
                    stType5PasswordInterface.presentPassword(passwordNumber, destPassword)
                    success = true
                } else {
                    writeError = false
                    val passwordDefaultArr = byteArrayOf(0, 0, 0, 0, 0, 0, 0, 0)
                    try {
                        mDoType = 1
                        stType5PasswordInterface.presentPassword(passwordNumber, passwordDefaultArr)
                        mDoType = 2
                        stType5PasswordInterface.writePassword(passwordNumber, destPassword)
                        stType5PasswordInterface.presentPassword(passwordNumber, destPassword)
                        success = true
                    } catch (e: STException) {
                        try {
                            val passwordArr = byteArrayOf(
                                "11".toInt(16).toByte(),
                                "22".toInt(16).toByte(),
                                "33".toInt(16).toByte(),
                                "44".toInt(16).toByte(),
                                "00".toInt(16).toByte(),
                                "00".toInt(16).toByte(),
                                "00".toInt(16).toByte(),
                                "00".toInt(16).toByte()
                            )
                            LogUtils.e("writePassword-----2222222222222222222")
                            stType5PasswordInterface.presentPassword(passwordNumber, passwordArr)
                            mDoType = 2
                            stType5PasswordInterface.writePassword(passwordNumber, destPassword)
                            mDoType = 1
                            stType5PasswordInterface.presentPassword(passwordNumber, destPassword)
                            success = true
                        } catch (e: STException) {
                            try {
                                val passwordArr1 = byteArrayOf(
                                    "00".toInt(16).toByte(),
                                    "00".toInt(16).toByte(),
                                    "00".toInt(16).toByte(),
                                    "00".toInt(16).toByte(),
                                    "55".toInt(16).toByte(),
                                    "66".toInt(16).toByte(),
                                    "77".toInt(16).toByte(),
                                    "88".toInt(16).toByte()
                                )
                                LogUtils.e("writePassword-----2222222222222222222")
                                stType5PasswordInterface.presentPassword(passwordNumber, passwordArr1)
                                mDoType = 2
                                stType5PasswordInterface.writePassword(passwordNumber, destPassword)
                                mDoType = 1
                                stType5PasswordInterface.presentPassword(passwordNumber, destPassword)
                                success = true
                            } catch (ex: STException) {
                                mCatchE = ex
                            }
                        }
                    }
                }
                if (success) {
                    LogUtils.e(
                        "writePassword-----111111111222211111111",
                        passwordNumber, passwordLength
                    )
                    return true
                }
            } catch (e: STException) {
                mCatchE = e
            }
        } else if (App.myTag is STType5Tag) {
            // Other Type 5 tags: set-up writes the four-byte password at 0xE5. Otherwise the
            // method presents that password, then a candidate array, and writes the password only
            // when both fail, returning the result of the last step taken.
            val nfcVUtil = mNfcVUtil ?: return false
            try {
                val sourcePassword = byteArrayOf(
                    "11".toInt(16).toByte(),
                    "22".toInt(16).toByte(),
                    "33".toInt(16).toByte(),
                    "44".toInt(16).toByte()
                )
                if (needSetProtectFirst) {
                    LogUtils.e("writePassword-----33333333333333333")
                    writeError = false
                    mDoType = 2
                    return nfcVUtil.writeMemory(0xE5, sourcePassword)
                }
                LogUtils.e("writePassword-----11111111111111111")
                mDoType = 1
                success = nfcVUtil.presentPwd(sourcePassword)
                if (success) {
                    return success
                }
                val passwordArr = byteArrayOf(
                    "00".toInt(16).toByte(),
                    "00".toInt(16).toByte(),
                    "00".toInt(16).toByte(),
                    "00".toInt(16).toByte()
                )
                success = nfcVUtil.presentPwd(passwordArr)
                if (!success) {
                    mDoType = 2
                    success = nfcVUtil.writeMemory(0xE5, sourcePassword)
                }
                return success
            } catch (e: STException) {
                mCatchE = e
            }
        } else {
            return false
        }
        // Reached only with an exception recorded. A CMD_FAILED while writeError is clear starts
        // one recovery round: writeError is set if the failure was in a present step, the set-up
        // sequence runs again, and any success returns true. Other codes go straight to
        // showSTExceptionTip.
        LogUtils.e(
            "writePassword-----8888", mCatchE!!.error, mCatchE.message
        )
        if (!writeError && mCatchE.error == STException.STExceptionCode.CMD_FAILED) {
            if (mDoType == 1) writeError = true
            var mCatchE1: STException? = null
            try {
                if (App.myTag is STType5PasswordInterface) {
                    val sourcePassword = byteArrayOf(
                        "11".toInt(16).toByte(),
                        "22".toInt(16).toByte(),
                        "33".toInt(16).toByte(),
                        "44".toInt(16).toByte(),
                        "55".toInt(16).toByte(),
                        "66".toInt(16).toByte(),
                        "77".toInt(16).toByte(),
                        "88".toInt(16).toByte()
                    )
                    val stType5PasswordInterface =
                        App.myTag as STType5PasswordInterface
                    try {
                        val passwordDefaultArr = byteArrayOf(0, 0, 0, 0, 0, 0, 0, 0)
                        LogUtils.e("writePassword-----2222222222222222222")
                        stType5PasswordInterface.presentPassword(passwordNumber, passwordDefaultArr)
                        mDoType = 2
                        stType5PasswordInterface.writePassword(passwordNumber, sourcePassword)
                        mDoType = 1
                        stType5PasswordInterface.presentPassword(passwordNumber, sourcePassword)
                        return true
                    } catch (e: STException) {
                        try {
                            val passwordArr = byteArrayOf(
                                "11".toInt(16).toByte(),
                                "22".toInt(16).toByte(),
                                "33".toInt(16).toByte(),
                                "44".toInt(16).toByte(),
                                "00".toInt(16).toByte(),
                                "00".toInt(16).toByte(),
                                "00".toInt(16).toByte(),
                                "00".toInt(16).toByte()
                            )
                            LogUtils.e("writePassword-----2222222222222222222")
                            stType5PasswordInterface.presentPassword(passwordNumber, passwordArr)
                            mDoType = 2
                            stType5PasswordInterface.writePassword(passwordNumber, sourcePassword)
                            mDoType = 1
                            stType5PasswordInterface.presentPassword(passwordNumber, sourcePassword)
                            writeError = false
                            return true
                        } catch (e: STException) {
                            try {
                                val passwordArr1 = byteArrayOf(
                                    "00".toInt(16).toByte(),
                                    "00".toInt(16).toByte(),
                                    "00".toInt(16).toByte(),
                                    "00".toInt(16).toByte(),
                                    "55".toInt(16).toByte(),
                                    "66".toInt(16).toByte(),
                                    "77".toInt(16).toByte(),
                                    "88".toInt(16).toByte()
                                )
                                LogUtils.e("writePassword-----2222222222222222222")
                                stType5PasswordInterface.presentPassword(passwordNumber, passwordArr1)
                                mDoType = 2
                                stType5PasswordInterface.writePassword(passwordNumber, sourcePassword)
                                mDoType = 1
                                stType5PasswordInterface.presentPassword(passwordNumber, sourcePassword)
                                writeError = false
                                return true
                            } catch (ex: STException) {
                                mCatchE1 = ex
                            }
                        }
                    }
                } else if (App.myTag is STType5Tag) {
                    LogUtils.e("-------- myTag is STType5Tag")
                    val sourcePassword = byteArrayOf(
                        "11".toInt(16).toByte(),
                        "22".toInt(16).toByte(),
                        "33".toInt(16).toByte(),
                        "44".toInt(16).toByte()
                    )

                    val nfcVUtil = mNfcVUtil ?: return success
                    if (needSetProtectFirst) {
                        writeError = false
                        mDoType = 2
                        return nfcVUtil.writeMemory(0xE5, sourcePassword)
                    }
                    mDoType = 1
                    return nfcVUtil.presentPwd(sourcePassword)
                } else {
                    return success
                }
            } catch (e: STException) {
                mCatchE1 = e
            }

            val mException = mCatchE1
            LogUtils.e("writePassword-----66666")
            // When recovery also fails, the title shows write_fail in red. The reason is picked
            // from the error code and, for protection and command failures, from mDoType.
            runOnUiThread {
                val mTitle = writeDialog?.findViewById<AppCompatTextView>(R.id.tv_title)
                mTitle?.let {
                    it.text = when (mException!!.error) {
                        STException.STExceptionCode.TAG_NOT_IN_THE_FIELD ->
                            String.format(
                                Locale.CHINA, getViewTextOrNull("write_fail") ?: getString(R.string.write_fail),
                                getViewTextOrNull("tag_not_in_the_field") ?: getString(R.string.tag_not_in_the_field)
                            )

                        STException.STExceptionCode.ISO15693_BLOCK_IS_LOCKED,
                        STException.STExceptionCode.ISO15693_BLOCK_PROTECTED,
                        STException.STExceptionCode.WRONG_SECURITY_STATUS,
                        STException.STExceptionCode.CMD_FAILED,
                            -> when (mDoType) {
                            1 -> String.format(
                                Locale.CHINA, getViewTextOrNull("write_fail") ?: getString(R.string.write_fail),
                                getViewTextOrNull("password_error") ?: getString(R.string.password_error)
                            )

                            2 -> String.format(
                                Locale.CHINA, getViewTextOrNull("write_fail") ?: getString(R.string.write_fail),
                                getViewTextOrNull("write_password_error") ?: getString(R.string.write_password_error)
                            )

                            else -> String.format(
                                Locale.CHINA, getViewTextOrNull("write_fail") ?: getString(R.string.write_fail),
                                getViewTextOrNull("write_data_error") ?: getString(R.string.write_data_error)
                            )
                        }

                        else -> getViewTextOrNull("write_fail_tip") ?: getString(R.string.write_fail_tip)
                    }
                    it.setTextColor(ContextCompat.getColor(this, R.color.red))
                }
                showErrorToast(getViewTextOrNull("write_fail_tip") ?: getString(R.string.write_fail_tip))
            }
            showSTExceptionTip(mException!!)
        } else {
            showSTExceptionTip(mCatchE)
        }
        return false
    }

    /**
     * Starts the ringtone service first. Out of field gives a toast and a red write_fail title
     * with write_data_error. The three protection codes pick the reason from mDoType. Other codes,
     * CMD_FAILED included, get only the sound.
     */
    private fun showSTExceptionTip(mCatchE: STException) {
        startService(Intent(this, RingtoneService::class.java))
        if (mCatchE.error == STException.STExceptionCode.TAG_NOT_IN_THE_FIELD) {
            showErrorToast(
                getViewTextOrNull("tag_not_in_the_field") ?: getString(R.string.tag_not_in_the_field)
            )
            runOnUiThread {
                val mTitle = writeDialog?.findViewById<AppCompatTextView>(R.id.tv_title)
                mTitle?.let {
                    it.text = String.format(
                        Locale.CHINA, getViewTextOrNull("write_fail") ?: getString(R.string.write_fail),
                        getViewTextOrNull("write_data_error") ?: getString(R.string.write_data_error)
                    )
                    it.setTextColor(ContextCompat.getColor(this, R.color.red))
                }
            }
        } else if (mCatchE.error == STException.STExceptionCode.WRONG_SECURITY_STATUS || mCatchE.error == STException.STExceptionCode.ISO15693_BLOCK_PROTECTED || mCatchE.error == STException.STExceptionCode.ISO15693_BLOCK_IS_LOCKED
        ) {
            runOnUiThread {
                val mTitle = writeDialog?.findViewById<AppCompatTextView>(R.id.tv_title)
                mTitle?.let {
                    it.text = when (mDoType) {
                        1 -> String.format(
                            Locale.CHINA, getViewTextOrNull("write_fail") ?: getString(R.string.write_fail),
                            getViewTextOrNull("password_error") ?: getString(R.string.password_error)
                        )

                        2 -> String.format(
                            Locale.CHINA, getViewTextOrNull("write_fail") ?: getString(R.string.write_fail),
                            getViewTextOrNull("write_password_error") ?: getString(R.string.write_password_error)
                        )

                        else -> String.format(
                            Locale.CHINA, getViewTextOrNull("write_fail") ?: getString(R.string.write_fail),
                            getViewTextOrNull("write_data_error") ?: getString(R.string.write_data_error)
                        )
                    }
                    it.setTextColor(ContextCompat.getColor(this, R.color.red))
                }
                showErrorToast(getViewTextOrNull("write_fail_tip") ?: getString(R.string.write_fail_tip))
            }
        }
    }

    /**
     * Pairs with the registration in onCreate. Also stops the ringtone service started by the
     * feedback paths.
     */
    override fun onDestroy() {
        EventBus.getDefault().unregister(this)
        super.onDestroy()
        stopService(Intent(this, RingtoneService::class.java))
    }

    /**
     * Handles results from the Bluetooth side on the main thread. Type 2 is a finished write: type
     * 6 is posted, feedback is given and misGetProductId is cleared. Type 3 is a failed write.
     * Type 5 carries the device's product ID and user password. Types 2002 to 2004 only change the
     * dialog title.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun busReceive(eventBusMsgBean: EventBusBean?) {
        if (eventBusMsgBean == null) return
        if (eventBusMsgBean.type == 2) {
            val mTitle = writeDialog?.findViewById<AppCompatTextView>(R.id.tv_title)
            mTitle?.postDelayed({
                mTitle.text = getViewTextOrNull("ble_nfc_tip2") ?: getString(R.string.ble_nfc_tip2)
            }, 1000)
            EventBus.getDefault().post(EventBusBean(6, null))
            if (SPUtils.getInstance().getBoolean("key_shock_tip")) {
                VibrateUtils.vibrate(1000)
            }
            if (SPUtils.getInstance().getBoolean("key_voice_tip", true)) {
                startService(Intent(this, RingtoneService::class.java))
            }
            showSuccessToast(getViewTextOrNull("writing_success") ?: getString(R.string.writing_success))
            misGetProductId = false
        } else if (eventBusMsgBean.type == 3) {
            misGetProductId = false
            showErrorToast(getViewTextOrNull("ble_write_fail_tip") ?: getString(R.string.ble_write_fail_tip))
        } else if (eventBusMsgBean.type == 5) {
            // 获取到产品id
            if (TextUtils.isEmpty(eventBusMsgBean.productId)) return
            // A different product ID stops here with error_tip3. A match sets misGetProductId, so
            // the doChangeData call at the end posts the write instead of another type 4 request.
            if (eventBusMsgBean.productId != mProductID) {
                Toaster.showLong(getResString(R.string.error_tip3, "error_tip3"))
                return
            }
            misGetProductId = true
            val mUserPw = eventBusMsgBean.mUserPw
            var doVerifyPw = true
            // Same password rule as in doChangeData.
            if (mUserPw == "16777215" || mUserPw == "000000") {
                doVerifyPw = false
            } else if (!TextUtils.isEmpty(mUserPw)) {
                if (mUserPwType > -1) {
                    doVerifyPw = !(mUserPwType == 1 && !TextUtils.isEmpty(mUserOldPw)
                        && mUserOldPw == mUserPw) && !(mUserPwType == 2 && !TextUtils.isEmpty(
                        mUserOldPw
                    )
                        && mUserOldPw == mUserPw)
                }
            }
            if (doVerifyPw) {
                // Unlike the NFC prompt, these dialogs check the typed value against the device
                // password and call doChangeData on a match. The write therefore goes on without
                // another tap, and a mismatch keeps the dialog open with password_error.
                if (TextUtils.isEmpty(mUserInputPw)) {
                    runOnUiThread {
                        PasswordDialog(this).apply {
                            setOnCheckPwListener {
                                if (!TextUtils.isEmpty(it)) {
                                    mUserInputPw = it
                                    App.mUserInputPw = it
                                    App.mIsInputPw = true
                                    if (!TextUtils.isEmpty(it) && mUserInputPw == mUserPw) {
                                        dismiss()
                                        doChangeData()
                                    } else {
                                        showWarnToast(getResString(R.string.password_error, "password_error"))
                                    }
                                }
                            }
                            showPopupWindow()
                        }
                    }
                    return
                } else if (mUserInputPw != mUserPw) {
                    runOnUiThread {
                        showWarnToast(getResString(R.string.password_error, "password_error"))
                        PasswordDialog(this).apply {
                            setOnCheckPwListener {
                                if (!TextUtils.isEmpty(it) && it == mUserPw) {
                                    mUserInputPw = it
                                    App.mUserInputPw = it
                                    App.mIsInputPw = true
                                    dismiss()
                                    doChangeData()
                                } else {
                                    showWarnToast(getResString(R.string.password_error, "password_error"))
                                }
                            }
                            showPopupWindow()
                        }
                    }
                    return
                }
            }
            doChangeData()
        } else if (eventBusMsgBean.type == 2002) {
            //请贴住产品
            val mTitle = writeDialog?.findViewById<AppCompatTextView>(R.id.tv_title)
            mTitle?.text = getResString(R.string.paste_tip, "paste_tip")
        } else if (eventBusMsgBean.type == 2003) {
            //操作超时
            val mTitle = writeDialog?.findViewById<AppCompatTextView>(R.id.tv_title)
            mTitle?.text = getResString(R.string.operation_timed_out, "operation_timed_out")
        } else if (eventBusMsgBean.type == 2004) {
            val mTitle = writeDialog?.findViewById<AppCompatTextView>(R.id.tv_title)
            mTitle?.text = getResString(R.string.write_fail_tip, "write_fail_tip")
        }
    }

    /**
     * Created on the first call and reused afterwards.
     */
    private var lockDialog: CommonTipDialog? = null
    /**
     * The click handler, and the listener it notifies, are those captured when the dialog was
     * created. A different listener passed on a later call is not used.
     */
    fun showLockDialog(listener: OnLockListener?) {
        LogUtils.e("mIsLock1111", mIsLock)
        if (lockDialog == null) {
            lockDialog = CommonTipDialog(
                this, getViewTextOrNull("lock_tip") ?: getString(R.string.lock_tip), null, false
            ).apply {
                // Confirming toggles the lock, mirrors it into App.mIsLock, tells the listener,
                // updates the icon and saves it under fun_lock_key.
                setOnClickListener {
                    mIsLock = !mIsLock
                    App.mIsLock = mIsLock
                    listener?.onLock(mIsLock)
                    LogUtils.e("mIsLock", mIsLock)
                    binding.ivLock.setImageResource(
                        if (mIsLock) {
                            R.mipmap.ic_lock
                        } else {
                            R.mipmap.ic_unlock
                        }
                    )
                    App.getInstance()?.userMMKV?.encode("fun_lock_key", mIsLock)
                }
                showPopupWindow()
            }
        } else {
            if (!lockDialog!!.isShowing) {
                lockDialog!!.showPopupWindow()
            }
        }
    }

    /**
     * Callback for lock changes made through showLockDialog; it receives the new state.
     */
    interface OnLockListener {
        fun onLock(lock: Boolean)
    }

    /**
     * Shows the icon for the current mIsLock and saves that state to MMKV.
     */
    private fun initLock() {
        binding.ivLock.setImageResource(
            if (mIsLock) {
                R.mipmap.ic_lock
            } else {
                R.mipmap.ic_unlock
            }
        )
        App.getInstance()?.userMMKV?.encode("fun_lock_key", mIsLock)

    }

    fun getLockState(): Boolean {
        return mIsLock
    }

    private fun setViewText() {
        binding.tvRestoreFactory.text = getResString(R.string.restore_factory, "restore_factory")
        binding.tvWrite.text = getResString(R.string.writing, "writing")
    }

    /**
     * Returns the app's text for keyStr, or null when there is none or no App instance. Callers
     * fall back to getString.
     */
    fun getViewTextOrNull(keyStr: String): String? {
        return App.getInstance()?.getViewTextOrNull(keyStr)
    }

    /**
     * Like getViewTextOrNull with the fallback built in: an empty or null text yields the resource
     * string.
     */
    private fun getResString(resString: Int, keyStr: String): String {
        return App.getInstance()?.getViewTextOrNull(keyStr).run {
            if (TextUtils.isEmpty(this)) getString(resString) else this!!
        }
    }

    /**
     * Formats the resolved text with Locale.CHINA, like the other format calls in this class.
     */
    private fun getResString(resString: Int, keyStr: String, vararg formatArgs: Any): String {
        return String.format(Locale.CHINA, getResString(resString, keyStr), *formatArgs)
    }

    /**
     * Expected product ID from the pId extra; it stays empty when the extra is absent.
     */
    private var mProductID = ""
    private var mIsCanEdited = false
    private var mIsUseBle = false
    /**
     * -1 means no user password change is pending. Values 1 and 2 also let a matching userOldPw
     * skip the check. It is reset to -1 once the new password has been sent or written.
     */
    private var mUserPwType = -1
    private var mUserOldPw: String? = null
    private var mUserNewPw: String? = null
    /**
     * When true, start addresses come from the tag's own registry through setFunAddress.
     */
    private var mIsUseLocalJsonFile = false
    /**
     * Rebuilds mLocalFunMap from a registry page whose name contains 功能注册表. Its entries start at
     * byte 16, four bytes each: a little-endian function ID, then a little-endian address.
     * Example: FunctionSize 8 gives temp 1, so entries are read at bytes 16 and 20, and bytes 00
     * 06 40 00 map ID 0x600 to 0x40. A FunctionSize below 8 yields no entries. The page is skipped
     * unless the buffer is longer than FunctionSize plus 16.
     */
    private fun setFunAddress(mBuffer: ByteArray): Boolean {
        var isCanNext = true
        mLocalFunMap.clear()
        parentBean!!.SupportPages.forEach {
            if (!TextUtils.isEmpty(it.FunctionName) && it.FunctionName.contains("功能注册表")) {
                val mRegisterTotalBytes = it.FunctionSize + 16
                if (mBuffer.size <= mRegisterTotalBytes) {
                    return@forEach
                }
                val temp = it.FunctionSize / 4 - 1
                if (temp > 0) {
                    for (i in 0..temp) {
                        val startNum = i * 4
                        val functionId = (Helper.convertByteToHexString(mBuffer[startNum + 17]) + Helper.convertByteToHexString(
                            mBuffer[startNum + 16]
                        )).toInt(16)
                        val address = (Helper.convertByteToHexString(mBuffer[startNum + 19]) + Helper.convertByteToHexString(
                            mBuffer[startNum + 18]
                        )).toInt(16)
                        mLocalFunMap[functionId] = address
                    }
                }
            }
        }
        // Second pass over every page. isCanSelect marks pages with any editable item, and pages
        // named with 设备信息 are marked noLocal. Other pages take the registry address for their
        // FunctionId, and an empty registry leaves their addresses unchanged.
        parentBean!!.SupportPages.forEach { mBean ->
            mBean.isCanSelect = false
            mBean.ParameterItems?.let {
                for (itemBean in it) {
                    if (itemBean.IsCanEdited) {
                        mBean.isCanSelect = true
                    }
                }
            }
            if (mBean.FunctionName.contains("设备信息")) {
                mBean.noLocal = true
            } else {
                if (mLocalFunMap.isNotEmpty()) {
                    if (mLocalFunMap.containsKey(mBean.FunctionId)) {
                        mBean.noLocal = false
                        mBean.starAddress = mLocalFunMap[mBean.FunctionId]!!
                    } else {
                        // A page missing from the registry is placed at 0xFE only for the listed
                        // products, and only when the registry maps 0xFFFF to 0xFE. Otherwise it
                        // is marked noLocal, a no_fun_tip toast names it, and the method will
                        // return false.
                        if (mDaliProductIDArray.contains(mProductID)
                            && mLocalFunMap.containsKey(0xFFFF)
                            && mLocalFunMap[0xFFFF] == 0xFE
                        ) {
                            mBean.noLocal = false
                            mBean.starAddress = 0xFE
                        } else {
                            mBean.noLocal = true
                            LogUtils.e("不匹配的功能", mBean.FunctionName, mBean.FunctionId, mLocalFunMap.toString())
                            Toaster.showLong(
                                getResString(
                                    R.string.no_fun_tip,
                                    "no_fun_tip",
                                    if (TextUtils.isEmpty(mBean.Others_FunctionName)) mBean.FunctionName else mBean.Others_FunctionName
                                )
                            )
                            isCanNext = false
                        }
                    }
                }
                if (mBean.FunctionId == 0x600) {
                    mBean.abbreviationName = "DIM"
                }
            }

            // For FunctionId 0x300, a hidden first item still at 0 is set to 1.
            if (mBean.FunctionId == 0x300 && mBean.ParameterItems.size > 0) {
                if (!mBean.ParameterItems[0].IsDisplay && "0" == mBean.ParameterItems[0].CurrentValue) {
                    mBean.ParameterItems[0].CurrentValue = "1"
                }
            }
            if (mDaliDimIdArr.contains(mBean.FunctionId) || mDaliTempIdArr.contains(mBean.FunctionId)) {
                mLocalFunMap[mBean.FunctionId] = mBean.starAddress
            }

            // The edited bean takes the start address of the page with the same FunctionId.
            mPowerFunctionBean?.let {
                if (mBean.FunctionId == it.FunctionId) {
                    it.starAddress = mBean.starAddress
                }
            }
        }
        return isCanNext
    }

    /**
     * NFC only: writes a pending new user password as three bytes at byte address 0xB, which is
     * bytes 11 to 13 read by getUserPw, after presenting the tag password for that address. For
     * example, userNewPw 1234 is stored as 00 04 D2. mUserPwType is reset only when the write
     * succeeds.
     */
    private fun writeUserPw() {
        if (!mIsUseBle) {
            LogUtils.e("writeUserPw", mUserPwType)
            if (mUserPwType > -1) {
                if (mUserNewPw == null || mUserNewPw == "") mUserNewPw = "16777215"
                val pwString = mUserNewPw!!.toInt(10).toString(16).padStart(6, '0')
                LogUtils.e("writeUserPw11111")
                if (pwString.length == 6 && writePassword(0xB, false)) {
                    try {
                        App.myTag?.writeBytes(
                            0xB,
                            KotlinUtils.hexStringToByteArray(pwString)
                        )
                        mUserPwType = -1
                    } catch (e: STException) {
                        showErrorMsg(e, false)
                    }
                }
            }
        }

    }

    /**
     * Reads bytes 11 to 13 as one big-endian number and prints it with at least six digits. For
     * example, 00 04 D2 gives 001234, FF FF FF gives 16777215 and 00 00 00 gives 000000. A buffer
     * of 14 bytes or fewer gives an empty string.
     */
    private fun getUserPw(mBuffer: ByteArray): String {
        var mValue = ""
        if (mBuffer.size > 13) {
            val pwInt = (Helper.convertByteToHexString(mBuffer[11]) + Helper.convertByteToHexString(
                mBuffer[12]
            ) + Helper.convertByteToHexString(
                mBuffer[13]
            )).toInt(16)
            mValue = String.format(Locale.CHINA, "%06d", pwInt)
            LogUtils.e("getUserPw")
        }
        return mValue
    }

    // 检查各参数是否超出范围，超出时写入默认值
    private fun getItemInfo(
        mPowerFunctionBean: PowerFunctionBean,
        itemArr: ByteArray,
    ): Boolean {
        // Walks the items in layout order, reading each one with readByteArrayLE at its offset;
        // string items are skipped. Nothing is checked unless the array length equals
        // FunctionSize. The return value tells writeData whether any byte was replaced.
        var offset = 0
        var isMoreThan = false
        val functionId = mPowerFunctionBean.FunctionId
        val paraCount = mPowerFunctionBean.ParameterItems.size
        if (itemArr.size == mPowerFunctionBean.FunctionSize) {
            mPowerFunctionBean.ParameterItems.forEach { mItem ->
                var itemMoreThan = false
                val minValue = mItem.MinValue.toFloat()
                val maxValue = mItem.MaxValue.toFloat()
                LogUtils.e("----isMoreThan---333-", offset, mItem.ParameterSize)
                val mData = itemArr.readByteArrayLE(offset, mItem.ParameterSize)

                if (mItem.ValueType != "字符串") {
                    val valueStr = mData.toHexString(false)
                    val valueBig = BigInteger(valueStr, 16)

                    // Scale becomes an integer percentage so the arithmetic can use BigInteger:
                    // Scale 0.1 gives 10, and a raw 200 becomes 200 × 10 / 100 = 20.0. Values with
                    // more than 13 digits at Scale 1 skip the range checks.
                    val scaleNum = mItem.Scale * 100
                    val scaleNumInt = scaleNum.toInt()
                    if (valueBig.toString().length <= 13 || mItem.Scale != 1f) {
                        val mStatusNum = valueBig.times(BigInteger.valueOf(scaleNumInt.toLong())).toDouble()
                        val limitString = mItem.Scale.toString()
                        val limitLen = if (!TextUtils.isEmpty(limitString)) {
                            val mSplit = limitString.split("\\.".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()
                            if (mSplit.size > 1 && mSplit[1] != "0") {
                                mSplit[1].length
                            } else {
                                0
                            }
                        } else {
                            0
                        }

                        val mPatternSymbol: String = when (limitLen) {
                            1 -> {
                                """%.1f"""
                            }
                            2 -> {
                                """%.2f"""
                            }
                            else -> {
                                """%.0f"""
                            }
                        }
                        if (limitLen == 0) {
                            valueBig.toString().toFloat()
                        } else {
                            val mFloatValue1 = Utils.getFloatValue(
                                String.format(
                                    Locale.CHINA,
                                    mPatternSymbol,
                                    mStatusNum / 100
                                )
                            )
                            mFloatValue1.toFloat()
                        }
                        run {
                            // Only items that are enumerated or not editable, and not of time
                            // type, enter here. Of these, only non-editable items can be rewritten
                            // with their Default.
                            if ((mItem.ValueType == "枚举" || !mItem.IsCanEdited) && mItem.ValueType != "时间") {
                                val currentValue =
                                    valueBig.times(BigInteger.valueOf(scaleNumInt.toLong())).toFloat() / 100
                                val minValue = mItem.MinValue.toFloat()
                                val maxValue = mItem.MaxValue.toFloat()

                                val mIsMoreThan = currentValue < minValue || currentValue > maxValue
                                if (mIsMoreThan) {
                                    if (mItem.ValueType != "枚举" && mItem.IsCanEdited) {
                                        mItem.Default.toFloat()
                                        return@run
                                    }
                                }
                                if (mItem.IsCanEdited) { // 是否可编辑
                                    val mFloatValue = Utils.getFloatValue(
                                        String.format(
                                            Locale.CHINA,
                                            "%.1f",
                                            currentValue
                                        )
                                    )
                                    mFloatValue.toFloat()
                                } else { // 不可编辑
                                    // Raw values above Int.MAX_VALUE use a one-decimal factor
                                    // instead. For example, Scale 0.5 gives factor 5, so the value
                                    // is raw × 5 / 10.
                                    val mCurrent = if (valueBig > BigInteger("2147483647")) {
                                        if (mItem.Scale == 1f) {
                                            valueBig.toString().toFloat()
                                        } else {
                                            val scaFloat = mItem.Scale * 10
                                            valueBig.times(BigInteger.valueOf(scaFloat.toInt().toLong()))
                                                .divide(BigInteger("10")).toFloat()
                                        }

                                    } else {
                                        Utils.getFloatValue(String.format(Locale.CHINA, "%.1f", currentValue)).toFloat()
                                    }
                                    // An enumerated value matching no entry in ParameterStatuses
                                    // is replaced with Default. An empty status list leaves the
                                    // value as it is.
                                    if (mItem.ValueType == "枚举") {  // 是否是枚举状态
                                        val mStatusBean = mItem.ParameterStatuses
                                        if (mStatusBean != null && mStatusBean.isNotEmpty()) {
                                            val index = mStatusBean.any { itemStatusBean ->
                                                mCurrent == itemStatusBean.StatusValue.toFloat()
                                            }
                                            // isMoreThan stays set for the return value; only
                                            // this item is rewritten with its Default.
                                            if (!index) {
                                                isMoreThan = true
                                                itemMoreThan = true
                                                LogUtils.e("----isMoreThan---1111-", mItem.Name, mCurrent, mStatusBean.size)
                                            }
                                        }
                                        if (itemMoreThan) {
                                            setDataToByteArray(mItem, itemArr, offset)
                                        }
                                    } else if (mItem.ValueType != "时间" && mItem.ValueType != "字符串") {
                                        val minValue = mItem.MinValue.toFloat()
                                        val maxValue = mItem.MaxValue.toFloat()

                                        // For example, MinValue 0, MaxValue 100 and a stored 150
                                        // mark the item and rewrite it with Default.
                                        val mIsScalle = minValue > mCurrent || mCurrent > maxValue
                                        if (mIsScalle) {
                                            isMoreThan = true
                                            itemMoreThan = true
                                        }
                                        if (itemMoreThan) {
                                            setDataToByteArray(mItem, itemArr, offset)
                                        }
                                    }
                                }
                            }
                        }
                    }

                    if (mItem.ValueType == "有符号数" && valueBig.toInt() / 32768 == 1) { // 是否是负数
                        val mValue = Utils.getFloatValue(String.format(Locale.CHINA, "%.1f", (valueBig.toInt() - 65536) * mItem.Scale))
                        mValue.toFloat()
                    } else if (mItem.ValueType == "有符号数") {
                        val currentValue = valueBig.times(BigInteger.valueOf(scaleNumInt.toLong())).toFloat() / 100
                        val mValue = Utils.getFloatValue(String.format(Locale.CHINA, "%.1f", currentValue))
                        mValue.toFloat()
                    }

                }
                offset += mItem.ParameterSize
            }
        }
        LogUtils.e("----isMoreThan----", isMoreThan)
        return isMoreThan
    }


    /**
     * Encodes item.Default into ParameterSize bytes at offsetNum. The value is converted as
     * doChangeData does: time values are multiplied by 3600 and rounded; others are divided by
     * Scale to two places, HALF_UP, then truncated.
     */
    private fun setDataToByteArray(
        item: PowerFunctionItemBean,
        byteArr: ByteArray,
        offsetNum: Int,
    ) {
        val data = item.Default
        var mValue = if (item.ValueType == "时间") {
            val mTime = data.toFloat() * 3600
            mTime.roundToInt()
        } else {
            BigDecimal(data).divide(
                BigDecimal.valueOf(item.Scale.toDouble()),
                2,
                RoundingMode.HALF_UP
            ).toInt()
        }
        val parSize = item.ParameterSize

        // Small values go through fixed-width writers for one, two or four bytes. Three bytes use
        // BigInteger's minimal two's-complement form, which may be shorter than three bytes; for
        // example, 100 becomes the single byte 64. The result goes to writeByteArrayLE.
        if (mValue > -256 && mValue < 256) {
            var temp = ByteArray(item.ParameterSize)
            when (parSize) {
                1 ->
                    temp.writeInt8(mValue)
                2 ->
                    temp.writeInt16BE(mValue)
                3 ->
                    temp = BigInteger(mValue.toString(), 10).toByteArray()

                else ->
                    temp.writeInt32BE(mValue)
            }

            byteArr.writeByteArrayLE(temp, offsetNum, parSize)
            LogUtils.e("write122", data, mValue, temp.toHexString(false), BigInteger(temp))
        } else {
            // Larger values use BigInteger bytes. If they fit, they are right-aligned in a zeroed
            // buffer; 1000 in two bytes is 03 E8. If not, only the lowest ParameterSize bytes are
            // kept; 70000 is 01 11 70, so two bytes keep 11 70, which are reversed before
            // writeByteArrayBE.
            val data1 = BigInteger.valueOf(mValue.toLong()).toByteArray()
            if (parSize >= data1.size) {
                val offsetLen = parSize - data1.size
                val temp = ByteArray(item.ParameterSize)
                temp.writeByteArrayBE(data1, offsetLen, data1.size)
                byteArr.writeByteArrayLE(temp, offsetNum, parSize)
            } else {
                var offsetLen = parSize - 1
                var data2 = data1.size - 1
                val temp = ByteArray(item.ParameterSize)
                val mStatusArrays = BigInteger.valueOf(mValue.toLong()).toByteArray()
                while (offsetLen > -1) {
                    temp[offsetLen] = mStatusArrays[data2]
                    data2--
                    offsetLen--
                }
                byteArr.writeByteArrayBE(temp.reversedArray(), offsetNum, item.ParameterSize)
            }
        }
    }

    companion object {

        /**
         * Starts the screen with the bean as the item extra.
         */
        fun launch(context: Context, item: PowerFunctionBean) {
            Intent(context, DaLiFunctionActivity::class.java).also {
                it.putExtra("item", item)
                context.startActivity(it)
            }
        }

        /**
         * Starts the screen without extras. init then leaves mPowerFunctionBean null, so no editor
         * fragment is added.
         */
        fun launch(context: Context) {
            Intent(context, DaLiFunctionActivity::class.java).also {
                context.startActivity(it)
            }
        }
    }

}
