/*
 * Groups a category's id, name and type with two banner lists, one top video and a list of
 * video-type beans, and carries them as a Parcel or through Java serialization. writeToParcel and
 * the Parcel constructor walk the seven fields in the same order. Inserting or reordering a field
 * on only one side shifts every later read.
 */
package app.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;
import java.util.ArrayList;

public class CategoryHome implements Parcelable,Serializable{
    private String cateId;
    private String cateName;
    private int cateType;

    private ArrayList<BannerBean> banners1;
    private ArrayList<BannerBean> banners2;

    private VideoBean topVideo;

    private ArrayList<VideoTypeBean> videoTypeOneBeans;

    public CategoryHome() {
    }

    public CategoryHome(Parcel in) {
        super();
        cateId = in.readString();
        cateName = in.readString();
        cateType = in.readInt();
        banners1 = in.createTypedArrayList(BannerBean.CREATOR);
        banners2 = in.createTypedArrayList(BannerBean.CREATOR);
        // The class loader lets readParcelable resolve VideoBean from the class name that
        // writeParcelable stored ahead of the object. A null topVideo round-trips as null.
        topVideo = in.readParcelable(VideoBean.class.getClassLoader());
        videoTypeOneBeans = in.createTypedArrayList(VideoTypeBean.CREATOR);
    }

    public ArrayList getBanners1() {
        return banners1;
    }

    public ArrayList getBanners2() {
        return banners2;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public VideoBean getTopVideo() {
        return topVideo;
    }

    public ArrayList getVideoTypeOneBeans() {
        return videoTypeOneBeans;
    }

    public void setBanners1(ArrayList banners1) {
        this.banners1 = banners1;
    }

    public void setBanners2(ArrayList banners2) {
        this.banners2 = banners2;
    }

    public void setTopVideo(VideoBean topVideo) {
        this.topVideo = topVideo;
    }

    /**
     * Elements must be VideoTypeBean, to match the CREATOR used on read.
     */
    public void setVideoTypeOneBeans(ArrayList videoTypeOneBeans) {
        this.videoTypeOneBeans = videoTypeOneBeans;
    }

    public static final Parcelable.Creator<CategoryHome> CREATOR = new Parcelable.Creator<CategoryHome>() {
        @Override
        public CategoryHome createFromParcel(Parcel in) {
            return new CategoryHome(in);
        }

        @Override
        public CategoryHome[] newArray(int size) {
            return new CategoryHome[size];
        }
    };

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(cateId);
        parcel.writeString(cateName);
        parcel.writeInt(cateType);
        parcel.writeTypedList(banners1);
        parcel.writeTypedList(banners2);
        // Passes the write flags on, so topVideo is written under the same flags as this object.
        parcel.writeParcelable(topVideo,i);
        parcel.writeTypedList(videoTypeOneBeans);
    }
}
