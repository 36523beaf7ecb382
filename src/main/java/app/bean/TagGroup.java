/*
 * Pairs a list of LabelBean tags with a list of ForumPost items, carried as a Parcel or through
 * Java serialization. Tags are written before posts and read back in that order, each through its
 * own CREATOR.
 */
package app.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;
import java.util.ArrayList;

public class TagGroup implements Parcelable,Serializable {
    private ArrayList<LabelBean> tags;
    private ArrayList<ForumPost> beans;

    public TagGroup() {
    }

    public TagGroup(Parcel in) {
        tags = in.createTypedArrayList(LabelBean.CREATOR);
        // Each post comes back without its videoPaths and imageUrlList, because ForumPost does not
        // parcel those lists.
        beans = in.createTypedArrayList(ForumPost.CREATOR);
    }

    public ArrayList getBeans() {
        return beans;
    }

    public ArrayList getTags() {
        return tags;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public void setBeans(ArrayList beans) {
        this.beans = beans;
    }

    public void setTags(ArrayList tags) {
        this.tags = tags;
    }

    public static final Parcelable.Creator<TagGroup> CREATOR = new Parcelable.Creator<TagGroup>() {
        @Override
        public TagGroup createFromParcel(Parcel in) {
            return new TagGroup(in);
        }

        @Override
        public TagGroup[] newArray(int size) {
            return new TagGroup[size];
        }
    };

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeTypedList(tags);
        parcel.writeTypedList(beans);
    }
}
