/*
 * Drives the logo dialog: picking an image, uploading either text or a picture to the device, and
 * confirming a cancel. Upload progress is kept in activity fields (mByteArray, mSendIndex and
 * mDoType, plus mRemainderNum and mSendAllNum for pictures). These are set before each send
 * begins.
 */
package com.dallatro.easysetnew.ui.dali

import android.graphics.Bitmap
import com.blankj.utilcode.util.ImageUtils
import com.blankj.utilcode.util.LogUtils
import com.dallatro.easysetnew.R
import com.dallatro.easysetnew.ui.dialog.CommonTipDialog
import com.dallatro.easysetnew.ui.dialog.Dali2KeyLogoDialog
import com.dallatro.easysetnew.utils.ImagePickerHelper
import com.dallatro.easysetnew.utils.toHexString
import java.nio.ByteBuffer
import java.nio.ByteOrder

class Dali2KeyLogoClickListener(private val activity: Dali2KeyActivity,private val owner:Dali2KeyActivity):
    Dali2KeyLogoDialog.OnClickListener {
    override fun selectPic() {
        // As the background dialog picks its picture, bounded as the background is (480 x 480).
        ImagePickerHelper.register(activity, 101, true, "logo_pic", { _, imageUri ->
            imageUri?.path?.let { activity.loadImg(it, 480, 480) }
        }, {})
    }

    override fun upload(isPic: Boolean) {
        if (!isPic){
            val text = activity.mDali2KeyLogoDialog?.getText()
            if (text != null && text.isNotEmpty()){
                // Text mode (type 101) does nothing for null or empty text.
                activity.mSendIndex = 0
                activity.mByteArray = text.toByteArray()
                activity.mDoType = 101
                if (activity.mByteArray!=null){
                    // The text bytes fill the start of an 18-byte buffer, and the rest stays zero.
                    // Text longer than 18 bytes makes put throw BufferOverflowException.
                    val array = ByteBuffer.allocate(18).order(ByteOrder.LITTLE_ENDIAN)
                        .put(activity.mByteArray).array()
                    activity.writeLogoTx(array)
                }
            }
        }else{
            // Picture mode (type 102) does nothing when no bitmap has been selected.
            if (activity.mSelectBtm!=null){
                // mIsPng chooses the format. Quality 100 only affects JPEG.
                activity.mByteArray = ImageUtils.bitmap2Bytes(
                    activity.mSelectBtm,
                    if (activity.mIsPng) Bitmap.CompressFormat.PNG else Bitmap.CompressFormat.JPEG,100
                )
                if (activity.mByteArray!=null){
                    LogUtils.e("log", activity.mByteArray!!.size,activity.mByteArray!!.toHexString())
                    activity.mSendIndex = 0
                    // The bytes are split into 32-byte packets, with a partial last packet counted
                    // as one more. For example, 100 bytes gives 3 full packets and 4 bytes left
                    // over, so mSendAllNum is 4.
                    val i = activity.mByteArray!!.size / 32
                    activity.mRemainderNum = activity.mByteArray!!.size%32
                    activity.mSendAllNum = if (activity.mRemainderNum>0) i+1 else i
                    activity.mDoType = 102
                    // The counters and mDoType are set before sendAllSizeCMD runs, so they are
                    // already in place when it starts.
                    activity.sendAllSizeCMD()
                }
            }
        }
    }

    override fun stopUpload() {
        CommonTipDialog(owner,activity.getViewTextOrNull("cancel_tip")?:activity.getString(R.string.cancel_tip),
            null, true).apply {
            setOnClickListener {
                // Only the confirm click sets the stop flag and closes the logo dialog.
                activity.mIsStopUpload = true
                activity.mDali2KeyLogoDialog?.dismiss()
            }
        }.showPopupWindow()
    }
}
