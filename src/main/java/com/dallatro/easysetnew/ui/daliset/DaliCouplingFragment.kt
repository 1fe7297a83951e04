/*
 * Builds a DALI coupling settings screen from a parcelable PowerFunctionBean. Its first three
 * parameter items become the header rows of an expandable list, and items 3 to 8 feed a
 * collapsible footer list. The displayed items after index 8 are grouped into key beans, which are
 * opened through DaliCouplingDialog. The header values set shared fields (mDaliType,
 * mIsSpringback, mKeySize) that decide whether the footer exists, whether each of the four footer
 * keys shows open/off buttons, and how many keys are visible. Row edits come back through a popup
 * picker or through press-and-hold add/reduce buttons, and a main-looper Handler repeats the
 * latter using mSelectPosition.
 */
package com.dallatro.easysetnew.ui.daliset

import android.graphics.Rect
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.Message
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
import com.dallatro.easysetnew.databinding.ViewFootDaliCouplingBinding
import com.dallatro.easysetnew.ui.dialog.DaliCouplingDialog
import com.dallatro.easysetnew.ui.dialog.DaliCouplingEditDialog
import com.dallatro.easysetnew.ui.dialog.DescribeTipDialog
import com.dallatro.easysetnew.ui.dialog.FunctionPopupWindow
import com.dallatro.easysetnew.utils.recycleview.SpacesItemDecoration
import java.lang.ref.WeakReference

class DaliCouplingFragment : BaseBindingFragment<FragmentDaliCouplingBinding>() {
    /**
     * Read from the "item" argument; when it is absent, every list stays empty and only the
     * default field values apply.
     */
    private var mPowerFunctionBean: PowerFunctionBean? = null
    /**
     * Parameter items at indices 3 to 8, shown by mFootAdapter inside the footer.
     */
    private val mFunctionList = mutableListOf<PowerFunctionItemBean>()
    private val mAdapter = DaliCoupExpandAdapter()
    /**
     * Holds three rows once a bean is present, one per parameter item 0 to 2, so list positions
     * match the index cases in showPopVew.
     */
    private val mHeadList = mutableListOf<DaliCoupHeadBean>()
    /**
     * Inflated in onViewCreated and attached to mAdapter as a footer depending on mDaliType;
     * update() and the key logic need it to be initialised first.
     */
    private lateinit var mFooterView: ViewFootDaliCouplingBinding
    /**
     * Value of header row 0; "1" removes the footer, and only "0" adds it at start.
     */
    private var mDaliType: String = "0"
    /**
     * Value of header row 2: how many of the four footer keys cl1 to cl4 are visible, also stepped
     * by the add/reduce buttons.
     */
    private var mKeySize: Int = 0
    /**
     * When true, the open/off buttons are hidden and each key maps to one key bean instead of two.
     */
    private var mIsSpringback: Boolean = false//主键复位
    /**
     * Toggled by tvExpand and reapplied to the footer list visibility on every initFooterView
     * call.
     */
    private var mIsExpand: Boolean = false//展开一键灯光组配亮度/色温
    /**
     * Eight beans of eight items each, built only when exactly 64 displayed items follow index 8;
     * otherwise it stays empty and showKeyDialog opens nothing.
     */
    private val mKeyList = mutableListOf<DaliCouplingKeyBean>()
    private var mIsLock: Boolean = false
    private val mFootAdapter = DaliCouplingAdapter()

