/*
 * Edits one PWM function passed in by Intent and writes it through the inherited PwmWriteActivity
 * logic. onCreate wires the buttons, then init does the setup: it reads the extras, seeds the
 * inherited write state, splits the parameter items into the duty/current table and the displayed
 * rows, and prepares NFC foreground dispatch. onNewIntent only swaps the intent, so a dispatched
 * tag is handled by the onResume that follows it. On back, the function with its editValues is
 * returned as the result.
 */
package com.dallatro.easysetnew.ui.pwm

import android.app.Activity
import android.app.PendingIntent
import android.content.Intent
import android.nfc.NfcAdapter
import android.nfc.Tag
import android.nfc.tech.NfcV
import android.os.Build
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import androidx.lifecycle.lifecycleScope
import com.blankj.utilcode.util.BarUtils
import com.blankj.utilcode.util.ToastUtils
import com.dallatro.easysetnew.App
import com.dallatro.easysetnew.R
import com.dallatro.easysetnew.data.PowerFunctionBean
import com.dallatro.easysetnew.data.PowerFunctionItemBean
import com.dallatro.easysetnew.databinding.ActivityNfcPwmFuncBinding
import com.dallatro.easysetnew.ui.FunctionInfoAdapter
import com.dallatro.easysetnew.ui.dialog.CommonTipDialog
import com.dallatro.easysetnew.ui.dialog.FunctionPopupWindow
import com.dallatro.easysetnew.utils.NFCUtils
import com.dallatro.easysetnew.utils.NfcVUtil
import com.dallatro.easysetnew.utils.RingtoneService
import com.st.st25sdk.type5.st25dvpwm.ST25DVPwmTag
import kotlinx.coroutines.launch
import org.greenrobot.eventbus.EventBus

/**
 * One PWM function of NFCPwmActivity: its displayed items in a list; the output frequency is
 * picked from its statuses, the current is entered in PwmElectricDialog (through the function's
 * duty cycle / current table). tvWrite writes it as NFCPwmActivity does (PwmWriteActivity) to the
 * tag tapped while the write dialog shows, or over BLE; the edited function goes back to the
 * caller on leaving.
 */
class NFCPwmFuncActivity : PwmWriteActivity<ActivityNfcPwmFuncBinding>() {

