// Stand-in for the app's repackaged FastBle-style BLE library (utils.fastble, not in the first commit):
// the central's BLE manager, doing the library's work against the stand-in radio (standin.ble):
// scans apply the scan rule (service UUIDs, names exact or contained, MAC) to the devices on the air
// and end after the rule's time (scanAndConnect: at the first match, then connects); connections,
// notify subscriptions, MTU, and writes split into MTU-3 byte pieces (20 at the default MTU).
// Bluetooth support and on/off come from Android's BluetoothAdapter. Every callback arrives on the
// main looper; failures come through the callbacks (BleException code 100 = timeout).
package com.dallatro.easysetnew.utils.fastble;

import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothManager;
import android.content.Context;

import com.dallatro.easysetnew.utils.fastble.callback.BleGattCallback;
import com.dallatro.easysetnew.utils.fastble.callback.BleMtuChangedCallback;
import com.dallatro.easysetnew.utils.fastble.callback.BleNotifyCallback;
import com.dallatro.easysetnew.utils.fastble.callback.BleScanAndConnectCallback;
import com.dallatro.easysetnew.utils.fastble.callback.BleScanCallback;
import com.dallatro.easysetnew.utils.fastble.callback.BleWriteCallback;
import com.dallatro.easysetnew.utils.fastble.data.BleDevice;
import com.dallatro.easysetnew.utils.fastble.data.BleScanState;
import com.dallatro.easysetnew.utils.fastble.exception.BleException;
import com.dallatro.easysetnew.utils.fastble.scan.BleScanRuleConfig;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import standin.ble.Peripheral;
import standin.ble.StandInRadio;

public class BleManager {

    private static final int DEFAULT_MTU = 23;

    private static final BleManager INSTANCE = new BleManager();

    private Application context;
    private BleScanRuleConfig scanRule = new BleScanRuleConfig.Builder().build();
    private int reConnectCount;
    /** Time allowed for one GATT operation; the stand-in radio answers every operation at once. */
    private int operateTimeout = 5000;
    private long connectOverTime = 10000;

    private ScanSession scan;
    private final Map<String, Connection> connections = new LinkedHashMap<>();

    public static BleManager getInstance() {
        return INSTANCE;
    }

    public void init(Application app) {
        context = app;
    }

    public void initScanRule(BleScanRuleConfig config) {
        scanRule = config;
    }

    public void setReConnectCount(int count) {
        reConnectCount = Math.max(0, count);
    }

    public void setOperateTimeout(int timeout) {
        operateTimeout = timeout;
    }

    public void setConnectOverTime(long time) {
        connectOverTime = time;
    }

    private BluetoothAdapter adapter() {
        if (context != null) {
            BluetoothManager manager = (BluetoothManager) context.getSystemService(Context.BLUETOOTH_SERVICE);
            if (manager != null) {
                return manager.getAdapter();
            }
        }
        return BluetoothAdapter.getDefaultAdapter();
    }

    /**
     * This stub counts BLE as supported whenever a Bluetooth adapter exists, while FastBle also
     * asks the package manager for the Bluetooth LE feature.
     */
    public boolean isSupportBle() {
        return adapter() != null;
    }

    public boolean isBlueEnable() {
        BluetoothAdapter adapter = adapter();
        return adapter != null && adapter.isEnabled();
    }

    // ---- scan ----

    private static final class ScanSession {
        final BleScanRuleConfig rule;
        final BleScanCallback scanCallback;
        final BleScanAndConnectCallback connectCallback;
        final List<BleDevice> found = new ArrayList<>();
        Runnable timeout;

        ScanSession(BleScanRuleConfig rule, BleScanCallback scanCallback, BleScanAndConnectCallback connectCallback) {
            this.rule = rule;
            this.scanCallback = scanCallback;
            this.connectCallback = connectCallback;
        }
    }

    public void scan(BleScanCallback callback) {
        startScan(new ScanSession(scanRule, callback, null));
    }

    public void scanAndConnect(BleScanAndConnectCallback callback) {
        startScan(new ScanSession(scanRule, null, callback));
    }

