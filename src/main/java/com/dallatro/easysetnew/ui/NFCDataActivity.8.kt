package com.dallatro.easysetnew.ui

import android.content.Context
import android.content.Intent
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.ContextCompat
import com.blankj.utilcode.util.LogUtils
import com.dallatro.easysetnew.App
import com.dallatro.easysetnew.R
import com.dallatro.easysetnew.base.BaseBindingActivity
import com.dallatro.easysetnew.databinding.ActivityNfcDataBinding
import com.dallatro.easysetnew.utils.NFCUtils
import com.dallatro.easysetnew.utils.NfcVUtil
import com.dallatro.easysetnew.utils.RingtoneService
import com.hjq.toast.Toaster
import com.st.st25sdk.STException
import com.st.st25sdk.type5.STType5PasswordInterface
import com.st.st25sdk.type5.STType5Tag
import java.io.File
import razerdp.widget.QuickPopup

/**
 * Screen that writes data to an NFC tag and recovers the tag password when a protected write
 * fails. App.myTag is read directly, so the current tag must already be stored there before any
 * write runs.
 */
class NFCDataActivity : BaseBindingActivity<ActivityNfcDataBinding>() {

    companion object {
        /**
         * The File goes in as a Serializable extra under the key "file", so the receiving side
         * must read it back with that same key.
         */
        fun launch(context: Context, file: File) {
            val intent = Intent(context, NFCDataActivity::class.java)
            intent.putExtra("file", file)
            context.startActivity(intent)
        }
    }

    /**
     * When true, writePassword skips every tag password step and reports success.
     */
    private var mIsUseBle = false
    /**
     * Needed only for STType5Tag tags. If it is null, the password steps on those tags return
     * early without touching the tag.
     */
    internal var mNfcVUtil: NfcVUtil? = null

    //写失败的次数
    internal var mWriteFailNum = 0
    /**
     * Failure messages are written into this popup's title. If it is null, those updates are
     * skipped and only the toasts are shown.
     */
    internal var writeDialog: QuickPopup? = null

    // true : 之前执行过一次写密码，并且报错
    private var writeError = false

    // 1：验证密码出错，2：写密码出错
    private var mDoNFCType = 0

    /**
     * Puts back the normal color and waiting text after a failure has turned the title red.
     */
    private fun showWriteWaitText(
        view: AppCompatTextView,
        activity: NFCDataActivity
    ) {
        // 恢复等待写入的提示
        view.setTextColor(ContextCompat.getColor(activity, R.color.white_black))
        view.text = getResString(
            R.string.nfc_write_wait,
            "nfc_write_wait"
        )
    }

