package com.dallatro.easysetnew.ui.ble

import android.content.Context
import android.content.Intent
import android.text.TextUtils
import android.view.View
import com.blankj.utilcode.util.GsonUtils
import com.blankj.utilcode.util.LogUtils
import com.dallatro.easysetnew.App
import com.dallatro.easysetnew.R
import com.dallatro.easysetnew.base.BaseBindingActivity
import com.dallatro.easysetnew.data.PowerBean
import com.dallatro.easysetnew.data.PowerFunctionBean
import com.dallatro.easysetnew.databinding.ActivityDaliProgramBinding
import com.dallatro.easysetnew.ui.FunctionAdapter
import com.dallatro.easysetnew.ui.NFCDataActivity
import com.google.gson.reflect.TypeToken
import com.hjq.toast.Toaster
import com.st.st25sdk.Helper
import java.io.File
import java.util.Locale

class DaliProgramActivity : BaseBindingActivity<ActivityDaliProgramBinding>() {

    private var mSelectFunList: List<Int> = ArrayList()
    private var mIsUseLocalJsonFile: Boolean = false
    private lateinit var mProductID: String
    private var parentBean: PowerBean? = null
    private var mFunctionList: MutableList<PowerFunctionBean> = mutableListOf()
    private var mSelectAllCount: Int = 0
    private var mSelectCount: Int = 0
    private lateinit var mFunctionAdapter: FunctionAdapter
    private var mIsReadBuffer: Boolean = false
    private var mBuffer: ByteArray? = null
    private val mLocalFunMap: MutableMap<Int, Int> = mutableMapOf()

    private var mDT62List: MutableList<PowerFunctionBean> = mutableListOf()
    private lateinit var mDaliTempIdArr: Array<Int>
    private lateinit var mDaliDimIdArr: Array<Int>
    private lateinit var mTwoDT6Ids: Array<Int>
    private lateinit var mDaliProductIDArray: Array<String>

    val aTAG = DaliProgramActivity::class.java.simpleName


