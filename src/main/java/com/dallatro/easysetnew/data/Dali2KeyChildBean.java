/*
 * Describes one key entry in a sectioned list, carrying its name, image index, position, state
 * flags and address. It can be passed through an Android Parcel. writeToParcel writes seven fields
 * in a fixed order, and both the Parcel constructor and readFromParcel read them back in that same
 * order. Any field added to the parcel must be added at the same point in all three places.
 * picUrl, isHeader and isCustomPic are not part of the parcel, so an entry rebuilt from one has
 * them as null or false.
 */
package com.dallatro.easysetnew.data;

import android.os.Parcel;
import android.os.Parcelable;

import com.chad.library.adapter.base.entity.JSectionEntity;

public class Dali2KeyChildBean extends JSectionEntity implements Parcelable {
    //名称
    public String name;
    /**
     * Defaults to 1 when no other index is assigned, including for entries built with the empty
     * constructor.
     */
    public int imgIndex = 1;
    //图片路径
    public String picUrl;
    //是否是头  true 的话就是 头部
    public boolean isHeader;
    //是否是自定义图片
    public boolean isCustomPic;


    public int position;
    public boolean isSet;
    public boolean isOpen;
    public boolean isOnLine;
    public String address;

    public Dali2KeyChildBean() {

    }

    /**
     * Reads fields in exactly the order writeToParcel writes them; a mismatch would shift every
     * later value.
     */
    protected Dali2KeyChildBean(Parcel in) {
        name = in.readString();
        imgIndex = in.readInt();
        position = in.readInt();
        // Booleans travel as one byte each, and any nonzero byte reads back as true.
        isSet = in.readByte() != 0;
        isOpen = in.readByte() != 0;
        isOnLine = in.readByte() != 0;
        address = in.readString();
    }

    public static final Creator<Dali2KeyChildBean> CREATOR = new Creator<Dali2KeyChildBean>() {
        @Override
        public Dali2KeyChildBean createFromParcel(Parcel in) {
            return new Dali2KeyChildBean(in);
        }

        @Override
        public Dali2KeyChildBean[] newArray(int size) {
            return new Dali2KeyChildBean[size];
        }
    };

    /**
     * Returns the stored flag, so the sectioned list adapter draws this entry as a section header
     * when true.
     */
    @Override
    public boolean isHeader() {
        return isHeader;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Order is name, imgIndex, position, isSet, isOpen, isOnLine, address, and it must match
        // both readers.
        dest.writeString(name);
        dest.writeInt(imgIndex);
        dest.writeInt(position);
        dest.writeByte((byte) (isSet ? 1 : 0));
        dest.writeByte((byte) (isOpen ? 1 : 0));
        dest.writeByte((byte) (isOnLine ? 1 : 0));
        dest.writeString(address);
    }


    /**
     * Overwrites this existing instance in place, using the same read order as the Parcel
     * constructor.
     */
    public void readFromParcel(Parcel source) {
        name = source.readString();
        imgIndex = source.readInt();
        position = source.readInt();
        isSet = source.readByte() != 0;
        isOpen = source.readByte() != 0;
        isOnLine = source.readByte() != 0;
        address = source.readString();
    }
}
