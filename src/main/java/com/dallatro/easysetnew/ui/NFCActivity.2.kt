package com.dallatro.easysetnew.ui

import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import com.blankj.utilcode.util.LogUtils
import com.dallatro.easysetnew.App
import com.dallatro.easysetnew.R
import com.dallatro.easysetnew.base.BaseBindingActivity
import com.dallatro.easysetnew.data.PowerBean
import com.dallatro.easysetnew.data.PowerFunctionBean
import com.dallatro.easysetnew.databinding.ActivityNfcBinding
import com.dallatro.easysetnew.ui.pwm.NFCPwmActivity
import com.dallatro.easysetnew.utils.NfcVUtil
import com.hjq.toast.Toaster
import com.st.st25sdk.NFCTag
import com.st.st25sdk.STException
import com.st.st25sdk.type5.Type5Tag
import com.st.st25sdk.type5.st25dvpwm.ST25DVPwmTag
import java.io.IOException
import java.util.Locale

/**
 * Reads the tag memory, copies localized texts onto the parsed product description and opens the
 * screen that fits the device and tag type.
 */
class NFCActivity : BaseBindingActivity<ActivityNfcBinding>() {
    private var parentBean: PowerBean? = null
    var languageBean: PowerBean? = null

    private var mDevType = "0"
    var mJsonProductId: String = ""

    var mNfcVUtil: NfcVUtil? = null
    var mSelectJson: Boolean = false
    var misJumpPage: Boolean = false
    private var mIsProductTest: Boolean = false
    private var mIsUseLocalJsonFile: Boolean = false

