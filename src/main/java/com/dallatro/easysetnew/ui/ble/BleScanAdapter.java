/*
 * Binds each scanned BLE device into a list row showing its name (hidden when type is 2), its MAC
 * address, a signal icon level taken from RSSI, and its connection state. The connection state
 * comes from two inputs the owner supplies: the connected-MAC list returned by getConnectList,
 * which callers change directly, and the single MAC passed to setConnectingMac. hasMacList turns
 * on a second state marker for the MACs it contains. Labels use App-provided override text when
 * there is any, otherwise string resources. convert reads these fields only at bind time, so
 * changes appear only after the rows are rebound.
 */
package com.dallatro.easysetnew.ui.ble;

import android.text.TextUtils;
import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import com.dallatro.easysetnew.App;
import com.dallatro.easysetnew.R;
import com.dallatro.easysetnew.data.BleScanBean;
import com.dallatro.easysetnew.utils.fastble.data.BleDevice;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import org.jetbrains.annotations.NotNull;

import java.util.ArrayList;
import java.util.List;

public class BleScanAdapter extends BaseQuickAdapter<BleScanBean, BaseViewHolder> {

    public BleScanAdapter() {
        super(R.layout.list_item_ble_scan);
    }

    /**
     * When this is null or empty, tv_state2 is hidden on every row; otherwise it is shown only for
     * MACs that are in the list.
     */
    public List<String> hasMacList = null;
    public int type = 0;


    /**
     * MACs shown as connected. getConnectList returns this same instance, so callers change it in
     * place rather than replacing it.
     */
    private final List<String> mList = new ArrayList<>();

    @Override
    protected void convert(@NotNull BaseViewHolder holder, BleScanBean bleScanBean) {
        BleDevice bleDevice = bleScanBean.bleDevice;
        AppCompatTextView tvName = holder.getView(R.id.tv_name);
        tvName.setVisibility(type == 2 ? View.GONE : View.VISIBLE);
        tvName.setText(bleScanBean.name);
        holder.setText(R.id.tv_address, bleDevice.getMac());
        AppCompatTextView tvConnect = holder.getView(R.id.tv_connect);
        AppCompatTextView tvState = holder.getView(R.id.tv_state);
        AppCompatTextView tvState2 = holder.getView(R.id.tv_state2);
        String mac = bleDevice.getMac();
        AppCompatImageView ivRssi = holder.getView(R.id.iv_rssi);
        int rssi = bleDevice.getRssi();
        // Buckets are checked from strongest to weakest, so the first threshold met wins. For
        // example, -70 fails >= -65 and passes >= -75, giving level 65. Anything below -95 gives
        // level 10.
        if (rssi >= -65) {
            ivRssi.setImageLevel(100);
        } else if (rssi >= -75) {
            ivRssi.setImageLevel(65);
        } else if (rssi >= -85) {
            ivRssi.setImageLevel(45);
        } else if (rssi >= -95) {
            ivRssi.setImageLevel(28);
        } else {
            ivRssi.setImageLevel(10);
        }
        if (hasMacList != null && !hasMacList.isEmpty()) {
            if (hasMacList.contains(mac)) {
                tvState2.setVisibility(View.VISIBLE);
            } else {
                tvState2.setVisibility(View.GONE);
            }
        } else {
            tvState2.setVisibility(View.GONE);
        }
        // The connected state takes precedence: a MAC in mList shows as connected even if it also
        // equals mConnectingMac.
        if (mList.contains(mac)) {
            tvConnect.setSelected(true);
            tvConnect.setText(getResString(R.string.ble_disconnected, "ble_disconnected"));
            tvConnect.setBackgroundResource(R.drawable.selector_ble_edit_bg);
            tvState.setText(getResString(R.string.ble_has_connect, "ble_has_connect"));
        } else {
            tvConnect.setText(getResString(R.string.ble_connect, "ble_connect"));
            // Among rows that are not connected, only the row matching the connecting MAC is
            // marked selected and shows the connecting text.
            if (!TextUtils.isEmpty(mConnectingMac) && mConnectingMac.equals(mac)) {
                tvState.setText(getResString(R.string.ble_connecting, "ble_connecting"));
                tvConnect.setSelected(true);
            } else {
                tvConnect.setSelected(false);
                tvState.setText(getResString(R.string.ble_unconnected, "ble_unconnected"));
            }
        }
    }


    public List<String> getConnectList() {
        return mList;
    }

    private String mConnectingMac;

    public void setConnectingMac(String connectingMac) {
        mConnectingMac = connectingMac;
    }

    /**
     * Looks up override text by its key name through the App instance. If there is no instance or
     * the override is empty, the resource string for reId is used instead.
     */
    private String getResString(int reId, String text) {
        App app = App.Companion.getInstance();
        String textString = null;
        if (app != null) {
            textString = app.getViewTextOrNull(text);
        }
        if (TextUtils.isEmpty(textString)) {
            return getContext().getString(reId);
        } else {
            return textString;
        }
    }

}
