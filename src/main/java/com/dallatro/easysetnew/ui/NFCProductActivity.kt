/*
 * Reads the full memory of an ISO 15693 (Type 5) NFC tag and turns its header bytes into a product
 * ID. That ID selects a product description, taken from a local file or downloaded, which is
 * Base64-decoded, decrypted and parsed into a PowerBean. setList finds each function's start
 * address in the tag's register table, setItemInfo decodes parameter values from the read buffer,
 * and setViewList builds the expandable list that the user edits. A write runs showWriteDialog,
 * autoWrite, writeNfcData and writePassword in that order, re-encoding each selected function's
 * bytes with a trailing checksum. State moves through fields and the App globals myTag and
 * mBuffer, and the isDoRead and isDoWrite flags must be set before the progress dialog opens.
 */
package com.dallatro.easysetnew.ui

import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.graphics.Rect
import android.nfc.NfcAdapter
import android.nfc.Tag
import android.os.Build
import android.os.Bundle
import android.text.TextUtils
import android.util.Base64
import android.util.Log
import android.view.Gravity
import android.view.View
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.ContextCompat
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.BarUtils
import com.blankj.utilcode.util.KeyboardUtils
import com.blankj.utilcode.util.LogUtils
import com.blankj.utilcode.util.SPUtils
import com.blankj.utilcode.util.VibrateUtils
import com.dallatro.easysetnew.App
import com.dallatro.easysetnew.R
import com.dallatro.easysetnew.base.BaseBindingActivity
import com.dallatro.easysetnew.data.NFCProductBean
import com.dallatro.easysetnew.data.PowerBean
import com.dallatro.easysetnew.data.PowerFunctionBean
import com.dallatro.easysetnew.data.PowerFunctionItemBean
import com.dallatro.easysetnew.databinding.ActivityNfcProductBinding
import com.dallatro.easysetnew.ui.dialog.DescribeTipDialog
import com.dallatro.easysetnew.ui.dialog.DownFileDialog
import com.dallatro.easysetnew.ui.dialog.FunctionPopupWindow
import com.dallatro.easysetnew.utils.DesUtil
import com.dallatro.easysetnew.utils.GetJsonDataUtil
import com.dallatro.easysetnew.utils.NFCUtils
import com.dallatro.easysetnew.utils.NfcVUtil
import com.dallatro.easysetnew.utils.RingtoneService
import com.dallatro.easysetnew.utils.Utils
import com.dallatro.easysetnew.utils.readByteArrayBE
import com.dallatro.easysetnew.utils.readByteArrayLE
import com.dallatro.easysetnew.utils.recycleview.SpacesItemDecoration
import com.dallatro.easysetnew.utils.toAsciiString
import com.dallatro.easysetnew.utils.toHexString
import com.dallatro.easysetnew.utils.writeByteArrayBE
import com.dallatro.easysetnew.utils.writeByteArrayLE
import com.dallatro.easysetnew.utils.writeInt16BE
import com.dallatro.easysetnew.utils.writeInt32BE
import com.dallatro.easysetnew.utils.writeInt8
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.entity.node.BaseNode
import com.hjq.toast.Toaster
import com.st.st25sdk.Helper
import com.st.st25sdk.NFCTag
import com.st.st25sdk.STException
import com.st.st25sdk.type2.Type2Tag
import com.st.st25sdk.type4a.Type4Tag
import com.st.st25sdk.type5.STType5PasswordInterface
import com.st.st25sdk.type5.STType5Tag
import com.st.st25sdk.type5.Type5Tag
import java.io.File
import java.math.BigDecimal
import java.math.BigInteger
import java.math.RoundingMode
import java.nio.charset.StandardCharsets
import java.util.Locale
import kotlinx.coroutines.launch
import razerdp.basepopup.QuickPopupBuilder
import razerdp.basepopup.QuickPopupConfig
import razerdp.util.animation.AlphaConfig
import razerdp.util.animation.AnimationHelper
import razerdp.util.animation.ScaleConfig
import razerdp.widget.QuickPopup
import rxhttp.wrapper.utils.GsonUtil

/**
 * The beans in mList and mFunctionList are the same PowerFunctionBean objects from
 * parentBean.SupportPages. The list, the popup and the write path all change them in place, so the
 * displayed text, the encoded bytes and App.mBuffer always work from the same objects.
 */
class NFCProductActivity : BaseBindingActivity<ActivityNfcProductBinding>() {

    val aTAG = "NFCProductActivity"

    /**
     * Screen y limit that showDesTipDialog compares a view's shifted bottom edge against, to
     * decide whether the description tip opens above the view.
     */
    private var mBottomViewY = 0
    /**
     * True only between a state restore in onCreate and the end of init(). While it is set, init()
     * skips the tag read and rebuilds the list from the saved parentBean, then clears the flag.
     */
    private var mIsDestroy = false


    /**
     * Product ID in the form produced by getProductId. autoWrite refuses to touch a tag whose
     * header gives a different ID. In local-file mode it starts out as the jsonName extra instead
     * of coming from the tag.
     */
    private var mProductID = ""
    private var jsonName: String = ""
    private val mAdapter = NFCProductExpandAdapter()
    /**
     * Top-level list nodes, one per shown function, in mFunctionList order. A parameter's
     * parentIndex is its node's index here, so removing or reordering nodes would break the lookup
     * in showPopVew.
     */
    private var mList: MutableList<NFCProductBean> = mutableListOf()
    /**
     * Displayed 0x0300 parameters other than the dial selector. They appear as children only while
     * dial mode is off, and both setViewList and the restore-factory button rebuild the children
     * from this list.
     */
    private var mProgrammeList: MutableList<PowerFunctionItemBean> = mutableListOf()
    /**
     * The 0x0300 enum parameter that has a status whose name contains "拨码". When found, it is
     * always the first child of the 0x0300 node, whether or not dial mode is on.
     */
    private var mDialBean: PowerFunctionItemBean? = null
    /**
     * hasDial records that such a status exists, and mIsDial records that the parameter's edited
     * or current value equals that status's value. The 0x0300 node collapses to the dial item
     * alone only when both are true.
     */
    private var hasDial = false
    private var mIsDial = false
    /**
     * Set from the launch intent. When true and App.mBuffer holds data, setList uses that earlier
     * read instead of this activity's own buffer.
     */
    private var mIsReadBuffer = false

    /**
     * Local-file mode: the description comes from the file named by the jsonName extra, no tag
     * read happens at start, and addresses are resolved by setFunAddress when a write begins.
     */
    private var mIsUseLocalJsonFile = false
    /**
     * Count of selected function nodes, kept current by the select toggle, setViewList and
     * setFunAddress. writeNfcData reports success only when its count of written functions reaches
     * this number.
     */
    private var mSelectCount = 0
    private var mHasSendCount = 0
    /**
     * 1 while a password is being presented, 2 while a new password is being written. The error
     * handlers read it to choose between the password-error and password-write-error texts, and
     * writeNfcData resets it to 1 for each function.
     */
    private var mDoNFCType = 1
    private var mIsUseBle = false

    /**
     * Whole tag memory from the last readData, or null after a failed read. setList may replace it
     * with App.mBuffer before parsing the register table.
     */
    private var mBuffer: ByteArray? = null
    /**
     * Maps function ID to start address, taken from the tag's register table by setList (only IDs
     * in mFunIdList) and by setFunAddress (every entry). Nothing in this class clears it, so
     * entries from an earlier tag remain until they are overwritten.
     */
    val mLocalFunMap = mutableMapOf<Int, Int>()
    /**
     * Expected read length, equal to the tag's memory size. readData compares the real byte count
     * with it and reports a mismatch, including a count of 0 when the read failed.
     */
    private var mNumberOfBytes = 0
    /**
     * These two flags tell showWriteDialog, autoWrite and setViewList whether the current
     * operation is a read or a write. The buttons set them and either cancel button clears both.
     */
    var isDoWrite = false
    var isDoRead = false

    /**
     * 需要操作的
     */
    private val startAddressSelectArray: MutableList<Int> = mutableListOf()
    /**
     * Filled in step with startAddressSelectArray by writeNfcData. It gets one FunctionSize entry
     * per selected function that passed the password step, and both lists are cleared at the start
     * of each write.
     */
    private val funSizeSelectArray: MutableList<Int> = mutableListOf()

    /**
     * Product description parsed from the decrypted file. Its SupportPages is the source of every
     * function and parameter shown. It is saved in onSaveInstanceState so a recreated activity can
     * rebuild the list without the tag.
     */
    private var parentBean: PowerBean? = null
    /**
     * Used only by writePassword for tags that are STType5Tag but lack the password interface.
     * While it is null that path returns false, so every selected function is skipped on such
     * tags.
     */
    var mNfcVUtil: NfcVUtil? = null
    /**
     * SupportPages entries whose FunctionId is in mFunIdList, in file order. setViewList turns
     * them into list nodes.
     */
    private var mFunctionList: MutableList<PowerFunctionBean> = mutableListOf()
    /**
     * Only these function IDs are shown. 0x0300 gets dial handling and is always preselected,
     * 0x0900 is preselected, and 0x0100 is listed but starts unselected.
     */
    private val mFunIdList: Array<Int> =
        arrayOf(0X0300, 0X0900, 0X0100)

    private var mPendingIntent: PendingIntent? = null
    private var mNfcAdapter: NfcAdapter? = null
    private var isHasNfc = false
    /**
     * Progress popup for the current read or write. The read, write and error paths look up
     * iv_loading and tv_title in it. Before the first showWriteDialog it is null, so those updates
     * do nothing.
     */
    var writeDialog: QuickPopup? = null

    private var lineItemDecoration: SpacesItemDecoration? = null

    /**
     * Set when presenting the password failed with CMD_FAILED. After all selected functions are
     * processed, writeNfcData calls writePassword with the restore flag, which clears it again.
     */
    private var writeError = false


