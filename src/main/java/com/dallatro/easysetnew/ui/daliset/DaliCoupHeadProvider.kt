/*
 * Binds the header row of a node-tree list for one parameter entry. Depending on the row, it shows
 * an expand/collapse toggle, a label for the selected status, or a plus/minus counter with a range
 * line. The full convert fills in the row. The payload convert refreshes only the label or counter
 * text when the adapter sends "updateState" or "addOrReduce". Presses on plus and minus are passed
 * to the listener given to setAddOrReduceListener as a press-start event and a press-end event,
 * each with a direction flag and the row position. Display text comes from App's text lookup
 * first, with string resources as the fallback.
 */
package com.dallatro.easysetnew.ui.daliset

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
import com.dallatro.easysetnew.data.PowerFunctionStatusBean
import com.chad.library.adapter.base.entity.node.BaseNode
import com.chad.library.adapter.base.provider.BaseNodeProvider
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import java.util.Locale

class DaliCoupHeadProvider : BaseNodeProvider() {

    /**
     * Stays null until setAddOrReduceListener is called. Every call on it is a safe call, so
     * touches on plus/minus do nothing until then.
     */
    private var addOrReduceListener: AddOrReduceListener? = null

    /**
     * onDown fires when a finger lands on plus or minus, and onStop fires when that gesture ends.
     * isAdd is true for plus. position is the adapter position taken when the row was bound.
     */
    interface AddOrReduceListener {
        fun onDown(isAdd: Boolean, position: Int)
        fun onStop(isAdd: Boolean, position: Int)
    }

    override val itemViewType: Int
        get() = 0

    override val layoutId: Int
        get() = R.layout.list_item_dali_coup_head


    /**
     * Partial rebind. Only the first payload is looked at. Any payload other than the two strings,
     * or any item that is not a DaliCoupHeadBean with a powerFunctionItemBean, leaves the row as
     * it is.
     */
    override fun convert(helper: BaseViewHolder, item: BaseNode, payloads: List<Any>) {
        if (payloads.isNotEmpty()) {
            val data = payloads[0]
            if (data == "updateState") {
                if (item is DaliCoupHeadBean && item.powerFunctionItemBean != null) {
                    val valueStr: String? = item.powerFunctionItemBean.editValue
                    if (null != valueStr) {
                        // Finds a status by comparing editValue with each StatusValue turned into
                        // a string. For example, an editValue of "3" matches a StatusValue of 3. A
                        // null editValue skips the loop and keeps the old label.
                        for (index: Int in item.powerFunctionItemBean.ParameterStatuses.indices) {
                            val str: String =
                                item.powerFunctionItemBean.ParameterStatuses[index].StatusValue.toString()
                            if (valueStr == str) {
                                val parameterStatusesBean: PowerFunctionStatusBean =
                                    item.powerFunctionItemBean.ParameterStatuses[index]
                                // A non-empty Others_StatusName takes the place of StatusName.
                                helper.setText(
                                    R.id.tv_select,
                                    if (TextUtils.isEmpty(parameterStatusesBean.Others_StatusName)) parameterStatusesBean.StatusName
                                    else parameterStatusesBean.Others_StatusName
                                )
                                // The first matching status wins, and any later duplicates are
                                // ignored.
                                break
                            }
                        }
                    }
                }
            } else if (data == "addOrReduce") {
                val etNum: AppCompatTextView = helper.getView(R.id.et_num)
                if (item is DaliCoupHeadBean && item.powerFunctionItemBean != null) {
                    val valueStr: String? = item.powerFunctionItemBean.editValue
                    if (null != valueStr) {
                        // Only the counter text changes here. The range line and the touch
                        // listeners from the full bind stay as they were.
                        etNum.text = valueStr
                    }
                }
            }
        }
    }

