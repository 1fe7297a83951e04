package com.dallatro.easysetnew.ui

import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.nfc.NfcAdapter
import android.nfc.Tag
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
import com.dallatro.easysetnew.databinding.ActivityNfcDataBinding
import com.dallatro.easysetnew.ui.dialog.DownFileDialog
import com.dallatro.easysetnew.utils.NfcVUtil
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
import java.util.Locale
import kotlinx.coroutines.launch

// NFC data screen: reads the configuration data from a tag and loads the matching JSON file.
class NFCDataActivity : BaseBindingActivity<ActivityNfcDataBinding>() {
    private var isStop = false
    private var parentBean: PowerBean? = null
    private var isHasNfc = false
    private var mUserInputPw: String? = null
    private var mBuffer: ByteArray? = null
    private var mStartAddress = 0
    private var mNumberOfBytes = 0
    private var mDoType = 0
    private var isDoWrite = false
    private var mNfcVUtil: NfcVUtil? = null
    private lateinit var aTAG: String
    private lateinit var mProductID: String

    private var mNfcAdapter: NfcAdapter? = null

    private var mPendingIntent: PendingIntent? = null
    private var mIsUseBle = false
    private lateinit var jsonName: String
    private lateinit var mLocalJsonName: String


    companion object {
        const val FILE = "file"
        fun launch(context: Context, file: File) {
            context.startActivity(Intent(context, NFCDataActivity::class.java).apply {
                putExtra(FILE, file)
            })
        }
    }

    private fun containsList(
        sourceList: List<PowerFunctionBean>,
        targetList: List<PowerFunctionBean>
    ): Boolean {
        if (targetList.isEmpty()) return true
        if (sourceList.size >= targetList.size) {
            if (sourceList.size - targetList.size >= 0) {
                for (i in 0..sourceList.size - targetList.size) {
                    if (sourceList[i].FunctionId == targetList[0].FunctionId) {
                        var control = true
                        for (index in 1 until targetList.size) {
                            if (sourceList[i + index].FunctionId != targetList[index].FunctionId
                            ) {
                                control = false
                                break
                            }
                        }
                        if (control) return true
                    }
                    if (i == sourceList.size - targetList.size) return false
                }
            }
        }
        return false
    }

    override fun onStop() {
        isStop = true
        super.onStop()
    }

    override fun onResume() {
        super.onResume()
        setViewText()
        initLock()
        if (App.mIsInputPw) {
            App.mIsInputPw = false
            mUserInputPw = App.mUserInputPw

        }

        isStop = false

        if (mNfcAdapter == null) {
            isHasNfc = false
        } else {
            if (mNfcAdapter != null) {
                mNfcAdapter!!.enableForegroundDispatch(this, mPendingIntent, null, null)
            }
            isHasNfc = true
        }
        processIntent(intent)
    }

    override fun onPause() {
        super.onPause()
        if (mNfcAdapter != null) {
            mNfcAdapter!!.disableForegroundDispatch(this)
        }
    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        setIntent(intent)
    }

    private fun processIntent(intent: Intent?) {
        if (intent == null) return
        if ((mDoType > 0 || isDoWrite) && mIsUseBle) {
            Toaster.showLong(getResString(R.string.ble_nfc_error_tip, "ble_nfc_error_tip"))
        } else {
            val intTag = intent.getParcelableExtra<Tag>(NfcAdapter.EXTRA_TAG)
            if (intTag != null) {
                lifecycleScope.launch {
                    processIntent1(intTag,this@NFCDataActivity)
                }
                setIntent(null)
            }
        }
    }

    private fun getBuffer(): ByteArray? {
        App.myTag?.let { tag ->
            val mTagUid = tag.uidString
            if (mTagUid.startsWith("E01D90")) {
                App.mIsFDW90 = true
                mNfcVUtil?.let { nfcVUtil ->
                    val mData1 = nfcVUtil.readMultipleBlock(0, 63)
                    val mData2 = nfcVUtil.readMultipleBlock(64, 63)
                    if (mData1 != null && mData2 != null) {
                        return mData1 + mData2
                    }else{
                        runOnUiThread {
                            Toaster.showLong(getResString(R.string.Command_failed, "Command_failed"))
                        }
                    }
                }
            }else if (App.myTag is Type5Tag){
                Log.e(aTAG, "Type5Tag")
                try {
                    mNumberOfBytes = tag.memSizeInBytes - mStartAddress
                    return App.myTag?.readBytes(mStartAddress, mNumberOfBytes)
                } catch (e: STException) {
                    when (e.error) {
                        STException.STExceptionCode.TAG_NOT_IN_THE_FIELD -> {
                            Toaster.showLong(getResString(R.string.tag_not_in_the_field, "tag_not_in_the_field"))
                        }
                        STException.STExceptionCode.AREA_NOT_PROTECTED,
                        STException.STExceptionCode.AREA_PROTECTED,
                        STException.STExceptionCode.AREA_LOCKED,
                        STException.STExceptionCode.RETRY_READ,
                        STException.STExceptionCode.BLOCKED_READ ->{
                            Toaster.showLong(getResString(R.string.area_protected_in_read, "area_protected_in_read"))
                        }
                        else ->{
                            Toaster.showLong(getResString(R.string.Command_failed, "Command_failed"))
                        }
                    }
                }
            }
        }
        return null
    }

