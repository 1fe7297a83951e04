package com.dallatro.easysetnew.ui

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.nfc.NfcAdapter
import android.nfc.Tag
import android.os.Bundle
import android.widget.TextView
import com.dallatro.easysetnew.App
import com.dallatro.easysetnew.data.PowerBean
import com.dallatro.easysetnew.data.PowerFunctionBean
import com.google.gson.Gson
import com.st.st25sdk.TagHelper
import standin.nfc.StandInTag
import standin.nfc.StandInTags
import org.robolectric.shadows.ShadowToast
import java.io.File

/** What the function-editor tests share: a function from a config file, the caller's extras, a driver's tag. */
object FunctionEditors {

    /** Where the drivers' tags keep the function blocks (area 2, behind tag password 1). */
    const val BLOCK = 0x40

    /**
     * The function [functionId] of a config file like the server stand-in's (plain JSON), placed at
     * [BLOCK] as the tag's function register table would place it.
     */
    fun function(config: String, functionId: Int): PowerFunctionBean {
        val json = File("stubs/server-files/plain/$config.json").readText()
        val bean = Gson().fromJson(json, PowerBean::class.java).SupportPages.first { it.FunctionId == functionId }
        bean.starAddress = BLOCK
        return bean
    }

    /** The intent NFCDataActivity starts an editor with (NFCDataActivity.2:213-236). */
    fun editorIntent(context: Context, editor: Class<out Activity>, item: PowerFunctionBean, pId: String, userInputPw: String? = null): Intent {
        val bundle = Bundle()
        bundle.putBoolean("isUseLocalJsonFile", false)
        bundle.putParcelable("item", item)
        return Intent(context, editor)
            .putExtra("data", bundle)
            .putExtra("pId", pId)
            .putExtra("isUseBle", false)
            .putExtra("userPwType", -1)
            .putExtra("userOldPw", null as String?)
            .putExtra("userNewPw", null as String?)
            .putExtra("userInputPw", userInputPw)
    }

    /**
     * An ST25DV tag of a driver: product id at bytes 2..8, user password at 11..13 (FF FF FF: none),
     * [block] at [BLOCK] in area 2, which tag password 1 (11 22 .. 88) opens for writing. The app's
     * cached image (App.mBuffer) is the tag's memory, as after the caller's read.
     */
    fun driverTag(uid: Byte, productId: String, userPw: Int, block: ByteArray): Pair<StandInTag, Tag> {
        val p = productId.split("-").map { it.toInt() }
        val tag = StandInTag(TagHelper.ProductID.PRODUCT_ST_ST25DV, 64)
            .addArea(BLOCK - 1, 0, false, false)
            .addArea(0xFF, 1, false, true)
            .setPassword(1, byteArrayOf(0x11, 0x22, 0x33, 0x44, 0x55, 0x66, 0x77, 0x88.toByte()))
            .setBytes(2, byteArrayOf(p[0].toByte(), p[1].toByte(), p[2].toByte(), (p[2] shr 8).toByte(), p[3].toByte(), p[4].toByte(), (p[4] shr 8).toByte()))
            .setBytes(11, byteArrayOf((userPw shr 16).toByte(), (userPw shr 8).toByte(), userPw.toByte()))
            .setBytes(BLOCK, block)
        App.mBuffer = tag.getBytes(0, tag.memSizeInBytes)
        return tag to StandInTags.register(byteArrayOf(uid, 0, 0, 0, 0, 0, 0x02, 0xE0.toByte()), tag)
    }

    /** The intent of a tag tap, as the foreground dispatch delivers it. */
    fun tap(tag: Tag): Intent = Intent(NfcAdapter.ACTION_TECH_DISCOVERED).putExtra(NfcAdapter.EXTRA_TAG, tag)

    /** The text the editors show for [key]: the app's language text, else the string resource. */
    fun text(context: Context, resId: Int, key: String): String =
        App.getInstance()?.getViewTextOrNull(key)?.takeIf { it.isNotEmpty() } ?: context.getString(resId)

    /** The text of the latest toast, also of a styled one (Toaster's view with @android:id/message). */
    fun latestToast(): String? {
        val view = ShadowToast.getLatestToast()?.view ?: return ShadowToast.getTextOfLatestToast()
        return view.findViewById<TextView>(android.R.id.message)?.text?.toString()
    }
}
