/*
 * Holds three bean lists for a cartoon screen and carries them as a Parcel or through Java
 * serialization. writeToParcel writes the lists in a fixed order. The Parcel constructor, reached
 * through CREATOR, reads them back in that same order, so the two sides must change together.
 */
package app.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;
import java.util.ArrayList;

public class CartoonHome implements Parcelable,Serializable{

    private ArrayList<CartoonBean> cartoonBeans;
    private ArrayList<BannerBean> bannerBeans;
    private ArrayList<CartoonClassBean> indexCartoonBeans;

    public CartoonHome() {
    }

    /**
     * Rebuilds each list with the CREATOR of its element type, in the order writeToParcel wrote
     * them. A list written as null comes back as null rather than empty.
     */
    public CartoonHome(Parcel in) {
        super();
        cartoonBeans = in.createTypedArrayList(CartoonBean.CREATOR);
        bannerBeans = in.createTypedArrayList(BannerBean.CREATOR);
        indexCartoonBeans = in.createTypedArrayList(CartoonClassBean.CREATOR);
    }

    public ArrayList getBannerBeans() {
        return bannerBeans;
    }

    public ArrayList getCartoonBeans() {
        return cartoonBeans;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public ArrayList getIndexCartoonBeans() {
        return indexCartoonBeans;
    }

    /**
     * The raw parameter accepts any list, but callers must pass BannerBean elements, because the
     * Parcel constructor reads this list back with BannerBean.CREATOR.
     */
    public void setBannerBeans(ArrayList bannerBeans) {
        this.bannerBeans = bannerBeans;
    }

    public void setCartoonBeans(ArrayList cartoonBeans) {
        this.cartoonBeans = cartoonBeans;
    }

    public void setIndexCartoonBeans(ArrayList indexCartoonBeans) {
        this.indexCartoonBeans = indexCartoonBeans;
    }

    /**
     * Android uses this to rebuild instances from a Parcel and to size arrays of them.
     */
    public static final Parcelable.Creator<CartoonHome> CREATOR = new Parcelable.Creator<CartoonHome>() {
        @Override
        public CartoonHome createFromParcel(Parcel in) {
            return new CartoonHome(in);
        }

        @Override
        public CartoonHome[] newArray(int size) {
            return new CartoonHome[size];
        }
    };

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeTypedList(cartoonBeans);
        parcel.writeTypedList(bannerBeans);
        parcel.writeTypedList(indexCartoonBeans);
    }
}
