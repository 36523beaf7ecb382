/*
 * Carries a resource URL together with a readable flag and two integer fields, transferable
 * through Java serialization or an Android Parcel. The Parcel constructor reads an int, a byte for
 * the flag, another int and the URL string, in exactly the order writeToParcel writes them.
 */
package app.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

public class ResourceBean implements Serializable, Parcelable {
    private int sk;
    private boolean canRead;
    private int novelEnabled;
    private String resourceUrl;

    public ResourceBean() {
    }

    public ResourceBean(Parcel in) {
        sk = in.readInt();
        // The flag is stored as one byte, 1 for true and 0 for false, and reading treats any
        // nonzero byte as true.
        canRead = in.readByte() != 0;
        novelEnabled = in.readInt();
        resourceUrl = in.readString();
    }

    public static final Creator<ResourceBean> CREATOR = new Creator<ResourceBean>() {
        @Override
        public ResourceBean createFromParcel(Parcel in) {
            return new ResourceBean(in);
        }

        @Override
        public ResourceBean[] newArray(int size) {
            return new ResourceBean[size];
        }
    };

    public int getNovelEnabled() {
        return novelEnabled;
    }

    public String getResourceUrl() {
        return resourceUrl;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public int getSk() {
        return sk;
    }

    /**
     * Returns the flag as last set or unparceled; a newly constructed bean starts with false.
     */
    public boolean isCanRead() {
        return canRead;
    }

    public void setCanRead(boolean canRead) {
        this.canRead = canRead;
    }

    public void setNovelEnabled(int novelEnabled) {
        this.novelEnabled = novelEnabled;
    }

    public void setResourceUrl(String resourceUrl) {
        this.resourceUrl = resourceUrl;
    }

    public void setSk(int sk) {
        this.sk = sk;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(sk);
        dest.writeByte((byte) (canRead ? 1 : 0));
        dest.writeInt(novelEnabled);
        dest.writeString(resourceUrl);
    }
}
