/*
 * Holds a class name and URL pair that can travel through Java serialization or an Android Parcel.
 */
package app.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

public class ClassBean implements Serializable, Parcelable {
    private String className;
    private String classUrl;
    public ClassBean() {
    }

    /**
     * Reads the name and then the URL, the same order writeToParcel writes them. Swapping either
     * side would swap the two values on arrival, since both are strings.
     */
    public ClassBean(Parcel in) {
        className = in.readString();
        classUrl = in.readString();
    }

    /**
     * Static factory the Parcel framework needs to rebuild ClassBean instances and arrays.
     */
    public static final Creator<ClassBean> CREATOR = new Creator<ClassBean>() {
        @Override
        public ClassBean createFromParcel(Parcel in) {
            return new ClassBean(in);
        }

        @Override
        public ClassBean[] newArray(int size) {
            return new ClassBean[size];
        }
    };

    public String getClassName() {
        return className;
    }

    public String getClassUrl() {
        return classUrl;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public void setClassName(String className) {
        this.className = className;
    }

    public void setClassUrl(String classUrl) {
        this.classUrl = classUrl;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(className);
        dest.writeString(classUrl);
    }
}
