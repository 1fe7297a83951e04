package com.dallatro.easysetnew.ui.ble

import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import com.dallatro.easysetnew.App
import com.dallatro.easysetnew.R
import com.dallatro.easysetnew.base.BaseBindingActivity
import com.dallatro.easysetnew.data.PowerBean
import com.dallatro.easysetnew.data.PowerFunctionBean
import com.dallatro.easysetnew.databinding.ActivityDaliProgramBinding
import com.dallatro.easysetnew.ui.AocActivity
import com.dallatro.easysetnew.ui.FunctionAdapter
import com.dallatro.easysetnew.ui.FunctionInfoActivity
import com.dallatro.easysetnew.ui.NFCDataActivity
import com.dallatro.easysetnew.ui.daliset.DaLiFunctionActivity
import com.dallatro.easysetnew.utils.ActivityStarter
import com.dallatro.easysetnew.utils.recycleview.SpacesItemDecoration
import com.hjq.toast.Toaster
import java.io.File

class DaliProgramActivity : BaseBindingActivity<ActivityDaliProgramBinding>() {
    companion object {
        fun launch(context: Context, file: File) {
            val intent = Intent(context, NFCDataActivity::class.java)
            intent.putExtra("file", file)
            context.startActivity(intent)
        }
    }

    private lateinit var mFunctionList: MutableList<PowerFunctionBean>
    private lateinit var mFunctionAdapter: FunctionAdapter

    internal var mIsSelectAll = false

    private var mSelectCount = 0
    private var mSelectPos = 0
    private var mIsReadBuffer = false
    private var mUserPwType = 0
    private var mUserOldPw: String? = null
    private var mUserNewPw: String? = null
    private var mUserInputPw: String? = null

    private var mMacAddress: String? = null
    private var parentBean: PowerBean? = null

    private var mProductID: String? = null

    private var lineItemDecoration: SpacesItemDecoration? = null

    private var isStop = false
    private var mIsUseLocalJsonFile = false
    private var languageBean: PowerBean? = null
    private var mSelectAllCount = 0
    private var isDoWrite = false
    private var mIsWeb = false
    private var jsonName: String? = null

    // Function ids that open the DALI function screen
    private val mDaliFunIdArr: Array<Int>

