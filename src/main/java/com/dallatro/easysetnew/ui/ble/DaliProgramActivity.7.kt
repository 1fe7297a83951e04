package com.dallatro.easysetnew.ui.ble

import android.content.Context
import android.content.Intent
import android.text.TextUtils
import android.view.View

import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.ContextCompat
import com.dallatro.easysetnew.App
import com.dallatro.easysetnew.R
import com.dallatro.easysetnew.base.BaseBindingActivity
import com.dallatro.easysetnew.data.EventBusBean
import com.dallatro.easysetnew.data.PowerFunctionBean
import com.dallatro.easysetnew.databinding.ActivityDaliProgramBinding
import com.dallatro.easysetnew.ui.NFCDataActivity
import com.dallatro.easysetnew.ui.dialog.PasswordDialog
import com.dallatro.easysetnew.utils.KotlinUtils
import com.hjq.toast.Toaster

import java.io.File

import org.greenrobot.eventbus.EventBus
import razerdp.widget.QuickPopup

class DaliProgramActivity :
    BaseBindingActivity<ActivityDaliProgramBinding>() {

    // 写数据dialog  弹窗
    private var writeDialog: QuickPopup? = null
    private var mIsUseLocalJsonFile = false
    var mFunctionList: MutableList<PowerFunctionBean> =
        ArrayList()//用来在修改了之后,新增和修改其中的数据

    private var mProductID: String? = null
    private var mUserPwType = 0  // 0没有触发 1 普通用户  2 超级用户
    private var mUserInputPw: String? = null  // 用户输入密码
    private var mUserOldPw: String? = null  // 用户之前的密码
    private var mUserNewPw: String? = null  // 用户新的密码
    private var mIsUseBle = false // 是否使用蓝牙 进行修改
    private var misGetProductId = false // 蓝牙情况下才需要
    private var mDT62List: List<PowerFunctionBean> = listOf() //配置的功能绑定列表

    companion object {
        fun launch(context: Context, file: File) {
            val intent = Intent(context, NFCDataActivity::class.java)
            intent.putExtra("file", file)
            context.startActivity(intent)
        }
    }


    /**
     * FunctionId  功能Id
     * ParamRow    功能项
     *
     * 错误规则：
     * 当通过FunctionId + ParamRow 找到对应的功能
     * 并得到该功能对应的 非波段时不能看到这个功能
     *
     *
     * 0.找到绑定关系中对应的枚举值ID范围
     * 1.通过NFC中的功能的ID+功能项 找到UI
     * 2.判断是否存在有变化的
     * 3.不存在变化的 直接不显示
     * 4.存在变化的 并且判断出来的值 在枚举范围内才显示
     *
     */
    fun filterList() {
        // 不存在绑定关系
        if (mDT62List.isEmpty()) {
            return
        }
        //进行过滤规则
        for (downBean in mDT62List) {
            // 没有绑定的关系直接过滤不处理
            val mRelatedEnumParam = com.dallatro.easysetnew.data.RelatedEnumParam ?: continue
            // 获取需要过滤的FunctionId 和 ParamRow
            val mFunctionId = mRelatedEnumParam.FunctionId
            val mParamRow = mRelatedEnumParam.ParamRow
            val mEnumValues = mRelatedEnumParam.EnumValues

            for (function in mFunctionList) {
                // 找到对应的功能块
                if (mFunctionId != function.FunctionId) continue
                // If ParamRow is out of range, this function is skipped and the next one with the
                // same FunctionId is tried.
                if (function.ParameterItems.size > mParamRow) {
                    val item = function.ParameterItems[mParamRow]
                    val value =
                        if (TextUtils.isEmpty(item.editValue)) item.CurrentValue else item.editValue
                    // 当前的值 不包含在枚举值范围内，直接过滤
                    if (!mEnumValues.contains(value.toInt())) {
                        // This removes every entry with downBean's FunctionId, not only the first.
                        mFunctionList.removeIf { it.FunctionId == downBean.FunctionId }
                    } else {
                        // 检查是否已经添加过，防止重复添加
                        val isDuplicate = mFunctionList.any {
                            it.FunctionId == downBean.FunctionId
                        }
                        if (!isDuplicate) {
                            mFunctionList.add(downBean)
                        }
                    }
                    // Only the first function with a valid ParamRow decides the outcome.
                    break
                }
            }
        }
    }


    // 显示警告  写数据失败的提示
    private fun showWriteErrorTip() {
        // View updates are posted to the UI thread, so this can be called from any thread.
        runOnUiThread {
            val tvTitle = writeDialog?.findViewById<AppCompatTextView>(R.id.tv_title)
            if (tvTitle != null) {
                tvTitle.text =
                    getResString(
                        R.string.write_fail,
                        "write_fail",
                        getResString(R.string.write_data_error, "write_data_error")
                    ) // 写入失败,无法验证的数据!
                tvTitle.setTextColor(ContextCompat.getColor(this, R.color.red))
            }
            Toaster.showLong(getResString(R.string.write_fail_tip, "write_fail_tip"))
        }
    }


    //已经识别出数据，自动写入
    private fun autoWrite() {
        // Over BLE the product ID is requested first (event code 4), and the write waits until
        // misGetProductId is set.
        if (mIsUseBle && !misGetProductId) {
            EventBus.getDefault().post(EventBusBean(4, null))  //获取一次厂商ID
            return
        }

        //如果使用蓝牙就不进行下面的步骤了
        var mBuffer: ByteArray? = null
        if (!mIsUseBle) {
            mBuffer = getBuffer()
            if (mBuffer == null) {
                showWriteErrorTip()
                return
            }
            // An empty buffer is treated the same as a null one.
            if (mBuffer?.size == 0) {
                showWriteErrorTip()
                return
            }


            var mIsChangePw = true
            val useId = getUserPw(mBuffer)
            val productId = getProductId(mBuffer)
            // An empty product ID never counts as a match, even when mProductID is also empty.
            val isSameProduct = !TextUtils.isEmpty(productId) && productId == mProductID

            //全局使用
            App.mBuffer = mBuffer

            // A tag from a different product is never written.
            if (!isSameProduct) {
                runOnUiThread {
                    val ivLoading = writeDialog?.findViewById<AppCompatImageView>(R.id.iv_loading)
                    ivLoading?.visibility = View.VISIBLE
                    val tvTitle = writeDialog?.findViewById<AppCompatTextView>(R.id.tv_title)
                    tvTitle?.text =
                        getResString(R.string.nfc_write_operation, "nfc_write_operation")
                    tvTitle?.setTextColor(ContextCompat.getColor(this, R.color.white_black))
                }
                Toaster.showLong(getResString(R.string.error_tip3, "error_tip3"))
                //不是完全一样的需要重新写入密码，类似于之前的 维修的模式
                return
            }


            if (mIsUseLocalJsonFile) {
                val isSuccess = setFunAddress(mBuffer)
                if (!isSuccess) {
                    return
                }
            }

            //用来判断密码是否需要写入，如果密码相同就不需要写入了二次了
            if (!TextUtils.isEmpty(useId)) {
                // Both values mean no password is set, so the user is never prompted.
                if (useId == "16777215" || useId == "000000") {
                    mIsChangePw = false
                } else if (mUserPwType > -1) {
                    // Both user types need the stored old password to equal the tag's password
                    // before the rewrite can be skipped.
                    if (mUserPwType == 1 && !TextUtils.isEmpty(mUserOldPw) && mUserOldPw == useId) {
                        mIsChangePw = false
                    } else if (mUserPwType == 2 && !TextUtils.isEmpty(
                            mUserOldPw
                        ) && mUserOldPw == useId
                    ) {
                        mIsChangePw = false
                    }
                }

            }


            if (mIsChangePw) {
                //进行输入密码  代表使用的有非默认密码
                if (TextUtils.isEmpty(mUserInputPw)) {
                    runOnUiThread {
                        val mPassword = PasswordDialog(this@DaliProgramActivity)
                        mPassword.setOnCheckPwListener { pw ->
                            if (!TextUtils.isEmpty(pw)) {
                                mUserInputPw = pw
                                mPassword.dismiss()
                            }
                        }
                        mPassword.showPopupWindow()
                    }
                    // The dialog only stores mUserInputPw. The write does not resume from here, so
                    // autoWrite has to run again.
                    return
                }

                //密码和载入数据的密码是否一致，一致就进行写入保存

                if (mUserInputPw != useId) {
                    runOnUiThread {
                        showWarnToast(getResString(R.string.password_error, "password_error")) // "密码错误"
                        val mPassword = PasswordDialog(this@DaliProgramActivity)
                        mPassword.setOnCheckPwListener { pw ->
                            if (!TextUtils.isEmpty(pw)) {
                                mUserInputPw = pw
                                mPassword.dismiss()
                            }
                        }
                        mPassword.showPopupWindow()
                    }
                    // A wrong password aborts and asks again. The new input is checked on the next
                    // autoWrite call.
                    return
                }

            }
        }

        // On the BLE path mBuffer stays null and writeUserPw returns at once.
        writeUserPw()
        writeNfcData(mBuffer)

    }


    private fun writeUserPw() {
        if (mIsUseBle)
            return

        //有重新写密码的触发
        if (mUserPwType > -1) {
            if (mUserNewPw == null || mUserNewPw == "") {
                // An empty new password falls back to 16777215, the same value autoWrite treats as
                // "no password".
                mUserNewPw = "16777215"
            }
            // toInt(10) throws on input that is not decimal digits.
            val pwValue = mUserNewPw!!.toInt(10)
            // Example: "16777215" becomes 0xFFFFFF, giving "ffffff", and 255 is padded to
            // "0000ff". Any value above 16777215 gives more than six hex digits and fails the
            // length check, so nothing is written.
            val pwStr = pwValue.toString(16).padStart(6, '0')
            if (pwStr.length == 6) {
                // The tag bytes at 11 are written only if writePassword(11, false) succeeds.
                // Resetting mUserPwType to -1 then stops a later call from writing again.
                if (writePassword(11, false)) {
                    App.myTag?.writeBytes(11, KotlinUtils.hexStringToByteArray(pwStr))
                    mUserPwType = -1
                }

            }
        }
    }
}