    /**
     * Parses the arguments into header, footer and key data, then wires the list, its footer and
     * the click and press listeners; initFooterView(false) at the end registers the footer
     * listeners once.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        arguments?.apply {
            mPowerFunctionBean = getParcelable("item")
        }
        mPowerFunctionBean?.apply {
            // The three empty header beans are created before the loop so rows 0 to 2 can be
            // filled by index.
            for (i in 0 until 3) {
                val daliCoupHeadBean = DaliCoupHeadBean()
                mHeadList.add(daliCoupHeadBean)
            }
            val keyList = mutableListOf<PowerFunctionItemBean>()
            // Routes by index: 0 to 2 go to the header, 3 to 8 go to the footer list, and 9 and
            // above are collected as key items only when IsDisplay is set.
            ParameterItems.forEachIndexed { index, powerFunctionItemBean ->
                if (index < 9) {
                    if (index <3){//在一键灯光配组界面中第一，第二，第三行
                        mHeadList[index].powerFunctionItemBean = powerFunctionItemBean
                        // A non-empty editValue wins over CurrentValue; showPopVew,
                        // setAddOrReduceListener and update use the same rule.
                        val currentValue =
                            if (TextUtils.isEmpty(powerFunctionItemBean.editValue)) {
                                powerFunctionItemBean.CurrentValue
                            } else {
                                powerFunctionItemBean.editValue
                            }//当前值
                        when (index) {
                            0 -> {
                                //第一行 DALI灯具类型
                                mDaliType = currentValue
                            }
                            1 -> {
                                //第二行 主键复位
                                mIsSpringback = "1" == currentValue
                            }
                            else -> {
                                // toInt throws NumberFormatException when the value is not an
                                // integer string, for example "2.0".
                                mKeySize = currentValue.toInt()
                            }
                        }
                    }
                    else{
                        mFunctionList.add(powerFunctionItemBean)
                    }

                } else {
                    if (powerFunctionItemBean.IsDisplay) {
                        keyList.add(powerFunctionItemBean)
                    }
                }

            }

            // Key bean i receives keyList[i*8] to keyList[i*8+7], so bean 2 holds items 16 to 23.
            if (keyList.size == 64) {
                for (i in 0 until 8) {
                    val bean = DaliCouplingKeyBean()
                    bean.ParameterItems = mutableListOf<PowerFunctionItemBean>()
                    for (j in 0 until 8) {
                        bean.ParameterItems.add(keyList[i * 8 + j])
                    }
                    mKeyList.add(bean)
                }
            }
        }

        // Inflated here but not attached; the branch below decides whether it becomes the footer.
        mFooterView = ViewFootDaliCouplingBinding.inflate(layoutInflater)
        binding.rvView.addItemDecoration(
            SpacesItemDecoration(
                context, 1, 0
            ).setParam(R.color.transparent, 16, 6f, 6f)
        )
        binding.rvView.adapter = mAdapter
        mAdapter.setList(mHeadList)
        if ("0" == mDaliType) {
            mAdapter.addFooterView(mFooterView.root)
        }
        // onDown takes a step and starts the repeat chain; onStop cancels it.
        mAdapter.setAddOrReduceListener(object : DaliCoupExpandAdapter.AddOrReduceListener {
            override fun onDown(isAdd: Boolean, position: Int) {
                //点击事件
                setAddOrReduceListener(false, isAdd, position)
            }

            override fun onStop(isAdd: Boolean, position: Int) {
                //抬起
                setAddOrReduceListener(true, isAdd, position)
            }
        })
        // tv_select opens the value picker, while tv_name and tv_add_name open the description
        // tip.
        mAdapter.addChildClickViewIds(R.id.tv_select, R.id.tv_name, R.id.tv_add_name)
        mAdapter.setOnItemChildClickListener { adapter, view, position ->
            when (view.id) {
                R.id.tv_select -> {
                    val item = adapter.getItem(position)
                    if (item is DaliCoupHeadBean && item.powerFunctionItemBean != null) {
                            showPopVew(view, item.powerFunctionItemBean, position)

                    }

                }
                R.id.tv_name, R.id.tv_add_name -> {
                    val item = adapter.getItem(position)
                    if (item is DaliCoupHeadBean && item.powerFunctionItemBean != null) {
                        showDesTipDialog(view, item.powerFunctionItemBean)
                    }
                }
            }

        }
        // With false, listeners and the adapter are installed; update() later passes true to
        // refresh visibility only.
        initFooterView(false)


    }

    /**
     * Shows the description popup above the view when the view sits low on screen, and below it
     * otherwise.
     */
    private fun showDesTipDialog(view: View, itemBean: PowerFunctionItemBean) {
        var isBottom = false
        val rect = Rect()
        view.getGlobalVisibleRect(rect)
        LogUtils.e("showDesTipDialog", rect.bottom)
        // The popup goes above when the view's bottom is at least 388 px and within 122 px of
        // mBottomViewY. For example, bottom 500 with mBottomViewY 600 gives 622 >= 600, so the tip
        // opens above. With mBottomViewY still 0, every view whose bottom is at least 388 opens
        // above.
        if (rect.bottom >= 388 && rect.bottom + 122 >= mBottomViewY) {
            isBottom = true
        }
        // Others_Describe is preferred when non-empty; if both texts are empty, no popup is shown.
        val describe =
            if (TextUtils.isEmpty(itemBean.Others_Describe)) itemBean.Describe else itemBean.Others_Describe
        if (!TextUtils.isEmpty(describe)) {
            val describeTipDialog = DescribeTipDialog(context, describe, isBottom)
            if (isBottom) {
                describeTipDialog.setPopupGravity(Gravity.TOP)
            } else {
                describeTipDialog.setPopupGravity(Gravity.BOTTOM)
            }
            describeTipDialog.showPopupWindow(view)
        }
    }

