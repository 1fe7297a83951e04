/*
 * Start screen that routes to the NFC, Bluetooth (DaliActivity) and settings screens. The NFC
 * adapter is looked up at the end of onCreate, before any click can run, and it decides which path
 * the NFC button takes.
 */
package com.dallatro.easysetnew.ui;

import android.content.Intent;
import android.nfc.NfcAdapter;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.dallatro.easysetnew.App;
import com.dallatro.easysetnew.R;
import com.dallatro.easysetnew.ui.dali.DaliActivity;
import com.dallatro.easysetnew.ui.setting.SetActivity;
import com.dallatro.easysetnew.utils.fastble.BleManager;
import com.dallatro.easysetnew.utils.fastble.scan.BleScanRuleConfig;

public class SetModeActivity extends AppCompatActivity {
    private NfcAdapter mNfcAdapter;
    private boolean isHasNewApp;
    private View ViewNewVersion;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_set_mode);

        // A null adapter means the phone has no NFC support, so only a toast is shown; an adapter
        // that is switched off opens the system NFC settings instead of NFCActivity.
        findViewById(R.id.tv_nfc).setOnClickListener(v -> {
            if (mNfcAdapter != null) {
                if (!mNfcAdapter.isEnabled()) {
                    //跳转设置
                    Intent setnfc = new Intent(Settings.ACTION_NFC_SETTINGS);
                    startActivity(setnfc);
                } else {
                    startActivity(new Intent(SetModeActivity.this, NFCActivity.class));
                }
            } else {
                ToastUtils.showLong(R.string.this_phone_does_not_support_nfc);
            }

        });
        findViewById(R.id.tv_ble).setOnClickListener(v -> ActivityUtils.startActivity(DaliActivity.class));

        findViewById(R.id.iv_set).setOnClickListener(v -> {
            Intent i2 = new Intent(SetModeActivity.this, SetActivity.class);
            // Passes isHasNewApp to SetActivity under the "newVersion" extra key.
            i2.putExtra("newVersion", isHasNewApp);
            startActivity(i2);
        });

        mNfcAdapter = NfcAdapter.getDefaultAdapter(this);
    }

    private void initBle() {
        // The manager is initialised with the application instance before the scan rule is
        // installed on the same singleton.
        BleManager.getInstance().init( App.Companion.getInstance());
        BleScanRuleConfig scanRuleConfig = new BleScanRuleConfig.Builder()
                .setDeviceName(true, "BK-LS")      // 只扫描指定广播名的设备，可选
                .setScanTimeOut(10000)              // 扫描超时时间
                .build();
        BleManager.getInstance().initScanRule(scanRuleConfig);
    }
}
