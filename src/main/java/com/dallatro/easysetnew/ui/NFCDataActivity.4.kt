package com.dallatro.easysetnew.ui

import android.content.Context
import android.content.Intent
import android.text.TextUtils
import android.util.Base64
import android.util.Log
import android.view.View
import com.blankj.utilcode.util.GsonUtils
import com.blankj.utilcode.util.LogUtils
import com.dallatro.easysetnew.App
import com.dallatro.easysetnew.R
import com.dallatro.easysetnew.base.BaseBindingActivity
import com.dallatro.easysetnew.data.PowerBean
import com.dallatro.easysetnew.data.PowerFunctionBean
import com.dallatro.easysetnew.databinding.ActivityNfcDataBinding
import com.dallatro.easysetnew.utils.DesUtil
import com.dallatro.easysetnew.utils.GetJsonDataUtil
import com.google.gson.reflect.TypeToken
import com.hjq.toast.Toaster
import com.st.st25sdk.Helper
import rxhttp.wrapper.utils.GsonUtil
import java.io.File
import java.nio.charset.StandardCharsets

class NFCDataActivity : BaseBindingActivity<ActivityNfcDataBinding>() {
    companion object {
        fun launch(context: Context, file: File) {
            val intent = Intent(context, NFCDataActivity::class.java)
            // File is Serializable, so it travels as a serializable extra.
            intent.putExtra("file", file)
            context.startActivity(intent)
        }
    }

    private var parentBean: PowerBean? = null
    private var mIsWeb: Boolean = false
    private var mIsReadBuffer: Boolean = false
    private var mIsUseLocalJsonFile: Boolean = false
    private var mSelectCount: Int = 0
    lateinit var mFunctionList: MutableList<PowerFunctionBean>
    internal val mLocalFunMap = mutableMapOf<Int, Int>()
    private var mProductID: String? = null
    private var mSelectFunList: List<Int> = emptyList()
    lateinit var mDT62List: MutableList<PowerFunctionBean>
    private val mDaliTempIdArr: Array<Int>
    private val mDaliDimIdArr: Array<Int>
    private val mDaliProductIDArray: Array<String>
    private var mSelectAllCount: Int = 0
    private var mBuffer: ByteArray? = null
    private var mUserPw: String? = null
    lateinit var mFunctionAdapter: FunctionAdapter
    private fun showData(file: File) {
        val data = GetJsonDataUtil.getLocalJson(file)
        if (TextUtils.isEmpty(data)) {
            Toaster.showLong(getResString(R.string.the_configuration_file_is_empty, "the_configuration_file_is_empty"))
            return
        }

        // The data goes through Base64, then DES, then JSON. Any exception is logged and leaves
        // the list untouched.
        try {
            //先Base64解码
            val decode = Base64.decode(data, Base64.DEFAULT)
            //DES
            val mUa = "DES_KEY_PLACEHOLDER"
            val s = DesUtil.desDncrypt(decode, mUa.toByteArray(StandardCharsets.UTF_8))
            // An empty decryption result leaves parentBean and the list unchanged.
            if (!TextUtils.isEmpty(s)) {
                parentBean = GsonUtil.fromJson(s, PowerBean::class.java)
                setList()
            }
        } catch (e: Exception) {
            Log.e("NFCDataActivity", "showData Exception ${e.message}")
        }
    }