    /**
     * Makes the tag's password area writable for the block at address. When reset is false, the
     * code only presents the password, with fallbacks. When reset is true, it first writes the
     * password and then presents it. mDoNFCType is set before each tag call, so a thrown
     * STException can be reported as a present failure (1) or a write failure (2).
     */
    private fun writePassword(address: Int, reset: Boolean): Boolean {
        if (mIsUseBle) {
            return true
        }
        // A tag that matches both types always takes this branch, so keep this check ahead of the
        // STType5Tag check.
        if (App.myTag is STType5PasswordInterface) {
            LogUtils.e("-------- myTag is STType5PasswordInterface")
            val passAreaCode: Int
            val sttpi: STType5PasswordInterface
            try {
                val areaIdFromAddressInBytesForType5Tag: Int =
                    NFCUtils.getAreaIdFromAddressInBytesForType5Tag(address)
                sttpi = App.myTag as STType5PasswordInterface
                passAreaCode =
                    sttpi.getPasswordNumber(areaIdFromAddressInBytesForType5Tag)
            } catch (e: STException) {
                // The password number is not known yet at this point, so area 0 is passed on.
                return handleWriteError(e, 0, false, reset)
            }
            try {
                // The arrays below hold 8 bytes, which is 8 × 8 = 64 bits. Any other password
                // length returns false without sending anything to the tag.
                if (sttpi.getPasswordLength(passAreaCode) == 64) {
                    if (!reset) {
                        mDoNFCType = 1
                        sttpi.presentPassword(
                            passAreaCode,
                            byteArrayOf(
                                "11".toInt(16).toByte(),
                                "22".toInt(16).toByte(),
                                "33".toInt(16).toByte(),
                                "44".toInt(16).toByte(),
                                "55".toInt(16).toByte(),
                                "66".toInt(16).toByte(),
                                "77".toInt(16).toByte(),
                                "88".toInt(16).toByte()
                            )
                        )
                    } else {
                        writeError = false
                        mDoNFCType = 2
                        sttpi.writePassword(
                            passAreaCode,
                            byteArrayOf(
                                "11".toInt(16).toByte(),
                                "22".toInt(16).toByte(),
                                "33".toInt(16).toByte(),
                                "44".toInt(16).toByte(),
                                "55".toInt(16).toByte(),
                                "66".toInt(16).toByte(),
                                "77".toInt(16).toByte(),
                                "88".toInt(16).toByte()
                            )
                        )


                        // Presents the password that was just written, so the area is open in this
                        // same session.
                        mDoNFCType = 1
                        sttpi.presentPassword(
                            passAreaCode,
                            byteArrayOf(
                                "11".toInt(16).toByte(),
                                "22".toInt(16).toByte(),
                                "33".toInt(16).toByte(),
                                "44".toInt(16).toByte(),
                                "55".toInt(16).toByte(),
                                "66".toInt(16).toByte(),
                                "77".toInt(16).toByte(),
                                "88".toInt(16).toByte()
                            )
                        )
                    }
                } else {
                    return false
                }
            } catch (e: STException) {
                return handleWriteError(e, passAreaCode, false, reset)
            }
            return true
        } else if (App.myTag is STType5Tag) {
            // This branch uses a 4-byte password, and writeMemory(0xe5, ...) sets it in both the
            // reset and non-reset paths.
            val writePassword = byteArrayOf(
                "11".toInt(16).toByte(),
                "22".toInt(16).toByte(),
                "33".toInt(16).toByte(),
                "44".toInt(16).toByte()
            )
            val mNfcVUtil: NfcVUtil = mNfcVUtil ?: return false
            if (reset) {
                // RESET
                LogUtils.e("writePassword-----33333333333333333")
                writeError = false
                val success: Boolean
                try {
                    success = mNfcVUtil.writeMemory(0xe5, writePassword)
                } catch (e: STException) {
                    return handleWriteError(e, 0, false, reset)
                }
                // Once the write has succeeded, this returns true even if the present fails. A
                // failed present only leaves mDoNFCType at 1 for later messages.
                if (success) {
                    val success1: Boolean
                    try {
                        success1 = mNfcVUtil.presentPwd(writePassword)
                    } catch (e: STException) {
                        // This is the only call that passes presentPwd = true, and that value is
                        // what handleWriteError returns if it cannot recover.
                        return handleWriteError(e, 0, true, reset)
                    }
                    if (success1) {
                        return true
                    } else {
                        mDoNFCType = 1
                    }
                    return true
                } else {
                    mDoNFCType = 2
                    return false
                }
            } else {
                LogUtils.e("writePassword-----11111111111111111")
                val code: Boolean
                mDoNFCType = 1
                try {
                    code = mNfcVUtil.presentPwd(writePassword)
                } catch (e: STException) {
                    return handleWriteError(e, 0, false, reset)
                }
                if (code) {
                    return true
                } else {
                    var success = true
                    try {
                        // If the tag accepts the all-zero password, this returns true without
                        // storing the configured password.
                        if (mNfcVUtil.presentPwd(
                                byteArrayOf(
                                    "00".toInt(16).toByte(), "00".toInt(16).toByte(),
                                    "00".toInt(16).toByte(), "00".toInt(16).toByte()
                                )
                            )
                        ) {
                            return true
                        }
                        // The configured password is written here but not presented afterwards.
                        // The return value is the result of the write alone.
                        success = mNfcVUtil.writeMemory(0xe5, writePassword)
                        if (!success) {
                            mDoNFCType = 2
                        }
                    } catch (e: STException) {
                        return handleWriteError(e, 0, false, reset)
                    }
                    return success
                }
            }
        } else {
            return false
        }
    }

