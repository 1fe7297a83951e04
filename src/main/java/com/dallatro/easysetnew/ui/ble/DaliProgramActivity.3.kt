package com.dallatro.easysetnew.ui.ble

import android.content.Context
import android.content.Intent
import android.nfc.NfcAdapter
import android.nfc.Tag
import android.text.TextUtils
import android.util.Base64
import android.util.Log
import android.view.Gravity
import androidx.lifecycle.lifecycleScope
import com.blankj.utilcode.util.LogUtils
import com.blankj.utilcode.util.SPUtils
import com.dallatro.easysetnew.App
import com.dallatro.easysetnew.R
import com.dallatro.easysetnew.base.BaseBindingActivity
import com.dallatro.easysetnew.data.PowerBean
import com.dallatro.easysetnew.data.PowerFunctionBean
import com.dallatro.easysetnew.databinding.ActivityDaliProgramBinding
import com.dallatro.easysetnew.ui.NFCDataActivity
import com.dallatro.easysetnew.ui.dialog.DownFileDialog
import com.dallatro.easysetnew.utils.DesUtil
import com.dallatro.easysetnew.utils.GetJsonDataUtil
import com.dallatro.easysetnew.utils.Utils
import com.hjq.toast.Toaster
import com.st.st25sdk.Helper
import com.st.st25sdk.NFCTag
import com.st.st25sdk.STException
import com.st.st25sdk.type2.Type2Tag
import com.st.st25sdk.type4a.Type4Tag
import com.st.st25sdk.type5.Type5Tag
import java.io.File
import java.math.BigInteger
import java.nio.charset.StandardCharsets
import java.util.Locale
import kotlinx.coroutines.launch
import razerdp.widget.QuickPopup
import rxhttp.wrapper.utils.GsonUtil

class DaliProgramActivity : BaseBindingActivity<ActivityDaliProgramBinding>() {
    companion object {
        fun launch(context: Context, file: File) {
            val intent = Intent(context, NFCDataActivity::class.java)
            intent.putExtra("file", file)
            context.startActivity(intent)
        }
    }
    private var mDoType = 0
    /**
     * 蓝牙初始化次数
     */
    var mBleInitCount = 0

    /**
     * 蓝牙操作类型，1 按照地址读
     */
    var mBleDoType = 0

    private fun processIntent(intent: Intent?) {
        //获取本次获取的intent
        if (intent == null) return
        val myTag = intent.getParcelableExtra<Tag>(NfcAdapter.EXTRA_TAG)
        if (myTag != null) { //获取到tag标签对象后，调用tag标签读取，写入方法
            lifecycleScope.launch {
                Thread {
                    if (mLocalFunMap.isEmpty()) {
                        Thread { readData(App.myTag) }.start()
                    }
                    LogUtils.e("processIntent ----- autoWrite", mDoType, writeDialog?.isShowing, App.myTag)
                    if (mDoType > 0) {
                        if (mDoType == 1) {
                            getCopyData(true)
                        } else if (mDoType == 3) {
                            doPaste()
                        }
                    } else {
                        if (isDoWrite && App.myTag != null && writeDialog != null && writeDialog!!.isShowing) {
                            LogUtils.e("processIntent ----- autoWrite")
                            autoWrite()
                        }
                    }
                    LogUtils.e("processIntent")
                }.start()
            }
            setIntent(null)
        }
    }

    private var writeDialog: QuickPopup? = null
    private val aTAG: String = ""
    private var parentBean: PowerBean? = null
    private var mStartAddress = 0
    private var mNumberOfBytes = 0
    private var mFunSize = 0
    private var mBuffer: ByteArray? = null
    private fun getBuffer(): ByteArray? {
        App.myTag?.let {
            if (it is Type5Tag) {
                Log.e(aTAG, "Type5Tag")
                var buffer: ByteArray? = null
                try {
                    mNumberOfBytes = it.memSizeInBytes - mStartAddress
                    buffer = App.myTag?.readBytes(mStartAddress, mNumberOfBytes)
                } catch (e: STException) {
                    when (e.error) {
                        STException.STExceptionCode.TAG_NOT_IN_THE_FIELD -> {
                            Toaster.showLong(getResString(R.string.tag_not_in_the_field, "tag_not_in_the_field"))
                        }
                        STException.STExceptionCode.AREA_PROTECTED,
                        STException.STExceptionCode.BLOCK_PROTECTED,
                        STException.STExceptionCode.MEMORY_IS_READ_PROTECTED,
                        STException.STExceptionCode.PASSWORD_MUST_BE_PRESENTED,
                        -> {
                            Toaster.showLong(getResString(R.string.area_protected_in_read, "area_protected_in_read"))
                        }
                        else -> {
                            Toaster.showLong(getResString(R.string.Command_failed, "Command_failed"))
                        }
                    }
                }
                return buffer
            }
        }
        return null
    }

