// Stand-in for the app's repackaged FastBle-style BLE library (utils.fastble, not in the first commit):
// the scan rule: service UUIDs a device must advertise, names (exact or contained), one MAC,
// autoConnect for the connection that follows, and the scan time.
package com.dallatro.easysetnew.utils.fastble.scan;

import java.util.UUID;

public class BleScanRuleConfig {

    public static final long DEFAULT_SCAN_TIME = 10000;

    private UUID[] serviceUuids;
    private String[] deviceNames;
    private boolean fuzzy;
    private String deviceMac;
    private boolean autoConnect;
    private long scanTimeOut = DEFAULT_SCAN_TIME;

    public UUID[] getServiceUuids() {
        return serviceUuids;
    }

    public String[] getDeviceNames() {
        return deviceNames;
    }

    public boolean isFuzzy() {
        return fuzzy;
    }

    public String getDeviceMac() {
        return deviceMac;
    }

    public boolean isAutoConnect() {
        return autoConnect;
    }

    public long getScanTimeOut() {
        return scanTimeOut;
    }

    public static class Builder {

        private final BleScanRuleConfig config = new BleScanRuleConfig();

        public Builder setServiceUuids(UUID[] uuids) {
            config.serviceUuids = uuids;
            return this;
        }

        public Builder setDeviceName(boolean fuzzy, String... names) {
            config.fuzzy = fuzzy;
            config.deviceNames = names;
            return this;
        }

        public Builder setDeviceMac(String mac) {
            config.deviceMac = mac;
            return this;
        }

        public Builder setAutoConnect(boolean autoConnect) {
            config.autoConnect = autoConnect;
            return this;
        }

        public Builder setScanTimeOut(long timeOut) {
            config.scanTimeOut = timeOut;
            return this;
        }

        public BleScanRuleConfig build() {
            BleScanRuleConfig c = new BleScanRuleConfig();
            c.serviceUuids = config.serviceUuids;
            c.deviceNames = config.deviceNames;
            c.fuzzy = config.fuzzy;
            c.deviceMac = config.deviceMac;
            c.autoConnect = config.autoConnect;
            c.scanTimeOut = config.scanTimeOut;
            return c;
        }
    }
}