    private fun setList() {
        if (parentBean?.SupportPages == null) {
            return
        }
        runOnUiThread {
            // Saved selections are stored per product ID as a JSON list of FunctionIds.
            val str1 = App.instance?.userMMKV?.getString("Record_selected_function_$mProductID", null)
            if (!TextUtils.isEmpty(str1)) {
                val type = object : TypeToken<List<Int>>() {}.type
                mSelectFunList = GsonUtils.fromJson(str1, type)
            }
            binding.rvView.visibility = View.VISIBLE

            // The list is rebuilt from scratch on every call.
            if(mFunctionList.isNotEmpty()){
                mFunctionList.clear()
            }
            var mTimeCount = 0//双基模支持双delay
            for (bean in parentBean!!.SupportPages) {
                // Each of these delay IDs counts once. More than one of them sets
                // App.hasTwoBaseParams.
                if (bean.FunctionId == 0x1008 || bean.FunctionId == 0x1010 || bean.FunctionId == 0x1040 || bean.FunctionId == 0x1060) {
                    mTimeCount += 1
                }
                // Excluded or hidden pages are left out of the list, but they still count toward
                // mTimeCount and can still supply the register table.
                if (bean.FunctionId != 0xFF00 && bean.FunctionId != 0xFF08 && bean.FunctionId != 0x0200 && bean.IsDisplay) {
                    bean.isSelect = bean.IsMark
                    // Saved selections only switch a function on. They never clear IsMark.
                    if(mSelectFunList.contains(bean.FunctionId)){
                        bean.isSelect = true
                    }
                    mFunctionList.add(bean)
                }
                if (mIsReadBuffer && App.mBuffer != null) {
                    mBuffer = App.mBuffer
                }
                if (mBuffer != null && !TextUtils.isEmpty(bean.FunctionName) && bean.FunctionName.contains("功能注册表")) {
                    mBuffer?.let { userPw -> mUserPw = getUserPw(userPw) }
                    //本地实际长度
                    val localSize = bean.FunctionSize
                    //实际有效的数据长度
                    val trueCount: Int = mBuffer!!.size
                    //缓冲区须长于注册表长度加16字节头
                    if (trueCount > localSize + 16) {
                        // The loop below runs while index goes from 0 to funCount inclusive, so it
                        // reads localSize / 4 entries. With localSize = 32, funCount is 7 and
                        // indexes 0..7 read bytes 16..47. The check above (size > 48) keeps byte
                        // 47 in range. Tables shorter than 8 bytes are not parsed at all.
                        var funCount = localSize / 4
                        funCount -= 1
                        if (funCount > 0) {
                            var index = 0
                            while (true) {
                                //每项: 功能ID(2, 低字节在前) 起始地址(2, 低字节在前)
                                val func =
                                    (Integer.parseInt(
                                        Helper.convertByteToHexString(mBuffer!![17 + index * 4])
                                                + Helper.convertByteToHexString(
                                            mBuffer!![16 + index * 4]
                                        ), 16
                                    ))

                                val addr =
                                    (Integer.parseInt(
                                        Helper.convertByteToHexString(mBuffer!![19 + index * 4])
                                                + Helper.convertByteToHexString(
                                            mBuffer!![18 + index * 4]
                                        ), 16
                                    ))
                                // If an ID appears more than once, the later entry's address
                                // replaces the earlier one.
                                mLocalFunMap[func] = addr
                                if (index == funCount) {
                                    break
                                } else {
                                    ++index
                                }
                            }
                        }
                    }
                }
            }

            LogUtils.e("mLocalFunMap", mLocalFunMap)

            App.hasTwoBaseParams = mTimeCount > 1
            mSelectAllCount = 0
            mSelectCount = 0
            for (bean in mFunctionList) {
                // A bean is selectable only if at least one parameter is editable. Only selectable
                // beans count toward mSelectAllCount.
                bean.isCanSelect = false
                bean.ParameterItems?.let { it1 ->
                    for (item in it1) {
                        if (item.IsCanEdited) {
                            bean.isCanSelect = true
                        }
                        // Editable values are cleared unless the bean keeps its defaults or has
                        // been changed.
                        if (!bean.isUseDefault && !bean.isChange) {
                            if (item.IsCanEdited) {
                                item.editValue = null
                            }
                        }
                    }
                }
                if (bean.isCanSelect) {
                    mSelectAllCount += 1
                }
                if(bean.isSelect){
                    mSelectCount++
                }
                // Device info is never looked up in the register table.
                if (bean.FunctionName.contains("设备信息")) {
                    //特殊
                    bean.noLocal = true
                } else {
                    // With no register table, for example when there is no buffer, noLocal and
                    // starAddress keep their parsed values.
                    if (mLocalFunMap.isNotEmpty()) {
                        if (mLocalFunMap.containsKey(bean.FunctionId)) {
                            val address = mLocalFunMap[bean.FunctionId]
                            bean.noLocal = false
                            bean.starAddress = address!!
                        } else {
                            //有些dali默认是没有的, FFFF 指令会产生的功能
                            val bool = mDaliProductIDArray.contains(mProductID) && mLocalFunMap.containsKey(0xffff) && mLocalFunMap[0xffff] == 0xfe
                            if (bool){
                                bean.noLocal = false
                                bean.starAddress = 0xfe
                            }else{
                                bean.noLocal = true
                                LogUtils.e("不匹配的功能", bean.FunctionName, bean.FunctionId, mLocalFunMap.toString())
                                val no_fun_name = if (TextUtils.isEmpty(bean.Others_FunctionName)) {
                                    bean.FunctionName
                                } else {
                                    bean.Others_FunctionName
                                }
                                Toaster.showLong(getResString(R.string.no_fun_tip, "no_fun_tip", no_fun_name))
                                // finish() only schedules the close. The loop still processes the
                                // remaining beans, and each unmatched one shows its own toast.
                                finish()
                            }
                        }
                    }
                    if(bean.FunctionId == 0x0600){
                        bean.abbreviationName = "DIM"
                    }
                }

                setItemInfo(bean)

                // Beans tied to another function's enum parameter are collected here for
                // filterList.
                bean.RelatedEnumParam?.let {
                    if (it.FunctionId > 0 && it.ParamRow > -1) {
                        mDT62List.add(bean)
                    }
                }
                if (bean.FunctionId == 0x0300 && bean.ParameterItems.isNotEmpty()) {
                    val item = bean.ParameterItems[0]
                    // A hidden first parameter of 0x0300 that reads "0" is forced to "1".
                    if (!item.IsDisplay && "0" == item.CurrentValue) {
                        LogUtils.e("--------768--------------")
                        item.CurrentValue = "1"
                    }
                } else if (App.devType == 0 && bean.FunctionId == 0xC00 && bean.ParameterItems.size > 1) {
                    //DlAli_Style
                    val itemBean = bean.ParameterItems[0]
                    // A pending edit takes priority over the value read from the device.
                    val value = if (!TextUtils.isEmpty(itemBean.editValue)){
                        itemBean.editValue
                    } else{
                        itemBean.CurrentValue
                    }
                    // The second parameter is hidden by default and shown again only when the
                    // current value selects the 双DT6 mode.
                    bean.ParameterItems[1].IsDisplay = false
                    itemBean.ParameterStatuses?.let { it1 ->
                        for (item in it1) {
                            val sb = item.StatusValue.toString()
                            when {
                                item.StatusName.contains("DT8") -> {
                                    if (sb == value) {
                                        App.devWorkMode = "1"
                                    }
                                }
                                // This branch must stay before the "DT6" branch. A name containing
                                // 双DT6 also contains DT6, and `when` takes only the first match.
                                item.StatusName.contains("双DT6") -> {
                                    if (sb == value) {
                                        App.devWorkMode = "3"
                                        bean.ParameterItems[1].IsDisplay = true
                                    }
                                }
                                item.StatusName.contains("DT6") -> {
                                    if (sb == value) {
                                        App.devWorkMode = "2"
                                    }
                                }
                            }
                        }
                    }
                }
                val functionId = bean.FunctionId
                // This runs after the lookup above, so the map records the start address each DALI
                // dim or temperature function ended up with.
                if (!mIsUseLocalJsonFile) {
                    //DALI
                    if (mDaliDimIdArr.contains(functionId) || mDaliTempIdArr.contains(functionId)) {
                        mLocalFunMap[functionId] = bean.starAddress
                    }
                }

                // A name like "Dim(DT6)" gives FunctionName1 "Dim" and abbreviation "DT6". The
                // last character is dropped as the closing parenthesis. Inner text longer than 5
                // characters is cut to its first 4 and uppercased, so "Colour" becomes "COLO".
                // Text of exactly 5 characters is kept as is.
                val names = bean.FunctionName.split("(")
                if (names.size > 1) {
                    bean.FunctionName1 = names[0]
                    var substring = names[1].substring(0, names[1].length - 1)
                    if (substring.length > 5) {
                        substring = substring.substring(0, 4).uppercase()
                    }
                    bean.abbreviationName = substring
                } else {
                    bean.FunctionName1 = bean.FunctionName
                    bean.abbreviationName = "*"
                }
                if (!TextUtils.isEmpty(bean.Others_FunctionName)) {
                    val names = bean.Others_FunctionName.split("(")
                    if (names.size > 1) {
                        bean.Other_FunctionName1 = names[0]
                    } else {
                        bean.Other_FunctionName1 = bean.Others_FunctionName
                    }
                }
            }


            if (mIsWeb) {
                initWeb()
            } else {
                LogUtils.e("---App.devWorkMode---", App.devWorkMode, mFunctionList.size)
                filterList()

                setListItemType(0)
                mFunctionAdapter.setList(mFunctionList)
            }
        }
    }

