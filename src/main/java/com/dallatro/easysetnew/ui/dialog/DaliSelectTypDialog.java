/*
 * A popup window that lists DaliTypeBean entries by name and reports which row was tapped. The
 * constructor inflates the layout binding and sets it as content, and once the view exists
 * onViewCreated attaches a list adapter to the recycler view and routes item clicks to the
 * listener given through setOnItemClickListener.
 */
package com.dallatro.easysetnew.ui.dialog;

import android.app.Activity;
import android.view.View;

import androidx.annotation.NonNull;

import com.dallatro.easysetnew.R;
import com.dallatro.easysetnew.data.DaliTypeBean;
import com.dallatro.easysetnew.databinding.DialogDaliSelectTypeBinding;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import razerdp.basepopup.BasePopupWindow;

public class DaliSelectTypDialog extends BasePopupWindow {
    private final DialogDaliSelectTypeBinding binding;
    private OnItemClickListener onItemClickListener;
    private boolean mIsShowAddress;

    public DaliSelectTypDialog(Activity context, boolean isShowAddress) {
        super(context);
        this.mIsShowAddress = isShowAddress;
        binding = DialogDaliSelectTypeBinding.inflate(context.getLayoutInflater());
        setContentView(binding.getRoot());
    }

    @Override
    public void onViewCreated(@NonNull View contentView) {
        super.onViewCreated(contentView);
        DaliSelectTypAdapter adapter = new DaliSelectTypAdapter();
        binding.rvView.setAdapter(adapter);
        // The listener field is read at click time, so a listener set after the popup is built or
        // shown is still used, and with none set taps are ignored. The value passed on is the
        // row's position, not a field of the bean.
        adapter.setOnItemClickListener((quickAdapter, itemView, position) -> {
            if (onItemClickListener != null) {
                onItemClickListener.onClick(position);
            }
        });
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    private static class DaliSelectTypAdapter extends BaseQuickAdapter<DaliTypeBean, BaseViewHolder> {

        public DaliSelectTypAdapter() {
            super(R.layout.list_item_dali_select_type);
        }

        @Override
        protected void convert(@NonNull BaseViewHolder holder, DaliTypeBean data) {
            holder.setText(R.id.tv_name, data.name);
        }
    }

    public interface OnItemClickListener {
        void onClick(int type);
    }
}
