package com.dallatro.easysetnew.ui

import android.content.Context
import android.text.TextUtils
import android.util.Base64
import android.util.Log
import android.view.Gravity
import androidx.lifecycle.lifecycleScope
import com.blankj.utilcode.util.LogUtils
import com.blankj.utilcode.util.SPUtils
import com.dallatro.easysetnew.R
import com.dallatro.easysetnew.base.BaseBindingActivity
import com.dallatro.easysetnew.data.PowerBean
import com.dallatro.easysetnew.data.PowerFunctionBean
import com.dallatro.easysetnew.databinding.ActivityNfcBinding
import com.dallatro.easysetnew.ui.ble.BleToNfcStepFragment
import com.dallatro.easysetnew.ui.dialog.DownFileDialog
import com.dallatro.easysetnew.utils.DesUtil
import com.dallatro.easysetnew.utils.GetJsonDataUtil
import com.dallatro.easysetnew.utils.Utils
import com.hjq.toast.Toaster
import com.st.st25sdk.Helper
import java.io.File
import java.math.BigInteger
import java.net.URL
import java.util.Locale
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import rxhttp.wrapper.utils.GsonUtil

class NFCActivity : BaseBindingActivity<ActivityNfcBinding>() {


    private var parentBean: PowerBean? = null
    private var mBuffer: ByteArray? = null
    private var powerFunctionBean: PowerFunctionBean? = null
    private var mMaxElectricity = 0
    var mJsonProductId = ""
    var mProductID = ""
    private var mDevType = "0"
    var mBleToNfcFragment: BleToNfcStepFragment? = null
    private var mPwmCurrentAddress = 0

    private val mDutyCycleArray = mutableListOf<Float>()
    private val mElectricArray = mutableListOf<Float>()

