/*
 * Holds a list of video-type beans and a list of PersonBean items. Only oneBeans is written to and
 * read from a Parcel. personBeans is left null on an instance built by the Parcel constructor and
 * must be set again with setPersonBeans.
 */
package app.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;
import java.util.ArrayList;

public class PersonOneHome implements Parcelable,Serializable{

    private ArrayList<VideoTypeBean> oneBeans;
    private ArrayList<PersonBean> personBeans;

    public PersonOneHome() {
    }

    public PersonOneHome(Parcel in) {
        // Matches the single writeTypedList call in writeToParcel, and the two sides must stay in
        // step.
        oneBeans = in.createTypedArrayList(VideoTypeBean.CREATOR);
    }

    public ArrayList getOneBeans() {
        return oneBeans;
    }

    public ArrayList getPersonBeans() {
        return personBeans;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public void setOneBeans(ArrayList oneBeans) {
        this.oneBeans = oneBeans;
    }

    public void setPersonBeans(ArrayList personBeans) {
        this.personBeans = personBeans;
    }

    public static final Parcelable.Creator<PersonOneHome> CREATOR = new Parcelable.Creator<PersonOneHome>() {
        @Override
        public PersonOneHome createFromParcel(Parcel in) {
            return new PersonOneHome(in);
        }

        @Override
        public PersonOneHome[] newArray(int size) {
            return new PersonOneHome[size];
        }
    };

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeTypedList(oneBeans);
    }
}
