/*
 * Fills the help screen's ten image views with screenshots, using the Chinese set when App.isChina
 * is true and the English set otherwise. The title comes from App's text lookup, falling back to
 * the help string resource.
 */
package com.dallatro.easysetnew.ui.setting

import android.os.Bundle
import android.text.TextUtils
import com.blankj.utilcode.util.BarUtils
import com.dallatro.easysetnew.App
import com.dallatro.easysetnew.R
import com.dallatro.easysetnew.base.BaseBindingActivity
import com.dallatro.easysetnew.databinding.ActivityHelpBinding

class HelpActivity : BaseBindingActivity<ActivityHelpBinding>() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding.tvTitle.text = getResString(R.string.help, "help")
        BarUtils.setStatusBarColor(this, getColor(R.color.top_color))
        binding.btBack.setOnClickListener {
            finish()
        }
        // resources, resourcesEN and iv are parallel arrays: entry i of either image list goes to
        // iv[i]. Because the loop runs over resources.indices, all three must stay the same
        // length, currently ten.
        val resources = arrayOf(R.mipmap.ic_help_home, R.mipmap.ic_help_nfc_home, R.mipmap.ic_help_nfc_list, R.mipmap.ic_help_nfc_info, R.mipmap.ic_help_ble_nfc_home,

                R.mipmap.ic_help_ble_home, R.mipmap.ic_help_ble_scan, R.mipmap.ic_help_ble_dev, R.mipmap.ic_help_ble_pop,
                R.mipmap.ic_help_set)

        val resourcesEN = arrayOf(R.mipmap.ic_help_home_en, R.mipmap.ic_help_nfc_home_en, R.mipmap.ic_help_nfc_list_en, R.mipmap.ic_help_nfc_info_en, R.mipmap.ic_help_ble_nfc_home_en,

                R.mipmap.ic_help_ble_home_en, R.mipmap.ic_help_ble_scan_en, R.mipmap.ic_help_ble_dev_en, R.mipmap.ic_help_ble_pop_en,
                R.mipmap.ic_help_set_en)

        // The view list jumps from ivIcon0 to ivIcon2, so position i does not always match the
        // number in the view's name.
        val iv = arrayOf(binding.ivIcon0, binding.ivIcon2, binding.ivIcon3, binding.ivIcon4, binding.ivIcon5, binding.ivIcon6, binding.ivIcon7, binding.ivIcon8,
                binding.ivIcon9, binding.ivIcon10)
        for (i in resources.indices) {
            if (App.isChina) {
                iv[i].setImageResource(resources[i])
            } else {
                iv[i].setImageResource(resourcesEN[i])
            }
        }

    }

    /**
     * This returns the App text for key when it is non-empty, or else getString(resId).
     */
    private fun getResString(resId: Int, key: String): String {
        var text = App.instance?.getViewTextOrNull(key)
        if (TextUtils.isEmpty(text)) {
            text = getString(resId)!!
        }
        return text!!
    }

}
