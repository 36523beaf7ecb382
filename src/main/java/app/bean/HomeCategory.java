/*
 * Holds one home-page category, made of a skip count, a category id, a start id, two flags, lists
 * of videos and banners, and a person record. It can be passed as either Serializable or
 * Parcelable. For the Parcel form, the Parcel constructor must read fields in exactly the order
 * writeToParcel writes them. A change to the field order in one place has to be mirrored in the
 * other.
 */
package app.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;
import java.util.ArrayList;

public class HomeCategory implements Serializable, Parcelable {
    /**
     * Android uses this to rebuild instances from a Parcel, delegating to the Parcel constructor,
     * and to allocate typed arrays of the requested size.
     */
    public static final   Creator<HomeCategory> CREATOR = new Creator<HomeCategory>() {
        @Override
        public HomeCategory createFromParcel(Parcel in) {
            return new HomeCategory(in);
        }

        @Override
        public HomeCategory[] newArray(int size) {
            return new HomeCategory[size];
        }
    };
    private int                skipCount;
    private String             cateId;
    private int                startId;
    /**
     * The setters take a raw ArrayList, so the element type of this field and the one below is not
     * checked at compile time.
     */
    private ArrayList<VideoBean>  videoBeans;
    private ArrayList<BannerBean> bannerBeans;
    private PersonBean         personBean;
    private boolean            shortEnable;
    private boolean            skEnable;

    public HomeCategory() {
    }

    /**
     * Reads each value in the same order as writeToParcel. A null list written with writeTypedList
     * comes back as null here rather than as an empty list.
     */
    public HomeCategory(Parcel in) {
        skipCount = in.readInt();
        cateId = in.readString();
        startId = in.readInt();
        // Each flag travels as one byte, and any nonzero byte is read back as true.
        shortEnable = in.readByte() != 0;
        skEnable = in.readByte() != 0;
        videoBeans = in.createTypedArrayList(VideoBean.CREATOR);
        bannerBeans = in.createTypedArrayList(BannerBean.CREATOR);
        // The class loader lets the Parcel resolve the PersonBean class name that writeParcelable
        // stored ahead of its data.
        personBean = in.readParcelable(PersonBean.class.getClassLoader());
    }

    public ArrayList getBannerBeans() {
        return bannerBeans;
    }

    public String getCateId() {
        return cateId;
    }

    @Override
    public int describeContents() {
        // Zero means the contents carry no file descriptors.
        return 0;
    }

    public PersonBean getPersonBean() {
        return personBean;
    }

    public int getSkipCount() {
        return skipCount;
    }

    public int getStartId() {
        return startId;
    }

    public ArrayList getVideoBeans() {
        return videoBeans;
    }

    public boolean isShortEnable() {
        return shortEnable;
    }

    public boolean isSkEnable() {
        return skEnable;
    }

    public void setBannerBeans(ArrayList bannerBeans) {
        this.bannerBeans = bannerBeans;
    }

    public void setCateId(String cateId) {
        this.cateId = cateId;
    }

    public void setPersonBean(PersonBean personBean) {
        this.personBean = personBean;
    }

    public void setShortEnable(boolean shortEnable) {
        this.shortEnable = shortEnable;
    }

    public void setSkipCount(int skipCount) {
        this.skipCount = skipCount;
    }

    public void setSkEnable(boolean skEnable) {
        this.skEnable = skEnable;
    }

    public void setStartId(int startid) {
        this.startId = startid;
    }

    public void setVideoBeans(ArrayList videoBeans) {
        this.videoBeans = videoBeans;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(skipCount);
        dest.writeString(cateId);
        dest.writeInt(startId);
        // The flags are written as 1 or 0 so the constructor's nonzero test restores them.
        dest.writeByte((byte) (shortEnable ? 1 : 0));
        dest.writeByte((byte) (skEnable ? 1 : 0));
        dest.writeTypedList(videoBeans);
        dest.writeTypedList(bannerBeans);
        // The flags are passed through so the nested object is written under the same parceling
        // mode as this one.
        dest.writeParcelable(personBean, flags);
    }
}
