/*
 * Connects to one BLE device by its MAC address and reads a short header to build a product id. It
 * then loads the matching encrypted JSON description, from local storage or by download, and uses
 * the addresses in it to read the device's memory block and show its keys, layout and work-mode
 * parameters in a paged view. Every command is framed as AA 55, a body and a two-byte CRC16, and
 * goes out through sendData; every reply arrives in the notify callback set up by initBle. That
 * callback dispatches on the reply opcode and on the shared fields mSendType and mDoType, so
 * multi-step jobs (key records, 27-byte work-mode slices, 32-byte picture chunks, air-conditioner
 * entries) advance one command per acknowledgement. EventBus messages from other screens start key
 * uploads, air configuration and air reads and writes, and results go back the same way.
 */
package com.dallatro.easysetnew.ui.dali

import android.annotation.SuppressLint
import android.bluetooth.BluetoothGatt
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.text.TextUtils
import android.util.Base64
import android.util.Log
import android.view.Gravity
import android.view.View
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.content.ContextCompat
import androidx.lifecycle.lifecycleScope
import androidx.viewpager2.widget.ViewPager2
import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.BarUtils
import com.blankj.utilcode.util.GsonUtils
import com.blankj.utilcode.util.ImageUtils
import com.blankj.utilcode.util.LogUtils
import com.blankj.utilcode.util.SPUtils
import com.blankj.utilcode.util.SizeUtils
import com.blankj.utilcode.util.ToastUtils
import com.dallatro.easysetnew.App
import com.dallatro.easysetnew.R
import com.dallatro.easysetnew.base.BaseBindingActivity
import com.dallatro.easysetnew.data.Dali2KeyBean
import com.dallatro.easysetnew.data.Dali2KeyChildBean
import com.dallatro.easysetnew.data.DaliCouplingKeyBean
import com.dallatro.easysetnew.data.EventBusAddMessageBean
import com.dallatro.easysetnew.data.EventBusAirBean
import com.dallatro.easysetnew.data.PowerBean
import com.dallatro.easysetnew.data.PowerFunctionBean
import com.dallatro.easysetnew.data.PowerFunctionItemBean
import com.dallatro.easysetnew.databinding.ActivityDali2KeyBinding
import com.dallatro.easysetnew.ui.dali.transform.PageTransformerFactory
import com.dallatro.easysetnew.ui.dialog.AirConfigureDialog
import com.dallatro.easysetnew.ui.dialog.Dali2KeyAddDialog
import com.dallatro.easysetnew.ui.dialog.Dali2KeyBgChangeDialog
import com.dallatro.easysetnew.ui.dialog.Dali2KeyChangeLayoutDialog
import com.dallatro.easysetnew.ui.dialog.Dali2KeyLogoDialog
import com.dallatro.easysetnew.ui.dialog.Dali2KeyMoreActionDialog
import com.dallatro.easysetnew.ui.dialog.DownFileDialog
import com.dallatro.easysetnew.ui.dialog.LoadingDialog
import com.dallatro.easysetnew.ui.dialog.WorkModeDialog
import com.dallatro.easysetnew.ui.web.EasyWebActivity
import com.dallatro.easysetnew.utils.readByteArrayBE
import com.dallatro.easysetnew.utils.readByteArrayLE
import com.dallatro.easysetnew.utils.writeByteArrayBE
import com.dallatro.easysetnew.utils.writeByteArrayLE
import com.dallatro.easysetnew.utils.CrcUtils
import com.dallatro.easysetnew.utils.DesUtil
import com.dallatro.easysetnew.utils.DocumentUriUtils
import com.dallatro.easysetnew.utils.GetJsonDataUtil
import com.dallatro.easysetnew.utils.TimeUtils
import com.dallatro.easysetnew.utils.Utils
import com.dallatro.easysetnew.utils.toHexString
import com.dallatro.easysetnew.utils.fastble.BleManager
import com.dallatro.easysetnew.utils.fastble.callback.BleGattCallback
import com.dallatro.easysetnew.utils.fastble.callback.BleNotifyCallback
import com.dallatro.easysetnew.utils.fastble.callback.BleScanAndConnectCallback
import com.dallatro.easysetnew.utils.fastble.callback.BleWriteCallback
import com.dallatro.easysetnew.utils.fastble.data.BleDevice
import com.dallatro.easysetnew.utils.fastble.exception.BleException
import com.dallatro.easysetnew.utils.fastble.scan.BleScanRuleConfig
import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition
import com.king.camera.scan.CameraScan
import com.st.st25sdk.Helper
import com.zhpan.bannerview.utils.BannerUtils
import java.io.File
import java.math.BigDecimal
import java.math.BigInteger
import java.math.RoundingMode
import java.nio.ByteBuffer
import java.nio.ByteOrder
import java.nio.charset.StandardCharsets
import java.util.ArrayList
import java.util.LinkedHashMap
import java.util.Locale
import java.util.Random
import kotlinx.coroutines.launch
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import rxhttp.wrapper.utils.GsonUtil

/**
 * Two integer fields act as the protocol state. mSendType decides what a read reply (0101) means:
 * 8 for the header, 9 for the air block, and any other value for the full memory block. mDoType
 * decides what a write acknowledgement (0102) or a picture reply triggers next. Replies are
 * matched by these fields, not by a request id, so only one command may be in flight at a time,
 * and each field must be set before its command is sent.
 */
class Dali2KeyActivity : BaseBindingActivity<ActivityDali2KeyBinding>() {
    /**
     * Bitmap chosen for the logo. loadImg fills it from Glide, and showLogo hands it to the logo
     * dialog, decoding from a file path when it is still null.
     */
    var mSelectBtm: Bitmap? = null
    /**
     * Bytes of the current chunked upload: a compressed picture from uploadBgToDev or the JSON
     * text of a key from onMessageEvent. sendAllSizeCMD announces its size, and sendPicCMD sends
     * it in 32-byte slices.
     */
    var mByteArray: ByteArray? = null
    private lateinit var mLoadingDialog: LoadingDialog
    private var mMaxPackCount = 0
    /**
     * Chunk counter shared by two jobs. For picture uploads it is overwritten by each device reply
     * with the index to send next. For work-mode writes, updateBsDataToDev advances it by one per
     * 27-byte slice.
     */
    var mSendIndex = 0
    /**
     * Number of 32-byte chunks, rounded up. A 100-byte payload gives 100 / 32 = 3 full chunks and
     * a remainder of 4 (mRemainderNum), so 4 chunks, the last one 4 bytes long at offset 96.
     */
    var mSendAllNum = 0
    var mRemainderNum = 0
    /**
     * Reconnect attempts made inside sendData. After a third failure it is reset to 0 and a toast
     * is shown instead of another try.
     */
    private var mReConnectCount = 0
    /**
     * Write failures counted by sendData's write callback. Once the count passes 2, a failed frame
     * is no longer resent.
     */
    private var mReSendCount = 0
    private var mFailNotifyNum = 0
    /**
     * Job code read by the reply handler: 2 for a key JSON upload, 101/107/106 for the text-logo
     * chain, 102 for the logo picture, 103 for key records, 104 for the background picture and 105
     * for the layout byte. 108/109 are air configuration started from the menu or from another
     * screen, 110/111 are air entries written by map or by list, 113 is a key picture and 200 is
     * work-mode slices.
     */
    var mDoType = 0
    private var mMacAddress: String? = null
    private var mPage = 0
    private var mCurrentIndex = 0
    /**
     * Starts at 8, so the first notify success reads the 16-byte header from address 0.
     * mReadAllRunnable later sets it to 1 for the full block.
     */
    private var mSendType = 8
    /**
     * Keys per page. With 8, onCreate builds 8 keys per page. With 6 it would build 6, while key
     * positions still step by 8 per page.
     */
    private var mPageSize = 8
    /**
     * Transformer ids passed to PageTransformerFactory. onCreate picks one of the seven at random
     * for the pager.
     */
    private val transforms = intArrayOf(0, 3, 1, 2, 4, 6, 5)
    var mDali2KeyLogoDialog: Dali2KeyLogoDialog? = null
    var mIsPng: Boolean = false
    private var mDali2KeyAddDialog: Dali2KeyAddDialog? = null
    var mDali2KeyBgChangeDialog: Dali2KeyBgChangeDialog? = null

    /**
     * The key slot last tapped, as a page number and an index inside that page. Both start at -1
     * and combine into the absolute key index page * 8 + child, which sendAllSizeCMD puts into the
     * key-picture size frame.
     */
    var mPageChildIndex = -1
    var mSelectPage = -1
    /**
     * Four pages of keys built in onCreate. Each child keeps its absolute position, so device
     * records and Dali2KeyBean data can be matched to it.
     */
    val mList: MutableList<Dali2KeyBean> = ArrayList()
    private val adapter = Dali2KeyAdapter()
    /**
     * Keys waiting to be written. updateDataToDev and the 0102 handler consume it one entry per
     * acknowledgement. The linked map keeps insertion order, so records go out in the order they
     * were added.
     */
    val mSendMap: MutableMap<Int, Dali2KeyChildBean> = LinkedHashMap()
    /**
     * Set when a size frame is sent and cleared by the first size reply. Both branches of that
     * reply handler then send the requested chunk.
     */
    private var mIsSendAllSize = false
    /**
     * Work-mode block built by getBsWriteData and sent in 27-byte slices. It is null when nothing
     * in the page was edited.
     */
    var bsSendBuff: ByteArray? = null
    private var mBleDevice: BleDevice? = null
    /**
     * Collects the payloads of the full-block read. showJsonData or getJsonPID allocates it with
     * capacity mReadAllLen, so the block read depends on a parsed description. While it is null,
     * payloads are only counted.
     */
    private var mReadDataArray: ByteBuffer? = null
    private var mJsonByteBuffer: ByteBuffer? = null
    // 读取的当前总出蓝牙长度
    private var mReadLen = 0

    // 准备读取的总蓝牙长度
    private var mReadAllLen = 0
    /**
     * Starts the full memory read. It resets the buffer position and byte count so a repeated read
     * starts clean, sets mSendType to 1 so replies go into the block buffer, and requests
     * mReadAllLen bytes from address 0. The JSON parsers post it, and onNotifySuccess posts it
     * again after a reconnect while mSendType is still 1.
     */
    private val mReadAllRunnable = Runnable {
        mReadDataArray?.clear()
        mReadLen = 0
        mSendType = 1
        readBleData(0, mReadAllLen)
    }
    /**
     * Device memory addresses taken from the JSON page with FunctionId 65288 (offsets 3, 5, 7 and
     * 9). They stay 0 until a description has been parsed. The logo flag, logo type and logo text
     * sit at mKeySizeStartAddress + 1, + 2 and + 3.
     */
    private var mKeySizeStartAddress = 0
    private var mKeyBsStartAddress = 0
    private var mKeyStartAddress = 0
    private var mAirStartAddress = 0
    /**
     * Value of the item whose name contains 配置号, inside the page whose name contains 设备信息.
     * getJsonPID clears it when it cannot use a file.
     */
    private var mJsonProductId = ""
    /**
     * Opcodes compared with bytes 3 and 4 of each notification, converted to hex text. 0101 and
     * 0102 are the read and write replies. The C8xx and xxC8 values are the picture-size,
     * picture-data and air replies named below.
     */
    private val mOpcodeReadStr = "0101"
    private val mOpcodeWriteStr = "0102"
    private val mOpcodeUpLoadLogoPicSizeStr = "C811"
    private val mOpcodeUpLoadLogoPicStr = "C812"
    private val mOpcodeUpLoadBgPicSizeStr = "C813"
    private val mOpcodeUpLoadBgPicStr = "C814"
    private val mOpcodeUpLoadKeyPicSizeStr = "C81A"
    private val mOpcodeUpLoadKeyPicStr = "C81B"
    private val mOpcodeAirSetStateStr = "20C8"
    private val mOpcodeAirDevListStr = "21C8"
    /**
     * Guard for picture chunks: sendPicCMD sends nothing while it is true. sendAllSizeCMD sets it
     * to false at the start of each upload. The field is public, and setting it back to true makes
     * later size replies send no chunk.
     */
    var mIsStopUpload = true
    /**
     * Header byte 6. Values above 1 turn on mIsShowAir, which is passed to the menu dialog and
     * changes how mReadAllLen is chosen when there is no work-mode page.
     */
    private var mVersion = 1
    private var mIsShowAir = false
    /**
     * Air entries to write, keyed by slot number. Like mSendMap, it is drained one entry per 0102
     * acknowledgement while mDoType is 110.
     */
    private var mSendAirMap: MutableMap<Int, Dali2KeyChildBean> = LinkedHashMap()
    /**
     * Air entries written by list position while mDoType is 111. mSendAirIndex walks through it.
     */
    private val mAirDevList: MutableList<Dali2KeyChildBean> = ArrayList()
    /**
     * True after AirConditionerActivity is launched from here; onResume clears it. An
     * air-configuration failure posts EventBusAirBean type 3 only while it is true.
     */
    private var mIsJumpActivity = false
    /**
     * Air data buffer: 22 bytes per device after a successful 20C8 reply, or 50 bytes for an
     * event-type-4 read.
     */
    private var mAirDevArray: ByteBuffer? = null
    private var mAirDevSize = 0
    /**
     * The four IP parts and the port, joined with commas by configureAir. goAirActivity stores the
     * text under air_ip_key.
     */
    private val mIpArray = StringBuilder()
    /**
     * Key layout read from the byte at mKeySizeStartAddress: 1 when that byte is 01, otherwise 0.
     */
    private var mKeySizeType = 0
    private var isShowWorkMode = false
    /**
     * Work-mode selector as text, "1" or "0". It comes from the first work-mode item, and a value
     * of "0" is passed to Dali2KeyAddDialog as true.
     */
    private var mDaliType: String? = "1"
    /**
     * Work-mode page (FunctionId 4352) from the JSON description. showData fills its items'
     * CurrentValue from the device, and getBsWriteData encodes them back into bytes.
     */
    private var mKeyBsBean: PowerFunctionBean? = null
    private var parentBean: PowerBean? = null
    /**
     * Displayed work-mode items after the first ten, split into 32 groups of 8. It is filled only
     * when exactly 256 such items exist.
     */
    val mKeyList: MutableList<DaliCouplingKeyBean> = ArrayList()

