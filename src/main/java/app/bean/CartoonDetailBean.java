/*
 * Groups one CartoonBean with a list of banners, the cartoon's chapter list and a second list of
 * CartoonBean in a single Parcelable. writeToParcel writes banners, the cartoon, chapters and then
 * likes, and the Parcel constructor reads in that same order. Each element is rebuilt by its own
 * type's CREATOR or class loader.
 */
package app.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;
import java.util.ArrayList;

public class CartoonDetailBean implements Serializable, Parcelable {
    public static final Creator<CartoonDetailBean> CREATOR = new Creator<CartoonDetailBean>() {
        @Override
        public CartoonDetailBean createFromParcel(Parcel source) {
            return new CartoonDetailBean(source);
        }

        @Override
        public CartoonDetailBean[] newArray(int size) {
            return new CartoonDetailBean[size];
        }
    };

    private ArrayList<BannerBean> bannerBeans;
    private CartoonBean cartoonBean;
    private ArrayList<CartoonBean> likeBeans;
    private ArrayList<CartoonChapterBean> cartoonChapterBeans;

    public CartoonDetailBean() {
    }

    public CartoonDetailBean(Parcel in) {
        this.bannerBeans = in.createTypedArrayList(BannerBean.CREATOR);
        this.cartoonBean = in.readParcelable(CartoonBean.class.getClassLoader());
        // Chapters must be read before likeBeans because writeToParcel writes them in that order,
        // even though the fields are declared the other way round.
        this.cartoonChapterBeans = in.createTypedArrayList(CartoonChapterBean.CREATOR);

        this.likeBeans = in.createTypedArrayList(CartoonBean.CREATOR);
    }

    /**
     * The getters and setters use a raw ArrayList. writeToParcel later treats every element as the
     * declared Parcelable type, so a list holding anything else fails only when it is parcelled.
     */
    public ArrayList getBannerBeans() {
        return bannerBeans;
    }

    public CartoonBean getCartoonBean() {
        return cartoonBean;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public ArrayList getCartoonChapterBeans() {
        return cartoonChapterBeans;
    }

    public ArrayList getLikeBeans() {
        return likeBeans;
    }

    public void setBannerBeans(ArrayList bannerBeans) {
        this.bannerBeans = bannerBeans;
    }

    public void setCartoonBean(CartoonBean cartoonBean) {
        this.cartoonBean = cartoonBean;
    }

    public void setCartoonChapterBeans(ArrayList cartoonChapterBeans) {
        this.cartoonChapterBeans = cartoonChapterBeans;
    }

    public void setLikeBeans(ArrayList likeBeans) {
        this.likeBeans = likeBeans;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // A null list is written as a length of -1 and comes back as null from
        // createTypedArrayList.
        dest.writeTypedList(this.bannerBeans);
        dest.writeParcelable(this.cartoonBean, flags);
        dest.writeTypedList(this.cartoonChapterBeans);
        dest.writeTypedList(this.likeBeans);
    }
}
