/*
 * Bundles a single NovelBean, a list of banners, a list of chapters and a list of NovelBean items
 * into one Parcelable object. The Parcel constructor reads the four members in the order
 * writeToParcel writes them, and CREATOR lets the platform rebuild it. Getters and setters use raw
 * ArrayList, so element types are not checked when lists are set.
 */
package app.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class HomeDataBean implements Parcelable {
    private NovelBean bean;
    private ArrayList<BannerBean> bannerBeans;
    private ArrayList<CartoonChapterBean> chapters;
    private ArrayList<NovelBean>arrayList;
    public HomeDataBean() {
    }


    public HomeDataBean(Parcel in) {
        // readParcelable needs NovelBean's class loader to find its CREATOR. writeParcelable
        // stores the class name ahead of the data, and a null bean round-trips as null.
        bean = in.readParcelable(NovelBean.class.getClassLoader());
        // createTypedArrayList reads a count followed by elements built through the element
        // CREATOR. A list written as null comes back as null rather than empty.
        bannerBeans = in.createTypedArrayList(BannerBean.CREATOR);
        chapters = in.createTypedArrayList(CartoonChapterBean.CREATOR);
        arrayList = in.createTypedArrayList(NovelBean.CREATOR);
    }

    public static final Creator<HomeDataBean> CREATOR = new Creator<HomeDataBean>() {
        @Override
        public HomeDataBean createFromParcel(Parcel in) {
            return new HomeDataBean(in);
        }

        @Override
        public HomeDataBean[] newArray(int size) {
            return new HomeDataBean[size];
        }
    };

    public ArrayList getArrayList() {
        return arrayList;
    }

    public ArrayList getBannerBeans() {
        return bannerBeans;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public NovelBean getBean() {
        return bean;
    }

    public ArrayList getChapters() {
        return chapters;
    }

    public void setArrayList(ArrayList arrayList) {
        this.arrayList = arrayList;
    }

    public void setBannerBeans(ArrayList bannerBeans) {
        this.bannerBeans = bannerBeans;
    }

    public void setBean(NovelBean bean) {
        this.bean = bean;
    }

    public void setChapters(ArrayList chapters) {
        this.chapters = chapters;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(bean, flags);
        dest.writeTypedList(bannerBeans);
        dest.writeTypedList(chapters);
        dest.writeTypedList(arrayList);
    }
}
