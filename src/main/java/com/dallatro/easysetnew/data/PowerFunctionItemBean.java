/*
 * Carries one parameter entry: its display texts in several languages, limits, current and edited
 * values, address data and view flags, plus its status options and a related enum parameter. It
 * extends BaseNode so a node adapter can show it, and as a leaf it reports no children. As a
 * Parcelable, writeToParcel, readFromParcel and the Parcel constructor must all keep one field
 * order. copy makes a partial, shallow duplicate of the entry.
 */
package com.dallatro.easysetnew.data;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.entity.node.BaseNode;

import java.util.List;

public class PowerFunctionItemBean extends BaseNode implements Parcelable {
    public String Name;  // 中文参数名
    public String Describe; // 中文描述
    public String Others_Name; // 其他语言参数名
    public String Others_Describe; // 其他参数描述
    public String En_Name; // 英文名字
    public String En_Describe; // 英文描述
    public int Offset;
    public boolean IsDisplay;
    public String CurrentValue;
    public boolean IsCanOperate;
    public String Default;
    public String MinValue;
    public String MaxValue;
    public boolean IsReadOnly;
    public boolean IsCanEdited;
    public boolean IsDisplayRange;
    public String Unit;
    public int ParameterSize;//起始地址加地址范围
    public int starAddress;
    public String ValueType;
    public float Scale;
    public String editValue;//修改的时候写的影子值。刷新后值更新

    public int parentIndex; // 父类位置
    public int parentFunId; // 父类功能 id
    public int viewType;
    public boolean showProgress;
    public boolean isHide;
    public List<PowerFunctionStatusBean> ParameterStatuses;
    public RelatedEnumParam RelatedEnumParam;

    public PowerFunctionItemBean() {

    }

    /**
     * Copies only the listed fields; Others_Name, Others_Describe, IsCanOperate, IsReadOnly,
     * IsCanEdited, IsDisplayRange, parentIndex, parentFunId, viewType and showProgress stay at
     * their defaults (null, false or 0) in the result.
     */
    public PowerFunctionItemBean copy() {
        PowerFunctionItemBean itemBean = new PowerFunctionItemBean();
        itemBean.Name = this.Name;
        itemBean.En_Name = this.En_Name;
        itemBean.Offset = this.Offset;
        itemBean.Describe = this.Describe;
        itemBean.En_Describe = this.En_Describe;
        itemBean.CurrentValue = this.CurrentValue;
        itemBean.Default = this.Default;
        itemBean.editValue = this.editValue;
        itemBean.ParameterSize = this.ParameterSize;
        itemBean.starAddress = this.starAddress;
        itemBean.Scale = this.Scale;
        // The status list is shared, not duplicated, so adding, removing or changing a status
        // through the copy also changes it in this item; RelatedEnumParam is shared the same way.
        itemBean.ParameterStatuses = this.ParameterStatuses;
        itemBean.MinValue = this.MinValue;
        itemBean.MaxValue = this.MaxValue;
        itemBean.Unit = this.Unit;
        itemBean.ValueType = this.ValueType;
        itemBean.IsDisplay = this.IsDisplay;
        itemBean.RelatedEnumParam = this.RelatedEnumParam;
        itemBean.isHide = this.isHide;
        return itemBean;
    }

    @Override
    public int describeContents() {
        // Zero declares that no file descriptors are written into the parcel.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order here is the wire format: readFromParcel and the Parcel constructor read
        // the same fields in the same sequence, so adding or moving a field means changing all
        // three, or every later value lands in the wrong field.
        dest.writeString(this.Name);
        dest.writeString(this.Describe);
        dest.writeString(this.Others_Name);
        dest.writeString(this.Others_Describe);
        dest.writeString(this.En_Name);
        dest.writeString(this.En_Describe);
        dest.writeInt(this.Offset);
        // Booleans travel as one byte, 1 for true and 0 for false, and the readers treat any
        // non-zero byte as true.
        dest.writeByte(this.IsDisplay ? (byte) 1 : (byte) 0);
        dest.writeString(this.CurrentValue);
        dest.writeByte(this.IsCanOperate ? (byte) 1 : (byte) 0);
        dest.writeString(this.Default);
        dest.writeString(this.MinValue);
        dest.writeString(this.MaxValue);
        dest.writeByte(this.IsReadOnly ? (byte) 1 : (byte) 0);
        dest.writeByte(this.IsCanEdited ? (byte) 1 : (byte) 0);
        dest.writeByte(this.IsDisplayRange ? (byte) 1 : (byte) 0);
        dest.writeString(this.Unit);
        dest.writeInt(this.ParameterSize);
        dest.writeInt(this.starAddress);
        dest.writeString(this.ValueType);
        dest.writeFloat(this.Scale);
        dest.writeString(this.editValue);
        dest.writeInt(this.viewType);
        // A null status list is written as a length of -1 and read back as null by
        // createTypedArrayList, while an empty list stays empty.
        dest.writeTypedList(this.ParameterStatuses);
        // writeParcelable records the class name ahead of the object, which is why the readers
        // pass RelatedEnumParam's class loader; a null value comes back as null.
        dest.writeParcelable(this.RelatedEnumParam, flags);
        dest.writeInt(this.parentFunId);
        dest.writeInt(this.parentIndex);
        dest.writeByte(this.showProgress ? (byte) 1 : (byte) 0);
        dest.writeByte(this.isHide ? (byte) 1 : (byte) 0);
    }

