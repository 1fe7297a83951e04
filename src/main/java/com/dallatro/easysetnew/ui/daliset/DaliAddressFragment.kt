/*
 * Shows a short address and sixteen group flags and writes the user's changes back into the
 * parameter items passed in the "item" argument. onViewCreated keeps the displayed parameters,
 * sets up the group grid and calls initData. initData reads three values: the short address, then
 * one byte for groups 0–7 and one for groups 8–15. It hands them to initShortAddress and
 * initGroupAddress, which draw the state and attach click handlers. Each handler first asks the
 * host activity for its lock state and, when locked, only shows its lock dialog. Otherwise the
 * edit is stored as a string in editValue of the first three kept items, and initData also prefers
 * those strings over CurrentValue.
 */
package com.dallatro.easysetnew.ui.daliset

import android.os.Bundle
import android.text.TextUtils
import android.view.View
import com.blankj.utilcode.util.LogUtils
import com.dallatro.easysetnew.App
import com.dallatro.easysetnew.R
import com.dallatro.easysetnew.base.BaseBindingFragment
import com.dallatro.easysetnew.data.DaliAddressBean
import com.dallatro.easysetnew.data.PowerFunctionBean
import com.dallatro.easysetnew.data.PowerFunctionItemBean
import com.dallatro.easysetnew.databinding.FragmentDaliAddressBinding
import com.dallatro.easysetnew.ui.dialog.DaliAddressDialog
import com.dallatro.easysetnew.utils.recycleview.GridSpaceItemDecoration
import java.util.Locale

class DaliAddressFragment : BaseBindingFragment<FragmentDaliAddressBinding>() {

    /**
     * Read from the fragment arguments. If it is null, mFunctionList stays empty and initData
     * draws nothing.
     */
    private var mPowerFunctionBean: PowerFunctionBean? = null
    /**
     * Shared buffer for getGroupAddress. It is cleared at the start of every call.
     */
    private val stringBuilder = StringBuilder()
    /**
     * Only parameter items with IsDisplay set, in their original order. Index 0 holds the short
     * address, and indexes 1 and 2 hold the two group bytes, as initData and getGroupAddress use
     * them.
     */
    private val mFunctionList = mutableListOf<PowerFunctionItemBean>()


    private lateinit var mGroupAdapter:DaliAddressAdapter
    private lateinit var mShortAdapter:DaliAddressAdapter
    private var mCurrentValue = 255//255 是无地址
    private var mIsLock = false        //是否锁定


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        arguments?.let {
            mPowerFunctionBean=it.getParcelable("item")
        }
        mPowerFunctionBean?.let { bean ->
            bean.ParameterItems.forEach {powerFunctionItemBean: PowerFunctionItemBean ->
                if(powerFunctionItemBean.IsDisplay){
                    mFunctionList.add(powerFunctionItemBean)
                }
            }
        }
        val groupDecoration = GridSpaceItemDecoration(20, true).setNoShowSpace(0, 0)
        binding.rvGroupAddress.addItemDecoration(groupDecoration)
        mGroupAdapter=DaliAddressAdapter()
        binding.rvGroupAddress.adapter=mGroupAdapter
        mShortAdapter=DaliAddressAdapter()

