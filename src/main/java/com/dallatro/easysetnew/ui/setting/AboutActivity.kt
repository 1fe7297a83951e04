package com.dallatro.easysetnew.ui.setting

import android.annotation.SuppressLint
import android.content.Intent
import android.os.Bundle
import android.os.SystemClock
import android.text.TextUtils
import android.util.Base64
import android.view.View
import com.blankj.utilcode.util.AppUtils
import com.blankj.utilcode.util.BarUtils
import com.blankj.utilcode.util.FileUtils
import com.blankj.utilcode.util.LogUtils
import com.dallatro.easysetnew.App
import com.dallatro.easysetnew.R
import com.dallatro.easysetnew.base.BaseBindingActivity
import com.dallatro.easysetnew.databinding.ActivityAboutBinding
import com.dallatro.easysetnew.utils.DesUtil
import com.dallatro.easysetnew.utils.GetFilePathFromUri
import com.dallatro.easysetnew.utils.GetJsonDataUtil
import com.hjq.toast.Toaster
import java.nio.charset.StandardCharsets
import java.util.Calendar
import java.util.Locale

class AboutActivity : BaseBindingActivity<ActivityAboutBinding>() {
    var count = 6//点击次数
    var time = (3 * 1000).toLong()//连续点击的有效时间范围
    /**
     * mHits works as a sliding window of the last count tap times, with the oldest tap at index 0.
     */
    var mHits = LongArray(count)//记录点击次数

    @SuppressLint("SetTextI18n")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        BarUtils.setStatusBarColor(this, getColor(R.color.top_color))
        binding.tvTitle.text = getResString(R.string.about, "about")
        binding.btBack.setOnClickListener {
            finish()
        }
        binding.tvVersion.text = String.format("%s\n%s", AppUtils.getAppName(), AppUtils.getAppVersionName())
        // The single format argument is the current calendar year, which fills the format
        // specifier in the about_company text.
        binding.tvCompany.text = getResString(R.string.about_company, "about_company", Calendar.getInstance().get(Calendar.YEAR))
        binding.tvSw.text = getResString(R.string.use_native, "use_native")
        binding.ivIcon.setOnClickListener { clickCount() }
        // The switch is set from the stored value before the listener at the next line is
        // attached, so this initial setting does not write the value back.
        App.instance?.userMMKV?.decodeBool("use_native_view", false)?.let { binding.swOpen.isChecked = it }
        binding.swOpen.setOnCheckedChangeListener { _, isChecked ->
            App.instance?.userMMKV?.encode("use_native_view", isChecked)
        }
    }

    @SuppressLint("SetTextI18n")
    private fun clickCount() {
        System.arraycopy(mHits, 1, mHits, 0, mHits.size - 1)//把从第二位至最后一位之间的数字复制到第一位至倒数第一位
        mHits[mHits.size - 1] = SystemClock.uptimeMillis()//给数组最后一位赋值为当前时间
        // This fires only when the oldest of the last six taps is within 3000 ms of now. For
        // example, taps at 1000, 1500, 2000, 2500, 3000 and 3500 give mHits[0] = 1000 ≥ 3500 −
        // 3000 = 500. While a slot is still 0 after a reset, the check fails as long as uptime is
        // over three seconds.
        if (mHits[0] >= SystemClock.uptimeMillis() - time) {
            //连续点击满足条件时的操作
            mHits = LongArray(count)//将mHits归位，不然所有的时间都会统计上，下次进来就直接能进if了
            LogUtils.e("已连续点击", mHits.size)
            importFile()
        }
    }

    /**
     * This returns the App text for key when it is non-empty; a null or empty lookup falls back to
     * getString(resId).
     */
    private fun getResString(resId: Int, key: String): String {
        var text = App.instance?.getViewTextOrNull(key)
        if (TextUtils.isEmpty(text)) {
            text = getString(resId)!!
        }
        return text!!
    }

    /**
     * This has the same lookup as the two-argument version, but formats the text with
     * Locale.CHINA. An override text must therefore carry the same format specifiers as the
     * resource.
     */
    private fun getResString(resId: Int, key: String, vararg formatArgs: Any?): String {
        var text = App.instance?.getViewTextOrNull(key)
        if (TextUtils.isEmpty(text)) {
            text = getString(resId)!!
        }
        return String.format(Locale.CHINA, text!!, *formatArgs)
    }

    /**
     * This asks the system document picker for an openable application/json document and handles
     * the result in the callback given to startActivityForResult.
     */
    private fun importFile() {
        val intent = Intent(Intent.ACTION_OPEN_DOCUMENT)
        intent.addCategory(Intent.CATEGORY_OPENABLE)
        intent.type = "application/json"
        startActivityForResult(intent) { resultCode: Int, data: Intent? ->
            if (resultCode == RESULT_OK && data != null) {
                val uri = data.data
                // The content Uri is turned into a filesystem path. An empty path, a missing file
                // or a zero-length file shows the nfc_tip4 toast.
                val path = GetFilePathFromUri.getFileAbsolutePath(this, uri)
                if (!TextUtils.isEmpty(path)) {
                    val file = FileUtils.getFileByPath(path)
                    if (file != null && file.exists() && file.length() > 0) {
                        val json = GetJsonDataUtil.getLocalJson(file)
                        if (TextUtils.isEmpty(json)) {
                            Toaster.showLong(getResString(R.string.nfc_tip4, "nfc_tip4"))
                        }
                        try {
                            // Decoding and decryption share one try block, so any exception from
                            // either step leaves tvPw unchanged.
                            val b = Base64.decode(json, Base64.DEFAULT)
                            val str = DesUtil.desDncrypt(b, "YOUR_KEY".toByteArray(StandardCharsets.UTF_8))
                            if (!TextUtils.isEmpty(str)) {
                                LogUtils.e("importFile", json)
                                // tvPw is revealed only when decryption yields non-empty text.
                                binding.tvPw.visibility = View.VISIBLE
                                binding.tvPw.text = "$str"
                            }
                        } catch (ignore: Exception) {
                        }
                    } else {
                        Toaster.showLong(getResString(R.string.nfc_tip4, "nfc_tip4"))
                    }
                } else {
                    Toaster.showLong(getResString(R.string.nfc_tip4, "nfc_tip4"))
                }
                // This logs on every OK result, whether or not the import succeeded.
                LogUtils.e("ivImport", uri?.path + "  " + GetFilePathFromUri.getFileAbsolutePath(this, uri))
            }
        }
    }


}
