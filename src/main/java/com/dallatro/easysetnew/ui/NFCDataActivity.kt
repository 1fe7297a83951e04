package com.dallatro.easysetnew.ui

import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.icu.text.SimpleDateFormat
import android.nfc.NfcAdapter
import android.os.Build
import android.os.Bundle
import android.view.KeyEvent
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager

import com.blankj.utilcode.util.BarUtils
import com.blankj.utilcode.util.GsonUtils
import com.blankj.utilcode.util.LogUtils
import com.dallatro.easysetnew.App
import com.dallatro.easysetnew.R
import com.dallatro.easysetnew.base.BaseBindingActivity
import com.dallatro.easysetnew.data.PowerBean
import com.dallatro.easysetnew.data.PowerFunctionBean
import com.dallatro.easysetnew.data.UserPwBean
import com.dallatro.easysetnew.databinding.ActivityNfcDataBinding
import com.dallatro.easysetnew.ui.dialog.DaliRepairDialog
import com.dallatro.easysetnew.ui.dialog.NfcMoreDialog
import com.dallatro.easysetnew.ui.dialog.UserPasswordDialog
import com.dallatro.easysetnew.utils.NfcVUtil
import com.dallatro.easysetnew.utils.jsbridge.original.BridgeWebView
import com.dallatro.easysetnew.utils.recycleview.GridSpaceItemDecoration
import com.dallatro.easysetnew.utils.recycleview.SpacesItemDecoration
import com.just.agentweb.AgentWeb

import java.io.File
import java.util.ArrayList
import java.util.Date
import java.util.LinkedHashMap
import java.util.Locale

import org.greenrobot.eventbus.EventBus
import razerdp.widget.QuickPopup

class NFCDataActivity :BaseBindingActivity< ActivityNfcDataBinding>(){
    private var mNfcAdapter: NfcAdapter? = null
    private var mPendingIntent: PendingIntent? = null
    internal var mNfcVUtil: NfcVUtil? = null
    private var writeError:Boolean = false
    private var isHasNfc:Boolean = false
    private var mIsLock = false
    private var misGetProductId = false
    private var mCopyType = 0
    private var mIsCanCopy: Boolean = true
    private var mIsWeb: Boolean = false
    private var mAgentWeb: AgentWeb? = null
    private var mBridgeWebView: BridgeWebView? = null
    private var mUrl: String? = null
    private var mIsUseBle: Boolean = false
    internal var writeDialog: QuickPopup? = null
    private var copyDialog: QuickPopup? = null
    private var parentBean: PowerBean? = null
    private var mProductID: String = ""
    private var jsonName: String = ""
    private var mLocalJsonName: String = ""
    private var mIsUseLocalJsonFile: Boolean = false
    private var isStop:Boolean = false
    private var layoutManagerType = 0
    private var lineItemDecoration: SpacesItemDecoration? = null
    private var gridItemDecoration: GridSpaceItemDecoration? = null
    private var mIsReadBuffer = false
    private var mIsDestroy = false
    private var mStartAddress:Int = 0
    private var mNumberOfBytes:Int = 0
    private var mBuffer: ByteArray?=null
    private var mIsDoCopyOrPast = false
    private var mUserPw: String? = null
    private var mUserInputPw: String? = null
    private var mUserOldPw: String? = null
    private var mUserNewPw: String? = null
    private var mUserPwType = -1
    private var mSelectFunList: List<Int> = ArrayList()
    private var mIsSelectAdditional = false
    private var mNameInputDialog: QuickPopup? = null
    private var mSelectAllCount = 0

    companion object{
        fun launch(context:Context,file: File){
            val intent = Intent(context,NFCDataActivity::class.java)
            intent.putExtra("file", file)
            context.startActivity(intent)
        }
    }

