/*
 * Shows a grid of air-conditioner entries and exchanges data with the rest of the app only through
 * EventBus. On start it either decodes a byte array passed in the intent, or shows a loading
 * dialog and requests data by posting a type-3 message carrying saved or default network settings.
 * Replies arrive as EventBusAirBean events: type 1 carries new record bytes to decode, and type 3
 * opens the configure dialog. Renames and switch toggles collect in a position-keyed map, and the
 * update button posts either those changes or, after a deletion, the whole list as a type-5
 * message.
 */
package com.dallatro.easysetnew.ui.dali

import android.text.TextUtils
import com.blankj.utilcode.util.LogUtils
import com.blankj.utilcode.util.SPUtils
import com.dallatro.easysetnew.App
import com.dallatro.easysetnew.R
import com.dallatro.easysetnew.base.BaseBindingActivity
import com.dallatro.easysetnew.data.Dali2KeyChildBean
import com.dallatro.easysetnew.data.EventBusAddMessageBean
import com.dallatro.easysetnew.data.EventBusAirBean
import com.dallatro.easysetnew.databinding.ActivityAirConditionerBinding
import com.dallatro.easysetnew.ui.dialog.AirChangeDialog
import com.dallatro.easysetnew.ui.dialog.AirConfigureDialog
import com.dallatro.easysetnew.ui.dialog.CommonTipDialog
import com.dallatro.easysetnew.ui.dialog.LoadingDialog
import com.dallatro.easysetnew.utils.readByteArrayBE
import com.dallatro.easysetnew.utils.toHexString
import com.dallatro.easysetnew.utils.TimeUtils
import com.dallatro.easysetnew.utils.recycleview.GridSpaceItemDecoration
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import razerdp.basepopup.BasePopupWindow

class AirConditionerActivity : BaseBindingActivity<ActivityAirConditionerBinding>() {

    private val adapter = AirConditionerAdapter()
    /**
     * Changed items keyed by adapter position; filled by switch toggles and renames, cleared when
     * fresh data arrives, and posted on update unless the whole list is sent instead.
     */
    private val mSendMap = mutableMapOf<Int, Dali2KeyChildBean>()
    private val mList = mutableListOf<Dali2KeyChildBean>()

    private lateinit var mLoadingDialog: LoadingDialog
    /**
     * Set once a row is deleted, because positions in mSendMap no longer match the list; update
     * then sends the full adapter list. Each showData resets it.
     */
    private var isUpdateAll = false

    override fun onCreate(savedInstanceState: android.os.Bundle?) {
        super.onCreate(savedInstanceState)
        binding.tvTitle.text = getViewTextOrNull("air_set") ?: getString(R.string.air_set)
        binding.btBack.setOnClickListener {
            finish()
        }
        binding.ivImport.setOnClickListener {
            AirConfigureDialog(this, false).apply {
                setListener { ip, ip1, ip2, ip3, port ->
                    configureAir(ip, ip1, ip2, ip3, port)
                }
                showPopupWindow()
            }
        }
        // Registered here and unregistered in onDestroy, so onMessageEvent receives replies on the
        // main thread while the activity lives.
        EventBus.getDefault().register(this)
        adapter.setOnCheckListener(
            object : AirConditionerAdapter.OnCheckListener {
                override fun onCheck(item: Dali2KeyChildBean, pos: Int) {
                    mSendMap[pos] = item
                }
            }
        )
        binding.rvView.adapter = adapter
        binding.rvView.addItemDecoration(GridSpaceItemDecoration(30, true).setNoShowSpace(0, 0))
        adapter.setOnItemClickListener { _, _, i ->
            showConfigureDialog(i)
        }
        binding.btUpdate.setOnClickListener {
            if (isUpdateAll) {
                EventBusAddMessageBean().let {
                    it.type = 5
                    it.list = adapter.data
                    EventBus.getDefault().post(it)
                }
            } else if (mSendMap.isNotEmpty()) {
                EventBusAddMessageBean().let {
                    it.type = 5
                    it.sendMap = mSendMap
                    EventBus.getDefault().post(it)
                }
            }

        }
        // Closes the loading dialog once the timer's listener reports a value above 6.
        TimeUtils.builder()
            .setListener {
                if (it > 6) {
                    mLoadingDialog.dismiss()
                }
            }
        TimeUtils.builder().start()

        // Created before initData runs, because initData and configureAir show this dialog.
        mLoadingDialog = LoadingDialog(
            this,
            getViewTextOrNull("http_loading") ?: getString(R.string.http_loading), true
        )
        initData()

    }

    private fun initData() {
        // Without a "data" extra, data must be requested: the saved "air_ip_key" value is split on
        // commas and used only with exactly five parts, e.g. "10,0,0,5,8899" gives ip "10", ip1
        // "0", ip2 "0", ip3 "5", port "8899"; otherwise the fixed values 192, 168, 0, 7, 0 are
        // sent.
        val bytes = intent.getByteArrayExtra("data")
        if (bytes == null) {
            mLoadingDialog.showPopupWindow()
            val airIpStr = SPUtils.getInstance().getString("air_ip_key", "")
            if (!TextUtils.isEmpty(airIpStr)) {
                val strs = airIpStr.split(",")
                if (strs.size == 5) {
                    configureAir(strs[0], strs[1], strs[2], strs[3], strs[4])
                    return
                }
            }
            configureAir("192", "168", "0", "7", "0")
            return
        }
        showData(bytes)
    }

