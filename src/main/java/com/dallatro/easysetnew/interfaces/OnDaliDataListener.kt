/*
 * Callback interface that receives a list of PowerFunctionItemBean items.
 */
package com.dallatro.easysetnew.interfaces

import com.dallatro.easysetnew.data.PowerFunctionItemBean

interface OnDaliDataListener {
    /**
     * 获取Dali功能列表
     */
    fun getFunList(list: List<PowerFunctionItemBean>)
}
