package com.dallatro.easysetnew.ui

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.nfc.Tag
import android.os.Bundle
import android.view.View
import android.widget.EditText
import androidx.recyclerview.widget.RecyclerView
import com.dallatro.easysetnew.App
import com.dallatro.easysetnew.R
import com.dallatro.easysetnew.StandIns
import com.dallatro.easysetnew.data.PowerFunctionBean
import com.dallatro.easysetnew.ui.FunctionEditors.BLOCK
import com.st.st25sdk.TagHelper
import standin.nfc.StandInTag
import standin.nfc.StandInTags
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.BeforeClass
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController

/** What the function-editor tests share: a function from a config file, the caller's extras, a driver's tag. */
object FunctionEditors {

    /** Where the drivers' tags keep the function blocks (area 2, behind tag password 1). */
    const val BLOCK = 0x40

    /**
     * The function [functionId] of a config file like the server stand-in's (plain JSON), placed at
     * [BLOCK] as the tag's function register table would place it.
     */
    fun function(config: String, functionId: Int): PowerFunctionBean {
        val bean = StandIns.plainConfig("$config.json").SupportPages.first { it.FunctionId == functionId }
        bean.starAddress = BLOCK
        return bean
    }

    /** A function block in a driver's memory [image]: its bytes and their checksum. */
    fun functionBlock(image: ByteArray, at: Int, vararg data: Byte) {
        data.copyInto(image, at)
        image[at + data.size] = data.sum().toByte()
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

    /** [editor] as NFCDataActivity opens it for the function [functionId] of product [pid]. */
    fun <A : Activity> openEditor(editor: Class<A>, pid: String, functionId: Int, userInputPw: String? = null): ActivityController<A> {
        val context = RuntimeEnvironment.getApplication()
        val item = function(pid, functionId)
        val controller = Robolectric.buildActivity(editor, editorIntent(context, editor, item, pid, userInputPw)).setup()
        StandIns.idleUntil { true }
        return controller
    }

    /**
     * An ST25DV tag of a driver: product id at bytes 2..8, user password at 11..13 (FF FF FF: none),
     * [block] at [BLOCK] in area 2, which tag password 1 (11 22 .. 88) opens for writing. The app's
     * cached image (App.mBuffer) is the tag's memory, as after the caller's read.
     */
    fun driverTag(uid: Byte, productId: String, userPw: Int, block: ByteArray, standIn: StandInTag = StandInTag(TagHelper.ProductID.PRODUCT_ST_ST25DV, 64)): Pair<StandInTag, Tag> {
        val p = productId.split("-").map { it.toInt() }
        val tag = standIn
            .addArea(BLOCK - 1, 0, false, false)
            .addArea(0xFF, 1, false, true)
            .setPassword(1, byteArrayOf(0x11, 0x22, 0x33, 0x44, 0x55, 0x66, 0x77, 0x88.toByte()))
            .setBytes(2, byteArrayOf(p[0].toByte(), p[1].toByte(), p[2].toByte(), (p[2] shr 8).toByte(), p[3].toByte(), p[4].toByte(), (p[4] shr 8).toByte()))
            .setBytes(11, byteArrayOf((userPw shr 16).toByte(), (userPw shr 8).toByte(), userPw.toByte()))
            .setBytes(BLOCK, block)
        App.mBuffer = tag.getBytes(0, tag.memSizeInBytes)
        return tag to StandInTags.register(byteArrayOf(uid, 0, 0, 0, 0, 0, 0x02, 0xE0.toByte()), tag)
    }

    /** The editor shows [error] and the tag's [block] at [BLOCK] stays as it was. */
    fun assertRefused(standIn: StandInTag, block: ByteArray, error: String) {
        StandIns.idleUntil { StandIns.latestToast() == error }
        assertEquals(error, StandIns.latestToast())
        assertArrayEquals(block, standIn.getBytes(BLOCK, block.size))
    }

    /** The text the editors show for [key]: the app's language text, else the string resource. */
    fun text(context: Context, resId: Int, key: String): String =
        App.getInstance()?.getViewTextOrNull(key)?.takeIf { it.isNotEmpty() } ?: context.getString(resId)
}

/**
 * The tests of the editors on FunctionEditActivity: each subclass names its editor, the function
 * [functionId] of product 28-12-013-01-001, the function's [block] on the driver's tag and the
 * [value] typed into the first row (head view or list), and tests its write with
 * writesAndReturnsTheItem; the refusals (another product's tag, a wrong user password) are here.
 */
abstract class FunctionEditorTest<A : FunctionEditActivity<*>>(
    private val editor: Class<A>,
    private val functionId: Int,
    private val block: ByteArray,
    private val value: String,
) {

    companion object {
        @BeforeClass
        @JvmStatic
        fun startServer() = StandIns.startServer()
    }

    private val pid = "28-12-013-01-001"

    private fun open(userInputPw: String? = null) = FunctionEditors.openEditor(editor, pid, functionId, userInputPw)

    /** Types [typed] into the first row, one text after another, presses write and taps the tag. */
    private fun writeOn(controller: ActivityController<A>, tag: Tag, vararg typed: String = arrayOf(value)) {
        val activity = controller.get()
        val row = activity.findViewById<RecyclerView>(R.id.rv_view).findViewHolderForAdapterPosition(0)!!.itemView
        val field = row.findViewById<EditText>(R.id.et_content)
        field.requestFocus()
        typed.forEach { field.setText(it) }
        activity.findViewById<View>(R.id.tv_write).performClick()
        StandIns.idleUntil { activity.writeDialog?.isShowing == true }
        StandIns.deliverTag(controller, tag)
    }

    /**
     * The value written to a driver's tag of the product: the block becomes [expected], the success
     * toast shows, and back returns the item with ParameterItems[[index]] edited and current.
     */
    protected fun writesAndReturnsTheItem(expected: ByteArray, index: Int) {
        val controller = open()
        val (standIn, tag) = FunctionEditors.driverTag(1, pid, 0xFFFFFF, block)
        writeOn(controller, tag)

        StandIns.idleUntil { standIn.getBytes(BLOCK, block.size).contentEquals(expected) }
        assertArrayEquals(expected, standIn.getBytes(BLOCK, block.size))
        val activity = controller.get()
        StandIns.idleUntil { StandIns.latestToast() == FunctionEditors.text(activity, R.string.writing_success, "writing_success") }
        assertEquals(FunctionEditors.text(activity, R.string.writing_success, "writing_success"), StandIns.latestToast())

        activity.onBackPressed()
        assertEquals(Activity.RESULT_OK, shadowOf(activity).resultCode)
        val item = shadowOf(activity).resultIntent.getParcelableExtra<PowerFunctionBean>("item")!!
        assertEquals(value, item.ParameterItems[index].editValue)
        assertEquals(value, item.ParameterItems[index].CurrentValue)
    }

    @Test
    fun aValueErasedDigitByDigitIsNotWritten() {
        val controller = open()
        val (standIn, tag) = FunctionEditors.driverTag(4, pid, 0xFFFFFF, block)
        writeOn(controller, tag, value, value.take(1), "")
        StandIns.waitToast(FunctionEditors.text(controller.get(), R.string.writing_success, "writing_success"))
        assertArrayEquals(block, standIn.getBytes(BLOCK, block.size))
    }

    @Test
    fun anotherProductsTagIsNotWritten() {
        val controller = open()
        val (standIn, tag) = FunctionEditors.driverTag(2, "28-12-104-01-001", 0xFFFFFF, block)
        writeOn(controller, tag)
        FunctionEditors.assertRefused(standIn, block, FunctionEditors.text(controller.get(), R.string.error_tip3, "error_tip3"))
    }

    @Test
    fun aWrongUserPasswordIsRefused() {
        val controller = open(userInputPw = "654321")
        val (standIn, tag) = FunctionEditors.driverTag(3, pid, 123456, block)
        writeOn(controller, tag)
        FunctionEditors.assertRefused(standIn, block, FunctionEditors.text(controller.get(), R.string.password_error, "password_error"))
    }
}
