package com.dallatro.easysetnew.ui

import android.annotation.SuppressLint
import android.text.TextUtils
import android.util.Base64
import android.util.Log
import com.blankj.utilcode.util.GsonUtils
import com.blankj.utilcode.util.LogUtils
import com.dallatro.easysetnew.App
import com.dallatro.easysetnew.Constants
import com.dallatro.easysetnew.R
import com.dallatro.easysetnew.base.BaseBindingActivity
import com.dallatro.easysetnew.data.Lang
import com.dallatro.easysetnew.data.PowerBean
import com.dallatro.easysetnew.data.VersionBean
import com.dallatro.easysetnew.databinding.ActivityNfcBinding
import com.dallatro.easysetnew.ui.ble.BleToNfcStepFragment
import com.dallatro.easysetnew.ui.dialog.LoadingDialog
import com.dallatro.easysetnew.utils.DesUtil
import com.dallatro.easysetnew.utils.GetJsonDataUtil
import com.dallatro.easysetnew.utils.NfcVUtil
import com.dallatro.easysetnew.utils.Utils
import com.dallatro.easysetnew.utils.readByteArrayLE
import com.dallatro.easysetnew.utils.toHexString
import com.dallatro.easysetnew.utils.writeByteArrayLE
import com.dallatro.easysetnew.utils.writeInt16BE
import com.google.gson.reflect.TypeToken
import com.hjq.http.EasyHttp
import com.hjq.http.lifecycle.ApplicationLifecycle
import com.hjq.http.listener.OnDownloadListener
import com.hjq.http.model.HttpMethod
import com.st.st25sdk.STException
import com.st.st25sdk.type5.st25dvpwm.ST25DVPwmTag
import java.io.File
import java.lang.reflect.Type
import java.math.BigInteger
import rxhttp.RxHttp
import rxhttp.awaitResult
import rxhttp.toClass
import rxhttp.wrapper.utils.GsonUtil

@SuppressLint("CheckResult")
class NFCActivity : BaseBindingActivity<ActivityNfcBinding>() {

    private var mLoadingDialog: LoadingDialog? = null

    private var mPwmCurrentAddress: Int = 0

    // 电流和占空比 的拟合点
    private lateinit var mElectricArray: List<Float>
    private lateinit var mDutyCycleArray: List<Float>

    // 通过数组进行占空比的拟合
    private fun getDutyCycle(electricCurrent: Float): Float {
        if (electricCurrent == 0f) return 0f
        var lastK = 0f
        var nextK = 0f
        var lastNum = 0f
        var nextNum = 0f
        run loop@{
            mElectricArray.forEachIndexed { index, num ->
                if (electricCurrent <= num) {
                    lastK = if (index > 0) {
                        mDutyCycleArray[index - 1]
                    } else {
                        0f
                    }
                    nextK = mDutyCycleArray[index]
                    lastNum = if (index > 0) {
                        mElectricArray[index - 1]
                    } else {
                        0f
                    }
                    nextNum = num
                    return@loop
                }
            }
        }
        val c = (nextK - lastK) / (nextNum - lastNum) * (electricCurrent - lastNum) + lastK
        LogUtils.e("c", c, "electricCurrent", electricCurrent)
        return c
    }


    var mPwmTag: ST25DVPwmTag? = null   // PWM电流输出
    var mNfcVUtil: NfcVUtil? = null
    var mBleToNfcFragment: BleToNfcStepFragment? = null

