package com.dallatro.easysetnew.ui.ble

import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Bundle
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bhm.ble.callback.BleConnectCallback
import com.bhm.ble.device.BleDevice
import com.blankj.utilcode.util.BarUtils
import com.blankj.utilcode.util.ToastUtils
import com.dallatro.easysetnew.App
import com.dallatro.easysetnew.R
import com.dallatro.easysetnew.base.BaseBindingActivity
import com.dallatro.easysetnew.data.FunSizeBean
import com.dallatro.easysetnew.data.PowerBean
import com.dallatro.easysetnew.data.PowerFunctionBean
import com.dallatro.easysetnew.databinding.ActivityDaliProgramBinding
import com.dallatro.easysetnew.ui.FunctionAdapter
import com.dallatro.easysetnew.ui.NFCDataActivity
import com.dallatro.easysetnew.ui.dialog.DaliRepairDialog
import com.dallatro.easysetnew.ui.dialog.LoadingDialog
import com.dallatro.easysetnew.ui.dialog.NfcMoreDialog
import com.dallatro.easysetnew.ui.dialog.UserPasswordDialog
import com.dallatro.easysetnew.utils.ByteArrayBuilder
import com.dallatro.easysetnew.utils.recycleview.GridSpaceItemDecoration
import com.dallatro.easysetnew.utils.recycleview.SpacesItemDecoration
import java.io.File
import org.greenrobot.eventbus.EventBus
import razerdp.widget.QuickPopup

class DaliProgramActivity : BaseBindingActivity<ActivityDaliProgramBinding>() {

    companion object {
        fun launch(context: Context, file: File) {
            context.startActivity(
                Intent(context, NFCDataActivity::class.java)
                    .putExtra("file", file)
            )
        }
    }

    private var mDaliRepairDialog: DaliRepairDialog? = null
    private var mNameInputDialog: QuickPopup? = null
    private var mDoType = 0 //读还是写 写1 读0
    private var mDoIndex = 0
    private var mIsWriteState = 0 // 0 默认状态 1写状态 2.没有状态
    private var mBleOperationType = 0
    private var mCopyType = 0 //1--普通版  2--dali版本
    private var mWriteIndex = 0 //写的index

    private var misGetProductId = false
    var mSelectPos = 0 //点击的index
    private var mFunSize = 0
    lateinit var mBleDevice: BleDevice
    private var mMacAddress: String? = null
    lateinit var mLoadingDialog: LoadingDialog
    private var mDevUserPw: String? = null //设备原始密码
    private var mUserInputPw: String? = null //设备输入密码
    private var mIsWrite = false // 是否是写
    private var mIsDoWrite = false //是否写操作
    private var isDoWrite = false
    private var isStop = false
    private var mIsDestroy = false //是否已销毁
    private var mIsUseBle = false //是否是蓝牙
    private var mIsWeb = false //是否是网络
    private var mIsSelectAdditional = false //是否是选择但不处理
    private var mIsDoCopyOrPast = false
    private var writeError = false
    private var mHasSendCount = 0 //已经写的数量
    private var mIsReadBuffer = false //是否是读buffer
    private var mIsLock = false // true:锁定  false:解锁
    private var mUrl: String? = null
    private var mHasShowError = false

    var mFunctionAdapter = FunctionAdapter()
    var mFunctionList: MutableList<PowerFunctionBean> = arrayListOf()
    private var mWriteFunList: MutableList<PowerFunctionBean> = arrayListOf()

    private val mLocalFunMap: MutableMap<Int, Int> = linkedMapOf()

    private val mLocalFunDataMap: MutableMap<Int, MutableList<String>> = linkedMapOf()

    private var mLocalFunSizeList: MutableList<FunSizeBean> = arrayListOf()

    private var mProductID: String = ""
    private var jsonName = ""

    //是否使用本地的json文件
    private var mIsUseLocalJsonFile = false
    private var mLocalJsonName = ""

    private var parentBean: PowerBean? = null
    private var languageBean: PowerBean? = null
    private var copyDialog: QuickPopup? = null
    private var writeDialog: QuickPopup? = null
    private val startAddressSelectArray: MutableList<Int> = arrayListOf()
    private val funSizeSelectArray: MutableList<Int> = arrayListOf()
    private val mLocalDaliFunMap: MutableMap<Int, Int> = linkedMapOf()
    private val mCopyDaliDataMap: MutableMap<Int, ByteArray> = linkedMapOf()
    private var mIsCanCopy = true

