/*
 * A base fragment that builds its view through the ViewBinding delegate and shares UI helpers:
 * AlertDialog tip boxes, a centred two-button popup and styled toasts. The AlertDialog is stored
 * in mDialog, and onDestroy releases it. The popup is stored in dialog and is closed by its own
 * buttons when dismiss is true, or by dismissDialog. The two fields are independent, so releasing
 * one never touches the other.
 */
package com.dallatro.easysetnew.base

import android.app.Dialog
import android.content.DialogInterface
import android.os.Bundle
import android.text.TextUtils
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.AppCompatTextView
import androidx.fragment.app.Fragment
import androidx.viewbinding.ViewBinding
import com.dallatro.easysetnew.R
import com.dallatro.easysetnew.interfaces.OnTipDialogListener
import com.dylanc.viewbinding.base.FragmentBinding
import com.dylanc.viewbinding.base.FragmentBindingDelegate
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
 * FragmentBinding is implemented by delegating to FragmentBindingDelegate, which provides
 * createViewWithBinding and the VB binding to subclasses.
 */
abstract class BaseBindingFragment<VB : ViewBinding> : Fragment(), FragmentBinding<VB> by FragmentBindingDelegate() {

    /**
     * Holds the latest popup from showTipDialog; its click handlers read this field when they
     * dismiss, and so does dismissDialog.
     */
    private var dialog: QuickPopup? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View? {
        return createViewWithBinding(inflater, container)
    }

    /**
     * Holds the last AlertDialog built by either showTipsDialog overload; each call replaces the
     * reference.
     */
    private var mDialog: Dialog? = null

    open fun showTipsDialog(tips: String?, onClickListener: DialogInterface.OnClickListener?) {
        // When the fragment has no activity, no dialog is built and the listener is never called.
        activity?.let {
            val builder = AlertDialog.Builder(it)
            builder.setTitle(getString(R.string.title_tip))
            builder.setMessage(tips)
            builder.setPositiveButton(getString(R.string.ok), onClickListener)
            // A non-cancelable dialog cannot be closed by the back key or an outside touch, so
            // only the OK button closes it.
            builder.setCancelable(false)
            mDialog = builder.create()
            mDialog?.show()
        }
    }

    open fun showTipsDialog(
        tips: String?,
        cancelListener: DialogInterface.OnClickListener?,
        confirmListener: DialogInterface.OnClickListener?,
        cancelable: Boolean,
    ) {
        activity?.let {
            val builder = AlertDialog.Builder(it)
            builder.setTitle(resources.getString(R.string.title_tip))
            builder.setMessage(tips)
            builder.setPositiveButton(
                resources.getString(R.string.ok),
                confirmListener
            )
            builder.setNegativeButton(resources.getString(R.string.cancel), cancelListener)
            mDialog = builder.create()
            // Cancelability is set on the built dialog from the argument, unlike the one-button
            // overload, which always sets false.
            mDialog?.setCancelable(cancelable)
            mDialog?.show()
        }
    }

    fun showTipDialog(leftText: String?, rightText: String?, msg: String, dismiss: Boolean, cancelable: Boolean, listener: OnTipDialogListener) {
        // The popup closes on an outside touch only when cancelable is true; each button calls the
        // listener first and then dismisses the popup in dialog if dismiss is true.
        dialog = QuickPopupBuilder.with(this)
            .contentView(R.layout.dialog_storage_permissions)
            .config(QuickPopupConfig()
                .outSideDismiss(cancelable)
                .autoLocated(true)
                .withShowAnimation(AnimationHelper.asAnimation()
                    .withScale(ScaleConfig.CENTER)
                    .toShow())
                .withDismissAnimator(AnimationHelper.asAnimator()
                    .withAlpha(AlphaConfig.OUT)
                    .toDismiss())
                .gravity(Gravity.CENTER)
                .backgroundColor(R.color.black_50)
                .withClick(R.id.tv_cancel) { v ->
                    listener.onClickCancel()
                    if(dismiss) dialog?.dismiss()
                }
                .withClick(R.id.tv_ok) { v ->
                    listener.onClickOk()
                    if(dismiss) dialog?.dismiss()
                })
            .show()

        // TextUtils.isEmpty is true for null and "", so an empty label keeps the layout's own
        // button text, as the short overload does by passing null.
        if(!TextUtils.isEmpty(leftText)) dialog?.findViewById<AppCompatTextView>(R.id.tv_cancel)?.let {
            it.text = leftText
        }
        if(!TextUtils.isEmpty(rightText)) dialog?.findViewById<AppCompatTextView>(R.id.tv_ok)?.let {
            it.text = rightText
        }
        // msg always goes into the title view.
        dialog?.findViewById<AppCompatTextView>(R.id.tv_title)?.let {
            it.text = msg
        }
    }



    fun showTipDialog(msg: String, cancelable: Boolean, listener: OnTipDialogListener) {
        // Defaults: the layout's labels are kept and both buttons dismiss the popup.
        showTipDialog(null, null, msg, true, cancelable, listener)
    }

    fun dismissDialog() {
        // Affects only the popup; the AlertDialog in mDialog is handled by releaseDialog.
        if(dialog?.isShowing == true) dialog?.dismiss()
    }

    private fun releaseDialog() {
        if (mDialog != null) {
            if (mDialog?.isShowing == true) {
                mDialog?.dismiss()
            }
            mDialog = null
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Only mDialog is closed here, not the popup.
        releaseDialog()
    }

    /**
     * Each toast helper builds new ToastParams with a layout for its severity (success, warn or
     * error) and passes them to Toaster.
     */
    protected open fun showSuccessToast(msg: String?) {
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
        // getString needs the fragment attached to a context and throws IllegalStateException
        // otherwise.
        params.text = getString(resId)
        params.style = CustomToastStyle(R.layout.toast_success)
        Toaster.show(params)
    }

    protected open fun showWarnToast(resId: Int) {
        val params = ToastParams()
        params.text = getString(resId)
        params.style = CustomToastStyle(R.layout.toast_warn)
        Toaster.show(params)
    }

    protected open fun showErrorToast(resId: Int) {
        val params = ToastParams()
        params.text = getString(resId)
        params.style = CustomToastStyle(R.layout.toast_error)
        Toaster.show(params)
    }

}
