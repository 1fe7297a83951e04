/*
 * Banner adapter that draws each page of keys as a grid. Every bound page gets a new child adapter
 * filled from its key list, and a click on a key goes to the registered listener with the page
 * position, the key's position and the key itself. The key size type is copied into each child
 * adapter only at bind time, so it must be set before the pages bind.
 */
package com.dallatro.easysetnew.ui.dali

import androidx.recyclerview.widget.RecyclerView
import com.dallatro.easysetnew.R
import com.dallatro.easysetnew.data.Dali2KeyBean
import com.dallatro.easysetnew.data.Dali2KeyChildBean
import com.dallatro.easysetnew.utils.recycleview.GridSpaceItemDecoration
import com.zhpan.bannerview.BaseBannerAdapter
import com.zhpan.bannerview.BaseViewHolder

class Dali2KeyAdapter : BaseBannerAdapter<Dali2KeyBean>() {

    private var fadeListener: OnItemListener? = null
    interface OnItemListener {
        fun onClick(page: Int, selectVal: Int, item: Dali2KeyChildBean)
    }

    override fun getLayoutId(viewType: Int): Int {
        return R.layout.list_item_dali2_key
    }

    private var mKeySizeType = 0

    override fun bindData(
        holder: BaseViewHolder<Dali2KeyBean>, data: Dali2KeyBean?, position: Int, pageSize: Int
    ) {
        val recyclerView = holder.findViewById<RecyclerView>(R.id.rv_view)
        // Holders are reused, so the spacing decoration is added only on the first bind; adding it
        // every time would stack one more decoration on each rebind.
        if (recyclerView.itemDecorationCount == 0) {
            recyclerView.addItemDecoration(
                GridSpaceItemDecoration(30, true).setNoShowSpace(0, 0)
            )
        }
        // With null data the RecyclerView keeps whatever adapter an earlier bind gave it.
        data?.run {
            val mAdapter = Dali2KeyChildAdapter()
            mAdapter.setKeySizeType(mKeySizeType)

            mAdapter.setOnItemClickListener { _, _, selectVal ->
                fadeListener?.onClick(position, selectVal, mAdapter.getItem(selectVal))
            }

            recyclerView.adapter = mAdapter
            mAdapter.setList(data.keyList)
        }
    }

    fun setOnItemListener(listener: OnItemListener) {
        this.fadeListener = listener
    }

    fun setKeySizeType(keySizeType: Int) {
        this.mKeySizeType = keySizeType
    }

}
