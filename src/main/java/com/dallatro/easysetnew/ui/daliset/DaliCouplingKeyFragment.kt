/*
 * Builds a DALI coupling settings screen from the PowerFunctionBean passed in the "item" argument.
 * onViewCreated splits its ParameterItems into three groups. Items 0–2 set the DALI type, the key
 * count and the backlight item. Items 3–8 become an expandable function list. Displayed items from
 * index 9 on are regrouped into eight key beans of eight items each. A header RecyclerView holds a
 * single DaliCoupHeadBean, with a footer that lays out key buttons for the key count and opens
 * DaliCouplingDialog per key. Popups write choices into the same item beans, and update() re-reads
 * type and key count from them and refreshes both adapters.
 */
package com.dallatro.easysetnew.ui.daliset

import android.graphics.Rect
import android.os.Bundle
import android.text.TextUtils
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.animation.Animation
import android.view.animation.Transformation
import com.blankj.utilcode.util.LogUtils
import com.dallatro.easysetnew.App
import com.dallatro.easysetnew.R
import com.dallatro.easysetnew.base.BaseBindingFragment
import com.dallatro.easysetnew.data.DaliCoupHeadBean
import com.dallatro.easysetnew.data.DaliCouplingKeyBean
import com.dallatro.easysetnew.data.PowerFunctionBean
import com.dallatro.easysetnew.data.PowerFunctionItemBean
import com.dallatro.easysetnew.databinding.FragmentDaliCouplingBinding
import com.dallatro.easysetnew.databinding.ViewFootDaliCouplingKeyBinding
import com.dallatro.easysetnew.ui.dialog.DaliCouplingDialog
import com.dallatro.easysetnew.ui.dialog.DaliCouplingEditDialog
import com.dallatro.easysetnew.ui.dialog.DescribeTipDialog
import com.dallatro.easysetnew.ui.dialog.FunctionPopupWindow
import com.dallatro.easysetnew.utils.recycleview.SpacesItemDecoration

/**
 * Holds its parsed state in mutable fields that onViewCreated fills once. Later edits change the
 * shared item beans in place rather than replacing these lists.
 */
class DaliCouplingKeyFragment : BaseBindingFragment<FragmentDaliCouplingBinding>() {
    /**
     * Lateinit footer binding, inflated in onViewCreated before initFooterView or setFootViewShow
     * touch it; calling either earlier throws.
     */
    private lateinit var mFooterView: ViewFootDaliCouplingKeyBinding
    /**
     * Whether the footer function list is shown; the expand toggle flips it, and initFooterView
     * reapplies it to rvView.
     */
    private var mIsExpand: Boolean = false
    /**
     * Key count read from item 1; 8 picks the 8-key grid, 1–7 pick a layout in setKeyViewState,
     * and other values leave only the default bottom-left key.
     */
    private var mKeySize: Int = 0
    private var mPowerFunctionBean: PowerFunctionBean? = null
    private val mFunctionList: MutableList<PowerFunctionItemBean> = mutableListOf()
    /**
     * Header adapter whose single data row is the DaliCoupHeadBean in mHeadList; the footer view
     * is attached to it.
     */
    private val mAdapter = DaliCoupKeyExpandAdapter()
    private val mHeadList: MutableList<DaliCoupHeadBean> = mutableListOf()
    private var mSelectPosition: Int = 0
    /**
     * Chooses the showKeyDialog branch; it starts true, so clicks index mKeyList directly by key
     * position.
     */
    private var mIsSpringback: Boolean = true

