/*
 * Binds each DaliDevBean to one list_item_dali row. The only thing it writes is the name into
 * tv_name, and the adapter keeps no state of its own.
 */
package com.dallatro.easysetnew.ui.dali

import com.dallatro.easysetnew.R
import com.dallatro.easysetnew.data.DaliDevBean
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder

/**
 * The saved devices of one BLE category; iv_delete is registered as a child click view by
 * DaliActivity.
 */
class DaliAdapter : BaseQuickAdapter<DaliDevBean, BaseViewHolder>(R.layout.list_item_dali) {
    override fun convert(holder: BaseViewHolder, item: DaliDevBean) {
        holder.setText(R.id.tv_name, item.name)
    }
}