    private lateinit var mPowerFunctionBean: PowerFunctionBean
    private val mAdapter = FunctionInfoAdapter()
    override val mFunctionAdapter get() = mAdapter
    private val mItemList = mutableListOf<PowerFunctionItemBean>()
    private var mPeriod = 0
    private var mPulseWidth = 0
    private var mNfcAdapter: NfcAdapter? = null
    private var mPendingIntent: PendingIntent? = null
    private var mIsLock = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        BarUtils.setStatusBarColor(this, getColor(R.color.top_color))
        binding.btBack.setOnClickListener {
            onBackPressed()
        }
        binding.tvRead.visibility = View.GONE
        // The lock state persists in userMMKV under fun_lock_key. It falls back to false when the
        // key is absent, and keeps the current field when App or its MMKV is missing.
        mIsLock = App.getInstance()?.userMMKV?.decodeBool("fun_lock_key", false) ?: mIsLock
        binding.ivLock.setImageResource(if (mIsLock) R.mipmap.ic_lock else R.mipmap.ic_unlock)
        binding.ivLock.setOnClickListener {
            mIsLock = !mIsLock
            // App.mIsLock is the flag the item click listener checks, so it has to follow every
            // toggle as well as the saved value.
            App.mIsLock = mIsLock
            binding.ivLock.setImageResource(if (mIsLock) R.mipmap.ic_lock else R.mipmap.ic_unlock)
            App.getInstance()?.userMMKV?.encode("fun_lock_key", mIsLock)
            mAdapter.notifyDataSetChanged()
        }
        binding.tvWrite.setOnClickListener {
            // isDoWrite marks that a tag arriving now should be written. Either cancel button in
            // the dialog clears it again.
            isDoWrite = true
            showWriteDialog()
        }
        binding.tvRestoreFactory.setOnClickListener {
            // Only editable items are reset, and only their editValue. CurrentValue keeps the
            // value that was read.
            for (itemBean in mPowerFunctionBean.ParameterItems) {
                if (itemBean.IsCanEdited) {
                    itemBean.editValue = itemBean.Default
                }
            }
            mAdapter.notifyDataSetChanged()
            ToastUtils.showShort(getResString(R.string.nfc_tip1, "nfc_tip1"))
        }
        EventBus.getDefault().register(this)
        init()
    }

    private fun init() {
        mNfcAdapter = NfcAdapter.getDefaultAdapter(this)
        // Tag intents are sent back to this same instance (single top). FLAG_MUTABLE is required
        // on Android 12 and later so the system can add the tag extras to the PendingIntent.
        mPendingIntent = PendingIntent.getActivity(
            this, 0,
            Intent(this, javaClass).addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP),
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) PendingIntent.FLAG_MUTABLE else 0
        )
        mPeriod = intent.getIntExtra("period", 0)
        mPulseWidth = intent.getIntExtra("pulseWidth", 0)
        // Keeps the inherited address when the caller sends none.
        mPwmCurrentAddress = intent.getIntExtra("pwmCurrentAddress", mPwmCurrentAddress)
        pwmData1 = intent.getByteArrayExtra("pwmData1")
        mProductID = intent.getStringExtra("pId") ?: ""
        mIsUseBle = intent.getBooleanExtra("isUseBle", false)
        // The tag from the previous screen is reused until a new one is tapped. It is null when
        // that tag is not an ST25DVPwmTag.
        mPwmTag = App.myTag as? ST25DVPwmTag
        App.mIsLock = mIsLock
        // Without the function bundle, init stops here and mPowerFunctionBean stays uninitialized.
        // onBackPressed checks for that case.
        val item: PowerFunctionBean = intent.getBundleExtra("data")?.getParcelable("item") ?: return
        mPowerFunctionBean = item
        // The one function PwmWriteActivity.autoWrite writes
        item.isSelect = true
        mFunctionList.add(item)
        // A count of 1 matches the single selected function, and autoWrite uses this count to
        // judge full success.
        mSelectCount = 1
        binding.tvTitle.text = if (!TextUtils.isEmpty(item.Others_FunctionName)) item.Others_FunctionName
        else item.FunctionName
        // The items between the first two and the checksum are the table: duty cycle, current, ...
        val size = item.ParameterItems.size
        var index = 0
        for (itemBean in item.ParameterItems) {
            // Items with an empty CurrentValue are skipped and do not advance index. With eight
            // valued items, indices 2, 4 and 6 give duty cycles, 3 and 5 give currents, and index
            // 7 (the last) is left out.
            if (!TextUtils.isEmpty(itemBean.CurrentValue)) {
                if (index > 1 && index < size - 1) {
                    if (index % 2 == 0) {
                        mDutyCycleArray.add(itemBean.CurrentValue.toFloat())
                    } else {
                        mElectricArray.add(itemBean.CurrentValue.toFloat())
                    }
                }
                index++
            }
            // Display filtering is separate from the table split, so a table item can also be
            // listed.
            if (itemBean.IsDisplay) {
                mItemList.add(itemBean)
            }
        }
        mAdapter.isPwm = true
        mAdapter.addChildClickViewIds(R.id.tv_select, R.id.tv_content_pwm)
        mAdapter.setOnItemChildClickListener { _, view, position ->
            val itemBean = mItemList[position]
            // While locked, no edit opens. The tip's button unlocks by running the lock icon's own
            // click handler.
            if (App.mIsLock) {
                CommonTipDialog(this, getResString(R.string.lock_tip, "lock_tip"), null, false).apply {
                    setOnClickListener { binding.ivLock.performClick() }
                }.showPopupWindow()
            } else if (view.id == R.id.tv_select && !itemBean.ParameterStatuses.isNullOrEmpty()) {
                val popupWindow = FunctionPopupWindow(this, itemBean)
                popupWindow.setOnSelectListener {
                    mAdapter.notifyItemChanged(position)
                    popupWindow.dismiss()
                }
                popupWindow.setWidthAsAnchorView(true)
                popupWindow.showPopupWindow(view)
            } else if (view.id == R.id.tv_content_pwm && size > 2 && itemBean === item.ParameterItems[1]) {
                val dialog = PwmElectricDialog(this, item, mDutyCycleArray, mElectricArray, mPeriod, mPulseWidth)
                dialog.setOnElectricListener { value ->
                    itemBean.editValue = value
                    mAdapter.notifyItemChanged(position)
                }
                dialog.showPopupWindow()
            }
        }
        binding.rvView.adapter = mAdapter
        mAdapter.setList(mItemList)
    }

    override fun onResume() {
        super.onResume()
        // While resumed, any tag is delivered to this activity through mPendingIntent.
        mNfcAdapter?.enableForegroundDispatch(this, mPendingIntent, null, null)
        // The launching intent carries no tag extra, so this returns early until a tag intent has
        // been set.
        processIntent(intent)
    }

    override fun onPause() {
        super.onPause()
        mNfcAdapter?.disableForegroundDispatch(this)
    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        // Only stores the intent. The onResume that follows does the processing.
        setIntent(intent)
    }

    override fun onDestroy() {
        EventBus.getDefault().unregister(this)
        super.onDestroy()
        // Stops the ringtone that a successful write may have started.
        stopService(Intent(this, RingtoneService::class.java))
    }

    /** A tag tapped while the write dialog shows gets the function, as NFCPwmActivity's processIntent connects it. */
    private fun processIntent(intent: Intent?) {
        val tag = intent?.getParcelableExtra<Tag>(NfcAdapter.EXTRA_TAG) ?: return
        // lifecycleScope runs this coroutine on the main thread, and it is cancelled when the
        // activity is destroyed.
        lifecycleScope.launch {
            try {
                // A failing NfcV connect is only logged. The ST tag lookup below still runs.
                NfcV.get(tag)?.let {
                    it.connect()
                    mNfcVUtil = NfcVUtil(it)
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
            val mNfcTag = NFCUtils.getNfcVTagFromTag(tag)
            if (mNfcTag != null) {
                App.myTag = mNfcTag
                mPwmTag = mNfcTag as? ST25DVPwmTag
                // Writes only when the user asked to write and the dialog is still open. Otherwise
                // the tap just refreshes App.myTag and mPwmTag.
                if (isDoWrite && writeDialog?.isShowing == true) {
                    autoWrite()
                }
            }
        }
        // Cleared at once so a later resume does not handle the same tag again. The coroutine has
        // already captured the tag.
        setIntent(null)
    }

    override fun onBackPressed() {
        // If init returned early, no result is set and the caller receives none.
        if (this::mPowerFunctionBean.isInitialized) {
            setResult(Activity.RESULT_OK, Intent().putExtra("data", Bundle().apply {
                putParcelable("item", mPowerFunctionBean)
            }))
        }
        finish()
    }
}