    //----------------头部位置参数控制----------------------
    private var mDaliType: String = "0"
    /**
     * Item 2 of ParameterItems, shown as the backlight selector in the footer; null when the list
     * has fewer than three items.
     */
    private var mBacklightControlBean: PowerFunctionItemBean? = null
    /**
     * Screen Y of the bottom view, used to decide whether a tip opens upward. Stays 0 until
     * setBottomViewY is called.
     */
    private var mBottomViewY: Int = 0
    //----------------底部键位参数和单灯设置---------------------------
    private val mKeyList: MutableList<DaliCouplingKeyBean> = mutableListOf()
    /**
     * Footer list adapter backed by mFunctionList, the items at indices 3 to 8.
     */
    private val mFootAdapter = DaliCouplingAdapter()
    override fun onViewCreated(
        view: View,
        savedInstanceState: Bundle?
    ) {
        super.onViewCreated(view, savedInstanceState)
        //-------------头部数据处理-------------------------
        arguments?.apply {
            // Without an "item" argument the bean stays null, all lists stay empty and only the
            // header row is shown.
            mPowerFunctionBean = getParcelable("item")
        }
        mPowerFunctionBean?.apply {
            // Clears every list first, so a second run does not duplicate rows.
            mHeadList.clear()
            mFunctionList.clear()
            mKeyList.clear()
            // Adds the one header row; only its item-0 bean is set below, so it carries the DALI
            // type selector.
            mHeadList.add(DaliCoupHeadBean())
            //底部可选功能位
            val controlList = mutableListOf<PowerFunctionItemBean>()
            // Walks all items by index, because position, not content, decides which group each
            // item joins.
            for (index in ParameterItems.indices) {
                val bean = ParameterItems[index]
                //索引大于8为底下按键值，须重组
                if (index < 9) {
                    //dali类型、按键位置、背光控制，3个梳理置顶显示
                    if (index < 3) {
                        //dali类型
                        if (index == 0) {
                            // Only the DALI type item goes into the header row; items 1 and 2 feed
                            // fields instead.
                            mHeadList[index].powerFunctionItemBean = bean
                        }
                        // A non-empty editValue (a pending user edit) wins over CurrentValue; the
                        // same rule recurs in showPopVew, setSelect and update.
                        val value =
                            if (TextUtils.isEmpty(bean.editValue)) {
                                bean.CurrentValue
                            } else {
                                bean.editValue
                            }
                        when (index) {
                            0 -> mDaliType = value
                            // The key count comes from a string; a value of "4" selects the
                            // four-key layout in setKeyViewState.
                            1 -> mKeySize = value.toInt()
                            2 -> {
                                mBacklightControlBean = bean
                            }
                        }
                    } else {
                        mFunctionList.add(bean)
                    }
                } else {
                    // Hidden key items are dropped before grouping, so only displayed ones count
                    // toward the 64 below.
                    if (bean.IsDisplay) {
                        controlList.add(bean)
                    }
                }
            }
            // The key beans are built only when exactly 64 items are displayed. Otherwise mKeyList
            // stays empty, and showKeyDialog's bounds checks make every key click do nothing.
            if (controlList.size == 64) {
                //组建按键功能列表
                for (row in 0..7) {
                    val keyBean = DaliCouplingKeyBean()
                    keyBean.ParameterItems = mutableListOf()
                    for (column in 0..7) {
                        // Row-major grouping: key bean row 2 takes items 16–23, so row 2, column 3
                        // is controlList[19].
                        keyBean.ParameterItems.add(controlList[row * 8 + column])
                    }
                    mKeyList.add(keyBean)
                }
            }
        }
        // Inflated without a parent because the header adapter attaches it as a footer below.
        mFooterView = ViewFootDaliCouplingKeyBinding.inflate(layoutInflater)
        binding.rvView.addItemDecoration(
            SpacesItemDecoration(
                context,
                1,
                0
            )
                .setParam(R.color.transparent, 16, 6f, 6f)
        )
        binding.rvView.adapter = mAdapter
        // Sets the data before the footer is added and listeners are wired; the adapter receives
        // the same mHeadList instance.
        mAdapter.setList(mHeadList)
        //-------------底部数据处理-------------------------
        mAdapter.addFooterView(mFooterView.root)
        // Child clicks are delivered only for these registered ids; any other view in the row is
        // ignored by the listener below.
        mAdapter.addChildClickViewIds(R.id.tv_select, R.id.tv_name, R.id.tv_add_name)
        mAdapter.setOnItemChildClickListener { adapter, view, position ->
            when (view.id) {
                R.id.tv_name, R.id.tv_add_name -> {
                    // Tapping the name shows the item's description tip; rows without a bean do
                    // nothing.
                    val baseNode = adapter.getItem(position)
                    if (baseNode is DaliCoupHeadBean) {
                        if (baseNode.powerFunctionItemBean != null) {
                            showDesTipDialog(view, baseNode.powerFunctionItemBean!!)
                        }
                    }
                }
                // Tapping the value opens the option list for that header item and passes the
                // adapter position so the row can be refreshed after a choice.
                R.id.tv_select -> {
                    val baseNode = adapter.getItem(position)
                    if (baseNode is DaliCoupHeadBean) {
                        if (baseNode.powerFunctionItemBean != null) {
                            showPopVew(
                                view,
                                baseNode.powerFunctionItemBean!!,
                                position
                            )
                        }
                    }
                }
            }
        }
        // false runs the one-time wiring of the footer adapter, the expand toggle and the
        // backlight selector.
        initFooterView(false)
        // Only type "0" shows the key footer at startup; any other value hides it.
        if ("0" == mDaliType) {
            setFootViewShow(View.VISIBLE)
        } else {
            setFootViewShow(View.GONE)
        }
    }

