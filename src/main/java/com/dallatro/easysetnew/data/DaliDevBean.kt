/*
 * A Parcelable data class for a device with its MAC, name, optional BleDevice and type, plus a
 * list of DaliChilDevBean children. The parcel constructor and writeToParcel must read and write
 * the fields in exactly the same order.
 */
package com.dallatro.easysetnew.data

import android.os.Parcel
import android.os.Parcelable
import com.dallatro.easysetnew.utils.fastble.data.BleDevice

data class DaliDevBean(
    val bleDevice: BleDevice?,
    val mac: String,
    val name: String,
    val devType: String?,
    val devList: List<DaliChilDevBean>

): Parcelable {
    /**
     * Reads bleDevice, mac, name and devType, then a child count and that many children, matching
     * writeToParcel.
     */
    constructor(parcel: Parcel) : this(
        parcel.readParcelable(DaliDevBean::class.java.classLoader),
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readString(),
        mutableListOf<DaliChilDevBean>().apply {
            // For example, a devList of two items is written as the int 2 followed by two
            // parcelables, so this loop runs twice.
            repeat(parcel.readInt()) {
                add(parcel.readParcelable(DaliDevBean::class.java.classLoader)!!)
            }
        }
    )

    /**
     * mac and name are non-null, so the !! reads in the constructor succeed on parcels this method
     * writes.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeParcelable(bleDevice, flags)
        parcel.writeString(mac)
        parcel.writeString(name)
        parcel.writeString(devType)
        parcel.writeInt(devList.size)
        for (item in devList) {
            parcel.writeParcelable(item, flags)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Android looks up a static CREATOR field to rebuild instances, and a companion named CREATOR
     * supplies it.
     */
    companion object CREATOR : Parcelable.Creator<DaliDevBean> {
        override fun createFromParcel(parcel: Parcel): DaliDevBean {
            return DaliDevBean(parcel)
        }

        override fun newArray(size: Int): Array<DaliDevBean?> {
            return arrayOfNulls(size)
        }
    }
}