    /**
     * Opens a value picker for a header row and applies the side effects of the chosen value to
     * the footer.
     */
    private fun showPopVew(
        selectView: View, data: PowerFunctionItemBean,
        index: Int
    ) {
        // Rows without selectable statuses open nothing.
        if (data.ParameterStatuses.isNullOrEmpty()) {
            return
        }
        //            看是否需要更新View值
        val functionPopupWindow = FunctionPopupWindow(context, data)
        // The chosen value is re-read from the item using the editValue-over-CurrentValue rule
        // before acting on it.
        functionPopupWindow.setOnSelectListener {
            mAdapter.notifyItemChanged(index, "updateState")
            functionPopupWindow.dismiss()
            val item = mAdapter.getItem(index)
            if (item is DaliCoupHeadBean && item.powerFunctionItemBean != null) {
                val currentValue =
                    if (TextUtils.isEmpty(item.powerFunctionItemBean.editValue)) {
                        item.powerFunctionItemBean.CurrentValue
                    } else {
                        item.powerFunctionItemBean.editValue
                    }//当前值

                // Only rows 0 and 1 have side effects here; row 2, the key count, is changed
                // through the add/reduce buttons.
                when (index) {
                    0 -> {
                        // The footer changes only on an actual type change: "1" removes it, and
                        // any other value re-adds it only if no footer is present, so it is never
                        // attached twice.
                        if (mDaliType != currentValue) {
                            mDaliType = currentValue
                            val isRemove = "1" == mDaliType
                            if (isRemove) {
                                mAdapter.removeFooterView(mFooterView.root)
                            } else {
                                if (mAdapter.footerLayoutCount == 0) {
                                    mAdapter.addFooterView(mFooterView.root)
                                }
                            }
                        }

                    }
                    // A changed reset flag re-applies open/off visibility without touching the key
                    // count.
                    1 -> {
                        val isSpringback = "1" == currentValue
                        if (isSpringback != mIsSpringback) {
                            mIsSpringback = isSpringback
                            setKeyViewState(false)
                        }
                    }
                }
            }



        }
        functionPopupWindow.showPopupWindow(selectView)

    }

    /**
     * Header position of the last pressed add/reduce button; MyHandler reads it on every repeated
     * step.
     */
    private var mSelectPosition: Int = 0

