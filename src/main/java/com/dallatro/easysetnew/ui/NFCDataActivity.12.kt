package com.dallatro.easysetnew.ui

import android.app.UiModeManager
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.net.http.SslError
import android.text.TextUtils
import android.util.Base64
import android.view.Gravity
import android.view.View
import android.webkit.SslErrorHandler
import android.webkit.WebSettings
import android.webkit.WebView
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.blankj.utilcode.util.GsonUtils
import com.blankj.utilcode.util.LogUtils
import com.blankj.utilcode.util.SPUtils
import com.blankj.utilcode.util.UriUtils
import com.dallatro.easysetnew.App
import com.dallatro.easysetnew.R
import com.dallatro.easysetnew.base.BaseBindingActivity
import com.dallatro.easysetnew.data.PowerBean
import com.dallatro.easysetnew.data.PowerFunctionBean
import com.dallatro.easysetnew.databinding.ActivityNfcDataBinding
import com.dallatro.easysetnew.utils.DesUtil
import com.dallatro.easysetnew.utils.GetJsonDataUtil
import com.dallatro.easysetnew.utils.jsbridge.original.BridgeWebView
import com.dallatro.easysetnew.utils.jsbridge.original.BridgeWebViewClient
import com.bumptech.glide.Glide
import com.google.gson.JsonSyntaxException
import com.google.gson.reflect.TypeToken
import com.just.agentweb.AgentWeb
import com.just.agentweb.WebViewClient
import java.io.File
import java.util.Locale
import org.json.JSONObject
import razerdp.basepopup.QuickPopupBuilder
import razerdp.basepopup.QuickPopupConfig
import razerdp.util.animation.AlphaConfig
import razerdp.util.animation.AnimationHelper
import razerdp.util.animation.ScaleConfig
import razerdp.widget.QuickPopup
import rxhttp.wrapper.utils.GsonUtil

class NFCDataActivity : BaseBindingActivity<ActivityNfcDataBinding>() {

    companion object {
        fun launch(context: Context, file: File) {
            val intent = Intent(context, NFCDataActivity::class.java)
            intent.putExtra("file", file)
            context.startActivity(intent)
        }
    }

    private var isDoWrite: Boolean = false

    /**
     * 是否是网络
     */
    private var mIsWeb: Boolean = false

    /**
     * 是否使用蓝牙
     */
    private var mIsUseBle: Boolean = false

    /**
     * 网络URL
     */
    private var mUrl: String? = null

    private var mAgentWeb: AgentWeb? = null

    private var mBridgeWebView: BridgeWebView? = null

    /**
     * 文件名称
     */
    private var jsonName: String = ""

    /**
     * 写小窗
     */
    private var writeDialog: QuickPopup? = null


    /**
     * 记录选中的数量
     */
    private var mSelectCount = 0

    /**
     * 根bean
     */
    private var parentBean: PowerBean? = null

    /**
     * 所有的功能
     */
    private var mFunctionList: MutableList<PowerFunctionBean> = arrayListOf()

