/*
 * Pairs a name with a Drawable. Only the name is written to and read from a Parcel, so a
 * NamedImage rebuilt through CREATOR has a null imgDrawable, and any image must be set again on
 * the receiving side.
 */
package app.bean;

import android.graphics.drawable.Drawable;
import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

public class NamedImage implements Parcelable,Serializable{
    private String name;
    /**
     * Held only in memory and never written by writeToParcel.
     */
    private Drawable imgDrawable;

    public NamedImage() {
    }

    public NamedImage(Parcel in) {
        name = in.readString();
    }

    public Drawable getImgDrawable() {
        return imgDrawable;
    }

    public String getName() {
        return name;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public void setImgDrawable(Drawable imgDrawable) {
        this.imgDrawable = imgDrawable;
    }

    public void setName(String name) {
        this.name = name;
    }

    public static final Parcelable.Creator<NamedImage> CREATOR = new Parcelable.Creator<NamedImage>() {
        @Override
        public NamedImage createFromParcel(Parcel in) {
            return new NamedImage(in);
        }

        @Override
        public NamedImage[] newArray(int size) {
            return new NamedImage[size];
        }
    };

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(name);
    }
}
