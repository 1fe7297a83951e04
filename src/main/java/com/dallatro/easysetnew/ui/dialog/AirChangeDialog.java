/*
 * Centered popup, 90% of screen width, for renaming an item: the entry field starts out filled
 * with the given name. OK hands any non-empty text to the listener and closes; empty text shows a
 * toast instead. A delete button is shown only when the item is not online, and it reports onDel
 * without closing. Show and dismiss both play a horizontal scale animation, in opposite
 * directions.
 */
package com.dallatro.easysetnew.ui.dialog;

import android.app.Activity;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.animation.Animation;

import androidx.annotation.NonNull;

import com.blankj.utilcode.util.ScreenUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.dallatro.easysetnew.App;
import com.dallatro.easysetnew.R;
import com.dallatro.easysetnew.databinding.DialogAirChangeBinding;

import razerdp.basepopup.BasePopupWindow;
import razerdp.util.animation.AnimationHelper;
import razerdp.util.animation.Direction;
import razerdp.util.animation.ScaleConfig;

public class AirChangeDialog extends BasePopupWindow {
    private final DialogAirChangeBinding binding;
    private OnClickListener listener;
    /**
     * Set from the constructor and read once in onViewCreated to decide whether the delete button
     * is shown.
     */
    private boolean isOnline = false;

    private final String name;

    public AirChangeDialog(Activity context,String name,boolean isOnline) {
        super(context);
        this.isOnline = isOnline;
        this.name = name;
        binding = DialogAirChangeBinding.inflate(context.getLayoutInflater());
        setContentView(binding.getRoot());
    }

    @Override
    public void onViewCreated(@NonNull View contentView) {
        super.onViewCreated(contentView);
        setPopupGravity(Gravity.CENTER);
        // Example: a screen 1080 px wide gives a popup 972 px wide.
        setWidth((int) (ScreenUtils.getScreenWidth()*0.9));
        binding.etName.setText(name);
        binding.ivDelete.setOnClickListener(view -> dismiss());
        binding.tvOk.setOnClickListener(view -> {
            // With no listener set, tapping OK does nothing at all, not even closing the popup.
            if(listener != null &&binding.etName.getText()!=null){
                String name = binding.etName.getText().toString();
                if(!TextUtils.isEmpty(name)){
                    listener.onClick(name);
                    dismiss();
                }else {
                    // The toast text comes from the app-wide text lookup when the app instance
                    // exists and the lookup returns non-empty text. Otherwise it falls back to
                    // R.string.name_hint.
                    App app = App.Companion.getInstance();
                    String text = null;
                    if(app!=null){
                        text = app.getViewTextOrNull("name_hint");
                    }
                    ToastUtils.showLong(TextUtils.isEmpty(text)? getContext().getString(R.string.name_hint) : text);
                }
            }

        });

        // Online items hide the delete action entirely.
        binding.tvDelete.setVisibility(isOnline?View.GONE:View.VISIBLE);
        // The popup stays open after onDel, so closing it is the listener's job.
        binding.tvDelete.setOnClickListener(view -> {
            if(listener != null){
                listener.onDel();
            }
        });
    }

    @NonNull
    @Override
    protected Animation onCreateShowAnimation() {
        return AnimationHelper.asAnimation().withScale(new ScaleConfig().from(Direction.LEFT).to(Direction.RIGHT)).toShow();
    }

    @NonNull
    @Override
    protected Animation onCreateDismissAnimation() {
        return AnimationHelper.asAnimation().withScale(new ScaleConfig().from(Direction.RIGHT).to(Direction.LEFT)).toDismiss();
    }

    public interface OnClickListener{
        /**
         * Receives the name the user entered, not a type, despite the parameter's name.
         */
        void onClick(String type);
        void onDel();
    }

    public void setListener(OnClickListener listener) {
        this.listener = listener;
    }
}