    private fun initWeb() {
        if (intent.hasExtra("url")) {
            mUrl = intent.getStringExtra("url");
        }

        binding.toolbar.visibility = View.GONE
        binding.rvView.visibility = View.GONE
        binding.llBottom.visibility = View.GONE
        mAgentWeb =
            AgentWeb.with(this)
                .setAgentWebParent(
                    binding.root,
                    ConstraintLayout.LayoutParams(-1, -1)
                )//传入AgentWeb 的父控件
                .useDefaultIndicator(-1, 2)
                .setWebViewClient(getWebViewClient())
                .setWebView(mBridgeWebView)
                .setSecurityType(AgentWeb.SecurityType.STRICT_CHECK)//严格模式
                .createAgentWeb()
                .ready()
                .go(mUrl)


        mBridgeWebView?.run {
            settings.apply {
                //支持HTML的viewport标签
                useWideViewPort = true
                domStorageEnabled = true
                //缩放至屏幕的大小
                loadWithOverviewMode = true
                //设置是否支持JS
                javaScriptEnabled = true

                //设置内置的缩放控件,若为false，则该WebView不可缩放
                builtInZoomControls = true
                //隐藏原生的缩放控件
                displayZoomControls = false
                //禁止访问文件
                allowFileAccess = false
                //允许JS自动打开窗口
                javaScriptCanOpenWindowsAutomatically = true
                //支持自动加载图片
                loadsImagesAutomatically = true
                //js在安卓5.0之后默认不允许加载http与https混合内容，需要设置webview允许其加载混合网络协议内容
                mixedContentMode = WebSettings.MIXED_CONTENT_ALWAYS_ALLOW

                //不使用缓存
                cacheMode = WebSettings.LOAD_NO_CACHE
                //开启 DOM storage API 功能
                domStorageEnabled = true
                //关闭 database storage API 功能
                databaseEnabled = false
                //设置编码格式
                defaultTextEncodingName = "utf-8"
            }

            WebView.setWebContentsDebuggingEnabled(true)


            loadUrl("http://192.168.6.43:4173/pages/list/index")

            //JS通知返回
            registerHandler(
                "goBack"
            ) { data, _ ->
                LogUtils.d(this@NFCDataActivity::class.simpleName, "goBack: $data")
                finish()
            }
            registerHandler(
                "exportFile"
            ) { data, _ ->
                LogUtils.d(this@NFCDataActivity::class.simpleName, "exportFile: $data")
                if (TextUtils.isEmpty(data).not()) {
                    exportFileByJson(data!!)
                }
            }

            registerHandler(
                "replaceDevice"
            ) { data, _ ->
                LogUtils.d(this@NFCDataActivity::class.simpleName, "replaceFile: $data")
                showCopyDialog()
            }

            //JS下发需要写入的功能列表
            registerHandler("writeData") { data, _ ->
                LogUtils.d(this@NFCDataActivity::class.simpleName, "writeData: $data")
                if (TextUtils.isEmpty(data).not()) {
                    val type = object : TypeToken<List<PowerFunctionBean>>() {}.type
                    try {
                        val extra: MutableList<PowerFunctionBean> = GsonUtil.fromJson(data, type)
                        if (extra.isNotEmpty()) {
                            jsCallWriteDialog(extra)
                        }
                    } catch (e: JsonSyntaxException) {
                        showWarnToast(
                            getResString(
                                R.string.operation_failed_content_error,
                                "operation_failed_content_error"
                            )
                        )
                    } catch (e: Exception) {
                        showWarnToast(
                            getResString(
                                R.string.operation_failed_content_error,
                                "operation_failed_content_error"
                            )
                        )
                    }
                }
            }

            registerHandler("getJsonData") { data, function ->
                LogUtils.d(this@NFCDataActivity::class.simpleName, "getJsonData: $data", function)
                val json = GsonUtils.toJson(parentBean)
                LogUtils.d(this@NFCDataActivity::class.simpleName, json.length)
                function?.onCallBack(JSONObject.quote(json))
            }

            setJSWebViewClient(object : BridgeWebViewClient() {
                override fun onPageStarted(view: WebView, url: String, favicon: Bitmap?) {
                    super.onPageStarted(view, url, favicon)
                    LogUtils.d(this@NFCDataActivity::class.simpleName, "onPageStarted: url = $url")
                }

                override fun onPageFinished(view: WebView, url: String) {
                    super.onPageFinished(view, url)
                    LogUtils.d(this@NFCDataActivity::class.simpleName, "onPageFinished: url = $url")
                }
            })
            parentBean?.apply {
                languageType = App.languageType
                var selectIndex = SPUtils.getInstance()
                    .getInt("key_theme_select", 0)
                if (selectIndex == 0) {
                    selectIndex =
                        2.takeIf { !isNightModeEnabled() } ?: 1
                }
                themeType = selectIndex
                val myJsonString = GsonUtils.toJson(this, PowerBean::class.java)
                val des = myJsonString.toByteArray()
                val encode = Base64.encodeToString(des, Base64.NO_WRAP)
                callHandler("getJsonData", encode) {
                    if (it != null) {
                        LogUtils.e("getJsonData", it)
                    }
                }
            }


        }
    }

    private fun getWebViewClient(): WebViewClient {
        return object : WebViewClient() {
            override fun onReceivedSslError(
                view: WebView?,
                handler: SslErrorHandler?,
                error: SslError?
            ) {
                handler?.cancel() //证书校验失败时拒绝加载
            }
        }
    }


    private fun isNightModeEnabled(): Boolean {
        return (getSystemService(Context.UI_MODE_SERVICE) as UiModeManager)
            .nightMode == UiModeManager.MODE_NIGHT_YES
    }


    private fun exportFile() {

        showNameInputDialog(if (jsonName.endsWith("json")) jsonName else jsonName + ".json")

    }

