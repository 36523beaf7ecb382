/*
 * Represents one selectable type with an id, a display name and a checked flag, and round-trips
 * through a Parcel as two strings followed by one byte for the flag.
 */
package app.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

public class TypeItem implements Serializable,Parcelable {
    private String typeId;
    private String typeName;
    private boolean checked; //true 选中，false 没有选中

    public TypeItem(Parcel in) {
        typeId = in.readString();
        typeName = in.readString();
        // Any non-zero byte means checked; writeToParcel only writes 1 or 0.
        checked = in.readByte() != 0;
    }

    public static final Creator<TypeItem> CREATOR = new Creator<TypeItem>() {
        @Override
        public TypeItem createFromParcel(Parcel in) {
            return new TypeItem(in);
        }

        @Override
        public TypeItem[] newArray(int size) {
            return new TypeItem[size];
        }
    };

    /**
     * Leaves the id and name null and checked false, which means not selected.
     */
    public TypeItem(){

    }

    public String getTypeId() {
        return typeId;
    }

    public String getTypeName() {
        return typeName;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    public void setTypeId(String typeId) {
        this.typeId = typeId;
    }

    public void setTypeName(String typeName) {
        this.typeName = typeName;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(typeId);
        dest.writeString(typeName);
        dest.writeByte((byte) (checked ? 1 : 0));
    }
}