    /**
     * 弹提示框
     */
    private fun showDesTipDialog(
        view: View,
        itemBean: PowerFunctionItemBean
    ) {
        // Uses the tapped view's on-screen rectangle to decide which way the tip opens.
        val rect = Rect()
        view.getGlobalVisibleRect(rect)
        val bottom = rect.bottom
        LogUtils.e("showDesTipDialog", bottom)
        var isUp = false
        // Opens upward only when the view's bottom is at least 388 and within 122 of mBottomViewY.
        // With bottom 900 and mBottomViewY 1000, 1022 ≥ 1000 gives up. If mBottomViewY is still 0,
        // every bottom of 388 or more opens up.
        if (bottom >= 388) {
            if (bottom + 122 >= mBottomViewY) {
                isUp = true
            }
        }
        // Prefers Others_Describe when present, else Describe; an empty result shows no tip at
        // all.
        val des = if (TextUtils.isEmpty(itemBean.Others_Describe)) {
            itemBean.Describe
        } else {
            itemBean.Others_Describe
        }
        if (!TextUtils.isEmpty(des)) {
            val describeTipDialog = DescribeTipDialog(
                context,
                des,
                isUp
            )
            // Gravity is set to match the direction also passed to the dialog's constructor.
            if (isUp) {
                describeTipDialog.setPopupGravity(Gravity.TOP)
            } else {
                describeTipDialog.setPopupGravity(Gravity.BOTTOM)
            }
            describeTipDialog.showPopupWindow(view)
        }
    }

    private fun showPopVew(
        selectView: View,
        data: PowerFunctionItemBean,
        index: Int
    ) {
        // Items with no status options open no popup.
        if (data.ParameterStatuses == null || data.ParameterStatuses.isEmpty()) {
            return
        }
        val popupWindow = FunctionPopupWindow(
            context,
            data
        )
        // Runs after the user picks an option. The payload "updateState" asks the adapter to
        // rebind only that row, and the value is then re-read from the bean the popup edited.
        popupWindow.setOnSelectListener { _ ->
            mAdapter.notifyItemChanged(index, "updateState")
            popupWindow.dismiss()
            val baseNode = mAdapter.getItem(index)
            if (baseNode is DaliCoupHeadBean) {
                if (baseNode.powerFunctionItemBean != null) {
                    val mCurrentValue =
                        if (TextUtils.isEmpty(baseNode.powerFunctionItemBean!!.editValue)) {
                            baseNode.powerFunctionItemBean!!.CurrentValue
                        } else {
                            baseNode.powerFunctionItemBean!!.editValue
                        }
                    // Only the header's first row (the DALI type) changes footer visibility, and
                    // only when the value actually changed.
                    if (index == 0) {
                        if (mDaliType != mCurrentValue) {
                            mDaliType = mCurrentValue
                            // Here only "1" hides the footer and every other value shows it.
                            // onViewCreated instead shows it only for "0", so a value like "2" is
                            // hidden at startup but shown after a change.
                            if ("1" == mCurrentValue) {
                                setFootViewShow(View.GONE)
                            } else {
                                setFootViewShow(View.VISIBLE)
                            }
                        }
                    }
                }
            }
        }
        // Makes the popup as wide as the tapped view it is anchored to.
        popupWindow.setWidthAsAnchorView(true)
        popupWindow.showPopupWindow(selectView)
    }