    private fun setList(){
            // Without SupportPages, the list is left untouched.
            if (parentBean?.SupportPages != null) {
                // The list and the adapter are only touched on the UI thread.
                runOnUiThread {
                    //之前选中的功能
                    val json = App.instance?.userMMKV?.getString("Record_selected_function_" + mProductID, null)
                    if (!TextUtils.isEmpty(json)) {
                        val type = object : TypeToken<List<Int>>() {}.type
                        mSelectFunList = GsonUtils.fromJson(json, type)
                    }
                    binding.rvView.visibility = View.VISIBLE
                    if (mFunctionList.isNotEmpty()) {
                        mFunctionList.clear()
                    }
                    //1. 过滤不需要显示的功能
                    var count = 0
                    // The registry is parsed inside this first pass, so mLocalFunMap is filled
                    // before the second pass checks each page against it.
                    parentBean!!.SupportPages.forEach {
                        //计数基础功能有几个
                        if(it.FunctionId == 0x1008 || it.FunctionId == 0x1010 || it.FunctionId == 0x1040){
                            count++
                        }
                        // Pages 0xff00, 0xff08 and 0x0200, and pages not marked for display, are
                        // never listed. Selection starts from IsMark and is forced on for ids
                        // recorded earlier.
                        if (it.FunctionId != 0xff00 && it.FunctionId != 0xff08 && it.FunctionId != 0x0200 && it.IsDisplay == true) {
                            it.isSelect = it.IsMark
                            if (mSelectFunList.contains(it.FunctionId)) {
                                it.isSelect = true
                            }
                            mFunctionList.add(it)
                        }

                        //从缓存取数据
                        if (mIsReadBuffer && App.mBuffer != null) {
                            // The cached buffer replaces mBuffer only in buffer-reading mode. It
                            // is taken before the registry check so every page in this pass sees
                            // it.
                            mBuffer = App.mBuffer
                        }
                        //从功能注册表读取功能ID与起始地址
                        if (mBuffer != null && !TextUtils.isEmpty(it.FunctionName)) {
                            if (it.FunctionName.contains("功能注册表")) {
                                val length = it.FunctionSize
                                // The buffer must reach past offset length + 0x0F, the last byte
                                // the loop reads, so no index runs out of range.
                                if (mBuffer!!.size > (length + 0x10)) {
                                    // Entries are four bytes each, starting at 0x10. The function
                                    // id is little-endian in bytes 0 and 1, and the start address
                                    // is little-endian in bytes 2 and 3. For example, 08 10 20 00
                                    // gives id 0x1008 at address 0x0020. A FunctionSize of 0x40
                                    // gives 16 entries, read from offset 0x10 up to 0x4F. A size
                                    // below eight gives maxIndex ≤ 0, so no entries are read.
                                    val maxIndex = (length / 0x04 - 1)
                                    if (maxIndex > 0) {
                                        for (i in 0..maxIndex) {
                                            val funId =
                                                (Helper.convertByteToHexString(mBuffer!![0x11 + 0x04 * i]) + Helper.convertByteToHexString(
                                                    mBuffer!![0x10 + 0x04 * i]
                                                )).toInt(16)
                                            val startAddress =
                                                (Helper.convertByteToHexString(mBuffer!![0x13 + 0x04 * i])
                                                        + Helper.convertByteToHexString(mBuffer!![0x12 + 0x04 * i])).toInt(16)
                                            mLocalFunMap[funId] = startAddress
                                            LogUtils.e(
                                                aTAG,
                                                "Id:${
                                                    Helper.convertByteToHexString(mBuffer!![0x11 + 0x04 * i]) + Helper.convertByteToHexString(
                                                        mBuffer!![0x10 + 0x04 * i]
                                                    )
                                                } $funId  address:${
                                                    Helper.convertByteToHexString(mBuffer!![0x13 + 0x04 * i]) + Helper.convertByteToHexString(
                                                        mBuffer!![0x12 + 0x04 * i]
                                                    )
                                                } $startAddress",
                                                it.FunctionName
                                            )
                                        }
                                    }
                                }
                            }
                        }
                    }
                    App.hasTwoBaseParams = count > 1
                    //2. 构建显示数据 查看可选项、选中项、对比星地址， 设置item显示,为公共模板，需要加全称和简称( 如 开关功能(ON/OFF))
                    mSelectAllCount = 0
                    mSelectCount = 0
                    // mSelectAllCount counts pages with at least one editable parameter.
                    // mSelectCount counts pages that start selected.
                    for (powerFunctionBean in mFunctionList) {
                        powerFunctionBean.isCanSelect = false
                        if (powerFunctionBean.ParameterItems != null) {
                            for (powerFunctionItemBean in powerFunctionBean.ParameterItems) {
                                if (powerFunctionItemBean.IsCanEdited) {
                                    //重置editValue
                                    powerFunctionItemBean.editValue = null
                                    powerFunctionBean.isCanSelect = true
                                }
                            }
                        }
                        if (powerFunctionBean.isCanSelect) {
                            mSelectAllCount++
                        }
                        if (powerFunctionBean.isSelect) {
                            mSelectCount++
                        }
                        if(powerFunctionBean.FunctionName.contains("设备信息")){
                            powerFunctionBean.noLocal = true
                        }else{
                            // An empty map means no registry was read, so pages keep their noLocal
                            // value and are not checked.
                            if(mLocalFunMap.isNotEmpty()){
                                if(mLocalFunMap.containsKey(powerFunctionBean.FunctionId)){
                                    powerFunctionBean.noLocal = false
                                    powerFunctionBean.starAddress = mLocalFunMap[powerFunctionBean.FunctionId]!!
                                }else{
                                    //0xffff 的地址为 0xfe 时，视为该功能存在
                                    var specialOperation: Boolean = false
                                    // For the listed DALI products, a registry entry 0xffff at
                                    // address 0xfe marks every unregistered function as present at
                                    // 0xfe.
                                    if(mDaliProductIDArray.contains(mProductID)){
                                        if(mLocalFunMap.containsKey(0xffff) && mLocalFunMap[0xffff] == 0xfe){
                                            specialOperation = true
                                        }
                                    }
                                    if(specialOperation){
                                        powerFunctionBean.noLocal = false
                                        powerFunctionBean.starAddress = 0xfe
                                    }else{
                                        // finish() only schedules the close, so the rest of this
                                        // loop still runs and the adapter is still filled.
                                        powerFunctionBean.noLocal = true
                                        LogUtils.e("不匹配的功能",powerFunctionBean.FunctionName, powerFunctionBean.FunctionId, mLocalFunMap.toString())
                                        val name = if(TextUtils.isEmpty(powerFunctionBean.Others_FunctionName)){
                                            powerFunctionBean.FunctionName
                                        }else{
                                            powerFunctionBean.Others_FunctionName
                                        }
                                        Toaster.showLong(getResString(R.string.no_fun_tip, "no_fun_tip", name))
                                        finish()
                                    }
                                }
                            }

                            if (powerFunctionBean.FunctionId == 0x0600) {
                                powerFunctionBean.abbreviationName = "DIM"
                            }
                        }
                        //设置显示项
                        setItemInfo(powerFunctionBean)

                        //判断是否需要DT6支持，查看RelatedEnumParam的值
                        val relatedEnumParam = com.dallatro.easysetnew.data.RelatedEnumParam
                        if (relatedEnumParam != null) {
                            if (relatedEnumParam.FunctionId > 0 && relatedEnumParam.ParamRow > -1) {
                                //添加至列表
                                mDT62List.add(powerFunctionBean)
                            }
                        }

                        //0x0300 的首个参数隐藏且为0时，设为1
                        if (powerFunctionBean.FunctionId == 0x0300 && powerFunctionBean.ParameterItems.size > 0) {
                            val powerFunctionItemBean = powerFunctionBean.ParameterItems[0]
                            // A hidden first parameter of page 0x0300 with value "0" is sent as
                            // "1".
                            if (!powerFunctionItemBean.IsDisplay && "0" == powerFunctionItemBean.CurrentValue) {
                                LogUtils.e("--------768--------------")
                                powerFunctionItemBean.CurrentValue = "1"
                            }
                        } else if (App.devType == 0 && powerFunctionBean.FunctionId == 0x0c00 && powerFunctionBean.ParameterItems.size > 1) {
                            val powerFunctionItemBean = powerFunctionBean.ParameterItems[0]
                            // Editable items had editValue reset to null above, so this normally
                            // falls back to CurrentValue.
                            val editValue = if(!TextUtils.isEmpty(powerFunctionItemBean.editValue)) powerFunctionItemBean.editValue else powerFunctionItemBean.CurrentValue
                            //隐藏DT6的选择项
                            powerFunctionBean.ParameterItems[1]!!.IsDisplay = false
                            if (powerFunctionItemBean.ParameterStatuses != null) {
                                for (powerFunctionStatusBean in powerFunctionItemBean.ParameterStatuses) {
                                    val statusValue = powerFunctionStatusBean.StatusValue.toString()
                                    if (powerFunctionStatusBean.StatusName.contains("DT8")) {
                                        if (statusValue == editValue) {
                                            // devWorkMode is "1" for DT8, "2" for DT6 and "3" for
                                            // dual DT6. The second parameter is shown only in mode
                                            // "3".
                                            App.devWorkMode = "1"
                                        }
                                    } else if (powerFunctionStatusBean.StatusName.contains("双DT6")) {
                                        if (statusValue == editValue) {
                                            App.devWorkMode = "3"
                                            //显示DT6的选择项
                                            powerFunctionBean.ParameterItems[1]!!.IsDisplay = true
                                        }
                                    } else if (powerFunctionStatusBean.StatusName.contains("DT6")) {
                                        if (statusValue == editValue) {
                                            App.devWorkMode = "2"
                                        }
                                    }
                                }
                            }
                        }

                        // Without a local JSON file, dim and temperature pages record their own
                        // starAddress, after any registry address has been applied above.
                        if (!mIsUseLocalJsonFile && (mDaliDimIdArr.contains(powerFunctionBean.FunctionId) || mDaliTempIdArr.contains(powerFunctionBean.FunctionId))) {
                            mLocalFunMap[powerFunctionBean.FunctionId] = powerFunctionBean.starAddress
                        }

                        // For example, "开关功能(ON/OFF)" gives FunctionName1 "开关功能" and abbreviation
                        // "ON/OFF". Six characters is more than five, so it becomes "ON/O". The
                        // last character is dropped on the assumption that it is ")".
                        val splitIndex = powerFunctionBean.FunctionName.split("(")
                        if (splitIndex.size > 1) {
                            powerFunctionBean.FunctionName1 = splitIndex[0]
                            var index1 = splitIndex[1].substring(0, splitIndex[1].length -1)
                            //*部分情况，长度总过长，只取前四位
                            if(!TextUtils.isEmpty(index1) && index1.length > 5){
                                index1 = index1.substring(0, 4).uppercase(Locale.ROOT)
                            }
                            powerFunctionBean.abbreviationName = index1
                        } else {
                            powerFunctionBean.FunctionName1 = powerFunctionBean.FunctionName
                            // Names without "(" get "*" as their abbreviation.
                            powerFunctionBean.abbreviationName = "*"
                        }

                        if(!TextUtils.isEmpty(powerFunctionBean.Others_FunctionName)){
                            val splitIndex2 = powerFunctionBean.Others_FunctionName!!.split("(")
                            if(splitIndex2.size > 1)
                                powerFunctionBean.Other_FunctionName1 = splitIndex2[0]
                            else
                                powerFunctionBean.Other_FunctionName1 = powerFunctionBean.Others_FunctionName
                            LogUtils.e("other_name", powerFunctionBean.Other_FunctionName1,
                                powerFunctionBean.Others_FunctionName!!)
                        }
                    }

                    //过滤双DT6的选项
                    if (App.devWorkMode != "0") {
                        for (powerFunctionBean in mFunctionList) {
                            if (mTwoDT6Ids.contains(powerFunctionBean.FunctionId)) {
                                mDT62List.add(powerFunctionBean)
                            }
                        }
                        //移除DT6的选项
                        mFunctionList.removeAll(mDT62List)
                        if (App.devWorkMode == "3") {
                            mFunctionList.addAll(mDT62List)
                        }
                    }

                    filterList()
                    setListItemType(0)
                    mFunctionAdapter.setList(mFunctionList)
                }
            }
    }

    companion object {
        /**
         * Starts NFCDataActivity and passes the file as the "file" extra.
         */
        fun launch(context: Context, file: File) {
            val starter = Intent(context, NFCDataActivity::class.java)
            starter.putExtra("file", file)
            context.startActivity(starter)
        }
    }
}
