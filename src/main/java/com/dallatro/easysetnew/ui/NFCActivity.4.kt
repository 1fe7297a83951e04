package com.dallatro.easysetnew.ui

import android.view.Gravity
import android.view.View
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import com.blankj.utilcode.util.LogUtils
import com.dallatro.easysetnew.App
import com.dallatro.easysetnew.R
import com.dallatro.easysetnew.base.BaseBindingActivity
import com.dallatro.easysetnew.databinding.ActivityNfcBinding
import com.dallatro.easysetnew.ui.ble.BleToNfcStepFragment
import com.dallatro.easysetnew.utils.readByteArrayBE
import com.dallatro.easysetnew.utils.toHexString
import com.dallatro.easysetnew.utils.Utils
import com.bumptech.glide.Glide
import com.hjq.toast.Toaster
import com.st.st25sdk.Helper
import com.st.st25sdk.STException
import com.st.st25sdk.type5.Type5Tag
import razerdp.basepopup.QuickPopupBuilder
import razerdp.basepopup.QuickPopupConfig
import razerdp.util.animation.AlphaConfig
import razerdp.util.animation.AnimationHelper
import razerdp.util.animation.ScaleConfig
import razerdp.widget.QuickPopup

class NFCActivity : BaseBindingActivity<ActivityNfcBinding>() {
    companion object {
        const val DO_TYPE_WRITE_HAVE = 2
    }
    private lateinit var mDaliDimIdArr:Array<Int>
    private lateinit var mDaliTempIdArr:Array<Int>


    var mDoType:Int = 0
    private var mNumberOfBytes: Int = 0
    private var mStartAddress: Int = 0
    private var mBuffer:ByteArray? = null
    private var copyDialog:QuickPopup? = null

    var mBleToNfcFragment:BleToNfcStepFragment? = null

    private var mIsUseBle = false

    /**
     * 拷贝数据模式
     * 1：拷贝板子有的调光数据
     * 2：拷贝板子有的色温数据
     *
     */
    private var mCopyType = 0
    /**
     * This maps a function id to its data address in the buffer.
     */
    private val mLocalFunMap = mutableMapOf<Int,Int>()
    /**
     * This maps a function id to the bytes copied for it.
     */
    private val mCopyDataMap = mutableMapOf<Int,ByteArray>()

