/*
 * Carries one novel category (an id, a name and a list of NovelBean items) between Android
 * components as a Parcelable, and is also marked Serializable. CREATOR rebuilds it through the
 * Parcel constructor, which reads the fields in writeToParcel's order: the list first, then
 * classId, then className.
 */
package app.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;
import java.util.ArrayList;

public class CategoryBean implements Serializable,Parcelable {
    private String classId;
    private String className;
    /**
     * Empty for a bean from the no-argument constructor. getNovelBeans returns this same list, so
     * changes made through it alter the bean.
     */
    private ArrayList<NovelBean> novelBeans=new ArrayList<NovelBean>();

    /**
     * The read order must match writeToParcel; swapping the two string reads would put the id into
     * className.
     */
    public CategoryBean(Parcel in) {
        novelBeans = in.createTypedArrayList(NovelBean.CREATOR);
        classId = in.readString();
        className = in.readString();
    }

    public CategoryBean() {
    }

    public String getClassId() {
        return classId;
    }

    public String getClassName() {
        return className;
    }

    public static final Creator<CategoryBean> CREATOR = new Creator<CategoryBean>() {
        @Override
        public CategoryBean createFromParcel(Parcel in) {
            return new CategoryBean(in);
        }

        @Override
        public CategoryBean[] newArray(int size) {
            return new CategoryBean[size];
        }
    };

    public void  setClassId(String classId){
        this.classId=classId;
    }
    public void  setClassName(String className){
        this.className=className;
    }
    public ArrayList getNovelBeans() {
        return novelBeans;
    }
    public void  setNovelBeans(ArrayList novelBeans){
        this.novelBeans=novelBeans;
    }
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Same order as the Parcel constructor reads it.
        dest.writeTypedList(novelBeans);
        dest.writeString(classId);
        dest.writeString(className);
    }
}
