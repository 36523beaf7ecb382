/*
 * Holds one novel's metadata (image, name, ID, times, label, classification ID, content, type)
 * plus a collected flag, and moves it through Java serialization or an Android Parcel. The Parcel
 * constructor mirrors writeToParcel field by field: eight strings, an int, then a byte for the
 * flag. CREATOR is the entry point that HomeDataBean and HomePageBean use to rebuild NovelBean
 * lists and single items from a Parcel.
 */
package app.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

public class NovelBean implements Serializable, Parcelable {
    private String img;
    private String name;
    private String id;
    /**
     * createTime and updateTime have no accessors in this class, but both serialization paths
     * still carry them.
     */
    private String createTime;
    private String updateTime;
    private String label;
    private String classifyId;
    private String content;
    /**
     * Defaults to 0 when no type is set, and the Parcel round trip keeps whatever value was
     * stored.
     */
    private int novelType = 0;
    /** 是否收藏 */
    private boolean isCollect;
    public NovelBean(){}

    public NovelBean(Parcel in) {
        img = in.readString();
        name = in.readString();
        id = in.readString();
        createTime = in.readString();
        updateTime = in.readString();
        label = in.readString();
        classifyId = in.readString();
        content = in.readString();
        novelType = in.readInt();
        // The boolean travels as a byte. writeToParcel writes 1 for true and 0 for false, and any
        // nonzero byte reads back as true.
        isCollect = in.readByte() != 0;
    }

    public static final Creator<NovelBean> CREATOR = new Creator<NovelBean>() {
        @Override
        public NovelBean createFromParcel(Parcel in) {
            return new NovelBean(in);
        }

        @Override
        public NovelBean[] newArray(int size) {
            return new NovelBean[size];
        }
    };

    public String getContent() {
        return content;
    }

    public String getId() {
        return id;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public String getImg() {
        return img;
    }

    public String getLabel() {
        return label;
    }

    public String getName() {
        return name;
    }

    public int getNovelType() {
        return novelType;
    }

    public boolean isCollect() {
        return isCollect;
    }

    public void setClassifyId(String classifyId) {
        this.classifyId = classifyId;
    }

    public void setIsCollect(boolean collect) {
        isCollect = collect;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setNovelType(int novelType) {
        this.novelType = novelType;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(img);
        dest.writeString(name);
        dest.writeString(id);
        dest.writeString(createTime);
        dest.writeString(updateTime);
        dest.writeString(label);
        dest.writeString(classifyId);
        dest.writeString(content);
        dest.writeInt(novelType);
        dest.writeByte((byte) (isCollect ? 1 : 0));
    }
}
