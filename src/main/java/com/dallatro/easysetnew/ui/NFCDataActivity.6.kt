package com.dallatro.easysetnew.ui

import android.content.Context
import android.content.Intent
import android.text.TextUtils
import android.view.View
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.ContextCompat
import androidx.lifecycle.lifecycleScope
import com.dallatro.easysetnew.App
import com.dallatro.easysetnew.R
import com.dallatro.easysetnew.base.BaseBindingActivity
import com.dallatro.easysetnew.data.EventBusBean
import com.dallatro.easysetnew.data.PowerFunctionBean
import com.dallatro.easysetnew.databinding.ActivityNfcDataBinding
import com.dallatro.easysetnew.ui.dialog.PasswordDialog
import com.dallatro.easysetnew.utils.KotlinUtils
import com.hjq.toast.Toaster
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import org.greenrobot.eventbus.EventBus
import razerdp.widget.QuickPopup
import java.io.File
import java.io.Serializable

class NFCDataActivity : BaseBindingActivity<ActivityNfcDataBinding>() {

    var writeDialog: QuickPopup? = null
    var mFunctionList = mutableListOf<PowerFunctionBean>()
    private var mProductID: String? = null
    private var mIsUseBle = false
    //是否以本地Json为功能地址做参考 作为NFC或Ble写数据依据
    private var mIsUseLocalJsonFile = false
    private var mUserInputPw: String? = null //用户输入的写数据密码
    private var mUserOldPw: String? = null //用户原始密码
    private var mUserNewPw: String? = null //用户新密码
    // 密码修改类型，-1 表示不修改密码
    private var mUserPwType = 0

    var mWriteFailNum = 0
    /**
     * This can be called from a background thread, so the UI changes are posted to the UI thread.
     */
    private fun showWriteErrorTip() {
        runOnUiThread{
            writeDialog?.findViewById<AppCompatTextView>(R.id.tv_title)?.run {
                text = getResString(R.string.write_fail,"write_fail", getResString(R.string.write_data_error,"write_data_error"))
                setTextColor(ContextCompat.getColor(this@NFCDataActivity, R.color.red))
            }
            Toaster.showLong(getResString(R.string.write_fail_tip,"write_fail_tip"))
        }
    }


    private var misGetProductId = false
    private val mWriteList = mutableListOf<PowerFunctionBean>()
    private var mHasSendCount = 0

    companion object {
        /**
         * The file is passed as a Serializable extra under the key "file".
         */
        fun launch(context: Context, file: File) {
            val starter = Intent(context, NFCDataActivity::class.java)
            starter.putExtra("file", file as Serializable)
            context.startActivity(starter)
        }
    }