    private synchronized void startScan(ScanSession session) {
        if (!isBlueEnable() || scan != null) {
            StandInRadio.post(() -> scanStarted(session, false));
            return;
        }
        scan = session;
        // A scan time of zero or less falls back to 10 s in this stub; FastBle sets no end for
        // such a scan, so there it runs until cancelScan.
        long time = session.rule.getScanTimeOut() > 0 ? session.rule.getScanTimeOut() : BleScanRuleConfig.DEFAULT_SCAN_TIME;
        session.timeout = () -> finishScan(session);
        StandInRadio.post(() -> {
            scanStarted(session, true);
            for (Peripheral p : StandInRadio.peripherals()) {
                if (!isScanning(session)) {
                    return;
                }
                if (!matches(session.rule, p)) {
                    continue;
                }
                BleDevice device = new BleDevice(p.mac, p.name, p.rssi, p.scanRecord());
                session.found.add(device);
                if (session.scanCallback != null) {
                    session.scanCallback.onScanning(device);
                } else {
                    session.connectCallback.onScanning(device);
                    finishScan(session);
                }
            }
        });
        StandInRadio.postDelayed(session.timeout, time);
    }

    private static void scanStarted(ScanSession session, boolean success) {
        if (session.scanCallback != null) {
            session.scanCallback.onScanStarted(success);
        } else {
            session.connectCallback.onScanStarted(success);
        }
    }

    private synchronized boolean isScanning(ScanSession session) {
        return scan == session;
    }

    private static boolean matches(BleScanRuleConfig rule, Peripheral p) {
        String mac = rule.getDeviceMac();
        if (mac != null && !mac.isEmpty() && !mac.equalsIgnoreCase(p.mac)) {
            return false;
        }
        String[] names = rule.getDeviceNames();
        if (names != null && names.length > 0) {
            boolean nameOk = false;
            for (String n : names) {
                if (p.name != null && n != null && (rule.isFuzzy() ? p.name.contains(n) : p.name.equals(n))) {
                    nameOk = true;
                    break;
                }
            }
            if (!nameOk) {
                return false;
            }
        }
        UUID[] uuids = rule.getServiceUuids();
        return uuids == null || p.advertisedServices.containsAll(Arrays.asList(uuids));
    }

    /** Ends the scan (its results so far are reported as at the end). */
    private void finishScan(ScanSession session) {
        synchronized (this) {
            if (scan != session) {
                return;
            }
            scan = null;
        }
        StandInRadio.cancel(session.timeout);
        StandInRadio.post(() -> {
            if (session.scanCallback != null) {
                session.scanCallback.onScanFinished(new ArrayList<>(session.found));
            } else {
                BleDevice device = session.found.isEmpty() ? null : session.found.get(0);
                session.connectCallback.onScanFinished(device);
                if (device != null) {
                    connect(device, session.connectCallback);
                }
            }
        });
    }

    public void cancelScan() {
        ScanSession session;
        synchronized (this) {
            session = scan;
        }
        if (session != null) {
            finishScan(session);
        }
    }

    public synchronized BleScanState getScanSate() {
        return scan != null ? BleScanState.STATE_SCANNING : BleScanState.STATE_IDLE;
    }

    // ---- connections ----

    private static final class Connection {
        final BleDevice device;
        final BleGattCallback callback;
        final BluetoothGatt gatt;
        int mtu = DEFAULT_MTU;

        Connection(BleDevice device, BleGattCallback callback, BluetoothGatt gatt) {
            this.device = device;
            this.callback = callback;
            this.gatt = gatt;
        }
    }

    private static String key(String mac) {
        return mac == null ? "" : mac.toUpperCase();
    }

    public void connect(String mac, BleGattCallback callback) {
        connect(new BleDevice(mac, null, 0, null), callback);
    }

    public void connect(BleDevice bleDevice, BleGattCallback callback) {
        if (!isBlueEnable()) {
            StandInRadio.post(() -> callback.onConnectFail(bleDevice,
                    new BleException(BleException.ERROR_CODE_OTHER, "Bluetooth not enable!")));
            return;
        }
        if (bleDevice == null || bleDevice.getMac() == null) {
            StandInRadio.post(() -> callback.onConnectFail(bleDevice,
                    new BleException(BleException.ERROR_CODE_OTHER, "Not Found Device Exception Occurred!")));
            return;
        }
        StandInRadio.post(callback::onStartConnect);
        attemptConnect(bleDevice, callback, reConnectCount, scanRule.isAutoConnect());
    }

