/*
 * Bundles one PersonBean with a list of VideoBean for passing by serialization or Parcel. The
 * person is written with writeValue, which puts a type tag before the value, and is read back with
 * readValue and a cast. The videos go through writeTypedList and VideoBean.CREATOR, after the
 * person.
 */
package app.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;
import java.util.ArrayList;

public class PersonVideoBean implements Serializable, Parcelable {
    public static final Creator<PersonVideoBean> CREATOR = new Creator<PersonVideoBean>() {
        @Override
        public PersonVideoBean createFromParcel(Parcel source) {
            return new PersonVideoBean(source);
        }

        @Override
        public PersonVideoBean[] newArray(int size) {
            return new PersonVideoBean[size];
        }
    };
    private PersonBean personBean;
    private ArrayList<VideoBean> videoBeans;

    public PersonVideoBean() {
    }

    public PersonVideoBean(Parcel in) {
        // readValue needs PersonBean's class loader to resolve the Parcelable it finds. The cast
        // holds whenever writeToParcel stored a PersonBean or null.
        this.personBean = (PersonBean) in.readValue(PersonBean.class.getClassLoader());
        this.videoBeans = in.createTypedArrayList(VideoBean.CREATOR);
    }

    public PersonBean getPersonBean() {
        return personBean;
    }

    public ArrayList getVideoBeans() {
        return videoBeans;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public void setPersonBean(PersonBean personBean) {
        this.personBean = personBean;
    }

    /**
     * Takes a raw ArrayList whose elements must be VideoBean, since writeTypedList and
     * VideoBean.CREATOR assume that type.
     */
    public void setVideoBeans(ArrayList videoBeans) {
        this.videoBeans = videoBeans;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeValue(this.personBean);
        dest.writeTypedList(this.videoBeans);
    }
}
