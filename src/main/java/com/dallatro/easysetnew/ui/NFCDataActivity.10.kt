package com.dallatro.easysetnew.ui

import android.content.Context
import android.content.Intent
import android.text.TextUtils
import android.view.Gravity
import android.view.View
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import com.blankj.utilcode.util.LogUtils
import com.blankj.utilcode.util.SPUtils
import com.blankj.utilcode.util.VibrateUtils
import com.dallatro.easysetnew.App
import com.dallatro.easysetnew.R
import com.dallatro.easysetnew.base.BaseBindingActivity
import com.dallatro.easysetnew.data.EventBusBean
import com.dallatro.easysetnew.data.PowerFunctionBean
import com.dallatro.easysetnew.databinding.ActivityNfcDataBinding
import com.dallatro.easysetnew.ui.dialog.DaliRepairDialog
import com.dallatro.easysetnew.ui.dialog.PasswordDialog
import com.dallatro.easysetnew.utils.KotlinUtils
import com.dallatro.easysetnew.utils.RingtoneService
import com.bumptech.glide.Glide
import com.hjq.toast.Toaster
import java.io.File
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

class NFCDataActivity : BaseBindingActivity<ActivityNfcDataBinding>() {

    private var copyDialog: QuickPopup? = null
    private var isStop = false
    private var mDaliRepairDialog: DaliRepairDialog? = null
    var mDoType = 0
    private var mHasSendCount = 0
    private var mIsDoCopyOrPast = false
    private var mIsSelectAdditional = false
    private var mIsUseBle = false
    var mSelectCount = 0
    private var mUserInputPw: String? = null
    private var mUserNewPw: String? = null
    private var mUserOldPw: String? = null
    private var mUserPw: String? = null
    private var misGetProductId = false
    var writeDialog: QuickPopup? = null
    private var mProductID: String? = null
    private var mUserPwType = -1
    private val mWriteList: MutableList<PowerFunctionBean> = ArrayList()