    /**
     * Refills this existing instance in the same order as the Parcel constructor, overwriting
     * every field.
     */
    public void readFromParcel(Parcel source) {
        this.Name = source.readString();
        this.Describe = source.readString();
        this.Others_Name = source.readString();
        this.Others_Describe = source.readString();
        this.En_Name = source.readString();
        this.En_Describe = source.readString();
        this.Offset = source.readInt();
        this.IsDisplay = source.readByte() != 0;
        this.CurrentValue = source.readString();
        this.IsCanOperate = source.readByte() != 0;
        this.Default = source.readString();
        this.MinValue = source.readString();
        this.MaxValue = source.readString();
        this.IsReadOnly = source.readByte() != 0;
        this.IsCanEdited = source.readByte() != 0;
        this.IsDisplayRange = source.readByte() != 0;
        this.Unit = source.readString();
        this.ParameterSize = source.readInt();
        this.starAddress = source.readInt();
        this.ValueType = source.readString();
        this.Scale = source.readFloat();
        this.editValue = source.readString();
        this.viewType = source.readInt();
        this.ParameterStatuses = source.createTypedArrayList(PowerFunctionStatusBean.CREATOR);
        this.RelatedEnumParam = source.readParcelable(com.dallatro.easysetnew.data.RelatedEnumParam.class.getClassLoader());
        this.parentFunId = source.readInt();
        this.parentIndex = source.readInt();
        this.showProgress = source.readByte() != 0;
        this.isHide = source.readByte() != 0;
    }

    /**
     * CREATOR builds new instances through this constructor, so it must stay in step with
     * readFromParcel and writeToParcel.
     */
    protected PowerFunctionItemBean(Parcel in) {
        this.Name = in.readString();
        this.Describe = in.readString();
        this.Others_Name = in.readString();
        this.Others_Describe = in.readString();
        this.En_Name = in.readString();
        this.En_Describe = in.readString();
        this.Offset = in.readInt();
        this.IsDisplay = in.readByte() != 0;
        this.CurrentValue = in.readString();
        this.IsCanOperate = in.readByte() != 0;
        this.Default = in.readString();
        this.MinValue = in.readString();
        this.MaxValue = in.readString();
        this.IsReadOnly = in.readByte() != 0;
        this.IsCanEdited = in.readByte() != 0;
        this.IsDisplayRange = in.readByte() != 0;
        this.Unit = in.readString();
        this.ParameterSize = in.readInt();
        this.starAddress = in.readInt();
        this.ValueType = in.readString();
        this.Scale = in.readFloat();
        this.editValue = in.readString();
        this.viewType = in.readInt();
        this.ParameterStatuses = in.createTypedArrayList(PowerFunctionStatusBean.CREATOR);
        this.RelatedEnumParam = in.readParcelable(com.dallatro.easysetnew.data.RelatedEnumParam.class.getClassLoader());
        this.parentFunId = in.readInt();
        this.parentIndex = in.readInt();
        this.showProgress = in.readByte() != 0;
        this.isHide = in.readByte() != 0;
    }

    /**
     * The Parcelable contract requires this public static CREATOR; it delegates to the Parcel
     * constructor, and newArray only allocates an array of the given size.
     */
    public static final Parcelable.Creator<PowerFunctionItemBean> CREATOR = new Parcelable.Creator<PowerFunctionItemBean>() {
        @Override
        public PowerFunctionItemBean createFromParcel(Parcel source) {
            return new PowerFunctionItemBean(source);
        }

        @Override
        public PowerFunctionItemBean[] newArray(int size) {
            return new PowerFunctionItemBean[size];
        }
    };

    @Nullable
    @Override
    public List<BaseNode> getChildNode() {
        return null;
    }
}
