/*
 * Holds one person's profile data (category, id, name, header string, two intro texts, a work
 * count, a sort value, a creation time and a follow flag) for passing by serialization or Parcel.
 * Values are filled by the setters or rebuilt by CREATOR, and the Parcel constructor reads exactly
 * the order writeToParcel writes. PersonVideoBean embeds one instance using writeValue and
 * readValue.
 */
package app.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

public class PersonBean implements Serializable, Parcelable {
    public static final Creator<PersonBean> CREATOR = new Creator<PersonBean>() {
        @Override
        public PersonBean createFromParcel(Parcel source) {
            return new PersonBean(source);
        }

        @Override
        public PersonBean[] newArray(int size) {
            return new PersonBean[size];
        }
    };
    private String categoryId;
    private String categoryTitle;
    private String personID;
    private String personName;
    private String personHeader;
    /**
     * personIntro and the later intro field are separate values with their own getters, and they
     * sit at different positions in the parcel.
     */
    private String personIntro;
    private int personWorkCount;
    private int sort;
    private String createTime;
    /**
     * The only boolean field. Its getter is isFollow() and its setter is setFollow(), and it
     * travels as one byte.
     */
    private boolean isFollow;
    private String intro;

    public PersonBean() {
    }

    /**
     * Reads six strings, two ints, a string, a byte and then a string. Because the types are
     * interleaved, a new field must go at the same position here and in writeToParcel.
     */
    public PersonBean(Parcel in) {
        this.categoryId = in.readString();
        this.categoryTitle = in.readString();
        this.personID = in.readString();
        this.personName = in.readString();
        this.personHeader = in.readString();
        this.personIntro = in.readString();
        this.personWorkCount = in.readInt();
        this.sort = in.readInt();
        this.createTime = in.readString();
        // Any nonzero byte reads as true, matching the 1 or 0 written by writeToParcel.
        this.isFollow = in.readByte() != 0;
        this.intro = in.readString();
    }

    public String getIntro() {
        return intro;
    }

    public String getPersonHeader() {
        return personHeader;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public String getPersonID() {
        return personID;
    }

    public String getPersonIntro() {
        return personIntro;
    }

    public String getPersonName() {
        return personName;
    }

    public int getPersonWorkCount() {
        return personWorkCount;
    }

    public int getSort() {
        return sort;
    }

    public boolean isFollow() {
        return isFollow;
    }

    /**
     * Assigns the field without using this. because the parameter has a different name.
     */
    public void setFollow(boolean follow) {
        isFollow = follow;
    }

    public void setPersonHeader(String personHeader) {
        this.personHeader = personHeader;
    }

    public void setPersonID(String personID) {
        this.personID = personID;
    }

    public void setPersonIntro(String personIntro) {
        this.personIntro = personIntro;
    }

    public void setPersonName(String personName) {
        this.personName = personName;
    }

    public void setPersonWorkCount(int personWorkCount) {
        this.personWorkCount = personWorkCount;
    }

    public void setSort(int sort) {
        this.sort = sort;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.categoryId);
        dest.writeString(this.categoryTitle);
        dest.writeString(this.personID);
        dest.writeString(this.personName);
        dest.writeString(this.personHeader);
        dest.writeString(this.personIntro);
        dest.writeInt(this.personWorkCount);
        dest.writeInt(this.sort);
        dest.writeString(this.createTime);
        dest.writeByte(this.isFollow ? (byte) 1 : (byte) 0);
        dest.writeString(this.intro);
    }
}
