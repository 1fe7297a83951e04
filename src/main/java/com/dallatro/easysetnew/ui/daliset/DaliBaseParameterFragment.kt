/*
 * Splits the parcelled function's displayed items into two groups: the adapter rows, and the two
 * brightness-limit items, which drive a footer range bar instead. An add/reduce press on a row
 * steps that row's editValue through a main-looper Handler, and the Handler keeps repeating while
 * the press is held. The range bar writes its thumb positions into the limit items and into
 * App.minLum and App.maxLum. All edits live in editValue on the item objects taken from the
 * parcel. update() redraws both the list and the bar after those values are changed from outside
 * this fragment.
 */
package com.dallatro.easysetnew.ui.daliset

import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.text.TextUtils
import android.view.View
import androidx.core.view.isVisible
import com.blankj.utilcode.util.LogUtils
import com.dallatro.easysetnew.App
import com.dallatro.easysetnew.R
import com.dallatro.easysetnew.base.BaseBindingFragment
import com.dallatro.easysetnew.data.PowerFunctionBean
import com.dallatro.easysetnew.data.PowerFunctionItemBean
import com.dallatro.easysetnew.databinding.FooterDaliBaseParameteBinding
import com.dallatro.easysetnew.databinding.FragmentDaliBaseParameterBinding
import com.dallatro.easysetnew.utils.Utils
import com.dallatro.easysetnew.utils.widget.rangeSeekBar.OnRangeChangedListener
import com.dallatro.easysetnew.utils.widget.rangeSeekBar.RangeSeekBar
import java.lang.ref.WeakReference

/**
 * DALI基础参数: the displayed items of the function in a DaliBaseParameterAdapter list, except the
 * DALI brightness limits, which the footer shows as one range bar (the operating-limit logic of
 * DaliOperatingLimitFragment).
 */
class DaliBaseParameterFragment : BaseBindingFragment<FragmentDaliBaseParameterBinding>() {

    private var mPowerFunctionBean: PowerFunctionBean? = null
    private val mFunctionList = mutableListOf<PowerFunctionItemBean>()
    /**
     * Stays null when no displayed item's name starts with DALI最小亮度. In that case the footer is
     * never attached, and update() skips the bar.
     */
    private var mMinLumBean: PowerFunctionItemBean? = null
    private var mMaxLumBean: PowerFunctionItemBean? = null
    private lateinit var mAdapter: DaliBaseParameterAdapter
    private lateinit var mFooterView: FooterDaliBaseParameteBinding

    /**
     * FunctionIds of the base parameters with colour temperature (4104 is brightness only).
     */
    private val mTempIdArr = arrayOf(4112, 4160, 4192)
    private var mIsTemp = false
    private var mSelectPosition = 0
    private var mBottomViewY = 0

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        arguments?.apply {
            mPowerFunctionBean = getParcelable("item")
        }
        mPowerFunctionBean?.run {
            // True only for the function ids in mTempIdArr. The adapter receives it as its light
            // type.
            mIsTemp = mTempIdArr.contains(FunctionId)
            for (item in ParameterItems) {
                // Hidden items are neither listed nor used as brightness limits.
                if (!item.IsDisplay) continue
                when {
                    // Matching is by name prefix. If two displayed items share a prefix, the later
                    // one replaces the earlier.
                    item.Name.startsWith("DALI最小亮度") -> mMinLumBean = item
                    item.Name.startsWith("DALI最大亮度") -> mMaxLumBean = item
                    else -> mFunctionList.add(item)
                }
            }
        }

        mAdapter = DaliBaseParameterAdapter()
        mAdapter.setLightType(mIsTemp)
        // Row 3 is the time unit: its tags are that item's statuses.
        if (mFunctionList.size > 3) {
            mAdapter.setTimeUtilArr(mFunctionList[3].ParameterStatuses)
        }
        // A press (onDown) starts stepping and a release (onStop) drops every queued repeat. Both
        // go through setAddOrReduce.
        mAdapter.setAddOrReduceListener(object : DaliBaseParameterAdapter.AddOrReduceListener {
            override fun onDown(isAdd: Boolean, position: Int) {
                setAddOrReduce(false, isAdd, position)
            }

            override fun onStop(isAdd: Boolean, position: Int) {
                setAddOrReduce(true, isAdd, position)
            }
        })
        binding.rvView.adapter = mAdapter
        mAdapter.setList(mFunctionList)

