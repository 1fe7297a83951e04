/*
 * Describes one configurable function: id, names and descriptions in several languages, size,
 * start address, version parts, display and edit flags, and its parameter items. A list adapter
 * uses itemType to choose a layout. It can be passed through an Android Parcel, where
 * writeToParcel and the Parcel constructor must use one shared order of thirty values. copy builds
 * a fresh bean that carries only names, descriptions, id, size, start address, parameter items,
 * display and hide flags, and RelatedEnumParam. Fields not in that set, such as IsCanDelete,
 * isSelect or itemType, reset to their defaults in the copy.
 */
package com.dallatro.easysetnew.data;

import android.os.Parcel;
import android.os.Parcelable;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.util.ArrayList;
import java.util.List;

public class PowerFunctionBean implements Parcelable, MultiItemEntity {
    public int FunctionId;
    public String FunctionName;
    public String En_FunctionName;

    public String Describe;
    public String En_Describe;
    public String Others_Describe;


    public int FunctionSize;
    public boolean IsDisplay;

    public String FunctionName1;

    public int starAddress;
    //控制是否进行离线功能
    public boolean noLocal;
    //判断功能是否能修改
    public boolean isChange;
    public boolean isUseDefault;
    //判断功能是否能修改
    public boolean isCanSelect;
    public boolean isSelect;
    public boolean isHide;

    public int itemType;

    public List<PowerFunctionItemBean> ParameterItems;

    public List<String> RelatedMaterialNumbers;


    public int BigPart;
    public int SmallPart;
    public int VersionPart;

    //是否是可以锁定功能
    public boolean IsMark;
    //判断功能是否有寻址功能
    public int daliIndex;
    //是否可删除
    public boolean IsCanDelete;
    public boolean IsCanOperate;


    public String Others_FunctionName;
    public String Other_FunctionName1;

    public RelatedEnumParam RelatedEnumParam;
    public boolean isVerifyError;

    public String abbreviationName;

    public PowerFunctionBean(){

    }
    /**
     * Reads fields in the same order as writeToParcel; inserting or dropping one value shifts
     * every later read, for example isHide would pick up a byte from RelatedEnumParam.
     */
    protected PowerFunctionBean(Parcel in) {
        FunctionId = in.readInt();
        FunctionName = in.readString();
        Describe = in.readString();
        Others_FunctionName = in.readString();
        Others_Describe = in.readString();
        En_FunctionName = in.readString();
        En_Describe = in.readString();
        FunctionSize = in.readInt();
        IsCanDelete = in.readByte() != 0;
        IsDisplay = in.readByte() != 0;
        IsCanOperate = in.readByte() != 0;
        BigPart = in.readInt();
        SmallPart = in.readInt();
        VersionPart = in.readInt();
        starAddress = in.readInt();
        noLocal = in.readByte() != 0;
        isChange = in.readByte() != 0;
        isVerifyError = in.readByte() != 0;
        isUseDefault = in.readByte() != 0;
        isSelect = in.readByte() != 0;
        isCanSelect = in.readByte() != 0;
        itemType = in.readInt();
        // Each item is built with PowerFunctionItemBean.CREATOR; a list written as null comes back
        // as null.
        ParameterItems = in.createTypedArrayList(PowerFunctionItemBean.CREATOR);
        abbreviationName = in.readString();
        FunctionName1 = in.readString();
        Other_FunctionName1 = in.readString();
        IsMark = in.readByte() != 0;
        daliIndex = in.readInt();
        RelatedMaterialNumbers = in.createStringArrayList();
        // The class loader of RelatedEnumParam is passed so the nested Parcelable can be built on
        // read.
        RelatedEnumParam = in.readParcelable(com.dallatro.easysetnew.data.RelatedEnumParam.class.getClassLoader());
        isHide = in.readByte() != 0;

    }

    /**
     * Returns a new bean rather than this one, so edits to the copy's fields do not touch the
     * source.
     */
    public PowerFunctionBean copy() {
        PowerFunctionBean bean = new PowerFunctionBean();
        bean.FunctionName = FunctionName;
        bean.En_FunctionName = En_FunctionName;
        bean.Others_FunctionName = Others_FunctionName;
        bean.Other_FunctionName1 = Other_FunctionName1;
        bean.Describe = Describe;
        bean.En_Describe = En_Describe;
        bean.FunctionId = FunctionId;
        bean.FunctionSize = FunctionSize;

        bean.starAddress = starAddress;
        // A null or empty source list leaves the copy's ParameterItems null, so an empty list
        // never becomes an empty list in the copy.
        if (ParameterItems != null && !ParameterItems.isEmpty()) {
            List<PowerFunctionItemBean> cloneList = new ArrayList<>();
            for (PowerFunctionItemBean itemBean : ParameterItems) {
                // Each item is replaced by its own copy() result, so the copy gets a separate list
                // and separate item objects.
                cloneList.add(itemBean.copy());
            }
            bean.ParameterItems = cloneList;
        }

        bean.IsDisplay = IsDisplay;
        // Plain assignment, so the copy and the source share the same RelatedEnumParam object.
        bean.RelatedEnumParam = RelatedEnumParam;
        bean.isHide = isHide;
        return bean;
    }

    /**
     * Lets the multi-type list adapter pick a layout from itemType, which is 0 unless set.
     */
    @Override
    public int getItemType() {
        return itemType;
    }

    public static final Creator<PowerFunctionBean> CREATOR = new Creator<PowerFunctionBean>() {
        @Override
        public PowerFunctionBean createFromParcel(Parcel in) {
            return new PowerFunctionBean(in);
        }

        @Override
        public PowerFunctionBean[] newArray(int size) {
            return new PowerFunctionBean[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order here is the wire format read by the Parcel constructor; any new field goes at
        // the same position in both.
        dest.writeInt(FunctionId);
        dest.writeString(FunctionName);
        dest.writeString(Describe);
        dest.writeString(Others_FunctionName);
        dest.writeString(Others_Describe);
        dest.writeString(En_FunctionName);
        dest.writeString(En_Describe);
        dest.writeInt(FunctionSize);
        dest.writeByte((byte) (IsCanDelete ? 1 : 0));
        dest.writeByte((byte) (IsDisplay ? 1 : 0));
        dest.writeByte((byte) (IsCanOperate ? 1 : 0));
        dest.writeInt(BigPart);
        dest.writeInt(SmallPart);
        dest.writeInt(VersionPart);
        dest.writeInt(starAddress);
        dest.writeByte((byte) (noLocal ? 1 : 0));
        dest.writeByte((byte) (isChange ? 1 : 0));
        dest.writeByte((byte) (isVerifyError ? 1 : 0));
        dest.writeByte((byte) (isUseDefault ? 1 : 0));
        dest.writeByte((byte) (isSelect ? 1 : 0));
        dest.writeByte((byte) (isCanSelect ? 1 : 0));
        dest.writeInt(itemType);
        // Each item is written through its own writeToParcel.
        dest.writeTypedList(ParameterItems);
        dest.writeString(abbreviationName);
        dest.writeString(FunctionName1);
        dest.writeString(Other_FunctionName1);
        dest.writeByte((byte) (IsMark ? 1 : 0));
        dest.writeInt(daliIndex);
        dest.writeStringList(RelatedMaterialNumbers);
        // Writes the class name before the contents, which is why the reader needs a class loader.
        dest.writeParcelable(RelatedEnumParam, flags);
        dest.writeByte((byte) (isHide ? 1 : 0));

    }

}
