package com.dallatro.easysetnew.ui.ble

import android.app.UiModeManager
import android.content.Context
import android.content.Intent
import android.view.Gravity
import android.view.View
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import com.blankj.utilcode.util.LogUtils
import com.blankj.utilcode.util.UriUtils
import com.dallatro.easysetnew.App
import com.dallatro.easysetnew.R
import com.dallatro.easysetnew.base.BaseBindingActivity
import com.dallatro.easysetnew.data.PowerBean
import com.dallatro.easysetnew.data.PowerFunctionBean
import com.dallatro.easysetnew.databinding.ActivityDaliProgramBinding
import com.dallatro.easysetnew.ui.NFCDataActivity
import com.dallatro.easysetnew.ui.dialog.CommonTipDialog
import com.dallatro.easysetnew.utils.DesUtil
import com.dallatro.easysetnew.utils.GetJsonDataUtil
import com.dallatro.easysetnew.utils.Utils
import com.bumptech.glide.Glide
import com.google.gson.JsonSyntaxException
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
import rxhttp.wrapper.utils.GsonUtil
import java.io.File
import java.nio.charset.StandardCharsets
import java.util.Locale

class DaliProgramActivity : BaseBindingActivity<ActivityDaliProgramBinding>() {
    internal lateinit var mFunctionList: List<PowerFunctionBean>

    private var writeError = false
    private var writeDialog: QuickPopup? = null
    private var copyDialog: QuickPopup? = null

    private val mCopyDaliDataMap = mutableMapOf<Int, ByteArray>()
    private var mIsLock = false

    private lateinit var mDaliTempIdArr: Array<Int>
    private lateinit var mDaliDimIdArr: Array<Int>
    private lateinit var mDaliProductIDArray: Array<String>
    private var mIsDoCopyOrPast = false
    internal  var mSelectCount = 0
    private var isDoWrite = false

    private var mIsUseBle = false
    private var mIsWeb = false
    private var mStartAddress = 0
    private var mNumberOfBytes = 0

