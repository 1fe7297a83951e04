/*
 * Builds an editable list from one function's parameter items, keeping those marked for display
 * and then dropping any that match hideGroupFilter, and binds it to the shared adapter. The lock
 * state is mirrored into App.mIsLock, and the tap handlers read that copy. While the screen is
 * locked, a tap on an editable field or a select control opens the lock tip, and confirming the
 * tip unlocks the activity, App and the stored user setting together. When unlocked, an enum item
 * opens a popup whose pick redraws that row. Reading and writing tags are handed to the parent's
 * coroutine helpers.
 */
package com.dallatro.easysetnew.ui

import android.nfc.Tag
import android.view.View
import com.dallatro.easysetnew.App
import com.dallatro.easysetnew.R
import com.dallatro.easysetnew.data.PowerFunctionBean
import com.dallatro.easysetnew.data.PowerFunctionItemBean
import com.dallatro.easysetnew.databinding.ActivityFunctionInfoBinding
import com.dallatro.easysetnew.ui.dialog.CommonTipDialog
import com.dallatro.easysetnew.ui.dialog.FunctionPopupWindow

/**
 * 功能设置界面 for every function that has no screen of its own: the displayed, not hidden items in
 * a list; a write goes to the tag tapped while the write dialog shows (FunctionEditActivity).
 */
class FunctionInfoActivity : FunctionEditActivity<ActivityFunctionInfoBinding>() {

    override val mAdapter = FunctionInfoAdapter()
    /**
     * Holds the rows on screen; the adapter is given this same list in setList, and initList only
     * ever appends to it.
     */
    private val mFunctionList = mutableListOf<PowerFunctionItemBean>()

    override fun initList(item: PowerFunctionBean) {
        for (itemBean in item.ParameterItems) {
            if (itemBean.IsDisplay) {
                mFunctionList.add(itemBean)
            }
        }
        // The hide filter runs after the display check, so an item it matches is dropped even when
        // IsDisplay is true.
        mFunctionList.removeAll(hideGroupFilter)
        // The child-click handler below reads App.mIsLock, not mIsLock, so this copy has to be set
        // before any tap can arrive.
        App.mIsLock = mIsLock
        mAdapter.setOnEditClickListener(object : FunctionInfoAdapter.OnEditClickListener {
            override fun onClick() {
                showLockDialog()
            }

            // IP-style fields get no extra handling on this screen because this callback is empty.
            override fun clickIp(data: PowerFunctionItemBean, position: Int, name: String, value: String) {
            }
        })
        // Only clicks on tv_select reach the child listener below; a view id that is not
        // registered here never fires it.
        mAdapter.addChildClickViewIds(R.id.tv_select)
        mAdapter.setOnItemChildClickListener { _, view, position ->
            if (App.mIsLock) {
                showLockDialog()
            } else {
                showPopView(view, mAdapter.getItem(position), position)
            }
        }
        binding.rvView.adapter = mAdapter
        mAdapter.setList(mFunctionList)
    }

    /**
     * The statuses of an enum item to pick from; FunctionPopupWindow stores the pick in editValue.
     */
    private fun showPopView(selectView: View, data: PowerFunctionItemBean, position: Int) {
        // An item with no statuses has nothing to pick from, so the tap is ignored.
        if (data.ParameterStatuses.isNullOrEmpty()) return
        val popupWindow = FunctionPopupWindow(this, data)
        popupWindow.setOnSelectListener {
            mAdapter.notifyItemChanged(position)
            popupWindow.dismiss()
        }
        popupWindow.setWidthAsAnchorView(true)
        popupWindow.showPopupWindow(selectView)
    }

    private var lockDialog: CommonTipDialog? = null

    /**
     * A locked field was tapped: confirming the tip unlocks editing.
     */
    private fun showLockDialog() {
        // The dialog is built once and reused on every later tap, so its unlock listener is
        // attached only once.
        if (lockDialog == null) {
            lockDialog = CommonTipDialog(this, getResString(R.string.lock_tip, "lock_tip"), null, false).apply {
                setOnClickListener {
                    // The unlock is written to the activity field, to App and to the user MMKV
                    // store under "fun_lock_key". The whole list is then redrawn because every
                    // row's editability changes.
                    mIsLock = false
                    App.mIsLock = false
                    binding.ivLock.setImageResource(R.mipmap.ic_unlock)
                    App.getInstance()?.userMMKV?.encode("fun_lock_key", false)
                    mAdapter.notifyDataSetChanged()
                }
            }
        }
        if (lockDialog?.isShowing != true) {
            lockDialog?.showPopupWindow()
        }
    }

    override fun onLockChanged() {
        mAdapter.notifyDataSetChanged()
    }

    override fun showDefaults() {
        // Defaults are shown by discarding the edits the adapter keeps in its value map.
        mAdapter.clearEtValueMap()
    }

    override fun processTag(tag: Tag) = processIntentCoroutine(tag)

    override suspend fun writeBlock(byteArr: ByteArray) = writeDataCoroutine(byteArr)
}