        activity?.let {
            // The cast requires the host to be DaLiFunctionActivity and throws with any other
            // activity. The click handlers read the state again before each edit, so a later lock
            // change is seen.
            mIsLock=(it as DaLiFunctionActivity).getLockState()
        }
        initData()
    }

    /**
     * 初始化数据
     */
    fun initData() {
        // Indexes 0 to 2 are read below. With fewer kept items, nothing is drawn and no click
        // listener is attached.
        if (mFunctionList.size>2) {
            //短地址
            mCurrentValue =
                if(TextUtils.isEmpty(mFunctionList[0].editValue)) {
                    // A non-empty editValue, left by an earlier edit, wins over CurrentValue.
                    // toInt throws on text that is not a whole number.
                    mFunctionList[0].CurrentValue.toInt()
                }
                else {
                    mFunctionList[0].editValue.toInt()
                }

            //组地址(16个的 前8个)
            val shortAddress =
                if(TextUtils.isEmpty(mFunctionList[1].editValue)) {
                    mFunctionList[1].CurrentValue
                }
                else {
                    mFunctionList[1].editValue
                }
            // Binary text has no leading zeros; for example, 5 becomes "101". initGroupAddress
            // maps its lowest bit to group item 0.
            val address00 = Integer.toBinaryString(shortAddress.toInt())
            val address01 =
                if(TextUtils.isEmpty(mFunctionList[2].editValue)) {
                    mFunctionList[2].CurrentValue
                }
                else {
                    mFunctionList[2].editValue
                }
            val address10 = Integer.toBinaryString(address01.toInt())
            initShortAddress()
            LogUtils.e("initGroupAddress",shortAddress,address00,address01,address10)
            initGroupAddress(address00, address10)
        }

    }

    /**
     * 初始化组地址
     * @param one 二进制 前8个  排序规则应该从大到小  否则颠倒了
     * @param two 二进制 后8个  排序规则应该从大到小  否则颠倒了
     */
    private fun initGroupAddress(one: String, two: String) {
        //前一组(16个地址里面的前8个)
        val repeatOne: Int = 8 - one.length;
        val stringBuilderOne=StringBuilder()
        if (repeatOne > 0) {
            for (i in 0..repeatOne) {
                stringBuilderOne.append("0")
            }
        }
       stringBuilderOne.append(one)
        LogUtils.e("initGroupAddress",repeatOne,one,stringBuilderOne.toString(),stringBuilderOne.toString().reversed().toString())

        //后一组(16个地址里面的后8个)
        val repeatTwo: Int = 8 - two.length;
       val stringBuilderTwo=StringBuilder()
        if (repeatTwo > 0) {
            for (i in 0..repeatTwo) {
                stringBuilderTwo.append("0")
            }
        }
        stringBuilderTwo.append(two)

        // Reversing puts the lowest bit first, so character i is bit i. For the value 5, s1 starts
        // with "101", which selects items 0 and 2.
        val s1 = stringBuilderOne.toString().reversed()
        val s2=stringBuilderTwo.toString().reversed()

        val mList = mutableListOf<DaliAddressBean>()
        for (i in 0..15) {
            val groupAddressBean= DaliAddressBean("$i",false)
            if (i < 8) {
                // Items 0–7 come from the first value and items 8–15 from the second. For example,
                // item 10 reads s2[2], which is bit 2 of the second value.
                groupAddressBean.isSelect = s1[i].toString() == "1"
            } else {
                groupAddressBean.isSelect = s2[i - 8].toString() =="1"
            }
            mList.add(groupAddressBean)
        }
        mGroupAdapter.setList(mList)
        mGroupAdapter.setOnItemClickListener { _, _, position ->
            activity?.let {
                // The lock state is read again on every click, so the handler does not rely on the
                // value read in onViewCreated.
                mIsLock = (it as DaLiFunctionActivity).getLockState()
            }

            if (mIsLock) {
                activity?.let {
                    (it as DaLiFunctionActivity).showLockDialog(null)
                }
            } else {
                val groupBean: DaliAddressBean =mGroupAdapter.getItem(position)
                // The item is toggled first, then only the byte for its half is rebuilt and
                // stored, leaving the other half's editValue untouched.
                groupBean.isSelect = !groupBean.isSelect
                if (position < 8) {
                    getGroupAddress(true)
                } else {
                    getGroupAddress(false)
                }
                mGroupAdapter.notifyItemChanged(position)

            }

        }

    }

    private fun initShortAddress(){
        // 255 marks the no-address option as selected. Any other value marks the address option
        // and shows the number.
        if (mCurrentValue == 255) {
            binding.tvNoAddress.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.ic_state_select, 0, 0, 0)
            binding.tvNoAddress.isSelected = true
            binding.tvAddress.isSelected = false
            binding.tvAddress.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.ic_state_normal2, 0, 0, 0)
            binding.tvAddress.text = getViewTextOrNull("select_address")?:getString(R.string.select_address)
        } else {
            binding.tvAddress.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.ic_state_select, 0, 0, 0)
            binding.tvAddress.isSelected = true
            binding.tvNoAddress.isSelected = false
            binding.tvNoAddress.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.ic_state_normal2, 0, 0, 0)

            // Fills the address template with the current number. The template text comes from App
            // when available, otherwise from string resources.
            binding.tvAddress.text = String.format(Locale.CHINA,getViewTextOrNull("address_num")?:getString(R.string.address_num), mCurrentValue)
        }

        //无短地址
        binding.tvNoAddress.setOnClickListener {
            activity?.let {
                mIsLock = (it as DaLiFunctionActivity).getLockState()
            }
            if (mIsLock) {
                activity?.let {
                    (it as DaLiFunctionActivity).showLockDialog(null)
                }
            } else {
                binding.tvNoAddress.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.ic_state_select, 0, 0, 0)
                binding.tvAddress.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.ic_state_normal2, 0, 0, 0)
                binding.tvAddress.isSelected = false
                binding.tvNoAddress.isSelected = true

                mCurrentValue = 255
                // Storing "255" keeps the no-address choice, because initData reads a non-empty
                // editValue before CurrentValue.
                mFunctionList[0].editValue = "255"
                binding.tvAddress.text = getViewTextOrNull("select_address")?:getString(R.string.select_address)
            }
        }

        //短地址
        binding.tvAddress.setOnClickListener {
            activity?.let {
                mIsLock = (it as DaLiFunctionActivity).getLockState()
            }
            if (mIsLock) {
                activity?.let {
                    (it as DaLiFunctionActivity).showLockDialog(null)
                }
            } else {


                // The dialog receives the current value. Its listener receives the chosen integer,
                // which then updates both the display and editValue of item 0.
                val daliAddressPopup:DaliAddressDialog= DaliAddressDialog(
                    activity,
                    mCurrentValue,
                    false,
                    false
                )
                daliAddressPopup.setOnSelectListener {
                    binding.tvAddress.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.ic_state_select, 0, 0, 0)
                    binding.tvNoAddress.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.ic_state_normal2, 0, 0, 0)
                    binding.tvAddress.isSelected = true
                    binding.tvNoAddress.isSelected = false

                    mCurrentValue = it
                    mFunctionList[0].editValue = mCurrentValue.toString()
                    binding.tvAddress.text = String.format(Locale.CHINA,getViewTextOrNull("address_num")?:getString(R.string.address_num), mCurrentValue)
                }
                daliAddressPopup.showPopupWindow()
            }
        }
    }

    /**
     * 根据当前点击的项目,获取相应的地址
     * @param getOne 是否获取前8个
     * @return 返回十进制数据
     */
    private fun getGroupAddress(getOne: Boolean): Int {
        val list: MutableList<DaliAddressBean> = mGroupAdapter.data
        var daliAddressBean: DaliAddressBean
        stringBuilder.clear()
        // Walks from item 15 down to 0, so the highest item of the chosen half is appended first
        // and the string reads most significant bit first. With items 0 and 2 selected in the
        // first half, the string is "00000101" and parseInt gives 5.
        for (i in list.size-1 downTo 0) {
            daliAddressBean = list[i]
           println( "下标=${i}----元素=${daliAddressBean}")
            if (getOne && i < 8) {  //前8位的
                stringBuilder.append(if (daliAddressBean.isSelect) 1 else 0)
            } else if (!getOne && i > 7) {  //后8位的
                stringBuilder.append(if (daliAddressBean.isSelect) 1 else 0)
            }
        }
        val toInt = Integer.parseInt(stringBuilder.toString(), 2)
        LogUtils.e("getGroupAddress",stringBuilder.toString(),toInt)
        // The size checks guard the writes. The result goes to item 1 for groups 0–7 and to item 2
        // for groups 8–15.
        if (getOne && mFunctionList.size>1) {
            mFunctionList[1].editValue=toInt.toString()
        } else if (!getOne &&mFunctionList.size>2) {
            mFunctionList[2].editValue=toInt.toString()
        }
        return toInt
    }

    private fun getViewTextOrNull(keyStr:String):String?{
        // Returns null when App.instance is null. Callers then fall back to their string resource.
        return App.instance?.getViewTextOrNull(keyStr)
    }

}