    /**
     * isUpdate false does the one-time setup; both modes then reapply the list's collapse state
     * and rebuild the key layout.
     */
    private fun initFooterView(isUpdate: Boolean) {
        if (!isUpdate) {
            // Registers the footer row views whose taps reach the child-click listener.
            mFootAdapter.addChildClickViewIds(
                R.id.tv_name_time,
                R.id.tv_name_lum,
                R.id.tv_name_temp,
                R.id.et_temp
            )
            mFootAdapter.setOnItemChildClickListener { adapter, view, position ->
                if (view.id == R.id.et_temp) {
                    val itemBean =
                        mFootAdapter.getItem(position)
                    val editDialog =
                        DaliCouplingEditDialog(this, 3, itemBean)
                    editDialog.setOnClickListener {
                        // Rebinds just the edited row when the dialog reports a change.
                        mFootAdapter.notifyItemChanged(position)
                    }
                    editDialog.showPopupWindow()
                } else {
                    showDesTipDialog(
                        view,
                        mFootAdapter.getItem(position)
                    )
                }
            }
            mFootAdapter.setOnItemClickListener { _, _, position ->
                val itemBean =
                    mFootAdapter.getItem(position)
                // Picks the edit dialog mode from the item's name. A name with the first keyword
                // gives 2, the second keyword gives 3, and any other name uses the row position
                // itself, so row 0 gives 0.
                val positionInner = when {
                    itemBean.Name.contains("亮度") -> {
                        2
                    }
                    itemBean.Name.contains("色温") -> {
                        3
                    }
                    else -> {
                        position
                    }
                }
                val editDialog =
                    DaliCouplingEditDialog(this, positionInner, itemBean)
                editDialog.setOnClickListener {
                    mFootAdapter.notifyItemChanged(position)
                }
                editDialog.showPopupWindow()
            }
            mFooterView.rvView.adapter = mFootAdapter
            mFooterView.rvView.addItemDecoration(
                SpacesItemDecoration(
                    context,
                    1, 0
                )
                    .setParam(R.color.transparent, 16, 6f, 6f)
            )
            // Toggles the function list. The label comes from App's text lookup when available,
            // else from string resources, and the arrow drawable swaps between up and down.
            mFooterView.tvExpand.setOnClickListener {
                mIsExpand = !mIsExpand
                if (mIsExpand) {
                    mFooterView.tvExpand.text = getViewTextOrNull("collapse") ?: getString(
                        R.string.collapse)
                    mFooterView.tvExpand.setCompoundDrawablesWithIntrinsicBounds(
                        0,
                        0,
                        R.drawable.ic_baseline_arrow_drop_up_24,
                        0
                    )
                } else {
                    mFooterView.tvExpand.text = getViewTextOrNull("expand") ?: getString(
                        R.string.expand)
                    mFooterView.tvExpand.setCompoundDrawablesWithIntrinsicBounds(
                        0,
                        0,
                        R.drawable.ic_baseline_arrow_drop_down_24,
                        0
                    )
                }
                mFooterView.rvView.visibility = if (mIsExpand) View.VISIBLE else View.GONE
            }
            // Binds the same mFunctionList instance, so later notifyDataSetChanged calls show
            // in-place edits to its beans.
            mFootAdapter.setList(mFunctionList)
            //--------------------上面这块执行一次-------------------
            if (mBacklightControlBean != null) {
                // The backlight row is shown only when item 2 exists; its name prefers Others_Name
                // over Name.
                mFooterView.clSelect.visibility = View.VISIBLE
                val name =
                    if (TextUtils.isEmpty(mBacklightControlBean!!.Others_Name)) {
                        mBacklightControlBean!!.Name
                    } else {
                        mBacklightControlBean!!.Others_Name
                    }
                mFooterView.tvName.text = name
                setSelect()
                mFooterView.tvSelect.setOnClickListener {
                    val popupWindow = FunctionPopupWindow(
                        context,
                        mBacklightControlBean!!
                    )
                    // After a choice, setSelect re-reads the bean so the label shows the newly
                    // chosen status name.
                    popupWindow.setOnSelectListener { _ ->
                        popupWindow.dismiss()
                        setSelect()
                    }
                    popupWindow.setWidthAsAnchorView(true)
                    popupWindow.showPopupWindow(it)
                }
                mFooterView.tvName.setOnClickListener {
                    showDesTipDialog(it, mBacklightControlBean!!)
                }
            }
        }
        //-----------------折叠开关处理-------------------
        mFooterView.rvView.visibility = if (mIsExpand) View.VISIBLE else View.GONE
        setKeyViewState()
    }

