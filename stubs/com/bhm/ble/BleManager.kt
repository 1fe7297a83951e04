// Stand-in for the BleCore BLE library (com.bhm.ble, not served here): the central's BLE manager,
// doing the library's work against the stand-in radio (standin.ble): a scan looks for the options'
// device address among the devices on the air (all devices when none is set), connects to the first
// one found (stopping the scan there when the options say so) and ends after the scan time;
// connections time out and retry as the options say; notify subscriptions, MTU requests and packet
// writes go through the radio. Bluetooth support and on/off come from Android's BluetoothAdapter,
// location on/off (needCheckGps) from LocationManager. Every callback arrives on the main looper;
// failures come through the callbacks.
package com.bhm.ble

import android.app.Application
import android.bluetooth.BluetoothAdapter
import android.bluetooth.BluetoothGatt
import android.bluetooth.BluetoothGattCallback
import android.bluetooth.BluetoothManager
import android.content.Context
import android.location.LocationManager
import android.util.SparseArray
import com.bhm.ble.attribute.BleOptions
import com.bhm.ble.callback.BleConnectCallback
import com.bhm.ble.callback.BleMtuChangedCallback
import com.bhm.ble.callback.BleNotifyCallback
import com.bhm.ble.callback.BleScanCallback
import com.bhm.ble.callback.BleWriteCallback
import com.bhm.ble.data.BleConnectFailType
import com.bhm.ble.data.BleDescriptorGetType
import com.bhm.ble.data.BleScanFailType
import com.bhm.ble.device.BleDevice
import standin.ble.StandInRadio
import java.util.UUID

class BleManager private constructor() {

    companion object {
        private val instance = BleManager()

        fun get(): BleManager = instance
    }

    private class Connection(val device: BleDevice, val callback: BleConnectCallback, val gatt: BluetoothGatt?)

    private var application: Application? = null
    var options: BleOptions? = null
        private set

    private var scanning = false
    private val connecting = mutableSetOf<String>()
    private val connections = linkedMapOf<String, Connection>()

    fun init(context: Application, option: BleOptions) {
        application = context
        options = option
    }

    private fun opts(): BleOptions = options ?: BleOptions.Builder().build()

    private fun adapter(): BluetoothAdapter? {
        val manager = application?.getSystemService(Context.BLUETOOTH_SERVICE) as BluetoothManager?
        return manager?.adapter ?: BluetoothAdapter.getDefaultAdapter()
    }

    private fun key(address: String?) = address?.uppercase() ?: ""

    private fun isLocationOn(): Boolean {
        val manager = application?.getSystemService(Context.LOCATION_SERVICE) as LocationManager? ?: return false
        return manager.isProviderEnabled(LocationManager.GPS_PROVIDER) ||
            manager.isProviderEnabled(LocationManager.NETWORK_PROVIDER)
    }

    // ---- scan and connect ----

    /**
     * Scans for the options' device address and connects to the first device found.
     * isForceConnect false: a device already connected is reported as connected without a new scan.
     */
    fun startScanAndConnect(
        isForceConnect: Boolean = false,
        bleScanCallback: BleScanCallback.() -> Unit,
        bleConnectCallback: BleConnectCallback.() -> Unit,
    ) {
        val scan = BleScanCallback().apply(bleScanCallback)
        val connect = BleConnectCallback().apply(bleConnectCallback)
        val opts = opts()
        val address = opts.scanDeviceAddress
        connections[key(address)]?.takeIf { !isForceConnect && address != null && StandInRadio.isConnected(address) }?.let {
            StandInRadio.post { connect.connectSuccess?.invoke(it.device, it.gatt) }
            return
        }
        val adapter = adapter()
        val fail = when {
            adapter == null -> BleScanFailType.UnSupportBle
            !adapter.isEnabled -> BleScanFailType.BleDisable
            opts.needCheckGps && !isLocationOn() -> BleScanFailType.GPSDisable
            scanning -> BleScanFailType.AlReadyScanning
            else -> null
        }
        if (fail != null) {
            StandInRadio.post { scan.scanFail?.invoke(fail) }
            return
        }
        scanning = true
        val found = mutableListOf<BleDevice>()
        val finish = Runnable {
            if (scanning) {
                scanning = false
                scan.scanComplete?.invoke(found.toList(), found.toList())
                if (found.isEmpty()) {
                    connect.connectFail?.invoke(BleDevice(null, address), BleConnectFailType.ScanNullableBluetoothDevice)
                }
            }
        }
        StandInRadio.post {
            scan.scanStart?.invoke()
            for (p in StandInRadio.peripherals()) {
                if (!scanning) break
                if (address != null && !address.equals(p.mac, ignoreCase = true)) continue
                val device = BleDevice(p.name, p.mac)
                found.add(device)
                scan.leScan?.invoke(device, found.size)
                scan.leScanDuplicateRemoval?.invoke(device, found.size)
                if (found.size == 1) {
                    if (opts.stopScanWhenStartConnect) {
                        StandInRadio.cancel(finish)
                        finish.run()
                    }
                    connect(device, connect, opts.connectRetryCount)
                }
            }
        }
        StandInRadio.postDelayed(finish, opts.scanMillisTimeOut)
    }