    /**
     * 读取本地配置文件中的产品ID及参数
     * @param file File
     */
    fun getJsonPID(file: File) {
        val keyTemp = "DES_KEY_PLACEHOLDER"
        val key = keyTemp.substring(0, 8)
        val localJson: String?
        localJson = GetJsonDataUtil.getLocalJson(file)
        if (TextUtils.isEmpty(localJson)) {
            Toaster.showLong(getViewTextOrNull("nfc_tip4") ?: getString(R.string.nfc_tip4))
            mJsonProductId = ""
        }

        try {
            val decodeStr = Base64.decode(localJson, Base64.DEFAULT)
            val keyBytes = key.toByteArray()
            val result = DesUtil.desDncrypt(decodeStr, keyBytes)
            if (!TextUtils.isEmpty(result)) {
                parentBean = GsonUtil.fromJson(result, PowerBean::class.java)
                if (parentBean != null) {
                    mDevType = if (parentBean!!.DeviceType != null) parentBean!!.DeviceType else "0"
                    mBleToNfcFragment?.setParentBean(parentBean)
                    mBleToNfcFragment?.setMDevType(mDevType)
                    if (parentBean?.SupportPages != null) {
                        runOnUiThread {
                            for (powerFunctionBean in parentBean!!.SupportPages) {
                                if (!TextUtils.isEmpty(powerFunctionBean.FunctionName) && powerFunctionBean.FunctionName.contains(
                                        "设备信息"
                                    )
                                ) {
                                    if (powerFunctionBean.ParameterItems != null) {
                                        for (parameterItemBean in powerFunctionBean.ParameterItems) {
                                            if (TextUtils.isEmpty(parameterItemBean.Name)) {
                                                continue
                                            }
                                            if (parameterItemBean.Name.contains("配置号")) {
                                                mJsonProductId =
                                                    parameterItemBean.CurrentValue
                                                binding.tvProductId.text = mJsonProductId
                                                mBleToNfcFragment?.setLocalJsonProductId(mJsonProductId)
                                            }
                                        }
                                    }
                                } else if (powerFunctionBean.FunctionId == 0xff08) {
                                    // 取值为 12800 的下一项作为 PWM 电流地址
                                    var j = 0
                                    var index = 0
                                    for (parameterItemBean1 in powerFunctionBean.ParameterItems) {
                                        println("index: $index, value: $parameterItemBean1")
                                        if (parameterItemBean1.CurrentValue == "12800") {
                                            j = index + 1
                                            break
                                        }
                                        index++
                                    }
                                    if (powerFunctionBean.ParameterItems.size > j) {
                                        val currentValue =
                                            powerFunctionBean.ParameterItems[j].CurrentValue
                                        if (currentValue.isNotEmpty()) {
                                            mPwmCurrentAddress = currentValue.toInt()
                                        }
                                    }
                                }
                                if (powerFunctionBean.FunctionId == 0x3200) {
                                    this@NFCActivity.powerFunctionBean = powerFunctionBean
                                    val size = powerFunctionBean.ParameterItems.size
                                    var currentV = 0
                                    for (parameterItemBean2 in powerFunctionBean.ParameterItems) {
                                        if (size > 4) {
                                            if (currentV == size - 2) {
                                                mMaxElectricity =
                                                    parameterItemBean2.CurrentValue.toInt()
                                            }
                                        } else if (size == 4) {
                                            if (currentV == 2) {
                                                mMaxElectricity =
                                                    parameterItemBean2.CurrentValue.toInt()
                                            }
                                        }
                                        currentV++
                                    }
                                    val parameterItemBeans =
                                        powerFunctionBean?.ParameterItems
                                    if (parameterItemBeans != null) {
                                        var i = 0
                                        for (parameterItemBean3 in parameterItemBeans) {
                                            if (i == 1) {
                                                parameterItemBean3.MaxValue =
                                                    mMaxElectricity.toString()
                                            }
                                            val currentValue =
                                                parameterItemBean3.CurrentValue
                                            if (!TextUtils.isEmpty(currentValue)) {
                                                val current = currentValue.toFloat()
                                                if (i > 1 && i < size - 1) {
                                                    if (i % 2 == 0) {
                                                        mDutyCycleArray.add(current)
                                                    } else {
                                                        mElectricArray.add(current)
                                                    }
                                                }
                                            }
                                            i++
                                        }
                                    }
                                }
                            }
                        }
                    }

                }
            }

        } catch (e: java.lang.Exception) {
            LogUtils.e(
                "NFCActivity",
                "showData Exception ${e.message}"
            )
            mJsonProductId = ""

        }
    }

    /*获取 产品ID, 格式: 00-00-000-00-000 */
    private fun getProductId(mBuffer: ByteArray): String {
        var productId = ""
        if (mBuffer.size > 9) {
            val unIndex =
                Helper.convertByteToHexString(mBuffer[5]) + Helper.convertByteToHexString(mBuffer[4])
            val dimIndex =
                Helper.convertByteToHexString(mBuffer[8]) + Helper.convertByteToHexString(mBuffer[7])
            productId = String.format(
                Locale.CHINA,
                "%02d-%02d-%03d-%02d-%03d",
                Utils.byteToInt(mBuffer[2]),
                Utils.byteToInt(mBuffer[3]),
                BigInteger(unIndex, 16).toInt(),
                Utils.byteToInt(mBuffer[6]),
                BigInteger(dimIndex, 16).toInt()
            )
        }
        return productId
    }

    /*将产品ID转为字节数组*/
    fun productIdToBytes(productId: String): ByteArray {
        val ids = productId.split("-")
        val results = ByteArray(7)
        if (ids.size == 5) {
            results[0] = ids[0].toByte(10)
            results[1] = ids[1].toByte(10)
            val unIndexBytes = Utils.shortToByteBig(ids[2].toShort())
            results[2] = unIndexBytes[1]
            results[3] = unIndexBytes[0]
            results[4] = ids[3].toByte(10)
            val dimIndexBytes = Utils.shortToByteBig(ids[4].toShort())
            results[5] = dimIndexBytes[1]
            results[6] = dimIndexBytes[0]
        }
        return results
    }