    /**
     * Tries to recover only once, and only for CMD_FAILED. writeError turns true after a failed
     * present (mDoNFCType == 1), which blocks the next recovery until a reset clears it again.
     * Every other case goes to showSTExceptionTip and returns false.
     */
    private fun handleWriteError(
        it: STException,
        passAreaCode: Int,
        presentPwd: Boolean,
        reset: Boolean
    ): Boolean {
        if (!writeError && it.error.equals(STException.STExceptionCode.CMD_FAILED)) {
            if (mDoNFCType == 1) {
                writeError = true
            }
            try {
                if (App.myTag is STType5PasswordInterface) {
                    val sttpi: STType5PasswordInterface = App.myTag as STType5PasswordInterface
                    // RESET
                    try {
                        // This cascade tries three candidate passwords in turn. Each one that is
                        // accepted is followed by writing and presenting the configured password.
                        // An exception in the last attempt reaches the outer catch, which shows
                        // the failure on screen.
                        LogUtils.e("presentPassword-----输入8个0")
                        mDoNFCType = 1
                        sttpi.presentPassword(
                            passAreaCode,
                            byteArrayOf(
                                0x00.toByte(),
                                0x00.toByte(),
                                0x00.toByte(),
                                0x00.toByte(),
                                0x00.toByte(),
                                0x00.toByte(),
                                0x00.toByte(),
                                0x00.toByte()
                            )
                        )

                        // mDoNFCType is updated before each call, so the outer catch reports the
                        // step that actually threw.
                        mDoNFCType = 2
                        sttpi.writePassword(
                            passAreaCode,
                            byteArrayOf(
                                "11".toInt(16).toByte(),
                                "22".toInt(16).toByte(),
                                "33".toInt(16).toByte(),
                                "44".toInt(16).toByte(),
                                "55".toInt(16).toByte(),
                                "66".toInt(16).toByte(),
                                "77".toInt(16).toByte(),
                                "88".toInt(16).toByte()
                            )
                        )

                        mDoNFCType = 1
                        sttpi.presentPassword(
                            passAreaCode,
                            byteArrayOf(
                                "11".toInt(16).toByte(),
                                "22".toInt(16).toByte(),
                                "33".toInt(16).toByte(),
                                "44".toInt(16).toByte(),
                                "55".toInt(16).toByte(),
                                "66".toInt(16).toByte(),
                                "77".toInt(16).toByte(),
                                "88".toInt(16).toByte()
                            )
                        )

                        return true
                    } catch (e: STException) {
                        LogUtils.e("presentPassword-----输入4个0")
                        try {
                            sttpi.presentPassword(
                                passAreaCode,
                                byteArrayOf(
                                    "11".toInt(16).toByte(),
                                    "22".toInt(16).toByte(),
                                    "33".toInt(16).toByte(),
                                    "44".toInt(16).toByte(),
                                    0x00.toByte(),
                                    0x00.toByte(),
                                    0x00.toByte(),
                                    0x00.toByte()
                                )
                            )

                            mDoNFCType = 2
                            sttpi.writePassword(
                                passAreaCode,
                                byteArrayOf(
                                    "11".toInt(16).toByte(),
                                    "22".toInt(16).toByte(),
                                    "33".toInt(16).toByte(),
                                    "44".toInt(16).toByte(),
                                    "55".toInt(16).toByte(),
                                    "66".toInt(16).toByte(),
                                    "77".toInt(16).toByte(),
                                    "88".toInt(16).toByte()
                                )
                            )

                            mDoNFCType = 1
                            sttpi.presentPassword(
                                passAreaCode,
                                byteArrayOf(
                                    "11".toInt(16).toByte(),
                                    "22".toInt(16).toByte(),
                                    "33".toInt(16).toByte(),
                                    "44".toInt(16).toByte(),
                                    "55".toInt(16).toByte(),
                                    "66".toInt(16).toByte(),
                                    "77".toInt(16).toByte(),
                                    "88".toInt(16).toByte()
                                )
                            )

                            return true
                        } catch (e: STException) {
                            sttpi.presentPassword(
                                passAreaCode,
                                byteArrayOf(
                                    "00".toInt(16).toByte(),
                                    "00".toInt(16).toByte(),
                                    "00".toInt(16).toByte(),
                                    "00".toInt(16).toByte(),
                                    "55".toInt(16).toByte(),
                                    "66".toInt(16).toByte(),
                                    "77".toInt(16).toByte(),
                                    "88".toInt(16).toByte()
                                )
                            )
                            mDoNFCType = 2
                            sttpi.writePassword(
                                passAreaCode,
                                byteArrayOf(
                                    "11".toInt(16).toByte(),
                                    "22".toInt(16).toByte(),
                                    "33".toInt(16).toByte(),
                                    "44".toInt(16).toByte(),
                                    "55".toInt(16).toByte(),
                                    "66".toInt(16).toByte(),
                                    "77".toInt(16).toByte(),
                                    "88".toInt(16).toByte()
                                )
                            )

                            mDoNFCType = 1
                            sttpi.presentPassword(
                                passAreaCode,
                                byteArrayOf(
                                    "11".toInt(16).toByte(),
                                    "22".toInt(16).toByte(),
                                    "33".toInt(16).toByte(),
                                    "44".toInt(16).toByte(),
                                    "55".toInt(16).toByte(),
                                    "66".toInt(16).toByte(),
                                    "77".toInt(16).toByte(),
                                    "88".toInt(16).toByte()
                                )
                            )

                            return true
                        }
                    }
                } else if (App.myTag is STType5Tag) {
                    LogUtils.e("-------- myTag is STType5Tag")
                    val writePassword = byteArrayOf(
                        "11".toInt(16).toByte(),
                        "22".toInt(16).toByte(),
                        "33".toInt(16).toByte(),
                        "44".toInt(16).toByte()
                    )
                    // If mNfcVUtil is null, the caller's presentPwd flag is returned unchanged.
                    val mNfcVUtil = mNfcVUtil ?: return presentPwd
                    if (reset) {
                        // RESET
                        LogUtils.e("writePassword-----33333333333333333")
                        writeError = false
                        val success = mNfcVUtil.writeMemory(0xe5, writePassword)
                        if (success) {
                            if (mNfcVUtil.presentPwd(writePassword)) {
                                return true
                            } else {
                                mDoNFCType = 1
                            }
                            return true
                        } else {
                            mDoNFCType = 2
                            return false
                        }
                    } else {
                        LogUtils.e("writePassword-----11111111111111111")
                        val code = mNfcVUtil.presentPwd(writePassword)
                        if (code) {
                            return true
                        } else {
                            if (mNfcVUtil.presentPwd(
                                    byteArrayOf(
                                        "00".toInt(16).toByte(), "00".toInt(16).toByte(),
                                        "00".toInt(16).toByte(), "00".toInt(16).toByte()
                                    )
                                )
                            ) {
                                return true
                            } else {
                                mDoNFCType = 1
                                // If neither the configured password nor the all-zero password is
                                // accepted, the configured password is written to memory. A failed
                                // write is then reported as a write-password error.
                                val success = mNfcVUtil.writeMemory(0xe5, writePassword)
                                if (!success) {
                                    mDoNFCType = 2
                                }
                                return success
                            }
                        }
                    }
                }
                // Reached only when the tag is neither of the two types, because both branches
                // above always return.
                return presentPwd
            } catch (e: STException) {
                runOnUiThread {
                    writeDialog?.findViewById<AppCompatTextView>(R.id.tv_title)?.apply {
                        // The message depends on the last step attempted: 1 means presenting the
                        // password failed, 2 means writing the password failed, and any other
                        // value is a data error.
                        text = when (mDoNFCType) {
                            1 -> getResString(
                                R.string.write_fail,
                                "write_fail",
                                getResString(R.string.password_error, "password_error")
                            )
                            2 -> getResString(
                                R.string.write_fail,
                                "write_fail",
                                getResString(R.string.write_password_error, "write_password_error")
                            )
                            else -> getResString(
                                R.string.write_fail,
                                "write_fail",
                                getResString(R.string.write_data_error, "write_data_error")
                            )
                        }

                        setTextColor(ContextCompat.getColor(this@NFCDataActivity, R.color.red))
                    }

                    Toaster.showLong(getResString(R.string.write_fail_tip, "write_fail_tip"))
                }
                // After showing the message, the exception from the recovery attempt is also
                // passed through showSTExceptionTip. This can trigger autoWrite or show a further
                // toast.
                showSTExceptionTip(e)
            }
        } else {
            showSTExceptionTip(it)
        }

        return false
    }

