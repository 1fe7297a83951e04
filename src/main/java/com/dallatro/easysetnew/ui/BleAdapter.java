/*
 * Binds Bluetooth devices into rows showing name, MAC address, a connect button and a status
 * label. Each row's state comes from two inputs the caller keeps current: the list of connected
 * MACs, which getConnectList hands out for direct editing, and one MAC marked as connecting. A
 * connected MAC wins over the connecting mark. Labels come from the app's text overrides by name,
 * falling back to string resources.
 */
package com.dallatro.easysetnew.ui;

import android.text.TextUtils;
import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;

import com.dallatro.easysetnew.App;
import com.dallatro.easysetnew.R;
import com.dallatro.easysetnew.utils.fastble.data.BleDevice;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import java.util.ArrayList;
import java.util.List;

public class BleAdapter extends BaseQuickAdapter<BleDevice, BaseViewHolder> {


    /**
     * Value 2 hides the device name; it is read at bind time.
     */
    public  int type;

    /**
     * getConnectList returns this list itself, so changes made through it show once rows are
     * rebound.
     */
    private final List<String> mList = new ArrayList<>();

    private String mConnectingMac;


    public BleAdapter() {
        super(R.layout.list_item_ble);
    }

    @Override
    protected void convert(BaseViewHolder helper, BleDevice item) {


        AppCompatTextView appCompatTextView = helper.getView(R.id.tv_name);

        appCompatTextView.setVisibility(type ==2? View.GONE:View.VISIBLE);

        appCompatTextView.setText(item.getName());

        helper.setText(R.id.tv_address,item.getMac());

        AppCompatTextView tv_connect = helper.getView(R.id.tv_connect);
        AppCompatTextView tv_state = helper.getView(R.id.tv_state);

        String mac = item.getMac();
        if (mList.contains(mac)) {
            tv_connect.setSelected(true);
            tv_connect.setText(getResString(R.string.ble_disconnected, "ble_disconnected"));
            tv_connect.setBackgroundResource(R.drawable.selector_ble_edit_bg);
            tv_state.setText(getResString(R.string.ble_has_connect, "ble_has_connect"));
        } else {
            tv_connect.setText(getResString(R.string.ble_connect, "ble_connect"));
            // Only the row matching mConnectingMac shows the connecting state; other rows show
            // unconnected with an unselected button.
            if (!TextUtils.isEmpty(mConnectingMac) && mConnectingMac.equals(mac)) {
                tv_state.setText(getResString(R.string.ble_connecting, "ble_connecting"));
                tv_connect.setSelected(true);
            } else {
                tv_connect.setSelected(false);
                tv_state.setText(getResString(R.string.ble_unconnected, "ble_unconnected"));
            }
        }
    }



    // 已连接的设备蓝牙mac
    public List<String> getConnectList() {
        return mList;
    }

    // 正在连接的mac
    public void setConnectingMac(String mConnectingMac) {
        this.mConnectingMac = mConnectingMac;
    }

    /**
     * Uses the app's override text for name when it is present and non-empty, else the resource
     * string, with no formatting.
     */
    private String getResString(int resId, String name) {
        App app = App.Companion.getInstance();
        String viewTextOrNull = null;
        if (app != null) {
            viewTextOrNull = app.getViewTextOrNull(name);
        }
        String viewText;
        if (TextUtils.isEmpty(viewTextOrNull)) {
            viewText = getContext().getString(resId);
        } else {
            viewText = viewTextOrNull;
        }

        return viewText;
    }
}
