package com.dallatro.easysetnew.ui

import android.content.Context
import android.content.Intent
import android.text.TextUtils
import android.view.Gravity
import android.view.View
import com.blankj.utilcode.util.GsonUtils
import com.blankj.utilcode.util.LogUtils
import com.blankj.utilcode.util.UriUtils
import com.dallatro.easysetnew.App
import com.dallatro.easysetnew.R
import com.dallatro.easysetnew.base.BaseBindingActivity
import com.dallatro.easysetnew.data.PowerBean
import com.dallatro.easysetnew.data.PowerFunctionBean
import com.dallatro.easysetnew.data.PowerFunctionItemBean
import com.dallatro.easysetnew.databinding.ActivityNfcDataBinding
import com.dallatro.easysetnew.ui.dialog.CommonTipDialog
import com.dallatro.easysetnew.ui.dialog.SelectTypeDialog
import com.dallatro.easysetnew.utils.DesUtil
import com.dallatro.easysetnew.utils.GetJsonDataUtil
import com.google.gson.JsonSyntaxException
import com.hjq.shape.view.ShapeEditText
import com.hjq.toast.Toaster
import com.st.st25sdk.Helper
import java.io.File
import java.nio.charset.StandardCharsets
import java.util.Locale
import razerdp.basepopup.QuickPopupBuilder
import razerdp.basepopup.QuickPopupConfig
import razerdp.util.animation.AlphaConfig
import razerdp.util.animation.AnimationHelper
import razerdp.util.animation.ScaleConfig
import razerdp.widget.QuickPopup
import rxhttp.wrapper.utils.GsonUtil

class NFCDataActivity : BaseBindingActivity<ActivityNfcDataBinding>() {

    private fun showLockTipDialog() {
        val tipDialog = CommonTipDialog(this, getResString(R.string.first_lock_tip, "first_lock_tip"), null, false)
        tipDialog.setOnClickListener {
            // The lock changes only on confirm. The new state updates App.mIsLock and the icon,
            // and is persisted under "fun_lock_key".
            mIsLock = !mIsLock
            App.mIsLock = mIsLock
            binding.ivLock.setImageResource(if (mIsLock) R.mipmap.ic_lock else R.mipmap.ic_unlock)
            App.getInstance()?.userMMKV?.encode("fun_lock_key", mIsLock)
        }
        tipDialog.showPopupWindow()
    }


