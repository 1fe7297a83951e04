/*
 * Lets the user build a list of DALI child rows of three kinds, fill in each row's type and
 * address through wheel pickers, and pass the finished list on by posting an EventBus message of
 * type 3. On start, a list saved under the connected device's MAC is read to learn which addresses
 * each kind already uses, and the pickers leave those out. Replies come back as EventBus messages:
 * type 1 closes the screen, type 2 shows a failure toast, and type 4 removes a row by its id.
 * Registration in onCreate is paired with unregistration in onDestroy.
 */
package com.dallatro.easysetnew.ui.dali

import android.os.Bundle
import android.text.TextUtils
import androidx.core.content.ContextCompat
import com.blankj.utilcode.util.GsonUtils
import com.blankj.utilcode.util.SPUtils
import com.blankj.utilcode.util.ToastUtils
import com.dallatro.easysetnew.R
import com.dallatro.easysetnew.base.BaseBindingActivity
import com.dallatro.easysetnew.data.DaliChilDevBean
import com.dallatro.easysetnew.data.DaliTypeBean
import com.dallatro.easysetnew.data.EventBusMessageBean
import com.dallatro.easysetnew.databinding.ActivityDaliSetBinding
import com.dallatro.easysetnew.ui.dialog.LoadingDialog
import com.dallatro.easysetnew.utils.fastble.data.BleDevice
import com.dallatro.easysetnew.utils.recycleview.SpacesItemDecoration
import com.github.gzuliyujiang.wheelpicker.OptionPicker
import com.google.gson.reflect.TypeToken
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class DaliSetActivity : BaseBindingActivity<ActivityDaliSetBinding>() {

    /**
     * Maps an addType to the addressId values of the saved list for that kind. Duplicates are
     * kept. It is filled once in onCreate and after that only read by showDialog.
     */
    private val mHasMap: MutableMap<Int, MutableList<Int>> = mutableMapOf()
    private var mLoadingDialog: LoadingDialog? = null
    private var mBleDevice: BleDevice? = null
    private lateinit var mTypeArray: Array<String>
    private lateinit var mAddTypeArray: Array<String>
    private lateinit var mAdapter: DaliSetAdapter
    private var reConnect = false
    private var mData: ByteArray? = null
    private var sendIndex = 0
    /**
     * Source of row ids. It starts at 1 and only grows.
     */
    private var mNextRowId = 1

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        binding.tvTitle.text = getString(R.string.add_device)
        binding.btBack.setOnClickListener { finish() }

        EventBus.getDefault().register(this)

        // An empty list does nothing, not even a toast. Each row needs a name and a type, and rows
        // other than addType 2 also need an address. Picker values are never negative, so a
        // negative type or addressId means the field was not chosen. One failing row blocks the
        // whole list.
        binding.tvOk.setOnClickListener {
            val data = mAdapter.data
            if (data.size > 0) {
                var add = true
                for (item in data) {
                    if (item.name.isEmpty()) {
                        add = false
                        break
                    }
                    val type = item.addType
                    if(type == 2){
                        if (item.type<0){
                            add = false
                            break
                        }
                    }else{
                        if (item.type<0 || item.addressId < 0){
                            add = false
                            break
                        }
                    }
                }
                if (add) {
                    val eventBean = EventBusMessageBean()
                    eventBean.type = 3
                    eventBean.daliChildDevBeanList = data
                    // The adapter's own list object is posted, so the receiver holds the same
                    // beans this screen edits.
                    EventBus.getDefault().post(eventBean)
                } else {
                    ToastUtils.showLong(R.string.add_dali_dev_error_tip)
                }

            }

        }

        // Order matters: showDialog turns index i into type i + 1, so the first entry becomes type
        // 1 and the last becomes type 10.
        mTypeArray = arrayOf(
            getString(R.string.gateway),
            getString(R.string.dimming_lamp),
            getString(R.string.color_temperature_lamp),
            getString(R.string.rgb_lamp),
            getString(R.string.human_body_sensor),
            getString(R.string.light_sensor),
            getString(R.string.human_and_light_sense),
            getString(R.string.curtain),
            getString(R.string.switch_panel),
            getString(R.string.touch_panel)
        )
        // Indexed directly by addType when the type picker's title is chosen, so it needs one
        // entry for each kind from 0 to 2.
        mAddTypeArray = arrayOf(
            getString(R.string.select_type),
            getString(R.string.select_group_type),
            getString(R.string.select_scene_num)
        )

        mAdapter = DaliSetAdapter()
        binding.rvView.adapter = mAdapter
        binding.rvView.addItemDecoration(
            SpacesItemDecoration(this, 1, 0).setParam(
                R.color.transparent,
                13,
                12f,
                12f
            )
        )
        binding.tvAdd.setOnClickListener {
            // The three add buttons differ only in the sixth constructor argument: 0 here, 1 for
            // groups and 2 for scenes.
            val bean = DaliChilDevBean("", -1, "", -1, "", 0, 0)
            bean.id = mNextRowId++
            mAdapter.addData(bean)
            binding.rvView.scrollToPosition(mAdapter.itemCount - 1)
        }
        binding.tvAddGroup.setOnClickListener {
            val bean = DaliChilDevBean("", -1, "", -1, "", 1, 0)
            // Every row's id is unique on this screen and never reused. Type 4 events remove rows
            // by this id.
            bean.id = mNextRowId++
            mAdapter.addData(bean)
            binding.rvView.scrollToPosition(mAdapter.itemCount - 1)
        }
        binding.tvAddScene.setOnClickListener {
            val bean = DaliChilDevBean("", -1, "", -1, "", 2, 0)
            bean.id = mNextRowId++
            mAdapter.addData(bean)
            binding.rvView.scrollToPosition(mAdapter.itemCount - 1)
        }
        mAdapter.addChildClickViewIds(
            R.id.cl_dev_type,
            R.id.cl_dev_address,
            R.id.tv_delete,
            R.id.cl_scene_dev_address
        )
        mAdapter.setOnItemChildClickListener { adapter, view, position ->
            val item = mAdapter.getItem(position)
            when (view.id) {
                // Device and group rows always pass sceneDevType 0. It only changes the address
                // range for scene rows.
                R.id.cl_dev_address -> {
                    showDialog(false, position, item.addType, 0)
                }
                // Scene rows pass their own sceneDevType, which selects 64 or 16 addresses.
                R.id.cl_scene_dev_address -> {
                    showDialog(
                        false,
                        position,
                        item.addType,
                        item.sceneDevType
                    )
                }
                R.id.cl_dev_type -> {
                    showDialog(true, position, item.addType, 0)
                }
                R.id.tv_delete -> {
                    // Deleting a row frees nothing in mHasMap, which holds only saved entries.
                    mAdapter.removeAt(position)
                }


            }
        }

        // Without a "ble" extra, mHasMap stays empty and the pickers offer every value.
        mBleDevice = intent.getParcelableExtra("ble")
        if (mBleDevice != null) {

            val daliChildDevBeanListStr =
                SPUtils.getInstance().getString("key_dali_touch_panel_dev_list_" + mBleDevice!!.mac)
            if (!TextUtils.isEmpty(daliChildDevBeanListStr)) {
                // The TypeToken keeps the generic element type, so Gson builds DaliChilDevBean
                // objects rather than maps.
                val suppress = object : TypeToken<ArrayList<DaliChilDevBean>>() {}.type
                val list = GsonUtils.fromJson<List<DaliChilDevBean>>(
                    daliChildDevBeanListStr, suppress
                )
                if (list.isNotEmpty()) {
                    for (bean in list) {
                        // Example: saved beans (addType 0, address 3) and (addType 0, address 5)
                        // give mHasMap[0] = [3, 5].
                        var arrayList = mHasMap[bean.addType]
                        if (arrayList == null) {
                            arrayList = arrayListOf()
                        }
                        arrayList.add(bean.addressId)
                        mHasMap[bean.addType] = arrayList
                    }
                }

            }
        }
    }

    /**
     * Builds the choices for one row and writes the picked one back into that row. isType chooses
     * between the type list and the address list. addType and sceneDevType decide the ranges and
     * which saved values are left out.
     */
    private fun showDialog(
        isType: Boolean,
        position: Int,
        addType: Int,
        sceneDevType: Int
    ) {
        val daliTypeBeanList = mutableListOf<DaliTypeBean>()
        if (isType) {
            // Scene numbers run from 0 to 15, minus any number found among the saved addType 2
            // addressIds.
            if (addType == 2) {
                for (i in 0..15) {
                    var isContain = false
                    if (mHasMap.containsKey(2)) {
                        val arrayList = mHasMap[addType]
                        if (arrayList != null && arrayList.contains(i)) {
                            isContain = true
                        }
                    }

                    if (!isContain) {
                        val bean = DaliTypeBean(i, "" + i)
                        daliTypeBeanList.add(bean)
                    }

                }
            } else {
                for (i in 0..9) {
                    val name = mTypeArray[i]
                    val bean = DaliTypeBean(i + 1, name)
                    daliTypeBeanList.add(bean)
                }
            }

        } else {//地址
            // Scene addresses are not checked against saved entries. There are 64 when
            // sceneDevType is 0, otherwise 16.
            if (addType == 2) {
                val maxCount = if (sceneDevType == 0) {
                    64
                } else {
                    16
                }

                for (index in 0 until maxCount) {
                    val name = getString(R.string.address_num, index)
                    val bean = DaliTypeBean(index, name)
                    daliTypeBeanList.add(bean)
                }
            } else {
                // addType 0 gets 64 addresses and any other kind gets 16, minus those saved for
                // the same kind. For example, with mHasMap[1] = [0, 2], a group row sees 1, 3, 4
                // and so on up to 15.
                val maxCount = if (addType == 0) {
                    64
                } else {
                    16
                }
                for (index in 0 until maxCount) {
                    var isContain = false
                    if (mHasMap.containsKey(addType)) {
                        val arrayList = mHasMap[addType]
                        if (arrayList != null && arrayList.contains(index)) {
                            isContain = true
                        }
                    }
                    if (!isContain) {
                        val name = getString(R.string.address_num, index)
                        val bean = DaliTypeBean(index, name)
                        daliTypeBeanList.add(bean)
                    }
                }
            }
        }

        val title = if (isType) {
            // An addType outside 0 to 2 would throw here.
            mAddTypeArray[addType]
        } else {
            getString(R.string.select_address)
        }
        val optionPicker = OptionPicker(this)
        optionPicker.setTitle(title)
        optionPicker.setBodyWidth(140)
        optionPicker.setData(daliTypeBeanList)
        optionPicker.setBackgroundColor(ContextCompat.getColor(this, R.color.item_color))
        optionPicker.defaultPosition = 0
        optionPicker.setOnOptionPickedListener(object : OptionPicker.OnOptionPickedListener {
            override fun onOptionPicked(index: Int, item: Any?) {
                // The picked index points into the filtered list, so the value is read from the
                // bean. With addresses 0 and 1 taken, index 0 yields address 2.
                val bean = daliTypeBeanList[index]
                if (bean != null) {
                    if (isType) {
                        mAdapter.getItem(position).type = bean.type
                        mAdapter.getItem(position).typeName = bean.name
                    } else {
                        mAdapter.getItem(position).addressId = bean.type
                        mAdapter.getItem(position).address = bean.name

                    }
                    // The bean is changed in place, so redrawing only this row is enough.
                    mAdapter.notifyItemChanged(position)
                }
            }
        })
        optionPicker.show()
    }


    /**
     * Delivery on the main thread lets the adapter be changed directly, whatever thread posted the
     * event.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: EventBusMessageBean) {
        when (event.type) {
            1 -> {
                ToastUtils.showLong(R.string.add_success)
                finish()
            }
            2 -> {
                ToastUtils.showLong(R.string.add_fail)
            }
            4 -> {
                // Walks from the end so that removeAt does not shift rows still to be checked.
                // Every row with the matching id is removed.
                var index = mAdapter.data.size - 1
                while (index >= 0) {
                    val bean = mAdapter.data[index]
                    if (event.id == bean.id) {
                        mAdapter.removeAt(index)
                    }
                    index--
                }

            }

        }
    }

    override fun onDestroy() {
        // Unregistering before super stops further events from reaching a finished screen.
        EventBus.getDefault().unregister(this)
        super.onDestroy()
    }

}
