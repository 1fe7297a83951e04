/*
 * Binds a fixed list of DaliAddressBean to tag views inflated from list_item_tag1 for the
 * TagAdapter base. Each tag shows its item's name and is drawn selected when isSelect is set.
 */
package com.dallatro.easysetnew.ui.daliset

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.dallatro.easysetnew.R
import com.dallatro.easysetnew.data.DaliAddressBean
import com.dallatro.easysetnew.utils.widget.TagAdapter
import com.hjq.shape.view.ShapeTextView

class MyTagAdapter(private val dataList: List<DaliAddressBean>) : TagAdapter() {
    override fun onCreateView(parent: ViewGroup): View {
        return LayoutInflater.from(parent.context)
            .inflate(R.layout.list_item_tag1, parent, false)
    }

    override fun onBindView(itemView: View, position: Int) {
        val item = dataList[position]
        val tvName = itemView.findViewById<ShapeTextView>(R.id.tv_name)
        tvName.text = item.name
        // Selection is read only at bind time, so toggling isSelect needs a rebind to show.
        tvName.isSelected = item.isSelect
    }

    override fun getItemCount() = dataList.size

}
