// Stand-in for the BLE radio and the devices' GATT: the air between the phone (central) and the
// registered stand-in peripherals. A test or a try registers Peripheral objects; the two BLE library
// replacements (utils.fastble, com.bhm.ble) scan, connect, subscribe, write and set the MTU through
// the static central-side operations here. Everything that reaches the device (onConnected,
// onDisconnected, onWrite) or the phone (notifications) is posted to the Android main looper, as
// Android's own Bluetooth callbacks arrive; Robolectric tests run them with shadowOf(getMainLooper()).idle().
package standin.ble;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.function.Consumer;

public final class StandInRadio {

    private static final Map<String, Peripheral> PERIPHERALS = new LinkedHashMap<>();
    private static final Map<String, Runnable> LINK_LOST = new LinkedHashMap<>();

    private StandInRadio() {
    }

    // ---- the air: which devices are there ----

    public static synchronized void register(Peripheral peripheral) {
        PERIPHERALS.put(norm(peripheral.mac), peripheral);
    }

    /** Takes the device off the air; a connected central loses the link (its onLinkLost runs). */
    public static void unregister(String mac) {
        Peripheral p;
        synchronized (StandInRadio.class) {
            p = PERIPHERALS.remove(norm(mac));
        }
        if (p != null) {
            dropLink(p);
        }
    }

    /** Takes every device off the air, without telling anyone (between tests). */
    public static synchronized void clear() {
        for (Peripheral p : PERIPHERALS.values()) {
            p.setConnected(false);
        }
        PERIPHERALS.clear();
        LINK_LOST.clear();
    }

    /** The registered peripherals in registration order (all of them advertise). */
    public static synchronized List<Peripheral> peripherals() {
        return new ArrayList<>(PERIPHERALS.values());
    }

    /** The peripheral with this MAC (any case), or null. */
    public static synchronized Peripheral find(String mac) {
        return mac == null ? null : PERIPHERALS.get(norm(mac));
    }

    // ---- the central's side ----

    /** Connects to the device; false when no device with this MAC is registered. */
    public static boolean connect(String mac) {
        return connect(mac, null);
    }

    /**
     * Connects to the device; onLinkLost (may be null) runs on the main looper if the device
     * later leaves the air (unregister) while connected. False when no such device is registered.
     */
    public static boolean connect(String mac, Runnable onLinkLost) {
        Peripheral p = find(mac);
        if (p == null) {
            return false;
        }
        synchronized (StandInRadio.class) {
            if (onLinkLost != null) {
                LINK_LOST.put(norm(mac), onLinkLost);
            } else {
                LINK_LOST.remove(norm(mac));
            }
        }
        if (!p.isConnected()) {
            // The link counts as up as soon as this returns, before anything runs on the looper.
            // Android's connectGatt reports the connection later, in onConnectionStateChange.
            p.setConnected(true);
            post(p::deliverConnected);
        }
        return true;
    }

    /** The central ends the connection. */
    public static void disconnect(String mac) {
        synchronized (StandInRadio.class) {
            LINK_LOST.remove(norm(mac));
        }
        Peripheral p = find(mac);
        if (p != null && p.isConnected()) {
            p.setConnected(false);
            post(p::deliverDisconnected);
        }
    }

    private static void dropLink(Peripheral p) {
        Runnable lost;
        synchronized (StandInRadio.class) {
            lost = LINK_LOST.remove(norm(p.mac));
        }
        if (p.isConnected()) {
            p.setConnected(false);
            post(p::deliverDisconnected);
            if (lost != null) {
                post(lost);
            }
        }
    }

    public static boolean isConnected(String mac) {
        Peripheral p = find(mac);
        return p != null && p.isConnected();
    }

    /**
     * Subscribes the listener to the characteristic's notifications (called on the main looper);
     * false when the device is not connected or has no such characteristic.
     */
    public static boolean subscribe(String mac, UUID service, UUID characteristic, Consumer<byte[]> listener) {
        Peripheral p = find(mac);
        if (p == null || !p.isConnected() || !p.hasCharacteristic(service, characteristic)) {
            return false;
        }
        // The subscription takes effect at once. On Android, enabling notifications also needs a
        // write to the characteristic's CCCD descriptor, confirmed later in onDescriptorWrite.
        p.subscribe(service, characteristic, listener);
        return true;
    }

    public static void unsubscribe(String mac, UUID service, UUID characteristic) {
        Peripheral p = find(mac);
        if (p != null) {
            p.unsubscribe(service, characteristic);
        }
    }

    /**
     * Sends one write (one piece on the air) to the device's onWrite; false when the device is not
     * connected or has no such characteristic.
     */
    public static boolean write(String mac, UUID service, UUID characteristic, byte[] value) {
        Peripheral p = find(mac);
        if (p == null || !p.isConnected() || !p.hasCharacteristic(service, characteristic)) {
            return false;
        }
        final byte[] copy = value.clone();
        post(() -> {
            if (p.isConnected()) {
                p.deliverWrite(service, characteristic, copy);
            }
        });
        return true;
    }

    /**
     * Negotiates the MTU: min(requested, the device's maxMtu), at least 23; -1 when the device is
     * not connected.
     */
    public static int requestMtu(String mac, int requested) {
        Peripheral p = find(mac);
        if (p == null || !p.isConnected()) {
            return -1;
        }
        int mtu = Math.max(Peripheral.DEFAULT_MTU, Math.min(requested, p.maxMtu));
        // The MTU is set and returned at once. Android's BluetoothGatt.requestMtu only starts the
        // exchange and gives the result later, in onMtuChanged.
        p.setMtu(mtu);
        return mtu;
    }

    // ---- delivery on the main looper ----

    private static Handler handler;

    private static synchronized Handler main() {
        if (handler == null || handler.getLooper() != Looper.getMainLooper()) {
            handler = new Handler(Looper.getMainLooper());
        }
        return handler;
    }

    public static void post(Runnable r) {
        main().post(r);
    }

    public static void postDelayed(Runnable r, long delayMillis) {
        main().postDelayed(r, delayMillis);
    }

    /** Takes back a posted runnable that has not run yet (e.g. a scan timeout ended early). */
    public static void cancel(Runnable r) {
        main().removeCallbacks(r);
    }

    private static String norm(String mac) {
        return mac == null ? "" : mac.toUpperCase();
    }
}
