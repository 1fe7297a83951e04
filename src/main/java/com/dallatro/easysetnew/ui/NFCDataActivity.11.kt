package com.dallatro.easysetnew.ui

import android.content.Context
import android.content.Intent
import androidx.appcompat.widget.AppCompatTextView
import com.blankj.utilcode.util.LogUtils
import com.dallatro.easysetnew.App
import com.dallatro.easysetnew.R
import com.dallatro.easysetnew.base.BaseBindingActivity
import com.dallatro.easysetnew.databinding.ActivityNfcDataBinding
import com.dallatro.easysetnew.ui.dialog.DaliRepairDialog
import com.dallatro.easysetnew.utils.Utils
import com.dallatro.easysetnew.utils.readByteArrayBE
import com.dallatro.easysetnew.utils.toHexString
import com.hjq.toast.Toaster
import com.st.st25sdk.Helper
import com.st.st25sdk.STException
import com.st.st25sdk.type5.Type5Tag
import java.io.File
import razerdp.widget.QuickPopup

class NFCDataActivity : BaseBindingActivity<ActivityNfcDataBinding>() {

    companion object {
        /**
         * The file is passed as a Serializable extra under the key "file".
         */
        fun launch(context: Context, file: File) {
            val intent = Intent(context, NFCDataActivity::class.java)
            intent.putExtra("file", file)
            context.startActivity(intent)
        }
    }

    private var mIsCanCopy: Boolean = false
    /**
     * Function ids of the dimming modules, matched against table ids in decimal.
     */
    private val mDaliDimIdArr = arrayOf(
        4096,
        4104,
        4112,
        4160,
        4192,
        4168,
        4176,
        4200        //调光模块
    )

    /**
     * Function ids of the temperature modules. 4160 also appears in the dimming list.
     */
    private val mDaliTempIdArr = arrayOf(
        4120,
        4128,
        4224,
        4232,
        4160
        //温感模块
    )


    /**
     * Gateway product ids, compared as exact strings, so letter case matters.
     */
    private val mDaliProductIDArray = arrayOf(
        "0180",
        "0181",
        "0188",
        "018d"      //2.4G网关、单7G网关、7多G网关、串口网关
    )