    private fun init() {
        intent?.run {
            mIsReadBuffer = getBooleanExtra("mIsReadBuffer", false)
            mMacAddress = getStringExtra("mac")
            mIsUseLocalJsonFile = getBooleanExtra("isUseLocalJsonFile", false)
            // mIsWeb stays false unless the extra is present.
            if (hasExtra("isWeb")) mIsWeb = getBooleanExtra("isWeb", true)
            binding.toolbar.visibility = View.VISIBLE
            binding.rvView.visibility = View.VISIBLE
            binding.llBottom.visibility = View.VISIBLE

            if (hasExtra("jsonName")) {
                getStringExtra("jsonName")?.let { jsonName = it }
                // Only in local JSON mode is the product id taken from jsonName.
                if (mIsUseLocalJsonFile) mProductID = jsonName
            }

            if (hasExtra("data")) {
                getBundleExtra("data")?.let {
                    // Android 13 (API 33) added the typed getParcelable; older versions only have
                    // the untyped call.
                    parentBean = if (Build.VERSION.SDK_INT > 32) {
                        it.getParcelable("item", PowerBean::class.java)
                    } else {
                        it.getParcelable("item")
                    }
                    languageBean = if (Build.VERSION.SDK_INT > 32) {
                        it.getParcelable("language", PowerBean::class.java)
                    } else {
                        it.getParcelable("language")
                    }
                    setLanguage()
                }
            }

            // BLE setup is skipped for a null or empty MAC.
            if (!TextUtils.isEmpty(mMacAddress)) initBleInfo()
        }

        lineItemDecoration?.let { binding.rvView.addItemDecoration(it) }
        binding.rvView.adapter = mFunctionAdapter
        mFunctionAdapter.setOnItemClickListener { adapter, _, position ->
            if (mFunctionList.size <= position || position < 0) {
                return@setOnItemClickListener
            }
            mSelectPos = position
            val item = mFunctionList[position]
            if (item.ParameterItems != null && item.ParameterItems.isNotEmpty()) {
                item.ParameterItems.forEach { bean ->
                    val enumParam = com.dallatro.easysetnew.data.RelatedEnumParam
                    // Every parameter is shown again first, so a parameter hidden on an earlier
                    // click does not stay hidden.
                    bean.isHide = false
                    if (enumParam != null) {
                        val functionId = enumParam.FunctionId
                        val paramRow = enumParam.ParamRow
                        val enumValues = enumParam.EnumValues

                        // Without a positive function id, a row of 0 or more and some enum values,
                        // the parameter stays visible.
                        if (functionId > 0 && paramRow > -1 && !enumValues.isNullOrEmpty()) {
                            for (it in mFunctionList) {
                                if (functionId == it.FunctionId && it.ParameterItems != null && it.ParameterItems.size > paramRow) {
                                    val m = it.ParameterItems[paramRow]
                                    val data =
                                        if (!TextUtils.isEmpty(m.editValue)) m.editValue else m.CurrentValue
                                    // The related value must be decimal integer text for parseInt.
                                    // The parameter stays visible only if that value is in
                                    // enumValues.
                                    bean.isHide = !enumValues.contains(Integer.parseInt(data))
                                    // Only the first function with a matching id and enough
                                    // parameters is checked.
                                    break
                                }
                            }
                        }
                    }
                }
            }
            // DALI function ids are checked first. Id 0x300 opens AocActivity, and every other id
            // opens FunctionInfoActivity.
            val intent = when {
                mDaliFunIdArr.contains(item.FunctionId) -> Intent(
                    this@DaliProgramActivity, DaLiFunctionActivity::class.java
                )

                item.FunctionId == 0x300 -> Intent(
                    this@DaliProgramActivity, AocActivity::class.java
                )

                else -> Intent(this@DaliProgramActivity, FunctionInfoActivity::class.java)
            }
            val bd = Bundle()
            bd.putBoolean("bleProgram", true)
            bd.putBoolean("isUseLocalJsonFile", mIsUseLocalJsonFile)
            // parentBean is passed only in local JSON mode.
            if (mIsUseLocalJsonFile) bd.putParcelable("parentBean", parentBean)
            bd.putParcelable("item", item)
            ActivityStarter.start(
                this@DaliProgramActivity, intent.putExtra("data", bd)
                    .putExtra("pId", mProductID).putExtra("userPwType", mUserPwType)
                    .putExtra("userOldPw", mUserOldPw).putExtra("userNewPw", mUserNewPw)
                    .putExtra("userInputPw", mUserInputPw), DaliProgramInit3Callback(this@DaliProgramActivity)
            )
        }
        mFunctionAdapter.addChildClickViewIds(R.id.iv_check)
        mFunctionAdapter.setOnItemChildClickListener { _, view, position ->
            if (view.id == R.id.iv_check && mFunctionList.size > position) {
                mFunctionList[position].isSelect = !mFunctionList[position].isSelect
                mFunctionAdapter.notifyItemChanged(position)
                if (mFunctionList[position].isSelect) mSelectCount++
                else mSelectCount--
                mIsSelectAll = mSelectCount == mSelectAllCount

                binding.tvSelectAll.text = when {
                    mIsSelectAll -> getResString(R.string.cancel, "cancel")
                    else -> getResString(R.string.select_all, "select_all")
                }
                binding.tvSelectAll.setTextColor(
                    getColor(
                        when {
                            mIsSelectAll -> R.color.red
                            else -> R.color.white
                        }
                    )
                )
            }
        }
        binding.tvSelectAll.setOnClickListener {
            // Only isCanSelect items are counted when selecting all. Items that cannot be selected
            // are always cleared.
            mIsSelectAll = !mIsSelectAll
            mSelectCount = 0
            mFunctionList.forEach {
                if (it.isCanSelect) {
                    if (mIsSelectAll) {
                        mSelectCount++
                        it.isSelect = true
                    } else {
                        mSelectCount = 0
                        it.isSelect = false
                    }
                } else {
                    it.isSelect = false
                }
            }
            binding.tvSelectAll.text = when {
                mIsSelectAll -> getResString(R.string.cancel, "cancel")
                else -> getResString(R.string.select_all, "select_all")
            }
            binding.tvSelectAll.setTextColor(
                getColor(
                    when {
                        mIsSelectAll -> R.color.red
                        else -> R.color.white
                    }
                )
            )
            mFunctionAdapter.notifyDataSetChanged()
        }

        binding.tvWrite.setOnClickListener {
            // Writing requires at least one selected function.
            if (mSelectCount > 0) {
                isDoWrite = true
                showWriteDialog()
            } else {
                Toaster.showLong(getResString(R.string.nfc_tip2, "nfc_tip2"))
            }
        }

        binding.tvRestoreFactory.setOnClickListener {
            if (mSelectCount <= 0) {
                Toaster.showLong(getResString(R.string.nfc_tip2, "nfc_tip2"))
                return@setOnClickListener
            }
            var count = 0
            var devWorkModeChange = false
            mFunctionList.forEach {
                if (it.isSelect) {
                    count++
                    it.isChange = false
                    it.ParameterItems.forEach { item ->
                        if (item.IsCanEdited) {
                            item.editValue = item.Default
                            if (!TextUtils.isEmpty(item.editValue) && !item.editValue.equals(item.CurrentValue)) {
                                it.isChange = true
                            }

                            // For these DALI function ids, defaults are mirrored into App.daliMap
                            // under a key from the name prefix plus daliIndex, e.g. "minLum2" for
                            // daliIndex 2.
                            if (it.FunctionId == 0x1008 || it.FunctionId == 0x1010 || it.FunctionId == 0x1040 || it.FunctionId == 0x1060) {
                                if (item.Name.startsWith("调光曲线选择")) {
                                    App.daliMap["dimCurveType${it.daliIndex}"] = item.Default
                                    // Runs after the curve default is stored, with the same
                                    // daliIndex.
                                    App.instance?.getDaliLumMin(it.daliIndex)
                                } else if (item.Name.startsWith("DALI最小亮度")) {
                                    App.daliMap["minLum${it.daliIndex}"] = item.Default
                                } else if (item.Name.startsWith("DALI最大亮度")) {
                                    App.daliMap["maxLum${it.daliIndex}"] = item.Default
                                } else if (item.Name.startsWith("DALI最暖色温")) {
                                    App.daliMap["maxTemp${it.daliIndex}"] = item.Default
                                } else if (item.Name.startsWith("DALI最冷色温")) {
                                    App.daliMap["minTemp${it.daliIndex}"] = item.Default
                                }
                            }

                            // For devType 0, function 0x0c00 sets App.devWorkMode from its first
                            // parameter. The second parameter is shown only when the dual DT6
                            // status matches. devWorkModeChange is set only when the mode actually
                            // changes.
                            if (App.devType == 0 && it.FunctionId == 0x0c00 && it.ParameterItems.size > 1) {
                                // The work mode follows the first parameter of the function
                                val first = it.ParameterItems[0]
                                val data =
                                    if (!TextUtils.isEmpty(first.editValue)) first.editValue else first.CurrentValue
                                it.ParameterItems[1].IsDisplay = false
                                first.ParameterStatuses?.forEach { pa ->
                                    val value = pa.StatusValue.toString()
                                    if (pa.StatusName.contains("DT8")) {
                                        if (value == data && App.devWorkMode != "1") {
                                            App.devWorkMode = "1"
                                            devWorkModeChange = true
                                        }
                                    } else if (pa.StatusName.contains("双DT6")) {
                                        if (value == data) {
                                            if (App.devWorkMode != "3") {
                                                App.devWorkMode = "3"
                                                devWorkModeChange = true
                                            }
                                            it.ParameterItems[1].IsDisplay = true
                                        }
                                    } else if (pa.StatusName.contains("DT6")) {
                                        if (value == data && App.devWorkMode != "2") {
                                            App.devWorkMode = "2"
                                            devWorkModeChange = true
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
            // The list is redrawn only when every counted selection was processed. filterList runs
            // only after a work mode change, since it depends on App.devWorkMode.
            if (count == mSelectCount) {
                if (devWorkModeChange) {
                    filterList()
                }
                mFunctionAdapter.notifyItemRangeChanged(0, mFunctionList.size)
            }
        }
    }

    // Whether the function ids of targetList appear as a contiguous run in sourceList
    private fun containsList(
        sourceList: List<PowerFunctionBean>, targetList: List<PowerFunctionBean>
    ): Boolean {
        // An empty target always counts as contained.
        if (targetList.isEmpty()) return true
        if (sourceList.size < targetList.size) return false

        val sourceSize = sourceList.size
        val targetSize = targetList.size

        // With 5 source items and 2 target items, i runs 0..3, so i + j never exceeds 4.
        for (i in 0..sourceSize - targetSize) {
            if (sourceList[i].FunctionId == targetList[0].FunctionId && (1 until targetSize).all { j ->
                    sourceList[i + j].FunctionId == targetList[j].FunctionId
                }) return true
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
        // The password entered elsewhere is taken once; the flag is cleared so later resumes keep
        // mUserInputPw.
        if (App.mIsInputPw) {
            App.mIsInputPw = false
            mUserInputPw = App.mUserInputPw
        }
        isStop = false
        // Runs on every resume with whatever intent onNewIntent stored last.
        processIntent(intent)
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        // The stored intent is replaced so that the onResume which follows onNewIntent passes the
        // new extras to processIntent, not the launch ones.
        this.intent = intent
    }
}
