/*
 * Shows a bottom popup for choosing a DALI address number or, in coupling mode, one of 23 command
 * entries. The constructor flags pick the mode. Without coupling mode, a grid of 16 or 64 numbered
 * entries is shown; a tap reports its position at once and dismisses. In coupling mode, a
 * single-choice tag list of seven named commands followed by 16 scene entries is shown, and the OK
 * button reports the last checked index. In both modes mCurrentIndex pre-marks the matching entry,
 * and the value sent to onSelect is an entry's position.
 */
package com.dallatro.easysetnew.ui.dialog;

import android.app.Activity;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.animation.Animation;

import androidx.annotation.NonNull;

import com.blankj.utilcode.util.LogUtils;
import com.dallatro.easysetnew.App;
import com.dallatro.easysetnew.R;
import com.dallatro.easysetnew.data.DaliAddressBean;
import com.dallatro.easysetnew.databinding.DialogDaliAddressBinding;
import com.dallatro.easysetnew.ui.daliset.DaliAddressAdapter;
import com.dallatro.easysetnew.ui.daliset.MyTagAdapter;
import com.dallatro.easysetnew.utils.recycleview.GridSpaceItemDecoration;

import java.util.ArrayList;
import java.util.List;

import razerdp.basepopup.BasePopupWindow;
import razerdp.util.animation.AnimationHelper;
import razerdp.util.animation.Direction;
import razerdp.util.animation.TranslationConfig;

/**
 * Dali网关-地址选择界面
 */
public class DaliAddressDialog extends BasePopupWindow {
    private final DialogDaliAddressBinding binding;
    /**
     * True switches to the coupling tag list with an OK button; false shows the numbered address
     * grid.
     */
    private final boolean mIsSelectCoupAddress;
    /**
     * Position to pre-mark. A value outside the shown range marks no entry.
     */
    private final int mCurrentIndex;
    /**
     * Coupling-mode choice reported by OK. It is seeded from mCurrentIndex and updated by the tag
     * list's check listener.
     */
    private int mSelectIndex;
    /**
     * Stays false when the three-argument constructor is used, so that grid shows 64 addresses.
     */
    private boolean mIsSelectGroupAddress;


    /**
     * @param act                  界面
     * @param currentIndex         当前选择到的地址
     * @param isSelectCoupAddress  是否是switch键的选择地址
     */
    public DaliAddressDialog(Activity act, int currentIndex, boolean isSelectCoupAddress) {
        // Leaves mIsSelectGroupAddress at false.
        super(act);

        mIsSelectCoupAddress = isSelectCoupAddress;
        mCurrentIndex = currentIndex;

        binding = DialogDaliAddressBinding.inflate(act.getLayoutInflater());
        setContentView(binding.getRoot());
    }

    /**
     * @param act                  界面
     * @param currentIndex         当前选择到的地址
     * @param isSelectCoupAddress  是否是switch键的选择地址
     * @param isSelectGroupAddress 是否是选择Group列的地址(0-15)
     */
    public DaliAddressDialog(Activity act, int currentIndex, boolean isSelectCoupAddress, boolean isSelectGroupAddress) {
        super(act);

        mIsSelectCoupAddress = isSelectCoupAddress;
        mIsSelectGroupAddress = isSelectGroupAddress;
        mCurrentIndex = currentIndex;

        binding = DialogDaliAddressBinding.inflate(act.getLayoutInflater());
        setContentView(binding.getRoot());
    }