    /**
     * Bytes collected so far for air reads. It is compared with 50 for the type-4 read, or with 22
     * * mAirDevSize for the device list.
     */
    private var mHasReadAirLen = 0
    private var mSendAirIndex = 0
    /**
     * Length of each key's name field. A key record is 1 flag byte, this many name bytes and a
     * 2-byte picture index, so the default 18 gives 21-byte records. The JSON parsers replace it
     * with the ParameterSize of the second item of page 25608.
     */
    private var mKeyNameLen = 18
    /**
     * Key of the map entry being written. It is removed from mSendMap or mSendAirMap when the
     * acknowledgement arrives.
     */
    private var mSendKey = 0


    /**
     * Scanner result handler. Only a non-null result that starts with http opens EasyWebActivity,
     * with the text as the url extra; anything else is only logged.
     */
    private val scanLaunch =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
            if (result.resultCode == RESULT_OK && result.data != null) {
                val data: Intent? = result.data
                // 此处是跳转的result回调方法
                val stringExtra = data?.getStringExtra(CameraScan.SCAN_RESULT)//扫描结果
                if (stringExtra != null) {
                    if (stringExtra.startsWith("http")) {
                        val intent = Intent(this, EasyWebActivity::class.java)
                        intent.putExtra("url", stringExtra)
                        startActivity(intent)

                    }
                }
                LogUtils.e("scan", stringExtra)
            }
        }


    /**
     * Builds the UI and starts the BLE chain. mMacAddress must be read from the intent before
     * initBleInfo, which filters the scan by it and looks it up among connected devices.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        mMacAddress = intent.getStringExtra("mac")
        val name = intent.getStringExtra("name")
        binding.tvTitle.text = name
        BarUtils.setStatusBarColor(this, getColor(R.color.top_color))
        binding.btBack.setOnClickListener {
            finish()
        }

        binding.ivImport.setOnClickListener {
            // Menu actions by code: 1 key layout, 2 QR scan, 3 logo, 4 background, 5 import a JSON
            // description, 6 air conditioner, 7 work mode. mIsShowAir and isShowWorkMode are
            // passed in with the values known so far, from the parsed header and JSON.
            val actionDialog = Dali2KeyMoreActionDialog(this, mIsShowAir, isShowWorkMode)
            actionDialog.setOnClickChangeListener(object :
                Dali2KeyMoreActionDialog.OnClickChangeListener {
                override fun doAction(type: Int) {
                    val context = this@Dali2KeyActivity
                    when (type) {
                        1 -> {
                            val dialog = Dali2KeyChangeLayoutDialog(context, mKeySizeType)
                            dialog.setOnClickListener(object :
                                Dali2KeyChangeLayoutDialog.OnClickListener {
                                override fun onSelect(keySizeType: Int) {
                                    // The layout choice is written as one byte at
                                    // mKeySizeStartAddress with mDoType 105, so the 0102 reply
                                    // only shows a success toast. The pager is refreshed at once,
                                    // without waiting for that reply.
                                    mKeySizeType = keySizeType
                                    adapter.setKeySizeType(keySizeType)
                                    mDoType = 105
                                    val bs = ByteBuffer.allocate(1).order(ByteOrder.LITTLE_ENDIAN)
                                        .put(mKeySizeType.toByte()).array()
                                    writeBleData(mKeySizeStartAddress, bs)
                                    binding.viewpager.refreshData(mList)
                                }
                            })
                            dialog.showPopupWindow()
                        }

                        2 -> {
                            val intent = Intent(context, QRCodeScanActivity::class.java)
                            scanLaunch.launch(intent)
                        }

                        3 -> {
                            mDali2KeyLogoDialog = Dali2KeyLogoDialog(context)
                            mDali2KeyLogoDialog?.setOnClickListener(
                                Dali2KeyLogoClickListener(
                                    activity = context,
                                    this@Dali2KeyActivity
                                )
                            )
                            mDali2KeyLogoDialog?.showPopupWindow()
                        }


                        4 -> {
                            mDali2KeyBgChangeDialog = Dali2KeyBgChangeDialog(context)
                            mDali2KeyBgChangeDialog?.setOnClickUploadListener(
                                Dali2KeyBgUploadClickListener(
                                    activity = context,
                                    this@Dali2KeyActivity
                                )
                            )
                            mDali2KeyBgChangeDialog?.showPopupWindow()
                        }


                        5 -> {
                            val intent = Intent(Intent.ACTION_OPEN_DOCUMENT)
                            intent.addCategory(Intent.CATEGORY_OPENABLE)
                            intent.type = "application/json"
                            // An imported file runs through both parsers. showJsonData and
                            // getJsonPID each compute mReadAllLen and post mReadAllRunnable after
                            // removing any pending one, so only one full read follows.
                            startActivityForResult(intent) { resultCode, data ->
                                if (resultCode == RESULT_OK) {
                                    val readUri = data?.data
                                    if (readUri != null) {
                                        val file = DocumentUriUtils.getFile(context, readUri)
                                        if (file.exists()) {
                                            LogUtils.e("json", file.absolutePath, file.totalSpace)
                                            showJsonData(file)
                                            getJsonPID(file)
                                        }
                                    }
                                }
                            }
                        }

                        6 -> {
                            // When the air_ip_set_key flag is set, the air screen opens directly.
                            // Otherwise the configure dialog collects the address and configureAir
                            // writes it with mDoType 108; that code later makes goAirActivity open
                            // the screen once the device list has arrived.
                            if (SPUtils.getInstance().getBoolean("air_ip_set_key", false)) {
                                mIsJumpActivity = true
                                ActivityUtils.startActivity(AirConditionerActivity::class.java)
                            } else {
                                val emptyDialog =
                                    AirConfigureDialog(this@Dali2KeyActivity, true)
                                emptyDialog.setListener { ip1, ip2, ip3, ip4, port ->
                                    mDoType = 108
                                    configureAir(
                                        ip1,
                                        ip2,
                                        ip3,
                                        ip4,
                                        port
                                    )
                                }
                                emptyDialog.showPopupWindow()
                            }
                        }

                        7 -> {
                            // The dialog edits the object returned by copy(). Only its listener
                            // puts that copy into mKeyBsBean and sets mDaliType. Without a parsed
                            // work-mode page, a toast is shown instead.
                            mKeyBsBean?.let {
                                val copy = it.copy()
                                val emptyDialog =
                                    WorkModeDialog(this@Dali2KeyActivity, copy)
                                emptyDialog.setListener {
                                    mDaliType = it
                                    mKeyBsBean = copy
                                }
                                emptyDialog.showPopupWindow()
                            } ?: kotlin.run {
                                App.instance?.let {
                                    ToastUtils.showLong(
                                        it.getResString(
                                            R.string.get_dev_info_fail,
                                            "get_dev_info_fail"
                                        )
                                    )
                                }
                            }
                        }
                    }
                }
            })
            actionDialog.showPopupWindow(it)
        }

        // Registration is needed for onMessageEvent to receive events, and onDestroy undoes it.
        EventBus.getDefault().register(this)

        binding.tvAdd.setOnClickListener {
            ActivityUtils.startActivity(Dali2KeyAddActivity::class.java)
        }
        // With no pending key records, only the work-mode block is sent, and only when
        // getBsWriteData finds an edited value. With pending records, the keys go first and the
        // 0102 handler moves on to the work-mode block afterwards.
        binding.btUpdate.setOnClickListener {
            if (mSendMap.isEmpty()) {
                bsSendBuff = getBsWriteData()
                bsSendBuff?.let {
                    if (it.isNotEmpty()) {
                        mLoadingDialog.setTip("")
                        mLoadingDialog.showPopupWindow()
                        mSendType = 7
                        mDoType = 200
                        mSendIndex = 0
                        updateBsDataToDev()
                    }
                }
                return@setOnClickListener
            }
            mLoadingDialog.setTip("")
            mLoadingDialog.showPopupWindow()
            updateDataToDev()

        }
        // Each of the four pages gets keys named and positioned page * 8 + i, so page 2, slot 3 is
        // key 19. The name format comes from the view-text table or from the string resource.
        val loadSize = if (mPageSize == 6) 0..5 else 0..7
        repeat(4) { page ->
            val data = Dali2KeyBean()
            val keyList: MutableList<Dali2KeyChildBean> = ArrayList()
            for (i in loadSize) {
                val dali2KeyChildBean = Dali2KeyChildBean()
                dali2KeyChildBean.apply {
                    this.name =
                        String.format(Locale.CHINA, getViewTextOrNull("key_index") ?: getString(R.string.key_index), page * 8 + i)
                    position = page * 8 + i
                }
                keyList.add(dali2KeyChildBean)
            }
            data.keyList = keyList
            mList.add(data)
        }
        // A tapped key opens the add dialog with its absolute index page * 8 + slot; for example,
        // page 1, slot 5 gives 13. mSelectPage and mPageChildIndex are kept for a later
        // key-picture upload.
        adapter.setOnItemListener(object : Dali2KeyAdapter.OnItemListener {
            override fun onClick(page: Int, selectVal: Int, item: Dali2KeyChildBean) {
                mSelectPage = page
                mPageChildIndex = selectVal
                val keyIndex = mSelectPage * 8 + mPageChildIndex
                LogUtils.e("mDaliType", mDaliType)
                mDali2KeyAddDialog = Dali2KeyAddDialog(this@Dali2KeyActivity, item, mDaliType == "0")
                mDali2KeyAddDialog?.setOnClickListener(
                    DaliKeyAddClickListener(
                        keyIndex,
                        this@Dali2KeyActivity,
                        item
                    )
                )
                mDali2KeyAddDialog?.showPopupWindow()
                LogUtils.e(mPage, mPageChildIndex)
            }
        })
        // The pager stays hidden until showData has filled it from the device block.
        binding.viewpager.visibility = View.GONE
        binding.viewpager.apply {
            setAdapter(adapter)
            setCanLoop(false)
            setPageTransformer(PageTransformerFactory.createPageTransformer(transforms[Random().nextInt(7)]))
            setIndicatorMargin(0, 0, 0, SizeUtils.dp2px(180f))
            setIndicatorSliderGap(SizeUtils.dp2px(10f))
            setIndicatorSlideMode(2)
            setIndicatorSliderRadius(SizeUtils.dp2px(3f), SizeUtils.dp2px(5f))
            registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
                override fun onPageSelected(position: Int) {
                    BannerUtils.log("position:$position")
                    mPage = position

                }
            })
            setIndicatorSliderColor(
                ContextCompat.getColor(this@Dali2KeyActivity, R.color.gary_cccccc),
                ContextCompat.getColor(this@Dali2KeyActivity, R.color.blue_87CEFA)
            )
            create(mList)
        }
        // Starts the BLE chain last, once the adapter and pages exist for showData to fill.
        initBleInfo()


    }

    /**
     * Writes only the first entry of mSendMap and then stops. The 0102 acknowledgement removes
     * that key and calls this method again, so the map is sent one record per round trip.
     */
    private fun updateDataToDev() {
        mSendType = 7
        mDoType = 103
        for ((key, value) in this@Dali2KeyActivity.mSendMap) {
            mSendKey = key
            mSendIndex = 0
            val isCom = if (value.isSet) 1 else 0
            // The name buffer starts zeroed, so shorter names are padded with zero bytes. The
            // encoded name must fit in mKeyNameLen bytes.
            val nameArray = ByteBuffer.allocate(mKeyNameLen).order(ByteOrder.LITTLE_ENDIAN)
            value.name?.let {
                nameArray.put(it.toByteArray())
            }
            // Record layout: 1 flag byte (1 when isSet), the name field, then imgIndex as a
            // little-endian short. With mKeyNameLen 18 that is 21 bytes.
            val bs = ByteBuffer.allocate(mKeyNameLen + 3).order(ByteOrder.LITTLE_ENDIAN)
                .put(isCom.toByte())
                .put(nameArray.array())
                .putShort(value.imgIndex.toShort())
                .array()
            // Records are packed back to back by absolute key position. With 21-byte records, key
            // 10 starts at mKeyStartAddress + 210, the same address showData reads it from.
            val currentAddress = mKeyStartAddress + value.position * (mKeyNameLen + 3)
            writeBleData(currentAddress, bs)
            break
        }
    }

    /**
     * Sends one 27-byte slice of bsSendBuff per call, at mKeyBsStartAddress + index * 27. The 0102
     * handler calls it again while mDoType is 200, and a call that finds no bytes left finishes
     * the job.
     */
    private fun updateBsDataToDev() {
        bsSendBuff?.let {
            val length = it.size
            val size = 27
            // Slice size for a 60-byte buffer: index 0 and 1 give 27 bytes, index 2 gives 60 - 54
            // = 6, and index 3 gives 60 - 81 = -21, which ends the job.
            val sendSize =
                if (length >= mSendIndex * size + size) size else (length - mSendIndex * size)
            if (sendSize > 0) {
                val buffer =
                    it.readByteArrayBE(mSendIndex * size, sendSize)
                val currentAddress = mKeyBsStartAddress + mSendIndex * size
                LogUtils.e(
                    "updateBsDataToDev",
                    mSendIndex * size,
                    currentAddress,
                    mSendIndex,
                    buffer.toHexString(true)
                )
                // The index moves forward before the write, so the next acknowledgement sends the
                // following slice.
                mSendIndex++
                writeBleData(currentAddress, buffer)
            } else {
                // Job done. Edited values become CurrentValue for displayed items, so the next
                // getBsWriteData call sees no change, and the grouped key list is rebuilt the same
                // way showWorkModeData builds it.
                mKeyBsBean?.let {
                    it.ParameterItems?.let { items ->
                        items.forEach {
                            if (it.IsDisplay) {
                                if (!TextUtils.isEmpty(it.editValue) && it.editValue != it.CurrentValue) {
                                    it.CurrentValue = it.editValue
                                }

                            }
                        }
                        mKeyList.clear()
                        val tempList: MutableList<PowerFunctionItemBean> = ArrayList()
                        for ((i, item) in it.ParameterItems.withIndex()) {
                            // Displayed items from index 10 on are collected. Only exactly 256 of
                            // them are split into 32 groups of 8; otherwise mKeyList stays empty.
                            if (i > 9) {
                                if (item.IsDisplay) {
                                    tempList.add(item)
                                }
                            }
                        }
                        if (tempList.size == 256) {
                            for (i in 0..31) {
                                val daliCouplingKeyBean = DaliCouplingKeyBean()
                                daliCouplingKeyBean.ParameterItems = ArrayList()
                                for (j in 0..7) {
                                    daliCouplingKeyBean.ParameterItems.add(tempList[i * 8 + j])
                                }
                                mKeyList.add(daliCouplingKeyBean)
                            }
                        }
                    }
                }
                mLoadingDialog.dismiss()
                showSuccessToast(getViewTextOrNull("update_success") ?: getString(R.string.update_success))
            }
        }
    }

    /**
     * Shows the connecting dialog, which later callbacks update or dismiss, then either reuses an
     * existing connection or scans. The scan rule limits the scan to mMacAddress, connects with
     * autoConnect and gives up after 8 seconds.
     */
    private fun initBleInfo() {
        mLoadingDialog = LoadingDialog(
            this,
            getViewTextOrNull("ble_connecting") ?: getString(R.string.ble_connecting),
            true
        )
        mLoadingDialog.showPopupWindow()
        if (!TextUtils.isEmpty(mMacAddress)) {
            val scanRuleConfig = BleScanRuleConfig.Builder()
                .setDeviceMac(mMacAddress)  // 只扫描指定的mac的设备
                .setAutoConnect(true)      // 连接时的autoConnect参数
                .setScanTimeOut(8_000)              // 扫描超时时间
                .build()
            BleManager.getInstance().initScanRule(scanRuleConfig)
        }
        // When the device is already connected, the matching entry from the connected list becomes
        // mBleDevice before notifications are set up.
        if (BleManager.getInstance().isConnected(mMacAddress)) {
            BleManager.getInstance().allConnectedDevice?.let {
                if (it.isNotEmpty()) {
                    for (bleDevice in it) {
                        if (bleDevice.mac == mMacAddress) {
                            mBleDevice = bleDevice
                            break
                        }
                    }
                }
            }
            initBle()
        } else {
            connectBle()
        }

    }

    /**
     * Scans for the configured MAC and connects, with the library allowed two reconnect attempts.
     * Success stores the device and sets up notifications through initBle.
     */
    private fun connectBle() {
        BleManager.getInstance().setReConnectCount(2)
        BleManager.getInstance()
            .scanAndConnect(object : BleScanAndConnectCallback() {
                override fun onScanFinished(scanResult: BleDevice?) {
                    // A null result means no matching device was found. The dialog is closed and
                    // an error is shown, but the screen stays open.
                    scanResult ?: also {
                        if (mLoadingDialog.isShowing) {
                            mLoadingDialog.dismiss()
                        }
                        showErrorToast(getViewTextOrNull("no_found_dev") ?: getString(R.string.no_found_dev))
                    }
                }

                override fun onStartConnect() {

                }

                override fun onConnectFail(bleDevice: BleDevice?, exception: BleException?) {
                    // A connection failure is reported one second later and closes the screen, but
                    // only if the loading dialog is still showing at that moment.
                    binding.root.postDelayed({
                        if (mLoadingDialog.isShowing) {
                            mLoadingDialog.dismiss()
                            showErrorToast(getViewTextOrNull("ble_connect_fail") ?: getString(R.string.ble_connect_fail))
                            finish()
                        }
                    }, 1_000)
                }

                override fun onConnectSuccess(bleDevice: BleDevice?, gatt: BluetoothGatt?, status: Int) {
                    mBleDevice = bleDevice
                    initBle()
                }

                override fun onScanning(bleDevice: BleDevice?) {

                }

                // A disconnect only shows a toast, unless the activity is finishing. Reconnection
                // happens in sendData, on the next send.
                override fun onDisConnected(
                    isActiveDisConnected: Boolean,
                    device: BleDevice?,
                    gatt: BluetoothGatt?,
                    status: Int
                ) {
                    if (!isFinishing) {
                        showErrorToast(getViewTextOrNull("ble_disconnected_tip") ?: getString(R.string.ble_disconnected_tip))
                    }
                }

                override fun onScanStarted(success: Boolean) {

                }

            })
    }

    /**
     * Opens notifications on the same service/characteristic pair used for writes; every reply is
     * handled in onCharacteristicChanged. It runs on the first connect and again after each
     * reconnect in sendData.
     */
    private fun initBle() {
        if (mLoadingDialog.isShowing) {
            mLoadingDialog.setTip(getViewTextOrNull("initializing") ?: getString(R.string.initializing))
        }
        BleManager.getInstance().notify(
            mBleDevice, "0002ffff-0000-1000-8000-00805f9b34fb",
            "0003FFFF-0000-1000-8000-00805F9B34FB",
            object : BleNotifyCallback() {
                override fun onNotifySuccess() {
                    LogUtils.e("-------打开通知成功----------")
                    // After notifications are on, the MTU is raised and the next read depends on
                    // mSendType. A value of 1 repeats the full read after 600 ms, 8 reads the
                    // 16-byte header after 200 ms, and any other value reads nothing.
                    setMtu()
                    App.mBleDevMacAddress = mBleDevice?.mac
                    if (mSendType == 1) {
                        binding.root.postDelayed(mReadAllRunnable, 600)
                    } else if (mSendType == 8) {
                        binding.root.postDelayed({
                            readBleData(0, 16)
                        }, 200)

                    }

                    mFailNotifyNum = 0
                }

                // A notification failure closes the screen only while the loading dialog is
                // showing.
                override fun onNotifyFailure(exception: BleException?) {
                    LogUtils.e("-------打开通知失败----------")
                    mFailNotifyNum++
                    if (mLoadingDialog.isShowing) {
                        mLoadingDialog.dismiss()
                        showErrorToast(getViewTextOrNull("init_fail") ?: getString(R.string.init_fail))
                        finish()
                    }

                }

                // Dispatcher for every reply. The opcode is bytes 3 and 4 as hex text. Payloads
                // start at byte 5 and leave off the last 2 bytes, so a 27-byte notification
                // carries 27 - 7 = 20 payload bytes.
                override fun onCharacteristicChanged(data: ByteArray?) {
                    data?.let {
                        LogUtils.e("onCharacteristicChanged", it.toHexString(true))
                        val opCode =
                            it.toHexString(true).split(" ")
                        // Frames whose spaced hex text has four parts or fewer are ignored.
                        if (opCode.size > 4) {
                            LogUtils.e(
                                "onCharacteristicChanged opCode",
                                it.readByteArrayBE(3, 2)
                                    .toHexString(false),
                                Utils.byteToShort_HL(it.readByteArrayBE(3, 2), 0),
                                mDoType
                            )
                            val op =
                                it.readByteArrayBE(3, 2)
                                    .toHexString(false)
                            // Read reply, routed by mSendType. With 8, the payload is the header:
                            // getProductId turns it into an id, which also sets mVersion, and
                            // getDownJson loads the matching description.
                            if (op == mOpcodeReadStr) {
                                if (mSendType == 8) {
                                    val pBuffer = it.readByteArrayBE(
                                        5,
                                        it.size - 7
                                    )
                                    val productId = getProductId(pBuffer)
                                    LogUtils.e(
                                        "onCharacteristicChanged B1",
                                        pBuffer.toHexString(true),
                                        productId
                                    )
                                    if (mLoadingDialog.isShowing) {
                                        mLoadingDialog.dismiss()
                                    }
                                    getDownJson(productId)
                                } else if (mSendType == 9) {
                                    // Air block read started by an event of type 4. Payloads are
                                    // appended until exactly 50 bytes have arrived, then posted
                                    // back as EventBusAirBean type 1.
                                    val pBuffer = it.readByteArrayBE(
                                        5,
                                        it.size - 7
                                    )
                                    mAirDevArray?.put(pBuffer)
                                    mHasReadAirLen += pBuffer.size
                                    LogUtils.e(
                                        "onCharacteristicChanged B1",
                                        pBuffer.toHexString(true),
                                        mHasReadAirLen,
                                        it.toHexString(true)
                                    )
                                    if (50 == mHasReadAirLen) {
                                        val s = EventBusAirBean()
                                        s.type = 1
                                        s.data = mAirDevArray?.array()
                                        EventBus.getDefault().post(s)
                                        LogUtils.e(
                                            "onCharacteristicChanged 读取完",
                                            mAirDevArray?.array()?.toHexString(true),
                                            mHasReadAirLen,
                                        )
                                    }
                                } else {
                                    // Full block read. Payloads are appended and counted until
                                    // mReadLen equals mReadAllLen; then showData parses the block.
                                    // For example, a 743-byte read arriving as 20-byte payloads
                                    // finishes on the 38th reply, which carries 3 bytes. An empty
                                    // payload shows an error toast and ends handling of that
                                    // reply.
                                    val pBuffer = it.readByteArrayBE(
                                        5,
                                        it.size - 7
                                    )
                                    mReadDataArray?.put(pBuffer)
                                    mReadLen += pBuffer.size
                                    LogUtils.e(
                                        "onCharacteristicChanged B1",
                                        pBuffer.toHexString(true),
                                        mReadLen,
                                        it.toHexString(true)
                                    )
                                    if (pBuffer.isEmpty()) {
                                        ToastUtils.showLong(getViewTextOrNull("error_tip1") ?: getString(R.string.error_tip1))
                                        return
                                    }

                                    if (mReadAllLen == mReadLen) {
                                        showData()
                                        LogUtils.e(
                                            "onCharacteristicChanged 读取完",
                                            pBuffer.toHexString(true),
                                            mReadLen,
                                            mReadAllLen
                                        )
                                    }
                                }
                            } else if (op == mOpcodeWriteStr) {
                                // Write acknowledgement: mDoType says which job the write belonged
                                // to and what comes next.
                                if (mDoType == 101) {
                                    LogUtils.e("setLogoType", mDoType);
                                    // Text-logo chain: after the text write (101), the logo type
                                    // is set to text (107), then the logo is switched on (106),
                                    // and the 106 acknowledgement closes the dialog.
                                    mDoType = 107
                                    setLogoType(true)
                                } else if (mDoType == 103) {
                                    // 更新按键1数据之后继续更新第二个，如果第二个有数据的话
                                    if (mSendMap.containsKey(mSendKey)) {
                                        mSendMap.remove(mSendKey)
                                    }
                                    // When all key records are written, the work-mode block
                                    // follows if anything in it was edited. Otherwise the job ends
                                    // here with a success toast.
                                    if (mSendMap.isEmpty()) {
                                        bsSendBuff = getBsWriteData()
                                        bsSendBuff?.let {
                                            if (it.isNotEmpty()) {
                                                mDoType = 200
                                                updateBsDataToDev()
                                                return
                                            }
                                        }
                                        mLoadingDialog.dismiss()
                                        showSuccessToast(getViewTextOrNull("update_success") ?: getString(R.string.update_success))
                                    } else {
                                        updateDataToDev()
                                    }
                                } else if (mDoType == 105) {
                                    showSuccessToast(getViewTextOrNull("update_success") ?: getString(R.string.update_success))
                                } else if (mDoType == 106) {
                                    mDoType = 0
                                    if (mDali2KeyLogoDialog?.isShowing == true) {
                                        mDali2KeyLogoDialog?.dismiss()
                                    }
                                    showSuccessToast(getViewTextOrNull("update_success") ?: getString(R.string.update_success))
                                } else if (mDoType == 107) {
                                    mDoType = 106
                                    openLogo()
                                } else if (mDoType == 108) {
                                } else if (mDoType == 110) {
                                    if (mSendAirMap.containsKey(mSendKey)) {
                                        mSendAirMap.remove(mSendKey)
                                    }
                                    if (mSendAirMap.isEmpty()) {
                                        showSuccessToast(getViewTextOrNull("update_success") ?: getString(R.string.update_success))
                                    } else {
                                        updateAirDataToDev()
                                    }
                                } else if (mDoType == 111) {
                                    // List-based air writes move to the next index on each
                                    // acknowledgement and end when the index reaches the list
                                    // size.
                                    mSendAirIndex++
                                    if (mSendAirIndex == mAirDevList.size) {
                                        showSuccessToast(getViewTextOrNull("update_success") ?: getString(R.string.update_success))
                                    } else {
                                        updateAirDataToDev()
                                    }
                                } else if (mDoType == 200) {
                                    // Each work-mode acknowledgement sends the next 27-byte slice.
                                    updateBsDataToDev()

                                }
                            } else if ((op == mOpcodeUpLoadLogoPicSizeStr) ||
                                (op == mOpcodeUpLoadBgPicSizeStr) ||
                                (op == mOpcodeUpLoadKeyPicSizeStr)
                            ) {
                                // Size replies for the logo, background or key picture. Bytes 5
                                // and 6 carry the chunk index the device wants next, and that
                                // chunk is sent at once. The progress of the open dialog for the
                                // current job is then updated.
                                val buffer = it.readByteArrayBE(
                                    5,
                                    2
                                )
                                LogUtils.e(
                                    "onCharacteristicChanged opCode",
                                    buffer.toHexString(false),
                                    Utils.byteToShort_HL(buffer, 0)
                                )
                                mSendIndex = Utils.byteToShort_HL(buffer, 0)
                                if (mIsSendAllSize) {
                                    mIsSendAllSize = false
                                    sendPicCMD()
                                } else {
                                    sendPicCMD()
                                }
                                if (mDoType == 102) {
                                    mDali2KeyLogoDialog?.let { dialog ->
                                        if (dialog.isShowing) {
                                            dialog.setProgress(1, mSendAllNum, mSendIndex)
                                        }
                                    }
                                } else if (mDoType == 104) {
                                    mDali2KeyBgChangeDialog?.let { bd ->
                                        if (bd.isShowing) {
                                            bd.setProgress(1, mSendAllNum, mSendIndex)
                                        }
                                    }
                                } else if (mDoType == 113) {
                                    mDali2KeyAddDialog?.let { bd ->
                                        if (bd.isShowing) {
                                            bd.sendToDevProgress(1, mSendAllNum, mSendIndex)
                                        }
                                    }
                                }
                            } else if (op == mOpcodeUpLoadLogoPicStr) {
                                // Logo picture accepted. The logo type is set to picture, and the
                                // logo is switched on 100 ms later. Both writes are acknowledged
                                // while mDoType is still 102, a code the 0102 handler does not act
                                // on.
                                setLogoType(false)
                                binding.root.postDelayed({
                                    openLogo()
                                }, 100)
                                mDali2KeyLogoDialog?.let {
                                    if (it.isShowing) {
                                        it.dismiss()
                                        ToastUtils.showLong(getViewTextOrNull("add_success") ?: getString(R.string.add_success))
                                    }
                                }
                            } else if (op == mOpcodeUpLoadBgPicStr) {
                                mDali2KeyBgChangeDialog?.let {
                                    if (it.isShowing) {
                                        it.dismiss()
                                        ToastUtils.showLong(getViewTextOrNull("add_success") ?: getString(R.string.add_success))
                                    }
                                }
                            } else if (op == mOpcodeUpLoadKeyPicStr) {
                                // Key-picture reply: only the add dialog's progress is updated
                                // here.
                                mDali2KeyAddDialog?.let {
                                    if (it.isShowing) {
                                        it.sendToDevProgress(2, mSendAllNum, mSendIndex)
                                    }
                                }

                            } else if (op == mOpcodeAirSetStateStr) {
                                // Air configuration reply. Byte 5 is the result, and the timeout
                                // timer is stopped. A result of 1 puts the device count in byte 6
                                // and allocates 22 bytes per device for the list that follows; any
                                // other result is a failure.
                                val result = it[5]
                                TimeUtils.builder().stop()
                                if (result.toInt() == 1) {
                                    mAirDevSize = it[6].toInt()
                                    mAirDevArray = ByteBuffer.allocate(22 * mAirDevSize)
                                        .order(ByteOrder.LITTLE_ENDIAN)
                                } else {
                                    // On failure, an air screen opened from here is told through
                                    // EventBusAirBean type 3.
                                    if (mIsJumpActivity) {
                                        val s = EventBusAirBean()
                                        s.type = 3
                                        EventBus.getDefault().post(s)
                                    }
                                    mLoadingDialog.dismiss()
                                    ToastUtils.showLong(getViewTextOrNull("config_fail_ip") ?: getString(R.string.config_fail_ip))
                                }
                            } else if (op == mOpcodeAirDevListStr) {
                                // Device-list frames are appended until 22 * mAirDevSize bytes
                                // have arrived (66 bytes for 3 devices). goAirActivity then hands
                                // the data on.
                                mAirDevArray?.let { array ->
                                    val size = it.size - 7
                                    mHasReadAirLen += size
                                    if (size > 0)
                                        array.put(
                                            it.readByteArrayBE(
                                                5,
                                                size
                                            )
                                        )
                                    if (mHasReadAirLen == 22 * mAirDevSize) {
                                        mLoadingDialog.dismiss()
                                        goAirActivity(array.array())
                                    }
                                }
                            }
                        }
                    }
                }
            })
    }

    /**
     * Asks for an MTU of 100 right after notifications are enabled.
     */
    private fun setMtu() {
        BleManager.getInstance().setMtu(mBleDevice, 100, SetMtuCallback())
    }


    /**
     * Appends one reply's payload (from byte 5, leaving off the last 2 bytes) to mJsonByteBuffer.
     * Frames of 7 bytes or fewer add nothing.
     */
    private fun getJson(data: ByteArray) {
        val size = data.size - 7
        if (size > 0) {
            val buffer = data.readByteArrayBE(5, size)
            LogUtils.e("getJson", buffer.size)
            mJsonByteBuffer?.put(buffer)
        }

    }

    /**
     * Parses the full memory block into UI state: the layout byte, the work-mode parameters from
     * mKeyBsStartAddress on, and one record per key from mKeyStartAddress on; then it shows the
     * pager. All sections come from the same buffer, so every address must come from the parsed
     * description.
     */
    private fun showData() {
        if (this@Dali2KeyActivity.mLoadingDialog.isShowing) {
            this@Dali2KeyActivity.mLoadingDialog.dismiss()
        }
        this@Dali2KeyActivity.mReadDataArray?.array()?.let { it ->
            val size = it.size
            // The layout byte is used only when its address is inside the block and is not 0.
            if (mKeySizeStartAddress in 1..<size) {
                val op = it.readByteArrayBE(mKeySizeStartAddress, 1)
                LogUtils.e("按键布局", op.toHexString(false))
                mKeySizeType = if (op.toHexString(false) == "01") 1 else 0
                adapter.setKeySizeType(mKeySizeType)
            }
            mKeyBsBean?.let { pit ->
                LogUtils.e("工作模式", mKeyBsStartAddress.plus(pit.FunctionSize), size)

                var mKeyBsStartAddressTemp = mKeyBsStartAddress
                // Work-mode items are read only when the whole page fits in the block. Each item
                // takes ParameterSize bytes in JSON order, and the first item sets mDaliType.
                if (mKeyBsStartAddress.plus(pit.FunctionSize) in 1..size) {
                    pit.ParameterItems?.forEachIndexed { i, powerFunctionItemBean ->
                        val buffer =
                            it.readByteArrayLE(
                                mKeyBsStartAddressTemp,
                                powerFunctionItemBean.ParameterSize
                            )
                        if (i == 0) {
                            mDaliType =
                                if (buffer.toHexString(false) == "01") "1" else "0"
                        }
                        LogUtils.e(
                            "ads",
                            "${powerFunctionItemBean.Name}  str:${buffer.toHexString(false)}  " +
                                    "startAddress:$mKeyBsStartAddressTemp " +
                                    "size:${powerFunctionItemBean.ParameterSize} " +
                                    "num:${buffer.toHexString(false).toBigInteger(16)} " +
                                    " new:${Utils.bytes2Int(buffer, 0, powerFunctionItemBean.ParameterSize, true)}"
                        )
                        // Scale is converted to hundredths, so Scale 0.1 gives 10 and Scale 1
                        // gives 100. The raw bytes become a non-negative BigInteger parsed from
                        // their hex text.
                        val scale = (powerFunctionItemBean.Scale * 100).toInt()
                        val realValue2 = buffer.toHexString(false).toBigInteger(16)
                        val realValue = realValue2.toString()
                        // With Scale 1, the raw integer text is kept as it is, however long.
                        if (realValue.length > 13 && powerFunctionItemBean.Scale == 1f) {
                            powerFunctionItemBean.CurrentValue = realValue

                        } else if (powerFunctionItemBean.Scale == 1f) {
                            powerFunctionItemBean.CurrentValue = realValue
                        } else {
                            // Scaled values are raw * hundredths / 100, printed with as many
                            // decimals as the Scale text has. Scale 0.1 with raw 250 gives 2500 /
                            // 100 = "25.0"; Scale 0.01 gives two decimals. Scale 2.0 gives none,
                            // because a fraction part of 0 counts as no decimals.
                            val realValue4 = realValue2.multiply(scale.toBigInteger()).toDouble()
                            val sxs = powerFunctionItemBean.Scale.toString()
                            // 保留小数点后面的位数
                            val decimalBit = if (sxs.isNotEmpty()) {
                                val split = sxs.split(Regex("\\.")).dropLastWhile { it.isEmpty() }
                                val sxNum = split.toTypedArray()
                                if (sxNum.size > 1 && "0" != sxNum[1]) {
                                    sxNum[1].length
                                } else 0
                            } else 0
                            val strFormat = if (decimalBit == 1) {
                                "%.1f"
                            } else if (decimalBit == 2) {
                                "%.2f"
                            } else {
                                "%.0f"
                            }

                            val tempValue = String.format(
                                Locale.CHINA,
                                strFormat,
                                realValue4 / 100
                            )
                            powerFunctionItemBean.CurrentValue =
                                Utils.getFloatValue(tempValue)
                        }
                        // 时间
                        if ("时间" == powerFunctionItemBean.ValueType) {
                            // Values of type 时间 are stored in seconds and shown as whole hours;
                            // 7200 gives "2".
                            val tempValue = String.format(
                                Locale.CHINA,
                                "%d",
                                (realValue2.toInt() / 3600)
                            )
                            powerFunctionItemBean.CurrentValue = tempValue
                        }
                        if ("枚举" == powerFunctionItemBean.ValueType || !powerFunctionItemBean.IsCanEdited) {
                            // 时间
                            if ("时间" == powerFunctionItemBean.ValueType) {
                                // For enum or read-only time values, the hours keep two decimals
                                // and a bare ".00" is dropped: 5400 gives "1.50", 7200 gives "2".
                                val tempValue = String.format(
                                    Locale.CHINA,
                                    "%.2f",
                                    (realValue2.toFloat() / 3600)
                                )
                                powerFunctionItemBean.CurrentValue = tempValue
                                if (powerFunctionItemBean.CurrentValue.endsWith(".00")) {
                                    powerFunctionItemBean.CurrentValue = powerFunctionItemBean.CurrentValue.removeSuffix(".00")
                                }
                            } else {
                                // Other enum or read-only values use raw * Scale with one decimal.
                                // Read-only values above Int.MAX_VALUE are instead scaled as
                                // BigInteger raw * (Scale * 10) / 10, with integer division.
                                val realValue5 =
                                    realValue2.multiply(scale.toBigInteger()).toFloat() / 100
                                if ((realValue5 < powerFunctionItemBean.MinValue.toFloat() || realValue5 > powerFunctionItemBean.MaxValue.toFloat())
                                    && "枚举" != powerFunctionItemBean.ValueType && powerFunctionItemBean.IsCanEdited
                                ) {
                                    powerFunctionItemBean.CurrentValue =
                                        powerFunctionItemBean.Default
                                } else if (powerFunctionItemBean.IsCanEdited) {
                                    val tempValue = String.format(
                                        Locale.CHINA,
                                        "%.1f",
                                        realValue5
                                    )
                                    powerFunctionItemBean.CurrentValue =
                                        Utils.getFloatValue(tempValue)
                                } else if (realValue2 > "2147483647".toBigInteger()) {
                                    powerFunctionItemBean.CurrentValue =
                                        realValue2.multiply((powerFunctionItemBean.Scale * 10).toInt().toBigInteger()).divide("10".toBigInteger()).toString()
                                } else {
                                    val tempValue = String.format(
                                        Locale.CHINA,
                                        "%.1f",
                                        realValue5
                                    )
                                    powerFunctionItemBean.CurrentValue =
                                        Utils.getFloatValue(tempValue)
                                }
                            }
                        }
                        // 有符号数 values are 16-bit two's complement. A raw value from 32768 to 65535
                        // has 65536 * Scale subtracted, so raw 65526 with Scale 1 gives -10.0.
                        if ("有符号数" == powerFunctionItemBean.ValueType) {
                            val realValue5 =
                                realValue2.multiply(scale.toBigInteger()).toFloat() / 100
                            if (realValue2.toInt() / 32768 == 1) {
                                val tempValue = String.format(
                                    Locale.CHINA,
                                    "%.1f",
                                    realValue5 - 65536f * scale / 100
                                )
                                powerFunctionItemBean.CurrentValue =
                                    Utils.getFloatValue(tempValue)
                            } else {
                                val tempValue = String.format(
                                    Locale.CHINA,
                                    "%.1f",
                                    realValue5
                                )
                                powerFunctionItemBean.CurrentValue =
                                    Utils.getFloatValue(tempValue)
                            }
                        }
                        // The item named 出厂日期 is shown only when it is exactly 3 bytes long: "20"
                        // followed by bytes 2, 1 and 0 as decimal numbers joined by dashes.
                        if ("出厂日期" == powerFunctionItemBean.Name) {
                            if (buffer.size == 3) {
                                val tempValue = String.format(
                                    Locale.CHINA,
                                    "20%d-%d-%d",
                                    Utils.byteToInt(buffer[2]),
                                    Utils.byteToInt(buffer[1]),
                                    Utils.byteToInt(buffer[0])
                                )
                                powerFunctionItemBean.CurrentValue = tempValue
                            }
                        }
                        // Items are packed back to back, so the next item starts ParameterSize
                        // bytes later.
                        mKeyBsStartAddressTemp += powerFunctionItemBean.ParameterSize
                    }

                }
            }


            // Key records: page i, slot j is read at mKeyStartAddress + (i * 8 + j) * (mKeyNameLen
            // + 3), the same address updateDataToDev writes to.
            var mKeyStartAddressTemp = mKeyStartAddress
            val keySize = mList.size - 1
            if (keySize >= 0) {
                for (i in 0..keySize) {
                    val bean = mList[i]
                    val childKeySize = bean.keyList.size - 1
                    if (childKeySize >= 0) {
                        for (j in 0..childKeySize) {
                            val childBean = bean.keyList[j]
                            val currentAddress =
                                mKeyStartAddressTemp + (i * 8 + j) * (mKeyNameLen + 3)
                            // The first byte of a record is the flag, and only 01 marks the key as
                            // set.
                            val isCom = it.readByteArrayBE(currentAddress, 1)
                            childBean.isSet = isCom.toHexString(false) == "01"
                            var name = it.readByteArrayBE(
                                currentAddress + 1,
                                mKeyNameLen
                            )     // 按非零字节数截取名字
                            // idx counts the parts of the name's spaced hex text that are not 00,
                            // wherever they sit. The name is cut to its first idx - 1 bytes when
                            // that is shorter than the field.
                            var str = name.toHexString(true)
                            var idx = 0
                            for (s in str.split(" ")) {
                                if (s != "00") {
                                    idx++
                                }
                            }

                            if (idx - 1 < name.size) {
                                name = name.readByteArrayBE(0, idx - 1)
                            }
                            // The 2-byte picture index is read with readByteArrayLE and parsed
                            // from its hex text. Text starting with FF marks a custom picture
                            // whose number is the low byte: FF03 gives 65283 - 65280 = 3. The
                            // picture path is then looked up in userMMKV under a key built from
                            // the MAC and that number.
                            val tx = it.readByteArrayLE(
                                currentAddress + 1 + mKeyNameLen, 2
                            )
                            childBean.name = String(name)
                            val substring = tx.toHexString(false)
                            childBean.imgIndex = Integer.parseInt(substring, 16)
                            if (substring.startsWith("FF")) {
                                childBean.isCustomPic = true
                                mBleDevice?.let { bleDevice ->
                                    LogUtils.e(
                                        "decodeString",
                                        String.format(
                                            Locale.CHINA,
                                            "PANEL_KEY_CUSTOM_PIC_KEY_%s_%d",
                                            bleDevice.mac,
                                            (childBean.imgIndex - 255 * 256)
                                        )
                                    )
                                    childBean.picUrl = App.instance?.userMMKV?.decodeString(
                                        String.format(
                                            Locale.CHINA,
                                            "PANEL_KEY_CUSTOM_PIC_KEY_%s_%d",
                                            bleDevice.mac,
                                            (childBean.imgIndex - 255 * 256)
                                        )
                                    )
                                }
                            } else {
                                childBean.isCustomPic = false
                            }
                            LogUtils.e(
                                childBean.name,
                                childBean.isSet,
                                childBean.imgIndex,
                                tx.toHexString(false),
                                isCom.toHexString(false),
                                currentAddress + 1 + mKeyNameLen,
                                mKeyNameLen
                            )
                            if (j == childKeySize) {
                                break
                            }
                        }
                    }
                }
            }
        }
        // The pager is refreshed and made visible even when the block buffer is null.
        binding.viewpager.refreshData(mList)
        binding.viewpager.visibility = View.VISIBLE

    }

    /**
     * Applies a Dali2KeyBean. A text logo takes precedence over a Base64 picture logo, and each
     * key in its list replaces the pager key with the same position, found by scanning every page.
     */
    private fun showData(data: Dali2KeyBean) {
        val logoTx = data.logoTx
        val logoImg = data.logoImg
        val keyList = data.keyList
        if (!TextUtils.isEmpty(logoTx)) {
            binding.tvLogoTx.visibility = View.VISIBLE
            binding.ivLogo.visibility = View.GONE
            binding.tvLogoTx.text = logoTx
        } else if (!TextUtils.isEmpty(logoImg)) {
            // A logo picture that fails to decode leaves the current logo views unchanged.
            val bitmap = ImageUtils.bytes2Bitmap(
                Base64.decode(
                    logoImg, Base64.DEFAULT
                )
            )
            bitmap?.let {
                binding.tvLogoTx.visibility = View.GONE
                binding.ivLogo.visibility = View.VISIBLE
                binding.ivLogo.setImageBitmap(it)
            }
        }
        keyList?.let {
            if (it.size > 0) {
                val keySize = mList.size - 1
                it.forEach { kb ->
                    if (keySize >= 0) {
                        for (i in 0..keySize) {
                            val bean = mList[i]
                            val bKeySize = bean.keyList.size - 1
                            if (bKeySize >= 0) {
                                for (j in 0..bKeySize) {
                                    if (bean.keyList[j].position == kb.position) {
                                        bean.keyList[j] = kb
                                        break
                                    }
                                }
                            }
                        }
                    }
                }

                binding.viewpager.refreshData(mList)
            }

        }
    }


    /**
     * EventBus entry point, run on the main thread. Type 1 uploads a key as JSON, 3 configures the
     * air address, 4 reads 50 bytes of air data and 5 writes air entries; type 2 does nothing.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: EventBusAddMessageBean) {
        if (event.type == 1) {
            event.dali2KeyChildBean?.let {
                mSendIndex = 0
                LogUtils.e(GsonUtils.toJson(it))
                // The key is sent as its JSON text in 32-byte chunks with mDoType 2. That code
                // takes the non-logo branches of sendAllSizeCMD and sendPicCMD, opcodes C813 and
                // C814.
                mByteArray = GsonUtils.toJson(it).toByteArray()
                mByteArray?.let { array ->
                    val t = array.size / 32
                    mRemainderNum = array.size % 32
                    mSendAllNum = if (mRemainderNum > 0) {
                        t + 1
                    } else {
                        t
                    }
                    mDoType = 2
                    sendAllSizeCMD()
                }
            }
        } else if (event.type == 2) {

        } else if (event.type == 3) {
            // mDoType 109 makes goAirActivity post the device list back instead of opening a new
            // screen.
            event.eventBusAirBean?.let {
                mDoType = 109
                configureAir(
                    it.ip,
                    it.ip1,
                    it.ip2,
                    it.ip3,
                    it.port
                )
            }
        } else if (event.type == 4) {
            // mSendType 9 routes the next read reply into the 50-byte air buffer instead of the
            // full block.
            mSendType = 9
            mHasReadAirLen = 0
            mAirDevArray = ByteBuffer.allocate(50).order(ByteOrder.LITTLE_ENDIAN)
            readBleData(mAirStartAddress, 50)
        } else if (event.type == 5) {
            // A map is written entry by entry with mDoType 110. Without a map, a list is written
            // by index with mDoType 111. Each job starts with one write and continues on
            // acknowledgements.
            event.sendMap?.let {
                mSendAirMap = it
                mSendKey = 0
                mSendType = 10
                mDoType = 110
                updateAirDataToDev()
            } ?: kotlin.run {
                event.list?.let {
                    mAirDevList.clear()
                    mAirDevList.addAll(it)
                    mDoType = 111
                    mSendAirIndex = 0
                    updateAirDataToDev()
                }
            }
        }
    }

    /**
     * 发送图片总大小
     */
    fun sendAllSizeCMD() {
        // Announces the total size of mByteArray before its chunks. Key pictures (113) use an
        // 11-byte body with FF and the key index. Other jobs use a 9-byte body with opcode C811
        // for the logo (102) or C813 otherwise. The size is a little-endian int, so 1000 bytes
        // gives E8 03 00 00.
        mByteArray?.let {
            if (mDoType == 113) {
                val pageIndex = mSelectPage * 8 + mPageChildIndex

                // The first body byte counts what follows the first three bytes: 2 opcode bytes +
                // FF + index + 4 size bytes = 8.
                val buffer = ByteBuffer.allocate(11)
                    .order(ByteOrder.LITTLE_ENDIAN)
                    .put(0x08.toByte())
                    .put(0x02.toByte())
                    .put(0x0D.toByte())
                    .put(0xC8.toByte())
                    .put(0x1A.toByte())
                    .put(0xFF.toByte())
                    .put(pageIndex.toByte())
                    .putInt(it.size)
                val bArray = buffer.array()
                // The CRC16 covers the body only and is sent low byte first, after AA 55 and the
                // body. Every command built in this class uses this same framing.
                val crc16 = CrcUtils.newCrc16(bArray)
                val crcArray = ByteArray(2)
                crcArray[1] = (crc16 shr 8 and 0xFF).toByte()
                crcArray[0] = (crc16 and 0xFF).toByte()
                val buer = ByteBuffer.allocate(bArray.size + 4)
                    .order(ByteOrder.LITTLE_ENDIAN)
                    .put(0xAA.toByte())
                    .put(0x55.toByte())
                    .put(bArray)
                    .put(crcArray)
                val array = buer.array()
                LogUtils.e("sendData:", array.toHexString())
                mIsSendAllSize = true
                mIsStopUpload = false
                sendData(array)
            } else {
                val buffer = ByteBuffer.allocate(9)
                    .order(ByteOrder.LITTLE_ENDIAN)
                    .put(0x06.toByte())
                    .put(0x02.toByte())
                    .put(0x0D.toByte())
                if (mDoType == 102) {
                    buffer.put(0xC8.toByte())
                        .put(0x11.toByte())
                } else {
                    buffer.put(0xC8.toByte())
                        .put(0x13.toByte())
                }
                buffer.putInt(it.size)
                val bArray = buffer.array()
                val crc16 = CrcUtils.newCrc16(bArray)
                val crcArray = ByteArray(2)
                crcArray[1] = (crc16 shr 8 and 0xFF).toByte()
                crcArray[0] = (crc16 and 0xFF).toByte()
                val buer = ByteBuffer.allocate(bArray.size + 4)
                    .order(ByteOrder.LITTLE_ENDIAN)
                    .put(0xAA.toByte())
                    .put(0x55.toByte())
                    .put(bArray)
                    .put(crcArray)
                val array = buer.array()
                LogUtils.e("sendData:", array.toHexString())
                mIsSendAllSize = true
                mIsStopUpload = false
                sendData(array)
            }
            mDali2KeyLogoDialog?.let {
                if (it.isShowing) {
                    it.setProgress(1, mSendAllNum, mSendIndex)
                }
            }
        }
    }

    /**
     * 发送图片内容数据
     */
    @SuppressLint("SetTextI18n")
    private fun sendPicCMD() {
        // Sends the chunk the device asked for, at mSendIndex * 32. Every chunk is 32 bytes except
        // the last, which takes mRemainderNum bytes when the size is not a multiple of 32. An
        // index at or past mSendAllNum sends nothing.
        if (mIsStopUpload) {
            return
        }
        if (mSendIndex < mSendAllNum) {
            mByteArray?.let {
                val smallByte = if (mSendIndex == mSendAllNum - 1) {
                    val t = if (mRemainderNum > 0) {
                        subByteArray(it, mSendIndex * 32, mRemainderNum)
                    } else {
                        subByteArray(it, mSendIndex * 32, 32)
                    }
                    t
                } else {
                    subByteArray(it, mSendIndex * 32, 32)
                }
                // Body layout: length byte (chunk + 2 opcode bytes), 02, 0D, then opcode C812 for
                // the logo (102), C81B for a key picture (113) or C814 otherwise, then the chunk.
                // A 32-byte chunk gives a 37-byte body and a 41-byte frame.
                val buffer = ByteBuffer.allocate(3 + smallByte.size + 2)
                    .order(ByteOrder.LITTLE_ENDIAN)
                    .put(smallByte.size.plus(2).toByte())
                    .put(0x02.toByte())
                    .put(0x0D.toByte())
                if (mDoType == 102) {
                    buffer.put(0xC8.toByte())
                        .put(0x12.toByte())
                } else if (mDoType == 113) {

                    buffer.put(0xC8.toByte())
                        .put(0x1B.toByte())
                } else {
                    buffer.put(0xC8.toByte())
                        .put(0x14.toByte())
                }
                buffer.put(smallByte)
                val bArray = buffer.array()
                val crc16 = CrcUtils.newCrc16(bArray)
                val crcArray = ByteArray(2)
                crcArray[1] = (crc16 shr 8 and 0xFF).toByte()
                crcArray[0] = (crc16 and 0xFF).toByte()
                val buer = ByteBuffer.allocate(bArray.size + 4)
                    .order(ByteOrder.LITTLE_ENDIAN)
                    .put(0xAA.toByte())
                    .put(0x55.toByte())
                    .put(bArray)
                    .put(crcArray)
                val array = buer.array()
                LogUtils.e("sendData:", array.toHexString())
                sendData(array)
            }
        }
    }

    /**
     * Sends one frame. When connected, it writes once and resends on failure while mReSendCount
     * stays at 2 or less. When not connected, it reconnects, re-enables notifications through
     * initBle, and sends the same frame 300 ms after the connection succeeds.
     */
    private fun sendData(data: ByteArray) {
        if (BleManager.getInstance().isConnected(mMacAddress)) {
            BleManager.getInstance().write(
                mBleDevice, "0002ffff-0000-1000-8000-00805f9b34fb",
                "0003FFFF-0000-1000-8000-00805F9B34FB",
                data,
                false,
                object : BleWriteCallback() {
                    override fun onWriteSuccess(
                        current: Int,
                        total: Int,
                        justWrite: ByteArray
                    ) {
                        LogUtils.e(("onWriteSuccess"), justWrite)
                        // 一包数据发送完成
                    }

                    // On a write failure, the loading dialog is closed and the logo progress is
                    // set to state 0. The frame is resent while the failure count stays at 2 or
                    // less.
                    override fun onWriteFailure(exception: BleException) {
                        mDali2KeyLogoDialog?.let {
                            if (it.isShowing) {
                                it.setProgress(0, mSendAllNum, mSendIndex)
                            }
                        }
                        if (mLoadingDialog.isShowing) {
                            mLoadingDialog.dismiss()
                        }
                        mReSendCount++
                        if (mReSendCount > 2) {
                            ToastUtils.showLong(
                                getViewTextOrNull("ble_write_fail_tip") ?: getString(R.string.ble_write_fail_tip)
                            )
                        } else {
                            sendData(data)
                        }
                        LogUtils.e(("onWriteFailure"), exception.toString())
                    }
                })
        } else {
            // Reconnect path: the connect callback handles retries, calling sendData again up to
            // two times before giving up and resetting the count.
            BleManager.getInstance().connect(mBleDevice, object : BleGattCallback() {
                override fun onStartConnect() {
                    if (!mLoadingDialog.isShowing) {
                        mLoadingDialog = LoadingDialog(
                            this@Dali2KeyActivity,
                            getViewTextOrNull("ble_reconnecting") ?: getString(R.string.ble_reconnecting),
                            true
                        )
                        mLoadingDialog.showPopupWindow()
                    }
                }

                @SuppressLint("SetTextI18n")
                override fun onConnectFail(bleDevice: BleDevice?, exception: BleException?) {
                    mReConnectCount++
                    if (mReConnectCount > 2) {
                        mReConnectCount = 0
                        if (mLoadingDialog.isShowing) {
                            mLoadingDialog.dismiss()
                        }
                        ToastUtils.showLong(getViewTextOrNull("ble_reconnect_fail") ?: getString(R.string.ble_reconnect_fail))
                    } else {
                        sendData(data)
                    }
                }

                @SuppressLint("SetTextI18n")
                override fun onConnectSuccess(
                    bleDevice: BleDevice?,
                    gatt: BluetoothGatt,
                    status: Int
                ) {
                    if (mLoadingDialog.isShowing) {
                        mLoadingDialog.dismiss()
                        ToastUtils.showLong(getViewTextOrNull("ble_connect_success") ?: getString(R.string.ble_connect_success))
                    }
                    mReConnectCount = 0
                    LogUtils.e("重连：连接成功", true)
                    // initBle also starts a read when mSendType is 1 or 8. A reconnect during
                    // those reads therefore repeats them, in addition to resending this frame.
                    initBle()
                    binding.root.postDelayed({
                        sendData(data)
                    }, 300)
                }

                override fun onDisConnected(
                    isActiveDisConnected: Boolean,
                    device: BleDevice?,
                    gatt: BluetoothGatt?,
                    status: Int
                ) {
                    LogUtils.e("重连：连接断开", true)
                }

            })
        }
    }

    /**
     * @param isGetNum 获取获取总数
     * @param sendIndex
     */
    private fun sendGetDevListCMD(sendIndex: Int, isGetNum: Boolean) {
        // Builds the device-list request: A5 asks for the total count, and A6 followed by a
        // little-endian 2-byte index asks for one entry. The body is length, 0D, payload, without
        // the 02 byte the other commands carry, and it is framed with AA 55 and the CRC like them.
        val setVal = if (isGetNum) 0xA5.toByte() else 0xA6.toByte()
        if (isGetNum) {
            val buffer = ByteBuffer.allocate(1)
                .order(ByteOrder.LITTLE_ENDIAN)
                .put(setVal).array()
                .let {
                    val tempAr = ByteBuffer.allocate(1 + 1 + it.size)
                        .order(ByteOrder.LITTLE_ENDIAN)
                        .put(it.size.toByte())
                        .put(0x0D.toByte()).put(it).array()
                    val crc16 = CrcUtils.newCrc16(tempAr)
                    val crcArray = ByteArray(2)
                    crcArray[1] = (crc16 shr 8 and 0xFF).toByte()
                    crcArray[0] = (crc16 and 0xFF).toByte()
                    val buer = ByteBuffer.allocate(tempAr.size + 4)
                        .order(ByteOrder.LITTLE_ENDIAN)
                        .put(0xAA.toByte())
                        .put(0x55.toByte())
                        .put(tempAr)
                        .put(crcArray)
                    buer.array()
                }
            LogUtils.e("sendGetDevListCMD 获取总设备数:", buffer.toHexString())
            sendData(buffer)
        } else {
            val buffer = ByteBuffer.allocate(3)
                .order(ByteOrder.LITTLE_ENDIAN)
                .put(setVal)
                .putShort(sendIndex.toShort())
                .array()
                .let {
                    val tempAr = ByteBuffer.allocate(1 + 1 + it.size)
                        .order(ByteOrder.LITTLE_ENDIAN)
                        .put(it.size.toByte())
                        .put(0x0D.toByte()).put(it).array()
                    val crc16 = CrcUtils.newCrc16(tempAr)
                    val crcArray = ByteArray(2)
                    crcArray[1] = (crc16 shr 8 and 0xFF).toByte()
                    crcArray[0] = (crc16 and 0xFF).toByte()
                    val buer = ByteBuffer.allocate(tempAr.size + 4)
                        .order(ByteOrder.LITTLE_ENDIAN)
                        .put(0xAA.toByte())
                        .put(0x55.toByte())
                        .put(tempAr)
                        .put(crcArray)
                    buer.array()
                }
            LogUtils.e("sendGetDevListCMD 获取第几个设备:", buffer.toHexString(), mCurrentIndex)
            sendData(buffer)
        }
    }

    /**
     * Stops the air timer, drops every BLE connection, releases the BLE manager, then unregisters
     * from EventBus before the base class tears down.
     */
    override fun onDestroy() {
        TimeUtils.builder().destroy()
        BleManager.getInstance().disconnectAllDevice()
        BleManager.getInstance().destroy()
        EventBus.getDefault().unregister(this)
        super.onDestroy()
    }

    /**
     * Copies count bytes starting at start; out-of-range arguments make arraycopy throw.
     */
    private fun subByteArray(array: ByteArray, start: Int, count: Int): ByteArray {
        val smallBye = ByteArray(count)
        System.arraycopy(array, start, smallBye, 0, count)
        return smallBye
    }

    /**
     * Builds the product id from a header payload of more than 9 bytes; a shorter one leaves the
     * id empty. Bytes 4-5 and 7-8 are 16-bit values, low byte first. For example, bytes 2 to 8 =
     * 01 02 2C 01 02 05 00 give 01-02-300-02-005. Byte 6 also sets mVersion and mIsShowAir.
     */
    private fun getProductId(mBuffer: ByteArray): String {
        var productId = ""
        if (mBuffer.size > 9) {
            mVersion = Utils.byteToInt(mBuffer[6])
            mIsShowAir = mVersion > 1
            productId = String.format(
                Locale.CHINA,
                "%02d-%02d-%03d-%02d-%03d",
                Utils.byteToInt(mBuffer[2]),
                Utils.byteToInt(mBuffer[3]),
                (Helper.convertByteToHexString(mBuffer[5]) +
                        Helper.convertByteToHexString(mBuffer[4])).toBigInteger(16).toInt(),
                Utils.byteToInt(mBuffer[6]),
                (Helper.convertByteToHexString(mBuffer[8]) +
                        Helper.convertByteToHexString(mBuffer[7])).toBigInteger(16).toInt()
            )
        }
        return productId
    }

    /**
     * Looks for <productId>.json locally first. A non-empty match is parsed at once; an empty one
     * is deleted and downloaded again. The server_current_type setting picks which of the two
     * query forms is used.
     */
    private fun getDownJson(name: String) {
        Log.e("DevLog", "---getDownJson----$name")
        val itemFileName = String.format("%s.json", name)
        val file = getFile(itemFileName)
        if (file != null) {
            if (file.exists() && file.length() > 0) { //文件已经下载过，且文件不为空
                showJsonData(file)
                LogUtils.e("Dali2KeyActivity","---文件存在----$itemFileName")
                return
            }
            file.delete()
        }
        var uri: String
        if (SPUtils.getInstance().getInt("server_current_type", 1) == 1) {
            uri = String.format("http://files.example?mod=io&op=api&type=ffile&sid=f-124&gid=85&filename=%s&token=YOUR_TOKEN",itemFileName)
        } else {
            uri = String.format("http://files.example?mod=io&op=api&type=ffile&sid=f-&gid=86&filename=%s&token=YOUR_TOKEN",itemFileName)
        }
        lifecycleScope.launch {
            downJsonFile(this@Dali2KeyActivity, itemFileName, uri)
        }
    }

    /**
     * Shows a centred download dialog and runs Dali2KeyDownJsonFile in the lifecycle scope, so the
     * work is tied to this activity.
     */
    fun downJsonFile(context: Context, name: String, url: String) {
        LogUtils.e("Dali2KeyActivity downJsonFile","---下载文件链接---- $url")
        // 创建下载对话框实例，显示进度
        val loadingDialog = DownFileDialog(this)
        loadingDialog.popupGravity = Gravity.CENTER
        loadingDialog.showPopupWindow()
        // 启动异步任务来处理文件下载
        lifecycleScope.launch {
            Dali2KeyDownJsonFile(context, name, url, loadingDialog, this@Dali2KeyActivity).start()
        }

    }
    /**
     * 在导出目录和应用目录中查找文件
     */
    fun getFile(fileName: String): File? {
        // Searches the export-json folder first, then the app's external files root, and returns
        // the first file whose name contains fileName. A null folder or no match gives null.
        val dir = getExternalFilesDir("export-json")
        val fileArray = dir?.listFiles()
        if (fileArray != null && fileArray.isNotEmpty()) {
            for (file in fileArray) {
                val fName = file.name
                if (fName.contains(fileName)) {
                    return file
                }
            }
        }
        val dir1 = getExternalFilesDir("")
        val fileArray1 = dir1?.listFiles()
        if (fileArray1 != null && fileArray1.isNotEmpty()) {
            for (file in fileArray1) {
                val fName = file.name
                if (fName.contains(fileName)) {
                    return file
                }
            }
        }
        return null
    }

    /**
     * Decodes the description (Base64, then DES with a fixed key, then Gson into PowerBean), picks
     * addresses and sizes out of known pages, and queues a full memory read sized from them. Any
     * exception is only logged.
     */
    fun showJsonData(file: File) {
        val json =  GetJsonDataUtil.getLocalJson(file)
        if (TextUtils.isEmpty(json)) {
            showErrorToast(getViewTextOrNull("the_configuration_file_is_empty") ?: getString(R.string.the_configuration_file_is_empty))
            return
        }
        try {
            val byData = Base64.decode(json, Base64.DEFAULT)
            val decode =
                DesUtil.desDncrypt(byData, "PLACEHOLDER_KEY".toByteArray(StandardCharsets.UTF_8))
            if (!TextUtils.isEmpty(decode)) {
                parentBean = GsonUtil.fromJson(decode, PowerBean::class.java)
                val supportPages=parentBean?.SupportPages
                if (supportPages == null) {
                    return
                }
                var workModeSize = 0
                var keySize = 0
                // Pages are matched by name or by FunctionId: 设备信息 gives mJsonProductId, 65288 the
                // four start addresses, 25608 the key block size and name length, and 4352 the
                // work-mode page. Pages without a name are skipped.
                for (info in supportPages) {
                    if (!TextUtils.isEmpty(info.FunctionName)) {
                        if (info.FunctionName.contains("设备信息")) {
                            info.ParameterItems?.forEach {
                                if (!TextUtils.isEmpty(it.Name)) {
                                    if (it.Name.contains("配置号")) {
                                        mJsonProductId = it.CurrentValue
                                    }
                                }
                            }
                            continue
                        }
                        if (65288 == info.FunctionId) {
                            info.ParameterItems?.forEach {
                                if (it.Offset == 3) { // 按键布局
                                    mKeySizeStartAddress = it.CurrentValue.toInt()
                                } else if (it.Offset == 5) { // 按钮开始分布
                                    mKeyStartAddress = it.CurrentValue.toInt()
                                } else if (it.Offset == 7) { // 空调
                                    mAirStartAddress = it.CurrentValue.toInt()
                                } else if (it.Offset == 9) { // 工作模式
                                    mKeyBsStartAddress = it.CurrentValue.toInt()
                                }
                            }
                            continue
                        }
                        // keySize is the whole key block's size, and the second item's size
                        // becomes the key-name length used for record strides.
                        if (25608 == info.FunctionId) {
                            keySize = info.FunctionSize
                            if (!info.ParameterItems.isNullOrEmpty()) {
                                info.ParameterItems?.forEachIndexed { i, item ->
                                    if (1 == i) {
                                        mKeyNameLen = item.ParameterSize
                                    }
                                }
                            }
                            continue
                        }
                        // Finding this page enables the work-mode menu entry and loads mDaliType
                        // and mKeyList at once.
                        if (4352 == info.FunctionId) {
                            workModeSize = info.FunctionSize
                            isShowWorkMode = true
                            mKeyBsBean = info
                            showWorkModeData()
                            continue
                        }
                    }
                }

                // Read length. With a work-mode page, the block ends after that page (start 700 +
                // size 64 gives 764 bytes). Otherwise, with air support, it ends after the key
                // block; else it is a fixed 743 bytes. The buffer is allocated to exactly this
                // size.
                mReadAllLen = if (isShowWorkMode) {
                    mKeyBsStartAddress + workModeSize
                } else {
                    if (mIsShowAir) {
                        mKeyStartAddress + keySize
                    } else {
                        743
                    }
                }
                LogUtils.e("mReadAllLen", mReadAllLen, isShowWorkMode, workModeSize, mKeyBsStartAddress)
                mReadDataArray = ByteBuffer.allocate(mReadAllLen).order(ByteOrder.LITTLE_ENDIAN)
                // Pending reads are removed first, so repeated parses leave only one full read
                // queued.
                binding.root.removeCallbacks(mReadAllRunnable)
                binding.root.postDelayed(mReadAllRunnable, 200)

            }
        } catch (e: Exception) {
            LogUtils.e("Dali2KeyActivity", "showData Exception ${e.message}")
        }

    }
    /**
     * Runs the same page walk as showJsonData, but on the UI thread, with isShowWorkMode reset and
     * the loading dialog shown before the read is queued. An empty file shows a toast and clears
     * mJsonProductId, and parsing is still attempted. A parse failure clears it as well.
     */
    fun getJsonPID(file: File) {
        val json =  GetJsonDataUtil.getLocalJson(file)
        if (TextUtils.isEmpty(json)) {
            ToastUtils.showLong(getViewTextOrNull("nfc_tip4") ?: getString(R.string.nfc_tip4))
            mJsonProductId = ""
        }
        try {
            val byData = Base64.decode(json, Base64.DEFAULT)
            val decode =
                DesUtil.desDncrypt(byData, "PLACEHOLDER_KEY".toByteArray(StandardCharsets.UTF_8))
            if (!TextUtils.isEmpty(decode)) {
                parentBean = GsonUtil.fromJson(decode, PowerBean::class.java)
                if (parentBean?.SupportPages == null) {
                    return
                }
                // Resetting here means a file without page 4352 hides work mode. showJsonData does
                // not reset it. For an imported file both run, and the later call replaces the queued read.
                isShowWorkMode = false
                runOnUiThread {
                    var workModeSize = 0
                    var keySize = 0
                    for (info in parentBean!!.SupportPages) {
                        if (!TextUtils.isEmpty(info.FunctionName)) {
                            if (info.FunctionName.contains("设备信息")) {
                                info.ParameterItems?.forEach {
                                    if (!TextUtils.isEmpty(it.Name)) {
                                        if (it.Name.contains("配置号")) {
                                            mJsonProductId = it.CurrentValue
                                        }
                                    }
                                }
                                continue
                            }
                            if (65288 == info.FunctionId) {
                                info.ParameterItems?.forEach {
                                    if (it.Offset == 3) { // 按键布局
                                        mKeySizeStartAddress = it.CurrentValue.toInt()
                                    } else if (it.Offset == 5) { // 按钮开始分布
                                        mKeyStartAddress = it.CurrentValue.toInt()
                                    } else if (it.Offset == 7) { // 空调
                                        mAirStartAddress = it.CurrentValue.toInt()
                                    } else if (it.Offset == 9) { // 工作模式
                                        mKeyBsStartAddress = it.CurrentValue.toInt()
                                    }
                                }
                                continue
                            }
                            if (25608 == info.FunctionId) {
                                keySize = info.FunctionSize
                                if (!info.ParameterItems.isNullOrEmpty()) {
                                    info.ParameterItems?.forEachIndexed { i, item ->
                                        if (1 == i) {
                                            mKeyNameLen = item.ParameterSize
                                        }
                                    }
                                }
                                continue
                            }
                            if (4352 == info.FunctionId) {
                                workModeSize = info.FunctionSize
                                isShowWorkMode = true
                                mKeyBsBean = info
                                showWorkModeData()
                                continue
                            }
                        }
                    }

                    mReadAllLen = if (isShowWorkMode) {
                        mKeyBsStartAddress + workModeSize
                    } else {
                        if (mIsShowAir) {
                            mKeyStartAddress + keySize
                        } else {
                            743
                        }
                    }

                    // The dialog is shown before the read, so the dismiss in showData closes it
                    // when the block is complete.
                    mLoadingDialog.showPopupWindow()
                    if (mLoadingDialog.isShowing) {
                        mLoadingDialog.setTip(getViewTextOrNull("initializing") ?: getString(R.string.initializing))
                    }
                    LogUtils.e("mReadAllLen", mReadAllLen, isShowWorkMode, workModeSize, mKeyBsStartAddress)
                    mReadDataArray = ByteBuffer.allocate(mReadAllLen).order(ByteOrder.LITTLE_ENDIAN)
                    binding.root.removeCallbacks(mReadAllRunnable)
                    binding.root.postDelayed(mReadAllRunnable, 200)

                }
            }
        } catch (e: Exception) {
            mJsonProductId = ""
            LogUtils.e("Dali2KeyActivity", "showData Exception ${e.message}")
        }

    }

    /**
     * Loads mDaliType from the first item, preferring an unsaved edit, then rebuilds mKeyList. The
     * list is the displayed items after the first ten, split into 32 groups of 8 only when there
     * are exactly 256 of them.
     */
    private fun showWorkModeData() {
        mKeyBsBean?.let {
            val list = it.ParameterItems
            list?.let { pit ->
                if (pit.isNotEmpty()) {
                    val temp = pit[0]
                    mDaliType = if (!TextUtils.isEmpty(temp.editValue)) temp.editValue else temp.CurrentValue
                }
            }
            mKeyList.clear()
            val tempList: MutableList<PowerFunctionItemBean> = ArrayList()
            for ((i, item) in it.ParameterItems.withIndex()) {
                if (i > 9) {
                    if (item.IsDisplay) {
                        tempList.add(item)
                    }
                }
            }
            if (tempList.size == 256) {
                for (i in 0..31) {
                    val daliCouplingKeyBean = DaliCouplingKeyBean()
                    daliCouplingKeyBean.ParameterItems = ArrayList()
                    for (j in 0..7) {
                        daliCouplingKeyBean.ParameterItems.add(tempList[i * 8 + j])
                    }
                    mKeyList.add(daliCouplingKeyBean)
                }
            }
        }
    }

    /**
     * Read request: body 06 02 0D 01 01, then start address and length as little-endian shorts, so
     * both must fit in 16 bits. Address 0 and length 16 give 06 02 0D 01 01 00 00 10 00 before
     * framing. The reply is handled as opcode 0101.
     */
    private fun readBleData(startAddress: Int, len: Int) {
        val buffer = ByteBuffer.allocate(9)
            .order(ByteOrder.LITTLE_ENDIAN)
            .put(0x06.toByte())
            .put(0x02.toByte())
            .put(0x0D.toByte())
            .put(0x01.toByte())
            .put(0x01.toByte())
            .putShort(startAddress.toShort())
            .putShort(len.toShort())
        val bArray = buffer.array()
        val crc16 = CrcUtils.newCrc16(bArray)
        val crcArray = ByteArray(2)
        crcArray[1] = (crc16 shr 8 and 0xFF).toByte()
        crcArray[0] = (crc16 and 0xFF).toByte()
        val buer = ByteBuffer.allocate(bArray.size + 4)
            .order(ByteOrder.LITTLE_ENDIAN)
            .put(0xAA.toByte())
            .put(0x55.toByte())
            .put(bArray)
            .put(crcArray)
        val array = buer.array()
        LogUtils.e("Dali2KeyActivity sendData:", array.toHexString())
        sendData(array)
    }

    /**
     * Write request: length byte 6 + n, 02, 0D, opcode 01 02, start address and n as little-endian
     * shorts, then the n data bytes. The length field is a single byte, so n must stay at or below
     * 249. The reply is handled as opcode 0102.
     */
    private fun writeBleData(startAddress: Int, data: ByteArray) {
        val buffer = ByteBuffer.allocate(3 + 6 + data.size)
            .order(ByteOrder.LITTLE_ENDIAN)
            .put((6 + data.size).toByte())
            .put(0x02.toByte())
            .put(0x0D.toByte())
        buffer.put(0x01.toByte())
            .put(0x02.toByte())
            .putShort(startAddress.toShort())
            .putShort(data.size.toShort())
            .put(data)
        val tempArray = buffer.array()
        val crc16 = CrcUtils.newCrc16(tempArray)
        val crcArray = ByteArray(2)
        crcArray[1] = (crc16 shr 8 and 0xFF).toByte()
        crcArray[0] = (crc16 and 0xFF).toByte()
        val bArray = ByteBuffer.allocate(tempArray.size + 4)
            .order(ByteOrder.LITTLE_ENDIAN)
            .put(0xAA.toByte())
            .put(0x55.toByte())
            .put(tempArray)
            .put(crcArray)
        val array = bArray.array()
        LogUtils.e("Dali2KeyActivity sendData:", array.toHexString())
        sendData(array)
    }

    /**
     * 上传背景到设备
     * @param bitmap
     * @param isPng
     */
    fun uploadBgToDev(bitmap: Bitmap, isPng: Boolean) {
        // Compresses the bitmap at quality 100 as PNG or JPEG, splits it into 32-byte chunks, and
        // starts the upload with mDoType 104, so opcodes C813 and C814 are used.
        mByteArray = ImageUtils.bitmap2Bytes(
            bitmap,
            if (isPng) Bitmap.CompressFormat.PNG else Bitmap.CompressFormat.JPEG, 100
        )
        mByteArray?.let {
            LogUtils.e("log", it.size)
            mSendIndex = 0
            val t = it.size / 32
            mRemainderNum = it.size % 32
            mSendAllNum = if (mRemainderNum > 0) {
                t + 1
            } else {
                t
            }
            mDoType = 104
            sendAllSizeCMD()
        }
    }

    /**
     * 打开logo开关
     */
    private fun openLogo() {
        // Writes 1 to the byte right after the layout byte.
        val bs = ByteBuffer.allocate(1).order(ByteOrder.LITTLE_ENDIAN)
            .put(1.toByte()).array()
        val currentAddress = mKeySizeStartAddress + 1
        writeBleData(currentAddress, bs)
    }

    /**
     * 设置logo类型
     * @param isTx 是否文字
     */
    private fun setLogoType(isTx: Boolean) {
        // Writes the logo type to mKeySizeStartAddress + 2: 0 for text, 1 for a picture.
        val value = if (isTx) 0.toByte() else 1.toByte()
        val bs = ByteBuffer.allocate(1).order(ByteOrder.LITTLE_ENDIAN)
            .put(value).array()
        val currentAddress = mKeySizeStartAddress + 2
        writeBleData(currentAddress, bs)
    }

    /**
     * 写入要显示的文字内容
     * @param data 文字数据
     */
    fun writeLogoTx(data: ByteArray) {
        // Writes the text from mKeySizeStartAddress + 3 in one frame, so its length has the same
        // limit as any single writeBleData call.
        writeBleData(mKeySizeStartAddress + 3, data)
    }

    /**
     * 加载图片
     */
    fun loadImg(url: String, width: Int, height: Int) {
        // Loads the picture through Glide at the given size, keeps it as mSelectBtm, and shows it
        // in the logo dialog. The log only reports its compressed size in the current mIsPng
        // format.
        Glide.with(applicationContext).asBitmap()
            .load(url)
            .override(width, height)
            .into(object : CustomTarget<Bitmap>() {
                override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
                    mSelectBtm = resource
                    LogUtils.e(
                        "图片选择",
                        ImageUtils.bitmap2Bytes(
                            mSelectBtm, if (mIsPng) {
                                Bitmap.CompressFormat.PNG
                            } else {
                                Bitmap.CompressFormat.JPEG
                            }, 100
                        ).size,
                        mIsPng
                    )
                    showLogo(url)
                }

                override fun onLoadCleared(placeholder: Drawable?) {

                }

            })
    }

    private fun showLogo(url: String) {
        // When no bitmap has been loaded yet, url is decoded as a local file path.
        mSelectBtm ?: kotlin.run {
            mSelectBtm = ImageUtils.getBitmap(url)
        }
        mDali2KeyLogoDialog?.setSelectPic(mSelectBtm)
    }

    /**
     * 配置空调IP参数
     * @param ip
     * @param ip1
     * @param ip2
     * @param ip3
     * @param port
     */
    private fun configureAir(ip: String, ip1: String, ip2: String, ip3: String, port: String) {
        // Runs only once a description has given a non-zero air address. It writes the four IP
        // octets and the port (6 bytes) at mAirStartAddress and starts a timer. The timer's
        // listener fails the job after more than 6 ticks, unless the 20C8 reply stops it first.
        if (mAirStartAddress > 0) {
            mLoadingDialog.setTip(getViewTextOrNull("configuring") ?: getString(R.string.configuring))
            mIpArray.clear()
            mIpArray.append(ip).append(",")
            mIpArray.append(ip1).append(",")
            mIpArray.append(ip2).append(",")
            mIpArray.append(ip3).append(",")
            mIpArray.append(port)
            mLoadingDialog.showPopupWindow()
            mHasReadAirLen = 0
            LogUtils.e("configureAir", ip, ip1, ip3, port, port.toShort())
            // Each IP part must parse as an integer and the port as a short. Each octet is written
            // as a single byte, so 192 becomes C0.
            val portArray = Utils.shortToByteBig(port.toShort())
            val ipArray = ByteBuffer.allocate(6)
                .order(ByteOrder.LITTLE_ENDIAN)
                .put(ip.toInt().toByte())
                .put(ip1.toInt().toByte())
                .put(ip2.toInt().toByte())
                .put(ip3.toInt().toByte())
                .put(portArray)
                .array()
            TimeUtils.builder().setListener {
                LogUtils.e("configureAir", it)
                // 超时未收到设备回复则提示配置失败
                if (it > 6) {
                    ToastUtils.showLong(getViewTextOrNull("config_fail_ip1") ?: getString(R.string.config_fail_ip1))
                    mLoadingDialog.dismiss()
                    TimeUtils.builder().stop()
                    val s = EventBusAirBean()
                    s.type = 3
                    EventBus.getDefault().post(s)

                }
            }
            TimeUtils.builder().start()
            writeBleData(mAirStartAddress, ipArray)
        }
    }

    /**
     * Saves the address text, then either opens AirConditionerActivity with the device data (job
     * 108, from the menu) or posts the data back as EventBusAirBean type 1.
     */
    private fun goAirActivity(data: ByteArray) {
        SPUtils.getInstance().put("air_ip_key", mIpArray.toString())
        if (mDoType == 108) {
            mIsJumpActivity = true
            val intent = Intent(this, AirConditionerActivity::class.java)
            intent.putExtra("data", data)
            ActivityUtils.startActivity(intent)
        } else {
            val s = EventBusAirBean()
            s.type = 1
            s.data = data
            EventBus.getDefault().post(s)
        }
    }

    /**
     * 更新空调配置
     */
    private fun updateAirDataToDev() {
        // Writes one air entry: the first map entry for job 110, or the entry at mSendAirIndex for
        // job 111. Entries are 21 bytes each and start 6 bytes after mAirStartAddress, past the IP
        // and port, so slot 2 lands at mAirStartAddress + 48.
        if (mDoType == 110) {
            for ((key, value) in mSendAirMap) {
                mSendKey = key
                val buffer = updateAirItemToDev(value)
                val sendAddress = mAirStartAddress + key * (20 + 1) + 6
                writeBleData(sendAddress, buffer)
                break
            }
        } else if (mDoType == 111) {
            if (mSendAirIndex < mAirDevList.size) {
                val buffer = updateAirItemToDev(mAirDevList[mSendAirIndex])
                val sendAddress = mAirStartAddress + mSendAirIndex * (20 + 1) + 6
                writeBleData(sendAddress, buffer)
            }
        }
    }

    /**
     * Entry layout: 1 open-flag byte, the name zero-padded to 18 bytes, then two bytes parsed as
     * decimal numbers from address split on _. For example, "3_12" gives 03 0C. The address needs
     * at least two parts, each fitting in a signed byte.
     */
    private fun updateAirItemToDev(item: Dali2KeyChildBean): ByteArray {
        val isCom = if (item.isOpen) 1 else 0
        val nameArray = ByteBuffer.allocate(18).order(ByteOrder.LITTLE_ENDIAN)
        item.name?.let {
            nameArray.put(it.toByteArray())
        }
        val str = item.address.split("_")
        val buffer = ByteBuffer.allocate(21).order(ByteOrder.LITTLE_ENDIAN)
            .put(isCom.toByte())
            .put(nameArray.array())
            .put(str[0].toByte())
            .put(str[1].toByte())
            .array()
        return buffer
    }

    override fun onResume() {
        super.onResume()
        // Returning to this screen clears mIsJumpActivity and reloads the update button's text.
        mIsJumpActivity = false
        binding.btUpdate.text = getViewTextOrNull("update") ?: getString(R.string.update)
    }

    fun getViewTextOrNull(keyStr: String):String? {
        // Looks up display text by key through the App instance. Callers fall back to string
        // resources when it returns null.
        return App.instance?.getViewTextOrNull(keyStr)
    }

    /**
     * 得到工作模式要写的数据
     * @return
     */
    private fun getBsWriteData(): ByteArray? {
        // Encodes the work-mode page into FunctionSize bytes in item order. Each item's edited or
        // current value fills ParameterSize bytes. The last item's place is the final byte, a
        // checksum of all the bytes before it. Returns null when no item has an edit that differs
        // from CurrentValue.
        var byteArray: ByteArray? = null
        var isChanged = false
        mKeyBsBean?.let {
            val size1 = it.FunctionSize
            val array = ByteArray(size1)
            var position = 0
            it.ParameterItems?.forEachIndexed { i, item ->
                if (i == it.ParameterItems.size - 1) {
                    val sum1 = array.readByteArrayBE(0, size1 - 1)
                    val check = Utils.getCheckSum(sum1)
                    array[size1 - 1] = check
                } else {
                    // Empty values count as 0, and a trailing dot is dropped, so "12." is encoded
                    // as 12.
                    var value =
                        if (!TextUtils.isEmpty(item.editValue))
                            item.editValue
                        else item.CurrentValue
                    if (!TextUtils.isEmpty(item.editValue) && item.CurrentValue != item.editValue) {
                        isChanged = true
                    }
                    LogUtils.e("getBsWriteData", item.Name, item.editValue, item.CurrentValue)
                    if (TextUtils.isEmpty(value)) {
                        value = "0"
                    }
                    if (value.endsWith(".")) {
                        value = if (value.length > 1) value.substring(0, value.length - 1) else "0"
                    }
                    // 时间 values are hours converted back to seconds. Other values are divided by
                    // Scale with half-up rounding to two places, then truncated to an int: "25.0"
                    // with Scale 0.1 gives 250.
                    val tempNum =  if ("时间" == item.ValueType) {
                        value.toInt() * 3600
                    } else {
                        BigDecimal(value).divide(BigDecimal.valueOf(item.Scale.toDouble()), 2, RoundingMode.HALF_UP).toInt()
                    }
                    // Items wider than 4 bytes take the value text unscaled as a BigInteger, whose
                    // big-endian bytes go through writeByteArrayLE. Narrower items use the int
                    // bytes reversed and placed with writeByteArrayBE.
                    if (item.ParameterSize > 4) {
                        val s = value.toBigInteger()
                        val b = s.toByteArray()
                       LogUtils.e("write", item.Name, value, s, BigInteger(b).toLong(), b.toHexString(false))
                        array.writeByteArrayLE(b, position, item.ParameterSize)
                    } else {

                        // 反转字节序
                        val buffer = Utils.intToByteArray(tempNum.toInt())
                        val array1 = buffer.reversedArray()
                        LogUtils.e("write", item.Name, value, tempNum, BigInteger(array1).toLong(), array1.toHexString(false))
                        array.writeByteArrayBE(array1, position, item.ParameterSize)
                    }
                    position += item.ParameterSize

                }
            }
            LogUtils.e("write", isChanged, array.toHexString(false))
            // An unchanged page gives null, which makes btUpdate and the 0102 handler skip the
            // work-mode write.
            if (isChanged) {
                byteArray = array
            }
        }
        return byteArray
    }
}