    /**
     * Reads the DALI function table and blocks from the tag in range and keeps them for a later
     * paste. The copy is usable only when exactly four recognised functions are found.
     */
    internal fun getCopyData(isCopy: Boolean) {
        //复制数据
        if (isCopy) {
            mCopyType = 0
            val myTag = App.myTag
            if (myTag is Type5Tag) {
                try {
                    // The read runs from mStartAddress to the end of tag memory, so with a start
                    // of 0 the whole tag is read.
                    mNumberOfBytes = myTag.memSizeInBytes - mStartAddress
                    mBuffer = myTag.readBytes(mStartAddress, mNumberOfBytes)
                } catch (e: STException) {
                    // On a read failure a toast names the cause, and mBuffer keeps whatever it
                    // held before.
                    when (e.error) {
                        STException.STExceptionCode.TAG_NOT_IN_THE_FIELD -> Toaster.showLong(
                            getResString(
                                R.string.tag_not_in_the_field, "tag_not_in_the_field")
                        )

                        STException.STExceptionCode.PROTECTED_BANK_1,
                        STException.STExceptionCode.PROTECTED_BANK_2,
                        STException.STExceptionCode.PROTECTED_BANK_3,
                        STException.STExceptionCode.PROTECTED_BANK_4 -> Toaster.showLong(
                            getResString(
                                R.string.area_protected_in_read, "area_protected_in_read"),
                        )

                        else ->
                            Toaster.showLong(
                                getResString(
                                    R.string.Command_failed, "Command_failed"),
                            )
                    }
                }
            }
        }
        if (mBuffer != null) {
            val productId = getProductId(mBuffer!!)
            if (mBuffer!!.size > 56) {
                val pid = Helper.convertByteToHexString(mBuffer!![56]) + Helper.convertByteToHexString(mBuffer!![57])
                // An unset FFFF at bytes 56–57 on the listed gateway products is treated as 00 10.
                // The change is made only in the buffer held in memory and is not written to the
                // tag.
                if (productId in mDaliProductIDArray && pid == "FFFF") {
                    mBuffer!![56] = 0x00.toByte()
                    mBuffer!![57] = 0x10.toByte()
                }
            }
            for (i in 0 until 20) {
                // Entry i of the function table takes 4 bytes from offset 16: the id is
                // little-endian in bytes 16+4i and 17+4i, and the block address is in the next two
                // bytes. For example, bytes 00 10 40 00 give id 0x1000 = 4096 at address 0x0040 =
                // 64. An id of FFFF ends the table early.
                val id = Helper.convertByteToHexString(mBuffer!![i * 4 + 17]) + Helper.convertByteToHexString(mBuffer!![i * 4 + 16])
                if ("FFFF" == id) {
                    break
                }
                LogUtils.e(
                    "获取拷贝数据",
                    "Id:" + id + " " + id.toInt(16) + "  addre:" + (Helper.convertByteToHexString(mBuffer!![i * 4 + 17 + 2]) + Helper.convertByteToHexString(
                        mBuffer!![i * 4 + 16 + 2]
                    )) + " " + (Helper.convertByteToHexString(mBuffer!![i * 4 + 17 + 2]) + Helper.convertByteToHexString(
                        mBuffer!![i * 4 + 16 + 2]
                    )).toInt(16)
                )
                if (id.toInt(16) in mDaliDimIdArr || id.toInt(16) in mDaliTempIdArr) {
                    LogUtils.e(
                        "NFCActivity",
                        "Id:" + id + " " + id.toInt(16) + "  addre:" + (Helper.convertByteToHexString(mBuffer!![i * 4 + 17 + 2]) + Helper.convertByteToHexString(
                            mBuffer!![i * 4 + 16 + 2]
                        )) + " " + (Helper.convertByteToHexString(mBuffer!![i * 4 + 17 + 2]) + Helper.convertByteToHexString(
                            mBuffer!![i * 4 + 16 + 2]
                        )).toInt(16)
                    )
                    mLocalDaliFunMap[id.toInt(16)] = (Helper.convertByteToHexString(mBuffer!![i * 4 + 17 + 2]) + Helper.convertByteToHexString(
                        mBuffer!![i * 4 + 16 + 2]
                    )).toInt(16)
                }
            }
            // Copying needs exactly four recognised functions. 4160 is in both id lists but is one
            // map key, so it counts once.
            if (mLocalDaliFunMap.size == 4) {
                LogUtils.e("mIsCanCopy", true, true)
                mCopyType = 1
                mDoType = 2
                // Each function's block length depends on its id: 4 bytes for 4096, 10 for 4104,
                // 23 for 4112/4160/4192, 17 for 4120, and 49 for 4128/4200. An id without a length
                // here gets no copied data.
                for (entry in mLocalDaliFunMap) {
                    when (entry.key) {
                        4096 -> {
                            val dt = mBuffer!!.readByteArrayBE(entry.value, 4)
                            mCopyDaliDataMap[entry.key] = dt
                            LogUtils.e(dt.toHexString(false))
                        }

                        4104 -> {
                            val dt = mBuffer!!.readByteArrayBE(entry.value, 10)
                            mCopyDaliDataMap[entry.key] = dt
                            LogUtils.e(dt.toHexString(false))
                        }

                        4112,
                        4160,
                        4192  -> {
                            val dt = mBuffer!!.readByteArrayBE(entry.value, 23)
                            mCopyDaliDataMap[entry.key] = dt
                            LogUtils.e(dt.toHexString(false))
                        }

                        4120 -> {
                            val dt = mBuffer!!.readByteArrayBE(entry.value, 17)
                            mCopyDaliDataMap[entry.key] = dt
                            LogUtils.e(dt.toHexString(false))
                        }

                        4128,
                        4200
                            -> {
                            val dt = mBuffer!!.readByteArrayBE(entry.value, 49)
                            mCopyDaliDataMap[entry.key] = dt
                            LogUtils.e(dt.toHexString(false))
                        }

                        4136 -> {
                            val dt = mBuffer!!.readByteArrayBE(entry.value, 19)
                            dt[0] = 1.toByte()
                            dt[dt.size - 1] = Utils.getCheckSum(dt)
                            mCopyDaliDataMap[entry.key] = dt
                            LogUtils.e(dt.toHexString(false))
                        }

                        4152,
                        4184 -> {
                            val dt = mBuffer!!.readByteArrayBE(entry.value, 4)
                            mCopyDaliDataMap[entry.key] = dt
                            LogUtils.e(dt.toHexString(false))
                        }

                        4208 -> {
                            val dt = mBuffer!!.readByteArrayBE(entry.value, 19)
                            dt[0] = 1.toByte()
                            dt[dt.size - 1] = Utils.getCheckSum(dt)
                            mCopyDaliDataMap[entry.key] = dt
                            LogUtils.e(dt.toHexString(false))
                        }

                        else ->{

                        }

                    }
                }
                for (daliData in mCopyDaliDataMap) {
                    LogUtils.e("NFCDATA", daliData.key, mLocalDaliFunMap[daliData.key], LogUtils.e(daliData.value.toHexString()))
                }
                mDaliRepairDialog?.setReadSuccess(true)
                // The title change runs on the UI thread, and the dialog closes itself 2.6 s
                // later.
                copyDialog?.apply {
                    runOnUiThread {
                        mIsDoCopyOrPast = false
                        findViewById<AppCompatTextView>(R.id.tv_title)?.text = getResString(R.string.repair_tip1, "repair_tip1")
                    }
                    binding.root.postDelayed({
                        dismiss()
                    }, 2600)
                }
                mIsCanCopy = true
                mIsDoCopyOrPast = false
            } else {
                LogUtils.e(
                    "mIsCanCopy",
                    mIsCanCopy
                )
                mIsCanCopy = false
                mIsDoCopyOrPast = false
            }
        }
        // The warning appears whenever the copy cannot be used, including when no buffer was
        // available to parse.
        if (!mIsCanCopy)
            showWarnToast(getResString(R.string.paste_tip1, "paste_tip1"))
        LogUtils.e("mIsCanCopy", mIsCanCopy, mLocalDaliFunMap)
    }