    private void attemptConnect(BleDevice device, BleGattCallback callback, int retriesLeft, boolean autoConnect) {
        String mac = device.getMac();
        if (StandInRadio.connect(mac, () -> linkLost(mac))) {
            Connection c;
            synchronized (this) {
                // Connecting again to a connected device keeps its link (handle and MTU).
                Connection old = connections.get(key(mac));
                c = new Connection(device, callback, old != null ? old.gatt : openGatt(mac, autoConnect));
                c.mtu = old != null ? old.mtu : DEFAULT_MTU;
                connections.put(key(mac), c);
            }
            StandInRadio.post(() -> callback.onConnectSuccess(device, c.gatt, BluetoothGatt.GATT_SUCCESS));
        } else {
            // Nobody answers: the attempt ends after the connect time, then the next one starts.
            StandInRadio.postDelayed(() -> {
                if (retriesLeft > 0) {
                    attemptConnect(device, callback, retriesLeft - 1, autoConnect);
                } else {
                    callback.onConnectFail(device,
                            new BleException(BleException.ERROR_CODE_TIMEOUT, "Timeout Exception Occurred!"));
                }
            }, connectOverTime);
        }
    }

    /** Android's handle for the link (callers receive it in onConnectSuccess/onDisConnected). */
    private BluetoothGatt openGatt(String mac, boolean autoConnect) {
        BluetoothAdapter adapter = adapter();
        if (adapter == null || !BluetoothAdapter.checkBluetoothAddress(mac.toUpperCase())) {
            return null;
        }
        BluetoothDevice device = adapter.getRemoteDevice(mac.toUpperCase());
        return device.connectGatt(context, autoConnect, new BluetoothGattCallback() {
        });
    }

    private void linkLost(String mac) {
        Connection c;
        synchronized (this) {
            c = connections.remove(key(mac));
        }
        if (c != null) {
            closeGatt(c);
            c.callback.onDisConnected(false, c.device, c.gatt, 8);
        }
    }

    private static void closeGatt(Connection c) {
        if (c.gatt != null) {
            c.gatt.close();
        }
    }

    private synchronized Connection connection(BleDevice device) {
        if (device == null) {
            return null;
        }
        Connection c = connections.get(key(device.getMac()));
        return c != null && StandInRadio.isConnected(device.getMac()) ? c : null;
    }

    public boolean isConnected(BleDevice device) {
        return connection(device) != null;
    }

    public boolean isConnected(String mac) {
        return mac != null && connection(new BleDevice(mac, null, 0, null)) != null;
    }

    public synchronized List<BleDevice> getAllConnectedDevice() {
        List<BleDevice> list = new ArrayList<>();
        for (Connection c : connections.values()) {
            if (StandInRadio.isConnected(c.device.getMac())) {
                list.add(c.device);
            }
        }
        return list;
    }

    /**
     * This stub ignores the priority and requests nothing, returning only whether the device is
     * connected; FastBle passes the priority to the link's BluetoothGatt.
     */
    public boolean requestConnectionPriority(BleDevice device, int priority) {
        return isConnected(device);
    }

    public void disconnect(BleDevice device) {
        if (device == null) {
            return;
        }
        Connection c;
        synchronized (this) {
            c = connections.remove(key(device.getMac()));
        }
        if (c != null) {
            StandInRadio.disconnect(c.device.getMac());
            closeGatt(c);
            StandInRadio.post(() -> c.callback.onDisConnected(true, c.device, c.gatt, BluetoothGatt.GATT_SUCCESS));
        }
    }

    public void disconnectAllDevice() {
        List<Connection> all;
        synchronized (this) {
            all = new ArrayList<>(connections.values());
        }
        for (Connection c : all) {
            disconnect(c.device);
        }
    }

    /** Drops the scan and every connection without reporting them. */
    public void destroy() {
        List<Connection> all;
        ScanSession session;
        synchronized (this) {
            all = new ArrayList<>(connections.values());
            connections.clear();
            session = scan;
            scan = null;
        }
        if (session != null) {
            StandInRadio.cancel(session.timeout);
        }
        for (Connection c : all) {
            StandInRadio.disconnect(c.device.getMac());
            closeGatt(c);
        }
    }

