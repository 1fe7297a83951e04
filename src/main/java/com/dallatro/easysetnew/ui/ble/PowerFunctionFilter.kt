/*
 * Predicate that keeps PowerFunctionBean entries whose FunctionId equals the given item's
 * FunctionId.
 */
package com.dallatro.easysetnew.ui.ble

import com.dallatro.easysetnew.data.PowerFunctionBean

internal class PowerFunctionFilter(private val item: PowerFunctionBean) : (PowerFunctionBean) -> Boolean {
    override fun invoke(bean: PowerFunctionBean): Boolean {
        return bean.FunctionId == item.FunctionId
    }
}