    private var writeError: Boolean = false

    /**
     * Reads the tag now in range and writes the copied blocks into it, but only if its function
     * ids match the copied set exactly.
     */
    internal fun doPaste() {
        val myTag = App.myTag
        if (myTag != null) {
            if (myTag is Type5Tag) {
                var buffer: ByteArray? = null
                try {
                    mNumberOfBytes = myTag.memSizeInBytes - mStartAddress
                    buffer = myTag.readBytes(mStartAddress, mNumberOfBytes)
                } catch (e: STException) {
                    when (e.error) {
                        STException.STExceptionCode.TAG_NOT_IN_THE_FIELD -> Toaster.showLong(
                            getResString(
                                R.string.tag_not_in_the_field, "tag_not_in_the_field")
                        )

                        STException.STExceptionCode.PROTECTED_BANK_1,
                        STException.STExceptionCode.PROTECTED_BANK_2,
                        STException.STExceptionCode.PROTECTED_BANK_3,
                        STException.STExceptionCode.PROTECTED_BANK_4 -> Toaster.showLong(
                            getResString(
                                R.string.area_protected_in_read, "area_protected_in_read"),
                        )

                        else ->
                            Toaster.showLong(
                                getResString(R.string.Command_failed, "Command_failed"),
                            )
                    }
                }
                if (buffer != null) {
                    val productId = getProductId(buffer)
                    // A patch is attempted only when the buffer reaches past offset 56.
                    if (buffer.size > 56) {
                        val pid = Helper.convertByteToHexString(buffer[56]) + Helper.convertByteToHexString(buffer[57])
                        if (productId in mDaliProductIDArray && pid == "FFFF") {
                            buffer[56] = 0x00.toByte()
                            buffer[57] = 0x10.toByte()
                        }
                    }
                    val newDaliFunMap = mutableMapOf<Int, Int>()
                    // The last table entry ends at offset 95, so a buffer this size can be scanned
                    // for all 20 entries.
                    if (buffer.size > 96) {
                        for (i in 0 until 20) {
                            val id = Helper.convertByteToHexString(buffer[i * 4 + 17]) + Helper.convertByteToHexString(buffer[i * 4 + 16])
                            if ("FFFF" == id)
                                break
                            if (id.toInt(16) in mDaliDimIdArr || id.toInt(16) in mDaliTempIdArr) {
                                LogUtils.e(
                                    "NFCActivity",
                                    "Id:" + id + " " + id.toInt(16) + "  addre:" + (Helper.convertByteToHexString(buffer[i * 4 + 17 + 2]) + Helper.convertByteToHexString(
                                        buffer[i * 4 + 16 + 2]
                                    )) + " " + (Helper.convertByteToHexString(buffer[i * 4 + 17 + 2]) + Helper.convertByteToHexString(
                                        buffer[i * 4 + 16 + 2]
                                    )).toInt(16)
                                )
                                newDaliFunMap[id.toInt(16)] = (Helper.convertByteToHexString(buffer[i * 4 + 17 + 2]) + Helper.convertByteToHexString(
                                    buffer[i * 4 + 16 + 2]
                                )).toInt(16)
                            }
                        }
                        //功能match
                        var matchSize = 0
                        // The target must hold as many recognised functions as were copied. Keys
                        // are unique, so a matchSize equal to this size means both tags have the
                        // same set of function ids.
                        if (newDaliFunMap.size == mCopyDaliDataMap.size) {
                            for (entry in mCopyDaliDataMap) {
                                print(entry.key.toString() + "\t" + entry.value + "\n")
                                if (newDaliFunMap.containsKey(entry.key)) {
                                    matchSize++
                                }
                            }
                        } else {
                            mIsDoCopyOrPast = false
                            Toaster.showLong(
                                getResString(R.string.paste_tip1, "paste_tip1")
                            )
                            return
                        }
                        if (matchSize == mCopyDaliDataMap.size) {
                            var realPasteSize = 0
                            // The loop runs over the target's table, so each copied block is
                            // written at the address the target gives for that function, which can
                            // differ from the source address.
                            for (entry in newDaliFunMap) {
                                val funId = entry.key
                                val funAddress = entry.value
                                mCopyDaliDataMap[funId]?.let {
                                    // A block is written only when writePassword returns true for
                                    // its address. Otherwise it is skipped and not counted.
                                    if (writePassword(funAddress, false)) {
                                        try {
                                            // For 4136 the first byte follows the additional
                                            // option, and the last byte is rebuilt as a checksum
                                            // over the block.
                                            if (funId == 4136 && it.size == 19) {
                                                it[0] = if (mIsSelectAdditional) 1.toByte() else 0.toByte()
                                                it[it.size - 1] = Utils.getCheckSum(it)
                                            }
                                            App.myTag?.writeBytes(funAddress, it)
                                            realPasteSize++
                                        } catch (e: STException) {
                                            showSTExceptionTip(e)
                                        }
                                    }
                                }
                            }
                            // Success is reported only when every block was written. After a
                            // partial paste no success message appears.
                            if (realPasteSize == newDaliFunMap.size) {
                                Toaster.showLong(
                                    getResString(R.string.paste_tip2, "paste_tip2")
                                )
                                mIsDoCopyOrPast = false
                                copyDialog?.apply {
                                    runOnUiThread {
                                        val tvTitle = findViewById<AppCompatTextView>(R.id.tv_title)
                                        tvTitle?.text = getResString(R.string.paste_tip2, "paste_tip2")
                                        // The title goes back to the paste prompt after 1.2 s, but
                                        // only if the dialog is still showing.
                                        binding.root.postDelayed({
                                            if (isShowing && tvTitle != null)
                                                tvTitle.text = getResString(R.string.paste_tip, "paste_tip")
                                        }, 1200)
                                    }
                                }
                            }
                            if (writeError)
                                writePassword(0, true)
                        } else {
                            mIsDoCopyOrPast = false
                            Toaster.showLong(
                                getResString(R.string.paste_tip1, "paste_tip1")
                            )
                        }
                    } else {
                        mIsDoCopyOrPast = false
                        Toaster.showLong(
                            getResString(R.string.paste_tip1, "paste_tip1")
                        )
                    }
                }
            } else {
                mIsDoCopyOrPast = false
                Toaster.showLong(
                    getResString(R.string.paste_tip1, "paste_tip1")
                )
            }
        }
    }


    private var copyDialog: QuickPopup? = null
    private var mIsDoCopyOrPast = false
    private var mStartAddress = 0x0
    private var mNumberOfBytes = 0
    private var mBuffer: ByteArray? = null
    private var mCopyType: Int = 0
    /**
     * Maps function id to block address for the tag last copied.
     */
    private val mLocalDaliFunMap = mutableMapOf<Int, Int>()
    /**
     * Maps function id to the block bytes to be written on paste.
     */
    private val mCopyDaliDataMap = mutableMapOf<Int, ByteArray>()
    private var mDaliRepairDialog: DaliRepairDialog? = null
    private var mDoType = 1 //1 读取 2 拷贝 3修复
    private var mIsSelectAdditional = false


}
