/*
 * Handles the add/edit dialog callbacks for the key at one index by writing into the owning
 * Dali2KeyActivity's state. The selected page and child index find the displayed key in mList,
 * edits are queued in mSendMap under the key index, and the view pager is refreshed from mList. An
 * icon bitmap is encoded and its packet counts are set on the activity before its send command
 * starts. The function-settings action opens a coupling dialog for the matching mKeyList entry.
 */
package com.dallatro.easysetnew.ui.dali

import android.graphics.Bitmap
import com.blankj.utilcode.util.ImageUtils
import com.blankj.utilcode.util.LogUtils
import com.dallatro.easysetnew.App
import com.dallatro.easysetnew.R
import com.dallatro.easysetnew.data.Dali2KeyChildBean
import com.dallatro.easysetnew.ui.dialog.Dali2KeyAddDialog
import com.dallatro.easysetnew.ui.dialog.DaliCouplingDialog
import com.dallatro.easysetnew.utils.toHexString
import java.util.Locale

class DaliKeyAddClickListener constructor(
    private val index: Int,
    private val activity: Dali2KeyActivity,
    private val item: Dali2KeyChildBean
) : Dali2KeyAddDialog.OnClickListener {
    override fun onSave(childBean: Dali2KeyChildBean) {
        childBean.position = index
        // Changes apply only when the selected page exists and its key list reaches the selected
        // child; otherwise the save is dropped without notice.
        if (activity.mSelectPage >= 0 && activity.mList.size > activity.mSelectPage && activity.mList[activity.mSelectPage].keyList != null && activity.mList[activity.mSelectPage].keyList.size > activity.mPageChildIndex) {
            val child = activity.mList[activity.mSelectPage].keyList[activity.mPageChildIndex]
            child.isSet = true
            child.name = childBean.name
            child.picUrl = childBean.picUrl
            child.isCustomPic = childBean.isCustomPic
            // Custom pictures get an index derived from the key position
            if (child.isCustomPic) {
                // For example, index 3 gives 0xff03 (65283).
                child.imgIndex = index + 0xff00
            } else {
                child.imgIndex = childBean.imgIndex
            }
            LogUtils.e("child.imgIndex", child.imgIndex, child.isCustomPic)
            // The computed index is copied back so the queued entry matches the displayed key; any
            // entry already queued for this index is replaced.
            childBean.imgIndex = child.imgIndex
            activity.mSendMap[index] = childBean
            activity.binding.viewpager.refreshData(activity.mList)
        }
    }

    override fun delete() {
        // The passed item is reset and renamed from the key_index format before the bounds check,
        // so it changes even when nothing gets queued.
        item.isSet = false
        item.name = String.format(Locale.CHINA, activity.getViewTextOrNull("key_index") ?: activity.getString(R.string.key_index), index)
        if (activity.mSelectPage >= 0 && activity.mList.size > activity.mSelectPage && activity.mList[activity.mSelectPage].keyList != null && activity.mList[activity.mSelectPage].keyList.size > activity.mPageChildIndex) {
            activity.mSendMap[index] = item
            val child = activity.mList[activity.mSelectPage].keyList[activity.mPageChildIndex]
            child.isSet = false
            activity.binding.viewpager.refreshData(activity.mList)
        }
    }

    override fun onSendKeyIcon(icon: Bitmap, isPng: Boolean) {
        activity.mByteArray =
            ImageUtils.bitmap2Bytes(icon, if (isPng) Bitmap.CompressFormat.PNG else Bitmap.CompressFormat.JPEG, 100)
        activity.mByteArray?.run {
            LogUtils.e("图标大小", this.size)
            LogUtils.e("log", this.size, this.toHexString())
            activity.mSendIndex = 0
            // Icon data is sent in 32-byte packets
            val p = this.size / 32
            // For example, 70 bytes gives 2 full packets with 6 left over, so 3 packets; 64 bytes
            // gives exactly 2; an empty array gives 0.
            activity.mRemainderNum = this.size % 32
            activity.mSendAllNum = if (activity.mRemainderNum > 0) {
                (p + 1)
            } else {
                p
            }
            activity.mDoType = 113
            activity.sendAllSizeCMD()
        }
    }

    override fun showFunSet() {
        if (index < activity.mKeyList.size) {
            // The title is empty when App.instance is null, and the !! throws if getResString
            // returns null.
            val title = App.instance?.let {
                it.getResString(
                    R.string.key_index, "key_index", index
                )!!
            } ?: ""
            LogUtils.e("showKeyDialog", activity.mKeyList[index].ParameterItems[0].Name)
            DaliCouplingDialog(
                activity,
                index,
                activity.mKeyList[index],
                title
            ).showPopupWindow()
        }
    }
}
