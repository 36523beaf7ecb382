/*
 * Keeps tab titles, a list of Fragment objects and a notice message together. The Parcel carries
 * only the titles and the notice, written as a string list followed by a parcelable. The fragments
 * stay in memory and are null on an instance rebuilt through CREATOR, so they must be supplied
 * again with setFragments.
 */
package app.bean;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.fragment.app.Fragment;

import java.io.Serializable;
import java.util.ArrayList;

public class TabsPage implements Parcelable,Serializable{
    private ArrayList<String> titles;
    private ArrayList<Fragment> fragments;
    private MessageBean noticeBean;

    public TabsPage() {
    }

    public TabsPage(Parcel in) {
        super();
        titles = in.createStringArrayList();
        // The class loader lets readParcelable resolve MessageBean from the class name that
        // writeParcelable stored. A null notice comes back as null.
        noticeBean = in.readParcelable(MessageBean.class.getClassLoader());
    }

    public ArrayList getFragments() {
        return fragments;
    }

    public MessageBean getNoticeBean() {
        return noticeBean;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public ArrayList getTitles() {
        return titles;
    }

    public void setFragments(ArrayList fragments) {
        this.fragments = fragments;
    }

    public void setNoticeBean(MessageBean noticeBean) {
        this.noticeBean = noticeBean;
    }

    public void setTitles(ArrayList titles) {
        this.titles = titles;
    }

    public static final Parcelable.Creator<TabsPage> CREATOR = new Parcelable.Creator<TabsPage>() {
        @Override
        public TabsPage createFromParcel(Parcel in) {
            return new TabsPage(in);
        }

        @Override
        public TabsPage[] newArray(int size) {
            return new TabsPage[size];
        }
    };

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeStringList(titles);
        parcel.writeParcelable(noticeBean,i);
    }
}
