package com.dallatro.easysetnew.ui.ble

import android.content.Context
import android.content.Intent
import android.text.TextUtils
import android.view.View
import com.bhm.ble.BleManager
import com.bhm.ble.device.BleDevice
import com.bhm.ble.utils.BleUtil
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
import com.dallatro.easysetnew.ui.dialog.LoadingDialog
import com.dallatro.easysetnew.utils.AesUtil
import com.dallatro.easysetnew.utils.ByteArrayBuilder
import com.dallatro.easysetnew.utils.CrcUtils
import com.dallatro.easysetnew.utils.Utils
import com.dallatro.easysetnew.utils.toHexString
import com.google.gson.reflect.TypeToken
import com.hjq.toast.Toaster
import java.io.File
import java.nio.ByteBuffer
import java.nio.ByteOrder

class DaliProgramActivity :
    BaseBindingActivity<ActivityDaliProgramBinding>() {
    var mBleDoType = -1 //0 设置地址 1读取数据 2写入数据
    var mBleInitCount = 0 //开启通知次数

    private var parentBean: PowerBean? = null
    lateinit var mLoadingDialog: LoadingDialog
    var mFunctionList: MutableList<PowerFunctionBean> = ArrayList()
    var mFunctionAdapter = FunctionAdapter()
    private val mLocalFunMap = mutableMapOf<Int, Int>()
    var mBleDevice: BleDevice? = null
    private var mIsUseLocalJsonFile = false//是否使用本地json文件
    private var mProductID: String? = null
    private var mSelectFunList: List<Int> = ArrayList()
    private var mIsWrite = false
    var mSelectCount = 0//标签显示 选中
    private var mSelectAllCount = 0
    private var mBuffer: ByteArray? = null
    private var mDevUserPw: String? = null

    //用于读取数据
    private val READ_PICK_NUM = 60
    private var mReadDataIndex = 0
    private var mReadDataAllCount = 0
    private var mReadDataRemainder = 0

    //请求读取的字节收集器
    private val mByteBuilder = ByteArrayBuilder()
    var mDT62List: MutableList<PowerFunctionBean> = ArrayList() //获取包含RelatedEnumParam的Item

    private val mDaliTempIdArr = arrayOf<Int>()
    private val mDaliDimIdArr = arrayOf<Int>()
    private val mDaliProductIDArray =
        arrayOf<String>()
    //设置读取数据的地址位置
    private fun setBleAddress(startAddress: Short, step: Int) {
        val buffer = ByteBuffer.allocate(6).order(ByteOrder.LITTLE_ENDIAN).put(0).put(8)
            .put(0).put(2)
        when (step) {
            // Step 1 carries byte 1 and step 2 byte 0 of the address as returned by
            // shortToBytesBigEndian. Any other step sends a fixed pair.
            1 -> buffer.put(-93).put(Utils.shortToBytesBigEndian(startAddress)[1])
            2 -> buffer.put(-59).put(Utils.shortToBytesBigEndian(startAddress)[0])
            else -> buffer.put(-61).put(-86)
        }
        val futureBytes = buffer.array()
        val crc16 = CrcUtils.newCrc16(futureBytes)
        // The CRC goes low byte first, so 0x1234 is sent as 34 12.
        val crcBytes = byteArrayOf((crc16 and 0xff).toByte(), ((crc16 shr 8) and 0xff).toByte())
        // The CRC covers only the payload, so the AA 55 header and CRC are put in front
        // afterwards, making the frame payload + 4 bytes.
        val bytes = ByteBuffer.allocate(futureBytes.size + 4).order(ByteOrder.LITTLE_ENDIAN)
            .put(-86).put(85).put(crcBytes).put(futureBytes).array()
        sendData(bytes,"setReadAddress")
    }

    private fun sendData(data: ByteArray, type: String){
        // The whole frame is encrypted before splitting, so chunking works on the ciphertext
        // length.
        val encrypt = AesUtil.encrypt(data)
        // Falls back to 200 when no MTU is configured. Three bytes go to the ATT write header,
        // leaving 197-byte chunks by default.
        var mtu = BleManager.get().options?.mtu ?: 200
        mtu-=3
        val write = BleUtil.subpackage(encrypt, mtu)
        // With no device set, nothing is sent and no callback runs.
        mBleDevice?.let {
            BleManager.get().writeData(
                it,
                "F6190000-A953-45AD-9D10-BCF2F36026FE",
                "F6190001-A953-45AD-9D10-BCF2F36026FE", write
            ) {
                // These callbacks only log; the outcome does not change any state.
                this.onWriteFail { _, current, total, throwable ->
                    LogUtils.e("onWriteFail", current, total, throwable)
                }
                this.onWriteSuccess { _, current, total, _ ->
                    LogUtils.e("onWriteSuccess", current, total)
                }
                this.onWriteComplete { _, allSuccess ->
                    LogUtils.e("onWriteComplete", allSuccess)
                }
            }
        }
    }

    //通过地址读取数据 地址是个字 默认读取60个
    fun readDataByAddress(startAddress: Short, size: Int) {
        LogUtils.e("readBle --- ", mBleInitCount, mBleDoType)
        mIsWrite = false
        // Payload is 00 09 02 04, opcode 03, the address, then the count. The count is cut to its
        // low 8 bits, so sizes above 255 wrap; READ_PICK_NUM 60 fits.
        val bytes = ByteBuffer.allocate(8).order(ByteOrder.LITTLE_ENDIAN)
            .put(0).put(9)
            .put(2).put(4)
            .put(3)
            .put(Utils.shortToBytesBigEndian(startAddress))
            .put(size.toByte())
            .array()
        val crc16 = CrcUtils.newCrc16(bytes)
        val crcBytes = byteArrayOf((crc16 and 0xff).toByte(), ((crc16 shr 8) and 0xff).toByte())
        val bb = ByteBuffer.allocate(bytes.size + 4).order(ByteOrder.LITTLE_ENDIAN)
            .put(-86).put(85)
            .put(crcBytes)
            .put(bytes)
            .array()
        sendData(bb,"readDataByAddress")
    }

    /**
     * 帧：AA 55 + 校验 + 00 09 00 + 长度(数据长度+3) + 01(写数据) + 起始地址 + 数据
     */
    private fun writeDataByAddress(startAddress: Short, data: ByteArray) {
        //写数据
        LogUtils.e("writeDataByAddress --- ",startAddress,mBleDoType,data.toHexString(true))
        // The length counts the opcode, two address bytes and the data. It wraps once data exceeds
        // 252 bytes. The buffer is four header bytes + opcode + address + data.
        val len = (data.size + 3).toByte()
        val bytes = ByteBuffer.allocate(data.size+7).order(ByteOrder.LITTLE_ENDIAN)
            .put(0).put(9)
            .put(0).put(len)
            .put(1)
            .put(Utils.shortToBytesBigEndian(startAddress))
            .put(data)
            .array()
        val crc16 = CrcUtils.newCrc16(bytes)
        val crcBytes = byteArrayOf((crc16 and 0xff).toByte(), ((crc16 shr 8) and 0xff).toByte())
        val bb = ByteBuffer.allocate(bytes.size + 4).order(ByteOrder.LITTLE_ENDIAN)
            .put(-86).put(85)
            .put(crcBytes)
            .put(bytes)
            .array()
        sendData(bb,"writeDataByAddress")
    }
    //编程结束
    private fun writeDataFinish() {
        LogUtils.e("readBle --- ", mBleInitCount, mBleDoType)
        mIsWrite = false
        // Payload is 00 09 01 04, opcode 02, address FF FF, then AA.
        val bytes = ByteBuffer.allocate(8).order(ByteOrder.LITTLE_ENDIAN)
            .put(0).put(9)
            .put(1).put(4)
            .put(2)
            .put((-1).toByte()).put((-1).toByte())
            .put(-86)//0xAA 编程结束
            .array()
        val crc16 = CrcUtils.newCrc16(bytes)
        val crcBytes = byteArrayOf((crc16 and 0xff).toByte(), ((crc16 shr 8) and 0xff).toByte())
        val bb = ByteBuffer.allocate(bytes.size + 4).order(ByteOrder.LITTLE_ENDIAN)
            .put(-86).put(85)
            .put(crcBytes)
            .put(bytes)
            .array()
        sendData(bb,"readDataByAddress")
    }
    private var mFunSize = 0
    // 获取功能注册表的字节数
    private fun getFunSize(): Int {
        return parentBean?.let { parent ->
            for (pageBean in parent.SupportPages) {
                if (!TextUtils.isEmpty(pageBean.FunctionName) && pageBean.FunctionName.contains("功能注册表")) {
                    // This return leaves getFunSize itself, giving the first page whose name
                    // contains 功能注册表. Otherwise the result is 0.
                    return pageBean.FunctionSize
                }
            }
            0
        } ?: 0
    }

    fun toHexString(byte: Byte): String {
        // Gives two lowercase hex digits, e.g. 0x0A becomes "0a" and -1 becomes "ff".
        var hexString = (byte.toInt() and 0xFF).toString(16)
        if (1 == hexString.length) {
            hexString = '0' + hexString
        }
        return hexString
    }

    private fun getFunMaxSize(data: ByteArray): Int {
        // 功能注册表每四个字节一组：功能ID + 起始地址
        val size = (mFunSize / 4) - 1
        if (size > 0 && size >= 0) {
            for (index in 0..size) {
                // Both halves are little-endian: byte 1 is the high byte and byte 0 the low one.
                // For example, 00 06 20 00 gives key 0x0600 = 1536 and start address 0x0020 = 32.
                val key = (toHexString(data[index * 4 + 1]) + toHexString(data[index * 4 + 0])).toInt(
                    16
                )
                val keyValue =
                    (toHexString(data[index * 4 + 3]) + toHexString(data[index * 4 + 2])).toInt(
                        16
                    )
                // A repeated function ID keeps the later address. The map is never cleared here,
                // so entries from earlier reads remain.
                mLocalFunMap[key] = keyValue
            }
        }
        var maxSize = 0
        if (this.parentBean != null) {
            if (mLocalFunMap.isNotEmpty()) {
                var maxEntry: MutableMap.MutableEntry<Int, Int>? = null
                val it = mLocalFunMap.entries.iterator()
                if (it.hasNext()) {
                    maxEntry = it.next()
                    while (it.hasNext()) {
                        val next = it.next()
                        // Finds the highest start address; on a tie the first entry met is kept.
                        if (maxEntry!!.value < next.value) maxEntry = next
                    }
                }
                val keyMax = maxEntry?.key
                val parentBeanNew = parentBean
                for (pageBean in parentBeanNew!!.SupportPages) {
                    val id = pageBean.FunctionId
                    if (keyMax != null && keyMax == id) {
                        //起始地址最大的功能：起始地址 + 字节长度
                        maxSize = mLocalFunMap[keyMax]!! + pageBean.FunctionSize
                        break
                    }
                }
            }
        }
        LogUtils.e("getFunMaxSize", mLocalFunMap, maxSize)
        return maxSize
    }

    private fun readAllData() {
        // Reads in blocks of 60. For 150 bytes, that is blocks at 0 and 60, then a 30-byte
        // remainder at 120. Each call sends one request, and mReadDataIndex is advanced elsewhere.
        if (mReadDataAllCount > 0) {
            if (mReadDataIndex < mReadDataAllCount) {
                readDataByAddress((mReadDataIndex * READ_PICK_NUM).toShort(), READ_PICK_NUM)
            } else if (mReadDataRemainder > 0) {
                readDataByAddress(
                    (mReadDataIndex * READ_PICK_NUM).toShort(),
                    mReadDataRemainder
                )
            }
        } else {
            if (mReadDataRemainder > 0) {
                readDataByAddress(0, mReadDataRemainder)
            }
        }
    }

    private fun setFunData() {
        if (mLoadingDialog.isShowing) {
            mLoadingDialog.dismiss()
        }
        // 合并字节数组
        mBuffer = mByteBuilder.toByteArray()
        mDevUserPw = if (mBuffer == null) null else mBuffer?.let { getUserPw(it) }
        App.mBuffer = mBuffer

        if (parentBean?.SupportPages != null) {
            // The list and adapter are rebuilt on the UI thread.
            runOnUiThread {
                val selectedFunction =
                    App.instance?.userMMKV?.getString("Record_selected_function_$mProductID", null)
                // A stored selection for this product ID selects those functions in addition to
                // IsMark.
                if (!TextUtils.isEmpty(selectedFunction)) {
                    // 关联记录 记录上次关联选中的功能作为本次进入开始选中的功能
                    val type = object : TypeToken<List<Int>>() {}.type
                    val json =
                        GsonUtils.fromJson<List<Int>>(selectedFunction, type)
                    mSelectFunList = json
                }
                binding.rvView.visibility = View.VISIBLE
                if (mFunctionList.isNotEmpty()) {
                    mFunctionList.clear()
                }
                var get61Count = 0
                for (pageBean in parentBean!!.SupportPages) {

                    when (pageBean.FunctionId) {
                        // hasTwoBaseParams is true when two or more of these IDs are present.
                        4104, 4112,4160-> get61Count++
                    }
                    // 屏蔽数组过滤或者排除的指令key
                    if (pageBean.FunctionId != 0xff00 && pageBean.FunctionId != 0xff08 && pageBean.FunctionId != 512 && pageBean.IsDisplay) {
                        pageBean.isSelect = pageBean.IsMark
                        if (mSelectFunList.contains(pageBean.FunctionId)) {
                            pageBean.isSelect = true
                        }
                        mFunctionList.add(pageBean)
                    }
                }
                App.hasTwoBaseParams = get61Count > 1
                mSelectAllCount = 0
                mSelectCount = 0
                for (item in mFunctionList) {
                    //可选择的功能
                    item.isCanSelect = false
                    // 可选择的项目
                    item.ParameterItems?.forEach { parameterItem ->
                        if (parameterItem.IsCanEdited) {
                            // Editable parameters lose any pending edit. An item counts as
                            // selectable if any parameter is editable.
                            parameterItem.editValue = null
                            item.isCanSelect = true
                        }
                    }
                    if (item.isCanSelect) {
                        mSelectAllCount++
                    }
                    if (item.isSelect) {
                        mSelectCount++
                    }
                    // Names containing 设备信息 are always noLocal and skip the register lookup.
                    if (item.FunctionName.contains("设备信息")) {
                        item.noLocal = true
                    } else {
                        // With an empty register map, noLocal and starAddress keep their previous
                        // values.
                        if (mLocalFunMap.isNotEmpty()) {
                            if (mLocalFunMap.containsKey(item.FunctionId)) {
                                item.noLocal = false
                                item.starAddress = mLocalFunMap[item.FunctionId]!!
                            } else {
                                // 多个设备属于Dali 做另外判断
                                val hasKey = mDaliProductIDArray.contains(mProductID) && mLocalFunMap.containsKey(
                                    0xffff) && mLocalFunMap[0xffff] == 254

                                if (hasKey) {
                                    item.noLocal = false
                                    item.starAddress = 254
                                } else {
                                    item.noLocal = true
                                    LogUtils.e(
                                        "不匹配的功能",
                                        item.FunctionName,
                                        item.FunctionId,
                                        mLocalFunMap.toString()
                                    )
                                    val name =
                                        if (TextUtils.isEmpty(item.Others_FunctionName)) item.FunctionName else item.Others_FunctionName
                                    Toaster.showLong(getResString(R.string.no_fun_tip, "no_fun_tip", name))
                                    // finish() does not stop this loop, so the remaining items are
                                    // still processed.
                                    finish()
                                }
                            }
                        }
                        // 特殊处理
                        if (item.FunctionId == 1536) {
                            item.abbreviationName = "DIM"
                        }
                    }
                    setItemInfo(item)
                    com.dallatro.easysetnew.data.RelatedEnumParam?.let {
                        if (it.FunctionId > 0 && it.ParamRow > -1) {
                            mDT62List.add(item)
                        }
                    }
                    if (item.FunctionId == 768) {
                        if (item.ParameterItems.size > 0) {
                            val currentFun = item.ParameterItems[0]
                            // A hidden first parameter of function 768 holding "0" is set to "1".
                            if (!currentFun.IsDisplay && "0" == currentFun.CurrentValue) {
                                LogUtils.e("--------768--------------")
                                currentFun.CurrentValue = "1"
                            }
                        }
                    }
                    val id = item.FunctionId
                    // When the local JSON file is not used, these IDs write their start address
                    // back into the register map.
                    if (!mIsUseLocalJsonFile && (id in mDaliDimIdArr || id in mDaliTempIdArr)) {
                        mLocalFunMap[id] = item.starAddress
                    }
                    // "Name(ABC)" yields "Name" and abbreviation "ABC". Contents longer than 5
                    // characters become the first 4 upper-cased, so "(abcdef)" gives "ABCD".
                    // Without a parenthesis the abbreviation is "*".
                    val newName = item.FunctionName.split("(")
                    if (newName.size>1){
                        item.FunctionName1 = newName[0]
                        var sub = newName[1].substring(0,newName[1].length-1)
                        if (sub.length>5){
                            sub = sub.take(4).uppercase()
                        }
                        item.abbreviationName = sub
                    }else{
                        item.FunctionName1 = item.FunctionName
                        item.abbreviationName = "*"
                    }

                    //添加other字段
                    if (!TextUtils.isEmpty(item.Others_FunctionName)){
                        val newName1 = item.Others_FunctionName.split("(")
                        if (newName1.size>1){
                            item.Other_FunctionName1 = newName1[0]
                        }else{
                            item.Other_FunctionName1 = item.Others_FunctionName
                        }
                        LogUtils.e("other_name",item.Other_FunctionName1,item.Others_FunctionName)
                    }
                }
                filterList()
                setListItemType(0)
                mFunctionAdapter.setList(mFunctionList)
            }

        }
    }

    companion object {
        fun launch(context: Context, file: File) {
            val intent = Intent(context, NFCDataActivity::class.java)
            intent.putExtra("file", file)
            context.startActivity(intent)
        }
    }

}
