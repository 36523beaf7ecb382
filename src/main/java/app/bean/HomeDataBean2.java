/*
 * Holds a list of banners and a list of ClassTab entries. Only bannerBeans is written to and read
 * from the Parcel, so on an instance rebuilt from a Parcel classBeans is null until setClassBeans
 * is called.
 */
package app.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;
import java.util.ArrayList;

public class HomeDataBean2 implements Serializable, Parcelable {
    public static final Creator<HomeDataBean2> CREATOR = new Creator<HomeDataBean2>() {
        @Override
        public HomeDataBean2 createFromParcel(Parcel source) {
            return new HomeDataBean2(source);
        }

        @Override
        public HomeDataBean2[] newArray(int size) {
            return new HomeDataBean2[size];
        }
    };
    private ArrayList<BannerBean> bannerBeans;
    /**
     * Never written by writeToParcel and never read by the Parcel constructor.
     */
    private ArrayList<ClassTab> classBeans;

    public HomeDataBean2() {
    }

    public HomeDataBean2(Parcel in) {
        this.bannerBeans = in.createTypedArrayList(BannerBean.CREATOR);
    }

    public ArrayList getBannerBeans() {
        return bannerBeans;
    }

    public ArrayList getClassBeans() {
        return classBeans;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The setters take a raw ArrayList. bannerBeans must hold BannerBean, because writeTypedList
     * and BannerBean.CREATOR assume that type.
     */
    public void setBannerBeans(ArrayList bannerBeans) {
        this.bannerBeans = bannerBeans;
    }

    public void setClassBeans(ArrayList classBeans) {
        this.classBeans = classBeans;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeTypedList(this.bannerBeans);
    }
}
