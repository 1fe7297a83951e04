package com.dallatro.easysetnew.ui

import android.content.Intent
import android.view.View
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.ContextCompat
import com.blankj.utilcode.util.BarUtils
import com.blankj.utilcode.util.LogUtils
import com.dallatro.easysetnew.App
import com.dallatro.easysetnew.R
import com.dallatro.easysetnew.base.BaseBindingActivity
import com.dallatro.easysetnew.databinding.ActivityNfcBinding
import com.dallatro.easysetnew.ui.ble.BleToNfcStepFragment
import com.dallatro.easysetnew.utils.NFCUtils
import com.dallatro.easysetnew.utils.NfcVUtil
import com.dallatro.easysetnew.utils.RingtoneService
import com.dallatro.easysetnew.utils.Utils
import com.dallatro.easysetnew.utils.toHexString
import com.hjq.toast.Toaster
import com.st.st25sdk.Helper
import com.st.st25sdk.STException
import com.st.st25sdk.STException.STExceptionCode.ISO15693_BLOCK_IS_LOCKED
import com.st.st25sdk.STException.STExceptionCode.ISO15693_BLOCK_PROTECTED
import com.st.st25sdk.STException.STExceptionCode.TAG_NOT_IN_THE_FIELD
import com.st.st25sdk.STException.STExceptionCode.WRONG_SECURITY_STATUS
import com.st.st25sdk.type5.STType5PasswordInterface
import com.st.st25sdk.type5.STType5Tag
import com.st.st25sdk.type5.Type5Tag
import razerdp.widget.QuickPopup

class NFCActivity : BaseBindingActivity<ActivityNfcBinding>() {

