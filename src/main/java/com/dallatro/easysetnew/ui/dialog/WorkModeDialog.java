/*
 * Edits a work mode in a centered popup built from a PowerFunctionBean's parameter items.
 * onViewCreated wires the buttons and calls initData. initData uses item 0 for the mode selector,
 * item 1 for an optional on/off selector and items 3 to 9 as adapter rows, which open a
 * DaliCouplingEditDialog or a description tip. Picking a mode in showPopVew updates mDaliType and
 * calls setViewVis, which hides the list for mode "1". OK hands mDaliType to the listener's save
 * and then closes.
 */
package com.dallatro.easysetnew.ui.dialog;

import android.app.Activity;
import android.graphics.Rect;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.animation.Animation;

import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.ScreenUtils;
import com.dallatro.easysetnew.App;
import com.dallatro.easysetnew.R;
import com.dallatro.easysetnew.data.PowerFunctionBean;
import com.dallatro.easysetnew.data.PowerFunctionItemBean;
import com.dallatro.easysetnew.data.PowerFunctionStatusBean;
import com.dallatro.easysetnew.databinding.DialogWorkModeBinding;
import com.dallatro.easysetnew.ui.daliset.DaliCouplingAdapter;
import com.dallatro.easysetnew.utils.recycleview.SpacesItemDecoration;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import razerdp.basepopup.BasePopupWindow;
import razerdp.util.animation.AnimationHelper;
import razerdp.util.animation.Direction;
import razerdp.util.animation.ScaleConfig;

public class WorkModeDialog extends BasePopupWindow {

    private final DialogWorkModeBinding binding;
    /**
     * Holds the current mode value and is what save receives; it defaults to "1", so the list
     * stays hidden unless item 0 supplies another value.
     */
    private String mDaliType = "1";
    private final PowerFunctionBean mKeyBsBean;
    private final DaliCouplingAdapter mFootAdapter = new DaliCouplingAdapter();

    /**
     * Holds the on/off value from item 1 or from its selector; save does not receive it.
     */
    private String mPowerOnOffType = "0";
    private boolean mIsShowRv = true;
    private OnClickListener mListener;
    /**
     * When true, the Chinese Name and StatusName texts are used instead of the En_ versions; this
     * is read once in onViewCreated.
     */
    private boolean mIsChina = false;

    public WorkModeDialog(Activity activity, PowerFunctionBean bean) {
        super(activity);
        this.mKeyBsBean = bean;
        binding = DialogWorkModeBinding.inflate(activity.getLayoutInflater());
        setContentView(binding.getRoot());
    }

    @Override
    public void onViewCreated(View contentView) {
        super.onViewCreated(contentView);

        // The width is 96% of the screen width, truncated: 1080 px gives 1036.
        setWidth((int) (ScreenUtils.getScreenWidth() * 0.96));
        setPopupGravity(Gravity.CENTER);
        mIsChina = App.Companion.isChina();

        binding.tvCancel.setOnClickListener(v -> {
            dismiss();
        });

        // save runs before dismiss, with whichever mode is selected at that moment.
        binding.tvOk.setOnClickListener(v -> {
            if (mListener != null) {
                mListener.save(mDaliType);
            }
            dismiss();
        });

        binding.clExpand.setOnClickListener(v -> {
            mIsShowRv = !mIsShowRv;
            setRvVis();
        });

        initData();
    }

