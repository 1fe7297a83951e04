package com.dallatro.easysetnew.ui

import android.content.Context
import android.text.TextUtils
import android.util.Log
import android.view.Gravity
import androidx.lifecycle.lifecycleScope
import com.blankj.utilcode.util.GsonUtils
import com.blankj.utilcode.util.LogUtils
import com.dallatro.easysetnew.App
import com.dallatro.easysetnew.Constants
import com.dallatro.easysetnew.R
import com.dallatro.easysetnew.base.BaseBindingActivity
import com.dallatro.easysetnew.data.Lang
import com.dallatro.easysetnew.data.PowerBean
import com.dallatro.easysetnew.data.PowerFunctionBean
import com.dallatro.easysetnew.databinding.ActivityNfcBinding
import com.dallatro.easysetnew.ui.dialog.CommonTipDialog
import com.dallatro.easysetnew.ui.dialog.DownFileDialog
import com.dallatro.easysetnew.ui.dialog.VerifyErrorDialog
import com.dallatro.easysetnew.utils.Utils
import com.dallatro.easysetnew.utils.readByteArrayBE
import com.dallatro.easysetnew.utils.toHexString
import com.google.gson.reflect.TypeToken
import com.hjq.language.MultiLanguages
import com.hjq.toast.Toaster
import com.st.st25sdk.Helper
import java.util.Locale
import kotlinx.coroutines.launch

class NFCActivity : BaseBindingActivity<ActivityNfcBinding>() {
    private var mBuffer: ByteArray? = null
    private var mIsUseLocalJsonFile = false
    private var mVerifyErrorDialog: VerifyErrorDialog? = null
    private var parentBean: PowerBean? = null

    var mJsonProductId = ""
    var mProductID = ""

    //key为功能id   value为本地文件功能所在的起始地址
    private val mLocalFunMap = mutableMapOf<Int, Int>()
    private var mDevType = "0"

    private fun checkLanguageMap(localJson: String) {
        val context: Context = this
        var langua = MultiLanguages.getAppLanguage(context).language
        if (!arrayOf("zh", "en", "da", "de", "fr", "it", "es").contains(langua)) {
            LogUtils.e("home------checkLanguageVersion")
            val type = object : TypeToken<List<Lang?>?>() {}.type
            val langBeans: List<Lang?>? = GsonUtils.fromJson(localJson, type)
            if (!langBeans.isNullOrEmpty()) {
                App.languageMap = null
                val lang = langBeans.find {
                    it?.value == langua
                } ?: return
                App.languageType = lang.type
                downAppFile(context, lang.funUrl, lang.value, isAll = false)
            }
        }
    }

    private fun getLanguageMap(value: String, url: String) {
        val mmkv = App.instance?.getUserMMKV() ?: return
        val key = String.format(Locale.CHINA, "LANGUAGE_JSON_%s", value)
        val fileMap = mmkv.decodeString(key, "")
        if (!TextUtils.isEmpty(fileMap)) {
            App.languageMap = Utils.jsonToMap(fileMap)
        } else {
            TextUtils.isEmpty(url)
        }
    }

    private fun downAppFile(context: Context, url: String, ver: String, isAll: Boolean) {
        Log.e("downAppFile", "---下载文件链接---- $url")
        val downFileDialog = DownFileDialog(this)
        downFileDialog.setPopupGravity(Gravity.CENTER)
        downFileDialog.showPopupWindow()
        downFileDialog.setTitle(
            getViewTextOrNull(
                "download_language"
            ) ?: getString(
                R.string.download_language
            )
        )
        var saveFileName: String
        if (isAll) {
            saveFileName = String.format("%s.json", Constants.APP_LANGUAGE_FILE_NAME)
        } else {
            saveFileName = String.format("%s_%s.json", Constants.APP_LANGUAGE_FILE_NAME, ver)
        }
        lifecycleScope.launch {
            downAppFileTask(
                context, saveFileName, url, downFileDialog, isAll, this@NFCActivity, ver
            )
        }
    }

    fun getViewTextOrNull(keyStr: String): String? {
        return App.instance?.getViewTextOrNull(keyStr)
    }

