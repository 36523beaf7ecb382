/*
 * Bundles a banner list and a list of PersonBean items, carried as a Parcel or through Java
 * serialization. Banners are written first and persons second, and the Parcel constructor reads
 * them in that order with each type's CREATOR.
 */
package app.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;
import java.util.ArrayList;

public class PersonHome implements Parcelable,Serializable{

    private ArrayList<BannerBean> bannerBeans;
    private ArrayList<PersonBean> personBeans;

    public PersonHome() {
    }

    public PersonHome(Parcel in) {
        // A list written as null comes back as null, so callers of the getters after unparcelling
        // must allow for null.
        bannerBeans = in.createTypedArrayList(BannerBean.CREATOR);
        personBeans = in.createTypedArrayList(PersonBean.CREATOR);
    }

    public ArrayList getBannerBeans() {
        return bannerBeans;
    }

    public ArrayList getPersonBeans() {
        return personBeans;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public void setBannerBeans(ArrayList bannerBeans) {
        this.bannerBeans = bannerBeans;
    }

    public void setPersonBeans(ArrayList personBeans) {
        this.personBeans = personBeans;
    }

    public static final Parcelable.Creator<PersonHome> CREATOR = new Parcelable.Creator<PersonHome>() {
        @Override
        public PersonHome createFromParcel(Parcel in) {
            return new PersonHome(in);
        }

        @Override
        public PersonHome[] newArray(int size) {
            return new PersonHome[size];
        }
    };

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeTypedList(bannerBeans);
        parcel.writeTypedList(personBeans);
    }
}