    /**
     * Full bind. The row's section is chosen from the item's children and from its adapter
     * position.
     */
    override fun convert(helper: BaseViewHolder, item: BaseNode) {
        val adapter = getAdapter()
        // This is null when no adapter is attached. In that case neither the list section nor the
        // counter section is shown below.
        val position: Int? = adapter?.getItemPosition(item)
        val clSelect: ConstraintLayout = helper.getView(R.id.cl_select)
        val clAddReduce: ConstraintLayout = helper.getView(R.id.cl_add_reduce)
        val clExpand: ConstraintLayout = helper.getView(R.id.cl_expand)
        // All three sections are hidden first because view holders are reused. Without this, a row
        // could keep a section shown for a different item.
        clSelect.visibility = View.GONE
        clAddReduce.visibility = View.GONE
        clExpand.visibility = View.GONE
        if (item is DaliCoupHeadBean) {
            val childList: List<BaseNode>? = item.childList
            // A header with children shows only the expand control, so its value sections stay
            // hidden.
            if (!childList.isNullOrEmpty() && childList.size > 0) {
                clExpand.visibility = View.VISIBLE
                val tvExpand: AppCompatTextView = helper.getView(R.id.tv_expand)
                tvExpand.setCompoundDrawablesWithIntrinsicBounds(
                    0,
                    0,
                    if (item.isExpanded) R.drawable.ic_baseline_arrow_drop_up_24 else R.drawable.ic_baseline_arrow_drop_down_24,
                    0
                )
                tvExpand.text = if (item.isExpanded) {
                    getViewTextOrNull("collapse") ?: context.getString(R.string.collapse)
                } else {
                    getViewTextOrNull("expand") ?: context.getString(R.string.expand)
                }
                tvExpand.setOnClickListener {
                    // The position is read again at click time because rows may have moved since
                    // this row was bound. If it is null, the click changes nothing.
                    val position: Int? = getAdapter()?.getItemPosition(item)
                    // The text and arrow are switched here by hand, next to the adapter's collapse
                    // or expand call, so the toggle shows the new state at once.
                    if (item.isExpanded) {
                        if (position != null) {
                            tvExpand.text =
                                getViewTextOrNull("expand") ?: context.getString(R.string.expand)
                            getAdapter()?.collapse(position)
                            tvExpand.setCompoundDrawablesWithIntrinsicBounds(
                                0,
                                0,
                                R.drawable.ic_baseline_arrow_drop_down_24,
                                0
                            )
                        }
                    } else {
                        if (position != null) {
                            tvExpand.text =
                                getViewTextOrNull("collapse") ?: context.getString(R.string.collapse)
                            getAdapter()?.expand(position)
                            tvExpand.setCompoundDrawablesWithIntrinsicBounds(
                                0,
                                0,
                                R.drawable.ic_baseline_arrow_drop_up_24,
                                0
                            )
                        }
                    }
                }

            } else if (item.powerFunctionItemBean != null) {
                //获取别名
                val name: String?= if (TextUtils.isEmpty(item.powerFunctionItemBean.Others_Name)) {
                    // A non-empty Others_Name takes the place of Name. The same text goes into all
                    // three name views, so whichever section is visible shows it.
                    item.powerFunctionItemBean.Name
                } else {
                    item.powerFunctionItemBean.Others_Name
                }

                val tvName1: AppCompatTextView= helper.getView(R.id.tv_name1)
                val tvName: AppCompatTextView= helper.getView(R.id.tv_name)
                val tvAddName: AppCompatTextView= helper.getView(R.id.tv_add_name)
                tvName1.text = name
                tvName.text = name
                tvAddName.text = name


                // A non-empty editValue takes priority over CurrentValue. An empty editValue
                // counts the same as a missing one.
                val valueStr: String? = if (TextUtils.isEmpty(item.powerFunctionItemBean.editValue)) {
                    item.powerFunctionItemBean.CurrentValue
                } else {
                    item.powerFunctionItemBean.editValue
                }
                //0、1 List，2 range
                if (position == 0 || position == 1) {
                    //List
                    clSelect.visibility = View.VISIBLE
                    val llEt: LinearLayoutCompat = helper.getView(R.id.ll_et)
                    val tvSelect: AppCompatTextView = helper.getView(R.id.tv_select)
                    tvSelect.visibility = View.VISIBLE
                    // In list mode the label is shown and the input block is hidden.
                    llEt.visibility = View.GONE
                    for (index: Int in item.powerFunctionItemBean.ParameterStatuses.indices) {
                        val str: String? =
                            item.powerFunctionItemBean.ParameterStatuses[index].StatusValue.toString()
                        // An empty value never matches. When no status matches, tvSelect is not
                        // set in this bind.
                        if (!TextUtils.isEmpty(valueStr) && valueStr == str) {
                            val parameterStatusesBean =
                                item.powerFunctionItemBean.ParameterStatuses[index]
                            tvSelect.text = if (TextUtils.isEmpty(parameterStatusesBean.Others_StatusName)) {
                                parameterStatusesBean.StatusName
                            } else {
                                parameterStatusesBean.Others_StatusName
                            }
                            break
                        }
                    }
                } else if (position == 2) {
                    clAddReduce.visibility = View.VISIBLE
                    val etNum: AppCompatTextView= helper.getView(R.id.et_num)
                    val tvAdd: AppCompatTextView= helper.getView(R.id.tv_add)
                    val tvReduce: AppCompatTextView= helper.getView(R.id.tv_reduce)
                    etNum.text = valueStr
                    // The range format string gets MinValue and then MaxValue as its two
                    // arguments. The text comes from App's lookup or from R.string.range.
                    val rangeStr = String.format(
                        Locale.CHINA,
                        getViewTextOrNull("range") ?: context.getString(R.string.range),
                        item.powerFunctionItemBean.MinValue,
                        item.powerFunctionItemBean.MaxValue
                    )
                    helper.setText(R.id.tv_add_range, rangeStr)
                    // The position given to both listeners is fixed when the row is bound, so for
                    // this row it is always 2.
                    setAddOrReduceListener(tvAdd, true, position)
                    setAddOrReduceListener(tvReduce, false, position)
                }
            }
        }
    }