    private fun setLanguage(productId: String) {
        // Does nothing unless both beans are set. A parent bean whose SupportPages is null makes
        // the loop below throw.
        if (parentBean != null && languageBean != null) {
            languageBean?.let { languageBean ->
                var duplicateBeans: Map<Int, List<PowerFunctionBean>>? = null
                if (languageBean.SupportPages != null) {
                    duplicateBeans = findDuplicateBeans(languageBean.SupportPages!!)
                }
                parentBean?.let { parentBean ->
                    for (newItem in parentBean.SupportPages!!) {
                        var isPage = 0 //判断是否为设备信息还是 产品信息
                        // Device info is matched by prefix and product info by substring. A name
                        // containing both counts as device info.
                        if (newItem.FunctionName.startsWith("设备信息")) {
                            isPage = 1
                        } else if (newItem.FunctionName.contains("产品信息")) {
                            isPage = 2
                        }

                        var isSetLangueage = false
                        var languageList: List<PowerFunctionBean>? = null

                        // Only ordinary pages look at the material-number variants. Device-info
                        // and product-info pages always take the fallback below.
                        if (isPage == 0 && duplicateBeans?.isNotEmpty() == true && duplicateBeans.containsKey(
                                newItem?.FunctionId
                            )
                        ) {
                            languageList = duplicateBeans[newItem?.FunctionId]
                        }

                        if (languageList?.isNotEmpty() == true) {
                            for (languageItem in languageList) {
                                if (languageItem.RelatedMaterialNumbers != null) {
                                    for (relatedMaterialNumbers in languageItem.RelatedMaterialNumbers!!) {
                                        if (productId.contains(relatedMaterialNumbers)) {
                                            setItemLanguage(newItem, languageItem)
                                            isSetLangueage = true
                                            // This break only leaves the material-number loop.
                                            // Every later language entry that also matches is
                                            // applied too, so the last match wins.
                                            break
                                        }
                                    }
                                }
                            }

                        }

                        // The fallback applies the first language page of the same kind and then
                        // stops, since each branch ends in a break. If nothing matches, the page
                        // keeps no localized text.
                        if (!isSetLangueage && languageBean.SupportPages != null) {
                            for (languageItem in languageBean.SupportPages!!) {
                                if (isPage == 1 && languageItem.FunctionName.startsWith("设备信息")) {
                                    newItem?.Others_FunctionName = languageItem?.Others_FunctionName
                                    newItem?.Others_Describe = languageItem?.Others_Describe
                                    val num = newItem.ParameterItems.size - 1
                                    val num2 = languageItem.ParameterItems.size - 1
                                    // A count of -1 means the page has no parameter items, so only
                                    // the page-level name and description are copied.
                                    if (num >= 0) {
                                        // Equal item counts are paired by position. Otherwise the
                                        // else branch pairs items by Name, using the first
                                        // language item with that name.
                                        if (num == num2) {
                                            var num4 = 0
                                            if (num >= 0) {
                                                while (true) {
                                                    val bean = newItem.ParameterItems[num4]
                                                    val bean2 = languageItem.ParameterItems[num4]
                                                    bean.Others_Name = bean2.Others_Name
                                                    bean.Others_Describe = bean2.Others_Describe
                                                    val num5: Int = bean.ParameterStatuses.size - 1
                                                    val num6 = bean2.ParameterStatuses.size - 1
                                                    // Statuses are copied by position only when this
                                                    // item has no more statuses than the language item.
                                                    // Example: 3 against 2 copies none.
                                                    if (num5 >= 0 && num5 <= num6 && num5 >= 0) {
                                                        var num7 = 0
                                                        while (true) {
                                                            bean.ParameterStatuses[num7].Others_StatusName =
                                                                bean2.ParameterStatuses[num7].Others_StatusName
                                                            if (num7 != num5) {
                                                                num7++
                                                                continue
                                                            }
                                                            break
                                                        }
                                                    }
                                                    if (num4 != num) {
                                                        num4++
                                                        continue
                                                    }
                                                    break
                                                }
                                            }
                                        } else if (num >= 0) {
                                            var num8 = 0
                                            while (true) {
                                                val bean3 = newItem?.ParameterItems!![num8]
                                                // A language entry with no parameter items gives
                                                // nothing to match, so only the page-level texts
                                                // change.
                                                if (num2 >= 0) {
                                                    var num9 = 0
                                                    while (true) {
                                                        val bean4 =
                                                            languageItem.ParameterItems[num9]
                                                        if (bean3.Name == bean4.Name) {
                                                            bean3.Others_Name = bean4.Others_Name
                                                            bean3.Others_Describe =
                                                                bean4.Others_Describe
                                                            val num10 = bean3.ParameterStatuses.size - 1
                                                            val num11 = bean4.ParameterStatuses.size - 1
                                                            if (num10 >= 0 && num10 <= num11 && num10 >= 0) {
                                                                var num12 = 0
                                                                while (true) {
                                                                    bean3.ParameterStatuses[num12].Others_StatusName =
                                                                        bean4.ParameterStatuses[num12].Others_StatusName
                                                                    if (num12 != num10) {
                                                                        num12++
                                                                        continue
                                                                    }
                                                                    break
                                                                }
                                                            }
                                                            break
                                                        }
                                                        if (num9 != num2) {
                                                            num9++
                                                            continue
                                                        }
                                                        break
                                                    }
                                                }
                                                if (num8 != num) {
                                                    num8++
                                                    continue
                                                }
                                                break
                                            }
                                        }
                                    }
                                    break
                                } else if (isPage == 2 && languageItem.FunctionName.contains("产品信息")) {
                                    newItem?.Others_FunctionName = languageItem.Others_FunctionName
                                    newItem?.Others_Describe = languageItem.Others_Describe
                                    // Size minus 2 leaves the last parameter item out. The copy
                                    // runs only when the page has exactly one more item than the
                                    // language entry. Example: 5 items against 4 copies indices 0
                                    // to 3 and leaves index 4 as it is.
                                    val num13 = newItem?.ParameterItems!!.size - 2
                                    val num14 = languageItem.ParameterItems.size - 1
                                    var num15 = 0
                                    if (num13 >= 0 && num13 == num14 && num13 >= 0) {
                                        while (true) {
                                            val bean5 = newItem.ParameterItems!![num15]
                                            val bean6 = languageItem.ParameterItems[num15]
                                            bean5.Others_Name = bean6.Others_Name
                                            bean5.Others_Describe = bean6.Others_Describe
                                            val num16: Int =
                                                bean5.ParameterStatuses.size - 1
                                            val num17 = bean6.ParameterStatuses.size - 1
                                            if (num16 >= 0 && num16 <= num17 && num16 >= 0) {
                                                var num18 = 0
                                                while (true) {
                                                    bean5.ParameterStatuses[num18].Others_StatusName =
                                                        bean6.ParameterStatuses[num18].Others_StatusName
                                                    if (num18 != num16) {
                                                        num18++
                                                        continue
                                                    }
                                                    break
                                                }
                                            }
                                            if (num15 != num13) {
                                                num15++
                                                continue
                                            }
                                            break
                                        }
                                    }
                                    break
                                } else if (isPage == 0 && newItem?.FunctionId == languageItem.FunctionId) {
                                    newItem?.Others_FunctionName = languageItem?.Others_FunctionName
                                    newItem?.Others_Describe = languageItem?.Others_Describe
                                    // Size minus 2 again skips the last item, so a page needs at
                                    // least 2 items before anything is copied. Example: 4 items
                                    // against a 2-item language entry copies indices 0 and 1,
                                    // passes over 2 and never touches 3.
                                    val num19 = newItem?.ParameterItems!!.size - 2
                                    val num20 = languageItem.ParameterItems.size - 1
                                    var num21 = 0
                                    if (num19 > -1 && num19 >= 0) {
                                        while (true) {
                                            // Indices past the end of the language list are passed
                                            // over rather than read, so a shorter language entry
                                            // is allowed here.
                                            if (languageItem.ParameterItems.size > num21) {
                                                val bean7 =
                                                    newItem?.ParameterItems!![num21]
                                                val bean8 = languageItem.ParameterItems[num21]
                                                bean7.Others_Name = bean8.Others_Name
                                                bean7.Others_Describe = bean8.Others_Describe
                                                val num22: Int = bean7.ParameterStatuses.size - 1
                                                val num23 =
                                                    bean8.ParameterStatuses.size - 1
                                                if (num22 >= 0 && num22 <= num23 && num22 >= 0) {
                                                    var num24 = 0
                                                    while (true) {
                                                        bean7.ParameterStatuses[num24].Others_StatusName =
                                                            bean8.ParameterStatuses[num24].Others_StatusName
                                                        if (num24 != num22) {
                                                            num24++
                                                            continue
                                                        }
                                                        break
                                                    }
                                                }
                                            }
                                            if (num21 != num19) {
                                                num21++
                                                continue
                                            }
                                            break
                                        }
                                    }
                                    break
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    private fun goNextActivity(productId: String) {
        // Translations must be applied before parentBean is put into the bundle, or the next
        // screen gets the untranslated texts.
        setLanguage(productId)
        // Set before the tag checks, so it stays true even when the read check below returns
        // without opening a screen.
        misJumpPage = true
        if (mDevType == "1") {
            val intent = Intent(this, NFCPwmActivity::class.java)
            var pwmData: ByteArray? = null
            var pwmData1: ByteArray? = null

            // Memory reads and the current value are only taken for manufacturer type 2. Other
            // types open the screen without pwmData extras.
            if (App.mManufacturerType == 2) {
                mNfcVUtil?.also {
                    pwmData = mNfcVUtil?.readMemory(244)
                }
                mNfcVUtil?.also {
                    pwmData1 = mNfcVUtil?.readMemory(245)
                }
                val current: String = readFuDanCurrent()
                if (!TextUtils.isEmpty(current)) {
                    LogUtils.e("current------", current)
                    intent.putExtra("current", current)
                }
                intent.putExtra("pwmData", pwmData)
                intent.putExtra("pwmData1", pwmData1)
                // With a local JSON file, missing memory data does not stop navigation. The null
                // arrays are still put into the intent.
                if (!mIsUseLocalJsonFile && (pwmData == null || pwmData1 == null)) {
                    Toaster.showLong(R.string.error_while_reading_the_tag)
                    return
                }
            }

            var bundle = Bundle()
            bundle.putParcelable("item", parentBean)
            intent.putExtra("data", bundle)

            intent.putExtra("jsonName", productId)
            intent.putExtra("isUseLocalJsonFile", mIsUseLocalJsonFile)
            startActivity(intent)
        } else {
            // This tag type opens the PWM screen even when mDevType is not "1", and it passes no
            // pwmData or current extras.
            if (App.myTag is ST25DVPwmTag) {
                val intent = Intent(this, NFCPwmActivity::class.java)

                var bundle = Bundle()
                bundle.putParcelable("item", parentBean)
                intent.putExtra("data", bundle)

                intent.putExtra("jsonName", productId)
                intent.putExtra("isUseLocalJsonFile", mIsUseLocalJsonFile)
                startActivity(intent)
            } else {
                val activity: Intent = if (!mIsProductTest) {
                    Intent(this, NFCDataActivity::class.java)
                } else {
                    Intent(this, NFCProductActivity::class.java)
                }
                var bundle = Bundle()
                bundle.putParcelable("item", parentBean)
                activity.putExtra("data", bundle)
                activity.putExtra("jsonName", productId)
                activity.putExtra("isUseLocalJsonFile", mIsUseLocalJsonFile)
                activity.putExtra("mIsReadBuffer", mIsReadBuffer)
                // The web view is the default. Only a stored "use_native_view" of true switches to
                // the native view.
                activity.putExtra(
                    "isWeb",
                    !(App.instance?.userMMKV?.decodeBool("use_native_view", false) ?: false)
                )
                startActivity(activity)
            }
        }
    }


    private var mStartAddress: Int = 0   //开始地址
    private var mNumberOfBytes: Int = 0   //读取的字节数
    private var mBuffer: ByteArray? = null
    var mProductID: String = ""
    private var mIsReadBuffer: Boolean = false

    /**
     * Returns true only when a buffer of more than 9 bytes was read and a product id came from it.
     * When a JSON was selected, that id must also equal mJsonProductId. With no tag, or a tag that
     * is neither FDW90 nor Type5, nothing is read and false is returned.
     */
    @Throws(STException::class, IOException::class)
    fun readData(nfcTag: NFCTag?): Boolean {
        var isgetAccess = false
        App.myTag?.let { myTag ->
            //判断是否为FDW90
            if (myTag.uidString.startsWith("E01D90")) {
                App.mIsFDW90 = true
                mNfcVUtil?.let {
                    val data0 = mNfcVUtil?.readMultipleBlock(0, 63)
                    val data64 = mNfcVUtil?.readMultipleBlock(64, 63)
                    // Both halves are needed. The buffer is the first read followed by the second.
                    if (data0!=null && data64!=null){
                        mBuffer =  data0 + data64
                    }else{
                        // Reports 0 bytes read, whatever either half returned.
                        runOnUiThread {
                            Toaster.showLong(
                                String.format(
                                    Locale.CHINA,
                                    getViewTextOrNull("error_during_read_operation")
                                        ?: getString(R.string.error_during_read_operation),
                                    0
                                )
                            )
                        }
                    }

                }
                // mBuffer is not cleared before the reads. After a failed read, this block works
                // on any buffer already held from an earlier read.
                mBuffer?.also {
                    LogUtils.e("readData----", mStartAddress, mBuffer!!.size)
                    mIsReadBuffer = true
                    App.mBuffer = mBuffer
                    // getProductId is only called on buffers longer than 9 bytes. Shorter ones
                    // leave mProductID unchanged and deny access.
                    if (mBuffer!!.size > 9) {
                        mProductID = getProductId(mBuffer!!)
                        LogUtils.e("mProductID", mProductID, mJsonProductId)
                        // This path also rejects an empty product id. The Type5 path below does
                        // not.
                        if (!TextUtils.isEmpty(mProductID) && !(mSelectJson && mProductID != mJsonProductId)) {
                            isgetAccess = true
                        }
                    }
                }
            } else {
                App.mIsFDW90 = false
                if (App.myTag is Type5Tag) {
                    try {
                        // Reads from the start address to the end of memory. Example: with start 0
                        // and a 512-byte memory, 512 bytes are requested.
                        mNumberOfBytes = myTag.memSizeInBytes - mStartAddress
                        LogUtils.e("readData----", mStartAddress, mNumberOfBytes)
                        // A null nfcTag sets mBuffer to null. mCountRead then stays 0 and the size
                        // check below reports the failure.
                        mBuffer = nfcTag?.readBytes(mStartAddress,  mNumberOfBytes)

                    } catch (e: STException) {
                        when (e.error) {
                            STException.STExceptionCode.TAG_NOT_IN_THE_FIELD -> {
                                Toaster.showLong(
                                    getViewTextOrNull("tag_not_in_the_field")
                                        ?: getString(R.string.tag_not_in_the_field)
                                )
                            }
                            STException.STExceptionCode.AUTHENTICATION_REQUIRED,
                            STException.STExceptionCode.BLOCK_PROTECTED,
                            STException.STExceptionCode.BLANK_PASSWORD_PROTECTED,
                            STException.STExceptionCode.BLANK_BLOCK_PROTECTED -> {
                                Toaster.showLong(
                                    getViewTextOrNull("area_protected_in_read")
                                        ?: getString(R.string.area_protected_in_read)
                                )
                            }
                            else -> Toaster.showLong(
                                getViewTextOrNull("Command_failed")
                                    ?: getString(R.string.Command_failed)
                            )
                        }
                    }
                    var mCountRead: Int = 0
                    if (mBuffer != null) {
                        mIsReadBuffer = true
                        App.mBuffer = mBuffer
                        if (mBuffer!!.size > 9) {
                            mProductID = getProductId(mBuffer!!)
                            LogUtils.e("mProductID", mProductID, mJsonProductId)
                            // Unlike the FDW90 path, an empty product id still grants access here
                            // unless a selected JSON id differs.
                            if (!(mSelectJson && mProductID != mJsonProductId)) {
                                isgetAccess = true
                            }
                        }
                        mCountRead = mBuffer!!.size
                    }
                    // A short or missing buffer is reported with the byte count actually read.
                    // After a thrown error this can follow the first message.
                    if (mCountRead != mNumberOfBytes) {
                        runOnUiThread {
                            Toaster.showLong(
                                String.format(
                                    Locale.CHINA,
                                    getViewTextOrNull("error_during_read_operation")
                                        ?: getString(R.string.error_during_read_operation),
                                    mCountRead
                                )
                            )
                        }
                    }
                }
            }
        }
        return isgetAccess
    }
}