    /**
     * Returns early without touching the views when the bean or its item list is missing or empty,
     * so the layout defaults and mode "1" remain.
     */
    private void initData() {
        PowerFunctionBean bean = mKeyBsBean;
        if (bean == null) {
            return;
        }
        List<PowerFunctionItemBean> list = bean.ParameterItems;
        if (list == null || list.isEmpty()) {
            return;
        }

        List<PowerFunctionItemBean> mFunctionList = new ArrayList<>();
        for (int i = 0; i < list.size(); i++) {
            PowerFunctionItemBean itemBean = list.get(i);

            // Only the first ten items are used; items 0 and 1 drive the header and item 2 matches
            // neither branch. For a list of 12 items, the adapter gets items 3 to 9 (seven rows),
            // and items 10 and 11 are dropped.
            if (i >= 10) continue;

            if (i < 3) {
                LogUtils.e("itemBean.editValue", itemBean.editValue, itemBean.CurrentValue);

                // A non-empty editValue takes precedence over CurrentValue.
                String currentValue = TextUtils.isEmpty(itemBean.editValue) ? itemBean.CurrentValue : itemBean.editValue;

                if (i == 0) {
                    mDaliType = currentValue;
                    // Called here so the list visibility matches the loaded mode before the popup
                    // appears.
                    setViewVis();
                    binding.tvName.setText(mIsChina ? itemBean.Name : itemBean.En_Name);
                    binding.tvName.setOnClickListener(v -> {
                        showDesTipDialog(v, itemBean);
                    });

                    List<PowerFunctionStatusBean> statuses = itemBean.ParameterStatuses;
                    if (statuses != null && !statuses.isEmpty()) {
                        binding.tvSelect.setOnClickListener(v -> {
                            showPopVew(v, itemBean, 0);
                        });
                        // The label shows the first status whose StatusValue, as a string, equals
                        // the current value; with no match, the selector keeps its layout text.
                        for (int j = 0; j < statuses.size(); j++) {
                            PowerFunctionStatusBean statusBean = statuses.get(j);
                            if (currentValue.equals(String.valueOf(statusBean.StatusValue))) {
                                binding.tvSelect.setText(mIsChina ? statusBean.StatusName : statusBean.EN_StatusName);
                                break;
                            }
                        }
                    }
                } else if (i == 1) {
                    // When item 1 is hidden, its value is never read, so mPowerOnOffType stays
                    // "0".
                    if (itemBean.IsDisplay) {
                        binding.clOnOff.setVisibility(View.VISIBLE);
                        binding.tvOnOffName.setText(mIsChina ? itemBean.Name : itemBean.En_Name);

                        List<PowerFunctionStatusBean> statuses = itemBean.ParameterStatuses;
                        if (statuses != null && !statuses.isEmpty()) {

                            binding.tvOnOff.setOnClickListener(v -> {
                                showPopVew(v, itemBean, 1);
                            });

                            for (int j = 0; j < statuses.size(); j++) {
                                PowerFunctionStatusBean statusBean = statuses.get(j);
                                if (currentValue.equals(String.valueOf(statusBean.StatusValue))) {
                                    binding.tvOnOff.setText(mIsChina ? statusBean.StatusName : statusBean.EN_StatusName);
                                    break;
                                }
                            }
                        }
                        mPowerOnOffType = currentValue;
                    } else {
                        binding.clOnOff.setVisibility(View.GONE);
                    }
                }
            } else {
                mFunctionList.add(itemBean);
            }
        }

        binding.rvView.setAdapter(mFootAdapter);
        binding.rvView.addItemDecoration(new SpacesItemDecoration(getContext(), 1, 0).
                setParam(R.color.transparent, 16, 6f, 6f));

        // Taps on these row views go to the child listener below; other taps on a row go to the
        // item listener.
        mFootAdapter.addChildClickViewIds(R.id.tv_name_time, R.id.tv_name_lum, R.id.tv_name_temp,
                R.id.et_temp);

        mFootAdapter.setOnItemChildClickListener((adapter, view, position) -> {
            int id = view.getId();
            PowerFunctionItemBean itemBean = mFootAdapter.getItem(position);

            // The temperature field always opens the editor in mode 3; the name views show the
            // item's description tip instead.
            if (id == R.id.et_temp) {
                DaliCouplingEditDialog dialog = new DaliCouplingEditDialog(getContext(), 3, itemBean);
                dialog.setOnClickListener(() -> {
                    mFootAdapter.notifyItemChanged(position);
                });
                // This popup is dismissed before the editor shows and shown again when the editor
                // closes, so the two never overlap; a confirmed edit only refreshes that row.
                dialog.setOnDismissListener(new OnDismissListener() {
                    @Override
                    public void onDismiss() {
                        showPopupWindow();
                    }
                });
                dismiss();
                dialog.showPopupWindow();
            } else {
                showDesTipDialog(view, itemBean);
            }
        });

        mFootAdapter.setOnItemClickListener((adapter, view, position) -> {
            PowerFunctionItemBean itemBean = mFootAdapter.getItem(position);

            // Picks the editor mode from the Chinese Name, whatever the display language. Checks
            // run in order, so a name ending in "步进值" gets 4 even if it also contains "亮度". A name
            // containing "亮度" gets 2 and one containing "色温" gets 3. Any other name uses its row
            // position, so row 1 opens mode 1.
            String value = itemBean.Name;

            int pos = position;
            if (value.endsWith("步进值")) {
                pos = 4;
            } else if (value.contains("亮度")) {
                pos = 2;
            } else if (value.contains("色温")) {
                pos = 3;
            }

            DaliCouplingEditDialog dialog = new DaliCouplingEditDialog(getContext(), pos, itemBean);
            dialog.setOnClickListener(() -> {
                mFootAdapter.notifyItemChanged(position);
            });

            dialog.setOnDismissListener(new OnDismissListener() {
                @Override
                public void onDismiss() {
                    showPopupWindow();
                }
            });

            dismiss();
            dialog.showPopupWindow();
        });

        LogUtils.e("mFunctionList-----", mFunctionList.size());

        mFootAdapter.setList(mFunctionList);
    }

