package com.dallatro.easysetnew.ui.ble

import android.content.Context
import android.content.Intent
import android.view.Gravity
import android.view.View
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import com.blankj.utilcode.util.LogUtils
import com.dallatro.easysetnew.App
import com.dallatro.easysetnew.R
import com.dallatro.easysetnew.base.BaseBindingActivity
import com.dallatro.easysetnew.data.EventBusBean
import com.dallatro.easysetnew.databinding.ActivityDaliProgramBinding
import com.dallatro.easysetnew.ui.NFCDataActivity
import com.dallatro.easysetnew.ui.dialog.DaliRepairDialog
import com.dallatro.easysetnew.utils.Utils
import com.dallatro.easysetnew.utils.readByteArrayBE
import com.dallatro.easysetnew.utils.toHexString
import com.bumptech.glide.Glide
import com.hjq.toast.Toaster
import com.st.st25sdk.Helper.convertByteToHexString
import com.st.st25sdk.STException
import com.st.st25sdk.type5.Type5Tag
import java.io.File
import org.greenrobot.eventbus.EventBus
import razerdp.basepopup.BasePopupWindow
import razerdp.basepopup.QuickPopupBuilder
import razerdp.basepopup.QuickPopupConfig
import razerdp.util.animation.AlphaConfig
import razerdp.util.animation.AnimationHelper
import razerdp.util.animation.ScaleConfig
import razerdp.widget.QuickPopup

class DaliProgramActivity : BaseBindingActivity<ActivityDaliProgramBinding>() {
  private lateinit var mDaliProductIDArray: Array<String>

  private var mDoType = 0
  private var mIsUseBle = false
  private var copyDialog: QuickPopup? = null
  private var mStartAddress = 0
  private var mNumberOfBytes = 0
  private var mIsSelectAdditional = false
  private var mIsDoCopyOrPast = false
  private var mDaliRepairDialog: DaliRepairDialog? = null
  private lateinit var mDaliTempIdArr: Array<Int>
  private lateinit var mDaliDimIdArr: Array<Int>
  private var mCopyType = 0
  private lateinit var mLocalDaliFunMap: MutableMap<Int, Int>
  private var mBuffer: ByteArray? = null
  private lateinit var mCopyDaliDataMap: MutableMap<Int, ByteArray>
  private var mIsCanCopy = false

  companion object {
    fun launch(context: Context, file: File) {
      val intent = Intent(context, NFCDataActivity::class.java)
      intent.putExtra("file", file)
      context.startActivity(intent)
    }
  }

  private fun showCopyDialog() {
    // mDoType values: 5 while the repair dialog is open, 1 while copying, 2 once a read has
    // parsed, 3 while pasting, and 0 after the dialog closes.
    mDoType = 5
    mDaliRepairDialog = DaliRepairDialog(this)
    mDaliRepairDialog!!.setOnClickListener(object: DaliRepairDialog.OnClickListener() {
      override fun copy(isSelectAdditional: Boolean) {
        mDoType = 1
        mIsSelectAdditional = isSelectAdditional
        showCopyDialog(true)
      }

      override fun paste(isSelectAdditional: Boolean) {
        mIsSelectAdditional = isSelectAdditional
        // Paste is only offered after a successful read has set mDoType to 2; a paste already
        // under way keeps it at 3.
        if (mDoType == 2 || mDoType == 3) {
          mDoType = 3
          showCopyDialog(false)
        } else {
          Toaster.showLong(getResString(R.string.copy_tip2, "copy_tip2"))
        }
      }
    })
    if (mDaliRepairDialog != null) {
      mDaliRepairDialog!!.setOnDismissListener(object: BasePopupWindow.OnDismissListener() {
        override fun onDismiss() {
          // Closing the repair dialog clears the state and posts event 11.
          mDoType = 0
          EventBus.getDefault().post(EventBusBean(11, null))
        }
      })
    }
    mDoType = 5
    if (mDaliRepairDialog != null) {
      mDaliRepairDialog!!.showPopupWindow()
    }
  }