    /**
     * 双 DT6 remote
     * menu
     */
    private fun filterList() {
        if (mDT62List.isEmpty()) return
        for (bean in mDT62List) {
            val enumParam = bean.RelatedEnumParam
            enumParam?.let {
                val mFunId = enumParam.FunctionId
                val mRow = enumParam.ParamRow
                val enumValues = it.EnumValues
                for (item in mFunctionList) {
                    if (mFunId == item.FunctionId) {
                        if (item.ParameterItems.size > mRow) {
                            val value = if(TextUtils.isEmpty(item.ParameterItems[mRow].editValue)){
                                item.ParameterItems[mRow].CurrentValue
                            } else{
                                item.ParameterItems[mRow].editValue
                            }
                            // Integer.parseInt throws if the controlling value is not numeric. A
                            // bean whose enum does not include the value is removed. Otherwise it
                            // is appended again at the end if it is missing.
                            if (!enumValues.contains(Integer.parseInt(value))) {
                                //移除
                                mFunctionList.removeIf {
                                    it.FunctionId == bean.FunctionId
                                }
                            } else {
                                var isContainMenu = false
                                for (temp in mFunctionList) {
                                    if (temp.FunctionId == bean.FunctionId) {
                                        isContainMenu = true
                                    }
                                }
                                if (!isContainMenu) {
                                    mFunctionList.add(bean)
                                }
                            }
                            // This break is needed because mFunctionList was just modified.
                            // Advancing this iteration further would throw
                            // ConcurrentModificationException.
                            break
                        }
                    }
                }
            }
        }
    }

}
