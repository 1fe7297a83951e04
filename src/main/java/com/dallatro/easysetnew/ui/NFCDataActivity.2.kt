package com.dallatro.easysetnew.ui

import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.nfc.NfcAdapter
import android.os.Build
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import com.blankj.utilcode.util.LogUtils
import com.dallatro.easysetnew.App
import com.dallatro.easysetnew.R
import com.dallatro.easysetnew.base.BaseBindingActivity
import com.dallatro.easysetnew.data.PowerBean
import com.dallatro.easysetnew.data.PowerFunctionBean
import com.dallatro.easysetnew.databinding.ActivityNfcDataBinding
import com.dallatro.easysetnew.ui.daliset.DaLiFunctionActivity
import com.dallatro.easysetnew.utils.ActivityStarter
import com.hjq.toast.Toaster
import java.io.File

class NFCDataActivity :
    BaseBindingActivity<ActivityNfcDataBinding>(){

    companion object {
        fun launch(context: Context, file: File) {
            val intent = Intent(context, NFCDataActivity::class.java)
            intent.putExtra("file", file)
            context.startActivity(intent)
        }
    }

    lateinit var mFunctionAdapter: FunctionAdapter

    lateinit var mFunctionList: MutableList<PowerFunctionBean>


    private var parentBean: PowerBean? = null
    private var mProductID: String? = null

    // 是否是写数据
    var isDoWrite = false

    // 是否使用蓝牙：写数据使用蓝牙，否则使用NFC
    private var mIsUseBle = false
    private var mIsWeb = false
    private var jsonName: String? = null

    private var mBuffer: ByteArray? = null
    private var mIsReadBuffer = false
    private var mUserPwType: Int = 0
    private var mUserOldPw: String? = null
    private var mUserNewPw: String? = null

    private var mUserInputPw: String? = null

    // NFC适配器，用于处理NFC相关接口
    private var mNfcAdapter: NfcAdapter? = null

    private var mPendingIntent: PendingIntent? = null
    private var mIsDestroy = false
    private var mIsUseLocalJsonFile = false

    private val mDaliFunIdArr = arrayOf(
        DeviceProperties.FunctionId_Dali,
        DeviceProperties.FunctionId_Dali_NewScene,
        DeviceProperties.FunctionId_Dali_DT8,
        DeviceProperties.FunctionId_Dali_GroupsScene,
        DeviceProperties.FunctionId_Dali_DTR
    )


    // 选中项点击的位置
    var mSelectPos = 0

    var mSelectCount = 0
    private var mSelectAllCount = 0
    var mIsSelectAll = false

    private fun init() {
        if (intent != null) {
            mIsReadBuffer = intent.getBooleanExtra("mIsReadBuffer",false)
            mIsUseLocalJsonFile = intent.getBooleanExtra("isUseLocalJsonFile", false)
            if (intent.hasExtra("isWeb")){
                mIsWeb = intent.getBooleanExtra("isWeb", true)
            }
            mIsWeb=false
            binding.toolbar.visibility = View.VISIBLE
            binding.rvView.visibility = View.VISIBLE
            binding.llBottom.visibility = View.VISIBLE
            if (intent.hasExtra("isUseBle")) {
                mIsUseBle = intent.getBooleanExtra("isUseBle", false)
            }

            if (intent.hasExtra("data")) {
                intent.getBundleExtra("data")?.let {
                    // The getParcelable overload that takes a class exists only from API 33, which
                    // is what "> 32" selects.
                    parentBean = if (Build.VERSION.SDK_INT > 32) {
                        it.getParcelable("item", PowerBean::class.java)
                    } else {
                        it.getParcelable("item")
                    }
                }
            }

            // The buffer is taken only in BLE mode. It is also stored in App.mBuffer, which the
            // NFC branch below checks.
            if (mIsUseBle) {
                if (intent.hasExtra("buffer")) {
                    mBuffer = intent.getByteArrayExtra("buffer")
                    App.mBuffer = mBuffer
                }
            }

            if (intent.hasExtra("jsonName")) {
                intent.getStringExtra("jsonName")?.let {
                    // devType is chosen by the prefix of jsonName: 1 for "28-13", 2 for "28-15",
                    // and 0 otherwise. Only devType 0 gets the work-mode handling in restore.
                    if (it.startsWith("28-13")) {
                        App.devType = 1
                    } else if (it.startsWith("28-15")) {
                        App.devType = 2
                    } else {
                        App.devType = 0
                    }
                    LogUtils.e("----jsonName1-----", it, App.devType)
                    jsonName = it
                }
                // With a local JSON file, the file name itself is the product id.
                if (mIsUseLocalJsonFile) {
                    mProductID = jsonName
                }
            }

        }
        // mFunctionAdapter and mFunctionList are lateinit and must be set before init() runs.
        // Otherwise this line throws.
        binding.rvView.adapter = mFunctionAdapter
        mFunctionAdapter.setOnItemClickListener { adapter, view, position ->
            if (mFunctionList.size > position && position >= 0) {
                mSelectPos = position
                val powerFunctionBean = mFunctionList[position]
                powerFunctionBean.ParameterItems?.let {
                    if (powerFunctionBean.ParameterItems.isNotEmpty()) {
                        for (index in 0 until it.size) {
                            val powerFunctionItemBean = it[index]
                            val relatedEnumParam = com.dallatro.easysetnew.data.RelatedEnumParam
                            powerFunctionItemBean.isHide = false
                            relatedEnumParam?.let { param ->
                                LogUtils.e(
                                    "---RelatedEnumParam---111",
                                    powerFunctionItemBean.Name,
                                    param.FunctionId,
                                    param.ParamRow,
                                    param.EnumValues
                                )
                                // The same RelatedEnumParam is read for every item in this
                                // function, so all of its items end up with the same hide result.
                                // Without a valid FunctionId, row and enum list, every item stays
                                // visible.
                                if (param.FunctionId > 0 && param.ParamRow > -1 && param.EnumValues != null && param.EnumValues.isNotEmpty()) {
                                    for (bean in mFunctionList) {
                                        if (param.FunctionId == bean.FunctionId) {
                                            if (bean.ParameterItems != null && bean.ParameterItems.size > param.ParamRow) {
                                                val relatedEnumParamBean =
                                                    bean.ParameterItems[param.ParamRow]
                                                // A non-empty editValue is a pending edit and wins
                                                // over CurrentValue. For example, editValue "" and
                                                // CurrentValue "2" give 2, and with EnumValues [1,
                                                // 3] the item is hidden.
                                                val relatedEnumParamValue =
                                                    if (!TextUtils.isEmpty(relatedEnumParamBean.editValue)) {
                                                        relatedEnumParamBean.editValue
                                                    } else {
                                                        relatedEnumParamBean.CurrentValue
                                                    }

                                                LogUtils.e(
                                                    "---RelatedEnumParam---222",
                                                    bean.FunctionName,
                                                    relatedEnumParamBean.Name,
                                                    relatedEnumParamValue,
                                                    Integer.parseInt(relatedEnumParamValue)
                                                )
                                                powerFunctionItemBean.isHide =
                                                    !param.EnumValues.contains(
                                                        Integer.parseInt(
                                                            relatedEnumParamValue
                                                        )
                                                    )
                                                // Only the first function with the matching
                                                // FunctionId is consulted.
                                                break
                                            }
                                        }
                                    }
                                }
                            }
                            LogUtils.e(
                                "---RelatedEnumParam---",
                                powerFunctionItemBean.Name,
                                powerFunctionItemBean.CurrentValue,
                                powerFunctionItemBean.editValue,
                                powerFunctionItemBean.isHide
                            )
                        }
                    }
                }
                val functionId = powerFunctionBean.FunctionId
                // DALI function ids open the DALI screen, ids 768 and 5120 open AocActivity, and
                // everything else opens the generic function screen.
                val intent = if (mDaliFunIdArr.contains(functionId)) {
                    Intent(this, DaLiFunctionActivity::class.java)
                } else if (functionId == 768 || functionId == 5120) {
                    Intent(this, AocActivity::class.java)
                } else {
                    Intent(this, FunctionInfoActivity::class.java)
                }
                val bundle = Bundle()
                bundle.putBoolean("isUseLocalJsonFile", mIsUseLocalJsonFile)
                if (mIsUseLocalJsonFile)
                    // parentBean is passed on only when working from a local JSON file.
                    bundle.putParcelable("parentBean", parentBean)
                bundle.putParcelable("item", powerFunctionBean)
                ActivityStarter.start(
                    this,
                    intent
                        .putExtra("data", bundle)
                        .putExtra("pId", mProductID)
                        .putExtra("isUseBle", mIsUseBle)
                        .putExtra("userPwType", mUserPwType)
                        .putExtra("userOldPw", mUserOldPw)
                        .putExtra("userNewPw", mUserNewPw)
                        .putExtra("userInputPw", mUserInputPw)
                ) { _, _ ->
                    mFunctionAdapter.notifyItemChanged(mSelectPos)
                }
            }
        }

        mFunctionAdapter.addChildClickViewIds(R.id.iv_check)
        mFunctionAdapter.setOnItemChildClickListener { adapter, view, position ->
            if (view.id == R.id.iv_check) {
                if (mFunctionList.size > position) {
                    // The counter moves with each toggle. The label switches to "cancel" once the
                    // count equals mSelectAllCount.
                    mFunctionList[position].isSelect = !mFunctionList[position].isSelect
                    mFunctionAdapter.notifyItemChanged(position)
                    if (mFunctionList[position].isSelect) {
                        mSelectCount++
                    } else {
                        mSelectCount--
                    }
                    mIsSelectAll = mSelectCount == mSelectAllCount
                    binding.tvSelectAll.text = if (mIsSelectAll) {
                        getResString(R.string.cancel,"cancel")
                    } else {
                        getResString(R.string.select_all, "select_all")
                    }
                    binding.tvSelectAll.setTextColor(getColor(if (mIsSelectAll) R.color.red else R.color.white))
                }
            }
        }

        mNfcAdapter = NfcAdapter.getDefaultAdapter(this)
        // Tag intents reopen this same activity with SINGLE_TOP, so they reach the running
        // instance instead of a new one. From API 31 a PendingIntent must state its mutability,
        // and it is mutable so the system can add the tag extras.
        mPendingIntent = PendingIntent.getActivity(
            this,
            0,
            Intent(
                this,
                this.javaClass
            ).addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP),
            if (Build.VERSION.SDK_INT >= 31) {
                PendingIntent.FLAG_MUTABLE
            } else {
                0
            }
        )

        // Select all marks only isCanSelect rows and counts them from zero. For example, 5 rows of
        // which 3 are selectable give a count of 3, and other rows are always cleared.
        binding.tvSelectAll.setOnClickListener {
            mIsSelectAll = !mIsSelectAll
            mSelectCount = 0
            for (item in mFunctionList) {
                if (item.isCanSelect) {
                    if (mIsSelectAll) {
                        mSelectCount++
                        item.isSelect = true
                    } else {
                        mSelectCount = 0
                        item.isSelect = false
                    }
                } else {
                    item.isSelect = false
                }
            }
            LogUtils.e("---mSelectCount---", mSelectCount)
            binding.tvSelectAll.text = if (mIsSelectAll) {
                getResString(R.string.cancel,"cancel")
            } else {
                getResString(R.string.select_all, "select_all")
            }
            binding.tvSelectAll.setTextColor(getColor(if (mIsSelectAll) R.color.red else R.color.white))

            mFunctionAdapter.notifyDataSetChanged()
        }
        binding.tvWrite.setOnClickListener {
            // Writing needs at least one selected row, and isDoWrite marks that the next action is
            // a write.
            if (mSelectCount > 0) {
                isDoWrite = true
                showWriteDialog()
            } else {
                Toaster.showLong(getResString(R.string.nfc_tip2, "nfc_tip2"))
            }
        }

        binding.tvRestoreFactory.setOnClickListener {
            if (mSelectCount > 0) {
                var selectedCount = 0
                var isChangeWorkMode = false
                for (bean in mFunctionList) {
                    if (bean.isSelect) {
                        bean.isChange = false
                        // Only items that are both editable and displayed are reset. isChange
                        // becomes true when a non-empty default differs from the current value,
                        // for example Default "50" against CurrentValue "80".
                        for (itemBean in bean.ParameterItems) {
                            if (itemBean.IsCanEdited && itemBean.IsDisplay) {
                                itemBean.editValue = itemBean.Default
                                if (!TextUtils.isEmpty(itemBean.editValue) && !itemBean.editValue.equals(
                                        itemBean.CurrentValue
                                    )
                                ) {
                                    LogUtils.e(
                                        "itemBean---itemBean",
                                        itemBean.IsDisplay,
                                        itemBean.Name,
                                        itemBean.editValue,
                                        itemBean.CurrentValue,
                                    )
                                    bean.isChange = true
                                }
                                // For these functions the DALI limits are copied into App.daliMap,
                                // keyed by name plus daliIndex. For example, "minLum" with
                                // daliIndex 2 gives the key "minLum2".
                                if (bean.FunctionId == 4104 || bean.FunctionId == 4112 || bean.FunctionId == 4160 || bean.FunctionId == 4192) {
                                    if (itemBean.Name.startsWith("调光曲线选择")) {
                                        App.daliMap["dimCurveType" + bean.daliIndex] = itemBean.Default
                                        App.instance?.getDaliLumMin(bean.daliIndex)
                                    } else if (itemBean.Name.startsWith("DALI最小亮度")) {
                                        App.daliMap["minLum" + bean.daliIndex] = itemBean.Default
                                    } else if (itemBean.Name.startsWith("DALI最大亮度")) {
                                        App.daliMap["maxLum" + bean.daliIndex] = itemBean.Default
                                    } else if (itemBean.Name.startsWith("DALI最暖色温")) {
                                        App.daliMap["maxTemp" + bean.daliIndex] = itemBean.Default
                                    }
                                    else if (itemBean.Name.startsWith("DALI最冷色温")) {
                                        App.daliMap["minTemp" + bean.daliIndex] = itemBean.Default
                                    }
                                }
                                //设置驱动输出电流的时候需要判断获取到的工作模式并设置为不同的值，界面做对应UI变化处理
                                if (App.devType == 0 && bean.FunctionId == 3072 &&bean.ParameterItems.size>1) {
                                    val workModeBean = bean.ParameterItems.get(0)
                                    val workModeValue =
                                        if (!TextUtils.isEmpty(workModeBean.editValue)) {
                                            workModeBean.editValue
                                        } else {
                                            workModeBean.CurrentValue
                                        }
                                    //仅当工作模式为双DT6的时候显示第二项，其余不显示
                                    val itemBean = bean.ParameterItems[1]
                                    // The second item is hidden by default and shown again only
                                    // for a dual DT6 match.
                                    itemBean.IsDisplay =  false
                                    if (workModeBean.ParameterStatuses != null && workModeBean.ParameterStatuses.size > 0) {
                                        for (valueItem in workModeBean.ParameterStatuses) {
                                            val itemValue = "${valueItem.StatusValue}"
                                            if (valueItem.StatusName.contains("DT8")) {
                                                if (itemValue == workModeValue) {
                                                    if (App.devWorkMode != "1")
                                                        App.devWorkMode = "1"
                                                    else{
                                                        // When devWorkMode already holds this mode, nothing
                                                        // changed, so isChangeWorkMode is left alone.
                                                        continue
                                                    }
                                                    isChangeWorkMode =  true
                                                }
                                            }
                                            else if (valueItem.StatusName.contains("双DT6")) {
                                                if (itemValue == workModeValue) {
                                                    if (App.devWorkMode != "3") {
                                                        App.devWorkMode = "3"
                                                        isChangeWorkMode = true
                                                    }
                                                    bean.ParameterItems[1].IsDisplay = true
                                                }

                                            }
                                            else if (valueItem.StatusName.contains("DT6")) {
                                                if (itemValue == workModeValue) {
                                                    if (App.devWorkMode != "2")
                                                        App.devWorkMode = "2"
                                                    else {
                                                        continue
                                                    }
                                                    isChangeWorkMode  = true
                                                }

                                            }
                                        }
                                    }
                                }
                            }
                        }
                        selectedCount++
                    }
                }
                // The list is refreshed and the toast shown only when the rows reset here equal
                // mSelectCount. Otherwise the beans keep their new editValue but the adapter is
                // not told.
                if (selectedCount == mSelectCount) {
                    if (isChangeWorkMode)
                        // filterList runs only when the work mode really changed, because default
                        // values alone do not alter which rows apply.
                        filterList()
                    mFunctionAdapter.setList(mFunctionList)
                    mSelectCount = 0
                    // mSelectCount is recounted from the isSelect flags, so it matches the list
                    // after filterList has run.
                    for (item in mFunctionList) {
                        if (item.isSelect) {
                            mSelectCount++
                        }
                    }
                    Toaster.showShort(getResString(R.string.nfc_tip1, "nfc_tip1"))
                }
            } else {
                Toaster.showLong(getResString(R.string.nfc_tip2,"nfc_tip2"))
            }
        }

        if (mIsUseBle) {
            // This jsonName marks an empty configuration, so the screen closes. The return stops
            // the list from being built.
            if ("00-00-000-00-000" == jsonName) {
                Toaster.showLong(getResString(R.string.the_configuration_file_is_empty , "the_configuration_file_is_empty"))
                finish()
                return
            }
            mProductID = jsonName
            // A bean already passed in is used directly. Without one, the JSON is fetched by
            // product id.
            if (parentBean != null) {
                setList()
            } else {
                getDownJson(mProductID)
            }
        } else {
            // mIsDestroy is consumed here. Without a local file or a stored buffer there is
            // nothing to show, so the activity finishes.
            if (mIsDestroy || mIsUseLocalJsonFile) {
                mIsDestroy = false
                if (mIsUseLocalJsonFile || App.mBuffer != null) {
                    if (parentBean != null) {
                        setList()
                    }
                } else {
                    finish()
                }
            } else {
                // A buffer already read lets the list be built without touching the tag again.
                if (App.mBuffer != null) {
                    mProductID = jsonName
                    if (parentBean != null) {
                        setList()
                    } else {
                        getDownJson(mProductID)
                    }
                } else {
                    // Tag I/O blocks, so readData runs off the main thread.
                    Thread { readData(App.myTag) }.start()
                }
            }
        }
    }
}