  private fun showCopyDialog(isCopy: Boolean) {
    // This is cleared for each new dialog so the write button can post its event once.
    mIsDoCopyOrPast = false
    copyDialog = QuickPopupBuilder.with(this)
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
          .withClick(R.id.tv_cancel, { v ->
            if (copyDialog != null) {
              copyDialog!!.dismiss()
            }
          })
          .withClick(R.id.tv_cancel1, { v ->
            if (mDoType == 3) {
              // Cancelling a paste drops back to 2, so the data already read can still be pasted.
              mDoType = 2
            }
            if (copyDialog != null) {
              copyDialog!!.dismiss()
            }
          })
          .withClick(R.id.tv_write, { v ->
            if (mIsUseBle && !mIsDoCopyOrPast) {
              mIsDoCopyOrPast = true
              EventBus.getDefault()
                .post(if (isCopy) EventBusBean(8, null) else EventBusBean(9, null))
            }
          })
      )
      .show()
    val tvMsg = copyDialog?.findViewById<AppCompatTextView?>(R.id.tv_tip)
    if (tvMsg != null) {
      tvMsg.text =
        if (isCopy) getResString(R.string.please_tap_a_nfc_tag_old, "please_tap_a_nfc_tag_old") else getResString(R.string.please_tap_a_nfc_tag_new, "please_tap_a_nfc_tag_new")
    }
    val animationImg = copyDialog?.findViewById<AppCompatImageView?>(R.id.iv_loading)
    val tvTitle = copyDialog?.findViewById<AppCompatTextView?>(R.id.tv_title)
    if (tvTitle != null) {
      tvTitle.text = if (isCopy) getResString(R.string.copy_tip, "copy_tip") else getResString(R.string.paste_tip, "paste_tip")
    }
    if (animationImg != null) {
      Glide.with(this)
        .load(R.mipmap.ic_loading)
        .into(animationImg as AppCompatImageView)
    }
    // In BLE mode the tap prompt and the plain cancel button are hidden. The user starts the
    // action with the write button instead.
    if (mIsUseBle) {
      val tvCancel = copyDialog?.findViewById<AppCompatTextView?>(R.id.tv_cancel)
      val tvCancel1 = copyDialog?.findViewById<AppCompatTextView?>(R.id.tv_cancel1)
      val tvWrite = copyDialog?.findViewById<AppCompatTextView?>(R.id.tv_write)
      if (tvMsg != null) {
        tvMsg.visibility = View.GONE
      }
      if (tvCancel != null) {
        tvCancel.visibility = View.GONE
      }
      if (tvCancel1 != null) {
        tvCancel1.visibility = View.VISIBLE
      }
      if (tvWrite != null) {
        tvWrite.visibility = View.VISIBLE
      }
      if (tvWrite != null) {
        tvWrite.text =
          if (isCopy) getResString(R.string.read, "read") else getResString(R.string.writing, "writing")
      }
      if (tvTitle != null) {
        tvTitle.text = getResString(R.string.ble_nfc_tip2, "ble_nfc_tip2")
      }
    }
  }

  private fun getCopyData(isCopy: Boolean) {
    // When isCopy is false, no tag is read and the mBuffer from an earlier read is reused.
    if (isCopy) {
      mCopyType = 0
      val tag = App.myTag
      if (tag != null && tag is Type5Tag) {
        try {
          val memSizeInBytes = tag.getMemSizeInBytes()
          // The tag is read from mStartAddress to the end of its memory. For example, an 8192-byte
          // tag with start 0 gives 8192 bytes.
          mNumberOfBytes = memSizeInBytes - mStartAddress
          mBuffer = tag.readBytes(mStartAddress, mNumberOfBytes)
        } catch (e: STException) {
          when (e.getError()) {
            STException.STExceptionCode.TAG_NOT_IN_THE_FIELD -> Toaster.showLong(
              getResString(R.string.tag_not_in_the_field, "tag_not_in_the_field")
            )

            STException.STExceptionCode.BLOCK_PROTECTED, STException.STExceptionCode.NEED_AUTHENTICATION, STException.STExceptionCode.TAG_NOT_SUPPORTED, STException.STExceptionCode.LICENCE_ERROR -> Toaster.showLong(
              getResString(R.string.area_protected_in_read, "area_protected_in_read")
            )

            else -> Toaster.showLong(getResString(R.string.Command_failed, "Command_failed"))
          }
        }
      }
    }
    if (mBuffer != null) {
      val productId = getProductId(mBuffer!!)
      // When the product id is listed and bytes 56-57 read FFFF (high byte first), they are
      // replaced with 0x0010 before the ids are parsed.
      if (mBuffer!!.size > 56) {
        val macId = convertByteToHexString(mBuffer!![56]) + convertByteToHexString(
          mBuffer!![57]
        )
        if (mDaliProductIDArray.contains(productId) && "FFFF" == macId) {
          mBuffer!![56] = 0x00
          mBuffer!![57] = 0x10
        }
      }
      // The tag holds up to 20 directory entries of 4 bytes each, starting at offset 16. Each
      // entry has a little-endian id in bytes 0-1 and a little-endian address in bytes 2-3. For
      // example, the entry bytes 00 10 40 00 give id 0x1000 (4096) and address 0x0040 (64). An id
      // of FFFF ends the list early.
      for (m in 0..19) {
        val Id = convertByteToHexString(mBuffer!![m * 4 + 17]) + convertByteToHexString(
          mBuffer!![m * 4 + 16]
        )
        if ("FFFF" == Id) {
          break
        }
        LogUtils.e("获取拷贝数据","Id:" + Id + " " + Id.toInt(16) + "  addre:" + (convertByteToHexString(
          mBuffer!![m * 4 + 19]
        ) + convertByteToHexString(
          mBuffer!![m * 4 + 18]
        )) + " " + (convertByteToHexString(mBuffer!![m * 4 + 19]) + convertByteToHexString(
          mBuffer!![m * 4 + 18]
        )).toInt(16))
        if (mDaliDimIdArr.contains(Id.toInt(16)) || mDaliTempIdArr.contains(
            Id.toInt(16)
          )
        ) {
          LogUtils.e("NFCActivity","Id:" + Id + " " + Id.toInt(16) + "  addre:" + (convertByteToHexString(
            mBuffer!![m * 4 + 19]
          ) + convertByteToHexString(mBuffer!![m * 4 + 18])) + " " + (convertByteToHexString(
            mBuffer!![m * 4 + 19]
          ) + convertByteToHexString(
            mBuffer!![m * 4 + 18]
          )).toInt(16))
          mLocalDaliFunMap[Id.toInt(16)] =
            (convertByteToHexString(mBuffer!![m * 4 + 19]) + convertByteToHexString(
              mBuffer!![m * 4 + 18]
            )).toInt(16)
        }
      }
      // Copy goes ahead only when exactly four known ids were found and they make up the whole dim
      // set or the whole temp set. If both sets are complete, dim wins and mCopyType becomes 1.
      if (mLocalDaliFunMap.size == 4) {
        var isDimAll = true
        var isTempAll = true
        for (dimId in mDaliDimIdArr) {
          if (!mLocalDaliFunMap.containsKey(dimId)) {
            isDimAll = false
          }
        }
        for (tempId in mDaliTempIdArr) {
          if (!mLocalDaliFunMap.containsKey(tempId)) {
            isTempAll = false
          }
        }
        if (isDimAll || isTempAll) {
          mCopyType = if (isDimAll) 1 else 2
          mDoType = 2
          // Each id maps to a fixed block length read at its directory address. Ids not listed
          // here get no entry in mCopyDaliDataMap.
          for ((key, value) in mLocalDaliFunMap.entries) {
            when (key) {
              4096 -> {
                val buffer = mBuffer!!.readByteArrayBE(value, 4)
                mCopyDaliDataMap[key] = buffer
                LogUtils.e(buffer.toHexString(false))
              }

              4104 -> {
                val buffer = mBuffer!!.readByteArrayBE(value, 10)
                mCopyDaliDataMap[key] = buffer
                LogUtils.e(buffer.toHexString(false))
              }

              4112, 4160, 4192 -> {
                val buffer = mBuffer!!.readByteArrayBE(value, 23)
                mCopyDaliDataMap[key] = buffer
                LogUtils.e(buffer.toHexString(false))
              }

              4120 -> {
                val buffer = mBuffer!!.readByteArrayBE(value, 17)
                mCopyDaliDataMap[key] = buffer
                LogUtils.e(buffer.toHexString(false))
              }

              4128, 4200 -> {
                val buffer = mBuffer!!.readByteArrayBE(value, 49)
                mCopyDaliDataMap[key] = buffer
                LogUtils.e(buffer.toHexString(false))
              }

              4136 -> {
                val buffer = mBuffer!!.readByteArrayBE(value, 19)
                // Byte 0 of the 19-byte block is forced to 0x01, so the checksum in byte 18 has to
                // be recomputed afterwards to match the changed contents.
                buffer[0] = 0x01
                buffer[18] = Utils.getCheckSum(buffer)
                mCopyDaliDataMap[key] = buffer
                LogUtils.e(buffer.toHexString(false))
              }

              4152, 4184 -> {
                val buffer = mBuffer!!.readByteArrayBE(value, 4)
                mCopyDaliDataMap[key] = buffer
                LogUtils.e(buffer.toHexString(false))
              }

              4208 -> {
                val buffer = mBuffer!!.readByteArrayBE(value, 19)
                buffer[0] = 0x01
                buffer[18] = Utils.getCheckSum(buffer)
                mCopyDaliDataMap[key] = buffer
                LogUtils.e(buffer.toHexString(false))
              }
            }
          }
          for ((key, value) in mCopyDaliDataMap.entries) {
            LogUtils.e(
              "NFCDATA", key, mLocalDaliFunMap[key], LogUtils.e(
                value.toHexString()
              )
            )
          }
          // The repair dialog is told the read worked before the popup title changes.
          mDaliRepairDialog?.setReadSuccess(true)
          val dialog = copyDialog
          if (dialog != null) {
            // The title change runs on the UI thread. The popup is dismissed 2.6 s later so the
            // success text stays readable.
            runOnUiThread({
              mIsDoCopyOrPast = false
              val tvTitle = dialog.findViewById<AppCompatTextView?>(R.id.tv_title)
              if (tvTitle != null) {
                tvTitle.text = getResString(R.string.repair_tip1, "repair_tip1")
              }
            })
            binding.root.postDelayed({ dialog.dismiss() }, 2600)
          }
          // mIsCanCopy is true only when a complete dim or temp set has been stored in
          // mCopyDaliDataMap.
          mIsCanCopy = true
          mIsDoCopyOrPast = false
        } else {
          // An incomplete set clears both flags, so paste stays unavailable and write can be
          // tapped again.
          mIsDoCopyOrPast = false
          mIsCanCopy = false
        }
      } else {
        mIsDoCopyOrPast = false
        mIsCanCopy = false
      }
    }
  }
}