    private var mStartAddress = 0
    private var mNumberOfBytes = 0
    /**
     * Reads the tag from mStartAddress to the end of its memory and writes each block held in
     * mCopyDataMap back to the address the tag lists for the same id. The paste only goes ahead
     * when the tag lists exactly the ids that were copied.
     */
    private fun doPaste() {
        App.myTag?.let {
            //粘贴操作
            if (it is Type5Tag) {
                var mNfcData: ByteArray? = null
                try {
                    val memorySize = it.memSizeInBytes
                    // Recomputed on every paste so the read always stops at the tag's last byte;
                    // with mStartAddress at 0 the whole memory is read.
                    mNumberOfBytes = memorySize - mStartAddress
                    mNfcData =
                        it.readBytes(mStartAddress, mNumberOfBytes)
                } catch (e: STException) {
                    // When the read fails, mNfcData stays null, so the block below is skipped and
                    // only this toast is shown.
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
                    // The table below reads offsets up to 19 + 19 * 4 = 95, so at least 96 bytes
                    // are needed; anything 96 bytes or shorter is rejected.
                    if (nfcData.size > 96) {
                        // Up to 20 four-byte entries starting at offset 16: two bytes of id, then
                        // two bytes of address, each with the high byte second. For example, bytes
                        // 0x34, 0x12 give "1234", which is 4660.
                        for (index in 0..19) {
                            val idKey = Helper.convertByteToHexString(nfcData[17 + index * 4]) +
                                    Helper.convertByteToHexString(nfcData[16 + index * 4])
                            // An id of FFFF ends the table early.
                            if ("FFFF" == idKey) {
                                break
                            }
                            val id = idKey.toInt(16)
                            // Only ids in the two DALI arrays are kept. If an id appears twice,
                            // the later address overwrites the earlier one and the map shrinks, so
                            // the size check below fails.
                            if (mDaliDimIdArr.contains(id) || mDaliTempIdArr.contains(id)) {
                                val addressKey = Helper.convertByteToHexString(nfcData[19 + index * 4]) +
                                        Helper.convertByteToHexString(nfcData[18 + index * 4])
                                val address = addressKey.toInt(16)
                                map[id] = address
                                LogUtils.e("NFCActivity", "Id:${idKey} ${id}  addre:${addressKey} $address")
                            }
                        }
                        // Equal sizes, plus every copied key being present, means the tag ids and
                        // the copied ids are the same set.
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
                                for ((addressId, mapAddress) in map) {
                                    // Entries are written in the order they were found on the tag,
                                    // not the order they were copied.
                                    val dataArr = mCopyDataMap[addressId] ?: continue
                                    if (writePassword(mapAddress, false)) {
                                        try {
                                            // Byte 0 is set before the checksum in byte 18 is
                                            // recomputed, so the checksum covers the new flag. The
                                            // array inside mCopyDataMap is changed in place, so
                                            // later pastes keep this flag.
                                            if (addressId == 4136 && dataArr.size == 19) {
                                                dataArr[0] =
                                                    (if (mIsSelectAdditional) 1 else 0).toByte()
                                                dataArr[18] = Utils.getCheckSum(dataArr)
                                            }
                                            App.myTag?.writeBytes(mapAddress, dataArr)
                                            // Counts only blocks whose password step and write
                                            // both succeeded. A failed block shows a tip, and the
                                            // remaining blocks are still tried.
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
                                            // Shows the success text for 1.2 s, then restores the
                                            // normal title, but only if the dialog is still open.
                                            binding.root.postDelayed({
                                                if (dialog.isShowing && view != null) {
                                                    view.text = (getViewTextOrNull("paste_tip")
                                                        ?: getString(R.string.paste_tip))
                                                }
                                            }, 1200L)
                                        }
                                    }
                                }
                                // A retried password step is still marked, so the area at address
                                // 0 is reset to the zero password, which also clears the mark.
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

    private var writeError = false
    /**
     * Presents, or with reset writes, an all-zero password for the area holding address. Returns
     * true when the step succeeded. Over BLE no password step is done.
     */
    private fun writePassword(address: Int, reset: Boolean): Boolean {
        if (mIsUseBle) {
            return true
        }
        var passwordNumber = 0
        return try {
            val passwordInterface: STType5PasswordInterface
            if (App.myTag is STType5PasswordInterface) { //-- myTag is STType5PasswordInterface
                LogUtils.e("-------- myTag is STType5PasswordInterface")
                val password_addres =
                    NFCUtils.getAreaIdFromAddressInBytesForType5Tag(address)
                passwordInterface = App.myTag as STType5PasswordInterface
                // passwordNumber stays 0 if this lookup throws, so the retry in the catch uses
                // password 0.
                passwordNumber = passwordInterface.getPasswordNumber(password_addres)
            } else {
                if (App.myTag !is STType5Tag) {
                    return false
                }
                val password = byteArrayOf(
                    "00".toInt(16).toByte(),
                    "00".toInt(16).toByte(),
                    "00".toInt(16).toByte(),
                    "00".toInt(16).toByte()
                )
                // Tags that are neither ST password tags nor STType5Tag, or have no NfcVUtil, fail
                // without touching the tag.
                val tag: NfcVUtil = mNfcVUtil ?: return false
                if (reset) {
                    LogUtils.e("writePassword-----33333333333333333")
                    writeError = false
                    LogUtils.e("writePassword-----11111111111111111")
                    return tag.writeMemory(0xe5, password)
                }
                LogUtils.e("writePassword-----11111111111111111")
                // If presenting the zero password is refused, the zero password is written at 0xe5
                // and that result is returned.
                var result = tag.presentPwd(password)
                if (!result) { //------ write password
                    result = tag.writeMemory(0xe5, password)
                    LogUtils.e("writePassword-----11111111111111111", result)
                }
                return result
            }
            val passwordLength = passwordInterface.getPasswordLength(passwordNumber)
            // Only 64-bit passwords are handled, using 8 zero bytes; any other length returns
            // false without contacting the tag.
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
            // The first failure sets writeError and retries once. A failure while writeError is
            // still set shows the tip and gives up, until a reset call clears the flag.
            if (writeError) {
                showSTExceptionTip(e)
                return false
            }
            writeError = true
            try {
                var result = false
                if (App.myTag is STType5PasswordInterface) {
                    val passwordInterface = App.myTag as STType5PasswordInterface
                    // The retry always presents 8 zero bytes, whatever the reported password
                    // length.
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
                // Dialog and toast updates are posted to the UI thread because this can run while
                // a tag write is in progress.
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
     * The ringtone service starts for every error, but only the listed codes show a toast; any
     * other code gives sound only.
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

    private fun setViewVis() {
        BarUtils.setStatusBarColor(this, ContextCompat.getColor(this, R.color.home_top_color1))
        if (mIsUseBle) {
            binding.tvTip.visibility = View.GONE
            binding.clBle.visibility = View.VISIBLE
        } else {
            binding.tvTip.visibility = View.VISIBLE
        }
        // Outside copy-dialog mode, the BLE fragment is added when BLE is used and removed
        // otherwise.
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
            // Over BLE, the copy dialog opens only once the fragment reports a connection. Until
            // then, the BLE panel replaces the content.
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

    private var mBleToNfcFragment: BleToNfcStepFragment? = null
    private var mIsBleConnect = false
    private var mIsSelectAdditional = false
    private var mIsShowCopyDialog = false
    private var mIsUseBle = false
    private var mNfcVUtil: NfcVUtil? = null
    private var copyDialog: QuickPopup? = null
    private var writeDialog: QuickPopup? = null
    /**
     * Keyed by the id read from the tag, holding the bytes to write for that id. Insertion order
     * is kept.
     */
    private val mCopyDataMap: MutableMap<Int, ByteArray> = LinkedHashMap()
    private val mDaliTempIdArr: Array<Int>
    private val mDaliDimIdArr: Array<Int>
}
