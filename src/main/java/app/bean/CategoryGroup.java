/*
 * Carries a category id, a start id, a name and a list of VideoAd items, as a Parcel or through
 * Java serialization. Fields are written in the order cateId, startId, cateName, beans, and the
 * Parcel constructor reads them in that same order.
 */
package app.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;
import java.util.ArrayList;

public class CategoryGroup implements Parcelable,Serializable {
    private int cateId;
    private int startId;
    private String cateName;
    /**
     * Starts empty for the no-argument constructor. The Parcel constructor replaces it, with null
     * if a null list was written.
     */
    private ArrayList<VideoAd> beans = new ArrayList<>();

    public CategoryGroup() {
    }

    public CategoryGroup(Parcel in) {
        cateId = in.readInt();
        startId = in.readInt();
        cateName = in.readString();
        beans = in.createTypedArrayList(VideoAd.CREATOR);
    }

    public ArrayList getBeans() {
        return beans;
    }

    public int getStartId() {
        return startId;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Elements must be VideoAd, because the list is read back with VideoAd.CREATOR.
     */
    public void setBeans(ArrayList beans) {
        this.beans = beans;
    }

    public void setCateId(int cateId) {
        this.cateId = cateId;
    }

    public void setCateName(String cateName) {
        this.cateName = cateName;
    }

    public void setStartId(int startId) {
        this.startId = startId;
    }

    public static final Parcelable.Creator<CategoryGroup> CREATOR = new Parcelable.Creator<CategoryGroup>() {
        @Override
        public CategoryGroup createFromParcel(Parcel in) {
            return new CategoryGroup(in);
        }

        @Override
        public CategoryGroup[] newArray(int size) {
            return new CategoryGroup[size];
        }
    };

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeInt(cateId);
        parcel.writeInt(startId);
        parcel.writeString(cateName);
        parcel.writeTypedList(beans);
    }
}