    /**
     * Starts RingtoneService for every exception. Only the error codes below also update the
     * screen; any other code is just logged.
     */
    private fun showSTExceptionTip(it: STException) {
        LogUtils.e("--it.showSTExceptionTip---", it.message)
        startService(Intent(this, RingtoneService::class.java))
        // The toast here is shown directly rather than through runOnUiThread, unlike the title
        // update.
        if (it.error.equals(STException.STExceptionCode.TAG_NOT_IN_THE_FIELD)) {
            Toaster.showLong(getResString(R.string.tag_not_in_the_field, "tag_not_in_the_field"))
            runOnUiThread {
                writeDialog?.findViewById<AppCompatTextView>(R.id.tv_title)?.apply {
                    text = getResString(
                        R.string.write_fail,
                        "write_fail",
                        getResString(R.string.write_data_error, "write_data_error")
                    )
                    setTextColor(ContextCompat.getColor(this@NFCDataActivity, R.color.red))
                }
            }
        } else if (it.error.equals(STException.STExceptionCode.WRONG_SECURITY_STATUS)
            || it.error.equals(STException.STExceptionCode.ISO15693_BLOCK_PROTECTED)
            || it.error.equals(STException.STExceptionCode.ISO15693_BLOCK_IS_LOCKED)
        ) {
            // The first security or lock error triggers one automatic retry through autoWrite.
            // Every later one shows the failure instead. mWriteFailNum is only incremented here,
            // so it must be reset elsewhere before the retry can happen again.
            if (mWriteFailNum == 0) {
                mWriteFailNum++
                autoWrite()
            } else {
                mWriteFailNum++
                runOnUiThread {
                    writeDialog?.findViewById<AppCompatTextView>(R.id.tv_title)?.apply {
                        text = when (mDoNFCType) {
                            1 -> getResString(
                                R.string.write_fail,
                                "write_fail",
                                getResString(R.string.password_error, "password_error")
                            )
                            2 -> getResString(
                                R.string.write_fail,
                                "write_fail",
                                getResString(R.string.write_password_error, "write_password_error")
                            )
                            else -> getResString(
                                R.string.write_fail,
                                "write_fail",
                                getResString(R.string.write_data_error, "write_data_error")
                            )
                        }

                        setTextColor(ContextCompat.getColor(this@NFCDataActivity, R.color.red))
                    }

                    Toaster.showLong(getResString(R.string.write_fail_tip, "write_fail_tip"))
                }
            }
        } else if (it.error.equals(STException.STExceptionCode.CMD_FAILED)) {
            // CMD_FAILED reaches this point only after handleWriteError has already used its one
            // recovery attempt, or when recovery was skipped.
            runOnUiThread {
                writeDialog?.findViewById<AppCompatTextView>(R.id.tv_title)?.apply {
                    text = getResString(
                        R.string.write_fail,
                        "write_fail",
                        getResString(R.string.write_data_error, "write_data_error")
                    )

                    setTextColor(ContextCompat.getColor(this@NFCDataActivity, R.color.red))
                }

                Toaster.showLong(getResString(R.string.write_fail_tip, "write_fail_tip"))
            }
        }

    }


}
