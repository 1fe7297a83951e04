package com.dallatro.easysetnew.ui.ble

import android.bluetooth.BluetoothAdapter
import android.content.Intent
import android.location.LocationManager
import android.provider.Settings
import android.text.TextUtils
import android.view.Gravity
import android.view.View
import com.bhm.ble.BleManager
import com.bhm.ble.attribute.BleOptions
import com.blankj.utilcode.util.GsonUtils
import com.blankj.utilcode.util.LogUtils
import com.blankj.utilcode.util.ToastUtils
import com.blankj.utilcode.util.UriUtils
import com.blankj.utilcode.util.Utils
import com.dallatro.easysetnew.App
import com.dallatro.easysetnew.R
import com.dallatro.easysetnew.base.BaseBindingActivity
import com.dallatro.easysetnew.data.PowerBean
import com.dallatro.easysetnew.data.PowerFunctionBean
import com.dallatro.easysetnew.databinding.ActivityDaliProgramBinding
import com.dallatro.easysetnew.interfaces.OnTipDialogListener
import com.dallatro.easysetnew.ui.FunctionAdapter
import com.dallatro.easysetnew.ui.dialog.LoadingDialog
import com.dallatro.easysetnew.ui.dialog.SelectTypeDialog
import com.dallatro.easysetnew.utils.DesUtil
import com.dallatro.easysetnew.utils.GetJsonDataUtil
import com.google.gson.JsonSyntaxException
import com.hjq.permissions.Permission
import com.hjq.permissions.XXPermissions
import com.hjq.shape.view.ShapeEditText
import com.hjq.toast.Toaster
import com.st.st25sdk.Helper
import java.nio.charset.StandardCharsets
import java.util.Locale
import razerdp.basepopup.QuickPopupBuilder
import razerdp.basepopup.QuickPopupConfig
import razerdp.util.animation.AlphaConfig
import razerdp.util.animation.AnimationHelper
import razerdp.util.animation.ScaleConfig
import razerdp.widget.QuickPopup
import rxhttp.wrapper.utils.GsonUtil

// This file is an excerpt of DaliProgramActivity. It covers matching the Dali
// function table against the device, saving and exporting the program file,
// the name input popup, and the Bluetooth and location startup checks.
// Members used here but declared in the rest of the class:
//   fun getResString(resId: Int, key: String): String
//   fun getResString(resId: Int, key: String, vararg args: Any): String
//   fun bleNotOpened()
//   fun hasLocationPermissions(): Boolean
//   fun getPermissions()
//   fun connectBle()
class DaliProgramActivity : BaseBindingActivity<ActivityDaliProgramBinding>() {
    private lateinit var mFunctionAdapter: FunctionAdapter
    private lateinit var mFunctionList: MutableList<PowerFunctionBean>
    private var mNameInputDialog: QuickPopup? = null
    private val mLocalFunMap = mutableMapOf<Int, Int>()
    private val mDaliDimIdArr: Array<Int>
    private val mDaliTempIdArr: Array<Int>
    private val mDaliProductIDArray: Array<String>

    private lateinit var mBuffer: ByteArray
    private var mSelectCount = 0
    private var mSelectAllCount = 0
    private var mIsWeb = false
    private var mMacAddress: String? = null
    private var mProductID: String? = null
    private var parentBean: PowerBean? = null

    private fun setFunAddress(buffer: ByteArray): Boolean {
        for (functionBean in parentBean!!.SupportPages) {
            if (!TextUtils.isEmpty(functionBean.FunctionName)
                && functionBean.FunctionName.contains("功能注册表")
                && buffer.size > functionBean.FunctionSize + 16
            ) {
                val vlen = functionBean.FunctionSize / 4 - 1
                if (vlen > 0) {
                    // Each 4-byte entry from offset 16: little-endian function id, then little-endian start address
                    for (i in 0..vlen) {
                        val fid = Integer.parseInt(
                            Helper.convertByteToHexString(buffer[17 + i * 4]) + Helper.convertByteToHexString(
                                buffer[16 + i * 4]
                            ), 16
                        )
                        val fds =
                            Integer.parseInt(
                                Helper.convertByteToHexString(buffer[19 + i * 4]) + Helper.convertByteToHexString(
                                    buffer[18 + i * 4]
                                ), 16
                            )
                        mLocalFunMap[fid] = fds
                    }
                }
            }
        }
        var hasAllFun = true
        mSelectAllCount = 0
        mSelectCount = 0
        for (f in mFunctionList) {
            f.isCanSelect = false
            if (f.ParameterItems != null) {
                for (p in f.ParameterItems) {
                    if (p.IsCanEdited) {
                        f.isCanSelect = true
                    }
                }
            }
            if (f.isCanSelect) {
                mSelectAllCount++
            }
            if (f.isSelect) {
                mSelectCount++
            }
            if (f.FunctionName.contains("设备信息")) {
                f.noLocal = true
            } else {
                if (mLocalFunMap.isNotEmpty()) {
                    if (mLocalFunMap.containsKey(f.FunctionId)) {
                        f.noLocal = false
                        f.starAddress = mLocalFunMap[f.FunctionId]!!
                    } else {
                        if (mDaliProductIDArray.contains(mProductID)
                            && mLocalFunMap.containsKey(65535)
                            && mLocalFunMap[65535] == 254
                        ) {
                            f.noLocal = false
                            f.starAddress = 254
                        } else {
                            f.noLocal = true
                            LogUtils.e("不匹配的功能", f.FunctionName, f.FunctionId, mLocalFunMap.toString())
                            val name = if (!TextUtils.isEmpty(f.Others_FunctionName))
                                f.Others_FunctionName else f.FunctionName
                            Toaster.showLong(
                                this@DaliProgramActivity.getResString(R.string.no_fun_tip, "no_fun_tip", name)
                            )
                            hasAllFun = false
                        }
                    }
                }

                if (f.FunctionId == 1536) {
                    f.abbreviationName = "DIM"
                }
            }
            if (f.FunctionId == 768 && f.ParameterItems.size > 0) {
                val pp = f.ParameterItems[0]
                if (!pp.IsDisplay && "0" == pp.CurrentValue) {
                    pp.CurrentValue = "1"
                }
            }
            if (f.FunctionId in mDaliDimIdArr ||
                f.FunctionId in mDaliTempIdArr
            ) {
                mLocalFunMap[f.FunctionId] = f.starAddress
            }
        }
        return hasAllFun
    }