    private fun readData(nfcTag : NFCTag?) {
        if (App.myTag != null) {
            if (App.myTag is Type5Tag) {
                try {
                    mNumberOfBytes = (App.myTag as Type5Tag).memSizeInBytes - mStartAddress
                    mBuffer = nfcTag?.readBytes(mStartAddress, mNumberOfBytes)
                } catch (e: STException) {
                    when (e.error) {
                        STException.STExceptionCode.TAG_NOT_IN_THE_FIELD -> {
                            Toaster.showLong(getResString(R.string.tag_not_in_the_field, "tag_not_in_the_field"))
                        }
                        STException.STExceptionCode.AREA_PROTECTED,
                        STException.STExceptionCode.BLOCK_PROTECTED,
                        STException.STExceptionCode.MEMORY_IS_READ_PROTECTED,
                        STException.STExceptionCode.PASSWORD_MUST_BE_PRESENTED,
                        -> {
                            Toaster.showLong(getResString(R.string.area_protected_in_read, "area_protected_in_read"))
                        }
                        else -> {
                            Toaster.showLong(getResString(R.string.Command_failed, "Command_failed"))
                        }
                    }
                } catch (e: Exception) {
                    this@DaliProgramActivity.runOnUiThread {
                        showWarnToast(getResString(R.string.read_fail, "read_fail"))
                        finish()
                    }
                }
                var actualBytesRead = 0
                val buffer = mBuffer
                if (buffer != null) {
                    App.mBuffer = buffer
                    actualBytesRead = buffer.size
                    if (actualBytesRead > 9) {
                        mProductID = getProductId(buffer)
                        if ("00-00-000-00-000" == mProductID) {
                            Toaster.showLong(getResString(R.string.the_configuration_file_is_empty, "the_configuration_file_is_empty"))
                            finish()
                            return
                        }
                        this@DaliProgramActivity.runOnUiThread {
                            if (null != parentBean) {
                                setList()
                            } else getDownJson(mProductID)
                        }
                    }
                }

                if (actualBytesRead != mNumberOfBytes) {
                    this@DaliProgramActivity.runOnUiThread {
                        Toaster.showLong(getResString(R.string.error_during_read_operation, "error_during_read_operation", actualBytesRead))
                        finish()
                    }
                }
            } else if (App.myTag is Type2Tag) {
                Log.e(aTAG, "Type2Tag")
            } else if (App.myTag is Type4Tag) {
                Log.e(aTAG, "Type4Tag")
            }
        }
    }

    private fun getProductId(mBuffer: ByteArray): String {
        var id = ""
        if (mBuffer.size >= 9) {
            id = String.format(
                Locale.CHINA,
                "%02d-%02d-%03d-%02d-%03d",
                Utils.byteToInt(mBuffer[2]),
                Utils.byteToInt(mBuffer[3]),
                BigInteger(Helper.convertByteToHexString(mBuffer[5]) + Helper.convertByteToHexString(mBuffer[4]), 16).toInt(),
                Utils.byteToInt(mBuffer[6]),
                BigInteger(Helper.convertByteToHexString(mBuffer[8]) + Helper.convertByteToHexString(mBuffer[7]), 16).toInt()
            )
        }
        return id
    }

    private var isDoWrite = false
    private var mProductID: String? = null
    private var jsonName: String? = null

    private fun getDownJson(text: String?) {
        LogUtils.e("DevLog", "---getDownJson----$text")
        jsonName = String.format("%s.json", text)
        mLocalJsonName = text
        val localFile = getFile(jsonName!!)
        if (localFile != null) {
            if (localFile.exists() && localFile.length() > 0) {
                showData(localFile)
                LogUtils.e("NFCDataActivity", "---文件存在----$jsonName")
                return
            } else {
                localFile.delete()
            }
        }
        val url: String = if (SPUtils.getInstance().getInt("server_current_type", 1) == 1) {
            String.format(
                "http://files.example?mod=io&op=api&type=ffile&sid=f-124&gid=85&filename=%s&token=YOUR_TOKEN_GID_85",
                jsonName
            )
        } else {
            String.format(
                "http://files.example?mod=io&op=api&type=ffile&sid=f-&gid=86&filename=%s&token=YOUR_TOKEN_GID_86",
                jsonName
            )
        }
        // the access token is left out of the log
        LogUtils.e("---url", url.substringBefore("&token="))
        lifecycleScope.launch {
            downJsonTask(url, this@DaliProgramActivity, jsonName, text)
        }
    }

