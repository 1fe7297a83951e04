/*
 * Decides at launch whether to show the privacy agreement dialog or go straight to HomeActivity. A
 * boolean in the default SPUtils store records acceptance, and the dialog's listener sets it, so
 * later launches skip the dialog. Both paths end in goHome, which posts a delayed start of
 * HomeActivity and then finishes this activity.
 */
package com.dallatro.easysetnew.ui

import android.graphics.Color
import android.os.Bundle
import androidx.lifecycle.lifecycleScope
import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.BarUtils
import com.blankj.utilcode.util.SPUtils
import com.dallatro.easysetnew.base.BaseBindingActivity
import com.dallatro.easysetnew.databinding.ActivitySplashBinding
import com.dallatro.easysetnew.ui.dialog.PrivacyAgreementDialog
import kotlinx.coroutines.launch

class SplashActivity : BaseBindingActivity<ActivitySplashBinding>() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Light status bar mode is requested whenever the navigation bar colour is anything other
        // than black, so a white navigation bar gives true.
        val statusBlack: Boolean = BarUtils.getNavBarColor(this) != Color.BLACK
        BarUtils.setStatusBarLightMode(this, statusBlack)
        // The default of false means a fresh install or cleared preferences shows the dialog.
        if (SPUtils.getInstance().getBoolean("IS_SHOW_PRIVACY_AGREEMENT_KEY", false)) {
            goHome()
        } else {
            showPrivacyDialog()
        }
    }

    private fun showPrivacyDialog() {
        val dialog = PrivacyAgreementDialog(this)
        dialog.setListener {
            // The flag is stored before goHome is called, so acceptance is kept even though
            // navigation waits for the delay.
            SPUtils.getInstance().put("IS_SHOW_PRIVACY_AGREEMENT_KEY", true)
            lifecycleScope.launch {
                goHome()
            }
        }
        dialog.showPopupWindow()
    }

    fun goHome() {
        // 延时跳转到主页，只跳转一次
        var index = 0
        binding.root.postDelayed({
            if (index == 0) {
                index = 1
                ActivityUtils.startActivity(HomeActivity::class.java)
                finish()
            }
        }, 600)
    }
}
