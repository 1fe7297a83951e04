/*
 * Reads a device's parameter memory from an NFC tag or receives it over BLE, lays it out with an
 * encrypted JSON description (PowerBean) and writes edited values back. The tag image is kept in
 * App.mBuffer. Its product id selects the JSON, setList maps function ids to addresses from the
 * function registry inside the image, and setItemInfo decodes each parameter into CurrentValue.
 * Edits live in editValue: showWriteDialog checks them, then a tag tap runs autoWrite,
 * writePassword and writeNfcData, which patch each selected block, recompute its checksum, write
 * it and read it back. BLE writes travel as EventBus events handled in busReceive, and copy/paste
 * moves DALI blocks between tags.
 */
package com.dallatro.easysetnew.ui

import android.app.PendingIntent
import android.app.UiModeManager
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.icu.text.SimpleDateFormat
import android.net.Uri
import android.net.http.SslError
import android.nfc.NfcAdapter
import android.nfc.Tag
import android.nfc.tech.NfcV
import android.os.Build
import android.os.Bundle
import android.text.TextUtils
import android.util.Base64
import android.util.Log
import android.view.Gravity
import android.view.KeyEvent
import android.view.View
import android.webkit.SslErrorHandler
import android.webkit.WebSettings
import android.webkit.WebView
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import com.blankj.utilcode.util.BarUtils
import com.blankj.utilcode.util.GsonUtils
import com.blankj.utilcode.util.LogUtils
import com.blankj.utilcode.util.SPUtils
import com.blankj.utilcode.util.UriUtils
import com.blankj.utilcode.util.VibrateUtils
import com.bumptech.glide.Glide
import com.dallatro.easysetnew.App
import com.dallatro.easysetnew.R
import com.dallatro.easysetnew.base.BaseBindingActivity
import com.dallatro.easysetnew.data.DownJsonBean
import com.dallatro.easysetnew.data.EventBusBean
import com.dallatro.easysetnew.data.PowerBean
import com.dallatro.easysetnew.data.PowerFunctionBean
import com.dallatro.easysetnew.data.PowerFunctionItemBean
import com.dallatro.easysetnew.data.UserPwBean
import com.dallatro.easysetnew.databinding.ActivityNfcDataBinding
import com.dallatro.easysetnew.interfaces.OnDownListener
import com.dallatro.easysetnew.interfaces.OnGetJsonUrlListener
import com.dallatro.easysetnew.ui.daliset.DaLiFunctionActivity
import com.dallatro.easysetnew.ui.dialog.CommonTipDialog
import com.dallatro.easysetnew.ui.dialog.DaliRepairDialog
import com.dallatro.easysetnew.ui.dialog.DownFileDialog
import com.dallatro.easysetnew.ui.dialog.NfcMoreDialog
import com.dallatro.easysetnew.ui.dialog.PasswordDialog
import com.dallatro.easysetnew.ui.dialog.SelectTypeDialog
import com.dallatro.easysetnew.ui.dialog.UserPasswordDialog
import com.dallatro.easysetnew.utils.ActivityStarter
import com.dallatro.easysetnew.utils.DesUtil
import com.dallatro.easysetnew.utils.DownFileUtil
import com.dallatro.easysetnew.utils.GetJsonDataUtil
import com.dallatro.easysetnew.utils.KotlinUtils
import com.dallatro.easysetnew.utils.NFCUtils
import com.dallatro.easysetnew.utils.NfcVUtil
import com.dallatro.easysetnew.utils.RingtoneService
import com.dallatro.easysetnew.utils.TagDiscovery
import com.dallatro.easysetnew.utils.Utils
import com.dallatro.easysetnew.utils.jsbridge.original.BridgeWebView
import com.dallatro.easysetnew.utils.jsbridge.original.BridgeWebViewClient
import com.dallatro.easysetnew.utils.readByteArrayBE
import com.dallatro.easysetnew.utils.readByteArrayLE
import com.dallatro.easysetnew.utils.recycleview.GridSpaceItemDecoration
import com.dallatro.easysetnew.utils.recycleview.SpacesItemDecoration
import com.dallatro.easysetnew.utils.toHexString
import com.dallatro.easysetnew.utils.writeByteArrayBE
import com.dallatro.easysetnew.utils.writeByteArrayLE
import com.dallatro.easysetnew.utils.writeInt16BE
import com.dallatro.easysetnew.utils.writeInt32BE
import com.dallatro.easysetnew.utils.writeInt8
import com.google.gson.JsonSyntaxException
import com.google.gson.reflect.TypeToken
import com.hjq.shape.view.ShapeEditText
import com.hjq.toast.Toaster
import com.just.agentweb.AgentWeb
import com.just.agentweb.WebViewClient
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
import java.util.ArrayList
import java.util.Date
import java.util.LinkedHashMap
import java.util.Locale
import kotlin.math.roundToInt
import kotlin.text.Charsets
import kotlin.text.Regex
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.json.JSONObject
import razerdp.basepopup.BasePopupWindow
import razerdp.basepopup.QuickPopupBuilder
import razerdp.basepopup.QuickPopupConfig
import razerdp.util.animation.AlphaConfig
import razerdp.util.animation.AnimationHelper
import razerdp.util.animation.ScaleConfig
import razerdp.widget.QuickPopup
import rxhttp.wrapper.utils.GsonUtil

/**
 * Behaviour is steered by a few mode flags. mIsUseBle sends writes over EventBus instead of
 * touching the tag. mDoType drives copy/paste: 5 while the repair dialog is open, 1 when a copy is
 * pending, 2 once data is copied, 3 when a paste is pending, and 0 after the dialog closes.
 * isDoWrite marks a pending write for the next tap. mIsUseLocalJsonFile takes values from the
 * JSON's CurrentValue fields instead of tag bytes.
 */
class NFCDataActivity :BaseBindingActivity< ActivityNfcDataBinding>(){
    /**
     * getDefaultAdapter returns null on devices without NFC; onResume and onPause then skip
     * foreground dispatch.
     */
    private var mNfcAdapter: NfcAdapter? = null
    /**
     * Built once in init and handed to enableForegroundDispatch on every resume, so tag intents
     * come back to this same activity instance.
     */
    private var mPendingIntent: PendingIntent? = null
    /**
     * Set in processIntentTag after a successful NfcV connect and kept until the next tap.
     * getBuffer and readData use it for tags whose UID starts with E01D90, and writePassword uses
     * it for STType5Tag passwords; before the first tap it is null, and those paths then read
     * nothing or return false.
     */
    internal var mNfcVUtil: NfcVUtil? = null
    // true : 之前执行过一次写密码，并且报错
    private var writeError:Boolean = false
    private var isHasNfc:Boolean = false
    private var mIsLock = false
    /**
     * Set true in busReceive when BLE reports a product id equal to mProductID, and cleared after
     * an ack or failure. In BLE mode autoWrite sends data only while it is true; otherwise it
     * posts event 4 to ask for the id again.
     */
    private var misGetProductId = false
    /**
     * Reset to 0 when a copy starts and set to 1 once getCopyData has captured a complete set of
     * DALI blocks.
     */
    private var mCopyType = 0
    /**
     * Passed to NfcMoreDialog.setVisReplace. It turns false when getCopyData finds a registry that
     * does not hold exactly four copyable functions.
     */
    private var mIsCanCopy: Boolean = true
    /**
     * In web mode setList calls initWeb instead of filling the list, the back key walks web
     * history, and exports first check that the JSON parses into a PowerBean.
     */
    private var mIsWeb: Boolean = false
    private var mAgentWeb: AgentWeb? = null
    private var mBridgeWebView: BridgeWebView? = null
    private var mUrl: String? = null
    private var mIsUseBle: Boolean = false
    /**
     * The one write popup whose tv_title and iv_loading are updated by autoWrite, writeNfcData and
     * the error handlers. Those updates go through safe calls, so they do nothing while no dialog
     * exists.
     */
    internal var writeDialog: QuickPopup? = null
    private var copyDialog: QuickPopup? = null
    /**
     * The decoded configuration. Its SupportPages are the source of mFunctionList, and it is saved
     * in the instance state so a recreated activity can rebuild the list without a download.
     */
    private var parentBean: PowerBean? = null
    /**
     * A string shaped "NN-NN-NNN-NN-NNN", produced by getProductId or taken from jsonName. Writes
     * are refused when the tag or BLE device reports a different id, and it also names the MMKV
     * key for remembered selections.
     */
    private var mProductID: String = ""
    /**
     * Holds the raw product id until getDownJson turns it into "<id>.json". The export methods
     * append ".json" only when the name does not already end in "json".
     */
    private var jsonName: String = ""
    private var mLocalJsonName: String = ""
    //是否以本地Json为功能地址做参考 作为NFC或Ble写数据依据
    private var mIsUseLocalJsonFile: Boolean = false
    private var isStop:Boolean = false
    private var layoutManagerType = 0
    private var lineItemDecoration: SpacesItemDecoration? = null
    private var gridItemDecoration: GridSpaceItemDecoration? = null
    /**
     * When set, setList takes its tag image from App.mBuffer, so a buffer read by another screen
     * is reused here.
     */
    private var mIsReadBuffer = false
    /**
     * Set only when onCreate restores saved state. init then takes the restore branch, which needs
     * App.mBuffer or a local JSON, and clears the flag.
     */
    private var mIsDestroy = false
    /**
     * This class never changes it, so reads start at address 0 and cover the whole tag memory.
     */
    private var mStartAddress:Int = 0
    /**
     * Set to memSizeInBytes minus mStartAddress before each full read. readData compares the
     * returned byte count with it to detect short reads.
     */
    private var mNumberOfBytes:Int = 0
    /**
     * The last tag image read by readData or getCopyData. autoWrite declares a local of the same
     * name, so its fresh reads do not land here.
     */
    private var mBuffer: ByteArray?=null
    /**
     * Guards the BLE copy/paste button against repeated presses. It is cleared by the reply events
     * (2, 3, 5, 10, 13) and by the copy and paste results.
     */
    private var mIsDoCopyOrPast = false
    /**
     * Decimal user password taken from bytes 11..13 of the image while setList parses the
     * registry. The password menu entry with type 3 exports it.
     */
    private var mUserPw: String? = null
    /**
     * The password the user typed. Before a write it must equal the tag's password unless that
     * password is a factory value. It is forwarded to the detail screens and refilled from App in
     * onResume.
     */
    private var mUserInputPw: String? = null
    private var mUserOldPw: String? = null
    private var mUserNewPw: String? = null
    // 密码修改类型，-1 表示不修改密码
    private var mUserPwType = -1
    /**
     * Function ids remembered by saveFileByType under "Record_selected_function_<productId>".
     * setList marks them selected in addition to the JSON's IsMark defaults.
     */
    private var mSelectFunList: List<Int> = ArrayList()
    /**
     * Chosen in DaliRepairDialog for copy or paste. doPaste writes it into byte 0 of the 4136
     * block before that block is written.
     */
    private var mIsSelectAdditional = false
    private var mNameInputDialog: QuickPopup? = null
    /**
     * Number of functions that have at least one editable item. The select-all label shows
     * "cancel" when mSelectCount equals it.
     */
    private var mSelectAllCount = 0

    companion object {
        const val FILE = "file"
        fun launch(context: Context, file: File) {
            context.startActivity(Intent(context, NFCDataActivity::class.java).apply {
                putExtra(FILE, file)
            })
        }
    }

    /**
     * Only the bean, the product id and the BLE flag survive recreation. The tag image itself
     * lives in App.mBuffer, which onCreate's restore path relies on.
     */
    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putParcelable("item", parentBean)
        outState.putString("productID",mProductID)
        outState.putBoolean("isUseBle",mIsUseBle)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        BarUtils.setStatusBarColor(this, getColor(R.color.top_color))
        binding.tvTitle.text = "NFC"
        binding.tvTitle.setOnClickListener {
            finish()
        }
        // Pairs with the unregister in onDestroy. busReceive depends on this registration for the
        // BLE write, copy and product id replies.
        EventBus.getDefault().register(this)
        // A non-null bundle means the activity is being recreated, so mIsDestroy steers init away
        // from a fresh tag read.
        savedInstanceState?.let {
            mIsDestroy = true
            // SDK_INT above 32 means API 33 or newer, where the class-typed getParcelable overload
            // exists; older versions use the untyped call.
            if(Build.VERSION.SDK_INT > 32){
                parentBean = it.getParcelable("item", PowerBean::class.java)
            }else{
                parentBean = it.getParcelable("item")
            }
            it.getString("productID")?.let {pId->
                mProductID = pId
                // init's BLE and App.mBuffer branches take the product id from jsonName, so
                // restoring both keeps those branches consistent.
                jsonName = pId
            }
            mIsUseBle = it.getBoolean("isUseBle",false)
        }