    // 检测语言版本
    private suspend fun checkLanguageVersion() {
        var lv = App.languageType
        val kv = App.instance?.userMMKV
        var listJson: String? = null
        var list: List<Lang?>? = null
        if (kv != null) {
            listJson = kv.decodeString("LANGUAGE_LIST_JSON", "")
            val type: Type = object : TypeToken<List<Lang?>?>() {}.type
            list = GsonUtils.fromJson<List<Lang?>>(listJson, type)
        }
        if (!list.isNullOrEmpty()) {
            for (lang in list) {
                if (lang == null) continue
                if (lang.type == lv) {
                    if (!TextUtils.isEmpty(lang.funUrl)) {
                        //更新本地文件
                        val value = lang.value
                        val isUpdateApp = decodeLanguageFile(false, value)
                        if (!isUpdateApp) {
                            downAppFile(this@NFCActivity, lang.funUrl, lang.value, false)
                        }
                        return
                    }
                }
            }
        }
        //允许更新全部
        decodeLanguageFile(true, "")
        var appVer: String? = null
        var lastUpdateAppTime = 0L
        if (kv != null) {
            appVer = kv.decodeString(Constants.APP_LANGUAGE_FILE_VER_KEY, "1.0.0.00")
            lastUpdateAppTime = kv.decodeLong("CHECK_language_VERSION_TIME_KEY", 0L)
        }
        if (languageBean != null) {
            //有本地文件 检测时间
            val curTime = System.currentTimeMillis()
            if (Utils.isSameDay(curTime, lastUpdateAppTime)) {
                //同一天不更新
                return
            }
        }
        mLoadingDialog = LoadingDialog(this, "", true)
        mLoadingDialog?.showPopupWindow()
        RxHttp.get(Constants.LANGUAGE_LIST)
            .toClass<VersionBean>()
            .awaitResult {
                it.newVer?.let { newVerInfo ->
                    if (!TextUtils.isEmpty(newVerInfo.ver)) {
                        var newVersionName = newVerInfo.ver
                        //去掉 3
                        val versionList = newVersionName.split(".")
                        if (versionList.size > 3) {
                            newVersionName = getString(
                                R.string.ver_num, versionList[0], versionList[1], versionList[2]
                            )
                        }
                        var compare = if (TextUtils.isEmpty(appVer)) {
                            1
                        } else {
                            Utils.compareVersion(newVersionName, appVer)
                        }
                        if (compare != 1 && TextUtils.isEmpty(listJson)) {
                            compare = 1
                        }
                        val currentTimeMillis = System.currentTimeMillis()
                        val isSameDay = Utils.isSameDay(currentTimeMillis, lastUpdateAppTime)
                        if (!isSameDay) compare = 1
                        LogUtils.e("checkLanguageVersion --- app", compare, appVer, newVersionName)
                        if (compare == 1) {
                            //保存检查时间
                            App.instance?.userMMKV?.encode(
                                "CHECK_language_VERSION_TIME_KEY",
                                System.currentTimeMillis()
                            )
                            downLanguageFile(newVerInfo.url)
                        } else {
                            mLoadingDialog?.dismiss()
                        }
                    }
                }
            }.onFailure {
                // 异常回调
                LogUtils.e("checkAppVersion", it.message)
                mLoadingDialog?.dismiss()
            }
    }

    private fun downLanguageFile(url: String) {
        LogUtils.e("downLanguageFile--- app", "---下载文件链接---- $url")
        val path = getExternalFilesDir("")?.absolutePath ?: ""
        EasyHttp.download(ApplicationLifecycle.getInstance())
            .method(HttpMethod.GET)
            .file(File(path, "languageList.json"))
            .url(url)
            .listener(object : OnDownloadListener {
                override fun onDownloadStart(file: File) {
                }

                override fun onDownloadProgressChange(file: File, progress: Int) {
                }

                override fun onDownloadSuccess(file: File) {
                    mLoadingDialog?.dismiss()
                    file.apply {
                        if (this.exists() && this.length() > 0) {
                            //文件解析
                            val localJson = GetJsonDataUtil.getLocalJson(this)
                            if (!TextUtils.isEmpty(localJson)) {
                                LogUtils.e("downLanguageFile --- app", "---文件---- $localJson")
                                App.instance?.userMMKV?.encode(
                                    "LANGUAGE_LIST_JSON",
                                    localJson
                                )
                                checkLanguageMap(localJson)
                            }
                        }
                    }
                }

                override fun onDownloadFail(file: File?, e: Exception?) {
                    mLoadingDialog?.dismiss()
                    file?.apply {
                        delete()
                    }
                }

                override fun onDownloadEnd(file: File) {
                }
            }).start()
    }

    // 某一行写 控制信息
    private fun computeControlFromPeriodAndPulseWidth(
        control: ByteArray?, period: Int, pulseWidth: Int, pwmEnable: Boolean
    ) {
        if (control == null || control.size < 4) return
        control[1] = (period and 0x7f00 shr 8).toByte()
        control[0] = (period and 0x00ff).toByte()
        if (pwmEnable) { //使能高位置 1
            control[3] = (pulseWidth and 0x7f00 shr 8 or 0x80).toByte()
        } else {
            control[3] = (pulseWidth and 0x7f00 shr 8).toByte()
        }
        control[2] = (pulseWidth and 0x00ff).toByte()
    }