    /**
     * 设置功能的起始地址
     */
    private fun setFunAddress(mBuffer: ByteArray): Boolean {
        var isLoadSuccess = true
        val mResPages: List<PowerFunctionBean> = parentBean!!.SupportPages

        for (mResPage in mResPages) {
            if (!TextUtils.isEmpty(mResPage.FunctionName) && mResPage.FunctionName.contains("功能注册表")) {
                val tableSize = mResPage.FunctionSize
                // The registry starts at byte 16 with 4-byte entries: ID low byte, ID high byte,
                // address low byte, address high byte. The size check keeps the last read, at byte
                // 15 + tableSize, inside the buffer.
                if (mBuffer.size > 16 + tableSize) { //16为用户数据起始实际,真正的功能区域在FunctionNum后面
                    // The loop runs 0..funcNum inclusive, so it reads tableSize / 4 entries. For
                    // example, tableSize 8 reads two entries from bytes 16..23. A table under 8
                    // bytes is skipped.
                    val funcNum = tableSize / 4 - 1
                    if (funcNum <= 0) {
                        continue
                    }
                    for (i in 0..funcNum) {
                        // Bytes are joined high then low. For example, 0x00 at 16 and 0x06 at 17
                        // give "06" + "00", which is 0x0600 = 1536.
                        val FunctionID = Integer.parseInt(
                            Helper.convertByteToHexString(mBuffer[17 + i * 4]) +
                                Helper.convertByteToHexString(mBuffer[16 + i * 4]), 16
                        )
                        val star_address = Integer.parseInt(
                            Helper.convertByteToHexString(mBuffer[19 + i * 4]) +
                                Helper.convertByteToHexString(mBuffer[18 + i * 4]), 16
                        )
                        // A repeated ID overwrites the earlier address. This method never clears
                        // the map.
                        mLocalFunMap[FunctionID] = star_address
                    }
                }
            }
        }
        // Counts are rebuilt on each call. An item is selectable when any of its parameters is
        // editable.
        mSelectAllCount = 0
        mSelectCount = 0
        for (item in mFunctionList) {
            item.isCanSelect = false
            val editItems: List<PowerFunctionItemBean?>? = item.ParameterItems
            if (editItems != null) {
                for (bean in editItems) {
                    if (bean!!.IsCanEdited) {
                        item.isCanSelect = true
                    }
                }
            }
            if (item.isCanSelect) {
                mSelectAllCount++
            }
            if (item.isSelect) {
                mSelectCount++
            }
            //不需要显示“程序和设备信息”
            if (item.FunctionName.contains("设备信息")) {
                item.noLocal = true
            } else {
                // With an empty map, noLocal and starAddress keep their current values.
                if (!mLocalFunMap.isEmpty()) {
                    if (mLocalFunMap.containsKey(item.FunctionId)) {
                        item.noLocal = false
                        item.starAddress = mLocalFunMap[item.FunctionId]!!
                    } else {//灯控战术适配
                        // Fallback: a listed DALI product whose registry maps 65535 to 254 gets
                        // start address 254.
                        var falgHandle: Boolean =
                            //灯具ID
                            mDaliProductIDArray.contains(mProductID) &&
                                //灯控战术
                                mLocalFunMap.containsKey(65535) && mLocalFunMap[65535] == 254
                        if (falgHandle) {
                            item.noLocal = false
                            item.starAddress = 254
                        } else {
                            //没有功能
                            item.noLocal = true
                            LogUtils.e(
                                "不匹配的功能",
                                item.FunctionName,
                                item.FunctionId,
                                mLocalFunMap.toString()
                            )
                            // An unmatched function fails the load, but the loop goes on so every
                            // item is marked and each missing one gets its own toast.
                            isLoadSuccess = false
                            var funName =
                                if (TextUtils.isEmpty(item.Others_FunctionName)) item.FunctionName else item.Others_FunctionName
                            Toaster.showLong(getResString(R.string.no_fun_tip, "no_fun_tip", funName))
                        }
                    }
                }
                if (item.FunctionId == 1536) { //dali dim 需要特殊显示
                    item.abbreviationName = "DIM"
                }

            }
            // For function 768, a hidden first parameter left at "0" is forced to "1".
            if (item.FunctionId == 768 && item.ParameterItems.size > 0) {
                val functionItemBean = item.ParameterItems[0]!!
                if (!functionItemBean.IsDisplay && "0" == functionItemBean.CurrentValue) {
                    functionItemBean.CurrentValue = "1"
                }
            }
            // DALI dim and temperature IDs are written back with the item's start address, so
            // lookups by ID also cover the 254 fallback.
            when (item.FunctionId) {
                in mDaliDimIdArr,
                in mDaliTempIdArr,
                -> {
                    mLocalFunMap[item.FunctionId] = item.starAddress
                }
            }
        }
        return isLoadSuccess
    }

    private fun showSelectTypeDialog(name: String) {
        val typeDialog = SelectTypeDialog(this)
        typeDialog.setTypeListener { type ->
            saveFileByType(name, type)
        }
        typeDialog.showPopupWindow()
    }

    private fun saveFileByType(name: String, type: Int) {
        // For example, "a" becomes "a.json", and "a.json" stays as it is.
        val exportName = if (!name.endsWith(".json")) {
            name + ".json"
        } else {
            name
        }
        parentBean?.let {
            val json = GsonUtils.toJson(it)
            if (json == null || json.isEmpty()) {
                return
            }
            // Round-tripping through JSON builds a separate PowerBean, so edits below leave
            // parentBean as it was.
            val copyBean = GsonUtil.fromJson(json, PowerBean::class.java)
            if (copyBean != null) {
                for (item in copyBean.SupportPages) {
                    if (!item.IsDisplay || item.FunctionId == 0) {
                        continue
                    }
                    for (function in mFunctionList) {
                        if (function.FunctionId == item.FunctionId) {
                            // This assigns the live lists from mFunctionList, so copying editValue
                            // into CurrentValue below also changes the items on screen.
                            item.ParameterItems = function.ParameterItems
                            break
                        }
                    }
                }
                if (copyBean.DeviceType == null) {
                    copyBean.DeviceType = "0"
                }
                for (item in copyBean.SupportPages) {
                    if (!item.IsDisplay || item.FunctionId == 0) {
                        continue
                    }
                    val functionItemBeans: List<PowerFunctionItemBean>? = item.ParameterItems
                    if (functionItemBeans == null) {
                        continue
                    }
                    for (play in functionItemBeans) {
                        // A null or empty editValue keeps the existing CurrentValue.
                        if (play.editValue != null && play.editValue.isNotEmpty()) {
                            play.CurrentValue = play.editValue
                        }
                    }
                }
                val exportJson: String = GsonUtils.toJson(copyBean)
                exportFileToPhoneOrShare(exportJson, exportName, type)
                val sellect: MutableList<Int> = ArrayList()
                for (bean in mFunctionAdapter.data) {
                    if (bean.isSelect) {
                        sellect.add(bean.FunctionId)
                    }
                }
                // The selected IDs are stored per product so the selection can be restored for
                // that product.
                App.getInstance()?.userMMKV?.putString("Record_selected_function_" + mProductID, GsonUtils.toJson(sellect))
            }
        }
    }