    private fun doPaste() {
        val myTag = App.myTag
        if (myTag != null) {
            if (myTag is Type5Tag) {
                var tempBuffer: ByteArray?
                try {
                    val memSizeInBytes = myTag.memSizeInBytes
                    mNumberOfBytes = memSizeInBytes - mStartAddress
                    tempBuffer = myTag.readBytes(mStartAddress, mNumberOfBytes)
                } catch (e: STException) {
                    when (e.error) {
                        STException.STExceptionCode.TAG_NOT_IN_THE_FIELD -> {
                            Toaster.showLong(
                                getResString(
                                    R.string.tag_not_in_the_field,
                                    "tag_not_in_the_field"
                                )
                            )
                        }
                        STException.STExceptionCode.PROTOCOL_ERROR, STException.STExceptionCode.HEADER_CRC_ERROR, STException.STExceptionCode.UNKNOWN_ERROR, STException.STExceptionCode.WRONG_DATA -> {
                            Toaster.showLong(
                                getResString(
                                    R.string.area_protected_in_read,
                                    "area_protected_in_read"
                                )
                            )
                        }
                        else -> {
                            Toaster.showLong(
                                getResString(
                                    R.string.Command_failed,
                                    "Command_failed"
                                )
                            )
                        }
                    }
                    tempBuffer = null
                }
                if (tempBuffer != null) {
                    val id = getProductId(tempBuffer!!)
                    if (tempBuffer!!.size > 56) {
                        var mCurrentVersion =
                            Helper.convertByteToHexString(tempBuffer!![56]).plus(
                                Helper.convertByteToHexString(
                                    tempBuffer!![57]
                                )
                            )
                        if (mDaliProductIDArray.contains(id) && "FFFF" == mCurrentVersion) {
                            tempBuffer!![56] = 0
                            tempBuffer!![57] = 0x10
                        }
                    }
                    //跳过无关的数据
                    val mPasteDaliDataMap = mutableMapOf<Int, Int>()
                    if (tempBuffer!!.size > 96) {
                        for (i in 0 until 20) {
                            var mCurrentVersion =
                                Helper.convertByteToHexString(tempBuffer!![4 * i + 17])
                                    .plus(Helper.convertByteToHexString(tempBuffer!![4 * i + 16]))
                            if ("FFFF" == mCurrentVersion) {
                                break
                            }
                            val intFromHex = mCurrentVersion.toInt(16)
                            if (mDaliDimIdArr.contains(intFromHex) || mDaliTempIdArr.contains(
                                    intFromHex
                                )
                            ) { //得到曲线数据功能
                                val addressHexStr =
                                    Helper.convertByteToHexString(tempBuffer!![4 * i + 19])
                                        .plus(
                                            Helper.convertByteToHexString(
                                                tempBuffer!![4 * i + 18]
                                            )
                                        )

                                val addressInt = addressHexStr.toInt(16)
                                mPasteDaliDataMap[intFromHex] = addressInt
                                LogUtils.e("NFCActivity", "Id:" + mCurrentVersion + " " + intFromHex + "  addre:" + addressHexStr + " " + addressInt)
                            }
                        }

                        if (mPasteDaliDataMap.size == mCopyDaliDataMap.size) {
                            //判断功能id是否一样
                            var isRight = 0
                            for (mutableEntry in mCopyDaliDataMap.entries) {
                                print("${mutableEntry.key}\t${mutableEntry.value}\n")
                                if (mPasteDaliDataMap.containsKey(mutableEntry.key)) {
                                    isRight++
                                }
                            }

                            if (isRight == mCopyDaliDataMap.size) {
                                //写入复制的数据
                                var isRightPast = 0
                                for (mutableEntry in mPasteDaliDataMap.entries) {
                                    val key = mutableEntry.key
                                    val value = mutableEntry.value
                                    //根据曲线的id找到复制的内容
                                    val copyBuffer = mCopyDaliDataMap[key]
                                    if (copyBuffer != null) {

                                        val writePassword = writePassword(value, false)
                                        if (writePassword) {
                                            try {
                                                if (key == 4136 && copyBuffer.size == 19) {
                                                    if (mIsSelectAdditional) {
                                                        copyBuffer[0] = 1
                                                    } else {
                                                        copyBuffer[0] = 0
                                                    }
                                                    copyBuffer[copyBuffer.size - 1] =
                                                        Utils.getCheckSum(copyBuffer)
                                                }

                                                App.myTag?.writeBytes(value, copyBuffer)
                                                isRightPast++
                                            } catch (e: STException) {
                                                showSTExceptionTip(e)
                                            }
                                        }
                                    }
                                }
                                if (isRightPast == mPasteDaliDataMap.size) {
                                    Toaster.showLong(
                                        getResString(
                                            R.string.paste_tip2,
                                            "paste_tip2"
                                        )
                                    )

                                    mIsDoCopyOrPast = false
                                    copyDialog?.run {
                                        runOnUiThread {
                                            val tvTitle =
                                                findViewById<AppCompatTextView?>(R.id.tv_title)
                                            tvTitle?.text =
                                                getResString(R.string.paste_tip2, "paste_tip2")
                                            binding.root.postDelayed({
                                                if (isShowing) {
                                                    tvTitle?.text = getResString(
                                                        R.string.paste_tip,
                                                        "paste_tip"
                                                    )
                                                }
                                            }, 1200)
                                        }
                                    }
                                }
                                if (writeError) {
                                    writePassword(0, true)
                                }
                            } else {
                                mIsDoCopyOrPast = false
                                Toaster.showLong(
                                    getResString(
                                        R.string.paste_tip1,
                                        "paste_tip1"
                                    )
                                )
                            }
                        } else {
                            mIsDoCopyOrPast = false
                            Toaster.showLong(
                                getResString(
                                    R.string.paste_tip1,
                                    "paste_tip1"
                                )
                            )
                        }
                    } else {
                        mIsDoCopyOrPast = false
                        Toaster.showLong(
                            getResString(
                                R.string.paste_tip1,
                                "paste_tip1"
                            )
                        )
                    }
                }
            } else {
                mIsDoCopyOrPast = false
                Toaster.showLong(getResString(R.string.paste_tip1, "paste_tip1"))
            }
        }
    }

    private fun isNightModeEnabled(): Boolean {
        val mode = getSystemService(Context.UI_MODE_SERVICE) as UiModeManager
        return mode.nightMode == UiModeManager.MODE_NIGHT_YES
    }

    private var jsonName: String = ""

    //是否添加消防模块信息
    private var mIsSelectAdditional = false

    private fun exportFile() {
        showNameInputDialog(if (jsonName.endsWith("json")) jsonName else "$jsonName.json")
    }

    private fun exportFileByJson(json: String) {
        var isRight = true
        if (mIsWeb) {
            try {
                val powerBean = GsonUtil.fromJson(json, PowerBean::class.java)
                powerBean?.run {
                    if (SupportPages == null) {
                        isRight = false
                    }
                } ?: run {
                    isRight = false
                }
            } catch (e: JsonSyntaxException) {
                isRight = false
            }
        }
        if (!isRight) {
            showErrorToast(getResString(R.string.export_failed, "export_failed"))
            return
        }
        val encrypt = DesUtil.encrypt(
            json,
            "LedDrive".toByteArray(charset = StandardCharsets.UTF_8)
        )
        val fileName = if (jsonName.endsWith("json")) jsonName else "$jsonName.json"

        GetJsonDataUtil.saveFileToLocal(this, encrypt, fileName)?.run {
            if (!exists()) return
            val shareIntent = Intent()
            shareIntent.action = Intent.ACTION_SEND
            shareIntent.putExtra(Intent.EXTRA_STREAM, UriUtils.file2Uri(this))
            shareIntent.type = "application/json"
            startActivity(Intent.createChooser(shareIntent, "分享到..."))
        }
    }