    // ---- GATT operations ----

    private static BleException notConnected() {
        return new BleException(BleException.ERROR_CODE_NOT_CONNECTED, "This device is not connected!");
    }

    /**
     * This stub has no range check on the requested MTU, while FastBle fails the request at once
     * for values above 512 or below 23.
     */
    public void setMtu(BleDevice device, int mtu, BleMtuChangedCallback callback) {
        Connection c = connection(device);
        int got = c == null ? -1 : StandInRadio.requestMtu(device.getMac(), mtu);
        if (got <= 0) {
            StandInRadio.post(() -> callback.onSetMTUFailure(notConnected()));
            return;
        }
        c.mtu = got;
        StandInRadio.post(() -> callback.onMtuChanged(got));
    }

    public void notify(BleDevice device, String serviceUuid, String notifyUuid, BleNotifyCallback callback) {
        if (connection(device) == null) {
            StandInRadio.post(() -> callback.onNotifyFailure(notConnected()));
            return;
        }
        boolean ok = StandInRadio.subscribe(device.getMac(), UUID.fromString(serviceUuid), UUID.fromString(notifyUuid),
                callback::onCharacteristicChanged);
        if (ok) {
            StandInRadio.post(callback::onNotifySuccess);
        } else {
            StandInRadio.post(() -> callback.onNotifyFailure(
                    new BleException(BleException.ERROR_CODE_OTHER, "this characteristic not support notify!")));
        }
    }

    public void stopNotify(BleDevice device, String serviceUuid, String notifyUuid) {
        if (device != null) {
            StandInRadio.unsubscribe(device.getMac(), UUID.fromString(serviceUuid), UUID.fromString(notifyUuid));
        }
    }

    public void write(BleDevice device, String serviceUuid, String writeUuid, byte[] data, boolean split,
                      BleWriteCallback callback) {
        write(device, serviceUuid, writeUuid, data, BluetoothGattCharacteristic.WRITE_TYPE_DEFAULT, split, callback);
    }

    /** writeType: Android's write type (1 without response, 2 with); both reach the device alike here. */
    public void write(BleDevice device, String serviceUuid, String writeUuid, byte[] data, int writeType, boolean split,
                      BleWriteCallback callback) {
        if (data == null) {
            StandInRadio.post(() -> callback.onWriteFailure(new BleException(BleException.ERROR_CODE_OTHER, "data is Null!")));
            return;
        }
        Connection c = connection(device);
        if (c == null) {
            StandInRadio.post(() -> callback.onWriteFailure(notConnected()));
            return;
        }
        // This stub sizes split pieces from the negotiated MTU (for example, MTU 185 gives 182
        // bytes). FastBle splits by its set split size, which is 20 unless changed, whatever the
        // MTU.
        int size = split ? Math.max(1, c.mtu - 3) : Math.max(1, data.length);
        List<byte[]> pieces = new ArrayList<>();
        for (int i = 0; i < data.length; i += size) {
            pieces.add(Arrays.copyOfRange(data, i, Math.min(data.length, i + size)));
        }
        if (pieces.isEmpty()) {
            pieces.add(new byte[0]);
        }
        writePiece(device.getMac(), UUID.fromString(serviceUuid), UUID.fromString(writeUuid), pieces, 0, callback);
    }

    /** Writes one piece; the next goes out after the previous one's success. */
    private void writePiece(String mac, UUID service, UUID characteristic, List<byte[]> pieces, int index,
                            BleWriteCallback callback) {
        byte[] piece = pieces.get(index);
        if (!StandInRadio.write(mac, service, characteristic, piece)) {
            BleException e = StandInRadio.isConnected(mac)
                    ? new BleException(BleException.ERROR_CODE_OTHER, "this characteristic not support write!")
                    : notConnected();
            StandInRadio.post(() -> callback.onWriteFailure(e));
            return;
        }
        StandInRadio.post(() -> {
            callback.onWriteSuccess(index + 1, pieces.size(), piece);
            if (index + 1 < pieces.size()) {
                writePiece(mac, service, characteristic, pieces, index + 1, callback);
            }
        });
    }

}