    /**
     * isCopy picks the copy texts and the read action. Otherwise the paste texts and the write
     * action are used.
     */
    fun showCopyDialog(isCopy:Boolean){
        copyDialog = QuickPopupBuilder.with(this)
                .contentView(R.layout.dialog_nfc_write)
                .config(
                        QuickPopupConfig()
                                .backpressEnable(false)
                                .blurBackground(true)
                                .outSideDismiss(false)
                                .autoMirrorEnable(true)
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
                                    // With no fragment attached, tapping this button does nothing.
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
        // Text looked up by key takes priority, and the string resource is used only when the
        // lookup returns null.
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
        // In BLE mode no tag tap is awaited. The tip is hidden, and the read or write button plus
        // the second cancel button replace the first cancel button.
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
        // Cleared first so that every failure path below leaves mCopyType at 0. It is set to 1 or
        // 2 only after the table and ranges check out.
        mCopyType = 0
        App.myTag?.let { mNfcTag->
            if (mNfcTag is Type5Tag){
                try {
                    // The read runs from mStartAddress to the end of tag memory, so its size
                    // follows the tag's memory size.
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
                mBuffer?.let {buffer->
                    if (buffer.size >4*24){
                        // Cleared so ids from an earlier tag cannot count toward the four required
                        // here.
                        mLocalFunMap.clear()
                        // 功能表从偏移16开始，每项4字节：小端的功能Id和小端的数据地址
                        for (i in 0 until 20){
                            // The id is little-endian, so the high byte at offset 17 goes first in
                            // the hex string. For example, bytes 0x00 at 16 and 0x10 at 17 give
                            // "1000", which is id 4096. An id of "FFFF" ends the table early.
                            val localId = Helper.convertByteToHexString(buffer[17+4*i])+Helper.convertByteToHexString(buffer[16+4*i])
                            if("FFFF" == localId ){
                                break
                            }
                            LogUtils.e("获取拷贝数据",     "Id:${localId} ${localId.toInt(16)}" +
                                    "  addre:" +
                                    "${Helper.convertByteToHexString(buffer[19+4*i]) +
                                            Helper.convertByteToHexString(buffer[18+4*i])}" +
                                    " ${(Helper.convertByteToHexString(buffer[19+4*i]) +
                                            Helper.convertByteToHexString(buffer[18+4*i])).toInt(16)}")
                            // Ids outside both arrays are skipped, but they still use up one of
                            // the 20 entries.
                            if (mDaliDimIdArr.contains(localId.toInt(16))|| mDaliTempIdArr.contains(localId.toInt(16))) {
                                // The data address is also little-endian. For example, bytes 0x80
                                // at 18 and 0x00 at 19 give "0080", which is address 128 within
                                // the buffer.
                                val localFlashAddr = Helper.convertByteToHexString(buffer[19+4*i]) +
                                        Helper.convertByteToHexString(buffer[18+4*i]) //hex
                                mLocalFunMap[localId.toInt(16)] = localFlashAddr.toInt(16)
                                LogUtils.e("NFCActivity", "Id:${localId} ${localId.toInt(16)}" +
                                        "  addre:" +
                                        "${localFlashAddr}" +
                                        " ${localFlashAddr.toInt(16)}")
                            }
                        }
                        // Copying needs exactly four recorded ids, and every id of either the dim
                        // array or the temp array must be among them. When both sets match, dim
                        // wins and mCopyType becomes 1.
                        if (mLocalFunMap.size == 4){
                            val isHaveDim =  this.mDaliDimIdArr.all { mLocalFunMap.containsKey(it)}
                            val isHaveTemp =  this.mDaliTempIdArr.all { mLocalFunMap.containsKey(it)}
                            // Every block must fit in the buffer, so the readByteArrayBE calls
                            // below stay in bounds. For example, id 4128 at address 60 needs 60 +
                            // 49 = 109 bytes or more.
                            val isAddrInRange = mLocalFunMap.all { (id, addr) ->
                                addr >= 0 && addr + copyDataLength(id) <= buffer.size
                            }
                            if ((isHaveDim||isHaveTemp) && isAddrInRange){
                                mCopyType = if(isHaveDim) 1 else 2
                                // mDoType changes only when the tag passes every check.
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
                                4096 -> {
                                    readByteArrayBE(buffer,it2.value,4).also { mCopyDataMap[it2.key] = it }.run {
                                        LogUtils.e(this.toHexString(false))
                                    }

                                }
                                4104 -> {
                                    readByteArrayBE(buffer,it2.value,10).also { mCopyDataMap[it2.key] = it }.run {
                                        LogUtils.e(this.toHexString(false))
                                    }
                                }

                                4112, 4160, 4192 ->{
                                    readByteArrayBE(buffer,it2.value,19).also { mCopyDataMap[it2.key] = it }.run {
                                        LogUtils.e(this.toHexString(false))
                                    }
                                }
                                4120 ->{
                                    readByteArrayBE(buffer,it2.value,17).also { mCopyDataMap[it2.key] = it }.run {
                                        LogUtils.e(this.toHexString(false))
                                    }
                                }
                                4128, 4200 ->{
                                    readByteArrayBE(buffer,it2.value,49).also { mCopyDataMap[it2.key] = it }.run {
                                        LogUtils.e(this.toHexString(false))
                                    }
                                }
                                4136 ->{
                                    readByteArrayBE(buffer,it2.value,19).also {info->
                                        info[0] = 1.toByte()
                                        info[18] = Utils.getCheckSum(info)
                                        mCopyDataMap[it2.key] = info
                                    }.run {
                                        LogUtils.e(this.toHexString(false))
                                    }
                                }
                                4152, 4184 ->{
                                    readByteArrayBE(buffer,it2.value,4).also { mCopyDataMap[it2.key] = it }.run {
                                        LogUtils.e(this.toHexString(false))
                                    }
                                }
                                4208 ->{
                                    readByteArrayBE(buffer,it2.value,19).also {motion->
                                        motion[0] = 1.toByte()
                                        motion[18] = Utils.getCheckSum(motion)
                                        mCopyDataMap[it2.key] = motion
                                    }.run {
                                        LogUtils.e(this.toHexString(false))
                                    }
                                }
                                else -> {}

                            }
                        }

                        // The title change is posted to the UI thread. The dialog then stays open
                        // for 2.6 seconds so the result can be read before it closes.
                        copyDialog?.let {dialog->
                            runOnUiThread {
                                val tv_title = dialog.findViewById<AppCompatTextView>(R.id.tv_title)
                                var repair_tip1 = getViewTextOrNull("repair_tip1")
                                repair_tip1 = repair_tip1 ?: getString(R.string.repair_tip1)
                                tv_title?.setText( repair_tip1)
                            }
                            getBinding().root.postDelayed({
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
        4096, 4152, 4184 -> 4
        4104 -> 10
        4112, 4160, 4192, 4136, 4208 -> 19
        4120 -> 17
        4128, 4200 -> 49
        else -> 0
    }

}