        // Menu codes from NfcMoreDialog: 1 opens the DALI copy/paste dialog, 2 exports the current
        // configuration, 3 opens the user password dialog.
        binding.ivMore.setOnClickListener {
            val dialog = NfcMoreDialog(this@NFCDataActivity)
            dialog.setVisReplace( mIsCanCopy)
            dialog.setOnClickChangeListener {
                when(it){
                    1 -> showCopyDialog()
                    2 -> exportFile()
                    3 ->{
                        val dialog = UserPasswordDialog(this)
                        // pwType 3 exports the password read from the tag as UserPassword.json
                        // with a timestamp, shared through the chooser (type 2). Any other type
                        // only records a pending change, which writeUserPw (NFC) or sendBleData
                        // (BLE) applies on the next write.
                        dialog.setListener { pwType, oldPw, newPw ->
                            if(pwType == 3){
                                val userPw = mUserPw
                                if(userPw == null){
                                    showErrorToast(R.string.operation_failed_content_error)
                                }else{
                                    val date = Date()
                                    val simpleDateFormat = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA)
                                    val bean = UserPwBean()
                                    bean.pw = userPw
                                    bean.time = simpleDateFormat.format(date)
                                    val dataJson = GsonUtils.toJson(bean)
                                    exportFileToPhoneOrShare(dataJson,"UserPassword.json",2)
                                }
                            }else{
                                mUserPwType = pwType
                                mUserOldPw = oldPw
                                mUserNewPw = newPw
                            }

                        }
                        dialog.showPopupWindow()

                    }
                }
            }
            dialog.showPopupWindow( it)
        }

        // Unlocking takes effect at once, while locking first asks for confirmation in
        // showLockTipDialog. Both paths persist the flag in MMKV under "fun_lock_key" and mirror
        // it into App.mIsLock.
        binding.ivLock.setOnClickListener {
            if(!mIsLock){
                showLockTipDialog()
            }else{
                mIsLock = false
                App.mIsLock = false
                binding.ivLock.setImageResource(R.mipmap.ic_unlock)
                App.instance?.userMMKV?.encode("fun_lock_key",mIsLock)
            }
        }
        // Switches between list (0) and two-column grid (1). The old decoration is removed before
        // setListItemType adds the new one, so spacing does not pile up when toggling back and
        // forth.
        binding.ivEditLine.setOnClickListener {
            if(layoutManagerType == 0){
                binding.ivEditLine.setImageResource(R.mipmap.ic_edit_diamond_white)
                lineItemDecoration?.let {
                    binding.rvView.removeItemDecoration(it)
                }
                layoutManagerType = 1
                setListItemType(1)
                mFunctionAdapter.layoutManagerType = 1
                binding.rvView.layoutManager = GridLayoutManager(this, 2)
            }else{
                binding.ivEditLine.setImageResource(R.mipmap.ic_edit_line_white)
                gridItemDecoration?.let {
                    binding.rvView.removeItemDecoration(it)
                }
                layoutManagerType = 0
                mFunctionAdapter.layoutManagerType = 0
                setListItemType(0)
                binding.rvView.layoutManager = LinearLayoutManager(this)
            }
        }
        // Both decorations are created once here and reused by every layout switch and by setList,
        // which adds the line decoration through setListItemType(0).
        lineItemDecoration = SpacesItemDecoration(this, 1, 0)
            .setParam(R.color.transparent, 13, 12f, 12f)

        gridItemDecoration = GridSpaceItemDecoration(25, true)
            .setNoShowSpace(0, 0)
        // Runs after the decorations exist because init can reach setList synchronously, and
        // setList adds a decoration.
        init()
    }


    /**
     * Called from onResume, so a lock state changed on another screen and stored in MMKV is shown
     * again when returning here.
     */
    private fun initLock(){
        App.instance?.userMMKV?.let {
            mIsLock = it.decodeBool("fun_lock_key",false)
        }
        binding.ivLock.setImageResource(if(mIsLock) R.mipmap.ic_lock else R.mipmap.ic_unlock)
    }

    /**
     * In web mode the back key first walks the page history through AgentWeb.back() and finishes
     * only when there is no history left. The key is reported as consumed either way.
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        return if(mIsWeb && keyCode == KeyEvent.KEYCODE_BACK){
            mAgentWeb?.let {
                if(!it.back()){
                    finish()
                }
            }
            LogUtils.e("setOnTouchListener-----onKeyDown------")
            true
        }else{
            super.onKeyDown(keyCode, event)
        }
    }

    // Applies the item type to every entry and adds the matching decoration (0 = list, 1 = grid)
    private fun setListItemType(itemType: Int){
        // itemType on each bean tells the adapter which row layout to use. The two decorations
        // never coexist because callers remove the other one first.
        for (bean in mFunctionList){
            bean.itemType = itemType
        }
        if(itemType == 0){
            lineItemDecoration?.let {
                binding.rvView.addItemDecoration(it)
            }
        }else if(itemType == 1){
            gridItemDecoration?.let {
                binding.rvView.addItemDecoration(it)
            }
        }
    }

    /**
     * Log tag. fetchDownJson also uses it through the activity reference.
     */
    internal val aTAG = "NFCDataActivity"
    internal var mFunctionAdapter = FunctionAdapter()
    /**
     * Number of BLE packets posted by sendBleData. busReceive treats the write as finished when an
     * ack arrives while this equals mSelectCount.
     */
    private var mHasSendCount = 0
    /**
     * Row opened in a detail screen; it is refreshed through notifyItemChanged when that screen
     * returns.
     */
    internal var mSelectPos = 0
    internal var mIsSelectAll = false
    internal var mSelectCount = 0
    /**
     * Set when a write dialog opens and cleared by its cancel buttons. While set, a new tag tap
     * starts autoWrite in processIntentTag, and in BLE mode processIntent rejects the tap.
     */
    internal var isDoWrite = false
    /**
     * See the class comment for the copy/paste states. processIntentTag calls getCopyData for 1
     * and doPaste for 3.
     */
    internal var mDoType = 0
    //写失败的次数
    internal var mWriteFailNum = 0
    /**
     * Visible rows, built from SupportPages by setList. filterList can remove rows from it and
     * re-append them.
     */
    internal var mFunctionList: MutableList<PowerFunctionBean> = ArrayList()
    /**
     * LinkedHashMap keeps insertion order when iterated.
     */
    internal val mLocalFunMap: MutableMap<Int, Int> = LinkedHashMap()
    /**
     * Both lists are cleared at the start of writeNfcData and filled with the address and size of
     * each selected block it accepts.
     */
    private val startAddressSelectArray: MutableList<Int> = ArrayList()
    private val funSizeSelectArray: MutableList<Int> = ArrayList()
    /**
     * Copyable DALI function id to its address on the source tag, filled by getCopyData.
     */
    private val mLocalDaliFunMap: MutableMap<Int, Int> = LinkedHashMap()
    /**
     * Snapshot of each copyable block from the source tag. doPaste writes these bytes to the
     * matching addresses on the target tag.
     */
    private val mCopyDaliDataMap: MutableMap<Int, ByteArray> = LinkedHashMap()
    private var mDaliRepairDialog: DaliRepairDialog? = null
    // 1：验证密码出错，2：写密码出错
    private var mDoNFCType = 1
    /**
     * Counter for daliIndex. This class never resets it, so a second setList call continues
     * counting from where the first stopped.
     */
    private var mDaliIndex = 0

    /**
     * BLE send queue: the selected functions captured by autoWrite. sendBleData posts one entry
     * per ack.
     */
    private val mWriteList: MutableList<PowerFunctionBean> = ArrayList()
    /**
     * Functions whose RelatedEnumParam points at another function's row. filterList shows or hides
     * them according to that row's value; setList appends to it on every call.
     */
    internal var mDT62List: MutableList<PowerFunctionBean> = ArrayList()

    /**
     * Clicking a function whose id is in this list opens DaLiFunctionActivity. The repeated ids do
     * not affect contains.
     */
    private val mDaliFunIdArr = arrayOf(0x001000, 0x001000, 0x001008, 0x001010, 0x001018, 0x001020, 0x001028, 0x001028, 0x001100, 0x001108, 0x001038, 0x001040, 0x001048,
        0x001050, 0x001058, 0x001060, 0x001068, 0x001070)

    /**
     * Together with mDaliDimIdArr, these functions have their start address copied into
     * mLocalFunMap by setList (outside local JSON mode) and by setFunAddress.
     */
    private val mDaliTempIdArr = arrayOf(0x001000, 0x001010, 0x001020, 0x001028, 0x001058, 0x001060, 0x001068, 0x001070)

    private val mDaliDimIdArr = arrayOf(0x001000, 0x001008, 0x001018, 0x001028, 0x001050)

    private val mTwoDT6Ids = arrayOf(0x001058, 0x001060, 0x001068, 0x001070, 0x000D08)

    /**
     * Products for which a function absent from the registry is accepted when the registry maps
     * 0xffff to 0xfe. That function is then read at address 0xfe.
     */
    private val mDaliProductIDArray = arrayOf("28-12-104-01-001","28-12-105-01-001","28-12-106-01-001","28-12-107-01-001","28-12-108-01-001")
    /**
     * Function ids (decimal) that getCopyData and doPaste treat as copyable, together with
     * mCopyDaliTempIdArr. A copy is accepted only when exactly four such ids are found.
     */
    private val mCopyDaliDimIdArr = arrayOf(
        4096,
        4104,
        4112,
        4160,
        4192,
        4168,
        4176,
        4200        //调光模块
    )

    /**
     * Second group of copyable ids. The same membership test covers both arrays; 4160 appears in
     * both.
     */
    private val mCopyDaliTempIdArr = arrayOf(
        4120,
        4128,
        4224,
        4232,
        4160
        //温感模块
    )


    /**
     * getCopyData and doPaste compare getProductId's result with these strings before replacing an
     * FFFF at bytes 56..57 of the image.
     */
    private val mCopyDaliProductIDArray = arrayOf(
        "0180",
        "0181",
        "0188",
        "018d"      //2.4G网关、单7G网关、7多G网关、串口网关
    )

    /**
     * Reads launch extras, wires the list, selection, write and restore-factory controls, builds
     * the NFC PendingIntent, and finally picks the data source: BLE product id, restored or local
     * JSON, an image already in App.mBuffer, or a fresh tag read.
     */
    private fun init() {
        if (intent != null) {
            mIsReadBuffer = intent.getBooleanExtra("mIsReadBuffer",false)
            mIsUseLocalJsonFile = intent.getBooleanExtra("isUseLocalJsonFile", false)
            if (intent.hasExtra("isWeb")){
                mIsWeb = intent.getBooleanExtra("isWeb", true)
            }
            mIsWeb=false
            binding.toolbar.visibility = View.VISIBLE
            binding.rvView.visibility = View.VISIBLE
            binding.llBottom.visibility = View.VISIBLE
            // The BLE flag from the intent overrides the value restored in onCreate.
            if (intent.hasExtra("isUseBle")) {
                mIsUseBle = intent.getBooleanExtra("isUseBle", false)
            }

            if (intent.hasExtra("data")) {
                intent.getBundleExtra("data")?.let {
                    parentBean = if (Build.VERSION.SDK_INT > 32) {
                        it.getParcelable("item", PowerBean::class.java)
                    } else {
                        it.getParcelable("item")
                    }
                }
            }

            // In BLE mode the image arrives as the "buffer" extra and is published through
            // App.mBuffer, which setItemInfo decodes from.
            if (mIsUseBle) {
                if (intent.hasExtra("buffer")) {
                    mBuffer = intent.getByteArrayExtra("buffer")
                    App.mBuffer = mBuffer
                }
            }

            // The jsonName prefix sets App.devType: "28-13" gives 1, "28-15" gives 2, anything
            // else 0. Only devType 0 gets the work-mode handling of function 3072 (0xC00) in
            // setList and in restore factory.
            if (intent.hasExtra("jsonName")) {
                intent.getStringExtra("jsonName")?.let {
                    if (it.startsWith("28-13")) {
                        App.devType = 1
                    } else if (it.startsWith("28-15")) {
                        App.devType = 2
                    } else {
                        App.devType = 0
                    }
                    LogUtils.e("----jsonName1-----", it, App.devType)
                    jsonName = it
                }
                // With a local JSON file, the JSON name itself serves as the product id used for
                // matching and for the saved selection key.
                if (mIsUseLocalJsonFile) {
                    mProductID = jsonName
                }
            }

        }
        binding.rvView.adapter = mFunctionAdapter
        // Before a detail screen opens, isHide is recomputed for each parameter of the clicked
        // function. A parameter linked through RelatedEnumParam is hidden unless the linked row's
        // value (editValue if set, else CurrentValue) is in EnumValues. Example: EnumValues [3]
        // with the linked row at "2" hides it, at "3" shows it.
        mFunctionAdapter.setOnItemClickListener { adapter, view, position ->
            if (mFunctionList.size > position && position >= 0) {
                mSelectPos = position
                val powerFunctionBean = mFunctionList[position]
                powerFunctionBean.ParameterItems?.let {
                    if (powerFunctionBean.ParameterItems.isNotEmpty()) {
                        for (index in 0 until it.size) {
                            val powerFunctionItemBean = it[index]
                            val relatedEnumParam = powerFunctionItemBean.RelatedEnumParam
                            powerFunctionItemBean.isHide = false
                            relatedEnumParam?.let { param ->
                                LogUtils.e(
                                    "---RelatedEnumParam---111",
                                    powerFunctionItemBean.Name,
                                    param.FunctionId,
                                    param.ParamRow,
                                    param.EnumValues
                                )
                                // An incomplete link (FunctionId not positive, negative row, or no
                                // values) leaves the item visible, because isHide was reset to
                                // false above.
                                if (param.FunctionId > 0 && param.ParamRow > -1 && param.EnumValues != null && param.EnumValues.isNotEmpty()) {
                                    for (bean in mFunctionList) {
                                        if (param.FunctionId == bean.FunctionId) {
                                            if (bean.ParameterItems != null && bean.ParameterItems.size > param.ParamRow) {
                                                val relatedEnumParamBean =
                                                    bean.ParameterItems[param.ParamRow]
                                                val relatedEnumParamValue =
                                                    if (!TextUtils.isEmpty(relatedEnumParamBean.editValue)) {
                                                        relatedEnumParamBean.editValue
                                                    } else {
                                                        relatedEnumParamBean.CurrentValue
                                                    }

                                                LogUtils.e(
                                                    "---RelatedEnumParam---222",
                                                    bean.FunctionName,
                                                    relatedEnumParamBean.Name,
                                                    relatedEnumParamValue,
                                                    Integer.parseInt(relatedEnumParamValue)
                                                )
                                                // Integer.parseInt throws on a non-numeric value, so
                                                // linked rows must hold integer strings.
                                                powerFunctionItemBean.isHide =
                                                    !param.EnumValues.contains(
                                                        Integer.parseInt(
                                                            relatedEnumParamValue
                                                        )
                                                    )
                                                // Only the first function with the linked id and
                                                // enough rows decides visibility.
                                                break
                                            }
                                        }
                                    }
                                }
                            }
                            LogUtils.e(
                                "---RelatedEnumParam---",
                                powerFunctionItemBean.Name,
                                powerFunctionItemBean.CurrentValue,
                                powerFunctionItemBean.editValue,
                                powerFunctionItemBean.isHide
                            )
                        }
                    }
                }
                // Routing by function id: ids in mDaliFunIdArr go to DaLiFunctionActivity, 768 and
                // 5120 to AocActivity, all others to FunctionInfoActivity.
                val functionId = powerFunctionBean.FunctionId
                val intent = if (mDaliFunIdArr.contains(functionId)) {
                    Intent(this, DaLiFunctionActivity::class.java)
                } else if (functionId == 768 || functionId == 5120) {
                    Intent(this, AocActivity::class.java)
                } else {
                    Intent(this, FunctionInfoActivity::class.java)
                }
                // parentBean goes along only in local JSON mode. The password state is forwarded
                // so the detail screen can apply the same tag password checks.
                val bundle = Bundle()
                bundle.putBoolean("isUseLocalJsonFile", mIsUseLocalJsonFile)
                if (mIsUseLocalJsonFile)
                    bundle.putParcelable("parentBean", parentBean)
                bundle.putParcelable("item", powerFunctionBean)
                // The result callback refreshes just the row that was opened, identified by
                // mSelectPos.
                ActivityStarter.start(
                    this,
                    intent
                        .putExtra("data", bundle)
                        .putExtra("pId", mProductID)
                        .putExtra("isUseBle", mIsUseBle)
                        .putExtra("userPwType", mUserPwType)
                        .putExtra("userOldPw", mUserOldPw)
                        .putExtra("userNewPw", mUserNewPw)
                        .putExtra("userInputPw", mUserInputPw)
                ) { _, _ ->
                    mFunctionAdapter.notifyItemChanged(mSelectPos)
                }
            }
        }

        // Only the iv_check view inside a row reports child clicks.
        mFunctionAdapter.addChildClickViewIds(R.id.iv_check)
        // Toggles one row and adjusts mSelectCount by one. Select-all counts as complete when that
        // count equals mSelectAllCount, and the label and colour follow.
        mFunctionAdapter.setOnItemChildClickListener { adapter, view, position ->
            if (view.id == R.id.iv_check) {
                if (mFunctionList.size > position) {
                    mFunctionList[position].isSelect = !mFunctionList[position].isSelect
                    mFunctionAdapter.notifyItemChanged(position)
                    if (mFunctionList[position].isSelect) {
                        mSelectCount++
                    } else {
                        mSelectCount--
                    }
                    mIsSelectAll = mSelectCount == mSelectAllCount
                    binding.tvSelectAll.text = if (mIsSelectAll) {
                        getResString(R.string.cancel,"cancel")
                    } else {
                        getResString(R.string.select_all, "select_all")
                    }
                    binding.tvSelectAll.setTextColor(getColor(if (mIsSelectAll) R.color.red else R.color.white))
                }
            }
        }

        // On devices without NFC this is null, and onResume then only records isHasNfc = false.
        mNfcAdapter = NfcAdapter.getDefaultAdapter(this)
        // The PendingIntent targets this activity with SINGLE_TOP, so a tapped tag is delivered to
        // this instance through onNewIntent. FLAG_MUTABLE is needed from API 31 because the system
        // adds the tag extras to the intent.
        mPendingIntent = PendingIntent.getActivity(
            this,
            0,
            Intent(
                this,
                this.javaClass
            ).addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP),
            if (Build.VERSION.SDK_INT >= 31) {
                PendingIntent.FLAG_MUTABLE
            } else {
                0
            }
        )

        // Select-all only counts rows with isCanSelect; other rows are always deselected. When
        // clearing, every row is deselected and the count stays 0.
        binding.tvSelectAll.setOnClickListener {
            mIsSelectAll = !mIsSelectAll
            mSelectCount = 0
            for (item in mFunctionList) {
                if (item.isCanSelect) {
                    if (mIsSelectAll) {
                        mSelectCount++
                        item.isSelect = true
                    } else {
                        mSelectCount = 0
                        item.isSelect = false
                    }
                } else {
                    item.isSelect = false
                }
            }
            LogUtils.e("---mSelectCount---", mSelectCount)
            binding.tvSelectAll.text = if (mIsSelectAll) {
                getResString(R.string.cancel,"cancel")
            } else {
                getResString(R.string.select_all, "select_all")
            }
            binding.tvSelectAll.setTextColor(getColor(if (mIsSelectAll) R.color.red else R.color.white))

            mFunctionAdapter.notifyDataSetChanged()
        }
        // The write needs at least one selected function. showWriteDialog checks the values and
        // opens the dialog; the data itself is written later, from the dialog button or the next
        // tag tap.
        binding.tvWrite.setOnClickListener {
            if (mSelectCount > 0) {
                isDoWrite = true
                showWriteDialog()
            } else {
                Toaster.showLong(getResString(R.string.nfc_tip2, "nfc_tip2"))
            }
        }

        // Restore factory only prepares values: each editable, displayed item of a selected
        // function gets editValue = Default. The function is marked changed when a default differs
        // from CurrentValue. Nothing reaches the tag until a later write.
        binding.tvRestoreFactory.setOnClickListener {
            if (mSelectCount > 0) {
                var selectedCount = 0
                var isChangeWorkMode = false
                for (bean in mFunctionList) {
                    if (bean.isSelect) {
                        bean.isChange = false
                        for (itemBean in bean.ParameterItems) {
                            if (itemBean.IsCanEdited && itemBean.IsDisplay) {
                                itemBean.editValue = itemBean.Default
                                if (!TextUtils.isEmpty(itemBean.editValue) && !itemBean.editValue.equals(
                                        itemBean.CurrentValue
                                    )
                                ) {
                                    LogUtils.e(
                                        "itemBean---itemBean",
                                        itemBean.IsDisplay,
                                        itemBean.Name,
                                        itemBean.editValue,
                                        itemBean.CurrentValue,
                                    )
                                    bean.isChange = true
                                }
                                // For these DALI functions the defaults are also copied into
                                // App.daliMap under the item's key plus daliIndex, and
                                // App.getDaliLumMin is called for that index after a curve type
                                // default.
                                if (bean.FunctionId == 4104 || bean.FunctionId == 4112 || bean.FunctionId == 4160 || bean.FunctionId == 4192) {
                                    if (itemBean.Name.startsWith("调光曲线选择")) {
                                        App.daliMap["dimCurveType" + bean.daliIndex] = itemBean.Default
                                        App.instance?.getDaliLumMin(bean.daliIndex)
                                    } else if (itemBean.Name.startsWith("DALI最小亮度")) {
                                        App.daliMap["minLum" + bean.daliIndex] = itemBean.Default
                                    } else if (itemBean.Name.startsWith("DALI最大亮度")) {
                                        App.daliMap["maxLum" + bean.daliIndex] = itemBean.Default
                                    } else if (itemBean.Name.startsWith("DALI最暖色温")) {
                                        App.daliMap["maxTemp" + bean.daliIndex] = itemBean.Default
                                    }
                                    else if (itemBean.Name.startsWith("DALI最冷色温")) {
                                        App.daliMap["minTemp" + bean.daliIndex] = itemBean.Default
                                    }
                                }
                                //设置驱动输出电流的时候需要判断获取到的工作模式并设置为不同的值，界面做对应UI变化处理
                                if (App.devType == 0 && bean.FunctionId == 3072 &&bean.ParameterItems.size>1) {
                                    // Same work-mode rule as setList: item 0's value is matched
                                    // against the status names, and item 1 is shown only in "双DT6"
                                    // mode. isChangeWorkMode becomes true only when
                                    // App.devWorkMode actually changes, and that triggers
                                    // filterList below.
                                    val workModeBean = bean.ParameterItems.get(0)
                                    val workModeValue =
                                        if (!TextUtils.isEmpty(workModeBean.editValue)) {
                                            workModeBean.editValue
                                        } else {
                                            workModeBean.CurrentValue
                                        }
                                    //仅当工作模式为双DT6的时候显示第二项，其余不显示
                                    val itemBean = bean.ParameterItems[1]
                                    itemBean.IsDisplay =  false
                                    if (workModeBean.ParameterStatuses != null && workModeBean.ParameterStatuses.size > 0) {
                                        for (valueItem in workModeBean.ParameterStatuses) {
                                            val itemValue = "${valueItem.StatusValue}"
                                            // "双DT6" is tested before "DT6" because it contains
                                            // "DT6" and would otherwise be taken for single DT6.
                                            // The continue statements skip a status whose mode is
                                            // already current.
                                            if (valueItem.StatusName.contains("DT8")) {
                                                if (itemValue == workModeValue) {
                                                    if (App.devWorkMode != "1")
                                                        App.devWorkMode = "1"
                                                    else{
                                                        continue
                                                    }
                                                    isChangeWorkMode =  true
                                                }
                                            }
                                            else if (valueItem.StatusName.contains("双DT6")) {
                                                if (itemValue == workModeValue) {
                                                    if (App.devWorkMode != "3") {
                                                        App.devWorkMode = "3"
                                                        isChangeWorkMode = true
                                                    }
                                                    bean.ParameterItems[1].IsDisplay = true
                                                }

                                            }
                                            else if (valueItem.StatusName.contains("DT6")) {
                                                if (itemValue == workModeValue) {
                                                    if (App.devWorkMode != "2")
                                                        App.devWorkMode = "2"
                                                    else {
                                                        continue
                                                    }
                                                    isChangeWorkMode  = true
                                                }

                                            }
                                        }
                                    }
                                }
                            }
                        }
                        selectedCount++
                    }
                }
                // The list is refreshed only when the loop met exactly mSelectCount selected
                // functions. The count is then recomputed from the list because filterList may
                // have removed selected rows.
                if (selectedCount == mSelectCount) {
                    if (isChangeWorkMode)
                        filterList()
                    mFunctionAdapter.setList(mFunctionList)
                    mSelectCount = 0
                    for (item in mFunctionList) {
                        if (item.isSelect) {
                            mSelectCount++
                        }
                    }
                    Toaster.showShort(getResString(R.string.nfc_tip1, "nfc_tip1"))
                }
            } else {
                Toaster.showLong(getResString(R.string.nfc_tip2,"nfc_tip2"))
            }
        }

        // BLE: jsonName is the product id, and "00-00-000-00-000" means the device carries no
        // configuration, so the screen closes. A bean from the intent is shown directly; otherwise
        // the JSON is looked up or downloaded.
        if (mIsUseBle) {
            if ("00-00-000-00-000" == jsonName) {
                Toaster.showLong(getResString(R.string.the_configuration_file_is_empty , "the_configuration_file_is_empty"))
                finish()
                return
            }
            mProductID = jsonName
            if (parentBean != null) {
                setList()
            } else {
                getDownJson(mProductID)
            }
        } else {
            // Restore or local-JSON path: the list is rebuilt only when a bean is available.
            // Without App.mBuffer and without a local JSON there is nothing to show, so the
            // activity finishes.
            if (mIsDestroy || mIsUseLocalJsonFile) {
                mIsDestroy = false
                if (mIsUseLocalJsonFile || App.mBuffer != null) {
                    if (parentBean != null) {
                        setList()
                    }
                } else {
                    finish()
                }
            } else {
                // An image read earlier (App.mBuffer) is reused with jsonName as the product id.
                // Otherwise the current tag is read on a plain background thread, and readData
                // posts its UI work back to the main thread.
                if (App.mBuffer != null) {
                    mProductID = jsonName
                    if (parentBean != null) {
                        setList()
                    } else {
                        getDownJson(mProductID)
                    }
                } else {
                    // readData reads App.myTag, so a tag must already have been discovered before
                    // this activity starts.
                    Thread { readData(App.myTag) }.start()
                }
            }
        }
    }

    /**
     * Returns true when targetList's FunctionIds appear in sourceList as a contiguous run in the
     * same order; an empty target counts as contained. Example: ids [1,2,3,4] contain [2,3] (match
     * at i = 1) but not [3,2].
     */
    private fun containsList(
        sourceList: List<PowerFunctionBean>,
        targetList: List<PowerFunctionBean>
    ): Boolean {
        if (targetList.isEmpty()) return true
        if (sourceList.size >= targetList.size) {
            if (sourceList.size - targetList.size >= 0) {
                for (i in 0..sourceList.size - targetList.size) {
                    if (sourceList[i].FunctionId == targetList[0].FunctionId) {
                        var control = true
                        for (index in 1 until targetList.size) {
                            if (sourceList[i + index].FunctionId != targetList[index].FunctionId
                            ) {
                                control = false
                                break
                            }
                        }
                        if (control) return true
                    }
                    if (i == sourceList.size - targetList.size) return false
                }
            }
        }
        return false
    }

    /**
     * While stopped, busReceive ignores events, so BLE replies that arrive in the background are
     * dropped.
     */
    override fun onStop() {
        isStop = true
        super.onStop()
    }

    /**
     * Refreshes the button texts and the lock icon, picks up a password typed elsewhere, enables
     * tag dispatch, and then handles any tag intent delivered while paused.
     */
    override fun onResume() {
        super.onResume()
        setViewText()
        initLock()
        // App.mIsInputPw is a one-shot flag set by busReceive's password dialogs. It is consumed
        // here so the typed password becomes mUserInputPw once.
        if (App.mIsInputPw) {
            App.mIsInputPw = false
            mUserInputPw = App.mUserInputPw

        }

        isStop = false

        // Foreground dispatch with null filters routes every tag to this activity while it is
        // resumed; onPause turns it off again.
        if (mNfcAdapter == null) {
            isHasNfc = false
        } else {
            if (mNfcAdapter != null) {
                mNfcAdapter!!.enableForegroundDispatch(this, mPendingIntent, null, null)
            }
            isHasNfc = true
        }
        // Tags are handled here rather than in onNewIntent: Android pauses the activity before
        // onNewIntent and resumes it afterwards, so the intent stored with setIntent is processed
        // on this resume.
        processIntent(intent)
    }

    /**
     * Dispatch must be disabled before the activity leaves the foreground, mirroring the enable in
     * onResume.
     */
    override fun onPause() {
        super.onPause()
        if (mNfcAdapter != null) {
            mNfcAdapter!!.disableForegroundDispatch(this)
        }
    }

    /**
     * Only stores the intent; onResume, which Android calls right after, does the processing.
     */
    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        setIntent(intent)
    }

    /**
     * Ignores intents without a tag, and rejects taps in BLE mode while a copy or write is
     * pending. Otherwise the tag is handled in a lifecycle coroutine, and the intent is cleared so
     * the same tag is not handled again on the next resume.
     */
    private fun processIntent(intent: Intent?) {
        if (intent == null) return
        // In BLE mode the data goes over Bluetooth, so a tag tap during a pending BLE operation
        // only produces a warning.
        if ((mDoType > 0 || isDoWrite) && mIsUseBle) {
            Toaster.showLong(getResString(R.string.ble_nfc_error_tip, "ble_nfc_error_tip"))
        } else {
            val intTag = intent.getParcelableExtra<Tag>(NfcAdapter.EXTRA_TAG)
            if (intTag != null) {
                lifecycleScope.launch {
                    processIntentTag(intTag,this@NFCDataActivity)
                }
                // Without this, every later onResume would replay the same tag through
                // processIntentTag.
                setIntent(null)
            }
        }
    }

    /**
     * Reads a fresh full image of App.myTag for autoWrite. It returns null after a failed read
     * (with a toast) and for other tag types.
     */
    private fun getBuffer(): ByteArray? {
        App.myTag?.let { tag ->
            val mTagUid = tag.uidString
            // Tags whose UID starts with E01D90 are read through NfcVUtil instead of the ST SDK,
            // and App.mIsFDW90 records that for other code.
            if (mTagUid.startsWith("E01D90")) {
                App.mIsFDW90 = true
                // Two multi-block reads starting at blocks 0 and 64 are joined into one image. If
                // either read returns null the method shows Command_failed and falls through to
                // null.
                mNfcVUtil?.let { nfcVUtil ->
                    val mData1 = nfcVUtil.readMultipleBlock(0, 63)
                    val mData2 = nfcVUtil.readMultipleBlock(64, 63)
                    if (mData1 != null && mData2 != null) {
                        return mData1 + mData2
                    }else{
                        runOnUiThread {
                            Toaster.showLong(getResString(R.string.Command_failed, "Command_failed"))
                        }
                    }
                }
            }else if (App.myTag is Type5Tag){
                Log.e(aTAG, "Type5Tag")
                try {
                    // Reads from mStartAddress (0) to the end of memory, so the image offsets
                    // match tag addresses.
                    mNumberOfBytes = tag.memSizeInBytes - mStartAddress
                    return App.myTag?.readBytes(mStartAddress, mNumberOfBytes)
                } catch (e: STException) {
                    // ST error codes map to three toasts: tag out of the field, protected or
                    // locked area, or a generic failure. The method then returns null.
                    when (e.error) {
                        STException.STExceptionCode.TAG_NOT_IN_THE_FIELD -> {
                            Toaster.showLong(getResString(R.string.tag_not_in_the_field, "tag_not_in_the_field"))
                        }
                        STException.STExceptionCode.AREA_NOT_PROTECTED,
                        STException.STExceptionCode.AREA_PROTECTED,
                        STException.STExceptionCode.AREA_LOCKED,
                        STException.STExceptionCode.RETRY_READ,
                        STException.STExceptionCode.BLOCKED_READ ->{
                            Toaster.showLong(getResString(R.string.area_protected_in_read, "area_protected_in_read"))
                        }
                        else ->{
                            Toaster.showLong(getResString(R.string.Command_failed, "Command_failed"))
                        }
                    }
                }
            }
        }
        return null
    }

    /**
     * Initial read of the tag image, run on a worker thread from init. It stores the image in
     * mBuffer and App.mBuffer, derives mProductID, and on the UI thread either shows the bean it
     * already has or fetches the JSON for that id.
     */
    fun readData(nfcTag: NFCTag?) {
        App.myTag?.let { tag ->
            val mTagUid = tag.uidString
            // E01D90 tags take the NfcVUtil path exactly as in getBuffer.
            if (mTagUid.startsWith("E01D90")) {
                mNfcVUtil?.let { nfcVUtil ->
                    val mData1 = nfcVUtil.readMultipleBlock(0, 63)
                    val mData2 = nfcVUtil.readMultipleBlock(64, 63)
                    if (mData1 != null && mData2 != null) {
                        mBuffer = mData1 + mData2
                    } else {
                        runOnUiThread {
                            Toaster.showLong(
                                String.format(
                                    Locale.CHINA,
                                    getResString(
                                        R.string.error_during_read_operation,
                                        "error_during_read_operation"
                                    ), 0
                                )
                            )
                        }
                    }
                }
                mBuffer?.let {
                    App.mBuffer = mBuffer
                    // getProductId needs more than 9 bytes; a shorter image is stored but nothing
                    // is shown.
                    if (mBuffer!!.size > 9) {
                        mProductID = getProductId(mBuffer!!)
                        // All id fields zero means the tag holds no configuration, so the screen
                        // closes.
                        if ("00-00-000-00-000" == mProductID) {
                            Toaster.showLong(
                                getResString(
                                    R.string.the_configuration_file_is_empty,
                                    "the_configuration_file_is_empty"
                                )
                            )
                            finish()
                            return
                        }

                        runOnUiThread {
                            if (parentBean != null) {
                                setList()
                            } else {
                                getDownJson(mProductID)
                            }
                        }
                    }
                }
            } else {
                // Other type 5 tags are read through the ST SDK from mStartAddress to the end of
                // memory.
                if (tag is Type5Tag) {
                    try {
                        mNumberOfBytes = tag.memSizeInBytes - mStartAddress
                        mBuffer = nfcTag?.readBytes(mStartAddress, mNumberOfBytes)
                    } catch (e: STException) {
                        when (e.error) {
                            STException.STExceptionCode.TAG_NOT_IN_THE_FIELD -> {
                                Toaster.showLong(
                                    getResString(
                                        R.string.tag_not_in_the_field,
                                        "tag_not_in_the_field"
                                    )
                                )
                            }

                            STException.STExceptionCode.RETRY_READ,
                            STException.STExceptionCode.BLOCKED_READ,
                            STException.STExceptionCode.AREA_PROTECTED,
                            STException.STExceptionCode.AREA_LOCKED,
                            STException.STExceptionCode.AREA_NOT_PROTECTED -> {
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
                        runOnUiThread {
                            showWarnToast(
                                getResString(
                                    R.string.read_fail,
                                    "read_fail"
                                )
                            )
                            finish()
                        }
                    }
                    // count stays 0 when no image is available. Any difference from the requested
                    // size shows error_during_read_operation with the count and closes the screen.
                    var count = 0
                    if (mBuffer != null) {
                        App.mBuffer = mBuffer
                        if (mBuffer!!.size > 9) {
                            mProductID = getProductId(mBuffer!!)
                            if ("00-00-000-00-000" == mProductID) {
                                Toaster.showLong(
                                    getResString(
                                        R.string.the_configuration_file_is_empty,
                                        "the_configuration_file_is_empty"
                                    )
                                )
                                finish()
                                return
                            }

                            runOnUiThread {
                                if (parentBean != null) {
                                    setList()
                                } else {
                                    getDownJson(mProductID)
                                }
                            }
                        }

                        count = mBuffer!!.size
                    }
                    // Example: a 256-byte tag read from address 0 expects 256 bytes; a null result
                    // gives count 0 and the error path.
                    if (count != mNumberOfBytes) {
                        runOnUiThread {
                            Toaster.showLong(
                                getResString(
                                    R.string.error_during_read_operation,
                                    "error_during_read_operation", count
                                )
                            )
                            finish()
                        }
                    }
                } else if (App.myTag is Type2Tag) {
                    // Type 2 and type 4 tags are only logged; no image is read for them.
                    Log.e(aTAG, "Type2Tag")
                } else if (App.myTag is Type4Tag) {
                    Log.e(aTAG, "Type4Tag")
                }
            }
        }
    }

    /**
     * Builds the product id from bytes 2..8. Bytes 2, 3 and 6 are single fields, and the pairs
     * [5][4] and [8][7] are 16-bit values with the higher byte at the higher index. Example: bytes
     * 2..8 = 1C 0C 68 00 01 01 00 give "28-12-104-01-001" when Utils.byteToInt reads 0x1C as 28.
     */
    private fun getProductId(buffer: ByteArray): String {
        // Images of 9 bytes or fewer yield an empty string, which autoWrite treats as a mismatch.
        return if (buffer.size > 9) {
            val deviceModel =
                Helper.convertByteToHexString(buffer[5]) + Helper.convertByteToHexString(buffer[4])
            val boardModel =
                Helper.convertByteToHexString(buffer[8]) + Helper.convertByteToHexString(buffer[7])
            String.format(
                Locale.CHINA, "%02d-%02d-%03d-%02d-%03d",
                Utils.byteToInt(buffer[2]),
                Utils.byteToInt(buffer[3]),
                BigInteger(deviceModel, 16).toInt(),
                Utils.byteToInt(buffer[6]),
                BigInteger(boardModel, 16).toInt()
            )
        } else {
            ""
        }
    }

    /**
     * Looks for a cached copy first: the first file whose name contains "<id>.json", searched in
     * export-json and then in the external files root. A non-empty match is shown directly.
     */
    private fun getDownJson(id: String) {
        LogUtils.e("DevLog","---getDownJson----$id")
        jsonName = String.format("%s.json", id)
        mLocalJsonName = id
        // getFile matches by substring, so an exported file with a longer name that contains
        // "<id>.json" also counts.
        val file = getFile(jsonName)
        if (file != null) {
            if (file.exists() && file.length() > 0) {
                showData(file)
                LogUtils.e("NFCDataActivity", "---文件存在----$jsonName")
                return
            } else {
                // An empty cached file is deleted so that the download can replace it.
                file.delete()
            }
        }
        // The download endpoint is chosen by the "server_current_type" preference: 1 (the default)
        // selects the first template, any other value the second.
        val url =
            if (SPUtils.getInstance().getInt("server_current_type", 1) == 1) {
                String.format(
                    "http://downloads.example?mod=io&op=api&type=ffile&sid=f-124&gid=85&filename=%s&token=YOUR_TOKEN_1",
                    jsonName
                )
            } else {
                String.format(
                    "http://downloads.example?mod=io&op=api&type=ffile&sid=f-&gid=86&filename=%s&token=YOUR_TOKEN_2",
                    jsonName
                )
            }
        // the access token is left out of the log
        LogUtils.e("---url", url.substringBefore("&token="))
        // The lookup runs in a lifecycle coroutine; its callbacks either start the download or
        // close the screen.
        lifecycleScope.launch {
            fetchDownJson(url,this@NFCDataActivity,jsonName,id)
        }
    }

    /**
     * Shows the download progress dialog and then downloads the file in a lifecycle coroutine.
     * downloadJsonFile dismisses the dialog on success or failure.
     */
    private fun downJsonFile(context: Context, fileName: String, url: String) {
        Log.e("downJsonFile", "---下载文件链接---- " + url.substringBefore("&token="))
        val downFileDialog = DownFileDialog(this)
        downFileDialog.setPopupGravity(Gravity.CENTER)
        downFileDialog.showPopupWindow()
        lifecycleScope.launch { downloadJsonFile(context,fileName,url,downFileDialog,this@NFCDataActivity) }
    }


    /**
     * Returns the first file whose name contains fileName, checking export-json before the
     * external files root. File.listFiles gives no guaranteed order, so several matches in one
     * folder give an arbitrary pick.
     */
    private fun getFile(fileName: String): File? {
        var files = this.getExternalFilesDir("export-json")?.listFiles()
        if (!files.isNullOrEmpty()) {
            for (file in files) {
                if (file.name.contains(fileName)) return file
            }
        }
        // The files directory root is searched second, so an exported copy in export-json wins
        // over a downloaded one.
        files = this.getExternalFilesDir("")?.listFiles()
        if (!files.isNullOrEmpty()) {
            for (file in files) {
                if (file.name.contains(fileName)) return file
            }
        }
        return null
    }

    /**
     * The file holds Base64 text of a DES-encrypted PowerBean JSON. It is decoded, decrypted with
     * DesUtil, parsed, and shown through setList.
     */
    private fun showData(file: File) {
        val data = GetJsonDataUtil.getLocalJson(file)
        if (TextUtils.isEmpty(data)) {
            Toaster.showLong(getResString(R.string.the_configuration_file_is_empty, "the_configuration_file_is_empty"))
            return
        }

        // Decode, decrypt and parse errors are only logged; the list then stays empty with no
        // message to the user.
        try {
            //先Base64解码
            val decode = Base64.decode(data, Base64.DEFAULT)
            //DES
            val mUa = "DES_KEY_PLACEHOLDER"
            val s = DesUtil.desDncrypt(decode, mUa.toByteArray(StandardCharsets.UTF_8))
            if (!TextUtils.isEmpty(s)) {
                // Replaces parentBean, so the next onSaveInstanceState stores the downloaded
                // configuration.
                parentBean = GsonUtil.fromJson(s, PowerBean::class.java)
                setList()
            }
        } catch (e: Exception) {
            Log.e("NFCDataActivity", "showData Exception ${e.message}")
        }
    }

    /**
     * Rebuilds mFunctionList from parentBean.SupportPages and the tag image. It requires
     * parentBean with SupportPages and returns silently otherwise.
     */
    private fun setList() {
        if (parentBean?.SupportPages == null) {
            return
        }
        // The work is posted to the UI thread because readData and the download callbacks may call
        // this from other threads.
        runOnUiThread {
            // Selections saved by saveFileByType under this key come back here as a JSON list of
            // function ids.
            val str1 = App.instance?.userMMKV?.getString("Record_selected_function_$mProductID", null)
            if (!TextUtils.isEmpty(str1)) {
                val type = object : TypeToken<List<Int>>() {}.type
                mSelectFunList = GsonUtils.fromJson(str1, type)
            }
            binding.rvView.visibility = View.VISIBLE

            // The list is rebuilt from scratch on each call; selection state lives in the beans,
            // not in the list.
            if(mFunctionList.isNotEmpty()){
                mFunctionList.clear()
            }
            var mTimeCount = 0//双基模支持双delay
            for (bean in parentBean!!.SupportPages) {
                // Counts these four base functions. More than one sets App.hasTwoBaseParams, which
                // makes setItemInfo send 0x1040 values to the second set of App fields.
                if (bean.FunctionId == 0x1008 || bean.FunctionId == 0x1010 || bean.FunctionId == 0x1040 || bean.FunctionId == 0x1060) {
                    mTimeCount += 1
                }
                // Hidden functions and ids 0xFF00, 0xFF08 and 0x0200 are left out of the list, but
                // they are still checked below for the registry.
                if (bean.FunctionId != 0xFF00 && bean.FunctionId != 0xFF08 && bean.FunctionId != 0x0200 && bean.IsDisplay) {
                    bean.isSelect = bean.IsMark
                    if(mSelectFunList.contains(bean.FunctionId)){
                        bean.isSelect = true
                    }
                    mFunctionList.add(bean)
                }
                // With mIsReadBuffer the image shared in App.mBuffer replaces mBuffer before the
                // registry check.
                if (mIsReadBuffer && App.mBuffer != null) {
                    mBuffer = App.mBuffer
                }
                // The registry is the function whose name contains "功能注册表". It also triggers
                // reading the user password from bytes 11..13.
                if (mBuffer != null && !TextUtils.isEmpty(bean.FunctionName) && bean.FunctionName.contains("功能注册表")) {
                    mBuffer?.let { userPw -> mUserPw = getUserPw(userPw) }
                    //本地实际长度
                    val localSize = bean.FunctionSize
                    //实际有效的数据长度
                    val trueCount: Int = mBuffer!!.size
                    //缓冲区须长于注册表长度加16字节头
                    if (trueCount > localSize + 16) {
                        // The registry holds FunctionSize/4 entries of 4 bytes, starting at byte
                        // 16. Example: FunctionSize 40 gives funCount 9, indices 0..9, ten entries
                        // at bytes 16..55, and the buffer must exceed 56 bytes.
                        var funCount = localSize / 4
                        funCount -= 1
                        if (funCount > 0) {
                            var index = 0
                            // Each entry is id low, id high, address low, address high. Example:
                            // bytes 16..19 = 08 10 40 00 map id 0x1008 to address 0x40.
                            while (true) {
                                //每项: 功能ID(2, 低字节在前) 起始地址(2, 低字节在前)
                                val func =
                                    (Integer.parseInt(
                                        Helper.convertByteToHexString(mBuffer!![17 + index * 4])
                                                + Helper.convertByteToHexString(
                                            mBuffer!![16 + index * 4]
                                        ), 16
                                    ))

                                val addr =
                                    (Integer.parseInt(
                                        Helper.convertByteToHexString(mBuffer!![19 + index * 4])
                                                + Helper.convertByteToHexString(
                                            mBuffer!![18 + index * 4]
                                        ), 16
                                    ))
                                // A repeated id keeps the address of its last entry.
                                mLocalFunMap[func] = addr
                                if (index == funCount) {
                                    break
                                } else {
                                    ++index
                                }
                            }
                        }
                    }
                }
            }

            LogUtils.e("mLocalFunMap", mLocalFunMap)

            // Must be set before setItemInfo runs in the loop below, since that is where it
            // decides between the primary and secondary DALI fields.
            App.hasTwoBaseParams = mTimeCount > 1
            mSelectAllCount = 0
            mSelectCount = 0
            // Second pass: a row is selectable when any item is editable, and the select-all total
            // and current selection count are rebuilt.
            for (bean in mFunctionList) {
                bean.isCanSelect = false
                bean.ParameterItems?.let { it1 ->
                    for (item in it1) {
                        if (item.IsCanEdited) {
                            bean.isCanSelect = true
                        }
                        // Edits are dropped unless the function is marked changed or set to use
                        // defaults, so restore-factory and detail-screen edits survive a rebuild.
                        if (!bean.isUseDefault && !bean.isChange) {
                            if (item.IsCanEdited) {
                                item.editValue = null
                            }
                        }
                    }
                }
                if (bean.isCanSelect) {
                    mSelectAllCount += 1
                }
                if(bean.isSelect){
                    mSelectCount++
                }
                // Functions whose name contains "设备信息" are marked noLocal and get no address;
                // setItemInfo skips byte decoding for them.
                if (bean.FunctionName.contains("设备信息")) {
                    //特殊
                    bean.noLocal = true
                } else {
                    // Once a registry has been parsed, each function takes its address from it. A
                    // function absent from the registry shows no_fun_tip and closes the screen,
                    // except in the DALI case below. With an empty map, addresses are left as they
                    // are.
                    if (mLocalFunMap.isNotEmpty()) {
                        if (mLocalFunMap.containsKey(bean.FunctionId)) {
                            val address = mLocalFunMap[bean.FunctionId]
                            bean.noLocal = false
                            bean.starAddress = address!!
                        } else {
                            //有些dali默认是没有的, FFFF 指令会产生的功能
                            val bool = mDaliProductIDArray.contains(mProductID) && mLocalFunMap.containsKey(0xffff) && mLocalFunMap[0xffff] == 0xfe
                            // The DALI exception: for products in mDaliProductIDArray whose
                            // registry maps 0xffff to 0xfe, the function is read at address 0xfe.
                            if (bool){
                                bean.noLocal = false
                                bean.starAddress = 0xfe
                            }else{
                                bean.noLocal = true
                                LogUtils.e("不匹配的功能", bean.FunctionName, bean.FunctionId, mLocalFunMap.toString())
                                val no_fun_name = if (TextUtils.isEmpty(bean.Others_FunctionName)) {
                                    bean.FunctionName
                                } else {
                                    bean.Others_FunctionName
                                }
                                // finish() only ends the screen later, so the loop still continues
                                // over the remaining functions.
                                Toaster.showLong(getResString(R.string.no_fun_tip, "no_fun_tip", no_fun_name))
                                finish()
                            }
                        }
                    }
                    if(bean.FunctionId == 0x0600){
                        bean.abbreviationName = "DIM"
                    }
                }

                // Runs after starAddress is known because decoding reads from there. It also
                // assigns daliIndex, which App.daliMap keys use.
                setItemInfo(bean)

                // Functions with a usable link are collected for filterList. The list is not
                // cleared here, so repeated calls append again.
                bean.RelatedEnumParam?.let {
                    if (it.FunctionId > 0 && it.ParamRow > -1) {
                        mDT62List.add(bean)
                    }
                }
                // For function 0x0300, a hidden first item reading "0" is shown as "1".
                if (bean.FunctionId == 0x0300 && bean.ParameterItems.isNotEmpty()) {
                    val item = bean.ParameterItems[0]
                    if (!item.IsDisplay && "0" == item.CurrentValue) {
                        LogUtils.e("--------768--------------")
                        item.CurrentValue = "1"
                    }
                } else if (App.devType == 0 && bean.FunctionId == 0xC00 && bean.ParameterItems.size > 1) {
                    //DlAli_Style
                    val itemBean = bean.ParameterItems[0]
                    // Work mode for function 0xC00 on devType 0: item 0's value (edited or
                    // current) is matched against its status names. "DT8" gives mode "1", "双DT6"
                    // gives "3" and shows item 1, "DT6" gives "2".
                    val value = if (!TextUtils.isEmpty(itemBean.editValue)){
                        itemBean.editValue
                    } else{
                        itemBean.CurrentValue
                    }
                    bean.ParameterItems[1].IsDisplay = false
                    itemBean.ParameterStatuses?.let { it1 ->
                        for (item in it1) {
                            val sb = item.StatusValue.toString()
                            // The branch order matters because "双DT6" also contains "DT6"; when
                            // takes the first match.
                            when {
                                item.StatusName.contains("DT8") -> {
                                    if (sb == value) {
                                        App.devWorkMode = "1"
                                    }
                                }
                                item.StatusName.contains("双DT6") -> {
                                    if (sb == value) {
                                        App.devWorkMode = "3"
                                        bean.ParameterItems[1].IsDisplay = true
                                    }
                                }
                                item.StatusName.contains("DT6") -> {
                                    if (sb == value) {
                                        App.devWorkMode = "2"
                                    }
                                }
                            }
                        }
                    }
                }
                // Outside local JSON mode, the addresses of DALI dimming and temperature functions
                // are added to mLocalFunMap, including the 0xfe fallback address.
                val functionId = bean.FunctionId
                if (!mIsUseLocalJsonFile) {
                    //DALI
                    if (mDaliDimIdArr.contains(functionId) || mDaliTempIdArr.contains(functionId)) {
                        mLocalFunMap[functionId] = bean.starAddress
                    }
                }

                // An abbreviation comes from the text in parentheses. Example: "Output(abcdefg)"
                // gives FunctionName1 "Output" and abbreviation "ABCD"; inner text of five
                // characters or fewer is kept unchanged. Names without "(" get "*".
                val names = bean.FunctionName.split("(")
                if (names.size > 1) {
                    bean.FunctionName1 = names[0]
                    // The last character of the part after "(" is assumed to be ")" and is
                    // dropped.
                    var substring = names[1].substring(0, names[1].length - 1)
                    if (substring.length > 5) {
                        substring = substring.substring(0, 4).uppercase()
                    }
                    bean.abbreviationName = substring
                } else {
                    bean.FunctionName1 = bean.FunctionName
                    bean.abbreviationName = "*"
                }
                // The alternative name gets the same prefix split but no abbreviation.
                if (!TextUtils.isEmpty(bean.Others_FunctionName)) {
                    val names = bean.Others_FunctionName.split("(")
                    if (names.size > 1) {
                        bean.Other_FunctionName1 = names[0]
                    } else {
                        bean.Other_FunctionName1 = bean.Others_FunctionName
                    }
                }
            }


            // Web mode hands the bean to the page; otherwise linked rows are filtered and the list
            // is shown with the line layout.
            if (mIsWeb) {
                initWeb()
            } else {
                LogUtils.e("---App.devWorkMode---", App.devWorkMode, mFunctionList.size)
                // Must come before setList on the adapter, so rows excluded by the current work
                // mode never appear.
                filterList()

                setListItemType(0)
                mFunctionAdapter.setList(mFunctionList)
            }
        }
    }

    /**
     * 双 DT6 remote
     * menu
     */
    private fun filterList() {
        // For each linked function, finds the function its RelatedEnumParam names and reads that
        // row (edited value first). A value outside EnumValues removes the linked function; a
        // value inside puts it back at the end of the list. Example: EnumValues [3] with the row
        // at "1" removes it, at "3" keeps it.
        if (mDT62List.isEmpty()) return
        for (bean in mDT62List) {
            val enumParam = bean.RelatedEnumParam
            enumParam?.let {
                val mFunId = enumParam.FunctionId
                val mRow = enumParam.ParamRow
                val enumValues = it.EnumValues
                for (item in mFunctionList) {
                    // Only the first function with the linked id and enough rows decides; the
                    // break below ends the search.
                    if (mFunId == item.FunctionId) {
                        if (item.ParameterItems.size > mRow) {
                            val value = if(TextUtils.isEmpty(item.ParameterItems[mRow].editValue)){
                                item.ParameterItems[mRow].CurrentValue
                            } else{
                                item.ParameterItems[mRow].editValue
                            }
                            // Integer.parseInt throws on non-numeric row values, so the
                            // controlling row must hold an integer string.
                            if (!enumValues.contains(Integer.parseInt(value))) {
                                //移除
                                mFunctionList.removeIf {
                                    it.FunctionId == bean.FunctionId
                                }
                            } else {
                                // A function removed earlier is appended at the end, not returned
                                // to its earlier position.
                                var isContainMenu = false
                                for (temp in mFunctionList) {
                                    if (temp.FunctionId == bean.FunctionId) {
                                        isContainMenu = true
                                    }
                                }
                                if (!isContainMenu) {
                                    mFunctionList.add(bean)
                                }
                            }
                            // Ends the search after the first controlling function is found.
                            break
                        }
                    }
                }
            }
        }
    }

    /**
     * Decodes every parameter of one function from App.mBuffer, starting at starAddress and
     * advancing by ParameterSize per item. It also mirrors DALI limits into App fields and
     * App.daliMap, and on the last item checks the block checksum. In local JSON mode only the App
     * mirrors are set, from the JSON values. Outside that mode App.mBuffer must be non-null for
     * functions with an address.
     */
    private fun setItemInfo(powerFunctionBean: PowerFunctionBean) {
        var functionDataStartAddr = powerFunctionBean.starAddress
        val functionId = powerFunctionBean.FunctionId
        // daliIndex pairs functions: 0x1018, 0x1020, 0x1048 and 0x1068 advance the counter after
        // taking it. Example: the order 0x1008, 0x1018, 0x1040, 0x1048 gives indices 0, 0, 1, 1.
        when (functionId) {
            0x1008, 0x1010 -> {
                powerFunctionBean.daliIndex = mDaliIndex
            }

            0x1018, 0x1020 -> {
                powerFunctionBean.daliIndex = mDaliIndex
                mDaliIndex++
                LogUtils.e("---powerFunctionBean----", powerFunctionBean.FunctionName, powerFunctionBean.daliIndex)
            }

            0x1040, 0x1060 -> {
                powerFunctionBean.daliIndex = mDaliIndex
            }
            0x1048, 0x1068 -> {
                powerFunctionBean.daliIndex = mDaliIndex
                mDaliIndex++
                LogUtils.e("---powerFunctionBean----", powerFunctionBean.FunctionName, powerFunctionBean.daliIndex)
            }
        }

        // listSize marks the last item, whose value is the block checksum.
        var parameterItemIndex = 0
        val listSize: Int = powerFunctionBean.ParameterItems.size - 1
        for (powerFunctionItemBean in powerFunctionBean.ParameterItems) {
            // Device-information functions are neither decoded nor checked, but their items still
            // reach the daliMap block below.
            if (!powerFunctionBean.FunctionName.contains("设备信息")) {
                // Local JSON mode: DALI curve type, luminance and temperature limits are copied
                // from the JSON CurrentValue by item offset. With two base functions, values of
                // 0x1040 go to the "2" fields and those of 0x1010 and 0x1060 to the primary
                // fields.
                if (mIsUseLocalJsonFile) {
                    when (functionId) {
                        0x1008 -> {
                            when (powerFunctionItemBean.Offset) {
                                4 -> {
                                    App.dimCurveType = powerFunctionItemBean.CurrentValue.toInt()
                                }

                                7 -> {
                                    App.minLum = powerFunctionItemBean.CurrentValue
                                    LogUtils.e("App.minLum", powerFunctionItemBean.Name, App.minLum, App.maxLum, powerFunctionItemBean.Offset)
                                }

                                8 -> {
                                    App.maxLum = powerFunctionItemBean.CurrentValue
                                }
                            }
                        }
                        0x1010, 0x1040, 0x1060 -> {
                            when (powerFunctionItemBean.Offset) {
                                4 -> {
                                    // Without a second base function, 0x1040 also writes the
                                    // primary fields.
                                    if (App.hasTwoBaseParams) {
                                        if (functionId == 0x1040) {
                                            App.dimCurveType2 = powerFunctionItemBean.CurrentValue.toInt()
                                        } else {
                                            App.dimCurveType = powerFunctionItemBean.CurrentValue.toInt()
                                        }
                                    } else {
                                        App.dimCurveType = powerFunctionItemBean.CurrentValue.toInt()
                                    }
                                }

                                10 -> {
                                    if (App.hasTwoBaseParams) {
                                        if (functionId == 0x1040) {
                                            App.minLum2 = powerFunctionItemBean.CurrentValue
                                        } else {
                                            App.minLum = powerFunctionItemBean.CurrentValue
                                            LogUtils.e("App.minLum", powerFunctionItemBean.Name, App.minLum, App.maxLum, powerFunctionItemBean.Offset)
                                        }
                                    } else {
                                        App.minLum = powerFunctionItemBean.CurrentValue
                                        LogUtils.e("App.minLum", powerFunctionItemBean.Name, App.minLum, App.maxLum, powerFunctionItemBean.Offset)
                                    }
                                }

                                11 -> {
                                    if (App.hasTwoBaseParams) {
                                        if (functionId == 0x1040) {
                                            App.maxLum2 = powerFunctionItemBean.CurrentValue
                                        } else {
                                            App.maxLum = powerFunctionItemBean.CurrentValue
                                        }
                                    } else {
                                        App.maxLum = powerFunctionItemBean.CurrentValue
                                    }
                                }

                                14 -> {
                                    if (App.hasTwoBaseParams) {
                                        if (functionId == 0x1040) {
                                            App.maxTemp2 = powerFunctionItemBean.CurrentValue.toInt()
                                        } else {
                                            App.maxTemp = powerFunctionItemBean.CurrentValue.toInt()
                                        }
                                    } else {
                                        App.maxTemp = powerFunctionItemBean.CurrentValue.toInt()
                                    }

                                }

                                15 -> {
                                    if (App.hasTwoBaseParams) {
                                        if (functionId == 0x1040) {
                                            App.minTemp2 = powerFunctionItemBean.CurrentValue.toInt()
                                        } else {
                                            App.minTemp = powerFunctionItemBean.CurrentValue.toInt()
                                        }
                                    } else {
                                        App.minTemp = powerFunctionItemBean.CurrentValue.toInt()
                                    }
                                }
                            }
                        }
                    }

                    // The Default of the item named "DALI最小亮度设置" selects the minimum luminance
                    // type stored in App. A Default outside the five listed values leaves the type
                    // unchanged, and toInt throws on a non-integer Default.
                    if (powerFunctionItemBean.Name == "DALI最小亮度设置") {
                        when (powerFunctionItemBean.Default.toInt()) {
                            0x1 -> {
                                if (App.hasTwoBaseParams) {
                                    if (functionId == 0x1040) {
                                        App.minLumType2 = 5
                                    } else {
                                        App.minLumType = 5
                                    }
                                } else {
                                    App.minLumType = 5
                                }
                            }

                            0x56 -> {
                                if (App.hasTwoBaseParams) {
                                    if (functionId == 0x1040) {
                                        App.minLumType2 = 0
                                    } else {
                                        App.minLumType = 0
                                    }
                                } else {
                                    App.minLumType = 0
                                }
                            }

                            0x6E -> {
                                if (App.hasTwoBaseParams) {
                                    if (functionId == 0x1040) {
                                        App.minLumType2 = 2
                                    } else {
                                        App.minLumType = 2
                                    }
                                } else {
                                    App.minLumType = 2
                                }
                            }

                            0x7F -> {
                                if (App.hasTwoBaseParams) {
                                    if (functionId == 0x1040) {
                                        App.minLumType2 = 3
                                    } else {
                                        App.minLumType = 3
                                    }
                                } else {
                                    App.minLumType = 3
                                }
                            }

                            0x91 -> {
                                if (App.hasTwoBaseParams) {
                                    if (functionId == 0x1040) {
                                        App.minLumType2 = 4
                                    } else {
                                        App.minLumType = 4
                                    }
                                } else {
                                    App.minLumType = 4
                                }
                            }
                        }
                    }
                } else if (!powerFunctionBean.noLocal
                    && App.mBuffer!!.size >= functionDataStartAddr + powerFunctionItemBean.ParameterSize
                ) {
                    // Reads ParameterSize bytes at the running address with the LE helper. When
                    // the image is too short the item keeps its JSON value, but the address still
                    // advances.
                    var parameterItemData = App.mBuffer!!.readByteArrayLE(functionDataStartAddr, powerFunctionItemBean.ParameterSize)
                    // Strings drop NUL padding and non-ASCII characters. Bytes that US-ASCII
                    // cannot decode become U+FFFD, which the 1..127 filter also removes.
                    if ("字符串" == powerFunctionItemBean.ValueType) {
                        //这些字段按反序字节存储
                        when (powerFunctionItemBean.Name) {
                            "灯具标识", "服务器IP", "灯具颜色", "光照分布" -> {
                                // These four named items are stored reversed; writeNfcData
                                // reverses them again on write.
                                var newByteArray = parameterItemData.reversedArray()
                                val targetString = String(newByteArray, Charsets.US_ASCII).filter { it.code in 1..127 }
                                powerFunctionItemBean.CurrentValue = targetString
                            }

                            else -> {
                                var newByteArray = parameterItemData
                                val targetString = String(newByteArray, Charsets.US_ASCII).filter { it.code in 1..127 }
                                powerFunctionItemBean.CurrentValue = targetString
                            }
                        }
                    } else {
                        // Numeric items: the bytes as hex form an unsigned BigInteger, and tmp is
                        // Scale × 100 as an Int. Example: Scale 0.1 gives tmp 10.
                        var paramValueStr = parameterItemData.toHexString(false)
                        val hexValue = BigInteger(paramValueStr, 16)
                        val tmp = (powerFunctionItemBean.Scale * 100f).toInt()
                        val hexStrValue = hexValue.toString()

                        // Same DALI mirrors as the local branch, but from the decoded integer
                        // instead of the JSON string.
                        when (powerFunctionBean.FunctionId) {
                            0x1008 -> {
                                when (powerFunctionItemBean.Offset) {
                                    4 -> {
                                        App.dimCurveType = hexValue.toInt()
                                    }

                                    7 -> {
                                        App.minLum = hexStrValue
                                        LogUtils.e("App.minLum", powerFunctionItemBean.Name, App.minLum, App.maxLum, powerFunctionItemBean.Offset)
                                    }

                                    8 -> {
                                        App.maxLum = hexStrValue
                                    }
                                }
                            }

                            0x1010, 0x1040, 0x1060 -> {
                                when (powerFunctionItemBean.Offset) {
                                    4 -> {
                                        if (App.hasTwoBaseParams) {
                                            if (powerFunctionBean.FunctionId == 0x1040) {
                                                App.dimCurveType2 = hexStrValue.toInt()
                                            } else {
                                                App.dimCurveType = hexStrValue.toInt()
                                            }
                                        } else {
                                            App.dimCurveType = hexStrValue.toInt()
                                        }
                                    }

                                    10 -> {
                                        if (App.hasTwoBaseParams) {
                                            if (powerFunctionBean.FunctionId == 0x1040) {
                                                App.minLum2 = hexStrValue
                                            } else {
                                                App.minLum = hexStrValue
                                                LogUtils.e("App.minLum", powerFunctionBean.FunctionName, powerFunctionItemBean.Name, App.minLum, App.maxLum, powerFunctionItemBean.Offset)
                                            }
                                        } else {
                                            App.minLum = hexStrValue
                                            LogUtils.e("App.minLum", powerFunctionItemBean.Name, App.minLum, App.maxLum, powerFunctionItemBean.Offset)
                                        }
                                    }

                                    11 -> {
                                        if (App.hasTwoBaseParams) {
                                            if (powerFunctionBean.FunctionId == 0x1040) {
                                                App.maxLum2 = hexStrValue
                                            } else {
                                                App.maxLum = hexStrValue
                                            }
                                        } else {
                                            App.maxLum = hexStrValue
                                        }
                                    }

                                    14 -> {
                                        if (App.hasTwoBaseParams) {
                                            if (powerFunctionBean.FunctionId == 0x1040) {
                                                App.maxTemp2 = hexStrValue.toInt()
                                            } else {
                                                App.maxTemp = hexStrValue.toInt()
                                            }
                                        } else {
                                            App.maxTemp = hexStrValue.toInt()
                                        }
                                    }

                                    15 -> {
                                        if (App.hasTwoBaseParams) {
                                            if (powerFunctionBean.FunctionId == 0x1040) {
                                                App.minTemp2 = hexStrValue.toInt()
                                            } else {
                                                App.minTemp = hexStrValue.toInt()
                                            }
                                        } else {
                                            App.minTemp = hexStrValue.toInt()
                                        }
                                    }
                                }
                            }
                        }
                        // Same mapping from Default to type code as in the local branch.
                        when (powerFunctionItemBean.Name) {//DALI最小亮度设置
                            "DALI最小亮度设置" -> {
                                when (powerFunctionItemBean.Default.toInt()) {
                                    0x1 -> {
                                        if (App.hasTwoBaseParams) {
                                            if (powerFunctionBean.FunctionId == 0x1040) {
                                                App.minLumType2 = 5
                                            } else {
                                                App.minLumType = 5
                                            }
                                        } else {
                                            App.minLumType = 5
                                        }
                                    }

                                    0x56 -> {
                                        if (App.hasTwoBaseParams) {
                                            if (powerFunctionBean.FunctionId == 0x1040) {
                                                App.minLumType2 = 0
                                            } else {
                                                App.minLumType = 0
                                            }
                                        } else {
                                            App.minLumType = 0
                                        }
                                    }

                                    0x6E -> {
                                        if (App.hasTwoBaseParams) {
                                            if (powerFunctionBean.FunctionId == 0x1040) {
                                                App.minLumType2 = 2
                                            } else {
                                                App.minLumType = 2
                                            }
                                        } else {
                                            App.minLumType = 2
                                        }
                                    }

                                    0x7F -> {
                                        if (App.hasTwoBaseParams) {
                                            if (powerFunctionBean.FunctionId == 0x1040) {
                                                App.minLumType2 = 3
                                            } else {
                                                App.minLumType = 3
                                            }
                                        } else {
                                            App.minLumType = 3
                                        }
                                    }

                                    0x91 -> {
                                        if (App.hasTwoBaseParams) {
                                            if (powerFunctionBean.FunctionId == 0x1040) {
                                                App.minLumType2 = 4
                                            } else {
                                                App.minLumType = 4
                                            }
                                        } else {
                                            App.minLumType = 4
                                        }
                                    }
                                }
                            }
                        }

                        // Integers of more than 13 decimal digits with Scale 1 are kept as exact
                        // decimal strings, since going through double would lose digits.
                        if (hexStrValue.length > 13 && powerFunctionItemBean.Scale == 1f) {
                            powerFunctionItemBean.CurrentValue = hexStrValue
                        } else {
                            // Example: raw 500 with Scale 0.1 gives 500 × 10 = 5000 and one
                            // decimal place, so "%.1f" of 50.0 gives "50.0", passed to
                            // Utils.getFloatValue. Scale 1.0 splits to "1" and "0", so no decimals
                            // apply and the raw integer string is used.
                            val hcValue = hexValue.multiply(BigInteger.valueOf(tmp.toLong()))

                            val valueDouble = hcValue.toDouble()
                            val scaleStr = powerFunctionItemBean.Scale.toString()
                            var decimalPlaces = 0
                            if (!TextUtils.isEmpty(scaleStr)) {
                                // Decimal places come from the printed Float. Scale 0.01 gives
                                // two, and a scale printed in exponent form gives none.
                                val parts = scaleStr.split(Regex("\\.")).dropLastWhile { it.isEmpty() }.toTypedArray()
                                if (parts.size > 1 && parts[1] != "0") {
                                    decimalPlaces = parts[1].length
                                }
                            }
                            val pattern = when (decimalPlaces) {
                                1 -> "%.1f"
                                2 -> "%.2f"
                                else -> "%.0f"
                            }
                            val targetValue = String.format(Locale.CHINA, pattern, valueDouble / 100)
                            if (decimalPlaces == 0) {
                                powerFunctionItemBean.CurrentValue = hexStrValue
                            } else {
                                powerFunctionItemBean.CurrentValue = Utils.getFloatValue(targetValue)
                            }
                        }
                        //时间类型
                        if ("时间" == powerFunctionItemBean.ValueType) {
                            // Time items hold seconds and are shown in hours with two decimals.
                            // Example: 5400 gives "1.50".
                            var time = hexValue.toFloat()
                            time /= 3600
                            val targetValue = String.format(Locale.CHINA, "%.2f", time)
                            powerFunctionItemBean.CurrentValue = targetValue
                        }
                        //枚举类型或不可编辑的功能项
                        if ("枚举" == powerFunctionItemBean.ValueType || !powerFunctionItemBean.IsCanEdited) {
                            // Enum and read-only time values drop a ".00" suffix. Example: 72000
                            // seconds gives "20.00" and then "20".
                            if ("时间" == powerFunctionItemBean.ValueType) {
                                var time = hexValue.toFloat()
                                time /= 3600
                                val targetValue = String.format(Locale.CHINA, "%.2f", time)
                                powerFunctionItemBean.CurrentValue = targetValue

                                //时间保留两位小数，如20.00，需要转成20
                                val currentValue = powerFunctionItemBean.CurrentValue
                                //小数点后两位为00的都改成整数
                                val s = currentValue.split(".")
                                if (s[1] == "00") {
                                    powerFunctionItemBean.CurrentValue = s[0]
                                }
                            } else {
                                // Scaled value for enum or read-only items. Editable items get one
                                // decimal; read-only ones take the big-number rules below.
                                val value = hexValue.multiply(BigInteger.valueOf(tmp.toLong())).toFloat() / 100
                                if ((value >= powerFunctionItemBean.MinValue.toFloat()
                                            && value <= powerFunctionItemBean.MaxValue.toFloat()
                                            || "枚举" == powerFunctionItemBean.ValueType)
                                    || !powerFunctionItemBean.IsCanEdited
                                ) {
                                    if (powerFunctionItemBean.IsCanEdited) {
                                        val targetValue = String.format(Locale.CHINA, "%.1f", value)
                                        powerFunctionItemBean.CurrentValue = Utils.getFloatValue(targetValue)
                                    } else {
                                        //大数值类型需要特殊处理
                                        if (hexValue > BigInteger("2147483647")) {
                                            // Read-only values above Int.MAX_VALUE avoid Float
                                            // precision: Scale 1 keeps the exact integer, and
                                            // other scales multiply by Scale × 10 and divide by
                                            // 10. Example: Scale 0.5 multiplies by 5, then divides
                                            // by 10.
                                            if (powerFunctionItemBean.Scale == 1f) {
                                                powerFunctionItemBean.CurrentValue = hexValue.toString()
                                            } else {
                                                val num1 = BigInteger.valueOf((powerFunctionItemBean.Scale * 10).toInt().toLong())
                                                val multiplyResult = hexValue.multiply(num1)
                                                val divideResult = multiplyResult.divide(BigInteger("10"))
                                                powerFunctionItemBean.CurrentValue = divideResult.toString()
                                            }
                                        } else {
                                            val targetValue = String.format(Locale.CHINA, "%.1f", value)
                                            powerFunctionItemBean.CurrentValue = Utils.getFloatValue(targetValue)
                                        }
                                    }
                                } else {
                                    powerFunctionItemBean.CurrentValue = powerFunctionItemBean.Default
                                }
                            }
                        }

                        // Signed items are 16-bit two's complement. Raw values 32768..65535 give
                        // quotient 1 and are made negative. Example: 0xFFF6 = 65526 gives -10 ×
                        // Scale.
                        if ("有符号数" == powerFunctionItemBean.ValueType) {
                            // toInt keeps only the low 32 bits, so this test assumes items of at
                            // most 2 bytes.
                            val tempValue = hexValue.toInt() / 32768

                            if (tempValue == 1) {
                                val file1 = (hexValue.toInt() - 65536) * powerFunctionItemBean.Scale
                                val targetValue = String.format(Locale.CHINA, "%.1f", file1)
                                powerFunctionItemBean.CurrentValue = Utils.getFloatValue(targetValue)
                            } else {
                                val value = hexValue.multiply(BigInteger.valueOf(tmp.toLong())).toFloat() / 100
                                val targetValue = String.format(Locale.CHINA, "%.1f", value)
                                powerFunctionItemBean.CurrentValue = Utils.getFloatValue(targetValue)
                            }
                        }
                        // A 3-byte factory date is printed as byte 2 after a literal "20", then
                        // byte 1, then byte 0, separated by dashes and without zero padding.
                        if ("出厂日期" == powerFunctionItemBean.Name) {
                            if (parameterItemData.size == 3) {
                                val fileData = String.format(
                                    Locale.CHINA,
                                    "20%d-%d-%d", Utils.byteToInt(parameterItemData[2]), Utils.byteToInt(parameterItemData[1]), Utils.byteToInt(parameterItemData[0])
                                )

                                powerFunctionItemBean.CurrentValue = fileData
                            }
                        }
                    }
                    //每个功能区最后一条数据为校验值
                    val powerFunctionSize = powerFunctionBean.FunctionSize - 1
                    // The checksum check runs on the last item only, in tag mode and for
                    // selectable functions. The FunctionSize−1 bytes from starAddress go through
                    // Utils.getCheckSum, and the low 8 bits are compared with the decoded checksum
                    // item. toInt throws if that item is not an integer string.
                    if (parameterItemIndex == listSize && powerFunctionBean.isCanSelect && !mIsUseLocalJsonFile) {
                        val verifyDataStartAddr = powerFunctionBean.starAddress//从功能区首地址开始计算
                        // The start address is taken from the bean, not from the running item
                        // address.
                        val readVerifyDataBuffer = App.mBuffer!!.readByteArrayBE(verifyDataStartAddr, powerFunctionSize)
                        //计算校验和
                        val verifyData = Utils.getCheckSum(readVerifyDataBuffer).toInt() and 0xFF
                        val showVerifyData = powerFunctionItemBean.CurrentValue.toInt()
                        // These four functions carry no checksum, so they never get a checksum
                        // error.
                        if (powerFunctionBean.FunctionId == 0x1028 || powerFunctionBean.FunctionId == 0x1070
                            || powerFunctionBean.FunctionId == 0x1050
                            || powerFunctionBean.FunctionId == 0x800
                        ) {//没有校验
                            powerFunctionBean.isVerifyError = false
                        } else {
                            powerFunctionBean.isVerifyError = run {
                                (verifyData != showVerifyData)
                            }
                        }
                        LogUtils.e("isVerifyError", powerFunctionBean.FunctionName, powerFunctionBean.isVerifyError, powerFunctionBean.isChange)
                        // A function flagged isUseDefault becomes a pending change with its
                        // checksum error cleared, and the flag is used up.
                        if (powerFunctionBean.isUseDefault) {
                            powerFunctionBean.isChange = true
                            powerFunctionBean.isUseDefault = false
                            powerFunctionBean.isVerifyError = false
                        }
                    }
                }

                // For the four base functions, item values are mirrored into App.daliMap under
                // name keys suffixed with daliIndex, from tag bytes or JSON alike.
                if (functionId == 0x1008 || functionId == 0x1010 || functionId == 0x1040 || functionId == 0x1060) {
                    if (powerFunctionItemBean.Name.startsWith("调光曲线选择")) {
                        App.daliMap["dimCurveType" + powerFunctionBean.daliIndex] = powerFunctionItemBean.CurrentValue
                    } else if (powerFunctionItemBean.Name.startsWith("DALI最小亮度")) {
                        App.daliMap["minLum" + powerFunctionBean.daliIndex] = powerFunctionItemBean.CurrentValue

                        // The minimum range depends on the curve type stored for the same index,
                        // so "调光曲线选择" must come before the minimum luminance item in
                        // ParameterItems, or an older or absent curve type is used.
                        when (powerFunctionItemBean.Default.toInt()) {
                            0x56 -> {
                                App.daliMap["minLumType" + powerFunctionBean.daliIndex] = "0"
                                // Each case picks one of two values, depending on whether the
                                // curve type stored for this index equals "1".
                                App.daliMap["minRangeLum" + powerFunctionBean.daliIndex] =
                                    if (App.daliMap["dimCurveType" + powerFunctionBean.daliIndex] == "1") {
                                        "3"
                                    } else {
                                        "86"
                                    }
                            }

                            0x6E -> {
                                App.daliMap["minLumType" + powerFunctionBean.daliIndex] = "2"
                                App.daliMap["minRangeLum" + powerFunctionBean.daliIndex] =
                                    if (App.daliMap["dimCurveType" + powerFunctionBean.daliIndex] == "1") {
                                        "7"
                                    } else {
                                        "110"
                                    }
                            }

                            0x7F -> {
                                App.daliMap["minLumType" + powerFunctionBean.daliIndex] = "3"
                                App.daliMap["minRangeLum" + powerFunctionBean.daliIndex] =
                                    if (App.daliMap["dimCurveType" + powerFunctionBean.daliIndex] == "1") {
                                        "10"
                                    } else {
                                        "127"
                                    }
                            }

                            0x91 -> {
                                App.daliMap["minLumType" + powerFunctionBean.daliIndex] = "4"
                                App.daliMap["minRangeLum" + powerFunctionBean.daliIndex] =
                                    if (App.daliMap["dimCurveType" + powerFunctionBean.daliIndex] == "1") {
                                        "16"
                                    } else {
                                        "145"
                                    }
                            }

                            0x1 -> {
                                App.daliMap["minLumType" + powerFunctionBean.daliIndex] = "5"
                                App.daliMap["minRangeLum" + powerFunctionBean.daliIndex] = "1"
                            }
                        }
                    } else if (powerFunctionItemBean.Name.startsWith("DALI最大亮度")) {
                        App.daliMap["maxLum" + powerFunctionBean.daliIndex] = powerFunctionItemBean.CurrentValue
                    } else if (powerFunctionItemBean.Name.startsWith("DALI最暖色温")) {
                        App.daliMap["maxTemp" + powerFunctionBean.daliIndex] = powerFunctionItemBean.CurrentValue
                    } else if (powerFunctionItemBean.Name.startsWith("DALI最冷色温")) {
                        App.daliMap["minTemp" + powerFunctionBean.daliIndex] = powerFunctionItemBean.CurrentValue
                    }
                }
            }

            //每条数据的开始地址
            functionDataStartAddr += powerFunctionItemBean.ParameterSize
            // The index counts positions so that listSize can identify the checksum item.
            parameterItemIndex++
        }
    }

    /**
     * Marks the write dialog as failed and shows the write failure toast. writeUserPw uses it when
     * the password bytes cannot be written.
     */
    private fun showWriteErrorTip() {
        runOnUiThread{
            writeDialog?.findViewById<AppCompatTextView>(R.id.tv_title)?.run {
                text = getResString(R.string.write_fail,"write_fail", getResString(R.string.write_data_error,"write_data_error"))
                setTextColor(ContextCompat.getColor(this@NFCDataActivity, R.color.red))
            }
            Toaster.showLong(getResString(R.string.write_fail_tip,"write_fail_tip"))
        }
    }

    /**
     * Starts a write. Callers: the dialog's write button, processIntentTag on a tap while
     * isDoWrite is set, busReceive after BLE sends the product id, and showSTExceptionTip's single
     * retry. Each run rechecks product id and password before touching data.
     */
    fun autoWrite() {

        //BLE写数据
        if (mIsUseBle) {
            // BLE writes need the device's product id first. If it has not arrived, event 4 asks
            // for it, and busReceive calls this method again when it matches.
            if (misGetProductId) {
                mWriteList.clear()
                for (bean in mFunctionList) {
                    if (bean.isSelect) {
                        mWriteList.add(bean)
                    }
                }
                // The queue restarts at the first selected function; busReceive sends the rest one
                // per ack.
                mHasSendCount = 0
                sendBleData()
            } else {


                //未响应productId重新发送请求
                EventBus.getDefault().post(EventBusBean(4, null))
            }
            return
        }


        //读取实际要写的数据，匹对真实要写的数据密码，错误会有提示
        var mBuffer: ByteArray? = null
        var realPw: String? = ""
        var isPidOk = false
        if (!mIsUseBle) {



            // First attempt: rereads the tag so that the password, product id and data reflect the
            // tag just tapped, and stores that image in App.mBuffer.
            if (mWriteFailNum == 0) {
                mBuffer = getBuffer()
                if (mBuffer == null || mBuffer.isEmpty()) {
                    return
                }
                realPw = getUserPw(mBuffer)
                val productId = getProductId(mBuffer)
                isPidOk = !TextUtils.isEmpty(productId) && productId == mProductID
                App.mBuffer = mBuffer
            } else {
                // Retry: reuses the stored image, realPw stays empty, and the password prompt
                // below is skipped because mWriteFailNum is not 0.
                mBuffer = App.mBuffer
                isPidOk = mBuffer != null && getProductId(mBuffer) == mProductID
            }
            // The dialog switches to "programming" before the product id check, so a mismatch
            // leaves that text in place next to the error toast.
            runOnUiThread{
                writeDialog?.findViewById<AppCompatImageView>(R.id.iv_loading)?.visibility =
                    View.VISIBLE
                writeDialog?.findViewById<AppCompatTextView>(R.id.tv_title)?.run {
                    text = getResString(R.string.programming_tip,"programming_tip")
                }
                writeDialog?.findViewById<AppCompatTextView>(R.id.tv_title)
                    ?.setTextColor(ContextCompat.getColor(this, R.color.white_black))
            }


            // A tag of another product is refused before any password or data is written.
            if (!isPidOk) {
                Toaster.showLong(getResString(R.string.error_tip3,"error_tip3"))
                return
            }





            //未启用提前解析Json
            if (mIsUseLocalJsonFile) {
                //写数据密码地址写入失败则返回
                if (mBuffer != null && !setFunAddress(mBuffer)) return
            }
            // Password gate. A tag password of "16777215" (FF FF FF) or "000000" counts as a
            // factory value and needs no input. A requested password change whose old password
            // matches the tag also passes. Otherwise the typed password must equal the tag's.
            var needInput = true
            //之前未发现因验证码错误写入失败，在密码正确的情况下访问正常
            if (mWriteFailNum == 0) {
                if (!TextUtils.isEmpty(realPw)) {
                    //不是出厂密码
                    if (realPw != "16777215" && realPw != "000000") {
                        //若需要修改密码且匹配旧密码成功
                        if (mUserPwType > -1) {
                            if ((mUserPwType == 1 && !TextUtils.isEmpty(mUserOldPw) && mUserOldPw == realPw) ||
                                (mUserPwType == 2 && !TextUtils.isEmpty(mUserOldPw) && mUserOldPw == realPw)
                            ) {
                                needInput = false
                            }
                        }
                    } else needInput = false
                }
                // An empty realPw (image too short to hold it) also ends up needing input.
                if (needInput) {
                    // Nothing typed yet: the dialog only stores the password. The write runs again
                    // on the next tap or button press.
                    if (TextUtils.isEmpty(mUserInputPw)) {
                        runOnUiThread {
                            var dialog = PasswordDialog(this)
                            dialog.setOnCheckPwListener( { pw->
                                if (!TextUtils.isEmpty(pw)) {
                                    mUserInputPw = pw
                                    dialog.dismiss()
                                }
                            })
                            dialog.showPopupWindow()
                        }
                        return
                    } else {
                        // A wrong stored password is reported and a fresh one requested; the write
                        // stops until autoWrite runs again.
                        if (mUserInputPw != realPw) {
                            runOnUiThread {
                                showWarnToast(getResString(R.string.password_error,"password_error"))
                                val dialog = PasswordDialog(this)
                                dialog.setOnCheckPwListener({ pw ->
                                    if (!TextUtils.isEmpty(pw)) {
                                        mUserInputPw = pw
                                        dialog.dismiss()
                                    }
                                })
                                dialog.showPopupWindow()
                            }
                            return
                        }
                    }
                }
            }
        }

        //开启写入流程
        if (mWriteFailNum == 0) {
            // The password change comes before the data write and is skipped on retries.
            writeUserPw()
        }


        // The local image is not null here: a null or empty first read returned above, and on a
        // retry a null App.mBuffer fails the product id check. The data write runs on the IO
        // dispatcher.
        var allData = mBuffer
        lifecycleScope.launch(Dispatchers.IO) {
            writeNfcData(
                allData!!
            )
        }
    }



    /**
     * Applies a pending password change over NFC. The decimal password becomes six hex digits
     * written at address 11, the same bytes 11..13 that getUserPw reads.
     */
    private fun writeUserPw() {
        if (!mIsUseBle && mUserPwType > -1) {
            // An empty new password becomes "16777215", the value getUserPw reports for FF FF FF.
            if (mUserNewPw == null || mUserNewPw == "") mUserNewPw = "16777215" //十六进制FFFFFF
            // Example: "123456" is 0x1E240, which padStart turns into "01e240" and then three
            // bytes. Values above 16777215 give more than six digits and skip the write. toInt
            // throws on non-numeric text.
            var pw = mUserNewPw!!.toInt(10).toString(16)
            pw = pw.padStart(6, '0') //十六进制不足6位前面补0
            if (pw.length == 6) {
                // The password for the area holding address 11 is presented first. If presentation
                // fails, nothing is written and the change stays pending.
                if (writePassword(11, false)) {
                    try {
                        App.myTag?.writeBytes(11, KotlinUtils.hexStringToByteArray(pw))
                        // The request is cleared only after a successful write, so a failed change
                        // is tried again on the next write.
                        mUserPwType = -1
                    } catch (e: STException) {
                        showWriteErrorTip()
                    }
                }
            }
        }
    }

    /**
     * Writes the selected function items to the NFC tag (or sends them over BLE),
     * verifying each written block and reporting the result in the write dialog.
     */
    private suspend fun writeNfcData(allData: ByteArray?) {
        // Per-write bookkeeping: the address and size lists are rebuilt, and mStartAddressArr
        // keeps the first written address for the password reset at the end.
        startAddressSelectArray.clear()
        funSizeSelectArray.clear()
        // Once a presentation succeeds for one function, the others reuse it. Until then each
        // selected function tries with its own address.
        var mWritePasswordOk = false
        var mStartAddressArr = 0
        var mWriteSuccessCount = 0
        // forEach is inline, so each return below leaves writeNfcData itself: later functions stay
        // unwritten and the success handling is skipped.
        mFunctionList.forEach { powerFunctionBean ->
            mDoNFCType = 1
            if (powerFunctionBean.isSelect) {
                // A function whose presentation fails is skipped silently; the count check after
                // the loop then stops the success path.
                if (!mWritePasswordOk) {
                    mWritePasswordOk = writePassword(powerFunctionBean.starAddress, false)
                }
                if (mWritePasswordOk) {
                    startAddressSelectArray.add(powerFunctionBean.starAddress)
                    funSizeSelectArray.add(powerFunctionBean.FunctionSize)
                    val startAddress = powerFunctionBean.starAddress
                    // Remembered for writePassword's reset call after the loop.
                    if (mStartAddressArr == 0) mStartAddressArr = powerFunctionBean.starAddress
                    var functionSize = powerFunctionBean.FunctionSize
                    // The block starts as the tag image taken when the write began, so items that
                    // are not rewritten keep the bytes already on the tag.
                    val bytes = allData?.readByteArrayBE(startAddress, functionSize)
                    //需要写到NFC的数据
                    //写NFC数据
                    if (bytes != null) {
                        //读取功能项
                        //获取功能项数据
                        // byte offset of the current item inside the function block
                        var offset = 0
                        // offset walks ParameterSize by ParameterSize. The items must cover the
                        // block in order, with the checksum item last.
                        powerFunctionBean.ParameterItems.forEachIndexed { index, item ->
                            LogUtils.e("write", item.Name, startAddress, offset, item.ParameterSize, bytes[offset].toInt() and 0xFF)
                            // The last item slot holds Utils.getCheckSum over all earlier bytes.
                            // Example: FunctionSize 10 puts the checksum of bytes 0..8 into byte
                            // 9.
                            if (index == powerFunctionBean.ParameterItems.size - 1) {
                                LogUtils.e("校验和-----", bytes.toHexString(true))
                                bytes[functionSize - 1] = Utils.getCheckSum(bytes.readByteArrayBE(0, bytes.size - 1))
                            } else {
                                // Only editable, displayed items are re-encoded; hidden and
                                // read-only items keep their bytes.
                                if (item.IsCanEdited && item.IsDisplay) {
                                    var mParamValue = if (TextUtils.isEmpty(item.editValue)) item.CurrentValue else item.editValue

                                    LogUtils.e("write IsDisplay", item.Name, mParamValue, startAddress, offset, item.ParameterSize)
                                    // Strings are written as US-ASCII bytes. showWriteDialog has
                                    // already rejected strings whose UTF-8 length exceeds
                                    // ParameterSize.
                                    if ("字符串" == item.ValueType) {
                                        // These four names are padded to ParameterSize and
                                        // reversed, matching the reversed read in setItemInfo.
                                        if ("灯具颜色" == item.Name || "灯具标识" == item.Name || "光照分布" == item.Name || "服务器IP" == item.Name) {
                                            val byteArray = ByteArray(item.ParameterSize)
                                            byteArray.writeByteArrayBE(mParamValue.toByteArray(Charsets.US_ASCII))
                                            bytes.writeByteArrayLE(byteArray.reversedArray(), offset, item.ParameterSize)
                                        } else {
                                            bytes.writeByteArrayLE(mParamValue.toByteArray(Charsets.US_ASCII), offset, item.ParameterSize)
                                        }
                                    } else {
                                        //先取出原始值
                                        //除以scale
                                        if (TextUtils.isEmpty(mParamValue)) mParamValue = if (TextUtils.isEmpty(item.Default)) "0" else item.Default
                                        // An empty value falls back to Default, then to "0". A
                                        // trailing dot is dropped: "12." becomes "12" and "."
                                        // becomes "0".
                                        if (mParamValue.endsWith(".")) {
                                            mParamValue = if (mParamValue.length <= 1) {
                                                "0"
                                            } else {
                                                mParamValue.dropLast(1)
                                            }
                                        }
                                        // Raw integer: time items are hours × 3600 rounded ("1.5"
                                        // gives 5400). Other items are value ÷ Scale rounded
                                        // HALF_UP to two places, then truncated by toInt ("50.0"
                                        // with Scale 0.1 gives 500).
                                        val mFloatVal: Int = if ("时间" == item.ValueType) {
                                            (mParamValue.toFloat() * 3600).roundToInt()
                                        } else {
                                            BigDecimal(mParamValue).divide(BigDecimal.valueOf(item.Scale.toDouble()), 2, RoundingMode.HALF_UP).toInt()
                                        }
                                        // Items over 4 bytes take the integer part of the decimal
                                        // text as a BigInteger and ignore Scale.
                                        if (item.ParameterSize > 4) {
                                            LogUtils.e("write", item.Name, mParamValue, item.Scale, item.CurrentValue, item.editValue)
                                            mParamValue = if (mParamValue.split('.').size > 1) {
                                                mParamValue.split('.')[0]
                                            } else mParamValue
                                            // toByteArray is minimal two's complement, so a short
                                            // value fills fewer bytes than ParameterSize.
                                            val read = BigInteger(mParamValue, 10).toByteArray()
                                            bytes.writeByteArrayLE(read, offset, item.ParameterSize)
                                        } else {
                                            // Values from -255 to 255 go through the fixed-width
                                            // helpers chosen by ParameterSize: writeInt8 for 1,
                                            // writeInt16BE for 2, writeInt32BE for 4 or more.
                                            var size = item.ParameterSize
                                            var read: ByteArray?
                                            if (mFloatVal > -256 && mFloatVal < 256) {
                                                // read starts as zeros, so unused high bytes stay 0.
                                                read = ByteArray(item.ParameterSize)
                                                when (size) {
                                                    1 -> read.writeInt8(mFloatVal)
                                                    2 -> read.writeInt16BE(mFloatVal)
                                                    // The 3-byte case uses minimal BigInteger bytes
                                                    // instead of a sized buffer.
                                                    3 -> read = BigInteger(mFloatVal.toString(), 10).toByteArray()
                                                    else -> read.writeInt32BE(mFloatVal)
                                                }
                                                bytes.writeByteArrayLE(read, offset, size)
                                                LogUtils.e("write122", mParamValue, mFloatVal, read.toHexString(false), BigInteger(read))
                                            } else {
                                                // Larger values use BigInteger bytes, which may
                                                // start with a sign byte: 40000 gives 00 9C 40.
                                                val toByteArray = BigInteger.valueOf(mFloatVal.toLong()).toByteArray()
                                                // Longer than the item: only the lowest
                                                // ParameterSize bytes are kept. Example: 40000 into
                                                // 2 bytes keeps 9C 40, and 300 into 1 byte keeps 2C.
                                                if (size < toByteArray.size) {
                                                    // keep only the lowest-order bytes that fit into the item
                                                    size -= 1
                                                    read = ByteArray(item.ParameterSize)
                                                    val bytes1 = BigInteger.valueOf(mFloatVal.toLong()).toByteArray()
                                                    // Copies from the end of the BigInteger bytes
                                                    // backwards into the end of read.
                                                    var srcIndex = toByteArray.size - 1
                                                    for (i in size downTo 0) {
                                                        read[i] = bytes1[srcIndex]
                                                        srcIndex--
                                                    }
                                                    // The kept bytes are reversed and stored with the BE
                                                    // helper.
                                                    bytes.writeByteArrayBE(read.reversedArray(), offset, item.ParameterSize)
                                                } else {
                                                    // Shorter than the item: right-aligned in a zero
                                                    // buffer. Example: 500 into 4 bytes gives 00 00 01
                                                    // F4, stored with the LE helper.
                                                    val byteArray = ByteArray(item.ParameterSize)
                                                    byteArray.writeByteArrayBE(toByteArray, size - toByteArray.size, toByteArray.size)
                                                    bytes.writeByteArrayLE(byteArray, offset, size)
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                            offset += item.ParameterSize
                        }

                        // The tag and App.mBuffer writes sit in one try, so an STException stops
                        // the whole write.
                        try {
                            // In NFC mode getItemInfo resets out-of-range enum or read-only items
                            // to Default and reports it, and the checksum is then computed again.
                            if (!mIsUseBle) {
                                //数据不在范围时重新计算校验和
                                if (getItemInfo(powerFunctionBean, bytes)) {
                                    bytes[functionSize - 1] = Utils.getCheckSum(bytes.readByteArrayBE(0, bytes.size - 1))
                                    LogUtils.e("----getItemInfo----", "数据不在范围")
                                }
                                LogUtils.e("----writeBytes----", powerFunctionBean.starAddress, bytes.toHexString())
                                // Write, read back and compare. A mismatch gets exactly one more
                                // write; a second mismatch marks the dialog failed and stops.
                                App.myTag?.writeBytes(powerFunctionBean.starAddress, bytes)
                                powerFunctionBean.isVerifyError = false
                                val readBytes = App.myTag?.readBytes(powerFunctionBean.starAddress, bytes.size)
                                if (readBytes == null || !readBytes.contentEquals(bytes)) {

                                    App.myTag?.writeBytes(powerFunctionBean.starAddress, bytes)
                                    powerFunctionBean.isVerifyError = false
                                    val retryReadBytes = App.myTag?.readBytes(powerFunctionBean.starAddress, bytes.size)
                                    if (retryReadBytes == null || !retryReadBytes.contentEquals(bytes)) {
                                        runOnUiThread {
                                            writeDialog?.findViewById<AppCompatTextView>(R.id.tv_title)?.apply {
                                                text = getResString(R.string.write_fail, "write_fail", getResString(R.string.write_data_error, "write_data_error"))
                                                setTextColor(ContextCompat.getColor(this@NFCDataActivity, R.color.red))
                                            }
                                            Toaster.showLong(getResString(R.string.write_fail_tip, "write_fail_tip"))
                                        }
                                        return
                                    }
                                }
                                // Counted only after a verified write. Edited values become
                                // CurrentValue (the checksum item is skipped), and the change flag
                                // is cleared.
                                mWriteSuccessCount++
                                powerFunctionBean.ParameterItems.forEachIndexed { index, item ->
                                    if (index != powerFunctionBean.ParameterItems.size - 1) {
                                        if (!TextUtils.isEmpty(item.editValue)) {
                                            item.CurrentValue = item.editValue
                                        }
                                    }
                                }
                                powerFunctionBean.isChange = false
                            }
                            //写完反写基设
                            val buffer = App.mBuffer
                            // The written block is copied into App.mBuffer so that retries and
                            // later screens see the new bytes. The bounds check skips this when
                            // the image is too short.
                            if (buffer != null && buffer.size >= powerFunctionBean.starAddress + bytes.size) {
                                for (index in bytes.indices) {
                                    buffer[powerFunctionBean.starAddress + index] = bytes[index]
                                }
                            }

                        } catch (e: STException) {
                            // Security status errors may rerun autoWrite once through
                            // showSTExceptionTip.
                            showSTExceptionTip(e)
                            return
                        }

                    } else {
                        // bytes is null only when no source image was passed in.
                        runOnUiThread {
                            writeDialog?.findViewById<AppCompatTextView>(R.id.tv_title)?.apply {
                                text = getResString(R.string.write_fail, "write_fail", getResString(R.string.read_fail, "read_fail"))
                                setTextColor(ContextCompat.getColor(this@NFCDataActivity, R.color.red))
                            }
                            Toaster.showLong(getResString(R.string.write_fail_tip, "write_fail_tip"))
                        }
                        return
                    }
                }
            }

        }
        // In NFC mode writes end with password and result handling.
        if (mIsUseBle) {
            mHasSendCount = 0
            sendBleData()
        } else {
            // A presentation that needed recovery (writeError) ends with writePassword in reset
            // mode, which writes the password back for the first written address.
            if (writeError) {
                writePassword(mStartAddressArr, true)
            }
            //校验读写数据
            if (mWriteSuccessCount != mSelectCount) return
            LogUtils.e("--it.starAddress---", System.currentTimeMillis())

            // Success needs every selected function written; otherwise this returns without a
            // message. The pause is 388 ms per function for fewer than three, else 1000 ms; two
            // functions wait 776 ms.
            if (mSelectCount < 3) {
                delay(388L * mSelectCount)
            } else delay(1000L)
            LogUtils.e("--it.starAddress---1111", System.currentTimeMillis())

            // Runs on the UI thread because this coroutine uses the IO dispatcher.
            runOnUiThread {
                mFunctionAdapter.notifyDataSetChanged()
                writeDialog?.findViewById<AppCompatImageView>(R.id.iv_loading)?.apply {
                    visibility = View.GONE
                }
                writeDialog?.findViewById<AppCompatTextView>(R.id.tv_title)?.apply {
                    setTextColor(
                        ContextCompat.getColor(this@NFCDataActivity, R.color.white_black)
                    )
                }
                writeDialog?.findViewById<AppCompatTextView>(R.id.tv_title)?.apply {
                    text = getResString(R.string.writing_success, "writing_success")
                    // One second after the success text, the title returns to the "tap to write"
                    // prompt.
                    postDelayed({
                        showWriteWaitText(this, this@NFCDataActivity)
                    }, 1000)
                }
                Toaster.showLong(getResString(R.string.writing_success, "writing_success"))
            }
            // Vibration needs key_shock_tip set (off by default); the sound plays unless
            // key_voice_tip is turned off.
            if (SPUtils.getInstance().getBoolean("key_shock_tip")) {
                VibrateUtils.vibrate(1000)
            }
            if (SPUtils.getInstance().getBoolean("key_voice_tip", true)) {
                startService(Intent(this, RingtoneService::class.java))
            }
        }
    }

    /**
     * Resets the title to the waiting prompt in its normal colour.
     */
    private fun showWriteWaitText(
        view: AppCompatTextView,
        activity: NFCDataActivity
    ) {
        // 恢复等待写入的提示
        view.setTextColor(ContextCompat.getColor(activity, R.color.white_black))
        view.text = getResString(
            R.string.nfc_write_wait,
            "nfc_write_wait"
        )
    }

    /**
     * Makes the area holding address writable by presenting the tag password. With reset = true it
     * writes the password back first. Returns true when writing may proceed; STExceptions are
     * routed to handleWriteError.
     */
    private fun writePassword(address: Int, reset: Boolean): Boolean {
        // Over BLE the device handles access, so no tag password is needed.
        if (mIsUseBle) {
            return true
        }
        // ST tags with the password interface: the address maps to an area, the area to a password
        // number, and the password is presented for that number.
        if (App.myTag is STType5PasswordInterface) {
            LogUtils.e("-------- myTag is STType5PasswordInterface")
            val passAreaCode: Int
            val sttpi: STType5PasswordInterface
            try {
                // Failing to look up the area uses password number 0 for the recovery attempt.
                val areaIdFromAddressInBytesForType5Tag: Int =
                    NFCUtils.getAreaIdFromAddressInBytesForType5Tag(address)
                sttpi = App.myTag as STType5PasswordInterface
                passAreaCode =
                    sttpi.getPasswordNumber(areaIdFromAddressInBytesForType5Tag)
            } catch (e: STException) {
                return handleWriteError(e, 0, false, reset)
            }
            try {
                // Only 64-bit passwords are handled; any other length returns false and the write
                // stops.
                if (sttpi.getPasswordLength(passAreaCode) == 64) {
                    // Normal use presents the constant 8-byte password; reset writes it and then
                    // presents it. mDoNFCType is set before each call so errors name the step that
                    // failed.
                    if (!reset) {
                        mDoNFCType = 1
                        sttpi.presentPassword(
                            passAreaCode,
                            byteArrayOf(
                                "11".toInt(16).toByte(),
                                "22".toInt(16).toByte(),
                                "33".toInt(16).toByte(),
                                "44".toInt(16).toByte(),
                                "55".toInt(16).toByte(),
                                "66".toInt(16).toByte(),
                                "77".toInt(16).toByte(),
                                "88".toInt(16).toByte()
                            )
                        )
                    } else {
                        // Reset clears writeError first, so the recovery in handleWriteError is
                        // available again for the next failure.
                        writeError = false
                        mDoNFCType = 2
                        sttpi.writePassword(
                            passAreaCode,
                            byteArrayOf(
                                "11".toInt(16).toByte(),
                                "22".toInt(16).toByte(),
                                "33".toInt(16).toByte(),
                                "44".toInt(16).toByte(),
                                "55".toInt(16).toByte(),
                                "66".toInt(16).toByte(),
                                "77".toInt(16).toByte(),
                                "88".toInt(16).toByte()
                            )
                        )


                        mDoNFCType = 1
                        sttpi.presentPassword(
                            passAreaCode,
                            byteArrayOf(
                                "11".toInt(16).toByte(),
                                "22".toInt(16).toByte(),
                                "33".toInt(16).toByte(),
                                "44".toInt(16).toByte(),
                                "55".toInt(16).toByte(),
                                "66".toInt(16).toByte(),
                                "77".toInt(16).toByte(),
                                "88".toInt(16).toByte()
                            )
                        )
                    }
                } else {
                    // Reached for passwords that are not 64 bits long.
                    return false
                }
            } catch (e: STException) {
                return handleWriteError(e, passAreaCode, false, reset)
            }
            return true
        } else if (App.myTag is STType5Tag) {
            // Tags without the password interface use a 4-byte password through NfcVUtil; without
            // a connected NfcVUtil this returns false.
            val writePassword = byteArrayOf(
                "11".toInt(16).toByte(),
                "22".toInt(16).toByte(),
                "33".toInt(16).toByte(),
                "44".toInt(16).toByte()
            )
            // mNfcVUtil is set by processIntentTag only when NfcV.get and connect succeed.
            val mNfcVUtil: NfcVUtil = mNfcVUtil ?: return false
            // Reset writes the password with writeMemory at 0xe5 and then presents it. The result
            // is true when the write succeeds, even if the presentation fails.
            if (reset) {
                // RESET
                LogUtils.e("writePassword-----33333333333333333")
                writeError = false
                val success: Boolean
                try {
                    success = mNfcVUtil.writeMemory(0xe5, writePassword)
                } catch (e: STException) {
                    return handleWriteError(e, 0, false, reset)
                }
                // A failed writeMemory sets mDoNFCType to 2 so that later messages blame the
                // password write.
                if (success) {
                    val success1: Boolean
                    try {
                        success1 = mNfcVUtil.presentPwd(writePassword)
                    } catch (e: STException) {
                        return handleWriteError(e, 0, true, reset)
                    }
                    if (success1) {
                        return true
                    } else {
                        mDoNFCType = 1
                    }
                    return true
                } else {
                    mDoNFCType = 2
                    return false
                }
            } else {
                // Normal use presents the 4-byte password. If it is rejected, four zero bytes are
                // tried; if those are rejected too, the password is written with writeMemory and
                // that result is returned.
                LogUtils.e("writePassword-----11111111111111111")
                val code: Boolean
                mDoNFCType = 1
                try {
                    code = mNfcVUtil.presentPwd(writePassword)
                } catch (e: STException) {
                    return handleWriteError(e, 0, false, reset)
                }
                if (code) {
                    return true
                } else {
                    // success stays true unless writeMemory returns false.
                    var success = true
                    try {
                        if (mNfcVUtil.presentPwd(
                                byteArrayOf(
                                    "00".toInt(16).toByte(), "00".toInt(16).toByte(),
                                    "00".toInt(16).toByte(), "00".toInt(16).toByte()
                                )
                            )
                        ) {
                            return true
                        }
                        success = mNfcVUtil.writeMemory(0xe5, writePassword)
                        if (!success) {
                            mDoNFCType = 2
                        }
                    } catch (e: STException) {
                        return handleWriteError(e, 0, false, reset)
                    }
                    return success
                }
            }
        } else {
            // Tags that are neither ST type 5 variant cannot be unlocked here, so the write does
            // not proceed.
            return false
        }
    }

    /**
     * Recovery after a failed presentation or password write. It runs only for the first
     * CMD_FAILED while writeError is false; other errors go to showSTExceptionTip and return
     * false. A successful recovery returns true, and the caller continues writing.
     */
    private fun handleWriteError(
        it: STException,
        passAreaCode: Int,
        presentPwd: Boolean,
        reset: Boolean
    ): Boolean {
        // writeError makes writeNfcData and doPaste call writePassword in reset mode once they
        // finish.
        if (!writeError && it.error.equals(STException.STExceptionCode.CMD_FAILED)) {
            // writeError is set only when the failing step was a presentation (mDoNFCType 1).
            if (mDoNFCType == 1) {
                writeError = true
            }
            try {
                // Password interface: three alternative 8-byte passwords are presented in turn,
                // each in its own try. After the first accepted one, the constant password is
                // written and presented, and true is returned.
                if (App.myTag is STType5PasswordInterface) {
                    val sttpi: STType5PasswordInterface = App.myTag as STType5PasswordInterface
                    // RESET
                    try {
                        // First alternative: all-zero bytes.
                        LogUtils.e("presentPassword-----输入8个0")
                        mDoNFCType = 1
                        sttpi.presentPassword(
                            passAreaCode,
                            byteArrayOf(
                                0x00.toByte(),
                                0x00.toByte(),
                                0x00.toByte(),
                                0x00.toByte(),
                                0x00.toByte(),
                                0x00.toByte(),
                                0x00.toByte(),
                                0x00.toByte()
                            )
                        )

                        mDoNFCType = 2
                        sttpi.writePassword(
                            passAreaCode,
                            byteArrayOf(
                                "11".toInt(16).toByte(),
                                "22".toInt(16).toByte(),
                                "33".toInt(16).toByte(),
                                "44".toInt(16).toByte(),
                                "55".toInt(16).toByte(),
                                "66".toInt(16).toByte(),
                                "77".toInt(16).toByte(),
                                "88".toInt(16).toByte()
                            )
                        )

                        mDoNFCType = 1
                        sttpi.presentPassword(
                            passAreaCode,
                            byteArrayOf(
                                "11".toInt(16).toByte(),
                                "22".toInt(16).toByte(),
                                "33".toInt(16).toByte(),
                                "44".toInt(16).toByte(),
                                "55".toInt(16).toByte(),
                                "66".toInt(16).toByte(),
                                "77".toInt(16).toByte(),
                                "88".toInt(16).toByte()
                            )
                        )

                        return true
                    } catch (e: STException) {
                        // Second alternative, tried when the first sequence throws.
                        LogUtils.e("presentPassword-----输入4个0")
                        try {
                            sttpi.presentPassword(
                                passAreaCode,
                                byteArrayOf(
                                    "11".toInt(16).toByte(),
                                    "22".toInt(16).toByte(),
                                    "33".toInt(16).toByte(),
                                    "44".toInt(16).toByte(),
                                    0x00.toByte(),
                                    0x00.toByte(),
                                    0x00.toByte(),
                                    0x00.toByte()
                                )
                            )

                            mDoNFCType = 2
                            sttpi.writePassword(
                                passAreaCode,
                                byteArrayOf(
                                    "11".toInt(16).toByte(),
                                    "22".toInt(16).toByte(),
                                    "33".toInt(16).toByte(),
                                    "44".toInt(16).toByte(),
                                    "55".toInt(16).toByte(),
                                    "66".toInt(16).toByte(),
                                    "77".toInt(16).toByte(),
                                    "88".toInt(16).toByte()
                                )
                            )

                            mDoNFCType = 1
                            sttpi.presentPassword(
                                passAreaCode,
                                byteArrayOf(
                                    "11".toInt(16).toByte(),
                                    "22".toInt(16).toByte(),
                                    "33".toInt(16).toByte(),
                                    "44".toInt(16).toByte(),
                                    "55".toInt(16).toByte(),
                                    "66".toInt(16).toByte(),
                                    "77".toInt(16).toByte(),
                                    "88".toInt(16).toByte()
                                )
                            )

                            return true
                        } catch (e: STException) {
                            // Third alternative. It has no inner catch, so a failure here goes to
                            // the outer catch and the error messages.
                            sttpi.presentPassword(
                                passAreaCode,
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
                            mDoNFCType = 2
                            sttpi.writePassword(
                                passAreaCode,
                                byteArrayOf(
                                    "11".toInt(16).toByte(),
                                    "22".toInt(16).toByte(),
                                    "33".toInt(16).toByte(),
                                    "44".toInt(16).toByte(),
                                    "55".toInt(16).toByte(),
                                    "66".toInt(16).toByte(),
                                    "77".toInt(16).toByte(),
                                    "88".toInt(16).toByte()
                                )
                            )

                            mDoNFCType = 1
                            sttpi.presentPassword(
                                passAreaCode,
                                byteArrayOf(
                                    "11".toInt(16).toByte(),
                                    "22".toInt(16).toByte(),
                                    "33".toInt(16).toByte(),
                                    "44".toInt(16).toByte(),
                                    "55".toInt(16).toByte(),
                                    "66".toInt(16).toByte(),
                                    "77".toInt(16).toByte(),
                                    "88".toInt(16).toByte()
                                )
                            )

                            return true
                        }
                    }
                } else if (App.myTag is STType5Tag) {
                    // Same NfcVUtil sequence as writePassword, without the per-call exception
                    // handling.
                    LogUtils.e("-------- myTag is STType5Tag")
                    val writePassword = byteArrayOf(
                        "11".toInt(16).toByte(),
                        "22".toInt(16).toByte(),
                        "33".toInt(16).toByte(),
                        "44".toInt(16).toByte()
                    )
                    // Without a connected NfcVUtil, the presentPwd argument is returned as the
                    // result.
                    val mNfcVUtil = mNfcVUtil ?: return presentPwd
                    // Reset mode: write, then present. It succeeds when the write succeeds.
                    if (reset) {
                        // RESET
                        LogUtils.e("writePassword-----33333333333333333")
                        writeError = false
                        val success = mNfcVUtil.writeMemory(0xe5, writePassword)
                        if (success) {
                            if (mNfcVUtil.presentPwd(writePassword)) {
                                return true
                            } else {
                                mDoNFCType = 1
                            }
                            return true
                        } else {
                            mDoNFCType = 2
                            return false
                        }
                    } else {
                        // Normal mode: constant password, then zeros, then writeMemory.
                        LogUtils.e("writePassword-----11111111111111111")
                        val code = mNfcVUtil.presentPwd(writePassword)
                        if (code) {
                            return true
                        } else {
                            if (mNfcVUtil.presentPwd(
                                    byteArrayOf(
                                        "00".toInt(16).toByte(), "00".toInt(16).toByte(),
                                        "00".toInt(16).toByte(), "00".toInt(16).toByte()
                                    )
                                )
                            ) {
                                return true
                            } else {
                                mDoNFCType = 1
                                val success = mNfcVUtil.writeMemory(0xe5, writePassword)
                                if (!success) {
                                    mDoNFCType = 2
                                }
                                return success
                            }
                        }
                    }
                }
                // Tags of neither type return the presentPwd argument.
                return presentPwd
            } catch (e: STException) {
                // An exception during recovery marks the dialog failed with a message chosen by
                // mDoNFCType, then shows the ST error toast and sound.
                runOnUiThread {
                    writeDialog?.findViewById<AppCompatTextView>(R.id.tv_title)?.apply {
                        text = when (mDoNFCType) {
                            1 -> getResString(
                                R.string.write_fail,
                                "write_fail",
                                getResString(R.string.password_error, "password_error")
                            )
                            2 -> getResString(
                                R.string.write_fail,
                                "write_fail",
                                getResString(R.string.write_password_error, "write_password_error")
                            )
                            else -> getResString(
                                R.string.write_fail,
                                "write_fail",
                                getResString(R.string.write_data_error, "write_data_error")
                            )
                        }

                        setTextColor(ContextCompat.getColor(this@NFCDataActivity, R.color.red))
                    }

                    Toaster.showLong(getResString(R.string.write_fail_tip, "write_fail_tip"))
                }
                // showSTExceptionTip may start the single retry through autoWrite for security
                // status errors.
                showSTExceptionTip(e)
            }
        } else {
            // Errors other than the first CMD_FAILED go straight to the tip; the method then
            // returns false.
            showSTExceptionTip(it)
        }

        return false
    }

    /**
     * Reports an ST error: it plays the ringtone service, shows a tag-out-of-field, security or
     * command failure message, and for security status errors may retry the write once.
     */
    private fun showSTExceptionTip(it: STException) {
        LogUtils.e("--it.showSTExceptionTip---", it.message)
        // The sound starts for every error, whatever the sound preference says.
        startService(Intent(this, RingtoneService::class.java))
        // Tag out of field: toast and red failure title; the write is not retried.
        if (it.error.equals(STException.STExceptionCode.TAG_NOT_IN_THE_FIELD)) {
            Toaster.showLong(getResString(R.string.tag_not_in_the_field, "tag_not_in_the_field"))
            runOnUiThread {
                writeDialog?.findViewById<AppCompatTextView>(R.id.tv_title)?.apply {
                    text = getResString(
                        R.string.write_fail,
                        "write_fail",
                        getResString(R.string.write_data_error, "write_data_error")
                    )
                    setTextColor(ContextCompat.getColor(this@NFCDataActivity, R.color.red))
                }
            }
        } else if (it.error.equals(STException.STExceptionCode.WRONG_SECURITY_STATUS)
            || it.error.equals(STException.STExceptionCode.ISO15693_BLOCK_PROTECTED)
            || it.error.equals(STException.STExceptionCode.ISO15693_BLOCK_IS_LOCKED)
        ) {
            // First security failure: the counter becomes 1 and autoWrite runs again. That retry
            // reuses App.mBuffer and skips the password prompt and writeUserPw. A second failure
            // shows the message for the step that failed.
            if (mWriteFailNum == 0) {
                mWriteFailNum++
                autoWrite()
            } else {
                mWriteFailNum++
                runOnUiThread {
                    writeDialog?.findViewById<AppCompatTextView>(R.id.tv_title)?.apply {
                        text = when (mDoNFCType) {
                            1 -> getResString(
                                R.string.write_fail,
                                "write_fail",
                                getResString(R.string.password_error, "password_error")
                            )
                            2 -> getResString(
                                R.string.write_fail,
                                "write_fail",
                                getResString(R.string.write_password_error, "write_password_error")
                            )
                            else -> getResString(
                                R.string.write_fail,
                                "write_fail",
                                getResString(R.string.write_data_error, "write_data_error")
                            )
                        }

                        setTextColor(ContextCompat.getColor(this@NFCDataActivity, R.color.red))
                    }

                    Toaster.showLong(getResString(R.string.write_fail_tip, "write_fail_tip"))
                }
            }
        } else if (it.error.equals(STException.STExceptionCode.CMD_FAILED)) {
            // CMD_FAILED reaching here gets the generic data error text. Other codes only play the
            // sound.
            runOnUiThread {
                writeDialog?.findViewById<AppCompatTextView>(R.id.tv_title)?.apply {
                    text = getResString(
                        R.string.write_fail,
                        "write_fail",
                        getResString(R.string.write_data_error, "write_data_error")
                    )

                    setTextColor(ContextCompat.getColor(this@NFCDataActivity, R.color.red))
                }

                Toaster.showLong(getResString(R.string.write_fail_tip, "write_fail_tip"))
            }
        }

    }

    /**
     * Checks the selected functions before opening the write dialog; the first problem found is
     * shown as a toast and the dialog is not opened. Then it builds the dialog whose write button
     * calls autoWrite.
     */
    private fun showWriteDialog() {
        /**
         * 先对设置的数值进行校验是否是在可填范围值内
         */
        for (bean in mFunctionList) {
            // Only selected functions are checked, matching what writeNfcData writes.
            if (!bean.isSelect){
                continue
            }
            //功能开关的值，偏移5为1时才校验后续的符号数
            var functionSw = false
            //上一个符号数的值(1-10V调光)
            var lastLevelValue = 0f
            //偏移5的值(1-10V调光)
            var levelMode = 0
            //上一个非百分比的值
            var currentMinValue = -1

            // isCheckPass collects the softer ordering errors of function 2048, which are reported
            // after all its items are checked.
            val parameterBeans = bean.ParameterItems
            var isCheckPass = true

            //未到达最小值的次数
            var error_hdmi_num = 0
            //最小值
            var error_hdmi_min_value = -1
            // Items are checked in ParameterItems order, and the ordering rules below depend on
            // that order.
            for (it in parameterBeans) {
                //不可编辑的不用处理
                if(!it.IsCanEdited){
                    continue
                }
                // MinValue and MaxValue must be numeric strings; toFloat throws otherwise.
                val mMin = it.MinValue.toFloat()
                val mMax = it.MaxValue.toFloat()
                val currentValue = if (!TextUtils.isEmpty(it.editValue)) it.editValue else it.CurrentValue
                //数值
                if (TextUtils.isEmpty(currentValue) || (it.ValueType == "枚举" || it.ValueType == "字符串")){
                    // Strings are checked by UTF-8 byte length. Example: a three-character Chinese
                    // string is 9 bytes and fails an 8-byte item. Enums and empty values skip the
                    // range check.
                    if (it.ValueType == "字符串"){
                        val currentValue = if (!TextUtils.isEmpty(it.editValue)) it.editValue else it.CurrentValue
                        val byteSize = currentValue.toByteArray(Charsets.UTF_8).size
                        if (byteSize > it.ParameterSize){
                            val itemName = if (TextUtils.isEmpty(it.Others_Name)) it.Name else it.Others_Name
                            val parentName = if (TextUtils.isEmpty(bean.Others_FunctionName)) bean.FunctionName else bean.Others_FunctionName
                            Toaster.showLong(getResString(R.string.write_error_tip1, "write_error_tip1", parentName, itemName))
                            return
                        }
                    }
                } else {
                    // Range limits are inclusive; a non-numeric value makes toFloat throw.
                    val cv = currentValue.toFloat()
                    // Example: Min 0, Max 100 with a value of 100 passes, 100.5 fails.
                    if (!(mMin <= cv && cv <= mMax)){
                        val parentName = if (TextUtils.isEmpty(bean.Others_FunctionName)) bean.FunctionName else bean.Others_FunctionName
                        // For functions 1536, 1544 and 2048 the message uses the item name after
                        // "]". For 1536 and 1544 a bracketed code chosen by a keyword in the name
                        // is put in front.
                        if (bean.FunctionId == 1536 || bean.FunctionId == 1544 || bean.FunctionId == 2048){
                            val itemString = if (TextUtils.isEmpty(it.Others_Name)) it.Name else it.Others_Name
                            // A name without "]" is shown whole.
                            val nameParts = itemString.split("]".toRegex()).dropLastWhile { part -> part.isEmpty() }.toTypedArray()
                            var resultName = itemString
                            if (nameParts.size > 1){
                                resultName = nameParts[1]
                            }

                            // Function 2048 gets only the trimmed name, without a code.
                            if (bean.FunctionId != 2048){
                                if (it.Name.contains("无人守候亮度")){
                                    resultName = "[AL]$resultName"
                                } else if (it.Name.contains("无人守候色温")){
                                    resultName = "[AC]$resultName"
                                } else if (it.Name.contains("渐入感应时间")){
                                    resultName = "[F1]$resultName"
                                } else if (it.Name.contains("感应亮度")){
                                    resultName = "[PL]$resultName"
                                } else if (it.Name.contains("感应色温")){
                                    resultName = "[PC]$resultName"
                                } else if (it.Name.contains("感应守候时间")){
                                    resultName = "[T2]$resultName"
                                } else if (it.Name.contains("渐出感应时间")){
                                    resultName = "[F2]$resultName"
                                } else if (it.Name.contains("无人守候时间")){
                                    resultName = "[T3]$resultName"
                                } else if (it.Name.contains("渐出到关闭时间")){
                                    resultName = "[F3]$resultName"
                                }
                            }

                            Toaster.showLong(getResString(R.string.write_error_tip1, "write_error_tip1", parentName, resultName))
                        }else{
                            val itemName = if (TextUtils.isEmpty(it.Others_Name)) it.Name else it.Others_Name
                            Toaster.showLong(getResString(R.string.write_error_tip1, "write_error_tip1", parentName, itemName))
                        }
                        return
                    }
                }

                // 1-10V rule for signed items at offsets above 1: each value must be lower than
                // the previous one, except that offset 4 may equal it. Example: 90, 60, 60 at
                // offsets 2, 3, 4 passes; 90, 90 at offsets 2, 3 fails with
                // ten_v_error_tip1_parent.
                if (bean.FunctionName.contains("1-10V调光")){
                    // The offset 5 mode is read before the editable and type filters, so it is
                    // known for the offset 6 exemption.
                    if (it.Offset == 5){
                        levelMode = if (!TextUtils.isEmpty(it.editValue)) it.editValue.toInt() else it.CurrentValue.toInt()
                    }
                    if (!it.IsCanEdited){
                        //不可编辑的不管
                        continue
                    }

                    // contains("符号数") matches signed and unsigned numeric types alike.
                    if (!it.ValueType.contains("符号数")){
                        //非符号数不用处理
                        continue
                    }

                    if (it.Offset <= 1){
                        //偏移值不大于1的不用处理
                        continue
                    }
                    // A zero value stands for "not set" and is replaced by CurrentValue as the
                    // reference for the next item.
                    val ctValue = if (!TextUtils.isEmpty(it.editValue)) it.editValue else it.CurrentValue
                    var ctValueFloat = ctValue.toFloat()
                    // Until a non-zero reference exists, nothing is compared.
                    if (lastLevelValue == 0f){
                        if (ctValueFloat == 0f){
                            lastLevelValue = it.CurrentValue.toFloat()
                            continue
                        }
                    }else{
                        // Offset 4 fails only when greater than the previous value; other offsets
                        // also fail when equal.
                        if ((it.Offset == 4 && ctValueFloat > lastLevelValue)
                            || (it.Offset != 4 && ctValueFloat >= lastLevelValue)){
                            // With the offset 5 mode at 1, offset 6 is exempt.
                            if (levelMode == 1 && it.Offset == 6){
                                //偏移5的值为1时偏移6不做此校验
                            }else{
                                val parentName = if (TextUtils.isEmpty(bean.Others_FunctionName)) bean.FunctionName else bean.Others_FunctionName
                                val subName = if (TextUtils.isEmpty(it.Others_Name)) it.Name else it.Others_Name

                                if (it.Offset == 4 && ctValueFloat > lastLevelValue){
                                    val string = getResString(R.string.ten_v_error_tip_parent, "ten_v_error_tip_parent", parentName, subName)
                                    Toaster.showLong(string)
                                }else{
                                    Toaster.showLong(getResString(R.string.ten_v_error_tip1_parent, "ten_v_error_tip1_parent", parentName, subName))
                                }
                                return
                            }
                        }else{
                            // A zero that passes is replaced by the stored value before becoming
                            // the next reference.
                            if (ctValueFloat == 0f){
                                ctValueFloat = it.CurrentValue.toFloat()
                            }
                        }
                    }

                    lastLevelValue = ctValueFloat

                }else if (bean.FunctionId == 2048){
                    // Function 2048: the offset 5 switch at "1" enables the checks, and offset 3
                    // gives the starting minimum for percentage items.
                    if (it.Offset == 5 && currentValue == "1"){
                        functionSw = true
                    } else if (it.Offset == 3){
                        val currentValue = if (!TextUtils.isEmpty(it.editValue)) it.editValue else it.CurrentValue
                        error_hdmi_min_value = currentValue.toInt()
                    }

                    // Items before the switch, and all items when the switch is not "1", skip the
                    // ordering rule.
                    if (!functionSw){
                        continue
                    }

                    //偏移值大于5且显示范围的项
                    if (it.Offset > 5 && it.IsDisplayRange){
                        //符号数
                        if (it.ValueType.contains("符号数")){
                            val currentValue = if (!TextUtils.isEmpty(it.editValue)) it.editValue else it.CurrentValue
                            val current = currentValue.toInt()
                            // Percentage items must not decrease, starting from the offset 3
                            // value. A violation on the first percentage item fails at once; later
                            // ones fail through isCheckPass. Example: offset 3 at 10, then 20 and
                            // 15: 15 < 20 gives error_tip6.
                            if ("%" == it.Unit){
                                //百分比值不小于上一个时校验通过
                                if (error_hdmi_min_value == -1 || current >= error_hdmi_min_value){
                                    error_hdmi_min_value = current
                                }else{
                                    // error_hdmi_num counts percentage items checked so far; zero
                                    // means this is the first one.
                                    if (error_hdmi_num == 0){
                                        val parentName = if (TextUtils.isEmpty(bean.Others_FunctionName)) bean.FunctionName else bean.Others_FunctionName
                                        Toaster.showLong(getResString(R.string.clo_start_electricity_lv_error_tip_1, "clo_start_electricity_lv_error_tip_1", parentName))
                                        return
                                    }
                                    isCheckPass = false
                                }
                                error_hdmi_num ++
                            }else{
                                //数值不小于上一个时校验通过
                                if (currentMinValue == -1 || current >= currentMinValue){
                                    // Non-percentage items must not decrease either; a violation
                                    // is reported with error_tip6 after the loop.
                                    currentMinValue = current
                                }else{
                                    isCheckPass = false
                                }
                            }
                        }
                    }
                }

            }

            // Any ordering violation collected for this function stops the write with error_tip6.
            if (!isCheckPass){
                val parentName = if (TextUtils.isEmpty(bean.Others_FunctionName)) bean.FunctionName else bean.Others_FunctionName
                Toaster.showLong(getResString(R.string.error_tip6, "error_tip6", parentName))
                return
            }

        }

        // The dialog ignores back and outside taps. Both cancel buttons clear isDoWrite so later
        // taps no longer write; the write button calls autoWrite directly.
        val dialog = QuickPopupBuilder.with(this)
            .contentView(R.layout.dialog_nfc_write)
            .config(QuickPopupConfig()
                .backpressEnable(false)
                .outSideDismiss(false)
                .autoLocated(true)
                .withShowAnimation(AnimationHelper.asAnimation()
                    .withScale(ScaleConfig.CENTER)
                    .toShow())//显示动画
                .withDismissAnimator(AnimationHelper.asAnimator()
                    .withAlpha(AlphaConfig.OUT)
                    .toDismiss())
                .gravity(Gravity.CENTER)
                .backgroundColor(R.color.black_50)
                .withClick(R.id.tv_cancel,{ _ ->  //退出写卡
                    writeDialog?.dismiss()
                    isDoWrite = false
                })
                .withClick(R.id.tv_cancel1,{ _ ->  //退出蓝牙写卡
                    writeDialog?.dismiss()
                    isDoWrite = false
                })
                .withClick(R.id.tv_write,{ _ ->  //开始写卡
                    autoWrite()
                })
            ).show()

        // Stored so that autoWrite, writeNfcData and the error handlers can update its title.
        writeDialog = dialog
        val ivLoading = dialog?.findViewById<AppCompatImageView>(R.id.iv_loading)
        // BLE layout: no tap hint, the alternative cancel button, and a visible write button,
        // because nothing waits for a tag.
        if (mIsUseBle){//通过蓝牙写卡
            writeDialog?.findViewById<AppCompatTextView>(R.id.tv_tip)?.visibility = View.GONE
            writeDialog?.findViewById<AppCompatTextView>(R.id.tv_title)?.text = getResString(R.string.ble_nfc_tip2, "ble_nfc_tip2")
            writeDialog?.findViewById<AppCompatTextView>(R.id.tv_cancel)?.visibility = View.GONE
            writeDialog?.findViewById<AppCompatTextView>(R.id.tv_cancel1)?.visibility = View.VISIBLE
            writeDialog?.findViewById<AppCompatTextView>(R.id.tv_write)?.visibility = View.VISIBLE
        }
        // The loading image stays hidden until autoWrite shows it.
        ivLoading?.let {
            Glide.with(this)
                .load(R.mipmap.ic_loading)
                .into(ivLoading)

        }

    }

    /**
     * Posts the next queued function as event 1003. busReceive calls it again for each ack until
     * mHasSendCount reaches mSelectCount.
     */
    private fun sendBleData() {
        if (mHasSendCount < mWriteList.size) {
            val eventBean = EventBusBean(1003, null)
            eventBean.writeData = mWriteList[mHasSendCount]
            // A pending password change rides on the first packet only, because mUserPwType is
            // reset right away. Example: "123456" becomes "01e240" and then three bytes through
            // KotlinUtils.hexStringToByteArray.
            if (mUserPwType > -1) {
                if (mUserNewPw == null || mUserNewPw == "") {
                    mUserNewPw = "16777215"
                }
                // Cleared before sending, so a failed BLE write does not repeat the change.
                mUserPwType = -1
                eventBean.mNeedSetUserPw = true
                LogUtils.e("writeUserPw11111", mUserNewPw!!.toInt().toString(16).padStart(6, '0'))
                // Passwords above 16777215 give more than six hex digits, and the packet then
                // carries no password bytes.
                if (mUserNewPw!!.toInt().toString(16).padStart(6, '0').length == 6) {
                    eventBean.mUserNewPw =
                        KotlinUtils.hexStringToByteArray(mUserNewPw!!.toInt().toString(16).padStart(6, '0'))
                }
            }
            EventBus.getDefault().post(eventBean)
            // Counts posted packets, not acknowledged ones.
            mHasSendCount++
        }
    }

    /**
     * Receives BLE results on the main thread. Type 2 is a packet ack, 3 a write failure, 5 the
     * device's product id and password, 10 copy finished, 13 a cleared copy/paste state.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun busReceive(eventBusMsgBean: EventBusBean?) {
        // Events arriving while the activity is stopped are dropped, not queued.
        if (eventBusMsgBean == null || isStop) {
            return
        }
        // Each ack either completes the write or sends the next packet.
        if (eventBusMsgBean.type == 2) {
            misGetProductId = false
            // Completion is an ack when the number of posted packets equals mSelectCount.
            // jsCallWriteDialog sets that count from the page's list.
            if (mHasSendCount == mSelectCount) {
                mIsDoCopyOrPast = false
                // Event 6 reports completion to the BLE side.
                EventBus.getDefault().post(EventBusBean(6, null))
                if (SPUtils.getInstance().getBoolean("key_shock_tip")) {
                    VibrateUtils.vibrate(1000L)
                }
                if (SPUtils.getInstance().getBoolean("key_voice_tip", true)) {
                    startService(Intent(this, RingtoneService::class.java))
                }
                val tvTitle = writeDialog?.findViewById<AppCompatTextView>(R.id.tv_title)
                if (tvTitle != null) {
                    // The title returns to the BLE prompt after one second.
                    tvTitle.postDelayed({
                        tvTitle.text = getResString(R.string.ble_nfc_tip2, "ble_nfc_tip2")
                    }, 1000)
                }
                Toaster.showShort(getResString(R.string.writing_success, "writing_success"))
            } else {
                // The next packet goes out only after the previous one was acknowledged.
                sendBleData() //发送下一包
            }
        } else if (eventBusMsgBean.type == 3) {
            // A failed BLE write clears the product id flag, so the next attempt asks for the id
            // again.
            mIsDoCopyOrPast = false
            misGetProductId = false
            Toaster.showShort(getResString(R.string.ble_write_fail_tip, "ble_write_fail_tip"))
        } else if ((eventBusMsgBean.type == 5) && !TextUtils.isEmpty(
                eventBusMsgBean.productId
            )
        ) {
            // Type 5 requires a product id; without one the event is ignored.
            mIsDoCopyOrPast = false
            if (isStop) {
                return
            } else if (eventBusMsgBean.productId != mProductID) {
                Toaster.showLong(getResString(R.string.error_tip3, "error_tip3"))
                return
            }
            // Only a matching product id permits a write; a mismatch returned above with
            // error_tip3.
            misGetProductId = true
            var isUserHasSetPw = eventBusMsgBean.mUserPw
            // Same gate as autoWrite: a factory password allows writing directly.
            if (isUserHasSetPw == "16777215" || isUserHasSetPw == "000000") { //用户密码为出厂默认值
                autoWrite()
                return
            }
            // A requested password change (type 1 or 2) whose old password matches the device also
            // allows writing.
            val isNeedSetPw = !TextUtils.isEmpty(isUserHasSetPw) && mUserPwType > -1 &&
                    ((mUserPwType == 1 && !TextUtils.isEmpty(mUserOldPw) && mUserOldPw == isUserHasSetPw)
                            || (mUserPwType == 2 && !TextUtils.isEmpty(mUserOldPw) && mUserOldPw == isUserHasSetPw))
            if (isNeedSetPw) {
                autoWrite()
                return
            }
            // Nothing typed yet: the dialog stays open until the typed password matches the
            // device's; only then does the write start.
            if (TextUtils.isEmpty(mUserInputPw)) {
                runOnUiThread {
                    lateinit var dialog: PasswordDialog
                    dialog = PasswordDialog(this@NFCDataActivity)
                    dialog.setOnCheckPwListener(object : PasswordDialog.OnCheckPwListener {
                        override fun onPassword(password: String?) {
                            if (!TextUtils.isEmpty(password)) {
                                mUserInputPw = password
                                // The typed password is also stored in App with mIsInputPw, so
                                // onResume here and other screens reuse it.
                                App.mUserInputPw = password
                                App.mIsInputPw = true
                                // The typed password is stored even when wrong, but the write
                                // waits for a matching one.
                                if (password == isUserHasSetPw) {
                                    dialog.dismiss()
                                    autoWrite()
                                } else {
                                    showWarnToast(getResString(R.string.password_error, "password_error"))
                                }
                            }
                        }
                    })
                    dialog.showPopupWindow()
                }
            } else if (mUserInputPw != isUserHasSetPw) { //进入页面需要密码验证，但没输入正确密码，则弹出密码对话框要求输入密码
                // A stored password that does not match forces new input; a wrong entry keeps the
                // dialog open.
                runOnUiThread {
                    showWarnToast(getResString(R.string.password_error, "password_error"))
                    var dialog: PasswordDialog
                    dialog = PasswordDialog(this@NFCDataActivity)
                    dialog.setOnCheckPwListener(object : PasswordDialog.OnCheckPwListener {
                        override fun onPassword(password: String?) {
                            if (!TextUtils.isEmpty(password) && password == isUserHasSetPw) {
                                mUserInputPw = password
                                App.mUserInputPw = password
                                App.mIsInputPw = true
                                dialog.dismiss()
                                autoWrite()
                            } else {
                                showWarnToast(getResString(R.string.password_error, "password_error"))
                            }
                        }
                    })
                    dialog.showPopupWindow()
                }
            } else { // 正常情况下，输入的密码必定正确，走正常逻辑即可
                // The stored password already matches, so the write proceeds.
                autoWrite()
            }
        } else if (eventBusMsgBean.type == 10) {
            // BLE copy finished: mDoType 2 allows a paste.
            mDoType = 2
            copyDialog?.dismiss()
            mIsDoCopyOrPast = false
        } else if (eventBusMsgBean.type == 13) {
            // Only clears the copy/paste guard.
            mIsDoCopyOrPast = false
        }
    }

    /**
     * Stops the ringtone service that success and error paths may have started.
     */
    override fun onDestroy() {
        EventBus.getDefault().unregister(this)
        super.onDestroy()
        stopService(Intent(this, RingtoneService::class.java))
    }

    /**
     * Opens the DALI repair dialog. mDoType stays 5 while it is open, 1 after choosing copy, 3
     * after choosing paste. Paste needs a completed copy (mDoType 2 or 3). Closing the dialog
     * resets mDoType to 0 and posts event 11.
     */
    private fun showCopyDialog() {
        mDoType = 5
        mDaliRepairDialog = DaliRepairDialog(this)
        mDaliRepairDialog?.setOnClickListener(object : DaliRepairDialog.OnClickListener {
            // Copy arms the next tag tap (NFC) or the read button (BLE).
            override fun copy(isSelectAdditional: Boolean) {
                mDoType = 1
                mIsSelectAdditional = isSelectAdditional
                showCopyDialog(true)
            }

            // Paste is refused until a copy has completed.
            override fun paste(isSelectAdditional: Boolean) {
                mIsSelectAdditional = isSelectAdditional
                // mDoType 3 remains after one paste, so further tags can receive the same data.
                if (mDoType != 2 && mDoType != 3) {
                    Toaster.showLong(getResString(R.string.copy_tip2, "copy_tip2"))
                    return
                }
                mDoType = 3
                showCopyDialog(false)
            }
        })
        // Event 11 tells the BLE side that copy/paste mode has ended.
        mDaliRepairDialog?.setOnDismissListener(object : BasePopupWindow.OnDismissListener() {
            override fun onDismiss() {
                mDoType = 0
                EventBus.getDefault().post(
                    EventBusBean(
                        11,
                        null
                    )
                )
            }
        })
        mDoType = 5
        mDaliRepairDialog?.showPopupWindow()
    }

    /**
     * Waiting dialog for one copy or paste. Over NFC it waits for a tap, which processIntentTag
     * routes by mDoType. Over BLE the write button posts event 8 (copy) or 9 (paste), and
     * mIsDoCopyOrPast blocks repeats until a reply clears it.
     */
    private fun showCopyDialog(isCopy: Boolean) {
        mIsDoCopyOrPast = false
        copyDialog = QuickPopupBuilder.with(this@NFCDataActivity)
            .contentView(R.layout.dialog_nfc_write)
            .config(
                QuickPopupConfig()
                    .backpressEnable(false)
                    .blurBackground(true)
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
                    .gravity(Gravity.CENTER)
                    .backgroundColor(R.color.black_50)
                    .withClick(R.id.tv_cancel, {
                        copyDialog?.dismiss()
                    })
                    .withClick(R.id.tv_cancel1, {
                        // Cancelling a paste returns to mDoType 2, so the copied data can still be
                        // pasted.
                        if (mDoType == 3) { //粘贴返回
                            mDoType = 2
                        }
                        copyDialog?.dismiss()
                    })
                    .withClick(R.id.tv_write, {
                        // A press while a request is in flight is ignored.
                        if (mIsUseBle && !mIsDoCopyOrPast) {
                            mIsDoCopyOrPast = true
                            val evenBusBean = if (isCopy) EventBusBean(
                                8, null
                            ) else EventBusBean(
                                9,
                                null
                            )
                            EventBus.getDefault().post(evenBusBean)
                        }
                    })
            )
            .show()
        // NFC mode tells the user which tag to tap: the source for copy, the target for paste.
        val tvTip = copyDialog?.findViewById<AppCompatTextView>(R.id.tv_tip)
        tvTip?.text =
            if (isCopy) getResString(R.string.please_tap_a_nfc_tag_old, "please_tap_a_nfc_tag_old")
            else getResString(R.string.please_tap_a_nfc_tag_new, "please_tap_a_nfc_tag_new")
        val ivLoading = copyDialog?.findViewById<AppCompatImageView>(R.id.iv_loading)
        val tvTitle = copyDialog?.findViewById<AppCompatTextView>(R.id.tv_title)
        tvTitle?.text = if (isCopy) getResString(R.string.copy_tip, "copy_tip") else getResString(R.string.paste_tip, "paste_tip")
        if (ivLoading != null) {
            Glide.with(this).load(R.mipmap.ic_loading).into(ivLoading)
        }
        // BLE layout: the tap hint is hidden and the write button reads "read" for copy or
        // "writing" for paste.
        if (mIsUseBle) {
            copyDialog?.findViewById<AppCompatTextView>(R.id.tv_cancel)?.visibility = View.GONE
            copyDialog?.findViewById<AppCompatTextView>(R.id.tv_cancel1)?.visibility = View.VISIBLE
            copyDialog?.findViewById<AppCompatTextView>(R.id.tv_write)?.visibility = View.VISIBLE
            tvTip?.visibility = View.GONE
            copyDialog?.findViewById<AppCompatTextView>(R.id.tv_write)?.text = if (isCopy) getResString(R.string.read, "read") else getResString(R.string.writing, "writing")
            tvTitle?.text = getResString(R.string.ble_nfc_tip2, "ble_nfc_tip2")
        }
    }

    /**
     * Captures the DALI blocks of the source tag. It rereads the tag when isCopy is set, finds
     * copyable functions in the registry, and requires exactly four. Each block is stored in
     * mCopyDaliDataMap with a size fixed per function id.
     */
    internal fun getCopyData(isCopy: Boolean) {
        //复制数据
        if (isCopy) {
            // Reset first, so a failed copy leaves 0.
            mCopyType = 0
            val myTag = App.myTag
            if (myTag is Type5Tag) {
                try {
                    // Full read from address 0, so registry offsets equal tag addresses.
                    mNumberOfBytes = myTag.memSizeInBytes - mStartAddress
                    mBuffer = myTag.readBytes(mStartAddress, mNumberOfBytes)
                } catch (e: STException) {
                    when (e.error) {
                        STException.STExceptionCode.TAG_NOT_IN_THE_FIELD -> Toaster.showLong(
                            getResString(
                                R.string.tag_not_in_the_field, "tag_not_in_the_field")
                        )

                        STException.STExceptionCode.PROTECTED_BANK_1,
                        STException.STExceptionCode.PROTECTED_BANK_2,
                        STException.STExceptionCode.PROTECTED_BANK_3,
                        STException.STExceptionCode.PROTECTED_BANK_4 -> Toaster.showLong(
                            getResString(
                                R.string.area_protected_in_read, "area_protected_in_read"),
                        )

                        else ->
                            Toaster.showLong(
                                getResString(
                                    R.string.Command_failed, "Command_failed"),
                            )
                    }
                }
            }
        }
        if (mBuffer != null) {
            val productId = getProductId(mBuffer!!)
            // For ids listed in mCopyDaliProductIDArray, an FFFF at bytes 56..57 is replaced by 00
            // 10 before the registry scan.
            if (mBuffer!!.size > 56) {
                val pid = Helper.convertByteToHexString(mBuffer!![56]) + Helper.convertByteToHexString(mBuffer!![57])
                // getProductId returns the dashed format, which these ids are compared against as
                // they are.
                if (productId in mCopyDaliProductIDArray && pid == "FFFF") {
                    mBuffer!![56] = 0x00.toByte()
                    mBuffer!![57] = 0x10.toByte()
                }
            }
            // Earlier copies are discarded before the new scan.
            mLocalDaliFunMap.clear()
            mCopyDaliDataMap.clear()
            // Reads at most 20 registry entries, bytes 16..95, and stops at id FFFF. Each entry's
            // address comes from its next two bytes, higher byte second. The image must hold at
            // least 96 bytes.
            for (i in 0 until 20) {
                val id = Helper.convertByteToHexString(mBuffer!![i * 4 + 17]) + Helper.convertByteToHexString(mBuffer!![i * 4 + 16])
                if ("FFFF" == id) {
                    break
                }
                LogUtils.e(
                    "获取拷贝数据",
                    "Id:" + id + " " + id.toInt(16) + "  addre:" + (Helper.convertByteToHexString(mBuffer!![i * 4 + 17 + 2]) + Helper.convertByteToHexString(
                        mBuffer!![i * 4 + 16 + 2]
                    )) + " " + (Helper.convertByteToHexString(mBuffer!![i * 4 + 17 + 2]) + Helper.convertByteToHexString(
                        mBuffer!![i * 4 + 16 + 2]
                    )).toInt(16)
                )
                // Only ids in the two copy lists are kept; other registry entries are ignored.
                if (id.toInt(16) in mCopyDaliDimIdArr || id.toInt(16) in mCopyDaliTempIdArr) {
                    LogUtils.e(
                        "NFCActivity",
                        "Id:" + id + " " + id.toInt(16) + "  addre:" + (Helper.convertByteToHexString(mBuffer!![i * 4 + 17 + 2]) + Helper.convertByteToHexString(
                            mBuffer!![i * 4 + 16 + 2]
                        )) + " " + (Helper.convertByteToHexString(mBuffer!![i * 4 + 17 + 2]) + Helper.convertByteToHexString(
                            mBuffer!![i * 4 + 16 + 2]
                        )).toInt(16)
                    )
                    mLocalDaliFunMap[id.toInt(16)] = (Helper.convertByteToHexString(mBuffer!![i * 4 + 17 + 2]) + Helper.convertByteToHexString(
                        mBuffer!![i * 4 + 16 + 2]
                    )).toInt(16)
                }
            }
            // A copy needs exactly four copyable functions. It then sets mDoType 2 so that paste
            // becomes available.
            if (mLocalDaliFunMap.size == 4) {
                LogUtils.e("mIsCanCopy", true, true)
                mCopyType = 1
                mDoType = 2
                // Block sizes depend on the id: for example 4 bytes for 4096, 10 for 4104, 23 for
                // 4112, 4160 and 4192, 17 for 4120, 49 for 4128 and 4200.
                for (entry in mLocalDaliFunMap) {
                    when (entry.key) {
                        4096 -> {
                            val dt = mBuffer!!.readByteArrayBE(entry.value, 4)
                            mCopyDaliDataMap[entry.key] = dt
                            LogUtils.e(dt.toHexString(false))
                        }

                        4104 -> {
                            val dt = mBuffer!!.readByteArrayBE(entry.value, 10)
                            mCopyDaliDataMap[entry.key] = dt
                            LogUtils.e(dt.toHexString(false))
                        }

                        4112,
                        4160,
                        4192  -> {
                            val dt = mBuffer!!.readByteArrayBE(entry.value, 23)
                            mCopyDaliDataMap[entry.key] = dt
                            LogUtils.e(dt.toHexString(false))
                        }

                        4120 -> {
                            val dt = mBuffer!!.readByteArrayBE(entry.value, 17)
                            mCopyDaliDataMap[entry.key] = dt
                            LogUtils.e(dt.toHexString(false))
                        }

                        4128,
                        4200
                            -> {
                            val dt = mBuffer!!.readByteArrayBE(entry.value, 49)
                            mCopyDaliDataMap[entry.key] = dt
                            LogUtils.e(dt.toHexString(false))
                        }

                        4136 -> {
                            val dt = mBuffer!!.readByteArrayBE(entry.value, 19)
                            dt[0] = 1.toByte()
                            dt[dt.size - 1] = Utils.getCheckSum(dt)
                            mCopyDaliDataMap[entry.key] = dt
                            LogUtils.e(dt.toHexString(false))
                        }

                        4152,
                        4184 -> {
                            val dt = mBuffer!!.readByteArrayBE(entry.value, 4)
                            mCopyDaliDataMap[entry.key] = dt
                            LogUtils.e(dt.toHexString(false))
                        }

                        4208 -> {
                            val dt = mBuffer!!.readByteArrayBE(entry.value, 19)
                            dt[0] = 1.toByte()
                            dt[dt.size - 1] = Utils.getCheckSum(dt)
                            mCopyDaliDataMap[entry.key] = dt
                            LogUtils.e(dt.toHexString(false))
                        }

                        else ->{

                        }

                    }
                }
                for (daliData in mCopyDaliDataMap) {
                    LogUtils.e("NFCDATA", daliData.key, mLocalDaliFunMap[daliData.key], LogUtils.e(daliData.value.toHexString()))
                }
                // Tells the repair dialog that reading succeeded, so its paste option can be used.
                mDaliRepairDialog?.setReadSuccess(true)
                copyDialog?.apply {
                    runOnUiThread {
                        mIsDoCopyOrPast = false
                        findViewById<AppCompatTextView>(R.id.tv_title)?.text = getResString(R.string.repair_tip1, "repair_tip1")
                    }
                    // The copy dialog closes 2.6 seconds after the success text.
                    binding.root.postDelayed({
                        dismiss()
                    }, 2600)
                }
                mIsCanCopy = true
                mIsDoCopyOrPast = false
            } else {
                LogUtils.e(
                    "mIsCanCopy",
                    mIsCanCopy
                )
                // Any other count marks the tag as not copyable, and the warning below is shown.
                mIsCanCopy = false
                mIsDoCopyOrPast = false
            }
        }
        // Also runs when mBuffer is null, reporting the last known copy state.
        if (!mIsCanCopy)
            showWarnToast(getResString(R.string.paste_tip1, "paste_tip1"))
        LogUtils.e("mIsCanCopy", mIsCanCopy, mLocalDaliFunMap)
    }

    /**
     * Writes the copied blocks to the tapped tag. It reads the target image, applies the same byte
     * patch and registry scan, and requires the same set of copyable ids. Each block is then
     * written at the target's own address for its id, which may differ from the source address.
     */
    internal fun doPaste() {
        val myTag = App.myTag
        if (myTag != null) {
            if (myTag is Type5Tag) {
                var buffer: ByteArray? = null
                try {
                    // The target is read in full so that its registry gives the addresses.
                    mNumberOfBytes = myTag.memSizeInBytes - mStartAddress
                    buffer = myTag.readBytes(mStartAddress, mNumberOfBytes)
                } catch (e: STException) {
                    when (e.error) {
                        STException.STExceptionCode.TAG_NOT_IN_THE_FIELD -> Toaster.showLong(
                            getResString(
                                R.string.tag_not_in_the_field, "tag_not_in_the_field")
                        )

                        STException.STExceptionCode.PROTECTED_BANK_1,
                        STException.STExceptionCode.PROTECTED_BANK_2,
                        STException.STExceptionCode.PROTECTED_BANK_3,
                        STException.STExceptionCode.PROTECTED_BANK_4 -> Toaster.showLong(
                            getResString(
                                R.string.area_protected_in_read, "area_protected_in_read"),
                        )

                        else ->
                            Toaster.showLong(
                                getResString(R.string.Command_failed, "Command_failed"),
                            )
                    }
                }
                if (buffer != null) {
                    val productId = getProductId(buffer)
                    // Same product id patch as getCopyData, so source and target registries are
                    // read the same way.
                    if (buffer.size > 56) {
                        val pid = Helper.convertByteToHexString(buffer[56]) + Helper.convertByteToHexString(buffer[57])
                        if (productId in mCopyDaliProductIDArray && pid == "FFFF") {
                            buffer[56] = 0x00.toByte()
                            buffer[57] = 0x10.toByte()
                        }
                    }
                    val newDaliFunMap = mutableMapOf<Int, Int>()
                    // The registry scan reads up to byte 95, so shorter images are rejected.
                    if (buffer.size > 96) {
                        for (i in 0 until 20) {
                            val id = Helper.convertByteToHexString(buffer[i * 4 + 17]) + Helper.convertByteToHexString(buffer[i * 4 + 16])
                            if ("FFFF" == id)
                                break
                            if (id.toInt(16) in mCopyDaliDimIdArr || id.toInt(16) in mCopyDaliTempIdArr) {
                                LogUtils.e(
                                    "NFCActivity",
                                    "Id:" + id + " " + id.toInt(16) + "  addre:" + (Helper.convertByteToHexString(buffer[i * 4 + 17 + 2]) + Helper.convertByteToHexString(
                                        buffer[i * 4 + 16 + 2]
                                    )) + " " + (Helper.convertByteToHexString(buffer[i * 4 + 17 + 2]) + Helper.convertByteToHexString(
                                        buffer[i * 4 + 16 + 2]
                                    )).toInt(16)
                                )
                                newDaliFunMap[id.toInt(16)] = (Helper.convertByteToHexString(buffer[i * 4 + 17 + 2]) + Helper.convertByteToHexString(
                                    buffer[i * 4 + 16 + 2]
                                )).toInt(16)
                            }
                        }
                        //功能match
                        var matchSize = 0
                        // The target must have exactly as many copyable functions as the copy, and
                        // each copied id must be present.
                        if (newDaliFunMap.size == mCopyDaliDataMap.size) {
                            for (entry in mCopyDaliDataMap) {
                                print(entry.key.toString() + "\t" + entry.value + "\n")
                                if (newDaliFunMap.containsKey(entry.key)) {
                                    matchSize++
                                }
                            }
                        } else {
                            mIsDoCopyOrPast = false
                            Toaster.showLong(
                                getResString(R.string.paste_tip1, "paste_tip1")
                            )
                            return
                        }
                        // Every copied id must exist on the target; otherwise nothing is written.
                        if (matchSize == mCopyDaliDataMap.size) {
                            var realPasteSize = 0
                            // Iterates the target's map, so writes follow the target registry
                            // order.
                            for (entry in newDaliFunMap) {
                                val funId = entry.key
                                val funAddress = entry.value
                                mCopyDaliDataMap[funId]?.let {
                                    // Each block presents the password for its own address. A
                                    // block whose presentation fails is skipped, and the count
                                    // below then prevents the success message.
                                    if (writePassword(funAddress, false)) {
                                        try {
                                            if (funId == 4136 && it.size == 19) {
                                                it[0] = if (mIsSelectAdditional) 1.toByte() else 0.toByte()
                                                it[it.size - 1] = Utils.getCheckSum(it)
                                            }
                                            // Writes the stored source bytes unchanged apart from
                                            // the 4136 flag.
                                            App.myTag?.writeBytes(funAddress, it)
                                            realPasteSize++
                                        } catch (e: STException) {
                                            showSTExceptionTip(e)
                                        }
                                    }
                                }
                            }
                            // Success needs every block written; partial pastes show no message.
                            if (realPasteSize == newDaliFunMap.size) {
                                Toaster.showLong(
                                    getResString(R.string.paste_tip2, "paste_tip2")
                                )
                                mIsDoCopyOrPast = false
                                copyDialog?.apply {
                                    runOnUiThread {
                                        val tvTitle = findViewById<AppCompatTextView>(R.id.tv_title)
                                        tvTitle?.text = getResString(R.string.paste_tip2, "paste_tip2")
                                        // After 1.2 seconds the title returns to the paste prompt,
                                        // ready for the next tag.
                                        binding.root.postDelayed({
                                            if (isShowing && tvTitle != null)
                                                tvTitle.text = getResString(R.string.paste_tip, "paste_tip")
                                        }, 1200)
                                    }
                                }
                            }
                            // A presentation that needed recovery is followed by a password reset
                            // for area 0.
                            if (writeError)
                                writePassword(0, true)
                        } else {
                            mIsDoCopyOrPast = false
                            Toaster.showLong(
                                getResString(R.string.paste_tip1, "paste_tip1")
                            )
                        }
                    } else {
                        mIsDoCopyOrPast = false
                        Toaster.showLong(
                            getResString(R.string.paste_tip1, "paste_tip1")
                        )
                    }
                }
            } else {
                // Non type 5 tags cannot receive a paste.
                mIsDoCopyOrPast = false
                Toaster.showLong(
                    getResString(R.string.paste_tip1, "paste_tip1")
                )
            }
        }
    }

    /**
     * Web mode: hides the native list, loads the page through AgentWeb with strict security, and
     * connects JS handlers for going back, exporting, copy/paste, writing and fetching the
     * configuration.
     */
    private fun initWeb() {
        if (intent.hasExtra("url")) {
            mUrl = intent.getStringExtra("url");
        }

        // The native controls are hidden because the page replaces them.
        binding.toolbar.visibility = View.GONE
        binding.rvView.visibility = View.GONE
        binding.llBottom.visibility = View.GONE
        // STRICT_CHECK is AgentWeb's strict security mode; the SSL handler from getWebViewClient
        // cancels on certificate errors.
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


        // The settings apply to the bridge WebView, which carries the JS handlers below.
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

            // Enables remote debugging for all WebViews in the app process.
            WebView.setWebContentsDebuggingEnabled(true)


            loadUrl("http://192.168.6.43:4173/pages/list/index")

            //JS通知返回
            registerHandler(
                "goBack"
            ) { data, _ ->
                LogUtils.d(this@NFCDataActivity::class.simpleName, "goBack: $data")
                finish()
            }
            // exportFile: the page sends JSON, and exportFileByJson validates, encrypts and shares
            // it.
            registerHandler(
                "exportFile"
            ) { data, _ ->
                LogUtils.d(this@NFCDataActivity::class.simpleName, "exportFile: $data")
                if (TextUtils.isEmpty(data).not()) {
                    exportFileByJson(data!!)
                }
            }

            // replaceDevice opens the same copy/paste dialog as the native menu.
            registerHandler(
                "replaceDevice"
            ) { data, _ ->
                LogUtils.d(this@NFCDataActivity::class.simpleName, "replaceFile: $data")
                showCopyDialog()
            }

            //JS下发需要写入的功能列表
            registerHandler("writeData") { data, _ ->
                LogUtils.d(this@NFCDataActivity::class.simpleName, "writeData: $data")
                // writeData: the page sends the functions to write as a JSON list. Matching rows
                // are updated and the write dialog opens. Malformed JSON only shows a toast.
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

            // getJsonData returns the current bean's JSON, quoted as a JS string literal by
            // JSONObject.quote.
            registerHandler("getJsonData") { data, function ->
                LogUtils.d(this@NFCDataActivity::class.simpleName, "getJsonData: $data", function)
                val json = GsonUtils.toJson(parentBean)
                LogUtils.d(this@NFCDataActivity::class.simpleName, json.length)
                // function is null when the page gives no callback, and the call is then skipped.
                function?.onCallBack(JSONObject.quote(json))
            }

            // Only logs page start and finish.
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
            // Pushes the bean to the page with the app language and theme. key_theme_select 0
            // means follow the system: 1 for night mode, 2 otherwise.
            parentBean?.apply {
                languageType = App.languageType
                var selectIndex = SPUtils.getInstance()
                    .getInt("key_theme_select", 0)
                // Only MODE_NIGHT_YES counts as night; see isNightModeEnabled.
                if (selectIndex == 0) {
                    selectIndex =
                        2.takeIf { !isNightModeEnabled() } ?: 1
                }
                themeType = selectIndex
                val myJsonString = GsonUtils.toJson(this, PowerBean::class.java)
                val des = myJsonString.toByteArray()
                // NO_WRAP keeps the Base64 on one line for the bridge call.
                val encode = Base64.encodeToString(des, Base64.NO_WRAP)
                callHandler("getJsonData", encode) {
                    if (it != null) {
                        LogUtils.e("getJsonData", it)
                    }
                }
            }


        }
    }

    /**
     * Cancels the load on any SSL error, so pages with invalid certificates do not open.
     */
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


    /**
     * Only MODE_NIGHT_YES returns true; auto and custom modes count as day.
     */
    private fun isNightModeEnabled(): Boolean {
        return (getSystemService(Context.UI_MODE_SERVICE) as UiModeManager)
            .nightMode == UiModeManager.MODE_NIGHT_YES
    }


    /**
     * Offers jsonName (with ".json" added when missing) as the default export name; the user may
     * change it.
     */
    private fun exportFile() {

        showNameInputDialog(if (jsonName.endsWith("json")) jsonName else jsonName + ".json")

    }

    /**
     * Encrypts JSON from the page with DesUtil and a constant key, saves it under the
     * jsonName-based name, and opens the share chooser.
     */
    private fun exportFileByJson(json: String) {
        if (mIsWeb) {
            //网络保存
            var canSave = false
            try {
                // Web exports must parse into a PowerBean with SupportPages; any other JSON is
                // refused.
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

        // The file name comes from jsonName, not from the JSON contents.
        val encrypt = DesUtil.encrypt(
            json,
            "LedDrive".toByteArray()
        )
        // ".json" is added only when the name does not already end in "json".
        val nameLast = if (jsonName.endsWith("json")) jsonName else jsonName + ".json"
        val file = GetJsonDataUtil.saveFileToLocal(this, encrypt, nameLast)

        file?.let {
            if (it.exists()) {
                // Shares through a content Uri from UriUtils.file2Uri, so the receiving app can
                // read the file.
                val share = Intent()
                share.action = Intent.ACTION_SEND
                val uri: Uri? = UriUtils.file2Uri(file)
                share.putExtra(Intent.EXTRA_STREAM, uri)
                share.type = "application/json"
                startActivity(Intent.createChooser(share, "分享到..."))
            }
        }
    }

    /**
     * Applies the page's write request: rows whose FunctionId appears in extra are selected and
     * the others deselected. The write dialog then opens just as from the native write button.
     */
    private fun jsCallWriteDialog(extra: List<PowerFunctionBean>) {
        // The count comes from the page's list, so ids absent from mFunctionList still count
        // towards the write completion checks.
        mSelectCount = extra.size
        isDoWrite = true
        // Each row is compared with the page's functions; the first match wins.
        for (functionBean in mFunctionList) {
            functionBean.isSelect = false
            for (functionBeanJs in extra) {
                //相同ID
                if (functionBeanJs.FunctionId == functionBean.FunctionId) {
                    functionBean.isSelect = true
                    //相同数量
                    val function = functionBean.ParameterItems.size
                    val js = functionBeanJs.ParameterItems.size
                    // Values are copied by position, and only when both sides have the same number
                    // of items.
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

        // Same dialog as showWriteDialog but built without the value checks; the write button
        // calls autoWrite.
        writeDialog = QuickPopupBuilder.with(this)
            .contentView(R.layout.dialog_nfc_write)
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
        // BLE layout, as in showWriteDialog.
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

    /**
     * Refreshed on each resume, so text overrides loaded in App take effect.
     */
    private fun setViewText() {
        binding.tvSelectAll.text = getResString(R.string.select_all, "select_all")
        binding.tvRestoreFactory.text =
            getResString(R.string.restore_factory, "restore_factory")
        binding.tvWrite.text = getResString(R.string.automatic_writing, "automatic_writing")
    }


    /**
     * An App text for key overrides the resource string; an empty or missing override falls back
     * to resId.
     */
    private fun getResString(resId: Int, key: String): String {
        return App.getInstance()?.getViewTextOrNull(key).takeIf { !TextUtils.isEmpty(it) }
            ?: getString(resId)
    }

    /**
     * The chosen text is a format string; formatArgs fill its placeholders, and Locale.CHINA keeps
     * ASCII digits.
     */
    private fun getResString(resId: Int, key: String, vararg formatArgs: Any): String {
        val text = App.getInstance()?.getViewTextOrNull(key)
        return String.format(
            Locale.CHINA,
            text.takeIf { !TextUtils.isEmpty(it) } ?: getString(resId),
            *formatArgs
        )
    }

    /**
     * Shown only when unlocked. Confirming toggles the flag, which locks it, and persists the
     * result in MMKV.
     */
    private fun showLockTipDialog() {
        val tipDialog = CommonTipDialog(this, getResString(R.string.first_lock_tip, "first_lock_tip"), null, false)
        tipDialog.setOnClickListener {
            mIsLock = !mIsLock
            App.mIsLock = mIsLock
            binding.ivLock.setImageResource(if (mIsLock) R.mipmap.ic_lock else R.mipmap.ic_unlock)
            App.getInstance()?.userMMKV?.encode("fun_lock_key", mIsLock)
        }
        tipDialog.showPopupWindow()
    }


    /**
     * 设置功能的起始地址
     */
    private fun setFunAddress(mBuffer: ByteArray): Boolean {
        // Local JSON mode before a write: maps registry addresses onto the list beans, recounts
        // the selection, and returns false when a non-information function is absent from the
        // registry (with a toast). autoWrite stops when it returns false. parentBean must be set.
        var isLoadSuccess = true
        val mResPages: List<PowerFunctionBean> = parentBean!!.SupportPages

        // Same registry layout as in setList: 4-byte entries from byte 16, with id and address low
        // byte first.
        for (mResPage in mResPages) {
            if (!TextUtils.isEmpty(mResPage.FunctionName) && mResPage.FunctionName.contains("功能注册表")) {
                val tableSize = mResPage.FunctionSize
                // The image must be longer than 16 bytes plus the registry size.
                if (mBuffer.size > 16 + tableSize) { //16为用户数据起始实际,真正的功能区域在FunctionNum后面
                    // Example: FunctionSize 40 gives funcNum 9 and entries 0..9. A registry with
                    // one entry or none gives funcNum 0 or less and is skipped.
                    val funcNum = tableSize / 4 - 1
                    if (funcNum <= 0) {
                        continue
                    }
                    // Entries add to mLocalFunMap and are never removed, as in setList.
                    for (i in 0..funcNum) {
                        val FunctionID = Integer.parseInt(
                            Helper.convertByteToHexString(mBuffer[17 + i * 4]) +
                                Helper.convertByteToHexString(mBuffer[16 + i * 4]), 16
                        )
                        val star_address = Integer.parseInt(
                            Helper.convertByteToHexString(mBuffer[19 + i * 4]) +
                                Helper.convertByteToHexString(mBuffer[18 + i * 4]), 16
                        )
                        mLocalFunMap[FunctionID] = star_address
                    }
                }
            }
        }
        // Selection counts are rebuilt as in setList, but edits are kept.
        mSelectAllCount = 0
        mSelectCount = 0
        for (item in mFunctionList) {
            item.isCanSelect = false
            val editItems: List<PowerFunctionItemBean?>? = item.ParameterItems
            if (editItems != null) {
                for (bean in editItems) {
                    if (bean!!.IsCanEdited) {
                        item.isCanSelect = true
                    }
                }
            }
            if (item.isCanSelect) {
                mSelectAllCount++
            }
            if (item.isSelect) {
                mSelectCount++
            }
            //不需要显示“程序和设备信息”
            if (item.FunctionName.contains("设备信息")) {
                item.noLocal = true
            } else {
                // An empty map (no registry found) leaves addresses untouched.
                if (!mLocalFunMap.isEmpty()) {
                    if (mLocalFunMap.containsKey(item.FunctionId)) {
                        item.noLocal = false
                        item.starAddress = mLocalFunMap[item.FunctionId]!!
                    } else {//灯控战术适配
                        // Same DALI exception as in setList: these products accept an absent
                        // function when the registry maps 65535 (0xffff) to 254 (0xfe).
                        var falgHandle: Boolean =
                            //灯具ID
                            mDaliProductIDArray.contains(mProductID) &&
                                //灯控战术
                                mLocalFunMap.containsKey(65535) && mLocalFunMap[65535] == 254
                        if (falgHandle) {
                            item.noLocal = false
                            item.starAddress = 254
                        } else {
                            //没有功能
                            item.noLocal = true
                            LogUtils.e(
                                "不匹配的功能",
                                item.FunctionName,
                                item.FunctionId,
                                mLocalFunMap.toString()
                            )
                            // The loop continues, so one toast appears for each absent function
                            // before false is returned.
                            isLoadSuccess = false
                            var funName =
                                if (TextUtils.isEmpty(item.Others_FunctionName)) item.FunctionName else item.Others_FunctionName
                            Toaster.showLong(getResString(R.string.no_fun_tip, "no_fun_tip", funName))
                        }
                    }
                }
                if (item.FunctionId == 1536) { //dali dim 需要特殊显示
                    item.abbreviationName = "DIM"
                }

            }
            // Same adjustment for function 768 (0x0300) as in setList.
            if (item.FunctionId == 768 && item.ParameterItems.size > 0) {
                val functionItemBean = item.ParameterItems[0]!!
                if (!functionItemBean.IsDisplay && "0" == functionItemBean.CurrentValue) {
                    functionItemBean.CurrentValue = "1"
                }
            }
            // Addresses of DALI dimming and temperature functions go into mLocalFunMap here too.
            when (item.FunctionId) {
                in mDaliDimIdArr,
                in mDaliTempIdArr,
                -> {
                    mLocalFunMap[item.FunctionId] = item.starAddress
                }
            }
        }
        // false leaves the write unstarted; the toasts named the absent functions.
        return isLoadSuccess
    }

    /**
     * Type 1 saves the file and reports its path; other types share it.
     */
    private fun showSelectTypeDialog(name: String) {
        val typeDialog = SelectTypeDialog(this)
        typeDialog.setTypeListener { type ->
            saveFileByType(name, type)
        }
        typeDialog.showPopupWindow()
    }

    /**
     * Builds an export copy of the bean: a JSON round trip copies it, then the live parameter
     * lists are attached, edits become CurrentValue, and the file is saved or shared. The current
     * selection is remembered for setList.
     */
    private fun saveFileByType(name: String, type: Int) {
        val exportName = if (!name.endsWith(".json")) {
            name + ".json"
        } else {
            name
        }
        parentBean?.let {
            val json = GsonUtils.toJson(it)
            if (json == null || json.isEmpty()) {
                return
            }
            // The round trip gives a separate PowerBean, so changes to SupportPages do not touch
            // parentBean's list.
            val copyBean = GsonUtil.fromJson(json, PowerBean::class.java)
            if (copyBean != null) {
                for (item in copyBean.SupportPages) {
                    if (!item.IsDisplay || item.FunctionId == 0) {
                        continue
                    }
                    for (function in mFunctionList) {
                        if (function.FunctionId == item.FunctionId) {
                            // The copy takes the same list objects that the rows use, so the
                            // editValue copy below also changes the items shown here.
                            item.ParameterItems = function.ParameterItems
                            break
                        }
                    }
                }
                // A missing DeviceType is exported as "0".
                if (copyBean.DeviceType == null) {
                    copyBean.DeviceType = "0"
                }
                for (item in copyBean.SupportPages) {
                    if (!item.IsDisplay || item.FunctionId == 0) {
                        continue
                    }
                    val functionItemBeans: List<PowerFunctionItemBean>? = item.ParameterItems
                    if (functionItemBeans == null) {
                        continue
                    }
                    // Non-empty edits replace CurrentValue, so the file contains what would be
                    // written.
                    for (play in functionItemBeans) {
                        if (play.editValue != null && play.editValue.isNotEmpty()) {
                            play.CurrentValue = play.editValue
                        }
                    }
                }
                val exportJson: String = GsonUtils.toJson(copyBean)
                exportFileToPhoneOrShare(exportJson, exportName, type)
                // Selected ids are saved under the product id; setList restores them next time.
                val sellect: MutableList<Int> = ArrayList()
                for (bean in mFunctionAdapter.data) {
                    if (bean.isSelect) {
                        sellect.add(bean.FunctionId)
                    }
                }
                // The same key and JSON list format that setList reads.
                App.getInstance()?.userMMKV?.putString("Record_selected_function_" + mProductID, GsonUtils.toJson(sellect))
            }
        }
    }

    /**
     * 导出文件到手机或分享
     */
    private fun exportFileToPhoneOrShare(json: String, name: String, type: Int) {
        // Web mode refuses JSON that does not parse into a PowerBean with SupportPages.
        if (mIsWeb) {
            var isParseSuccess = false
            try {
                val copyBean = GsonUtil.fromJson(json, PowerBean::class.java)
                if (copyBean != null && copyBean.SupportPages != null) {
                    isParseSuccess = true
                }
            } catch (ignored: JsonSyntaxException) {
            }
            if (!isParseSuccess) {
                showErrorToast(getResString(R.string.export_failed, "export_failed"))
                return
            }
        }
        // The encryption key is a constant; files must be read back with the matching key.
        val pwBytes: ByteArray = "LedDrive".toByteArray(StandardCharsets.UTF_8)
        val encryptJson = DesUtil.encrypt(json, pwBytes)
        val exportName = if (!name.endsWith(".json")) {
            "$name.json"
        } else {
            name
        }
        val exportFile: File? = GetJsonDataUtil.saveFileToLocal(
            this@NFCDataActivity, encryptJson, exportName
        )
        // Nothing happens when saving failed.
        if (exportFile != null && exportFile.exists()) {
            // Type 1 shows the saved path; other types open the share chooser.
            if (type == 1) {
                Toaster.showLong(getResString(R.string.nfc_tip3, "nfc_tip3", exportFile.path))
            } else {
                val share = Intent(Intent.ACTION_SEND)
                share.putExtra(Intent.EXTRA_STREAM, UriUtils.file2Uri(exportFile))
                share.type = "application/json"
                startActivity(Intent.createChooser(share, "分享到..."))
            }
        }
    }

    /**
     * Name entry for exports. The default name is preselected, an empty name keeps the dialog
     * open, and OK moves on to choosing save or share.
     */
    private fun showNameInputDialog(defaultName: String) {
        mNameInputDialog = QuickPopupBuilder.with(this)
            .contentView(R.layout.dialog_input_name)
            .config(
                QuickPopupConfig()
                    .backpressEnable(false)
                    .outSideDismiss(false)
                    .autoLocated(true)
                    .withShowAnimation(
                        AnimationHelper.asAnimation().withScale(ScaleConfig.CENTER).toShow()
                    )
                    .withDismissAnimator(
                        AnimationHelper.asAnimator().withAlpha(AlphaConfig.OUT).toDismiss()
                    )
                    .gravity(Gravity.CENTER)
                    .backgroundColor(R.color.black_50)
                    .withClick(R.id.tv_cancel, { child: View? ->
                        mNameInputDialog?.dismiss()
                    })
                    .withClick(R.id.tv_ok, { child: View? ->
                        val name = mNameInputDialog?.findViewById<ShapeEditText?>(R.id.et_name)?.text
                        // Empty input keeps the dialog open.
                        if (name == null || TextUtils.isEmpty(name.toString())) {
                            return@withClick
                        }
                        mNameInputDialog?.dismiss()
                        showSelectTypeDialog(name.toString())
                    })
            )
            .build()
        // The default is set after build, so the text field already exists.
        mNameInputDialog?.findViewById<ShapeEditText?>(R.id.et_name)?.setText(defaultName)
        mNameInputDialog?.showPopupWindow()
    }

    /**
     * Returns the 24-bit value in bytes 11..13 (higher byte first) as a decimal string of at least
     * six digits, or "" for images of 13 bytes or fewer. Example: FF FF FF gives "16777215" and 00
     * 00 00 gives "000000", the two factory values.
     */
    private fun getUserPw(mBuffer: ByteArray): String {
        var pw = ""
        // bytes 11..13 hold the user password as a 24-bit number
        if (mBuffer.size > 13) {
            // The three bytes are joined as hex text and parsed base 16.
            val integer = Integer.parseInt(
                Helper.convertByteToHexString(mBuffer[11]) +
                    Helper.convertByteToHexString(mBuffer[12]) +
                    Helper.convertByteToHexString(mBuffer[13])
                , 16)
            // %06d pads short values with zeros and leaves longer ones intact.
            pw = "%06d".format(Locale.CHINA, integer)
        }
        return pw
    }

    /**
     * Rechecks an encoded block before it is written. Enum and read-only items whose value falls
     * outside their statuses or range are rewritten in itemArr with their Default. Returns true
     * when any item was rewritten, so the caller computes the checksum again.
     */
    private fun getItemInfo(
        powerFunctionBean: PowerFunctionBean,
        itemArr: ByteArray
    ): Boolean {
        var isMoreThan = false
        // A block whose size differs from FunctionSize is not checked, and false is returned.
        if (itemArr.size == powerFunctionBean.FunctionSize) {
            var startIndex = 0
            powerFunctionBean.ParameterItems.forEach {
                var itemMoreThan = false
                // Malformed limits fail here with a NumberFormatException
                it.MinValue.toFloat()
                it.MaxValue.toFloat()
                LogUtils.e("----isMoreThan---333-", startIndex, it.ParameterSize)
                // Items are read with the same running offset as in writeNfcData.
                val valueArr = itemArr.readByteArrayLE(startIndex, it.ParameterSize)
                // Strings are not checked.
                if ("字符串" != it.ValueType) {
                    val valueHexString = valueArr.toHexString(false)
                    val value10 = BigInteger(valueHexString, 16)
                    val scale = (it.Scale * 100).toInt()
                    // Same 13-digit rule as setItemInfo: long unscaled integers are not
                    // range-checked.
                    if (value10.toString().length <= 13 || it.Scale != 1f) {
                        val resultValue = value10.multiply(
                            BigInteger.valueOf(scale.toLong())
                        ).toDouble()
                        // Number of decimal places of the scale factor
                        val scaleString = it.Scale.toString()
                        val scaleLength = if (!TextUtils.isEmpty(scaleString)) {
                            val scaleParts = scaleString.split(Regex("\\."))
                                .dropLastWhile { part -> part.isEmpty() }
                                .toTypedArray()
                            if (scaleParts.size > 1 && scaleParts[1] != "0") scaleParts[1].length else 0
                        } else {
                            0
                        }
                        val format = when (scaleLength) {
                            1 -> {
                                "%.1f"
                            }
                            2 -> {
                                "%.2f"
                            }
                            else -> {
                                "%.0f"
                            }
                        }
                        // With no decimals, CurrentValue becomes the raw integer from the block.
                        if (scaleLength == 0) {
                            it.CurrentValue = value10.toString()
                        } else {
                            Utils.getFloatValue(
                                String.format(Locale.CHINA, format, resultValue.div(100))
                            ).toFloat()
                        }
                        // Editable enum items take the middle branch; the status and range checks
                        // run only for read-only items.
                        if (("枚举" == it.ValueType || !it.IsCanEdited) && "时间" != it.ValueType) {
                            val currentValue =
                                value10.multiply(BigInteger.valueOf(scale.toLong())).toFloat() / 100
                            // The check uses the same scaled value as setItemInfo's display.
                            if (!(currentValue >= it.MinValue.toFloat() && currentValue <= it.MaxValue.toFloat())
                                && "枚举" != it.ValueType && it.IsCanEdited
                            ) {
                                it.Default.toFloat()
                            } else if (it.IsCanEdited) {
                                Utils.getFloatValue(
                                    String.format(Locale.CHINA, "%.1f", currentValue)
                                ).toFloat()
                            } else {
                                // Values above Int.MAX_VALUE are scaled with BigInteger, as in
                                // setItemInfo.
                                val currentFloatValue =
                                    if (value10 > BigInteger("2147483647")) {
                                        if (it.Scale == 1f) {
                                            value10.toString().toFloat()
                                        } else {
                                            val scaleResult =
                                                value10.multiply(
                                                    BigInteger.valueOf(
                                                        (it.Scale * 10).toInt().toLong()
                                                    )
                                                )
                                                    .divide(BigInteger("10"))
                                            scaleResult.toFloat()
                                        }
                                    } else {
                                        Utils.getFloatValue(
                                            String.format(Locale.CHINA, "%.1f", currentValue)
                                        ).toFloat()
                                    }
                                // Read-only enums must match one of their ParameterStatuses
                                // values; an enum without statuses is not checked.
                                if ("枚举" == it.ValueType) {
                                    val parameterStatuses = it.ParameterStatuses
                                    if (parameterStatuses?.isNotEmpty() == true) {
                                        if (!parameterStatuses.any {
                                                currentFloatValue == it.StatusValue.toFloat()
                                            }) {
                                            LogUtils.e(
                                                "----isMoreThan---1111-",
                                                it.Name,
                                                currentFloatValue,
                                                parameterStatuses.size
                                            )
                                            // Once set, this stays true for the return value. Only
                                            // this item is rewritten with its default.
                                            isMoreThan = true
                                            itemMoreThan = true
                                        }
                                    }
                                    if (itemMoreThan) {
                                        setDataToByteArray(it, itemArr, startIndex)
                                    }
                                } else if ("时间" != it.ValueType && "字符串" != it.ValueType) {
                                    // Read-only numbers must lie within MinValue..MaxValue
                                    // inclusive.
                                    val currentMinValue = it.MinValue.toFloat()
                                    val currentMaxValue = it.MaxValue.toFloat()
                                    if (!(currentMinValue <= currentFloatValue && currentFloatValue <= currentMaxValue)) {
                                        isMoreThan = true
                                        itemMoreThan = true
                                    }
                                    if (itemMoreThan) {
                                        setDataToByteArray(it, itemArr, startIndex)
                                    }
                                }
                            }
                        }
                    }
                    if ("有符号数" == it.ValueType) {
                        if (value10.toInt() / 32768 == 1) {
                            Utils.getFloatValue(
                                String.format(
                                    Locale.CHINA,
                                    "%.1f",
                                    (value10.toInt() - 65536) * it.Scale
                                )
                            ).toFloat()
                        } else {
                            Utils.getFloatValue(
                                String.format(
                                    Locale.CHINA,
                                    "%.1f",
                                    value10.multiply(
                                        BigInteger.valueOf(scale.toLong())
                                    ).toFloat()
                                            / 100
                                )
                            ).toFloat()
                        }
                    }
                }
                // Advances to the next item whether or not it was checked.
                startIndex += it.ParameterSize
            }
        }
        LogUtils.e("----isMoreThan----", isMoreThan)
        // true means the caller must compute the checksum again.
        return isMoreThan
    }

    /**
     * Encodes item.Default into byteArr at offsetNum with the same rules writeNfcData uses for
     * edited values. Example: Default "50" with Scale 0.1 gives 500, stored as 01 F4 in a 2-byte
     * item.
     */
    private fun setDataToByteArray(
        item: PowerFunctionItemBean,
        byteArr: ByteArray,
        offsetNum: Int
    ) {
        // Despite its name, valueDouble is the Default string.
        val valueDouble = item.Default
        // Time items: hours × 3600 rounded. Others: Default ÷ Scale rounded HALF_UP to two places,
        // then truncated.
        val returnByte: Int =
            if (item.ValueType == "时间") {
                (valueDouble.toFloat() * 3600).roundToInt()
            } else {
                // 计算器
                BigDecimal(valueDouble)
                    // 除法函数是处理不尽的情况
                    .divide(
                        BigDecimal.valueOf(item.Scale.toDouble()),
                        2,
                        RoundingMode.HALF_UP
                    )
                    // 转换成Int
                    .toInt()
            }
        var length: ByteArray
        val len = item.ParameterSize
        // Values from -255 to 255 use the fixed-width helpers; the 3-byte case uses minimal
        // BigInteger bytes.
        if (returnByte > -256 && returnByte < 256) {
            length = ByteArray(item.ParameterSize)
            when (len) {
                1 -> {
                    length.writeInt8(returnByte)
                }
                2 -> {
                    length.writeInt16BE(returnByte)
                }
                3 -> {
                    length = BigInteger(returnByte.toString(), 10).toByteArray()
                }
                else -> {
                    length.writeInt32BE(returnByte)
                }
            }
            byteArr.writeByteArrayLE(length, offsetNum, len)
            LogUtils.e(
                "write122",
                valueDouble,
                returnByte,
                length.toHexString(false),
                BigInteger(length)
            )
        } else {
            // Larger values use BigInteger bytes, possibly with a sign byte.
            val valueArr = BigInteger.valueOf(returnByte.toLong()).toByteArray()
            // 判断剩下的值是不是大于等于数组长度 （不够）
            if (len >= valueArr.size) {
                // Right-aligned in a zero buffer when they fit. Example: 500 into 4 bytes gives 00
                // 00 01 F4.
                val xx = len - valueArr.size
                val arrSrc = ByteArray(item.ParameterSize)
                arrSrc.writeByteArrayBE(valueArr, xx, valueArr.size)
                byteArr.writeByteArrayLE(arrSrc, offsetNum, len)

            } else {
                // Otherwise only the lowest ParameterSize bytes are kept. Example: 300 into 1 byte
                // keeps 2C.
                var xx1 = len - 1
                val arrSrc = ByteArray(item.ParameterSize)
                val valueArr1 =
                    BigInteger.valueOf(returnByte.toLong()).toByteArray()
                var xx2 = valueArr.size - 1
                while (xx1 > -1) {
                    arrSrc[xx1] = valueArr1[xx2]
                    xx2--
                    xx1--
                }

                // The kept bytes are reversed and stored with the BE helper, as in writeNfcData.
                byteArr.writeByteArrayBE(arrSrc.reversedArray(), offsetNum, item.ParameterSize)
            }
        }
    }

    /**
     * Handles a tapped tag: connects NfcV and runs ST25 discovery into App.myTag off the main
     * thread, then acts on the current mode: copy (mDoType 1), paste (mDoType 3) or a pending
     * write. The modes update the dialogs, so they run on the main thread.
     */
    private suspend fun processIntentTag(tag: Tag, activity: NFCDataActivity) {
        // Connecting NfcV and tag discovery both do blocking I/O, so they run on the IO
        // dispatcher.
        val isFound = withContext(Dispatchers.IO) {
            try {
                // A failed NfcV connect is only printed, and mNfcVUtil keeps whatever it held
                // before.
                NfcV.get(tag)?.let {
                    it.connect()
                    activity.mNfcVUtil = NfcVUtil(it)
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
            // Discovery failure clears App.myTag, so later reads and writes see no tag.
            try {
                App.myTag = TagDiscovery.performTagDiscovery(tag).nfcTag
                true
            } catch (e: STException) {
                LogUtils.e(e.message)
                App.myTag = null
                false
            }
        }
        // Back on the main thread; a tag that could not be identified stops here.
        if (!isFound) {
            Toaster.showLong(activity.getResString(R.string.error_while_reading_the_tag, "error_while_reading_the_tag"))
            return
        }
        // The mode decides what a tap does: mDoType 1 copies, 3 pastes, and a pending write runs
        // autoWrite. Other taps are ignored.
        if (activity.mDoType == 1) {
            activity.getCopyData(true)
        } else if (activity.mDoType == 3) {
            activity.doPaste()
        } else if (activity.isDoWrite) {
            // A new tap starts a new write, so the one automatic retry is available again.
            activity.mWriteFailNum = 0
            activity.autoWrite()
        }
    }

    /**
     * Asks the server for the download info of fileName; its url is then downloaded by
     * downJsonFile. id only fills the error_tip1 message.
     */
    private suspend fun fetchDownJson(url: String, activity: NFCDataActivity, fileName: String, id: String) {
        // Success with a non-empty url starts the file download. An empty url or a failure shows
        // an error and closes the screen.
        DownFileUtil.getDownJson(url, object : OnGetJsonUrlListener {
            // The bean's url points at the file itself, which downJsonFile saves under fileName.
            override fun onSuccess(bean: DownJsonBean) {
                LogUtils.eTag(activity.aTAG, "onSuccess：" + GsonUtils.toJson(bean))
                if (!TextUtils.isEmpty(bean.url)) {
                    activity.downJsonFile(activity.applicationContext, fileName, bean.url)
                } else {
                    Toaster.showLong(activity.getResString(R.string.error_tip1, "error_tip1", id))
                    activity.finish()
                }
            }

            // Messages are sorted: empty or containing IllegalStateException gives error_tip1 with
            // the id, a failed host lookup gives down_file_fail_tip, and anything else is shown as
            // received.
            override fun onFail(msg: String?) {
                LogUtils.eTag(activity.aTAG, "getDownJson --- onFail：$msg")
                // msg?.contains(...) == true treats a null message as no match; the isEmpty test
                // catches null first.
                if (TextUtils.isEmpty(msg) || msg?.contains("IllegalStateException") == true) {
                    Toaster.showLong(activity.getResString(R.string.error_tip1, "error_tip1", id))
                } else if (msg?.contains("Unable to resolve host") == true) {
                    Toaster.showLong(activity.getResString(R.string.down_file_fail_tip, "down_file_fail_tip"))
                } else {
                    Toaster.showLong(msg)
                }
                activity.finish()
            }
        })
    }

    /**
     * Downloads url as fileName with progress in dialog, then shows the saved configuration.
     */
    private suspend fun downloadJsonFile(context: Context, fileName: String, url: String, dialog: DownFileDialog, activity: NFCDataActivity) {
        // Progress goes to the dialog. On completion the file is looked up again by name through
        // getFile, not through the returned path, and then shown.
        DownFileUtil.downFile(context, fileName, url, object : OnDownListener {
            override fun downProgress(currentProgress: Int, currentSize: Long, totalSize: Long) {
                dialog.updateProgress(currentProgress)
            }

            // getFile matches by substring, so an existing file whose name contains fileName can
            // be picked up instead.
            override fun downResult(path: String) {
                dialog.dismiss()
                // A missing or empty file shows the empty-configuration toast, and the screen
                // stays open.
                val file = activity.getFile(fileName)
                if (file != null && file.exists() && file.length() > 0) {
                    activity.showData(file)
                } else {
                    Toaster.showLong(activity.getResString(R.string.the_configuration_file_is_empty, "the_configuration_file_is_empty"))
                }
            }

            // A failed download only closes the dialog; the activity stays open with an empty
            // list.
            override fun downFail() {
                dialog.dismiss()
            }
        })
    }
}