    private fun setAddOrReduceListener(tv: AppCompatTextView, isAdd: Boolean, position: Int) {
        // Each callback returns true, which claims the gesture so the button keeps getting events
        // through to its end.
        TouchUtils.setOnTouchListener(tv, object : TouchUtils.OnTouchUtilsListener() {
            override fun onMove(
                view: View?,
                direction: Int,
                x: Int,
                y: Int,
                dx: Int,
                dy: Int,
                totalX: Int,
                totalY: Int,
                event: MotionEvent?
            ): Boolean {
                // Moves are taken in but not passed on. The listener sees only the start and the
                // end of a press.
                return true
            }

            override fun onStop(
                view: View?,
                direction: Int,
                x: Int,
                y: Int,
                totalX: Int,
                totalY: Int,
                vx: Int,
                vy: Int,
                event: MotionEvent?
            ): Boolean {
                // Called when the gesture ends. The listener can use the gap between onDown and
                // onStop as a hold.
                addOrReduceListener?.onStop(isAdd, position)
                return true
            }

            override fun onDown(view: View?, x: Int, y: Int, event: MotionEvent?): Boolean {
                addOrReduceListener?.onDown(isAdd, position)
                return true
            }
        })
    }

    /**
     * Replaces any earlier listener. Rows already bound use the new one, because the touch
     * callbacks read the field when they fire.
     */
    fun setAddOrReduceListener(listener: AddOrReduceListener) {
        addOrReduceListener = listener
    }


    /**
     * Returns null when App.instance is null or the key has no text. Callers then fall back to
     * string resources.
     */
    private fun getViewTextOrNull(keyStr: String): String? {
        return App.instance?.getViewTextOrNull(keyStr)
    }


}
