// Stand-in for the app's repackaged FastBle-style BLE library (utils.fastble, not in the first commit):
// one scanned or connected device: MAC, name, RSSI and the advertising bytes, as plain fields
// (the app passes it in Intent extras and stores it with Gson inside DaliDevBean).
package com.dallatro.easysetnew.utils.fastble.data;

import android.os.Parcel;
import android.os.Parcelable;

public class BleDevice implements Parcelable {

    private String mac;
    private String name;
    private int rssi;
    private byte[] scanRecord;

    /**
     * In this stub the MAC and name are plain strings. FastBle's BleDevice wraps an Android
     * BluetoothDevice and reads both from that device.
     */
    public BleDevice(String mac, String name, int rssi, byte[] scanRecord) {
        this.mac = mac;
        this.name = name;
        this.rssi = rssi;
        this.scanRecord = scanRecord;
    }

    protected BleDevice(Parcel in) {
        mac = in.readString();
        name = in.readString();
        rssi = in.readInt();
        scanRecord = in.createByteArray();
    }

    public String getMac() {
        return mac;
    }

    public String getName() {
        return name;
    }

    public int getRssi() {
        return rssi;
    }

    public byte[] getScanRecord() {
        return scanRecord;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(mac);
        dest.writeString(name);
        dest.writeInt(rssi);
        dest.writeByteArray(scanRecord);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<BleDevice> CREATOR = new Creator<BleDevice>() {
        @Override
        public BleDevice createFromParcel(Parcel in) {
            return new BleDevice(in);
        }

        @Override
        public BleDevice[] newArray(int size) {
            return new BleDevice[size];
        }
    };
}