    /**
     * On release, all pending messages are dropped, which ends the repeat. On press, one step is
     * taken at once; if the value moved, a repeat is queued after 1000 ms, using what 1000 for add
     * and 1001 for reduce.
     */
    private fun setAddOrReduceListener(isStop: Boolean, isAdd: Boolean, position: Int) {
        if (isStop) {
            mHandler.removeCallbacksAndMessages(null)
        } else {
            mSelectPosition = position
            val item = mAdapter.getItem(position)
            if (item is DaliCoupHeadBean && item.powerFunctionItemBean != null) {
                val editValue = item.powerFunctionItemBean.editValue
                val currentValue =
                    if (editValue.isNullOrEmpty()) item.powerFunctionItemBean.CurrentValue
                    else item.powerFunctionItemBean.editValue
                // Throws on a non-integer value, like the parsing in onViewCreated.
                val toInt = currentValue.toInt()
                if (isAdd) {
                    // MaxValue is parsed as a float and then truncated, so "4.0" allows up to 4.
                    // For example, with value 3 the step sets editValue "4" and mKeySize 4, and
                    // all four keys show.
                    if (item.powerFunctionItemBean.MaxValue.toFloat().toInt() > toInt
                    ) {
                        item.powerFunctionItemBean.editValue = (toInt + 1).toString()
                        mKeySize = toInt + 1
                        setKeyViewState(true)
                        mAdapter.notifyItemChanged(position, "addOrReduce")
                        mHandler.sendEmptyMessageDelayed(1000, 1000)
                    }
                } else {
                    // Without a MinValue, CurrentValue is the floor for this first step, whereas
                    // MyHandler uses 0.
                    val minValue = item.powerFunctionItemBean.MinValue
                    val min = if (minValue.isNullOrEmpty()) item.powerFunctionItemBean.CurrentValue.toDouble() else minValue.toDouble()
                    if (toInt > min
                    ) {
                        item.powerFunctionItemBean.editValue = (toInt - 1).toString()
                        mKeySize = toInt - 1
                        setKeyViewState(true)
                        mAdapter.notifyItemChanged(position, "addOrReduce")
                        mHandler.sendEmptyMessageDelayed(1001, 1000)
                    }
                }

            }


        }

    }

    /**
     * Created with the fragment; the weak reference lets the fragment be collected while messages
     * are pending, and such messages are then ignored.
     */
    private val mHandler = MyHandler(WeakReference(this))

    /**
     * Repeats add/reduce steps on the main thread every 60 ms until a limit is reached or
     * setAddOrReduceListener drops the messages.
     */
    private class MyHandler(val wrFragment: WeakReference<DaliCouplingFragment>) :
        Handler(Looper.getMainLooper()) {
        override fun handleMessage(msg: Message) {
            super.handleMessage(msg)
            val fragment = wrFragment.get()
            if (fragment != null) {
                val item = fragment.mAdapter.getItem(fragment.mSelectPosition)
                if (item is DaliCoupHeadBean && item.powerFunctionItemBean != null) {
                    val editValue = item.powerFunctionItemBean.editValue
                    var currentValue =
                        if (editValue.isNullOrEmpty()) 0 else editValue.toInt()
                    if (msg.what == 1000) {
                        // Only a step that moves the value queues the next message. With max 4,
                        // value 3 steps to 4 and queues again; that next message finds 4 not below
                        // 4 and queues nothing.
                        if (item.powerFunctionItemBean.MaxValue.toFloat().toLong() > currentValue) {
                            currentValue++
                            fragment.mKeySize = currentValue
                            fragment.setKeyViewState(true)
                            fragment.mHandler.sendEmptyMessageDelayed(1000, 60)
                        }

                    } else {
                        val minValue = item.powerFunctionItemBean.MinValue
                        // The floor is 0 when MinValue is empty.
                        val min = if (minValue.isNullOrEmpty()) 0.0 else minValue.toDouble()
                        if (currentValue > min
                        ) {
                            currentValue--
                            fragment.mKeySize = currentValue
                            fragment.setKeyViewState(true)
                            fragment.mHandler.sendEmptyMessageDelayed(1001, 60)
                        }
                    }
                    // The value is written back and the row refreshed on every message, even when
                    // no step was taken.
                    item.powerFunctionItemBean.editValue = currentValue.toString()
                    fragment.mAdapter.notifyItemChanged(fragment.mSelectPosition, "addOrReduce")

                }


            }
        }
    }

