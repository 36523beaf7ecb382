/*
 * Groups the home page's banner list, label list and novel list into one object that can be sent
 * through Java serialization or an Android Parcel. The three lists are written and read as typed
 * lists in the same order (banners, labels, novels), and CREATOR rebuilds the object from a
 * Parcel.
 */
package app.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;
import java.util.ArrayList;

public class HomePageBean implements Serializable, Parcelable {
    /** 轮播图数据 */
    private ArrayList<BannerBean> bannerBeans;
    /** 标签列表 */
    private ArrayList<LabelBean> labelBeans;
    /** 小说信息列表 */
    private ArrayList<NovelBean> novelBeans;

    public HomePageBean() {
    }


    public HomePageBean(Parcel in) {
        // This order must match writeToParcel. Each typed list is rebuilt with its element class's
        // CREATOR, and a list written as null stays null.
        bannerBeans = in.createTypedArrayList(BannerBean.CREATOR);
        labelBeans = in.createTypedArrayList(LabelBean.CREATOR);
        novelBeans = in.createTypedArrayList(NovelBean.CREATOR);
    }

    public static final Creator<HomePageBean> CREATOR = new Creator<HomePageBean>() {
        @Override
        public HomePageBean createFromParcel(Parcel in) {
            return new HomePageBean(in);
        }

        @Override
        public HomePageBean[] newArray(int size) {
            return new HomePageBean[size];
        }
    };

    public ArrayList getBannerBeans() {
        return bannerBeans;
    }

    public ArrayList getNovelBeans() {
        return novelBeans;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public void setBannerBeans(ArrayList bannerBeans) {
        this.bannerBeans = bannerBeans;
    }

    public void setLabelBeans(ArrayList labelBeans) {
        this.labelBeans = labelBeans;
    }

    public void setNovelBeans(ArrayList novelBeans) {
        this.novelBeans = novelBeans;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeTypedList(bannerBeans);
        dest.writeTypedList(labelBeans);
        dest.writeTypedList(novelBeans);
    }
}