    private fun jsCallWriteDialog(list: List<PowerFunctionBean>) {
        mSelectCount = list.size
        isDoWrite = true
        for (function in mFunctionList) {
            function.isSelect = false
            for (it in list) {
                if (it.FunctionId == function.FunctionId) {
                    function.isSelect = true

                    val lastIndex = function.ParameterItems.size - 1
                    val lastIndex1 = it.ParameterItems.size - 1
                    if (lastIndex >= 0 && lastIndex == lastIndex1) {
                        for (i in 0..lastIndex) {
                            function.ParameterItems[i].CurrentValue = it.ParameterItems[i].CurrentValue
                        }
                    }

                    break
                }
            }
        }
        writeDialog = QuickPopupBuilder.with(this@DaliProgramActivity)
            .contentView(R.layout.dialog_nfc_write)
            .config(
                QuickPopupConfig()
                    .backpressEnable(false)
                    .outSideDismiss(false)
                    .autoMirrorEnable(true)
                    .withShowAnimation(
                        AnimationHelper.asAnimation().withScale(ScaleConfig.CENTER).toShow()
                    )
                    .withDismissAnimator(
                        AnimationHelper.asAnimator().withAlpha(AlphaConfig.OUT).toDismiss()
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
                        autoWrite()
                    }
            )
            .build()
        writeDialog?.showPopupWindow()

        val ivLoading = writeDialog?.findViewById<AppCompatImageView?>(R.id.iv_loading)
        if (mIsUseBle) {
            val tvTip = writeDialog?.findViewById<AppCompatTextView?>(R.id.tv_tip)
            val tvTitle = writeDialog?.findViewById<AppCompatTextView?>(R.id.tv_title)
            val tvCancel = writeDialog?.findViewById<AppCompatTextView?>(R.id.tv_cancel)
            val tvCancel1 = writeDialog?.findViewById<AppCompatTextView?>(R.id.tv_cancel1)
            val tvWrite = writeDialog?.findViewById<AppCompatTextView?>(R.id.tv_write)
            tvTip?.visibility = View.GONE
            tvCancel?.visibility = View.GONE
            tvCancel1?.visibility = View.VISIBLE
            tvWrite?.visibility = View.VISIBLE
            tvTitle?.text = getResString(R.string.ble_nfc_tip2, "ble_nfc_tip2")
        }

        ivLoading?.let {
            Glide.with(this@DaliProgramActivity).load(R.mipmap.ic_loading).into(it)
        }
    }

    private fun setViewText() {
        binding.tvSelectAll.text = getResString(R.string.select_all, "select_all")
        binding.tvRestoreFactory.text = getResString(R.string.restore_factory, "restore_factory")
        binding.tvWrite.text = getResString(R.string.automatic_writing, "automatic_writing")
    }

    private fun getResString(strRes: Int, mapName: String): String {
        val viewText = App.instance?.getViewTextOrNull(mapName)
        return if (viewText.isNullOrEmpty()) {
            getString(strRes)
        } else {
            viewText
        }
    }

    private fun getResString(strRes: Int, mapName: String, vararg argsCount: Any?): String {
        val viewText = App.instance?.getViewTextOrNull(mapName)
        val replaceRes =
            if (viewText.isNullOrEmpty()) getString(strRes) else viewText
        val format = String.format(Locale.CHINA, replaceRes, *argsCount)
        return format
    }

    private fun showLockTipDialog() {
        CommonTipDialog(
            this@DaliProgramActivity, getResString(
                R.string.first_lock_tip, "first_lock_tip"
            ), null, false
        ).apply {
            setOnClickListener {
                mIsLock = !mIsLock
                App.mIsLock = mIsLock
                binding.ivLock.setImageResource(if (mIsLock) R.mipmap.ic_lock else R.mipmap.ic_unlock)
                App.instance?.userMMKV?.encode("fun_lock_key", mIsLock)
            }
            showPopupWindow()
        }
    }

    companion object {
        fun launch(context: Context, file: File) {
            val intent = android.content.Intent(context, NFCDataActivity::class.java)
            intent.putExtra("file", file)
            context.startActivity(intent)
        }
    }
}