    /**
     * With isUpdate false, adapters, listeners and view tags are installed once; both modes then
     * apply the expand state, open/off visibility and key count.
     */
    private fun initFooterView(isUpdate: Boolean) {
        if (!isUpdate) {
            // et_temp opens the edit dialog directly in mode 3, while the name views show the
            // description tip.
            mFootAdapter.addChildClickViewIds(
                R.id.tv_name_time,
                R.id.tv_name_lum,
                R.id.tv_name_temp,
                R.id.et_temp
            )
            mFootAdapter.setOnItemChildClickListener { adapter, view, position ->
                if (view.id == R.id.et_temp) {
                    val item = adapter.getItem(position) as PowerFunctionItemBean
                    val daliCouplingEditDialog = DaliCouplingEditDialog(this, 3, item)
                    daliCouplingEditDialog.setOnClickListener {
                        mFootAdapter.notifyItemChanged(position)
                    }
                    daliCouplingEditDialog.showPopupWindow()
                } else {
                    showDesTipDialog(view, mFootAdapter.getItem(position))
                }
            }
            mFootAdapter.setOnItemClickListener { adapter, view, position ->
                val item = adapter.getItem(position) as PowerFunctionItemBean
                // Dialog mode is 2 for names containing 亮度 (brightness), 3 for 色温 (colour
                // temperature), and otherwise the row position itself.
                val fg = when {
                    item.Name.contains("亮度") -> {
                        2
                    }
                    item.Name.contains("色温") -> {
                        3
                    }
                    else -> {
                        position
                    }
                }

                val daliCouplingEditDialog = DaliCouplingEditDialog(this, fg, item)
                daliCouplingEditDialog.setOnClickListener {
                    mFootAdapter.notifyItemChanged(position)
                }
                daliCouplingEditDialog.showPopupWindow()
            }
            mFooterView.rvView.adapter = mFootAdapter
            mFooterView.rvView.addItemDecoration(
                SpacesItemDecoration(context, 1, 0).setParam(R.color.transparent, 16, 6f, 6f)
            )
            // Flips mIsExpand and updates the label, the arrow and the list visibility together.
            mFooterView.tvExpand.setOnClickListener {
                mIsExpand = !mIsExpand
                if (mIsExpand) {
                    // Uses the text App provides for the key when there is one, otherwise the
                    // string resource.
                    mFooterView.tvExpand.text =
                        getViewTextOrNull ( "collapse")
                            ?: getString(R.string.collapse)
                    mFooterView.tvExpand.setCompoundDrawablesWithIntrinsicBounds(
                        0, 0,
                        R.drawable.ic_baseline_arrow_drop_up_24, 0
                    )
                } else {
                    mFooterView.tvExpand.text =
                        getViewTextOrNull ( "expand")
                            ?: getString(R.string.expand)
                    mFooterView.tvExpand.setCompoundDrawablesWithIntrinsicBounds(
                        0, 0,
                        R.drawable.ic_baseline_arrow_drop_down_24, 0
                    )
                }
                mFooterView.rvView.visibility = if (mIsExpand) View.VISIBLE else View.GONE

            }
            mFootAdapter.setList(mFunctionList)
        }
        // Keeps the footer list visibility in line with mIsExpand on refresh.
        mFooterView.rvView.visibility = if (mIsExpand) View.VISIBLE else View.GONE
        val textViewList = arrayListOf(
            mFooterView.tvName, mFooterView.tvName2, mFooterView.tvName3, mFooterView.tvName4
        )
        val layoutList = arrayListOf(
            mFooterView.cl1, mFooterView.cl2, mFooterView.cl3, mFooterView.cl4
        )
        val openList = arrayListOf(
            mFooterView.tvOpen, mFooterView.tvOpen2, mFooterView.tvOpen3, mFooterView.tvOpen4
        )
        val offList = arrayListOf(
            mFooterView.tvOff, mFooterView.tvOff2, mFooterView.tvOff3, mFooterView.tvOff4
        )
        // Four fixed keys; each view's tag holds its key index, so every listener knows which key
        // was hit.
        for (i in 0 until 4) {
            if (!isUpdate) {
                layoutList[i].tag = i
                textViewList[i].tag = i
                // The name opens the whole-key dialog only in reset mode, whereas the key layout
                // below always does.
                textViewList[i].setOnClickListener {
                    LogUtils.e("name", mIsSpringback)
                    if (mIsSpringback && it != null) {
                        val pos = it.tag as Int
                        showKeyDialog(0, pos)
                    }

                }
                // Type 0; in two-control mode showKeyDialog handles it like the off button.
                layoutList[i].setOnClickListener {
                    if (it != null) {
                        val pos = it.tag as Int
                        showKeyDialog(0, pos)
                    }

                }
                openList[i].tag = i
                // Open is type 1 and off is type 2 in showKeyDialog.
                openList[i].setOnClickListener {
                    if (it != null) {
                        val pos = it.tag as Int
                        showKeyDialog(1, pos)
                    }

                }
                offList[i].tag = i
                offList[i].setOnClickListener {
                    if (it != null) {
                        val pos = it.tag as Int
                        showKeyDialog(2, pos)
                    }

                }
            }
            // Open/off are made INVISIBLE rather than GONE, so they keep their space in the key
            // row.
            if (mIsSpringback) {
                openList[i].visibility = View.INVISIBLE
                offList[i].visibility = View.INVISIBLE
            } else {
                openList[i].visibility = View.VISIBLE
                offList[i].visibility = View.VISIBLE
            }
            // For example, mKeySize 2 shows cl1 and cl2 and hides cl3 and cl4; values above 4 show
            // all four keys, and 0 or less hides all.
            if (i < mKeySize) {
                layoutList[i].visibility = View.VISIBLE
            } else {
                layoutList[i].visibility = View.GONE
            }
        }

    }

