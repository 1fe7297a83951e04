/*
 * Callback with one method for the OK choice and one for cancel.
 */
package com.dallatro.easysetnew.interfaces

interface OnTipDialogListener {
    fun onClickOk()
    fun onClickCancel()
}
