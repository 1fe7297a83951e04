/*
 * Describes one child device, with its name, function type and type name, the route index it is
 * on, its address string, an add type and a scene device type. It can be passed through an Android
 * Parcel. writeToParcel, readFromParcel and the Parcel constructor all use the same field order.
 * id is not parcelled.
 */
package com.dallatro.easysetnew.data;

import android.os.Parcel;
import android.os.Parcelable;

public class DaliChilDevBean implements Parcelable {
    /**
     * Leaves id at 0; callers that need an id assign it afterwards.
     */
    public DaliChilDevBean(String name, int type, String typeName, int addressId, String address, int addType, int sceneDevType) {
        this.name = name;
        this.type = type;
        this.typeName = typeName;
        this.addressId = addressId;
        this.address = address;
        this.addType = addType;
        this.sceneDevType = sceneDevType;
    }

    public int id;
    public String name;
    //当前是哪条路
    public int addressId;
    //当前是短地址长地址
    public String address;
    //功能 type
    public int type;
    //功能名称
    public String typeName;
    public int addType;
    public int sceneDevType;


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes name, type, typeName, addressId, address, addType and sceneDevType, in the order
        // both readers expect; id is left out.
        dest.writeString(name);
        dest.writeInt(type);
        dest.writeString(typeName);
        dest.writeInt(addressId);
        dest.writeString(address);
        dest.writeInt(addType);
        dest.writeInt(sceneDevType);
    }


    /**
     * Refills an existing instance in the same order as writeToParcel. id keeps whatever value it
     * already had.
     */
    public void readFromParcel(Parcel source) {
        name = source.readString();
        type = source.readInt();
        typeName = source.readString();
        addressId = source.readInt();
        address = source.readString();
        addType = source.readInt();
        sceneDevType = source.readInt();

    }

    /**
     * Used by CREATOR; since id is never read here, a device rebuilt from a parcel has id 0.
     */
    protected DaliChilDevBean(Parcel in) {
        name = in.readString();
        type = in.readInt();
        typeName = in.readString();
        addressId = in.readInt();
        address = in.readString();
        addType = in.readInt();
        sceneDevType = in.readInt();
    }

    public static final Creator<DaliChilDevBean> CREATOR = new Creator<DaliChilDevBean>() {
        @Override
        public DaliChilDevBean createFromParcel(Parcel in) {
            return new DaliChilDevBean(in);
        }

        @Override
        public DaliChilDevBean[] newArray(int size) {
            return new DaliChilDevBean[size];
        }
    };
}
