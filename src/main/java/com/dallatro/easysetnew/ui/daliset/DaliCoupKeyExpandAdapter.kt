/*
 * Maps each node to a view type by its class: head beans get 0, parameter items 1 and anything
 * else -1. Only type 0 has a provider registered in this class.
 */
package com.dallatro.easysetnew.ui.daliset

import com.dallatro.easysetnew.data.DaliCoupHeadBean
import com.dallatro.easysetnew.data.PowerFunctionItemBean
import com.chad.library.adapter.base.BaseNodeAdapter
import com.chad.library.adapter.base.entity.node.BaseNode

/**
 * Tree adapter of DaliCouplingKeyFragment: its head rows come from DaliCoupKeyHeadProvider, the
 * only provider registered, spanning the full row.
 */
class DaliCoupKeyExpandAdapter : BaseNodeAdapter() {

    init {
        addFullSpanNodeProvider(DaliCoupKeyHeadProvider())
    }

    override fun getItemType(data: List<BaseNode>, position: Int): Int {
        return when (data[position]) {
            is DaliCoupHeadBean -> 0
            is PowerFunctionItemBean -> 1
            else -> -1
        }
    }
}