    /**
     * Decodes records of 22 bytes each: byte 0 is the on flag (01 means on), bytes 1 to 18 the
     * UTF-8 name padded with 00, bytes 19 and 20 the two address numbers, and byte 21 the online
     * flag (01 means online). Trailing bytes short of a full record are ignored, e.g. 50 bytes
     * give 2 records.
     */
    private fun showData(datas: ByteArray) {
        isUpdateAll = false
        mList.clear()
        var index = 0
        val size = datas.size / 22
        for (i in 0 until size) {
            val data = datas.readByteArrayBE(i * 22, 22)
            LogUtils.e("data111", data.toHexString(true))
            //单条数据一共22个字节
            val bean = Dali2KeyChildBean()
            mList.add(bean)
            //第一个字节表示开关
            val openData = datas.readByteArrayBE(index, 1)
            //接下来18个字节表示名字
            LogUtils.e("名字开始位置", index + 1, datas.readByteArrayBE(index + 1, 18).toHexString(false))
            var nameData1 = datas.readByteArrayBE(index + 1, 18)
            //获取名字数据真实长度
            var length1 = 0
            nameData1.toHexString(true).split(" ").forEach {
                if (it != "00") {
                    length1++
                }
            }
            length1--
            if (length1 < nameData1.size) {
                nameData1 = nameData1.readByteArrayBE(0, length1)
            }
            val addrData =
                datas.readByteArrayBE(index + 1 + 18, 2)
            val online = datas.readByteArrayBE(index + 1 + 18 + 2, 1)
            bean.address = getString(R.string.address1, addrData[0].toInt(), addrData[1].toInt())
            bean.isOpen = openData.toHexString(false) == "01"
            bean.isOnLine = online.toHexString(false) == "01"
            bean.name = nameData1.toString(Charsets.UTF_8)
            index += 22
            LogUtils.e(
                "data",
                openData.toHexString(false),
                nameData1.toString(Charsets.UTF_8),
                bean.address,
                online.toHexString(false)
            )
        }
        // Replaces the adapter contents with the freshly decoded list; mList is reused, which is
        // why it is cleared at the start of each decode.
        adapter.setList(mList)
    }

    private fun showConfigureDialog(pos: Int) {
        val item = adapter.getItem(pos)
        AirChangeDialog(this, item.name, item.isOnLine).let { dialog ->
            dialog.setListener(
                object : AirChangeDialog.OnClickListener {
                    override fun onClick(name: String) {
                        // A rename edits the item in place, redraws only that row and records it
                        // in mSendMap so the next update sends it.
                        adapter.getItem(pos).name = name
                        adapter.notifyItemChanged(pos)
                        mSendMap[pos] = adapter.getItem(pos)
                    }

                    override fun onDel() {
                        CommonTipDialog(
                            this@AirConditionerActivity,
                            getViewTextOrNull("delete_tip") ?: getString(R.string.delete_tip),
                            null, true
                        ).let {
                            // Deletion needs a second confirmation; it removes the row locally and
                            // sets isUpdateAll, so nothing is sent until update posts the whole
                            // remaining list.
                            it.setOnClickListener {
                                dialog.dismiss()
                                isUpdateAll = true
                                adapter.removeAt(pos)
                            }
                            it.showPopupWindow()
                        }
                    }

                }
            )
            dialog.showPopupWindow()
        }
    }

    private fun doConfigure(name: String) {
        EventBusAddMessageBean().let {
            val bean = Dali2KeyChildBean()
            bean.name = name
            it.type = 3
            it.dali2KeyChildBean = bean
            EventBus.getDefault().post(it)
        }
    }

    /**
     * Shows the loading dialog and posts the four address parts and port as a type-3 message; the
     * answer comes back through onMessageEvent, which closes the dialog.
     */
    private fun configureAir(ip: String, ip1: String, ip2: String, ip3: String, port: String) {
        mLoadingDialog.showPopupWindow()
        EventBusAirBean().let { airBean ->
            airBean.ip = ip
            airBean.ip1 = ip1
            airBean.ip2 = ip2
            airBean.ip3 = ip3
            airBean.port = port
            EventBusAddMessageBean().let {
                it.type = 3
                it.eventBusAirBean = airBean
                EventBus.getDefault().post(it)
            }
        }
    }

    /**
     * Keeps several type-3 events from stacking configure dialogs; cleared by the dialog's dismiss
     * listener.
     */
    private var mIsShowDialog = false

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: EventBusAirBean) {
        // Type 1 drops pending edits, since their positions refer to the old list, and decodes the
        // new bytes; type 3 opens the configure dialog, whose choice goes back out through
        // configureAir. Other types are ignored.
        when (event.type) {
            1 -> {
                if (mLoadingDialog.isShowing) {
                    mLoadingDialog.dismiss()
                }
                event.data?.let {
                    mSendMap.clear()
                    showData(it)
                }
            }

            3 -> {
                //配网信息
                if (mLoadingDialog.isShowing) {
                    mLoadingDialog.dismiss()
                }
                if (!mIsShowDialog) {
                    mIsShowDialog = true
                    AirConfigureDialog(this, false).let {
                        it.setListener { ip, ip1, ip2, ip3, port ->
                            configureAir(ip, ip1, ip2, ip3, port)
                        }
                        it.setOnDismissListener(object : BasePopupWindow.OnDismissListener() {
                            override fun onDismiss() {
                                mIsShowDialog = false
                            }

                        })
                        it.showPopupWindow()
                    }
                }
            }
        }
    }


    override fun onDestroy() {
        // Stops the timer and unregisters from EventBus before the activity is torn down.
        TimeUtils.builder().destroy()
        EventBus.getDefault().unregister(this)
        super.onDestroy()
    }

    /**
     * Returns the app's text for a key, or null when App.instance is null or its lookup returns
     * null, so callers fall back to string resources.
     */
    private fun getViewTextOrNull(keyStr: String): String? {
        return App.instance?.getViewTextOrNull(keyStr)
    }
}
