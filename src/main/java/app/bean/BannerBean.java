/*
 * Carries one banner entry (an image path, a link, an ID, a name and an integer type) between
 * components, either through Java serialization or an Android Parcel. The Parcel constructor and
 * writeToParcel move the five fields in the same fixed order, and CREATOR is how the platform
 * rebuilds instances from a Parcel. equals compares all five fields, while hashCode mixes only
 * three of them.
 */
package app.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;
import java.util.Objects;

public class BannerBean implements Serializable, Parcelable {
    private String imgPath;
    private String links;
    private String bannerID;
    private String name;
    private int bannerType;

    public BannerBean() {
    }

    /**
     * Reads the fields in exactly the order writeToParcel writes them: four strings, then the int.
     * Changing one order without the other shifts every later value.
     */
    public BannerBean(Parcel in) {
        imgPath = in.readString();
        links = in.readString();
        bannerID = in.readString();
        name = in.readString();
        bannerType = in.readInt();
    }

    /**
     * Static factory that the Parcel framework looks up to recreate BannerBean objects and arrays.
     */
    public static final Creator<BannerBean> CREATOR = new Creator<BannerBean>() {
        @Override
        public BannerBean createFromParcel(Parcel in) {
            return new BannerBean(in);
        }

        @Override
        public BannerBean[] newArray(int size) {
            return new BannerBean[size];
        }
    };

    public String getBannerID() {
        return bannerID;
    }

    public int getBannerType() {
        return bannerType;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof BannerBean)) {
            return false;
        }
        // Objects.equals treats two null strings as equal, so two fresh beans with no fields set
        // compare equal.
        return getBannerType() == ((BannerBean) obj).getBannerType() &&
                Objects.equals(getImgPath(), ((BannerBean) obj).getImgPath()) &&
                Objects.equals(getLinks(), ((BannerBean) obj).getLinks()) &&
                Objects.equals(getBannerID(), ((BannerBean) obj).getBannerID()) &&
                Objects.equals(getName(), ((BannerBean) obj).getName());
    }

    public String getImgPath() {
        return imgPath;
    }

    public String getLinks() {
        return links;
    }

    public String getName() {
        return name;
    }

    public void setBannerID(String bannerID) {
        this.bannerID = bannerID;
    }

    @Override
    public int hashCode() {
        // Hashes only the image path, links and ID. Because equals also requires these to match,
        // equal beans still share a hash, and beans that differ only in name or type simply
        // collide.
        return Objects.hash(getImgPath(), getLinks(), getBannerID());
    }

    public void setBannerType(int bannerType) {
        this.bannerType = bannerType;
    }

    public void setImgPath(String imgPath) {
        this.imgPath = imgPath;
    }

    public void setLinks(String links) {
        this.links = links;
    }

    public void setName(String name) {
        this.name = name;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(imgPath);
        dest.writeString(links);
        dest.writeString(bannerID);
        dest.writeString(name);
        dest.writeInt(bannerType);
    }
}