    private fun exportFileByJson(json: String) {
        if (mIsWeb) {
            //网络保存
            var canSave = false
            try {
                val bean = GsonUtil.fromJson(json, PowerBean::class.java)
                if (bean?.SupportPages != null) {
                    //只判断其中一个字段
                    canSave = true
                }
            } catch (e: JsonSyntaxException) {
                canSave = false
            }

            if (!canSave) {
                showErrorToast(getResString(R.string.export_failed, "export_failed"))
                return
            }

        }

        val encrypt = DesUtil.encrypt(
            json,
            "LedDrive".toByteArray()
        )
        val nameLast = if (jsonName.endsWith("json")) jsonName else jsonName + ".json"
        val file = GetJsonDataUtil.saveFileToLocal(this, encrypt, nameLast)

        file?.let {
            if (it.exists()) {
                val share = Intent()
                share.action = Intent.ACTION_SEND
                val uri: Uri? = UriUtils.file2Uri(file)
                share.putExtra(Intent.EXTRA_STREAM, uri)
                share.type = "application/json"
                startActivity(Intent.createChooser(share, "分享到..."))
            }
        }
    }

    private fun jsCallWriteDialog(extra: List<PowerFunctionBean>) {
        mSelectCount = extra.size
        isDoWrite = true
        for (functionBean in mFunctionList) {
            functionBean.isSelect = false
            for (functionBeanJs in extra) {
                //相同ID
                if (functionBeanJs.FunctionId == functionBean.FunctionId) {
                    functionBean.isSelect = true
                    //相同数量
                    val function = functionBean.ParameterItems.size
                    val js = functionBeanJs.ParameterItems.size
                    if (function == js && function - 1 >= 0) {
                        //更新参数值
                        for (i in 0 until function) {
                            functionBean.ParameterItems[i].CurrentValue =
                                functionBeanJs.ParameterItems[i].CurrentValue
                        }
                    }
                    break
                }
            }
        }

        writeDialog = QuickPopupBuilder.with(this)
            .contentView(R.layout.dialog_nfc_write)
            .config(
                QuickPopupConfig()
                    .backpressEnable(false)
                    .outSideDismiss(false)
                    .autoMirrorEnable(true)
                    .withShowAnimation(
                        AnimationHelper.asAnimation()
                            .withScale(ScaleConfig.CENTER)
                            .toShow()
                    )
                    .withDismissAnimator(
                        AnimationHelper.asAnimator()
                            .withAlpha(AlphaConfig.OUT)
                            .toDismiss()
                    )
                    .gravity(Gravity.CENTER)
                    .backgroundColor(R.color.black_50)
                    .withClick(R.id.tv_cancel, { _ ->
                        writeDialog?.dismiss()
                        isDoWrite = false
                    })
                    .withClick(R.id.tv_cancel1, { _ ->
                        writeDialog?.dismiss()
                        isDoWrite = false
                    })
                    .withClick(R.id.tv_write, { _ ->
                        autoWrite()
                    })
            )
            .build()
        writeDialog?.showPopupWindow()

        val ivLoading = writeDialog?.findViewById<AppCompatImageView?>(R.id.iv_loading)
        if (mIsUseBle) {
            val tvTip = writeDialog?.findViewById<AppCompatTextView>(R.id.tv_tip)
            val tvTitle = writeDialog?.findViewById<AppCompatTextView>(R.id.tv_title)
            val tvCancel = writeDialog?.findViewById<AppCompatTextView>(R.id.tv_cancel)
            val tvCancel1 = writeDialog?.findViewById<AppCompatTextView>(R.id.tv_cancel1)
            val tvWrite = writeDialog?.findViewById<AppCompatTextView>(R.id.tv_write)
            tvTip?.visibility = View.GONE
            tvCancel?.visibility = View.GONE
            tvCancel1?.visibility = View.VISIBLE
            tvWrite?.visibility = View.VISIBLE
            tvTitle?.text = getResString(R.string.ble_nfc_tip2, "ble_nfc_tip2")
        }
        ivLoading?.let {
            Glide.with(this).load(R.mipmap.ic_loading).into(it)
        }
    }

    private fun setViewText() {
        binding.tvSelectAll.text = getResString(R.string.select_all, "select_all")
        binding.tvRestoreFactory.text =
            getResString(R.string.restore_factory, "restore_factory")
        binding.tvWrite.text = getResString(R.string.automatic_writing, "automatic_writing")
    }


    private fun getResString(resId: Int, key: String): String {
        return App.getInstance()?.getViewTextOrNull(key).takeIf { !TextUtils.isEmpty(it) }
            ?: getString(resId)
    }

    private fun getResString(resId: Int, key: String, vararg formatArgs: Any): String {
        val text = App.getInstance()?.getViewTextOrNull(key)
        return String.format(
            Locale.CHINA,
            text.takeIf { !TextUtils.isEmpty(it) } ?: getString(resId),
            *formatArgs
        )
    }
}