    /**
     * true refreshes only the key-count visibility, and false only the open/off visibility, so
     * update() calls both.
     */
    private fun setKeyViewState(isSetKeySize: Boolean) {
        if (isSetKeySize) {
            val layoutList = arrayListOf(
                mFooterView.cl1, mFooterView.cl2, mFooterView.cl3, mFooterView.cl4
            )
            for (i in 0 until 4) {
                if (i < mKeySize) {
                    layoutList[i].visibility = View.VISIBLE
                } else {
                    layoutList[i].visibility = View.GONE
                }
            }
        } else {
            val openList = arrayListOf(
                mFooterView.tvOpen, mFooterView.tvOpen2, mFooterView.tvOpen3, mFooterView.tvOpen4
            )
            val offList = arrayListOf(
                mFooterView.tvOff, mFooterView.tvOff2, mFooterView.tvOff3, mFooterView.tvOff4
            )
            for (i in 0 until 4) {
                if (mIsSpringback) {
                    openList[i].visibility = View.INVISIBLE
                    offList[i].visibility = View.INVISIBLE
                } else {
                    openList[i].visibility = View.VISIBLE
                    offList[i].visibility = View.VISIBLE
                }

            }
        }

    }

    /**
     * Maps a footer key and button to a key bean: one bean per key in reset mode, otherwise two
     * per key (open, then off).
     */
    private fun showKeyDialog(type: Int, position: Int) {
        // In reset mode, key position p uses bean p whatever the type.
        if (mIsSpringback) {
//                                单控
            if (position < mKeyList.size) {
                val daliCouplingDialog =
                    DaliCouplingDialog(this, position + 1, true, true, mKeyList[position])
                daliCouplingDialog.showPopupWindow()
            }
        } else {
            //双控
            val pos = when (type) {
                1 -> {
                    position * 2
                }
                else -> {
                    position * 2 + 1
                }
            }
            // Skips the dialog when mKeyList is empty or too short, such as when the 64-item
            // grouping did not happen.
            if (pos < mKeyList.size) {
                LogUtils.e("showKeyDialog", pos)
                val daliCouplingDialog =
                    DaliCouplingDialog(this, position + 1, type == 1, false, mKeyList[pos])
                daliCouplingDialog.showPopupWindow()
            }
        }
    }

    /**
     * Screen reference used by showDesTipDialog, set through setBottomViewY; it is 0 until set.
     */
    private var mBottomViewY = 0

    fun setBottomViewY(y: Int) {
        mBottomViewY = y
    }