    internal fun downJsonFile(context: Context, fileName: String, urlString: String) {
        Log.e("downJsonFile", "---下载文件链接---- $urlString")
        val downFileDialog = DownFileDialog(this@DaliProgramActivity)
        downFileDialog.setPopupGravity(Gravity.CENTER)
        downFileDialog.showPopupWindow()
        lifecycleScope.launch {
            downJsonFileTask(context, fileName, urlString, downFileDialog, this@DaliProgramActivity)
        }
    }

    internal fun getFile(fileName: String): File? {
        val fileDirectory = getExternalFilesDir("export-json")
        val fileList = fileDirectory?.listFiles()
        if (fileList != null && fileList.isNotEmpty()) {
            for (file in fileList) {
                if (file.name.contains(fileName)) {
                    return file
                }
            }
        }
        val fileDirectory1 = getExternalFilesDir("")
        val fileList1 = fileDirectory1?.listFiles()
        if (fileList1 != null && fileList1.isNotEmpty()) {
            for (file in fileList1) {
                if (file.name.contains(fileName)) {
                    return file
                }
            }
        }
        return null
    }

    private val mBleDataList: MutableList<String> = mutableListOf()
    private val mLocalFunMap: MutableMap<Int, Int> = mutableMapOf()
    //局部json
    private var mLocalJsonName: String? = null

    internal fun showData(localFile: File) {
        val jsonString = GetJsonDataUtil.getLocalJson(localFile)
        if (TextUtils.isEmpty(jsonString)) {
            Toaster.showLong(getResString(R.string.the_configuration_file_is_empty, "the_configuration_file_is_empty"))
            return
        }
        try {
            val decodeData = Base64.decode(jsonString, Base64.DEFAULT)
            val key = "CHANGEME".toByteArray(StandardCharsets.UTF_8)
            val decrypt = DesUtil.desDncrypt(decodeData, key)
            if (!TextUtils.isEmpty(decrypt)) {
                parentBean = GsonUtil.fromJson(decrypt, PowerBean::class.java)

                setLanguage()
                mBleInitCount = 0
                mBleDoType = 1
                mFunSize = getFunSize()
                mBleDataList.clear()
                readDataByAddress(0x10.toShort(), mFunSize)
            }
        } catch (e: Exception) {
            Log.e("NFCDataActivity", "showData Exception " + e.message)
        }
    }


    /**
     * 查找并返回列表中有重复 FunctionId 的对象
     */
    fun findDuplicateBeans(beanList: List<PowerFunctionBean>): Map<Int, List<PowerFunctionBean>> {
        // 创建一个映射来统计每个 FunctionId 出现的次数
        val functionIdCount = mutableMapOf<Int, MutableList<PowerFunctionBean>>()

        // 遍历列表并统计每个 FunctionId 出现的次数
        for (bean in beanList) {
            val functionId = bean.FunctionId
            if (functionIdCount.containsKey(functionId)) {
                functionIdCount[functionId]?.add(bean)
            } else {
                functionIdCount[functionId] = mutableListOf(bean)
            }
        }

        // 过滤出那些出现次数大于 1 的 FunctionId 对应的 Bean
        return functionIdCount.filter { it.value.size > 1 }
    }


    fun setItemLanguage(newItem: PowerFunctionBean, languageItem: PowerFunctionBean) {
        newItem.Others_FunctionName = languageItem.Others_FunctionName
        newItem.Others_Describe = languageItem.Others_Describe
        val newSize = newItem.ParameterItems.size - 2
        if (newSize > -1) {
            var i = 0
            while (true) {
                if (languageItem.ParameterItems.size > i) {
                    val newItemParameterItem = newItem.ParameterItems[i]
                    val parameterItem = languageItem.ParameterItems[i]
                    newItemParameterItem.Others_Name = parameterItem.Others_Name
                    newItemParameterItem.Others_Describe = parameterItem.Others_Describe
                    //状态下标比较
                    val newItemSize = newItemParameterItem.ParameterStatuses.size - 1
                    val itemSize = parameterItem.ParameterStatuses.size - 1
                    if (newItemSize > -1 && newItemSize <= itemSize) {
                        var x = 0
                        while (true) {
                            val newItemParameterStatus = newItemParameterItem.ParameterStatuses[x]
                            val parameterStatus = parameterItem.ParameterStatuses[x]
                            newItemParameterStatus.Others_StatusName = parameterStatus.Others_StatusName
                            if (x == newItemSize) {
                                break
                            }
                            x++
                        }
                    }
                }
                if (i == newSize) {
                    break
                }
                i++
            }
        }

    }


}