    /*下载云端数据 xxx.json */
    fun getDownJson(name: String) {
        LogUtils.e("Taiga", "---getDownJson----$name")
        val fileName = java.lang.String.format("%s.json", name)
        val aFile = getFile(fileName)
        if (aFile != null) {
            if (aFile.exists() && aFile.length() > 0) {
                showData(aFile)
                LogUtils.e("NFCDataActivity", "---文件存在----$fileName")
                return
            } else {
                aFile.delete()
            }
        }
        var httpApi = ""
        val type = SPUtils.getInstance().getInt("server_current_type", 1)
        if (type == 1) {
            httpApi = java.lang.String.format(
                "https://download.example?mod=io&op=api&type=ffile&sid=f-124&gid=85&filename=%s&token=YOUR_TOKEN_HERE",
                fileName
            )
        } else {
            httpApi = java.lang.String.format(
                "https://download.example?mod=io&op=api&type=ffile&sid=f-&gid=86&filename=%s&token=YOUR_SECOND_TOKEN_HERE",
                fileName
            )
        }
        LogUtils.e("---url", httpApi.substringBefore("&token="))
        lifecycleScope.launch {
            downJsonFile(this@NFCActivity, fileName, httpApi)
        }
    }

    /*根据urL 下载文件*/
    fun downJsonFile(context: Context, name: String, url: String) {
        Log.e("downJsonFile", "---下载文件链接---- $url")
        val downFileDialog = DownFileDialog(this)
        downFileDialog.setPopupGravity(Gravity.CENTER)
        downFileDialog.showPopupWindow()
        lifecycleScope.launch {
            try {
                val file = withContext(Dispatchers.IO) {
                    val target = File(context.getExternalFilesDir("export-json"), name)
                    URL(url).openStream().use { input ->
                        target.outputStream().use { output -> input.copyTo(output) }
                    }
                    target
                }
                showData(file)
            } catch (e: java.lang.Exception) {
                Log.e("downJsonFile", "download Exception " + e.message)
            } finally {
                downFileDialog.dismiss()
            }
        }
    }

    fun getFile(name: String): File? {
        var fac = getExternalFilesDir("export-json")
        if (fac != null) {
            val files = fac.listFiles()
            if (!files.isNullOrEmpty()) {
                for (file in files) {
                    if (file.name.contains(name)) {
                        return file
                    }
                }
            }
        }
        fac = getExternalFilesDir("")
        if (fac != null) {
            val files = fac.listFiles()
            if (!files.isNullOrEmpty()) {
                for (file in files) {
                    if (file.name.contains(name)) {
                        return file
                    }
                }
            }
        }
        return null
    }

    /*获取配置文件*/
    fun showData(file: File) {
        val localJson: String?
        localJson = GetJsonDataUtil.getLocalJson(file)
        if (TextUtils.isEmpty(localJson)) {
            Toaster.showLong(
                getViewTextOrNull("the_configuration_file_is_empty")
                    ?: getString(R.string.the_configuration_file_is_empty)
            )
            return
        }

        try {
            val decodeStr = Base64.decode(localJson, Base64.DEFAULT)
            val keyBytes = "DES_KEY_PLACEHOLDER".substring(0, 8).toByteArray()
            val result = DesUtil.desDncrypt(decodeStr, keyBytes)
            if (!TextUtils.isEmpty(result)) {
                parentBean = GsonUtil.fromJson(result, PowerBean::class.java)
                if (parentBean != null) {
                    mDevType = if (TextUtils.isEmpty(parentBean?.DeviceType)) "0" else parentBean!!.DeviceType
                    checkFunSum()
                }
            } else if (file.delete()) {
                if (!TextUtils.isEmpty(mProductID)) {
                    getDownJson(mProductID)
                }
            }
        } catch (e: java.lang.Exception) {
            Log.e("NFCDataActivity", "showData Exception " + e.message)
        }
    }


}
