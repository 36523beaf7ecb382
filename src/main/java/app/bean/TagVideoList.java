/*
 * Holds a list of labels and a list of videos that can be passed as Serializable or Parcelable.
 * The Parcel constructor and writeToParcel must agree on order: tags first, then videos. Getters
 * and setters use raw ArrayList types.
 */
package app.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;
import java.util.ArrayList;

public class TagVideoList implements Serializable, Parcelable {
    public static final   Creator<TagVideoList> CREATOR = new Creator<TagVideoList>() {
        @Override
        public TagVideoList createFromParcel(Parcel in) {
            return new TagVideoList(in);
        }

        @Override
        public TagVideoList[] newArray(int size) {
            return new TagVideoList[size];
        }
    };
    private ArrayList<LabelBean> tagArray;
    private ArrayList<VideoBean> videoBeans;

    public TagVideoList() {
    }

    /**
     * Reads in the order writeToParcel wrote, tags before videos; a null list round-trips as null.
     */
    public TagVideoList(Parcel in) {
        tagArray = in.createTypedArrayList(LabelBean.CREATOR);
        videoBeans = in.createTypedArrayList(VideoBean.CREATOR);
    }

    public ArrayList getTagArray() {
        return tagArray;
    }

    public ArrayList getVideoBeans() {
        return videoBeans;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public void setTagArray(ArrayList tagArray) {
        this.tagArray = tagArray;
    }

    public void setVideoBeans(ArrayList videoBeans) {
        this.videoBeans = videoBeans;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Swapping these two writes without swapping the reads in the constructor would decode
        // each list with the other's creator.
        dest.writeTypedList(tagArray);
        dest.writeTypedList(videoBeans);
    }
}
