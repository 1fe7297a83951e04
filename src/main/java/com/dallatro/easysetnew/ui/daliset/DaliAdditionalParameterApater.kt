/*
 * Renders each PowerFunctionItemBean parameter row with one of three editors and records the
 * user's choice in item.editValue. Rows whose ValueType is the enumeration label and that have
 * statuses get a tag grid. Other rows whose Name contains the address keyword get a seek bar
 * bounded by MinValue and MaxValue. The rest get a numeric text field that clamps input above
 * MaxValue. Each branch sets the visibility of all five editor views because holders are recycled
 * between rows.
 */
package com.dallatro.easysetnew.ui.daliset

import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.View
import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.LogUtils
import com.dallatro.easysetnew.App
import com.dallatro.easysetnew.R
import com.dallatro.easysetnew.data.PowerFunctionItemBean
import com.dallatro.easysetnew.data.PowerFunctionStatusBean
import com.dallatro.easysetnew.utils.recycleview.GridSpaceItemDecoration
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.hjq.shape.view.ShapeEditText
import com.jem.rubberpicker.RubberSeekBar
import java.math.BigInteger

class DaliAdditionalParameterApater :
    BaseQuickAdapter<PowerFunctionItemBean, BaseViewHolder>(R.layout.list_item_dali_additional_parameter, null) {
    override fun convert(holder: BaseViewHolder, item: PowerFunctionItemBean) {
        val statusList: MutableList<PowerFunctionStatusBean>? = item.ParameterStatuses
        holder.setText(
            R.id.tv_name,
            if (App.isChina) item.Name else item.En_Name
        )
        val tv_lum = holder.getView<AppCompatTextView>(R.id.tv_lum)
        val rubberSeekBar = holder.getView<RubberSeekBar>(R.id.seek_lv)
        val rvTag = holder.getView<RecyclerView>(R.id.rv_tag)
        val tvRange = holder.getView<AppCompatTextView>(R.id.tv_range)
        val etNum = holder.getView<ShapeEditText>(R.id.et_num)
        // A non-empty editValue wins over CurrentValue, so edits survive the row scrolling off and
        // being rebound.
        val value =
            if (TextUtils.isEmpty(item.editValue)) item.CurrentValue else item.editValue

        // 判断是否为枚举
        if (item.ValueType == "枚举" && statusList != null && statusList.size > 0) {
            tv_lum.visibility = View.GONE
            tvRange.visibility = View.GONE
            rvTag.visibility = View.VISIBLE
            rubberSeekBar.visibility = View.GONE
            etNum.visibility = View.GONE
            // A fresh tag adapter is made on every bind; curVal marks which status is drawn as
            // selected.
            val adapter = MyTagAdapter1()
            // Decorations pile up on a recycled RecyclerView, so spacing is added only the first
            // time; each extra one would widen the gaps again.
            if (rvTag.itemDecorationCount == 0) {
                rvTag.addItemDecoration(
                    GridSpaceItemDecoration(20, true).setNoShowSpace(
                        0,
                        0
                    )
                )
            }
            // value must parse as Int here; an empty or non-numeric string throws
            // NumberFormatException.
            adapter.curVal = value.toInt()
            rvTag.adapter = adapter
            adapter.setList(statusList)
            adapter.setOnItemClickListener { _, _, position ->
                val statusItem = adapter.getItem(position)
                adapter.curVal = statusItem.StatusValue
                item.editValue = statusItem.StatusValue.toString()
                // The whole range is refreshed so both the previously selected tag and the newly
                // selected one redraw.
                adapter.notifyItemRangeChanged(0, adapter.itemCount);
            }
        } else {
            // 유형은 숫자 유형입니다
            if (item.Name.contains("地址")){//获取个地址相关的
                // MinValue goes through Float before Int, so a value like "1.5" becomes 1, while
                // MaxValue must already be an integer string for toInt.
                val min = item.MinValue.toFloat()
                val max = item.MaxValue
                tv_lum.visibility = View.VISIBLE
                tvRange.visibility = View.GONE
                rvTag.visibility = View.GONE
                rubberSeekBar.visibility = View.VISIBLE
                etNum.visibility = View.GONE
                rubberSeekBar.min = min.toInt()
                rubberSeekBar.max = max.toInt()
                // With an empty value the label and seek bar keep whatever the recycled view last
                // showed.
                if (!TextUtils.isEmpty(value)) {
                    tv_lum!!.text = value
                    rubberSeekBar.currentValue = value.toInt()
                }
                // Each bind replaces the listener, so progress changes write into the item of the
                // row now bound.
                rubberSeekBar.setOnRubberSeekBarChangeListener(object :
                    RubberSeekBar.OnRubberSeekBarChangeListener {
                    override fun onProgressChanged(rubberSeekBar: RubberSeekBar, value: Int, fromUser: Boolean) {
                        LogUtils.e("rubberSeekBar", value)
                        item.editValue = value.toString()
                        tv_lum!!.text = item.editValue
                    }

                    override fun onStartTrackingTouch(rubberSeekBar: RubberSeekBar) {}
                    override fun onStopTrackingTouch(rubberSeekBar: RubberSeekBar) {}
                })

            }else{
                val min = item.MinValue.toFloat()
                val max = item.MaxValue
                tv_lum.visibility = View.GONE
                rvTag.visibility = View.GONE
                rubberSeekBar.visibility = View.GONE
                tvRange.visibility = View.GONE
                etNum.visibility = View.VISIBLE
                (etNum.getTag(R.id.et_num) as? TextWatcher)?.let { etNum.removeTextChangedListener(it) }
                etNum.setText(value)
                val watcher = object : TextWatcher {
                    override fun afterTextChanged(editable: Editable) {
                        val value = editable.toString()
                        // Clearing the field empties editValue, so CurrentValue applies again.
                        if (!TextUtils.isEmpty(value)) {
                            // Long holds at most 19 digits, so longer input is compared as
                            // BigInteger instead of risking overflow in toLong.
                            if (value.length > 18) {
                                // 当字符串长度大于18时
                                val bigIntegerInputVal = BigInteger(value)
                                val bigIntegerMaxVal = BigInteger(max)
                                if (bigIntegerInputVal.compareTo(bigIntegerMaxVal) > 0) {
                                    // Input above MaxValue is replaced by MaxValue; for example
                                    // with max "100", typing "250" leaves editValue and the field
                                    // at "100".
                                    item.editValue = max.toString()
                                } else {
                                    val bigIntegerMinVal = BigInteger.valueOf(min.toInt().toLong())
                                    if (bigIntegerInputVal.compareTo(bigIntegerMinVal) < 0) {
                                        item.editValue = min.toString()
                                        item.editValue = value

                                    } else {
                                        item.editValue = value
                                    }
                                }
                            } else {
                                // 当字符串长度不大于18时，按longValue来做
                                val longValue = value.toLong()
                                if (longValue > max.toLong()) {
                                    item.editValue = max.toString()
                                } else {
                                    if (longValue < min) {
                                        item.editValue = min.toString()
                                        item.editValue = value!!

                                    } else {
                                        item.editValue = value!!
                                    }
                                }
                            }

                            // 更新输入框的值，避免死循环
                            etNum.removeTextChangedListener(this)
                            etNum.setText(item.editValue)
                            etNum.addTextChangedListener(this)
                            // setText puts the cursor at the start, so it is moved back to the end
                            // for continued typing.
                            etNum.setSelection(item.editValue.length)

                        } else {
                            item.editValue = ""
                        }
                    }

                    override fun beforeTextChanged(
                        s: CharSequence,
                        start: Int,
                        count: Int,
                        after: Int
                    ) {
                    }

                    override fun onTextChanged(
                        s: CharSequence,
                        start: Int,
                        before: Int,
                        count: Int
                    ) {
                    }
                }
                etNum!!.addTextChangedListener(watcher)
                // Keeps the watcher on the view so the next bind of this holder can find and
                // remove it.
                etNum.setTag(R.id.et_num, watcher)

            }

        }
    }
}
