package com.dallatro.easysetnew.ui.pwm

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import com.blankj.utilcode.util.BarUtils
import com.blankj.utilcode.util.ToastUtils
import com.dallatro.easysetnew.App
import com.dallatro.easysetnew.R
import com.dallatro.easysetnew.base.BaseBindingActivity
import com.dallatro.easysetnew.data.PowerFunctionBean
import com.dallatro.easysetnew.data.PowerFunctionItemBean
import com.dallatro.easysetnew.databinding.ActivityNfcPwmFuncBinding
import com.dallatro.easysetnew.ui.FunctionInfoAdapter
import com.dallatro.easysetnew.ui.dialog.FunctionPopupWindow

/**
 * One PWM function of NFCPwmActivity: its displayed items in a list; the output frequency is
 * picked from its statuses, the current is entered in PwmElectricDialog (through the function's
 * duty cycle / current table). The edited function goes back to the caller on leaving; writing
 * it to the tag is NFCPwmActivity's job.
 */
class NFCPwmFuncActivity : BaseBindingActivity<ActivityNfcPwmFuncBinding>() {

    private lateinit var mPowerFunctionBean: PowerFunctionBean
    private val mAdapter = FunctionInfoAdapter()
    private val mFunctionList = mutableListOf<PowerFunctionItemBean>()
    private val mDutyCycleArray: MutableList<Float> = arrayListOf()
    private val mElectricArray: MutableList<Float> = arrayListOf()
    private var mPeriod = 0
    private var mPulseWidth = 0

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        BarUtils.setStatusBarColor(this, getColor(R.color.top_color))
        binding.btBack.setOnClickListener {
            onBackPressed()
        }
        binding.tvRead.visibility = View.GONE
        binding.tvWrite.visibility = View.GONE
        binding.ivLock.visibility = View.GONE
        binding.tvRestoreFactory.setOnClickListener {
            for (itemBean in mPowerFunctionBean.ParameterItems) {
                if (itemBean.IsCanEdited) {
                    itemBean.editValue = itemBean.Default
                }
            }
            mAdapter.notifyDataSetChanged()
            ToastUtils.showShort(getResString(R.string.nfc_tip1, "nfc_tip1"))
        }
        init()
    }

    private fun init() {
        mPeriod = intent.getIntExtra("period", 0)
        mPulseWidth = intent.getIntExtra("pulseWidth", 0)
        val item: PowerFunctionBean = intent.getBundleExtra("data")?.getParcelable("item") ?: return
        mPowerFunctionBean = item
        binding.tvTitle.text = if (!TextUtils.isEmpty(item.Others_FunctionName)) item.Others_FunctionName
        else item.FunctionName
        // The items between the first two and the checksum are the table: duty cycle, current, ...
        val size = item.ParameterItems.size
        var index = 0
        for (itemBean in item.ParameterItems) {
            if (!TextUtils.isEmpty(itemBean.CurrentValue)) {
                if (index > 1 && index < size - 1) {
                    if (index % 2 == 0) {
                        mDutyCycleArray.add(itemBean.CurrentValue.toFloat())
                    } else {
                        mElectricArray.add(itemBean.CurrentValue.toFloat())
                    }
                }
                index++
            }
            if (itemBean.IsDisplay) {
                mFunctionList.add(itemBean)
            }
        }
        mAdapter.isPwm = true
        mAdapter.addChildClickViewIds(R.id.tv_select, R.id.tv_content_pwm)
        mAdapter.setOnItemChildClickListener { _, view, position ->
            val itemBean = mFunctionList[position]
            if (view.id == R.id.tv_select && !itemBean.ParameterStatuses.isNullOrEmpty()) {
                val popupWindow = FunctionPopupWindow(this, itemBean)
                popupWindow.setOnSelectListener {
                    mAdapter.notifyItemChanged(position)
                    popupWindow.dismiss()
                }
                popupWindow.setWidthAsAnchorView(true)
                popupWindow.showPopupWindow(view)
            } else if (view.id == R.id.tv_content_pwm && size > 2 && itemBean === item.ParameterItems[1]) {
                val dialog = PwmElectricDialog(this, item, mDutyCycleArray, mElectricArray, mPeriod, mPulseWidth)
                dialog.setOnElectricListener { value ->
                    itemBean.editValue = value
                    mAdapter.notifyItemChanged(position)
                }
                dialog.showPopupWindow()
            }
        }
        binding.rvView.adapter = mAdapter
        mAdapter.setList(mFunctionList)
    }

    override fun onBackPressed() {
        if (this::mPowerFunctionBean.isInitialized) {
            setResult(Activity.RESULT_OK, Intent().putExtra("data", Bundle().apply {
                putParcelable("item", mPowerFunctionBean)
            }))
        }
        finish()
    }

    private fun getResString(resId: Int, keyStr: String): String {
        val value = App.instance?.getViewTextOrNull(keyStr)
        return if (value.isNullOrEmpty()) getString(resId) else value
    }
}