    private fun getResString(resId: Int, key: String): String {
        val viewText = App.instance?.getViewTextOrNull(key)
        return if (TextUtils.isEmpty(viewText)) getString(resId) else viewText!!
    }

    private fun getResString(
        resId: Int, key: String, vararg formatArgs: Any?
    ): String {
        var viewText = App.instance?.getViewTextOrNull(key)
        if (TextUtils.isEmpty(viewText)) {
            viewText = getString(resId)
        }
        return String.format(Locale.CHINA, viewText!!, *formatArgs)
    }

    /**
     * 功能导入提示框显示
     */
    fun showImportDialog() {
        val commonTipDialog = CommonTipDialog(
            this,
            getResString(
                R.string.use_local_file_tip,
                "use_local_file_tip"
            ),
            null,
            false
        )
        commonTipDialog.setOnClickListener {
            mIsUseLocalJsonFile = true
            goNextActivity(mJsonProductId)
        }
        commonTipDialog.showPopupWindow()
    }

    /**
     * 校验功能映射文件校验和
     */
    fun checkFunSum() {
        runOnUiThread {
            if (mBuffer == null || parentBean == null) return@runOnUiThread
            setLanguage(mProductID)
            if (mDevType == "1") {
                goNextActivity(mProductID)
                return@runOnUiThread
            }
            parentBean?.SupportPages?.let { pageList ->
                //将根据支持页面里参数是否允许编辑  决定该页面是否显示
                for (pageItem in pageList) {
                    if (pageItem.IsDisplay) {
                        pageItem.isCanSelect = false
                        pageItem.ParameterItems?.forEach {
                            if (it.IsCanEdited) {
                                pageItem.isCanSelect = true
                            }
                        }
                    }
                }
                val funList = mutableListOf<PowerFunctionBean>()
                for (pageItem in pageList) {

                    var canAdd: Boolean
                    when (pageItem.FunctionId) {
                        0xFF00, 0xFF08, 0x0200 -> canAdd = false
                        else -> {
                            canAdd = pageItem.IsDisplay && pageItem.isCanSelect
                        }
                    }
                    if (canAdd) funList.add(pageItem)

                    if (mBuffer != null && !TextUtils.isEmpty(pageItem.FunctionName)) {
                        if (pageItem.FunctionName.contains("功能注册表")) {
                            val infoAddress = pageItem.FunctionSize
                            if (mBuffer != null && mBuffer!!.size > infoAddress + 16) {
                                val startAddress = infoAddress
                                val numColumn = 4 //4列
                                val infoNumber = startAddress / numColumn - 1
                                if (infoNumber > 0) {
                                    for (i in 0..infoNumber) {
                                        val customHardwareTagIdHex = Helper.convertByteToHexString(
                                            mBuffer!![i * 4 + 17]
                                        ) + Helper.convertByteToHexString(
                                            mBuffer!![i * 4 + 16]
                                        )
                                        val customHardwareTagIdInt = customHardwareTagIdHex.toInt(16)
                                        val startingAddressHexadecimal: String =
                                            Helper.convertByteToHexString(
                                                mBuffer!![i * 4 + 19]
                                            ) + Helper.convertByteToHexString(
                                                mBuffer!![i * 4 + 18]
                                            )
                                        val startingAddressInt =
                                            startingAddressHexadecimal.toInt(16)
                                        mLocalFunMap[customHardwareTagIdInt] = startingAddressInt
                                        LogUtils.e(
                                            "aTAG",
                                            "Id:$customHardwareTagIdHex $customHardwareTagIdInt  address:$startingAddressHexadecimal $startingAddressInt",
                                            pageItem.FunctionName
                                        )
                                    }
                                }
                            }
                        }
                    }
                }

                //符合范围的产品id
                val fastIds = arrayOf(
                    "28-12-104-01-001",
                    "28-12-105-01-001",
                    "28-12-106-01-001",
                    "28-12-107-01-001",
                    "28-12-108-01-001"
                )
                val verifyErrorList = mutableListOf<PowerFunctionBean>()
                for (pageItem in funList) {
                    if (pageItem.FunctionName.contains("设备信息")) {
                        pageItem.noLocal = true
                        continue
                    }
                    var validCheckSum = false
                    if (mLocalFunMap.isNotEmpty()) {
                        if (mLocalFunMap.containsKey(pageItem.FunctionId)) {
                            pageItem.noLocal = false
                            pageItem.starAddress = mLocalFunMap[pageItem.FunctionId]!!
                        } else {
                            //这里是特定产品id的特殊处理
                            validCheckSum =
                                fastIds.contains(mProductID) && mLocalFunMap.containsKey(0xFFFF) && mLocalFunMap[0xFFFF] == 0xFE
                            if (!validCheckSum) {
                                pageItem.noLocal = true
                                LogUtils.e(
                                    "不匹配的功能",
                                    pageItem.FunctionName,
                                    pageItem.FunctionId,
                                    mLocalFunMap.toString()
                                )
                                val del = pageItem.Others_FunctionName
                                val tip = getResString(
                                    R.string.no_fun_tip,
                                    "no_fun_tip",
                                    (if (TextUtils.isEmpty(del)) pageItem.FunctionName else del)
                                )
                                Toaster.showLong(tip)
                                return@runOnUiThread
                            } else {
                                pageItem.noLocal = false
                                pageItem.starAddress = 0xFE
                            }
                        }

                        if (pageItem.starAddress > 0) {
                            if (mBuffer!!.size > pageItem.starAddress + pageItem.FunctionSize) {
                                val funData = mBuffer!!.readByteArrayBE(
                                    pageItem.starAddress, pageItem.FunctionSize
                                )
                                //计算的校验和
                                val verSum = Utils.getCheckSum(funData.readByteArrayBE(0, pageItem.FunctionSize - 1)) and 0xFF
                                //取校验和
                                val readOnly = (funData.last().toInt() and 0xFF)
                                //校验和不一致时，进行二次确认
                                if (verSum != readOnly) {
                                    //功能0x0800不做校验和比较
                                    if (pageItem.FunctionId != 0x0800) {
                                        LogUtils.e(
                                            "---verifyErrorList----",
                                            verSum,
                                            readOnly,
                                            pageItem.FunctionName,
                                            pageItem.starAddress,
                                            pageItem.FunctionSize,
                                            funData.toHexString(true)
                                        )
                                        pageItem.isUseDefault = true
                                        verifyErrorList.add(pageItem)
                                    }
                                }
                            }
                        }

                    }
                }
                if (verifyErrorList.isNotEmpty()) {
                    showVerifyErrorDialog(verifyErrorList)
                } else {
                    goNextActivity(mProductID)
                }
            }
        }
    }

