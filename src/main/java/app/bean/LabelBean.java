/*
 * Describes one label with classification fields, a name, an image, a creation time, a numeric
 * type and a checked flag. It rebuilds itself from a Parcel in the same order that writeToParcel
 * uses: six strings, then the checked flag as one byte, then the type as an int. toString prints
 * all eight fields, including those that have no accessor in this class.
 */
package app.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

public class LabelBean implements Serializable,Parcelable {

    private String labelId;
    private String classifyId;
    private String classifyName;
    private String labelName;
    private String labelImg;
    private String createTime;
    private boolean isCheck;
    private int labelType;

    public LabelBean(Parcel in) {
        labelId = in.readString();
        classifyId = in.readString();
        classifyName =  in.readString();
        labelName =  in.readString();
        labelImg = in.readString();
        createTime =  in.readString();
        // The flag travels as a byte, so any non-zero byte reads back as true, matching the 1 or 0
        // written in writeToParcel.
        isCheck = in.readByte() != 0;
        labelType = in.readInt();
    }

    public static final Creator<LabelBean> CREATOR = new Creator<LabelBean>() {
        @Override
        public LabelBean createFromParcel(Parcel in) {
            return new LabelBean(in);
        }

        @Override
        public LabelBean[] newArray(int size) {
            return new LabelBean[size];
        }
    };

    /**
     * Leaves every string null, isCheck false and labelType zero.
     */
    public LabelBean(){

    }

    public String getLabelId() {
        return labelId;
    }

    public String getLabelImg() {
        return labelImg;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public String getLabelName() {
        return labelName;
    }

    public int getLabelType() {
        return labelType;
    }

    public boolean isCheck() {
        return isCheck;
    }

    public void setCheck(boolean check) {
        isCheck = check;
    }

    public void setLabelId(String labelId) {
        this.labelId = labelId;
    }

    public void setLabelImg(String labelImg) {
        this.labelImg = labelImg;
    }

    public void setLabelName(String labelName) {
        this.labelName = labelName;
    }

    public void setLabelType(int labelType) {
        this.labelType = labelType;
    }

    @Override
    public String toString() {
        // Strings are wrapped in single quotes but the flag and type are not, so a null string
        // prints as 'null'.
        return "LabelBean{" +
                "labelId='" + labelId + '\'' +
                ", classifyId='" + classifyId + '\'' +
                ", classifyName='" + classifyName + '\'' +
                ", labelName='" + labelName + '\'' +
                ", labelImg='" + labelImg + '\'' +
                ", createTime='" + createTime + '\'' +
                ", isCheck=" + isCheck +
                ", labelType=" + labelType +
                '}';
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(labelId);
        dest.writeString(classifyId);
        dest.writeString(classifyName);
        dest.writeString(labelName);
        dest.writeString(labelImg);
        dest.writeString(createTime);
        // Writes 1 when checked and 0 otherwise; the Parcel constructor treats any non-zero byte
        // as true.
        dest.writeByte((byte) (isCheck ? 1 : 0));
        dest.writeInt(labelType);
    }
}
