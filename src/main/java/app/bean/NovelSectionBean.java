/*
 * Pairs a list of LabelBean tags with a list of CartoonBean items, kept in the field named
 * novelBeans, and passes them as a Parcelable, also marked Serializable. The tags are written and
 * read first, then the items, so both sides must keep that order.
 */
package app.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;
import java.util.ArrayList;

public class NovelSectionBean implements Serializable,Parcelable {
    private ArrayList<LabelBean> tagArray;
    private ArrayList<CartoonBean> novelBeans;

    public NovelSectionBean(Parcel in) {
        tagArray = in.createTypedArrayList(LabelBean.CREATOR);
        // Must use CartoonBean.CREATOR to match the element type of novelBeans; a different
        // CREATOR would misread the parcel data.
        novelBeans = in.createTypedArrayList(CartoonBean.CREATOR);
    }

    public NovelSectionBean() {
    }

    public ArrayList getNovelBeans() {
        return novelBeans;
    }

    public ArrayList getTagArray() {
        return tagArray;
    }

    public static final Creator<NovelSectionBean> CREATOR = new Creator<NovelSectionBean>() {
        @Override
        public NovelSectionBean createFromParcel(Parcel in) {
            return new NovelSectionBean(in);
        }

        @Override
        public NovelSectionBean[] newArray(int size) {
            return new NovelSectionBean[size];
        }
    };

    public void  setNovelBeans(ArrayList novelBeans){
        this.novelBeans=novelBeans;
    }
    public void  setTagArray(ArrayList tagArray){
        this.tagArray=tagArray;
    }
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeTypedList(tagArray);
        dest.writeTypedList(novelBeans);
    }
}
