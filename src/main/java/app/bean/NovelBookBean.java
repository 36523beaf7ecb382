/*
 * Pairs a list of LabelBean tags with a list of NovelBean items and passes them as a Parcelable,
 * and is also marked Serializable. writeToParcel writes tagArray then novelBeans, and the Parcel
 * constructor must read them in that same order.
 */
package app.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;
import java.util.ArrayList;

public class NovelBookBean implements Serializable,Parcelable {
    /**
     * Both lists stay null on a bean from the no-argument constructor until set. A null list
     * written to a Parcel also reads back as null.
     */
    private ArrayList<LabelBean> tagArray;
    private ArrayList<NovelBean> novelBeans;

    public NovelBookBean(Parcel in) {
        tagArray = in.createTypedArrayList(LabelBean.CREATOR);
        novelBeans = in.createTypedArrayList(NovelBean.CREATOR);
    }

    public NovelBookBean() {
    }

    public ArrayList getNovelBeans() {
        return novelBeans;
    }

    public ArrayList getTagArray() {
        return tagArray;
    }

    public static final Creator<NovelBookBean> CREATOR = new Creator<NovelBookBean>() {
        @Override
        public NovelBookBean createFromParcel(Parcel in) {
            return new NovelBookBean(in);
        }

        @Override
        public NovelBookBean[] newArray(int size) {
            return new NovelBookBean[size];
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
