/*
 * Shows either the user agreement or the privacy policy in a WebView. The isUserAgreement extra
 * picks the document and its title, and the isChina extra picks the Chinese or the English page.
 * launch builds the intent with both extras; when they are missing, onCreate reads false and true.
 * onDestroy detaches and tears down the WebView before the activity itself is destroyed.
 */
package com.dallatro.easysetnew.ui.setting

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.ViewGroup
import android.view.ViewParent
import com.blankj.utilcode.util.BarUtils
import com.blankj.utilcode.util.LogUtils
import com.dallatro.easysetnew.App
import com.dallatro.easysetnew.R
import com.dallatro.easysetnew.base.BaseBindingActivity
import com.dallatro.easysetnew.databinding.ActivityAgreementBinding

class AgreementActivity : BaseBindingActivity<ActivityAgreementBinding>() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        BarUtils.setStatusBarColor(this, getColor(R.color.top_color))
        val isUserAgreement = intent.getBooleanExtra("isUserAgreement", false)
        val isChina = intent.getBooleanExtra("isChina", true)
        // The title's resource id and lookup key follow the same flag, so a user agreement gets
        // user_agreement and anything else gets privacy_agreement.
        binding.tvTitle.text = getResString(if (isUserAgreement) {
            R.string.user_agreement
        } else {
            R.string.privacy_agreement
        }, if (isUserAgreement) {
            "user_agreement"
        } else {
            "privacy_agreement"
        })
        binding.btBack.setOnClickListener {
            finish()
        }
        load(isUserAgreement, isChina)
    }


    /**
     * Four pages are possible: the user agreement or the privacy policy, each as a Chinese or an
     * English version.
     */
    private fun load(isUserAgreement: Boolean, isChina: Boolean) {
        if (isUserAgreement) {
            binding.webview.loadUrl(if (isChina) "https://docs.example/agreement/userAgreement.html" else "https://docs.example/agreement/userAgreement_en.html")
        } else {
            val url = if (isChina) "https://docs.example/agreement/privacy.html" else "https://docs.example/agreement/privacy_en.html"
            LogUtils.e("url", url)
            binding.webview.loadUrl(url)
        }
    }

    /**
     * The WebView is removed from its parent first, then stopped, cleared and destroyed;
     * super.onDestroy runs last, after this cleanup.
     */
    override fun onDestroy() {

        val parent: ViewParent = binding.webview.parent
        parent as ViewGroup
        parent.removeView(binding.webview)
        binding.webview.stopLoading()
        binding.webview.settings.javaScriptEnabled = false
        binding.webview.clearHistory()
        binding.webview.clearView()
        binding.webview.removeAllViews()
        binding.webview.destroy()
        super.onDestroy()
    }


    /**
     * This returns the App text for key when it is non-empty, or else the string resource resId.
     */
    private fun getResString(resId: Int, key: String): String {
        var text = App.instance?.getViewTextOrNull(key)
        if (TextUtils.isEmpty(text)) {
            text = getString(resId)!!
        }
        return text!!
    }

    companion object {
        /**
         * Any Context works here, and the two booleans become the extras that onCreate reads.
         */
        fun launch(context: Context, isUserAgreement: Boolean, isChina: Boolean) {
            val i = Intent(context, AgreementActivity::class.java)
            i.putExtra("isUserAgreement", isUserAgreement)
            i.putExtra("isChina", isChina)
            context.startActivity(i)
        }
    }
}
