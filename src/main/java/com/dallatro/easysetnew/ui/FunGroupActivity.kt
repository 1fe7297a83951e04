/*
 * Shows the range and unit of the head item in the head view and hides tvSelect and tvContentPwm.
 * It sets no name label and no step buttons. Typed text goes through its own watcher, and tag
 * handling and writing go to processIntentTag and writeChangedData.
 */
package com.dallatro.easysetnew.ui

import android.nfc.Tag
import android.view.View
import com.dallatro.easysetnew.R
import com.dallatro.easysetnew.data.PowerFunctionItemBean
import com.dallatro.easysetnew.databinding.HeadAocBinding
import kotlin.jvm.internal.Ref

/**
 * 功能组设置界面: the first editable value in the head view, the other displayed items in the list; a
 * write goes to the tag tapped while the write dialog shows (FunctionEditActivity). No screen starts it.
 */
class FunGroupActivity : HeadEditActivity() {

    private val mHeadView by lazy { HeadAocBinding.inflate(layoutInflater) }
    override val mAdapter = FunGroupAdapter()
    override val headView get() = mHeadView.root
    override val headField get() = mHeadView.etContent

    override fun initHeadView(item: PowerFunctionItemBean, maxValue: Ref.ObjectRef<Float>, minValue: Ref.ObjectRef<Float>) {
        mHeadView.tvSelect.visibility = View.GONE
        mHeadView.tvContentPwm.visibility = View.GONE
        // tvValue carries the range text, built from the same range string the other editors use.
        mHeadView.tvValue.text = getResString(R.string.range, "range", item.MinValue, item.MaxValue)
        mHeadView.tvUnit1.text = item.Unit
        mHeadView.etContent.addTextChangedListener(
            FunGroupActivityInitEditTextListener(mHeadView.etContent, maxValue, minValue, this)
        )
    }

    override fun processTag(tag: Tag) = processIntentTag(tag)

    override suspend fun writeBlock(byteArr: ByteArray) = writeChangedData(byteArr)
}