    /**
     * Places the tip by the anchor's bottom edge in screen coordinates: a bottom of 388 px or more
     * opens it with Gravity.TOP, and anything lower uses Gravity.BOTTOM. For example, a bottom of
     * 400 gives top and 200 gives bottom. No tip appears when the description for the current
     * language is empty.
     */
    private void showDesTipDialog(View v, PowerFunctionItemBean itemBean) {
        int heigth = 0;
        Rect rect = new Rect();
        v.getGlobalVisibleRect(rect);
        LogUtils.e("showDesTipDialog", rect.bottom);
        heigth = rect.bottom;
        boolean top = false;
        if (heigth >= 388) {
            int limit = heigth + 122;
            if (limit >= 0) {
                top = true;
            } else {
                top = false;
            }
        }
        String describe = App.Companion.isChina() ? itemBean.Describe : itemBean.En_Describe;
        if (!TextUtils.isEmpty(describe)) {
            DescribeTipDialog dialog = new DescribeTipDialog(getContext(), describe, top);
            if (top) {
                dialog.setPopupGravity(Gravity.TOP);
            } else {
                dialog.setPopupGravity(Gravity.BOTTOM);
            }
            dialog.showPopupWindow(v);
        }
    }

    /**
     * Opens a status picker anchored to v and as wide as it; index 0 targets the mode selector and
     * index 1 the on/off selector. Picking the value already selected only closes the picker. A
     * new value updates the label and state, and for index 0 it also reapplies the list
     * visibility.
     */
    private void showPopVew(View v, PowerFunctionItemBean bean, int index) {
        List<PowerFunctionStatusBean> statuses = bean.ParameterStatuses;
        if (statuses == null) return;

        FunctionPopupWindow window = new FunctionPopupWindow(getContext(), bean, true);
        window.setOnSelectListener(mStatusBean -> {
            window.dismiss();

            String daliType = String.valueOf(mStatusBean.StatusValue);
            LogUtils.e("daliType", daliType, mDaliType, index);
            if (index == 0) {
                if (!Objects.equals(mDaliType, daliType)) {
                    binding.tvSelect.setText(mIsChina ? mStatusBean.StatusName : mStatusBean.EN_StatusName);
                    mDaliType = daliType;
                    setViewVis();
                }
            } else if (index == 1) {
                if (!Objects.equals(mPowerOnOffType, daliType)) {
                    binding.tvOnOff.setText(mIsChina ? mStatusBean.StatusName : mStatusBean.EN_StatusName);
                    mPowerOnOffType = daliType;
                }
            }
        });

        window.setWidthAsAnchorView(true);
        window.showPopupWindow(v);
    }

    /**
     * Applies mIsShowRv to the list, the expand label and the arrow: collapse text with an up
     * arrow when the list is shown, and expand text with a down arrow when it is hidden.
     */
    private void setRvVis() {
        if (mIsShowRv) {
            binding.tvExpand.setText(getContext().getString(R.string.collapse));
            binding.rvView.setVisibility(View.VISIBLE);
        } else {
            binding.tvExpand.setText(getContext().getString(R.string.expand));
            binding.rvView.setVisibility(View.GONE);
        }

        binding.tvExpand.setCompoundDrawablesWithIntrinsicBounds(0, 0,
                mIsShowRv ? R.drawable.ic_baseline_arrow_drop_up_24 : R.drawable.ic_baseline_arrow_drop_down_24, 0);
    }


    /**
     * Mode "1" hides both the list and its expand row; any other mode shows the expand row and
     * restores the list to its last expanded or collapsed state.
     */
    private void setViewVis() {
        if ("1".equals(mDaliType)) {
            binding.rvView.setVisibility(View.GONE);
            binding.clExpand.setVisibility(View.GONE);
        } else {
            setRvVis();
            binding.clExpand.setVisibility(View.VISIBLE);
        }
    }

    //显示时候的动画
    @Override
    protected Animation onCreateShowAnimation() {
        return AnimationHelper.asAnimation()
                .withScale(new ScaleConfig().from(Direction.LEFT).to(Direction.RIGHT))
                .toShow();
    }

    //关闭的动画
    @Override
    protected Animation onCreateDismissAnimation() {
        return AnimationHelper.asAnimation()
                .withScale(new ScaleConfig().from(Direction.RIGHT).to(Direction.LEFT))
                .toDismiss();
    }

    public void setListener(OnClickListener listener) {
        this.mListener = listener;
    }

    /**
     * type is the picked status's StatusValue as a string, or the value loaded from item 0 if
     * nothing was picked.
     */
    public interface OnClickListener {
        void save(String type);
    }
}
