/*
 * Describes one selectable status of a parameter, pairing display names with an integer
 * StatusValue. It parcels itself for transfer and, through TextProvider, supplies the label a
 * wheel picker shows.
 */
package com.dallatro.easysetnew.data;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.github.gzuliyujiang.wheelview.contract.TextProvider;

/**
 * 包裹体
 */
public class PowerFunctionStatusBean implements Parcelable, TextProvider {
    public String StatusName;

    public String Others_StatusName;
    public String EN_StatusName;
    public int StatusValue;
    public boolean isSelect;

    public PowerFunctionStatusBean() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Only StatusName, Others_StatusName and StatusValue are written, so after a round trip
        // EN_StatusName is null and isSelect is false.
        dest.writeString(this.StatusName);
        dest.writeString(this.Others_StatusName);
        dest.writeInt(this.StatusValue);
    }

    public void readFromParcel(Parcel source) {
        this.StatusName = source.readString();
        this.Others_StatusName = source.readString();
        this.StatusValue = source.readInt();
    }

    protected PowerFunctionStatusBean(Parcel in) {
        this.StatusName = in.readString();
        this.Others_StatusName = in.readString();
        this.StatusValue = in.readInt();
    }

    public static final Parcelable.Creator<PowerFunctionStatusBean> CREATOR = new Parcelable.Creator<PowerFunctionStatusBean>() {
        @Override
        public PowerFunctionStatusBean createFromParcel(Parcel source) {
            return new PowerFunctionStatusBean(source);
        }

        @Override
        public PowerFunctionStatusBean[] newArray(int size) {
            return new PowerFunctionStatusBean[size];
        }
    };

    @Override
    public String provideText() {
        // TextUtils.isEmpty treats null and "" alike, so the other-language name wins only when it
        // has text; for example Others_StatusName null with StatusName "On" yields "On".
        return TextUtils.isEmpty(Others_StatusName) ? StatusName : Others_StatusName;
    }
}