    /**
     * Only the bean, product ID and BLE flag are kept across recreation. Everything else starts
     * from its default when the activity is rebuilt.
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
        EventBus.getDefault().register(this)
        // A non-null bundle means the activity is being recreated. mIsDestroy records that so
        // later steps can tell a restore from a fresh start.
        savedInstanceState?.let {
            mIsDestroy = true
            // Android 13 (API 33) added the typed getParcelable overload. Older versions only have
            // the untyped call.
            if(Build.VERSION.SDK_INT > 32){
                parentBean = it.getParcelable("item", PowerBean::class.java)
            }else{
                parentBean = it.getParcelable("item")
            }
            intent.getStringExtra("productID")?.let {pId->
                mProductID = pId
                jsonName = pId
            }
            mIsUseBle = it.getBoolean("isUseBle",false)
        }

        binding.ivMore.setOnClickListener {
            val dialog = NfcMoreDialog(this@NFCDataActivity)
            dialog.setVisReplace( mIsCanCopy)
            dialog.setOnClickChangeListener {
                when(it){
                    1 -> showCopyDialog()
                    2 -> exportFile()
                    3 ->{
                        val dialog = UserPasswordDialog(this)
                        dialog.setListener { pwType, oldPw, newPw ->
                            if(pwType == 3){
                                val userPw = mUserPw
                                if(userPw == null){
                                    showErrorToast(R.string.operation_failed_content_error)
                                }else{
                                    val date = Date()
                                    // The fixed pattern and locale keep the exported time as ASCII
                                    // digits with "-" and ":" separators, whatever the device
                                    // locale.
                                    val simpleDateFormat = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA)
                                    val bean = UserPwBean()
                                    bean.pw = userPw
                                    bean.time = simpleDateFormat.format(date)
                                    val dataJson = GsonUtils.toJson(bean)
                                    exportFileToPhoneOrShare(dataJson,"UserPassword.json",2)
                                }
                            }else{
                                // The other types are only stored here for later use. Nothing is
                                // sent from this callback.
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

        // Locking goes through a confirmation dialog. Unlocking is immediate and saved under
        // "fun_lock_key", the key initLock reads back.
        binding.ivLock.setOnClickListener {
            if(!mIsLock){
                showLockTipDialog()
            }else{
                mIsLock = false
                // App.mIsLock mirrors the local flag, so the two are cleared together.
                App.mIsLock = false
                binding.ivLock.setImageResource(R.mipmap.ic_unlock)
                App.instance?.userMMKV?.encode("fun_lock_key",mIsLock)
            }
        }
        binding.ivEditLine.setOnClickListener {
            if(layoutManagerType == 0){
                binding.ivEditLine.setImageResource(R.mipmap.ic_edit_diamond_white)
                // The old decoration must be removed before setListItemType adds the new one.
                // Otherwise list and grid spacing stack on the RecyclerView.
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
        // Both decorations are built once here and reused on every toggle, so remove and add
        // always act on the same instances.
        lineItemDecoration = SpacesItemDecoration(this, 1, 0)
            .setParam(R.color.transparent, 13, 12f, 12f)

        gridItemDecoration = GridSpaceItemDecoration(25, true)
            .setNoShowSpace(0, 0)
        init()
    }


    private fun initLock(){
        App.instance?.userMMKV?.let {
            mIsLock = it.decodeBool("fun_lock_key",false)
        }
        binding.ivLock.setImageResource(if(mIsLock) R.mipmap.ic_lock else R.mipmap.ic_unlock)
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        // In web mode the back key steps back through page history and finishes only when no
        // history is left. The key is always consumed here, even when mAgentWeb is null.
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
        for (bean in mFunctionList){
            bean.itemType = itemType
        }
        // Any other itemType still updates every item but adds no decoration.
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

    internal val aTAG = "NFCDataActivity"
    internal var mFunctionAdapter = FunctionAdapter()
    private var mHasSendCount = 0
    internal var mSelectPos = 0
    internal var mIsSelectAll = false
    internal var mSelectCount = 0
    internal var isDoWrite = false
    internal var mDoType = 0
    internal var mWriteFailNum = 0
    internal var mFunctionList: List<PowerFunctionBean> = ArrayList()
    /**
     * LinkedHashMap keeps insertion order when iterated. The read-only Map type blocks changes
     * through this reference.
     */
    internal val mLocalFunMap: Map<Int, Int> = LinkedHashMap()
    private val startAddressSelectArray: MutableList<Int> = ArrayList()
    private val funSizeSelectArray: MutableList<Int> = ArrayList()
    private val mLocalDaliFunMap: MutableMap<Int, Int> = LinkedHashMap()
    private val mCopyDaliDataMap: MutableMap<Int, ByteArray> = LinkedHashMap()
    private var mDaliRepairDialog: DaliRepairDialog? = null
    private var mDoNFCType = 1
    private var mDaliIndex = 0

    private val mWriteList: MutableList<PowerFunctionBean> = ArrayList()
    internal var mDT62List: List<PowerFunctionBean> = ArrayList()

    /**
     * Values repeat here (0x001000 and 0x001028 each appear twice), so the array cannot be treated
     * as a set of unique IDs.
     */
    private val mDaliFunIdArr = arrayOf(0x001000, 0x001000, 0x001008, 0x001010, 0x001018, 0x001020, 0x001028, 0x001028, 0x001100, 0x001108, 0x001038, 0x001040, 0x001048,
        0x001050, 0x001058, 0x001060, 0x001068, 0x001070)

    /**
     * Every value here also appears in mDaliFunIdArr.
     */
    private val mDaliTempIdArr = arrayOf(0x001000, 0x001010, 0x001020, 0x001028, 0x001058, 0x001060, 0x001068, 0x001070)

    /**
     * Every value here also appears in mDaliFunIdArr.
     */
    private val mDaliDimIdArr = arrayOf(0x001000, 0x001008, 0x001018, 0x001028, 0x001050)

    /**
     * The first four values also appear in mDaliFunIdArr. 0x000D08 does not.
     */
    private val mTwoDT6Ids = arrayOf(0x001058, 0x001060, 0x001068, 0x001070, 0x000D08)

    private val mDaliProductIDArray = arrayOf("28-12-104-01-001","28-12-105-01-001","28-12-106-01-001","28-12-107-01-001","28-12-108-01-001")
}
