/*
 * Holds one category's four strings, an optional banner and a video list, and carries them through
 * an Android Parcel. writeToParcel writes the strings, then the banner as a nested Parcelable,
 * then the list as a typed list. The Parcel constructor reads the same six values back in that
 * order.
 */
package app.bean;

import android.os.Parcel;
import android.os.Parcelable;
import java.util.ArrayList;

/**
 * A video category row: its id, name, icon, description, an optional banner and its videos.
 */
public class VideoTypeBean implements Parcelable {
    private String typeId;
    private String typeName;
    private String typeImg;
    private String typeDesc;
    private BannerBean bannerBean;
    private ArrayList<VideoBean> videoBeans;

    public VideoTypeBean() {
    }

    protected VideoTypeBean(Parcel in) {
        typeId = in.readString();
        typeName = in.readString();
        typeImg = in.readString();
        typeDesc = in.readString();
        // readParcelable needs BannerBean's class loader to find its CREATOR; a banner written as
        // null comes back null, which is how a missing banner stays missing.
        bannerBean = in.readParcelable(BannerBean.class.getClassLoader());
        // createTypedArrayList returns null for a list written as null, so videoBeans may be null
        // after unparceling rather than empty.
        videoBeans = in.createTypedArrayList(VideoBean.CREATOR);
    }

    public static final Creator<VideoTypeBean> CREATOR = new Creator<VideoTypeBean>() {
        @Override
        public VideoTypeBean createFromParcel(Parcel in) {
            return new VideoTypeBean(in);
        }

        @Override
        public VideoTypeBean[] newArray(int size) {
            return new VideoTypeBean[size];
        }
    };

    public String getTypeId() {
        return typeId;
    }

    public void setTypeId(String typeId) {
        this.typeId = typeId;
    }

    public String getTypeName() {
        return typeName;
    }

    public void setTypeName(String typeName) {
        this.typeName = typeName;
    }

    public String getTypeImg() {
        return typeImg;
    }

    public void setTypeImg(String typeImg) {
        this.typeImg = typeImg;
    }

    public String getTypeDesc() {
        return typeDesc;
    }

    public void setTypeDesc(String typeDesc) {
        this.typeDesc = typeDesc;
    }

    public BannerBean getBannerBean() {
        return bannerBean;
    }

    public void setBannerBean(BannerBean bannerBean) {
        this.bannerBean = bannerBean;
    }

    public ArrayList<VideoBean> getVideoBeans() {
        return videoBeans;
    }

    public void setVideoBeans(ArrayList<VideoBean> videoBeans) {
        this.videoBeans = videoBeans;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(typeId);
        dest.writeString(typeName);
        dest.writeString(typeImg);
        dest.writeString(typeDesc);
        // writeParcelable records the banner's class name ahead of its data, which the matching
        // readParcelable needs; flags is passed on to the banner.
        dest.writeParcelable(bannerBean, flags);
        dest.writeTypedList(videoBeans);
    }
}
