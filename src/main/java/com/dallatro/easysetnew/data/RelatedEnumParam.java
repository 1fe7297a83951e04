/*
 * Holds a FunctionId, a ParamRow and a list of integer EnumValues, and parcels them in that order
 * so it can be nested inside a parameter item's parcel.
 */
package com.dallatro.easysetnew.data;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

/**
 * 关联枚举参数
 */
public class RelatedEnumParam implements Parcelable {
    public int FunctionId;
    public int ParamRow;
    public List<Integer> EnumValues;

    public RelatedEnumParam() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.FunctionId);
        dest.writeInt(this.ParamRow);
        dest.writeList(this.EnumValues);
    }

    public void readFromParcel(Parcel source) {
        this.FunctionId = source.readInt();
        this.ParamRow = source.readInt();
        // readList appends into the list it is given, so a fresh ArrayList is made first; a null
        // list written by writeList comes back as an empty list.
        this.EnumValues = new ArrayList<>();
        source.readList(this.EnumValues, Integer.class.getClassLoader());
    }

    protected RelatedEnumParam(Parcel in) {
        this.FunctionId = in.readInt();
        this.ParamRow = in.readInt();
        this.EnumValues = new ArrayList<>();
        in.readList(this.EnumValues, Integer.class.getClassLoader());
    }

    /**
     * CREATOR delegates to the Parcel constructor and is found by readParcelable in
     * PowerFunctionItemBean.
     */
    public static final Parcelable.Creator<RelatedEnumParam> CREATOR = new Parcelable.Creator<RelatedEnumParam>() {
        @Override
        public RelatedEnumParam createFromParcel(Parcel source) {
            return new RelatedEnumParam(source);
        }

        @Override
        public RelatedEnumParam[] newArray(int size) {
            return new RelatedEnumParam[size];
        }
    };
}
