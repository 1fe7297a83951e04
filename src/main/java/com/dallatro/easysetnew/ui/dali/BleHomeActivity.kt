/*
 * Shows a screen listing four device categories in a recycler view and opens DaliActivity for the
 * one tapped. Each label comes from getResString, which prefers text held by App and falls back to
 * the bundled string resource. Tapping a row sends the row's position as "type" and its label as
 * "title".
 */
package com.dallatro.easysetnew.ui.dali

import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.BarUtils
import com.dallatro.easysetnew.App
import com.dallatro.easysetnew.R
import com.dallatro.easysetnew.base.BaseBindingActivity
import com.dallatro.easysetnew.data.BleTypeBean
import com.dallatro.easysetnew.databinding.ActivityBleHomeBinding
import com.dallatro.easysetnew.utils.recycleview.GridSpaceItemDecoration

class BleHomeActivity : BaseBindingActivity<ActivityBleHomeBinding>() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding.tvTitle.text = getResString(R.string.home_type_2, "home_type_2")
        BarUtils.setStatusBarColor(this, getColor(R.color.top_color))
        binding.btBack.setOnClickListener { finish() }
        binding.rvView.addItemDecoration(GridSpaceItemDecoration(16, true).setNoShowSpace(0, 0))
        val adapter = BleHomeAdapter()
        binding.rvView.adapter = adapter
        val list = mutableListOf<BleTypeBean>()
        // BleHomeAdapter reads these type codes to pick icons; "1" has no match there, so it gets
        // the default touch panel icon.
        list.add(BleTypeBean(getResString(R.string.touch_panel,"touch_panel"), "1"))
        list.add(BleTypeBean(getResString(R.string.infrared_device,"infrared_device"), "1401"))
        list.add(BleTypeBean(getResString(R.string.dali_wireless_devices,"dali_wireless_devices"), "100001"))
        list.add(BleTypeBean(getResString(R.string.dali_other_devices,"dali_other_devices"), "100002"))
        adapter.setList(list)
        adapter.setOnItemClickListener { _, _, position ->
            val bean = adapter.getItem(position)
            val intent = Intent(this@BleHomeActivity, DaliActivity::class.java)
            // The row index (0 to 3) is sent, not the bean's type code, so reordering the list
            // changes what DaliActivity receives.
            intent.putExtra("type", position)
            intent.putExtra("title", bean.name)
            ActivityUtils.startActivity(intent)
        }
    }

    // Prefers a server-provided text for the key, falling back to the local string resource
    private fun getResString(resId: Int,key:String):String{
        var ret = App.getInstance()?.getViewTextOrNull(key)
        // TextUtils.isEmpty is true for both null and "", so either case uses the local resource.
        if (TextUtils.isEmpty(ret)){
            ret = getString(resId)
        }
        return ret!!
    }

}