    /**
     * Shows the backlight option whose StatusValue, as a string, equals the current value. With
     * value "1" and statuses 0 and 1, the second one's name is shown.
     */
    private fun setSelect() {
        if (mBacklightControlBean != null) {
            val mCurrentValue =
                if (TextUtils.isEmpty(mBacklightControlBean!!.editValue)) {
                    mBacklightControlBean!!.CurrentValue
                } else {
                    mBacklightControlBean!!.editValue
                }
            val size = mBacklightControlBean!!.ParameterStatuses.size
            for (i in 0 until size) {
                val value =
                    mBacklightControlBean!!.ParameterStatuses[i].StatusValue.toString()
                // An empty current value matches nothing. If no status matches, the label keeps
                // its previous text.
                if (!TextUtils.isEmpty(mCurrentValue) && mCurrentValue == value) {
                    val bean =
                        mBacklightControlBean!!.ParameterStatuses[i]
                    val name =
                        if (TextUtils.isEmpty(bean.Others_StatusName)) {
                            bean.StatusName
                        } else {
                            bean.Others_StatusName
                        }
                    mFooterView.tvSelect.text = name
                    // The first match wins; later duplicates are ignored.
                    break
                }
            }
        }
    }

    /**
     * Rebuilds key visibility and click targets from mKeySize; each call replaces earlier click
     * listeners, so it is safe to call on every refresh.
     */
    private fun setKeyViewState() {
        if (mKeySize == 8) {
            //8键模式
            mFooterView.clKey8.visibility = View.VISIBLE
            mFooterView.llKey.visibility = View.GONE
            val viewList = arrayListOf(
                mFooterView.tvKey81,
                mFooterView.tvKey82,
                mFooterView.tvKey83,
                mFooterView.tvKey84,
                mFooterView.tvKey85,
                mFooterView.tvKey86,
                mFooterView.tvKey87,
                mFooterView.tvKey88
            )
            // In 8-key mode each button's index 0–7 goes straight to showKeyDialog as the key
            // position.
            for (i in 0 until 8) {
                viewList[i].setOnClickListener {
                    showKeyDialog(0, i, viewList[i].text.toString())
                }
            }
        } else {
            // Resets every view to the single bottom-left key state first, so switching from a
            // larger layout leaves no stale keys visible.
            mFooterView.clKey8.visibility = View.GONE
            mFooterView.llKey.visibility = View.VISIBLE
            mFooterView.cl1.visibility = View.VISIBLE
            mFooterView.cl2.visibility = View.GONE
            mFooterView.cl3.visibility = View.GONE
            mFooterView.vLine1.visibility = View.INVISIBLE
            mFooterView.vLine2.visibility = View.INVISIBLE
            mFooterView.vLine3.visibility = View.INVISIBLE
            mFooterView.tvKeyLeftBottom.visibility = View.VISIBLE
            mFooterView.tvKeyLeftTop.visibility = View.INVISIBLE
            mFooterView.tvKeyRightBottom.visibility = View.INVISIBLE
            mFooterView.tvKeyRightTop.visibility = View.INVISIBLE
            mFooterView.tvKeyMiddleBottom.visibility = View.GONE
            mFooterView.tvKeyMiddleTop.visibility = View.GONE
            // With one key the only button is labelled "Bottom"; larger layouts label it "Left
            // bottom".
            if (mKeySize == 1) {
                mFooterView.tvKeyLeftBottom.text = "Bottom"
            } else {
                mFooterView.tvKeyLeftBottom.text = "Left bottom"
            }
            when (mKeySize) {
                1 -> {
                    // With one key the whole first cell is the click target, not the label.
                    mFooterView.cl1.setOnClickListener {
                        showKeyDialog(
                            0,
                            0,
                            mFooterView.tvKeyLeftBottom.text.toString()
                        )
                    }
                }
                2 -> {
                    mFooterView.cl3.visibility = View.VISIBLE
                    mFooterView.tvKeyRightBottom.visibility = View.VISIBLE
                    mFooterView.tvKeyRightBottom.setOnClickListener {
                        showKeyDialog(
                            0,
                            1,
                            mFooterView.tvKeyRightBottom.text.toString()
                        )
                    }
                    mFooterView.tvKeyLeftBottom.setOnClickListener {
                        showKeyDialog(
                            0,
                            0,
                            mFooterView.tvKeyLeftBottom.text.toString()
                        )
                    }
                }
                // Three keys map left to right as 0, 1 and 2; the top labels stay hidden.
                3 -> {
                    mFooterView.cl2.visibility = View.VISIBLE
                    mFooterView.cl3.visibility = View.VISIBLE
                    mFooterView.tvKeyRightBottom.visibility = View.VISIBLE
                    mFooterView.tvKeyMiddleBottom.visibility = View.VISIBLE
                    mFooterView.tvKeyMiddleTop.visibility = View.INVISIBLE
                    mFooterView.tvKeyRightBottom.setOnClickListener {
                        showKeyDialog(
                            0,
                            2,
                            mFooterView.tvKeyRightBottom.text.toString()
                        )
                    }
                    mFooterView.tvKeyMiddleBottom.setOnClickListener {
                        showKeyDialog(
                            0,
                            1,
                            mFooterView.tvKeyMiddleBottom.text.toString()
                        )
                    }
                    mFooterView.tvKeyLeftBottom.setOnClickListener {
                        showKeyDialog(
                            0,
                            0,
                            mFooterView.tvKeyLeftBottom.text.toString()
                        )
                    }
                }
                // Four keys are numbered clockwise from the top left: top-left 0, top-right 1,
                // bottom-right 2, bottom-left 3.
                4 -> {
                    mFooterView.cl3.visibility = View.VISIBLE
                    mFooterView.vLine1.visibility = View.VISIBLE
                    mFooterView.vLine3.visibility = View.VISIBLE
                    mFooterView.tvKeyLeftTop.visibility = View.VISIBLE
                    mFooterView.tvKeyRightBottom.visibility = View.VISIBLE
                    mFooterView.tvKeyRightTop.visibility = View.VISIBLE
                    mFooterView.tvKeyLeftTop.setOnClickListener {
                        showKeyDialog(
                            0,
                            0,
                            mFooterView.tvKeyLeftTop.text.toString()
                        )
                    }
                    mFooterView.tvKeyRightTop.setOnClickListener {
                        showKeyDialog(
                            0,
                            1,
                            mFooterView.tvKeyRightTop.text.toString()
                        )
                    }
                    mFooterView.tvKeyRightBottom.setOnClickListener {
                        showKeyDialog(
                            0,
                            2,
                            mFooterView.tvKeyRightBottom.text.toString()
                        )
                    }
                    mFooterView.tvKeyLeftBottom.setOnClickListener {
                        showKeyDialog(
                            0,
                            3,
                            mFooterView.tvKeyLeftBottom.text.toString()
                        )
                    }
                }
                // Five keys use the same two-key layout and indices as the two-key case.
                5 -> {
                    mFooterView.cl3.visibility = View.VISIBLE
                    mFooterView.tvKeyRightBottom.visibility = View.VISIBLE
                    mFooterView.tvKeyRightBottom.setOnClickListener {
                        showKeyDialog(
                            0,
                            1,
                            mFooterView.tvKeyRightBottom.text.toString()
                        )
                    }
                    mFooterView.tvKeyLeftBottom.setOnClickListener {
                        showKeyDialog(
                            0,
                            0,
                            mFooterView.tvKeyLeftBottom.text.toString()
                        )
                    }
                }
                // Six keys are numbered column by column, top then bottom. The left column is 0
                // and 1, the middle 2 and 3, and the right 4 and 5.
                6 -> {
                    mFooterView.cl2.visibility = View.VISIBLE
                    mFooterView.cl3.visibility = View.VISIBLE
                    mFooterView.tvKeyLeftTop.visibility = View.VISIBLE
                    mFooterView.tvKeyRightBottom.visibility = View.VISIBLE
                    mFooterView.tvKeyRightTop.visibility = View.VISIBLE
                    mFooterView.tvKeyMiddleBottom.visibility = View.VISIBLE
                    mFooterView.tvKeyMiddleTop.visibility = View.VISIBLE
                    mFooterView.tvKeyLeftTop.setOnClickListener {
                        showKeyDialog(
                            0,
                            0,
                            mFooterView.tvKeyLeftTop.text.toString()
                        )
                    }
                    mFooterView.tvKeyMiddleTop.setOnClickListener {
                        showKeyDialog(
                            0,
                            2,
                            mFooterView.tvKeyMiddleTop.text.toString()
                        )
                    }
                    mFooterView.tvKeyRightTop.setOnClickListener {
                        showKeyDialog(
                            0,
                            4,
                            mFooterView.tvKeyRightTop.text.toString()
                        )
                    }
                    mFooterView.tvKeyRightBottom.setOnClickListener {
                        showKeyDialog(
                            0,
                            5,
                            mFooterView.tvKeyRightBottom.text.toString()
                        )
                    }
                    mFooterView.tvKeyMiddleBottom.setOnClickListener {
                        showKeyDialog(
                            0,
                            3,
                            mFooterView.tvKeyMiddleBottom.text.toString()
                        )
                    }
                    mFooterView.tvKeyLeftBottom.setOnClickListener {
                        showKeyDialog(
                            0,
                            1,
                            mFooterView.tvKeyLeftBottom.text.toString()
                        )
                    }
                }
                // Seven keys show bottom-left 0, top-right 1 and bottom-right 2, with the left-top
                // label left hidden.
                7 -> {
                    mFooterView.cl3.visibility = View.VISIBLE
                    mFooterView.vLine3.visibility = View.VISIBLE
                    mFooterView.tvKeyRightBottom.visibility = View.VISIBLE
                    mFooterView.tvKeyRightTop.visibility = View.VISIBLE
                    mFooterView.tvKeyLeftBottom.setOnClickListener {
                        showKeyDialog(
                            0,
                            0,
                            mFooterView.tvKeyLeftBottom.text.toString()
                        )
                    }
                    mFooterView.tvKeyRightTop.setOnClickListener {
                        showKeyDialog(
                            0,
                            1,
                            mFooterView.tvKeyRightTop.text.toString()
                        )
                    }
                    mFooterView.tvKeyRightBottom.setOnClickListener {
                        showKeyDialog(
                            0,
                            2,
                            mFooterView.tvKeyRightBottom.text.toString()
                        )
                    }
                }
            }
        }
        // DALI type "1" hides both key layouts regardless of key count; this runs last so it
        // overrides the branches above.
        if ("1" == mDaliType) {
            mFooterView.clKey8.visibility = View.GONE
            mFooterView.llKey.visibility = View.GONE
        }
    }