    private fun sendBleData() {
        // Sends one packet per call. The next one goes out only when a type 2 acknowledgement
        // arrives.
        if (mHasSendCount < mWriteList.size) {
            val eventBean = EventBusBean(1003, null)
            eventBean.writeData = mWriteList[mHasSendCount]
            if (mUserPwType > -1) {
                // An empty new password falls back to "16777215", the same value treated below as
                // the factory default.
                if (mUserNewPw == null || mUserNewPw == "") {
                    mUserNewPw = "16777215"
                }
                // Resetting the type means only the first packet sent carries the password change.
                mUserPwType = -1
                eventBean.mNeedSetUserPw = true
                LogUtils.e("writeUserPw11111", mUserNewPw!!.toInt().toString(16).padStart(6, '0'))
                // Only a value of at most 16777215 fits in six hex digits, e.g. "16777215" becomes
                // "ffffff", i.e. three bytes. A larger value sends the set-password flag with no
                // new password bytes. Non-numeric text throws on toInt().
                if (mUserNewPw!!.toInt().toString(16).padStart(6, '0').length == 6) {
                    eventBean.mUserNewPw =
                        KotlinUtils.hexStringToByteArray(mUserNewPw!!.toInt().toString(16).padStart(6, '0'))
                }
            }
            EventBus.getDefault().post(eventBean)
            mHasSendCount++
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun busReceive(eventBusMsgBean: EventBusBean?) {
        if (eventBusMsgBean == null || isStop) {
            return
        }
        if (eventBusMsgBean.type == 2) {
            misGetProductId = false
            // Completion is judged against mSelectCount, not mWriteList.size, so the two must
            // agree or the next-packet branch runs again.
            if (mHasSendCount == mSelectCount) {
                mIsDoCopyOrPast = false
                EventBus.getDefault().post(EventBusBean(6, null))
                if (SPUtils.getInstance().getBoolean("key_shock_tip")) {
                    VibrateUtils.vibrate(1000L)
                }
                if (SPUtils.getInstance().getBoolean("key_voice_tip", true)) {
                    startService(Intent(this, RingtoneService::class.java))
                }
                val tvTitle = writeDialog?.findViewById<AppCompatTextView>(R.id.tv_title)
                if (tvTitle != null) {
                    // The title changes a second after success, while the success toast shows.
                    tvTitle.postDelayed({
                        tvTitle.text = getResString(R.string.ble_nfc_tip2, "ble_nfc_tip2")
                    }, 1000)
                }
                Toaster.showShort(getResString(R.string.writing_success, "writing_success"))
            } else {
                sendBleData() //发送下一包
            }
        } else if (eventBusMsgBean.type == 3) {
            // Clearing the flag after a failure lets the user press write again.
            mIsDoCopyOrPast = false
            misGetProductId = false
            Toaster.showShort(getResString(R.string.ble_write_fail_tip, "ble_write_fail_tip"))
        } else if ((eventBusMsgBean.type == 5) && !TextUtils.isEmpty(
                eventBusMsgBean.productId
            )
        ) {
            mIsDoCopyOrPast = false
            if (isStop) {
                return
            } else if (eventBusMsgBean.productId != mProductID) {
                Toaster.showLong(getResString(R.string.error_tip3, "error_tip3"))
                return
            }
            misGetProductId = true
            var isUserHasSetPw = eventBusMsgBean.mUserPw
            // A device still on its factory password needs no verification.
            if (isUserHasSetPw == "16777215" || isUserHasSetPw == "000000") { //用户密码为出厂默认值
                autoWrite()
                return
            }
            // When changing the password (type 1 or 2), a matching old password counts as
            // verified, so no prompt is shown.
            val isNeedSetPw = !TextUtils.isEmpty(isUserHasSetPw) && mUserPwType > -1 &&
                    ((mUserPwType == 1 && !TextUtils.isEmpty(mUserOldPw) && mUserOldPw == isUserHasSetPw)
                            || (mUserPwType == 2 && !TextUtils.isEmpty(mUserOldPw) && mUserOldPw == isUserHasSetPw))
            if (isNeedSetPw) {
                autoWrite()
                return
            }
            // The password is typed once and kept in App, so later tags with the same password
            // write without a prompt.
            if (TextUtils.isEmpty(mUserInputPw)) {
                runOnUiThread {
                    // Declared before assignment so the listener can dismiss its own dialog.
                    lateinit var dialog: PasswordDialog
                    dialog = PasswordDialog(this@NFCDataActivity)
                    dialog.setOnCheckPwListener(object : PasswordDialog.OnCheckPwListener {
                        override fun checkSuccess(password: String?) {
                            if (!TextUtils.isEmpty(password)) {
                                mUserInputPw = password
                                App.mUserInputPw = password
                                App.mIsInputPw = true
                                if (password == isUserHasSetPw) {
                                    dialog.dismiss()
                                    autoWrite()
                                } else {
                                    showWarnToast(getResString(R.string.password_error, "password_error"))
                                }
                            }
                        }
                    })
                    dialog.showPopupWindow()
                }
            } else if (mUserInputPw != isUserHasSetPw) { //进入页面需要密码验证，但没输入正确密码，则弹出密码对话框要求输入密码
                runOnUiThread {
                    showWarnToast(getResString(R.string.password_error, "password_error"))
                    var dialog: PasswordDialog
                    dialog = PasswordDialog(this@NFCDataActivity)
                    dialog.setOnCheckPwListener(object : PasswordDialog.OnCheckPwListener {
                        override fun checkSuccess(password: String?) {
                            if (!TextUtils.isEmpty(password) && password == isUserHasSetPw) {
                                mUserInputPw = password
                                App.mUserInputPw = password
                                App.mIsInputPw = true
                                dialog.dismiss()
                                autoWrite()
                            } else {
                                showWarnToast(getResString(R.string.password_error, "password_error"))
                            }
                        }
                    })
                    dialog.showPopupWindow()
                }
            } else { // 正常情况下，输入的密码必定正确，走正常逻辑即可
                autoWrite()
            }
        } else if (eventBusMsgBean.type == 10) {
            // Copy finished: mDoType 2 is the only state (with 3) in which paste is allowed.
            mDoType = 2
            copyDialog?.dismiss()
            mIsDoCopyOrPast = false
        } else if (eventBusMsgBean.type == 13) {
            mIsDoCopyOrPast = false
        }
    }

    override fun onDestroy() {
        // Unregistered before super so no bus event reaches a destroyed activity. The ringtone
        // service started on success is stopped with the page.
        EventBus.getDefault().unregister(this)
        super.onDestroy()
        stopService(Intent(this, RingtoneService::class.java))
    }

    private fun showCopyDialog() {
        // 5 marks the copy/paste chooser as open.
        mDoType = 5
        mDaliRepairDialog = DaliRepairDialog(this)
        mDaliRepairDialog?.setOnClickListener(object : DaliRepairDialog.OnClickListener {
            override fun copy(isSelectAdditional: Boolean) {
                mDoType = 1
                mIsSelectAdditional = isSelectAdditional
                showCopyDialog(true)
            }

            override fun paste(isSelectAdditional: Boolean) {
                mIsSelectAdditional = isSelectAdditional
                // Paste is refused until a copy has completed (type 10 sets 2) or a paste is
                // already in progress (3).
                if (mDoType != 2 && mDoType != 3) {
                    Toaster.showLong(getResString(R.string.copy_tip2, "copy_tip2"))
                    return
                }
                mDoType = 3
                showCopyDialog(false)
            }
        })
        mDaliRepairDialog?.setOnDismissListener(object : BasePopupWindow.OnDismissListener() {
            override fun onDismiss() {
                // Closing the chooser always resets the mode, so a completed copy no longer
                // permits paste.
                mDoType = 0
                EventBus.getDefault().post(
                    EventBusBean(
                        11,
                        null
                    )
                )
            }
        })
        mDoType = 5
        mDaliRepairDialog?.showPopupWindow()
    }

    private fun showCopyDialog(isCopy: Boolean) {
        // Each new dialog starts unlocked, so a flag left set by an earlier dialog cannot block
        // the write button.
        mIsDoCopyOrPast = false
        copyDialog = QuickPopupBuilder.with(this@NFCDataActivity)
            .contentView(R.layout.dialog_nfc_write)
            .config(
                QuickPopupConfig()
                    .backpressEnable(false)
                    .blurBackground(true)
                    .outSideDismiss(false)
                    .autoMirrorEnable(true)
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
                        copyDialog?.dismiss()
                    })
                    .withClick(R.id.tv_cancel1, {
                        // Leaving a paste returns to 2 so the copied data can still be pasted.
                        if (mDoType == 3) { //粘贴返回
                            mDoType = 2
                        }
                        copyDialog?.dismiss()
                    })
                    .withClick(R.id.tv_write, {
                        // mIsDoCopyOrPast blocks repeat presses until a type 2, 3, 5, 10 or 13
                        // event clears it. Only the BLE path posts 8 (copy) or 9 (paste).
                        if (mIsUseBle && !mIsDoCopyOrPast) {
                            mIsDoCopyOrPast = true
                            val evenBusBean = if (isCopy) EventBusBean(
                                8, null
                            ) else EventBusBean(
                                9,
                                null
                            )
                            EventBus.getDefault().post(evenBusBean)
                        }
                    })
            )
            .show()
        val tvTip = copyDialog?.findViewById<AppCompatTextView>(R.id.tv_tip)
        tvTip?.text =
            if (isCopy) getResString(R.string.please_tap_a_nfc_tag_old, "please_tap_a_nfc_tag_old")
            else getResString(R.string.please_tap_a_nfc_tag_new, "please_tap_a_nfc_tag_new")
        val ivLoading = copyDialog?.findViewById<AppCompatImageView>(R.id.iv_loading)
        val tvTitle = copyDialog?.findViewById<AppCompatTextView>(R.id.tv_title)
        tvTitle?.text = if (isCopy) getResString(R.string.copy_tip, "copy_tip") else getResString(R.string.paste_tip, "paste_tip")
        if (ivLoading != null) {
            Glide.with(this).load(R.mipmap.ic_loading).into(ivLoading)
        }
        if (mIsUseBle) {
            copyDialog?.findViewById<AppCompatTextView>(R.id.tv_cancel)?.visibility = View.GONE
            copyDialog?.findViewById<AppCompatTextView>(R.id.tv_cancel1)?.visibility = View.VISIBLE
            copyDialog?.findViewById<AppCompatTextView>(R.id.tv_write)?.visibility = View.VISIBLE
            tvTip?.visibility = View.GONE
            copyDialog?.findViewById<AppCompatTextView>(R.id.tv_write)?.text = if (isCopy) getResString(R.string.read, "read") else getResString(R.string.writing, "writing")
            tvTitle?.text = getResString(R.string.ble_nfc_tip2, "ble_nfc_tip2")
        }
    }

    companion object {
        fun launch(context: Context, file: File) {
            context.startActivity(Intent(context, NFCDataActivity::class.java).apply {
                // File is Serializable, so it travels as a serializable extra.
                putExtra("file", file)
            })
        }
    }
}