    @Throws(STException::class)
    private fun writeStCurrent(electricCurrent: String) {
        val blockNum: Int = (mPwmCurrentAddress / 4) // 块地址
        val page: Int = mPwmCurrentAddress % 4 // 页码
        val data = ByteArray(2)
        data.writeInt16BE(electricCurrent.toInt())
        //不成块 单独写入
        when (page) {
            0 -> {
                val block = ByteArray(4)
                block.writeByteArrayLE(data, 0, 2)
                mPwmTag?.writeBlocks(blockNum, block)
            }
            1 -> {
                val block = ByteArray(4)
                block.writeByteArrayLE(data, 0, 2)
                mPwmTag?.writeBlocks(blockNum, block)
            }
            2 -> {
                val block = ByteArray(4)
                block.writeByteArrayLE(data, 0, 2)
                mPwmTag?.writeBlocks(blockNum, block)
            }
            3 -> {
                val block = ByteArray(8)
                block.writeByteArrayLE(data, page, 2)
                mPwmTag?.writeBlocks(blockNum, block)
            }
        }
    }

    @SuppressLint("CheckResult")
    private fun writeFuDanCurrent(electricCurrent: String) {
        val blockNum: Int = (mPwmCurrentAddress / 4) // 块地址
        val page: Int = mPwmCurrentAddress % 4 // 页码
        val data = ByteArray(2)
        data.writeInt16BE(electricCurrent.toInt())
        //不成块 单独写入
        when (page) {
            0 -> {
                val block = ByteArray(4)
                block.writeByteArrayLE(data, 0, 2)
                mNfcVUtil?.writeBlock(blockNum, block)
            }
            1 -> {
                val block = ByteArray(4)
                block.writeByteArrayLE(data, 0, 2)
                mNfcVUtil?.writeBlock(blockNum, block)
            }
            2 -> {
                val block = ByteArray(4)
                block.writeByteArrayLE(data, 0, 2)
                mNfcVUtil?.writeBlock(blockNum, block)
            }
            3 -> {
                val block = ByteArray(8)
                block.writeByteArrayLE(data, page, 2)
                mNfcVUtil?.writeBlock(blockNum, block)
            }
        }
    }

    private fun readFuDanCurrent(): String? {
        val blockNum: Int = (mPwmCurrentAddress / 4) // 块地址
        val page: Int = mPwmCurrentAddress % 4 // 页码
        when (page) {
            0 -> {
                val result = mNfcVUtil?.readOneBlockByte(blockNum)
                if (result != null && result.size > 1) {
                    val value = result.readByteArrayLE(0, 2)
                    return BigInteger(value.toHexString(false), 16).toString()
                }
            }
            1 -> {
                val result = mNfcVUtil?.readOneBlockByte(blockNum)
                if (result != null && result.size > 1) {
                    val value = result.readByteArrayLE(0, 2)
                    return BigInteger(value.toHexString(false), 16).toString()
                }
            }
            2 -> {
                val result = mNfcVUtil?.readOneBlockByte(blockNum)
                if (result != null && result.size > 1) {
                    val value = result.readByteArrayLE(0, 2)
                    return BigInteger(value.toHexString(false), 16).toString()
                }
            }
            3 -> {
                val result = mNfcVUtil?.readMultipleBlock(blockNum, 1)
                if (result != null && result.size > (page + 1)) {
                    val value = result.readByteArrayLE(page, 2)
                    return BigInteger(value.toHexString(false), 16).toString()
                }
            }
        }
        return null
    }

    var languageBean: PowerBean? = null
    internal fun decodeLanguageFile(isAll: Boolean, name: String?): Boolean {
        LogUtils.e("decodeLanguageFile", "showData  $isAll ---- $name")
        val file = if (isAll) {
            getFile("${Constants.APP_LANGUAGE_FILE_NAME}.json")
        } else {
            getFile("${Constants.APP_LANGUAGE_FILE_NAME}_${name}.json")
        }
        if (file == null) {
            return false
        }
        if (!file.exists() || file.length() <= 0) {
            file.delete()
            return false
        }
        val localJson = GetJsonDataUtil.getLocalJson(file)
        if (TextUtils.isEmpty(localJson)) {
            return false
        }
        try {
            val base64Str = Base64.decode(localJson, Base64.DEFAULT)
            val keyBytes = "CHANGEME".toByteArray()
            val desUtil = DesUtil.desDncrypt(base64Str, keyBytes)
            if (!TextUtils.isEmpty(desUtil)) {
                val bean = GsonUtil.fromJson<PowerBean>(desUtil, PowerBean::class.java)
                languageBean = bean
                mBleToNfcFragment?.setLanguageBean(bean)
                return true
            }
        } catch (e: Exception) {
            Log.e("NFCDataActivity", "showData Exception ${e.message}")
        }
        return false
    }
}