    private fun connect(device: BleDevice, callback: BleConnectCallback, retriesLeft: Int) {
        val opts = opts()
        val address = device.deviceAddress
        val adapter = adapter()
        val fail = when {
            adapter == null -> BleConnectFailType.UnSupportBle
            !adapter.isEnabled -> BleConnectFailType.BleDisable
            address == null -> BleConnectFailType.NullableBluetoothDevice
            key(address) in connecting -> BleConnectFailType.AlreadyConnecting
            connections.size >= opts.maxConnectNum && key(address) !in connections ->
                BleConnectFailType.ConnectException(IllegalStateException("more than ${opts.maxConnectNum} connections"))
            else -> null
        }
        if (fail != null) {
            StandInRadio.post { callback.connectFail?.invoke(device, fail) }
            return
        }
        address!!
        connecting.add(key(address))
        StandInRadio.post { callback.connectStart?.invoke(device) }
        if (StandInRadio.connect(address) { linkLost(address) }) {
            connecting.remove(key(address))
            val c = Connection(device, callback, connections[key(address)]?.gatt ?: openGatt(adapter!!, address))
            connections[key(address)] = c
            StandInRadio.post { callback.connectSuccess?.invoke(device, c.gatt) }
        } else {
            // Nobody answers: the attempt ends after the connect time; retries follow after the interval.
            StandInRadio.postDelayed({
                connecting.remove(key(address))
                if (retriesLeft > 0) {
                    StandInRadio.postDelayed({ connect(device, callback, retriesLeft - 1) }, opts.connectRetryInterval)
                } else {
                    callback.connectFail?.invoke(device, BleConnectFailType.ConnectTimeOut)
                }
            }, opts.connectMillisTimeOut)
        }
    }

    /** Android's handle for the link, handed to the callbacks. */
    private fun openGatt(adapter: BluetoothAdapter, address: String): BluetoothGatt? {
        if (!BluetoothAdapter.checkBluetoothAddress(address.uppercase())) return null
        return adapter.getRemoteDevice(address.uppercase()).connectGatt(application, false, object : BluetoothGattCallback() {})
    }

    private fun linkLost(address: String) {
        val c = connections.remove(key(address)) ?: return
        c.gatt?.close()
        c.callback.disConnected?.invoke(false, c.device, c.gatt, 8)
    }

    fun disConnectAll() {
        val all = connections.values.toList()
        connections.clear()
        for (c in all) {
            c.device.deviceAddress?.let { StandInRadio.disconnect(it) }
            c.gatt?.close()
            StandInRadio.post {
                c.callback.disConnecting?.invoke(true, c.device, c.gatt, BluetoothGatt.GATT_SUCCESS)
                c.callback.disConnected?.invoke(true, c.device, c.gatt, BluetoothGatt.GATT_SUCCESS)
            }
        }
    }

    private fun connected(device: BleDevice): Boolean {
        val address = device.deviceAddress ?: return false
        return key(address) in connections && StandInRadio.isConnected(address)
    }

    // ---- GATT operations ----

    fun notify(
        bleDevice: BleDevice,
        serviceUUID: String,
        notifyUUID: String,
        timeout: Long,
        bleDescriptorGetType: BleDescriptorGetType,
        bleNotifyCallback: BleNotifyCallback.() -> Unit,
    ) {
        val callback = BleNotifyCallback().apply(bleNotifyCallback)
        if (!connected(bleDevice)) {
            StandInRadio.post { callback.notifyFail?.invoke(bleDevice, notifyUUID, IllegalStateException("device not connected")) }
            return
        }
        val ok = StandInRadio.subscribe(bleDevice.deviceAddress, UUID.fromString(serviceUUID), UUID.fromString(notifyUUID)) { data ->
            callback.characteristicChanged?.invoke(bleDevice, notifyUUID, data)
        }
        if (ok) {
            StandInRadio.post { callback.notifySuccess?.invoke(bleDevice, notifyUUID) }
        } else {
            StandInRadio.post {
                callback.notifyFail?.invoke(bleDevice, notifyUUID, UnsupportedOperationException("no characteristic $notifyUUID to notify"))
            }
        }
    }

    fun setMtu(bleDevice: BleDevice, mtu: Int, bleMtuChangedCallback: BleMtuChangedCallback.() -> Unit) {
        val callback = BleMtuChangedCallback().apply(bleMtuChangedCallback)
        val got = if (connected(bleDevice)) StandInRadio.requestMtu(bleDevice.deviceAddress, mtu) else -1
        StandInRadio.post {
            if (got > 0) {
                callback.mtuChanged?.invoke(bleDevice, got)
            } else {
                callback.setMtuFail?.invoke(bleDevice, IllegalStateException("device not connected"))
            }
        }
    }

    /** Writes the packets in key order, each after the previous one went out. */
    fun writeData(
        bleDevice: BleDevice,
        serviceUUID: String,
        writeUUID: String,
        dataArray: SparseArray<ByteArray>,
        bleWriteCallback: BleWriteCallback.() -> Unit,
    ) {
        val callback = BleWriteCallback().apply(bleWriteCallback)
        val packets = (0 until dataArray.size()).map { dataArray.valueAt(it) }
        writePacket(bleDevice, UUID.fromString(serviceUUID), UUID.fromString(writeUUID), packets, 0, callback)
    }

    private fun writePacket(
        device: BleDevice,
        service: UUID,
        characteristic: UUID,
        packets: List<ByteArray>,
        index: Int,
        callback: BleWriteCallback,
    ) {
        if (index >= packets.size) {
            StandInRadio.post { callback.writeComplete?.invoke(device, true) }
            return
        }
        val packet = packets[index]
        if (!connected(device) || !StandInRadio.write(device.deviceAddress, service, characteristic, packet)) {
            val t = if (connected(device)) UnsupportedOperationException("no characteristic $characteristic to write")
            else IllegalStateException("device not connected")
            StandInRadio.post {
                callback.writeFail?.invoke(device, index + 1, packets.size, t)
                callback.writeComplete?.invoke(device, false)
            }
            return
        }
        StandInRadio.post {
            callback.writeSuccess?.invoke(device, index + 1, packets.size, packet)
            writePacket(device, service, characteristic, packets, index + 1, callback)
        }
    }
}
