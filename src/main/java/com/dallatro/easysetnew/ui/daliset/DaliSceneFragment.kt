/*
 * Shows sixteen DALI scene entries (0 to 15) for the PowerFunctionBean passed in the arguments
 * under "item". Each entry's brightness, and colour temperature when the function has it, comes
 * from the bean's displayed parameter items. Range limits and the dim curve type are read from
 * App.daliMap using the bean's daliIndex. Tapping an entry opens DaliLumAndTempDialog, unless the
 * hosting DaLiFunctionActivity reports a lock. Saving writes the new values to both the adapter
 * row and the parameter item's editValue. onViewCreated must run before update(), because update()
 * uses mAdapter, and initData, which both of them call, prefers a non-empty editValue over
 * CurrentValue.
 */
package com.dallatro.easysetnew.ui.daliset

import android.app.Activity
import android.os.Bundle
import android.text.TextUtils
import android.view.Gravity
import android.view.View
import com.blankj.utilcode.util.LogUtils
import com.dallatro.easysetnew.App
import com.dallatro.easysetnew.Constants
import com.dallatro.easysetnew.base.BaseBindingFragment
import com.dallatro.easysetnew.data.DaliSceneBean
import com.dallatro.easysetnew.data.PowerFunctionBean
import com.dallatro.easysetnew.data.PowerFunctionItemBean
import com.dallatro.easysetnew.databinding.FragmentDaliSceneBinding
import com.dallatro.easysetnew.ui.dialog.DaliLumAndTempDialog
import com.dallatro.easysetnew.utils.recycleview.GridSpaceItemDecoration

class DaliSceneFragment : BaseBindingFragment<FragmentDaliSceneBinding>() {

    /**
     * Stays null when the arguments have no "item". mFunctionList then stays empty, and every
     * scene bean keeps only its name.
     */
    private var mPowerFunctionBean: PowerFunctionBean? = null
    /**
     * Holds only the IsDisplay items, in ParameterItems order. With mIsTemp, index 2x is scene x's
     * brightness and index 2x+1 is its temperature; otherwise index x is scene x.
     */
    private var mFunctionList: MutableList<PowerFunctionItemBean> = mutableListOf()
    private lateinit var mAdapter: DaliSceneAdapter
    /**
     * Range limits are strings from App.daliMap and stay "0" when a key is missing. They are
     * parsed with toFloat only when a dialog opens, so a non-numeric value throws there.
     */
    private var minLum = "0"
    private var maxLum = "0"
    private var minTemp = "0"
    private var maxTemp = "0"
    private var curveType = 0

    // 是否锁定 (如果锁定，点击的时候需要跳出密码框)
    private var mIsLock = false
    private var useTwoBaseParams = false

    /**
     * 是否有色温功能
     */
    private var mIsTemp = false
    /**
     * FunctionIds whose displayed items are laid out as brightness/colour-temperature pairs. DALI_SCENE_ID
     * also sets useTwoBaseParams.
     */
    private val mTempIdArr = arrayOf(Constants.DALI_SCENE_TEMP_ID, Constants.DALI_SCENE_ID, Constants.DALI_SCENE_TEMP_ID2)

    fun update() {
        initData()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        arguments?.apply {
            mPowerFunctionBean = getParcelable("item")
        }

        mPowerFunctionBean?.run {
            // 初始化对应的dali 地址范围值
            val tomMinLum = App.daliMap["minLum$daliIndex"]
            val tomMaxLum = App.daliMap["maxLum$daliIndex"]
            val tomMinTemp = App.daliMap["minTemp$daliIndex"]
            val tomMaxTemp = App.daliMap["maxTemp$daliIndex"]

            val tomCurveType = App.daliMap["dimCurveType$daliIndex"]
            if (tomCurveType != null) {
                // The value is parsed as a float first, so a stored "2.0" still gives 2; it is
                // also copied to App.dimCurveType, which initData reads.
                curveType = tomCurveType.toFloat().toInt()
                App.dimCurveType = curveType
            }

            tomMinLum?.run { minLum = this }
            tomMaxLum?.run { maxLum = this }
            tomMinTemp?.run { minTemp = this }
            tomMaxTemp?.run { maxTemp = this }

            LogUtils.e("mPowerFunctionBean", tomMinLum, daliIndex)

            useTwoBaseParams = FunctionId == Constants.DALI_SCENE_ID

            mIsTemp = mTempIdArr.contains(FunctionId)

            for (d in ParameterItems) {
                if (d.IsDisplay) {
                    mFunctionList.add(d)
                }
            }
        }

        mAdapter = DaliSceneAdapter()

        // Work mode "0" or "1" enables temperature in the adapter; any other mode disables it even
        // for temperature functions.
        if (mIsTemp) {
            if (App.devWorkMode != "0") {
                mAdapter.mIsTemp = App.devWorkMode == "1"
            } else {
                mAdapter.mIsTemp = true
            }
        } else {
            mAdapter.mIsTemp = false
        }

        binding.rvView.adapter = mAdapter
        val itemDecoration = GridSpaceItemDecoration(20, true)
            .setNoShowSpace(0, 0)
        binding.rvView.addItemDecoration(itemDecoration)

        mAdapter.setOnItemClickListener { _, _, position ->
            // 如果锁住则需要 弹框输入密码
            activity?.let { mIsLock = (it as DaLiFunctionActivity).getLockState() }
            if (mIsLock) {
                (activity as DaLiFunctionActivity?)?.showLockDialog(null)
                return@setOnItemClickListener
            }
            val item = mAdapter.getItem(position)
            LogUtils.e("---getItem---", minLum)
            val dialog = DaliLumAndTempDialog(
                activity as Activity, item.lum, item.temp,
                item.currentLum, item.currentTemp,
                position, !mIsTemp,
                minLum.toFloat(), maxLum.toFloat(), minTemp.toFloat(), maxTemp.toFloat(),
                curveType
            )

            // A missing brightness is stored as 255 and a missing temperature as 65535, in both
            // the row and its parameter item. getOrNull skips the write when the list is shorter
            // than expected.
            dialog.setOnSaveListener { lum, temp, haveLum, haveTemp ->
                if (haveLum) {
                    item.lum = lum
                } else {
                    item.lum = 255
                }
                if (mIsTemp) {
                    // Example: position 3 writes brightness to index 6 and temperature to index 7.
                    mFunctionList.getOrNull(position * 2)?.editValue = item.lum.toString()
                    if (haveTemp) {
                        item.temp = temp
                        mFunctionList.getOrNull(position * 2 + 1)?.editValue = temp.toString()
                    } else {
                        item.temp = 65535
                        mFunctionList.getOrNull(position * 2 + 1)?.editValue = "65535"
                    }
                } else {
                    mFunctionList.getOrNull(position)?.editValue = item.lum.toString()
                }

                // Only this row is redrawn. initData is not re-run, so the curve swap below
                // applies on the next update().
                mAdapter.notifyItemChanged(position)
            }
            dialog.popupGravity = Gravity.BOTTOM
            dialog.showPopupWindow()
        }

        initData()

    }