    /**
     * Opens the coupling dialog for one key. In the direct branch the position indexes mKeyList,
     * and the dialog gets position + 1 as the key number plus the button's text as its title.
     * Positions at or beyond mKeyList's size do nothing.
     */
    private fun showKeyDialog(
        type: Int,
        position: Int,
        title: String
    ) {
        if (mIsSpringback) {
            if (position < mKeyList.size) {
                LogUtils.e(
                    "showKeyDialog",
                    mKeyList[position].ParameterItems[0].Name
                )
                val dialog = DaliCouplingDialog(
                    this,
                    position + 1,
                    true,
                    true,
                    mKeyList[position],
                    title
                )
                dialog.showPopupWindow()
            }
        } else {
            // The other branch uses two key beans per button. pos = position × 2, plus 1 unless
            // type is 1, so position 2 maps to bean 5 for type 0 and bean 4 for type 1.
            var pos = position * 2
            if (type != 1) {
                pos += 1
            }
            if (pos < mKeyList.size) {
                LogUtils.e("showKeyDialog", pos)
                val dialog = DaliCouplingDialog(
                    this,
                    position + 1,
                    type == 1,
                    false,
                    mKeyList[pos]
                )
                dialog.showPopupWindow()
            }
        }
    }


    /**
     * Sets the screen Y that showDesTipDialog compares tip positions against.
     */
    fun setBottomViewY(y: Int) {
        mBottomViewY = y
    }

