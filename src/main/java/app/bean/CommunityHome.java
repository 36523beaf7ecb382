/*
 * Bundles a banner list with a list of ForumPost items, as a Parcel or through Java serialization.
 * Banners are written before posts and read back in that order. Each post is rebuilt through
 * ForumPost.CREATOR, so it carries only the fields ForumPost itself parcels.
 */
package app.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;
import java.util.ArrayList;

public class CommunityHome implements Parcelable,Serializable{

    private ArrayList<BannerBean> bannerBeans;
    private ArrayList<ForumPost> communityBeans;

    public CommunityHome() {
    }

    public CommunityHome(Parcel in) {
        // A null list on the writing side arrives here as null, not as an empty list.
        bannerBeans = in.createTypedArrayList(BannerBean.CREATOR);
        communityBeans = in.createTypedArrayList(ForumPost.CREATOR);
    }

    public ArrayList getBannerBeans() {
        return bannerBeans;
    }

    public ArrayList getCommunityBeans() {
        return communityBeans;
    }

    @Override
    public int describeContents() {
        return 0;
    }


    public void setBannerBeans(ArrayList bannerBeans) {
        this.bannerBeans = bannerBeans;
    }

    /**
     * Elements must be ForumPost, since the list is read back with ForumPost.CREATOR.
     */
    public void setCommunityBeans(ArrayList communityBeans) {
        this.communityBeans = communityBeans;
    }

    public static final Parcelable.Creator<CommunityHome> CREATOR = new Parcelable.Creator<CommunityHome>() {
        @Override
        public CommunityHome createFromParcel(Parcel in) {
            return new CommunityHome(in);
        }

        @Override
        public CommunityHome[] newArray(int size) {
            return new CommunityHome[size];
        }
    };

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeTypedList(bannerBeans);
        parcel.writeTypedList(communityBeans);
    }
}