    private fun initData() {
        val list = mutableListOf<DaliSceneBean>()

        // 曲线值
        val dimCurveType = App.dimCurveType
        // The curve flag is true only when App.dimCurveType is 0.
        mAdapter.isCurve = dimCurveType == 0

        // There are always 16 scenes. The temperature layout needs at least 32 items (size > 31),
        // and the brightness-only layout needs 16; with fewer, every bean keeps default values
        // apart from its name.
        for (x in 0..15) {
            val daliSceneBean = DaliSceneBean()
            daliSceneBean.name = "$x"
            if (mIsTemp) {
                if (mFunctionList.size > 31) {
                    val lumItem = mFunctionList[x * 2]
                    // A non-empty edited value wins over the device's CurrentValue.
                    var editValue = if (TextUtils.isEmpty(lumItem.editValue)) {
                        lumItem.CurrentValue
                    } else {
                        lumItem.editValue
                    }
                    // When minLumType is 0, "86" becomes "3" if App.mIsChangeDimCurve is set, and
                    // "3" becomes "86" if the curve type is 0. The swap is also written to
                    // editValue, so it persists. A "86" with the flag unset stays "86".
                    if (App.minLumType == 0) {
                        if ("86" == editValue && App.mIsChangeDimCurve) {
                            editValue = "3"
                            lumItem.editValue = "3"
                        } else if (editValue == "3" && dimCurveType == 0) {
                            editValue = "86"
                            lumItem.editValue = "86"
                        }
                    }
                    // toInt throws NumberFormatException if CurrentValue or the chosen value is
                    // not an integer string.
                    daliSceneBean.currentLum = lumItem.CurrentValue.toInt()
                    daliSceneBean.lum = editValue.toInt()
                    daliSceneBean.minLum = lumItem.MinValue.toFloat()
                    daliSceneBean.maxLum = lumItem.MaxValue.toFloat()

                    val tempItem = mFunctionList[x * 2 + 1]
                    val tempValue = if (TextUtils.isEmpty(tempItem.editValue)) {
                        tempItem.CurrentValue
                    } else {
                        tempItem.editValue
                    }
                    daliSceneBean.currentTemp = tempItem.CurrentValue.toInt()
                    daliSceneBean.minTemp = tempItem.MinValue.toFloat()
                    daliSceneBean.maxTemp = tempItem.MaxValue.toFloat()

                    if (tempValue == "65535") {
                        daliSceneBean.temp = 65535
                    } else {
                        daliSceneBean.temp = tempValue.toInt()
                    }
                }
            } else {
                if (mFunctionList.size > 15) {
                    val lumItem = mFunctionList[x]
                    val editValue = if (TextUtils.isEmpty(lumItem.editValue)) {
                        lumItem.CurrentValue
                    } else {
                        lumItem.editValue
                    }
                    LogUtils.e("--editValue---", lumItem.Name, editValue, App.mIsChangeDimCurve)
                    daliSceneBean.currentLum = lumItem.CurrentValue.toInt()
                    daliSceneBean.lum = editValue.toInt()
                    daliSceneBean.minLum = lumItem.MinValue.toFloat()
                    daliSceneBean.maxLum = lumItem.MaxValue.toFloat()
                }
            }
            list.add(daliSceneBean)
        }
        // setList replaces all rows in the adapter with the sixteen rebuilt beans.
        mAdapter.setList(list)
    }

}
