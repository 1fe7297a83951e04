/*
 * Edits one output value through the head view. Plus and minus buttons step it by one inside the
 * item's MinValue..MaxValue range, typed text goes through its own watcher, and tag handling and
 * the block write go to processIntentTag and writeChangedData.
 */
package com.dallatro.easysetnew.ui

import android.nfc.Tag
import android.text.TextUtils
import com.dallatro.easysetnew.R
import com.dallatro.easysetnew.data.PowerFunctionItemBean
import com.dallatro.easysetnew.databinding.ViewAocBinding
import com.dallatro.easysetnew.utils.Utils
import kotlin.jvm.internal.Ref

/**
 * 输出电流(AOC) 设置界面 (functions 768 and 5120): the output value in the head view, the other
 * displayed items in the list; a write goes to the tag tapped while the write dialog shows
 * (FunctionEditActivity).
 */
class AocActivity : HeadEditActivity() {

    private val mHeadView by lazy { ViewAocBinding.inflate(layoutInflater) }
    override val mAdapter = AocAdapter()
    override val headView get() = mHeadView.root
    override val headField get() = mHeadView.etContent

    override fun initHeadView(item: PowerFunctionItemBean, maxValue: Ref.ObjectRef<Float>, minValue: Ref.ObjectRef<Float>) {
        mHeadView.tvName.text = if (TextUtils.isEmpty(item.Others_Name)) item.Name else item.Others_Name
        mHeadView.tvUnit.text = item.Unit
        mHeadView.tvMinMax.text = getResString(R.string.range, "range", item.MinValue, item.MaxValue)
        mHeadView.etContent.addTextChangedListener(
            AocActivityInitEditTextListener(mHeadView.etContent, maxValue, minValue, this)
        )
        mHeadView.ivAdd.setOnClickListener { stepOutputRatio(1) }
        mHeadView.ivReduce.setOnClickListener { stepOutputRatio(-1) }
    }

    /**
     * One step of the head value, kept within MinValue..MaxValue.
     */
    private fun stepOutputRatio(step: Int) {
        val item = mOutputRatiotem ?: return
        // Starts from the pending editValue, or from CurrentValue when nothing has been typed. For
        // example, CurrentValue "10" with an empty editValue and step 1 gives 11.0.
        val value = (if (TextUtils.isEmpty(item.editValue)) item.CurrentValue else item.editValue).toFloat() + step
        // A step past either bound is dropped, not clamped: with MaxValue "100" and 100 showing,
        // plus does nothing.
        if (value < item.MinValue.toFloat() || value > item.MaxValue.toFloat()) return
        // setText fires the watcher added in initHeadView, so a stepped value goes through the
        // same watcher as typed text.
        mHeadView.etContent.setText(Utils.getFloatValue(value.toString()))
    }

    override fun processTag(tag: Tag) = processIntentTag(tag)

    override suspend fun writeBlock(byteArr: ByteArray) = writeChangedData(byteArr)
}