    /**
     * Only wires up the screen. The list is built later, either after the background tag read or
     * directly from a restored or local description in init().
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        BarUtils.setStatusBarColor(this, getColor(R.color.top_color))
        binding.tvTitle.text = "NFC"
        binding.btBack.setOnClickListener {
            finish()
        }
        // A non-null bundle means the activity is being recreated. mIsDestroy makes init() skip
        // the tag read, and the saved PowerBean and BLE flag replace what the launch intent would
        // give.
        if (savedInstanceState != null) {
            mIsDestroy = true
            parentBean = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                savedInstanceState.getParcelable("item", PowerBean::class.java)
            } else {
                @Suppress("DEPRECATION")
                savedInstanceState.getParcelable<PowerBean>("item")
            }
            // On restore, the jsonName extra sets both the product ID and the file name, whatever
            // the local-file flag says.
            intent.getStringExtra("jsonName")?.let {
                mProductID = it
                jsonName = it
            }
            mIsUseBle = savedInstanceState.getBoolean("isUseBle", false)
        }
        lineItemDecoration =
            SpacesItemDecoration(
                this,
                RecyclerView.VERTICAL,
                0
            ).setParam(R.color.transparent, 13, 12f, 12f)
        binding.rvView.adapter = mAdapter
        val location = Rect()
        this.mBottomViewY = location.top
        binding.tvWrite.getGlobalVisibleRect(location)
        // Reading only opens the progress dialog with isDoRead set. The dialog's action button
        // then runs autoWrite, which checks the product ID but writes nothing because isDoWrite is
        // false.
        binding.tvRead.setOnClickListener {
            isDoWrite = false
            isDoRead = true
            this.showWriteDialog()
        }

        // For every selected function, copies each editable parameter's Default into editValue and
        // sets isChange when that differs from CurrentValue. For example, CurrentValue "50" with
        // Default "100" sets editValue "100" and isChange true. Nothing reaches the tag until
        // Write is used.
        binding.tvRestoreFactory.setOnClickListener {
            if (mSelectCount <= 0) {
                Toaster.showLong(
                    getResString(R.string.nfc_tip2, "nfc_tip2")
                )
                return@setOnClickListener
            } else {
                // selectSize counts the selected nodes again, so the refresh and toast below run
                // only when it matches mSelectCount.
                var selectSize = 0
                mList.forEach { item ->
                    if (item.powerFunctionBean.isSelect) {
                        selectSize++
                        item.powerFunctionBean.isChange = false
                        item.powerFunctionBean.ParameterItems.forEach { itemData ->
                            if (itemData.IsCanEdited) {
                                itemData.editValue = itemData.Default
                                if (!TextUtils.isEmpty(itemData.editValue)
                                    && itemData.editValue != itemData.CurrentValue
                                ) {
                                    item.powerFunctionBean.isChange = true
                                }
                            }
                        }
                        // Restoring defaults can change the output mode, so the 0x0300 node's dial
                        // state is re-evaluated from the new values and its children are swapped.
                        if (item.powerFunctionBean.FunctionId == 0x0300) {
                            mIsDial = false
                            item.powerFunctionBean.ParameterItems.forEach { itemData ->
                                if (itemData.IsDisplay) {
                                    val value = if (!TextUtils.isEmpty(itemData.editValue)) {
                                        itemData.editValue
                                    } else {
                                        itemData.CurrentValue
                                    }

                                    // Same rule as setViewList: within each displayed enum
                                    // parameter, the first status whose name contains "拨码"
                                    // decides, and the loop stops there whether or not the value
                                    // matched.
                                    if ("枚举" == itemData.ValueType) {
                                        if (itemData.ParameterStatuses != null && itemData.ParameterStatuses.size > 0) {
                                            for (j in itemData.ParameterStatuses.indices) {
                                                val bean = itemData.ParameterStatuses[j]
                                                if (bean.StatusName.contains("拨码")) {
                                                    hasDial = true
                                                    if (value == bean.StatusValue.toString()) {
                                                        mIsDial = true
                                                    }
                                                    break
                                                }
                                            }
                                        }

                                    }
                                }
                            }
                            // Dial mode shows only the dial item. Otherwise the dial item comes
                            // first, followed by every programme parameter.
                            val list = mutableListOf<BaseNode>()
                            if (hasDial && mIsDial) {
                                mDialBean?.let { list.add(it) }
                            } else {
                                mDialBean?.let { list.add(it) }
                                for (i in 0 until mProgrammeList.size) {
                                    list.add(mProgrammeList[i])
                                }
                            }
                            mAdapter.nodeReplaceChildData(item, list)
                        }
                    }
                }
                // If the selected nodes counted here differ from mSelectCount, the screen is not
                // refreshed and no success toast appears.
                if (selectSize == mSelectCount) {
                    mAdapter.notifyItemRangeChanged(0, mList.size)
                    Toaster.showShort(getResString(R.string.nfc_tip1, "nfc_tip1"))
                }
            }
        }

        // Writing needs at least one selected function. Range checks happen inside
        // showWriteDialog, before the dialog opens.
        binding.tvWrite.setOnClickListener {
            if (mSelectCount > 0) {
                isDoWrite = true
                isDoRead = false
                this.showWriteDialog()
            } else {
                Toaster.showLong(
                    getResString(R.string.nfc_tip2, "nfc_tip2")
                )
            }
        }
        init()

    }


    /**
     * Sets up NFC dispatch and list clicks and reads the launch extras. It then either starts a
     * background tag read or builds the list from a description already at hand.
     */
    private fun init() {
        mNfcAdapter = NfcAdapter.getDefaultAdapter(this)
        // FLAG_ACTIVITY_SINGLE_TOP routes a discovered tag back into this instance through
        // onNewIntent. On Android 12 and later the intent must be mutable so the system can add
        // the tag extras.
        mPendingIntent = PendingIntent.getActivity(
            this, 0,
            Intent(this, javaClass).addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP),
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) PendingIntent.FLAG_MUTABLE else 0
        )
        mAdapter.addChildClickViewIds(
            R.id.tv_select,
            R.id.tv_name,
            R.id.tv_add_name,
            R.id.iv_check
        )
        // The item at position may be a function node (NFCProductBean) or a parameter
        // (PowerFunctionItemBean), so each branch checks the type before acting.
        mAdapter.setOnItemChildClickListener { adapter, view, position ->
            LogUtils.e("view11111", position)
            when (view.id) {
                R.id.tv_add_name, R.id.tv_name -> {
                    val bean = adapter.getItem(position)
                    if (bean is PowerFunctionItemBean) {
                        showDesTipDialog(view, bean)
                    }
                }

                // Opens the option list for a parameter. showPopVew returns at once when the
                // parameter has no statuses.
                R.id.tv_select -> {
                    LogUtils.e("view1", position)
                    val bean = adapter.getItem(position)
                    if (bean is PowerFunctionItemBean) {
                        showPopVew(view, bean, position)
                    }
                }

                // Flips selection on the function node and keeps mSelectCount in step. This toggle
                // does not check isCanSelect.
                R.id.iv_check -> {
                    val bean = adapter.getItem(position)
                    if (bean is NFCProductBean) {
                        bean.powerFunctionBean.isSelect = !bean.powerFunctionBean.isSelect
                        if (bean.powerFunctionBean.isSelect) {
                            mSelectCount++
                        } else {
                            mSelectCount--
                        }
                        adapter.notifyItemChanged(position)
                    }
                }


            }
        }

        mIsReadBuffer = intent.getBooleanExtra("mIsReadBuffer", false)
        mIsUseLocalJsonFile = intent.getBooleanExtra("isUseLocalJsonFile", false)

        // jsonName becomes the product ID only in local-file mode. Otherwise readData takes the ID
        // from the tag header.
        if (intent.hasExtra("jsonName")) {
            jsonName = intent.getStringExtra("jsonName") ?: jsonName
            if (mIsUseLocalJsonFile) {
                mProductID = jsonName
            }
        }
        // The description may arrive already parsed in the "data" bundle. In that case readData
        // calls setList directly instead of looking for a file.
        if (intent.hasExtra("data")) {
            intent.getBundleExtra("data")?.apply {
                parentBean = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                    this.getParcelable("item", PowerBean::class.java)
                } else {
                    @Suppress("DEPRECATION")
                    this.getParcelable<PowerBean>("item")
                }
                LogUtils.e("---parentBean----", parentBean)
            }
        }
        // readData talks to the tag, so it runs on a plain worker Thread. It posts its own list
        // building to the UI thread.
        if (!mIsDestroy && !mIsUseLocalJsonFile) {
            Thread {
                readData(App.myTag)
            }.start()
        } else {
            // Restored or local-file start: there is no tag read, and the list is built only when
            // a description is already present.
            mIsDestroy = false
            if (parentBean != null) {
                setList()
            }
        }
        LogUtils.e("---parentBean----", mList.size)
    }


    /**
     * Rebuilds the list nodes from mFunctionList, first resetting the selection count and dial
     * state. It runs inside setList's UI-thread block and does nothing when mFunctionList is
     * empty. After a read, it also turns the dialog into a success message, with vibration and
     * sound according to the saved settings.
     */
    private fun setViewList() {
        if (mFunctionList.isNotEmpty()) {
            mSelectCount = 0
            mList.clear()
            mProgrammeList.clear()
            mIsDial = false
            hasDial = false
            mFunctionList.forEach { itemBean ->
                LogUtils.e(
                    "---parentBean----",
                    itemBean.FunctionName,
                    itemBean.FunctionId
                )
                when (itemBean.FunctionId) {
                    // 0x0300 is always selectable and preselected. Each displayed parameter stores
                    // this node's future index in parentIndex, which is mList.size before the node
                    // is added.
                    0X0300 -> {
                        itemBean.isCanSelect = true
                        itemBean.isSelect = true
                        mSelectCount++
                        val index = mList.size
                        var dialIndex = -1
                        // dialIndex ends up as the last displayed enum parameter that has
                        // statuses, even if none is named with "拨码", and that parameter is left
                        // out of mProgrammeList. For example, displayed items 0 (number), 1 (enum
                        // with a "拨码" status) and 2 (number) give dialIndex 1, mDialBean item 1,
                        // and programme items 0 and 2.
                        itemBean.ParameterItems.forEachIndexed { i, itemData ->
                            if (itemData.IsDisplay) {
                                itemData.parentFunId = itemBean.FunctionId
                                itemData.parentIndex = index
                                val value = if (!TextUtils.isEmpty(itemData.editValue)) {
                                    itemData.editValue
                                } else {
                                    itemData.CurrentValue
                                }
                                if ("枚举" == itemData.ValueType) {
                                    if (itemData.ParameterStatuses != null && itemData.ParameterStatuses.size > 0) {
                                        dialIndex = i
                                        for (j in itemData.ParameterStatuses.indices) {
                                            val bean = itemData.ParameterStatuses[j]
                                            if (bean.StatusName.contains("拨码")) {
                                                hasDial = true
                                                if (value == bean.StatusValue.toString()) {
                                                    mIsDial = true
                                                }
                                                mDialBean = itemData
                                                break
                                            }
                                        }
                                    }

                                }
                            }
                        }

                        itemBean.ParameterItems.forEachIndexed { i, itemData ->
                            if (itemData.IsDisplay) {
                                if (i != dialIndex) {
                                    mProgrammeList.add(itemData)
                                }
                            }
                        }
                        // Same child layout rule as the restore-factory button and showPopVew.
                        val list = mutableListOf<BaseNode>()
                        if (hasDial && mIsDial) {
                            mDialBean?.let { list.add(it) }
                        } else {
                            mDialBean?.let { list.add(it) }
                            for (i in 0 until mProgrammeList.size) {
                                list.add(mProgrammeList[i])
                            }
                        }
                        LogUtils.e("aaaaaaaaaaaa", list.size, mDialBean?.Name)
                        mList.add(NFCProductBean(list, itemBean))
                    }

                    // These nodes list every displayed parameter directly, with no dial handling.
                    // Only 0x0900 is preselected and counted in mSelectCount.
                    0X0900, 0X0100 -> {
                        val list = mutableListOf<BaseNode>()
                        itemBean.ParameterItems.forEach {
                            if (it.IsDisplay) {
                                list.add(it)
                            }
                        }
                        if (itemBean.FunctionId != 0X0100) {
                            mSelectCount++
                            itemBean.isCanSelect = true
                            itemBean.isSelect = true
                        }
                        mList.add(NFCProductBean(list, itemBean))
                    }
                }
            }

            mAdapter.setList(mList)

            // isDoRead is true only when the read button opened the dialog. The title shows the
            // read-success text for one second, then switches to the nfc_read_wait text.
            if (isDoRead) {
                runOnUiThread {
                    writeDialog?.findViewById<AppCompatImageView>(R.id.iv_loading)
                        ?.setVisibility(View.GONE)
                    val tvTitle = writeDialog?.findViewById<AppCompatTextView>(R.id.tv_title)
                    tvTitle?.setTextColor(ContextCompat.getColor(this, R.color.white_black))
                    tvTitle?.text =
                        getResString(R.string.nfc_read_success, "writing_success")
                    tvTitle?.postDelayed(
                        {
                            tvTitle.setTextColor(
                                ContextCompat.getColor(
                                    this,
                                    R.color.white_black
                                )
                            )
                            tvTitle.text =
                                getResString(R.string.nfc_read_wait, "nfc_read_wait")
                        },
                        1000L
                    )
                    Toaster.showLong(getResString(R.string.nfc_read_success, "writing_success"))
                }
                // When the settings have never been saved, vibration defaults to off and the
                // RingtoneService sound to on.
                val isShock = SPUtils.getInstance().getBoolean(
                    "key_shock_tip",
                    false
                )
                if (isShock) {
                    VibrateUtils.vibrate(1000L)
                }
                val isVoice = SPUtils.getInstance().getBoolean(
                    "key_voice_tip",
                    true
                )
                if (isVoice) {
                    startService(
                        Intent(
                            this,
                            RingtoneService::class.java
                        )
                    )
                }
            }
        }
    }

    /**
     * For a write, every editable non-enum value of each selected function must lie between
     * MinValue and MaxValue, using editValue when set and CurrentValue otherwise. The first value
     * out of range shows a toast naming the function and parameter, and the method returns before
     * the dialog opens. For example, MinValue "0", MaxValue "100" and editValue "150" stop the
     * write.
     */
    private fun showWriteDialog() {
        KeyboardUtils.hideSoftInput(this)
        if (isDoWrite) {
            for (i in mList.indices) {
                val item = mList[i]
                if (item.powerFunctionBean.isSelect) {
                    for (itemData in item.powerFunctionBean.ParameterItems) {
                        if (itemData.IsCanEdited) {
                            val minValue = itemData.MinValue.toFloat()
                            val maxValue = itemData.MaxValue.toFloat()
                            val value = if (!TextUtils.isEmpty(itemData.editValue)) {
                                itemData.editValue
                            } else {
                                itemData.CurrentValue
                            }
                            if (!TextUtils.isEmpty(value) && "枚举" != itemData.ValueType) {
                                val currentValue = value.toFloat()
                                if (currentValue < minValue || currentValue > maxValue) {
                                    // Others_ names are preferred whenever they are non-empty, the
                                    // same choice made for every user-facing function and
                                    // parameter name here.
                                    val functionName =
                                        if (TextUtils.isEmpty(item.powerFunctionBean.Others_FunctionName)) item.powerFunctionBean.FunctionName
                                        else item.powerFunctionBean.Others_FunctionName
                                    val parameterName =
                                        if (TextUtils.isEmpty(itemData.Others_Name)) itemData.Name
                                        else itemData.Others_Name

                                    Toaster.showLong(
                                        getResString(
                                            R.string.write_error_tip1,
                                            "write_error_tip1",
                                            functionName,
                                            parameterName
                                        )
                                    )
                                    return
                                }
                            }
                        }
                    }
                }
            }

        }
        // Back press and outside taps are disabled, so the dialog closes only through a cancel
        // button, which also clears both flags. The action button starts autoWrite.
        writeDialog = QuickPopupBuilder.with(this)
            .contentView(R.layout.dialog_nfc_test_write)
            .config(
                QuickPopupConfig()
                    .backpressEnable(false)
                    .outSideDismiss(false)
                    .autoLocated(true)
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
                    .gravity(Gravity.BOTTOM)
                    .backgroundColor(R.color.black_50)
                    .withClick(R.id.tv_cancel) {
                        writeDialog?.dismiss()
                        isDoWrite = false
                        isDoRead = false
                    }
                    .withClick(R.id.tv_cancel1) {
                        writeDialog?.dismiss()
                        isDoWrite = false
                        isDoRead = false
                    }
                    .withClick(R.id.tv_write) {
                        autoWrite()
                    }
            ).show()
        val ivLoading = writeDialog?.findViewById<AppCompatImageView>(R.id.iv_loading)
        val tvWrite = writeDialog?.findViewById<AppCompatTextView>(R.id.tv_write)
        val tvTitle = writeDialog?.findViewById<AppCompatTextView>(R.id.tv_title)

        if (isDoRead) {
            tvTitle?.text =
                getResString(R.string.nfc_read_operation, "nfc_read_operation")
        } else {
            tvTitle?.text =
                getResString(R.string.nfc_write_operation, "nfc_write_operation")
        }

        // In BLE mode the hint and the first cancel button are hidden, the alternate cancel and
        // the action button are shown, and the title is replaced by the BLE-specific text.
        if (mIsUseBle) {
            val tvTip = writeDialog?.findViewById<AppCompatTextView>(R.id.tv_tip)
            val tvCancel = writeDialog?.findViewById<AppCompatTextView>(R.id.tv_cancel)
            val tvCancel1 = writeDialog?.findViewById<AppCompatTextView>(R.id.tv_cancel1)
            tvTip?.visibility = View.GONE
            tvCancel?.visibility = View.GONE
            tvCancel1?.visibility = View.VISIBLE
            tvWrite?.visibility = View.VISIBLE

            tvTitle?.text = getResString(R.string.ble_nfc_tip2, "ble_nfc_tip2")
        }
        // The action button's label follows isDoRead.
        tvWrite?.text = if (isDoRead) {
            getResString(R.string.read, "read")
        } else {
            getResString(R.string.writing, "writing")
        }
        ivLoading?.let {
            Glide.with(this).load(R.mipmap.ic_loading).into(it)
        }

    }


    /**
     * Without BLE, it first rereads the whole tag and goes on only if the header's product ID
     * equals mProductID; otherwise it resets the dialog text and shows a toast. In local-file mode
     * it then resolves function addresses from that read via setFunAddress and stops if any
     * function is missing. Only after that, and only for a write, does writeNfcData run. With BLE
     * a write goes straight there.
     */
    internal fun autoWrite() {
        LogUtils.e("processIntent ---111-- autoWrite")
        if (!mIsUseBle) {
            val canRead = getBuffer()
            var canWrite = false
            if (canRead != null) { //判断料号是否一致
                val productId = getProductId(canRead)
                LogUtils.e(
                    "对比料号getProductId",
                    productId,
                    mProductID
                )
                // An empty ID, which comes from a buffer of 9 bytes or fewer, never matches.
                if (!TextUtils.isEmpty(productId) && productId == mProductID) {
                    canWrite = true
                }
                // In local-file mode no tag read happened at start, so the first successful read
                // here becomes App.mBuffer. writeNfcData later keeps that buffer in step with what
                // it writes.
                if (mIsUseLocalJsonFile && App.mBuffer == null) {
                    App.mBuffer = canRead
                }
            }
            if (!canWrite) {
                runOnUiThread {
                    writeDialog?.findViewById<AppCompatImageView>(R.id.iv_loading)?.visibility =
                        View.VISIBLE
                    writeDialog?.findViewById<AppCompatTextView>(R.id.tv_title)?.text =
                        if (isDoRead) {
                            getResString(R.string.nfc_read_operation, "nfc_read_operation")
                        } else {
                            getResString(R.string.nfc_write_operation, "nfc_write_operation")
                        }
                    writeDialog?.findViewById<AppCompatTextView>(R.id.tv_title)
                        ?.setTextColor(ContextCompat.getColor(this, R.color.white_black))
                }
                Toaster.showLong(getResString(R.string.error_tip3, "error_tip3"))
                return
            } else { //设置功能地址。
                if (mIsUseLocalJsonFile) {
                    if (canRead != null) {
                        canWrite = setFunAddress(canRead)
                    }
                    LogUtils.e("----canWrite----", canWrite)
                    if (!canWrite) {
                        return
                    }
                }
            }
        }
        if (isDoWrite) {
            writeNfcData()
        }


    }

    /**
     * Parses the register table into mLocalFunMap, then gives every list node its start address
     * and recomputes isCanSelect and mSelectCount. It returns false when any function other than
     * "设备信息" is missing from a non-empty map, with a toast for each one. The loop carries on so
     * that every missing function is reported.
     */
    private fun setFunAddress(canRead: ByteArray): Boolean {
        LogUtils.e("----setFunAddress----", canRead)
        var canWrite = true
        parentBean!!.SupportPages.forEach { itemBean ->
            if (!TextUtils.isEmpty(itemBean.FunctionName)) {
                if (itemBean.FunctionName.contains("功能注册表")) {
                    // The table starts at byte 16 with 4-byte entries. FunctionSize 12 gives
                    // loopCount 2, so entries i = 0, 1 and 2 are read at bytes 16, 20 and 24. A
                    // FunctionSize below 8 gives loopCount 0 or less and reads nothing.
                    val loopCount = itemBean.FunctionSize / 4 - 1
                    val startIndex = 16
                    // The buffer must be longer than 16 + FunctionSize, so every entry read below
                    // lies inside it.
                    if (canRead.size > startIndex + itemBean.FunctionSize) {
                        if (loopCount > 0) {
                            if (loopCount >= 0) {
                                var i = 0
                                while (true) {
                                    // Each entry is ID low, ID high, address low, address high.
                                    // The high byte's hex text is placed before the low byte's and
                                    // parsed as base 16. For example, bytes 00 03 40 00 give ID
                                    // 0x0300 and address 0x0040 = 64. Unlike setList, this stores
                                    // every entry, not only IDs in mFunIdList.
                                    val funcIdHighValue =
                                        Helper.convertByteToHexString(
                                            canRead[startIndex + 1 + i * 4]
                                        )
                                    val funcIdLowValue = Helper.convertByteToHexString(
                                        canRead[startIndex + i * 4]
                                    )
                                    val funcIdValue =
                                        funcIdHighValue + funcIdLowValue
                                    val funcId = funcIdValue.toInt(16)
                                    val startAddressHighValue =
                                        Helper.convertByteToHexString(
                                            canRead[startIndex + 3 + i * 4]
                                        )
                                    val startAddressLowValue = Helper.convertByteToHexString(
                                        canRead[startIndex + 2 + i * 4]
                                    )
                                    val startAddressValue =
                                        startAddressHighValue + startAddressLowValue
                                    val startAddress = startAddressValue.toInt(16)

                                    mLocalFunMap[funcId] = startAddress
                                    if (i == loopCount) {
                                        break
                                    }
                                    i++
                                }
                            }
                        }
                    }
                }
            }
        }
        //遍历功能，对比功能特征值对应的功能地址
        mSelectCount = 0
        // isCanSelect is true exactly when some parameter is editable, and mSelectCount is
        // recounted from the existing isSelect flags.
        for (i in mList.indices) {
            val item = mList[i]

            item.powerFunctionBean.isCanSelect = false
            if (item.powerFunctionBean.ParameterItems != null) {
                for (itemData in item.powerFunctionBean.ParameterItems) {
                    if (itemData.IsCanEdited) {
                        item.powerFunctionBean.isCanSelect = true
                    }
                }
            }
            if (item.powerFunctionBean.isSelect) {
                mSelectCount++
            }
            // Functions whose name contains "设备信息" are never given an address and never count as
            // missing.
            if (item.powerFunctionBean.FunctionName.contains("设备信息")) {
                item.powerFunctionBean.noLocal = true
            } else {
                // With an empty map, no address is assigned and noLocal keeps its previous value.
                if (!mLocalFunMap.isEmpty()) {
                    if (mLocalFunMap.containsKey(item.powerFunctionBean.FunctionId)) {
                        item.powerFunctionBean.noLocal = false
                        item.powerFunctionBean.starAddress =
                            mLocalFunMap[item.powerFunctionBean.FunctionId]!!
                    } else {
                        item.powerFunctionBean.noLocal = true
                        LogUtils.e(
                            "不匹配的功能",
                            item.powerFunctionBean.FunctionName,
                            item.powerFunctionBean.FunctionId,
                            mLocalFunMap.toString()
                        )
                        canWrite = false
                        val functionName =
                            if (TextUtils.isEmpty(item.powerFunctionBean.Others_FunctionName)) item.powerFunctionBean.FunctionName
                            else item.powerFunctionBean.Others_FunctionName
                        Toaster.showLong(
                            getResString(
                                R.string.no_fun_tip, "no_fun_tip", functionName
                            )
                        )
                    }
                }
            }
            // When the first 0x0300 parameter is hidden and reads "0", it is set to "1". setList
            // applies the same rule.
            if (item.powerFunctionBean.FunctionId == 0X0300) {
                if (item.powerFunctionBean.ParameterItems.size > 0) {
                    val itemData = item.powerFunctionBean.ParameterItems[0]
                    if (!itemData.IsDisplay && "0" == itemData.CurrentValue) {
                        itemData.CurrentValue = "1"
                    }
                }
            }
        }
        return canWrite
    }

    /**
     * Builds the product ID from header bytes 2 to 8. Bytes 2, 3 and 6 print as single numbers,
     * and the pairs 5/4 and 8/7 print as 16-bit values with the higher index as the high byte. For
     * example, bytes 2..8 = 01 02 2C 01 03 05 00 give "01-02-300-03-005", since 0x012C = 300. A
     * header of zeros gives "00-00-000-00-000", and a buffer of 9 bytes or fewer gives "".
     */
    private fun getProductId(canRead: ByteArray): String {
        LogUtils.e("getProductId", canRead.readByteArrayBE(0, 12))
        val productID: String
        if (canRead.size > 9) {
            val productionNumber1Hex =
                Helper.convertByteToHexString(canRead[5]) + Helper.convertByteToHexString(canRead[4])
            val productionNumber2Hex =
                Helper.convertByteToHexString(canRead[8]) + Helper.convertByteToHexString(canRead[7])
            // %03d only sets a minimum width, so values above 999 (up to 65535) print with more
            // digits.
            productID = String.format(
                Locale.CHINA,
                "%02d-%02d-%03d-%02d-%03d",
                Utils.byteToInt(canRead[2]),
                Utils.byteToInt(canRead[3]),
                BigInteger(productionNumber1Hex, 16).toInt(),
                Utils.byteToInt(canRead[6]),
                BigInteger(productionNumber2Hex, 16).toInt()
            )
        } else {
            productID = ""
        }
        return productID
    }

    /**
     * Reads the tag's whole memory from byte 0. It returns null when there is no tag, when the tag
     * is not a Type5Tag, or when the read raises STException. In the exception case a toast first
     * says whether the tag left the field, the area is protected, or the command failed.
     */
    private fun getBuffer(): ByteArray? {
        LogUtils.e("----getBuffer-----")
        var canRead: ByteArray? = null
        if (App.myTag != null && App.myTag is Type5Tag) {
            try {
                App.myTag?.let {
                    val startByteNumber = 0
                    canRead = it.readBytes(startByteNumber, it.memSizeInBytes)
                }
            } catch (e: STException) {
                when (e.error) {
                    STException.STExceptionCode.TAG_NOT_IN_THE_FIELD -> {
                        Toaster.showLong(
                            getResString(R.string.tag_not_in_the_field, "tag_not_in_the_field")
                        )
                    }

                    STException.STExceptionCode.PASSWORD_NEEDED,
                    STException.STExceptionCode.ISO15693_BLOCK_IS_LOCKED,
                    STException.STExceptionCode.ISO15693_BLOCK_PROTECTED,
                    STException.STExceptionCode.WRONG_SECURITY_STATUS -> {
                        Toaster.showLong(
                            getResString(R.string.area_protected_in_read, "area_protected_in_read")
                        )
                    }

                    else -> {
                        Toaster.showLong(getResString(R.string.Command_failed, "Command_failed"))
                    }
                }
            }
        }
        return canRead
    }

    /**
     * 执行popup view
     *
     * @param selectView
     * @param data
     * @param position
     */
    private fun showPopVew(
        selectView: View,
        data: PowerFunctionItemBean,
        position: Int
    ) {
        // Returns unless the parameter has at least one status to choose from.
        data.ParameterStatuses?.let {
            if (it.isEmpty()) {
                return
            }
        } ?: return
        val popupWindow: FunctionPopupWindow = FunctionPopupWindow(this, data)
        // The value is taken from editValue, falling back to CurrentValue. For the "输出控制方式"
        // parameter, any value other than "1" means dial mode, and the owning 0x0300 node, found
        // through parentIndex, gets its children rebuilt.
        popupWindow.setOnSelectListener {
            val value = if (!TextUtils.isEmpty(data.editValue)) data.editValue
            else data.CurrentValue
            if ("输出控制方式" == data.Name) {
                mIsDial = value != "1"
                val list = mutableListOf<BaseNode>()
                if (hasDial && mIsDial) {
                    mDialBean?.let { list.add(it) }
                } else {
                    mDialBean?.let { list.add(it) }
                    for (i in 0 until mProgrammeList.size) {
                        list.add(mProgrammeList[i])
                    }
                }
                // setViewList sets parentIndex only for 0x0300 parameters, so this lookup relies
                // on that node.
                mAdapter.nodeReplaceChildData(mList[data.parentIndex], list)
            }
            mAdapter.notifyItemChanged(position)
            popupWindow.dismiss()
            LogUtils.e(
                "data-----",
                data.editValue,
                data.ParameterStatuses[0].StatusName,
                data.ParameterStatuses[0].StatusValue
            )
        }

        popupWindow.setWidthAsAnchorView(true)
        popupWindow.showPopupWindow(selectView)
    }

    /**
     * 特征值Describe tips弹框
     *
     * @param v
     * @param itemBean
     */
    private fun showDesTipDialog(v: View, itemBean: PowerFunctionItemBean) {
        // Opens the parameter's description next to the tapped view, preferring Others_Describe.
        // When the view's bottom edge is at y = 388 or further down the screen, it is moved down
        // by 122 and compared with mBottomViewY. Reaching that limit sets isTry, which opens the
        // tip above the view (Gravity.TOP) instead of below it.
        val location = Rect()
        var isTry = false
        v.getGlobalVisibleRect(location)
        var y = location.bottom
        LogUtils.e("showDesTipDialog", y)
        if (y >= 388) {
            y += 122
            isTry = y >= mBottomViewY
        }

        val content =
            if (TextUtils.isEmpty(itemBean.Others_Describe)) itemBean.Describe else itemBean.Others_Describe
        if (!TextUtils.isEmpty(content)) {
            val descTipDialog = DescribeTipDialog(this, content!!, isTry)
            if (isTry) {
                descTipDialog.setPopupGravity(Gravity.TOP)
            } else {
                descTipDialog.setPopupGravity(Gravity.BOTTOM)
            }
            descTipDialog.showPopupWindow(v)
        }


    }


    /**
     * For each selected function it runs the password step, reads the function's current bytes,
     * re-encodes every displayed parameter at its running offset, sets the last byte to a
     * checksum, and writes the block back at starAddress. After the loop it restores the password
     * if writeError was set. Success is signalled only when every selected function was written,
     * and UI changes are posted through runOnUiThread.
     */
    private fun writeNfcData() {
        startAddressSelectArray.clear()
        funSizeSelectArray.clear()
        var startAddress = 0
        var writeCount = 0
        for (i in mList.indices) {
            val item = mList[i]
            mDoNFCType = 1
            if (item.powerFunctionBean.isSelect) {
                val isPasswordPass = writePassword(
                    item.powerFunctionBean.starAddress,
                    false
                )
                // A function whose password step fails is skipped. writeCount then stays below
                // mSelectCount, so the success message does not appear.
                if (!isPasswordPass) {
                    continue
                }
                startAddressSelectArray.add(item.powerFunctionBean.starAddress)
                funSizeSelectArray.add(item.powerFunctionBean.FunctionSize)
                // startAddress holds the first processed function's address and later picks the
                // password area to restore. A function at address 0 leaves it free for the next
                // function to set.
                if (startAddress == 0) {
                    startAddress = item.powerFunctionBean.starAddress
                }
                val itemSize = item.powerFunctionBean.FunctionSize
                // Starting from the tag's own bytes keeps hidden parameters as they are on the
                // tag. A read error shows its tip and skips the function.
                val readByteArr = try {
                    App.myTag?.readBytes(item.powerFunctionBean.starAddress, itemSize)
                } catch (e: STException) {
                    showSTExceptionTip(e)
                    continue
                }
                // A null read, which happens when App.myTag is null, starts from zero bytes of the
                // function's size.
                val byteArr: ByteArray = if (readByteArr == null) {
                    ByteArray(itemSize)
                } else {
                    LogUtils.e(
                        "getCheckSum",
                        "-byteArr--检验和  " + readByteArr.toHexString()
                    )
                    readByteArr
                }
                // offset advances by every parameter's ParameterSize, hidden ones included, so the
                // order of ParameterItems must match the byte layout.
                var offset = 0
                item.powerFunctionBean.ParameterItems.forEachIndexed { functionItemIndex, functionItem ->
                    if (functionItemIndex == item.powerFunctionBean.ParameterItems.size - 1) {
                        val check = Utils.getCheckSum(byteArr.readByteArrayBE(0, itemSize - 1))
                        byteArr[(itemSize - 1)] = check //checksum
                    } else if (functionItem.IsDisplay) {
                        // Empty text becomes "0" and a trailing dot is dropped, so "12." is
                        // written as 12 and "." as 0.
                        var value = if (TextUtils.isEmpty(functionItem.editValue)) {
                            functionItem.CurrentValue
                        } else {
                            functionItem.editValue
                        }
                        if (TextUtils.isEmpty(value)) {
                            value = "0"
                        }
                        if (value.endsWith(".")) {
                            value = if (value.length > 1) {
                                value.substring(0, value.length - 1)
                            } else {
                                "0"
                            }
                        }
                        // "时间" values are whole hours turned into seconds, so "2" becomes 7200.
                        // Other values are divided by Scale, rounded half up to two places, then
                        // truncated: "12.5" with Scale 0.1 gives 125, and "3" with Scale 0.5 gives
                        // 6.
                        val valueInt = if ("时间" == functionItem.ValueType) {
                            value.toInt() * 3600
                        } else {
                            BigDecimal(value).divide(
                                BigDecimal.valueOf(functionItem.Scale.toDouble()), 2,
                                RoundingMode.HALF_UP
                            ).toInt()
                        }

                        // Fields longer than four bytes take the integer part of the text itself,
                        // not the scaled value, so "12.7" writes 12. It is turned into BigInteger
                        // bytes (big-endian two's complement) and written through writeByteArrayLE
                        // across ParameterSize bytes.
                        if (functionItem.ParameterSize > 4) {
                            LogUtils.e(
                                "write",
                                functionItem.Name,
                                value,
                                functionItem.Scale,
                                functionItem.CurrentValue,
                                functionItem.editValue
                            )
                            val intValue: ByteArray = if (value.split('.').size > 1) {
                                BigInteger(value.split('.')[0], 10).toByteArray()
                            } else {
                                BigInteger(value, 10).toByteArray()
                            }

                            byteArr.writeByteArrayLE(
                                intValue,
                                offset, functionItem.ParameterSize
                            )
                        } else {
                            val size = functionItem.ParameterSize
                            // Values from -255 to 255 are laid out at the field's own width:
                            // writeInt8 for 1 byte, writeInt16BE for 2, writeInt32BE for other
                            // sizes. The 3-byte case uses BigInteger bytes instead, which are one
                            // or two bytes long for this range.
                            if (valueInt > -256 && valueInt < 256) {
                                var valueArr = ByteArray(functionItem.ParameterSize)
                                if (size == 1) {
                                    valueArr.writeInt8(valueInt)
                                } else if (size == 2) {
                                    valueArr.writeInt16BE(valueInt)
                                } else if (size == 3) {
                                    valueArr = BigInteger(valueInt.toString(), 10).toByteArray()
                                } else {
                                    valueArr.writeInt32BE(valueInt)
                                }
                                byteArr.writeByteArrayLE(
                                    valueArr,
                                    offset,
                                    size
                                )
                                LogUtils.e(
                                    "write122",
                                    value,
                                    valueInt,
                                    valueArr.toHexString(false),
                                    BigInteger(valueArr),
                                )
                            } else {
                                // 超出单字节范围：长度不足时高位补零，超出时只保留低位字节
                                val valueArr = BigInteger.valueOf(valueInt.toLong()).toByteArray()
                                // BigInteger.toByteArray gives the shortest big-endian
                                // two's-complement form: 1000 is 03 E8, and 40000 is 00 9C 40,
                                // where the extra zero keeps the sign bit clear. In a 2-byte
                                // field, 1000 fits and is right-aligned into a zero-filled array
                                // before writeByteArrayLE. 40000 needs three bytes, so only the
                                // low two, 9C 40, are kept below.
                                if (size >= valueArr.size) {
                                    val paddedArr = ByteArray(functionItem.ParameterSize)
                                    paddedArr.writeByteArrayBE(
                                        valueArr,
                                        size - valueArr.size,
                                        valueArr.size
                                    )
                                    byteArr.writeByteArrayLE(paddedArr, offset, size)
                                } else {
                                    // The loop copies the last size bytes of the source, working
                                    // backwards from the end; the copy is then reversed and
                                    // written with writeByteArrayBE. sourceArr holds the same
                                    // bytes as valueArr.
                                    val trimmedArr = ByteArray(functionItem.ParameterSize)
                                    val sourceArr =
                                        BigInteger.valueOf(valueInt.toLong()).toByteArray()
                                    var sourceIndex = valueArr.size - 1
                                    var targetIndex = size - 1
                                    while (targetIndex > -1) {
                                        trimmedArr[targetIndex] = sourceArr[sourceIndex]
                                        sourceIndex--
                                        targetIndex--
                                    }
                                    byteArr.writeByteArrayBE(
                                        trimmedArr.reversedArray(),
                                        offset,
                                        functionItem.ParameterSize
                                    )
                                }
                            }
                        }
                    }
                    offset += functionItem.ParameterSize
                }
                // Any tag error during the write shows its tip, and the function is not counted as
                // written.
                try {
                    // In BLE mode nothing is written to the tag and writeCount is not raised, but
                    // App.mBuffer below still receives the encoded bytes.
                    if (!mIsUseBle) {
                        App.myTag?.writeBytes(item.powerFunctionBean.starAddress, byteArr)
                        writeCount++

                        // 将修改过的解析数据更新到显示
                        item.powerFunctionBean.ParameterItems.forEachIndexed {
                                functionItemIndex,
                                functionItem ->
                            if (functionItemIndex != item.powerFunctionBean.ParameterItems.size - 1) {
                                // After a successful write, each edited value becomes the current
                                // one. The checksum slot is skipped, and parameters without an
                                // edit keep their CurrentValue.
                                if (!TextUtils.isEmpty(functionItem.editValue)) {
                                    functionItem.CurrentValue = functionItem.editValue
                                }
                            }

                        }

                        item.powerFunctionBean.isChange = false
                    }

                    // The cached copy is updated only when it is long enough to hold the whole
                    // block, so it stays equal to what was written.
                    if (App.mBuffer != null && App.mBuffer!!.size >= (item.powerFunctionBean.starAddress + byteArr.size)) {
                        for (k in byteArr.indices) {
                            App.mBuffer!![item.powerFunctionBean.starAddress + k] = byteArr[k]
                        }
                    }
                } catch (e: STException) {
                    showSTExceptionTip(e)
                }
            }
        }

        if (!mIsUseBle) {
            // writeError means presenting the password failed during this run, so the restore path
            // of writePassword runs against the first written function's area.
            if (writeError) {
                writePassword(startAddress, true)
            }
            LogUtils.e(
                "readCount",
                writeCount,
                mSelectCount,
            )
            // writeCount counts only the blocks that reached writeBytes without an exception.
            if (writeCount == mSelectCount) {
                runOnUiThread {
                    mAdapter.notifyDataSetChanged()
                    val ivLoading =
                        writeDialog?.findViewById<AppCompatImageView>(R.id.iv_loading)
                    ivLoading?.setVisibility(View.GONE)
                    val tvTitle = writeDialog?.findViewById<AppCompatTextView>(R.id.tv_title)
                    tvTitle?.setTextColor(ContextCompat.getColor(this, R.color.white_black))
                    tvTitle?.setText(
                        getResString(R.string.writing_success, "writing_success")
                    )
                    tvTitle?.postDelayed(
                        {
                            tvTitle.setTextColor(
                                ContextCompat.getColor(
                                    this,
                                    R.color.white_black
                                )
                            )
                            tvTitle.text =
                                getResString(R.string.nfc_write_wait, "nfc_write_wait")
                        },
                        1000L
                    )
                    Toaster.showLong(
                        getResString(
                            R.string.writing_success,
                            "writing_success"
                        )
                    )
                }
                val isShock = SPUtils.getInstance().getBoolean(
                    "key_shock_tip",
                    false
                )
                if (isShock) {
                    VibrateUtils.vibrate(1000L)
                }
                val isVoice = SPUtils.getInstance().getBoolean(
                    "key_voice_tip",
                    true
                )
                if (isVoice) {
                    startService(
                        Intent(
                            this,
                            RingtoneService::class.java
                        )
                    )
                }
            }
        } else {
            // In BLE mode the success feedback is skipped and only the send counter is reset.
            mHasSendCount = 0
        }

    }

    /**
     * Unlocks the password area that holds address and returns whether writing there may go ahead.
     * With isReBackDefault it first writes the fixed password as the area's new password and then
     * presents it. Tags with the password interface use the SDK calls with an 8-byte password,
     * other STType5Tag tags go through mNfcVUtil with a 4-byte value, and any other tag gets
     * false. BLE mode always returns true.
     */
    private fun writePassword(address: Int, isReBackDefault: Boolean): Boolean {
        if (mIsUseBle) {
            return true
        }
        val reBackDefault = isReBackDefault
        var e: STException? = null
        var passwordNum = 0
        val myTag = App.myTag
        if (myTag is STType5PasswordInterface) { // ISO15693
            try {
                LogUtils.e("-------- myTag is STType5PasswordInterface")
                // NFCUtils maps the byte address to its area, and the tag reports which password
                // number guards that area.
                val isoAreaId = NFCUtils.getAreaIdFromAddressInBytesForType5Tag(address)
                passwordNum = myTag.getPasswordNumber(isoAreaId)
            } catch (ex: STException) {
                e = ex
            }
            if (e == null) {
                try {
                    val passwordLength = myTag.getPasswordLength(passwordNum)
                    // Only a password length of 64, paired with the 8-byte array, is handled; any
                    // other length returns false.
                    if (passwordLength == 64) {
                        val password_i = byteArrayOf(
                            "11".toInt(16).toByte(),
                            "22".toInt(16).toByte(),
                            "33".toInt(16).toByte(),
                            "44".toInt(16).toByte(),
                            "55".toInt(16).toByte(),
                            "66".toInt(16).toByte(),
                            "77".toInt(16).toByte(),
                            "88".toInt(16).toByte()
                        )
                        if (reBackDefault) {
                            writeError = false
                            // mDoNFCType is 2 only around writePassword, so an exception there is
                            // reported as a password-write error, and one during presentation as a
                            // password error.
                            mDoNFCType = 2
                            myTag.writePassword(passwordNum, password_i)
                            mDoNFCType = 1
                            myTag.presentPassword(passwordNum, password_i)
                        } else {
                            mDoNFCType = 1
                            myTag.presentPassword(passwordNum, password_i)
                        }
                        return true
                    }
                    return false
                } catch (e1: STException) {
                    e = e1
                }
            }
        } else if (myTag is STType5Tag) { //ISO15693
            val password_i = byteArrayOf(
                "11".toInt(16).toByte(),
                "22".toInt(16).toByte(),
                "33".toInt(16).toByte(),
                "44".toInt(16).toByte()
            )
            if (mNfcVUtil != null) {
                try {
                    // Restore path: writes the value to memory address 0xE5, then presents it. The
                    // returned result is that of the write alone.
                    if (reBackDefault) {
                        LogUtils.e("writePassword-----33333333333333333")
                        writeError = false
                        val result = mNfcVUtil!!.writeMemory(0xE5, password_i)
                        if (!result) {
                            mDoNFCType = 2
                        } else { // 重试输入密码
                            if (!mNfcVUtil!!.presentPwd(password_i)) {
                                mDoNFCType = 1
                            }
                        }
                        return result
                    } else {
                        LogUtils.e("writePassword-----11111111111111111")
                        mDoNFCType = 1
                        val result = mNfcVUtil!!.presentPwd(password_i)
                        if (!result) {
                            val result1 = mNfcVUtil!!.writeMemory(0xE5, password_i)
                            if (!result1) {
                                mDoNFCType = 2
                            }
                            return result1
                        }
                        return result
                    }
                } catch (ex: STException) {
                    e = ex
                }
            } else {
                return false
            }
        } else {
            return false
        }
        // This point is reached only with an exception stored in e. A CMD_FAILED while writeError
        // is still false starts the recovery below. Any other error code, or a failure while
        // writeError is already set, only shows the exception tip and ends in false.
        if (!writeError && e!!.getError() === STException.STExceptionCode.CMD_FAILED) { //写密码错误
            // writeError is set only when presenting the password failed, which makes writeNfcData
            // restore the password after its loop.
            if (mDoNFCType == 1) {
                writeError = true
            }
            try {
                val myTag2 = App.myTag
                if (myTag2 is STType5PasswordInterface) { // ISO15693
                    val passwordNum2 = passwordNum
                    val password = byteArrayOf(
                        "11".toInt(16).toByte(),
                        "22".toInt(16).toByte(),
                        "33".toInt(16).toByte(),
                        "44".toInt(16).toByte(),
                        "55".toInt(16).toByte(),
                        "66".toInt(16).toByte(),
                        "77".toInt(16).toByte(),
                        "88".toInt(16).toByte()
                    )
                    // Recovery tries three other 8-byte values as the current password, each in
                    // its own try. The first value the tag accepts is followed by writing the
                    // fixed password and presenting it, and true is returned.
                    try {
                        LogUtils.e("presentPassword-----输入8个0")
                        mDoNFCType = 1
                        myTag2.presentPassword(
                            passwordNum2,
                            byteArrayOf(0, 0, 0, 0, 0, 0, 0, 0)
                        )
                        mDoNFCType = 2
                        myTag2.writePassword(passwordNum2, password)
                        mDoNFCType = 1
                        myTag2.presentPassword(passwordNum2, password)
                    } catch (ex1: STException) {
                        LogUtils.e("presentPassword-----输入4个0")
                        try {
                            val password1 = ByteArray(8)
                            password1[0] = "11"
                                .toInt(16).toByte()
                            password1[1] = "22".toInt(16).toByte()
                            password1[2] = "33".toInt(16).toByte()
                            password1[3] = "44".toInt(16).toByte()
                            password1[4] = "00".toInt(16).toByte()
                            password1[5] = "00".toInt(16).toByte()
                            password1[6] = "00".toInt(16).toByte()
                            password1[7] = "00".toInt(16).toByte()
                            myTag2.presentPassword(passwordNum2, password1)
                            mDoNFCType = 2
                            myTag2.writePassword(passwordNum2, password)
                            mDoNFCType = 1
                            myTag2.presentPassword(passwordNum2, password)
                        } catch (ex2: STException) {
                            // The last candidate has no catch of its own. An exception here
                            // reaches the outer handler, which shows a failure message chosen by
                            // mDoNFCType.
                            myTag2.presentPassword(
                                passwordNum2,
                                byteArrayOf(
                                    "00".toInt(16).toByte(),
                                    "00".toInt(16).toByte(),
                                    "00".toInt(16).toByte(),
                                    "00".toInt(16).toByte(),
                                    "55".toInt(16).toByte(),
                                    "66".toInt(16).toByte(),
                                    "77".toInt(16).toByte(),
                                    "88".toInt(16).toByte()
                                )
                            )
                            // 重试
                            mDoNFCType = 2
                            myTag2.writePassword(passwordNum2, password)
                            mDoNFCType = 1
                            myTag2.presentPassword(passwordNum2, password)
                        }
                    }
                    return true
                } else if (myTag2 is STType5Tag) { //ISO15693
                    val password_i = ByteArray(4)
                    password_i[0] =
                        "11".toInt(16).toByte()
                    password_i[1] = "22".toInt(16).toByte()
                    password_i[2] = "33".toInt(16).toByte()
                    password_i[3] = "44".toInt(16).toByte()
                    if (mNfcVUtil != null) {
                        if (reBackDefault) {
                            LogUtils.e("writePassword-----33333333333333333")
                            writeError = false
                            val result = mNfcVUtil!!.writeMemory(0xE5, password_i)
                            if (!result) {
                                mDoNFCType = 2
                            } else { // 重试输入密码
                                if (!mNfcVUtil!!.presentPwd(password_i)) {
                                    mDoNFCType = 1
                                }
                            }
                            return result
                        } else {
                            LogUtils.e("writePassword-----11111111111111111")
                            val result = mNfcVUtil!!.presentPwd(password_i)
                            if (!result) {
                                mDoNFCType = 1
                                val result1 = mNfcVUtil!!.writeMemory(0xE5, password_i)
                                if (!result1) {
                                    mDoNFCType = 2
                                }
                                return result1
                            }
                            return result
                        }
                    } else {
                        return false
                    }
                }
            } catch (e2: STException) {
                // mDoNFCType tells which step failed: 1 is a password presentation, 2 a password
                // write, and anything else a data write.
                runOnUiThread {
                    val tvTitle = writeDialog?.findViewById<AppCompatTextView>(R.id.tv_title)
                    if (tvTitle != null) {
                        when (mDoNFCType) {
                            1 -> {
                                tvTitle.text = getResString(
                                    R.string.write_fail,
                                    "write_fail",
                                    getResString(R.string.password_error, "password_error")
                                )
                            }

                            2 -> {
                                tvTitle.text = getResString(
                                    R.string.write_fail,
                                    "write_fail",
                                    getResString(R.string.write_password_error, "write_password_error")
                                )
                            }

                            else -> {
                                tvTitle.text = getResString(
                                    R.string.write_fail,
                                    "write_fail",
                                    getResString(R.string.write_data_error, "write_data_error")
                                )
                            }
                        }
                        tvTitle.setTextColor(ContextCompat.getColor(this, R.color.red))
                    }
                    Toaster.showLong(getResString(R.string.write_fail_tip, "write_fail_tip"))
                }
                showSTExceptionTip(e2)
            }
        } else {
            showSTExceptionTip(e!!)
        }
        // Every path that does not return earlier ends here with false.
        return false
    }


    /**
     * Always starts RingtoneService for an audible signal, then reports the error. A tag that left
     * the field gets a toast and a data-write failure title. Locked, protected or wrong-security
     * blocks get a title chosen by mDoNFCType and a toast. Other codes get only the sound.
     */
    private fun showSTExceptionTip(e: STException) {
        startService(
            Intent(this, RingtoneService::class.java)
        )
        if (e.getError() === STException.STExceptionCode.TAG_NOT_IN_THE_FIELD) {
            Toaster.showLong(
                getResString(R.string.tag_not_in_the_field, "tag_not_in_the_field")
            )
            runOnUiThread {
                val tvTitle = writeDialog?.findViewById<AppCompatTextView>(R.id.tv_title)
                if (tvTitle != null) {
                    tvTitle.text = getResString(
                        R.string.write_fail,
                        "write_fail",
                        getResString(R.string.write_data_error, "write_data_error")
                    )
                    tvTitle.setTextColor(ContextCompat.getColor(this, R.color.red))
                }
            }
        } else if (e.getError() === STException.STExceptionCode.WRONG_SECURITY_STATUS
            || e.getError() === STException.STExceptionCode.ISO15693_BLOCK_PROTECTED
            || e.getError() === STException.STExceptionCode.ISO15693_BLOCK_IS_LOCKED
        ) {
            runOnUiThread {
                val tvTitle = writeDialog?.findViewById<AppCompatTextView>(R.id.tv_title)
                if (tvTitle != null) {
                    when (mDoNFCType) {
                        1 -> {
                            tvTitle.text = getResString(
                                R.string.write_fail,
                                "write_fail",
                                getResString(R.string.password_error, "password_error")
                            )
                        }

                        2 -> {
                            tvTitle.text = getResString(
                                R.string.write_fail,
                                "write_fail",
                                getResString(R.string.write_password_error, "write_password_error")
                            )
                        }

                        else -> {
                            tvTitle.text = getResString(
                                R.string.write_fail,
                                "write_fail",
                                getResString(R.string.write_data_error, "write_data_error")
                            )
                        }
                    }
                    tvTitle.setTextColor(ContextCompat.getColor(this, R.color.red))
                }
                Toaster.showLong(getResString(R.string.write_fail_tip, "write_fail_tip"))
            }
        }
    }

    /**
     * Prefers the text App.instance returns for key and falls back to the string resource when
     * that text is null or empty.
     */
    internal fun getResString(res: Int, key: String): String {
        val value = App.instance?.getViewTextOrNull(key)
        return if (TextUtils.isEmpty(value)) {
            getString(res)
        } else {
            value!!
        }
    }

    /**
     * Same lookup, then formats with Locale.CHINA. Both the replacement text and the resource must
     * contain placeholders that match extra.
     */
    internal fun getResString(res: Int, key: String, vararg extra: Any?): String {
        val value = App.instance?.getViewTextOrNull(key)
        return String.format(
            Locale.CHINA,
            if (TextUtils.isEmpty(value)) {
                getString(res)
            } else {
                value!!
            },
            *extra
        )
    }

    /**
     * mList is not saved. After recreation, init() rebuilds it from this PowerBean through
     * setList.
     */
    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putParcelable("item", parentBean)
        outState.putBoolean("isUseBle", mIsUseBle)
    }

    /**
     * With null filters and tech lists, every discovered tag comes to this activity while it is in
     * the foreground. processIntent then handles the tag in the current intent, which onNewIntent
     * replaces when a tag arrives.
     */
    override fun onResume() {
        super.onResume()
        if (mNfcAdapter != null) {
            mNfcAdapter!!.enableForegroundDispatch(this, mPendingIntent, null, null)
        }
        isHasNfc = mNfcAdapter != null
        processIntent(intent)
    }

    /**
     * Foreground dispatch must be turned off before the activity leaves the foreground.
     */
    override fun onPause() {
        super.onPause()
        if (mNfcAdapter != null) {
            mNfcAdapter!!.disableForegroundDispatch(this)
        }
    }

    /**
     * setIntent lets onResume, which runs after onNewIntent for a resumed activity, see the new
     * tag.
     */
    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        setIntent(intent)
    }

    /**
     * While a BLE write is pending, a tag only causes a warning. Otherwise the tag goes to
     * processIntent(tag, ...) in lifecycleScope, and the intent is cleared so the next onResume
     * does not handle the same tag again.
     */
    private fun processIntent(intent: Intent?) {
        if (intent == null) {
            return
        }
        if (isDoWrite && mIsUseBle) {
            Toaster.showLong(
                getResString(R.string.ble_nfc_error_tip, "ble_nfc_error_tip")
            )
        } else {
            val tag = intent.getParcelableExtra<Tag>(NfcAdapter.EXTRA_TAG)
            if (tag != null) {
                lifecycleScope.launch {
                    processIntent(tag, this@NFCProductActivity)
                }
                setIntent(null)
            }
        }
    }


    /**
     * Runs on the worker thread started from init, and only Type5Tag is handled; Type2Tag and
     * Type4Tag are ignored. The tag's whole memory is read into mBuffer and App.mBuffer, and the
     * header's product ID is checked and stored. The list is then built on the UI thread through
     * setList or, without a description, getDownJson.
     */
    internal fun readData(myTag: NFCTag?) {
        if (myTag == null) return
        // Cleared first so that a failed read leaves no data from an earlier tag here.
        mBuffer = null

        when (myTag) {
            is Type5Tag -> {
                try {
                    val startByteNumber = 0
                    mNumberOfBytes = myTag.memSizeInBytes - startByteNumber
                    LogUtils.e("readData", mNumberOfBytes)
                    mBuffer = myTag.readBytes(startByteNumber, mNumberOfBytes)
                } catch (e: STException) {
                    LogUtils.e(
                        "readData 出错",
                        e.error,
                        e.message
                    )
                    when (e.error) {
                        STException.STExceptionCode.TAG_NOT_IN_THE_FIELD -> {
                            Toaster.showLong(
                                getResString(
                                    R.string.tag_not_in_the_field,
                                    "tag_not_in_the_field"
                                )
                            )
                        }

                        STException.STExceptionCode.PASSWORD_NEEDED,
                        STException.STExceptionCode.ISO15693_BLOCK_IS_LOCKED,
                        STException.STExceptionCode.ISO15693_BLOCK_PROTECTED,
                        STException.STExceptionCode.WRONG_SECURITY_STATUS -> {
                            Toaster.showLong(
                                getResString(
                                    R.string.area_protected_in_read,
                                    "area_protected_in_read"
                                )
                            )
                        }

                        else -> {
                            Toaster.showLong(
                                getResString(
                                    R.string.Command_failed,
                                    "Command_failed"
                                )
                            )
                        }
                    }
                } catch (e: Exception) {
                    // Any other exception closes the screen on the UI thread. The code after the
                    // catch still runs and finds mBuffer null.
                    runOnUiThread {
                        showWarnToast(
                            getResString(R.string.read_fail, "read_fail")
                        )
                        finish()
                    }
                }
                var nbrOfBytesRead = 0
                // Buffers of 9 bytes or fewer are stored in App.mBuffer but build no list.
                mBuffer?.let { buffer ->
                    App.mBuffer = buffer
                    if (buffer.size > 9) {
                        val productId = getProductId(buffer)
                        // In local-file mode the tag must carry the product ID the file was chosen
                        // for. A mismatch stops here, before the length check below.
                        if (mIsUseLocalJsonFile && mProductID != productId) {
                            Toaster.showLong(getResString(R.string.error_tip3, "error_tip3"))
                            return
                        }
                        mProductID = productId
                        // A header of zeros means the tag holds no configuration, so the screen
                        // closes.
                        if ("00-00-000-00-000" == productId) {
                            Toaster.showLong(
                                getResString(
                                    R.string.the_configuration_file_is_empty,
                                    "the_configuration_file_is_empty"
                                )
                            )
                            finish()
                            return
                        } else {
                            runOnUiThread {
                                if (parentBean != null) {
                                    LogUtils.e("aaaaaaaaaaaaaaaaaaaaaaaaaaa")
                                    setList()
                                } else {
                                    LogUtils.e("aaaaaaaaaaaaaaaaaaaaaaaaaaa111111111111")
                                    getDownJson(mProductID)
                                }
                            }
                        }
                    }
                    nbrOfBytesRead = mBuffer!!.size
                }
                // A failed read leaves nbrOfBytesRead at 0, so a 256-byte tag that could not be
                // read reports 0.
                if (nbrOfBytesRead != mNumberOfBytes) {
                    runOnUiThread {
                        Toaster.showLong(
                            getResString(
                                R.string.error_during_read_operation,
                                "error_during_read_operation",
                                nbrOfBytesRead
                            )
                        )
                    }
                }
            }

            is Type2Tag -> {}
            is Type4Tag -> {}
        }
    }

    /**
     * Looks for "<productId>.json" among local files first, and shows a non-empty match at once.
     * Otherwise the request goes to one of two server URLs, chosen by the saved
     * "server_current_type" setting (1 when unset), and nfcProductGetDownJson continues from
     * there.
     */
    private fun getDownJson(productId: String) {
        LogUtils.e("DownJson", "---getDownJson----$productId")
        // jsonName now holds a file name with the extension, not the bare product ID it holds in
        // local-file mode.
        jsonName = String.format("%s.json", productId)

        val file = getFile(jsonName)
        if (file != null) {

            if (file.exists() && file.length() > 0) {
                showData(file)
                LogUtils.e(
                    "NFCDataActivity",
                    "---文件存在----$jsonName"
                )
                return
            } else {
                // A zero-length match is removed so that the download below can replace it.
                file.delete()
            }
        }

        val url =
            if (SPUtils.getInstance().getInt(
                    "server_current_type",
                    1
                ) == 1
            ) {
                String.format(
                    "http://files.example?mod=io&op=api&type=ffile&sid=f-124&gid=85&filename=%s&token=TOKEN_PLACEHOLDER",
                    jsonName
                )
            } else {
                String.format(
                    "http://files.example?mod=io&op=api&type=ffile&sid=f-&gid=86&filename=%s&token=TOKEN_PLACEHOLDER",
                    jsonName
                )
            }
        LogUtils.e("---url", url)
        lifecycleScope.launch {
            nfcProductGetDownJson(url, this@NFCProductActivity, jsonName, productId)
        }
    }

    /**
     * Shows a download progress dialog and passes it, with the target name and URL, to
     * nfcProductDownJsonFile in lifecycleScope.
     */
    internal fun downJsonFile(context: Context, jsonName: String, downUrl: String) {
        Log.e("downJsonFile", "---下载文件链接---- $downUrl")
        val downFileDialog = DownFileDialog(this)
        downFileDialog.setPopupGravity(Gravity.CENTER)
        downFileDialog.showPopupWindow()
        lifecycleScope.launch {
            nfcProductDownJsonFile(
                context,
                jsonName,
                downUrl,
                downFileDialog,
                this@NFCProductActivity
            )
        }
    }


    /**
     * Returns the first file whose name contains name, searching the "export-json" folder of the
     * app's external files and then the top of that directory. The match is by substring and
     * listFiles gives no set order, so when several files match, which one is returned is not
     * fixed.
     */
    internal fun getFile(name: String): File? {
        val files = getExternalFilesDir("export-json")?.listFiles()
        if (!files.isNullOrEmpty()) {
            files.forEach {
                val fileName = it.name
                if (fileName.contains(name)) {
                    return it
                }
            }
        }
        val files2 = getExternalFilesDir("")?.listFiles()
        if (!files2.isNullOrEmpty()) {
            files2.forEach {
                val fileName = it.name
                if (fileName.contains(name)) {
                    return it
                }
            }
        }
        return null
    }

    /**
     * The file text is Base64. It is decoded, then decrypted with DesUtil under a fixed key into
     * JSON for a PowerBean, after which setList builds the list. An empty file gives a toast. Any
     * decoding, decryption or parsing failure is only logged and leaves the list as it was.
     */
    internal fun showData(file: File) {
        //读取本地文件中的json文件内容存为String类型
        val jsonStr: String? = GetJsonDataUtil.getLocalJson(file)
        if (jsonStr.isNullOrEmpty()) {
            Toaster.showLong(
                getResString(
                    R.string.the_configuration_file_is_empty,
                    "the_configuration_file_is_empty"
                )
            )
            return
        }
        try {
            val decode =
                Base64.decode(jsonStr, Base64.DEFAULT)
            val result = DesUtil.desDncrypt(
                decode,
                "CHANGEME".toByteArray(StandardCharsets.UTF_8)
            )
            if (!TextUtils.isEmpty(result)) {
                parentBean = GsonUtil.fromJson(
                    result,
                    PowerBean::class.java
                )
                setList()
            }
        } catch (e: Exception) {
            Log.e("NFCDataActivity", "showData Exception " + e.message)
        }
    }


    private fun setList() {
        // Without SupportPages there is nothing to show.
        if (parentBean?.SupportPages == null) return

        // Everything below touches views and adapter data, so it runs on the UI thread, including
        // setViewList at the end.
        runOnUiThread {
            mFunctionList.clear()
            // First pass: keeps the three shown functions and reads the register table into
            // mLocalFunMap from the entry whose name contains "功能注册表".
            parentBean!!.SupportPages.forEach { itemBean ->
                if (mFunIdList.contains(itemBean.FunctionId)) {
                    mFunctionList.add(itemBean)
                }
                // With mIsReadBuffer, the shared buffer from an earlier read takes the place of
                // this activity's own.
                if (mIsReadBuffer && App.mBuffer != null) {
                    mBuffer = App.mBuffer
                }
                if (mBuffer != null && !TextUtils.isEmpty(itemBean.FunctionName)) {
                    if (itemBean.FunctionName.contains("功能注册表")) {
                        // Same table layout as setFunAddress: loopCount + 1 entries of 4 bytes
                        // from byte 16, with a buffer longer than 16 + FunctionSize.
                        val loopCount = itemBean.FunctionSize / 4 - 1
                        val startIndex = 16
                        if (mBuffer!!.size > startIndex + itemBean.FunctionSize) {
                            if (loopCount > 0) {
                                if (loopCount >= 0) {
                                    run {
                                        var i = 0
                                        while (true) {
                                            // highIndex points at the ID's high byte. For i = 1 it
                                            // is 21, so the ID comes from bytes 21 and 20 and the
                                            // address from bytes 23 and 22. Only IDs in mFunIdList
                                            // are stored.
                                            val startByteIndex = i * 4
                                            val highIndex = startIndex + 1 + startByteIndex
                                            val funcIdHigh =
                                                Helper.convertByteToHexString(mBuffer!![highIndex])
                                            val funcIdLowValue =
                                                Helper.convertByteToHexString(mBuffer!![highIndex - 1])
                                            val funcIdValue =
                                                funcIdHigh + funcIdLowValue
                                            val funcId = funcIdValue.toInt(16)
                                            if (mFunIdList.contains(funcId)) {
                                                val startHigh =
                                                    Helper.convertByteToHexString(mBuffer!![highIndex + 2])
                                                val startLowValue =
                                                    Helper.convertByteToHexString(mBuffer!![highIndex + 1])
                                                val startAddressValue =
                                                    startHigh + startLowValue
                                                val startAddress =
                                                    startAddressValue.toInt(16)
                                                mLocalFunMap[funcId] = startAddress
                                                LogUtils.e(
                                                    aTAG,
                                                    "Id:$funcIdValue $funcId  address:$startAddressValue $startAddress",
                                                    itemBean.FunctionName,
                                                )
                                            }
                                            if (i == loopCount) {
                                                break
                                            }
                                            i++
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }

            //==========先查出所有的后，再遍历======================================
            //先遍历功能，对比功能特征值对应的功能地址
            mFunctionList.forEach { itemBean ->
                itemBean.isCanSelect = false
                // Second pass: clears leftover edits, marks a function selectable when any
                // parameter is editable, and assigns addresses from the map.
                itemBean.ParameterItems?.let {
                    for (itemData in it) {
                        if (itemData.IsCanEdited) {
                            itemData.editValue = null
                            itemBean.isCanSelect = true
                        }
                    }
                }
                if (itemBean.FunctionName.contains("设备信息")) {
                    itemBean.noLocal = true
                } else {
                    if (!mLocalFunMap.isEmpty()) {
                        if (mLocalFunMap.containsKey(itemBean.FunctionId)) {
                            itemBean.noLocal = false
                            itemBean.starAddress = mLocalFunMap[itemBean.FunctionId]!!
                        } else {
                            itemBean.noLocal = true
                            LogUtils.e(
                                "不匹配的功能",
                                itemBean.FunctionName,
                                itemBean.FunctionId,
                                mLocalFunMap.toString()
                            )
                            // A shown function missing from a non-empty map gives a toast and
                            // finishes the activity. The loop still completes and setViewList
                            // still runs.
                            val functionName =
                                if (TextUtils.isEmpty(itemBean.Others_FunctionName)) itemBean.FunctionName
                                else itemBean.Others_FunctionName
                            Toaster.showLong(
                                getResString(
                                    R.string.no_fun_tip,
                                    "no_fun_tip",
                                    functionName
                                )
                            )
                            finish()
                        }
                    }
                    if (itemBean.FunctionId == 0X0600) {
                        itemBean.abbreviationName = "DIM"
                    }
                }
                // Values are decoded only when a tag buffer exists; otherwise CurrentValue stays
                // as the file gave it.
                if (App.mBuffer != null) {
                    setItemInfo(itemBean)
                }

                // Same hidden-first-parameter rule as in setFunAddress: "0" becomes "1".
                if (itemBean.FunctionId == 0X0300) {
                    if (itemBean.ParameterItems.size > 0) {
                        val itemData = itemBean.ParameterItems[0]
                        if (!itemData.IsDisplay && "0" == itemData.CurrentValue) {
                            itemData.CurrentValue = "1"
                        }
                    }
                }

                // A name like "Output(OUTP)" gives FunctionName1 "Output" and abbreviation "OUTP".
                // The last character of the second piece is dropped, so a closing bracket is
                // expected there. A piece longer than five characters keeps its first four in
                // upper case, so "Dim(dimmer)" gives "DIMM". Names without "(" get "*".
                val splitName = itemBean.FunctionName.split("(")
                if (splitName.size > 1) {
                    itemBean.FunctionName1 = splitName[0]
                    var abbreviationName = splitName[1].substring(0, splitName[1].length - 1)
                    if (abbreviationName.length > 5) {
                        abbreviationName = abbreviationName.substring(0, 4).uppercase()
                    }
                    itemBean.abbreviationName = abbreviationName
                } else {
                    itemBean.FunctionName1 = itemBean.FunctionName
                    itemBean.abbreviationName = "*"
                }

                // Others_FunctionName is split the same way, but only its first piece is kept.
                if (!TextUtils.isEmpty(itemBean.Others_FunctionName)) {
                    val splitName1 = itemBean.Others_FunctionName.split("(")
                    if (splitName1.size > 1) {
                        itemBean.Other_FunctionName1 = splitName1[0]
                    } else {
                        itemBean.Other_FunctionName1 = itemBean.Others_FunctionName
                    }
                    LogUtils.e(
                        "other_name",
                        itemBean.Other_FunctionName1,
                        itemBean.Others_FunctionName
                    )
                }
            }
            // The list is built only after every function has its address and values.
            setViewList()
        }
    }

    /**
     * Walks the function's parameters in order from starAddress, each taking ParameterSize bytes
     * of App.mBuffer, and turns those bytes into CurrentValue text. Functions named with "设备信息" or
     * marked noLocal are left as they are, and a parameter that would run past the buffer end is
     * skipped. The address still advances for every parameter.
     */
    private fun setItemInfo(powerFunctionBean: PowerFunctionBean) {

        LogUtils.e("-------PowerFunctionBean----")

        var startAddress = powerFunctionBean.starAddress
        val functionId = powerFunctionBean.FunctionId
        //功能下可编辑的特征值
        powerFunctionBean.ParameterItems.forEach {
            val functionName = powerFunctionBean.FunctionName
            if (!functionName.contains("设备信息") && !powerFunctionBean.noLocal) {
                if (App.mBuffer!!.size >= startAddress + it.ParameterSize) {
                    val byteArr =
                        App.mBuffer!!.readByteArrayLE(startAddress, it.ParameterSize)
                    // "字符串" fields are decoded as US-ASCII and only codes 1 to 127 are kept, which
                    // drops zero padding. The three listed names are read in reverse byte order.
                    if ("字符串" == it.ValueType) {
                        when (it.Name) {
                            "灯具颜色", "灯具标识", "光照分布" -> {  //字符串颠倒
                                val value_str =
                                    String(byteArr.reversedArray(), charset("US-ASCII"))
                                val str = StringBuilder()
                                for (b in value_str) {
                                    if (b.code >= 1 && b.code < 128) { //ASCII码 ：1——127
                                        str.append(b)
                                    }
                                }
                                it.CurrentValue = str.toString()
                            }

                            else -> {
                                val value_str = String(byteArr, charset("US-ASCII"))
                                val str = StringBuilder()
                                for (b in value_str) {
                                    if (b.code >= 1 && b.code < 128) {  //ASCII码 ：1——127
                                        str.append(b)
                                    }
                                }
                                it.CurrentValue = str.toString()
                            }
                        }
                        LogUtils.e(
                            "ads 字符串",
                            it.Name + "  str:" + byteArr.toAsciiString(false) + "  startAddress:" +
                                    startAddress + " size:" + it.ParameterSize,
                            it.CurrentValue
                        )
                    } else {//浮点型
                        // Other fields become a non-negative whole number parsed from the base-16
                        // text of their bytes.
                        val value = byteArr.toHexString(false)
                        val intData = BigInteger(value, 16)

                        // decimalPlaces is Scale times 100, truncated: Scale 0.1 gives 10, 1 gives
                        // 100, and 0.01 gives 1. Multiplying the raw value by it and later
                        // dividing by 100 applies the Scale.
                        var decimalPlaces = 100;  //小数位数
                        val scale: Float = it.Scale
                        decimalPlaces = (decimalPlaces * scale).toInt()
                        val currentValue =
                            intData.toString()
                        if (functionId == 0X1008) {
                            when (it.Offset) {
                                4 -> {
                                    //调光区线设置
                                    App.dimCurveType = intData.toInt()
                                }

                                7 -> //调光档位最小化
                                    App.minLum = currentValue
                                8 -> {
                                    //调光档位最大化
                                    App.maxLum = currentValue
                                }
                            }
                        } else if (functionId == 0X1010 || functionId == 0X1040 || functionId == 0X1060) {
                            when (it.Offset) {
                                4 -> //调光区线设置
                                    if (App.hasTwoBaseParams) {
                                        if (functionId == 0X1040) {
                                            App.dimCurveType2 = currentValue.toInt()
                                        } else {
                                            App.dimCurveType = currentValue.toInt()
                                        }
                                    } else {
                                        App.dimCurveType = currentValue.toInt()
                                    }

                                10 -> if (App.hasTwoBaseParams) {
                                    if (functionId == 0X1040) {
                                        App.minLum2 = currentValue
                                    } else {
                                        App.minLum = currentValue
                                    }
                                } else {
                                    App.minLum = currentValue
                                }

                                11 -> if (App.hasTwoBaseParams) {
                                    if (functionId == 0X1040) {
                                        App.maxLum2 = currentValue
                                    } else {
                                        App.maxLum = currentValue
                                    }
                                } else {
                                    App.maxLum = currentValue
                                }

                                15 -> if (App.hasTwoBaseParams) {
                                    if (functionId == 0X1040) {
                                        App.minTemp2 = currentValue.toInt()
                                    } else {
                                        App.minTemp = currentValue.toInt()
                                    }
                                } else {
                                    App.minTemp = currentValue.toInt()
                                }

                                14 -> if (App.hasTwoBaseParams) {
                                    if (functionId == 0X1040) {
                                        App.maxTemp2 = currentValue.toInt()
                                    } else {
                                        App.maxTemp = currentValue.toInt()
                                    }
                                } else {
                                    App.maxTemp = currentValue.toInt()
                                }
                            }
                        }
                        if ("DALI最小亮度设置" == it.Name) {
                            val currentValue = it.Default.toInt()
                            when (currentValue) {
                                1 -> if (App.hasTwoBaseParams) {
                                    if (functionId == 0X1040) {
                                        App.minLumType2 = 5
                                    } else {
                                        App.minLumType = 5
                                    }
                                } else {
                                    App.minLumType = 5
                                }

                                127 -> if (App.hasTwoBaseParams) {
                                    if (functionId == 0X1040) {
                                        App.minLumType2 = 3
                                    } else {
                                        App.minLumType = 3
                                    }
                                } else {
                                    App.minLumType = 3
                                }

                                110 ->
                                    if (App.hasTwoBaseParams) {
                                        if (functionId == 0X1040) {
                                            App.minLumType2 = 2
                                        } else {
                                            App.minLumType = 2
                                        }
                                    } else {
                                        App.minLumType = 2
                                    }

                                86 ->
                                    if (App.hasTwoBaseParams) {
                                        if (functionId == 0X1040) {
                                            App.minLumType2 = 0
                                        } else {
                                            App.minLumType = 0
                                        }
                                    } else {
                                        App.minLumType = 0
                                    }

                                145 ->
                                    if (App.hasTwoBaseParams) {
                                        if (functionId == 0X1040) {
                                            App.minLumType2 = 4
                                        } else {
                                            App.minLumType = 4
                                        }
                                    } else {
                                        App.minLumType = 4
                                    }
                            }
                        }
                        // Raw values longer than 13 digits with Scale 1 keep their exact digits
                        // instead of passing through a double.
                        if (currentValue.length > 13 && it.Scale == (1).toFloat()) {
                            it.CurrentValue = currentValue
                        } else {
                            // The number of decimals shown follows Scale's text: 0.1 gives one,
                            // 0.01 gives two, and 1.0 gives none, in which case the raw integer
                            // text is kept. For example, raw 235 with Scale 0.1 gives 235 × 10 =
                            // 2350, then 2350 / 100 = 23.5, formatted "23.5" before
                            // Utils.getFloatValue.
                            val temp =
                                intData.multiply(BigInteger.valueOf(decimalPlaces.toLong()))
                                    .toDouble()
                            val dotSize: Int
                            var scaleStr = it.Scale.toString()
                            dotSize = if (!TextUtils.isEmpty(scaleStr)) {
                                val strArr = scaleStr.split("\\.".toRegex())
                                    .dropLastWhile { s -> s.isEmpty() }.toTypedArray()
                                if (strArr.size > 1 && strArr[1] != "0") {
                                    strArr[1].length
                                } else {
                                    0
                                }
                            } else {
                                0
                            }
                            when (dotSize) {
                                2 -> scaleStr = "%.2f"
                                1 -> scaleStr = "%.1f"
                                else -> scaleStr = "%.0f"
                            }
                            if (dotSize == 0) {
                                it.CurrentValue = currentValue
                            } else {
                                var floatTemp = java.lang.String.format(
                                    Locale.CHINA,
                                    scaleStr,
                                    temp / (100)
                                )
                                floatTemp = Utils.getFloatValue(floatTemp)
                                it.CurrentValue = floatTemp
                            }
                        }

                        // "时间" values are seconds shown as whole hours, truncated: 7200 gives "2"
                        // and 5400 gives "1".
                        if ("时间" == it.ValueType) {
                            val floatTemp = java.lang.String.format(
                                Locale.CHINA,
                                "%d",
                                intData.toInt() / 3600
                            )
                            it.CurrentValue = floatTemp
                        }

                        //枚举型和不可编辑下的特征值，依然直接设置当前值
                        if ("枚举" == it.ValueType || !it.IsCanEdited) {
                            // Enum and read-only parameters are formatted again, replacing the
                            // text set above. Time here keeps two decimals and drops ".00": 5400
                            // gives "1.50" and 7200 gives "2".
                            if ("时间" == it.ValueType) {
                                val floatTemp = java.lang.String.format(
                                    Locale.CHINA,
                                    "%.2f",
                                    intData.toFloat() / 3600
                                )
                                it.CurrentValue = floatTemp

                                val split = it.CurrentValue.split(".").toTypedArray()
                                if ("00" == split[1]) {
                                    it.CurrentValue = split[0]
                                }
                            } else {
                                val temp = intData.multiply(
                                    BigInteger.valueOf(decimalPlaces.toLong())
                                )
                                    .toFloat() / (100)
                                val inRange =
                                    (temp >= it.MinValue.toFloat()) && (temp <= it.MaxValue.toFloat())
                                if (!inRange && "枚举" != it.ValueType && it.IsCanEdited) {
                                    //超出范围，设为默认值
                                    it.CurrentValue = it.Default
                                } else {
                                    // Editable enums, and read-only values up to Int.MAX_VALUE,
                                    // take the scaled value with one decimal. For example, raw 2
                                    // with Scale 1 gives 2.0 before Utils.getFloatValue.
                                    if (it.IsCanEdited) {
                                        val floatTemp = java.lang.String.format(
                                            Locale.CHINA,
                                            "%.1f",
                                            temp
                                        )
                                        it.CurrentValue = Utils.getFloatValue(floatTemp)
                                    } else {
                                        // Read-only values above Int.MAX_VALUE use BigInteger
                                        // arithmetic. They stay unchanged for Scale 1; otherwise
                                        // they are multiplied by Scale × 10 and divided by 10, so
                                        // Scale 0.5 turns 5000000000 into 2500000000.
                                        if (intData.compareTo(BigInteger("2147483647")) > 0) {
                                            if (it.Scale == (1).toFloat()) {
                                                it.CurrentValue = currentValue
                                            } else {
                                                it.CurrentValue =
                                                    intData.multiply(BigInteger.valueOf((it.Scale * 10).toInt().toLong()))
                                                        .divide(BigInteger("10")).toString()
                                            }
                                        } else {
                                            val floatTemp = java.lang.String.format(
                                                Locale.CHINA,
                                                "%.1f",
                                                temp
                                            )
                                            it.CurrentValue = Utils.getFloatValue(floatTemp)
                                        }
                                    }
                                }
                            }
                        }
                        if ("有符号数" == it.ValueType) { //有符号数的 32767 = 2^15 -1。-32768 = -2^15
                            // Raw values from 32768 to 65535 are read as negative 16-bit numbers:
                            // 65526 becomes -10, which shows as "-1.0" with Scale 0.1. Larger raw
                            // values give a quotient above 1 and are treated as positive.
                            if (intData.toInt() / 32768 == 1) { //大于 32767 减去65536。即：0b1111 1111 1111 1111
                                val temp = (intData.toInt() - 65536) * it.Scale
                                val floatTemp = java.lang.String.format(
                                    Locale.CHINA,
                                    "%.1f",
                                    temp
                                )
                                it.CurrentValue = Utils.getFloatValue(floatTemp)
                            } else {
                                val temp = intData.multiply(BigInteger.valueOf(decimalPlaces.toLong()))
                                    .toFloat() / (100)
                                val floatTemp = java.lang.String.format(
                                    Locale.CHINA,
                                    "%.1f",
                                    temp
                                )
                                it.CurrentValue = Utils.getFloatValue(floatTemp)
                            }
                        }
                        // A 3-byte date prints byte 2 after a literal "20", then bytes 1 and 0,
                        // joined with hyphens and without zero padding.
                        if ("出厂日期" == it.Name) {
                            if (byteArr.size == 3) {
                                val floatTemp = java.lang.String.format(
                                    Locale.CHINA,
                                    "20%d-%d-%d",
                                    Utils.byteToInt(byteArr[2]),
                                    Utils.byteToInt(byteArr[1]),
                                    Utils.byteToInt(byteArr[0])
                                )
                                it.CurrentValue = floatTemp
                            }
                        }

                    }
                }
            }
            // The address moves on even for skipped parameters, so later fields stay aligned with
            // the layout.
            startAddress += it.ParameterSize
        }
    }


}
