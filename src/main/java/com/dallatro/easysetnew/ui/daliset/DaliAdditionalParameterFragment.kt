/*
 * Shows and edits the additional DALI parameters passed to this screen in a PowerFunctionBean.
 * onViewCreated keeps only the displayed ParameterItems, in order, and setName then fills four
 * rows from fixed positions: 0 is an enable switch, 1 to 3 are the three address fields, 4 is a
 * number and 5 is a GTIN. Each editor writes the user's value into the matching item's editValue,
 * while CurrentValue is the fallback whenever editValue is empty. The enable switch's value also
 * turns the other three rows on or off through setEnableView.
 */
package com.dallatro.easysetnew.ui.daliset

import android.os.Bundle
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.View

import androidx.appcompat.widget.AppCompatTextView

import com.dallatro.easysetnew.App
import com.dallatro.easysetnew.R
import com.dallatro.easysetnew.base.BaseBindingFragment
import com.dallatro.easysetnew.data.PowerFunctionBean
import com.dallatro.easysetnew.data.PowerFunctionItemBean
import com.dallatro.easysetnew.databinding.FragmentDaliAdditionalParameterBinding
import com.dallatro.easysetnew.utils.Utils
import com.dallatro.easysetnew.utils.recycleview.GridSpaceItemDecoration
import com.hjq.shape.view.ShapeEditText

import java.math.BigInteger
import java.util.ArrayList
import java.util.Locale

/**
 * 附加参数页面
 */