    private var mDoNFCType = 1 // (1->读  2->写)
    private var mStartAddress = 0 // 开始地址
    var mIsSelectAll = false
    private var mSelectAllCount = 0
    var mSelectCount = 0
    private var mDaliIndex = 0 // 写的下标

    private var mSelectFunList: MutableList<Int> = arrayListOf()// 选择的功能点的地址
    private var mUserPwType = -1 // 用户密码类型
    private var mUserOldPw: String? = null // 用户密码old（旧密码）
    private var mUserNewPw: String? = null // 用户密码new（新密码）

    private val mBleDataList: MutableList<String> = arrayListOf()
    private val READ_PICK_NUM = 116

    private val mBleWriteDataList: MutableList<PowerFunctionBean> = arrayListOf()
    private val mByteBuilder = ByteArrayBuilder()
    var mDT62List: MutableList<PowerFunctionBean> = arrayListOf()

    private val mDaliFunIdArr = arrayOf(
        0x1000, 0x1000,
        0x1008, 0x1010, 0x1018, 0x1020,
        0x1028, 0x1028, 0x1100,
        0x1108, 0x1038, 0x1040, 0x1048,
        0x1050, 0x1058, 0x1060, 0x1068, 0x1070
    )
    private val mDaliTempIdArr = arrayOf(
        0x1000,
        0x1010, 0x1020, 0x1028,
        0x1058,
        0x1060, 0x1068, 0x1070
    )
    private val mDaliDimIdArr = arrayOf(
        0x1000,
        0x1008, 0x1018, 0x1028
    )

    private val mTwoDT6Ids = arrayOf(
        0x1058,
        0x1060, 0x1068, 0x1070,
        0x0D08
    )


    val aTAG = "DaliProgramActivity"

    private var mNumberOfBytes = 0

    var mBleDoType = 0
    var mBleInitCount = 0
    private val mDaliProductIDArray = arrayOf(
        "28-12-104-01-001",
        "28-12-105-01-001",
        "28-12-106-01-001",
        "28-12-107-01-001",
        "28-12-108-01-001"
    )

    /*************************Dali数据读写--block方式******************************************************************************************************************************/
    private var mReadDataIndex = 0
    private var mReadDataRemainder = 0
    private var mReadDataAllCount = 0 //读取DALI数据block方式总次数
    private var mReadDataAllSize = 0 //读取DALI数据总大小
    private var mReadIndex = 0 //读取index

    private var mBuffer: ByteArray? = null

