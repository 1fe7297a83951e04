/*
 * Provides an abstract base activity that inflates a ViewBinding chosen by its generic type and
 * gives subclasses ready-made dialogs and toasts. onCreate first sets up the start-activity helper
 * delegated to msa(), then inflates the binding and sets it as the content view. Two separate
 * dialog slots are kept: mDialog holds the AlertDialog from showTipsDialog and is released in
 * onDestroy, and dialog holds the QuickPopup from showTipDialog and is closed by its own buttons
 * or by dismissDialog. attachBaseContext wraps the context with MultiLanguages, so every getString
 * here follows the app-selected language.
 */
package com.dallatro.easysetnew.base

import android.annotation.SuppressLint
import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.content.DialogInterface
import android.os.Bundle
import android.text.TextUtils
import android.view.Gravity
import android.view.View
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.AppCompatTextView
import androidx.viewbinding.ViewBinding
import com.dallatro.easysetnew.R
import com.dallatro.easysetnew.interfaces.OnTipDialogListener
import com.dallatro.easysetnew.utils.launch.IManageStartActivity
import com.dallatro.easysetnew.utils.launch.msa
import com.dylanc.viewbinding.base.ViewBindingUtil
import com.hjq.language.MultiLanguages
import com.hjq.toast.ToastParams
import com.hjq.toast.Toaster
import com.hjq.toast.style.CustomToastStyle
import razerdp.basepopup.QuickPopupBuilder
import razerdp.basepopup.QuickPopupConfig
import razerdp.util.animation.AlphaConfig
import razerdp.util.animation.AnimationHelper
import razerdp.util.animation.ScaleConfig
import razerdp.widget.QuickPopup

/**
 * Subclasses fix VB to their concrete binding class, and the IManageStartActivity members are
 * forwarded to the object returned by msa().
 */
