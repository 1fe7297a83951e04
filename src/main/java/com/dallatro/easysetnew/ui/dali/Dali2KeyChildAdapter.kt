/*
 * Binds a list of DALI2 key slots to rows showing a number, a name and an icon. The icon comes
 * from a URL, a bundled custom picture or a preset image, depending on item.isSet and
 * item.isCustomPic. A preset icon is found by looking up item.imgIndex in arr and taking the
 * mipmap at the same index in mImgArray, so the two arrays must stay aligned entry for entry.
 * setKeySizeType stores the mode that convert reads when deciding whether to hide the last two
 * rows.
 */
package com.dallatro.easysetnew.ui.dali

import android.text.TextUtils
import android.view.View
import com.dallatro.easysetnew.R
import com.dallatro.easysetnew.data.Dali2KeyChildBean
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder

class Dali2KeyChildAdapter : BaseQuickAdapter<Dali2KeyChildBean, BaseViewHolder>
    (R.layout.list_item_dali2_key_child) {
    /**
     * Defaults to 0, so until setKeySizeType is called the last two rows are hidden.
     */
    private var mKeySizeType = 0
    /**
     * Image numbers that have a preset picture: 89 entries, with 54 to 56 and 87 to 96 absent, so
     * an imgIndex in those gaps matches nothing.
     */
    var arr = intArrayOf(
        1,
        2,
        3,
        4,
        5,
        6,
        7,
        8,
        9,
        10,
        11,
        12,
        13,
        14,
        15,
        16,
        17,
        18,
        19,
        20,
        21,
        22,
        23,
        24,
        25,
        26,
        27,
        28,
        29,
        30,
        31,
        32,
        33,
        34,
        35,
        36,
        37,
        38,
        39,
        40,
        41,
        42,
        43,
        44,
        45,
        46,
        47,
        48,
        49,
        50,
        51,
        52,
        53,
        57,
        58,
        59,
        60,
        61,
        62,
        63,
        64,
        65,
        66,
        67,
        68,
        69,
        70,
        71,
        72,
        73,
        74,
        75,
        76,
        77,
        78,
        79,
        80,
        81,
        82,
        83,
        84,
        85,
        86,
        97,
        98,
        99,
        100,
        101,
        102
    )
    /**
     * Mipmaps in the same order as arr, so mImgArray[j] is the picture for the number arr[j].
     */
    private var mImgArray = arrayOf(
        R.mipmap.a_1, R.mipmap.a_2, R.mipmap.a_3, R.mipmap.a_4, R.mipmap.a_5, R.mipmap.a_6,
        R.mipmap.a_7, R.mipmap.a_8, R.mipmap.a_9, R.mipmap.a_10, R.mipmap.a_11, R.mipmap.a_12,
        R.mipmap.a_13, R.mipmap.a_14, R.mipmap.a_15, R.mipmap.a_16, R.mipmap.a_17, R.mipmap.a_18,
        R.mipmap.a_19, R.mipmap.a_20, R.mipmap.a_21, R.mipmap.a_22, R.mipmap.a_23, R.mipmap.a_24,
        R.mipmap.a_25, R.mipmap.a_26, R.mipmap.a_27, R.mipmap.a_28, R.mipmap.a_29, R.mipmap.a_30,
        R.mipmap.a_31, R.mipmap.a_32, R.mipmap.a_33, R.mipmap.a_34, R.mipmap.a_35, R.mipmap.a_36,
        R.mipmap.a_37, R.mipmap.a_38, R.mipmap.a_39, R.mipmap.a_40, R.mipmap.a_41, R.mipmap.a_42,
        R.mipmap.a_43, R.mipmap.a_44, R.mipmap.a_45, R.mipmap.a_46, R.mipmap.a_47, R.mipmap.a_48,
        R.mipmap.a_49, R.mipmap.a_50, R.mipmap.a_51, R.mipmap.a_52, R.mipmap.a_53, R.mipmap.a_57,
        R.mipmap.a_58, R.mipmap.a_59, R.mipmap.a_60, R.mipmap.a_61, R.mipmap.a_62, R.mipmap.a_63,
        R.mipmap.a_64, R.mipmap.a_65, R.mipmap.a_66, R.mipmap.a_67, R.mipmap.a_68, R.mipmap.a_69,
        R.mipmap.a_70, R.mipmap.a_71, R.mipmap.a_72, R.mipmap.a_73, R.mipmap.a_74, R.mipmap.a_75,
        R.mipmap.a_76, R.mipmap.a_77, R.mipmap.a_78, R.mipmap.a_79, R.mipmap.a_80, R.mipmap.a_81,
        R.mipmap.a_82, R.mipmap.a_83, R.mipmap.a_84, R.mipmap.a_85, R.mipmap.a_86, R.mipmap.a_97,
        R.mipmap.a_98, R.mipmap.a_99, R.mipmap.a_100, R.mipmap.a_101, R.mipmap.a_102
    )

    override fun convert(holder: BaseViewHolder, item: Dali2KeyChildBean) {
        val ivIcon = holder.getView<androidx.appcompat.widget.AppCompatImageView>(R.id.iv_icon)
        val tvName = holder.getView<androidx.appcompat.widget.AppCompatTextView>(R.id.tv_name)
        val tvCustom = holder.getView<com.hjq.shape.view.ShapeTextView>(R.id.tv_custom)
        holder.setText(R.id.tv_num, item.position.toString())
        tvName.text = item.name.trim().toString()
        // Index of this item in the adapter's data, compared with itemCount below; with 10 rows,
        // positions 8 and 9 are the last two.
        val position = getItemPosition(item)
        val clRoot = holder.getView<com.hjq.shape.layout.ShapeConstraintLayout>(R.id.cl_root)
        // The last two rows are hidden only when mKeySizeType is 0; every other row is shown.
        // Any nonzero mKeySizeType shows them.
        if (position >= itemCount - 2) {
            if (mKeySizeType == 0) {
                // Key size type 0 hides the last two items
                clRoot.visibility = View.GONE
            } else {
                clRoot.visibility = View.VISIBLE
            }
        } else {
            clRoot.visibility = View.VISIBLE
        }
        // Unset keys show only the add icon with the name hidden; set keys show the name plus a
        // custom or preset picture.
        if (item.isSet) {
            tvName.visibility = View.VISIBLE
            if (item.isCustomPic) {
                tvCustom.visibility = View.VISIBLE
                // A non-empty URL is loaded by Glide at 48 by 48 pixels and falls back to
                // ic_custom_pic if loading fails; a null or empty URL shows that picture directly.
                if (!TextUtils.isEmpty(item.picUrl)) { // Load Image
                    Glide.with(context).load(item.picUrl).override(48, 48).error(R.mipmap.ic_custom_pic)
                        .into(ivIcon)
                } else { // Load Local Image
                    ivIcon.setImageResource(R.mipmap.ic_custom_pic)
                }
            } else {
                tvCustom.visibility = View.GONE
                // Linear search of arr for imgIndex, with i counting in step with j so that the
                // matching index selects the mipmap. For example, imgIndex 57 is found at j = 53,
                // which gives mImgArray[53], that is a_57. If nothing matches, the loop ends
                // without setting an image and the icon is left untouched.
                val imgIndex = item.imgIndex
                var i = 0
                val len = arr.size
                var j = 0
                while (j < len) {
                    if (imgIndex == arr[j]) {
                        if (i < mImgArray.size) {
                            ivIcon.setImageResource(mImgArray[i])
                        }
                        break
                    }
                    i++
                    j++
                }
            }
        } else {
            tvName.visibility = View.GONE
            ivIcon.setImageResource(R.drawable.ic_vector_add)
        }
    }

    /**
     * Only rows bound after this call use the new mode; rows already on screen keep their
     * visibility until they are bound again.
     */
    fun setKeySizeType(keySize: Int) {
        mKeySizeType = keySize
    }
}
