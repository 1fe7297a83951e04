/*
 * Collects a network address as four separate IP fields plus a port, in a centered popup 86% of
 * screen width. The popup shifts to stay clear of the keyboard and opens the keyboard on the first
 * field. Labels come from the app-wide text lookup, falling back to resource strings. Save checks
 * the fields in order, and the first empty one raises a toast and stops the save. When all five
 * are filled, they go to the listener and the popup closes. A "don't show next time" toggle,
 * visible only when isShowTip is true, writes its state straight to preferences.
 */
package com.dallatro.easysetnew.ui.dialog;

import android.app.Activity;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.animation.Animation;

import androidx.annotation.NonNull;

import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.ScreenUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.dallatro.easysetnew.App;
import com.dallatro.easysetnew.R;
import com.dallatro.easysetnew.databinding.DialogAirConfigureBinding;

import razerdp.basepopup.BasePopupWindow;
import razerdp.util.animation.AnimationHelper;
import razerdp.util.animation.Direction;
import razerdp.util.animation.ScaleConfig;

public class AirConfigureDialog extends BasePopupWindow {
    private final DialogAirConfigureBinding binding;
    /**
     * Starts false for every new dialog and is never loaded from preferences, so the toggle icon
     * always starts in its normal state.
     */
    private boolean isSelect = false;
    private final boolean isShowTip;
    private OnClickListener listener;

    public AirConfigureDialog(Activity context,boolean isShowTip) {
        super(context);
        this.isShowTip = isShowTip;
        binding = DialogAirConfigureBinding.inflate(context.getLayoutInflater());
        setContentView(binding.getRoot());
    }

    @Override
    public void onViewCreated(@NonNull View contentView) {
        super.onViewCreated(contentView);
        setWidth((int) (ScreenUtils.getScreenWidth()*0.86));
        setPopupGravity(Gravity.CENTER);
        setKeyboardAdaptive(true);
        // Runs before the listeners are attached and replaces the layout's own label texts.
        setViewText();
        setAutoShowKeyboard(binding.etIp,true);
        binding.ivDelete.setOnClickListener(view -> dismiss());
        binding.tvSelect.setVisibility(isShowTip? View.VISIBLE: View.GONE);
        binding.tvSelect.setOnClickListener(view -> {
            // Each tap flips the flag and saves it under air_ip_set_key at once, so the choice
            // sticks even if the popup is then closed without saving.
            isSelect = !isSelect;
            SPUtils.getInstance().put("air_ip_set_key",isSelect);
            int resId;
            if(isSelect){
                resId =R.mipmap.ic_state_select;
            }else {
                resId =R.mipmap.ic_state_normal;
            }
            binding.tvSelect.setCompoundDrawablesRelativeWithIntrinsicBounds(resId,0,0,0);
        });

        binding.tvOk.setOnClickListener(view -> {
            // With no listener set, Save neither checks the fields nor closes the popup.
            if(listener != null){
                String ip = null;
                String ip1 = null;
                String ip2 = null;
                String ip3 = null;
                String port = null;
                if(binding.etIp.getText()!=null){
                    ip = binding.etIp.getText().toString();
                }

                // Fields are checked in the order ip, ip1, ip2, ip3, port, and only the first
                // empty one is reported. The checks only test for non-empty text; values go to the
                // listener as typed.
                if(TextUtils.isEmpty(ip)){
                    String err_msg_ip = getViewTextOrNull("ip_address_tip");
                    ToastUtils.showLong(TextUtils.isEmpty(err_msg_ip)? getContext().getString(R.string.ip_address_tip) : err_msg_ip);
                    return;
                }

                if(binding.etIp1.getText() != null){
                    ip1 = binding.etIp1.getText().toString();
                }
                // The second, third and fourth IP fields share the same ip_address_tip message as
                // the first.
                if(TextUtils.isEmpty(ip1)){
                    String err_msg_ip = getViewTextOrNull("ip_address_tip");
                    ToastUtils.showLong(TextUtils.isEmpty(err_msg_ip)? getContext().getString(R.string.ip_address_tip) : err_msg_ip);
                    return;
                }

                if(binding.etIp2.getText() != null){
                    ip2 = binding.etIp2.getText().toString();
                }
                if(TextUtils.isEmpty(ip2)){
                    String err_msg_ip = getViewTextOrNull("ip_address_tip");
                    ToastUtils.showLong(TextUtils.isEmpty(err_msg_ip)? getContext().getString(R.string.ip_address_tip) : err_msg_ip);
                    return;
                }

                if(binding.etIp3.getText() != null){
                    ip3 = binding.etIp3.getText().toString();
                }
                if(TextUtils.isEmpty(ip3)){
                    String err_msg_ip = getViewTextOrNull("ip_address_tip");
                    ToastUtils.showLong(TextUtils.isEmpty(err_msg_ip)? getContext().getString(R.string.ip_address_tip) : err_msg_ip);
                    return;
                }
                
                if(binding.etPort.getText()!=null){
                    port = binding.etPort.getText().toString();
                }
                if(TextUtils.isEmpty(port)){
                    // The port uses its own port_tip key and the R.string.port_tip fallback.
                    String err_msg_port = getViewTextOrNull("port_tip");
                    ToastUtils.showLong(TextUtils.isEmpty(err_msg_port)? getContext().getString(R.string.port_tip) : err_msg_port);
                    return;
                }
                
                // The popup closes only after all five fields pass, so a failed check leaves what
                // the user typed in place.
                listener.onClick(ip,ip1,ip2,ip3,port);
                dismiss();
            }
        });
    }

    private void setViewText(){
        binding.tvTitle.setText(getResString(R.string.communication_address_configuration,"communication_address_configuration"));
        binding.tv1.setText(getResString(R.string.ip_address,"ip_address"));
        binding.tvSelect.setText(getResString(R.string.next_time_no_pop_up,"next_time_no_pop_up"));
        binding.tv2.setText(getResString(R.string.port,"port"));
        binding.tvOk.setText(getResString(R.string.save,"save"));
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
        void onClick(String ip,String ip1,String ip2,String ip3,String port);
    }

    public void setListener(OnClickListener listener) {
        this.listener = listener;
    }

    /**
     * Example: for key "save", this returns the app's text if the lookup gives a non-empty one,
     * else the string from R.string.save.
     */
    private String getResString(int res,String key){
        String text = getViewTextOrNull(key);
        return TextUtils.isEmpty(text)? getContext().getString(res) : text;
    }

    /**
     * Returns null when the App instance is not available. Otherwise it returns whatever the app
     * lookup gives for the key, which may also be null.
     */
    private String getViewTextOrNull(String key){
        App app = App.Companion.getInstance();
        String text = null;
        if(app!=null)
            text = app.getViewTextOrNull(key);
        return text;
    }

}