    /**
     * Registers the BLE connection callbacks. Only a disconnect flagged as active dismisses the
     * loading dialog and shows a toast; other disconnects are ignored here.
     */
    private val connectCallback =
        fun(callback: BleConnectCallback) {
            callback.onConnectStart { }
            callback.onConnectFail { _, _ ->
                ToastUtils.showLong(
                    getResString(
                        R.string.device_connect_fail,
                        "device_connect_fail"
                    )
                )
            }
            callback.onDisConnecting { _, _, _, _ -> }
            callback.onDisConnected { isActiveDisConnected, _, _, _ ->
                if (isActiveDisConnected) {
                    // mLoadingDialog is lateinit, so it must be assigned before an active
                    // disconnect arrives, or reading it throws.
                    if (mLoadingDialog.isShowing) {
                        mLoadingDialog.dismiss()
                    }
                    ToastUtils.showLong(
                        getResString(
                            R.string.device_disconnected,
                            "device_disconnected"
                        )
                    )
                }
            }
            // Code reading mBleDevice before the first successful connect throws, since it is
            // lateinit.
            callback.onConnectSuccess { device, _ ->
                mBleDevice = device
            }
        }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // The parent bean and product id are saved so a recreated activity can rebuild its state.
        outState.putParcelable("item", this.parentBean)
        outState.putString("productID", this.mProductID)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val mActivityTitle = getResString(R.string.dali_wireless_devices, "dali_wireless_devices")
        BarUtils.setStatusBarColor(this, getColor(R.color.top_color))
        getBinding().tvTitle.text = mActivityTitle
        getBinding().btBack.setOnClickListener {
            finish()
        }
        // This registration needs a matching unregister when the activity ends, or EventBus keeps
        // holding the activity.
        EventBus.getDefault().register(this)
        // savedInstanceState is non-null only when the activity is being recreated, so this block
        // runs only on restore.
        savedInstanceState?.let { savedState ->
            this.mIsDestroy = true
            this.parentBean =
                if (Build.VERSION.SDK_INT > 32)
                    savedState.getParcelable("item", PowerBean::class.java)
                else
                    savedState.getParcelable("item") as PowerBean?
            intent.getStringExtra("productID")?.let {
                // The product id also serves as the json name.
                mProductID = it
                jsonName = it
            }
        }
        getBinding().ivMore.setOnClickListener {
            NfcMoreDialog(this).apply {
                setVisReplace(false)
                setOnClickChangeListener {
                    // Menu codes: 1 copy, 2 export, 3 user password. Any other code does nothing.
                    when (it) {
                        1 -> showCopyDialog()
                        2 -> exportFile()
                        3 -> {
                            UserPasswordDialog(this@DaliProgramActivity).run {
                                // Only stores the password type and values here; nothing is sent
                                // to the device at this point.
                                setListener { value, oldPassword, newPassword ->
                                    mUserPwType = value
                                    mUserOldPw = oldPassword
                                    mUserNewPw = newPassword

                                }
                                showPopupWindow()
                            }
                        }
                    }
                }
            }.showPopupWindow(it)
        }
        getBinding().ivLock.setOnClickListener {
            // Locking goes through a tip dialog first, while unlocking takes effect at once. It
            // updates the shared App flag and persists under "fun_lock_key", the key initLock
            // reads back.
            if (!mIsLock) {
                showLockTipDialog()
            } else {
                mIsLock = false
                App.mIsLock = mIsLock
                getBinding().ivLock.setImageResource(R.mipmap.ic_unlock)
                App.instance?.userMMKV?.encode("fun_lock_key", mIsLock)
            }
        }
        getBinding().ivEditLine.setOnClickListener {
            // Each branch removes the old mode's decoration before setListItemType adds the new
            // one. Skipping the removal would leave line and grid spacing applied together.
            if (layoutManagerType == 0) {
                getBinding().ivEditLine.setImageResource(R.mipmap.ic_edit_diamond_white)
                lineItemDecoration?.let {
                    getBinding().rvView.removeItemDecoration(it)
                }
                layoutManagerType = 1
                setListItemType(layoutManagerType)
                mFunctionAdapter.layoutManagerType = layoutManagerType
                // Grid mode always uses two columns.
                getBinding().rvView.layoutManager = GridLayoutManager(this, 2)

            } else {
                getBinding().ivEditLine.setImageResource(R.mipmap.ic_edit_line_white)
                gridItemDecoration?.let {
                    getBinding().rvView.removeItemDecoration(it)
                }
                layoutManagerType = 0
                mFunctionAdapter.layoutManagerType = layoutManagerType
                setListItemType(layoutManagerType)
                getBinding().rvView.layoutManager = LinearLayoutManager(this)

            }
        }


        //初始化列表数据
        lineItemDecoration = SpacesItemDecoration(this, RecyclerView.VERTICAL, 0)
            .setParam(R.color.transparent, 13, 12f, 12f)
        gridItemDecoration =
            GridSpaceItemDecoration(25, true).setNoShowSpace(0, 0)
        init()


    }

    private var gridItemDecoration: GridSpaceItemDecoration? = null
    private var lineItemDecoration: SpacesItemDecoration? = null
    private var layoutManagerType = 0

    /**
     * Falls back to unlocked when nothing is stored. If App.instance or its MMKV store is null,
     * mIsLock keeps its current value.
     */
    private fun initLock() {
        App.instance?.userMMKV?.let {
            mIsLock = it.decodeBool("fun_lock_key", false)
        }
        getBinding().ivLock.setImageResource(if (mIsLock) R.mipmap.ic_lock else R.mipmap.ic_unlock)


    }

    /**
     * Sets itemType on every item so the adapter binds the row layout that matches the list mode,
     * then adds that mode's spacing. It never removes a decoration, so the caller must remove the
     * previous one first or the spacings stack. Values other than 0 and 1 add no decoration.
     */
    private fun setListItemType(layoutType: Int) {
        mFunctionList.forEach {
            it.itemType = layoutType
        }
        when (layoutType) {
            0 -> {
                lineItemDecoration?.let {
                    getBinding().rvView.addItemDecoration(it)
                }
            }
            1 -> {
                gridItemDecoration?.let {
                    getBinding().rvView.addItemDecoration(it)
                }
            }
        }
    }
}