        // The footer is always inflated, but it is only attached when both limits exist. update()
        // and setLumProgress check the same pair before touching it.
        mFooterView = FooterDaliBaseParameteBinding.inflate(layoutInflater)
        if (mMinLumBean != null && mMaxLumBean != null) {
            initFooterView()
            mAdapter.addFooterView(mFooterView.root)
        }
    }

    /**
     * Shows the values again after restore factory put the defaults into editValue.
     */
    fun update() {
        mAdapter.notifyDataSetChanged()
        if (mMinLumBean != null && mMaxLumBean != null) {
            setLumProgress()
        }
    }

    fun setMBottomViewY(y: Int) {
        mBottomViewY = y
    }

    /**
     * 亮度范围: item DALI最小亮度 gives the left end, DALI最大亮度 the right end; the bar runs from the
     * first one's MinValue to the second one's MaxValue. The temperature bars are not used.
     */
    private fun initFooterView() {
        val minBean = mMinLumBean ?: return
        val maxBean = mMaxLumBean ?: return
        // A text configured in App for this key overrides the string resource.
        mFooterView.viewLum.tvLumName.text =
            getViewTextOrNull("dali_lum_range") ?: getString(R.string.dali_lum_range)
        // The left label is formatted by Utils.getFloatValue, while the right one shows MaxValue
        // as it stands.
        mFooterView.viewLum.tvLumMin.text = Utils.getFloatValue(minBean.MinValue)
        mFooterView.viewLum.tvLumMax.text = maxBean.MaxValue
        // The range is set before setLumProgress places the two thumbs inside it.
        mFooterView.viewLum.sbLum.setRange(minBean.MinValue.toFloat(), maxBean.MaxValue.toFloat())
        setLumProgress()
        mFooterView.viewLum.sbLum.isVisible = true
        // Only the brightness bar of the shared footer layout is used. The physical and normal
        // temperature views stay hidden.
        mFooterView.viewPhysicsTemp.root.isVisible = false
        mFooterView.viewTemp.root.isVisible = false

        mFooterView.viewLum.sbLum.setOnRangeChangedListener(object : OnRangeChangedListener {
            override fun onRangeChanged(
                view: RangeSeekBar,
                leftValue: Float,
                rightValue: Float,
                isFromUser: Boolean
            ) {
                LogUtils.e("rubberSeekBar", leftValue, rightValue)
                // Thumb positions are truncated to whole numbers before they are stored.
                minBean.editValue = leftValue.toInt().toString()
                maxBean.editValue = rightValue.toInt().toString()
                // After every change, the App copies match the items. For example, thumbs at 12.7
                // and 80.2 store "12" and "80" in both places.
                App.minLum = minBean.editValue
                App.maxLum = maxBean.editValue
            }

            override fun onStartTrackingTouch(view: RangeSeekBar, isLeft: Boolean) {
            }

            override fun onStopTrackingTouch(view: RangeSeekBar, isLeft: Boolean) {
            }
        })
    }

    private fun setLumProgress() {
        val minBean = mMinLumBean ?: return
        val maxBean = mMaxLumBean ?: return
        // An edited value takes priority over CurrentValue.
        val mMinValue = if (TextUtils.isEmpty(minBean.editValue)) minBean.CurrentValue else minBean.editValue
        val mMaxValue = if (TextUtils.isEmpty(maxBean.editValue)) maxBean.CurrentValue else maxBean.editValue
        // Both values must parse as floats. An item with an empty CurrentValue and no editValue
        // cannot be shown here.
        mFooterView.viewLum.sbLum.setProgress(mMinValue.toFloat(), mMaxValue.toFloat())
    }

    /**
     * Press-and-hold stepping of an add/reduce row: a press steps once at once and queues a repeat
     * after 1000 ms, then every 60 ms until the limit; release clears the queue. Message 1000
     * steps up, 1001 down.
     */
    private fun setAddOrReduce(isStop: Boolean, isAdd: Boolean, position: Int) {
        if (isStop) {
            // Passing null removes every queued message of this handler, so both the add and the
            // reduce repeats stop.
            mHandler.removeCallbacksAndMessages(null)
            return
        }
        mSelectPosition = position
        // If the first step already hits a limit, no repeat is queued.
        if (step(isAdd)) {
            // Example: holding add on a row at 98 with MaxValue 100 gives 99 at once and 100 after
            // 1000 ms. The next repeat, 60 ms later, finds 101 out of range and stops the chain.
            mHandler.sendEmptyMessageDelayed(if (isAdd) 1000 else 1001, 1000)
        }
    }

    /**
     * One step of the selected row within MinValue..MaxValue; false at the limit.
     */
    private fun step(isAdd: Boolean): Boolean {
        // A queued repeat can arrive after the list has changed. An out-of-range position then
        // simply ends the stepping.
        if (mSelectPosition !in mFunctionList.indices) return false
        val item = mFunctionList[mSelectPosition]
        // The shown value must be an integer string. The limits, by contrast, go through Float
        // first, so a value such as "100.0" is accepted there.
        val value = (if (TextUtils.isEmpty(item.editValue)) item.CurrentValue else item.editValue).toInt()
        val next = if (isAdd) value + 1 else value - 1
        if (next > item.MaxValue.toFloat().toInt() || next < item.MinValue.toFloat().toInt()) {
            return false
        }
        item.editValue = next.toString()
        // Only the stepped row is notified, with the addOrReduce payload.
        mAdapter.notifyItemChanged(mSelectPosition, "addOrReduce")
        return true
    }

    /**
     * Holds the fragment only weakly, so a queued repeat does not keep a destroyed fragment alive.
     * Messages are handled on the main thread.
     */
    private val mHandler = MyHandler(WeakReference(this))

    private class MyHandler(val wrFragment: WeakReference<DaliBaseParameterFragment>) :
        Handler(Looper.getMainLooper()) {
        override fun handleMessage(msg: Message) {
            super.handleMessage(msg)
            val fragment = wrFragment.get() ?: return
            // A what of 1000 means add. The same what is queued again every 60 ms for as long as a
            // step succeeds.
            if (fragment.step(msg.what == 1000)) {
                fragment.mHandler.sendEmptyMessageDelayed(msg.what, 60)
            }
        }
    }

    /**
     * Null when App has no instance or no text for the key.
     */
    private fun getViewTextOrNull(keyStr: String) = App.getInstance()?.getViewTextOrNull(keyStr)
}
