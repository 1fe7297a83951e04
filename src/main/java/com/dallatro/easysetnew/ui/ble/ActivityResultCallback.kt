/*
 * Applies the edited function item returned from a child screen to DaliProgramActivity's function
 * list and refreshes the list UI. Anything but RESULT_OK with an intent is ignored. The returned
 * item replaces the entry at mSelectPos in both mFunctionList and the adapter. If its FunctionId
 * matches an entry in mDT62List, the whole list is re-filtered and the select-all state is
 * recomputed.
 */
package com.dallatro.easysetnew.ui.ble

import android.app.Activity.RESULT_OK
import android.content.Intent
import android.text.TextUtils
import com.dallatro.easysetnew.R
import com.dallatro.easysetnew.data.PowerFunctionBean

internal class ActivityResultCallback (private val activity : DaliProgramActivity) : (Int, Intent?) -> Unit{
    override fun invoke( resultCode: Int, intent: Intent?) {
        if (resultCode != RESULT_OK || intent == null) {
            return
        }
        val item: PowerFunctionBean? = intent.getParcelableExtra("item")
        // isChange is cleared first, then set true if any parameter has a non-empty editValue that
        // differs from its CurrentValue. If ParameterItems is null, the list is left as it was.
        item?.isChange = (false)
        item?.ParameterItems?.let { parameterItems ->
            parameterItems.forEach {
                if (!TextUtils.isEmpty(it.editValue) && it.editValue != it.CurrentValue) {
                    item.isChange = (true)
                }
            }
            // When the current list entry has an abbreviation, it and FunctionName1 are copied
            // onto the returned item so the returned item does not blank them out.
            if (!TextUtils.isEmpty(activity.mFunctionList[activity.mSelectPos].abbreviationName)) {
                item.abbreviationName = (activity.mFunctionList[activity.mSelectPos].abbreviationName)
                item.FunctionName1 = (activity.mFunctionList[activity.mSelectPos].FunctionName1)
            }
            activity.mFunctionList[activity.mSelectPos] = item
            activity.mFunctionAdapter.data.set(
                activity.mSelectPos,
                item
            )
            activity.mFunctionAdapter.notifyItemChanged(activity.mSelectPos)
        }
        // 遍历DT62响应的功能参数
        var isSelect = false
        for (functionBean in activity.mDT62List) {
            // 判断对象某个属性是否为某值
            val functionId = functionBean.RelatedEnumParam?.FunctionId
            if (item != null) {
                if (functionId == item.FunctionId) {
                    isSelect = true
                    break
                }
            }
        }
        // 如果判断成立，就对整体的数据进行刷新
        if (isSelect) {
            // 过滤一遍当前功能参数有哪些
            activity.filterList()
            activity.mFunctionAdapter.setList(activity.mFunctionList)

            // Only selectable items are counted. For example, 4 selectable with 4 selected gives
            // select-all true and shows cancel in red. With no selectable items, 0 == 0 also gives
            // true.
            var selectCount = 0
            var selectListSize = 0
            for (functionBean in activity.mFunctionList) {
                if (functionBean.isCanSelect) {
                    selectListSize++
                    if (functionBean.isSelect) {
                        selectCount++
                    }
                }
            }
            activity.mSelectCount = selectCount
            // 判断当前是否为全选状态
            activity.mIsSelectAll = activity.mSelectCount == selectListSize
            activity.binding.tvSelectAll.text =
                if (activity.mIsSelectAll) activity.getResString(
                    R.string.cancel,
                    "cancel"
                )
                else activity.getResString(R.string.select_all, "select_all")
            activity.binding.tvSelectAll.setTextColor(
                if (activity.mIsSelectAll) activity.getColor(R.color.red)
                else activity.getColor(R.color.white)
            )
        }

    }
}