    /**
     * 导出文件到手机或分享
     */
    private fun exportFileToPhoneOrShare(json: String, name: String, type: Int) {
        // Web-sourced data is exported only if it parses back into a PowerBean with SupportPages.
        if (mIsWeb) {
            var isParseSuccess = false
            try {
                val copyBean = GsonUtil.fromJson(json, PowerBean::class.java)
                if (copyBean != null && copyBean.SupportPages != null) {
                    isParseSuccess = true
                }
            } catch (ignored: JsonSyntaxException) {
            }
            if (!isParseSuccess) {
                showErrorToast(getResString(R.string.export_failed, "export_failed"))
                return
            }
        }
        val pwBytes: ByteArray = "LedDrive".toByteArray(StandardCharsets.UTF_8)
        // The file content is DesUtil output, not plain JSON, even though the name ends in
        // ".json".
        val encryptJson = DesUtil.encrypt(json, pwBytes)
        val exportName = if (!name.endsWith(".json")) {
            "$name.json"
        } else {
            name
        }
        val exportFile: File? = GetJsonDataUtil.saveFileToLocal(
            this@NFCDataActivity, encryptJson, exportName
        )
        // If saving fails, nothing is shown.
        if (exportFile != null && exportFile.exists()) {
            // Type 1 saves the file and shows its path. Any other type shares it through a
            // chooser.
            if (type == 1) {
                Toaster.showLong(getResString(R.string.nfc_tip3, "nfc_tip3", exportFile.path))
            } else {
                val share = Intent(Intent.ACTION_SEND)
                share.putExtra(Intent.EXTRA_STREAM, UriUtils.file2Uri(exportFile))
                share.type = "application/json"
                startActivity(Intent.createChooser(share, "分享到..."))
            }
        }
    }

    companion object {

        fun launch(context: Context, file: File) {
            val intent = Intent(context, NFCDataActivity::class.java)
            // The File is passed as a Serializable extra under the key "file".
            intent.putExtra("file", file)
            context.startActivity(intent)
        }

    }

    private var mIsLock: Boolean = false
    private var mNameInputDialog: QuickPopup? = null
    private var parentBean: PowerBean? = null
    private var mIsWeb = false
    private var mBuffer: ByteArray? = null
    private var mSelectAllCount = 0
    internal var mSelectCount = 0
    internal lateinit var mFunctionAdapter: FunctionAdapter
    internal lateinit var mFunctionList: List<PowerFunctionBean>
    internal val mLocalFunMap: MutableMap<Int, Int> = HashMap()
    private var mProductID: String? = null
    private lateinit var mDaliTempIdArr: Array<Int>
    private lateinit var mDaliDimIdArr: Array<Int>
    private lateinit var mDaliProductIDArray: Array<String>

    private fun showNameInputDialog(defaultName: String) {
        // Back press and outside touch are disabled, so only the two buttons close the dialog.
        mNameInputDialog = QuickPopupBuilder.with(this)
            .contentView(R.layout.dialog_input_name)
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
                    .withClick(R.id.tv_cancel, { child: View? ->
                        mNameInputDialog?.dismiss()
                    })
                    .withClick(R.id.tv_ok, { child: View? ->
                        val name = mNameInputDialog?.findViewById<ShapeEditText?>(R.id.et_name)?.text
                        // An empty name keeps the dialog open.
                        if (name == null || TextUtils.isEmpty(name.toString())) {
                            return@withClick
                        }
                        mNameInputDialog?.dismiss()
                        showSelectTypeDialog(name.toString())
                    })
            )
            .build()
        // The default name is set after build because the view exists only then.
        mNameInputDialog?.findViewById<ShapeEditText?>(R.id.et_name)?.setText(defaultName)
        mNameInputDialog?.showPopupWindow()
    }

    private fun getUserPw(mBuffer: ByteArray): String {
        var pw = ""
        // bytes 11..13 hold the user password as a 24-bit number
        if (mBuffer.size > 13) {
            val integer = Integer.parseInt(
                Helper.convertByteToHexString(mBuffer[11]) +
                    Helper.convertByteToHexString(mBuffer[12]) +
                    Helper.convertByteToHexString(mBuffer[13])
                , 16)
            // The number is zero-padded to six digits. For example, 0x00 0x30 0x39 gives 12345,
            // which becomes "012345". Values above 999999 print in full.
            pw = "%06d".format(Locale.CHINA, integer)
        }
        return pw
    }

}