    private fun showSelectTypeDialog(name: String) {
        SelectTypeDialog(this).apply {
            setTypeListener(object : SelectTypeDialog.OnTypeListener {
                override fun onSelectType(type: Int) {
                    saveFileByType(name, type)
                }
            })
        }.showPopupWindow()
    }

    private fun saveFileByType(name: String, type: Int) {
        var name = name
        if (!name.endsWith(".json")) {
            name += ".json"
        }
        if (parentBean != null) {
            val parentString = GsonUtils.toJson(parentBean)
            if (parentString != null && parentString.isNotEmpty()) {
                GsonUtil.fromJson<PowerBean>(parentString, PowerBean::class.java)?.let {
                    for (bean in it.SupportPages) {
                        if (bean.IsDisplay && bean.FunctionId != 0) {
                            for (fb in mFunctionList) {
                                if (fb.FunctionId == bean.FunctionId) {
                                    bean.ParameterItems = fb.ParameterItems
                                    break
                                }
                            }
                        }
                    }
                    for (bean in it.SupportPages) {
                        if (bean.IsDisplay && bean.FunctionId != 0 && bean.ParameterItems != null) {
                            for (pi in bean.ParameterItems) {
                                if (pi.editValue != null && pi.editValue.isNotEmpty()) {
                                    pi.CurrentValue = pi.editValue
                                }
                            }
                        }
                    }
                    val testStr = GsonUtils.toJson(it)
                    exportFileToPhoneOrShare(testStr, name, type)
                    val selectIds = ArrayList<Int>()
                    for (f in mFunctionAdapter.data) {
                        if (f.isSelect) {
                            selectIds.add(f.FunctionId)
                        }
                    }
                    App.instance?.userMMKV?.putString(
                        "Record_selected_function_$mProductID",
                        GsonUtils.toJson(selectIds)
                    )
                }
            }
        }
    }

    private fun exportFileToPhoneOrShare(json: String, name: String, type: Int) {
        if (mIsWeb) {
            try {
                if (GsonUtil.fromJson<PowerBean>(
                        json,
                        PowerBean::class.java
                    )?.SupportPages == null
                ) {
                    showErrorToast(
                        getResString(R.string.export_failed, "export_failed"),
                    )
                    return
                }
            } catch (_: JsonSyntaxException) {
                showErrorToast(
                    getResString(R.string.export_failed, "export_failed"),
                )
                return
            }
        }
        val keyBytes = "CHANGEME".toByteArray(StandardCharsets.UTF_8)
        val content = DesUtil.encrypt(json, keyBytes)
        val fileName = if (!name.endsWith(".json")) "$name.json" else name
        val file = GetJsonDataUtil.saveFileToLocal(this, content, fileName)
        if (file?.exists() == true) {
            if (type == 1) {
                Toaster.showLong(getResString(R.string.nfc_tip3, "nfc_tip3", file.path))
            } else {
                val intent = Intent()
                intent.setAction(Intent.ACTION_SEND)
                intent.putExtra(Intent.EXTRA_STREAM, UriUtils.file2Uri(file))
                intent.setType("application/json")
                startActivity(Intent.createChooser(intent, "分享到..."))
            }
        }
    }

