/*
 * Pairs a list of BannerBean with a list of LabelBean and passes them between components as a
 * Parcelable, and is also marked Serializable. writeToParcel writes banners then labels, and the
 * Parcel constructor reads them back in that order through each item type's CREATOR.
 */
package app.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;
import java.util.ArrayList;

public class HomeBannerBean implements Serializable,Parcelable {
    /**
     * No initializer, so both lists are null on a bean from the no-argument constructor until a
     * setter runs. A null list written to a Parcel reads back as null.
     */
    private ArrayList<BannerBean> bannerBeans;
    private ArrayList<LabelBean> labelBeans;

    public HomeBannerBean(Parcel in) {
        bannerBeans = in.createTypedArrayList(BannerBean.CREATOR);
        labelBeans = in.createTypedArrayList(LabelBean.CREATOR);
    }

    public HomeBannerBean() {
    }

    public ArrayList getBannerBeans() {
        return bannerBeans;
    }

    public ArrayList getLabelBeans() {
        return labelBeans;
    }

    public static final Creator<HomeBannerBean> CREATOR = new Creator<HomeBannerBean>() {
        @Override
        public HomeBannerBean createFromParcel(Parcel in) {
            return new HomeBannerBean(in);
        }

        @Override
        public HomeBannerBean[] newArray(int size) {
            return new HomeBannerBean[size];
        }
    };

    public void  setBannerBeans(ArrayList bannerBeans){
        this.bannerBeans=bannerBeans;
    }
    public void  setLabelBeans(ArrayList labelBeans){
        this.labelBeans=labelBeans;
    }
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeTypedList(bannerBeans);
        dest.writeTypedList(labelBeans);
    }
}