    fun autoWrite() {

        //BLE写数据
        if (mIsUseBle) {
            // BLE writes wait for the product ID reply. Only selected functions are queued, and
            // the send counter restarts at 0.
            if (misGetProductId) {
                mWriteList.clear()
                for (bean in mFunctionList) {
                    if (bean.isSelect) {
                        mWriteList.add(bean)
                    }
                }
                mHasSendCount = 0
                sendBleData()
            } else {


                //未响应productId重新发送请求
                EventBus.getDefault().post(EventBusBean(4, null))
            }
            return
        }


        //读取实际要写的数据，匹对真实要写的数据密码，错误会有提示
        var mBuffer: ByteArray? = null
        var realPw: String? = ""
        var isPidOk = false
        if (!mIsUseBle) {



            // Only the first attempt reads and parses the tag. The buffer is cached in App.mBuffer
            // for retries.
            if (mWriteFailNum == 0) {
                mBuffer = getBuffer()
                if (mBuffer == null || mBuffer.isEmpty()) {
                    return
                }
                realPw = getUserPw(mBuffer)
                val productId = getProductId(mBuffer)
                // The tag's product ID must be non-empty and equal mProductID before anything is
                // written.
                isPidOk = !TextUtils.isEmpty(productId) && productId == mProductID
                App.mBuffer = mBuffer
            } else {
                mBuffer = App.mBuffer
            }
            runOnUiThread{
                writeDialog?.findViewById<AppCompatImageView>(R.id.iv_loading)?.visibility =
                    View.VISIBLE
                writeDialog?.findViewById<AppCompatTextView>(R.id.tv_title)?.run {
                    text = getResString(R.string.programming_tip,"programming_tip")
                }
                writeDialog?.findViewById<AppCompatTextView>(R.id.tv_title)
                    ?.setTextColor(ContextCompat.getColor(this, R.color.white_black))
            }


            if (!isPidOk) {
                Toaster.showLong(getResString(R.string.error_tip3,"error_tip3"))
                return
            }





            //未启用提前解析Json
            if (mIsUseLocalJsonFile) {
                //写数据密码地址写入失败则返回
                if (mBuffer != null && !setFunAddress(mBuffer)) return
            }
            var needInput = true
            //之前未发现因验证码错误写入失败，在密码正确的情况下访问正常
            if (mWriteFailNum == 0) {
                if (!TextUtils.isEmpty(realPw)) {
                    //不是出厂密码
                    if (realPw != "16777215" && realPw != "000000") {
                        //若需要修改密码且匹配旧密码成功
                        if (mUserPwType > -1) {
                            // Changing the password (type 1 or 2) skips the prompt only when the
                            // entered old password equals the one stored on the tag.
                            if ((mUserPwType == 1 && !TextUtils.isEmpty(mUserOldPw) && mUserOldPw == realPw) ||
                                (mUserPwType == 2 && !TextUtils.isEmpty(mUserOldPw) && mUserOldPw == realPw)
                            ) {
                                needInput = false
                            }
                        }
                    } else needInput = false
                }
                if (needInput) {
                    if (TextUtils.isEmpty(mUserInputPw)) {
                        runOnUiThread {
                            var dialog = PasswordDialog(this)
                            dialog.setOnCheckPwListener( { pw->
                                if (!TextUtils.isEmpty(pw)) {
                                    mUserInputPw = pw
                                    dialog.dismiss()
                                }
                            })
                            dialog.showPopupWindow()
                        }
                        // The dialog only stores the password. Writing resumes on the next
                        // autoWrite call, which compares it with the tag.
                        return
                    } else {
                        // A wrong stored password is kept and the dialog is shown again.
                        if (mUserInputPw != realPw) {
                            runOnUiThread {
                                showWarnToast(getResString(R.string.password_error,"password_error"))
                                val dialog = PasswordDialog(this)
                                dialog.setOnCheckPwListener({ pw ->
                                    if (!TextUtils.isEmpty(pw)) {
                                        mUserInputPw = pw
                                        dialog.dismiss()
                                    }
                                })
                                dialog.showPopupWindow()
                            }
                            return
                        }
                    }
                }
            }
        }

        //开启写入流程
        if (mWriteFailNum == 0) {
            // The password is written only on the first attempt, not on retries.
            writeUserPw()
        }


        var allData = mBuffer
        // The NFC write runs on the IO dispatcher, off the UI thread.
        lifecycleScope.launch(Dispatchers.IO) {
            writeNfcData(
                allData!!
            )
        }
    }



    private fun writeUserPw() {
        if (!mIsUseBle && mUserPwType > -1) {
            // An empty new password falls back to 16777215, the decimal value of FFFFFF, so the
            // tag gets the factory password.
            if (mUserNewPw == null || mUserNewPw == "") mUserNewPw = "16777215" //十六进制FFFFFF
            // The user enters the password in decimal, and it is stored as 6 hex digits. For
            // example, "123456" becomes 1e240, which is padded to "01e240".
            var pw = mUserNewPw!!.toInt(10).toString(16)
            pw = pw.padStart(6, '0') //十六进制不足6位前面补0
            // Values above 16777215 give 7 or more hex digits and are never written.
            if (pw.length == 6) {
                if (writePassword(11, false)) {
                    App.myTag?.writeBytes(11, KotlinUtils.hexStringToByteArray(pw))
                    // Setting -1 marks the password change as done, so later calls skip it.
                    mUserPwType = -1
                }
            }
        }
    }




}
