// Stand-in for the BleCore BLE library (com.bhm.ble, not served here):
// the manager's settings: scan and connect times, the one address to scan for, connection limit,
// retries, whether the scan stops once connecting starts, whether scanning needs location on.
// mtu stays null: the app sets none (its writes then assume 200).
package com.bhm.ble.attribute

class BleOptions private constructor(
    val scanMillisTimeOut: Long,
    val connectMillisTimeOut: Long,
    val scanDeviceAddress: String?,
    val maxConnectNum: Int,
    val connectRetryCount: Int,
    val connectRetryInterval: Long,
    val stopScanWhenStartConnect: Boolean,
    val needCheckGps: Boolean,
) {

    val mtu: Int? = null

    class Builder {
        private var scanMillisTimeOut = 10000L
        private var connectMillisTimeOut = 10000L
        private var scanDeviceAddress: String? = null
        private var maxConnectNum = 7
        private var connectRetryCount = 0
        private var connectRetryInterval = 1000L
        private var stopScanWhenStartConnect = true
        private var needCheckGps = false

        fun setScanMillisTimeOut(value: Long) = apply { scanMillisTimeOut = value }

        fun setConnectMillisTimeOut(value: Long) = apply { connectMillisTimeOut = value }

        fun setScanDeviceAddress(value: String) = apply { scanDeviceAddress = value }

        fun setMaxConnectNum(value: Int) = apply { maxConnectNum = value }

        fun setConnectRetryCountAndInterval(count: Int, interval: Long) = apply {
            connectRetryCount = count
            connectRetryInterval = interval
        }

        fun setStopScanWhenStartConnect(value: Boolean) = apply { stopScanWhenStartConnect = value }

        fun setNeedCheckGps(value: Boolean) = apply { needCheckGps = value }

        fun build() = BleOptions(
            scanMillisTimeOut, connectMillisTimeOut, scanDeviceAddress, maxConnectNum,
            connectRetryCount, connectRetryInterval, stopScanWhenStartConnect, needCheckGps,
        )
    }
}