    /**
     * Animates a view from 1 px up to its wrap-content height, measured at the parent's exact
     * width.
     */
    private fun expand(v: View) {
        val matchParentMeasureSpec = View.MeasureSpec.makeMeasureSpec(
            (v.parent as View).width, View.MeasureSpec.EXACTLY
        )
        val wrapContentMeasureSpec = View.MeasureSpec.makeMeasureSpec(
            0, View.MeasureSpec.UNSPECIFIED
        )
        v.measure(matchParentMeasureSpec, wrapContentMeasureSpec)
        val targetHeight = v.measuredHeight

        // Starts at 1 px; each frame then sets a height proportional to progress, and the last
        // frame switches to WRAP_CONTENT so later content changes still resize the view.
        v.layoutParams.height = 1
        v.visibility = View.VISIBLE
        val animation: Animation = object : Animation() {
            override fun applyTransformation(interpolatedTime: Float, t: Transformation) {
                v.layoutParams.height =
                    if (interpolatedTime == 1f) ViewGroup.LayoutParams.WRAP_CONTENT else (targetHeight * interpolatedTime).toInt()
                v.requestLayout()
            }

            override fun willChangeBounds(): Boolean {
                return true
            }
        }

        // Duration in ms is half the height in dp: 300 px at density 2 is 150 dp, giving 75 ms.
        animation.duration = (targetHeight / v.context.resources.displayMetrics.density).toInt().toLong() / 2
        v.startAnimation(animation)
    }

    /**
     * Shrinks a view from its measured height towards zero and sets it GONE on the last frame,
     * with the same half-of-dp duration rule as expand.
     */
    fun collapse(v: View) {
        val initialHeight = v.measuredHeight
        val animation: Animation = object : Animation() {
            override fun applyTransformation(interpolatedTime: Float, t: Transformation) {
                if (interpolatedTime == 1f) {
                    v.visibility = View.GONE
                } else {
                    v.layoutParams.height = initialHeight - (initialHeight * interpolatedTime).toInt()
                    v.requestLayout()
                }
            }

            override fun willChangeBounds(): Boolean {
                return true
            }
        }

        animation.duration = (initialHeight / v.context.resources.displayMetrics.density).toInt().toLong() / 2
        v.startAnimation(animation)
    }

    /**
     * Re-reads header rows 0 to 2 after their values change, then reapplies footer presence and
     * all key visibility; it needs mFooterView, so it must follow onViewCreated.
     */
    fun update() {
        mPowerFunctionBean?.apply {
            ParameterItems.forEachIndexed { index, powerFunctionItemBean ->
                if (index < 9 && index < 3) {//行
                        val currentValue =
                            if (TextUtils.isEmpty(powerFunctionItemBean.editValue)) {
                                powerFunctionItemBean.CurrentValue
                            } else {
                                powerFunctionItemBean.editValue
                            }//当前值
                        when (index) {
                            0 -> {
                                //DALI灯具类型
                                mDaliType = currentValue
                            }
                            1 -> {
                                //主键复位
                                mIsSpringback = "1" == currentValue
                            }
                            else -> {
                                mKeySize = currentValue.toInt()
                            }
                        }

                }

            }
        }

        // Uses the same add/remove rule as the picker, but applies it even if the type did not
        // change; adding is guarded by footerLayoutCount.
        val isRemove = "1" == mDaliType
        if (isRemove) {
            mAdapter.removeFooterView(mFooterView.root)
        } else {
            if (mAdapter.footerLayoutCount == 0) {
                mAdapter.addFooterView(mFooterView.root)
            }
        }
        setKeyViewState(false)
        setKeyViewState(true)
        mAdapter.notifyDataSetChanged()
        // true: listeners are not registered again, only visibility is refreshed.
        initFooterView(true)
        mFootAdapter.notifyDataSetChanged()
    }

    /**
     * Returns null when App.instance is null, so callers fall back to string resources.
     */
    private fun getViewTextOrNull( keyStr: String): String? {
      return  App.instance?.getViewTextOrNull(keyStr)
    }


}
