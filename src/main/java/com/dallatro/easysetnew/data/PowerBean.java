/*
 * Top-level configuration holding a version, a time and the supported function pages, plus theme,
 * language, device type and lock fields. Only Version, Time and SupportPages go through an Android
 * Parcel. writeToParcel, readFromParcel and the Parcel constructor share that three-field order.
 * themeType, languageType, DeviceType and IsLocked come back as 0, null or false after a parcel
 * round trip.
 */
package com.dallatro.easysetnew.data;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class PowerBean implements Parcelable {
    public String Version;
    public String Time;
    //主题类型
    public int themeType;
    //语言类型（默认为0）
    public int languageType;
    public List<PowerFunctionBean> SupportPages;

    public String DeviceType;
    //锁定模式
    public boolean IsLocked;

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Each page in SupportPages is written with PowerFunctionBean.writeToParcel, and a null list
     * is read back as null.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(Version);
        dest.writeString(Time);
        dest.writeTypedList(SupportPages);
    }


    /**
     * Replaces SupportPages with a new list built through PowerFunctionBean.CREATOR; it does not
     * merge into the existing list.
     */
    public void readFromParcel(Parcel source) {
        Version = source.readString();
        Time = source.readString();
        SupportPages = source.createTypedArrayList(PowerFunctionBean.CREATOR);
    }

    public PowerBean() {
    }

    /**
     * Same three-field read as readFromParcel, used by CREATOR.
     */
    protected PowerBean(Parcel in) {
        Version = in.readString();
        Time = in.readString();
        SupportPages = in.createTypedArrayList(PowerFunctionBean.CREATOR);
    }

    public static final Creator<PowerBean> CREATOR = new Creator<PowerBean>() {
        @Override
        public PowerBean createFromParcel(Parcel in) {
            return new PowerBean(in);
        }

        @Override
        public PowerBean[] newArray(int size) {
            return new PowerBean[size];
        }
    };
}