@SuppressLint("Registered")
abstract class BaseBindingActivity<VB : ViewBinding> : AppCompatActivity(),
    IManageStartActivity by msa() {

    /**
     * Latest QuickPopup from showTipDialog; each call overwrites it, so dismissDialog and the
     * button handlers always see the most recent one.
     */
    private var dialog: QuickPopup? = null
    /**
     * Lateinit, so reading it before onCreate has run throws UninitializedPropertyAccessException.
     */
    lateinit var binding: VB
    /**
     * Latest AlertDialog from either showTipsDialog overload; only this slot is cleared by
     * releaseDialog.
     */
    private var mDialog: Dialog? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        //准备操作Activity
        initManageStartActivity(this)
        // ViewBindingUtil works out the binding class from the VB type argument of the subclass,
        // so a subclass must declare a concrete binding type.
        binding = ViewBindingUtil.inflateWithGeneric(this, layoutInflater)
        // Runs after binding is assigned, so subclass code after super.onCreate can use binding
        // and its views right away.
        setContentView(binding.root)
    }

    /**
     * 隐藏手势导航条
     */
    private fun hideGestureHintLine(activity: Activity) {
        // IMMERSIVE_STICKY lets a swipe show the bars briefly before they hide again, and a
        // navigation bar colour of 0 is fully transparent.
        val decorView: View = activity.window.decorView
        decorView.systemUiVisibility = (
                View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                // 隐藏导航栏
                        or View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                        // 全屏
                        or View.SYSTEM_UI_FLAG_FULLSCREEN
                )
        // 颜色透明或 自定义
        activity.window.navigationBarColor = 0
    }

    private fun hideNavigationBar() {
        val decorView = window.decorView
        // Same immersive flags as hideGestureHintLine, applied to this activity's own window and
        // without changing the navigation bar colour.
        val uiOptions =
            (View.SYSTEM_UI_FLAG_FULLSCREEN //全屏
                    or View.SYSTEM_UI_FLAG_HIDE_NAVIGATION // 隐藏虚拟菜单
                    or View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY) //沉稳
        decorView.systemUiVisibility = uiOptions
    }

    /**
     * 提示框
     */
    open fun showTipsDialog(tips: String?, onClickListener: DialogInterface.OnClickListener?) {
        // One confirm button only and not cancelable, so the dialog closes only through the OK
        // button.
        val builder = AlertDialog.Builder(this)
        builder.setTitle(getString(R.string.title_tip))
        builder.setMessage(tips)
        builder.setPositiveButton(getString(R.string.ok), onClickListener)
        builder.setCancelable(false)
        mDialog = builder.create()
        mDialog?.show()
    }

    /**
     * 提示框
     */
    open fun showTipsDialog(
        tips: String?,
        cancelListener: DialogInterface.OnClickListener?,
        confirmListener: DialogInterface.OnClickListener?,
        cancelable: Boolean
    ) {
        val builder = AlertDialog.Builder(this)
        builder.setTitle(resources.getString(R.string.title_tip))
        builder.setMessage(tips)
        builder.setPositiveButton(resources.getString(R.string.ok), confirmListener)
        builder.setNegativeButton(resources.getString(R.string.cancel), cancelListener)
        // Cancelability is set on the built Dialog, so cancelable false blocks both the back key
        // and outside touches.
        mDialog = builder.create()
        mDialog?.setCancelable(cancelable)
        mDialog?.show()
    }

    fun showTipDialog(
        leftText: String?,
        rightText: String?,
        msg: String,
        dismiss: Boolean,
        cancelable: Boolean,
        listener: OnTipDialogListener
    ) {
        // Outside taps close the popup only when cancelable is true; each button first notifies
        // the listener and then closes the popup only if dismiss is true, otherwise the caller
        // must close it, e.g. with dismissDialog.
        dialog = QuickPopupBuilder.with(this@BaseBindingActivity)
            .contentView(R.layout.dialog_storage_permissions) // 设置显示的布局，支持id和view两种添加方式
            .config(
                QuickPopupConfig() // 配置类 通过链式方法添加各种配置
                    .outSideDismiss(cancelable) // 设置点击外部消失
                    .autoLocated(true)
                    .withShowAnimation(
                        AnimationHelper.asAnimation().withScale( // 设置进入动画为缩放类型
                            ScaleConfig.CENTER
                        ).toShow()
                    ) // 动画配置完成类型转换 可使用多种toXxx进行转换
                    .withDismissAnimator(AnimationHelper.asAnimator().withAlpha(AlphaConfig.OUT).toDismiss()) // 设置消失动画为透明度类型
                    .gravity(Gravity.CENTER) // 设置对齐方式
                    .backgroundColor(R.color.black_50)
                    .withClick(R.id.tv_cancel) { v ->
                        listener.onClickCancel()
                        // dialog is read when the click happens, not when the handler is built, so
                        // it points at whatever popup the field holds at that moment.
                        if (dismiss) dialog?.dismiss()
                    }
                    .withClick(R.id.tv_ok) { v ->
                        listener.onClickOk()
                        if (dismiss) dialog?.dismiss()
                    } // 注册点击事件 快速添加点击消失
            ).show()

        // Button labels are set after show(); a null or empty leftText or rightText keeps the text
        // defined in the layout.
        if (!TextUtils.isEmpty(leftText)) {
            val tvCancel = dialog?.findViewById<AppCompatTextView>(R.id.tv_cancel)
            tvCancel?.text = leftText
        }
        if (!TextUtils.isEmpty(rightText)) {
            val okTv = dialog?.findViewById<AppCompatTextView>(R.id.tv_ok)
            okTv?.text = rightText
        }
        // The message goes into tv_title, which serves as the popup's text line.
        dialog?.findViewById<AppCompatTextView>(R.id.tv_title)?.text = msg
    }

    fun showTipDialog(
        leftText: String?,
        rightText: String?,
        msg: String,
        dismiss: Boolean,
        cancelable: Boolean,
        backEnd: Boolean,
        listener: OnTipDialogListener
    ) {
        // Same popup as the six-argument overload; the only difference is that
        // backpressEnable(backEnd) controls whether the back key closes it.
        dialog = QuickPopupBuilder.with(this@BaseBindingActivity)
            .contentView(R.layout.dialog_storage_permissions) // 设置显示的布局，支持id和view两种添加方式
            .config(
                QuickPopupConfig() // 配置类 通过链式方法添加各种配置
                    .backpressEnable(backEnd)
                    .outSideDismiss(cancelable) // 设置点击外部消失
                    .autoLocated(true)
                    .withShowAnimation(
                        AnimationHelper.asAnimation().withScale( // 设置进入动画为缩放类型
                            ScaleConfig.CENTER
                        ).toShow()
                    ) // 动画配置完成类型转换 可使用多种toXxx进行转换
                    .withDismissAnimator(AnimationHelper.asAnimator().withAlpha(AlphaConfig.OUT).toDismiss()) // 设置消失动画为透明度类型
                    .gravity(Gravity.CENTER) // 设置对齐方式
                    .backgroundColor(R.color.black_50)
                    .withClick(R.id.tv_cancel) { v ->
                        listener.onClickCancel()
                        if (dismiss) dialog?.dismiss()
                    }
                    .withClick(R.id.tv_ok) { v ->
                        listener.onClickOk()
                        if (dismiss) dialog?.dismiss()
                    } // 注册点击事件 快速添加点击消失
            ).show()

        if (!TextUtils.isEmpty(leftText)) {
            val cancelTv = dialog?.findViewById<AppCompatTextView>(R.id.tv_cancel)
            cancelTv?.text = leftText
        }
        if (!TextUtils.isEmpty(rightText)) {
            val tvOk = dialog?.findViewById<AppCompatTextView>(R.id.tv_ok)
            tvOk?.text = rightText
        }
        dialog?.findViewById<AppCompatTextView>(R.id.tv_title)?.text = msg
    }

    fun showTipDialog(
        msg: String,
        cancelable: Boolean,
        listener: OnTipDialogListener
    ) {
        // Example: showTipDialog("Allow?", false, l) passes null labels, so both buttons keep
        // their layout text, and dismiss true, so either button closes the popup after notifying
        // l.
        showTipDialog(null, null, msg, true, cancelable, listener)
    }

    fun dismissDialog() {
        // Does nothing when no popup has been shown yet or when it is already closed.
        if (dialog != null && dialog!!.isShowing) {
            dialog?.dismiss()
        }
    }

    private fun releaseDialog() {
        if (mDialog != null) {
            if (mDialog!!.isShowing) {
                mDialog!!.dismiss()
            }
            // Dropping the reference keeps the dialog from pointing at this activity after it is
            // destroyed.
            mDialog = null
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        releaseDialog()
    }

    override fun attachBaseContext(newBase: Context?) {
        // The context is wrapped before it is attached, so resources load in the chosen language
        // from the first lookup on.
        super.attachBaseContext(MultiLanguages.attach(newBase))
    }


    protected open fun showSuccessToast(msg: String?) {
        // Each toast builds new ToastParams whose style is a custom layout, success here, and
        // passes the text through unchanged, even when it is null.
        val params = ToastParams()
        params.text = msg
        params.style = CustomToastStyle(R.layout.toast_success)
        Toaster.show(params)
    }

    open fun showWarnToast(msg: String?) {
        val params = ToastParams()
        params.text = msg
        params.style = CustomToastStyle(R.layout.toast_warn)
        Toaster.show(params)
    }

    open fun showErrorToast(msg: String?) {
        val params = ToastParams()
        params.text = msg
        params.style = CustomToastStyle(R.layout.toast_error)
        Toaster.show(params)
    }

    protected open fun showSuccessToast(resId: Int) {
        val params = ToastParams()
        // getString is called on this activity, so the text uses the language applied in
        // attachBaseContext.
        params.text = this.getString(resId)
        params.style = CustomToastStyle(R.layout.toast_success)
        Toaster.show(params)
    }

    protected open fun showWarnToast(resId: Int) {
        val params = ToastParams()
        params.text = this.getString(resId)
        params.style = CustomToastStyle(R.layout.toast_warn)
        Toaster.show(params)
    }

    protected open fun showErrorToast(resId: Int) {
        val params = ToastParams()
        params.text = this.getString(resId)
        params.style = CustomToastStyle(R.layout.toast_error)
        Toaster.show(params)
    }
}