    private fun showNameInputDialog(name: String) {
        mNameInputDialog =
            QuickPopupBuilder.with(this)
                .contentView(R.layout.dialog_input_name)
                .config(
                    QuickPopupConfig()
                        .backpressEnable(false)
                        .outSideDismiss(false)
                        .autoMirrorEnable(true)
                        .withShowAnimation(
                            AnimationHelper.asAnimation().withScale(ScaleConfig.CENTER).toShow()
                        )
                        .withDismissAnimator(
                            AnimationHelper.asAnimator().withAlpha(AlphaConfig.OUT).toDismiss()
                        )
                        .gravity(Gravity.CENTER)
                        .backgroundColor(R.color.black_50)
                        .withClick(R.id.tv_cancel) { _: View? ->
                            mNameInputDialog?.dismiss()
                        }
                        .withClick(R.id.tv_ok) { _: View? ->
                            val nameEditText: ShapeEditText? = mNameInputDialog
                                ?.findViewById(R.id.et_name)
                            val nameText = nameEditText?.text
                            if (nameText == null || TextUtils.isEmpty(nameText.toString())) {
                                return@withClick
                            }
                            mNameInputDialog?.dismiss()
                            showSelectTypeDialog(
                                nameText.toString(),
                            )
                        }
                ).build()
        val nameEditText: ShapeEditText? = mNameInputDialog?.findViewById(R.id.et_name)
        nameEditText?.setText(name)
        mNameInputDialog?.showPopupWindow()
    }

    private fun getUserPw(mBuffer: ByteArray?): String {
        var userPw = ""
        if (mBuffer!!.size > 13) {
            val ints = Integer.parseInt(
                Helper.convertByteToHexString(mBuffer[11]) +
                        Helper.convertByteToHexString(mBuffer[12]) + Helper.convertByteToHexString(mBuffer[13]),
                16
            )
            userPw = String.format(Locale.CHINA, "%06d", ints)
            LogUtils.e("getUserPw", ints, userPw)
        }
        return userPw
    }

    fun initBleInfo() {
        val isGranted = XXPermissions.isGranted(
            this,
            Permission.Group.BLUETOOTH
        )
        if (!isGranted) {
            showTipDialog(
                getResString(R.string.cancel, "cancel"),
                getResString(R.string.sure, "sure"),
                getResString(R.string.bluetooth_not_opened_tip, "bluetooth_not_opened_tip"),
                true,
                false,
                object : OnTipDialogListener {
                    override fun onClickOk() {
                        getPermissions()
                    }

                    override fun onClickCancel() {
                        ToastUtils.showLong(getResString(R.string.bluetooth_not_tip, "bluetooth_not_tip"))
                    }
                },
            )
        } else {
            if (!com.dallatro.easysetnew.utils.fastble.BleManager.getInstance().isBlueEnable) {
                val enableBtIntent = Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE)
                startActivityForResult(
                    enableBtIntent
                ) { _: Int, _: Intent? ->
                    if (!com.dallatro.easysetnew.utils.fastble.BleManager.getInstance().isBlueEnable) {
                        bleNotOpened()
                    } else {
                        initBleInfo()
                    }
                }
            } else {
                if (!isLocServiceEnable) {
                    LogUtils.e("initBleInfo", "isLocServiceEnable 2")
                    showTipDialog(
                        getResString(R.string.cancel, "cancel"),
                        getResString(R.string.go_set, "go_set"),
                        getResString(
                            R.string.sys_location_permission_denied_tips,
                            "sys_location_permission_denied_tips"
                        ),
                        true,
                        false,
                        object : OnTipDialogListener {
                            override fun onClickOk() {
                                goSystemLocation()
                            }

                            override fun onClickCancel() {
                                finish()
                            }
                        },
                    )
                } else {
                    LogUtils.e("initBleInfo", "isLocServiceEnable 1")
                    if (!hasLocationPermissions()) {
                        startScanConnect()
                        return
                    }
                    startScanConnect()
                }
            }
        }
    }

    private lateinit var mLoadingDialog: LoadingDialog

    private fun startScanConnect() {
        mLoadingDialog = LoadingDialog(
            this,
            getResString(R.string.ble_connecting, "ble_connecting"),
            true,
        )
        mLoadingDialog.showPopupWindow()
        mMacAddress?.let { a ->
            BleManager.get().init(
                this.application,
                BleOptions.Builder()
                    .setScanMillisTimeOut(13000L)
                    .setConnectMillisTimeOut(13000L)
                    .setScanDeviceAddress(a)
                    .setMaxConnectNum(2)
                    .setConnectRetryCountAndInterval(2, 1000L)
                    .setStopScanWhenStartConnect(false)
                    .setNeedCheckGps(true)
                    .build()
            )
            connectBle()
        }
    }

    private val isLocServiceEnable: Boolean
        get() {
            val manager = Utils.getApp().getSystemService(LOCATION_SERVICE) as LocationManager
            val gps = manager.isProviderEnabled(LocationManager.GPS_PROVIDER)
            val network = manager.isProviderEnabled(LocationManager.NETWORK_PROVIDER)
            return gps || network
        }

    private fun goSystemLocation() {
        val intent = Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS)
        startActivityForResult(
            intent
        ) { _: Int, _: Intent? ->
            initBleInfo()
        }
    }
}
