// Stand-in for the BLE radio and the devices' GATT: one advertising BLE peripheral held in memory.
// Its advertising data (name, RSSI, service UUIDs, manufacturer data) is built into scanRecord();
// its characteristics take writes (onWrite, one call per piece as it arrives on the air) and send
// notifications to the subscribed central (notifyCentral). A device model extends this class and
// answers what the app writes; StandInRadio carries the central's side.
package standin.ble;

import java.io.ByteArrayOutputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.function.Consumer;

public abstract class Peripheral {

    /** ATT default MTU, in force until the central negotiates another one. */
    public static final int DEFAULT_MTU = 23;

    public String name;
    public String mac;
    /**
     * One fixed value is reported on every scan here, while a real radio's RSSI changes from one
     * advertisement to the next.
     */
    public int rssi = -60;
    public List<UUID> advertisedServices = new ArrayList<>();
    /** Company id -> data (the bytes after the company id). */
    public Map<Integer, byte[]> manufacturerData = new LinkedHashMap<>();
    public int maxMtu = 517;

    private final Map<UUID, Set<UUID>> characteristics = new LinkedHashMap<>();
    private final Map<String, Consumer<byte[]>> subscriptions = new HashMap<>();
    private boolean connected;
    private int mtu = DEFAULT_MTU;

    public Peripheral(String name, String mac) {
        this.name = name;
        this.mac = mac;
    }

    public String getName() {
        return name;
    }

    public String getMac() {
        return mac;
    }

    public int getRssi() {
        return rssi;
    }

    public List<UUID> getAdvertisedServices() {
        return advertisedServices;
    }

    public Map<Integer, byte[]> getManufacturerData() {
        return manufacturerData;
    }

    public int getMaxMtu() {
        return maxMtu;
    }

    /** Adds a characteristic that takes writes and sends notifications. */
    protected void addCharacteristic(UUID service, UUID characteristic) {
        synchronized (this) {
            Set<UUID> set = characteristics.get(service);
            if (set == null) {
                set = new HashSet<>();
                characteristics.put(service, set);
            }
            set.add(characteristic);
        }
    }

    public synchronized boolean hasCharacteristic(UUID service, UUID characteristic) {
        Set<UUID> set = characteristics.get(service);
        return set != null && set.contains(characteristic);
    }

    /**
     * The advertising bytes: flags, complete list of 128-bit service UUIDs, one manufacturer-specific
     * data entry (AD type 0xFF: company id little-endian, then the data) per company, complete local name.
     */
    public byte[] scanRecord() {
        // No 31-byte cap is applied, so flags, UUIDs, manufacturer data and name all go into one
        // record. Legacy BLE advertising must fit in 31 bytes, with anything more moved to a scan
        // response.
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write(2);
        out.write(0x01);
        out.write(0x06);
        if (!advertisedServices.isEmpty()) {
            out.write(1 + 16 * advertisedServices.size());
            out.write(0x07);
            for (UUID uuid : advertisedServices) {
                ByteBuffer b = ByteBuffer.allocate(16).order(ByteOrder.LITTLE_ENDIAN);
                b.putLong(uuid.getLeastSignificantBits());
                b.putLong(uuid.getMostSignificantBits());
                out.write(b.array(), 0, 16);
            }
        }
        for (Map.Entry<Integer, byte[]> e : manufacturerData.entrySet()) {
            byte[] data = e.getValue() == null ? new byte[0] : e.getValue();
            out.write(3 + data.length);
            out.write(0xFF);
            out.write(e.getKey() & 0xFF);
            out.write((e.getKey() >> 8) & 0xFF);
            out.write(data, 0, data.length);
        }
        if (name != null) {
            byte[] n = name.getBytes(StandardCharsets.UTF_8);
            out.write(1 + n.length);
            out.write(0x09);
            out.write(n, 0, n.length);
        }
        return out.toByteArray();
    }

    public synchronized boolean isConnected() {
        return connected;
    }

    /** The negotiated MTU (23 until the central sets one). */
    public final synchronized int mtu() {
        return mtu;
    }

    /** Called on the main looper after a central connected. */
    protected void onConnected() {
    }

    /** Called on the main looper after the central disconnected. */
    protected void onDisconnected() {
    }

    /** One write as it arrives on the air (each split piece separately), on the main looper. */
    protected abstract void onWrite(UUID service, UUID characteristic, byte[] value);

    /** Sends a notification to the subscribed central (nothing when no central is subscribed). */
    protected final void notifyCentral(UUID service, UUID characteristic, byte[] value) {
        final Consumer<byte[]> listener;
        synchronized (this) {
            listener = connected ? subscriptions.get(key(service, characteristic)) : null;
        }
        if (listener == null) {
            return;
        }
        // The value is delivered whole whatever the negotiated MTU. Over ATT a notification
        // carries at most MTU - 3 bytes.
        final byte[] copy = value.clone();
        StandInRadio.post(() -> {
            boolean still;
            synchronized (Peripheral.this) {
                still = subscriptions.get(key(service, characteristic)) == listener;
            }
            if (still) {
                listener.accept(copy);
            }
        });
    }

    // ---- the radio's side (StandInRadio) ----

    synchronized void setConnected(boolean value) {
        connected = value;
        mtu = DEFAULT_MTU;
        if (!value) {
            subscriptions.clear();
        }
    }

    synchronized void setMtu(int value) {
        mtu = value;
    }

    synchronized void subscribe(UUID service, UUID characteristic, Consumer<byte[]> listener) {
        subscriptions.put(key(service, characteristic), listener);
    }

    synchronized void unsubscribe(UUID service, UUID characteristic) {
        subscriptions.remove(key(service, characteristic));
    }

    void deliverWrite(UUID service, UUID characteristic, byte[] value) {
        onWrite(service, characteristic, value);
    }

    void deliverConnected() {
        onConnected();
    }

    void deliverDisconnected() {
        onDisconnected();
    }

    private static String key(UUID service, UUID characteristic) {
        return service.toString().toLowerCase() + "/" + characteristic.toString().toLowerCase();
    }
}