    fun readData(nfcTag: NFCTag?) {
        App.myTag?.let { tag ->
            val mTagUid = tag.uidString
            if (mTagUid.startsWith("E01D90")) {
                mNfcVUtil?.let { nfcVUtil ->
                    val mData1 = nfcVUtil.readMultipleBlock(0, 63)
                    val mData2 = nfcVUtil.readMultipleBlock(64, 63)
                    if (mData1 != null && mData2 != null) {
                        mBuffer = mData1 + mData2
                    } else {
                        runOnUiThread {
                            Toaster.showLong(
                                String.format(
                                    Locale.CHINA,
                                    getResString(
                                        R.string.error_during_read_operation,
                                        "error_during_read_operation"
                                    ), 0
                                )
                            )
                        }
                    }
                }
                mBuffer?.let {
                    App.mBuffer = mBuffer
                    if (mBuffer!!.size > 9) {
                        mProductID = getProductId(mBuffer!!)
                        if ("00-00-000-00-000" == mProductID) {
                            Toaster.showLong(
                                getResString(
                                    R.string.the_configuration_file_is_empty,
                                    "the_configuration_file_is_empty"
                                )
                            )
                            finish()
                            return
                        }

                        runOnUiThread {
                            if (parentBean != null) {
                                setList()
                            } else {
                                getDownJson(mProductID)
                            }
                        }
                    }
                }
            } else {
                if (tag is Type5Tag) {
                    try {
                        mNumberOfBytes = tag.memSizeInBytes - mStartAddress
                        mBuffer = nfcTag?.readBytes(mStartAddress, mNumberOfBytes)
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

                            STException.STExceptionCode.RETRY_READ,
                            STException.STExceptionCode.BLOCKED_READ,
                            STException.STExceptionCode.AREA_PROTECTED,
                            STException.STExceptionCode.AREA_LOCKED,
                            STException.STExceptionCode.AREA_NOT_PROTECTED -> {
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
                    } catch (e: Exception) {
                        runOnUiThread {
                            showWarnToast(
                                getResString(
                                    R.string.read_fail,
                                    "read_fail"
                                )
                            )
                            finish()
                        }
                    }
                    var count = 0
                    if (mBuffer != null) {
                        App.mBuffer = mBuffer
                        if (mBuffer!!.size > 9) {
                            mProductID = getProductId(mBuffer!!)
                            if ("00-00-000-00-000" == mProductID) {
                                Toaster.showLong(
                                    getResString(
                                        R.string.the_configuration_file_is_empty,
                                        "the_configuration_file_is_empty"
                                    )
                                )
                                finish()
                                return
                            }

                            runOnUiThread {
                                if (parentBean != null) {
                                    setList()
                                } else {
                                    getDownJson(mProductID)
                                }
                            }
                        }

                        count = mBuffer!!.size
                    }
                    if (count != mNumberOfBytes) {
                        runOnUiThread {
                            Toaster.showLong(
                                getResString(
                                    R.string.error_during_read_operation,
                                    "error_during_read_operation", count
                                )
                            )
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
    }

    private fun getProductId(buffer: ByteArray): String {
        return if (buffer.size > 9) {
            val deviceModel =
                Helper.convertByteToHexString(buffer[5]) + Helper.convertByteToHexString(buffer[4])
            val boardModel =
                Helper.convertByteToHexString(buffer[8]) + Helper.convertByteToHexString(buffer[7])
            String.format(
                Locale.CHINA, "%02d-%02d-%03d-%02d-%03d",
                Utils.byteToInt(buffer[2]),
                Utils.byteToInt(buffer[3]),
                BigInteger(deviceModel, 16).toInt(),
                Utils.byteToInt(buffer[6]),
                BigInteger(boardModel, 16).toInt()
            )
        } else {
            ""
        }
    }

    private fun getDownJson(id: String) {
        LogUtils.e("DevLog","---getDownJson----$id")
        jsonName = String.format("%s.json", id)
        mLocalJsonName = id
        val file = getFile(jsonName)
        if (file != null) {
            if (file.exists() && file.length() > 0) {
                showData(file)
                LogUtils.e("NFCDataActivity", "---文件存在----$jsonName")
                return
            } else {
                file.delete()
            }
        }
        val url =
            if (SPUtils.getInstance().getInt("server_current_type", 1) == 1) {
                String.format(
                    "http://downloads.example?mod=io&op=api&type=ffile&sid=f-124&gid=85&filename=%s&token=YOUR_TOKEN_1",
                    jsonName
                )
            } else {
                String.format(
                    "http://downloads.example?mod=io&op=api&type=ffile&sid=f-&gid=86&filename=%s&token=YOUR_TOKEN_2",
                    jsonName
                )
            }
        // the access token is left out of the log
        LogUtils.e("---url", url.substringBefore("&token="))
        lifecycleScope.launch {
            getDownJson1(url,this@NFCDataActivity,jsonName,id)
        }
    }

    private fun downJsonFile(context: Context, fileName: String, url: String) {
        Log.e("downJsonFile", "---下载文件链接---- " + url.substringBefore("&token="))
        val downFileDialog = DownFileDialog(this)
        downFileDialog.setPopupGravity(Gravity.CENTER)
        downFileDialog.showPopupWindow()
        lifecycleScope.launch { downJsonFile1(context,fileName,url,downFileDialog,this@NFCDataActivity) }
    }


    private fun getFile(fileName: String): File? {
        var files = this.getExternalFilesDir("export-json")?.listFiles()
        if (!files.isNullOrEmpty()) {
            for (file in files) {
                if (file.name.contains(fileName)) return file
            }
        }
        files = this.getExternalFilesDir("")?.listFiles()
        if (!files.isNullOrEmpty()) {
            for (file in files) {
                if (file.name.contains(fileName)) return file
            }
        }
        return null
    }
}
