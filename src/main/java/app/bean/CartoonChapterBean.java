/*
 * Carries one chapter of a cartoon (ids, a title, an index, two lists of URL strings, a gold count
 * and date strings) between components by Java serialization or Parcel. writeToParcel and the
 * Parcel constructor use the same fixed sequence, so any field added or moved must change in both
 * at once. Only the chapter id, index and title have accessors; the other fields travel only with
 * the object.
 */
package app.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;
import java.util.ArrayList;

public class CartoonChapterBean implements Serializable, Parcelable {
    public static final Creator<CartoonChapterBean> CREATOR = new Creator<CartoonChapterBean>() {
        @Override
        public CartoonChapterBean createFromParcel(Parcel source) {
            return new CartoonChapterBean(source);
        }

        @Override
        public CartoonChapterBean[] newArray(int size) {
            return new CartoonChapterBean[size];
        }
    };
    private String aId;
    private String cartoonChapterId;
    private String cartoonId;
    private String chapterTitle;
    private int chapterIndex;
    /**
     * A null list is written and read back as null by writeStringList and createStringArrayList,
     * and an empty list comes back as an empty ArrayList.
     */
    private ArrayList<String> picUrlList;
    private ArrayList<String> contentUrlList;
    private int goldCount;
    private String chapterCreateDate;
    private String updateDate;

    public CartoonChapterBean() {
    }

    /**
     * Reads in writeToParcel's order: four strings, an int, two string lists, an int, then two
     * strings.
     */
    public CartoonChapterBean(Parcel in) {
        this.aId = in.readString();
        this.cartoonChapterId = in.readString();
        this.cartoonId = in.readString();
        this.chapterTitle = in.readString();
        this.chapterIndex = in.readInt();
        // createStringArrayList builds a new list, so the rebuilt bean does not share list
        // instances with the bean that was written.
        this.picUrlList = in.createStringArrayList();
        this.contentUrlList = in.createStringArrayList();
        this.goldCount = in.readInt();
        this.chapterCreateDate = in.readString();
        this.updateDate = in.readString();
    }

    public String getCartoonChapterId() {
        return cartoonChapterId;
    }

    public int getChapterIndex() {
        return chapterIndex;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public String getChapterTitle() {
        return chapterTitle;
    }

    public void setCartoonChapterId(String cartoonChapterId) {
        this.cartoonChapterId = cartoonChapterId;
    }

    public void setChapterIndex(int chapterIndex) {
        this.chapterIndex = chapterIndex;
    }

    public void setChapterTitle(String chapterTitle) {
        this.chapterTitle = chapterTitle;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.aId);
        dest.writeString(this.cartoonChapterId);
        dest.writeString(this.cartoonId);
        dest.writeString(this.chapterTitle);
        dest.writeInt(this.chapterIndex);
        dest.writeStringList(this.picUrlList);
        dest.writeStringList(this.contentUrlList);
        dest.writeInt(this.goldCount);
        dest.writeString(this.chapterCreateDate);
        dest.writeString(this.updateDate);
    }
}