class DaliAdditionalParameterFragment :
    BaseBindingFragment<FragmentDaliAdditionalParameterBinding>() {
    /**
     * Parameter bundle read from the "item" argument; stays null if no arguments were given, and
     * then no row is filled.
     */
    private var mPowerFunctionBean: PowerFunctionBean? = null
    /**
     * Displayed items only, in their original order; setName and the listeners read positions 0 to
     * 5 directly, so fewer than six displayed items causes an IndexOutOfBoundsException.
     */
    private var mFunctionList: MutableList<PowerFunctionItemBean> = ArrayList()
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // getParcelable with a single argument is the untyped overload, and the result is assigned
        // to the nullable field.
        if (arguments != null) mPowerFunctionBean =
            requireArguments().getParcelable("item")
        mPowerFunctionBean?.let {
            // Filtering by IsDisplay shifts positions: a hidden item is skipped, so later items
            // move into lower slots and may land in a different row.
            it.ParameterItems.forEach { item->
                if (item.IsDisplay)mFunctionList.add(item)
            }
            // Position 1 stands for the whole address row and also reads items 2 and 3, so those
            // are never given a row of their own.
            setName(binding.viewEnable.tvName,binding.viewEnable.tvRange,0)
            setName(binding.viewAddress.tvName,binding.viewAddress.tvRange,1)
            setName(binding.viewNum.tvName,binding.viewNum.tvRange,4)
            setName(binding.viewGtin.tvName,binding.viewGtin.tvRange,5)

        }

    }

    /**
     * Rebuilds the four rows from the same list, so any editValue already stored is shown again.
     * It needs the binding and a filled mFunctionList, so it only works after onViewCreated.
     */
    fun update(){
        setName(binding.viewEnable.tvName,binding.viewEnable.tvRange,0)
        setName(binding.viewAddress.tvName,binding.viewAddress.tvRange,1)
        setName(binding.viewNum.tvName,binding.viewNum.tvRange,4)
        setName(binding.viewGtin.tvName,binding.viewGtin.tvRange,5)
    }



    /**
     * Fills one row picked by type (0, 1, 4 or 5). The title always comes first, then the
     * row-specific editor is bound in the when block below.
     */
    private fun setName(tvName: AppCompatTextView, tvRange: AppCompatTextView, type: Int) {
        if (type == 1){
            // The address row takes its title from the app's text lookup or the string resource,
            // not from the item. Its range line is left as is here and made visible below.
            tvName.text = getViewTextOrNull("dali_random_address")?:getString(R.string.dali_random_address)
        }else{
            val item = mFunctionList[type]
            // Others_Name overrides Name whenever it is non-empty.
            tvName.text = if (TextUtils.isEmpty(item.Others_Name)) item.Name else item.Others_Name
            tvRange.visibility = View.GONE
        }
        when (type) {
            0 -> {
                binding.viewEnable.rvTag.visibility = View.VISIBLE
                val item = mFunctionList[0]
                // editValue is the pending user edit; an empty string means "nothing edited", so
                // the stored CurrentValue is shown instead.
                val value =
                    if (TextUtils.isEmpty(item.editValue)) item.CurrentValue else item.editValue
                // Only the exact string "1" enables the dependent rows. Any other value disables
                // and dims them.
                setEnableView(value == "1")

                val mMyTagAdapter = MyTagAdapter1()
                // Guarded so that calling update again does not stack another spacing decoration
                // onto the same RecyclerView.
                if (binding.viewEnable.rvTag.itemDecorationCount == 0) {
                    val spaceItemDecoration =
                        GridSpaceItemDecoration(20, true).setNoShowSpace(0, 0)
                    binding.viewEnable.rvTag.addItemDecoration(spaceItemDecoration)
                }

                // curVal marks which status tag is selected. toInt throws if the value is not an
                // integer string.
                mMyTagAdapter.curVal = value.toInt()
                binding.viewEnable.rvTag.adapter = mMyTagAdapter
                mMyTagAdapter.setList(item.ParameterStatuses)
                // A tag click records the chosen StatusValue as a string in editValue and
                // re-enables or disables the other rows at once. It then refreshes every tag so
                // that the selection mark moves.
                mMyTagAdapter.setOnItemClickListener { adapter, view, position ->
                    val list = mMyTagAdapter.getItem(position)
                    setEnableView(list.StatusValue ==1)
                    mMyTagAdapter.curVal = list.StatusValue
                    item.editValue = "${list.StatusValue}"
                    mMyTagAdapter.notifyItemRangeChanged(0, mMyTagAdapter.itemCount);
                }
            }
            1 -> {
                tvRange.visibility = View.VISIBLE
                binding.viewAddress.llAddress.visibility = View.VISIBLE
                val item = mFunctionList[1]
                // The range text is formatted with Locale.CHINA from the min value passed through
                // Utils.getFloatValue and the raw MaxValue string.
                val range = String.format(Locale.CHINA,getViewTextOrNull("range") ?:requireContext().getString(R.string.range), Utils.getFloatValue(item.MinValue),item.MaxValue)
                tvRange.text = range
                val address1 =
                    if (TextUtils.isEmpty(item.editValue)) item.CurrentValue else item.editValue

                val item1 = mFunctionList[2]
                val address2 =
                    if (TextUtils.isEmpty(item1.editValue)) item1.CurrentValue else item1.editValue

                val item2 = mFunctionList[3]
                val address3 =
                    if (TextUtils.isEmpty(item2.editValue)) item2.CurrentValue else item2.editValue

                // The fields are filled in reverse order: etAddress shows item 3, etAddress1 shows
                // item 2 and etAddress2 shows item 1. The listener indices below keep the same
                // pairing.
                binding.viewAddress.etAddress.setText(address3)
                binding.viewAddress.etAddress1.setText(address2)
                binding.viewAddress.etAddress2.setText(address1)

                addEtListener(binding.viewAddress.etAddress, 3)
                addEtListener(binding.viewAddress.etAddress1, 2)
                addEtListener(binding.viewAddress.etAddress2, 1)

            }
            4->{
                tvRange.visibility = View.VISIBLE
                binding.viewNum.etNum.visibility = View.VISIBLE
                val item = mFunctionList[4]
                val value =
                    if (TextUtils.isEmpty(item.editValue)) item.CurrentValue else item.editValue
                // The min is compared as a Float, while the max is kept as a string so that it can
                // be compared exactly as a BigInteger or Long.
                val minValue = item.MinValue.toFloat()
                val maxValue = item.MaxValue
                val range = String.format(Locale.CHINA,getViewTextOrNull("range") ?:requireContext().getString(R.string.range), Utils.getFloatValue(item.MinValue),item.MaxValue)
                tvRange.text = range
                binding.viewNum.etNum.setText(value)
                binding.viewNum.etNum.addTextChangedListener(object : TextWatcher{
                    override fun beforeTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {

                    }

                    override fun onTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {
                    }

                    // Reacts after each edit. Non-empty text is checked against MaxValue, and a
                    // larger value is replaced by MaxValue. The accepted text is then written back
                    // to the field.
                    override fun afterTextChanged(p0: Editable?) {
                        val result = p0.toString()

                        if (!TextUtils.isEmpty(result)){
                            // Inputs longer than 18 digits may not fit in a Long
                            if (result.length>18){
                                // Inputs longer than 18 characters are compared as BigInteger. For
                                // example, a max of "100" with a 19-digit input stores "100".
                                if (BigInteger(result)>BigInteger(maxValue)){
                                    item.editValue = maxValue
                                }else{
                                    val value =  BigInteger.valueOf(minValue.toInt().toLong())
                                    if (BigInteger(result)<value){
                                        item.editValue = "$minValue"
                                        item.editValue = result
                                    }
                                    else item.editValue = result
                                }
                            }else{
                                val longValue = Utils.toLong(result)
                                // Only the integer part of MaxValue is measured; a decimal max
                                // such as "250.5" gives the part "250".
                                val maxParts = maxValue.split(".")
                                if (maxParts.isNotEmpty()){
                                    // If the max's integer part has more than 18 digits, an input
                                    // of at most 18 digits is always smaller, so the max
                                    // comparison is skipped.
                                    if (maxParts[0].length>18){
                                        if (longValue<minValue){
                                            item.editValue = "$minValue"
                                            item.editValue = result
                                        }
                                        else item.editValue = result
                                    }else if (longValue>Utils.toLong(maxValue)){
                                        item.editValue = maxValue
                                    }else{
                                        if (longValue<minValue){
                                            item.editValue = "$minValue"
                                            item.editValue = result
                                        }
                                        else item.editValue = result
                                    }
                                }
                            }

                            // The watcher is detached before setText, because setText would call
                            // afterTextChanged again and recurse. It is attached again right
                            // after.
                            binding.viewNum.etNum.removeTextChangedListener(this)
                            binding.viewNum.etNum.setText(item.editValue)

                            binding.viewNum.etNum.addTextChangedListener(this)
                            // Puts the cursor at the end of the rewritten text, for example at 3
                            // for "100".
                            binding.viewNum.etNum.setSelection(item.editValue.length)
                        }else{
                            // An empty field clears editValue, so the next setName shows
                            // CurrentValue again.
                            item.editValue = ""
                        }

                    }


                })
            }
            5->{
                tvRange.visibility = View.VISIBLE
                binding.viewGtin.etNum.visibility = View.VISIBLE
                val item = mFunctionList[5]
                val minValue = item.MinValue.toFloat()
                val maxValue = item.MaxValue
                val value =
                    if (TextUtils.isEmpty(item.editValue)) item.CurrentValue else item.editValue
                // The GTIN row follows the same flow as the number row above, but the max is
                // compared differently for short inputs.
                binding.viewGtin.etNum.setText(value)

                val range = String.format(Locale.CHINA,getViewTextOrNull("range") ?:requireContext().getString(R.string.range), Utils.getFloatValue(item.MinValue),item.MaxValue)
                tvRange.text = range
                binding.viewGtin.etNum.addTextChangedListener(object : TextWatcher{
                    override fun beforeTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {

                    }

                    override fun onTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {

                    }

                    override fun afterTextChanged(p0: Editable?) {
                        val result = p0.toString()
                        if (!TextUtils.isEmpty(result)){
                            // Inputs longer than 18 digits may not fit in a Long
                            if (result.length>18){
                                if (BigInteger(result)>BigInteger(maxValue)){
                                    item.editValue = maxValue
                                }else{
                                    val value =  BigInteger.valueOf(minValue.toInt().toLong())
                                    if (BigInteger(result)<value){
                                        item.editValue = "$minValue"
                                        item.editValue = result
                                    }
                                    else item.editValue = result
                                }
                            }else{
                                // For inputs of at most 18 characters, the max is converted String
                                // to Float to Long before comparing, and result.toLong throws on
                                // non-digit text.
                                if (result.toLong()>maxValue.toFloat().toLong()){
                                    item.editValue = maxValue
                                }else{
                                    if (result.toLong()<minValue){
                                        item.editValue = "$minValue"
                                        item.editValue = result
                                    }
                                    else item.editValue = result
                                }
                            }

                            // The watcher is removed and then re-added around setText so that the
                            // write-back does not trigger itself.
                            binding.viewGtin.etNum.removeTextChangedListener(this)
                            binding.viewGtin.etNum.setText(item.editValue)
                            binding.viewGtin.etNum.addTextChangedListener(this)
                            binding.viewGtin.etNum.setSelection(item.editValue.length)
                        }else{
                            item.editValue = ""
                        }
                    }

                })
            }
        }
    }

    /**
     * Binds one address field to list position type (1, 2 or 3). Values above MaxValue become
     * MaxValue and values below MinValue become MinValue, both compared as Float. For example,
     * with min "0" and max "255", "300" is stored and shown as "255".
     */
    private fun addEtListener(et: ShapeEditText, type:Int) {
        et.addTextChangedListener(object : TextWatcher{
            override fun beforeTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {

            }

            override fun onTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {
            }

            override fun afterTextChanged(p0: Editable?) {
                val result = p0.toString()
                if (!TextUtils.isEmpty(result)) {
                    // The item is looked up at the time of each edit, not when the watcher is
                    // created, so the current list content is always used.
                    val item = mFunctionList[type]
                    val minValue = item.MinValue.toFloat()
                    val maxValue = item.MaxValue.toFloat()
                    if (result.toFloat() > maxValue) {
                        item.editValue = item.MaxValue
                    }
                    else if(result.toFloat()<minValue){
                        item.editValue = item.MinValue
                    }else{
                        item.editValue = result
                    }
                    // The same detach, setText, reattach sequence stops the write-back from
                    // re-entering this watcher.
                    et.removeTextChangedListener(this)
                    et.setText(item.editValue)
                    et.addTextChangedListener(this)
                    et.setSelection(item.editValue.length)

                } else {
                    // Clearing the field clears editValue, which makes setName fall back to
                    // CurrentValue.
                    mFunctionList[type].editValue = ""
                }
            }

        })
    }

    /**
     * Turns the address, number and GTIN editors on or off together; when they are off, those rows
     * are dimmed to 0.6 alpha. The enable row itself is never changed.
     */
    private fun setEnableView(isEnable: Boolean) {
        val alpha = if (isEnable) 1f else 0.6f
        binding.viewAddress.etAddress.isEnabled = isEnable
        binding.viewAddress.etAddress1.isEnabled = isEnable
        binding.viewAddress.etAddress2.isEnabled = isEnable
        binding.viewAddress.root.alpha = alpha
        binding.viewNum.etNum.isEnabled = isEnable
        binding.viewNum.root.alpha = alpha
        binding.viewGtin.etNum.isEnabled = isEnable
        binding.viewGtin.root.alpha = alpha
    }

    /**
     * Returns null when App.instance is null; callers then fall back to the bundled string
     * resources.
     */
    private fun getViewTextOrNull(keyStr: String): String? {
        return App.instance?.getViewTextOrNull(keyStr)
    }

}