    @Override
    public void onViewCreated(@NonNull View contentView) {
        super.onViewCreated(contentView);

        setPopupGravity(Gravity.BOTTOM);

        binding.tvCancel.setOnClickListener((view) -> dismiss());

        if (!mIsSelectCoupAddress) {
            if(mIsSelectGroupAddress){
                // The group title override applies only to the 16-entry grid; the 64-entry grid
                // keeps the layout's title.
                String group = getViewTextOrNull("select_group");
                if (TextUtils.isEmpty(group)) {
                    group = getContext().getString(R.string.select_group);
                }
                binding.tvName.setText(group);
            }

            binding.tagListView.setVisibility(View.GONE);
            binding.rvView.setVisibility(View.VISIBLE);

            List<DaliAddressBean> list = new ArrayList<>();
            // Entry i is labelled with the decimal string of i. For example, with 64 entries and
            // currentIndex 5, only the entry "5" is marked.
            int count = mIsSelectGroupAddress?16:64;
            for (int i = 0; i < count; i++) {
                list.add(new DaliAddressBean(String.valueOf(i), (mCurrentIndex == i)));
            }
            DaliAddressAdapter adapter = new DaliAddressAdapter();
            GridSpaceItemDecoration noSpace = new GridSpaceItemDecoration(20, true).setNoShowSpace(0,0);
            binding.rvView.addItemDecoration(noSpace);
            binding.rvView.setAdapter(adapter);
            adapter.setList(list);
            // Since the label at position p is p, the reported position equals the address number.
            adapter.setOnItemClickListener((adapter1, view, position) -> {
                if (onSelectListener != null) {
                    onSelectListener.onSelect(position);
                }
                dismiss();
            });
        } else {
            binding.tagListView.setVisibility(View.VISIBLE);
            binding.rvView.setVisibility(View.GONE);

            binding.tvOk.setVisibility(View.VISIBLE);
            // Pressing OK without touching the list returns the starting index unchanged.
            mSelectIndex = mCurrentIndex;
            binding.tvOk.setOnClickListener((view) -> {
                if (onSelectListener != null) {
                    onSelectListener.onSelect(mSelectIndex);
                }
                dismiss();
            });
            initCouplingAddress();
        }


    }

    /**
     * Positions 0–6 hold the seven named commands and 7–22 hold scene entries, formatted from
     * go_to_scene with i - 7. For example, position 9 becomes scene 2. The reported index is the
     * position across both groups.
     */
    private void initCouplingAddress() {
        String[] names = new String[]{"DAPC", "OFF", "UP", "DOWN", "RECALL MAX LEVEL",
                "RECALL MIN LEVEL", "GO TO LAST ACTIVE LEVEL"};

        final List<DaliAddressBean> couplingList = new ArrayList<>();
        for (int i = 0; i < 16 + 7; i++) {
            if (i < 7) {
                couplingList.add(new DaliAddressBean(names[i], (mCurrentIndex == i)));
            } else {
                int value = (i - 7);
                String name = getContext().getString(R.string.go_to_scene, value);
                couplingList.add(new DaliAddressBean(name, (mCurrentIndex == i)));
            }
        }

        MyTagAdapter tagAdapter = new MyTagAdapter(couplingList);
        binding.tagListView.setAdapter(tagAdapter);
        // Only updates mSelectIndex; nothing is reported until OK is pressed.
        binding.tagListView.setOnSingleCheckedChangeListener((index) -> {
            LogUtils.e("setOnSingleCheckedChangeListener", index);
            mSelectIndex = index;
        });
    }


    @Override
    protected Animation onCreateShowAnimation() {
        // Slides the popup in from the bottom edge.
        return AnimationHelper.asAnimation()
                .withTranslation(new TranslationConfig()
                        .from(Direction.BOTTOM)
                        .to(Direction.IDLE))
                .toShow();
    }

    @Override
    protected Animation onCreateDismissAnimation() {
        // Slides the popup out through the bottom edge on dismiss.
        return AnimationHelper.asAnimation()
                .withTranslation(new TranslationConfig()
                        .from(Direction.IDLE)
                        .to(Direction.BOTTOM))
                .toDismiss();
    }

    public interface OnSelectListener {
        void onSelect(int index);
    }

    private OnSelectListener onSelectListener;

    public void setOnSelectListener(OnSelectListener onSelectListener) {
        this.onSelectListener = onSelectListener;
    }


    /**
     * Returns null when no App instance exists, so the group title falls back to the resource.
     */
    private String getViewTextOrNull(String key) {
        App topApp = App.Companion.getInstance();
        if (topApp != null) {
            return topApp.getViewTextOrNull(key);
        } else {
            return null;
        }
    }

}
