/*
 * Binds the header rows of a node-tree list of parameters. A row with children shows an
 * expand/collapse toggle. A leaf row with a powerFunctionItemBean shows either a status label or a
 * plus/minus counter, chosen by its adapter position. Full binds go through the two-argument
 * convert, while the "addOrReduce" and "updateState" payloads refresh only the counter text or the
 * status label. Presses on plus and minus go through TouchUtils to an AddOrReduceListener that the
 * owner sets through the public setter.
 */
package com.dallatro.easysetnew.ui.daliset

import android.annotation.SuppressLint
import android.text.TextUtils
import android.view.MotionEvent
import android.view.View
import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.constraintlayout.widget.ConstraintLayout
import com.blankj.utilcode.util.TouchUtils
import com.dallatro.easysetnew.App
import com.dallatro.easysetnew.R
import com.dallatro.easysetnew.data.DaliCoupHeadBean
import com.chad.library.adapter.base.entity.node.BaseNode
import com.chad.library.adapter.base.provider.BaseNodeProvider
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import java.util.Locale

class DaliCoupKeyHeadProvider : BaseNodeProvider() {

    /**
     * Stays null until setAddOrReduceListener(listener) is called. Until then, touches on plus or
     * minus are still consumed but nothing is reported.
     */
    private var addOrReduceListener: AddOrReduceListener? = null

    /**
     * Type 0 is how the adapter tells this provider apart from its other providers, so no other
     * provider in the same adapter can use 0.
     */
    override val itemViewType: Int
        get() = 0
    override val layoutId: Int
        get() = R.layout.list_item_dali_coup_head

    /**
     * Partial rebind. Only the first payload is checked, and any other payload value leaves the
     * row unchanged. Only et_num or tv_select is touched here; visibility and listeners stay as
     * the last full bind set them.
     */
    override fun convert(helper: BaseViewHolder, item: BaseNode, payloads: List<Any>) {
        if (payloads.isNotEmpty()) {
            val payload = payloads[0]
            if (payload == "addOrReduce") {
                val textView = helper.getView<AppCompatTextView>(R.id.et_num)
                if (item is DaliCoupHeadBean) {
                    if (item.powerFunctionItemBean != null){
                        val editValue = item.powerFunctionItemBean?.editValue
                        if (editValue != null){
                            // A null editValue keeps the previous text; an empty string is written
                            // as is.
                            textView.text = editValue
                        }
                    }

                }
            }else if (payload == "updateState"){
                if (item is DaliCoupHeadBean) {
                    if (item.powerFunctionItemBean != null){
                        val editValue = item.powerFunctionItemBean?.editValue
                        if (editValue != null){
                            // Linear search for the first status whose StatusValue, as a string,
                            // equals editValue. For example, editValue "3" matches StatusValue 3.
                            // With no match, the label keeps its old text.
                            for (i in 0 until item.powerFunctionItemBean!!.ParameterStatuses.size) {
                                if (editValue ==
                                    item.powerFunctionItemBean!!.ParameterStatuses[i].StatusValue.toString()
                                ) {
                                    val powerFunctionStatusBean =
                                        item.powerFunctionItemBean!!.ParameterStatuses[i]
                                    // Others_StatusName wins when it is non-empty; otherwise
                                    // StatusName is shown.
                                    helper.setText(
                                        R.id.tv_select,
                                        if (TextUtils.isEmpty(powerFunctionStatusBean.Others_StatusName)) powerFunctionStatusBean.StatusName else powerFunctionStatusBean.Others_StatusName
                                    )
                                    break
                                }
                            }
                        }
                    }
                }
            }

        }
    }