    /**
     * 展开动画
     */
    private fun expand(v: View) {
        // Measures at the parent's exact width with unlimited height to find the full height
        // before animating from nearly zero.
        v.measure(
            View.MeasureSpec.makeMeasureSpec(
                (v.parent as View).width,
                View.MeasureSpec.EXACTLY
            ),
            View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED)
        )
        val targtetHeight = v.measuredHeight
        // Starts at 1 pixel and makes the view visible, so growth begins from a collapsed look.
        v.layoutParams.height = 1
        v.visibility = View.VISIBLE
        val a: Animation = object : Animation() {
            override fun applyTransformation(
                interpolatedTime: Float,
                t: Transformation
            ) {
                // Grows linearly to the measured height, then switches to WRAP_CONTENT on the last
                // frame so later content changes still resize the view.
                v.layoutParams.height =
                    if (interpolatedTime == 1f) ViewGroup.LayoutParams.WRAP_CONTENT else (targtetHeight * interpolatedTime).toInt()
                v.requestLayout()
            }

            override fun willChangeBounds(): Boolean {
                return true
            }
        }
        // Duration is the height in dp halved, in ms: 300 px at density 2 gives 150 dp, so 75 ms.
        a.duration =
            (targtetHeight / v.context.resources.displayMetrics.density).toInt()
                .toLong() / 2
        v.startAnimation(a)
    }

    /**
     * 闭合动画
     */
    fun collapse(v: View) {
        // Starts from the last measured height, so the view must have been laid out for the shrink
        // to show.
        val initialHeight = v.measuredHeight
        val a: Animation = object : Animation() {
            override fun applyTransformation(
                interpolatedTime: Float,
                t: Transformation
            ) {
                if (interpolatedTime == 1f) {
                    v.visibility = View.GONE
                } else {
                    // Shrinks linearly: with 200 px at time 0.25 the height is 150. On the last
                    // frame the view is set GONE, and its height stays at the last value set.
                    v.layoutParams.height =
                        initialHeight - (initialHeight * interpolatedTime).toInt()
                    v.requestLayout()
                }
            }

            override fun willChangeBounds(): Boolean {
                return true
            }
        }
        a.duration =
            (initialHeight / v.context.resources.displayMetrics.density).toInt()
                .toLong() / 2
        v.startAnimation(a)
    }

    /**
     * 更新数据
     */
    fun update() {
        //-------------头部数据处理-------------------------
        mPowerFunctionBean?.apply {
            // Re-reads only the DALI type and key count from the edited beans. Lists and key beans
            // are not rebuilt, because they hold the same bean objects.
            for (index in ParameterItems.indices) {
                val bean = ParameterItems[index]
                //索引大于8为底下按键值，须重组
                if (index < 9) {
                    //dali类型、按键位置、背光控制，3个梳理置顶显示
                    if (index < 3) {
                        val value =
                            if (TextUtils.isEmpty(bean.editValue)) {
                                bean.CurrentValue
                            } else {
                                bean.editValue
                            }
                        when (index) {
                            0 -> mDaliType = value
                            1 -> mKeySize = value.toInt()
                        }
                    }
                }
            }
        }
        LogUtils.e("mDaliType------", mDaliType)
        // As in showPopVew, only "1" hides the key footer here.
        if ("1" == mDaliType) {
            setFootViewShow(View.GONE)
        } else {
            setFootViewShow(View.VISIBLE)
        }
        // Refreshes the header row, then the footer. initFooterView runs after setFootViewShow so
        // the collapse state overrides the blanket VISIBLE set on rvView.
        mAdapter.notifyDataSetChanged()
        initFooterView(true)
        mFootAdapter.notifyDataSetChanged()
    }

    /**
     * Applies one visibility to every footer section. When showing, it then keeps only one key
     * layout: the 8-key grid for mKeySize 8, else the row layout.
     */
    private fun setFootViewShow(vis: Int) {
        mFooterView.tvTitle.visibility = vis
        mFooterView.llKey.visibility = vis
        mFooterView.clKey8.visibility = vis
        mFooterView.clExpand.visibility = vis
        mFooterView.rvView.visibility = vis
        if (vis == View.VISIBLE) {
            if (mKeySize == 8) {
                mFooterView.clKey8.visibility = View.VISIBLE
                mFooterView.llKey.visibility = View.GONE
            } else {
                mFooterView.clKey8.visibility = View.GONE
                mFooterView.llKey.visibility = View.VISIBLE
            }
        }
    }

    /**
     * Returns null when App.instance is null or has no text for the key, so callers fall back to
     * string resources.
     */
    private fun getViewTextOrNull(keyStr: String) = App.instance?.getViewTextOrNull(keyStr)
}