    private fun showVerifyErrorDialog(verifyErrorList: List<PowerFunctionBean>) {
        val sb = StringBuilder()
        val defaultIds = mutableListOf<Int>()
        verifyErrorList.forEachIndexed { index, item ->
            defaultIds.add(item.FunctionId)
            val value = if (TextUtils.isEmpty(item.Others_FunctionName)) item.FunctionName else item.Others_FunctionName
            if (index < verifyErrorList.size - 1) {
                sb.append("-- $value\n")
            } else {
                sb.append("-- $value")
            }
        }
        if (null == mVerifyErrorDialog) {
            mVerifyErrorDialog =
                VerifyErrorDialog(
                    this,
                    getResString(
                        R.string.verify_error_tip1,
                        "verify_error_tip1"
                    ),
                    sb.toString()
                )
            mVerifyErrorDialog?.listener = {
                if (defaultIds.isNotEmpty() == true) {
                    parentBean?.SupportPages?.onEach {
                        if (defaultIds.contains(it.FunctionId)) {
                            it.ParameterItems.onEach {
                                it.editValue = it.Default
                            }
                        }
                    }
                }
                goNextActivity(mProductID)
            }
            mVerifyErrorDialog?.showPopupWindow()
        } else {
            mVerifyErrorDialog?.setDes(sb.toString())
            if (!mVerifyErrorDialog!!.isShowing) {
                mVerifyErrorDialog?.showPopupWindow()
            }
        }
    }
}