    /**
     * All three panels are hidden first because row views are recycled, and a reused view could
     * still show another row's panel. At most one panel is then made visible.
     */
    override fun convert(helper: BaseViewHolder, item: BaseNode) {
        // Read once per bind to choose the controls. The expand click and the add/reduce touch
        // callbacks look the position up again when they fire.
        val position: Int? = getAdapter()?.getItemPosition(item)

        val clSelect = helper.getView<ConstraintLayout>(R.id.cl_select)
        val clAddReduce = helper.getView<ConstraintLayout>(R.id.cl_add_reduce)
        val clExpand = helper.getView<ConstraintLayout>(R.id.cl_expand)

        clSelect.visibility = View.GONE
        clAddReduce.visibility = View.GONE
        clExpand.visibility = View.GONE
        if (item is DaliCoupHeadBean) {
            // A row with a non-empty childList is treated as an expandable group. It never shows
            // the select or counter panel, even when powerFunctionItemBean is set.
            if (item.childList != null && item.childList!!.size > 0) {
                clExpand.visibility = View.VISIBLE
                val tvExpand = helper.getView<AppCompatTextView>(R.id.tv_expand)
                // Arrow and label reflect isExpanded at bind time: up/"collapse" when expanded,
                // down/"expand" when collapsed.
                val arrow = if (item.isExpanded) R.drawable.ic_baseline_arrow_drop_up_24 else R.drawable.ic_baseline_arrow_drop_down_24

                tvExpand.setCompoundDrawablesWithIntrinsicBounds(0,0,arrow,0)
                if (item.isExpanded) {
                    tvExpand.text = getViewTextOrNull("collapse") ?: context.getString(R.string.collapse)
                }else{
                    tvExpand.text = getViewTextOrNull("expand") ?: context.getString(R.string.expand)
                }
                // The listener is replaced on every bind. isExpanded and the position are read at
                // click time. Text and arrow are switched here directly rather than by a rebind. A
                // null position makes the click do nothing.
                tvExpand.setOnClickListener {
                    val position: Int? = getAdapter()?.getItemPosition(item)
                    if ((item as DaliCoupHeadBean).isExpanded) {
                        if (position != null) {
                            tvExpand.text =
                                getViewTextOrNull("expand") ?: context.getString(R.string.expand)
                            getAdapter()?.collapse(position)
                            tvExpand.setCompoundDrawablesWithIntrinsicBounds(0,0,R.drawable.ic_baseline_arrow_drop_down_24,0)
                        }
                    } else {
                        if (position != null) {
                            tvExpand.text =
                                getViewTextOrNull("collapse") ?: context.getString(R.string.collapse)
                            getAdapter()?.expand(position)
                            tvExpand.setCompoundDrawablesWithIntrinsicBounds(0,0,R.drawable.ic_baseline_arrow_drop_up_24,0)
                        }
                    }
                }

            } else {
                if (item.powerFunctionItemBean != null) {
                    // Others_Name wins when it is non-empty, else Name. All three name views get
                    // the same text because only one panel is visible.
                    val tempName = if (TextUtils.isEmpty(item.powerFunctionItemBean?.Others_Name)) item.powerFunctionItemBean?.Name else item.powerFunctionItemBean?.Others_Name
                    val textView1 = helper.getView<AppCompatTextView>(R.id.tv_name1)
                    val textView2 = helper.getView<AppCompatTextView>(R.id.tv_name)
                    val textView3 = helper.getView<AppCompatTextView>(R.id.tv_add_name)
                    tempName.let {
                        textView1.text = tempName
                        textView2.text = tempName
                        textView3.text = tempName
                    }
                    // A non-empty editValue wins over CurrentValue. For example, CurrentValue "5"
                    // with editValue "" gives "5", and with editValue "7" gives "7".
                    var currentValue: String = if ((TextUtils.isEmpty(item.powerFunctionItemBean.editValue))) item.powerFunctionItemBean.CurrentValue else item.powerFunctionItemBean.editValue

                    // Adapter position picks the control: 0 or 1 gives the status label, 2 gives
                    // the counter. Any other position, or null, leaves every panel hidden. Because
                    // this is the position in the flattened list, a row that moves gets a
                    // different control on its next bind.
                    if (position != null && position == 0 || position != null && position == 1) {
                        clSelect.visibility = View.VISIBLE
                        val llEt = helper.getView<LinearLayoutCompat>(R.id.ll_et)
                        val tvSelect = helper.getView<AppCompatTextView>(R.id.tv_select)
                        tvSelect.visibility = View.VISIBLE
                        llEt.visibility = View.GONE
                        // Same match as the "updateState" payload, but it is skipped when
                        // currentValue is empty. With no match, tv_select keeps whatever text the
                        // recycled view had.
                        for (i in 0 until item.powerFunctionItemBean!!.ParameterStatuses.size) {
                            val value =
                                item.powerFunctionItemBean!!.ParameterStatuses[i].StatusValue.toString()
                            if (!TextUtils.isEmpty(currentValue)) {
                                if (currentValue == value) {
                                    val powerFunctionStatusBean =
                                        item.powerFunctionItemBean!!.ParameterStatuses[i]
                                    tvSelect.text =
                                        if (TextUtils.isEmpty(powerFunctionStatusBean.Others_StatusName)) powerFunctionStatusBean.StatusName else powerFunctionStatusBean.Others_StatusName
                                    break
                                }
                            }
                        }
                    }else if (position != null && position == 2) {
                        clAddReduce.visibility = View.VISIBLE
                        val editText = helper.getView<AppCompatTextView>(R.id.et_num)
                        val tvAdd = helper.getView<AppCompatTextView>(R.id.tv_add)
                        val tvReduce = helper.getView<AppCompatTextView>(R.id.tv_reduce)
                        editText.text = currentValue
                        // The range format comes from the text lookup or R.string.range and is
                        // filled with MinValue then MaxValue. Locale.CHINA fixes number formatting
                        // whatever the device locale.
                        helper.setText(
                            R.id.tv_add_range,
                            String.format(
                                Locale.CHINA,
                                getViewTextOrNull("range") ?: context.getString(R.string.range),
                                item.powerFunctionItemBean!!.MinValue,
                                item.powerFunctionItemBean!!.MaxValue
                            )
                        )
                        // The node is stored under the key cl_add_reduce so that currentPosition
                        // can find the row's position at touch time instead of relying on the
                        // bind-time one.
                        tvAdd.setTag(R.id.cl_add_reduce, item)
                        tvReduce.setTag(R.id.cl_add_reduce, item)
                        // The same helper serves both buttons; isAdd tells the listener which one
                        // was pressed.
                        setAddOrReduceListener(tvAdd,true,position)
                        setAddOrReduceListener(tvReduce,false,position)
                    }
                }
            }
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    private fun setAddOrReduceListener(tv:AppCompatTextView,isAdd:Boolean,position: Int){
        // This replaces any earlier touch listener on the view. Returning true from each callback
        // keeps the gesture with this view. onDown reports the press, onStop reports the end of
        // the gesture, and moves are consumed without a callback.
        TouchUtils.setOnTouchListener(tv,
            object : TouchUtils.OnTouchUtilsListener(){
                override fun onDown(
                    v: View?,
                    x: Int,
                    y: Int,
                    event: MotionEvent?
                ): Boolean {
                    // The position is re-resolved through the view's tag, so a row that moved
                    // since binding reports where it is now.
                    addOrReduceListener?.onDown(isAdd, currentPosition(v, position))
                    return true
                }

                override fun onMove(
                    v: View?,
                    direction: Int,
                    x: Int,
                    y: Int,
                    dx: Int,
                    dy: Int,
                    totalX: Int,
                    totalY: Int,
                    event: MotionEvent?
                ): Boolean {
                    return true
                }

                override fun onStop(
                    v: View?,
                    direction: Int,
                    x: Int,
                    y: Int,
                    totalX: Int,
                    totalY: Int,
                    vx: Int,
                    vy: Int,
                    event: MotionEvent?
                ): Boolean {
                    // Sent when the gesture ends, pairing with the onDown of the same press.
                    addOrReduceListener?.onStop(isAdd, currentPosition(v, position))
                    return true
                }
            }
        )
    }

    /**
     * Replaces any previous listener. Rows that are already bound use the new one too, because
     * their callbacks read the field at touch time.
     */
    fun setAddOrReduceListener(listener: AddOrReduceListener) {
        this.addOrReduceListener = listener
    }

    /**
     * The position is found through view tag, then node, then getItemPosition. It falls back to
     * the bind-time position when the view is null, the tag is missing or not a BaseNode, or the
     * adapter or its lookup gives null.
     */
    private fun currentPosition(v: View?, fallback: Int): Int {
        val node = v?.getTag(R.id.cl_add_reduce) as? BaseNode ?: return fallback
        return getAdapter()?.getItemPosition(node) ?: fallback
    }


    /**
     * The position passed here is the item's adapter position looked up when the touch happens.
     */
    interface AddOrReduceListener {
        /**
         * Called when a press begins on plus (isAdd true) or minus.
         */
        fun onDown(isAdd: Boolean, position: Int)

        /**
         * Called when that press ends.
         */
        fun onStop(isAdd: Boolean, position: Int)
    }

    /**
     * Returns null when App.instance is null or has no text for the key. Callers then fall back to
     * the matching string resource.
     */
    private fun getViewTextOrNull(keyStr:String):String?{
        return App.instance?.getViewTextOrNull(keyStr)
    }


}
