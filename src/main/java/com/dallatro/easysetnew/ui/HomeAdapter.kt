/*
 * Binds the home banner pages: each page reuses list_item_home and takes its background, title,
 * icon and label from parallel arrays indexed by the page position, ignoring the bound data value.
 */
package com.dallatro.easysetnew.ui

import android.content.Context
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.blankj.utilcode.util.LogUtils
import com.dallatro.easysetnew.R
import com.zhpan.bannerview.BaseBannerAdapter
import com.zhpan.bannerview.BaseViewHolder

class HomeAdapter(val context: Context) : BaseBannerAdapter<Int>() {
    val colorArr = arrayOf(R.color.colorAccent, R.color.blue_87CEFA, R.color.home_type3)
    private val titleArr = arrayOf(R.string.home_type_1, R.string.home_type_2, R.string.home_type_3)
    private val nameArr = arrayOf("NFC", "BLE","NFC")
    private val imgArr = arrayOf(R.mipmap.ic_nfc, R.mipmap.ic_ble, R.mipmap.ic_nfc)
    /**
     * Background drawables per page, kept in the same order as titleArr, nameArr and imgArr so one
     * index describes one page.
     */
    private val colorArr1=arrayOf(R.drawable.bg_home_type1,R.drawable.bg_home_type2,R.drawable.bg_home_type3)

    override fun getLayoutId(viewType: Int): Int = R.layout.list_item_home


    override fun bindData(holder: BaseViewHolder<Int>, data: Int?, position: Int, pageSize: Int) {
        val tvTag = holder.findViewById<AppCompatTextView>(R.id.tv_nfc)
        val tvName = holder.findViewById<AppCompatTextView>(R.id.tv_name)
        LogUtils.e(position)
        val clContnet=holder.findViewById<ConstraintLayout>(R.id.cl_content)
        // Position indexes every array directly, so a banner with more than three pages throws
        // ArrayIndexOutOfBoundsException.
        clContnet.setBackgroundResource(colorArr1[position])
        tvTag.text = context.getString(titleArr[position])
        tvName.setCompoundDrawablesWithIntrinsicBounds(0, imgArr[position], 0, 0)
        tvName.text = nameArr[position]
    }


}
